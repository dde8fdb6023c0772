/*
 * Drives the screen where the user schedules a weekly-challenge blood-glucose reminder. OnCreate
 * takes the challenge model shared through a static field of HomeTaskListController. OnViewLoaded
 * turns the model's timestamp into reminderTime and fills in the description and the button title.
 * Each time the user picks a time in the picker opened by OnReminderTimeLinkClick,
 * refreshDescription runs again, so the description follows reminderTime. OnRemindMeButtonClick
 * writes flags and schedules the reminder on the view, and the onboarding manager then decides
 * whether to advance or go home. GetCurrentScheduleReminderText reads the saved activity flag back
 * into a message.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeModel;
import com.selritra.mobile.diabetes.views.IWeeklyChallengeReminderScheduleView;

public class WeeklyChallengeReminderScheduleController extends Presenter {

    private IWeeklyChallengeReminderScheduleView view;
    private WeeklyChallengeModel model;
    /**
     * Starts at the model's stored timestamp and is replaced by each picker result; it feeds the
     * description, the picker's initial value and the scheduled reminder.
     */
    private IDateTime reminderTime;

    /**
     * Recomputed on every refreshDescription call and saved as a flag by OnRemindMeButtonClick, so
     * it stays null until the view has loaded.
     */
    private String reminderActivity;

    public static final String TAG = "WeeklyChallengeReminderScheduleController";

    public WeeklyChallengeReminderScheduleController(IWeeklyChallengeReminderScheduleView view) {
        super(view);
        this.view = view;

        // The constructor runs OnCreate itself, so the model is in place before any view callback
        // reads it.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // Reusing the statically held model lets this screen and the home task list share one
        // challenge state; a new model is made only when none exists yet.
        if (HomeTaskListController.sWeeklyChallengeModel == null) {
            HomeTaskListController.sWeeklyChallengeModel = new WeeklyChallengeModel();
        }
        model = HomeTaskListController.sWeeklyChallengeModel;
        model.IsReminderAvailable();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        // Must run before refreshDescription, which formats this value into the date and time
        // labels.
        reminderTime = mMobilePlatformFactory.CreateDateTime(model.mReminderUnixTimeStampInMillis);

        refreshDescription();

        // For a paired challenge the view shows both readings of the pair with a caption picked by
        // isNotBedtime; id 7 gives "LBL_BEDTIME", "LBL_RT_FASTING" and "SLEEP_ENTRY", while id 1
        // gives the breakfast pair and "CARB_ENTRY".
        if (model.mBgChallengeForReminder.isPaired) {
            String preMealString = getBeforeMealText(model.mBgChallengeForReminder.activityTypeId);
            String postMealString = getAfterMealText(model.mBgChallengeForReminder.activityTypeId);
            boolean isNotBedtimeType = isNotBedtime(model.mBgChallengeForReminder.activityTypeId);
            String labelString = GetString(isNotBedtimeType ? "CARB_ENTRY" : "SLEEP_ENTRY");
            view.ShowImage(preMealString, postMealString, labelString, isNotBedtimeType);
            view.SetReminderButtonTitle(GetString("WEEKLY_CHALLENGE_REMIND_ME_TO_FINISH_MY_BG_PAIR"));
        } else {
            view.SetReminderButtonTitle(GetString("WEEKLY_CHALLENGE_REMIND_ME_TO_ENTER_NEXT_BG"));
        }
    }

    /**
     * Only id 7 counts here, matching the LBL_BEDTIME case in the label lookups below.
     */
    private boolean isNotBedtime(int activityTypeId) {
        return (activityTypeId != 7);
    }

    /**
     * Label for the first reading of a pair, defined for ids 1, 3, 5, 7 and 41; any other id
     * returns null.
     */
    private String getBeforeMealText(int activityTypeId) {
        String activityText = null;
        switch (activityTypeId) {
            case 1:
                activityText = GetString("LBL_RT_B4_BREAKFAST");
                break;
            case 3:
                activityText = GetString("LBL_RT_B4_LUNCH");
                break;
            case 5:
                activityText = GetString("LBL_RT_B4_DINNER");
                break;
            case 7:
                activityText = GetString("LBL_BEDTIME");
                break;
            case 41:
                activityText = GetString("WeeklyChallenge_ANY_PRE_MEAL_BG");
                break;
            default:
                break;
        }
        return activityText;
    }

    /**
     * Label for the second reading of a pair, using the same ids as getBeforeMealText; for id 7
     * the second reading is labelled fasting.
     */
    private String getAfterMealText(int activityTypeId) {
        String activityText = null;
        switch (activityTypeId) {
            case 1:
                activityText = GetString("LBL_RT_AFTER_BREAKFAST");
                break;
            case 3:
                activityText = GetString("LBL_RT_AFTER_LUNCH");
                break;
            case 5:
                activityText = GetString("LBL_RT_AFTER_DINNER");
                break;
            case 7:
                activityText = GetString("LBL_RT_FASTING");
                break;
            case 41:
                activityText = GetString("WeeklyChallenge_ANY_POST_MEAL_BG");
                break;
            default:
                break;
        }
        return activityText;
    }

    /**
     * Labels for unpaired challenges, where each id names one reading. It also covers ids 2, 4, 6,
     * 14, 42, 43 and 44, and it returns null for id 41 and for any id not listed.
     */
    private String getActivityLabel(int activityTypeId) {
        String activityLabel = null;
        switch (activityTypeId) {
            case 1:
                activityLabel = GetString("LBL_BREAKFAST");
                break;
            case 3:
                activityLabel = GetString("LBL_LUNCH");
                break;
            case 5:
                activityLabel = GetString("LBL_DINNER");
                break;
            case 2:
                activityLabel = GetString("LBL_RT_AFTER_BREAKFAST");
                break;
            case 4:
                activityLabel = GetString("LBL_RT_AFTER_LUNCH");
                break;
            case 6:
                activityLabel = GetString("LBL_RT_AFTER_DINNER");
                break;
            case 7:
                activityLabel = GetString("LBL_BEDTIME");
                break;
            case 14:
                activityLabel = GetString("LBL_RT_FASTING");
                break;
            case 42:
                activityLabel = GetString("WeeklyChallenge_ANY_PRE_MEAL_BG");
                break;
            case 43:
                activityLabel = GetString("WeeklyChallenge_ANY_POST_MEAL_BG");
                break;
            case 44:
                activityLabel = GetString("WeeklyChallenge_ANY_BG");
                break;
            default:
                break;
        }
        return activityLabel;
    }

    /**
     * Besides id 14, this is the only case in which the reminder time becomes an editable link and
     * the picker gets bounds.
     */
    private boolean isPairCompletionReminder() {
        return (model.mBgChallengeForReminder.activityTypeId == 7
                && model.mBgChallengeForReminder.isPaired && model.mIsReminderForPairCompletion);
    }

    private void refreshDescription() {
        IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        String dateLabel = formatDataType.FormatDateTime(reminderTime,
                GetString("DATE_MMM_D_YYYY"), null, 0);
        String timeLabel = formatDataType.FormatDateTime(reminderTime,
                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"), null, 0);

        PatientLookUpDTO mPatientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        // The " Uhr" suffix becomes part of timeLabel, so the link span found later also covers
        // it.
        if (mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours() && mPatientLookUpDTO.CountryId == 38) {
            timeLabel += " Uhr";
        }

        // A pair-completion reminder names the second reading, any other paired reminder names the
        // first reading, and an unpaired one uses the single-reading label.
        if (model.mBgChallengeForReminder.isPaired) {
            if (model.mIsReminderForPairCompletion) {
                reminderActivity = getAfterMealText(model.mBgChallengeForReminder.activityTypeId);
            } else {
                reminderActivity = getBeforeMealText(model.mBgChallengeForReminder.activityTypeId);
            }
        } else {
            reminderActivity = getActivityLabel(model.mBgChallengeForReminder.activityTypeId);
        }

        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        // The three placeholders are filled one after another in the localized template.
        String descriptionText = stringService.ReplaceAll(GetString("WeeklyChallengeReminderScheduleView_REMINDER_INFO"), "$ACTIVITY1", reminderActivity);
        descriptionText = stringService.ReplaceAll(descriptionText, "$DATE", dateLabel);
        descriptionText = stringService.ReplaceAll(descriptionText, "$TIME", timeLabel);

        // The time part becomes a link only when the user may change the reminder time
        if (model.mBgChallengeForReminder.activityTypeId == 14 || isPairCompletionReminder()) {
            LinkedString timeLinkedString = new LinkedString();
            timeLinkedString.content = descriptionText;
            // The span is found by searching for timeLabel in the finished text, so it marks the
            // first match. For example, "8:00 AM" (length 7) found at index 20 gives a span from
            // 20 to 27.
            timeLinkedString.startIndex = stringService.IndexOf(descriptionText, timeLabel);
            timeLinkedString.endIndex = timeLinkedString.startIndex + stringService.GetStringLength(timeLabel);
            view.SetDescription(timeLinkedString);
        } else {
            view.SetDescription(descriptionText);
        }
    }

    public void OnReminderTimeLinkClick() {
        long minimumDateTime = 0, maximumDateTime = 0;
        // For id 14 the picker is held to the reminder's own calendar day: the minimum is midnight
        // of that day and the maximum is midnight of the next.
        if (model.mBgChallengeForReminder.activityTypeId == 14) {
            IDateTime reminderDateTime = mMobilePlatformFactory.CreateDateTime(model.mReminderUnixTimeStampInMillis);
            ICalendarAdapter adapter = mMobilePlatformFactory.CreateCalendarAdapter(reminderDateTime, null, 0);
            IDateTime dateWithoutTime = adapter.GetDateWithOutTime();
            minimumDateTime = dateWithoutTime.GetTimeInMilliseconds();
            // Resetting to the time-stripped date makes AddDaysOfMonth start from midnight rather
            // than from the reminder's clock time.
            adapter.SetDateTime(dateWithoutTime);
            adapter.AddDaysOfMonth(1);
            maximumDateTime = adapter.GetDateTime().GetTimeInMilliseconds();
        } else if (isPairCompletionReminder()) {
            // Allowed range: 6 to 12 hours after the pre-meal entry
            minimumDateTime = model.mBgChallengeForReminder.taggedBgPairModel.preBgEntry.EntryDateTime + 21600000L;
            // For example, a first entry at 1,000,000,000,000 ms gives a window from
            // 1,000,021,600,000 to 1,000,043,200,000 ms.
            maximumDateTime = model.mBgChallengeForReminder.taggedBgPairModel.preBgEntry.EntryDateTime + 43200000L;
        }
        // When neither branch matches, both bounds stay 0.
        view.ShowDateTimePicker(2, reminderTime, null, 0, minimumDateTime, maximumDateTime);
    }

    /**
     * Only the local reminderTime changes here; the model's timestamp is left as it was.
     */
    public void OnDateTimeSetButtonClick(IDateTime dateTime) {
        reminderTime = dateTime;
        refreshDescription();
    }

    public void OnRemindMeButtonClick() {

        // The activity flag written below is the value that GetCurrentScheduleReminderText later
        // reads back.
        FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);

        flagManagerLookUpDTO.PutLong("Flag_WEEKLY_CHALLENGE_REMINDER_DATE_TIME", model.mReminderUnixTimeStampInMillis);
        flagManagerLookUpDTO.PutInt("Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY_TYPE_ID", model.mBgChallengeForReminder.activityTypeId);
        flagManagerLookUpDTO.PutString("Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY", reminderActivity);

        // Scheduled at reminderTime, which includes any time picked in the picker, under the fixed
        // identifier 1001001001.
        view.SetReminder(1001001001, reminderTime.GetTimeInMilliseconds());

        OnboardingFlowManager sOnboardingFlowManager = BaseController.sOnboardingFlowManager;
        // The onboarding manager's result picks the route: true continues onboarding, false
        // returns to the home view.
        if (sOnboardingFlowManager.completeBgReminder()) {
            sOnboardingFlowManager.NavigateToNextStep();
        } else {
            view.NavigateToHomeView();
        }
    }

    /**
     * Skipping writes no flags and schedules nothing; only the onboarding manager's answer decides
     * between the next step and home.
     */
    public void OnSkipButtonClick() {
        OnboardingFlowManager sOnboardingFlowManager = BaseController.sOnboardingFlowManager;
        if (sOnboardingFlowManager.skipBgReminder()) {
            sOnboardingFlowManager.NavigateToNextStep();
        } else {
            view.NavigateToHomeView();
        }
    }

    /**
     * Being static, it needs no controller instance and builds its text from the flag store and
     * resources alone.
     */
    public static String GetCurrentScheduleReminderText() {
        FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);

        IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
        String activity = flagManagerLookUpDTO.GetString("Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY", "");
        IResourceProvider resource = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();

        // An empty saved activity falls back to the "any BG" phrase. A saved activity gets that
        // phrase appended after a space, unless it already contains the phrase.
        if (stringService.IsNullOrEmpty(activity)) {
            activity = resource.GetString("WeeklyChallenge_ANY_BG");
        } else if (!stringService.IsContains(activity, resource.GetString("WeeklyChallenge_ANY_BG"))) {
            activity = activity + " " + resource.GetString("WeeklyChallenge_ANY_BG");
        }

        String message = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString("WeeklyChallengeReminder_MESSAGE");

        return stringService.ReplaceAll(message, "$ACTIVITY", activity);
    }

    @Override
    public void OnDestroy() {
        // After this, any callback that reads view or model would find null.
        view = null;
        model = null;
        super.OnDestroy();
    }

    public void OnBackButtonPressed() {
        if (!BaseController.sOnboardingFlowManager.IsOnboardingComplete()) {
        }
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
