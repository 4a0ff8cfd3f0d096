/*
 * Pairs a company with its contact. It is parsed from "arrMemberInfo" and passed as an extra.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 会员（承运人、收发货单位）：公司与联系人
 */
public class MemberInfo implements Serializable {
	private CompanyInfo companyAbstractInfo;
	private LinkmanInfo linkmanInfo;

	public CompanyInfo getCompanyAbstractInfo() {
		return companyAbstractInfo;
	}

	public LinkmanInfo getLinkmanInfo() {
		return linkmanInfo;
	}
}
