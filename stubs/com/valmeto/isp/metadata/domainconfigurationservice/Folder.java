// Stands in for code outside this project: a folder of the domain.
package com.valmeto.isp.metadata.domainconfigurationservice;

public class Folder extends DomainObj {
    public Folder(String name) {
        super(name);
    }
}
