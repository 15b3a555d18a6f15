package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import api.Api;

/** Stand-in for the game's own server: HTTP on a loopback port, accounts in memory. It answers the app's JSON posts (login/TYPE, profile, update, refs), reading every name through Api.keys; a refusal is a 400 with its message. */
public final class GameServer {
    public static final int REWARD = 50;
    private final HttpServer server;
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private int created;

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start() throws IOException {
        return new GameServer();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> answer;
        try {
            JSONObject form = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(exchange.getRequestURI().getPath().substring(1), form);
        } catch (IllegalArgumentException | JSONException refusal) {
            status = 400;
            answer = Map.of(Api.keys[18], refusal.getMessage());
        }
        byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, Object> find(String key, Object value) {
        Predicate<Map<String, Object>> match = account -> value != null && value.equals(account.get(key));
        return accounts.stream().filter(match).findFirst().orElse(null);
    }

    private static void refuse(boolean refused, String message) {
        if (refused)
            throw new IllegalArgumentException(message);
    }

    private Map<String, Object> answer(String path, JSONObject form) {
        String[] keys = Api.keys;
        if (path.startsWith("login/"))
            return signIn(path.substring(6), form);
        Map<String, Object> me = sessions.get(form.optString(keys[0]));
        refuse(me == null, "Unknown session: sign in again");
        if (path.equals("profile")) {
            Map<String, Object> profile = new HashMap<>(me);
            profile.remove(keys[4]);
            profile.remove("t");
            return profile;
        }
        if (path.equals("refs")) {
            JSONArray joined = new JSONArray();
            for (Map<String, Object> account : accounts)
                if (me.get(keys[2]).equals(account.get(keys[10])))
                    joined.put(account.get(keys[5]));
            int count = joined.length();
            return Map.of(keys[13], String.valueOf(count * REWARD), keys[16], joined,
                    keys[15], count + " joined with your code; each one earns you " + REWARD + ".");
        }
        refuse(!path.equals("update"), "Unknown request: " + path);
        String code = form.optString(keys[30], null);
        if (code != null) {
            Map<String, Object> inviter = find(keys[2], code);
            refuse(inviter == null, "Unknown code");
            refuse(inviter == me, "That is your own code");
            refuse(!me.get(keys[10]).equals(""), "A code was already entered");
            me.put(keys[10], code);
        }
        for (int key : new int[]{4, 5, 8})
            if (form.has(keys[key]))
                me.put(keys[key], form.optString(keys[key]));
        if (form.has(keys[11])) {
            accounts.remove(me);
            sessions.values().removeIf(me::equals);
        }
        return Map.of();
    }

    private Map<String, Object> signIn(String type, JSONObject form) {
        String[] keys = Api.keys;
        String email = form.optString(keys[3], null);
        Map<String, Object> account = type.equals("e") || type.equals("r") ? find(keys[3], email) : find("t", type + form.optString("t"));
        refuse(type.equals("r") && account == null, "Unknown email");
        if (type.equals("r"))
            return Map.of();
        refuse(account != null && type.equals("e") && !account.get(keys[4]).equals(form.optString(keys[4])), "Wrong password");
        if (account == null) {
            account = new HashMap<>();
            account.put(keys[17], ++created);
            account.put(keys[2], Integer.toString(created * 7919 + 100000, 36).toUpperCase(Locale.ROOT));
            account.put(keys[5], email != null ? email.substring(0, email.indexOf('@')) : "Player " + created);
            account.put(keys[6], Locale.getDefault().getDisplayCountry());
            account.put(keys[10], "");
            account.put(keys[8], "");
            if (email != null) {
                account.put(keys[3], email);
                account.put(keys[4], form.optString(keys[4]));
            } else
                account.put("t", type + form.optString("t"));
            accounts.add(account);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        return Map.of(keys[0], session, keys[2], account.get(keys[2]));
    }
}
