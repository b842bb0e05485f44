// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks): a connection
// to a peer reachable on this machine. Offers and answers are plain SDP texts with one m-line per
// media kind; after the local description is set one loopback host candidate per m-line is
// reported, and ICE connects once both descriptions are set and a remote candidate has arrived.
// Observers are called at once, on the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeerConnection {
    public static class IceServer {
        public final String uri;

        public IceServer(String uri) {
            this.uri = uri;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);
    }

    private final Observer observer;
    private final PeerConnectionFactory.Options options;
    private final List<MediaStream> localStreams = new ArrayList<MediaStream>();
    private final long sessionId = Math.abs(new Random().nextLong());
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private boolean remoteCandidate;
    private IceConnectionState iceState = IceConnectionState.NEW;

    PeerConnection(RTCConfiguration config, Observer observer, PeerConnectionFactory.Options options) {
        this.observer = observer;
        this.options = options;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        boolean audio = constraints.isTrue("OfferToReceiveAudio");
        boolean video = constraints.isTrue("OfferToReceiveVideo");
        for (MediaStream stream : localStreams) {
            audio |= !stream.audioTracks.isEmpty();
            video |= !stream.videoTracks.isEmpty();
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(audio, video)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                sdp(has(remoteDescription, "audio"), has(remoteDescription, "video"))));
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (iceState == IceConnectionState.CLOSED) {
            sdpObserver.onSetFailure("PeerConnection is closed");
            return;
        }
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        // Candidates here are fixed loopback host lines, one per a=mid line with port 50000 plus
        // its index, reported only while loopback is not in the ignore mask; the library gathers
        // real candidates from network interfaces and STUN or TURN servers, asynchronously.
        if ((options.networkIgnoreMask & PeerConnectionFactory.Options.ADAPTER_TYPE_LOOPBACK) == 0) {
            String[] mids = mids(sdp);
            for (int i = 0; i < mids.length; i++) {
                observer.onIceCandidate(new IceCandidate(mids[i], i, "candidate:" + (i + 1)
                        + " 1 udp 2122260223 127.0.0.1 " + (50000 + i) + " typ host generation 0"));
            }
        }
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (iceState == IceConnectionState.CLOSED) {
            sdpObserver.onSetFailure("PeerConnection is closed");
            return;
        }
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        if (remoteStream == null) {
            remoteStream = new MediaStream();
            if (has(sdp, "audio")) {
                remoteStream.addTrack(new AudioTrack("remote-audio"));
            }
            if (has(sdp, "video")) {
                remoteStream.addTrack(new VideoTrack("remote-video"));
            }
            observer.onAddStream(remoteStream);
        }
        checkConnected();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || candidate == null || candidate.sdp == null) {
            return false;
        }
        // The candidate text is never parsed: any non-null one counts as remote connectivity.
        remoteCandidate = true;
        checkConnected();
        return true;
    }

    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        // One fixed candidate-pair report whose googActiveConnection is true only while CONNECTED,
        // and the track is ignored; the library's legacy stats return many reports.
        StatsReport report = new StatsReport("Conn-audio-1-0", "googCandidatePair", System.currentTimeMillis(),
                new StatsReport.Value[]{new StatsReport.Value("googActiveConnection",
                        String.valueOf(iceState == IceConnectionState.CONNECTED))});
        statsObserver.onComplete(new StatsReport[]{report});
        return true;
    }

    public void close() {
        if (iceState != IceConnectionState.CLOSED) {
            setIceState(IceConnectionState.CLOSED);
        }
    }

    public void dispose() {
        close();
        if (remoteStream != null) {
            remoteStream.dispose();
        }
        // Local streams are only dropped from the list here, while the library's dispose also
        // disposes each one.
        localStreams.clear();
    }

    private void checkConnected() {
        if (iceState == IceConnectionState.NEW && localDescription != null && remoteDescription != null
                && remoteCandidate) {
            // No connectivity checks run: the state goes from NEW through CHECKING to CONNECTED at
            // once, and COMPLETED, FAILED and DISCONNECTED are never reached.
            setIceState(IceConnectionState.CHECKING);
            setIceState(IceConnectionState.CONNECTED);
        }
    }

    private void setIceState(IceConnectionState state) {
        iceState = state;
        observer.onIceConnectionChange(state);
    }

    private String sdp(boolean audio, boolean video) {
        StringBuilder sb = new StringBuilder("v=0\r\no=- ").append(sessionId)
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (audio) {
            sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:audio\r\na=sendrecv\r\n")
                    .append("a=rtpmap:111 opus/48000/2\r\n");
        }
        if (video) {
            sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:video\r\na=sendrecv\r\n")
                    .append("a=rtpmap:96 VP8/90000\r\n");
        }
        return sb.toString();
    }

    private static boolean has(SessionDescription sdp, String kind) {
        return sdp.description != null && sdp.description.contains("m=" + kind + " ");
    }

    private static String[] mids(SessionDescription sdp) {
        List<String> mids = new ArrayList<String>();
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("a=mid:")) {
                mids.add(line.substring(6).trim());
            }
        }
        return mids.toArray(new String[0]);
    }
}
