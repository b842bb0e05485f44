// Stand-in gateway endpoints for the climate devices, smart sockets and door/window contact sensors (jobs 25-27):
// nest lists and details per nest type (IRACC, floor heating, NEST), their controls (which push control_environment),
// sockets by room and by project, controlDevice for sockets (pushes control_power_socket), sensors by room and project.
// Seeded from stubs/server/data/climate.json; requests for other devices go on to the route registered before.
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

final class ClimateRoutes {
    private static final String SOCKET = "SMART_SOCKET";
    private static final String DOOR = "door_lock";

    private final Store store;
    private final JsonObject data;

    private ClimateRoutes(Store store, JsonObject data) {
        this.store = store;
        this.data = data;
    }

    static void register(Http http, Store store) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "climate.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            JsonObject p = store.project(e.getKey());
            if (p == null) continue;
            for (String kind : new String[]{"nests", "sockets", "sensors"}) {
                for (JsonElement d : e.getValue().getAsJsonObject().getAsJsonArray(kind)) {
                    d.getAsJsonObject().add("project_id", p.get("project_id"));
                }
            }
            for (JsonElement d : e.getValue().getAsJsonObject().getAsJsonArray("sockets")) {
                if (!d.getAsJsonObject().has("master_id")) d.getAsJsonObject().add("master_id", p.get("master_id"));
                d.getAsJsonObject().addProperty("type_uuid", SOCKET);
            }
        }
        ClimateRoutes c = new ClimateRoutes(store, data);
        http.on("getNestList", r -> c.nests(r.seg(0), r.seg(1), true));
        http.on("getNestListByProId", r -> c.nests(r.seg(0), null, false));
        http.on("syncData", r -> c.detail("nest", r.param("nest_id")));
        http.on("FhThermostat/getFhtInfo", r -> c.detail("fh", r.seg(0)));
        http.on("Iracc/getIraccInfo", r -> c.detail("iracc", r.seg(0)));
        http.on("controlNest", r -> c.control("nest", r));
        http.on("FhThermostat/controlFh", r -> c.control("fh", r));
        http.on("Iracc/operateIracc", r -> c.control("iracc", r));
        http.chain("getDeviceByRoomId", r -> SOCKET.equals(r.seg(1)) ? c.ofRoom("sockets", r.seg(0)) : null);
        http.chain("getDeviceByMasterId", r -> SOCKET.equals(r.seg(1)) ? c.byRoom("sockets", r.seg(0)) : null);
        http.chain("controlDevice", c::controlSocket);
        http.chain("getSensorByRoomId", r -> DOOR.equals(r.seg(1)) ? c.ofRoom("sensors", r.seg(0)) : null);
        http.chain("getSensorByProId", r -> DOOR.equals(r.seg(1)) ? c.byRoom("sensors", r.seg(0)) : null);
    }

    /** Answers with this class's route, or passes the request on when it returns null. */
    private JsonArray all(String kind, String projectId) {
        JsonObject p = projectId == null ? null : data.getAsJsonObject(projectId);
        return p == null ? new JsonArray() : p.getAsJsonArray(kind);
    }

    /** The project's nests (of one room when given); the room list holds the environment sensors, the project list not. */
    private synchronized JsonObject nests(String projectId, String roomId, boolean sensors) {
        if (store.project(projectId) == null) return Http.reply(0, "项目不存在", null);
        JsonArray list = new JsonArray();
        for (JsonElement e : all("nests", projectId)) {
            JsonObject n = e.getAsJsonObject();
            boolean sensor = "ENVIRONMENT_SENSOR".equals(n.get("nest_type").getAsString());
            if ((roomId == null || roomId.equals(n.get("room_id").getAsString())) && (sensors || !sensor)) list.add(n.deepCopy());
        }
        return Http.reply(1, "查询成功", list);
    }

    /** nest (NEST_DEVICE, NESTDEVICE), fh (floor_heating, FH_THERMOSTAT) or iracc (any other climate device). */
    private static String kind(String nestType) {
        if ("NEST_DEVICE".equals(nestType) || "NESTDEVICE".equals(nestType)) return "nest";
        if ("floor_heating".equals(nestType) || "FH_THERMOSTAT".equals(nestType)) return "fh";
        return "ENVIRONMENT_SENSOR".equals(nestType) ? "sensor" : "iracc";
    }

    private JsonObject nest(String kind, String nestId) {
        for (Map.Entry<String, JsonElement> p : data.entrySet()) {
            if (!p.getValue().getAsJsonObject().has("nests")) continue;
            for (JsonElement e : p.getValue().getAsJsonObject().getAsJsonArray("nests")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("nest_id").getAsString().equals(nestId) && kind(n.get("nest_type").getAsString()).equals(kind)) return n;
            }
        }
        return null;
    }

    /** The device's state with the modes and fan speeds its type offers. */
    private synchronized JsonObject detail(String kind, String nestId) {
        JsonObject n = nest(kind, nestId);
        if (n == null) return Http.reply(0, "设备不存在", null);
        JsonObject re = n.deepCopy();
        JsonObject lists = data.getAsJsonObject("lists").getAsJsonObject(n.get("nest_type").getAsString());
        if (lists != null) {
            re.add("modeList", lists.get("modeList"));
            re.add("fanList", lists.get("fanList"));
        }
        return Http.reply(1, "查询成功", re);
    }

    /** Sets the mode, target temperature (a heat-cool range sets both bounds) or fan, then pushes control_environment. */
    private synchronized JsonObject control(String kind, Http.Req r) {
        JsonObject n = nest(kind, r.param("nest_id"));
        if (n == null) return Http.reply(0, "设备不存在", null);
        for (String k : new String[]{"hvac_mode", "target_temperature_c", "target_temperature_high_c", "target_temperature_low_c", "fan_timer_active"}) {
            String v = r.param(k);
            if (v != null && !v.isEmpty()) n.addProperty(k, v);
        }
        if (r.param("target_temperature_c") == null && r.param("target_temperature_high_c") != null) {
            n.add("target_temperature_c", n.get("target_temperature_high_c"));
        }
        JsonObject d = new JsonObject();
        d.add("type", n.get("nest_type"));
        d.add("nest_id", n.get("nest_id"));
        d.add("havc_mode", n.get("hvac_mode"));
        for (String k : new String[]{"target_temperature_c", "ambient_temperature_c", "fan_timer_active"}) d.add(k, n.get(k));
        JsonObject event = new JsonObject();
        event.addProperty("event_type", "control_environment");
        event.add("data", d);
        StandIns.socket().broadcast(Http.GSON.toJson(event));
        return Http.reply(1, "操作成功", null);
    }

    private synchronized JsonObject ofRoom(String kind, String roomId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> p : data.entrySet()) {
            if (!p.getValue().getAsJsonObject().has(kind)) continue;
            for (JsonElement d : p.getValue().getAsJsonObject().getAsJsonArray(kind)) {
                if (d.getAsJsonObject().get("room_id").getAsString().equals(roomId)) list.add(d.deepCopy());
            }
        }
        return Http.reply(1, "查询成功", list);
    }

    /** The project's rooms that hold such devices, in floor order: room_id, room_name, deviceList. */
    private synchronized JsonObject byRoom(String kind, String projectId) {
        JsonObject p = store.project(projectId);
        if (p == null) return Http.reply(0, "项目不存在", null);
        JsonArray rooms = new JsonArray();
        for (JsonElement f : p.getAsJsonArray("floorList")) {
            for (JsonElement room : f.getAsJsonObject().getAsJsonArray("roomList")) {
                JsonObject r = room.getAsJsonObject().deepCopy();
                JsonArray list = ofRoom(kind, r.get("room_id").getAsString()).getAsJsonArray("re");
                r.add("deviceList", list);
                if (list.size() > 0) rooms.add(r);
            }
        }
        return Http.reply(1, "查询成功", rooms);
    }

    /** controlDevice for a socket: control_type 0 switches it on, 1 off; pushes control_power_socket. */
    private synchronized JsonObject controlSocket(Http.Req r) {
        String id = r.param("controller_id");
        JsonObject s = null;
        for (JsonElement e : all("sockets", r.param("project_id"))) {
            if (e.getAsJsonObject().get("controller_id").getAsString().equals(id)) s = e.getAsJsonObject();
        }
        if (s == null) return null;
        s.addProperty("controller_state", Integer.parseInt(r.param("control_type")));
        JsonObject event = new JsonObject();
        event.addProperty("event_type", "control_power_socket");
        for (String k : new String[]{"master_id", "device_id", "controller_id", "controller_state", "room_id"}) event.add(k, s.get(k));
        StandIns.socket().broadcast(Http.GSON.toJson(event));
        return Http.reply(1, "操作成功", null);
    }
}
