package com.pelvomex.xiaoniuandroid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Mainland resident ID numbers.
 */
public class IDCardUtil {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CHARACTERS = "10X98765432";

	/**
	 * 18 characters: 17 digits, a real birth date (yyyyMMdd from the 7th) and the ISO 7064
	 * MOD 11-2 check character; or the old 15 digits with a real yyMMdd date from the 7th.
	 */
	public static boolean isIDCard(String idNumber) {
		String id = idNumber.toUpperCase();
		if (id.matches("\\d{15}")) {
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return id.charAt(17) == CHECK_CHARACTERS.charAt(sum % 11);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
