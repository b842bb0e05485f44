/*
 * Receives raw push_music messages whose list id is the ranking id.
 */
package com.obreno.kgd.service;

public interface WebSocketRanKingInterface {
    public void getWebSocketRanKingData(String data);
}
