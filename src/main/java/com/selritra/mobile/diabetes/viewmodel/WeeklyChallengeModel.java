/*
 * Builds the weekly-challenge state in one constructor pass. It picks the first active challenge,
 * fixes a start/end window from it, and reads BG, carbs, exercise and sleep entries inside that
 * window. It then turns them into per-item completion lists, counters and an overall percentage.
 * BG readings are grouped by day and paired into many ordered buckets. Several ordered passes over
 * the challenge's BG slots then drain those buckets from the front, so pass order decides which
 * slot gets which pair. IsReminderAvailable and IsAnyBgEntryPartOfChallenge only read the finished
 * mBgList afterwards.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntWDObjectListDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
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
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.WeeklyChallengeListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.BGChallengeDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ChallengeDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SleepDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeeklyChallengeLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.ExerciseChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.SleepChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationSummaryModel;

/**
 * Implements IWDObject only through GetClassName, which returns CLASS_NAME. All other public state
 * is plain fields that are filled once by the constructor.
 */
public class WeeklyChallengeModel implements IWDObject
{
	public static final String CLASS_NAME = "WeeklyChallengeModel";

	public static final int REMINDER_ID = 1001001001;

	/**
	 * Six hours, which is 21,600,000 ms. pairBgEntries uses it as the shortest gap between a
	 * type-7 reading and the type-14 or type-1 reading it pairs with. This gap replaces the
	 * 90-minute lower bound used for meal pairs.
	 */
	public static final int MIN_MILLISECONDS_DIFFERENCE_BETWEEN_BEDTIME_AND_FASTING = 6 * 60 * 60 * 1000;

	/**
	 * Twelve hours, which is 43,200,000 ms. This is the longest accepted gap for a type-7 pair,
	 * replacing the 150-minute upper bound used for meal pairs; the window is inclusive at both
	 * ends.
	 */
	public static final int MAX_MILLISECONDS_DIFFERENCE_BETWEEN_BEDTIME_AND_FASTING = 12 * 60 * 60 * 1000;

	/**
	 * Reading-type codes for challenges that accept a reading from any meal. These four cases
	 * share the breakfastSlotUsed, lunchSlotUsed and dinnerSlotUsed flags, and processChallenge
	 * assigns them in later passes than the fixed meal types.
	 */
	public static final int ACTIVITY_ANY_BG_PAIR = 41;

	public static final int ACTIVITY_ANY_PRE_MEAL_BG = 42;

	public static final int ACTIVITY_ANY_POST_MEAL_BG = 43;

	public static final int ACTIVITY_ANY_BG = 44;

	/**
	 * Holds one BgChallengeModel per required BG reading or pair. A BGChallengeDTO with Count 3
	 * adds three identical models, and each later receives its own bucket item and
	 * completedStatus. Its size is the BG part of the weekly target in loadChallenge.
	 */
	public IWDObjectList mBgList;

	public IWDObjectList mCarbsList;

	public IWDObjectList mMedsList;

	/**
	 * Filled only when the application type is neither 1 nor 3. It holds ExerciseChallenge
	 * booleans, where the first exerciseDaysCompleted entries are true and the rest are false.
	 */
	public IBooleanList mExerciseList;

	/**
	 * Filled only when the application type is neither 1 nor 3. It holds SleepChallenge booleans,
	 * true for the first sleepDaysCompleted entries.
	 */
	public IBooleanList mSleepList;

	/**
	 * Filled only for application types 1 and 3. It holds seven ExerciseChallengeModel rows, one
	 * per weekday counted from the start date, and stays empty when the exercise target is 0.
	 */
	public IWDObjectList mExerciseObjectList;

	/**
	 * Filled only for application types 1 and 3. It holds seven SleepChallengeModel rows built
	 * like the exercise rows, and stays empty when the sleep target is 0.
	 */
	public IWDObjectList mSleepObjectList;

	/**
	 * Exclusive end of the challenge window, equal to the start plus Challenge.Duration calendar
	 * days. The window filters use "< end", so an entry stamped exactly at this instant is left
	 * out.
	 */
	public IDateTime mEndDateTime;

	/**
	 * Inclusive start of the window, already shifted by toDateTime. Every window fetcher,
	 * getDayOfWeekOffset and the med controller read it, so it must be set before
	 * processChallenge.
	 */
	public IDateTime mStartDateTime;

	/**
	 * These five counters are summed into the completed total in loadChallenge. In the weekday
	 * path, exercise and sleep stop counting at their target. The distinct-date path instead takes
	 * the raw count of dates.
	 */
	private int exerciseDaysCompleted = 0;

	private int sleepDaysCompleted = 0;

	private int carbsCompletedCount = 0;

	private int medsCompletedCount = 0;

	/**
	 * Incremented once for each BG slot that ends any of the six assignment passes with
	 * completedStatus 5. Other non-1 statuses tag a pair but are not counted here.
	 */
	private int bgPairsCompleted = 0;

	/**
	 * Sleep entries inside the window, set by countSleepDays or loadSleepGroups.
	 * hasSleepEndedBefore reads this field while BG pairs are built, so one of those loaders must
	 * run before buildBgPairs. While it is still null, every sleep check returns false.
	 */
	private IWDObjectList sleepEntries;

	/**
	 * Holds breakfast pairs where a type-14 or type-1 reading was followed 90–150 minutes later by
	 * a type-2 reading. Breakfast carbs were logged that day, and a sleep entry ended within four
	 * hours before the second reading. Like every bucket below, pairBgEntries fills it in day
	 * order, and assignBgPairToModel takes items from index 0.
	 */
	private IWDObjectList breakfastPairsA;

	/**
	 * Like breakfastPairsA, with carbs logged but no sleep entry ending within four hours before
	 * the second reading.
	 */
	private IWDObjectList breakfastPairsB;

	/**
	 * Holds lunch pairs where a type-3 reading was followed 90–150 minutes later by a type-4
	 * reading, and lunch carbs were logged that day.
	 */
	private IWDObjectList lunchPairsA;

	/**
	 * Lunch pairs matched like lunchPairsA but without lunch carbs for that day.
	 */
	private IWDObjectList lunchPairsB;

	/**
	 * Holds dinner pairs where a type-5 reading was followed 90–150 minutes later by a type-6
	 * reading, and dinner carbs were logged that day.
	 */
	private IWDObjectList dinnerPairsA;

	/**
	 * Dinner pairs matched like dinnerPairsA but without dinner carbs for that day.
	 */
	private IWDObjectList dinnerPairsB;

	/**
	 * Holds pairs where a type-7 reading was followed 6–12 hours later by a type-14 or type-1
	 * reading, a sleep entry ended within four hours before that second reading, and no type-7
	 * carbs were logged that day. This is the reverse of the breakfast A/B carbs split.
	 */
	private IWDObjectList bedtimePairsA;

	/**
	 * Matched type-7 pairs with a sleep entry before the second reading and type-7 carbs logged
	 * that day.
	 */
	private IWDObjectList bedtimePairsB;

	/**
	 * Matched breakfast pairs with a sleep entry before the second reading but no breakfast carbs
	 * that day.
	 */
	private IWDObjectList breakfastPairsC;

	/**
	 * Matched breakfast pairs with neither breakfast carbs nor a recent sleep entry.
	 */
	private IWDObjectList breakfastPairsD;

	/**
	 * Holds lone type-3 readings with no type-4 reading 90–150 minutes later, on a day with lunch
	 * carbs. The second reading is null.
	 */
	private IWDObjectList lunchPairsC;

	/**
	 * Lone type-3 readings with no follow-up and no lunch carbs.
	 */
	private IWDObjectList lunchPairsD;

	/**
	 * Holds lone type-5 readings with no type-6 reading 90–150 minutes later, on a day with dinner
	 * carbs.
	 */
	private IWDObjectList dinnerPairsC;

	/**
	 * Lone type-5 readings with no follow-up and no dinner carbs.
	 */
	private IWDObjectList dinnerPairsD;

	/**
	 * Matched type-7 pairs with no sleep entry before the second reading and no type-7 carbs.
	 */
	private IWDObjectList bedtimePairsC;

	/**
	 * Matched type-7 pairs with no recent sleep entry but with type-7 carbs logged that day.
	 */
	private IWDObjectList bedtimePairsD;

	/**
	 * Holds lone type-1 readings with no type-2 follow-up. Breakfast carbs were logged, and a
	 * sleep entry ended within four hours before the reading itself.
	 */
	private IWDObjectList breakfastPairsE;

	/**
	 * Lone type-1 readings with breakfast carbs but no sleep entry ending shortly before them.
	 */
	private IWDObjectList breakfastPairsF;

	/**
	 * Holds lone type-4 readings on days where no lunch pair or lone type-3 reading was recorded
	 * earlier in the day's loop.
	 */
	private IWDObjectList lunchPairsE;

	/**
	 * Holds lone type-6 readings on days where no dinner pair or lone type-5 reading was recorded
	 * earlier in the day's loop.
	 */
	private IWDObjectList dinnerPairsE;

	/**
	 * Holds lone type-7 readings with no type-14 or type-1 reading 6–12 hours later. The second
	 * reading is null.
	 */
	private IWDObjectList bedtimePairsE;

	/**
	 * Holds lone type-14 readings with no type-2 follow-up. A sleep entry ended within four hours
	 * before the reading, and breakfast carbs were logged that day.
	 */
	private IWDObjectList bedtimePairsF;

	/**
	 * Lone type-14 readings after a recent sleep entry, on a day without breakfast carbs.
	 */
	private IWDObjectList bedtimePairsG;
	
	/**
	 * Lone type-1 readings with no follow-up, no breakfast carbs and no recent sleep entry.
	 */
	private IWDObjectList breakfastPairsG;

	/**
	 * Holds lone type-2 readings on days where no breakfast pair or lone breakfast reading came
	 * earlier in the day's loop.
	 */
	private IWDObjectList breakfastPairsH;

	/**
	 * Lone type-14 readings with no follow-up and no recent sleep entry, on a day with breakfast
	 * carbs.
	 */
	private IWDObjectList unpairedBgPairsA;

	/**
	 * Lone type-1 readings with no follow-up and no breakfast carbs, but with a sleep entry ending
	 * within four hours before the reading.
	 */
	private IWDObjectList unpairedBgPairsB;
	
	/**
	 * Lone type-14 readings with no follow-up, no recent sleep entry and no breakfast carbs.
	 */
	private IWDObjectList unpairedBgPairsC;

	/**
	 * Whole-number percent from loadChallenge; Java integer division truncates toward zero.
	 */
	public int mWeeklyChallengeCompletionPercentage;

	private IMobilePlatformFactory platformFactory;

	private DataAccessObjectFactory dataAccessFactory;

	private IResourceProvider resourceProvider;

	/**
	 * Taken directly from the active lookup DTO and stays null when no challenge has Status 1 or
	 * 4.
	 */
	public IWDObjectList mChallengeDetailsAndCompletionStatusList;

	public WeeklyChallengeLookUpDTO mWeeklyChallengeLookUpDTO;

	public boolean mIsBGChallengeCompletedForThisWeek;

	public boolean mIsExerciseChallengeCompletedForThisWeek;

	public boolean mIsSleepChallengeCompletedForThisWeek;

	public boolean mIsCarbChallengeCompletedForThisWeek;

	public boolean mIsMedChallengeCompletedForThisWeek;

	/**
	 * Copied from the med controller inside processChallenge. loadChallenge reads it only after
	 * processChallenge returns, when deciding whether the med target counts.
	 */
	public boolean mIsPrescriptionAvailable;

	public String mBGHeaderText;

	/**
	 * IsReminderAvailable sets this true when the reminder is for the second reading of a started
	 * pair. It sets it false when the reminder is for a fresh reading on a later day.
	 */
	public boolean mIsReminderForPairCompletion;

	/**
	 * Chosen reminder time in milliseconds, written by IsReminderAvailable. It is read together
	 * with mBgChallengeForReminder and keeps its last value between calls.
	 */
	public long mReminderUnixTimeStampInMillis;

	public BgChallengeModel mBgChallengeForReminder;

	/**
	 * These three flags are set when an any-type slot takes a breakfast, lunch or dinner pair at
	 * status 5, or at status 4 in the fasting branch of case 41. findMealSchedule reads them to
	 * choose the meal schedule for the next reminder.
	 */
	public boolean mIsBreakfastCompletedForAnyBg;

	public boolean mIsLunchCompletedForAnyBg;

	public boolean mIsDinnerCompletedForAnyBg;

	/**
	 * These three flags are shared by cases 41 to 44 and are never reset. Across all any-type
	 * slots, each meal therefore supplies at most one pair. For example, four any-type slots can
	 * tag at most three pairs, and the fourth clears mIsBgChallengeCompleted.
	 */
	private boolean breakfastSlotUsed;

	private boolean lunchSlotUsed;

	private boolean dinnerSlotUsed;

	/**
	 * Maps each GetDayOfWeek value of a carbs entry's adjusted time to that weekday's entries. The
	 * carbs loop in processChallenge looks up weekdays here.
	 */
	private IIntWDObjectListDictionary carbsByDayOfWeek;

	/**
	 * Keyed by the millisecond value of the entry's date without time. buildBgPairs looks up the
	 * same key form produced by groupBgByDate to find the day's carbs.
	 */
	private ILongWDObjectListDictionary carbsByDate;

	/**
	 * Weekday-keyed exercise entries read by the seven-row exercise loop. It is only built for
	 * application types 1 and 3.
	 */
	private IIntWDObjectListDictionary exerciseByDayOfWeek;

	private ILongWDObjectListDictionary exerciseByDate;

	/**
	 * Weekday-keyed sleep entries read by the seven-row sleep loop. It is only built for
	 * application types 1 and 3.
	 */
	private IIntWDObjectListDictionary sleepByDayOfWeek;

	private ILongWDObjectListDictionary sleepByDate;

	/**
	 * Each flag starts true just before its part is scored and is cleared by any missing or partly
	 * met slot or day. Unlike the ForThisWeek flags, they do not compare a count with a target.
	 */
	public boolean mIsBgChallengeCompleted;

	public boolean mIsCarbsChallengeCompleted;

	public boolean mIsMedsChallengeCompleted;

	public boolean mIsExerciseChallengeCompleted;

	public boolean mIsSleepChallengeCompleted;

	/**
	 * Does all loading and scoring during construction. The platform and data-access locators must
	 * already return factories, because loadChallenge immediately reads through them.
	 */
	public WeeklyChallengeModel()
	{
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		resourceProvider = platformFactory.GetResourceProvider();

		initializeLists();

		loadChallenge();
	}

	/**
	 * Every list exists and is empty before loading. When no challenge is active, callers still
	 * see empty lists, and IsReminderAvailable loops zero times instead of failing.
	 */
	private void initializeLists()
	{
		mBgList = platformFactory.CreateWDObjectList();
		mCarbsList = platformFactory.CreateWDObjectList();
		mMedsList = platformFactory.CreateWDObjectList();
		mExerciseList = platformFactory.CreateBooleanList();
		mSleepList = platformFactory.CreateBooleanList();
		mExerciseObjectList = platformFactory.CreateWDObjectList();
		mSleepObjectList = platformFactory.CreateWDObjectList();
		breakfastPairsA = platformFactory.CreateWDObjectList();
		breakfastPairsB = platformFactory.CreateWDObjectList();
		lunchPairsA = platformFactory.CreateWDObjectList();
		dinnerPairsA = platformFactory.CreateWDObjectList();
		bedtimePairsA = platformFactory.CreateWDObjectList();
		bedtimePairsB = platformFactory.CreateWDObjectList();
		breakfastPairsC = platformFactory.CreateWDObjectList();
		breakfastPairsD = platformFactory.CreateWDObjectList();
		lunchPairsB = platformFactory.CreateWDObjectList();
		dinnerPairsB = platformFactory.CreateWDObjectList();
		bedtimePairsC = platformFactory.CreateWDObjectList();
		bedtimePairsD = platformFactory.CreateWDObjectList();
		breakfastPairsE = platformFactory.CreateWDObjectList();
		breakfastPairsF = platformFactory.CreateWDObjectList();
		lunchPairsC = platformFactory.CreateWDObjectList();
		dinnerPairsC = platformFactory.CreateWDObjectList();
		unpairedBgPairsC = platformFactory.CreateWDObjectList();
		breakfastPairsG = platformFactory.CreateWDObjectList();
		breakfastPairsH = platformFactory.CreateWDObjectList();
		lunchPairsD = platformFactory.CreateWDObjectList();
		lunchPairsE = platformFactory.CreateWDObjectList();
		dinnerPairsD = platformFactory.CreateWDObjectList();
		dinnerPairsE = platformFactory.CreateWDObjectList();
		bedtimePairsE = platformFactory.CreateWDObjectList();
		bedtimePairsF = platformFactory.CreateWDObjectList();
		bedtimePairsG = platformFactory.CreateWDObjectList();
		unpairedBgPairsA = platformFactory.CreateWDObjectList();
		unpairedBgPairsB = platformFactory.CreateWDObjectList();
	}

	/**
	 * Returns early when no challenge has Status 1 or 4, leaving every derived field at its
	 * default. Otherwise processChallenge must run before the totals, because it fills mBgList,
	 * the five counters and mIsPrescriptionAvailable.
	 */
	public void loadChallenge()
	{
		WeeklyChallengeListLookUpDAO challengeDAO = dataAccessFactory.getWeeklyChallengeListLookUpDAO();
		IWDObjectList challengeLookUpList = challengeDAO.Read(null, false);
		mWeeklyChallengeLookUpDTO = findActiveChallenge(challengeLookUpList);
		if (mWeeklyChallengeLookUpDTO == null)
		{
			return;
		}
		mChallengeDetailsAndCompletionStatusList = mWeeklyChallengeLookUpDTO.Challenge.ChallengeDescriptionList;
		// Must come before processChallenge, because every window fetcher and getDayOfWeekOffset
		// read mStartDateTime and mEndDateTime.
		computeChallengeDates(mWeeklyChallengeLookUpDTO);
		mBGHeaderText = mWeeklyChallengeLookUpDTO.Challenge.Challenge.BGChallengeDescription;
		processChallenge(mWeeklyChallengeLookUpDTO.Challenge.Challenge);
		PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient();
		// The med target joins the total unless there is no prescription and the patient's
		// MRSegment is 3. In that case it adds 0, while medsCompletedCount still adds whatever the
		// med summary list produced.
		int medChallengeCount = (mIsPrescriptionAvailable || patient.MRSegment != 3) ? mWeeklyChallengeLookUpDTO.Challenge.Challenge.MedChallenge
				: 0;
		// For example, targets of carbs 3, exercise 3, meds 2 and sleep 3 with four BG slots give
		// a total of 15. The BG share is the slot count, not a DTO field.
		int totalWeeklyTargetCount = mWeeklyChallengeLookUpDTO.Challenge.Challenge.CarbChallenge
				+ mWeeklyChallengeLookUpDTO.Challenge.Challenge.ExerciseChallenge + medChallengeCount
				+ mWeeklyChallengeLookUpDTO.Challenge.Challenge.SleepChallenge + mBgList.Count();
		int totalWeeklyCompletedCount = sleepDaysCompleted + exerciseDaysCompleted + carbsCompletedCount
				+ medsCompletedCount + bgPairsCompleted;
		// For example, 2 carbs + 3 exercise + 1 med + 2 sleep + 3 BG = 11 completed out of 15,
		// which gives 1100 / 15 = 73, since the remainder is dropped.
		mWeeklyChallengeCompletionPercentage = (totalWeeklyCompletedCount * 100) / totalWeeklyTargetCount;
		// Each ForThisWeek flag compares a count with its target, so a target of 0 always reads as
		// met. The med flag uses the raw MedChallenge, not medChallengeCount.
		mIsCarbChallengeCompletedForThisWeek = carbsCompletedCount >= (mWeeklyChallengeLookUpDTO.Challenge.Challenge.CarbChallenge) ? true
				: false;
		mIsSleepChallengeCompletedForThisWeek = sleepDaysCompleted >= (mWeeklyChallengeLookUpDTO.Challenge.Challenge.SleepChallenge) ? true
				: false;
		mIsMedChallengeCompletedForThisWeek = medsCompletedCount >= (mWeeklyChallengeLookUpDTO.Challenge.Challenge.MedChallenge) ? true
				: false;
		mIsExerciseChallengeCompletedForThisWeek = exerciseDaysCompleted >= (mWeeklyChallengeLookUpDTO.Challenge.Challenge.ExerciseChallenge) ? true
				: false;
		// Uses the number of slots as the BG target. This flag is true when every slot reached
		// status 5, or when there are no slots.
		mIsBGChallengeCompletedForThisWeek = bgPairsCompleted >= mBgList.Count() ? true : false;
	}

	/**
	 * Scans in list order and returns the first entry whose Status is 1 or 4, ignoring any later
	 * matches. A null list, an empty list or no match all return null.
	 */
	private WeeklyChallengeLookUpDTO findActiveChallenge(final IWDObjectList challengeLookUpList)
	{
		WeeklyChallengeLookUpDTO challengeListEntry = null;
		if (challengeLookUpList != null)
		{
			for (int indexChallenges = 0; indexChallenges < challengeLookUpList.Count(); indexChallenges++)
			{
				challengeListEntry = (WeeklyChallengeLookUpDTO) challengeLookUpList.GetItem(indexChallenges);
				if (challengeListEntry.Status == 1 || challengeListEntry.Status == 4)
				{
					return challengeListEntry;
				}
			}
		}
		return null;
	}

	/**
	 * The Duration is added as calendar days to the shifted start. For example, a start at Monday
	 * 00:00 with Duration 7 ends at the following Monday 00:00, and that end instant is excluded.
	 */
	private void computeChallengeDates(final WeeklyChallengeLookUpDTO weeklyChallengeLookUpDTO)
	{
		mStartDateTime = toDateTime(weeklyChallengeLookUpDTO.StartDateTime);
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(mStartDateTime, null, 0);
		calendarAdapter.AddDaysOfMonth(weeklyChallengeLookUpDTO.Challenge.Duration);
		mEndDateTime = calendarAdapter.GetDateTime();
	}

	/**
	 * The order of steps matters. Sleep is loaded first so that sleepEntries exists for
	 * hasSleepEndedBefore, and carbs are loaded before buildBgPairs so that carbsByDate exists.
	 * The BG slots are expanded and scored in six passes, and then the carbs, meds, exercise and
	 * sleep lists are built in turn.
	 */
	private void processChallenge(final ChallengeDTO challengeDTO)
	{
		// Application types 1 and 3 group sleep and exercise by weekday for the seven-row lists.
		// Any other type only counts distinct dates for the boolean lists.
		if (platformFactory.GetApplicationType() == 3 || platformFactory.GetApplicationType() == 1)
		{
			loadSleepGroups();
			loadExerciseGroups();
		}
		else
		{
			countSleepDays();
			countExerciseDays();
		}
		loadCarbsEntries();
		buildBgPairs();
		// Paired challenges come first, so every paired slot precedes every unpaired slot in
		// mBgList. The passes below do not depend on that, because each filters by its own
		// condition.
		IWDObjectList pairedChallengesList = splitPairedBgChallenges(challengeDTO.BGChallengeList);
		for (int listIndex = 0; listIndex < pairedChallengesList.Count(); listIndex++)
		{
			BGChallengeDTO bgChallenge = (BGChallengeDTO) pairedChallengesList.GetItem(listIndex);
			boolean isPaired = bgChallenge.IsPaired == 1 ? true : false;
			final String strWeeklyChallenge = getActivityLabel(bgChallenge.ReadingType, isPaired);
			// Reading types 7 and 14 are marked as not meal entries. Every other type, including
			// the any-type codes, counts as a meal entry.
			boolean isMealEntry = (bgChallenge.ReadingType == 7 || bgChallenge.ReadingType == 14) ? false
					: true;
			boolean isFastingIconRequired = bgChallenge.IsMealRequired == 1 ? true : false;
			boolean isNightIconRequired = bgChallenge.IsSleepRequired == 1 ? true : false;
			// This flag is reset for each DTO, but no assignment has run yet, so it simply starts
			// true for the passes below. Those passes can only clear it.
			mIsBgChallengeCompleted = true;
			// Expands one DTO into Count identical slots. A Count of 0 or less adds none, while
			// its label is still computed.
			for (int indexCount = 0; indexCount < bgChallenge.Count; indexCount++)
			{
				BgChallengeModel bgChallengeModel = new BgChallengeModel();
				bgChallengeModel.activityTypeId = bgChallenge.ReadingType;
				bgChallengeModel.isPaired = isPaired;
				bgChallengeModel.shouldMealIconBeVisible = isFastingIconRequired;
				bgChallengeModel.shouldSleepIconBeVisible = isNightIconRequired;
				bgChallengeModel.activity = strWeeklyChallenge;
				bgChallengeModel.isMealEntry = isMealEntry;
				mBgList.AddItem(bgChallengeModel);
			}
		}
		// Pass 1 covers paired slots that show the meal or sleep icon, excluding the any-pair
		// type. It runs first so that these slots take bucket items before the looser passes empty
		// them. Moving a pass changes which slot receives which pair.
		for (int counter = 0; counter < mBgList.Count(); counter++)
		{
			BgChallengeModel challenge = ((BgChallengeModel) mBgList.GetItem(counter));
			if ((challenge.isPaired == true)
					&& ((challenge.shouldMealIconBeVisible == true) || (challenge.shouldSleepIconBeVisible == true)))
			{
				if (challenge.activityTypeId != ACTIVITY_ANY_BG_PAIR)
				{
					assignBgPairToModel(challenge);
					if (challenge.completedStatus == 5)
					{
						bgPairsCompleted++;
					}
				}
			}
		}
		// Pass 2 covers paired slots with neither icon, again excluding the any-pair type.
		for (int counter = 0; counter < mBgList.Count(); counter++)
		{
			BgChallengeModel challenge = ((BgChallengeModel) mBgList.GetItem(counter));
			if ((challenge.isPaired == true) && ((challenge.shouldMealIconBeVisible == false)
					&& (challenge.shouldSleepIconBeVisible == false)))
			{
				if (challenge.activityTypeId != ACTIVITY_ANY_BG_PAIR)
				{
					assignBgPairToModel(challenge);
					if (challenge.completedStatus == 5)
					{
						bgPairsCompleted++;
					}
				}
			}
		}
		// Pass 3 covers any-pair slots, paired or not. They draw on what passes 1 and 2 left, and
		// start the shared meal-slot flags.
		for (int counter = 0; counter < mBgList.Count(); counter++)
		{
			BgChallengeModel challenge = ((BgChallengeModel) mBgList.GetItem(counter));
			if (challenge.activityTypeId == ACTIVITY_ANY_BG_PAIR)
			{
				assignBgPairToModel(challenge);
				if (challenge.completedStatus == 5)
				{
					bgPairsCompleted++;
				}
			}
		}
		// Pass 4 covers unpaired slots other than types 42, 43 and 44. The any-pair type is not
		// excluded in this condition.
		for (int counter = 0; counter < mBgList.Count(); counter++)
		{
			BgChallengeModel challenge = ((BgChallengeModel) mBgList.GetItem(counter));
			if ((challenge.isPaired == false)
					&& ((challenge.activityTypeId != ACTIVITY_ANY_PRE_MEAL_BG)
							&& (challenge.activityTypeId != ACTIVITY_ANY_POST_MEAL_BG)
							&& (challenge.activityTypeId != ACTIVITY_ANY_BG)))
			{
				assignBgPairToModel(challenge);
				if (challenge.completedStatus == 5)
				{
					bgPairsCompleted++;
				}
			}
		}
		// Pass 5 covers any-pre-meal and any-post-meal slots. They share the meal-slot flags with
		// passes 3 and 6.
		for (int counter = 0; counter < mBgList.Count(); counter++)
		{
			BgChallengeModel challenge = ((BgChallengeModel) mBgList.GetItem(counter));
			if ((challenge.activityTypeId == ACTIVITY_ANY_PRE_MEAL_BG)
					|| (challenge.activityTypeId == ACTIVITY_ANY_POST_MEAL_BG))
			{
				assignBgPairToModel(challenge);
				if (challenge.completedStatus == 5)
				{
					bgPairsCompleted++;
				}
			}
		}
		// Pass 6 covers any-BG slots, which get the last choice of buckets and meal slots.
		for (int counter = 0; counter < mBgList.Count(); counter++)
		{
			BgChallengeModel challenge = ((BgChallengeModel) mBgList.GetItem(counter));
			if (challenge.activityTypeId == ACTIVITY_ANY_BG)
			{
				assignBgPairToModel(challenge);
				if (challenge.completedStatus == 5)
				{
					bgPairsCompleted++;
				}
			}
		}
		mIsCarbsChallengeCompleted = true;
		// Day n of the target is the weekday of start + n days. For example, a Monday start with
		// CarbChallenge 3 checks Monday, Tuesday and Wednesday. A target above 7 revisits the same
		// weekday keys, so one logged weekday can count more than once.
		for (int carbCount = 0; carbCount < challengeDTO.CarbChallenge; carbCount++)
		{
			CarbsChallengeModel carbModel = new CarbsChallengeModel();
			int dayOfWeek = getDayOfWeekOffset(carbCount);
			carbModel.dayOfWeek = getDisplayDayOfWeek(dayOfWeek);
			IWDObjectList carbEntriesForDay = carbsByDayOfWeek.GetItem(dayOfWeek);
			// A weekday with no carbs returns null from the dictionary; both null and an empty
			// list mark the day missed.
			if (carbEntriesForDay != null && carbEntriesForDay.Count() > 0)
			{
				carbModel.isCompleted = true;
				carbsCompletedCount++;
			}
			else
			{
				carbModel.isCompleted = false;
				mIsCarbsChallengeCompleted = false;
			}
			mCarbsList.AddItem(carbModel);
		}
		mIsMedsChallengeCompleted = true;
		// Builds the med rows from the window start and the MedChallenge target. Which rows exist,
		// and their mPercentage values, come from the controller.
		HomeWeeklyChallengeMedController medController = new HomeWeeklyChallengeMedController(mStartDateTime,
				challengeDTO.MedChallenge);
		mMedsList = medController.GetMedSummaryList();
		mIsPrescriptionAvailable = medController.mIsPrescriptionAvailable;
		if (!mIsPrescriptionAvailable)
		{
			mIsMedsChallengeCompleted = false;
		}
		// A row counts as done only at 100 percent or more. Any lower row clears
		// mIsMedsChallengeCompleted, which also starts false when no prescription is available.
		for (int counter = 0; counter < mMedsList.Count(); counter++)
		{
			MedicationSummaryModel summaryModel = (MedicationSummaryModel) mMedsList.GetItem(counter);
			if (summaryModel.mPercentage < 100)
			{
				mIsMedsChallengeCompleted = false;
			}
			else
			{
				medsCompletedCount++;
			}
		}
		if (platformFactory.GetApplicationType() == 1 || platformFactory.GetApplicationType() == 3)
		{
			mIsExerciseChallengeCompleted = true;
			// Always produces seven weekday rows when the target is above 0, whatever the target
			// value. For example, a target of 3 with exercise on five weekdays gives five
			// completed rows, an exerciseDaysCompleted of 3, and the flag still cleared by the two
			// empty days.
			for (int exerciseCount = 0; exerciseCount < 7 && challengeDTO.ExerciseChallenge > 0; exerciseCount++)
			{
				ExerciseChallengeModel exerciseModel = new ExerciseChallengeModel();
				int dayOfWeek = getDayOfWeekOffset(exerciseCount);
				exerciseModel.dayOfWeek = getDisplayDayOfWeek(dayOfWeek);
				IWDObjectList exerciseEntriesForDay = exerciseByDayOfWeek.GetItem(dayOfWeek);
				if (exerciseEntriesForDay != null && exerciseEntriesForDay.Count() > 0)
				{
					exerciseModel.isCompleted = true;
					// Caps the counter at the target, so extra active days do not push the
					// percentage past the exercise share.
					if ((mWeeklyChallengeLookUpDTO.Challenge.Challenge.ExerciseChallenge > 0)
							&& (exerciseDaysCompleted < mWeeklyChallengeLookUpDTO.Challenge.Challenge.ExerciseChallenge))
					{
						exerciseDaysCompleted++;
					}
				}
				else
				{
					exerciseModel.isCompleted = false;
					mIsExerciseChallengeCompleted = false;
				}
				mExerciseObjectList.AddItem(exerciseModel);
			}
		}
		else
		{
			mIsExerciseChallengeCompleted = true;
			// Marks the first exerciseDaysCompleted slots as true in order. For example, a target
			// of 4 with exercise on 2 distinct dates gives true, true, false, false. The counter
			// itself is not capped here.
			for (int counter = 0; counter < challengeDTO.ExerciseChallenge; counter++)
			{
				if (counter < exerciseDaysCompleted)
				{
					mExerciseList.AddItem(true);
				}
				else
				{
					mExerciseList.AddItem(false);
					mIsExerciseChallengeCompleted = false;
				}
			}
		}
		if (platformFactory.GetApplicationType() == 1 || platformFactory.GetApplicationType() == 3)
		{
			mIsSleepChallengeCompleted = true;
			// Mirrors the exercise weekday loop: seven rows when the target is above 0, with the
			// counter capped at SleepChallenge.
			for (int sleepCount = 0; sleepCount < 7 && challengeDTO.SleepChallenge > 0; sleepCount++)
			{
				SleepChallengeModel sleepModel = new SleepChallengeModel();
				int dayOfWeek = getDayOfWeekOffset(sleepCount);
				sleepModel.dayOfWeek = getDisplayDayOfWeek(dayOfWeek);
				IWDObjectList sleepEntryForDay = sleepByDayOfWeek.GetItem(dayOfWeek);
				if (sleepEntryForDay != null && sleepEntryForDay.Count() > 0)
				{
					sleepModel.isCompleted = true;
					if ((mWeeklyChallengeLookUpDTO.Challenge.Challenge.SleepChallenge > 0)
							&& (sleepDaysCompleted < mWeeklyChallengeLookUpDTO.Challenge.Challenge.SleepChallenge))
					{
						sleepDaysCompleted++;
					}
				}
				else
				{
					sleepModel.isCompleted = false;
					mIsSleepChallengeCompleted = false;
				}
				mSleepObjectList.AddItem(sleepModel);
			}
		}
		else
		{
			mIsSleepChallengeCompleted = true;
			// Mirrors the exercise boolean list, using the distinct sleep-date count from
			// countSleepDays.
			for (int counter = 0; counter < challengeDTO.SleepChallenge; counter++)
			{
				if (counter < sleepDaysCompleted)
				{
					mSleepList.AddItem(true);
				}
				else
				{
					mSleepList.AddItem(false);
					mIsSleepChallengeCompleted = false;
				}
			}
		}
	}

	// Tags the challenge with the first available pair from the buckets in priority order
	private void assignBgPairToModel(final BgChallengeModel challenge)
	{
		// Every slot starts at status 1, meaning no pair. A matched bucket sets status 5, or a
		// lower code of 4, 3 or 2; each of those lower codes also clears mIsBgChallengeCompleted.
		// Each taken item is removed from its bucket, so one pair serves at most one slot.
		challenge.completedStatus = 1;
		boolean isFastingEntry = challenge.shouldMealIconBeVisible;
		boolean isNightEntry = challenge.shouldSleepIconBeVisible;
		// Activity types not listed in this switch leave status 1 and do not clear
		// mIsBgChallengeCompleted.
		switch (challenge.activityTypeId)
		{
		// Type 14 draws first from the bedtime-side buckets and then from the breakfast buckets.
		// The night branch and the other branch search in the same order and differ only in
		// status.
		case 14:
			if (isNightEntry)
			{
				// With the sleep icon, buckets filled with the "sleep ended within four hours"
				// condition give 5: bedtime B, A, F and G, breakfast A, C and E, and unpaired B.
				// Buckets filled without that condition give 4: bedtime D and C, unpaired A and C,
				// and breakfast B, D, F and G.
				if (bedtimePairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
					bedtimePairsB.Remove(0);
				}
				else if (bedtimePairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
					bedtimePairsA.Remove(0);
				}
				else if (bedtimePairsF.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
					bedtimePairsF.Remove(0);
				}
				else if (bedtimePairsG.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
					bedtimePairsG.Remove(0);
				}
				else if (bedtimePairsD.Count() > 0)
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
					bedtimePairsD.Remove(0);
					mIsBgChallengeCompleted = false;
				}
				else if (bedtimePairsC.Count() > 0)
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
					bedtimePairsC.Remove(0);
					mIsBgChallengeCompleted = false;
				}
				else if (unpairedBgPairsA.Count() > 0)
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
					unpairedBgPairsA.Remove(0);
					mIsBgChallengeCompleted = false;
				}
				else if (unpairedBgPairsC.Count() > 0)
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
					unpairedBgPairsC.Remove(0);
					mIsBgChallengeCompleted = false;
				}
				else if (breakfastPairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
					breakfastPairsA.Remove(0);
				}
				else if (breakfastPairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
					breakfastPairsC.Remove(0);
				}
				else if (breakfastPairsE.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
					breakfastPairsE.Remove(0);
				}
				else if (unpairedBgPairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
					unpairedBgPairsB.Remove(0);
				}
				else if (breakfastPairsB.Count() > 0)
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
					breakfastPairsB.Remove(0);
					mIsBgChallengeCompleted = false;
				}
				else if (breakfastPairsD.Count() > 0)
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
					breakfastPairsD.Remove(0);
					mIsBgChallengeCompleted = false;
				}
				else if (breakfastPairsF.Count() > 0)
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
					breakfastPairsF.Remove(0);
					mIsBgChallengeCompleted = false;
				}
				else if (breakfastPairsG.Count() > 0)
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
					breakfastPairsG.Remove(0);
					mIsBgChallengeCompleted = false;
				}
				else
				{
					mIsBgChallengeCompleted = false;
				}
			}
			else
			{
				// Without the sleep icon, every bucket in the same order gives 5. The slot fails
				// only when all sixteen buckets are empty.
				if (bedtimePairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
					bedtimePairsB.Remove(0);
				}
				else if (bedtimePairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
					bedtimePairsA.Remove(0);
				}
				else if (bedtimePairsF.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
					bedtimePairsF.Remove(0);
				}
				else if (bedtimePairsG.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
					bedtimePairsG.Remove(0);
				}
				else if (bedtimePairsD.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
					bedtimePairsD.Remove(0);
				}
				else if (bedtimePairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
					bedtimePairsC.Remove(0);
				}
				else if (unpairedBgPairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
					unpairedBgPairsA.Remove(0);
				}
				else if (unpairedBgPairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
					unpairedBgPairsC.Remove(0);
				}
				else if (breakfastPairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
					breakfastPairsA.Remove(0);
				}
				else if (breakfastPairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
					breakfastPairsC.Remove(0);
				}
				else if (breakfastPairsE.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
					breakfastPairsE.Remove(0);
				}
				else if (unpairedBgPairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
					unpairedBgPairsB.Remove(0);
				}
				else if (breakfastPairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
					breakfastPairsB.Remove(0);
				}
				else if (breakfastPairsD.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
					breakfastPairsD.Remove(0);
				}
				else if (breakfastPairsF.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
					breakfastPairsF.Remove(0);
				}
				else if (breakfastPairsG.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
					breakfastPairsG.Remove(0);
				}
				else
				{
					mIsBgChallengeCompleted = false;
				}
			}
			break;

		case 1:
			// Type 1 has three shapes: paired with the meal icon, paired without it, and unpaired
			// without it. An unpaired slot that shows the meal icon matches none of these branches
			// and stays at status 1.
			if (challenge.isPaired)
			{
				if (isFastingEntry)
				{
					// With the meal icon, the status follows how the bucket was filled. A matched
					// breakfast pair gets 5 when carbs were logged (A and B) and 4 when they were
					// not (C and D). Buckets filled with the carbs flag set get 3: breakfast E and
					// F, bedtime B, D and F, and unpaired A. The remaining buckets get 2.
					if (breakfastPairsA.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
						breakfastPairsA.Remove(0);
					}
					else if (breakfastPairsB.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
						breakfastPairsB.Remove(0);
					}
					else if (breakfastPairsC.Count() > 0)
					{
						challenge.completedStatus = 4;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
						breakfastPairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (breakfastPairsD.Count() > 0)
					{
						challenge.completedStatus = 4;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
						breakfastPairsD.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (breakfastPairsE.Count() > 0)
					{
						challenge.completedStatus = 3;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
						breakfastPairsE.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (breakfastPairsF.Count() > 0)
					{
						challenge.completedStatus = 3;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
						breakfastPairsF.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsB.Count() > 0)
					{
						challenge.completedStatus = 3;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
						bedtimePairsB.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsD.Count() > 0)
					{
						challenge.completedStatus = 3;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
						bedtimePairsD.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsF.Count() > 0)
					{
						challenge.completedStatus = 3;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
						bedtimePairsF.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (unpairedBgPairsA.Count() > 0)
					{
						challenge.completedStatus = 3;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
						unpairedBgPairsA.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (unpairedBgPairsB.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
						unpairedBgPairsB.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (breakfastPairsG.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
						breakfastPairsG.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsA.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
						bedtimePairsA.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsC.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
						bedtimePairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsG.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
						bedtimePairsG.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (unpairedBgPairsC.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
						unpairedBgPairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else
					{
						mIsBgChallengeCompleted = false;
					}
				}
				else
				{
					// Without the meal icon, any matched breakfast pair (A to D) gives 5. Every
					// other bucket gives 2, so an unmatched breakfast reading or a bedtime-side
					// pair only partly meets the slot.
					if (breakfastPairsA.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
						breakfastPairsA.Remove(0);
					}
					else if (breakfastPairsB.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
						breakfastPairsB.Remove(0);
					}
					else if (breakfastPairsC.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
						breakfastPairsC.Remove(0);
					}
					else if (breakfastPairsD.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
						breakfastPairsD.Remove(0);
					}
					else if (breakfastPairsE.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
						breakfastPairsE.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (breakfastPairsF.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
						breakfastPairsF.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (unpairedBgPairsB.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
						unpairedBgPairsB.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (breakfastPairsG.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
						breakfastPairsG.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsB.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
						bedtimePairsB.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsA.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
						bedtimePairsA.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsD.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
						bedtimePairsD.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsC.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
						bedtimePairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsF.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
						bedtimePairsF.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (unpairedBgPairsA.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
						unpairedBgPairsA.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsG.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
						bedtimePairsG.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (unpairedBgPairsC.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
						unpairedBgPairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else
					{
						mIsBgChallengeCompleted = false;
					}
				}
			}
			else if (!isFastingEntry)
			{
				// For unpaired type-1 slots, every bucket gives 5, in the same search order as the
				// paired branches. A single breakfast reading is enough, whether or not it had a
				// follow-up.
				if (breakfastPairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
					breakfastPairsA.Remove(0);
				}
				else if (breakfastPairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
					breakfastPairsB.Remove(0);
				}
				else if (breakfastPairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
					breakfastPairsC.Remove(0);
				}
				else if (breakfastPairsD.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
					breakfastPairsD.Remove(0);
				}
				else if (breakfastPairsE.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
					breakfastPairsE.Remove(0);
				}
				else if (breakfastPairsF.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
					breakfastPairsF.Remove(0);
				}
				else if (unpairedBgPairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
					unpairedBgPairsB.Remove(0);
				}
				else if (breakfastPairsG.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
					breakfastPairsG.Remove(0);
				}
				else if (bedtimePairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
					bedtimePairsB.Remove(0);
				}
				else if (bedtimePairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
					bedtimePairsA.Remove(0);
				}
				else if (bedtimePairsD.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
					bedtimePairsD.Remove(0);
				}
				else if (bedtimePairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
					bedtimePairsC.Remove(0);
				}
				else if (bedtimePairsF.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
					bedtimePairsF.Remove(0);
				}
				else if (unpairedBgPairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
					unpairedBgPairsA.Remove(0);
				}
				else if (bedtimePairsG.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
					bedtimePairsG.Remove(0);
				}
				else if (unpairedBgPairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
					unpairedBgPairsC.Remove(0);
				}
				else
				{
					mIsBgChallengeCompleted = false;
				}
			}
			break;

		case 2:
			// Type 2 accepts only buckets that contain a type-2 reading: matched breakfast pairs
			// with carbs and a recent sleep entry are skipped. B and D are matched pairs without a
			// recent sleep entry, and H holds lone type-2 readings.
			if (breakfastPairsB.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
				breakfastPairsB.Remove(0);
			}
			else if (breakfastPairsD.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
				breakfastPairsD.Remove(0);
			}
			else if (breakfastPairsH.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsH.GetItem(0);
				breakfastPairsH.Remove(0);
			}
			else
			{
				mIsBgChallengeCompleted = false;
			}
			break;

		case 3:
			// Type 3 follows the type-1 scheme using only the lunch buckets.
			if (challenge.isPaired)
			{
				if (isFastingEntry)
				{
					// With the meal icon, a matched lunch pair gives 5 with carbs (A) and 4
					// without (B). A lone type-3 reading gives 3 with carbs (C) and 2 without (D).
					if (lunchPairsA.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
						lunchPairsA.Remove(0);
					}
					else if (lunchPairsB.Count() > 0)
					{
						challenge.completedStatus = 4;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
						lunchPairsB.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (lunchPairsC.Count() > 0)
					{
						challenge.completedStatus = 3;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsC.GetItem(0);
						lunchPairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (lunchPairsD.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsD.GetItem(0);
						lunchPairsD.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else
					{
						mIsBgChallengeCompleted = false;
					}
				}
				else
				{
					// Without the meal icon, any matched lunch pair (A or B) gives 5, and a lone
					// type-3 reading (C or D) gives 2.
					if (lunchPairsA.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
						lunchPairsA.Remove(0);
					}
					else if (lunchPairsB.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
						lunchPairsB.Remove(0);
					}
					else if (lunchPairsC.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsC.GetItem(0);
						lunchPairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (lunchPairsD.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsD.GetItem(0);
						lunchPairsD.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else
					{
						mIsBgChallengeCompleted = false;
					}
				}
			}
			else if (!isFastingEntry)
			{
				// For unpaired type-3 slots, any lunch bucket A to D gives 5. Lunch E, which holds
				// lone type-4 readings, is not used here.
				if (lunchPairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
					lunchPairsA.Remove(0);
				}
				else if (lunchPairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
					lunchPairsB.Remove(0);
				}
				else if (lunchPairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsC.GetItem(0);
					lunchPairsC.Remove(0);
				}
				else if (lunchPairsD.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsD.GetItem(0);
					lunchPairsD.Remove(0);
				}
				else
				{
					mIsBgChallengeCompleted = false;
				}
			}
			break;

		case 4:
			// Type 4 takes matched lunch pairs (A, B) or a lone type-4 reading (E), all at status
			// 5. Lone type-3 readings in C and D do not qualify.
			if (lunchPairsA.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
				lunchPairsA.Remove(0);
			}
			else if (lunchPairsB.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
				lunchPairsB.Remove(0);
			}
			else if (lunchPairsE.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsE.GetItem(0);
				lunchPairsE.Remove(0);
			}
			else
			{
				mIsBgChallengeCompleted = false;
			}
			break;

		case 5:
			// Type 5 is the dinner counterpart of type 3, with the same status pattern over dinner
			// buckets A to D.
			if (challenge.isPaired)
			{
				if (isFastingEntry)
				{
					// With the meal icon, a matched dinner pair gives 5 with carbs (A) and 4
					// without (B). A lone type-5 reading gives 3 with carbs (C) and 2 without (D).
					if (dinnerPairsA.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
						dinnerPairsA.Remove(0);
					}
					else if (dinnerPairsB.Count() > 0)
					{
						challenge.completedStatus = 4;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
						dinnerPairsB.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (dinnerPairsC.Count() > 0)
					{
						challenge.completedStatus = 3;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsC.GetItem(0);
						dinnerPairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (dinnerPairsD.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsD.GetItem(0);
						dinnerPairsD.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else
					{
						mIsBgChallengeCompleted = false;
					}
				}
				else
				{
					// Without the meal icon, matched dinner pairs (A, B) give 5 and lone type-5
					// readings (C, D) give 2.
					if (dinnerPairsA.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
						dinnerPairsA.Remove(0);
					}
					else if (dinnerPairsB.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
						dinnerPairsB.Remove(0);
					}
					else if (dinnerPairsC.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsC.GetItem(0);
						dinnerPairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (dinnerPairsD.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsD.GetItem(0);
						dinnerPairsD.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else
					{
						mIsBgChallengeCompleted = false;
					}
				}
			}
			else if (!isFastingEntry)
			{
				// For unpaired type-5 slots, any dinner bucket A to D gives 5.
				if (dinnerPairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
					dinnerPairsA.Remove(0);
				}
				else if (dinnerPairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
					dinnerPairsB.Remove(0);
				}
				else if (dinnerPairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsC.GetItem(0);
					dinnerPairsC.Remove(0);
				}
				else if (dinnerPairsD.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsD.GetItem(0);
					dinnerPairsD.Remove(0);
				}
				else
				{
					mIsBgChallengeCompleted = false;
				}
			}
			break;

		case 6:
			// Type 6 takes matched dinner pairs (A, B) or a lone type-6 reading (E), all at status
			// 5.
			if (dinnerPairsA.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
				dinnerPairsA.Remove(0);
			}
			else if (dinnerPairsB.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
				dinnerPairsB.Remove(0);
			}
			else if (dinnerPairsE.Count() > 0)
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsE.GetItem(0);
				dinnerPairsE.Remove(0);
			}
			else
			{
				mIsBgChallengeCompleted = false;
			}
			break;

		case 7:
			// Type 7 uses only the bedtime buckets filled from type-7 starts, A to E. An unpaired
			// slot that shows the sleep icon matches no branch and stays at status 1.
			if (challenge.isPaired)
			{
				if (isNightEntry)
				{
					// With the sleep icon, a pair whose second reading came within four hours
					// after a sleep entry ended gives 5 (B, A). A matched pair without that gives
					// 4 (D, C), and a lone type-7 reading gives 2 (E).
					if (bedtimePairsB.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
						bedtimePairsB.Remove(0);
					}
					else if (bedtimePairsA.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
						bedtimePairsA.Remove(0);
					}
					else if (bedtimePairsD.Count() > 0)
					{
						challenge.completedStatus = 4;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
						bedtimePairsD.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsC.Count() > 0)
					{
						challenge.completedStatus = 4;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
						bedtimePairsC.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else if (bedtimePairsE.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsE.GetItem(0);
						bedtimePairsE.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else
					{
						mIsBgChallengeCompleted = false;
					}
				}
				else
				{
					// Without the sleep icon, any matched type-7 pair (B, A, D, C) gives 5, and a
					// lone type-7 reading gives 2.
					if (bedtimePairsB.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
						bedtimePairsB.Remove(0);
					}
					else if (bedtimePairsA.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
						bedtimePairsA.Remove(0);
					}
					else if (bedtimePairsD.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
						bedtimePairsD.Remove(0);
					}
					else if (bedtimePairsC.Count() > 0)
					{
						challenge.completedStatus = 5;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
						bedtimePairsC.Remove(0);
					}
					else if (bedtimePairsE.Count() > 0)
					{
						challenge.completedStatus = 2;
						challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsE.GetItem(0);
						bedtimePairsE.Remove(0);
						mIsBgChallengeCompleted = false;
					}
					else
					{
						mIsBgChallengeCompleted = false;
					}
				}
			}
			else if (!isNightEntry)
			{
				// For unpaired type-7 slots, every type-7 bucket gives 5, including the lone
				// readings in E.
				if (bedtimePairsB.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
					bedtimePairsB.Remove(0);
				}
				else if (bedtimePairsA.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
					bedtimePairsA.Remove(0);
				}
				else if (bedtimePairsD.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
					bedtimePairsD.Remove(0);
				}
				else if (bedtimePairsC.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
					bedtimePairsC.Remove(0);
				}
				else if (bedtimePairsE.Count() > 0)
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsE.GetItem(0);
					bedtimePairsE.Remove(0);
				}
				else
				{
					mIsBgChallengeCompleted = false;
				}
			}
			break;

		case ACTIVITY_ANY_BG_PAIR:

			// Case 41 lets one slot take a pair from any meal, but each meal slot is used at most
			// once across all any-type slots. Matched pairs are tried by meal before any partial
			// match, so a full lunch pair beats a lone breakfast reading.
			if (isFastingEntry == true)
			{
				// With the meal icon, the order is: full matched pairs with carbs (breakfast A and
				// B, lunch A, dinner A) at 5; pairs without carbs at 4; buckets filled with the
				// carbs flag at 3; the rest at 2. Only the 5 and 4 branches set the meal-completed
				// flags.
				if ((breakfastSlotUsed == false) && (breakfastPairsA.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
					breakfastPairsA.Remove(0);
					breakfastSlotUsed = true;
					mIsBreakfastCompletedForAnyBg = true;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsB.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
					breakfastPairsB.Remove(0);
					breakfastSlotUsed = true;
					mIsBreakfastCompletedForAnyBg = true;
				}
				else if ((lunchSlotUsed == false) && (lunchPairsA.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
					lunchPairsA.Remove(0);
					lunchSlotUsed = true;
					mIsLunchCompletedForAnyBg = true;
				}
				else if ((dinnerSlotUsed == false) && (dinnerPairsA.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
					dinnerPairsA.Remove(0);
					dinnerSlotUsed = true;
					mIsDinnerCompletedForAnyBg = true;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsC.Count() > 0))
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
					breakfastPairsC.Remove(0);
					breakfastSlotUsed = true;
					mIsBreakfastCompletedForAnyBg = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsD.Count() > 0))
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
					breakfastPairsD.Remove(0);
					breakfastSlotUsed = true;
					mIsBreakfastCompletedForAnyBg = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((lunchSlotUsed == false) && (lunchPairsB.Count() > 0))
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
					lunchPairsB.Remove(0);
					lunchSlotUsed = true;
					mIsLunchCompletedForAnyBg = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((dinnerSlotUsed == false) && (dinnerPairsB.Count() > 0))
				{
					challenge.completedStatus = 4;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
					dinnerPairsB.Remove(0);
					dinnerSlotUsed = true;
					mIsDinnerCompletedForAnyBg = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsE.Count() > 0))
				{
					challenge.completedStatus = 3;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
					breakfastPairsE.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsF.Count() > 0))
				{
					challenge.completedStatus = 3;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
					breakfastPairsF.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsB.Count() > 0))
				{
					challenge.completedStatus = 3;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
					bedtimePairsB.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsD.Count() > 0))
				{
					challenge.completedStatus = 3;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
					bedtimePairsD.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsF.Count() > 0))
				{
					challenge.completedStatus = 3;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
					bedtimePairsF.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (unpairedBgPairsA.Count() > 0))
				{
					challenge.completedStatus = 3;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
					unpairedBgPairsA.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((lunchSlotUsed == false) && (lunchPairsC.Count() > 0))
				{
					challenge.completedStatus = 3;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsC.GetItem(0);
					lunchPairsC.Remove(0);
					lunchSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((dinnerSlotUsed == false) && (dinnerPairsC.Count() > 0))
				{
					challenge.completedStatus = 3;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsC.GetItem(0);
					dinnerPairsC.Remove(0);
					dinnerSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (unpairedBgPairsB.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
					unpairedBgPairsB.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsG.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
					breakfastPairsG.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsA.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
					bedtimePairsA.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsC.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
					bedtimePairsC.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsG.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
					bedtimePairsG.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (unpairedBgPairsC.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
					unpairedBgPairsC.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((lunchSlotUsed == false) && (lunchPairsD.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsD.GetItem(0);
					lunchPairsD.Remove(0);
					lunchSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((dinnerSlotUsed == false) && (dinnerPairsD.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsD.GetItem(0);
					dinnerPairsD.Remove(0);
					dinnerSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else
				{
					mIsBgChallengeCompleted = false;
				}
			}

			else
			{
				// Without the meal icon, any matched breakfast, lunch or dinner pair gives 5 and
				// sets that meal's completed flag. Every lone reading or bedtime-side pair gives 2
				// and only marks the meal slot as used.
				if ((breakfastSlotUsed == false) && (breakfastPairsA.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
					breakfastPairsA.Remove(0);
					breakfastSlotUsed = true;
					mIsBreakfastCompletedForAnyBg = true;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsB.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
					breakfastPairsB.Remove(0);
					breakfastSlotUsed = true;
					mIsBreakfastCompletedForAnyBg = true;
				}
				else if ((lunchSlotUsed == false) && (lunchPairsA.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
					lunchPairsA.Remove(0);
					lunchSlotUsed = true;
					mIsLunchCompletedForAnyBg = true;
				}
				else if ((dinnerSlotUsed == false) && (dinnerPairsA.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
					dinnerPairsA.Remove(0);
					dinnerSlotUsed = true;
					mIsDinnerCompletedForAnyBg = true;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsC.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
					breakfastPairsC.Remove(0);
					breakfastSlotUsed = true;
					mIsBreakfastCompletedForAnyBg = true;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsD.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
					breakfastPairsD.Remove(0);
					breakfastSlotUsed = true;
					mIsBreakfastCompletedForAnyBg = true;
				}
				else if ((lunchSlotUsed == false) && (lunchPairsB.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
					lunchPairsB.Remove(0);
					lunchSlotUsed = true;
					mIsLunchCompletedForAnyBg = true;
				}
				else if ((dinnerSlotUsed == false) && (dinnerPairsB.Count() > 0))
				{
					challenge.completedStatus = 5;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
					dinnerPairsB.Remove(0);
					dinnerSlotUsed = true;
					mIsDinnerCompletedForAnyBg = true;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsE.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
					breakfastPairsE.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsF.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
					breakfastPairsF.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsB.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
					bedtimePairsB.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsA.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
					bedtimePairsA.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsD.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
					bedtimePairsD.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsC.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
					bedtimePairsC.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsF.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
					bedtimePairsF.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (bedtimePairsG.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
					bedtimePairsG.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (unpairedBgPairsA.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
					unpairedBgPairsA.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (unpairedBgPairsC.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
					unpairedBgPairsC.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((lunchSlotUsed == false) && (lunchPairsC.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsC.GetItem(0);
					lunchPairsC.Remove(0);
					lunchSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((dinnerSlotUsed == false) && (dinnerPairsC.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsC.GetItem(0);
					dinnerPairsC.Remove(0);
					dinnerSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (unpairedBgPairsB.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
					unpairedBgPairsB.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((breakfastSlotUsed == false) && (breakfastPairsG.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
					breakfastPairsG.Remove(0);
					breakfastSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((lunchSlotUsed == false) && (lunchPairsD.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsD.GetItem(0);
					lunchPairsD.Remove(0);
					lunchSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else if ((dinnerSlotUsed == false) && (dinnerPairsD.Count() > 0))
				{
					challenge.completedStatus = 2;
					challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsD.GetItem(0);
					dinnerPairsD.Remove(0);
					dinnerSlotUsed = true;
					mIsBgChallengeCompleted = false;
				}
				else
				{
					mIsBgChallengeCompleted = false;
				}
			}
			break;

		case ACTIVITY_ANY_PRE_MEAL_BG:
			// Case 42 accepts every breakfast-side bucket except H, then lunch A to D, then dinner
			// A to D, all at 5. Buckets holding only a post-meal or lone type-7 reading (H, lunch
			// E, dinner E, bedtime E) are never used.
			if ((breakfastSlotUsed == false) && (breakfastPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
				breakfastPairsA.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
				breakfastPairsB.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
				breakfastPairsC.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
				breakfastPairsD.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsE.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
				breakfastPairsE.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsF.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
				breakfastPairsF.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (unpairedBgPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
				unpairedBgPairsB.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsG.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
				breakfastPairsG.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
				bedtimePairsB.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
				bedtimePairsA.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
				bedtimePairsD.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
				bedtimePairsC.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsF.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
				bedtimePairsF.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsG.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
				bedtimePairsG.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (unpairedBgPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
				unpairedBgPairsA.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (unpairedBgPairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
				unpairedBgPairsC.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
				lunchPairsA.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
				lunchPairsB.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsC.GetItem(0);
				lunchPairsC.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsD.GetItem(0);
				lunchPairsD.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
				dinnerPairsA.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
				dinnerPairsB.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsC.GetItem(0);
				dinnerPairsC.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsD.GetItem(0);
				dinnerPairsD.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else
			{
				mIsBgChallengeCompleted = false;
			}
			break;

		case ACTIVITY_ANY_POST_MEAL_BG:
			// Case 43 accepts only buckets that contain a post-meal reading: for each meal, the
			// two matched pairs without the "carbs plus recent sleep" ordering (breakfast B, D;
			// lunch A, B; dinner A, B) and the lone post-meal bucket. Breakfast A and C are not
			// searched here.
			if ((breakfastSlotUsed == false) && (breakfastPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
				breakfastPairsB.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
				breakfastPairsD.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsH.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsH.GetItem(0);
				breakfastPairsH.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
				lunchPairsA.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
				lunchPairsB.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsE.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsE.GetItem(0);
				lunchPairsE.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
				dinnerPairsA.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
				dinnerPairsB.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsE.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsE.GetItem(0);
				dinnerPairsE.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else
			{
				mIsBgChallengeCompleted = false;
			}
			break;

		case ACTIVITY_ANY_BG:
			// Case 44 accepts every breakfast, lunch and dinner bucket, including the lone
			// post-meal ones, all at 5. Only lone type-7 readings in bedtime E are left out.
			if ((breakfastSlotUsed == false) && (breakfastPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsA.GetItem(0);
				breakfastPairsA.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsB.GetItem(0);
				breakfastPairsB.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsC.GetItem(0);
				breakfastPairsC.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsD.GetItem(0);
				breakfastPairsD.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsE.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsE.GetItem(0);
				breakfastPairsE.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsF.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsF.GetItem(0);
				breakfastPairsF.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (unpairedBgPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsB.GetItem(0);
				unpairedBgPairsB.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsG.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsG.GetItem(0);
				breakfastPairsG.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsB.GetItem(0);
				bedtimePairsB.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsA.GetItem(0);
				bedtimePairsA.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsD.GetItem(0);
				bedtimePairsD.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsC.GetItem(0);
				bedtimePairsC.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsF.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsF.GetItem(0);
				bedtimePairsF.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (bedtimePairsG.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) bedtimePairsG.GetItem(0);
				bedtimePairsG.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (unpairedBgPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsA.GetItem(0);
				unpairedBgPairsA.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (unpairedBgPairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) unpairedBgPairsC.GetItem(0);
				unpairedBgPairsC.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((breakfastSlotUsed == false) && (breakfastPairsH.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) breakfastPairsH.GetItem(0);
				breakfastPairsH.Remove(0);
				breakfastSlotUsed = true;
				mIsBreakfastCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsA.GetItem(0);
				lunchPairsA.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsB.GetItem(0);
				lunchPairsB.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsC.GetItem(0);
				lunchPairsC.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsD.GetItem(0);
				lunchPairsD.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((lunchSlotUsed == false) && (lunchPairsE.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) lunchPairsE.GetItem(0);
				lunchPairsE.Remove(0);
				lunchSlotUsed = true;
				mIsLunchCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsA.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsA.GetItem(0);
				dinnerPairsA.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsB.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsB.GetItem(0);
				dinnerPairsB.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsC.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsC.GetItem(0);
				dinnerPairsC.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsD.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsD.GetItem(0);
				dinnerPairsD.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else if ((dinnerSlotUsed == false) && (dinnerPairsE.Count() > 0))
			{
				challenge.completedStatus = 5;
				challenge.taggedBgPairModel = (WeeklyChallengeBgPairModel) dinnerPairsE.GetItem(0);
				dinnerPairsE.Remove(0);
				dinnerSlotUsed = true;
				mIsDinnerCompletedForAnyBg = true;
			}
			else
			{
				mIsBgChallengeCompleted = false;
			}
			break;
		}
	}

	// Checks whether a sleep entry ended within the four hours before the given time
	private boolean hasSleepEndedBefore(long timeUnixTimeStampInMillis)
	{
		// For example, a time of 07:00 gives a window from 03:00 to 07:00, inclusive at both ends,
		// so a sleep ending at 06:30 qualifies. Each end time is shifted by toAdjustedDateTime
		// using the entry's own offset.
		long timeUnixTimeStampFourHoursBefore = timeUnixTimeStampInMillis - (4 * 60 * 60 * 1000);
		for (int counter = 0; sleepEntries != null && counter < sleepEntries.Count(); counter++)
		{
			SleepDTO sleepDTO = (SleepDTO) sleepEntries.GetItem(counter);
			long endTimeUnixTimeStamp = toAdjustedDateTime(sleepDTO.EndDateTimeInMillis,
					sleepDTO.ObservationDateTime.TimeZoneOffsetInMins).GetTimeInMilliseconds();
			if (endTimeUnixTimeStamp >= timeUnixTimeStampFourHoursBefore
					&& endTimeUnixTimeStamp <= timeUnixTimeStampInMillis)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A stable partition: paired DTOs (IsPaired 1) first, then all others, each group in its
	 * original order. A null input list is not handled.
	 */
	private IWDObjectList splitPairedBgChallenges(IWDObjectList bgChallenges)
	{
		IWDObjectList unsortedList = platformFactory.CreateWDObjectList();
		IWDObjectList pairedBgList = platformFactory.CreateWDObjectList();
		IWDObjectList unpairedBgList = platformFactory.CreateWDObjectList();

		for (int listIndex = 0; listIndex < bgChallenges.Count(); listIndex++)
		{
			BGChallengeDTO bgChallenge = (BGChallengeDTO) bgChallenges.GetItem(listIndex);
			if (bgChallenge.IsPaired == 1)
			{
				pairedBgList.AddItem(bgChallenge);
			}
			else
			{
				unpairedBgList.AddItem(bgChallenge);
			}
		}
		for (int listIndex = 0; listIndex < pairedBgList.Count(); listIndex++)
		{
			unsortedList.AddItem(pairedBgList.GetItem(listIndex));
		}
		for (int listIndex = 0; listIndex < unpairedBgList.Count(); listIndex++)
		{
			unsortedList.AddItem(unpairedBgList.GetItem(listIndex));
		}
		return unsortedList;
	}

	/**
	 * Paired types 1, 3, 5 and 7 get the meal or pair label, and unpaired ones get the before-meal
	 * or bedtime label. Types with no case return null.
	 */
	private String getActivityLabel(int readingType, boolean isPaired)
	{
		String strActivity = null;
		switch (readingType)
		{
		case 14:
			strActivity = resourceProvider.GetString("LBL_RT_FASTING");
			break;

		case 2:
			strActivity = resourceProvider.GetString("LBL_RT_AFTER_BREAKFAST");
			break;

		case 6:
			strActivity = resourceProvider.GetString("LBL_RT_AFTER_DINNER");
			break;

		case 4:
			strActivity = resourceProvider.GetString("LBL_RT_AFTER_LUNCH");
			break;

		case 5:
			strActivity = isPaired ? resourceProvider.GetString("LBL_DINNER")
					: resourceProvider.GetString("LBL_RT_B4_DINNER");
			break;

		case 3:
			strActivity = isPaired ? resourceProvider.GetString("LBL_LUNCH")
					: resourceProvider.GetString("LBL_RT_B4_LUNCH");
			break;

		case 1:
			strActivity = isPaired ? resourceProvider.GetString("LBL_BREAKFAST")
					: resourceProvider.GetString("LBL_RT_B4_BREAKFAST");
			break;

		case 7:
			strActivity = isPaired ? resourceProvider.GetString("LBL_BEDTIME_FASTING_PAIR")
					: resourceProvider.GetString("LBL_BEDTIME");
			break;

		case ACTIVITY_ANY_BG_PAIR:
			strActivity = resourceProvider.GetString("WeeklyChallenge_ANY_BG_PAIR");
			break;

		case ACTIVITY_ANY_PRE_MEAL_BG:
			strActivity = resourceProvider.GetString("WeeklyChallenge_ANY_PRE_MEAL_BG");
			break;

		case ACTIVITY_ANY_POST_MEAL_BG:
			strActivity = resourceProvider.GetString("WeeklyChallenge_ANY_POST_MEAL_BG");
			break;

		case ACTIVITY_ANY_BG:
			strActivity = resourceProvider.GetString("WeeklyChallenge_ANY_BG");
			break;
		}
		return strActivity;
	}

	/**
	 * The argument is a number of days added to mStartDateTime, not a day of the month. The result
	 * is that day's GetDayOfWeek value, which getDisplayDayOfWeek turns into a label.
	 */
	private int getDayOfWeekOffset(final int dayOfMonth)
	{
		ICalendarAdapter adapter = platformFactory.CreateCalendarAdapter(mStartDateTime, null, 0);
		adapter.AddDaysOfMonth(dayOfMonth);
		return adapter.GetDayOfWeek();
	}

	/**
	 * Values 1 to 7 map to the Sunday to Saturday graph labels; any other value returns null.
	 * Being static, it looks up its own resource provider instead of using the instance field.
	 */
	public static String getDisplayDayOfWeek(final int dayOfWeek)
	{
		String strDay = null;
		IResourceProvider lrp = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		switch (dayOfWeek)
		{
		case 1:
			strDay = lrp.GetString("LBL_SUNDAY_FOR_GRAPH");
			break;
		case 2:
			strDay = lrp.GetString("LBL_MONDAY_FOR_GRAPH");
			break;
		case 3:
			strDay = lrp.GetString("LBL_TUESDAY_FOR_GRAPH");
			break;
		case 4:
			strDay = lrp.GetString("LBL_WEDNESDAY_FOR_GRAPH");
			break;
		case 5:
			strDay = lrp.GetString("LBL_THURSDAY_FOR_GRAPH");
			break;
		case 6:
			strDay = lrp.GetString("LBL_FRIDAY_FOR_GRAPH");
			break;
		case 7:
			strDay = lrp.GetString("LBL_SATURDAY_FOR_GRAPH");
			break;
		default:
			strDay = null;
		}
		return strDay;
	}

	/**
	 * The database query runs on a wider range, and the loop below keeps only entries whose
	 * adjusted time lies in [start, end). A null DAO result is treated as empty.
	 */
	private IWDObjectList getBgEntriesInWindow()
	{
		IDateTime currentTime = platformFactory.CreateDateTime();
		ICalendarAdapter adapterTime = platformFactory.CreateCalendarAdapter(currentTime, null, 0);
		// With a device offset of +60 minutes, the query runs from start + 1h − 13h = start − 12h
		// to end + 1h + 11h = end + 12h.
		long lclStDtTicks = mStartDateTime.GetTimeInMilliseconds() + (adapterTime.GetTimeZoneOffsetInMins() * 60 * 1000);
		IDateTime lclStDt = platformFactory.CreateDateTime(lclStDtTicks);
		long lclEdDtTicks = mEndDateTime.GetTimeInMilliseconds() + (adapterTime.GetTimeZoneOffsetInMins() * 60 * 1000);
		IDateTime lclEdDt = platformFactory.CreateDateTime(lclEdDtTicks);
		IDateTime queryStartDateTime = platformFactory.CreateDateTime(lclStDt.GetTimeInMilliseconds() - 13 * 3600000);
		IDateTime queryEndDateTime = platformFactory.CreateDateTime(lclEdDt.GetTimeInMilliseconds() + 11 * 3600000);
		IWDObjectList bgEntryList = dataAccessFactory.getBgEntryDAO()
				.GetBGEntryListBetweenDateTimesQueryDTO(queryStartDateTime, queryEndDateTime);
		if (bgEntryList == null)
		{
			bgEntryList = platformFactory.CreateWDObjectList();
		}
		IWDObjectList bgEntriesInWindow = platformFactory.CreateWDObjectList();
		for (int i = 0; i < bgEntryList.Count(); i++)
		{
			BgEntryDTO bgEntryDTO = (BgEntryDTO) bgEntryList.GetItem(i);
			IDateTime observationTime = toDateTime(bgEntryDTO.ObservationDateTime);
			if (observationTime.GetTimeInMilliseconds() >= mStartDateTime.GetTimeInMilliseconds()
					&& observationTime.GetTimeInMilliseconds() < mEndDateTime.GetTimeInMilliseconds())
			{
				bgEntriesInWindow.AddItem(bgEntryDTO);
			}
		}
		return bgEntriesInWindow;
	}

	/**
	 * Days are paired one at a time, each with its own carbs and its own once-per-meal flags,
	 * while matches for the second reading are searched in the whole window list.
	 */
	private void buildBgPairs()
	{
		IWDObjectList bgEntries = getBgEntriesInWindow();
		ILongWDObjectListDictionary bgByDate = groupBgByDate(bgEntries);
		ILongList dateKeys = bgByDate.GetKeys();
		// The ascending date order, together with the per-day sort, makes every bucket fill from
		// the earliest day. Taking index 0 in assignBgPairToModel therefore uses the oldest
		// qualifying pair first.
		dateKeys.SortInAscendingOrder();
		for (int i = 0; i < dateKeys.Count(); i++)
		{
			long dateKey = dateKeys.GetItem(i);
			IWDObjectList bgEntriesForDate = bgByDate.GetItem(dateKey);
			sortByObservationTime(bgEntriesForDate);
			IWDObjectList carbsForDate = carbsByDate.GetItem(dateKey);
			// carbsByDate must already exist, so loadCarbsEntries runs before this. A day without
			// carbs passes null, which containsActivityType treats as "no carbs".
			pairBgEntries(bgEntriesForDate, bgEntries, carbsForDate);
		}
	}

	// Sorts the readings of one day into pair buckets by meal, carbs logged and preceding sleep
	private void pairBgEntries(IWDObjectList bgEntriesForDate, IWDObjectList allBgEntries, IWDObjectList carbsForDate)
	{
		// These flags allow at most one breakfast, lunch, dinner and bedtime result per day. The
		// end-entry ids stop a reading that already closed a pair from starting or standing as
		// another result later in the same day.
		boolean breakfastPaired = false, lunchPaired = false, dinnerPaired = false, bedtimePaired = false;
		String breakfastEndEntryId = null;
		String lunchEndEntryId = null;
		String dinnerEndEntryId = null;
		String bedtimeEndEntryId = null;

		for (int i = 0; i < bgEntriesForDate.Count(); i++)
		{
			BgEntryDTO startEntry = (BgEntryDTO) bgEntriesForDate.GetItem(i);
			// Checks whether that day's carbs include the start reading's type, with type 14
			// treated as type 1. This flag decides the carbs variant of the bucket.
			boolean isPairedMealWithCarbs = containsActivityType(carbsForDate, startEntry.ActivityTypeId);
			int endActivityType = mapActivityToMealType(startEntry.ActivityTypeId);
			// Meal pairs need the second reading 90 to 150 minutes after the first. For example, a
			// start at 08:00 accepts 09:30 through 10:30, inclusive. A type-7 start switches to
			// the 6- to 12-hour range.
			long lowerLimit = 90 * 60 * 1000;
			long upperLimit = 150 * 60 * 1000;
			if (endActivityType == 14)
			{
				lowerLimit = MIN_MILLISECONDS_DIFFERENCE_BETWEEN_BEDTIME_AND_FASTING;
				upperLimit = MAX_MILLISECONDS_DIFFERENCE_BETWEEN_BEDTIME_AND_FASTING;
			}
			IDateTime startTime = toDateTime(startEntry.ObservationDateTime);
			long waitStartTicks = startTime.GetTimeInMilliseconds() + lowerLimit;
			long waitEndTicks = startTime.GetTimeInMilliseconds() + upperLimit;
			final IStringService stringService = platformFactory.CreateStringService();
			switch (startEntry.ActivityTypeId)
			{
			case 14:
				// The guard skips a type-14 reading already used as the end of a type-7 pair
				// earlier in this day's loop. Once a breakfast result exists for the day, later
				// breakfast starts are skipped.
				if (!breakfastPaired && !stringService.IsEqual(startEntry.EntryId, bedtimeEndEntryId))
				{
					// The scan does not stop at the first match. Every type-2 reading in the range
					// adds its own pair and overwrites breakfastEndEntryId with the last match.
					for (int j = 0; j < allBgEntries.Count(); j++)
					{
						BgEntryDTO nextEntry = (BgEntryDTO) allBgEntries.GetItem(j);
						IDateTime nextTime = toDateTime(nextEntry.ObservationDateTime);
						if (nextTime.GetTimeInMilliseconds() >= waitStartTicks
								&& nextTime.GetTimeInMilliseconds() <= waitEndTicks
								&& nextEntry.ActivityTypeId == 2)
						{
							WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry,
									nextEntry);
							if (isPairedMealWithCarbs)
							{
								if (hasSleepEndedBefore(nextTime.GetTimeInMilliseconds()))
								{
									breakfastPairsA.AddItem(pairModel);
								}
								else
								{
									breakfastPairsB.AddItem(pairModel);
								}
							}
							else if (hasSleepEndedBefore(nextTime.GetTimeInMilliseconds()))
							{
								breakfastPairsC.AddItem(pairModel);
							}
							else
							{
								breakfastPairsD.AddItem(pairModel);
							}
							breakfastEndEntryId = nextEntry.EntryId;
							breakfastPaired = true;
						}
					}
					// Without a type-2 follow-up, the lone type-14 reading is bucketed by sleep
					// first and carbs second, and the day's breakfast is then treated as handled.
					if (!breakfastPaired)
					{
						WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry, null);
						if (hasSleepEndedBefore(startTime.GetTimeInMilliseconds()))
						{
							if (isPairedMealWithCarbs)
							{
								bedtimePairsF.AddItem(pairModel);
							}
							else
							{
								bedtimePairsG.AddItem(pairModel);
							}
						}
						else if (isPairedMealWithCarbs)
						{
							unpairedBgPairsA.AddItem(pairModel);
						}
						else
						{
							unpairedBgPairsC.AddItem(pairModel);
						}
						breakfastPaired = true;
					}
				}
				break;

			case 1:
				// Type 1 uses the same matching as type 14; endActivityType is also 2 here.
				if (!breakfastPaired && !stringService.IsEqual(startEntry.EntryId, bedtimeEndEntryId))
				{
					for (int j = 0; j < allBgEntries.Count(); j++)
					{
						BgEntryDTO nextEntry = (BgEntryDTO) allBgEntries.GetItem(j);
						IDateTime nextTime = toDateTime(nextEntry.ObservationDateTime);
						if (nextTime.GetTimeInMilliseconds() >= waitStartTicks
								&& nextTime.GetTimeInMilliseconds() <= waitEndTicks
								&& nextEntry.ActivityTypeId == 2)
						{
							WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry,
									nextEntry);
							if (isPairedMealWithCarbs)
							{
								if (hasSleepEndedBefore(nextTime.GetTimeInMilliseconds()))
								{
									breakfastPairsA.AddItem(pairModel);
								}
								else
								{
									breakfastPairsB.AddItem(pairModel);
								}
							}
							else if (hasSleepEndedBefore(nextTime.GetTimeInMilliseconds()))
							{
								breakfastPairsC.AddItem(pairModel);
							}
							else
							{
								breakfastPairsD.AddItem(pairModel);
							}
							breakfastEndEntryId = nextEntry.EntryId;
							breakfastPaired = true;
						}
					}
					// A lone type-1 reading is bucketed by carbs first and sleep second, so its
					// buckets differ from the lone type-14 ones.
					if (!breakfastPaired)
					{
						WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry, null);
						if (isPairedMealWithCarbs)
						{
							if (hasSleepEndedBefore(startTime.GetTimeInMilliseconds()))
							{
								breakfastPairsE.AddItem(pairModel);
							}
							else
							{
								breakfastPairsF.AddItem(pairModel);
							}
						}
						else if (hasSleepEndedBefore(startTime.GetTimeInMilliseconds()))
						{
							unpairedBgPairsB.AddItem(pairModel);
						}
						else
						{
							breakfastPairsG.AddItem(pairModel);
						}
						breakfastPaired = true;
					}
				}
				break;

			case 2:
				// A type-2 reading stands alone only if no breakfast result exists yet that day
				// and it did not close a breakfast pair. In practice, a breakfast pair already
				// sets breakfastPaired.
				if (!breakfastPaired && !stringService.IsEqual(startEntry.EntryId, breakfastEndEntryId))
				{
					WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry, null);
					breakfastPairsH.AddItem(pairModel);
					breakfastPaired = true;
				}
				break;

			case 3:
				// A lunch start is not checked against any earlier end id, and the scan adds one
				// pair per type-4 reading in range.
				if (!lunchPaired)
				{
					for (int j = 0; j < allBgEntries.Count(); j++)
					{
						BgEntryDTO nextEntry = (BgEntryDTO) allBgEntries.GetItem(j);
						IDateTime nextTime = toDateTime(nextEntry.ObservationDateTime);
						if (nextTime.GetTimeInMilliseconds() >= waitStartTicks
								&& nextTime.GetTimeInMilliseconds() <= waitEndTicks
								&& nextEntry.ActivityTypeId == endActivityType)
						{
							WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry,
									nextEntry);
							if (isPairedMealWithCarbs)
							{
								lunchPairsA.AddItem(pairModel);
							}
							else
							{
								lunchPairsB.AddItem(pairModel);
							}
							lunchEndEntryId = nextEntry.EntryId;
							lunchPaired = true;
						}
					}
					if (!lunchPaired)
					{
						WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry, null);
						if (isPairedMealWithCarbs)
						{
							lunchPairsC.AddItem(pairModel);
						}
						else
						{
							lunchPairsD.AddItem(pairModel);
						}
						lunchPaired = true;
					}
				}
				break;

			case 4:
				// A type-4 reading stands alone only when the day has no lunch result yet.
				if (!lunchPaired && !stringService.IsEqual(startEntry.EntryId, lunchEndEntryId))
				{
					WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry, null);
					lunchPairsE.AddItem(pairModel);
					lunchPaired = true;
				}
				break;

			case 5:
				// Dinner follows the lunch logic with types 5 and 6.
				if (!dinnerPaired)
				{
					for (int j = 0; j < allBgEntries.Count(); j++)
					{
						BgEntryDTO nextEntry = (BgEntryDTO) allBgEntries.GetItem(j);
						IDateTime nextTime = toDateTime(nextEntry.ObservationDateTime);
						if (nextTime.GetTimeInMilliseconds() >= waitStartTicks
								&& nextTime.GetTimeInMilliseconds() <= waitEndTicks
								&& nextEntry.ActivityTypeId == endActivityType)
						{
							WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry,
									nextEntry);
							if (isPairedMealWithCarbs)
							{
								dinnerPairsA.AddItem(pairModel);
							}
							else
							{
								dinnerPairsB.AddItem(pairModel);
							}
							dinnerEndEntryId = nextEntry.EntryId;
							dinnerPaired = true;
						}
					}
					if (!dinnerPaired)
					{
						WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry, null);
						if (isPairedMealWithCarbs)
						{
							dinnerPairsC.AddItem(pairModel);
						}
						else
						{
							dinnerPairsD.AddItem(pairModel);
						}
						dinnerPaired = true;
					}
				}
				break;

			case 6:
				if (!dinnerPaired && !stringService.IsEqual(startEntry.EntryId, dinnerEndEntryId))
				{
					WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry, null);
					dinnerPairsE.AddItem(pairModel);
					dinnerPaired = true;
				}
				break;

			case 7:
				// A type-7 start accepts a type-14 or type-1 reading 6 to 12 hours later, which
				// may fall on the next date because allBgEntries covers the whole window.
				if (!bedtimePaired)
				{
					for (int j = 0; j < allBgEntries.Count(); j++)
					{
						BgEntryDTO nextEntry = (BgEntryDTO) allBgEntries.GetItem(j);
						IDateTime nextTime = toDateTime(nextEntry.ObservationDateTime);
						if (nextTime.GetTimeInMilliseconds() >= waitStartTicks
								&& nextTime.GetTimeInMilliseconds() <= waitEndTicks
								&& (nextEntry.ActivityTypeId == 14 || nextEntry.ActivityTypeId == 1))
						{
							WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry,
									nextEntry);
							// The sleep check uses the second reading's time, so a bedtime pair
							// counts as spanning a sleep when a sleep entry ended within four
							// hours before that reading.
							boolean isAfterPreviousNightSleep = hasSleepEndedBefore(nextTime
									.GetTimeInMilliseconds());
							if (isAfterPreviousNightSleep)
							{
								if (isPairedMealWithCarbs)
								{
									bedtimePairsB.AddItem(pairModel);
								}
								else
								{
									bedtimePairsA.AddItem(pairModel);
								}
							}
							else
							{
								if (isPairedMealWithCarbs)
								{
									bedtimePairsD.AddItem(pairModel);
								}
								else
								{
									bedtimePairsC.AddItem(pairModel);
								}
							}
							// Recording this id lets the next day's loop see it only if that
							// reading falls on the same date as the start; the id is local to one
							// call.
							bedtimeEndEntryId = nextEntry.EntryId;
							bedtimePaired = true;
						}
					}
					if (!bedtimePaired)
					{
						WeeklyChallengeBgPairModel pairModel = new WeeklyChallengeBgPairModel(startEntry, null);
						bedtimePairsE.AddItem(pairModel);
						bedtimePaired = true;
					}
				}
				break;
			}
		}
	}

	private boolean containsActivityType(IWDObjectList list, int activityTypeId)
	{
		// Type 14 is checked as type 1, so breakfast carbs also count for a type-14 start. Null or
		// empty lists give false.
		if (activityTypeId == 14)
		{
			activityTypeId = 1;
		}
		if (list == null || list.Count() == 0)
		{
			return false;
		}
		for (int i = 0; i < list.Count(); i++)
		{
			CarbsEntryDTO carbs = (CarbsEntryDTO) list.GetItem(i);
			if (carbs.ActivityTypeId == activityTypeId)
			{
				return true;
			}
		}
		return false;
	}

	private ILongWDObjectListDictionary groupBgByDate(IWDObjectList bgEntries)
	{
		// Groups entries by the millisecond value of their adjusted date without time. Keys
		// therefore match groupCarbsByDate and buildBgPairs' lookups.
		ILongWDObjectListDictionary bgByDate = platformFactory.CreateLongWDObjectListDictionary();
		for (int i = 0; i < bgEntries.Count(); i++)
		{
			BgEntryDTO bgEntryDTO = (BgEntryDTO) bgEntries.GetItem(i);
			IDateTime observationTime = toDateTime(bgEntryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			long dateKey = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
			IWDObjectList dateEntries = bgByDate.GetItem(dateKey);
			if (dateEntries == null)
			{
				dateEntries = platformFactory.CreateWDObjectList();
				bgByDate.AddItem(dateKey, dateEntries);
			}
			dateEntries.AddItem(bgEntryDTO);
		}
		return bgByDate;
	}

	/**
	 * Swaps any later entry with an earlier time into position i, then compares the remaining
	 * entries with the one now there, so position i ends with the earliest.
	 */
	private void sortByObservationTime(IWDObjectList list)
	{
		int nextIndex;
		// Each outer step fixes one position, so a day of n readings needs about n²/2 comparisons.
		// Equal times are never swapped because the test is strict.
		for (int i = 0; i < list.Count(); i = nextIndex)
		{
			BgEntryDTO entryI = (BgEntryDTO) list.GetItem(i);
			long ticksI = toDateTime(entryI.ObservationDateTime).GetTimeInMilliseconds();
			nextIndex = i + 1;
			for (int j = nextIndex; j < list.Count(); j++)
			{
				BgEntryDTO entryJ = (BgEntryDTO) list.GetItem(j);
				long ticksJ = toDateTime(entryJ.ObservationDateTime).GetTimeInMilliseconds();
				if (ticksI > ticksJ)
				{
					list.ReplaceItemAtIndex(entryJ, i);
					list.ReplaceItemAtIndex(entryI, j);
					entryI = entryJ;
					ticksI = ticksJ;
				}
			}
		}
	}

	/**
	 * Same widened query and exact [start, end) filter as the BG fetcher, using the carbs DAO.
	 */
	private IWDObjectList getCarbsEntriesInWindow()
	{
		IDateTime currentTime = platformFactory.CreateDateTime();
		ICalendarAdapter adapterTime = platformFactory.CreateCalendarAdapter(currentTime, null, 0);
		long lclStDtTicks = mStartDateTime.GetTimeInMilliseconds() + (adapterTime.GetTimeZoneOffsetInMins() * 60 * 1000);
		IDateTime lclStDt = platformFactory.CreateDateTime(lclStDtTicks);
		long lclEdDtTicks = mEndDateTime.GetTimeInMilliseconds() + (adapterTime.GetTimeZoneOffsetInMins() * 60 * 1000);
		IDateTime lclEdDt = platformFactory.CreateDateTime(lclEdDtTicks);
		IDateTime queryStartDateTime = platformFactory.CreateDateTime(lclStDt.GetTimeInMilliseconds() - 13 * 3600000);
		IDateTime queryEndDateTime = platformFactory.CreateDateTime(lclEdDt.GetTimeInMilliseconds() + 11 * 3600000);
		IWDObjectList carbsEntryList = dataAccessFactory.getCarbsEntryDAO()
				.GetCarbsEntryListBetweenDateTimesQueryDTO(queryStartDateTime, queryEndDateTime);
		if (carbsEntryList == null)
		{
			carbsEntryList = platformFactory.CreateWDObjectList();
		}
		IWDObjectList carbsEntriesInWindow = platformFactory.CreateWDObjectList();
		for (int i = 0; i < carbsEntryList.Count(); i++)
		{
			CarbsEntryDTO carbsEntryDTO = (CarbsEntryDTO) carbsEntryList.GetItem(i);
			IDateTime observationTime = toDateTime(carbsEntryDTO.ObservationDateTime);
			if (observationTime.GetTimeInMilliseconds() >= mStartDateTime.GetTimeInMilliseconds()
					&& observationTime.GetTimeInMilliseconds() < mEndDateTime.GetTimeInMilliseconds())
			{
				carbsEntriesInWindow.AddItem(carbsEntryDTO);
			}
		}
		return carbsEntriesInWindow;
	}

	/**
	 * Builds both carbs maps from the same filtered list. It must run before buildBgPairs, which
	 * reads carbsByDate.
	 */
	private void loadCarbsEntries()
	{
		IWDObjectList carbsEntries = getCarbsEntriesInWindow();
		carbsByDayOfWeek = groupCarbsByDayOfWeek(carbsEntries);
		carbsByDate = groupCarbsByDate(carbsEntries);
	}

	/**
	 * The local variable shadows the field of the same name; the field is only set from the return
	 * value in loadCarbsEntries.
	 */
	private ILongWDObjectListDictionary groupCarbsByDate(IWDObjectList carbsEntries)
	{
		ILongWDObjectListDictionary carbsByDate = platformFactory.CreateLongWDObjectListDictionary();
		for (int i = 0; i < carbsEntries.Count(); i++)
		{
			CarbsEntryDTO carbsEntryDTO = (CarbsEntryDTO) carbsEntries.GetItem(i);
			IDateTime observationTime = toDateTime(carbsEntryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			long dateKey = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
			IWDObjectList dateEntries = carbsByDate.GetItem(dateKey);
			if (dateEntries == null)
			{
				dateEntries = platformFactory.CreateWDObjectList();
				carbsByDate.AddItem(dateKey, dateEntries);
			}
			dateEntries.AddItem(carbsEntryDTO);
		}
		return carbsByDate;
	}

	/**
	 * The key is the GetDayOfWeek value of the adjusted observation time, so entries from
	 * different weeks with the same weekday share one list.
	 */
	private IIntWDObjectListDictionary groupCarbsByDayOfWeek(IWDObjectList carbsEntries)
	{
		IIntWDObjectListDictionary carbsByDayOfWeek = platformFactory.CreateIntWDObjectListDictionary();
		for (int i = 0; i < carbsEntries.Count(); i++)
		{
			CarbsEntryDTO carbsEntryDTO = (CarbsEntryDTO) carbsEntries.GetItem(i);
			IDateTime observationTime = toDateTime(carbsEntryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			int dayOfWeek = calendarAdapter.GetDayOfWeek();
			IWDObjectList dayEntries = carbsByDayOfWeek.GetItem(dayOfWeek);
			if (dayEntries == null)
			{
				dayEntries = platformFactory.CreateWDObjectList();
				carbsByDayOfWeek.AddItem(dayOfWeek, dayEntries);
			}
			dayEntries.AddItem(carbsEntryDTO);
		}
		return carbsByDayOfWeek;
	}

	/**
	 * Same widened query and exact [start, end) filter, using the exercise DAO.
	 */
	private IWDObjectList getExerciseEntriesInWindow()
	{
		IDateTime currentTime = platformFactory.CreateDateTime();
		ICalendarAdapter adapterTime = platformFactory.CreateCalendarAdapter(currentTime, null, 0);
		long lclStDtTicks = mStartDateTime.GetTimeInMilliseconds() + (adapterTime.GetTimeZoneOffsetInMins() * 60 * 1000);
		IDateTime lclStDt = platformFactory.CreateDateTime(lclStDtTicks);
		long lclEdDtTicks = mEndDateTime.GetTimeInMilliseconds() + (adapterTime.GetTimeZoneOffsetInMins() * 60 * 1000);
		IDateTime lclEdDt = platformFactory.CreateDateTime(lclEdDtTicks);
		IDateTime queryStartDateTime = platformFactory.CreateDateTime(lclStDt.GetTimeInMilliseconds() - 13 * 3600000);
		IDateTime queryEndDateTime = platformFactory.CreateDateTime(lclEdDt.GetTimeInMilliseconds() + 11 * 3600000);
		IWDObjectList exerciseEntryList = dataAccessFactory.getExerciseEntryDAO()
				.GetExerciseEntryListBetweenDateTimesQueryDTO(queryStartDateTime, queryEndDateTime);
		if (exerciseEntryList == null)
		{
			exerciseEntryList = platformFactory.CreateWDObjectList();
		}
		IWDObjectList exerciseEntriesInWindow = platformFactory.CreateWDObjectList();
		for (int i = 0; i < exerciseEntryList.Count(); i++)
		{
			ExerciseEntryDTO exerciseEntryDTO = (ExerciseEntryDTO) exerciseEntryList.GetItem(i);
			IDateTime observationTime = toDateTime(exerciseEntryDTO.ObservationDateTime);
			if (observationTime.GetTimeInMilliseconds() >= mStartDateTime.GetTimeInMilliseconds()
					&& observationTime.GetTimeInMilliseconds() < mEndDateTime.GetTimeInMilliseconds())
			{
				exerciseEntriesInWindow.AddItem(exerciseEntryDTO);
			}
		}
		return exerciseEntriesInWindow;
	}

	/**
	 * Used only by countExerciseDays, whose result is the number of distinct keys.
	 */
	private ILongWDObjectListDictionary groupExerciseByDate(IWDObjectList exerciseEntries)
	{
		ILongWDObjectListDictionary groupedByDate = platformFactory.CreateLongWDObjectListDictionary();
		for (int i = 0; i < exerciseEntries.Count(); i++)
		{
			ExerciseEntryDTO entryDTO = (ExerciseEntryDTO) exerciseEntries.GetItem(i);
			IDateTime observationTime = toDateTime(entryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			long dateKey = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
			IWDObjectList dateEntries = groupedByDate.GetItem(dateKey);
			if (dateEntries == null)
			{
				dateEntries = platformFactory.CreateWDObjectList();
				groupedByDate.AddItem(dateKey, dateEntries);
			}
			dateEntries.AddItem(entryDTO);
		}
		return groupedByDate;
	}

	/**
	 * Weekday-keyed grouping read by the seven-row exercise loop.
	 */
	private IIntWDObjectListDictionary groupExerciseByDayOfWeek(IWDObjectList exerciseEntries)
	{
		IIntWDObjectListDictionary groupedByDay = platformFactory.CreateIntWDObjectListDictionary();
		for (int i = 0; i < exerciseEntries.Count(); i++)
		{
			ExerciseEntryDTO entryDTO = (ExerciseEntryDTO) exerciseEntries.GetItem(i);
			IDateTime observationTime = toDateTime(entryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			int dayOfWeek = calendarAdapter.GetDayOfWeek();
			IWDObjectList dayEntries = groupedByDay.GetItem(dayOfWeek);
			if (dayEntries == null)
			{
				dayEntries = platformFactory.CreateWDObjectList();
				groupedByDay.AddItem(dayOfWeek, dayEntries);
			}
			dayEntries.AddItem(entryDTO);
		}
		return groupedByDay;
	}

	/**
	 * Builds the same date-keyed map as groupExerciseByDate, with the result stored in
	 * exerciseByDate.
	 */
	private ILongWDObjectListDictionary groupExerciseByDateSecond(IWDObjectList exerciseEntries)
	{
		ILongWDObjectListDictionary groupedByDate = platformFactory.CreateLongWDObjectListDictionary();
		for (int i = 0; i < exerciseEntries.Count(); i++)
		{
			ExerciseEntryDTO entryDTO = (ExerciseEntryDTO) exerciseEntries.GetItem(i);
			IDateTime observationTime = toDateTime(entryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			long dateKey = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
			IWDObjectList dateEntries = groupedByDate.GetItem(dateKey);
			if (dateEntries == null)
			{
				dateEntries = platformFactory.CreateWDObjectList();
				groupedByDate.AddItem(dateKey, dateEntries);
			}
			dateEntries.AddItem(entryDTO);
		}
		return groupedByDate;
	}

	/**
	 * Counts distinct dates, not entries. For example, three entries on Monday and one on
	 * Wednesday give 2.
	 */
	private void countExerciseDays()
	{
		IWDObjectList exerciseEntries = getExerciseEntriesInWindow();
		ILongWDObjectListDictionary groupedByDate = groupExerciseByDate(exerciseEntries);
		ILongList exerciseDates = groupedByDate.GetKeys();
		exerciseDaysCompleted = exerciseDates.Count();
	}

	/**
	 * Loads only the groupings used by the weekday path and leaves exerciseDaysCompleted at 0
	 * until the weekday loop counts it.
	 */
	private void loadExerciseGroups()
	{
		IWDObjectList exerciseEntries = getExerciseEntriesInWindow();
		exerciseByDayOfWeek = groupExerciseByDayOfWeek(exerciseEntries);
		exerciseByDate = groupExerciseByDateSecond(exerciseEntries);
	}

	/**
	 * Same widened query and [start, end) filter as the other fetchers, but this one also drops
	 * entries whose ObservationStatus is 3.
	 */
	private IWDObjectList getSleepEntriesInWindow()
	{
		IDateTime currentTime = platformFactory.CreateDateTime();
		ICalendarAdapter adapterTime = platformFactory.CreateCalendarAdapter(currentTime, null, 0);
		long lclStDtTicks = mStartDateTime.GetTimeInMilliseconds() + (adapterTime.GetTimeZoneOffsetInMins() * 60 * 1000);
		IDateTime lclStDt = platformFactory.CreateDateTime(lclStDtTicks);
		long lclEdDtTicks = mEndDateTime.GetTimeInMilliseconds() + (adapterTime.GetTimeZoneOffsetInMins() * 60 * 1000);
		IDateTime lclEdDt = platformFactory.CreateDateTime(lclEdDtTicks);
		IDateTime queryStartDateTime = platformFactory.CreateDateTime(lclStDt.GetTimeInMilliseconds() - 13 * 3600000);
		IDateTime queryEndDateTime = platformFactory.CreateDateTime(lclEdDt.GetTimeInMilliseconds() + 11 * 3600000);
		IWDObjectList sleepEntryList = dataAccessFactory.getSleepDAO()
				.GetSleepListBetweenDateTimesQueryDTO(queryStartDateTime, queryEndDateTime);
		if (sleepEntryList == null)
		{
			sleepEntryList = platformFactory.CreateWDObjectList();
		}
		IWDObjectList sleepEntriesInWindow = platformFactory.CreateWDObjectList();
		for (int i = 0; i < sleepEntryList.Count(); i++)
		{
			SleepDTO sleepDTO = (SleepDTO) sleepEntryList.GetItem(i);
			IDateTime observationTime = toDateTime(sleepDTO.ObservationDateTime);
			if (observationTime.GetTimeInMilliseconds() >= mStartDateTime.GetTimeInMilliseconds()
					&& observationTime.GetTimeInMilliseconds() < mEndDateTime.GetTimeInMilliseconds()
					&& sleepDTO.ObservationStatus != 3)
			{
				sleepEntriesInWindow.AddItem(sleepDTO);
			}
		}
		return sleepEntriesInWindow;
	}

	/**
	 * Weekday-keyed grouping read by the seven-row sleep loop.
	 */
	private IIntWDObjectListDictionary groupSleepByDayOfWeek(IWDObjectList sleepEntries)
	{
		IIntWDObjectListDictionary groupedByDay = platformFactory.CreateIntWDObjectListDictionary();
		for (int i = 0; i < sleepEntries.Count(); i++)
		{
			SleepDTO entryDTO = (SleepDTO) sleepEntries.GetItem(i);
			IDateTime observationTime = toDateTime(entryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			int dayOfWeek = calendarAdapter.GetDayOfWeek();
			IWDObjectList dayEntries = groupedByDay.GetItem(dayOfWeek);
			if (dayEntries == null)
			{
				dayEntries = platformFactory.CreateWDObjectList();
				groupedByDay.AddItem(dayOfWeek, dayEntries);
			}
			dayEntries.AddItem(entryDTO);
		}
		return groupedByDay;
	}

	/**
	 * Used only by countSleepDays to count distinct sleep dates.
	 */
	private ILongWDObjectListDictionary groupSleepByDate(IWDObjectList sleepEntries)
	{
		ILongWDObjectListDictionary groupedByDate = platformFactory.CreateLongWDObjectListDictionary();
		for (int i = 0; i < sleepEntries.Count(); i++)
		{
			SleepDTO entryDTO = (SleepDTO) sleepEntries.GetItem(i);
			IDateTime observationTime = toDateTime(entryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			long dateKey = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
			IWDObjectList dateEntries = groupedByDate.GetItem(dateKey);
			if (dateEntries == null)
			{
				dateEntries = platformFactory.CreateWDObjectList();
				groupedByDate.AddItem(dateKey, dateEntries);
			}
			dateEntries.AddItem(entryDTO);
		}
		return groupedByDate;
	}

	/**
	 * Builds the same date-keyed map as groupSleepByDate, with the result stored in sleepByDate.
	 */
	private ILongWDObjectListDictionary groupSleepByDateSecond(IWDObjectList sleepEntries)
	{
		ILongWDObjectListDictionary groupedByDate = platformFactory.CreateLongWDObjectListDictionary();
		for (int i = 0; i < sleepEntries.Count(); i++)
		{
			SleepDTO entryDTO = (SleepDTO) sleepEntries.GetItem(i);
			IDateTime observationTime = toDateTime(entryDTO.ObservationDateTime);
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(observationTime, null, 0);
			long dateKey = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
			IWDObjectList dateEntries = groupedByDate.GetItem(dateKey);
			if (dateEntries == null)
			{
				dateEntries = platformFactory.CreateWDObjectList();
				groupedByDate.AddItem(dateKey, dateEntries);
			}
			dateEntries.AddItem(entryDTO);
		}
		return groupedByDate;
	}

	/**
	 * Sets the shared sleepEntries list as well as the count, so hasSleepEndedBefore also works in
	 * this path.
	 */
	private void countSleepDays()
	{
		sleepEntries = getSleepEntriesInWindow();
		ILongWDObjectListDictionary groupedByDate = groupSleepByDate(sleepEntries);
		ILongList sleepDates = groupedByDate.GetKeys();
		sleepDaysCompleted = sleepDates.Count();
	}

	/**
	 * Also sets sleepEntries, which buildBgPairs depends on later in processChallenge.
	 */
	private void loadSleepGroups()
	{
		sleepEntries = getSleepEntriesInWindow();
		sleepByDayOfWeek = groupSleepByDayOfWeek(sleepEntries);
		sleepByDate = groupSleepByDateSecond(sleepEntries);
	}

	/**
	 * Every stored time in this class is compared after this conversion, so window bounds and
	 * entry times stay on the same basis.
	 */
	private IDateTime toDateTime(DateTimeInfoDTO info)
	{
		return toAdjustedDateTime(info.UnixTimeStampInMillis, info.TimeZoneOffsetInMins);
	}

	/**
	 * Adds the entry's offset and subtracts the device's offset for the current moment, not the
	 * entry's date. For example, an entry offset of 120 minutes with a device offset of 60 shifts
	 * T by +3,600,000 ms, and equal offsets leave T unchanged.
	 */
	private IDateTime toAdjustedDateTime(long ticks, int timeZoneOffsetInMins)
	{
		IDateTime currentTime = platformFactory.CreateDateTime();
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(currentTime, null, 0);
		long offsetTicks = timeZoneOffsetInMins * 60 * 1000;
		long localTicks = calendarAdapter.GetTimeZoneOffsetInMins() * 60 * 1000;
		return platformFactory.CreateDateTime(ticks + offsetTicks - localTicks);
	}

	/**
	 * Reads only the state built by the constructor. An empty id list returns false.
	 */
	public boolean IsAnyBgEntryPartOfChallenge(final IStringList bgEntryIds)
	{
		for (int entryIndex = 0; entryIndex < bgEntryIds.Count(); entryIndex++)
		{
			if (isBgEntryInChallenge(bgEntryIds.GetItem(entryIndex)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Statuses 5 and 4 match both readings of a paired slot, but only the first reading of an
	 * unpaired one. Statuses 2 and 3 match only the first reading. Slots still at status 1 never
	 * match.
	 */
	private boolean isBgEntryInChallenge(String bgEntryId)
	{
		final IStringService stringService = platformFactory.CreateStringService();
		for (int i = 0; i < mBgList.Count(); i++)
		{
			BgChallengeModel bgChallenge = (BgChallengeModel) mBgList.GetItem(i);
			if (bgChallenge.completedStatus == 5 || bgChallenge.completedStatus == 4)
			{
				if (bgChallenge.isPaired)
				{
					if (stringService
							.IsEqual(bgChallenge.taggedBgPairModel.preBgEntry.EntryId, bgEntryId)
							|| stringService
									.IsEqual(bgChallenge.taggedBgPairModel.postBgEntry.EntryId, bgEntryId))
					{
						return true;
					}
				}
				else
				{
					if (stringService
							.IsEqual(bgChallenge.taggedBgPairModel.preBgEntry.EntryId, bgEntryId))
					{
						return true;
					}
				}
			}
			else if (bgChallenge.completedStatus == 2 || bgChallenge.completedStatus == 3)
			{
				if (stringService.IsEqual(bgChallenge.taggedBgPairModel.preBgEntry.EntryId, bgEntryId))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks in three stages: first, a started pair whose second reading is still due; then a slot
	 * with no pair; then a partly met slot. Each found reminder is checked against the window end.
	 * A true result leaves mReminderUnixTimeStampInMillis, mIsReminderForPairCompletion and
	 * mBgChallengeForReminder set.
	 */
	public boolean IsReminderAvailable()
	{
		IDateTime currentTime = platformFactory.CreateDateTime();
		for (int i = 0; i < mBgList.Count(); i++)
		{
			BgChallengeModel bgChallenge = (BgChallengeModel) mBgList.GetItem(i);
			if (bgChallenge.completedStatus == 2 || bgChallenge.completedStatus == 3)
			{
				// The pair is still open until 2.5 hours (9,000,000 ms) after its first reading.
				// For example, a first reading at 08:00 stays open until 10:30.
				long waitEndTicks = toDateTime(bgChallenge.taggedBgPairModel.preBgEntry.ObservationDateTime)
						.GetTimeInMilliseconds() + (2 * 60 * 60 * 1000) + (30 * 60 * 1000);
				if (waitEndTicks > currentTime.GetTimeInMilliseconds())
				{
					// A type-7 slot is reminded 9 hours after its first reading, and any other
					// slot 90 minutes after. With a first reading at 08:00 and the time now 08:45,
					// the 09:30 reminder is in the future and the method returns true.
					if (bgChallenge.activityTypeId == 7)
					{
						mReminderUnixTimeStampInMillis = toDateTime(
								bgChallenge.taggedBgPairModel.preBgEntry.ObservationDateTime)
								.GetTimeInMilliseconds() + (9 * 60 * 60 * 1000);
						mIsReminderForPairCompletion = true;
					}
					else
					{
						mReminderUnixTimeStampInMillis = toDateTime(
								bgChallenge.taggedBgPairModel.preBgEntry.ObservationDateTime)
								.GetTimeInMilliseconds() + (90 * 60 * 1000);
						mIsReminderForPairCompletion = true;
					}
					// A reminder past the window end stops the whole search with false, even if
					// other slots remain.
					if (mReminderUnixTimeStampInMillis > mEndDateTime.GetTimeInMilliseconds())
					{
						return false;
					}
					if (mReminderUnixTimeStampInMillis > currentTime.GetTimeInMilliseconds())
					{
						mBgChallengeForReminder = bgChallenge;
						return true;
					}
					// Reached when the reminder time has passed but the pair is still open, for
					// example 09:45 for an 08:00 reading. The method then returns false without
					// looking further.
					if (waitEndTicks > currentTime.GetTimeInMilliseconds())
					{
						return false;
					}
				}
			}
		}
		// Later reminders are scheduled from the day of the latest status-5 reading. A result of 0
		// means none exists, so the current time is used instead.
		long timeOfLastCompletedBg = getLatestCompletedBgTime();
		IDateTime previousTime = platformFactory.CreateDateTime(timeOfLastCompletedBg);
		if (timeOfLastCompletedBg == 0)
		{
			previousTime = platformFactory.CreateDateTime();
		}
		for (int i = 0; i < mBgList.Count(); i++)
		{
			BgChallengeModel bgChallenge = (BgChallengeModel) mBgList.GetItem(i);
			if (bgChallenge.completedStatus == 1)
			{
				ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(previousTime, null, 0);
				// The reminder is the day after previousTime at the meal schedule's LowerLimit
				// minutes past midnight. For example, a last reading on Tuesday at 19:10 with a
				// LowerLimit of 420 gives Wednesday 07:00.
				calendarAdapter.SetDateTime(calendarAdapter.GetDateWithOutTime());
				calendarAdapter.AddDaysOfMonth(1);
				calendarAdapter.AddHoursAndMinsOfDay(0, (findMealSchedule(bgChallenge)).LowerLimit);
				mReminderUnixTimeStampInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
				// Adds whole days until the reminder is not in the past. For example, Wednesday
				// 07:00 checked on Thursday at 10:00 becomes Thursday 07:00 and then Friday 07:00.
				while (mReminderUnixTimeStampInMillis < currentTime.GetTimeInMilliseconds())
				{
					calendarAdapter.AddDaysOfMonth(1);
					mReminderUnixTimeStampInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
				}
				mIsReminderForPairCompletion = false;
			}
			// The end and future checks run for every slot in this loop, using whatever reminder
			// time the field holds at that point.
			mBgChallengeForReminder = bgChallenge;
			if (mReminderUnixTimeStampInMillis > mEndDateTime.GetTimeInMilliseconds())
			{
				return false;
			}
			if (mReminderUnixTimeStampInMillis > currentTime.GetTimeInMilliseconds())
			{
				return true;
			}
		}
		// Same scheduling as the status-1 loop, applied to slots with status 2 or 3. This stage is
		// reached only when no earlier stage returned.
		for (int i = 0; i < mBgList.Count(); i++)
		{
			BgChallengeModel bgChallenge = (BgChallengeModel) mBgList.GetItem(i);
			if (bgChallenge.completedStatus == 2 || bgChallenge.completedStatus == 3)
			{
				ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(previousTime, null, 0);
				calendarAdapter.SetDateTime(calendarAdapter.GetDateWithOutTime());
				calendarAdapter.AddDaysOfMonth(1);
				calendarAdapter.AddHoursAndMinsOfDay(0, (findMealSchedule(bgChallenge)).LowerLimit);
				mReminderUnixTimeStampInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
				while (mReminderUnixTimeStampInMillis < currentTime.GetTimeInMilliseconds())
				{
					calendarAdapter.AddDaysOfMonth(1);
					mReminderUnixTimeStampInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
				}
				mIsReminderForPairCompletion = false;
			}
			mBgChallengeForReminder = bgChallenge;
			if (mReminderUnixTimeStampInMillis > mEndDateTime.GetTimeInMilliseconds())
			{
				return false;
			}
			if (mReminderUnixTimeStampInMillis > currentTime.GetTimeInMilliseconds())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Any-type challenges use the first meal not yet completed for them: breakfast, then lunch,
	 * then dinner. With all three done, breakfast is used again. Fasting uses the breakfast
	 * schedule, and the method returns null when no schedule row matches.
	 */
	private MealScheduleLookUpDTO findMealSchedule(BgChallengeModel bgChallenge)
	{
		MealScheduleLookUpDTO mealScheduleLookUpDTO;
		int readingType = bgChallenge.activityTypeId;
		switch (readingType)
		{
		// The any-type branch below depends on the meal-completed flags set during assignment. For
		// example, breakfast done and lunch not done selects the lunch schedule (type 3).
		case 14:
			readingType = 1;
			break;
		case ACTIVITY_ANY_BG_PAIR:
		case ACTIVITY_ANY_PRE_MEAL_BG:
		case ACTIVITY_ANY_POST_MEAL_BG:
		case ACTIVITY_ANY_BG:
			if (mIsBreakfastCompletedForAnyBg)
			{
				if (!mIsLunchCompletedForAnyBg)
				{
					readingType = 3;
				}
				else if (!mIsDinnerCompletedForAnyBg)
				{
					readingType = 5;
				}
				else
				{
					readingType = 1;
				}
			}
			else
			{
				readingType = 1;
			}
			break;
		}
		// Reads every schedule row on each call, which happens once per slot examined in
		// IsReminderAvailable.
		IWDObjectList mealScheduleLookUpDTOList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getMealScheduleListLookUpDAO().Read(null, false);
		for (int counter = 0; counter < mealScheduleLookUpDTOList.Count(); counter++)
		{
			mealScheduleLookUpDTO = ((MealScheduleLookUpDTO) mealScheduleLookUpDTOList.GetItem(counter));
			// Returns the first row whose ReadingTypeId matches; later rows with the same type are
			// ignored.
			if (mealScheduleLookUpDTO.ReadingTypeId == readingType)
			{
				return mealScheduleLookUpDTO;
			}
		}
		return null;
	}

	/**
	 * Uses the second reading for paired slots and the first reading for unpaired ones. The result
	 * is the largest adjusted time, or 0 when no slot reached status 5.
	 */
	private long getLatestCompletedBgTime()
	{
		long timeOfLastCompletedBg = 0;
		for (int i = 0; i < mBgList.Count(); i++)
		{
			BgChallengeModel bgChallenge = (BgChallengeModel) mBgList.GetItem(i);
			if (bgChallenge.completedStatus == 5)
			{
				long bgTime;
				if (bgChallenge.isPaired)
				{
					bgTime = toDateTime(bgChallenge.taggedBgPairModel.postBgEntry.ObservationDateTime)
							.GetTimeInMilliseconds();
				}
				else
				{
					bgTime = toDateTime(bgChallenge.taggedBgPairModel.preBgEntry.ObservationDateTime)
							.GetTimeInMilliseconds();
				}
				if (bgTime > timeOfLastCompletedBg)
				{
					timeOfLastCompletedBg = bgTime;
				}
			}
		}
		return timeOfLastCompletedBg;
	}

	/**
	 * Returns the reading type expected as the second half of a pair: 1 to 2, 3 to 4, 5 to 6 and 7
	 * to 14. Any other type, including 14, returns 0, which is why the type-14 branch tests for
	 * type 2 directly.
	 */
	private int mapActivityToMealType(int activityType)
	{
		switch (activityType)
		{
		case 1:
			return 2;
		case 3:
			return 4;
		case 5:
			return 6;
		case 7:
			return 14;
		}
		return 0;
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
}
