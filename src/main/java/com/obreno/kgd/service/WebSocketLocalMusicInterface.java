/*
 * Receives raw push_music messages whose ack is contained in list.dirNodeList.
 */
package com.obreno.kgd.service;

public interface WebSocketLocalMusicInterface {
    public void getWebSocketLocalMusicData(String data);
}
