/*
 * Converts diabetes domain objects and view models into the DTOs of the sync package, with one
 * public method per target DTO and no state kept between calls. ConvertToELOGEntryDTO is the hub:
 * it walks the optional parts of an e-log entry, builds a child DTO for each part that is present,
 * and delegates glucose, food items and medication administrations to the converters further down.
 * Observation times travel as epoch milliseconds wrapped with zone offset and zone id in
 * DateTimeInfoDTO. Booleans become 1 or 0, and lists come from the mobile platform factory.
 * Depending on the method, patient ids come from the diabetes query enricher's current patient or
 * from the source object.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.domain.core.medication.Dose;
import com.selritra.domain.core.medication.MedPrescription;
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
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.medication.SlidingScaleItem;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.domain.diabetes.titration.model.BolusTitrationCycle;
import com.selritra.domain.diabetes.titration.model.PremixTitrationCycle;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationBgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CommentEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CommentEntryFreeTextDTO;
import com.selritra.mobile.diabetes.sync.dtos.DoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogCarbImageDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFruitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogVegetableDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWaterDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedPrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedPrescriptionDosageDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SleepDTO;
import com.selritra.mobile.diabetes.sync.dtos.SlidingScaleDoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionDosageModel;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;

/**
 * The class has no fields, so one instance can serve any number of conversions from any caller.
 * Every method except ConvertToMealItemDTO returns a DTO it creates itself.
 */
public class DomainToDtoObjectConverter {

    /**
     * Builds an ELOGEntryDTO whose child fields are set only for the parts the entry carries; an
     * absent part leaves its DTO field at the default. The entry-level UnixTimeStampInMillis is
     * overwritten by each present part in the order of the blocks below, so the last one present
     * wins. For an entry with glucose observed at 1000 ms and steps at 2000 ms, the result holds
     * 2000. An entry with only a food image leaves it unset, because that block never writes the
     * timestamp.
     */
    public ELOGEntryDTO ConvertToELOGEntryDTO(DiabetesElogEntry elogEntry) {
        // Read once and reused for carbs, notes, the free-text comment and exercise. Sleep, steps,
        // water, fruits and vegetables take the id from their own objects, and medication
        // administrations get elogEntry.GetPatientId(). The enricher must have a current patient,
        // because PatientId is read straight off the returned object.
        long patienId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId;
        ELOGEntryDTO elogEntryDTO = new ELOGEntryDTO();

        elogEntryDTO.EntryId = elogEntry.GetEntryId();

        BloodGlucose bgEntry = elogEntry.GetBloodGlucose();
        if (null != bgEntry) {
            // The glucose DTO is built first so that its observation time can seed the entry
            // timestamp, which any later part that is present then replaces.
            BgEntryDTO bgEntryDTO = this.ConvertToBgEntryDTO(bgEntry);
            elogEntryDTO.UnixTimeStampInMillis = bgEntryDTO.ObservationDateTime.UnixTimeStampInMillis;
            elogEntryDTO.EBG = bgEntryDTO;
        }

        // This DTO is created even when the entry has no carbs, but it is attached to ECarbs only
        // inside the branch, so an entry without carbs leaves ECarbs unset.
        CarbsEntryDTO carbsEntryDTO = new CarbsEntryDTO();
        Carbs carbs = elogEntry.GetCarbs();
        if (null != carbs) {
            carbsEntryDTO.CarbsValue = carbs.GetCarbValue();
            carbsEntryDTO.ActivityTypeId = carbs.GetActivityTypeId();
            // Replaces any glucose time written above, and the same millisecond value is reused
            // for the carbs DTO's own observation info, so the two always match.
            elogEntryDTO.UnixTimeStampInMillis = carbs.GetObservationDateTime().GetTimeInMilliseconds();

            DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
            obsDateTimeInfoDTO.UnixTimeStampInMillis = elogEntryDTO.UnixTimeStampInMillis;
            obsDateTimeInfoDTO.TimeZoneOffsetInMins = carbs.GetTimeZoneOffsetInMinutes();
            obsDateTimeInfoDTO.OlsonId = carbs.GetTimeZoneId();

            carbsEntryDTO.ObservationDateTime = obsDateTimeInfoDTO;
            carbsEntryDTO.EntryDateTime = carbs.GetEntryDateTime().GetTimeInMilliseconds();
            carbsEntryDTO.EntrySourceId = carbs.GetSourceType();
            carbsEntryDTO.ObservationStatus = carbs.GetStatus();
            carbsEntryDTO.CreatedBy = carbs.GetCreatedBy();

            carbsEntryDTO.EntryId = carbs.GetEntryId();
            carbsEntryDTO.PatientId = patienId;

            // Food items are converted one at a time. ConvertToElogFoodItemDTO returns null for a
            // null item, and such items are skipped rather than added, so a source list [a, null,
            // b] yields a DTO list of two items. An empty source list still attaches an empty
            // list, never null.
            IWDObjectList elogFoodItemDTOList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

            for(int foodItemIndex = 0; foodItemIndex < carbs.GetFoodItemList().Count(); foodItemIndex++){
                FoodItem foodItem = (FoodItem)carbs.GetFoodItemList().GetItem(foodItemIndex);
                ElogFoodItemDTO foodItemDTO = this.ConvertToElogFoodItemDTO(foodItem);
                if (null != foodItemDTO) {
                    elogFoodItemDTOList.AddItem(foodItemDTO);
                }
            }

            // This value is assigned directly, without the GetTimeInMilliseconds step used for the
            // other dates, so the getter must already return the form the DTO field holds.
            carbsEntryDTO.OldUnixTimeStampInMillis = carbs.GetOldObservationDateTime();
            carbsEntryDTO.ExternalSourceID = carbs.GetExternalSourceId();

            carbsEntryDTO.ElogFoodItemList = elogFoodItemDTOList;

            elogEntryDTO.ECarbs = carbsEntryDTO;
        }

        IEntityList notes = elogEntry.GetNotesList();
        // A null or empty notes list leaves EComments unset instead of sending an empty list.
        if (null != notes && notes.Count() > 0) {
            IWDObjectList allNotes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
            for (int index = 0; index < notes.Count(); index++) {
                Note note = (Note)notes.GetItem(index);
                CommentEntryDTO noteDTO = new CommentEntryDTO();
                noteDTO.CommentId = note.GetNoteId();
                // A narrowing cast to short keeps only the low 16 bits, so an activity type above
                // 32767 would wrap; for example 40000 becomes -25536.
                noteDTO.ActivityTypeId = (short)note.GetActivityTypeId();
                // Each note overwrites the entry timestamp, so after the loop it holds the last
                // note's observation time in list order, not the earliest or the latest by value.
                elogEntryDTO.UnixTimeStampInMillis = note.GetObservationDateTime().GetTimeInMilliseconds();

                DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
                obsDateTimeInfoDTO.UnixTimeStampInMillis = elogEntryDTO.UnixTimeStampInMillis;
                obsDateTimeInfoDTO.TimeZoneOffsetInMins = note.GetTimeZoneOffsetInMinutes();
                obsDateTimeInfoDTO.OlsonId = note.GetTimeZoneId();

                noteDTO.ObservationDateTime = obsDateTimeInfoDTO;
                noteDTO.EntryDateTime = note.GetEntryDateTime().GetTimeInMilliseconds();
                noteDTO.EntrySourceId = note.GetSourceType();
                noteDTO.ObservationStatus = note.GetStatus();
                noteDTO.CreatedBy = note.GetCreatedBy();
                // Notes take the enricher's patient id read at the top, not an id read from the
                // note itself.
                noteDTO.PatientId = patienId;

                allNotes.AddItem(noteDTO);
            }

            elogEntryDTO.EComments = allNotes;
        }

        // As with carbs, this DTO is built unconditionally but is attached to ECommentFreeText
        // only when the entry has a free-text comment.
        CommentEntryFreeTextDTO commentEntryFreeTextDTO = new CommentEntryFreeTextDTO();
        FreeTextNote freeTextDTO = elogEntry.GetFreeTextComment();
        if (null != freeTextDTO) {

            commentEntryFreeTextDTO.CommentEntryFreeText = freeTextDTO.GetDescription();
            // The same short narrowing as for notes applies, so activity ids outside the short
            // range wrap.
            commentEntryFreeTextDTO.ActivityTypeId = (short)freeTextDTO.GetActivityTypeId();
            elogEntryDTO.UnixTimeStampInMillis = freeTextDTO.GetObservationDateTime().GetTimeInMilliseconds();

            DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
            obsDateTimeInfoDTO.UnixTimeStampInMillis = elogEntryDTO.UnixTimeStampInMillis;
            obsDateTimeInfoDTO.TimeZoneOffsetInMins = freeTextDTO.GetTimeZoneOffsetInMinutes();
            obsDateTimeInfoDTO.OlsonId = freeTextDTO.GetTimeZoneId();

            commentEntryFreeTextDTO.ObservationDateTime = obsDateTimeInfoDTO;
            commentEntryFreeTextDTO.EntryDateTime = freeTextDTO.GetEntryDateTime().GetTimeInMilliseconds();
            commentEntryFreeTextDTO.EntrySourceId = freeTextDTO.GetSourceType();
            commentEntryFreeTextDTO.ObservationStatus = freeTextDTO.GetStatus();
            commentEntryFreeTextDTO.CreatedBy = freeTextDTO.GetCreatedBy();
            commentEntryFreeTextDTO.PatientId = patienId;

            elogEntryDTO.ECommentFreeText = commentEntryFreeTextDTO;
        }

        // Exercise timing follows the same pattern as the parts above: its observation time
        // becomes the entry timestamp and is also wrapped with zone offset and zone id for the
        // exercise DTO.
        Exercise exercise = elogEntry.GetExercise();
        if (null != exercise) {
            ExerciseEntryDTO exerciseEntryDTO = new ExerciseEntryDTO();
            exerciseEntryDTO.ExerciseDuration = exercise.GetExerciseDuration();
            exerciseEntryDTO.ExerciseType = exercise.GetExerciseType();
            exerciseEntryDTO.ExerciseIntensity = exercise.GetExerciseIntensity();
            exerciseEntryDTO.TimeSinceExercise = exercise.GetTimeSinceExercise();
            exerciseEntryDTO.ActivityTypeId = exercise.GetActivityTypeId();
            elogEntryDTO.UnixTimeStampInMillis = exercise.GetObservationDateTime().GetTimeInMilliseconds();

            DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
            obsDateTimeInfoDTO.UnixTimeStampInMillis = elogEntryDTO.UnixTimeStampInMillis;
            obsDateTimeInfoDTO.TimeZoneOffsetInMins = exercise.GetTimeZoneOffsetInMinutes();
            obsDateTimeInfoDTO.OlsonId = exercise.GetTimeZoneId();

            exerciseEntryDTO.ObservationDateTime = obsDateTimeInfoDTO;
            exerciseEntryDTO.EntryDateTime = exercise.GetEntryDateTime().GetTimeInMilliseconds();
            exerciseEntryDTO.EntrySourceId = exercise.GetSourceType();
            exerciseEntryDTO.ObservationStatus = exercise.GetStatus();
            exerciseEntryDTO.CreatedBy = exercise.GetCreatedBy();
            exerciseEntryDTO.PatientId = patienId;

            if (exerciseEntryDTO.CaloriesBurnedInKiloCalories != -1) {
                exerciseEntryDTO.CaloriesBurnedInKiloCalories = exercise.GetCaloriesBurnedInKilocalories();
                exerciseEntryDTO.DistanceInMeters = exercise.GetDistanceInMeters();
                exerciseEntryDTO.EntryId = exercise.GetEntryId();
            }

            elogEntryDTO.EExercise = exerciseEntryDTO;
        }

        // The image is sent as a Base64 string. Unlike the other children, this DTO carries no
        // observation time or patient id, and this block leaves the entry timestamp as it was.
        FoodImage img = elogEntry.GetFoodImage();
        if (null != img) {
            ElogCarbImageDTO imgDTO = new ElogCarbImageDTO();
            imgDTO.CarbImage = img.GetImageAsBase64EncodedString();
            imgDTO.EntryDateTime = img.GetEntryDateTime().GetTimeInMilliseconds();
            imgDTO.EntryId = img.GetEntryId();
            imgDTO.ObservationStatus = img.GetStatus();

            elogEntryDTO.ECarbImage = imgDTO;
        }

        IEntityList medAdmins = elogEntry.GetMedicationList();
        // Each administration is converted by ConvertToMedEntryDTO with the entry's own patient id
        // rather than the enricher's, and the entry timestamp ends as the last administration's
        // observation time. A null or empty list leaves EMedAdminstration unset.
        if (null != medAdmins && medAdmins.Count() > 0) {
            IWDObjectList allMedAdmins = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
            for (int index = 0; index < medAdmins.Count(); index++) {
                MedicationAdministration medAdmin = (MedicationAdministration)medAdmins.GetItem(index);
                elogEntryDTO.UnixTimeStampInMillis = medAdmin.GetObservationDateTime().GetTimeInMilliseconds();
                allMedAdmins.AddItem(this.ConvertToMedEntryDTO(medAdmin, elogEntry.GetPatientId()));
            }

            elogEntryDTO.EMedAdminstration = allMedAdmins;
        }

        // Sleep keeps its start and end times apart from its observation time, and only the
        // observation time feeds the entry timestamp. Unlike carbs and notes, no entry date is
        // copied to this DTO.
        SleepDTO eSleepDTO = new SleepDTO();
        Sleep sleep = elogEntry.GetSleep();
        if(null != sleep){
            eSleepDTO.CreatedBy = sleep.GetCreatedBy();
            eSleepDTO.EntrySourceId = sleep.GetSourceType();
            eSleepDTO.ObservationStatus = sleep.GetStatus();
            eSleepDTO.PatientId = sleep.GetPatientId();

            DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
            obsDateTimeInfoDTO.UnixTimeStampInMillis = sleep.GetObservationDateTime().GetTimeInMilliseconds();
            obsDateTimeInfoDTO.TimeZoneOffsetInMins = sleep.GetTimeZoneOffsetInMinutes();
            obsDateTimeInfoDTO.OlsonId = sleep.GetTimeZoneId();
            eSleepDTO.ObservationDateTime = obsDateTimeInfoDTO;
            elogEntryDTO.UnixTimeStampInMillis = obsDateTimeInfoDTO.UnixTimeStampInMillis;

            // Start and end times are assigned as returned, without the GetTimeInMilliseconds
            // conversion that is applied to the observation date.
            eSleepDTO.StartDateTimeInMillis = sleep.GetStartTime();
            eSleepDTO.EndDateTimeInMillis = sleep.GetEndTime();

            elogEntryDTO.ESleep = eSleepDTO;
        }

        // Steps follow the sleep pattern and add step count, calories and distance. Like sleep,
        // this DTO gets no entry date, and the patient id comes from the steps object.
        StepDTO stepDTO = new StepDTO();
        Steps steps = elogEntry.GetSteps();
        if(null != steps){
            stepDTO.CreatedBy = steps.GetCreatedBy();
            stepDTO.EntrySourceId = steps.GetSourceType();
            stepDTO.ObservationStatus = steps.GetStatus();
            stepDTO.NumberOfSteps = steps.GetNumberOfSteps();
            stepDTO.PatientId =   steps.GetPatientId();

            DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
            obsDateTimeInfoDTO.UnixTimeStampInMillis = steps.GetObservationDateTime().GetTimeInMilliseconds();
            obsDateTimeInfoDTO.TimeZoneOffsetInMins = steps.GetTimeZoneOffsetInMinutes();
            obsDateTimeInfoDTO.OlsonId = steps.GetTimeZoneId();
            stepDTO.ObservationDateTime = obsDateTimeInfoDTO;

            stepDTO.StartDateTimeInMillis = steps.GetStartTime();
            stepDTO.EndDateTimeInMillis = steps.GetEndTime();
            elogEntryDTO.UnixTimeStampInMillis = obsDateTimeInfoDTO.UnixTimeStampInMillis;

            stepDTO.CaloriesBurnedInKiloCalories = steps.GetCaloriesBurnedInKilocalories();
            stepDTO.DistanceInMeters = steps.GetDistanceInMeters();

            elogEntryDTO.EStep = stepDTO;
        }

        // Water, fruits and vegetables write the source type into UpdateSourceId rather than the
        // EntrySourceId used by the other children, and they do carry an entry date.
        ElogWaterDTO waterDTO = new ElogWaterDTO();
        Water water = elogEntry.GetWater();
        if(null != water){
            waterDTO.CreatedBy = water.GetCreatedBy();
            waterDTO.UpdateSourceId = water.GetSourceType();
            waterDTO.ObservationStatus = water.GetStatus();
            waterDTO.PatientId =  water.GetPatientId();
            waterDTO.EntryDateTime = water.GetEntryDateTime().GetTimeInMilliseconds();

            DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
            obsDateTimeInfoDTO.UnixTimeStampInMillis = water.GetObservationDateTime().GetTimeInMilliseconds();
            obsDateTimeInfoDTO.TimeZoneOffsetInMins = water.GetTimeZoneOffsetInMinutes();
            obsDateTimeInfoDTO.OlsonId = water.GetTimeZoneId();
            waterDTO.ObservationDateTime = obsDateTimeInfoDTO;
            elogEntryDTO.UnixTimeStampInMillis = obsDateTimeInfoDTO.UnixTimeStampInMillis;

            waterDTO.WaterQuantity = water.GetWaterQuantity();

            elogEntryDTO.EWater = waterDTO;
        }

        // Fruits mirror the water block, with serving size as the payload. The observation info is
        // built first so that the entry timestamp and the DTO share one value.
        ElogFruitDTO fruitDTO = new ElogFruitDTO();
        Fruits fruits = elogEntry.GetFruits();
        if(null != fruits){
            fruitDTO.CreatedBy = fruits.GetCreatedBy();
            fruitDTO.UpdateSourceId = fruits.GetSourceType();
            fruitDTO.ObservationStatus = fruits.GetStatus();
            fruitDTO.PatientId =  fruits.GetPatientId();
            fruitDTO.EntryDateTime = fruits.GetEntryDateTime().GetTimeInMilliseconds();

            DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
            obsDateTimeInfoDTO.UnixTimeStampInMillis = fruits.GetObservationDateTime().GetTimeInMilliseconds();
            obsDateTimeInfoDTO.TimeZoneOffsetInMins = fruits.GetTimeZoneOffsetInMinutes();
            obsDateTimeInfoDTO.OlsonId = fruits.GetTimeZoneId();
            fruitDTO.ObservationDateTime = obsDateTimeInfoDTO;
            elogEntryDTO.UnixTimeStampInMillis = obsDateTimeInfoDTO.UnixTimeStampInMillis;

            fruitDTO.ServingSize = fruits.GetFruitsServingSize();

            elogEntryDTO.EFruit = fruitDTO;
        }

        // Vegetables run last, so when they are present their observation time is the final entry
        // timestamp, whatever came before.
        ElogVegetableDTO vegetablesDTO = new ElogVegetableDTO();
        Vegetables vegetables = elogEntry.GetVegetables();
        if(null != vegetables){
            vegetablesDTO.CreatedBy = vegetables.GetCreatedBy();
            vegetablesDTO.UpdateSourceId = vegetables.GetSourceType();
            vegetablesDTO.ObservationStatus = vegetables.GetStatus();
            vegetablesDTO.PatientId =  vegetables.GetPatientId();
            vegetablesDTO.EntryDateTime = vegetables.GetEntryDateTime().GetTimeInMilliseconds();

            DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
            obsDateTimeInfoDTO.UnixTimeStampInMillis = vegetables.GetObservationDateTime().GetTimeInMilliseconds();
            obsDateTimeInfoDTO.TimeZoneOffsetInMins = vegetables.GetTimeZoneOffsetInMinutes();
            obsDateTimeInfoDTO.OlsonId = vegetables.GetTimeZoneId();
            vegetablesDTO.ObservationDateTime = obsDateTimeInfoDTO;
            elogEntryDTO.UnixTimeStampInMillis = obsDateTimeInfoDTO.UnixTimeStampInMillis;

            vegetablesDTO.ServingSize = vegetables.GetVegetablesServingSize();

            elogEntryDTO.EVegetable = vegetablesDTO;
        }


        // The timestamp may still be unset here when the entry has no timed part, such as an entry
        // holding only a food image.
        return elogEntryDTO;

    }

    /**
     * Builds a glucose DTO from one reading. The patient id comes from the enricher, not from the
     * reading, so the current patient must be set. The basal titration converter below repeats
     * these steps inline instead of calling this method.
     */
    public BgEntryDTO ConvertToBgEntryDTO(BloodGlucose bloodGlucose){
        BgEntryDTO bgEntryDTO = new BgEntryDTO();
        bgEntryDTO.BGValue = bloodGlucose.GetBloodGlucose();
        bgEntryDTO.ActualBGValue = bloodGlucose.GetActualBloodGlucose();
        bgEntryDTO.UOM = bloodGlucose.GetBGUnitId();
        bgEntryDTO.BgCode = bloodGlucose.GetBgCode();
        // IsNormalIndicator is 1 when the e-log service classifies the reading as normal and 0
        // otherwise. IsFeedbackShown below uses the same 1/0 mapping without the cast to short.
        bgEntryDTO.IsNormalIndicator = (short) (DiabetesElogEntryService.IsNormalBloodGlucoseEntry(bloodGlucose) ? 1 : 0);
        bgEntryDTO.ActivityTypeId = (short)bloodGlucose.GetActivityTypeId();
        bgEntryDTO.IsFeedbackShown = bloodGlucose.IsFeedbackShown() ? 1 : 0;
        bgEntryDTO.MeterType = bloodGlucose.GetMeterType();

        DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
        obsDateTimeInfoDTO.UnixTimeStampInMillis = bloodGlucose.GetObservationDateTime().GetTimeInMilliseconds();
        obsDateTimeInfoDTO.TimeZoneOffsetInMins = bloodGlucose.GetTimeZoneOffsetInMinutes();
        obsDateTimeInfoDTO.OlsonId = bloodGlucose.GetTimeZoneId();

        bgEntryDTO.ObservationDateTime = obsDateTimeInfoDTO;
        bgEntryDTO.EntryDateTime = bloodGlucose.GetEntryDateTime().GetTimeInMilliseconds();
        // Recheck fields are set only when a retest exists; otherwise BGRecheckStartTime and
        // BGRecheckDuration keep the DTO's defaults. The duration is narrowed to int.
        if (null != bloodGlucose.GetBgRetest()) {
            bgEntryDTO.BGRecheckStartTime = bloodGlucose.GetBgRetest().GetRetestEntryTime().GetTimeInMilliseconds();
            bgEntryDTO.BGRecheckDuration = (int) bloodGlucose.GetBgRetest().GetRetestDuration();
        }
        bgEntryDTO.EntrySourceId = bloodGlucose.GetSourceType();
        bgEntryDTO.ExternalEntryID = bloodGlucose.GetExternalEntryId();
        bgEntryDTO.ParentEntryId = bloodGlucose.GetParentEntryId();
        bgEntryDTO.ObservationStatus = bloodGlucose.GetStatus();
        bgEntryDTO.CreatedBy = bloodGlucose.GetCreatedBy();

        // The patient is looked up again on every call, so converting many readings repeats the
        // lookup each time.
        bgEntryDTO.PatientId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId;

        return bgEntryDTO;

    }

    /**
     * A null item gives a null result, which the carbs loop in ConvertToELOGEntryDTO relies on to
     * drop null items.
     */
    public ElogFoodItemDTO ConvertToElogFoodItemDTO(FoodItem foodItem) {
        if (null == foodItem) {
            return null;
        }

        ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();

        elogFoodItemDTO.ActivityTypeId = foodItem.GetActivityTypeId();
        elogFoodItemDTO.CreatedBy = foodItem.GetCreatedBy();
        elogFoodItemDTO.EntryId = foodItem.GetEntryId();
        // CarbEntryId receives the food item's own entry id, the same value as EntryId, not the id
        // of the parent carbs entry.
        elogFoodItemDTO.CarbEntryId = foodItem.GetEntryId();
        elogFoodItemDTO.EntryDateTime = foodItem.GetEntryDateTime().GetTimeInMilliseconds();
        // Here the patient id comes from the food item, while its parent carbs DTO holds the
        // enricher's patient id.
        elogFoodItemDTO.PatientId = foodItem.GetPatientId();

        DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
        obsDateTimeInfoDTO.UnixTimeStampInMillis = foodItem.GetObservationDateTime().GetTimeInMilliseconds();
        obsDateTimeInfoDTO.TimeZoneOffsetInMins = foodItem.GetTimeZoneOffsetInMinutes();
        obsDateTimeInfoDTO.OlsonId = foodItem.GetTimeZoneId();

        elogFoodItemDTO.ObservationDateTime = obsDateTimeInfoDTO;
        elogFoodItemDTO.EntrySourceId = foodItem.GetSourceType();
        elogFoodItemDTO.ObservationStatus = foodItem.GetStatus();

        // Nutrients are copied one to one. This set is wider than the one in ConvertToMealItemDTO,
        // which has no mono- or polyunsaturated fat, potassium, sugar, trans fat, cholesterol or
        // added sugars.
        elogFoodItemDTO.FoodId = foodItem.GetFoodId();
        elogFoodItemDTO.FoodImageId = foodItem.GetFoodItemImageId();
        elogFoodItemDTO.FoodName = foodItem.GetFoodName();
        elogFoodItemDTO.ServingType = foodItem.GetServingType();
        elogFoodItemDTO.DefaultServingSize = foodItem.GetDefaultServingSize();
        elogFoodItemDTO.ServingsConsumed = foodItem.GetServingsConsumed();
        elogFoodItemDTO.Carbs = foodItem.GetCarbs();
        elogFoodItemDTO.Calories = foodItem.GetCalories();
        elogFoodItemDTO.Sodium = foodItem.GetSodium();
        elogFoodItemDTO.Fat = foodItem.GetFat();
        elogFoodItemDTO.Protein = foodItem.GetProtien();
        elogFoodItemDTO.Fiber = foodItem.GetFiber();
        elogFoodItemDTO.SaturatedFat = foodItem.GetSaturatedFat();
        elogFoodItemDTO.MonoUnSaturatedFat = foodItem.GetMonoUnSaturatedFat();
        elogFoodItemDTO.PolyUnSaturatedFat = foodItem.GetPolyUnSaturatedFat();
        elogFoodItemDTO.Potassium = foodItem.GetPotassium();
        elogFoodItemDTO.Sugar = foodItem.GetSugar();
        elogFoodItemDTO.TransFat = foodItem.GetTransFat();
        elogFoodItemDTO.Cholestrol = foodItem.GetCholestrol();
        elogFoodItemDTO.AddedSugars = foodItem.GetAddedSugar();
        elogFoodItemDTO.ExternalSourceID = foodItem.GetExternalSourceID();

        return elogFoodItemDTO;
    }


    /**
     *  Converts FoodItem business model object to DTO.
     *
     * @param foodItem - FoodItem business model object.
     * @param mealItemDTO - meal item DTO to fill, or null to create a new one.
     * @return MealItemDTO - meal item DTO.
     */
    public MealItemDTO ConvertToMealItemDTO(FoodItem foodItem, MealItemDTO mealItemDTO) {
        // A null food item returns null even when a DTO was passed in, and the caller's DTO is
        // left untouched in that case.
        if (null == foodItem) {
            return null;
        }

        if (null == mealItemDTO) {
            mealItemDTO = new MealItemDTO();
        }
        // Only the fields below are written. Any other field of a reused DTO keeps the value it
        // already had, so leftovers from an earlier item can survive.
        mealItemDTO.FoodId = foodItem.GetFoodId();
        mealItemDTO.FoodName = foodItem.GetFoodName();
        mealItemDTO.ServingType = foodItem.GetServingType();
        mealItemDTO.DefaultServingSize = foodItem.GetDefaultServingSize();
        mealItemDTO.ServingsConsumed = foodItem.GetServingsConsumed();
        mealItemDTO.Carbs = foodItem.GetCarbs();
        mealItemDTO.Calories = foodItem.GetCalories();
        mealItemDTO.Sodium = foodItem.GetSodium();
        mealItemDTO.Fat = foodItem.GetFat();
        mealItemDTO.Protein = foodItem.GetProtien();
        mealItemDTO.Fiber = foodItem.GetFiber();
        mealItemDTO.SaturatedFat = foodItem.GetSaturatedFat();
        mealItemDTO.FoodItemImageID = foodItem.GetFoodItemImageId();
        mealItemDTO.ExternalSourceID = foodItem.GetExternalSourceID();
        return mealItemDTO;
    }

    /**
     * Builds the DTO for one medication administration. The patient id comes from the argument,
     * and every other value comes from the administration. The observation time is wrapped with
     * zone offset and zone id, as in the other converters.
     */
    public MedEntryDTO ConvertToMedEntryDTO(MedicationAdministration medAdmin, long patientId) {
        MedEntryDTO medEntryDTO = new MedEntryDTO();
        medEntryDTO.MedAdminstrationId = medAdmin.GetAdminId();
	  medEntryDTO.ExternalEntryID = medAdmin.GetExternalEntryId();	
        medEntryDTO.PrescriptionId = medAdmin.GetPrescriptionGuid();
        medEntryDTO.Value = medAdmin.GetValue();
        medEntryDTO.PrescriptionAdminTimeInMins = medAdmin.GetPrescriptionAdminTime();
        medEntryDTO.EntryDateTime = medAdmin.GetEntryDateTime().GetTimeInMilliseconds();
        medEntryDTO.ActivityTypeId = medAdmin.GetActivityType();
        medEntryDTO.Status = medAdmin.GetStatus();
        long obsDateTime = medAdmin.GetObservationDateTime().GetTimeInMilliseconds();
        DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
        obsDateTimeInfoDTO.UnixTimeStampInMillis = obsDateTime;
        obsDateTimeInfoDTO.TimeZoneOffsetInMins = medAdmin.GetTimeZoneOffsetInMinutes();
        obsDateTimeInfoDTO.OlsonId = medAdmin.GetTimeZoneId();
        medEntryDTO.ObservationDateTime = obsDateTimeInfoDTO;
        medEntryDTO.CreatedBy = medAdmin.GetCreatedBy();
        medEntryDTO.LabelId = medAdmin.GetLabelId();
	  medEntryDTO.PatientId = patientId;
	  
	  medEntryDTO.EntrySourceId = medAdmin.GetSourceType();
        medEntryDTO.MedicationId = medAdmin.GetMedicationId();
        // AdministrationTimeLabelID receives the scheduled slot, AdminSlot the admin slot and
        // ScheduledSlot the label slot. Changing any pairing changes which slot the receiver finds
        // under each name.
        medEntryDTO.AdministrationTimeLabelID = medAdmin.GetMedScheduledSlot();
        medEntryDTO.AdminSlot = medAdmin.GetMedAdminSlot();
        medEntryDTO.ScheduledSlot = medAdmin.GetMedLabelSlot();
		
		// Calculator inputs, usage status, total insulin on board, insulin type and food insulin
		// dose are copied whatever the usage status is, so they are sent even when the calculator
		// was not used.
		medEntryDTO.CalculatorBloodGlucose = medAdmin.GetCalculatorBGValue();
		medEntryDTO.CalculatorCarbsValue = medAdmin.GetCalculatorCarbsValue();
		
		medEntryDTO.InsulinCalculatorUsageStatus = medAdmin.GetInsulinCalculatorUsageStatus();
		
		medEntryDTO.TotalIOBValue = medAdmin.GetTotalIOBValue();
		
		medEntryDTO.InsulinType = medAdmin.GetInsulinType();
		
		medEntryDTO.FoodInsulinDose = medAdmin.GetFoodInsulin();
	   

        return medEntryDTO;
    }

    /**
     * Builds the prescription DTO with its dose list and frequency. Created and discontinued dates
     * are optional, but the start date, medication and frequency are dereferenced directly, so a
     * prescription missing any of them throws NullPointerException.
     */
    public PrescriptionDTO ConvertToPrescriptionDTO(MedPrescription medPrescription) {
        PrescriptionDTO prescriptionDTO = new PrescriptionDTO();
        prescriptionDTO.PrescriptionGuid = medPrescription.GetPrescriptionGuid();
        prescriptionDTO.PrescriptionId = medPrescription.GetPrescriptionId();
        prescriptionDTO.RowVersionID = medPrescription.GetRowVersionID();

        if (null !=  medPrescription.GetCreatedDateTime()) {
            prescriptionDTO.CreatedDate = medPrescription.GetCreatedDateTime().GetTimeInMilliseconds();
        }

        prescriptionDTO.StartDate = medPrescription.GetStartDate().GetTimeInMilliseconds();

        // The discontinued reason id and text are set only together with the discontinued date, so
        // a reason without a date is not sent.
        if (null != medPrescription.GetDisContinuedDate()) {
            prescriptionDTO.DiscontinuedDate = medPrescription.GetDisContinuedDate().GetTimeInMilliseconds();
            prescriptionDTO.DiscontinuedReasonID = medPrescription.GetDiscontinuedReasonID();
            prescriptionDTO.DiscontinuedReasonText = medPrescription.GetDiscontinuedReason();
        }

        prescriptionDTO.Note = medPrescription.GetNote();
        prescriptionDTO.MedName = medPrescription.GetMedication().GetName();
        prescriptionDTO.MedStrength = medPrescription.GetMedication().GetStrength();
        prescriptionDTO.PrescriptionStatus = medPrescription.GetPrescriptionStatus();

        IWDObjectList doseList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        // Each dose becomes a DoseDTO carrying admin time, the reminder flag as 1 or 0, and row
        // version. A prescription with zero doses yields an empty DoseList, never null.
        for (int index = 0; index < medPrescription.GetDoseItemCount(); index ++) {
            Dose domainDose = medPrescription.GetDoseItem(index);
            DoseDTO doseDTO = new DoseDTO();
            doseDTO.PrescriptionAdminTimeInMins = domainDose.GetPrescriptionAdminTime();
            doseDTO.IsReminderOn = domainDose.IsReminderOn() ? 1 : 0;
            doseDTO.RowVersionID = domainDose.GetRowVersionID();

            doseList.AddItem(doseDTO);
        }

        prescriptionDTO.DoseList = doseList;

        MedicationFrequencyDTO medicationFrequencyDTO = new MedicationFrequencyDTO();
        medicationFrequencyDTO.Expression = medPrescription.GetFrequency().GetExpression();
        // The frequency's GetType value becomes FrequencyId, next to its expression.
        medicationFrequencyDTO.FrequencyId = medPrescription.GetFrequency().GetType();

        prescriptionDTO.MedFrequency = medicationFrequencyDTO;

        return prescriptionDTO;
    }

    /**
     * Field-by-field copy. Only the metabolic flag is transformed, with true becoming 1 and false
     * 0.
     */
    public MedicationDTO ConvertToMedicationDTO(DiabetesMedication dMedication) {
        MedicationDTO medicationDTO = new MedicationDTO();
        medicationDTO.MedId = dMedication.GetMedId();
        medicationDTO.MedName = dMedication.GetName();
        medicationDTO.MedStrength = dMedication.GetStrength();
        medicationDTO.MedStrengthUOM = dMedication.GetStrengthUOM();
        medicationDTO.IsMetabolic = dMedication.IsMetabolic() ? 1 : 0;
        medicationDTO.MedClassId = dMedication.GetMedClassId();
        medicationDTO.MedCategoryId = dMedication.GetCategoryId();
        medicationDTO.MaxSingleDose = dMedication.GetMaxSingleDose();
        medicationDTO.MaxDailyDose = dMedication.GetMaxDailyDose();
        medicationDTO.DoseUOM = dMedication.GetDosageUOM();
        medicationDTO.MedPrescriptionRoute = dMedication.GetRoute();
        medicationDTO.MedPrescriptionRouteLayman = dMedication.GetRouteLayman();
        medicationDTO.MedDosageForm = dMedication.GetDosageForm();
		 medicationDTO.InsulinType = dMedication.getInsulinType();

        return medicationDTO;
    }

    /**
     * Builds the prescription DTO from the view model. The glucose unit is taken from the app-wide
     * AppSupportResource, not from the model, so it follows the app's current setting.
     */
    public MedPrescriptionDTO ConvertToMedPrescriptionDTO(MedPrescriptionModel medPrescriptionModel){
        MedPrescriptionDTO medPrescriptionDTO = new MedPrescriptionDTO();
        medPrescriptionDTO.PatientID = medPrescriptionModel.getPatientID();
        medPrescriptionDTO.MedID = medPrescriptionModel.getMedID();
        medPrescriptionDTO.PrescriptionID = medPrescriptionModel.getPrescriptionId();
        medPrescriptionDTO.PrescriptionGUID = medPrescriptionModel.getPrescriptionGuid();
        medPrescriptionDTO.RowVersionID = medPrescriptionModel.getRowVersionID();
        medPrescriptionDTO.MedStartDate = medPrescriptionModel.getMedStartDate();
        medPrescriptionDTO.CurrentCalendarDate = medPrescriptionModel.getCurrentCalendarDate();
        medPrescriptionDTO.MedPrescriptionFrequencyTypeID = medPrescriptionModel.getMedPrescriptionFrequencyTypeID();
        medPrescriptionDTO.AsNeededPrescribedDose = medPrescriptionModel.getAsNeededPrescribedDose();
        medPrescriptionDTO.ReasonID = medPrescriptionModel.getReasonID();
		 medPrescriptionDTO.InsulinType = medPrescriptionModel.getInsulinType();
        medPrescriptionDTO.BGUomID = AppSupportResource.GetBgUnitId();
        // Weekly and monthly day lists are copied into new platform int lists. A null source gives
        // an empty list, so both DTO fields are always set.
        IIntList intList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();

        if(null != medPrescriptionModel.getWeeklyAdminDayList()){
            for(int i = 0;i < medPrescriptionModel.getWeeklyAdminDayList().Count(); i++){
                intList.AddItem(medPrescriptionModel.getWeeklyAdminDayList().GetItem(i));
            }
        }
        medPrescriptionDTO.WeeklyAdminDayList = intList;

        // A fresh list is required here. Reusing the weekly list would leave both DTO fields
        // pointing at one list and append the monthly days to it; weekly [1, 3] plus monthly [15]
        // would show [1, 3, 15] in both fields.
        intList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
        if(null != medPrescriptionModel.getMonthlyAdminDayList()){
            for(int i = 0;i < medPrescriptionModel.getMonthlyAdminDayList().Count(); i++){
                intList.AddItem(medPrescriptionModel.getMonthlyAdminDayList().GetItem(i));
            }
        }
        medPrescriptionDTO.MonthlyAdminDayList = intList;

        IWDObjectList wdObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if(null != medPrescriptionModel.getMedPrescriptionDosageList()){
            for(int i = 0;i < medPrescriptionModel.getMedPrescriptionDosageList().Count(); i++){
                MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel)medPrescriptionModel.getMedPrescriptionDosageList().GetItem(i);

                // Dosage rows whose model reports empty are skipped, so three rows with an empty
                // middle one produce two DTOs.
                if(!dosageModel.IsModelEmpty()){
                    MedPrescriptionDosageDTO dosageDTO = new MedPrescriptionDosageDTO();

                    dosageDTO.DailyScheduleRowVersionID = dosageModel.getDailyScheduleRowVersionID();
                    // Each dose-kind flag becomes 1 or 0 on its own, and nothing here checks how
                    // many of them are set.
                    dosageDTO.IsFixedDose = dosageModel.isFixedDose() ? 1 : 0;
                    dosageDTO.IsICRDose = dosageModel.isICRDose() ? 1 : 0;
                    dosageDTO.IsCorrectionFactorDose = dosageModel.isCorrectionFactorDose() ? 1 : 0;
                    dosageDTO.IsSlidingScaleDose = dosageModel.isSlidingScaleDose() ? 1 : 0;
                    dosageDTO.MedAdministrationTime = dosageModel.getMedAdministrationTime();
                    dosageDTO.MedAdministrationTimeLabelID = dosageModel.getMedAdministrationTimeLabelID();
                    dosageDTO.FixedAmount = dosageModel.getFixedAmount();

                    // ICR carbs and amount are filled only when the model has an insulin-to-carb
                    // ratio; otherwise they keep the DTO defaults.
                    if (null != dosageModel.getInsulinToCarbRatio()) {
                        dosageDTO.ICRCarbs = dosageModel.getInsulinToCarbRatio().GetCarbValue();
                        dosageDTO.ICRAmount = dosageModel.getInsulinToCarbRatio().GetMedDose();
                    }

                    // Correction dose, correction amount and threshold are likewise filled only
                    // when a correction factor exists.
                    if (null != dosageModel.getCorrectionFactor()) {
                        dosageDTO.BGCorrectionDose = dosageModel.getCorrectionFactor().GetMedDose();
                        dosageDTO.BGCorrection = dosageModel.getCorrectionFactor().GetBgCorrection();
                        dosageDTO.BGThreshold = dosageModel.getCorrectionFactor().GetBgThreshold();
                    }

                    dosageDTO.IsReminderOn = dosageModel.getIsReminderOn() ? 1 : 0;
                    dosageDTO.ScheduledSlot = dosageModel.getPrescribedSlotId();
                    
                    // A new list is created for every dosage but attached only when a sliding
                    // scale exists. Without one, SlidingScaleItemList keeps its default and the
                    // list created here goes unused.
                    IWDObjectList slidingScaleItemList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
                    if(null != dosageModel.getSlidingScale()){

                        // Each band copies lower bound, upper bound and dose in the model's order;
                        // bands are neither sorted nor checked for overlap.
                        for(int j = 0; j < dosageModel.getSlidingScale().GetSlidingScaleItemCount(); j++){
                            SlidingScaleItem scaleItem = dosageModel.getSlidingScale().GetSlidingScaleItem(j);
                            SlidingScaleDoseDTO scaleDoseDTO = new SlidingScaleDoseDTO();
                            scaleDoseDTO.LowerBG = scaleItem.GetLowerBG();
                            scaleDoseDTO.UpperBG = scaleItem.GetUpperBG();
                            scaleDoseDTO.MedDose = scaleItem.GetMedDose();

                            slidingScaleItemList.AddItem(scaleDoseDTO);
                        }

                        dosageDTO.SlidingScaleItemList = slidingScaleItemList;
                    }

                    wdObjectList.AddItem(dosageDTO);

                }

            }
        }
        // RequestRx is 1 when the model says a prescription should be requested and 0 otherwise.
        medPrescriptionDTO.RequestRx = medPrescriptionModel.shouldRxBeRequested() ? 1 : 0;
        // The dosage list is attached even when empty, for example when every row was skipped as
        // empty.
        medPrescriptionDTO.MedPrescriptionDosageList = wdObjectList;
        medPrescriptionDTO.ImportedMedicationID = medPrescriptionModel.getImportedMedicationID();
        medPrescriptionDTO.ImportedMedicationRowVersionID = medPrescriptionModel.getImportedMedicationRowVersionID();

        return medPrescriptionDTO;
    }

    /**
     * Builds the basal titration request. QualifiedBGData is always set: it is an empty list when
     * the observation has no qualified fasting readings.
     */
    public BasalTitrationDoseDetailRequestDTO ConvertToBasalTitrationDoseDetailDTO(BasalTitrationObservation basalTitrationObservation){
        BasalTitrationDoseDetailRequestDTO basalTitrationDoseDetailRequestDTO =  new BasalTitrationDoseDetailRequestDTO();
        basalTitrationDoseDetailRequestDTO.PatientTitrationDoseDetailID = basalTitrationObservation.GetId();
        basalTitrationDoseDetailRequestDTO.CompletionDate = basalTitrationObservation.GetEndDateInMillis();
        basalTitrationDoseDetailRequestDTO.CompletionDateOffset = basalTitrationObservation.GetEndDateOffsetInMin();
        basalTitrationDoseDetailRequestDTO.CompletionDateOlsonId = basalTitrationObservation.GetEndDateOlsonId();
        basalTitrationDoseDetailRequestDTO.RecommendedDose = basalTitrationObservation.GetRecommendedDose();
        basalTitrationDoseDetailRequestDTO.TargetStatus = basalTitrationObservation.GetTargetStatus();
        basalTitrationDoseDetailRequestDTO.Status = basalTitrationObservation.GetStatus();
        basalTitrationDoseDetailRequestDTO.StatusReasonID = basalTitrationObservation.GetStatusReasonId();

        IWDObjectList wdObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        if(null != basalTitrationObservation.GetQualifiedFastingBgList()){
            for(int i = 0;i < basalTitrationObservation.GetQualifiedFastingBgList().Count(); i++){
                BloodGlucose bloodGlucoseEntry = (BloodGlucose)basalTitrationObservation.GetQualifiedFastingBgList().GetItem(i);

                // Null readings are skipped, so the DTO list can be shorter than the source list.
                if(null == bloodGlucoseEntry){
                    continue;
                }
                BasalTitrationBgEntryDTO basalTitrationBgEntryDTO = new BasalTitrationBgEntryDTO();

                // Mirrors ConvertToBgEntryDTO field for field except that ExternalEntryID is not
                // set. A change to one of these mappings is not picked up by the other.
                basalTitrationBgEntryDTO.BGValue = bloodGlucoseEntry.GetBloodGlucose();
                basalTitrationBgEntryDTO.ActualBGValue = bloodGlucoseEntry.GetActualBloodGlucose();
                basalTitrationBgEntryDTO.UOM = bloodGlucoseEntry.GetBGUnitId();
                basalTitrationBgEntryDTO.BgCode = bloodGlucoseEntry.GetBgCode();
                basalTitrationBgEntryDTO.IsNormalIndicator = (short) (DiabetesElogEntryService.IsNormalBloodGlucoseEntry(bloodGlucoseEntry) ? 1 : 0);
                basalTitrationBgEntryDTO.ActivityTypeId = (short)bloodGlucoseEntry.GetActivityTypeId();
                basalTitrationBgEntryDTO.IsFeedbackShown = bloodGlucoseEntry.IsFeedbackShown() ? 1 : 0;
                basalTitrationBgEntryDTO.MeterType = bloodGlucoseEntry.GetMeterType();

                DateTimeInfoDTO obsDateTimeInfoDTO = new DateTimeInfoDTO();
                obsDateTimeInfoDTO.UnixTimeStampInMillis = bloodGlucoseEntry.GetObservationDateTime().GetTimeInMilliseconds();
                obsDateTimeInfoDTO.TimeZoneOffsetInMins = bloodGlucoseEntry.GetTimeZoneOffsetInMinutes();
                obsDateTimeInfoDTO.OlsonId = bloodGlucoseEntry.GetTimeZoneId();

                basalTitrationBgEntryDTO.ObservationDateTime = obsDateTimeInfoDTO;
                basalTitrationBgEntryDTO.EntryDateTime = bloodGlucoseEntry.GetEntryDateTime().GetTimeInMilliseconds();
                if (null != bloodGlucoseEntry.GetBgRetest()) {
                    basalTitrationBgEntryDTO.BGRecheckStartTime = bloodGlucoseEntry.GetBgRetest().GetRetestEntryTime().GetTimeInMilliseconds();
                    basalTitrationBgEntryDTO.BGRecheckDuration = (int) bloodGlucoseEntry.GetBgRetest().GetRetestDuration();
                }
                basalTitrationBgEntryDTO.EntrySourceId = bloodGlucoseEntry.GetSourceType();
                basalTitrationBgEntryDTO.ParentEntryId = bloodGlucoseEntry.GetParentEntryId();
                basalTitrationBgEntryDTO.ObservationStatus = bloodGlucoseEntry.GetStatus();
                basalTitrationBgEntryDTO.CreatedBy = bloodGlucoseEntry.GetCreatedBy();

                // The patient id is read from the enricher for each reading, not from the
                // observation, so a current patient must be set.
                basalTitrationBgEntryDTO.PatientId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId;

                wdObjectList.AddItem(basalTitrationBgEntryDTO);
            }

        }
        basalTitrationDoseDetailRequestDTO.QualifiedBGData = wdObjectList;

        return  basalTitrationDoseDetailRequestDTO;
    }

    /**
     * Builds the bolus titration DTO. Start and completion dates come from the cycle's 12 AM UTC
     * dates as milliseconds, and current and recommended doses are copied per meal.
     */
    public BolusTitrationDoseDetailDTO ConvertToBolusTitrationDoseDetailDTO(BolusTitrationCycle bolusTitrationCycle){
        BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = new BolusTitrationDoseDetailDTO();

        bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailID = bolusTitrationCycle.GetId();
        bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailGuid = bolusTitrationCycle.GetCycleGuid();
        bolusTitrationDoseDetailDTO.BolusTitrationDetailID= bolusTitrationCycle.GetBolusTitrationDetailId();
        bolusTitrationDoseDetailDTO.StartDate = bolusTitrationCycle.GetStartDate12AmInUtc().GetTimeInMilliseconds();
        bolusTitrationDoseDetailDTO.CompletionDate = bolusTitrationCycle.GetCompletionDate12AmInUtc().GetTimeInMilliseconds();
        bolusTitrationDoseDetailDTO.CurrentBreakFastDose = bolusTitrationCycle.GetCurrentBreakfastDose();
        bolusTitrationDoseDetailDTO.CurrentLunchDose = bolusTitrationCycle.GetCurrentLunchDose();
        bolusTitrationDoseDetailDTO.CurrentDinnerDose = bolusTitrationCycle.GetCurrentDinnerDose();
        bolusTitrationDoseDetailDTO.RecommendedBreakFastDose = bolusTitrationCycle.GetRecommendedBreakfastDose();
        bolusTitrationDoseDetailDTO.RecommendedLunchDose = bolusTitrationCycle.GetRecommendedLunchDose();
        bolusTitrationDoseDetailDTO.RecommendedDinnerDose = bolusTitrationCycle.GetRecommendedDinnerDose();

        // One ICR reference id feeds all three meal slots, so a reference with id 42 sets the
        // breakfast, lunch and dinner ids to 42. Without a reference, those ids keep the DTO
        // defaults.
        if(null != bolusTitrationCycle.GetCurrentBolusIcrReference()){
            bolusTitrationDoseDetailDTO.CurrentICRBreakFastID = bolusTitrationCycle.GetCurrentBolusIcrReference().GetId();
            bolusTitrationDoseDetailDTO.CurrentICRLunchID = bolusTitrationDoseDetailDTO.CurrentICRBreakFastID;
            bolusTitrationDoseDetailDTO.CurrentICRDinnerID = bolusTitrationDoseDetailDTO.CurrentICRBreakFastID;
        }

        // Recommended ICR ids follow the same rule, copying the single recommended reference id
        // into all three meal slots.
        if(null != bolusTitrationCycle.GetRecommendedBolusIcrReference()){
            bolusTitrationDoseDetailDTO.RecommendedICRBreakFastID = bolusTitrationCycle.GetRecommendedBolusIcrReference().GetId();
            bolusTitrationDoseDetailDTO.RecommendedICRLunchID = bolusTitrationDoseDetailDTO.RecommendedICRBreakFastID;
            bolusTitrationDoseDetailDTO.RecommendedICRDinnerID = bolusTitrationDoseDetailDTO.RecommendedICRBreakFastID;
        }
        // Status, status reason and target status are copied unchanged.
        bolusTitrationDoseDetailDTO.Status = bolusTitrationCycle.GetStatus();
        bolusTitrationDoseDetailDTO.StatusReasonID = bolusTitrationCycle.GetStatusReason();
        bolusTitrationDoseDetailDTO.TargetStatus = bolusTitrationCycle.GetTargetStatus();

        return bolusTitrationDoseDetailDTO;
    }

    /**
     * Builds the premix titration DTO, which carries only breakfast and dinner doses. Its status
     * goes into StatusID rather than Status, and dates use the cycle's 12 AM UTC values, as in the
     * bolus converter.
     */
    public PremixTitrationDoseDetailDTO ConvertToPremixTitrationDoseDetailDTO(PremixTitrationCycle premixTitrationCycle){
        PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = new PremixTitrationDoseDetailDTO();
        premixTitrationDoseDetailDTO.PremixTitrationDoseDetailID = premixTitrationCycle.GetId();
        premixTitrationDoseDetailDTO.PremixTitrationDoseDetailGuid = premixTitrationCycle.GetCycleGuid();
        premixTitrationDoseDetailDTO.PremixTitrationDetailID = premixTitrationCycle.GetPremixTitrationDetailId();
        premixTitrationDoseDetailDTO.StartDate = premixTitrationCycle.GetStartDate12AmInUtc().GetTimeInMilliseconds();
        premixTitrationDoseDetailDTO.CompletionDate= premixTitrationCycle.GetCompletionDate12AmInUtc().GetTimeInMilliseconds();
        premixTitrationDoseDetailDTO.BreakfastCurrentDose = premixTitrationCycle.GetCurrentBreakfastDose();
        premixTitrationDoseDetailDTO.DinnerCurrentDose = premixTitrationCycle.GetCurrentDinnerDose();
        premixTitrationDoseDetailDTO.BreakfastRecommendedDose = premixTitrationCycle.GetRecommendedBreakfastDose();
        premixTitrationDoseDetailDTO.DinnerRecommendedDose = premixTitrationCycle.GetRecommendedDinnerDose();
        premixTitrationDoseDetailDTO.StatusID = premixTitrationCycle.GetStatus();
        premixTitrationDoseDetailDTO.StatusReasonID = premixTitrationCycle.GetStatusReason();
        premixTitrationDoseDetailDTO.TargetStatus = premixTitrationCycle.GetTargetStatus();
        return premixTitrationDoseDetailDTO;
    }
}
