// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks): a track that, while enabled, hands each sink added one frame: a plain one for a remote track, its camera's last one for a local track.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<VideoSink>();
    private final VideoSource source;

    VideoTrack(String id) {
        this(id, null);
    }

    VideoTrack(String id, VideoSource source) {
        super(id);
        this.source = source;
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
        VideoFrame frame = source == null ? new VideoFrame(640, 480, System.nanoTime()) : source.lastFrame();
        if (enabled() && frame != null) {
            sink.onFrame(frame);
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
