/*
 * Signals that removing a folder was refused because the folder still holds content. It extends
 * ISPException directly rather than DomainConfigurationServiceException, so a handler written only
 * for DomainConfigurationServiceException does not catch it, while one for ISPException does.
 */
package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.core.exception.IllegalArgumentException;
import com.valmeto.core.exception.InfaException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * When the specified folder is not empty and an attempt is made to remove the
 * folder, then this Exception is thrown.
 */
public class FolderNotEmptyException extends ISPException
{

  private static final long serialVersionUID = 5327863691677943135L;

  public FolderNotEmptyException( InfaException obj )
  {
    super( obj );
  }

  public FolderNotEmptyException( InfaMessageEnum messageEnum, Object... processParameterReplaceables ) throws IllegalArgumentException
  {
    super( messageEnum, processParameterReplaceables );

  }

  /**
   * Among the exceptions here, only this one offers a constructor taking a ready-built InfaMessage
   * instead of a message enum plus parameters.
   */
  public FolderNotEmptyException( InfaMessage messageObject ) throws IllegalArgumentException
  {
    super( messageObject );
  }
  
  public FolderNotEmptyException( Throwable originalEx, InfaMessageEnum messageEnum, Object... processParameterReplaceables ) throws IllegalArgumentException
  {
    super( originalEx, messageEnum, processParameterReplaceables );

  }
}
