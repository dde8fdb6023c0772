package com.samsung.android.sdk.healthdata;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Samsung Health's connection error: its code and, where the user can fix it, the
 * store page that does.
 */
public class HealthConnectionErrorResult {
    private final int errorCode;
    private final boolean hasResolution;

    HealthConnectionErrorResult(int errorCode, boolean hasResolution) {
        this.errorCode = errorCode;
        this.hasResolution = hasResolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return hasResolution;
    }

    /** Opens the health app's store page. */
    public void resolve(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sec.android.app.shealth")));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
