/*
 * Reads the current weekly goal through its data-access object, derives a period from the goal's
 * start and duration, and checks which days in that period have BP, carbs, exercise, sleep, weight
 * and symptom entries. The constructor creates the output lists and then calls loadChallenge.
 * loadChallenge sets the period before it evaluates completion, because every range query reads
 * mStartDateTime and mEndDateTime. For each category, a fetch method queries a padded window and
 * keeps the entries whose adjusted time falls in [start, end); a grouping method then buckets them
 * by calendar date or by weekday. The resulting counts and buckets fill per-slot lists and one
 * completed flag per category, all held in public fields for the view.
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
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HFWeeklyGoalLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SleepDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;

/**
 * All results live in public fields and are computed in the constructor; loadChallenge is the only
 * public entry point that recomputes them.
 */
public class HFWeeklyGoalModel implements IWDObject{
	
	public final static String CLASS_NAME = "BpWeeklyGoalModel";
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
	
	public String mWeekGoalHeadingLabel;
	/**
	 * Each list holds one boolean per goal slot, where true marks a met slot, and
	 * evaluateCompletion fills it in slot order.
	 */
	public IBooleanList mMealList;
	public IBooleanList mExerciseList;
	public IBooleanList mSleepList;
	public IBooleanList mBpList;
	public IWDObjectList mFoodList;
	/**
	 * These lists hold SymptomsGoalModel and WeightGoalModel items, one per goal day, each with a
	 * weekday letter and a completion flag.
	 */
	public IWDObjectList mSymptomsList;
	public IWDObjectList mWeightList;
	/**
	 * Stays null when the look-up read returns nothing; in that case no period is set and every
	 * derived field keeps its previous value.
	 */
	public HFWeeklyGoalLookUpDTO mHFWeeklyGoalLookUpDTO;

	/**
	 * Distinct-day counts compared slot by slot against the goal's entry counts. mealDayCount
	 * counts distinct weekdays; the BP, exercise and sleep counts count distinct calendar dates.
	 */
	private int mealDayCount = 0;
	private int exerciseDayCount = 0;
	private int sleepDayCount = 0;
	private int bpDayCount = 0;
	public int mWeightDayCount;
	public int mSymptomsDayCount;
	/**
	 * These flags start false by Java default. evaluateCompletion sets each one to true before its
	 * loop and clears it at the first unmet slot, so a goal whose entry count is zero reads as
	 * completed.
	 */
	public boolean mIsBpChallengeCompleted;
	public boolean mIsMealsChallengeCompleted;
	public boolean mIsExerciseChallengeCompleted;
	public boolean mIsSleepChallengeCompleted;
	public boolean mIsWeightChallengeCompleted;
	public boolean mIsSymptomTrackerChallengeCompleted;

	/**
	 * Field initialisers run in declaration order, so platformFactory is set before
	 * resourceProvider reads it. Both locators must already be set up when the constructor runs.
	 */
	private IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
	private DataAccessObjectFactory dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	private IResourceProvider resourceProvider = platformFactory.GetResourceProvider();

	/**
	 * Goal period, treated as half-open: an entry counts when start <= adjusted time < end. Both
	 * fields are null until applyGoalPeriod runs.
	 */
	public IDateTime mStartDateTime;
	public IDateTime mEndDateTime;

	/**
	 * Groupings kept from the last load. The completion loops read weightsByDayOfWeek and
	 * symptomsByDayOfWeek, and the by-date dictionaries are stored alongside them.
	 */
	private IIntWDObjectListDictionary carbsByDayOfWeek;
	private ILongWDObjectListDictionary carbsByDate;

	private IWDObjectList sleepEntries;
	private IIntWDObjectListDictionary weightsByDayOfWeek;
	private ILongWDObjectListDictionary weightsByDate;
	private IWDObjectList weightEntries;

	private IIntWDObjectListDictionary symptomsByDayOfWeek;

	/**
	 * The lists must exist before loadChallenge appends to them, so initLists runs first.
	 */
	public HFWeeklyGoalModel(){
		initLists();
		loadChallenge();
	}

	/**
	 * The lists are created only here, so each later call to loadChallenge appends items after the
	 * ones already held.
	 */
	private void initLists() {
		mMealList = platformFactory.CreateBooleanList();
		mExerciseList = platformFactory.CreateBooleanList();
		mSleepList = platformFactory.CreateBooleanList();
		mBpList = platformFactory.CreateBooleanList();
		mSymptomsList = platformFactory.CreateWDObjectList();
		mWeightList = platformFactory.CreateWDObjectList();
		mFoodList = platformFactory.CreateWDObjectList();
	}

	/**
	 * Sets the period before evaluating completion, because the range queries dereference
	 * mStartDateTime and mEndDateTime and would fail on null. When Read returns null, nothing is
	 * computed.
	 */
	public void loadChallenge() {

		mHFWeeklyGoalLookUpDTO = 
				dataAccessFactory.getHFWeeklyGoalLookUpDAO().Read(null, false);

		if(mHFWeeklyGoalLookUpDTO != null){
			mWeekGoalHeadingLabel = mHFWeeklyGoalLookUpDTO.Description;
			applyGoalPeriod(mHFWeeklyGoalLookUpDTO);
			evaluateCompletion();
		}

	}

	/**
	 * All six loaders must finish before the loops below, which read the day counts and weekday
	 * dictionaries those loaders set.
	 */
	private void evaluateCompletion() {
		computeBpDayCount();
		loadCarbs();
		computeExerciseDayCount();
		loadSleep();
		loadWeight();
		loadSymptoms();


		// Example: BpEntryCount 5 with bpDayCount 3 appends true, true, true, false, false and
		// clears the flag. Logging more days than there are slots still gives all true, because
		// only BpEntryCount slots are added.
		mIsBpChallengeCompleted = true;
		for(int i =0; i<mHFWeeklyGoalLookUpDTO.BpEntryCount; i++){
			if(i < bpDayCount)
				mBpList.AddItem(true);
			else
			{
				mBpList.AddItem(false);
				mIsBpChallengeCompleted = false;
			}
		}

		// Same slot rule as BP: slot i is met when i is below exerciseDayCount.
		mIsExerciseChallengeCompleted = true;
		for(int i =0; i<mHFWeeklyGoalLookUpDTO.ActivityEntryCount; i++){
			if(i < exerciseDayCount)
				mExerciseList.AddItem(true);
			else{
				mExerciseList.AddItem(false);
				mIsExerciseChallengeCompleted = false;
			}
		}

		// Same slot rule, applied to distinct sleep dates.
		mIsSleepChallengeCompleted = true;
		for(int i =0; i<mHFWeeklyGoalLookUpDTO.SleepEntryCount; i++){
			if(i < sleepDayCount)
				mSleepList.AddItem(true);
			else
			{
				mSleepList.AddItem(false);
				mIsSleepChallengeCompleted = false;
			}
		}

		// mealDayCount counts weekdays rather than dates. Carbs logged on two Mondays of a
		// fourteen-day period therefore fill one slot, not two.
		mIsMealsChallengeCompleted = true;
		for(int i =0; i<mHFWeeklyGoalLookUpDTO.MealsEntryCount; i++){
			if(i < mealDayCount)
				mMealList.AddItem(true);
			else
			{
				mMealList.AddItem(false);
				mIsMealsChallengeCompleted = false;
			}
		}


		// Slot i is checked against the weekday of start plus i days, not against a date. With a
		// count above seven the weekdays repeat, and the same weekday bucket is checked again.
		mIsWeightChallengeCompleted = true;
		for(int i =0; i<mHFWeeklyGoalLookUpDTO.WeightEntryCount; i++){
			WeightGoalModel item = new WeightGoalModel();
			int dow = getDayOfWeekOffset(i);
			item.dayOfWeek = getDisplayDayOfWeek(dow);

			// A weekday counts as completed when at least one in-range weight entry fell on it.
			IWDObjectList dayWeights = weightsByDayOfWeek.GetItem(dow); 
			if(dayWeights!=null && dayWeights.Count() > 0){
				item.isCompleted = true;
			}
			else{
				item.isCompleted = false;
				mIsWeightChallengeCompleted = false;
			}
			mWeightList.AddItem(item);
		}

		// Mirrors the weight loop, but each bucket holds symptom answers rather than entries. A
		// weekday whose in-range entries carried no answers has an empty bucket and stays
		// incomplete.
		mIsSymptomTrackerChallengeCompleted = true;
		for(int i =0; i<mHFWeeklyGoalLookUpDTO.SymptomTrackerEntryCount; i++){
			SymptomsGoalModel item = new SymptomsGoalModel();
			int dow = getDayOfWeekOffset(i);
			item.dayOfWeek = getDisplayDayOfWeek(dow);

			IWDObjectList dayWeights = symptomsByDayOfWeek.GetItem(dow); 
			if(dayWeights!=null && dayWeights.Count() > 0){
				item.isCompleted = true;
			}
			else{
				item.isCompleted = false;
				mIsSymptomTrackerChallengeCompleted = false;
			}
			mSymptomsList.AddItem(item);
		}

	}

	/**
	 * Counts distinct calendar dates with BP entries; sorting the keys does not change the count.
	 */
	private void computeBpDayCount() {
		IWDObjectList entries = getBpEntriesInRange();
		ILongWDObjectListDictionary entriesByDate = groupBpByDate(entries);
		ILongList keys = entriesByDate.GetKeys();
		keys.SortInAscendingOrder();
		bpDayCount = keys.Count();
	}

	/**
	 * The key is the millisecond value of the entry's date with its time removed, so entries at
	 * 08:00 and 20:00 on one day share a key. For example, five entries spread over three days
	 * give three keys.
	 */
	private ILongWDObjectListDictionary groupBpByDate(IWDObjectList entries) {
		ILongWDObjectListDictionary collection = 
				platformFactory.CreateLongWDObjectListDictionary();

		for(int k=0; k<entries.Count(); k++){ 
			BPEntryDTO entry = (BPEntryDTO)entries.GetItem(k);
			IDateTime entryDate = 
					toDateTime((DateTimeInfoDTO)entry.ObservationDateTime);

			ICalendarAdapter calenderAdapter = 
					platformFactory.CreateCalendarAdapter(entryDate, null, 0);

			IDateTime onlyDate = calenderAdapter.GetDateWithOutTime();

			long dateInMilis = onlyDate.GetTimeInMilliseconds();

			IWDObjectList dateRecords = collection.GetItem(dateInMilis);
			if(dateRecords == null)
			{
				dateRecords = platformFactory.CreateWDObjectList();
				collection.AddItem(dateInMilis, dateRecords);
			}

			dateRecords.AddItem(entry);
		}

		return collection;
	}

	/**
	 * Queries the DAO over a window widened around the period, then keeps only entries whose
	 * adjusted time lies in [start, end).
	 */
	private IWDObjectList getBpEntriesInRange() {
		IDateTime nowDateTime = platformFactory.CreateDateTime();
		ICalendarAdapter calendarAdapater = 
				platformFactory.CreateCalendarAdapter(nowDateTime, null, 0);
		// Both bounds are shifted by the device's current offset. With an offset of 60 minutes,
		// the window below opens 12 hours before mStartDateTime and closes 12 hours after
		// mEndDateTime.
		long lrangeitme = mStartDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeStartDateTime = platformFactory.CreateDateTime(lrangeitme);
		lrangeitme = mEndDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeENDDateTime = platformFactory.CreateDateTime(lrangeitme);

		// query a padded range; entries are filtered to the exact period below
		IDateTime queryStartDateTime = 
				platformFactory.CreateDateTime(rangeStartDateTime.GetTimeInMilliseconds() - 13 * 3600 * 1000);

		IDateTime queryEndDateTime = 
				platformFactory.CreateDateTime(rangeENDDateTime.GetTimeInMilliseconds() + 11 * 3600 * 1000);

		IWDObjectList weekEntries = 
				dataAccessFactory.getBPEntryDAO().GetBPEntryListBetweenDateTimesQueryDTO(
						queryStartDateTime, queryEndDateTime);

		// A null result from the DAO is treated as no entries.
		if(weekEntries == null)
			weekEntries = platformFactory.CreateWDObjectList();

		IWDObjectList filtered = platformFactory.CreateWDObjectList();
		for(int i=0; i< weekEntries.Count(); i++){
			BPEntryDTO entry = (BPEntryDTO)weekEntries.GetItem(i);

			// The entry time is adjusted by createAdjustedDateTime and then compared with the
			// unshifted period bounds.
			IDateTime entryDateTime = toDateTime(entry.ObservationDateTime);
			long entryTime = entryDateTime.GetTimeInMilliseconds();

			if(entryTime >= mStartDateTime.GetTimeInMilliseconds() 
					&& entryTime < mEndDateTime.GetTimeInMilliseconds()){
				filtered.AddItem(entry);
			}
		}

		return filtered;
	}

	/**
	 * Uses the same padded query and [start, end) filter as the BP fetch, against the carbs DAO.
	 */
	private IWDObjectList getCarbsEntriesInRange() {
		IDateTime nowDateTime = platformFactory.CreateDateTime();
		ICalendarAdapter calendarAdapater = 
				platformFactory.CreateCalendarAdapter(nowDateTime, null, 0);
		long lrangeitme = mStartDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeStartDateTime = platformFactory.CreateDateTime(lrangeitme);
		lrangeitme = mEndDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeENDDateTime = platformFactory.CreateDateTime(lrangeitme);

		IDateTime queryStartDateTime = 
				platformFactory.CreateDateTime(rangeStartDateTime.GetTimeInMilliseconds() - 13 * 3600 * 1000);

		IDateTime queryEndDateTime = 
				platformFactory.CreateDateTime(rangeENDDateTime.GetTimeInMilliseconds() + 11 * 3600 * 1000);

		IWDObjectList weekEntries = 
				dataAccessFactory.getCarbsEntryDAO().GetCarbsEntryListBetweenDateTimesQueryDTO(
						queryStartDateTime, queryEndDateTime);

		if(weekEntries == null){
			weekEntries = platformFactory.CreateWDObjectList();
		}

		IWDObjectList filtered = platformFactory.CreateWDObjectList();

		for(int i=0; i< weekEntries.Count(); i++){
			CarbsEntryDTO entry = (CarbsEntryDTO)weekEntries.GetItem(i);

			IDateTime entryDateTime = toDateTime(entry.ObservationDateTime);
			long entryTime = entryDateTime.GetTimeInMilliseconds();

			if(entryTime >= mStartDateTime.GetTimeInMilliseconds() 
					&& entryTime < mEndDateTime.GetTimeInMilliseconds()){
				filtered.AddItem(entry);
			}
		}

		return filtered;

	}

	/**
	 * mealDayCount comes from the weekday grouping, not from carbsByDate, so it can be at most
	 * seven.
	 */
	private void loadCarbs() {

		IWDObjectList entries = getCarbsEntriesInRange();
		carbsByDayOfWeek = groupCarbsByDayOfWeek(entries);
		carbsByDate = groupCarbsByDate(entries);

		mealDayCount =  carbsByDayOfWeek.GetKeys().Count();



	}

	/**
	 * Buckets carbs entries by each entry's date with the time removed, as the BP grouping does.
	 */
	private ILongWDObjectListDictionary groupCarbsByDate(
			IWDObjectList entries) {
		ILongWDObjectListDictionary collection = 
				platformFactory.CreateLongWDObjectListDictionary();

		for(int k=0; k<entries.Count(); k++){ 
			CarbsEntryDTO entry = (CarbsEntryDTO)entries.GetItem(k);
			IDateTime entryDate = 
					toDateTime((DateTimeInfoDTO)entry.ObservationDateTime);

			ICalendarAdapter calenderAdapter = 
					platformFactory.CreateCalendarAdapter(entryDate, null, 0);

			IDateTime onlyDate = calenderAdapter.GetDateWithOutTime();

			long dateInMilis = onlyDate.GetTimeInMilliseconds();

			IWDObjectList dateRecords = collection.GetItem(dateInMilis);
			if(dateRecords == null)
			{
				dateRecords = platformFactory.CreateWDObjectList();
				collection.AddItem(dateInMilis, dateRecords);
			}

			dateRecords.AddItem(entry);
		}

		return collection;
	}

	/**
	 * Buckets each entry under the adapter's day-of-week number for its adjusted time.
	 * getDayOfWeekOffset uses the same numbering, so the completion loops can look the keys up
	 * directly.
	 */
	private IIntWDObjectListDictionary groupCarbsByDayOfWeek(
			IWDObjectList entries) {
		IIntWDObjectListDictionary collection = 
				platformFactory.CreateIntWDObjectListDictionary();
		for(int k=0; k<entries.Count(); k++){ 
			CarbsEntryDTO entry = (CarbsEntryDTO)entries.GetItem(k);
			IDateTime entryDate = 
					toDateTime((DateTimeInfoDTO)entry.ObservationDateTime);

			ICalendarAdapter calenderAdapter = 
					platformFactory.CreateCalendarAdapter(entryDate, null, 0);

			int dayOfWeek = calenderAdapter.GetDayOfWeek();

			IWDObjectList dayWeights = collection.GetItem(dayOfWeek); 
			if(dayWeights == null){
				dayWeights = platformFactory.CreateWDObjectList();
				collection.AddItem(dayOfWeek, dayWeights);
			}

			dayWeights.AddItem(entry);
		}

		return collection;
	}

	/**
	 * Counts distinct calendar dates with exercise entries, grouped as in groupBpByDate.
	 */
	private void computeExerciseDayCount() {
		IWDObjectList entries = getExerciseEntriesInRange();
		ILongWDObjectListDictionary entriesByDate = groupExercisesByDate(entries);
		ILongList keys = entriesByDate.GetKeys();
		exerciseDayCount = keys.Count();
	}

	/**
	 * Uses the same padded query and [start, end) filter, against the exercise DAO.
	 */
	private IWDObjectList getExerciseEntriesInRange() {
		IDateTime nowDateTime = platformFactory.CreateDateTime();
		ICalendarAdapter calendarAdapater = 
				platformFactory.CreateCalendarAdapter(nowDateTime, null, 0);
		long lrangeitme = mStartDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeStartDateTime = platformFactory.CreateDateTime(lrangeitme);
		lrangeitme = mEndDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeENDDateTime = platformFactory.CreateDateTime(lrangeitme);

		IDateTime queryStartDateTime = 
				platformFactory.CreateDateTime(rangeStartDateTime.GetTimeInMilliseconds() - 13 * 3600 * 1000);

		IDateTime queryEndDateTime = 
				platformFactory.CreateDateTime(rangeENDDateTime.GetTimeInMilliseconds() + 11 * 3600 * 1000);

		IWDObjectList weekEntries = 
				dataAccessFactory.getExerciseEntryDAO().GetExerciseEntryListBetweenDateTimesQueryDTO(
						queryStartDateTime, queryEndDateTime);

		if(weekEntries == null)
			weekEntries = platformFactory.CreateWDObjectList();

		IWDObjectList filtered = platformFactory.CreateWDObjectList();

		for(int i=0; i< weekEntries.Count(); i++){
			ExerciseEntryDTO entry = (ExerciseEntryDTO)weekEntries.GetItem(i);

			IDateTime entryDateTime = toDateTime(entry.ObservationDateTime);
			long entryTime = entryDateTime.GetTimeInMilliseconds();

			if(entryTime >= mStartDateTime.GetTimeInMilliseconds() 
					&& entryTime < mEndDateTime.GetTimeInMilliseconds()){
				filtered.AddItem(entry);
			}
		}

		return filtered;

	}

	private ILongWDObjectListDictionary groupExercisesByDate(
			IWDObjectList entries) {
		ILongWDObjectListDictionary collection = 
				platformFactory.CreateLongWDObjectListDictionary();

		for(int k=0; k<entries.Count(); k++){ 
			ExerciseEntryDTO entry = (ExerciseEntryDTO)entries.GetItem(k);
			IDateTime entryDate = 
					toDateTime((DateTimeInfoDTO)entry.ObservationDateTime);

			ICalendarAdapter calenderAdapter = 
					platformFactory.CreateCalendarAdapter(entryDate, null, 0);

			IDateTime onlyDate = calenderAdapter.GetDateWithOutTime();

			long dateInMilis = onlyDate.GetTimeInMilliseconds();

			IWDObjectList dateRecords = collection.GetItem(dateInMilis);
			if(dateRecords == null)
			{
				dateRecords = platformFactory.CreateWDObjectList();
				collection.AddItem(dateInMilis, dateRecords);
			}

			dateRecords.AddItem(entry);
		}

		return collection;
	}

	/**
	 * Keeps the filtered entries in sleepEntries and counts the distinct dates among them.
	 */
	private void loadSleep() {
		sleepEntries = getSleepEntriesInRange();
		 ILongWDObjectListDictionary dayWiseEntries = groupSleepByDate(sleepEntries);
		sleepDayCount = dayWiseEntries.GetKeys().Count();
	}


	private ILongWDObjectListDictionary groupSleepByDate(IWDObjectList entries) {
		ILongWDObjectListDictionary collection = 
				platformFactory.CreateLongWDObjectListDictionary();

		for(int k=0; k<entries.Count(); k++){ 
			SleepDTO entry = (SleepDTO)entries.GetItem(k);
			IDateTime entryDate = 
					toDateTime((DateTimeInfoDTO)entry.ObservationDateTime);

			ICalendarAdapter calenderAdapter = 
					platformFactory.CreateCalendarAdapter(entryDate, null, 0);

			IDateTime onlyDate = calenderAdapter.GetDateWithOutTime();

			long dateInMilis = onlyDate.GetTimeInMilliseconds();

			IWDObjectList dateRecords = collection.GetItem(dateInMilis);
			if(dateRecords == null)
			{
				dateRecords = platformFactory.CreateWDObjectList();
				collection.AddItem(dateInMilis, dateRecords);
			}

			dateRecords.AddItem(entry);
		}

		return collection;
	}

	/**
	 * Uses the same padded query and [start, end) filter, against the sleep DAO.
	 */
	private IWDObjectList getSleepEntriesInRange() {
		IDateTime nowDateTime = platformFactory.CreateDateTime();
		ICalendarAdapter calendarAdapater = 
				platformFactory.CreateCalendarAdapter(nowDateTime, null, 0);
		long lrangeitme = mStartDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeStartDateTime = platformFactory.CreateDateTime(lrangeitme);
		lrangeitme = mEndDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeENDDateTime = platformFactory.CreateDateTime(lrangeitme);

		IDateTime queryStartDateTime = 
				platformFactory.CreateDateTime(rangeStartDateTime.GetTimeInMilliseconds() - 13 * 3600 * 1000);

		IDateTime queryEndDateTime = 
				platformFactory.CreateDateTime(rangeENDDateTime.GetTimeInMilliseconds() + 11 * 3600 * 1000);

		IWDObjectList weekEntries = 
				dataAccessFactory.getSleepDAO().GetSleepListBetweenDateTimesQueryDTO(
						queryStartDateTime, queryEndDateTime);

		if(weekEntries == null)
			weekEntries = platformFactory.CreateWDObjectList();

		IWDObjectList filtered = platformFactory.CreateWDObjectList();

		for(int i=0; i< weekEntries.Count(); i++){
			SleepDTO entry = (SleepDTO)weekEntries.GetItem(i);

			IDateTime entryDateTime = toDateTime(entry.ObservationDateTime);
			long entryTime = entryDateTime.GetTimeInMilliseconds();

			if(entryTime >= mStartDateTime.GetTimeInMilliseconds() 
					&& entryTime < mEndDateTime.GetTimeInMilliseconds()){
				filtered.AddItem(entry);
			}
		}

		return filtered;

	}

	/**
	 * Builds only the groupings. Weight completion is read per weekday in evaluateCompletion, not
	 * from a day count.
	 */
	private void loadWeight() {
		weightEntries = getWeightEntriesInRange();
		weightsByDayOfWeek = groupWeightsByDayOfWeek(weightEntries);
		weightsByDate = groupWeightsByDate(weightEntries);
	}






	/**
	 * Uses the same padded query and [start, end) filter, against the weight DAO.
	 */
	private IWDObjectList getWeightEntriesInRange() {

		IDateTime nowDateTime = platformFactory.CreateDateTime();
		ICalendarAdapter calendarAdapater = 
				platformFactory.CreateCalendarAdapter(nowDateTime, null, 0);
		long lrangeitme = mStartDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeStartDateTime = platformFactory.CreateDateTime(lrangeitme);
		lrangeitme = mEndDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeENDDateTime = platformFactory.CreateDateTime(lrangeitme);

		IDateTime queryStartDateTime = 
				platformFactory.CreateDateTime(rangeStartDateTime.GetTimeInMilliseconds() - 13 * 3600 * 1000);

		IDateTime queryEndDateTime = 
				platformFactory.CreateDateTime(rangeENDDateTime.GetTimeInMilliseconds() + 11 * 3600 * 1000);

		IWDObjectList weekEntries = 
				dataAccessFactory.getWeightEntryDAO().GetWeightEntryListBetweenDateTimesQueryDTO(
						queryStartDateTime, queryEndDateTime);

		if(weekEntries == null)
			weekEntries = platformFactory.CreateWDObjectList();

		IWDObjectList filtered = platformFactory.CreateWDObjectList();

		for(int i=0; i< weekEntries.Count(); i++){
			WeightEntryDTO entry = (WeightEntryDTO)weekEntries.GetItem(i);

			IDateTime entryDateTime = toDateTime(entry.ObservationDateTime);
			long entryTime = entryDateTime.GetTimeInMilliseconds();

			if(entryTime >= mStartDateTime.GetTimeInMilliseconds() 
					&& entryTime < mEndDateTime.GetTimeInMilliseconds()){
				filtered.AddItem(entry);
			}
		}

		return filtered;

	}

	private ILongWDObjectListDictionary groupWeightsByDate(
			IWDObjectList entries){
		ILongWDObjectListDictionary collection = 
				platformFactory.CreateLongWDObjectListDictionary();

		for(int k=0; k<entries.Count(); k++){ 
			WeightEntryDTO entry = (WeightEntryDTO)entries.GetItem(k);
			IDateTime entryDate = 
					toDateTime((DateTimeInfoDTO)entry.ObservationDateTime);

			ICalendarAdapter calenderAdapter = 
					platformFactory.CreateCalendarAdapter(entryDate, null, 0);

			IDateTime onlyDate = calenderAdapter.GetDateWithOutTime();

			long dateInMilis = onlyDate.GetTimeInMilliseconds();

			IWDObjectList dateRecords = collection.GetItem(dateInMilis);
			if(dateRecords == null)
			{
				dateRecords = platformFactory.CreateWDObjectList();
				collection.AddItem(dateInMilis, dateRecords);
			}

			dateRecords.AddItem(entry);
		}

		return collection;

	}

	/**
	 * Weekday buckets that the weight completion loop looks up with getDayOfWeekOffset.
	 */
	private IIntWDObjectListDictionary groupWeightsByDayOfWeek(
			IWDObjectList entries) {

		IIntWDObjectListDictionary collection = 
				platformFactory.CreateIntWDObjectListDictionary();
		for(int k=0; k<entries.Count(); k++){ 
			WeightEntryDTO entry = (WeightEntryDTO)entries.GetItem(k);
			IDateTime entryDate = 
					toDateTime((DateTimeInfoDTO)entry.ObservationDateTime);

			ICalendarAdapter calenderAdapter = 
					platformFactory.CreateCalendarAdapter(entryDate, null, 0);

			int dayOfWeek = calenderAdapter.GetDayOfWeek();

			IWDObjectList dayWeights = collection.GetItem(dayOfWeek); 
			if(dayWeights == null){
				dayWeights = platformFactory.CreateWDObjectList();
				collection.AddItem(dayOfWeek, dayWeights);
			}

			dayWeights.AddItem(entry);
		}

		return collection;

	}


	/**
	 * Unlike the other loaders, symptoms are fetched, filtered and grouped inside one builder.
	 */
	private void loadSymptoms() {
		symptomsByDayOfWeek = buildSymptomsByDayOfWeek();
	}



	/**
	 * Filters each entry inline and adds its answers, not the entry itself, to the bucket for its
	 * weekday. When the DAO returns null the dictionary stays empty, so every symptom slot is
	 * incomplete.
	 */
	private IIntWDObjectListDictionary buildSymptomsByDayOfWeek() {

		IDateTime nowDateTime = platformFactory.CreateDateTime();
		ICalendarAdapter calendarAdapater = 
				platformFactory.CreateCalendarAdapter(nowDateTime, null, 0);
		long lrangeitme = mStartDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeStartDateTime = platformFactory.CreateDateTime(lrangeitme);
		lrangeitme = mEndDateTime.GetTimeInMilliseconds() + calendarAdapater.GetTimeZoneOffsetInMins()  * 60 * 1000;
		IDateTime rangeENDDateTime = platformFactory.CreateDateTime(lrangeitme);

		IDateTime queryStartDateTime = 
				platformFactory.CreateDateTime(rangeStartDateTime.GetTimeInMilliseconds() - 13 * 3600 * 1000);

		IDateTime queryEndDateTime = 
				platformFactory.CreateDateTime(rangeENDDateTime.GetTimeInMilliseconds() + 11 * 3600 * 1000);

		IWDObjectList entries = dataAccessFactory.getSymptomTrackerRequestDAO().
				GetSymptonEntriesBetweenDateTimesListQueryDTO(
						queryStartDateTime, queryEndDateTime);


		// Assigned to the field directly and also returned, so the assignment in loadSymptoms
		// stores this same object.
		symptomsByDayOfWeek = platformFactory.CreateIntWDObjectListDictionary();

		if(entries == null)
			return symptomsByDayOfWeek;

		for(int i=0; i<entries.Count(); i++){ 
			SymptomTrackerRequestDTO entry = (SymptomTrackerRequestDTO)entries.GetItem(i);
			IWDObjectList symtomsList = entry.QuestionAnswersList;
			IDateTime entryDate = 
					toDateTime((DateTimeInfoDTO)entry.ObservationDateTime);

			ICalendarAdapter calenderAdapter = 
					platformFactory.CreateCalendarAdapter(entryDate, null, 0);

			int dayOfWeek = calenderAdapter.GetDayOfWeek();

			// A missing answers list is treated as an empty list and adds no answers to its day.
			if(symtomsList == null){
				symtomsList = platformFactory.CreateWDObjectList();
			}


			long entryTime =  toDateTime(((SymptomTrackerRequestDTO)entries.GetItem(i)).ObservationDateTime).GetTimeInMilliseconds();

			// An in-range entry creates its weekday bucket even when it carries no answers.
			if(entryTime >= mStartDateTime.GetTimeInMilliseconds() 
					&& entryTime < mEndDateTime.GetTimeInMilliseconds()){
				IWDObjectList dayAnswers = symptomsByDayOfWeek.GetItem(dayOfWeek);
				if(dayAnswers == null){
					dayAnswers = platformFactory.CreateWDObjectList();
					symptomsByDayOfWeek.AddItem(dayOfWeek, dayAnswers);
				}
				for(int j=0; j<symtomsList.Count(); j++){
					dayAnswers.AddItem(symtomsList.GetItem(j));
				}
			}
		}

		return symptomsByDayOfWeek;
	}

	/**
	 * The end is start plus Duration days. For example, a start on Monday at 00:00 with Duration 7
	 * ends the following Monday at 00:00, and that Monday falls outside the half-open period.
	 */
	private void applyGoalPeriod(HFWeeklyGoalLookUpDTO dto) {

		mStartDateTime = toDateTime(dto.StartDateTime);
		ICalendarAdapter calenderAdapter = 
				platformFactory.CreateCalendarAdapter(mStartDateTime, null, 0);
		calenderAdapter.AddDaysOfMonth(dto.Duration);

		mEndDateTime = calenderAdapter.GetDateTime();

	}

	/**
	 * Dereferences dateTimeInfo, so every entry and the goal must carry a non-null time.
	 */
	private IDateTime toDateTime(DateTimeInfoDTO dateTimeInfo){
		return createAdjustedDateTime(
				dateTimeInfo.UnixTimeStampInMillis, 	
				dateTimeInfo.TimeZoneOffsetInMins);
	}


	/**
	 * Moves an instant by the observed offset minus the device's current offset. An entry stored
	 * with offset 300 and read on a device at offset 0 moves forward five hours.
	 */
	private IDateTime createAdjustedDateTime(
			long timeInMilliseconds, int timeZoneOffset) {
		IDateTime now = platformFactory.CreateDateTime();
		ICalendarAdapter adapter = 
				platformFactory.CreateCalendarAdapter(now, null, 0);

		//get the current time zone offset, taken at the current time
		int currentTimeZoneOffsetInMillis = 
				adapter.GetTimeZoneOffsetInMins() * 60 * 1000; 


		//add the observed time zone offset and remove the current one
		long adjustedTime = 
				timeInMilliseconds + (timeZoneOffset * 60 * 1000) - currentTimeZoneOffsetInMillis;

		//create an IDateTime object for the adjusted time
		return platformFactory.CreateDateTime(adjustedTime);
	}

	/**
	 * Returns the weekday number of the day that lies offset days after mStartDateTime; an offset
	 * of 0 gives the start's own weekday.
	 */
	private int getDayOfWeekOffset(int offset){
		ICalendarAdapter adapater = 
				platformFactory.CreateCalendarAdapter(mStartDateTime, null, 0);
		adapater.AddDaysOfMonth(offset);
		return adapater.GetDayOfWeek();
	}

	/**
	 * Maps 1 through 7 to one-letter labels. The letters repeat for 1 and 7 and for 3 and 5, so a
	 * label alone does not identify the day; any other value gives null.
	 */
	public static String getDisplayDayOfWeek(int day){
		switch (day) {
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

		default:
			return null;
		}
	}
}
