/*
 * Handles the weekly challenge reminder broadcast in one of two ways. If the app is in the
 * foreground, the current schedule reminder text goes through the platform notification center.
 * Otherwise the activity stack is trimmed, launch markers are set and a system notification is
 * posted; tapping it starts SplashActivity in a fresh task. onReceive fills the instance fields
 * before branching, and showReminderNotification reads application from them, so it relies on
 * onReceive having run first.
 */
package com.selritra.platform.android.reminder;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.WeeklyChallengeReminderScheduleController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.notification.NotificationHelper;
import com.selritra.platform.android.ui.SplashActivity;
import com.selritra.platform.android.ui.elog.ElogCacheLoader;
import com.selritra.platform.android.ui.settings.PinEntryActivity;

/**
 * <code>WeeklyChallengeBGEntryReminderReceiver</code> is the broadcast receiver for the weekly challenge reminder.
 * In the foreground it posts the reminder text as an in-app notification, otherwise it shows a system
 * notification that relaunches the app.
 */

public class WeeklyChallengeBGEntryReminderReceiver extends BroadcastReceiver
{


    /**
     * Set on every onReceive from the receiving context; showReminderNotification depends on it
     * being assigned.
     */
    private DsmApplication application;
    private int reminderId;
    private long reminderTime;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        application = (DsmApplication) context.getApplicationContext();

        // A broadcast without this extra yields -1.
        reminderId = intent.getIntExtra("REMINDER_ID", -1);
        // A broadcast without this extra falls back to the moment it is received.
        reminderTime = intent.getLongExtra("REMINDER_TIME",
                System.currentTimeMillis());

        // The foreground case posts in-app only; no system notification, launch flags or
        // preference are set on this path.
        if (application.isApplicationRunningInForeground())
        {
            // The notification center takes a string list, so the single reminder text is wrapped
            // as its only item.
            IStringList reminderTitle = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
            String reminderText = WeeklyChallengeReminderScheduleController.GetCurrentScheduleReminderText();
            reminderTitle.AddItem(reminderText);
            // 69 is the notification identifier passed to the notification center unchanged.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter().PostNotification(69, reminderTitle);
        } else
        {
            showReminderNotification();
        }
    }

    @SuppressWarnings("deprecation")
    private void showReminderNotification()
    {
        String reminderText = WeeklyChallengeReminderScheduleController.GetCurrentScheduleReminderText();
        // The stack is cut back to HomeController only when a previous activity is tracked. The
        // cache loader is started only if that activity was not the PIN entry screen.
        if (application.getPreviousActivity() != null)
        {
            application.removeAllBut("HomeController");
            if (!(application.getPreviousActivity() instanceof PinEntryActivity))
            {
                ElogCacheLoader.CreateElogCacheLoader(getClass().getSimpleName()).execute((IStringDictionary[]) null);
            }
        }
        Intent intent = new Intent(application, SplashActivity.class);
        // NEW_TASK is required to start an activity from the application context. CLEAR_TASK drops
        // the existing task so the splash screen starts from an empty stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("LAUNCHED_BY_RECHECK_REMINDER", true);
        intent.putExtra("isWeeklyChallengeReminder", true);
        // Both launch markers are set before the notification is posted, so they are already
        // present when the user taps it. Without flag data only the preference is set.
        if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false) != null)
        {
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).PutBoolean("Flag_APP_LAUNCHED_BY_ALARAM", true);
        }
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(application);
        // apply writes the preference asynchronously, so it may not be on disk yet when this
        // method returns.
        mPrefs.edit().putBoolean("launchedByReminder", true).apply();
        // Request code 8192 with FLAG_UPDATE_CURRENT makes a repeat reminder reuse the same
        // pending intent, with its extras replaced by this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                application, 8192, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The empty string is passed as the notification's second text argument.
        new NotificationHelper(application).postNotification(reminderText, "", pendingIntent);
    }

}
