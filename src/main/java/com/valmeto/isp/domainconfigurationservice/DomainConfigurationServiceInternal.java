/*
 * Extends the public service contract with lifecycle and internal-only operations: init,
 * disableService, license updates and removal of an admin console process. listGatewayDomainNodes
 * and updateDomainNode are redeclared unchanged, so one implementation serves both interfaces for
 * those methods.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.licensing.License;

import java.util.List;

/**
 * Contract for domain configuration service internal only API.
 *
 */

public interface DomainConfigurationServiceInternal extends DomainConfigurationService {

    void init() throws ISPException;

    void disableService();
    
    @Override
    List<DomainNode> listGatewayDomainNodes() throws ISPException;

    @Override
    void updateDomainNode(DomainNode domainNode) throws ObjectNotFoundException, ISPException;

    void updateLicense(License newLicense) throws ObjectNotFoundException, ISPException;

    void removeAdminConsoleProcess(String processName) throws ISPException;
}
