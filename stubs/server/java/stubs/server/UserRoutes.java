// Stand-in endpoints for user administration and the app release: a project's members and roles, adding,
// editing and removing members (at the gateway, or at the cloud for low-level sessions), room and function
// grants (6.0.0), the cloud's employee look-up by phone, its upgrade info and the update package download.
// Roles, extra cloud accounts, the function catalogue, grants and the release come from data/users.json.
// The stand-in gateway serves every project of the data, so its calls without a project id apply to each.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class UserRoutes {
    private static final JsonObject grants = new JsonObject();
    private static JsonObject release;

    private UserRoutes() {
    }

    /** The release the cloud offers (version, file), or null. */
    public static synchronized JsonObject release() {
        return release;
    }

    public static synchronized void release(JsonObject r) {
        release = r;
    }

    /** An employee's grants in a project (room id -> function ids), or null. */
    public static JsonObject grants(String projectId, String employeeId) {
        synchronized (grants) {
            JsonElement g = grants.get(projectId + "/" + employeeId);
            return g == null ? null : g.getAsJsonObject().deepCopy();
        }
    }

    static void register(Http gateway, Http cloud, Store store) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "users.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonArray roles = data.getAsJsonArray("roles");
        JsonArray functions = data.getAsJsonArray("functions");
        for (JsonElement e : data.getAsJsonArray("grants")) {
            JsonObject g = e.getAsJsonObject();
            grants.add(g.get("project_id").getAsString() + "/" + g.get("employee_id").getAsString(), g.get("rooms"));
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            store.register(a.get("login_account").getAsString(), a.get("emp_name").getAsString(),
                    Store.encode(a.get("password").getAsString()));
        }
        JsonObject r0 = data.getAsJsonObject("release");
        release(r0);
        // The cloud serves this short text as the update file, where a real update package would
        // be an installable Android archive, so an app that downloads it gets a file it cannot
        // install.
        byte[] apk = ("stand-in update package " + r0.get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
        cloud.putFile("/apk/" + r0.get("file").getAsString(), apk);

        gateway.on("get_employees", r -> Http.reply(1, "查询成功", members(store, r.seg(0), r.seg(1))));
        gateway.on("getUserRole", r -> Http.reply(1, "查询成功", roles));
        cloud.on("getUserRole", r -> Http.reply(1, "查询成功", roles));
        gateway.on("delEmployee", r -> leave(store, r.seg(0), null));
        cloud.on("delEmployee", r -> leave(store, r.param("emp_uuid"), r.param("project_id")));
        gateway.on("editEmployee", r -> setManager(store, r.seg(2), null, r.seg(3)));
        cloud.on("editEmployee", r -> setManager(store, r.param("emp_uuid"), r.param("project_id"), r.param("is_manager")));
        cloud.on("getEmployeeByTel", r -> {
            JsonObject a = store.account(r.seg(0));
            if (a == null) return Http.reply(0, "该手机号未注册", null);
            JsonObject re = new JsonObject();
            re.add("uuid", a.get("employee_id"));
            re.add("user_id", a.get("employee_id"));
            re.add("emp_uuid", a.get("employee_id"));
            re.add("emp_name", a.get("emp_name"));
            re.add("tel", a.get("login_account"));
            re.add("login_password", a.get("password"));
            re.addProperty("dept_uuid", "");
            re.addProperty("dept_name", "");
            return Http.reply(1, "查询成功", re);
        });
        gateway.on("saveEmployee", r -> {
            synchronized (store) {
                JsonObject a = store.account(r.param("tel"));
                JsonObject p = store.project(r.param("project_id"));
                if (a == null || p == null) return Http.reply(0, "用户或项目不存在", null);
                if (membership(a, r.param("project_id")) != null) return Http.reply(0, "该用户已在项目中", null);
                JsonObject m = new JsonObject();
                m.addProperty("project_id", r.param("project_id"));
                m.addProperty("is_manager", Integer.parseInt(r.param("is_manager")));
                m.addProperty("level", "low");
                a.getAsJsonArray("projects").add(m);
                return Http.reply(1, "保存成功", null);
            }
        });
        gateway.on("listRoomFuncPermission", r -> {
            String emp = r.param("beAuthorizationEmpId");
            JsonObject p = sharedProject(store, emp, r.param("authorizationEmpId"));
            if (p == null) return Http.reply(0, "用户不在该项目中", null);
            JsonObject rooms;
            synchronized (grants) {
                rooms = grants.has(key(p, emp)) ? grants.getAsJsonObject(key(p, emp)).deepCopy() : new JsonObject();
            }
            return Http.reply(1, "查询成功", floors(p, functions, rooms));
        });
        gateway.on("saveRoleEmpFunction", r -> {
            JsonObject after = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonObject("changeAfter");
            JsonObject p = store.project(after.get("project_id").getAsString());
            if (p == null) return Http.reply(0, "项目不存在", null);
            JsonObject rooms = new JsonObject();
            for (JsonElement e : after.getAsJsonArray("roomList")) {
                JsonArray ids = new JsonArray();
                for (JsonElement f : e.getAsJsonObject().getAsJsonArray("functionList")) {
                    ids.add(f.getAsJsonObject().get("function_id"));
                }
                rooms.add(e.getAsJsonObject().get("room_id").getAsString(), ids);
            }
            synchronized (grants) {
                grants.add(key(p, after.get("employee_id").getAsString()), rooms);
            }
            return Http.reply(1, "保存成功", null);
        });
        cloud.on("getApkUpgradeInfo", r -> {
            JsonObject re = new JsonObject();
            synchronized (UserRoutes.class) {
                if (release != null && newer(release.get("version").getAsString(), r.param("version"))) {
                    re.addProperty("version", release.get("version").getAsString());
                    re.addProperty("app_url", "http://www.smarthome.example:8322/apk/" + release.get("file").getAsString());
                }
            }
            return Http.reply(1, "查询成功", re);
        });
    }

    private static String key(JsonObject project, String employeeId) {
        return project.get("project_id").getAsString() + "/" + employeeId;
    }

    private static JsonObject membership(JsonObject account, String projectId) {
        for (JsonElement e : account.getAsJsonArray("projects")) {
            if (e.getAsJsonObject().get("project_id").getAsString().equals(projectId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray members(Store store, String projectId, String except) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject a : store.accounts()) {
                JsonObject m = membership(a, projectId);
                if (m == null || a.get("employee_id").getAsString().equals(except)) continue;
                JsonObject o = new JsonObject();
                o.add("employee_id", a.get("employee_id"));
                o.add("emp_name", a.get("emp_name"));
                o.add("tel", a.get("login_account"));
                o.addProperty("is_manager", m.get("is_manager").getAsString());
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject byId(Store store, String id) {
        for (JsonObject a : store.accounts()) {
            if (a.get("employee_id").getAsString().equals(id)) return a;
        }
        return null;
    }

    /** Removes the employee from the project (every project when it is null). */
    private static JsonObject leave(Store store, String id, String projectId) {
        synchronized (store) {
            JsonObject a = byId(store, id);
            if (a == null) return Http.reply(0, "用户不存在", null);
            JsonArray kept = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("projects")) {
                if (projectId != null && !e.getAsJsonObject().get("project_id").getAsString().equals(projectId)) kept.add(e);
            }
            if (kept.size() == a.getAsJsonArray("projects").size()) return Http.reply(0, "用户不在该项目中", null);
            a.add("projects", kept);
            return Http.reply(1, "删除成功", null);
        }
    }

    private static JsonObject setManager(Store store, String id, String projectId, String isManager) {
        synchronized (store) {
            JsonObject a = byId(store, id);
            if (a == null || isManager == null) return Http.reply(0, "用户不存在", null);
            boolean changed = false;
            for (JsonElement e : a.getAsJsonArray("projects")) {
                if (projectId == null || e.getAsJsonObject().get("project_id").getAsString().equals(projectId)) {
                    e.getAsJsonObject().addProperty("is_manager", Integer.parseInt(isManager));
                    changed = true;
                }
            }
            return changed ? Http.reply(1, "修改成功", null) : Http.reply(0, "用户不在该项目中", null);
        }
    }

    private static JsonObject sharedProject(Store store, String a, String b) {
        synchronized (store) {
            JsonObject x = byId(store, a), y = byId(store, b);
            if (x == null || y == null) return null;
            for (JsonElement e : x.getAsJsonArray("projects")) {
                String id = e.getAsJsonObject().get("project_id").getAsString();
                if (membership(y, id) != null) return store.project(id);
            }
            return null;
        }
    }

    /** The project's floors -> rooms -> functions -> child nodes, isSelected 1 where granted. */
    private static JsonArray floors(JsonObject project, JsonArray functions, JsonObject rooms) {
        JsonArray floors = new JsonArray();
        for (JsonElement fe : project.getAsJsonArray("floorList")) {
            JsonObject f = fe.getAsJsonObject();
            JsonArray details = new JsonArray();
            int floorSelected = 0;
            for (JsonElement re : f.getAsJsonArray("roomList")) {
                String roomId = re.getAsJsonObject().get("room_id").getAsString();
                JsonArray granted = rooms.has(roomId) ? rooms.getAsJsonArray(roomId) : null;
                JsonArray list = new JsonArray();
                for (JsonElement fn : functions) {
                    JsonObject o = node(fn.getAsJsonObject(), roomId, null, granted);
                    if (fn.getAsJsonObject().has("childNode")) {
                        JsonArray children = new JsonArray();
                        for (JsonElement c : fn.getAsJsonObject().getAsJsonArray("childNode")) {
                            children.add(node(c.getAsJsonObject(), roomId, o.get("function_id").getAsString(), granted));
                        }
                        o.add("childNode", children);
                    }
                    list.add(o);
                }
                JsonObject d = new JsonObject();
                d.addProperty("roomId", roomId);
                d.add("roomName", re.getAsJsonObject().get("room_name"));
                d.addProperty("isSelected", granted != null ? 1 : 0);
                d.add("functions", list);
                details.add(d);
                if (granted != null) floorSelected = 1;
            }
            JsonObject o = new JsonObject();
            o.add("floorId", f.get("floor_id"));
            o.add("floorName", f.get("floor_name"));
            o.addProperty("isSelected", floorSelected);
            o.add("details", details);
            floors.add(o);
        }
        return floors;
    }

    private static JsonObject node(JsonObject fn, String roomId, String parentId, JsonArray granted) {
        JsonObject o = new JsonObject();
        o.add("function_id", fn.get("function_id"));
        o.add("function_name", fn.get("function_name"));
        o.addProperty("room_id", roomId);
        o.addProperty("parent_id", parentId);
        o.addProperty("isSelected", granted != null && granted.contains(fn.get("function_id")) ? 1 : 0);
        return o;
    }

    /** Whether version a is newer than b (dotted numbers). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
