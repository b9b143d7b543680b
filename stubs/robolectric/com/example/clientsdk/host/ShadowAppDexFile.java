/*
 * Stand-in for the host's part of dalvik.system.DexFile under Robolectric: on a device it lists
 * the classes in the APK's dex; Robolectric has no dex, so this lists the classes of the app
 * under test, from the class folders on its class path.
 */
package com.example.clientsdk.host;

import dalvik.system.DexFile;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

@Implements(DexFile.class)
public class ShadowAppDexFile extends ShadowDexFile {

	@Implementation
	protected Enumeration<String> entries() throws IOException {
		// Every DexFile gives the same names here, whatever file it was opened on, and classes
		// inside jars on the class path are left out; Android's lists the classes of its own dex.
		return Collections.enumeration(appClassNames());
	}

	/** The names of the classes in the class folders on the class path of the app under test. */
	public static Set<String> appClassNames() throws IOException {
		Set<String> names = new LinkedHashSet<String>();
		Set<Path> dirs = new LinkedHashSet<Path>();
		for (URL root : Collections.list(ShadowAppDexFile.class.getClassLoader().getResources(""))) {
			if (!"file".equals(root.getProtocol())) {
				continue;
			}
			try {
				dirs.add(Paths.get(root.toURI()));
			} catch (java.net.URISyntaxException e) {
				throw new IOException(e);
			}
		}
		for (Path dir : dirs) {
			// A root holding other class folders (the class loader may also list the working
			// directory) is no class folder itself.
			if (dirs.stream().anyMatch(other -> !other.equals(dir) && other.startsWith(dir))) {
				continue;
			}
			try (Stream<Path> files = Files.walk(dir)) {
				names.addAll(files.filter(f -> f.toString().endsWith(".class"))
						.map(f -> dir.relativize(f).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", ""))
						.collect(Collectors.toList()));
			}
		}
		return names;
	}
}
