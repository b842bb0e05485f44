// Stand-in for the gateway's camera, alarm, image, recorded-video and operation-log endpoints
// (VideoMonitor/..., getAlarmList, getImageList, getOperationRecord), seeded from data/cameras.json; the alarm
// pictures, image records and recorded videos its lists name are served as plain placeholders (data/placeholder.*).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class CameraRoutes {
    private static JsonObject data;

    private CameraRoutes() {
    }

    static void register(Http http, Store store) throws IOException {
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "cameras.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data = d;
        // The pictures and clips the lists name, as plain placeholders.
        for (JsonElement a : d.getAsJsonObject("alarmImages").asMap().values()) {
            http.putPlaceholder("/SmartHome/" + a.getAsJsonObject().get("url").getAsString());
        }
        for (JsonElement list : d.getAsJsonObject("images").asMap().values()) {
            for (JsonElement i : list.getAsJsonArray()) http.putPlaceholder("/SmartHome/" + i.getAsJsonObject().get("image_url").getAsString());
        }
        for (JsonElement list : d.getAsJsonObject("videos").asMap().values()) {
            for (JsonElement v : list.getAsJsonArray()) http.putPlaceholder(URI.create(v.getAsJsonObject().get("video_url").getAsString()).getPath());
        }
        http.on("VideoMonitor/getMonitorsByEmpId", r -> list(store, d, "monitors", r.param("project_id")));
        http.on("VideoMonitor/getMonitorByProjectId", r -> list(store, d, "monitors", r.seg(0)));
        http.on("getAlarmList", r -> page(store, d, "alarms", r.seg(2), r));
        http.on("getImageList", r -> page(store, d, "images", r.seg(2), r));
        http.on("getOperationRecord", r -> page(store, d, "operations", r.seg(2) + "/" + r.seg(3), r));
        http.on("VideoMonitor/getAlarmImageUrl", r -> {
            synchronized (d) {
                JsonElement img = d.getAsJsonObject("alarmImages").get(r.seg(0));
                return img == null ? Http.reply(0, "报警图片不存在", null) : Http.reply(1, "查询成功", img);
            }
        });
        http.on("VideoMonitor/getVideoTypeList", r -> list(store, d, "videoTypes", r.seg(0)));
        http.on("VideoMonitor/getVideoList", r -> {
            synchronized (d) {
                JsonArray v = d.getAsJsonObject("videos").getAsJsonArray(r.seg(0));
                return Http.reply(1, "查询成功", v == null ? new JsonArray() : v.deepCopy());
            }
        });
        http.on("VideoMonitor/updateRecordVideo", r -> {
            synchronized (d) {
                JsonObject v = video(r.seg(1));
                if (v == null) return Http.reply(0, "视频不存在", null);
                v.addProperty("video_name", r.seg(0));
                return Http.reply(1, "修改成功", null);
            }
        });
        http.on("VideoMonitor/deleteVideo", r -> {
            synchronized (d) {
                for (JsonElement type : d.getAsJsonObject("videos").asMap().values()) {
                    if (type.getAsJsonArray().remove(video(r.seg(0)))) return Http.reply(1, "删除成功", null);
                }
                return Http.reply(0, "视频不存在", null);
            }
        });
    }

    /** The recorded video with this uuid, or null. */
    public static JsonObject video(String uuid) {
        synchronized (data) {
            for (JsonElement type : data.getAsJsonObject("videos").asMap().values()) {
                for (JsonElement v : type.getAsJsonArray()) {
                    if (v.getAsJsonObject().get("video_uuid").getAsString().equals(uuid)) return v.getAsJsonObject();
                }
            }
            return null;
        }
    }

    private static JsonObject list(Store store, JsonObject d, String what, String projectId) {
        if (store.project(projectId) == null) return Http.reply(0, "项目不存在", null);
        synchronized (d) {
            JsonArray a = d.getAsJsonObject(what).getAsJsonArray(projectId);
            return Http.reply(1, "查询成功", a == null ? new JsonArray() : a.deepCopy());
        }
    }

    /** One page of the rows under key: path segments 0 and 1 are the page size and the page (from 1). */
    private static JsonObject page(Store store, JsonObject d, String what, String key, Http.Req r) {
        if (store.project(key.split("/")[0]) == null) return Http.reply(0, "项目不存在", null);
        int size = Integer.parseInt(r.seg(0));
        int from = (Integer.parseInt(r.seg(1)) - 1) * size;
        JsonArray out = new JsonArray();
        synchronized (d) {
            JsonArray a = d.getAsJsonObject(what).getAsJsonArray(key);
            for (int i = Math.max(from, 0); a != null && i < a.size() && i < from + size; i++) out.add(a.get(i).deepCopy());
        }
        return Http.reply(1, "查询成功", out);
    }
}
