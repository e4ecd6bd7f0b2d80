// Stands in for code outside this project: a service's process, named by the node it runs on.
package com.valmeto.isp.metadata.domainconfigurationservice;

import java.io.Serializable;

public class Process implements Serializable {
    private String node;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }
}
