package com.cognizant.trumobi.appintegration.clientsdk.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSdkConfiguration;
import com.cognizant.trumobi.appintegration.clientsdk.core.GenericAccountService;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;

import java.util.Locale;

/**
 * This class include all the methods which is used to update the account information and synchronize the device. 
 *
 */
public class SyncUtils {
	/**
	 * Shared across all callers and overwritten on every columnType call.
	 */
	static CLASSTYPE classType;

	/** Android log cat class Tag name */
	public final static String TAG = "SyncUtils";

	/**
	 * Every account set up or refreshed here syncs against the contacts provider authority.
	 */
	private static String CONTENT_AUTHORITY = "com.android.contacts";

	private static final String PREF_SETUP_COMPLETE = "setup_complete";

	/**
	 * This method will add the account to the device and set up periodic
	 * contact sync for it, using the sync frequency from the SDK
	 * configuration.
	 * 
	 * @param context
	 *            -the application context
	 * @param userEmail
	 *            -user name of the account
	 * @param password
	 *            -login password
	 * @throws SDKException
	 */
	public static void CreateSyncAccount(Context context, String userEmail, String password) throws SDKException {

		android.util.Log.i(TAG, "CreateSyncAccount");

		boolean newAccount = false;
		// The flag is read before the account is added, so it is written once even when the
		// account already exists.
		boolean setupComplete = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SETUP_COMPLETE,
				false);

		// Create account
		Account account = GenericAccountService.GetAccount(userEmail);
		AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		// addAccountExplicitly returns false for an existing account, so the syncable flag,
		// automatic sync and periodic schedule are set only for a newly added one. addPeriodicSync
		// takes its period in seconds.
		if (accountManager.addAccountExplicitly(account, password, null)) {
			android.util.Log.i(TAG, "CreateSyncAccount - Account added for - " + account);


			// Mark the account as syncable for the contacts authority
			ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);

			
			// Inform the system that this account supports sync
			ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);

			// Recommend a schedule for automatic synchronization. The system
			// may take into account other factors to decide the timing of a
			// transfer.
			ContentResolver.addPeriodicSync(account, CONTENT_AUTHORITY, new Bundle(), ClientSdkConfiguration.getInstance().getSyncFreqency());

			newAccount = true;
		}

		// Mark setup as complete when a new account was added or setup had
		// not been completed yet.
		if (newAccount || !setupComplete) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SETUP_COMPLETE, true).commit();
		}
	}

	/**
	 * Requests an immediate sync of the account's contacts.
	 * 
	 * @param accountName
	 *            -user name of the account
	 */
	public static void TriggerRefresh(String accountName) {
		android.util.Log.i(TAG, "TriggerRefresh");
		Bundle b = new Bundle();

		// Disable sync backoff and ignore sync preferences. In other words...perform sync NOW!
		b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

		// Run the sync ahead of other pending syncs.
		b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

		ContentResolver.requestSync(GenericAccountService.GetAccount(accountName), CONTENT_AUTHORITY, b);
	}

	/**
	 * Reads the boolean manifest meta-data "isDeviceMappingRequired". It gives true when the
	 * lookup throws, including when the package has no meta-data bundle, but false when the bundle
	 * exists and the key is absent.
	 */
	public static boolean isDeviceMappingRequired(Context ctx) {
		PackageManager pacMan = ctx.getPackageManager();
		String pacName = ctx.getPackageName();

		android.util.Log.i("SecureSDK", "the package name is..." + pacName);

		ApplicationInfo appInfo = null;
		try {
			appInfo = pacMan.getApplicationInfo(pacName, PackageManager.GET_META_DATA);
			boolean value = appInfo.metaData.getBoolean("isDeviceMappingRequired");
			System.out.println("value " + value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Names are upper-cased first, so "long", "Integer" and "int" all map to "INTEGER". LIST and
	 * NUMBER have no case and give null, and an unknown or null name is caught and also gives
	 * null.
	 */
	public static String columnType(String cName) {
		String columnType = null;
		try {
			classType = CLASSTYPE.valueOf(cName.toUpperCase(Locale.ENGLISH));
			switch (classType) {
			case STRING:
				columnType = "TEXT";
				break;
			case LONG:
			case INTEGER:
			case INT:
				columnType = "INTEGER";
				break;
			case BOOLEAN:
				columnType = "BOOLEAN";
				break;
			case BYTE:
				columnType = "BLOB";
				break;
			case DOUBLE:
				columnType = "DOUBLE";
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columnType;

	}

	/**
	 * A new constant must be upper-case to match, and needs a case in columnType, or it maps to
	 * null.
	 */
	public enum CLASSTYPE {
		STRING, LONG, BOOLEAN, INTEGER, BYTE, LIST, INT, NUMBER, DOUBLE;
	}
}
