package com.obreno.kgd.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Everything VideoPlayerIJK's player reports, in one listener.
 */
public interface VideoPlayerListener extends IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener {
}
