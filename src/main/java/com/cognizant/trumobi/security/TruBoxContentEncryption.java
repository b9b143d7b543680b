/*
 * Turns strings, numbers and booleans into ciphertext and back. Each value is converted to its
 * String.valueOf text, encoded with the platform default charset and handed to the shared
 * TruBoxEncryption singleton. Decryption runs the reverse: the plaintext bytes are rebuilt into a
 * String and parsed for the requested DataType or typed primitive method. Because every value
 * travels as text, the decrypting type must be able to parse that text: "1.5" from encrypt(double)
 * fails Integer.parseInt. Every instance shares the one cipher key held by the singleton.
 */
package com.cognizant.trumobi.security;

import android.content.Context;

import com.cognizant.trumobi.security.exceptions.TruBoxInvalidInputException;
import com.cognizant.trumobi.security.exceptions.TruboxException;

/**
 * Contains the public API of Trubox to perform encryption and decryption.
 */
public class TruBoxContentEncryption{

	/* Underlying encryption helper */
	private TruBoxEncryption encryptDecrypt;
	
	/**
	 * Constructs and initializer.
	 * 
	 * @param context
	 *            to be used.
	 * @throws TruboxException
	 * @throws TruBoxInvalidInputException 
	 */
	public TruBoxContentEncryption(Context context) throws TruboxException, TruBoxInvalidInputException {
		// getInstance returns one process-wide object, and the stored key is read only when that
		// object is first built.
		encryptDecrypt = TruBoxEncryption.getInstance(context);
	
	}

	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException
	 */public byte[] encrypt(String plainText) throws TruboxException {
	
		 // getBytes() uses the platform default charset, and decryptString rebuilds with the same
		 // default, so the round trip relies on both sides sharing that charset. A null plainText
		 // throws NullPointerException here.
		 return encryptDecrypt.encrypt(plainText.getBytes());
	
	 }

	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(float plainText) throws TruboxException {
	
		 return encryptDecrypt.encrypt(String.valueOf(plainText).getBytes());
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(Float plainText) throws TruboxException {
	
		 	// String.valueOf on a null Float yields the text "null". Encryption succeeds, but
		 	// decrypting it as FLOATWRAPPER fails because Float.parseFloat rejects "null".
		 	return encryptDecrypt.encrypt(String.valueOf(plainText).getBytes());
	
	 }
	 
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(int plainText) throws TruboxException {
	

		 	return encryptDecrypt.encrypt(String.valueOf(plainText).getBytes());
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException
	 */public byte[] encrypt(Integer plainText) throws TruboxException {
	

		 // A null Integer is encrypted as the text "null", which Integer.parseInt later rejects.
		 return encryptDecrypt.encrypt(String.valueOf(plainText).getBytes());
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(double plainText) throws TruboxException {
	

		 return encryptDecrypt.encrypt(String.valueOf(plainText).getBytes());
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(Double plainText) throws TruboxException {
	
		 return encryptDecrypt.encrypt(String.valueOf(plainText).getBytes());
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainValue
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException
	 */public byte[] encrypt(long plainValue) throws TruboxException {
	
		 return encryptDecrypt.encrypt(String.valueOf(plainValue).getBytes());
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainValue
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(Long plainValue) throws TruboxException {
	
		 return encryptDecrypt.encrypt(String.valueOf(plainValue).getBytes());
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(boolean plainText) throws TruboxException {
	
		 return encryptDecrypt.encrypt(String.valueOf(plainText).getBytes());
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException
	 */public byte[] encrypt(Boolean plainText) throws TruboxException {
	
		 // A null Boolean becomes the text "null", which Boolean.parseBoolean turns into false
		 // instead of failing, so a null round-trips as false.
		 return encryptDecrypt.encrypt(String.valueOf(plainText).getBytes());
	
	 }

	/**
	 * Decrypts the data provided.
	 * 
	 * @param encrypted
	 *            data
	 * @param dataType
	 *            type of the decrypted value
	 * @return decryptedObject decrypted object
	 * @exception TruboxException
	 * 
	 */public Object decrypt(byte[] encrypted, DataType dataType) throws TruboxException {
	
		 // Only the default branch leaves this null, and in that case null is returned without an
		 // exception.
		 Object decryptedObject = null;
		 try {
			 switch (dataType) {
			 case STRING:
			
				 decryptedObject = decryptString(encrypted);
				 break;
			 case FLOATWRAPPER:
			
				 decryptedObject = decryptFloat(encrypted);
				 break;
			 case INTEGER:
			
				 decryptedObject = decryptInteger(encrypted);
				 break;
			 case DOUBLEWRAPPER:
			
				 decryptedObject = decryptDouble(encrypted);
				 break;
			 case LONGWRAPPER:
			
				 decryptedObject = decryptLong(encrypted);
				 break;
			 case BOOLEANWRAPPER:
			
				 decryptedObject = decryptBoolean(encrypted);
				 break;
			 default:
			 break;
			 }
		 } catch (Exception e) {
				// Every failure, including TruboxException from the cipher and
				// NumberFormatException from parsing, is rewrapped into one exception type. Its
				// message is the original exception's toString().
				throw new TruboxException(e.toString());
	
		 }
		 	return decryptedObject;
	 }

	/**
	 * Decrypts the data provided.
	 * 
	 * @param encrypted
	 *            data
	 * @return The decrypted data
	 * @exception TruboxException
	 */
	public int decryptIntPrimitive(byte[] encrypted) throws TruboxException {
		
		// Unlike decrypt, a parse failure here escapes as an unchecked NumberFormatException, not
		// as TruboxException.
		return decryptInteger(encrypted);	
	
	}
	
	/**
	 * Decrypts the data provided.
	 * 
	 * @param encrypted data
	 * @return The decrypted data
	 * @exception TruboxException
	 */
	public float decryptFloatPrimitive(byte[] encrypted) throws TruboxException {
	
		return decryptFloat(encrypted);
	
	}
	
	/**
	 * Decrypts the data provided.
	 * 
	 * @param encrypted data
	 * @return The decrypted data
	 * @exception TruboxException
	 */
	public long decryptLongPrimitive(byte[] encrypted) throws TruboxException {
	
		return decryptLong(encrypted);
	
	}
	
	/**
	 * Decrypts the data provided.
	 * 
	 * @param encrypted data
	 * @return The decrypted data
	 * @exception TruboxException
	 */
	public double decryptDoublePrimitive(byte[] encrypted) throws TruboxException {
	
		return decryptDouble(encrypted);
	
	}
	
	/**
	 * Decrypts the data provided.
	 * 
	 * @param encrypted data
	 * @return The decrypted data
	 * @exception TruboxException
	 */
	public boolean decryptBoolPrimitive(byte[] encrypted) throws TruboxException {
	
		return decryptBoolean(encrypted);
	
	}
	
	private String decryptString(byte[] encrypted) throws TruboxException{
	
		return new String(encryptDecrypt.decrypt(encrypted));
	
	}
	
	private Float decryptFloat(byte[] encrypted) throws TruboxException{
	
		// Example: encrypt(1.5f) stores "1.5", which parseFloat turns back into 1.5f; text
		// produced by encrypt(true) throws NumberFormatException here.
		return Float.parseFloat(new String(encryptDecrypt.decrypt(encrypted)));
	
	}
	
	private Integer decryptInteger(byte[] encrypted) throws TruboxException{
	
		return Integer.parseInt(new String(encryptDecrypt.decrypt(encrypted)));
	
	}
	
	private Double decryptDouble(byte[] encrypted) throws TruboxException{
	
		return Double.parseDouble(new String(encryptDecrypt.decrypt(encrypted)));
	
	}
	
	private Long decryptLong (byte[] encrypted) throws TruboxException{
	
		return Long.parseLong(new String(encryptDecrypt.decrypt(encrypted)));
	
	}
	
	private Boolean decryptBoolean(byte[] encrypted) throws TruboxException{
	
		// parseBoolean ignores case and returns false for any text other than "true", so bad
		// plaintext never throws here.
		return Boolean.parseBoolean(new String(encryptDecrypt.decrypt(encrypted)));
	
	}
	
	/**
	 * Enum containing corresponding Data types of java
	 *
	 */
	public enum DataType {
		  /**
		   * Each constant selects the boxed type that decrypt returns, for example INTEGER returns
		   * an Integer and STRING a String.
		   */
		  STRING,
		  FLOATWRAPPER,
		  INTEGER,
		  DOUBLEWRAPPER,
		  LONGWRAPPER,
		  BOOLEANWRAPPER;
		}

	
}
