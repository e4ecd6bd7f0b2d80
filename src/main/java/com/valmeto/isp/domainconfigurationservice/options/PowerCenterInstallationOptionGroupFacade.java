/*
 * Describes an option group that records up to two installations, each as a home path and version
 * pair with empty-string defaults. It gives name-based access to their values and a way to install
 * the group on a DomainNode. Values are read and written by option name through OptionUtility on
 * the inherited group.
 */
package com.valmeto.isp.domainconfigurationservice.options;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.optiondef.OptionGroupFacade;
import com.valmeto.isp.optiondef.OptionUtility;

public class PowerCenterInstallationOptionGroupFacade extends OptionGroupFacade {

	public static final String OPTION_GROUP_NAME = "PowerCenterInstallation";
	
	public static final String OPTION_INFA_HOME_1 = "InfaHome_1";
	public static final String OPTION_VERSION_1 = "Version_1";
	public static final String OPTION_INFA_HOME_2 = "InfaHome_2";
	public static final String OPTION_VERSION_2 = "Version_2";
	
	
	
	public PowerCenterInstallationOptionGroupFacade(OptionGroup optGroup) {
		super(optGroup);
	}

	public static OptionGroup createOptionGroup() {
		OptionGroup optGroup = new OptionGroupImpl();
		optGroup.setName(OPTION_GROUP_NAME);
		optGroup.getOptions().add(createOption(OPTION_INFA_HOME_1, "", OptionType.OPTIONAL));
		optGroup.getOptions().add(createOption(OPTION_VERSION_1, "", OptionType.OPTIONAL));
		optGroup.getOptions().add(createOption(OPTION_INFA_HOME_2, "", OptionType.OPTIONAL));
		optGroup.getOptions().add(createOption(OPTION_VERSION_2, "", OptionType.OPTIONAL));
		return optGroup;
	}
	
	/**
	 * Takes any option name, such as OPTION_VERSION_2, in place of one getter per option.
	 */
	public String getOptionValue(String optionName) {
		return OptionUtility.getOptionValue(optionGroup, optionName);
	}
	
	public void setOptionValue(String optionName, String value){
		Option option = OptionUtility.getOption(optionGroup, optionName);
		option.setValue(value);
	}
	
	/**
	 * Unlike the node facade, this matches on the name carried by the passed group. It is an
	 * instance method but does not use this facade's own group. An existing group of that name is
	 * removed before the new one is appended at the end.
	 */
	public void setOptionGroup(DomainNode  node, OptionGroup optGroup) {
		int index = OptionUtility.findOptionGroup(node.getNodeOptions(), optGroup.getName());
		if(index != -1){
			node.getNodeOptions().remove(index);
		}
		node.getNodeOptions().add(optGroup);
	}
	
	
}
