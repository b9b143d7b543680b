/*
 * Part of the backend stand-in (see Backend): what the server knows: the registrations of the app
 * the metajson describes (one per bundle id, with its registration id and secret, as the
 * server's administrator enters them) and the devices that registered, with the credentials and
 * keys issued to them.
 */
package com.example.clientsdk.backend;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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

		Device(App app) {
			this.app = app;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	private final String appId;
	private final String companyId;
	private final List<App> apps = new ArrayList<App>();
	private final List<Device> devices = new ArrayList<Device>();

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
