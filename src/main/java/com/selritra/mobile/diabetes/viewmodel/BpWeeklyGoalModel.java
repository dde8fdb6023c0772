/*
 * Builds the display state for one weekly goal, the first lookup record whose Status is 1 or 4.
 * That state is per-slot booleans for morning and evening blood-pressure readings, per-day
 * booleans for exercise and sleep, per-day fruit and vegetable items, and a medication summary
 * with completion flags. The constructor allocates the output lists and then runs loadChallenge,
 * which picks the goal, fixes the week window from its start time and duration, and hands the goal
 * to applyGoal. applyGoal first counts logged days for each area through the DAO factory. Each
 * weekly fetch widens the query window and then filters entries to the exact half-open week, and
 * only after that are the status lists filled from those counts. Every observation time passes
 * through the same time-zone conversion in toDateTime, so week bounds and entry times are compared
 * on one scale.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntWDObjectListDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.collections.IBooleanList;
import com.selritra.mobile.core.collections.ILongList;
import com.selritra.mobile.core.collections.ILongWDObjectListDictionary;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeMedController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPGoalDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFruitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogVegetableDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.GoalDTO;
import com.selritra.mobile.diabetes.sync.dtos.SleepDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeeklyGoalLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationSummaryModel;

/**
 * Prepares the status of the active weekly goal challenges
 * (BP entries, exercise, sleep, medication, fruits and vegetables).
 */

public class BpWeeklyGoalModel implements IWDObject {

	public static final String CLASS_NAME = "BpWeeklyGoalModel";

	/**
	 * Returns the fixed CLASS_NAME constant as the IWDObject class name.
	 */
	@Override
	public String GetClassName() {
		return BpWeeklyGoalModel.CLASS_NAME;
	}
	/**
	 * Stays null when no lookup has Status 1 or 4, and then every other output keeps its default
	 * value.
	 */
	public WeeklyGoalLookUpDTO mWeeklyGoalLookUpDTO;
	/**
	 * One entry per morning target slot, true for the first slots up to the number of days with a
	 * morning reading; e.g. target 4 and 2 such days give true, true, false, false.
	 */
	public IBooleanList mBpMorningListToShowFillingStatus ;
	/**
	 * Built the same way as the morning list, from the evening target and the evening day count.
	 */
	public IBooleanList mBpEveningListToShowFillingStatus ;
	/**
	 * True only when a prescription is available and no medication summary is below 100 percent;
	 * applyGoal starts it at true before checking.
	 */
	public boolean mIsMedsChallengeCompleted;
	/**
	 * Set true only when the goal's MedChallenge is positive; nothing here sets it back to false.
	 */
	public boolean mShouldShowMedsChallenge;
	public boolean mIsPrescriptionAvailable;

	/**
	 * Week start after conversion by toDateTime; weekEndDateTime is this plus the goal's Duration
	 * in days, and the week is the half-open range from start up to but not including end.
	 */
	private IDateTime weekStartDateTime;
	private IDateTime weekEndDateTime;
	public String mWeekGoalHeadingLabel;
	public boolean mIsFruitsChallengeCompleted;
	public boolean mIsVegitablesChallengeCompleted ;
	public boolean mIsBpChallengeCompleted;
	/**
	 * This and the sleep flag are true when every required day has a matching logged day, which
	 * includes a challenge of zero days.
	 */
	public boolean mIsExerciseChallengeCompleted;
	public boolean mIsSleepChallengeCompleted;


	/**
	 * The filtered sleep entries of the week, stored by countSleepDays.
	 */
	private IWDObjectList weekSleepList;
	/**
	 * Fruit entries keyed by the calendar's day-of-week number; the fruit status loop in applyGoal
	 * reads it.
	 */
	private IIntWDObjectListDictionary fruitsByDayOfWeek;
	private ILongWDObjectListDictionary fruitsByDate;
	

	private IIntWDObjectListDictionary vegetablesByDayOfWeek;
	private ILongWDObjectListDictionary vegetablesByDate;
	/**
	 * Morning window start times already counted, so each day adds at most one to
	 * mMorningBpListCountOfTheWeek; eveningEntryDays does the same for evenings.
	 */
	private ILongList morningEntryDays;
	private ILongList eveningEntryDays;	

	/**
	 * Hold the result of the most recent morning and evening window query in countBpDaysOfWeek;
	 * each loop pass overwrites them.
	 */
	public IWDObjectList mMorningBPEntryListOfTheDay;
	public IWDObjectList mEveningBPEntryListOfTheDay;
	/**
	 * Replaced in applyGoal by the controller's list of MedicationSummaryModel items.
	 */
	public IWDObjectList mMedsList;


	/**
	 * Filled with one FruitsChallengeModel per challenge day; mVegitablesList gets one
	 * VegetabelsChallengeModel per day in the same way.
	 */
	public IWDObjectList mFruitsList;
	public IWDObjectList mVegitablesList;
	/**
	 * One boolean per required exercise day, true for the first exerciseDayCount entries;
	 * mSleepList follows the same rule with sleepDayCount.
	 */
	public IBooleanList mExerciseList;
	public IBooleanList mSleepList;
	/**
	 * These flags reflect only the slot of the last BP goal read in applyGoal, since each loop
	 * pass overwrites both.
	 */
	public boolean isMorningChallenge;
	public String entryChallengeTypeMorning;
	/**
	 * Target counts stay 0 when no goal in BPGoalList has the matching slot, which leaves the
	 * matching status list empty.
	 */
	public int morningTargetCount;
	public boolean isEveningChallenge;
	public String entryChallengeTypeEvening;
	public int eveningTargetCount;


	/**
	 * Distinct days with at least one reading in the morning window (04:00 to 12:00) or the
	 * evening window (20:00 to 04:00 next day), counted in countBpDaysOfWeek.
	 */
	public int mMorningBpListCountOfTheWeek;
	public int mEveningBpListCountOfTheWeek;
	/**
	 * Number of distinct keys produced by groupBpEntriesByDate for the week.
	 */
	private int bpDayCount = 0;
	/**
	 * This and sleepDayCount are the numbers of distinct calendar days with at least one entry in
	 * the week.
	 */
	private int exerciseDayCount = 0;

	private int sleepDayCount = 0;
	/**
	 * Field initializers run before the constructor body, so these factories and the resource
	 * provider are ready when initLists and loadChallenge use them.
	 */
	private IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.
			GetMobilePlatformFactory();
	private DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.
			getDataAccessObjectFactory();
	private IResourceProvider resourceProvider = platformFactory
			.GetResourceProvider();

	public BpWeeklyGoalModel(){
		// The lists must exist before loadChallenge because applyGoal appends to them; if no
		// active goal is found they stay empty.
		initLists();
		loadChallenge();

	}

	private void initLists() {
		mBpMorningListToShowFillingStatus = platformFactory.CreateBooleanList();
		mBpEveningListToShowFillingStatus = platformFactory.CreateBooleanList();
		mFruitsList = platformFactory.CreateWDObjectList();
		mVegitablesList = platformFactory.CreateWDObjectList();
		mMedsList = platformFactory.CreateWDObjectList();		
		mExerciseList = platformFactory.CreateBooleanList();
		mSleepList = platformFactory.CreateBooleanList(); 
		morningEntryDays = platformFactory.CreateLongList();
		eveningEntryDays = platformFactory.CreateLongList();

	}

	//Load all data
	public void loadChallenge(){		

		// Reads all weekly goal lookups with no query filter; a null result is handled like having
		// no active goal.
		IWDObjectList weeklyGoalList = dataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Read(null /*queryDTO*/, false);
		if(weeklyGoalList != null){
			mWeeklyGoalLookUpDTO = findActiveWeeklyGoal(weeklyGoalList);
		}
		// Without an active goal the week range is never set, so none of the steps below can run.
		if (mWeeklyGoalLookUpDTO == null)
			return;

		mWeekGoalHeadingLabel = mWeeklyGoalLookUpDTO.PatientGoal.Description;
		// The week range must be set before applyGoal, because every fetch and
		// getDayOfWeekAfterDays read weekStartDateTime and weekEndDateTime.
		setWeekRange(mWeeklyGoalLookUpDTO);
		applyGoal(mWeeklyGoalLookUpDTO.PatientGoal.Goal);
	}

	//Evaluate all components of model
	private void applyGoal(GoalDTO goal) {
		// Counts and weekday dictionaries are built first, because the status loops below read
		// mMorningBpListCountOfTheWeek, exerciseDayCount, sleepDayCount and the fruit and
		// vegetable dictionaries.
		countBpDaysOfWeek();
		countExerciseDays();
		countSleepDays();

		loadFruitChallenge();
		loadVegetableChallenge();

		// Read morning and evening bp targets
		for (int i = 0; i < goal.BPGoalList.Count(); i++) {
			BPGoalDTO bpGoal = (BPGoalDTO) goal.BPGoalList.GetItem(i);
			// Slot 1 is read as the morning target and slot 3 as the evening target; other slots
			// are skipped, and a later goal with the same slot overwrites the earlier target.
			isMorningChallenge = (bpGoal.SlotID == 1);
			isEveningChallenge = (bpGoal.SlotID == 3);
			if (isMorningChallenge) {
				entryChallengeTypeMorning = resourceProvider
						.GetString("MORNING_ENTRY_LABLE");
				morningTargetCount = bpGoal.TargetCount;
			} else if (isEveningChallenge) {
				entryChallengeTypeEvening = resourceProvider
						.GetString("EVENING_ENTRY_LABLE");
				eveningTargetCount = bpGoal.TargetCount;
			}
		}

		// Show morning bp entries status
		for (int i = 0; i < morningTargetCount; i++) {
			// Example: morningTargetCount 3 with two morning days gives true, true, false; days
			// beyond the target add nothing.
			if (i < mMorningBpListCountOfTheWeek)
				mBpMorningListToShowFillingStatus.AddItem(true);
			else
				mBpMorningListToShowFillingStatus.AddItem(false);
		}

		// Show evening bp entries status
		for (int i = 0; i < eveningTargetCount; i++) {
			if (i < mEveningBpListCountOfTheWeek)
				mBpEveningListToShowFillingStatus.AddItem(true);					              
			else
				mBpEveningListToShowFillingStatus.AddItem(false);
		}

		// Show exercise challenge status
		mIsExerciseChallengeCompleted = true;
		// Example: ExerciseChallenge 5 with exerciseDayCount 3 gives true, true, true, false,
		// false and clears the flag; a challenge of 0 adds nothing and leaves it true.
		for (int i = 0; i < goal.ExerciseChallenge; i++) {
			if (i < exerciseDayCount) 
				mExerciseList.AddItem(true);
			else {
				mExerciseList.AddItem(false);
				mIsExerciseChallengeCompleted = false; 
			}
		}

		// Show sleep challenge status
		mIsSleepChallengeCompleted = true;
		// Same rule as exercise: SleepChallenge 2 with sleepDayCount 4 gives true, true and the
		// flag stays true.
		for (int i = 0; i < goal.SleepChallenge; i++) {
			if (i < sleepDayCount) 
				mSleepList.AddItem(true);
			else{
				mSleepList.AddItem(false);
				mIsSleepChallengeCompleted = false;
			}
		}

		if(goal.MedChallenge > 0)
			mShouldShowMedsChallenge = true;
		mIsMedsChallengeCompleted = true;
		// The controller is given the week start and MedChallenge, and it supplies both the
		// summary list and the prescription flag.
		HomeWeeklyChallengeMedController homeWeeklyChallengeMedController = new 
				HomeWeeklyChallengeMedController(weekStartDateTime,goal.MedChallenge);
		mMedsList = homeWeeklyChallengeMedController.GetMedSummaryList();
		mIsPrescriptionAvailable = homeWeeklyChallengeMedController.mIsPrescriptionAvailable;
		// A missing prescription marks the challenge incomplete even when the summary list is
		// empty or every item is at 100 percent.
		if(!mIsPrescriptionAvailable)
			mIsMedsChallengeCompleted = false;

		for(int i=0;i<mMedsList.Count();i++)
		{
			MedicationSummaryModel medsSummaryModel = (MedicationSummaryModel)mMedsList.GetItem(i);

			// Any single item under 100 percent clears the flag; an empty list leaves the value
			// set above.
			if(medsSummaryModel.mPercentage < 100)
				mIsMedsChallengeCompleted = false;

		}

		// Show fruit challenge status
		for (int i = 0; i < goal.FruitAndVegetableChallenge; i++) {
			FruitsChallengeModel fruitsChallengeModel=new FruitsChallengeModel();
			// Challenge day i maps to the weekday of the week start plus i days, and the lookup is
			// by weekday rather than date, so with more than seven challenge days an entry counts
			// for every day that shares its weekday.
			int dayOfWeek = getDayOfWeekAfterDays(i);
			fruitsChallengeModel.dayOfWeek = getDisplayDayOfWeek(dayOfWeek);
			IWDObjectList list = (IWDObjectList) fruitsByDayOfWeek.GetItem(dayOfWeek);
			
			// The null check covers weekdays with no fruit entry in the week; one entry on that
			// weekday is enough to mark it done.
			if(list != null && list.Count() > 0) {
				fruitsChallengeModel.isCompleted = true;
			} else {
				fruitsChallengeModel.isCompleted = false;
			}
			mFruitsList.AddItem(fruitsChallengeModel);
		}
		
		
		// Show vegetables challenge status
		for (int i = 0; i < goal.FruitAndVegetableChallenge; i++) {
			VegetabelsChallengeModel vegetabelsChanllengeModel=new VegetabelsChallengeModel();
			// Mirrors the fruit loop, using the vegetable weekday dictionary.
			int dayOfWeek = getDayOfWeekAfterDays(i);
			vegetabelsChanllengeModel.dayOfWeek = getDisplayDayOfWeek(dayOfWeek);
			
			IWDObjectList list = (IWDObjectList) vegetablesByDayOfWeek.GetItem(dayOfWeek);
			
			if(list != null && list.Count() > 0) {
				vegetabelsChanllengeModel.isCompleted = true;
			} else {
				vegetabelsChanllengeModel.isCompleted = false;
			}
			mVegitablesList.AddItem(vegetabelsChanllengeModel);
		}
	}

		/** Counts the days of the current week with bp entries in the morning
		 *  (04:00 - 12:00) and in the evening (20:00 - 04:00 of the next day)
		 */
private void countBpDaysOfWeek() {		
		// group bp entries of the week
		ILongWDObjectListDictionary groups = groupBpEntriesByDate(getWeekBpEntries());
		// Keys come from calendar.GetDateTime(), the entry's full converted timestamp, so several
		// entries on one day can give several keys; the morningEntryDays and eveningEntryDays
		// checks below keep each day counted once.
		ILongList dayGroupIds = groups.GetKeys();
		dayGroupIds.SortInAscendingOrder();

		bpDayCount = dayGroupIds.Count();
		for (int i = 0; i < dayGroupIds.Count(); i++) {
			long dayGroupId = dayGroupIds.GetItem(i);

			// create date time object from day group id
			IDateTime dayGroupDateTime = platformFactory
					.CreateDateTime(dayGroupId);
			// Each key is turned back into a date so that its midnight from GetDateWithOutTime
			// anchors both windows.
			ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(
					dayGroupDateTime, null, 0);

			// 4 * 60 * 60 * 1000 is 14,400,000 ms; with midnight M the morning window runs from M
			// + 14,400,000 to M + 43,200,000.
			long morningRangeStart = (calendar.GetDateWithOutTime()
					.GetTimeInMilliseconds() + 4 * 60 * 60 * 1000);
			long morningRangeEnd = (calendar.GetDateWithOutTime()
					.GetTimeInMilliseconds() + 12 * 60 * 60 * 1000);

			IDateTime morningFromDateTime = platformFactory
					.CreateDateTime(morningRangeStart);
			IDateTime morningToDateTime = platformFactory
					.CreateDateTime(morningRangeEnd);

			// Each window is queried from the DAO directly instead of being taken from the
			// filtered week list, so the evening window reaches into the following morning.
			mMorningBPEntryListOfTheDay = dataAccessObjectFactory.getBPEntryDAO().GetBPEntryListBetweenDateTimesQueryDTO(morningFromDateTime,morningToDateTime);
			if (mMorningBPEntryListOfTheDay != null
					&& mMorningBPEntryListOfTheDay.Count() > 0) {
				// Keyed by window start, so repeated keys for the same day add to the count only
				// once.
				if (!morningEntryDays.Contains(morningRangeStart)) {
					mMorningBpListCountOfTheWeek += 1;
					morningEntryDays.AddItem(morningRangeStart);
				}
			}

			long eveningRangeStart = (calendar.GetDateWithOutTime()
					.GetTimeInMilliseconds() + 20 * 60 * 60 * 1000);
			// Moving the calendar one day makes the evening window end at 04:00 of the next day,
			// for example M + 72,000,000 to M + 86,400,000 + 14,400,000 on a 24-hour day.
			calendar.AddDaysOfMonth(1);
			long eveningRangeEnd = (calendar.GetDateWithOutTime()
					.GetTimeInMilliseconds() + 4 * 60 * 60 * 1000);

			IDateTime eveningFromDateTime = platformFactory
					.CreateDateTime(eveningRangeStart);
			IDateTime eveningToDateTime = platformFactory
					.CreateDateTime(eveningRangeEnd);

			mEveningBPEntryListOfTheDay = dataAccessObjectFactory.getBPEntryDAO().GetBPEntryListBetweenDateTimesQueryDTO(eveningFromDateTime,eveningToDateTime);
			if (mEveningBPEntryListOfTheDay != null
					&& mEveningBPEntryListOfTheDay.Count() > 0) {
				if (!eveningEntryDays.Contains(eveningRangeStart)) {
					mEveningBpListCountOfTheWeek += 1;
					eveningEntryDays.AddItem(eveningRangeStart);
				}
			}

		}
	}

	/** Returns dictionary of bp entries per day
	 */
	private ILongWDObjectListDictionary groupBpEntriesByDate(IWDObjectList list) {
		// The first entry for a key creates its list, and later entries with an identical key are
		// appended to it.
		ILongWDObjectListDictionary groups = platformFactory
				.CreateLongWDObjectListDictionary();

		for (int i = 0; i < list.Count(); i++) {
			BPEntryDTO bpEntryDto = (BPEntryDTO) list.GetItem(i);
			IDateTime dateTime = toDateTime(bpEntryDto.ObservationDateTime);
			ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(
					dateTime, null, 0);
			long dayGroupId = calendar.GetDateTime().GetTimeInMilliseconds();

			IWDObjectList dayList = (IWDObjectList) groups.GetItem(dayGroupId);
			if (dayList == null) {
				dayList = platformFactory.CreateWDObjectList();
				groups.AddItem(dayGroupId, dayList);
			}
			dayList.AddItem(bpEntryDto);
		}
		return groups;
	}

	/** Retrieves bpEntries for the week
	 */
	private IWDObjectList getWeekBpEntries() {
		// The current calendar supplies the device's time-zone offset, which is added to both week
		// bounds before widening.
		ICalendarAdapter currentCalendar = platformFactory.CreateCalendarAdapter(
				platformFactory.CreateDateTime(),
				null, 0);

		long week_start_time = weekStartDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_start = platformFactory.CreateDateTime(week_start_time);

		long week_end_time = weekEndDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_end = platformFactory.CreateDateTime(week_end_time);

		// The query window is widened by 13 hours before and 11 hours after the shifted bounds;
		// e.g. a +60 minute offset queries from S + 3,600,000 - 46,800,000 = S - 43,200,000. The
		// loop below decides membership against the unshifted bounds.
		IDateTime backwardedStart = platformFactory.CreateDateTime(week_start.GetTimeInMilliseconds() - 13*60*60*1000);
		IDateTime forwardedEnd = platformFactory.CreateDateTime(week_end.GetTimeInMilliseconds() + 11*60*60*1000);

		IWDObjectList bpEntriesList = dataAccessObjectFactory.getBPEntryDAO().GetBPEntryListBetweenDateTimesQueryDTO(backwardedStart,forwardedEnd);
		// A null DAO result is replaced by an empty list, so the filter loop always has something
		// to iterate.
		if (bpEntriesList == null)
			bpEntriesList = platformFactory.CreateWDObjectList();

		// now pick only those records that are inside the required date range
		IWDObjectList weekBPEntries = platformFactory.CreateWDObjectList();
		for (int i = 0; i < bpEntriesList.Count(); i++) {
			BPEntryDTO bpEntryDto = (BPEntryDTO) bpEntriesList.GetItem(i);
			long obstime = toDateTime(bpEntryDto.ObservationDateTime).GetTimeInMilliseconds();

			// Half-open test: an entry exactly at weekEndDateTime is excluded, while one exactly
			// at weekStartDateTime is kept.
			if (obstime>= weekStartDateTime.GetTimeInMilliseconds()
					&& obstime < weekEndDateTime.GetTimeInMilliseconds()) {
				weekBPEntries.AddItem(bpEntryDto);
			}
		}

		return  weekBPEntries;
	}

	/** Calculate total count of days when exercise was performed in the week selected
	 *  performing one or more exercise on the same day is considered 1 day
	 */
	private void countExerciseDays() {
		// Unlike the BP grouping, keys here are GetDateWithOutTime values, so e.g. three exercises
		// on one day and one on another give exerciseDayCount 2.
		ILongWDObjectListDictionary groups = groupExerciseEntriesByDate(getWeekExerciseEntries());
		ILongList dayGroupIds = groups.GetKeys();
		exerciseDayCount = dayGroupIds.Count();
	}

	/** Returns exercise for the week
	 */
	private IWDObjectList getWeekExerciseEntries() {
		// Same offset shift, 13-hour and 11-hour widening and half-open filter as
		// getWeekBpEntries, applied to exercise entries.
		ICalendarAdapter currentCalendar = platformFactory.CreateCalendarAdapter(
				platformFactory.CreateDateTime(),
				null, 0);

		long week_start_time = weekStartDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_start = platformFactory.CreateDateTime(week_start_time);

		long week_end_time = weekEndDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_end = platformFactory.CreateDateTime(week_end_time);

		IDateTime backwardedStart = platformFactory.CreateDateTime(week_start.GetTimeInMilliseconds() - 13*60*60*1000);
		IDateTime forwardedEnd = platformFactory.CreateDateTime(week_end.GetTimeInMilliseconds() + 11*60*60*1000);

		IWDObjectList exerciseList = dataAccessObjectFactory.getExerciseEntryDAO().GetExerciseEntryListBetweenDateTimesQueryDTO(backwardedStart,forwardedEnd);
		if (exerciseList == null)
			exerciseList = platformFactory.CreateWDObjectList();

		// now pick only those records that are inside the required date range
		IWDObjectList weekExercises = platformFactory.CreateWDObjectList();
		for (int i = 0; i < exerciseList.Count(); i++) {
			ExerciseEntryDTO exerciseEntryDTO = (ExerciseEntryDTO) exerciseList.GetItem(i);
			long obstime = toDateTime(exerciseEntryDTO.ObservationDateTime).GetTimeInMilliseconds();

			if (obstime >= weekStartDateTime.GetTimeInMilliseconds()
					&& obstime < weekEndDateTime.GetTimeInMilliseconds()) {
				weekExercises.AddItem(exerciseEntryDTO);
			}
		}

		return  weekExercises;
	}

	/** Returns dictionary of exercise entries per day
	 */
	private ILongWDObjectListDictionary groupExerciseEntriesByDate(IWDObjectList list) {
		ILongWDObjectListDictionary groups = platformFactory
				.CreateLongWDObjectListDictionary();

		for (int i = 0; i < list.Count(); i++) {
			ExerciseEntryDTO exerciseEntryDTO = (ExerciseEntryDTO) list.GetItem(i);
			IDateTime dateTime = toDateTime(exerciseEntryDTO.ObservationDateTime);
			ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(
					dateTime, null, 0);
			long dayGroupId = calendar.GetDateWithOutTime().GetTimeInMilliseconds();

			IWDObjectList dayList = (IWDObjectList) groups.GetItem(dayGroupId);
			if (dayList == null) {
				dayList = platformFactory.CreateWDObjectList();
				groups.AddItem(dayGroupId, dayList);
			}
			dayList.AddItem(exerciseEntryDTO);
		}
		return groups;
	}

	/** Calculate total count of days when sleep log was submitted in the week selected
	 *  submitting one or more sleep logs on the same day is considered 1 day
	 */
	private void countSleepDays() {
		// Keeps the filtered list in weekSleepList as well as counting its distinct days.
		weekSleepList = getWeekSleepEntries();
		ILongWDObjectListDictionary groups = groupSleepEntriesByDate(weekSleepList);
		ILongList dayGroupIds = groups.GetKeys();
		sleepDayCount = dayGroupIds.Count();
	}

	/** Returns dictionary of sleep entries per day
	 */
	private ILongWDObjectListDictionary groupSleepEntriesByDate(IWDObjectList list) {
		ILongWDObjectListDictionary groups = platformFactory
				.CreateLongWDObjectListDictionary();

		for (int i = 0; i < list.Count(); i++) {
			SleepDTO sleepDTO = (SleepDTO) list.GetItem(i);
			IDateTime dateTime = toDateTime(sleepDTO.ObservationDateTime);
			ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(
					dateTime, null, 0);
			// Midnight of the entry's converted time, so all sleep entries of one day share a key.
			long dayGroupId = calendar.GetDateWithOutTime().GetTimeInMilliseconds();

			IWDObjectList dayList = (IWDObjectList) groups.GetItem(dayGroupId);
			if (dayList == null) {
				dayList = platformFactory.CreateWDObjectList();
				groups.AddItem(dayGroupId, dayList);
			}
			dayList.AddItem(sleepDTO);
		}
		return groups;
	}

	/** Retrieves sleep log for the week
	 */
	private IWDObjectList getWeekSleepEntries() {
		// Same widening and half-open week filter as the other weekly fetches, using the sleep
		// DAO.
		ICalendarAdapter currentCalendar = platformFactory.CreateCalendarAdapter(
				platformFactory.CreateDateTime(),
				null, 0);

		long week_start_time = weekStartDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_start = platformFactory.CreateDateTime(week_start_time);

		long week_end_time = weekEndDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_end = platformFactory.CreateDateTime(week_end_time);

		IDateTime backwardedStart = platformFactory.CreateDateTime(week_start.GetTimeInMilliseconds() - 13*60*60*1000);
		IDateTime forwardedEnd = platformFactory.CreateDateTime(week_end.GetTimeInMilliseconds() + 11*60*60*1000);

		IWDObjectList sleepEntriesList = dataAccessObjectFactory.getSleepDAO().GetSleepListBetweenDateTimesQueryDTO(backwardedStart,forwardedEnd);
		if (sleepEntriesList == null)
			sleepEntriesList = platformFactory.CreateWDObjectList();

		// now pick only those records that are inside the required date range
		IWDObjectList weekSleepEntries = platformFactory.CreateWDObjectList();
		for (int i = 0; i < sleepEntriesList.Count(); i++) {
			SleepDTO sleepDTO = (SleepDTO) sleepEntriesList.GetItem(i);
			long obstime = toDateTime(sleepDTO.ObservationDateTime).GetTimeInMilliseconds();

			if (obstime>= weekStartDateTime.GetTimeInMilliseconds()
					&& obstime < weekEndDateTime.GetTimeInMilliseconds()) {
				weekSleepEntries.AddItem(sleepDTO);
			}
		}

		return  weekSleepEntries;
	}

	/** get fruit log for the week
	 */
	private IWDObjectList getWeekFruitEntries() {
		// Same widening and half-open week filter as the other weekly fetches, using the fruit
		// DAO.
		ICalendarAdapter currentCalendar = platformFactory.CreateCalendarAdapter(
				platformFactory.CreateDateTime(),
				null, 0);

		long week_start_time = weekStartDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_start = platformFactory.CreateDateTime(week_start_time);

		long week_end_time = weekEndDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_end = platformFactory.CreateDateTime(week_end_time);

		IDateTime backwardedStart = platformFactory.CreateDateTime(week_start.GetTimeInMilliseconds() - 13*60*60*1000);
		IDateTime forwardedEnd = platformFactory.CreateDateTime(week_end.GetTimeInMilliseconds() + 11*60*60*1000);

		IWDObjectList elogFruitEntriesList = dataAccessObjectFactory.getElogFruitDAO().GetFruitsEntryListBetweenDateTimesQueryDTO(backwardedStart,forwardedEnd);
		if (elogFruitEntriesList == null)
			elogFruitEntriesList = platformFactory.CreateWDObjectList();

		// now pick only those records that are inside the required date range
		IWDObjectList weektFruitsEntries = platformFactory.CreateWDObjectList();
		for (int i = 0; i < elogFruitEntriesList.Count(); i++) {
			ElogFruitDTO elogFruitDTO = (ElogFruitDTO) elogFruitEntriesList.GetItem(i);
			long obstime = toDateTime(elogFruitDTO.ObservationDateTime).GetTimeInMilliseconds();

			if (obstime>= weekStartDateTime.GetTimeInMilliseconds()
					&& obstime < weekEndDateTime.GetTimeInMilliseconds()) {
				weektFruitsEntries.AddItem(elogFruitDTO);
			}
		}

		return  weektFruitsEntries;
	}

	/** load fruit challenge
	 */
	private void loadFruitChallenge() {
		// Builds both a weekday grouping, which applyGoal reads, and a date grouping stored in
		// fruitsByDate.
		IWDObjectList weekFruitEntries = getWeekFruitEntries();
		fruitsByDayOfWeek = groupFruitEntriesByDayOfWeek(weekFruitEntries);
		fruitsByDate = groupFruitEntriesByDate(weekFruitEntries);

	}

	/** Returns dictionary of fruit entries per day
	 */	
	private ILongWDObjectListDictionary groupFruitEntriesByDate(
			IWDObjectList list) {
		ILongWDObjectListDictionary groups = platformFactory
				.CreateLongWDObjectListDictionary();

		for (int i = 0; i < list.Count(); i++) {
		ElogFruitDTO elogFruitDTO = (ElogFruitDTO) list.GetItem(i);
			IDateTime dateTime = toDateTime(elogFruitDTO.ObservationDateTime);
			ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(
					dateTime, null, 0);
			long dayGroupId = calendar.GetDateWithOutTime().GetTimeInMilliseconds();

			IWDObjectList dayList = (IWDObjectList) groups.GetItem(dayGroupId);
			if (dayList == null) {
				dayList = platformFactory.CreateWDObjectList();
				groups.AddItem(dayGroupId, dayList);
			}
			dayList.AddItem(elogFruitDTO);
		}
		return groups;
	}

	/** Returns dictionary of fruit entries per day of week
	 */	
	private IIntWDObjectListDictionary groupFruitEntriesByDayOfWeek(IWDObjectList list) {
		//create dictionry to store data
		IIntWDObjectListDictionary groups = platformFactory
				.CreateIntWDObjectListDictionary();


		for (int i = 0; i < list.Count(); i++) {
			ElogFruitDTO elogFruitDTO = (ElogFruitDTO) list.GetItem(i);
			IDateTime dateTime = toDateTime(elogFruitDTO.ObservationDateTime);
			ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(
					dateTime, null, 0);
			// Weekday number from the calendar, the same numbering getDayOfWeekAfterDays returns,
			// so the two can be matched; entries on the same weekday share one key.
			int dayGroupId = calendar.GetDayOfWeek();

			IWDObjectList dayList = (IWDObjectList) groups.GetItem(dayGroupId);
			if (dayList == null) {
				dayList = platformFactory.CreateWDObjectList();
				groups.AddItem(dayGroupId, dayList);
			}

			dayList.AddItem(elogFruitDTO);
		}

		return groups;
	}


	/** Fetches Vegetable entries of week
	 */	
	private IWDObjectList getWeekVegetableEntries() {
		// Same widening and half-open week filter as the other weekly fetches, using the vegetable
		// DAO.
		ICalendarAdapter currentCalendar = platformFactory.CreateCalendarAdapter(
				platformFactory.CreateDateTime(),
				null, 0);

		long week_start_time = weekStartDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_start = platformFactory.CreateDateTime(week_start_time);

		long week_end_time = weekEndDateTime.GetTimeInMilliseconds() + currentCalendar.GetTimeZoneOffsetInMins() * 60 * 1000;
		IDateTime week_end = platformFactory.CreateDateTime(week_end_time);

		IDateTime backwardedStart = platformFactory.CreateDateTime(week_start.GetTimeInMilliseconds() - 13*60*60*1000);
		IDateTime forwardedEnd = platformFactory.CreateDateTime(week_end.GetTimeInMilliseconds() + 11*60*60*1000);

		IWDObjectList elogVegetableEntriesList = dataAccessObjectFactory.getElogVegetableDAO().GetVegetablesEntryListBetweenDateTimesQueryDTO(backwardedStart,forwardedEnd);
		if (elogVegetableEntriesList == null)
			elogVegetableEntriesList = platformFactory.CreateWDObjectList();

		// now pick only those records that are inside the required date range
		IWDObjectList weektVegetableEntries = platformFactory.CreateWDObjectList();
		for (int i = 0; i < elogVegetableEntriesList.Count(); i++) {
			ElogVegetableDTO elogVegetableDTO = (ElogVegetableDTO) elogVegetableEntriesList.GetItem(i);
			long obstime = toDateTime(elogVegetableDTO.ObservationDateTime).GetTimeInMilliseconds();

			if (obstime>= weekStartDateTime.GetTimeInMilliseconds()
					&& obstime < weekEndDateTime.GetTimeInMilliseconds()) {
				weektVegetableEntries.AddItem(elogVegetableDTO);
			}
		}

		return  weektVegetableEntries;
	}

	/** Method to load vegetable challenge
	 */	
	private void loadVegetableChallenge() {
		// Builds a weekday grouping read by applyGoal and a date grouping stored in
		// vegetablesByDate.
		IWDObjectList weekVegetableEntries = getWeekVegetableEntries();
		vegetablesByDayOfWeek = groupVegetableEntriesByDayOfWeek(weekVegetableEntries);
		vegetablesByDate = groupVegetableEntriesByDate(weekVegetableEntries);
	}
	
	/** Returns dictionary of vegetable entries per day
	 */	
	private ILongWDObjectListDictionary groupVegetableEntriesByDate(
			IWDObjectList list) {
		ILongWDObjectListDictionary groups = platformFactory
				.CreateLongWDObjectListDictionary();

		for (int i = 0; i < list.Count(); i++) {
			ElogVegetableDTO elogVegetableDTO = (ElogVegetableDTO) list.GetItem(i);
			IDateTime dateTime = toDateTime(elogVegetableDTO.ObservationDateTime);
			ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(
					dateTime, null, 0);
			long dayGroupId = calendar.GetDateWithOutTime().GetTimeInMilliseconds();

			IWDObjectList dayList = (IWDObjectList) groups.GetItem(dayGroupId);
			if (dayList == null) {
				dayList = platformFactory.CreateWDObjectList();
				groups.AddItem(dayGroupId, dayList);
			}
			dayList.AddItem(elogVegetableDTO);
		}
		return groups;
	}

	/** Returns dictionary of vegetable entries per day of week
	 */	
	private IIntWDObjectListDictionary groupVegetableEntriesByDayOfWeek(IWDObjectList list) {
		//create dictionry to store data
		IIntWDObjectListDictionary groups = platformFactory
				.CreateIntWDObjectListDictionary();


		for (int i = 0; i < list.Count(); i++) {
			ElogVegetableDTO elogVegetableDTO = (ElogVegetableDTO) list.GetItem(i);
			IDateTime dateTime = toDateTime(elogVegetableDTO.ObservationDateTime);
			ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(
					dateTime, null, 0);
			// Same weekday keying as the fruit grouping, so it matches the values from
			// getDayOfWeekAfterDays.
			int dayGroupId = calendar.GetDayOfWeek();

			IWDObjectList dayList = (IWDObjectList) groups.GetItem(dayGroupId);
			if (dayList == null) {
				dayList = platformFactory.CreateWDObjectList();
				groups.AddItem(dayGroupId, dayList);
			}

			dayList.AddItem(elogVegetableDTO);
		}

		return groups;
	}

	/**
	 * @param list
	 * @return
	 * Find active goal while list of goal 
	 */
	private WeeklyGoalLookUpDTO findActiveWeeklyGoal(IWDObjectList list) {
		// Returns the first match in list order, so when several goals have Status 1 or 4 the
		// earlier one wins; null when none does.
		for (int i = 0; i < list.Count(); i++) {
			WeeklyGoalLookUpDTO weekGoal = (WeeklyGoalLookUpDTO) list.GetItem(i);
			if (weekGoal.Status == 1  || weekGoal.Status == 4)
				return weekGoal;
		}
		return null;
	}

	/**
	 * @param weekGoal
	 * Evaluate requested week range
	 */
	private void setWeekRange(WeeklyGoalLookUpDTO weekGoal) {
		// Duration is added in whole days through the calendar; e.g. Duration 7 puts the end seven
		// calendar days after the start, and every filter excludes that end instant.
		weekStartDateTime = toDateTime(weekGoal.StartDateTime);
		ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(weekStartDateTime,
				null, 0);
		calendar.AddDaysOfMonth(weekGoal.PatientGoal.Duration);
		weekEndDateTime = calendar.GetDateTime();
	}

	/**
	 * @param dateTimeDTO
	 * @return date time of the given dto
	 */
	private IDateTime toDateTime(DateTimeInfoDTO dateTimeDTO) {
		// Both the timestamp and the entry's own offset come from the DTO.
		return toDateTimeWithOffset(dateTimeDTO.UnixTimeStampInMillis,
				dateTimeDTO.TimeZoneOffsetInMins);
	}

	/**
	 * @param unixTimeStampInMilliSeconds
	 * @param timeZoneOffsetInMins
	 * @return
	 * Shifts the time stamp by the given offset minus the local time zone offset
	 */
	private IDateTime toDateTimeWithOffset(long unixTimeStampInMilliSeconds,
			int timeZoneOffsetInMins) {
		IDateTime serverDateTime = platformFactory.CreateDateTime();
		ICalendarAdapter serverCalendar = platformFactory.CreateCalendarAdapter(
				serverDateTime, null, 0);

		// Example: timestamp T with an entry offset of 330 minutes on a device whose offset is 60
		// minutes gives T + 19,800,000 - 3,600,000 = T + 16,200,000.
		long dateTimeInMillis = unixTimeStampInMilliSeconds
				+ timeZoneOffsetInMins * 60 * 1000;

		// Uses the device offset at the current moment, not at the entry's time.
		int defaultTimezoneOffsetInMillis = serverCalendar
				.GetTimeZoneOffsetInMins()
				* 60 * 1000;
		dateTimeInMillis -= defaultTimezoneOffsetInMillis;

		return platformFactory.CreateDateTime(dateTimeInMillis);
	}

	/**
	 * @return Get day of week after days
	 */
	private int getDayOfWeekAfterDays(int daysToAdd) {
		// daysToAdd 0 gives the weekday of the week start, 1 the day after, and so on across month
		// ends through AddDaysOfMonth.
		ICalendarAdapter weekStartCal = platformFactory.CreateCalendarAdapter(
				weekStartDateTime, null, 0);
		weekStartCal.AddDaysOfMonth(daysToAdd);
		return weekStartCal.GetDayOfWeek();
	}


	/**
	 * @param dayOfWeek
	 * @return display day of week
	 */
	public static String getDisplayDayOfWeek(int dayOfWeek) {
		// Letters follow a Sunday-first numbering from 1 to 7, so 3 and 5 both give T and 1 and 7
		// both give S; any other value returns null.
		switch (dayOfWeek) {
		case 1:
			return "S";
		case 2:
			return "M";
		case 3:
			return "T";
		case 4:
			return "W";
		case 5:
			return "T";
		case 6:
			return "F";
		case 7:
			return "S";

		}
		return null;
	}

}
