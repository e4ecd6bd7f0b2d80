// Stands in for code outside this project: whether a recipient is a user or a group.
package com.valmeto.isp.interfaces.usermanagement;

public enum RecipientTypeWrapper {
    USER, GROUP
}
