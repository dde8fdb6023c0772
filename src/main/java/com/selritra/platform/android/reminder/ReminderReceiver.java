/*
 * Handles each reminder alarm. onReceive copies the intent extras into fields and reschedules the
 * next occurrence unless the frequency is 9. If the app is in the foreground, it posts a
 * notification-center message. Otherwise showReminderNotification builds a system notification.
 * The fields carry the extras from onReceive into the two private methods, so those methods depend
 * on onReceive having filled them first. The background path sets flag-manager launch flags and
 * the "launchedByReminder" preference, which NotificationActionTask later clears. For type 1
 * reminders with tookAllMeds, it adds an action button routed through NotificationActionReceiver.
 */
package com.selritra.platform.android.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.notification.NotificationHelper;
import com.selritra.platform.android.ui.SplashActivity;

import java.util.Calendar;

public class ReminderReceiver extends BroadcastReceiver {


    private DsmApplication app;
    private int frequency;
    private String title;
    private String description;
    private int reminderId;
    private int reminderType;
    private long reminderTime;
    private int slotId;
    private boolean tookAllMeds;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The application context must be a DsmApplication for this cast to succeed.
        this.app = (DsmApplication) context.getApplicationContext();

        // Schedule next occurrence unless the reminder has a custom frequency.
        this.frequency = intent.getIntExtra("FREQUENCY", -1);
        this.description = intent.getStringExtra("DESCRIPTION");
        this.title = intent.getStringExtra("TITLE");
        // A missing id reads as -1, and that value is reused as the request code when
        // rescheduling.
        this.reminderId = intent.getIntExtra("ID", -1);
        // A missing time falls back to now, which also becomes the base for the next occurrence.
        this.reminderTime = intent.getLongExtra("REMINDER_TIME", System.currentTimeMillis());
        this.slotId = intent.getIntExtra("REMINDER_SLOT_ID", 0);
        this.reminderType = intent.getIntExtra("TYPE", 0);
        this.tookAllMeds = intent.getBooleanExtra("REMINDER_MEDICATION_TOOK_ALL_MEDS_TYPE", false);

        IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        // Frequency 9 is treated as a one-time reminder. Every other value, including the -1
        // default for a missing extra, goes through scheduleNextOccurrence.
        if(this.frequency != 9) {

            scheduleNextOccurrence();
        }

        if(this.app.isApplicationRunningInForeground()) {
            IStringService stringService = platformFactory.CreateStringService();
            IStringList params = platformFactory.CreateStringList();
            // Parameters are always added in the order description, slot id, reminder time, all as
            // strings.
            params.AddItem(this.description);
            params.AddItem(stringService.GetStringValueOfInt(this.slotId));
            params.AddItem(stringService.GetStringValueOfLong(this.reminderTime));

            // Post on notification center according to the reminder type.
            INotificationCenter notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                    .GetNotificationCenter();
            // Types 5 and 6 post the same notification id; any type not listed here posts nothing
            // in the foreground.
            if(this.reminderType == 1){
                notificationCenter.PostNotification(48, params);
            } else if(this.reminderType == 3){
                notificationCenter.PostNotification(66, params);
            } else if(this.reminderType == 4){
                notificationCenter.PostNotification(192, params);
            } else if(this.reminderType == 5){
                notificationCenter.PostNotification(308, params);
            } else if(this.reminderType == 6){
                notificationCenter.PostNotification(308, params);
            }

        } else {
            showReminderNotification();
        }
    }

    private void showReminderNotification() {

        // Drop the reminder if it arrives more than three minutes late
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds() -
                reminderTime > 180 * 1000) {
            // Worked case: fired at 10:00:00 and handled at 10:03:01 gives 181000 ms, which is
            // over 180000, so no notification is shown. The next occurrence was already scheduled
            // in onReceive, and the foreground path has no such check.
            return;
        }

        Intent openIntent = new Intent(app, SplashActivity.class);
        // Flag writes below are skipped when this read returns null, but the intent extras are
        // still set.
        FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false);
        // Only medication reminders also record the slot id in the flag manager.
        if(this.reminderType == 1) {
            openIntent.putExtra("LAUNCHED_BY_MEDICATION_REMINDER", true);
            if(flagManagerLookUpDTO != null) flagManagerLookUpDTO.PutBoolean("Flag_APP_LAUNCHED_BY_MEDICATION_REMINDER", true);
            if(flagManagerLookUpDTO != null) flagManagerLookUpDTO.PutInt("Flag_MEDICATION_REMINDER_SLOT_ID", slotId);
        }

        if(this.reminderType == 4) {
            openIntent.putExtra("LAUNCHED_BY_WEIGHT_REMINDER", true);
            if(flagManagerLookUpDTO != null) flagManagerLookUpDTO.PutBoolean("Flag_APP_LAUNCHED_BY_WEIGHT_REMINDER", true);
        }

        if(this.reminderType == 5) {
            openIntent.putExtra("LAUNCHED_BY_BG_REMINDER", true);
            if(flagManagerLookUpDTO != null) flagManagerLookUpDTO.PutBoolean("Flag_APP_LAUNCHED_BY_BG_REMINDER", true);
        }

        // Types 5 and 6 both set the same Bg launch extra and flag.
        if(this.reminderType == 6) {
            openIntent.putExtra("LAUNCHED_BY_BG_REMINDER", true);
            if(flagManagerLookUpDTO != null) flagManagerLookUpDTO.PutBoolean("Flag_APP_LAUNCHED_BY_BG_REMINDER", true);
        }

        if(this.reminderType == 6) {
            openIntent.putExtra("LAUNCHED_BY_BG_REMINDER", true);
            if(flagManagerLookUpDTO != null) flagManagerLookUpDTO.PutBoolean("Flag_APP_LAUNCHED_BY_BG_REMINDER", true);
        }
        if(this.reminderType == 6) {
            openIntent.putExtra("LAUNCHED_BY_BG_REMINDER", true);
            if(flagManagerLookUpDTO != null) flagManagerLookUpDTO.PutBoolean("Flag_APP_LAUNCHED_BY_BG_REMINDER", true);
        }
        if(this.reminderType == 6) {
            openIntent.putExtra("LAUNCHED_BY_BG_REMINDER", true);
            if(flagManagerLookUpDTO != null) flagManagerLookUpDTO.PutBoolean("Flag_APP_LAUNCHED_BY_BG_REMINDER", true);
        }

        // Setting a shared pref to confirm if the app was launched by reminder click item.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app);
        // NotificationActionTask removes this preference again after an action button is handled.
        sharedPreferences.edit().putBoolean("launchedByReminder", true).apply();

        NotificationHelper notificationHelper = new NotificationHelper(app);

        // The action-button notification needs both type 1 and tookAllMeds, which
        // ReminderJobHandler set only when other-than-short-acting meds exist for the slot.
        if(this.reminderType == 1 &&
                tookAllMeds){

            // Show notification with actions for Medications.

            // Build Pending Intent for the Notification
            PendingIntent notificationClickPendingIntent = PendingIntent.getActivity(app,
                    4096,
                    openIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            /*
             * Build Pending Intents for the action buttons as well.
             */
            Intent actionIntent = new Intent(app, NotificationActionReceiver.class);

            actionIntent.setAction("Took All Meds");
            actionIntent.putExtra("LAUNCHED_BY_MED_REMINDER", true);
            actionIntent.putExtra("REMINDER_SLOT_ID", slotId);
            // NotificationActionReceiver reads these two extras and passes them to
            // ActionNotificationIntentService.
            actionIntent.putExtra("REMINDER_TIME", reminderTime);

            // If app is not running, we need to first open database and then execute the needful.
            PendingIntent tookAllMedsPendingIntent = PendingIntent.getBroadcast(app,
                    4097,
                    actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The button label comes from a string resource, and the button fires the broadcast
            // PendingIntent built above.
            String notificationAction = app.getResources().getString(R.string.MEDICATION_REMINDER_NOTIFICATION_ACTION_TEXT);
            notificationHelper.postNotification(this.description,
                    notificationClickPendingIntent,
                    tookAllMedsPendingIntent,
                    notificationAction
            );
        } else {

            // Otherwise simply open the app.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Both branches use request code 4096 with FLAG_UPDATE_CURRENT, so the newest
            // reminder's extras replace those of an earlier pending click intent.
            PendingIntent notificationClickPendingIntent = PendingIntent.getActivity(app,
                    4096,
                    openIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notificationHelper.postNotification(this.description, "",
                    notificationClickPendingIntent);
        }
    }

    // Schedules the next occurrence of a repeating reminder.
    private void scheduleNextOccurrence() {

        // The calendar starts from the previous fire time rather than now, so a late delivery does
        // not shift the schedule.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(this.reminderTime);
        switch (this.frequency) {
            case 1:
                // Calendar.add rolls over correctly, and adding a month to the 31st lands on the
                // last day of a shorter month.
                calendar.add(Calendar.DATE, 1);
                break;
            case 2:
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            case 3:
                calendar.add(Calendar.MONTH, 1);
                break;
            // Frequency 10 repeats every two weeks. Any frequency without a case keeps the same
            // time.
            case 10:
                calendar.add(Calendar.WEEK_OF_YEAR, 2);
                break;
        }
        // This local shadows the field, so the field still holds the time that just fired.
        long reminderTime = calendar.getTimeInMillis();

        Intent intentRemind = new Intent(this.app, ReminderReceiver.class);

        // Setup data for receiver
        intentRemind.putExtra("FREQUENCY", this.frequency);
        intentRemind.putExtra("TITLE", this.title);
        intentRemind.putExtra("DESCRIPTION", this.description);
        intentRemind.putExtra("ID", this.reminderId);
        intentRemind.putExtra("TYPE", this.reminderType);
        intentRemind.putExtra("REMINDER_TIME", reminderTime);
        intentRemind.putExtra("REMINDER_SLOT_ID", this.slotId);
        intentRemind.putExtra("REMINDER_MEDICATION_TOOK_ALL_MEDS_TYPE", this.tookAllMeds);

        // Using reminderId as the request code matches the PendingIntent set by
        // ReminderJobHandler, so CancelReminder can still cancel the rescheduled alarm.
        PendingIntent pIntentRemind = PendingIntent.getBroadcast(
                this.app, this.reminderId, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) this.app.getSystemService(Context.ALARM_SERVICE);
        System.out.println("Alaram set for Daily...."+reminderTime);
        // Each firing sets exactly one next alarm, which is how repeating reminders continue.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderTime, pIntentRemind);
    }
}
