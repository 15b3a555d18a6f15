package gameserver;

import com.sun.net.httpserver.*;

import org.json.*;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import api.Api;

/** Stand-in for the game's server: accounts in memory, names read through Api.keys, a refusal a 400. */
public final class GameServer {
	/** Earned per account that joins with a code. */
	public static final int REWARD = 50;
	private final HttpServer server;
	private final List<Map<String, Object>> accounts = new ArrayList<>();
	private final Map<String, Map<String, Object>> sessions = new HashMap<>();
	private final String[] keys = Api.keys;
	private int created;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		Map<String, Object> answer;
		try {
			answer = answer(exchange.getRequestURI().getPath().substring(1), new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		} catch (IllegalArgumentException | JSONException refusal) {
			status = 400;
			answer = Map.of(keys[18], refusal.getMessage());
		}
		byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private Map<String, Object> find(String key, Object value) {
		return accounts.stream().filter(account -> account.get(key).equals(value)).findFirst().orElse(null);
	}

	private static void refuse(boolean refused, String message) {
		if (refused)
			throw new IllegalArgumentException(message);
	}

	private Map<String, Object> answer(String path, JSONObject form) {
		if (path.startsWith("login/"))
			return signIn(path.substring(6), form);
		Map<String, Object> me = sessions.get(form.optString(keys[0]));
		refuse(me == null, "Unknown session");
		if (path.equals("profile")) {
			Map<String, Object> profile = new HashMap<>(me);
			profile.keySet().removeAll(List.of(keys[4], "login"));
			return profile;
		}
		if (path.equals("refs")) {
			JSONArray joined = new JSONArray();
			for (Map<String, Object> account : accounts)
				if (account.get(keys[10]).equals(me.get(keys[2])))
					joined.put(account.get(keys[5]));
			int count = joined.length();
			return Map.of(keys[13], String.valueOf(count * REWARD), keys[16], joined,
					keys[15], count + " joined with your code; each one earns you " + REWARD + ".");
		}
		if (form.has(keys[30])) {
			Map<String, Object> inviter = find(keys[2], form.optString(keys[30]));
			refuse(inviter == null, "Unknown code");
			refuse(inviter == me, "That is your own code");
			refuse(!me.get(keys[10]).equals(""), "A code was already entered");
			me.put(keys[10], inviter.get(keys[2]));
		}
		for (int key : new int[]{4, 5, 8})
			me.put(keys[key], form.optString(keys[key], (String) me.get(keys[key])));
		if (form.has(keys[11])) {
			accounts.remove(me);
			sessions.values().removeIf(me::equals);
		}
		return Map.of();
	}

	/**
	 * Email sign-in (type "e") makes the account of an unknown email; "r" asks for a password
	 * reset; any other type signs in with a provider's token "t".
	 */
	private Map<String, Object> signIn(String type, JSONObject form) {
		boolean byEmail = type.equals("e") || type.equals("r");
		String login = byEmail ? form.optString(keys[3]) : type + form.optString("t");
		Map<String, Object> account = find("login", login);
		refuse(type.equals("r") && account == null, "Unknown email");
		if (type.equals("r"))
			return Map.of();
		refuse(account != null && byEmail && !account.get(keys[4]).equals(form.optString(keys[4])), "Wrong password");
		if (account == null) {
			account = new HashMap<>(Map.of("login", login, keys[17], ++created, keys[10], "", keys[8], "", keys[4], form.optString(keys[4]),
					keys[2], Integer.toString(created * 7919 + 100000, 36).toUpperCase(Locale.ROOT),
					keys[6], Locale.getDefault().getDisplayCountry(), keys[5], byEmail ? login.split("@")[0] : "Player " + created));
			if (byEmail)
				account.put(keys[3], login);
			accounts.add(account);
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, account);
		return Map.of(keys[0], session, keys[2], account.get(keys[2]));
	}
}
