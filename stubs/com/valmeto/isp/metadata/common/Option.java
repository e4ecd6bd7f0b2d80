// Stands in for code outside this project: one named option value.
package com.valmeto.isp.metadata.common;

import java.io.Serializable;

public class Option implements Serializable {
    private final String name;
    private String value;
    private final OptionType type;

    public Option(String name, String value, OptionType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public OptionType getType() {
        return type;
    }
}
