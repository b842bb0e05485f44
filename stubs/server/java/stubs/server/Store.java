// Stand-in data for the cloud account server and the home gateway: accounts and projects, seeded from
// stubs/server/data/*.json and kept in memory (both hosts share the accounts, as the gateway syncs them).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class Store {
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> projects = new LinkedHashMap<>();
    private final Map<String, Integer> identifyCodes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextEmployeeId;

    Store(Path dir) throws IOException {
        for (JsonElement e : read(dir.resolve("projects.json")).getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            projects.put(p.get("project_id").getAsString(), p);
        }
        for (JsonElement e : read(dir.resolve("accounts.json")).getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("password", encode(a.get("password").getAsString()));
            accounts.put(a.get("login_account").getAsString(), a);
            nextEmployeeId = Math.max(nextEmployeeId, a.get("employee_id").getAsInt() + 1);
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The password as the app sends it: Base64 of the raw MD5 of the plain text. */
    public static String encode(String plain) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JsonObject account(String tel) {
        return tel == null ? null : accounts.get(tel.trim());
    }

    /** The account when the encoded password matches, else null. */
    public synchronized JsonObject signIn(String tel, String encodedPassword) {
        JsonObject a = account(tel);
        return a != null && encodedPassword != null
                && a.get("password").getAsString().equals(encodedPassword.trim()) ? a : null;
    }

    public synchronized void setPassword(JsonObject account, String encodedPassword) {
        account.addProperty("password", encodedPassword.trim());
    }

    public synchronized JsonObject register(String tel, String name, String encodedPassword) {
        JsonObject a = new JsonObject();
        a.addProperty("employee_id", String.valueOf(nextEmployeeId++));
        a.addProperty("emp_name", name);
        a.addProperty("login_account", tel.trim());
        a.addProperty("password", encodedPassword.trim());
        a.add("projects", new JsonArray());
        accounts.put(tel.trim(), a);
        return a;
    }

    /** Every account (members of a project carry it in their "projects"). */
    public synchronized List<JsonObject> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized int newIdentifyCode(String tel) {
        int code = 100000 + random.nextInt(900000);
        identifyCodes.put(tel, code);
        return code;
    }

    public synchronized Integer identifyCode(String tel) {
        return identifyCodes.get(tel);
    }

    public synchronized JsonObject project(String id) {
        return id == null ? null : projects.get(id);
    }

    public synchronized List<JsonObject> projects() {
        return new ArrayList<>(projects.values());
    }

    /** The project that holds the room, or null. */
    public synchronized JsonObject projectOfRoom(String roomId) {
        for (JsonObject p : projects.values()) {
            for (JsonElement f : p.getAsJsonArray("floorList")) {
                for (JsonElement r : f.getAsJsonObject().getAsJsonArray("roomList")) {
                    if (r.getAsJsonObject().get("room_id").getAsString().equals(roomId)) return p;
                }
            }
        }
        return null;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** re of a login: token (when given), the employee and the projects the account belongs to. */
    public synchronized JsonObject loginRe(JsonObject account, String token) {
        JsonObject re = new JsonObject();
        if (token != null) re.addProperty("token", token);
        re.addProperty("employeeId", account.get("employee_id").getAsString());
        re.addProperty("employeeName", account.get("emp_name").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("projects")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject p = projects.get(m.get("project_id").getAsString());
            if (p == null) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"project_id", "project_name", "inner_net_ip", "outer_net_ip",
                    "project_port", "socket_port", "video_ip", "video_port"}) {
                item.add(k, p.get(k));
            }
            item.add("level", m.get("level"));
            item.add("is_manager", m.get("is_manager"));
            list.add(item);
        }
        re.add("projectList", list);
        return re;
    }

    /** The project's floors and rooms as getRoomList/getRoomByMasterId return them. */
    public synchronized JsonObject rooms(JsonObject project) {
        JsonArray floors = project.getAsJsonArray("floorList").deepCopy();
        for (JsonElement f : floors) {
            for (JsonElement r : f.getAsJsonObject().getAsJsonArray("roomList")) {
                r.getAsJsonObject().add("project_id", project.get("project_id"));
            }
        }
        JsonObject re = new JsonObject();
        re.addProperty("isFloor", floors.size() > 1);
        re.add("floorList", floors);
        return re;
    }

    /** Whether the caller sits on the gateway's network (this machine or the LAN). */
    public static boolean sameSegment(InetAddress caller) {
        return caller.isLoopbackAddress() || caller.isSiteLocalAddress();
    }
}
