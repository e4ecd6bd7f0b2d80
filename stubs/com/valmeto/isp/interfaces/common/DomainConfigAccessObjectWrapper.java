// Stands in for code outside this project: what an access reaches in the domain's configuration.
package com.valmeto.isp.interfaces.common;

import java.io.Serializable;

public record DomainConfigAccessObjectWrapper(String domainName, String serviceName, String serviceType, String folderPath) implements Serializable {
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
