/*
 * Keeps one WebSocket connection to a local server and routes its JSON messages to screens and
 * listeners. The constructor reads the employee id from AppPreferences and calls toVideoScoket,
 * which reads the host settings and builds a client. That client's onOpen sends a JOIN message and
 * starts the heartbeat timer, onMessage hands text to toDates, and onClose reconnects at once the
 * first time and otherwise through a 5 s timer. toDates parses each message and passes the raw
 * string to EventBus or to the static listener slots, chosen by event_type, smarthomeWebrtc and,
 * for music, the list id. Outgoing data and status queries arrive through the MsgWebListener
 * methods, and onDestroy stops both timers and closes the client.
 */
package com.obreno.kgd.service;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.obreno.kgd.bean.AirConditionerVo;
import com.obreno.kgd.bean.EventWebSocketVo;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.bean.TuyaLockVo;
import com.obreno.kgd.callVideo.AgoraActivity;
import com.obreno.kgd.callVideo.VideoInvitationActivity;
import com.obreno.kgd.callVideo.WebRtcActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.safety.entranceGuard.CallActivity;
import com.obreno.kgd.safety.entranceGuard.EntranceGuardsActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.PortUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：开启WebScoket提供websocket后台连接
 */

public class WebSocKetUtil implements MsgWebListener {
    /**
     * Current client. Each connect attempt that passes the 2 s gate replaces it, and only
     * onDestroy sets it to null; the callbacks and timers check it for null before acting.
     */
    private WebSocketClient mWebSocketClient;
    private AppPreferences mPreferences;
    /**
     * Connection settings read from preferences at connect time, and type fields taken from the
     * most recent parsed message; each toDates call overwrites the event and push types.
     */
    private String mSocket_port, mInner_net_ip, mEmployeeId, mPush_type, mEvent_type, mSmarthomeWebrtc, mAck;
    /**
     * Parts of push_music messages; mOptInt holds the arg id (-1 when arg has no id), which
     * selects the music listener slot.
     */
    private JSONObject mMusicListObject, mArg;
    private int mOptInt;

    public Context mContext;
    public final String CHANNEL_ID_STRING = "service_011";

    /**
     * Listener slots shared by all instances, one per message category. Each slot holds at most
     * one listener, and toDates skips any category whose slot is null.
     */
    public static WebSocketLocalMusicInterface sWebSocketLocalMusicInterface;
    public static WebWallPlugInterface sWebWallPlugInterface;
    public static WebRtcSocketInterface sWebRtcSocketInterface;
    public static WebSocketMusicListener sMusicListener;
    public static WebSocketNewSongInterface sNewSongListener;
    public static WebSocketRanKingInterface mKingInterface;
    public static WebSocketMusicListItemInterface sItemInterface;
    public static WebSocketBroadcastInterface sBroadcastInterface;
    public static WebSocketSongListInterface sSongListInterface;
    public static WebSocketClassifyInterface sClassifyInterface;
    public static WebSocketSingerInterface sSingerInterface;
    public static WebSocketAlbumInterface sAlbumInterface;
    public static WebSocketSearchInterface sSearchInterface;
    public static WebSocketCall sWebSocketCall;

    /**
     * Each setter overwrites its slot, so the latest registration wins and passing null stops
     * delivery for that category.
     */
    public static void setWebSocketLocalMusicInterface(WebSocketLocalMusicInterface sWebSocketLocalMusicInterface) {
        WebSocKetUtil.sWebSocketLocalMusicInterface = sWebSocketLocalMusicInterface;
    }

    public static void setWebWallPlugInterface(WebWallPlugInterface sWebWallPlugInterface) {
        WebSocKetUtil.sWebWallPlugInterface = sWebWallPlugInterface;
    }

    public static void setWebRtcSocketInterface(WebRtcSocketInterface sWebRtcSocketInterface) {
        WebSocKetUtil.sWebRtcSocketInterface = sWebRtcSocketInterface;
    }

    public static void setMusicDataLislener(WebSocketMusicListener sMusicListener) {
        WebSocKetUtil.sMusicListener = sMusicListener;
    }

    public static void setNewSongDataLislener(WebSocketNewSongInterface sNewSongListener) {
        WebSocKetUtil.sNewSongListener = sNewSongListener;
    }

    public static void setRanKingDataInterface(WebSocketRanKingInterface sKingInterface) {
        WebSocKetUtil.mKingInterface = sKingInterface;
    }

    public static void setMusicListItemDataInterface(WebSocketMusicListItemInterface sItemInterface) {
        WebSocKetUtil.sItemInterface = sItemInterface;
    }

    public static void setBroadcastDataInterface(WebSocketBroadcastInterface sBroadcastInterface) {
        WebSocKetUtil.sBroadcastInterface = sBroadcastInterface;
    }

    public static void setSongListDataInterface(WebSocketSongListInterface sSongListInterface) {
        WebSocKetUtil.sSongListInterface = sSongListInterface;
    }

    public static void setSClassifyDataInterface(WebSocketClassifyInterface sClassifyInterface) {
        WebSocKetUtil.sClassifyInterface = sClassifyInterface;
    }

    public static void setSingerDataInterface(WebSocketSingerInterface sSingerInterface) {
        WebSocKetUtil.sSingerInterface = sSingerInterface;
    }

    public static void setAlbumDataInterface(WebSocketAlbumInterface sAlbumInterface) {
        WebSocKetUtil.sAlbumInterface = sAlbumInterface;
    }

    public static void setSearchDataInterface(WebSocketSearchInterface sSearchInterface) {
        WebSocKetUtil.sSearchInterface = sSearchInterface;
    }

    public static void setCallInterface(WebSocketCall sWebSocketCall) {
        WebSocKetUtil.sWebSocketCall = sWebSocketCall;
    }

    /**
     * Registers this instance as the data listener of the home, door, call and video screens and
     * of the push receiver. It then loads the employee id, which is an empty string when unset,
     * and opens the first connection immediately.
     */
    public WebSocKetUtil(Context context) {
        mContext = context;
        HomeActivity.setDatalistener(WebSocKetUtil.this);
        EntranceGuardsActivity.setDatalistener(WebSocKetUtil.this);
        AgoraActivity.setDatalistener(WebSocKetUtil.this);
        VideoInvitationActivity.setDatalistener(WebSocKetUtil.this);
        MyJPushMessageReceiver.setDataListener(WebSocKetUtil.this);
        WebRtcActivity.setDatalistener(WebSocKetUtil.this);
        CallActivity.setDatalistener(WebSocKetUtil.this);
        mPreferences = new AppPreferences(mContext);
        mEmployeeId = mPreferences.getString("employee_id", "");
        toVideoScoket();
    }

    /**
     * 连接WebSocket
     */
    long lastClickTime;
    /**
     * Minimum gap in seconds between connect attempts. 2 gives 2000 ms, and an attempt inside that
     * window falls back to the 5 s retry.
     */
    int discernTime = 2;

    /**
     * Builds the ws URL from stored preferences and opens a fresh client. A reconnect from onClose
     * less than 2 s after the previous attempt schedules the 5 s retry instead.
     */
    private void toVideoScoket() {
        URI uri = null;
        try {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // lastClickTime starts at 0, so the first call from the constructor always passes; a
            // later call within 2000 ms takes the else branch to the 5 s timer.
            if (currentTime - lastClickTime > discernTime * 1000) {
                lastClickTime = currentTime;
                mInner_net_ip = mPreferences.getString("locality", null);
                mSocket_port = mPreferences.getString("socket_port", "3002");
                String path = "ws://" + mInner_net_ip + ":" + mSocket_port + "/socket";
                String bindMessage = "{\"type\":\"bind_client\",\"+employeeId\":\"" + mEmployeeId + "\"+}";
                uri = new URI(path);
                LogUtil.error("WebSocket链接中" + path);
                // Builds a new anonymous client on each attempt; its callbacks use this object's
                // fields and timers.
                mWebSocketClient = new WebSocketClient(uri) {
                    @Override
                    public void onOpen(ServerHandshake serverHandshake) {
                        // Resetting the counter on success lets the next close again get one
                        // immediate reconnect.
                        count = 0;
                        LogUtil.error("WebSocket链接成功" + path + "-------" + bindMessage);
                        if (mEmployeeId != null && mWebSocketClient != null) {
                            // Identifies this device to the server by employee id, then cancels
                            // and restarts the heartbeat so that only one countdown runs.
                            mWebSocketClient.send("JOIN-" + mEmployeeId);
                            mSendWebSocket.cancel();
                            mSendWebSocket.start();
                        }
                    }

                    @Override
                    public void onMessage(String s) {
                        LogUtil.error("WebSocket接收到onMessage=" + s);
                        toDates(s);
                    }

                    @Override
                    public void onClose(int i, String s, boolean b) {
                        LogUtil.error("onClose" + i + " " + s);
                        // The first close after an open reconnects immediately, still subject to
                        // the 2 s gate, and a further close before the next open waits for the 5 s
                        // timer. After onDestroy the field is null, so neither branch schedules
                        // anything.
                        if (count == 0 && mWebSocketClient != null) {
                            //作用：只Close第一次
                            count += 1;
                            // Cancels any pending 5 s retry before reconnecting directly.
                            mInitWebSocket.cancel();
                            mWebSocketClient.close();
                            toVideoScoket();
                        } else
                            onInitWebSocket("onClose" + i + " " + s);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                };
                // connect() works on the library's own thread; the outcome arrives through the
                // callbacks above.
                mWebSocketClient.connect();
            } else
                onInitWebSocket("toVideoScoket");
        } catch (URISyntaxException e) {
            // A malformed host or port ends this attempt, and no retry is scheduled.
            e.printStackTrace();
        }
    }

    /**
     * Parses one server message and forwards it. The checks are independent ifs, so one message
     * can reach several handlers. Strings of three characters or fewer and the heartbeat text are
     * dropped before parsing, and invalid JSON only prints a stack trace.
     */
    private void toDates(String s) {
        if (s == null || s.length() <= 3)
            return;
        try {
            if (s.equals(Constant.WEBSOCKET_BEAT))
                return;
            JSONObject mJsonObject = new JSONObject(s);
            // optString returns an empty string for a missing key, and the isEmpty checks below
            // rely on that.
            mEvent_type = mJsonObject.optString("event_type");
            mPush_type = mJsonObject.optString("push_type");
            // The wall-plug and air-conditioner tests use contains on the fixed name, so they also
            // accept an event type that is only part of it, such as control_power.
            mSmarthomeWebrtc = mJsonObject.optString("smarthomeWebrtc");

            //智能墙插插座
            if (!mEvent_type.isEmpty() && "control_power_socket".contains(mEvent_type) && sWebWallPlugInterface != null)
                sWebWallPlugInterface.getWebWallPlugData(s);

            //控制智能空调
            if (!mEvent_type.isEmpty() && "control_environment".contains(mEvent_type)) {
                // Air-conditioner messages go out on EventBus wrapped in AirConditionerVo, not
                // through a listener slot.
                AirConditionerVo airConditionerVo = new AirConditionerVo();
                airConditionerVo.setData(s);
                EventBus.getDefault().post(airConditionerVo);
            }

            //窗帘
            if ("control_curtain".equals(mEvent_type)) {
                // Curtain messages are posted as the raw string, so any String subscriber receives
                // them; light messages below are posted the same way.
                EventBus.getDefault().post(s);
            }

            //智能门锁
            if ("TY_DOOR_LOCK_OPEN_DOOR".equals(mEvent_type)
                    || "TY_DOOR_LOCK_GET_DYNAMIC_PASSWORD".equals(mEvent_type)) {
                // Both lock events share one TuyaLockVo built from the raw message.
                TuyaLockVo lockVo = new TuyaLockVo(s);
                EventBus.getDefault().post(lockVo);
            }

            //拍照、视频
            if (!mSmarthomeWebrtc.isEmpty() && "_smarthomeWebrtc".contains(mSmarthomeWebrtc)) {
                // The event field selects the signaling step. call goes to EventBus; received goes
                // to both the call and WebRTC slots; stop goes to EventBus and the call slot;
                // offer, answer, ice_candidate and close go only to the WebRTC slot. Any other
                // event value is ignored.
                JSONObject object = new JSONObject(mJsonObject.toString());
                String event = object.optString("event");
                if ("call".equals(event)) {
                    LogUtil.error("====call===========" + object);
                    EventWebSocketVo eventWebSocketVo = new EventWebSocketVo();
                    eventWebSocketVo.setData(mJsonObject.toString());
                    EventBus.getDefault().post(eventWebSocketVo);
                } else if ("offer".equals(event)) {
                    LogUtil.error("====offer===========" + object);
                    if (sWebRtcSocketInterface != null)
                        sWebRtcSocketInterface.getWebSocketWebRtcData(mJsonObject.toString());
                } else if ("received".equals(event)) {
                    LogUtil.error("====received===========" + object);
                    if (sWebSocketCall != null)
                        sWebSocketCall.getWebSocketCallData(mJsonObject.toString());
                    if (sWebRtcSocketInterface != null)
                        sWebRtcSocketInterface.getWebSocketWebRtcData(mJsonObject.toString());
                } else if ("answer".equals(event)) {
                    LogUtil.error("====answer===========" + object);
                    if (sWebRtcSocketInterface != null)
                        sWebRtcSocketInterface.getWebSocketWebRtcData(mJsonObject.toString());
                } else if ("ice_candidate".equals(event)) {
                    LogUtil.error("====ice_candidate===========" + object);
                    if (sWebRtcSocketInterface != null)
                        sWebRtcSocketInterface.getWebSocketWebRtcData(mJsonObject.toString());
                } else if ("close".equals(event)) {
                    LogUtil.error("====close===========" + object);
                    if (sWebRtcSocketInterface != null)
                        sWebRtcSocketInterface.getWebSocketWebRtcData(mJsonObject.toString());
                } else if ("stop".equals(event)) {
                    try {
                        LogUtil.error("====stop===========" + object);
                        EventBus.getDefault().post(mJsonObject.toString());
                        if (sWebSocketCall != null)
                            sWebSocketCall.getWebSocketCallData(mJsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //控制智能灯
            if ("control_light".equals(mEvent_type) || "control_light_group".equals(mEvent_type)) {
                EventBus.getDefault().post(s);
            }

            //监听员工注册的信息
            if ("refreshUserRegisterInfo".equals(mEvent_type))
                EventBus.getDefault().post(MessageWrap.getInstance(s));

            if ("push_music".equals(mEvent_type)) {
                // Every music message is first posted as a HomeMusicVo, then routed by
                // music_list.ack and music_list.arg.id.
                HomeMusicVo musicVo = new HomeMusicVo();
                musicVo.setData(s);
                EventBus.getDefault().post(musicVo);
                mMusicListObject = mJsonObject.optJSONObject("music_list");
                if (mMusicListObject != null) {
                    mAck = mMusicListObject.optString("ack");
                    mArg = mMusicListObject.optJSONObject("arg");
                }
                if (mArg != null)
                    mOptInt = mArg.optInt("id", -1);

                //本地音乐
                if (mAck != null && !mAck.isEmpty() && "list.dirNodeList".contains(mAck) && sWebSocketLocalMusicInterface != null)
                    sWebSocketLocalMusicInterface.getWebSocketLocalMusicData(s);

                // Ids from PortUtils are compared one test at a time, so an id that equals several
                // constants reaches every matching slot. For example, mGlobalNewSongButtonID goes
                // to both the new-song and search listeners, and id 0 goes to the playback
                // listener.
                if ("push_music".equals(mEvent_type)) {
                    //音乐播放控制
                    if (mOptInt == 0 && sMusicListener != null)
                        sMusicListener.getWebSocketMusicData(s);

                    //新歌
                    if ((mOptInt == PortUtils.sNewSongID || mOptInt == PortUtils.mGlobalNewSongButtonID) && sNewSongListener != null)
                        sNewSongListener.getWebSocketNewSongData(s);

                    //排行
                    if (mOptInt == PortUtils.sRanKingID && mKingInterface != null)
                        mKingInterface.getWebSocketRanKingData(s);

                    //电台
                    if ((mOptInt == PortUtils.sBroadcastID || mOptInt == PortUtils.mGlobalBroadcastButtonID)
                            && sBroadcastInterface != null)
                        sBroadcastInterface.getWebSocketBroadcastData(s);


                    //歌单
                    if ((mOptInt == PortUtils.sSongListID || mOptInt == PortUtils.songListButID || mOptInt == PortUtils.mGlobalSongListButtonID)
                            && sSongListInterface != null)
                        sSongListInterface.getWebSocketSongListData(s);

                    //分类
                    if ((mOptInt == PortUtils.sClassifyID || mOptInt == PortUtils.classifyButtonID)
                            && sClassifyInterface != null)
                        sClassifyInterface.getWebSocketClassifyData(s);

                    //歌手
                    if ((mOptInt == PortUtils.sSingerID || mOptInt == PortUtils.singerButtonID)
                            && sSingerInterface != null)
                        sSingerInterface.getWebSocketSingerData(s);

                    //专辑
                    if ((mOptInt == PortUtils.sAlbumID || mOptInt == PortUtils.albumButtonID)
                            && sAlbumInterface != null)
                        sAlbumInterface.getWebSocketAlbumData(s);

                    //搜索
                    if ((mOptInt == PortUtils.mGlobalNewSongButtonID || "list.search".equals(mAck))
                            && sSearchInterface != null)
                        sSearchInterface.getWebSocketSearchData(s);

                    //歌单详情
                    if (mOptInt == PortUtils.MusicListID && sItemInterface != null)
                        sItemInterface.getWebSocketMusicListItemData(s);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //WebSocket发送、接收监听，如果和服务器连接断开进行监听
    int count = 0;
    /**
     * One-shot 5 s retry: ticks are ignored, and only onFinish reconnects, through the same 2 s
     * gate in toVideoScoket.
     */
    private CountDownTimer mInitWebSocket = new CountDownTimer(5 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            toVideoScoket();
        }
    };

    /**
     * Starts the retry only while a client exists, so nothing is rescheduled after onDestroy
     * clears it; the label is used only in the log.
     */
    private void onInitWebSocket(String s) {
        try {
            LogUtil.error("WebSocket链接" + s);
            if (mWebSocketClient != null) {
                LogUtil.error("5秒 WebSocket链接" + s);
                mInitWebSocket.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Heartbeat timer: every 5 s over a one-hour span it sends WEBSOCKET_BEAT while the socket is
     * open, and onOpen restarts it. A received message equal to that constant is dropped in
     * toDates.
     */
    private CountDownTimer mSendWebSocket = new CountDownTimer(1 * 60 * 60 * 1000, 5 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (mWebSocketClient != null && mWebSocketClient.isOpen())
                    mWebSocketClient.send(Constant.WEBSOCKET_BEAT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Sends caller data only when the socket is open. When it is not, or when send throws, the
     * method only logs, so nothing is queued or retried.
     */
    @Override
    public void toWebSocketData(String data) {
        try {
            if (mWebSocketClient != null) {
                LogUtil.error("toWebSocketData--WebSocket链接传递信息" + data);
                if (mWebSocketClient.isOpen())
                    mWebSocketClient.send(data);
                else LogUtil.error("toWebSocketData=WebSocket没有链接成功=");
            } else LogUtil.error("toWebSocketData=WebSocket链接断开=");
        } catch (Exception e) {
            Log.e("toWebSocketData", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for an open connection.
     */
    @Override
    public boolean getWebSocketStatus() {
        if (mWebSocketClient != null && mWebSocketClient.isOpen())
            return true;
        else
            return false;
    }

    /**
     * Returns true whenever a client object exists, even while connecting or after a close, until
     * onDestroy clears it.
     */
    @Override
    public boolean getWebSocket() {
        if (mWebSocketClient != null)
            return true;
        else
            return false;
    }

    /**
     * Closes the client and cancels the pending 5 s retry and the heartbeat. Afterwards getWebSocket returns false
     * and toWebSocketData only logs.
     */
    public void onDestroy() {
        if (mWebSocketClient != null) {
            WebSocketClient client = mWebSocketClient;
            // Clearing the field before close() means onClose sees null, so neither the immediate
            // reconnect nor the 5 s retry starts.
            mWebSocketClient = null;
            mInitWebSocket.cancel();
            mSendWebSocket.cancel();
            client.close();
        }
        LogUtil.error("服务器断开WebSocket链接关闭成功");
    }
}
