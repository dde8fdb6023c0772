/*
 * Chains SendBird Calls sign-in as asynchronous steps: fetch the device push token through
 * PushUtils, authenticate the user with the access token, then register that push token. The first
 * failing step logs its message and reports false, and later steps don't run; true comes only
 * after all three succeed. Sign-out unregisters the push token kept in default shared preferences
 * when one is present, then deauthenticates either way. Every handler argument may be null.
 */
package com.selritra.platform.android.ui.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.sendbird.calls.AuthenticateParams;
import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.SendBirdException;
import com.sendbird.calls.User;
import com.selritra.platform.android.util.PushUtils;

public class AuthenticationUtils {
    public static void authenticate(Context context, String userId, String accessToken, AuthenticateHandler handler) {
        // Only a null user id is rejected here, synchronously and before any network work; an
        // empty id goes on to SendBird.
        if (userId == null) {
            if (handler != null) {
                handler.onResult(false);
            }
            return;
        }

        PushUtils.getPushToken(context, (pushToken, e) -> onPushTokenReceived(handler, userId, accessToken, pushToken, e));
    }

    private static void onPushTokenReceived(AuthenticateHandler handler, String userId, String accessToken, String pushToken, SendBirdException e) {
        if (e != null) {
            // Error!
            Log.e("AuthenticationUtils", "authenticate: " + e.getMessage());
            if (handler != null) {
                handler.onResult(false);
            }
            return;
        }

        // The push token is carried through this callback because it is needed only after
        // authentication succeeds.
        SendBirdCall.authenticate(new AuthenticateParams(userId).setAccessToken(accessToken), (user, e2) -> onSendBirdAuthenticated(handler, pushToken, user, e2));
    }

    private static void onSendBirdAuthenticated(AuthenticateHandler handler, String pushToken, User user, SendBirdException e2) {
        if (e2 != null) {
            // Error!
            Log.e("AuthenticationUtils", "authenticate: " + e2.getMessage());
            if (handler != null) {
                handler.onResult(false);
            }
            return;
        }

        // Authenticated; register the push token.
        SendBirdCall.registerPushToken(pushToken, false, (e3) -> onPushTokenRegistered(handler, e3));
    }

    private static void onPushTokenRegistered(AuthenticateHandler handler, SendBirdException e3) {
        if (e3 != null) {
            // Error!
            Log.e("AuthenticationUtils", "authenticate: " + e3.getMessage());
            if (handler != null) {
                handler.onResult(false);
            }
            return;
        }

        // Registered a push token.
        if (handler != null) {
            // Reached only when fetching, authenticating and registering have all succeeded.
            handler.onResult(true);
        }
    }
    public static void deauthenticate(Context context, DeauthenticateHandler handler) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Looks under "registrationId" in the default shared preferences; a missing or empty value
        // skips the unregister call.
        String pushToken = pref.getString("registrationId", null);
        if (!TextUtils.isEmpty(pushToken)) {
            SendBirdCall.unregisterPushToken(pushToken, e -> onPushTokenUnregistered(context, handler, e));
        } else {
            deauthenticateSendBird(context, handler);
        }
    }

    /**
     * The unregister error is not checked, so deauthentication still runs after a failed
     * unregister.
     */
    private static void onPushTokenUnregistered(Context context, DeauthenticateHandler handler, SendBirdException e) {
        deauthenticateSendBird(context, handler);
    }

    private static void deauthenticateSendBird(Context context, DeauthenticateHandler handler) {
        SendBirdCall.deauthenticate(e -> onDeauthenticated(handler, e));
    }

    private static void onDeauthenticated(DeauthenticateHandler handler, SendBirdException e) {
        if (handler != null) {
            // Success reflects only the deauthenticate call: true exactly when SendBird returned
            // no error.
            handler.onResult(e == null);
        }
    }

    public interface AutoAuthenticateHandler {
        public void onResult(String str);
    }

    public interface AuthenticateHandler {
        public void onResult(boolean isSuccess);
    }

    public interface DeauthenticateHandler {
        public void onResult(boolean isSuccess);
    }
}
