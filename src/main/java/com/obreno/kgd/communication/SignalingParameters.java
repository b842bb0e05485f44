package com.obreno.kgd.communication;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.List;

/**
 * What signalling settled for a call: the ICE servers, whether this side sends the offer, and an
 * offer and candidates already received, if any.
 */
public class SignalingParameters {
    public final List<PeerConnection.IceServer> iceServers;
    public final boolean initiator;
    public final SessionDescription offerSdp;
    public final List<IceCandidate> iceCandidates;

    public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator,
                               SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
        this.iceServers = iceServers;
        this.initiator = initiator;
        this.offerSdp = offerSdp;
        this.iceCandidates = iceCandidates;
    }
}
