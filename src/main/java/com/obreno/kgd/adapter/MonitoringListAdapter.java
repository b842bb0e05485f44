/*
 * Binds monitoring entries to rows that each show a live preview, choosing the playback path by
 * the entry's storage type. VIDEO_MONITOR and VIDEO_STORAGE use LivePreviewModule on a
 * SurfaceView, RECORD_VIDEO_HOST uses VideoPlayerIJK, and the two HIKVISION types use the SDK
 * reached through SDKGuider. Streams start during binding or when a surface is created, and they
 * stop from SurfaceHolder callbacks when the surface is destroyed. Tapping a row sets the static
 * Constant.MONITORING_TAG and opens a full-screen activity, picked by the iPad flag. Handles and
 * play ports are gathered across binds in lists.
 */
package com.obreno.kgd.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.obreno.kgd.APP;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MonitoringListBean;
import com.obreno.kgd.safety.monitoring.HikActivity;
import com.obreno.kgd.safety.monitoring.IPadHikActivity;
import com.obreno.kgd.safety.monitoring.IPadMonitoringStreamingActivity;
import com.obreno.kgd.safety.monitoring.IPadRtmpActivity;
import com.obreno.kgd.safety.monitoring.MonitoringStreamingActivity;
import com.obreno.kgd.safety.monitoring.RtmpActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.Control.SDKGuider;
import com.obreno.kgd.utils.INetSDKutils.LivePreviewModule;
import com.obreno.kgd.utils.ListDataSave;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.RequestDialogUtil;
import com.obreno.kgd.view.VideoPlayerIJK;
import com.obreno.kgd.view.VideoPlayerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MonitoringListAdapter extends BaseQuickAdapter<MonitoringListBean.ReBean, BaseViewHolder> {

    /**
     * Created anew each time the port list is written.
     */
    private ListDataSave mListDataSave;
    /**
     * One play port per bind, in bind order, so a row that is bound twice adds two entries.
     */
    private List<Integer> mList = new ArrayList<>();
    /**
     * Shared by all rows and overwritten by every LivePreviewModule bind; per-row code copies it
     * into rowPlayPort.
     */
    private int mPlayPort;
    /**
     * Last preview handle started by any row; shared, so each surface callback keeps its own copy
     * as well.
     */
    private int m_iPreviewHandle;

    /**
     * Chooses the iPad activity variants. It is false until setIsIPad is called and is read when a
     * row is tapped.
     */
    boolean isIPad;
    /**
     * Handles returned by LivePreviewModule.startPlay, one per bind of a matching row.
     */
    public List<Integer> arrayListDH;
    /**
     * Preview handles from RealPlay_V40_jni, one per surface creation.
     */
    public List<Integer> arrayListHK;
    /**
     * Same list reference that was handed to the superclass as the adapter's data.
     */
    List<MonitoringListBean.ReBean> reBeanList;

    public MonitoringListAdapter(int layoutResId, @Nullable List<MonitoringListBean.ReBean> data) {
        super(layoutResId, data);
        this.reBeanList = data;
        arrayListDH = new ArrayList<>();
        arrayListHK = new ArrayList<>();
    }

    public void setIsIPad(boolean isIPad) {
        this.isIPad = isIPad;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MonitoringListBean.ReBean item) {
        LogUtil.error("convert");
        final boolean[] isTouch = {false};
        try {
            helper.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtil.error("event" +event.getAction());
                    isTouch[0] =true;
                    return false;
                }
            });
            if(isTouch[0]) {return;}
            helper.setText(R.id.monitoring_list_item_tv, item.getV_monitor_name());
            // One-element arrays let the anonymous callbacks below read the views and later set
            // them to null, which a plain local captured by an inner class cannot allow.
            final SurfaceView[] mSurfaceView = {helper.getView(R.id.surface_view)};
            final VideoPlayerIJK[] mVideoPlayerIJK = {helper.getView(R.id.video_player)};

            // For VIDEO_MONITOR the channel is 0, and for VIDEO_STORAGE the channel is project_id
            // parsed as an int. A non-numeric project_id throws NumberFormatException, which the
            // outer catch swallows, so the rest of this bind is skipped.
            if ("VIDEO_MONITOR".equals(item.getV_storage_type()) || "VIDEO_STORAGE".equals(item.getV_storage_type())) {           //大华
                final LivePreviewModule[] livePreviewModule = {new LivePreviewModule(mContext)};
                mSurfaceView[0].setVisibility(View.VISIBLE);
                mVideoPlayerIJK[0].setVisibility(View.GONE);
                final SurfaceHolder[] surfaceViewHolder = {mSurfaceView[0].getHolder()};
                mSurfaceView[0].setZOrderMediaOverlay(true); //加上这句surfaceView顶层显示，不加onclick不响应
                int mRealHandle = 0;
                if ("VIDEO_MONITOR".equals(item.getV_storage_type())) {
                    mRealHandle = livePreviewModule[0].startPlay(item.getReturnCode(), 0, mSurfaceView[0]);
                } else {
                    mRealHandle = livePreviewModule[0].startPlay(item.getReturnCode(), Integer.parseInt(item.getProject_id()), mSurfaceView[0]);
                    LogUtil.error("Code"+item.getReturnCode()+" nChannelID"+Integer.parseInt(item.getProject_id())+" mRealHandle="+mRealHandle);
                }
                // Appended on every bind, so scrolling a row off screen and back adds another
                // handle.
                arrayListDH.add(mRealHandle);
                mPlayPort = livePreviewModule[0].getPlayPort();
                // This copy fixes the port of this bind, so surfaceDestroyed stops this row's
                // stream even after later binds have changed mPlayPort.
                final int rowPlayPort = mPlayPort;

                // 0 means no play port was obtained, and sound is turned off only when a port
                // exists.
                if (mPlayPort != 0) {                          //关闭声音
                    livePreviewModule[0].stopSoundShare(mPlayPort);
                }

                // A new callback is added to the holder on each bind; it starts the surface on
                // create and removes itself after stopping on destroy.
                surfaceViewHolder[0].addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        livePreviewModule[0].initSurfaceView(mSurfaceView[0]);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        // While the flag is set, the stream keeps running and the callback stays
                        // attached, because the destroy follows a tap that opened the full-screen
                        // view.
                        if (Constant.MONITORING_TAG) {
                            return;
                        }
                        LogUtil.error("surfaceDestroyed");
                        // The port is the one obtained by this bind.
                        livePreviewModule[0].stopRealPlay(rowPlayPort);
                        // Drops this callback's references after stopping, and the removal below
                        // keeps it from firing again.
                        livePreviewModule[0] = null;
                        surfaceViewHolder[0].removeCallback(this);
                        mSurfaceView[0] = null;
                        mVideoPlayerIJK[0] = null;
                    }
                });

                helper.getView(R.id.monitoring_list_item_constraint_layout).setOnClickListener(v -> {
                    // The flag is set before startActivity, so a surfaceDestroyed that follows the
                    // launch returns early.
                    Constant.MONITORING_TAG = true;
                    APP.getInstance().setLoginHandle(item.getReturnCode());
                    Intent intent;
                    if (isIPad) {
                        intent = new Intent(mContext, IPadMonitoringStreamingActivity.class);
                    } else {
                        intent = new Intent(mContext, MonitoringStreamingActivity.class);
                    }

                    intent.putExtra("loginID", item.getReturnCode());

                    // The channel is chosen the same way as for startPlay, so the full-screen view
                    // opens the channel the row was previewing.
                    if ("VIDEO_MONITOR".equals(item.getV_storage_type())) {
                        intent.putExtra("curChannel", 0);
                    } else {
                        intent.putExtra("curChannel", Integer.parseInt(item.getProject_id()));
                    }

                    intent.putExtra("control_type", item.getControl_type());
                    intent.putExtra("monitor_name", item.getV_monitor_name());
                    // Always "VIDEO_MONITOR", even for VIDEO_STORAGE entries.
                    intent.putExtra("parent_type", "VIDEO_MONITOR");
                    mContext.startActivity(intent);
                });
            } else if ("RECORD_VIDEO_HOST".equals(item.getV_storage_type())) {

                // mPlayPort is not assigned in this branch, so the value added to mList below is
                // the port left by the last LivePreviewModule bind, or 0 if there was none.
                mSurfaceView[0].setVisibility(View.GONE);
                mVideoPlayerIJK[0].setVisibility(View.VISIBLE);
                mVideoPlayerIJK[0].setVideoPath(item.getV_storage_port());
                mVideoPlayerIJK[0].setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constant.MONITORING_TAG = true;
                        Intent intent;
                        if (isIPad) {
                            intent = new Intent(mContext, IPadRtmpActivity.class);
                        } else {
                            intent = new Intent(mContext, RtmpActivity.class);
                        }
                        intent.putExtra("storagePort", item.getV_storage_port());
                        intent.putExtra("monitorName", item.getV_monitor_name());
                        mContext.startActivity(intent);
                    }
                });
                mVideoPlayerIJK[0].setListener(new VideoPlayerListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                    }

                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                    }

                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        return false;
                    }

                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        return false;
                    }

                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        // Playback starts only once the source is prepared; the other callbacks
                        // take no action.
                        iMediaPlayer.start();
                    }

                    @Override
                    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    }

                    @Override
                    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                    }
                });
            } else if ("HIKVISION_STORAGE".equals(item.getV_storage_type()) || "HIKVISION_MONITOR".equals(item.getV_storage_type())) {    //海康
                mSurfaceView[0].setVisibility(View.VISIBLE);
                mVideoPlayerIJK[0].setVisibility(View.GONE);
                // The callback from this view's previous bind is kept in its tag, and it is
                // removed first so that a recycled SurfaceView carries only the callback for the
                // item it now shows.
                Object previousCallback = mSurfaceView[0].getTag(R.id.surface_view);
                if (previousCallback instanceof SurfaceHolder.Callback) {
                    mSurfaceView[0].getHolder().removeCallback((SurfaceHolder.Callback) previousCallback);
                }
                SurfaceHolder.Callback hikCallback = new SurfaceHolder.Callback() {
                    // Stays -1 until surfaceCreated runs on this callback.
                    private int mRowPreviewHandle = -1;

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        NET_DVR_PREVIEWINFO lpPreviewInfo = new NET_DVR_PREVIEWINFO();
                        // The channel comes from the entry's start channel; stream type 0 and
                        // bBlocked 1 are fixed values, and the holder is the render target.
                        lpPreviewInfo.lChannel = item.getStartDChan();
                        lpPreviewInfo.dwStreamType = 0;
                        lpPreviewInfo.bBlocked = 1;
                        lpPreviewInfo.hHwnd = mSurfaceView[0].getHolder();

                        // The handle is also stored on the item and in arrayListHK; a surface
                        // created several times adds one list entry each time.
                        m_iPreviewHandle = SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_V40_jni(item.getUserID(), lpPreviewInfo, null);
                        arrayListHK.add(m_iPreviewHandle);

                        item.setPreviewHandleID(m_iPreviewHandle);
                        mRowPreviewHandle = m_iPreviewHandle;

                        // Sound is closed after every preview start.
                        SDKGuider.g_sdkGuider.HCNetSDKCloseSound();
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        // -1 skips a preview that failed to start. The handle stopped is the one
                        // this callback started.
                        if (mRowPreviewHandle != -1) {
                            SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(mRowPreviewHandle);
                        }
                    }
                };
                mSurfaceView[0].getHolder().addCallback(hikCallback);
                // Stores the callback so the next bind of this view can find and remove it.
                mSurfaceView[0].setTag(R.id.surface_view, hikCallback);

                helper.getView(R.id.monitoring_list_item_constraint_layout).setOnClickListener(v -> {
                    Constant.MONITORING_TAG = true;
                    Intent intent;
                    if (isIPad) {
                        intent = new Intent(mContext, IPadHikActivity.class);
                    } else {
                        intent = new Intent(mContext, HikActivity.class);
                    }
                    // The entry's user ID is sent under the key "returnCode".
                    intent.putExtra("returnCode", item.getUserID());
                    intent.putExtra("startDChan", item.getStartDChan());
                    intent.putExtra("monitor_name", item.getV_monitor_name());
                    mContext.startActivity(intent);
                });
            }
            mList.add(mPlayPort);
            // The list is saved under "playPortList" only when its size after this add equals the
            // row's layout position, for example size 3 during a bind at position 3.
            if (mList.size() == helper.getLayoutPosition()) {
                mListDataSave = new ListDataSave(mContext, "mPlayPort");
                mListDataSave.setDataList("playPortList", mList);
            }

            //数据全部加载完成时，结束请求
            if(mList.size() == 1) {
                // Fires once, on the first bind: the list was loaded before the adapter was made, and
                // the rows on screen are bound in the same pass. Rows off screen bind only when
                // scrolled to, so their count can't tell when loading ends.
                EventBus.getDefault().post(new RequestDialogUtil());
            }

        } catch (Exception e) {
            // Any exception ends the bind early, which skips the list save and the event post.
            e.printStackTrace();
        }

    }

    /**
     * Only references are cleared here, and afterwards the public handle lists are null; streams
     * are stopped only by the surface callbacks.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LogUtil.error("onDetachedFromRecyclerView");
        mList = null;
        mListDataSave = null;
        reBeanList = null;
        arrayListDH = null;
        arrayListHK = null;
    }
}
