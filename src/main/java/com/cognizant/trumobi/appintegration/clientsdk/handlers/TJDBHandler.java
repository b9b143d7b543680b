/*
 * Database callback: success gets the operation code and result, failure only the code.
 */
package com.cognizant.trumobi.appintegration.clientsdk.handlers;

public interface TJDBHandler {

	public void dbOperSuccess(int operation, Object result);

	public void dbOperFailure(int operation);

}
