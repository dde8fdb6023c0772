/*
 * Holds the activity-recognition permission array for requests, checks a request's grant results,
 * and asks whether to explain the storage permission.
 */
package com.selritra.platform.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permission helpers.
 */
public final class PermissionsUtils {

	public static final String[] PERMISSION_ACTIVITY_RECOGNITION = { Manifest.permission.ACTIVITY_RECOGNITION };

	private PermissionsUtils() {
	}

	/** True when every permission asked for was granted. */
	public static boolean verifyPermissions(int[] grantResults) {
		// An empty array, which a cancelled request gives, counts as denied rather than as every
		// permission granted.
		if (grantResults.length < 1) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static boolean shouldShowRequestForStoragePermission(Activity activity) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
}
