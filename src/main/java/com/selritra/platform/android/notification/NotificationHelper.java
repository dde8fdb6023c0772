/*
 * Builds and posts system notifications through a Context wrapper. Construction registers the
 * "channel_id" channel on Android O and later, with high importance, lights, vibration and a
 * bundled sound. On older versions, buildNotification applies the same sound, vibration, lights
 * and high priority to each notification instead. Each postNotification overload starts from that
 * shared builder and differs in how it picks the notification id: random, supplied by the caller,
 * or based on the time.
 */
package com.selritra.platform.android.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.selritra.platform.android.R;

import java.util.Random;

public class NotificationHelper extends ContextWrapper {

    /**
     * Fetched from the system service on first use and cached for later posts.
     */
    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        // Runs during construction so the channel exists before any notification targets it.
        setUpNotificationChannel();
    }

    private void setUpNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the one given to NotificationCompat.Builder, or notifications on
            // O and later are not shown.
            NotificationChannel channel = new NotificationChannel("channel_id", getAppName(), NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.WHITE);
            channel.setSound(getNotificationSound(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableVibration(true);
            this.getNotificationManager().createNotificationChannel(channel);
        }
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void postNotification(String message, String title, PendingIntent intent) {
        // nextInt(8999) yields 0 to 8998, so the id falls in 1000 to 9998.
        postNotification(message, title, intent,new Random().nextInt(9999 - 1000) + 1000);
    }

    public void postNotification(String message, String title, PendingIntent intent, int id) {
        NotificationCompat.Builder builder = buildNotification(message, title);
        builder.setContentIntent(intent);
        this.getNotificationManager().notify(id, builder.build());
    }

    public void postNotification(String message, PendingIntent contentIntent, PendingIntent actionIntent, String actionTitle) {
        NotificationCompat.Builder builder =
                buildNotification(message,"")
                        .addAction(R.drawable.food_diary_plus_sign, actionTitle, actionIntent)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);
        // The id is the current time in whole seconds, so two posts within one second share an id
        // and the later replaces the earlier. The empty title makes buildNotification fall back to
        // the app name.
        this.getNotificationManager().notify((int) (System.currentTimeMillis() / 1000), builder.build());
    }


    private NotificationCompat.Builder buildNotification(String message,String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id");
        builder.setSmallIcon(getNotificationIcon());
        /*Fall back to the application name when no title is given*/
        if (title != null && !title.equals("")){
            builder.setContentTitle(title);}
        else{
            builder.setContentTitle(getAppName());}
        // The message is parsed as HTML, so tags such as <b> render and plain text shows
        // unchanged.
        builder.setContentText(Html.fromHtml(message));
        builder.setAutoCancel(true);
        builder.setStyle(new NotificationCompat.BigTextStyle());
        // Before O these settings belong to each notification; from O onward the channel's
        // settings apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSound(getNotificationSound());
            builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        return builder;
    }

    private String getAppName() {
        return getString(R.string.global_label_APPLICATION_NAME);
    }

    private Uri getNotificationSound() {
        return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.selritra_notification);
    }

    private int getNotificationIcon() {
        return R.drawable.ic_stat_notification;
    }

}
