package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationService;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;

/**
 * Interface to be implemented by any class which contains method(s) to perform authorization
 * of user's access to domain configs.
 * 
 *
 */
public interface PermissionCheckerComponent {
	
	/**
	 * Implementations receive the configuration service through this setter. authorizeUserAccess
	 * returns nothing, so a refused access can only surface as a thrown ISPException.
	 */
	public void setDomainConfigService(DomainConfigurationService domainConfigurationService);
	/**
	 * User permission check
	 * @param userName
	 * @param obj
	 * @param requestedAction
	 * @throws ISPException
	 */
	public void authorizeUserAccess(String userName, DomainConfigAccessObjectWrapper obj,
			AccessActionWrapper requestedAction) throws ISPException;

}
