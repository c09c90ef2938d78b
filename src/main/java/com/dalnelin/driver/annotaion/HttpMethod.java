/*
 * Runtime-retained annotation listing ServiceRequest constants; it can be read by reflection at
 * runtime, and subclasses inherit it when placed on a class.
 */
package com.dalnelin.driver.annotaion;

import com.dalnelin.driver.constant.ServiceRequest;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpMethod {
    ServiceRequest[] value();
}
