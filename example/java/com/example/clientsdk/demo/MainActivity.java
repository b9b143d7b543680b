package com.example.clientsdk.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;

/**
 * The example's one Activity: initialises the SDK from the app's resources, logs the example's
 * user in and prints what each SDK call returned. The example finishes the Activity when its last call has answered.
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
	 * The SDK is initialised: the example logs its user in (user name and password from its
	 * settings); the example's next calls (create and read a record) follow a login.
	 */
	protected void onInitialized() {
		try {
			ClientSDKHelper.getInstance(this).AuthenticateUser(setting("example_user_name"), setting("example_user_password"),
					new ProgressDialog(this), new TJResponseHandler() {
						@Override
						public void onSuccess(Object result) {
							report("AuthenticateUser", "onSuccess: " + result);
							onLoggedIn();
						}

						@Override
						public void onError(Entity error) {
							report("AuthenticateUser", "onError: " + describe(error));
							finish();
						}
					});
		} catch (SDKException e) {
			report("AuthenticateUser", "threw " + e);
			finish();
		}
	}

	/** The user is logged in: with no further calls yet, the example is done. */
	protected void onLoggedIn() {
		finish();
	}

	private String setting(String name) {
		return getString(getResources().getIdentifier(name, "string", getPackageName()));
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
