// Part of the stand-in watch server: customer service (users' questions, agents set up by stub/agent who bind,
// serve, quit and finish them, the chat of a question with its `service` pushes, and the quick-reply templates).
package watchserver;

import static watchserver.WatchServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ServiceArea implements WatchServer.Area {

    private static final int USER = 1;
    private static final int START = 1, EXIT = 2, FINISHED = 3;

    private final WatchServer server;
    /** serv_id to {password, user_id of the session that bound it}. */
    private final Map<String, JsonObject> agents = new HashMap<>();
    /** question_id to {question_id, user_id, timestamp, status (wait, serve, done), serv_id, messages (oldest first)}. */
    private final Map<String, JsonObject> questions = new LinkedHashMap<>();

    ServiceArea(WatchServer server) {
        this.server = server;
    }

    @Override
    public JsonElement handle(String path, JsonObject p) {
        String[] part = path.split("/");
        switch (path) {
            // stub-only: creates (or resets) a customer-service agent account
            case "stub/agent":
                agents.put(need(p, "serv_id"), obj("password", need(p, "password"), "user_id", ""));
                return ok(obj("serv_id", s(p, "serv_id")));
            case "serv/bind": {
                JsonObject u = server.user(p);
                JsonObject agent = agents.get(s(p, "serv_id"));
                if (agent == null || !s(agent, "password").equals(s(p, "password"))) throw new Fault("10015");
                agent.addProperty("user_id", s(u, "user_id"));
                return answer();
            }
            case "question/new": {
                JsonObject q = obj("question_id", server.id(), "user_id", s(server.user(p), "user_id"),
                        "timestamp", seconds(), "status", "wait", "serv_id", "", "messages", new JsonArray());
                questions.put(s(q, "question_id"), q);
                return answer("question_id", s(q, "question_id"));
            }
            case "question/list":
                return list(p, "wait", null);
            case "answer/templates": {
                JsonArray list = new JsonArray();
                for (JsonElement t : server.content.getAsJsonArray("templates")) {
                    list.add(obj("template_id", s(t.getAsJsonObject(), "template_id"), "title", s(t.getAsJsonObject(), "title")));
                }
                return answer("templates", list);
            }
        }
        if (part.length == 3 && part[0].equals("serv") && part[2].equals("tasks")) return list(p, "serve", part[1]);
        if (part.length == 3 && part[0].equals("answer") && part[1].equals("template")) {
            JsonObject t = find(server.content.getAsJsonArray("templates"), "template_id", part[2]);
            if (t == null) throw new Fault("10010");
            return answer("items", t.get("items"));
        }
        if (part.length < 3 || !part[0].equals("question")) return null;
        JsonObject q = questions.get(part[1]);
        if (q == null) throw new Fault("10010");
        switch (path.substring(part[0].length() + part[1].length() + 2)) {
            case "serve": {
                String servId = agent(p);
                if (s(q, "status").equals("serve") && s(q, "serv_id").equals(servId)) return answer();
                if (!s(q, "status").equals("wait")) throw new Fault("10012");
                q.addProperty("status", "serve");
                q.addProperty("serv_id", servId);
                action(q, servId, START);
                return answer();
            }
            case "quit":
            case "finish": {
                String servId = agent(p);
                if (!s(q, "status").equals("serve") || !s(q, "serv_id").equals(servId)) throw new Fault("10012");
                q.addProperty("status", part[2].equals("quit") ? "wait" : "done");
                q.addProperty("serv_id", part[2].equals("quit") ? "" : servId);
                action(q, servId, part[2].equals("quit") ? EXIT : FINISHED);
                return answer();
            }
            case "message": {
                JsonArray all = q.getAsJsonArray("messages");
                boolean up = l(p, "sort") == 1;
                int from = up ? 0 : all.size() - 1;
                for (int i = 0; i < all.size(); i++) {
                    if (s(all.get(i).getAsJsonObject(), "message_id").equals(s(p, "message_id"))) from = up ? i + 1 : i - 1;
                }
                JsonArray list = new JsonArray();
                for (int i = from; i >= 0 && i < all.size() && list.size() < l(p, "num"); i += up ? 1 : -1) list.add(all.get(i));
                return answer("messages", list);
            }
            case "message/send_text":
            case "message/send_image": {
                JsonObject u = server.user(p);
                int senderType = (int) l(p, "sender_type");
                String sender = senderType == USER ? s(u, "user_id") : s(p, "sender");
                if (senderType == USER) {
                    if (!s(q, "user_id").equals(sender)) throw new Fault("10012");
                    if (s(q, "status").equals("done")) {
                        q.addProperty("status", "wait");
                        q.addProperty("serv_id", "");
                    }
                } else {
                    JsonObject agent = agents.get(sender);
                    if (agent == null || !s(agent, "user_id").equals(s(u, "user_id"))) throw new Fault("10011");
                    if (!s(q, "status").equals("serve") || !s(q, "serv_id").equals(sender)) throw new Fault("10012");
                }
                JsonObject m = obj("message_id", server.id(), "sender", sender, "sender_type", senderType, "timestamp", seconds());
                if (part[3].equals("send_text")) {
                    m.addProperty("type", 3);
                    m.addProperty("text", need(p, "text"));
                } else {
                    m.addProperty("type", 2);
                    m.addProperty("image_url", PlazaArea.store(server, need(p, "image")));
                }
                send(q, m, senderType == USER ? s(agents.getOrDefault(s(q, "serv_id"), new JsonObject()), "user_id") : s(q, "user_id"));
                JsonObject answer = answer("message_id", s(m, "message_id"));
                if (m.has("image_url")) answer.add("image_url", m.get("image_url"));
                return answer;
            }
            default:
                return null;
        }
    }

    /** The customer-service answers carry their fields beside the status, not under "data". */
    private static JsonObject answer(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("status", 200);
        return o;
    }

    private static double seconds() {
        return System.currentTimeMillis() / 1000.0;
    }

    /** The serv_id of the request, checked to be an agent bound to the session's user. */
    private String agent(JsonObject p) {
        String userId = s(server.user(p), "user_id");
        JsonObject agent = agents.get(s(p, "serv_id"));
        if (agent == null || !s(agent, "user_id").equals(userId)) throw new Fault("10011");
        return s(p, "serv_id");
    }

    private JsonObject list(JsonObject p, String status, String servId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : questions.values()) {
            if (s(q, "status").equals(status) && (servId == null || s(q, "serv_id").equals(servId))) {
                found.add(l(p, "sort") == -1 ? 0 : found.size(), q);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject q : found) {
            page.add(obj("question_id", s(q, "question_id"), "user_name",
                    s(server.users.getOrDefault(s(q, "user_id"), new JsonObject()), "user_name"), "timestamp", q.get("timestamp")));
        }
        return answer("questions", StoryArea.page(page, l(p, "page"), l(p, "num")));
    }

    private void action(JsonObject q, String servId, int action) {
        send(q, obj("message_id", server.id(), "sender", servId, "sender_type", 2, "timestamp", seconds(), "type", 4,
                "action", action), s(q, "user_id"));
    }

    /** Keeps a message of the question and pushes it to the other party's user, if there is one. */
    private void send(JsonObject q, JsonObject m, String toUser) {
        q.getAsJsonArray("messages").add(m);
        if (toUser.isEmpty()) return;
        JsonObject push = m.deepCopy();
        push.addProperty("push_type", "service");
        push.addProperty("question_id", s(q, "question_id"));
        server.publish("alraren/user/" + toUser + "/service", push);
    }
}
