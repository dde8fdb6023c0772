/*
 * Builds LogBookItem summaries for the latest blood glucose, weight, short-acting insulin, carbs,
 * sleep, blood pressure and exercise entries. Each public getter asks a DAO from
 * DataAccessObjectFactoryLocator for the newest DTO and returns null when there is none. Otherwise
 * it formats the time through formatDisplayDate, copies a few display values, and attaches a
 * matching domain object. That object is an elog entry or, for insulin, a medication
 * administration. The three static fields come from one platform factory and are shared by every
 * getter. Elog lookups swallow the not-found exception, so a card can come back with a null tagged
 * entry.
 */
package com.selritra.mobile.diabetes.util;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.datareader.BPDataReaderFactoryLocator;
import com.selritra.domain.bloodpressure.elog.datareader.IBPElogDataReader;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.datareader.IWeightElogDataReader;
import com.selritra.domain.weight.elog.datareader.WeightDataReaderFactoryLocator;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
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
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;

public class LogbookUtils {
	/**
	 * Static initializers run in textual order, so this field must stay above the two below that
	 * call it. The locator must already hold a factory when the class first loads.
	 */
	private static IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator
			.GetMobilePlatformFactory();
	private static IStringService stringService = platformFactory.CreateStringService();
	private static IFormatDataType formatDataType = platformFactory.CreateFormatDataType();

	/**
	 * Unlike the other cards, the pattern comes from a resource key rather than
	 * GetLocalizedDateTimeFormat, and no DE suffix is applied. On 12-hour devices,
	 * formatDisplayDate may still add an AM/PM marker.
	 */
	public static LogBookItem GetBgCardData(){
		BgEntryDTO bgEntryDTO= DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO().GetLatestBGEntryQueryDTO();
		if(bgEntryDTO==null) return null;
		LogBookItem logBookItem=new LogBookItem();
		logBookItem.displayDate = formatDisplayDate(bgEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
				bgEntryDTO.ObservationDateTime.OlsonId, bgEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, GetString("MMM_d_EEE_h_mm_a_DATE"));
		// The label and the id stored on the next line both come from ActivityTypeId; the label is
		// resolved through the activity type DAO.
		logBookItem.activityTypeLabel=DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityTypeDAO().GetActivityTypeLabel(bgEntryDTO.ActivityTypeId);
		logBookItem.activityTypeId=bgEntryDTO.ActivityTypeId;
		// BgCode is narrowed to short before being passed with the raw value; the unit label is
		// set separately below.
		logBookItem.bgValue= AppSupportResource.GetBloodGlucose(bgEntryDTO.BGValue, (short) bgEntryDTO.BgCode);
		logBookItem.taggedDMElogEntry= getDiabetesElogEntry(bgEntryDTO.EntryId);
		logBookItem.bgUnitLabel= AppSupportResource.GetBgUnit();
		return logBookItem;
		
	}
	public static LogBookItem GetWeightCardData(){
		WeightEntryDTO weightEntryDTO=DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO().GetWeightEntryWithLatestObservationDateTimeQueryDTO();
		if(weightEntryDTO==null) return null;
		LogBookItem logBookItem=new LogBookItem();
		// For country code DE on a 24-hour device, the formatted date gets the literal suffix "
		// Uhr". formatDisplayDate leaves the pattern untouched in that case, because it only edits
		// patterns for 12-hour devices.
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),"DE") && platformFactory.IsDeviceTimeFormatIs24Hours()){
			logBookItem.displayDate = formatDisplayDate(weightEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					weightEntryDTO.ObservationDateTime.OlsonId, weightEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"))+ " Uhr";
		}
		else{
			logBookItem.displayDate = formatDisplayDate(weightEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					weightEntryDTO.ObservationDateTime.OlsonId, weightEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"));			
		}
		logBookItem.taggedWeightElogEntry= getWeightElogEntry(weightEntryDTO.EntryId);
		return logBookItem;
	}
	/**
	 * Returns null both when no entry matches entryId and when the reader throws
	 * DomainObjectNotFoundException, so taggedWeightElogEntry may be null on an otherwise filled
	 * card.
	 */
	private static WeightElogEntry getWeightElogEntry(String entryId) {
		IWeightElogDataReader dataReader=WeightDataReaderFactoryLocator.GetWeightDataReaderFactory().GetWeightElogDataReader();
		WeightElogEntry weightElogEntry=null;
		try {
			weightElogEntry=dataReader.GetEntryForId(entryId);
		} catch (DomainObjectNotFoundException e) {
			//null returned
		}
		return weightElogEntry;
	}
	public static LogBookItem GetInsulinCardData(){
		DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		MedEntryDTO medEntryDTO=null;
		// A null list is treated like a list with no short-acting entry, so the method then
		// returns null.
		IWDObjectList medEntryList =DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedEntryDAO().GetMedEntryListWithLatestObservationDateTimeQueryDTO();
		if(medEntryList!=null){
			for (int i = 0; i < medEntryList.Count(); i++) {
				// Each item is cast to MedEntryDTO, so the list must hold only that type.
				MedEntryDTO dto=(MedEntryDTO) medEntryList.GetItem(i);
				if(diabetesQueryEnricher.RetrieveMedication(dto.MedicationId).IsShortActingMedication()){//Get yes for first MedEntryDTO List Having Short acting med.
					medEntryDTO=dto;
					break;
				}
			}
		}
		// Without a short-acting entry no insulin card is produced, even when other medication
		// entries exist.
		if(medEntryDTO==null) return null;
		LogBookItem logBookItem=new LogBookItem();
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),"DE") && platformFactory.IsDeviceTimeFormatIs24Hours()){
			logBookItem.displayDate = formatDisplayDate(medEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					medEntryDTO.ObservationDateTime.OlsonId, medEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"))+ " Uhr";
		}
		else{
			logBookItem.displayDate = formatDisplayDate(medEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					medEntryDTO.ObservationDateTime.OlsonId, medEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"));			
		}
		// The chosen DTO is converted to a domain medication administration instead of being
		// looked up as an elog entry like the other cards.
		logBookItem.taggedMedAdministration=DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter().ConvertToMedicationAdministration(medEntryDTO);
		return logBookItem;
		
	}
	/**
	 * Uses the same date handling as the weight card: the " Uhr" suffix for DE on 24-hour devices,
	 * otherwise the plain localized pattern.
	 */
	public static LogBookItem GetCarbsCardDataForWidget(){
		CarbsEntryDTO carbsEntryDTO= DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCarbsEntryDAO().GetLatestCarbEntryQueryDTO();
		if(carbsEntryDTO==null) return null;
		LogBookItem logBookItem=new LogBookItem();
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),"DE") && platformFactory.IsDeviceTimeFormatIs24Hours()){
			logBookItem.displayDate = formatDisplayDate(carbsEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					carbsEntryDTO.ObservationDateTime.OlsonId, carbsEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"))+ " Uhr";
		}
		else{
			logBookItem.displayDate = formatDisplayDate(carbsEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					carbsEntryDTO.ObservationDateTime.OlsonId, carbsEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"));			
		}
		logBookItem.taggedDMElogEntry= getDiabetesElogEntry(carbsEntryDTO.EntryId);
		return logBookItem;
		

	}
	public static LogBookItem GetSleepCardDataForWidget(){
		SleepDTO sleepDTO=DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSleepDAO().GetLatestSleepEntryByObservationStatusQueryDTO();
		if(sleepDTO==null) return null;
		LogBookItem logBookItem=new LogBookItem();
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),"DE") && platformFactory.IsDeviceTimeFormatIs24Hours()){
			// The shown time is the sleep start, while the Olson id and offset come from
			// ObservationDateTime.
			logBookItem.displayDate = formatDisplayDate(sleepDTO.StartDateTimeInMillis,
					sleepDTO.ObservationDateTime.OlsonId, sleepDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"))+ " Uhr";
		}
		else{
			logBookItem.displayDate = formatDisplayDate(sleepDTO.StartDateTimeInMillis,
					sleepDTO.ObservationDateTime.OlsonId, sleepDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"));			
		}
		// The cast applies to the millisecond difference, and integer division then truncates to
		// whole minutes. For example, 27,000,000 ms gives 27,000 seconds and 450 minutes, and
		// 89,999 ms gives 1.
		logBookItem.sleepDurationInMins = (int)( (sleepDTO.EndDateTimeInMillis) - sleepDTO.StartDateTimeInMillis)/1000/60;
		logBookItem.taggedDMElogEntry= getDiabetesElogEntry(sleepDTO.EntryId);
		return logBookItem;
	}
	public static LogBookItem GetBpCardData(){
		BPEntryDTO bpEntryDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPEntryDAO().GetLatestBPEntryQueryDTO();
		// No BP entry means no card; all three readings are stored as strings for display.
		if (bpEntryDTO == null) return null;
		LogBookItem logBookItem = new LogBookItem();
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),"DE") && platformFactory.IsDeviceTimeFormatIs24Hours()){
			logBookItem.displayDate = formatDisplayDate(bpEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					bpEntryDTO.ObservationDateTime.OlsonId, bpEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"))+ " Uhr";
		}
		else{
			logBookItem.displayDate = formatDisplayDate(bpEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					bpEntryDTO.ObservationDateTime.OlsonId, bpEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"));			
		}
		// The heart rate string below is set whatever the value, so this flag is what tells a
		// positive reading apart from 0 or a negative value.
		logBookItem.isHeartRateAvailable = (bpEntryDTO.HeartRateValue > 0);
		logBookItem.heartRate = stringService.GetStringValueOfInt(bpEntryDTO.HeartRateValue);
		logBookItem.systolic = stringService.GetStringValueOfInt(bpEntryDTO.SystolicValue);
		logBookItem.diastolic = stringService.GetStringValueOfInt(bpEntryDTO.DiastolicValue);
		logBookItem.taggedBPElogEntry= getBpElogEntry(bpEntryDTO.EntryId);
		return logBookItem;
	}
	public static LogBookItem GetActivityCardData(){
		ExerciseEntryDTO exerciseEntryDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getExerciseEntryDAO().GetLatestExerciseEntryQueryDTO();
		if(exerciseEntryDTO == null) return null;
		LogBookItem logBookItem = new LogBookItem();
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),"DE") && platformFactory.IsDeviceTimeFormatIs24Hours()){
			logBookItem.displayDate = formatDisplayDate(exerciseEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					exerciseEntryDTO.ObservationDateTime.OlsonId, exerciseEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"))+ " Uhr";
		}
		else{
			logBookItem.displayDate = formatDisplayDate(exerciseEntryDTO.ObservationDateTime.UnixTimeStampInMillis,
					exerciseEntryDTO.ObservationDateTime.OlsonId, exerciseEntryDTO.ObservationDateTime.TimeZoneOffsetInMins, 
					AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"));			
		}        
		// The label comes from converting the DTO to an exercise domain object rather than from a
		// DAO lookup.
		logBookItem.activityTypeLabel = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter()
							.ConvertToExcercise(exerciseEntryDTO).GetExerciseTypeLabel();
		IMutableString timeInHoursAndMins = platformFactory.CreateMutableString();
		// ExerciseDuration is split by integer division and remainder by 60. A value of 135 gives
		// "2 <hours label> 15 <minutes label>", with both labels read from resources.
		timeInHoursAndMins.AppendInt(exerciseEntryDTO.ExerciseDuration / 60)
			.AppendString(" ").AppendString(GetString("global_label_HOURS_SHORT")).AppendString(" ")
			.AppendInt(exerciseEntryDTO.ExerciseDuration % 60)
			.AppendString(" ").AppendString(GetString("global_label_MINS_SHORT"));
		logBookItem.exerciseInfo = timeInHoursAndMins.ReturnString();
		logBookItem.taggedDMElogEntry= getDiabetesElogEntry(exerciseEntryDTO.EntryId);
		return logBookItem;
	}
	/**
	 * Uses the same not-found handling as getWeightElogEntry, which can leave taggedBPElogEntry
	 * null.
	 */
	private static BPElogEntry getBpElogEntry(String entryId) {
		IBPElogDataReader dataReader=BPDataReaderFactoryLocator.GetBPDataReaderFactory().
				GetBPElogDataReader();
		BPElogEntry bpElogEntry=null;
		try {
			bpElogEntry=dataReader.GetEntryForId(entryId);
		} catch (DomainObjectNotFoundException e) {
			//null returned
		}
		return bpElogEntry;
	}
	/**
	 * Resolves the key through the platform resource provider on every call, with no caching here.
	 */
	protected static String GetString(String resourceKey){
		return platformFactory.GetResourceProvider().GetString(resourceKey);
	}
    /**
     * Shared by the BG, carbs, sleep and activity cards; a missing entry yields null instead of an
     * exception.
     */
    private static DiabetesElogEntry getDiabetesElogEntry(String entryId) {
		IDiabetesElogDataReader diabetesElogDataReader=DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader();
		DiabetesElogEntry diabetesElogEntry=null;
		try {
			diabetesElogEntry=diabetesElogDataReader.GetEntryForId(entryId);
		} catch (DomainObjectNotFoundException e) {
			//null returned
		}
		return diabetesElogEntry;
	}
	/**
	 * 12-hour example: "EEE HH:mm" becomes "EEE HH:mm a", then "EEE h:mm a". The check looks for
	 * any letter a, so a pattern already containing one is left as is. On 24-hour devices the
	 * pattern passes through unchanged.
	 */
	private static String formatDisplayDate(long unixTimeStampInMillis, String olsonId,
			int timeZoneOffsetInMins, String dateFormat) {
		if (platformFactory.IsDeviceTimeFormatIs24Hours() == false) {
			// 12-hour device format: if the pattern has no AM/PM marker, append one
			// and switch "HH:mm" to "h:mm".
			if (!stringService.IsContains(dateFormat, "a")) {
				dateFormat += " a";
				dateFormat = stringService.ReplaceAll(dateFormat, 
						"HH:mm", "h:mm");
			}
		}
		// The instant is built from epoch millis and handed to FormatDateTime along with the
		// stored Olson id, offset and the possibly adjusted pattern.
		IDateTime dateTime = platformFactory.CreateDateTime(unixTimeStampInMillis);
		return formatDataType.FormatDateTime(dateTime,dateFormat, olsonId, timeZoneOffsetInMins);
	}

}
