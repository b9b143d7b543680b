package com.example.clientsdk.demo.documents.model.response;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResponse;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Response entity of the Documents orchestration (generated from the metajson): one row of
 * DOCUMENT_Response_102. status answers an upload; CONTENT holds the path of a downloaded file.
 */
public class Document extends Entity implements TJResponse {
	private Long __Id;
	private String DOCUMENT_ID;
	private String status;
	private String CONTENT;
	private Long RESP_HEADER_ID;

	public Long get__Id() {
		return __Id;
	}

	public String getDOCUMENT_ID() {
		return DOCUMENT_ID;
	}

	public String getStatus() {
		return status;
	}

	public String getCONTENT() {
		return CONTENT;
	}
}
