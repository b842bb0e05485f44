/*
 * Receives raw push_music messages whose list id matches an album id.
 */
package com.obreno.kgd.service;

public interface WebSocketAlbumInterface {
    public void getWebSocketAlbumData(String data);
}
