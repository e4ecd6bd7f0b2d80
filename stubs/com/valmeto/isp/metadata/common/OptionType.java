// Stands in for code outside this project: how an option is documented.
package com.valmeto.isp.metadata.common;

public enum OptionType {
    REQUIRED, OPTIONAL, UNDOCUMENTED
}
