package com.cognizant.trumobi.security;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;

import com.cognizant.trumobi.security.exceptions.TruboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stores a file as a run of separately encrypted chunks in a sibling file with the ".truboxenc"
 * suffix. Chunk size, extra chunk and total size are kept per filename in
 * TruBoxEncryptionPreference, so the same name must be used to read what was written.
 */
public final class TruboxFileEncryption {

	/**
	 * ASSET and RAW can only be read; write, encryptFile and deleteFile reject them.
	 */
	public enum STORAGEMODE {
		EXTERNAL, INTERNAL, ASSET, RAW
	}

	private int mAssetFileSize, mRawfileSize;
	private TruBoxEncryption mEncryption = null;
	private String mFilePath, mFilename, mContainerPath;
	private int mReadLength;
	private String mFoldername = "TruboxContainer";
	private int[] mChunkSizes;
	private InputStream mFileInputStream;
	private AssetManager mAssetManager;
	private Context mContext;
	private TruBoxEncryptionPreference mEncryptionPreference;
	private STORAGEMODE mStorageMode;

	/**
	 * 
	 * @param context
	 *            Accepts application context
	 * @param filename
	 *            Accepts only filename if the File is in Asset or Raw.Accepts
	 *            absolute path otherwise.
	 * @param mode
	 *            Storage Mode of the File
	 * @param chunk_sizes
	 *            Accepts chunk_sizes not needed if the method is used for
	 *            encrypt a File.
	 */

	public TruboxFileEncryption(Context context, String filename,
			STORAGEMODE mode, int[] chunk_sizes) {
		mChunkSizes = chunk_sizes;
		init(context, filename, mode);
	}

	/**
	 * 
	 * @param context
	 *            Accepts application context
	 * @param filename
	 *            Accepts only filename if the File is in Asset or Raw.Accepts
	 *            absolute path otherwise.
	 * @param mode
	 *            Storage Mode of the File
	 */
	public TruboxFileEncryption(Context context, String filename,
			STORAGEMODE mode) {
		init(context, filename, mode);
	}

	/**
	 * Init method is called from the constructor to check the File mode and its
	 * values are initialized accordingly
	 * 
	 * @param context
	 * @param filename
	 * @param mode
	 */

	private void init(Context context, String filename, STORAGEMODE mode) {
		try {
			mContext = context;
			mEncryption = TruBoxEncryption.getInstance(context);
			mAssetManager = context.getAssets();
			mFilename = filename;
			mStorageMode = mode;
			mEncryptionPreference = TruBoxEncryptionPreference
					.getInstance(context);
			makeSecuredContainer(context);
			switch (mode) {
			case EXTERNAL:
				mFilePath = filename;
				break;

			case INTERNAL:
				// mContainerPath is only set by makeSecuredContainer, so that call has to come
				// before this line.
				mFilePath = mContainerPath + "/" + filename;
				break;

			case ASSET:
				mFilePath = filename;
				break;

			case RAW:
				mFilePath = filename;
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
		// Zero marks that no chunk has been read yet; readFileData sizes its first buffer from
		// this.
		mReadLength = 0;
	}

	/**
	 * makeSecuredContainer makes a secured container folder in the internal
	 * memory of the phone, if it does not exist yet, and remembers its path.
	 * 
	 * @param context
	 */

	private void makeSecuredContainer(Context context) {
		File filesDir = context.getFilesDir();
		File containerDir = new File(filesDir, "/" + mFoldername);
		if (!containerDir.exists()) {
			containerDir.mkdir();
		}
		mContainerPath = containerDir.getAbsolutePath();
	}

	/**
	 * If File is in RAW or ASSETS readAssetRawFile would be called else the
	 * readFileData
	 * would be called to read encrypted file
	 * 
	 * @return decrypted bytes of the chunk that was read
	 * @throws TruboxException
	 */

	public byte[] read() throws TruboxException {
		byte[] decryptedBytes = null;
		if (mStorageMode == STORAGEMODE.ASSET
				|| mStorageMode == STORAGEMODE.RAW) {
			decryptedBytes = readAssetRawFile();
		} else {
			decryptedBytes = readFileData();
		}
		return decryptedBytes;
	}

	/**
	 * close method is used to close the inputstream.
	 * 
	 * @throws TruboxException
	 */

	public void close() throws TruboxException {
		try {
			if (mFileInputStream != null) {
				mFileInputStream.close();
				// Clearing the stream makes close safe to call twice and lets the next read open
				// the file again.
				mFileInputStream = null;
			}
		} catch (IOException e) {
			throw new TruboxException(e.toString());
		}
	}

	/**
	 * Write method can be used if data doesn't want to be deleted initially
	 * 
	 * @param data
	 *            byte array to be written to the file
	 * @throws TruboxException
	 */
	public void write(byte[] data) throws TruboxException {
		FileOutputStream fos = null;
		int sourceOffset = 0, endPoint = 0;
		byte[] chunk = null;
		long dataLength = data.length;
		try {
			if (!(checkAvailableSpace(data.length))
					|| mStorageMode == STORAGEMODE.ASSET
					|| mStorageMode == STORAGEMODE.RAW)
				throw new TruboxException("No free memory");
			File destinationFile = new File(mFilePath + ".truboxenc");
			// The first write for a filename fixes the chunk size to this data's length; later
			// writes reuse the stored size.
			if (!mEncryptionPreference.isKeyAvailable(mFilename)) {
				mEncryptionPreference.setChunk(data.length, mFilename);
			}

			// Appends to the existing encrypted file, unlike write(data, true), which truncates
			// it.
			fos = new FileOutputStream(destinationFile, true);

			endPoint = mEncryptionPreference.getChunk(mFilename);
			// copyOfRange fills with zeros past the end of data, so every chunk has the full
			// stored length. With 10 bytes and chunk 4, the chunks are [0,4), [4,8) and [8,12),
			// the last two bytes are zero, and the size grows by 12. A stored chunk of 0 writes
			// nothing.
			while (dataLength > 0 && endPoint != 0) {
				chunk = Arrays.copyOfRange(data, sourceOffset, endPoint);
				byte[] encryptedbytes = mEncryption.encrypt(chunk);
				fos.write(encryptedbytes);

				sourceOffset += chunk.length;
				dataLength -= chunk.length;
				endPoint += chunk.length;
			}
			fos.flush();
			fos.close();
			mEncryptionPreference.setSize(mEncryptionPreference
					.getSize(mFilename) + sourceOffset, mFilename);
		} catch (IOException e) {
			throw new TruboxException(e.toString());
		} catch (TruboxException e) {
			throw new TruboxException(e.toString());
		}
	}

	/**
	 * Writes the data to the file, optionally deleting the old file first.
	 * 
	 * @param data
	 *            byte array to be written to the file
	 * @param deleteFirst
	 *            if true deletes the old file and make an other new file at the
	 *            same location
	 * @throws TruboxException
	 */

	public void write(byte[] data, boolean deleteFirst) throws TruboxException {
		FileOutputStream fos = null;
		byte[] chunk = null;
		int sourceOffset = 0, endPoint = 0;
		long dataLength = data.length;
		// deleteFile also removes the key, so the chunk size is derived again from this data.
		if (deleteFirst) {
			this.deleteFile();
		}
		try {
			if (!(checkAvailableSpace(data.length))
					|| mStorageMode == STORAGEMODE.ASSET
					|| mStorageMode == STORAGEMODE.RAW)
				throw new TruboxException("No free memory");
			File destinationFile = new File(mFilePath + ".truboxenc");
			if (!mEncryptionPreference.isKeyAvailable(mFilename)) {

				mEncryptionPreference.setChunk(data.length, mFilename);

			}
			fos = new FileOutputStream(destinationFile);
			endPoint = mEncryptionPreference.getChunk(mFilename);
			while (dataLength > 0 && endPoint != 0) {
				chunk = Arrays.copyOfRange(data, sourceOffset, endPoint);
				byte[] encryptedbytes = mEncryption.encrypt(chunk);
				fos.write(encryptedbytes);
				sourceOffset += chunk.length;
				dataLength -= chunk.length;
				endPoint += chunk.length;
			}
			fos.flush();
			fos.close();
			mEncryptionPreference.setSize(mEncryptionPreference
					.getSize(mFilename) + sourceOffset, mFilename);
		} catch (IOException e) {
			throw new TruboxException(e.toString());
		} catch (TruboxException e) {
			throw new TruboxException(e.toString());
		}
	}

	/**
	 * encryptFile method is used for to read the whole file and encrypt each
	 * chunk and write it to the same folder
	 * with .truboxenc extension.
	 * 
	 * @return chunk_size[]
	 * @throws TruboxException
	 */

	public int[] encryptFile() throws TruboxException {
		if (mStorageMode == STORAGEMODE.ASSET
				|| mStorageMode == STORAGEMODE.RAW)
			throw new TruboxException("unknown exception");

		File fin = new File(mFilePath);
		File fout = new File(mFilePath + ".truboxenc");

		int bytesRead = 0;
		int dataLength = (int) fin.length();
		int extraChunk = 0;
		// The default chunk is 2 MiB (2097152 bytes). A smaller file becomes one chunk of its own
		// length and extraChunk stays 0.
		int chunksize = TruBoxConstants.CHUNK_SIZE;

		int[] chunkSizes = new int[2];
		if (dataLength < chunksize) {
			chunksize = dataLength;
		}

		mEncryptionPreference.setChunk(chunksize, mFilename);

		try {
			if (!fin.exists())
				throw new TruboxException(
						"File to be encrypted does not exist");

			if (checkAvailableSpace(fin.length())) {
				InputStream fis = new FileInputStream(fin);

				FileOutputStream fos = new FileOutputStream(fout);
				byte[] bytechunk = null;
				byte[] encryptedbytes = null;
				while (dataLength > 0) {

					if (dataLength >= chunksize) {
						bytechunk = new byte[chunksize];
						bytesRead = fis.read(bytechunk, 0, chunksize);
					} else {
						// The tail is shorter than a chunk. A 5 MiB file gives two 2 MiB chunks
						// and a 1 MiB extra chunk.
						extraChunk = dataLength;
						mEncryptionPreference
								.setExtraChunk(dataLength, mFilename);
						bytechunk = new byte[extraChunk];
						bytesRead = fis.read(bytechunk, 0, extraChunk);
					}
					dataLength -= bytesRead;
					assert (bytesRead == bytechunk.length);
					encryptedbytes = mEncryption.encrypt(bytechunk);
					writeFileChunk(encryptedbytes, fos);

				}
				fis.close();
				fis = null;
				fos.close();
				mEncryptionPreference.setSize((int) fin.length(), mFilename);
				fos = null;

				// The plain file is removed only after every chunk has been written and the
				// streams closed.
				fin.delete();
			} else {
				throw new TruboxException("No free memory");
			}
			// These two values are what the four-argument constructor takes, so the file can be
			// read when the preference has no key for it.
			chunkSizes[0] = chunksize;
			chunkSizes[1] = extraChunk;

		} catch (Exception ex) {
			throw new TruboxException(ex.toString());
		}
		return chunkSizes;
	}

	/**
	 * It is used to read Asset and Raw Files.
	 * 
	 * @return data
	 * @throws TruboxException
	 */

	private byte[] readAssetRawFile() throws TruboxException {
		byte[] byteChunk = null, data = null;
		try {
			if (mFileInputStream == null) {
				if (mStorageMode == STORAGEMODE.ASSET) {
					mFileInputStream = mAssetManager.open(mFilePath
							+ ".truboxenc");
					// available() at open time is the size that getFileSize reports. It stays 0
					// until the first read.
					mAssetFileSize = mFileInputStream.available();
				} else if (mStorageMode == STORAGEMODE.RAW) {
					// Raw resources are looked up by the name before the first dot, so "clip.mp4"
					// becomes "clip". An unknown name ends as Resources.NotFoundException.
					String[] name = mFilePath.split("\\.");
					int id = mContext.getResources().getIdentifier(name[0],
							"raw", mContext.getPackageName());
					mFileInputStream = mContext.getResources().openRawResource(
							id);
					mRawfileSize = mFileInputStream.available();
				}
			}
			// Asset and raw content is read and decrypted as a single block, not chunk by chunk.
			byteChunk = new byte[mFileInputStream.available()];
			// Once the whole stream was read, nothing is available and the read gives 0: the end.
			int result = mFileInputStream.read(byteChunk);
			if (result <= 0) {
				close();
				return null;
			} else {
				data = mEncryption.decrypt(byteChunk);
			}
		} catch (FileNotFoundException e) {
			throw new TruboxException(e.toString());
		} catch (IOException e) {
			throw new TruboxException(e.toString());
		} catch (TruboxException e) {
			throw new TruboxException(e.toString());
		} catch (Resources.NotFoundException e) {
			throw new TruboxException("No resource found Exception");
		}
		return data;
	}

	/**
	 * Reads and decrypts the next chunk of the encrypted file.
	 * If the key is not set previously then you need to pass
	 * chunk sizes from the
	 * encryptFile method.
	 * 
	 * @return byte array with decrypted data
	 * @throws TruboxException
	 */
	private byte[] readFileData() throws TruboxException {
		byte[] byteChunk = null, data = null;
		int chunksize = 0, read = 0;
		try {
			if (!mEncryptionPreference.isKeyAvailable(mFilename)) {
				try {
					// A missing array, a zero chunk or a too-short array is each reported as an
					// unencrypted file.
					if (mChunkSizes != null && mChunkSizes[0] != 0) {
						mEncryptionPreference.setChunk(mChunkSizes[0], mFilename);
						mEncryptionPreference
								.setExtraChunk(mChunkSizes[1], mFilename);
					} else {
						throw new TruboxException(
								"Read method called for an unencrypted File");
					}
				} catch (Exception e) {
					throw new TruboxException(
							"Read method called for an unencrypted File");
				}
			}
			chunksize = mEncryptionPreference.getChunk(mFilename);
			// encrypted chunk size: rounded to the 16 byte block size plus padding
			chunksize = ((chunksize / 16) * 16) + 16;
			if (mFileInputStream == null)
				mFileInputStream = new FileInputStream(mFilePath
						+ ".truboxenc");
			// The first read always asks for a full encrypted chunk, without checking what
			// remains.
			if (mReadLength == 0) {
				byteChunk = new byte[chunksize];
			} else {
				if (mFileInputStream.available() > 0) {
					// Less than a full chunk left means the tail written as the extra chunk. A
					// 100-byte extra chunk reads 96 + 16 = 112 bytes.
					if (mFileInputStream.available() < (chunksize)) {
						chunksize = mEncryptionPreference
								.getExtraChunk(mFilename);
						chunksize = ((chunksize / 16) * 16) + 16;
						byteChunk = new byte[chunksize];
					} else {
						byteChunk = new byte[chunksize];
					}
				} else {
					return null;
				}
			}
			read = mFileInputStream.read(byteChunk, 0, chunksize);
			if (read < 0) {
				close();
				return null;
			} else {
				mReadLength += read;
				data = mEncryption.decrypt(byteChunk);
			}
		} catch (FileNotFoundException e) {
			throw new TruboxException(e.toString());
		} catch (IOException e) {
			throw new TruboxException(e.toString());
		} catch (TruboxException e) {
			throw new TruboxException(e.toString());
		} catch (Resources.NotFoundException e) {
			throw new TruboxException("No resource found Exception");
		}
		return data;
	}

	/**
	 * @param byteChunk
	 * @param fos
	 * @throws TruboxException
	 */

	private static void writeFileChunk(byte[] byteChunk, FileOutputStream fos)
			throws TruboxException {
		try {
			fos.write(byteChunk);
			fos.flush();
		} catch (IOException e) {
			throw new TruboxException(e.toString());
		}
	}

	/**
	 * 
	 * @return if the File is not in ASSET/RAW than it Deletes the File from the
	 *         location
	 * @throws TruboxException
	 */
	public boolean deleteFile() throws TruboxException {
		if (mStorageMode == STORAGEMODE.ASSET
				|| mStorageMode == STORAGEMODE.RAW) {
			throw new TruboxException("File cannot be deleted");
		} else {
			File file = new File(mFilePath + ".truboxenc");
			mEncryptionPreference.removeKey(mFilename);
			return file.delete();
		}

	}

	/**
	 * 
	 * @return returns the Filesize
	 */
	public int getFileSize() {
		// Sizes for asset and raw come from the open stream, so they are 0 before the first read.
		if (mStorageMode == STORAGEMODE.ASSET) {
			return mAssetFileSize;
		}

		else if (mStorageMode == STORAGEMODE.RAW) {
			return mRawfileSize;
		} else {
			return mEncryptionPreference.getSize(mFilename);
		}

	}

	/**
	 * @param sizetowrite
	 * @return true if more than 10 MB stay free after writing, otherwise false
	 */

	private boolean checkAvailableSpace(long sizetowrite) {
		long free = 0;
		int availableBlocks = 0, blockSize = 0;
		StatFs statFs;
		if (mStorageMode == STORAGEMODE.EXTERNAL) {
			statFs = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		} else {
			// For every mode other than EXTERNAL, space is measured on the volume holding the
			// container folder.
			statFs = new StatFs(mContainerPath);
		}
		availableBlocks = statFs.getAvailableBlocks();
		blockSize = statFs.getBlockSize();
		// The operands are widened before multiplying. 1,000,000 blocks of 4096 bytes is
		// 4,096,000,000, which is past Integer.MAX_VALUE.
		free = ((long) availableBlocks) * ((long) blockSize);
		// Keeps a 10 MiB (10485760 bytes) reserve, compared strictly. Writing 1 MiB needs more
		// than 11 MiB free.
		if ((sizetowrite + (10 * 1024 * 1024)) < free) {
			return true;
		}

		else {
			return false;
		}
	}
}
