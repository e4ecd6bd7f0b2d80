// Stands in for code outside this project: the action that an access asks for.
package com.valmeto.isp.interfaces.common;

import java.io.Serializable;

public record AccessActionWrapper(String action) implements Serializable {
    public String getAction() {
        return action;
    }
}
