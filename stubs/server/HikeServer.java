/*
 * Stand-in for the hike web server (http://www.randos.example/), which can't be had here. It
 * serves every call of the app's JSONfunctions, and the photos, from the data files beside it
 * (randos.json and photos/), computing each answer from that data and the request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HikeServer {

	/** Keys of a hike that the lists leave out: they are served by their own calls. */
	private static final List<String> OWN_CALLS = Arrays.asList("departs", "detail", "auteurs", "trace");

	private final File dir;
	private final JSONArray randos;
	private final HttpServer http;

	/** Serves the data of dir on 127.0.0.1, on port or, with 0, on a free port. */
	public HikeServer(File dir, int port) throws IOException, JSONException {
		this.dir = dir;
		randos = new JSONArray(new String(Files.readAllBytes(new File(dir, "randos.json").toPath()), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** The address to give the app's randos.server setting. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		try {
			body = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
		} catch (JSONException | IOException e) {
			body = e.toString().getBytes(StandardCharsets.UTF_8);
			status = 500;
		}
		if (body == null) {
			body = "not found".getBytes(StandardCharsets.UTF_8);
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The answer to a request, or null when there is none. */
	private byte[] answer(String path, Map<String, String> query) throws JSONException, IOException {
		List<String> known = Arrays.asList(query.getOrDefault("ids", "").split(","));
		if (path.startsWith("/photos/")) {
			File photo = new File(new File(dir, "photos"), path.substring("/photos/".length()));
			return photo.getParentFile().getName().equals("photos") && photo.isFile() ? Files.readAllBytes(photo.toPath()) : null;
		}
		String text;
		switch (path) {
		case "/json/liste":
			JSONArray liste = new JSONArray();
			for (JSONObject rando : newRandos(known)) {
				JSONObject entry = new JSONObject(rando.toString());
				for (String key : OWN_CALLS) {
					entry.remove(key);
				}
				liste.put(entry);
			}
			text = liste.toString();
			break;
		case "/json/departs":
			JSONArray departs = new JSONArray();
			for (JSONObject rando : newRandos(known)) {
				JSONArray own = rando.getJSONArray("departs");
				for (int i = 0; i < own.length(); i++) {
					departs.put(new JSONObject(own.getJSONObject(i).toString()).put("id", rando.getString("id")));
				}
			}
			text = departs.toString();
			break;
		case "/json/count":
			text = Integer.toString(newRandos(known).length);
			break;
		case "/json/auteur":
		case "/json/trace":
		case "/json/detail":
			JSONObject rando = rando(query.get("rid"));
			if (rando == null) {
				return null;
			}
			text = rando.get(path.equals("/json/auteur") ? "auteurs" : path.substring("/json/".length())).toString();
			break;
		default:
			return null;
		}
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** The hikes whose id is not among known. */
	private JSONObject[] newRandos(List<String> known) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < randos.length(); i++) {
			if (!known.contains(randos.getJSONObject(i).getString("id"))) {
				found.add(randos.getJSONObject(i));
			}
		}
		return found.toArray(new JSONObject[0]);
	}

	private JSONObject rando(String rid) throws JSONException {
		for (int i = 0; i < randos.length(); i++) {
			if (randos.getJSONObject(i).getString("id").equals(rid)) {
				return randos.getJSONObject(i);
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
