/*
 * Talks to a wired gateway over UDP. Each public method starts its own thread, opens a
 * DatagramSocket and sends one hex-encoded command to port 1500 at the address in ip. It then
 * reports results through the OnGatewaySocketResponse listener. sendSearchGateWay collects every
 * reply in its window and parses device fields from fixed byte offsets, while sendUpMessage and
 * sendSave wait for one reply and test it for a fixed success marker. The static ip and mAddress
 * are shared by all instances and threads, and each run reassigns mAddress before sending.
 * Listener calls happen on these worker threads, so UI work in them must be posted to the main
 * thread.
 */
package com.obreno.kgd.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class GatewaySocketUtils {
    static InetAddress mAddress;
    /**
     * The target defaults to the limited broadcast address, so any gateway on the local segment
     * hears the command; the system property kgd.gatewayConfigAddress overrides it, and it is read
     * once when the class loads.
     */
    static String ip = System.getProperty("kgd.gatewayConfigAddress", "255.255.255.255");
    OnGatewaySocketResponse gatewaySocketResponse;

    public void sendSearchGateWay() {
        new Thread() {        //启动消息接受线程
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    LogUtil.error("有线网关发起搜索指令");
                    // Replies are taken until none comes for 2000 ms, the search window of
                    // MovieGatewayFragment's timer; then the socket closes.
                    socket.setSoTimeout(2000);
                    mAddress = InetAddress.getByName(ip);
                    byte sendBuf[] = MD5Encode.toByteArray("FF010102");
                    DatagramPacket packet = new DatagramPacket(sendBuf, sendBuf.length, mAddress, 1500);
                    socket.send(packet);
                    byte getBuf[] = new byte[1024];
                    DatagramPacket getpacket = new DatagramPacket(getBuf, getBuf.length);
                    // The loop has no exit of its own: it ends when receive throws, normally the
                    // SocketTimeoutException after 2000 ms of silence, which the catch below
                    // prints, so one search may deliver several gateways to the listener.
                    while (true) {
                        socket.receive(getpacket);
                        LogUtil.error("网关搜索回复信息=: " + MD5Encode.bytes2HexString(getpacket.getData()));
                        byte deviceIpBytes[] = new byte[4];
                        // Reply layout as read here: bytes 5 to 8 hold the device IP, 9 to 14 the
                        // MAC, 15 to 18 the version and 19 to 34 the name, each copied straight
                        // out of getBuf at these fixed offsets.
                        System.arraycopy(getBuf, 5, deviceIpBytes, 0, 4);
                        String deviceIp = "";
                        for (int i = 0; i < deviceIpBytes.length; i++) {
                            byte bytecq1[] = new byte[1];
                            System.arraycopy(deviceIpBytes, i, bytecq1, 0, 1);
                            // Each IP byte is rendered through MD5Encode.binary with radix
                            // argument 10 and followed by a dot; if the parts come out as 192,
                            // 168, 1 and 20, deviceIp becomes 192.168.1.20. and the substring
                            // below drops the final dot.
                            deviceIp = deviceIp + MD5Encode.binary(bytecq1, 10) + ".";
                            LogUtil.error("网关搜索回复信息设备截取ip=" + MD5Encode.binary(bytecq1, 10));
                        }
                        deviceIp = deviceIp.substring(0, deviceIp.length() - 1);
                        LogUtil.error("网关搜索回复信息设备ip=" + deviceIp);
                        byte deviceMacBytes[] = new byte[6];
                        System.arraycopy(getBuf, 9, deviceMacBytes, 0, 6);
                        LogUtil.error("网关搜索回复信息设备mac=" + MD5Encode.bytes2HexString(deviceMacBytes));

                        byte deviceNamebytes[] = new byte[16];
                        System.arraycopy(getBuf, 19, deviceNamebytes, 0, 16);
                        String deviceName = new String(deviceNamebytes, 0, 16);   //转化为字符串
                        LogUtil.error("网关搜索回复信息设备名称=" + deviceName);
                        //设备版本号
                        byte versionbytes[] = new byte[4];
                        System.arraycopy(getBuf, 15, versionbytes, 0, 4);
                        int version = MD5Encode.encodeParseInt((MD5Encode.reverseHex(MD5Encode.binary(versionbytes, 16))));
                        LogUtil.error("网关搜索回复信息设备版本号=" + version);
                        if (gatewaySocketResponse != null) {
                            // The MAC is passed on as the hex text from bytes2HexString, the same
                            // form sendUpMessage and sendSave splice into their hex commands.
                            gatewaySocketResponse.onSearchGatewayRequest(deviceName, MD5Encode.bytes2HexString(deviceMacBytes), deviceIp, version);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void sendUpMessage(String mac) {
        new Thread() {        //启动消息接受线程
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    // No socket timeout is set here, so the thread waits in receive until a reply
                    // arrives or the socket fails.
                    mAddress = InetAddress.getByName(ip);

                    // The mac text is spliced into the hex command twice, so it must consist of
                    // hex digits; everything else in the frame is fixed.
                    String sendHex = "5605" + mac + "61646D696E0061646D696E009563034000005000009632A8C00132A8C000FFFFFF5553522D5443503233322D333034000061646D696E0061646D696E0000010080" + mac + "DEDE43D003000000";
                    LogUtil.error("网关保存基本信息=: FF" + sendHex + MD5Encode.makeCheckSum(sendHex));

                    // The frame is FF, then the command body, then the checksum from
                    // MD5Encode.makeCheckSum, which is computed over the body only, without the FF
                    // prefix.
                    byte[] macMessage = MD5Encode.toByteArray("FF" + sendHex + MD5Encode.makeCheckSum(sendHex));
                    DatagramPacket packet = new DatagramPacket(macMessage, macMessage.length, mAddress, 1500);
                    socket.send(packet);
                    byte getBuf[] = new byte[1024];
                    DatagramPacket getpacket = new DatagramPacket(getBuf, getBuf.length);
                    while (true) {
                        socket.receive(getpacket);
                        byte[] bytes = Arrays.copyOf(getpacket.getData(), getpacket.getLength());
                        if (gatewaySocketResponse != null) {
                            LogUtil.error("网关保存基本信息=: " + MD5Encode.bytes2HexString(bytes));
                            // Success is judged by the hex reply containing FF01054B anywhere; any
                            // other first reply counts as failure, and sendSave uses FF01064B
                            // instead.
                            if (MD5Encode.bytes2HexString(bytes).contains("FF01054B")) {
                                gatewaySocketResponse.onUpGatewayRequest(true);
                            } else {
                                gatewaySocketResponse.onUpGatewayRequest(false);
                            }
                        }
                        // The gateway has answered, so the socket closes.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a failed address lookup or send, is reported as a
                    // failed update, so the listener also hears an outcome on errors.
                    if (gatewaySocketResponse != null) {
                        gatewaySocketResponse.onUpGatewayRequest(false);
                    }
                }
            }
        }.start();
    }

    ///上传给保存信息的另一个指令
    public void sendSave(String gatewayMac, String remoteUrl) {
        //gatewayMac 网关的mac
        // remoteUrl  远程服务端口地址
        new Thread() {        //启动消息接受线程
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    mAddress = InetAddress.getByName(ip);
                    String remoteUrlHex = MD5Encode.strTo16(remoteUrl);
                    String xiabiao = "";
                    // Pads the URL field to 60 hex digits: a zero is added for each i from 0 to 60
                    // that is above the text length, so a 40-digit URL gets 20 zeros and one of 60
                    // or more digits gets none.
                    for (int i = 0; i <= 60; i++) {
                        if (remoteUrlHex.length() < i) {
                            xiabiao = xiabiao + "0";
                        }
                    }
                    LogUtil.error("提交网关保存信息 mac=" + gatewayMac + "  远程端口=0020 远程url=" + remoteUrlHex + " " + xiabiao);
                    String sendHex = "5206" + gatewayMac + "61646D696E0061646D696E0000C2010008010101000000008C4E0020" + remoteUrlHex + xiabiao + "E232A8C021010004100E00000000000000";
                    LogUtil.error("网关保存信息=: FF" + sendHex + MD5Encode.makeCheckSum(sendHex));
                    byte[] macMessage = MD5Encode.toByteArray("FF" + sendHex + MD5Encode.makeCheckSum(sendHex));
                    DatagramPacket packet = new DatagramPacket(macMessage, macMessage.length, mAddress, 1500);
                    socket.send(packet);
                    byte getBuf[] = new byte[1024];
                    DatagramPacket getpacket = new DatagramPacket(getBuf, getBuf.length);
                    while (true) {
                        socket.receive(getpacket);
                        byte[] bytes = Arrays.copyOf(getpacket.getData(), getpacket.getLength());
                        if (gatewaySocketResponse != null) {
                            LogUtil.error("收到网关保存信息=: " + MD5Encode.bytes2HexString(bytes));
                            if (MD5Encode.bytes2HexString(bytes).contains("FF01064B")) {
                                gatewaySocketResponse.onSaveGatewayRequest(true);
                            } else {
                                gatewaySocketResponse.onSaveGatewayRequest(false);
                            }
                        }
                        // The gateway has answered, so the socket closes.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (gatewaySocketResponse != null) {
                        gatewaySocketResponse.onSaveGatewayRequest(false);
                    }
                }
            }
        }.start();
    }

    public void setOnGatewaySocketResponse(OnGatewaySocketResponse gatewaySocketResponse) {
        this.gatewaySocketResponse = gatewaySocketResponse;
    }

    public interface OnGatewaySocketResponse {

        void onSearchGatewayRequest(String deviceName, String macStr, String ipStr, int version);

        void onUpGatewayRequest(boolean isSuccess);

        void onSaveGatewayRequest(boolean isSuccess);
    }

}
