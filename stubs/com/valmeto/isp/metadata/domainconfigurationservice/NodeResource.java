// Stands in for code outside this project: a resource that a node offers.
package com.valmeto.isp.metadata.domainconfigurationservice;

import java.io.Serializable;

public record NodeResource(String name, String type, boolean available) implements Serializable {
    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isAvailable() {
        return available;
    }
}
