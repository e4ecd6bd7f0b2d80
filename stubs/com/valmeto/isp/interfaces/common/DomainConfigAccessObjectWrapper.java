// Stands in for code outside this project: what an access reaches in the domain's configuration.
package com.valmeto.isp.interfaces.common;

import java.io.Serializable;

public class DomainConfigAccessObjectWrapper implements Serializable {
    private final String domainName;
    private final String serviceName;
    private final String serviceType;
    private final String folderPath;

    public DomainConfigAccessObjectWrapper(String domainName, String serviceName, String serviceType, String folderPath) {
        this.domainName = domainName;
        this.serviceName = serviceName;
        this.serviceType = serviceType;
        this.folderPath = folderPath;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
