/*
 * Part of the backend stand-in (see Backend): one request and its answer, in the SDK's wire form.
 * Requests come gzipped (Content-Encoding: gzip) and, with message pack on, as a msgpack string
 * (header internalencoding: msgpack); the body wraps the request entity under the request table's
 * object name and HEADER_PARAM columns come as headers named "objectName|COLUMN". Answers carry
 * the status ("success" or not) in the status header the SDK reads, are gzipped when the client accepts gzip
 * and msgpacked when it asked for msgpack. Multipart bodies are kept as bytes (content()); files
 * are answered as bytes with their own content type (replyFile).
 */
package com.example.clientsdk.backend;

import com.example.clientsdk.backend.Orchestrations.Orchestration;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;
import org.msgpack.type.Value;
import org.msgpack.type.ValueFactory;

public class Call {

	public static final String STATUS_HEADER = "x-trumobi-response-status";

	private final HttpExchange exchange;
	private final Orchestration orchestration;
	private final boolean msgpack;
	private final JsonElement body;
	private final byte[] content;

	Call(HttpExchange exchange, Orchestration orchestration) throws IOException {
		this.exchange = exchange;
		this.orchestration = orchestration;
		msgpack = "msgpack".equalsIgnoreCase(header("internalencoding"));
		byte[] bytes = readAll(exchange.getRequestBody());
		if (bytes.length > 0 && "gzip".equalsIgnoreCase(header("Content-Encoding"))) {
			bytes = readAll(new GZIPInputStream(new ByteArrayInputStream(bytes)));
		}
		content = bytes;
		String text;
		if (String.valueOf(header("Content-Type")).startsWith("multipart/")) {
			text = "";
		} else if (bytes.length > 0 && msgpack) {
			text = new MessagePack().createUnpacker(new ByteArrayInputStream(bytes)).readValue().asRawValue().getString();
		} else {
			text = new String(bytes, StandardCharsets.UTF_8);
		}
		body = text.trim().isEmpty() ? null : JsonParser.parseString(text);
	}

	public Orchestration orchestration() {
		return orchestration;
	}

	/** CREATE, READ, UPDATE or DELETE, from the HTTP method. */
	public String action() {
		String method = exchange.getRequestMethod();
		return "POST".equals(method) ? "CREATE" : "GET".equals(method) ? "READ" : "PUT".equals(method) ? "UPDATE" : "DELETE";
	}

	/** The request path. */
	public String path() {
		return exchange.getRequestURI().getPath();
	}

	/** The value of a query parameter, or null. */
	public String query(String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0 && name.equals(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8))) {
				return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** The request body as parsed JSON (null when empty or multipart). */
	public JsonElement body() {
		return body;
	}

	/** The request body's bytes, unzipped. */
	public byte[] content() {
		return content;
	}

	/** The value of a HEADER_PARAM column of the request table. */
	public String param(String column) {
		return header(orchestration.requestObject + "|" + column);
	}

	/** The request entity: the body's value under the request table's object name. */
	public JsonObject entity() {
		JsonElement value = body == null || !body.isJsonObject() ? null : body.getAsJsonObject().get(orchestration.requestObject);
		if (value != null && value.isJsonArray() && value.getAsJsonArray().size() > 0) {
			value = value.getAsJsonArray().get(0);
		}
		return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
	}

	/** A success answer wrapping the payload under the response table's object name. */
	public void ok(JsonElement payload, String... headers) throws IOException {
		JsonObject wrapped = new JsonObject();
		wrapped.add(orchestration.responseObject, payload);
		reply(200, true, wrapped, headers);
	}

	/** A refusal, in the error form the SDK reads for a non-success status (code and msg). */
	public void fail(int httpCode, String code, String msg) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("msg", msg);
		reply(httpCode, false, error);
	}

	/** Sends the answer; headers are given as name, value pairs. */
	public void reply(int httpCode, boolean success, JsonElement answer, String... headers) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.getResponseHeaders().set(STATUS_HEADER, success ? "success" : "failure");
		for (int i = 0; i + 1 < headers.length; i += 2) {
			exchange.getResponseHeaders().set(headers[i], headers[i + 1]);
		}
		byte[] bytes;
		if (msgpack) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			Packer packer = new MessagePack().createPacker(packed);
			packer.write(toValue(answer));
			bytes = packed.toByteArray();
			exchange.getResponseHeaders().set("internalencoding", "msgpack");
		} else {
			bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		send(httpCode, bytes);
	}

	/** Sends a binary answer (a file) with a success status; headers are given as name, value pairs. */
	public void replyFile(byte[] file, String contentType, String... headers) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.getResponseHeaders().set(STATUS_HEADER, "success");
		for (int i = 0; i + 1 < headers.length; i += 2) {
			exchange.getResponseHeaders().set(headers[i], headers[i + 1]);
		}
		send(200, file);
	}

	private void send(int httpCode, byte[] bytes) throws IOException {
		String acceptEncoding = header("Accept-Encoding");
		if (acceptEncoding != null && acceptEncoding.toLowerCase().contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(bytes);
			}
			bytes = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(httpCode, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	/** JSON as msgpack values: the SDK turns the unpacked value back into JSON text. */
	private static Value toValue(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return ValueFactory.createNilValue();
		} else if (element.isJsonObject()) {
			List<Value> pairs = new ArrayList<Value>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				pairs.add(ValueFactory.createRawValue(entry.getKey()));
				pairs.add(toValue(entry.getValue()));
			}
			return ValueFactory.createMapValue(pairs.toArray(new Value[pairs.size()]));
		} else if (element.isJsonArray()) {
			JsonArray array = element.getAsJsonArray();
			Value[] values = new Value[array.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = toValue(array.get(i));
			}
			return ValueFactory.createArrayValue(values);
		}
		JsonPrimitive primitive = element.getAsJsonPrimitive();
		if (primitive.isBoolean()) {
			return ValueFactory.createBooleanValue(primitive.getAsBoolean());
		} else if (primitive.isNumber()) {
			double number = primitive.getAsDouble();
			return number == Math.rint(number) ? ValueFactory.createIntegerValue(primitive.getAsLong())
					: ValueFactory.createFloatValue(number);
		}
		return ValueFactory.createRawValue(primitive.getAsString());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
