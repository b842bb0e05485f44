// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks): a camera (a device) that logs
// its capture start and stop and, once started, hands its source one plain frame of the asked size.
package org.webrtc;

import android.content.Context;
import android.util.Log;

class CameraCapturer implements CameraVideoCapturer {
    private static final String TAG = "CameraCapturer";
    private final String deviceName;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    CameraCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        Log.d(TAG, "camera " + deviceName + " start " + width + "x" + height + "@" + framerate);
        capturing = true;
        capturerObserver.onCapturerStarted(true);
        capturerObserver.onFrameCaptured(new VideoFrame(width, height, System.nanoTime()));
    }

    @Override
    public void stopCapture() {
        if (capturing) {
            capturing = false;
            Log.d(TAG, "camera " + deviceName + " stop");
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public void dispose() {
        capturerObserver = null;
    }
}
