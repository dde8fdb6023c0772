/*
 * Drives the screens for recording, or calculating, a short-acting insulin dose and saving it into
 * the day's diabetes log entry. Construction asks the shared day collection to load that day's
 * entries, and its change callbacks then fill elogEntry and a deep-cloned baseline. OnViewLoaded
 * loads the short-acting prescriptions and opens the dose-option screen for a new entry or the
 * edit screen for an existing administration. From the dose-option screen, the chosen option leads
 * through hypo, two-hour, titration and fixed-dose checks to the IOB details screen, the insulin
 * calculator or straight to the save screen. Saving validates and confirms the dose, builds a
 * MedicationAdministration, queues the changed entry for the server, writes it locally against the
 * baseline and posts notifications. Most steps read and write shared fields such as the selected
 * insulin, meal slot, dose option and observation time, so the view callbacks are expected in that
 * screen order.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.datareader.IBgTargetDataReader;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.BgDosingType;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedAdministration;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.domain.diabetes.medication.SlidingScaleItem;
import com.selritra.domain.diabetes.medication.service.IOBCalculatorService;
import com.selritra.domain.diabetes.titration.model.BolusTitration;
import com.selritra.domain.diabetes.titration.model.BolusTitrationPrescription;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.InsulinDoseCalculatorService;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DtoToDomainObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.MedEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.MedAdministrationEntryModel;
import com.selritra.mobile.diabetes.viewmodel.MedEntryDayModelCollection;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.viewmodel.medication.IOBDetailModel;
import com.selritra.mobile.diabetes.viewmodel.medication.ShortActingInsulinMedDisplayModel;
import com.selritra.mobile.diabetes.views.IInsulinEntryView;
import com.selritra.mobile.diabetes.views.listeners.ICalculatorCallback;

/**
 * Acts as presenter for the insulin entry view. It listens to the day collection so it can reload
 * the log entry after each load, and it answers the calculator screen through ICalculatorCallback.
 */
public class InsulinEntryController extends Presenter
    implements IListModelChangeListener, ICalculatorCallback {

  public static final String TAG = "InsulinEntryController";

  /**
   * Dose options chosen on the first screen. performDoseOptionAction branches on these values, and
   * the save screen derives its enabled fields from them.
   */
  public static final int OPTION_CALCULATE_CURRENT_DOSE = 1;
  public static final int OPTION_RECORD_CURRENT_DOSE = 2;
  public static final int OPTION_RECORD_PREVIOUS_DOSE = 3;

  /**
   * Meal slot values. findDoseForSlot matches them against each dose's schedule slot id, and
   * OPTION_AS_NEEDED selects the as-needed paths in proceedWithDoseCalculation.
   */
  public static final int OPTION_BREAKFAST = 1;
  public static final int OPTION_LUNCH = 2;
  public static final int OPTION_DINNER = 3;
  public static final int OPTION_AS_NEEDED = 5;

  /**
   * Alert type ids passed to ShowAlertDialog and handed back to the positive and negative button
   * handlers, which use them to tell which warning was answered. The hypo alert uses type 0, which
   * neither handler matches.
   */
  public static final int INSULIN_ENTRY_ALERT_TWO_HOURS_WARNING = 1;
  public static final int INSULIN_ENTRY_ALERT_CANT_CALCULATE_WARNING = 2;
  public static final int INSULIN_ENTRY_ALERT_DOSE_ENTRY_WARNING = 3;
  public static final int INSULIN_ENTRY_ALERT_RX_USER = 4;

  /**
   * Action button ids from the view. Each equals the private id of the screen the button belongs
   * to (1 dose option, 2 save, 3 edit), which is why updateActionButton accepts either set of
   * constants.
   */
  public static final int BUTTON_CONTINUE = 1;
  public static final int BUTTON_SAVE = 2;
  public static final int BUTTON_DELETE = 3;

  /**
   * Shares the alert-type channel with the insulin-entry alerts; its value of 5 keeps it apart
   * from 1 to 4.
   */
  public static final int TITRATION_ALERT_TYPE_MAX_DOSE_WARNING = 5;

  /**
   * Screen ids understood by updateScreen and updateActionButton.
   */
  private static final int DOSE_OPTION_SCREEN = 1;
  private static final int SAVE_OPTION_SCREEN = 2;
  private static final int EDIT_OPTION_SCREEN = 3;

  /**
   * Dose produced by the fixed-dose path or by the calculator. A value of -1 marks that no dose
   * has been produced, and with the calculate option the save screen only prefills the dose field
   * when this is zero or more.
   */
  private double calculatedDose = -1;
  /**
   * Duration of insulin action in hours. 5.0 is kept unless the patient record has a positive
   * prescribed value, and computeIobDetails uses it as the length of the look-back window.
   */
  private double diaHours = 5.0;

  private IInsulinEntryView view;
  private ElogEntryController elogController;

  /**
   * Null for a new entry. It is set when an existing administration is edited, and it is replaced
   * by the newly built administration on save.
   */
  private MedicationAdministration medicationAdministration;
  /**
   * Time the dose is recorded for. It starts at now or at the edited administration's time, and it
   * moves with the date-time picker and with the previous-dose option.
   */
  private IDateTime observationDateTime;
  /**
   * UTC midnight of the calendar day whose entries were last requested; loadElogEntry uses it as
   * the key to fetch that day's model.
   */
  private IDateTime selectedDay;
  private String timeZoneId;
  /**
   * Offset in minutes, paired with timeZoneId for formatting and for storing on the
   * administration.
   */
  private int timeZoneOffset;

  private DataAccessObjectFactory dataAccessObjectFactory;
  private MedEntryDayModelCollection medEntryDayCollection;
  private MedAdministrationEntryModel medAdminEntryModel;
  /**
   * elogEntry is the live day entry that saves and deletes change. originalElogEntry is a deep
   * clone taken at load time, so the database write can compare the changed entry with its
   * starting state.
   */
  private DiabetesElogEntry elogEntry;
  private DiabetesElogEntry originalElogEntry;
  private InsulinDoseCalculatorService insulinCalculatorService;
  private DiabetesMedPrescription diabetesPrescription;
  private DiabetesMedication diabetesMedication;
  private DiabetesDose scheduledDose;
  private DiabetesQueryEnricher queryEnricher;
  private DtoToDomainObjectConverter dtoConverter;
  private PatientLookUpDTO patient;
  private ITimeZoneProvider timeZoneProvider;
  private IStringService stringService;
  private IFormatDataType formatter;
  /**
   * Prescriptions loaded for this screen: one for an edit, or all active and on-hold ones for a
   * new entry. computeIobDetails matches past doses against this list.
   */
  private IEntityList prescriptionList;
  /**
   * Short-acting prescriptions keyed by medication name. medicationNames holds the sorted keys,
   * possibly preceded by a select-insulin label at index 0.
   */
  private IStringWDObjectDictionary medicationsByName;
  private IStringList medicationNames;
  /**
   * IOB detail models grouped by administration time, using the time in milliseconds as a string
   * key. The map is rebuilt on each showIobDetails call.
   */
  private IStringWDObjectDictionary iobDetailsByTime;

  /**
   * True when the patient is in product mode 1 or of patient type 1. It enables the calculate
   * option and, together with isIobEnabled, the IOB screen.
   */
  private boolean isPrescriptionUser;

  /**
   * Only set when the insulin-on-board feature is enabled and the patient record enables it as
   * well; otherwise it stays false.
   */
  private boolean isIobEnabled;

  /**
   * Sum of insulin on board from computeIobDetails, reset to zero before each computation.
   */
  private double totalIob;

  private int doseOption;

  /**
   * Index into medicationNames, or -1 when nothing is chosen. With several insulins, index 0 is
   * the prompt label, so real choices start at 1.
   */
  private int selectedInsulinIndex;

  /**
   * Lets OnCancelButtonClick close the picker instead of leaving the screen.
   */
  private boolean isPickerShowing;

  private boolean hasSpecialShortActingMed;

  /**
   * Selected meal slot, one of the OPTION_ meal values; it is 0 until the user picks one.
   */
  private int mealSlot;

  /**
   * Value stored with the administration to record how the dose was obtained.
   * performDoseOptionAction sets it per option, and the calculation path changes it to 1 or 3.
   */
  private int calculatorUsageStatus;

  /**
   * isDoseError and isFoodDoseError remember that an error is shown, so the matching edit-complete
   * handler can hide it once the user edits.
   */
  private boolean isDoseError;

  private boolean isFoodDoseError;

  /**
   * Confirmation flags set from alert answers. Once true, they stay true for this controller, so
   * OnSaveButtonClick skips that warning on the retry and on any later save.
   */
  private boolean isLargeDoseConfirmed;

  private boolean isTwoHoursConfirmed;

  private boolean isMaxDoseConfirmed;

  /**
   * Set when the video screen was launched; OnViewUpdate uses it to redraw the first screen once
   * after returning.
   */
  private boolean isIdcQuizPending;
  private FlagManagerLookUpDTO flagManagerDTO;

  public InsulinEntryController(IInsulinEntryView view, ElogEntryController elogController,
      MedicationAdministration medAdmin) {
    // OnCreate must run before the time zone branch below, because it assigns timeZoneProvider and
    // the other services used there.
    super(view);
    this.view = view;
    this.elogController = elogController;
    this.medicationAdministration = medAdmin;
    OnCreate();

    // A new entry starts at the current time in the user's time zone; an edit keeps the stored
    // time, zone id and offset of the administration.
    if (medicationAdministration == null) {
      observationDateTime = mMobilePlatformFactory.CreateDateTime();
      timeZoneId = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
      timeZoneOffset =
          timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(observationDateTime);
    } else {
      observationDateTime = medicationAdministration.GetObservationDateTime();
      timeZoneId = medicationAdministration.GetTimeZoneId();
      timeZoneOffset = medicationAdministration.GetTimeZoneOffsetInMinutes();
    }

    // Requests that day's entries. The collection answers through OnChangesEnd or OnNoChangeMade,
    // which load elogEntry and its clone.
    loadDay(observationDateTime);
  }

  @Override
  public void OnCreate() {
    super.OnCreate();
    // Wires data access, query and conversion helpers, reads the patient record and feature flags,
    // creates the platform services and registers as listener on the cached day collection;
    // OnDestroy removes that listener.
    dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

    queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
        .GetDiabetesQueryEnricher();

    dtoConverter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
        .GetDtoToDomainObjectConverter();
    FlagManagerLookUpDAO flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
    // Read once here; OnViewLoaded checks and sets the import-meds flag on this object.
    flagManagerDTO = flagManagerLookUpDAO.Read(null, false);
    patient = queryEnricher.GetPatient();
    isPrescriptionUser = (patient.ProductMode == 1
        || patient.PatientType == 1);

    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN_ON_BOARD)) {
      isIobEnabled = (patient.IsIOBEnabled == 1);
    }

    if (patient.PrescribedDIA > 0) {
      diaHours = patient.PrescribedDIA;
    }

    // timeZoneProvider only becomes available after this line, so the constructor's time zone
    // lookups depend on OnCreate having run.
    timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();

    stringService = mMobilePlatformFactory.CreateStringService();
    formatter = mMobilePlatformFactory.CreateFormatDataType();
    medicationsByName = mMobilePlatformFactory.CreateStringWDObjectDictionary();
    medicationNames = mMobilePlatformFactory.CreateStringList();
    iobDetailsByTime = mMobilePlatformFactory.CreateStringWDObjectDictionary();
    medEntryDayCollection = dataAccessObjectFactory.getElogCache().getMedEntryDayModelCollection();
    // Registration has to happen before the constructor calls loadDay, or the load result would
    // not reach loadElogEntry.
    medEntryDayCollection.AddListModelChangeListener(this);
  }

  /**
   * Converts the local calendar date of dateTime into a UTC day range and asks the collection to
   * load it. For 23:30 local time on day D, the range runs from UTC midnight of day D to UTC
   * midnight of day D+1, whatever UTC hour 23:30 local corresponds to.
   */
  private void loadDay(IDateTime dateTime) {
    ICalendarAdapter calendarAdapterWithTimeZoneOfQuery =
        mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);

    ICalendarAdapter calendarAdapter =
        mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
    // Copies only month, day and year into a UTC calendar, so the same local day always gives the
    // same start key.
    calendarAdapter.SetMonth(calendarAdapterWithTimeZoneOfQuery.GetMonth());
    calendarAdapter.SetDayOfMonth(calendarAdapterWithTimeZoneOfQuery.GetDayOfMonth());
    calendarAdapter.SetYear(calendarAdapterWithTimeZoneOfQuery.GetYear());
    IDateTime startDateTime = calendarAdapter.GetDateWithOutTime();

    long tempTime = startDateTime.GetTimeInMilliseconds();
    // Adds 86,400,000 ms, one day, for the end of the range.
    tempTime += (1000 * 60 * 60 * 24);

    IDateTime endDateTime = mMobilePlatformFactory.CreateDateTime(tempTime);

    selectedDay = startDateTime;
    medEntryDayCollection.LoadMedAdministrationModel(startDateTime, endDateTime);
  }

  private void loadElogEntry() {
    // Called only from the collection callbacks, after the load for selectedDay has finished.
    medAdminEntryModel = medEntryDayCollection.GetMedAdministrationDayModel(selectedDay).GetMedAdministrationEntryModel();

    elogEntry = medAdminEntryModel.GetDiabetesElogEntryForMedAdministrations();

    // Cloning keeps originalElogEntry unchanged when elogEntry later gains or loses an
    // administration.
    originalElogEntry = (DiabetesElogEntry) elogEntry.DeepCloneEntity();
  }

  @Override
  public void OnViewLoaded() {
    super.OnViewLoaded();

    // The flag defaults to false, so the import dialog appears the first time the
    // HUMAN_API_MEDICATION feature is on.
    boolean isImportMedsDialogEnabled = flagManagerDTO.GetBoolean("FLAG_IS_IMPORT_YOUR_MEDS_SHOWN_FIRST_TIME", false);
    
    if (!isImportMedsDialogEnabled && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HUMAN_API_MEDICATION)) {
      view.ShowImportYourMedsDialog(GetString("IMPORT_MEDS_DIALOG_HEADER_LABEL"), GetString("IMPORT_MEDS_DIALOG_BODY_LABEL"),
              "import_meds_prompt_header","import_meds_prompt_body");
      // The flag is set before the dialog is answered, so the skip handler's second call to
      // OnViewLoaded takes the else branch.
      flagManagerDTO.PutBoolean("FLAG_IS_IMPORT_YOUR_MEDS_SHOWN_FIRST_TIME", true);
    } else {
      // Prescriptions must be loaded before updateScreen, which reads medicationNames and, for an
      // edit, looks up the edited medication's name.
      loadPrescriptions();
      updateScreen(medicationAdministration == null ? DOSE_OPTION_SCREEN : EDIT_OPTION_SCREEN);
    }
  }

  /**
   * Runs when the view returns. Only after the quiz screen was launched does it reload the
   * patient, whose quiz answer may now be set, and redraw the first screen.
   */
  public void OnViewUpdate() {
    if (isIdcQuizPending) {
      isIdcQuizPending = false;
      patient = queryEnricher.GetPatient();
      updateScreen(medicationAdministration == null ? DOSE_OPTION_SCREEN : EDIT_OPTION_SCREEN);
    }
  }

  /**
   * Fills and shows one of three screens. The save screen also derives the displayed dose from the
   * dose option and the calculator result.
   */
  private void updateScreen(int screenId) {
    switch (screenId) {
      case DOSE_OPTION_SCREEN:
        view.SetSaveOptionScreenVisibility(false);
        
        // A prescription user who has not answered the quiz is sent to the video screen first; the
        // rest of this screen is built on the return through OnViewUpdate.
        if (isPrescriptionUser && needsIdcQuiz()) {
          view.LaunchInsulinCalculatorVideoScreen();
          isIdcQuizPending = true;
          return;
        }
        boolean hasMultipleInsulins = hasMultipleInsulins();
        // With one insulin, it is preselected at index 0. With several, nothing is selected, and
        // the prompt label inserted at index 0 becomes the shown label.
        selectedInsulinIndex = hasMultipleInsulins ? -1 : 0;

        if (hasMultipleInsulins) {
          medicationNames.AddItemAtIndex(GetString("InsulinEntryView_Select_Insulin_LBL"), 0);
        }

        selectPrescription();
        // Item 0 of medicationNames is either the only insulin or the prompt label.
        view.SetInsulinLabel(medicationNames.GetItem(0));
        view.SetInsulinLabelRightArrowVisibility(hasMultipleInsulins);
        view.SetLastRecordedDoseLabel(buildLastRecordedDoseText());
        view.SetCalculateCurrentDoseOptionVisibility(isPrescriptionUser);
        view.SetUseOfInsulinCalculatorLinkVisibility(shouldShowCalculatorLink());
        updateActionButton(BUTTON_CONTINUE);
        view.SetDoseOptionScreenVisibility(true);
        break;

      case SAVE_OPTION_SCREEN:
        view.SetDoseOptionScreenVisibility(false);
        view.SetInsulinNameAndDoseDescription(GetInsulinMedDisplayModel());

        // Only the calculate option with a produced dose prefills the dose field. For a fixed dose
        // (status 1), the current IOB is subtracted and floored at zero: 6.0 units minus 1.5 IOB
        // gives 4.5, while 6.0 minus 8.0 gives 0.
        if (doseOption == OPTION_CALCULATE_CURRENT_DOSE && calculatedDose >= 0) {
          // A fixed prescribed dose is reduced by the insulin on board
          if (calculatorUsageStatus == 1) {
            calculatedDose -= totalIob;

            if (calculatedDose < 0) {
              calculatedDose = 0;
            }
          }

          view.SetInsulinDose(formatter.FormatDouble(calculatedDose, "0.00", true));

        } else {

          // The previous-dose option starts the time one minute before the current observation
          // time, in the entry's own time zone; for example, 10:30 becomes 10:29.
          if (doseOption == OPTION_RECORD_PREVIOUS_DOSE) {
            ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
                observationDateTime, timeZoneId, timeZoneOffset);
            calendarAdapter.AddHoursAndMinsOfDay(0, -1);
            observationDateTime = calendarAdapter.GetDateTime();
          }
        }

        updateDateTimeLabels();
        // Only previous doses allow editing the date and time, and a calculated dose cannot be
        // edited.
        view.SetDateAndTimeEnabled(doseOption == OPTION_RECORD_PREVIOUS_DOSE);
        view.SetInsulinDoseEnabled(doseOption != OPTION_CALCULATE_CURRENT_DOSE);
        // For the record options, the separate food-dose field shows only when the IOB screen
        // applies.
        view.SetInsulinDoseForFoodVisibility(shouldShowFoodDose());
        view.SetInsulinDoseForFoodEnabled(shouldShowFoodDose());
        updateActionButton(BUTTON_SAVE);
        view.SetSaveOptionScreenVisibility(true);
        break;

      case EDIT_OPTION_SCREEN:
        view.SetDoseOptionScreenVisibility(false);
        // The stored medication name locates the index in medicationNames, which for an edit is
        // built from the single prescription loaded for this administration.
        selectedInsulinIndex = medicationNames.IndexOfObject(medicationAdministration.GetMedName());
        mealSlot = medicationAdministration.GetMedAdminSlot();
        selectPrescription();
        selectDose();

        view.SetInsulinNameAndDoseDescription(GetInsulinMedDisplayModel());
        updateDateTimeLabels();
        view.SetDateAndTimeEnabled(false);
        view.SetInsulinDose(formatter.FormatDouble(medicationAdministration.GetValue(), "0.00", true));
        view.SetInsulinDoseEnabled(false);
        // A food insulin value of zero or more is shown; OnSaveButtonClick stores -1 when no food
        // dose applied.
        view.SetInsulinDoseForFoodVisibility(medicationAdministration.GetFoodInsulin() >= 0);

        if (medicationAdministration.GetFoodInsulin() >= 0) {
          view.SetInsulinDoseForFood(formatter.FormatDouble(medicationAdministration.GetFoodInsulin(), "0.00", true));
          view.SetInsulinDoseForFoodEnabled(false);
        }

        updateActionButton(BUTTON_DELETE);
        view.SetSaveOptionScreenVisibility(true);
        break;
    }
  }


  /**
   * Closes the dialog and asks the view to open the import screen with argument 5.
   */
  public void OnImportMedsDialogConnectButtonClick() {

  	if (this.view != null) {
      this.view.HideImportYourMedsDialog();
      this.view.NavigateToImportYourMedsView(5);
  	}
  }
	
  /**
   * The first-time flag is already set, so this call to OnViewLoaded goes on to load prescriptions
   * and show the first screen.
   */
  public void OnImportMedsDialogSkipButtonClick() {
  	if (this.view != null) {
      this.view.HideImportYourMedsDialog();
  	}
  	
  	// In case the user skips, continue with the next precondition.
    OnViewLoaded();
  }
  
  /**
   * Any value other than 1 in the patient record counts as not yet answered.
   */
  private boolean needsIdcQuiz() {
    return patient.IsIDCQuizResponded != 1;
  }

  /**
   * Loads the prescription of the edited administration, or all active and on-hold
   * prescriptions for a new entry
   *
   */
  private void loadPrescriptions() {
    if (medicationAdministration != null) {
      prescriptionList = mMobilePlatformFactory.CreateEntityList();
      MedPrescription prescription = queryEnricher.RetrieveMedPrescription(medicationAdministration.GetPrescriptionGuid());
      prescriptionList.AddItem(prescription);
    } else {
      prescriptionList = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold();
    }

    // Only short-acting medications are kept. Each one also updates hasSpecialShortActingMed,
    // which becomes true once any of them matches the special medication id.
    for (int i = 0; i < prescriptionList.Count(); i++) {
      MedPrescription prescription = (MedPrescription) prescriptionList.GetItem(i);
      DiabetesMedication medication = (DiabetesMedication) prescription.GetMedication();

      if (medication.IsShortActingMedication()) {
        hasSpecialShortActingMed |= this.isSpecialShortActingMed(medication);
        medicationsByName.AddItem(medication.GetName(), prescription);
      }
    }

    // Names come from the dictionary keys and are sorted alphabetically, so a name's index does
    // not follow prescription order.
    medicationNames = medicationsByName.GetKeys();
    medicationNames.SortAphabetically();
  }

  private boolean hasMultipleInsulins() {
    return medicationNames.Count() > 1;
  }

  /**
   * Compares against one fixed medication id; the result only feeds shouldShowCalculatorLink.
   */
  private boolean isSpecialShortActingMed(DiabetesMedication med) {
    return med.GetMedId() == 583483;
  }

  /**
   * The IOB screen needs all three conditions: a prescription user, IOB enabled, and the selected
   * medication in the checked class. isSpecialMedClass reads diabetesMedication, so a medication
   * must be selected first.
   */
  private boolean shouldShowIob() {
    return isPrescriptionUser && isIobEnabled && isSpecialMedClass();
  }

  private boolean isSpecialMedClass() {
    return diabetesMedication.GetMedClassId() == 6089;
  }

  /**
   * Product mode 2 always hides the link. Otherwise it shows only for non-prescription users who
   * have none of the special short-acting medication.
   */
  private boolean shouldShowCalculatorLink() {
    if (patient.ProductMode == 2) {
      return false;
    }
    return !isPrescriptionUser && !hasSpecialShortActingMed;
  }

  /**
   * Clears the prescription and medication when the index is -1; otherwise it looks both up by the
   * name at that index.
   */
  private void selectPrescription() {
    if (selectedInsulinIndex == -1) {
      diabetesPrescription = null;
      diabetesMedication = null;
    } else {
      String selectedInsulinName = medicationNames.GetItem(selectedInsulinIndex);
      diabetesPrescription = (DiabetesMedPrescription) medicationsByName.GetItem(selectedInsulinName);
      diabetesMedication = (DiabetesMedication) diabetesPrescription.GetMedication();
    }
  }

  /**
   * Finds the scheduled dose for mealSlot in the selected prescription. The result is null when no
   * insulin is selected or no dose has that slot.
   */
  private void selectDose() {
    if (selectedInsulinIndex == -1) {
      scheduledDose = null;
    } else {
      scheduledDose = findDoseForSlot(mealSlot);
    }
  }

  /**
   * Returns the first dose, in list order, whose schedule slot id equals slotItem.
   */
  private DiabetesDose findDoseForSlot(int slotItem) {
    IEntityList doseList = diabetesPrescription.GetDoseList();
    for (int i = 0; i < doseList.Count(); i++) {
      DiabetesDose dose = (DiabetesDose) doseList.GetItem(i);
      if (dose.GetScheduleSlotId() == slotItem) {
        return dose;
      }
    }
    return null;
  }

  /**
   * Starts from the N/A label. When a medication is selected and a latest entry exists for its id,
   * it fills $DOSE with one decimal and $TIME using that entry's own time zone.
   */
  private String buildLastRecordedDoseText() {
    String lastRecordedDoseStr = GetString("global_label_NA");
    MedEntryDTO entryDto = null;

    if (diabetesMedication != null) {
      entryDto = dataAccessObjectFactory.getMedEntryDAO()
          .GetMedEntryForMedIdWithLatestObservationDateTimeQueryDTO(
              diabetesMedication.GetMedId());
    }
    if (entryDto != null) {
      DiabetesMedAdministration medAdmin =
          dtoConverter.ConvertToMedicationAdministration(entryDto);
      double dose = medAdmin.GetValue();
      IDateTime obsDateTime = medAdmin.GetObservationDateTime();
      String medAdminTimeZoneId = medAdmin.GetTimeZoneId();
      int medAdminTimeZoneOffset = medAdmin.GetTimeZoneOffsetInMinutes();

      String messagePattern = GetString("InsulinEntryView_IOB_Admin_Dose_And_Time");
      String message = stringService
          .ReplaceAll(messagePattern, "$DOSE",
              formatter.FormatDouble(dose, "0.0", true));

      lastRecordedDoseStr = stringService
          .ReplaceAll(message, "$TIME",
              formatter.FormatDateTime(obsDateTime, GetString("DATE_h_mm_a_MMM_d"),
                  medAdminTimeZoneId,
                  medAdminTimeZoneOffset));
    }

    return lastRecordedDoseStr;
  }

  /**
   * With a single insulin there is nothing to choose, so the picker is not shown. An unset index
   * opens the picker at position 0, the prompt label.
   */
  public void OnInsulinMedPickerClick() {
    if (!hasMultipleInsulins()) {
      return;
    }

    int currentIndex = selectedInsulinIndex <= -1 ? 0 : selectedInsulinIndex;

    PickerAttributes attributes =
        new PickerAttributes(GetString("global_SELECT_LABEL"), medicationNames,
            currentIndex);

    view.SetInsulinPickerVisibility(true, attributes);
    isPickerShowing = true;
  }

  public void OnInsulinMedSelect(int selectedIndex) {
    view.SetInsulinPickerVisibility(false, null);
    isPickerShowing = false;

    // Choosing the current index only closes the picker.
    if (selectedInsulinIndex == selectedIndex) {
      return;
    }

    // When several insulins exist, index 0 is the prompt label, so picking it clears the selection
    // to -1, and selectPrescription then clears the medication.
    selectedInsulinIndex = selectedIndex > 0 ? selectedIndex : -1;

    String selectedInsulinName = medicationNames.GetItem(selectedIndex);

    selectPrescription();
    view.SetInsulinLabel(selectedInsulinName);
    view.SetLastRecordedDoseLabel(buildLastRecordedDoseText());

    // The scheduled dose depends on the insulin, so it is refreshed for the new prescription once
    // a meal has been chosen.
    if (mealSlot > 0) {
      selectDose();
    }

    // BUTTON_CONTINUE equals DOSE_OPTION_SCREEN, so this call re-evaluates the continue button.
    updateActionButton(BUTTON_CONTINUE);
  }

  public void OnDoseOptionSelect(int selectedOption) {
    doseOption = selectedOption;
    updateActionButton(BUTTON_CONTINUE);
  }

  public void OnMealOptionSelect(int selectedOption) {
    // Picking a meal refreshes the scheduled dose for that slot before the button check.
    mealSlot = selectedOption;
    selectDose();
    updateActionButton(BUTTON_CONTINUE);
  }

  public void OnUseOfInsulinCalculatorLinkClick() {
    view.ShowOTCToRxPrescriptionRequestScreen();
  }

  /**
   * Enables the screen's action button. Continue needs an insulin, a dose option and a meal. Save
   * needs a non-empty dose and, when the food field is shown, a non-empty food dose. Delete is
   * always enabled. An unknown id leaves the button disabled.
   */
  private void updateActionButton(int screenId) {
    boolean isEnabled = false;

    switch (screenId) {
      case DOSE_OPTION_SCREEN:
        isEnabled = selectedInsulinIndex > -1 && doseOption > 0 && mealSlot > 0;
        break;

      case SAVE_OPTION_SCREEN:
        isEnabled = !stringService.IsNullOrEmpty(view.GetInsulinDose());
        if (shouldShowFoodDose()) {
          isEnabled = isEnabled & !stringService.IsNullOrEmpty(view.GetInsulinDoseForFood());
        }

        break;

      case EDIT_OPTION_SCREEN:
        isEnabled = true;
        break;
    }

    view.SetActionButtonEnabled(isEnabled, screenId);
  }

  private boolean shouldShowFoodDose() {
    return doseOption != OPTION_CALCULATE_CURRENT_DOSE && shouldShowIob();
  }

  /**
   * Button ids equal the screen ids, so each click maps to the action of its own screen.
   */
  public void OnActionButtonClick(int action) {
    if (action == BUTTON_CONTINUE) {
      performDoseOptionAction();
    } else if (action == BUTTON_SAVE) {
      OnSaveButtonClick();
    } else if (action == BUTTON_DELETE) {
      deleteAdministration();
    }
  }

  private void performDoseOptionAction() {
    // Each dose option records its own insulin calculator usage status
    switch (doseOption) {
      case OPTION_CALCULATE_CURRENT_DOSE:
        calculatorUsageStatus = 2;
        proceedWithDoseCalculation();
        break;

      case OPTION_RECORD_CURRENT_DOSE:
        calculatorUsageStatus = 4;
        // continueToSave may show the IOB screen first, while the previous-dose option uses
        // proceedToSave, which always goes straight to the save screen.
        continueToSave();
        break;

      case OPTION_RECORD_PREVIOUS_DOSE:
        calculatorUsageStatus = 5;
        proceedToSave();
        break;
    }
  }

  /**
   * Checks run in this order. A hypo today with no short-acting dose after it stops with an alert.
   * A short-acting dose less than two hours ago asks for confirmation. A missing scheduled dose
   * leads to a titration warning, a calculation warning or a plain record. A fixed-only dose skips
   * the calculator. Anything else opens the IOB screen or the calculator.
   */
  private void proceedWithDoseCalculation() {

    // Get observation date today from midnight to one millisecond before midnight
    ICalendarAdapter calendarAdapter =
        mMobilePlatformFactory.CreateCalendarAdapter(observationDateTime, null, 0);
    IDateTime dateStart = calendarAdapter.GetDateWithOutTime();
    // The end is start plus 86,400,000 ms minus 1, so the search covers midnight through
    // 23:59:59.999 of the observation day.
    IDateTime dateEnd = mMobilePlatformFactory
        .CreateDateTime(dateStart.GetTimeInMilliseconds() + 86400000L - 1);
    IBgTargetDataReader bgTargetDataReader =
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
            .GetBGTargetDataReader();
    DiabetesQueryEnricher diabetesQueryEnricher =
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
            .GetDiabetesQueryEnricher();
    long patientId = diabetesQueryEnricher.GetPatient().PatientId;

    BGTargetContainer targetContainer =
        bgTargetDataReader.GetBGTargetContainer(patientId);

    // Shadows the elogEntry field; this local holds only the latest blood glucose entry of the
    // day.
    DiabetesElogEntry elogEntry = diabetesQueryEnricher
        .GetBGEntryWithLatestObservationDateTimeBetween(dateStart, dateEnd,
            patientId);

    boolean isHypo = false;
    boolean hasSAMedBetweenHighAndCurrent = false;
    IDateTime hypoDateTime = null;
    // Without a BG entry today, the hypo check is skipped entirely.
    if (elogEntry != null) {
      isHypo = elogEntry.GetBloodGlucose().IsHypo(targetContainer);
      hypoDateTime = elogEntry.GetObservationDateTime();
      hasSAMedBetweenHighAndCurrent = hasShortActingMedSince(hypoDateTime);
    }

    if ((isHypo) && (hasSAMedBetweenHighAndCurrent == false)) {
      // These assignments switch the stored zone to the user's current zone, and they stay in
      // effect for a later save.
      timeZoneId = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
      timeZoneOffset =
          timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(observationDateTime);

      String timeText = formatter
          .FormatDateTime(hypoDateTime,
              AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
              timeZoneId, timeZoneOffset);

      PatientLookUpDTO patientLookUpDTO =
          DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
              .GetDiabetesQueryEnricher().GetPatient();

      // Adds the suffix on 24-hour devices for the country id checked here.
      if (mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours() && patientLookUpDTO.CountryId == 38) {
        timeText += " Uhr";
      }

      String bgText = formatter.FormatDouble(AppSupportResource.GetConvertedBloodGlucose(
          elogEntry.GetBloodGlucose().GetBloodGlucose()), "0.00", true);
      String hypoPopUpText = GetString("CALCULATOR_Hypo_Pop_Up");

      hypoPopUpText = stringService.ReplaceAll(hypoPopUpText, "$BG", bgText);

      hypoPopUpText =
          stringService.ReplaceAll(hypoPopUpText, "#UNIT", AppSupportResource.GetBgUnit());
      hypoPopUpText = stringService.ReplaceAll(hypoPopUpText, "#TIME", timeText);

      IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
      buttonsList.AddItem(GetString("global_label_OK"));

      String hypoTitleText = GetString("LBL_Attention");

      IDialogAttributes alertAttributes =
          mMobilePlatformFactory.CreateDialogAttributes("", hypoPopUpText,
              buttonsList);

      alertAttributes.setTitle(hypoTitleText);
      alertAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

      // Shown with alert type 0, which neither button handler matches, so the flow stops here.
      view.ShowAlertDialog(alertAttributes, 0);
    } else {
      MedicationAdministration recentSAMedication = null;
      // Reset so that an earlier result cannot prefill the save screen on this pass.
      calculatedDose = -1;

      // Once the two-hour warning is confirmed, the dose is recorded as current with status 3
      // instead of being calculated.
      if (isTwoHoursConfirmed) {
        doseOption = OPTION_RECORD_CURRENT_DOSE;
        calculatorUsageStatus = 3;
        continueToSave();
        return;
      } else if (isIobEnabled) {
        // Only with IOB enabled. The first short-acting entry found in the latest-entries list is
        // taken as the most recent short-acting dose.
        IWDObjectList medAdminEntryEntryList =
            dataAccessObjectFactory.getMedEntryDAO()
                .GetMedEntryListWithLatestObservationDateTimeQueryDTO();
        if (medAdminEntryEntryList != null) {
          for (int i = 0; i < medAdminEntryEntryList.Count(); i++) {
            MedEntryDTO entryDto = (MedEntryDTO) medAdminEntryEntryList.GetItem(i);
            DiabetesMedication med = queryEnricher.RetrieveMedication(entryDto.MedicationId);
            if (med.IsShortActingMedication()) {
              recentSAMedication = dtoConverter.ConvertToMedicationAdministration(entryDto);
              break;
            }
          }
        }
        if (recentSAMedication != null) {
          IDateTime now = observationDateTime;
          // Difference in hours, passed through FormatDoubleToDouble with pattern 0.0 before the
          // comparison. For example, 90 minutes gives 5400 s / 3600 = 1.5, which warns.
          double hoursDiff =
              now.GetDifferenceInSeconds(recentSAMedication.GetObservationDateTime()) / 3600.0;
          if (formatter.FormatDoubleToDouble(hoursDiff, "0.0") < 2) {
            showTwoHoursWarning();
            return;
          }
        }
      }
      // Without a scheduled dose for this meal there is nothing to calculate from. The titration
      // test below parses as (TitrationType 3 and TitrationMode 2) or TitrationMode 3, because &&
      // binds tighter than ||.
      if (scheduledDose == null) {
        // Bolus Titration
        if (patient.TitrationType == 3
            && patient.TitrationMode == 2
            || patient.TitrationMode == 3) {
          // meal is as needed

          if (mealSlot == OPTION_AS_NEEDED) {
            // Under titration, as needed shows the bolus titration warning, and any other meal
            // shows the not-prescribed-meal warning naming that meal.
            showBolusTitrationWarning();
          } else {
            showNotPrescribedMealWarning();

            
          }
          return;
        } else {

          // Outside titration, an as-needed dose cannot be calculated and gives a warning; other
          // meals are recorded as a current dose with status 3.
          if (mealSlot == OPTION_AS_NEEDED) {
            showDoseCalculationWarning();
          }

          else {
            doseOption = OPTION_RECORD_CURRENT_DOSE;
            calculatorUsageStatus = 3;
            continueToSave();
          }

          return;
        }
      }

      // A dose with only a positive fixed amount needs no calculator. The fixed amount becomes the
      // calculated dose with status 1, and the save screen subtracts IOB from it.
      if (hasFixedDoseOnly()) {
        calculatedDose = scheduledDose.GetFixedAmount();
        calculatorUsageStatus = 1;
        continueToSave();
        return;
      }

      // Otherwise the IOB screen comes first when it applies, and its continue button then opens
      // the calculator.
      if (shouldShowIob()) {
        showIobDetails();
      } else {
        showInsulinCalculator();
      }
    }
  }

  /**
   * Returns true as soon as any administration between startDateTime and now is for a short-acting
   * medication. It returns false when the DAO or the list is null, or when none match.
   */
  private boolean hasShortActingMedSince(IDateTime startDateTime) {
    IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
    MedEntryDAO medEntryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedEntryDAO();

    if (medEntryDAO != null) {
      IWDObjectList medEntryList =
          medEntryDAO.RetrieveMedAdministrationListBetweenQueryDTO(startDateTime, currentDateTime);

      if (medEntryList != null) {
        for (int i = 0; i < medEntryList.Count(); i++) {
          MedEntryDTO medEntryDto = (MedEntryDTO) medEntryList.GetItem(i);
          DiabetesMedication med = queryEnricher.RetrieveMedication(medEntryDto.MedicationId);

          if (med.IsShortActingMedication()) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * True only when the dose has no insulin-to-carb ratio, no BG dosing type and a fixed amount
   * above zero; a fixed amount of 0 does not count as fixed.
   */
  private boolean hasFixedDoseOnly() {
    return scheduledDose != null
        && scheduledDose.GetInsulinToCarbRatio() == null
        && scheduledDose.GetBgDosingType() == null
        && scheduledDose.GetFixedAmount() > 0;
  }

  private void continueToSave() {
    // Shows the IOB screen first when it applies; for the record options, its continue button then
    // leads to the save screen.
    if (shouldShowIob()) {
      showIobDetails();
    } else {
      updateScreen(SAVE_OPTION_SCREEN);
    }
  }

  private void proceedToSave() {
    updateScreen(SAVE_OPTION_SCREEN);
  }

  /**
   * Proceed and cancel reach the positive and negative handlers under
   * INSULIN_ENTRY_ALERT_TWO_HOURS_WARNING.
   */
  private void showTwoHoursWarning() {
    String alertTitle = GetString("Insulin_Entry_Two_Hrs_Warning_Title_Label");
    String alertMessage = GetString("Insulin_Entry_Two_Hrs_Warning_Content_Label");

    IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
    buttonsList.AddItem(GetString("LBL_PROCEED"));
    buttonsList.AddItem(GetString("LBL_CANCEL"));

    IDialogAttributes alertAttributes =
        mMobilePlatformFactory.CreateDialogAttributes(alertTitle, alertMessage, buttonsList);

    alertAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    view.ShowAlertDialog(alertAttributes,
        INSULIN_ENTRY_ALERT_TWO_HOURS_WARNING);
  }

  /**
   * Uses the can't-calculate alert type, which no handler case reacts to.
   */
  private void showDoseCalculationWarning() {
    String alertTitle =
        GetString("Insulin_Entry_Dose_Calculation_Warning_Title_Label");
    String alertMessage =
        GetString("Insulin_Entry_Dose_Calculation_Warning_Content_Label");

    IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
    buttonsList.AddItem(GetString("global_label_OK"));

    IDialogAttributes alertAttributes =
        mMobilePlatformFactory.CreateDialogAttributes(alertTitle, alertMessage, buttonsList);

    alertAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    view.ShowAlertDialog(alertAttributes,
        INSULIN_ENTRY_ALERT_CANT_CALCULATE_WARNING);
  }

  /**
   * Same alert type as the dose calculation warning, with the message for as-needed doses under
   * titration.
   */
  private void showBolusTitrationWarning() {
    String alertTitle =
        GetString("Insulin_Entry_Dose_Calculation_Warning_Title_Label");

    String alertMessage =
        GetString("Insulin_Entry_Dose_Calculation_Warning_Content_Label_For_Bolus_Titration");

    IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
    buttonsList.AddItem(GetString("global_label_OK"));

    IDialogAttributes alertAttributes =
        mMobilePlatformFactory.CreateDialogAttributes(alertTitle, alertMessage, buttonsList);

    alertAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    view.ShowAlertDialog(alertAttributes,
        INSULIN_ENTRY_ALERT_CANT_CALCULATE_WARNING);
  }

  /**
   * The $mealType placeholder in both title and message is filled from getMealTypeName.
   */
  private void showNotPrescribedMealWarning() {

    String alertTitle =
        GetString("Insulin_Entry_Dose_Calculation_Not_Prescribed_Meal_Type_Warning_Title_Label_For_Bolus_Titration");
    String alertTitleString =
        stringService.ReplaceAll(alertTitle,
            "$mealType", getMealTypeName());
    String alertMessage =
        GetString("Insulin_Entry_Dose_Calculation_Not_Prescribed_Meal_Type_Warning_Content_Label_For_Bolus_Titration");
    String alertMessageString =
        stringService.ReplaceAll(alertMessage,
            "$mealType", getMealTypeName());

    IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
    buttonsList.AddItem(GetString("global_label_OK"));

    IDialogAttributes alertAttributes =
        mMobilePlatformFactory.CreateDialogAttributes(alertTitleString, alertMessageString,
            buttonsList);

    alertAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    view.ShowAlertDialog(alertAttributes,
        INSULIN_ENTRY_ALERT_CANT_CALCULATE_WARNING);
  }
  
  /**
   * Proceed sets isMaxDoseConfirmed and retries the save.
   */
  private void showMaxDoseWarning()
  {
	  String alertTitle = GetString("TitrationInsulinEntry_Warning_Msg_Title");
	  String maxDoseWarningMsg = GetString("TitrationInsulinEntry_MaxDose_Warning_Msg");
	  
	  IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
	  buttonsList.AddItem(GetString("LBL_PROCEED"));
	  buttonsList.AddItem(GetString("LBL_CANCEL"));
	  
	  IDialogAttributes alertAttributes =
	      mMobilePlatformFactory.CreateDialogAttributes(alertTitle, maxDoseWarningMsg, buttonsList);
	  
	  alertAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
	  view.ShowAlertDialog(alertAttributes, TITRATION_ALERT_TYPE_MAX_DOSE_WARNING);
  }
  
  /**
   * Returns null for any slot other than breakfast, lunch or dinner.
   */
  private String getMealTypeName() {
    String mealTypeName = null;
    switch (mealSlot) {
      case OPTION_BREAKFAST:
        mealTypeName = GetString("BREAKFAST");
        break;
      case OPTION_LUNCH:
        mealTypeName = GetString("LUNCH");
        break;
      case OPTION_DINNER:
        mealTypeName = GetString("DINNER");
        break;
      default:
        break;
    }
    return mealTypeName;
  }

  /**
   * Each confirmation sets its flag before retrying, so the retried call passes the check that
   * stopped it.
   */
  public void OnAlertDialogPositiveButtonClick(int alertType) {
    switch (alertType) {
      case INSULIN_ENTRY_ALERT_TWO_HOURS_WARNING:
        isTwoHoursConfirmed = true;
        proceedWithDoseCalculation();
        break;

      case INSULIN_ENTRY_ALERT_DOSE_ENTRY_WARNING:
        isLargeDoseConfirmed = true;
        OnSaveButtonClick();
        break;
      
      case TITRATION_ALERT_TYPE_MAX_DOSE_WARNING:
    	isMaxDoseConfirmed = true;
    	OnSaveButtonClick();
    	break;
    }
  }

  /**
   * Only cancelling the two-hour warning leaves the screen.
   */
  public void OnAlertDialogNegativeButtonClick(int alertType) {
    switch (alertType) {
      case INSULIN_ENTRY_ALERT_TWO_HOURS_WARNING:
        view.NavigateToPreviousView();
        break;
    }
  }

  /**
   * Resets the IOB sum and the groups before recomputing, so repeated visits do not add up.
   */
  private void showIobDetails() {
    totalIob = 0.0;
    iobDetailsByTime.RemoveAll();
    computeIobDetails();
    view.ShowIOBDetailsScreen();
  }

  /**
   * Builds a new calculator service each time, with the current prescription, scheduled dose, meal
   * and the IOB value from GetTotalInsulinOnBoard. The calculator screen reads the service through
   * GetInsulinDoseCalculatorService.
   */
  private void showInsulinCalculator() {
    insulinCalculatorService =
        new InsulinDoseCalculatorService(elogController,
            observationDateTime,
            diabetesPrescription,
            scheduledDose,
            mealSlot, GetTotalInsulinOnBoard());
    view.ShowInsulinCalculatorScreen();
  }

  /**
   * Accepts a comma as the decimal separator, so "4,5" becomes 4.5. The checks run in order: range
   * and food-dose validation; a dose of 80 or more unless confirmed; and, for titration type 3 in
   * mode 2, a dose above the titration maxDose unless confirmed. Each warning returns, and its
   * confirmation calls this method again.
   */
  public void OnSaveButtonClick() {
    String medDoseStr = view.GetInsulinDose();
    medDoseStr = stringService.ReplaceAll(medDoseStr, ",", ".");
    double medDose = stringService.ParseDouble(medDoseStr);
    // The food dose is -1 when its field is hidden.
    double medFoodDose = shouldShowFoodDose()
        ? stringService.ParseDouble(stringService.ReplaceAll(view.GetInsulinDoseForFood(), ",", "."))
        : -1;

    if (!validateDoses(medDose, medFoodDose)) {
      view.SetActionButtonEnabled(false, SAVE_OPTION_SCREEN);
    } else if (!isLargeDoseConfirmed && medDose >= 80) {
      showLargeDoseWarning(medDose);
    } else if(!isMaxDoseConfirmed && patient.TitrationType == 3 &&
        patient.TitrationMode == 2 &&
        medDose > dataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Read(null, false).maxDose)
    {
    	 showMaxDoseWarning();
    }
    else {
      // Starts a new administration object; the ids below are generated when it has no admin id
      // yet.
      medicationAdministration = new MedicationAdministration();
      
      if (elogEntry.GetMedicationByMedAdminId(medicationAdministration.GetAdminId()) == null && 
    		  medicationAdministration.GetAdminId() == null) {
    	  medicationAdministration.SetAdminId(mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
          medicationAdministration.SetEntryId(elogEntry.GetEntryId());
          medicationAdministration.SetExternalEntryId(mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
      }
     
      // Copies the owner and patient from the day entry, and the time, zone and meal from this
      // screen's state.
      medicationAdministration.SetCreatedBy(elogEntry.GetCreatedBy());
      medicationAdministration.SetPatientId(elogEntry.GetPatientId());
      medicationAdministration.SetObservationDateTime(observationDateTime);
      medicationAdministration.SetTimeZoneId(timeZoneId);
      medicationAdministration.SetTimeZoneOffsetInMinutes(timeZoneOffset);
      medicationAdministration.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());
      medicationAdministration.SetActivityType(getActivityType());
      medicationAdministration.SetMedAdminSlot(mealSlot);
      // Doses are stored as float, and the IOB total is cast to int, so 2.7 becomes 2.
      medicationAdministration.SetValue((float) medDose);
      medicationAdministration.SetFoodInsulin((float) medFoodDose);
      medicationAdministration.SetMedClassId(diabetesMedication.GetMedClassId());
      medicationAdministration.SetMedCategoryId(diabetesMedication.GetCategoryId());
      medicationAdministration.SetMedName(diabetesMedication.GetName());
      medicationAdministration.SetMedicationId(diabetesMedication.GetMedId());
      medicationAdministration.SetInsulinType(diabetesMedication.getInsulinType());
      medicationAdministration.SetMaxSingleDose(diabetesMedication.GetMaxSingleDose());
      medicationAdministration.SetMaxDailyDose(diabetesMedication.GetMaxDailyDose());
      medicationAdministration.SetStrength(diabetesMedication.GetStrength());
      medicationAdministration.SetStrengthUOM(diabetesMedication.GetStrengthUOM());
      medicationAdministration.SetTotalIOBValue((int)GetTotalInsulinOnBoard());

      // Without a scheduled dose, the prescription time is -1 and the slot fields are 0.
      if (scheduledDose != null) {
        medicationAdministration.SetPrescriptionAdminTime(scheduledDose.GetPrescriptionAdminTime());
        medicationAdministration.SetLabelId(scheduledDose.GetScheduleSlotId());
        medicationAdministration.SetMedScheduledSlot(scheduledDose.GetScheduleSlotId());
        medicationAdministration.SetMedLabelSlot(scheduledDose.GetPrescribedSlotId());
      } else {
        medicationAdministration.SetPrescriptionAdminTime(-1);
        medicationAdministration.SetLabelId(0);
        medicationAdministration.SetMedScheduledSlot(0);
        medicationAdministration.SetMedLabelSlot(0);
      }

      medicationAdministration.SetPrescriptionGuid(diabetesPrescription.GetPrescriptionGuid());
      medicationAdministration
          .SetPrescriptionStartDate(diabetesPrescription.GetStartDate());
      medicationAdministration.SetPrescriptionDiscontinuedDate(
          diabetesPrescription.GetDisContinuedDate());

      // Calculator values are stored only when the calculator was used: the BG value when above 0,
      // and carbs when 0 or more.
      if (insulinCalculatorService != null) {

        if (insulinCalculatorService.GetBgValue() > 0) {
          medicationAdministration.SetCalculatorBGValue(insulinCalculatorService.GetBgValue());
        }
        if (insulinCalculatorService.GetCarbsValue() >= 0) {
          medicationAdministration.SetCalculatorCarbsValue(insulinCalculatorService.GetCarbsValue());
        }
      }

      medicationAdministration.SetInsulinCalculatorUsageStatus(calculatorUsageStatus);
      medicationAdministration.SetStatus(1);

      // The entry is sent to the server as a delta before the local write, which receives the
      // clone taken at load time for comparison.
      elogEntry.AddMedication(medicationAdministration);
      sendElogToServer(elogEntry);
      queryEnricher.AddElogToDB(elogEntry, originalElogEntry);

      mMobilePlatformFactory.GetNotificationCenter()
          .PostNotification(345, elogEntry);

      postSaveNotifications();

      // Process bolus titration if it is unsafe
      if (this.patient.TitrationType == 3) {

        checkBolusTitrationUnsafe();
      }

      view.NavigateToPreviousView();
    }
  }

  /**
   * Posts notification 335 with a rules list of 2 and 15 and the saved entry, under fixed keys.
   */
  private void postSaveNotifications() {

    IIntList rulesList = mMobilePlatformFactory.CreateIntList();
    rulesList.AddItem(2);
    rulesList.AddItem(15);

    IStringWDObjectDictionary data = mMobilePlatformFactory.CreateStringWDObjectDictionary();
    data.AddItem("Rules_List", rulesList);
    data.AddItem("Elog_Data", elogEntry);

    mMobilePlatformFactory.GetNotificationCenter()
        .PostNotification(335,
            data);
  }

  /**
   * Reads the bolus titration details and converts them to a prescription. If the just-saved
   * administration counts as unsafe, it queues the current, new and future titration cycles for a
   * status update.
   */
  private void checkBolusTitrationUnsafe() {

    BolusTitrationDetailLookUpDTO bolusTitrationDetailsDto =
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBolusTitrationDetailLookUpDAO()
            .Read(null, false);
    BolusTitrationPrescription bolusTitrationPrescription =
        dtoConverter.ConvertToBolusTitrationPrescription(bolusTitrationDetailsDto);

    BolusTitration bolusTitration = new BolusTitration(bolusTitrationPrescription);

    if (bolusTitration.IsUnsafeDose(medicationAdministration)) {
      BolusTitrationController.queueTitrationStatusUpdate(
          bolusTitration.GetCurrentTitrationCycleForUnsafeDose(),
          bolusTitration.GetNewTitrationCycleForUnsafeDose(),
          bolusTitration.GetFutureBolusTitrationCycle()
      );
    }
  }

  /**
   * Removes the first administration in the day entry whose admin id equals the edited one, then
   * sends and saves the entry the same way a save does.
   */
  private void deleteAdministration() {
    IEntityList medicationList = elogEntry.GetMedicationList();

    for (int i = 0; i < medicationList.Count(); i++) {
      MedicationAdministration medAdmin =
          (MedicationAdministration) medicationList.GetItem(i);

      if (stringService
          .IsEqual(medAdmin.GetAdminId(), medicationAdministration.GetAdminId())) {
        medicationList.Remove(medAdmin);
        break;
      }
    }

    sendElogToServer(elogEntry);
    queryEnricher.AddElogToDB(elogEntry, originalElogEntry);

    view.NavigateToPreviousView();
  }

  /**
   * Cancel first closes an open picker. Otherwise, during incomplete onboarding, an accepted skip
   * moves to the next onboarding step instead of going back.
   */
  public void OnCancelButtonClick() {
    if (isPickerShowing) {
      view.SetInsulinPickerVisibility(false, null);
      isPickerShowing = false;
    } else {
      OnboardingFlowManager manager = BaseController.sOnboardingFlowManager;

      if (!manager.IsOnboardingComplete() && manager.OnElogEntrySkip()) {
        manager.NavigateToNextStep();
      } else {
        view.NavigateToPreviousView();
      }
    }
  }

  /**
   * Formats date and time in the observation's zone; for country code DE on a 24-hour device, the
   * time gets the " Uhr" suffix.
   */
  private void updateDateTimeLabels() {
    String date = formatter.FormatDateTime(observationDateTime,
        GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"), timeZoneId, timeZoneOffset);

    String time = formatter.FormatDateTime(observationDateTime,
        AppSupportResource.GetLocalizedDateTimeFormat("h:mm a")
        , timeZoneId,
        timeZoneOffset);

    if (stringService.IsEqual(AppSupportResource.GetCountryCode(),
        "DE")) {
      if (mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
        time += " Uhr";
      }
    }

    view.SetDateLabel(date);
    view.SetTimeLabel(time);
  }

  public void OnDatePickerClick() {
    view.ShowDateTimePicker(1, observationDateTime, timeZoneId, timeZoneOffset,
        getMinDateMillis(), getMaxDateMillis());
  }

  public void OnTimePickerClick() {
    view.ShowDateTimePicker(2, observationDateTime, timeZoneId, timeZoneOffset,
        getMinDateMillis(), getMaxDateMillis());
  }

  /**
   * Earliest selectable time: the date of birth shifted by the zone offset in milliseconds. For
   * example, an offset of 60 minutes adds 3,600,000 ms.
   */
  private long getMinDateMillis() {
    long millis = patient.DateOfBirth;
    long offset = timeZoneOffset;

    offset = offset * 60 * 1000;
    millis += offset;

    return millis;
  }

  /**
   * Latest selectable time: one minute before now.
   */
  private long getMaxDateMillis() {
    IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
    ICalendarAdapter adapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);

    adapter.AddHoursAndMinsOfDay(0, -1);

    return adapter.GetDateTime().GetTimeInMilliseconds();
  }

  /**
   * A time in the future is clamped to now. If the calendar day changes, the new day's entries are
   * loaded, so the entry saved later belongs to that day.
   */
  public void OnDateTimeSetButtonClick(IDateTime dateTime) {
    IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();

    if (dateTime.GetTimeInMilliseconds() > currentDateTime.GetTimeInMilliseconds()) {
      dateTime = currentDateTime;
    }

    ICalendarAdapter currentCalendarAdapter =
        mMobilePlatformFactory.CreateCalendarAdapter(observationDateTime, null, 0);

    ICalendarAdapter newCalendarAdapter =
        mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);

    // Compare returning false means the two times fall on different days.
    if (!currentCalendarAdapter.GetDateWithOutTime().Compare(newCalendarAdapter.GetDateWithOutTime())) {
      loadDay(dateTime);
    }

    observationDateTime = dateTime;

    updateDateTimeLabels();
  }

  public void OnInsulinMedEditTextComplete() {
    // Clears a shown dose error once editing ends, then re-checks the save button.
    if (isDoseError) {
      isDoseError = false;
      view.SetInsulinDoseErrorVisibility(isDoseError, null);
    }
    updateActionButton(SAVE_OPTION_SCREEN);
  }

  public void OnInsulinMedForFoodEditTextComplete() {
    if (isFoodDoseError) {
      isFoodDoseError = false;
      view.SetInsulinDoseForFoodErrorVisibility(isFoodDoseError, null);
    }
    updateActionButton(SAVE_OPTION_SCREEN);
  }

  /**
   * Shows or hides both error labels. It returns true only if the dose is within 0 to 300 and,
   * when the food field is shown, the food dose is in range and not above the dose. For example, a
   * dose of 5 with a food dose of 6 fails with the food-dose message, and a dose of 350 fails the
   * range check.
   */
  private boolean validateDoses(double medDose, double medFoodDose) {
    String errorMessage = GetString("CALCULATOR_Waring_Cap_Message");
    // The cap message's $maxDose placeholder is filled with 301.
    errorMessage = stringService.ReplaceAll(errorMessage, "$maxDose",
        stringService.GetStringValueOfInt(301));

    isDoseError = !isDoseInRange(medDose);
    view.SetInsulinDoseErrorVisibility(isDoseError, errorMessage);

    boolean isFoodDoseEnabled = shouldShowFoodDose();
    // The food check passes when the field is hidden.
    boolean medDoseValid = !isFoodDoseEnabled || isDoseInRange(medFoodDose);
    boolean doseDiffValid = true;

    if (isFoodDoseEnabled && medDoseValid) {
      doseDiffValid = isFoodDoseValid(medDose, medFoodDose);

      if (!doseDiffValid) {
        errorMessage = GetString("InsulinEntryView_Med_Food_Dose_Error_Msg");
      }
    }

    // The food error label shows the cap message for a range error, and the food-dose message when
    // only the difference fails.
    isFoodDoseError = !(medDoseValid && doseDiffValid);
    view.SetInsulinDoseForFoodErrorVisibility(isFoodDoseError, errorMessage);

    return !isDoseError && medDoseValid && doseDiffValid;
  }

  private boolean isDoseInRange(double medDose) {
    return medDose >= 0 && medDose <= 300;
  }

  private boolean isFoodDoseValid(double medDose, double medFoodDose) {
    return medDose >= medFoodDose;
  }

  /**
   * Collects short-acting doses from the diaHours before the observation time, adds their IOB to
   * totalIob and builds one detail model for each dose, grouped by administration time.
   */
  private void computeIobDetails() {
    ICalendarAdapter calendarAdapter =
        mMobilePlatformFactory.CreateCalendarAdapter(observationDateTime, null, 0);
    IDateTime currentDateTime = calendarAdapter.GetDateTime();

    // Splits fractional hours into hours and minutes: 4.5 gives 4 hours and 30 minutes, and 5.0
    // gives 5 and 0.
    double hourDiff = diaHours;
    int hoursToSubtract = (int) hourDiff;
    hourDiff = (hourDiff - hoursToSubtract) * 60;
    int minutesToSubtract = ((int) hourDiff);
    calendarAdapter.AddHoursAndMinsOfDay(-hoursToSubtract, -minutesToSubtract);
    // Both bounds are moved to local wall-clock time by the device offset, so they can be compared
    // with each entry's own local time below.
    IDateTime unixFormatStartDateTime = toLocalTime(calendarAdapter.GetDateTime());
    IDateTime unixFormatEndDateTime = toLocalTime(currentDateTime);
    // The database range is widened by 13 hours before and 11 hours after; the filter below then
    // narrows it by local time.
    long pastTime = 1000L * 60 * 60 * 13;
    long futureTime = 1000L * 60 * 60 * 11;

    IDateTime dbStartDateTime = mMobilePlatformFactory
        .CreateDateTime(unixFormatStartDateTime.GetTimeInMilliseconds() - pastTime);
    IDateTime dbEndDateTime = mMobilePlatformFactory
        .CreateDateTime(unixFormatEndDateTime.GetTimeInMilliseconds() + futureTime);

    MedEntryDAO medEntryDao = dataAccessObjectFactory.getMedEntryDAO();
    IWDObjectList medEntryDTOList =
        medEntryDao.RetrieveMedAdministrationListBetweenQueryDTO(dbStartDateTime, dbEndDateTime);

    if (medEntryDTOList == null) {
      return;
    }

    IWDObjectList filteredObsDateList = mMobilePlatformFactory.CreateWDObjectList();

    for (int i = 0; i < medEntryDTOList.Count(); i++) {
      MedEntryDTO medEntryDTO = (MedEntryDTO) medEntryDTOList.GetItem(i);
      // Local time of the entry: its UTC milliseconds plus its own offset. For example, an offset
      // of 120 minutes adds 7,200,000 ms.
      long logMillis =
          medEntryDTO.ObservationDateTime.UnixTimeStampInMillis
              + (long) medEntryDTO.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000;

      if (logMillis >= unixFormatStartDateTime.GetTimeInMilliseconds() && logMillis <= unixFormatEndDateTime.GetTimeInMilliseconds()) {
        filteredObsDateList.AddItem(medEntryDTO);
      }
    }

    // When no entries fall in the window, totalIob stays at zero and the groups stay empty.
    if (filteredObsDateList == null || filteredObsDateList.Count() == 0) {
      return;
    }

    IWDObjectList entryMedPrescList = mMobilePlatformFactory.CreateWDObjectList();

    for (int j = 0; j < filteredObsDateList.Count(); j++) {
      MedEntryDTO medEntryDTO = (MedEntryDTO) filteredObsDateList.GetItem(j);
      DiabetesMedAdministration medAdmin =
          dtoConverter.ConvertToMedicationAdministration(medEntryDTO);

      IWDObjectList medAdminPrescPair = mMobilePlatformFactory.CreateWDObjectList();

      // Pairs each administration with the first short-acting prescription of the same medication
      // id; administrations without such a prescription are left out.
      for (int i = 0; i < prescriptionList.Count(); i++) {
        MedPrescription prescription = (MedPrescription) prescriptionList.GetItem(i);
        DiabetesMedication medication = (DiabetesMedication) prescription.GetMedication();

        if (medication.IsShortActingMedication() &&
            medAdmin.GetMedicationId() == medication.GetMedId()) {
          medAdminPrescPair.AddItem(medAdmin);
          medAdminPrescPair.AddItem(prescription);
          entryMedPrescList.AddItem(medAdminPrescPair);
          break;
        }
      }
    }

    for (int index = 0; index < entryMedPrescList.Count(); index++) {
      IWDObjectList medAdminPrescPair = (IWDObjectList) entryMedPrescList.GetItem(index);
      MedAdministration medAdmin = (MedAdministration) medAdminPrescPair.GetItem(0);
      MedPrescription prescription = (MedPrescription) medAdminPrescPair.GetItem(1);
      DiabetesMedication diabetesMedication = (DiabetesMedication) prescription.GetMedication();

      // The shown dose comes from GetCFAmountForMedAdministration, and the remaining active
      // insulin comes from GetInsulinOnBoardForSAInsulin at the observation time with diaHours.
      double shortActingInsulinDose =
          IOBCalculatorService.GetCFAmountForMedAdministration(medAdmin, prescription);

      double insulinOnBoard =
          IOBCalculatorService.GetInsulinOnBoardForSAInsulin(medAdmin, prescription, observationDateTime, diaHours);
      totalIob += insulinOnBoard;
      IOBDetailModel iobDetailsModel = new IOBDetailModel();

      iobDetailsModel.insulinName = diabetesMedication.GetName();

      String messagePattern =
          GetString("InsulinEntryView_IOB_CF_Insulin_Admin_Dose_And_Time");
      String medAdminDoseAndTime = stringService.ReplaceAll(messagePattern,
          "$DOSE",
          formatter.FormatDouble(shortActingInsulinDose, "0.0", true));

      // The time text gets " Uhr" only for country code DE on 24-hour devices.
      if (stringService.IsEqual(AppSupportResource.GetCountryCode(),
          "DE")) {

        if (mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
          medAdminDoseAndTime = stringService
              .ReplaceAll(medAdminDoseAndTime, "$TIME",
                  formatter.FormatDateTime(medAdmin.GetObservationDateTime(),
                      AppSupportResource.GetLocalizedDateTimeFormat("h:mm a")
                      , medAdmin.GetTimeZoneId(),
                      medAdmin.GetTimeZoneOffsetInMinutes()) + " Uhr");
        } else {
          medAdminDoseAndTime =
              stringService.ReplaceAll(medAdminDoseAndTime, "$TIME",
                  formatter.FormatDateTime(medAdmin.GetObservationDateTime(),
                      AppSupportResource.GetLocalizedDateTimeFormat("h:mm a")
                      , medAdmin.GetTimeZoneId(),
                      medAdmin.GetTimeZoneOffsetInMinutes()));
        }
      } else {
        medAdminDoseAndTime =
            stringService.ReplaceAll(medAdminDoseAndTime, "$TIME",
                formatter.FormatDateTime(medAdmin.GetObservationDateTime(),
                    AppSupportResource.GetLocalizedDateTimeFormat("h:mm a")
                    , medAdmin.GetTimeZoneId(),
                    medAdmin.GetTimeZoneOffsetInMinutes()));
      }

      iobDetailsModel.medAdminDoseAndTime = medAdminDoseAndTime;

      messagePattern =
          GetString("MedPrescriptionInsulinView_FOR_DOSE_AND_UOM");
      iobDetailsModel.activeInsulin = stringService.ReplaceAll(messagePattern,
          "$DOSE",
          formatter.FormatDouble(insulinOnBoard, "0.0", false));
      // Administrations at the same millisecond share a group.
      String medAdminTimeInLongAsString =
          stringService.GetStringValueOfLong(
              medAdmin.GetObservationDateTime().GetTimeInMilliseconds());

      IWDObjectList medisList =
          (IWDObjectList) iobDetailsByTime.GetItem(medAdminTimeInLongAsString);

      if (medisList == null) {
        medisList = mMobilePlatformFactory.CreateWDObjectList();
        iobDetailsByTime.AddItem(medAdminTimeInLongAsString, medisList);
      }

      medisList.AddItem(iobDetailsModel);
    }
  }

  /**
   * Shifts a time by the device calendar's current offset. For example, an offset of 60 minutes
   * adds 3,600,000 ms.
   */
  private IDateTime toLocalTime(IDateTime dateTime) {
    ICalendarAdapter calendarAdapter =
        mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
    long timezoneoffset = calendarAdapter.GetTimeZoneOffsetInMins() * 60 * 1000;
    return mMobilePlatformFactory.CreateDateTime(dateTime.GetTimeInMilliseconds() + timezoneoffset);
  }

  public IWDObjectList GetIOBDetailModelList() {
    // Flattens the groups into one list ordered by key.
    IWDObjectList iobDetailsModelList = mMobilePlatformFactory.CreateWDObjectList();
    IStringList medAdministrationTimes = iobDetailsByTime.GetKeys();

    // Medication is sorted in chronological order
    medAdministrationTimes.SortAphabetically();

    // For keys with the same number of digits, alphabetical order of the millisecond strings
    // matches time order.
    for (int j = 0; j < medAdministrationTimes.Count(); j++) {
      String medAdminTimeInString = medAdministrationTimes.GetItem(j);

      IWDObjectList weiList =
          (IWDObjectList) iobDetailsByTime.GetItem(medAdminTimeInString);

      for (int i = 0; i < weiList.Count(); i++) {
        IOBDetailModel iod = (IOBDetailModel) weiList.GetItem(i);
        iobDetailsModelList.AddItem(iod);
      }
    }

    return iobDetailsModelList;
  }

  /**
   * Computes the changed part of the entry with its updated status, marks each of its
   * administrations with source type 1 and queues it for the server. A DomainException is caught
   * here, so the caller continues with the local write.
   */
  private void sendElogToServer(DiabetesElogEntry elogEntry) {
    try {
      DiabetesElogEntry deltaElog =
          DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntry);

      if (deltaElog != null) {

        for (int counter = 0; counter < deltaElog.GetMedicationCount(); counter++) {
          deltaElog.GetMedicationByIndex(counter).SetSourceType(1);
        }

        IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
            .GetNetworkTaskHandler().GetNetRequestQueuer();
        requestQueuer.SendElogEntryToServer(deltaElog);
      }
    } catch (DomainException e) {
    }
  }

  /**
   * Offers continue and cancel; continue sets isLargeDoseConfirmed and retries the save. $UNIT
   * receives the dose with one decimal.
   */
  private void showLargeDoseWarning(double medDose) {
    String message = GetString("InsulinEntryView_Med_Dose_Warning_Msg");

    message = stringService.ReplaceAll(message, "$UNIT",
        formatter.FormatDouble(medDose, "0.0", true));

    IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
    buttonsList.AddItem(GetString("LBL_CONTINUE"));
    buttonsList.AddItem(GetString("LBL_CANCEL"));

    IDialogAttributes alertAttributes =
        mMobilePlatformFactory.CreateDialogAttributes("", message, buttonsList);

    alertAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    view.ShowAlertDialog(alertAttributes,
        INSULIN_ENTRY_ALERT_DOSE_ENTRY_WARNING);
  }

  /**
   * Breakfast, lunch and dinner map to 1, 3 and 5; any other slot, as needed included, gives 34.
   */
  private int getActivityType() {
    int result = 34;

    switch (mealSlot) {
      case OPTION_BREAKFAST:
        result = 1;
        break;
      case OPTION_LUNCH:
        result = 3;
        break;

      case OPTION_DINNER:
        result = 5;
        break;
    }

    return result;
  }

  /**
   * For the calculate option with a non-fixed dose, the IOB screen leads on to the calculator;
   * otherwise it leads to the save screen.
   */
  public void OnIOBDetailsContinueButtonClick() {
    if (doseOption == OPTION_CALCULATE_CURRENT_DOSE && !hasFixedDoseOnly()) {
      showInsulinCalculator();
    } else {
      updateScreen(SAVE_OPTION_SCREEN);
    }
  }

  /**
   * Describes the selected insulin and the parts of its scheduled dose, so a medication must
   * already be selected. The same mutable string is reset with SetMutableString before each part.
   */
  @Override
  public ShortActingInsulinMedDisplayModel GetInsulinMedDisplayModel() {
    ShortActingInsulinMedDisplayModel summary = new ShortActingInsulinMedDisplayModel();
    summary.mInsulinName = diabetesMedication.GetName();

    if (scheduledDose != null) {
      double fixedDose = scheduledDose.GetFixedAmount();
      InsulinToCarbRatio icr = scheduledDose.GetInsulinToCarbRatio();
      BgDosingType dosingType = scheduledDose.GetBgDosingType();

      // Marked as multiple when a fixed amount or a carb ratio is combined with a BG dosing type.
      if ((fixedDose > 0 || icr != null) && (dosingType != null)) {
        summary.mIsMultipleDose = true;
      }

      IMutableString doseDescription = mMobilePlatformFactory.CreateMutableString();

      if (fixedDose > 0) {
        doseDescription.SetMutableString(formatter.FormatDouble(fixedDose, "0.00", true));
        doseDescription.AppendChar(' ');
        doseDescription.AppendString(GetString("LBL_UNITS"));
        summary.mFixedDose = doseDescription.ReturnString();
      }

      if (icr != null) {
        String carbDescription = GetString("Mhi_ICR_DOSE_DESCRIPTION_MSG");
        carbDescription = stringService.ReplaceAll(carbDescription, "$carbValue",
            stringService.GetStringValueOfInt(icr.GetCarbValue()));
        doseDescription.SetMutableString(formatter.FormatDouble(icr.GetMedDose(), "0.00", true));
        doseDescription.AppendChar(' ');
        doseDescription.AppendString(GetString("LBL_UNITS"));
        doseDescription.AppendChar(' ');
        doseDescription.AppendString(carbDescription);
        summary.mICRDose = doseDescription.ReturnString();
      }

      if (dosingType != null) {

        // Dosing type id 1 is read as a correction factor and id 2 as a sliding scale; other ids
        // add nothing.
        switch (dosingType.GetId()) {
          case 1:
            CorrectionFactor cf = (CorrectionFactor) dosingType;
            String correctionDesc = GetString("Mhi_CF_DOSE_DESCRIPTION_MSG");
            correctionDesc = stringService.ReplaceAll(correctionDesc, "$bgCorrection",
                AppSupportResource.GetBloodGlucose(cf.GetBgCorrection(), (short) 0));
            correctionDesc = stringService.ReplaceAll(correctionDesc, "$bgThreshold",
                AppSupportResource.GetBloodGlucose(cf.GetBgThreshold(), (short) 0));
            doseDescription.SetMutableString(correctionDesc);

            // The target sentence is appended only for a non-zero BG target.
            if (cf.GetBgTarget() != 0) {
              String corrDescWithBgTarget = GetString("Mhi_CF_DOSE_DESCRIPTION_MSG_WITH_TARGET");
              corrDescWithBgTarget =
                  stringService.ReplaceAll(corrDescWithBgTarget, "$bgTarget",
                      AppSupportResource.GetBloodGlucose(cf.GetBgTarget(), (short) 0));

              doseDescription.AppendString(corrDescWithBgTarget);
            }

            correctionDesc = doseDescription.ReturnString();
            // The unit placeholder is itself looked up through GetString before the replacement.
            correctionDesc =
                stringService.ReplaceAll(correctionDesc, GetString("$bgUom"),
                    AppSupportResource.GetBgUnit());

            doseDescription.SetMutableString(formatter.FormatDouble(cf.GetMedDose(), "0.00", true));
            doseDescription.AppendChar(' ');
            doseDescription.AppendString(GetString("LBL_UNITS"));
            doseDescription.AppendChar(' ');
            doseDescription.AppendString(correctionDesc);
            summary.mCorrectionFactorDose = doseDescription.ReturnString();
            break;

          case 2:
            summary.mSlidingScaleDoseList = mMobilePlatformFactory.CreateWDObjectList();
            SlidingScale slidingScale = (SlidingScale) dosingType;

            // Builds a two-line description for each scale item: the dose in units, then its BG
            // range.
            for (int j = 0; j < slidingScale.GetSlidingScaleItemCount(); j++) {
              SlidingScaleItem scaleItem = slidingScale.GetSlidingScaleItem(j);
              doseDescription.SetMutableString(
                  formatter.FormatDouble(scaleItem.GetMedDose(), "0.00", true));
              doseDescription.AppendChar(' ');
              doseDescription.AppendString(GetString("LBL_UNITS"));

              IStringList slidingScaleDescription = mMobilePlatformFactory.CreateStringList();
              slidingScaleDescription.AddItem(doseDescription.ReturnString());

              String ssDesc = null;
              // An upper BG of 1000 means the range has no upper bound
              if (scaleItem.GetUpperBG() != 1000.0) {
                String ssDescMsgFormat = GetString("Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_DEFINED");
                String lowerBgReplacedMsg = stringService.ReplaceAll(ssDescMsgFormat, "$lowerBg",
                    SlidingScaleItem
                        .GetFormattedLowerBgAsString(scaleItem.GetLowerBG(), j,
                            AppSupportResource.GetBgUnitId()));

                ssDesc = stringService.ReplaceAll(lowerBgReplacedMsg, "$upperBg",
                    AppSupportResource.GetBloodGlucose(scaleItem.GetUpperBG(), (short) 0));

              } else {
                String ssDescMsgFormat = GetString("Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_UNDEFINED");
                ssDesc = stringService.ReplaceAll(ssDescMsgFormat, "$lowerBg",
                    SlidingScaleItem
                        .GetFormattedLowerBgAsString(scaleItem.GetLowerBG(), j,
                            AppSupportResource.GetBgUnitId()));
              }

              ssDesc = stringService.ReplaceAll(ssDesc, GetString("$bgUom"),
                  AppSupportResource.GetBgUnit());
              slidingScaleDescription.AddItem(ssDesc);
              summary.mSlidingScaleDoseList.AddItem(slidingScaleDescription);
            }

            break;
        }
      }
    }

    return summary;
  }

  @Override
  public InsulinDoseCalculatorService GetInsulinDoseCalculatorService() {
    return this.insulinCalculatorService;
  }

  /**
   * An edit returns the stored entry time; a new entry returns now.
   */
  @Override
  public IDateTime GetMedAdministrationEntryDateTime() {
    IDateTime entryDateTime = null;

    if (medicationAdministration != null) {
      entryDateTime = medicationAdministration.GetEntryDateTime();
    } else {
      entryDateTime = mMobilePlatformFactory.CreateDateTime();
    }

    return entryDateTime;
  }

  /**
   * Formats totalIob with pattern 0.0; the result is shown, passed to the calculator and stored on
   * save.
   */
  @Override
  public double GetTotalInsulinOnBoard() {
    return formatter.FormatDoubleToDouble(totalIob, "0.0");
  }

  /**
   * Returns to the IOB screen only when that screen applies.
   */
  public void OnInsulinCalculatorBackButtonClick() {
    if (shouldShowIob()) {
      view.ShowIOBDetailsScreen();
    }
  }

  /**
   * Stores the calculator result and inputs. The save screen then shows calculatedDose, since
   * doseOption is still the calculate option, and OnSaveButtonClick stores the BG and carb values.
   */
  @Override
  public void OnInsulinCalculatorContinueButtonClick(double calculatedDose, double bgValue,
      int carbs) {
    this.calculatedDose = calculatedDose;
    insulinCalculatorService.SetBgValue(bgValue);
    insulinCalculatorService.SetCarbsValue(carbs);
    updateScreen(SAVE_OPTION_SCREEN);
  }

  @Override
  public void OnChangesBegin() {
  }

  @Override
  public void OnAddListModelObject(IWDObject modelObject) {
  }

  @Override
  public void OnUpdateAddListModelObject(IWDObject modelObject) {
  }

  /**
   * Both end callbacks reload the day entry and its clone once the collection has finished
   * loading.
   */
  @Override
  public void OnChangesEnd() {
    loadElogEntry();
  }

  @Override
  public void OnNoChangeMade() {
    loadElogEntry();
  }

  @Override
  public void OnNoItemFound() {
  }

  /**
   * The listener is removed before the collection reference is cleared.
   */
  @Override
  public void OnDestroy() {
    super.OnDestroy();
    medEntryDayCollection.RemoveListModelChangeListener(this);
    view = null;
    elogController = null;
    medicationAdministration = null;
    observationDateTime = null;
    selectedDay = null;
    timeZoneId = null;
    dataAccessObjectFactory = null;
    medEntryDayCollection = null;
    medAdminEntryModel = null;
    elogEntry = null;
    originalElogEntry = null;
    insulinCalculatorService = null;
    diabetesPrescription = null;
    diabetesMedication = null;
    scheduledDose = null;
    queryEnricher = null;
    dtoConverter = null;
    patient = null;
    timeZoneProvider = null;
    stringService = null;
    formatter = null;
    prescriptionList = null;
    medicationsByName = null;
    medicationNames = null;
    iobDetailsByTime = null;
  }

  @Override
  public String GetClassName() {
    return TAG;
  }

  /**
   * Always reports the model as not ready.
   */
  @Override
  public boolean IsModelReady() {
    return false;
  }
}
