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
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

@Implements(DexFile.class)
public class ShadowAppDexFile extends ShadowDexFile {

	@Implementation
	protected Enumeration<String> entries() throws IOException {
		List<String> names = new java.util.ArrayList<String>();
		for (URL root : Collections.list(ShadowAppDexFile.class.getClassLoader().getResources(""))) {
			if (!"file".equals(root.getProtocol())) {
				continue;
			}
			Path dir;
			try {
				dir = Paths.get(root.toURI());
			} catch (java.net.URISyntaxException e) {
				throw new IOException(e);
			}
			try (Stream<Path> files = Files.walk(dir)) {
				names.addAll(files.filter(f -> f.toString().endsWith(".class"))
						.map(f -> dir.relativize(f).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", ""))
						.collect(Collectors.toList()));
			}
		}
		return Collections.enumeration(names);
	}
}
