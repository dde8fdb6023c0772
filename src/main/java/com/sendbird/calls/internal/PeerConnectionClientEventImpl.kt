/*
 * Base listener for the active and preparing variants. It relays local SDP and ICE candidates from
 * a peer connection client to the remote side through DirectCall requests, tagging each with the
 * id from the subclass's getPeerConnectionId.
 */
package com.sendbird.calls.internal

import com.sendbird.calls.DirectCall
import com.sendbird.calls.internal.pc.PeerConnectionClientEvent
import com.sendbird.calls.internal.util.Logger
import com.sendbird.calls.internal.util.compress
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

internal abstract class PeerConnectionClientEventImpl(val directCall: DirectCall) :
    PeerConnectionClientEvent {

    abstract val tag: String

    abstract fun getPeerConnectionId(): String?

    override fun onLocalDescription(isInitiator: Boolean, sdp: SessionDescription) {
        Logger.d("${directCall.tag()}[$tag] onLocalDescription() ${getPeerConnectionId()}")
        // The SDP is handed to compress and sent from its callback. A null or empty result sends
        // nothing, and isInitiator chooses an offer over an answer.
        sdp.description?.let {
            compress(it) { compressedSdp ->
                if (compressedSdp.isNullOrEmpty()) {
                    return@compress
                }

                if (isInitiator) {
                    // getPeerConnectionId is read inside the callback, at send time, not when the
                    // description first arrived.
                    directCall.sendOfferRequest(compressedSdp, getPeerConnectionId())
                } else {
                    directCall.sendAnswerRequest(compressedSdp, getPeerConnectionId())
                }
            }
        }
    }

    override fun onIceCandidate(candidate: IceCandidate) {
        Logger.d("${directCall.tag()}[$tag] onIceCandidate($candidate) ${getPeerConnectionId()}")
        // Each candidate is forwarded one by one as it is gathered, with no batching or filtering.
        directCall.sendCandidateRequest(candidate, getPeerConnectionId())
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        Logger.d("${directCall.tag()}[$tag] onIceCandidatesRemoved(${candidates.size}) ${getPeerConnectionId()}")
        directCall.sendRemoveCandidatesRequest(candidates, getPeerConnectionId())
    }
}
