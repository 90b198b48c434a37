/*
 * Stand-in for the app's server: answers its HTTP API from the JSON data it is given at start
 * (news, initialConfig, users by token with their numbers and paymentMethods, results by
 * trackedNumberId and timestamp). What belongs to a user needs that user's auth_token: an unknown
 * one gets 401.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppServer {
    private final JsonObject data;
    private final HttpServer http;

    private AppServer(int port, String json) throws IOException {
        data = new JsonParser().parse(json).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port (0 picks a free one); the app's base URL is {@link #url()}. */
    public static AppServer start(int port, String json) throws IOException {
        return new AppServer(port, json);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        JsonElement answer;
        if (path.equals("/news")) {
            answer = data.get("news");
        } else if (path.equals("/initial_config")) {
            answer = data.get("initialConfig");
        } else {
            JsonObject user = null;
            for (JsonElement u : data.getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("token").getAsString().equals(query.get("auth_token"))) {
                    user = u.getAsJsonObject();
                }
            }
            if (user == null) {
                send(exchange, 401, "{\"error\":\"unknown token\"}");
                return;
            }
            switch (path) {
                case "/payment_methods":
                    answer = user.get("paymentMethods");
                    break;
                case "/numbers":
                    answer = user.get("numbers");
                    break;
                case "/results":
                    answer = results(user, query.get("user_number_id"), query.get("date"));
                    break;
                default:
                    answer = null;
            }
        }
        if (answer == null) {
            send(exchange, 404, "{\"error\":\"not found\"}");
        } else {
            send(exchange, 200, answer.toString());
        }
    }

    /** The results of the user's number for the day, in the user's time zone, oldest first. */
    private JsonArray results(JsonObject user, String userNumberId, String date) {
        JsonElement tracked = null;
        for (JsonElement n : user.getAsJsonArray("numbers")) {
            if (n.getAsJsonObject().get("userNumberId").getAsString().equals(userNumberId)) {
                tracked = n.getAsJsonObject().get("trackedNumberId");
            }
        }
        if (tracked == null) {
            return null;
        }
        ZoneId zone = ZoneId.of(user.get("timeZoneId").getAsString());
        LocalDate day = LocalDate.parse(date);
        Instant start = day.atStartOfDay(zone).toInstant();
        Instant end = day.plusDays(1).atStartOfDay(zone).toInstant();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement r : data.getAsJsonArray("results")) {
            Instant at = Instant.parse(r.getAsJsonObject().get("timestamp").getAsString());
            if (r.getAsJsonObject().get("trackedNumberId").equals(tracked) && !at.isBefore(start) && at.isBefore(end)) {
                found.add(r.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing(r -> Instant.parse(r.get("timestamp").getAsString())));
        JsonArray answer = new JsonArray();
        found.forEach(answer::add);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
