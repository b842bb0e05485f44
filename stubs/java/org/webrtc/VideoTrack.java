// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks): a track whose source sends one plain frame to each sink added while it is enabled.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<VideoSink>();

    VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
        if (enabled()) {
            sink.onFrame(new VideoFrame(640, 480, System.nanoTime()));
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    @Override
    public void dispose() {
        sinks.clear();
        super.dispose();
    }
}
