// Stands in for code outside this project: a node's host and port.
package com.valmeto.isp.metadata.common;

import java.io.Serializable;

public class NodeAddress implements Serializable {
    private final String host;
    private final int port;

    public NodeAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

}
