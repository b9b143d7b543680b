package com.cognizant.trumobi.appintegration.clientsdk.core;

/**
 * 
 * @hide
 * 
 */
/**
 * The TJROAClass interface can be used to implement request objects for
 * sending application types on the wire. It lays constraints on the structure
 * of objects which can be used as request parameters.
 * 
 * 
 * 
 */
public interface TJROAClass {

}
