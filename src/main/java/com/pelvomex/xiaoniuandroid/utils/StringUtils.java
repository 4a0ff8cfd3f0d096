package com.pelvomex.xiaoniuandroid.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringUtils {
	private static final Pattern DECIMAL = Pattern.compile("\\d+(\\.\\d+)?");

	/** The first number in the text: "12.5吨" gives "12.5"; no number gives "". */
	public static String getDecimal(String text) {
		Matcher matcher = DECIMAL.matcher(text);
		return matcher.find() ? matcher.group() : "";
	}
}
