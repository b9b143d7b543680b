/*
 * Empties the SDK's static state between Robolectric tests. It loads every app class under
 * com.cognizant.trumobi. that ShadowAppDexFile lists, then clears each non-final static reference
 * field. Maps and collections are cleared in place and other objects are set to null. Primitives,
 * strings and enums are left alone, so their values carry over into the next test.
 */
package com.cognizant.trumobi.appintegration.clientsdk;

import com.example.clientsdk.host.ShadowAppDexFile;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * The SDK keeps process-wide singletons; Robolectric gives each test a fresh app in the same
 * process. This drops the SDK's static state, as a new process has it.
 */
public final class SdkReset {

	private SdkReset() {
	}

	public static void reset() throws Exception {
		for (String name : ShadowAppDexFile.appClassNames()) {
			if (name.startsWith("com.cognizant.trumobi.")) {
				// Initialising the class runs its static initialisers now, so the values they set
				// are cleared too rather than being set later on first use.
				reset(Class.forName(name, true, SdkReset.class.getClassLoader()));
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
			// A container is emptied, not nulled, so the field still holds the same object.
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
