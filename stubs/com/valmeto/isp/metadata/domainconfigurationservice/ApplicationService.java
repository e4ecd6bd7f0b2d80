// Stands in for code outside this project: an application service with its processes and references.
package com.valmeto.isp.metadata.domainconfigurationservice;

import java.util.ArrayList;
import java.util.List;

public class ApplicationService extends Service {
    private String serviceType;
    private String gridName;
    private String licenseName;
    private final List<Process> processes = new ArrayList<>();
    private final List<ServiceRef> serviceRefs = new ArrayList<>();

    public ApplicationService(String name) {
        super(name);
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }

    public List<Process> getProcesses() {
        return processes;
    }

    public List<ServiceRef> getServiceRefs() {
        return serviceRefs;
    }
}
