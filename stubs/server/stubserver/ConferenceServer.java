package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Replacement for the conference server, the update server and the file host the app talks to.
 * It runs on 127.0.0.1 and is reached through the JVM's proxy settings, so it sees absolute URLs.
 * HTTPS calls come through a CONNECT tunnel to the same answers over TLS, with a self-signed
 * certificate for csp.portal.example that the JVM's HTTPS connections are set to trust.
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

    private static final char[] PASSWORD = "stubserver".toCharArray();

    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    private final Path files;
    /** The live data: a test may change it, e.g. the version record. */
    public final JsonObject data;
    /** Each request that came in clear text, as "METHOD url params": what anyone on the way reads. */
    public final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());
    /** Files are sent once this is open: a test closes it to act while a download is under way. */
    public volatile CountDownLatch filesOpen = new CountDownLatch(0);

    public ConferenceServer(Path dir) throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve("data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        files = dir.resolve("files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = selfSigned();
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", this::handle);
        secure.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::tunnel);
    }

    /** A key and self-signed certificate for csp.portal.example, made with the JDK's keytool. */
    private static SSLContext selfSigned() throws IOException {
        try {
            Path store = Files.createTempDirectory("stubserver").resolve("stub.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12",
                    "-storepass", new String(PASSWORD), "-alias", "stub", "-keyalg", "RSA", "-validity", "2",
                    "-dname", "CN=csp.portal.example", "-ext", "SAN=dns:csp.portal.example")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            Files.delete(store);
            Files.delete(store.getParent());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The HTTPS proxy: answers each CONNECT, then relays the bytes both ways to the HTTPS server. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                // the CONNECT request's head ends with an empty line
                for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) != -1; ) {
                    last = last << 8 | c;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
                daemon(() -> relay(in, target));
                daemon(() -> {
                    try {
                        relay(target.getInputStream(), client);
                    } catch (IOException e) {
                        // the HTTPS server went away
                    }
                });
            } catch (IOException e) {
                // closed by stop(), or a client that went away
            }
        }
    }

    private static void relay(InputStream from, Socket to) {
        try (Socket closing = to) {
            from.transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts the server on free ports and points the JVM's HTTP and HTTPS proxies at it. */
    public static ConferenceServer startAsProxy() throws IOException {
        ConferenceServer server = new ConferenceServer(Paths.get("stubs", "server"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls.getSocketFactory());
        return server;
    }

    public void stop() throws IOException {
        server.stop(0);
        secure.stop(0);
        tunnel.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> params = parseQuery(uri.getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (!(exchange instanceof HttpsExchange)) {
                cleartext.add(exchange.getRequestMethod() + " " + uri + " " + params);
            }
            if (path.equals("/v2/version")) {
                send(exchange, 200, data.get("version"));
            } else if (path.startsWith(FILES)) {
                try {
                    filesOpen.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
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
