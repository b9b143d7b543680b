/*
 * Provides the cryptography and helper routines used when entities move between the client and the
 * server: RSA key generation with hex conversion, RSA encryption of single values, and a fixed-key
 * AES-CBC cipher for strings exchanged as Base64 text. doEncrypt and doDecrypt first fill the
 * shared static state (context, database managers, meta DAO session, and the TJ public key or the
 * app client private key). They then walk entity graphs by reflection and rewrite every String
 * field that the orchestration metadata marks as encryptable. getKeys copies the stored app
 * registration keys into a ConnectorTransfer, which is where doEncrypt and doDecrypt read them
 * from. The remaining static methods check orchestration metadata, read string resources and write
 * files to the application folder.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.content.Context;
import android.util.Log;

import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.DBException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.model.AppRegistration;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumnDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableDao;
import com.cognizant.trumobi.appintegration.clientsdk.util.Device;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import junit.framework.Assert;

import org.apache.commons.codec.binary.Base64;

public class SecurityUtil {
	private static String TAG = "SecurityUtil";
	private static Context mContext = null;
	private static EntityDao appRegistrationDao;
	private static MetaDBManager metaDBManager;
	private static AppDBManager appDBManager;
	/**
	 * Must be set before isColumnEncrypted runs; doEncrypt and doDecrypt assign it just before
	 * calling dataTransitOperations.
	 */
	private static DaoSession metaDaoSession = null;
	/**
	 * Base64 text of an X.509 encoded RSA public key, replaced on every doEncrypt call and read by
	 * processColumnValue on both the encrypt and the decrypt path.
	 */
	private static String TJPublicKey = null;
	/**
	 * Set by doDecrypt from the hex PKCS#8 key and used only on the decrypt path of
	 * processColumnValue.
	 */
	private static Key appClientPrivateKey = null;
	
	private static SecurityUtil securityUtil = null;
	
	private SecurityUtil(){
		
	}
	
	/**
	 * Creates the instance on the first call; the instance holds no state of its own, because
	 * every field is static.
	 */
	public static SecurityUtil getInstance() {
		if(securityUtil == null){
			securityUtil = new SecurityUtil();
		}
		return securityUtil;
	}
	
	/**
	 * Method to generate RSA keys
	 * 
	 * @param size - key length in bits
	 */
	protected HashMap<String, String> getKeyPair(int size) {
		// Filled with three entries on success; if RSA is unavailable the map is returned empty.
		HashMap<String, String> hashKeys = new HashMap<String, String>();
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			KeyFactory.getInstance("RSA");
			gen.initialize(size);
			KeyPair key = gen.genKeyPair();
			PublicKey publicKey = key.getPublic();
			PrivateKey privateKey = key.getPrivate();
			
			X509EncodedKeySpec x509EncodedPublicKeySpec = new X509EncodedKeySpec(publicKey.getEncoded());
			// For RSA the private key's getEncoded gives PKCS#8 bytes, and this spec's getEncoded
			// returns those same bytes, so the Private_Key entry is hex of the PKCS#8 form that
			// loadPrivateKey expects after hexStringToByteArray.
			X509EncodedKeySpec x509EncodedPrivateKeySpec = new X509EncodedKeySpec(privateKey.getEncoded());
			
	        String key_begin = "-----BEGIN PUBLIC KEY-----\n";
	        String key_end = "-----END PUBLIC KEY-----";
	        
			
			/******************* PEM Public Key *************************************/
			
			byte[] derKey = x509EncodedPublicKeySpec.getEncoded();
			// Chunked Base64 breaks the text into 76-character lines, each ending in CRLF, so the
			// body already ends with a line break before key_end is appended.
			String pemPubKeyPre = new String(Base64.encodeBase64Chunked(derKey));
			String pemPubKey = key_begin + pemPubKeyPre + key_end;
			
			// The whole PEM text is Base64 encoded a second time, so this entry holds Base64 of
			// the PEM block and not the PEM block itself.
			hashKeys.put("PEM_Public_Key", new String(Base64.encodeBase64(pemPubKey.getBytes())));
			
			/************************** DER Public Key ***************************************/
			
			hashKeys.put("Public_Key", getHexString(derKey));
			
			// Hex of the PKCS#8 private key bytes, two lowercase digits per byte.
			hashKeys.put("Private_Key", getHexString(x509EncodedPrivateKeySpec.getEncoded()));

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hashKeys;
	}
	

	/**
	 * Method to convert from Byte array to Hex String
	 * 
	 * @param byt - Byte Array
	 * @return String representation of byte array
	 */
	private String getHexString(byte[] byt) {
		String result="";
		for(int i=0; i<byt.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, which
			// keeps zero padding: byte 0x0A gives 266, then "10a", then "0a"; byte -1 masks to
			// 255, gives 511, then "1ff", then "ff".
			result +=	Integer.toString( ( byt[i] & 0xff ) + 0x100, 16).substring( 1 );
		}
		return result;
	}

	/**
	 * Method to convert from Hex String to Byte array
	 * @param str - Hex String
	 * @return Byte array output
	 */
	protected byte[] hexStringToByteArray(String str) {
	    int len = str.length();
	    // The input must have even length; with odd length charAt(i+1) throws
	    // StringIndexOutOfBoundsException on the last pair. Example: "0aff" gives {0x0A, (byte)
	    // 0xFF}.
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        // Character.digit returns -1 for a non-hex character, which produces a wrong byte and
	        // raises no error.
	        data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
	                             + Character.digit(str.charAt(i+1), 16));
	    }
	    return data;
	}

	/**
	 * Method to load public key from its encoded form.
	 * 
	 * @param encodedPublicKey - byte array
	 * @return Public key of RSA
	 */
	protected PublicKey loadPublicKey(byte[] encodedPublicKey) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Expects DER X.509 SubjectPublicKeyInfo bytes, such as the Public_Key bytes from
		// getKeyPair or the Base64-decoded TJPublicKey.
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
		return keyFactory.generatePublic(publicKeySpec);
	}


	/**
	 * Method to load private key from its encoded form.
	 * 
	 * @param encodedPrivateKey - byte array
	 * @return Private key of RSA
	 */
	protected PrivateKey loadPrivateKey(byte[] encodedPrivateKey) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, SDKException {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Expects PKCS#8 bytes, the form that getKeyPair stores as hex under Private_Key.
		PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(encodedPrivateKey);
		return keyFactory.generatePrivate(privateKeySpec);
	}

	/**
	 * Method to encrypt the data using public key
	 * 
	 * @param dataToEncrypt - data that needs to be encrypted
	 * @param publicKey - public key of RSA
	 */
	protected byte[] encrypt(String dataToEncrypt, Key publicKey) {
		byte[] encryptedData = null;
		Cipher cipher;
		try {
			// PKCS#1 v1.5 padding limits the input to the modulus length in bytes minus 11, for
			// example 245 bytes with a 2048-bit key; longer data throws IllegalBlockSizeException,
			// which is caught below.
			cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// getBytes uses the platform default charset, and processColumnValue rebuilds the
			// decrypted text with the same default.
			encryptedData = cipher.doFinal(dataToEncrypt.getBytes());
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// Null after any caught failure, so callers must handle a null result.
		return encryptedData;
	}

	/**
	 * Method to decrypt the data using private key
	 * 
	 * @param dataToDecrypt - byte[] representation of encrypted data
	 * @param privateKey - key of RSA
	 */
	protected byte[] decrypt(byte[] dataToDecrypt, Key privateKey) {
		byte[] decryptedData = null;
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			// A wrong key or corrupted input fails here with BadPaddingException, which is caught,
			// so null is returned.
			decryptedData = cipher.doFinal(dataToDecrypt);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return decryptedData;
	}
	
	/**
	 * Private Method : Initialization vector
	 *  
	 * @return IV
	 */
	private static AlgorithmParameterSpec makeIv()
	{
		// Sixteen UTF-8 bytes, matching the 16-byte AES block size that CBC requires for its IV.
		String ENCRYPTION_IV = "0000000000000000";
		try {
			return new IvParameterSpec(ENCRYPTION_IV.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Reached only if the UTF-8 charset is unsupported.
			return null;
		}
	}

	
	/**
	 * Private Method : Makes Key (SHA-256 digest of the passphrase)
	 * 
	 * @return Key
	 */
	private static Key makeKey()
	{
		String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
		try{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// SHA-256 yields 32 bytes, so the AES key is 256 bits; the same passphrase always
			// gives the same key, which lets encrypt(String) and decrypt(String) work together
			// across runs.
			byte[] key = md.digest(ENCRYPTION_KEY.getBytes("UTF-8"));
			return new SecretKeySpec(key, "AES");
		}catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Method to encrypt data with AES
	 * 
	 * @param src - data to encrypt
	 *  
	 * @return Base64 encoded encrypted String 
	 */
	public static String encrypt(String src)
	{
	    String base64EncryptedString = "";
	    try
	    {
	        // The key and IV are rebuilt on every call, so each call creates its own Cipher and
	        // shares no cipher state.
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	        cipher.init(Cipher.ENCRYPT_MODE, makeKey(), makeIv());
	        byte[] encryptedBytes = cipher.doFinal(src.getBytes());
	        // The DEFAULT flag inserts a line break every 76 characters and at the end;
	        // decrypt(String) decodes with the same flag and accepts those breaks.
	        base64EncryptedString = android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT);
	    }
	    catch (Exception e)
	    {
	    	// Every failure becomes an unchecked RuntimeException, so the initial empty string is
	    	// never returned as an error value.
	    	throw new RuntimeException(e);
	    }
		return base64EncryptedString;
	}
	
	/**
	 * Method to decrypt data with AES
	 * 
	 * @param src - Base64 encoded data to decrypt
	 *  
	 * @return decrypted String 
	 */
	public static String decrypt(String src)
	{
	    String decryptedString = "";
	    try
	    {
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");			
			cipher.init(Cipher.DECRYPT_MODE, makeKey(), makeIv());
	        // The input must be output from encrypt(String); any other data fails the padding
	        // check and ends in a RuntimeException.
	        byte[] decryptedBytes = cipher.doFinal(android.util.Base64.decode(src, android.util.Base64.DEFAULT));
	        decryptedString = new String(decryptedBytes);
	    }
	    catch (Exception e)
	    {
	    	throw new RuntimeException(e);
	    }
		return decryptedString;
	}
	
	/**
	 * Clones the InputStream
	 * 
	 * @param inputStream
	 * @return Cloned Inputstream
	 * */
	public InputStream cloneInputStream(InputStream inputStream) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads until read returns -1, so the source stream is fully consumed and only the
			// returned copy can be read again; the whole content is held in memory.
			while ((len = inputStream.read(buffer)) > -1) {
				baos.write(buffer, 0, len);
			}
			baos.flush();

			return new ByteArrayInputStream(baos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null is returned only when reading fails with an IOException.
		return null;
	}
	
	/**
	 * Convert Inputstream to String
	 * 
	 * @param is - InputStream
	 * @return Content of the stream as String, lines joined without separators
	 */
	public static String getStringFromInputStream(InputStream is) throws SDKException {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			// Uses the platform default charset to turn bytes into characters.
			br = new BufferedReader(new InputStreamReader(is));
			// readLine strips line terminators, so "a\nb" becomes "ab".
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					// Closing the reader also closes the stream that was passed in.
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i("META JSON SIZE : ",  String.valueOf(sb.length()));
		// After an IOException the text read up to that point is returned, not an error.
		return sb.toString();
	}
	
	/**
	 * Encrypts the encryptable columns of the request entities with the TJ public key
	 * 
	 * @param connectorTransferObject - holds the request entities and the TJ public key
	 * @return Encrypted request entities
	 */
	protected static List<Entity> doEncrypt(ConnectorTransfer connectorTransferObject) {
		
		// These statics must be assigned before dataTransitOperations, because isColumnEncrypted
		// and processColumnValue read them and not parameters.
		mContext = ClientSDKHelper.getContext();
		metaDBManager = MetaDBManager.getInstance();
		appDBManager = AppDBManager.getInstance();
		
	    // getKeys fills this value from the app registration.
	    TJPublicKey = connectorTransferObject.getTJ_PUBLIC_KEY();
		
		List<Entity> encryptedReqList = null;
		try {
			metaDaoSession = metaDBManager.getDaoSession(mContext);
			
			// The flag true selects the RSA encryption path; the request entities are changed in
			// place.
			encryptedReqList = dataTransitOperations(connectorTransferObject.getReqObj(), true);
			
		} catch (Exception e) {
			// Failures are printed and null is returned instead of an exception being thrown.
			e.printStackTrace();
		}
		return encryptedReqList;
	}
	
	/**
	 * Decrypts the encryptable columns of the response entities with the app client private key
	 * 
	 * @param connectorTransferObject - holds the app client private key
	 * @param resList - response entities
	 * @return Decrypted response entities
	 * @throws SDKException 
	 */
	protected static List<Entity> doDecrypt(ConnectorTransfer connectorTransferObject, List<Entity> resList) throws SDKException {
		try {
			
			mContext = ClientSDKHelper.getContext();
			metaDBManager = MetaDBManager.getInstance();
			appDBManager = AppDBManager.getInstance();
			
			// The hex text is turned into PKCS#8 bytes and then into a key; a failure here becomes
			// a GenericException, while a failure inside dataTransitOperations is printed and
			// leads to a null result.
			appClientPrivateKey = SecurityUtil.getInstance().loadPrivateKey(SecurityUtil.getInstance().hexStringToByteArray(connectorTransferObject.getAPP_CLIENT_PRIVATE_KEY()));
			List<Entity> decryptedResList = null;
			try {
				metaDaoSession = metaDBManager.getDaoSession(mContext);
				
				decryptedResList = dataTransitOperations(resList, false);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return decryptedResList;
		} catch (IOException e) {
			throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
	}
	
	private static List<Entity> dataTransitOperations(List<Entity> entityList, boolean doEncrypt) throws SDKException {
		List<Entity> resultEntityList = new ArrayList<Entity>();
		try {
			// Entities are changed in place, and the result list holds the same objects in the
			// same order.
			for(Entity entity : entityList) {
				String className = entity.getClass().getName();
				// getDeclaredFields covers only fields declared by the entity's own class, not by
				// its superclasses.
				Field[] attributeArr = entity.getClass().getDeclaredFields();
	            for (Field field: attributeArr){
	            	// The fields may be private, so access must be opened before field.set.
	            	field.setAccessible(true);
					String columnName = field.getName();
	            	String dataType = field.getType().getSimpleName();
	            	
	            	if(dataType.equalsIgnoreCase("String")) {
		            	// className is the fully qualified class name, and it must match the
		            	// className column of the orchestration table for any field to be treated
		            	// as encrypted.
		            	if(entity.getAttribute(columnName) != null && isColumnEncrypted(className, columnName)) {
		            		field.set(entity, processColumnValue(entity.getAttribute(columnName).toString(), doEncrypt));
		            	}
	            	} else if(dataType.equalsIgnoreCase("List")) {
	            		// A List field is assumed to hold entities and is processed recursively;
	            		// the returned list replaces the field value.
	            		List<Entity> innerEntityList = (List<Entity>) entity.getAttribute(columnName);
	            		List<Entity> encryptedInnerEntityList = dataTransitOperations(innerEntityList, doEncrypt);
	            		field.set(entity, encryptedInnerEntityList);
	            	} else if(dataType.equalsIgnoreCase("Long") || dataType.equalsIgnoreCase("Boolean")) {
	            		// Long and Boolean fields are left as they are.
	            		continue;
	            	} else {
	            		// Every other field type is treated as a nested Entity: it is wrapped in a
	            		// one-element list, processed, and element 0 is written back.
	            		Entity objectEntity = (Entity) entity.getAttribute(columnName);
	            		List<Entity> innerEntityList = new ArrayList<Entity>();
	            		innerEntityList.add(objectEntity);
	            		List<Entity> encryptedInnerEntityList = dataTransitOperations(innerEntityList, doEncrypt);
	            		field.set(entity, encryptedInnerEntityList.get(0));
	            	}
	            }
	            
	            resultEntityList.add(entity);
			}
		} catch (IllegalAccessException e) {
			throw new GenericException(ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE, e.getMessage(), e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
		return resultEntityList;
	}
	
	// A column is encrypted if any matching orchestration table has it marked as encryptable
	private static boolean isColumnEncrypted(String className, String columnName) throws SDKException {
		// Two raw queries run for each String field of each entity, and the method returns true at
		// the first encryptable match.
		EntityDao orchTableDao = metaDaoSession.getDao(OrchestrationTable.class);
		// The column name comes from the DAO property constants, and the class name is bound as a
		// query parameter.
		String queryCondition = "where " + OrchestrationTableDao.Properties.className.columnName + " = ?";
		List<Entity> orchTableList = orchTableDao.queryRaw(queryCondition, className);
		for(Entity orchTableEntity : orchTableList) {
			OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
			
			EntityDao orchTableColDao = metaDaoSession.getDao(OrchestrationTableColumn.class);
			queryCondition = "where " + OrchestrationTableColumnDao.Properties.tableId.columnName + " = ? and "
					+ OrchestrationTableColumnDao.Properties.columnName.columnName + " = ?";
			// tableId is passed as a String because queryRaw takes its bind arguments as strings.
			List<Entity> orchTableColList = orchTableColDao.queryRaw(queryCondition, String.valueOf(orchestrationTable.getTableId()), columnName);
			for(Entity orchTableColEntity : orchTableColList) {
				OrchestrationTableColumn orchestrationTableColumn = (OrchestrationTableColumn) orchTableColEntity;
				
				if(orchestrationTableColumn.getIsEncryptable()) 
					return true;
			}
		}
		return false;
	}
	
	private static String processColumnValue(String columnValue, boolean doEncrypt) throws SDKException {
		try {
			// The TJ public key is loaded even on the decrypt path, so TJPublicKey must already
			// hold a value from an earlier doEncrypt call; a null value ends in a
			// GenericException.
			Key TJpubKey = SecurityUtil.getInstance().loadPublicKey(Base64.decodeBase64(TJPublicKey.getBytes()));
			// Empty values and the text "NULL" in any case are returned unchanged on both paths.
			if(!columnValue.equalsIgnoreCase("") && !columnValue.equalsIgnoreCase("NULL")) {
				byte[] resultColumnValueByteArr = null;
				if(doEncrypt) {
					byte[] encryptedVal = SecurityUtil.getInstance().encrypt(columnValue, TJpubKey);
					// The ciphertext is Base64 encoded without chunking so that it fits in a
					// String column.
					resultColumnValueByteArr = Base64.encodeBase64(encryptedVal);
				} else {
					byte[] base64EncryptedVal = Base64.decodeBase64(columnValue.getBytes());
					// This reverses the encrypt branch: Base64 is decoded first, then the data is
					// decrypted with the app client private key.
					resultColumnValueByteArr = SecurityUtil.getInstance().decrypt(base64EncryptedVal, appClientPrivateKey);
				}
				// Bytes become text with the platform default charset.
				columnValue = new String(resultColumnValueByteArr);
			}
		} catch (IOException e) {
			throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
		return columnValue;
	}
	
	/**
	 * Method to copy the registered keys into the ConnectorTransfer object
	 * 
	 * @param connectorTransfer - object receiving the keys
	 * @param daoSession - session used to load the app registration
	 * @param staticDB
	 */
	protected static void getKeys(ConnectorTransfer connectorTransfer, DaoSession daoSession, TruBoxDatabase staticDB) {
		appRegistrationDao = daoSession.getDao(AppRegistration.class);
		// All registrations are loaded; when there are several, the last row's values overwrite
		// the earlier ones. With no rows, connectorTransfer and the TruId stay as they were.
		List<Entity> appRegistrationEntity = appRegistrationDao.loadAll();
		if (appRegistrationEntity.size() > 0) {
			for (Entity entity : appRegistrationEntity) {
				AppRegistration appRegistration = (AppRegistration) entity;
				connectorTransfer.setAPP_CLIENT_PRIVATE_KEY(appRegistration.getAppClientPrivateKey());
				connectorTransfer.setAPP_CLIENT_PUBLIC_KEY(appRegistration.getAppClientPublicKey());
				connectorTransfer.setTJ_PUBLIC_KEY(appRegistration.getTJPublicKey());
				connectorTransfer.setDataTransitServerKey(appRegistration.getServerDecryptSecretKey());
				SessionContext.getInstance().setTruId(appRegistration.getTRUID());
			}
		}
	}
	
	/**
	 * This method is used to verify whether the orchestration service is
	 * uploaded in the client to perform action on the orchestration or not.
	 * 
	 * @param orchName
	 *            - Name of the orchestration that need's to be verified with
	 *            TruJunction Server configuration.
	 * @return Returns the status of orchestration presence in TruJunction
	 *         Server config.
	 * @throws SDKException 
	 * */
	protected static boolean isOrchestrationAvailable(String orchName) throws SDKException {
		try {
			boolean flag = false;
			metaDBManager = MetaDBManager.getInstance();
			EntityDao dao = metaDBManager.getDaoSession(ClientSDKHelper.getContext()).getDao(Orchestration.class);
			// LOWER on both sides makes the name match case-insensitive, and a single matching row
			// is enough to return true.
			String whereCondition = "where LOWER(ORCHESTRATION_NAME) =LOWER(?)";
			List<Entity> orchestrationEntities = dao.queryRaw(whereCondition, orchName);
			if (orchestrationEntities.size() > 0)
				flag = true;
	
			return flag;
		} catch (Exception e) {
			// Any failure, including a null context or session, is wrapped in a DBException.
			throw new DBException(ExceptionConstants.DB_ERRORCODE, e.getMessage(), e);
		}
	
	}

	/**
	 * This method is used to verify whether the orchestration Category is available in Client
	 * 
	 * @param orchCategory
	 *            - Name of the orchestration Category that need's to be verified with
	 *            TruJunction Server configuration.
	 * @return Returns the status of orchestration Category presence in TruJunction
	 *         Server config.
	 * @throws SDKException
	 * */
	
	public static boolean isOrchestrationCategoryAvailable(String orchCategory) throws SDKException {
		try {
			boolean flag = false;
			metaDBManager = MetaDBManager.getInstance();
			EntityDao dao = metaDBManager.getDaoSession(ClientSDKHelper.getContext()).getDao(Orchestration.class);
			// Plain equality, unlike the LOWER match used for names above, so the category text
			// must match as stored.
			String whereCondition = "where ORCHESTRATION_CATEGORY =?";
			List<Entity> orchestrationEntities = dao.queryRaw(whereCondition, orchCategory);
			if (orchestrationEntities.size() > 0)
				flag = true;
			
			return flag;
		}
		catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE, e.getMessage(), e);
		}
	}
	
	public static String getResourceString (String stringName) {
		String stringValue= null;
		
		mContext = ClientSDKHelper.getContext();
		// The junit Assert throws AssertionFailedError for a null name before any lookup is made.
		Assert.assertNotNull(stringName);
		
		if (mContext!=null) {
			try {
				// getIdentifier returns 0 for an unknown name, and getString(0) then throws, which
				// the catch below turns into a null result.
				stringValue = mContext.getResources().getString(mContext.getResources().getIdentifier(stringName, "string",
					mContext.getPackageName()));
			} catch (Exception e) {
				// Missing names that contain "mock" or "proxy" are not logged.
				if(!stringName.contains("mock") && !stringName.contains("proxy")){
					Log.e(TAG + " getResourceString", "Value for \" " + stringName + "\" is not found in the Strings.xml file!");
				}
			}
			return stringValue;
		}
		else {
			Log.e(TAG + " getResourceString", "ClientSDK context is null, can't fetch Strings");
			return null;
		}
		
	}
	
	public static String[] getResourceStringArray (String stringName) {
		String[] arrayValue= null;
		
		mContext  = ClientSDKHelper.getContext();
		// A null context or a null name throws AssertionFailedError before the lookup.
		Assert.assertNotNull(mContext);
		Assert.assertNotNull(stringName);
		
		if (mContext!=null) {
			try {
				// The same lookup as getResourceString, but for the "array" resource type; an
				// unknown name leaves the result null.
				arrayValue = mContext.getResources().getStringArray(mContext.getResources().getIdentifier(stringName, "array", mContext.getPackageName()));
			} catch (Exception e) {
				Log.e(TAG + " getResourceString", "Value for \" " + stringName + "\" is not found in the arrays.xml file!");
			}
			
		}
		else {
			Log.e(TAG + " getResourceString", "ClientSDK context is null, can't fetch Strings");
		}
		return arrayValue;
	}
	
	// Function write content to its corresponding file in the the application folder
		public static void writeFileToAppfolder(String fileName, String content, boolean shouldAppend)
		{
			try{
				mContext = ClientSDKHelper.getContext() ;
				
				// Without a context the call returns silently and nothing is written.
				if(mContext == null){
					
					return;
				}
					
				String appfolder =  Device.getInstance(mContext).getApplicationFolder();
				
				File logDirectory = new File(appfolder);
			      if (!logDirectory.exists() ) {
			        // mkdirs also creates any missing parent folders of the application folder.
			        logDirectory.mkdirs();
			      }
			      
			    File logFile = new File(logDirectory, fileName);
			    if (!logFile.exists() ) {
			      logFile.createNewFile();
			    }
			    // When shouldAppend is false an existing file is truncated; when it is true the
			    // content is added to the end.
			    FileOutputStream fileOutputStream = new FileOutputStream( logFile, shouldAppend);
			    // The content is written in the platform default charset.
			    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			    outputStreamWriter.append(content);
			    outputStreamWriter.close();
			    fileOutputStream.close();
			}catch(Exception e){
				
				// Errors are printed and not rethrown, so callers cannot tell whether the write
				// succeeded.
				e.printStackTrace();
			}
		}
	
}
