/*
 * Stand-in for the SDK's backend server, which cannot be had here. A small HTTP server on
 * 127.0.0.1 (JDK's com.sun.net.httpserver) that speaks what the SDK's connectors send and parse:
 * gzip bodies, msgpack when asked, the response status header, one wrapper key per table object
 * name. It reads the app's metajson as its orchestration configuration and dispatches each request
 * by path to the handler of the orchestration's category (of the app's own authentication
 * orchestrations, those it marks IS_AUTHENTICATION, to the AUTHENTICATION handler, and of those it
 * marks IS_DATA_TRANSIT_EPS, to the DATA_TRANSIT handler); the handlers
 * keep their state in a Registry and compute every answer from the request. The directions lookup
 * of the SDK's route distance, no orchestration, is served at its own path (DirectionsHandler), and
 * so is the OAuth sign-in of the metajson's OAuth auth provider (OAuthHandler).
 */
package com.example.clientsdk.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Backend {

	/** The handler key of the orchestrations the metajson marks IS_AUTHENTICATION. */
	public static final String AUTHENTICATION = "AUTHENTICATION";
	/** The handler key of the orchestrations the metajson marks IS_DATA_TRANSIT_EPS. */
	public static final String DATA_TRANSIT = "DATA_TRANSIT";

	/** Answers one request of an orchestration of the category it is registered for. */
	public interface Handler {
		void handle(Call call) throws Exception;
	}

	private final Orchestrations orchestrations;
	private final Registry registry;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final HttpServer server;

	/**
	 * A backend on 127.0.0.1 at the given port, serving the orchestrations of the given metajson.
	 */
	public Backend(int port, String metajson) throws IOException {
		orchestrations = new Orchestrations(metajson);
		registry = new Registry(orchestrations.appId(), orchestrations.companyId());
		KeyExchangeHandler keyExchange = new KeyExchangeHandler(registry);
		handlers.put("DEVICE_REGISTRATION", new DeviceRegistrationHandler(registry));
		handlers.put("TJ_END_POINT_OAUTH_REGISTRATION", new AppRegistrationHandler(registry));
		handlers.put("REGISTER_KEY", keyExchange);
		handlers.put("CLIENT_SECRET_KEY", keyExchange);
		DeviceMappingHandler deviceMapping = new DeviceMappingHandler(registry);
		handlers.put("TJ_END_POINT_LDAP_AUTHENTICATION", new LdapAuthenticationHandler(registry));
		handlers.put("DEVICE_MAPPING", deviceMapping);
		handlers.put("DEVICE_REMAPPING", deviceMapping);
		handlers.put(AUTHENTICATION, new AuthenticationHandler(registry));
		handlers.put("STORAGE", new StorageHandler(registry));
		handlers.put("APP_LOG", new AppLogHandler(registry));
		handlers.put(DATA_TRANSIT, new DataTransitHandler(registry));
		handlers.put("JSON", new RecordsHandler(registry));
		handlers.put("TRANSACTION", new TransactionStatusHandler(registry));
		ContextHandler context = new ContextHandler(registry);
		handlers.put("LOCATION_HISTORY", context);
		handlers.put("NETWORK_INFO", context);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(DirectionsHandler.PATH, new DirectionsHandler());
		server.createContext(OAuthHandler.PATH, new OAuthHandler(registry));
		server.createContext("/", exchange -> {
			try {
				Call call = new Call(exchange, orchestrations.byPath(exchange.getRequestURI().getPath()));
				Handler handler = call.orchestration() == null ? null : handlers.get(call.orchestration().authentication
						? AUTHENTICATION : call.orchestration().dataTransit ? DATA_TRANSIT : call.orchestration().category);
				if (handler == null) {
					call.fail(404, "TJB404", "Nothing is served at " + exchange.getRequestURI().getPath());
				} else {
					handler.handle(call);
				}
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
	}

	/** Adds a handler for the orchestrations of a category. */
	public void handle(String category, Handler handler) {
		handlers.put(category, handler);
	}

	public Registry registry() {
		return registry;
	}

	public Backend start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Starts a backend: arguments are the port, the metajson file and, for each registered app,
	 * its bundle id, registration id and registration secret.
	 */
	public static void main(String[] args) throws Exception {
		Backend backend = new Backend(Integer.parseInt(args[0]),
				new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
		for (int i = 2; i + 2 < args.length; i += 3) {
			backend.registry().registerApp(args[i], args[i + 1], args[i + 2]);
		}
		backend.start();
		System.out.println("Backend stand-in on 127.0.0.1:" + args[0]);
	}
}
