// Stands in for code outside this project: the users and groups that a recipient query found.
package com.valmeto.isp.interfaces.usermanagement;

import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.UserRef;

import java.io.Serializable;
import java.util.List;

public record FetchACEResult(List<UserRef> users, List<GroupRef> groups, boolean truncated) implements Serializable {
    public List<UserRef> getUsers() {
        return users;
    }

    public List<GroupRef> getGroups() {
        return groups;
    }

    public boolean isTruncated() {
        return truncated;
    }
}
