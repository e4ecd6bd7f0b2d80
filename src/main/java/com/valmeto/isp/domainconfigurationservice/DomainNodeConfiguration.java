package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;

import java.util.List;

/**
 * Contract for domain node configuration API.
 */
public interface DomainNodeConfiguration {

    /**
     * Each action string equals its constant's name. Consumers compare against these exact values,
     * so changing a value breaks matching.
     */
    String NODE_ADDED_EVENT_ACTION = "NODE_ADDED_EVENT_ACTION";
    String NODE_UPDATED_EVENT_ACTION = "NODE_UPDATED_EVENT_ACTION";
    String NODE_REMOVED_EVENT_ACTION = "NODE_REMOVED_EVENT_ACTION";
    /**
     * Resource changes have their own action, separate from NODE_UPDATED_EVENT_ACTION.
     */
    String NODE_RESOURCE_UPDATED_EVENT_ACTION = "NODE_RESOURCE_UPDATED_EVENT_ACTION";
    /**
     * Gateway changes likewise use a separate action.
     */
    String GATEWAY_UPDATED_EVENT_ACTION = "GATEWAY_UPDATED_EVENT_ACTION";
    /**
     * Add node in domain configurations.
     * 
     * @param node
     * @param path
     * @throws DuplicateEntryException if an entry with the same name already exists
     * @throws ObjectNotFoundException if a folder with the specified path does not exist
     */
    void addDomainNode(DomainNode node, String path) throws DuplicateEntryException, ObjectNotFoundException, ISPException;

    /**
     * Remove the node from domain configurations.
     *
     * @param name
     * @throws ObjectNotFoundException
     */
    void removeDomainNode(String name) throws ObjectNotFoundException, ISPException;

    /**
     * Get the node by the given name.
     * 
     * @param name
     * @throws ObjectNotFoundException
     */
    DomainNode getDomainNode(String name) throws ObjectNotFoundException, ISPException;

    /**
     * List the name of all domain nodes that exist in the domain configurations.
     * 
     * @return list of node names.
     */
    List<String> listDomainNodeNames() throws ISPException;

    /**
     * List the domain nodes that exist in the domain configurations.
     * 
     * @return list of node objects.
     */
    List<DomainNode> listDomainNodes() throws ISPException;
    
    /**
     * Add node resources to the given node.
     * 
     * @param nodeName node to which resources are to be added.
     * @param resources node resources to be added.
     * @throws DuplicateEntryException if a node-resource assignment already exists.
     * @throws ObjectNotFoundException if the specified node doesn't exist.
     */
    void addNodeResources(String nodeName, List<NodeResource> resources) throws ObjectNotFoundException, DuplicateEntryException, ISPException;

    /**
     * Remove node-resource assignments from a node.
     * 
     * @param nodeName the node from which resources are to be removed.
     * @param resources node resource assignments to be removed.
     * @throws ObjectNotFoundException if the node specified does not exist.
     */
    void removeNodeResources(String nodeName, List<NodeResource> resources) throws ObjectNotFoundException, ISPException;

    /**
     * Update a node's option group.
     * 
     * @param nodeName the node name.
     * @param optionGroup option group to update.
     * @throws ObjectNotFoundException if the node or option group specified does not exist.
     */
    void updateNodeOptionGroup(String nodeName, OptionGroup optionGroup) throws ISPException;
    
    /**
     * Update a node's description.
     * 
     * @param nodeName the node name.
     * @param description node description.
     * @throws ObjectNotFoundException if the specified node does not exist.
     */
    void updateNodeDescription(String nodeName, String description) throws ISPException;
    
    /**
     * Update node-resource association.
     * 
     * @param nodeName node name to be updated.
     * @param nodeResources node resource list to be updated.
     * @throws ObjectNotFoundException if the node resource to be updated does not exist.
     */
	void updateNodeResources(String nodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException, ISPException;
    
}
