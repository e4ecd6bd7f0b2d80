// Stands in for code outside this project: an object type, with the name of the object where a call names no other.
package com.valmeto.isp.interfaces.domainconfigurationservice;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;

import java.io.Serializable;

public class DomainObjTypeWrapper implements Serializable {
    private final DomainObjType type;
    private final String name;

    public DomainObjTypeWrapper(DomainObjType type, String name) {
        this.type = type;
        this.name = name;
    }

    public DomainObjType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
