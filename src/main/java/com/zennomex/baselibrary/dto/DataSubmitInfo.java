/*
 * Holds the fields of one submission record: audit data, personal details, ID card and driving
 * licence image ids, log ids, paths and flags, plus a list of nested Servprov entries. Every field
 * has a plain getter and setter, and nothing validates, converts or copies values, so whatever a
 * caller or deserializer stores comes back unchanged. The class implements Serializable, as does
 * the nested Servprov, so an instance and its list can go through Java serialization. No call
 * order is required: unset int fields read as 0, and unset String or List fields read as null.
 */
package com.zennomex.baselibrary.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Extends Response, so an instance can be passed wherever a Response is expected; all of its own
 * state is in the fields below.
 */
public class DataSubmitInfo extends Response implements Serializable {
	/**
	 * Audit dates are Strings stored without parsing, so their format and time zone are whatever
	 * the sender used.
	 */
	private String creationDate;
	private int createdBy;
	private String lastUpdateDate;
	private int lastUpdatedBy;
	private int objectVersionNumber;
	/**
	 * The underscore carries into the accessor names set_token and get_token, here and in
	 * Servprov.
	 */
	private String _token;
	/**
	 * Primitive int, so an id that was never set reads as 0 and cannot be told apart from a real
	 * 0; the same holds for every int field here.
	 */
	private int id;
	private String xid;
	private String name;
	private String gender;
	private String idNumber;
	/**
	 * Each ID card side has an int file id, a String log id and a String OCR flag.
	 */
	private int idCardFrontFileId;
	private String idCardFrontLogId;
	/**
	 * Flags in this class are Strings rather than booleans, so readers compare text, and a null
	 * flag means it was never set.
	 */
	private String idCardFrontOcrFlag;
	private int idCardBackFileId;
	private String idCardBackLogId;
	private String idCardBackOcrFlag;
	/**
	 * Driving licence flags are named without the Ocr part that the ID card flags use, so code
	 * that maps them by name must use these exact names.
	 */
	private int drivingLicenceFrontFileId;
	private String drivingLicenceFrontLogId;
	private String drivingLicenceFrontFlag;
	private String drivingLicenceBackFlag;
	private int drivingLicenceBackFileId;
	private String drivingType;
	private String transportModeGid;
	private String transportModeName;
	private String faceRegisteredFlag;
	private String enableFlag;
	/**
	 * Null until set; it holds DataSubmitInfo.Servprov entries, not RegisterCommitInfo.Servprov.
	 */
	private List<Servprov> servprovList;
	/**
	 * File paths are kept separate from the numeric file ids, and nothing here keeps a path in
	 * step with its id.
	 */
	private String idCardFrontFilePath;
	private String idCardBackFilePath;
	private String drivingLicenceFrontFilePath;
	private String drivingLicenceBackFilePath;
	private String registeredSuccessFlag;





	/**
	 * Serializable so that a DataSubmitInfo holding these in servprovList can be serialized, since
	 * Java serialization throws NotSerializableException on any element that is not. Its ids are
	 * ints, unlike the String ids of RegisterCommitInfo.Servprov.
	 */
	public static class Servprov implements Serializable {
		private String creationDate;
		private int createdBy;
		private String lastUpdateDate;
		private int lastUpdatedBy;
		private int objectVersionNumber;
		private String _token;
		private int id;
		/**
		 * tenantId, headId and servprovGid are ints that read 0 when absent.
		 */
		private int tenantId;
		private int headId;
		private int servprovGid;
		private String servprovName;

		public void setCreationDate(String creationDate) {
			this.creationDate = creationDate;
		}
		public String getCreationDate() {
			return creationDate;
		}

		public void setCreatedBy(int createdBy) {
			this.createdBy = createdBy;
		}
		public int getCreatedBy() {
			return createdBy;
		}

		public void setLastUpdateDate(String lastUpdateDate) {
			this.lastUpdateDate = lastUpdateDate;
		}
		public String getLastUpdateDate() {
			return lastUpdateDate;
		}

		public void setLastUpdatedBy(int lastUpdatedBy) {
			this.lastUpdatedBy = lastUpdatedBy;
		}
		public int getLastUpdatedBy() {
			return lastUpdatedBy;
		}

		public void setObjectVersionNumber(int objectVersionNumber) {
			this.objectVersionNumber = objectVersionNumber;
		}
		public int getObjectVersionNumber() {
			return objectVersionNumber;
		}

		/**
		 * As in the outer class, the accessor keeps the underscore from the field name.
		 */
		public void set_token(String _token) {
			this._token = _token;
		}
		public String get_token() {
			return _token;
		}

		public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return id;
		}

		public void setTenantId(int tenantId) {
			this.tenantId = tenantId;
		}
		public int getTenantId() {
			return tenantId;
		}

		public void setHeadId(int headId) {
			this.headId = headId;
		}
		public int getHeadId() {
			return headId;
		}

		public void setServprovGid(int servprovGid) {
			this.servprovGid = servprovGid;
		}
		public int getServprovGid() {
			return servprovGid;
		}

		public void setServprovName(String servprovName) {
			this.servprovName = servprovName;
		}
		public String getServprovName() {
			return servprovName;
		}

	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	public String getCreationDate() {
		return creationDate;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}
	public int getCreatedBy() {
		return createdBy;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdatedBy(int lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	public int getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setObjectVersionNumber(int objectVersionNumber) {
		this.objectVersionNumber = objectVersionNumber;
	}
	public int getObjectVersionNumber() {
		return objectVersionNumber;
	}

	public void set_token(String _token) {
		this._token = _token;
	}
	public String get_token() {
		return _token;
	}

	/**
	 * Accepts any int, including 0 and negatives, with no check.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}
	public String getXid() {
		return xid;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getGender() {
		return gender;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getIdNumber() {
		return idNumber;
	}

	public void setIdCardFrontFileId(int idCardFrontFileId) {
		this.idCardFrontFileId = idCardFrontFileId;
	}
	public int getIdCardFrontFileId() {
		return idCardFrontFileId;
	}

	public void setIdCardFrontLogId(String idCardFrontLogId) {
		this.idCardFrontLogId = idCardFrontLogId;
	}
	public String getIdCardFrontLogId() {
		return idCardFrontLogId;
	}

	public void setIdCardFrontOcrFlag(String idCardFrontOcrFlag) {
		this.idCardFrontOcrFlag = idCardFrontOcrFlag;
	}
	public String getIdCardFrontOcrFlag() {
		return idCardFrontOcrFlag;
	}

	public void setIdCardBackFileId(int idCardBackFileId) {
		this.idCardBackFileId = idCardBackFileId;
	}
	public int getIdCardBackFileId() {
		return idCardBackFileId;
	}

	public void setIdCardBackLogId(String idCardBackLogId) {
		this.idCardBackLogId = idCardBackLogId;
	}
	public String getIdCardBackLogId() {
		return idCardBackLogId;
	}

	public void setIdCardBackOcrFlag(String idCardBackOcrFlag) {
		this.idCardBackOcrFlag = idCardBackOcrFlag;
	}
	public String getIdCardBackOcrFlag() {
		return idCardBackOcrFlag;
	}

	public void setDrivingLicenceFrontFileId(int drivingLicenceFrontFileId) {
		this.drivingLicenceFrontFileId = drivingLicenceFrontFileId;
	}
	public int getDrivingLicenceFrontFileId() {
		return drivingLicenceFrontFileId;
	}

	public void setDrivingLicenceFrontLogId(String drivingLicenceFrontLogId) {
		this.drivingLicenceFrontLogId = drivingLicenceFrontLogId;
	}
	public String getDrivingLicenceFrontLogId() {
		return drivingLicenceFrontLogId;
	}

	public void setDrivingLicenceFrontFlag(String drivingLicenceFrontFlag) {
		this.drivingLicenceFrontFlag = drivingLicenceFrontFlag;
	}

	public String getDrivingLicenceFrontFlag() {
		return drivingLicenceFrontFlag;
	}

	public void setDrivingLicenceBackFlag(String drivingLicenceBackFlag) {
		this.drivingLicenceBackFlag = drivingLicenceBackFlag;
	}

	public String getDrivingLicenceBackFlag() {
		return drivingLicenceBackFlag;
	}

	public void setDrivingLicenceBackFileId(int drivingLicenceBackFileId) {
		this.drivingLicenceBackFileId = drivingLicenceBackFileId;
	}
	public int getDrivingLicenceBackFileId() {
		return drivingLicenceBackFileId;
	}

	public void setDrivingType(String drivingType) {
		this.drivingType = drivingType;
	}
	public String getDrivingType() {
		return drivingType;
	}

	public void setTransportModeGid(String transportModeGid) {
		this.transportModeGid = transportModeGid;
	}
	public String getTransportModeGid() {
		return transportModeGid;
	}

	public void setTransportModeName(String transportModeName) {
		this.transportModeName = transportModeName;
	}
	public String getTransportModeName() {
		return transportModeName;
	}

	/**
	 * Any string is accepted, and no set of allowed flag values is enforced.
	 */
	public void setFaceRegisteredFlag(String faceRegisteredFlag) {
		this.faceRegisteredFlag = faceRegisteredFlag;
	}
	public String getFaceRegisteredFlag() {
		return faceRegisteredFlag;
	}

	public void setEnableFlag(String enableFlag) {
		this.enableFlag = enableFlag;
	}
	public String getEnableFlag() {
		return enableFlag;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show here;
	 * null is accepted.
	 */
	public void setServprovList(List<Servprov> servprovList) {
		this.servprovList = servprovList;
	}
	/**
	 * Returns the stored reference, so edits made through it change this object's list.
	 */
	public List<Servprov> getServprovList() {
		return servprovList;
	}

	public void setIdCardFrontFilePath(String idCardFrontFilePath) {
		this.idCardFrontFilePath = idCardFrontFilePath;
	}

	public String getIdCardFrontFilePath() {
		return idCardFrontFilePath;
	}

	public void setIdCardBackFilePath(String idCardBackFilePath) {
		this.idCardBackFilePath = idCardBackFilePath;
	}

	public String getIdCardBackFilePath() {
		return idCardBackFilePath;
	}

	public void setDrivingLicenceFrontFilePath(String drivingLicenceFrontFilePath) {
		this.drivingLicenceFrontFilePath = drivingLicenceFrontFilePath;
	}

	public String getDrivingLicenceFrontFilePath() {
		return drivingLicenceFrontFilePath;
	}

	public void setDrivingLicenceBackFilePath(String drivingLicenceBackFilePath) {
		this.drivingLicenceBackFilePath = drivingLicenceBackFilePath;
	}

	public String getDrivingLicenceBackFilePath() {
		return drivingLicenceBackFilePath;
	}

	/**
	 * Stored as given; nothing here ties it to faceRegisteredFlag or the other flags.
	 */
	public void setRegisteredSuccessFlag(String registeredSuccessFlag) {
		this.registeredSuccessFlag = registeredSuccessFlag;
	}

	public String getRegisteredSuccessFlag() {
		return registeredSuccessFlag;
	}
}
