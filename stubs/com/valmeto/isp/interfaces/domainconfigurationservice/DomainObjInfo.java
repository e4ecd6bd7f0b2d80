// Stands in for code outside this project: the name, folder path and type of one object.
package com.valmeto.isp.interfaces.domainconfigurationservice;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;

import java.io.Serializable;

public record DomainObjInfo(String name, String folderPath, DomainObjType type) implements Serializable {
    public String getName() {
        return name;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public DomainObjType getType() {
        return type;
    }
}
