/*
 * Checks a request in a fixed order, and the first check that fails throws. The request's domain
 * must be one the configuration service knows, it must name a service or a folder, a given service
 * type must match the type stored for that service, and the service's authorize call must grant
 * the action. The configuration service must be set through setDomainConfigService before
 * authorizeUserAccess is called.
 */
package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationService;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;

/**
 * Authorizes a user's access to a service or folder of the domain through the domain
 * configuration service; a refused access throws an ISPException with the AUTHOR_* message that
 * fits.
 */
public class PermissionCheckerComponentImpl implements PermissionCheckerComponent {

    private DomainConfigurationService domainConfigurationService;

    @Override
    public void setDomainConfigService(DomainConfigurationService domainConfigurationService) {
        this.domainConfigurationService = domainConfigurationService;
    }

    @Override
    public void authorizeUserAccess(String userName, DomainConfigAccessObjectWrapper obj,
            AccessActionWrapper requestedAction) throws ISPException {
        try {
            // Only the service's own domain lists its service names.
            domainConfigurationService.listServiceNames(obj.getDomainName());
        } catch (DomainConfigurationServiceException e) {
            // The service exception is kept as the cause, and the requested domain name fills the
            // message argument.
            throw new ISPException(e, DcsMsg.AUTHOR_WRONG_DOMAIN, obj.getDomainName());
        }
        // With neither a service nor a folder there is nothing to authorize against, so this fails
        // before any type or permission lookup.
        if (obj.getServiceName() == null && obj.getFolderPath() == null) {
            throw new ISPException(DcsMsg.AUTHOR_NO_SERVICE_AND_FOLDER);
        }
        // The type check runs only when both a name and a type are given, so a null type skips it;
        // the given type is compared with the one the service returns for that service name.
        if (obj.getServiceName() != null && obj.getServiceType() != null
                && !obj.getServiceType().equals(domainConfigurationService.getServiceType(obj.getServiceName()))) {
            throw new ISPException(DcsMsg.AUTHOR_WRONG_SERVICE_TYPE, obj.getServiceName(), obj.getServiceType());
        }
        // The domain name is passed twice, inside obj and as its own argument.
        if (!domainConfigurationService.authorize(userName, requestedAction, obj, obj.getDomainName())) {
            throw new ISPException(DcsMsg.AUTHOR_PERMISSION_DENIED, userName);
        }
    }
}
