/*
 * Closed set of key constants; adding one changes values() and ordinals.
 */
package com.dalnelin.driver.constant;

public enum ExtraKey {
    driver, orderNo, rules;
}
