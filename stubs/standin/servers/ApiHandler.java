// Stand-in for the ringtone API server (https://ringtones.example:3000/): JSON envelopes built from data.json.
package standin.servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.servers.StandInServers.*;

final class ApiHandler implements HttpHandler {
    private static final Pattern MP3 = Pattern.compile("/mp3/([^/]+)\\.mp3");
    private static final String BASE = "https://ringtones.example:3000/";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("(.)/+$", "$1");
            boolean post = "POST".equals(ex.getRequestMethod());
            Map<String, String> q = query(ex);
            Matcher m = MP3.matcher(path);
            if (m.matches()) {
                sendMp3(ex, m.group(1));
            } else if (path.matches("/v[12]/ringtone/category")) {
                JsonArray out = new JsonArray();
                for (JsonObject c : list("categories")) {
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.add("name", c.get("name"));
                    o.addProperty("isShow", c.get("isShow").getAsBoolean());
                    out.add(o);
                }
                ok(ex, out);
            } else if (path.matches("/v[12]/ringtone")) {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject r : list("ringtones")) if (q.getOrDefault("type", "").equals(str(r, "category"))) all.add(r);
                JsonArray out = new JsonArray();
                for (JsonObject r : page(all, num(q.get("page"), 1), num(q.get("size"), 20))) out.add(ringtone(r));
                ok(ex, out);
            } else if (path.matches("/v[12]/ringtone/search")) {
                String text = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                JsonArray out = new JsonArray();
                for (JsonObject r : list("ringtones")) {
                    if (!text.isEmpty() && str(r, "category") != null && str(r, "title").toLowerCase(Locale.ROOT).contains(text)) out.add(ringtone(r));
                }
                ok(ex, out);
            } else if (post && path.equals("/v1/ringtone/request")) {
                JsonObject body = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), UTF_8), JsonObject.class);
                Map<String, String> request = new HashMap<>();
                for (String key : new String[] {"song_name", "artist", "email"}) {
                    String v = body == null ? null : str(body, key);
                    if (v == null || v.trim().isEmpty()) {
                        send(ex, 200, "application/json; charset=utf-8", envelope(400, "Missing " + key, new JsonPrimitive(false)));
                        return;
                    }
                    request.put(key, v);
                }
                addRequest(request);
                ok(ex, new JsonPrimitive(true));
            } else {
                notFound(ex);
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject ringtone(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(r, "id"));
        o.addProperty("title", str(r, "title"));
        o.addProperty("mediaUrl", BASE + "mp3/" + str(r, "id") + ".mp3");
        return o;
    }

    private static void ok(HttpExchange ex, JsonElement payload) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", envelope(200, "OK", payload));
    }

    private static byte[] envelope(int code, String message, JsonElement payload) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", error);
        o.add("data", payload);
        return o.toString().getBytes(UTF_8);
    }
}
