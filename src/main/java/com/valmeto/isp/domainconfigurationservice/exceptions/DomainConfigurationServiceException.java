package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.core.exception.InfaException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.messages.InfaMessageEnum;

/**
 * All exceptions related to Domain config service wrap up this exception such
 * file not found etc, file not readable, bad format etc
 */
public class DomainConfigurationServiceException extends ISPException {
	/**
	 * Serialized instances read back only while this value matches, so keep it at 1L unless the
	 * serialized form changes on purpose.
	 */
	private static final long serialVersionUID = 1L;

	public DomainConfigurationServiceException(InfaException obj) {
		super(obj);
	}

	/**
	 * The core IllegalArgumentException declared here is not java.lang's, and it comes from the
	 * ISPException constructor.
	 */
	public DomainConfigurationServiceException(InfaMessageEnum messageEnum,
			Object... processParameterReplaceables)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(messageEnum, processParameterReplaceables);
	}

	public DomainConfigurationServiceException(Throwable originalEx,
			InfaMessageEnum messageEnum, Object... processParameterReplaceables)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(originalEx, messageEnum, processParameterReplaceables);
	}

}
