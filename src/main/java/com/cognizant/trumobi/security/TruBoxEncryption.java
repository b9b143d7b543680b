/*
 * Encrypts and decrypts byte arrays with AES in CBC mode. The key is fetched once, as a hex
 * string, from SecureSdk when the singleton is first built. The hex is converted to bytes, cut or
 * zero-padded to 32 bytes, and used with one fixed 16-byte IV for every call. Encrypt pulls
 * plaintext through a CipherInputStream and decrypt pushes ciphertext through a
 * CipherOutputStream. Both are synchronized because they reuse the instance's stream fields.
 */
package com.cognizant.trumobi.security;

import android.content.Context;

import com.cognizant.trumobi.security.exceptions.TruBoxInvalidInputException;
import com.cognizant.trumobi.security.exceptions.TruboxException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A wrapper for {@link Cipher} that encrypts and decrypts byte arrays.
 * 
 */
class TruBoxEncryption {

	private String mKey = null;

	private byte[] mKeyBytes;

	private byte[] mIvBytes;

	private static TruBoxEncryption mTruBoxEncryption;

	private ByteArrayInputStream mBIn = null;

	private CipherInputStream mCIn = null;
	
	private ByteArrayOutputStream mBOut = null;
	
	private CipherOutputStream mCOut = null;

	private String mInstanceType;

	private static Context mContext;

	

	public static TruBoxEncryption getInstance(Context context)
			throws TruBoxInvalidInputException {
		// Overwritten on every call but read only by the constructor, so only the context from the
		// first call is used.
		mContext = context;

		if (mTruBoxEncryption == null) {
		
			mTruBoxEncryption = new TruBoxEncryption();
		}

		return mTruBoxEncryption;
	}

	/**
	 * Creates a TruBoxEncryption instance using the stored hex key.
	 */
	private TruBoxEncryption() throws TruBoxInvalidInputException {
		
		try {
			
			mKey = SecureSdk.getInstance(mContext).getPassword("key1", mContext);
			// An empty stored key raises TruBoxInvalidInputException, which the following catch
			// rethrows to the caller of getInstance.
			if (mKey.length() == 0)
				throw new TruBoxInvalidInputException();

		} 
		catch (TruBoxInvalidInputException e) {
			throw new TruBoxInvalidInputException();
			
		} 
		catch (Exception e) {
		
		}

		mInstanceType = TruBoxConstants.PREF_ALG_TYPE;

		// Example: a 64-character hex string gives 32 bytes, used whole. A 32-character one gives
		// 16 bytes followed by 16 zero bytes, still a 256-bit AES key.
		mKeyBytes = getRawKey(TruBoxEncryption.hexStringToByteArray(mKey));
		mIvBytes = new byte[16];
		// Every encrypt and decrypt uses this same IV, so ciphertext only decrypts under this IV.
		Arrays.fill(mIvBytes, (byte) 0);

	}

	private static byte[] hexStringToByteArray(String s) {
		
		int len = s.length();
		// Each pair of hex digits becomes one byte, for example "1f" gives (1<<4)+15 = 31. An
		// odd-length string makes the final s.charAt(i + 1) throw StringIndexOutOfBoundsException.
		byte[] data = new byte[len / 2];
		
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * Return the rawkey bytes for the key given, cut or zero-padded to 32 bytes.
	 * 
	 * @param key
	 *            The key bytes.
	 * @return The rawkey bytes.
	 */
	private byte[] getRawKey(byte[] key) throws TruBoxInvalidInputException {
		
		byte[] raw = new byte[32];

		if (key.length == 0)
			throw new TruBoxInvalidInputException();

		Arrays.fill(raw, (byte) 0);

		// Keys longer than 32 bytes are truncated to their first 32 bytes.
		System.arraycopy(key, 0, raw, 0, Math.min(key.length, raw.length));

		return raw;
	}

	/**
	 * Encrypts the data.
	 * 
	 * @param value
	 *            The data to be encrypted.
	 * @return The encrypted data.
	 * @throws TruboxException 
	 */
	// Synchronized with decrypt: both use the shared instance's stream fields.
	public synchronized byte[] encrypt(byte[] value) throws TruboxException {
		
		byte[] cipherText = null;
		
		try {
			// Dropping the previous call's streams only clears references; fresh streams are built
			// below for this call.
			if(mBOut!=null || mCIn!=null || mBIn!=null)
			{
				mBOut= null;
				mCIn=null;
				mBIn=null;
			}
			SecretKeySpec skeySpec = new SecretKeySpec(mKeyBytes, TruBoxConstants.ALG_TYPE);

			IvParameterSpec ivSpec =  new IvParameterSpec(mIvBytes);
			Cipher cipher = Cipher.getInstance(mInstanceType);

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
			int ch;
			mBIn = new ByteArrayInputStream(value);
			mCIn = new CipherInputStream(mBIn, cipher);
			mBOut = new ByteArrayOutputStream();

			// Reads one byte at a time until the stream ends, by which point the padded final
			// block has been emitted. For n plaintext bytes the output is 16*(n/16+1) bytes, so 5
			// bytes give 16 and 16 bytes give 32.
			while (true) {

				if ((ch = mCIn.read()) < 0)
					break;
				mBOut.write(ch);

			}
			
			cipherText = mBOut.toByteArray();
			
		} catch (InvalidKeyException e) {
			
			throw new TruboxException("Invalid key Exception");
		} catch (InvalidAlgorithmParameterException e) {
			
			throw new TruboxException("Invalid Algorithm Parameter Exception");
		} catch (NoSuchAlgorithmException e) {
			
			throw new TruboxException("No such algorithm Exception");
		} catch (NoSuchPaddingException e) {
			
			throw new TruboxException("No such padding Exception");
		} catch (IOException e) {
			
			throw new TruboxException("IO Exception");
		} 
		return cipherText;

	}

	/**
	 * Decrypts the data.
	 * 
	 * @param value
	 *            The encrypted data.
	 * @return The decrypted data.
	 * @throws TruboxException 
	 */
	public synchronized byte[] decrypt(byte[] value) throws TruboxException {
		
		try {
		
			if (mBOut != null || mCOut != null) {
				mBOut = null;
				mCOut = null;
			}
		SecretKeySpec skeySpec = new SecretKeySpec(mKeyBytes, TruBoxConstants.ALG_TYPE);
		IvParameterSpec ivSpec =  new IvParameterSpec(mIvBytes);
		Cipher cipher = Cipher.getInstance(mInstanceType);
		
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
		mBOut = new ByteArrayOutputStream();
		mCOut = new CipherOutputStream(mBOut, cipher);
		mCOut.write(value);
		// close() finishes the cipher, writing the last block with its padding removed into mBOut;
		// without it that block would be missing.
		mCOut.close();
		} catch (InvalidKeyException e) {
			throw new TruboxException("Invalid key Exception");
		} catch (InvalidAlgorithmParameterException e) {
			throw new TruboxException("Invalid Algorithm Parameter Exception");
		} catch (NoSuchAlgorithmException e) {
			
			throw new TruboxException("No such algorithm Exception");
		} catch (NoSuchPaddingException e) {
			
			throw new TruboxException("No such padding Exception");
		} catch (IOException e) {
			
			throw new TruboxException("IO Exception");
		}
		
		// Read after the try, so the result includes what close() flushed.
		return mBOut.toByteArray();

	}

}
