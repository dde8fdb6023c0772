/*
 * Answers whether a network is usable by delegating to ViewUtils.isNetworkAvailable on every call.
 */
package com.selritra.platform.android.util;

import android.content.Context;

import com.selritra.android.core.ViewUtils;

/**
 * Network state.
 */
public final class ConnectionUtil {

	private ConnectionUtil() {
	}

	public static boolean isInternetAvailable(Context context) {
		return ViewUtils.isNetworkAvailable(context);
	}
}
