// Stands in for code outside this project: the admin console's node.
package com.valmeto.isp.metadata.domainservice;

import java.io.Serializable;

public record NodeConfig(String nodeName, String host, int port) implements Serializable {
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
