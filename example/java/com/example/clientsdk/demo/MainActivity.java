package com.example.clientsdk.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;

/**
 * The example's one Activity: initialises the SDK from the app's resources and prints what each
 * SDK call returned. The example finishes the Activity when its last call has answered.
 */
public class MainActivity extends Activity {

	private static final String TAG = "ClientSDKExample";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ClientSDKHelper.getInstance(this).initializeSDK(new ProgressDialog(this), new TJResponseHandler() {
			@Override
			public void onSuccess(Object result) {
				report("initializeSDK", "onSuccess: " + result);
				onInitialized();
			}

			@Override
			public void onError(Entity error) {
				report("initializeSDK", "onError: " + describe(error));
				finish();
			}
		});
	}

	/**
	 * The SDK is initialised: the example's next calls (log in, then create and read a record)
	 * start here; with none yet, the example is done.
	 */
	protected void onInitialized() {
		finish();
	}

	/** Prints one SDK call's outcome. */
	protected void report(String call, String outcome) {
		String line = call + " -> " + outcome;
		Log.i(TAG, line);
		System.out.println("[example] " + line);
	}

	protected static String describe(Entity error) {
		if (error instanceof TJError) {
			return ((TJError) error).getErrorCode() + " \"" + ((TJError) error).getErrorMessage() + "\"";
		}
		return String.valueOf(error);
	}
}
