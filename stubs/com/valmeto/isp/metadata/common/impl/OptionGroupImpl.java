// Stands in for code outside this project: the plain option group.
package com.valmeto.isp.metadata.common.impl;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OptionGroupImpl implements OptionGroup, Serializable {
    private String name;
    private final List<Option> options = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Option> getOptions() {
        return options;
    }
}
