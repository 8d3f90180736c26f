package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the conference server, the update server and the file host the app talks to.
 * It runs on 127.0.0.1 and is reached through the JVM's proxy settings, so it sees absolute URLs.
 * Every answer is computed from the request and the data file stubs/server/data.json; files
 * (images, the APK) come from stubs/server/files.
 */
public class ConferenceServer {
    private static final String API = "/csp/app/api/";
    private static final String FILES = "/csp/files/";
    /** The list endpoints and the key of the conference record that each one answers with. */
    private static final Map<String, String> LISTS = new HashMap<>();

    static {
        LISTS.put("getAppSetting", "menus");
        LISTS.put("getNews", "news");
        LISTS.put("getSchedules", "schedules");
        LISTS.put("getAppGuests", "guests");
        LISTS.put("getAppPartner", "partners");
        LISTS.put("getAppOrganizer", "organizers");
        LISTS.put("getManual", "manuals");
        LISTS.put("getInformation", "information");
        LISTS.put("getMapping", "venues");
    }

    private final HttpServer server;
    private final Path files;
    /** The live data: a test may change it, e.g. the version record. */
    public final JsonObject data;

    public ConferenceServer(Path dir) throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve("data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        files = dir.resolve("files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port and points the JVM's HTTP proxy at it. */
    public static ConferenceServer startAsProxy() throws IOException {
        ConferenceServer server = new ConferenceServer(Paths.get("stubs", "server"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.server.getAddress().getPort()));
        return server;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> params = parseQuery(uri.getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.equals("/v2/version")) {
                send(exchange, 200, data.get("version"));
            } else if (path.startsWith(FILES)) {
                Path file = files.resolve(path.substring(FILES.length())).normalize();
                if (file.startsWith(files) && Files.isRegularFile(file)) {
                    reply(exchange, 200, Files.readAllBytes(file));
                } else {
                    error(exchange, 404);
                }
            } else if (path.startsWith(API)) {
                String[] parts = path.substring(API.length()).split("/");
                api(exchange, parts[0], parts.length > 1 ? parts[1] : null, params);
            } else {
                error(exchange, 404);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange exchange, String api, String confId, Map<String, String> params) throws IOException {
        JsonObject user;
        switch (api) {
            case "getConference":
                sendData(exchange, conferences(null, null));
                return;
            case "searchConference":
                sendData(exchange, conferences(params.getOrDefault("keyword", ""), null));
                return;
            case "getConferenceByUser":
                user = user("AccessToken", params.get("access_token"));
                if (user == null) {
                    error(exchange, 401);
                } else {
                    sendData(exchange, conferences(null, user.getAsJsonArray("conferences")));
                }
                return;
            case "getUserInfo":
                user = user("AccessToken", params.get("access_token"));
                if (user == null) {
                    error(exchange, 401);
                } else {
                    sendData(exchange, pick(user, "userName", "phone", "title", "institution"));
                }
                return;
            case "token":
                user = user("code", params.get("code"));
                if (user == null) {
                    error(exchange, 400);
                } else {
                    sendData(exchange, pick(user, "AccessToken", "RefreshToken", "Email", "DisplayName"));
                }
                return;
            default:
                JsonObject conf = conference(confId);
                if (conf == null) {
                    error(exchange, 404);
                } else if (api.equals("getBasic")) {
                    JsonObject basic = pick(conf, "id", "name", "startDate", "endDate", "address", "detailAddress",
                            "describe", "defaultLanguage", "domain", "backgroundUrl");
                    basic.addProperty("confId", confId);
                    basic.add("logoImageUrl", conf.get("logoUrl"));
                    basic.addProperty("informationCount", list(conf, "information").size());
                    sendData(exchange, basic);
                } else if (LISTS.containsKey(api)) {
                    sendData(exchange, list(conf, LISTS.get(api)));
                } else {
                    error(exchange, 404);
                }
        }
    }

    /** The conferences whose name holds keyword (all with null), and whose id is in ids (all with null). */
    private JsonArray conferences(String keyword, JsonArray ids) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("conferences")) {
            JsonObject conf = element.getAsJsonObject();
            if ((keyword == null || conf.get("name").getAsString().contains(keyword))
                    && (ids == null || ids.contains(conf.get("id")))) {
                result.add(pick(conf, "id", "name", "startDate", "logoUrl", "backgroundUrl"));
            }
        }
        return result;
    }

    private JsonObject conference(String id) {
        for (JsonElement element : data.getAsJsonArray("conferences")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject conf, String key) {
        return conf.has(key) ? conf.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                result.add(key, from.get(key));
            }
        }
        return result;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void sendData(HttpExchange exchange, JsonElement payload) throws IOException {
        JsonObject body = new JsonObject();
        body.add("data", payload);
        send(exchange, 200, body);
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(exchange, status, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** An error status, with a body: Volley reads a 401 as an AuthFailureError only when one comes. */
    private static void error(HttpExchange exchange, int status) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", status);
        send(exchange, status, body);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
