// Stand-in for the gateway's music host (jobs 28-34): a room's audio outputs and inputs (getAudioList), the rooms
// with music (getMusicRoomList, getShareRoomList; each room's state follows as a channel.info push), shareMusic,
// and the asynchronous Audio/operateDevice and Audio/getCurrentMusicInfo commands (player, party, playlists), whose
// lists and states come back as WebSocket push_music messages. Lists go to the employee who asked; player changes
// go to every client. Music data (rooms' devices, songs, the cloud node tree with its pictures, served as plain
// placeholders, the local folder tree) from stubs/server/data/music.json;
// each room's player state is kept in the project under "music" (room id -> channel, input, output, song, album,
// state, volume, playMode, playTime, party), the playlists under "playlists" (id, name, songs).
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

final class MusicRoutes {
    /** Player states: 0 stopped, 3 playing, 4 paused. */
    private static final int PLAYING = 3;
    private static final int PAUSED = 4;

    private final Store store;
    private final JsonObject data;
    private final String base;

    private MusicRoutes(Store store, JsonObject data, String base) {
        this.store = store;
        this.data = data;
        this.base = base;
    }

    static void register(Http http, Store store, String host, int port) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standins.data", "stubs/server/data"), "music.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        MusicRoutes m = new MusicRoutes(store, data, "http://" + host + ":" + port);
        for (String roomId : data.getAsJsonObject("rooms").keySet()) {
            if (store.projectOfRoom(roomId) != null) m.room(roomId);
        }
        servePictures(http, data.getAsJsonObject("cloud"));
        http.on("Audio/getAudioList", r -> m.audioList(r.seg(0), r.seg(1)));
        http.on("Audio/operateDevice", m::operate);
        http.on("Audio/getCurrentMusicInfo", m::control);
        http.on("Audio/getMusicRoomList", r -> m.reportRooms(r.param("project_id"), r.param("room_id"), r.param("employee_id")));
        http.on("Audio/getShareRoomList", r -> m.reportRooms(r.seg(0), r.seg(1), null));
        http.on("Audio/shareMusic", m::share);
    }

    private JsonObject audioList(String projectId, String roomId) {
        JsonObject p = store.project(projectId);
        if (p == null || p != store.projectOfRoom(roomId)) return Http.reply(0, "房间不存在", null);
        JsonObject re = new JsonObject();
        JsonArray outputs = new JsonArray();
        JsonArray inputs = new JsonArray();
        JsonObject devices = devices(roomId);
        if (devices != null) {
            for (JsonElement e : devices.getAsJsonArray("outputs")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("room_id", roomId);
                o.add("project_id", p.get("project_id"));
                outputs.add(o);
            }
            inputs = devices.getAsJsonArray("inputs").deepCopy();
        }
        re.add("audioDeviceOutputs", outputs);
        re.add("audioDeviceInputs", inputs);
        return Http.reply(1, "查询成功", re);
    }

    /** Audio/operateDevice: the music host's commands for a source (input) and output. */
    private JsonObject operate(Http.Req r) throws Exception {
        String command = r.param("operation_command");
        String roomId = r.param("room_id") != null ? r.param("room_id") : roomOf(r.param("a_device_output_id"), r.param("a_device_input_id"));
        JsonObject input = input(roomId, r.param("a_device_input_id"));
        if (roomId == null || store.projectOfRoom(roomId) == null) return Http.reply(0, "房间不存在", null);
        if ("power_on".equals(command)) {
            if (input == null || output(roomId, r.param("a_device_output_id")) == null) return Http.reply(0, "音源或输出设备不存在", null);
            synchronized (store) {
                JsonObject s = room(roomId);
                s.addProperty("channel", 1);
                s.add("input", input.get("v_audio_input_id"));
                s.addProperty("output", r.param("a_device_output_id"));
            }
            push(null, roomId, "ack", "channel.open", null);
            return Http.reply(1, "操作成功", null);
        }
        if ("read_music_list".equals(command) || "search_music".equals(command)) {
            JsonObject tree = tree(input);
            if (tree == null) return Http.reply(0, "该音源没有曲库", null);
            boolean local = tree == data.get("local");
            JsonArray all;
            JsonObject arg = new JsonObject();
            String ack;
            if ("search_music".equals(command)) {
                all = new JsonArray();
                search(tree, r.param("key"), all, new LinkedHashMap<>());
                ack = "list.search";
            } else {
                int id = r.param("id") == null ? 0 : Integer.parseInt(r.param("id"));
                JsonObject node = node(tree, id);
                if (node == null) return Http.reply(0, "列表不存在", null);
                all = children(node, local);
                arg.addProperty("id", id);
                ack = local ? "list.dirNodeList" : "list.nodeList";
            }
            arg.add("source", data.get(local ? "localSource" : "cloudSource"));
            page(r, all, arg);
            push(r.param("employee_id"), roomId, "ack", ack, arg);
            return Http.reply(1, "操作成功", null);
        }
        if ("play_music".equals(command)) {
            int id = Integer.parseInt(r.param("id"));
            if (song(id) == null) return Http.reply(0, "歌曲不存在", null);
            JsonObject info;
            synchronized (store) {
                JsonObject s = room(roomId);
                s.addProperty("channel", 1);
                if (input != null) s.add("input", input.get("v_audio_input_id"));
                if (r.param("a_device_output_id") != null) s.addProperty("output", r.param("a_device_output_id"));
                s.addProperty("song", id);
                s.addProperty("album", r.param("albumId"));
                s.addProperty("state", PLAYING);
                s.addProperty("playTime", 0);
                info = info(s);
            }
            push(null, roomId, "notify", "player.info", info);
            return Http.reply(1, "操作成功", null);
        }
        if ("set_party".equals(command)) return party(roomId, Integer.parseInt(r.param("action")), r.param("room_ids"));
        if ("get_party_info".equals(command)) {
            JsonObject arg = new JsonObject();
            synchronized (store) {
                arg.add("state", room(roomId).get("party"));
            }
            push(r.param("employee_id"), roomId, "ack", "party.info", arg);
            return Http.reply(1, "操作成功", null);
        }
        if (command.endsWith("_list") || command.endsWith("_list_node") || "get_album_nodes".equals(command)) {
            return playlist(r, roomId, command);
        }
        return Http.reply(0, "不支持的指令", null);
    }

    /** The project's rooms that have music (room_id, room_name), as both room-list paths return them. */
    private JsonObject musicRooms(String projectId, String roomId) {
        JsonObject p = store.project(projectId);
        if (p == null || p != store.projectOfRoom(roomId)) return Http.reply(0, "房间不存在", null);
        JsonArray re = new JsonArray();
        for (JsonElement f : p.getAsJsonArray("floorList")) {
            for (JsonElement e : f.getAsJsonObject().getAsJsonArray("roomList")) {
                if (devices(e.getAsJsonObject().get("room_id").getAsString()) != null) re.add(e);
            }
        }
        return Http.reply(1, "查询成功", re);
    }

    /**
     * The music rooms, as a gateway reports them: each room's state at that moment (channel, party, player) follows as a
     * channel.info ack to the employee who asked (to every client when the path names none), after the list. Each state
     * is pushed while the store is held, so no change made meanwhile is pushed before the older state.
     */
    private JsonObject reportRooms(String projectId, String roomId, String employeeId) {
        JsonObject rooms = musicRooms(projectId, roomId);
        if (rooms.get("code").getAsInt() != 1) return rooms;
        CompletableFuture.runAsync(() -> {
            for (JsonElement e : rooms.getAsJsonArray("re")) {
                String id = e.getAsJsonObject().get("room_id").getAsString();
                JsonObject channel = new JsonObject();
                synchronized (store) {
                    JsonObject s = room(id);
                    JsonObject party = new JsonObject();
                    party.add("state", s.get("party"));
                    channel.add("state", s.get("channel"));
                    channel.add("partyInfo", party);
                    channel.add("playerInfo", info(s));
                    push(employeeId, id, "ack", "channel.info", channel);
                }
            }
        }, CompletableFuture.delayedExecutor(500, TimeUnit.MILLISECONDS));
        return rooms;
    }

    /** Audio/shareMusic: the room (room_id) plays the song (id) from the list the sharing room (c_room_id) plays. */
    private JsonObject share(Http.Req r) {
        String roomId = r.param("room_id");
        JsonObject p = store.projectOfRoom(roomId);
        if (p == null || p != store.projectOfRoom(r.param("c_room_id")) || devices(roomId) == null) return Http.reply(0, "房间不存在", null);
        int id = Integer.parseInt(r.param("id"));
        if (song(id) == null) return Http.reply(0, "歌曲不存在", null);
        JsonObject info;
        synchronized (store) {
            JsonObject from = room(r.param("c_room_id")), s = room(roomId);
            s.addProperty("channel", 1);
            s.addProperty("song", id);
            s.add("album", from.has("album") ? from.get("album") : new JsonPrimitive(r.param("albumId")));
            s.addProperty("state", PLAYING);
            s.addProperty("playTime", 0);
            info = info(s);
        }
        push(null, roomId, "notify", "player.info", info);
        return Http.reply(1, "分享成功", null);
    }

    /**
     * set_party: 3 creates the party of room_ids, 2 dissolves it, 1 adds and 0 takes out the rooms of room_ids.
     * Each music room's party state (0 none, 1 not in the party, 2 in it) changes and is pushed as party.info.
     */
    private JsonObject party(String roomId, int action, String roomIds) {
        JsonObject p = store.projectOfRoom(roomId);
        List<String> ids = new ArrayList<>();
        for (String id : (roomIds == null ? "" : roomIds).split(",")) if (!id.isEmpty()) ids.add(id);
        Map<String, Integer> states = new LinkedHashMap<>();
        synchronized (store) {
            List<String> members = new ArrayList<>();
            for (JsonElement e : musicRooms(p.get("project_id").getAsString(), roomId).getAsJsonArray("re")) {
                String id = e.getAsJsonObject().get("room_id").getAsString();
                states.put(id, 0);
                if (room(id).get("party").getAsInt() == 2) members.add(id);
            }
            if (action == 1 && members.isEmpty()) return Http.reply(0, "没有派对", null);
            if (action == 3 || action == 2) members.clear();
            if (action == 0) members.removeAll(ids);
            if (action == 3 || action == 1) {
                for (String id : ids) if (states.containsKey(id) && !members.contains(id)) members.add(id);
            }
            for (String id : states.keySet()) {
                states.put(id, members.contains(id) ? 2 : members.isEmpty() ? 0 : 1);
                room(id).addProperty("party", states.get(id));
            }
        }
        for (Map.Entry<String, Integer> e : states.entrySet()) {
            JsonObject arg = new JsonObject();
            arg.addProperty("state", e.getValue());
            push(null, e.getKey(), "notify", "party.info", arg);
        }
        return Http.reply(1, "操作成功", null);
    }

    /** My playlists (kept in the project under "playlists": id, name, songs); replies come back as acks to the asker. */
    private JsonObject playlist(Http.Req r, String roomId, String command) {
        String employeeId = r.param("employee_id");
        JsonObject arg = new JsonObject();
        String ack = null;
        synchronized (store) {
            JsonObject p = store.projectOfRoom(roomId);
            if (!p.has("playlists")) p.add("playlists", data.getAsJsonArray("playlists").deepCopy());
            JsonArray lists = p.getAsJsonArray("playlists");
            JsonObject list = null;
            for (JsonElement e : lists) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("albumId"))) list = e.getAsJsonObject();
            }
            if ("create_list".equals(command)) {
                int id = 9000;
                for (JsonElement e : lists) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                list = new JsonObject();
                list.addProperty("id", id + 1);
                list.addProperty("name", r.param("name"));
                list.add("songs", new JsonArray());
                lists.add(list);
                return Http.reply(1, "创建成功", null);
            }
            if ("get_play_list".equals(command)) {
                JsonArray all = new JsonArray();
                for (JsonElement e : lists) {
                    JsonObject l = e.getAsJsonObject(), item = new JsonObject();
                    JsonArray songs = l.getAsJsonArray("songs");
                    item.add("id", l.get("id"));
                    item.add("name", l.get("name"));
                    item.addProperty("url", songs.size() == 0 ? "" : cover(songs.get(0).getAsInt()));
                    item.addProperty("size", songs.size());
                    all.add(item);
                }
                ack = "list.albumList";
                page(r, all, arg);
            } else if (list == null) {
                return Http.reply(0, "歌单不存在", null);
            } else if ("remove_list".equals(command)) {
                lists.remove(list);
                return Http.reply(1, "删除成功", null);
            } else if ("rename_list".equals(command)) {
                list.addProperty("name", r.param("name"));
                return Http.reply(1, "编辑成功", null);
            } else if ("get_album_nodes".equals(command)) {
                JsonArray all = new JsonArray();
                for (JsonElement e : list.getAsJsonArray("songs")) {
                    JsonObject item = songItem(e.getAsInt());
                    item.addProperty("artworkUrl", cover(e.getAsInt()));
                    all.add(item);
                }
                ack = "list.albumNodeList";
                arg.addProperty("source", 12);
                page(r, all, arg);
            } else {
                JsonPrimitive id = new JsonPrimitive(Integer.parseInt(r.param("id")));
                if (song(id.getAsInt()) == null) return Http.reply(0, "歌曲不存在", null);
                JsonArray songs = list.getAsJsonArray("songs");
                if ("add_list_node".equals(command)) {
                    if (!songs.contains(id)) songs.add(id);
                    ack = "list.addListNode";
                } else if ("del_list_node".equals(command)) {
                    songs.remove(id);
                    ack = "list.delListNode";
                } else {
                    return Http.reply(0, "不支持的指令", null);
                }
            }
        }
        push(employeeId, roomId, "ack", ack, arg);
        return Http.reply(1, "操作成功", null);
    }

    private static void page(Http.Req r, JsonArray all, JsonObject arg) {
        int begin = r.param("begin") == null ? 0 : Integer.parseInt(r.param("begin"));
        int size = r.param("size") == null ? all.size() : Integer.parseInt(r.param("size"));
        JsonArray page = new JsonArray();
        for (int i = begin; i < Math.min(all.size(), begin + size); i++) page.add(all.get(i));
        arg.addProperty("total", all.size());
        arg.add("nodeList", page);
    }

    /** A song's cover: its cloud album's picture, or none. */
    private String cover(int id) {
        JsonObject song = song(id);
        String pic = song.has("url") ? null : picOf(data.getAsJsonObject("cloud"), song.get("album").getAsString());
        return pic == null ? "" : base + pic;
    }

    /** Audio/getCurrentMusicInfo: the room's player (power, transport, volume, seek, mode, its info). */
    private JsonObject control(Http.Req r) {
        String roomId = r.param("room_id");
        String command = r.param("operation_command");
        JsonObject p = store.projectOfRoom(roomId);
        if (p == null || r.param("project_id") != null && store.project(r.param("project_id")) != p) {
            return Http.reply(0, "房间不存在", null);
        }
        if (devices(roomId) == null) return Http.reply(0, "房间没有音乐设备", null);
        String kind = "notify", name = "player.info";
        JsonObject arg;
        synchronized (store) {
            JsonObject s = room(roomId);
            if ("close_all".equals(command)) {
                arg = new JsonObject();
                arg.addProperty("state", 0);
                for (JsonElement e : musicRooms(p.get("project_id").getAsString(), roomId).getAsJsonArray("re")) {
                    String id = e.getAsJsonObject().get("room_id").getAsString();
                    room(id).addProperty("channel", 0);
                    room(id).addProperty("state", 0);
                    push(null, id, "notify", "channel.state", arg);
                }
                return Http.reply(1, "操作成功", null);
            } else if ("power_on".equals(command)) {
                s.addProperty("channel", 1);
                if (!s.has("input")) s.add("input", devices(roomId).getAsJsonArray("inputs").get(0).getAsJsonObject().get("v_audio_input_id"));
                if (!s.has("output")) s.add("output", devices(roomId).getAsJsonArray("outputs").get(0).getAsJsonObject().get("v_audio_output_id"));
                kind = "ack";
                name = "channel.open";
                arg = null;
            } else if (s.get("channel").getAsInt() == 0) {
                arg = new JsonObject();
                arg.addProperty("errMsg", "not open!");
            } else if ("power_off".equals(command)) {
                s.addProperty("channel", 0);
                s.addProperty("state", 0);
                name = "channel.state";
                arg = new JsonObject();
                arg.addProperty("state", 0);
            } else if ("music_info".equals(command)) {
                JsonObject party = new JsonObject();
                party.add("state", s.get("party"));
                JsonObject channel = new JsonObject();
                channel.add("state", s.get("channel"));
                channel.add("partyInfo", party);
                push(null, roomId, "ack", "channel.info", channel);
                kind = "ack";
                arg = info(s);
            } else if ("pause".equals(command)) {
                s.addProperty("state", PAUSED);
                name = "player.state";
                arg = new JsonObject();
                arg.addProperty("state", PAUSED);
            } else if ("volume_up".equals(command) || "volume_down".equals(command) || "setVolumeCmd".equals(command)) {
                int v = "setVolumeCmd".equals(command) ? Integer.parseInt(r.param("value"))
                        : s.get("volume").getAsInt() + ("volume_up".equals(command) ? 5 : -5);
                s.addProperty("volume", Math.max(0, Math.min(100, v)));
                name = "player.volume";
                arg = new JsonObject();
                arg.add("volume", s.get("volume"));
            } else {
                if ("play".equals(command)) {
                    if (!s.has("song")) {
                        JsonObject list = firstList(data.getAsJsonObject("cloud"));
                        s.add("song", list.getAsJsonArray("nodeList").get(0));
                        s.addProperty("album", list.get("id").getAsString());
                    }
                    s.addProperty("state", PLAYING);
                } else if ("up".equals(command) || "down".equals(command)) {
                    if (!s.has("song")) return Http.reply(0, "没有播放列表", null);
                    s.addProperty("song", next(s, "down".equals(command) ? 1 : -1));
                    s.addProperty("playTime", 0);
                    s.addProperty("state", PLAYING);
                } else if ("set_play_time".equals(command)) {
                    s.addProperty("playTime", Integer.parseInt(r.param("value")));
                } else if ("set_play_mode".equals(command) || "repeatOnce".equals(command) || "repeatOnceCancel".equals(command)) {
                    s.addProperty("playMode", "repeatOnce".equals(command) ? 2 : "repeatOnceCancel".equals(command) ? 0
                            : Integer.parseInt(r.param("value")));
                } else {
                    return Http.reply(0, "不支持的指令", null);
                }
                arg = info(s);
            }
        }
        push(null, roomId, kind, name, arg);
        return Http.reply(1, "操作成功", null);
    }

    /** The room's player state, created from the defaults. */
    private JsonObject room(String roomId) {
        JsonObject p = store.projectOfRoom(roomId);
        if (!p.has("music")) p.add("music", new JsonObject());
        JsonObject all = p.getAsJsonObject("music");
        if (!all.has(roomId)) all.add(roomId, data.getAsJsonObject("defaults").deepCopy());
        return all.getAsJsonObject(roomId);
    }

    /** The player's arg as push_music carries it: state, the track and its cover, time, volume, mode. */
    private JsonObject info(JsonObject s) {
        JsonObject arg = new JsonObject();
        arg.add("state", s.get("state"));
        if (s.has("song")) {
            int id = s.get("song").getAsInt();
            JsonObject song = song(id);
            arg.addProperty("id", id);
            for (String k : new String[]{"name", "artist", "album"}) arg.add(k, song.get(k));
            arg.addProperty("picUrl", cover(id));
            arg.add("source", data.get(song.has("url") ? "localSource" : "cloudSource"));
            arg.add("duration", song.get("duration"));
        }
        for (String k : new String[]{"playMode", "playTime", "volume"}) arg.add(k, s.get(k));
        return arg;
    }

    /** The next (step 1) or previous (step -1) song of the list the current one was played from. */
    private int next(JsonObject s, int step) {
        int id = s.get("song").getAsInt();
        JsonObject node = null;
        if (s.has("album") && !s.get("album").isJsonNull()) {
            int album = Integer.parseInt(s.get("album").getAsString());
            node = node(data.getAsJsonObject("cloud"), album);
            if (node == null) node = node(data.getAsJsonObject("local"), album);
        }
        List<Integer> songs = new ArrayList<>();
        if (node != null) {
            for (JsonElement e : node.getAsJsonArray("nodeList")) if (e.isJsonPrimitive()) songs.add(e.getAsInt());
        }
        int i = songs.indexOf(id);
        return i < 0 ? id : songs.get(Math.floorMod(i + step, songs.size()));
    }

    private void push(String employeeId, String roomId, String kind, String name, JsonObject arg) {
        JsonObject list = new JsonObject();
        list.addProperty(kind, name);
        if (arg != null) list.add("arg", arg);
        JsonObject o = new JsonObject();
        o.addProperty("event_type", "push_music");
        o.addProperty("room_id", roomId);
        o.add("music_list", list);
        String message = Http.GSON.toJson(o);
        if (employeeId == null) StandIns.socket().broadcast(message);
        else StandIns.socket().send(employeeId, message);
    }

    private JsonObject devices(String roomId) {
        JsonObject rooms = data.getAsJsonObject("rooms");
        return roomId != null && rooms.has(roomId) ? rooms.getAsJsonObject(roomId) : null;
    }

    /** The room of an output (or, without one, of an input). */
    private String roomOf(String outputId, String inputId) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("rooms").entrySet()) {
            if (output(e.getKey(), outputId) != null) return e.getKey();
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("rooms").entrySet()) {
            if (input(e.getKey(), inputId) != null) return e.getKey();
        }
        return null;
    }

    private JsonObject output(String roomId, String id) {
        return find(roomId, "outputs", "v_audio_output_id", id);
    }

    private JsonObject input(String roomId, String id) {
        return find(roomId, "inputs", "v_audio_input_id", id);
    }

    private JsonObject find(String roomId, String kind, String key, String id) {
        JsonObject d = devices(roomId);
        if (d == null || id == null) return null;
        for (JsonElement e : d.getAsJsonArray(kind)) {
            if (id.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The library an input plays from: the cloud tree or the local folders. */
    private JsonObject tree(JsonObject input) {
        if (input == null) return null;
        String type = input.get("v_audio_input_type").getAsString();
        return "cloud_music".equals(type) ? data.getAsJsonObject("cloud")
                : "local_music".equals(type) ? data.getAsJsonObject("local") : null;
    }

    private JsonObject song(int id) {
        JsonObject songs = data.getAsJsonObject("songs");
        return songs.has(String.valueOf(id)) ? songs.getAsJsonObject(String.valueOf(id)) : null;
    }

    private static JsonObject node(JsonObject tree, int id) {
        if (tree.get("id").getAsInt() == id) return tree;
        for (JsonElement e : tree.getAsJsonArray("nodeList")) {
            if (!e.isJsonObject()) continue;
            JsonObject found = node(e.getAsJsonObject(), id);
            if (found != null) return found;
        }
        return null;
    }

    /** A node's entries as the lists read them: sub-lists (id, name, picUrl; local folders type 1) and songs. */
    private JsonArray children(JsonObject node, boolean local) {
        JsonArray out = new JsonArray();
        for (JsonElement e : node.getAsJsonArray("nodeList")) {
            JsonObject item = new JsonObject();
            if (e.isJsonObject()) {
                JsonObject n = e.getAsJsonObject();
                item.add("id", n.get("id"));
                item.add("name", n.get("name"));
                if (n.has("picUrl")) item.addProperty("picUrl", base + n.get("picUrl").getAsString());
                if (local) item.addProperty("type", 1);
            } else {
                item = songItem(e.getAsInt());
                if (local) item.addProperty("type", 0);
            }
            out.add(item);
        }
        return out;
    }

    private JsonObject songItem(int id) {
        JsonObject item = song(id).deepCopy();
        item.addProperty("id", id);
        item.addProperty("url", base + (item.has("url") ? item.get("url").getAsString() : "/music/cloud/" + id + ".mp3"));
        return item;
    }

    /** Songs of the tree whose name, artist or album holds the key, each once. */
    private void search(JsonObject tree, String key, JsonArray out, Map<Integer, Boolean> seen) {
        for (JsonElement e : tree.getAsJsonArray("nodeList")) {
            if (e.isJsonObject()) {
                search(e.getAsJsonObject(), key, out, seen);
                continue;
            }
            JsonObject song = song(e.getAsInt());
            boolean hit = false;
            for (String k : new String[]{"name", "artist", "album"}) hit |= key != null && song.get(k).getAsString().contains(key);
            if (hit && seen.put(e.getAsInt(), true) == null) out.add(songItem(e.getAsInt()));
        }
    }

    /** The first list of the tree that holds songs. */
    private static JsonObject firstList(JsonObject tree) {
        for (JsonElement e : tree.getAsJsonArray("nodeList")) {
            if (e.isJsonPrimitive()) return tree;
            JsonObject list = firstList(e.getAsJsonObject());
            if (list != null) return list;
        }
        return null;
    }

    /** Serves the pictures (picUrl) of the tree's lists as plain placeholders. */
    private static void servePictures(Http http, JsonObject tree) throws IOException {
        if (tree.has("picUrl")) http.putPlaceholder(tree.get("picUrl").getAsString());
        for (JsonElement e : tree.getAsJsonArray("nodeList")) {
            if (e.isJsonObject()) servePictures(http, e.getAsJsonObject());
        }
    }

    /** The cover of an album: the picture of the cloud list named after it. */
    private static String picOf(JsonObject tree, String album) {
        for (JsonElement e : tree.getAsJsonArray("nodeList")) {
            if (!e.isJsonObject()) continue;
            JsonObject n = e.getAsJsonObject();
            if (album.equals(n.get("name").getAsString()) && n.has("picUrl")) return n.get("picUrl").getAsString();
            String pic = picOf(n, album);
            if (pic != null) return pic;
        }
        return null;
    }
}
