/*
 * Adds to TJError a success flag and a status text for a sync run, both plain bean fields.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

/**
 * Result of a sync run handed to the sync response handler: success flag, status text and, on
 * failure, the error code and message.
 */
public class TJSyncResponse extends TJError {

	/**
	 * false until it is set, so a response that was never marked successful reads as failed.
	 */
	private boolean syncSuccess;

	private String syncStatus;

	public TJSyncResponse() {
		super();
	}

	public boolean isSyncSuccess() {
		return syncSuccess;
	}

	public void setSyncSuccess(boolean syncSuccess) {
		this.syncSuccess = syncSuccess;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

}
