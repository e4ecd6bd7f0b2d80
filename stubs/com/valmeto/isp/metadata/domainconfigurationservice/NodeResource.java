// Stands in for code outside this project: a resource that a node offers.
package com.valmeto.isp.metadata.domainconfigurationservice;

import java.io.Serializable;

public class NodeResource implements Serializable {
    private final String name;
    private final String type;
    private final boolean available;

    public NodeResource(String name, String type, boolean available) {
        this.name = name;
        this.type = type;
        this.available = available;
    }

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
