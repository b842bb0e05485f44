// Stand-in gateway endpoints for the face-recognition lists and the personal centre (jobs 46-47): the face
// pictures (one per face and direction; user_face_type 3 = white list, 4 = black list, the older API names them
// WHITE_LIST and BLACK_LIST), kept with their uploaded bytes and served back under /SmartHome/<imgUrl>.
// Every change pushes refreshUserRegisterInfo. Seeded from stubs/server/data/faces.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class FaceRoutes {
    private static final String FRONT = "front_face";
    private static final String[][] OLD_TYPES = {{"3", "WHITE_LIST"}, {"4", "BLACK_LIST"}};

    private final Http http;
    private final List<JsonObject> pictures = new ArrayList<>();
    private int nextId = 3001;
    private int upload;

    private FaceRoutes(Http http) {
        this.http = http;
    }

    static void register(Http http, Store store) throws IOException {
        FaceRoutes f = new FaceRoutes(http);
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "faces.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        BufferedImage seed = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(seed, "jpg", jpeg);
        for (JsonElement e : data.getAsJsonArray("pictures")) f.put(e.getAsJsonObject(), jpeg.toByteArray());
        String u = "UserFaceInfo/";
        http.on(u + "getAllUserFace", r -> store.project(r.seg(0)) == null ? Http.reply(0, "项目不存在", null) : f.oldList());
        http.on(u + "getUserFaceInfo", r -> f.oldFace(r.seg(0)));
        http.on(u + "faceAdd", r -> f.oldAdd(r, r.param("face_id")));
        http.on(u + "peoplesFaceAdd", r -> f.oldAdd(r, null));
        http.on(u + "updateImg", f::oldUpdate);
        http.on(u + "deleteImg", r -> f.delete(r.param("face_id")));
        http.on(u + "addFace", f::addFace);
        http.on(u + "getFaceInfoList", r -> Http.reply(1, "查询成功", f.of(r.param("face_id"), r.param("face_direction"))));
        http.on(u + "getAllFaceList", r -> f.groups());
        http.on(u + "editUserInfo", r -> f.rename(r.param("face_id"), r.param("name")));
    }

    private synchronized void put(JsonObject picture, byte[] jpeg) {
        String url = "upload/face/" + picture.get("face_id").getAsString() + "_"
                + picture.get("face_direction").getAsString() + "_" + (upload++) + ".jpg";
        picture.addProperty("imgUrl", url);
        http.putFile("/SmartHome/" + url, jpeg);
        for (Iterator<JsonObject> i = pictures.iterator(); i.hasNext(); ) {
            JsonObject p = i.next();
            if (same(p, picture.get("face_id").getAsString()) && p.get("face_direction").equals(picture.get("face_direction"))) {
                http.putFile("/SmartHome/" + p.get("imgUrl").getAsString(), null);
                i.remove();
            }
        }
        pictures.add(picture);
    }

    private static boolean same(JsonObject picture, String faceId) {
        return picture.get("face_id").getAsString().equals(faceId);
    }

    /** The face's pictures, of one direction unless all_face. */
    private synchronized JsonArray of(String faceId, String direction) {
        JsonArray list = new JsonArray();
        for (JsonObject p : pictures) {
            if (same(p, faceId) && ("all_face".equals(direction) || p.get("face_direction").getAsString().equals(direction))) list.add(p.deepCopy());
        }
        return list;
    }

    /** The pictures grouped by face, in the order the faces were first added. */
    private synchronized JsonObject groups() {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject p : pictures) groups.computeIfAbsent(p.get("face_id").getAsString(), k -> of(k, "all_face"));
        JsonArray re = new JsonArray();
        for (JsonArray g : groups.values()) re.add(g);
        return Http.reply(1, "查询成功", re);
    }

    private static void changed() {
        JsonObject event = new JsonObject();
        event.addProperty("event_type", "refreshUserRegisterInfo");
        StandIns.socket().broadcast(Http.GSON.toJson(event));
    }

    private JsonObject picture(String faceId, String name, String type, String direction) {
        JsonObject p = new JsonObject();
        p.addProperty("face_id", faceId);
        p.addProperty("name", name);
        p.addProperty("user_face_type", type);
        p.addProperty("face_direction", direction);
        p.addProperty("isRegister", "1");
        return p;
    }

    /** addFace: stores the picture of one direction; an empty face_id starts a new face (its id comes back in re). */
    private JsonObject addFace(Http.Req r) {
        byte[] file = r.files.get("file");
        if (file == null || r.param("face_direction") == null) return Http.reply(0, "图片不能为空", null);
        String id = r.param("face_id");
        JsonObject picture;
        synchronized (this) {
            if (id == null || id.isEmpty()) id = String.valueOf(nextId++);
            JsonArray known = of(id, "all_face");
            String name = known.size() > 0 ? known.get(0).getAsJsonObject().get("name").getAsString() : "";
            picture = picture(id, name, r.param("user_face_type"), r.param("face_direction"));
            put(picture, file);
        }
        changed();
        return Http.reply(1, "上传成功", picture.deepCopy());
    }

    private JsonObject rename(String faceId, String name) {
        synchronized (this) {
            JsonArray known = of(faceId, "all_face");
            if (known.size() == 0) return Http.reply(0, "人脸不存在", null);
            for (JsonObject p : pictures) if (same(p, faceId)) p.addProperty("name", name);
        }
        changed();
        return Http.reply(1, "修改成功", null);
    }

    private JsonObject delete(String faceId) {
        synchronized (this) {
            if (of(faceId, "all_face").size() == 0) return Http.reply(0, "人脸不存在", null);
            for (Iterator<JsonObject> i = pictures.iterator(); i.hasNext(); ) {
                JsonObject p = i.next();
                if (same(p, faceId)) {
                    http.putFile("/SmartHome/" + p.get("imgUrl").getAsString(), null);
                    i.remove();
                }
            }
        }
        changed();
        return Http.reply(1, "删除成功", null);
    }

    private static String type(String type, int from) {
        for (String[] t : OLD_TYPES) if (t[from].equals(type)) return t[1 - from];
        return type;
    }

    /** The older API's record of a face: its front picture (else its first), the type under its old name. */
    private synchronized JsonObject oldRecord(String faceId) {
        JsonArray known = of(faceId, "all_face");
        if (known.size() == 0) return null;
        JsonObject face = known.get(0).getAsJsonObject();
        for (JsonElement e : known) if (FRONT.equals(e.getAsJsonObject().get("face_direction").getAsString())) face = e.getAsJsonObject();
        face.addProperty("user_face_type", type(face.get("user_face_type").getAsString(), 0));
        face.remove("face_direction");
        return face;
    }

    private synchronized JsonObject oldList() {
        JsonArray re = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonObject p : pictures) {
            String id = p.get("face_id").getAsString();
            if (!ids.contains(id)) {
                ids.add(id);
                re.add(oldRecord(id));
            }
        }
        return Http.reply(1, "查询成功", re);
    }

    private JsonObject oldFace(String faceId) {
        JsonObject face = oldRecord(faceId);
        return Http.reply(1, "查询成功", face == null ? JsonNull.INSTANCE : face);
    }

    /** faceAdd (one's own face, face_id = employee) and peoplesFaceAdd (a new face): the picture and name. */
    private JsonObject oldAdd(Http.Req r, String faceId) {
        byte[] file = r.files.get("file");
        if (file == null) return Http.reply(0, "图片不能为空", null);
        String type = r.param("user_face_type");
        synchronized (this) {
            String id = faceId != null ? faceId : String.valueOf(nextId++);
            put(picture(id, r.param("name"), type == null ? "0" : type(type, 1), FRONT), file);
            for (JsonObject p : pictures) if (same(p, id)) p.addProperty("name", r.param("name"));
        }
        changed();
        return Http.reply(1, "上传成功", null);
    }

    /** updateImg: the name, and the front picture when a file comes with it. */
    private JsonObject oldUpdate(Http.Req r) {
        String id = r.param("face_id");
        byte[] file = r.files.get("file");
        synchronized (this) {
            JsonObject face = oldRecord(id);
            if (face == null) return Http.reply(0, "人脸不存在", null);
            if (file != null) put(picture(id, r.param("name"), type(face.get("user_face_type").getAsString(), 1), FRONT), file);
        }
        return rename(id, r.param("name"));
    }
}
