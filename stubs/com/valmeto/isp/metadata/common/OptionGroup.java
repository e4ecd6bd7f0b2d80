// Stands in for code outside this project: a named group of options.
package com.valmeto.isp.metadata.common;

import java.util.List;

public interface OptionGroup {
    String getName();

    void setName(String name);

    List<Option> getOptions();
}
