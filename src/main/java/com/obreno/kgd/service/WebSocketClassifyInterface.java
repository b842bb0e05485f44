/*
 * Receives raw push_music messages whose list id matches a classify id.
 */
package com.obreno.kgd.service;

public interface WebSocketClassifyInterface {
    public void getWebSocketClassifyData(String data);
}
