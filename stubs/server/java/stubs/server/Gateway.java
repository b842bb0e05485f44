// Stand-in for the home gateway's REST API on 127.0.0.1:8081 (/SmartHome/AppRest/...): one route a line;
// [S2] signature suffixes after the path are ignored.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;

final class Gateway {
    private Gateway() {
    }

    static Http start(Store store, String host, int port) throws IOException {
        Http http = new Http(host, port);
        http.on("checkSameSegment", r -> Cloud.checkSameSegment(store, r));
        http.on("LoginApp/login", r -> {
            JsonObject a = store.signIn(r.param("login_account"), r.param("login_password"));
            return a == null ? Http.reply(-1, "账号或密码错误", null)
                    : Http.reply(1, "登录成功", store.loginRe(a, Store.newToken()));
        });
        // Project-validity (expiry) check: always answers that the project is no longer valid.
        http.on("check_master_invalid", r -> {
            JsonObject re = new JsonObject();
            re.addProperty("is_invalid", "0");
            return Http.reply(0, "项目已失效", re);
        });
        http.on("LoginApp/getHostProgramVersion", r -> {
            JsonObject p = store.project(r.seg(0));
            if (p == null) return Http.reply(0, "项目不存在", null);
            JsonObject re = new JsonObject();
            re.add("version", p.get("version"));
            return Http.reply(1, "查询成功", re);
        });
        http.on("getRoomList", r -> rooms(store, r.param("project_id")));
        http.on("getRoomByMasterId", r -> rooms(store, r.seg(0)));
        http.on("updatePwd", r -> {
            JsonObject a = store.signIn(r.param("tel"), r.param("old_password"));
            if (a == null) return Http.reply(0, "旧密码错误", null);
            store.setPassword(a, r.param("new_password"));
            return Http.reply(1, "密码修改成功", null);
        });
        HomeRoutes.register(http, store);
        ClimateRoutes.register(http, store);
        CameraRoutes.register(http, store);
        DeviceRoutes.register(http, store);
        FaceRoutes.register(http, store);
        LockRoutes.register(http, store);
        AvRoutes.register(http, store);
        SceneRoutes.register(http, store);
        MusicRoutes.register(http, store, host, port);
        return http;
    }

    private static JsonObject rooms(Store store, String projectId) {
        JsonObject p = store.project(projectId);
        return p == null ? Http.reply(0, "项目不存在", null) : Http.reply(1, "查询成功", store.rooms(p));
    }
}
