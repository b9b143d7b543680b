package com.example.clientsdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.example.clientsdk.backend.Backend;
import com.example.clientsdk.host.SignedApp;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: runs the example's MainActivity under Robolectric with the backend stand-in on
 * 127.0.0.1 (at the port of the metajson's URLs, the app's own setting for its backend), which
 * has the example app registered with the registration id and secret of the app's settings and
 * the example's user in its directory, and the device on Wi-Fi. The
 * Activity prints what each SDK call returned; whatever else is printed goes to start.log next to
 * the example's resource APK. Its name keeps it out of the test run; the README
 * gives the command. With -Dexample.try=true it is a try: its own setup first sets the SDK's saved
 * initialisation progress point to 2, past the trial check, so the rest of initialisation and the
 * login run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	private static final long TIMEOUT_MILLIS = 60000;

	@Test
	public void start() throws Exception {
		PrintStream console = System.out;
		Properties config = new Properties();
		config.load(StartExample.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
		File log = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "start.log");
		PrintStream sdkOutput = new PrintStream(new FileOutputStream(log), true);
		// The example's lines ("[example] ...") go to the console, whatever else is printed to the log.
		System.setOut(new PrintStream(new OutputStream() {
			private final ByteArrayOutputStream line = new ByteArrayOutputStream();

			@Override
			public void write(int b) {
				line.write(b);
				if (b == '\n') {
					(line.toString().startsWith("[example]") ? console : sdkOutput).print(line.toString());
					line.reset();
				}
			}
		}, true));
		System.setErr(sdkOutput);
		Application app = RuntimeEnvironment.getApplication();
		SignedApp.sign(app);
		Backend backend = startBackend(app);
		connectWifi(app);
		try {
			if (Boolean.getBoolean("example.try")) {
				ClientSDKHelper.getInstance(app);
				SecuredPreferences.putInt("AndroidClientSDKInitializationProgressPoint", 2);
				System.out.println("[example] try: saved initialisation progress point set to 2");
			}
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
			while (!activity.isFinishing()) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("the example did not finish in " + TIMEOUT_MILLIS + " ms");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
		} finally {
			backend.stop();
			System.out.println("[example] the SDK's own output: " + log);
			System.setOut(console);
		}
	}

	/**
	 * The backend stand-in, started, with the app registered under the registration id and secret
	 * of the app's settings, the example's user in its directory and the app's OAuth client id
	 * registered with its OAuth sign-in.
	 */
	public static Backend startBackend(Application app) throws IOException {
		Backend backend = backend(app);
		backend.registry().registerApp(app.getPackageName(), setting(app, "app_registration_id"),
				setting(app, "app_registration_secret"));
		backend.registry().addUser(setting(app, "example_user_name"), setting(app, "example_user_password"), "Ada Lovelace");
		backend.registry().oauthClients.add(setting(app, "oauth_client_id"));
		return backend.start();
	}

	/**
	 * The backend stand-in at the port of the app's metajson, serving its orchestrations, with no
	 * app registered yet and not started.
	 */
	public static Backend backend(Application app) throws IOException {
		String metajson = asset(app, "example_metajson.json");
		int port = URI.create(JsonParser.parseString(metajson).getAsJsonObject().getAsJsonObject("data")
				.getAsJsonObject("CLIENT_SDK_JSON").getAsJsonArray("META_TABLE").get(0).getAsJsonObject()
				.get("ORCHESTRATION_URL").getAsString()).getPort();
		return new Backend(port, metajson);
	}

	/** Puts the device on Wi-Fi, the network type the app's settings ask for: Robolectric's device starts with none connected. */
	public static void connectWifi(Application app) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	public static String setting(Application app, String name) {
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	private static String asset(Application app, String name) throws IOException {
		try (InputStream in = app.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
