/*
 * Holds the signed-in user, parsed by Gson from the stored "userInfo" JSON.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 登录用户，由登录写入 SharedPreferences "session"
 */
public class UserInfo {
	private String userID;
	private String userName;
	private CompanyInfo companyInfo;

	/**
	 * NiuAsyncHttp puts this into every request head.
	 */
	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}
}
