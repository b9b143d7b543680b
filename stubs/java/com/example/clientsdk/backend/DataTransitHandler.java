/*
 * Part of the backend stand-in (see Backend): the orchestrations the metajson marks
 * IS_DATA_TRANSIT_EPS, such as the example's Secrets. Their body is {"Encrypted_Data": Base64}:
 * the request entity's JSON encrypted with AES-256/CBC (PKCS#7 padding, IV of sixteen '0'
 * characters) under the SHA-256 of the server secret the device received in the key exchange; the
 * device is found by its tru id (header tru_Id). The stand-in decrypts it, keeps the record under
 * its SECRET_ID with the SHA-256 of its TEXT as DIGEST, and answers the record under the response
 * object name, encrypted in the same way under the SHA-256 of the client secret the device sent
 * in the exchange (refusals as well, once the device is known).
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class DataTransitHandler implements Backend.Handler {

	private final Registry registry;

	DataTransitHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws Exception {
		Registry.Device device = registry.deviceByTruId(call.header("tru_Id"));
		if (device == null || device.serverSecretKey == null) {
			call.fail(401, "TJDT401", "No keys were exchanged with this device");
			return;
		}
		JsonObject answer = new JsonObject();
		JsonElement request;
		try {
			request = JsonParser.parseString(new String(crypt(Cipher.DECRYPT_MODE, device.serverSecretKey,
					Base64.getMimeDecoder().decode(call.body().getAsJsonObject().get("Encrypted_Data").getAsString())),
					StandardCharsets.UTF_8));
		} catch (Exception e) {
			answer.addProperty("code", "TJDT400");
			answer.addProperty("msg", "The request could not be decrypted with the exchanged key");
			reply(call, 400, false, device, answer);
			return;
		}
		JsonObject sent = (request.isJsonArray() ? request.getAsJsonArray().get(0) : request).getAsJsonObject();
		String text = sent.has("TEXT") ? sent.get("TEXT").getAsString() : "";
		JsonObject record = new JsonObject();
		record.add("SECRET_ID", sent.get("SECRET_ID"));
		record.addProperty("TEXT", text);
		StringBuilder digest = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
			digest.append(String.format("%02x", b));
		}
		record.addProperty("DIGEST", digest.toString());
		registry.transitRecords.put(record.get("SECRET_ID").getAsString(), record);
		answer.add(call.orchestration().responseObject, record);
		reply(call, 200, true, device, answer);
	}

	private static void reply(Call call, int httpCode, boolean success, Registry.Device device, JsonObject answer) throws Exception {
		JsonObject encrypted = new JsonObject();
		encrypted.addProperty("Encrypted_Data", Base64.getEncoder().encodeToString(
				crypt(Cipher.ENCRYPT_MODE, device.clientSecretKey, answer.toString().getBytes(StandardCharsets.UTF_8))));
		call.reply(httpCode, success, encrypted);
	}

	/** AES-256/CBC under the SHA-256 of the secret, with the SDK's IV of sixteen '0' characters. */
	private static byte[] crypt(int mode, String secret, byte[] input) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)), "AES"),
				new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.US_ASCII)));
		return cipher.doFinal(input);
	}
}
