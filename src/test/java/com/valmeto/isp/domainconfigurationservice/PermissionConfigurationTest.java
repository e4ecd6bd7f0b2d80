/*
 * Exercises the permission side of DomainConfigurationServiceImpl against an in-memory
 * UserManagement. Each test starts from a fresh domain with folders /A and /A/B, node n1 under
 * /A/B, service Reporting_1 in /A, and users alice and bob, where bob is a member of group admins.
 * The tests assign, toggle, remove and list direct permissions, and they check that permissions
 * pass down from folders and the domain and through group membership. They also check that
 * recipient lists are filtered and truncated, and they drive PermissionCheckerComponentImpl
 * through each refusal message.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.domainconfigurationservice.injection.PermissionCheckerComponentImpl;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjInfo;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.FetchACEResult;
import com.valmeto.isp.interfaces.usermanagement.RecipientTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterValue;
import com.valmeto.isp.interfaces.usermanagement.UserManagement;
import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.DOMAIN;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.DOMAIN_NODE;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.FOLDER;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.SERVICE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PermissionConfigurationTest {

    /**
     * The same UserManagement is passed to the service's constructor. Users and groups added here
     * are therefore what the permission queries see, and setCurrentUser decides whose rights
     * checkPermissionOnService tests.
     */
    private final UserManagement users = new UserManagement();
    /**
     * "Domain_1" is both the domain name and the name of the DOMAIN object that permissions can be
     * put on; the tests expect any other domain name, such as Domain_2, to be rejected.
     */
    private final DomainConfigurationServiceImpl service = new DomainConfigurationServiceImpl("Domain_1", users);
    private final UserRef alice = new UserRef("alice", "Native");
    private final UserRef bob = new UserRef("bob", "LDAP");
    /**
     * bob is the only member of admins, so any right bob has in these tests reaches him through
     * this group.
     */
    private final GroupRef admins = new GroupRef("admins", "Native");

    /**
     * Users are registered before init, and folders are created parent first. The node sits at
     * /A/B, which the not-found check on /A relies on. The service is added with a null node, and
     * it lands in /A only because of setFolderPath.
     */
    @BeforeEach
    void start() throws Exception {
        users.addUser(alice);
        users.addUser(bob);
        users.addGroup(admins, bob);
        service.init();
        service.addFolder(new Folder("A"), "/");
        service.addFolder(new Folder("B"), "/A");
        service.addDomainNode(new DomainNode("n1"), "/A/B");
        ApplicationService reporting = service.createService("ReportingService");
        reporting.setName("Reporting_1");
        reporting.setFolderPath("/A");
        service.addService(reporting, null);
    }

    /**
     * Wraps a bare DomainObjType with a null second argument, which is enough to name the kind of
     * object addressed.
     */
    private static DomainObjTypeWrapper type(DomainObjType type) {
        return new DomainObjTypeWrapper(type, null);
    }

    @Test
    void directPermissionIsAssignedToggledAndRemoved() throws Exception {
        // n1 is addressed once with its folder path and afterwards with null; both forms must
        // reach the same node.
        service.assignUsersPermissionOnObject(List.of(alice), "n1", "/A/B", type(DOMAIN_NODE));
        // set toggles each listed user. alice already has permission from the line above, so she
        // loses it, while bob gains it, which leaves exactly [bob].
        service.setUsersPermissionOnObject(List.of(alice, bob), "n1", null, type(DOMAIN_NODE));
        assertEquals(List.of(bob), service.listUsersWithPermissionOnObject("n1", null, type(DOMAIN_NODE)));
        service.removeUsersPermissionOnObject(List.of(bob), "n1", null, type(DOMAIN_NODE));
        assertTrue(service.listUsersWithPermissionOnObject("n1", null, type(DOMAIN_NODE)).isEmpty());

        // Setting a group that has no permission grants it. After the group is removed, the
        // group-wide listing must find no object left with a direct grant.
        service.setGroupsPermissionOnObject(List.of(admins), "/A", null, type(FOLDER));
        assertEquals(List.of(admins), service.listGroupsWithPermissionOnObject("/A", null, type(FOLDER)));
        service.removeGroupsPermissionOnObject(List.of(admins), "/A", null, type(FOLDER));
        assertTrue(service.listDomainObjectsWithDirectPermissionForGroup(admins).isEmpty());

        // Looking n1 up under /A instead of /A/B is not found, an unknown domain name is not
        // found, and a null type fails with the core IllegalArgumentException rather than a lookup
        // error.
        assertThrows(ObjectNotFoundException.class,
                () -> service.assignUsersPermissionOnObject(List.of(alice), "n1", "/A", type(DOMAIN_NODE)));
        assertThrows(ObjectNotFoundException.class,
                () -> service.assignUsersPermissionOnObject(List.of(alice), "Domain_2", null, type(DOMAIN)));
        assertThrows(com.valmeto.core.exception.IllegalArgumentException.class,
                () -> service.assignUsersPermissionOnObject(List.of(alice), "n1", null, null));

        // A permission does not outlive its node. n1 is re-created at / with the same name and
        // starts with no users.
        service.assignUsersPermissionOnObject(List.of(alice), "n1", null, type(DOMAIN_NODE));
        service.removeDomainNode("n1");
        service.addDomainNode(new DomainNode("n1"), "/");
        assertTrue(service.listUsersWithPermissionOnObject("n1", null, type(DOMAIN_NODE)).isEmpty());
    }

    @Test
    void permissionIsInheritedFromFoldersAndDomainAndThroughGroups() throws Exception {
        // admins get /A directly and alice gets the whole domain. Each listing below shows one
        // side of the inheritance.
        service.assignGroupsPermissionOnObject(List.of(admins), "/A", null, type(FOLDER));
        service.assignUsersPermissionOnObject(List.of(alice), "Domain_1", null, type(DOMAIN));
        // alice inherits on n1 from the domain. /A/B inherits admins from /A, while /A lists no
        // inherited group because its own grant is direct.
        assertEquals(List.of(alice), service.listUsersWithInheritedPermissionOnObject("n1", null, type(DOMAIN_NODE)));
        assertEquals(List.of(admins), service.listGroupsWithInheritedPermissionOnObject("/A/B", null, type(FOLDER)));
        assertTrue(service.listGroupsWithInheritedPermissionOnObject("/A", null, type(FOLDER)).isEmpty());

        // bob reaches four objects through admins, /A, /A/B, n1 and Reporting_1, in this order,
        // and has none directly. alice's domain-wide grant yields six objects.
        assertEquals(List.of("/A"), names(service.listDomainObjectsWithDirectPermissionForGroup(admins)));
        assertEquals(List.of("/A", "/A/B", "n1", "Reporting_1"),
                names(service.listDomainObjectsWithEffectivePermissionForUser(bob)));
        assertTrue(service.listDomainObjectsWithDirectPermissionForUser(bob).isEmpty());
        assertEquals(6, service.listDomainObjectsWithEffectivePermissionForUser(alice).size());

        // updateFolder renames /A to C. /C/B still inherits admins, so the grant follows the
        // folder and not its old path.
        service.updateFolder(new Folder("C"), "/A");
        assertEquals(List.of(admins), service.listGroupsWithInheritedPermissionOnObject("/C/B", null, type(FOLDER)));
        // With bob as current user, the check passes while Reporting_1 is in /A and fails once it
        // is moved to /, which is outside the admins grant.
        users.setCurrentUser(bob);
        assertTrue(service.checkPermissionOnService("Reporting_1"));
        service.moveObj(type(SERVICE), "Reporting_1", "/");
        assertFalse(service.checkPermissionOnService("Reporting_1"));
    }

    /**
     * Reduces the infos to names so that both the membership and the order can be compared.
     */
    private static List<String> names(List<DomainObjInfo> infos) {
        return infos.stream().map(DomainObjInfo::getName).toList();
    }

    @Test
    void recipientsAreFilteredByTypeFieldAndSize() throws Exception {
        users.addUser(new UserRef("carol", "Native"));
        // The with-permission query returns admins as a group and bob as a user, since bob has
        // access through that group.
        service.assignGroupsPermissionOnObject(List.of(admins), "Reporting_1", null, type(SERVICE));
        FetchACEResult with = service.listRecipientsWithPermissionOnObject("Reporting_1", type(SERVICE), null,
                null, null, true, 10, null);
        assertEquals(List.of(admins), with.getGroups());
        assertEquals(List.of(bob), with.getUsers());

        // Restricting to the user type and filtering the security domain by "NATIVE" matches
        // "Native" ignoring case. That leaves alice and carol and not LDAP user bob. Two results
        // are under the limit of 10, so there is no truncation.
        FetchACEResult without = service.listRecipientsWithoutPermissionOnObject("Reporting_1", type(SERVICE), "/A",
                List.of(new UMFilterValue("NATIVE")), UMFilterTypeWrapper.SECURITY_DOMAIN, false, 10, RecipientTypeWrapper.USER);
        assertEquals(List.of("alice", "carol"), without.getUsers().stream().map(UserRef::getName).toList());
        assertFalse(without.isTruncated());

        // NAME matching with "o" or "AL" hits alice ("al", ignoring case), bob and carol (both
        // contain "o"). The limit of 2 keeps alice and bob and sets truncated.
        FetchACEResult cut = service.listRecipientsWithoutPermissionOnObject("Reporting_1", type(SERVICE), null,
                List.of(new UMFilterValue("o"), new UMFilterValue("AL")), UMFilterTypeWrapper.NAME, false, 2, null);
        assertEquals(List.of(alice, bob), cut.getUsers());
        assertTrue(cut.isTruncated());
    }

    @Test
    void theCheckerRefusesEachWrongAccessAndAllowsAPermittedOne() throws Exception {
        // Each test has its own service, so only alice's direct grant on /A exists here and bob
        // has no right at all.
        PermissionCheckerComponentImpl checker = new PermissionCheckerComponentImpl();
        checker.setDomainConfigService(service);
        AccessActionWrapper manage = new AccessActionWrapper("MANAGE");
        service.assignUsersPermissionOnObject(List.of(alice), "/A", null, type(FOLDER));

        // The refusals cover, in turn, a foreign domain, neither a service nor a folder given, a
        // declared service type that differs from the real one, and a user without permission.
        // Each refusal must carry its own DcsMsg.
        assertRefused(DcsMsg.AUTHOR_WRONG_DOMAIN, () -> checker.authorizeUserAccess("alice",
                new DomainConfigAccessObjectWrapper("Domain_2", "Reporting_1", null, null), manage));
        assertRefused(DcsMsg.AUTHOR_NO_SERVICE_AND_FOLDER, () -> checker.authorizeUserAccess("alice",
                new DomainConfigAccessObjectWrapper("Domain_1", null, null, null), manage));
        assertRefused(DcsMsg.AUTHOR_WRONG_SERVICE_TYPE, () -> checker.authorizeUserAccess("alice",
                new DomainConfigAccessObjectWrapper("Domain_1", "Reporting_1", "WorkflowManagerService", null), manage));
        assertRefused(DcsMsg.AUTHOR_PERMISSION_DENIED, () -> checker.authorizeUserAccess("bob",
                new DomainConfigAccessObjectWrapper("Domain_1", "Reporting_1", "ReportingService", null), manage));
        // alice is allowed on Reporting_1 because it sits in /A, and on /A/B through inheritance.
        // The service-level authorize returns false for an empty target instead of throwing.
        checker.authorizeUserAccess("alice", new DomainConfigAccessObjectWrapper("Domain_1", "Reporting_1", "ReportingService", null), manage);
        checker.authorizeUserAccess("alice", new DomainConfigAccessObjectWrapper("Domain_1", null, null, "/A/B"), manage);
        assertFalse(service.authorize("alice", manage, new DomainConfigAccessObjectWrapper("Domain_1", null, null, null), null));
    }

    /**
     * Compares the message enum inside the thrown ISPException, so a refusal raised for the wrong
     * reason still fails the test.
     */
    private static void assertRefused(DcsMsg msg, org.junit.jupiter.api.function.Executable access) {
        assertEquals(msg, assertThrows(ISPException.class, access).getInfaMessage().getMessageEnum());
    }
}
