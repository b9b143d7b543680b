/*
 * Part of the backend stand-in (see Backend): STORAGE orchestrations, a file store. The path
 * after the orchestration's carries name/value pairs: the record's key column and value and
 * "fieldId" with the field the file belongs to (/documents/DOCUMENT_ID/42/fieldId/CONTENT). An
 * upload (POST) is multipart: the file in the part named after the field and the record's key in
 * the part named after the request object ({"DOCUMENT_ID":"42"}); the file is stored under key and
 * field and the answer is one plain JSON object with "status", a refusal one with "result" (status,
 * code, msg). A download (GET) answers the stored file's bytes with its content type and a
 * Content-Disposition naming it.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StorageHandler implements Backend.Handler {

	private static final Pattern PARAMETER = Pattern.compile("(\\w+)=\"?([^\";]*)\"?");

	private final Registry registry;

	StorageHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		Map<String, String> path = pathPairs(call);
		String field = path.remove("fieldId");
		if ("READ".equals(call.action())) {
			String id = path.isEmpty() ? null : path.values().iterator().next();
			Registry.StoredFile file = registry.files.get(id + "/" + field);
			if (file == null) {
				call.fail(404, "TJST404", "No file " + field + " is stored for " + id);
			} else {
				call.replyFile(file.content, file.contentType, "Content-Disposition", "attachment; filename=\"" + file.name + "\"");
			}
			return;
		}
		Map<String, Part> parts = parts(call);
		Part record = parts.get(call.orchestration().requestObject);
		Part file = field == null ? null : parts.get(field);
		if (record == null || file == null || file.fileName == null) {
			refuse(call, "The upload needs the record part " + call.orchestration().requestObject + " and the file part named by fieldId "
					+ field);
			return;
		}
		JsonObject key = JsonParser.parseString(new String(record.content, StandardCharsets.UTF_8)).getAsJsonObject();
		String id = key.entrySet().isEmpty() || key.entrySet().iterator().next().getValue().isJsonNull() ? null
				: key.entrySet().iterator().next().getValue().getAsString();
		if (id == null || (!path.isEmpty() && !path.containsValue(id))) {
			refuse(call, "The record's key " + key + " does not match the path " + path);
			return;
		}
		registry.files.put(id + "/" + field, new Registry.StoredFile(file.fileName, file.contentType, file.content));
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "Stored " + file.content.length + " bytes as " + field + " of " + id);
		call.reply(200, true, answer);
	}

	private static void refuse(Call call, String msg) throws IOException {
		JsonObject result = new JsonObject();
		result.addProperty("status", "Error");
		result.addProperty("code", "TJST400");
		result.addProperty("msg", msg);
		JsonObject answer = new JsonObject();
		answer.add("result", result);
		call.reply(400, false, answer);
	}

	/** The name/value pairs of the path after the orchestration's own. */
	private static Map<String, String> pathPairs(Call call) {
		String rest = call.path().substring(call.orchestration().path.length());
		String[] segments = rest.replaceFirst("^/", "").split("/");
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < segments.length; i += 2) {
			pairs.put(segments[i], segments[i + 1]);
		}
		return pairs;
	}

	/** One part of a multipart body. */
	private static class Part {
		String fileName;
		String contentType;
		byte[] content;
	}

	/** The parts of the multipart body, by name. */
	private static Map<String, Part> parts(Call call) {
		Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(call.header("Content-Type")));
		Map<String, Part> parts = new HashMap<String, Part>();
		if (!boundaryMatch.find()) {
			return parts;
		}
		byte[] body = call.content();
		byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			Part part = new Part();
			String name = null;
			for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					Matcher parameter = PARAMETER.matcher(line);
					while (parameter.find()) {
						if ("name".equals(parameter.group(1))) {
							name = parameter.group(2);
						} else if ("filename".equals(parameter.group(1))) {
							part.fileName = parameter.group(2);
						}
					}
				} else if (lower.startsWith("content-type:")) {
					part.contentType = line.substring("content-type:".length()).trim();
				}
			}
			int contentStart = headersEnd + 4;
			part.content = Arrays.copyOfRange(body, contentStart, next - 2);
			parts.put(name, part);
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i + pattern.length <= data.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}
}
