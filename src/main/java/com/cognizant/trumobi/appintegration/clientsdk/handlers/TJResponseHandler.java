package com.cognizant.trumobi.appintegration.clientsdk.handlers;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * <p>
 * Interface <code>TJResponseHandler</code> is an Inherited interface to {@code TJHandler}
 * which is inherited to handle response with error handling.
 * 
 * @see TJHandler
 * 
 */
public interface TJResponseHandler extends TJHandler {

	/**
	 * 
	 * <p>
	 * Used to handle success Response.
	 * <p>
	 * The success response is forwarded to calling class as result.
	 */
	public void onSuccess(Object result);

	/**
	 * 
	 * <p>
	 * Used to handle failure Response.
	 * <p>
	 * Error information is send as parameter.
	 * 
	 * @param entity
	 */
	public void onError(Entity entity);

}
