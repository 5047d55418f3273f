// Part of the stand-in watch server: the story and quiz endpoints (story lists, stories and quizzes sent to a watch,
// the watch's answer sheets set by stub/watch_answer, the medal wall), the story audio files, pictures and advert pages.
package watchserver;

import static watchserver.WatchServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StoryArea implements WatchServer.Area {

    private final WatchServer server;
    /** Per watch: the stories it was sent, the quiz it is answering (question ids), its answer sheets (newest last). */
    private final Map<String, Set<String>> stories = new HashMap<>();
    private final Map<String, List<String>> quizzes = new HashMap<>();
    private final Map<String, List<JsonObject>> sheets = new HashMap<>();

    StoryArea(WatchServer server) {
        this.server = server;
        byte[] audio = silentWav();
        for (JsonElement story : server.content.getAsJsonArray("stories")) {
            server.files.put(path(s(story.getAsJsonObject(), "story_audio_url")), audio);
            // the story screen shows the "normal" size of the listed "small" picture
            serveImage(s(story.getAsJsonObject(), "story_image_url"));
            serveImage(s(story.getAsJsonObject(), "story_image_url").replace("small", "normal"));
        }
        JsonObject index = server.content.getAsJsonObject("index");
        for (JsonElement banner : index.getAsJsonArray("banner")) {
            serveImage(s(banner.getAsJsonObject(), "banner_image_url"));
            server.files.put(path(s(banner.getAsJsonObject(), "url")), ("<html><body><h1>" + s(banner.getAsJsonObject(), "story_id")
                    + "</h1></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        for (JsonElement c : index.getAsJsonArray("category")) serveImage(s(c.getAsJsonObject(), "category_image_url"));
        for (JsonElement c : server.content.getAsJsonArray("game_category")) serveImage(s(c.getAsJsonObject(), "image_url"));
        for (JsonElement m : server.content.getAsJsonArray("medals")) serveImage(s(m.getAsJsonObject(), "medal_image_url"));
    }

    private static String path(String url) {
        return URI.create(url).getPath().substring(1);
    }

    /** A 1x1 PNG at the url's path. */
    private void serveImage(String url) {
        server.files.put(path(url), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
    }

    /** Half a second of silence, 8 kHz mono 16-bit PCM. */
    private static byte[] silentWav() {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        return b.array();
    }

    @Override
    public JsonElement handle(String path, JsonObject p) {
        switch (path) {
            case "story_list":
            case "story_hot_list": {
                JsonArray all = new JsonArray();
                if (path.equals("story_hot_list")) {
                    for (JsonElement id : server.content.getAsJsonObject("index").getAsJsonArray("hot")) {
                        all.add(server.story(id.getAsString()));
                    }
                } else {
                    for (JsonElement story : server.content.getAsJsonArray("stories")) {
                        if (s(story.getAsJsonObject(), "story_category_id").equals(s(p, "category_id"))) all.add(story);
                    }
                }
                return ok(page(all, l(p, "page"), l(p, "num")));
            }
            case "story_send": {
                String imei = userWatch(p);
                String storyId = need(p, "story_id");
                if (server.story(storyId) == null) throw new Fault("10045");
                stories.computeIfAbsent(imei, k -> new LinkedHashSet<>()).add(storyId);
                return ok(null);
            }
            case "answer_game_category":
                return ok(obj("game_category", server.content.get("game_category")));
            case "answer_game_question": {
                List<JsonElement> questions = new ArrayList<>();
                for (JsonElement q : server.content.getAsJsonArray("questions")) {
                    if (s(q.getAsJsonObject(), "category_id").equals(s(p, "category_id"))) questions.add(q);
                }
                Collections.shuffle(questions);
                JsonArray list = new JsonArray();
                for (JsonElement q : questions.subList(0, (int) Math.min(questions.size(), l(p, "num")))) list.add(q);
                return ok(obj("questions", list));
            }
            case "answer_medal_question": {
                JsonArray list = new JsonArray();
                for (JsonElement id : medal(need(p, "medal_id")).getAsJsonArray("questions")) list.add(question(id.getAsString()));
                return ok(obj("questions", list));
            }
            case "answer_game_send": {
                String imei = userWatch(p);
                JsonArray ids = p.has("game_id_list") && p.get("game_id_list").isJsonArray()
                        ? p.getAsJsonArray("game_id_list") : new JsonArray();
                if (ids.size() == 0) throw new Fault("10010");
                List<String> quiz = new ArrayList<>();
                for (JsonElement id : ids) {
                    if (question(id.getAsString()) == null) throw new Fault("10010");
                    quiz.add(id.getAsString());
                }
                if (quizzes.containsKey(imei)) throw new Fault("10067");
                quizzes.put(imei, quiz);
                return ok(null);
            }
            // stub-only: the watch answers the quiz it was sent; answers = its answers in question order
            case "stub/watch_answer": {
                String imei = need(p, "imei");
                List<String> quiz = quizzes.remove(imei);
                if (quiz == null) throw new Fault("10066");
                JsonArray given = p.has("answers") && p.get("answers").isJsonArray() ? p.getAsJsonArray("answers") : new JsonArray();
                JsonArray answers = new JsonArray();
                for (int i = 0; i < quiz.size(); i++) {
                    answers.add(obj("id", quiz.get(i), "content", s(question(quiz.get(i)), "content"),
                            "answer", i < given.size() ? given.get(i).getAsString() : ""));
                }
                JsonObject sheet = obj("answer_id", server.id(), "num", quiz.size(), "timestamp", String.valueOf(now()),
                        "answers", answers);
                sheets.computeIfAbsent(imei, k -> new ArrayList<>()).add(sheet);
                return ok(sheet);
            }
            case "watch_answer_game_list": {
                JsonArray list = new JsonArray();
                List<JsonObject> own = sheets.getOrDefault(userWatch(p), Collections.emptyList());
                for (int i = own.size() - 1; i >= 0; i--) {
                    JsonObject sheet = own.get(i);
                    list.add(obj("answer_id", s(sheet, "answer_id"), "num", l(sheet, "num"), "timestamp", s(sheet, "timestamp")));
                }
                return ok(obj("answer_list", page(list, l(p, "page"), l(p, "num"))));
            }
            case "watch_answer_game": {
                for (JsonObject sheet : sheets.getOrDefault(userWatch(p), Collections.emptyList())) {
                    if (!s(sheet, "answer_id").equals(s(p, "answer_id"))) continue;
                    JsonArray answers = new JsonArray();
                    for (JsonElement a : sheet.getAsJsonArray("answers")) {
                        answers.add(obj("content", s(a.getAsJsonObject(), "content"), "answer", s(a.getAsJsonObject(), "answer")));
                    }
                    return ok(obj("answers", answers));
                }
                throw new Fault("10066");
            }
            case "watch_medal_wall": {
                String imei = userWatch(p);
                Set<String> sent = stories.getOrDefault(imei, Collections.emptySet());
                Set<String> answered = new HashSet<>();
                for (JsonObject sheet : sheets.getOrDefault(imei, Collections.emptyList())) {
                    for (JsonElement a : sheet.getAsJsonArray("answers")) answered.add(s(a.getAsJsonObject(), "id"));
                }
                JsonArray walls = new JsonArray();
                for (JsonElement m : server.content.getAsJsonArray("medals")) {
                    JsonObject medal = m.getAsJsonObject();
                    JsonArray goals = new JsonArray();
                    boolean done = true;
                    for (JsonElement id : medal.getAsJsonArray("goals")) {
                        boolean reached = sent.contains(id.getAsString());
                        done &= reached;
                        goals.add(obj("story_id", id.getAsString(), "story_name", s(server.story(id.getAsString()), "story_name"),
                                "status", reached ? "1" : "0"));
                    }
                    for (JsonElement id : medal.getAsJsonArray("questions")) done &= answered.contains(id.getAsString());
                    walls.add(obj("medal_id", s(medal, "medal_id"), "medal_name", s(medal, "medal_name"),
                            "medal_image_url", s(medal, "medal_image_url"), "status", done ? "1" : "0", "goals", goals));
                }
                return ok(obj("walls", walls));
            }
            default:
                return null;
        }
    }

    /** The imei of the request, checked to be a watch of one of the session user's groups. */
    private String userWatch(JsonObject p) {
        String userId = s(server.user(p), "user_id");
        String imei = need(p, "imei");
        String fault = "10043";
        for (JsonObject g : server.groups.values()) {
            if (find(g.getAsJsonArray("devs"), "imei", imei) == null) continue;
            if (find(g.getAsJsonArray("users"), "user_id", userId) != null) return imei;
            fault = "10012";
        }
        throw new Fault(fault);
    }

    private JsonObject question(String id) {
        return find(server.content.getAsJsonArray("questions"), "id", id);
    }

    private JsonObject medal(String id) {
        JsonObject medal = find(server.content.getAsJsonArray("medals"), "medal_id", id);
        if (medal == null) throw new Fault("10010");
        return medal;
    }

    /** Page number page (from 0) of num items; empty past the end. */
    static JsonArray page(JsonArray all, long page, long num) {
        JsonArray out = new JsonArray();
        for (long i = Math.max(0, page) * num; i < Math.min(all.size(), (Math.max(0, page) + 1) * num); i++) out.add(all.get((int) i));
        return out;
    }
}
