// Stands in for code outside this project: look-ups in option groups.
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;

import java.util.List;

public class OptionUtility {

    public static Option getOption(OptionGroup group, String name) {
        for (Option option : group.getOptions()) {
            if (option.getName().equals(name)) {
                return option;
            }
        }
        return null;
    }

    public static String getOptionValue(OptionGroup group, String name) {
        Option option = getOption(group, name);
        return option == null ? null : option.getValue();
    }

    public static int getOptionIntValue(OptionGroup group, String name) {
        return Integer.parseInt(getOptionValue(group, name));
    }

    /** The index of the group with that name, or -1. */
    public static int findOptionGroup(List<OptionGroup> groups, String name) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
