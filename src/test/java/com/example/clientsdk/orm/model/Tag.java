/*
 * The fields match TagDao's three properties by name and order.
 */
package com.example.clientsdk.orm.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/** One value of Tagged's tags, a row of its own tied to the Tagged row by __foreignId. */
public class Tag extends Entity {
	public Long __Id;
	public Long __foreignId;
	public String tags;
}
