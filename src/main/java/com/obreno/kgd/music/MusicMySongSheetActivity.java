/*
 * Shows the user's playlists in a paged list with pull-to-refresh, load-more and a swipe menu on
 * each row for edit and delete. The activity is passed to MusicRequestUtil and MusicControlUtil
 * and receives the IMusicAlbumListInterface callbacks. In onMusicAlbumList, each page of JSON rows
 * is appended to musicSongSheetVos, the list the adapter displays. Refresh, EventBus
 * create/rename/remove events and the node add/remove callbacks all restart from offset 0.
 * Load-more asks for the page starting at the current row count. Select-music mode hides the
 * create button and is forwarded to the playlist detail page, and any MusicVo event closes this
 * page.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MusicSongSheetAdapter;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.MusicSongSheetEventVo;
import com.obreno.kgd.bean.MusicSongSheetVo;
import com.obreno.kgd.bean.MusicVo;
import com.obreno.kgd.service.IMusicAlbumListInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MusicControlUtil;
import com.obreno.kgd.utils.MusicRequestUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.view.CommonToolbar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MusicMySongSheetActivity extends BaseActivity implements IMusicAlbumListInterface{

    CommonToolbar commonToolbar;

    /**
     * The swipe-capable list of playlists; its menus are set up in initSlide.
     */
    SwipeMenuRecyclerView musicSongSheet;

    TextView tvSongSheetSum;

    ImageView musicStoreUp;

    SmartRefreshLayout smartRL;

    /**
     * The same list instance the adapter was given, so it must be changed in place, never
     * replaced.
     */
    List<MusicSongSheetVo> musicSongSheetVos;
    MusicRequestUtil musicRequestUtil;
    MusicControlUtil musicControlUtil;

    MusicSongSheetAdapter sheetAdapter;
    boolean isSelectMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_my_song_sheet);
        EventBus.getDefault().register(this);

        //是否为选择音乐模式
        isSelectMusic = getIntent().getBooleanExtra(Constant.IS_SELECT_MUSIC, false);

        musicRequestUtil = new MusicRequestUtil(this);
        musicControlUtil = new MusicControlUtil(MusicMySongSheetActivity.this,this);
        initView();

        initListener();
        initData();

        setupStatusLayoutManager(StatusType.DEFAULT_STATUS,musicSongSheet);
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        musicSongSheet = findViewById(R.id.music_song_sheet);
        tvSongSheetSum = findViewById(R.id.tv_song_sheet_sum);
        musicStoreUp = findViewById(R.id.music_store_up);
        smartRL = findViewById(R.id.smart_rl);
        // Content is blocked while refreshing or loading. A refresh clears musicSongSheetVos
        // before the reply arrives, so item clicks and swipe menus could otherwise index an
        // emptied list.
        smartRL.setDisableContentWhenRefresh(true);
        smartRL.setDisableContentWhenLoading(true);
        smartRL.setEnableAutoLoadMore(true);
    }

    private void initListener() {
        //选择音乐模式下隐藏创建按钮
        if(isSelectMusic){
            musicStoreUp.setVisibility(View.GONE);
        }

        musicStoreUp.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(MusicMySongSheetActivity.this,MusicCreateSongSheetActivity.class);
                startActivity(intent);
            }
        });
        smartRL.setOnRefreshListener(refreshLayout -> {
            // The listeners are registered in initListener before initData creates the list, so
            // the null check covers a refresh fired in that gap.
            if (musicSongSheetVos != null) {
                //刷新
                musicSongSheetVos.clear();
                musicRequestUtil.requestMusicPlayList(0);
            }
        });
        smartRL.setOnLoadMoreListener(refreshLayout -> {
            if (musicSongSheetVos != null) {
                // The offset is the number of rows already loaded; with 20 rows shown, the next
                // request starts at 20.
                musicRequestUtil.requestMusicPlayList(musicSongSheetVos.size());
            }
        });
    }

    private void initData() {

        musicSongSheetVos = new ArrayList<>();

        initSlide();

        //初始化RV
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        sheetAdapter = new MusicSongSheetAdapter(R.layout.music_song_sheet_item, musicSongSheetVos);
        musicSongSheet.setLayoutManager(mLayoutManager);
        musicSongSheet.setAdapter(sheetAdapter);

        // Loads the first page at offset 0.
        musicRequestUtil.requestMusicPlayList(0);

        sheetAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(MusicMySongSheetActivity.this,MusicSongSheetSonListActivity.class);
                intent.putExtra("MusicSongSheetVo",musicSongSheetVos.get(i));
                intent.putExtra(Constant.IS_SELECT_MUSIC,isSelectMusic);
                startActivity(intent);
            }
        });
    }

    /**
     * 订阅HomeVo对象
     * @param homeMusicVo
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(HomeMusicVo homeMusicVo) {
        // POSTING delivers on the poster's thread. The null check covers an event arriving before
        // musicControlUtil is assigned in onCreate.
        if(musicControlUtil != null){
            musicControlUtil.setMusicControl(homeMusicVo);
        }
    }

    /**
     * 收到音乐消息后关闭页面
     * @param musicVo
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(MusicVo musicVo) {
        finish();
    }

    /**
     * The server-reported playlist total from the latest page.
     */
    int mTotal = 0;
    @Override
    public void onMusicAlbumList(JSONArray musicAlbum, int total) {
        try{
            mTotal = total;
            // An empty array switches to the empty layout; otherwise the rows are appended after
            // those already loaded.
            if(musicAlbum.length() == 0){
                statusLayoutManager.showEmptyLayout();
                tvSongSheetSum.setText(mTotal+"张歌单");
            }else {
                statusLayoutManager.showSuccessLayout();
                for(int i=0; i<musicAlbum.length(); i++){
                    // A missing name, id, url or size key throws a JSONException, which is caught
                    // by the handler at the end of this method.
                    JSONObject musicSongSheet = (JSONObject) musicAlbum.get(i);
                    MusicSongSheetVo musicSongSheetVo = new MusicSongSheetVo();
                    musicSongSheetVo.setName(musicSongSheet.getString("name"));
                    musicSongSheetVo.setId(musicSongSheet.getString("id"));
                    musicSongSheetVo.setUrl(musicSongSheet.getString("url"));
                    musicSongSheetVo.setSize(musicSongSheet.getString("size"));
                    musicSongSheetVos.add(musicSongSheetVo);
                }
                sheetAdapter.notifyDataSetChanged();
                // The count shows the server total, not the rows loaded so far. An empty page
                // shows the total as well.
                tvSongSheetSum.setText(mTotal+"张歌单");
            }

            // The no-more flag is reset on every reply, then set again once the loaded rows reach
            // the total. With a total of 25 and 25 rows loaded, load-more stops; a total of 0 with
            // no rows also stops it.
            smartRL.setNoMoreData(false);
            if(total <= musicSongSheetVos.size()){
                smartRL.finishLoadMoreWithNoMoreData();
            }
            // The same callback answers both refresh and load-more, so both indicators are
            // finished.
            smartRL.finishLoadMore();
            smartRL.finishRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onMusicAlbumSonList(JSONArray musicAlbumSon, int total, int size) {

    }
    //创建编辑删除消息
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(MusicSongSheetEventVo musicSongSheetEventVo) {
        // Any of the three events shows its toast, and every such event, matching or not, reloads
        // the list from offset 0.
        if(musicSongSheetEventVo.getData().equals(Constant.CREATE)){
            ToastUtils.show("创建成功");
        }else if(musicSongSheetEventVo.getData().equals(Constant.RENAME)){
            ToastUtils.show("编辑成功");
        }else if(musicSongSheetEventVo.getData().equals(Constant.REMOVE)){
            ToastUtils.show("删除成功");
        }
        //刷新页面
        if(musicRequestUtil != null){
            // Clearing and notifying before the request removes stale rows right away instead of
            // waiting for the reply.
            musicSongSheetVos.clear();
            sheetAdapter.notifyDataSetChanged();
            musicRequestUtil.requestMusicPlayList(0);
        }
    }

    /**
     * 歌曲添加成功
     */
    @Override
    public void onMusicAddListNode() {
        if(musicRequestUtil != null){
            //刷新
            musicSongSheetVos.clear();
            sheetAdapter.notifyDataSetChanged();
            musicRequestUtil.requestMusicPlayList(0);
        }
    }

    /**
     * 歌曲移除成功
     */
    @Override
    public void onMusicDelListNode() {
        if(musicRequestUtil != null){
            //刷新
            musicSongSheetVos.clear();
            sheetAdapter.notifyDataSetChanged();
            musicRequestUtil.requestMusicPlayList(0);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Adds two right-side items of width 140 that match the row height: edit first (position 0),
     * then delete (position 1).
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // 1.MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2.指定具体的高，比如80;
            // 3.WRAP_CONTENT，自身高度，不推荐;

            SwipeMenuItem deleteItem1 = new SwipeMenuItem(MusicMySongSheetActivity.this)
                    .setText("编辑")
                    .setTextColor(Color.WHITE)
                    .setBackground(R.color.d4d4d4d)
                    .setTextSize(15)
                    .setWidth(140)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem1);

            SwipeMenuItem deleteItem = new SwipeMenuItem(MusicMySongSheetActivity.this);
                    deleteItem.setText("删除")
                    .setTextColor(Color.WHITE)
                    .setBackground(R.color.de47344)
                    .setTextSize(12)
                    .setWidth(140)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);

        }
    };

    private void initSlide(){
        try{
            // Any failure while installing the swipe menu is caught and logged, and the page keeps
            // working without swipe actions.
            musicSongSheet.setSwipeMenuCreator(mSwipeMenuCreator);

            SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge) {
                    // The open menu is closed before the action runs.
                    menuBridge.closeMenu();
                    // 菜单项位置：0为编辑，其余为删除
                    if (menuBridge.getPosition() == 0) {
                        LogUtil.error("编辑");
                        // The adapter position indexes musicSongSheetVos directly. Edit reuses the
                        // create page, passing the playlist id as ALBUM_ID.
                        MusicSongSheetVo reSongVo = musicSongSheetVos.get(menuBridge.getAdapterPosition());
                        Intent intent = new Intent(MusicMySongSheetActivity.this,MusicCreateSongSheetActivity.class);
                        intent.putExtra("ALBUM_ID",reSongVo.getId());
                        startActivity(intent);
                    }else {
                        MusicSongSheetVo reSongVo = musicSongSheetVos.get(menuBridge.getAdapterPosition());
                        // Deletion is only requested here; nothing is removed from
                        // musicSongSheetVos in this handler.
                        musicRequestUtil.requestMusicRemoveList(reSongVo.getId());
                    }
                }
            };
            // 菜单点击监听。
            musicSongSheet.setSwipeMenuItemClickListener(mMenuItemClickListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
