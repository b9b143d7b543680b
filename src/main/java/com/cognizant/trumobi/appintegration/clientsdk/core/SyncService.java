/*
 * Hosts an Android sync adapter and hands its binder to the system sync framework. When a sync
 * runs, onPerformSync first requires an SDK initialization progress value of at least 5 from
 * secured preferences. It then checks the configuration's cancel flag and optional cancel time
 * window. If nothing stops it, it runs SDK initialization, and only from that success callback
 * authenticates the account with its stored password. Only from the authentication success
 * callback does it start the sync task and record the account name in a status file. A failure at
 * any step is logged and ends the sync there, and one adapter instance is shared through a static
 * field.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;

/**
 * Android Service to set up a {@link SyncAdapterImpl} instance. It also handles
 * the binding from the system framework into the sync adapter when necessary.
 */
public class SyncService extends Service {
	/**
	 * Shared by all service instances and created on first bind, so every bind returns the binder
	 * of the same adapter.
	 */
	private static SyncAdapterImpl SyncAdapter = null;
	private static final String TAG = "SyncService";

	static class SyncAdapterImpl extends AbstractThreadedSyncAdapter {

		Context mContext = null;
		ClientSDKHelper clientSDKHelper = null;

		public SyncAdapterImpl(Context context) {
			// The true argument is autoInitialize, which lets the base class handle sync requests
			// that only ask the adapter to initialize.
			super(context, true);
			this.mContext = context;
			// Fetched once here and reused by authenticateUser for every sync this adapter runs.
			clientSDKHelper = ClientSDKHelper.getInstance(mContext);
		}

		@Override
		public void onPerformSync(Account account, Bundle extras,
				String authority, ContentProviderClient provider,
				SyncResult syncResult) {

			Log.i(TAG, "ClientSDK Auto Sync starts");

				// Defaults to 1 when nothing is stored, so a device that never recorded progress
				// skips the sync; a stored 4 returns here, while 5 or more continues.
				int progressPoint = SecuredPreferences.getInt("AndroidClientSDKInitializationProgressPoint", 1);
				if(progressPoint < 5){
					Log.e(TAG,"Auto Sync Cancelled since the SDK initialization is not complete!!");
					return;
				}

				/*
				 *  Sync is cancelled when the cancel flag is set, or when both the
				 *  cancel start and end times are set and the current time lies
				 *  between them. Otherwise the usual flow continues.
				 */
				if(ClientSdkConfiguration.getInstance().isCanceled()){
					Log.d(TAG, "Auto-Sync is canceled since CANCEL param is set to true","101","AUTO-SYNC");
					return;
				}else if(ClientSdkConfiguration.getInstance().getSyncCancelStartTime() !=  0 && ClientSdkConfiguration.getInstance().getSyncCancelEndTime() != 0){
					Log.d(TAG, "Auto-Sync is checked since Start and End param is set","101","AUTO-SYNC");
					// The window is checked against the current wall-clock time in epoch
					// milliseconds.
					if(checkSyncCancelTime(ClientSdkConfiguration.getInstance().getSyncCancelStartTime(),ClientSdkConfiguration.getInstance().getSyncCancelEndTime())){
						Log.d(TAG, "Auto-Sync is cancelled since Start and End param is set","101","AUTO-SYNC");
						return;
					}else{
						ClientSDKInitialization.AutomateSDKInitialization(mContext,new TJResponseHandler() {
							@Override
							public void onSuccess(Object responseObj) {
								try
								{
									Log.i(TAG, "SDK init Success");
									// Any exception from authenticateUser, such as an
									// SDKException, is caught and printed below, so the sync
									// simply ends.
									authenticateUser(account);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onError(Entity error) {
								// The cast expects the error entity to be a TJError, since its
								// code and message are read for the log.
								TJError initError = (TJError) error;
				Log.e(TAG, "Auto-Sync cancelled as the ClientSDK Initialization is failed.\n " + initError.getErrorCode()
										+ " - " + initError.getErrorMessage());
							}
						});
					}
				}else{
					// Same initialize-then-authenticate flow as the window branch, used when no
					// cancel window is configured.
					ClientSDKInitialization.AutomateSDKInitialization(mContext,new TJResponseHandler() {
						@Override
						public void onSuccess(Object responseObj) {
							try
							{
								Log.i(TAG, "SDK init Success");
								authenticateUser(account);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Entity error) {
							TJError initError = (TJError) error;
			Log.e(TAG, "Auto-Sync cancelled as the ClientSDK Initialization is failed.\n " + initError.getErrorCode()
									+ " - " + initError.getErrorMessage());
						}
					});
				}
		}

		/**
		 * Check whether the current time falls between the cancel start time and
		 * the cancel end time
		 * 
		 * @return true if the current time is within the interval, else false
		 */
		private boolean checkSyncCancelTime(long StartTime, long EndTime) {

			boolean isWithinSyncCancelTimeInterval = false;

			long currentTime = System.currentTimeMillis();
			Log.e(TAG, "currentTime: "+currentTime);
			Log.e(TAG, "StartTime: "+StartTime);
			Log.e(TAG, "EndTime: "+EndTime);

			// Both bounds are inclusive: with start 1000 and end 2000, a current time of 1000 or
			// 2000 gives true and 2001 gives false.
			if (currentTime >= StartTime && currentTime <= EndTime) {
				isWithinSyncCancelTimeInterval = true;
			} else {
				isWithinSyncCancelTimeInterval = false;
			}
			Log.e(TAG, "isWithinSyncCancelTimeInterval: "+isWithinSyncCancelTimeInterval);

			return isWithinSyncCancelTimeInterval;
		}

		final void authenticateUser(Account account) throws SDKException {

			// The password stored with the account and the account name become the credentials
			// sent to AuthenticateUser.
			String password = getPasswordForAccount(account);
			final String accountName = account.name;

			clientSDKHelper.AuthenticateUser(accountName, password, null,
					new TJResponseHandler() {

						@Override
						public void onSuccess(Object responseObj) {
							Log.i(TAG, "User Auth Success, proceeding with sync!");
							// The sync task is an inner AsyncTask of the SyncManager for this
							// context, started only after authentication succeeds.
							SyncManager.getInstance(mContext).new SyncAsAsyncTask().execute();
							SecurityUtil.writeFileToAppfolder("SYNC Status.txt", accountName + "\n", true);

						}

						@Override
						public void onError(Entity error) {
							TJError authError = (TJError) error;
			Log.e(TAG, "Auto-Sync cancelled as the User Authentication is failed.\n " + authError.getErrorCode()
									+ " - " + authError.getErrorMessage());
						}
					});
		}

		private String getPasswordForAccount(Account account)
				throws SDKException {

			AccountManager accountManager = AccountManager.get(mContext);
			// AccountManager returns null when the account has no stored password, and that null
			// is passed on unchanged.
			return accountManager.getPassword(account);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		// The system binds to this service to reach the adapter, so the adapter's binder is
		// returned instead of one of the service's own.
		return getSyncAdapter().getSyncAdapterBinder();
	}

	private SyncAdapterImpl getSyncAdapter() {
		// Created lazily with the service as its context, and kept in the static field for later
		// binds.
		if (SyncAdapter == null)
			SyncAdapter = new SyncAdapterImpl(this);
		return SyncAdapter;
	}

}
