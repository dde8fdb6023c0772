/*
 * Stores and reads the external account and user ids in the private preferences file
 * dsm_preferences. The file is opened through the application context from DsmApplication, so
 * callers need no Context of their own.
 */
package com.selritra.platform.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selritra.android.core.DsmApplication;

/**
 * The app's own shared preferences: the user's external account and user ids, which analytics
 * attaches to its events.
 */
public final class PreferenceUtils {

	private static final String PREFERENCES_NAME = "dsm_preferences";
	private static final String KEY_EXTERNAL_ACCOUNT_ID = "ExternalAccountID";
	private static final String KEY_EXTERNAL_USER_ID = "ExternalUserID";

	private PreferenceUtils() {
	}

	public static SharedPreferences getSharedPreferences() {
		return DsmApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void setExternalAccountID(String externalAccountId) {
		// apply updates the in-memory value at once and writes to disk later, so a get right after
		// returns the new id.
		getSharedPreferences().edit().putString(KEY_EXTERNAL_ACCOUNT_ID, externalAccountId).apply();
	}

	public static String getExternalAccountid() {
		// Returns null when never set. Passing null to a setter removes the key, so the getter
		// returns null again.
		return getSharedPreferences().getString(KEY_EXTERNAL_ACCOUNT_ID, null);
	}

	public static void setExternalUserID(String externalUserId) {
		getSharedPreferences().edit().putString(KEY_EXTERNAL_USER_ID, externalUserId).apply();
	}

	public static String getExternalUserid() {
		return getSharedPreferences().getString(KEY_EXTERNAL_USER_ID, null);
	}
}
