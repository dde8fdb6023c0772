/*
 * Converts symptom sync DTOs into domain objects. ConvertToSymptomSelectionEntry maps one sync DTO
 * to one SymptomSelection. ConvertToSymptomSelectionFeedbackEntry turns each question-answer of
 * each request into a SymptomSelection ranked by the query enricher. It files the resulting list
 * on a SymptomEntry as either the today list or the previous-day list. That method needs the
 * enricher factory to be registered in the locator first.
 */
package com.selritra.mobile.symptomTracker.sync;

import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.symptom.SymptomSelection;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionAnswersDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerSyncDTO;

public class SymptomTrackerDtoToDomainObjectConverter {
	@SuppressWarnings("unused")
	private final IPlatformFactory platformFactory = PlatformFactoryLocator
			.GetPlatformFactory();
	/**
	 * Used to build date times from Unix milliseconds and to create the selection list.
	 */
	private final IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator
			.GetMobilePlatformFactory();

	/**
	 * Constructor for SymptomTrackerDtoToDomainObjectConverter
	 */
	public SymptomTrackerDtoToDomainObjectConverter() {
		super();
	}

	/**
	 * This method will take symptomTrackerSyncDTO and convert into
	 * SymptomSelection for changing from DTO obejct to Domain object.
	 */
	public SymptomSelection ConvertToSymptomSelectionEntry(
			SymptomTrackerSyncDTO symptomTrackerSyncDTO) {

		// Returned as null when building the selection throws InvalidDataException.
		SymptomSelection symptomSelectionEntry = null;
		try {
			IDateTime iDateTime = mobilePlatformFactory
					.CreateDateTime(symptomTrackerSyncDTO.ObservationDateTime.UnixTimeStampInMillis);

			symptomSelectionEntry = new SymptomSelection(
					0L,
					iDateTime,
					"0",
					1,
					symptomTrackerSyncDTO.ObservationDateTime.TimeZoneOffsetInMins,
					symptomTrackerSyncDTO.ObservationDateTime.OlsonId);
			// Question, answer and entry ids are copied straight from the sync DTO.
			symptomSelectionEntry
					.setSymptomId(symptomTrackerSyncDTO.QuestionID);
			symptomSelectionEntry.setSymptomSelectionId(symptomTrackerSyncDTO.AnswerID);
			symptomSelectionEntry.setEntryId(symptomTrackerSyncDTO.EntryID);
		} catch (InvalidDataException ex) {
		}
		return symptomSelectionEntry;
	}

	/**
	 * This method will take symptomTrackerRequestListDTO and convert into
	 * SymptomEntry for changing from DTO obejct to Domain object.
	 * As isToday flag is true in case of current day and false in case of previous day
	 * For current day symptom selection list is set to SymptomSelectionFeedbackTodayList
	 * and for previous day symptom selection is set to SymptomSelectionFeedbackPreviousList
	 */
	public SymptomEntry ConvertToSymptomSelectionFeedbackEntry(
			IWDObjectList symptomTrackerRequestListDTO, boolean isToday) {

		SymptomSelection symptomSelectionEntry = null;
		IWDObjectList symptomSelectionListEntry = mobilePlatformFactory
				.CreateWDObjectList();
		// Looked up once per call; rank ids for every selection come from this enricher.
		SymptomTrackerQueryEnricher symptomTrackerQueryEnricher = SymptomTrackerEnricherFactoryLocator
				.GetSymptomTrackerEnricherFactory()
				.GetSymptomTrackerQueryEnricher();
		 
		SymptomEntry entry = new SymptomEntry();

		for (int i = 0; i < symptomTrackerRequestListDTO.Count(); i++) {
			// An InvalidDataException skips the rest of that request; selections already added
			// from it stay in the list.
			try {
				SymptomTrackerRequestDTO symptomTrackerSyncDTO = (SymptomTrackerRequestDTO) symptomTrackerRequestListDTO
						.GetItem(i);
				IDateTime observationDateTime = PlatformFactoryLocator
						.GetPlatformFactory()
						.CreateDateTime(
								symptomTrackerSyncDTO.ObservationDateTime.UnixTimeStampInMillis);
				// Each question-answer pair becomes its own selection, all sharing the request's
				// observation time and zone.
				for (int j = 0; j < symptomTrackerSyncDTO.QuestionAnswersList.Count(); j++) {
					SymptomTrackerQuestionAnswersDTO questionAnswerDTO = (SymptomTrackerQuestionAnswersDTO) symptomTrackerSyncDTO.QuestionAnswersList
							.GetItem(j);
					
					symptomSelectionEntry = new SymptomSelection(
							1L,
							observationDateTime,
							"1",
							1,
							symptomTrackerSyncDTO.ObservationDateTime.TimeZoneOffsetInMins,
							symptomTrackerSyncDTO.ObservationDateTime.OlsonId);
					symptomSelectionEntry
							.setSymptomId(questionAnswerDTO.QuestionID);
					symptomSelectionEntry
							.setSymptomSelectionId(questionAnswerDTO.AnswerID);
					symptomSelectionEntry
							.setRankId(symptomTrackerQueryEnricher
									.GetSymptomRankId(questionAnswerDTO.QuestionID));
					symptomSelectionListEntry.AddItem(symptomSelectionEntry);
					symptomSelectionEntry.setEntryId(questionAnswerDTO.EntryID);
					// Overwritten for every answer, so the entry ends with the time and zone of
					// the last request that had answers; requests at 9:00 then 10:00 leave 10:00.
					entry.setObservedDateTime(observationDateTime);
					entry.setTimeZoneOffsetInMinutes(symptomTrackerSyncDTO.ObservationDateTime.TimeZoneOffsetInMins);
					entry.setTimeZoneId(symptomTrackerSyncDTO.ObservationDateTime.OlsonId);
				}
			} catch (InvalidDataException ex) {
			}
		}
		// Today's list is set only when it has items and isToday is true; isToday true with no
		// answers stores the empty list as the previous-day list.
		if(symptomSelectionListEntry != null && symptomSelectionListEntry.Count() >0 && isToday){
		entry.SetSymptomSelectionFeedbackTodayList(symptomSelectionListEntry);		
		}else{
			entry.setSymptomSelectionFeedbackPreviousList(symptomSelectionListEntry);
		}
		return entry;
	}	
	

}
