/*
 * Holds three resource thresholds for a node: process count, CPU run-queue length and memory
 * percentage, all optional, with defaults built by createOptionGroup. Each getter parses the
 * stored string to an int, and each setter writes the int back as a decimal string. The group held
 * by the base facade is the only state. setOptiongroup attaches a group to a node.
 */
package com.valmeto.isp.domainconfigurationservice.options;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.optiondef.OptionGroupFacade;
import com.valmeto.isp.optiondef.OptionUtility;

public class ResourceProvisionThresholdOptionGroupFacade extends OptionGroupFacade {
	
	public static final String OPTION_GROUP_NAME = "ResourceProvisionThreshold";
	
	public static final String OPTION_MAX_PROCESSES              = "MaxProcesses";
	public static final String OPTION_MAX_CPU_RUN_QUEUE_LENGTH   = "MaxCPURunQueueLength";
	public static final String OPTION_MAX_MEMORY_PERCENT         = "MaxMemoryPercent";

	
	
	public ResourceProvisionThresholdOptionGroupFacade(OptionGroup group) {
		super(group);
	}
	
	public static OptionGroup createOptionGroup() {
		OptionGroup optionGrp = new OptionGroupImpl();
		optionGrp.setName(OPTION_GROUP_NAME);
		optionGrp.getOptions().add(createOption(OPTION_MAX_PROCESSES, 10, OptionType.OPTIONAL));
		optionGrp.getOptions().add(createOption(OPTION_MAX_CPU_RUN_QUEUE_LENGTH, 10, OptionType.OPTIONAL));
		// The default memory threshold is 150, which is above 100, and the setters enforce no
		// range.
		optionGrp.getOptions().add(createOption(OPTION_MAX_MEMORY_PERCENT, 150, OptionType.OPTIONAL));
		return optionGrp;
	}

	
	public int getMaxProcesses() {
		return OptionUtility.getOptionIntValue(optionGroup, OPTION_MAX_PROCESSES);
	}
	
	public void setMaxProcesses(int maxProcesses) {
		Option op = OptionUtility.getOption(optionGroup, OPTION_MAX_PROCESSES);
		op.setValue(Integer.toString(maxProcesses));
	}
	
	public int getMaxCpuRunQueueLength() {
		return OptionUtility.getOptionIntValue(optionGroup, OPTION_MAX_CPU_RUN_QUEUE_LENGTH);
	}
	
	public void setMaxCpuRunQueueLength(int maxCpuRunQueueLength) {
		Option op = OptionUtility.getOption(optionGroup, OPTION_MAX_CPU_RUN_QUEUE_LENGTH);
		op.setValue(Integer.toString(maxCpuRunQueueLength));
	}
	
	public int getMaxMemoryPercent() {
		return OptionUtility.getOptionIntValue(optionGroup, OPTION_MAX_MEMORY_PERCENT);
	}
	
	/**
	 * Any int is accepted, for example 80 is stored as "80".
	 */
	public void setMaxMemoryPercent(int maxMemoryPercent) {
		Option op = OptionUtility.getOption(optionGroup, OPTION_MAX_MEMORY_PERCENT);
		op.setValue(Integer.toString(maxMemoryPercent));
	}
	
	/**
	 * Works on node.getOptions(), not on getNodeOptions() as the other option facades here do. An
	 * existing group with the same name as the passed one is removed, and the new group is
	 * appended at the end.
	 */
	public void setOptiongroup(DomainNode node, OptionGroup optionGroup) {
		int groupIndex = OptionUtility.findOptionGroup(node.getOptions(), optionGroup.getName());
		if(groupIndex != -1){
			node.getOptions().remove(groupIndex);
		}
		node.getOptions().add(optionGroup);
	}
}
