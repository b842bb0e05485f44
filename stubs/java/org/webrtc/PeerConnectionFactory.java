// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks): makes stand-in peer connections, tracks and sources.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    public static class Options {
        static final int ADAPTER_TYPE_LOOPBACK = 1 << 4;

        public int networkIgnoreMask;
    }

    private static Context sContext;
    private final Options options;
    private boolean disposed;

    public static void initializeAndroidGlobals(Context context, boolean videoHwAcceleration) {
        // The hardware acceleration flag is ignored; only the application context is stored, and
        // the constructor requires it.
        sContext = context.getApplicationContext();
    }

    public PeerConnectionFactory(Options options) {
        if (sContext == null) {
            throw new IllegalStateException("initializeAndroidGlobals was not called");
        }
        this.options = options != null ? options : new Options();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return disposed ? null : new PeerConnection(rtcConfig, observer, options);
    }

    public MediaStream createLocalMediaStream(String label) {
        // The label is ignored here, while the library uses it as the stream's id.
        return new MediaStream();
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    public void dispose() {
        disposed = true;
    }
}
