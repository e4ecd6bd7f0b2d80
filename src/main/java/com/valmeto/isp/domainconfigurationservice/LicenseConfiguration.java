package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.interfaces.licensing.LicenseLocate;
import com.valmeto.isp.metadata.licensing.License;

import java.util.List;

/**
 * Contract for license configuration API.
 */
public interface LicenseConfiguration {

    /**
     * As with the node actions, each value equals its constant's name, and consumers match on that
     * exact string.
     */
    String LICENSE_ADDED_EVENT_ACTION = "LICENSE_ADDED_EVENT_ACTION";
    String LICENSE_REMOVED_EVENT_ACTION = "LICENSE_REMOVED_EVENT_ACTION";
    String LICENSE_UPDATED_EVENT_ACTION = "LICENSE_UPDATED_EVENT_ACTION";
    /**
     * Validation has its own action, distinct from add, remove and update.
     */
    String LICENSE_VALIDATE_EVENT_ACTION = "LICENSE_VALIDATE_EVENT_ACTION";
    /**
     * Only two request kinds exist; there is no update value.
     */
    public static enum RequestType {
        ADD,
        DELETE
    }
    /**
     * Add license in domain configurations.
     * 
     * @param license
     * @param folderPath
     * @throws ObjectNotFoundException if the specified folder does not exist.
     * @throws DuplicateEntryException if an entry with the same name already exists.
     * @throws ValidationException if the license validation fails.
     */
    void addLicense(License license, String folderPath) throws DuplicateEntryException, ObjectNotFoundException, ValidationException,
            ISPException;

    /**
     * Remove the license from domain configuration.
     * @param name
     * @throws ObjectNotFoundException
     */
    void removeLicense(String name) throws ObjectNotFoundException, ISPException;

    /**
     * List all the licenses that exist in the domain configurations.
     * 
     * @return list of licenses.
     */
    List<LicenseLocate> listLicenses() throws ISPException;

    /**
     * Get the license locate by the given name.
     * 
     * @param name 
     * @return LicenseLocate
     * @throws ObjectNotFoundException
     */
	LicenseLocate getLicenseLocate(String name) throws ObjectNotFoundException, ISPException;
}
