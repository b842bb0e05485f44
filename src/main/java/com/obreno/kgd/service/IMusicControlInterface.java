/*
 * Callbacks for music playback status: channel open and close, play state, track name, artist,
 * cover path, source and id, and party model. Each field arrives through its own method.
 */
package com.obreno.kgd.service;

//音乐控制接口回调
public interface IMusicControlInterface {
    void onMusicChannelOpen();

    void onMusicChannelClose();

    // 播放状态(暂停播放)回调
    void onMusicStateInfo(int musicState);

    // 歌手曲目信息回调
    void onMusicNameInfo(String musicName);

    // 专辑封面资源访问路径回调
    void onMusicPicUrlInfo(String musicUrl);

    // 音乐来源ID回调
    void onMusicIdInfo(int id);

    //音乐来源和id 回调
    void onMusicSourceAndId(int source, int id);

    void onMusicArtistInfo(String artist);

    void onMusicPartyModel(int modelId, String modelName);
}
