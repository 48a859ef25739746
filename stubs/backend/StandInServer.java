// Stand-in for the app's api.php backend (which is not available), for tests and the start command only.
// Every reply is computed from stubs/backend/data.json and the request; images come from stubs/backend/img/.
// Replies take the JSON shapes the app's models (com.fenronia.app.model) read, with a success flag.
// It sends no Cache-Control header: the app applies its own cache rules.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final Path DIR = Paths.get("stubs", "backend");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9._-]+");
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject data;
    /** device_id -> ids of the notifications it has acknowledged. */
    private final Map<String, Set<Integer>> acked = new HashMap<>();

    private StandInServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Loads stubs/backend/data.json (relative to the working directory) and starts on 127.0.0.1, a free port. */
    public static StandInServer start() {
        try {
            JsonObject data = JsonParser.parseString(
                    new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            StandInServer s = new StandInServer(http, data);
            http.createContext("/", s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The loaded data; replies read it on every request, so changes show in the next reply. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    // ---- dispatch ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api.php")) {
                api(ex);
            } else if (path.startsWith("/img/")) {
                String name = path.substring(5);
                Path file = DIR.resolve("img").resolve(name);
                if (SAFE_NAME.matcher(name).matches() && Files.isRegularFile(file)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                } else {
                    error(ex, 404, "not found");
                }
            } else if (path.startsWith("/files/") && SAFE_NAME.matcher(path.substring(7)).matches()) {
                String name = path.substring(7);
                send(ex, 200, contentType(name), ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8));
            } else {
                error(ex, 404, "not found");
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            try (InputStream in = ex.getRequestBody()) {
                q.putAll(params(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        String action = q.getOrDefault("action", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        switch (action) {
            case "getPublishedGamesPublic":
            case "getPublishedAppsPublic": {
                String sort = q.getOrDefault("sort", "");
                if (!List.of("latest", "updated", "hot_7d", "hot_30d", "downloads_total").contains(sort)) {
                    sort = "latest";
                }
                String lang = lang(q.get("lang"));
                List<JsonObject> rows = entries(action.contains("Games") ? "games" : "apps");
                rows.sort(order(sort));
                JsonArray list = new JsonArray();
                for (JsonObject e : rows) {
                    list.add(entry(e, lang));
                }
                reply.addProperty("sort", sort);
                reply.addProperty("lang", lang);
                reply.add("list", list);
                break;
            }
            case "getPublishedGamePublic":
            case "getPublishedAppPublic": {
                int id = intParam(q, "id", -1);
                JsonObject found = null;
                for (JsonObject e : entries(action.contains("Game") ? "games" : "apps")) {
                    if (e.get("id").getAsInt() == id) {
                        found = e;
                    }
                }
                if (found == null) {
                    error(ex, 200, "item not found: " + q.getOrDefault("id", ""));
                    return;
                }
                reply.add("item", entry(found, lang(q.get("lang"))));
                break;
            }
            case "getVersions": {
                int page = Math.max(1, intParam(q, "page", 1));
                int limit = Math.max(1, intParam(q, "limit", 20));
                String type = q.get("type");
                String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement el : data.getAsJsonArray("versions")) {
                    JsonObject v = el.getAsJsonObject();
                    if ((type == null || type.isEmpty() || type.equals(str(v, "type")))
                            && str(v, "version").toLowerCase(Locale.ROOT).contains(search)) {
                        rows.add(v);
                    }
                }
                rows.sort(Comparator.comparing((JsonObject v) -> str(v, "formatted_release_time"))
                        .thenComparingInt(v -> num(v, "id")).reversed());
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
                    JsonObject v = rows.get(i), out = new JsonObject();
                    out.addProperty("id", num(v, "id"));
                    for (String k : new String[] {"version", "type", "formatted_release_time"}) {
                        out.addProperty(k, str(v, k));
                    }
                    for (String k : new String[] {"download_url_full", "download_url_lite", "download_url_direct",
                            "description_url", "qrcode_url_full", "qrcode_url_lite", "qrcode_url_direct"}) {
                        out.addProperty(k, url(str(v, k)));
                    }
                    list.add(out);
                }
                reply.add("list", list);
                break;
            }
            case "getAppAnnouncement": {
                JsonObject a = data.getAsJsonObject("announcement");
                reply.addProperty("is_enabled", num(a, "is_enabled"));
                reply.addProperty("content", str(a, "content"));
                break;
            }
            case "checkAppUpdate": {
                JsonObject v = data.getAsJsonObject("app_version");
                boolean newer = num(v, "version_code") > intParam(q, "version_code", 0);
                reply.addProperty("has_update", newer);
                if (newer) {
                    JsonObject out = new JsonObject();
                    out.addProperty("version_code", num(v, "version_code"));
                    out.addProperty("version_name", str(v, "version_name"));
                    out.addProperty("update_log", str(v, "update_log"));
                    out.addProperty("download_url", url(str(v, "download_url")));
                    out.addProperty("is_force", num(v, "is_force"));
                    reply.add("version", out);
                }
                break;
            }
            case "getAppNotifications": {
                Set<Integer> seen = acked.getOrDefault(q.getOrDefault("device_id", ""), Set.of());
                int limit = intParam(q, "limit", 3);
                JsonArray list = new JsonArray();
                for (JsonElement el : data.getAsJsonArray("notifications")) {
                    JsonObject n = el.getAsJsonObject();
                    if (list.size() < limit && !seen.contains(num(n, "id"))) {
                        JsonObject out = new JsonObject();
                        out.addProperty("id", num(n, "id"));
                        out.addProperty("title", str(n, "title"));
                        out.addProperty("content", str(n, "content"));
                        out.addProperty("target_url", url(str(n, "target_url")));
                        list.add(out);
                    }
                }
                reply.add("notifications", list);
                break;
            }
            case "ackAppNotification": {
                if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    error(ex, 405, "POST required");
                    return;
                }
                int id = intParam(q, "notification_id", -1);
                String device = q.getOrDefault("device_id", "");
                if (id < 0 || device.isEmpty()) {
                    error(ex, 400, "notification_id and device_id required");
                    return;
                }
                acked.computeIfAbsent(device, d -> new HashSet<>()).add(id);
                break;
            }
            default:
                error(ex, 400, "unknown action");
                return;
        }
        sendJson(ex, 200, reply);
    }

    // ---- published entries ----

    private List<JsonObject> entries(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement el : data.getAsJsonArray(kind)) {
            out.add(el.getAsJsonObject());
        }
        return out;
    }

    private static Comparator<JsonObject> order(String sort) {
        Comparator<JsonObject> c;
        switch (sort) {
            case "updated": c = Comparator.comparingInt(e -> date(str(e, "updated_at"))); break;
            case "hot_7d": c = Comparator.comparingInt(e -> num(e, "download_7d")); break;
            case "hot_30d": c = Comparator.comparingInt(e -> num(e, "download_30d")); break;
            case "downloads_total": c = Comparator.comparingInt(e -> num(e, "download_total")); break;
            default: c = Comparator.comparingInt(e -> date(str(e, "created_at")));
        }
        return c.thenComparingInt(e -> num(e, "id")).reversed();
    }

    /** "2024-05-01", "2024-3-5", "2024年3月5日" -> 20240501 etc., for ordering; 0 if unreadable. */
    private static int date(String s) {
        Matcher m = DATE.matcher(s);
        return m.find() ? Integer.parseInt(m.group(1)) * 10000 + Integer.parseInt(m.group(2)) * 100
                + Integer.parseInt(m.group(3)) : 0;
    }

    private JsonObject entry(JsonObject e, String lang) {
        boolean zh = lang.equals("zh");
        JsonObject o = new JsonObject();
        o.addProperty("id", num(e, "id"));
        o.addProperty("name_zh", str(e, "name_zh"));
        o.addProperty("name_en", str(e, "name_en"));
        o.addProperty("display_name", pick(e, "name", zh));
        o.addProperty("display_subname", pick(e, "subname", zh));
        o.addProperty("category_id", num(e, "category_id"));
        o.addProperty("category_name", str(e, "category_name"));
        o.addProperty("category_sort_order", num(e, "category_sort_order"));
        o.addProperty("cover_url", url(str(e, "cover_url")));
        JsonArray shots = new JsonArray();
        if (e.has("screenshot_urls")) {
            for (JsonElement s : e.getAsJsonArray("screenshot_urls")) {
                shots.add(url(s.getAsString()));
            }
        }
        o.add("screenshot_urls", shots);
        o.addProperty("intro", pick(e, "intro", zh));
        o.addProperty("intro_zh", str(e, "intro_zh"));
        o.addProperty("intro_en", str(e, "intro_en"));
        o.addProperty("download_total", num(e, "download_total"));
        for (String k : new String[] {"quark_download_url", "xunlei_download_url", "other_download_url"}) {
            o.addProperty(k, url(str(e, k)));
        }
        JsonObject track = new JsonObject();
        if (e.has("download_track_urls")) {
            for (Map.Entry<String, JsonElement> t : e.getAsJsonObject("download_track_urls").entrySet()) {
                track.addProperty(t.getKey(), url(t.getValue().getAsString()));
            }
        }
        o.add("download_track_urls", track);
        o.addProperty("detail_url", url(str(e, "detail_url")));
        o.addProperty("created_at", str(e, "created_at"));
        o.addProperty("updated_at", str(e, "updated_at"));
        return o;
    }

    /** base_zh or base_en by language, falling back to the other one when empty. */
    private static String pick(JsonObject e, String base, boolean zh) {
        String first = str(e, base + (zh ? "_zh" : "_en"));
        return first.isEmpty() ? str(e, base + (zh ? "_en" : "_zh")) : first;
    }

    // ---- helpers ----

    private static String lang(String s) {
        return "zh".equalsIgnoreCase(s) ? "zh" : "en";
    }

    /** A relative path from the data becomes an URL on this server; "" and absolute URLs stay as they are. */
    private String url(String s) {
        return s.isEmpty() || s.contains("://") ? s : baseUrl() + s;
    }

    private static String str(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static int intParam(Map<String, String> q, String k, int def) {
        try {
            return Integer.parseInt(q.getOrDefault(k, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String contentType(String name) {
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        sendJson(ex, code, o);
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
