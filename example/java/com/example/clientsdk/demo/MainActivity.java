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
import com.example.clientsdk.demo.notes.model.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * The example's one Activity: initialises the SDK from the app's resources, logs the example's
 * user in, creates a note and reads it back, and prints what each SDK call returned. The example finishes the Activity when its last call has answered.
 */
public class MainActivity extends Activity {

	private static final String TAG = "ClientSDKExample";
	private static final String NOTE_ID = "example-note-1";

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

	/** The user is logged in: the example creates a note through the Notes orchestration. */
	protected void onLoggedIn() {
		new Notes("create").execute("CREATE", new Note(NOTE_ID, "Hello", "written by the example"));
	}

	/** The note is created: the example reads it back by its key. */
	protected void onCreated() {
		new Notes("read").execute("READ", new Note(NOTE_ID, null, null));
	}

	/**
	 * The Notes resource of the example's calls, printing each result. It keeps the name Notes: the
	 * SDK finds a resource's orchestration by its class's simple name.
	 */
	private class Notes extends com.example.clientsdk.demo.notes.Notes {
		private final String call;

		Notes(String call) {
			this.call = call;
		}

		@Override
		protected void onPostExecute(Object result) {
			report("Notes " + call, describe(result));
			if ("create".equals(call)) {
				onCreated();
			} else {
				finish();
			}
		}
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

	/** A note by its key and title, a list of results in brackets, an error by code and message. */
	protected static String describe(Object result) {
		if (result instanceof Note) {
			Note note = (Note) result;
			return "Note " + note.getNOTE_ID() + " \"" + note.getTITLE() + "\"" + (Boolean.TRUE.equals(note.getIs_Synced()) ? " (synced)" : "");
		} else if (result instanceof List) {
			List<String> described = new ArrayList<String>();
			for (Object item : (List<?>) result) {
				described.add(describe(item));
			}
			return described.toString();
		}
		return result instanceof Entity ? describe((Entity) result) : String.valueOf(result);
	}

	protected static String describe(Entity error) {
		if (error instanceof TJError) {
			return ((TJError) error).getErrorCode() + " \"" + ((TJError) error).getErrorMessage() + "\"";
		}
		return String.valueOf(error);
	}
}
