/*
 * STAND-IN for the game's server, gameleaders.example, which can't be had here: it does what the
 * app asks of it and no more, in memory.
 *   /get_user.php?nick=..&game=..  {"success":2} for a nick that is free in that game (and takes it
 *                                  for the player), {"success":1} for a nick already taken there.
 *   /send_stats.php (form: nick, rating, game, nickloc)  records the fields, answers {"success":1}.
 * Start: java stubs/gameleaders/GameServer.java [port]   (loopback only; port 18080 if none given)
 * The app reaches it as an HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package gameleaders;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer {
	/** The nicks taken in each game. */
	public final Map<String, Set<String>> nicks = new HashMap<>();
	/** The fields of every stats request, in the order they came. */
	public final List<Map<String, String>> stats = new ArrayList<>();
	private final HttpServer server;

	public GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/get_user.php", ex -> answer(ex, getUser(fields(ex.getRequestURI().getRawQuery()))));
		server.createContext("/send_stats.php", ex -> answer(ex,
				sendStats(fields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String getUser(Map<String, String> f) {
		boolean free = nicks.computeIfAbsent(f.get("game"), g -> new HashSet<>()).add(f.get("nick"));
		System.out.println("get_user " + f + (free ? ": free, now taken" : ": taken"));
		return "{\"success\":" + (free ? 2 : 1) + "}";
	}

	private synchronized String sendStats(Map<String, String> f) {
		stats.add(f);
		System.out.println("send_stats " + f);
		return "{\"success\":1}";
	}

	private static Map<String, String> fields(String form) {
		Map<String, String> f = new HashMap<>();
		for (String pair : (form == null ? "" : form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	private static void answer(HttpExchange ex, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		new GameServer(port);
		System.out.println("Stand-in game server on 127.0.0.1:" + port);
	}
}
