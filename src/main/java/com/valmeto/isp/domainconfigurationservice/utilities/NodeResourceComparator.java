/*
 * Compares node resources for equality only: it returns 0 when name and type both match ignoring
 * case, and -1 otherwise whatever the argument order, so it gives no sort order.
 */
package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;

import java.util.Comparator;

/**
 * This class provides method to compare two node resource instances.
 * 
 *
 */
public class NodeResourceComparator implements Comparator<NodeResource>{
	
	public static Comparator<NodeResource> COMPARATOR = new NodeResourceComparator();
	
	@Override
	public int compare (NodeResource o1, NodeResource o2){
		if(o1.getName().equalsIgnoreCase(o2.getName())
				&& o1.getType().equalsIgnoreCase(o2.getType())){
		
			return 0;
		}
		else{
			return -1;
		}
	}

}
