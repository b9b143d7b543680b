/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

public abstract class TJEPSMiscObject {

}
