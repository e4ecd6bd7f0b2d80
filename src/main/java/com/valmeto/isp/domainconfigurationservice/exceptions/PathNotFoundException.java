/*
 * Reports that a path named by an operation could not be found. Its constructors only forward to
 * DomainConfigurationServiceException, so handlers for that type or for ISPException also catch
 * it.
 */
package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.core.exception.InfaException;
import com.valmeto.messages.InfaMessageEnum;

/**
 * An exception used when a path that operation is being performed on is not
 * found.
 */
public class PathNotFoundException extends DomainConfigurationServiceException {

	public PathNotFoundException(InfaException obj) {
		super(obj);
	}

	public PathNotFoundException(InfaMessageEnum messageEnum,
			Object... processParameterReplaceables)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(messageEnum, processParameterReplaceables);
	}

	public PathNotFoundException(Throwable originalEx,
			InfaMessageEnum messageEnum, Object... processParameterReplaceables)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(originalEx, messageEnum, processParameterReplaceables);
	}

	/**
	 * The serialization id sits after the constructors; where it appears in the class has no
	 * effect on serialization.
	 */
	private static final long serialVersionUID = 1L;

}
