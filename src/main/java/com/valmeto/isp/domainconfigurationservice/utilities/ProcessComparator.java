/*
 * Treats two processes as equal, returning 0, when their node names match ignoring case. Any other
 * pair yields -1, so the result shows only a match or a mismatch.
 */
package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.isp.metadata.domainconfigurationservice.Process;

import java.util.Comparator;

/**
 * This class provides method to compare two process instances.
 * 
 *
 */
public class ProcessComparator implements Comparator<Process>{

	public static Comparator<Process> COMPARATOR = new ProcessComparator();
	@Override
	public int compare(Process o1, Process o2) {
		if(o1.getNode().equalsIgnoreCase(o2.getNode())){
			return 0;
		}
		else{
			return -1;
		}
	}

}
