/*
 * Carries a single drivingType string, set through the constructor or the setter and shown by
 * toString; it has no no-argument constructor.
 */
package com.zennomex.baselibrary.dto;

public class DrivingLicenseInfo extends Response {
	private String drivingType;
	public DrivingLicenseInfo(String drivingType) {
		this.drivingType = drivingType;
	}

	public String getDrivingType() {
		return drivingType;
	}

	public void setDrivingType(String drivingType) {
		this.drivingType = drivingType;
	}

	@Override
	public String toString() {
		return "DrivingLicenseInfo{" +
				"drivingType='" + drivingType + '\'' +
				'}';
	}
}
