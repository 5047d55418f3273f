// Part of the stand-in watch server: the plaza (a public feed of posts with pictures, likes and comments) and the
// uploaded pictures it serves under /files/<id>.
package watchserver;

import static watchserver.WatchServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class PlazaArea implements WatchServer.Area {

    static final String FILES = "https://api.watchserver.example:8080/files/";

    private final WatchServer server;
    /** Posts, oldest first; each keeps its author, group, pictures, likes (user ids) and comments (oldest first). */
    private final List<JsonObject> posts = new ArrayList<>();

    PlazaArea(WatchServer server) {
        this.server = server;
    }

    @Override
    public JsonElement handle(String path, JsonObject p) {
        switch (path) {
            case "plaza_main_data": {
                String me = server.sessions.getOrDefault(s(p, "session"), "");
                int from = posts.size() - 1;
                if (!s(p, "post_id").isEmpty() && !"null".equals(s(p, "post_id"))) {
                    from = posts.indexOf(post(p)) - 1;
                } else {
                    from -= (int) (Math.max(0, l(p, "page")) * l(p, "num"));
                }
                JsonArray feed = new JsonArray();
                for (int i = from; i >= 0 && feed.size() < l(p, "num"); i--) feed.add(show(posts.get(i), me));
                return ok(feed);
            }
            case "plaza_post": {
                JsonObject u = server.user(p);
                JsonObject g = firstGroup(u);
                if (g == null) throw new Fault("10050");
                JsonArray images = new JsonArray();
                String sent = s(p, "images");
                if (!sent.isEmpty() && !"null".equals(sent)) {
                    for (JsonElement image : JsonParser.parseString(sent).getAsJsonArray()) images.add(store(server, image.getAsString()));
                }
                posts.add(obj("post_id", server.id(), "user_id", s(u, "user_id"), "group_id", l(g, "group_id"),
                        "content", s(p, "content"), "timestamp", now(), "images", images, "likes", new JsonArray(),
                        "comments", new JsonArray()));
                return ok(null);
            }
            case "plaza_like": {
                String me = s(server.user(p), "user_id");
                JsonArray likes = post(p).getAsJsonArray("likes");
                likes.remove(GSON.toJsonTree(me));
                if (l(p, "liking") == 1) likes.add(me);
                return ok(null);
            }
            case "plaza_comment": {
                JsonObject u = server.user(p);
                JsonObject post = post(p);
                JsonObject g = firstGroup(u);
                JsonObject comment = obj("comment_id", server.id(), "user_id", s(u, "user_id"),
                        "group_id", g == null ? 0 : l(g, "group_id"), "content", need(p, "content"), "timestamp", now());
                post.getAsJsonArray("comments").add(comment);
                JsonObject shown = showComment(comment);
                return ok(obj("comment_id", s(shown, "comment_id"), "group_id", s(shown, "group_id"), "group_name",
                        s(shown, "group_name"), "user_name", s(shown, "user_name"), "user_image_url", shown.get("user_image_url")));
            }
            case "plaza_comment_record": {
                server.user(p);
                JsonArray comments = post(p).getAsJsonArray("comments");
                int from = comments.size() - 1;
                String after = s(p, "comment_id");
                for (int i = 0; i < comments.size() && !after.isEmpty(); i++) {
                    if (s(comments.get(i).getAsJsonObject(), "comment_id").equals(after)) from = i - 1;
                }
                JsonArray list = new JsonArray();
                for (int i = from; i >= 0 && list.size() < l(p, "num"); i--) list.add(showComment(comments.get(i).getAsJsonObject()));
                return ok(list);
            }
            default:
                return null;
        }
    }

    /** Keeps a Base64 picture as a file and gives its URL (10031 if it does not decode). */
    static String store(WatchServer server, String base64) {
        String id = server.id();
        try {
            server.files.put("files/" + id, Base64.getMimeDecoder().decode(base64.getBytes(StandardCharsets.US_ASCII)));
        } catch (IllegalArgumentException e) {
            throw new Fault("10031");
        }
        return FILES + id;
    }

    private JsonObject post(JsonObject p) {
        String id = need(p, "post_id");
        for (JsonObject post : posts) {
            if (s(post, "post_id").equals(id)) return post;
        }
        throw new Fault("10049");
    }

    private JsonObject firstGroup(JsonObject u) {
        for (JsonObject g : server.groups.values()) {
            if (find(g.getAsJsonArray("users"), "user_id", s(u, "user_id")) != null) return g;
        }
        return null;
    }

    /** Author and group fields as they are now, with the group id, name and author of a post or comment. */
    private JsonObject author(JsonObject item) {
        JsonObject u = server.users.getOrDefault(s(item, "user_id"), new JsonObject());
        JsonObject g = server.groups.get(l(item, "group_id"));
        return obj("group_id", l(item, "group_id"), "group_name", g == null ? "" : s(g, "group_name"),
                "user_id", s(item, "user_id"), "user_name", s(u, "user_name"), "user_image_url", u.get("user_image_url"));
    }

    private JsonObject showComment(JsonObject comment) {
        JsonObject shown = author(comment);
        shown.addProperty("comment_id", s(comment, "comment_id"));
        shown.addProperty("content", s(comment, "content"));
        shown.addProperty("timestamp", l(comment, "timestamp"));
        return shown;
    }

    private JsonObject show(JsonObject post, String me) {
        JsonObject shown = author(post);
        JsonArray likes = new JsonArray();
        for (JsonElement userId : post.getAsJsonArray("likes")) {
            JsonObject u = server.users.getOrDefault(userId.getAsString(), new JsonObject());
            JsonObject g = firstGroup(u);
            likes.add(obj("group_id", g == null ? 0 : l(g, "group_id"), "group_name", g == null ? "" : s(g, "group_name"),
                    "user_id", userId.getAsString(), "user_name", s(u, "user_name")));
        }
        JsonArray comments = new JsonArray();
        JsonArray all = post.getAsJsonArray("comments");
        for (int i = all.size() - 1; i >= 0; i--) comments.add(showComment(all.get(i).getAsJsonObject()));
        shown.addProperty("post_id", s(post, "post_id"));
        shown.addProperty("content", s(post, "content"));
        shown.addProperty("timestamp", l(post, "timestamp"));
        shown.add("images", post.get("images"));
        shown.addProperty("liking", post.getAsJsonArray("likes").contains(GSON.toJsonTree(me)) ? 1 : 2);
        shown.addProperty("like_num", likes.size());
        shown.addProperty("comment_num", comments.size());
        shown.add("likes", likes);
        shown.add("comments", comments);
        return shown;
    }
}
