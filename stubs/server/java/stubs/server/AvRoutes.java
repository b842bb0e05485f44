// Stand-in gateway endpoints for the room AV devices (job 35): Video/getVideoList, Video/operateDevice (records
// each action on the input device: last_action, output_id, operated_by; power_on/off set input_state) and
// Video/getCustomButton, renameDevice for a video input; and those of the AV configuration screens (job 58) under Movie/: the device and channel
// lists, getProDomainPort (pushes the project's domains on the WebSocket) and configMovieDevice; on the cloud,
// getEmployeeByTel (the account with its department, for the wizard's administrator).
// Seeded from stubs/server/data/av.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class AvRoutes {
    private static final List<String> ACTIONS = Arrays.asList("power_on", "power_off", "up", "down", "left", "right",
            "enter", "back", "menu", "top_menu", "volume_up", "volume_down", "play", "pause", "previous", "next",
            "rewind", "fast_forward", "red_key", "green_key", "yellow_key", "blue_key", "captions");

    private AvRoutes() {
    }

    static JsonObject data() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "av.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void register(Http http, Store store) throws IOException {
        JsonObject data = data();
        JsonObject rooms = data.getAsJsonObject("rooms");
        http.on("Video/getVideoList", r -> {
            JsonObject p = store.project(r.seg(0));
            if (p == null || store.projectOfRoom(r.seg(1)) != p) return Http.reply(0, "房间不存在", null);
            JsonObject room = rooms.getAsJsonObject(r.seg(1));
            JsonObject re = new JsonObject();
            synchronized (data) {
                re.add("videoDeviceInputs", room == null ? new JsonArray() : room.getAsJsonArray("inputs").deepCopy());
                re.add("videoDeviceOutputs", room == null ? new JsonArray() : room.getAsJsonArray("outputs").deepCopy());
            }
            return Http.reply(1, "查询成功", re);
        });
        http.on("Video/operateDevice", r -> {
            synchronized (data) {
                for (Map.Entry<String, JsonElement> e : rooms.entrySet()) {
                    JsonObject in = find(e.getValue().getAsJsonObject().getAsJsonArray("inputs"), "v_device_input_id", r.seg(0));
                    JsonObject out = find(e.getValue().getAsJsonObject().getAsJsonArray("outputs"), "v_device_output_id", r.seg(1));
                    if (in == null || out == null) continue;
                    if (!ACTIONS.contains(r.seg(2))) return Http.reply(0, "不支持的指令", null);
                    in.addProperty("last_action", r.seg(2));
                    in.addProperty("output_id", r.seg(1));
                    in.addProperty("operated_by", r.seg(3));
                    if (r.seg(2).startsWith("power_")) in.addProperty("input_state", r.seg(2).substring(6));
                    return Http.reply(1, "操作成功", null);
                }
            }
            return Http.reply(0, "设备不存在", null);
        });
        http.chain("renameDevice", r -> {
            if (!"videoDeviceInput".equals(r.param("type"))) return null;
            synchronized (data) {
                for (Map.Entry<String, JsonElement> e : rooms.entrySet()) {
                    JsonObject in = find(e.getValue().getAsJsonObject().getAsJsonArray("inputs"), "v_device_input_id", r.param("id"));
                    if (in != null) {
                        in.addProperty("v_device_input_name", r.param("name"));
                        return Http.reply(1, "修改成功", null);
                    }
                }
            }
            return Http.reply(0, "设备不存在", null);
        });
        http.on("Video/getCustomButton", r -> {
            JsonElement buttons = data.getAsJsonObject("customButtons").get(r.seg(0));
            return buttons == null ? Http.reply(0, "设备不存在", null) : Http.reply(1, "查询成功", buttons.deepCopy());
        });
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("movie").entrySet()) {
            http.on("Movie/" + e.getKey(), r -> Http.reply(1, "查询成功", e.getValue().deepCopy()));
        }
        http.on("Movie/getProDomainPort", r -> {
            JsonArray domains = new JsonArray();
            for (JsonElement d : data.getAsJsonArray("domains")) {
                if (d.getAsJsonObject().get("project_id").getAsString().equals(r.param("project_id"))) domains.add(d);
            }
            if (domains.size() == 0) return Http.reply(0, "项目不存在", null);
            JsonObject event = Http.reply(1, "查询成功", domains);
            event.addProperty("operation_type", "get_pro_domain_port");
            StandIns.socket().broadcast(Http.GSON.toJson(event));
            return Http.reply(1, "查询成功", null);
        });
        http.on("Movie/configMovieDevice", r -> {
            synchronized (data) {
                data.addProperty("configured", data.has("configured") ? data.get("configured").getAsInt() + 1 : 1);
            }
            return Http.reply(1, "配置成功", null);
        });
    }

    static void registerCloud(Http http, Store store) throws IOException {
        JsonObject employees = data().getAsJsonObject("employees");
        http.on("getEmployeeByTel", r -> {
            JsonObject a = store.account(r.seg(0));
            if (a == null || !employees.has(a.get("login_account").getAsString())) return Http.reply(0, "员工不存在", null);
            JsonObject re = employees.getAsJsonObject(a.get("login_account").getAsString()).deepCopy();
            synchronized (store) {
                re.add("user_id", a.get("employee_id"));
                re.add("emp_name", a.get("emp_name"));
                re.add("tel", a.get("login_account"));
                re.add("login_password", a.get("password"));
            }
            return Http.reply(1, "查询成功", re);
        });
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
