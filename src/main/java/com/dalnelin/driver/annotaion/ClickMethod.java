/*
 * Runtime-retained annotation carrying an int array; it can be read by reflection, and subclasses
 * inherit it.
 */
package com.dalnelin.driver.annotaion;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ClickMethod {
    int[] value();
}
