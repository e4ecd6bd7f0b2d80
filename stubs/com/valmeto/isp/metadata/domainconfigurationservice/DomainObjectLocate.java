// Stands in for code outside this project: one node of the domain's folder tree.
package com.valmeto.isp.metadata.domainconfigurationservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DomainObjectLocate implements Serializable {
    private final String name;
    private final String path;
    private final DomainObjType type;
    private final List<DomainObjectLocate> children = new ArrayList<>();

    public DomainObjectLocate(String name, String path, DomainObjType type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public DomainObjType getType() {
        return type;
    }

    public List<DomainObjectLocate> getChildren() {
        return children;
    }
}
