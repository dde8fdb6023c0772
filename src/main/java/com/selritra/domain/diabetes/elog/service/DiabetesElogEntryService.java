/*
 * Keeps diabetes e-log entries in step with their stored versions. It creates minute-precise
 * entries in the user's time zone. It turns an edited entry into a delta whose parts, notes,
 * medications and food items carry a new, changed or deleted status, and it marks a whole stored
 * entry deleted. Stored entries are read through the diabetes data readers, and platform services
 * come from PlatformFactoryLocator. Blood glucose retest linking ties a reading to an earlier hypo
 * or hyper reading within fixed time limits, and detaches a child reading whose parent lost its
 * retest; the remaining helpers fill BG error messages and adjust times for time zone offsets.
 */
package com.selritra.domain.diabetes.elog.service;

import com.selritra.domain.core.elog.BGValidationRange;
import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.core.observationmodel.Observation;
import com.selritra.domain.diabetes.elog.BGRetest;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.FoodImage;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.FreeTextNote;
import com.selritra.domain.diabetes.elog.Fruits;
import com.selritra.domain.diabetes.elog.Note;
import com.selritra.domain.diabetes.elog.Sleep;
import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.elog.Vegetables;
import com.selritra.domain.diabetes.elog.Water;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.domain.diabetes.medication.DiabetesMedAdministration;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * Has no fields, so every method depends only on its arguments, the data readers from
 * DiabetesDataReaderFactoryLocator and the platform services from PlatformFactoryLocator.
 */
public class DiabetesElogEntryService {

	/**
	 * Creates an unsaved entry for a patient, stamped in the user's time zone; a null observation
	 * time means the current time from the platform factory.
	 */
	public static DiabetesElogEntry CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
			IDateTime observationDateTime, long patientId, int sourceType) {
		if (observationDateTime == null)
			observationDateTime = PlatformFactoryLocator.GetPlatformFactory()
					.CreateDateTime();
		// Each entry gets a fresh random UUID, so two calls for the same time give two distinct
		// entries.
		String entryId = PlatformFactoryLocator.GetPlatformFactory()
				.GetUUIDGenerator().GetRandomUUID();
		DiabetesElogEntry entry = new DiabetesElogEntry(entryId);

		// The offset is asked for at the observation time itself rather than now, so an entry in
		// another daylight-saving period gets the offset in force at that moment.
		int timeZoneOffset = PlatformFactoryLocator.GetPlatformFactory()
				.GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(observationDateTime);
		String timeId = PlatformFactoryLocator
				.GetPlatformFactory()
				.GetTimeZoneProvider()
				.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

		// The adapter is built with the user zone id and offset just read, so the truncation below
		// works on the user's local time.
		ICalendarAdapter calendarAdapter = PlatformFactoryLocator
				.GetPlatformFactory().CreateCalendarAdapter(
						observationDateTime, timeId, timeZoneOffset);
		// Truncates the time to the whole minute, e.g. 10:15:42.380 becomes 10:15:00.000, before
		// it is stored on the entry.
		calendarAdapter.SetSeconds(0);
		calendarAdapter.SetMilliSeconds(0);
		observationDateTime = calendarAdapter.GetDateTime();

		entry.SetObservationDateTime(observationDateTime);
		entry.SetTimeZoneId(timeId);
		entry.SetTimeZoneOffsetInMinutes(timeZoneOffset);
		entry.SetPatientId(patientId);
		// The creator is recorded as the patient id in text form.
		entry.SetCreatedBy(PlatformFactoryLocator.GetPlatformFactory()
				.CreateStringService().GetStringValueOfLong(patientId));
		entry.SetSourceType(sourceType);
		return entry;
	}

	// Status codes: 1 = new, 2 = changed, 3 = deleted.
	public static DiabetesElogEntry GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(
			DiabetesElogEntry updatedElogEntry) throws DomainException,
			InvalidDataException {
		// Builds the delta for updatedElogEntry by reading the stored version with the same entry
		// id. With none stored, everything is new; otherwise each part is compared with its stored
		// counterpart. Returns null for a null argument, and also when an edit leaves nothing to
		// record.
		DiabetesElogEntry updateEntry = null;
		if (updatedElogEntry != null) {
			IDiabetesElogDataReader diabetesElogDataReader = DiabetesDataReaderFactoryLocator
					.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader();
			DiabetesElogEntry currentElogEntry = diabetesElogDataReader
					.GetEntryForId(updatedElogEntry.GetEntryId());
			// With no stored entry, only the entry id and patient id are carried into the delta
			// header, and each present part of the updated entry is taken as is with status 1.
			if (currentElogEntry == null) {
				updateEntry = new DiabetesElogEntry(
						updatedElogEntry.GetEntryId());
				updateEntry.SetPatientId(updatedElogEntry.GetPatientId());

				BloodGlucose bloodGlucose = updatedElogEntry.GetBloodGlucose();
				if (bloodGlucose != null) {
					bloodGlucose.SetStatus(1);
					updateEntry.SetBloodGlucose(bloodGlucose);
				}

				Carbs carbs = updatedElogEntry.GetCarbs();
				if (carbs != null) {
					carbs.SetStatus(1);
					updateEntry.SetCarbs(carbs);
				}

				Exercise exercise = updatedElogEntry.GetExercise();
				if (exercise != null) {
					exercise.SetStatus(1);
					updateEntry.SetExercise(exercise);
				}

				FreeTextNote customText = updatedElogEntry.GetFreeTextComment();
				if (customText != null) {
					customText.SetStatus(1);
					updateEntry.SetFreeTextComment(customText);
				}

				FoodImage foodImage = updatedElogEntry.GetFoodImage();
				if (foodImage != null) {
					foodImage.SetStatus(1);
					updateEntry.SetFoodImage(foodImage);
				}

				Steps steps = updatedElogEntry.GetSteps();
				if (steps != null) {
					steps.SetStatus(1);
					updateEntry.SetSteps(steps);
				}

				Sleep sleep = updatedElogEntry.GetSleep();
				if (sleep != null) {
					sleep.SetStatus(1);
					updateEntry.SetSleep(sleep);
				}

				Water water = updatedElogEntry.GetWater();
				if (water != null) {
					water.SetStatus(1);
					updateEntry.SetWater(water);
				}
				
				Fruits fruits = updatedElogEntry.GetFruits();
				if (fruits != null) {
					fruits.SetStatus(1);
					updateEntry.SetFruits(fruits);
				}

				Vegetables vegetables = updatedElogEntry.GetVegetables();
				if (vegetables != null) {
					vegetables.SetStatus(1);
					updateEntry.SetVegetables(vegetables);
				}
				
				// Every note and medication is added as new; these loops assume both lists are
				// non-null.
				IEntityList noteList = updatedElogEntry.GetNotesList();
				for (int i = 0; i < noteList.Count(); i++) {
					Note note = (Note) noteList.GetItem(i);
					note.SetStatus(1);
					updateEntry.AddNote(note);
				}

				IEntityList medList = updatedElogEntry.GetMedicationList();
				for (int i = 0; i < medList.Count(); i++) {
					DiabetesMedAdministration medAdministration = (DiabetesMedAdministration) medList
							.GetItem(i);
					medAdministration.SetStatus(1);
					updateEntry.AddMedication(medAdministration);
				}
			} else {
				// The stored entry is cloned so currentElogEntry stays intact for comparison. The
				// clone's note and medication lists act as a worklist: each matched item is
				// removed below, so what remains at the end is what the update dropped.
				updateEntry = (DiabetesElogEntry) currentElogEntry
						.DeepCloneEntity();
				updateEntry.SetEditEntry(true);

				BloodGlucose currentBloodGlucose = currentElogEntry
						.GetBloodGlucose();
				BloodGlucose newBloodGlucose = updatedElogEntry
						.GetBloodGlucose();

				// Observation.GetUpdatedObservationForOriginalObservation decides the result for a
				// single-valued part from its stored and new values; the same call is repeated for
				// each such part below.
				BloodGlucose updateBg = (BloodGlucose) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentBloodGlucose, newBloodGlucose);
				updateEntry.SetBloodGlucose(updateBg);

				Carbs currentCarbs = currentElogEntry.GetCarbs();
				Carbs newCarbs = updatedElogEntry.GetCarbs();
				Carbs updatedCarbs = (Carbs) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentCarbs, newCarbs);
				updateEntry.SetCarbs(updatedCarbs);
				// Food items are rebuilt only when the merged carbs exist and are not marked
				// deleted; deleted carbs keep whatever list they came with.
				if (updateEntry.GetCarbs() != null) {
					if (updateEntry.GetCarbs().GetStatus() != 3) {
						IWDObjectList allFoodItems = PlatformFactoryLocator
								.GetPlatformFactory().CreateWDObjectList();
						IWDObjectList currentList = currentCarbs != null ? currentCarbs
								.GetFoodItemList() : PlatformFactoryLocator
								.GetPlatformFactory().CreateWDObjectList();
						// Stored food items whose id is not found in the merged entry are marked
						// deleted and stamped with the current time.
						for (int i = 0; i < currentList.Count(); i++) {
							FoodItem oldFoodItem = (FoodItem) currentList.GetItem(i);
							if (updateEntry.GetFoodItemById(oldFoodItem
									.GetFoodId()) == null) {
								oldFoodItem
										.SetStatus(3);
								oldFoodItem
										.SetEntryDateTime(PlatformFactoryLocator
												.GetPlatformFactory()
												.CreateDateTime());
								allFoodItems.AddItem(oldFoodItem);
							}
						}
						// Every food item of the update is then marked changed, whether or not it
						// existed before, so the list holds deletions first and then all current
						// items. This loop reads updatedElogEntry.GetCarbs(), so the update must
						// carry carbs whenever the merged carbs are not deleted.
						for (int i = 0; i < updatedElogEntry.GetCarbs()
								.GetFoodItemList().Count(); i++) {
							FoodItem newFoodItem = (FoodItem) updatedElogEntry.GetCarbs()
									.GetFoodItemList().GetItem(i);
							newFoodItem.SetStatus(2);
							newFoodItem.SetEntryDateTime(PlatformFactoryLocator
									.GetPlatformFactory().CreateDateTime());
							allFoodItems.AddItem(newFoodItem);
						}
						updateEntry.GetCarbs().SetFoodItemList(allFoodItems);
					}
				}
				Exercise currentExercise = currentElogEntry.GetExercise();
				Exercise newExercise = updatedElogEntry.GetExercise();
				Exercise updateExercise = (Exercise) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentExercise, newExercise);
				updateEntry.SetExercise(updateExercise);

				FreeTextNote currentCustomText = currentElogEntry
						.GetFreeTextComment();
				FreeTextNote newCustomText = updatedElogEntry
						.GetFreeTextComment();
				FreeTextNote updateCustomText = (FreeTextNote) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentCustomText, newCustomText);
				updateEntry.SetFreeTextComment(updateCustomText);

				Steps currentSteps = currentElogEntry.GetSteps();
				Steps newSteps = updatedElogEntry.GetSteps();
				Steps updatedSteps = (Steps) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentSteps, newSteps);
				updateEntry.SetSteps(updatedSteps);

				Sleep currentSleep = currentElogEntry.GetSleep();
				Sleep newSleep = updatedElogEntry.GetSleep();
				Sleep updatedSleep = (Sleep) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentSleep, newSleep);
				updateEntry.SetSleep(updatedSleep);

				Water currentWater = currentElogEntry.GetWater();
				Water newWater = updatedElogEntry.GetWater();
				Water updatedWater = (Water) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentWater, newWater);
				updateEntry.SetWater(updatedWater);
				
				Fruits currentFruits = currentElogEntry.GetFruits();
				Fruits newFruits = updatedElogEntry.GetFruits();
				Fruits updatedFruits = (Fruits) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentFruits, newFruits);
				updateEntry.SetFruits(updatedFruits);
				
				Vegetables currentVegetables = currentElogEntry.GetVegetables();
				Vegetables newVegetables = updatedElogEntry.GetVegetables();
				Vegetables updatedVegetables = (Vegetables) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentVegetables, newVegetables);
				updateEntry.SetVegetables(updatedVegetables);

				FoodImage currentFoodImage = currentElogEntry.GetFoodImage();
				FoodImage newFoodImage = updatedElogEntry.GetFoodImage();
				FoodImage updatedFoodImage = (FoodImage) Observation
						.GetUpdatedObservationForOriginalObservation(
								currentFoodImage, newFoodImage);
				
				// a deleted food image carries no image data
				if(updatedFoodImage != null && 
						updatedFoodImage.GetStatus() == 3){
					updatedFoodImage.SetImage(null);
				}
				updateEntry.SetFoodImage(updatedFoodImage);

				IEntityList noteList = PlatformFactoryLocator
						.GetPlatformFactory().CreateEntityList();
				IEntityList newNoteList = updatedElogEntry.GetNotesList();
				// Each incoming note is matched by note id against the stored entry. Unmatched
				// notes are new; matched ones go in as changed only when CompareEntity reports a
				// difference, and unchanged notes stay out of the delta.
				for (int i = 0; i < newNoteList.Count(); i++) {
					Note newNote = (Note) newNoteList.GetItem(i);
					Note oldNote = currentElogEntry.GetNoteById(newNote
							.GetNoteId());
					if (oldNote == null) {
						newNote.SetStatus(1);
						noteList.AddItem(newNote);
					} else {
						if (!oldNote.CompareEntity(newNote)) {
							newNote.SetStatus(2);
							noteList.AddItem(newNote);
						}
						// The match is removed from the clone, not from currentElogEntry, so the
						// stored entry keeps serving lookups for later notes.
						updateEntry
								.RemoveNote(updateEntry.GetNoteById(oldNote
										.GetNoteId()));
					}
				}
				// Notes still left in the clone had no counterpart in the update, so they are
				// appended as deleted with the current time.
				for (int i = 0; i < updateEntry.GetNotesList().Count(); i++) {
					Note oldNote = (Note) updateEntry.GetNotesList()
							.GetItem(i);
					oldNote.SetEntryDateTime(PlatformFactoryLocator
							.GetPlatformFactory().CreateDateTime());
					oldNote.SetStatus(3);
					noteList.AddItem(oldNote);
				}
				updateEntry.SetNotesList(noteList);

				IStringService stringService = PlatformFactoryLocator
						.GetPlatformFactory().CreateStringService();
				IEntityList medList = PlatformFactoryLocator
						.GetPlatformFactory().CreateEntityList();
				IEntityList newMedList = updatedElogEntry.GetMedicationList();
				// Medications are matched first by admin id and, failing that, by medication id
				// together with the admin, scheduled and label slots.
				for (int i = 0; i < newMedList.Count(); i++) {
					DiabetesMedAdministration newMedAdministration = (DiabetesMedAdministration) newMedList
							.GetItem(i);
					DiabetesMedAdministration oldMedAdministration = (DiabetesMedAdministration) currentElogEntry
							.GetMedicationByMedAdminId(newMedAdministration
									.GetAdminId());
					if (oldMedAdministration == null)
						oldMedAdministration = (DiabetesMedAdministration) currentElogEntry
								.GetMedicationByMedAndAdminSlotScheduleSlotAndLabelSlot(
										newMedAdministration
												.GetMedicationId(),
										newMedAdministration.GetMedAdminSlot(),
										newMedAdministration
												.GetMedScheduledSlot(),
										newMedAdministration.GetMedLabelSlot());
					if (oldMedAdministration == null) {
						newMedAdministration
								.SetStatus(1);
						medList.AddItem(newMedAdministration);
					} else {
						// old entry has an insulin type and the new one has no
						// row version id: the new one is added as a new entry
						if (!stringService.IsNullOrEmpty(oldMedAdministration
								.GetInsulinType())
								&& stringService
										.IsNullOrEmpty(newMedAdministration
												.GetRowVersionId())) {
							newMedAdministration
									.SetStatus(1);
							medList.AddItem(newMedAdministration);
						} else {
							if (!oldMedAdministration
									.CompareEntity(newMedAdministration)) {
								// A changed medication takes the stored row version id, admin id
								// and med admin id, so it carries the identifiers of the stored
								// record it replaces.
								newMedAdministration
										.SetStatus(2);
								newMedAdministration
										.SetRowVersionId(oldMedAdministration
												.GetRowVersionId());
								newMedAdministration
										.SetAdminId(oldMedAdministration
												.GetAdminId());
								newMedAdministration
										.SetMedAdminId(oldMedAdministration
												.GetMedAdminId());
								medList.AddItem(newMedAdministration);
							}
						}
						// Whichever branch was taken, the matched stored medication is removed
						// from the clone by its admin id, so it is not also reported as deleted
						// below.
						updateEntry
								.RemoveMedication(updateEntry
										.GetMedicationByMedAdminId(oldMedAdministration
												.GetAdminId()));
					}
				}
				// Medications left in the clone were absent from the update and are appended with
				// status 3.
				for (int i = 0; i < updateEntry.GetMedicationList().Count(); i++) {
					DiabetesMedAdministration oldMedAdministration = (DiabetesMedAdministration) updateEntry
							.GetMedicationList().GetItem(i);
					oldMedAdministration
							.SetEntryDateTime(PlatformFactoryLocator
									.GetPlatformFactory().CreateDateTime());
					oldMedAdministration
							.SetStatus(3);
					medList.AddItem(oldMedAdministration);
				}
				updateEntry.SetMedicationList(medList);
				// IsDMElogEntryEmpty does not look at the food image, so it is tested here as
				// well; when the merged entry holds no part, note, medication or image, null
				// replaces an empty delta.
				if (IsDMElogEntryEmpty(updateEntry)
						&& updateEntry.GetFoodImage() == null) {
					updateEntry = null;
				}
			}
		}
		return updateEntry;
	}

	/**
	 * Loads the stored entry with this id and marks every present part, note and medication
	 * deleted with the current time; the blood glucose also loses its retest. Returns null when
	 * the reader returns none.
	 */
	public static DiabetesElogEntry GetDeletedEntryForElogEntryId(
			String elogEntryId) throws DomainObjectNotFoundException {
		IDiabetesElogDataReader diabetesElogDataReader = DiabetesDataReaderFactoryLocator
				.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader();
		DiabetesElogEntry elogEntry = diabetesElogDataReader
				.GetEntryForId(elogEntryId);
		if (elogEntry != null) {
			elogEntry.SetEditEntry(true);
			if (elogEntry.GetBloodGlucose() != null) {
				elogEntry.GetBloodGlucose().SetStatus(
						3);
				elogEntry.GetBloodGlucose().SetBgRetest(null);
				elogEntry.GetBloodGlucose().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetCarbs() != null) {
				elogEntry.GetCarbs()
						.SetStatus(3);
				elogEntry.GetCarbs().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetExercise() != null) {
				elogEntry.GetExercise().SetStatus(
						3);
				elogEntry.GetExercise().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetFreeTextComment() != null) {
				elogEntry.GetFreeTextComment().SetStatus(
						3);
				elogEntry.GetFreeTextComment().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetFoodImage() != null) {
				elogEntry.GetFoodImage().SetStatus(
						3);
				elogEntry.GetFoodImage().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetSteps() != null) {
				elogEntry.GetSteps().SetStatus(3);
				elogEntry.GetSteps().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetSleep() != null) {
				elogEntry.GetSleep().SetStatus(3);
				elogEntry.GetSleep().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetWater() != null) {
				elogEntry.GetWater().SetStatus(3);
				elogEntry.GetWater().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetFruits() != null) {
				elogEntry.GetFruits().SetStatus(3);
				elogEntry.GetFruits().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			if (elogEntry.GetVegetables() != null) {
				elogEntry.GetVegetables().SetStatus(3);
				elogEntry.GetVegetables().SetEntryDateTime(
						PlatformFactoryLocator.GetPlatformFactory()
								.CreateDateTime());
			}
			// Notes and medications are walked by index on the entry itself, so each one ends up
			// with status 3 and a fresh entry time.
			for (int i = 0; i < elogEntry.GetNotesCount(); i++) {
				Note note = elogEntry.GetNoteByIndex(i);
				note.SetEntryDateTime(PlatformFactoryLocator
						.GetPlatformFactory().CreateDateTime());
				note.SetStatus(3);
			}

			for (int i = 0; i < elogEntry.GetMedicationCount(); i++) {
				MedAdministration med = elogEntry.GetMedicationByIndex(i);
				med.SetEntryDateTime(PlatformFactoryLocator
						.GetPlatformFactory().CreateDateTime());
				med.SetStatus(3);
			}
		}
		return elogEntry;
	}

	/**
	 * Finds the entry whose blood glucose names this entry as parent. It detaches that child when
	 * this entry has no blood glucose or its reading has no retest, clearing the child's parent id
	 * and marking it changed. Returns null when there is no child or a retest still backs the
	 * link; assumes the child has a blood glucose.
	 */
	public static DiabetesElogEntry GetUpdatedChildEntryForElogEntryId(
			DiabetesElogEntry entry) {
		DiabetesElogEntry updatedEntry = null;

		BloodGlucose bloodGlucose = entry.GetBloodGlucose();
		IDiabetesElogDataReader diabetesElogDataReader = DiabetesDataReaderFactoryLocator
				.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader();
		DiabetesElogEntry childEntry = diabetesElogDataReader
				.GetChildEntryForParentEntryId(entry.GetEntryId());
		if ((childEntry != null)
				&& (bloodGlucose == null || bloodGlucose.GetBgRetest() == null)) {
			BloodGlucose childBg = childEntry.GetBloodGlucose();
			childBg.SetParentEntryId(null);
			childBg.SetStatus(2);
			childEntry.SetEditEntry(true);
			updatedEntry = childEntry;
		}
		return updatedEntry;
	}

	/**
	 * Looks up the patient's BG targets, takes those for the reading's activity type, and finds
	 * the slab that contains the reading's value; each lookup is assumed to return a non-null
	 * result.
	 */
	public static boolean IsNormalBloodGlucoseEntry(BloodGlucose bloodGlucose) {
		BGTargetContainer bgTargetContainer = DiabetesDataReaderFactoryLocator
				.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
				.GetBGTargetContainer(bloodGlucose.GetPatientId());
		// section 4 is the normal range
		return bgTargetContainer
				.GetBgTargetsForActivityTypeId(bloodGlucose
						.GetActivityTypeId())
				.GetBGSlabForBGValue(bloodGlucose
				.GetBloodGlucose()).GetSectionID() == 4;
	}

	/**
	 * True only when every listed part is absent and there are no notes or medications; the food
	 * image is not checked, so callers that care must test it themselves, as the delta method
	 * does.
	 */
	public static boolean IsDMElogEntryEmpty(DiabetesElogEntry electronicLog) {
		return (electronicLog.GetBloodGlucose() == null
				&& electronicLog.GetCarbs() == null
				&& electronicLog.GetExercise() == null
				&& electronicLog.GetFreeTextComment() == null
				&& electronicLog.GetNotesCount() == 0
				&& electronicLog.GetMedicationCount() == 0
				&& electronicLog.GetSteps() == null
				&& electronicLog.GetSleep() == null
				&& electronicLog.GetWater() == null
				&& electronicLog.GetFruits() == null 
				&& electronicLog.GetVegetables() == null
				);
	}

	/**
	 * Finds the earlier reading that the current blood glucose retests, sets the retest type and
	 * parent id on the current reading, and returns that parent, or null when there is none. An
	 * entry without blood glucose returns null and is left unchanged.
	 */
	public static DiabetesElogEntry GetParentElogAndUpdateCurrentElogEntry(
			DiabetesElogEntry currentElogEntry, boolean isElogEntryDeleted) {
		DiabetesElogEntry parent = null;
		BloodGlucose bloodGlucose = currentElogEntry.GetBloodGlucose();

		if (bloodGlucose != null) {
			BGTargetContainer targetContainer = DiabetesDataReaderFactoryLocator
					.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
					.GetBGTargetContainer(currentElogEntry.GetBloodGlucose()
							.GetPatientId());

			IDiabetesElogDataReader elogEntryDataReader = DiabetesDataReaderFactoryLocator
					.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader();
			String parentId = currentElogEntry.GetBloodGlucose()
					.GetParentEntryId();
			// An edited entry that already names a parent keeps the link only if it still
			// qualifies. Every other case, including an edit with no parent id, goes to the search
			// below unless the entry is being deleted.
			if (currentElogEntry.IsEditEntry() && parentId != null) {
				try {
					parent = elogEntryDataReader.GetEntryForId(parentId);
					if (parent == null) {
						currentElogEntry.GetBloodGlucose()
								.SetParentEntryId(null);
					} else {
						boolean isParentHypo = parent.GetBloodGlucose().IsHypo(
								targetContainer);
						boolean isParentHyper = parent.GetBloodGlucose()
								.IsHyper(targetContainer);
						// When the parent itself has a retest, its retest time becomes the
						// reference point instead of its observation time.
						IDateTime parentTime = parent.GetObservationDateTime();
						BGRetest bgRetest = parent.GetBloodGlucose()
								.GetBgRetest();
						if (bgRetest != null) {
							parentTime = bgRetest.GetRetestEntryTime();
						}
						long diffInSeconds = currentElogEntry
								.GetObservationDateTime()
								.GetDifferenceInSeconds(parentTime);
						// The gap is made absolute, so the order of the two readings does not
						// matter here. Example: a hypo parent 1200 seconds away gives 1200 <= 1800
						// and retest type 1; at 2400 seconds the hypo test fails, and unless the
						// parent is also hyper within 13500 seconds, the link is cleared.
						if (diffInSeconds < 0)
							diffInSeconds = -1 * diffInSeconds;

						// retest type 1 = hypo (within 30 min), 2 = hyper (within 3h45min)
						if (isParentHypo && diffInSeconds <= 1800) {
							currentElogEntry.GetBloodGlucose()
									.SetBgRetestType(1);
						} else if (isParentHyper && diffInSeconds <= 13500) {
							currentElogEntry.GetBloodGlucose()
									.SetBgRetestType(2);
						} else {
							currentElogEntry.GetBloodGlucose()
									.SetParentEntryId(null);
							parent = null;
						}
					}

				} catch (DomainObjectNotFoundException e) {
					// the parent read so far is returned
				}
			} else {
				// Deleting the entry drops any link without searching.
				if (isElogEntryDeleted) {
					currentElogEntry.GetBloodGlucose().SetParentEntryId(null);
					parent = null;
				} else {
					// latest BG entry from 5h45min up to 1s before the current
					// observation time
					parent = elogEntryDataReader
							.GetBGEntryWithLatestObservationDateTimeBetween(
									PlatformFactoryLocator
											.GetPlatformFactory()
											.CreateDateTime(
													currentElogEntry
															.GetObservationDateTime()
															.GetTimeInMilliseconds()
															- 20700000L),
									PlatformFactoryLocator
											.GetPlatformFactory()
											.CreateDateTime(
													currentElogEntry
															.GetObservationDateTime()
															.GetTimeInMilliseconds()
															- (1 * 1000)),
									currentElogEntry.GetPatientId());

					IStringService stringService = PlatformFactoryLocator
							.GetPlatformFactory().CreateStringService();
					// A candidate is rejected if its blood glucose has source type 18 or it is the
					// current entry itself; a rejection also clears the current reading's parent
					// id.
					if (parent != null
							&& parent.GetBloodGlucose().GetSourceType() != 18
							&& !stringService.IsEqual(parent.GetEntryId(),
									currentElogEntry.GetEntryId())) {
						boolean isParentHypo = parent.GetBloodGlucose().IsHypo(
								targetContainer);
						boolean isParentHyper = parent.GetBloodGlucose()
								.IsHyper(targetContainer);
						IDateTime parentTime = parent.GetObservationDateTime();
						BGRetest bgRetest = parent.GetBloodGlucose()
								.GetBgRetest();
						if (bgRetest != null) {
							parentTime = bgRetest.GetRetestEntryTime();
						}
						long diffInSeconds = currentElogEntry
								.GetObservationDateTime()
								.GetDifferenceInSeconds(parentTime);
						// Here the difference is used as returned. Only a met limit writes the
						// retest type and parent id; the final else returns null without touching
						// the reading.
						if (isParentHypo && diffInSeconds <= 1800) {
							String parentEntryId = parent.GetEntryId();
							currentElogEntry.GetBloodGlucose().SetBgRetestType(
									1);
							currentElogEntry.GetBloodGlucose()
									.SetParentEntryId(parentEntryId);
						} else if (isParentHyper && diffInSeconds <= 13500) {
							String parentEntryId = parent.GetEntryId();
							currentElogEntry.GetBloodGlucose().SetBgRetestType(
									2);
							currentElogEntry.GetBloodGlucose()
									.SetParentEntryId(parentEntryId);
						} else {
							parent = null;
						}
					} else {
						currentElogEntry.GetBloodGlucose().SetParentEntryId(null);
						parent = null;
					}
				}
			}
		}
		return parent;
	}

	/**
	 * Builds an adapter on the observation time with no zone id and a zero offset, then stores the
	 * zone id and offset that the adapter reports on the entry.
	 */
	public static void updateTimeZoneInfoForElog(DiabetesElogEntry electronicLog) {
		ICalendarAdapter adapter = PlatformFactoryLocator
				.GetPlatformFactory().CreateCalendarAdapter(
						electronicLog.GetObservationDateTime(), null, 0);
		electronicLog.SetTimeZoneId(adapter.GetOlsonIdOrGmtOffset());
		electronicLog.SetTimeZoneOffsetInMinutes(adapter
				.GetTimeZoneOffsetInMins());
	}

	/**
	 * Fills a BG range message. The placeholder tokens are themselves looked up in the resource
	 * provider under $lowerBg, $upperBg and $bgUom, and every occurrence is replaced by the lower
	 * limit, upper limit and unit text, in that order.
	 */
	public static String GetBGRangeErrorMessage(String errorMsg,
			String upperLimit, String lowerLimit, String bgUnitString,
			int statusForRangeValidation) {
		String bgRangeErrorMessage = null;
		IStringService stringService = PlatformFactoryLocator
				.GetPlatformFactory().CreateStringService();

		IResourceProvider resourceProvider = PlatformFactoryLocator
				.GetPlatformFactory().GetResourceProvider();
		bgRangeErrorMessage = stringService.ReplaceAll(errorMsg,
				resourceProvider.GetString("$lowerBg"),
				lowerLimit);
		bgRangeErrorMessage = stringService.ReplaceAll(bgRangeErrorMessage,
				resourceProvider.GetString("$upperBg"),
				upperLimit);
		bgRangeErrorMessage = stringService.ReplaceAll(bgRangeErrorMessage,
				resourceProvider.GetString("$bgUom"),
				bgUnitString);

		// For status 17 only, the resource text STR_BG_STEPS_INFO is appended after a single
		// space.
		if (statusForRangeValidation == 17) {
			IMutableString errorBuffer = PlatformFactoryLocator
					.GetPlatformFactory().CreateMutableString();
			errorBuffer
					.AppendString(bgRangeErrorMessage)
					.AppendChar(' ')
					.AppendString(
							resourceProvider
									.GetString("STR_BG_STEPS_INFO"));
			bgRangeErrorMessage = errorBuffer.ReturnString();
		}
		return bgRangeErrorMessage;
	}

	/**
	 * Unlike GetBGRangeErrorMessage, this replaces the literal tokens $LOW and $HIGH directly. The
	 * limits come from the validation range read for 0L and are formatted by
	 * BloodGlucose.GetBloodGlucose with status passed through.
	 */
	public static String GetBgValidationErrorMessage(String errorMsg, int status) {
		String bgRangeErrorMessage = null;

		BGValidationRange validationRange = DiabetesDataReaderFactoryLocator
				.GetDiabetesDataReaderFactory().GetBGValidationRangeDataReader()
				.GetBGValidationRangeForBG(0L);

		IStringService stringService = PlatformFactoryLocator
				.GetPlatformFactory().CreateStringService();
		String lowerBgLimitString = BloodGlucose.GetBloodGlucose(
				validationRange.GetLowerLimit(), true, status);
		String upperBgLimitString = BloodGlucose.GetBloodGlucose(
				validationRange.GetUpperLimit(), true, status);
		bgRangeErrorMessage = stringService.ReplaceAll(errorMsg, "$LOW",
				lowerBgLimitString);
		bgRangeErrorMessage = stringService.ReplaceAll(bgRangeErrorMessage,
				"$HIGH", upperBgLimitString);
		return bgRangeErrorMessage;
	}

	/**
	 * Returns dateTime in milliseconds; unless it is an observation time, it is first cut to the
	 * start of its day in the given zone.
	 */
	public static long GetDateTimeInMilliesWithAdjustedTimezone(
			IDateTime dateTime, String timeZoneId, int timeZoneOffsetInMinutes,
			boolean isObservationDateTime) {
		IPlatformFactory platformFactory = PlatformFactoryLocator
				.GetPlatformFactory();
		if (!isObservationDateTime) {
			dateTime = platformFactory
					.CreateCalendarAdapter(dateTime, timeZoneId,
							timeZoneOffsetInMinutes).GetDateWithOutTime();
		}

		IDateTime currentDateTime = platformFactory.CreateDateTime();
		ICalendarAdapter currentDateTimeCalendarAdapter = platformFactory
				.CreateCalendarAdapter(currentDateTime, timeZoneId,
						timeZoneOffsetInMinutes);
		IDateTime currentDate = currentDateTimeCalendarAdapter
				.GetDateWithOutTime();

		ITimeZoneProvider timeZoneProvider = platformFactory
				.GetTimeZoneProvider();
		int entryTimeZoneOffsetInMins = timeZoneProvider
				.GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);
		int currentDateTimeZoneOffsetInMins = timeZoneProvider
				.GetTimeZoneOffsetInMinutesForUserTimeZone(currentDateTime);

		int adjustTimeInMilliseconds = 0;
		// Only a value equal to the start of today in the given zone is shifted, by the difference
		// between the user time zone offsets at that value and now. For example, offsets of 60 and
		// 120 minutes give (60 - 120) * 60 * 1000 = -3600000 ms. An uncut observation time matches
		// only if it falls exactly on that start.
		if (dateTime.GetTimeInMilliseconds() == currentDate
				.GetTimeInMilliseconds())
			adjustTimeInMilliseconds = (entryTimeZoneOffsetInMins - currentDateTimeZoneOffsetInMins)
					* 60 * 1000;
		return dateTime.GetTimeInMilliseconds() + adjustTimeInMilliseconds;
	}

	/**
	 * Returns the start of the day that contains dateTime in the given zone, so every sleep record
	 * on that date gets the same observation time.
	 */
	public static IDateTime GetObservationDateTimeForSleep(IDateTime dateTime,
			String timeZoneId, int timeZoneOffsetInMinutes) {
		IPlatformFactory platformFactory = PlatformFactoryLocator
				.GetPlatformFactory();
		dateTime = platformFactory
				.CreateCalendarAdapter(dateTime, timeZoneId,
						timeZoneOffsetInMinutes).GetDateWithOutTime();

		return dateTime;
	}

}
