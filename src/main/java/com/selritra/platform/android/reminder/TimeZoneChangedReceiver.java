package com.selritra.platform.android.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the reminders up again when the device's time zone changes, so that they keep firing at
 * their local times. SplashActivity enables it.
 */
public class TimeZoneChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            new ResetReminderTask().ResetReminders();
        }
    }
}
