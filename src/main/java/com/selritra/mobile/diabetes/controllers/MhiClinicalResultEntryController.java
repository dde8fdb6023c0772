/*
 * Runs the entry screen where a user records one clinical result, and sometimes a paired second
 * value, for the history item that the history controller has selected. OnViewLoaded reads that
 * item, seeds two results (an untouched original and an edited copy), then sets up labels, units
 * and keyboard. On save, validation fills two flags and two error messages, and a changed result
 * is handed to the history controller to record and send. Notification 104 then posts follow-up
 * notifications and shows a success dialog. Back compares the two results and asks before leaving
 * unsaved changes. Listeners registered in OnCreate are removed in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultDTO;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultHistoryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PairedUomDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.UomDTO;
import com.selritra.mobile.diabetes.views.IMhiClinicalResultEntryView;

/**
 * Presenter that also receives notification-center events for codes 100, 10 and 104, and reacts
 * only to 104.
 */
public class MhiClinicalResultEntryController extends Presenter implements INotificationListener {

    public static final String TAG = "MhiClinicalResultEntryController";

    /**
     * Keyboard input type codes passed to the view together with a maximum input length.
     */
    public static final int INPUT_TYPE_NUMERIC = 1;
    public static final int INPUT_TYPE_DECIMAL = 2;

    /**
     * Screen that this presenter reads from and drives, cleared in OnDestroy.
     */
    private IMhiClinicalResultEntryView view;
    /**
     * Source of the selected history item, and the object that records and sends a changed result.
     */
    private MhiClinicalResultHistoryController historyController;
    private INotificationCenter notificationCenter;
    private IStringService stringService;

    /**
     * Item being edited, read from the history controller in populateView; every later handler
     * relies on it being non-null.
     */
    private ClinicalResultHistoryDTO selectedHistory;
    /**
     * Baseline for change detection; it gets the same starting UOM values as editedResult, so an
     * untouched screen compares as unchanged.
     */
    private ClinicalResultDTO originalResult;
    /**
     * Result built from the view's fields; OnSaveButtonClick and isResultUnchanged write the typed
     * text into it.
     */
    private ClinicalResultDTO editedResult;

    private IStringList uomOptions;

    /**
     * Message shown when the main error icon is tapped; validation sets it whenever the main field
     * fails.
     */
    private String errorMessage;
    /**
     * Message shown when the paired error icon is tapped; validation sets it whenever the paired
     * field fails.
     */
    private String pairedErrorMessage;

    /**
     * Stays null until the user opens the date picker, so a save made before that passes null as
     * the recorded date.
     */
    private IDateTime selectedDateTime;
    /**
     * Both flags are reset to true at the start of every validateInput and read right after it by
     * OnSaveButtonClick.
     */
    private boolean valueValid;
    private boolean pairedValueValid;

    // keyboard input length
    private int shortInputLength = 4;
    private int mediumInputLength = 5;
    /**
     * The long length (6) is used for observations 6, 13 and 31 and for UOM id 24; the short
     * length (4) is used for UOM ids 1 and 17.
     */
    private int longInputLength = 6;

    public MhiClinicalResultEntryController(IMhiClinicalResultEntryView view, MhiClinicalResultHistoryController mhiClinicalResultHistoryController) {
        super(view);
        this.view = view;
        this.historyController = mhiClinicalResultHistoryController;
        // OnCreate is called here, so services and listeners are ready as soon as construction
        // ends.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // notificationCenter must be assigned before registerListeners runs below, because that
        // method uses it.
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        uomOptions = mMobilePlatformFactory.CreateStringList();
        // Both results start empty; prepareUomData fills in their unit fields once the selected
        // item is known.
        originalResult = new ClinicalResultDTO();
        editedResult = new ClinicalResultDTO();
        registerListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // Population happens only once the view exists, since every step in it calls into the
        // view.
        populateView();
    }

    /**
     * prepareUomData must run before configureKeyboard and SetUomLabel, because both read the unit
     * it writes into editedResult.
     */
    private void populateView() {
        // DTO to be used in Clinical Result Entry View
        selectedHistory = historyController.GetSelectedClincalResultHistoryDto();

        prepareUomData();

        // set header title
        view.SetTitle(selectedHistory.DisplayName);

        // configure keyboard
        configureKeyboard();

        // set date label
        view.SetDateLabel(GetString("LBL_DATE"));

        // show paired item view
        if (selectedHistory.ObservationId == 13
                || selectedHistory.ObservationId == 10
                || selectedHistory.ObservationId == 9) {
            // Observations 13, 10 and 9 get a second input; its unit label is taken from the first
            // paired unit, so PairedItemUomList must not be empty.
            view.ShowPairedView();
            view.SetPairedLabel(selectedHistory.PairedItemDisplayName);
            String displayText = ((PairedUomDTO) selectedHistory.PairedItemUomList.GetItem(0)).UomDisplayText;
            view.SetPairedUomLabel(displayText);
        }

        // show uom options
        if (selectedHistory.ObservationId == 31) {
            // Only observation 31 offers a choice of unit; the option list is built in UomList
            // order, so a picker index maps straight back to UomList in OnUomOptionSelect.
            for (int iterator = 0; iterator < selectedHistory.UomList.Count(); iterator++) {
                UomDTO uomDTODisplayText = (UomDTO) selectedHistory.UomList.GetItem(iterator);
                uomOptions.AddItem(uomDTODisplayText.UomDisplayText);
            }
            // Index 0 is preselected to match prepareUomData, which also takes the first unit.
            view.SetUomOptionList(uomOptions, 0);
            view.SetTitle(selectedHistory.DisplayName);    // header title
        } else {
            // The other observations show one fixed unit label, the first unit from UomList.
            view.SetUomLabel(editedResult.DisplayUOM);
        }

        // Sets the generic item label; for 9 and 10 it is overwritten further down with the
        // systolic and diastolic labels, so this order matters.
        view.SetItemLabel(selectedHistory.DisplayName);

        // Only today's date is shown here; selectedDateTime is not set until the picker is used.
        IDateTime today = mMobilePlatformFactory.CreateDateTime();
        String todayDate = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(today, GetString("DATE_MMM_D_YYYY"), null, 0);
        view.SetSelectedDate(todayDate);

        // systolic / diastolic labels
        if (selectedHistory.ObservationId == 10 || selectedHistory.ObservationId == 9) {
            // Blood pressure items relabel both fields, with systolic in the main field and
            // diastolic in the paired one.
            view.SetItemLabel(GetString(StringResource.Mhi_Systolic_label));
            view.SetPairedLabel(GetString(StringResource.Mhi_Diastolic_label));
        }
    }

    /**
     * Keyboard type and length depend first on the observation, then on the current UOM id for
     * observations 19, 21 and 30. For example, observation 21 with UOM 17 gets a decimal keyboard
     * of 4 characters. Combinations not listed make no call and keep the view's own setting. The
     * method is private and called only from populateView, so a later unit change in
     * OnUomOptionSelect does not re-run it.
     */
    private void configureKeyboard() {
        if (selectedHistory.ObservationId == 6 || selectedHistory.ObservationId == 13) {
            view.SetKeyBoardTypeAndMaxInputLengthForObservation(INPUT_TYPE_DECIMAL, longInputLength);
        } else if (selectedHistory.ObservationId == 31) {
            view.SetKeyBoardTypeAndMaxInputLengthForObservation(INPUT_TYPE_DECIMAL, longInputLength);
        }
        switch (editedResult.SelectedUOMId) {
            case 1:
                if (selectedHistory.ObservationId == 19
                        || selectedHistory.ObservationId == 21
                        || selectedHistory.ObservationId == 30) {
                    view.SetKeyBoardTypeAndMaxInputLengthForObservation(INPUT_TYPE_NUMERIC, shortInputLength);
                }
                break;
            case 17:
                if (selectedHistory.ObservationId == 19
                        || selectedHistory.ObservationId == 21
                        || selectedHistory.ObservationId == 30) {
                    view.SetKeyBoardTypeAndMaxInputLengthForObservation(INPUT_TYPE_DECIMAL, shortInputLength);
                }
                break;
            case 24:
                if (selectedHistory.ObservationId == 19
                        || selectedHistory.ObservationId == 21
                        || selectedHistory.ObservationId == 30) {
                    view.SetKeyBoardTypeAndMaxInputLengthForObservation(INPUT_TYPE_DECIMAL, longInputLength);
                }
                break;
        }
    }

    /**
     * Copies the first unit of the item, and of its paired item when there is one, into both
     * results; UomList must have at least one entry.
     */
    private void prepareUomData() {
        // 0. init objects for paired items;
        if (selectedHistory.PairedItemObservationId != 0) {
            // Paired results exist only when the item has a paired observation; the paired-value
            // writes in OnSaveButtonClick need them.
            originalResult.PairedItem = new ClinicalResultDTO();
            editedResult.PairedItem = new ClinicalResultDTO();
        }
        // 1.init selectedUomID
        UomDTO item1 = (UomDTO) selectedHistory.UomList.GetItem(0);
        // Both results get the same unit id, so the unit comparison in isResultUnchanged starts
        // out equal.
        originalResult.SelectedUOMId = item1.UomId;
        editedResult.SelectedUOMId = item1.UomId;

        if (selectedHistory.PairedItemObservationId != 0) {
            PairedUomDTO pairedItem = (PairedUomDTO) selectedHistory.PairedItemUomList.GetItem(0);
            originalResult.PairedItem.SelectedUOMId = pairedItem.UomId;
            editedResult.PairedItem.SelectedUOMId = pairedItem.UomId;
        }

        //2. init displayUOM
        originalResult.DisplayUOM = item1.UomDisplayText;
        // The display unit is set only here; choosing another unit later changes SelectedUOMId but
        // not DisplayUOM.
        editedResult.DisplayUOM = item1.UomDisplayText;
    }


    private void registerListeners() {
        // Each code registered here is removed in unregisterListeners; the two lists must be kept
        // in step.
        notificationCenter.RegisterNotificationListener(100, this);
        notificationCenter.RegisterNotificationListener(10, this);
        notificationCenter.RegisterNotificationListener(104, this);
    }

    private void unregisterListeners() {
        notificationCenter.UnRegisterNotificationListener(100, this);
        notificationCenter.UnRegisterNotificationListener(10, this);
        notificationCenter.UnRegisterNotificationListener(104, this);
    }

    /**
     * The picker opens on the date already picked, or on the current time the first time round,
     * and is bounded by the patient's birth date and now.
     */
    public void OnDateTimeEdit() {
        if (selectedDateTime == null) {
            selectedDateTime = mMobilePlatformFactory.CreateDateTime();
        }
        view.ShowDateTimePicker(1, selectedDateTime, null, 0, LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
    }

    /**
     * Takes the patient's birth date in milliseconds and subtracts the user time-zone offset at
     * that date. For example, an offset of 60 minutes moves the bound 3,600,000 ms earlier.
     */
    public long LoadDateTimeLowerBoundInMillies() {
        PatientLookUpDTO patientInfo = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        int timeZoneOffset = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime(patientInfo.DateOfBirth));
        return patientInfo.DateOfBirth - timeZoneOffset * 60 * 1000;
    }

    /**
     * The current time as the upper bound, so a future date cannot be picked.
     */
    public long LoadMaxAllowedDateTimeForPicker() {
        return mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
    }

    /**
     * Shows the picked date in the same format as the initial label and keeps it for the next
     * picker opening and for the save.
     */
    public void OnDateTimeSetButtonClick(IDateTime selectedDateTime) {
        String today = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(selectedDateTime, GetString("DATE_MMM_D_YYYY"), null, 0);
        view.SetSelectedDate(today);
        this.selectedDateTime = selectedDateTime;
    }

    /**
     * The index refers to UomList, which lines up with the option list built in populateView.
     */
    public void OnUomOptionSelect(int selectedItemIndex) {
        UomDTO selectedUom = (UomDTO) selectedHistory.UomList.GetItem(selectedItemIndex);
        editedResult.SelectedUOMId = selectedUom.UomId;
    }


    @Override
    public void OnNotificationEvent(int notificationCode, IWDObject objectData) {
        // The progress view is hidden for every registered code, not only for 104.
        view.HideProgressView();
        // Only code 104 has a handler; codes 100 and 10 just hide the progress view.
        switch (notificationCode) {
            case 104:
                int primaryChallenge = 0;
                int secondaryChallenge = 0;

                // Maps the observation to two numbers: 6 gives 1 and 6, 19 or 21 give 3 and 8, and
                // 9 or 10 give 4 and 9. Any other observation keeps both at 0 and posts nothing.
                switch (selectedHistory.ObservationId) {
                    case 6:
                        primaryChallenge = 1;
                        secondaryChallenge = 6;
                        break;
                    case 19:
                    case 21:
                        primaryChallenge = 3;
                        secondaryChallenge = 8;
                        break;
                    case 9:
                    case 10:
                        primaryChallenge = 4;
                        secondaryChallenge = 9;
                }

                if (primaryChallenge != 0) {
                    // Each non-zero number is posted as its own notification 134, with a
                    // two-string list of "20" followed by that number.
                    IStringList messagePairList = mMobilePlatformFactory.CreateStringList();
                    messagePairList.AddItem(stringService.GetStringValueOfInt(20));
                    messagePairList.AddItem(stringService.GetStringValueOfInt(primaryChallenge));
                    notificationCenter.PostNotification(134, messagePairList);
                }
                if (secondaryChallenge != 0) {
                    IStringList messagePairList = mMobilePlatformFactory.CreateStringList();
                    messagePairList.AddItem(stringService.GetStringValueOfInt(20));
                    messagePairList.AddItem(stringService.GetStringValueOfInt(secondaryChallenge));
                    notificationCenter.PostNotification(134, messagePairList);
                }

                // The success dialog is shown for code 104 whatever the observation.
                showSaveSuccessDialog();
                break;
        }
    }

    private void showSaveSuccessDialog() {
        String rawString = GetString("MhiHealthView_SAVE_SUCCESSFULLY_MESSAGE"); // First some inner string replacements
        // Puts the item's display name in place of the $ITEAM_NAME placeholder in the resource
        // text.
        String resultString = stringService.ReplaceAll(rawString, "$ITEAM_NAME", selectedHistory.DisplayName);
        IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
        buttonsList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", resultString, buttonsList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
        // Its single OK button leads to OnSaveNotificationDialogOkButtonClick, which returns to
        // the history screen.
        view.ShowSaveConfirmationDialog(dialogAttributes);
    }

    public void OnSaveNotificationDialogOkButtonClick() {
        view.NavigateToClinicalResultHistoryView();
    }

    /**
     * Hides the stale error icon as soon as the user starts editing again; the stored message
     * stays until the next validation replaces it.
     */
    public void OnItemValueEditStart() {
        view.HideErrorIcon();
    }

    public void OnPairedItemValueEditStart() {
        view.HidePairedErrorIcon();
    }

    /**
     * Validates both fields, then sends the result only if it differs from the original. An
     * unchanged result goes straight back to the history screen. Failed fields get their error
     * icons, and tapping an icon shows the message validation stored.
     */
    public void OnSaveButtonClick() {
        // validate
        validateInput();
        // validateInput has just set both flags; a paired field that does not apply keeps its flag
        // true.
        if (valueValid && pairedValueValid) {
            editedResult.Value = view.GetValue();

            // For 10 and 13, editedResult.PairedItem must already exist, which prepareUomData
            // ensures only when the item has a paired observation id.
            if (selectedHistory.ObservationId == 10) {     // main and paired values are stored swapped
                editedResult.Value = view.GetPairedValue();
                editedResult.PairedItem.Value = view.GetValue();
            } else if (selectedHistory.ObservationId == 13) {
                editedResult.PairedItem.Value = view.GetPairedValue();
            }

            // The progress view shown here is hidden again by OnNotificationEvent when a
            // registered notification arrives.
            if (!editedResult.CompareEntity(originalResult)) { // i.e. there is change in mobile view
                view.HideErrorIcon();
                view.HidePairedErrorIcon();
                view.ShowProgressView(GetString("HealthInfo_SAVE_WAIT_LBL"));
                // The recorded date is stored before sending, and is null if the picker was never
                // used.
                historyController.SetRecordedData(editedResult, selectedDateTime);
                historyController.SendClinicalResultDataToServer(editedResult, 1);

            } else {
                view.NavigateToClinicalResultHistoryView();
            }
        } else {
            if (!valueValid) {
                view.ShowErrorIcon();
            }
            if (!pairedValueValid) {
                view.ShowPairedErrorIcon();
            }
        }
    }

    /**
     * Paired input is checked first, so pairedValueValid is known before the systolic/diastolic
     * comparison for observation 10. An empty main field stops at once with a range message.
     * Observations not listed in the switch are only checked for emptiness.
     */
    private void validateInput() {
        String title;
        double minRange;
        double maxRange;

        valueValid = true;
        pairedValueValid = true;

        // Runs only for items that have a paired observation; for observation 13 it runs again
        // inside the switch.
        if (selectedHistory.PairedItemObservationId != 0) {
            validatePairedInput();
        }

        // Observation 10 shows systolic in the main field, which is checked against the paired
        // ranges, so its empty-field message uses the systolic label and those ranges.
        if (selectedHistory.ObservationId != 10) {
            title = selectedHistory.DisplayName;
            minRange = selectedHistory.MinRange;
            maxRange = selectedHistory.MaxRange;
        } else {
            title = GetString(StringResource.Mhi_Systolic_label);
            minRange = selectedHistory.PairedItemMinRange;
            maxRange = selectedHistory.PairedItemMaxRange;
        }

        valueValid = !stringService.IsNullOrEmpty(view.GetValue());
        if (!valueValid) {
            errorMessage = buildRangeMessage(title, minRange, maxRange);
            return;
        }
        // actual validation + setting range
        switch (selectedHistory.ObservationId) {
            // These observations go through three checks in order: the value must be a number,
            // have at most two decimals, and fall within the item's range. The first failure sets
            // errorMessage and stops the rest.
            case 6:
            case 19:
            case 21:
            case 30:
            case 31:
            case 71:
            case 72:
                valueValid = stringService.IsNumber(view.GetValue());
                if (!valueValid) {
                    errorMessage = buildRangeMessage(selectedHistory.DisplayName, selectedHistory.MinRange, selectedHistory.MaxRange);
                    break;
                }
                valueValid = isDecimalValid(view.GetValue());
                if (!valueValid) {
                    errorMessage = buildDecimalErrorMessage(selectedHistory.DisplayName);
                    break;
                }
                valueValid = validateRangeForItem(false);
                break;
            // Same three checks as above, after running the paired checks once more.
            case 13:
                validatePairedInput();
                valueValid = stringService.IsNumber(view.GetValue());
                if (!valueValid) {
                    errorMessage = buildRangeMessage(selectedHistory.DisplayName, selectedHistory.MinRange, selectedHistory.MaxRange);
                    break;
                }
                valueValid = isDecimalValid(view.GetValue());
                if (!valueValid) {
                    errorMessage = buildDecimalErrorMessage(selectedHistory.DisplayName);
                    break;
                }
                valueValid = validateRangeForItem(false);
                break;
            // validateRangeForItem(true) with paired observation 9 reads the main field against
            // the paired ranges and writes any failure to errorMessage.
            case 10:
                valueValid = validateRangeForItem(true);
                if (!valueValid) { // if sys itself is invalid, no point in going in further
                    break;
                }
                if (pairedValueValid) {  //further check on sys, dia relationship
                    // Systolic must be strictly greater than diastolic; for example 120 over 80
                    // passes, while 80 over 80 fails.
                    double systolic = stringService.ParseDouble(view.GetValue());
                    double diastolic = stringService.ParseDouble(view.GetPairedValue());
                    if (systolic <= diastolic) {
                        valueValid = false;
                        errorMessage = GetString("MhiClinicalResultView_BP_SYSTOLIC_DIASTOLIC_VALUE_VALIDATION");
                    }
                }
                break;
        }
    }

    private void validatePairedInput() {
        // Paired observation 9 (diastolic) must be non-empty and within the item's own ranges.
        // Paired observation 65 may be left empty, but if filled it gets the number, decimal and
        // range checks. Any other paired id leaves pairedValueValid true.
        switch (selectedHistory.PairedItemObservationId) {
            case 9:
                pairedValueValid = !stringService.IsNullOrEmpty(view.GetPairedValue());
                if (!pairedValueValid) {
                    // Uses the main MinRange/MaxRange because the diastolic field is checked
                    // against the item's own range; see validateRangeForItem.
                    pairedErrorMessage = buildRangeMessage(GetString(StringResource.Mhi_Diastolic_label), selectedHistory.MinRange, selectedHistory.MaxRange);
                    break;
                }
                // With paired id 9, the false branch reads the paired field against
                // MinRange/MaxRange and labels it diastolic.
                pairedValueValid = validateRangeForItem(false);
                break;
            case 65:
                // an empty paired value is allowed here
                if (stringService.IsNullOrEmpty(view.GetPairedValue())) {
                    break;
                }
                // The first failure sets pairedErrorMessage and skips the later checks.
                pairedValueValid = stringService.IsNumber(view.GetPairedValue());
                if (!pairedValueValid) {
                    pairedErrorMessage = buildRangeMessage(selectedHistory.PairedItemDisplayName, selectedHistory.PairedItemMinRange, selectedHistory.PairedItemMaxRange);
                    break;
                }
                pairedValueValid = isDecimalValid(view.GetPairedValue());
                if (!pairedValueValid) {
                    pairedErrorMessage = buildDecimalErrorMessage(selectedHistory.PairedItemDisplayName);
                    break;
                }
                pairedValueValid = validateRangeForItem(true);
                break;
        }
    }

    // at most two digits after the decimal point
    private boolean isDecimalValid(String data) {
        // With no dot any text passes. Otherwise the digits after the first dot are counted:
        // "12.345" has the dot at index 2 and length 6, so 6 - 2 - 1 = 3 and it fails; "12.3" and
        // "12." pass.
        int dotIndex = stringService.IndexOf(data, ".");
        if (dotIndex < 0) {
            return true;
        }
        int decimalsLength = stringService.GetStringLength(data) - dotIndex - 1;
        if (decimalsLength > 2) {
            return false;
        }
        return true;
    }

    /**
     * Builds the resource text, a space, then the item name.
     */
    private String buildDecimalErrorMessage(String itemName) {
        IMutableString stringBuilder = mMobilePlatformFactory.CreateMutableString();
        stringBuilder.AppendString(GetString("MhiClinicalResultView_AFTER_DECIMAL_VALIDATION")).AppendString(" ").AppendString(itemName);
        return stringBuilder.ReturnString();
    }

    /**
     * Checks one field against inclusive bounds: true selects the paired ranges and false the main
     * ones. When the paired observation is 9, the field read and its label are swapped, so the
     * paired ranges apply to the main (systolic) field and the main ranges to the paired
     * (diastolic) field. For example, with bounds 40 to 120, "130" fails and "120" passes.
     */
    private boolean validateRangeForItem(boolean isPaired) {
        String dataValue;
        String title;
        double minRange;
        double maxRange;

        if (isPaired) {
            dataValue = view.GetPairedValue();
            minRange = selectedHistory.PairedItemMinRange;
            maxRange = selectedHistory.PairedItemMaxRange;
            title = selectedHistory.PairedItemDisplayName;

            if (selectedHistory.PairedItemObservationId == 9) { // main and paired values are swapped
                dataValue = view.GetValue();
                title = GetString(StringResource.Mhi_Systolic_label);
            }
        } else {
            dataValue = view.GetValue();
            minRange = selectedHistory.MinRange;
            maxRange = selectedHistory.MaxRange;
            title = selectedHistory.DisplayName;

            if (selectedHistory.PairedItemObservationId == 9) { // main and paired values are swapped
                dataValue = view.GetPairedValue();
                title = GetString(StringResource.Mhi_Diastolic_label);
            }
        }

        // Callers outside the blood pressure path have already confirmed the text is a number.
        double data = stringService.ParseDouble(dataValue);
        if (data < minRange || data > maxRange) {
            // The failure message goes to whichever icon covers the field actually read: for
            // observation 10 the two are crossed, matching the swapped reads above.
            if (isPaired) {
                if (selectedHistory.ObservationId == 10) {
                    errorMessage = buildRangeMessage(title, minRange, maxRange);
                } else {
                    pairedErrorMessage = buildRangeMessage(title, minRange, maxRange);
                }
            } else {
                if (selectedHistory.ObservationId == 10) {
                    pairedErrorMessage = buildRangeMessage(title, minRange, maxRange);
                } else {
                    errorMessage = buildRangeMessage(title, minRange, maxRange);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the item name, minimum and maximum placeholders in the resource text; both bounds
     * are formatted with the pattern "0.0".
     */
    private String buildRangeMessage(String title, double minRange, double maxRange) {
        String rawString = GetString("MhiClinicalResultView_RANGE_VALIDATION"); // First some inner string replacements

        IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        String minimum = formatDataType.FormatDouble(minRange, "0.0", false);
        String maximum = formatDataType.FormatDouble(maxRange, "0.0", false);

        String resultString = stringService.ReplaceAll(rawString, "$ITEAM_NAME", title);
        resultString = stringService.ReplaceAll(resultString, "$MIN_RANGE", minimum);
        resultString = stringService.ReplaceAll(resultString, "$MAX_RANGE", maximum);
        return resultString;
    }

    /**
     * Shows the message left by the last failed validation of the main field.
     */
    public void OnErrorIconClick() {
        showErrorDialog(errorMessage);
    }

    public void OnPairedErrorIconClick() {
        showErrorDialog(pairedErrorMessage);
    }

    /**
     * Failure dialogs have a single OK button and left-aligned text.
     */
    private void showErrorDialog(String errorMessage) {
        IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
        buttonsList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", errorMessage, buttonsList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(dialogAttributes);
    }

    /**
     * Leaving with changes asks first; without changes it navigates back at once.
     */
    public void OnBackButtonClick() {
        if (!isResultUnchanged(originalResult, editedResult)) {
            showLeaveConfirmationDialog();
        } else
            view.NavigateToClinicalResultHistoryView();
    }

    /**
     * Copies the current field text into editedResult.Value as a side effect, then compares value,
     * unit id and recorded date, and recurses into the paired results when both exist.
     * Observations 65 and 9 read the paired field, and all others read the main field. An empty
     * field leaves the stored Value untouched. The recursive call repeats the same field read on
     * the paired result.
     */
    private boolean isResultUnchanged(ClinicalResultDTO originalResult, ClinicalResultDTO editedResult) {
        // Retrieve current value
        if (selectedHistory.ObservationId == 65 || selectedHistory.ObservationId == 9) {
            if (!stringService.IsNullOrEmpty(view.GetPairedValue())) {
                editedResult.Value = view.GetPairedValue();
            }
        } else {
            if (!stringService.IsNullOrEmpty(view.GetValue())) {
                editedResult.Value = view.GetValue();
            }

        }

        // A null original value counts as unchanged only while the edited value is also null.
        if (originalResult.Value == null) {
            if (editedResult.Value != null) {
                return false;
            }
        } else {
            if (!stringService.IsEqual(originalResult.Value, editedResult.Value)) {
                return false;
            }
        }
        // A unit picked with OnUomOptionSelect counts as a change on its own.
        if (originalResult.SelectedUOMId != editedResult.SelectedUOMId) {
            return false;
        }
        //RecordedDate Comparison
        if (originalResult.RecordedDate == null) {
            if (editedResult.RecordedDate != null) {
                return false;
            }
        } else {
            // Original and edited recorded dates are compared only through these fields;
            // selectedDateTime is not consulted here.
            if (!originalResult.RecordedDate.CompareEntity(editedResult.RecordedDate)) {
                return false;
            }
        }

        // recursive call
        if (originalResult.PairedItem != null && editedResult.PairedItem != null) {
            // The result stands or falls with the paired comparison; without paired results the
            // checks above decide.
            return isResultUnchanged(originalResult.PairedItem, editedResult.PairedItem);
        } else {
            return true;
        }
    }

    /**
     * YES leads to OnBackConfirmationDialogYesButtonClick and NO to
     * OnBackConfirmationDialogNoButtonClick, in that button order.
     */
    private void showLeaveConfirmationDialog() {
        String messageString = mMobilePlatformFactory.GetResourceProvider().GetString("global_message_LEAVE_WITHOUT_SAVING");
        IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
        buttonsList.AddItem(GetString("global_label_YES"));
        buttonsList.AddItem(GetString("global_label_NO"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", messageString, buttonsList);
        view.ShowBackConfirmationDialog(dialogAttributes);
    }

    /**
     * Leaves without saving; the edited values are simply dropped.
     */
    public void OnBackConfirmationDialogNoButtonClick() {
        view.NavigateToClinicalResultHistoryView();
    }

    /**
     * Runs the full save path, so failed validation keeps the user on this screen with error icons
     * shown.
     */
    public void OnBackConfirmationDialogYesButtonClick() {
        OnSaveButtonClick();
    }

    @Override
    public void OnDestroy() {
        // Listeners are removed before notificationCenter is cleared, since unregistering needs
        // it.
        unregisterListeners();

        view = null;
        historyController = null;
        notificationCenter = null;
        stringService = null;

        selectedHistory = null;
        originalResult = null;
        editedResult = null;
        uomOptions = null;

        errorMessage = null;
        pairedErrorMessage = null;
        selectedDateTime = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        // Returns the TAG constant as this presenter's class name.
        return TAG;
    }
}
