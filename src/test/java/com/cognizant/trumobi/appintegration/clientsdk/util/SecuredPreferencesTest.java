/*
 * Stores one value of each supported type through SecuredPreferences' static methods and reads
 * each one back. It then scans the raw shared-preferences XML file to show that none of the plain
 * values was written as is. ClientSDKHelper is created first, after a reset, and the static calls
 * come only after it.
 */
package com.cognizant.trumobi.appintegration.clientsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecuredPreferencesTest {

	@Test
	public void valuesAreStoredEncryptedAndReadBack() throws Exception {
		SdkReset.reset();
		Application context = RuntimeEnvironment.getApplication();
		ClientSDKHelper.getInstance(context);
		Set<String> set = new HashSet<String>(Arrays.asList("red-set", "blue-set"));
		SecuredPreferences.putString("name", "plain-name");
		SecuredPreferences.putInt("int", 4242);
		SecuredPreferences.putLong("long", 9090909090L);
		SecuredPreferences.putFloat("float", 2.5f);
		SecuredPreferences.putBoolean("bool", true);
		SecuredPreferences.putStringSet("set", set);

		assertEquals("plain-name", SecuredPreferences.getString("name", null));
		assertEquals(4242, SecuredPreferences.getInt("int", 0));
		// getLong's result is compared as a Long object.
		assertEquals(Long.valueOf(9090909090L), SecuredPreferences.getLong("long", 0));
		assertEquals(2.5f, SecuredPreferences.getFloat("float", 0), 0);
		assertTrue(SecuredPreferences.getBoolean("bool", false));
		assertEquals(set, SecuredPreferences.getStringSet("set", null));
		// Android keeps shared preferences as shared_prefs/<name>.xml under the data directory, so
		// this is the file the values were written to.
		String stored = new String(Files.readAllBytes(new File(context.getDataDir(), "shared_prefs/TruBoxSecuredPreferences.xml").toPath()),
				StandardCharsets.UTF_8);
		// Each value is searched for in its plain text form, so a match would mean it was stored
		// unencrypted.
		for (String plain : new String[] { "plain-name", "4242", "9090909090", "2.5", "red-set" }) {
			assertFalse(stored.contains(plain));
		}
	}
}
