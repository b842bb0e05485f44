// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks): keeps its capturer's last frame while it captures.
package org.webrtc;

public class VideoSource {
    private VideoFrame lastFrame;
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
            lastFrame = null;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            lastFrame = frame;
        }
    };

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    VideoFrame lastFrame() {
        return lastFrame;
    }

    public void dispose() {
        lastFrame = null;
    }
}
