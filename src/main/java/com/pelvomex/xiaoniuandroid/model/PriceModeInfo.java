package com.pelvomex.xiaoniuandroid.model;

/**
 * 报价方式
 */
public class PriceModeInfo {
	/** 物流商报价 */
	public static final String logistics_provider_price = "1071010";
}
