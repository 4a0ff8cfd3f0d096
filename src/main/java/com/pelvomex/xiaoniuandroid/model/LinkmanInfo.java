/*
 * Holds a contact person and their address. It is Serializable, so it can be passed as the
 * "LINKMAN" extra.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 联系人信息
 */
public class LinkmanInfo implements Serializable {
	private String userID;
	private String name;
	private String mobile;
	/**
	 * AddressInfo is Serializable too, which lets this nested field go along when the contact is
	 * serialized.
	 */
	private AddressInfo addressInfo;
	private String companyName;

	public String getUserID() {
		return userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
