// Stands in for code outside this project: a grid of the domain's nodes.
package com.valmeto.isp.metadata.domainconfigurationservice;

import java.util.ArrayList;
import java.util.List;

public class Grid extends DomainObj {
    private final List<String> nodeNames = new ArrayList<>();

    public Grid(String name) {
        super(name);
    }

    public List<String> getNodeNames() {
        return nodeNames;
    }
}
