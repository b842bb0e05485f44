/*
 * Receives raw push_music search messages, selected by their ack or by the new-song button id.
 */
package com.obreno.kgd.service;

public interface WebSocketSearchInterface {
    public void getWebSocketSearchData(String data);
}
