/*
 * Treats two service references as equal, returning 0, only when domain name, service name and
 * reference type all match ignoring case. Otherwise it returns -1 whichever argument comes first,
 * so it defines no ordering.
 */
package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;

import java.util.Comparator;

/**
 * This class provides method to compare two service ref instances.
 * 
 *
 */
public class ServiceRefComparator implements Comparator<ServiceRef>{

		public static Comparator<ServiceRef> COMPARATOR = new ServiceRefComparator();
		
		@Override
		public int compare (ServiceRef o1, ServiceRef o2){
			if(o1.getDomainName().equalsIgnoreCase(o2.getDomainName()) 
					&& o1.getServiceName().equalsIgnoreCase(o2.getServiceName()) 
							&& o1.getServiceRefType().equalsIgnoreCase(o2.getServiceRefType())){
				return 0;
			}
			else{
				return -1;
			}
		}
	
	
}
