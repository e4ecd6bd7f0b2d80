/*
 * Moves a license description in and out of a generic annotation on the object's IMF object info.
 * convertLicenseToPersistenceFormat copies the description into the annotation and puts a marker
 * string in its place. isLicenseDescriptionHasOverflown detects that marker.
 * convertLicenseToReadableFormat merges the annotation back into the description and then removes
 * it.
 */
package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.imf.icore.IMFRuntime;
import com.valmeto.imf.icore.IObjectInfo;
import com.valmeto.isp.corecommon.core.DataOverflowUtility;
import com.valmeto.isp.corecommon.isputilities.IMFUtility;
import com.valmeto.isp.metadata.licensing.License;

public class LicenseDataOverflowUtility {

	/*
	 * This method converts actual representation of license into files persistence format.
	 */
	public static License convertLicenseToPersistenceFormat(License license, boolean returnClone) {	
		License licenseToPersist = null;

		// With returnClone false the caller's license is changed in place. With true, an
		// IMFUtility clone is changed and the original keeps its description.
		if (returnClone) {
			licenseToPersist = (License) IMFUtility.clone(license);
		} else {
			licenseToPersist = license;
		}
				
		IObjectInfo licenseIObjInfo = IMFRuntime.getInstance().getIObjectInfo(licenseToPersist);

		// license description 
		DataOverflowUtility.saveDataInGenericAnnotation(licenseToPersist
				.getDescription(), licenseIObjInfo,
				"w_Xya.-l2FEDescription", "");				
		licenseToPersist.setDescription("INFA_#$%:#_OVERFLOW_FLAG");

		return licenseToPersist;
	}
	
	
	/*
	 * This method converts license persistence format into actual representation 
	 * of license.
	 */	
	public static void convertLicenseToReadableFormat(License license) {
		
		IObjectInfo licenseIObjInfo = IMFRuntime.getInstance().getIObjectInfo(license);
		
		//set description
		license.setDescription(DataOverflowUtility.merge(licenseIObjInfo
				.getAnnotations("w_Xya.-l2FEDescription")));
		// After the merge, the text is held only in the description.
		licenseIObjInfo.removeAnnotations("w_Xya.-l2FEDescription");

	}
	
	public static boolean isLicenseDescriptionHasOverflown(License license) {
		if (license.getDescription().equals("INFA_#$%:#_OVERFLOW_FLAG")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isLicenseDescriptionExceededMaxLength(License license) {
		// Returns true at 255 characters or more, e.g. 255 characters gives true and 254 gives
		// false. A null description throws NullPointerException here and in the marker check.
		if (license.getDescription().length() >= 255) {
			return true;
		} else {
			return false;
		}
	}
}
