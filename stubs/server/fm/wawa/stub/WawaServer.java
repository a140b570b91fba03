package fm.wawa.stub;

// Stands in for the Wawa server that fm.wawa.tv.api.util.HttpUtils calls (not available here).
// It serves HttpUtils' endpoints on a loopback port and computes each answer from a JSON data
// file (stubs/server/wawa-data.json):
//   GET /ads?type=T                                  [{"url"}] ads of type T
//   GET /home                                        {"data": [{"title", "image", "tracks"}]}
//   GET /erweima?id=I                                {"image"}, 404 for an unknown id
//   GET /albums?pageNo=P&pageSize=S                  {"data": [albums]}, page P counted from 1
//   GET /articles?category=C&pageNo=P&pageSize=S     [articles] of category C, page P from 1
//   GET /tracks/random?count=N                       [tracks], at most N, no repeats
//   GET /album?id=I                                  one album, 404 for an unknown id
//   GET /version                                     {"id"}
// Unknown paths get 404, bad parameters 400. Run: java fm.wawa.stub.WawaServer [port] [dataFile]

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WawaServer {

	private final HttpServer server;
	private final JsonObject data;

	private WawaServer(HttpServer server, JsonObject data) {
		this.server = server;
		this.data = data;
	}

	/** Reads dataFile and serves it on 127.0.0.1:port (0 picks a free port). */
	public static WawaServer start(int port, Path dataFile) throws IOException {
		JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		WawaServer wawaServer = new WawaServer(server, data);
		server.createContext("/", wawaServer::handle);
		server.start();
		return wawaServer;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		WawaServer wawaServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				Paths.get(args.length > 1 ? args[1] : "stubs/server/wawa-data.json"));
		System.out.println(wawaServer.baseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JsonElement answer;
		try {
			answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
			if (answer == null) {
				status = 404;
			}
		} catch (RuntimeException e) {
			answer = null;
			status = 400;
		}
		byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer for one request, or null when there is nothing at that path or id. */
	private JsonElement answer(String path, Map<String, String> q) {
		JsonArray albums = data.getAsJsonArray("albums");
		switch (path) {
		case "/ads":
			return filter(data.getAsJsonArray("ads"), "type", q.get("type"));
		case "/home":
			return data.get("home");
		case "/erweima":
			return first(filter(data.getAsJsonArray("erweima"), "id", q.get("id")));
		case "/albums":
			JsonObject page = new JsonObject();
			page.add("data", page(albums, q));
			return page;
		case "/articles":
			return page(filter(data.getAsJsonArray("articles"), "category", q.get("category")), q);
		case "/tracks/random":
			return random(Integer.parseInt(q.get("count")));
		case "/album":
			return first(filter(albums, "mid", q.get("id")));
		case "/version":
			return data.get("version");
		default:
			return null;
		}
	}

	/** The elements whose field equals value (compared as strings). */
	private static JsonArray filter(JsonArray array, String field, String value) {
		JsonArray result = new JsonArray();
		for (JsonElement e : array) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				result.add(e);
			}
		}
		return result;
	}

	private static JsonElement first(JsonArray array) {
		return array.size() > 0 ? array.get(0) : null;
	}

	/** Page pageNo (from 1) of pageSize elements; past the end it is empty. */
	private static JsonArray page(JsonArray array, Map<String, String> q) {
		int pageNo = Integer.parseInt(q.get("pageNo"));
		int pageSize = Integer.parseInt(q.get("pageSize"));
		JsonArray result = new JsonArray();
		for (int i = Math.max(0, (pageNo - 1) * pageSize); i < array.size() && i < pageNo * pageSize; i++) {
			result.add(array.get(i));
		}
		return result;
	}

	/** count tracks drawn without repeats from all the albums' tracks. */
	private JsonArray random(int count) {
		List<JsonElement> pool = new ArrayList<JsonElement>();
		for (JsonElement album : data.getAsJsonArray("albums")) {
			album.getAsJsonObject().getAsJsonArray("list").forEach(pool::add);
		}
		Collections.shuffle(pool);
		JsonArray result = new JsonArray();
		for (int i = 0; i < count && i < pool.size(); i++) {
			result.add(pool.get(i));
		}
		return result;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> q = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
