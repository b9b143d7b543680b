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
	
		 byte[] result = encryptDecrypt.encrypt(plainText.getBytes());
		 return result;
	
	 }

	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(float plainText) throws TruboxException {
	
		 String finalPlainText = String.valueOf(plainText);
		 byte[] result = encryptDecrypt.encrypt(finalPlainText.getBytes());
		 return result;
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(Float plainText) throws TruboxException {
	
		 	String finalPlainText = String.valueOf(plainText);
		 	byte[] result = encryptDecrypt.encrypt(finalPlainText.getBytes());
		 	return result;
	
	 }
	 
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(int plainText) throws TruboxException {
	

		 	String finalPlainText = String.valueOf(plainText);
		 	byte[] result = encryptDecrypt.encrypt(finalPlainText.getBytes());
		 	return result;
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException
	 */public byte[] encrypt(Integer plainText) throws TruboxException {
	

		 String finalPlainText = String.valueOf(plainText);
		 byte[] result = encryptDecrypt.encrypt(finalPlainText.getBytes());
		 return result;
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(double plainText) throws TruboxException {
	

		 String finalPlainText = String.valueOf(plainText);
		 byte[] result = encryptDecrypt.encrypt(finalPlainText.getBytes());
		 return result;
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(Double plainText) throws TruboxException {
	
		 String finalPlainText = String.valueOf(plainText);
		 byte[] result = encryptDecrypt.encrypt(finalPlainText.getBytes());
		 return result;
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainValue
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException
	 */public byte[] encrypt(long plainValue) throws TruboxException {
	
		 String finalClearValuet = String.valueOf(plainValue);
		 byte[] result = encryptDecrypt.encrypt(finalClearValuet.getBytes());
		 return result;
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainValue
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(Long plainValue) throws TruboxException {
	
		 String finalPlainValue = String.valueOf(plainValue);
		 byte[] result = encryptDecrypt.encrypt(finalPlainValue.getBytes());
		 return result;
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException

	 */public byte[] encrypt(boolean plainText) throws TruboxException {
	
		 String finalPlainText = String.valueOf(plainText);
		 byte[] result = encryptDecrypt.encrypt(finalPlainText.getBytes());
		 return result;
	
	 }
	
	/**
	 * Encrypts the data provided.
	 * 
	 * @param plainText
	 *            to be encrypted.
	 * @return encrypted data
	 * @throws TruboxException
	 */public byte[] encrypt(Boolean plainText) throws TruboxException {
	
		 String finalPlainText = String.valueOf(plainText);
		 byte[] result = encryptDecrypt.encrypt(finalPlainText.getBytes());

		 return result;
	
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
	
		byte[] result = encryptDecrypt.decrypt(encrypted);
		return new String(result);
	
	}
	
	private Float decryptFloat(byte[] encrypted) throws TruboxException{
	
		byte[] result = encryptDecrypt.decrypt(encrypted);
		return Float.parseFloat(new String(result));
	
	}
	
	private Integer decryptInteger(byte[] encrypted) throws TruboxException{
	
		byte[] result = encryptDecrypt.decrypt(encrypted);
		return Integer.parseInt(new String(result));
	
	}
	
	private Double decryptDouble(byte[] encrypted) throws TruboxException{
	
		byte[] result = encryptDecrypt.decrypt(encrypted);
		return Double.parseDouble(new String(result));
	
	}
	
	private Long decryptLong (byte[] encrypted) throws TruboxException{
	
		byte[] result = encryptDecrypt.decrypt(encrypted);
		return Long.parseLong(new String(result));
	
	}
	
	private Boolean decryptBoolean(byte[] encrypted) throws TruboxException{
	
		byte[] result = encryptDecrypt.decrypt(encrypted);
		return Boolean.parseBoolean(new String(result));
	
	}
	
	/**
	 * Enum containing corresponding Data types of java
	 *
	 */
	public enum DataType {
		  STRING,
		  FLOATWRAPPER,
		  INTEGER,
		  DOUBLEWRAPPER,
		  LONGWRAPPER,
		  BOOLEANWRAPPER;
		}

	
}
