/*
 * Builds a weekly progress summary: the constructor fixes the current week's bounds, loads
 * exercise, food and weight entries inside them, buckets entries by UTC weekday, and turns the
 * daily totals into food, activity, weight and course percentages averaged into one weekly score.
 * Each build method fills a Monday-first int list read by the percentage methods and a dictionary
 * keyed 1 (Sunday) to 7 (Saturday) holding each day's total as text, or a day letter when it is
 * zero. Later constructor steps read fields set by earlier ones. Helpers also total today's
 * calories and compare dates in the user's time zone.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;

public class DPPWeeklyGoalModel {
    private String curriculumParentId;
    /**
     * Top-level curriculum items loaded by CurriculumProgress; stays null until that runs, and is
     * null again if the DAO returns null.
     */
    public IWDObjectList mLearningLibraryDtoList;
    private LearningLibraryDAO learningLibraryDao;
    /**
     * startDateTime and endDateTime bound the query window for all three loaders;
     * initializeWeekDates sets them and must run before any load method reads them.
     */
    public IDateTime startDateTime;
    public IDateTime endDateTime;
    /**
     * These three lists hold daily values in Monday-to-Sunday order (index 0 is Monday); each is
     * created by its build method and read by the matching calculatePercentageFor method, so they
     * are null until the build methods run.
     */
    private IIntList weeklyFoodCalorieList;
    private IIntList weeklyExerciseList;
    private IIntList weeklyWeightList;
    private final int reservedZeroValue = 0;
    /**
     * Outputs of the calculatePercentage methods; totalFoodPercentage is long because it stores
     * RoundOffToNearestLong's result unconverted, and totalWeekProgressPercentage is the rounded
     * mean of the other four.
     */
    public long totalFoodPercentage = 0;
    public int totalActivityPercentage = 0;
    public int totalWeightPercentage = 0;
    public int totalCoursePercentage = 0;
    public int totalWeekProgressPercentage = 0;
    /**
     * Uncapped sum of the week's exercise durations, set by calculatePercentageForActivity even
     * when the percentage is capped at 100.
     */
    public int activityDurationForWeek = 0;
    private IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
    /**
     * Built from the patient's first-login time in initializeWeekDates; GetUserRegistrationDate
     * recomputes it when null.
     */
    private IDateTime userRegistrationDateTime;
    private DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    public IDateTime mStartDateTime;
    public IDateTime mEndDateTime;
    private IFormatDataType formatDataType = this.platformFactory.CreateFormatDataType();
    public IStringService mStringService = this.platformFactory.CreateStringService();
    private IResourceProvider resourceProvider = this.platformFactory.GetResourceProvider();
    private IWDObjectList exerciseEntryList;
    public IIntStringDictionary exerciseEntriesDictionary;
    /**
     * The dictionary's keys sorted ascending, so Sunday's key 1 comes first; the carb and weight
     * key lists below follow the same pattern.
     */
    public IIntList sortedExerciseEntryKeyList;
    private IWDObjectList carbEntryList;
    public IIntStringDictionary carbEntryDictionary;
    public IIntList sortedCarbEntryKeyList;
    private IWDObjectList weightEntryList;
    public IIntStringDictionary weightEntryDictionary;
    public IIntList sortedWeightEntryKeyList;


    /**
     * All work happens eagerly, so creating the model queries the DAOs and the learning library.
     * The order is required: initializeWeekDates sets the window the loaders read, each build
     * method creates the list its percentage method reads, and totalPercentageForWeek comes last
     * because it averages the other four shares.
     */
    public DPPWeeklyGoalModel() {
        this.mStartDateTime = this.platformFactory.CreateDateTime();
        this.mEndDateTime = this.platformFactory.CreateDateTime();
        initializeWeekDates();
        this.exerciseEntryList = loadExerciseEntries();
        this.exerciseEntriesDictionary = buildExerciseDictionary(this.exerciseEntryList);
        this.sortedExerciseEntryKeyList = this.exerciseEntriesDictionary.GetKeys();
        // Sorting yields the keys 1 through 7 in order, Sunday first, whatever order GetKeys
        // returned them in.
        this.sortedExerciseEntryKeyList.SortInAscendingOrder();
        this.carbEntryList = loadCarbEntries();
        this.carbEntryDictionary = buildCarbDictionary(this.carbEntryList);
        this.sortedCarbEntryKeyList = this.carbEntryDictionary.GetKeys();
        this.sortedCarbEntryKeyList.SortInAscendingOrder();
        this.weightEntryList = loadWeightEntries();
        this.weightEntryDictionary = buildWeightDictionary(this.weightEntryList);
        this.sortedWeightEntryKeyList = this.weightEntryDictionary.GetKeys();
        this.sortedWeightEntryKeyList.SortInAscendingOrder();
        calculatePercentageForFood(this.weeklyFoodCalorieList);
        calculatePercentageForActivity(this.weeklyExerciseList);
        calculatePercentageForWeight(this.weeklyWeightList);
        // Sets the course share to 0 first, so it stays 0 unless CurriculumProgress finds a child
        // with status 3 or 4.
        calculatePercentageForCourse(0);
        CurriculumProgress();
        totalPercentageForWeek();
    }

    /**
     * Returns the sorted day keys, not the totals; look each key up in the matching dictionary for
     * its label. The two getters below work the same way.
     */
    public IIntList GetWeeklyExerciseData() {
        return this.sortedExerciseEntryKeyList;
    }

    public IIntList GetWeeklyFoodData() {
        return this.sortedCarbEntryKeyList;
    }

    public IIntList GetWeeklyWeightData() {
        return this.sortedWeightEntryKeyList;
    }

    /**
     * Copies the DAO result into a new list, casting each element to ExerciseEntryDTO, so an
     * element of another type fails here with ClassCastException. A null result becomes an empty
     * list, which later gives a week of zeros.
     */
    private IWDObjectList loadExerciseEntries() {
        IWDObjectList exerciseEntryList2 = this.dataAccessObjectFactory.getExerciseEntryDAO().GetExerciseEntryListBetweenDateTimesQueryDTO(this.startDateTime, this.endDateTime);
        if (exerciseEntryList2 == null) {
            exerciseEntryList2 = this.platformFactory.CreateWDObjectList();
        }
        IWDObjectList exEntryList = this.platformFactory.CreateWDObjectList();
        for (int i = 0; i < exerciseEntryList2.Count(); i++) {
            exEntryList.AddItem((ExerciseEntryDTO) exerciseEntryList2.GetItem(i));
        }
        return exEntryList;
    }

    /**
     * Sums ExerciseDuration per weekday and replaces weeklyExerciseList. Example: entries of 30
     * and 20 on Monday and none on Tuesday give M = 50, so the list starts [50, 0, ...] and the
     * dictionary maps 2 to "50" and 3 to "T".
     */
    private IIntStringDictionary buildExerciseDictionary(IWDObjectList exerciseEntryList2) {
        IIntStringDictionary exerciseEntriesDictionary2 = this.platformFactory.CreateIntStringDictionary();
        this.weeklyExerciseList = this.platformFactory.CreateIntList();
        int M = 0;
        int T = 0;
        int W = 0;
        int TH = 0;
        int F = 0;
        int SA = 0;
        int SU = 0;
        int i = 0;
        while (i < exerciseEntryList2.Count()) {
            ExerciseEntryDTO exerciseEntryDto2 = (ExerciseEntryDTO) exerciseEntryList2.GetItem(i);
            IDateTime dateTime = convertToDateTime(exerciseEntryDto2.ObservationDateTime);
            // The weekday comes from the shifted instant formatted with "EEE" in UTC; a name other
            // than the seven English abbreviations matches no branch, so that entry adds to no
            // day.
            String dayWiseList2 = this.formatDataType.FormatDateTime(dateTime, "EEE", "UTC", 0);
            if (this.mStringService.IsEqual(dayWiseList2, "Mon")) {
                M = M + exerciseEntryDto2.ExerciseDuration;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Tue")) {
                T = T + exerciseEntryDto2.ExerciseDuration;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Wed")) {
                W = W + exerciseEntryDto2.ExerciseDuration;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Thu")) {
                TH = TH + exerciseEntryDto2.ExerciseDuration;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Fri")) {
                F = F + exerciseEntryDto2.ExerciseDuration;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Sat")) {
                SA = SA + exerciseEntryDto2.ExerciseDuration;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Sun")) {
                SU = SU + exerciseEntryDto2.ExerciseDuration;
            }
            i++;
        }
        // List order is Monday first, unlike the dictionary keys below, which put Sunday at 1.
        this.weeklyExerciseList.AddItem(M);
        this.weeklyExerciseList.AddItem(T);
        this.weeklyExerciseList.AddItem(W);
        this.weeklyExerciseList.AddItem(TH);
        this.weeklyExerciseList.AddItem(F);
        this.weeklyExerciseList.AddItem(SA);
        this.weeklyExerciseList.AddItem(SU);
        // Keys run 1 = Sunday to 7 = Saturday; a zero total is replaced by the day's initial, so
        // Tuesday and Thursday both show "T" and Saturday and Sunday both show "S".
        exerciseEntriesDictionary2.AddItem(2, M == 0 ? "M" : this.mStringService.GetStringValueOfInt(M));
        exerciseEntriesDictionary2.AddItem(3, T == 0 ? "T" : this.mStringService.GetStringValueOfInt(T));
        exerciseEntriesDictionary2.AddItem(4, W == 0 ? "W" : this.mStringService.GetStringValueOfInt(W));
        exerciseEntriesDictionary2.AddItem(5, TH == 0 ? "T" : this.mStringService.GetStringValueOfInt(TH));
        exerciseEntriesDictionary2.AddItem(6, F == 0 ? "F" : this.mStringService.GetStringValueOfInt(F));
        exerciseEntriesDictionary2.AddItem(7, SA == 0 ? "S" : this.mStringService.GetStringValueOfInt(SA));
        exerciseEntriesDictionary2.AddItem(1, SU == 0 ? "S" : this.mStringService.GetStringValueOfInt(SU));
        return exerciseEntriesDictionary2;
    }

    /**
     * Same copy-and-cast as loadExerciseEntries, for CarbsEntryDTO elements.
     */
    private IWDObjectList loadCarbEntries() {
        IWDObjectList carbEntryList2 = this.dataAccessObjectFactory.getCarbsEntryDAO().GetCarbsEntryListBetweenDateTimesQueryDTO(this.startDateTime, this.endDateTime);
        if (carbEntryList2 == null) {
            carbEntryList2 = this.platformFactory.CreateWDObjectList();
        }
        IWDObjectList carbsEntryList = this.platformFactory.CreateWDObjectList();
        for (int i = 0; i < carbEntryList2.Count(); i++) {
            carbsEntryList.AddItem((CarbsEntryDTO) carbEntryList2.GetItem(i));
        }
        return carbsEntryList;
    }

    /**
     * Same bucketing as buildExerciseDictionary, but each entry adds the calories of all its food
     * items, and all items of one entry go to that entry's weekday.
     */
    private IIntStringDictionary buildCarbDictionary(IWDObjectList carbEntryList2) {
        IIntStringDictionary carbEntriesDictionary = this.platformFactory.CreateIntStringDictionary();
        this.weeklyFoodCalorieList = this.platformFactory.CreateIntList();
        int M = 0;
        int T = 0;
        int W = 0;
        int TH = 0;
        int F = 0;
        int SA = 0;
        int SU = 0;
        for (int i = 0; i < carbEntryList2.Count(); i++) {
            CarbsEntryDTO carbEntryDTO = (CarbsEntryDTO) carbEntryList2.GetItem(i);
            IDateTime dateTime = convertToDateTime(carbEntryDTO.ObservationDateTime);
            String dayWiseList2 = this.formatDataType.FormatDateTime(dateTime, "EEE", "UTC", 0);
            // ElogFoodItemList must not be null; an empty list adds nothing to the day.
            IWDObjectList items = carbEntryDTO.ElogFoodItemList;
            ElogFoodItemDTO foodItem = null;
            for (int j = 0; j < items.Count(); j++) {
                foodItem = (ElogFoodItemDTO) items.GetItem(j);
                // Each item counts ServingsConsumed times Calories, rounded: 1.5 servings at 130
                // gives 195.
                int calories = (int) this.formatDataType.RoundOffToNearestLong(foodItem.ServingsConsumed * ((double) foodItem.Calories));
                if (this.mStringService.IsEqual(dayWiseList2, "Mon")) {
                    M = M + calories;
                } else if (this.mStringService.IsEqual(dayWiseList2, "Tue")) {
                    T = T + calories;
                } else if (this.mStringService.IsEqual(dayWiseList2, "Wed")) {
                    W = W + calories;
                } else if (this.mStringService.IsEqual(dayWiseList2, "Thu")) {
                    TH = TH + calories;
                } else if (this.mStringService.IsEqual(dayWiseList2, "Fri")) {
                    F = F + calories;
                } else if (this.mStringService.IsEqual(dayWiseList2, "Sat")) {
                    SA = SA + calories;
                } else if (this.mStringService.IsEqual(dayWiseList2, "Sun")) {
                    SU = SU + calories;
                }
            }
        }
        this.weeklyFoodCalorieList.AddItem(M);
        this.weeklyFoodCalorieList.AddItem(T);
        this.weeklyFoodCalorieList.AddItem(W);
        this.weeklyFoodCalorieList.AddItem(TH);
        this.weeklyFoodCalorieList.AddItem(F);
        this.weeklyFoodCalorieList.AddItem(SA);
        this.weeklyFoodCalorieList.AddItem(SU);
        carbEntriesDictionary.AddItem(2, M == 0 ? "M" : this.mStringService.GetStringValueOfInt(M));
        carbEntriesDictionary.AddItem(3, T == 0 ? "T" : this.mStringService.GetStringValueOfInt(T));
        carbEntriesDictionary.AddItem(4, W == 0 ? "W" : this.mStringService.GetStringValueOfInt(W));
        carbEntriesDictionary.AddItem(5, TH == 0 ? "T" : this.mStringService.GetStringValueOfInt(TH));
        carbEntriesDictionary.AddItem(6, F == 0 ? "F" : this.mStringService.GetStringValueOfInt(F));
        carbEntriesDictionary.AddItem(7, SA == 0 ? "S" : this.mStringService.GetStringValueOfInt(SA));
        carbEntriesDictionary.AddItem(1, SU == 0 ? "S" : this.mStringService.GetStringValueOfInt(SU));
        return carbEntriesDictionary;
    }

    /**
     * Same copy-and-cast as loadExerciseEntries, for WeightEntryDTO elements.
     */
    private IWDObjectList loadWeightEntries() {
        IWDObjectList weightEntryList2 = this.dataAccessObjectFactory.getWeightEntryDAO().GetWeightEntryListBetweenDateTimesQueryDTO(this.startDateTime, this.endDateTime);
        if (weightEntryList2 == null) {
            weightEntryList2 = this.platformFactory.CreateWDObjectList();
        }
        IWDObjectList weightsEntryList = this.platformFactory.CreateWDObjectList();
        for (int i = 0; i < weightEntryList2.Count(); i++) {
            weightsEntryList.AddItem((WeightEntryDTO) weightEntryList2.GetItem(i));
        }
        return weightsEntryList;
    }

    /**
     * Unlike the other two builders, weights are not summed: a later entry for the same weekday
     * overwrites an earlier one, so the last entry in DAO order wins.
     */
    private IIntStringDictionary buildWeightDictionary(IWDObjectList weightEntryList2) {
        IIntStringDictionary weightListDictionary = this.platformFactory.CreateIntStringDictionary();
        this.weeklyWeightList = this.platformFactory.CreateIntList();
        double M = 0.0d;
        double T = 0.0d;
        double W = 0.0d;
        double TH = 0.0d;
        double F = 0.0d;
        double SA = 0.0d;
        double SU = 0.0d;
        for (int i = 0; i < weightEntryList2.Count(); i++) {
            WeightEntryDTO weightEntryDTO = (WeightEntryDTO) weightEntryList2.GetItem(i);
            IDateTime dateTime = convertToDateTime(weightEntryDTO.ObservationDateTime);
            String dayWiseList2 = this.formatDataType.FormatDateTime(dateTime, "EEE", "UTC", 0);
            double weight = this.formatDataType.FormatDoubleToDouble(weightEntryDTO.Weight, "0.0");
            if (this.mStringService.IsEqual(dayWiseList2, "Mon")) {
                M = weight;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Tue")) {
                T = weight;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Wed")) {
                W = weight;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Thu")) {
                TH = weight;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Fri")) {
                F = weight;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Sat")) {
                SA = weight;
            } else if (this.mStringService.IsEqual(dayWiseList2, "Sun")) {
                SU = weight;
            }
        }
        // The int list truncates (81.7 becomes 81) while the dictionary keeps the double, so the
        // two can differ; a weight below 1 truncates to 0 and is not counted by
        // calculatePercentageForWeight.
        this.weeklyWeightList.AddItem((int) M);
        this.weeklyWeightList.AddItem((int) T);
        this.weeklyWeightList.AddItem((int) W);
        this.weeklyWeightList.AddItem((int) TH);
        this.weeklyWeightList.AddItem((int) F);
        this.weeklyWeightList.AddItem((int) SA);
        this.weeklyWeightList.AddItem((int) SU);
        // Only an exact 0.0 shows the day letter; any other weight is shown through
        // GetStringValueOfDouble.
        weightListDictionary.AddItem(2, M == 0.0d ? "M" : this.mStringService.GetStringValueOfDouble(M));
        weightListDictionary.AddItem(3, T == 0.0d ? "T" : this.mStringService.GetStringValueOfDouble(T));
        weightListDictionary.AddItem(4, W == 0.0d ? "W" : this.mStringService.GetStringValueOfDouble(W));
        weightListDictionary.AddItem(5, TH == 0.0d ? "T" : this.mStringService.GetStringValueOfDouble(TH));
        weightListDictionary.AddItem(6, F == 0.0d ? "F" : this.mStringService.GetStringValueOfDouble(F));
        weightListDictionary.AddItem(7, SA == 0.0d ? "S" : this.mStringService.GetStringValueOfDouble(SA));
        weightListDictionary.AddItem(1, SU == 0.0d ? "S" : this.mStringService.GetStringValueOfDouble(SU));
        return weightListDictionary;
    }

    /**
     * Sets userRegistrationDateTime from the patient's first-login millis, then derives
     * startDateTime and endDateTime from today's week.
     */
    private void initializeWeekDates() {
        DiabetesQueryEnricher queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        this.userRegistrationDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(queryEnricher.GetPatient().FirstLoginDateTimeInMillis);
        ICalendarAdapter startdateOfUser = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(this.userRegistrationDateTime, null, 0);
        IDateTime todaysDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
        ICalendarAdapter today = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(todaysDate, null, 0);
        IDateTime date = startdateOfUser.GetStartDateTimeOfWeek();
        ICalendarAdapter dAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(date, "UTC", 0);
        dAdapter.AddDaysOfMonth(1);
        PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(dAdapter.GetStartDateTimeOfWeek(), "UTC", 0).GetDateWithOutTime();
        // Today's week bounds, from an adapter created with no zone name.
        IDateTime weekStart = today.GetStartDateTimeOfWeek();
        IDateTime weekEnd = today.GetEndDateTimeOfWeek();
        // Moving one day in before taking the week start again in UTC keeps the result within this
        // week even if weekStart, computed with no zone name, falls on the previous day in UTC;
        // the time is then dropped, while endDateTime keeps the week end with its time.
        ICalendarAdapter adapter2 = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(weekStart, "UTC", 0);
        adapter2.AddDaysOfMonth(1);
        this.startDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(adapter2.GetStartDateTimeOfWeek(), "UTC", 0).GetDateWithOutTime();
        this.endDateTime = weekEnd;
    }

    /**
     * Turns a stored DateTimeInfoDTO into the instant used for weekday bucketing; the DTO must not
     * be null.
     */
    private IDateTime convertToDateTime(DateTimeInfoDTO dateTimeTimeInfoDto) {
        return createDateTimeFromTimestamp(dateTimeTimeInfoDto.UnixTimeStampInMillis, dateTimeTimeInfoDto.TimeZoneOffsetInMins);
    }

    // Applies the entry's own offset and removes the device's current offset.
    private IDateTime createDateTimeFromTimestamp(long timestampInMillis, int timeZoneOffsetInMins) {
        IDateTime localTimeToUTC = this.platformFactory.CreateDateTime();
        // Example: an entry with offset +330 minutes on a device at -300 minutes gives timestamp +
        // 19,800,000 + 18,000,000 = timestamp + 37,800,000 ms.
        return this.platformFactory.CreateDateTime((timestampInMillis + ((long) (timeZoneOffsetInMins * 60 * 1000))) - ((long) (this.platformFactory.CreateCalendarAdapter(localTimeToUTC, null, 0).GetTimeZoneOffsetInMins() * 60 * 1000)));
    }

    /**
     * Percentage of listed days with a positive calorie total; the list must be non-empty, and the
     * constructor passes seven entries.
     */
    public void calculatePercentageForFood(IIntList weeklyFoodCalorieList2) {
        int itemCount = weeklyFoodCalorieList2.Count();
        int daysCount = 0;
        for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
            int item = weeklyFoodCalorieList2.GetItem(itemIndex);
            if (item == 0) {
                item = 0;
            }
            if (item > 0) {
                daysCount++;
            }
        }
        // The division is done in int before the double conversion, so 3 of 7 days gives 300 / 7 =
        // 42 and the rounding then keeps 42.
        double totalDays = (daysCount * 100) / itemCount;
        this.totalFoodPercentage = this.formatDataType.RoundOffToNearestLong(totalDays);
    }

    /**
     * Sums every day's value and scales it against 150, capping at 100: 90 gives round(9000 / 150)
     * = 60, and 200 gives 100.
     */
    public void calculatePercentageForActivity(IIntList weeklyExerciseList2) {
        int minutes = 0;
        for (int itemIndex = 0; itemIndex < weeklyExerciseList2.Count(); itemIndex++) {
            int item = weeklyExerciseList2.GetItem(itemIndex);
            if (item == 0) {
                item = 0;
            }
            minutes += item;
        }
        if (minutes >= 150) {
            this.totalActivityPercentage = 100;
        } else {
            this.totalActivityPercentage = (int) this.formatDataType.RoundOffToNearestLong(((double) (minutes * 100)) / 150.0d);
        }
        this.activityDurationForWeek = minutes;
    }

    /**
     * Yields 100 if any day holds a positive value and 0 otherwise: once loggedWeekdays is 100 it
     * never drops back, and totalDays copies it on each pass. Example: [0, 0, 81, 0, 0, 0, 0]
     * gives 100; seven zeros give 0.
     */
    public void calculatePercentageForWeight(IIntList weeklyWeightList2) {
        int totalDays = 0;
        int loggedWeekdays = 0;
        for (int itemIndex = 0; itemIndex < weeklyWeightList2.Count(); itemIndex++) {
            int item = weeklyWeightList2.GetItem(itemIndex);
            if (((double) item) == 0.0d) {
                item = 0;
            }
            if (((double) item) > 0.0d) {
                loggedWeekdays = 100;
            }
            totalDays = loggedWeekdays;
        }
        this.totalWeightPercentage = totalDays;
    }

    /**
     * Stores the value as given; CurriculumProgress may overwrite it afterwards.
     */
    public void calculatePercentageForCourse(int coursePercentage) {
        this.totalCoursePercentage = coursePercentage;
    }

    /**
     * Mean of the four shares: (activity + food + weight + course) times 100 divided by 400.
     * Example: 60 + 42 + 100 + 25 = 227, so 22,700 / 400 = 56.75, rounded to 57.
     */
    public void totalPercentageForWeek() {
        double totalDays = (((double) ((((((long) this.totalActivityPercentage) + this.totalFoodPercentage) + ((long) this.totalWeightPercentage)) + ((long) this.totalCoursePercentage)) * 100))) / 400.0d;
        this.totalWeekProgressPercentage = (int) this.formatDataType.RoundOffToNearestLong(totalDays);
    }

    /**
     * Works apart from the weekly window: it queries carb entries around the current time shifted
     * by the device offset and sums the rounded servings-times-calories of every item in every
     * entry. A null DAO result returns 0.
     */
    public int GetTotalCaloriesForToday() {
        IDateTime prevDate = this.platformFactory.CreateDateTime();
        int totalCaloriesBetenCal = 0;
        ICalendarAdapter prevDateCal = this.platformFactory.CreateCalendarAdapter(prevDate, null, 0);
        // pTime is now plus the device offset in milliseconds; an offset of +60 minutes gives now
        // + 3,600,000.
        long pTime = prevDate.GetTimeInMilliseconds() + ((long) (prevDateCal.GetTimeZoneOffsetInMins() * 60 * 1000));
        IDateTime dateTimeNow = this.platformFactory.CreateDateTime(pTime);
        prevDate.GetTimeInMilliseconds();
        prevDateCal.GetTimeZoneOffsetInMins();
        IDateTime todaysDate = this.platformFactory.CreateDateTime(pTime);
        // Query window: 13 hours before to 11 hours after the shifted current time.
        IDateTime startDateTime2 = this.platformFactory.CreateDateTime(dateTimeNow.GetTimeInMilliseconds() - 46800000L);
        IDateTime endDateTime2 = this.platformFactory.CreateDateTime(todaysDate.GetTimeInMilliseconds() + 39600000L);
        IWDObjectList carbsEntryList2 = this.dataAccessObjectFactory.getCarbsEntryDAO().GetCarbsEntryListBetweenDateTimesQueryDTO(startDateTime2, endDateTime2);
        if (carbsEntryList2 != null) {
            totalCaloriesBetenCal = 0;
            for (int carbEntryCount = 0; carbEntryCount < carbsEntryList2.Count(); carbEntryCount++) {
                CarbsEntryDTO carbEntryDTO = (CarbsEntryDTO) carbsEntryList2.GetItem(carbEntryCount);
                IWDObjectList items = carbEntryDTO.ElogFoodItemList;
                ElogFoodItemDTO foodItem = null;
                for (int j = 0; j < items.Count(); j++) {
                    foodItem = (ElogFoodItemDTO) items.GetItem(j);
                    int calories = (int) this.formatDataType.RoundOffToNearestLong(foodItem.ServingsConsumed * ((double) foodItem.Calories));
                    if (carbEntryDTO.ActivityTypeId == 12) {
                        ElogFoodItemDTO foodItem2 = (ElogFoodItemDTO) carbEntryDTO.ElogFoodItemList.GetItem(j);
                        calories = (int) this.formatDataType.RoundOffToNearestLong(foodItem2.ServingsConsumed * ((double) foodItem2.Calories));
                    }
                    totalCaloriesBetenCal += calories;
                }
            }
        }
        return totalCaloriesBetenCal;
    }

    /**
     * The fallback reruns initializeWeekDates, which also resets startDateTime and endDateTime to
     * the current week without reloading entries or recomputing percentages.
     */
    public IDateTime GetUserRegistrationDate() {
        if (this.userRegistrationDateTime == null) {
            initializeWeekDates();
        }
        return this.userRegistrationDateTime;
    }

    public IDateTime GetTodaysDate() {
        return MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
    }

    /**
     * Reduces both dates to date-only values in UTC, then compares them in the user's zone through
     * ValidateObservationDateTime, returning true for a zero or negative difference. Equal days
     * give 0, so the same day passes here and in ValidateFutureDate.
     */
    public boolean ValidateUserRegistrationDate(IDateTime userRegistrationDate, IDateTime todaysDate) {
        // The offset is taken for the user's zone at the registration date, not at today.
        int iOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(userRegistrationDate);
        String tzIdAsOlsonIdOrGMTFormatId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        long dateTimeDifferenceInSeconds = ValidateObservationDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(userRegistrationDate, "UTC", 0).GetDateWithOutTime(), PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(todaysDate, "UTC", 0).GetDateWithOutTime(), tzIdAsOlsonIdOrGMTFormatId, iOffset);
        if (dateTimeDifferenceInSeconds <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Passes both dates unchanged, time included, and returns true when the difference is zero or
     * positive.
     */
    public boolean ValidateFutureDate(IDateTime requestedDate, IDateTime currentDate) {
        int iOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(requestedDate);
        String tzIdAsOlsonIdOrGMTFormatId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        long dateTimeDifferenceInSeconds = ValidateObservationDateTime(requestedDate, currentDate, tzIdAsOlsonIdOrGMTFormatId, iOffset);
        if (dateTimeDifferenceInSeconds >= 0) {
            return true;
        }
        return false;
    }

    /**
     * The first argument is reduced to the start of its day in the given zone and offset; the
     * second is formatted as MM/dd/yyyy in UTC and parsed back in that zone, so it becomes the
     * start of its UTC calendar day there. The result is GetDifferenceInSeconds of the second
     * against the first, so two instants on the same day give 0. The parameter
     * userRegistrationDateTime shadows the field of the same name.
     */
    public long ValidateObservationDateTime(IDateTime userRegistrationDateTime, IDateTime serverDateTime, String tzIdAsOlsonIdOrGMTOffset, int timeZoneOffset) {
        IFormatDataType formatDataType2 = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        IDateTime userRegistrationDate = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(userRegistrationDateTime, tzIdAsOlsonIdOrGMTOffset, timeZoneOffset).GetDateWithOutTime();
        String todaysDate = formatDataType2.FormatDateTime(serverDateTime, "MM/dd/yyyy", "UTC", 0);
        IDateTime todaysDate2 = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(todaysDate, "MM/dd/yyyy", tzIdAsOlsonIdOrGMTOffset, timeZoneOffset);
        return todaysDate2.GetDifferenceInSeconds(userRegistrationDate);
    }

    /**
     * Walks two levels under a fixed parent id: for each top-level item its children are checked,
     * and a child with status 3 sets the course share from its own children while one with status
     * 4 sets it to 100. Each match overwrites the previous one, so the last matching child in DAO
     * order decides.
     */
    public void CurriculumProgress() {
        this.learningLibraryDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO();
        this.curriculumParentId = "392";
        // A null result skips the walk and leaves the course share at its previous value.
        this.mLearningLibraryDtoList = this.learningLibraryDao.GetRecordListByParentIdQueryDTO(this.curriculumParentId);
        if (this.mLearningLibraryDtoList != null) {
            for (int i = 0; i < this.mLearningLibraryDtoList.Count(); i++) {
                LearningLibraryDTO learningLibraryDTO1 = (LearningLibraryDTO) this.mLearningLibraryDtoList.GetItem(i);
                IWDObjectList monthsDTOList = this.learningLibraryDao.GetRecordListByParentIdQueryDTO(learningLibraryDTO1.LibraryItemId);
                for (int j = 0; j < monthsDTOList.Count(); j++) {
                    LearningLibraryDTO learningLibraryDTO2 = (LearningLibraryDTO) monthsDTOList.GetItem(j);
                    if (learningLibraryDTO2.CurriculumStatus == 3) {
                        updateCoursePercentage(learningLibraryDTO2);
                    } else if (learningLibraryDTO2.CurriculumStatus == 4) {
                        this.totalCoursePercentage = 100;
                    }
                }
            }
        }
    }

    /**
     * Percentage of the item's children whose status is 4, by integer division: 2 of 3 gives 200 /
     * 3 = 66.
     */
    private void updateCoursePercentage(LearningLibraryDTO libraryDto) {
        IWDObjectList monthsDTOList = this.learningLibraryDao.GetRecordListByParentIdQueryDTO(libraryDto.LibraryItemId);
        int completed = 0;
        for (int j = 0; j < monthsDTOList.Count(); j++) {
            if (((LearningLibraryDTO) monthsDTOList.GetItem(j)).CurriculumStatus == 4) {
                completed++;
            }
        }
        this.totalCoursePercentage = (completed * 100) / monthsDTOList.Count();
    }
}
