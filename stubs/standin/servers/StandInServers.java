// Stand-in for the app's three outside servers (ringtone API, ringtone site, photo API), which can't be reached here:
// small JDK HTTPS servers whose answers are built from data.json and the request.
package standin.servers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServers {
    private static final List<Map<String, String>> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static HttpsServer api, site;
    private static ExecutorService apiPool, sitePool;
    static JsonObject data;

    private StandInServers() {}

    public static synchronized void start() {
        if (api != null) return;
        try {
            try (Reader r = Files.newBufferedReader(Path.of("stubs/standin/servers/data.json"), UTF_8)) {
                data = new Gson().fromJson(r, JsonObject.class);
            }
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of(System.getProperty("test.server.keystore")))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            api = HttpsServer.create(new InetSocketAddress(3000), 0);
            api.setHttpsConfigurator(new HttpsConfigurator(ssl));
            api.createContext("/", new ApiHandler());
            api.setExecutor(apiPool = Executors.newCachedThreadPool());
            api.start();
            site = HttpsServer.create(new InetSocketAddress(443), 0);
            site.setHttpsConfigurator(new HttpsConfigurator(ssl));
            site.createContext("/", new SiteHandler());
            site.setExecutor(sitePool = Executors.newCachedThreadPool());
            site.start();
        } catch (Exception e) {
            stop();
            throw new RuntimeException("stand-in servers failed to start", e);
        }
    }

    public static synchronized void stop() {
        if (api != null) api.stop(0);
        if (site != null) site.stop(0);
        if (apiPool != null) apiPool.shutdown();
        if (sitePool != null) sitePool.shutdown();
        api = null;
        site = null;
        apiPool = sitePool = null;
    }

    public static List<Map<String, String>> requests() {
        return REQUESTS;
    }

    // ---- helpers shared by the handlers ----

    static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
            q.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
    }

    static void addRequest(Map<String, String> request) {
        REQUESTS.add(request);
    }

    // /mp3/<id>.mp3: an ID3 tag naming the title, then MPEG frames whose count and filler come from id and title.
    static void sendMp3(HttpExchange ex, String id) throws IOException {
        JsonObject r = null;
        for (JsonObject o : list("ringtones")) if (id.equals(str(o, "id"))) r = o;
        if (r == null) {
            notFound(ex);
            return;
        }
        String title = str(r, "title"), seed = id + title;
        byte[] t = title.getBytes(UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {'I', 'D', '3', 4, 0, 0});
        syncsafe(out, 10 + 1 + t.length);
        out.writeBytes("TIT2".getBytes(UTF_8));
        syncsafe(out, 1 + t.length);
        out.writeBytes(new byte[] {0, 0, 3});
        out.writeBytes(t);
        int frames = 8 + Math.floorMod(seed.hashCode(), 8);
        for (int f = 0; f < frames; f++) {
            out.writeBytes(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64});
            for (int i = 4; i < 417; i++) out.write(seed.charAt(i % seed.length()) + f);
        }
        send(ex, 200, "audio/mpeg", out.toByteArray());
    }

    private static void syncsafe(ByteArrayOutputStream out, int n) {
        for (int shift = 21; shift >= 0; shift -= 7) out.write((n >> shift) & 0x7F);
    }
}
