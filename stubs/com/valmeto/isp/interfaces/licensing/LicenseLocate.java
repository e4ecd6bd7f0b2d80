// Stands in for code outside this project: a license with the path of its folder.
package com.valmeto.isp.interfaces.licensing;

import com.valmeto.isp.metadata.licensing.License;

import java.io.Serializable;

public class LicenseLocate implements Serializable {
    private final License license;
    private final String folderPath;

    public LicenseLocate(License license, String folderPath) {
        this.license = license;
        this.folderPath = folderPath;
    }

    public License getLicense() {
        return license;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
