/*
 * Reports whether a string has at least one character; null counts as empty.
 */
package com.tortevio.aquarius.utils;

public class StringUtils {

	public static boolean notEmpty(String string) {
		return string != null && !string.isEmpty();
	}
}
