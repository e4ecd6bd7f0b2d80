/*
 * Reports that the object an operation names is missing from RMP; many PermissionConfiguration and
 * ServiceConfiguration methods declare it. As a DomainConfigurationServiceException subclass it is
 * also caught by handlers for that type or for ISPException, and each constructor only forwards
 * its arguments.
 */
package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.core.exception.InfaException;
import com.valmeto.messages.InfaMessageEnum;

/**
 * An exception used when an Object that operation is being performed on is not
 * found in RMP.
 */
public class ObjectNotFoundException extends DomainConfigurationServiceException {
	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(InfaException obj) {
		super(obj);
	}

	public ObjectNotFoundException(InfaMessageEnum messageEnum,
			Object... processParameterReplaceables)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(messageEnum, processParameterReplaceables);
	}

	public ObjectNotFoundException(Throwable originalEx,
			InfaMessageEnum messageEnum, Object... processParameterReplaceables)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(originalEx, messageEnum, processParameterReplaceables);
	}

}
