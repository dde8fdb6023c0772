/*
 * Turns stored reminder records into scheduled reminder jobs and keeps those jobs in step with two
 * notification events. On event 39 it cancels the jobs recorded by the last pass and builds a
 * fresh list from the reminder DAO. Type 1 records expand into one copy per event slot or weekday,
 * and types 3 to 6 each yield one built reminder. Entries with the same fire time are dropped, and
 * the rest are numbered 0 to n-1 and handed to the job handler. On event 81 it moves scheduled
 * reminders whose slot was modified one period forward. The flag Flag_TOTAL_REMINDERS_SET carries
 * the job count from one pass to the next cancel, and scheduledReminders carries the built list to
 * later 81 events.
 */
package com.selritra.mobile.diabetes.eventsubscribers;

import com.selritra.domain.core.recurrence.EveryTwoWeeks;
import com.selritra.domain.core.recurrence.Monthly;
import com.selritra.domain.core.recurrence.Weekly;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.IReminderJobHandler;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesQueryEnricherFactory;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;

/**
 * Receives events only after SubscribeEvents has registered it for codes 39 and 81.
 */
public class ReminderEventSubscriber implements INotificationListener {

	//CONSTANTS

	public static final String TAG = "ReminderEventSubscriber";
	private IMobilePlatformFactory platformFactory;
	private IDiabetesQueryEnricherFactory queryEnricherFactory;
	private INotificationCenter notificationCenter;
	private FlagManagerLookUpDAO flagManagerDao;
	private IReminderJobHandler reminderJobHandler;
	/**
	 * Last list built by scheduleReminders and read by rescheduleSlotReminder; it is set to null
	 * when the reminder DAO returns null.
	 */
	private IWDObjectList scheduledReminders;
	/**
	 * Working buffer that is cleared at the start of each build and filled by the add and build
	 * helpers; the list that gets scheduled is a new list made from it by
	 * removeDuplicateReminders.
	 */
	private IWDObjectList pendingReminders;

	/**
	 * Guards SubscribeEvents and UnSubscribeEvents so that repeated calls register or remove the
	 * listener only once.
	 */
	private boolean isSubscribed;
	
	/**
	 * Both reminder lists start empty, so an event 81 that arrives before any event 39 finds
	 * nothing to move.
	 */
	public ReminderEventSubscriber() {
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		queryEnricherFactory = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory();
		notificationCenter = platformFactory.GetNotificationCenter();
		flagManagerDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
		reminderJobHandler = platformFactory.GetReminderHandler();
		pendingReminders = platformFactory.CreateWDObjectList();
		scheduledReminders = platformFactory.CreateWDObjectList();
	}

	@Override
	public void OnNotificationEvent(int eventCode, IWDObject notificationData) {

		switch (eventCode) {
		// The cancel must come first, because it reads the job count stored by the previous
		// scheduleReminders pass, which the new pass then overwrites.
		case 39:
			cancelPreviousReminders();
			scheduleReminders();
			break;

		case 81:
			// The payload is cast to a string list of slot ids; any other payload type throws
			// ClassCastException here.
			rescheduleSlotReminder((IStringList) notificationData);
			break;

		default:
			return;
		}
	}

	/**
	 * For each modified slot id, it finds the first scheduled reminder whose first event has that
	 * slot. It cancels the reminder's job, moves the fire time on by the frequency period, and
	 * sets the job again under the same client id. Example: a daily reminder firing at 07:45 moves
	 * to 07:45 the next day, and a monthly one moves by one calendar month. Unknown frequency ids
	 * resubmit the reminder with an unchanged time.
	 */
	private void rescheduleSlotReminder(IStringList modifiedSlots) {

		// This is null after a build found no DAO records; in that case nothing is moved.
		if(scheduledReminders == null)
			return;
		
		IStringService stringService = platformFactory.CreateStringService();
		int modifiedSlotsCount = modifiedSlots.Count();
		int reminderCount = scheduledReminders.Count();
		for (int i = 0; i < modifiedSlotsCount; i++) {
			int modifiedSlotId = stringService.ParseInt(modifiedSlots.GetItem(i));
			for (int j = 0; j < reminderCount; j++) {
				ReminderDTO reminder = (ReminderDTO) scheduledReminders.GetItem(j);
				// Matching looks only at the first event of each reminder. Clones made for type 1
				// records carry exactly one event.
				int slotId = ((ReminderEventDTO) reminder.ReminderEventList.GetItem(0)).EventSlotId;
				if (modifiedSlotId != slotId)
					continue;
				// ClientReminderId is the list index assigned in scheduleReminders, so it names
				// the job that is currently set.
				reminderJobHandler.CancelReminder(reminder.ClientReminderId);
				switch (reminder.Frequency.FrequencyId) {
				case 1: // daily
					// GetDateTime keeps the time of day, so the new fire time is the same clock
					// time on the following day.
					ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminder.ReminderFireTimeInMillis), null, 0);
					calendarAdapter.AddDaysOfMonth(1);
					reminder.ReminderFireTimeInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
					break;
				case 2: // weekly
					calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminder.ReminderFireTimeInMillis), null, 0);
					calendarAdapter.AddDaysOfMonth(7);
					reminder.ReminderFireTimeInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
					break;
				case 10: // every two weeks
					calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminder.ReminderFireTimeInMillis), null, 0);
					calendarAdapter.AddDaysOfMonth(14);
					reminder.ReminderFireTimeInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
					break;
				case 3: // monthly
					calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminder.ReminderFireTimeInMillis), null, 0);
					calendarAdapter.AddMonthsOfYear(1);
					reminder.ReminderFireTimeInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
					break;
				default:
					break;
				}
				// Reusing the same client id keeps ids within 0 to n-1, so the stored count still
				// covers every job for the next cancel.
				reminderJobHandler.SetReminder(reminder);
				// Ends the search for this slot, so each modified slot moves at most one reminder.
				// A slot id listed twice moves that same reminder twice.
				break;
			}
		}
	}

	/**
	 * Returns null only when the DAO returns null. Records of any type other than 1, 3, 4, 5 or 6
	 * are skipped, as are type 1 records with an unlisted frequency. Builders that return null
	 * leave their record out.
	 */
	private IWDObjectList buildReminderList() {
		pendingReminders.RemoveAll();
		IWDObjectList reminders;
		ReminderDTO reminder;
		reminders = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getReminderDAO().GetAllRecords();
		if (reminders == null)
			return null;
		int reminderCount = reminders.Count();
		for (int i = 0; i < reminderCount; i++) {
			reminder = (ReminderDTO) reminders.GetItem(i);
			// Type 1 records are never added themselves; the add helpers put one clone per slot or
			// weekday into pendingReminders. Frequency ids follow the labels in
			// rescheduleSlotReminder: 1 daily, 2 weekly, 10 every two weeks, 3 monthly.
			if (reminder.Type == 1) {
				switch (reminder.Frequency.FrequencyId) {
				case 1:
					addDailyReminders(reminder);
					break;
				case 2:
					addWeeklyReminders(reminder);
					break;
				case 10:
					addBiweeklyReminders(reminder);
					break;
				case 3:
					addMonthlyReminders(reminder);
					break;
				default:
					break;
				}
			}
			else if(reminder.Type == 3)
			{
				reminder = buildAppointmentReminder(reminder);			
				if(reminder != null)
					pendingReminders.AddItem(reminder);
			}
			else if(reminder.Type == 4) {
				reminder = buildWeightGoalReminder(reminder);			
				if(reminder != null)
					pendingReminders.AddItem(reminder);
			}
			else if(reminder.Type == 5) {
				// Types 5 and 6 go through the same builder and get the same title and text.
				reminder = buildBasalTitrationReminder(reminder);			
				if(reminder != null)
					pendingReminders.AddItem(reminder);
			}
			else if(reminder.Type == 6) {
				reminder = buildBasalTitrationReminder(reminder);			
				if(reminder != null)
					pendingReminders.AddItem(reminder);
			}
		}
		// Duplicates are judged only by fire time, across all types, so a later entry with the
		// same millisecond as an earlier one is dropped.
		return removeDuplicateReminders(pendingReminders);
	}

	/**
	 * Changes and returns the given record, or returns null if its fire time has passed. Example:
	 * event minute 600 with a lead of 60 gives StartDate plus 9 hours. With a user offset of +120
	 * minutes, the job time then becomes StartDate plus 7 hours.
	 */
	private ReminderDTO buildAppointmentReminder(ReminderDTO reminder) {
		ReminderEventDTO reminderEvent =(ReminderEventDTO)reminder.ReminderEventList.GetItem(0);
		reminder.ReminderFireTimeInMillis = reminder
				.StartDate
				+ (reminderEvent.EventTimeInMinutes - reminder.TimeDifferenceInMinutesToShowReminder)
				* 60 * 1000;
		// Adding the user's offset to now compares both times as local wall-clock values, which
		// matches how StartDate plus event minutes is treated here.
		long currentTime = platformFactory.CreateDateTime().GetTimeInMilliseconds() + (platformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(platformFactory.CreateDateTime()) * 60 * 1000);
		if(reminder.ReminderFireTimeInMillis < currentTime)
			return null;
		int timezoneOffsetInMins = platformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(platformFactory.CreateDateTime(reminder.ReminderFireTimeInMillis));
		// Converts the local value to real epoch millis, using the offset looked up for the fire
		// time rather than for now.
		reminder.ReminderFireTimeInMillis -= (long) (timezoneOffsetInMins * 60 * 1000);
		reminder.Title = platformFactory.GetResourceProvider().GetString("MhiLifeStyleView_APPOINTMENT_LABEL");
		long timeOfAppointment = reminder.StartDate + reminderEvent.EventTimeInMinutes * 60 * 1000;
		IDateTime jodaTime = platformFactory.CreateDateTime(timeOfAppointment);
		// Formatting in UTC the unshifted appointment time prints its wall-clock date and time
		// exactly as they are held, with no zone shift.
		String dateString = platformFactory.CreateFormatDataType().FormatDateTime(jodaTime, "MM/dd/yyyy", "UTC", 0);
		String timeString = platformFactory.CreateFormatDataType().FormatDateTime(jodaTime, "h:mm a", "UTC", 0);
		reminder.Description = platformFactory.GetResourceProvider().GetString("MhiLifeStyleView_APPOINTMENT_REMINDER_DESC");
		IStringService stringService = platformFactory.CreateStringService();
		// The description resource holds the placeholders $appdate and $apptime, which are filled
		// with the formatted date and time.
		reminder.Description = stringService.ReplaceAll(reminder.Description, "$appdate", dateString);
		reminder.Description = stringService.ReplaceAll(reminder.Description, "$apptime", timeString);
		return reminder;
	}

	/**
	 * Builds the weight goal reminder.
	 *
	 * @param reminder the reminder
	 * @return the reminder dto
	 */
	private ReminderDTO buildWeightGoalReminder(ReminderDTO reminder) {
		ReminderEventDTO reminderEvent =(ReminderEventDTO)reminder.ReminderEventList.GetItem(0);
		long reminderTime = reminder.StartDate + (reminderEvent.EventTimeInMinutes - reminder.TimeDifferenceInMinutesToShowReminder) * 60 * 1000;
		// Takes off the offset in effect now, not the one at the fire time. This builder never
		// returns null, so the null check in buildReminderList never drops a weight goal reminder.
		reminderTime = reminderTime - (platformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(platformFactory.CreateDateTime()) * 60 * 1000);
		long currentTime = platformFactory.CreateDateTime().GetTimeInMilliseconds();
		// A passed time moves to the next occurrence of the same weekday after today.
		if(reminderTime < currentTime) {
			ICalendarAdapter calendarAdapter1 = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminderTime),null,0);
			int currentDayOfWeek = calendarAdapter1.GetDayOfWeek();
			ICalendarAdapter calendarAdapter2 = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(currentTime),null,0);
			// Example: reminder weekday 3 and today weekday 5 gives (6 - 5 + 3) % 7 + 1 = 5 days ahead,
			// and reminder weekday 5 with today weekday 3 gives 2. The same weekday gives 7 days ahead.
			calendarAdapter2.AddDaysOfMonth(((6 - calendarAdapter2.GetDayOfWeek() + currentDayOfWeek) % 7) + 1);
			// The new time is the start of the chosen day plus event minutes less the lead, with
			// no offset subtracted in this branch.
			reminderTime = calendarAdapter2.GetDateWithOutTime().GetTimeInMilliseconds() + ((reminderEvent.EventTimeInMinutes - reminder.TimeDifferenceInMinutesToShowReminder) * 60 * 1000);
		}
		reminder.ReminderFireTimeInMillis = reminderTime;
		reminder.Title = platformFactory.GetResourceProvider().GetString("WeightGoalReminderView_REMINDER_TITLE");
		reminder.Description = platformFactory.GetResourceProvider().GetString("WeightGoalReminderView_REMINDER_DESCRIPTION");
		return reminder;
	}

	/**
	 * Builds the Basal Titration reminder.
	 *
	 * @param reminder the reminder
	 * @return the reminder dto
	 */
	private ReminderDTO buildBasalTitrationReminder(ReminderDTO reminder) {

		// At most one reminder per record, at the time of day the titration screens save as
		// TimeDifferenceInMinutesToShowReminder. Start is clamped to today, and if today's time
		// has passed it moves one day.
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(),null,0);
		// currentTime is the present instant, and currentDate is the start of today, used for
		// day-level comparisons.
		long currentTime = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		long currentDate  = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();

		// An EndDate of 0 or less means the record has no end. An EndDate at or before the start
		// of today drops the record.
		if(reminder.EndDate > 0 && reminder.EndDate <= currentDate)
			return null;

		calendarAdapter.SetDateTime(platformFactory.CreateDateTime(reminder.StartDate));
		long startDate  = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
		if(startDate < currentDate)
			startDate = currentDate;

		// Example: a value of 480 gives the start day plus 8 hours.
		long reminderTime = startDate + reminder.TimeDifferenceInMinutesToShowReminder * 60 * 1000;

		if(reminderTime < currentTime) {
			calendarAdapter.SetDateTime(platformFactory.CreateDateTime(reminderTime));
			calendarAdapter.AddDaysOfMonth(1);
			reminderTime = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		}
		
		reminder.ReminderFireTimeInMillis = reminderTime;

		reminder.Title = platformFactory.GetResourceProvider().GetString("BasalTitration_BG_Reminder_Title");
		reminder.Description = platformFactory.GetResourceProvider().GetString("BasalTitration_BG_Reminder_Message");
		return reminder;
	}
	
	private void scheduleReminders() {
		scheduledReminders = buildReminderList();
		if(scheduledReminders == null)
			return;
		int reminderCount = scheduledReminders.Count();
		// The count is stored before any job is set. It equals the number of client ids 0 to n-1
		// that the next cancelPreviousReminders will cancel.
		FlagManagerLookUpDTO flagManagerLookupDTO = flagManagerDao.Read(null, false);
		flagManagerLookupDTO.PutInt("Flag_TOTAL_REMINDERS_SET", reminderCount);
		for (int i = 0; i < reminderCount; i++) {
			ReminderDTO reminder = (ReminderDTO) scheduledReminders.GetItem(i);
			// The client id is the position in the deduplicated list, so ids from the last pass
			// are replaced on each build.
			reminder.ClientReminderId = i;
			// Each reminder is written back through the reminder DAO with its new client id before
			// its job is set.
			DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getReminderDAO().UpdateRecord(reminder);
			reminderJobHandler.SetReminder(reminder);
		}
	}

	/**
	 * Cancels jobs 0 to count-1 and removes the flag, so a second call cancels nothing. A missing
	 * or zero count skips both steps.
	 */
	private void cancelPreviousReminders() {
		FlagManagerLookUpDTO flagManagerLookupDTO = flagManagerDao.Read(null, false);
		int totalSetReminders = flagManagerLookupDTO.GetInt("Flag_TOTAL_REMINDERS_SET", 0);
		if (totalSetReminders > 0) {
			for (int i = 0; i < totalSetReminders; i++)
				reminderJobHandler.CancelReminder(i);
			flagManagerLookupDTO.Remove("Flag_TOTAL_REMINDERS_SET");
		}
	}

	/**
	 * Adds one clone per event in the record. Each fire time is the later of the start day and
	 * today, plus event minutes less the lead, moved one day on if already past. Example: event
	 * 480, lead 15, now 09:00 gives 07:45 tomorrow.
	 */
	private void addDailyReminders(ReminderDTO reminder) {
		ICalendarAdapter currentCalendarAdapter = platformFactory
				.CreateCalendarAdapter(platformFactory.CreateDateTime(), null, 0);
		long currentTime = currentCalendarAdapter.GetDateTime().GetTimeInMilliseconds();
		long currentDate = currentCalendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
		// A reminder whose EndDate is today is still scheduled, because only dates after EndDate
		// count as expired.
		if (reminder.EndDate != 0 && currentDate > reminder.EndDate) {
			// this reminder has expired
			return;
		}
		ReminderEventDTO reminderEvent;
		IWDObjectList reminderEventList = reminder.ReminderEventList;
		int reminderEventCount = reminderEventList.Count();
		for (int i = 0; i < reminderEventCount; i++) {
			ICalendarAdapter calendarAdapter = platformFactory
					.CreateCalendarAdapter(platformFactory.CreateDateTime(reminder.StartDate), null, 0);
			long startDate = calendarAdapter.GetDateWithOutTime()
					.GetTimeInMilliseconds();
			if (startDate < currentDate)
				startDate = currentDate;
			reminderEvent = (ReminderEventDTO) reminderEventList.GetItem(i);
			long reminderFireTime = startDate + (reminderEvent.EventTimeInMinutes - reminder.TimeDifferenceInMinutesToShowReminder) * 60 * 1000;
			if(reminderFireTime < currentTime)
			{
				calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminderFireTime),null,0);
				calendarAdapter.AddDaysOfMonth(1);
				reminderFireTime = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
			}
			pendingReminders.AddItem(cloneReminderForSlot(reminder, reminderFireTime, reminderEvent.EventSlotId));
		}
	}
	
	/**
	 * Builds a new DTO whose single event holds only the slot id, not an event time. The
	 * description comes from the slot, and the title falls back to the resource text when the
	 * record's title is null. The Frequency object is shared with the source record, not copied.
	 * StartDate, EndDate and ClientReminderId are left at their defaults.
	 */
	private ReminderDTO cloneReminderForSlot(ReminderDTO reminder, long reminderFireTime, int slotId) {
		ReminderEventDTO reminderEvent;
		ReminderDTO reminderClone = new ReminderDTO();
		IWDObjectList reminderEventList = platformFactory.CreateWDObjectList();
		reminderEvent = new ReminderEventDTO();
		reminderEvent.EventSlotId = slotId;
		reminderEventList.AddItem(reminderEvent);
		reminderClone.ReminderEventList = reminderEventList;
		if(reminder.Title != null)
			reminderClone.Title = reminder.Title;
		else
			reminderClone.Title = platformFactory.GetResourceProvider().GetString("MedicationReminder_DIALOG_TITLE");
		reminderClone.ReminderId = reminder.ReminderId;
		reminderClone.Description = getSlotDescription(slotId);
		reminderClone.Frequency = reminder.Frequency;
		reminderClone.ReminderFireTimeInMillis = reminderFireTime;
		reminderClone.Type = reminder.Type;
		reminderClone.Status = reminder.Status;
		return reminderClone;
	}
	
	private void addWeeklyReminders(ReminderDTO reminder) {
		ReminderEventDTO reminderEvent;
		ICalendarAdapter calendarAdapter = platformFactory
				.CreateCalendarAdapter(
						platformFactory.CreateDateTime(),
						null, 0);
		long currentDate = calendarAdapter.GetDateWithOutTime()
				.GetTimeInMilliseconds();
		long currentTime = calendarAdapter.GetDateTime()
				.GetTimeInMilliseconds();
		if (reminder.EndDate != 0 && currentDate > reminder.EndDate)
			// this reminder has expired
			return;
		// The frequency expression gives the weekdays. GetDay values are 1-based from the start of
		// the week, so day 3 lands two days after the week start.
		Weekly weekly = new Weekly(reminder.Frequency.Expression);
		calendarAdapter = platformFactory.CreateCalendarAdapter(
				platformFactory.CreateDateTime(reminder.StartDate),
				null, 0);
		long startDate = calendarAdapter.GetDateWithOutTime()
				.GetTimeInMilliseconds();
		if(startDate < currentDate)
			startDate = currentDate;
		calendarAdapter = platformFactory.CreateCalendarAdapter(
				platformFactory.CreateDateTime(startDate),
				null, 0);
		// Days are counted from the start of the week that contains the clamped start date, in
		// fixed steps of 86400000 ms per day.
		long startDayOfWeekInMillis = calendarAdapter
				.GetStartDateTimeOfWeek().GetTimeInMilliseconds();
		for (int i = 0; i < weekly.GetDaysCount(); i++) {
			long reminderFireTime = startDayOfWeekInMillis
					+ ((weekly.GetDay(i) - 1) * 86400000);
			// Only the first event's time and slot are used for every weekday.
			reminderEvent = (ReminderEventDTO) reminder.ReminderEventList.GetItem(0);
			reminderFireTime += ((reminderEvent.EventTimeInMinutes - reminder.TimeDifferenceInMinutesToShowReminder) * 60 * 1000);
			// A passed weekday in this week moves to the same day and time next week.
			if(reminderFireTime < currentTime)
			{
				calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminderFireTime),null,0);
				calendarAdapter.AddDaysOfMonth(7);
				reminderFireTime = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
			}
			pendingReminders.AddItem(cloneReminderForSlot(reminder, reminderFireTime, reminderEvent.EventSlotId));
		}
	}
	
	private void addBiweeklyReminders(ReminderDTO reminder) {
		ReminderEventDTO reminderEvent;
		ICalendarAdapter currentCalendarAdapter = platformFactory
				.CreateCalendarAdapter(
						platformFactory.CreateDateTime(),
						null, 0);
		long currentDate = currentCalendarAdapter.GetDateWithOutTime()
				.GetTimeInMilliseconds();
		long currentTime = currentCalendarAdapter.GetDateTime()
				.GetTimeInMilliseconds();
		if (reminder.EndDate != 0 && currentDate > reminder.EndDate)
			// this reminder has expired
			return;
		// GetDay(0) is compared with and set as a day of the month, even though it is stored in
		// dayOfWeek.
		EveryTwoWeeks everyTwoWeeks = new EveryTwoWeeks(reminder.Frequency.Expression);
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(
				platformFactory.CreateDateTime(reminder.StartDate),
				null, 0);

		// If the record's start day of the month is already past GetDay(0), the anchor moves to
		// the next month.
		int currentDayOfTheMonth = calendarAdapter.GetDayOfMonth();
		int dayOfWeek = everyTwoWeeks.GetDay(0);
		if(dayOfWeek < currentDayOfTheMonth)
			calendarAdapter.AddMonthsOfYear(1);
		// The month length is read after any move, so a GetDay(0) of 31 becomes the last day of a
		// shorter month.
		int daysInMonth = calendarAdapter.GetTotalDaysInMonth();
		// clamp to the last day of the month
		calendarAdapter.SetDayOfMonth((dayOfWeek > daysInMonth) ? daysInMonth : dayOfWeek );

		long startDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
		//Get first slot time
		reminderEvent = (ReminderEventDTO) reminder.ReminderEventList.GetItem(0);
		long slotsTimeDiff = (reminderEvent.EventTimeInMinutes - reminder.TimeDifferenceInMinutesToShowReminder) * 60 * 1000;
		long reminderFireTime = startDate + slotsTimeDiff;
		if(reminderFireTime < currentTime)
		{
			int startYear = calendarAdapter.GetYear();
			int currentYear = currentCalendarAdapter.GetYear();
			int leapYears = countLeapYears(startYear,currentYear);
			// Example: start is day 100 of one year, today is day 50 of the next, with no leap
			// years. That gives 0*365 + 265 + 50 = 315 days, 315 % 14 = 7, so the reminder fires 7
			// days after today at the slot time. A remainder of 0 gives today if the slot time
			// has not passed, else 14 days.
			int days = ((currentYear - startYear - 1) * 365) + (365 - calendarAdapter.GetDayOfYear()) + currentCalendarAdapter.GetDayOfYear() + leapYears;
			// Within one year, days reduces to today's day of the year minus the anchor's.
			// Example: anchor day 100 and today day 130 give 30, remainder 2, so it fires 12 days
			// after today.
			int moduloOfTwoWeeks = days % 14;
			calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(currentDate + slotsTimeDiff),null,0);
			// Starts from today at the slot time and adds 14 minus the remainder. Zero is added
			// only when the remainder is 0 and today's slot time has not passed.
			calendarAdapter.AddDaysOfMonth((moduloOfTwoWeeks == 0 && currentDate + slotsTimeDiff >= currentTime) ? 0 : 14 - moduloOfTwoWeeks);
			reminderFireTime = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		}
		//build clone dto and add in pending dtos list
		pendingReminders.AddItem(cloneReminderForSlot(reminder, reminderFireTime, reminderEvent.EventSlotId));
	}
	
	/**
	 * Counts the Gregorian leap years from year1 up to, but not including, year2, and returns 0
	 * when year2 is not greater. Since && binds tighter than ||, the test reads (divisible by 4
	 * and not by 100) or divisible by 400.
	 */
	private int countLeapYears(int year1, int year2) {
		int leapYears = 0;
		for (int i = year1; i < year2; i++) {
			if(((i % 4) == 0) && ((i%100) != 0) || ((i%400)==0))
				leapYears++;
		}
		return leapYears;
	}

	private void addMonthlyReminders(ReminderDTO reminder) {
		ReminderEventDTO reminderEvent;
		ICalendarAdapter calendarAdapter = platformFactory
				.CreateCalendarAdapter(
						platformFactory.CreateDateTime(),
						null, 0);
		long currentDate = calendarAdapter.GetDateWithOutTime()
				.GetTimeInMilliseconds();
		long currentTime = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		if (reminder.EndDate != 0 && currentDate > reminder.EndDate)
			// this reminder has expired
			return;
		// Uses day GetDay(0) of the current month at the first event's time. If that has passed,
		// it moves one month later; the day is clamped to the last day of the current month.
		Monthly monthly = new Monthly(reminder.Frequency.Expression);
		int monthlyDay = monthly.GetDay(0);
		int totalDaysInMonth = calendarAdapter.GetTotalDaysInMonth();
		// The day is set on the current month, and values above the month's length are clamped to
		// its last day.
		calendarAdapter.SetDayOfMonth((monthlyDay > totalDaysInMonth) ? totalDaysInMonth : monthlyDay);
		long startDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
		
		// Only the first event is used, as in the weekly and biweekly paths.
		reminderEvent = (ReminderEventDTO) reminder.ReminderEventList.GetItem(0);
		long reminderFireTime = startDate
				+ ((reminderEvent.EventTimeInMinutes - reminder.TimeDifferenceInMinutesToShowReminder) * 60 * 1000);
		if(reminderFireTime < currentTime)
		{
			calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminderFireTime),null,0);
			calendarAdapter.AddMonthsOfYear(1);
			reminderFireTime = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		}
		pendingReminders.AddItem(cloneReminderForSlot(reminder, reminderFireTime, reminderEvent.EventSlotId));
	}

	/**
	 * Keeps the first reminder seen for each fire time and preserves input order. The pairwise
	 * scan costs quadratic time, and an empty input returns an empty new list.
	 */
	private IWDObjectList removeDuplicateReminders(IWDObjectList pendingRemindersList) {
		ReminderDTO pendingReminder;
		ReminderDTO reminder;
		IWDObjectList cleanList = platformFactory.CreateWDObjectList();
		boolean flag;
		int pendingRemidersCount = pendingRemindersList.Count();
		int cleanListCount;
		for (int i = 0; i < pendingRemidersCount; i++) {
			flag = false;
			cleanListCount = cleanList.Count();
			pendingReminder = (ReminderDTO) pendingRemindersList.GetItem(i);
			if (cleanListCount == 0)
				cleanList.AddItem(pendingReminder);
			else {
				for (int j = 0; j < cleanListCount; j++) {
					reminder = (ReminderDTO) cleanList.GetItem(j);
					if (pendingReminder.ReminderFireTimeInMillis == reminder.ReminderFireTimeInMillis) {
						flag = true;
						break;
					}
				}
				if (!flag)
				{
					cleanList.AddItem(pendingReminder);
				}
			}
		}
		return cleanList;
	}
	
	/**
	 * Builds the medication reminder message for the given slot.
	 * 
	 * @param slotId the event slot id
	 * @return the reminder message
	 */
	private String getSlotDescription(int slotId)
	{
		String slotVal="";
		String medSchedueMsg = "";
		IResourceProvider resourceProvider = platformFactory.GetResourceProvider();
		// The patient's view mode picks between the two label sets. Any mode other than 1 or 2, or
		// a slot id outside 1 to 4, leaves the label empty.
		int medSlotView= queryEnricherFactory.GetDiabetesQueryEnricher().GetPatient().MedicationAdministrationViewMode;
		IStringService stringService = platformFactory.CreateStringService();
		switch (medSlotView)
		{
			case 1:
				switch (slotId)
				{
				case 1:
					slotVal = resourceProvider.GetString("MedReminderEntryView_LBL_MED_BREAKFAST_SLOT");
					break;
				case 2:
					slotVal = resourceProvider.GetString("MedReminderEntryView_LBL_MED_LUNCH_SLOT");
					break;
				case 3:
					slotVal = resourceProvider.GetString("MedReminderEntryView_LBL_MED_DINNER_SLOT");
					break;
				case 4:
					slotVal = resourceProvider.GetString("MedAdministrationEntryView_LBL_BEDTIME_MEDS");
					break;
				default:
					slotVal = "";
				}

				break;
			case 2:
				switch (slotId)
				{
				case 1:
					slotVal = resourceProvider.GetString("MedAdministrationEntryView_LBL_MORNING_MEDS");
					break;
				case 2:
					slotVal = resourceProvider.GetString("MedAdministrationEntryView_LBL_NOON_MEDS");
					break;
				case 3:
					slotVal = resourceProvider.GetString("MedAdministrationEntryView_LBL_EVENING_MEDS");
					break;
				case 4:
					slotVal = resourceProvider.GetString("MedAdministrationEntryView_LBL_BEDTIME_MEDS");
					break;
				default:
					slotVal = "";
				}
				break;

			default:
				slotVal= "";
		}
		medSchedueMsg = resourceProvider.GetString("MedicationReminder_DIALOG_MSG");
		// The label is lowercased before it replaces $scheduled in the message resource; an empty
		// label just removes the placeholder.
		slotVal = stringService.GetLowerCaseOfString(slotVal);
		medSchedueMsg = stringService.ReplaceAll(medSchedueMsg, "$scheduled", slotVal);
		return medSchedueMsg;		
	}
	
	/**
	 * Registers this instance for both event codes.
	 */
	public void SubscribeEvents() {
		if (!isSubscribed) {
			notificationCenter.RegisterNotificationListener(39, this);
			notificationCenter.RegisterNotificationListener(81, this);
			isSubscribed = true;
		}
	}

	/**
	 * Removes this instance from both event codes.
	 */
	public void UnSubscribeEvents() {
		if (isSubscribed) {
			notificationCenter.UnRegisterNotificationListener(39, this);
			notificationCenter.UnRegisterNotificationListener(81, this);
			isSubscribed = false;
		}
	}

	/**
	 * Returns the TAG constant as the listener's name.
	 */
	@Override
	public String GetClassName() {

		return TAG;
	}
}
