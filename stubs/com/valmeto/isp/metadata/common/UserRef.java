// Stands in for code outside this project: a reference to a user of a security domain.
package com.valmeto.isp.metadata.common;

import java.io.Serializable;
import java.util.Objects;

public class UserRef implements Serializable {
    private final String name;
    private final String securityDomain;

    public UserRef(String name, String securityDomain) {
        this.name = name;
        this.securityDomain = securityDomain;
    }

    public String getName() {
        return name;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserRef r && Objects.equals(name, r.name) && Objects.equals(securityDomain, r.securityDomain);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, securityDomain);
    }

}
