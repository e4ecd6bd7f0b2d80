// Stands in for code outside this project: one value of a recipient filter.
package com.valmeto.isp.interfaces.usermanagement;

import java.io.Serializable;

public record UMFilterValue(String value) implements Serializable {
    public String getValue() {
        return value;
    }
}
