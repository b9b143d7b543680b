/*
 * Robolectric tests of ClientSdk's Validate. The first test builds a one-class dex and copies the
 * resource APK with that dex added as classes.dex. It points a host context's package code path at
 * this APK and hashes the dex with SHA-256. It then expects a refusal whose printed output carries
 * that hash. The second test expects a refusal when the code path holds no classes.dex. Validate's
 * output is caught by swapping System.out for the call and restoring it afterwards.
 */
package com.example.clientsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.bytecode.ClassFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientSdkTest {

	/** The example's APK as Robolectric reports it (its resource APK) with a classes.dex added. */
	private static File exampleApkWithDex(Application app, byte[] dex) throws Exception {
		// The file goes in the app's cache dir, and FileOutputStream truncates any example.apk
		// left by an earlier run.
		File apk = new File(app.getCacheDir(), "example.apk");
		try (ZipFile resources = new ZipFile(app.getPackageCodePath());
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			for (ZipEntry entry : Collections.list(resources.entries())) {
				// Each new entry is made from the name alone, so the zip writer sets compression
				// and sizes itself instead of reusing the source's recorded ones.
				out.putNextEntry(new ZipEntry(entry.getName()));
				resources.getInputStream(entry).transferTo(out);
			}
			// putNextEntry throws a ZipException on a duplicate name, so this step needs the
			// resource APK to hold no classes.dex of its own.
			out.putNextEntry(new ZipEntry("classes.dex"));
			out.write(dex);
		}
		return apk;
	}

	/** A dex of one tiny class, made by dx (which reads class files up to version 50). */
	private static byte[] tinyDex(File dir) throws Exception {
		// ClassPool(true) searches the system class path, so the new empty class resolves
		// java.lang.Object as its superclass.
		CtClass tiny = new ClassPool(true).makeClass("example.Tiny");
		tiny.getClassFile().setMajorVersion(ClassFile.JAVA_6);
		File classFile = new File(dir, "Tiny.class");
		// DexFile.addClass takes a file, so the bytecode is written to disk first.
		Files.write(classFile.toPath(), tiny.toBytecode());
		javassist.android.DexFile dex = new javassist.android.DexFile();
		dex.addClass(classFile);
		File dexFile = new File(dir, "classes.dex");
		dex.writeFile(dexFile.getPath());
		// The bytes are read back so that the caller embeds and hashes exactly the same dex.
		return Files.readAllBytes(dexFile.toPath());
	}

	@Test
	public void licenseThatIsNotTheDexHashIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] dex = tinyDex(app.getCacheDir());
		File apk = exampleApkWithDex(app, dex);
		// Only getPackageCodePath is overridden; every other call falls through to the Robolectric
		// application.
		Context host = new ContextWrapper(app) {
			@Override
			public String getPackageCodePath() {
				return apk.getPath();
			}
		};
		StringBuilder hash = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(dex)) {
			// Lowercase hex, two digits per byte: a byte of -1 gives "ff" and 10 gives "0a", so
			// the 32-byte digest becomes 64 characters.
			hash.append(String.format("%02x", b));
		}

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush is on so that every println lands in the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			assertFalse(ClientSdk.getInstance(host).Validate());
		} finally {
			// Restoring in finally keeps a failed assertion from leaving later tests writing into
			// this buffer.
			System.setOut(out);
		}
		// It read the APK's classes.dex and compared its hash with license.txt.
		assertTrue(printed.toString().contains("hash value of classes.dex is---" + hash));
		// Both messages are searched in the same output, and their order is not checked.
		assertTrue(printed.toString().contains("invalid license"));
	}

	@Test
	public void apkWithoutClassesDexIsRefused() {
		// Robolectric's own code path is the example's resource APK, which holds no classes.dex.
		assertFalse(ClientSdk.getInstance(RuntimeEnvironment.getApplication()).Validate());
	}
}
