/*
 * Serves weight eLog reads and validation ranges from the local DAOs. Rows are fetched through
 * DataAccessObjectFactory and turned into domain objects by the shared DTO-to-domain converter.
 * Saves and deletes run inside a DAO transaction, and after a save the cached LogBookModel for the
 * affected local day is invalidated. Date-range queries first widen the window in UTC, then filter
 * rows by their own local observation time. GetWeightTrackingModel combines the goal row, the
 * latest weight and localized resource strings into display text and a progress percentage.
 */
package com.selritra.mobile.weight.sync;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.weight.elog.BMIValidationRange;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.WeightValidationRange;
import com.selritra.domain.weight.elog.datareader.IWeightElogDataReader;
import com.selritra.domain.weight.elog.datareader.IWeightValidationRangeDataReader;
import com.selritra.domain.weight.elog.feedback.WeightGoal;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.ELogWeightEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedWeightFeedbackImageCategoryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.weight.viewmodel.WeightTrackingModel;

public class WeightQueryEnricher implements IWeightElogDataReader,
											IWeightValidationRangeDataReader
{

	private final IMobilePlatformFactory mobilePlatformFactory;
	private final DataAccessObjectFactory dataAccessObjectFactory;
	private final WeightDtoToDomainObjectConverter dtoToDomainConverter;

	/**
	 * WeightQueuryEnricherFactoryLocator must already return a factory here, because the converter
	 * is fetched once and kept for the life of this object.
	 */
	public WeightQueryEnricher(){
		this.mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		this.dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		this.dtoToDomainConverter = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightDtoToDomainObjectConverter();
	}

	/**
	 * A null id throws DomainObjectNotFoundException. When the DAO finds no record, the null DTO
	 * passes through the converter, and null is returned instead of an exception.
	 */
	@Override
	public WeightElogEntry GetEntryForId(String entryId) throws DomainObjectNotFoundException 
	{
		if(entryId == null){
			throw new DomainObjectNotFoundException();
		}
		ELogWeightEntryDTO weightEntryDTO = this.dataAccessObjectFactory.getELogWeightEntryDAO().GetRecord(entryId);
		return this.dtoToDomainConverter.ConvertToWeightElogEntry(weightEntryDTO);
	}

	/**
	 * editEntry is read only on the edit path, where it supplies the observation day before the
	 * edit. Outside that path it can be null.
	 */
	public void AddWeightElogEntryToDB(WeightElogEntry weightEntry, WeightElogEntry editEntry)
	{
		ELogWeightEntryDAO eLogWeightEntryDAO = this.dataAccessObjectFactory.getELogWeightEntryDAO();
		WeightDomainToDtoObjectConverter domainToDtoConverter = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightDomainToDtoObjectConverter();

		// The single UpdateRecord call sits inside its own transaction. The transaction commits
		// before any log book cache is touched.
		eLogWeightEntryDAO.StartTransaction();
		ELogWeightEntryDTO eLogWeightEntryDTO = domainToDtoConverter.ConvertToWeightEntryDTO(weightEntry);
		eLogWeightEntryDAO.UpdateRecord(eLogWeightEntryDTO);
		eLogWeightEntryDAO.CommitTransaction();


		LogBookModelCollection logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().GetLogBookModelCollection();

		if(weightEntry.IsEditEntry())
		{
			IFormatDataType formatDataType = this.mobilePlatformFactory.CreateFormatDataType();
			// The day key is built by formatting the observation as MM/dd/yyyy in the entry's own
			// zone and parsing that string back as UTC midnight. For example, 22:00 local at
			// offset -300 is 03:00 UTC on the next day, but the key is midnight UTC of the local
			// day.
			IDateTime editObservationDateInUTC = formatDataType.FormatStringToDateTime(formatDataType.FormatDateTime(editEntry.GetObservationDateTime(),
					"MM/dd/yyyy", editEntry.GetTimeZoneId(), editEntry.GetTimeZoneOffsetInMinutes()), "MM/dd/yyyy", "UTC", 0);



			LogBookModel logBookModel = logBookModelCollection.GetLogBookModel(editObservationDateInUTC);
			if(logBookModel != null)
			{
				logBookModel.Invalidate();
			}


			//Invalidate the day of the current observation too, if it differs from the edited day
			IDateTime currentObservationDateInUTC = formatDataType.FormatStringToDateTime(formatDataType.FormatDateTime(weightEntry.GetObservationDateTime(),
					"MM/dd/yyyy", weightEntry.GetTimeZoneId(), weightEntry.GetTimeZoneOffsetInMinutes()), "MM/dd/yyyy", "UTC", 0);
			logBookModel = logBookModelCollection.GetLogBookModel(currentObservationDateInUTC);
			if(logBookModel != null)
			{

				// The current day is invalidated only when Compare reports that the two day keys
				// differ, so an edit within one day invalidates that day once.
				if(!editObservationDateInUTC.Compare(currentObservationDateInUTC))
				{
					logBookModel.Invalidate();
				}
			}
		}
		else
		{
			// Same local-date key as the edit path, so the day the user sees is the one invalidated.
			IFormatDataType formatDataType = this.mobilePlatformFactory.CreateFormatDataType();
			IDateTime observationDateInUTC = formatDataType.FormatStringToDateTime(formatDataType.FormatDateTime(weightEntry.GetObservationDateTime(),
					"MM/dd/yyyy", weightEntry.GetTimeZoneId(), weightEntry.GetTimeZoneOffsetInMinutes()), "MM/dd/yyyy", "UTC", 0);
			LogBookModel logBookModel = logBookModelCollection.GetLogBookModel(observationDateInUTC);
			if(logBookModel != null)
			{
				logBookModel.Invalidate();
			}
		}
	}

	@Override
	public WeightValidationRange GetWeightValidationRange(long patientId) 
	{
		WeightValidationRange weightValidationRange;

		// The range depends only on the weight unit id from app settings: unit id 13 gives (999,
		// 1) and every other id gives (998.69286, 1.10231).
		int selectedWeightUnitId = AppSupportResource.GetWeightUnitId();
		if(selectedWeightUnitId == 13)
		{
			weightValidationRange = new WeightValidationRange(999, 1);
		}
		else
		{
			weightValidationRange = new WeightValidationRange(998.69286, 1.10231);	        
		}

		return weightValidationRange;
	}

	@Override
	public BMIValidationRange GetBMIValidationRange(long patientId) 
	{

		// The same constant range is returned for every patient.
		return new BMIValidationRange(24.9, 18.5, 30);
	}




	@Override
	public String GetClassName()
	{
		return "WeightQueryEnricher";
	}

	public IWDObjectList ReadViewedWeightFeedbackMessageKeys() {
		return dataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO().ReadViewedWeightFeedbackMessageKeyListQueryDTO();
	}

	public boolean IsWeightFeedbackMessageDataDownloaded() {

		IWDObjectList resultList =
				dataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO().GetAllRecords();
		// True only when the DAO returns a non-null list with at least one row. Both download
		// checks follow this rule.
		if(resultList != null && resultList.Count() > 0)
			return true;
		else
			return false;
	}

	public boolean IsWeightFeedbackImagesDataDownloaded() {

		IWDObjectList resultList =
				dataAccessObjectFactory.getWeightFeedbackImageResponseUnitDAO().GetAllRecords();
		if(resultList != null && resultList.Count() > 0)
			return true;
		else
			return false;

	}

	public IStringList ReadViewedWeightImageCategoryNames()
	{
		IWDObjectList imageCategoryNameList = this.dataAccessObjectFactory.
				getWeightFeedbackImageResponseUnitDAO().ReadViewedWeightFeedbackImageCategoryListQueryDTO();
		IStringList imageCategoryNamesList = mobilePlatformFactory.CreateStringList();

		ReadViewedWeightFeedbackImageCategoryListQueryDTO readViewedWeightFeedbackImageCategoryListQueryDTO = null;

		// A null DAO result yields an empty string list, never null. Each row must be a
		// ReadViewedWeightFeedbackImageCategoryListQueryDTO, or the cast throws.
		if(imageCategoryNameList!=null){

			for(int i=0;i<imageCategoryNameList.Count();i++){
				readViewedWeightFeedbackImageCategoryListQueryDTO = (ReadViewedWeightFeedbackImageCategoryListQueryDTO) imageCategoryNameList.GetItem(i);
				imageCategoryNamesList.AddItem(readViewedWeightFeedbackImageCategoryListQueryDTO.CategoryName);
			}
		}

		return imageCategoryNamesList;
	}

	@Override
    public Weight GetWeightWithLatestObservationDateTime(long patientId) {

		// When the DAO finds no row, the null DTO converts to a null Weight.
		WeightEntryDTO weightEntryDTO = this.dataAccessObjectFactory.getWeightEntryDAO().GetWeightEntryWithLatestObservationDateTimeQueryDTO();
		return this.dtoToDomainConverter.ConvertToWeight(weightEntryDTO);
	}

	@Override
    public Weight GetPreviousWeightWithLatestObservationDateTime(long patientId){

		WeightEntryDTO weightEntryDTO = 
				this.dataAccessObjectFactory.getWeightEntryDAO().GetPreviousWeightEntryWithLatestObservationDateTimeQueryDTO();
		return this.dtoToDomainConverter.ConvertToWeight(weightEntryDTO);
	}

	@Override
    public Weight GetLowestWeightBetweenObservationDateTimes(long patientId, IDateTime startDate, IDateTime endDate) {
		// Widen the range by 13 hours before and 11 hours after to cover all time zone offsets.
		long startDateTimeInMilliseconds = startDate.GetTimeInMilliseconds() - 13*60*60*1000;
		IDateTime startDateWithTimeZoneEffect = this.mobilePlatformFactory.CreateDateTime(startDateTimeInMilliseconds);
		// 13*60*60*1000 is 46,800,000 ms and 11*60*60*1000 is 39,600,000 ms. Both fit in int
		// before being subtracted from or added to the long timestamps.
		long endDateTimeInMilliseconds = endDate.GetTimeInMilliseconds() + 11*60*60*1000;
		IDateTime endDateWithTimeZoneEffect = this.mobilePlatformFactory.CreateDateTime(endDateTimeInMilliseconds);

		IWDObjectList weightEntryDTOs = this.dataAccessObjectFactory.getWeightEntryDAO().GetWeightEntryListBetweenDateTimesQueryDTO(startDateWithTimeZoneEffect, endDateWithTimeZoneEffect);
		if(weightEntryDTOs == null)
		{
			return null;
		}

		IWDObjectList weightEntryDTOsBetweenStartAndEndDate = this.mobilePlatformFactory.CreateWDObjectList();
		for(int index = 0; index< weightEntryDTOs.Count(); index++)
		{
			WeightEntryDTO weightEntryDTO = (WeightEntryDTO) weightEntryDTOs.GetItem(index);
			// This gives the row's local wall-clock time in milliseconds, which is then compared
			// against the unwidened startDate and endDate. For example, an offset of -300 minutes
			// subtracts 18,000,000 ms from the UTC stamp. Both bounds are inclusive.
			long weightEntryDateTimeInMilliseconds = weightEntryDTO.ObservationDateTime.UnixTimeStampInMillis 
					+ weightEntryDTO.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000;
			if(weightEntryDateTimeInMilliseconds >= startDate.GetTimeInMilliseconds()
					&& weightEntryDateTimeInMilliseconds <= endDate.GetTimeInMilliseconds())
			{
				weightEntryDTOsBetweenStartAndEndDate.AddItem(weightEntryDTO);
			}

		}
		if(weightEntryDTOsBetweenStartAndEndDate == null || weightEntryDTOsBetweenStartAndEndDate.Count() == 0)
		{
			return null;
		}

		// The comparison is strict, so when several rows share the lowest weight, the earliest one
		// in DAO order wins.
		WeightEntryDTO lowestWeightEntryDTO = (WeightEntryDTO) weightEntryDTOsBetweenStartAndEndDate.GetItem(0);
		for(int index = 1; index < weightEntryDTOsBetweenStartAndEndDate.Count(); index++)
		{
			WeightEntryDTO currentWeightEntryDTO = (WeightEntryDTO) weightEntryDTOsBetweenStartAndEndDate.GetItem(index);
			if(lowestWeightEntryDTO.Weight > currentWeightEntryDTO.Weight)
			{
				lowestWeightEntryDTO = currentWeightEntryDTO;
			}
		}

		return this.dtoToDomainConverter.ConvertToWeight(lowestWeightEntryDTO);
	}

	@Override
    public WeightGoal GetActiveWeightGoal(long patientId) {

		WeightGoal weightGoal = null;
		// Only a row whose Status is 1 is converted. Any other status, or no row at all, returns
		// null.
		WeightGoalEntryLookUpDTO weightGoalLookUpDTO = 
				this.dataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Read(null, false);
		if(weightGoalLookUpDTO != null)
		{
			if(weightGoalLookUpDTO.Status == 1)
			{
				weightGoal = this.dtoToDomainConverter.ConvertToWeightGoal(weightGoalLookUpDTO);
			}
		}

		return weightGoal;
	}

	@Override
	public boolean IsFeedbackApplicableWithoutWeightGoal() {

		// True exactly when the HF_WEIGHT_GOAL feature is disabled.
		boolean isAllowed = !AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HF_WEIGHT_GOAL);

		return isAllowed; 

	}

	@Override
	public boolean IsFeedbackApplicableWithWeightGoalExcludingWeightGain() {

		// True exactly when the DPP_WEIGHT_GOAL feature is enabled.
		boolean isAllowed = AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.DPP_WEIGHT_GOAL) ? true : false;

		return isAllowed;

	}

	/**
	 * The window is widened as in GetLowestWeightBetweenObservationDateTimes, but rows are not
	 * filtered back to the exact local range. Callers get every row in the widened window. The DAO
	 * factory is fetched from the locator here instead of from the field.
	 */
	public IWDObjectList LoadWeightEntriesForCharts(IDateTime startDate,IDateTime endDate){

		
//		Widen the range by 13 hours before and 11 hours after to cover all time zone offsets.
		long startDateTimeInMilliseconds = startDate.GetTimeInMilliseconds() - 13*60*60*1000;
		IDateTime startDateWithTimeZoneEffect = this.mobilePlatformFactory.CreateDateTime(startDateTimeInMilliseconds);
		long endDateTimeInMilliseconds = endDate.GetTimeInMilliseconds() + 11*60*60*1000;
		IDateTime endDateWithTimeZoneEffect = this.mobilePlatformFactory.CreateDateTime(endDateTimeInMilliseconds);

		IWDObjectList weightEntryDTOs = 
				DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO().GetWeightEntryListBetweenDateTimesQueryDTO(startDateWithTimeZoneEffect, endDateWithTimeZoneEffect);

		if(weightEntryDTOs == null)
		{
			return null;
		}
		return weightEntryDTOs;
	}




	/**
	 * Returns null when there is no goal with Status 1, or when no latest weight exists. Both
	 * lookups pass patient id 0.
	 */
	public WeightTrackingModel GetWeightTrackingModel() {
		WeightGoal weightGoal = GetActiveWeightGoal(0);

		if(weightGoal != null){

			IResourceProvider resourceProvider = 
					mobilePlatformFactory.GetResourceProvider();
			IStringService stringService = 
					mobilePlatformFactory.CreateStringService();
			IFormatDataType formatDataType = 
					mobilePlatformFactory.CreateFormatDataType();

			String currentWeightUnit = AppSupportResource.GetWeightUnit();

			String weightGoalTypeValue = resourceProvider.GetString("HomeWeightGoalSettingView_WEIGHT_GOAL_PROGRESS_LABEL");
			weightGoalTypeValue = stringService.ReplaceAll(weightGoalTypeValue, "$UOM", currentWeightUnit);

			String weightToBeLoseOrGainValue = resourceProvider.GetString("HomeWeightGoalSettingView_WEIGHT_GOAL_REMAINING_PROGRESS_LABEL");
			weightToBeLoseOrGainValue = stringService.ReplaceAll(weightToBeLoseOrGainValue, "$UOM", currentWeightUnit);


			String weightGoalTextValue;

			if(mobilePlatformFactory.GetApplicationType() == 6){
				weightGoalTextValue = resourceProvider.GetString("DPP_WeightEntryView_CURRENT_GOAL_LABEL");
			} else {
				weightGoalTextValue = resourceProvider.GetString("WeightEntryView_CURRENT_GOAL_LABEL");
			}
			weightGoalTextValue = stringService.ReplaceAll(weightGoalTextValue, "$UOM", currentWeightUnit);


			// The start weight and the latest weight both go through FormatDoubleToDouble with the
			// "0.0" pattern, so every progress figure below uses those formatted values.
			double startWeight = formatDataType.FormatDoubleToDouble(weightGoal.GetStartWeight(), "0.0");

			double weightGoalValue = weightGoal.GetTargetWeight();

			IDateTime mLastEntryDate  = weightGoal.GetRecentDateTime();

			Weight mostRecentWeight = GetWeightWithLatestObservationDateTime(0);

			double mLastEntryWeight = 0.0;
			if(mostRecentWeight == null)
			{
				mLastEntryWeight = startWeight;
			}
			else
			{
				mLastEntryWeight = formatDataType.FormatDoubleToDouble(mostRecentWeight.GetWeight(), "0.0");
			}
			
			// Having no latest weight ends the method here, even though a fallback value was
			// assigned just above.
			if(mostRecentWeight == null)
			{
				return null;
			}

			//Percentage progress calculation.

			double toBeLoseOrGainWeightValue = 0;
			// For goal type 1 with start 90.0, latest 85.0 and target 80.0, the remaining amount
			// is 5.0, the lost amount is 5.0, and the percentage is 5/(5+5)*100 = 50. For type 3
			// with start 60.0, latest 62.0 and target 70.0, the gained amount is 2.0, the
			// remaining amount is 8.0, and the percentage is 20. Other goal types leave both
			// values at 0 and leave $TYPE unreplaced.
			double lostOrGainedWeight = 0;
			int weightGoalType = weightGoal.GetGoalType();
			if( weightGoalType == 1){
				weightGoalTypeValue = stringService.ReplaceAll(weightGoalTypeValue, "$TYPE", resourceProvider.GetString("HomeWeightGoalSettingView_WEIGHT_GOAL_LOST_LABEL"));

				toBeLoseOrGainWeightValue =  ( mLastEntryWeight - weightGoalValue);
				lostOrGainedWeight = (startWeight - mLastEntryWeight);
			}
			else if (weightGoal.GetGoalType() == 3){

				lostOrGainedWeight = (  mLastEntryWeight - startWeight );
				toBeLoseOrGainWeightValue = weightGoalValue - mLastEntryWeight ;
				weightGoalTypeValue = stringService.ReplaceAll(weightGoalTypeValue, "$TYPE", resourceProvider.GetString("HomeWeightGoalSettingView_WEIGHT_GOAL_GAINED_LABEL"));
			}

			// Movement away from the goal shows as zero progress instead of a negative amount. For
			// example, type 1 with start 90.0 and latest 92.0 gives 0.
			lostOrGainedWeight = lostOrGainedWeight < 0 ? 0 : lostOrGainedWeight;

			weightToBeLoseOrGainValue =  stringService.ReplaceAll(weightToBeLoseOrGainValue,
					"$VALUE", AppSupportResource.GetWeight(toBeLoseOrGainWeightValue));    



			String weightGoalValueString = stringService.ReplaceAll(weightGoalTextValue,
					"$VALUE", AppSupportResource.GetWeight(weightGoalValue));

			WeightTrackingModel weightTrackingModel = new WeightTrackingModel();

			weightTrackingModel.mWeightGoalTypeValue = weightGoalTypeValue;
			weightTrackingModel.mWeightToBeLoseOrGainValue = weightToBeLoseOrGainValue;
			String weightProgressLabel = resourceProvider.GetString("HomeWeightGoalSettingView_WEIGHT_GOAL_difference_LABEL");
			// For application type 6, both values are recomputed with the loss formulas for every
			// goal type, after the clamp above. The percentage below therefore uses these
			// unclamped values.
			if(mobilePlatformFactory.GetApplicationType() == 6){
				toBeLoseOrGainWeightValue = (  mLastEntryWeight - weightGoalValue );
				lostOrGainedWeight = (startWeight - mLastEntryWeight );
				weightProgressLabel = stringService.ReplaceAll(weightProgressLabel,"$VALUE", AppSupportResource.GetWeight(toBeLoseOrGainWeightValue));
				weightProgressLabel = stringService.ReplaceAll(weightProgressLabel,"$UOM", currentWeightUnit);
				weightTrackingModel.mWeightLostOrGainedValue = weightProgressLabel;
			} else{
				weightTrackingModel.mWeightLostOrGainedValue = AppSupportResource.GetWeight(lostOrGainedWeight);
			}
			weightTrackingModel.mWeightGoal = weightGoalValueString;
			// When both values are 0, as for goal types other than 1 and 3 outside application
			// type 6, this is 0.0/0.0, which is NaN in Java.
			weightTrackingModel.mPercentage = (lostOrGainedWeight/(lostOrGainedWeight+toBeLoseOrGainWeightValue)) * 100;

			weightTrackingModel.mWeightValue = stringService.GetStringValueOfDouble(startWeight);

			String resourceString = resourceProvider.GetString("WeightGoalSettingView_RECENT_WEIGHT_LABEL");


			// The recent entry date is formatted in the goal's start time zone, not in the zone of
			// the latest weight. The pattern depends on the application type.
			String mLastEntryDateString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 ? 
					formatDataType.FormatDateTime(mLastEntryDate, "MMM  d",  
							weightGoal.GetStartTimezoneId(), 
							weightGoal.GetStartTimeZoneOffsetInMinutes()) :
								formatDataType.FormatDateTime(mLastEntryDate, "MMM_d", 
										weightGoal.GetStartTimezoneId(), 
										weightGoal.GetStartTimeZoneOffsetInMinutes());

			// This resource uses the lowercase $value and $date placeholders, unlike the $VALUE
			// used elsewhere. The weight is inserted as a plain double string, not through
			// AppSupportResource.GetWeight.
			resourceString = stringService.ReplaceAll(resourceString, "$value", stringService.GetStringValueOfDouble(mLastEntryWeight));


			resourceString = stringService.ReplaceAll(resourceString, "$UOM", currentWeightUnit);


			weightTrackingModel.mLastEntryWithDate = stringService.ReplaceAll(resourceString, "$date", mLastEntryDateString);

			// Achieved means at or above the target for gain goals (type 3), and at or below it
			// for every other goal type.
			if (weightGoalType == 3 ? mLastEntryWeight >= weightGoalValue : mLastEntryWeight <= weightGoalValue) {
				weightTrackingModel.mIsWeightGoalAcheived = true;
			}
			else
			{
				weightTrackingModel.mIsWeightGoalAcheived = false;
			}

			return weightTrackingModel;

		}

		return null;
	}

	/**
	 * The window is widened as in the other range queries. Only rows that fall on startDate's
	 * calendar day are kept, and endDate matters only for the DAO query. Returns null when the DAO
	 * returns null or no row matches.
	 */
	public WeightElogEntry GetLatestWeightEntryBetweenObservationDates(IDateTime startDate, IDateTime endDate) {

		// Widen the range by 13 hours before and 11 hours after to cover all
		// time zone offsets.
		long startDateTimeInMilliseconds = startDate.GetTimeInMilliseconds() - 13 * 60 * 60 * 1000;
		IDateTime startDateWithTimeZoneEffect = mobilePlatformFactory
				.CreateDateTime(startDateTimeInMilliseconds);
		long endDateTimeInMilliseconds = endDate.GetTimeInMilliseconds() + 11 * 60 * 60 * 1000;
		IDateTime endDateWithTimeZoneEffect = mobilePlatformFactory.CreateDateTime(endDateTimeInMilliseconds);

		ELogWeightEntryDAO eLogWeightEntryDAO = dataAccessObjectFactory.getELogWeightEntryDAO();
		IWDObjectList elogWeightEntryDTOs = eLogWeightEntryDAO
				.GetWeightElogEntryListBetweenDateTimesQueryDTO(startDateWithTimeZoneEffect, endDateWithTimeZoneEffect);
		if (elogWeightEntryDTOs == null) {
			return null;
		}
		IWDObjectList weightElogEntryList = mobilePlatformFactory.CreateWDObjectList();
		for (int index = 0; index < elogWeightEntryDTOs.Count(); index++) {
			ELogWeightEntryDTO eLogWeightEntryDTO = (ELogWeightEntryDTO) elogWeightEntryDTOs.GetItem(index);
			WeightElogEntry weightElogEntry = this.dtoToDomainConverter.ConvertToWeightElogEntry(eLogWeightEntryDTO);
			// Entries with observation status 3 are skipped. A kept entry must have a local
			// MM/dd/yyyy date, formatted in its own zone, equal to startDate's date formatted in
			// UTC.
			if (weightElogEntry.GetObservationStatus() != 3) {
				IFormatDataType formatDataType = mobilePlatformFactory.CreateFormatDataType();
				String observationDateInUTC = formatDataType.FormatDateTime(startDate,
						"MM/dd/yyyy", "UTC", 0);
				String weightEntryObservationDate = formatDataType.FormatDateTime(
						weightElogEntry.GetObservationDateTime(), "MM/dd/yyyy", weightElogEntry.GetTimeZoneId(),
						weightElogEntry.GetTimeZoneOffsetInMinutes());
				if (observationDateInUTC.equals(weightEntryObservationDate)) {
					weightElogEntryList.AddItem(weightElogEntry);
				}
			}
		}

		if (weightElogEntryList.Count() == 0) {
			return null;
		}

		WeightElogEntry latestWeightEntry = (WeightElogEntry) weightElogEntryList.GetItem(0);

		// The candidate is replaced when its GetDifferenceInSeconds against the next entry is
		// negative. A zero difference keeps the entry that came first in the list.
		for (int index = 1; index < weightElogEntryList.Count(); index++) {
			WeightElogEntry currentWeightEntry = (WeightElogEntry) weightElogEntryList.GetItem(index);
			if (latestWeightEntry.GetObservationDateTime()
					.GetDifferenceInSeconds(currentWeightEntry.GetObservationDateTime()) < 0) {
				latestWeightEntry = currentWeightEntry;
			}
		}

		return latestWeightEntry;
	}

	/**
	 * A null or empty list returns before any transaction starts. Otherwise all deletes share one
	 * transaction that commits after the last id.
	 */
	public void DeleteWeightElogsWithIds(IStringList deleteIds) {
		if(deleteIds == null || deleteIds.Count() <= 0){
			return;
		}
		this.dataAccessObjectFactory.getELogWeightEntryDAO().StartTransaction();
		for (int index = 0; index < deleteIds.Count(); index++){
			this.dataAccessObjectFactory.getELogWeightEntryDAO().DeleteELogWeightEntryById(deleteIds.GetItem(index));
		}
		this.dataAccessObjectFactory.getELogWeightEntryDAO().CommitTransaction();
	}
}
