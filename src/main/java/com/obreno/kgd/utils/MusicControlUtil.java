/*
 * Parses pushed music-control messages for the current room and forwards their contents, on the UI
 * thread, to whichever listener interfaces were supplied at construction. A push's data string is
 * JSON carrying a room_id and a music_list object, and it is ignored unless room_id matches the
 * room id stored in preferences. Inside music_list, an ack value selects specific replies (channel
 * info, album lists, add or delete node, party info). An arg object then drives generic error,
 * state or volume handling, and a bare channel.open ack is handled when arg is absent. Any
 * listener may be null, so each dispatch checks the one it needs first.
 */
package com.obreno.kgd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.utils.HttpUtils;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.service.IMusicAlbumListInterface;
import com.obreno.kgd.service.IMusicControlInfoInterface;
import com.obreno.kgd.service.IMusicControlInterface;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicControlUtil {
    Context mContext;
    /**
     * Room id read from preferences on each push and compared against the pushed room_id.
     */
    String mRoom_id;
    IMusicControlInfoInterface mIMusicControlInfoInterface;

    /**
     * Album-list constructor: the two control listeners stay null, so only the album callbacks can
     * fire.
     */
    public MusicControlUtil(Context context, IMusicAlbumListInterface iMusicAlbumListInterface) {
        mContext = context;
        mPreferences = new AppPreferences(mContext);
        mIMusicAlbumListInterface = iMusicAlbumListInterface;
    }

    /**
     * Control-only constructor: the album and info listeners stay null, so album-list acks and
     * album, play mode, time and volume details are dropped.
     */
    public MusicControlUtil(Context context, IMusicControlInterface iMusicControlInterface) {
        mContext = context;
        mPreferences = new AppPreferences(mContext);
        mIMusicControlInterface = iMusicControlInterface;
    }

    /**
     * Control plus info constructor: the album listener stays null, so only album-list acks are
     * dropped.
     */
    public MusicControlUtil(Context context, IMusicControlInterface iMusicControlInterface, IMusicControlInfoInterface iMusicControlInfoInterface) {
        mContext = context;
        mPreferences = new AppPreferences(mContext);
        mIMusicControlInterface = iMusicControlInterface;
        mIMusicControlInfoInterface = iMusicControlInfoInterface;
    }

    IMusicControlInterface mIMusicControlInterface;
    AppPreferences mPreferences;
    IMusicAlbumListInterface mIMusicAlbumListInterface;

    /**
     * Any parsing error, such as a missing music_list or arg where a key is read, is caught at the
     * end and only printed, so a malformed push is dropped. Runnables already posted to the UI
     * thread before the failure still run.
     */
    public void setMusicControl(HomeMusicVo homeMusicVo) {
        try {
            String pushData = homeMusicVo.getData();
            if (!TextUtils.isEmpty(pushData)) {
                // Read on every push, so a room change saved in preferences applies without
                // building a new instance.
                mRoom_id = mPreferences.getString("room_id", null);
                JSONObject jsonResponse = new JSONObject(pushData);
                // Pushes without a room_id key are dropped before any callback.
                if (!jsonResponse.has("room_id")) {
                    return;
                }
                //房间id
                final String roomId = jsonResponse.optString("room_id");
                if (!TextUtils.isEmpty(roomId)) {
                    // Only pushes for the stored room go further; pushes for other rooms produce
                    // no callback.
                    if (mRoom_id.equals(roomId)) {
                        LogUtil.error("所在房间收到音乐推送数据了");
                        final JSONObject music_list = jsonResponse.optJSONObject("music_list");
                        // Stays empty when there is no ack, so every later ack comparison fails,
                        // including the party.info check inside the state handler.
                        String ack = "";
                        if (music_list.has("ack")) {
                            //返回
                            ack = music_list.optString("ack");
                            // channel.info replies return right after reporting partyInfo.state,
                            // so they never reach the generic arg handling below.
                            if ("channel.info".equals(ack)) {
                                if (music_list.has("arg")) {
                                    final JSONObject arg = music_list.optJSONObject("arg");
                                    if (arg.has("partyInfo")) {
                                        JSONObject partyInfo = arg.optJSONObject("partyInfo");
                                        final int state = partyInfo.optInt("state");
                                        if (mIMusicControlInterface != null) {
                                            // state and roomId are final so the posted Runnable
                                            // can read them later on the UI thread.
                                            HttpUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mIMusicControlInterface.onMusicPartyModel(state, roomId);
                                                }
                                            });
                                        }
                                    }
                                }
                                return;
                            }
                            //收到list.albumList，或收到list.albumNodeList
                            if ("list.albumList".equals(ack) || "list.albumNodeList".equals(ack)) {
                                if (music_list.has("arg")) {
                                    final JSONObject arg = music_list.optJSONObject("arg");
                                    if (arg.has("nodeList")) {
                                        final JSONArray jsonArray = arg.getJSONArray("nodeList");
                                        if (mIMusicAlbumListInterface != null) {
                                            final String finalAck = ack;
                                            HttpUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // total and source are read with getInt on the UI
                                                    // thread, so a missing key throws there and is
                                                    // caught here rather than by the outer handler.
                                                    try {
                                                        if ("list.albumList".equals(finalAck)) {
                                                            mIMusicAlbumListInterface.onMusicAlbumList(jsonArray, arg.getInt("total"));
                                                        }
                                                        if ("list.albumNodeList".equals(finalAck)) {
                                                            mIMusicAlbumListInterface.onMusicAlbumSonList(jsonArray, arg.getInt("total"), arg.getInt("source"));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            //添加专辑成功
                            if ("list.addListNode".equals(ack)) {
                                if (mIMusicAlbumListInterface != null) {
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIMusicAlbumListInterface.onMusicAddListNode();
                                        }
                                    });
                                }
                            }
                            //删除专辑成功
                            if ("list.delListNode".equals(ack)) {
                                if (mIMusicAlbumListInterface != null) {
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIMusicAlbumListInterface.onMusicDelListNode();
                                        }
                                    });
                                }
                            }
                            //party.info
                            if ("party.info".equals(ack)) {
                                // getInt throws if arg or its state is missing, and that exception
                                // ends the whole push through the outer catch.
                                final int state = music_list.optJSONObject("arg").getInt("state");
                                if (mIMusicControlInterface != null) {
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIMusicControlInterface.onMusicPartyModel(state, roomId);
                                        }
                                    });
                                }
                            }
                        }
                        // Final copy of ack for the state Runnable below.
                        final String finalAck1 = ack;
                        // arg keys are checked in priority order, errMsg, then state, then volume,
                        // and a message is handled by at most one of these branches.
                        if (music_list.has("arg")) {
                            final JSONObject arg = music_list.optJSONObject("arg");
                            if (arg.has("errMsg")) {
                                // Only the exact text "not open!" closes the channel; any other
                                // errMsg produces no callback.
                                if ("not open!".equals(arg.getString("errMsg"))) {
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mIMusicControlInterface != null) {
                                                mIMusicControlInterface.onMusicChannelClose();
                                            }
                                        }
                                    });
                                }
                            } else if (arg.has("state")) {
                                final int state = arg.getInt("state");
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Order matters in this Runnable: the close and party-mode
                                        // callbacks and the info listener run first, and the early
                                        // returns further down cut off only the track details.
                                        try {
                                            String notify = "";
                                            if (music_list.has("notify")) {
                                                notify = music_list.optString("notify");
                                            }
                                            // Example: state 0 with notify channel.state reports a
                                            // closed channel and then still runs the rest of this
                                            // block.
                                            if (state == 0 && "channel.state".equals(notify)) {
                                                if (mIMusicControlInterface != null) {
                                                    mIMusicControlInterface.onMusicChannelClose();
                                                }
                                            }
                                            // state 3 with notify player.state stops here before
                                            // any listener is called.
                                            if (state == 3 && "player.state".equals(notify)) {
                                                return;
                                            }
                                            if ("party.info".equals(notify)) {
                                                if (mIMusicControlInterface != null) {
                                                    mIMusicControlInterface.onMusicPartyModel(state, roomId);
                                                }
                                            }
                                            if (mIMusicControlInfoInterface != null) {
                                                if (arg.has("album")) {
                                                    String album = arg.optString("album");
                                                    mIMusicControlInfoInterface.onMusicAlbumInfo(album);
                                                } else if (state == 3) {
                                                    mIMusicControlInfoInterface.onMusicAlbumInfo("");
                                                }
                                                if (arg.has("playMode")) {
                                                    int playMode = arg.optInt("playMode");
                                                    mIMusicControlInfoInterface.onMusicPlayModeInfo(playMode);
                                                }
                                                // Progress is reported only when playTime and
                                                // duration arrive together.
                                                if (arg.has("playTime") && arg.has("duration")) {
                                                    int playTime = arg.optInt("playTime");
                                                    int duration = arg.optInt("duration");
                                                    mIMusicControlInfoInterface.onMusicPlayTimeInfo(playTime, duration);
                                                }
                                                if (arg.has("volume")) {
                                                    int volume = arg.optInt("volume");
                                                    mIMusicControlInfoInterface.onMusicPlayVolume(volume);
                                                }
                                            }
                                            // Everything below targets the control listener; the
                                            // info listener has already been served above.
                                            if (mIMusicControlInterface == null) {
                                                return;
                                            }
                                            // party.info acks were already reported as party mode
                                            // by the ack branch and stop here without a state
                                            // callback.
                                            if ("party.info".equals(finalAck1)) {
                                                return;
                                            }
                                            mIMusicControlInterface.onMusicStateInfo(state);
                                            // Example: a state 4 message whose ack is not
                                            // player.info reports only the state; with ack
                                            // player.info it goes on to name, id, artist and
                                            // picture.
                                            if (state == 4 && !"player.info".equals(finalAck1)) {
                                                return;
                                            }

                                            if (arg.has("name")) {
                                                String name = arg.optString("name");
                                                mIMusicControlInterface.onMusicNameInfo(name);
                                            }
                                            if (arg.has("id")) {
                                                int id = arg.optInt("id");
                                                mIMusicControlInterface.onMusicIdInfo(id);
                                            }
                                            if (arg.has("artist")) {
                                                String artist = arg.optString("artist");
                                                mIMusicControlInterface.onMusicArtistInfo(artist);
                                            } else if (state == 3) {
                                                mIMusicControlInterface.onMusicArtistInfo("");
                                            }
                                            if (arg.has("picUrl")) {
                                                String picUrl = arg.optString("picUrl");
                                                mIMusicControlInterface.onMusicPicUrlInfo(picUrl);
                                            } else {
                                                // When picUrl is missing, an empty picture is sent
                                                // only when notify is player.info; other
                                                // notifications send no picture callback.
                                                if (music_list.has("notify")) {
                                                    String name = music_list.optString("notify");
                                                    if (!TextUtils.isEmpty(name)) {
                                                        if ("player.info".equals(name)) {
                                                            mIMusicControlInterface.onMusicPicUrlInfo("");
                                                        }
                                                    }
                                                }
                                            }
                                            // source and id also go out as a pair, in addition to
                                            // the separate id callback above.
                                            if (arg.has("source") && arg.has("id")) {
                                                int source = arg.optInt("source");
                                                int id = arg.optInt("id");
                                                mIMusicControlInterface.onMusicSourceAndId(source, id);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (arg.has("volume")) {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mIMusicControlInfoInterface != null) {
                                            int volume = arg.optInt("volume");
                                            mIMusicControlInfoInterface.onMusicPlayVolume(volume);
                                        }
                                    }
                                });
                            }
                        } else if (music_list.has("ack")) {
                            if ("channel.open".equals(music_list.getString("ack"))) {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mIMusicControlInterface != null) {
                                            mIMusicControlInterface.onMusicChannelOpen();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
