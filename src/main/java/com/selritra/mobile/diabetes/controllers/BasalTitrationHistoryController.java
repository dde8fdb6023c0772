/*
 * Presents the basal insulin titration history screen and manages two daily reminders, one for
 * blood glucose and one for the insulin dose. The constructor runs OnCreate, which obtains
 * services from the platform factory and registers for notifications. OnViewLoaded then builds the
 * history entries from the parent controller's titration and loads the stored reminder times. Only
 * after that are the reminder switches allowed to send anything. Switch toggles and time-picker
 * results update the view and send save requests through netRequestQueuer behind a wait view that
 * OnNotificationEvent hides, and error notifications raise dialogs whose buttons either resend a
 * save or leave the screen.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.recurrence.Daily;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.domain.diabetes.titration.BgTargetRange;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.domain.diabetes.titration.model.BasalTitrationViewModel;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.DoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedOccurrencesSaveDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedScheduleDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.TitrationHistoryModel;
import com.selritra.mobile.diabetes.views.ITitrationHistoryView;

/**
 * Acts both as the presenter for ITitrationHistoryView and as a notification listener; the
 * titration, its view model and its parameters all come from parentController, so that controller
 * must hold a titration before the view loads.
 */
public class BasalTitrationHistoryController extends Presenter
		implements INotificationListener
{
	/**
	 * Returned by GetClassName.
	 */
	public static final String TAG = "BasalTitrationHistoryController";

	/**
	 * Reminder type codes passed to OnTimePickerClick; the chosen one is remembered in
	 * timePickerType so OnTimeSetButtonClick knows which reminder the picked time belongs to.
	 */
	public static final int TIME_PICKER_TYPE_BG_REMINDER = 1;
	public static final int TIME_PICKER_TYPE_INSULIN_REMINDER = 2;

	private ITitrationHistoryView historyView;
	private BaseController parentController;
	/**
	 * Reused across builds of the history; buildTitrationHistory empties it before adding new
	 * entries.
	 */
	private IWDObjectList historyList;

	private DiabetesQueryEnricher queryEnricher;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
	private IFormatDataType dataFormatter;

	/**
	 * Time of day used when saving the BG reminder; set from the stored fire time, from the
	 * picker, or lazily to the current time in OnTimePickerClick.
	 */
	private IDateTime bgReminderTime;
	private IDateTime insulinReminderTime;

	/**
	 * Fire times last loaded or saved; OnTimeSetButtonClick compares a picked time against them to
	 * skip sending an unchanged time.
	 */
	private long bgReminderFireTimeMillis;
	private long insulinReminderFireTimeMillis;

	/**
	 * Holds TIME_PICKER_TYPE_BG_REMINDER or TIME_PICKER_TYPE_INSULIN_REMINDER from the last
	 * OnTimePickerClick.
	 */
	private int timePickerType;

	// reminders
	private boolean bgReminderOn;
	/**
	 * Switch states read by the save methods to decide whether the saved reminder is on or off.
	 */
	private boolean insulinReminderOn;
	/**
	 * False until initReminderState finishes, so switch callbacks arriving earlier only record the
	 * value and send no save request.
	 */
	private boolean bgReminderReady;
	private boolean insulinReminderReady;

    /**
     * OnCreate is called from the constructor, so every service field exists before OnViewLoaded
     * or any user callback runs.
     */
    public BasalTitrationHistoryController(
            ITitrationHistoryView titrationHistoryView, BaseController parentController)
    {
        super(titrationHistoryView);

        this.historyView = titrationHistoryView;
        this.parentController = parentController;
        OnCreate();
    }
    //
	// life cycle methods
	//
	/**
	 * This method creates all the member data objects and registers
	 * the notification listeners.
	 */
	@Override
	public void OnCreate()
	{
        super.OnCreate();

        stringService = mMobilePlatformFactory.CreateStringService();
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
                GetDiabetesQueryEnricher();

        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        dataFormatter = mMobilePlatformFactory.CreateFormatDataType();

        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		historyList = mMobilePlatformFactory.CreateWDObjectList();
		// Both ready flags start false; initReminderState sets them true once the stored reminder
		// state has been pushed to the view.
		bgReminderReady = false;
		insulinReminderReady = false;
		// The BG switch defaults to on here, while insulinReminderOn is only set in OnViewLoaded.
		bgReminderOn = true;

		registerNotificationListeners();
	}

	/**
	 * This method initializes the reminders and adds the titration
	 * history details to user interface.
	 */
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();

		// History is built before the reminder state is loaded; insulinReminderOn is set true
		// before initReminderState so a later save without a toggle sends the reminder as on.
		buildTitrationHistory();
		insulinReminderOn = true;
		initReminderState();
	}

	/**
	 * Reads stored reminder times from the query enricher, formats them in the user's time zone,
	 * sets the switches and buttons to match, and falls back to the active prescription's first
	 * dose time when no insulin reminder time is stored.
	 */
	private void initReminderState()
	{
		// get it from the DiabetesQueryEnricher.
		//
		DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

		ITimeZoneProvider timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
		// The zone id and the current offset for the user's zone are used to format both reminder
		// times and to find today's midnight for the fallback insulin time.
		String olsonIdOrGmtOffset =
        		timeZoneProvider
        				.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

        int timeZoneOffsetInMins =
        		timeZoneProvider
        				.GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory
        						.CreateDateTime());

		bgReminderFireTimeMillis = enricher.GetBgReminderFireTimeInMillis();

		// Placeholders shown when no time can be found.
		String bgFireTimeText = "--:--";
		String insulinFireTimeText = "--:--";
		
		// A zero or negative stored time leaves the "--:--" text and leaves bgReminderTime
		// unchanged.
		if(bgReminderFireTimeMillis > 0)
		{
			IDateTime dt = mMobilePlatformFactory.CreateDateTime(bgReminderFireTimeMillis);
			
			//convert the above datetime to TimeZoneOlsonId
			bgFireTimeText = dataFormatter.FormatDateTime(dt, "h:mm a", olsonIdOrGmtOffset, timeZoneOffsetInMins);
			
			// keep the reminder time for saving
			bgReminderTime =
					mMobilePlatformFactory.CreateDateTime(bgReminderFireTimeMillis);
		}

		// A stored end date greater than zero marks the BG reminder as turned off, so the switch
		// is shown off and the time button disabled.
		if(enricher.GetBgReminderEndDateInMillis() > 0)
		{
			// user turned off the reminder
			historyView.BGReminderSwitchOff();
			historyView.DisableBGReminderButton();
		}
		else
		{
			historyView.BGReminderSwitchOn();
			historyView.EnableBGReminderButton();
		}

		// insulin reminder
		BasalTitration.Params params = parentController.GetBasalTitration().GetBasalTitrationParams();
		// The insulin reminder is looked up by the admin slot of the titration parameters.
		insulinReminderFireTimeMillis = 
				enricher.GetInsulinReminderFireTimeInMillis(params.GetMedAdminSlotId());

		// A positive stored insulin time means the reminder exists, so the switch is shown on.
		if(insulinReminderFireTimeMillis > 0)
		{
			IDateTime dt = mMobilePlatformFactory.CreateDateTime(insulinReminderFireTimeMillis);;
			insulinFireTimeText = dataFormatter.FormatDateTime(dt, "h:mm a", olsonIdOrGmtOffset, timeZoneOffsetInMins);
			insulinReminderTime =
					mMobilePlatformFactory.CreateDateTime(insulinReminderFireTimeMillis);
			
			historyView.InsulinReminderSwitchOn();
			historyView.EnableInsulinReminderButton();
		}
		else
		{
			// Note: insulinReminderFireTimeMillis == 0 means no stored insulin reminder time,
			// therefore get the time from the active prescription

			if(insulinReminderFireTimeMillis == 0)
			{
				// The fallback takes the first active prescription for the titrated medication and
				// uses its first dose's administration time.
				IWDObjectList scheduleDTOList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPrescriptionDAO().RetrieveActivePrescriptionListForMedicationQueryDTO(params.GetMedication().GetMedId());
				
				IWDObjectList doseDTOList = ((PrescriptionDTO)scheduleDTOList.GetItem(0)).DoseList;
                int prescriptionAdminTimeInMins = ((DoseDTO)doseDTOList.GetItem(0)).PrescriptionAdminTimeInMins;
                insulinFireTimeText = dataFormatter.FormatMinutes(prescriptionAdminTimeInMins,"h:mm a");
                
                
                // The fire time is today's date at midnight plus the administration minutes; for
                // 450 minutes that adds 450 × 60 × 1000 = 27,000,000 ms, which is 7:30 AM. The
                // long literals keep the product in long arithmetic.
                IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
                
                // today's date without time plus the prescribed administration time
                insulinReminderFireTimeMillis = mMobilePlatformFactory.CreateCalendarAdapter(dateTime,olsonIdOrGmtOffset, timeZoneOffsetInMins ).GetDateWithOutTime().GetTimeInMilliseconds()
                		+ prescriptionAdminTimeInMins * 60L * 1000L;
                
				insulinReminderTime =
						mMobilePlatformFactory.CreateDateTime(insulinReminderFireTimeMillis);
			}

			// With no stored insulin time the switch is shown off, but insulinReminderTime still
			// holds a time so a later toggle or dialog retry can save it.
			historyView.DisableInsulinReminderButton();
			historyView.InsulinReminderSwitchOff();
		}

		// enable the user ui to respond to their actions now
		insulinReminderReady = true;
		// The flags are set only after the switches above have been changed, so those changes
		// cannot trigger saves.
		bgReminderReady = true;

		// update revelant widgets, 
		historyView.ShowBGReminderTime(bgFireTimeText);
		historyView.ShowInsulinReminderTime(insulinFireTimeText);
	}

	/**
	 * This methos is used to create new history details and
	 * append the history list in each iteration and finaly update
	 * the information to user interface.
	 */
	private void buildTitrationHistory()
	{
		// With no titration the method returns early, and the view is never given the history.
		BasalTitration titration = parentController.GetBasalTitration();
		if(titration == null)
			return;

		// Clearing first keeps entries from an earlier build from being shown twice.
		if(historyList.Count() > 0)
		{
			historyList.RemoveAll();
		}

		// get the model first
		BasalTitrationViewModel model = parentController.GetBasalTitrationViewModel();

		// now get all the info
		double dose = model.GetCurrentDose();
		DiabetesMedication medication = model.GetMedication();
		String medName = "";
		String units = "";
		if(medication != null)
		{
			medName = medication.GetName();
			units = medication.GetDosageUOM();
		}

		// Templates are filled by plain placeholder replacement; with dose 20 and the "0" pattern,
		// "$value" becomes "20" and "$units" becomes the medication's dosage unit, or "" when
		// there is no medication.
		String defaultTemplate = GetString("titration_current_dose_units");
		String current_dose_units = stringService.ReplaceAll(defaultTemplate,
				 "$value", dataFormatter.FormatDouble(dose, "0", true));
		current_dose_units = stringService.ReplaceAll(current_dose_units,
				"$units", units);

		// Range limits are formatted with the same "0" pattern, and the unit text always comes
		// from the BG_UNIT_MG_PER_DL string.
		BgTargetRange range = model.GetBgInTargetRange();
		defaultTemplate = GetString("titration_current_range");
		String current_range = stringService.ReplaceAll(defaultTemplate,
				"$lower", dataFormatter.FormatDouble( range.GetLowerLimit(), "0",true));
		current_range = stringService.ReplaceAll(current_range,
				"$upper", dataFormatter.FormatDouble(range.GetUpperLimit(), "0",true));
		current_range = stringService.ReplaceAll(current_range,
				"$unit", GetString("BG_UNIT_MG_PER_DL"));
		String providerName = model.GetProviderName();
		String providerPhone = model.GetProviderPhoneNumber();

		// A null observation list also returns before ShowTitrationHistoryView, so the header
		// texts computed above are not shown either.
		IWDObjectList list = titration.GetBasalTitrationObservationHistory();
		if(list == null)
			return;
		// Walks from the last observation to the first, so entries are appended to historyList in
		// reverse list order, and the starting-dose entry for index 0 is added last.
		for (int index = list.Count() - 1; index >= 0; index--) {
			BasalTitrationObservation  bo =
					(BasalTitrationObservation)list.GetItem(index);
			TitrationHistoryModel viewModel = new TitrationHistoryModel();
			int code = bo.GetTargetStatus();
			int status = bo.GetStatus();
			int reason = bo.GetStatusReasonId();
			// get the qualified BG if any

			IWDObjectList bgList = bo.GetQualifiedFastingBgList();
			// sb stays null when an observation has no qualified readings, and each "$fastingBG"
			// substitution below then uses "".
			StringBuilder sb = null;
			if(bgList != null)
			{
				String readingValues = "";
				for (int jindex = 0; jindex < bgList.Count(); jindex++) {
					BloodGlucose bg = (BloodGlucose) bgList.GetItem(jindex);
					// Each reading is followed by the BG unit and ", "; for readings 110 and 125
					// the text is "110<unit>, 125<unit>, " before the final "," is passed to
					// RemoveLastOccurence.
					readingValues += dataFormatter.FormatDouble(bg.GetBloodGlucose(), "0",true)+ AppSupportResource.GetBgUnit() + ", ";
				}
				readingValues = stringService.RemoveLastOccurence(readingValues, ",");
				sb = new StringBuilder();
				sb.append(readingValues);
			}
			
			// For target status 2 the date comes from the observation's end date, reduced to a
			// date without time in the zone stored with that end date.
			if(code == 2)
			{
				// titration complete
				long millis = bo.GetEndDateInMillis();
				IDateTime tempDate = mMobilePlatformFactory.CreateDateTime(millis);

				ICalendarAdapter  calAdapter =
						mMobilePlatformFactory.CreateCalendarAdapter(tempDate, bo.GetEndDateOlsonId(),
								bo.GetEndDateOffsetInMin());
				IDateTime correctEndDate = calAdapter.GetDateWithOutTime();
				viewModel.date = dataFormatter.FormatDateTime(correctEndDate,"MMM d, yyyy",
						bo.GetEndDateOlsonId(),bo.GetEndDateOffsetInMin());
				defaultTemplate = GetString("titration_final_dose");

				String finalDose = stringService.ReplaceAll(defaultTemplate,
						 "$value", dataFormatter.FormatDouble(bo.GetRecommendedDose(), "0", true));
				viewModel.title = stringService.ReplaceAll(finalDose,
						"$units", units);

				viewModel.firstDescription = GetString("titration_successful_completion");
			}
			else if (status != 3)
			{
				// Observations with status 3 are skipped here, and any status other than 4 or 6
				// leaves the entry without a date, so it is not added below.
				switch (status) {
				case 4:
					defaultTemplate = GetString("titration_new_dose");
					String currentDose = stringService.ReplaceAll(defaultTemplate,
							 "$value", dataFormatter.FormatDouble(bo.GetRecommendedDose(), "0",true));
					viewModel.title = stringService.ReplaceAll(currentDose,
							"$units", units);
					
					// A status 4 entry is dated by the start of the observation at the next index,
					// which is the one shown just before it in this reverse walk.
					BasalTitrationObservation  btoNext =(BasalTitrationObservation)list.GetItem(index+1);
					
					if(btoNext!=null){
						long millis = btoNext.GetStartDateInMillis();
						IDateTime tempDate = mMobilePlatformFactory.CreateDateTime(millis);
						
						ICalendarAdapter calAdapter = mMobilePlatformFactory.CreateCalendarAdapter(tempDate,btoNext.GetStartDateOlsonId(),btoNext.GetStartDateOffsetInMin());
						IDateTime correctStartDate = calAdapter.GetDateWithOutTime();
						viewModel.date = dataFormatter.FormatDateTime(correctStartDate,"MMM d, yyyy",btoNext.GetStartDateOlsonId(),btoNext.GetStartDateOffsetInMin());
					
					}

					// diff chooses the wording and abs_diff is its positive form for decreases;
					// recommended 24 over current 20 gives "Increased" by 4, recommended 18 over
					// current 20 gives "Decreased" by 2.
					double diff = (bo.GetRecommendedDose() - bo.GetCurrentDose());
					double abs_diff = (bo.GetCurrentDose() - bo.GetRecommendedDose());
					if (diff > 0) {
						String detail = GetString("titration_dose_detail");
						detail = stringService.ReplaceAll(detail, "$Increased",
								"Increased");
						detail = stringService.ReplaceAll(detail,
								"$increasedAmount", dataFormatter.FormatDouble( diff,
										"0",true));
						detail = stringService.ReplaceAll(detail, "$units", units);
						detail = stringService.ReplaceAll(detail, "$fastingBG",
								sb != null ? sb.toString() : "");
						detail = stringService.ReplaceAll(detail, "$bgUnit",
								"");
						viewModel.firstDescription = detail;
					} else if (diff < 0) {
						String detail = GetString("titration_dose_detail");
						detail = stringService.ReplaceAll(detail, "$Increased",
								"Decreased");
						detail = stringService.ReplaceAll(detail,
								"$increasedAmount",
								dataFormatter.FormatDouble( abs_diff, "0",true));
						detail = stringService.ReplaceAll(detail, "$units", units);
						detail = stringService.ReplaceAll(detail, "$fastingBG",
								sb != null ? sb.toString() : "");
						detail = stringService.ReplaceAll(detail, "$bgUnit",
								"");
						viewModel.firstDescription = detail;
					} else
					{
						
						// Equal doses replace the new-dose title with a continue-dose title and
						// use the no-change detail text.
						defaultTemplate = GetString("titration_continue_dose");
						defaultTemplate = stringService.ReplaceAll(defaultTemplate,
								 "$value", dataFormatter.FormatDouble(bo.GetRecommendedDose(), "0", true));
						viewModel.title = stringService.ReplaceAll(defaultTemplate,
								"$units", units);
						
						defaultTemplate = GetString("titration_dose_detail_no_changes");
						defaultTemplate = stringService.ReplaceAll(defaultTemplate, "$fastingBG",
								sb != null ? sb.toString() : "");
						defaultTemplate = stringService.ReplaceAll(defaultTemplate, "$bgUnit",
								"");
						viewModel.firstDescription = defaultTemplate;
					}
					break;
				case 6:
					// Reason 1 shows the first qualified fasting reading in the hypo message, and
					// reason 2 shows the unsafe-dose message. Any other reason leaves the
					// description unset.
					if (reason == 1) {
						String defaultDesacription = GetString("BASAL_TITRATION_HISTORY_HYPO_DOSE");
						IWDObjectList observationList = bo.GetQualifiedFastingBgList();
						BloodGlucose glucose =
								(BloodGlucose) observationList.GetItem(0);
						double bg = glucose.GetBloodGlucose();
						defaultDesacription = stringService.ReplaceAll(defaultDesacription,
								 "$value", dataFormatter.FormatDouble(bg, "0", true));
						viewModel.firstDescription = defaultDesacription;

					} else {
						if (reason == 2) {
							String detail = GetString("BASAL_TITRATION_HISTORY_UNSAFE_DOSE");
							viewModel.firstDescription = detail;
						}

					}
					// Unlike status 4, the title here shows the observation's current dose rather
					// than its recommended dose, and the date is the observation's own start date.
					String newDose = stringService.ReplaceAll(GetString("titration_new_dose"),
							 "$value", dataFormatter.FormatDouble(bo.GetCurrentDose(), "0", true));
					viewModel.title = stringService.ReplaceAll(newDose,
							"$units", units);

					long millis = bo.GetStartDateInMillis();					
					IDateTime tempDate = mMobilePlatformFactory.CreateDateTime(millis);
					
					ICalendarAdapter  calAdapter =
							mMobilePlatformFactory.CreateCalendarAdapter(tempDate, bo.GetStartDateOlsonId(),
									bo.GetStartDateOffsetInMin());
					IDateTime correctStartDate = calAdapter.GetDateWithOutTime();

					viewModel.date = dataFormatter.FormatDateTime(correctStartDate,"MMM d, yyyy",
							bo.GetStartDateOlsonId(),bo.GetStartDateOffsetInMin());
					break;
				default:
					break;
				}
			
				// Only entries that received a date are added, so an empty or null date drops the
				// entry.
				if (!stringService.IsNullOrEmpty(viewModel.date)) {
					// Add to the list
					historyList.AddItem(viewModel);
				}
			}
				
				
				// Keep adding the start date for the first entry here
				//
	            if (index == 0)
	            {
	            	// The first observation also yields an extra entry dated by its start date,
	            	// whose title shows the titration's initial dose.
	            	TitrationHistoryModel viewModelFirstObservation = new TitrationHistoryModel();
	            	long millisObservation = bo.GetStartDateInMillis();
	                IDateTime tempDateObservation = mMobilePlatformFactory.CreateDateTime(millisObservation);
	                ICalendarAdapter calAdapterObservation = mMobilePlatformFactory.CreateCalendarAdapter(tempDateObservation, bo.GetStartDateOlsonId(), bo.GetStartDateOffsetInMin());
	                IDateTime correctStartDateObservation = calAdapterObservation.GetDateWithOutTime();
	                viewModelFirstObservation.date = dataFormatter.FormatDateTime(correctStartDateObservation, "MMM d, yyyy", bo.GetStartDateOlsonId(), bo.GetStartDateOffsetInMin());
	                viewModelFirstObservation.firstDescription = GetString("titration_dose_started");
	                String detailTemplate = GetString("LBL_Insulin_Starting_Dose");
	                detailTemplate = stringService.ReplaceAll(detailTemplate, "$value", dataFormatter.FormatDouble(parentController.GetBasalTitration().GetBasalTitrationParams().GetInitialDose(), "0", true));
	                viewModelFirstObservation.title = detailTemplate;
	                historyList.AddItem(viewModelFirstObservation);
	            }
		}

        // show the history view by passing the data elements
		historyView.ShowTitrationHistoryView(medName, current_dose_units, current_range, providerName,
				providerPhone, historyList);
	}

	//
	// User Interaction methods from UI
	//
	/**
	 * This method updates the status of the BG reminder switch button
	 * state and saves this information using server call.
	 */
	public void OnBGReMinderSwitchValueChanged(boolean value_)
	{
		// The value is recorded even before the ready flag is set, so a later save uses the latest
		// switch state.
		bgReminderOn = value_;
		if(bgReminderReady)
		{
			// Both branches save; the save reads bgReminderOn to decide whether to send an end
			// date.
			if(value_)
			{
				historyView.EnableBGReminderButton();
				saveBgReminder();
			}
			else
			{
				historyView.DisableBGReminderButton();
				saveBgReminder();
			}
		}	
	}

	/**
	 * This method updates the status of the Insulin reminder switch button
	 * state and saves this information using server call.
	 */
	public void OnInsulinReMinderSwitchValueChanged(boolean value_)
	{
		// Same pattern as the BG switch, with insulinReminderOn read by saveInsulinReminder to set
		// IsReminderOn.
		insulinReminderOn = value_;
		if(insulinReminderReady)
		{
			if(value_)
			{
				historyView.EnableInsulinReminderButton();
				saveInsulinReminder();
			}
			else
			{
				historyView.DisableInsulinReminderButton();
				saveInsulinReminder();
			}
		}
	}

	/**
	 * Sends the BG reminder, reusing the enricher's stored reminder DTO if present. Otherwise it
	 * builds a new daily one, then sets its start, time of day and end date from bgReminderTime
	 * and bgReminderOn.
	 */
	private void saveBgReminder()
	{
		// API Call
		// Build reminder DTO.
		ReminderDTO dto = queryEnricher.GetBgReminderDTO();
		// A new DTO gets type 5 and its frequency id, expression and RRule from a Daily
		// recurrence.
		if(dto == null)
		{
			dto = new com.selritra.mobile.diabetes.sync.dtos.ReminderDTO();
			
			// populate rrule
			Frequency frequency = new Daily();	
			dto.Type = 5;

			ReminderFrequencyDTO reminderFreqDTo = new ReminderFrequencyDTO();
			reminderFreqDTo.FrequencyId = frequency.GetType();  
			reminderFreqDTo.Expression = frequency.GetExpression();


			dto.Frequency = reminderFreqDTo;
			dto.RRule = frequency.GetRRule();
			//end rrule
		}

		// Requires bgReminderTime to be set; it comes from initReminderState or the time picker.
		final ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(bgReminderTime, null, 0);
		// The start is the reminder date at midnight plus the adapter's offset converted to ms; an
		// offset of -300 minutes subtracts 18,000,000 ms.
		dto.StartDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds()+calendarAdapter.GetTimeZoneOffsetInMins()*60000;
		// Minutes past midnight of the chosen time, e.g. 8:15 PM gives 1215.
		dto.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();

		// Turning off sends the current time, shifted by the same offset, as the end date. Turning
		// on sends 0, matching the "end date > 0 means off" rule in initReminderState.
		if (!bgReminderOn) {
			// user turns off the reminder.
			dto.EndDate = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds()+calendarAdapter.GetTimeZoneOffsetInMins()*60000;
		} else {
			// user turns on the reminder.
			dto.EndDate = 0;
		}

		IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
		list.AddItem(dto);

		// invoke the services
		ReminderRequestDTO query = new ReminderRequestDTO();
		query.ReminderList= list;
		
		// The wait view stays up until any registered notification arrives in OnNotificationEvent.
		historyView.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireSaveRemindersRequest(query);
	}

	/**
	 * Sends the insulin reminder as a med occurrence for the active prescription of the titrated
	 * medication, carrying the admin time of day and an on/off code taken from insulinReminderOn.
	 */
	private void saveInsulinReminder()
	{
		// Save the fire time for the dose in the titration's admin slot.
		
		BasalTitration.Params params = parentController.GetBasalTitration().GetBasalTitrationParams();

		DiabetesMedication medication = params.GetMedication();
		MedPrescription activePrescription = queryEnricher.GetActiveMedPrescriptionForMedId(medication.GetMedId());

		DiabetesDose dose = null;
		// Picks the first dose whose schedule slot equals the titration's admin slot; with no
		// match the slot fields of the occurrence stay unset.
		for (int index=0; index<activePrescription.GetDoseList().Count(); index++)
		{
			DiabetesDose candidate = (DiabetesDose)activePrescription.GetDoseItem(index);
			if(candidate.GetScheduleSlotId() == params.GetMedAdminSlotId())
			{
				// we have a match
				dose = candidate;
				break;
			}
		}

		//construct MedOccurrence
		MedOccurrencesSaveDTO occurrence = new MedOccurrencesSaveDTO();
		occurrence.PrescriptionGUID = activePrescription.GetPrescriptionGuid();

		if(dose != null)
		{
			occurrence.FromSlotID = dose.GetScheduleSlotId();
			occurrence.ToSlotID = dose.GetScheduleSlotId();
			occurrence.ScheduleSlot = dose.GetPrescribedSlotId();
		}

		ICalendarAdapter calAdapter = mMobilePlatformFactory.CreateCalendarAdapter(insulinReminderTime, null, 0);
		// Minutes past midnight of insulinReminderTime, e.g. 7:30 AM gives 450.
		occurrence.PrescriptionAdminTimeInMins = calAdapter.GetMinsOfTheDay();
		// The reminder flag is sent as 1 for on and 2 for off.
		if(insulinReminderOn)
		{
			occurrence.IsReminderOn = 1;
		}
		else
		{
			occurrence.IsReminderOn = 2;
		}

		// construct the dto
		IWDObjectList medOcurrList = mMobilePlatformFactory.CreateWDObjectList();
		medOcurrList.AddItem(occurrence);

		// The patient's medication view mode is copied into the schedule DTO sent with the
		// occurrence.
		PatientLookUpDTO patientDTO = queryEnricher.GetPatient();
		MedScheduleDTO medScheduleDTO = new MedScheduleDTO();
		medScheduleDTO.MedicationViewMode = patientDTO.MedicationAdministrationViewMode;
		medScheduleDTO.MedOccurrenceList = medOcurrList;

		// fire the request
		historyView.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.SendAllMedScheduleDetailsToServer(medScheduleDTO);
	}
	
	/**
	 * This method shows the time picker UI to select the time for the respective 
	 * reminder type.
	 */
	public void OnTimePickerClick(int reminderType)
	{
		// A fresh adapter is pointed at whichever reminder time matches the requested type; an
		// unknown type leaves it unset before the picker is shown.
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);

		// since we can have both visible at a given time
		// store the context of user interaction here.
		switch (reminderType) {
			case TIME_PICKER_TYPE_BG_REMINDER:
				// store the context.
				timePickerType = TIME_PICKER_TYPE_BG_REMINDER;
				// Missing times default to now so the picker always opens on a value.
				if (bgReminderTime == null) {
					bgReminderTime = mMobilePlatformFactory.CreateDateTime();
				}
				calendarAdapter.SetDateTime(bgReminderTime);
				break;
			case TIME_PICKER_TYPE_INSULIN_REMINDER:
				// store the context.
				timePickerType = TIME_PICKER_TYPE_INSULIN_REMINDER;
				if (insulinReminderTime == null) {
					insulinReminderTime = mMobilePlatformFactory.CreateDateTime();
				}
				calendarAdapter.SetDateTime(insulinReminderTime);
				break;
			default:
				break;
		}

		historyView.ShowDateTimePicker(2,
				calendarAdapter.GetDateTime(), null, 0,
				0L,
				0L);
	}

	/**
	 * This method is called when user clicks Time Set button,
	 * updates the time in UI and saves the reminder if the time changed.
	 */
	public void OnTimeSetButtonClick(IDateTime time)
	{
		// Dispatches on the type stored by OnTimePickerClick, not on anything carried by the
		// picked time.
		switch (timePickerType) {
		case TIME_PICKER_TYPE_INSULIN_REMINDER:
			updateInsulinReminderTime(time);
			// The view already shows the picked time before this check. The comparison is against
			// the last fire time loaded or saved.
			if(time.GetTimeInMilliseconds() == insulinReminderFireTimeMillis)
			{
				// Trying to set the same time again.
				return;
			}
			
			// The new time becomes the comparison baseline before saving, so picking it again
			// sends nothing.
			insulinReminderFireTimeMillis = time.GetTimeInMilliseconds();
			saveInsulinReminder();
			
			break;
		case TIME_PICKER_TYPE_BG_REMINDER:
			updateBgReminderTime(time);
			// A BG time equal to the stored baseline is shown but not saved.
			if(time.GetTimeInMilliseconds() == bgReminderFireTimeMillis)
			{
				// Trying to set the same time again.
				return;
			}
			bgReminderFireTimeMillis = time.GetTimeInMilliseconds();
			saveBgReminder();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the picked time and shows it formatted in the adapter's zone; a null time shows
	 * "--:--" and keeps the previous bgReminderTime.
	 */
	private void updateBgReminderTime(IDateTime time_)
	{
		String timeInUIformat = "--:--";

		if(time_ != null)
		{
			bgReminderTime = time_;
			
			ICalendarAdapter calAdapter = 
					mMobilePlatformFactory.CreateCalendarAdapter(time_, null, 0);
			
			String olsonID = calAdapter.GetOlsonIdOrGmtOffset();
			int offsetInMin = calAdapter.GetTimeZoneOffsetInMins();
			
			timeInUIformat = dataFormatter.FormatDateTime(
					time_, "h:mm a", olsonID, offsetInMin);
		}

		historyView.ShowBGReminderTime(timeInUIformat);
	}

	/**
	 * Same as updateBgReminderTime but for insulinReminderTime and the insulin time label.
	 */
	private void updateInsulinReminderTime(IDateTime time_)
	{
		String timeInUIformat = "--:--";

		if(time_ != null)
		{
			insulinReminderTime = time_;
			
			ICalendarAdapter calAdapter = 
					mMobilePlatformFactory.CreateCalendarAdapter(time_, null, 0);
			
			String olsonID = calAdapter.GetOlsonIdOrGmtOffset();
			int offsetInMin = calAdapter.GetTimeZoneOffsetInMins();
			
			timeInUIformat = dataFormatter.FormatDateTime(time_,
					"h:mm a",olsonID , offsetInMin);
		}

		historyView.ShowInsulinReminderTime(timeInUIformat);
	}

	//
	// notification handling
	//

	private void registerNotificationListeners()
	{
		// Registers for four notification ids; unregisterNotificationListeners must remove the
		// same ids.
		notificationCenter.RegisterNotificationListener(305, this);
		notificationCenter.RegisterNotificationListener(39, this);
		
		notificationCenter.RegisterNotificationListener(306, this);
		notificationCenter.RegisterNotificationListener(307, this);
	}

	private void unregisterNotificationListeners()
	{
		notificationCenter.UnRegisterNotificationListener(305, this);
		notificationCenter.UnRegisterNotificationListener(39, this);
		
		notificationCenter.UnRegisterNotificationListener(306, this);
		notificationCenter.UnRegisterNotificationListener(307, this);
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject object)
	{
		// Every received notification hides the wait view, including 305 and 39, which need no
		// further handling.
		historyView.HideLoadingView();
		
		switch (notificationId)
		{
			case 306:
				// A server error opens the retry dialog with request code 1, which
				// OnAlertDialogPositiveButtonClick maps to resending the BG reminder.
				showServerErrorDialog(1);
				break;
				
			case 307:
				showNoNetworkDialog();
				break;

			default:
				break;
		}
	}

	/**
	 * Shows the no-network message with a single OK button and request code 0, which both button
	 * handlers ignore.
	 */
	private void showNoNetworkDialog()
	{
		String positionButtonTitle = GetString("global_message_NO_NETWORK");
		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		buttonTitles.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", positionButtonTitle, buttonTitles);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		historyView.ShowAlertDialog(dialogAttributes, 0); 
	}
	
	/**
	 * Shows the server error message with retry and cancel buttons, tagged with requestCode so the
	 * button handlers know which save to repeat.
	 */
	private void showServerErrorDialog(int requestCode)
	{
		String positionButtonTitle = GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		buttonTitles.AddItem(GetString("global_label_RETRY"));
		buttonTitles.AddItem(GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", positionButtonTitle, buttonTitles);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		historyView.ShowAlertDialog(dialogAttributes, requestCode);
	}	
	
	/**
	 * Retry resends the save matching the request code: 1 for the BG reminder, 2 for the insulin
	 * reminder.
	 */
	public void OnAlertDialogPositiveButtonClick(int requestCode)
	{
		switch (requestCode) 
		{
			case 1:
				saveBgReminder();
				break;
				
			case 2:
				saveInsulinReminder();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Cancel on either retry dialog leaves the screen.
	 */
	public void OnAlertDialogNegativeButtonClick(int requestCode)
	{
		switch (requestCode) 
		{
			case 1:
			case 2:
				historyView.NavigateToPreviousView();
				break;

			default:
				break;
		}
	}
	
	@Override
	public void OnDestroy()
	{
        super.OnDestroy();
		// Listeners are removed before the references are dropped, so no later notification
		// reaches a controller whose view is null.
		unregisterNotificationListeners();

		historyView = null;
		parentController = null;
		queryEnricher = null;
		netRequestQueuer = null;
		notificationCenter=null;
		stringService = null;
		dataFormatter = null;

		bgReminderTime = null;
		insulinReminderTime = null;
	}
	
	@Override
	public String GetClassName() {
		return TAG;
	}
}
