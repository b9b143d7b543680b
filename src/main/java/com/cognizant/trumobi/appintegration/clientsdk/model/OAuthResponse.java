/*
 * Holds one public raw List, TriggerEntity1, with no accessors and no element type.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

import java.util.List;

public class OAuthResponse extends Entity {
	public List TriggerEntity1;
}
