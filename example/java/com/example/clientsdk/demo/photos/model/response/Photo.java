package com.example.clientsdk.demo.photos.model.response;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResponse;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Response entity of the Photos orchestration (generated from the metajson): one row of
 * PHOTO_Response_105. Its fields are public: the SDK reads them by reflection.
 */
public class Photo extends Entity implements TJResponse {
	public Long __Id;
	public String PHOTO_ID;
	public String TITLE;
	public Long RESP_HEADER_ID;

	public String getPHOTO_ID() {
		return PHOTO_ID;
	}

	public String getTITLE() {
		return TITLE;
	}
}
