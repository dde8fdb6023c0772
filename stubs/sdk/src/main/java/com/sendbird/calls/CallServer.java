// Stand-in for the calling service's server: users, their push tokens, and each call's state from
// dial to end, kept in memory in this process. The SDK classes of this stand-in call it; the other
// party of a call (a care team member on another device) dials, accepts, mutes and ends through
// the public methods.
package com.sendbird.calls;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CallServer {
    public enum State { RINGING, CONNECTED, ENDED }

    /** Calls not answered within this time end as NO_ANSWER. */
    static final long RING_TIMEOUT_MS = 60_000;

    static final class Call {
        final String callId = UUID.randomUUID().toString();
        User caller;
        User callee;
        boolean video;
        State state = State.RINGING;
        DirectCallEndResult endResult = DirectCallEndResult.NONE;
        long startedAt;
        long connectedAt;
        long endedAt;
        final Map<String, Boolean> audio = new HashMap<>();
        final Map<String, Boolean> videoOn = new HashMap<>();
    }

    /**
     * The care team's members as the service knows them (as the chat stand-in names them): user id and the name shown
     * for them. Any other user starts with its id as its name.
     */
    private static final Map<String, String> CARE_TEAM_NAMES = Map.of("501", "Maria Lopez", "502", "James Chen");

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Set<String>> pushTokens = new HashMap<>();
    private static final Map<String, Call> calls = new HashMap<>();

    private CallServer() {
    }

    public static synchronized void reset() {
        users.clear();
        pushTokens.clear();
        calls.clear();
    }

    /** Another party dials a user; a device signed in as that user rings. Returns the call id. */
    public static String dial(String callerId, String calleeId, boolean video) {
        Call call;
        synchronized (CallServer.class) {
            call = newCall(user(callerId), user(calleeId), video);
        }
        SendBirdCall.onDialed(call);
        return call.callId;
    }

    /** The other party answers a call dialled from this device. */
    public static void accept(String callId, String userId) throws SendBirdException {
        Call call;
        synchronized (CallServer.class) {
            call = require(callId);
            if (call.state != State.RINGING || !call.callee.userId.equals(userId)) {
                throw new SendBirdException("The call can't be accepted.", 1800200);
            }
            call.state = State.CONNECTED;
            call.connectedAt = System.currentTimeMillis();
        }
        SendBirdCall.onChanged(call.callId, l -> l.onConnected(SendBirdCall.getCall(call.callId)));
    }

    /** The other party hangs up, declines or cancels. */
    public static void end(String callId, String userId) throws SendBirdException {
        Call call;
        synchronized (CallServer.class) {
            call = require(callId);
            if (!finish(call, userId)) return;
        }
        SendBirdCall.onChanged(call.callId, l -> l.onEnded(SendBirdCall.getCall(call.callId)));
    }

    /** The other party mutes or unmutes its microphone. */
    public static void setAudioEnabled(String callId, String userId, boolean enabled) throws SendBirdException {
        synchronized (CallServer.class) {
            require(callId).audio.put(userId, enabled);
        }
        SendBirdCall.onChanged(callId, l -> l.onRemoteAudioSettingsChanged(SendBirdCall.getCall(callId)));
    }

    public static synchronized State getState(String callId) {
        Call call = calls.get(callId);
        return call == null ? null : call.state;
    }

    public static synchronized Set<String> getPushTokens(String userId) {
        Set<String> tokens = pushTokens.get(userId);
        return tokens == null ? new HashSet<>() : new HashSet<>(tokens);
    }

    // ---- served to the SDK classes ----

    static synchronized User authenticate(String userId, String accessToken) throws SendBirdException {
        if (userId == null || userId.isEmpty()) throw new SendBirdException("Invalid user id.", 400100);
        if (accessToken == null || accessToken.isEmpty()) throw new SendBirdException("Invalid access token.", 400302);
        return user(userId);
    }

    static synchronized void registerPushToken(String userId, String token, boolean unique) {
        Set<String> tokens = pushTokens.computeIfAbsent(userId, k -> new HashSet<>());
        if (unique) tokens.clear();
        tokens.add(token);
    }

    static synchronized void unregisterPushToken(String userId, String token) {
        Set<String> tokens = pushTokens.get(userId);
        if (tokens != null) tokens.remove(token);
    }

    static synchronized Call dialFromDevice(String callerId, String calleeId, boolean video) {
        return newCall(user(callerId), user(calleeId), video);
    }

    static synchronized Call get(String callId) {
        return calls.get(callId);
    }

    static synchronized void acceptOnDevice(String callId, String userId) throws SendBirdException {
        Call call = require(callId);
        if (call.state != State.RINGING || !call.callee.userId.equals(userId)) {
            throw new SendBirdException("The call can't be accepted.", 1800200);
        }
        call.state = State.CONNECTED;
        call.connectedAt = System.currentTimeMillis();
    }

    /** Ends the call for the given party; false when it had already ended. */
    static synchronized boolean finish(Call call, String userId) {
        if (call.state == State.ENDED) return false;
        if (call.state == State.CONNECTED) {
            call.endResult = DirectCallEndResult.COMPLETED;
        } else {
            call.endResult = call.caller.userId.equals(userId) ? DirectCallEndResult.CANCELED : DirectCallEndResult.DECLINED;
        }
        call.state = State.ENDED;
        call.endedAt = System.currentTimeMillis();
        return true;
    }

    static synchronized boolean timeOut(Call call) {
        if (call.state != State.RINGING) return false;
        call.state = State.ENDED;
        call.endResult = DirectCallEndResult.NO_ANSWER;
        call.endedAt = System.currentTimeMillis();
        return true;
    }

    static synchronized void setAudio(String callId, String userId, boolean enabled) {
        Call call = calls.get(callId);
        if (call != null) call.audio.put(userId, enabled);
    }

    static synchronized void setVideo(String callId, String userId, boolean enabled) {
        Call call = calls.get(callId);
        if (call != null) call.videoOn.put(userId, enabled);
    }

    private static Call newCall(User caller, User callee, boolean video) {
        Call call = new Call();
        call.caller = caller;
        call.callee = callee;
        call.video = video;
        call.startedAt = System.currentTimeMillis();
        calls.put(call.callId, call);
        return call;
    }

    private static Call require(String callId) throws SendBirdException {
        Call call = calls.get(callId);
        if (call == null) throw new SendBirdException("Call not found.", 1800100);
        return call;
    }

    private static User user(String userId) {
        return users.computeIfAbsent(userId, id -> new User(id, CARE_TEAM_NAMES.getOrDefault(id, id), ""));
    }
}
