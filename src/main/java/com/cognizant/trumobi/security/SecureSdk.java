/*
 * Derives a SQLCipher key from a user id, device id and offline PIN and uses it to keep a key
 * database, escuscs.db, whose encrptkey table holds named random values plus the folder and file
 * name of one marker file. generatePassword builds that table and a tree of random folders under
 * files/folders, and writes into one of its files the change time of a separate marker database,
 * which native getTime reports. validatePassword later finds that file through the names in the
 * table and compares its text with the current change time, then either rebuilds the folders or
 * throws TruBoxHackException. All methods share the static mHashKey, mNames and flags and one
 * sqliteDatabase connection that getSQLiteDB reuses, so generateHashKey must run before the key
 * database is opened in a process. getPassword, generateKeyValue and getStaticKey then store and
 * fetch per-name values that callers pass to openDatabase or executeAttachQuery.
 */
package com.cognizant.trumobi.security;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.cognizant.trumobi.security.exceptions.TruBoxHackException;
import com.cognizant.trumobi.security.exceptions.TruBoxInvalidMethodCallException;
import com.cognizant.trumobi.security.exceptions.TruBoxInvalidPasswordInputException;
import com.cognizant.trumobi.security.exceptions.TruBoxKeyValueMapedException;
import com.cognizant.trumobi.security.exceptions.TruBoxPasswordGeneratedException;
import com.cognizant.trumobi.security.exceptions.TruboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 *
 * This class provide required functions to create the secure database, to which
 * user can save their private data. The password for a user defined key is
 * fetched with getPassword(). This password is then passed to the
 * <LINK>openDatabase</LINK> method to open the secure db.
 *
 */
public class SecureSdk {
    /*
     * Set when the secure key table could be read, cleared when reading it
     * failed.
     */
    private static boolean isValid = false;

    /* Set together with isValid when the secure key table could be read. */
    private static boolean isGenerated = false;

    /* This is sqlite database object to access secure db. */
    SQLiteDatabase sqliteDatabase;
    /* To indicate secure class created once. */
    private static SecureSdk instance = null;

    /*
     * To store folder and file name of the file which holds the marker value.
     */
    private static String[] mNames;

    /*
     * To store the encryption key used by sqlcipher. This value is built from
     * user id, device id and offline pin.
     */
    private static String mHashKey = null;

    /* To identify folder which contain secure key. */
    private int mIdentifiedFolderPosition;

    static {
        // The native library provides getTime, which getGMTTime needs. Loading it in the static
        // initializer makes it available before any member runs, including the static
        // getChangeTime.
        System.loadLibrary("encryption-sdk");
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private SecureSdk() {
    }

    /**
     * The key database is opened with whatever mHashKey holds at that moment, and only when there
     * is no connection yet or the old one is closed. An open connection is reused as it is even
     * after mHashKey has changed, which is why validatePassword and resetPassword close it and set
     * it to null before reopening with new credentials.
     */
    private void getSQLiteDB(File databaseFile) {
        if (sqliteDatabase == null) {
            Log.i("Problem", "getSQLiteDB");
            sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile,
                    mHashKey, null);
            Log.i("Problem", "getSQLiteDB " + (sqliteDatabase == null));
        } else if (!sqliteDatabase.isOpen()) {
            Log.i("Problem", "isOpen = false");
            sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile,
                    mHashKey, null);
        }
    }

    /**
     *
     * @return SecureSdk
     */
    public static SecureSdk getInstance(Context context) {
        // The instance is created lazily. Because resetAllValues sets instance back to null, the
        // next call builds a new instance with no open connection and loads the SQLCipher
        // libraries again, while the static mHashKey and mNames keep their values.
        if (instance == null) {
            instance = new SecureSdk();

            // SQLCipher needs its native libraries loaded before any SQLiteDatabase can be opened,
            // so this runs together with the first construction.
            SQLiteDatabase.loadLibs(context);
        }
        return instance;
    }

    /**
     * Method which returns secured sdk version.
     *
     * @return String - SDK version number
     */
    public String getSecureSDKVersion() {
        return "3.0.0";
    }

    /**
     * This is used to generate initial password and set the value. This method
     * is expected to call only once, after the installation. This one generates
     * a set of random folders within SDK, one of them holds the marker value.
     *
     * @param userID - This is added value to generate password
     * @param deviceID - This one from android phone
     * @param offlinePIN - User entered value
     * @param context - Application context
     * @return Return true once executed.
     * @throws TruBoxInvalidPasswordInputException
     *             If user id, device id or offline pin is null or empty, or
     *             the application context is null.
     * @throws TruBoxPasswordGeneratedException
     *             Password created already and again expect password set.
     */
    public boolean generatePassword(String userID, String deviceID,
                                    String offlinePIN, Context context)
            throws TruBoxInvalidPasswordInputException,
            TruBoxPasswordGeneratedException {

        // 01. validate input parameters.
        if (!(userID != null && userID.length() != 0 && deviceID != null
                && deviceID.length() != 0 && offlinePIN != null
                && offlinePIN.length() != 0 && context != null)) {
            // All three credentials must be non-null and non-empty and the context non-null. The
            // same check, without the PIN, guards the key-value methods.
            throw new TruBoxInvalidPasswordInputException();
        }

        // 02. validates whether the expected db file created or not.
        File DB = context.getDatabasePath("65e784590dferty.db");
        // writeData creates the marker database during the first generation, so if it already
        // exists this method has already run and a second run is refused.
        if (DB.exists()) {
            throw new TruBoxPasswordGeneratedException();
        }

        // Saves a static value to verify future file update.
        TruBoxConstants.setBuildPref(context);

        int count = 0;
        String content = null;
        // Values to be stored as key in the database.
        String[] encryptionKey = new String[10];
        // Generate Hash Key for encryption.
        generateHashKey(userID, deviceID, offlinePIN);

        // Each of the ten stored values joins a hash of the reversed device id with a hash of the
        // current System.nanoTime() plus the user id. Because of the time part they differ on
        // every call and cannot be rebuilt from the credentials, so the table copy is the only
        // copy. createPasswordTable stores index 0 as "key", index 1 as "key1" and so on.
        encryptionKey[0] = generateHashValue(
                performReverse(generateHashValue(performReverse(deviceID),
                        "SHA-384")
                        + generateHashValue(
                        String.valueOf(System.nanoTime()) + userID
                                .toLowerCase(),
                        "SHA-256")),
                "SHA-256");
        // Like index 0, this value is hashed again as a whole, here with SHA-384, so it is 96 hex
        // characters long. Index 0 ends in SHA-256 and is 64 characters long, and only index 0
        // lower-cases the user id.
        encryptionKey[1] = generateHashValue(
                performReverse(generateHashValue(performReverse(deviceID),
                        "SHA-384")
                        + generateHashValue(
                        String.valueOf(System.nanoTime()) + userID,
                        "SHA-384")),
                "SHA-384");
        // From here on the joined hex digests are only reversed, not hashed again. For example,
        // SHA-512 (128 characters) plus SHA-256 (64 characters) gives 192 characters for index 2.
        encryptionKey[2] = performReverse(generateHashValue(
                performReverse(deviceID),
                "SHA-512") +
                generateHashValue(
                String.valueOf(System.nanoTime()) + userID,
                "SHA-256"));
        // SHA-256 of the device part (64 characters) plus SHA-384 of the time part (96 characters)
        // gives 160 characters.
        encryptionKey[3] = performReverse(generateHashValue(
                performReverse(deviceID),
                "SHA-256") +
                generateHashValue(
                String.valueOf(System.nanoTime()) + userID,
                "SHA-384"));
        encryptionKey[4] = performReverse(generateHashValue(
                performReverse(deviceID), "SHA-384")
                + generateHashValue(
                String.valueOf(System.nanoTime()) + userID,
                "SHA-384"));
        encryptionKey[5] = performReverse(generateHashValue(
                performReverse(deviceID), "SHA-384")
                + generateHashValue(
                String.valueOf(System.nanoTime()) + userID,
                "SHA-512"));
        encryptionKey[6] = performReverse(generateHashValue(
                performReverse(deviceID), "SHA-384")
                + generateHashValue(String.valueOf(System.nanoTime())
                + userID, "SHA-512"));
        encryptionKey[7] = performReverse(generateHashValue(
                performReverse(deviceID), "SHA-512")
                + generateHashValue(String.valueOf(System.nanoTime())
                + userID, "SHA-512"));
        encryptionKey[8] = performReverse(generateHashValue(
                performReverse(deviceID), "SHA-384")
                + generateHashValue(String.valueOf(System.nanoTime())
                + userID, "SHA-384"));
        encryptionKey[9] = performReverse(generateHashValue(
                performReverse(deviceID), "SHA-384")
                + generateHashValue(String.valueOf(System.nanoTime())
                + userID, "SHA-384"));

        // getFolderCount returns 30 to 50 plus up to the length of the stored user name minus one,
        // so maxNumber is at least 30.
        int maxNumber = getFolderCount(context);
        // getRandomRange excludes its upper bound, so the marker position lies in 22..maxNumber-1.
        // For example, maxNumber 35 gives 22 to 34. Because the loop below runs over 1..maxNumber,
        // it always reaches the marker folder.
        mIdentifiedFolderPosition = getRandomRange(22, maxNumber);
        for (count = 1; count <= maxNumber; count++) {
            // The left side is already a String, so each "+ count + 1" appends the digits instead
            // of adding. For count 3 the text is 20 random characters, then "3/33/31:37", then 18
            // random characters, then "35/311", then 4 random characters. The text is written into
            // every file except the marker file.
            content = randomIdentifier(20) + "" + count + "/" + count + count
                    + "/" + count + 1 + ":" + count + 7 + randomIdentifier(18)
                    + count + 5 + "/" + count + 11 + ""
                    + randomIdentifier(4);
            // Folder names are only two random characters, so two counts can draw the same name
            // and then write their files into the same directory.
            createFolders(randomIdentifier(2), content, count, encryptionKey,
                    context);
        }
        // createFolders prints and swallows its own errors, so reaching this line says nothing
        // about whether every folder or the key table was written.
        return true;
    }

    /**
     * Opens the secure key database with the given credentials and checks the
     * marker file against the change time of the marker database. If they
     * differ, the folders are recreated unless the build value shows
     * tampering.
     *
     * @param userID - This is added value to generate password
     * @param deviceID - This one from android phone
     * @param offlinePIN - User entered value
     * @param key - Unused
     * @param context - Application context
     * @return true if the secure key table could be read, false otherwise.
     * @throws TruBoxHackException
     *             The marker file does not match and the build value is unchanged.
     * @throws TruBoxInvalidPasswordInputException
     *             If user id, device id or offline pin is null or empty, or
     *             the application context is null.
     */
    public boolean validatePassword(String userID, String deviceID,
                                    String offlinePIN, String key, Context context)
            throws TruBoxHackException, TruBoxInvalidPasswordInputException {

        // 01. validate input parameters.
        if (!(userID != null && userID.length() != 0 && deviceID != null
                && deviceID.length() != 0 && offlinePIN != null
                && offlinePIN.length() != 0 && context != null)) {
            // This is the same credential check as in generatePassword.
            throw new TruBoxInvalidPasswordInputException();
        }

        String[] folderFileName = new String[2];
        File DB = context.getDatabasePath("65e784590dferty.db");
        // Without the marker database there has never been a generation, so the method returns
        // false before any key is derived or any connection is touched.
        if (!DB.exists()) {
            return false;
        }

        // The key is deterministic, so the same three credentials reproduce the key that was used
        // when the key database was created.
        generateHashKey(userID, deviceID, offlinePIN);
        // Reopen the secure db with the newly generated key.
        if (sqliteDatabase != null) {
            // Without this close, getSQLiteDB would keep the connection opened under earlier
            // credentials and the new key would never be checked.
            sqliteDatabase.close();
            sqliteDatabase = null;
        }

        // This is the step that actually tests the key. Opening or querying with the wrong key
        // fails inside getFolderFileName, which then sets isValid to false.
        folderFileName = getFolderFileName(context);
        // Both names are null when the read failed or the rows are missing. In that case the
        // result is isValid: false after a failed read, otherwise whatever an earlier call left
        // there.
        if (folderFileName[0] == null && folderFileName[1] == null) {
            return isValid;
        }

        // The marker file holds getGMTTime of the marker database, taken when the file was
        // written. If the current change time formats to the same text, the database has not been
        // changed since. trim drops surrounding whitespace before the case-insensitive comparison.
        if (readFile(context, folderFileName).trim().equalsIgnoreCase(getGMTTime(DB))) {
            setInitialValue(context);
        } else {
            // When the times differ, the build value stored in preferences decides the outcome. If
            // it equals the current build value, the mismatch is treated as tampering. If it
            // differs, the mismatch is accepted and the folders are rebuilt.
            String prefValue = TruBoxConstants.getBuildPref(context);
            String origValue = TruBoxConstants.getBuildValue();
            if (prefValue.equalsIgnoreCase(origValue)) {
                throw new TruBoxHackException();
            }
            // The preference is refreshed only after every folder has been rewritten. Otherwise
            // the next call meets the same mismatch and the same preference check again.
            if (updateSteps(context)) {
                TruBoxConstants.setBuildPref(context);
            }
        }
        // This is isValid as set by getFolderFileName during this call.
        return isValid;
    }

    /**
     * Saves the build value if it is not stored yet.
     */
    private void setInitialValue(Context context) {
        // Errors are printed and dropped, so the result of validatePassword does not depend on
        // this step. The build value is written only when key_build is still empty, and an
        // existing value is never overwritten here.
        try {
            SecuredPreferences prefr = new SecuredPreferences(context);
            String value = prefr.getString("key_build", "");
            if (value.isEmpty()) {
                TruBoxConstants.setBuildPref(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param userID - This is added value to generate password. Old
     *        userID is used here.
     * @param deviceID - This one from android phone
     * @param oldOfflinePIN - User entered value. Old/Cached value used here.
     * @param newOfflinePIN - New value the secure db gets rekeyed with.
     * @param context - Application context
     * @return Return true once executed properly, false otherwise.
     * @throws TruBoxInvalidPasswordInputException
     *         If any input is null or empty, or the context is null.
     */
    public boolean resetPassword(String userID, String deviceID,
                                 String oldOfflinePIN, String newOfflinePIN, Context context)
            throws TruBoxInvalidPasswordInputException {

        // 01. validate input parameters
        if (!(userID != null && userID.length() != 0 && deviceID != null
                && deviceID.length() != 0 && oldOfflinePIN != null
                && oldOfflinePIN.length() != 0 && newOfflinePIN != null
                && newOfflinePIN.length() != 0 && context != null)) {
            // All five inputs are required, including both PINs.
            throw new TruBoxInvalidPasswordInputException();
        }

        // Generate Hash Key
        generateHashKey(userID, deviceID, oldOfflinePIN);
        // Reopen the secure db with the old PIN's key.
        if (sqliteDatabase != null) {
            // The connection is closed so that getSQLiteDB below opens the database with the key
            // derived from the old PIN.
            sqliteDatabase.close();
            sqliteDatabase = null;
        }

        File databaseFile = context.getDatabasePath("escuscs.db");
        databaseFile.mkdirs();
        Log.i("Problem", "resetPassword  **** ");
        try {
            getSQLiteDB(databaseFile);
            // Generate NEW Hash Key
            generateHashKey(userID, deviceID, newOfflinePIN);
            // mHashKey is a lowercase hex digest, so it never contains a quote that would end the
            // literal. After a successful rekey, both the open connection and mHashKey use the new
            // PIN's key.
            sqliteDatabase.rawExecSQL(String.format("PRAGMA rekey = '%s'",
                    mHashKey));
        } catch (Exception e) {
            // Any failure while opening, deriving the key or rekeying is reported only as false.
            return false;
        }
        return true;
    }

    public TruBoxDatabase openDatabase(String path, String password, SQLiteDatabase.CursorFactory factory, int flags, SQLiteDatabaseHook databaseHook) {
        // Opening is delegated to TruBoxDatabase.openDatabase_2 with CREATE_IF_NECESSARY, so a
        // missing database file is created. The password is passed through unchanged.
        return TruBoxDatabase.openDatabase_2(path, password, factory, SQLiteDatabase.CREATE_IF_NECESSARY, databaseHook);
    }

    /**
     * This is used to fetch the secured db password.
     *
     * @param keyName -
     *        User specified key value to fetch the text value
     * @return password to open secure database
     */
    protected String getPassword(String keyName, Context context) {
        // The result is null when the key name is not in the table or when reading fails for any
        // reason.
        String encryptionKey = null;
        Cursor cursor = null;

        try {
            File databaseFile = context.getDatabasePath("escuscs.db");
            databaseFile.mkdirs();
            Log.i("Problem", " getPassword **** " + keyName);
            getSQLiteDB(databaseFile);

            // The key name is bound as a parameter, so it is matched literally.
            cursor = sqliteDatabase.rawQuery(
                    "SELECT value FROM encrptkey WHERE key=?",
                    new String[]{keyName});

            // If several rows share the name, the last one read wins. generateKeyValue refuses to
            // insert a name that already exists.
            if (cursor.moveToFirst()) {
                do {
                    encryptionKey = cursor.getString(0);

                } while (cursor.moveToNext());
            } else {
                // This exception is caught by the catch block below, so an unknown name reaches
                // the caller as a null return, not as an exception.
                throw new TruBoxInvalidMethodCallException();
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // The cursor is closed in every path, but the shared connection stays open for later
            // calls.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return encryptionKey;
    }

    /**
     * This method returns 2 value as string array, which folder in which actual
     * key value present and the file inside that folder.
     *
     * @return String[] - Actual place, folder and file name
     */

    protected String[] getFolderFileName(Context context) {
        // Index 0 receives the folder name and index 1 the file name. An entry stays null when its
        // row is missing.
        Cursor cursor = null;
        String[] folderFileName = new String[2];

        try {
            File databaseFile = context.getDatabasePath("escuscs.db");
            databaseFile.mkdirs();
            Log.i("Problem", "getFolderFileName **** ");
            getSQLiteDB(databaseFile);

            // SELECT * returns the columns in table order, so column 0 is key and column 1 is
            // value, as createPasswordTable defines them.
            cursor = sqliteDatabase.rawQuery(
                    "SELECT * FROM encrptkey WHERE key='name1' OR key='name2'",
                    null);

            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(0).equalsIgnoreCase("name1")) {
                        folderFileName[0] = cursor.getString(1);
                    } else if (cursor.getString(0).equalsIgnoreCase("name2")) {
                        folderFileName[1] = cursor.getString(1);
                    }
                    // Both flags are set for each row that is read. An empty result leaves them as
                    // earlier calls left them, and an exception clears them below.
                    isValid = true;
                    isGenerated = true;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A query under the wrong key ends up here, so isValid becomes false and
            // validatePassword returns false.
            e.printStackTrace();
            isValid = false;
            isGenerated = false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return folderFileName;
    }

    /**
     * Returns whether the secure db connection is open.
     *
     * @return boolean - true if open, else false.
     */
    @Deprecated
    public boolean isPasswordGenerated() {
        // Despite its name, this reports only whether the shared connection is open. With no
        // connection the exception is logged and the result is false.
        try {
            return sqliteDatabase.isOpen();
        } catch (Exception e) {
            Log.i("Exception ", "isPasswordGenerated " + e.toString());
        }
        return false;
    }

    @Deprecated
    public boolean isActiveDBConnection() {
        try {
            // This behaves exactly like isPasswordGenerated, including the log text.
            return sqliteDatabase.isOpen();
        } catch (Exception e) {
            Log.i("Exception ", "isPasswordGenerated " + e.toString());
        }
        return false;
    }

    /**
     * Returns hash value for given string
     *
     * @param value
     *        - string value for which hash value is needed
     * @return String - Hash value for given string
     */
    public static String getHashValue(String value) {
        // The input is reversed and then hashed with SHA-512, giving 128 lowercase hex characters.
        // For example, "abc" is hashed as "cba".
        return generateHashValue(performReverse(value),
                "SHA-512");
    }

    /**
     * Returns offline pin for given length
     *
     * @return offline pin
     */
    public String getOfflinePin(int offlinePinSize) {
        // The characters come from randomIdentifier's alphabet, so the PIN mixes capital letters
        // and digits rather than digits only.
        return randomIdentifier(offlinePinSize);
    }

    /**
     * This will reset the static values and clear the secured preferences.
     */
    public void resetAllValues(Context context) {
        // The flags and the singleton are reset, but mHashKey and mNames keep their values, and
        // the old instance's connection is not closed here.
        isGenerated = false;
        isValid = false;
        instance = null;

        SecuredPreferences prefr = new SecuredPreferences(context);
        // Clearing the preferences also removes key_build, so setInitialValue writes it again on
        // the next matching validation.
        prefr.edit().clear().commit();
    }

    /**
     * This method will generate random string and returns the same. This will
     * be used to name folder and file in the secure SDK.
     *
     * @param count Number of character string.
     * @return Random string.
     */

    private String randomIdentifier(int count) {

        // Each character is picked by a uniform random index into this string of capital letters
        // and digits. Folder names use 2 characters, file stems 4 and marker database rows 25.
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ12345674890";
        SecureRandom random = null;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {

        }
        StringBuilder sb = new StringBuilder();
        while (sb.toString().length() == 0) {
            for (int i = 0; i < count; i++)
                sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }

        return sb.toString();
    }

    /**
     * This method is used to generate encryption key using user id, android
     * device id and offline pin. Each value is reversed and hashed, and the
     * joined hashes are reversed and hashed again.
     */
    private void generateHashKey(String userID, String deviceID,
                                 String offlinePIN) {
        // Each input is reversed and hashed: the PIN with SHA-256 (64 hex characters), the device
        // id and the user id with SHA-384 (96 each). The 256-character join is reversed and hashed
        // with SHA-512, giving a 128-character mHashKey. There is no time part, so the same
        // credentials always give the same key.
        String encryptedPIN = generateHashValue(performReverse(offlinePIN),
                "SHA-256");
        String encryptedDeviceID = generateHashValue(performReverse(deviceID),
                "SHA-384");
        String encryptedUserID = generateHashValue(performReverse(userID),
                "SHA-384");
        mHashKey = generateHashValue(performReverse(encryptedPIN
                + encryptedDeviceID + encryptedUserID),
                "SHA-512");
    }

    /**
     *
     * @param value - original string
     * @param algorithm - algorithm like SHA256, SHA384 and SHA512
     * @return hash value
     */
    private static String generateHashValue(String value, String algorithm) {
        // The returned text is the digest in lowercase hex. The input bytes come from the
        // platform's default charset.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e1) {
        }
        messageDigest.update(value.getBytes());

        byte byteData[] = messageDigest.digest();

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Masking with 0xff turns a negative byte into 0..255. A one-digit result is padded,
            // so byte 0x0a becomes "0a" and the output is always twice the digest length: 64, 96
            // or 128 characters for SHA-256, SHA-384 or SHA-512.
            String hex = Integer.toHexString(0xff & byteData[i]);
            if (hex.length() == 1)
                hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    private static String performReverse(String value) {
        // This reversal is applied before and after hashing throughout the class, so stored values
        // read backwards compared with plain hex digests.
        return new StringBuffer(value).reverse().toString();
    }

    /**
     * mNames must already hold the marker folder and file names, which createFolders sets just
     * before calling this method. The key and the name rows are written together.
     */
    private void createPasswordTable(String[] encryptionKeys, FileWriter writer, Context context)
            throws TruboxException {

        try {
            File databaseFile = context.getDatabasePath("escuscs.db");
            // mkdirs creates the missing parent directories, and delete then removes whatever is
            // at the path itself, so the create table below starts on a new file and does not fail
            // on an existing table.
            databaseFile.mkdirs();
            databaseFile.delete();
            Log.i("Problem", "createPasswordTable **** ");
            getSQLiteDB(databaseFile);
            // The columns have no declared type, and SELECT * in getFolderFileName relies on key
            // coming before value.
            sqliteDatabase.execSQL("create table encrptkey(key,value)");
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key", encryptionKeys[0]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key1", encryptionKeys[1]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"name1", mNames[0]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"name2", mNames[1]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key2", encryptionKeys[2]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key3", encryptionKeys[3]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key4", encryptionKeys[4]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key5", encryptionKeys[5]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key6", encryptionKeys[6]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key7", encryptionKeys[7]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key8", encryptionKeys[8]});
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{"key9", encryptionKeys[9]});

        } catch (Exception e) {
            e.printStackTrace();
            throw new TruboxException(e.getMessage());
        } finally {
            // writeData runs whenever the connection is open, even while an insert error is being
            // rethrown. The marker database and its time in writer are therefore written after the
            // key table. The key table connection itself stays open for later calls.
            if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
                writeData(writer, context);
            }
        }
    }

    /**
     * The static key database is built new, with the same fixed passphrase that getStaticKey uses
     * to open it again, and gets one seed row.
     */
    private void createStaticPasswordTable(Context context)
            throws TruboxException {
        SQLiteDatabase staticKeyDatabase = null;
        try {
            File databaseFile = context.getDatabasePath("suscsce.db");

            // As in createPasswordTable, mkdirs followed by delete leaves the parent directories
            // in place and nothing at the path.
            databaseFile.mkdirs();

            databaseFile.delete();

            staticKeyDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile,
                    "gdsakjhdasuy7eqwrhh", null);
            staticKeyDatabase
                    .execSQL("create table staticencrptkey(key,value)");

            staticKeyDatabase.execSQL(
                    "insert into staticencrptkey(key,value) values(?,?)",
                    new Object[]{"statickey", "wqertyuiioop"});
        } catch (Exception e) {
            e.printStackTrace();
            throw new TruboxException(e.getMessage());
        } finally {

            if (staticKeyDatabase != null && staticKeyDatabase.isOpen()) {
                // This database gets its own local connection, which is always closed here, unlike
                // the shared sqliteDatabase.
                staticKeyDatabase.close();
            }

        }
    }

    /**
     * This will generate number between 30 to 50, plus a random part taken
     * from the user name length. This will be the number of the random folders
     * will get generated.
     *
     * @return number of folders need to be created in secure SDK.
     */
    private int getFolderCount(Context context) {
        // range is 21 and nextDouble is in [0,1), so the fraction is 0..20 and the base count is
        // 30..50. For example, 0.5 gives 10 and a base of 40.
        int start = 30;
        int end = 50;

        SecureRandom random = null;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {

        }
        long range = (long) end - (long) start + 1;
        long fraction = (long) (range * random.nextDouble());
        int randomNumber = (int) (fraction + start);

        SecuredPreferences prefr = new SecuredPreferences(context);
        // A stored user name of length 5 adds 0 to 4, so a base of 40 becomes 40 to 44. An empty
        // or missing name adds 0.
        randomNumber = randomNumber
                + getRandomNumber(prefr.getString("trumobi_username", "")
                .toLowerCase());

        return randomNumber;
    }

    private int getRandomNumber(String userID) {
        // Truncating length times a value in [0,1) gives 0 to length-1. This part uses
        // Math.random, not SecureRandom.
        return (int) (userID.length() * Math.random());
    }

    private int getRandomRange(int Start, int End) {

        SecureRandom r = null;
        try {
            r = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {

        }

        // nextInt excludes its bound, so the result is Start..End-1 and End must be greater than
        // Start. For example, (1, 7) gives 1 to 6.
        return r.nextInt(End - Start) + Start;
    }

    /**
     * Deletes the random folders and creates them again with a new marker
     * file.
     *
     * @param c - Application Context.
     */
    private boolean updateSteps(Context c) {
        int count = 0;
        String content = null;

        // The whole folders tree, marker file included, is removed before new folders are drawn.
        // Only the folders change: the key values and the marker database are kept.
        File folder = new File(c.getFilesDir().getPath()
                + "/folders");
        deleteDir(folder);

        int maxNumber = getFolderCount(c);
        // As in generatePassword, the folder count is at least 30, so the position 22..maxNumber-1
        // is always reached by the loop.
        mIdentifiedFolderPosition = getRandomRange(22, maxNumber);
        for (count = 1; count <= maxNumber; count++) {
            content = randomIdentifier(20) + "" + count + "/" + count + count
                    + "/" + count + 1 + ":" + count + 7 + randomIdentifier(18)
                    + count + 5 + "/" + count + 11 + ""
                    + randomIdentifier(4);
            // The first failing folder stops the rebuild. The folders already written stay on disk
            // and the caller does not refresh the build preference.
            if (!updateFolders(randomIdentifier(2), content, count, c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This will delete the folder completely. Needed for delete the old secured
     * folder.
     *
     * @param dir The directory require to remove
     * @return boolean - true/false based on success of trying to delete folder.
     */
    public static boolean deleteDir(File dir) {
        // Children are deleted depth-first because a directory can only be deleted once it is
        // empty. The first failure stops the walk and returns false. A plain file is simply
        // deleted, and a missing path gives false.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Returns false on any file or database error and true once every file has been written.
     */
    private boolean updateFolders(String folderName, String content,
                                  int count, Context c) {
        try {
            ContextWrapper cw = new ContextWrapper(c);

            File folder = new File(cw.getFilesDir().getPath()
                    + "/folders/" + folderName);
            folder.mkdirs();
            String extStorageDirectory = folder.toString();
            String fileName = null;

            // fileCount runs from 0 to maxFileNumber inclusive, so each folder gets 2 to 7 files
            // named as four random characters plus ".trumobi".
            int maxFileNumber = getRandomRange(1, 7);
            for (int fileCount = 0; fileCount <= maxFileNumber; fileCount++) {
                fileName = randomIdentifier(4) + ".trumobi";
                File file = new File(extStorageDirectory, fileName);
                FileWriter writer = new FileWriter(file);

                // The first file of the chosen folder becomes the new marker. It receives the
                // current change time of the existing marker database, which is not recreated
                // here.
                if (mIdentifiedFolderPosition == count && fileCount == 0) {
                    mNames = new String[2];
                    mNames[0] = folderName;
                    mNames[1] = fileName;

                    File DB = c.getDatabasePath("65e784590dferty.db");
                    writer.append(getGMTTime(DB));

                    File databaseFile = c.getDatabasePath("escuscs.db");
                    Log.i("Problem", "updatePasswordTable **** " + mNames[0]
                            + "   " + mNames[1]);
                    // This relies on the connection that validatePassword's getFolderFileName call
                    // left open under the verified key. Only the name1 and name2 rows are
                    // rewritten, so that they point to the new marker file.
                    getSQLiteDB(databaseFile);
                    sqliteDatabase
                            .execSQL(
                                    "update encrptkey set value = ? where key = ?",
                                    new Object[]{mNames[0], "name1"});
                    sqliteDatabase
                            .execSQL(
                                    "update encrptkey set value = ? where key = ?",
                                    new Object[]{mNames[1], "name2"});
                } else {
                    // Every other file gets the decoy text built by updateSteps.
                    writer.append(content);
                }
                writer.flush();
                writer.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Unlike updateFolders, this method creates the databases. The marker file's writer is passed
     * to createPasswordTable, whose writeData recreates the marker database and appends its time
     * to that file.
     */
    private void createFolders(String folderName, String content, int count,
                               String[] encryptionKey, Context c) {

        ContextWrapper cw = new ContextWrapper(c);

        File folder = new File(cw.getFilesDir().getPath()
                + "/folders/" + folderName);
        folder.mkdirs();
        String extStorageDirectory = folder.toString();
        String fileName = null;

        // As in updateFolders, each folder holds 2 to 7 files.
        int maxFileNumber = getRandomRange(1, 7);
        try {
            for (int fileCount = 0; fileCount <= maxFileNumber; fileCount++) {
                fileName = randomIdentifier(4) + ".trumobi";
                File file = new File(extStorageDirectory, fileName);
                FileWriter writer = new FileWriter(file);

                if (mIdentifiedFolderPosition == count && fileCount == 0) {
                    mNames = new String[2];
                    mNames[0] = folderName;
                    mNames[1] = fileName;

                    // The key table and the static key database are built only once per
                    // generation, namely when the marker folder and its first file are reached.
                    createPasswordTable(encryptionKey, writer, c);
                    createStaticPasswordTable(c);

                } else {
                    writer.append(content);
                }
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
            // An error skips the remaining files of this folder only. generatePassword still goes
            // on with the next folder.
            e.printStackTrace();
        }
    }

    private String readFile(Context c, String[] fileFolderNames) {
        String folderName = fileFolderNames[0];
        String fileName = fileFolderNames[1];

        StringBuilder sb = new StringBuilder();
        ContextWrapper cw = new ContextWrapper(c);

        // The path is built from the name1 and name2 values read back from the key table.
        File file = new File(cw.getFilesDir().getPath() + "/folders"
                + "/" + folderName + "/" + fileName);
        FileInputStream fis = null;

        try {

            // A missing or unreadable file ends in the empty catch below. The result is then the
            // empty string, which never equals a formatted time, so validatePassword takes the
            // mismatch path.
            fis = new FileInputStream(file);

            int content;
            while ((content = fis.read()) != -1) {
                // Each byte becomes one char, which reproduces the ASCII time text that writeData
                // and updateFolders wrote.
                sb.append((char) content);
            }

        } catch (IOException e) {

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

            } catch (IOException ex) {
            }

        }
        return sb.toString();
    }

    private String getGMTTime(File timeValue) {
        Date parsedDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss yyyy",
                Locale.ENGLISH);

        // The change time of the file is read by native code.
        try {
            // The native text is expected in English, in the form weekday, month, day, time, year.
            // A parse failure leaves parsedDate null.
            String valueFrmNative = getTime(timeValue.getAbsolutePath());
            parsedDate = sdf.parse(valueFrmNative);
        } catch (ParseException e) {
        }

        // The parsed instant is printed again in GMT with this pattern. The marker file and the
        // later check both go through this same method, so equal change times give equal text.
        SimpleDateFormat print = new SimpleDateFormat("MMM d, yyyy HH:mm:ss");

        TimeZone gmtTime = TimeZone.getTimeZone("GMT");

        print.setTimeZone(gmtTime);

        String returnValue = print.format(parsedDate);
        return returnValue;
    }

    protected void writeData(FileWriter writer, Context context) {
        File DB = null;
        // The single row holds 25 random characters. The content only serves to create the marker
        // database.
        String DBContent = randomIdentifier(25);
        SQLiteDatabase markerDatabase = null;
        try {
            DB = context.getDatabasePath("65e784590dferty.db");

            // mkdirs followed by delete removes any earlier marker database, so the table is
            // created on a new file.
            DB.mkdirs();

            DB.delete();

            // The marker database is opened with a fixed passphrase of its own, separate from
            // mHashKey.
            markerDatabase = SQLiteDatabase.openOrCreateDatabase(DB,
                    "65e784590dferty", null);

            markerDatabase.execSQL("create table encrptkey(data)");
            markerDatabase.execSQL("insert into encrptkey(data) values(?)",
                    new Object[]{DBContent});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before its change time is read, so the text written to the
            // marker file matches what later checks report as long as the file is not touched.
            if (markerDatabase != null && markerDatabase.isOpen()) {
                markerDatabase.close();
            }
            try {

                // This append runs in finally, so the marker file gets a time even when creating
                // the table failed.
                writer.append(getGMTTime(DB));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Takes an absolute path and returns the text that getGMTTime parses, which it treats as the
     * file's change time.
     */
    public static native String getTime(String path);

    public static String getChangeTime(String path) {
        // Public access to the native reader for callers outside the class.
        return getTime(path);
    }

    /**
     * Attaches the body database to the given database, using the password
     * stored for the given key name.
     *
     * @param database
     * @param folderPath
     * @param attachKeyName
     * @param context
     * @throws TruBoxInvalidPasswordInputException
     */
    public void executeAttachQuery(TruBoxDatabase database, String folderPath,
                                   String attachKeyName, Context context) throws TruBoxInvalidPasswordInputException {
        // The context must be non-null because getPassword opens the key database through it.
        if (context == null) {
            throw new TruBoxInvalidPasswordInputException();
        }
        String password = getPassword(attachKeyName, context);
        // No password is stored under an unknown key name: nothing is attached with a key "null".
        if (password == null) {
            throw new TruBoxInvalidPasswordInputException();
        }
        // The statement is built by concatenation: folderPath goes between double quotes, the
        // alias is fixed as BodyDatabase, and the stored password goes between single quotes after
        // key.
        database.execSQL("attach \"" + folderPath + "\" as "
                + "BodyDatabase" + " key '" + password + "'");
    }

    /**
     * This method will validate the key string and generate key value pair in
     * secure sqlcipher database
     *
     * @param key     - user defined string
     * @param deviceID
     * @param userID
     */
    public synchronized boolean generateKeyValue(String key, String deviceID,
                                                 String userID, Context context)
            throws TruBoxInvalidPasswordInputException,
            TruBoxKeyValueMapedException, TruboxException {

        // 01. validate input parameters
        // 02. open db connection
        // 03. check if key already exists or not
        // If yes throw TruboxKeyValueMapedException
        // 04. put key, value into the table
        if (!(key != null && key.length() != 0 && deviceID != null
                && deviceID.length() != 0 && userID != null
                && userID.length() != 0 && context != null)) {
            // The key name, device id and user id must be non-empty and the context non-null. The
            // offline PIN is not needed because the connection is opened with the current
            // mHashKey.
            throw new TruBoxInvalidPasswordInputException();
        }

        File databaseFile = context.getDatabasePath("escuscs.db");
        databaseFile.mkdirs();
        Log.i("Problem", "generateKeyValue ***** ");
        // The current mHashKey is used, so validatePassword or generatePassword must already have
        // set it in this process.
        getSQLiteDB(databaseFile);

        Cursor cursor = null;
        try {
            // The name is bound as a parameter. A hit means the name is already mapped.
            cursor = sqliteDatabase.rawQuery(
                    "SELECT key FROM encrptkey WHERE key=?", new String[]{key});

            if (cursor.moveToFirst()) {
                throw new TruBoxKeyValueMapedException();
            }

        } catch (TruBoxKeyValueMapedException e) {
            // The duplicate exception is rethrown unchanged so the caller can tell a used name
            // apart from a database failure, which is wrapped as TruboxException.
            throw e;
        } catch (Exception e) {
            throw new TruboxException("filed to open secure DB");
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        String value = "";
        // In dev mode, as isDevMode defines it, the empty value is stored. Otherwise getDBkey
        // supplies a random hashed value.
        if (!isDevMode(context)) {
            value = getDBkey(deviceID, userID, context);
        }
        // The check and the insert run inside one synchronized method, so two calls on the same
        // instance cannot both pass the duplicate check for one name.
        return insertDBKey(key, value);

    }

    /**
     * This method will validate the key string and generate key value pair in
     * secure sqlite database
     *
     * @param key     - user defined string
     * @param deviceID
     * @param userID
     */
    public synchronized boolean generateKeyValueSqlite(String key,
                                                       String deviceID, String userID, Context context)
            throws TruBoxInvalidPasswordInputException,
            TruBoxKeyValueMapedException, TruboxException {

        // 01. validate input parameters
        // 02. open db connection
        // 03. check if key already exists or not
        // If yes throw TruboxKeyValueMapedException
        // 04. put key, value into the table
        if (!(key != null && key.length() != 0 && deviceID != null
                && deviceID.length() != 0 && userID != null
                && userID.length() != 0 && context != null)) {
            // Same checks as generateKeyValue. This variant stores the empty value in every mode.
            throw new TruBoxInvalidPasswordInputException();
        }

        // 1.open db connection
        File databaseFile = context.getDatabasePath("escuscs.db");
        databaseFile.mkdirs();
        Log.i("Problem", "generateKeyValue ***** ");
        getSQLiteDB(databaseFile);

        // 2.check whether key and value present in the table
        Cursor cursor = null;
        try {
            cursor = sqliteDatabase.rawQuery(
                    "SELECT key FROM encrptkey WHERE key=?", new String[]{key});

            if (cursor.moveToFirst()) {
                throw new TruBoxKeyValueMapedException();
            }

        } catch (TruBoxKeyValueMapedException e) {
            throw e;
        } catch (Exception e) {
            // Every error apart from the duplicate is wrapped in the same message, as in
            // generateKeyValue.
            throw new TruboxException("filed to open secure DB");
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        String value = "";
        // getDBkey and isDevMode are not consulted here.
        return insertDBKey(key, value);

    }

    private boolean insertDBKey(String key, String value) {

        try {
            Log.i("SecureSDK", "Inserting value");
            // The shared connection opened by the caller is used. A failure is printed and
            // reported as false.
            sqliteDatabase.execSQL(
                    "insert into encrptkey(key,value) values(?,?)",
                    new Object[]{key, value});

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getDBkey(String deviceID, String userID, Context context) {
        // Generate key from device id or user id & sys time
        String value = "";

        // if dev mode is no => production mode
        Log.i("SecureSDK", "Dev Mode is false");

        // getRandomRange(1, 7) returns 1 to 6, which selects one of the formulas below. Each
        // formula includes System.nanoTime(), so the value cannot be rebuilt later.
        int iValue = getRandomRange(1, 7);
        switch (iValue) {
            case 1:
                // Reversed SHA-256 of the device part (64 characters) plus SHA-512 of the time
                // part (128 characters) gives 192 characters.
                value = performReverse(generateHashValue(
                        performReverse(deviceID),
                        "SHA-256")
                        + generateHashValue(
                        String.valueOf(System.nanoTime()) + userID,
                        "SHA-512"));
                break;
            case 2:
                value = performReverse(generateHashValue(
                        performReverse(userID),
                        "SHA-384")
                        + generateHashValue(
                        String.valueOf(System.nanoTime()) + userID,
                        "SHA-512"));
                break;
            case 3:
                value = performReverse(generateHashValue(
                        performReverse(deviceID),
                        "SHA-384")
                        + generateHashValue(
                        String.valueOf(System.nanoTime()) + deviceID,
                        "SHA-512"));
                break;
            case 4:
                // A single SHA-384 digest of the time plus the device id, reversed, gives 96
                // characters.
                value = performReverse(generateHashValue(
                        String.valueOf(System.nanoTime()) + deviceID,
                        "SHA-384"));
                break;
            case 5:
                value = performReverse(generateHashValue(
                        String.valueOf(System.nanoTime()) + userID,
                        "SHA-384"));
                break;
            case 6:
                value = performReverse(generateHashValue(
                        String.valueOf(System.nanoTime()) + deviceID,
                        "SHA-384"));
                break;
            case 7:
                value = performReverse(generateHashValue(
                        String.valueOf(System.nanoTime()) + userID,
                        "SHA-512"));
                break;
            default:
                value = performReverse(generateHashValue(
                        String.valueOf(System.nanoTime()) + userID,
                        "SHA-512"));
                break;
        }

        return value;

    }

    private boolean isDevMode(Context context) {
        // Dev mode is true only when the "Protect" meta-data flag is absent or false and the app
        // is built debuggable.
        PackageManager pacMan = context.getPackageManager();
        String pacName = context.getPackageName();
        Log.i("SecureSDK", "the package name is..." + pacName);
        ApplicationInfo appInfo = null;
        try {
            // If the package cannot be found, appInfo stays null and the method returns false, the
            // production path.
            appInfo = pacMan.getApplicationInfo(pacName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            // An app that declares no meta-data has no "Protect" either.
            if (appInfo.metaData == null || !appInfo.metaData.getBoolean("Protect")) {
                Log.i("SecureSDK", " the meta data is not true");
                // FLAG_DEBUGGABLE is set for debuggable builds.
                if ((appInfo.flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    Log.i("SecureSDK", "true");

                    return true;
                } else {
                    Log.i("SecureSDK", "false");

                    return false;

                }
            } else {
                Log.i("SecureSDK", " the meta data is  true");

                // Protect set to true forces production mode even for a debuggable build.
                return false;
            }
        }
        return false;
    }

    /**
     * This is used to generate and store a static key for the given name in
     * the static key database, or to fetch it if it exists already.
     *
     * @param userSecureKey - Name the static key is stored under.
     * @param context  - Application context
     * @return the static key stored for the given name
     * @throws TruBoxInvalidPasswordInputException
     */
    public String getStaticKey(String userSecureKey, Context context)
            throws TruBoxInvalidPasswordInputException {

        // Only the context is checked. Any error after this point is swallowed and gives a null
        // result.
        if (context == null) {
            throw new TruBoxInvalidPasswordInputException();
        }

        SQLiteDatabase staticKeyDatabase = null;
        Cursor cursor = null;
        String value = null;

        String staticEncryptionKey = null;
        // The random PIN fed into the new value is 1 to 4 characters long.
        int iLength = getRandomRange(1, 5);
        boolean isAvailable = false;

        try {
            File databaseFile = context.getDatabasePath("suscsce.db");
            databaseFile.mkdirs();

            // This is the same fixed passphrase that createStaticPasswordTable uses, so both open
            // the same file.
            staticKeyDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile,
                    "gdsakjhdasuy7eqwrhh", null);
            cursor = staticKeyDatabase.rawQuery(
                    "SELECT key FROM staticencrptkey WHERE key=?",
                    new String[]{userSecureKey});

            // A name that is already stored keeps its value, so repeated calls return the same key
            // and only the first call generates one.
            isAvailable = cursor.moveToFirst();
            if (!isAvailable) {
                // The reversed SHA-256 of a reversed random PIN (64 characters) plus the reversed
                // SHA-384 of the current nanoTime (96 characters) gives a 160-character value.
                value = performReverse(generateHashValue(
                        performReverse(getOfflinePin(iLength)),
                        "SHA-256")
                        + performReverse(generateHashValue(
                        String.valueOf(System.nanoTime()),
                        "SHA-384")));

                staticKeyDatabase.execSQL(
                        "insert into staticencrptkey(key,value) values(?,?)",
                        new Object[]{userSecureKey, value});
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            // The value is always read back from the table, whether it was just inserted or
            // already stored.
            cursor = staticKeyDatabase.rawQuery(
                    "SELECT value FROM staticencrptkey WHERE key=?",
                    new String[]{userSecureKey});

            if (cursor.moveToFirst()) {
                do {
                    staticEncryptionKey = cursor.getString(0);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Each call opens and closes its own connection to the static key database.
            if (staticKeyDatabase != null && staticKeyDatabase.isOpen()) {
                staticKeyDatabase.close();
            }
        }
        return staticEncryptionKey;
    }

}
