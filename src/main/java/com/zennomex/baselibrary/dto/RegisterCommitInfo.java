/*
 * Gathers the values a caller commits for a registration: phone, personal details, driving type,
 * transport mode, a human-drive marker and a list of nested Servprov entries. It is a plain holder
 * with getters and setters, and unlike the other classes it neither extends Response nor
 * implements Serializable. Values, including the list, are stored as given with no checks.
 */
package com.zennomex.baselibrary.dto;

import java.util.List;

public class RegisterCommitInfo {
	private String phone;
	private String name;
	private String gender;
	private String idNumber;
	private String drivingType;
	private String transportModeGid;
	/**
	 * isHumanDrive is a String, not a boolean, and its accessors are named getIsHumanDrive and
	 * setIsHumanDrive.
	 */
	private String isHumanDrive;
	private List<Servprov> servprovList;

	public RegisterCommitInfo() {
	}

	/**
	 * Sets every field except transportModeGid, which stays null until setTransportModeGid is
	 * called.
	 */
	public RegisterCommitInfo(String phone, String name, String gender, String idNumber, String drivingType, String isHumanDrive, List<Servprov> servprovList) {
		this.phone = phone;
		this.name = name;
		this.gender = gender;
		this.idNumber = idNumber;
		this.drivingType = drivingType;
		this.isHumanDrive = isHumanDrive;
		this.servprovList = servprovList;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getDrivingType() {
		return drivingType;
	}

	public void setDrivingType(String drivingType) {
		this.drivingType = drivingType;
	}

	public String getTransportModeGid() {
		return transportModeGid;
	}

	public void setTransportModeGid(String transportModeGid) {
		this.transportModeGid = transportModeGid;
	}

	public String getIsHumanDrive() {
		return isHumanDrive;
	}

	public void setIsHumanDrive(String isHumanDrive) {
		this.isHumanDrive = isHumanDrive;
	}

	public List<Servprov> getServprovList() {
		return servprovList;
	}

	public void setServprovList(List<Servprov> servprovList) {
		this.servprovList = servprovList;
	}

	/**
	 * Entries of servprovList. All three fields are Strings, unlike the int ids in
	 * DataSubmitInfo.Servprov, so values move between the two only by conversion.
	 */
	public static class Servprov {
		private String id;
		private String name;
		private String businessUnitGid;

		public Servprov() {
		}

		public Servprov(String id, String name, String businessUnitGid) {
			this.id = id;
			this.name = name;
			this.businessUnitGid = businessUnitGid;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBusinessUnitGid() {
			return businessUnitGid;
		}

		public void setBusinessUnitGid(String businessUnitGid) {
			this.businessUnitGid = businessUnitGid;
		}
	}
}
