/*
 * Part of the backend stand-in (see Backend): TJ_END_POINT_LDAP_AUTHENTICATION, the directory
 * login. The SDK sends USERNAME, PASSWORD and COMPANY_NAME as header params; the user is checked
 * against the directory's users in the Registry. A login issues a CSRF token in the CSRF_Token
 * response header; the result comes as "<name>_CREATE": [{"result": {"msg", "code"}}], code "200"
 * on success.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

class LdapAuthenticationHandler implements Backend.Handler {

	private final Registry registry;

	LdapAuthenticationHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		Registry.User user = registry.authenticate(call.param("USERNAME"), call.param("PASSWORD"));
		if (user == null) {
			answer(call, false, 401, result("401", "Invalid user name or password"));
		} else {
			user.csrfToken = Registry.token(16);
			answer(call, true, 200, result("200", "User authenticated"), "CSRF_Token", user.csrfToken);
		}
	}

	static JsonObject result(String code, String msg) {
		JsonObject result = new JsonObject();
		result.addProperty("msg", msg);
		result.addProperty("code", code);
		return result;
	}

	/** An answer in the form the SDK reads for its system calls: [{"result": ...}] under the response object name. */
	static void answer(Call call, boolean success, int httpCode, JsonObject result, String... headers) throws IOException {
		JsonObject entry = new JsonObject();
		entry.add("result", result);
		JsonArray entries = new JsonArray();
		entries.add(entry);
		JsonObject answer = new JsonObject();
		answer.add(call.orchestration().responseObject, entries);
		call.reply(httpCode, success, answer, headers);
	}
}
