// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks).
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public void dispose() {
        enabled = false;
    }
}
