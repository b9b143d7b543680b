/*
 * Part of the backend stand-in (see Backend): the OAuth sign-in of the app's OAuth auth provider,
 * whose PROVIDER_URL and REDIRECTION_URL in the metajson point here. The provider's sign-in page is
 * not rebuilt: AUTHORIZE_PATH, where the SDK's OAuthActivity sends its WebView with client_id,
 * redirect_uri and state, redirects at once, for a client registered with it, to the redirect URI
 * with a code it issues and the state passed on as it came. TOKEN_PATH is that redirect URI, where
 * the SDK posts the redirect: a code issued here and not yet used, with the state it was issued
 * with, is exchanged once for an access token issued to the code's client, answered in the
 * access_token response header and in the body; anything else is refused.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class OAuthHandler implements HttpHandler {

	static final String PATH = "/oauth";
	static final String AUTHORIZE_PATH = PATH + "/authorize";
	static final String TOKEN_PATH = PATH + "/token";

	private final Registry registry;

	OAuthHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (AUTHORIZE_PATH.equals(exchange.getRequestURI().getPath())) {
				authorize(exchange);
			} else if (TOKEN_PATH.equals(exchange.getRequestURI().getPath())) {
				token(new Call(exchange, null));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} finally {
			exchange.close();
		}
	}

	private void authorize(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
		}
		String clientId = URLDecoder.decode(String.valueOf(query.get("client_id")), StandardCharsets.UTF_8);
		// The redirect_uri is used as given and response_type and scope are never read, unlike an
		// OAuth 2.0 provider, which checks the redirect URI against those registered for the
		// client and refuses an unsupported response_type.
		if (!registry.oauthClients.contains(clientId) || query.get("redirect_uri") == null || query.get("state") == null) {
			exchange.sendResponseHeaders(400, -1);
			return;
		}
		String code = Registry.token(16);
		registry.oauthCodes.put(code, new Registry.OAuthGrant(clientId, query.get("state")));
		exchange.getResponseHeaders().set("Location", URLDecoder.decode(query.get("redirect_uri"), StandardCharsets.UTF_8)
				+ "?code=" + code + "&state=" + query.get("state"));
		exchange.sendResponseHeaders(302, -1);
	}

	private void token(Call call) throws IOException {
		Registry.OAuthGrant grant = registry.oauthCodes.remove(String.valueOf(call.query("code")));
		if (grant == null || !grant.state.equals(call.query("state"))) {
			call.fail(400, "TJOA400", "No authorization code was issued for this code and state");
			return;
		}
		String token = Registry.token(16);
		registry.oauthTokens.put(token, grant.clientId);
		JsonObject answer = new JsonObject();
		answer.addProperty("access_token", token);
		answer.addProperty("token_type", "bearer");
		call.reply(200, true, answer, "access_token", token);
	}
}
