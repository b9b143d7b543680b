/*
 * One reply shape shared by several server calls. Each call fills one of the four lists, and each
 * list entry wraps a Result with a message and a code; the mapping-flag call also adds a Flag.
 * Callers read the list that belongs to the call they made, and Gson leaves the lists absent from
 * the reply null.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

import java.util.List;

/**
 * Reply of the device registration, re-mapping, mapping-flag and CSRF token calls. Gson fills it
 * by field name; status is set afterwards from the response status header.
 */
public class AutoEPSResponse extends Entity {

	private String status;
	/**
	 * The field names must match the JSON keys exactly, so renaming one of these fields breaks the
	 * mapping.
	 */
	private List<DeviceRegistration_CREATE> DeviceRegistration_CREATE;
	private List<DeviceReMapping_CREATE> DeviceReMapping_CREATE;
	private List<DeviceMapFlagDetails_READ> DeviceMapFlagDetails_READ;
	private List<LocalDBUser_CREATE> LocalDBUser_CREATE;

	public AutoEPSResponse() {
		super();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<DeviceRegistration_CREATE> getDeviceRegistration_CREATE() {
		return DeviceRegistration_CREATE;
	}

	public List<DeviceReMapping_CREATE> getDeviceReMapping_CREATE() {
		return DeviceReMapping_CREATE;
	}

	public List<DeviceMapFlagDetails_READ> getDeviceMapFlagDetails_READ() {
		return DeviceMapFlagDetails_READ;
	}

	public List<LocalDBUser_CREATE> getLocalDBUser_CREATE() {
		return LocalDBUser_CREATE;
	}

	/** One entry of the device registration reply. */
	public static class DeviceRegistration_CREATE {
		private Result result;

		public Result getResult() {
			return result;
		}
	}

	/** One entry of the device re-mapping reply. */
	public static class DeviceReMapping_CREATE {
		private Result result;

		public Result getResult() {
			return result;
		}
	}

	/** One entry of the device mapping-flag reply. */
	public static class DeviceMapFlagDetails_READ {
		private Result result;

		public Result getResult() {
			return result;
		}
	}

	/** One entry of the CSRF token reply. */
	public static class LocalDBUser_CREATE {
		private Result result;

		public Result getResult() {
			return result;
		}
	}

	/** Message and code of a reply entry; flag is sent only by the mapping-flag call. */
	public static class Result {
		/**
		 * Gson fills these fields directly, so parsing needs no setters; setMsg lets a caller
		 * replace the message afterwards.
		 */
		private String msg;
		private String code;
		private Flag flag;

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getCode() {
			return code;
		}

		public Flag getFlag() {
			return flag;
		}
	}

	/** Whether the user is mapped to this device and to this app, as "true" or "false". */
	public static class Flag {
		/**
		 * Held as text, so compare it with "true" instead of reading a boolean.
		 */
		private String userDeviceMappingFlag;
		private String userAppMappingFlag;

		public String getUserDeviceMappingFlag() {
			return userDeviceMappingFlag;
		}

		public String getUserAppMappingFlag() {
			return userAppMappingFlag;
		}
	}

}
