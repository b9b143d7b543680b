/*
 * Plain bean with a getter and setter for each value of a sync statistics row: which orchestration
 * and table it concerns, how many records wait to sync, the action, its status and message, and
 * the job date.
 */
package com.cognizant.trumobi.appintegration.clientsdk.analytics;

/**
 * One row of sync statistics as handed to the app by ClientSDKHelper.getSyncMetrics.
 */
public class SyncMetrics {

	private Long id;
	private String orchName;
	/**
	 * Boxed, so a count that was never set reads as null rather than 0.
	 */
	private Long recordsToSync;
	private String tableName;
	private String actionType;
	private String message;
	private String status;
	/**
	 * Kept as text; this class imposes no date format.
	 */
	private String jobDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrchName() {
		return orchName;
	}

	public void setOrchName(String orchName) {
		this.orchName = orchName;
	}

	public Long getRecordsToSync() {
		return recordsToSync;
	}

	public void setRecordsToSync(Long recordsToSync) {
		this.recordsToSync = recordsToSync;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getJobDate() {
		return jobDate;
	}

	public void setJobDate(String jobDate) {
		this.jobDate = jobDate;
	}

}
