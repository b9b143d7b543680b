/*
 * Holds one asynchronous transaction record: a Long id and eight String values for epsName,
 * request table, record count, job id, client transaction and group ids, status and job date. Only
 * the id is numeric; the count and date are text, so any parsing is left to callers.
 * AsyncTransactionDao maps the nine fields, in constructor order, to columns of the same names.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class AsyncTransaction extends Entity{
	
	private Long id;
	private String epsName;
	private String requestTable;
	/**
	 * Stored as a String, so a value such as "25" must be parsed before any arithmetic, and a
	 * non-numeric string is not rejected here.
	 */
	private String noOfRecords;
	private String jobId;
	private String clientTransactionId;
	private String clientTransactionGroupId;
	private String status;
	private String jobDate;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getEpsName() {
		return epsName;
	}
	public void setEpsName(String epsName) {
		this.epsName = epsName;
	}
	public String getRequestTable() {
		return requestTable;
	}
	public void setRequestTable(String requestTable) {
		this.requestTable = requestTable;
	}
	public String getNoOfRecords() {
		return noOfRecords;
	}
	public void setNoOfRecords(String noOfRecords) {
		this.noOfRecords = noOfRecords;
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getClientTransactionId() {
		return clientTransactionId;
	}
	public void setClientTransactionId(String clientTransactionId) {
		this.clientTransactionId = clientTransactionId;
	}
	public String getClientTransactionGroupId() {
		return clientTransactionGroupId;
	}
	public void setClientTransactionGroupId(String clientTransactionGroupId) {
		this.clientTransactionGroupId = clientTransactionGroupId;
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
	
	
	/**
	 * Arguments follow the order of AsyncTransactionDao.Properties, from position 0 for id through
	 * 8 for jobDate.
	 */
	public AsyncTransaction(Long id, String epsName, String requestTable,
			String noOfRecords, String jobId, String clientTransactionId,
			String clientTransactionGroupId, String status, String jobDate) {
		super();
		this.id = id;
		this.epsName = epsName;
		this.requestTable = requestTable;
		this.noOfRecords = noOfRecords;
		this.jobId = jobId;
		this.clientTransactionId = clientTransactionId;
		this.clientTransactionGroupId = clientTransactionGroupId;
		this.status = status;
		this.jobDate = jobDate;
	}
	
	/**
	 * The no-argument constructor leaves all nine fields null.
	 */
	public AsyncTransaction() {
		
	}
	
	
}
