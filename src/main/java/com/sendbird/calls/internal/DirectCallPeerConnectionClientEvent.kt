/*
 * Supplies the two listeners a DirectCall attaches to its peer connection clients: one for the
 * client carrying the call and one for a replacement being prepared alongside it. The active
 * listener forwards connection changes to stateManager. When the preparing listener's client
 * connects, it promotes that client to active, hands over video views, audio and video settings
 * and recorder listeners, closes the old client, restarts stats and reports the outcome through
 * turnChangeCompletedListener. Each getter builds a new anonymous object on every read, so callers
 * get a fresh listener each time.
 */
package com.sendbird.calls.internal

import com.sendbird.calls.DirectCall
import com.sendbird.calls.SendBirdCall
import com.sendbird.calls.internal.pc.PeerConnectionClientStatus
import com.sendbird.calls.internal.util.Logger

internal val DirectCall.activePeerConnectionClientEvent: PeerConnectionClientEventImpl
    get() = object : PeerConnectionClientEventImpl(this) {
        override val tag: String
            get() = "ACTIVE_PCE"

        override fun getPeerConnectionId(): String? {
            // The id is looked up on each call, so it follows whichever client is active at that
            // moment.
            return activePeerConnectionClient?.peerConnectionId
        }

        override fun onPeerConnectionConnected() {
            Logger.d("${this@activePeerConnectionClientEvent.tag()}[$tag] onPeerConnectionConnected()")
            // Marks that ICE has connected at least once; nothing in these listeners resets it.
            iceConnectedOnce = true
            stateManager.onPeerConnectionConnected()
        }

        override fun onPeerConnectionReconnecting() {
            Logger.d("${this@activePeerConnectionClientEvent.tag()}[$tag] onPeerConnectionReconnecting()")
            stateManager.onPeerConnectionReconnecting()
        }

        override fun onPeerConnectionClosed() {
            Logger.d("${this@activePeerConnectionClientEvent.tag()}[$tag] onPeerConnectionClosed()")
            stateManager.onPeerConnectionClosed()
        }

        override fun onPeerConnectionError(description: String) {
            Logger.d("${this@activePeerConnectionClientEvent.tag()}[$tag] onPeerConnectionError(description: $description)")
            // Any error on the active client ends the call through unknownEnd; nothing here tries
            // to recover the connection.
            stateManager.unknownEnd()
        }

        override fun onLocalVideoSettingsChanged() {
            Logger.d("${this@activePeerConnectionClientEvent.tag()}[$tag] onLocalVideoSettingsChanged()")
            sendLocalVideoStatus()
        }
    }

internal val DirectCall.preparingPeerConnectionClientEvent: PeerConnectionClientEventImpl
    get() = object : PeerConnectionClientEventImpl(this) {
        override val tag: String
            get() = "PREPARING_PCE"

        override fun getPeerConnectionId(): String? {
            // The client is found by status on every call, so once the promotion below sets it to
            // ACTIVE, this lookup no longer returns it.
            val peerConnectionClient = findPeerConnectionClientByStatus(PeerConnectionClientStatus.PREPARING)
            return peerConnectionClient?.peerConnectionId
        }

        override fun onPeerConnectionConnected() {
            Logger.d("${this@preparingPeerConnectionClientEvent.tag()}[$tag] onPeerConnectionConnected()")

            // The old client is read once into activePcc, so the UI-thread block below acts on it
            // and not on whatever activePeerConnectionClient returns when that block runs. Its
            // listener is cleared first, so events raised while it closes are not delivered to a
            // listener.
            val activePcc = activePeerConnectionClient
            activePcc?.peerConnectionClientEvent = null

            findPeerConnectionClientByStatus(PeerConnectionClientStatus.PREPARING)?.apply {
                // A fresh active listener replaces this preparing one on the promoted client, so
                // its later events drive stateManager.
                peerConnectionClientEvent = activePeerConnectionClientEvent

                // Move the video views from the previously active client to this one, then close the old client
                SendBirdCall.runOnUIThread {
                    setLocalVideoView(activePcc?.localVideoView)
                    setRemoteVideoView(activePcc?.remoteVideoView)
                    activePcc?.localVideoView = null
                    activePcc?.remoteVideoView = null
                    activePcc?.close()
                }

                // The labelled receiver supplies the DirectCall's current local audio and video
                // flags, so the new client starts with the same mute state as the old one.
                setAudioEnabled(this@preparingPeerConnectionClientEvent.isLocalAudioEnabled)
                setVideoEnabled(this@preparingPeerConnectionClientEvent.isLocalVideoEnabled, false)

                status = PeerConnectionClientStatus.ACTIVE

                val recorder = this@preparingPeerConnectionClientEvent.activeRecorder
                recorder?.let { setRecorderEventListeners(it) }
            }

            // A new stats summary and timer start only after the switch, so figures from the new
            // connection are not mixed into the old summary.
            statsManager.createNewSummary()
            directCall.startStatsTimer(false)

            stateManager.onPeerConnectionConnected()

            // true reports a completed switch; if the preparing client closes instead,
            // onPeerConnectionClosed below reports false.
            turnChangeCompletedListener?.invoke(true)
        }

        override fun onPeerConnectionReconnecting() {
            // Reconnecting and error events on a client not yet carrying the call are only logged
            // and leave the call's state unchanged.
            Logger.d("${this@preparingPeerConnectionClientEvent.tag()}[$tag] onPeerConnectionReconnecting()")
        }

        override fun onPeerConnectionClosed() {
            Logger.d("${this@preparingPeerConnectionClientEvent.tag()}[$tag] onPeerConnectionClosed()")
            turnChangeCompletedListener?.invoke(false)
        }

        override fun onPeerConnectionError(description: String) {
            Logger.d("${this@preparingPeerConnectionClientEvent.tag()}[$tag] onPeerConnectionError()")
        }

        override fun onLocalVideoSettingsChanged() {
            Logger.d("${this@preparingPeerConnectionClientEvent.tag()}[$tag] onLocalVideoSettingsChanged()")
        }
    }
