/*
 * Shows a song-picking screen made of three linked lists: a horizontal row of title tabs, a column
 * of buttons for the chosen tab, and a paged song list for the chosen button. Each list is
 * requested by an HTTP post to the device-operation endpoint, but its data arrives through the
 * socket callback. That callback matches the reply's arg id against ids held in PortUtils and
 * hands parsed beans to a handler under codes 4444, 6666 and 8888. Loading cascades: the tab reply
 * selects the first tab and asks for its buttons, and the button reply selects the first button
 * and asks for its songs. One begin offset is shared by all three requests.
 */
package com.obreno.kgd.music.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MusicGlobalButtonAdapter;
import com.obreno.kgd.adapter.SongListAdapter;
import com.obreno.kgd.adapter.SongTitleAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.GlobalMusicListBean;
import com.obreno.kgd.bean.MusicGlobalButtonListBean;
import com.obreno.kgd.bean.SongTitleBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.MusicListItemActivity;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketSongListInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 音乐点歌选歌曲列表
 */
public class SongListFragment extends BaseLazyFragment implements WebSocketSongListInterface {

    /**
     * Set in onAttach and used for inflating, layout managers, drawables and starting the song
     * activity.
     */
    private Context mContext;
    private View mView;
    //  列表标题
    private RecyclerView mSong_list_title_review;
    //  左边按钮列表
    private RecyclerView mSong_list_left_review;
    // 右边音乐列表
    private RecyclerView mSong_list_right_review;
    // 刷新
    private SmartRefreshLayout mSong_list_refreshLayout;


    /**
     * Last parsed tab reply; the title adapter copies its node list each time it is rebuilt.
     */
    private SongTitleBean mTabList;
    /**
     * Node list of the last tab reply; the tab click reads the clicked tab's id from here.
     */
    private List<SongTitleBean.NodeListBean> mTabNodeList;
    //  标题
    private List<SongTitleBean.NodeListBean> mTitleList = new ArrayList<>();
    //  标题适配器
    private SongTitleAdapter mSongTitleAdapter;
    //  线性布局管理
    private LinearLayoutManager mLayoutManager;
    //    线性布局管理
    private LinearLayoutManager mLayoutManager1;
    // 布局线性管理器
    private LinearLayoutManager mLinearLayoutManager;
    // 右边音乐列表数据
    private GlobalMusicListBean mGlobalMusicListBean;

    // 分页起始位置
    private int begin = 0;

    // 音乐列表数据
    private List<GlobalMusicListBean.NodeListBean> mMusicList = new ArrayList<>();
    //  音乐按钮数据
    private List<MusicGlobalButtonListBean.NodeListBean> mButtonList = new ArrayList<>();

    //  音乐列表适配器
    private SongListAdapter mGlobalMusicListAdapter;
    //  按钮适配器
    private MusicGlobalButtonAdapter mButtonAdapter;
    //  音乐左边按钮根数据
    private MusicGlobalButtonListBean mMusicGlobalButtonListBean;
    //  按钮根数据列表
    private List<MusicGlobalButtonListBean.NodeListBean> mMusicGlobalButtonNodeList;
    //  本地配置
    private AppPreferences mPreferences;
    /**
     * The four request ids below are read from AppPreferences in initData and are null when the
     * key is missing; every request sends them unchanged.
     */
    private String mA_device_input_id;
    private String mA_device_output_id;
    private String mEmployee_id;
    private String mRoom_id;
    // 是否为选歌模式，决定读取哪组设备参数
    boolean isSelectMusic;

    /**
     * No-arg form used when the system recreates the page; the mode then comes only from the
     * arguments read in onAttach.
     */
    public SongListFragment() {
    }

    public SongListFragment(boolean isSelectMusic) {
        this.isSelectMusic = isSelectMusic;
        // Kept in the arguments, so a page that the system rebuilds through the constructor
        // above gets the mode back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putBoolean(Constant.IS_SELECT_MUSIC, isSelectMusic);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        // requireArguments throws IllegalStateException when no arguments were set, so the page
        // must be built through the boolean constructor or be given arguments some other way.
        isSelectMusic = requireArguments().getBoolean(Constant.IS_SELECT_MUSIC);
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mView = View.inflate(mContext, R.layout.fragment_song_list, null);
        //   添加接口监听
        WebSocKetUtil.setSongListDataInterface(this);
        initView();
        isVisble = true;
        return mView;
    }

    @Override
    protected void loadData() {
        // Registered again on every load, so the socket replies keep coming to this page when it
        // is lazily loaded.
        WebSocKetUtil.setSongListDataInterface(this);
        mPreferences = new AppPreferences(APP.getContext());
        initData();
    }

    /**
     * 获取拿音乐列表数据
     */
    private void toGlobalRightListData() {
        // Song-list request for the button id kept in PortUtils.mGlobalSongListButtonID; begin and
        // size 15 pick the page, so begin 30 asks for the third page.
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.mGlobalSongListButtonID);
        OkGo.<DqfResponse>post(PortUtils.API_URL+ PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    // The HTTP reply body is not read; the songs are handled when the socket
                    // delivers a message whose arg id equals mGlobalSongListButtonID.
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                    }
                });
    }

    /**
     * 获取按钮数据
     */
    private void toSongButListData() {
        // Same request shape with the tab id in PortUtils.songListButID, which asks for that tab's
        // buttons; it sends whatever begin currently holds.
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.songListButID);
        OkGo.<DqfResponse>post(PortUtils.API_URL+ PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    // The HTTP reply body is not read; the socket reply whose id matches
                    // songListButID fills the button list.
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                    }
                });
    }

    private void initData() {
        // Select mode reads the NEW_ device keys, while the other mode reads the plain a_device
        // keys; employee and room ids are the same in both modes.
        if (isSelectMusic) {
            mA_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            mA_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);
        } else {
            mA_device_input_id = mPreferences.getString("a_device_input_id", null);
            mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        toSongListData();
    }

    /**
     * 获取歌曲列表数据
     */
    private void toSongListData() {
        // First request of the cascade: asks for the title tabs under PortUtils.sSongListID.
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.sSongListID);
        OkGo.<DqfResponse>post(PortUtils.API_URL+ PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    // The HTTP reply body is not read; the tab reply is recognized in the socket
                    // callback by the id sSongListID.
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                    }

                });

    }

    /**
     * 标题数据
     */
    private void toMusicTitleAdapter() {
        // The horizontal layout manager is created and attached only once; later calls just
        // refresh the data.
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(mContext);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mSong_list_title_review.setLayoutManager(mLinearLayoutManager);
        }
        // The first call builds the adapter over mTitleList. Later calls clear the list only when
        // begin is 0, otherwise they append the new tabs.
        if (mSongTitleAdapter == null) {
            mTitleList.addAll(mTabList.getNodeList());
            mSongTitleAdapter = new SongTitleAdapter(R.layout.song_titlela_item_yout, mTitleList);

            mSong_list_title_review.setAdapter(mSongTitleAdapter);
        } else {
            //  清空数据
            if (begin == 0) {
                mTitleList.clear();
            }
            mTitleList.addAll(mTabList.getNodeList());
            mSongTitleAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every call and replaces the previous one. A click marks
        // only the clicked tab as shown, stores its id as the button-list id and requests that
        // tab's buttons from offset 0.
        mSongTitleAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < mTitleList.size(); i++) {
                    if (i == position) {
                        mTitleList.get(i).setIsShow(1);
                    } else {
                        mTitleList.get(i).setIsShow(0);
                    }
                }
                //  初始化起始位置
                begin = 0;
                PortUtils.songListButID = mTabNodeList.get(position).getId();
                mSongTitleAdapter.notifyDataSetChanged();
                toSongButListData();
            }

        });
    }

    /**
     * 歌曲按钮列表
     */
    private void toMusicLeftAdapter() {

        // Vertical manager for the left button column, created once.
        if (mLayoutManager1 == null) {
            mLayoutManager1 = new LinearLayoutManager(mContext);
        }
        // Only the first call attaches the manager, the divider and the adapter, so the divider is
        // added a single time.
        if (mButtonAdapter == null) {
            mSong_list_left_review.setLayoutManager(mLayoutManager1);
            DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            // Context.getDrawable(int) exists from API 21; older devices go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= 21) {
                divider.setDrawable(mContext.getDrawable(R.drawable.divider_button_18));
            } else {
                divider.setDrawable(mContext.getResources().getDrawable(R.drawable.divider_button_18));
            }
            mButtonList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mSong_list_left_review.addItemDecoration(divider);
            mButtonAdapter = new MusicGlobalButtonAdapter(R.layout.music_list_button_item, mButtonList);
            mSong_list_left_review.setAdapter(mButtonAdapter);

        } else {
            //  清空数据
            if (begin == 0) {
                mButtonList.clear();
            }
            mButtonList.addAll(mMusicGlobalButtonListBean.getNodeList());

            mButtonAdapter.notifyDataSetChanged();
        }
        // A click marks only the clicked button as selected, stores its id so the song reply can
        // be recognized, and asks for that button's songs from offset 0.
        mButtonAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                //  设置按钮是否选中状态
                for (int i = 0; i < mButtonList.size(); i++) {
                    if (i == position) {
                        mButtonList.get(i).setButtonStatus(1);
                    } else {
                        mButtonList.get(i).setButtonStatus(0);
                    }
                }
                //  初始化起始位置
                begin = 0;
                PortUtils.mGlobalSongListButtonID = mButtonList.get(position).getId();
                toGlobalRightListData();
                // Re-running the adapter setup with begin at 0 rebuilds mButtonList from the last
                // button reply and sets this listener again.
                toMusicLeftAdapter();
                mButtonAdapter.notifyDataSetChanged();
            }

        });


    }

    /**
     * 列表列表展示数据
     */
    private void toGlobalRightListAdapter() {

        // Vertical manager for the right song list, created once and reused across pages.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        if (mGlobalMusicListAdapter == null) {
            mSong_list_right_review.setLayoutManager(mLayoutManager);
            mMusicList.addAll(mGlobalMusicListBean.getNodeList());
            mGlobalMusicListAdapter = new SongListAdapter(R.layout.song_list_data_item, mMusicList);

            mSong_list_right_review.setAdapter(mGlobalMusicListAdapter);
        } else {
            //  清空数据
            if (begin == 0) {
                mMusicList.clear();
            }
            mMusicList.addAll(mGlobalMusicListBean.getNodeList());
            mGlobalMusicListAdapter.notifyDataSetChanged();
            // Any load-more page (begin 15, 30, ...) passes this check, and the manager is
            // attached again with stackFromEnd set so the list shows its end, where the new rows
            // were appended.
            if (begin > 10) {
                mLayoutManager.setStackFromEnd(true);
                mSong_list_right_review.setLayoutManager(mLayoutManager);
            }
        }
        // A click stores the song entry's id in PortUtils.MusicListID and opens the item screen,
        // passing along the select mode.
        mGlobalMusicListAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {

                PortUtils.MusicListID = mMusicList.get(position).getId();
                Intent intent = new Intent(mContext, MusicListItemActivity.class);
                intent.putExtra(Constant.IS_SELECT_MUSIC, isSelectMusic);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mSong_list_refreshLayout = mView.findViewById(R.id.song_list_refreshLayout);
        mSong_list_title_review = mView.findViewById(R.id.song_list_title_review);

        mSong_list_left_review = mView.findViewById(R.id.song_list_left_review);
        mSong_list_right_review = mView.findViewById(R.id.song_list_right_review);

        mSong_list_refreshLayout.setDisableContentWhenRefresh(true); //是否在刷新的时候禁止内容的一切手势操作（默认 false）
        mSong_list_refreshLayout.setDisableContentWhenLoading(true); //是否在加载的时候禁止内容的一切手势操作（默认 false）
        mSong_list_refreshLayout.setEnableFooterTranslationContent(false); //是否启用下拉Footer的时候抬动内容（默认 true）
        // Pull-to-refresh reloads the first song page of the current button. finishRefresh(2000)
        // ends the animation after 2000 ms unless the socket reply ends it sooner.
        mSong_list_refreshLayout.setOnRefreshListener(refreshlayout -> {

            //  初始化起始位置
            begin = 0;
            toGlobalRightListData();
            refreshlayout.finishRefresh(2000);
        });

        mSong_list_refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Load-more moves the shared offset by the page size of 15, so successive pulls give
            // begin 15, 30, 45 and so on.
            begin = begin + 15;
            toGlobalRightListData();
            refreshlayout.finishLoadMore(2000);
        });
    }

    /**
     * Built with no looper, the handler runs on the looper of the thread that creates the
     * fragment. The socket callback passes work to it by code so that adapter and view updates
     * happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //   获取成功后 吧数据添加到适配器中展示
            switch (msg.what) {
                // Tabs parsed: build the title row, then ask for the buttons of the first tab,
                // whose id the callback has already stored.
                case 4444:
                    //   获取数据成功   加载列表标题
                    toMusicTitleAdapter();
                    toSongButListData();
                    break;
                // Buttons parsed: build the left column, then ask for the songs of the first
                // button.
                case 6666:
                    // 加载左边按钮列表
                    toMusicLeftAdapter();
                    //  获取对应的数据
                    toGlobalRightListData();
                    break;
                // Songs parsed: the bean comes in msg.obj and is merged into the right list
                // according to begin.
                case 8888:
                    // 右边音乐列表
                    mGlobalMusicListBean = (GlobalMusicListBean) msg.obj;
                    toGlobalRightListAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void getWebSocketSongListData(String message) {
        try {
            // Only replies nested as music_list.arg are handled. If music_list is absent, the
            // chained optJSONObject call throws, and the catch below prints the exception.
            JSONObject jsonObject = new JSONObject(message);
            JSONObject optJSONObject = jsonObject.optJSONObject("music_list").optJSONObject("arg");
            if (optJSONObject == null) {
                return;
            }
            // get throws when the key is missing, so replies without nodeList are dropped first by
            // a plain text search of the message.
            if (!message.contains("nodeList")) {
                return;
            }
            Object object = optJSONObject.get("nodeList");
            if (object instanceof JSONArray) {
                // The arg id decides which list the reply feeds; a missing id gives -1. The three
                // checks are separate ifs compared against the ids currently in PortUtils.
                int id = optJSONObject.optInt("id", -1);
                //   标题
                if (id == PortUtils.sSongListID) {
                    String str = optJSONObject.toString();
                    mTabList = GsonUtils.toGlass(str, SongTitleBean.class);
                    mTabNodeList = mTabList.getNodeList();
                    // An empty tab list posts nothing, so the cascade stops at this point.
                    if (mTabNodeList.size() > 0) {
                        for (int i = 0; i < mTabNodeList.size(); i++) {
                            if (i == 0) {
                                mTabNodeList.get(i).setIsShow(1);
                                // The first tab starts selected, and its id becomes the id that
                                // the next button reply must carry.
                                PortUtils.songListButID = mTabNodeList.get(i).getId();
                            } else {
                                mTabNodeList.get(i).setIsShow(0);
                            }
                        }
                        mHandler.sendEmptyMessage(4444);
                    }
                }
                //  按钮数据
                if (id == PortUtils.songListButID) {
                    String str = optJSONObject.toString();
                    mMusicGlobalButtonListBean = GsonUtils.toGlass(str, MusicGlobalButtonListBean.class);
                    mMusicGlobalButtonNodeList = mMusicGlobalButtonListBean.getNodeList();
                    int size = mMusicGlobalButtonNodeList.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            if (i == 0) {
                                mMusicGlobalButtonNodeList.get(i).setButtonStatus(1);
                                // The first button starts selected, and its id becomes the id that
                                // the song reply must carry.
                                PortUtils.mGlobalSongListButtonID = mMusicGlobalButtonNodeList.get(i).getId();
                            } else {
                                mMusicGlobalButtonNodeList.get(i).setButtonStatus(0);
                            }
                        }
                        mHandler.sendEmptyMessage(6666);
                    } else {
                        // An empty button list blocks this callback's thread for one second and
                        // then asks again, repeating until the tab returns at least one button.
                        Thread.sleep(1000);
                        toSongButListData();
                    }

                }
                // 右边列表数据
                if (id == PortUtils.mGlobalSongListButtonID) {
                    String str = optJSONObject.toString();
                    GlobalMusicListBean globalMusicListBean = GsonUtils.toGlass(str, GlobalMusicListBean.class);
                    // The refresh and load-more animations end as soon as song data arrives
                    // instead of waiting out their 2000 ms delay.
                    mSong_list_refreshLayout.finishRefresh();
                    mSong_list_refreshLayout.finishLoadMore();
                    // The parsed bean travels in msg.obj; only the 8888 case reads it, to set
                    // mGlobalMusicListBean.
                    mHandler.obtainMessage(8888, globalMusicListBean).sendToTarget();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
