package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Entity for the RESPONSE_HEADER table: the headers of one response as "name|--|value" pairs
 * joined by "|++|".
 */
public class ResponseHeader extends Entity {

	private Long Id;
	private String headerText;

	public ResponseHeader() {
		super();
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

}
