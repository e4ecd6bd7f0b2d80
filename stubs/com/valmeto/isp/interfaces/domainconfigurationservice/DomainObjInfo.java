// Stands in for code outside this project: the name, folder path and type of one object.
package com.valmeto.isp.interfaces.domainconfigurationservice;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;

import java.io.Serializable;

public class DomainObjInfo implements Serializable {
    private final String name;
    private final String folderPath;
    private final DomainObjType type;

    public DomainObjInfo(String name, String folderPath, DomainObjType type) {
        this.name = name;
        this.folderPath = folderPath;
        this.type = type;
    }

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
