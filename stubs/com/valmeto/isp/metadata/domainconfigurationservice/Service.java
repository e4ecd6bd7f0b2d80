// Stands in for code outside this project: a service of the domain.
package com.valmeto.isp.metadata.domainconfigurationservice;

public class Service extends DomainObj {
    public Service(String name) {
        super(name);
    }
}
