// Stands in for code outside this project: a reference from one service to another.
package com.valmeto.isp.metadata.domainconfigurationservice;

import java.io.Serializable;

public class ServiceRef implements Serializable {
    private String domainName;
    private String serviceName;
    private String serviceRefType;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceRefType() {
        return serviceRefType;
    }

    public void setServiceRefType(String serviceRefType) {
        this.serviceRefType = serviceRefType;
    }
}
