/*
 * Only __Id and NAME have TaggedDao properties, and all three lists lack one.
 */
package com.example.clientsdk.orm.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

import java.util.List;

/**
 * A test entity with lists: values kept one row each in Tag's table ("_sdk"), and a list of plain
 * values that no table holds.
 */
public class Tagged extends Entity {
	public Long __Id;
	public String NAME;
	public List<String> tags;
	public List<Tag> tags_sdk;
	public List<Long> scores;
}
