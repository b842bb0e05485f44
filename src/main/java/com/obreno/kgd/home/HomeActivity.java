/*
 * Drives the smart-home main screen: it loads the current room's scene shortcuts and function menu
 * from the server, shows a music mini-player, toggles project arming, and routes menu taps to the
 * matching device screens. After a server version is known, initRequestDate stores it and calls
 * initDataView, which picks one of three loading paths by version and then starts the WebSocket
 * helper. Most state lives in fields shared by the network callbacks, the EventBus subscribers and
 * the click listeners: the scene list, the menu list, the music channel flags and the screen-saver
 * timer. EventBus messages restart the socket, reload the room, reset the screen-saver timer or
 * open the video call and door-lock screens. onCreate must run initView first, because it creates
 * the preferences and views that every later step uses.
 */
package com.obreno.kgd.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.HomeMenuAdapter;
import com.obreno.kgd.adapter.HomeMenuAdapter530;
import com.obreno.kgd.adapter.HomeModeAdapter;
import com.obreno.kgd.bean.DefenceStateBean;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.EventWebSocketVo;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.HomeMenuBean;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.HomePatternBean;
import com.obreno.kgd.bean.HomepageInfoBean;
import com.obreno.kgd.bean.HomepageInfoBean530;
import com.obreno.kgd.bean.ScreenSaverVo;
import com.obreno.kgd.bean.SucceedBean;
import com.obreno.kgd.bean.TuyaLockMessageVo;
import com.obreno.kgd.bean.VersionBean;
import com.obreno.kgd.callVideo.VideoInvitationActivity;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.curtain.CurtainActivity;
import com.obreno.kgd.lighting.LampControlActivity;
import com.obreno.kgd.movie.MovieActivity;
import com.obreno.kgd.music.MusicControlActivity;
import com.obreno.kgd.music.MusicListActivity;
import com.obreno.kgd.music.PlayMusicActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.safety.SafetyListActivity;
import com.obreno.kgd.safety.doorLock.TuyaDoorLockActivity;
import com.obreno.kgd.service.IMusicControlInterface;
import com.obreno.kgd.service.MsgWebListener;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.utils.ChangeIPUtil;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GlideUtils;
import com.obreno.kgd.utils.JPushInterfaceUtils;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MusicControlUtil;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.BoxDialog;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.MyGridLayoutManager;
import com.obreno.kgd.view.NiceImageView;
import com.obreno.kgd.wengan.AirConditionerActivity;
import com.obreno.kgd.wengan.ScreenSaverActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * Receives music player callbacks through IMusicControlInterface. musicControlUtil is built with
 * this activity as both constructor arguments and is fed each HomeMusicVo event, and the results
 * come back through the onMusic* methods below.
 */
public class HomeActivity extends BaseActivity implements IMusicControlInterface {
    SmartRefreshLayout mSmartRefreshLayout;
    private HomeActivity mHomeActivity;
    private RecyclerView mHome_pattern_review;
    private RecyclerView mHome_menu_review;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Function codes shown in the menu grid, such as MUSIC or CURTAIN, held without duplicates.
     * The list is refilled in place so the adapter built on it keeps seeing the same object.
     */
    List<String> mMenuBean;
    /**
     * Scene shortcuts shown in the horizontal pattern list. toShortcutData replaces this reference
     * with the server list, while the other writers clear and refill it in place.
     */
    private List<HomePatternBean> mHomePatternBean;
    private HomeModeAdapter mHomeModeAdapter;
    private HomeMenuAdapter mHomeMenuAdapter;
    private String mRoom_id;
    private String mEmployee_id;
    private String mEmployeeName;
    private String mProject_id;
    private AppPreferences mPreferences;
    private MyGridLayoutManager mMyGridLayoutManager;
    private LinearLayout mHome_but_relayout;
    private NiceImageView mHome_music_img;
    private TextView mHome_particulars_name;
    private TextView mHome_particulars;
    private LinearLayout mHome_music_control;
    private ImageView mHome_music_next;
    private ImageView mHome_music_play;
    private ImageView mHome_music_previous;
    /**
     * Static socket listener registered through setDatalistener. toEditDefence pushes arming
     * changes through it, and initStartService asks it whether the socket is connected.
     */
    public static MsgWebListener sWebListener;
    private String mMaster_id;
    private String mVersion;
    /**
     * Request code for the room picker, matched in onActivityResult.
     */
    private static int ROOM_CODE = 10001;
    MusicControlUtil musicControlUtil;
    /**
     * Last player state reported by onMusicStateInfo. The play button treats 3 as playing and any
     * other value as paused or stopped.
     */
    private int mState;
    AnimationDrawable animationDrawable;
    ChangeIPUtil mIpUtil;
    JPushInterfaceUtils mPushInterfaceUtils;
    HomeMenuAdapter530 menuAdapter530;
    /**
     * SYSTEM_MANAGE entry taken out of the 5.3.0 menu response and passed to the settings screen.
     * It stays null until requestSceneFunction_530 succeeds, so older server versions open
     * settings with a null extra.
     */
    HomepageInfoBean530.FunctionList mSystemManageFunction;
    CommonToolbar commonToolbar;
    TextView tvPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole setup sits in one try block, so an exception at any step skips the remaining
        // steps but leaves the activity open.
        try {
            setContentView(R.layout.activity_main);
            // Must come first: it creates mPreferences, the toolbar and the RecyclerViews that the
            // calls below read.
            initView();
            initSmartRefresh();
            // Binds the pattern list to the still-empty scene list, so later notifyDataSetChanged
            // calls always have an adapter to act on before any data arrives.
            updatePatternReViewAdapter();
            // Runs the permission flow through the dispatcher, which calls back onHomeNeeds,
            // onHomeRationale, onHomeDenied or onHomeAskAgain.
            HomeActivityPermissionsDispatcher.onHomeNeedsWithPermissionCheck(this);
            mProject_id = mPreferences.getString("project_id", null);
            mIpUtil = new ChangeIPUtil(HomeActivity.this);
            mIpUtil.toChangeIP();
            // The statusLayoutManager set up here for the menu grid is handed to
            // requestSceneFunction_530, which uses it to show the empty layout.
            setupStatusLayoutManager(StatusType.DEFAULT_STATUS, mHome_menu_review);
            musicControlUtil = new MusicControlUtil(HomeActivity.this,HomeActivity.this);
            //屏保
            if(isTabletDevice(HomeActivity.this)){
                SCREEN_SAVER_VALUE = mPreferences.getString("SCREEN_SAVER_VALUE", "300000");//默认5分钟
                SCREEN_SAVER_SWITCH = mPreferences.getBoolean("SCREEN_SAVER_SWITCH", true);
                if(SCREEN_SAVER_SWITCH && !SCREEN_SAVER_VALUE.equals("永不")){
                    if(TextUtils.isEmpty(SCREEN_SAVER_VALUE)){
                        SCREEN_SAVER_VALUE = "300000";
                    }
                    // createCountDownTimer only builds the timer, so start must be called
                    // separately here.
                    createCountDownTimer(SCREEN_SAVER_VALUE);
                    countDownTimer.start();
                }
            }
            createFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Resets the push-binding retry counter, so the back-off in oEventBusFinishHome starts
        // from its first step for each new activity.
        JPushCount = 1;
        mMenuBean = new ArrayList<>();
        mHomePatternBean = new ArrayList<>();
        mPushInterfaceUtils = new JPushInterfaceUtils(HomeActivity.this,1); //启动极光推送
        mHomeActivity = this;
        mPreferences = new AppPreferences(this);
        mSmartRefreshLayout = findViewById(R.id.curtain_refreshLayout);
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.getLlLeftOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent mIntent = new Intent(HomeActivity.this, HomeSettingActivity.class);
                // mSystemManageFunction is only filled by the 5.3.0 loading path, so this extra
                // may be null.
                mIntent.putExtra("SYSTEM_MANAGE_FUNCTION",mSystemManageFunction);
                startActivity(mIntent);
            }
        });
        commonToolbar.getLlRightTwo().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Flips the local flag and icon at once, before the server answers. Per the inline
                // comments, 7 arms and 8 disarms, and the server result only controls the toast.
                isChangedSecurity = !isChangedSecurity ;
                if (isChangedSecurity ) {
                    commonToolbar.getImgRightTow().setImageResource(R.mipmap.home_security);
                    toEditDefence("7"); //布防
                } else {
                    commonToolbar.getImgRightTow().setImageResource(R.mipmap.home_security_off);
                    toEditDefence("8"); //撤防
                }
            }
        });
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        commonToolbar.getLlTitle().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent mIntent = new Intent(HomeActivity.this, HomeRoomListActivity.class);
                // Opened for a result so that onActivityResult can reload the screen when a new
                // room is chosen.
                startActivityForResult(mIntent, ROOM_CODE);
            }
        });
        tvPattern = findViewById(R.id.pattern);
        tvPattern.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent mIntent = new Intent(HomeActivity.this, SceneListActivity.class);
                Bundle mBundle = new Bundle();
                // The cast needs the runtime list to be serializable, because the whole scene list
                // travels in the Bundle.
                mBundle.putSerializable("sceneList", (Serializable) mHomePatternBean);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
        });
        mHome_pattern_review = findViewById(R.id.home_pattern_review);
        mHome_menu_review = findViewById(R.id.home_menu_review);
        mHome_but_relayout = findViewById(R.id.home_but_relayout);
        // mutate gives this view its own drawable state, so setting alpha 10 out of 255 does not
        // change other views that share the same background resource.
        mHome_but_relayout.getBackground().mutate().setAlpha(10);//取值范围0~255
        mHome_music_img = findViewById(R.id.home_music_img);
        mHome_particulars_name = findViewById(R.id.home_particulars_name);
        mHome_particulars = findViewById(R.id.home_particulars);
        mHome_music_control = findViewById(R.id.home_music_control);
        mHome_music_control.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent mIntent = new Intent(HomeActivity.this,MusicControlActivity.class);
                startActivity(mIntent);
            }
        });

        mHome_music_next = findViewById(R.id.home_music_next);
        mHome_music_play = findViewById(R.id.home_music_play);
        mHome_music_play.setImageResource(R.drawable.music_selector_control);//默认样式
        mHome_music_previous = findViewById(R.id.home_music_previous);
            mHome_music_previous.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Previous and next work only while the music channel is open; when it is
                    // closed, these taps are ignored.
                    if(isChannelOpen){
                        toMusicData("up");
                    }
                }
            });
        mHome_music_img.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With the channel open, a tap on the cover opens the full player. Otherwise it
                // sends power_on and, 100 ms later, music_info, so the two separate posts go out
                // in that order.
                if(isChannelOpen){
                    Intent mIntent = new Intent(HomeActivity.this, PlayMusicActivity.class);
                    startActivity(mIntent);
                }else {
                    toMusicData("power_on");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            toMusicData("music_info");
                        }
                    }, 100);
                }
            }
        });
        mHome_music_next.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(isChannelOpen){
                    toMusicData("down");
                }
            }
        });
        mHome_music_play.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // In party mode, reported as model 2 by onMusicPartyModel, play and pause are
                // blocked and a toast is shown instead.
                if (mPartyModel == 2){ //派对模式
                    ToastUtils.show(getResources().getString(R.string.MUSIC_PARTY));
                    return;
                }
                if(isChannelOpen){
                    // The icon is switched before the command is sent. onMusicStateInfo later sets
                    // the icon from the real state reported back.
                    if (mState == 3) {//播放状态
                        mHome_music_play.setImageResource(R.drawable.music_selector_control);
                        toMusicData("pause");
                    } else { //暂停或者停止状态
                        mHome_music_play.setImageResource(R.drawable.music_selector_pause);
                        toMusicData("play");
                    }
                }else {
                    toMusicData("power_on");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            toMusicData("play");
                        }
                    }, 100);
                }
            }
        });
        // A launch intent carrying this extra opens the video intercom screen at once. onNewIntent
        // repeats the same check for intents that reach a running instance.
        String mVideoInvitationActivity = getIntent().getStringExtra("VideoInvitationActivity");
        if(!TextUtils.isEmpty(mVideoInvitationActivity) && mVideoInvitationActivity.equals("VideoInvitationActivity")){ //可视对讲Activity
            Intent mIntent = new Intent(HomeActivity.this, VideoInvitationActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * True while the music channel is open. The open and state callbacks set it and the close
     * callback clears it, and it decides whether taps send a player command or power_on first.
     */
    boolean isChannelOpen = false;
    @Override
    public void onMusicChannelClose() {//音乐通道关闭
        // Returns every mini-player widget to its default: the channel-closed label, an empty
        // artist, the default cover and the play icon.
        isChannelOpen = false;
        mHome_particulars_name.setText("通道关闭");
        mHome_particulars.setText("");
        mHome_music_img.setImageResource(R.mipmap.cover);
        mHome_music_play.setImageResource(R.drawable.music_selector_control);//默认样式
    }

    @Override
    public void onMusicChannelOpen() {//音乐通道打开
        mHome_particulars_name.setText("通道打开");
        isChannelOpen = true;
    }

    @Override
    public void onMusicSourceAndId(int source, int id) {//音乐  输入源和曲目ID

    }

    @Override
    public void onMusicStateInfo(int state) { //音乐  播放状态

        // Any state report means the channel is open, even if onMusicChannelOpen was never called.
        isChannelOpen = true;
        this.mState = state;
        if(state == 3){
            mHome_music_play.setImageResource(R.drawable.music_selector_pause);
        }else{
            mHome_music_play.setImageResource(R.drawable.music_selector_control);
            // States 1 and 2 show an animated drawable. The cast only works when music_animation
            // resolves to an AnimationDrawable.
            if (this.mState == 2 || this.mState == 1) {
                mHome_music_play.setImageResource(R.drawable.music_animation);
                animationDrawable = (AnimationDrawable) mHome_music_play.getDrawable();
                animationDrawable.start();
            }else {
                mHome_music_play.setImageResource(R.drawable.music_selector_control);
            }
        }
    }

    @Override
    public void onMusicNameInfo(String name) { //音乐  歌曲名

        // An empty song name shows the same channel-closed label that onMusicChannelClose uses.
        if (!TextUtils.isEmpty(name)) {
            mHome_particulars_name.setText(name);
        } else {
            mHome_particulars_name.setText("通道关闭");
        }
    }

    @Override
    public void onMusicArtistInfo(String artist) {//音乐  歌手

        if (!TextUtils.isEmpty(artist)) {
            mHome_particulars.setText(artist);
        } else {
            mHome_particulars.setText("");
        }
    }

    @Override
    public void onMusicIdInfo(int musicId) {//音乐  歌曲ID

    }

    @Override
    public void onMusicPicUrlInfo(String picUrl) {//音乐  歌曲专辑封面

        // An empty cover URL falls back to the default cover image.
        if (!TextUtils.isEmpty(picUrl)) {
            GlideUtils.loadMusicImage(HomeActivity.this,picUrl,mHome_music_img);
        } else {
            mHome_music_img.setImageResource(R.mipmap.cover);
        }
    }

    /**
     * Local armed flag that mirrors the toolbar icon. The toggle click and toDefenceState both set
     * it.
     */
    private boolean isChangedSecurity  = false;
    private void toEditDefence(String defence_state) {
        // Reads project_id again from preferences instead of using the mProject_id field. When it
        // is empty, nothing is sent.
        String mProject_id =
                mPreferences.getString("project_id", "");
        if(TextUtils.isEmpty(mProject_id)){
            return;
        }
        // The same project id and state, wrapped with push_type project_defence, form the message
        // pushed over the socket after the HTTP call.
        String socketData = "{\"project_id\":\"" + mProject_id + "\"," +
                "\"defence_state\":\"" + defence_state + "\",\"push_type\":\"project_defence\"}";
        HttpParams params = new HttpParams();
        params.put("project_id", mProject_id);
        params.put("defence_state", defence_state);
        OkGo.<SucceedBean>post(PortUtils.API_URL + PortUtils.EDIT_DEFENCE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<SucceedBean>() {
                    @Override
                    public void onSuccess(Response<SucceedBean> response) {
                        // The socket push happens on any HTTP 200 before the body is checked. The
                        // toast appears only when the body code is 1, and its text depends on
                        // whether 8 was sent.
                        if (response.code() == 200) {
                            sWebListener.toWebSocketData(socketData);
                            if (response.body() == null) return;
                            if (response.body().getCode() == 1) {  //撤布防成功
                                if (defence_state.equals("8")) { //取消
                                    Toast.makeText(mHomeActivity, "取消布防", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(mHomeActivity, "布防成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    private void HomeMenuReViewAdapter() {
        // Tablets get a three-column grid and phones get two columns; the 5.3.0 variant below uses
        // the same rule.
        boolean isTablet = isTabletDevice(HomeActivity.this);
        if (isTablet) {
            mMyGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 3);
        }else {
            mMyGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 2);
        }
        mHome_menu_review.setLayoutManager(mMyGridLayoutManager);
        // The adapter is built on mMenuBean, which toMenuData and toHomepageInfo later refill
        // through toUpdateMenuUI.
        mHomeMenuAdapter = new HomeMenuAdapter(R.layout.home_menu_item_layout, mMenuBean,isTablet);
        mHome_menu_review.setAdapter(mHomeMenuAdapter);
        mHomeMenuAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // Each known function code opens its device screen. A code not listed here falls
                // through and the tap does nothing.
                switch ((mMenuBean.get(position))) {
                    case "LIGHT_CONTROLL": //调光面板
                        Intent mIntent = new Intent(HomeActivity.this, LampControlActivity.class);
                        startActivity(mIntent);
                        break;
                    case "CURTAIN": //窗帘
                        mIntent = new Intent(HomeActivity.this, CurtainActivity.class);
                        startActivity(mIntent);
                        break;
                    case "MUSIC": //音乐
                        mIntent = new Intent(HomeActivity.this, MusicListActivity.class);
                        startActivity(mIntent);
                        break;
                    case "MOVIE"://影视
                        mIntent = new Intent(HomeActivity.this, MovieActivity.class);
                        startActivity(mIntent);
                        break;
                    case "SECURITY"://安防
                        mIntent = new Intent(HomeActivity.this, SafetyListActivity.class);
                        startActivity(mIntent);
                        break;
                    case "THALPOSIS"://空调
                        mIntent = new Intent(HomeActivity.this, AirConditionerActivity.class);
                        startActivity(mIntent);
                        break;
                }
            }
        });

    }

    private void updatePatternReViewAdapter() {
        try {
            // The layout manager is created only once and reused. The adapter is rebuilt on every
            // call so it picks up the current mHomePatternBean reference, which toShortcutData may
            // have replaced, and the current font preference, which defaults to 1.
            if(mLinearLayoutManager==null){
                mLinearLayoutManager = new LinearLayoutManager(this);
                mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mHome_pattern_review.setLayoutManager(mLinearLayoutManager);
            }
            mHomeModeAdapter = new HomeModeAdapter(R.layout.home_pattern_item_layout,
                    mHomePatternBean,mPreferences.getInt("font",1),isTabletDevice(HomeActivity.this));
            mHome_pattern_review.setAdapter(mHomeModeAdapter);
            mHomeModeAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
                @Override
                public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single selection: with three scenes and a tap at position 1, the flags
                    // become 0, 1, 0.
                    for (int i = 0; i < mHomePatternBean.size(); i++) {
                        if (i == position) {
                            mHomePatternBean.get(i).setIsTrue(1);
                        } else {
                            mHomePatternBean.get(i).setIsTrue(0);
                        }
                    }
                    mHomeModeAdapter.notifyDataSetChanged();
                    // After marking the tapped scene in the list, the scene is run on the server.
                    toShortcut(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toShortcut(int position) {
        // The position comes from the adapter click, so it indexes the same list the adapter
        // shows.
        String sceneId = mHomePatternBean.get(position).getScene_id();
        String scene_name = mHomePatternBean.get(position).getScene_name();
        HttpParams params = new HttpParams();
        params.put("id", sceneId);
        params.put("name", scene_name);
        params.put("master_id", mMaster_id);
        params.put("project_id", mProject_id);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.DOSHORTCUT).tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if (response.code() == 200) {
                            // Shows the success toast only when the body code equals
                            // PortUtils.SUCCESS; other codes pass silently.
                            if (response.body().code == PortUtils.SUCCESS) {
                                ToastUtils.show("操作指令成功");
                            }
                        }
                    }
                });
    }

    private void toShortcutData(String roomId) {
        // Room-scoped scene list, used by the newer-version paths in initDataView.
        String url = PortUtils.API_URL + PortUtils.GET_SHORTCUT_DETAIL_LIST_NEW + roomId + "/";
        Log.e("url-----------", url);
        OkGo.<LzyResponse<List<HomePatternBean>>>get(OkGoUtil.getUrl(url, 2))
                .execute(new NewDialogCallback<LzyResponse<List<HomePatternBean>>>(HomeActivity.this, false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<HomePatternBean>>> response, String msg) {
                        super.onSuccess(response, msg);
                        // Clears the old list first. When re is present, the field then points at
                        // the response list and the adapter is rebuilt on it; when re is null, the
                        // cleared list stays and no rebuild happens.
                        mHomePatternBean.clear();
                        if (response.body().re != null) {
                            mHomePatternBean = response.body().re;
                            updatePatternReViewAdapter();
                        }
                    }

                    @Override
                    public void onFail(int errorcode, String errorMsg) {
                        super.onFail(errorcode, errorMsg);
                        ToastUtils.show(errorMsg);
                    }
                });

    }

    private void toHomepageInfo() {
        // Homepage info for the oldest server versions, keyed by the mRoom_id field that
        // initDataView sets.
        String url = PortUtils.API_URL + PortUtils.GET_HOME_PAGE_INFO + mRoom_id + "/";
        Log.e("url-----------", url);
        OkGo.<LzyResponse<HomepageInfoBean>>get(OkGoUtil.getUrl(url, 2))
                .execute(new NewDialogCallback<LzyResponse<HomepageInfoBean>>(HomeActivity.this, false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<HomepageInfoBean>> response, String msg) {
                        super.onSuccess(response, msg);
                        try {
                            HomepageInfoBean re = response.body().getRe();
                            // A null shortcut list returns early, so in that case the function
                            // list is not applied either.
                            if (re == null || re.getShortcutList() == null) return;
                            if (re.getFunctionList() != null) {
                                // The bean's getters carry no element types. The function list is
                                // cast to a list of codes, and each shortcut arrives as a Gson
                                // LinkedTreeMap, so its id is read by key.
                                if(re.getFunctionList() instanceof List){
                                    toUpdateMenuUI((List<String>) re.getFunctionList());
                                }
                            }
                            if (re.getShortcutList() != null) {
                                if(re.getShortcutList() instanceof ArrayList){
                                    toShortcutDetailList((ArrayList<LinkedTreeMap<String, Object>>)re.getShortcutList());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errorcode, String errorMsg) {
                        super.onFail(errorcode, errorMsg);
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    private void toShortcutDetailList(ArrayList<LinkedTreeMap<String, Object>> shortcutList) {
        try {
            // Sends one GET per shortcut id. Each response appends its scenes and rebuilds the
            // adapter, so the list grows as answers come in and its order follows their arrival.
            // An empty shortcutList leaves the list cleared without a rebuild.
            mHomePatternBean.clear();
            for (int i = 0; i < shortcutList.size(); i++) {
                String url = PortUtils.API_URL + PortUtils.GET_SHORTCUT_DETAIL_LIST + shortcutList.get(i).get("shortcut_id") + "/";
                OkGo.<LzyResponse<List<HomePatternBean>>>get(OkGoUtil.getUrl(url, 2))
                        .tag(this)
                        .execute(new NewDialogCallback<LzyResponse<List<HomePatternBean>>>(HomeActivity.this, false) {

                            @Override
                            public void onSuccess(Response<LzyResponse<List<HomePatternBean>>> response) {
                                List<HomePatternBean> homePatternBeans = response.body().re;
                                if (homePatternBeans != null) {
                                    for (int j = 0; j < homePatternBeans.size(); j++) {
                                        mHomePatternBean.add(homePatternBeans.get(j));
                                    }
                                }
                                updatePatternReViewAdapter();
                            }

                            @Override
                            public void onFail(int errorcode, String errorMsg) {
                                super.onFail(errorcode, errorMsg);
                                ToastUtils.show(errorMsg);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one player command. This class uses up, down, play, pause, power_on and music_info.
     */
    private void toMusicData(String string) { //发送音乐指令
        try {
            HttpParams params = new HttpParams();
            params.put("room_id", mRoom_id);
            params.put("project_id", mProject_id);
            params.put("employee_id", mEmployee_id);
            params.put("employee_name", mEmployeeName);
            params.put("operation_command", string);
            // The reply is only logged. Visible changes arrive later through the onMusic*
            // callbacks.
            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.GET_CURRENT_MUSIC_INFO).tag(this)
                    .params(params)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            LogUtil.error("operation_command --请求音乐成功信息");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toMenuData(String roomId) {
        String url = PortUtils.API_URL + PortUtils.GET_HOME_PAGE_INFO_NEW + roomId + "/";
        OkGo.<LzyResponse<HomeMenuBean>>get(OkGoUtil.getUrl(url, 2))
                .execute(new NewDialogCallback<LzyResponse<HomeMenuBean>>(HomeActivity.this, false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<HomeMenuBean>> response, String msg) {
                        super.onSuccess(response, msg);
                        // Set on every successful menu response, before the body is checked.
                        isLoadMenuData = true;
                        if (response.body().re != null) {
                            HomeMenuBean homeMenuBean = response.body().re;
                            toUpdateMenuUI(homeMenuBean.getFunctionList());
                        }
                    }
                    @Override
                    public void onFail(int errorcode, String errorMsg) {
                        super.onFail(errorcode, errorMsg);
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    private void toDefenceState(String projectId) {
        // Skips the request while no server base URL is known.
        if(TextUtils.isEmpty(PortUtils.API_URL)) return;
        OkGo.<DefenceStateBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.PROJECT_GET_DEFENCE_STATE + projectId + "/", 2)).tag(this)
                .execute(new JsonCallback<DefenceStateBean>() {
                    @Override
                    public void onSuccess(Response<DefenceStateBean> response) {
                        if (response.body() == null) return;
                        DefenceStateBean bean = response.body();
                        // With code 1, state 8 shows disarmed and any other state shows armed. Any
                        // other code is treated as disarmed.
                        if (bean.getCode() == 1) { //1 正常返回数据
                            String defence_state = bean.getRe().getDefence_state();
                            if(defence_state.equals("8")){
                                isChangedSecurity = false;
                                commonToolbar.getImgRightTow().setImageResource(R.mipmap.home_security_off);
                            }else {
                                isChangedSecurity = true;
                                commonToolbar.getImgRightTow().setImageResource(R.mipmap.home_security);
                            }
                        }else {
                            isChangedSecurity = false;
                            commonToolbar.getImgRightTow().setImageResource(R.mipmap.home_security_off);
                        }
                    }
                });
    }

    private void toUpdateMenuUI(List<String> menuList) {
        try {
            mMenuBean.clear();
            // The HashSet removes duplicates but does not keep order. For example, MUSIC, CURTAIN,
            // MUSIC gives two entries in either order.
            List<String> mMenuListData = new ArrayList<>(new HashSet<String>(menuList));
            for (int i = 0; i < mMenuListData.size(); i++) {
                mMenuBean.add(mMenuListData.get(i));
            }
            // The adapter gets the same mMenuBean object that it was built on, then redraws.
            mHomeMenuAdapter.setMenuBeans(mMenuBean);
            mHomeMenuAdapter.notifyDataSetChanged();

            // The music bar is hidden first and shown again only if a MUSIC code is in the menu.
            mHome_but_relayout.setVisibility(View.GONE);
            for (int i = 0; i < mMenuBean.size(); i++) {
                if ("MUSIC".equals(mMenuBean.get(i))){
                    mHome_but_relayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores a thisLocalityRemote flag in preferences: true when the check succeeds and false on
     * an error or failure callback.
     */
    private void requestThisLocalityRemote() { //检查是否与主机处于同一网段
        String url = "http://www.smarthome-host.example:8322/SmartHome/AppRest/checkSameSegment/" + null;
        OkGo.<LzyResponse<Object>>get(url)
                .execute(new NewDialogCallback<LzyResponse<Object>>(HomeActivity.this, false) {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        mPreferences.put("thisLocalityRemote", false);
                    }

                    @Override
                    public void onFail(int errorcode, String errorMsg) {
                        super.onFail(errorcode, errorMsg);
                        mPreferences.put("thisLocalityRemote", false);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                        super.onSuccess(response, msg);
                        mPreferences.put("thisLocalityRemote", true);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            //websocket链接
            if (isOnResume) {
                LogUtil.error("Home intentWebSocKetService isOnResume--WebSocket链接启动Service");
                initStartService();
                toMusicData("music_info");
            } else {
                LogUtil.error("Home intentWebSocKetService  isOnResume false--WebSocket链接启动Service");
            }
            /*适配问题*/
            if(!isTabletDevice(HomeActivity.this)){
                Constant.MUSIC_SIZE_DP = 607;
            }else {
                Constant.MUSIC_SIZE_DP = 590;
            }
            AutoSizeCompat.autoConvertDensity(super.getResources(),Constant.MUSIC_SIZE_DP, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    boolean isLoadMenuData = false;
    private void initSmartRefresh() {
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);//是否下拉Footer的时候向上平移列表或者Content
        // Content is locked while a refresh is running, so the list cannot be touched mid-refresh.
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        mSmartRefreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull reruns toChangeIP, and the spinner is closed after a fixed 1000 ms whatever
            // the outcome.
            mIpUtil.toChangeIP();
            refreshLayout.finishRefresh(1000);
        });
        // 设置是否开启加载功能
        mSmartRefreshLayout.setEnableLoadMore(false);
    }


    private void requestProjectVersion(String projectId) {
        // Fetches the server program version. A failure, an error callback or a thrown exception
        // all fall back to 5.0.1, so initRequestDate is always reached one way or another.
        try {
            String url = PortUtils.API_URL + PortUtils.GET_HOST_PROGRAM_VERSION + projectId + "/";

            OkGo.<LzyResponse<VersionBean.ReBean>>
                    get(OkGoUtil.getUrl(url, 2))
                    .execute(new NewDialogCallback<LzyResponse<VersionBean.ReBean>>(HomeActivity.this, false) {

                        @Override
                        public void onSuccess(Response<LzyResponse<VersionBean.ReBean>>  response, String msg) {
                            super.onSuccess(response, msg);
                            // The version reported by the server decides which loading path
                            // initDataView takes.
                            mVersion = response.body().getRe().getVersion();
                            initRequestDate(mVersion);
                        }

                        @Override
                        public void onFail(int errorcode, String errorMsg) {
                            super.onFail(errorcode, errorMsg);
                            initRequestDate("5.0.1");
                        }

                        @Override
                        public void onError(String error) {
                            // Unlike the other overrides, this one does not call super before
                            // falling back.
                            initRequestDate("5.0.1");
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            initRequestDate("5.0.1");
        }
    }


    /**
     * Stores the version first, because initDataView reads it back from preferences. It then loads
     * the data, starts the socket and checks the local network.
     */
    public void initRequestDate(String versionNumber) {
        mPreferences.put("version",versionNumber);
        initDataView();
        initStartService();
        requestThisLocalityRemote();
    }


    private void initDataView() {
        // Allows later onResume calls to restart the socket and ask for music info.
        isOnResume = true;
        // Every id is re-read from preferences, so a room switch made elsewhere takes effect on
        // the next call.
        mProject_id = mPreferences.getString("project_id",null);
        mRoom_id = mPreferences.getString("room_id",null) ;
        mEmployee_id = mPreferences.getString("employee_id",null) ;
        mEmployeeName = mPreferences.getString("employee_name",null) ;
        mMaster_id = mPreferences.getString("master_id",null) ;
        mVersion = mPreferences.getString("version","5.0.1");
        String titleName = mPreferences.getString("globalTitle","客厅");
        commonToolbar.getTvTitle().setText(titleName);
        // Rebinds the pattern list before any request, so the loads below update a live adapter.
        updatePatternReViewAdapter();
        //版本>5.0.2   <5.3.0
        LogUtil.error("项目版本号:"+mVersion);
        // Three paths by version: if compareVersion("5.0.2", v) is false and compareVersion(v,
        // "5.3.0") is true, the 5.3.0 menu loads. If both are false, the legacy grid and
        // toMenuData run. Both of these paths also call toShortcutData. If the first check is
        // true, toHomepageInfo loads menu and scenes together.
        if(!StringUtil.compareVersion("5.0.2", mVersion)){
            if(StringUtil.compareVersion(mVersion, "5.3.0")){
                LogUtil.error("Home加载数据=requestSceneFunction_530");
                // Constant.isVersion530 is global state that each path sets for use elsewhere.
                Constant.isVersion530 = true;
                requestSceneFunction_530();
            }else {
                Constant.isVersion530 = false;
                HomeMenuReViewAdapter();
                toMenuData(mRoom_id);
                LogUtil.error("Home加载数据=toShortcutData_530之前版本");
            }
            toShortcutData(mRoom_id);
        }else {
            Constant.isVersion530 = false;
            HomeMenuReViewAdapter();
            LogUtil.error("Home加载数据=toHomepageInfo老版本");
            toHomepageInfo();
        }
        // The arming state is refreshed on every path.
        toDefenceState(mProject_id);//布防状态
    }

    WebSocKetUtil webSocKetUtil;
    private void initStartService() {
        try{
            // The first call creates the helper. Later calls keep it unless the listener reports
            // the socket down; then the helper is destroyed and the method calls itself once,
            // which lands in the create branch because the field is now null.
            if(webSocKetUtil == null){
                webSocKetUtil =  new WebSocKetUtil(HomeActivity.this);
                LogUtil.error("Home intentWebSocKetService == null--WebSocket链接启动Service");
            }else {
                LogUtil.error("Home intentWebSocKetService!=null--WebSocket链接");
                if(sWebListener != null){
                    if(!sWebListener.getWebSocketStatus()){//如果是false
                        LogUtil.error("Home intentWebSocKetService!=null--WebSocket链接没有链接成功停止服务");
                        webSocKetUtil.onDestroy();
                        webSocKetUtil = null;
                        initStartService();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
            // setIntent makes getIntent return this new intent instead of the one that started the
            // activity.
            setIntent(intent);
            String mVideoInvitationActivity = getIntent().getStringExtra("VideoInvitationActivity");
            if(!TextUtils.isEmpty(mVideoInvitationActivity) && mVideoInvitationActivity.equals("VideoInvitationActivity")){ //可视对讲Activity
                Intent mIntent = new Intent(HomeActivity.this, VideoInvitationActivity.class);
                startActivity(mIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice. onStart runs on every return
        // to the screen, while unregister happens only in onDestroy, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(EventWebSocketVo vo) {
        // Any non-null socket event opens the call screen with its data and sets the global
        // PortUtils.callState flag.
        if(vo != null){ //WebSocket接收消息
            Intent mIntent = new Intent(HomeActivity.this,VideoInvitationActivity.class);
            mIntent.putExtra("callData",vo.getData());
            PortUtils.callState = true;
            startActivity(mIntent);
        }
    }

    /**
     * POSTING delivers on whatever thread posted the event, unlike the MAIN subscribers in this
     * class.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void oEventBusData(HomeMusicVo vo) {
        if(musicControlUtil != null){ //WebSocket接收消息
            musicControlUtil.setMusicControl(vo);
        }
    }

    /**
     * Same value as Activity.RESULT_OK, which is -1.
     */
    private static final int RESULT_OK =-1;
    private static final String STR_HOME_FINISH_ACTIVITY = "Finish";
    private static final String STR_SERVICE_ERROR = "ServiceError";
    private static final String STR_UPDATE_ROOM = "HomeRoomListActivity";
    private static final String STR_NETWORK_CHANGE = "NetWorkChangReceiver";
    private static final String STR_REFRESH_SERVICE= "RefreshService";//服务异常重新启动一遍推送服务
    private static final String STR_PUSH_ERROR_CODE = "ErrorCode";
    /**
     * A millisecond count stored as text, parsed by createCountDownTimer. The value 永不 turns the
     * screen saver off.
     */
    String SCREEN_SAVER_VALUE = "300000";//屏保时间  默认 5分钟
    boolean SCREEN_SAVER_SWITCH = true;//开关
    CountDownTimer countDownTimer;
    boolean isOnResume = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusFinishHome(HomeActivityVo vo) {
        try{
            if(vo == null) return;
            // Dispatches on the message text. A null getData would throw, and the outer catch
            // would absorb it.
            if (vo.getData().equals(STR_HOME_FINISH_ACTIVITY)) {
                finish();
            } else if(vo.getData().equals(STR_REFRESH_SERVICE)){
                // Tearing down the socket here lets requestProjectVersion, through initRequestDate
                // and initStartService, build a new one. Music info is requested again after 1000
                // ms.
                if(webSocKetUtil!=null){
                    LogUtil.error("Home页收到消息停止服务后再次启动RefreshService");
                    webSocKetUtil.onDestroy();
                    webSocKetUtil = null;
                }
                requestProjectVersion(mProject_id);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        toMusicData("music_info");
                    }
                }, 1000);
            }else if(vo.getData().equals(STR_SERVICE_ERROR)){
                try{
                    LogUtil.error("收到 网络变化服务不可用");
                    // Acts only when nothing has loaded. If any scene or menu item is present, it
                    // returns without the network toast.
                    if (mHomePatternBean.size() > 0  || mMenuBean.size() > 0) return;
                    LogUtil.error("收到 网络变化服务不可用  更新");
                    // Every branch ends with the same reset: empty the scene list, redraw it and
                    // rebuild the legacy menu grid. Only the null checks differ.
                    if(!TextUtils.isEmpty(mVersion)){
                        if(mVersion.equals(PortUtils.PROJECT_VERSION_530)){
                            if (mHomePatternBean != null) {
                                mHomePatternBean.clear();
                                mHomeModeAdapter.notifyDataSetChanged();
                            }
                            HomeMenuReViewAdapter();
                        }else {
                            mHomePatternBean.clear();
                            mHomeModeAdapter.notifyDataSetChanged();
                            HomeMenuReViewAdapter();
                        }
                    }else {
                        if (mHomePatternBean != null) {
                            mHomePatternBean.clear();
                            mHomeModeAdapter.notifyDataSetChanged();
                        }
                        HomeMenuReViewAdapter();
                    }
                    ToastUtils.show("网络异常");
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if(vo.getData().equals(STR_UPDATE_ROOM)){
                // Resets the cover before reloading, so the old room's artwork does not stay on
                // screen.
                mHome_music_img.setImageResource(R.mipmap.cover);//默认样式
                initDataView();
            }else if(vo.getData().equals(STR_NETWORK_CHANGE)){  //网络变化
                LogUtil.error("onChange===NetWorkChangReceiver");
                mIpUtil.toChangeIP();
            }else if(vo.getData().equals(STR_PUSH_ERROR_CODE)){  //极光推送错误码
                try{
                    // Back-off for push alias binding: the counter starts at 1, so the first
                    // failure raises it to 2 and deletes the alias after 10000 ms, and each later
                    // failure adds 5000 ms. Once the counter reaches 10, after nine retries,
                    // further errors are ignored.
                    if(JPushCount < 10) {
                        JPushCount++;
                        ToastUtils.show("消息推送绑定失败");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                LogUtil.error("JPushInterface 极光 绑定失败Home先清除"+(JPushCount*5000));
                                JPushInterface.deleteAlias(HomeActivity.this, 1);
                            }
                        }, JPushCount * 5000);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    int JPushCount = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusScene(List<HomePatternBean> mSceneList) { //接收Scene发送场景列表
        try {
            // Null or empty lists are ignored. Generic element types are not checked at runtime,
            // so the first element is tested instead.
            if(mSceneList==null|| mSceneList.size()<=0) return;
            if (mSceneList.get(0) instanceof HomePatternBean) {
                if (mHomePatternBean != null) {
                    // Clears and refills the existing list rather than replacing it, so the
                    // adapter built on mHomePatternBean sees the new scenes when notified.
                    mHomePatternBean.clear();
                    mHomePatternBean.addAll(mSceneList);
                }
                mHomeModeAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Static, so each call replaces the listener for every instance of this class.
     */
    public static void setDatalistener(MsgWebListener listener) {
        sWebListener = listener;
    }

    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without calling super, so exit decides between a toast and sending
        // the task to the background.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exit();//如果双击了就退出程序
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出函数
     */
    public void exit() {
        // Two presses within 2000 ms leave the app. For example, a press at t and another at
        // t+1500 ms send the task back, while a second press at t+2500 ms only shows the toast
        // again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {//两次按下的时间大于2000毫秒
            ToastUtils.show("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            /*不销毁activity*/
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: socket, screen-saver timer, EventBus, Tuya SDK, then the superclass.
        if(webSocKetUtil != null){
            webSocKetUtil.onDestroy();
            webSocKetUtil = null;
        }
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        LogUtil.verbose("Home  onDestroy");
        TuyaHomeSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the room picker returns RESULT_OK; a cancelled picker changes nothing.
        if (requestCode == ROOM_CODE && resultCode == RESULT_OK) { //切换房间刷新
           initDataView();
        }
    }

    /**
     * Empty hooks called by the permission dispatcher; granting or denying has no side effect
     * here.
     */
    void onHomeNeeds() {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the dispatcher, which picks the onHome* callback to run.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(HomeActivity.this,requestCode, grantResults);
    }
    //被拒绝获取权限
    void onHomeDenied() {
    }
    //在发起授权申请前弹出显示
    void onHomeRationale(final PermissionRequest request) {
        // Custom rationale dialog: the ok button proceeds with the request and the cancel button
        // cancels it, and both close the dialog.
        View mView = View.inflate(this, R.layout.app_permissions_dispatcher_layout,null);
        BoxDialog  mBoxDialog = new BoxDialog(this, mView, BoxDialog.LocationView.CENTER);
        mView.findViewById(R.id.tv_ip_project_cancel).setOnClickListener( mView1 -> {
            request.cancel();
            mBoxDialog.dismiss();
        });
        mView.findViewById(R.id.tv_ip_project_ok).setOnClickListener( mView1 -> {
            request.proceed();
            mBoxDialog.dismiss();
        });
        mBoxDialog.show();
    }
    //点击不再询问
    void onHomeAskAgain() {
        ToastUtils.show("获取权限失败如需使用请手动开启");
    }



    private void requestSceneFunction_530() {
        // Resets both global permission flags before the request, so they become true only if this
        // response grants them.
        Constant.isLockPower = false;
        Constant.SCENE_UPDATE = false;
        String url = PortUtils.API_URL + PortUtils.POST_530_SCENE_FUNCTION ;
        HttpParams params = new HttpParams();
        params.put("room_id", mRoom_id);
        params.put("employee_id", mEmployee_id);
        OkGo.<LzyResponse<HomepageInfoBean530>>post(url)
                .params(params)
                .execute(new NewDialogCallback<LzyResponse<HomepageInfoBean530>>(HomeActivity.this, false,statusLayoutManager) {

                    @Override
                    public void onSuccess(Response<LzyResponse<HomepageInfoBean530>> response, String msg) {
                        super.onSuccess(response, msg);
                        try {
                            List<HomepageInfoBean530.FunctionList> functionList = response.body().getRe().getFunctionList();
                            // The music bar stays hidden unless a MUSIC entry is found in the
                            // loop.
                            mHome_but_relayout.setVisibility(View.GONE);
                            if(functionList!=null && functionList.size()>0){
                                for (int i = 0; i < functionList.size(); i++) {
                                    String function_type = functionList.get(i).getFunction_type();
                                    // SYSTEM_MANAGE is removed from the menu, and i-- keeps the
                                    // next entry, which shifts into index i, from being skipped.
                                    // Removing index 0, for example, makes i equal -1, and the
                                    // loop step brings it back to 0. The checks below compare the
                                    // saved function_type, so they never match the removed entry.
                                    if(function_type.equals("SYSTEM_MANAGE")){ //传到设置界面进行判断权限
                                        mSystemManageFunction = functionList.get(i);
                                        if(mSystemManageFunction !=null && mSystemManageFunction.getSubFunctionList() != null){
                                            for (int j = 0; j < mSystemManageFunction.getSubFunctionList().size(); j++) {
                                                String functionType = mSystemManageFunction.getSubFunctionList().get(j).getFunction_type();
                                                // A SCENE_UPDATE sub-function grants scene editing
                                                // through the global flag.
                                                if("SCENE_UPDATE".equals(functionType)){
                                                    Constant.SCENE_UPDATE = true;
                                                }
                                            }
                                        }
                                        functionList.remove(i);
                                        i--;
                                    }
                                    if(function_type.equals("MUSIC")){
                                        mHome_but_relayout.setVisibility(View.VISIBLE);
                                    }
                                    // 门锁
                                    if(function_type.equals("SECURITY")){
                                        List<HomepageInfoBean530.SubFunctionList> subFunctionList =  functionList.get(i).getSubFunctionList();
                                        if(subFunctionList !=null && subFunctionList.size()>0){
                                            for (int j = 0; j < subFunctionList.size(); j++) {
                                                if("SECURITY_DOOR".equals(subFunctionList.get(j).getFunction_type())){
                                                    Constant.isLockPower = true;
                                                    LogUtil.error("用户包含门锁权限");
                                                }
                                            }
                                        }
                                    }
                                }
                                // Runs whenever the response list was non-empty, even if
                                // SYSTEM_MANAGE was its only entry and the grid now gets an empty
                                // list.
                                HomeMenuReViewAdapter530(functionList);
                            }else {
                                // A null or empty function list shows the empty layout instead of
                                // a grid.
                                statusLayoutManager.showEmptyLayout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    public void onMusicPartyModel(int model, String partyMember) { //派对模式
        // Stores the party mode; model 2 blocks the play button.
        this.mPartyModel = model;
    }
    int mPartyModel = 0;
    private void HomeMenuReViewAdapter530(List<HomepageInfoBean530.FunctionList> functionList) {
        boolean isTablet = isTabletDevice(HomeActivity.this);
        if (isTablet) {
            mMyGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 3);
        }else {
            mMyGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 2);
        }
        // The adapter and the click listener share functionList, so a click position indexes the
        // same entries that are shown.
        menuAdapter530 = new HomeMenuAdapter530(HomeActivity.this,R.layout.home_menu_item_layout, functionList,isTablet);
        mHome_menu_review.setLayoutManager(mMyGridLayoutManager);
        mHome_menu_review.setAdapter(menuAdapter530);
        menuAdapter530.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                String function_type = functionList.get(position).getFunction_type();
                Intent mIntent;
                if (function_type.equals("THALPOSIS")) { //空调
                    mIntent = new Intent(HomeActivity.this, AirConditionerActivity.class);
                    startActivity(mIntent);
                } else if (function_type.equals("CURTAIN")) { //窗帘
                    mIntent = new Intent(HomeActivity.this, CurtainActivity.class);
                    startActivity(mIntent);
                } else if (function_type.equals("MUSIC")) { //音乐
                    mIntent = new Intent(HomeActivity.this, MusicListActivity.class);
                    startActivity(mIntent);
                } else if (function_type.equals("LIGHT_CONTROLL")) { //调光面板
                    mIntent = new Intent(HomeActivity.this, LampControlActivity.class);
                    startActivity(mIntent);
                } else if(function_type.equals("SECURITY")){ //安防
                    mIntent = new Intent(HomeActivity.this, SafetyListActivity.class);
                    // Only the security screen receives the sub-function list, to decide which
                    // features it offers.
                    mIntent.putExtra("SUB_FUNCTION_LIST",(Serializable) functionList.get(position).getSubFunctionList());
                    startActivity(mIntent);
                }else if(function_type.equals("MOVIE")){ //影视
                    mIntent = new Intent(HomeActivity.this, MovieActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    private void createCountDownTimer(String millisInFuture){
        // parseInt needs plain decimal digits; callers filter out 永不 and empty values first. With
        // 300000 the timer ticks about every 1000 ms, logs the seconds left and finishes after
        // five minutes.
        countDownTimer = new CountDownTimer(Integer.parseInt(millisInFuture), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //millisUntilFinished表示剩余的毫秒数
                LogUtil.error((millisUntilFinished/1000)+"==倒计时");
            }

            @Override
            public void onFinish() {
                LogUtil.error("跳转屏保页");
                Intent mIntent = new Intent(HomeActivity.this, ScreenSaverActivity.class);
                startActivity(mIntent);
            }
        };
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(ScreenSaverVo vo) { //屏保开关 重置时间
        // Resets happen only on tablets, matching the setup in onCreate.
        if(isTabletDevice(this)){
            SCREEN_SAVER_VALUE = mPreferences.getString("SCREEN_SAVER_VALUE","300000");//默认5分钟
            SCREEN_SAVER_SWITCH = mPreferences.getBoolean("SCREEN_SAVER_SWITCH",true);
            if(TextUtils.isEmpty(SCREEN_SAVER_VALUE)){
                SCREEN_SAVER_VALUE = "300000";
            }
            // Cancels the running timer first, so an old and a new timer never run together.
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
            if(SCREEN_SAVER_SWITCH && !SCREEN_SAVER_VALUE.equals("永不")){
                createCountDownTimer(SCREEN_SAVER_VALUE);
                // The timer is rebuilt whenever the screen saver is enabled, but it starts only
                // when vo.isFinish() is true. Otherwise it sits idle until the next reset event.
                if(vo.isFinish()){
                    countDownTimer.start();//开始计时
                    LogUtil.error("开始计时");
                }else {
                    LogUtil.error("停止计时");
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(TuyaLockMessageVo vo) { //接收涂鸦Lock推送
        // The push data is used as the lock id for the lookup below.
        getTyLockByLockId(vo.getData());
    }
    private void getTyLockByLockId(String lockId) {
        try {
            HttpParams httpParams = new HttpParams();
            httpParams.put("lockId", lockId);
            OkGo.<LzyResponse<HashMap<String, String>>>post(PortUtils.API_URL + PortUtils.DOOR_LOCK_CONTROLLER_TY_LOCK_BY_LOCK_ID)
                    .params(httpParams)
                    .execute(new NewDialogCallback<LzyResponse<HashMap<String, String>>>(HomeActivity.this, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<HashMap<String, String>>> response, String s) {
                            super.onSuccess(response, s);
                            // The five lock fields are copied into the door-lock screen's extras.
                            // A missing key gives a null extra, because HashMap.get returns null.
                            HashMap<String, String> hashMap = response.body().getRe();
                            Intent mIntent = new Intent(HomeActivity.this, TuyaDoorLockActivity.class);
                            mIntent.putExtra("fingerprint_lock_name",hashMap.get("fingerprint_lock_name"));
                            mIntent.putExtra("fingerprint_lock_id",hashMap.get("fingerprint_lock_id"));
                            mIntent.putExtra("device_id",hashMap.get("device_id"));
                            mIntent.putExtra("hardware_id",hashMap.get("hardware_id"));
                            mIntent.putExtra("master_id",hashMap.get("master_id"));
                            startActivity(mIntent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
