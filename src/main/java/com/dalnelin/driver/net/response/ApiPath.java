/*
 * Runtime-readable annotation holding one string value, inherited by subclasses of annotated
 * classes.
 */
package com.dalnelin.driver.net.response;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ApiPath {
	String value();
}
