/*
 * Receives raw push_music messages whose list id matches a broadcast id.
 */
package com.obreno.kgd.service;

public interface WebSocketBroadcastInterface {
    public void getWebSocketBroadcastData(String data);
}
