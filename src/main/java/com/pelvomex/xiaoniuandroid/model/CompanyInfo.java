/*
 * Read-only company data, filled when JSON is parsed.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 公司信息
 */
public class CompanyInfo implements Serializable {
	private String companyID;
	private String companyName;

	public String getCompanyID() {
		return companyID;
	}

	public String getCompanyName() {
		return companyName;
	}
}
