// Stands in for code outside this project: the admin console's node.
package com.valmeto.isp.metadata.domainservice;

import java.io.Serializable;

public class NodeConfig implements Serializable {
    private final String nodeName;
    private final String host;
    private final int port;

    public NodeConfig(String nodeName, String host, int port) {
        this.nodeName = nodeName;
        this.host = host;
        this.port = port;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
