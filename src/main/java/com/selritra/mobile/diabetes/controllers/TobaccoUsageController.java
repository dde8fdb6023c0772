/*
 * Drives the tobacco-usage edit screen. It deep-clones the smoking record held by the lifestyle
 * controller into a draft, lets view callbacks edit only that draft, and keeps the original for
 * change detection and dialog text. The constructor runs OnCreate, which gathers platform
 * services, computes the patient's age and registers for notifications 108, 100 and 10;
 * OnViewLoaded must follow before the pickers hold anything. Saving validates the draft, skips the
 * request when nothing differs from the original, and queues a create request. The outcome comes
 * back later through OnNotificationEvent, which picks a success, no-network or server-error
 * dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmokeDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmokingStatusDTO;
import com.selritra.mobile.diabetes.sync.dtos.UomDTO;
import com.selritra.mobile.diabetes.views.ITobaccoUsageView;

public class TobaccoUsageController extends Presenter implements INotificationListener {
    public static final String TAG = "TobaccoUsageController";

    /**
     * Positions in DoYouSmokeAllowableValuesList that the status picker reports. Position 0 is the
     * Select entry, which the save and back handlers treat as nothing chosen: they leave the
     * screen without validating.
     */
    public static final int INDEX_SMOKING_STATUS_SMOKE = 1;
    public static final int INDEX_SMOKING_STATUS_NEVER_SMOKED = 2;
    public static final int INDEX_SMOKING_STATUS_QUIT = 3;
    public static final int INDEX_SMOKING_STATUS_SELECT = 0;

    /**
     * Stores the typed years in the draft. An empty field becomes the -1 sentinel so the
     * validators and the error dialog can tell a missing value from a zero.
     */
    public void OnYearsOfSmokingEditComplete(String yearsOfSmokingValue) {
        if (!stringService.IsNullOrEmpty(yearsOfSmokingValue)) {
            smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke = stringService.ParseDouble(yearsOfSmokingValue);
        } else {
            smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke = EMPTY_NO_OF_YEAR_VALUE;
        }

    }

    /**
     * Sentinel for "no years entered". validateYearsOfSmoking and
     * OnErrorIconClickForYearsOfSmoking compare against it with ==, so it must stay a value no
     * real entry produces.
     */
    public static final int EMPTY_NO_OF_YEAR_VALUE = -1;

    private ITobaccoUsageView view;
    private MhiLifeStyleController lifestyleController;

    /**
     * Last status position chosen, from the INDEX_SMOKING_STATUS_* range 0..3. Save, back and both
     * validators branch on it.
     */
    private int smokingStatusIndex;
    /**
     * Position in averagePacksList, not in the allowable-values list. 0 is the Select label, and
     * position k >= 1 maps to allowable value k - 1.
     */
    private int packsIndex;

    /**
     * Built once in OnViewLoaded. It holds one more entry than NumberOfPacketsAllowableValuesList
     * because the Select label comes first.
     */
    private IStringList averagePacksList;
    private INotificationCenter notificationCenter;
    private IResourceProvider resourceProvider;
    private IStringService stringService;

    /**
     * Working copy that every edit writes into and that is sent on save.
     */
    private SmokeDTO smokeDraft;
    /**
     * Original record, never edited here. hasNoChanges compares against it, and the success dialog
     * takes its DisplayName.
     */
    private SmokeDTO smokeHabit;
    /**
     * Whole-year age that validateYearsOfSmoking uses as an exclusive upper bound.
     */
    private int patientAge;

    public TobaccoUsageController(ITobaccoUsageView view, MhiLifeStyleController lifestyleController) {
        super(view);
        this.view = view;
        this.lifestyleController = lifestyleController;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();

        // Cloning means edits stay off the lifestyle controller's object until a save succeeds
        // elsewhere. Backing out therefore leaves the original untouched.
        smokeHabit = lifestyleController.GetLifestyleDto().SmokeHabit;
        try {
            smokeDraft = (SmokeDTO) smokeHabit.DeepCloneEntity();
        } catch (DomainException ignored) {
        }

        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        // stringService must exist before calculatePatientAge, which parses the birth year with
        // it.
        stringService = mMobilePlatformFactory.CreateStringService();
        calculatePatientAge();
        registerNotificationListeners();
    }

    private void registerNotificationListeners() {
        // The ids registered here must match the cases in OnNotificationEvent and the ones
        // unregistered in OnDestroy.
        notificationCenter.RegisterNotificationListener(108, this);
        notificationCenter.RegisterNotificationListener(100, this);
        notificationCenter.RegisterNotificationListener(10, this);
    }

    private void unregisterNotificationListeners() {
        notificationCenter.UnRegisterNotificationListener(108, this);
        notificationCenter.UnRegisterNotificationListener(100, this);
        notificationCenter.UnRegisterNotificationListener(10, this);
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        view.SetNavigationBarTitle(smokeDraft.DisplayName);

        view.SetSmokingStatus(GetString("TobaccoUsageView_DO_YOU_SMOKE"), smokeDraft.DoYouSmokeAllowableValuesList);
        // With no stored answer the status stays at Select and packsIndex keeps 0, so both pickers
        // open on their Select entries.
        int smokingStatus = 0;
        if (smokeDraft.SmokeAnswer != null) {
            packsIndex = findPacksIndex(smokeDraft.SmokeAnswer.NumberOfPacksSmokePerDayId);
            smokingStatus = toSmokingStatusIndex(smokeDraft.SmokeAnswer.DoYouSmokeAnswerId);
        }

        buildAveragePacksList();
        smokingStatusIndex = smokingStatus;
        updateSmokingStatusView(smokingStatus);

        view.SetAveragePacksList(averagePacksList);
        view.SetAveragePacksValue(averagePacksList.GetItem(packsIndex), packsIndex);

        view.SetInfo(GetString("MhiLifeStyleView_SMOKING_LABEL"), smokeDraft.Description);
    }

    /*
    The age of patient is obtained from user's DOB.
    We parse out the year(yyyy) from the date and subtract it from the current year to get the age
     */
    private void calculatePatientAge() {
        // Age is the difference of calendar years only; the birth year is read in UTC. Someone
        // born late in year N, checked early in year N + 40, gets 40 even though the birthday has
        // not passed.
        PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient();

        //Convert UnixTimestampInWorldMillis -> IDateTime
        IDateTime dateOfBirth = mMobilePlatformFactory.CreateDateTime(patientLookUpDTO.DateOfBirth);

        //get the year part from dateOfBirth.
        String patientBirthYear = mMobilePlatformFactory.CreateFormatDataType().
                FormatDateTime(dateOfBirth, "yyyy", "UTC", 0);

        //get the current year and subtract the patient's birth year to obtain the age.
        patientAge = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, 0).GetYear()
                - stringService.ParseInt(patientBirthYear);
    }

    /**
     * Labels line up with findPacksIndex and OnAveragePacksSelect. With 4 allowable values the
     * list is [Select, "< " + label(0.5), label(0.5), label(1), label(1.5)], five entries.
     */
    private void buildAveragePacksList() {
        averagePacksList = mMobilePlatformFactory.CreateStringList();
        averagePacksList.AddItem(GetString("global_SELECT_LABEL"));

        // Feeds the first real entry, which is prefixed with "< " to mark the lowest allowable
        // value.
        double quarterPacks = 0.5;
        String packsInString = formatPacksValue(quarterPacks);
        IMutableString stringBuilder = mMobilePlatformFactory.CreateMutableString();
        String s = stringBuilder.AppendString("< ").AppendString(packsInString).ReturnString();
        averagePacksList.AddItem(s);

        // Starts at 1 because allowable value 0 already got the "< " entry. Entry i is labelled
        // 0.5 * i.
        for (int i = 1, size = smokeDraft.NumberOfPacketsAllowableValuesList.Count(); i < size; i++) {
            String packsString = formatPacksValue(0.5 * i);
            averagePacksList.AddItem(packsString);
        }
    }

    /**
     * Splits the value into whole packs and hundredths. For 1.5: 150, so quotient 1 and remainder
     * 50, giving "1" followed by the fraction label for 50. For 0.5 only the fraction label is
     * appended.
     */
    private String formatPacksValue(double value) {
        // The cast truncates, so hundredths beyond two places are dropped. The multiples of 0.5
        // passed in here always give 0 or 50.
        int roundedValue = (int) (value * 100);
        int quotient = roundedValue / 100;
        int remainder = roundedValue % 100;

        IMutableString stringBuilder = mMobilePlatformFactory.CreateMutableString();

        // A zero whole part is left out, so values below 1 show only their fraction.
        if (quotient > 0) {
            stringBuilder.AppendString(stringService.GetStringValueOfInt(quotient));
        }
        if (remainder > 0) {
            stringBuilder.AppendString(getFractionLabel(remainder));
        }

        return stringBuilder.ReturnString();
    }

    /**
     * Maps hundredths 25, 50 and 75 to a resource looked up by a single-character key. Any other
     * remainder gives null.
     */
    private String getFractionLabel(int i) {
        if (i == 25) {
            return GetString("\u00bc");
        }

        if (i == 50) {
            return GetString("\u00bd");
        }

        if (i == 75) {
            return GetString("\u00be");
        }

        return null;
    }

    /**
     * Called both on load and on every status pick. It refreshes the shown status text and decides
     * which of the packs, years and quit-date fields are visible.
     */
    private void updateSmokingStatusView(int smokingStatus) {
        SmokingStatusDTO smokingStatusDTO = (SmokingStatusDTO) smokeDraft.DoYouSmokeAllowableValuesList.GetItem(smokingStatus);
        view.SetSmokingStatusValue(smokingStatusDTO.SmokingStatusDisplayText, smokingStatus);

        // The years field is validated only for the quit status, so its error icon is cleared on
        // every status change.
        view.HideErrorIconYearsOfSmoking();

        // For Select, never-smoked and smoke the quit date is reset to null. Switching away from
        // quit and back therefore starts again from today.
        switch (smokingStatus) {
            case INDEX_SMOKING_STATUS_SELECT:
            case INDEX_SMOKING_STATUS_NEVER_SMOKED:
                smokeDraft.SmokeAnswer.QuitDate = null;
                view.HideAveragePacksView();
                view.HideYearsOfSmokingView();
                view.HideQuitDateView();
                break;
            case INDEX_SMOKING_STATUS_SMOKE:
                smokeDraft.SmokeAnswer.QuitDate = null;
                view.SetAveragePacksTitle(GetString("TobaccoUsageView_NO_OF_PACKS_PER_DAY"));
                view.ShowAveragePacksView();
                view.HideYearsOfSmokingView();
                view.HideQuitDateView();
                break;
            case INDEX_SMOKING_STATUS_QUIT:
                IDateTime today = mMobilePlatformFactory.CreateDateTime();
                //An existing quit date is kept when switching between statuses
                if (smokeDraft.SmokeAnswer.QuitDate == null) {
                    // A DTO must exist before OnQuitDateTimePickerDoneClick writes its timestamp.
                    // Seeding it with today also shows the date at once.
                    smokeDraft.SmokeAnswer.QuitDate = new DateTimeInfoDTO();
                    OnQuitDateTimePickerDoneClick(today);
                }
                String years = "";

                view.SetAveragePacksTitle(GetString("TobaccoUsageView_NO_OF_PACKS_PER_DAY_IF_QUIT"));
                // Both the -1 sentinel and 0 show an empty field. The int cast truncates, so 2.7
                // years shows "2".
                if (smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke > 0) {
                    years = stringService.GetStringValueOfInt((int) smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke);
                }

                view.ShowAveragePacksView();
                view.ShowYearsOfSmokingView(GetString("TobaccoUsageView_NO_OF_YEARS_OF_SMOKING"), years);
                view.ShowQuitDateView(GetString("TobaccoUsageView_QUIT_DATE"), formatQuitDate(smokeDraft.SmokeAnswer.QuitDate));
        }
    }

    /**
     * Shifts the stored UTC instant by the user's zone offset before formatting, so the text shows
     * the user's calendar day. With an offset of 330 minutes, 19,800,000 ms are subtracted.
     */
    private String formatQuitDate(DateTimeInfoDTO quitDate) {
        IDateTime quitDateTime = mMobilePlatformFactory.CreateDateTime(quitDate.UnixTimeStampInMillis);

        int timeZoneOffsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(quitDateTime);

        long time = quitDateTime.GetTimeInMilliseconds();
        // The offset is multiplied in int. 1440 minutes gives 86,400,000, which still fits.
        long timeToConsider = time - timeZoneOffsetInMinutes * 60 * 1000;

        IDateTime quitDateInUserTimeZone = mMobilePlatformFactory.CreateDateTime(timeToConsider);
        return mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(quitDateInUserTimeZone, GetString("DATE_MMM_D_YYYY"), null, 0);
    }

    /**
     * Turns a stored UomId into a packs-list position. The first match at allowable index i gives
     * i + 1, and an id with no match gives 0, so the picker shows Select.
     */
    private int findPacksIndex(int dbValue) {
        IWDObjectList items = smokeDraft.NumberOfPacketsAllowableValuesList;
        for (int i = 0; i < items.Count(); i++) {
            UomDTO packSizes = (UomDTO) items.GetItem(i);
            if (dbValue == packSizes.UomId) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Writes the picked item's SmokingStatusId into the draft. toSmokingStatusIndex reads that id
     * back on the next load.
     */
    public void OnSmokingStatusSelect(int index) {
        SmokingStatusDTO smokingStatusDTO = (SmokingStatusDTO) smokeDraft.DoYouSmokeAllowableValuesList.GetItem(index);
        smokeDraft.SmokeAnswer.DoYouSmokeAnswerId = smokingStatusDTO.SmokingStatusId;

        smokingStatusIndex = index;
        updateSmokingStatusView(index);
    }

    /**
     * The position is stored even for Select, so validateAveragePacks will later flag it.
     */
    public void OnAveragePacksSelect(int index) {
        packsIndex = index;
        view.SetAveragePacksValue(averagePacksList.GetItem(index), index);

        // Select clears the stored id to 0 and returns before the error icon is hidden, so the
        // icon stays until a real value is picked.
        if (index == 0) {
            smokeDraft.SmokeAnswer.NumberOfPacksSmokePerDayId = 0;
            return;
        }

        // Subtracts 1 to skip the Select label. Position 1 ("< " entry) maps to allowable value 0.
        UomDTO allowableValues = (UomDTO) smokeDraft.NumberOfPacketsAllowableValuesList.GetItem(index - 1);
        smokeDraft.SmokeAnswer.NumberOfPacksSmokePerDayId = allowableValues.UomId;

        view.HideErrorIconForAveragePacks();
    }

    /**
     * Opens the picker on the stored quit date shifted to the user's zone, or on now when none
     * exists. It also passes the shifted birth date and the current time.
     */
    public void OnQuitDateEdit() {
        if (smokeDraft.SmokeAnswer.QuitDate != null) {
            view.ShowDateTimePicker(1, getQuitDateTime(), null, 0, getDateOfBirthMillis(), getNowMillis());
        } else {
            view.ShowDateTimePicker(1, mMobilePlatformFactory.CreateDateTime(), null, 0, getDateOfBirthMillis(), getNowMillis());
        }
    }

    /**
     * Applies the same offset shift as formatQuitDate, but uses the mobile factory's time zone
     * provider.
     */
    private IDateTime getQuitDateTime() {
        IDateTime utcDateTime = mMobilePlatformFactory.CreateDateTime(smokeDraft.SmokeAnswer.QuitDate.UnixTimeStampInMillis);

        int offsetInMinutes = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(utcDateTime);

        long time = utcDateTime.GetTimeInMilliseconds();
        long timeInUserTimeZone = time - offsetInMinutes * 60 * 1000;

        return mMobilePlatformFactory.CreateDateTime(timeInUserTimeZone);
    }

    /**
     * Shifts the birth date the same way as the quit date, so the picker receives both values in
     * one convention.
     */
    private long getDateOfBirthMillis() {
        long dobUnixMillis = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient().DateOfBirth;

        IDateTime dobTime = mMobilePlatformFactory.CreateDateTime(dobUnixMillis);
        int offsetInMinutes = mMobilePlatformFactory.GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(dobTime);
        return dobUnixMillis - offsetInMinutes * 60 * 1000;
    }

    private long getNowMillis() {
        return mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
    }

    /**
     * Stores midnight of the picked day plus the user's offset. formatQuitDate and getQuitDateTime
     * subtract that offset again, so the value round-trips. With offset 60, midnight plus
     * 3,600,000 ms is saved. QuitDate must already be non-null.
     */
    public void OnQuitDateTimePickerDoneClick(IDateTime dateTime) {
        int timeZoneOffsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);

        // The offset is taken for the picked date-time, not for the midnight it is truncated to.
        long time = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0).GetDateWithOutTime()
                .GetTimeInMilliseconds() + (timeZoneOffsetInMinutes) * 60 * 1000;
        smokeDraft.SmokeAnswer.QuitDate.UnixTimeStampInMillis = time;

        view.ShowQuitDateView(GetString("TobaccoUsageView_QUIT_DATE"), formatQuitDate(smokeDraft.SmokeAnswer.QuitDate));
    }

    /**
     * Runs just before each request. It stamps the user's Olson or GMT-offset zone id and the
     * current offset onto the quit date.
     */
    private void updateQuitDate() {
        IDateTime dateTimeNow = mMobilePlatformFactory.CreateDateTime();
        String olsonTimeZoneId = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        int offsetInMinutes = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(dateTimeNow);

        // Statuses other than quit leave QuitDate null, so here a quit date set to the current
        // instant is created for them too. Every request carries one.
        if (smokeDraft.SmokeAnswer.QuitDate == null) {
            smokeDraft.SmokeAnswer.QuitDate = new DateTimeInfoDTO();
            smokeDraft.SmokeAnswer.QuitDate.UnixTimeStampInMillis = dateTimeNow.GetTimeInMilliseconds();
        }

        smokeDraft.SmokeAnswer.QuitDate.OlsonId = olsonTimeZoneId;
        smokeDraft.SmokeAnswer.QuitDate.TimeZoneOffsetInMins = offsetInMinutes;
    }

    /**
     * Select leaves without validating or saving.
     */
    public void OnSaveButtonClick() {
        if (smokingStatusIndex == INDEX_SMOKING_STATUS_SELECT) {
            view.NavigateToLifestyleView();
            return;
        }

        // Both validators run before the combined check, so both error icons are refreshed in one
        // tap.
        boolean averagePacksValidated = validateAveragePacks();
        boolean yearsOfSmokeValidated = validateYearsOfSmoking();

        if (!averagePacksValidated || !yearsOfSmokeValidated) {
            return;
        }

        // Comparison happens before updateQuitDate, so zone stamping never counts as a change.
        if (hasNoChanges()) {
            view.NavigateToLifestyleView();
            return;
        }

        // The progress view stays up until OnNotificationEvent hides it.
        view.ShowProgressView();
        FireTobaccoUsageSaveRequest();
    }

    public void OnSmokeYearValueEditStarted() {
        view.HideErrorIconYearsOfSmoking();
    }

    /**
     * Mirrors the save flow. Only an edited draft with a real status asks for confirmation, and
     * its Yes leads back into OnSaveButtonClick with full validation.
     */
    public void OnBackButtonClick() {
        if (smokingStatusIndex == INDEX_SMOKING_STATUS_SELECT) {
            view.NavigateToLifestyleView();
            return;
        }

        if (hasNoChanges()) {
            view.NavigateToLifestyleView();
            return;
        }

        showBackConfirmationDialog();
    }

    /**
     * Picks the message from the same rules as validateYearsOfSmoking: -1 gives the missing-value
     * text, and 0 or a value at or above patientAge gives the range text. Any other value leaves
     * the message empty.
     */
    public void OnErrorIconClickForYearsOfSmoking() {
        String title = "";
        String message = "";
        if (smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke == EMPTY_NO_OF_YEAR_VALUE) {
            message = GetString("MhiLifeStyleView_Tobacco_Usage_YEAR_FIELD_VALIDATION");
        } else if (smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke == 0 || (patientAge <= smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke)) {
            message = GetString("MhiLifeStyleView_Tobacco_Usage_YEAR_RANGE_VALIDATION");
        }
        IStringList stringList = mMobilePlatformFactory.CreateStringList();
        stringList.AddItem(resourceProvider.GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, stringList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowSaveErrorDialog(dialogAttributes);
    }

    /**
     * Packs are required only for the smoke and quit statuses, and packsIndex 0 means Select is
     * still shown.
     */
    private boolean validateAveragePacks() {
        if (smokingStatusIndex == INDEX_SMOKING_STATUS_QUIT || smokingStatusIndex == INDEX_SMOKING_STATUS_SMOKE) {
            if (packsIndex == 0) {
                view.ShowErrorIconForAveragePacks();
                return false;
            } else {
                view.HideErrorIconForAveragePacks();
            }
        }
        return true;
    }

    public void OnErrorIconClickForAveragePacks() {
        String title = "";
        String message = GetString("MhiLifeStyleView_Tobacco_Usage_PACKS_VALIDATION");
        IStringList stringList = mMobilePlatformFactory.CreateStringList();
        stringList.AddItem(resourceProvider.GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, stringList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowSaveErrorDialog(dialogAttributes);
    }

    /**
     * Years are checked only for the quit status. With patientAge 40, 39.5 passes, while 40, 0 and
     * the -1 sentinel fail.
     */
    private boolean validateYearsOfSmoking() {
        if (smokingStatusIndex == INDEX_SMOKING_STATUS_QUIT) {
            if (smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke == EMPTY_NO_OF_YEAR_VALUE ||
                    (smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke == 0) || (patientAge <= smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke)) {
                view.ShowErrorIconForYearsOfSmoking();
                return false;
            } else {
                view.HideErrorIconYearsOfSmoking();
            }
        }
        return true;
    }

    /**
     * Also used by OnRetryButtonClick, which sends the current draft again without re-validating.
     */
    public void FireTobaccoUsageSaveRequest() {
        HealthInfoSaveRequestDTO healthInfo = new HealthInfoSaveRequestDTO();
        // Type code carried by the request; 4 is set here for every tobacco save.
        healthInfo.MHIType = 4;
        // Must run before the draft is attached so the request carries the zone fields.
        updateQuitDate();
        smokeDraft.SmokeAnswer.ObservationStatus = 1;
        // The draft object itself is attached, so later edits on the screen change what a retry
        // sends.
        healthInfo.SmokeDTO = smokeDraft;

        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer)
                mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        queuer.FireCreateHealthInfoRequest(healthInfo);
    }

    @Override
    public void OnNotificationEvent(int notificationName, IWDObject sender) {
        // The progress view is hidden for every registered notification, before the matching
        // dialog is chosen.
        view.HideProgressView();
        switch (notificationName) {
            case 108:
                showSaveSuccessDialog();
                break;
            case 100:
                showNoNetworkDialog();
                break;
            case 10:
                showServerErrorDialog();
        }
    }

    public void OnOkButtonClickOfSaveSuccessfulDialog() {
        view.NavigateToLifestyleView();
    }

    private void showSaveSuccessDialog() {
        String message = resourceProvider.GetString("MhiHealthView_SAVE_SUCCESSFULLY_MESSAGE");
        // Fills the "$ITEAM_NAME" placeholder with the original record's name, not the draft's.
        message = stringService.ReplaceAll(message, "$ITEAM_NAME", smokeHabit.DisplayName);

        IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
        buttonTitles.AddItem(resourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonTitles);
        dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
        view.ShowSaveSuccesfulDialog(dialogAttributes);
    }

    /**
     * Re-queues the same request. The progress view is not shown again.
     */
    public void OnRetryButtonClick() {
        FireTobaccoUsageSaveRequest();
    }

    private void showNoNetworkDialog() {
        String message = resourceProvider.GetString("global_message_NO_NETWORK");
        IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
        // Button order is Retry then Cancel, the same as in the server-error dialog.
        buttonTitles.AddItem(resourceProvider.GetString("global_label_RETRY"));
        buttonTitles.AddItem(resourceProvider.GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", message, buttonTitles);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowSaveErrorDialog(dialogAttributes);
    }

    private void showServerErrorDialog() {
        String message = resourceProvider.GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
        buttonTitles.AddItem(resourceProvider.GetString("global_label_RETRY"));
        buttonTitles.AddItem(resourceProvider.GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(" ", message, buttonTitles);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowSaveErrorDialog(dialogAttributes);
    }

    // Maps the stored smoke answer id to its position in the smoking status list
    private int toSmokingStatusIndex(int smokeAnswerId) {
        // Any id other than 17, 18 or 19 falls back to the Select position.
        switch (smokeAnswerId) {
            case 17:
                return TobaccoUsageController.INDEX_SMOKING_STATUS_SMOKE;
            case 18:
                return TobaccoUsageController.INDEX_SMOKING_STATUS_NEVER_SMOKED;
            case 19:
                return TobaccoUsageController.INDEX_SMOKING_STATUS_QUIT;
            default:
                return TobaccoUsageController.INDEX_SMOKING_STATUS_SELECT;
        }
    }

    /**
     * Unchanged means the row id, row version, status, packs id and years all match, plus the quit
     * date when the draft has one. Years are compared as exact doubles.
     */
    private boolean hasNoChanges() {
        if (!stringService.IsEqual(smokeDraft.SmokeAnswer.RowId, smokeHabit.SmokeAnswer.RowId))
            return false;
        if (!stringService.IsEqual(smokeDraft.SmokeAnswer.RowversionId, smokeHabit.SmokeAnswer.RowversionId))
            return false;
        if (smokeDraft.SmokeAnswer.DoYouSmokeAnswerId != smokeHabit.SmokeAnswer.DoYouSmokeAnswerId)
            return false;
        if (smokeDraft.SmokeAnswer.NumberOfPacksSmokePerDayId != smokeHabit.SmokeAnswer.NumberOfPacksSmokePerDayId)
            return false;
        if (smokeDraft.SmokeAnswer.NumberOfYearsUsedToSmoke != smokeHabit.SmokeAnswer.NumberOfYearsUsedToSmoke)
            return false;
        // A null draft quit date is never compared, so it cannot by itself mark the draft as
        // changed.
        if (smokeDraft.SmokeAnswer.QuitDate != null)
            if (!smokeDraft.SmokeAnswer.QuitDate.CompareEntity(smokeHabit.SmokeAnswer.QuitDate))
                return false;
        return true;
    }

    public void OnBackConfirmationDialogNoButtonClick() {
        view.NavigateToLifestyleView();
    }

    /**
     * Routes through the full save path, so invalid input keeps the user on the screen with error
     * icons.
     */
    public void OnBackConfirmationDialogYesButtonClick() {
        OnSaveButtonClick();
    }

    public void OnSaveConfirmationDialogOkButtonClick() {
        view.NavigateToLifestyleView();
    }

    private void showBackConfirmationDialog() {
        String msg = mMobilePlatformFactory.GetResourceProvider().GetString("global_message_LEAVE_WITHOUT_SAVING");
        IStringList txtList = mMobilePlatformFactory.CreateStringList();
        txtList.AddItem(resourceProvider.GetString("global_label_YES"));
        txtList.AddItem(resourceProvider.GetString("global_label_NO"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", msg, txtList);

        view.ShowBackConfirmationDialog(dialogAttributes);
    }

    @Override
    public void OnDestroy() {
        // References are dropped so the destroyed screen keeps nothing alive.
        view = null;
        lifestyleController = null;
        smokeHabit = null;
        smokeDraft = null;
        resourceProvider = null;
        stringService = null;

        // Unregistering must happen before notificationCenter is nulled, because it uses that
        // field.
        unregisterNotificationListeners();
        notificationCenter = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
