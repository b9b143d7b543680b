package com.cognizant.trumobi.appintegration.clientsdk.dao.async;

/**
 * Implement this to receive each AsyncOperation once it has completed.
 */
public interface AsyncOperationListener {
    /** Called when an asynchronous operation has completed. */
    void onAsyncOperationCompleted(AsyncOperation operation);
}
