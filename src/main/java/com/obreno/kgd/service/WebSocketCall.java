/*
 * Receives raw WebRTC-signaling messages for the received and stop events.
 */
package com.obreno.kgd.service;

public interface WebSocketCall {
    public void getWebSocketCallData(String data);
}
