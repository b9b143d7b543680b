/*
 * The fields run id, name, flag, the reverse of RowDao's declaration order.
 */
package com.example.clientsdk.orm.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/** A test entity whose DAO declares its properties out of ordinal order. */
public class Row extends Entity {
	public Long id;
	public String name;
	public Boolean flag;
}
