// Stands in for code outside this project: a node's host and port.
package com.valmeto.isp.metadata.common;

import java.io.Serializable;

public record NodeAddress(String host, int port) implements Serializable {
    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
