/*
 * Choices of starting page, with NO as an explicit option.
 */
package com.dalnelin.driver.constant;

public enum LaunchPage {
    NO, LOGO, ORDER, LOGIN;
}
