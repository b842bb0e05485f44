// Stand-in for the cloud account server (sign-in service) on 127.0.0.1:8322: check, register and sign in
// accounts, verification codes, project lists and the projects' outer addresses.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;

final class Cloud {
    private Cloud() {
    }

    static Http start(Store store, String host, int port) throws IOException {
        Http http = new Http(host, port);
        // code 1 means the number is not registered yet (LoginActivity then offers to register).
        http.on("LoginApp/checkTel", r -> store.account(r.param("login_account")) == null
                ? Http.reply(1, "账号未注册", null) : Http.reply(0, "账号已注册", null));
        http.on("getIdentifyCode", r -> {
            JsonObject re = new JsonObject();
            re.addProperty("identifyCode", store.newIdentifyCode(r.seg(0)));
            return Http.reply(1, "验证码已发送", re);
        });
        http.on("LoginApp/phoneRegisterAccount", r -> {
            String tel = r.param("login_account");
            if (tel == null || tel.trim().isEmpty()) return Http.reply(0, "手机号不能为空", null);
            if (store.account(tel) != null) return Http.reply(0, "该手机号已注册", null);
            store.register(tel, r.param("emp_name"), r.param("login_password"));
            return Http.reply(1, "注册成功", null);
        });
        http.on("LoginApp/remoteLogin", r -> {
            JsonObject a = store.signIn(r.param("login_account"), r.param("login_password"));
            return a == null ? Http.reply(-1, "账号或密码错误", null)
                    : Http.reply(1, "登录成功", store.loginRe(a, Store.newToken()));
        });
        http.on("LoginApp/getProjectList", r -> {
            JsonObject a = store.signIn(r.param("login_account"), r.param("login_password"));
            return a == null ? Http.reply(-1, "账号或密码错误", null) : Http.reply(1, "查询成功", store.loginRe(a, null));
        });
        http.on("forgetPwd", r -> {
            JsonObject a = store.account(r.param("tel"));
            if (a == null) return Http.reply(0, "账号不存在", null);
            store.setPassword(a, r.param("login_password"));
            return Http.reply(1, "密码修改成功", null);
        });
        http.on("LoginApp/getOuterNetIp", r -> {
            JsonObject p = store.project(r.seg(0));
            if (p == null) return Http.reply(0, "项目不存在", null);
            JsonObject re = new JsonObject();
            re.add("outer_net_ip", p.get("outer_net_ip"));
            re.add("project_port", p.get("project_port"));
            return Http.reply(1, "查询成功", re);
        });
        http.on("checkSameSegment", r -> checkSameSegment(store, r));
        AvRoutes.registerCloud(http, store);
        return http;
    }

    /** code 1 when the caller shares the gateway's network and the project (or "null") is known. */
    static JsonObject checkSameSegment(Store store, Http.Req r) {
        String id = r.seg(0);
        boolean known = id == null || "null".equals(id) || store.project(id) != null;
        return known && Store.sameSegment(r.caller) ? Http.reply(1, "同一网段", null) : Http.reply(0, "不在同一网段", null);
    }
}
