/*
 * Describes one selective sync request: a sync id, a force flag and which operation to run, out of
 * create, update and delete.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public  class SelectiveSync extends Entity{
	
	private String syncID;
	private boolean force;
	/**
	 * Defaults to CREATE; the no-argument constructor keeps that default, while the three-argument
	 * one replaces it with whatever is passed, null included.
	 */
	private Operation operation = Operation.CREATE;
	
	public static enum Operation{
		
		CREATE("CREATE"),
		UPDATE("UPDATE"),
		DELETE("DELETE");
		
		private String oprnName;

		 
	    Operation(String name) {
			this.oprnName = name;
		}
		/**
		 * Returns the same text as toString, which matches the constant's own name, for example
		 * "UPDATE".
		 */
		public String getNetworkName(){
			return oprnName;
		}
		
		@Override
		public String toString() {
			return oprnName;
		}
	}
	
	public String getSyncID() {
		return syncID;
	}
	public void setSyncID(String syncID) {
		this.syncID = syncID;
	}
	
	public boolean isForce() {
		return force;
	}
	public void setForce(boolean force) {
		this.force = force;
	}
	
	public Operation getOperation() {
		return operation;
	}
	public void setOperation(Operation operation) {
		this.operation = operation;
	}
	
	
	public SelectiveSync() {
		super(); 
	}
	public SelectiveSync(String syncID, boolean force,Operation operation) {
		super();
		this.syncID = syncID;
		this.force = force;
		this.operation = operation;
	}
	

}
