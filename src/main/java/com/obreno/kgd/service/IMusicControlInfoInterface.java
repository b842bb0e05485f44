/*
 * Callbacks reporting play mode, volume, current and total time, and album image URL.
 */
package com.obreno.kgd.service;

public interface IMusicControlInfoInterface {
    void onMusicPlayModeInfo(int mode);

    void onMusicPlayVolume(int volume);

    void onMusicPlayTimeInfo(int currentTime, int totalTime);

    void onMusicAlbumInfo(String img_url);
}
