/*
 * Builds the display state of a bolus titration card once, in the constructor. The state is a
 * localized header title and body, the bold span inside that body, provider contact details, an
 * optional message for a prescription edited by a provider, and one day row per day of the
 * prescription's interval. initialize drives everything. buildHeaderContent picks the body text
 * and sets the warning and provider-visibility flags as it goes, and createDayViewModel with
 * createBgViewModel turns each day's blood glucose readings into per-activity rows holding the
 * lowest reading. The getters only return stored values, so the card reflects the clock and data
 * as they were at construction.
 */
package com.selritra.client.diabetes.viewmodel;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.titration.model.BolusTitration;
import com.selritra.domain.diabetes.titration.model.BolusTitrationPrescription;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class BolusTitrationCardViewModel {

	
	/**
	 * Holds TitrationDayViewModel items in day order from the current cycle's start; it is filled
	 * only in initialize.
	 */
	private IWDObjectList titrationDayViewModelList;
	private BolusTitration bolusTitration;
	private Miscellaneous miscellaneous;
	private String headerTitle;
	private String headerContent;
	/**
	 * Character positions of the bold span in headerContent, counted against the text after both
	 * markers are stripped.
	 */
	private int headerContentBoldStartIndex;
	private int headerContentBoldEndIndex;
	private boolean headerContainsWarning;
	private String providerName;
	private String providerPhoneNumber;
	/**
	 * Set only inside buildHeaderContent: true together with headerContainsWarning when the
	 * titration status is 3, otherwise left false.
	 */
	private boolean providerDetailsVisible;
	/**
	 * Stays null unless the prescription status reason is 6 and the date comparison in initialize
	 * returns true.
	 */
	private String editedByHcpMessage;
	
	private IPlatformFactory platformFactory;
	private IResourceProvider resourceProvider;

	public BolusTitrationCardViewModel(
			BolusTitration bolusTitration, Miscellaneous miscellaneous) {
		this.bolusTitration = bolusTitration;
		this.miscellaneous = miscellaneous;
		// The factory and resource provider must be set before initialize runs, since every string
		// lookup and date calculation goes through them.
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		resourceProvider = platformFactory.GetResourceProvider();
		titrationDayViewModelList = platformFactory.CreateWDObjectList();
		initialize();
	}

	public String GetHeaderTitle() {
		return headerTitle;
	}
	
	public String GetHeaderContent() {
		return headerContent;
	}
	
	public int GetHeaderContentBoldStartIndex() {
		return headerContentBoldStartIndex;
	}
	
	public int GetHeaderContentBoldEndIndex() {
		return headerContentBoldEndIndex;
	}
	
	public boolean DoesHeaderContainWarning() {
		return headerContainsWarning;
	}
	
	public boolean IsProviderDetailsVisible() {
		return providerDetailsVisible;
	}
	
	public String GetEditedByHcpMessage(){
		return editedByHcpMessage;
	}

	public String GetProviderName() {
		return providerName;
	}
	
	public String GetProviderPhoneNumber() {
		return providerPhoneNumber;
	}

	public IWDObjectList GetTitrationDayViewModelList() {
		return titrationDayViewModelList;
	}

	/**
	 * Casts without checking, which works because initialize only adds TitrationDayViewModel
	 * items; index must be below the interval's day count.
	 */
	public TitrationDayViewModel GetTitrationDayViewModel(int index) {
		return (TitrationDayViewModel) this.titrationDayViewModelList
				.GetItem(index);
	}

	private void initialize() {
		String bolusTitrationCardTitleKey = "BOLUS_TITRATION_CARD_TITLE";
		headerTitle = getResourceString(bolusTitrationCardTitleKey);
		// buildHeaderContent has to run here, before anything reads the flags, because it also
		// sets headerContainsWarning and providerDetailsVisible as side effects.
		headerContent = buildHeaderContent();
		
		// '#' and '@' mark the start and end of the bold part of the header
		IStringService stringService = platformFactory.CreateStringService();
		// Both indices are taken before either marker is removed, the end moved back one for the
		// '#'. For example, "a#bc@d" gives start 1 and end 3, the "bc" of the stored "abcd".
		headerContentBoldStartIndex = stringService.IndexOf(headerContent, "#");
		headerContentBoldEndIndex = stringService.IndexOf(headerContent, "@") - 1;
		headerContent = stringService.ReplaceAll(headerContent, "#", "");
		headerContent = stringService.ReplaceAll(headerContent, "@", "");

		BolusTitrationPrescription bolusTitrationPrescription = this.bolusTitration.GetBolusTitrationPrescription();
		providerName = bolusTitrationPrescription.GetProviderName();
		providerPhoneNumber = bolusTitrationPrescription.GetProviderPhoneNumber();

		IDateTime startTimeInUTC = this.bolusTitration
				.GetCurrentBolusTitrationCycle().GetStartDate12AmInUtc();
		// One row per day of GetDaysInterval, so an interval of zero or less leaves the list
		// empty, and an interval of 7 gives seven rows from the cycle's start midnight onward.
		for (int i = 0; i < bolusTitrationPrescription.GetDaysInterval(); i++) {
			TitrationDayViewModel titrationDayViewModel = createDayViewModel(startTimeInUTC);
			this.titrationDayViewModelList.AddItem(titrationDayViewModel);

			// A fresh UTC adapter is made from the current day on each pass and moved forward one
			// calendar day. A new IDateTime is then built from its milliseconds, so the next row
			// gets its own time object.
			ICalendarAdapter calendarAdapter = PlatformFactoryLocator
					.GetPlatformFactory().CreateCalendarAdapter(startTimeInUTC,
							"UTC", 0);
			calendarAdapter.AddDaysOfMonth(1);
			IDateTime newDateTime = calendarAdapter.GetDateTime();
			startTimeInUTC = this.platformFactory.CreateDateTime(newDateTime
					.GetTimeInMilliseconds());
		}
		// The edited-by-provider message depends only on the prescription, not on the cycle: it
		// needs status reason 6 and a comparison of dates without time.
		if(this.bolusTitration.GetBolusTitrationPrescription().GetStatusReason() == 6)
		{
			// The same adapter is reused, so the prescription's date must be read before
			// SetDateTime switches it to the current moment; both values are cut to dates in UTC
			// before Compare.
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(this.bolusTitration.GetBolusTitrationPrescription().GetStartDateTime(), "UTC", 0);
			IDateTime prescriptionStartDateTime = calendarAdapter.GetDateWithOutTime();
			calendarAdapter.SetDateTime(platformFactory.CreateDateTime());
			IDateTime currentDateTime = calendarAdapter.GetDateWithOutTime();
			if(prescriptionStartDateTime.Compare(currentDateTime)){
				editedByHcpMessage = getResourceString("TITRATION_EDITED_BY_HCP_MSG");
			}
		}			
	}

	/**
	 * Builds one day row: whether the day's midnight is after now, a short "MMM d" title in UTC,
	 * and up to three glucose rows drawn from the readings that GetFilteredList matches to that
	 * day.
	 */
	private TitrationDayViewModel createDayViewModel(IDateTime time) {
		BolusTitrationPrescription bolusTitrationPrescription = this.bolusTitration
				.GetBolusTitrationPrescription();
		IWDObjectList bgList = this.bolusTitration.GetBgList();
		TitrationDayViewModel dayViewModel = new TitrationDayViewModel();
		
		long currentDateTimeInMillis = this.platformFactory.CreateDateTime().GetTimeInMilliseconds();
		long rowDateTimeInMillis = time.GetTimeInMilliseconds();
		// Compares the day's midnight, not its end, so today's row stops counting as a future date
		// as soon as its UTC midnight has passed.
		boolean futureDate = rowDateTimeInMillis > currentDateTimeInMillis ? true : false;
		dayViewModel.SetFutureDate(futureDate);

		IWDObjectList titrationBGViewModelList = this.platformFactory
				.CreateWDObjectList();
		
		IWDObjectList dayFilteredBgList = BolusTitration.GetFilteredList(bgList, time);
		// With an ICR reference all three rows appear regardless of meal doses. Without one, each
		// row appears only when its paired initial dose is above zero, so zero doses everywhere
		// give an empty row list.
		if (bolusTitrationPrescription.GetInitialBolusIcrReference() != null) {
			// Rows are added in the fixed order of activity types 3, 5 and 7, and each label is
			// looked up by its resource key.
			TitrationBGViewModel bgViewModelBeforeLunch = createBgViewModel(3, dayFilteredBgList,"ACTIVITY_BEFORE_LUNCH", time);
			titrationBGViewModelList.AddItem(bgViewModelBeforeLunch);

			TitrationBGViewModel bgViewModelBeforeDinner = createBgViewModel(5, dayFilteredBgList,"ACTIVITY_BEFORE_DINNER", time);
			titrationBGViewModelList.AddItem(bgViewModelBeforeDinner);

			TitrationBGViewModel bgViewModelBeforeDinnerAtBedTime = createBgViewModel(7, dayFilteredBgList,"ACTIVITY_BEDTIME", time);
			titrationBGViewModelList.AddItem(bgViewModelBeforeDinnerAtBedTime);

		} else {
			if (bolusTitrationPrescription.GetInitialBreakFastInsulinDose() > 0) {
				TitrationBGViewModel bgViewModelBeforeLunch = createBgViewModel(3, dayFilteredBgList,"ACTIVITY_BEFORE_LUNCH", time);
				titrationBGViewModelList.AddItem(bgViewModelBeforeLunch);
			}
			if (bolusTitrationPrescription.GetInitialLunchInsulinDose() > 0) {
				TitrationBGViewModel bgViewModelBeforeDinner = createBgViewModel(5, dayFilteredBgList,"ACTIVITY_BEFORE_DINNER", time);
				titrationBGViewModelList.AddItem(bgViewModelBeforeDinner);
			}
			if (bolusTitrationPrescription.GetInitialDinnerInsulinDose() > 0) {
				TitrationBGViewModel bgViewModelBeforeDinnerAtBedTime = createBgViewModel(7, dayFilteredBgList,"ACTIVITY_BEDTIME", time);
				titrationBGViewModelList.AddItem(bgViewModelBeforeDinnerAtBedTime);
			}
		}
		dayViewModel.SetTitrationBGViewModelList(titrationBGViewModelList);
		String dayTitle = this.platformFactory.CreateFormatDataType().FormatDateTime(time, "MMM d", "UTC", 0);
		dayViewModel.SetTitle(dayTitle);

		return dayViewModel;
	}

	/**
	 * Status 3 picks one of three warning texts by the current cycle's status reason: 1, 8, or any
	 * other value. Every other status gives the normal text with "$medName" replaced by the bolus
	 * medication's name.
	 */
	private String buildHeaderContent() {
		if (this.bolusTitration.GetTitrationStatus() == 3) {
			headerContainsWarning = true;
			providerDetailsVisible = true;
			if (this.bolusTitration.GetCurrentBolusTitrationCycle()
					.GetStatusReason() == 1) {
				String bolusTitrationCardContentKey = "BOLUS_TITRATION_CARD_CONTENT_HYPO_WARNING";
				String headerContent = getResourceString(bolusTitrationCardContentKey);
				return headerContent;
			} else if (this.bolusTitration.GetCurrentBolusTitrationCycle().GetStatusReason() == 8) {
				String warningMsgResourceKey = "BOLUS_TITRATION_CARD_CONTENT_ICR_CONTROL_WARNING";
				String warningMsg = getResourceString(warningMsgResourceKey);
				return warningMsg;
			} else {
				String bolusTitrationCardContentKey = "BOLUS_TITRATION_CARD_CONTENT_UNSAFE_DOSE_WARNING";
				String headerContent = getResourceString(bolusTitrationCardContentKey);
				return headerContent;
			}
		} else {
			String bolusTitrationCardContentKey = "BOLUS_TITRATION_CARD_CONTENT";
			String headerContent = getResourceString(bolusTitrationCardContentKey);
			String medName = this.bolusTitration.GetBolusTitrationPrescription()
					.GetBolusMedication().GetName();
			IStringService stringService = platformFactory.CreateStringService();
			headerContent = stringService.ReplaceAll(headerContent, "$medName", medName);
			return headerContent;
		}
	}
	
	/**
	 * Narrows the day's readings to one activity type and keeps the lowest; with no match the row
	 * is built with a null reading and so shows no value.
	 */
	private TitrationBGViewModel createBgViewModel(int activityType, IWDObjectList bgList, String valueKey, IDateTime dateTimeInUTC)
	{
		IWDObjectList filteredList = BolusTitration.GetFilteredList(activityType, bgList);
		BloodGlucose bloodGlucose = null;
		if(filteredList.Count() > 0)
		{
			bloodGlucose = BolusTitration.GetLowestBloodGlucose(filteredList);
		}
		// The unit label is fixed at "mg/dl" for every row, whatever the reading.
		TitrationBGViewModel bgViewModel = new TitrationBGViewModel(bloodGlucose, "mg/dl", getResourceString(valueKey));
		bgViewModel.setActivityType(activityType);
		bgViewModel.setObservationDateTimeInUTC(dateTimeInUTC);		
		// A row is enabled when its day's UTC midnight is at or before now and disabled for later
		// days. This is the inverse of the futureDate test, except that the clock is read again.
		boolean isEnabled = isBeforeNow(dateTimeInUTC);
		bgViewModel.setEnabled(isEnabled);
				
		return bgViewModel;
	}	
	
	/**
	 * Inclusive test: a time equal to the current millisecond counts as before now.
	 */
	private boolean isBeforeNow(IDateTime dateTimeInUTC)
	{
		long currentDateTimeInMillis = this.platformFactory.CreateDateTime().GetTimeInMilliseconds();
		long rowDateTimeInMillis = dateTimeInUTC.GetTimeInMilliseconds();
		boolean isBeforeNow = rowDateTimeInMillis <= currentDateTimeInMillis ? true : false;
		return isBeforeNow;
	}
	
	/**
	 * Every text lookup uses the same account folder, product type, language and country from
	 * miscellaneous, so the whole card follows one locale.
	 */
	private String getResourceString(String key){
		return this.resourceProvider.GetString(key, this.miscellaneous
				.GetAccountFolder(), this.miscellaneous
				.GetProductType(), this.miscellaneous
				.GetLanguage(), this.miscellaneous
				.GetCountry());
	}
}
