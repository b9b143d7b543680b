/*
 * Collects class names by opening each of the app's code files as a DexFile and listing its
 * entries. getSourcePaths gathers the base APK, any split APKs and the extracted secondary dex
 * zips. getAllClasses walks those paths in that order and joins all the names into one list.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Lists the names of all classes in the app's dex files: the APK, its split APKs and the secondary
 * dex zips that legacy multidex extracts into code_cache/secondary-dexes.
 */
public class MultiDexHelper {

	private static final String SECONDARY_FOLDER_NAME = "code_cache" + File.separator + "secondary-dexes";

	/**
	 * Gives the paths of every file holding the app's dex code, the APK first.
	 */
	private static List<String> getSourcePaths(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		List<String> sourcePaths = new ArrayList<String>();
		sourcePaths.add(applicationInfo.sourceDir);
		// splitSourceDirs is null when the app is installed without splits, hence the check.
		if (applicationInfo.splitSourceDirs != null) {
			for (String splitSourceDir : applicationInfo.splitSourceDirs) {
				sourcePaths.add(splitSourceDir);
			}
		}
		// listFiles returns null when the folder does not exist, as when legacy multidex has
		// extracted nothing.
		File[] secondaryDexes = new File(applicationInfo.dataDir, SECONDARY_FOLDER_NAME).listFiles();
		if (secondaryDexes != null) {
			for (File secondaryDex : secondaryDexes) {
				// Only the .zip files are taken as dex sources; any other file in the folder is
				// skipped.
				if (secondaryDex.getName().endsWith(".zip")) {
					sourcePaths.add(secondaryDex.getAbsolutePath());
				}
			}
		}
		return sourcePaths;
	}

	/**
	 * Gives the fully qualified name of every class in the app's dex files.
	 */
	public static List<String> getAllClasses(Context context) throws IOException {
		// Names from several files are appended one after another, and duplicates are kept.
		List<String> classNames = new ArrayList<String>();
		for (String path : getSourcePaths(context)) {
			DexFile dexFile = null;
			try {
				// An extracted secondary zip is opened with loadDex, which writes its optimized
				// copy next to it.
				if (path.endsWith(".zip")) {
					dexFile = DexFile.loadDex(path, path + ".tmp", 0);
				} else {
					dexFile = new DexFile(path);
				}
				Enumeration<String> entries = dexFile.entries();
				while (entries.hasMoreElements()) {
					classNames.add(entries.nextElement());
				}
			} finally {
				// The file is closed even when reading fails. An IOException on any path ends the
				// whole listing.
				if (dexFile != null) {
					dexFile.close();
				}
			}
		}
		return classNames;
	}
}
