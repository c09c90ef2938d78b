package com.dalnelin.driver.utils;

/**
 * Stand-in: the app holds no key for encrypted responses, and no request asks for one
 * (DriverApi sends every request unencrypted), so an encrypted body cannot be read here.
 */
public class CryptoUtils {

	public static String decrypt(String body) {
		throw new UnsupportedOperationException("encrypted responses are not supported");
	}
}
