/*
 * Callbacks for album lists with a total, child lists by source and id, and list add or delete
 * events.
 */
package com.obreno.kgd.service;

import org.json.JSONArray;

public interface IMusicAlbumListInterface {
    void onMusicAlbumList(JSONArray array, int total);

    void onMusicAlbumSonList(JSONArray array, int Source, int id);

    void onMusicAddListNode();

    void onMusicDelListNode();
}
