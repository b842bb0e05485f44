/*
 * Shows a name field that creates a new song sheet, or renames an existing one when an "ALBUM_ID"
 * extra is passed in. The confirm button sends the request through MusicRequestUtil. The screen
 * closes only when an EventBus MusicSongSheetEventVo reports CREATE or RENAME, with a matching
 * toast. The activity is registered with EventBus from onCreate until onDestroy, and any
 * HomeMusicVo events received in that time are passed on to MusicControlUtil.
 */
package com.obreno.kgd.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.MusicSongSheetEventVo;
import com.obreno.kgd.service.IMusicAlbumListInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.MusicControlUtil;
import com.obreno.kgd.utils.MusicRequestUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.view.DelEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class MusicCreateSongSheetActivity extends BaseActivity implements IMusicAlbumListInterface {

    FrameLayout flClose;
    TextView tvFinish;
    TextView tvCancel;
    TextView titleName;
    DelEditText edSongSheetName;
    /**
     * A null or empty value means create mode; any other value selects rename for that id.
     */
    String albumId;
    MusicRequestUtil musicRequestUtil;
    MusicControlUtil musicControlUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimation();
        setContentView(R.layout.music_create_song_sheet_layout);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        flClose = findViewById(R.id.fl_close);
        tvFinish = findViewById(R.id.tv_finish);
        tvCancel = findViewById(R.id.tv_cancel);
        titleName = findViewById(R.id.title_name);
        edSongSheetName = findViewById(R.id.ed_song_sheet_name);
    }

    private void initListener() {
        flClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        tvCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        tvFinish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                String songSheetName = edSongSheetName.getText().toString();
                // An empty name sends no request and shows no message, so the screen simply stays
                // open.
                if (!TextUtils.isEmpty(songSheetName)) {
                    if (!TextUtils.isEmpty(albumId)) {
                        musicRequestUtil.requestMusicRenameList(songSheetName, albumId);
                    } else {
                        musicRequestUtil.requestMusicCreateList(songSheetName);
                    }
                }
            }
        });
    }

    private void initData() {
        musicRequestUtil = new MusicRequestUtil(this);
        musicControlUtil = new MusicControlUtil(this, this);
        // This is read after the listeners are attached, but the click handler reads the field at
        // click time, so it sees this value.
        albumId = getIntent().getStringExtra("ALBUM_ID");
        if (!TextUtils.isEmpty(albumId)) {
            // Only the title changes in edit mode; the name field is not filled with the current
            // name.
            titleName.setText("编辑歌单");
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(HomeMusicVo homeMusicVo) {
        if (musicControlUtil != null) {
            musicControlUtil.setMusicControl(homeMusicVo);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(MusicSongSheetEventVo musicSongSheetEventVo) {
        // Any other event value is ignored and the screen stays open.
        if (musicSongSheetEventVo.getData().equals(Constant.CREATE)) {
            ToastUtils.show("创建成功");
            finish();
        } else if (musicSongSheetEventVo.getData().equals(Constant.RENAME)) {
            ToastUtils.show("编辑成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish is overridden, the close animation also runs when the screen closes from
        // the event handler.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * These album-list callbacks do nothing here; create and rename results arrive through the
     * EventBus handlers instead.
     */
    @Override
    public void onMusicAlbumList(JSONArray data, int code) {

    }

    @Override
    public void onMusicAlbumSonList(JSONArray data, int code, int no) {

    }

    @Override
    public void onMusicAddListNode() {

    }

    @Override
    public void onMusicDelListNode() {

    }
}
