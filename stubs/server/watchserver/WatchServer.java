// Stand-in for the watch service's server, which commands the watches and can't be had here: one process that
// serves the form-POST API (api.watchserver.example, answers {"status":200,"data":...} or {"status":300,"data":{"error":code}})
// and the JSON API (app.watch-api.example) over HTTPS from in-memory state, runs an MQTT broker (moquette) and
// publishes the pushes the app subscribes to. What a watch would report is set through the stub-only calls under /stub/.
package watchserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WatchServer {

    static final Gson GSON = new Gson();

    final Server broker = new Server();
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    final Map<String, JsonObject> watches = new HashMap<>();
    final Map<String, Long> invites = new HashMap<>();
    /** Bytes served as they are at their path (story audio, uploaded pictures). */
    final Map<String, byte[]> files = new HashMap<>();
    /** Set by stub/fail: a path's next call answers an HTTP server error, or ("drop") all its calls are closed unanswered. */
    final Map<String, String> failing = new HashMap<>();
    final JsonObject content;
    long nextId = 1000;

    /** The endpoints of one area of the app; null for a path it does not serve. */
    interface Area {
        JsonElement handle(String path, JsonObject p);
    }

    final java.util.List<Area> areas = new java.util.ArrayList<>();

    WatchServer(JsonObject content) {
        this.content = content;
        areas.add(new GroupArea(this));
        areas.add(new StoryArea(this));
        areas.add(new PlazaArea(this));
        areas.add(new ServiceArea(this));
        offer(content.getAsJsonObject("version"));
    }

    /** Offers an app version: last_version answers it, and its package URL serves an archive made here. */
    JsonObject offer(JsonObject version) {
        content.add("version", version);
        // The package built here is only a zip whose AndroidManifest.xml entry holds the plain
        // text versionCode=N. A real Android package instead carries a compiled binary-XML
        // manifest and a signature, so an installer would reject this archive. Only its download
        // and its version number can be checked against it.
        java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write(("versionCode=" + s(version, "version")).getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        files.put(java.net.URI.create(s(version, "url")).getPath().replaceFirst("^/", ""), apk.toByteArray());
        return version;
    }

    /** Args: https port, MQTT port, key store, key store password, content file. */
    public static void main(String[] args) throws Exception {
        WatchServer server = new WatchServer(JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(args[4])), StandardCharsets.UTF_8)).getAsJsonObject());
        // bound where the service's host name points (stubs/hosts), so the app reaches it by that name
        String host = java.net.InetAddress.getByName("api.watchserver.example").getHostAddress();
        Properties mqtt = new Properties();
        mqtt.setProperty("host", host);
        mqtt.setProperty("port", args[1]);
        mqtt.setProperty("allow_anonymous", "true");
        mqtt.setProperty("persistence_enabled", "false");
        mqtt.setProperty("websocket_port", "disabled");
        server.broker.startServer(new MemoryConfig(mqtt));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            keyStore.load(in, args[3].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, args[3].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(host, Integer.parseInt(args[0])), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server::serve);
        https.start();
        System.out.println("watch server ready");
    }

    void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/v\\d+/", "").replaceFirst("^/", "");
            byte[] file;
            String fail;
            synchronized (this) {
                file = files.get(path);
                fail = failing.get(path);
                if (!"drop".equals(fail)) failing.remove(path);
            }
            if ("drop".equals(fail)) return;
            if (fail != null) {
                byte[] body = "Internal Server Error".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
            if (file != null) {
                String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(file));
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            JsonObject p = params(ex);
            JsonElement answer;
            synchronized (this) {
                try {
                    answer = handle(path, p);
                } catch (Fault f) {
                    answer = error(f.code);
                }
            }
            byte[] body = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Query string, form and JSON body, all in one object. */
    static JsonObject params(HttpExchange ex) throws Exception {
        JsonObject p = new JsonObject();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isEmpty()) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        } else {
            decodeForm(body, p);
        }
        return p;
    }

    static void decodeForm(String form, JsonObject p) throws Exception {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static class Fault extends RuntimeException {
        final String code;

        Fault(String code) {
            super(code);
            this.code = code;
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject error(String code) {
        JsonObject o = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("error", code);
        o.addProperty("status", 300);
        o.add("data", data);
        return o;
    }

    static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject p, String key) {
        String v = s(p, key);
        return v.isEmpty() || "null".equals(v) ? 0 : (long) Double.parseDouble(v);
    }

    static String need(JsonObject p, String key) {
        String v = s(p, key);
        if (v.isEmpty() || "null".equals(v)) throw new Fault("10010");
        return v;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String id() {
        return String.valueOf(++nextId);
    }

    /** The user of a session, or error 10011. */
    JsonObject user(JsonObject p) {
        String userId = sessions.get(s(p, "session"));
        if (userId == null) throw new Fault("10011");
        return users.get(userId);
    }

    JsonObject newUser(String name, String phone) {
        String userId = id();
        String session = UUID.randomUUID().toString().replace("-", "");
        JsonObject u = obj("user_id", userId, "session", session, "user_name", name.isEmpty() ? "用户" + userId : name,
                "user_image_url", null, "phone", phone, "share_locate", 1, "status", 1);
        users.put(userId, u);
        sessions.put(session, userId);
        return u;
    }

    JsonObject group(JsonObject p) {
        JsonObject g = groups.get(l(p, "group_id"));
        if (g == null) throw new Fault("10013");
        return g;
    }

    /** The group, checked to hold the session's user (10012 otherwise). */
    JsonObject memberGroup(JsonObject p) {
        JsonObject u = user(p);
        JsonObject g = group(p);
        if (find(g.getAsJsonArray("users"), "user_id", s(u, "user_id")) == null) throw new Fault("10012");
        return g;
    }

    /** The live entry: a removed member, watch or contact stays in its group's list with status 0. */
    static JsonObject find(JsonArray list, String key, String value) {
        JsonObject o = entry(list, key, value);
        return o == null || "0".equals(s(o, "status")) ? null : o;
    }

    /** How many entries of the list are live (status 1). */
    static int live(JsonArray list) {
        int live = 0;
        for (JsonElement e : list) live += l(e.getAsJsonObject(), "status") == 1 ? 1 : 0;
        return live;
    }

    /** The entry, live or removed; a list holds one entry a key. */
    static JsonObject entry(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject newGroup(JsonObject owner) {
        // group ids have 10 digits, as the app's join screen requires
        long groupId = 1000000000L + Long.parseLong(id());
        JsonObject g = obj("group_id", groupId, "group_name", "家庭" + groupId, "password", String.valueOf(100000 + groupId),
                "group_email", "", "group_image_url", null, "brief", "", "status", 1, "group_timestamp", now(),
                "devs", new JsonArray(), "users", new JsonArray(), "contacts", new JsonArray());
        groups.put(groupId, g);
        addMember(g, owner);
        return g;
    }

    void addMember(JsonObject g, JsonObject u) {
        JsonObject member = u.deepCopy();
        member.remove("session");
        g.getAsJsonArray("users").remove(entry(g.getAsJsonArray("users"), "user_id", s(u, "user_id")));
        g.getAsJsonArray("users").add(member);
        touch(g);
    }

    static void touch(JsonObject g) {
        g.addProperty("group_timestamp", now());
    }

    /** Puts a registered watch into a group; the QR code's authcode must match what the watch reported. */
    void addWatch(JsonObject g, JsonObject p, String phoneKey) {
        String imei = need(p, "imei");
        JsonObject w = watches.get(imei);
        if (w == null) throw new Fault("10022");
        if (!s(w, "authcode").isEmpty() && !s(w, "authcode").equals(s(p, "authcode"))) throw new Fault("10014");
        for (JsonObject other : groups.values()) {
            if (find(other.getAsJsonArray("devs"), "imei", imei) != null) {
                throw new Fault(other == g ? "10025" : "10026");
            }
        }
        g.getAsJsonArray("devs").remove(entry(g.getAsJsonArray("devs"), "imei", imei));
        g.getAsJsonArray("devs").add(obj("imei", imei, "dev_name", s(p, "watch_name"), "phone", s(p, phoneKey),
                "dev_image_url", null, "mac", s(w, "mac"), "fall_status", 0, "lock_status", 0, "group_id", l(g, "group_id"),
                "gps_strategy", "default", "fast_call_phone", "", "status", 1));
        touch(g);
    }

    /** The form answer that the app stores as the user's info: the user, the session and the group. */
    static JsonObject userInfo(JsonObject u, JsonObject g) {
        JsonObject info = u.deepCopy();
        if (g != null) info.addProperty("group_id", l(g, "group_id"));
        return info;
    }

    void publish(String topic, JsonObject payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.toString().getBytes(StandardCharsets.UTF_8))).build(), "watchserver");
    }

    JsonObject story(String storyId) {
        return find(content.getAsJsonArray("stories"), "story_id", storyId);
    }

    JsonElement handle(String path, JsonObject p) {
        switch (path) {
            // stub-only: what a watch reports (its imei, authcode, position)
            case "stub/watch": {
                JsonObject w = watches.computeIfAbsent(need(p, "imei"), k -> new JsonObject());
                p.entrySet().forEach(e -> w.add(e.getKey(), e.getValue()));
                return ok(w);
            }
            // stub-only: the next call of that path fails as a server error; mode "drop" closes all its calls unanswered, mode "off" ends that
            case "stub/fail":
                if ("off".equals(s(p, "mode"))) failing.remove(need(p, "path"));
                else failing.put(need(p, "path"), s(p, "mode"));
                return ok(null);
            case "new_user":
                return ok(newUser("", ""));
            case "renew_session": {
                JsonObject u = users.get(s(p, "user_id"));
                if (u == null) throw new Fault("10015");
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.values().remove(s(u, "user_id"));
                sessions.put(session, s(u, "user_id"));
                u.addProperty("session", session);
                return ok(obj("session", session));
            }
            case "group_generate": {
                JsonObject u = newUser("", s(p, "user_phone"));
                JsonObject g = newGroup(u);
                try {
                    addWatch(g, p, "watch_phone");
                } catch (Fault f) {
                    groups.remove(l(g, "group_id"));
                    throw f;
                }
                return ok(userInfo(u, g));
            }
            case "group_make": {
                JsonObject u = user(p);
                JsonObject g = newGroup(u);
                try {
                    addWatch(g, p, "watch_phone");
                } catch (Fault f) {
                    groups.remove(l(g, "group_id"));
                    throw f;
                }
                return ok(userInfo(u, g));
            }
            case "group_new_watch": {
                JsonObject g = memberGroup(p);
                addWatch(g, p, "phone");
                return ok(userInfo(user(p), g));
            }
            case "group_generate_invite": {
                JsonObject g = memberGroup(p);
                String code = UUID.randomUUID().toString().substring(0, 8);
                invites.put(code, l(g, "group_id"));
                return ok(obj("GroupId", l(g, "group_id"), "invitecode", code, "ttl", 86400));
            }
            case "group_join":
            case "group_enter": {
                JsonObject u = path.equals("group_join") ? newUser("", "") : user(p);
                Long groupId = invites.get(s(p, "invitecode"));
                JsonObject g = groups.get(groupId != null ? groupId : l(p, "group_id"));
                if (g == null) throw new Fault(groupId == null && !s(p, "invitecode").isEmpty() ? "10021" : "10013");
                if (groupId == null && !s(g, "password").equals(s(p, "group_password"))) throw new Fault("10030");
                if (find(g.getAsJsonArray("users"), "user_id", s(u, "user_id")) != null) throw new Fault("10024");
                addMember(g, u);
                return ok(userInfo(u, g));
            }
            case "user_group_watch_list": {
                JsonObject u = user(p);
                JsonArray list = new JsonArray();
                for (JsonObject g : groups.values()) {
                    JsonObject member = entry(g.getAsJsonArray("users"), "user_id", s(u, "user_id"));
                    if (member == null) continue;
                    // a member removed from the group learns it from the group's status
                    list.add(l(member, "status") == 1 ? g : obj("group_id", l(g, "group_id"), "group_name", s(g, "group_name"),
                            "status", 0, "devs", new JsonArray(), "users", new JsonArray(), "contacts", new JsonArray()));
                }
                return ok(obj("groups", list));
            }
            case "appstore_index": {
                JsonObject index = content.getAsJsonObject("index").deepCopy();
                JsonArray hot = new JsonArray();
                for (JsonElement id : index.getAsJsonArray("hot")) hot.add(story(id.getAsString()));
                index.add("hot", hot);
                return ok(index);
            }
            case "last_version":
                return ok(content.get("version"));
            // stub-only: a newer (or older) build is published
            case "stub/version": {
                String version = need(p, "version");
                return ok(offer(obj("version", (int) Double.parseDouble(version), "url", s(p, "url").isEmpty()
                        ? "https://app.watch-api.example:8080/download/kwatch-" + version + ".apk" : s(p, "url"))));
            }
            default:
                for (Area area : areas) {
                    JsonElement answer = area.handle(path, p);
                    if (answer != null) return answer;
                }
                return null;
        }
    }
}
