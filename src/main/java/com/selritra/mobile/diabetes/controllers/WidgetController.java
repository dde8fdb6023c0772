/*
 * Supplies data for a widget view: the latest stored reading of each kind, a glucose unit label, a
 * formatted time string, and medication figures. OnCreate, run by the constructor, obtains the
 * query enricher and the active-and-on-hold prescriptions, and creates the formatter and string
 * service that later methods rely on. The Get methods return DAO results as they are, so callers
 * must handle whatever the DAOs return for an empty store.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.SleepDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.views.IWidgetView;

public class WidgetController extends Presenter {
	private IWidgetView view;
	public static final String TAG = "WidgetController";

	/**
	 * Set in OnCreate and replaced whenever IsShortActingMedicationAvailableForInsulin runs. The
	 * medication lookups use whichever instance is current.
	 */
	private DiabetesQueryEnricher queryEnricher;
	private IEntityList prescriptions;
	private IFormatDataType formatDataType;
	private IStringService stringService;

	public WidgetController(IWidgetView iView) {
		super(iView);
		view = iView;
		OnCreate();
	}

	public void OnCreate() {
		super.OnCreate();

		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		prescriptions = queryEnricher
				.RetrieveAllMedPrescriptionActiveAndOnHold();

		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		
		stringService = mMobilePlatformFactory.CreateStringService();

	}

	public BgEntryDTO GetLatestBgEntry() {
		BgEntryDTO bgEntryQueryDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getBgEntryDAO()
				.GetLatestBGEntryQueryDTO();

		return bgEntryQueryDTO;
	}

	/**
	 * Maps the entry's unit code to a localized label: 1 gives the BG_UNIT_MG_PER_DL string, 17
	 * gives BG_UNIT_MMOL_PER_L, and any other code gives null. A null entry throws a
	 * NullPointerException.
	 */
	public String GetBgUOM(BgEntryDTO bgEntryQueryDTO) {
		if (bgEntryQueryDTO.UOM == 1) {
			return GetString("BG_UNIT_MG_PER_DL");
		} else if (bgEntryQueryDTO.UOM == 17) {
			return GetString("BG_UNIT_MMOL_PER_L");
		} else
			return null;
	}

	/**
	 * Formats the time in the DTO's Olson zone and offset, then appends a suffix after one space.
	 * In 12-hour mode the suffix is the trimmed "a" marker, replaced by LBL_AM or LBL_PM when it
	 * matches AM or PM ignoring case; other markers pass through unchanged. In 24-hour mode the
	 * suffix is "Uhr" for country DE and empty otherwise, which leaves a trailing space.
	 */
	public String TranslateTimeFormat(IDateTime dateTime, DateTimeInfoDTO infoDTO) {
		String time = formatDataType.FormatDateTime(dateTime, AppSupportResource.GetLocalizedDateTimeFormat("h:mm"), infoDTO.OlsonId, infoDTO.TimeZoneOffsetInMins);
		String strAMPM = "";
		if (!mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
			strAMPM = formatDataType.FormatDateTime(dateTime, "a", infoDTO.OlsonId, infoDTO.TimeZoneOffsetInMins);
			strAMPM = stringService.TrimString(strAMPM);
			if (stringService.CompareToIgnoreCase(strAMPM, "AM") == 0) {
				strAMPM = GetString("LBL_AM");
			} else if (stringService.CompareToIgnoreCase(strAMPM, "PM") == 0) {
				strAMPM = GetString("LBL_PM");
			}
		} else
			if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) 
				strAMPM = "Uhr";
		
		return time + " " + strAMPM;
	}

	
	public BPEntryDTO GetLatestBpEntry() {
		BPEntryDTO bpEntryQueryDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getBPEntryDAO()
				.GetLatestBPEntryQueryDTO();

		return bpEntryQueryDTO;
	}

	public WeightEntryDTO GetLatestWeightEntry() {
		WeightEntryDTO weightEntryQueryDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getWeightEntryDAO()
				.GetWeightEntryWithLatestObservationDateTimeQueryDTO();

		return weightEntryQueryDTO;
	}
	
	public SleepDTO GetLatestSleepEntry()
	{
		SleepDTO sleepQueryDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSleepDAO()
				.GetLatestSleepEntryByObservationStatusQueryDTO();
		
		return sleepQueryDTO;
	}

	public ExerciseEntryDTO GetLatestExerciseEntry() {
		ExerciseEntryDTO exerciseEntryQueryDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getExerciseEntryDAO()
				.GetLatestExerciseEntryQueryDTO();

		return exerciseEntryQueryDTO;
	}

	public CarbsEntryDTO GetLatestCarbsEntry() {
		CarbsEntryDTO carbsEntryQueryDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getCarbsEntryDAO()
				.GetLatestCarbEntryQueryDTO();

		return carbsEntryQueryDTO;
	}

	/**
	 * Counts today's medication entries whose medication is not short-acting. The day runs from
	 * currentDate to nextDay, 24 hours, taken from a UTC calendar. Returns 0 when the DAO returns
	 * null.
	 */
	public int GetMedicationsList() {
		IDateTime currentDate = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0).GetDateWithOutTime();
		IDateTime nextDay = mMobilePlatformFactory.CreateDateTime(currentDate.GetTimeInMilliseconds() + 1 * android.text.format.DateUtils.DAY_IN_MILLIS);
		
		// The query range is widened so entries stored in other time zones are fetched; they are then filtered by local time
		IDateTime queryStart = mMobilePlatformFactory.CreateDateTime(currentDate.GetTimeInMilliseconds() - (android.text.format.DateUtils.HOUR_IN_MILLIS * 13));
		IDateTime queryEnd = mMobilePlatformFactory.CreateDateTime(nextDay.GetTimeInMilliseconds() + (android.text.format.DateUtils.HOUR_IN_MILLIS * 11));
		
		// With currentDate at 00:00, the fetch runs from 11:00 the day before to 11:00 the next
		// day, 48 hours. That covers entries whose offsets range from -11 to +13 hours.
		IWDObjectList queryDtoList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedEntryDAO()
				.RetrieveMedAdministrationListBetweenQueryDTO(queryStart, queryEnd);
		
		if(queryDtoList == null) 
			return 0;
		
		IWDObjectList filteredList = mMobilePlatformFactory.CreateWDObjectList();
		
		for(int i = 0; i < queryDtoList.Count(); i++)
		{
			MedEntryDTO medicationQueryDTO = (MedEntryDTO)queryDtoList.GetItem(i);
			// Adds the entry's own offset, converted from minutes to milliseconds, to place its
			// local wall-clock time on the same axis as currentDate. For example, an entry at
			// 23:30 UTC yesterday with offset +120 becomes 01:30 today and is counted.
			long observationDateTimeInMilliseconds = medicationQueryDTO.ObservationDateTime.UnixTimeStampInMillis + medicationQueryDTO.ObservationDateTime.TimeZoneOffsetInMins*60*1000;
			
			// The lower end is inclusive and the upper end exclusive, so an entry at exactly the
			// next local midnight is not counted.
			if((observationDateTimeInMilliseconds >= currentDate.GetTimeInMilliseconds()) && (observationDateTimeInMilliseconds < nextDay.GetTimeInMilliseconds()))
			{
				// Short-acting medications are left out of this count;
				// GetLatestMedicationEntryForInsulin looks for those.
				DiabetesMedication med = queryEnricher.RetrieveMedication(medicationQueryDTO.MedicationId);
				if(!med.IsShortActingMedication())
					filteredList.AddItem(medicationQueryDTO);
			}		
		}
		
		return filteredList.Count();
	}
	
	/**
	 * Re-fetches the enricher and prescriptions instead of reusing those from OnCreate, so
	 * prescriptions changed since construction are seen. The scan stops at the first short-acting
	 * medication, and an empty list gives false.
	 */
	public boolean IsShortActingMedicationAvailableForInsulin() 
	{
		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		prescriptions = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold();
		
		boolean isShortActingMedAvailable = false;
		for (int i = 0; i < prescriptions.Count(); i++) {
			MedPrescription medPrescription = (MedPrescription) prescriptions.GetItem(i);
			DiabetesMedication medication = (DiabetesMedication)medPrescription.GetMedication();
			if(medication.IsShortActingMedication())
			{
				isShortActingMedAvailable = true;
				break;
			}
		}
		return isShortActingMedAvailable;
	}
	
	/**
	 * The DAO returns the entries that share the latest observation time. The first one in list
	 * order whose medication is short-acting is returned. The result is null when the list is
	 * null, empty, or has no short-acting entry.
	 */
	public MedEntryDTO GetLatestMedicationEntryForInsulin()	{
		IWDObjectList queryDtoList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedEntryDAO()
				.GetMedEntryListWithLatestObservationDateTimeQueryDTO();
		if(queryDtoList != null)
		{
			for (int i = 0; i < queryDtoList.Count(); i++) 
			{
				MedEntryDTO medicationQueryDTO = (MedEntryDTO)queryDtoList.GetItem(i);
				DiabetesMedication med = queryEnricher .RetrieveMedication(medicationQueryDTO.MedicationId);
				if(med.IsShortActingMedication())
					return medicationQueryDTO;
			}
		}
		return null;
	}
	
	public String GetClassName() {
		return TAG;
	}
}
