/*
 * Stores reminders in the opened database and follows them into Robolectric's shadow alarm and
 * notification services. The first test reschedules through a time-zone broadcast, fires the
 * alarm's PendingIntent, and checks the notification, its launch intent and the following alarm.
 * The second test reschedules through notifications posted on the app's notification center and
 * checks that a slot's reminder moves by a calendar week. Start dates are stored in user-local
 * milliseconds, while alarm triggers are compared as the user's zone offset away from them.
 */
package com.selritra.platform.android.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderFrequencyDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {

    /**
     * A synced weight reminder is scheduled when the time zone changes (TimeZoneChangedReceiver, enabled as
     * SplashActivity does); its alarm fires ReminderReceiver, which posts the notification that opens the app as a
     * weight reminder launch, and sets the next week's alarm.
     */
    @Test
    public void weightReminderFiresItsNotificationWhichOpensTheApp() throws Exception {
        // Each test calls openDatabase before touching any DAO, because the reminder DAO writes to
        // that database.
        Context app = RuntimeEnvironment.getApplication();
        AppStart.openDatabase();
        IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        long now = factory.CreateDateTime().GetTimeInMilliseconds();
        ReminderDTO reminder = new ReminderDTO();
        reminder.ReminderId = "w1";
        reminder.Type = 4;
        reminder.Frequency = new ReminderFrequencyDTO();
        reminder.Frequency.FrequencyId = 2;
        // Start date is one minute ahead in the user's zone: current milliseconds plus 60000 plus
        // the zone offset. With an offset of -300 minutes it is now + 60000 - 18000000.
        reminder.StartDate = now + 60000L + factory.GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(factory.CreateDateTime()) * 60000L;
        reminder.ReminderEventList = new WDObjectList();
        // A single event with default fields, so the reminder has something to schedule.
        reminder.ReminderEventList.AddItem(new ReminderEventDTO());
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getReminderDAO().CreateRecord(reminder);

        // The receiver is switched on the way SplashActivity does it. The broadcast below is sent
        // only after it is enabled.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, TimeZoneChangedReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm leaves the alarm in place. The poll just waits until scheduling
        // has happened.
        AppStart.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // getNextScheduledAlarm removes the alarm from the shadow's list, so the final
        // getNextScheduledAlarm call sees only the alarm that the receiver sets afterwards.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Adding the offset back to the trigger must give the stored start date. With -300
        // minutes, a trigger T must equal StartDate + 18000000.
        assertEquals(reminder.StartDate, alarm.getTriggerAtMs() + factory.GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(factory.CreateDateTime()) * 60000L);

        // Sends the alarm's PendingIntent as the alarm manager would when the trigger time comes,
        // which reaches ReminderReceiver.
        alarm.operation.send();
        AppStart.waitFor(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The text comes from the app's resource provider, so the check follows that string rather
        // than a literal.
        assertEquals(factory.GetResourceProvider().GetString("WeightGoalReminderView_REMINDER_DESCRIPTION"),
                shadowOf(shown.get(0)).getContentText().toString());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // The launch intent goes to SplashActivity and carries the weight-reminder flag set to
        // true.
        assertTrue(open.getBooleanExtra("LAUNCHED_BY_WEIGHT_REMINDER", false));
        // The receiver's new alarm is exactly 7 × 24 × 3600000 = 604800000 ms after the alarm just
        // fired.
        assertEquals(alarm.getTriggerAtMs() + 7 * 24 * 3600000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    /**
     * When all of a slot's meds are taken (event 81), that slot's reminder moves to its next period at the same
     * clock time, not to midnight.
     */
    @Test
    public void slotReminderMovedToItsNextPeriodKeepsItsClockTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppStart.openDatabase();
        IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        ReminderDTO reminder = new ReminderDTO();
        reminder.ReminderId = "w1";
        reminder.Type = 4;
        reminder.Frequency = new ReminderFrequencyDTO();
        reminder.Frequency.FrequencyId = 2;
        // One hour ahead in user-local time, built the same way as in the first test but with
        // 3600000 instead of 60000.
        reminder.StartDate = factory.CreateDateTime().GetTimeInMilliseconds() + 3600000L + factory.GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(factory.CreateDateTime()) * 60000L;
        ReminderEventDTO event = new ReminderEventDTO();
        // Slot 1 is the slot that the "1" in the list posted below refers to.
        event.EventSlotId = 1;
        reminder.ReminderEventList = new WDObjectList();
        reminder.ReminderEventList.AddItem(event);
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getReminderDAO().CreateRecord(reminder);
        // Subscribes before the posts below, so the subscriber is listening when they are
        // dispatched.
        factory.GetReminderEventSubscriber().SubscribeEvents();
        // Posting 39 is what leads to the first alarm here: the wait that follows depends on it.
        factory.GetNotificationCenter().PostNotification(39, null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AppStart.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // This is read with peek, so the alarm stays in the list. The next wait compares against
        // this trigger to detect rescheduling.
        long first = alarms.peekNextScheduledAlarm().getTriggerAtMs();

        IStringList slots = factory.CreateStringList();
        slots.AddItem("1");
        // Event 81 carries the list of slot ids whose meds are all taken, here only "1".
        factory.GetNotificationCenter().PostNotification(81, slots);
        AppStart.waitFor(() -> alarms.peekNextScheduledAlarm() != null
                && alarms.peekNextScheduledAlarm().getTriggerAtMs() != first);
        // The expected time is found by adding seven days on a calendar to the first trigger, not
        // a fixed 604800000 ms as in the first test. This matches the rule that the reminder keeps
        // its clock time.
        ICalendarAdapter nextWeek = factory.CreateCalendarAdapter(factory.CreateDateTime(first), null, 0);
        nextWeek.AddDaysOfMonth(7);
        assertEquals(nextWeek.GetDateTime().GetTimeInMilliseconds(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }
}
