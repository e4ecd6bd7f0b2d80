// Stands in for code outside this project: a license with the path of its folder.
package com.valmeto.isp.interfaces.licensing;

import com.valmeto.isp.metadata.licensing.License;

import java.io.Serializable;

public record LicenseLocate(License license, String folderPath) implements Serializable {
    public License getLicense() {
        return license;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
