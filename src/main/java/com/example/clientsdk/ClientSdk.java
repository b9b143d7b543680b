/*
 * Checks whether the running app's own code matches a bundled license. It copies the installed APK
 * into app storage, unzips it, hashes classes.dex with SHA-256 and compares the hex form with the
 * license.txt asset. getInstance must run first, because Validate reads the static context it
 * stores. movefile and unzip are the copy and extract steps that Validate drives, and both only
 * log their failures.
 */
package com.example.clientsdk;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClientSdk {

	private static ClientSdk sdk;
	/**
	 * Replaced on every getInstance call, even when the instance already exists, so Validate uses
	 * the most recently passed context.
	 */
	private static Context ctx;

	private ClientSdk() {
	}

	public static ClientSdk getInstance(Context context) {
		ctx = context;
		if (sdk == null)
			sdk = new ClientSdk();
		return sdk;
	}

	/**
	 * Compares the SHA-256 hash of the app's own classes.dex with the
	 * license.txt asset.
	 */
	public boolean Validate() {
		boolean flag = false;

		try {

			// The package code path is the installed APK, which is a zip archive; it is copied to
			// files/Persona.zip and extracted into files/extract before hashing.
			File apkfile = new File(ctx.getPackageCodePath());
			String apk = ctx.getFilesDir().getAbsolutePath() + "/Persona.zip";

			System.out.println(apk);
			File targetFile = new File(apk);
			targetFile.createNewFile();
			movefile(apkfile, targetFile);
			targetFile.setExecutable(true);
			String extractFiles = ctx.getFilesDir().getAbsolutePath()
					+ "/extract";
			File extract = new File(extractFiles);
			extract.mkdirs();
			unzip(targetFile.getAbsolutePath(), extract.getAbsolutePath());

			File dexFile = new File(extract.getAbsolutePath() + "/classes.dex");
			InputStream input = new FileInputStream(dexFile);
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hashcode = null;

			int count;

			byte[] buffer = new byte[1024];
			while ((count = input.read(buffer)) != -1) {
				digest.update(buffer, 0, count);
			}

			hashcode = digest.digest();

			// Each byte becomes two lowercase hex digits: adding 0x100 forces a three-digit string
			// whose first digit is dropped. For example, 0x0A gives 266, "10a", "0a", and -1 gives
			// 511, "1ff", "ff", so 32 bytes yield 64 characters.
			StringBuilder converted = new StringBuilder();
			for (int i = 0; i < hashcode.length; i++) {
				converted
						.append(Integer
								.toString((hashcode[i] & 0xff) + 0x100, 16)
								.substring(1));
			}

			String hash = converted.toString();

			System.out.println(" the  hash value of classes.dex is---" + hash);
			targetFile.delete();
			extract.delete();

			AssetManager mg = ctx.getAssets();
			InputStream is = mg.open("license.txt");
			int size = is.available();
			byte b[] = new byte[size];
			is.read(b);
			is.close();
			// The asset is decoded with the default charset and compared exactly, so it must hold
			// those 64 lowercase hex characters with no whitespace or newline.
			String assetLicense = new String(b);

			System.out.println(" the asset license is \n" + assetLicense);
			if (assetLicense.equals(hash)) {
				System.out.println(" Valid license available");
				flag = true;
			} else {
				System.out.println("invalid license");

			}

		} catch (Exception e) {

			// Any failure, such as a missing asset or dex file, leaves flag false.
			e.printStackTrace();
		}
		return flag;

	}

	/**
	 * Copies bytes in 1 KB chunks and leaves the source in place; errors are only printed, so
	 * Validate goes on to unzip whatever was written.
	 */
	public static void movefile(File srFile, File dtFile) {
		try {
			InputStream in = new FileInputStream(srFile);
			OutputStream out = new FileOutputStream(dtFile);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			System.out.println("File is copied successful!");
		} catch (Exception e) {
			System.out.println("exception");
		}

	}

	/**
	 * Writes each non-directory entry under destDirectory at its relative path, creating parent
	 * folders first. IOExceptions from opening or reading the zip are caught and logged here, and
	 * the zip is closed in finally.
	 */
	public void unzip(String zipFilePath, String destDirectory)
			throws IOException {
		File destDir = new File(destDirectory);
		if (!destDir.exists()) {
			destDir.mkdir();
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFilePath);
			Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();
			while (zipFileEntries.hasMoreElements()) {
				ZipEntry entry = zipFileEntries.nextElement();
				File currentEntry = new File(destDirectory, entry.getName());

				currentEntry.getParentFile().mkdirs();
				if (!entry.isDirectory()) {

					System.out.println("Extracting file: " + currentEntry);
					BufferedInputStream bis = new BufferedInputStream(
							zipFile.getInputStream(entry));
					int currentByte;

					byte[] data = new byte[1024];
					FileOutputStream fos = new FileOutputStream(currentEntry);
					BufferedOutputStream bos = new BufferedOutputStream(fos,
							1024);
					while ((currentByte = bis.read(data, 0, 1024)) != -1) {
						bos.write(data, 0, currentByte);
					}
					bos.close();
					bis.close();
				}

			}
		} catch (IOException ioe) {
			System.out.println("Error opening zip file" + ioe);
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();

				}

			} catch (IOException ioe) {
				System.out.println("Error while closing zip file" + ioe);
			}
		}

	}

}
