// Stands in for code outside this project: an object type, with the name of the object where a call names no other.
package com.valmeto.isp.interfaces.domainconfigurationservice;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;

import java.io.Serializable;

public record DomainObjTypeWrapper(DomainObjType type, String name) implements Serializable {
    public DomainObjType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
