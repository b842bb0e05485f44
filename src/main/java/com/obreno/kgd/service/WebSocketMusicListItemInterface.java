/*
 * Receives raw push_music messages whose list id is the music-list detail id.
 */
package com.obreno.kgd.service;

public interface WebSocketMusicListItemInterface {
    public void getWebSocketMusicListItemData(String data);
}
