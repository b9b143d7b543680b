package com.cognizant.trumobi.appintegration.clientsdk.exception;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

/**
 * An error entity, not a Throwable. The getters fall back to code and msg only when the set values
 * are null.
 */
public class TJError extends Entity {

	private String errorCode;

	private String code;

	private String errorMessage;

	private String msg;

	/**
	 * Uses org.json's JSONObject, while ProxyObject.message uses Gson's JsonObject. The two types
	 * are not interchangeable.
	 */
	private JSONObject jsonObj;

	private Long __Id;

	/**
	 * @return the __Id
	 */
	public Long get__Id() {
		return __Id;
	}

	/**
	 * @param __Id
	 *            the __Id to set
	 */
	public void set__Id(Long __Id) {
		this.__Id = __Id;
	}

	/**
	 * @return the jsonObj
	 */
	public JSONObject getJsonObj() {
		return jsonObj;
	}

	/**
	 * @param jsonObj
	 *            the jsonObj to set
	 */
	public void setJsonObj(JSONObject jsonObj) {
		this.jsonObj = jsonObj;
	}

	private List<ProxyObject> proxy_object;

	public TJError() {

	}

	public TJError(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		if (errorCode == null) {
			return code;
		} else {
			return errorCode;
		}

	}

	@Override
	public String toString() {
		// Built from the getters, so a missing code or message prints as "null".
		return "TJError [Error Code = " + getErrorCode() + ", Error Content = " + getErrorMessage() + "]";

	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		if (errorMessage == null) {
			return msg;
		} else {
			return errorMessage;
		}
	}

	/**
	 * @param errorMessage
	 *            the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return the proxy_object
	 */
	public List<ProxyObject> getProxy_object() {
		return proxy_object;
	}

	/**
	 * @param proxy_object
	 *            the proxy_object to set
	 */
	public void setProxy_object(List<ProxyObject> proxy_object) {
		this.proxy_object = proxy_object;
	}

	/**
	 * An inner class, not a static one. Creating a ProxyObject needs an enclosing TJError
	 * instance, e.g. error.new ProxyObject().
	 */
	public class ProxyObject extends Entity {
		int httpStatusCode;
		String serviceIdentifier = null;
		JsonObject message = null;

		/**
		 * @return the httpStatusCode
		 */
		public int getHttpStatusCode() {
			return httpStatusCode;
		}

		/**
		 * @param httpStatusCode
		 *            the httpStatusCode to set
		 */
		public void setHttpStatusCode(int httpStatusCode) {
			// Each call also echoes the value to standard output.
			System.out.println("httpStatusCode : " + httpStatusCode);
			this.httpStatusCode = httpStatusCode;
		}

		/**
		 * @return the serviceIdentifier
		 */
		public String getServiceIdentifier() {
			return serviceIdentifier;
		}

		/**
		 * @param serviceIdentifier
		 *            the serviceIdentifier to set
		 */
		public void setServiceIdentifier(String serviceIdentifier) {
			this.serviceIdentifier = serviceIdentifier;
		}

		/**
		 * @return the message
		 */
		public JsonObject getMessage() {
			return message;
		}

		/**
		 * @param message
		 *            the message to set
		 */
		public void setMessage(JsonObject message) {
			this.message = message;
		}

		@Override
		public String toString() {
			return "ProxyObject [httpStatusCode=" + httpStatusCode + ", serviceIdentifier=" + serviceIdentifier + ", message=" + message + "]";
		}

	}

}
