// Part of the stand-in watch server: group members, contacts and settings, watch track / locate / commands /
// account recovery, and the group chat; plus what a watch reports: stub/watch_fix, stub/watch_talk, stub/watch_retrieve.
package watchserver;

import static watchserver.WatchServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

final class GroupArea implements WatchServer.Area {

    private final WatchServer server;
    /** The fixes each watch reported. */
    private final Map<String, List<JsonObject>> fixes = new HashMap<>();
    /** The chat of each group, oldest first. */
    private final Map<Long, List<JsonObject>> chats = new HashMap<>();
    /** Recovery codes a watch handed out by SMS: code -> {user_id, group_id}. */
    private final Map<String, String[]> retrieveCodes = new HashMap<>();
    private final Random random = new Random();
    private final Timer timer = new Timer(true);

    GroupArea(WatchServer server) {
        this.server = server;
    }

    @Override
    public JsonElement handle(String path, JsonObject p) {
        switch (path) {
            // stub-only: a watch reports a position fix; one of now is pushed live to its group
            case "stub/watch_fix": {
                String imei = need(p, "imei");
                JsonObject w = watch(imei);
                long timestamp = l(p, "timestamp") > 0 ? l(p, "timestamp") : now();
                JsonObject fix = obj("lat", Double.parseDouble(need(p, "lat")), "lon", Double.parseDouble(need(p, "lon")),
                        "type", l(p, "type") == 2 ? 2 : 1, "radius", l(p, "radius"), "address", opt(p, "address"),
                        "timestamp", timestamp);
                fixes.computeIfAbsent(imei, k -> new ArrayList<>()).add(fix);
                w.addProperty("online", 1);
                if (Math.abs(now() - timestamp) <= 60) pushFix(imei, fix);
                return ok(fix);
            }
            // stub-only: a watch sends a chat message (voice and pictures as Base64)
            case "stub/watch_talk": {
                String imei = need(p, "imei");
                watch(imei);
                JsonObject g = groupOfWatch(imei);
                int type = (int) Double.parseDouble(need(p, "type"));
                JsonObject msg = message(g, type, media(type, type <= 3 ? need(p, "content") : opt(p, "content")), imei, 2, "", imei,
                        s(find(g.getAsJsonArray("devs"), "imei", imei), "phone"), p);
                msg.addProperty("status", l(p, "status"));
                msg.addProperty("lock_status", l(p, "lock_status"));
                talk(g, msg);
                return ok(msg);
            }
            // stub-only: the watch got the SMS "XUNQUNRE" from phone (a member's; the group's first member when
            // absent) and answers it with a 4-digit code that recovers that member's account
            case "stub/watch_retrieve": {
                String imei = need(p, "imei");
                watch(imei);
                JsonObject g = groupOfWatch(imei);
                JsonArray users = g.getAsJsonArray("users");
                JsonObject u = opt(p, "phone").isEmpty() ? users.get(0).getAsJsonObject() : find(users, "phone", opt(p, "phone"));
                if (u == null) throw new Fault("10015");
                String code;
                do {
                    code = String.format("%04d", random.nextInt(10000));
                } while (retrieveCodes.containsKey(code));
                retrieveCodes.put(code, new String[]{s(u, "user_id"), s(g, "group_id")});
                return ok(obj("authcode", code, "user_id", s(u, "user_id")));
            }
            case "user_retrieve": {
                String[] account = retrieveCodes.remove(need(p, "authcode"));
                if (account == null) throw new Fault("10014");
                JsonObject g = server.groups.get(Long.parseLong(account[1]));
                if (g == null) throw new Fault("10013");
                JsonObject member = find(g.getAsJsonArray("users"), "user_id", account[0]);
                if (member == null) throw new Fault("10012");
                JsonObject info = userInfo(member, g);
                info.addProperty("session", s(server.users.get(account[0]), "session"));
                return ok(info);
            }
            case "group_modify_info": {
                JsonObject g = server.memberGroup(p);
                if (!opt(p, "group_name").isEmpty()) g.addProperty("group_name", opt(p, "group_name"));
                if (!opt(p, "group_image").isEmpty()) g.addProperty("group_image_url", save(opt(p, "group_image")));
                touch(g);
                return ok(obj("group_id", l(g, "group_id"), "group_name", s(g, "group_name"),
                        "group_image_url", s(g, "group_image_url")));
            }
            case "group_modify_user_info": {
                JsonObject g = server.memberGroup(p);
                JsonObject me = find(g.getAsJsonArray("users"), "user_id", s(server.user(p), "user_id"));
                checkFree(g, me, opt(p, "phone"), opt(p, "user_name"));
                if (!opt(p, "user_name").isEmpty()) me.addProperty("user_name", opt(p, "user_name"));
                if (!opt(p, "phone").isEmpty()) me.addProperty("phone", opt(p, "phone"));
                if (!opt(p, "user_image").isEmpty()) me.addProperty("user_image_url", save(opt(p, "user_image")));
                touch(g);
                return ok(me);
            }
            case "group_modify_watch_info": {
                JsonObject g = server.memberGroup(p);
                JsonObject dev = dev(g, need(p, "imei"));
                checkFree(g, dev, opt(p, "phone"), opt(p, "watch_name"));
                if (!opt(p, "watch_name").isEmpty()) dev.addProperty("dev_name", opt(p, "watch_name"));
                if (!opt(p, "phone").isEmpty()) dev.addProperty("phone", opt(p, "phone"));
                if (!opt(p, "fast_call_phone").isEmpty()) dev.addProperty("fast_call_phone", opt(p, "fast_call_phone"));
                if (!opt(p, "gps_strategy").isEmpty()) dev.addProperty("gps_strategy", opt(p, "gps_strategy"));
                if (!opt(p, "watch_image").isEmpty()) dev.addProperty("dev_image_url", save(opt(p, "watch_image")));
                touch(g);
                return ok(dev);
            }
            case "group_add_contact": {
                JsonObject g = server.memberGroup(p);
                String name = need(p, "contact_name");
                String phone = need(p, "phone");
                JsonArray contacts = g.getAsJsonArray("contacts");
                if (live(contacts) >= 50) throw new Fault("10047");
                checkFree(g, null, phone, name);
                JsonObject contact = entry(contacts, "phone", phone);
                if (contact == null) {
                    contact = obj("phone", phone, "contact_image_url", null);
                    contacts.add(contact);
                }
                contact.addProperty("contact_name", name);
                contact.addProperty("status", 1);
                touch(g);
                return ok(contact);
            }
            case "group_del_contact": {
                JsonObject g = server.memberGroup(p);
                JsonObject contact = find(g.getAsJsonArray("contacts"), "phone", need(p, "phone"));
                if (contact == null || l(contact, "status") != 1) throw new Fault("10028");
                contact.addProperty("status", 0);
                touch(g);
                return ok(null);
            }
            case "group_remove": {
                JsonObject g = server.memberGroup(p);
                String myId = s(server.user(p), "user_id");
                JsonArray users = g.getAsJsonArray("users");
                JsonObject member = find(users, "user_id", need(p, "user_id"));
                if (member == null) throw new Fault("10015");
                if (live(users) == 1) throw new Fault("10027");
                String operator = s(find(users, "user_id", myId), "user_name");
                member.addProperty("status", 0);
                touch(g);
                if (!s(member, "user_id").equals(myId)) {
                    server.publish("alraren/user/" + s(member, "user_id") + "/out_of_group", obj("push_type", "out_of_group",
                            "group_id", l(g, "group_id"), "group_name", s(g, "group_name"), "operater_name", operator));
                }
                return ok(null);
            }
            case "group_del_watch": {
                JsonObject g = server.memberGroup(p);
                String imei = need(p, "imei");
                dev(g, imei).addProperty("status", 0);
                if (l(p, "throughly") == 1) fixes.remove(imei);
                touch(g);
                return ok(null);
            }
            case "watch_locus": {
                String imei = watchOf(p);
                long start = l(p, "start_timestamp");
                LocalDate day = day(start <= 0 ? now() : (start + l(p, "end_timestamp")) / 2);
                int type = "gps".equals(opt(p, "type")) ? 1 : "lbs".equals(opt(p, "type")) ? 2 : 0;
                JsonArray track = new JsonArray();
                for (JsonObject fix : newestFirst(imei)) {
                    if (day(l(fix, "timestamp")).equals(day) && (type == 0 || l(fix, "type") == type)) track.add(fix);
                }
                return ok(track);
            }
            case "watch_locus_date_num": {
                String imei = watchOf(p);
                Map<LocalDate, int[]> days = new TreeMap<>(Comparator.reverseOrder());
                for (JsonObject fix : newestFirst(imei)) {
                    days.computeIfAbsent(day(l(fix, "timestamp")), k -> new int[2])[l(fix, "type") == 1 ? 0 : 1]++;
                }
                JsonArray list = new JsonArray();
                days.forEach((day, num) -> list.add(obj("timestamp", day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(),
                        "gps_num", num[0], "lbs_num", num[1])));
                return ok(list);
            }
            case "watch_gps_info": {
                JsonObject w = online(watchOf(p));
                return ok(obj("catch_star", l(w, "catch_star"), "quality", l(w, "quality"), "watch_star", l(w, "watch_star")));
            }
            case "watch_request_locate": {
                String imei = watchOf(p);
                online(imei);
                int type = "lbs".equals(opt(p, "type")) ? 2 : 1;
                List<JsonObject> known = newestFirst(imei);
                JsonObject last = known.stream().filter(f -> l(f, "type") == type).findFirst()
                        .orElse(known.isEmpty() ? null : known.get(0));
                if (last != null) {
                    JsonObject fix = last.deepCopy();
                    fix.addProperty("timestamp", now());
                    fixes.get(imei).add(fix);
                    pushFix(imei, fix);
                }
                return ok(null);
            }
            case "watch_monitor": {
                String imei = watchOf(p);
                online(imei);
                JsonObject me = find(groupOfWatch(imei).getAsJsonArray("users"), "user_id", s(server.user(p), "user_id"));
                if (opt(me, "phone").isEmpty()) throw new Fault("10048");
                return ok(obj("phone", s(me, "phone")));
            }
            case "watch_power_off":
                online(watchOf(p)).addProperty("online", 0);
                return ok(null);
            case "group_message_send": {
                JsonObject g = server.memberGroup(p);
                JsonObject me = find(g.getAsJsonArray("users"), "user_id", s(server.user(p), "user_id"));
                int type = (int) l(p, "type");
                if (type < 1 || type > 3) throw new Fault("10010");
                String content = media(type, need(p, "content"));
                JsonObject msg = message(g, type, content, s(me, "user_id"), 1, s(me, "user_id"), "", s(me, "phone"), p);
                talk(g, msg);
                return ok(obj("message_id", s(msg, "message_id"), "content_url", type == 3 ? null : content));
            }
            case "group_message_recv": {
                List<JsonObject> chat = chats.getOrDefault(l(server.memberGroup(p), "group_id"), new ArrayList<>());
                int num = l(p, "num") > 0 ? (int) l(p, "num") : 20;
                boolean newer = l(p, "sort") == 1;
                int from = newer ? 0 : chat.size();
                String anchor = opt(p, "message_id");
                if (!anchor.isEmpty()) {
                    from = newer ? chat.size() : 0;
                    for (int i = 0; i < chat.size(); i++) {
                        if (s(chat.get(i), "message_id").equals(anchor)) from = newer ? i + 1 : i;
                    }
                }
                // from the anchor outward: older ones newest first, or newer ones oldest first
                int skip = Math.max(0, (int) l(p, "page") - 1) * num;
                JsonArray page = new JsonArray();
                for (int i = skip; i < skip + num; i++) {
                    int at = newer ? from + i : from - 1 - i;
                    if (at < 0 || at >= chat.size()) break;
                    page.add(chat.get(at));
                }
                return ok(page);
            }
            default:
                return null;
        }
    }

    /** A form value, "" for one the app left unset (sent as "null"). */
    private static String opt(JsonObject p, String key) {
        String v = s(p, key);
        return "null".equals(v) ? "" : v;
    }

    private JsonObject watch(String imei) {
        JsonObject w = server.watches.get(imei);
        if (w == null) throw new Fault("10022");
        return w;
    }

    private JsonObject groupOfWatch(String imei) {
        for (JsonObject g : server.groups.values()) {
            if (find(g.getAsJsonArray("devs"), "imei", imei) != null) return g;
        }
        throw new Fault("10043");
    }

    private static JsonObject dev(JsonObject g, String imei) {
        JsonObject dev = find(g.getAsJsonArray("devs"), "imei", imei);
        if (dev == null) throw new Fault("10037");
        return dev;
    }

    /** The imei of a request about a watch in one of the session user's groups. */
    private String watchOf(JsonObject p) {
        String userId = s(server.user(p), "user_id");
        String imei = need(p, "imei");
        watch(imei);
        if (find(groupOfWatch(imei).getAsJsonArray("users"), "user_id", userId) == null) throw new Fault("10012");
        return imei;
    }

    /** The watch, checked to be switched on (10039 otherwise). */
    private JsonObject online(String imei) {
        JsonObject w = watch(imei);
        if (w.has("online") && l(w, "online") == 0) throw new Fault("10039");
        return w;
    }

    /** A phone or name must not be another member's, watch's or contact's of the group. */
    private static void checkFree(JsonObject g, JsonObject self, String phone, String name) {
        for (String list : new String[]{"users", "devs", "contacts"}) {
            for (JsonElement e : g.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o == self || l(o, "status") != 1) continue;
                if (!phone.isEmpty() && phone.equals(s(o, "phone"))) throw new Fault("10056");
                if (!name.isEmpty() && (name.equals(s(o, "user_name")) || name.equals(s(o, "dev_name"))
                        || name.equals(s(o, "contact_name")))) throw new Fault("10059");
            }
        }
    }

    /** Keeps uploaded Base64 bytes and gives the URL they are served at. */
    private String save(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new Fault("10031");
        }
        String path = "files/" + server.id();
        server.files.put(path, bytes);
        return "https://api.watchserver.example:8080/" + path;
    }

    /**
     * Chat content as kept: the URL of the voice (1) or picture (2), the text otherwise. A picture is served at
     * .../normal/<id> and, full size, at .../origin/<id>, the address the app's big-picture screen asks for.
     */
    private String media(int type, String content) {
        if (type != 2) return type == 1 ? save(content) : content;
        String url = save(content);
        String path = url.substring(url.indexOf("files/"));
        byte[] bytes = server.files.remove(path);
        server.files.put(path.replace("files/", "files/origin/"), bytes);
        server.files.put(path.replace("files/", "files/normal/"), bytes);
        return url.replace("files/", "files/normal/");
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private List<JsonObject> newestFirst(String imei) {
        List<JsonObject> list = new ArrayList<>(fixes.getOrDefault(imei, new ArrayList<>()));
        list.sort(Comparator.comparingLong((JsonObject f) -> l(f, "timestamp")).reversed());
        return list;
    }

    private void pushFix(String imei, JsonObject fix) {
        for (JsonObject g : server.groups.values()) {
            if (find(g.getAsJsonArray("devs"), "imei", imei) == null) continue;
            JsonObject push = fix.deepCopy();
            push.addProperty("push_type", "watch_locate");
            push.addProperty("imei", imei);
            push.addProperty("locus", 1);
            server.publish("alraren/group/" + l(g, "group_id") + "/watch_locate", push);
        }
    }

    private JsonObject message(JsonObject g, int type, String content, String sender, int senderType, String userId,
                               String imei, String phone, JsonObject p) {
        JsonObject msg = obj("message_id", server.id(), "groupId", l(g, "group_id"), "type", type, "sender", sender,
                "sender_type", senderType, "user_id", userId, "imei", imei, "phone", phone, "content", content,
                "length", l(p, "length"), "timestamp", now(), "status", 0, "lock_status", 0, "percent", l(p, "percent"), "story_id", "");
        chats.computeIfAbsent(l(g, "group_id"), k -> new ArrayList<>()).add(msg);
        return msg;
    }

    /** Pushes a new message to the group; a member's is read by the group's watches a moment later. */
    private void talk(JsonObject g, JsonObject msg) {
        long groupId = l(g, "group_id");
        JsonObject push = msg.deepCopy();
        push.addProperty("push_type", "talk");
        push.addProperty("group_id", groupId);
        server.publish("alraren/group/" + groupId + "/talk", push);
        if (l(msg, "sender_type") != 1) return;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (server) {
                    for (JsonElement dev : g.getAsJsonArray("devs")) {
                        JsonObject w = server.watches.get(s(dev.getAsJsonObject(), "imei"));
                        if (w == null || l(dev.getAsJsonObject(), "status") == 0 || w.has("online") && l(w, "online") == 0) continue;
                        msg.addProperty("status", 1);
                        server.publish("alraren/group/" + groupId + "/talk_status", obj("push_type", "talk_status",
                                "group_id", groupId, "message_id", s(msg, "message_id"), "status", 1));
                        return;
                    }
                }
            }
        }, 1000);
    }
}
