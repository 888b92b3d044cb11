/*
 * Stand-in for the app's content server (not in the tree, can't be had): OkHttp's MockWebServer
 * on 127.0.0.1 with a Dispatcher that serves the paths of the network layer's Retrofit interfaces
 * (com.elletec.networklayer.api) from the JSON files in stubs/backend/data. Strings "{server}"
 * and "{ws}" in the files become this server's address, "now-2d" / "now+1d" become epoch seconds.
 * Favourites, likes, playheads and subscriptions are kept in memory per user. A user request
 * needs the sign-in token headers X-Rtl-Uid, X-Rtl-Signature and X-Rtl-Timestamp (epoch seconds,
 * less than 8 minutes old); without them it answers 401. Every image URL gets one placeholder PNG.
 * The app finds the server through the system property the network layer's settings read.
 */
package backend;

import com.elletec.networklayer.NetworkSettings;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ContentServer extends Dispatcher {

    private static final Pattern NOW = Pattern.compile("now([+-]\\d+)([dhm])");
    private static final int PAGE_SIZE = 10;
    private static final long TOKEN_SECONDS = 8 * 60;
    private static ContentServer shared;

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final String base;
    private final JsonObject config;
    private final JsonObject catalogue;
    private final JsonObject labels;
    private final JsonArray connect;
    private final JsonElement terms;
    private final JsonObject homeFeed;
    private final JsonArray banners;
    private final Set<String> converted = new LinkedHashSet<>();
    private final String dash;
    private final byte[] placeholder;
    private final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Double>> playheads = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> subscriptions = new ConcurrentHashMap<>();
    private final Set<String> unavailable = ConcurrentHashMap.newKeySet();

    /**
     * The one server of this process, on the port of the app's setting (the build reserves one),
     * else on a free port that the setting is then pointed at.
     */
    public static synchronized ContentServer shared() throws IOException {
        if (shared == null) {
            HttpUrl setting = HttpUrl.parse(System.getProperty(NetworkSettings.SERVER_URL_PROPERTY, ""));
            shared = new ContentServer(setting == null ? 0 : setting.port());
            System.setProperty(NetworkSettings.SERVER_URL_PROPERTY, shared.base);
            NtpServer.shared();
        }
        return shared;
    }

    public ContentServer(int port) throws IOException {
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        config = load("config.json").getAsJsonObject();
        catalogue = load("catalogue.json").getAsJsonObject();
        labels = load("labels.json").getAsJsonObject();
        connect = load("connect.json").getAsJsonArray();
        terms = load("terms.json");
        homeFeed = load("homefeed.json").getAsJsonObject();
        banners = load("banners.json").getAsJsonArray();
        for (JsonElement id : load("videoland.json").getAsJsonObject().getAsJsonArray("converted")) {
            converted.add(id.getAsString());
        }
        dash = new String(read("dash.mpd"), StandardCharsets.UTF_8);
        placeholder = read("placeholder.png");
    }

    /** A test's outage: the next request under that first path segment answers 503. */
    public void failNext(String path) {
        unavailable.add(path);
    }

    public String url() {
        return base;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> p = url.pathSegments();
        String method = request.getMethod();
        int n = p.size();
        if (unavailable.remove(p.get(0))) {
            return new MockResponse().setResponseCode(503).setBody("{\"error\":\"unavailable\"}");
        }
        switch (p.get(0)) {
            case "config":
                return json(config);
            case "material":
                JsonObject m = material(p.get(1));
                if (m == null) return notFound();
                m = m.deepCopy();
                m.addProperty("dateTime", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
                        .format(Instant.ofEpochSecond(m.get("display_date").getAsLong())));
                JsonObject single = new JsonObject();
                single.add("meta", meta(1, 1));
                single.add("material", m);
                return json(single);
            case "manifest":
                if (material(p.get(1)) == null) return notFound();
                JsonObject manifest = new JsonObject();
                manifest.addProperty("url", base + "stream/" + p.get(1) + ("dash".equals(p.get(2)) ? ".mpd" : ".m3u8"));
                return json(manifest);
            case "stream":
                return stream(p.get(1));
            case "labels":
                return labels(n == 1 ? null : "material".equals(p.get(1)) ? p.get(2) : p.get(n - 1),
                        n == 3 && !"material".equals(p.get(1)) ? p.get(1) : null);
            case "programs":
                return programs(p.get(1), n > 2 ? p.get(2) : null, url.queryParameter("page"));
            case "recommendations":
                return recommendations(p.get(1), n > 2);
            case "trending":
                return trending(Integer.parseInt(url.queryParameter("rows")), url.queryParameter("type"));
            case "abstracts":
                return json(catalogue.getAsJsonArray("abstracts"));
            case "search":
                return search(url.queryParameter("q"));
            case "homefeed":
                return homeFeed();
            case "previewfeed":
                return previewFeed();
            case "preview":
                List<JsonObject> previews = materials(ContentServer::isPreview);
                return json(response(previews, 1, previews.size()));
            case "catchup":
                return catchup(url.queryParameter("day"), url.queryParameter("sort"));
            case "banners":
                return json(banners);
            case "connect":
                return json(connect);
            case "terms":
                // The approval is the app's to keep: the terms always come back unapproved.
                return "POST".equals(method) ? json(new JsonObject()) : json(terms);
            case "videoland":
                JsonObject check = new JsonObject();
                check.addProperty("converted", converted.contains(p.get(1)));
                return json(check);
            case "token":
                return token(p.get(1), url, request);
            case "user":
                String uid = user(request.getHeader("X-Rtl-Uid"), request.getHeader("X-Rtl-Signature"), request.getHeader("X-Rtl-Timestamp"));
                return uid == null ? new MockResponse().setResponseCode(401).setBody("{\"error\":\"login required\"}")
                        : user(uid, method, p, url, request.getBody());
            case "images":
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(placeholder));
            case "pages":
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h1>" + String.join("/", p.subList(1, n)) + "</h1></body></html>");
            case "ws":
                return new MockResponse().withWebSocketUpgrade(new PlayheadSocket());
            case "license":
                // No DRM licences are handed out here.
                return new MockResponse().setResponseCode(403);
            default:
                return notFound();
        }
    }

    // ---- content ----

    private MockResponse programs(String abstractKey, String classname, String page) {
        if (find("abstracts", "key", abstractKey) == null) return notFound();
        List<JsonObject> items = materials(m -> abstractKey.equals(str(m, "abstract_key"))
                && (classname == null || classname.equals(str(m, "classname"))));
        items.sort(Comparator.comparingLong((JsonObject m) -> m.get("display_date").getAsLong()).reversed());
        if (classname == null) {
            return json(response(items, 1, items.size()));
        }
        int pg = page == null ? 1 : Integer.parseInt(page);
        List<JsonObject> slice = items.subList(Math.min(items.size(), (pg - 1) * PAGE_SIZE), Math.min(items.size(), pg * PAGE_SIZE));
        return json(response(new ArrayList<>(slice), pg, items.size()));
    }

    private MockResponse recommendations(String uuid, boolean afterVideo) {
        JsonObject current = material(uuid);
        if (current == null) return notFound();
        String abstractKey = str(current, "abstract_key");
        // Broadcast items only: the same programme's latest first, then the most watched others.
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> items = materials(m -> !uuid.equals(str(m, "uuid")) && abstractKey.equals(str(m, "abstract_key"))
                && m.get("display_date").getAsLong() <= now);
        items.sort(Comparator.comparingLong((JsonObject m) -> m.get("display_date").getAsLong()).reversed());
        List<JsonObject> others = materials(m -> !abstractKey.equals(str(m, "abstract_key")) && m.get("display_date").getAsLong() <= now);
        others.sort(Comparator.comparingInt((JsonObject m) -> m.get("xHits").getAsInt()).reversed());
        items.addAll(others);
        items = new ArrayList<>(items.subList(0, Math.min(PAGE_SIZE, items.size())));
        JsonObject response = response(items, 1, items.size());
        if (!afterVideo) return json(response);
        JsonObject after = new JsonObject();
        after.add("materials", gson.toJsonTree(items));
        after.add("response", response);
        return json(after);
    }

    private MockResponse trending(int rows, String type) {
        List<JsonObject> items = materials(m -> !"avod".equals(type) || !isPaid(m));
        items.sort(Comparator.comparingInt((JsonObject m) -> m.get("xHits").getAsInt()).reversed());
        items = new ArrayList<>(items.subList(0, Math.min(rows, items.size())));
        return json(response(items, 1, items.size()));
    }

    /** The home feed's sections (title to items), each item made from the material it names. */
    private MockResponse homeFeed() {
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
        JsonObject sections = new JsonObject();
        for (Map.Entry<String, JsonElement> section : homeFeed.entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonElement uuid : section.getValue().getAsJsonArray()) {
                JsonObject m = material(uuid.getAsString());
                JsonObject item = new JsonObject();
                for (String[] field : new String[][]{{"title", "title"}, {"synopsis", "synopsis"}, {"nicam", "nicam"},
                        {"duration", "duration"}, {"uuid", "uuid"}, {"abstractKey", "abstract_key"}, {"abstractName", "abstract_name"},
                        {"episodeKey", "episode_key"}, {"seasonKey", "season_key"}, {"station", "station"}, {"model", "model"}}) {
                    item.addProperty(field[0], str(m, field[1]));
                }
                item.addProperty("dateTime", iso.format(Instant.ofEpochSecond(m.get("display_date").getAsLong())));
                items.add(item);
            }
            sections.add(section.getKey(), items);
        }
        return json(sections);
    }

    /**
     * The TV home screen's preview feed: a section for each class of the catalogue, its broadcasts
     * newest first as tiles; due again in an hour ("expires", epoch seconds).
     */
    private MockResponse previewFeed() {
        long now = System.currentTimeMillis() / 1000;
        JsonArray sections = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("classes")) {
            String classname = str(c.getAsJsonObject(), "classname");
            List<JsonObject> items = materials(m -> classname.equals(str(m, "classname")) && m.get("display_date").getAsLong() <= now);
            items.sort(Comparator.comparingLong((JsonObject m) -> m.get("display_date").getAsLong()).reversed());
            JsonArray tiles = new JsonArray();
            for (JsonObject m : items) {
                JsonObject tile = new JsonObject();
                tile.addProperty("type", "clip".equals(str(m, "sko_ty")) ? "clip" : "episode");
                tile.addProperty("title", str(m, "title"));
                tile.addProperty("subtitle", str(m, "abstract_name"));
                tile.addProperty("image_url", base + "images/thumb/" + str(m, "image"));
                tile.addProperty("image_ratio", "16by9");
                tile.addProperty("action_data", str(m, "uuid"));
                tile.addProperty("duration", java.time.LocalTime.parse(str(m, "duration")).toNanoOfDay() / 1_000_000);
                tiles.add(tile);
            }
            JsonObject section = new JsonObject();
            section.addProperty("title", str(c.getAsJsonObject(), "display"));
            section.add("tiles", tiles);
            sections.add(section);
        }
        JsonObject feed = new JsonObject();
        feed.add("sections", sections);
        feed.addProperty("expires", now + 3600);
        return json(feed);
    }

    /** One day's broadcasts (day in this machine's zone), most watched or newest first. */
    private MockResponse catchup(String day, String sort) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> items = materials(m -> m.get("display_date").getAsLong() <= now && LocalDate.ofInstant(
                Instant.ofEpochSecond(m.get("display_date").getAsLong()), ZoneId.systemDefault()).toString().equals(day));
        items.sort("recent".equals(sort) ? Comparator.comparingLong((JsonObject m) -> m.get("display_date").getAsLong()).reversed()
                : Comparator.comparingInt((JsonObject m) -> m.get("xHits").getAsInt()).reversed());
        return json(response(items, 1, items.size()));
    }

    private static boolean isPreview(JsonObject m) {
        for (JsonElement frame : m.getAsJsonArray("ddr_timeframes")) {
            if (frame.getAsJsonObject().get("is_preview").getAsBoolean()) return true;
        }
        return false;
    }

    private MockResponse search(String query) {
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        JsonArray abstracts = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("abstracts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "name").toLowerCase(Locale.ROOT).contains(q)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("ClassName", "");
                hit.addProperty("ContentTypeName", "tvabstract");
                hit.addProperty("Title", str(a, "name"));
                hit.addProperty("AbstractKey", str(a, "key"));
                abstracts.add(hit);
            }
        }
        JsonArray videos = new JsonArray();
        for (JsonObject m : materials(m -> str(m, "title").toLowerCase(Locale.ROOT).contains(q)
                || str(m, "abstract_name").toLowerCase(Locale.ROOT).contains(q))) {
            JsonObject hit = new JsonObject();
            hit.addProperty("ClassName", str(m, "classname"));
            hit.addProperty("ContentTypeName", "video");
            hit.addProperty("Title", str(m, "title"));
            hit.addProperty("Model", str(m, "model"));
            hit.addProperty("AbstractKey", str(m, "abstract_key"));
            hit.addProperty("Uuid", str(m, "uuid"));
            hit.addProperty("Duration", str(m, "duration"));
            hit.addProperty("LastBroadcastDate", m.get("display_date").getAsLong() * 1000);
            videos.add(hit);
        }
        JsonObject result = new JsonObject();
        result.addProperty("AvailableResults", abstracts.size() + videos.size());
        result.addProperty("ReturnedResults", abstracts.size() + videos.size());
        result.add("Abstracts", abstracts);
        result.add("Videos", videos);
        return json(result);
    }

    private MockResponse labels(String key, String parentKey) {
        JsonElement found = key == null ? null : labels.get(key);
        if (found == null && parentKey != null) found = labels.get(parentKey);
        JsonObject response = new JsonObject();
        response.add("meta", new JsonObject());
        response.add("labels", found != null ? found : labels.get("default"));
        return json(response);
    }

    private MockResponse stream(String file) {
        String uuid = file.replaceAll("\\.(mpd|m3u8)$", "");
        JsonObject m = material(uuid);
        if (m == null) return notFound();
        String[] hms = str(m, "duration").split("[:.]");
        int seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        if (file.endsWith(".mpd")) {
            return new MockResponse().setHeader("Content-Type", "application/dash+xml")
                    .setBody(dash.replace("{uuid}", uuid).replace("{seconds}", String.valueOf(seconds)));
        }
        return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")
                .setBody("#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXTINF:" + seconds + ",\n" + uuid + ".ts\n#EXT-X-ENDLIST\n");
    }

    private MockResponse token(String kind, HttpUrl url, RecordedRequest request) {
        if ("user".equals(kind) && user(url.queryParameter("uid"), url.queryParameter("signature"), url.queryParameter("timestamp")) == null) {
            return new MockResponse().setResponseCode(401);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject token = new JsonObject();
        token.addProperty("tokenType", "Bearer");
        token.addProperty("expiresIn", 3600);
        token.addProperty("accessToken", UUID.randomUUID().toString());
        token.addProperty("expiresOn", now + 3600);
        token.addProperty("resource", base + "license");
        return json(token);
    }

    // ---- the user's lists ----

    private MockResponse user(String uid, String method, List<String> p, HttpUrl url, Buffer body) {
        switch (p.get(1)) {
            case "favorites": {
                Set<String> set = favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>());
                if (p.size() > 2) {
                    if (find("abstracts", "key", p.get(2)) == null) return notFound();
                    if ("DELETE".equals(method)) set.remove(p.get(2)); else set.add(p.get(2));
                    return json(actionResponse(set));
                }
                JsonObject result = new JsonObject();
                JsonObject abstracts = new JsonObject();
                for (String key : set) abstracts.add(key, find("abstracts", "key", key));
                result.add("meta", meta(1, set.size()));
                result.add("abstracts", abstracts);
                result.add("material", gson.toJsonTree(materials(m -> set.contains(str(m, "abstract_key")))));
                return json(result);
            }
            case "likes": {
                Set<String> set = likes.computeIfAbsent(uid, k -> new LinkedHashSet<>());
                if ("POST".equals(method)) {
                    JsonObject action = new JsonParser().parse(body.readUtf8()).getAsJsonObject();
                    if ("like".equals(str(action, "action"))) set.add(str(action, "id")); else set.remove(str(action, "id"));
                    return json(actionResponse(set));
                }
                return json(new JsonPrimitive(set.contains(p.get(2))));
            }
            case "playheads": {
                Map<String, Double> positions = playheads.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                JsonArray played = new JsonArray();
                for (Map.Entry<String, Double> entry : positions.entrySet()) {
                    JsonObject m = material(entry.getKey()).deepCopy();
                    m.addProperty("playheadPosition", entry.getValue());
                    played.add(m);
                }
                return json(played);
            }
            case "subscriptions": {
                JsonArray list = subscriptions.computeIfAbsent(uid, k -> new JsonArray());
                if ("POST".equals(method)) {
                    // A purchase can't be verified here: it is kept, pending, and gives no premium.
                    JsonObject link = new JsonParser().parse(body.readUtf8()).getAsJsonObject();
                    JsonObject subscription = new JsonObject();
                    subscription.addProperty("type", "IN_APP_PURCHASE");
                    subscription.addProperty("state", "PENDINGACTIVATION");
                    JsonObject iap = new JsonObject();
                    iap.addProperty("type", link.get("iapType").getAsInt() == 2 ? "GOOGLE" : "UNKNOWN");
                    iap.addProperty("productType", "RECURRING");
                    subscription.add("inAppPurchase", iap);
                    list.add(subscription);
                    return json(subscription);
                }
                return json(list);
            }
            default:
                return notFound();
        }
    }

    /**
     * One connection of the playhead websocket ("{ws}ws" in the config). After a hello with a
     * valid sign-in token, the user's position of the video in play is kept from each "position"
     * message ({"data":{"position":s}}), and "play" of a video the user has a position of answers
     * with a "playhead" message. After a hello without one, nothing is kept.
     */
    private class PlayheadSocket extends WebSocketListener {
        private String uid;
        private String uuid;

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject message = new JsonParser().parse(text).getAsJsonObject();
            JsonObject data = message.has("data") ? message.getAsJsonObject("data") : new JsonObject();
            Map<String, Double> positions = uid == null ? new LinkedHashMap<>() : playheads.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            switch (str(message, "command")) {
                case "hello":
                    JsonObject hello = message.getAsJsonObject("helloCommand");
                    uid = user(str(hello, "UID"), str(hello, "UIDSignature"), str(hello, "signatureTimestamp"));
                    break;
                case "play":
                    uuid = material(str(data, "uuid")) == null ? null : str(data, "uuid");
                    if (uuid != null && positions.containsKey(uuid)) {
                        JsonObject playhead = new JsonObject();
                        playhead.addProperty("uuid", uuid);
                        playhead.addProperty("position", positions.get(uuid));
                        playhead.add("duration", data.get("duration"));
                        JsonObject answer = new JsonObject();
                        answer.addProperty("command", "playhead");
                        answer.add("namespace", message.get("namespace"));
                        answer.add("data", playhead);
                        socket.send(gson.toJson(answer));
                    }
                    break;
                case "position":
                    if (uuid != null) positions.put(uuid, data.get("position").getAsDouble());
                    break;
                case "stop":
                    uuid = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }
    }

    /** The uid of a well-formed sign-in token less than 8 minutes old, else null. */
    private static String user(String uid, String signature, String timestamp) {
        if (uid == null || uid.isEmpty() || signature == null || signature.isEmpty() || timestamp == null) return null;
        try {
            long age = System.currentTimeMillis() / 1000 - Long.parseLong(timestamp);
            return age >= -60 && age < TOKEN_SECONDS ? uid : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- helpers ----

    private JsonObject response(List<JsonObject> items, int page, int total) {
        Set<String> abstractKeys = new LinkedHashSet<>();
        Set<String> seasonKeys = new LinkedHashSet<>();
        Set<String> episodeKeys = new LinkedHashSet<>();
        Set<String> classnames = new LinkedHashSet<>();
        for (JsonObject m : items) {
            abstractKeys.add(str(m, "abstract_key"));
            seasonKeys.add(str(m, "season_key"));
            episodeKeys.add(str(m, "episode_key"));
            classnames.add(str(m, "classname"));
        }
        JsonObject response = new JsonObject();
        response.add("meta", meta(page, total));
        response.add("collection", new JsonObject());
        response.add("abstracts", select("abstracts", "key", abstractKeys));
        response.add("episodes", select("episodes", "key", episodeKeys));
        response.add("seasons", select("seasons", "key", seasonKeys));
        response.add("material", gson.toJsonTree(items));
        response.add("schedule", new JsonArray());
        response.add("classes", select("classes", "classname", classnames));
        return response;
    }

    private JsonObject meta(int page, int total) {
        JsonObject meta = new JsonObject();
        meta.addProperty("pg", String.valueOf(page));
        meta.addProperty("nr_of_items_total", total);
        meta.addProperty("thumb_base_url", base + "images/thumb/");
        meta.addProperty("poster_base_url", base + "images/poster/720x404/");
        meta.addProperty("nicam_base_url", base + "images/nicam/");
        return meta;
    }

    private JsonObject actionResponse(Set<String> keys) {
        JsonObject response = new JsonObject();
        response.add("data", gson.toJsonTree(new ArrayList<>(keys)));
        return response;
    }

    private JsonArray select(String list, String field, Set<String> values) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray(list)) {
            if (values.contains(str(e.getAsJsonObject(), field))) out.add(e);
        }
        return out;
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : catalogue.getAsJsonArray(list)) {
            if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject material(String uuid) {
        return find("material", "uuid", uuid);
    }

    private List<JsonObject> materials(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("material")) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static boolean isPaid(JsonObject m) {
        String model = str(m, "model");
        return "SVOD".equalsIgnoreCase(model) || "TVOD".equalsIgnoreCase(model);
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)))
                .setBody(gson.toJson(body));
    }

    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("{\"error\":\"not found\"}");
    }

    private JsonElement load(String name) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(open(name), StandardCharsets.UTF_8)) {
            return resolve(new JsonParser().parse(reader), System.currentTimeMillis() / 1000);
        }
    }

    /** Fills in this server's address and turns "now±N[dhm]" into epoch seconds. */
    private JsonElement resolve(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(resolve(entry.getValue(), now));
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolve(array.get(i), now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = NOW.matcher(s);
            if (m.matches()) {
                long unit = "d".equals(m.group(2)) ? 86400 : "h".equals(m.group(2)) ? 3600 : 60;
                return new JsonPrimitive(now + Long.parseLong(m.group(1)) * unit);
            }
            return new JsonPrimitive(s.replace("{server}", base).replace("{ws}", base.replaceFirst("^http", "ws")));
        }
        return e;
    }

    private byte[] read(String name) throws IOException {
        try (InputStream in = open(name)) {
            return in.readAllBytes();
        }
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream("/backend/" + name);
        if (in == null) throw new IOException("missing data file " + name);
        return in;
    }
}
