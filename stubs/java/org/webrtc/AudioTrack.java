// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
