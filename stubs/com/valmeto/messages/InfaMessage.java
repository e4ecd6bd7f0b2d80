// Stands in for code outside this project: a message enum with its arguments.
package com.valmeto.messages;

import java.io.Serializable;
import java.util.Locale;

public class InfaMessage implements Serializable {
    private final InfaMessageEnum messageEnum;
    private final Object[] args;

    public InfaMessage(InfaMessageEnum messageEnum, Object[] args) {
        this.messageEnum = messageEnum;
        this.args = args;
    }

    public InfaMessageEnum getMessageEnum() {
        return messageEnum;
    }

    public String getText() {
        return messageEnum.getText(Locale.getDefault(), args);
    }
}
