/*
 * Holds an address saved on the phone. The city fields are null for typed-in entries.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 保存在本机的地址；手输的地址不带城市
 */
public class LocalAddressInfo implements Serializable {
	private String cityCode;
	private String cityName;
	private String address;

	public LocalAddressInfo(String cityCode, String cityName, String address) {
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.address = address;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAddress() {
		return address;
	}
}
