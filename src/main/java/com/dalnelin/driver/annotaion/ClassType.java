/*
 * Runtime-retained annotation carrying one Class value; when placed on a class, subclasses inherit
 * it.
 */
package com.dalnelin.driver.annotaion;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassType {
    Class value();
}
