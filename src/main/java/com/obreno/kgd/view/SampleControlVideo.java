package com.obreno.kgd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obreno.kgd.bean.MessageWrap;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;

/**
 * The stream player of the monitoring screens. A double tap does not pause: it posts
 * "doubleClick" on the EventBus, and the screen switches between full screen and portrait.
 */
public class SampleControlVideo extends StandardGSYVideoPlayer {

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void touchDoubleUp() {
        EventBus.getDefault().post(MessageWrap.getInstance("doubleClick"));
    }
}
