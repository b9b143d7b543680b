/*
 * Stand-in for the device's record of the app's signing certificate: an installed app is always
 * signed, but Robolectric's package manager keeps no signature for the app under test. This gives
 * the app one, as the package installer would. The SDK only digests the certificate's bytes (to
 * name its keystore entry), so fixed bytes stand for the example's certificate.
 */
package com.example.clientsdk.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import java.nio.charset.StandardCharsets;

public final class SignedApp {

	private SignedApp() {
	}

	public static void sign(Context context) {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature(("signing certificate of " + context.getPackageName()).getBytes(StandardCharsets.UTF_8)) };
	}
}
