// Stands in for code outside this project: the platform's checked exception carrying a message.
package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;

public class InfaException extends Exception {
    private final InfaMessage infaMessage;

    public InfaException(InfaMessage infaMessage, Throwable cause) {
        super(infaMessage.getText(), cause);
        this.infaMessage = infaMessage;
    }

    public InfaMessage getInfaMessage() {
        return infaMessage;
    }
}
