/*
 * Exercises DomainConfigurationServiceImpl through its public calls: folders, moves, nodes, node
 * resources, option groups, grids and licenses, along with the refusals each raises. JUnit builds
 * a new instance for each test method, so each test gets its own service and event list. start
 * runs init and then registers a listener that records each event's action name, and several tests
 * assert the exact sequence of those names. Refused moves and associations are checked by the
 * DcsMsg code the exception carries, not only by the exception type.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.FolderNotEmptyException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.domainconfigurationservice.options.NodeOptionGroupFacade;
import com.valmeto.isp.domainconfigurationservice.options.ResourceProvisionThresholdOptionGroupFacade;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UserManagement;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.licensing.License;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.DOMAIN_NODE;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.FOLDER;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.GRID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DomainConfigurationServiceImplTest {

    private final DomainConfigurationServiceImpl service = new DomainConfigurationServiceImpl("Domain_1", new UserManagement());
    private final List<String> events = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        service.init();
        // Only the action of each event is kept; the object is dropped.
        service.addListener((action, object) -> events.add(action));
    }

    /**
     * In moveObj calls the name stays null and the object is given by the next argument;
     * moveObjWithName takes the object's current name here.
     */
    private static DomainObjTypeWrapper type(DomainObjType type, String name) {
        return new DomainObjTypeWrapper(type, name);
    }

    @Test
    void initLoadsServiceTypesAndDisableDropsThemWithTheListeners() throws Exception {
        // After init the domain holds only the root folder.
        assertEquals(List.of("/"), service.listDomainFolders());
        assertEquals("ReportingService", service.createService("ReportingService").getServiceType());
        service.disableService();
        // Once disableService has run, the loaded service types are gone, so creating one is
        // refused as not found.
        assertThrows(ObjectNotFoundException.class, () -> service.createService("ReportingService"));
        service.addDomainNode(new DomainNode("n1"), "/");
        // The node add still succeeds but records no event, because disabling also removed the
        // listener.
        assertTrue(events.isEmpty());
        // A second init brings the service types back, so the create below succeeds.
        service.init();
        assertEquals(List.of("/"), service.listFolders());
        service.createService("ReportingService");
    }

    @Test
    void foldersAreAddedRenamedWithWhatTheyHoldAndRemovedWhenEmpty() throws Exception {
        service.addFolder(new Folder("A"), "/");
        service.addFolder(new Folder("B"), "/A");
        service.addGrid(new Grid("g1"), "/A/B");
        // A folder name may appear only once under the same parent, and the parent path must
        // exist.
        assertThrows(DuplicateEntryException.class, () -> service.addFolder(new Folder("A"), "/"));
        assertThrows(ObjectNotFoundException.class, () -> service.addFolder(new Folder("C"), "/X"));

        Folder renamed = new Folder("Z");
        renamed.setDescription("renamed");
        // updateFolder takes the path of the folder to change and a Folder with the new name and
        // description. Renaming A to Z carries the subfolder to /Z/B and moves the grid's path
        // with it.
        service.updateFolder(renamed, "/A");
        assertEquals(List.of("/", "/Z", "/Z/B"), service.listFolders());
        assertEquals("renamed", service.getFolder("/Z").getDescription());
        assertEquals("/Z/B", service.getObjectFolderPath("g1", type(GRID, null)));

        // A folder holding a grid, or holding a subfolder, cannot be removed, and the root cannot
        // be removed at all.
        assertThrows(FolderNotEmptyException.class, () -> service.removeFolder("/Z/B"));
        assertThrows(FolderNotEmptyException.class, () -> service.removeFolder("/Z"));
        assertThrows(com.valmeto.core.exception.IllegalArgumentException.class, () -> service.removeFolder("/"));
        // Removing g1 empties /Z/B, so that folder can then be removed.
        service.removeGrid("g1");
        service.removeFolder("/Z/B");
        assertThrows(ObjectNotFoundException.class, () -> service.getFolder("/Z/B"));
    }

    @Test
    void movesFollowTheFolderRules() throws Exception {
        service.addFolder(new Folder("A"), "/");
        service.addFolder(new Folder("B"), "/A");
        // A second folder named B at the root makes the /A/B move below collide by name.
        service.addFolder(new Folder("B"), "/");
        service.addDomainNode(new DomainNode("n1"), "/A");

        // Four refusals, each with its own code: moving the root, moving /A into its own subfolder
        // /A/B, moving /A/B to / where a B already exists, and moving n1 to the folder it is
        // already in.
        assertMoveRefused(DcsMsg.CANNOT_MOVE_ROOT_FOLDER, () -> service.moveObj(type(FOLDER, null), "/", "/A"));
        assertMoveRefused(DcsMsg.CANNOT_MOVE_TO_SUBFOLDER, () -> service.moveObj(type(FOLDER, null), "/A", "/A/B"));
        assertMoveRefused(DcsMsg.CANNOT_MOVE_EXIST_FOLDER_folder, () -> service.moveObj(type(FOLDER, null), "/A/B", "/"));
        assertMoveRefused(DcsMsg.MOVE_FOLDER_PATH_SAME, () -> service.moveObj(type(DOMAIN_NODE, null), "n1", "/A"));

        // Moving /A into /B carries its subfolder and node n1 along, so /A becomes /B/A and /A/B
        // becomes /B/A/B.
        service.moveObj(type(FOLDER, null), "/A", "/B");
        assertEquals(List.of("/", "/B", "/B/A", "/B/A/B"), service.listFolders());
        assertEquals("/B/A", service.getDomainNode("n1").getFolderPath());
        // One call moves n1 to the root and renames it n2.
        service.moveObjWithName(type(DOMAIN_NODE, "n1"), "n2", "/");
        assertEquals(List.of("n2"), service.listFolderObjectNames("/", type(DOMAIN_NODE, null), true));
        // Only direct children of / are listed, so A, now at /B/A, is not among them.
        assertEquals(List.of("B"), service.listFolderObjectNames("/", type(FOLDER, null), true));
        // The boolean decides what a missing folder gives: false returns an empty list, true
        // throws.
        assertEquals(List.of(), service.listFolderObjectNames("/Q", type(FOLDER, null), false));
        assertThrows(ObjectNotFoundException.class, () -> service.listFolderObjectNames("/Q", type(FOLDER, null), true));

        // Here the root's children come in the order B then n2, and B's first child is A.
        DomainObjectLocate root = service.listDomainFolderTree();
        assertEquals(List.of("B", "n2"), root.getChildren().stream().map(DomainObjectLocate::getName).toList());
        assertEquals("A", root.getChildren().get(0).getChildren().get(0).getName());
    }

    /**
     * Compares the message code too, so a refusal of the right exception type but with another
     * code fails; the association test below uses it as well.
     */
    private static void assertMoveRefused(DcsMsg msg, org.junit.jupiter.api.function.Executable move) {
        DomainConfigurationServiceException e = assertThrows(DomainConfigurationServiceException.class, move);
        assertEquals(msg, e.getInfaMessage().getMessageEnum());
    }

    @Test
    void nodesAreAddedListedAndRemovedWithEvents() throws Exception {
        service.addDomainNode(new DomainNode("n1"), "/");
        assertThrows(DuplicateEntryException.class, () -> service.addDomainNode(new DomainNode("n1"), "/"));
        service.updateNodeDescription("n1", "first node");
        assertEquals("first node", service.listDomainNodes().get(0).getDescription());
        service.removeDomainNode("n1");
        assertEquals(List.of(), service.listDomainNodeNames());
        // Add, description update and remove each fire one event in call order; the refused
        // duplicate add fires none.
        assertEquals(List.of("NODE_ADDED_EVENT_ACTION", "NODE_UPDATED_EVENT_ACTION",
                "NODE_REMOVED_EVENT_ACTION"), events);
    }

    @Test
    void nodeResourcesAndOptionGroupsAreMatchedByName() throws Exception {
        service.addDomainNode(new DomainNode("n1"), "/");
        service.addNodeResources("n1", List.of(new NodeResource("Oracle", "Connection", true)));
        // Resources match by name and type regardless of case, so oracle/connection duplicates
        // Oracle/Connection.
        assertThrows(DuplicateEntryException.class,
                () -> service.addNodeResources("n1", List.of(new NodeResource("oracle", "connection", true))));
        // ORACLE addresses the same resource, and its availability flag is replaced with false.
        service.updateNodeResources("n1", List.of(new NodeResource("ORACLE", "Connection", false)));
        assertFalse(service.getDomainNode("n1").getResources().get(0).isAvailable());
        // Removing a resource the node does not have is refused.
        assertThrows(ObjectNotFoundException.class,
                () -> service.removeNodeResources("n1", List.of(new NodeResource("File", "Connection", true))));
        service.removeNodeResources("n1", List.of(new NodeResource("Oracle", "Connection", true)));
        assertTrue(service.getDomainNode("n1").getResources().isEmpty());
        // Index 0 is the node's NODE_ADDED, so index 1 comes from the first addNodeResources call.
        assertEquals("NODE_RESOURCE_UPDATED_EVENT_ACTION", events.get(1));

        OptionGroup group = NodeOptionGroupFacade.createOptionGroup();
        // n1 has no node option group yet, so updating one is refused as not found.
        assertThrows(ObjectNotFoundException.class, () -> service.updateNodeOptionGroup("n1", group));
        // Registering the existing name n1 again is accepted here and gives the node the group.
        service.registerDomainNode(new DomainNode("n1"), null, null, "Error", false, List.of(group), null, null, null, false);
        // The port is set on the caller's group, pushed with updateNodeOptionGroup, and read back
        // as 13000 from the node's first option group.
        new NodeOptionGroupFacade(group).setMaxProcessPort(13000);
        service.updateNodeOptionGroup("n1", group);
        NodeOptionGroupFacade stored = new NodeOptionGroupFacade(service.getDomainNode("n1").getNodeOptions().get(0));
        assertEquals(13000, stored.getMaxProcessPort());
    }

    @Test
    void registerAssociateAndUnassociateSetTheNodeUp() throws Exception {
        DomainNode node = new DomainNode("gw1");
        // Both resource lists end up on the node (2 resources in all), "Warning" becomes the node
        // option group's error severity, and the node is listed as the one gateway.
        service.registerDomainNode(node, new NodeAddress("localhost", 6005), "/logs", "Warning", true,
                List.of(ResourceProvisionThresholdOptionGroupFacade.createOptionGroup()),
                List.of(new NodeResource("r1", "Custom", true)), List.of(new NodeResource("g1", "Gateway", true)), "pw", true);
        DomainNode registered = service.getDomainNode("gw1");
        assertEquals(6005, registered.getAddress().getPort());
        assertEquals("/logs", registered.getLogServiceDirectory());
        assertEquals("Warning", new NodeOptionGroupFacade(registered.getNodeOptions().get(0)).getErrorSeverityLevel());
        assertEquals(1, registered.getOptions().size());
        assertEquals(2, registered.getResources().size());
        assertEquals(1, service.listGatewayDomainNodes().size());
        // Registration fires a single NODE_ADDED event.
        assertEquals(List.of("NODE_ADDED_EVENT_ACTION"), events);

        // Unassociating clears the address but keeps the node in the domain.
        service.unassociateDomainNode("gw1");
        assertNull(service.getDomainNode("gw1").getAddress());
        assertTrue(service.listDomainNodeNames().contains("gw1"));
        // An empty option group list is refused with its own code.
        assertMoveRefused(DcsMsg.DOMAIN_NODE_ASSOCIATE_NO_OPTION_GROUPS,
                () -> service.associateNode(node, null, null, null, false, List.of(), null, null, null));
        service.associateNode(node, new NodeAddress("localhost", 6006), null, null, false,
                List.of(NodeOptionGroupFacade.createOptionGroup()), null, null, null);
        assertEquals(6006, service.getDomainNode("gw1").getAddress().getPort());

        // After removeLogService the node has no log service directory.
        service.removeLogService(node);
        assertNull(service.getDomainNode("gw1").getLogServiceDirectory());
    }

    @Test
    void updatingTheGatewayFlagBroadcastsGatewayUpdated() throws Exception {
        service.addDomainNode(new DomainNode("n1"), "/");
        DomainNode gateway = new DomainNode("n1");
        gateway.setGateway(true);
        // The first update sets the gateway flag and fires GATEWAY_UPDATED after NODE_UPDATED; the
        // second, with the flag unchanged, fires only NODE_UPDATED.
        service.updateDomainNode(gateway);
        service.updateDomainNode(gateway);
        assertEquals(List.of("NODE_ADDED_EVENT_ACTION", "NODE_UPDATED_EVENT_ACTION",
                "GATEWAY_UPDATED_EVENT_ACTION", "NODE_UPDATED_EVENT_ACTION"), events);
    }

    @Test
    void gridsAreAddedUpdatedAndRemoved() throws Exception {
        Grid grid = new Grid("g1");
        // The grid's node list is edited in place through getNodeNames.
        grid.getNodeNames().add("n1");
        service.addGrid(grid, "/");
        // A grid name may be added only once.
        assertThrows(DuplicateEntryException.class, () -> service.addGrid(new Grid("g1"), "/"));
        grid.getNodeNames().add("n2");
        service.updateGrid(grid);
        assertEquals(List.of("n1", "n2"), service.getGrid("g1").getNodeNames());
        service.removeGrid("g1");
        assertEquals(List.of(), service.listGridNames());
    }

    @Test
    void licensesKeepALongDescriptionWithoutChangingTheCallersLicense() throws Exception {
        License license = new License("lic1");
        // A 600-character description must come back whole, both on the caller's license and on
        // the stored one.
        String description = "x".repeat(600);
        license.setDescription(description);
        service.addLicense(license, "/");
        assertEquals(description, license.getDescription());
        assertEquals(description, service.getLicenseLocate("lic1").getLicense().getDescription());
        // The stored license keeps the folder it was added to.
        assertEquals("/", service.listLicenses().get(0).getFolderPath());
        assertThrows(DuplicateEntryException.class, () -> service.addLicense(new License("lic1"), "/"));

        // The stored text is replaced only through updateLicense.
        license.setDescription("short");
        service.updateLicense(license);
        assertEquals("short", service.getLicenseLocate("lic1").getLicense().getDescription());
        service.removeLicense("lic1");
        assertTrue(service.listLicenses().isEmpty());
        // Add, update and remove each fire one event; the refused duplicate add fires none.
        assertEquals(List.of("LICENSE_ADDED_EVENT_ACTION", "LICENSE_UPDATED_EVENT_ACTION",
                "LICENSE_REMOVED_EVENT_ACTION"), events);
    }
}
