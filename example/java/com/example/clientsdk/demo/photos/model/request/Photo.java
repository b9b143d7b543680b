package com.example.clientsdk.demo.photos.model.request;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJRequest;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Request entity of the Photos orchestration (generated from the metajson): one row of
 * PHOTO_Request_105; without a PHOTO_ID it asks for all photos. Its fields are public: the SDK
 * reads them by reflection without making fields accessible.
 */
public class Photo extends Entity implements TJRequest {
	public Long __Id;
	public String PHOTO_ID;
	public Boolean Is_Synced;
	public String SYNC_STATUS;
}
