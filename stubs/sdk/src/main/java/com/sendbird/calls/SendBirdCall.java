// Stand-in for the calling SDK's public API (com.sendbird.calls): signs this device's user in to
// CallServer (in this process), keeps the calls it knows and the listeners told when one rings,
// and passes each call's events to its listener on the main thread.
package com.sendbird.calls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sendbird.calls.handler.AuthenticateHandler;
import com.sendbird.calls.handler.CompletionHandler;
import com.sendbird.calls.handler.DialHandler;
import com.sendbird.calls.handler.DirectCallListener;
import com.sendbird.calls.handler.SendBirdCallListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class SendBirdCall {
    /** The push data key that carries a call id. */
    public static final String PUSH_KEY_CALL_ID = "sendbird_call";

    private static String appId;
    private static volatile User currentUser;
    private static final Map<String, DirectCall> calls = new ConcurrentHashMap<>();
    private static final Map<String, SendBirdCallListener> listeners = new ConcurrentHashMap<>();

    /**
     * This stub ignores the context and only keeps the id; the calling SDK uses the context to set
     * itself up on the device.
     */
    public static boolean init(Context context, String applicationId) {
        appId = applicationId;
        return applicationId != null && !applicationId.isEmpty();
    }

    public static String getApplicationId() {
        return appId == null ? "" : appId;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void authenticate(AuthenticateParams params, final AuthenticateHandler handler) {
        try {
            if (appId == null) throw new SendBirdException("The calling SDK is not initialized.", 1800300);
            User user = CallServer.authenticate(params.userId, params.accessToken);
            currentUser = user;
            runOnUIThread(() -> { if (handler != null) handler.onResult(user, null); });
        } catch (SendBirdException e) {
            runOnUIThread(() -> { if (handler != null) handler.onResult(null, e); });
        }
    }

    public static void deauthenticate(final CompletionHandler handler) {
        SendBirdException error = currentUser == null ? new SendBirdException("Not authenticated.", 1800301) : null;
        currentUser = null;
        calls.clear();
        runOnUIThread(() -> { if (handler != null) handler.onResult(error); });
    }

    public static void registerPushToken(String pushToken, boolean unique, final CompletionHandler handler) {
        User user = currentUser;
        SendBirdException error = user == null ? new SendBirdException("Not authenticated.", 1800301) : null;
        if (user != null) CallServer.registerPushToken(user.userId, pushToken, unique);
        runOnUIThread(() -> { if (handler != null) handler.onResult(error); });
    }

    public static void unregisterPushToken(String pushToken, final CompletionHandler handler) {
        User user = currentUser;
        SendBirdException error = user == null ? new SendBirdException("Not authenticated.", 1800301) : null;
        if (user != null) CallServer.unregisterPushToken(user.userId, pushToken);
        runOnUIThread(() -> { if (handler != null) handler.onResult(error); });
    }

    public static void addListener(String identifier, SendBirdCallListener listener) {
        if (identifier != null && listener != null) listeners.put(identifier, listener);
    }

    public static void removeListener(String identifier) {
        if (identifier != null) listeners.remove(identifier);
    }

    public static DirectCall getCall(String callId) {
        return callId == null ? null : calls.get(callId);
    }

    public static DirectCall dial(DialParams params, final DialHandler handler) {
        User user = currentUser;
        if (user == null) {
            runOnUIThread(() -> { if (handler != null) handler.onResult(null, new SendBirdException("Not authenticated.", 1800301)); });
            return null;
        }
        CallServer.Call record = CallServer.dialFromDevice(user.userId, params.calleeId, params.videoCall);
        DirectCall call = track(record, user.userId);
        CallServer.setAudio(record.callId, user.userId, params.callOptions.audioEnabled);
        CallServer.setVideo(record.callId, user.userId, params.callOptions.videoEnabled);
        runOnUIThread(() -> { if (handler != null) handler.onResult(call, null); });
        scheduleRingTimeout(record);
        return call;
    }

    /**
     * Takes a push of the calling service: a call id this device has not rung for yet rings now.
     * Returns whether the push belonged to the calling service.
     */
    public static boolean handleFirebaseMessageData(Map<String, String> data) {
        // This stub only looks up the call id in the in-process CallServer; a call id it doesn't
        // know still counts as a calling-service push, but nothing rings.
        if (data == null || !data.containsKey(PUSH_KEY_CALL_ID)) return false;
        CallServer.Call record = CallServer.get(data.get(PUSH_KEY_CALL_ID));
        if (record != null) onDialed(record);
        return true;
    }

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- used by CallServer and DirectCall ----

    static void onDialed(CallServer.Call record) {
        User user = currentUser;
        if (user == null || !record.callee.userId.equals(user.userId) || calls.containsKey(record.callId)) return;
        final DirectCall call = track(record, user.userId);
        final List<SendBirdCallListener> ringing = new ArrayList<>(listeners.values());
        runOnUIThread(() -> {
            for (SendBirdCallListener listener : ringing) listener.onRinging(call);
        });
        scheduleRingTimeout(record);
    }

    static void onChanged(String callId, Consumer<DirectCallListener> event) {
        final DirectCall call = calls.get(callId);
        if (call == null) return;
        runOnUIThread(() -> {
            DirectCallListener listener = call.getListener();
            if (listener != null) event.accept(listener);
        });
    }

    private static DirectCall track(CallServer.Call record, String userId) {
        DirectCall call = new DirectCall(record, userId);
        calls.put(record.callId, call);
        return call;
    }

    private static void scheduleRingTimeout(final CallServer.Call record) {
        // The ring timeout is always RING_TIMEOUT_MS in this stub, whereas the calling SDK lets
        // the app set how long a call rings.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (CallServer.timeOut(record)) onChanged(record.callId, l -> l.onEnded(calls.get(record.callId)));
        }, CallServer.RING_TIMEOUT_MS);
    }
}
