/*
 * Empty class with no fields or methods of its own.
 */
package com.dalnelin.driver.net.response;

public class BaseEntity {}
