package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the conference's agenda server (https://conference.example:5567/Agenda.ashx) and
 * its API server (https://api.conference.example:5566/), both on 127.0.0.1 over HTTPS with the
 * self-signed certificate in stubs/backend/server.p12. Everything is read from one JSON data file;
 * the users' points, claimed beacons and remaining session polls start from it and then live in
 * memory, as do the recorded votes. Unknown paths, users and beacons get a 404 with no body.
 * The agenda server also serves the pictures the data names from stubs/backend/Pictures/.
 */
public class ConferenceBackend {

    /** Password of stubs/backend/server.p12 and stubs/backend/truststore.p12. */
    public static final String PASSWORD = "changeit";

    private static final Gson GSON = new Gson();

    private final Path dataFile;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final List<JsonObject> votes = new ArrayList<>();
    private HttpsServer api;
    private HttpsServer agenda;
    /** Milliseconds by which the answer to a path is held back, as over a slow network. */
    private final Map<String, Integer> delays = new ConcurrentHashMap<>();

    public ConferenceBackend(Path dataFile) {
        this.dataFile = dataFile;
        for (JsonElement e : data().getAsJsonArray("Users")) {
            JsonObject user = e.getAsJsonObject();
            user.add("Claimed", new JsonArray());
            users.put(user.get("Code").getAsString(), user);
        }
    }

    public void start() throws Exception {
        SSLContext ssl = sslContext();
        agenda = server(5567, ssl, this::agenda);
        agenda.createContext("/Pictures/", this::picture);
        api = server(5566, ssl, this::api);
    }

    /** Holds back the answers to this path (e.g. "/sessionPollQuestions") by this many ms. */
    public void delay(String path, int millis) {
        delays.put(path, millis);
    }

    public void stop() {
        api.stop(0);
        agenda.stop(0);
    }

    /** The bodies of the votes received so far (session votes carry a SessionId), oldest first. */
    public synchronized List<JsonObject> votes() {
        return new ArrayList<>(votes);
    }

    /** Read anew on each call, so a running test can change the file (e.g. the agenda Version). */
    private JsonObject data() {
        try {
            return GSON.fromJson(new String(Files.readAllBytes(dataFile), UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonElement agenda(String path, JsonObject body) {
        return path.equals("/Agenda.ashx") ? data().get("Agenda") : null;
    }

    private JsonElement api(String path, JsonObject body) {
        JsonObject data = data();
        String[] parts = path.split("/");
        String op = parts.length > 1 ? parts[1] : "";
        switch (op) {
            case "beaconInfoList":
                return data.get("Beacons");
            case "sessionPollQuestions":
                return data.get("SessionQuestions");
            case "conferencePollQuestions":
                return data.get("ConferenceQuestions");
        }
        // The user comes from the path (GETs) or from the body's UserToken (POSTs).
        String code = parts.length > 2 ? parts[2]
                : body != null && body.has("UserToken") ? body.get("UserToken").getAsString() : "";
        JsonObject user = users.get(code);
        if (user == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        switch (op) {
            case "userInfo":
                for (String key : new String[]{"FirstName", "LastName", "Company", "NumberOfPoints"}) {
                    reply.add(key, user.get(key));
                }
                return reply;
            case "availableSessionPolls":
                JsonArray sessions = new JsonArray();
                for (JsonElement id : user.getAsJsonArray("SessionPolls")) {
                    JsonObject session = new JsonObject();
                    session.add("Id", id);
                    sessions.add(session);
                }
                return sessions;
            case "voteForSession":
                user.getAsJsonArray("SessionPolls").remove(body.get("SessionId"));
                // fall through: both votes are recorded alike
            case "voteForConference":
                votes.add(body);
                reply.addProperty("Success", "true");
                return reply;
            case "claimReward":
                JsonElement uid = body.get("BeaconUid");
                for (JsonElement beacon : data.getAsJsonArray("Beacons")) {
                    if (beacon.getAsJsonObject().get("BeaconUid").equals(uid)) {
                        JsonArray claimed = user.getAsJsonArray("Claimed");
                        boolean added = !claimed.contains(uid);
                        if (added) {
                            claimed.add(uid);
                            user.addProperty("NumberOfPoints", user.get("NumberOfPoints").getAsInt() + 5);
                        }
                        reply.addProperty("AddedPoints", added);
                        reply.add("BeaconInfo", beacon);
                        reply.add("NumberOfPoints", user.get("NumberOfPoints"));
                        return reply;
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /** The picture file of the path's name; a 404 with no body when there is none. */
    private void picture(HttpExchange exchange) throws IOException {
        Path file = Paths.get("stubs/backend", exchange.getRequestURI().getPath());
        send(exchange, "image/png", Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
    }

    /** Answers with the body, or with a 404 and no body when it is null. */
    private static void send(HttpExchange exchange, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        exchange.getResponseBody().write(out == null ? new byte[0] : out);
        exchange.close();
    }

    /** Binds 127.0.0.1:port; the query (format=json, op=Agenda) is ignored, a null reply is a 404. */
    private HttpsServer server(int port, SSLContext ssl, BiFunction<String, JsonObject, JsonElement> route)
            throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Each exchange has its own thread, so a delayed answer holds back no other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(delays.getOrDefault(exchange.getRequestURI().getPath(), 0));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A GET has an empty body, which Gson reads as null.
            JsonElement in = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), UTF_8), JsonElement.class);
            JsonElement reply;
            synchronized (this) {
                reply = route.apply(exchange.getRequestURI().getPath(), in instanceof JsonObject ? (JsonObject) in : null);
            }
            send(exchange, "application/json; charset=utf-8", reply == null ? null : reply.toString().getBytes(UTF_8));
        });
        server.start();
        return server;
    }

    /**
     * Robolectric puts Conscrypt first among the providers, and the JDK's own TLS engine then fails
     * its handshakes, so the context comes from Conscrypt when it is installed. The key store and key
     * manager are always the JDK's.
     */
    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/backend/server.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }
}
