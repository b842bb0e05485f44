// Stand-in gateway endpoints for lights and curtains (jobs 21-24): reads by room and by project, controlDevice
// (changes the state and pushes control_light / control_light_group / control_curtain) and renameDevice.
// Seeded from stubs/server/data/devices.json; requests for other devices go on to the route registered before.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

final class DeviceRoutes {
    private static final String CURTAIN = "CONTROLLER_CURTAIN";

    private final Store store;
    private final JsonObject devices;

    private DeviceRoutes(Store store, JsonObject devices) {
        this.store = store;
        this.devices = devices;
    }

    static void register(Http http, Store store) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "devices.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            JsonObject p = store.project(e.getKey());
            for (String kind : new String[]{"lights", "curtains"}) {
                for (JsonElement d : e.getValue().getAsJsonObject().getAsJsonArray(kind)) {
                    d.getAsJsonObject().add("project_id", p.get("project_id"));
                    d.getAsJsonObject().add("master_id", p.get("master_id"));
                    if (kind.equals("curtains")) {
                        d.getAsJsonObject().addProperty("type_uuid", CURTAIN);
                        d.getAsJsonObject().addProperty("type_name", "窗帘");
                    }
                }
            }
        }
        DeviceRoutes d = new DeviceRoutes(store, data);
        http.chain("getLightByRoomId", r -> d.ofRoom("lights", r.seg(0)));
        http.chain("getLightByProAndEmp", r -> d.byRoom("lights", r.param("project_id")));
        http.chain("getLightByProjectId", r -> d.byRoom("lights", r.seg(0)));
        http.chain("getCurtainByProEmp", r -> d.byRoom("curtains", r.param("project_id")));
        http.chain("getDeviceByMasterId", r -> CURTAIN.equals(r.seg(1)) ? d.byRoom("curtains", r.seg(0)) : null);
        http.chain("getDeviceByRoomId", r -> CURTAIN.equals(r.seg(1)) ? d.ofRoom("curtains", r.seg(0)) : null);
        http.chain("controlDevice", d::control);
        http.chain("renameDevice", d::rename);
    }

    /** Answers with this class's route, or passes the request on when it returns null. */
    private synchronized JsonObject ofRoom(String kind, String roomId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> p : devices.entrySet()) {
            for (JsonElement d : p.getValue().getAsJsonObject().getAsJsonArray(kind)) {
                if (d.getAsJsonObject().get("room_id").getAsString().equals(roomId)) list.add(d.deepCopy());
            }
        }
        return Http.reply(1, "查询成功", list);
    }

    /** The project's rooms that hold such devices, in floor order: room_id, room_name, room_order, deviceList. */
    private synchronized JsonObject byRoom(String kind, String projectId) {
        JsonObject p = store.project(projectId);
        if (p == null || !devices.has(projectId)) return Http.reply(0, "项目不存在", null);
        JsonArray rooms = new JsonArray();
        int order = 0;
        for (JsonElement f : p.getAsJsonArray("floorList")) {
            for (JsonElement room : f.getAsJsonObject().getAsJsonArray("roomList")) {
                JsonObject r = room.getAsJsonObject().deepCopy();
                r.addProperty("room_order", ++order);
                JsonArray list = ofRoom(kind, r.get("room_id").getAsString()).getAsJsonArray("re");
                r.add("deviceList", list);
                if (list.size() > 0) rooms.add(r);
            }
        }
        return Http.reply(1, "查询成功", rooms);
    }

    private JsonObject find(String kind, String key, String id) {
        for (Map.Entry<String, JsonElement> p : devices.entrySet()) {
            for (JsonElement d : p.getValue().getAsJsonObject().getAsJsonArray(kind)) {
                if (d.getAsJsonObject().get(key).getAsString().equals(id)) return d.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized JsonObject control(Http.Req r) {
        String id = r.param("controller_id");
        if (id == null) return null;
        JsonObject event = new JsonObject();
        JsonObject d = find("lights", "control_sub_id", id);
        JsonObject answer;
        if (d != null && "LIGHT_GROUP".equals(d.get("control_sub_type").getAsString())) {
            String[] ch = {"r_channel", "g_channel", "b_channel", "w_channel"};
            int sum = 0;
            for (String c : ch) sum += Integer.parseInt(r.param(c));
            // A switch sends all channels 0: the group keeps its colour and only goes on or off.
            if (sum > 0) {
                for (String c : ch) d.addProperty(c, Integer.parseInt(r.param(c)));
                if (r.param("control_type") != null && !r.param("control_type").isEmpty()) d.addProperty("control_state", r.param("control_type"));
            }
            d.addProperty("control_sub_state", r.param("control_sub_state"));
            event.addProperty("event_type", "control_light_group");
            event.add("control_device_id", d.get("control_sub_id"));
            for (String c : ch) event.add(c, d.get(c));
            event.add("control_state", d.get("control_state"));
            event.add("control_sub_state", d.get("control_sub_state"));
            answer = d.deepCopy();
            answer.addProperty("room_name", roomName(d));
        } else if (d != null) {
            d.addProperty("control_sub_state", r.param("control_type"));
            d.addProperty("intensity", Integer.parseInt(r.param("lightness")));
            event.addProperty("event_type", "control_light");
            event.add("control_device_id", d.get("device_id"));
            event.add("subsetAddr", d.get("button_id"));
            event.add("setLightness", d.get("intensity"));
            event.add("state", d.get("control_sub_state"));
            answer = null;
        } else if ((d = find("curtains", "controller_id", id)) != null) {
            d.addProperty("controller_state", Integer.parseInt(r.param("control_type")));
            if (r.param("control_range") != null) d.addProperty("control_range", Integer.parseInt(r.param("control_range")));
            event.addProperty("event_type", "control_curtain");
            event.add("control_device_id", d.get("device_id"));
            event.add("state", d.get("controller_state"));
            answer = null;
        } else {
            return null;
        }
        event.add("master_id", d.get("master_id"));
        StandIns.socket().broadcast(Http.GSON.toJson(event));
        return Http.reply(1, "操作成功", answer);
    }

    private String roomName(JsonObject d) {
        for (JsonElement f : store.project(d.get("project_id").getAsString()).getAsJsonArray("floorList")) {
            for (JsonElement room : f.getAsJsonObject().getAsJsonArray("roomList")) {
                if (room.getAsJsonObject().get("room_id").equals(d.get("room_id"))) return room.getAsJsonObject().get("room_name").getAsString();
            }
        }
        return null;
    }

    /** renameDevice (id, name, type): "_CURTAIN" names a curtain, a light type a light. */
    private synchronized JsonObject rename(Http.Req r) {
        String type = r.param("type");
        if (type == null) return null;
        JsonObject d = "_CURTAIN".equals(type) ? find("curtains", "controller_id", r.param("id")) : find("lights", "control_sub_id", r.param("id"));
        if (d == null || !"_CURTAIN".equals(type) && !type.equals(d.get("control_sub_type").getAsString())) return null;
        String name = r.param("name");
        if (name == null || name.trim().isEmpty()) return Http.reply(0, "名称不能为空", null);
        d.addProperty("_CURTAIN".equals(type) ? "controller_name" : "control_sub_name", name.trim());
        return Http.reply(1, "修改成功", null);
    }
}
