/*
 * Callback that receives each notification as a single string.
 */
package com.cognizant.trumobi.appintegration.clientsdk.handlers;

public interface TJNotificationHandler {

	public void onNotificationReceived(String notification);

}
