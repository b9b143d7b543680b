/*
 * Part of the backend stand-in (see Backend): what the server knows: the registrations of the app
 * the metajson describes (one per bundle id, with its registration id and secret, as the
 * server's administrator enters them), the devices that registered, with the credentials and
 * keys issued to them, and the users of the app's directory with the sessions issued to them and
 * the devices and apps they are mapped to; the files, application logs and data-in-transit records
 * it received; the data orchestrations' records and bulk transactions (Records); the clients of
 * the OAuth sign-in with the codes and access tokens issued to them (OAuthHandler).
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonObject;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

	/** An app registration entered on the server. */
	public static class App {
		public final String appId;
		public final String companyId;
		public final String bundleId;
		public final String registrationId;
		public final String registrationSecret;

		App(String appId, String companyId, String bundleId, String registrationId, String registrationSecret) {
			this.appId = appId;
			this.companyId = companyId;
			this.bundleId = bundleId;
			this.registrationId = registrationId;
			this.registrationSecret = registrationSecret;
		}
	}

	/** A device registered for an app, and what was issued to it. */
	public static class Device {
		public final App app;
		public final String truId = "TRU-" + UUID.randomUUID();
		public final String tenantId = UUID.randomUUID().toString();
		public String serial;
		public String macAddress;
		public String pushId;
		public int registrations;
		public String clientId;
		public String clientSecret;
		public String accessToken;
		public PublicKey clientPublicKey;
		/** The client's secret as decrypted with the server's private key. */
		public String clientSecretKey;
		/** The server's secret sent to the client, encrypted with the client's public key. */
		public String serverSecretKey;
		/** The context the device posted (ContextHandler), in the order it came. */
		public final List<ContextHandler.Post> contexts = new java.util.concurrent.CopyOnWriteArrayList<ContextHandler.Post>();

		Device(App app) {
			this.app = app;
		}
	}

	/** A user of the app's directory, and what was issued to them. */
	public static class User {
		public final String name;
		public final String password;
		public final String displayName;
		/** The CSRF token and the session token of the user's latest logins, null before. */
		public String csrfToken;
		public String sessionToken;
		/** Tru ids of the devices and ids of the apps the user is mapped to. */
		public final Set<String> devices = new HashSet<String>();
		public final Set<String> apps = new HashSet<String>();
		public String mobileNumber;
		public String ownershipType;

		User(String name, String password, String displayName) {
			this.name = name;
			this.password = password;
			this.displayName = displayName;
		}
	}

	/** A file received through a STORAGE orchestration: its name, content type and bytes. */
	public static class StoredFile {
		public final String name;
		public final String contentType;
		public final byte[] content;

		StoredFile(String name, String contentType, byte[] content) {
			this.name = name;
			this.contentType = contentType;
			this.content = content;
		}
	}

	/** An authorization code of the OAuth sign-in: the client it was issued to and the state it came with. */
	static class OAuthGrant {
		final String clientId;
		final String state;

		OAuthGrant(String clientId, String state) {
			this.clientId = clientId;
			this.state = state;
		}
	}

	/** Files received through STORAGE orchestrations, by record id and field, as "42/CONTENT". */
	public final Map<String, StoredFile> files = new ConcurrentHashMap<String, StoredFile>();
	/** Application log entries received through APP_LOG, in the order they came. */
	public final List<JsonObject> appLogs = new CopyOnWriteArrayList<JsonObject>();
	/** Records received through data-in-transit orchestrations, decrypted, by their SECRET_ID. */
	public final Map<String, JsonObject> transitRecords = new ConcurrentHashMap<String, JsonObject>();
	/** Records of the data orchestrations and the bulk transactions received (RecordsHandler). */
	public final Records records = new Records();
	/** Client ids registered with the OAuth sign-in, its codes not yet exchanged, and its access tokens (to their client id). */
	public final Set<String> oauthClients = ConcurrentHashMap.newKeySet();
	final Map<String, OAuthGrant> oauthCodes = new ConcurrentHashMap<String, OAuthGrant>();
	public final Map<String, String> oauthTokens = new ConcurrentHashMap<String, String>();

	private static final SecureRandom RANDOM = new SecureRandom();

	private final String appId;
	private final String companyId;
	private final List<App> apps = new ArrayList<App>();
	private final List<Device> devices = new ArrayList<Device>();
	private final List<User> users = new ArrayList<User>();

	Registry(String appId, String companyId) {
		this.appId = appId;
		this.companyId = companyId;
	}

	/** Registers the metajson's app for the given bundle id with its registration id and secret. */
	public synchronized void registerApp(String bundleId, String registrationId, String registrationSecret) {
		apps.add(new App(appId, companyId, bundleId, registrationId, registrationSecret));
	}

	public synchronized App appByBundle(String bundleId) {
		for (App app : apps) {
			if (app.bundleId.equals(bundleId)) {
				return app;
			}
		}
		return null;
	}

	public synchronized Device newDevice(App app) {
		Device device = new Device(app);
		devices.add(device);
		return device;
	}

	public synchronized Device deviceByTruId(String truId) {
		for (Device device : devices) {
			if (device.truId.equals(truId)) {
				return device;
			}
		}
		return null;
	}

	/** The device of this app with the given tenant id or, failing that, the given serial and MAC. */
	public synchronized Device device(App app, String tenantId, String serial, String macAddress) {
		for (Device device : devices) {
			if (device.app == app && (device.tenantId.equals(tenantId)
					|| (device.serial.equals(serial) && String.valueOf(device.macAddress).equals(String.valueOf(macAddress))))) {
				return device;
			}
		}
		return null;
	}

	/** Adds a user to the app's directory. */
	public synchronized User addUser(String name, String password, String displayName) {
		User user = new User(name, password, displayName);
		users.add(user);
		return user;
	}

	/** The user whose latest directory login issued this CSRF token, or null. */
	public synchronized User userByCsrfToken(String csrfToken) {
		for (User user : users) {
			if (user.csrfToken != null && user.csrfToken.equals(csrfToken)) {
				return user;
			}
		}
		return null;
	}

	public synchronized User user(String name) {
		for (User user : users) {
			if (user.name.equals(name)) {
				return user;
			}
		}
		return null;
	}

	/** The user with this name and password, or null. */
	public synchronized User authenticate(String name, String password) {
		User user = user(name);
		return user != null && user.password.equals(password) ? user : null;
	}

	public synchronized List<Device> devices() {
		return new ArrayList<Device>(devices);
	}

	/** A random token of the given number of bytes, as hex. */
	static String token(int bytes) {
		byte[] random = new byte[bytes];
		RANDOM.nextBytes(random);
		StringBuilder hex = new StringBuilder();
		for (byte b : random) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
