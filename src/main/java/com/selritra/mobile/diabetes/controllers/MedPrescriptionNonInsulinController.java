/*
 * Drives the prescription entry form for non-insulin doses. It turns a chosen frequency into the
 * rows of the prescription model's dosage list, keeps the view's panels, pickers and labels in
 * step with that choice, and checks each typed amount and time slot before the parent presenter
 * may enable saving. LoadContentsFromParentPresenter must run first, since it takes the model,
 * edit flag and medication from the parent MedPrescriptionEntryController and builds every option
 * list the handlers index into. Picker results come back through OnPickerButtonClick, which routes
 * them by the picker opened last. Most handlers end by re-deriving the save state from the four
 * per-row error flags, allSlotsValid and isAllDoseInputValid, and edit mode only shapes the first
 * pass because OnIsDoseVariableOptionSelect clears it.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionDosageModel;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IMedPrescriptionNonInsulinView;

/**
 * File: MedPrescriptionNonInsulinController.java
 * Description: MedPrescriptionNonInsulinController java class file.
 */

public class MedPrescriptionNonInsulinController extends Presenter {

    //Constants.
    public static final String TAG = "MedPrescriptionNonInsulinController";

    /**
     * Identify which single-choice picker was opened last, so OnPickerButtonClick(int) can send
     * the chosen index to the right handler.
     */
    public static final int ID_PICKER_FREQUENCY = 1;
    public static final int ID_PICKER_DAY_OF_MONTH = 2;
    public static final int ID_PICKER_REASON = 3;

    /**
     * These values double as positions in doseVariableOptions, where the Yes label is added first
     * and No second; YES means one amount shared by every row, NO means one amount per row.
     */
    public static final int DOSE_VARIABLE_YES = 0;
    public static final int DOSE_VARIABLE_NO = 1;

    /**
     * Slot ids stored on each dosage row; the time-slot dropdown uses the id minus one, so slot 1
     * is dropdown entry 0.
     */
    public static final int TIME_SLOT_ONE = 1;
    public static final int TIME_SLOT_TWO = 2;
    public static final int TIME_SLOT_THREE = 3;
    public static final int TIME_SLOT_FOUR = 4;

    /**
     * Administration times written together with slot ids 1 to 4 in OnActivityTypeClick; clearing
     * a slot writes 0 instead.
     */
    public static final int MINUTES_TIME_SLOT_ONE = 480;
    public static final int MINUTES_TIME_SLOT_TWO = 720;
    public static final int MINUTES_TIME_SLOT_THREE = 1080;
    public static final int MINUTES_TIME_SLOT_FOUR = 1320;


    /**
     * One message per dose row, seeded with four empty strings in OnCreate, replaced in place by
     * setErrorMessage and shown by OnErrorIconClicked.
     */
    IStringList errorMessages;
    //Fields
    private IMedPrescriptionNonInsulinView view;
    private MedPrescriptionModel prescriptionModel;
    private boolean isEditMode;
    private boolean isDoseEditInProgress;
    private IStringList frequencyOptions;
    private IStringList weekDayOptions;
    private IStringList monthDayOptions;
    private IStringList doseVariableOptions;
    private IStringList doseAmountLabels;
    private IStringList doseAmountValues;
    private IStringList reasonOptions;
    private IResourceProvider resourceProvider;
    private IStringService stringService;
    /**
     * Index of the last dose row, not a row count: for the daily frequencies it equals the picker
     * position, so loops over rows run from 0 to doseCount inclusive.
     */
    private int doseCount;
    /**
     * Position of the selected frequency in frequencyOptions, or -1 while none is chosen.
     */
    private int frequencyIndex;
    private IIntList weeklyAdminDays;
    private int monthDayIndex;
    private int doseVariableOption;
    private int reasonIndex;
    /**
     * False when any dosage row has slot id 0 or -1, or when two rows share a slot; every path
     * that enables saving requires it to be true.
     */
    private boolean allSlotsValid;

    /**
     * These limits are static. applyInsulinMaxDose sets the maximum back to 999.99 before applying
     * the 300 limit for insulin types.
     */
    private static float minDoseAmount = 0.01f;
    private static float maxDoseAmount = 999.99f;
    /**
     * Per row, the dropdown index of a slot found to clash with another row, or -1 when the row
     * shows no clash message.
     */
    private IIntList errorSlots;
    /**
     * The flags start true so saving stays disabled until amounts have been checked; each covers
     * one of the rows 0 to 3.
     */
    private boolean hasFirstDoseError = true;
    private boolean hasSecondDoseError = true;
    private boolean hasThirdDoseError = true;
    private boolean hasFourthDoseError = true;

    /**
     * Set by the item-click handlers and read by OnPickerButtonClick(int); it keeps its value
     * until another picker is opened.
     */
    private int pickerType;


    private IIntList slotIds;

    /**
     * OnCreate is invoked here directly, so the lists it seeds exist as soon as the controller is
     * built, before the parent hands over the model.
     */
    public MedPrescriptionNonInsulinController(IMedPrescriptionNonInsulinView nonInsulinView) {
        super(nonInsulinView);
        view = nonInsulinView;
        OnCreate();
    }


    //Lifecycle methods
    //---------------------------------------------------------------------

    @Override
    public void OnCreate() {
        super.OnCreate();
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        stringService = mMobilePlatformFactory.CreateStringService();
        errorMessages = mMobilePlatformFactory.CreateStringList();


        // Both lists get four entries, one per possible dose row, so setErrorMessage and the
        // errorSlots lookups can address positions 0 to 3 without growing the lists.
        errorSlots = mMobilePlatformFactory.CreateIntList();
        errorSlots.AddItem(-1);
        errorSlots.AddItem(-1);
        errorSlots.AddItem(-1);
        errorSlots.AddItem(-1);
        errorMessages.AddItem("");
        errorMessages.AddItem("");
        errorMessages.AddItem("");
        errorMessages.AddItem("");
        slotIds = mMobilePlatformFactory.CreateIntList();
        // -1 means no frequency yet; restoreEditState leaves it there for an unrecognised
        // frequency type, which skips replaying the selection.
        frequencyIndex = -1;

    }//end--- onCreate()

    @Override
    public String GetClassName() {
        return TAG;
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
    }//end--- onViewLoaded()


    //Helper methods
    //---------------------------------------------------------------------


    /**
     * Initializes contents and data from parent view
     */

    public void LoadContentsFromParentPresenter() {
        // The parent presenter must be a MedPrescriptionEntryController; every cast to it in this
        // class relies on that.
        isEditMode = ((MedPrescriptionEntryController) mParentPresenter).IsEditEntry();
        prescriptionModel = ((MedPrescriptionEntryController) mParentPresenter).GetCurrentMedPrescriptionModel();
        //fetch the unit of measurement from parent and update
        String uom = ((MedPrescriptionEntryController) mParentPresenter).GetMedication().GetDosageUOM();
        view.SetDoseUnitOfMeasurement(uom);

        // Order matters: the option lists must exist before initViewState, because restoring an
        // edit replays picker choices that index into them.
        loadInitialData();
        initViewState();
    }

    private void loadInitialData() {
        //Applying the max limitation for Insulin type
        applyInsulinMaxDose();

        //Load Frequency array
        prepareFrequencyOptions();

        //Load Day of week array
        prepareWeekDayOptions();

        //Load Day of month array
        prepareMonthDayOptions();


        //Choose between fixed or variable doses
        PrepareDataForIsDoseVariablePicker();

        //Labels to display for entering doses
        PrepareDataForDoseAmountLabelList();

        //Reason list
        prepareReasonOptions();

        // Rows are sorted by slot id before the initial activity list is built, so the view
        // receives them in slot order.
        sortDosageBySlot();

        initActivityList();

    }


    /**
     * Sends the view each row's dropdown index (slot id minus one, so an unset slot 0 becomes -1)
     * and records in allSlotsValid whether every row has a real slot; an empty list leaves it
     * true.
     */
    private void initActivityList() {
        int count;
        int index;

        IEntityList dosageList = prescriptionModel.getMedPrescriptionDosageList();
        MedPrescriptionDosageModel dosageModel;
        IIntList activityList = mMobilePlatformFactory.CreateIntList();
        //Default value
        allSlotsValid = true;


        count = dosageList.Count();
        for (index = 0; index < count; index++) {
            dosageModel = (MedPrescriptionDosageModel) dosageList.GetItem(index);
            activityList.AddItem(dosageModel.getPrescribedSlotId() - 1);


            if (dosageModel.getPrescribedSlotId() == 0 || dosageModel.getPrescribedSlotId() == -1) {
                allSlotsValid = false;
            }
        }

        view.SetInitialActivity(activityList);
    }

    /**
     * Orders the dosage rows by ascending slot id with a pairwise swap sort, so rows with slot 0
     * or -1 move ahead of slots 1 to 4. Example: slots [3, 1, 2] become [1, 3, 2] after the first
     * outer pass and [1, 2, 3] after the second.
     */
    private void sortDosageBySlot() {
        IEntityList dosageList = prescriptionModel.getMedPrescriptionDosageList();
        MedPrescriptionDosageModel dosage1;
        MedPrescriptionDosageModel dosage2;
        int index;
        int index2;

        for (index = 0; index < dosageList.Count(); index++) {
            for (index2 = index + 1; index2 < dosageList.Count(); index2++) {
                dosage1 = (MedPrescriptionDosageModel) dosageList.GetItem(index);
                dosage2 = (MedPrescriptionDosageModel) dosageList.GetItem(index2);

                // Both items are re-read from the list on each inner step, so a swap made earlier
                // in the same pass is seen by the next comparison.
                if (dosage1.getPrescribedSlotId() > dosage2.getPrescribedSlotId()) {
                    dosageList.ReplaceItemAtIndex(dosage2, index);
                    dosageList.ReplaceItemAtIndex(dosage1, index2);
                }
            }
        }

        prescriptionModel.setMedPrescriptionDosageList(dosageList);
    }

    /**
     * Resets the shared static maximum to 999.99 on every load, then lowers it to 300 when the
     * model's insulin type is "l" or "c" in any letter case; a null or empty type keeps 999.99.
     */
    private void applyInsulinMaxDose() {
        maxDoseAmount = 999.99f;
        String type = prescriptionModel.getInsulinType();
        if (!stringService.IsNullOrEmpty(type)) {
            type = stringService.GetLowerCaseOfString(type);
            if (stringService.IsEqual(type, "l")) {
                maxDoseAmount = 300.00f;
            }
            if (stringService.IsEqual(type, "c")) {
                maxDoseAmount = 300.00f;
            }
        }
    }


    /**
     * The first four entries are the daily frequencies at positions 0 to 3; positions 4 to 8 are
     * added only for medication that is neither long-acting nor intermediate.
     * OnFrequencyDoneButtonClick and restoreEditState rely on this exact order.
     */
    private void prepareFrequencyOptions() {
        frequencyOptions = mMobilePlatformFactory.CreateStringList();
        frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_ONE_TIME_PER_DAY"));
        frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_TWO_TIMES_PER_DAY"));
        frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_THREE_TIMES_PER_DAY"));
        frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_FOUR_TIMES_PER_DAY"));

        DiabetesMedication medication = ((MedPrescriptionEntryController) mParentPresenter).GetMedication();
        if (!(medication.IsLongActingMedication() || medication.IsIntermediateMedication())) {
            frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_WEEKLY"));
            frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_ONCE_EVERY_TWO_WEEKS"));
            frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_ONCE_A_MONTH"));
            frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_AS_NEEDED"));
            frequencyOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_OTHERS"));
        }


        String selectFrequency = GetString("MedPrescriptionEntryView_SELECT_FREQUENCY");
        view.SetFrequencyValue(selectFrequency);

    }//end---prepareFrequencyOptions()

    /**
     * Week days are listed Sunday first, matching the day numbers 1 to 7 that GetWeekDaysString
     * maps; the selection defaults to day 1, Sunday.
     */
    private void prepareWeekDayOptions() {
        weekDayOptions = mMobilePlatformFactory.CreateStringList();
        weekDayOptions.AddItem(resourceProvider.GetString("LBL_SUNDAY"));
        weekDayOptions.AddItem(resourceProvider.GetString("LBL_MONDAY"));
        weekDayOptions.AddItem(resourceProvider.GetString("LBL_TUESDAY"));
        weekDayOptions.AddItem(resourceProvider.GetString("LBL_WEDNESDAY"));
        weekDayOptions.AddItem(resourceProvider.GetString("LBL_THURSDAY"));
        weekDayOptions.AddItem(resourceProvider.GetString("LBL_FRIDAY"));
        weekDayOptions.AddItem(resourceProvider.GetString("LBL_SATURDAY"));


        weeklyAdminDays = mMobilePlatformFactory.CreateIntList();
        weeklyAdminDays.AddItem(1);
    }//end--- prepareWeekDayOptions()

    private void prepareMonthDayOptions() {
        monthDayOptions = mMobilePlatformFactory.CreateStringList();
        buildMonthDayStrings();
    }//end--- prepareMonthDayOptions()

    /**
     * Builds 30 labels for day indexes 0 to 29: days 1 to 29 get their number plus an ordinal
     * suffix, and day 30 gets one combined label instead.
     */
    private void buildMonthDayStrings() {
        IMutableString mutString;


        for (int day = 1; day <= 30; day++) {
            mutString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
            String suffix = resourceProvider.GetString("global_suffix_TH");
            // Example: day 12 takes the TH suffix here although 12 % 10 is 2, while day 22 reaches
            // the else branch and takes ND; days 1 and 21 take ST, and days with other last digits
            // keep TH.
            if (day >= 11 && day <= 13) {
                suffix = resourceProvider.GetString("global_suffix_TH");
            } else {
                int unit = day % 10;
                if (unit == 1) {
                    suffix = resourceProvider.GetString("global_suffix_ST");
                } else if (unit == 2) {
                    suffix = resourceProvider.GetString("global_suffix_ND");
                } else if (unit == 3) {
                    suffix = resourceProvider.GetString("global_suffix_RD");
                }
            }
            if (day != 30) {
                mutString.AppendInt(day).AppendString(suffix);
            } else {
                mutString.AppendString(resourceProvider.GetString("LBL_30TH_31ST"));
            }
            monthDayOptions.AddItem(mutString.ReturnString());
        }
    }

    /**
     * Load the data for the "Is dose variable" options.
     */
    public void PrepareDataForIsDoseVariablePicker() {
        // Order must match DOSE_VARIABLE_YES at 0 and DOSE_VARIABLE_NO at 1.
        doseVariableOptions = mMobilePlatformFactory.CreateStringList();
        doseVariableOptions.AddItem(resourceProvider.GetString("global_label_YES"));
        doseVariableOptions.AddItem(resourceProvider.GetString("global_label_NO"));
    }

    /**
     * Load the data for the "How much to take?" item label.
     */
    public void PrepareDataForDoseAmountLabelList() {
        // Starts with a single label; OnIsDoseVariableOptionSelect later replaces the list with
        // the per-row labels.
        doseAmountLabels = mMobilePlatformFactory.CreateStringList();
        doseAmountLabels.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_HOW_MUCH_DO_YOU_TAKE_LABEL"));
    }

    private void prepareReasonOptions() {
        reasonOptions = mMobilePlatformFactory.CreateStringList();
        // Position 0 is the select prompt, so a reason ID of 0 shows the prompt;
        // OnReasonDoneButtonClick stores the picked position itself as the reason ID.
        reasonOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_SELECT_REASON_LABEL"));
        reasonOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_REASON_DIABETES"));
        reasonOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_REASON_BLOOD_PRESSURE"));
        reasonOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_REASON_CHOLESTEROL"));
        reasonOptions.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_REASON_OTHER"));


        String selectReason = GetString("MedPrescriptionEntryView_SELECT_REASON_LABEL");
        view.SetReasonValue(selectReason);
    }

    /**
     * Puts every panel into its starting text and state and disables saving; in edit mode it then
     * replays the stored frequency so the panels and rows match the saved prescription.
     */
    private void initViewState() {
        String selectFrequency;
        selectFrequency = GetString("MedPrescriptionEntryView_SELECT_FREQUENCY");
        view.SetFrequencyValue(selectFrequency);

        String headerLabel = resourceProvider.GetString("MedPrescriptionEntryView_DOSE_VARIABLE_PICKER_HEADER");
        view.SetIsDoseVariableHeaderLabel(headerLabel);
        view.SetIsDoseVariableValue(DOSE_VARIABLE_YES);

        // Frequency types 5 and 8 are the as-needed and others choices, which take a single amount
        // stored on the prescription rather than on dosage rows.
        boolean isAsNeeded = (prescriptionModel.getMedPrescriptionFrequencyTypeID() == 5) ||
                (prescriptionModel.getMedPrescriptionFrequencyTypeID()) == 8 ? true : false;
        view.SetDoseAmountLabels(doseAmountLabels, isAsNeeded);

        headerLabel = resourceProvider.GetString("MedPrescriptionEntryView_NEED_REMINDER_HEADER");
        view.SetReminderLabel(headerLabel);
        view.SetIsReminderOn(false);

        headerLabel = resourceProvider.GetString("MedPrescriptionEntryView_REASON_PICKER_HEADER");
        view.SetReasonHeaderLabel(headerLabel);
        String showSelReason = GetString("MedPrescriptionEntryView_SELECT_REASON_LABEL");
        view.SetReasonValue(showSelReason);
        ((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();

        //Edit entry mode.
        if (isEditMode) {
            restoreEditState();
        } else {
            // New entries start with one amount per row; OnFrequencyDoneButtonClick reads this to
            // decide whether to hide the old rows' messages.
            doseVariableOption = DOSE_VARIABLE_NO;
        }
    }

    /**
     * Maps the stored frequency type back to its picker position (type 1 to 0–3 from the row
     * count, 2 to 4, 10 to 5, 3 to 6, 5 to 7, 8 to 8), restores the chosen days, then replays the
     * selection through OnFrequencyDoneButtonClick.
     */
    private void restoreEditState() {
        IEntityList dosageList = prescriptionModel.getMedPrescriptionDosageList();


        switch (prescriptionModel.getMedPrescriptionFrequencyTypeID()) {
            case 1: {
                //Set number of doses selected
                doseCount = (dosageList.Count() == 0) ? 1 : dosageList.Count();
                frequencyIndex = doseCount - 1;
                doseVariableOption = DOSE_VARIABLE_NO;
                break;
            }
            case 5:
                frequencyIndex = 7;
                break;

            case 8:
                frequencyIndex = 8;
                break;

            // Types 3 and 10 share this branch; the stored day number is one-based, so a stored
            // day 15 selects monthDayIndex 14.
            case 3:   //Monthly Picker options from Service
            case 10://Monthly Picker options from Service
            {
                frequencyIndex = (prescriptionModel.getMedPrescriptionFrequencyTypeID() == 3) ? 6 : 5;
                //Set Monthly Day selected
                if (prescriptionModel.getMonthlyAdminDayList().Count() > 0)
                    monthDayIndex = prescriptionModel.getMonthlyAdminDayList().GetItem(0) - 1;

                break;
            }
            case 2: {
                //Set weekly day(s) selected
                frequencyIndex = 4;
                // Without stored days the Sunday default from prepareWeekDayOptions stays.
                if (prescriptionModel.getWeeklyAdminDayList().Count() > 0)
                    weeklyAdminDays = prescriptionModel.getWeeklyAdminDayList();
                break;
            }
        }

        // An unrecognised frequency type leaves the -1 set in OnCreate, and nothing is replayed.
        if (frequencyIndex != -1) {
            OnFrequencyDoneButtonClick(frequencyIndex);
        }

    }

    /**
     * Shows the variable-dose and amount panels and hides the reason panel; callers hide the
     * variable-dose panel again where it does not apply.
     */
    private void showDoseAmountPanels() {
        view.ShowIsDoseVariablePanel();
        view.ShowDoseAmountPanel();
        ((MedPrescriptionEntryController) mParentPresenter).GetMedication();
        view.HideReasonPanel();
    }

    private void hideDoseAmountPanels() {
        view.HideIsDoseVariablePanel();
        view.HideDoseAmountPanel();
        view.HideReasonPanel();
    }

    //Event handlers
    //---------------------------------------------------------------------

    /**
     * Display the list of frequencies to choose from.
     */

    public void OnFrequencyItemClick() {
        IDialogAttributes infoBoxAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", null, null);
        PickerAttributes attrs = new PickerAttributes(GetString("MedPrescriptionEntryView_FREQUENCY_PICKER_TITLE"),
                this.frequencyOptions, frequencyIndex, false, infoBoxAttributes);
        attrs.infoDialogAttributes.setContentTypeToHtml(true);
        ((MedPrescriptionEntryController) mParentPresenter).OnPickerItemClicked(attrs);
        // Recorded so the index returned by the picker reaches OnFrequencyDoneButtonClick.
        pickerType = ID_PICKER_FREQUENCY;
    }//end--- OnFrequencyItemClick()

    /**
     * Applies a frequency choice: sets the model's frequency type, rebuilds the dosage rows unless
     * an edit already has rows, switches panels, and rebuilds the amount list through
     * OnIsDoseVariableOptionSelect. Positions 0–3 mean one to four daily doses with type 1, 4
     * weekly with type 2, 5 every two weeks with type 10, 6 monthly with type 3, 7 as needed with
     * type 5 and 8 others with type 8.
     */
    public void OnFrequencyDoneButtonClick(int position) {
        String selFrequency = frequencyOptions.GetItem(position);
        view.SetFrequencyValue(selFrequency);

        int count;
        int index;


        MedPrescriptionDosageModel dosage;
        // An edit keeps its stored as-needed amount and chosen activities; a new entry starts from
        // zero each time the frequency changes.
        if (!isEditMode) {
            prescriptionModel.setAsNeededPrescribedDose(0.0f);
            view.ClearAllActivity();
        }

        // Cleared so the blank rows rebuilt below are not reported as missing amounts by
        // OnDoseAmountEditCompleted.
        isDoseEditInProgress = false;
        IEntityList dosageList = mMobilePlatformFactory.CreateEntityList();

        view.HideErrorOrWarningMessage(0);
        view.HideValidationErrorMesasge(0);
        // This still reads the previous frequencyIndex, which is replaced only afterwards, so the
        // messages of every row of the old daily selection are hidden; with -1 the loop does
        // nothing.
        if (prescriptionModel.getMedPrescriptionDosageList().Count() > 0 && doseVariableOption == DOSE_VARIABLE_NO) {
            for (int index2 = 0; index2 <= frequencyIndex; index2++) {
                view.HideErrorOrWarningMessage(index2);
                view.HideValidationErrorMesasge(index2);
            }
        }
        frequencyIndex = position;

        switch (position) {
            case 0: //One dose per day
            case 1: //Two doses per day
            case 2: //Three doses per day
            case 3: //Four doses per day
            {
                prescriptionModel.setMedPrescriptionFrequencyTypeID(1);
                //Default number of doses, which is based on the Frequency selected.
                doseCount = position;
                view.HideWeekDaysPanel();
                view.HideMonthDayPanel();

                showDoseAmountPanels();
                // A single daily dose has nothing to vary, so the Yes/No panel is hidden for it.
                if (position == 0) {
                    view.HideIsDoseVariablePanel();
                } else {
                    view.ShowIsDoseVariablePanel();
                }
                view.HideReminderPanel();

                // New entries always get fresh rows; an edit rebuilds them only when it has none,
                // so stored amounts and slots survive the replay.
                if (!isEditMode || prescriptionModel.getMedPrescriptionDosageList().Count() == 0) {
                    // The rebuilt rows keep the first row's reminder.
                    boolean isReminderOn = prescriptionModel.getMedPrescriptionDosageList().Count() > 0
                            && ((MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(0)).getIsReminderOn();
                    //Add the entire list of doses.
                    count = doseCount;

                    for (index = 0; index <= count; index++) {
                        dosage = createFixedDosageModel(index);
                        dosageList.AddItem(dosage);
                    }
                    ((MedPrescriptionDosageModel) dosageList.GetItem(0)).setIsReminderOn(isReminderOn);
                    prescriptionModel.setMedPrescriptionDosageList(dosageList);
                }

                // Only the first row's reminder is shown, since the reminder toggle reads and
                // writes row 0.
                if (isEditMode) {
                    MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(0);
                    view.SetIsReminderOn(dosageModel.getIsReminderOn());
                }

                // Rebuilds the per-row labels and values, then redisplays the stored reason, which
                // re-runs the save check.
                OnIsDoseVariableOptionSelect(DOSE_VARIABLE_NO);

                OnReasonDoneButtonClick(prescriptionModel.getReasonID());

                if (position == 0) {
                    view.HideAssneededSeprator();
                }

                break;
            }
            case 4:  //Weekly
            {
                //Add the weekly frequency to the data model, if there are no doses yet.
                if (!isEditMode || prescriptionModel.getMedPrescriptionDosageList().Count() == 0) {
                    // The frequency type is written only together with new rows; an edit that
                    // already has rows got here from type 2 stored in the model.
                    prescriptionModel.setMedPrescriptionFrequencyTypeID(2);
                    //Only a fixed dose type is applicable for weekly frequency.
                    dosage = new MedPrescriptionDosageModel();
                    dosage.setIsFixedDose(true);
                    dosageList.AddItem(dosage);
                    prescriptionModel.setMedPrescriptionDosageList(dosageList);
                }

                hideDoseAmountPanels();
                view.ShowWeekDaysPanel();
                view.HideMonthDayPanel();
                String weekDayHeader = resourceProvider.GetString("MedPrescriptionEntryView_WEEK_DAY_PICKER_HEADER");
                view.SetWeekDaysHeaderLabel(weekDayHeader);
                String days = GetWeekDaysString();
                view.SetWeekDaysValue(days);
                // Writes the remembered days into the model and, in edit mode, shows the reminder
                // and reason; this must run before OnIsDoseVariableOptionSelect, which clears
                // isEditMode.
                OnWeekDaysPickerDoneButtonClick(this.weeklyAdminDays);

                //Applicable for weekly frequency.
                OnIsDoseVariableOptionSelect(DOSE_VARIABLE_YES);

                // Reapplies row 0's amount so a loaded amount passes through setDoseAmount's save
                // check.
                setDoseAmount(0, ((MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(0)).getFixedAmount());

                break;
            }
            case 5:  //Once every two weeks
            case 6:  //Once a month
            {
                //Add the frequency to the data model
                if (!isEditMode || prescriptionModel.getMedPrescriptionDosageList().Count() == 0) {
                    // frequencyIndex already holds the new position here: 6 gives type 3 (once a
                    // month), 5 gives type 10 (every two weeks).
                    int frequencyID = (this.frequencyIndex == 6) ? 3 : 10;
                    prescriptionModel.setMedPrescriptionFrequencyTypeID(frequencyID);

                    //Only a fixed dose type is applicable for monthly frequency.
                    dosage = new MedPrescriptionDosageModel();
                    dosage.setIsFixedDose(true);
                    dosageList.AddItem(dosage);
                    prescriptionModel.setMedPrescriptionDosageList(dosageList);
                }

                hideDoseAmountPanels();
                view.HideWeekDaysPanel();
                view.ShowMonthDayPanel();
                String monthDayHeader;
                if (frequencyIndex == 5) {
                    monthDayHeader = resourceProvider.GetString("MedPrescriptionEntryView_EVERY_TWO_WEEKS_DAY_PICKER_HEADER");
                } else {
                    monthDayHeader = resourceProvider.GetString("MedPrescriptionEntryView_MONTH_DAY_PICKER_HEADER");
                }
                view.SetMonthDayHeaderLabel(monthDayHeader);
                // monthDayIndex stays 0 unless an earlier choice or an edit set it, so the first
                // day label is shown by default.
                String monthDay = monthDayOptions.GetItem(monthDayIndex);
                view.SetMonthDayValue(monthDay);
                OnMonthDayPickerDoneButtonClick(monthDayIndex);
                //Applicable for monthly frequency.
                OnIsDoseVariableOptionSelect(DOSE_VARIABLE_YES);
                setDoseAmount(0, ((MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(0)).getFixedAmount());

                break;
            }
            case 7:  //As needed
            {
                //As needed is taken separately.
                prescriptionModel.setMedPrescriptionFrequencyTypeID(5);

                // Clears the rows and switches to the single as-needed amount; the others choice
                // below does the same.
                resetAsNeededFrequency();
                view.HideAssneededSeprator();
                break;
            }
            case 8:  //Others
            {
                //As needed is taken separately.
                prescriptionModel.setMedPrescriptionFrequencyTypeID(8);

                resetAsNeededFrequency();
                view.HideAssneededSeprator();
                break;
            }
            default:
                break;
        }
    }//end--- OnFrequencyDoneButtonClick()

    /**
     * The index is not used; every row starts as a fixed dose with the model's default values.
     */
    private MedPrescriptionDosageModel createFixedDosageModel(int index) {
        MedPrescriptionDosageModel dosage = new MedPrescriptionDosageModel();
        dosage.setIsFixedDose(true);
        return dosage;
    }

    /**
     * Sorts weeklyAdminDays in place, maps day numbers 1 to 7 to the Sunday to Saturday labels,
     * skips any other number and joins the labels with a comma and space. Example: days [4, 2]
     * become [2, 4] and produce the Monday label, ", ", then the Wednesday label; an empty list
     * gives an empty string.
     */
    public String GetWeekDaysString() {
        IMutableString mStr;
        IStringList sList;
        IResourceProvider provider;
        int index;
        int index2;


        mStr = com.selritra.framework.PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();

        sList = com.selritra.framework.PlatformFactoryLocator.GetPlatformFactory().CreateStringList();

        provider = com.selritra.framework.PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

        weeklyAdminDays.SortInAscendingOrder();

        for (index = 0; index < weeklyAdminDays.Count(); index++) {
            switch (weeklyAdminDays.GetItem(index)) {
                case 1:
                    sList.AddItem(provider.GetString("LBL_SUNDAY"));
                    break;
                case 2:
                    sList.AddItem(provider.GetString("LBL_MONDAY"));
                    break;
                case 3:
                    sList.AddItem(provider.GetString("LBL_TUESDAY"));
                    break;
                case 4:
                    sList.AddItem(provider.GetString("LBL_WEDNESDAY"));
                    break;
                case 5:
                    sList.AddItem(provider.GetString("LBL_THURSDAY"));
                    break;
                case 6:
                    sList.AddItem(provider.GetString("LBL_FRIDAY"));
                    break;
                case 7:
                    sList.AddItem(provider.GetString("LBL_SATURDAY"));
                    break;
                default:
                    break;
            }
        }

        for (index2 = 0; index2 < sList.Count(); index2++) {
            mStr.AppendString(sList.GetItem(index2));
            if (index2 != sList.Count() - 1) {
                mStr.AppendString(", ");
            }
        }
        return mStr.ReturnString();
    }


    /**
     * Shows the amount panel alone, empties the dosage list, and rebuilds the amount list in
     * shared mode, where types 5 and 8 read asNeededPrescribedDose instead of a row.
     */
    private void resetAsNeededFrequency() {

        view.HideMonthDayPanel();
        view.HideWeekDaysPanel();
        showDoseAmountPanels();
        view.HideIsDoseVariablePanel();

        view.HideReminderPanel();
        //Reset dosage list as user switches from weekly or any other frequency type to "As needed"
        prescriptionModel.setMedPrescriptionDosageList(mMobilePlatformFactory.CreateEntityList());
        OnIsDoseVariableOptionSelect(DOSE_VARIABLE_YES);

        OnReasonDoneButtonClick(prescriptionModel.getReasonID());
    }

    /**
     * Opens the day picker that fits the current frequency type: a multi-select of week days for
     * type 2, or the single day-of-month list for types 3 and 10; any other type opens nothing.
     */
    public void OnDayItemClick() {
        int freqTypeID = prescriptionModel.getMedPrescriptionFrequencyTypeID();


        switch (freqTypeID) {
            case 2: //weekly
            {
                //Display the multi-select list
                ((MedPrescriptionEntryController) mParentPresenter).OnMultiSelectPickerItemClicked(GetString("MedPrescriptionEntryView_TITLE_DAYS"), weekDayOptions, weeklyAdminDays);
                break;
            }
            // The empty block falls through, so type 3 opens the same picker as type 10.
            case 3:  //every two weeks or once a month
            {
            }
            case 10: {
                // Only this branch records a picker type, since the weekly multi-select answers
                // through the IIntList overload of OnPickerButtonClick.
                pickerType = ID_PICKER_DAY_OF_MONTH;

                IDialogAttributes infoBoxAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", null, null);
                PickerAttributes attrs = new PickerAttributes(GetString("MedPrescriptionEntryView_TITLE_DAY_OF_MONTH"),
                        this.monthDayOptions, monthDayIndex, false, infoBoxAttributes);
                attrs.infoDialogAttributes.setContentTypeToHtml(true);
                ((MedPrescriptionEntryController) mParentPresenter).OnPickerItemClicked(attrs);

                break;
            }
        }
    }

    /**
     * Reopens the day picker after the too-many or no-days dialog is dismissed, so the choice can
     * be corrected.
     */
    public void OnOkButtonClickOnMaxOrNoWeekDaysSelectedDialog() {
        OnDayItemClick();
    }

    /**
     * Accepts one to six days: seven days or an empty selection each show an error dialog and keep
     * the previous days. Accepted days pass through GetWeeklyAdminDayList into the model and onto
     * the view label.
     */
    public void OnWeekDaysPickerDoneButtonClick(IIntList weekDaysList) {
        // Case when more than six
        if (weekDaysList.Count() > 6) {
            showWeekDaysErrorDialog(GetString("MedPrescriptionEntryView_MAX_WEEK_DAYS_SELECTED_ERROR_MSG"));
        }

        // Case when nothing is selcted
        else if (weekDaysList.Count() == 0) {
            showWeekDaysErrorDialog(GetString("MedPrescriptionEntryView_NO_WEEK_DAYS_SELECTED_ERROR_MSG"));
        }

        // Case when selected day count is in limit i-e 1-6
        else {
            weeklyAdminDays = GetWeeklyAdminDayList(weekDaysList);
            prescriptionModel.setWeeklyAdminDayList(weeklyAdminDays);

            String selDay = GetWeekDaysString();
            view.SetWeekDaysValue(selDay);
            showDoseAmountPanels();

            // Edit mode holds only during the first replay, so the stored reminder and reason are
            // reloaded only then.
            if (isEditMode) {
                MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(0);
                boolean isReminderOn = dosageModel.getIsReminderOn();
                view.SetIsReminderOn(isReminderOn);

                OnReasonDoneButtonClick(prescriptionModel.getReasonID());
            }
            view.HideIsDoseVariablePanel();

        }
    }

    /**
     * Copies only the values 1 to 7 into a new list in their given order and drops any other
     * value. Example: [2, 9, 4] gives [2, 4].
     */
    public IIntList GetWeeklyAdminDayList(IIntList weekDaysList) {
        IIntList weekDaysIntList = mMobilePlatformFactory.CreateIntList();

        int index;

        int listCount;
        listCount = weekDaysList.Count();

        for (index = 0; index < listCount; index++) {
            switch (weekDaysList.GetItem(index)) {
                case 1:
                    weekDaysIntList.AddItem(1);
                    break;
                case 2:
                    weekDaysIntList.AddItem(2);
                    break;
                case 3:
                    weekDaysIntList.AddItem(3);
                    break;
                case 4:
                    weekDaysIntList.AddItem(4);
                    break;
                case 5:
                    weekDaysIntList.AddItem(5);
                    break;
                case 6:
                    weekDaysIntList.AddItem(6);
                    break;
                case 7:
                    weekDaysIntList.AddItem(7);
                    break;
            }
        }
        return weekDaysIntList;
    }

    /**
     * For types 3 and 10 stores the picked position as a one-based day, so position 14 saves day
     * 15; for other types only the panels and, in edit mode, the reminder and reason are
     * refreshed.
     */
    public void OnMonthDayPickerDoneButtonClick(int position) {

        IIntList monthDayList = mMobilePlatformFactory.CreateIntList();
        int freqTypeID = prescriptionModel.getMedPrescriptionFrequencyTypeID();

        switch (freqTypeID) {
            case 3:  //every two weeks or once a month
            {
            }
            case 10: {
                //Once every two weeks or monthly
                monthDayIndex = position;
                String value = monthDayOptions.GetItem(position);
                view.SetMonthDayValue(value);
                monthDayList.AddItem(position + 1);
                prescriptionModel.setMonthlyAdminDayList(monthDayList);
                break;
            }
        }
        showDoseAmountPanels();

        if (isEditMode) {
            MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(0);
            boolean isReminderOn = dosageModel.getIsReminderOn();
            view.SetIsReminderOn(isReminderOn);

            OnReasonDoneButtonClick(prescriptionModel.getReasonID());
        }
        // Day-based frequencies use one shared amount, so the Yes/No panel stays hidden.
        view.HideIsDoseVariablePanel();

    }

    /**
     * Event handler when the "Is dose variable" option is selected.
     *
     * @param doseVariable the selected option, DOSE_VARIABLE_YES or DOSE_VARIABLE_NO
     */
    public void OnIsDoseVariableOptionSelect(int doseVariable) {
        //The new data set for Dose labels and values.
        IStringList newDoseLabels;
        IStringList newDoseValues;
        newDoseLabels = mMobilePlatformFactory.CreateStringList();
        newDoseValues = mMobilePlatformFactory.CreateStringList();
        IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();


        int count;
        int index;
        float doseAmount;

        //Update the field instance variable.
        doseVariableOption = doseVariable;

        // From here the labels and values of the amount list are rebuilt: one shared entry for
        // Yes, or one per row 0 to doseCount for No; each value is then re-validated and saving
        // may be enabled.
        view.SetIsDoseVariableValue(doseVariable);
        //Build the doses based on doseCount and doseVariable and doseAmount

        boolean needToClearBacklines = false;
        // needToClearBacklines holds when the prescription has no GUID yet and the parent's launch
        // mode is not 1; then the error flags are set so saving stays disabled until each shown
        // amount passes validation.
        if (stringService.IsNullOrEmpty(prescriptionModel.getPrescriptionGuid()) && ((MedPrescriptionEntryController) mParentPresenter).GetLaunchMode() != 1) {
            needToClearBacklines = true;
        } else {
            needToClearBacklines = false;
        }

        switch (doseVariable) {
            case 0:  //Yes
            {
                if (needToClearBacklines) {
                    hasFirstDoseError = true;
                }
                // Only one shared amount is shown, so the flags for rows 1 to 3 are cleared.
                hasSecondDoseError = false;
                hasThirdDoseError = false;
                hasFourthDoseError = false;
                newDoseLabels.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_HOW_MUCH_DO_YOU_TAKE_LABEL"));
                //Set the fixed field
                IEntityList fixedDoseList = prescriptionModel.getMedPrescriptionDosageList();

                doseAmount = 0.0f;
                String doseValue = "";

                // Types 5 and 8 keep their amount on the prescription itself; other types take row
                // 0's amount as the shared one.
                if (prescriptionModel.getMedPrescriptionFrequencyTypeID() == 5 || prescriptionModel.getMedPrescriptionFrequencyTypeID() == 8) {
                    doseAmount = prescriptionModel.getAsNeededPrescribedDose();
                    doseValue = formatDataType.FormatFloat(doseAmount, "0.00");
                    if (!this.stringService.IsEqual(doseValue, "0")) {
                        newDoseValues.AddItem(doseValue);
                    } else {
                        newDoseValues.AddItem("");
                    }
                } else {
                    MedPrescriptionDosageModel fixedDoseModel = (MedPrescriptionDosageModel) fixedDoseList.GetItem(0);
                    doseAmount = fixedDoseModel.getFixedAmount();
                    doseValue = formatDataType.FormatFloat(doseAmount, "0.00");
                    if (!this.stringService.IsEqual(doseValue, "0")) {
                        newDoseValues.AddItem(doseValue);
                    } else {
                        newDoseValues.AddItem("");
                    }

                    //Save in Model
                    count = fixedDoseList.Count();
                    MedPrescriptionDosageModel model;
                    for (index = 1; index < count; index++) {
                        model = (MedPrescriptionDosageModel) fixedDoseList.GetItem(index);
                        model.setFixedAmount(doseAmount);
                    }
                }

                break;
            }
            case 1:  //No
            {
                ((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();
                //Set the label and values by iterating through the dosages list from the model.
                count = doseCount;
                for (index = 0; index <= count; index++) {
                    doseAmount = ((MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(index)).getFixedAmount();
                    String doseValue = formatDataType.FormatFloat(doseAmount, "0.00");
                    if (!this.stringService.IsEqual(doseValue, "0")) {
                        newDoseValues.AddItem(doseValue);
                    } else {
                        newDoseValues.AddItem("");
                    }

                    // The flags are reset on every pass, so only the last row's case decides them.
                    // Example: with doseCount 2 and no GUID, the pass for index 2 leaves the first
                    // three flags true and the fourth false.
                    hasFirstDoseError = false;
                    hasSecondDoseError = false;
                    hasThirdDoseError = false;
                    hasFourthDoseError = false;

                    switch (index) {
                        case 0: {
                            if (needToClearBacklines) {
                                hasFirstDoseError = true;
                            }
                            newDoseLabels.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_DOSE_AMOUNT_FIRST_LABEL"));
                            break;
                        }
                        case 1: {
                            if (needToClearBacklines) {
                                hasFirstDoseError = true;
                                hasSecondDoseError = true;
                            }
                            newDoseLabels.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_DOSE_AMOUNT_SECOND_LABEL"));
                            break;
                        }
                        case 2: {
                            if (needToClearBacklines) {
                                hasFirstDoseError = true;
                                hasSecondDoseError = true;
                                hasThirdDoseError = true;
                            }
                            newDoseLabels.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_DOSE_AMOUNT_THIRD_LABEL"));
                            break;
                        }
                        case 3: {
                            if (needToClearBacklines) {
                                hasFirstDoseError = true;
                                hasSecondDoseError = true;
                                hasThirdDoseError = true;
                                hasFourthDoseError = true;
                            }
                            newDoseLabels.AddItem(resourceProvider.GetString("MedPrescriptionEntryView_DOSE_AMOUNT_FOURTH_LABEL"));
                            break;
                        }
                    }

                }
                break;
            }
        }

        // Edit mode ends here, so later calls treat every change as a new entry: rows are rebuilt
        // and the stored reminder is no longer reloaded.
        isEditMode = false;

        //Save the new label and values from the specified parameters.
        doseAmountLabels = newDoseLabels;
        doseAmountValues = newDoseValues;

        boolean isAsNeeded = (prescriptionModel.getMedPrescriptionFrequencyTypeID() == 5) ||
                (prescriptionModel.getMedPrescriptionFrequencyTypeID()) == 8 ? true : false;
        view.SetDoseAmountLabels(doseAmountLabels, isAsNeeded);
        view.ShowAssneededSeprator();
        view.SetDoseAmountValues(newDoseValues);
        view.RefreshDoseAmountList(doseAmountLabels, newDoseValues);
        // Each shown value goes through OnDoseAmountEditCompleted, which stores it and sets or
        // clears its row's flag; blank values raise no error unless a dose edit is in progress.
        refreshDoseAmounts();

        // Saving is enabled only when every row has an amount and a slot, no row flag is set and
        // all slots are distinct.
        if (isAllDoseInputValid()) {
            if (!hasFirstDoseError && !hasSecondDoseError && !hasThirdDoseError && !hasFourthDoseError && allSlotsValid) {
                ((MedPrescriptionEntryController) mParentPresenter).EnableSaveButton();
            }
        }
    }//end--- OnIsDoseVariableOptionSelect()

    private void refreshDoseAmounts() {
        int index;

        for (index = 0; index < doseAmountValues.Count(); index++) {
            OnDoseAmountEditCompleted(index, doseAmountValues.GetItem(index));
        }
    }

    public void OnDoseAmountEditStart(int position) {
        ((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();

        // Marks that the user is typing, so an empty value on completion is reported as missing
        // rather than ignored.
        isDoseEditInProgress = true;

    }

    /**
     * Toggles time slot dropDownIndex (0 to 3, meaning slot 1 to 4) on row itemIndex: picking a
     * slot the row does not have assigns it, picking its current slot clears the row to slot 0.
     * All rows are then rechecked for unset or repeated slots, clash messages tied to the freed
     * slot are cleared, the dropdown state and save button are updated, and a clash is flagged if
     * another row already held the chosen slot.
     */
    public void OnActivityTypeClick(int dropDownIndex, int itemIndex) {
        IEntityList dosageList = prescriptionModel.getMedPrescriptionDosageList();
        boolean itemAlreadySelected = false;
        boolean newItemSelected=false;
        int newTimeSlot=0;

        // Clicks for a row that does not exist are ignored.
        if (dosageList.Count() > itemIndex) {
            MedPrescriptionDosageModel dosage = (MedPrescriptionDosageModel) dosageList.GetItem(itemIndex);
            int index;

            int index1;
            // Checked before the change: does any other row already hold the chosen slot?
            for (index1 = 0; index1 < dosageList.Count(); index1++) {
                if (itemIndex != index1) {
                    MedPrescriptionDosageModel modell = (MedPrescriptionDosageModel) dosageList.GetItem(index1);
                    if ((modell.getPrescribedSlotId() - 1) == dropDownIndex) {
                        itemAlreadySelected = true;
                    }
                }
            }
            switch (dropDownIndex) {
                case 0:

                    // Example: a row at slot 2 picking entry 0 records 2 in newTimeSlot and moves
                    // to slot 1; a row already at slot 1 picking entry 0 is cleared to slot 0 with
                    // time 0.
                    if (dosage.getPrescribedSlotId() != 1) {
                        newTimeSlot=dosage.getPrescribedSlotId();
                        newItemSelected = true;
                        dosage.setPrescribedSlotId(TIME_SLOT_ONE);
                        dosage.setMedAdministrationTimeLabelID(TIME_SLOT_ONE);
                        dosage.setMedAdministrationTime(MINUTES_TIME_SLOT_ONE);
                    } else {

                        newItemSelected = false;
                        dosage.setPrescribedSlotId(0);
                        dosage.setMedAdministrationTimeLabelID(0);
                        dosage.setMedAdministrationTime(0);

                    }
                    break;
                case 1:
                    if (dosage.getPrescribedSlotId() != 2) {
                        newTimeSlot=dosage.getPrescribedSlotId();
                        newItemSelected = true;
                        dosage.setPrescribedSlotId(TIME_SLOT_TWO);
                        dosage.setMedAdministrationTimeLabelID(TIME_SLOT_TWO);
                        dosage.setMedAdministrationTime(MINUTES_TIME_SLOT_TWO);
                    } else {

                        newItemSelected = false;
                        dosage.setPrescribedSlotId(0);
                        dosage.setMedAdministrationTimeLabelID(0);
                        dosage.setMedAdministrationTime(0);


                    }
                    break;
                case 2:
                    if (dosage.getPrescribedSlotId() != 3) {
                        newTimeSlot=dosage.getPrescribedSlotId();
                        newItemSelected = true;
                        dosage.setPrescribedSlotId(TIME_SLOT_THREE);
                        dosage.setMedAdministrationTimeLabelID(TIME_SLOT_THREE);
                        dosage.setMedAdministrationTime(MINUTES_TIME_SLOT_THREE);
                    } else {

                        newItemSelected = false;
                        dosage.setPrescribedSlotId(0);
                        dosage.setMedAdministrationTimeLabelID(0);
                        dosage.setMedAdministrationTime(0);
                    }

                    break;
                case 3:
                    if (dosage.getPrescribedSlotId() != 4) {
                        newTimeSlot=dosage.getPrescribedSlotId();
                        newItemSelected = true;
                        dosage.setPrescribedSlotId(TIME_SLOT_FOUR);
                        dosage.setMedAdministrationTimeLabelID(TIME_SLOT_FOUR);
                        dosage.setMedAdministrationTime(MINUTES_TIME_SLOT_FOUR);
                    } else {

                        newItemSelected = false;
                        dosage.setPrescribedSlotId(0);
                        dosage.setMedAdministrationTimeLabelID(0);
                        dosage.setMedAdministrationTime(0);
                    }

                    break;

                default:
                    break;
            }

            // After a clear the freed slot is the one just clicked, so newTimeSlot becomes
            // dropDownIndex + 1; after an assign it holds the slot the row left, which is 0 if it
            // had none.
            if (!newItemSelected) {
                newTimeSlot = dropDownIndex + 1;
            }
            allSlotsValid = true;
            IIntList slots = mMobilePlatformFactory.CreateIntList();

            // A row is invalid when its slot is 0 or -1 or was already seen earlier in the list;
            // only the unset case drops the row's clash message here, since a repeat still stands.
            for (index = 0; index < dosageList.Count(); index++) {
                MedPrescriptionDosageModel modell = (MedPrescriptionDosageModel) dosageList.GetItem(index);
                if (modell.getPrescribedSlotId() == 0 || modell.getPrescribedSlotId() == -1 || slots.Contains(modell.getPrescribedSlotId())) {
                    allSlotsValid = false;


                    if (modell.getPrescribedSlotId() == 0 || modell.getPrescribedSlotId() == -1) {
                        view.HideValidationErrorMesasge(index);
                        errorSlots.ReplaceItemAtIndex(-1, index);
                    }

                }
                slots.AddItem(modell.getPrescribedSlotId());
                // Clash messages recorded against the freed slot are removed, because that slot is
                // no longer shared. When newTimeSlot is 0 this compares with -1 and matches rows
                // that carry no message.
                if (errorSlots.GetItem(index) == newTimeSlot - 1) {
                    view.HideValidationErrorMesasge(index);
                    errorSlots.ReplaceItemAtIndex(-1, index);
                }

            }
            // The view is told the slot the row left is no longer in use for that row, and whether
            // the clicked slot now is.
            if (newItemSelected == true) {
                view.SetActivityTypeEnabled(newTimeSlot-1, itemIndex, false);
            }
            view.SetActivityTypeEnabled(dropDownIndex, itemIndex, newItemSelected);


            if (isAllDoseInputValid()) {
                if (!hasFirstDoseError && !hasSecondDoseError && !hasThirdDoseError && !hasFourthDoseError && allSlotsValid) {
                    ((MedPrescriptionEntryController) mParentPresenter).EnableSaveButton();
                } else {
                    ((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();
                }
            } else {
                ((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();
            }
            //Another dose already uses this time slot
            if(itemAlreadySelected==true&&dosage.getPrescribedSlotId()>0) {
                // The clash is recorded only when the row now holds a slot; clearing a slot never
                // raises it.
                errorSlots.ReplaceItemAtIndex(dropDownIndex, itemIndex);
                view.ShowValidationErrorMesasge(itemIndex);
            }


        }
    }

    /**
     * Validates the typed amount for row position and, when it passes, stores it through
     * setDoseAmount. Input is trimmed and commas become points, so " 1,5 " is read as 1.5; checks
     * then run in order: at most two decimals, not a lone point, and within minDoseAmount to
     * maxDoseAmount.
     */
    public void OnDoseAmountEditCompleted(int position, String doseAmount) {
        String doseAmountStr;


        //Get back the dose amount value
        //If it's valid, then store it in the appropriate dose position in the model
        //Update the appropriate error flag
        //Otherwise, display an error message and disable the save button
        doseAmountStr = this.stringService.TrimString(doseAmount);

        //Normalize the amount to the full stop.
        doseAmountStr = this.stringService.ReplaceAll(doseAmountStr, ",", ".");

        float parsedDosageValue;
        if (this.stringService.GetStringLength(doseAmountStr) > 0) {
            // Example: "2.125" has three digits after the point and gets the two-digit error; the
            // range check is not reached.
            if (hasValidDecimalPlaces(doseAmountStr)) {
                //ERROR_MSG_GP_05_CHANGEABLE_MAX_DOSE
                if (this.stringService.IsEqual(doseAmountStr, ".")) {
                    String errorMsg = this.resourceProvider.GetString("ERROR_MSG_GP_05_CHANGEABLE_MAX_DOSE");
                    errorMsg = this.stringService.ReplaceAll(errorMsg, "$MaxDose", this.stringService.GetStringValueOfFloat(maxDoseAmount));
                    setErrorMessage(errorMsg, position);
                    showDoseError(position);
                    return;
                }
                parsedDosageValue = this.stringService.ParseFloat(doseAmountStr);
                //Validate max range
                if (!isDoseInRange(parsedDosageValue)) {
                    String errorMsg = this.resourceProvider.GetString("ERROR_MSG_GP_05_CHANGEABLE_MAX_DOSE");
                    errorMsg = this.stringService.ReplaceAll(errorMsg, "$MaxDose", this.stringService.GetStringValueOfFloat(maxDoseAmount));
                    setErrorMessage(errorMsg, position);
                    showDoseError(position);
                } else {

                    if (!isWithinSingleDoseLimit(parsedDosageValue)) {
                        String errorMessage = this.resourceProvider.GetString("MedPrescriptionEntryView_MSG_NON_INSULIN_MAX_SINGLE_DOSE_EXCEEDED");
                        setErrorMessage(errorMessage, position);
                        view.ShowWarningIcon(position);
                        clearDoseError(position);
                    } else {
                        clearDoseMessage(position);
                    }
                    // Only amounts in range reach the model; a rejected amount leaves the stored
                    // value unchanged.
                    setDoseAmount(position, parsedDosageValue);
                }

            } else {
                String errorMessage = this.resourceProvider.GetString("MedPrescriptionEntryView_MSG_ERROR_DOSE_AMOUNT_MORE_THAN_TWO_DIGITS_AFTER_DECIMAL");
                setErrorMessage(errorMessage, position);
                showDoseError(position);
            }

        } else {
            // An empty field counts as missing only right after the user started editing; it
            // stores 0 and ends the edit, so a later blank completion without a new start is
            // ignored.
            if (isDoseEditInProgress) {
                setDoseAmount(position, 0.0f);
                String errorMessage = this.resourceProvider.GetString("MedPrescriptionEntryView_MSG_ERROR_DOSE_AMOUNT_MISSING");
                setErrorMessage(errorMessage, position);
                showDoseError(position);
                isDoseEditInProgress = false;
            }
        }
    }

    /**
     * Replaces the message kept for the row at position; the list keeps one entry per row.
     */
    private void setErrorMessage(String message, int position) {
        errorMessages.RemoveItem(position);
        errorMessages.AddItemAtIndex(message, position);
    }

    /**
     * Shows the message last stored for the row in a centred dialog with a single OK button.
     */
    public void OnErrorIconClicked(int position) {
        String errorMessage = errorMessages.GetItem(position);

        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(resourceProvider.GetString("global_label_OK"));
        IDialogAttributes errorDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", errorMessage, buttonLabels);
        errorDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowErrorMessage(errorDialogAttributes);

    }

    /**
     * Stores an amount by frequency and mode: types 5 and 8 use the prescription's as-needed
     * amount, shared mode writes every row, per-row mode writes row position only. Amounts of 0 or
     * less leave the save button as it is.
     */
    private void setDoseAmount(int position, float parsedDosageValue) {

        // Positions past a non-empty list are ignored; an empty list passes this check, which is
        // the as-needed case after resetAsNeededFrequency.
        if (prescriptionModel.getMedPrescriptionDosageList().Count() > 0 && position >= prescriptionModel.getMedPrescriptionDosageList().Count()) {
            return;
        }

        int index;
        int count;

        // Any amount for a type other than 5 or 8 resets the as-needed amount to 0.
        if (prescriptionModel.getMedPrescriptionFrequencyTypeID() == 5 || prescriptionModel.getMedPrescriptionFrequencyTypeID() == 8) {
            prescriptionModel.setAsNeededPrescribedDose(parsedDosageValue);
        } else {

            //Set as not "As needed"
            prescriptionModel.setAsNeededPrescribedDose(0.0f);

            //Determine the overall list of doses
            switch (doseVariableOption) {
                case DOSE_VARIABLE_YES:  //Based on fixed dose field (this is edited on changes)
                {
                    IEntityList fixedDoseList = prescriptionModel.getMedPrescriptionDosageList();
                    count = fixedDoseList.Count();
                    MedPrescriptionDosageModel model;
                    for (index = 0; index < count; index++) {
                        model = (MedPrescriptionDosageModel) fixedDoseList.GetItem(index);
                        model.setFixedAmount(parsedDosageValue);
                    }
                    break;
                }
                case DOSE_VARIABLE_NO:  //Based on the list of doses
                {
                    ((MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(position)).setFixedAmount(parsedDosageValue);
                    break;
                }
            }
        }
        if (parsedDosageValue > 0) {
            if (isAllDoseInputValid()) {
                if (!hasFirstDoseError && !hasSecondDoseError && !hasThirdDoseError && !hasFourthDoseError && allSlotsValid) {
                    ((MedPrescriptionEntryController) mParentPresenter).EnableSaveButton();
                }
            } else {
                ((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();
            }
        }
    }

    /**
     * Shows the row's error icon, disables saving and sets the row's flag; rows beyond 3 have no
     * flag.
     */
    private void showDoseError(int position) {
        view.ShowErrorIcon(position);
        ((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();


        switch (position) {
            case 0: {
                hasFirstDoseError = true;
                break;
            }
            case 1: {
                hasSecondDoseError = true;
                break;
            }
            case 2: {
                hasThirdDoseError = true;
                break;
            }
            case 3: {
                hasFourthDoseError = true;
                break;
            }
        }
    }

    /**
     * Clears the row's flag and enables saving once no flag remains and all slots are valid.
     */
    private void clearDoseError(int position) {
        switch (position) {
            case 0: {
                hasFirstDoseError = false;
                break;
            }
            case 1: {
                hasSecondDoseError = false;
                break;
            }
            case 2: {
                hasThirdDoseError = false;
                break;
            }
            case 3: {
                hasFourthDoseError = false;
                break;
            }
        }
        if (!hasFirstDoseError && !hasSecondDoseError && !hasThirdDoseError && !hasFourthDoseError && allSlotsValid) {
            ((MedPrescriptionEntryController) mParentPresenter).EnableSaveButton();
        }

    }

    /**
     * Used for amounts that pass every check: hides the row's message and clears its flag.
     */
    private void clearDoseMessage(int position) {
        view.HideErrorOrWarningMessage(position);
        clearDoseError(position);
    }

    /**
     * Builds a failure dialog with an error title, the given message and one OK button.
     */
    private void showWeekDaysErrorDialog(String message) {
        String dialogTitle = resourceProvider.GetString("global_label_ERROR");
        IStringList sList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        sList.AddItem(resourceProvider.GetString("global_label_OK"));

        IDialogAttributes attrs = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(dialogTitle, message, sList);
        attrs.SetDialogBackgroundImage("failure_dialog_background_image");
        attrs.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowNoOrMaximumWeekDaysSelectedErrorDialog(attrs);

    }

    /**
     * Checks that the amount has at most two digits after the decimal point.
     */
    private boolean hasValidDecimalPlaces(String amount) {
        int indexDecimal;
        float totalChars;
        float digitsAfterDecimal;

        indexDecimal = this.stringService.IndexOf(amount, ".");
        if (indexDecimal >= 0) {
            totalChars = (float) this.stringService.GetStringLength(amount);
            // Counts characters after the first point: for "12.345" the point is at 2 and the
            // length is 6, so 6 - 3 = 3 digits, which fails; input without a point always passes.
            digitsAfterDecimal = totalChars - (indexDecimal + 1);
            if (digitsAfterDecimal > 2.0f) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks that the amount lies between the minimum and maximum dose.
     */
    private boolean isDoseInRange(float parsedAmount) {
        boolean result;
        result = true;

        // Both ends are inclusive: 0.01 and the current maximum are accepted.
        if (!((parsedAmount >= minDoseAmount) && (parsedAmount <= maxDoseAmount))) {
            result = false;
        }
        return result;
    }

    private boolean isWithinSingleDoseLimit(float parsedDosageValue) {
        return true;
    }

    /**
     * For types 5 and 8 the as-needed amount must be non-zero; otherwise every row needs a
     * non-zero amount and a slot other than 0 or -1. An empty row list counts as valid for the
     * other types.
     */
    private boolean isAllDoseInputValid() {
        int index;
        boolean result;
        result = true;

        if (prescriptionModel.getMedPrescriptionFrequencyTypeID() == 5 || prescriptionModel.getMedPrescriptionFrequencyTypeID() == 8) {
            float doseAmount = prescriptionModel.getAsNeededPrescribedDose();

            if ((doseAmount == 0) || (doseAmount == 0.0f)) {
                result = false;
            }
        } else {
            MedPrescriptionDosageModel model;
            for (index = 0; index < prescriptionModel.getMedPrescriptionDosageList().Count(); index++) {
                model = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(index);
                if ((model.getFixedAmount()) == 0.0f || model.getPrescribedSlotId()==0 || model.getPrescribedSlotId()==-1) {
                    result = false;
                }
            }
        }
        return result;
    }

    //---------------------------------------------------

    public void OnReminderToggleButtonClick() {
        // The reminder lives on row 0 only, so toggling flips that row and the view together.
        MedPrescriptionDosageModel dosage = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(0);
        if (dosage.getIsReminderOn()) {
            dosage.setIsReminderOn(false);
            view.SetIsReminderOn(false);
        } else {
            dosage.setIsReminderOn(true);
            view.SetIsReminderOn(true);

        }
    }

    public void OnReasonItemClick() {
        // Recorded so the index returned by the picker reaches OnReasonDoneButtonClick.
        pickerType = ID_PICKER_REASON;
        IDialogAttributes infoBoxAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", null, null);
        PickerAttributes attrs = new PickerAttributes(GetString(StringResource.Med_REASON_label),
                this.reasonOptions, reasonIndex, false, infoBoxAttributes);
        attrs.infoDialogAttributes.setContentTypeToHtml(true);
        ((MedPrescriptionEntryController) mParentPresenter).OnPickerItemClicked(attrs);
    }//end-- OnReasonItemClick()

    /**
     * Stores the picked position directly as the reason ID, shows its label and enables saving if
     * the dose checks pass; it never disables saving.
     */
    public void OnReasonDoneButtonClick(int position) {
        reasonIndex = position;

        prescriptionModel.setReasonID(position);
        String value = reasonOptions.GetItem(position);
        view.SetReasonValue(value);
        if (isAllDoseInputValid()) {
            if (!hasFirstDoseError && !hasSecondDoseError && !hasThirdDoseError && !hasFourthDoseError && allSlotsValid) {
                ((MedPrescriptionEntryController) mParentPresenter).EnableSaveButton();
            }
        }
    }


    @Override
    public void OnDestroy() {
        // After this every field the handlers use is null, so no handler may run once the
        // controller is destroyed.
        view = null;
        prescriptionModel = null;
        frequencyOptions = null;
        weekDayOptions = null;
        weeklyAdminDays = null;
        monthDayOptions = null;
        doseVariableOptions = null;
        doseAmountLabels = null;
        doseAmountValues = null;
        reasonOptions = null;
        resourceProvider = null;
        stringService = null;
        super.OnDestroy();
    }

    //Method to handle single picker click
    public void OnPickerButtonClick(int index) {

        // Routes by the picker opened last; before any picker has opened, pickerType is 0 and the
        // index is dropped.
        switch (pickerType) {
            case ID_PICKER_FREQUENCY: {
                OnFrequencyDoneButtonClick(index);
                break;
            }
            case ID_PICKER_DAY_OF_MONTH: {
                OnMonthDayPickerDoneButtonClick(index);
                break;
            }
            case ID_PICKER_REASON: {
                OnReasonDoneButtonClick(index);
                break;
            }
        }
    }

    //Method to handle multiselect picker click
    public void OnPickerButtonClick(IIntList selectedItems) {
        // The only multi-select picker here is the week-day list, so every selection goes to the
        // week-day handler.
        OnWeekDaysPickerDoneButtonClick(selectedItems);
    }

}//end-- MedPrescriptionNonInsulinController{}
