/*
 * Sync callbacks keyed by operation name: the pre and post hooks each take an entity and return
 * one, and two hooks report failures as TJError.
 */
package com.cognizant.trumobi.appintegration.clientsdk.handlers;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;

public interface TJSyncHandler {

	public Entity onSyncPreExcecute(String operationName, Entity entity);
	public Entity onSyncPostExcecute(String operationName, Entity entity);
	public void onSyncException(String operationName, TJError error);
	public void onSyncBulkException(String operationName, TJError error);
	
}
