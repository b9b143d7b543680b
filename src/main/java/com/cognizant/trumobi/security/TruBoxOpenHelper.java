package com.cognizant.trumobi.security;

import android.content.Context;

import com.cognizant.trumobi.security.exceptions.TruBoxInvalidMethodCallException;
import com.cognizant.trumobi.security.exceptions.TruBoxInvalidPasswordInputException;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Opens an encrypted database by name, keyed through SecureSdk, and creates or upgrades its schema
 * to the given version, as SQLiteOpenHelper does.
 */
public abstract class TruBoxOpenHelper {

	private final Context mContext;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	/**
	 * Target schema version. With 0, a new database already matches and onCreate never runs.
	 */
	private final int mVersion;

	public TruBoxOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		mContext = context;
		mName = name;
		mFactory = factory;
		mVersion = version;
	}

	/** Called when the database is created. */
	public abstract void onCreate(TruBoxDatabase db);

	/** Called when the database is older than the version asked for. */
	public abstract void onUpgrade(TruBoxDatabase db, int oldVersion, int newVersion);

	/**
	 * Opens the database with the password mapped to keyName by SecureSdk.generateKeyValue.
	 */
	public TruBoxDatabase getTruboxDynamicWritableDatabase(Context context, String keyName)
			throws TruBoxInvalidMethodCallException, TruBoxInvalidPasswordInputException {
		// Bad input is refused before SecureSdk is asked.
		if (context == null || keyName == null || keyName.length() == 0) {
			throw new TruBoxInvalidPasswordInputException();
		}
		String password = SecureSdk.getInstance(context).getPassword(keyName, context);
		// A key name that yields no password is reported as an invalid method call, a different
		// failure from bad input.
		if (password == null) {
			throw new TruBoxInvalidMethodCallException();
		}
		return open(context, password);
	}

	/**
	 * Opens the database with the application's static key.
	 */
	public TruBoxDatabase getTruboxStaticWritableDatabase() {
		try {
			// Uses the context given at construction. The checked password-input exception is
			// rethrown as IllegalStateException, so callers handle no checked exception.
			return open(mContext, SecureSdk.getInstance(mContext).getStaticKey(TruBoxConstants.STATIC_DB_KEY, mContext));
		} catch (TruBoxInvalidPasswordInputException e) {
			throw new IllegalStateException(e);
		}
	}

	private TruBoxDatabase open(Context context, String password) {
		File file = context.getDatabasePath(mName);
		// Creates the databases directory if it is absent; the result is ignored, so an existing
		// directory is fine.
		file.getParentFile().mkdirs();
		TruBoxDatabase db = TruBoxDatabase.openOrCreateDatabase_2(file.getPath(), password, mFactory, null);
		Cursor cursor = db.rawQuery("PRAGMA user_version", null);
		// No row counts as version 0, that is, a new database.
		int version = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		// Example: stored 1 and mVersion 2 call onUpgrade(db, 1, 2) and then store 2. A stored
		// version above mVersion also goes to onUpgrade, with oldVersion the greater of the two.
		if (version != mVersion) {
			db.beginTransaction();
			try {
				if (version == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, version, mVersion);
				}
				// The version is written inside the same transaction. If onCreate or onUpgrade
				// throws, setTransactionSuccessful is skipped and endTransaction rolls back schema
				// and version together, so the next open tries again.
				db.execSQL("PRAGMA user_version = " + mVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}
}
