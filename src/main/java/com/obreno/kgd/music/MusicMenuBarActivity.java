/*
 * Shows the music menu page, where tabs are built from the list of music categories the server
 * sends. onCreate registers this activity as the WebSocKetUtil music listener. After 300 ms,
 * initData posts a read_music_list operation carrying the stored device ids and employee id. The
 * reply is handled in getWebSocketMusicData, which builds the tabs once. It stores each recognised
 * node's id in static PortUtils fields and creates one fragment per category for the
 * SlidingTabLayout and ViewPager. A MusicVo event closes the page, and onDestroy clears every
 * WebSocKetUtil listener and the EventBus subscription.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseFragmentActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.MusicVo;
import com.obreno.kgd.bean.ReadMusicListBena;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.fragments.AlbumFragment;
import com.obreno.kgd.music.fragments.BroadcastFragment;
import com.obreno.kgd.music.fragments.ClassifyFragment;
import com.obreno.kgd.music.fragments.NewSongFragment;
import com.obreno.kgd.music.fragments.RankingFragment;
import com.obreno.kgd.music.fragments.SingerFragment;
import com.obreno.kgd.music.fragments.SongListFragment;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketMusicListener;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐中间页
 */

public class MusicMenuBarActivity extends BaseFragmentActivity implements WebSocketMusicListener {
    CommonToolbar commonToolbar;
    /**
     * Read from the intent. It picks which preference keys supply the device ids, hides the search
     * button, and is passed to every category fragment.
     */
    boolean isSelectMusic;
    /**
     * Filled in initView from preferences (null when absent) and sent as request parameters by
     * toMusicListData.
     */
    String a_device_input_id, a_device_output_id;
    private ImageView mNull_data_img;
    private RelativeLayout mRelativesLayout;
    private List<ReadMusicListBena.NodeListBean> mNodeList;
    /**
     * Stays null until at least one category fragment has been built; the tab layout is only bound
     * once it is set.
     */
    private String[] mTabName;
    private SlidingTabLayout mMmb_tab_layout;
    private ViewPager mViewPager;
    /**
     * Being non-empty marks the tabs as already built, so getWebSocketMusicData ignores any later
     * music-list messages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //订阅消息
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_music_menu_bar);

        //是否为选择音乐模式
        isSelectMusic = getIntent().getBooleanExtra(Constant.IS_SELECT_MUSIC, false);

        //数据存储
        mPreferences = new AppPreferences(this);

        // Registered before initData schedules the request, so the list pushed over the WebSocket
        // has a receiver on this page.
        WebSocKetUtil.setMusicDataLislener(this);
        initView();

        initData();
    }

    @Override
    public Resources getResources() {
        // Every resource lookup first applies AutoSize density conversion with
        // Constant.MUSIC_SIZE_DP as the design size. The false argument makes height, not width,
        // the base dimension.
        AutoSizeCompat.autoConvertDensity(
                super.getResources(), Constant.MUSIC_SIZE_DP, false);
        return super.getResources();
    }

    private void initView() {

        commonToolbar = findViewById(R.id.common_toolbar);

        //是否为选择音乐模式
        if(isSelectMusic){
            commonToolbar.getLlRightOne().setVisibility(View.GONE);
            a_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            a_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);
        }else {
            a_device_input_id = mPreferences.getString("a_device_input_id", null);
            a_device_output_id = mPreferences.getString("a_device_output_id", null);
        }

        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(MusicMenuBarActivity.this,MusicSearchActivity.class);
                startActivity(intent);
            }
        });
        //语音搜索
        commonToolbar.getLlRightTwo().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        mNull_data_img = findViewById(R.id.null_data_img);
        mRelativesLayout =findViewById(R.id.sss);

        mMmb_tab_layout = findViewById(R.id.mmb_tab_layout);
        mViewPager = findViewById(R.id.mmb_view_pager);

    }
    private void initData() {
        try {
            // The Handler is created on the main thread in onCreate, so the request runs on the
            // main looper 300 ms after the views are set up.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    toMusicListData();
                }
            }, 300);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求Wss消息 Action
     */
    private void toMusicListData() {
        String employeeId = mPreferences.getString("employee_id", null);
        mPreferences.getString("employee_name", null);

        HttpParams params = new HttpParams();
        params.put("a_device_input_id", a_device_input_id, new boolean[0]);
        params.put("a_device_output_id", a_device_output_id, new boolean[0]);
        params.put("employee_id", employeeId, new boolean[0]);
        params.put("operation_command", "read_music_list", new boolean[0]);
        // The request is tagged with this activity. Its HTTP body is not used here, because the
        // music list is handled when it arrives through getWebSocketMusicData.
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                    }
                });
    }

    /**
     * 收到音乐消息后关闭页面
     *
     * @param musicVo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(MusicVo musicVo) {
        // Runs on the main thread because of ThreadMode.MAIN, so finish() can be called directly.
        finish();
    }


    @Override
    protected void onDestroy() {
        //清空Socket 接口
        WebSocKetUtil.setMusicDataLislener(null);
        WebSocKetUtil.setNewSongDataLislener(null);
        WebSocKetUtil.setRanKingDataInterface(null);
        WebSocKetUtil.setAlbumDataInterface(null);
        WebSocKetUtil.setSingerDataInterface(null);
        WebSocKetUtil.setSClassifyDataInterface(null);
        WebSocKetUtil.setSongListDataInterface(null);
        WebSocKetUtil.setBroadcastDataInterface(null);
        //取消订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getWebSocketMusicData(String jsonMusic) {
        // Views are changed below, so the socket callback is moved onto the UI thread.
        runOnUiThread(() -> {
            try {
                if (jsonMusic == null) {
                    return;
                }
                if(mFragments.size() == 0){//先判断是否等于0
                    JSONObject musicObject = new JSONObject(jsonMusic);//总的Object
                    if (musicObject.optJSONObject("music_list") != null) {
                        JSONObject mObject = musicObject.optJSONObject("music_list");
                        JSONObject artObject = mObject.optJSONObject("arg");
                        if (artObject != null) {
                            // Only an arg with id 0 is parsed. A missing id reads as -1 and leaves
                            // the page unchanged.
                            if (artObject.optInt("id", -1) == 0) {//只有返回Id为0时才解析数据
                                mRelativesLayout.setVisibility(View.VISIBLE);
                                mNull_data_img.setVisibility(View.GONE);

                                String jsonString = artObject.toString();
                                ReadMusicListBena mReadMusicListBena = GsonUtils.toGlass(jsonString, ReadMusicListBena.class);
                                mNodeList = mReadMusicListBena.getNodeList();//音乐Node的集合
                                if(mNodeList!=null && mNodeList.size()>0){
                                    List<String> names = new ArrayList<>();
                                    for (int i = 0; i < mNodeList.size(); i++) {
                                        // Unknown names add nothing. "搜索" only records its id, and
                                        // both "排行榜" and "排行" create a ranking tab. If two nodes
                                        // share a category, both get a tab and the PortUtils id
                                        // keeps the last one.
                                        switch (mNodeList.get(i).getName()) {
                                            case "搜索":
                                                PortUtils.sSearcID = mNodeList.get(i).getId();
                                                break;
                                            case "新歌":
                                                PortUtils.sNewSongID = mNodeList.get(i).getId();
                                                mFragments.add(new NewSongFragment(isSelectMusic));
                                                break;
                                            case "排行榜":
                                                PortUtils.sRanKingID = mNodeList.get(i).getId();
                                                mFragments.add(new RankingFragment(isSelectMusic));
                                                break;
                                            case "排行":
                                                PortUtils.sRanKingID = mNodeList.get(i).getId();
                                                mFragments.add(new RankingFragment(isSelectMusic));
                                                break;
                                            case "专辑":
                                                PortUtils.sAlbumID = mNodeList.get(i).getId();
                                                mFragments.add(new AlbumFragment(isSelectMusic));
                                                break;
                                            case "歌手":
                                                PortUtils.sSingerID = mNodeList.get(i).getId();
                                                mFragments.add(new SingerFragment(isSelectMusic));
                                                break;
                                            case "分类":
                                                PortUtils.sClassifyID = mNodeList.get(i).getId();
                                                mFragments.add(new ClassifyFragment(isSelectMusic));
                                                break;
                                            case "歌单":
                                                PortUtils.sSongListID = mNodeList.get(i).getId();
                                                mFragments.add(new SongListFragment(isSelectMusic));
                                                break;
                                            case "电台":
                                                PortUtils.sBroadcastID = mNodeList.get(i).getId();
                                                mFragments.add(new BroadcastFragment(isSelectMusic));
                                                break;

                                        }
                                        // A name is added only when this iteration added a
                                        // fragment, which keeps tab titles aligned with fragments.
                                        // For example, nodes [搜索, 新歌, 歌手] give sizes 0/0, then 1>0
                                        // adds 新歌, then 2>1 adds 歌手, producing two tabs.
                                        if (mFragments.size() > names.size()) {
                                            names.add(mNodeList.get(i).getName());
                                        }
                                    }
                                    if (!names.isEmpty()) {
                                        mTabName = names.toArray(new String[0]);
                                    }
                                }
                            }
                            if (mTabName!=null){
                                mMmb_tab_layout.setViewPager(mViewPager, mTabName, this,mFragments);
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON calls the base-class hide() and leaves the tabs unbuilt, so a
                // later message can still build them.
                hide();
                e.printStackTrace();
            }

        });
    }


}
