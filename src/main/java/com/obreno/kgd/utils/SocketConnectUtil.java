/*
 * Sends a network-settings change to a device over TCP and reports the device's answer to a
 * listener. initConnect works on a pool thread: it posts an event, opens a socket to the host on
 * port 8193, then queues a reader task and a writer task on the same pool. The writer sends one
 * JSON command ending in the "$_S_H" marker. The reader waits for a reply carrying that marker,
 * turns it into a SocketBean and calls onSocketSuccess or onSocketFail. The three tasks share
 * mSocket, which the reader closes and sets to null when it ends, and callbacks run on pool
 * threads.
 */
package com.obreno.kgd.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SocketBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class SocketConnectUtil {
    /**
     * Cached pool: each initConnect call queues three tasks here (connect, then read and write),
     * and tasks from calls made close together can run at the same time.
     */
    ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Shared by the connect, read and write tasks; setSocketClose sets it to null, so the writer's
     * null check skips sending once the reader has closed the connection.
     */
    Socket mSocket;

    /**
     * Optional listener, checked for null at each use, so with none set the outcome is dropped.
     */
    OnSocketCallBask onSocketCallBask;

    //初始化socket连接
    public void initConnect(String socketHost, String host_ip, String net_mask, String gate_way,String dns_server, String operation_person){
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posts a new SaveProgramVo on the default EventBus before connecting, so
                    // subscribers receive it whether or not the connection succeeds.
                    EventBus.getDefault().post(new SaveProgramVo());
                    // The port is fixed at 8193; the constructor blocks until connected or throws,
                    // and a throw lands in the catch below, which reports the failure.
                    mSocket = new Socket(socketHost, 8193);
                    // Any read that waits more than 2000 ms for data throws, which ends the reader
                    // task through its catch and finally blocks.
                    mSocket.setSoTimeout(2000);
                    if(mSocket.isConnected()){
                        LogUtil.error("Socket 连接成功");
                        // Reader and writer are separate pool tasks, so the reader may start after
                        // the command is sent; a reply that arrives first waits in the socket's
                        // receive buffer.
                        mExecutorService.execute(onInputRunnable);
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(mSocket != null && mSocket.isConnected()){
                                        BufferedOutputStream bos = new BufferedOutputStream(mSocket.getOutputStream());
                                        // The command is a JSON object with operation_type
                                        // "edit_host_ip" and the settings under "re", followed by
                                        // the "$_S_H" marker the reader also looks for in replies.
                                        String writeMsg = "{\"operation_type\":\"edit_host_ip\",\"re\":{\"host_ip\":\""+host_ip+"\"," +
                                                "\"gate_way\":\""+gate_way+"\",\"dns_server\":\""+dns_server+"\",\"net_mask\":\""+net_mask+"\"," +
                                                "\"operation_person\":\""+operation_person+"\"}}$_S_H";//发送给服务器的消息
                                        LogUtil.error("发送消息="+writeMsg);
                                        // getBytes() encodes with the platform default charset;
                                        // flush pushes the short message out of the buffered
                                        // stream.
                                        bos.write(writeMsg.getBytes());
                                        bos.flush();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else{
                        LogUtil.error("Socket 连接失败重新连接");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A failure to connect is reported as a fixed message asking the user to check
                    // the current IP.
                    if(onSocketCallBask != null){
                        onSocketCallBask.onSocketFail("修改失败请检查当前IP是否正确");
                    }
                    LogUtil.error("Socket 连接失败重新连接");
                }
            }
        });
    }

    Runnable onInputRunnable = new Runnable() {
        @Override
        public void run() {
            BufferedInputStream bis = null;
            try {
                try {
                    // Each read takes at most 2048 bytes, and every chunk is decoded and checked
                    // on its own, so only a chunk that itself contains "$_S_H" is parsed.
                    byte[] bt = new byte[2048];//每次获取到的消息大小byte
                    int len = -1;
                    if(mSocket.isConnected()){
                        bis = new BufferedInputStream(mSocket.getInputStream());
                        while ((len = bis.read(bt)) != -1) {
                            String readInfo = new String(bt, 0, len);
                            if(TextUtils.isEmpty(readInfo)){
                                return;
                            }
                            LogUtil.error("Socket 接收到消息="+readInfo);
                            if(readInfo.contains("$_S_H")){
                                // Splitting on '$' keeps the text before the first '$' as the
                                // JSON: {"code":1}$_S_H gives {"code":1}.
                                String[] getData = readInfo.split("\\$");
                                LogUtil.error("Socket 接收到消息分割="+getData[0]);
                                SocketBean bean =  new Gson().fromJson(getData[0], SocketBean.class);
                                if(bean == null){
                                    return;
                                }
                                // Success needs both operation_type "edit_host_operation" and code
                                // 1; any other reply is reported as a failure with its msg.
                                if("edit_host_operation".equals(bean.getOperation_type())){
                                    if(bean.getCode() == 1){
                                        if (onSocketCallBask != null) {
                                            onSocketCallBask.onSocketSuccess();
                                        }
                                    }else{
                                        if (onSocketCallBask != null) {
                                            onSocketCallBask.onSocketFail(bean.getMsg());
                                        }
                                    }
                                }else{
                                    if (onSocketCallBask != null) {
                                        onSocketCallBask.onSocketFail(bean.getMsg());
                                    }
                                }
                                // Closes after the first complete reply; the finally block then
                                // calls setSocketClose again, which finds mSocket null and only
                                // closes the stream once more.
                                setSocketClose(bis);
                                // 连接已关闭，结束读取
                                return;
                            }
                        }
                    }else{
                        LogUtil.error("Socket 连接断开重新连接");
                    }
                } catch (Exception e) {
                    if (onSocketCallBask != null) {
                        onSocketCallBask.onSocketSuccess();
                    }
                    e.printStackTrace();
                }
                LogUtil.error(Thread.currentThread().getName() + "-线程被调用了");
            } finally {
                LogUtil.error("Socket 接收到消息=finally");
                setSocketClose(bis);
            }
        }

    };

    /**
     * Closes the reader's stream and then the socket, and clears mSocket so the writer's check and
     * any later call skip the socket.
     */
    private void setSocketClose(BufferedInputStream bis){
        try {
            if(bis != null){
                bis.close();
            }
            if(mSocket != null){
                mSocket.close();
                mSocket = null;
            }
            LogUtil.error("Socket 连接断开释放资源");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface OnSocketCallBask {
        void onSocketSuccess();
        void onSocketFail(String msg);
    }

    /**
     * The listener is read only when a result arrives, so setting it before initConnect means no
     * result is missed.
     */
    public void setOnSocketCallBask(OnSocketCallBask onSocketCallBask) {
        this.onSocketCallBask = onSocketCallBask;
    }

}
