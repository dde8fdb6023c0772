package com.selritra.platform.android.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selritra.platform.android.firebase.messaging.FcmPreferences;
import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.SendBirdException;

/**
 * This device's push token for the calling service: the one FcmMessagingService saved, else a
 * fresh one from Firebase; and its registration with the signed-in call user.
 */
public class PushUtils {

    public interface GetPushTokenHandler {
        void onResult(String token, SendBirdException e);
    }

    public interface PushTokenHandler {
        void onResult(SendBirdException e);
    }

    public static void getPushToken(Context context, GetPushTokenHandler handler) {
        String savedToken = PreferenceManager.getDefaultSharedPreferences(context).getString(FcmPreferences.REGISTRATION_ID, null);
        if (!TextUtils.isEmpty(savedToken)) {
            handler.onResult(savedToken, null);
            return;
        }
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(result -> handler.onResult(result.getToken(), null))
                    .addOnFailureListener(e -> handler.onResult(null, new SendBirdException(e.getMessage(), 0)));
        } catch (IllegalStateException e) {
            // Firebase is not set up in this run, so there is no token to get.
            handler.onResult(null, new SendBirdException(e.getMessage(), 0));
        }
    }

    public static void registerPushToken(Context context, String token, PushTokenHandler handler) {
        SendBirdCall.registerPushToken(token, false, e -> {
            if (handler != null) handler.onResult(e);
        });
    }
}
