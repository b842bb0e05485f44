/*
 * Drives one WebRTC call from a single shared instance. createPeerConnectionFactory resets the
 * per-call state and builds the factory, and createPeerConnection builds the connection and the
 * local media. createOffer or createAnswer and setRemoteDescription then run the SDP exchange
 * through one SDPObserver, whose onSetSuccess decides when to hand the local SDP to
 * PeerConnectionEvents and when to release queued remote ICE candidates. PCObserver passes
 * connection-level changes on to the same events. The first error sets isError, after which most
 * operations do nothing; close disposes everything, and a later call starts again at
 * createPeerConnectionFactory.
 */
package com.obreno.kgd.communication;

import android.content.Context;
import android.util.Log;

import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One WebRTC call: makes the peer connection with local audio and video (from the front camera if
 * there is one, else the first), runs the offer/answer exchange and reports its results (local
 * SDP, ICE candidates, connection state, stats) through PeerConnectionEvents. Remote ICE
 * candidates that arrive before the remote SDP wait in a queue.
 */
public class PeerConnectionClient {
    private static final String TAG = "PCRTCClient";
    /**
     * Fixed IDs for the local stream and its single video and single audio track, the same on
     * every call.
     */
    private static final String LOCAL_STREAM_ID = "ARDAMS";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";

    /**
     * Eager singleton: every caller shares the fields below, so only one call can be live, and
     * createPeerConnectionFactory has to clear what the previous call left.
     */
    private static final PeerConnectionClient instance = new PeerConnectionClient();

    /**
     * One observer serves every connection event and one serves every SDP create and set, so the
     * SDP callbacks tell the steps apart only through isInitiator and which descriptions the
     * connection already holds.
     */
    private final PCObserver pcObserver = new PCObserver();
    private final SDPObserver sdpObserver = new SDPObserver();

    private PeerConnectionFactory.Options options;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private PeerConnectionParameters peerConnectionParameters;
    private PeerConnectionEvents events;
    private SurfaceViewRenderer remoteRender;
    private MediaConstraints sdpMediaConstraints;
    private AudioSource audioSource;
    private VideoSource videoSource;
    private Context appContext;
    private VideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoTrack remoteVideoTrack;
    /**
     * Null before createPeerConnection and again after drainCandidates; an empty list in between,
     * while remote candidates are held back because the remote SDP is not yet set.
     */
    private List<IceCandidate> queuedRemoteCandidates;
    /**
     * The one local SDP this call creates; it is reset only in createPeerConnectionFactory, so a
     * second successful create in the same call is reported as an error.
     */
    private SessionDescription localSdp;
    /**
     * Starts from the signalling parameters but is overwritten by createOffer (true) or
     * createAnswer (false); onSetSuccess reads it to know which side of the exchange this is.
     */
    private boolean isInitiator;
    /**
     * Set by the first reportError and cleared only by createPeerConnectionFactory; while set, SDP
     * steps, candidates and stats requests are skipped.
     */
    private boolean isError;
    private Timer statsTimer;

    /** Settings of a call, as the call screen chooses them. */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean tracing;
        public final boolean useCamera2;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean captureToTexture;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean useOpenSLES;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean enableLevelControl;

        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing, boolean useCamera2,
                                        int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate,
                                        String videoCodec, boolean videoCodecHwAcceleration, boolean captureToTexture,
                                        int audioStartBitrate, String audioCodec, boolean noAudioProcessing,
                                        boolean aecDump, boolean useOpenSLES, boolean disableBuiltInAEC,
                                        boolean disableBuiltInAGC, boolean disableBuiltInNS, boolean enableLevelControl) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.useCamera2 = useCamera2;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.captureToTexture = captureToTexture;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.enableLevelControl = enableLevelControl;
        }
    }

    /** Results of the call, reported on the thread that drives the client. */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onPeerConnectionError(String description);

        /** Called once the peer connection and its local media exist (true) or could not be made. */
        void onPeerConnectionInitialization(boolean result);
    }

    private PeerConnectionClient() {
    }

    public static PeerConnectionClient getInstance() {
        return instance;
    }

    /**
     * Takes effect only for a factory built after this call, since createPeerConnectionFactory
     * reads options when it constructs the factory.
     */
    public void setPeerConnectionFactoryOptions(PeerConnectionFactory.Options options) {
        this.options = options;
    }

    /**
     * Must run before createPeerConnection and before close, both of which report through the
     * events given here.
     */
    public void createPeerConnectionFactory(Context context, PeerConnectionParameters peerConnectionParameters,
                                            PeerConnectionEvents events) {
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
        appContext = context;
        // Clears state left from an earlier call on this shared instance, including a previous
        // error.
        factory = null;
        peerConnection = null;
        queuedRemoteCandidates = null;
        localSdp = null;
        remoteVideoTrack = null;
        isError = false;
        // The Android globals are initialised before the factory is constructed, and the
        // hardware-acceleration flag is passed on here.
        PeerConnectionFactory.initializeAndroidGlobals(context, peerConnectionParameters.videoCodecHwAcceleration);
        factory = new PeerConnectionFactory(options);
        Log.d(TAG, "Peer connection factory created.");
    }

    /**
     * Needs createPeerConnectionFactory first. It reports the outcome once through
     * onPeerConnectionInitialization: false when there is no factory, after an earlier error, or
     * when the connection cannot be made.
     */
    public void createPeerConnection(EglBase.Context renderEGLContext, SurfaceViewRenderer localRender,
                                     SurfaceViewRenderer remoteRender, SignalingParameters signalingParameters) {
        if (factory == null || isError) {
            Log.e(TAG, "Peerconnection factory is not created");
            events.onPeerConnectionInitialization(false);
            return;
        }
        this.remoteRender = remoteRender;
        sdpMediaConstraints = new MediaConstraints();
        // Offers to receive audio always, and video only for a video call; for example,
        // videoCallEnabled false gives OfferToReceiveVideo "false".
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                String.valueOf(peerConnectionParameters.videoCallEnabled)));

        // No ICE servers from signalling means an empty list rather than null.
        List<PeerConnection.IceServer> iceServers = signalingParameters.iceServers != null
                ? signalingParameters.iceServers : new ArrayList<PeerConnection.IceServer>();
        peerConnection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), pcObserver);
        if (peerConnection == null) {
            reportError("Failed to create the peer connection.");
            events.onPeerConnectionInitialization(false);
            return;
        }
        isInitiator = signalingParameters.initiator;
        // From here on, remote candidates are queued until onSetSuccess drains them.
        queuedRemoteCandidates = new ArrayList<>();

        MediaStream mediaStream = factory.createLocalMediaStream(LOCAL_STREAM_ID);
        if (peerConnectionParameters.videoCallEnabled) {
            videoSource = factory.createVideoSource(false);
            // Camera2 is used only when it is asked for and the device supports it; otherwise
            // Camera1, with the captureToTexture choice from the parameters.
            videoCapturer = createCameraCapturer(peerConnectionParameters.useCamera2 && Camera2Enumerator.isSupported(appContext)
                    ? new Camera2Enumerator(appContext) : new Camera1Enumerator(peerConnectionParameters.captureToTexture));
            // Without any camera the video track is still created and added, but its source
            // receives no frames.
            if (videoCapturer != null) {
                // Captured frames go through a texture helper on its own thread that shares the
                // renderer's EGL context.
                surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", renderEGLContext);
                videoCapturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
                videoCapturer.startCapture(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight,
                        peerConnectionParameters.videoFps);
            }
            VideoTrack localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
            localVideoTrack.setEnabled(true);
            localVideoTrack.addSink(localRender);
            mediaStream.addTrack(localVideoTrack);
        }
        // Audio is added on every call, video or not, and the whole stream is attached in one
        // addStream.
        audioSource = factory.createAudioSource(new MediaConstraints());
        mediaStream.addTrack(factory.createAudioTrack(AUDIO_TRACK_ID, audioSource));
        peerConnection.addStream(mediaStream);
        Log.d(TAG, "Peer connection created.");
        events.onPeerConnectionInitialization(true);
    }

    /**
     * Prefers the first front-facing camera, else the first listed one, else null; e.g. names
     * [back, front] give front, [back] gives back, and an empty list gives null.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                return enumerator.createCapturer(deviceName, null);
            }
        }
        return deviceNames.length > 0 ? enumerator.createCapturer(deviceNames[0], null) : null;
    }

    /**
     * Marks this side as the offerer, which onSetSuccess uses to interpret the results; does
     * nothing without a connection or after an error.
     */
    public void createOffer() {
        if (peerConnection != null && !isError) {
            isInitiator = true;
            peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
        }
    }

    public void createAnswer() {
        if (peerConnection != null && !isError) {
            isInitiator = false;
            peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
        }
    }

    /**
     * Success arrives at SDPObserver.onSetSuccess, which may then drain the queued candidates.
     */
    public void setRemoteDescription(SessionDescription sdp) {
        if (peerConnection != null && !isError) {
            peerConnection.setRemoteDescription(sdpObserver, sdp);
        }
    }

    /**
     * Candidates are held while the queue exists and go straight to the connection once
     * drainCandidates has set it to null.
     */
    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (peerConnection != null && !isError) {
            if (queuedRemoteCandidates != null) {
                queuedRemoteCandidates.add(candidate);
            } else {
                peerConnection.addIceCandidate(candidate);
            }
        }
    }

    /** Reports stats through onPeerConnectionStatsReady every periodMs while enabled. */
    public void enableStatsEvents(boolean enable, int periodMs) {
        // Any earlier timer is cancelled first, so calling again with a new period replaces it,
        // and enable false only stops it.
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        if (enable) {
            // A daemon timer thread, so it does not keep the process alive. The first stats
            // request runs at once, and periodMs must be positive because Timer.schedule rejects
            // zero or negative periods.
            statsTimer = new Timer("PeerConnectionStats", true);
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getStats();
                }
            }, 0, periodMs);
        }
    }

    /**
     * Synchronized with getStats, so a stats request cannot run in the middle of disposal.
     */
    public synchronized void close() {
        // The stats timer stops first so no further getStats starts on a connection that is being
        // disposed.
        enableStatsEvents(false, 0);
        if (peerConnection != null) {
            // The connection is disposed before the sources and the capturer it uses, and the
            // factory goes last, after everything it created.
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                // stopCapture can be interrupted; the interrupt flag is restored and disposal
                // continues.
                Thread.currentThread().interrupt();
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        remoteRender = null;
        remoteVideoTrack = null;
        Log.d(TAG, "Closing peer connection done.");
        // Needs the events set by createPeerConnectionFactory; this is reported even when nothing
        // had been created.
        events.onPeerConnectionClosed();
    }

    private synchronized void getStats() {
        // Reads the field once so that the null check and the call use the same connection.
        PeerConnection pc = peerConnection;
        if (pc == null || isError) {
            return;
        }
        pc.getStats(new StatsObserver() {
            @Override
            public void onComplete(StatsReport[] reports) {
                // The reports arrive in this callback after getStats itself has returned.
                events.onPeerConnectionStatsReady(reports);
            }
        }, null);
    }

    /**
     * Logs every error but reports only the first through onPeerConnectionError; isError then
     * stops later steps.
     */
    private void reportError(String errorMessage) {
        Log.e(TAG, "Peerconnection error: " + errorMessage);
        if (!isError) {
            events.onPeerConnectionError(errorMessage);
            isError = true;
        }
    }

    /**
     * Sets the queue to null before adding, so candidates arriving later bypass it; needs a
     * non-null peerConnection, which onSetSuccess has already checked.
     */
    private void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            List<IceCandidate> candidates = queuedRemoteCandidates;
            queuedRemoteCandidates = null;
            for (IceCandidate candidate : candidates) {
                peerConnection.addIceCandidate(candidate);
            }
        }
    }

    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            events.onIceCandidate(candidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            events.onIceCandidatesRemoved(candidates);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            Log.d(TAG, "IceConnectionState: " + newState);
            // States other than the three handled here are only logged; FAILED becomes a reported
            // error, which stops further SDP and candidate handling.
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected();
            } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected();
            } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                reportError("ICE connection failed.");
            }
        }

        @Override
        public void onAddStream(MediaStream stream) {
            // Ignored after close or after an error.
            if (peerConnection == null || isError) {
                return;
            }
            // Only a stream with exactly one video track is shown, and only when a remote renderer
            // was given.
            if (stream.videoTracks.size() == 1 && remoteRender != null) {
                remoteVideoTrack = stream.videoTracks.get(0);
                remoteVideoTrack.setEnabled(true);
                remoteVideoTrack.addSink(remoteRender);
            }
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            // Drops only this client's reference to the track.
            remoteVideoTrack = null;
        }
    }

    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription origSdp) {
            // A second created description in the same call counts as an error and is not applied.
            if (localSdp != null) {
                reportError("Multiple SDP create.");
                return;
            }
            // The description is kept even when it cannot be applied, so it still blocks any
            // further create.
            localSdp = origSdp;
            if (peerConnection != null && !isError) {
                peerConnection.setLocalDescription(sdpObserver, origSdp);
            }
        }

        @Override
        public void onSetSuccess() {
            if (peerConnection == null || isError) {
                return;
            }
            // Offerer: while the remote SDP is still null, this success was for our own offer,
            // which is sent out; otherwise the answer is in and the queued candidates can be
            // added.
            if (isInitiator) {
                // Offering side: first our offer is set, then the peer's answer.
                if (peerConnection.getRemoteDescription() == null) {
                    events.onLocalDescription(localSdp);
                } else {
                    drainCandidates();
                }
            } else {
                // Answering side: first the peer's offer is set, then our answer.
                if (peerConnection.getLocalDescription() != null) {
                    // Our answer is now set, so it is sent and the candidates held since the offer
                    // arrived are added; the earlier success for the peer's offer did nothing
                    // here.
                    events.onLocalDescription(localSdp);
                    drainCandidates();
                }
            }
        }

        @Override
        public void onCreateFailure(String error) {
            // Every create or set failure goes through reportError, so only the first one is
            // reported.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }
}
