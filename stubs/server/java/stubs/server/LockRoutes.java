// Stand-in gateway endpoints for the door locks (getAllDoorList, getFlList, controlFl, doorLockController/...: the
// Tuya account, the project's Tuya home, pairing, renaming, remote opening and one-time passwords, whose results the
// lock sends later as the WebSocket events TY_DOOR_LOCK_OPEN_DOOR / TY_DOOR_LOCK_GET_DYNAMIC_PASSWORD) and for the
// timed schedules (getScheduleList, editSchedule switches on or edits, setSchedule switches off).
// Seeded from stubs/server/data/locks.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public final class LockRoutes {
    private static final String TUYA = "TYWIFILOCK";
    private final Store store;
    private final JsonObject data;
    private final Random random = new Random();
    private int nextLockId = 900;

    private LockRoutes(Store store, JsonObject data) {
        this.store = store;
        this.data = data;
    }

    static void register(Http http, Store store) throws IOException {
        LockRoutes l = new LockRoutes(store, JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "locks.json")), StandardCharsets.UTF_8)).getAsJsonObject());
        http.on("getAllDoorList", r -> l.locks(r.param("project_id")));
        http.on("getFlList", r -> l.locks(r.seg(0)));
        http.on("controlFl", l::control);
        http.on("doorLockController/getAccountInfo", r -> Http.reply(1, "查询成功", l.data.get("tuyaAccount")));
        http.on("doorLockController/getHomeId", l::homeId);
        http.on("doorLockController/bindProjectHome", l::bindHome);
        http.on("doorLockController/initTyLockInfo", l::initLock);
        http.on("doorLockController/editLockName", l::rename);
        http.on("doorLockController/getTyLockByLockId", l::lockById);
        http.on("doorLockController/openDoor", r -> l.tuya(r, "TY_DOOR_LOCK_OPEN_DOOR"));
        http.on("doorLockController/getDynamicPassword", r -> l.tuya(r, "TY_DOOR_LOCK_GET_DYNAMIC_PASSWORD"));
        http.on("getScheduleList", r -> l.schedules(r.seg(0)));
        http.on("editSchedule", r -> l.schedule(r, "0"));
        http.on("setSchedule", r -> l.schedule(r, "1"));
    }

    private JsonArray all(String kind, String projectId) {
        JsonElement list = projectId == null ? null : data.getAsJsonObject(kind).get(projectId);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** The lock whose field has the value, in any project, or null. */
    private JsonObject lock(String field, String value) {
        for (String p : data.getAsJsonObject("locks").keySet()) {
            for (JsonElement e : all("locks", p)) {
                if (value != null && !value.isEmpty() && value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized JsonObject locks(String projectId) {
        if (store.project(projectId) == null) return Http.reply(0, "项目不存在", null);
        return Http.reply(1, "查询成功", all("locks", projectId).deepCopy());
    }

    /**
     * lockOperate on a Hikvision door (by its id: 0 stays open, 1 closes, 2 opens, 3 stays closed) or a fingerprint lock
     * (by its hardware id: 1 one-key opening, 2 opening with the typed password, 3 a new one-time password, in re.dynamicPwd).
     */
    private synchronized JsonObject control(Http.Req r) {
        String op = r.param("lockOperate");
        boolean hik = "HikVisionDoor".equals(r.param("type_uuid"));
        JsonObject l = hik ? lock("fingerprint_lock_id", r.param("fingerprint_lock_id")) : lock("hardware_id", r.param("hardware_id"));
        if (l == null) return Http.reply(0, "门锁不存在", null);
        if (!hik && "2".equals(op) && !l.get("f_l_password").getAsString().equals(r.param("f_l_password"))) {
            return Http.reply(0, "密码错误", null);
        }
        JsonObject re = new JsonObject();
        if (!hik && "3".equals(op)) {
            l.addProperty("dynamic_pwd", String.format("%06d", random.nextInt(1000000)));
            re.add("dynamicPwd", l.get("dynamic_pwd"));
        }
        l.addProperty("lock_operate", op);
        return Http.reply(1, "操作成功", re);
    }

    /** The project's Tuya home id (a string), or code 0 when none is bound yet. */
    private synchronized JsonObject homeId(Http.Req r) {
        JsonElement home = data.getAsJsonObject("homes").get(String.valueOf(r.param("projectId")));
        return home == null ? Http.reply(0, "项目未绑定家庭", new JsonPrimitive("")) : Http.reply(1, "查询成功", home);
    }

    private synchronized JsonObject bindHome(Http.Req r) {
        if (store.project(r.param("projectId")) == null) return Http.reply(0, "项目不存在", new JsonPrimitive(""));
        data.getAsJsonObject("homes").addProperty(r.param("projectId"), r.param("homeId"));
        return Http.reply(1, "绑定成功", new JsonPrimitive(""));
    }

    /** After pairing: the lock given by lockId gets the Tuya device id, or a new lock is made in the room; re {lockId, lockName}. */
    private synchronized JsonObject initLock(Http.Req r) {
        JsonObject p = store.project(r.param("projectId"));
        if (p == null) return Http.reply(0, "项目不存在", null);
        JsonObject l = lock("fingerprint_lock_id", r.param("lockId"));
        if (l == null) {
            l = new JsonObject();
            l.addProperty("fingerprint_lock_id", String.valueOf(nextLockId++));
            l.addProperty("fingerprint_lock_name", r.param("roomName") + "智能锁");
            l.addProperty("type_uuid", TUYA);
            l.addProperty("device_id", 9);
            l.add("master_id", p.get("master_id"));
            l.addProperty("room_id", r.param("roomId"));
            l.addProperty("f_l_state", 0);
            l.addProperty("online", true);
            l.addProperty("create_person_id", r.param("createPersonId"));
            l.addProperty("create_person_name", r.param("createPersonName"));
            if (!data.getAsJsonObject("locks").has(p.get("project_id").getAsString())) {
                data.getAsJsonObject("locks").add(p.get("project_id").getAsString(), new JsonArray());
            }
            all("locks", p.get("project_id").getAsString()).add(l);
        }
        l.addProperty("hardware_id", r.param("deviceId"));
        JsonObject re = new JsonObject();
        re.add("lockId", l.get("fingerprint_lock_id"));
        re.add("lockName", l.get("fingerprint_lock_name"));
        return Http.reply(1, "初始化成功", re);
    }

    private synchronized JsonObject rename(Http.Req r) {
        JsonObject l = lock("fingerprint_lock_id", r.param("LockId"));
        if (l == null) return Http.reply(0, "门锁不存在", null);
        l.addProperty("fingerprint_lock_name", r.param("LockName"));
        return Http.reply(1, "修改成功", null);
    }

    private synchronized JsonObject lockById(Http.Req r) {
        JsonObject l = lock("fingerprint_lock_id", r.param("lockId"));
        return l == null ? Http.reply(0, "门锁不存在", null) : Http.reply(1, "查询成功", l.deepCopy());
    }

    /**
     * A command to a Tuya lock (by its device id): accepted at once; the lock's answer follows as the event (code "200"
     * and, for a password, data), or code "500" when the lock is offline.
     */
    private synchronized JsonObject tuya(Http.Req r, String event) {
        JsonObject l = lock("hardware_id", r.param("deviceId"));
        if (l == null || !TUYA.equals(l.get("type_uuid").getAsString())) return Http.reply(0, "门锁不存在", new JsonPrimitive(""));
        boolean online = l.get("online").getAsBoolean();
        JsonObject e = new JsonObject();
        e.addProperty("event_type", event);
        e.addProperty("deviceId", r.param("deviceId"));
        e.addProperty("code", online ? "200" : "500");
        if (online && event.endsWith("PASSWORD")) {
            l.addProperty("dynamic_pwd", String.format("%06d", random.nextInt(1000000)));
            e.add("data", l.get("dynamic_pwd"));
        } else if (online) {
            l.addProperty("lock_operate", "open");
        }
        String push = Http.GSON.toJson(e);
        CompletableFuture.runAsync(() -> StandIns.socket().broadcast(push), CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS));
        return Http.reply(1, "指令已发送", new JsonPrimitive(""));
    }

    private synchronized JsonObject schedules(String projectId) {
        if (store.project(projectId) == null) return Http.reply(0, "项目不存在", null);
        return Http.reply(1, "查询成功", all("schedules", projectId).deepCopy());
    }

    /** Sets the schedule's time, start date (y-M-d) and repeat; execute_state "0" is on, "1" off. */
    private synchronized JsonObject schedule(Http.Req r, String state) {
        JsonObject s = null;
        for (String p : data.getAsJsonObject("schedules").keySet()) {
            for (JsonElement e : all("schedules", p)) {
                if (e.getAsJsonObject().get("schedule_id").getAsString().equals(r.param("schedule_id"))) s = e.getAsJsonObject();
            }
        }
        if (s == null) return Http.reply(0, "定时不存在", null);
        LocalDate start = LocalDate.parse(r.param("schedule_start_date"), DateTimeFormatter.ofPattern("y-M-d"));
        s.addProperty("start_date", start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        s.addProperty("execution_time", r.param("execution_time"));
        s.addProperty("repeat_type", r.param("repeat_type"));
        s.addProperty("execute_state", state);
        return Http.reply(1, "修改成功", null);
    }
}
