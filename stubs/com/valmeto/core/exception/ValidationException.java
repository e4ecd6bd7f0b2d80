// Stands in for code outside this project: the platform's checked validation exception.
package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;

public class ValidationException extends InfaException {
    public ValidationException(InfaMessage infaMessage) {
        super(infaMessage, null);
    }
}
