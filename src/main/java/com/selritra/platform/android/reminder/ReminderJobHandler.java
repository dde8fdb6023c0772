/*
 * Schedules and cancels reminder alarms through AlarmManager. SetReminder packs the reminder's
 * frequency, title, description, id, type, fire time and first event slot into a broadcast for
 * ReminderReceiver. It wraps that in a PendingIntent keyed by ClientReminderId and sets one exact
 * wake-up alarm. Repeats are not set here; ReminderReceiver reschedules each time an alarm fires.
 * CancelReminder rebuilds a PendingIntent with the same receiver class and id and cancels it.
 */
package com.selritra.platform.android.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selritra.mobile.core.IReminderJobHandler;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;
import com.selritra.mobile.diabetes.util.MedicationUtil;

public class ReminderJobHandler implements IReminderJobHandler{

    private Context context;
    private AlarmManager alarmManager;

    public ReminderJobHandler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public void SetReminder(ReminderDTO reminder) {

        int frequency = reminder.Frequency.FrequencyId;
        Intent intentRemind = new Intent(this.context, ReminderReceiver.class);

        // Setup data for receiver
        intentRemind.putExtra("FREQUENCY", frequency);
        intentRemind.putExtra("TITLE", reminder.Title);
        intentRemind.putExtra("DESCRIPTION", reminder.Description);
        intentRemind.putExtra("ID", reminder.ClientReminderId);
        intentRemind.putExtra("TYPE", reminder.Type);

        // Only the first event in the list supplies the slot id, even when the reminder has
        // several.
        ReminderEventDTO reminderSlot = (ReminderEventDTO) reminder.ReminderEventList.GetItem(0);
        intentRemind.putExtra("REMINDER_TIME", reminder.ReminderFireTimeInMillis);
        intentRemind.putExtra("REMINDER_SLOT_ID", reminderSlot.EventSlotId);
        // The extra is added only when true; ReminderReceiver reads a missing value as false.
        if(MedicationUtil.isOtherThanShortActingMedAvailableForToday(reminderSlot.EventSlotId)){
            intentRemind.putExtra("REMINDER_MEDICATION_TOOK_ALL_MEDS_TYPE", true);
        }

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this id, so an old alarm cannot
        // fire with stale extras.
        PendingIntent pIntentRemind = PendingIntent.getBroadcast(
                this.context.getApplicationContext(), reminder.ClientReminderId, intentRemind, PendingIntent.FLAG_CANCEL_CURRENT);

            // Only frequencies 1, 2, 3, 9 and 10 set an alarm. For example, frequency 4 matches no
            // case and nothing is scheduled.
            switch (frequency) {
                case 1:
                    // setExactAndAllowWhileIdle fires once, even in Doze; the daily repeat comes
                    // from ReminderReceiver.scheduleNextOccurrence.
                    this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.ReminderFireTimeInMillis, pIntentRemind);
                    System.out.println("Alaram set for Daily...."+reminder.ReminderFireTimeInMillis);
                    // Schedule next occurrence of this once this fires.
                    // This reminder will be scheduled once alaram fires in on receive method of ReminderReceiver class

                    break;
                case 2:

                    this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.ReminderFireTimeInMillis, pIntentRemind);
                    System.out.println("Alaram set for Weekly....");
                    break;
                case 3:
                case 9:
                case 10:
                    // We do not need to perform next calculations here for these types.
                    this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.ReminderFireTimeInMillis, pIntentRemind);
                    break;
            }
    }

    @Override
    public void CancelReminder(int clientReminderId) {

        Intent intentRemind = new Intent(this.context, ReminderReceiver.class);
        // PendingIntent matching ignores extras, so this intent without extras matches the one
        // built by SetReminder with the same request code and receiver class.
        PendingIntent pIntentRemind = PendingIntent.getBroadcast(
                this.context.getApplicationContext(), clientReminderId, intentRemind, 0);
        this.alarmManager.cancel(pIntentRemind);
    }


    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
