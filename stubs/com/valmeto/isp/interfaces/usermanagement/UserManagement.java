// Stands in for the platform's user management, outside this project: the domain's users, groups,
// group members and the current user of a call, held in memory.
package com.valmeto.isp.interfaces.usermanagement;

import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.UserRef;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserManagement {
    private final Set<UserRef> users = new LinkedHashSet<>();
    private final Map<GroupRef, Set<UserRef>> groups = new LinkedHashMap<>();
    private final ThreadLocal<UserRef> currentUser = new ThreadLocal<>();

    public synchronized void addUser(UserRef user) {
        users.add(user);
    }

    public synchronized void addGroup(GroupRef group, UserRef... members) {
        groups.computeIfAbsent(group, g -> new LinkedHashSet<>()).addAll(List.of(members));
    }

    public synchronized List<UserRef> getUsers() {
        return new ArrayList<>(users);
    }

    public synchronized List<GroupRef> getGroups() {
        return new ArrayList<>(groups.keySet());
    }

    public synchronized List<UserRef> getMembers(GroupRef group) {
        return new ArrayList<>(groups.getOrDefault(group, Set.of()));
    }

    public synchronized List<GroupRef> getGroupsOf(UserRef user) {
        List<GroupRef> result = new ArrayList<>();
        groups.forEach((group, members) -> {
            if (members.contains(user)) {
                result.add(group);
            }
        });
        return result;
    }

    /** The user with that name, or null. */
    public synchronized UserRef findUser(String name) {
        return users.stream().filter(u -> u.getName().equals(name)).findFirst().orElse(null);
    }

    /** The user on whose behalf the calls of this thread run. */
    public void setCurrentUser(UserRef user) {
        currentUser.set(user);
    }

    public UserRef getCurrentUser() {
        return currentUser.get();
    }
}
