package com.cognizant.trumobi.appintegration.clientsdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The SDK keeps process-wide singletons; Robolectric gives each test a fresh app in the same
 * process. This drops the SDK's static state, as a new process has it.
 */
public final class SdkReset {

	private SdkReset() {
	}

	public static void reset() throws Exception {
		ClassLoader loader = SdkReset.class.getClassLoader();
		for (URL root : Collections.list(loader.getResources("com/cognizant/trumobi"))) {
			if (!"file".equals(root.getProtocol())) {
				continue;
			}
			Path dir = Paths.get(root.toURI()).getParent().getParent().getParent();
			try (Stream<Path> files = Files.walk(Paths.get(root.toURI()))) {
				for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
					String name = dir.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
					reset(Class.forName(name, true, loader));
				}
			}
		}
	}

	private static void reset(Class<?> type) throws IllegalAccessException {
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			Class<?> fieldType = field.getType();
			if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || fieldType.isPrimitive()
					|| fieldType == String.class || fieldType.isEnum()) {
				continue;
			}
			field.setAccessible(true);
			Object value = field.get(null);
			if (value instanceof Map) {
				((Map<?, ?>) value).clear();
			} else if (value instanceof Collection) {
				((Collection<?>) value).clear();
			} else {
				field.set(null, null);
			}
		}
	}
}
