// Stand-in for the two HTTPS sites (the ringtone site nhacchuonghay.mobi and the photo API pixabay.com), routed by
// the Host header: HTML pages, JSON and PNG built from data.json.
package standin.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.servers.StandInServers.*;

final class SiteHandler implements HttpHandler {
    private static final String SITE = "https://nhacchuonghay.mobi/", PIX = "https://pixabay.com/";
    private static final Pattern TOP_PAGE = Pattern.compile("/top-tuan/page/(\\d+)/?");
    private static final Pattern TOP_SONG = Pattern.compile("/top-tuan/([^/]+)/?");
    private static final Pattern MP3 = Pattern.compile("/mp3/([^/]+)\\.mp3");
    private static final Pattern LIST_PAGE = Pattern.compile("/(?:([^/]+)/)?page/(\\d+)/?");
    private static final Pattern SONG = Pattern.compile("/([^/]+)/?");
    private static final Pattern PNG = Pattern.compile("/get/([^/]+)\\.png");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d*$", "").toLowerCase(Locale.ROOT);
            if (host.equals("nhacchuonghay.mobi")) songs(ex);
            else if (host.equals("pixabay.com")) photos(ex);
            else notFound(ex);
        } finally {
            ex.close();
        }
    }

    private static void songs(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        List<JsonObject> songs = new ArrayList<>();
        for (JsonObject r : list("ringtones")) if (str(r, "slug") != null) songs.add(r);
        Matcher m;
        if ((m = TOP_PAGE.matcher(path)).matches()) {
            songs.sort(Comparator.comparingLong((JsonObject r) -> r.get("downloads").getAsLong()).reversed());
            StringBuilder b = new StringBuilder("<div class=\"col-md-9 col-sm-12 col-xs-12\"><div class=\"home-section\">\n");
            for (JsonObject r : page(songs, Integer.parseInt(m.group(1)), 10)) {
                b.append("<div class=\"col-md-4\"><div class=\"item trailer\"><div class=\"meta audio-meta\"><h4 class=\"title audio-title\">")
                        .append("<a href=\"").append(SITE).append("top-tuan/").append(esc(str(r, "song"))).append("/\" title=\"")
                        .append(esc(str(r, "title"))).append("\">").append(esc(str(r, "title"))).append("</a></h4></div></div></div>\n");
            }
            html(ex, "Top tuần", b.append("</div></div>"));
        } else if ((m = TOP_SONG.matcher(path)).matches() && song(songs, m.group(1)) != null) {
            JsonObject r = song(songs, m.group(1));
            html(ex, str(r, "title"), new StringBuilder("<div class=\"hide-html5\"><audio id=\"audio\" controls><source src=\"")
                    .append(SITE).append("mp3/").append(esc(str(r, "id"))).append(".mp3\" type=\"audio/mpeg\"></audio></div>"));
        } else if ((m = MP3.matcher(path)).matches()) {
            sendMp3(ex, m.group(1));
        } else if ((m = LIST_PAGE.matcher(path)).matches()) {
            List<JsonObject> inSlug = new ArrayList<>();
            for (JsonObject r : songs) if (m.group(1) == null || m.group(1).equals(str(r, "slug"))) inSlug.add(r);
            if (inSlug.isEmpty()) notFound(ex);
            else html(ex, m.group(1) == null ? "Trang chủ" : m.group(1), songList(page(inSlug, Integer.parseInt(m.group(2)), 10)));
        } else if (path.equals("/") && q.containsKey("s")) {
            String text = q.get("s").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject r : songs) if (str(r, "title").toLowerCase(Locale.ROOT).contains(text)) hits.add(r);
            html(ex, "Tìm kiếm: " + q.get("s"), songList(hits));
        } else if ((m = SONG.matcher(path)).matches() && song(songs, m.group(1)) != null) {
            JsonObject r = song(songs, m.group(1));
            html(ex, str(r, "title"), new StringBuilder("<div class=\"box\"><div class=\"player\"><div class=\"playlist\"><div class=\"jp-player\">")
                    .append("<audio src=\"").append(SITE).append("mp3/").append(esc(str(r, "id"))).append(".mp3\"></audio></div></div></div></div>"));
        } else {
            notFound(ex);
        }
    }

    private static JsonObject song(List<JsonObject> songs, String slug) {
        for (JsonObject r : songs) if (slug.equals(str(r, "song"))) return r;
        return null;
    }

    private static StringBuilder songList(List<JsonObject> songs) {
        StringBuilder b = new StringBuilder("<div class=\"box\"><ul class=\"list-song\">\n");
        for (JsonObject r : songs) {
            b.append("<li><a href=\"").append(SITE).append(esc(str(r, "song"))).append("/\">").append(esc(str(r, "title"))).append("</a></li>\n");
        }
        return b.append("</ul></div>");
    }

    private static void html(HttpExchange ex, String title, StringBuilder body) throws IOException {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>\n"
                + body + "\n</body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void photos(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        Matcher m;
        if (path.matches("/api/?")) {
            // Only a blank or missing key is rejected in this stub, so any non-blank text passes;
            // the Pixabay API also refuses a key it does not recognise.
            if (q.getOrDefault("key", "").trim().isEmpty()) {
                send(ex, 400, "text/plain; charset=utf-8", "[ERROR 400] Invalid or missing API key".getBytes(UTF_8));
                return;
            }
            List<JsonObject> photos = list("photos");
            JsonArray hits = new JsonArray();
            // Pages here are always 20 hits, and every query parameter except key and page is
            // ignored, so a q search or a per_page value does not change the result as it would on
            // Pixabay.
            for (JsonObject p : page(photos, num(q.get("page"), 1), 20)) {
                String url = PIX + "get/" + str(p, "id") + ".png";
                JsonObject h = new JsonObject();
                h.add("id", p.get("id"));
                h.addProperty("pageURL", PIX + "photos/" + str(p, "id") + "/");
                h.addProperty("previewURL", url);
                h.addProperty("webformatURL", url);
                h.addProperty("largeImageURL", url);
                for (String k : new String[] {"user", "likes", "views", "downloads", "comments"}) h.add(k, p.get(k));
                hits.add(h);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", photos.size());
            o.addProperty("totalHits", photos.size());
            o.add("hits", hits);
            send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
        } else if ((m = PNG.matcher(path)).matches()) {
            JsonObject photo = null;
            for (JsonObject p : list("photos")) if (m.group(1).equals(str(p, "id"))) photo = p;
            if (photo == null) {
                notFound(ex);
                return;
            }
            // Each image is a 64 by 64 square filled with the photo's single colour from
            // data.json, whereas Pixabay serves the picture itself at its image URLs.
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(str(photo, "color").substring(1), 16);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            notFound(ex);
        }
    }
}
