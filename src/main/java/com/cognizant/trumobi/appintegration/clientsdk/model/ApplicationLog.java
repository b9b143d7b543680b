/*
 * Holds one application log record: a Long id plus six String values for level, creation date,
 * source, transaction id, category and message. Getters and setters use lower-case underscore
 * names while the backing fields are upper case. ApplicationLogDao's Properties list the same
 * seven values in constructor order.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class ApplicationLog extends Entity{
	
	private Long id;
	private String LOG_LEVEL;
	/**
	 * The creation date is kept as a String, so no date format is checked here.
	 */
	private String CREATED_DATE;
	private String SOURCE;
	private String TRANSACTION_ID;
	private String CATEGORY;
	private String MESSAGE;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getLog_level() {
		return LOG_LEVEL;
	}
	public void setLog_level(String log_level) {
		LOG_LEVEL = log_level;
	}
	public String getCreated_date() {
		return CREATED_DATE;
	}
	public void setCreated_date(String created_date) {
		CREATED_DATE = created_date;
	}
	public String getSource() {
		return SOURCE;
	}
	public void setSource(String source) {
		SOURCE = source;
	}
	public String getTransaction_id() {
		return TRANSACTION_ID;
	}
	public void setTransaction_id(String transaction_id) {
		TRANSACTION_ID = transaction_id;
	}
	public String getCategory() {
		return CATEGORY;
	}
	public void setCategory(String category) {
		CATEGORY = category;
	}
	public String getMessage() {
		return MESSAGE;
	}
	public void setMessage(String message) {
		MESSAGE = message;
	}
	public ApplicationLog(Long id, String log_level, String created_date,
			String source, String transaction_id, String category,
			String message) {
		super();
		this.id = id;
		LOG_LEVEL = log_level;
		CREATED_DATE = created_date;
		SOURCE = source;
		TRANSACTION_ID = transaction_id;
		CATEGORY = category;
		MESSAGE = message;
	}
	
	/**
	 * Leaves every field null so it can be filled through setters.
	 */
	public ApplicationLog() {
		
	}
	
}
