/*
 * Tests service lifecycle handling in DomainConfigurationServiceImpl on a fresh domain with nodes
 * n1 and n2 at the root folder. A listener records the action name of each change. The tests cover
 * adding, updating and removing services, the per-node processes of a service, references between
 * services, grids and licenses held by a service, moving a service between folders, and admin
 * console processes. The addService helper creates a service of a given type and places it on n1.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UserManagement;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainservice.NodeConfig;
import com.valmeto.isp.metadata.licensing.License;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServiceConfigurationTest {

    private final DomainConfigurationServiceImpl service = new DomainConfigurationServiceImpl("Domain_1", new UserManagement());
    /**
     * Holds only the action string of each listener call, in call order, so a test can assert the
     * exact event sequence.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        service.init();
        service.addDomainNode(new DomainNode("n1"), "/");
        service.addDomainNode(new DomainNode("n2"), "/");
        // The listener is registered after both nodes, so the recorded sequence starts with the
        // first service change.
        service.addListener((action, object) -> events.add(action));
    }

    /**
     * Creates a service from its type name, sets its name, and adds it with a process on node n1.
     */
    private ApplicationService addService(String name, String type) throws Exception {
        ApplicationService created = service.createService(type);
        created.setName(name);
        service.addService(created, "n1");
        return created;
    }

    @Test
    void servicesAreAddedWithTheirProcessUpdatedAndRemoved() throws Exception {
        // An unknown type is not found and adding the same service twice is a duplicate. A service
        // named like the domain itself fails with the general exception, and an unknown node is
        // not found. named is reused after each failure with only its name changed.
        assertThrows(ObjectNotFoundException.class, () -> service.createService("NoSuchService"));
        ApplicationService reporting = addService("Reporting_1", "ReportingService");
        assertThrows(DuplicateEntryException.class, () -> service.addService(reporting, "n1"));
        ApplicationService named = service.createService("ReportingService");
        named.setName("Domain_1");
        assertThrows(DomainConfigurationServiceException.class, () -> service.addService(named, "n1"));
        named.setName("Other");
        assertThrows(ObjectNotFoundException.class, () -> service.addService(named, "n9"));

        // With no folder path set, the service lands at /, and its first process is on n1. This
        // type supports Native and then LDAP. Listing names for another domain fails.
        ApplicationService added = service.getService("Reporting_1");
        assertEquals("/", added.getFolderPath());
        assertEquals("n1", added.getProcesses().get(0).getNode());
        assertEquals("ReportingService", service.getServiceType("Reporting_1"));
        assertEquals(List.of("Native", "LDAP"), service.getSupportedAuthenticationModes("Reporting_1"));
        assertThrows(DomainConfigurationServiceException.class, () -> service.listServiceNames("Domain_2"));
        // The pair (Reporting_1, n1) names a service process, and n2 holds no process of this
        // service.
        assertEquals(DomainObjType.SERVICE_PROCESS, service.getObjectType("Reporting_1", "n1").getType());
        assertThrows(ObjectNotFoundException.class, () -> service.getObjectType("Reporting_1", "n2"));

        added.setDescription("reports");
        // The event list must hold exactly added, updated and removed; the failed add attempts
        // above recorded nothing.
        service.updateService(added);
        assertEquals("reports", service.listServices().get(0).getDescription());
        service.removeService("Reporting_1");
        assertTrue(service.listServiceNames().isEmpty());
        assertEquals(List.of("SERVICE_ADDED_EVENT_ACTION", "SERVICE_UPDATED_EVENT_ACTION", "SERVICE_REMOVED_EVENT_ACTION"), events);
    }

    @Test
    void processesAreOnePerExistingNode() throws Exception {
        addService("Reporting_1", "ReportingService");
        Process second = service.createServiceProcess("ReportingService");
        second.setNode("N2");
        // Node lookup for a new process is case-sensitive here, so "N2" is not found although n2
        // exists. Adding n2 twice is a duplicate.
        assertThrows(ObjectNotFoundException.class, () -> service.addServiceProcesses("Reporting_1", List.of(second)));
        second.setNode("n2");
        service.addServiceProcesses("Reporting_1", List.of(second));
        assertThrows(DuplicateEntryException.class, () -> service.addServiceProcesses("Reporting_1", List.of(second)));
        service.updateServiceProcess("Reporting_1", second);
        assertEquals(2, service.listServiceProcesses("Reporting_1").size());
        // n3 has no process, so the call fails. It must leave n2's process in place, since the
        // last listing still finds n2.
        assertThrows(ObjectNotFoundException.class, () -> service.removeServiceProcesses("Reporting_1", List.of("n2", "n3")));
        // Removal matches "N1" to the n1 process ignoring case and leaves only n2.
        service.removeServiceProcesses("Reporting_1", List.of("N1"));
        assertEquals("n2", service.listServiceProcesses("Reporting_1").get(0).getNode());
    }

    @Test
    void referencesNeedAnExistingServiceOfTheirType() throws Exception {
        addService("Repository_1", "ModelRepositoryService");
        addService("Integration_1", "DataIntegrationService");
        ServiceRef ref = service.createServiceRef("ModelRepositoryService");
        ref.setServiceName("Repository_2");
        // A reference must name an existing service: Repository_2 does not exist, Repository_1
        // does. A second identical reference is a duplicate, and a second removal is not found.
        assertThrows(ObjectNotFoundException.class, () -> service.addServiceReference("Integration_1", ref));
        ref.setServiceName("Repository_1");
        service.addServiceReference("Integration_1", ref);
        assertThrows(DuplicateEntryException.class, () -> service.addServiceReference("Integration_1", ref));
        assertEquals(List.of("Repository_1"), service.listServiceNamesAssociated("Integration_1"));
        assertEquals(1, service.getServiceReference("Integration_1", ref).size());
        service.removeServiceReference("Integration_1", ref);
        assertThrows(ObjectNotFoundException.class, () -> service.removeServiceReference("Integration_1", ref));
    }

    @Test
    void gridsAndLicensesInUseAreKeptAndServicesMoveLikeOtherObjects() throws Exception {
        // The grid and the license are referenced by Reporting_1, so the test expects both
        // removals to fail while the service holds them.
        service.addGrid(new Grid("g1"), "/");
        service.addLicense(new License("lic1"), "/");
        ApplicationService reporting = service.createService("ReportingService");
        reporting.setName("Reporting_1");
        reporting.setGridName("g1");
        reporting.setLicenseName("lic1");
        service.addService(reporting, null);
        assertThrows(DomainConfigurationServiceException.class, () -> service.removeGrid("g1"));
        assertThrows(DomainConfigurationServiceException.class, () -> service.removeLicense("lic1"));

        service.addFolder(new com.valmeto.isp.metadata.domainconfigurationservice.Folder("F"), "/");
        // moveObj changes the folder path that is reported for the service, and the folder listing
        // of /F then names it.
        service.moveObj(new DomainObjTypeWrapper(DomainObjType.SERVICE, null), "Reporting_1", "/F");
        assertEquals("/F", service.getObjectFolderPath("Reporting_1", new DomainObjTypeWrapper(DomainObjType.SERVICE, null)));
        assertEquals(List.of("Reporting_1"), service.listFolderObjectNames("/F",
                new DomainObjTypeWrapper(DomainObjType.SERVICE, null), true));
    }

    @Test
    void adminConsoleIsAddedThenUpdatedThenRemoved() throws Exception {
        // The first call for n1 adds the console and returns true. A second call with another port
        // updates it and returns false. An unknown node is not found, and a second removal of n1
        // fails.
        assertTrue(service.addOrUpdateAdminConsole(new NodeConfig("n1", "localhost", 8080)));
        assertFalse(service.addOrUpdateAdminConsole(new NodeConfig("n1", "localhost", 8443)));
        assertThrows(ObjectNotFoundException.class, () -> service.addOrUpdateAdminConsole(new NodeConfig("n9", "h", 1)));
        service.removeAdminConsoleProcess("n1");
        assertThrows(ObjectNotFoundException.class, () -> service.removeAdminConsoleProcess("n1"));
    }
}
