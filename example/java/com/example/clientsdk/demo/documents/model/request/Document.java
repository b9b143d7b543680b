package com.example.clientsdk.demo.documents.model.request;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJRequest;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Request entity of the Documents orchestration (generated from the metajson): one row of
 * DOCUMENT_Request_102. CONTENT holds the path of the file to upload; fieldId names the
 * attribute that holds the file, sent in the URL's fieldId path.
 */
public class Document extends Entity implements TJRequest {
	private Long __Id;
	private String DOCUMENT_ID;
	private String TITLE;
	private String CONTENT;
	private Boolean Is_Synced;
	private String SYNC_STATUS;
	private String fieldId;

	public Document() {
	}

	public Document(String documentId, String title, String content) {
		DOCUMENT_ID = documentId;
		TITLE = title;
		CONTENT = content;
	}

	public Long get__Id() {
		return __Id;
	}

	public String getDOCUMENT_ID() {
		return DOCUMENT_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public Boolean getIs_Synced() {
		return Is_Synced;
	}

	public String getSYNC_STATUS() {
		return SYNC_STATUS;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
}
