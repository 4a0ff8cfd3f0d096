/*
 * Holds a cargo's name, valuation mode and amount entries. The quantity, weight and volume setters
 * all write into the first AmountInfo.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.util.ArrayList;

/**
 * 货物信息
 */
public class CargoInfo {
	/** 计价方式：重货（吨） */
	public static final String VALUATION_MODE_HEAVY = "1051010";
	/** 计价方式：轻货（立方米） */
	public static final String VALUATION_MODE_LIGHT = "1051020";

	private String cargoName;
	private String valuationMode;
	/**
	 * Must hold at least one entry before any amount setter is called.
	 */
	private ArrayList<AmountInfo> arrAmountInfo;

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}

	public String getValuationMode() {
		return valuationMode;
	}

	public void setValuationMode(String valuationMode) {
		this.valuationMode = valuationMode;
	}

	public void setArrAmountInfo(ArrayList<AmountInfo> arrAmountInfo) {
		this.arrAmountInfo = arrAmountInfo;
	}

	/** The first amount entry holds the cargo's quantity, weight and volume. */
	private AmountInfo firstAmount(Integer amountType) {
		// A null or empty list makes this throw.
		AmountInfo amountInfo = arrAmountInfo.get(0);
		// Each setter overwrites amountType, so the last call decides it.
		amountInfo.amountType = amountType;
		return amountInfo;
	}

	public void setQuantity(Integer amountType, String quantity) {
		firstAmount(amountType).quantity = quantity;
	}

	public void setWeight(Integer amountType, String weight) {
		firstAmount(amountType).weight = weight;
	}

	public void setVolume(Integer amountType, String volume) {
		firstAmount(amountType).volume = volume;
	}
}
