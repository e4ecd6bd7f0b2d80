// Stands in for code outside this project: an object of the domain's configuration, held in a folder.
package com.valmeto.isp.metadata.domainconfigurationservice;

import java.io.Serializable;

public class DomainObj implements Serializable {
    private String name;
    private String description;
    private String folderPath;

    public DomainObj(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + name;
    }
}
