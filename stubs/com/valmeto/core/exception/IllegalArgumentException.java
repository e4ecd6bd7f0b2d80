// Stands in for code outside this project: the platform's unchecked illegal-argument exception.
package com.valmeto.core.exception;

public class IllegalArgumentException extends RuntimeException {
    public IllegalArgumentException(String message) {
        super(message);
    }
}
