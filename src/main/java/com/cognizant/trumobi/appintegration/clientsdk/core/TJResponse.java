package com.cognizant.trumobi.appintegration.clientsdk.core;

/**
 * 
 * @hide
 * 
 */
/**
 * 
 * The TJResponse interface lays constraints on the structure of objects which
 * recieved as response.
 * 
 */

public interface TJResponse {

}
