/*
 * Declares the full service contract by combining the node, folder, grid, service, license and
 * permission contracts with broadcasting. It adds operations for node registration and
 * association, log service setup, folder-tree listing and object lookup. The serviceType
 * annotation and the name and URI constants identify the service to the services framework. Apart
 * from getObjectFolderPath, the operations added here declare ISPException.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.broadcast.interfaces.ISPServiceBroadcaster;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.pcsf.servicesframework.service.ServiceProperties;

import java.util.List;

/**
 * Contract for domain configuration service API. 
 *
 */
@ServiceProperties(serviceType = "Domain configuration Service")
public interface DomainConfigurationService extends DomainNodeConfiguration
                                                   , FolderConfiguration
                                                   , GridConfiguration
                                                   , ServiceConfiguration
                                                   , ISPServiceBroadcaster
                                                   , LicenseConfiguration
                                                   , PermissionConfiguration {

    /**
     * The name of the service
     */
    public static final String SERVICE_NAME = "DomainConfigurationService";
    
    /**
     * This is the path under which the service is reached. Its last segment equals SERVICE_NAME.
     */
    public static final String SERVICE_URI = "/coreservices/DomainConfigurationService";
    
    /**
     * @return folder structure in domain configurations
     */
    DomainObjectLocate listDomainFolderTree() throws ISPException;

    /**
     * The declared IllegalArgumentException is the com.valmeto.core type, not
     * java.lang.IllegalArgumentException. Catch blocks must name this type to handle it.
     */
    String getObjectFolderPath(String name, DomainObjTypeWrapper objType) throws ObjectNotFoundException, com.valmeto.core.exception.IllegalArgumentException, DomainConfigurationServiceException;

    /**
     * The parameters match associateNode in order and type, with notifyConsole added at the end.
     * The two NodeResource lists share a type, so the compiler cannot catch them being swapped.
     */
    void registerDomainNode(DomainNode node, NodeAddress address, String logService, String logLevel, boolean gateway,
			List<OptionGroup> optGroup, List<NodeResource> nodeResource, List<NodeResource> gateResource, 
			String password, boolean notifyConsole) throws ISPException;

	void associateNode(DomainNode node, NodeAddress address, String logService, String logLevel, boolean gateway,
			List<OptionGroup> optGroup, List<NodeResource> nodeResource, List<NodeResource> gateResource, 
			String password) throws ISPException;

    /**
     * The two overloads take a DomainNode or a name, so passing a bare null literal is ambiguous
     * at compile time.
     */
    void unassociateDomainNode(DomainNode node) throws ISPException;
    void unassociateDomainNode(String nodeName) throws ISPException;

    /**
     * setupLogService takes a log directory, while removeLogService needs only the node.
     */
    void setupLogService(DomainNode domainNode, String logDir) throws ISPException;
    void removeLogService(DomainNode domainNode) throws ISPException;

    /**
     * DomainConfigurationServiceInternal redeclares this with the same signature, so both
     * interfaces share one method.
     */
    void updateDomainNode(DomainNode newDomainNode) throws ObjectNotFoundException, ISPException;

	List<DomainNode> listGatewayDomainNodes() throws ISPException;

	/**
	 * This lookup takes a service name together with a node name and returns a type.
	 * getObjectFolderPath goes the other way, from a name and type to a path.
	 */
	DomainObjTypeWrapper getObjectType(String serviceName, String nodeName) throws ISPException, ObjectNotFoundException;

}
