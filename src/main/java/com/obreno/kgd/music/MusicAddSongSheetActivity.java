/*
 * Shows one song's name, album and optional artwork taken from the launching intent, and lets the
 * user either close the screen or go on to pick a song sheet for the song. onCreate runs the
 * animation setup before the layout is set, then binds views, listeners and data in that order.
 * The add button forwards the song id and source to MusicListSongSheetActivity and closes this
 * screen, and every finish plays the close animation pair.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.GlobalMusicListBean;
import com.obreno.kgd.bean.LocalMusicListBean;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.view.RoundImageView;

/**
 * ClassName: MusicAddSongSheetActivity
 * Function: 背景音乐添加歌单
 */
public class MusicAddSongSheetActivity extends BaseActivity {


    FrameLayout flClose;
    TextView tvAddSongSheet;
    TextView musicControlArtist;
    TextView musicControlName;
    LocalMusicListBean.NodeListBean localNodeListBean;
    GlobalMusicListBean.NodeListBean globalNodeListBean;
    String name;
    String album;
    int musicId;
    int sourceId;
    RoundImageView roundImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimation();
        setContentView(R.layout.music_add_song_sheet_layout);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        flClose = (FrameLayout) findViewById(R.id.fl_close);
        tvAddSongSheet = (TextView) findViewById(R.id.tv_add_song_sheet);
        musicControlName = (TextView) findViewById(R.id.music_control_name);
        musicControlArtist = (TextView) findViewById(R.id.music_control_artist);
        roundImageView = (RoundImageView) findViewById(R.id.img_url);
    }

    private void initListener() {
        flClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        tvAddSongSheet.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(MusicAddSongSheetActivity.this, MusicListSongSheetActivity.class);
                intent.putExtra("source", sourceId);
                intent.putExtra("musicId", musicId);
                startActivity(intent);
                // This screen finishes right after starting the list, so going back from the list
                // does not return here.
                finish();
            }
        });
    }

    private void initData() {
        // Either bean may be absent; if both arrive, the global one is read second and its values
        // win.
        localNodeListBean = (LocalMusicListBean.NodeListBean) getIntent().getSerializableExtra("NodeListBean");
        globalNodeListBean = (GlobalMusicListBean.NodeListBean) getIntent().getSerializableExtra("GlobalMusicListBean");
        // A missing source becomes -1 and is still forwarded, while a missing bean leaves musicId
        // at 0.
        sourceId = getIntent().getIntExtra("source", -1);
        if (localNodeListBean != null) {
            name = localNodeListBean.getName();
            album = localNodeListBean.getAlbum();
            musicId = localNodeListBean.getId();
        }
        if (globalNodeListBean != null) {
            name = globalNodeListBean.getName();
            album = globalNodeListBean.getAlbum();
            musicId = globalNodeListBean.getId();
            // Artwork is loaded only for the global bean and only when its URL is non-empty;
            // otherwise the image view keeps its layout content.
            if (!TextUtils.isEmpty(globalNodeListBean.getArtworkUrl())) {
                Glide.with(this).load(globalNodeListBean.getArtworkUrl()).into(roundImageView);
            }
        }
        musicControlName.setText(name);
        // The artist view is given the album value.
        musicControlArtist.setText(album);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so both the close button and the add path leave with the
        // same close animations.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
