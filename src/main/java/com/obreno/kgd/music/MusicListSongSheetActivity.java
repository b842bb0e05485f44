/*
 * Shows the user's song sheets in a pull-to-refresh list and adds one track, named by the intent
 * extras source and musicId, to whichever sheet is tapped. Requests go through MusicRequestUtil,
 * and results come back on the IMusicAlbumListInterface methods: onMusicAlbumList appends a page,
 * onMusicAddListNode closes the screen, and onMusicDelListNode reloads the list. EventBus events
 * for created, renamed or removed sheets reload the list from offset 0, and HomeMusicVo events are
 * handed to MusicControlUtil.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MusicSongSheetAdapter;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.MusicSongSheetEventVo;
import com.obreno.kgd.bean.MusicSongSheetVo;
import com.obreno.kgd.service.IMusicAlbumListInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MusicControlUtil;
import com.obreno.kgd.utils.MusicRequestUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MusicListSongSheetActivity extends BaseActivity implements IMusicAlbumListInterface {
    FrameLayout flClose;
    RecyclerView rlSongSheetList;
    LinearLayout llCreateSongSheet;
    SmartRefreshLayout smartRL;
    MusicRequestUtil musicRequestUtil;
    MusicControlUtil musicControlUtil;

    MusicSongSheetAdapter sheetAdapter;
    /**
     * Created in initData; the listeners check it for null because initListener attaches them
     * before initData runs.
     */
    List<MusicSongSheetVo> musicSongSheetVos;
    /**
     * Both default to -1 when the intent lacks the extra.
     */
    int source;
    int musicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimation();
        setContentView(R.layout.music_list_song_sheet_layout);

        // Registered here and unregistered in onDestroy, so both onEventBusData handlers receive
        // events only while the screen exists.
        EventBus.getDefault().register(this);
        musicRequestUtil = new MusicRequestUtil(this);
        musicControlUtil = new MusicControlUtil(this, this);

        initView();
        initListener();
        initData();

        setupStatusLayoutManager(StatusType.DEFAULT_STATUS, rlSongSheetList);
    }

    private void initView() {
        flClose = findViewById(R.id.fl_close);
        rlSongSheetList = findViewById(R.id.rl_song_sheet_list);
        llCreateSongSheet = findViewById(R.id.ll_create_song_sheet);
        smartRL = findViewById(R.id.smart_rl);

        smartRL.setDisableContentWhenRefresh(true);
        smartRL.setDisableContentWhenLoading(true);
        smartRL.setEnableAutoLoadMore(true);
    }

    private void initListener() {
        flClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        //创建歌单
        llCreateSongSheet.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(MusicListSongSheetActivity.this, MusicCreateSongSheetActivity.class);
                startActivity(intent);
            }
        });

        // Refresh empties the list first because onMusicAlbumList only appends.
        smartRL.setOnRefreshListener(refreshLayout -> {
            if (musicSongSheetVos != null) {
                musicSongSheetVos.clear();
                musicRequestUtil.requestMusicPlayList(0);
            }
        });
        smartRL.setOnLoadMoreListener(refreshLayout -> {
            if (musicSongSheetVos != null) {
                // The current row count is the next offset: after a first page of 20 rows, the
                // next request starts at 20.
                musicRequestUtil.requestMusicPlayList(musicSongSheetVos.size());
            }
        });
    }

    private void initData() {
        source = getIntent().getIntExtra("source", -1);
        musicId = getIntent().getIntExtra("musicId", -1);
        musicSongSheetVos = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        sheetAdapter = new MusicSongSheetAdapter(R.layout.music_song_sheet_add_item, musicSongSheetVos);
        rlSongSheetList.setLayoutManager(manager);
        rlSongSheetList.setAdapter(sheetAdapter);

        musicRequestUtil.requestMusicPlayList(0);

        //添加到歌单
        sheetAdapter.setOnItemClickListener(new OnMultiAdapterClickListener(){
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    LogUtil.error("添加歌曲到歌单="+musicSongSheetVos.get(position).getId()+" 音源ID source="+source+" 音乐ID musicId="+musicId);
                    // The sheet id comes from the tapped row; any exception, such as a stale
                    // position, is printed and swallowed.
                    musicRequestUtil.requestMusicAddListNode(source, musicSongSheetVos.get(position).getId(), musicId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMusicAlbumList(JSONArray array, int total) {
        try {
            // An empty page switches to the empty layout; otherwise each element becomes one row.
            if (array.length() == 0) {
                statusLayoutManager.showEmptyLayout();
            } else {
                statusLayoutManager.showSuccessLayout();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject musicObject = (JSONObject) array.get(i);
                    MusicSongSheetVo mvo = new MusicSongSheetVo();
                    mvo.setName(musicObject.getString("name"));
                    mvo.setId(musicObject.getString("id"));
                    mvo.setUrl(musicObject.getString("url"));

                    // A missing "size" is stored as "0"; name, id and url are required, and a
                    // missing one throws into the catch below, skipping the remaining rows and the
                    // finish calls.
                    if (musicObject.has("size")) mvo.setSize(musicObject.getString("size"));
                    else mvo.setSize("0");

                    musicSongSheetVos.add(mvo);
                }
                sheetAdapter.notifyDataSetChanged();
            }

            // The no-more-data flag is reset first so loading can resume after a refresh; then
            // total <= rows held marks the end, e.g. total 25 stops paging once 25 rows are
            // loaded.
            smartRL.setNoMoreData(false);
            if (total <= musicSongSheetVos.size()) {
                smartRL.finishLoadMoreWithNoMoreData();
            }
            smartRL.finishLoadMore();
            smartRL.finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMusicAlbumSonList(JSONArray array, int total, int source) {

    }

    /**
     * 歌单创建、编辑或删除后提示并刷新列表
     *
     * @param vo
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(MusicSongSheetEventVo vo) {
        // vo.getData() must be non-null; the toast reflects which change happened, and every event
        // then reloads the list from offset 0.
        if (vo.getData().equals(Constant.CREATE)) {
            ToastUtils.show("创建成功");
        } else if (vo.getData().equals(Constant.RENAME)) {
            ToastUtils.show("编辑成功");
        } else if (vo.getData().equals(Constant.REMOVE)) {
            ToastUtils.show("删除成功");
        }
        if (musicRequestUtil != null) {
            // Cleared before requesting because the reply is appended.
            musicSongSheetVos.clear();
            musicRequestUtil.requestMusicPlayList(0);
        }
    }

    @Override
    public void onMusicAddListNode() {
        ToastUtils.show("添加成功");
        // Closing goes through the finish override, so it uses the close animation pair.
        finish();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(HomeMusicVo vo) {
        // Playback-control events are passed on to MusicControlUtil.
        if (musicControlUtil != null) musicControlUtil.setMusicControl(vo);
    }

    @Override
    public void onMusicDelListNode() {
        if (musicRequestUtil != null) {
            // After a removal the whole list is reloaded from offset 0.
            musicSongSheetVos.clear();
            musicRequestUtil.requestMusicPlayList(0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so every close path, including onMusicAddListNode and the
        // close button, uses the same transition.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
