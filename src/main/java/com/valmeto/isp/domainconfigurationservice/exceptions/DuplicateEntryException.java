/*
 * Marks an add whose object is already present; addService, addServiceProcesses,
 * addServiceReference and addOrUpdateAdminConsole in ServiceConfiguration declare it. Each of its
 * three constructors passes its arguments unchanged to DomainConfigurationServiceException, so a
 * handler for that type or for ISPException also catches this one.
 */
package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.core.exception.InfaException;
import com.valmeto.messages.InfaMessageEnum;

/**
 * An exception to use when object being added is already exist in the system
 */
public class DuplicateEntryException extends DomainConfigurationServiceException {
	private static final long serialVersionUID = 1L;

	public DuplicateEntryException(InfaException obj) {
		super(obj);
	}

	public DuplicateEntryException(InfaMessageEnum messageEnum,
			Object... processParameterReplaceables)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(messageEnum, processParameterReplaceables);
	}
	public DuplicateEntryException(Throwable originalEx,
			InfaMessageEnum messageEnum, Object... processParameterReplaceables)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(originalEx, messageEnum, processParameterReplaceables);
	}

}
