/*
 * Shows and controls music playback for the room whose id is stored in preferences. Each tap or
 * slider release becomes a POST to the music info endpoint carrying room, project and employee
 * fields plus an operation command, and the responses to those posts are ignored. The screen is
 * refreshed instead through the override callbacks, which `MusicControlUtil` receives as this
 * activity; it is fed `HomeMusicVo` events from EventBus, registered in `onStart` and unregistered
 * in `onDestroy`. A room list from `CommRequestMusicRoom` fills the share dialog. A countdown
 * timer advances the progress bar locally between play-time reports.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.GlobalMusicListBean;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.MusicControlBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.service.IMusicControlInfoInterface;
import com.obreno.kgd.service.IMusicControlInterface;
import com.obreno.kgd.utils.CommRequestMusicRoom;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MusicControlUtil;
import com.obreno.kgd.utils.MusicRequestUtil;
import com.obreno.kgd.utils.MusicTimeConvert;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.SelectTableUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicActivity extends BaseActivity implements CustomAdapt, IMusicControlInterface, IMusicControlInfoInterface, CommRequestMusicRoom.IMusicRoomResponse {

    private ImageView mPlay_music_img, mPlay_music_loop, mPlay_music_play;//音乐图片，播放方式，播放控制

    private TextView mTitle_play_music_tv_name, mPlay_music_name, mPlay_music_source;//专辑 名字 艺术家
    LinearLayout llMusicVolumeControl;
    ImageView volumeCut, volumeAdd;
    LinearLayout llMusicPlayTime;
    TextView tvPlayTime, tvDuration;
    RelativeLayout topRightImg;
    ImageView homeSecurityImgShout;
    /**
     * Loaded from `R.anim.music_animation` and run on the cover image only while the reported
     * state is 3; any other state clears it.
     */
    private Animation mHyperspaceJumpAnimation;//动画
    /**
     * Frame animation taken from the play button background in states 1 and 2; it is kept here so
     * a later state-3 report can stop it.
     */
    AnimationDrawable animationDrawable;
    private String mRoom_id;//房间id
    private String mEmployee_id;//员工id
    private String mEmployee_name;
    private String mProject_id;

    /**
     * Holds 0, 1 or 2 as reported by `onMusicPlayModeInfo`; the loop button reads it to pick the
     * next mode, but the button never changes it locally.
     */
    private int mPlayMode;//播放模式
    /**
     * State 3 is treated as playing and 1 or 2 as loading; every other value shows the idle
     * control button.
     */
    private int mState;//播放状态
    LinearLayout llParty;
    ImageView musicParty;
    SeekBar musicTimeBar;
    SeekBar musicVolumeBar;//音量
    private AppPreferences mPreferences;
    /**
     * Room names shown in the share dialog, in the same order as `mControlBeanList`, so a selected
     * position indexes both lists.
     */
    ArrayList<String> mStringList = new ArrayList<>();
    private List<MusicControlBean.ReBean> mControlBeanList = new ArrayList<>();
    /**
     * Set from `onMusicPlayTimeInfo` and then advanced by one on each timer tick; both feed the
     * seek bar and the time labels.
     */
    private int mPlayTime = 0, mDuration = 0;
    /**
     * Value 2 blocks the play button and, when `Constant.isVersion530` is set, touches on the time
     * bar.
     */
    int mPartyModel = 0;
    /**
     * Stays -1 until `onMusicSourceAndId` reports a source; it is passed as-is to the song sheet
     * screen.
     */
    int mSource = -1;
    ImageView imgMusicStoreUp;
    /**
     * Gathers name, album, artwork URL and id from the callbacks; only its id is read back, when
     * opening the song sheet.
     */
    GlobalMusicListBean.NodeListBean nodeListBean;
    /**
     * Set true by any state report or `onMusicChannelOpen` and false by `onMusicChannelClose`; it
     * gates previous, next and loop, and decides whether play sends play/pause or `power_on`.
     */
    boolean isChannelOpen = false;
    int realHeight;
    CommRequestMusicRoom requestMusicRoom;
    /**
     * Runs for at most 500 ticks, one per 1000 ms, adding one to `mPlayTime` while `mDuration >=
     * mPlayTime`. With duration 180 and play time 178, the ticks give 179, 180 and 181, and then
     * stop because 180 >= 181 fails. The bar clamps the final value to its max. `onFinish` does
     * nothing, so the count halts after 500 s unless a state-3 report restarts it.
     */
    private CountDownTimer mMusicPlayTimer = new CountDownTimer(500000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            if (mDuration >= mPlayTime) {
                mPlayTime++;
                musicTimeBar.setProgress(mPlayTime);
                tvPlayTime.setText(MusicTimeConvert.getTimeConvertStr(mPlayTime));
            }
        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * Stays 0 until `onMusicIdInfo` arrives; both share buttons send whatever value it holds.
     */
    int mShareMusicId = 0;

    /**
     * Preferences are read before any request is built, views are bound before listeners reference
     * them, and the control util is created before `onStart` registers for the events that use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music_yuan);
        mPreferences = new AppPreferences(this);
        requestMusicRoom = new CommRequestMusicRoom(PlayMusicActivity.this, this);
        initView();
        initListener();
        toPreferencesData();
        musicControlUtil = new MusicControlUtil(this, this, this);
        musicRequestUtil = new MusicRequestUtil(this);

        // Fetched once per creation; the result arrives in `onMusicRoomSuccess` or
        // `onMusicRoomError`.
        requestMusicRoom.getMusicRoomList();


    }

    MusicControlUtil musicControlUtil;
    MusicRequestUtil musicRequestUtil;

    /**
     * Missing keys yield null, and those nulls are put into every request's parameters unchanged.
     */
    private void toPreferencesData() {
        mEmployee_id = mPreferences.getString("employee_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        mRoom_id = mPreferences.getString("room_id", null);
        mProject_id = mPreferences.getString("project_id", null);
    }

    private void initView() {
        // Created empty here so the info callbacks can fill it before any reply has set an id.
        nodeListBean = new GlobalMusicListBean.NodeListBean();


        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        tvDuration = (TextView) findViewById(R.id.tv_duration);

        volumeCut = (ImageView) findViewById(R.id.volume_cut);
        volumeAdd = (ImageView) findViewById(R.id.volume_add);
        llMusicVolumeControl = (LinearLayout) findViewById(R.id.ll_music_volume_control);
        mTitle_play_music_tv_name = (TextView) findViewById(R.id.title_play_music_tv_name);
        mPlay_music_img = (ImageView) findViewById(R.id.play_music_img);
        mPlay_music_name = (TextView) findViewById(R.id.play_music_name);
        mPlay_music_source = (TextView) findViewById(R.id.play_music_source);
        mPlay_music_loop = (ImageView) findViewById(R.id.play_music_loop);
        mPlay_music_play = (ImageView) findViewById(R.id.play_music_play);
        musicParty = (ImageView) findViewById(R.id.img_party);
        mHyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.music_animation);
        musicTimeBar = (SeekBar) findViewById(R.id.music_time_bar);
        musicVolumeBar = (SeekBar) findViewById(R.id.music_volume_bar);
        llMusicPlayTime = (LinearLayout) findViewById(R.id.ll_music_play_time);
        llParty = (LinearLayout) findViewById(R.id.ll_party);
        imgMusicStoreUp = (ImageView) findViewById(R.id.music_store_up);
        topRightImg = (RelativeLayout) findViewById(R.id.top_right_img);

        homeSecurityImgShout = (ImageView) findViewById(R.id.home_security_img_shout);
        // The flag decides which controls are shown: the play-time row and party row when set, the
        // top-right image otherwise.
        if (Constant.isVersion530) {
            llMusicPlayTime.setVisibility(View.VISIBLE);
            llParty.setVisibility(View.VISIBLE);
        } else {
            topRightImg.setVisibility(View.VISIBLE);
        }

    }


    private void initListener() {
        // Opens the song sheet with the current source and id; if no source or id has been
        // reported yet, the defaults are sent.
        imgMusicStoreUp.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (nodeListBean != null) {
                    Intent intent = new Intent(PlayMusicActivity.this, MusicListSongSheetActivity.class);
                    intent.putExtra("source", mSource);
                    intent.putExtra("musicId", nodeListBean.getId());
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.title_play_music_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        findViewById(R.id.title_play_music_img_share).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                try {
                    // The dialog is titled "share to specified room"; each selected position is
                    // mapped through `mControlBeanList` to a room id, and one share request is
                    // sent per room. Any exception while building the dialog is only printed.
                    SelectTableUtils tableUtils = new SelectTableUtils(PlayMusicActivity.this, "分享到指定房间", true, mStringList, new SelectTableUtils.shareData() {
                        @Override
                        public void onItemOKListener(List<Integer> positionList) {
                            for (int i = 0; i < positionList.size(); i++) {
                                String room_id = mControlBeanList.get(positionList.get(i)).getRoom_id();
                                toShareMusic(room_id, mShareMusicId);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Same dialog and sharing loop as the title share button, but without the exception guard.
        findViewById(R.id.play_music_share).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                SelectTableUtils tableUtils3 = new SelectTableUtils(PlayMusicActivity.this, "分享到指定房间", true, mStringList, new SelectTableUtils.shareData() {
                    @Override
                    public void onItemOKListener(List<Integer> positionList) {
                        for (int i = 0; i < positionList.size(); i++) {
                            String room_id = mControlBeanList.get(positionList.get(i)).getRoom_id();
                            toShareMusic(room_id, mShareMusicId);
                        }
                    }
                });
            }
        });
        findViewById(R.id.title_play_music_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showSpeakPop();
            }
        });
        // Sends "up" only while the channel is open; the cover animation is cleared until the next
        // state-3 report restarts it.
        findViewById(R.id.play_music_backward).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isChannelOpen) {
                    mPlay_music_img.clearAnimation();
                    toMusicData("up");
                }

            }
        });
        // Same as the backward button but sends "down".
        findViewById(R.id.play_music_forward).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isChannelOpen) {
                    mPlay_music_img.clearAnimation();
                    toMusicData("down");
                }

            }
        });
        // Volume steps are sent whether or not the channel is open.
        volumeCut.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                toMusicData("volume_down");
            }
        });
        volumeAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                toMusicData("volume_up");
            }
        });
        // Only toggles the volume panel; no request is sent.
        findViewById(R.id.play_music_volumn).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                if (llMusicVolumeControl.getVisibility() == View.GONE) {
                    llMusicVolumeControl.setVisibility(View.VISIBLE);
                } else {
                    llMusicVolumeControl.setVisibility(View.GONE);
                }

            }
        });
        // With `Constant.isVersion530` unset, the button toggles between `repeatOnce` and
        // `repeatOnceCancel` depending on whether the mode is 2. With it set, the button cycles
        // modes via `set_play_mode`, for example mode 0 sends "1" and shows the random icon, and
        // mode 2 sends "0". Icons and toasts change right away, but `mPlayMode` only changes when
        // `music_info` triggers the next `onMusicPlayModeInfo`.
        mPlay_music_loop.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isChannelOpen) {

                    if (!Constant.isVersion530) {
                        if (mPlayMode == 2) {
                            mPlay_music_loop.setImageResource(R.mipmap.pm_loop);
                            ToastUtils.show("列表循环");
                            //列表循环
                            toMusicData("repeatOnceCancel");
                        } else {
                            //单曲循环
                            mPlay_music_loop.setImageResource(R.mipmap.music_single_cycle);

                            ToastUtils.show("单曲循环");
                            toMusicData("repeatOnce");
                        }
                    } else {
                        if (mPlayMode == 0) {
                            ToastUtils.show("随机播放");
                            mPlay_music_loop.setImageResource(R.mipmap.random_icon);
                            toMusicData("set_play_mode", "1");
                        } else if (mPlayMode == 1) {
                            ToastUtils.show("单曲循环");
                            mPlay_music_loop.setImageResource(R.mipmap.music_single_cycle);
                            toMusicData("set_play_mode", "2");
                        } else if (mPlayMode == 2) {
                            ToastUtils.show("列表循环");
                            mPlay_music_loop.setImageResource(R.mipmap.pm_loop);
                            toMusicData("set_play_mode", "0");
                        }
                    }
                    toMusicData("music_info");

                }


            }
        });
        // In party mode 2 only a toast is shown. With the channel open, state 3 sends pause and
        // any other state sends play. With it closed, `power_on` is sent and a state refresh
        // follows.
        mPlay_music_play.setOnClickListener(new OnMultiClickListener() {//播放 按钮点击事件
            @Override
            public void onMultiClick(View view) {
                if (mPartyModel == 2) {
                    ToastUtils.show(getResources().getString(R.string.MUSIC_PARTY));
                } else {
                    if (isChannelOpen) {

                        if (mState == 3) {


                            mPlay_music_img.clearAnimation();

                            mPlay_music_play.setBackgroundResource(R.mipmap.home_btn_play);
                            toMusicData("pause");
                        } else {
                            mPlay_music_img.startAnimation(mHyperspaceJumpAnimation);
                            mPlay_music_play.setBackgroundResource(R.drawable.music_selector_pause);
                            toMusicData("play");
                        }
                    } else {
                        toMusicData("power_on");
                        // The no-argument `Handler` posts to the main thread's looper here, so
                        // `music_info` is sent 100 ms after `power_on` was queued; it does not
                        // wait for that response.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toMusicData("music_info");
                            }
                        }, 100);

                    }
                }

            }
        });
        // Seeking is sent only when the finger lifts, as `set_play_time` with the progress as
        // text. The local timer stops until the next state-3 report restarts it from the reported
        // time.
        musicTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                LogUtil.error(progress + "=progress");
                toMusicData("set_play_time", progress + "");
                mMusicPlayTimer.cancel();

            }
        });
        // Sends the released volume position through the `int` overload as `setVolumeCmd`.
        musicVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                LogUtil.error(progress + "=mVolumeProgress  音量进度");
                toMusicData(progress);
            }
        });
        musicParty.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(PlayMusicActivity.this, MusicPartyInfoActivity.class);
                startActivity(intent);

            }
        });
        homeSecurityImgShout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showSpeakPop();
            }
        });
    }

    /**
     * `room_id` is the target room and `c_room_id` the current one; the same music id is sent as
     * both `id` and `albumId`, and the response is ignored.
     */
    private void toShareMusic(String room_id, int musicId) {
        String url = PortUtils.API_URL + PortUtils.GET_SHARE_MUSIC;
        HttpParams params = new HttpParams();
        params.put("room_id", room_id);//房间id
        params.put("employee_id", mEmployee_id);
        params.put("id", musicId);
        params.put("albumId", musicId);
        params.put("employee_name", mEmployee_name);
        params.put("c_room_id", mRoom_id);
        OkGo.<DqfResponse>post(url).tag(this).params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
            }
        });
    }


    /**
     * Requests fresh info each time the screen returns to the foreground, so the callbacks repaint
     * it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        toMusicData("music_info");
    }

    //向音乐接口发送操作命令
    private void toMusicData(String operate) {
        // All three overloads share this URL and the four identity fields; this one sends only the
        // command.
        String url = PortUtils.API_URL + PortUtils.GET_CURRENT_MUSIC_INFO;

        HttpParams params = new HttpParams();
        params.put("room_id", mRoom_id);//房间id
        params.put("project_id", mProject_id);
        params.put("employee_id", mEmployee_id);
        params.put("employee_name", mEmployee_name);
        params.put("operation_command", operate);
        OkGo.<DqfResponse>post(url)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                    }
                });
    }

    /**
     * Volume variant: the command is fixed to `setVolumeCmd`, and the slider position goes in
     * `value` as an integer.
     */
    private void toMusicData(int progress) {
        String url = PortUtils.API_URL + PortUtils.GET_CURRENT_MUSIC_INFO;

        HttpParams params = new HttpParams();
        params.put("room_id", mRoom_id);//房间id
        params.put("project_id", mProject_id);
        params.put("employee_id", mEmployee_id);
        params.put("employee_name", mEmployee_name);
        params.put("operation_command", "setVolumeCmd");
        params.put("value", progress);
        OkGo.<DqfResponse>post(url)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                    }
                });
    }

    /**
     * General variant for commands that need a text value, such as `set_play_mode` and
     * `set_play_time`.
     */
    private void toMusicData(String operationCommand, String value) {
        String url = PortUtils.API_URL + PortUtils.GET_CURRENT_MUSIC_INFO;

        HttpParams params = new HttpParams();
        params.put("room_id", mRoom_id);//房间id
        params.put("project_id", mProject_id);
        params.put("employee_id", mEmployee_id);
        params.put("employee_name", mEmployee_name);
        params.put("value", value);
        params.put("operation_command", operationCommand);
        OkGo.<DqfResponse>post(url)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                    }
                });
    }


    /**
     * Cancelling the timer stops ticks from touching views after destruction; unregistering pairs
     * with the registration in `onStart`.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMusicPlayTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is only undone in `onDestroy`, so this check stops a second register call
        // when the activity is restarted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * `POSTING` runs this on whichever thread posted the event; the null check guards against
     * events arriving before `onCreate` has built the util.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(HomeMusicVo homeMusicVo) {

        if (musicControlUtil != null) {
            musicControlUtil.setMusicControl(homeMusicVo);
        }
    }


    /**
     * Resets every playback view to its idle look and stops the local timer; the player state
     * fields are left as they were.
     */
    @Override
    public void onMusicChannelClose() {
        isChannelOpen = false;
        mMusicPlayTimer.cancel();
        mPlay_music_img.clearAnimation();
        mPlay_music_img.setImageResource(R.mipmap.home_quan);
        mPlay_music_play.setBackgroundResource(R.drawable.music_selector_control);
        mTitle_play_music_tv_name.setText("");
        mPlay_music_name.setText("");
        mPlay_music_source.setText("");
    }

    @Override
    public void onMusicChannelOpen() {
        isChannelOpen = true;
    }

    //音乐状态信息
    @Override
    public void onMusicStateInfo(int state) {
        LogUtil.error("state=" + state);
        isChannelOpen = true;
        mState = state;
        if (state == 3) {

            mPlay_music_img.startAnimation(mHyperspaceJumpAnimation);
            mPlay_music_play.setBackgroundResource(R.drawable.music_selector_pause);

            mMusicPlayTimer.cancel();
            mMusicPlayTimer.start();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        } else {
            mPlay_music_img.clearAnimation();

            // `mState` already equals `state` here, so states 1 and 2 show the loading frames and
            // any other non-3 state shows the idle button.
            if (mState == 2 || mState == 1) {

                mPlay_music_play.setBackgroundResource(R.drawable.music_animation);
                animationDrawable = (AnimationDrawable) mPlay_music_play.getBackground();
                animationDrawable.start();
            } else {
                mPlay_music_play.setBackgroundResource(R.drawable.music_selector_control);
            }

            mMusicPlayTimer.cancel();
        }
    }

    @Override
    public void onMusicNameInfo(String musicName) {

        // An empty name clears the label, but the last non-empty name stays in `nodeListBean`.
        if (TextUtils.isEmpty(musicName)) {
            mPlay_music_name.setText("");
        } else {
            mPlay_music_name.setText(musicName);
            nodeListBean.setName(musicName);
        }
    }

    @Override
    public void onMusicIdInfo(int musicId) {
        mShareMusicId = musicId;
    }

    @Override
    public void onMusicArtistInfo(String musicArtist) {

        if (TextUtils.isEmpty(musicArtist)) {
            mPlay_music_source.setText("");
        } else {
            mPlay_music_source.setText(musicArtist);
        }

    }

    @Override
    public void onMusicAlbumInfo(String musicAlbum) {
        // An empty album or the literal "未知" ("unknown") clears the title, and neither value is
        // stored.
        if (TextUtils.isEmpty(musicAlbum) || "未知".equals(musicAlbum)) {
            mTitle_play_music_tv_name.setText("");
        } else {
            mTitle_play_music_tv_name.setText(musicAlbum);
            nodeListBean.setAlbum(musicAlbum);
        }
    }

    @Override
    public void onMusicPlayModeInfo(int playMode) {
        mPlayMode = playMode;

        // Mapping: 2 shows single repeat, 1 shows random, and every other value shows list loop.
        if (mPlayMode == 2) {
            //单曲循环
            mPlay_music_loop.setImageResource(R.mipmap.music_single_cycle);
        } else if (mPlayMode == 1) {

            mPlay_music_loop.setImageResource(R.mipmap.random_icon);
        } else {
            mPlay_music_loop.setImageResource(R.mipmap.pm_loop);
        }
    }

    @Override
    public void onMusicPlayTimeInfo(int playTime, int duration) {
        mPlayTime = playTime;
        mDuration = duration;
        // Max is set before progress because a `SeekBar` clamps progress to its current max. With
        // an old max of 100 and a new duration of 240, setting progress 150 first would store 100.
        musicTimeBar.setMax(duration);
        musicTimeBar.setProgress(playTime);
        tvDuration.setText(MusicTimeConvert.getTimeConvertStr(duration));
        tvPlayTime.setText(MusicTimeConvert.getTimeConvertStr(playTime));
    }

    @Override
    public void onMusicPlayVolume(int volume) {
        musicVolumeBar.setProgress(volume);
    }

    @Override
    public void onMusicPicUrlInfo(String musicPicUrl) {
        // Only null falls back to the placeholder; any other string, including an empty one, is
        // passed to Glide. The application context keeps the load from being tied to this
        // activity's lifecycle.
        if (musicPicUrl != null) {
            nodeListBean.setArtworkUrl(musicPicUrl);
            Glide.with(APP.getContext())
                    .asBitmap()
                    .placeholder(R.mipmap.home_quan)
                    .load(musicPicUrl)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(mPlay_music_img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the loaded bitmap so it is drawn as a circle instead of the
                            // center-cropped square.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(PlayMusicActivity.this.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mPlay_music_img.setImageDrawable(circularBitmapDrawable);

                        }
                    });

        } else {
            mPlay_music_img.setImageResource(R.mipmap.home_quan);
        }

    }

    @Override
    public void onMusicPartyModel(int partyModel, String partyControlInfo) {
        mPartyModel = partyModel;

        // A new touch listener is set on each report: returning true swallows touches in party
        // mode 2, and returning false lets the bar handle them. The play-button block from
        // `mPartyModel` applies regardless of the flag.
        if (Constant.isVersion530) {
            if (partyModel == 2) {
                musicParty.setImageResource(R.mipmap.party_ck_icon);
                musicTimeBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else {
                musicParty.setImageResource(R.mipmap.party_icon);
                musicTimeBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        }

    }

    @Override
    public void onMusicSourceAndId(int source, int musicId) {
        // The id goes only into `nodeListBean`; sharing uses the separate id from `onMusicIdInfo`.
        mSource = source;
        nodeListBean.setId(musicId);
    }

    /**
     * Reads the real display height, including system bars. Screens taller than 1920 px return
     * 585; all others return 0.
     */
    @Override
    public float getSizeInDp() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        realHeight = metrics.heightPixels;
        int screenSize = realHeight;
        return realHeight > 1920 ? 585 : 0;
    }

    /**
     * False makes AutoSize adapt by height, matching the height test in `getSizeInDp`.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Labels and beans are rebuilt together so share-dialog positions stay aligned. An empty list
     * leaves both previous lists in place.
     */
    @Override
    public void onMusicRoomSuccess(List<MusicControlBean.ReBean> reBeanList) {
        try {
            if (reBeanList.size() > 0) {
                mStringList.clear();
                for (int i = 0; i < reBeanList.size(); i++) {
                    mStringList.add(reBeanList.get(i).getRoom_name());
                }
                mControlBeanList.clear();
                mControlBeanList.addAll(reBeanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed fetch leaves the room lists as they were, which is empty if no fetch has succeeded
     * yet.
     */
    @Override
    public void onMusicRoomError() {

    }
}
