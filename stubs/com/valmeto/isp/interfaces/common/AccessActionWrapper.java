// Stands in for code outside this project: the action that an access asks for.
package com.valmeto.isp.interfaces.common;

import java.io.Serializable;

public class AccessActionWrapper implements Serializable {
    private final String action;

    public AccessActionWrapper(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
