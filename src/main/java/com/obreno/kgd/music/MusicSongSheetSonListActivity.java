/*
 * Shows the songs of one song sheet passed in the launching intent and loads them from the server
 * page by page. A tapped song is either played on the room's device or, when the screen was opened
 * for picking music, has its url posted on EventBus before the screen closes. MusicRequestUtil
 * sends the list and delete requests and answers through the IMusicAlbumListInterface callbacks
 * here, which append rows to the list the adapter displays. A pull refresh or a successful swipe
 * delete clears that list and asks again from offset 0, while load-more asks from the current list
 * size. The activity stays registered on EventBus from initView to onDestroy and hands HomeMusicVo
 * events to MusicControlUtil.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MusicSongSheetSonAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.MusicSongSheetSonVo;
import com.obreno.kgd.bean.MusicSongSheetVo;
import com.obreno.kgd.bean.MusicVo;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.service.IMusicAlbumListInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MusicControlUtil;
import com.obreno.kgd.utils.MusicRequestUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MusicSongSheetSonListActivity extends BaseActivity implements IMusicAlbumListInterface {
    SwipeMenuRecyclerView rlSongSheetSonList;
    SmartRefreshLayout smartRL;
    MusicRequestUtil musicRequestUtil;
    AppPreferences mPreferences;
    String mEmployeeId;

    String mRoomId;
    String mEmployeeName;
    /**
     * Backing list shared with sheetSonAdapter; its size is also the paging offset, so rows are
     * only appended in the order the server returns them.
     */
    List<MusicSongSheetSonVo> musicSongSheetSonVos;
    MusicSongSheetSonAdapter sheetSonAdapter;
    MusicSongSheetVo musicSongSheetVo;
    CommonToolbar commonToolbar;
    MusicControlUtil musicControlUtil;
    int mSource = 0;
    // 是否从选择音乐界面进入
    boolean isSelectMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_song_sheet_son_list_layout);
        // Defaults to false, so a plain launch plays tapped songs instead of returning them.
        isSelectMusic = getIntent().getBooleanExtra(Constant.IS_SELECT_MUSIC,false);
        // initData must run before initListener, because the item click listener is set on the
        // adapter that initData creates.
        initView();
        initData();
        initListener();
        // 初始化状态布局
        setupStatusLayoutManager(StatusType.DEFAULT_STATUS,rlSongSheetSonList);
    }

    private void initView() {
        // Paired with the unregister in onDestroy, so HomeMusicVo events reach onEventBusData for
        // the activity's whole life.
        EventBus.getDefault().register(this);
        rlSongSheetSonList = findViewById(R.id.rl_song_sheet_son_list);
        commonToolbar = findViewById(R.id.common_toolbar);
        musicControlUtil = new MusicControlUtil(this,this);
        smartRL = findViewById(R.id.smart_rl);
        // 设置刷新的时候让内容不动
        smartRL.setDisableContentWhenRefresh(true);
        // 设置加载更多的时候让内容不动
        smartRL.setDisableContentWhenLoading(true);
        smartRL.setEnableAutoLoadMore(true);
    }

    private void initData() {
        mPreferences = new AppPreferences(this);
        // These values are null if they were never saved, and requestPlayMusic sends them exactly
        // as read here.
        mEmployeeId = mPreferences.getString("employee_id", null);
        mRoomId = mPreferences.getString("room_id", null);
        mEmployeeName = mPreferences.getString("employee_name", null);
        musicRequestUtil = new MusicRequestUtil(this);
        musicSongSheetVo = (MusicSongSheetVo) getIntent()
                .getSerializableExtra("MusicSongSheetVo");
        // Without a sheet, nothing is requested, the swipe menu is not set and the adapter is not
        // created.
        if(musicSongSheetVo!=null){
            initSlide();
            commonToolbar.getTvTitle().setText(musicSongSheetVo.getName());
            // Asks for the first page from offset 0; the rows it returns are added in
            // onMusicAlbumSonList.
            musicRequestUtil.requestMusicAlbumNodes(0,musicSongSheetVo.getId());
            musicSongSheetSonVos = new ArrayList<>();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            sheetSonAdapter = new MusicSongSheetSonAdapter(R.layout.music_song_sheet_son_item
                    ,musicSongSheetSonVos);
            rlSongSheetSonList.setLayoutManager(layoutManager);
            rlSongSheetSonList.setAdapter(sheetSonAdapter);
        }
    }



    private void initListener() {
        smartRL.setOnRefreshListener(refreshLayout -> {
            if(musicSongSheetVo!=null){
                // Clearing first makes the reply rebuild the list from scratch; otherwise page 0
                // would be appended after the existing rows.
                musicSongSheetSonVos.clear();
                musicRequestUtil.requestMusicAlbumNodes(0,musicSongSheetVo.getId());
            }
        });
        smartRL.setOnLoadMoreListener(refreshLayout -> {
            if(musicSongSheetVo!=null){
                // The offset is the number of rows already held, so with 40 rows loaded the next
                // request starts at 40.
                musicRequestUtil.requestMusicAlbumNodes(musicSongSheetSonVos.size()
                        ,musicSongSheetVo.getId());
            }
        });
        sheetSonAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes musicSongSheetSonVos directly; any exception, such as a stale
                // position, is caught and only printed.
                try {
                    LogUtil.error("歌单ID=" + musicSongSheetVo.getId()
                            + "  歌单歌曲ID=" + musicSongSheetSonVos.get(position).getId());
                    // In pick mode the song url goes back in a MusicVo tagged with this class's
                    // name, and the activity closes without playing anything.
                    if(isSelectMusic){
                        EventBus.getDefault().post(new MusicVo("MusicSongSheetSonListActivity"
                                ,musicSongSheetSonVos.get(position).getUrl()));
                        finish();
                    }else{
                        // Otherwise the device is told to play this song, identified together with
                        // its sheet id.
                        requestPlayMusic(musicSongSheetVo.getId()
                                ,musicSongSheetSonVos.get(position).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initSlide() {
        // 侧滑删除动效
        rlSongSheetSonList.setSwipeMenuCreator(mSwipeMenuCreator);
        // 侧滑删除事件
        SwipeMenuItemClickListener rightMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                try {
                    // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱
                    menuBridge.closeMenu();
                    // getPosition is the index of the tapped button inside the swipe menu, and 0
                    // is the delete item added by mSwipeMenuCreator; getAdapterPosition picks the
                    // row.
                    if(menuBridge.getPosition()==0){
                        // 删除操作
                        musicRequestUtil.requestMusicDelListNode(musicSongSheetVo.getId()
                                ,musicSongSheetSonVos.get(menuBridge.getAdapterPosition()).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        rlSongSheetSonList.setSwipeMenuItemClickListener(rightMenuItemClickListener);
    }

    @Override
    public void onMusicAlbumList(JSONArray musicAlbumListArray, int total) {

    }

    @Override
    public void onMusicAlbumSonList(JSONArray musicAlbumSonListArray, int total, int mSource) {
        try {
            this.mSource = mSource;
            // The empty layout appears only when the reply has no rows and nothing is loaded yet,
            // so an empty later page keeps the current rows visible.
            if (musicAlbumSonListArray.length()==0 && musicSongSheetSonVos.size()<=0){
                statusLayoutManager.showEmptyLayout();
            }else {
                statusLayoutManager.showSuccessLayout();
                for (int i = 0; i < musicAlbumSonListArray.length(); i++) {
                    MusicSongSheetSonVo sonVo = new MusicSongSheetSonVo();
                    // name, id and url are required: JSONObject.getString throws if one is
                    // missing, and the catch then skips the rest of this method, including the
                    // finish calls.
                    JSONObject jsonObject = (JSONObject) musicAlbumSonListArray.get(i);
                    // A missing artist becomes an empty string, while a missing artworkUrl is
                    // simply left unset.
                    if(jsonObject.has("artist")){
                        sonVo.setArtist(jsonObject.getString("artist"));
                    }else{
                        sonVo.setArtist("");
                    }
                    sonVo.setName(jsonObject.getString("name"));
                    if(jsonObject.has("artworkUrl")){
                        sonVo.setArtworkUrl(jsonObject.getString("artworkUrl"));
                    }
                    sonVo.setId(jsonObject.getString("id"));
                    sonVo.setUrl(jsonObject.getString("url"));
                    musicSongSheetSonVos.add(sonVo);
                }
                sheetSonAdapter.notifyDataSetChanged();
            }
            // Resets the no-more-data flag first, so a refresh after reaching the end can load
            // more again.
            smartRL.setNoMoreData(false);
            // With total 45 and 45 rows held, load-more is switched off; with 40 rows held it
            // stays on.
            if(total<=musicSongSheetSonVos.size()){
                smartRL.finishLoadMoreWithNoMoreData();
            }
            // Both finish calls run on every reply, because the same callback serves both refresh
            // and load-more.
            smartRL.finishLoadMore();
            smartRL.finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a play_music command for the saved room and employee to the device endpoint, with the
     * source parameter fixed at "12".
     */
    public void requestPlayMusic(String albumId,String id) {
        HttpParams params = new HttpParams();
        params.put("employee_id", mEmployeeId, new boolean[0]);
        params.put("operation_command", "play_music", new boolean[0]);
        params.put("room_id", mRoomId, new boolean[0]);
        params.put("employee_name", mEmployeeName, new boolean[0]);
        params.put("albumId",albumId,new boolean[0]);
        params.put("source","12",new boolean[0]);
        params.put("id",id,new boolean[0]);

        // The request is tagged with the activity so OkGo can cancel it by that tag; success opens
        // PlayMusicActivity, and nothing is done here on failure.
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        Intent intent = new Intent(MusicSongSheetSonListActivity.this
                                ,PlayMusicActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * POSTING delivers on the poster's thread, so setMusicControl runs on whichever thread posts
     * the HomeMusicVo.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(HomeMusicVo homeMusicVo) {
        if (null!=musicControlUtil){
            musicControlUtil.setMusicControl(homeMusicVo);
        }
    }

    @Override
    public void onMusicAddListNode() {

    }

    @Override
    public void onMusicDelListNode() {
        ToastUtils.show("删除成功");
        // After a delete the whole list is reloaded from offset 0 instead of one row being
        // removed, keeping row positions in step with the server.
        if(musicSongSheetSonVos!=null){
            musicSongSheetSonVos.clear();
            // Notifying before the reload makes the deleted rows disappear at once rather than
            // after the reply arrives.
            sheetSonAdapter.notifyDataSetChanged();
            musicRequestUtil.requestMusicAlbumNodes(0,musicSongSheetVo.getId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView; without it the destroyed activity would stay
        // subscribed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 侧滑删除动效菜单
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu,SwipeMenu swipeRightMenu,
                                 int viewType) {
            // 1、添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                // Builds the single right-side delete item, 140 wide and as tall as the row; being
                // the only item, it is position 0 in the swipe click listener. The field is
                // assigned at construction, so it already exists when initSlide reads it.
                SwipeMenuItem deleteItem = new SwipeMenuItem(MusicSongSheetSonListActivity.this)
                        .setText("删除").setTextColor(Color.WHITE)
                        .setBackground(R.color.de47344)
                        .setTextSize(12)
                        .setWidth(140)
                        .setHeight(LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
            }
        }
    };
}
