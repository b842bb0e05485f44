/*
 * Turns one touch gesture into a MediaRecorder session and reports each stage to a single
 * listener. ACTION_DOWN may start a recording, ACTION_MOVE only tracks whether the finger is above
 * the view, ACTION_UP stops or cancels depending on that, and ACTION_CANCEL reports onMobile and
 * then cancels. mRecorder is the shared state: startRecord sets it and stopRecorder clears it, so
 * the stop and cancel callbacks fire at most once per recording.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obreno.kgd.utils.Constant;

import java.io.File;

/**
 * Hold-to-record button. Pressing starts a recording into Constant.mShoutDestDir under the name the
 * listener returns from onRecordStart; releasing stops it, and releasing after sliding up above
 * the button cancels it and deletes the file. A recording under MIN_RECORD_TIME is stopped but not
 * handed on: the listener resets itself for it in onRecordStop and gets no onFinished.
 */
public class RecordAudioView extends ImageView {
    /**
     * Milliseconds, compared in invokeStop with the difference between two
     * SystemClock.uptimeMillis readings.
     */
    private static final long MIN_RECORD_TIME = 2000;
    private IRecordAudioListener mRecordAudioListener;
    private MediaRecorder mRecorder;
    private File mRecordFile;
    /**
     * True while the finger is above the view's top edge; decides whether ACTION_UP cancels or
     * stops.
     */
    private boolean isSlideTop;
    /**
     * Uptime at which recording began; it only means something while mRecorder is non-null.
     */
    private long mStartTime;

    public RecordAudioView(Context context) {
        this(context, null);
    }

    public RecordAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecordAudioListener(IRecordAudioListener listener) {
        this.mRecordAudioListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view acts as a plain ImageView, because every branch below calls
        // the listener without a null check.
        if (mRecordAudioListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isSlideTop = false;
                mRecordAudioListener.onFingerPress();
                // When onRecordPrepare returns false no recorder is made, and the later ACTION_UP
                // or ACTION_CANCEL finds mRecorder null and reports nothing.
                if (mRecordAudioListener.onRecordPrepare()) {
                    startRecord(mRecordAudioListener.onRecordStart());
                }
                // Returning true for DOWN keeps the MOVE and UP events of this gesture coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the view, so a negative value means the finger is above its top
                // edge; sliding sideways or below does not count.
                boolean above = event.getY() < 0;
                // Listener calls happen only on crossings: moving up fires onSlideTop once, moving
                // back down fires onFingerPress once.
                if (above != isSlideTop) {
                    isSlideTop = above;
                    if (above) {
                        mRecordAudioListener.onSlideTop();
                    } else {
                        mRecordAudioListener.onFingerPress();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (isSlideTop) {
                    cancelRecord();
                } else {
                    invokeStop();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                mRecordAudioListener.onMobile();
                cancelRecord();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord(String fileName) {
        File dir = new File(Constant.mShoutDestDir);
        dir.mkdirs();
        mRecordFile = new File(dir, fileName);
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start succeeds, so the minimum length counts
            // actual recording time.
            mStartTime = SystemClock.uptimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            // On any setup failure the recorder is discarded and the listener hears a cancel;
            // mRecorder stays null, so a later stop or cancel does nothing.
            mRecordAudioListener.onRecordCancel();
        }
    }

    /**
     * Returns false when no recording was running.
     */
    private boolean stopRecorder() {
        if (mRecorder == null) {
            return false;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing usable was recorded yet.
            e.printStackTrace();
        }
        // release runs even when stop threw, so the recorder is freed either way.
        mRecorder.release();
        mRecorder = null;
        return true;
    }

    private void cancelRecord() {
        if (stopRecorder()) {
            // The file is removed before the listener learns of the cancel.
            mRecordFile.delete();
            mRecordAudioListener.onRecordCancel();
        }
    }

    /**
     * Ends a running recording as if the finger were lifted.
     */
    public void invokeStop() {
        // Calling this when nothing is recording does nothing, so it can follow an ACTION_UP
        // without a second report.
        if (stopRecorder()) {
            mRecordAudioListener.onRecordStop();
            // Example: lifted 1500 ms after start, only onRecordStop fires; lifted at 2500 ms,
            // onRecordStop and then onFinished.
            if (SystemClock.uptimeMillis() - mStartTime >= MIN_RECORD_TIME) {
                mRecordAudioListener.onFinished();
            }
        }
    }

    public interface IRecordAudioListener {
        boolean onRecordPrepare();

        /**
         * Returns the file name to record into.
         */
        String onRecordStart();

        boolean onRecordStop();

        boolean onRecordCancel();

        void onSlideTop();

        void onFingerPress();

        void onMobile();

        void onFinished();
    }
}
