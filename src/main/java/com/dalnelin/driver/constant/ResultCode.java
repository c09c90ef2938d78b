/*
 * Outcome codes; RESULT_DELETE adds a fourth result beyond ok, canceled and error.
 */
package com.dalnelin.driver.constant;

public enum ResultCode {
    RESULT_OK, RESULT_CANCELED, RESULT_ERROR, RESULT_DELETE;
}
