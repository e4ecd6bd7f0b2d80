/*
 * Defines the node-level option group and typed access to it: createOptionGroup builds a fresh
 * group of six named options with defaults, a facade built around such a group reads and writes
 * single values through OptionUtility, and setNodeOptionGroup installs a group on a DomainNode.
 * Integer options are kept as strings in the group and converted on each get or set, so the
 * inherited optionGroup is the only state the accessors touch.
 */
package com.valmeto.isp.domainconfigurationservice.options;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.optiondef.OptionGroupFacade;
import com.valmeto.isp.optiondef.OptionUtility;

public class NodeOptionGroupFacade extends OptionGroupFacade {

	/**
	 * setNodeOptionGroup matches on this name, so calling it replaces a group of this name instead
	 * of adding a second one.
	 */
	public static final String OPTION_GROUP_NAME = "NodeOptions";
	public static final String OPTION_BACKUP_DIR = "BackupDir";
	public static final String OPTION_ERROR_SEVERITY_LEVEL = "ErrorSeverityLevel";
	public static final String OPTION_MIN_PROCESS_PORT  = "MinProcessPort";
	public static final String OPTION_MAX_PROCESS_PORT  = "MaxProcessPort";
	public static final String OPTION_THREAD_POOL_SIZE  = "ThreadPoolSize";
	
	public static final String OPTION_CPU_PROFILE       = "CPUProfile";
	
	
	public NodeOptionGroupFacade(OptionGroup group) {
		super(group);
	}

	public static OptionGroup createOptionGroup() {
		OptionGroup optionGrp = new OptionGroupImpl();
		optionGrp.setName(OPTION_GROUP_NAME);
		optionGrp.getOptions().add(createOption(OPTION_BACKUP_DIR, "", OptionType.OPTIONAL));
		optionGrp.getOptions().add(createOption(OPTION_ERROR_SEVERITY_LEVEL, "Info", OptionType.OPTIONAL));
		// The defaults give a 1000-port range, 11000 through 11999 inclusive, and both ends are
		// required options.
		optionGrp.getOptions().add(createOption(OPTION_MIN_PROCESS_PORT, 11000, OptionType.REQUIRED));
		optionGrp.getOptions().add(createOption(OPTION_MAX_PROCESS_PORT, 11999, OptionType.REQUIRED));
		// ThreadPoolSize and CPUProfile get defaults here but have no getter or setter in this
		// class.
		optionGrp.getOptions().add(createOption(OPTION_THREAD_POOL_SIZE, 5, OptionType.UNDOCUMENTED));
		optionGrp.getOptions().add(createOption(OPTION_CPU_PROFILE, 1.0, OptionType.OPTIONAL));
		return optionGrp;
	}
	
	public int getMinProcessPort() {
		return OptionUtility.getOptionIntValue(optionGroup, OPTION_MIN_PROCESS_PORT);
	}
	
	public int getMaxProcessPort() {
		return OptionUtility.getOptionIntValue(optionGroup, OPTION_MAX_PROCESS_PORT);
	}
	
	public String getBackupDirectory() {
		return OptionUtility.getOptionValue(optionGroup, OPTION_BACKUP_DIR);
	}
	
	/**
	 * Stores the port as its decimal string, e.g. 11500 becomes "11500", which getMinProcessPort
	 * parses back through OptionUtility.getOptionIntValue.
	 */
	public void setMinProcessPort(int minPort) {
		Option op = OptionUtility.getOption(optionGroup, OPTION_MIN_PROCESS_PORT);
		op.setValue(Integer.toString(minPort));
	}
	
	public void setMaxProcessPort(int maxPort) {
		Option op = OptionUtility.getOption(optionGroup, OPTION_MAX_PROCESS_PORT);
		op.setValue(Integer.toString(maxPort));
	}
	
	public void setBackupDirectory(String backupDir) {
		Option op = OptionUtility.getOption(optionGroup, OPTION_BACKUP_DIR);
		op.setValue(backupDir);
	}
	
	public String getErrorSeverityLevel() {
		return OptionUtility.getOptionValue(optionGroup, OPTION_ERROR_SEVERITY_LEVEL);
	}
	
	public void setErrorSeverityLevel(String errorSeverityLevel) {
		Option op = OptionUtility.getOption(optionGroup, OPTION_ERROR_SEVERITY_LEVEL);
		op.setValue(errorSeverityLevel);
	}
	
	
	/**
	 * Removes the group found under OPTION_GROUP_NAME, since findOptionGroup returns -1 when there
	 * is none, and then appends the given group. A replaced group therefore moves to the end of
	 * the node's list, and the name of the passed group itself is not checked.
	 */
	public static void setNodeOptionGroup(DomainNode  node, OptionGroup optionGroup) {
		int index = OptionUtility.findOptionGroup(node.getNodeOptions(), OPTION_GROUP_NAME);
		if(index != -1){
			node.getNodeOptions().remove(index);
		}
		node.getNodeOptions().add(optionGroup);
	}
}
