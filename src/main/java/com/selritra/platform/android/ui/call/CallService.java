/*
 * A bound service that shows a single call notification. The call screen binds through
 * CallServiceBinder to get the service, then passes a CallNotificationInfo to updateNotification.
 * Each call replaces the same notification, because the id is fixed, and re-targets its tap intent
 * with the latest state. stopService cancels the notification and stops the service, and needs
 * only a Context, not the binder.
 */
package com.selritra.platform.android.ui.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.selritra.platform.android.R;

/**
 * Keeps the ongoing call in a notification while the call screen is bound to it. Tapping the
 * notification brings the call screen back with the state it last reported.
 */
public class CallService extends Service {
    private static final String CHANNEL_ID = "call_channel";
    /**
     * The fixed id is why each updateNotification replaces the previous notification and why
     * stopService can cancel it without holding a reference.
     */
    private static final int NOTIFICATION_ID = 78;

    private final IBinder binder = new CallServiceBinder();

    public class CallServiceBinder extends Binder {
        public CallService getService() {
            return CallService.this;
        }
    }

    /**
     * What the notification shows, and what its tap hands back to the call screen.
     */
    public static class CallNotificationInfo {
        /**
         * Chooses the channel importance: high for a heads-up alert, low otherwise.
         */
        public boolean isHeadsUpNotification;
        public String remoteDisplayName;
        public CallActivity.STATE callState;
        public String callId;
        public boolean isCallStarted;
        public String calleeIdToDial;
        public boolean doAccept;
        public boolean doLocalVideoStart;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void updateNotification(CallNotificationInfo info) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // Channels exist only from Android O on; on older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.care_team),
                    info.isHeadsUpNotification ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(this, VideoCallActivity.class);
        // With SINGLE_TOP, a call screen already on top gets these extras as a new intent instead
        // of a second copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("call_state", info.callState);
        intent.putExtra("call_id", info.callId);
        intent.putExtra("is_call_started", info.isCallStarted);
        intent.putExtra("callee_id_to_dial", info.calleeIdToDial);
        intent.putExtra("do_accept", info.doAccept);
        intent.putExtra("do_local_video_start", info.doLocalVideoStart);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extras are
        // replaced on each update, so a tap carries the most recent state. IMMUTABLE stops other
        // apps from changing it.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(info.remoteDisplayName)
                .setContentText(info.callState == null ? "" : info.callState.name())
                .setContentIntent(contentIntent)
                .setOngoing(info.callState != CallActivity.STATE.STATE_ENDED)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Static so it can be called from anywhere with just a Context; the notification is cancelled
     * even if the service is not running.
     */
    public static void stopService(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(NOTIFICATION_ID);
        context.stopService(new Intent(context, CallService.class));
    }
}
