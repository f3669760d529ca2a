/*
 * Stand-in for the app's backend, which can't be had: a small working server on a loopback port
 * (the JDK's com.sun.net.httpserver). It keeps its data in memory, loaded from stubs/data/seed.json,
 * and answers every request from that data; writes change what later requests return. Sign-in is
 * not rebuilt: Profile returns the profile of the user the app names, with no password.
 */
package com.cyvonia.fp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

	/** One endpoint: the request body and the signed-in user in, the reply out. */
	public interface Endpoint {
		JSONObject handle(JSONObject body, JSONObject user) throws Exception;
	}

	/** A GET of a file or page: the rest of the path in, the content out. */
	public interface Resource {
		Content get(String rest) throws Exception;
	}

	public static class Content {
		final String type;
		final byte[] bytes;

		public Content(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	public final JSONObject data;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, Resource> resources = new HashMap<>();
	/** How many requests each endpoint answered. */
	public final Map<String, Integer> calls = new java.util.concurrent.ConcurrentHashMap<>();
	/** The highest number given out in a new id, by prefix. */
	private final Map<String, Integer> lastIds = new HashMap<>();
	private HttpServer server;

	public StubServer() throws Exception {
		try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		CoreEndpoints.register(this);
		NewsEndpoints.register(this);
		CheckEndpoints.register(this);
		LeaveEndpoints.register(this);
		HelpLogEndpoints.register(this);
		HelpMeasureEndpoints.register(this);
		PoorEndpoints.register(this);
		DivisionEndpoints.register(this);
	}

	/** Starts a server on a free loopback port. */
	public static StubServer start() throws Exception {
		StubServer stub = new StubServer();
		stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		stub.server.createContext("/fp/", stub::serve);
		stub.server.start();
		return stub;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/fp";
	}

	public void stop() {
		server.stop(0);
	}

	public void add(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public void addResource(String prefix, Resource resource) {
		resources.put(prefix, resource);
	}

	private void serve(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath().substring("/fp/".length());
		int slash = path.indexOf('/');
		if (slash > 0 && resources.containsKey(path.substring(0, slash))) {
			serveResource(exchange, resources.get(path.substring(0, slash)), path.substring(slash + 1));
			return;
		}
		JSONObject reply;
		try {
			Endpoint endpoint = endpoints.get(path);
			calls.merge(path, 1, Integer::sum);
			byte[] raw = exchange.getRequestBody().readAllBytes();
			JSONObject body = raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
			JSONObject user = findById(data.getJSONArray("users"), exchange.getRequestHeaders().getFirst("userid"));
			if (endpoint == null) {
				reply = error("未知请求：" + path);
			} else {
				synchronized (data) {
					reply = endpoint.handle(body, user);
				}
			}
		} catch (Exception e) {
			reply = error(String.valueOf(e));
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private void serveResource(HttpExchange exchange, Resource resource, String rest) throws java.io.IOException {
		Content content;
		try {
			synchronized (data) {
				content = resource.get(rest);
			}
		} catch (Exception e) {
			content = null;
		}
		if (content == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", content.type);
		exchange.sendResponseHeaders(200, content.bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(content.bytes);
		}
	}

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("retcode", 0);
	}

	public static JSONObject error(String explanation) {
		try {
			return new JSONObject().put("retcode", 1).put("explanation", explanation);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Milliseconds of today plus days, at the time "HH:mm". */
	public static long at(int days, String time) {
		return java.time.LocalDate.now().plusDays(days).atTime(java.time.LocalTime.parse(time))
				.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** Whether division code lies in the subtree of division root. */
	public boolean under(String code, String root) {
		JSONArray divisions = data.optJSONArray("divisions");
		while (code != null && !code.isEmpty()) {
			if (code.equals(root)) {
				return true;
			}
			String parent = null;
			for (int i = 0; i < divisions.length(); i++) {
				if (code.equals(divisions.optJSONObject(i).optString("code"))) {
					parent = divisions.optJSONObject(i).optString("parent");
				}
			}
			code = parent;
		}
		return false;
	}

	/** Whether division code lies in the subtree of one of the user's divisions. */
	public boolean visible(JSONObject user, String code) {
		JSONArray roots = user == null ? new JSONArray() : user.optJSONArray("divisioncode");
		for (int i = 0; roots != null && i < roots.length(); i++) {
			if (under(code, roots.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/** The rows from offset on, at most limit of them (-1: all), with hasmore. */
	public static JSONObject page(JSONObject reply, String key, java.util.List<JSONObject> rows, JSONObject body) throws Exception {
		int offset = Math.max(0, body.optInt("offset"));
		int limit = body.optInt("limit", -1);
		int end = limit < 0 ? rows.size() : Math.min(rows.size(), offset + limit);
		JSONArray list = new JSONArray();
		for (int i = offset; i < end; i++) {
			list.put(rows.get(i));
		}
		return reply.put(key, list).put("hasmore", end < rows.size());
	}

	/** A number without a trailing ".0". */
	public static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	/** A new id prefix + n whose n is above every id the array holds and every one given out before. */
	public String newId(JSONArray array, String prefix) {
		int n = lastIds.getOrDefault(prefix, 0);
		for (int i = 0; i < array.length(); i++) {
			String id = array.optJSONObject(i).optString("id");
			if (id.matches(java.util.regex.Pattern.quote(prefix) + "\\d+")) {
				n = Math.max(n, Integer.parseInt(id.substring(prefix.length())));
			}
		}
		lastIds.put(prefix, n + 1);
		return prefix + (n + 1);
	}

	public static JSONObject findById(JSONArray array, String id) {
		for (int i = 0; id != null && i < array.length(); i++) {
			if (id.equals(array.optJSONObject(i).optString("id"))) {
				return array.optJSONObject(i);
			}
		}
		return null;
	}
}
