/*
 * Collects the shared constants of the security package: algorithm names, database file names,
 * key-derivation parameters and the chunk size. It also has helpers for the device's incremental
 * build identifier. setBuildPref writes Build.VERSION.INCREMENTAL into SecuredPreferences under
 * PREF_KEY_BUILD, and getBuildPref reads it back. getBuildValue returns the live value, so the
 * stored and current builds can be compared to see whether the build changed since setBuildPref
 * last ran.
 */
package com.cognizant.trumobi.security;

import android.content.Context;
import android.os.Build;

class TruBoxConstants {
	
	protected static final String SECURITY_SDK_VERSION = "3.0.0";
	protected static final String CONTAINER = "TruboxContainer";
	protected static final String EXTENSION = ".truboxenc";
	protected static final String SUCCESS = "Success.";
	/**
	 * 2*1024*1024 = 2,097,152 bytes, that is 2 MiB.
	 */
	protected static final int CHUNK_SIZE = 2*1024*1024;
	
	protected static final String LEXICON = "ABCDEFGHIJKLMNOPQRSTUVWXYZ12345674890";
	protected static final String PREF_KEY = "PREF_KEY_PLACEHOLDER";
	/**
	 * Transformation string given to Cipher.getInstance by TruBoxEncryption. CBC needs a 16-byte
	 * IV, and PKCS5 padding rounds output up to the next 16-byte block.
	 */
	protected static final String PREF_ALG_TYPE = "AES/CBC/PKCS5Padding";
	
	protected static final int ITERATION_COUNT = 1000;
	protected static final int KEY_LENGTH = 256;
	protected static final String SECRET_KEY_ALG_TYPE = "PBKDF2WithHmacSHA1";
	protected static final String SECURE_RAND_ALG_TYPE = "SHA1PRNG";
	protected static final String RAND_FILE_EXTENSION = ".trumobi";
	protected static final String USER_NAME_KEY = "trumobi_username";
	
	protected static final String TEMP_DATABASE_KEY = "TEMP_DATABASE_KEY_PLACEHOLDER";
	protected static final String STATIC_DB_KEY = "STATIC_DB_KEY_PLACEHOLDER";
	protected static final String ALG_TYPE = "AES";
	protected static final String SHA_256_ALG_TYPE = "SHA-256";
	protected static final String SHA_1_ALG_TYPE = "SHA-1";
	protected static final String SHA_384_ALG_TYPE = "SHA-384";
	protected static final String MD5_ALG_TYPE = "MD5";
	protected static final String SHA_512_ALG_TYPE = "SHA-512";
	protected static final String TEMP_DATABASE_NAME = "65e784590dferty.db";	
	protected static final String ENCRYPTION_DATABASE_NAME = "escuscs.db";
	protected static final String STATIC_ENCRYPTION_DATABASE_NAME = "suscsce.db";
	protected static final String STATIC_ENCRYPTION_DATABASE_PASSWORD = "STATIC_DB_PASSWORD_PLACEHOLDER";
	public static final String PREF_KEY_BUILD = "key_build";
	public static final String PREF_DEFAULT_EMPTY = "";

	
	/**
	 * Intializes the shared preference with the build number
	 * @param ctx
	 */
	public static void setBuildPref(Context ctx){
		SecuredPreferences sp = new SecuredPreferences(ctx);
		// commit() writes synchronously and returns a success flag, which is ignored here.
		sp.edit().putString(PREF_KEY_BUILD, Build.VERSION.INCREMENTAL).commit();		
	}
	
	/**
	 * Retrieves build preference from shared preference 
	 * @return String containing build preference value
	 */
	public static String getBuildPref(Context ctx){
		SecuredPreferences sp = new SecuredPreferences(ctx);
		// Returns PREF_DEFAULT_EMPTY when setBuildPref has never stored a value.
		return sp.getString(PREF_KEY_BUILD, PREF_DEFAULT_EMPTY);
	}
	
	/**
	 * To Get build identifier from build.prop
	 * @return String containing build value
	 */
	public static String getBuildValue(){
		
		return Build.VERSION.INCREMENTAL;
	}
	
	/**
	 * Unlike the other constants it is not final, so it can be reassigned at run time.
	 */
	public static int DATABASE_VERSION = 1;
	
	
}
