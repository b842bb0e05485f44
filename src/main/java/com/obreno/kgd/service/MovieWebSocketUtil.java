package com.obreno.kgd.service;

import com.google.gson.Gson;
import com.obreno.kgd.bean.MovieWebSocketVo;
import com.obreno.kgd.utils.LogUtil;

import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the socket as soon as it is built, and close() ends it. There is no reconnect after
 * onClose or onError.
 */
public class MovieWebSocketUtil {

    /**
     * Stays null if the URI cannot be built, which is why close() checks for null.
     */
    private WebSocketClient mWebSocketClient;

    public MovieWebSocketUtil(String mUuid, String mIp, String mPort) {
        initSocket(mUuid, mIp, mPort);
    }

    private void initSocket(String mUuid, String mIp, String mPort) {
        try {
            String path = "ws://" + mIp + ":" + mPort + "/socket";
            URI uri = new URI(path);
            LogUtil.error("WebSocket链接中" + path);
            final String finalPath = path;
            mWebSocketClient = new WebSocketClient(uri) {

                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    LogUtil.error("WebSocket链接成功" + finalPath);
                    // The join message is sent on every open, so it identifies this client by its
                    // uuid.
                    mWebSocketClient.send("JOIN-" + mUuid);
                }

                @Override
                public void onMessage(String message) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // Frames without this key are only logged. Frames that are not valid JSON
                        // throw, are caught below, and are still logged after the try.
                        boolean isOperationType = jsonObject.has("operation_type");
                        if (isOperationType) {
                            MovieWebSocketVo webSocketVo = new Gson().fromJson(message, MovieWebSocketVo.class);
                            // This runs on the client's network thread, so subscribers that update
                            // views need a main-thread delivery mode.
                            EventBus.getDefault().post(webSocketVo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.error("WebSocket接收到onMessage=" + message);
                }

                @Override
                public void onClose(int i, String s, boolean b) {
                    LogUtil.error("onClose" + i + " " + s);
                }

                @Override
                public void onError(Exception e) {
                    LogUtil.error("onError" + e.toString());
                }
            };
            // connect() returns at once, and onOpen follows later on the client's own thread.
            mWebSocketClient.connect();
        } catch (URISyntaxException e) {
            // A bad ip or port leaves no client at all; only the stack trace is printed.
            e.printStackTrace();
        }
    }

    public void close() {
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
    }
}
