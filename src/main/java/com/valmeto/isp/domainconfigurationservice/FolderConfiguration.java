package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.FolderNotEmptyException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;

import java.util.List;

/**
 * Contract for folder configuration API. Folders are addressed by path, and removeFolder rejects a
 * folder that still holds objects.
 */
public interface FolderConfiguration {

	/**
	 * Get all folders in the domain configurations.
	 *
	 * @return all folders
	 */
	List<String> listFolders() throws ISPException;

	/**
	 * Get folder for the given canonical path.
	 *
	 * @param path
	 * @return folder
	 * @throws ObjectNotFoundException
	 */
	Folder getFolder(String path) throws ObjectNotFoundException, ISPException;

	/**
	 * Add folder in domain configurations.
	 * 
	 * @param parFolder
	 * @param path
	 * @throws DuplicateEntryException if the specified entry already exists,
	 * 	       	   ObjectNotFoundException if a folder with the specified path does not exist
	 */
	void addFolder(Folder parFolder, String path) throws DuplicateEntryException, ObjectNotFoundException,
			ISPException;

    /**
     * Update folder in domain configurations.
     * @param newFolder
     * @param oldFolderPath
     * @throws ObjectNotFoundException
     * @throws ISPException
     */
	void updateFolder(Folder newFolder, String oldFolderPath)
			throws ObjectNotFoundException, ISPException;

	/**
	 * Remove folder in domain configurations.
	 * Deleting a folder that isn't empty will result in an error.
	 * 
	 * @param path
	 * @throws ObjectNotFoundException, FolderNotEmptyException, IllegalArgumentException
	 */
	void removeFolder(String path) throws ObjectNotFoundException, FolderNotEmptyException, com.valmeto.core.exception.IllegalArgumentException,
			ISPException;

	/**
	 * Move object (services, licenses, etc.) to a new location.
	 * 
	 * @param objToMoveType
	 * @param oldName
	 * @param newFolderPath
	 * @throws ObjectNotFoundException
	 */
	void moveObj(DomainObjTypeWrapper objToMoveType, String oldName, String newFolderPath)
			throws ObjectNotFoundException, ISPException;

	/**
	 * Move object to a new location with a name change.
	 * 
	 * @param objToMoveType
	 * @param newObjName
	 * @param newFolderPath
	 * @throws ObjectNotFoundException
	 */
	void moveObjWithName(DomainObjTypeWrapper objToMoveType, String newObjName, String newFolderPath)
			throws ObjectNotFoundException, ISPException;

	/**
	 * List all objects of a given type in the folder specified.
	 *
	 * @param path a folder in the domain configurations.
	 * @param objectWrapper type of the objects to list.
	 * @param folderRequired
	 * @return list of object names.
	 */
	List<String> listFolderObjectNames(String path, DomainObjTypeWrapper objectWrapper, boolean folderRequired)
			throws ObjectNotFoundException, com.valmeto.core.exception.IllegalArgumentException, ISPException;

	/**
	 * Unlike listFolders, this declares no checked exceptions, so failures can only surface as
	 * unchecked exceptions.
	 */
	List<String> listDomainFolders();
}
