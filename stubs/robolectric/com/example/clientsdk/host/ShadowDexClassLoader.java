/*
 * Stand-in for the device's part of dalvik.system.DexClassLoader under Robolectric: on a device it
 * loads classes from the dex file it is given; Robolectric runs no dex, so this loads a requested
 * class from the class file the dex was made from, lying beside the dex.
 */
package com.example.clientsdk.host;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BaseDexClassLoader.class)
public class ShadowDexClassLoader {

	private String dexPath;
	private ClassLoader parent;

	@Implementation
	protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent) {
		this.dexPath = dexPath;
		this.parent = parent;
	}

	/**
	 * Unlike the real loader, each class gets a fresh defining loader, so the classes it names
	 * resolve through the parent, never the dex.
	 */
	@Implementation
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		File classFile = new File(new File(dexPath).getParentFile(), name.replace('.', '/') + ".class");
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(classFile.toPath());
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
		return new ClassFileLoader(parent).define(name, bytes);
	}

	/** Defines a class from its class file, resolving the classes it names through the parent. */
	private static final class ClassFileLoader extends ClassLoader {
		ClassFileLoader(ClassLoader parent) {
			super(parent);
		}

		Class<?> define(String name, byte[] bytes) {
			return defineClass(name, bytes, 0, bytes.length);
		}
	}
}
