/*
 * Part of the backend stand-in (see Backend): the directions lookup the SDK's Location makes for a
 * route distance, which names a fixed Google host unless the app's directions_url setting points it
 * here. It is no orchestration of the metajson, so it is served at its own path. The route is the
 * great circle between the origin and the destination ("lat,lng" query parameters), answered in the
 * directions JSON shape: status, routes[0].legs[0].distance {text, value in metres}.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class DirectionsHandler implements HttpHandler {

	static final String PATH = "/maps/api/directions/json";
	/** The earth's mean radius in metres. */
	private static final double EARTH_RADIUS = 6371000;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JsonObject answer = new JsonObject();
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		double[] origin = point(query.get("origin"));
		double[] destination = point(query.get("destination"));
		if (origin == null || destination == null) {
			answer.addProperty("status", "INVALID_REQUEST");
		} else {
			// Any two valid points get OK and the straight great-circle distance here, unlike the
			// Directions service, which measures a route along roads, answers ZERO_RESULTS where
			// no route exists and refuses a request without a valid API key; no key, mode or
			// waypoint parameter is read.
			long metres = Math.round(greatCircle(origin, destination));
			JsonObject distance = new JsonObject();
			distance.addProperty("text", String.format(Locale.ROOT, "%.1f km", metres / 1000.0));
			distance.addProperty("value", metres);
			JsonObject leg = new JsonObject();
			leg.add("distance", distance);
			JsonArray legs = new JsonArray();
			legs.add(leg);
			JsonObject route = new JsonObject();
			route.add("legs", legs);
			JsonArray routes = new JsonArray();
			routes.add(route);
			answer.addProperty("status", "OK");
			answer.add("routes", routes);
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** Latitude and longitude in degrees from "lat,lng", or null when it is not a point on earth. */
	private static double[] point(String text) {
		try {
			String[] parts = text.split(",");
			double lat = Double.parseDouble(parts[0]);
			double lng = Double.parseDouble(parts[1]);
			return parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] { lat, lng } : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The haversine distance in metres. */
	private static double greatCircle(double[] from, double[] to) {
		double dLat = Math.toRadians(to[0] - from[0]);
		double dLng = Math.toRadians(to[1] - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
