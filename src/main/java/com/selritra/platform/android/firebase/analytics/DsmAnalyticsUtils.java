/*
 * Wraps one FirebaseAnalytics instance behind IAnalytics. It is created on the first getInstance
 * call and reused afterwards, so the Context passed on later calls is ignored. Most methods
 * forward straight to Firebase. The two category/value logEvent forms first set a user property
 * from the stored external ids, when both exist, and then send a Bundle holding "action" and
 * "label" strings.
 */
package com.selritra.platform.android.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selritra.mobile.core.analytics.IAnalytics;
import com.selritra.platform.android.util.PreferenceUtils;

public class DsmAnalyticsUtils implements IAnalytics {

    private static DsmAnalyticsUtils instance;
    private FirebaseAnalytics firebaseAnalytics;

    private DsmAnalyticsUtils(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static DsmAnalyticsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DsmAnalyticsUtils(context);
        }
        return instance;
    }

    public void logEvent(String eventName, Bundle params) {
        firebaseAnalytics.logEvent(eventName, params);
    }

    public void setCurrentScreen(final Activity activity, final String screenName, final String screenClass) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, screenClass);
    }

    public void setUserId(final String userId) {
        firebaseAnalytics.setUserId(userId);
    }

    public void setUserProperty(String key, String value) {
        firebaseAnalytics.setUserProperty(key, value);
    }

    /**
     * The event is named by action, with category stored under "action" and value under "label".
     * For example, (ctx, "menu", "open", "tap") logs event "tap" with action=menu and label=open.
     */
    public void logEvent(Context context, String category, String value, String action) {
        // The account id becomes the property name and the user id its value; nothing is set if
        // either is null.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        Bundle b = new Bundle();
        b.putString("action", category);
        b.putString("label", value);
        firebaseAnalytics.logEvent(action, b);
    }

    @Override
    public void logEvent(String eventName, String value, String category) {
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        Bundle b = new Bundle();
        b.putString("action", value);
        b.putString("label", category);
        firebaseAnalytics.logEvent(eventName, b);
    }
}
