package com.cognizant.trumobi.appintegration.clientsdk.handlers;

/**
 * <p>Interface <code>TJHandler</code> is the common parent of the SDK's
 * response and progress handlers.
 *
 */
public interface TJHandler {

}
