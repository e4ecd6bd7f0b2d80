// Stands in for code outside this project: a node of the domain.
package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;

import java.util.ArrayList;
import java.util.List;

public class DomainNode extends DomainObj {
    private NodeAddress address;
    private boolean gateway;
    private String logServiceDirectory;
    private final List<OptionGroup> nodeOptions = new ArrayList<>();
    private final List<OptionGroup> options = new ArrayList<>();
    private final List<NodeResource> resources = new ArrayList<>();

    public DomainNode(String name) {
        super(name);
    }

    public NodeAddress getAddress() {
        return address;
    }

    public void setAddress(NodeAddress address) {
        this.address = address;
    }

    public boolean isGateway() {
        return gateway;
    }

    public void setGateway(boolean gateway) {
        this.gateway = gateway;
    }

    public String getLogServiceDirectory() {
        return logServiceDirectory;
    }

    public void setLogServiceDirectory(String logServiceDirectory) {
        this.logServiceDirectory = logServiceDirectory;
    }

    public List<OptionGroup> getNodeOptions() {
        return nodeOptions;
    }

    public List<OptionGroup> getOptions() {
        return options;
    }

    public List<NodeResource> getResources() {
        return resources;
    }
}
