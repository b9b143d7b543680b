package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Entity for the SYNCRUN table. Its columns are filled and read only by name, through the DAO and
 * Entity's attribute methods.
 */
public class SyncRun extends Entity {

	private Long id;
	private String sync_time;
	private String description;
	private String filters;
	private String status;
	private String force_restart;

	public SyncRun() {
		super();
	}

}
