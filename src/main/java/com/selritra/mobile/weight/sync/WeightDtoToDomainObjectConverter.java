/*
 * Rebuilds weight domain objects from sync DTOs read out of the local DAOs. ConvertToWeight is the
 * core step. ConvertToWeightElogEntry and ConvertToWeightEntry both wrap its result in a
 * WeightElogEntry and then populate that entry's cached objects. ConvertToWeightGoal maps a goal
 * lookup row on its own. Each public method returns null for a null DTO, and ConvertToWeight also
 * returns null when the Weight constructor rejects the data.
 */
package com.selritra.mobile.weight.sync;

import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.feedback.WeightGoal;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;

public class WeightDtoToDomainObjectConverter {

	private final IPlatformFactory platformFactory;
	private final IMobilePlatformFactory mobilePlatformFactory;

	/**
	 * Both factories are fetched from their locators at construction time, so the locators must be
	 * set up before the first converter is created.
	 */
	public WeightDtoToDomainObjectConverter(){
		this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		this.mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
	}

	/**
	 * Works on the outer eLog DTO. The entry id comes from the outer DTO, and the weight comes
	 * from its nested WeightEntry.
	 */
	public WeightElogEntry ConvertToWeightElogEntry(ELogWeightEntryDTO weightEntryDTO) {
		if(weightEntryDTO == null){
			return null;
		}
		WeightElogEntry weightElogEntry = new WeightElogEntry(weightEntryDTO.EntryId);
		weightElogEntry.SetWeight(ConvertToWeight(weightEntryDTO.WeightEntry));
		// Runs after SetWeight so that it works on the converted weight. That weight is null when
		// the nested DTO is null or the Weight constructor threw.
		weightElogEntry.PopulateCachedObjects();

		return weightElogEntry;
	}

	/**
	 * ObservationDateTime is dereferenced without a check, so a DTO with a weight but no
	 * ObservationDateTime fails with a NullPointerException rather than returning null.
	 */
	public Weight ConvertToWeight(WeightEntryDTO weightEntryDTO){
		if(weightEntryDTO == null){
			return null;
		}
		double weightValue = weightEntryDTO.Weight;
		int weightMeasurementType = weightEntryDTO.MeasurementSourceID;
		DateTimeInfoDTO observationDateTime = weightEntryDTO.ObservationDateTime;
		IDateTime observationDateTime_ = this.platformFactory.CreateDateTime(
				observationDateTime.UnixTimeStampInMillis);
		IDateTime entryDateTime = this.platformFactory.CreateDateTime(weightEntryDTO.EntryDateTime);
		int weightObservationType = weightEntryDTO.ObservationStatus;
		int sourceTypeId = weightEntryDTO.EntrySourceId;
		String timeZoneId = observationDateTime.OlsonId;
		int timeZoneOffsetInMinutes = observationDateTime.TimeZoneOffsetInMins;
		String sourceUserId = weightEntryDTO.SourceReferenceID;
		long patientId = weightEntryDTO.PatientId;

		try {
			Weight weight = new Weight(patientId, observationDateTime_, sourceUserId, sourceTypeId,
					timeZoneOffsetInMinutes, timeZoneId,weightMeasurementType, weightValue);
			// Weight, measurement type and patient id are already given to the constructor and are
			// set again here. The remaining fields have no constructor parameter and are only set
			// here.
			weight.SetWeight(weightValue);
			weight.SetMeasurementType(weightMeasurementType);
			weight.SetEntryDateTime(entryDateTime);
			weight.SetStatus(weightObservationType);
			weight.SetPatientId(patientId);
			// Any stored value other than 1, including 0 or a negative number, maps to false.
			weight.SetFeedbackShown(weightEntryDTO.IsFeedbackShown==1);
			weight.SetMeterType(weightEntryDTO.MeterType);
			weight.SetEntryId(weightEntryDTO.EntryId);

			return weight;
		} catch (InvalidDataException e) {
			return null;
		}
	}

	/**
	 * StartDate and RecentWeightRecordedDate are both dereferenced, so each must be present in the
	 * lookup row. Status is copied as is, and filtering on it is left to the caller.
	 */
	public WeightGoal ConvertToWeightGoal(WeightGoalEntryLookUpDTO weightGoalEntryLookUpDTO) {
		if(weightGoalEntryLookUpDTO == null){
			return null;
		}
		DateTimeInfoDTO startDate = weightGoalEntryLookUpDTO.StartDate;
		IDateTime startDateTime = this.platformFactory.CreateDateTime(startDate.UnixTimeStampInMillis);
		int startTimeZoneOffsetInMinutes = startDate.TimeZoneOffsetInMins;
		String startTimezoneId = startDate.OlsonId;

		double startWeight = weightGoalEntryLookUpDTO.StartWeight;
		double targetWeightValue = weightGoalEntryLookUpDTO.TargetWeight;
		double closestWeightValue = weightGoalEntryLookUpDTO.ClosestWeight;
		double recentWeightValue = weightGoalEntryLookUpDTO.RecentWeight;
		int goalType = weightGoalEntryLookUpDTO.Type;
		int weightGoalStatus = weightGoalEntryLookUpDTO.Status;
		DateTimeInfoDTO recentWeightRecordedDate = weightGoalEntryLookUpDTO.RecentWeightRecordedDate;
		IDateTime recentDateTime = this.platformFactory.CreateDateTime(recentWeightRecordedDate.UnixTimeStampInMillis);

		WeightGoal weightGoal = new WeightGoal(startDateTime, startTimeZoneOffsetInMinutes, startTimezoneId,
				startWeight, targetWeightValue, closestWeightValue, recentWeightValue, goalType, weightGoalStatus,
				recentDateTime);
		return weightGoal;
	}

	/**
	 * Same steps as ConvertToWeightElogEntry but for a bare WeightEntryDTO. Its EntryId becomes
	 * both the entry id and the weight's entry id.
	 */
	public WeightElogEntry ConvertToWeightEntry(WeightEntryDTO weightEntryDTO) {
		if(weightEntryDTO == null){
			return null;
		}
		WeightElogEntry weightElogEntry = new WeightElogEntry(weightEntryDTO.EntryId);
		weightElogEntry.SetWeight(ConvertToWeight(weightEntryDTO));
		weightElogEntry.PopulateCachedObjects();

		return weightElogEntry;
	}
}
