/*
 * Flattens a domain WeightElogEntry into the ELogWeightEntryDTO stored by the local weight DAO.
 * When the entry has a Weight, that weight is copied into a nested WeightEntryDTO and a
 * DateTimeInfoDTO. The patient id comes from the diabetes query enricher's current patient, not
 * from the entry.
 */
package com.selritra.mobile.weight.sync;

import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;

public class WeightDomainToDtoObjectConverter {

	/**
	 * When the entry has no Weight, the returned DTO carries only EntryId. Its WeightEntry and
	 * UnixTimeStampInMillis keep their default values.
	 */
	public ELogWeightEntryDTO ConvertToWeightEntryDTO(WeightElogEntry weightElogEntry) {

		// Read before the null check, so the diabetes factory locator must be populated even for
		// entries without a weight.
		long patientId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId;
		
		ELogWeightEntryDTO weightEntryDTO = new ELogWeightEntryDTO();

		weightEntryDTO.EntryId = weightElogEntry.GetEntryId();

		WeightEntryDTO eLogWeightEntry = new WeightEntryDTO();
		Weight weight = weightElogEntry.GetWeight();
		if(weight != null)
		{
			eLogWeightEntry.EntryId = weight.GetEntryId();
			eLogWeightEntry.PatientId = patientId;
			eLogWeightEntry.Weight = weight.GetWeight();
			eLogWeightEntry.MeasurementSourceID = weight.GetMeasurementType();
			eLogWeightEntry.EntryDateTime = weight.GetEntryDateTime().GetTimeInMilliseconds();
			eLogWeightEntry.EntrySourceId = weight.GetSourceType();
			eLogWeightEntry.ObservationStatus = weight.GetStatus();
			// Stores the flag as 1 or 0; WeightDtoToDomainObjectConverter reads it back as true
			// only when it equals 1.
			eLogWeightEntry.IsFeedbackShown = weight.IsFeedbackShown()?(int) 1:(int) 0;
			eLogWeightEntry.MeterType = weight.GetMeterType();
			long observationDateTime = weight.GetObservationDateTime().GetTimeInMilliseconds();
			// The observation timestamp is written twice, once on the outer DTO and once inside
			// the nested DateTimeInfoDTO.
			weightEntryDTO.UnixTimeStampInMillis = observationDateTime;

			DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
			dateTimeInfoDTO.UnixTimeStampInMillis = observationDateTime;
			dateTimeInfoDTO.TimeZoneOffsetInMins = weight.GetTimeZoneOffsetInMinutes();
			dateTimeInfoDTO.OlsonId = weight.GetTimeZoneId();
			eLogWeightEntry.SourceReferenceID = weight.GetCreatedBy();
			eLogWeightEntry.ObservationDateTime = dateTimeInfoDTO;
			weightEntryDTO.WeightEntry = eLogWeightEntry;
		}

		return weightEntryDTO;
	}

}
