// Stand-in for the gateway's intercom and voice-broadcast endpoints (getTabletAccount, getCallMachineList,
// executeCallMachineScene, the door station's lock on controlFl, talk/getOutChannel, talk/getTalkFile), seeded
// from data/intercom.json, and for the door stations and tablets on the WebSocket: a door station answers a
// call with "received" (remote as the caller is; a tablet only rings, as nobody picks up), an offer with an
// answer, a local "received" with an offer, each followed by one ICE candidate; remote media goes over Agora.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IntercomRoutes {
    /**
     * The same session description goes out in every offer and answer, and answer() follows it
     * with one fixed loopback host candidate. A real WebRTC peer builds its description for each
     * session, with its own ICE credentials, DTLS fingerprint and gathered candidates, and this
     * one carries none of these.
     */
    private static final String SDP = "v=0\r\no=- 9001 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:audio\r\na=sendrecv\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:video\r\na=sendrecv\r\n";
    /** What each played client (door station or tablet) was sent, and the scenes run on each door station, in order. */
    private static final Map<String, List<String>> EVENTS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> SCENES = new ConcurrentHashMap<>();
    private static final List<JsonObject> UPLOADS = new ArrayList<>();
    private static JsonObject data;

    private IntercomRoutes() {
    }

    static void register(Http http, GatewaySocket socket) throws IOException {
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "intercom.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data = d;
        EVENTS.clear();
        SCENES.clear();
        synchronized (UPLOADS) {
            UPLOADS.clear();
        }
        http.on("getTabletAccount", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement t : of("tablets", r.seg(0))) {
                if (!t.getAsJsonObject().get("uuid").getAsString().equals(r.seg(1))) list.add(t.deepCopy());
            }
            return Http.reply(1, "查询成功", list);
        });
        http.on("getCallMachineList", r -> Http.reply(1, "查询成功", of("callMachines", r.seg(0)).deepCopy()));
        http.on("executeCallMachineScene", r -> {
            if (machine("call_machine_id", r.param("call_machine_id")) == null) return Http.reply(0, "门口机不存在", null);
            SCENES.computeIfAbsent(r.param("call_machine_id"), k -> new CopyOnWriteArrayList<>()).add(r.param("action"));
            return Http.reply(1, "执行成功", null);
        });
        http.chain("controlFl", r -> {
            JsonObject m = machine("fingerprint_lock_id", r.param("fingerprint_lock_id"));
            if (m == null || !m.get("hardware_id").getAsString().equals(r.param("hardware_id"))) return null;
            SCENES.computeIfAbsent(m.get("call_machine_id").getAsString(), k -> new CopyOnWriteArrayList<>()).add("unlock");
            return Http.reply(1, "开锁成功", null);
        });
        http.on("talk/getOutChannel", r -> {
            JsonArray channels = of("outChannels", r.param("room_id"));
            return channels.size() == 0 ? Http.reply(0, "未找到相应设备", null) : Http.reply(1, "查询成功", channels.deepCopy());
        });
        http.on("talk/getTalkFile", r -> {
            if (r.files.get("file") == null || r.param("device_id") == null) return Http.reply(0, "缺少语音文件", null);
            JsonObject u = new JsonObject();
            for (String k : new String[]{"device_id", "audio_matrix_id", "audio_matrix_ip", "audio_matrix_port", "v_channel_id", "file.name"}) {
                u.addProperty(k, r.param(k));
            }
            u.addProperty("bytes", r.files.get("file").length);
            synchronized (UPLOADS) {
                UPLOADS.add(u);
            }
            return Http.reply(1, "喊话成功", null);
        });
        for (String kind : new String[]{"tablets", "callMachines"}) {
            for (JsonElement list : d.getAsJsonObject(kind).asMap().values()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    socket.play(c.get("uuid").getAsString(), (conn, msg) -> answer(c, conn, msg));
                }
            }
        }
    }

    private static JsonArray of(String kind, String key) {
        JsonElement list = data.getAsJsonObject(kind).get(key);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonObject machine(String field, String value) {
        for (JsonElement list : data.getAsJsonObject("callMachines").asMap().values()) {
            for (JsonElement m : list.getAsJsonArray()) {
                JsonElement v = m.getAsJsonObject().get(field);
                if (v != null && v.getAsString().equals(value)) return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The played client's part of the call signalling. */
    private static void answer(JsonObject self, WebSocket conn, JsonObject msg) {
        String id = self.get("uuid").getAsString();
        String event = msg.has("event") ? msg.get("event").getAsString() : "";
        EVENTS.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(event);
        if ("call".equals(event) && self.has("call_machine_id")) {
            JsonObject info = msg.getAsJsonObject("userInfo").deepCopy();
            if (self.has("call_machine_id")) info.add("lockInfo", self);
            JsonObject received = message("received", id);
            received.addProperty("targetUuid", msg.get("uuid").getAsString());
            received.add("userInfo", info);
            conn.send(received.toString());
        } else if ("received".equals(event) && msg.has("userInfo") && msg.getAsJsonObject("userInfo").get("isRemote").getAsBoolean()) {
            return;
        } else if ("received".equals(event) || "offer".equals(event)) {
            String type = "offer".equals(event) ? "answer" : "offer";
            JsonObject sdp = new JsonObject();
            sdp.addProperty("type", type);
            sdp.addProperty("sdp", SDP);
            JsonObject desc = message(type, id);
            desc.add("data", new JsonObject());
            desc.getAsJsonObject("data").addProperty("uuid", id);
            desc.getAsJsonObject("data").add("sdp", sdp);
            conn.send(desc.toString());
            JsonObject candidate = message("ice_candidate", id);
            candidate.add("data", new JsonObject());
            candidate.getAsJsonObject("data").addProperty("id", "audio");
            candidate.getAsJsonObject("data").addProperty("label", 0);
            candidate.getAsJsonObject("data").addProperty("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host");
            conn.send(candidate.toString());
        }
    }

    private static JsonObject message(String event, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        o.addProperty("uuid", id);
        o.addProperty("connect_id", id);
        o.addProperty("smarthomeWebrtc", "_smarthomeWebrtc");
        return o;
    }

    /** The call a door station or tablet places to an employee, as it arrives on the WebSocket. */
    public static String call(String fromId, String toEmployee, boolean remote) {
        JsonObject from = machine("uuid", fromId);
        JsonObject info = new JsonObject();
        info.addProperty("name", from.get("device_name").getAsString());
        info.addProperty("type", "video");
        info.addProperty("roomID", String.valueOf(System.currentTimeMillis()));
        info.addProperty("isRemote", remote);
        info.add("lockInfo", from);
        JsonObject o = message("call", fromId);
        o.remove("connect_id");
        o.addProperty("targetUuid", toEmployee);
        o.add("userInfo", info);
        return o.toString();
    }

    /** The signalling events a played client has been sent so far. */
    public static List<String> events(String id) {
        return new ArrayList<>(EVENTS.getOrDefault(id, new ArrayList<>()));
    }

    /** The scenes (answer, reject, open, finish) and unlocks run on a door station so far. */
    public static List<String> scenes(String callMachineId) {
        return new ArrayList<>(SCENES.getOrDefault(callMachineId, new ArrayList<>()));
    }

    /** The voice messages uploaded so far: the channel's fields, the file name and its size. */
    public static List<JsonObject> uploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }
}
