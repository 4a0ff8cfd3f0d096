package com.pelvomex.xiaoniuandroid.utils;

/**
 * Display helpers.
 */
public class DisplayUtils {

	/** The city name without its province: "浙江省杭州市西湖区" gives "杭州市西湖区". */
	public static String getCityShortName(String cityName) {
		return cityName.substring(cityName.indexOf('省') + 1);
	}
}
