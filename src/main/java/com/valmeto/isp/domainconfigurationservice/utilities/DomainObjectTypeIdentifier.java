package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObj;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.Service;
import com.valmeto.isp.metadata.licensing.License;

/**
 * This class provides method which identifies the type of domain
 * object. This class is helpful to prevent instanceof operator usage.
 * 
 *
 */
public class DomainObjectTypeIdentifier {
	
	/**
	 * This method returns the domain object type for given domain object.
	 * @param domainObj - domain object
	 * @return {@code DomainObjType} - type of domain object
	 */
	public static DomainObjType getDomainObjType(DomainObj domainObj) {
		//check if domain object is domain node 
		if (domainObj instanceof DomainNode) {
			// Checks run in this order, so an object that is several of these types gets the first
			// match.
			return DomainObjType.DOMAIN_NODE;
		}
		
		//check if domain object is folder
		if (domainObj instanceof Folder) {
			return DomainObjType.FOLDER;
		}

		//check if domain object is grid
		if (domainObj instanceof Grid) {
			return DomainObjType.GRID;
		}
		
		//check if domain object is service 		
		if (domainObj instanceof Service) {
			return DomainObjType.SERVICE;
		}		
		
		//check if domain object is license 		
		if (domainObj instanceof License) {
			return DomainObjType.LICENSE;
		}
		
		// Any other type, and a null argument, gives null. Callers must handle a null result.
		return null;
	}
}
