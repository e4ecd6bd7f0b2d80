// Stands in for code outside this project: the base of typed views over an option group.
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;

public class OptionGroupFacade {
    protected OptionGroup optionGroup;

    public OptionGroupFacade(OptionGroup optionGroup) {
        this.optionGroup = optionGroup;
    }

    /** The value is stored as its string form. */
    public static Option createOption(String name, Object value, OptionType type) {
        return new Option(name, String.valueOf(value), type);
    }
}
