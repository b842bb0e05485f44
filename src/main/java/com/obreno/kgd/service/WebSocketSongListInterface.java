/*
 * Receives raw push_music messages whose list id matches a song-list id.
 */
package com.obreno.kgd.service;

public interface WebSocketSongListInterface {
    public void getWebSocketSongListData(String data);
}
