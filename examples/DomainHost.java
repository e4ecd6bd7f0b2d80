/*
 * Runs one domain configuration service from start to stop. A user directory with one user is
 * built first, then the service for "Domain_1" is created over it, and init is called before any
 * other call. Next the example adds a folder, registers a gateway node and places a service of a
 * loaded type in that folder. It grants the user a permission on the folder and checks access to
 * the service both through the service and through a permission checker wired to it. Last, the
 * service is disabled.
 */
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl;
import com.valmeto.isp.domainconfigurationservice.injection.PermissionCheckerComponentImpl;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UserManagement;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;

import java.util.List;

/** Does the host's part: creates the service for a domain, starts it, makes a few calls and stops it. */
public class DomainHost {
    public static void main(String[] args) throws Exception {
        UserManagement users = new UserManagement();
        UserRef alice = new UserRef("alice", "Native");
        users.addUser(alice);

        // The service is given the user directory, which it uses for user lookups and group
        // memberships in permission checks.
        DomainConfigurationServiceImpl service = new DomainConfigurationServiceImpl("Domain_1", users);
        // init loads the known service types and creates the root folder "/". Without it,
        // addFolder finds no parent and createService knows no type.
        service.init();
        // The listener prints two events in this run: one from registerDomainNode, because its
        // last argument is true, and one from addService. addFolder and the permission calls send
        // no events.
        service.addListener((action, object) -> System.out.println("event: " + action + " " + object));

        // "Sales" under "/" becomes the folder "/Sales". A second run of this line would throw a
        // duplicate entry error.
        service.addFolder(new Folder("Sales"), "/");
        DomainNode node = new DomainNode("node01");
        service.registerDomainNode(node, new NodeAddress("localhost", 6005), "/logs", "Warning", true,
                List.of(), List.of(new NodeResource("Oracle", "Connection", true)), List.of(), null, true);
        // Folder paths come back sorted, so this prints "/" before "/Sales".
        System.out.println("folders: " + service.listFolders());
        System.out.println("gateways: " + service.listGatewayDomainNodes().size() + ", node address: "
                + service.getDomainNode("node01").getAddress().getHost());

        // The argument is a service type and must appear in the loaded service types. The name and
        // folder are set on the returned object before it is added.
        ApplicationService reporting = service.createService("ReportingService");
        reporting.setName("Reporting_1");
        reporting.setFolderPath("/Sales");
        // Adding with "node01" also gives the service a process on that node, which the next print
        // reads back.
        service.addService(reporting, "node01");
        ApplicationService added = service.getService("Reporting_1");
        System.out.println("service: " + added.getName() + " of type " + added.getServiceType() + " in "
                + added.getFolderPath() + ", process on " + added.getProcesses().get(0).getNode()
                + ", authentication modes " + service.getSupportedAuthenticationModes("Reporting_1"));

        // The folder is named by its path; the folder argument is null.
        service.assignUsersPermissionOnObject(List.of(alice), "/Sales", null,
                new DomainObjTypeWrapper(DomainObjType.FOLDER, null));
        PermissionCheckerComponentImpl checker = new PermissionCheckerComponentImpl();
        checker.setDomainConfigService(service);
        DomainConfigAccessObjectWrapper access =
                new DomainConfigAccessObjectWrapper("Domain_1", "Reporting_1", "ReportingService", null);
        // The service has no direct entry. The permission is inherited from "/Sales", the folder
        // that holds it, so this prints true.
        System.out.println("alice authorized on Reporting_1: "
                + service.authorize("alice", new AccessActionWrapper("MANAGE"), access, "Domain_1"));
        // The next line runs only if this call returns without throwing.
        checker.authorizeUserAccess("alice", access, new AccessActionWrapper("MANAGE"));
        System.out.println("permission checker allowed alice");

        // This drops the service types and the listener; the stored objects stay.
        service.disableService();
    }
}
