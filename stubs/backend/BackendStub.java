/*
 * STAND-IN for the app's backend, a game's server that can't be had here. It answers the calls the
 * app makes (getIndex, get_config, get_matka, get_wallet, get_bet_session, insert_bid) on
 * 127.0.0.1, from the state in a data file (stubs/backend.json unless another is given): it works
 * out the bet session from the clock, charges placed bids to the chosen wallet and keeps them.
 * Every reply carries "responce"; a refusal carries "error".
 * Run alone: java -cp android-all.jar stubs/backend/BackendStub.java [port] [data file]
 */

package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {
    private final JSONObject data;
    private final JSONArray bids = new JSONArray();
    private final HttpServer server;

    public BackendStub(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : "stubs/backend.json");
        System.out.println("Backend stand-in on http://127.0.0.1:" + stub.port() + "/api/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A user's current state: id, main_wallet_points, wallet_points. */
    public synchronized JSONObject user(String id) {
        return find("users", id, "Unknown user");
    }

    /** The bids placed so far, each the form it was posted with. */
    public synchronized JSONArray bids() {
        return bids;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath().substring("/api/".length()), form);
        } catch (RuntimeException | JSONException e) {
            reply = new JSONObject(Map.of("responce", false, "error", String.valueOf(e.getMessage())));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String call, Map<String, String> form) throws JSONException {
        JSONObject reply = new JSONObject().put("responce", true);
        switch (call) {
            case "getIndex":
                return reply.put("data", new JSONArray().put(new JSONObject().put("how_to_play", data.getString("how_to_play"))));
            case "get_config":
                return reply.put("data", data.getJSONObject("config"));
            case "get_matka":
                return reply.put("data", data.getJSONArray("markets"));
            case "get_wallet": {
                JSONObject user = find("users", form.get("user_id"), "Unknown user");
                return reply.put("data", new JSONObject().put("main_wallet_points", user.getString("main_wallet_points"))
                        .put("wallet_points", user.getString("wallet_points")));
            }
            case "get_bet_session": {
                JSONObject market = find("markets", form.get("matka_id"), "Unknown market");
                return reply.put("s_diff", secondsTo(market.getString("start_time"))).put("e_diff", secondsTo(market.getString("end_time")));
            }
            case "insert_bid":
                return insertBid(form, reply);
            default:
                throw new IllegalArgumentException("Unknown call: " + call);
        }
    }

    /** Charges the sum of the bets' points to the chosen wallet, keeps the bid, answers the new balance. */
    private JSONObject insertBid(Map<String, String> form, JSONObject reply) throws JSONException {
        JSONObject user = find("users", form.get("user_id"), "Unknown user");
        find("markets", form.get("matka_id"), "Unknown market");
        String wallet = form.get("wallet_type");
        if (!"main_wallet_points".equals(wallet) && !"wallet_points".equals(wallet)) {
            throw new IllegalArgumentException("Unknown wallet type");
        }
        JSONArray bets = new JSONArray(form.get("bets"));
        long sum = 0;
        for (int i = 0; i < bets.length(); i++) {
            sum += Long.parseLong(bets.getJSONObject(i).getString("points"));
        }
        long balance = Long.parseLong(user.getString(wallet));
        if (sum > balance) {
            throw new IllegalArgumentException("Insufficient balance: " + balance + " points, bids need " + sum);
        }
        user.put(wallet, String.valueOf(balance - sum));
        bids.put(new JSONObject(form).put("bets", bets));
        return reply.put("message", bets.length() + " bids placed for " + sum + " points").put(wallet, user.getString(wallet));
    }

    private JSONObject find(String list, String id, String error) {
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("id").equals(id)) {
                return items.optJSONObject(i);
            }
        }
        throw new IllegalArgumentException(error);
    }

    private static String secondsTo(String time) {
        return String.valueOf(Duration.between(LocalTime.now(), LocalTime.parse(time)).getSeconds());
    }
}
