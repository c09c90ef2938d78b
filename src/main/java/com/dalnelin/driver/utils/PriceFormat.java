package com.dalnelin.driver.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices come as text; they are shown with two decimals.
 */
public class PriceFormat {

	/**
	 * "1200" gives "1200.00", "99.5" gives "99.50"; a missing or unreadable price gives "0.00".
	 */
	public static String format(String price) {
		try {
			return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return "0.00";
		}
	}
}
