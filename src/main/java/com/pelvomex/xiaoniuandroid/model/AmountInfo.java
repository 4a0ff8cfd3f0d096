/*
 * Amount fields that CargoInfo writes directly.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 货物数量信息：件数、重量、体积，由 CargoInfo 填写
 */
public class AmountInfo {
	Integer amountType;
	String quantity;
	String weight;
	String volume;
}
