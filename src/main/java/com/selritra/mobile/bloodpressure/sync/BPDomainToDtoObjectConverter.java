/*
 * Builds the sync DTO for one blood pressure logbook entry from the domain entry. The reading, any
 * coded notes and an optional free-text note each become their own DTO, all stamped with the
 * patient id of the patient returned by the diabetes query enricher. Each part gets its own
 * DateTimeInfoDTO, built from that part's observation time, time zone offset and zone id.
 */
package com.selritra.mobile.bloodpressure.sync;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.diabetes.elog.FreeTextNote;
import com.selritra.domain.diabetes.elog.Note;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPCommentEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPCommentEntryFreeTextDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogBPEntryDTO;

public class BPDomainToDtoObjectConverter{

	/**
	 * Parts absent on the domain side stay unset on the DTO: with no blood pressure BPEntry is
	 * left untouched, and with no notes BPCommentEntry is left untouched. The entry-level
	 * UnixTimeStampInMillis is written by each part in turn. It therefore ends as the free-text
	 * note's time if there is one, else the last note's time, else the reading's time.
	 */
	public ELogBPEntryDTO ConvertToBPEntryDTO(BPElogEntry elogEntry) {

		
		// Looked up once and copied into the reading, every note DTO and the free-text DTO, so all
		// parts of the result share one patient id.
		long patientId = DiabetesQueuryEnricherFactoryLocator
		        .GetDiabetesQueryEnricherFactory()
		        .GetDiabetesQueryEnricher().GetPatient().PatientId;
		
		ELogBPEntryDTO elogBPEntryDTO = new ELogBPEntryDTO();
		elogBPEntryDTO.EntryId = elogEntry.GetEntryId();
		BPEntryDTO bpEntryDTO = new BPEntryDTO();
		BloodPressure bp = elogEntry.GetBloodPressure();
		if (bp != null) {
			bpEntryDTO.EntryId = bp.GetEntryId();
			bpEntryDTO.PatientId = patientId;
			bpEntryDTO.SystolicValue = bp.GetSystolic();
			bpEntryDTO.DiastolicValue = bp.GetDiastolic();
			bpEntryDTO.MeasurementSourceID = bp.GetMeasurementType();
			bpEntryDTO.HeartRateValue = bp.GetHeartRate();
			bpEntryDTO.EntryDateTime = bp.GetEntryDateTime()
			        .GetTimeInMilliseconds();
			bpEntryDTO.EntrySourceId = bp.GetSourceType();
			bpEntryDTO.ObservationStatus = bp.GetStatus();
			// The boolean flag is stored as an integer, true as 1 and false as 0; the reverse
			// converter treats only 1 as true.
			bpEntryDTO.IsFeedbackShown = bp.IsFeedbackShown() ? 1 : 0;
			bpEntryDTO.MeterType = bp.GetMeterType();
			elogBPEntryDTO.UnixTimeStampInMillis = bp.GetObservationDateTime().GetTimeInMilliseconds();
			// Built from the entry-level timestamp just set, so at this point the reading's
			// DateTimeInfoDTO and the entry carry the same observation time.
			DateTimeInfoDTO obsDateDTO = new DateTimeInfoDTO();
			obsDateDTO.UnixTimeStampInMillis = elogBPEntryDTO.UnixTimeStampInMillis;
			obsDateDTO.TimeZoneOffsetInMins = bp.GetTimeZoneOffsetInMinutes();
			obsDateDTO.OlsonId = bp.GetTimeZoneId();
			bpEntryDTO.CreatedBy = bp.GetCreatedBy();
			bpEntryDTO.ObservationDateTime = obsDateDTO;
			elogBPEntryDTO.BPEntry = bpEntryDTO;

		}

		IEntityList notesList = elogEntry.GetNotesList();

		// The list DTO is created only when at least one note exists, so a null or empty notes
		// list leaves BPCommentEntry unset rather than empty.
		if (notesList != null && notesList.Count() > 0) {

			IWDObjectList bpNotes = MobilePlatformFactoryLocator
			        .GetMobilePlatformFactory().CreateWDObjectList();

			for (int i = 0; i < notesList.Count(); i++) {

				// Items are cast to Note, so the notes list must hold only Note objects; any other
				// item raises a ClassCastException and ends the conversion.
				Note note = (Note) notesList.GetItem(i);
				BPCommentEntryDTO noteEntry = new BPCommentEntryDTO();
				noteEntry.CommentId = note.GetNoteId();
				// ActivityTypeId is narrowed to short, so values outside -32768..32767 wrap; for
				// example, 40000 becomes -25536.
				noteEntry.ActivityTypeId = (short) note.GetActivityTypeId();
				elogBPEntryDTO.UnixTimeStampInMillis = note.GetObservationDateTime()
				        .GetTimeInMilliseconds();
				DateTimeInfoDTO obsDateDTO = new DateTimeInfoDTO();
				obsDateDTO.UnixTimeStampInMillis = elogBPEntryDTO.UnixTimeStampInMillis;
				obsDateDTO.TimeZoneOffsetInMins = note
				        .GetTimeZoneOffsetInMinutes();
				obsDateDTO.OlsonId = note.GetTimeZoneId();
				noteEntry.ObservationDateTime = obsDateDTO;
				noteEntry.EntryDateTime = note.GetEntryDateTime()
				        .GetTimeInMilliseconds();
				noteEntry.EntrySourceId = note.GetSourceType();
				noteEntry.ObservationStatus = note.GetStatus();
				noteEntry.CreatedBy = note.GetCreatedBy();
				noteEntry.PatientId = patientId;
				bpNotes.AddItem(noteEntry);
			}
			elogBPEntryDTO.BPCommentEntry = bpNotes;

		}

		// The free-text DTO is allocated on every call but attached only when the domain entry has
		// a free-text comment.
		BPCommentEntryFreeTextDTO freeTextNoteDtO = new BPCommentEntryFreeTextDTO();
		FreeTextNote freeTextNote = elogEntry.GetFreeTextComment();
		if (freeTextNote != null) {
			freeTextNoteDtO.CommentEntryFreeText = freeTextNote.GetDescription();
			freeTextNoteDtO.ActivityTypeId = (short)freeTextNote.GetActivityTypeId();
			elogBPEntryDTO.UnixTimeStampInMillis = freeTextNote.GetObservationDateTime().GetTimeInMilliseconds();
			DateTimeInfoDTO obsDateDTO = new DateTimeInfoDTO();
			obsDateDTO.UnixTimeStampInMillis = elogBPEntryDTO.UnixTimeStampInMillis;
			obsDateDTO.TimeZoneOffsetInMins = freeTextNote.GetTimeZoneOffsetInMinutes();
			obsDateDTO.OlsonId = freeTextNote.GetTimeZoneId();
			freeTextNoteDtO.ObservationDateTime = obsDateDTO;
			freeTextNoteDtO.EntryDateTime = freeTextNote.GetEntryDateTime().GetTimeInMilliseconds();
			freeTextNoteDtO.EntrySourceId = freeTextNote.GetSourceType();
			freeTextNoteDtO.ObservationStatus = freeTextNote.GetStatus();
			freeTextNoteDtO.CreatedBy = freeTextNote.GetCreatedBy();
			freeTextNoteDtO.PatientId = patientId;
			elogBPEntryDTO.BPCommentEntryFreeText = freeTextNoteDtO;
		}
		
		
		return elogBPEntryDTO;
	}

}
