/*
 * Driver data with one getter. NiuDataParser reads its fields by reflection, so renaming a field
 * also renames the key sent to the server.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 司机信息；NiuDataParser.initData copies every field under its own name.
 */
public class DriverInfo implements Serializable {
	private String driverID;
	private String name;
	private String mobile;
	private String idNumber;
	private Integer gender;
	private Integer relationType;
	private String bankcardNumber;
	private String qualificationCerrificateNumber;
	private String drivingYears;
	private String desc;
	private String licensePhotoUrl;
	private String teamName;

	public String getTeamName() {
		return teamName;
	}
}
