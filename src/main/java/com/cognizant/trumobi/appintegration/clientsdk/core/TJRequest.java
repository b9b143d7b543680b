package com.cognizant.trumobi.appintegration.clientsdk.core;

/**
 * 
 * @hide
 * 
 */
/**
 * 
 * The TJRequest interface lays constraints on the structure of objects which
 * can be used as request parameters
 * 
 */

public interface TJRequest {

}
