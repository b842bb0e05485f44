// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks): the capture thread's texture holder, with no EGL texture behind it.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
