package com.dalnelin.driver.base;

/**
 * Base of the beans that BeanUtils fills from the server's responses.
 */
public class BaseBean {
}
