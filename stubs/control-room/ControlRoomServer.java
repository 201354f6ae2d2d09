/*
 * Stand-in for the police control room's web service, which cannot be had here. It answers the
 * app's requests from a data file of registered users and keeps what it is sent.
 *
 *   java stubs/control-room/ControlRoomServer.java <users file> <records folder>
 *
 * Listens on port 8080 of this machine. Settings (system properties): access.id and secret.key,
 * the pair addNewFBUserWS accepts; zone, the monitored Delhi region as
 * "minLat,minLon,maxLat,maxLon". SOS reports are appended to <records>/reports.log, uploaded
 * clips are stored in <records>/clips/.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Runs a small HTTP server that routes each POST by its path to one handler, and the handlers read
 * the users file and records folder set in main. handle parses the body into a map of names to
 * bytes, as multipart or as URL-encoded form, and looks users up by a field of a line in the users
 * file. reply sends the JSON text with status 200, 404 for unknown paths and 500 when a handler
 * throws. A GET gets only plain text.
 */
public class ControlRoomServer {

	static Path users;
	static Path records;
	static String accessId = System.getProperty("access.id", "himmat-android");
	static String secretKey = System.getProperty("secret.key", "himmat-control-room-key");
	static double[] zone = parseZone(System.getProperty("zone", "28.40,76.84,28.88,77.35"));

	public static void main(String[] args) throws IOException {
		users = Paths.get(args[0]);
		records = Paths.get(args[1]);
		Files.createDirectories(records.resolve("clips"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "{\"status\":\"false\"}");
			}
		});
		server.start();
		System.out.println("control room stand-in listening on localhost:8080");
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("GET")) {
			reply(exchange, path.equals("/") ? 200 : 404, "control room");
			return;
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> parts = type != null && type.startsWith("multipart/form-data")
				? multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0]) : form(body);
		String answer;
		switch (path) {
		case "/loginUserWs":
			answer = login(text(parts, "registerKey"));
			break;
		case "/upPoliceWs":
			answer = parts.containsKey("sosvideofile") ? clip(parts) : report(parts);
			break;
		case "/monitorNotificationWS":
			answer = monitor(parts);
			break;
		case "/addNewFBUserWS":
			answer = facebookUser(parts);
			break;
		default:
			reply(exchange, 404, "{\"status\":\"false\"}");
			return;
		}
		reply(exchange, 200, answer);
	}

	/** A user's fields: registerKey, firstName, lastName, primaryMobile, secondaryMobile, emergencyContactNo, email. */
	static String[] user(int field, String value) throws IOException {
		if (value == null) {
			return null;
		}
		for (String line : Files.readAllLines(users, StandardCharsets.UTF_8)) {
			String[] user = line.split("\\|");
			if (!line.startsWith("#") && user.length == 7 && user[field].equals(value)) {
				return user;
			}
		}
		return null;
	}

	static String login(String registerKey) throws IOException {
		String[] user = user(0, registerKey);
		if (user == null) {
			return "{\"status\":\"false\"}";
		}
		return "{\"status\":\"true\",\"userInfo\":{\"firstName\":" + quote(user[1]) + ",\"lastName\":" + quote(user[2])
				+ ",\"primaryMobile\":" + quote(user[3]) + ",\"secondaryMobile\":" + quote(user[4])
				+ ",\"emergencyContactNo\":" + quote(user[5]) + ",\"registerKey\":" + quote(user[0]) + "}}";
	}

	static String report(Map<String, byte[]> parts) throws IOException {
		String key = text(parts, "registerKey");
		if (user(0, key) == null) {
			return "{\"status\":\"false\"}";
		}
		String line = key + "|" + text(parts, "type") + "|" + text(parts, "latitude") + "|" + text(parts, "longitude")
				+ "|" + LocalDateTime.now() + "\n";
		Files.write(records.resolve("reports.log"), line.getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return "{\"status\":\"true\"}";
	}

	static String clip(Map<String, byte[]> parts) throws IOException {
		String key = text(parts, "registerKey");
		if (user(0, key) == null) {
			return "{\"status\":\"false\"}";
		}
		String name = key + "-" + text(parts, "type") + "-" + System.currentTimeMillis() + ".mp4";
		Files.write(records.resolve("clips").resolve(name), parts.get("sosvideofile"));
		return "{\"status\":\"true\"}";
	}

	static String monitor(Map<String, byte[]> parts) throws IOException {
		if (user(0, text(parts, "registerKey")) == null) {
			return "{\"status\":\"false\"}";
		}
		boolean wasInside = inZone(text(parts, "lastLatitude"), text(parts, "lastLongitude"));
		boolean isInside = inZone(text(parts, "currLatitude"), text(parts, "currLongitude"));
		if (wasInside == isInside) {
			return "{\"status\":\"false\"}";
		}
		return "{\"status\":\"true\",\"fenceCode\":\"" + (isInside ? "entered-delhi" : "left-delhi") + "\"}";
	}

	static String facebookUser(Map<String, byte[]> parts) throws IOException {
		String[] user = user(6, text(parts, "email"));
		if (!accessId.equals(text(parts, "access_id")) || !secretKey.equals(text(parts, "secret_key")) || user == null) {
			return "{\"status\":\"false\"}";
		}
		String apiKey = UUID.nameUUIDFromBytes((user[6] + "|" + text(parts, "fb_id")).getBytes(StandardCharsets.UTF_8)).toString();
		return "{\"status\":\"true\",\"user_info\":{\"user_id\":" + quote(user[0]) + ",\"username\":"
				+ quote(user[1] + " " + user[2]) + ",\"mobile\":" + quote(user[3]) + ",\"api_key\":" + quote(apiKey) + "}}";
	}

	static boolean inZone(String lat, String lon) {
		double la = Double.parseDouble(lat);
		double lo = Double.parseDouble(lon);
		return la >= zone[0] && lo >= zone[1] && la <= zone[2] && lo <= zone[3];
	}

	static double[] parseZone(String bounds) {
		String[] b = bounds.split(",");
		return new double[] { Double.parseDouble(b[0]), Double.parseDouble(b[1]), Double.parseDouble(b[2]), Double.parseDouble(b[3]) };
	}

	static Map<String, byte[]> form(byte[] body) {
		Map<String, byte[]> fields = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** Splits a multipart/form-data body into its named parts, each part's bytes as sent. */
	static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<>();
		byte[] delimiter = ("\r\n--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0, 2) + delimiter.length;
		while (start >= delimiter.length) {
			int end = indexOf(body, delimiter, start, 0);
			if (end < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start, 0);
			String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			int name = headers.indexOf("name=\"") + 6;
			byte[] content = new byte[end - headersEnd - 4];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			parts.put(headers.substring(name, headers.indexOf('"', name)), content);
			start = end + delimiter.length;
		}
		return parts;
	}

	/** The first index of needle in haystack from position from; skip ignores that many leading bytes of needle (the first boundary has no CRLF before it). */
	static int indexOf(byte[] haystack, byte[] needle, int from, int skip) {
		outer:
		for (int i = from; i <= haystack.length - needle.length + skip; i++) {
			for (int j = skip; j < needle.length; j++) {
				if (haystack[i + j - skip] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String text(Map<String, byte[]> parts, String name) {
		byte[] value = parts.get(name);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", code == 200 && body.startsWith("{") ? "application/json" : "text/plain");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
