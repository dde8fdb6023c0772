/*
 * Shows the home screen's weekly challenge card (blood glucose, carbs, medication, exercise and
 * sleep) from a WeeklyChallengeModel that is shared statically with HomeTaskListController, and
 * turns taps on that card into navigation. The constructor runs OnCreate, which reads the country
 * flag and creates the services. OnViewLoaded must run before any click handler, because it sets
 * navigationBarController and weeklyChallengeModel. Icon handlers build a DiabetesElogEntry,
 * either for the current time or for a chosen day of the challenge week, and pass it to the
 * navigation bar controller; a chosen day later than now is ignored. The isElogEntryRequested flag
 * is raised by the food and exercise handlers and is consumed once by
 * GetSelected12AMObservationDateTime.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ChallengeDescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.BgChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;
import com.selritra.mobile.diabetes.viewmodel.LogBookDateAdjuster;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeDetailsAndStatusModel;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeModel;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeView;

/**
 * Presenter for IHomeWeeklyChallengeView. Most of its state is read from the shared model rather
 * than owned here, so another controller can change what this one displays.
 */
public class HomeWeeklyChallengeController extends Presenter {

    public static final String TAG = "HomeWeeklyChallengeController";

    /**
     * The day chosen through OnMedsEntryLinkClick(int), truncated to its date. It is public so
     * collaborators can read which day the medication view was opened for.
     */
    public IDateTime mMedSelectedDateTime;
    /**
     * The most recent entry built by an icon handler. It is replaced on each BG, carb, activity or
     * sleep icon tap and is never cleared here.
     */
    public DiabetesElogEntry mSelectedElogEntry;

    /**
     * Set in the constructor and nulled in OnDestroy. Handlers that use it after OnDestroy would
     * hit a null reference.
     */
    private IHomeWeeklyChallengeView view = null;
    /**
     * Obtained from the view's navigation bar in OnViewLoaded. Until then every navigation handler
     * would dereference null.
     */
    private NavigationBarController navigationBarController = null;
    /**
     * Source of the patient id that is stamped on every elog entry created by the icon handlers.
     */
    private DiabetesQueryEnricher diabetesQueryEnricher;

    /**
     * Same object as HomeTaskListController.sWeeklyChallengeModel once OnViewLoaded has run.
     * Changes made by either controller are visible to both.
     */
    private WeeklyChallengeModel weeklyChallengeModel;
    private IStringService stringService;
    /**
     * Created once and cleared and refilled on each build, so the view always receives the same
     * list instance.
     */
    private IWDObjectList challengeDetailsList;
    private IFormatDataType formatDataType;
    /**
     * True only when the stored country code equals "CA" after upper-casing. Any other value,
     * including a missing flag read as "", leaves it false.
     */
    private boolean isCanadianUser;
    /**
     * Last millisecond value computed by GetSelected12AMObservationDateTime. It is kept only as
     * scratch for that method.
     */
    private long selectedObservationTime;
    /**
     * One-shot flag. The carb, activity and BG-pair food handlers set it, and
     * GetSelected12AMObservationDateTime reads it and resets it to false.
     */
    private boolean isElogEntryRequested;

    /**
     * Calls OnCreate directly, so services and the Canadian flag are ready as soon as construction
     * finishes, before the view loads.
     */
    public HomeWeeklyChallengeController(IHomeWeeklyChallengeView mHomeWeeklyChallengeView) {
        super(mHomeWeeklyChallengeView);
        this.view = mHomeWeeklyChallengeView;
        OnCreate();
    }


    @Override
    public void OnCreate() {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        // Reads the persisted country flag with "" as the default. A user with no stored country
        // is therefore treated as non-Canadian, for example "ca" upper-cases to "CA" and sets the
        // flag, while "" does not.
        String countryCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", "");
        String upperCaseOfString = stringService.GetUpperCaseOfString(countryCode);
        if (stringService.IsEqual(upperCaseOfString, "CA")) {
            isCanadianUser = true;
        }
        challengeDetailsList = mMobilePlatformFactory.CreateWDObjectList();

        diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
    }


    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        // The navigation bar's presenter is cast to NavigationBarController. This ties the
        // handlers below to that concrete type.
        navigationBarController = (NavigationBarController) view.GetNavigationBar().GetPresenter();

        // Reuses the shared model if HomeTaskListController already filled it. Otherwise it
        // publishes an empty model, so both controllers reference one instance and the view reads
        // default field values.
        if (HomeTaskListController.sWeeklyChallengeModel != null) {
            weeklyChallengeModel = HomeTaskListController.sWeeklyChallengeModel;
        } else {
            HomeTaskListController.sWeeklyChallengeModel = new WeeklyChallengeModel();
            weeklyChallengeModel = HomeTaskListController.sWeeklyChallengeModel;
        }

        GetString("WeeklyChallenge_BG_CHALLENGE_TITLE");
        // The BG section takes its header text from the model's mBGHeaderText rather than from a
        // string resource. The Canadian flag is passed through so the view can adapt that section.
        view.ShowBgChallenge(toLinkedString(weeklyChallengeModel.mBGHeaderText), weeklyChallengeModel.mBgList, weeklyChallengeModel.mIsBgChallengeCompleted, isCanadianUser);

        String CarbChallengeTitle = GetString("WeeklyChallenge_CARBS_CHALLENGE_TITLE");
        view.ShowCarbsChallenge(toLinkedString(CarbChallengeTitle), weeklyChallengeModel.mCarbsList, weeklyChallengeModel.mIsCarbsChallengeCompleted);

        showMedsChallenge(weeklyChallengeModel);
        // Application types 1 and 3 show exercise and sleep with the weekday object lists. All
        // other types use the plain lists and the non-weekday view methods.
        if (mMobilePlatformFactory.GetApplicationType() != 1 &&
                mMobilePlatformFactory.GetApplicationType() != 3) {
            String exerciseChallengeTitle = GetString("WeeklyChallenge_EXERCISE_CHALLENGE_TITLE");
            view.ShowExerciseChallenge(toLinkedString(exerciseChallengeTitle), weeklyChallengeModel.mExerciseList, weeklyChallengeModel.mIsExerciseChallengeCompleted);

            String sleepChallengeTitle = GetString("WeeklyChallenge_SLEEP_CHALLENGE_TITLE");
            view.ShowSleepChallenge(toLinkedString(sleepChallengeTitle), weeklyChallengeModel.mSleepList, weeklyChallengeModel.mIsSleepChallengeCompleted);
        } else {
            String exerciseChallengeTitle = GetString("WeeklyChallenge_EXERCISE_CHALLENGE_TITLE");
            view.ShowExerciseChallengeWithWeekDay(toLinkedString(exerciseChallengeTitle), weeklyChallengeModel.mExerciseObjectList, weeklyChallengeModel.mIsExerciseChallengeCompleted);

            String sleepChallengeTitle = GetString("WeeklyChallenge_SLEEP_CHALLENGE_TITLE");
            view.ShowSleepChallengeWithWeekDay(toLinkedString(sleepChallengeTitle), weeklyChallengeModel.mSleepObjectList, weeklyChallengeModel.mIsSleepChallengeCompleted);
        }

        view.ShowGetDetailsText(true);
        view.SetWeeklyChallengeHeadingLable(GetString("WEEKLY_CHALLENGE_HEADING"));

        // The same integer percentage drives both the label, for example 60 becomes "60%", and the
        // progress bar.
        view.SetWeeklyChallengePercentageText(stringService.GetStringValueOfInt(weeklyChallengeModel.mWeeklyChallengeCompletionPercentage) + "%");
        view.SetWeeklyChallengeProgressBarPercentage(weeklyChallengeModel.mWeeklyChallengeCompletionPercentage);

        // The date range is shown only when a start date exists. formatChallengeDateRange also
        // reads mEndDateTime, so it expects both dates to be set together.
        if (weeklyChallengeModel.mStartDateTime != null) {
            view.ShowWeeklyChallengeDateText(formatChallengeDateRange());
        }

        // The description list is built only when the model carries challenge details. Otherwise
        // the view keeps whatever description it had.
        if (weeklyChallengeModel.mChallengeDetailsAndCompletionStatusList != null) {
            view.SetWeeklyChallengeDescription(buildChallengeDetailsList());
        }
    }

    /**
     * Turns each challenge description in the model into a row paired with its completion state
     * for the current week.
     */
    private IWDObjectList buildChallengeDetailsList() {

        // Clearing the reused list keeps rows from building up across repeated OnViewLoaded calls.
        if (challengeDetailsList.Count() > 0) {
            challengeDetailsList.RemoveAll();
        }

        // Patient data is looked up once per build and is needed only for the medication filter
        // below.
        PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();

        for (int i = 0; i < weeklyChallengeModel.mChallengeDetailsAndCompletionStatusList.Count(); i++) {

            ChallengeDescriptionDTO item = (ChallengeDescriptionDTO) weeklyChallengeModel.mChallengeDetailsAndCompletionStatusList.GetItem(i);
            // Challenge 5 (medication) is only listed with a prescription or for MR segments other than 3
            if (item.ID != 5) {
                // Completion comes from isChallengeCompleted by challenge ID, so a description
                // with an ID outside 1 to 5 is listed as not completed.
                WeeklyChallengeDetailsAndStatusModel challengeDetailsAndStatusModel = new WeeklyChallengeDetailsAndStatusModel(item.ChallengeDescription, isChallengeCompleted(item.ID));
                challengeDetailsList.AddItem(challengeDetailsAndStatusModel);
            } else if (weeklyChallengeModel.mIsPrescriptionAvailable || patientLookUpDTO.MRSegment != 3) {
                WeeklyChallengeDetailsAndStatusModel challengeDetailsAndStatusModel = new WeeklyChallengeDetailsAndStatusModel(item.ChallengeDescription, isChallengeCompleted(item.ID));
                challengeDetailsList.AddItem(challengeDetailsAndStatusModel);
            }
        }

        return challengeDetailsList;
    }

    /**
     * Maps challenge IDs to the model's per-week completion flags: 1 is BG, 2 carbs, 3 exercise, 4
     * sleep and 5 medication. Any other ID yields false.
     */
    private boolean isChallengeCompleted(int challengeId) {
        switch (challengeId) {
            case 1:
                return weeklyChallengeModel.mIsBGChallengeCompletedForThisWeek;
            case 2:
                return weeklyChallengeModel.mIsCarbChallengeCompletedForThisWeek;
            case 3:
                return weeklyChallengeModel.mIsExerciseChallengeCompletedForThisWeek;
            case 4:
                return weeklyChallengeModel.mIsSleepChallengeCompletedForThisWeek;
            case 5:
                return weeklyChallengeModel.mIsMedChallengeCompletedForThisWeek;
            default:
                return false;
        }
    }

    /**
     * Builds the "start - end" label. Each model date is shifted by the current zone offset and
     * then formatted as UTC, so the printed day is that of the shifted instant.
     */
    private String formatChallengeDateRange() {
        IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
        ICalendarAdapter currentDateAndTime = mMobilePlatformFactory.CreateCalendarAdapter(currentDateTime, null, 0);

        // The offset is in minutes and is converted to milliseconds. For example, an offset of 330
        // adds 330 * 60 * 1000 = 19,800,000 ms, and -300 subtracts 18,000,000 ms. The int product
        // stays within range for real offsets.
        long startDateTimeLong = weeklyChallengeModel.mStartDateTime.GetTimeInMilliseconds() +
                (currentDateAndTime.GetTimeZoneOffsetInMins() * 60 * 1000);
        IDateTime startDateTime = mMobilePlatformFactory.CreateDateTime(startDateTimeLong);

        long endDateTimeLong = weeklyChallengeModel.mEndDateTime.GetTimeInMilliseconds() +
                (currentDateAndTime.GetTimeZoneOffsetInMins() * 60 * 1000);
        IDateTime endDateTime = mMobilePlatformFactory.CreateDateTime(endDateTimeLong);

        String spanish = "es";
        // Language code comparison is case-insensitive. Spanish ("es") gets the plain date format,
        // and every other language, including a missing code, uses the variant with a day suffix.
        String selectedLanguageCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_APPICATION_LANGUAGE_CODE", null);
        String startDate;
        String endDate;
        if (stringService.CompareToIgnoreCase(selectedLanguageCode, spanish) == 0) {
            startDate = formatDataType.FormatDateTime(startDateTime, GetString("MMM_d_Date"), "UTC", 0);
            endDate = formatDataType.FormatDateTime(endDateTime, GetString("MMM_d_Date"), "UTC", 0);
        } else {
            startDate = formatDataType.FormatDateWithSuffix(startDateTime, GetString("MMM_d_Date"), "UTC", 0);
            endDate = formatDataType.FormatDateWithSuffix(endDateTime, GetString("MMM_d_Date"), "UTC", 0);
        }

        String formattedString = startDate + " - " + endDate;

        return formattedString;
    }

    /**
     * Chooses one of three medication layouts. With a prescription it shows the medication list.
     * Without one, MR segment values other than 3 get a prompt linking to prescriptions, and
     * segment 3 hides the section.
     */
    private void showMedsChallenge(WeeklyChallengeModel weeklyChallengeModel) {
        PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();

        if (weeklyChallengeModel.mIsPrescriptionAvailable) {
            String medsChallengeTitle = GetString("WeeklyChallenge_MEDS_CHALLENGE_TITLE");
            // For application types 1 and 3 the medication title is blanked, and toLinkedString
            // then yields empty content with no link range.
            if (mMobilePlatformFactory.GetApplicationType() == 1
                    || mMobilePlatformFactory.GetApplicationType() == 3) {
                medsChallengeTitle = "";
            }
            view.ShowMedsChallenge(toLinkedString(medsChallengeTitle), weeklyChallengeModel.mMedsList, weeklyChallengeModel.mIsMedsChallengeCompleted);
        } else if (patientLookUpDTO.MRSegment != 3) {
            String medsChallengeTitle = GetString("WeeklyChallenge_MED_PRESCRIPTION_LINK_MESSAGE");
            view.ShowMedsChallengeView(toLinkedString(medsChallengeTitle), weeklyChallengeModel.mIsMedsChallengeCompleted);
        } else {
            view.HideMedsChallengeView();
        }
    }

    /**
     * The link part of the text is marked by '$' (start) and '#' (end); both markers are removed.
     */
    private LinkedString toLinkedString(String text) {
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        LinkedString linkedString = new LinkedString();
        if (text == null) {
            linkedString.content = "";
            return linkedString;
        }
        if (this.stringService.IsContains(text, "$")) {
            linkedString.startIndex = stringService.IndexOf(text, "$");
            linkedString.endIndex = stringService.IndexOf(text, "#");
        }
        linkedString.content = stringService.ReplaceAll(text, "$", "");
        linkedString.content = stringService.ReplaceAll(linkedString.content, "#", "");
        return linkedString;
    }

    /**
     * Reads the shared model directly rather than the field and shows the description of its
     * current challenge lookup.
     */
    public void OnInfoIconClick() {
        WeeklyChallengeModel weeklyChallengeModel = HomeTaskListController.sWeeklyChallengeModel;
        view.ShowChallengeInformationView(weeklyChallengeModel.mWeeklyChallengeLookUpDTO.Challenge.Description);
    }

    /**
     * Opens the general add-entry flow without a prefilled elog entry.
     */
    public void OnRecordBgLinkClick() {
        navigationBarController.OnAddEntryItemClick();
    }

    /**
     * Called when a BG icon on the weekly challenge view is clicked; opens the BG entry
     * with an elog entry for the given activity.
     *
     * @param activityId
     */
    public void OnBGIconClick(int activityId) {
        // Activity types 43 and 41 are recorded as type 2. Every other type is passed through
        // unchanged.
        if (activityId == 43 || activityId == 41) {
            activityId = 2;
        }

        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
        // Entries are stamped with the current time, taken through a UTC calendar adapter, and
        // with the patient id from the query enricher. Activity type is applied only if the
        // service returned an entry.
        mSelectedElogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(mMobilePlatformFactory.CreateCalendarAdapter(
                currentDateTime, "UTC", 0).GetDateTime(), diabetesQueryEnricher.GetPatient().PatientId, 1);

        if (mSelectedElogEntry != null) {
            mSelectedElogEntry.SetActivityTypeId(activityId);
        }
        navigationBarController.OnAddEntryItemClickWithElogEntry(mSelectedElogEntry, GetCurrentDateTime());
    }

    /**
     * Called when a food or sleep icon of a BG pair is clicked; opens the sleep view
     * for activities 14 and 7, the food diary otherwise.
     *
     * @param activityID
     */
    public void OnBGPairFoodOrSleepIconClick(int activityID) {
        // Activity types 14 and 7 open the sleep view. Anything else raises isElogEntryRequested
        // before opening the food diary, so the next GetSelected12AMObservationDateTime call
        // returns midnight of the challenge start.
        if (activityID == 14 || activityID == 7) {
            OnRecordSleepLinkClick();
        } else {
            isElogEntryRequested = true;
            OnRecordCarbsLinkClick();
        }
    }


    /**
     * Called when the BG icon of a before-meal reading in the BG challenge is clicked.
     * <p/>
     * Creates an elog entry and passes it to the BG record view.
     *
     * @param activityID
     */
    public void OnBeforeMealBGIconClick(int activityID) {
        // Type 41 is recorded as 1, while type 14 leaves for the sleep view without creating an
        // entry. Other types keep their value.
        if (activityID == 41) {
            activityID = 1;
        } else if (activityID == 14) {
            OnRecordSleepLinkClick();
            return;
        }

        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
        mSelectedElogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(mMobilePlatformFactory.CreateCalendarAdapter(
                currentDateTime, "UTC", 0).GetDateTime(), diabetesQueryEnricher.GetPatient().PatientId, 1);

        if (mSelectedElogEntry != null) {
            mSelectedElogEntry.SetActivityTypeId(activityID);
        }
        navigationBarController.OnAddEntryItemClickWithElogEntry(mSelectedElogEntry, GetCurrentDateTime());
    }


    /**
     * Called when the BG icon of an after-meal reading in the BG challenge is clicked.
     * <p/>
     * Maps the activity to its after-meal counterpart, creates an elog entry and passes it
     * to the BG record view.
     *
     * @param activityID
     */
    public void OnAfterMealBGIconClick(int activityID) {
        // Maps a before-meal type to its after-meal counterpart: 1 or 41 become 2, 3 becomes 4, 5
        // becomes 6, and 7 or 14 become 14. Any other type passes through unchanged.
        if (activityID == 1) {
            activityID = 2;
        } else if (activityID == 3) {
            activityID = 4;
        } else if (activityID == 5) {
            activityID = 6;
        } else if (activityID == 7 || activityID == 14) {
            activityID = 14;
        } else if (activityID == 41) {
            activityID = 2;
        }

        IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
        // Uses the diabetesQueryEnricher field set in OnCreate for the patient id, so OnCreate
        // must have run, which the constructor guarantees.
        mSelectedElogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(mMobilePlatformFactory.CreateCalendarAdapter(
                currentDateTime, "UTC", 0).GetDateTime(), diabetesQueryEnricher.GetPatient().PatientId, 1);

        if (mSelectedElogEntry != null) {
            mSelectedElogEntry.SetActivityTypeId(activityID);
        }
        navigationBarController.OnAddEntryItemClickWithElogEntry(mSelectedElogEntry, GetCurrentDateTime());
    }

    public void OnRecordCarbsLinkClick() {
        navigationBarController.ShowFoodDiaryView();
    }

    /**
     * Day icons are indexed from the challenge start. Index 0 is the start day itself and 3 is
     * three days later, keeping the start's time of day.
     */
    public void OnRecordCarbIconClick(int daysFromStartOfWeek) {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(weeklyChallengeModel.mStartDateTime, null, 0);
        calendarAdapter.AddDaysOfMonth(daysFromStartOfWeek);

        ICalendarAdapter userCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
                mMobilePlatformFactory.CreateDateTime(), "UTC", 0);

        // A day later than the current instant is ignored, so no entry is created and no view
        // opens.
        if (calendarAdapter.GetDateTime().GetTimeInMilliseconds() > userCalendarAdapter.GetDateTime().GetTimeInMilliseconds()) {
            return;
        }
        // The flag is set only after the future-day check, so an ignored tap leaves it unchanged.
        isElogEntryRequested = true;
        // The entry is dated at the chosen day without its time, and the food diary receives that
        // entry's own observation time.
        mSelectedElogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
                calendarAdapter.GetDateWithOutTime(), diabetesQueryEnricher.GetPatient().PatientId, 1);

        navigationBarController.ShowFoodDiaryViewWithElogEntry(mSelectedElogEntry, mSelectedElogEntry.GetObservationDateTime());
    }

    public void OnRecordActivityIconClick(int daysFromStartOfWeek) {

        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(weeklyChallengeModel.mStartDateTime, null, 0);
        calendarAdapter.AddDaysOfMonth(daysFromStartOfWeek);

        ICalendarAdapter userCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
                mMobilePlatformFactory.CreateDateTime(), "UTC", 0);

        // The chosen instant is kept with its time of day. It is used both for the future-day
        // check and as the date handed to the exercise view, while the entry itself uses the day
        // without time.
        long selectedObservationTimeInMills = calendarAdapter.GetDateTime().GetTimeInMilliseconds();

        if (selectedObservationTimeInMills > userCalendarAdapter.GetDateTime().GetTimeInMilliseconds()) {
            return;
        }
        isElogEntryRequested = true;
        mSelectedElogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
                calendarAdapter.GetDateWithOutTime(), diabetesQueryEnricher.GetPatient().PatientId, 1);

        navigationBarController.ShowExerciseViewWithElogEntry(mSelectedElogEntry, mMobilePlatformFactory.CreateDateTime(selectedObservationTimeInMills));
    }


    /**
     * Follows the same day calculation and future-day check as the carb and activity icons, but
     * does not set isElogEntryRequested.
     */
    public void OnRecordSleepIconClick(int daysFromStartOfWeek) {

        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(weeklyChallengeModel.mStartDateTime, null, 0);
        calendarAdapter.AddDaysOfMonth(daysFromStartOfWeek);

        ICalendarAdapter userCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
                mMobilePlatformFactory.CreateDateTime(), "UTC", 0);

        if (calendarAdapter.GetDateTime().GetTimeInMilliseconds() > userCalendarAdapter.GetDateTime().GetTimeInMilliseconds()) {
            return;
        }
        mSelectedElogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
                calendarAdapter.GetDateWithOutTime(), diabetesQueryEnricher.GetPatient().PatientId, 1);

        navigationBarController.NavigateToSleepViewWithElogEntry(mSelectedElogEntry, false, mSelectedElogEntry.GetObservationDateTime());
    }

    /**
     * When a carb, activity or BG-pair food request is pending, this returns midnight of the
     * challenge start in the user's zone and clears the request. Otherwise it returns the current
     * instant, so a second call in a row returns now.
     */
    public IDateTime GetSelected12AMObservationDateTime() {

        if (isElogEntryRequested) {
            selectedObservationTime = LogBookDateAdjuster.Get12amOfDateTimeInUserTimeZone(weeklyChallengeModel.mStartDateTime, mMobilePlatformFactory);
            isElogEntryRequested = false;
        } else {
            ICalendarAdapter userCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
                    mMobilePlatformFactory.CreateDateTime(), "UTC", 0);
            selectedObservationTime = userCalendarAdapter.GetDateTime().GetTimeInMilliseconds();
        }

        return mMobilePlatformFactory.CreateDateTime(selectedObservationTime);
    }

    /**
     * The current instant is read through a UTC calendar adapter and rebuilt from its millisecond
     * value.
     */
    public IDateTime GetCurrentDateTime() {

        ICalendarAdapter userCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
                mMobilePlatformFactory.CreateDateTime(), "UTC", 0);
        long currentDateTimeInMillis = userCalendarAdapter.GetDateTime().GetTimeInMilliseconds();

        return mMobilePlatformFactory.CreateDateTime(currentDateTimeInMillis);
    }

    /**
     * With a prescription this opens medication recording with arguments 0 and false. Without one
     * it opens the medication list with -1.
     */
    public void OnMedsEntryLinkClick() {
        if (HomeTaskListController.sWeeklyChallengeModel.mIsPrescriptionAvailable) {
            navigationBarController.ShowRecordMedicationView(0, false);
        } else {
            view.GetNavigationBar().NavigateToMedicationListView(-1);
        }
    }

    /**
     * Same day calculation and future-day check as the other day icons. The chosen date is stored
     * in mMedSelectedDateTime before navigating, and only when the day is not in the future.
     */
    public void OnMedsEntryLinkClick(int daysFromStartOfWeek) {

        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(weeklyChallengeModel.mStartDateTime, null, 0);
        calendarAdapter.AddDaysOfMonth(daysFromStartOfWeek);

        ICalendarAdapter userCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
                mMobilePlatformFactory.CreateDateTime(), "UTC", 0);

        if (calendarAdapter.GetDateTime().GetTimeInMilliseconds() > userCalendarAdapter.GetDateTime().GetTimeInMilliseconds()) {
            return;
        }
        mMedSelectedDateTime = calendarAdapter.GetDateWithOutTime();

        // Only with a prescription does the view open recording for that date. Otherwise it falls
        // back to the medication list, just as the parameterless overload does.
        if (weeklyChallengeModel.mIsPrescriptionAvailable) {
            view.NavigateToRecordMedicationViewOfParticularDate(calendarAdapter.GetDateWithOutTime());
        } else {
            view.GetNavigationBar().NavigateToMedicationListView(-1);
        }
    }

    public void OnRecordActivityLinkClick() {
        navigationBarController.ShowExerciseView(false);
    }

    public void OnRecordSleepLinkClick() {
        navigationBarController.NavigateToSleepView(false);
    }

    /**
     * The index refers to the shared model's BG list, so it must match the list the view was given
     * in OnViewLoaded.
     */
    public void OnBgChallengeItemClick(int index) {
        BgChallengeModel item = (BgChallengeModel) HomeTaskListController.sWeeklyChallengeModel.mBgList.GetItem(index);
        showBgChallengeInfo(item);
    }


    /**
     * The dialog has a single-space title, the computed text and one OK button. It relies on
     * getBgChallengeInfoText returning text for the item's activity type.
     */
    private void showBgChallengeInfo(BgChallengeModel bgChallengeModel) {
        String info = getBgChallengeInfoText(bgChallengeModel);

        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", info, buttons);

        view.ShowBgChallengeInformationView(dialogAttributes);
    }

    /**
     * Chooses an info template by activity type and fills its placeholders. Paired meal types 1, 3
     * and 5 use the meal-pair template with "$ACTIVITY2" set to the after-meal label and
     * "$ACTIVITY1" to the lower-cased before-meal label. A type not listed in the switch returns
     * null.
     */
    private String getBgChallengeInfoText(BgChallengeModel bgChallengeModel) {

        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        String bgRecordTypeActivity1 = null;
        String bgRecordTypeActivity2 = null;
        String bgTargetInfo = null;

        switch (bgChallengeModel.activityTypeId) {
            case 1: {
                bgRecordTypeActivity1 = stringService.GetLowerCaseOfString(GetString("LBL_RT_B4_BREAKFAST"));

                if (bgChallengeModel.isPaired) {
                    bgRecordTypeActivity2 = stringService.GetLowerCaseOfString(GetString("LBL_RT_AFTER_BREAKFAST"));
                    bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO_FOR_MEAL_PAIR"), "$ACTIVITY2", bgRecordTypeActivity2);
                    bgTargetInfo = stringService.ReplaceAll(bgTargetInfo, "$ACTIVITY1", bgRecordTypeActivity1);
                } else {
                    bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO"), "$ACTIVITY1", bgRecordTypeActivity1);
                }
                break;
            }

            // After-meal types 2, 4 and 6 use the model's own activity text, lower-cased, instead
            // of a resource label.
            case 2:
            case 4:
            case 6: {
                bgRecordTypeActivity1 = stringService.GetLowerCaseOfString(bgChallengeModel.activity);
                bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO"), "$ACTIVITY1", bgRecordTypeActivity1);
                break;
            }

            case 3: {
                bgRecordTypeActivity1 = stringService.GetLowerCaseOfString(GetString("LBL_RT_B4_LUNCH"));

                if (bgChallengeModel.isPaired) {
                    bgRecordTypeActivity2 = stringService.GetLowerCaseOfString(GetString("LBL_RT_AFTER_LUNCH"));
                    bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO_FOR_MEAL_PAIR"), "$ACTIVITY2", bgRecordTypeActivity2);
                    bgTargetInfo = stringService.ReplaceAll(bgTargetInfo, "$ACTIVITY1", bgRecordTypeActivity1);
                } else {
                    bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO"), "$ACTIVITY1", bgRecordTypeActivity1);
                }
                break;
            }

            case 5: {
                bgRecordTypeActivity1 = stringService.GetLowerCaseOfString(GetString("LBL_RT_B4_DINNER"));

                if (bgChallengeModel.isPaired) {
                    bgRecordTypeActivity2 = stringService.GetLowerCaseOfString(GetString("LBL_RT_AFTER_DINNER"));
                    bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO_FOR_MEAL_PAIR"), "$ACTIVITY2", bgRecordTypeActivity2);
                    bgTargetInfo = stringService.ReplaceAll(bgTargetInfo, "$ACTIVITY1", bgRecordTypeActivity1);
                } else {
                    bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO"), "$ACTIVITY1", bgRecordTypeActivity1);
                }
                break;
            }

            case 7: {
                if (bgChallengeModel.isPaired) {
                    bgTargetInfo = GetString("WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME_FASTING_PAIR");
                } else {
                    bgTargetInfo = GetString("WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME");
                }
                break;
            }

            case 14: {
                bgTargetInfo = GetString(GetString("WeeklyChallenge_BG_CHALLENGE_INFO_FOR_FASTING"));
                break;
            }

            // Types 41 to 44 use generic before-meal and after-meal labels rather than a specific
            // meal. Type 44 fills the placeholder with an empty string.
            case 41: {
                bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO_FOR_MEAL_PAIR"), "$ACTIVITY2", GetString("WeeklyChallenge_AFTER_MEAL"));
                bgTargetInfo = stringService.ReplaceAll(bgTargetInfo, "$ACTIVITY1", GetString("WeeklyChallenge_BEFORE_MEAL"));
                break;
            }

            case 42: {
                bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO"), "$ACTIVITY1", GetString("WeeklyChallenge_BEFORE_MEAL"));
                break;
            }

            case 43: {
                bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO"), "$ACTIVITY1", GetString("WeeklyChallenge_AFTER_MEAL"));
                break;
            }

            case 44: {
                bgTargetInfo = stringService.ReplaceAll(GetString("WeeklyChallenge_BG_CHALLENGE_INFO"), "$ACTIVITY1", "");
                break;
            }
        }
        return bgTargetInfo;
    }


    public void OnBackButtonClick() {
        view.NavigateToHomeView();
    }


    /**
     * This method should de-reference Controller and view
     */
    @Override
    public void OnDestroy() {
        view = null;
        navigationBarController = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

}
