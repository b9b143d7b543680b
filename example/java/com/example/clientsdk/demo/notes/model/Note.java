package com.example.clientsdk.demo.notes.model;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJROAClass;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Entity of the Notes orchestration (generated from the metajson): one row of NOTE_101. Notes is
 * RESTful, so the same class is its request and its response. Its fields are public: the SDK reads
 * the key column's value by reflection without making fields accessible.
 */
public class Note extends Entity implements TJROAClass {
	public Long __Id;
	public String NOTE_ID;
	public String TITLE;
	public String BODY;
	public Boolean Is_Synced;
	public String SYNC_STATUS;
	public Long RESP_HEADER_ID;
	public String TRANSACTION_ID;

	public Note() {
	}

	public Note(String noteId, String title, String body) {
		NOTE_ID = noteId;
		TITLE = title;
		BODY = body;
	}

	public Long get__Id() {
		return __Id;
	}

	public String getNOTE_ID() {
		return NOTE_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String title) {
		TITLE = title;
	}

	public String getBODY() {
		return BODY;
	}

	public Boolean getIs_Synced() {
		return Is_Synced;
	}

	public String getSYNC_STATUS() {
		return SYNC_STATUS;
	}
}
