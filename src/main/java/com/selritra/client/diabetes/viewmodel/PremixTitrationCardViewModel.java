/*
 * Builds the display state of a premix titration card once, in the constructor. When the titration
 * status is 3 it records provider details and a warning text and then skips the day rows entirely;
 * otherwise it builds three day rows of glucose readings. The medication and dose block is always
 * built. determineAdminSlot picks breakfast or dinner from the time of day, the breakfast meal
 * schedule and today's administration record, and hasRelevantHistoryCycle decides whether more
 * details may be shown. Getters return the stored results, and the null ones tell the view which
 * parts are absent.
 */
package com.selritra.client.diabetes.viewmodel;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.titration.datareader.IBolusTitrationDataReader;
import com.selritra.domain.diabetes.titration.model.MealSchedule;
import com.selritra.domain.diabetes.titration.model.PremixTitration;
import com.selritra.domain.diabetes.titration.model.PremixTitrationCycle;
import com.selritra.domain.diabetes.titration.model.PremixTitrationPrescription;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class PremixTitrationCardViewModel {

	/**
	 * Null whenever warningMessage is set, so callers must check GetWarningMessage before reading
	 * the day rows.
	 */
	private IWDObjectList titrationDayViewModelList;
	private PremixTitration premixTitration;
	private Miscellaneous miscellaneous;
	private TitrationMedDoseViewModel titrationMedDose;
	private String warningMessage;
	/**
	 * Null unless the titration status is 3.
	 */
	private ProviderDetailsViewModel providerDetails;
	private String editedByHcpMessage;
	private IPlatformFactory platformFactory;
	private IResourceProvider resourceProvider;

	public PremixTitrationCardViewModel(
			PremixTitration premixTitration, Miscellaneous miscellaneous) {
		this.premixTitration = premixTitration;
		this.miscellaneous = miscellaneous;
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		resourceProvider = platformFactory.GetResourceProvider();
		initialize();
	}

	
	public TitrationMedDoseViewModel GetTitrationMedDoseViewModel(){
		return titrationMedDose;
	}
	
	public String GetWarningMessage(){
		return warningMessage;
	}
	
	public ProviderDetailsViewModel GetProviderDetailsViewModel(){
		return providerDetails;
	}

	public IWDObjectList GetTitrationDayViewModelList() {
		return titrationDayViewModelList;
	}

	/**
	 * Unchecked cast on a list that can be null; it works only when no warning message was set and
	 * index is 0 to 2.
	 */
	public TitrationDayViewModel GetTitrationDayViewModel(int index) {
		return (TitrationDayViewModel) this.titrationDayViewModelList
				.GetItem(index);
	}
	
	public String GetEditedByHcpMessage(){
		return editedByHcpMessage;
	}
	
	/**
	 * Order matters here: the warning must be decided before the day list is considered, because a
	 * non-null warning suppresses the day rows.
	 */
	private void initialize(){
				
		// Check for titration status and display corresponding warning message
		if(premixTitration.GetTitrationStatus() == 3)
		{
			// Set the provider details
			providerDetails = createProviderDetails();		
										
			PremixTitrationCycle cycle = premixTitration.GetCurrentPremixTitrationCycle();
			// Status reason 1 selects the hypo warning key; every other reason, including 8,
			// selects the dose warning key.
			if(cycle.GetStatusReason() == 1){
				warningMessage = getResourceString("PREMIX_TITRATION_CARD_CONTENT_HYPO_WARNING");
			}
			else{
				warningMessage = getResourceString("PREMIX_TITRATION_CARD_CONTENT_UNSAFE_DOSE_WARNING");
			}
		}
		
		// Build the med and dose block
		buildMedDose();
	
		// Build the day view model list only if warning message is null
		if(warningMessage == null)
		{
			titrationDayViewModelList = buildDayViewModelList();
		}
	}
	
	private void buildMedDose(){
		titrationMedDose = new TitrationMedDoseViewModel();
		titrationMedDose.SetMedName(premixTitration.GetPremixTitrationPrescription().GetMedication().GetName());
		PremixTitrationCycle cycle = premixTitration.GetCurrentPremixTitrationCycle();
		
		String doseTitle = "";
		int metDoseValue = 0;
		// determineAdminSlot returns only 1 or 3, so one of the two cases always runs and both
		// doseTitle and metDoseValue are always replaced.
		int adminSlot = determineAdminSlot();
		switch(adminSlot)
		{
		case 1:
			// The cast drops any fractional part of the cycle's dose before the dose is turned
			// into text.
			metDoseValue = (int)cycle.GetCurrentBreakfastDose();
			doseTitle = getResourceString("BREAKFAST_DOSE");
			break;
			
		case 3:
			metDoseValue = (int)cycle.GetCurrentDinnerDose();
			doseTitle = getResourceString("DINNER_DOSE");
			break;
		}
		IStringService stringService = platformFactory.CreateStringService();
		boolean hasRelevantCycle = hasRelevantHistoryCycle();
		titrationMedDose.SetMoreDetailsVisible(hasRelevantCycle);
		titrationMedDose.SetTitle(doseTitle);
		titrationMedDose.SetMedDose(stringService.GetStringValueOfInt(metDoseValue));
		titrationMedDose.SetAdminSlot(adminSlot);
		// Same edited-by-provider check as the bolus card, with its own resource key. The
		// prescription's date is read from the adapter before SetDateTime moves it to now.
		if(premixTitration.GetPremixTitrationPrescription().GetStatusReason() == 6)
		{
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(premixTitration.GetPremixTitrationPrescription().GetStartDateTime(), "UTC", 0);
			IDateTime prescriptionStartDateTime = calendarAdapter.GetDateWithOutTime();
			calendarAdapter.SetDateTime(platformFactory.CreateDateTime());
			IDateTime currentDateTime = calendarAdapter.GetDateWithOutTime();
			if(prescriptionStartDateTime.Compare(currentDateTime)){
				editedByHcpMessage = getResourceString("PREMIX_TITRATION_EDITED_BY_HCP_MSG");
			}
		}			
	}
	
	/**
	 * Walks the history from the last item back and stops at the first cycle that qualifies; an
	 * empty history gives false.
	 */
	private boolean hasRelevantHistoryCycle(){
		IWDObjectList premixTitrationHistory = premixTitration.GetPremixTitrationHistory();
		for(int i=premixTitrationHistory.Count()-1; i>=0;i--)
		{
			PremixTitrationCycle historyCycle = (PremixTitrationCycle) premixTitrationHistory.GetItem(i);
			// && binds tighter than ||, so this reads as: status 4, or status 6 with reason 9 and
			// target 4, or status 6 with reason 1 and target 4.
			if(historyCycle.GetStatus() == 4 ||
					historyCycle.GetStatus() == 6 &&
					historyCycle.GetStatusReason() == 9 && 
					historyCycle.GetTargetStatus() == 4 ||
					historyCycle.GetStatus() == 6 &&
					historyCycle.GetStatusReason() == 1 && 
					historyCycle.GetTargetStatus() == 4){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns 1 only when three conditions hold: the current minute of the day is below the lower
	 * limit of the breakfast meal schedule, the prescription has a nonzero initial breakfast dose,
	 * and slot 1 has not been recorded as administered today for this medication. Every other case
	 * gives 3.
	 */
	private int determineAdminSlot(){
		IBolusTitrationDataReader bolusTitrationDataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBolusTitrationDataReader();
		long patientId = premixTitration.GetPremixTitrationPrescription().GetPatientId();
		// The schedule is looked up under key 5 of the patient's reading-type dictionary and cast;
		// the later GetLowerLimit call needs an entry there.
		MealSchedule breakfastMealSchedule = (MealSchedule)bolusTitrationDataReader.GetReadingTypeIdAndMealScheduleDictionary(patientId).GetItem(5);
		
		IDateTime currentDateTime = platformFactory.CreateDateTime();
		// No time zone is passed here, unlike the UTC adapters elsewhere, and this minute count is
		// what the lower limit is compared with. For example, 05:30 gives 330, which picks slot 1
		// against a lower limit of 360 if the other two conditions hold.
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(currentDateTime, null, 0);
		int currentTimeMins = calendarAdapter.GetMinsOfTheDay();
		if(currentTimeMins < breakfastMealSchedule.GetLowerLimit()){
			boolean doesPatientUseBreakfast = premixTitration.GetPremixTitrationPrescription().GetInitialBreakFastInsulinDose() != 0;
			boolean isMedAdminiseredForBrkfst = bolusTitrationDataReader.IsTodaysMedAdministeredForSlot(
					patientId, premixTitration.GetPremixTitrationPrescription().GetMedication().GetMedId(), 1);
			if(doesPatientUseBreakfast && !isMedAdminiseredForBrkfst){
				return 1;
			}
		}
		return 3;
	}
	
	private ProviderDetailsViewModel createProviderDetails(){
		ProviderDetailsViewModel providerDetails = new ProviderDetailsViewModel();
		providerDetails.SetProviderName(premixTitration.GetPremixTitrationPrescription().GetProviderName());
		providerDetails.SetProviderPhoneNumber(premixTitration.GetPremixTitrationPrescription().GetProviderPhoneNumber());
		return providerDetails;
	}
	
	private IWDObjectList buildDayViewModelList(){
		IWDObjectList titrationDayViewModelList = this.platformFactory.CreateWDObjectList();
		IDateTime startTimeInUTC = this.premixTitration.GetCurrentPremixTitrationCycle().GetStartDate12AmInUtc();
		// Always three day rows, starting at the current cycle's UTC midnight and stepping one
		// calendar day at a time.
		for (int i = 0; i < 3; i++) 
		{
			TitrationDayViewModel titrationDayViewModel = createDayViewModel(startTimeInUTC);
			titrationDayViewModelList.AddItem(titrationDayViewModel);
			// Each step builds a new UTC adapter from the current day and a new IDateTime from its
			// milliseconds, so each row keeps its own time object.
			ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(startTimeInUTC, "UTC", 0);
			calendarAdapter.AddDaysOfMonth(1);
			IDateTime newDateTime = calendarAdapter.GetDateTime();
			startTimeInUTC = this.platformFactory.CreateDateTime(newDateTime.GetTimeInMilliseconds());
		}
		return titrationDayViewModelList;
	}
	
	private TitrationDayViewModel createDayViewModel(IDateTime time)
	{
		PremixTitrationPrescription premixTitrationPrescription = this.premixTitration.GetPremixTitrationPrescription();
		IWDObjectList bgList = this.premixTitration.GetBgList();
		TitrationDayViewModel dayViewModel = new TitrationDayViewModel();
		
		long currentDateTimeInMillis = this.platformFactory.CreateDateTime().GetTimeInMilliseconds();
		long rowDateTimeInMillis = time.GetTimeInMilliseconds();
		// Compares the day's UTC midnight with now, so today's row is no longer a future date once
		// its midnight has passed.
		boolean futureDate = rowDateTimeInMillis > currentDateTimeInMillis ? true : false;
		dayViewModel.SetFutureDate(futureDate);

		IWDObjectList titrationBGViewModelList = this.platformFactory.CreateWDObjectList();
		IWDObjectList dayFilteredBgList = PremixTitration.GetFilteredList(bgList, time);
		
		// The before-breakfast row is always present. The type 5 row is added only when the
		// initial breakfast dose is above zero, so a day has one or two rows.
		TitrationBGViewModel bgViewModelBeforeBreakfast = createBgViewModel(1, dayFilteredBgList,"ACTIVITY_BEFORE_BREAKFAST", time);
		titrationBGViewModelList.AddItem(bgViewModelBeforeBreakfast);

		if (premixTitrationPrescription.GetInitialBreakFastInsulinDose() > 0) {
			TitrationBGViewModel bgViewModelBeforeDinner = createBgViewModel(5, dayFilteredBgList,"ACTIVITY_BEFORE_DINNER", time);
			titrationBGViewModelList.AddItem(bgViewModelBeforeDinner);
		}
		dayViewModel.SetTitrationBGViewModelList(titrationBGViewModelList);
		String dayTitle = this.platformFactory.CreateFormatDataType().FormatDateTime(time, "MMM d", "UTC", 0);
		dayViewModel.SetTitle(dayTitle);

		return dayViewModel;
	}
	
	private TitrationBGViewModel createBgViewModel(int activityType, IWDObjectList bgList, String valueKey, IDateTime dateTimeInUTC)
	{
		IWDObjectList filteredList = null;
		// The row keeps activity type 1 even when its reading comes from type 14.
		if(activityType == 1)
		{
			// Before-breakfast readings also include the activity type 14 readings
			IIntList activityTypeList = this.platformFactory.CreateIntList();
			activityTypeList.AddItem(14);
			activityTypeList.AddItem(1);
			filteredList = PremixTitration.GetFilteredList(activityTypeList, bgList);
	    }
		else
		{
			filteredList = PremixTitration.GetFilteredList(activityType, bgList);
		}
		
		BloodGlucose bloodGlucose = null;
		// Keeps the lowest reading among the matches, or null when there are none, which leaves
		// the row without a value.
		if(filteredList.Count() > 0)
		{
			bloodGlucose = PremixTitration.GetLowestBloodGlucose(filteredList);
		}
		TitrationBGViewModel bgViewModel = new TitrationBGViewModel(bloodGlucose, "mg/dl", getResourceString(valueKey));
		bgViewModel.setActivityType(activityType);
		bgViewModel.setObservationDateTimeInUTC(dateTimeInUTC);		
		boolean isEnabled = isBeforeNow(dateTimeInUTC);
		bgViewModel.setEnabled(isEnabled);
				
		return bgViewModel;
	}	
	
	/**
	 * Inclusive comparison: equal milliseconds count as before now, so that row is enabled.
	 */
	private boolean isBeforeNow(IDateTime dateTimeInUTC)
	{
		long currentDateTimeInMillis = this.platformFactory.CreateDateTime().GetTimeInMilliseconds();
		long rowDateTimeInMillis = dateTimeInUTC.GetTimeInMilliseconds();
		boolean isBeforeNow = rowDateTimeInMillis <= currentDateTimeInMillis ? true : false;
		return isBeforeNow;
	}
	
	/**
	 * All lookups share the account folder, product type, language and country held in
	 * miscellaneous.
	 */
	private String getResourceString(String key){
		return this.resourceProvider.GetString(key, this.miscellaneous
				.GetAccountFolder(), this.miscellaneous
				.GetProductType(), this.miscellaneous
				.GetLanguage(), this.miscellaneous
				.GetCountry());
	}
}
