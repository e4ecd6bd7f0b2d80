// Stands in for code outside this project: the services framework's service annotation.
package com.valmeto.pcsf.servicesframework.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProperties {
    String serviceType();
}
