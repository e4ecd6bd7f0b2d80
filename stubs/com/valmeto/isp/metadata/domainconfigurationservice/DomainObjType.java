// Stands in for code outside this project: the kinds of object a domain holds.
package com.valmeto.isp.metadata.domainconfigurationservice;

public enum DomainObjType {
    DOMAIN, FOLDER, DOMAIN_NODE, GRID, SERVICE, SERVICE_PROCESS, LICENSE
}
