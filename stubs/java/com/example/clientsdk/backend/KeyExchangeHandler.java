/*
 * Part of the backend stand-in (see Backend): REGISTER_KEY and CLIENT_SECRET_KEY, the RSA key
 * exchange. RegisterKey takes the client's public key (header param client_public_key: Base64 of
 * its PEM text) and answers with the server's, in the same form, and code 307, which sends the
 * client on to the secret exchange. ExchangeClientSecret takes the client's secret encrypted with
 * the server's public key (RSA, PKCS#1 padding, Base64), decrypts it with the server's private key
 * and answers with a new server secret encrypted with the client's public key.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

class KeyExchangeHandler implements Backend.Handler {

	private static final String BEGIN = "-----BEGIN PUBLIC KEY-----";
	private static final String END = "-----END PUBLIC KEY-----";

	private final Registry registry;
	private final KeyPair serverKeys;

	KeyExchangeHandler(Registry registry) {
		this.registry = registry;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			serverKeys = generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(Call call) throws Exception {
		Registry.Device device = registry.deviceByTruId(call.param("TRU_ID"));
		if (device == null) {
			call.fail(401, "TJKE401", "The device is not registered");
		} else if (!device.app.appId.equals(call.param("appid"))) {
			call.fail(403, "TJKE403", "Unknown app id " + call.param("appid"));
		} else if ("REGISTER_KEY".equals(call.orchestration().category)) {
			registerKey(call, device);
		} else {
			exchangeSecret(call, device);
		}
	}

	private void registerKey(Call call, Registry.Device device) throws Exception {
		String clientKey = call.param("client_public_key");
		if (clientKey == null) {
			call.fail(400, "TJKE400", "client_public_key is missing");
			return;
		}
		device.clientPublicKey = fromPem(clientKey);
		JsonObject result = new JsonObject();
		result.addProperty("TJ_public_key", toPem(serverKeys.getPublic()));
		result.addProperty("code", 307);
		JsonObject root = new JsonObject();
		root.add("result", result);
		call.ok(root);
	}

	private void exchangeSecret(Call call, Registry.Device device) throws Exception {
		JsonObject request = call.entity();
		if (device.clientPublicKey == null || !request.has("clientsecretkey")) {
			call.fail(400, "TJKE409", "Register the client key and send clientsecretkey first");
			return;
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
		device.clientSecretKey = new String(cipher.doFinal(Base64.getMimeDecoder().decode(
				request.get("clientsecretkey").getAsString())), StandardCharsets.UTF_8);
		device.serverSecretKey = Registry.token(16);
		cipher.init(Cipher.ENCRYPT_MODE, device.clientPublicKey);
		JsonObject result = new JsonObject();
		result.addProperty("tjSecretKey", Base64.getEncoder().encodeToString(
				cipher.doFinal(device.serverSecretKey.getBytes(StandardCharsets.UTF_8))));
		JsonObject root = new JsonObject();
		root.add("result", result);
		call.ok(root);
	}

	/** Base64 of the PEM text of a public key, as the SDK sends and reads keys. */
	static String toPem(PublicKey key) {
		String pem = BEGIN + "\n" + Base64.getMimeEncoder(76, "\r\n".getBytes(StandardCharsets.US_ASCII))
				.encodeToString(key.getEncoded()) + "\r\n" + END;
		return Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.US_ASCII));
	}

	static PublicKey fromPem(String base64Pem) throws Exception {
		String pem = new String(Base64.getMimeDecoder().decode(base64Pem), StandardCharsets.US_ASCII);
		String body = pem.replace(BEGIN, "").replace(END, "").trim();
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(body)));
	}
}
