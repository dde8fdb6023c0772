package com.selritra.platform.android.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *  A broadcast receiver for the Action buttons. It handles pressing the action button on notification by starting
 *  the IntentService. See {@link com.selritra.platform.android.reminder.ActionNotificationIntentService}
 *
 */

public class NotificationActionReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Defaults match ActionNotificationIntentService: the current time and slot 0.
        long reminderTime = intent.getLongExtra("REMINDER_TIME", System.currentTimeMillis());
        int slotId = intent.getIntExtra("REMINDER_SLOT_ID", 0);

        // Build intent for IntentService
        Intent actionIntent = new Intent(context, ActionNotificationIntentService.class);
        actionIntent.putExtra("REMINDER_TIME", reminderTime);
        actionIntent.putExtra("REMINDER_SLOT_ID", slotId);
        // The work is handed to a service because onReceive runs on the main thread and must
        // return quickly.
        context.startService(actionIntent);
    }
}
