/*
 * Tests the standalone helpers: option group facades for node, installation and resource threshold
 * settings, the license description overflow utility, three comparators that ignore case, and the
 * mapper from a domain object to its DomainObjType. Each test builds its own objects, so no state
 * is shared.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.domainconfigurationservice.options.NodeOptionGroupFacade;
import com.valmeto.isp.domainconfigurationservice.options.PowerCenterInstallationOptionGroupFacade;
import com.valmeto.isp.domainconfigurationservice.options.ResourceProvisionThresholdOptionGroupFacade;
import com.valmeto.isp.domainconfigurationservice.utilities.DomainObjectTypeIdentifier;
import com.valmeto.isp.domainconfigurationservice.utilities.LicenseDataOverflowUtility;
import com.valmeto.isp.domainconfigurationservice.utilities.NodeResourceComparator;
import com.valmeto.isp.domainconfigurationservice.utilities.ProcessComparator;
import com.valmeto.isp.domainconfigurationservice.utilities.ServiceRefComparator;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObj;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.licensing.License;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilitiesTest {

    @Test
    void nodeOptionsDefaultsSettersAndReplacementOnTheNode() {
        // A new group carries defaults, such as a minimum process port of 11000 and severity
        // "Info". The setters write through the facade.
        NodeOptionGroupFacade facade = new NodeOptionGroupFacade(NodeOptionGroupFacade.createOptionGroup());
        assertEquals(11000, facade.getMinProcessPort());
        assertEquals("Info", facade.getErrorSeverityLevel());
        facade.setMaxProcessPort(12500);
        facade.setBackupDirectory("/backup");
        assertEquals(12500, facade.getMaxProcessPort());
        assertEquals("/backup", facade.getBackupDirectory());

        DomainNode node = new DomainNode("n1");
        // Setting a node group twice replaces the first one instead of appending, so one group
        // remains, and it is the second instance.
        NodeOptionGroupFacade.setNodeOptionGroup(node, NodeOptionGroupFacade.createOptionGroup());
        OptionGroup replacement = NodeOptionGroupFacade.createOptionGroup();
        NodeOptionGroupFacade.setNodeOptionGroup(node, replacement);
        assertEquals(1, node.getNodeOptions().size());
        assertSame(replacement, node.getNodeOptions().get(0));
    }

    @Test
    void installationAndThresholdFacadesKeepTheirGroupsInTheirLists() {
        PowerCenterInstallationOptionGroupFacade installation =
                new PowerCenterInstallationOptionGroupFacade(PowerCenterInstallationOptionGroupFacade.createOptionGroup());
        // The installation facade stores and returns a value by its option key.
        installation.setOptionValue(PowerCenterInstallationOptionGroupFacade.OPTION_VERSION_1, "10.5");
        assertEquals("10.5", installation.getOptionValue(PowerCenterInstallationOptionGroupFacade.OPTION_VERSION_1));

        ResourceProvisionThresholdOptionGroupFacade threshold =
                new ResourceProvisionThresholdOptionGroupFacade(ResourceProvisionThresholdOptionGroupFacade.createOptionGroup());
        // The threshold default for maximum memory is 150 percent.
        assertEquals(150, threshold.getMaxMemoryPercent());
        threshold.setMaxProcesses(20);
        assertEquals(20, threshold.getMaxProcesses());

        DomainNode node = new DomainNode("n1");
        // The threshold group goes to getOptions and the installation group to getNodeOptions.
        // Each list holds one group even after the repeated threshold call.
        threshold.setOptiongroup(node, ResourceProvisionThresholdOptionGroupFacade.createOptionGroup());
        threshold.setOptiongroup(node, ResourceProvisionThresholdOptionGroupFacade.createOptionGroup());
        installation.setOptionGroup(node, PowerCenterInstallationOptionGroupFacade.createOptionGroup());
        assertEquals(1, node.getOptions().size());
        assertEquals(1, node.getNodeOptions().size());
    }

    @Test
    void longLicenseDescriptionRoundTripsThroughAClone() {
        License license = new License("lic");
        // 300 characters are over the allowed description length, so conversion has something to
        // split.
        String description = "d".repeat(300);
        license.setDescription(description);
        assertTrue(LicenseDataOverflowUtility.isLicenseDescriptionExceededMaxLength(license));

        // With the true flag, conversion returns a separate persisted license and leaves the
        // original's description unchanged. Only the copy is marked as overflowed.
        License persisted = LicenseDataOverflowUtility.convertLicenseToPersistenceFormat(license, true);
        assertEquals(description, license.getDescription());
        assertTrue(LicenseDataOverflowUtility.isLicenseDescriptionHasOverflown(persisted));
        // Converting back restores the full 300-character text and clears the overflow mark.
        LicenseDataOverflowUtility.convertLicenseToReadableFormat(persisted);
        assertEquals(description, persisted.getDescription());
        assertFalse(LicenseDataOverflowUtility.isLicenseDescriptionHasOverflown(persisted));
    }

    @Test
    void comparatorsMatchIgnoringCaseOnEveryField() {
        // Fields that differ only in case compare as equal, and the boolean third argument does
        // not count. Connection against File gives exactly -1, not just a negative value.
        assertEquals(0, NodeResourceComparator.COMPARATOR.compare(
                new NodeResource("Oracle", "Connection", true), new NodeResource("oracle", "connection", false)));
        assertEquals(-1, NodeResourceComparator.COMPARATOR.compare(
                new NodeResource("Oracle", "Connection", true), new NodeResource("Oracle", "File", true)));

        Process p1 = new Process();
        p1.setNode("Node1");
        Process p2 = new Process();
        p2.setNode("node1");
        // Processes compare by node name ignoring case, and node1 against node2 gives -1.
        assertEquals(0, ProcessComparator.COMPARATOR.compare(p1, p2));
        p2.setNode("node2");
        assertEquals(-1, ProcessComparator.COMPARATOR.compare(p1, p2));

        ServiceRef r1 = ref("D", "S", "T");
        // References compare domain, service and type ignoring case. Only the type differs in the
        // second pair, so T against U gives -1.
        assertEquals(0, ServiceRefComparator.COMPARATOR.compare(r1, ref("d", "s", "t")));
        assertEquals(-1, ServiceRefComparator.COMPARATOR.compare(r1, ref("D", "S", "U")));
    }

    @Test
    void identifiesEachKnownTypeAndNullForAnother() {
        // Each known domain object class maps to its type, and a plain DomainObj maps to null.
        assertEquals(DomainObjType.DOMAIN_NODE, DomainObjectTypeIdentifier.getDomainObjType(new DomainNode("n")));
        assertEquals(DomainObjType.FOLDER, DomainObjectTypeIdentifier.getDomainObjType(new Folder("f")));
        assertEquals(DomainObjType.GRID, DomainObjectTypeIdentifier.getDomainObjType(new Grid("g")));
        assertEquals(DomainObjType.SERVICE, DomainObjectTypeIdentifier.getDomainObjType(new ApplicationService("s")));
        assertEquals(DomainObjType.LICENSE, DomainObjectTypeIdentifier.getDomainObjType(new License("l")));
        assertNull(DomainObjectTypeIdentifier.getDomainObjType(new DomainObj("o")));
    }

    /**
     * Builds a reference from its domain, service and type fields, which are the three the
     * comparator reads.
     */
    private static ServiceRef ref(String domain, String service, String type) {
        ServiceRef ref = new ServiceRef();
        ref.setDomainName(domain);
        ref.setServiceName(service);
        ref.setServiceRefType(type);
        return ref;
    }
}
