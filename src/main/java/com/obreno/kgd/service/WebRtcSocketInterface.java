/*
 * One-method callback that receives WebRTC WebSocket data as a string.
 */
package com.obreno.kgd.service;

public interface WebRtcSocketInterface {
    void getWebSocketWebRtcData(String  data);
}
