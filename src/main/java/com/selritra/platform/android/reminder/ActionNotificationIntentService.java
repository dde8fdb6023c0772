package com.selritra.platform.android.reminder;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Runs the work of a notification action button off the main thread. It is started by
 * NotificationActionReceiver.
 */
public class ActionNotificationIntentService extends IntentService {


    public ActionNotificationIntentService() {
        super("ActionNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // Missing extras default to the current time and slot 0, the same defaults the receiver
        // uses.
        long reminderTime = intent.getLongExtra("REMINDER_TIME", System.currentTimeMillis());
        int slotId = intent.getIntExtra("REMINDER_SLOT_ID", 0);

        // If app is not running and user has clicked on an action button, we need to first open database and then
        // execute the needful.
        NotificationActionTask notificationActionTask = new NotificationActionTask();
        notificationActionTask.PerformAction(ActionNotificationIntentService.this.getApplicationContext(),reminderTime, slotId);

        // Dismiss the notification on action button click
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        // Cancels every notification this app has posted, not only the one whose button was
        // pressed.
        notificationManager.cancelAll();
    }
}
