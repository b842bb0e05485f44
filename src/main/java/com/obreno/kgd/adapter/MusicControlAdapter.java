/*
 * Binds each room's now-playing row: room and track text, cover art, a play/pause button, an
 * on/off switch and a volume bar. When Constant.isVersion530 is set, it also shows play-mode and
 * party icons and a progress bar that a per-row CustomCountDown advances locally. Switch, volume
 * and progress changes go out through the single OnItemChangeListener, while button taps are
 * registered as child clicks for the adapter's item-child listener. Each CountDownHolder adds
 * itself to mHolders, and the RecyclerView's detach listener walks that list to cancel every
 * timer. setOnItemChangeListener must be called before any switch or bar is touched, since those
 * callbacks use mListener directly.
 */
package com.obreno.kgd.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.ShareRoomLists;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GlideUtils;
import com.obreno.kgd.utils.MusicTimeConvert;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MusicControlAdapter extends BaseQuickAdapter<ShareRoomLists.ReBean, MusicControlAdapter.CountDownHolder> {
    /**
     * Milliseconds that must pass after the recorded tick time before CustomCountDown.onTick
     * advances the play time again.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private OnItemChangeListener mListener;


    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.mListener = listener;

    }


    /**
     * One adapter-wide field rather than one per row: the checked-change listener of whichever
     * switch last changed writes it, and the click listener of the tapped row reads it.
     */
    private boolean isTrue;

    public MusicControlAdapter(int layoutResId, @Nullable List<ShareRoomLists.ReBean> data) {
        super(layoutResId, data);
    }

    /**
     * Every holder ever created is added by CountDownHolder's constructor and never removed, so
     * the detach listener can still reach timers of rows that are off screen.
     */
    private final List<CountDownHolder> mHolders = new ArrayList<>();

    /**
     * The rows' timers are cancelled once the list leaves the window with its screen.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                for (CountDownHolder holder : mHolders) {
                    if (holder.timer != null) {
                        holder.timer.cancel();
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull CountDownHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // With no payloads the two-argument bind runs; with payloads convert is called on mData at
        // this position, which rebinds the whole row rather than only the changed part.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //执行payload不为空的刷新
            convert(holder, mData.get(position));
        }
    }

    @Override
    protected void convert(@NonNull CountDownHolder helper, ShareRoomLists.ReBean item) {
        try {
            helper.setText(R.id.music_control_room_name, item.getRoom_name());
            helper.setText(R.id.music_control_name, item.getName());
            helper.setText(R.id.music_control_artist, item.getArtist());
            helper.setText(R.id.music_control_album, item.getAlbum());
            ImageView img_url = helper.getView(R.id.img_url);
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                GlideUtils.loadRoundedCorners(mContext, item.getPicUrl(), img_url);
            } else {
                GlideUtils.loadRoundedCorners(mContext, R.mipmap.cover, img_url);
            }
            ImageView music_control_play = helper.getView(R.id.music_control_play);
            if (item.getPlayerInfoState() == 3) {
                music_control_play.setBackgroundResource(R.drawable.music_selector_pause);
            } else {
                music_control_play.setBackgroundResource(R.drawable.music_selector_control);
            }

            Switch controlSwitch = helper.getView(R.id.music_control_switch);
            SeekBar mSeekBar = helper.getView(R.id.music_volume_bar);

            // UpState 1 enables the row with full opacity, the switch on and a volume range of
            // 0–255. Otherwise the bar's max is 0, so setProgress below clamps any volume to 0.
            if (item.getUpState() == 1) {
                helper.getView(R.id.music_control_relayout).setAlpha(1f);
                controlSwitch.setChecked(true);
                mSeekBar.setMax(255);
            } else {
                helper.getView(R.id.music_control_relayout).setAlpha(0.8f);
                controlSwitch.setChecked(false);
                mSeekBar.setMax(0);
            }
            mSeekBar.setProgress(item.getVolume());
            // CompoundButton toggles and fires this listener before the click listener runs, so
            // the click below reports the state the tap just produced.
            controlSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                isTrue = isChecked;
            });

            controlSwitch.setOnClickListener(v -> {
                // Uses the holder's current layout position rather than a captured index, so the
                // reported position stays right after rows move.
                mListener.onItemCheckedListener(isTrue, item, helper.getLayoutPosition());
            });

            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mListener.onItemSeekBarListener(mSeekBar.getProgress(), item, helper.getLayoutPosition());
                }
            });
            //5.3.0
            if (Constant.isVersion530) {
                // These views are only made visible, never hidden, so with the flag off they keep
                // the visibility the layout gives them.
                helper.getView(R.id.ll_music_control).setVisibility(View.VISIBLE);
                ImageView playMusicLoop = helper.getView(R.id.play_music_loop);
                playMusicLoop.setVisibility(View.VISIBLE);
                ImageView imgParty = helper.getView(R.id.img_party);
                imgParty.setVisibility(View.VISIBLE);
                // Modes 0, 1 and 2 pick the loop, random and single-cycle icons; any other value
                // leaves whatever icon a previous bind set.
                if (item.getPlayMode() == 0) {
                    playMusicLoop.setImageResource(R.mipmap.pm_loop);
                } else if (item.getPlayMode() == 1) {
                    playMusicLoop.setImageResource(R.mipmap.random_icon);
                } else if (item.getPlayMode() == 2) {
                    playMusicLoop.setImageResource(R.mipmap.music_single_cycle);
                }
                SeekBar musicTimeBar = helper.getView(R.id.music_time_bar);
                musicTimeBar.setMax(item.getDuration());
                musicTimeBar.setProgress(item.getPlayTime());

                TextView tv_duration = helper.getView(R.id.tv_duration);
                tv_duration.setText(MusicTimeConvert.getTimeConvertStr(item.getDuration()));
                TextView tv_play_time = helper.getView(R.id.tv_play_time);

                tv_play_time.setText(MusicTimeConvert.getTimeConvertStr(item.getPlayTime()));

                musicTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Fires only when the drag ends; the new position goes to the listener,
                        // but nothing here writes it to the bean.
                        mListener.onItemPlayTimerListener(seekBar.getProgress(), item, helper.getLayoutPosition());
                    }
                });

                // A recycled holder may still own a timer for its previous item. Cancelling it
                // first stops that timer writing into views that now belong to this item.
                if (helper.timer != null) {
                    helper.timer.cancel();
                }
                // 500000 ms at a 1000 ms interval gives at most about 500 ticks, and each one can
                // add 1 to the play time.
                helper.timer = new CustomCountDown(500000, 1000, item, tv_play_time, musicTimeBar);


                // Only state 3 starts the timer and stops any animation left by an earlier bind.
                // States 1 or 2 on an enabled row swap in the animated background and start it,
                // and the timer is then cancelled without ever having run.
                if (item.getPlayerInfoState() == 3) {
                    helper.timer.start();
                    if (helper.animationDrawable != null) {
                        helper.animationDrawable.stop();
                    }
                } else {

                    if (item.getUpState() == 1) {
                        if (item.getPlayerInfoState() == 2 || item.getPlayerInfoState() == 1) {
                            music_control_play.setBackgroundResource(R.drawable.music_animation);
                            helper.animationDrawable = (AnimationDrawable) music_control_play.getBackground();
                            helper.animationDrawable.start();
                        }
                        if (helper.timer != null) {
                            helper.timer.cancel();
                        }
                    }

                }
                // Party model 2 makes the touch listener return true, which consumes every touch
                // so the bar cannot be dragged. Any other value returns false and lets the SeekBar
                // handle touches normally.
                if (item.getPartyModel() == 2) {
                    imgParty.setImageResource(R.mipmap.party_ck_icon);
                    musicTimeBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    imgParty.setImageResource(R.mipmap.party_icon);
                    musicTimeBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
            }
            // Taps on these views go to the adapter's item-child click listener, not to
            // OnItemChangeListener.
            helper.addOnClickListener(R.id.music_control_play);
            helper.addOnClickListener(R.id.music_control_backward);
            helper.addOnClickListener(R.id.music_control_forward);
            helper.addOnClickListener(R.id.volume_cut);
            helper.addOnClickListener(R.id.volume_add);
            helper.addOnClickListener(R.id.img_party);
            helper.addOnClickListener(R.id.play_music_loop);

        } catch (Exception e) {
            // Any exception during binding is only logged, and the row is left partly bound.
            e.printStackTrace();
        }
    }

    public interface OnItemChangeListener {
        void onItemCheckedListener(boolean check, ShareRoomLists.ReBean reBeans, int position);

        void onItemSeekBarListener(int volume, ShareRoomLists.ReBean reBeans, int position);

        void onItemPlayTimerListener(int playTime, ShareRoomLists.ReBean reBeans, int position);
    }

    /**
     * Advances a row's play time locally. It copies the duration and play time from the bean once,
     * then writes each new play time to the bean, the time bar and the text view it was given.
     */
    public class CustomCountDown extends CountDownTimer {
        ShareRoomLists.ReBean mReBean;
        TextView mTvPlayTime;
        SeekBar mMusicTimeBar;
        int mDuration;
        int mPlayTime;

        long lastClickTime;

        public CustomCountDown(long millisInFuture, long countDownInterval, ShareRoomLists.ReBean reBean, TextView tvPlayTime, SeekBar musicTimeBar) {
            super(millisInFuture, countDownInterval);
            mDuration = reBean.getDuration();
            mPlayTime = reBean.getPlayTime();
            mReBean = reBean;
            mTvPlayTime = tvPlayTime;

            mMusicTimeBar = musicTimeBar;
            // Read from the bean, so a timer rebuilt for the same item starts from the tick time
            // the previous timer stored.
            lastClickTime =  reBean.getLastClickTime();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            // The check uses lastClickTime as it was captured in the constructor, while the new
            // time is written only to the bean. For example, with a saved time t, every tick after
            // t + 1000 ms passes.
            if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                mReBean.setLastClickTime(curClickTime);
                // A play time of -1 is never advanced. The check allows one step past the end:
                // with duration 200 and play time 200, it becomes 201 and then stops.
                if (mPlayTime != -1 && mDuration >= mPlayTime) {
                    mPlayTime++;
                    mMusicTimeBar.setProgress(mPlayTime);
                    mReBean.setPlayTime(mPlayTime);
                    mTvPlayTime.setText(MusicTimeConvert.getTimeConvertStr(mPlayTime));
                }

            }

        }

        @Override
        public void onFinish() {   //计时完毕时触发
        }
    }

    /**
     * Keeps the row's timer and play animation so that the next bind of this holder can cancel or
     * stop them.
     */
    public class CountDownHolder extends BaseViewHolder {
        private CountDownTimer timer;
        private AnimationDrawable animationDrawable;

        public CountDownHolder(View view) {
            super(view);
            mHolders.add(this);
        }


    }
}
