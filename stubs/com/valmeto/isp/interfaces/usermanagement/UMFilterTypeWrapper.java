// Stands in for code outside this project: the field of a recipient that filter values match.
package com.valmeto.isp.interfaces.usermanagement;

public enum UMFilterTypeWrapper {
    NAME, SECURITY_DOMAIN
}
