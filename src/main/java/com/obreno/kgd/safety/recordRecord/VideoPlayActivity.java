/*
 * Builds its layout in code, a black FrameLayout holding one centred VideoView, and ties playback
 * to the activity lifecycle: it starts once the stream is prepared, pauses on pause and stops on
 * destroy.
 */
package com.obreno.kgd.safety.recordRecord;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obreno.kgd.BaseActivity;

/**
 * Plays one recorded video from its URL (extra "videoUrl"), titled with extra "videoName", with
 * the platform's playback controls.
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        mVideoView = new VideoView(this);
        // WRAP_CONTENT height with CENTER gravity lets the view take the video's height and sit in
        // the middle of the black background.
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);
        setTitle(getIntent().getStringExtra("videoName"));

        MediaController controller = new MediaController(this);
        // Anchoring to the video view places the play, pause and seek controls over the video.
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        // Starting from the prepared callback means playback begins only once the stream has been
        // opened.
        mVideoView.setOnPreparedListener(mp -> mVideoView.start());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called each time the activity leaves the foreground.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the media player when the activity goes away.
        mVideoView.stopPlayback();
    }
}
