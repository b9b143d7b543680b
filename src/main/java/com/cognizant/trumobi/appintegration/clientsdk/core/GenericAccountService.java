/*
 * Gives Android's account framework an authenticator, so that the SDK can own accounts of its own
 * type. onCreate builds the Authenticator once, and onBind hands its binder to the system, which
 * then calls the authenticator's methods. Only adding an account and checking features return
 * answers. Editing properties and all token and credential updates throw
 * UnsupportedOperationException.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cognizant.trumobi.security.SecuredPreferences;

/**
 * Android Service holding the authenticator for the SDK's sync accounts, the ones
 * {@link SyncService} syncs. The framework binds to it through the account authenticator intent.
 */
public class GenericAccountService extends Service {

	/**
	 * The type of every SDK account. It must match android:accountType in the SDK's
	 * xml/authenticator and xml/syncadapter resources.
	 */
	public static final String ACCOUNT_TYPE = "com.cognizant.trumobi.appintegration.clientsdk";

	/**
	 * Created in onCreate, which the system runs before onBind, so onBind does not see null.
	 */
	private Authenticator mAuthenticator;

	/**
	 * Gives the SDK account for a user name. The account need not exist on the device yet.
	 */
	public static Account GetAccount(String accountName) {
		// Only builds the Account value; nothing is registered with AccountManager here.
		return new Account(accountName, ACCOUNT_TYPE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAuthenticator = new Authenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mAuthenticator.getIBinder();
	}

	/**
	 * Accounts are added by signing in through the app's login activity. The SDK keeps the password
	 * in the account and uses no auth tokens.
	 */
	static class Authenticator extends AbstractAccountAuthenticator {

		/**
		 * The service itself, used both to read the preferences and to address the login activity.
		 */
		Context mContext = null;

		public Authenticator(Context context) {
			super(context);
			this.mContext = context;
		}

		@Override
		public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Answers with an intent for the login activity the app configured (stored as
		 * "LoginActivity"), or with an error when there is none. The preferences are read with this
		 * service's own context, since the settings screen can bind it before the SDK has one.
		 */
		@Override
		public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
				String authTokenType, String[] requiredFeatures, Bundle options) {
			Bundle result = new Bundle();
			String loginActivity = new SecuredPreferences(mContext).getString("LoginActivity", null);
			// With no activity configured, the framework gets an error bundle instead of an
			// intent, so adding an account fails with ERROR_CODE_UNSUPPORTED_OPERATION rather than
			// launching anything.
			if (loginActivity == null) {
				result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
				result.putString(AccountManager.KEY_ERROR_MESSAGE, "No login activity configured, cannot add accounts");
				return result;
			}
			Intent intent = new Intent();
			// The class name is resolved in this service's own package, so the login activity must
			// belong to the same app.
			intent.setClassName(mContext, loginActivity);
			intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
			// Passing the response on lets the login activity report the new account back to
			// AccountManager when it finishes.
			intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
			result.putParcelable(AccountManager.KEY_INTENT, intent);
			return result;
		}

		@Override
		public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
			return null;
		}

		@Override
		public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
				String authTokenType, Bundle options) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getAuthTokenLabel(String authTokenType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
				String authTokenType, Bundle options) {
			throw new UnsupportedOperationException();
		}

		/**
		 * SDK accounts have no features, so any asked for are missing.
		 */
		@Override
		public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
			Bundle result = new Bundle();
			// True only for a null or empty list. For example, [] gives true and ["x"] gives
			// false.
			result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
			return result;
		}
	}
}
