/*
 * Records one basal titration insulin dose, either as a new medication administration or as an
 * edit of the one passed in, and saves it into that day's diabetes elog entry. Construction fixes
 * the observation time and time zone, then asks the shared day-model collection to load the UTC
 * calendar day around it. The collection's change callbacks then hand back that day's elog entry
 * and a deep-cloned copy. When the view loads, the titration's medication, the active prescription
 * and the dose for the titration slot are resolved. Saving validates the dose, may raise max-dose
 * or unsafe-dose dialogs whose Proceed button re-enters saving, fills in the administration,
 * queues a delta entry for the server, writes the database, posts a notification and navigates
 * back.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.domain.diabetes.titration.safetyrule.UnsafeDoseRule;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.MedEvenDoseLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.MedAdministrationEntryModel;
import com.selritra.mobile.diabetes.viewmodel.MedEntryDayModelCollection;
import com.selritra.mobile.diabetes.views.IBasalTitrationInsulinEntryView;

// Controller for the single-datetime manual basal titration insulin entry screen.
public class BasalTitrationInsulinEntryController extends Presenter implements IListModelChangeListener {
  public static final String TAG = "BasalTitrationInsulinEntryController";
  /**
   * Alert type codes are passed to ShowAlertDialog and come back through
   * OnAlertDialogPositiveButtonClick, where they pick which acceptance flag to set before saving
   * is retried.
   */
  public static final int TITRATION_ALERT_TYPE_UNSAFE_DOSE_WARNING = 1;
  public static final int TITRATION_ALERT_TYPE_MAX_DOSE_WARNING = 2;

  private IBasalTitrationInsulinEntryView view;
  private DataAccessObjectFactory dataAccessFactory;
  private DiabetesQueryEnricher queryEnricher;
  private MedEntryDayModelCollection medEntryDayModels;
  private MedAdministrationEntryModel medAdminEntryModel;

  private MedicationAdministration medAdministration;
  private DiabetesMedPrescription prescription;
  private DiabetesMedication medication;
  private DiabetesDose dose;
  private DiabetesElogEntry elogEntry;
  /**
   * Deep clone of elogEntry taken before any edit; AddElogToDB receives it alongside the edited
   * entry.
   */
  private DiabetesElogEntry originalElogEntry;

  private IDateTime observationDateTime;
  /**
   * Midnight UTC of the observation's local calendar day; it is the key used to fetch the day
   * model from the collection.
   */
  private IDateTime selectedDate;
  private String timeZoneId;
  private int timeZoneOffsetMinutes;
  private int medAdminSlotId;
  private BasalTitration basalTitration;
  /**
   * These flags are only ever set to true here, so after one Proceed the matching check stays
   * skipped for the rest of this controller's life.
   */
  private boolean unsafeDoseAccepted;
  private boolean maxDoseAccepted;


  private ITimeZoneProvider timeZoneProvider;
  private IStringService stringService;
  private IFormatDataType formatDataType;

  public BasalTitrationInsulinEntryController(IBasalTitrationInsulinEntryView basalTitrationInsulinEntryView, BaseController baseController, MedicationAdministration medicationAdministration) {
    super(basalTitrationInsulinEntryView);
    view = basalTitrationInsulinEntryView;
    basalTitration = baseController.GetBasalTitration();
    medAdministration = medicationAdministration;
    // OnCreate runs before the branch below because it creates timeZoneProvider, which the
    // new-entry path needs.
    OnCreate();
    // With no administration to edit, the entry starts at the current time in the user's time
    // zone; otherwise it keeps the edited administration's own time and zone.
    if (medAdministration == null) {
      observationDateTime = mMobilePlatformFactory.CreateDateTime();
      timeZoneId = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
      timeZoneOffsetMinutes = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(
          observationDateTime);
    } else {
      observationDateTime = medAdministration.GetObservationDateTime();
      timeZoneId = medAdministration.GetTimeZoneId();
      timeZoneOffsetMinutes = medAdministration.GetTimeZoneOffsetInMinutes();
    }
    // elogEntry is not set by this call; it is filled only by loadElogEntry, through the
    // collection's OnChangesEnd or OnNoChangeMade callbacks.
    loadDay(observationDateTime);
  }

  @Override public void OnCreate() {
    super.OnCreate();
    dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
    timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
    stringService = mMobilePlatformFactory.CreateStringService();
    formatDataType = mMobilePlatformFactory.CreateFormatDataType();
    medEntryDayModels = dataAccessFactory.getElogCache().getMedEntryDayModelCollection();
    // Registering here lets the callbacks at the end of this class run loadElogEntry; OnDestroy
    // removes the same registration.
    medEntryDayModels.AddListModelChangeListener(this);
  }

  private void loadDay(IDateTime dateTime) {
    // The day is the calendar date in local time, rebuilt as midnight UTC. For example, 23:30
    // local on some day gives midnight UTC of that same day, and the window ends 86,400,000 ms,
    // which is 24 hours, later.
    ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
    ICalendarAdapter gmtCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
    gmtCalendarAdapter.SetMonth(calendarAdapter.GetMonth());
    gmtCalendarAdapter.SetDayOfMonth(calendarAdapter.GetDayOfMonth());
    gmtCalendarAdapter.SetYear(calendarAdapter.GetYear());
    IDateTime gmtDateTime = gmtCalendarAdapter.GetDateWithOutTime();
    IDateTime nextDateTime = mMobilePlatformFactory.CreateDateTime(
        gmtDateTime.GetTimeInMilliseconds() + 86400000L);
    selectedDate = gmtDateTime;
    medEntryDayModels.LoadMedAdministrationModel(gmtDateTime, nextDateTime);
  }

  private void loadElogEntry() {
    // selectedDate must match the key the collection loaded in loadDay, or no day model is found
    // for it.
    medAdminEntryModel = medEntryDayModels.GetMedAdministrationDayModel(selectedDate).GetMedAdministrationEntryModel();
    // Keep an untouched copy of the day's elog entry for the DB update.
    elogEntry = medAdminEntryModel.GetDiabetesElogEntryForMedAdministrations();
    originalElogEntry = (DiabetesElogEntry) elogEntry.DeepCloneEntity();
  }

  @Override public void OnViewLoaded() {
    super.OnViewLoaded();
    loadPrescription();
    updateDateTimeLabels();
    view.SetDateAndTimeEnabled(true);
    view.SetInsulinDoseEnabled(true);
  }

  private void loadPrescription() {
    medication = basalTitration.GetBasalTitrationParams().GetMedication();
    medAdminSlotId = basalTitration.GetBasalTitrationParams().GetMedAdminSlotId();
    // The prescription is the active one for the titration medication's id, and its dose list is
    // searched for the titration slot.
    prescription = (DiabetesMedPrescription) queryEnricher.GetActiveMedPrescriptionForMedId(medication.GetMedId());
    // The first dose whose schedule slot equals the titration slot wins. If none matches, dose
    // keeps its earlier value, which is null on first load, and saving falls back to default
    // prescription slot values.
    for (int i = 0; i < prescription.GetDoseList().Count(); ++i) {
      DiabetesDose dose = (DiabetesDose) prescription.GetDoseList().GetItem(i);
      if (dose.GetScheduleSlotId() == medAdminSlotId) {
        this.dose = dose;
        break;
      }
    }
  }

  private void updateDateTimeLabels() {
    String dateFormat = this.GetString("NEW_ENTRY_SCREENS_DATE_FORMAT");
    // Date and time are formatted in the entry's own zone id and offset, not the device zone, so
    // an edited entry shows its recorded local time.
    String date = this.formatDataType.FormatDateTime(this.observationDateTime, dateFormat, this.timeZoneId, this.timeZoneOffsetMinutes);
    String localizedDateTimeFormat = AppSupportResource.GetLocalizedDateTimeFormat("h:mm a");
    String timeString = this.formatDataType.FormatDateTime(this.observationDateTime, localizedDateTimeFormat, this.timeZoneId, this.timeZoneOffsetMinutes);
    // Only for country code DE and a 24-hour device clock is " Uhr" appended, giving for example
    // "14:05 Uhr".
    if (this.stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE")) {
      if (this.mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
        timeString = timeString + " Uhr";
      }
    }
    this.view.SetDateLabel(date);
    this.view.SetTimeLabel(timeString);
  }

  public void OnDatePickerClick () {
    view.ShowDateTimePicker(
        1,
        observationDateTime,
        timeZoneId, timeZoneOffsetMinutes,
        getDateOfBirthMillis(),
        getCurrentTimeMillis());
  }

  public void OnTimePickerClick () {
    view.ShowDateTimePicker(
        2,
        this.observationDateTime,
        timeZoneId, timeZoneOffsetMinutes,
        getDateOfBirthMillis(),
        getCurrentTimeMillis());
  }

  private long getDateOfBirthMillis() {
    // The stored date of birth is shifted by the zone offset in milliseconds; an offset of 60
    // minutes adds 3,600,000 ms.
    return queryEnricher.GetPatient().DateOfBirth + timeZoneOffsetMinutes * 60 * 1000;
  }

  private long getCurrentTimeMillis() {
    // The current time is passed through a calendar adapter, and the adapter's millisecond value
    // is what the picker receives.
    IDateTime currentTime = mMobilePlatformFactory.CreateDateTime();
    ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(currentTime, null, 0);
    return calendarAdapter.GetDateTime().GetTimeInMilliseconds();
  }

  public void OnDateTimeSetButtonClick (IDateTime dateTime) {
    IDateTime future = mMobilePlatformFactory.CreateDateTime();
    // A picked time later than now is clamped to now, so the observation is never in the future.
    if (dateTime.GetTimeInMilliseconds() > future.GetTimeInMilliseconds()) {
      dateTime = future;
    }

    ICalendarAdapter existingCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(observationDateTime, null, 0);
    ICalendarAdapter newCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
    // The day model is reloaded only when the calendar date changes, which also refreshes
    // elogEntry through the callbacks. Picking a new time on the same day keeps the loaded entry.
    if (!existingCalendarAdapter.GetDateWithOutTime().Compare(newCalendarAdapter.GetDateWithOutTime())) {
      loadDay(dateTime);
    }
    // observationDateTime is replaced only after the date comparison above, because that
    // comparison needs the old value.
    observationDateTime = dateTime;
    updateDateTimeLabels();
  }

  private int getActivityType() {
    // Slots 1 to 4 map to activity types 1, 3, 5 and 7; for example, slot 3 gives 5. Any other
    // slot gives 34.
    switch(medAdminSlotId) {
      case 1:
        return 1;
      case 2:
        return 3;
      case 3:
        return 5;
      case 4:
        return 7;
      default:
        return 34;
    }
  }

  public void OnInsulinMedEditTextComplete() {
    // Editing the field hides any earlier dose error; validateInsulinDose shows it again on the
    // next save if still invalid.
    this.view.SetInsulinDoseErrorVisibility(false, null);
  }

  public void OnBackButtonClick() {
    view.NavigateToPreviousView();
  }

  public void OnSaveButtonClick() {
    if (!validateInsulinDose()) {
      return;
    }

    // validateInsulinDose has already rejected empty or out-of-range text, so this parse sees a
    // value from 0 to 300.
    double insulinDose = this.stringService.ParseDouble(this.view.GetInsulinDose());
    // Example: with a max dose of 40, entering 45 shows the max-dose dialog. Proceed sets
    // maxDoseAccepted and calls this method again, which then skips both this check and the
    // unsafe-dose check.
    if (!maxDoseAccepted && (insulinDose > basalTitration.GetBasalTitrationParams().GetMaxDose())) {
      showMaxDoseWarning();
      return;
    }

    // The unsafe-dose rule is checked only when neither warning has been accepted, so at most one
    // dialog is shown per save.
    if (!maxDoseAccepted && !unsafeDoseAccepted && isUnsafeDose(insulinDose)) {
      showUnsafeDoseWarning();
      return;
    }

    // A new administration is built only when none is being edited. When it has no admin id yet,
    // fresh UUIDs are made for its admin and external entry ids, and it joins the current day's entry.
    if (medAdministration == null) {
      medAdministration = new MedicationAdministration();
    }
    // There are no other medAdministrations in elogentry with the same ad minId
    if (elogEntry.GetMedicationByMedAdminId(medAdministration.GetAdminId()) == null) {
      if (medAdministration.GetAdminId() == null) {
        medAdministration.SetAdminId(this.mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
        medAdministration.SetEntryId(this.elogEntry.GetEntryId());
        medAdministration.SetExternalEntryId(this.mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
      }
      elogEntry.AddMedication(medAdministration);
    } else {
      // The day's entry holds its own copy of the administration being edited; that copy is
      // the one saved, so it is the one updated.
      medAdministration = (MedicationAdministration) elogEntry.GetMedicationByMedAdminId(medAdministration.GetAdminId());
    }
    // Set the entry details
    medAdministration.SetCreatedBy(elogEntry.GetCreatedBy());
    medAdministration.SetPatientId(elogEntry.GetPatientId());
    medAdministration.SetObservationDateTime(this.observationDateTime);
    medAdministration.SetTimeZoneId(timeZoneId);
    medAdministration.SetTimeZoneOffsetInMinutes(timeZoneOffsetMinutes);
    // The entry time is the moment of saving, while the observation time is the one chosen with
    // the pickers.
    medAdministration.SetEntryDateTime(this.mMobilePlatformFactory.CreateDateTime());
    medAdministration.SetActivityType(getActivityType());
    medAdministration.SetMedAdminSlot(medAdminSlotId);
    medAdministration.SetValue((float) insulinDose);
    // Set the medication info
    medAdministration.SetMedClassId(medication.GetMedClassId());
    medAdministration.SetMedCategoryId(medication.GetCategoryId());
    medAdministration.SetMedName(medication.GetName());
    medAdministration.SetMedicationId(medication.GetMedId());
    medAdministration.SetInsulinType(medication.getInsulinType());
    medAdministration.SetMaxSingleDose(medication.GetMaxSingleDose());
    medAdministration.SetMaxDailyDose(medication.GetMaxDailyDose());
    medAdministration.SetStrength(medication.GetStrength());
    medAdministration.SetStrengthUOM(medication.GetStrengthUOM());
    //Set the prescription info
    if (null != dose) {
      medAdministration.SetPrescriptionAdminTime(dose.GetPrescriptionAdminTime());
      medAdministration.SetLabelId(dose.GetScheduleSlotId());
      medAdministration.SetMedScheduledSlot(dose.GetScheduleSlotId());
      medAdministration.SetMedLabelSlot(dose.GetPrescribedSlotId());
    } else {
      // Without a matching prescription dose, the admin time is set to -1 and the three slot
      // fields to 0.
      medAdministration.SetPrescriptionAdminTime(-1);
      medAdministration.SetLabelId(0);
      medAdministration.SetMedScheduledSlot(0);
      medAdministration.SetMedLabelSlot(0);
    }
    // Prescription fields are copied onto the administration so the saved record carries the
    // prescription it was given under.
    medAdministration.SetPrescriptionGuid(prescription.GetPrescriptionGuid());
    medAdministration.SetPrescriptionStartDate(prescription.GetStartDate());
    medAdministration.SetPrescriptionDiscontinuedDate(prescription.GetDisContinuedDate());
    medAdministration.SetStatus(1);

    // The server delta is built from the edited entry before the database write below.
    sendElogEntry(elogEntry);

    // The database write runs even when sendElogEntry caught a DomainException, because that
    // method swallows it.
    queryEnricher.AddElogToDB(elogEntry, originalElogEntry);
    this.mMobilePlatformFactory.GetNotificationCenter().PostNotification(345, elogEntry);
    view.NavigateToPreviousView();
  }

  private boolean validateInsulinDose() {
    String doseFieldValue = this.view.GetInsulinDose();
    // The default error message has $UNIT replaced with the string form of 301. It is used when
    // the field is empty or out of range.
    String errMsg = this.stringService.ReplaceAll(
        this.GetString("InsulinEntryView_Med_Dose_Error_Msg"),
        "$UNIT",
        this.stringService.GetStringValueOfInt(301));
    boolean isFieldValid = false;
    // An empty or null field leaves isFieldValid false, so the default message is shown.
    if (!this.stringService.IsNullOrEmpty(doseFieldValue)) {
      double doseValue = this.stringService.ParseDouble(this.view.GetInsulinDose());
      // The even-dose lookup is read only when the value is already in range.
      isFieldValid = isDoseInRange(doseValue);
      if (isFieldValid) {
        IWDObjectList localTempList = dataAccessFactory.getMedEvenDoseListLookUpDAO()
            .Read(null, false);
        if (null != localTempList) {
          for (int i = 0; i < localTempList.Count(); ++i) {
            MedEvenDoseLookUpDTO item = (MedEvenDoseLookUpDTO) localTempList.GetItem(i);
            medication = basalTitration.GetBasalTitrationParams().GetMedication();
            if (item.MedicationId == medication.GetMedId()) {
              // For a medication listed in the even-dose lookup, any value with a nonzero
              // remainder is rejected with the even-dose message: 8 passes, while 7 and 7.5 fail.
              if ((doseValue % 2) != 0) {
                errMsg = this.GetString(
                    "InsulinEntryView_Med_Even_Dose_Error_Msg");
                isFieldValid = false;
              }
            }
          }
        }
      }
    }
    // The error is hidden when the value is valid and shown with errMsg when it is not; the return
    // value decides whether saving goes on.
    this.view.SetInsulinDoseErrorVisibility(!isFieldValid, errMsg);
    return isFieldValid;
  }

  private boolean isUnsafeDose(double targetDose) {
    double currentDose = basalTitration.GetCurrentObservation().GetCurrentDose();
    double maxDose = basalTitration.GetBasalTitrationParams().GetMaxDose();
    // The rule receives the proposed dose, the titration's current dose and the max dose, and its
    // IsApplicable result decides whether the unsafe-dose dialog appears.
    return new UnsafeDoseRule(targetDose, currentDose, maxDose).IsApplicable();
  }

  private void showUnsafeDoseWarning() {
    String alertTitle = GetString("TitrationInsulinEntry_Warning_Msg_Title");
    String alertMessage = GetString("TitrationInsulinEntry_UnsafeDose_Warning_Msg");
    IStringList actionButtons = mMobilePlatformFactory.CreateStringList();
    actionButtons.AddItem(GetString("LBL_PROCEED"));
    actionButtons.AddItem(GetString("LBL_CANCEL"));
    // Proceed is added first and Cancel second; only the positive-button callback below continues
    // the save.
    IDialogAttributes dialogAttribute = mMobilePlatformFactory.CreateDialogAttributes(alertTitle, alertMessage, actionButtons);
    dialogAttribute.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    this.view.ShowAlertDialog(dialogAttribute, TITRATION_ALERT_TYPE_UNSAFE_DOSE_WARNING);
  }

  private void showMaxDoseWarning() {
    String alertTitle = GetString("TitrationInsulinEntry_Warning_Msg_Title");
    String alertMessage = GetString("TitrationInsulinEntry_MaxDose_Warning_Msg");
    IStringList actionButtons = mMobilePlatformFactory.CreateStringList();
    actionButtons.AddItem(GetString("LBL_PROCEED"));
    actionButtons.AddItem(GetString("LBL_CANCEL"));
    IDialogAttributes dialogAttribute = mMobilePlatformFactory.CreateDialogAttributes(alertTitle, alertMessage, actionButtons);
    dialogAttribute.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    this.view.ShowAlertDialog(dialogAttribute, TITRATION_ALERT_TYPE_MAX_DOSE_WARNING);
  }

  public void OnAlertDialogPositiveButtonClick(int alertType) {
    // Any other alert type sets no flag, but saving is still retried, and the same checks then run
    // again.
    switch (alertType) {
      case TITRATION_ALERT_TYPE_UNSAFE_DOSE_WARNING:
        unsafeDoseAccepted = true;
        break;
      case TITRATION_ALERT_TYPE_MAX_DOSE_WARNING:
        maxDoseAccepted = true;
    }
    // Re-entering the save path re-runs validation on the current field text before the checks
    // that were accepted are skipped.
    OnSaveButtonClick();
  }

  private void sendElogEntry(DiabetesElogEntry elogEntry) {
    try {
      // Only the delta returned for this entry is sent; a null delta means nothing is queued.
      DiabetesElogEntry deltaElogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntry);

      if (deltaElogEntry != null) {
        for (int i = 0; i < deltaElogEntry.GetMedicationCount(); ++i) {
          // Every medication in the delta is marked with source type 1 before it is queued.
          deltaElogEntry.GetMedicationByIndex(i).SetSourceType(1);
        }
        IDiabetesNetRequestQueuer networkRequestQueuer = (IDiabetesNetRequestQueuer) this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        networkRequestQueuer.SendElogEntryToServer(deltaElogEntry);
      }
    } catch (DomainException e) {
    }
  }

  private boolean isDoseInRange(double doseFieldValue) {
    // Both bounds are inclusive, so 0 and 300 are accepted.
    return (doseFieldValue >= 0.0 &&
        doseFieldValue <= 300.0);
  }

  @Override public void OnDestroy() {
    super.OnDestroy();
    // Unregistering first keeps the shared collection from calling back into this controller once
    // its fields are cleared below.
    medEntryDayModels.RemoveListModelChangeListener(this);

    view = null;
    basalTitration = null;
    medAdministration = null;
    observationDateTime = null;
    selectedDate = null;
    timeZoneId = null;

    dataAccessFactory = null;
    queryEnricher = null;
    medEntryDayModels = null;
    medAdminEntryModel = null;
    elogEntry = null;
    originalElogEntry = null;
    prescription = null;
    medication = null;
    dose = null;

    timeZoneProvider = null;
    stringService = null;
    formatDataType = null;
  }

  @Override public boolean IsModelReady() {
    return false;
  }
  @Override public String GetClassName() {
    return TAG;
  }

  @Override public void OnAddListModelObject(IWDObject model) { }
  @Override public void OnUpdateAddListModelObject(IWDObject model) { }

  @Override public void OnChangesBegin() { }
  @Override public void OnNoItemFound() { }

  @Override public void OnChangesEnd() {
    // Each completed load of the day model refreshes elogEntry and takes a new untouched copy.
    loadElogEntry();
  }

  @Override public void OnNoChangeMade() {
    // An unchanged day still needs the entry read, because this controller's fields are filled
    // only from these callbacks.
    loadElogEntry();
  }
}
