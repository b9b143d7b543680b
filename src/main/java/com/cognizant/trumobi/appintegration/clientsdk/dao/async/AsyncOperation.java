package com.cognizant.trumobi.appintegration.clientsdk.dao.async;

/**
 * An operation on the database run asynchronously, handed to its AsyncOperationListener when it
 * has completed.
 */
public class AsyncOperation {
}
