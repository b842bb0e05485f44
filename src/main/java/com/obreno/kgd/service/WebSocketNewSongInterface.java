/*
 * Receives raw push_music messages whose list id matches a new-song id.
 */
package com.obreno.kgd.service;

public interface WebSocketNewSongInterface {
    public void getWebSocketNewSongData(String data);
}
