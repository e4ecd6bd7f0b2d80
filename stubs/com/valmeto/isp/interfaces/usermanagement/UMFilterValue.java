// Stands in for code outside this project: one value of a recipient filter.
package com.valmeto.isp.interfaces.usermanagement;

import java.io.Serializable;

public class UMFilterValue implements Serializable {
    private final String value;

    public UMFilterValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
