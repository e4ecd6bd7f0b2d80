// Stands in for code outside this project: a reference to a group of a security domain.
package com.valmeto.isp.metadata.common;

import java.io.Serializable;

public record GroupRef(String name, String securityDomain) implements Serializable {
    public String getName() {
        return name;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }
}
