/*
 * Runs the insulin dose entry screen for a premix titration, from loading the day's log entry to
 * saving one medication administration into it. The titration detail is read once at creation and
 * feeds the meal slot choice, the prescribed dose lookup, the max dose check and the unsafe dose
 * check. loadDay asks the shared day collection to load, and the entry is picked up later, when
 * that collection calls back into OnChangesEnd or OnNoChangeMade. Saving goes through validation
 * and up to two confirmation dialogs. Each dialog's positive button sets a flag and runs save
 * again, which then fills the administration, sends a delta to the server, writes to the local
 * database and checks titration safety.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.core.medication.Medication;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.domain.diabetes.titration.datareader.IBolusTitrationDataReader;
import com.selritra.domain.diabetes.titration.model.MealSchedule;
import com.selritra.domain.diabetes.titration.model.PremixTitration;
import com.selritra.domain.diabetes.titration.model.PremixTitrationPrescription;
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
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.viewmodel.MedAdministrationEntryModel;
import com.selritra.mobile.diabetes.viewmodel.MedEntryDayModelCollection;
import com.selritra.mobile.diabetes.views.IPremixTitrationInsulinEntryView;

public class PremixTitrationInsulinEntryController extends Presenter implements IListModelChangeListener{
	
	//region Variables
	public final static String TAG="PremixTitrationInsulinEntryController";
	/**
	 * These dialog ids go to ShowAlertDialog and come back in OnAlertDialogPositiveButtonClick,
	 * which uses them to decide which confirmation flag to set.
	 */
	public final static int TITRATION_ALERT_TYPE_UNSAFE_DOSE_WARNING =1;
	public final static int TITRATION_ALERT_TYPE_MAX_DOSE_WARNING =2;
	
	private IPremixTitrationInsulinEntryView view;
	
	private DataAccessObjectFactory dataAccessObjectFactory;
	private DiabetesQueryEnricher queryEnricher;
	private MedEntryDayModelCollection medEntryDayModels;
	private MedAdministrationEntryModel medAdminEntryModel;
	private DiabetesElogEntry elogEntry;
	/**
	 * Deep clone of elogEntry taken whenever the entry is loaded. It is passed with the edited
	 * entry to AddElogToDB as the baseline.
	 */
	private DiabetesElogEntry originalElogEntry;
	private DiabetesMedPrescription medPrescription;
	private Medication medication;
	private DiabetesDose scheduledDose;
	private ITimeZoneProvider timeZoneProvider;
	private IStringService stringService;
	private IFormatDataType formatDataType;
	
	private MedicationAdministration medAdministration;
	/**
	 * Midnight UTC of the observation's calendar day. It is the key used to fetch the day model in
	 * loadEntry.
	 */
	private IDateTime selectedDate;
	private IDateTime observationDateTime;
	private String timeZoneId;
	private int timeZoneOffsetMinutes;
	private PremixTitrationDetailLookUpDTO titrationDetail;
	/**
	 * Set by computeMealSlot to 1 or 3. It drives the prescribed dose lookup, the activity type,
	 * the slot stored on save and which current dose getLastDoseValue reads.
	 */
	private int mealSlot;
	/**
	 * Set only by the dialog callback and never cleared here, so a confirmed warning is skipped on
	 * every later save of this controller.
	 */
	private boolean unsafeDoseConfirmed;
	private boolean maxDoseConfirmed;
	//endregion

	//region Constructor
	public PremixTitrationInsulinEntryController(
			IPremixTitrationInsulinEntryView view,
			MedicationAdministration medAdministration) {
		super(view);
		this.view=view;
		
		this.medAdministration=medAdministration;
		// Called here so the factories, time zone provider and titrationDetail exist before the
		// time zone lookup and loadDay below use them.
		OnCreate();
		
		// A new entry takes the current time in the user's zone; an edited administration keeps
		// its own recorded time, zone id and offset.
		if(this.medAdministration==null) {
			observationDateTime=this.mMobilePlatformFactory.CreateDateTime();
			timeZoneId=this.timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
			timeZoneOffsetMinutes=this.timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(observationDateTime);
		}
		else {
			observationDateTime=this.medAdministration.GetObservationDateTime();
			timeZoneId=this.medAdministration.GetTimeZoneId();
			timeZoneOffsetMinutes=this.medAdministration.GetTimeZoneOffsetInMinutes();
		}
		
		// This only starts the load; elogEntry stays unset until the collection reports back
		// through the listener methods.
		loadDay(observationDateTime);
	}
	//endregion
	
	//region Life cycle methods
	@Override
	public void OnCreate() {
		super.OnCreate();
		
		dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher();
		timeZoneProvider=mMobilePlatformFactory.GetTimeZoneProvider();
		stringService=mMobilePlatformFactory.CreateStringService();
		formatDataType=mMobilePlatformFactory.CreateFormatDataType();
		
		medEntryDayModels = dataAccessObjectFactory.getElogCache().getMedEntryDayModelCollection();
		// The collection is shared through the elog cache, so this controller registers itself to
		// hear when a requested day finishes loading.
		medEntryDayModels.AddListModelChangeListener(this);
		
		titrationDetail = dataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Read(null, false);
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		
		updateDateTimeLabels();
		// The meal slot and scheduled dose are computed when the view loads, from the current
		// clock time, not from observationDateTime.
		loadPrescription();
		view.SetDateAndTimeEnabled(true);
		view.SetInsulinDoseEnabled(true);
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		
		// Unregistering before the fields are nulled stops a late callback from running loadEntry
		// against a null collection.
		medEntryDayModels.RemoveListModelChangeListener(this);
		
		view=null;
		medAdministration=null;
		observationDateTime=null;
		selectedDate=null;
		timeZoneId=null;
		dataAccessObjectFactory=null;
		queryEnricher=null;
		medEntryDayModels=null;
		medAdminEntryModel=null;
		elogEntry=null;
		originalElogEntry=null;
		medPrescription=null;
		medication=null;
		scheduledDose=null;
		timeZoneProvider=null;
		stringService=null;
		formatDataType=null;
	}
	//endregion
	
	//region PremixTitrationInsulinEntryController Implementation methods
	/**
	 * Load the appropriate day model based on the date.
	 * Date selected in the calendar is converted to 12AM in UTC before using in the logic.
	 */
	private void loadDay(IDateTime dateTime) {
		ICalendarAdapter dateTimeClnAdpt=mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
		// The local calendar day's year, month and day are copied into a UTC calendar. For 23:30
		// local on day D, start is 00:00 UTC on D and end is 86,400,000 ms (24 h) later.
		ICalendarAdapter utcCln=mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
		utcCln.SetMonth(dateTimeClnAdpt.GetMonth());
		utcCln.SetDayOfMonth(dateTimeClnAdpt.GetDayOfMonth());
		utcCln.SetYear(dateTimeClnAdpt.GetYear());
		//Getting the 12AM Date in UTC
		IDateTime startDateTime=utcCln.GetDateWithOutTime();
		// one day later
		IDateTime endDateTime=mMobilePlatformFactory.CreateDateTime(
				startDateTime.GetTimeInMilliseconds()+86400000L);
		
		selectedDate=startDateTime;
		medEntryDayModels.LoadMedAdministrationModel(selectedDate, endDateTime);
	}
	
	/**
	 * Load MedAdminEntryModel and DiabetesElogEntry for the selected date.
	 * Save a deep clone of the DiabetesElogEntry as the original entry.
	 */
	private void loadEntry() {
		// Assumes the day model for selectedDate is present, which holds because this runs only
		// from the collection's callbacks after LoadMedAdministrationModel.
		medAdminEntryModel = medEntryDayModels.GetMedAdministrationDayModel(selectedDate).
				GetMedAdministrationEntryModel();
		
		elogEntry = medAdminEntryModel.GetDiabetesElogEntryForMedAdministrations();
		// Cloning keeps the baseline unchanged when AddMedication or the setters later change
		// elogEntry.
		originalElogEntry = (DiabetesElogEntry)elogEntry.DeepCloneEntity();
	}
	
	private void loadPrescription() {
		
		medication= queryEnricher.RetrieveMedication(titrationDetail.MedicationID);
		mealSlot = computeMealSlot();
		// The active prescription for the titration's medication is scanned in order, and the
		// first dose whose schedule slot id equals mealSlot becomes scheduledDose. If none
		// matches, the field is left as it was, and on a fresh controller that is null.
		medPrescription = (DiabetesMedPrescription)queryEnricher.GetActiveMedPrescriptionForMedId(medication.GetMedId());
		for(int index=0;index<medPrescription.GetDoseList().Count();index++)
		{
			DiabetesDose prescribedDose = (DiabetesDose)medPrescription.GetDoseList().GetItem(index);
			if(prescribedDose.GetScheduleSlotId()==mealSlot)
			{
				scheduledDose = prescribedDose;
				break;
			}
		}
			
	}
	
	/**
	 * Returns slot 1 if it is before the meal schedule's lower limit, an initial breakfast dose
	 * exists and today's dose for slot 1 is not yet administered; otherwise slot 3.
	 */
	private int computeMealSlot() {
		IBolusTitrationDataReader bolusTitrationDataReader= DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBolusTitrationDataReader();
		
		// The schedule under key 5 supplies a lower limit that is compared with minutes since
		// midnight.
		MealSchedule breakFastMealSchedule = (MealSchedule) bolusTitrationDataReader.GetReadingTypeIdAndMealScheduleDictionary(0L).GetItem(5);

		IDateTime currentDateTime=mMobilePlatformFactory.CreateDateTime();
		// Device local time converted to minutes of the day; for example 06:30 gives 390, which
		// leads to the slot 1 checks only if the lower limit is above 390.
		int currentTimeOfDay=mMobilePlatformFactory.
				CreateCalendarAdapter(currentDateTime, null, 0).GetMinsOfTheDay();
		if(currentTimeOfDay < breakFastMealSchedule.GetLowerLimit())
		{
			PremixTitrationPrescription prescription= DiabetesQueuryEnricherFactoryLocator.
					GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter().
					ConvertToPremixTitrationPrescription(titrationDetail);
			
			PremixTitration mObjPremixTitration= new PremixTitration(prescription);
			// A zero initial breakfast dose in the converted prescription counts as having none.
			boolean isInitialBreakFastInsulinDoseExists = (mObjPremixTitration.GetPremixTitrationPrescription().GetInitialBreakFastInsulinDose() != 0);
			boolean hasMedBeenTakenForTitration =bolusTitrationDataReader.IsTodaysMedAdministeredForSlot(0L,mObjPremixTitration.
					GetPremixTitrationPrescription().GetMedication().GetMedId(),1);
			if(isInitialBreakFastInsulinDoseExists && !hasMedBeenTakenForTitration)
			{
				return 1;
			}	
		}
		// Slot 3 is used when it is past the lower limit, when no initial breakfast dose exists,
		// or when slot 1 was already given today.
		return 3;
	}
	
	private void updateDateTimeLabels() {
		// Both labels are formatted in the observation's own zone and offset, so an edited entry
		// shows its recorded local time.
		String date=formatDataType.FormatDateTime(observationDateTime,
				GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"), timeZoneId, timeZoneOffsetMinutes);
		String time=formatDataType.FormatDateTime(observationDateTime, AppSupportResource.
				GetLocalizedDateTimeFormat("h:mm a"), timeZoneId, timeZoneOffsetMinutes);
		// For country code DE with a 24-hour device format, " Uhr" is appended to the time.
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),
				"DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()){
			time+=" Uhr";
		}
		
		view.SetDateLabel(date);
		view.SetTimeLabel(time);
	}
	
	public void OnDatePickerClick() {
		// The first argument tells the date picker call (1) from the time picker call (2); the
		// picker is bounded by date of birth and now.
		view.ShowDateTimePicker(1,
				observationDateTime, timeZoneId, timeZoneOffsetMinutes, getDateOfBirthMillis(), getNowMillis());
	}
	
	public void OnTimePickerClick() {
		view.ShowDateTimePicker(2,
				observationDateTime, timeZoneId, timeZoneOffsetMinutes, getDateOfBirthMillis(), getNowMillis());
	}
	
	private long getDateOfBirthMillis() {
		// The offset in minutes is turned into milliseconds; an offset of 330 adds 330*60*1000 =
		// 19,800,000 ms.
		return queryEnricher.GetPatient().DateOfBirth
				+timeZoneOffsetMinutes*60*1000;
	}
	
	private long getNowMillis() {
		return mMobilePlatformFactory.CreateCalendarAdapter(
				mMobilePlatformFactory.CreateDateTime(), null, 0).
				GetDateTime().GetTimeInMilliseconds();
	}
	
	public void OnDateTimeSetButtonClick(IDateTime newDateTime) {
		IDateTime dateTimeNow=mMobilePlatformFactory.CreateDateTime();
		// A pick in the future is clamped to the current instant.
		if(newDateTime.GetTimeInMilliseconds()>dateTimeNow.GetTimeInMilliseconds()) {
			newDateTime=dateTimeNow;
		}
		
		ICalendarAdapter oldDateTime=mMobilePlatformFactory.
				CreateCalendarAdapter(observationDateTime, null, 0);
		ICalendarAdapter selectedDateTime=mMobilePlatformFactory.
				CreateCalendarAdapter(newDateTime, null, 0);
		// The day model is reloaded only when the calendar date changes, and loadDay receives the
		// new value before observationDateTime is overwritten.
		if(!oldDateTime.GetDateWithOutTime().Compare(selectedDateTime.GetDateWithOutTime())) {
			loadDay(newDateTime);
		}
		
		observationDateTime=newDateTime;
		updateDateTimeLabels();
	}
	
	private int getActivityType() {
		// Slot 1 maps to activity type 1, slot 3 to 5, and any other slot to 34.
		switch (mealSlot) {
		case 1:
			return 1;
			
		case 3:
			return 5;
	
		default:
			return 34;
		}
	}
	
	
	public void OnInsulinMedEditTextComplete() {
		view.SetInsulinDoseErrorVisibility(false, null);
	}
	
	public void OnBackButtonClick() {
		view.NavigateToPreviousView();
	}
	public void OnSaveButtonClick() {
	
		// validateInsulinDose shows or hides the error message itself, so an invalid dose just
		// stops here.
		if(!validateInsulinDose())
			return;
		
		double insulinDose=stringService.ParseDouble(view.GetInsulinDose());
		// The max dose check comes first, and a confirmed max dose also skips the unsafe dose
		// rule. With MaxDose 40, entering 44 shows the max dialog; after Proceed, save runs again
		// past both checks.
		if(!maxDoseConfirmed && insulinDose>titrationDetail.MaxDose) {
			showMaxDoseWarning();
			return;
		}
		
		if(!maxDoseConfirmed && !unsafeDoseConfirmed && isUnsafeDose(insulinDose)) {
				showUnsafeDoseWarning();
				return;
		}

		// A new administration is built only when none is being edited.
		if(medAdministration == null) {
			medAdministration= new MedicationAdministration();
		}

			// The administration is added to the entry only when the entry has none with this
			// admin id. Ids are generated only when the admin id is still null. An edited one is
			// updated through the day's entry's own copy.
			if(elogEntry.GetMedicationByMedAdminId(medAdministration.GetAdminId())==null){
				if (medAdministration.GetAdminId() == null) {
					medAdministration.SetAdminId(mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
					medAdministration.SetEntryId(elogEntry.GetEntryId());
					medAdministration.SetExternalEntryId(mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
				}
				// Adding a Medication to Elog Entry
				elogEntry.AddMedication(medAdministration);
			}
			else {
				medAdministration = (MedicationAdministration) elogEntry.GetMedicationByMedAdminId(medAdministration.GetAdminId());
			}
			
		// The creator and patient come from the day's entry, and the entry time is stamped with
		// the moment of saving.
		medAdministration.SetCreatedBy(elogEntry.GetCreatedBy());
		medAdministration.SetPatientId(elogEntry.GetPatientId());
		medAdministration.SetObservationDateTime(observationDateTime);
		medAdministration.SetTimeZoneId(timeZoneId);
		medAdministration
				.SetTimeZoneOffsetInMinutes(timeZoneOffsetMinutes);
		// Setting the entry date time
		medAdministration.SetEntryDateTime(mMobilePlatformFactory
				.CreateDateTime());

		medAdministration.SetActivityType(getActivityType());
		medAdministration.SetMedAdminSlot(mealSlot);
		// The dose is narrowed to float for storage, and the titration's MaxDose is stored as the
		// maximum single dose.
		medAdministration.SetValue((float)insulinDose);
		medAdministration.SetMedClassId(medication.GetMedClassId());
		medAdministration.SetMedCategoryId(medication
				.GetCategoryId());
		medAdministration.SetMedName(medication.GetName());
		medAdministration.SetMaxSingleDose((float)titrationDetail.MaxDose);
		medAdministration.SetMedicationId(medication.GetMedId());
		medAdministration
				.SetInsulinType(medication.getInsulinType());
		medAdministration.SetStrength(medication.GetStrength());
		medAdministration
				.SetStrengthUOM(medication.GetStrengthUOM());
		
		
		// With a matching prescribed dose, the label id and scheduled slot take the schedule slot
		// id and the label slot takes the prescribed slot id. Without one, the admin time is -1
		// and the three slot fields are 0.
		if (scheduledDose!=null) {
			medAdministration.SetPrescriptionAdminTime(scheduledDose
					.GetPrescriptionAdminTime());
			medAdministration.SetLabelId(scheduledDose.GetScheduleSlotId());
			medAdministration.SetMedScheduledSlot(scheduledDose.GetScheduleSlotId());
			medAdministration.SetMedLabelSlot(scheduledDose.GetPrescribedSlotId());
		} else {
			// scheduled Dose is null
			medAdministration.SetPrescriptionAdminTime(-1);
			medAdministration.SetLabelId(0);
			medAdministration.SetMedScheduledSlot(0);
			medAdministration.SetMedLabelSlot(0);
		}
		medAdministration.SetPrescriptionGuid(medPrescription
				.GetPrescriptionGuid());
		medAdministration.SetPrescriptionStartDate(medPrescription
				.GetStartDate());
		medAdministration.SetPrescriptionDiscontinuedDate(medPrescription
				.GetDisContinuedDate());
		medAdministration
				.SetStatus(1);

		// The delta is sent to the server before the full entry and its baseline go to the local
		// database. The safety check then runs on the saved administration, and only after all
		// this does the view close.
		sendElogUpdate(elogEntry);
		queryEnricher.AddElogToDB(
				elogEntry, originalElogEntry);
		
		checkTitrationSafety();
		view.NavigateToPreviousView();
	}
	
	/**
	 * Submits the titration cycle update if the saved dose is unsafe.
	 */
	private void checkTitrationSafety() {
		// The titration detail is read again here instead of reusing titrationDetail, and the
		// saved administration is tested against the unsafe dose rule.
		PremixTitrationDetailLookUpDTO latestTitrationDetail = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getPremixTitrationDetailLookUpDAO().Read(null, false);
		PremixTitrationPrescription premixPrescription= DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDtoToDomainObjectConverter().ConvertToPremixTitrationPrescription(latestTitrationDetail);
		PremixTitration mObjPremixTitration = new PremixTitration(premixPrescription);
		boolean applicableTitrationUnsafeDoseRule=mObjPremixTitration.IsUnsafeDose(medAdministration);
		if(applicableTitrationUnsafeDoseRule){
			// When the rule applies, the current, new and future titration cycles are handed to
			// PremixTitrationController's static submit call.
			PremixTitrationController.submitTitrationStatusUpdate(mObjPremixTitration.GetCurrentTitrationCycleForUnsafeDose(), 
					mObjPremixTitration.GetNewTitrationCycleForUnsafeDose(), 
					mObjPremixTitration.GetFuturePremixTitrationCycle());
		}
	}
	


	private boolean validateInsulinDose() {
		boolean isValid=true;
		String insulinDoseText = view.GetInsulinDose();
		String errorMessage = GetString("InsulinEntryView_Med_Dose_Error_Msg");
		// The $UNIT token in the generic error text is replaced with the string form of 301.
		errorMessage = stringService.ReplaceAll(errorMessage,"$UNIT",stringService.GetStringValueOfInt(301));
		if (stringService.IsNullOrEmpty(insulinDoseText)) {
			isValid = false;
		} else {
			double enteredValue = stringService.ParseDouble(view.GetInsulinDose());
			// Empty text fails at once; otherwise the value must lie in 0..300, and only then is
			// the even dose lookup consulted.
			isValid = isDoseInRange(enteredValue);
			
			if(isValid)
			{
				IWDObjectList medEvenDoseList = dataAccessObjectFactory.getMedEvenDoseListLookUpDAO().Read(null, false);
				if(medEvenDoseList!= null)
				{
					MedEvenDoseLookUpDTO medEvenDoseLookUpDTO;
					for(int i= 0; i< medEvenDoseList.Count(); i++)
					{
						medEvenDoseLookUpDTO=(MedEvenDoseLookUpDTO)medEvenDoseList.GetItem(i);
						medication= queryEnricher.RetrieveMedication(titrationDetail.MedicationID);
						// A medication listed in the even dose lookup rejects any value with a
						// remainder when divided by 2. For example 7 gives 1 and 6.5 gives 0.5,
						// and both switch the error text to the even dose message.
						if(medEvenDoseLookUpDTO.MedicationId == medication.GetMedId())
							if(enteredValue%2!=0)
							{
								isValid=false;
								errorMessage=GetString("InsulinEntryView_Med_Even_Dose_Error_Msg");
							}
					}
					
				}
			}
		}

		// Called on every path with !isValid, so a valid dose also hides any previous error.
		view.SetInsulinDoseErrorVisibility(!isValid, errorMessage);
		return isValid;
	}
	
	private boolean isDoseInRange(double value) {
		// Both bounds are inclusive: 0 and 300 pass, while 300.5 fails.
		return (value>=0.0
				&& value<=300.0);
	}
	
	private boolean isUnsafeDose(double enteredDose) {
		double lastDoseValue = getLastDoseValue();
		double maxDailyDose = titrationDetail.MaxDose;
		
		// Whether the entered dose is unsafe is decided by UnsafeDoseRule, given the last current
		// dose for this slot and the titration's MaxDose.
		UnsafeDoseRule rule = new UnsafeDoseRule(enteredDose, lastDoseValue, maxDailyDose);
		return rule.IsApplicable();
	}
	
	// Returns the current dose for the meal slot from the last dose detail that started by today
	private double getLastDoseValue() {
		
		// The dose details are completed, active or suspended entries for this titration; the last
		// one in the list is treated as the latest.
		IWDObjectList  mPremixTitrationDoseDetailList = dataAccessObjectFactory.
				getPremixTitrationDoseDetailDAO().GetCompletedActiveAndSuspendedDoseDetailListQueryDTO(
						titrationDetail.PremixTitrationDetailID);
		 
		
		PremixTitrationDoseDetailDTO lastDoseDaily = (PremixTitrationDoseDetailDTO) mPremixTitrationDoseDetailList.
				GetItem(mPremixTitrationDoseDetailList.Count() - 1);
		IDateTime currStartDate = GetDate12AMInUTC(mMobilePlatformFactory.CreateDateTime(),null,0);
		// A last detail that starts after today's UTC midnight is dropped, and the one before it
		// is used. Slot 1 then reads the breakfast current dose, and any other slot reads the
		// dinner dose.
		if (lastDoseDaily.StartDate > currStartDate.GetTimeInMilliseconds()) {
			mPremixTitrationDoseDetailList
					.Remove(mPremixTitrationDoseDetailList.Count() - 1);
			lastDoseDaily = (PremixTitrationDoseDetailDTO) mPremixTitrationDoseDetailList
					.GetItem(mPremixTitrationDoseDetailList.Count() - 1);

		}

		double lastDose= (mealSlot == 1) ? lastDoseDaily.BreakfastCurrentDose
				: lastDoseDaily.DinnerCurrentDose;
				
		return lastDose;
	}

	/**
	 * Returns a 12AM Time Instance for the Passed date in UTC Zone
	 */
	public IDateTime GetDate12AMInUTC(IDateTime pDate, String pTimeZoneId,
			int offset) {
		String format = "MM/dd/yyyy";
		String utcTimeZoneId = "UTC";
		IFormatDataType fdt=mMobilePlatformFactory.CreateFormatDataType();
		// The date is formatted as MM/dd/yyyy in the given zone and parsed back in UTC, which
		// drops the time. Day D at 23:30 in the given zone becomes 00:00 UTC on D.
		pDate=fdt.ConvertStringToDateTime(fdt.FormatDateTimeToString(pDate, format, pTimeZoneId, offset), format, utcTimeZoneId, 0);
		return pDate;
	}
	/**
	 * Both warning dialogs offer Proceed and Cancel, centred; only the positive button is acted on
	 * in this controller.
	 */
	private void showUnsafeDoseWarning() {
		String title=GetString("TitrationInsulinEntry_Warning_Msg_Title");
		String message=GetString("TitrationInsulinEntry_UnsafeDose_Warning_Msg");
		IStringList buttons=mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("LBL_PROCEED"));
		buttons.AddItem(GetString("LBL_CANCEL"));
		
		IDialogAttributes dialogAttributes=mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowAlertDialog(dialogAttributes, TITRATION_ALERT_TYPE_UNSAFE_DOSE_WARNING);
	}
	
	private void showMaxDoseWarning() {
		String title=GetString("TitrationInsulinEntry_Warning_Msg_Title");
		String message=GetString("TitrationInsulinEntry_MaxDose_Warning_Msg");
		IStringList buttons=mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("LBL_PROCEED"));
		buttons.AddItem(GetString("LBL_CANCEL"));
		
		IDialogAttributes dialogAttributes=mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowAlertDialog(dialogAttributes, TITRATION_ALERT_TYPE_MAX_DOSE_WARNING);
	}
	
	/**
	 * The flag for the given dialog id is set, and any other id sets nothing. Save then runs
	 * again, re-validating and re-reading the dose text from the view.
	 */
	public void OnAlertDialogPositiveButtonClick(int dialogId) {
		switch (dialogId) {
		case TITRATION_ALERT_TYPE_UNSAFE_DOSE_WARNING:
			unsafeDoseConfirmed=true;
			break;
			
		case TITRATION_ALERT_TYPE_MAX_DOSE_WARNING:
			maxDoseConfirmed=true;
			break;

		default:
			break;
		}
		OnSaveButtonClick();
	}
	private void sendElogUpdate(DiabetesElogEntry diabetesElogEntry) {
		
			try{
				// Only the delta built by the service is sent, with every medication in it marked
				// as source type 1. A null delta sends nothing, and a DomainException is caught so
				// the local save still follows.
				DiabetesElogEntry elogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(diabetesElogEntry);
				if (elogEntry != null) {
					for(int i=0;i<elogEntry.GetMedicationCount();i++)
						elogEntry.GetMedicationByIndex(i).SetSourceType(1);
					((IDiabetesNetRequestQueuer) mMobilePlatformFactory.
						GetNetworkTaskHandler().GetNetRequestQueuer()).SendElogEntryToServer(elogEntry);
				}
		}catch(DomainException e)
	       {
	       }
	}
	//endregion
	
	//region IListModelChangeListener Implementation methods
	@Override
	public void OnAddListModelObject(IWDObject object) {
		
		
	}

	/**
	 * Only OnChangesEnd and OnNoChangeMade act on collection events; the other callbacks do
	 * nothing.
	 */
	@Override
	public void OnUpdateAddListModelObject(IWDObject object) {
		
		
	}

	@Override
	public void OnNoItemFound() {
		
		
	}

	@Override
	public void OnChangesBegin() {
		
		
	}

	/**
	 * Load MedAdminEntryModel and DiabetesElogEntry for the selected date.
	 */
	@Override
	public void OnChangesEnd() {
		// A finished load and a load with no changes both mean the day model is ready. Either way
		// the entry is re-read and the baseline clone is taken again.
		loadEntry();
	}

	@Override
	public void OnNoChangeMade() {
		loadEntry();
	}
	//endregion

	//region Presenter Implementation methods
	@Override
	public String GetClassName() {
		return TAG;
	}

	@Override
	public boolean IsModelReady() {
		return false;
	}
	//endregion
}
