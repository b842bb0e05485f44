// Stand-in gateway endpoints of scene management (jobs 15-20): adding, renaming, deleting and ordering scenes,
// the devices a scene can drive, its programming (saved flat, read back as the tree its groups describe) and
// its mutually exclusive scenes. Devices, programs and exclusions are seeded from data/scenes.json into the project.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SceneRoutes {
    private SceneRoutes() {
    }

    static void register(Http http, Store store) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "scenes.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray modes = data.getAsJsonArray("audio_modes");
        data.remove("audio_modes");
        for (JsonObject p : store.projects()) {
            JsonObject d = data.has(p.get("project_id").getAsString()) ? data.getAsJsonObject(p.get("project_id").getAsString()) : new JsonObject();
            p.add("scene_devices", d.has("devices") ? d.get("devices") : new JsonArray());
            p.add("scene_commands", d.has("commands") ? d.get("commands") : new JsonObject());
            p.add("scene_mutex", d.has("mutex") ? d.get("mutex") : new JsonObject());
            p.add("scene_audio", d.has("audio") ? d.get("audio") : new JsonObject());
        }
        http.chain("Audio/getAudioMatrixMode", r -> Http.reply(1, "查询成功", modes.deepCopy()));
        http.chain("Audio/getInputOutputDevice", r -> {
            JsonObject a = audio(store, r.param("audio_matrix_id"));
            return a == null ? null : Http.reply(1, "查询成功", a.deepCopy());
        });
        http.chain("Audio/getRoomsByAudioId", r -> {
            JsonObject a = audio(store, r.param("audio_matrix_id"));
            if (a == null) return null;
            JsonArray rooms = new JsonArray();
            JsonObject p = projectOfAudio(store, r.param("audio_matrix_id"));
            for (JsonElement o : a.getAsJsonArray("outputList")) {
                for (JsonElement f : p.getAsJsonArray("floorList")) {
                    for (JsonElement e : f.getAsJsonObject().getAsJsonArray("roomList")) {
                        if (!e.getAsJsonObject().get("room_id").equals(o.getAsJsonObject().get("room_id"))) continue;
                        JsonObject room = new JsonObject();
                        room.add("room_id", e.getAsJsonObject().get("room_id"));
                        room.add("room_name", e.getAsJsonObject().get("room_name"));
                        rooms.add(room);
                    }
                }
            }
            return Http.reply(1, "查询成功", rooms);
        });
        http.on("newScene", r -> {
            JsonObject p = store.projectOfRoom(r.param("room_id"));
            String name = r.param("scene_name");
            if (p == null || !p.get("project_id").getAsString().equals(r.param("project_id"))) return Http.reply(0, "房间不存在", null);
            if (name == null || name.trim().isEmpty()) return Http.reply(0, "情景名称不能为空", null);
            synchronized (store) {
                int id = 0, order = 0;
                for (JsonElement e : allScenes(store)) id = Math.max(id, e.getAsJsonObject().get("scene_id").getAsInt());
                for (JsonElement e : p.getAsJsonArray("scenes")) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("room_id").getAsString().equals(r.param("room_id"))) order = Math.max(order, s.get("scene_order").getAsInt());
                }
                JsonObject s = new JsonObject();
                s.addProperty("scene_id", String.valueOf(id + 1));
                s.addProperty("scene_name", name);
                s.addProperty("scene_order", order + 1);
                s.addProperty("room_id", r.param("room_id"));
                p.getAsJsonArray("scenes").add(s);
            }
            return Http.reply(1, "添加成功", null);
        });
        http.on("editSceneName", r -> {
            synchronized (store) {
                JsonObject s = scene(store, r.param("scene_id"));
                if (s == null) return Http.reply(0, "情景不存在", null);
                s.addProperty("scene_name", r.param("scene_name"));
            }
            return Http.reply(1, "修改成功", null);
        });
        http.on("delScene", r -> {
            synchronized (store) {
                JsonObject s = scene(store, r.param("sceneId"));
                if (s == null) return Http.reply(0, "情景不存在", null);
                store.projectOfRoom(s.get("room_id").getAsString()).getAsJsonArray("scenes").remove(s);
            }
            return Http.reply(1, "删除成功", null);
        });
        http.on("sortSceneMenu", r -> {
            JsonArray list = JsonParser.parseString(r.body).getAsJsonArray();
            synchronized (store) {
                for (JsonElement e : list) {
                    if (scene(store, e.getAsJsonObject().get("scene_id").getAsString()) == null) return Http.reply(0, "情景不存在", null);
                }
                for (JsonElement e : list) {
                    scene(store, e.getAsJsonObject().get("scene_id").getAsString()).add("scene_order", e.getAsJsonObject().get("scene_order"));
                }
            }
            return Http.reply(1, "排序成功", null);
        });
        http.on("listSceneCommands", r -> {
            synchronized (store) {
                JsonObject p = projectOfScene(store, r.param("sceneId"));
                if (p == null) return Http.reply(0, "情景不存在", null);
                JsonArray flat = p.getAsJsonObject("scene_commands").getAsJsonArray(r.param("sceneId"));
                return Http.reply(1, "查询成功", tree(flat == null ? new JsonArray() : flat));
            }
        });
        http.on("saveProgramming", r -> {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            String id = body.get("sceneId").getAsString();
            synchronized (store) {
                JsonObject p = projectOfScene(store, id);
                if (p == null) return Http.reply(0, "情景不存在", null);
                p.getAsJsonObject("scene_commands").add(id, body.getAsJsonArray("sceneDevices"));
            }
            return Http.reply(1, "保存成功", null);
        });
        http.on("listAlreadyMEConfigurationBySceneId", r -> {
            synchronized (store) {
                JsonObject p = projectOfScene(store, r.param("sceneId"));
                if (p == null) return Http.reply(0, "情景不存在", null);
                JsonArray ids = p.getAsJsonObject("scene_mutex").getAsJsonArray(r.param("sceneId")), list = new JsonArray();
                if (ids != null) {
                    for (JsonElement e : ids) {
                        JsonObject s = scene(store, e.getAsString()), item = new JsonObject();
                        if (s == null) continue;
                        item.add("uuid", s.get("scene_id"));
                        item.add("name", s.get("scene_name"));
                        list.add(item);
                    }
                }
                return Http.reply(1, "查询成功", list);
            }
        });
        http.on("saveMEConfiguration", r -> {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            String id = body.get("sceneId").getAsString();
            synchronized (store) {
                JsonObject p = projectOfScene(store, id);
                if (p == null) return Http.reply(0, "情景不存在", null);
                JsonArray ids = new JsonArray();
                for (JsonElement e : body.getAsJsonArray("meConfigurationList")) {
                    String other = e.getAsJsonObject().get("mutual_exclusion_scene_id").getAsString();
                    if (scene(store, other) == null) return Http.reply(0, "情景不存在", null);
                    ids.add(other);
                }
                p.getAsJsonObject("scene_mutex").add(id, ids);
            }
            return Http.reply(1, "保存成功", null);
        });
        http.on("listHavePermissionRoom", r -> {
            JsonObject p = projectOfEmployee(store, r.param("empId"));
            if (p == null) return Http.reply(0, "用户不存在", null);
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonElement f : p.getAsJsonArray("floorList")) {
                    for (JsonElement e : f.getAsJsonObject().getAsJsonArray("roomList")) {
                        JsonObject item = new JsonObject();
                        item.add("roomId", e.getAsJsonObject().get("room_id"));
                        item.add("roomName", e.getAsJsonObject().get("room_name"));
                        list.add(item);
                    }
                }
            }
            return Http.reply(1, "查询成功", list);
        });
        http.on("appAvailableConfigurableDevices", r -> {
            String room = r.param("roomId");
            JsonObject p = room == null || room.isEmpty() ? projectOfEmployee(store, r.param("empId")) : store.projectOfRoom(room);
            if (p == null) return Http.reply(0, "房间不存在", null);
            synchronized (store) {
                Map<String, Map<String, JsonArray>> kinds = new LinkedHashMap<>();
                for (String k : new String[]{"light", "music", "scene"}) kinds.put(k, new LinkedHashMap<>());
                for (JsonElement f : p.getAsJsonArray("floorList")) {
                    for (JsonElement e : f.getAsJsonObject().getAsJsonArray("roomList")) {
                        String id = e.getAsJsonObject().get("room_id").getAsString();
                        if (room != null && !room.isEmpty() && !room.equals(id)) continue;
                        for (Map<String, JsonArray> m : kinds.values()) m.put(e.getAsJsonObject().get("room_name").getAsString(), new JsonArray());
                        String name = e.getAsJsonObject().get("room_name").getAsString();
                        for (JsonElement d : p.getAsJsonArray("scene_devices")) {
                            JsonObject o = d.getAsJsonObject();
                            if (!o.get("room_id").getAsString().equals(id)) continue;
                            JsonObject item = o.deepCopy();
                            item.remove("room_id");
                            item.addProperty("roomName", name);
                            item.add("masterId", p.get("master_id"));
                            kinds.get(o.get("type").getAsString().contains("YODAR") ? "music" : "light").get(name).add(item);
                        }
                        for (JsonElement s : p.getAsJsonArray("scenes")) {
                            if (!s.getAsJsonObject().get("room_id").getAsString().equals(id)) continue;
                            JsonObject item = new JsonObject();
                            item.add("uuid", s.getAsJsonObject().get("scene_id"));
                            item.add("name", s.getAsJsonObject().get("scene_name"));
                            item.addProperty("type", "scene");
                            item.addProperty("roomName", name);
                            kinds.get("scene").get(name).add(item);
                        }
                    }
                }
                JsonObject re = new JsonObject();
                for (Map.Entry<String, Map<String, JsonArray>> k : kinds.entrySet()) {
                    JsonArray list = new JsonArray();
                    for (Map.Entry<String, JsonArray> e : k.getValue().entrySet()) {
                        JsonObject item = new JsonObject();
                        item.addProperty("roomName", e.getKey());
                        item.add("devices", e.getValue());
                        list.add(item);
                    }
                    re.add(k.getKey(), list);
                }
                return Http.reply(1, "查询成功", re);
            }
        });
        http.on("listAllScenes", r -> {
            JsonObject p = projectOfEmployee(store, r.param("empId"));
            if (p == null) return Http.reply(0, "用户不存在", null);
            JsonArray floors = new JsonArray();
            synchronized (store) {
                for (JsonElement f : p.getAsJsonArray("floorList")) {
                    JsonArray rooms = new JsonArray();
                    for (JsonElement e : f.getAsJsonObject().getAsJsonArray("roomList")) {
                        JsonArray devices = new JsonArray();
                        for (JsonElement s : p.getAsJsonArray("scenes")) {
                            if (!s.getAsJsonObject().get("room_id").equals(e.getAsJsonObject().get("room_id"))) continue;
                            JsonObject item = new JsonObject();
                            item.add("uuid", s.getAsJsonObject().get("scene_id"));
                            item.add("name", s.getAsJsonObject().get("scene_name"));
                            devices.add(item);
                        }
                        JsonObject room = new JsonObject();
                        room.add("roomName", e.getAsJsonObject().get("room_name"));
                        room.add("devices", devices);
                        rooms.add(room);
                    }
                    JsonObject floor = new JsonObject();
                    floor.add("floorName", f.getAsJsonObject().get("floor_name"));
                    floor.add("rooms", rooms);
                    floors.add(floor);
                }
            }
            return Http.reply(1, "查询成功", floors);
        });
    }

    /** The saved commands as SceneListVo nodes: "main-..." groups are roots, "sub-<id>" children of the node <id>. */
    private static JsonArray tree(JsonArray flat) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : flat) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingInt(c -> c.get("r_device_order").getAsInt()));
        Map<String, JsonObject> nodes = new LinkedHashMap<>();
        JsonArray roots = new JsonArray();
        for (JsonObject c : list) {
            JsonObject node = new JsonObject();
            node.add("commandObject", c.deepCopy());
            nodes.put(c.get("scene_device_id").getAsString(), node);
            String group = c.has("condition_group_id") ? c.get("condition_group_id").getAsString() : "";
            JsonObject parent = group.startsWith("sub-") ? nodes.get(group.substring(4)) : null;
            if (parent == null) {
                roots.add(node);
            } else {
                if (!parent.has("childNode")) parent.add("childNode", new JsonArray());
                parent.getAsJsonArray("childNode").add(node);
            }
        }
        return roots;
    }

    private static List<JsonElement> allScenes(Store store) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject p : store.projects()) p.getAsJsonArray("scenes").forEach(all::add);
        return all;
    }

    private static JsonObject scene(Store store, String id) {
        for (JsonElement e : allScenes(store)) {
            if (e.getAsJsonObject().get("scene_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject projectOfScene(Store store, String id) {
        JsonObject s = scene(store, id);
        return s == null ? null : store.projectOfRoom(s.get("room_id").getAsString());
    }

    private static JsonObject projectOfAudio(Store store, String id) {
        for (JsonObject p : store.projects()) {
            if (id != null && p.getAsJsonObject("scene_audio").has(id)) return p;
        }
        return null;
    }

    /** A music device's inputs and outputs, or null when the gateway has no such device. */
    private static JsonObject audio(Store store, String id) {
        JsonObject p = projectOfAudio(store, id);
        return p == null ? null : p.getAsJsonObject("scene_audio").getAsJsonObject(id);
    }

    /** The gateway's project of the employee: the first one the account belongs to. */
    private static JsonObject projectOfEmployee(Store store, String employeeId) {
        for (JsonObject a : store.accounts()) {
            if (a.get("employee_id").getAsString().equals(employeeId) && a.getAsJsonArray("projects").size() > 0) {
                return store.project(a.getAsJsonArray("projects").get(0).getAsJsonObject().get("project_id").getAsString());
            }
        }
        return null;
    }
}
