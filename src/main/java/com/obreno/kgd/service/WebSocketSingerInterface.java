/*
 * Receives raw push_music messages whose list id matches a singer id.
 */
package com.obreno.kgd.service;

public interface WebSocketSingerInterface {
    public void getWebSocketSingerData(String data);
}
