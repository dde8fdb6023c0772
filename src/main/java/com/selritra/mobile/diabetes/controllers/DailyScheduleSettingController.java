/*
 * Lets the user edit the daily meal-time windows for breakfast, lunch, dinner and bedtime, then
 * saves the full meal schedule. OnCreate reads the lookup rows once. The four meal rows are deep
 * clones that the picker edits. The before-breakfast and post-meal rows are the objects as read,
 * and they are overwritten only when saving. Each limit click records a tag and opens a time
 * picker, and OnTimeLimitSelected uses that tag to route the result to one apply method. Each
 * apply method stores minutes of the day, validates the window and keeps a per-meal error code.
 * Saving runs only while all four codes are zero: it derives the extra windows, lists all eight
 * rows, stamps them, writes them, queues an update request and navigates back.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.MealScheduleListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleRequestDTO;
import com.selritra.mobile.diabetes.views.IDailyScheduleSettingView;

public class DailyScheduleSettingController extends Presenter {
    public static final String TAG = "DailyScheduleSettingController" ;

    /**
     * Values for pendingLimitTag, in min/max pairs per meal; OnTimeLimitSelected maps both values
     * of a pair to that meal's apply method.
     */
    public static final int BREAKFAST_MIN_TAG = 2;
    public static final int BREAKFAST_MAX_TAG = 3;

    public static final int LUNCH_MIN_TAG = 4;
    public static final int LUNCH_MAX_TAG = 5;

    public static final int DINNER_MIN_TAG = 6;
    public static final int DINNER_MAX_TAG = 7;

    public static final int BED_MIN_TAG = 8;
    public static final int BED_MAX_TAG = 9;

    private IFormatDataType formatter;

    private IDailyScheduleSettingView view;
    private IWDObjectList mealScheduleList;
    /**
     * Derived row, recomputed from the meal rows only at save time and never shown in the view.
     */
    private MealScheduleLookUpDTO beforeBreakfastWindow;
    private MealScheduleLookUpDTO breakfast;
    private MealScheduleLookUpDTO postBreakfast;
    private MealScheduleLookUpDTO lunch;
    private MealScheduleLookUpDTO postLunch;
    private MealScheduleLookUpDTO dinner;
    private MealScheduleLookUpDTO postDinner;
    private MealScheduleLookUpDTO bedtime;

    /**
     * Holds which limit the last click asked for. It stays 0 until a limit is clicked, and no case
     * in OnTimeLimitSelected handles 0.
     */
    private int pendingLimitTag;

    private IWDObjectList mealScheduleLookUps;

    /**
     * Flags passed to setMealEditEnabled to choose which meal's edit controls to toggle.
     */
    public static final int ACTIVITY_BREAKFAST = 12;
    public static final int ACTIVITY_LUNCH = 13;
    public static final int ACTIVITY_DINNER = 14;

    /**
     * Per-meal validation codes: 0 when the window is valid, otherwise the 10 or 11 from
     * validateWindow. Any nonzero code blocks saveSchedules.
     */
    private int breakfastError;
    private int lunchError;
    private int dinnerError;
    private int bedtimeError;

    private IStringService stringService;

    @Override
    public void OnCreate() {
        super.OnCreate();
        mealScheduleList = mMobilePlatformFactory.CreateWDObjectList();
        MealScheduleListLookUpDAO mealScheduleListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealScheduleListLookUpDAO();
        // Every row is read here once; a later row with the same ReadingTypeId replaces the
        // earlier one.
        mealScheduleLookUps = mealScheduleListLookUpDAO.Read(null, false);
        formatter = mMobilePlatformFactory.CreateFormatDataType();
        stringService = mMobilePlatformFactory.CreateStringService();
        for(int i=0; i<mealScheduleLookUps.Count(); i++){
            MealScheduleLookUpDTO mealScheduleLookUpDTO = (MealScheduleLookUpDTO)mealScheduleLookUps.GetItem(i);
            MealScheduleLookUpDTO cloneMealScheduleLookUpDTO = null ;
            try {
                // If cloning throws, the exception is ignored and the clone stays null, so the
                // matching meal field is set to null below.
                cloneMealScheduleLookUpDTO = (MealScheduleLookUpDTO)mealScheduleLookUpDTO.DeepCloneEntity();
            } catch (DomainException e) {
            }
            // Meal rows get the clone so edits stay off the objects in mealScheduleLookUps.
            // Derived rows keep the read object because save recomputes them anyway. Ids not
            // listed fall to default and are dropped.
            switch (mealScheduleLookUpDTO.ReadingTypeId) {
                case 14:// BeforeBreakfastWindow
                    beforeBreakfastWindow = mealScheduleLookUpDTO;
                    break;
                case 1:// Breakfast
                    breakfast = cloneMealScheduleLookUpDTO;
                    break;
                case 2:// PostBreakfast
                    postBreakfast = mealScheduleLookUpDTO;
                    break;
                case 3:// Lunch
                    lunch = cloneMealScheduleLookUpDTO;
                    break;
                case 4:// PostLunch
                    postLunch = mealScheduleLookUpDTO;
                    break;
                case 5:// Dinner
                    dinner = cloneMealScheduleLookUpDTO;
                    break;
                case 6:// PostDinner
                    postDinner = mealScheduleLookUpDTO;
                    break;
                case 7:// Bedtime
                    bedtime = cloneMealScheduleLookUpDTO;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Returns the localized label for the four meal reading types; any other id gets the
     * LBL_ATTACHMENT_ERROR string.
     */
    public String GetNameById(int readingTypeId) {
        switch (readingTypeId) {
            case 1:// Breakfast
                return GetString("LBL_BREAKFAST");
            case 3:// lunch
                return GetString("LBL_LUNCH");
            case 5:// dinner
                return GetString("LBL_DINNER");
            case 7:// bed time
                return GetString("LBL_BEDTIME");
        }
        return GetString("LBL_ATTACHMENT_ERROR");
    }

    /**
     * Calls OnCreate itself, so the meal fields are filled before the view can call OnViewLoaded
     * or any click handler.
     */
    public DailyScheduleSettingController(IDailyScheduleSettingView view) {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnViewLoaded() {
        // All limits are minutes of the day and are shown through the localized form of the "h:mm
        // a" pattern. Bedtime has no skip-meal flag, so only its two labels are set.
        String breakFastLowerLimitString = formatMinutes(breakfast.LowerLimit, "h:mm a");
        String breakFastUpperLimitString = formatMinutes(breakfast.UpperLimit, "h:mm a");
        String lunchLowerLimitString = formatMinutes(lunch.LowerLimit, "h:mm a");
        String lunchUpperLimitString = formatMinutes(lunch.UpperLimit, "h:mm a");
        String dinnerLowerLimitString = formatMinutes(dinner.LowerLimit, "h:mm a");
        String dinnerUpperLimitString = formatMinutes(dinner.UpperLimit, "h:mm a");
        String bedtimeLowerLimitString = formatMinutes(bedtime.LowerLimit, "h:mm a");
        String bedtimeUpperLimitString = formatMinutes(bedtime.UpperLimit, "h:mm a");
        view.SetBreakastLowerLimit(appendGermanClockSuffix(breakFastLowerLimitString));
        view.SetBreakastUpperLabel(appendGermanClockSuffix(breakFastUpperLimitString));
        boolean isBreakfastSkipmealChecked = false;
        // Only a stored value of exactly 1 counts as skipped; any other value shows the meal as
        // not skipped.
        if (breakfast.SkipMeal == 1)
            isBreakfastSkipmealChecked = true;
        view.SetBreakastSkipMealStatus(isBreakfastSkipmealChecked);
        // The skip flag is also passed on to enable or disable the meal's time editing, so the
        // controls match the stored state on load.
        view.EnableDisableEditTimeForBreakfast(isBreakfastSkipmealChecked);
        view.SetLunchLowerLimit(appendGermanClockSuffix(lunchLowerLimitString));
        view.SetLunchUpperLabel(appendGermanClockSuffix(lunchUpperLimitString));
        boolean isLunchSkipmealChecked = false;
        if (lunch.SkipMeal == 1)
            isLunchSkipmealChecked = true;
        view.SetLunchSkipMealStatus(isLunchSkipmealChecked);
        view.EnableDisableEditTimeForLunch(isLunchSkipmealChecked);
        view.SetDinnerLowerLimit(appendGermanClockSuffix(dinnerLowerLimitString));
        view.SetDinnerUpperLabel(appendGermanClockSuffix(dinnerUpperLimitString));
        boolean isDinnerSkipmealChecked = false;
        if (dinner.SkipMeal == 1)
            isDinnerSkipmealChecked = true;
        view.SetDinnerSkipMealStatus(isDinnerSkipmealChecked);
        view.EnableDisableEditTimeForDinner(isDinnerSkipmealChecked);
        view.SetBedtimeLowerLimit(appendGermanClockSuffix(bedtimeLowerLimitString));
        view.SetBedtimeUpperLabel(appendGermanClockSuffix(bedtimeUpperLimitString));
        IStringList stringList = mMobilePlatformFactory.CreateStringList();
        stringList.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(6));
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(135, stringList);
        // The base presenter's OnViewLoaded runs only after the view has been filled and the
        // notification posted.
        super.OnViewLoaded();
    }

    /**
     * Converts the pattern to its localized form through AppSupportResource before formatting the
     * minute count.
     */
    private String formatMinutes(int mins, String format) {
        String localizedFormat = AppSupportResource
                .GetLocalizedDateTimeFormat(format);
        return formatter.FormatMinutes(mins, localizedFormat);
    }

    /**
     * Adds " Uhr" only when the country code is "DE" and the device uses 24-hour time; otherwise
     * the text is returned unchanged.
     */
    private String appendGermanClockSuffix(String time) {
        if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE")
                && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
            time += " Uhr";
        }
        return time;
    }


    /**
     * Each limit click records its tag first, because the picker result arrives later in
     * OnTimeLimitSelected and only the tag says which limit it belongs to.
     */
    public void OnBreakFastLowerLimitClicked() {
        pendingLimitTag = BREAKFAST_MIN_TAG;
        showTimePicker(breakfast.LowerLimit);
    }

    public void OnBreakFastUpperLimitClicked() {
        pendingLimitTag = BREAKFAST_MAX_TAG;
        showTimePicker(breakfast.UpperLimit);
    }

    public void OnLunchLowerLimitClicked() {
        pendingLimitTag = LUNCH_MIN_TAG;
        showTimePicker(lunch.LowerLimit);
    }

    public void OnLunchUpperLimitClicked() {
        pendingLimitTag = LUNCH_MAX_TAG;
        showTimePicker(lunch.UpperLimit);
    }

    public void OnDinnerLowerLimitClicked() {
        pendingLimitTag = DINNER_MIN_TAG;
        showTimePicker(dinner.LowerLimit);
    }

    public void OnDinnerUpperLimitClicked() {
        pendingLimitTag = DINNER_MAX_TAG;
        showTimePicker(dinner.UpperLimit);
    }

    public void OnBedTimeLowerLimitClicked() {
        pendingLimitTag = BED_MIN_TAG;
        showTimePicker(bedtime.LowerLimit);
    }

    public void OnBedTimeUpperLimitClicked() {
        pendingLimitTag = BED_MAX_TAG;
        showTimePicker(bedtime.UpperLimit);
    }

    /**
     * Starts from a calendar for the current date and replaces its time of day with the stored
     * minutes, so the picker opens at the limit being edited.
     */
    private void showTimePicker(int time) {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
        calendarAdapter.SetMinutes(time);
        view.ShowTimePicker(2, calendarAdapter.GetDateTime(), null, 0, 0L, 0L);
    }

    /**
     * Both tags of a meal go to the same method, which checks the tag again to choose lower or
     * upper. A tag with no case, such as the initial 0, leaves everything unchanged.
     */
    public void OnTimeLimitSelected(IDateTime selectedDateTime) {
        switch (pendingLimitTag) {
            case BREAKFAST_MIN_TAG:// breakfast min
            case BREAKFAST_MAX_TAG:// breakfast max
                applyBreakfastTime(selectedDateTime, pendingLimitTag);
                break;
            case LUNCH_MIN_TAG:// lunch min
            case LUNCH_MAX_TAG:// lunch max
                applyLunchTime(selectedDateTime, pendingLimitTag);
                break;
            case DINNER_MIN_TAG:// dinner min
            case DINNER_MAX_TAG:// dinner max
                applyDinnerTime(selectedDateTime, pendingLimitTag);
                break;
            case BED_MIN_TAG:// bedtime min
            case BED_MAX_TAG:// bedtime max
                applyBedtime(selectedDateTime, pendingLimitTag);
                break;
        }
    }

    /**
     * Only the time of day of the picked value is kept. Because changing one limit changes the
     * window length, the whole window is revalidated after each change. The label is updated even
     * when the new window is invalid.
     */
    private void applyBreakfastTime(IDateTime dateTime, int tag) {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
        int minutes = calendarAdapter.GetMinsOfTheDay();
        String displayValue = appendGermanClockSuffix(formatMinutes(minutes,
                "h:mm a"));
        if (tag == BREAKFAST_MIN_TAG) {
            breakfast.LowerLimit = minutes;
            view.SetBreakastLowerLimit(displayValue);
        } else {
            breakfast.UpperLimit = minutes;
            view.SetBreakastUpperLabel(displayValue);
        }

        boolean isValid = isValidWindow(breakfast);
        if (isValid) {
            view.HideBreakFastErrorMessage();
            breakfastError = 0;
        } else {
            // validateWindow runs only for an invalid window, so breakfastError becomes 10 or 11
            // and the error message is never null here.
            breakfastError = validateWindow(breakfast);
            String errorMessage = getErrorMessage(breakfastError);
            view.ShowBreakFastErrorMessage(errorMessage);
        }
    }

    /**
     * Same flow as applyBreakfastTime, working on the lunch row, labels and lunchError.
     */
    private void applyLunchTime(IDateTime dateTime, int tag) {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
        int minutes = calendarAdapter.GetMinsOfTheDay();
        String displayValue = appendGermanClockSuffix(formatMinutes(minutes,
                "h:mm a"));
        if (tag == LUNCH_MIN_TAG) {
            lunch.LowerLimit = minutes;
            view.SetLunchLowerLimit(displayValue);
        } else {
            lunch.UpperLimit = minutes;
            view.SetLunchUpperLabel(displayValue);
        }

        boolean isValid = isValidWindow(lunch);
        if (isValid) {
            view.HideLunchErrorMessage();
            lunchError = 0;
        } else {
            lunchError = validateWindow(lunch);
            String errorMessage = getErrorMessage(lunchError);
            view.ShowLunchErrorMessage(errorMessage);
        }
    }

    /**
     * Same flow as applyBreakfastTime, working on the dinner row, labels and dinnerError.
     */
    private void applyDinnerTime(IDateTime dateTime, int tag) {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
        int minutes = calendarAdapter.GetMinsOfTheDay();
        String displayValue = appendGermanClockSuffix(formatMinutes(minutes,
                "h:mm a"));
        if (tag == DINNER_MIN_TAG) {
            dinner.LowerLimit = minutes;
            view.SetDinnerLowerLimit(displayValue);
        } else {
            dinner.UpperLimit = minutes;
            view.SetDinnerUpperLabel(displayValue);
        }

        boolean isValid = isValidWindow(dinner);
        if (isValid) {
            view.HideDinnerErrorMessage();
            dinnerError = 0;
        } else {
            dinnerError = validateWindow(dinner);
            String errorMessage = getErrorMessage(dinnerError);
            view.ShowDinnerErrorMessage(errorMessage);
        }
    }

    /**
     * Same flow as applyBreakfastTime, working on the bedtime row, labels and bedtimeError.
     */
    private void applyBedtime(IDateTime dateTime, int tag) {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
        int minutes = calendarAdapter.GetMinsOfTheDay();
        String displayValue = appendGermanClockSuffix(formatMinutes(minutes,
                "h:mm a"));
        if (tag == BED_MIN_TAG) {
            bedtime.LowerLimit = minutes;
            view.SetBedtimeLowerLimit(displayValue);
        } else {
            bedtime.UpperLimit = minutes;
            view.SetBedtimeUpperLabel(displayValue);
        }

        boolean isValid = isValidWindow(bedtime);
        if (isValid) {
            view.HideBedTimeErrorMessage();
            bedtimeError = 0;
        } else {
            bedtimeError = validateWindow(bedtime);
            String errorMessage = getErrorMessage(bedtimeError);
            view.ShowBedTimeErrorMessage(errorMessage);
        }

    }

    /**
     * Stores the flag as 1 or 0. The post-breakfast row copies this value when saving. Bedtime has
     * no skip handler.
     */
    public void OnBreakFastSkipmealChecked(boolean isBreakfastSkipmealChecked) {
        breakfast.SkipMeal = isBreakfastSkipmealChecked ? 1 : 0;
        setMealEditEnabled(isBreakfastSkipmealChecked, ACTIVITY_BREAKFAST);
    }

    public void OnLunchSkipmealChecked(boolean isLunchSkipmealChecked) {
        lunch.SkipMeal = isLunchSkipmealChecked ? 1 : 0;
        setMealEditEnabled(isLunchSkipmealChecked, ACTIVITY_LUNCH);
    }

    public void OnDinnerSkipmealChecked(boolean isDinnerSkipmealChecked) {
        dinner.SkipMeal = isDinnerSkipmealChecked ? 1 : 0;
        setMealEditEnabled(isDinnerSkipmealChecked, ACTIVITY_DINNER);
    }

    public void OnNavigationBarRightButtonClicked() {
        saveSchedules();
    }

    /**
     * With any error code nonzero, the method does nothing and shows nothing. The order matters:
     * derived windows are computed before the rows are listed, and stampEntries can only walk the
     * list after addAllToList has filled it.
     */
    private void saveSchedules() {
        if (breakfastError == 0 && lunchError == 0 && dinnerError == 0 && bedtimeError == 0) {
            computeBeforeBreakfastWindow();
            computePostBreakfastWindow();
            computePostLunchWindow();
            computePostDinnerWindow();
            addAllToList();

            stampEntries();
            writeSchedules();
            FireMealScheduleUpdateRequest();
            view.NavigateToSettingsListView();
        }
    }

    /**
     * One UTC timestamp is taken once and shared by all listed rows, so every row saved together
     * carries the same EditedDateTime.
     */
    private void stampEntries() {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
        long time = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
        for (int i = 0; i < mealScheduleList.Count(); i++) {
            MealScheduleLookUpDTO mealSchedule = (MealScheduleLookUpDTO) mealScheduleList.GetItem(i);
            mealSchedule.EntrySourceId = 1;
            mealSchedule.EditedDateTime = time;
        }
    }

    /**
     * Sends whatever mealScheduleList holds at call time, so it must run after addAllToList. The
     * cast fails with ClassCastException if the platform queuer is not an
     * IDiabetesNetRequestQueuer.
     */
    public void FireMealScheduleUpdateRequest() {
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer)MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        MealScheduleRequestDTO dayOfCalendar = new MealScheduleRequestDTO();
        dayOfCalendar.MealScheduleList = mealScheduleList;
        diabetesNetRequestQueuer.QueueMealScheduleUpdateRequest(dayOfCalendar);

    }

    private void writeSchedules() {
        MealScheduleListLookUpDAO mealScheduleDayCountQueryhandler = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getMealScheduleListLookUpDAO();
        // Writes the whole list, all eight rows, in one call.
        mealScheduleDayCountQueryhandler.Write(mealScheduleList, null, false);
    }

    /**
     * The lower limit is always two hours before breakfast's lower limit. The upper limit ends one
     * minute before the first non-skipped meal among breakfast, lunch and dinner, or before
     * bedtime if all three are skipped. Example: breakfast 420 not skipped gives 300 to 419.
     * Values are not wrapped into 0..1439, so a breakfast lower limit of 60 gives -60.
     */
    private void computeBeforeBreakfastWindow() {
        if (breakfast.SkipMeal == 1) {
            if (lunch.SkipMeal == 1) {
                if (dinner.SkipMeal == 1) {
                    beforeBreakfastWindow.LowerLimit = breakfast.LowerLimit - 120;
                    beforeBreakfastWindow.UpperLimit = bedtime.LowerLimit - 1;
                } else {
                    beforeBreakfastWindow.LowerLimit = breakfast.LowerLimit - 120;
                    beforeBreakfastWindow.UpperLimit = dinner.LowerLimit - 1;
                }
            } else {
                beforeBreakfastWindow.LowerLimit = breakfast.LowerLimit - 120;
                beforeBreakfastWindow.UpperLimit = lunch.LowerLimit - 1;
            }
        } else {
            beforeBreakfastWindow.LowerLimit = breakfast.LowerLimit - 120;
            beforeBreakfastWindow.UpperLimit = breakfast.LowerLimit - 1;
        }
    }

    /**
     * The window starts at the meal's upper limit and runs 120 minutes, with the meal's skip flag
     * copied over. Example: upper limit 480 gives 480 to 600. There is no wrap past 1440, so 1400
     * gives 1400 to 1520.
     */
    private void computePostBreakfastWindow() {
        postBreakfast.LowerLimit = breakfast.UpperLimit;
        postBreakfast.UpperLimit = breakfast.UpperLimit + 120;
        postBreakfast.SkipMeal = breakfast.SkipMeal;
    }

    private void computePostLunchWindow() {
        postLunch.LowerLimit = lunch.UpperLimit;
        postLunch.UpperLimit = lunch.UpperLimit + 120;
        postLunch.SkipMeal = lunch.SkipMeal;
    }

    private void computePostDinnerWindow() {
        postDinner.LowerLimit = dinner.UpperLimit;
        postDinner.UpperLimit = dinner.UpperLimit + 120;
        postDinner.SkipMeal = dinner.SkipMeal;
    }

    /**
     * Window length in minutes, counting across midnight when the lower limit is later than the
     * upper. Example: 1380 to 60 is (1440-1380)+60 = 120, which is valid. 480 to 495 is 15, which
     * is too short, and equal limits give 0. Lengths of 30 and 180 both pass.
     */
    private boolean isValidWindow(MealScheduleLookUpDTO mealScheduleLookUpDTO) {
        int windowMinutes = 0;
        if (mealScheduleLookUpDTO.LowerLimit > mealScheduleLookUpDTO.UpperLimit) {
            windowMinutes = (1440 - mealScheduleLookUpDTO.LowerLimit)
                    + mealScheduleLookUpDTO.UpperLimit;
        } else {
            windowMinutes = mealScheduleLookUpDTO.UpperLimit
                    - mealScheduleLookUpDTO.LowerLimit;
        }

        if (windowMinutes < 30 || windowMinutes > 180)
            return false;
        else
            return true;
    }

    // Returns 11 for the generic error, 10 when the upper limit lies before the lower limit
    private int validateWindow(MealScheduleLookUpDTO mealScheduleLookUpDTO) {
        // 720 minutes is noon. morning means both limits are before noon; evening stays true only
        // when both are at or after noon.
        boolean morning = false;
        boolean evening = true;
        int limitAmPm = 720;
        if (mealScheduleLookUpDTO.LowerLimit < limitAmPm
                && mealScheduleLookUpDTO.UpperLimit < limitAmPm) {
            morning = true;
            evening = false;
        } else if (mealScheduleLookUpDTO.LowerLimit < limitAmPm
                || mealScheduleLookUpDTO.UpperLimit < limitAmPm)
            evening = false;
        // Returns 10 only when the lower limit is later than the upper and both sit on the same
        // side of noon. Example: 600 to 540 gives 10, 1380 to 60 crosses noon and gives 11, and
        // 480 to 495 gives 11.
        if (((!morning) && (!evening))
                || mealScheduleLookUpDTO.LowerLimit <= mealScheduleLookUpDTO.UpperLimit)
            return 11;
        else
            return 10;
    }

    private String getUpperLimitErrorMessage() {
        return GetString("SettingDailyScheduleView_UPPERLIMIT_LESS_THAN_LOWER_LIMIT_ERROR_MSG");
    }

    private String getGenericErrorMessage() {
        return GetString("SettingDailyScheduleView_ERROR_MESSAGE");
    }

    /**
     * Codes other than 10 and 11 return null; validateWindow produces only those two.
     */
    private String getErrorMessage(int errorCode) {
        if (errorCode == 11)
            return getGenericErrorMessage();
        else if (errorCode == 10)
            return getUpperLimitErrorMessage();
        return null;
    }

    /**
     * Appends in a fixed order from before-breakfast through bedtime, which is the order written
     * and sent. Nothing clears the list first.
     */
    private void addAllToList() {

        mealScheduleList.AddItem(beforeBreakfastWindow);
        mealScheduleList.AddItem(breakfast);
        mealScheduleList.AddItem(postBreakfast);
        mealScheduleList.AddItem(lunch);
        mealScheduleList.AddItem(postLunch);
        mealScheduleList.AddItem(dinner);
        mealScheduleList.AddItem(postDinner);
        mealScheduleList.AddItem(bedtime);

    }

    public void OnBackButtonClick() {
        view.NavigateToSettingsListView();
    }

    /**
     * Passes the skip flag straight through, so the view receives true when the meal is skipped.
     * Unknown flags do nothing.
     */
    private void setMealEditEnabled(boolean isMealSkipped, int activityFlag) {

        switch (activityFlag) {

            case ACTIVITY_BREAKFAST:
                view.EnableDisableEditTimeForBreakfast(isMealSkipped);
                break;

            case ACTIVITY_LUNCH:
                view.EnableDisableEditTimeForLunch(isMealSkipped);
                break;
            case ACTIVITY_DINNER:
                view.EnableDisableEditTimeForDinner(isMealSkipped);
                break;

            default:
                break;
        }

    }

    @Override
    public void OnDestroy() {
        // The meal fields and view are nulled here, so no click, picker or save handler may run
        // after OnDestroy.
        formatter = null;
        mealScheduleLookUps = null;
        mealScheduleList = null;
        beforeBreakfastWindow = null;
        breakfast = null;
        postBreakfast = null;
        lunch = null;
        postLunch = null;
        dinner = null;
        postDinner = null;
        bedtime = null;
        view = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
