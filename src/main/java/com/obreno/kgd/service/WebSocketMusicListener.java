/*
 * Receives raw push_music messages whose list id is 0, for playback control.
 */
package com.obreno.kgd.service;

public interface WebSocketMusicListener {
    public void getWebSocketMusicData(String data);
}
