// Stands in for code outside this project: the platform's message enum contract.
package com.valmeto.messages;

import java.util.Locale;

public interface InfaMessageEnum {
    String getMsgCode();

    String getMsgKey();

    String getText(Locale locale, Object... args);
}
