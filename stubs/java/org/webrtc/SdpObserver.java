// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks).
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
