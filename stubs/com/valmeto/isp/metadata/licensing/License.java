// Stands in for code outside this project: a license of the domain.
package com.valmeto.isp.metadata.licensing;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainObj;

public class License extends DomainObj {
    public License(String name) {
        super(name);
    }
}
