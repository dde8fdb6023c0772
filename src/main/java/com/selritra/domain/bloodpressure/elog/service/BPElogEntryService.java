/*
 * Builds and transforms blood pressure log entries for saving: a fresh entry stamped with the
 * user's time zone, a delta holding only what an edit changed, and a delete-marked copy of a
 * stored entry. It also provides time-zone helpers. Items carry a status marking them new (1),
 * changed (2) or deleted (3), so the repository layer can merge them. The delta and delete paths
 * read the stored entry through the BP data reader and set these statuses in place on the notes
 * and observations they handle.
 */
package com.selritra.domain.bloodpressure.elog.service;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.datareader.BPDataReaderFactoryLocator;
import com.selritra.domain.core.observationmodel.Observation;
import com.selritra.domain.diabetes.elog.FreeTextNote;
import com.selritra.domain.diabetes.elog.Note;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

/**
 * Service responsible for blood pressure elog entry operations
 * 
 */
public class BPElogEntryService {

	/**
	 * A null entryTime means the current time. Example: 10:15:42.500 is stored as 10:15:00.000 in
	 * the user's zone, and the entry also saves that zone's id and its offset at entryTime.
	 */
	public static BPElogEntry CreateBPElogEntryForCurrentTimeZoneAndObservationDateTime(IDateTime entryTime, long patientId, int sourceType) {

		if (entryTime == null) {
			entryTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
		}

		/* Create uuid */
		String entryId = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
		BPElogEntry bpElogEntry = new BPElogEntry(entryId);

		int timeZoneOffsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(entryTime);
		String olsonIdOrGmtOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		ICalendarAdapter cal = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(entryTime, olsonIdOrGmtOffset, timeZoneOffsetInMinutes);
		cal.SetSeconds(0);
		cal.SetMilliSeconds(0);

		bpElogEntry.SetObservationDateTime(cal.GetDateTime());
		bpElogEntry.SetTimeZoneId(olsonIdOrGmtOffset);
		bpElogEntry.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMinutes);

		// Set Patient Information
		bpElogEntry.SetPatientId(patientId);
		IStringService strSvc = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		String strPatientId = strSvc.GetStringValueOfLong(patientId);
		// CreatedBy holds the patient id as text, so 1234 becomes "1234".
		bpElogEntry.SetCreatedBy(strPatientId);

		bpElogEntry.SetSourceType(sourceType);

		return bpElogEntry;

	}
	
	public static BPElogEntry GetDeltaBPElogEntryWithUpdatedStatusForEntry(BPElogEntry editBPElogEntry)
			throws DomainException {
		BPElogEntry deltaElogEntry = null;

		// A null edit entry returns null; otherwise the stored entry with the same id decides
		// between the new path and the edit path.
		if (editBPElogEntry != null) {

			BPElogEntry originalBPElogEntry = BPDataReaderFactoryLocator
					.GetBPDataReaderFactory().GetBPElogDataReader()
					.GetEntryForId(editBPElogEntry.GetEntryId());

			/*
			 * If no bp eLog exists for the edit entry then it is a new bp elog
			 * record. Create a delta bp elog with status for all the elog items
			 * set to New(1)
			 */
			if (originalBPElogEntry == null) {
				deltaElogEntry = new BPElogEntry(editBPElogEntry.GetEntryId());
				deltaElogEntry.SetPatientId(editBPElogEntry.GetPatientId());

				// Blood Pressure
				BloodPressure bp = editBPElogEntry.GetBloodPressure();
				if (bp != null) {
					// The edit entry's own objects are marked and placed into the delta, so the
					// caller's entry sees the status change too.
					bp.SetStatus(1);
					deltaElogEntry.SetBloodPressure(bp);
				}

				// Free Text
				FreeTextNote freeTextNote = editBPElogEntry.GetFreeTextComment();
				if (freeTextNote != null) {
					freeTextNote
							.SetStatus(1);
					deltaElogEntry.SetFreeTextComment(freeTextNote);

				}
				
				// Notes
				IEntityList modifiedNotes = editBPElogEntry.GetNotesList();
				// Every note is marked new; this path returns the delta even when it holds no
				// items, unlike the edit path.
				for (int i = 0; i < modifiedNotes.Count(); i++) {
					Note note = (Note) modifiedNotes.GetItem(i);
					note.SetStatus(1);
					deltaElogEntry.AddNote(note);

				}

				

			} else {

				/*
				 * Bp Elog already exists, create a delta with changed entities
				 * and mark status for final merging at the repository layer
				 */

				// clone the original elog entry
				BPElogEntry deltaBPElogEntry;
				// The clone starts as the stored entry, and its notes are removed as they are
				// matched, so anything left afterwards is a note the edit no longer contains.
				deltaBPElogEntry = (BPElogEntry) originalBPElogEntry.DeepCloneEntity();
				deltaBPElogEntry.SetEditEntry(true);

				// Blood Pressure
				deltaBPElogEntry.SetBloodPressure((BloodPressure) Observation
						.GetUpdatedObservationForOriginalObservation(
								originalBPElogEntry.GetBloodPressure(),
								editBPElogEntry.GetBloodPressure()));

				// Free text
				deltaBPElogEntry.SetFreeTextComment((FreeTextNote) Observation
						.GetUpdatedObservationForOriginalObservation(
								originalBPElogEntry.GetFreeTextComment(),
								editBPElogEntry.GetFreeTextComment()));

				// Collect new, updated and deleted notes
				IEntityList updateNotesList = PlatformFactoryLocator
						.GetPlatformFactory().CreateEntityList();

				IEntityList modifiedNotes = editBPElogEntry.GetNotesList();
				for (int i = 0; i < modifiedNotes.Count(); i++) {
					Note modifiedNote = (Note) modifiedNotes
							.GetItem(i);

					Note originalNote = originalBPElogEntry.GetNoteById(modifiedNote.GetNoteId());
					// A note id unknown to the stored entry is new (1), a known note that differs
					// is changed (2), and a known note that compares equal is left out of the
					// delta.
					if (originalNote == null) {
						modifiedNote.SetStatus(1);
						updateNotesList.AddItem(modifiedNote);
					} else {
						if (! originalNote.CompareEntity(modifiedNote)) {
							modifiedNote
									.SetStatus(2);
							updateNotesList.AddItem(modifiedNote);
						}
						// delete from the clone List
						deltaBPElogEntry.RemoveNote(deltaBPElogEntry.GetNoteById(
								originalNote.GetNoteId()));

					}

				}
				
				// remaining from clone
				for (int i = 0; i < deltaBPElogEntry.GetNotesList().Count(); i++) {
					// Leftover notes were dropped in the edit, so each is marked deleted (3) and
					// stamped with the current time as its entry time.
					Note note = 
							(Note) deltaBPElogEntry.GetNotesList().GetItem(i);

					// update entry datetime of observation with current datetime
					note.SetEntryDateTime(PlatformFactoryLocator
							.GetPlatformFactory().CreateDateTime());

					// set status of observation to delete for merging
					note.SetStatus(3);
					updateNotesList.AddItem(note);
				}
				
				
				
				// The clone's notes list is replaced with only the new, changed and deleted notes
				// collected above.
				deltaBPElogEntry.SetNotesList(updateNotesList);

				
				// If the delta has no observation, free text or notes, null is returned instead.
				if (!BPElogEntryService.IsBPElogEntryEmpty(deltaBPElogEntry)) {
					deltaElogEntry = deltaBPElogEntry;
				}

			}

		}

		return deltaElogEntry;

	}
	
	/**
	 * Returns a deleted BPElogEntry for the supplied BPElogEntry id.
	 * Returns null if no BPElogEntry is found
	 * 
	 * @param elogEntryId
	 * @return
	 * @throws DomainObjectNotFoundException
	 */
	public static BPElogEntry GetDeletedEntryForElogEntryId(
			String elogEntryId) throws DomainObjectNotFoundException {

		BPElogEntry deletedEntry = null;

		deletedEntry = BPDataReaderFactoryLocator
				.GetBPDataReaderFactory().GetBPElogDataReader().GetEntryForId(
						elogEntryId);

		if (deletedEntry != null) {

			// The fetched entry itself is modified: it is flagged as an edit, and its blood
			// pressure, free text and each note, where present, are marked deleted (3) with the
			// current time as their entry time.
			deletedEntry.SetEditEntry(true);

			// Mark status to delete on blood pressure observation
			if (deletedEntry.GetBloodPressure() != null) {
				deletedEntry.GetBloodPressure().SetStatus(
						3);
				deletedEntry
						.GetBloodPressure()
						.SetEntryDateTime(
								PlatformFactoryLocator.GetPlatformFactory()
										.CreateDateTime());

			}

			// Mark status to delete on free text observation
			if (deletedEntry.GetFreeTextComment() != null) {
				deletedEntry.GetFreeTextComment().SetStatus(
						3);
				deletedEntry.GetFreeTextComment().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());

			}

			// Mark status to delete on all Notes
			for (int i = 0; i < deletedEntry.GetNotesCount(); i++) {
				Note note = deletedEntry
						.GetNoteByIndex(i);
				note
						.SetEntryDateTime(PlatformFactoryLocator
								.GetPlatformFactory().CreateDateTime());
				note.SetStatus(3);

			}

		}

		return deletedEntry;

	}

	public static boolean IsBPElogEntryEmpty(BPElogEntry bpElogEntry) {

		// An entry is empty only when it has no blood pressure, no free text and zero notes.
		return bpElogEntry.GetBloodPressure() == null
				&& bpElogEntry.GetFreeTextComment() == null
				&& bpElogEntry.GetNotesCount() == 0;
		

	}

	public static void updateTimeZoneInfoForElog(BPElogEntry elogEntry) {

		// No zone id and a zero offset are passed in; the entry takes whatever id and offset the
		// adapter then reports for its observation time.
		ICalendarAdapter adapter = PlatformFactoryLocator
				.GetPlatformFactory()
				.CreateCalendarAdapter(elogEntry.GetObservationDateTime(),
						null, 0);
		elogEntry.SetTimeZoneId(adapter.GetOlsonIdOrGmtOffset());
		elogEntry.SetTimeZoneOffsetInMinutes(adapter
				.GetTimeZoneOffsetInMins());

	}

	
	public static long GetDateTimeInMilliesWithAdjustedTimezone(IDateTime obsDateTime,
			String olsonIdOrGMTOffset, int timeZoneOffsetInMinutes, boolean ignoreTimeZone) {
		
		IDateTime adjustedDateTime;
		IPlatformFactory platformFactory = PlatformFactoryLocator
				.GetPlatformFactory();
		

		// With ignoreTimeZone false, the observation is cut to the start of its day in the given
		// zone; with true it is used as is, time of day included.
		if (!ignoreTimeZone){
			ICalendarAdapter calAdapter = platformFactory.CreateCalendarAdapter(obsDateTime,
					olsonIdOrGMTOffset,
					timeZoneOffsetInMinutes);
			adjustedDateTime = calAdapter.GetDateWithOutTime();
		}else{
			adjustedDateTime = obsDateTime;
		}
		
		IDateTime currentDateTime = platformFactory.CreateDateTime();

		ICalendarAdapter calAdapter = platformFactory
				.CreateCalendarAdapter(currentDateTime,
						olsonIdOrGMTOffset, timeZoneOffsetInMinutes);

		IDateTime currentDateWithOutTime = calAdapter
				.GetDateWithOutTime();

		ITimeZoneProvider timeZoneProvider = platformFactory
				.GetTimeZoneProvider();

		int userTimeZoneOffset = timeZoneProvider
				.GetTimeZoneOffsetInMinutesForUserTimeZone(adjustedDateTime);
		int currentTimeZoneOffset = timeZoneProvider
				.GetTimeZoneOffsetInMinutesForUserTimeZone(currentDateTime);

		int offsetInMilli = 0;
		// The correction applies only when the adjusted time equals the start of today, so earlier
		// days and any time-of-day value keep their plain milliseconds.
		if (adjustedDateTime.GetTimeInMilliseconds() == currentDateWithOutTime
				.GetTimeInMilliseconds()) {
			// Example: offsets of 60 for the observation and 120 for now give (60 - 120) * 60 *
			// 1000 = -3,600,000 ms, which moves the result one hour earlier.
			offsetInMilli = (userTimeZoneOffset - currentTimeZoneOffset) * 60 * 1000;
		}

		long obsDateTimeInMillies = adjustedDateTime
				.GetTimeInMilliseconds()
				+ offsetInMilli;

		return obsDateTimeInMillies;

	}

}
