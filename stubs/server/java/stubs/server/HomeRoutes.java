// Stand-in gateway endpoints of the Home screen: function tiles and scene shortcuts of a room (by the
// program version's three paths), the project's defence state, executing a scene.
// Tiles and shortcuts come from data/home.json (the tiles' pictures are served as plain placeholders), scenes and
// defence state from the project.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Http http, Store store) throws IOException {
        JsonObject home = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "home.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonObject functions = home.getAsJsonObject("functions");
        JsonArray shortcuts = home.getAsJsonArray("shortcuts");
        for (String roomId : functions.keySet()) {
            for (JsonElement f : functions.getAsJsonArray(roomId)) {
                if (f.getAsJsonObject().has("image_url")) http.putPlaceholder("/SmartHome/" + f.getAsJsonObject().get("image_url").getAsString());
            }
        }

        http.on("getSceneFunction", r -> {
            if (store.projectOfRoom(r.param("room_id")) == null) return Http.reply(0, "房间不存在", null);
            JsonObject re = new JsonObject();
            re.add("functionList", functions(functions, r.param("room_id")).deepCopy());
            return Http.reply(1, "查询成功", re);
        });
        http.on("getHomepageInfo_new", r -> homepageInfo(store, functions, shortcuts, r.seg(0)));
        http.on("getHomepageInfo", r -> homepageInfo(store, functions, shortcuts, r.seg(0)));
        http.on("getShortcutDetailList_new", r -> {
            JsonObject p = store.projectOfRoom(r.seg(0));
            if (p == null) return Http.reply(0, "房间不存在", null);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("scenes")) {
                if (r.seg(0).equals(e.getAsJsonObject().get("room_id").getAsString())) list.add(e.getAsJsonObject());
            }
            list.sort(Comparator.comparingInt(s -> s.get("scene_order").getAsInt()));
            return Http.reply(1, "查询成功", scenes(list));
        });
        http.on("getShortcutDetailList", r -> {
            for (JsonElement e : shortcuts) {
                JsonObject s = e.getAsJsonObject();
                if (!s.get("shortcut_id").getAsString().equals(r.seg(0))) continue;
                JsonObject p = store.projectOfRoom(s.get("room_id").getAsString());
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : s.getAsJsonArray("scenes")) {
                    JsonObject scene = scene(p, id.getAsString());
                    if (scene != null) list.add(scene);
                }
                return Http.reply(1, "查询成功", scenes(list));
            }
            return Http.reply(0, "快捷方式不存在", null);
        });
        http.on("Project/getDefenceState", r -> {
            JsonObject p = store.project(r.seg(0));
            if (p == null) return Http.reply(0, "项目不存在", null);
            JsonObject re = new JsonObject();
            synchronized (store) {
                re.add("defence_state", p.get("defence_state"));
            }
            re.add("project_id", p.get("project_id"));
            return Http.reply(1, "查询成功", re);
        });
        http.on("Project/editDefence", r -> {
            JsonObject p = store.project(r.param("project_id"));
            String state = r.param("defence_state");
            if (p == null) return Http.reply(0, "项目不存在", null);
            if (!"7".equals(state) && !"8".equals(state)) return Http.reply(0, "布防状态错误", null);
            synchronized (store) {
                p.addProperty("defence_state", state);
            }
            return Http.reply(1, "操作成功", null);
        });
        // DOSHORTCUT ends with a space; OkHttp trims it from the URL, so it arrives as executeScene.
        http.on("executeScene", r -> {
            JsonObject p = store.project(r.param("project_id"));
            if (p == null || scene(p, r.param("id")) == null) return Http.reply(0, "情景不存在", null);
            synchronized (store) {
                p.addProperty("executed_scene_id", r.param("id"));
            }
            return Http.reply(1, "操作指令成功", null);
        });
    }

    private static JsonArray functions(JsonObject functions, String roomId) {
        return functions.has(roomId) ? functions.getAsJsonArray(roomId) : new JsonArray();
    }

    /** getHomepageInfo(_new): the room's function types (without SYSTEM_MANAGE) and its shortcuts. */
    private static JsonObject homepageInfo(Store store, JsonObject functions, JsonArray shortcuts, String roomId) {
        if (store.projectOfRoom(roomId) == null) return Http.reply(0, "房间不存在", null);
        JsonArray types = new JsonArray();
        for (JsonElement e : functions(functions, roomId)) {
            String type = e.getAsJsonObject().get("function_type").getAsString();
            if (!"SYSTEM_MANAGE".equals(type)) types.add(type);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : shortcuts) {
            JsonObject s = e.getAsJsonObject();
            if (!roomId.equals(s.get("room_id").getAsString())) continue;
            JsonObject item = new JsonObject();
            item.add("shortcut_id", s.get("shortcut_id"));
            item.add("shortcut_name", s.get("shortcut_name"));
            item.add("room_id", s.get("room_id"));
            list.add(item);
        }
        JsonObject re = new JsonObject();
        re.add("functionList", types);
        re.add("shortcutList", list);
        return Http.reply(1, "查询成功", re);
    }

    private static JsonObject scene(JsonObject project, String sceneId) {
        for (JsonElement e : project.getAsJsonArray("scenes")) {
            if (e.getAsJsonObject().get("scene_id").getAsString().equals(sceneId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Scenes as HomePatternBean reads them. */
    private static JsonArray scenes(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject s : list) {
            JsonObject item = new JsonObject();
            for (String k : new String[]{"scene_id", "scene_name", "scene_order"}) item.add(k, s.get(k));
            a.add(item);
        }
        return a;
    }
}
