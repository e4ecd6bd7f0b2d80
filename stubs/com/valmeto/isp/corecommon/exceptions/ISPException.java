// Stands in for code outside this project: the services platform's base checked exception.
package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.core.exception.IllegalArgumentException;
import com.valmeto.core.exception.InfaException;
import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

public class ISPException extends InfaException {

    public ISPException(InfaException obj) {
        super(obj.getInfaMessage(), obj);
    }

    public ISPException(InfaMessageEnum messageEnum, Object... args) throws IllegalArgumentException {
        this(null, messageEnum, args);
    }

    public ISPException(Throwable originalEx, InfaMessageEnum messageEnum, Object... args)
            throws IllegalArgumentException {
        super(new InfaMessage(check(messageEnum), args), originalEx);
    }

    public ISPException(InfaMessage messageObject) throws IllegalArgumentException {
        super(messageObject, null);
    }

    private static InfaMessageEnum check(InfaMessageEnum messageEnum) {
        if (messageEnum == null) {
            throw new IllegalArgumentException("A message enum is required");
        }
        return messageEnum;
    }
}
