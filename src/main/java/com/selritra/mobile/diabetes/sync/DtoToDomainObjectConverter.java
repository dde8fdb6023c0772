/*
 * Converts sync DTOs for the diabetes module into domain objects: elog entries and their parts,
 * medications and prescriptions, blood glucose targets, graph points, symptom selections, and
 * basal, bolus and premix titration models. ConvertToDiabetesElogEntry is the central path. It
 * passes each DTO component to a matching ConvertTo method and assembles the results into one
 * entry. The prescription, medication-administration and titration conversions also pull related
 * records through the data access object factory or the diabetes query enricher. Timestamps arrive
 * as Unix milliseconds and become IDateTime values through the two platform factories held as
 * fields. Most elog conversions return null for a null DTO and catch domain validation exceptions,
 * so callers must expect null or partly filled objects.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.domain.core.medication.AsNeeded;
import com.selritra.domain.core.medication.InsulinOnBoard;
import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.core.medication.Other;
import com.selritra.domain.core.medication.RecordedEarlier;
import com.selritra.domain.core.recurrence.Daily;
import com.selritra.domain.core.recurrence.EveryTwoWeeks;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.domain.core.recurrence.Monthly;
import com.selritra.domain.core.recurrence.Weekly;
import com.selritra.domain.core.recurrence.Yearly;
import com.selritra.domain.diabetes.elog.BGRetest;
import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.BGTargets;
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
import com.selritra.domain.diabetes.elog.cgm.CGMBGSlab;
import com.selritra.domain.diabetes.elog.cgm.CGMBGTargets;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.domain.diabetes.medication.SlidingScaleItem;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.domain.diabetes.titration.model.BolusIcrReference;
import com.selritra.domain.diabetes.titration.model.BolusTitrationBgRule;
import com.selritra.domain.diabetes.titration.model.BolusTitrationCycle;
import com.selritra.domain.diabetes.titration.model.BolusTitrationPrescription;
import com.selritra.domain.diabetes.titration.model.MealSchedule;
import com.selritra.domain.diabetes.titration.model.PremixTitrationCycle;
import com.selritra.domain.diabetes.titration.model.PremixTitrationPrescription;
import com.selritra.domain.diabetes.titration.model.SmartPromptAction;
import com.selritra.domain.diabetes.titration.model.TitrationBgSection;
import com.selritra.domain.symptom.SymptomSelection;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationBgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BloodGlucoseReadingTypesDTO;
import com.selritra.mobile.diabetes.sync.dtos.BloodGlucoseSlabsDTO;
import com.selritra.mobile.diabetes.sync.dtos.BloodGlucoseTargetsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusICRReferenceLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationBGRuleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationSectionDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMBgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMBloodGlucoseSlabsDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMBloodGlucoseTargetsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CommentEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CommentEntryFreeTextDTO;
import com.selritra.mobile.diabetes.sync.dtos.CorrectionFactorDoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.DoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogCarbImageDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFruitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogVegetableDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWaterDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.GetGraphableEntryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.InsulinToCarbRatioDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationSectionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SleepDTO;
import com.selritra.mobile.diabetes.sync.dtos.SlidingScaleDoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartPromptActionDTO;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionAnswersDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.graphs.GraphableEntry;

/**
 * Its only state is the two final factory fields, so one instance can be reused for any number of
 * conversions. Apart from the arguments, every method reads only the lookups it makes through
 * static locators.
 */
public class DtoToDomainObjectConverter
{
    /**
     * Creates IDateTime values from epoch milliseconds, entity lists and object lists. The elog,
     * medication, BG and basal titration conversions use it.
     */
    private final IPlatformFactory platformFactory;    
    /**
     * Used to log swallowed DomainException messages, to build the int-keyed dictionary for bolus
     * cycles, and to create the IDateTime values in the bolus, premix and symptom conversions.
     */
    private final IMobilePlatformFactory mobilePlatformFactory;

    /**
     * Both factories are fetched once from their static locators here. The locators must therefore
     * be populated before a converter is constructed, and replacing a factory later does not reach
     * an existing instance.
     */
    public DtoToDomainObjectConverter()
    {
       platformFactory = PlatformFactoryLocator.GetPlatformFactory();
       mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
    }

    /**
     * Builds a whole elog entry in a fixed order: the single components first, then the medication
     * and note lists, then the free-text note and food image, and finally the cached-object step.
     * Returns null only for a null DTO; a component that fails to convert is simply left null.
     */
    public DiabetesElogEntry ConvertToDiabetesElogEntry(ELOGEntryDTO dto)
    {
        if (dto == null)
        {
            return null;
        }

        // The entry is keyed by the DTO's EntryId. The food image built near the end reads its
        // patient, time and source fields back from this entry.
        DiabetesElogEntry entry = new DiabetesElogEntry(dto.EntryId);
        // Each component converter returns null for an absent DTO part. For example, a DTO with
        // only a BG reading gives an entry whose carbs, exercise, steps, sleep, water, fruits and
        // vegetables are all null.
        entry.SetBloodGlucose(ConvertToBloodGlucose(dto.EBG));
        entry.SetCarbs(ConvertToCarbs(dto.ECarbs));
        entry.SetExercise(ConvertToExcercise(dto.EExercise));
        entry.SetSteps(ConvertToStepModel(dto.EStep));
        entry.SetSleep(ConvertToSleepModel(dto.ESleep));
        entry.SetWater(ConvertToWaterModel(dto.EWater));
        entry.SetFruits(ConvertToFruitsModel(dto.EFruit));
        entry.SetVegetables(ConvertToVegetablesModel(dto.EVegetable));

       //medication list stuff
        IEntityList medicationList = platformFactory.CreateEntityList();
        
        // The medication list is created even when EMedAdminstration is null. The entry therefore
        // always receives a non-null list, which may be empty.
        IWDObjectList medAdminsDto = dto.EMedAdminstration;
        if(medAdminsDto != null)
        {
            // Each item is cast to MedEntryDTO, so an item of any other type throws
            // ClassCastException and aborts the whole entry conversion.
            for (int i = 0; i < medAdminsDto.Count(); i++)
            {
                MedicationAdministration medAdmin = ConvertToMedicationAdministration((MedEntryDTO)medAdminsDto.GetItem(i));

                // A null item converts to null and is skipped. The list therefore holds only real
                // administrations, in DTO order.
                if(medAdmin != null)
                {
                    medicationList.AddItem(medAdmin);
                }
            }
        }

        entry.SetMedicationList(medicationList);
        //end of medication stuff
        
        //notes stuff
        IWDObjectList commentsDto = dto.EComments;
        // Notes follow the same pattern as medications: the list always exists, and a missing
        // EComments simply leaves it empty.
        IEntityList notesList = platformFactory.CreateEntityList();
        
        if(commentsDto != null)
        {
            for (int i = 0; i < commentsDto.Count(); i++)
            {
                // ConvertToNote returns null for a null item or when the Note constructor or a
                // setter throws InvalidDataException. Such items are dropped below rather than
                // stored as null.
                Note note = ConvertToNote((CommentEntryDTO)commentsDto.GetItem(i));

                if(note != null)
                {
                    notesList.AddItem(note);
                }
            }
        }
        
        // Set unconditionally, so callers can iterate the notes list without a null check.
        entry.SetNotesList(notesList);
        //end of notes stuff
        
        entry.SetFreeTextComment(ConvertToFreeTextNote(dto.ECommentFreeText));
        // The food image copies its header fields from this entry rather than from its own DTO. It
        // is therefore built only after every setter above has run.
        entry.SetFoodImage(createFoodImage(dto.ECarbImage, entry));
        // Called last so that it sees every component and list assigned above. Moving it earlier
        // would run it before the medication list, notes, free-text note and food image exist.
        entry.PolulateCashedObjects();
        
        return entry;
    }

    /**
     * Maps a meter BG DTO. The observation time, Olson id and offset come from the grouped
     * DateTimeInfoDTO, while the entry time comes from a separate epoch-millis field. Returns null
     * for a null DTO or when the constructor or any setter throws InvalidDataException.
     */
    public BloodGlucose ConvertToBloodGlucose(BgEntryDTO bgEntryDto)
    {
        if (bgEntryDto == null)
        {
            return null;
        }
        BloodGlucose bloodGlucose = null;
        double value     = bgEntryDto.BGValue;
        DateTimeInfoDTO groupDateTimeInfo = bgEntryDto.ObservationDateTime;
        // ObservationDateTime is read without a check, so it must be present whenever the DTO
        // itself is non-null.
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        IDateTime entryDate = platformFactory.CreateDateTime(bgEntryDto.EntryDateTime);
        int activityType     = bgEntryDto.ActivityTypeId;
        int observationStatus = bgEntryDto.ObservationStatus;
        int sourceType = bgEntryDto.EntrySourceId;
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = bgEntryDto.CreatedBy;
        int uom = bgEntryDto.UOM;
        long patientId = bgEntryDto.PatientId;
        String parentEntryId = bgEntryDto.ParentEntryId;

        try
        {
            // The patient id argument is passed as 0. The real id from the DTO is applied a few
            // lines later through SetPatientId.
            bloodGlucose = new BloodGlucose(0, observeDate, createdByName,sourceType, timeZoneOffset, timeZoneId, activityType, value, uom);
            bloodGlucose.SetActualBloodGlucose(bgEntryDto.ActualBGValue);
            // The int BgCode is narrowed to short, so only values from -32768 to 32767 keep their
            // meaning; larger values wrap.
            bloodGlucose.SetBgCode((short)bgEntryDto.BgCode);
            bloodGlucose.SetEntryDateTime(entryDate);
            bloodGlucose.SetParentEntryId(parentEntryId);
            bloodGlucose.SetStatus(observationStatus);
            bloodGlucose.SetPatientId(patientId);
            // Only the value 1 means feedback was shown. A value of 0, 2 or anything else gives
            // false.
            bloodGlucose.SetFeedbackShown(bgEntryDto.IsFeedbackShown == 1);
            bloodGlucose.SetMeterType(bgEntryDto.MeterType);
            //update bgretest stuff
            long bgRecheckStartTime = bgEntryDto.BGRecheckStartTime;
            
            // A retest is attached only when the recheck start time is positive. A value of 0
            // means no retest, and BgRetest stays unset.
            if(bgRecheckStartTime > 0)
            {
                // The duration is handed to BGRetest unchanged, in whatever unit the DTO carries.
                // Only the start time is wrapped as an IDateTime.
                long duration = bgEntryDto.BGRecheckDuration;
                IDateTime bgRecheckDate = platformFactory.CreateDateTime(bgEntryDto.BGRecheckStartTime);
                bloodGlucose.SetBgRetest(new BGRetest(bgRecheckDate, duration));
            }
            //end of update
            
            bloodGlucose.SetEntryId(bgEntryDto.EntryId);
            // Only this overload copies ExternalEntryID; the CGM and basal titration overloads do
            // not set it.
            bloodGlucose.SetExternalEntryId(bgEntryDto.ExternalEntryID);
        }
        catch(InvalidDataException invalidDataEx)
        {
           // Any InvalidDataException discards the whole reading, even if it was raised by a late
           // setter after the object was built.
           return null;
        }
      
        return bloodGlucose;
    }
    
    /**
     * The CGM overload uses the same mapping, retest rule and null-on-InvalidDataException
     * behaviour as the meter overload, but copies no external entry id.
     */
    public BloodGlucose ConvertToBloodGlucose(CGMBgEntryDTO cgmBgEntryDto)
    {
        if (cgmBgEntryDto == null)
        {
            return null;
        }
        BloodGlucose bloodGlucose = null;
        double value     = cgmBgEntryDto.BGValue;
        DateTimeInfoDTO groupDateTimeInfo = cgmBgEntryDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        IDateTime entryDate = platformFactory.CreateDateTime(cgmBgEntryDto.EntryDateTime);
        int activityType     = cgmBgEntryDto.ActivityTypeId;
        int observationStatus = cgmBgEntryDto.ObservationStatus;
        int sourceType = cgmBgEntryDto.EntrySourceId;
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = cgmBgEntryDto.CreatedBy;
        int uom = cgmBgEntryDto.UOM;
        long patientId = cgmBgEntryDto.PatientId;
        String parentEntryId = cgmBgEntryDto.ParentEntryId;

        try
        {
            // Construction, retest handling and entry id mirror the meter overload line for line.
            // A change to one overload usually has to be repeated in the other two.
            bloodGlucose = new BloodGlucose(0, observeDate, createdByName,sourceType, timeZoneOffset, timeZoneId, activityType, value, uom);
            bloodGlucose.SetActualBloodGlucose(cgmBgEntryDto.ActualBGValue);
            bloodGlucose.SetBgCode((short)cgmBgEntryDto.BgCode);
            bloodGlucose.SetEntryDateTime(entryDate);
            bloodGlucose.SetParentEntryId(parentEntryId);
            bloodGlucose.SetStatus(observationStatus);
            bloodGlucose.SetPatientId(patientId);
            bloodGlucose.SetFeedbackShown(cgmBgEntryDto.IsFeedbackShown == 1);
            bloodGlucose.SetMeterType(cgmBgEntryDto.MeterType);
            //update bgretest stuff
            long bgRecheckStartTime = cgmBgEntryDto.BGRecheckStartTime;
            
            if(bgRecheckStartTime > 0)
            {
                long duration = cgmBgEntryDto.BGRecheckDuration;
                IDateTime bgRecheckDate = platformFactory.CreateDateTime(cgmBgEntryDto.BGRecheckStartTime);
                bloodGlucose.SetBgRetest(new BGRetest(bgRecheckDate, duration));
            }
            //end of update
            
            bloodGlucose.SetEntryId(cgmBgEntryDto.EntryId);
        }
        catch(InvalidDataException invalidDataEx)
        {
           return null;
        }
      
        return bloodGlucose;
    }
    
    
    /**
     * The basal titration overload uses the same mapping, except that the entry id comes from
     * PatientTitrationDoseDetailID instead of EntryId. This ties each reading to its titration
     * dose detail.
     */
    public BloodGlucose ConvertToBloodGlucose(BasalTitrationBgEntryDTO basalTitrationBgEntryDto)
    {
        if (basalTitrationBgEntryDto == null)
        {
            return null;
        }
        BloodGlucose bloodGlucose = null;
        double value     = basalTitrationBgEntryDto.BGValue;
        DateTimeInfoDTO groupDateTimeInfo = basalTitrationBgEntryDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        IDateTime entryDate = platformFactory.CreateDateTime(basalTitrationBgEntryDto.EntryDateTime);
        int activityType     = basalTitrationBgEntryDto.ActivityTypeId;
        int observationStatus = basalTitrationBgEntryDto.ObservationStatus;
        int sourceType = basalTitrationBgEntryDto.EntrySourceId;
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = basalTitrationBgEntryDto.CreatedBy;
        int uom = basalTitrationBgEntryDto.UOM;
        long patientId = basalTitrationBgEntryDto.PatientId;
        String parentEntryId = basalTitrationBgEntryDto.ParentEntryId;

        try
        {
            bloodGlucose = new BloodGlucose(0, observeDate, createdByName,sourceType, timeZoneOffset, timeZoneId, activityType, value, uom);
            bloodGlucose.SetActualBloodGlucose(basalTitrationBgEntryDto.ActualBGValue);
            bloodGlucose.SetBgCode((short)basalTitrationBgEntryDto.BgCode);
            bloodGlucose.SetEntryDateTime(entryDate);
            bloodGlucose.SetParentEntryId(parentEntryId);
            bloodGlucose.SetStatus(observationStatus);
            bloodGlucose.SetPatientId(patientId);
            bloodGlucose.SetFeedbackShown(basalTitrationBgEntryDto.IsFeedbackShown == 1);
            bloodGlucose.SetMeterType(basalTitrationBgEntryDto.MeterType);
            //update bgretest stuff
            long bgRecheckStartTime = basalTitrationBgEntryDto.BGRecheckStartTime;
            
            if(bgRecheckStartTime > 0)
            {
                long duration = basalTitrationBgEntryDto.BGRecheckDuration;
                IDateTime bgRecheckDate = platformFactory.CreateDateTime(basalTitrationBgEntryDto.BGRecheckStartTime);
                bloodGlucose.SetBgRetest(new BGRetest(bgRecheckDate, duration));
            }
            //end of update
            
            bloodGlucose.SetEntryId(basalTitrationBgEntryDto.PatientTitrationDoseDetailID);
        }
        catch(InvalidDataException invalidDataEx)
        {
           return null;
        }
      
        return bloodGlucose;
    }    

    /**
     * Maps a carbs DTO. Unlike the BG overloads, the patient id goes straight into the
     * constructor. Food items are appended afterwards to the list the Carbs object exposes through
     * GetFoodItemList.
     */
    public Carbs ConvertToCarbs(CarbsEntryDTO carbEntryDto)
    {
        if (carbEntryDto == null)
        {
            return null;
        }
        Carbs carbs = null;
        int value     = carbEntryDto.CarbsValue;
        DateTimeInfoDTO groupDateTimeInfo = carbEntryDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        IDateTime entryDate = platformFactory.CreateDateTime(carbEntryDto.EntryDateTime);
        int activityType     = carbEntryDto.ActivityTypeId;
        int observationStatus = carbEntryDto.ObservationStatus;
        int sourceType = carbEntryDto.EntrySourceId;
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = carbEntryDto.CreatedBy;
        long patientId = carbEntryDto.PatientId;

        try
        {
            // The last argument is null, so no food list is handed to the constructor. Items are
            // added after construction, one by one, in the loop below.
            carbs = new Carbs(patientId, observeDate, createdByName,sourceType, timeZoneOffset, timeZoneId, activityType, value, null);
            
            IWDObjectList foodItemsDto = carbEntryDto.ElogFoodItemList;
            
            if(foodItemsDto != null)
            {
                // Each item is cast to ElogFoodItemDTO. A food item whose constructor failed comes
                // back null and is skipped, so the other items and the carbs value are still kept.
                for (int i = 0; i < foodItemsDto.Count(); i++)
                {
                    FoodItem foodItem = ConvertToFoodItem((ElogFoodItemDTO)foodItemsDto.GetItem(i));

                    if(foodItem != null)
                    {
                        carbs.GetFoodItemList().AddItem(foodItem);
                    }
                }
            }
            
            carbs.SetEntryDateTime(entryDate);
            carbs.SetStatus(observationStatus);
            // The previous observation time is passed as raw milliseconds, not wrapped in an
            // IDateTime like the other dates.
            carbs.SetOldObservationDateTime(carbEntryDto.OldUnixTimeStampInMillis);
            carbs.SetExternalSourceId(carbEntryDto.ExternalSourceID);
            carbs.SetPatientId(patientId);
            carbs.SetEntryId(carbEntryDto.EntryId);            
        }
        catch(InvalidDataException invalidDataEx)
        {
          // An InvalidDataException from the constructor or from any setter drops the whole carbs
          // object, together with any food items already added.
          return null;
        }
        return carbs;
    }

    /**
     * Copies one food item, including its own observation time and full nutrient set. The DTO and
     * its ObservationDateTime are read before the try block, so both must be non-null.
     */
    public FoodItem ConvertToFoodItem(ElogFoodItemDTO elogFoodItemDto)
    {
        FoodItem foodItem = null;
        
        DateTimeInfoDTO groupDateTimeInfo = elogFoodItemDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        
        
        mobilePlatformFactory.CreateFormatDataType();
        
        IDateTime entryDate = platformFactory.CreateDateTime(elogFoodItemDto.EntryDateTime);
        try
        {
            // If the constructor throws InvalidDataException, null is returned. If a later setter
            // throws, the item is returned with the remaining setters skipped, so some nutrients
            // may keep their defaults.
            foodItem = new FoodItem(elogFoodItemDto.FoodId, elogFoodItemDto.FoodName, elogFoodItemDto.Carbs, elogFoodItemDto.ExternalSourceID);
            foodItem.SetPatientId(elogFoodItemDto.PatientId);
            foodItem.SetObservationDateTime(observeDate);
            foodItem.SetCreatedBy(elogFoodItemDto.CreatedBy);
            foodItem.SetSourceType(elogFoodItemDto.EntrySourceId);
            foodItem.SetTimeZoneOffsetInMinutes(groupDateTimeInfo.TimeZoneOffsetInMins);
            foodItem.SetTimeZoneId(groupDateTimeInfo.OlsonId);
            foodItem.SetActivityTypeId(elogFoodItemDto.ActivityTypeId);
            
            //update other properties
            foodItem.SetDefaultServingSize(elogFoodItemDto.DefaultServingSize);
            foodItem.SetServingsConsumed(elogFoodItemDto.ServingsConsumed);
            foodItem.SetServingType(elogFoodItemDto.ServingType);
            foodItem.SetCalories(elogFoodItemDto.Calories);
            foodItem.SetSodium(elogFoodItemDto.Sodium);
            foodItem.SetFat(elogFoodItemDto.Fat);
            foodItem.SetProtien(elogFoodItemDto.Protein);
            foodItem.SetFiber(elogFoodItemDto.Fiber);
            foodItem.SetSaturatedFat(elogFoodItemDto.SaturatedFat);
            foodItem.SetMonoUnSaturatedFat(elogFoodItemDto.MonoUnSaturatedFat);
            foodItem.SetPolyUnSaturatedFat(elogFoodItemDto.PolyUnSaturatedFat);
            foodItem.SetPotassium(elogFoodItemDto.Potassium);
            foodItem.SetSugar(elogFoodItemDto.Sugar);
            foodItem.SetTransFat(elogFoodItemDto.TransFat);
            foodItem.SetCholestrol(elogFoodItemDto.Cholestrol);

            foodItem.SetEntryDateTime(entryDate);
            foodItem.SetFoodItemImageId(elogFoodItemDto.FoodImageId);
            //end of add properties
        }
        catch(InvalidDataException invalidDataEx)
        {
            //do nothing
        }
        
        return foodItem;
    }    
    /**
     * The meal-item overload copies only identity, carbs, image id and a subset of nutrients. It
     * sets no observation time, patient, source or time zone, and these stay at whatever FoodItem
     * defaults to.
     */
    public FoodItem ConvertToFoodItem(MealItemDTO elogFoodItemDto)
    {
        FoodItem foodItem = null;
        
            
        try
        {
            // Exception behaviour matches the other overload: null if the constructor throws, a
            // partly filled item if a setter throws.
            foodItem = new FoodItem(elogFoodItemDto.FoodId, elogFoodItemDto.FoodName, elogFoodItemDto.Carbs, elogFoodItemDto.ExternalSourceID);
            foodItem.SetFoodItemImageId(elogFoodItemDto.FoodItemImageID);
            
            //add other properties
            foodItem.SetDefaultServingSize(elogFoodItemDto.DefaultServingSize);
            foodItem.SetServingsConsumed(elogFoodItemDto.ServingsConsumed);
            foodItem.SetServingType(elogFoodItemDto.ServingType);
            foodItem.SetCalories(elogFoodItemDto.Calories);
            foodItem.SetSodium(elogFoodItemDto.Sodium);
            foodItem.SetFat(elogFoodItemDto.Fat);
            foodItem.SetProtien(elogFoodItemDto.Protein);
            foodItem.SetFiber(elogFoodItemDto.Fiber);
            foodItem.SetSaturatedFat(elogFoodItemDto.SaturatedFat);
            //end of add properties
        }
        catch(InvalidDataException invalidDataEx)
        {
            //do nothing
        }
        
        return foodItem;
    }
    /**
     * Builds the food image from the parent entry's patient, creator, observation time, source,
     * time zone and activity type. Only the image string, status and entry id come from the image
     * DTO.
     */
    private FoodImage createFoodImage(ElogCarbImageDTO elogCarbImagDto, DiabetesElogEntry entry)
    {
        if(elogCarbImagDto == null)
        {
            return null;
        }
        
        FoodImage foodImage = null;
        String createdByName = entry.GetCreatedBy();
        long patientId = entry.GetPatientId();
        IDateTime observeDate = entry.GetObservationDateTime();
        int sourceType = entry.GetSourceType();
        int timeZoneOffset = entry.GetTimeZoneOffsetInMinutes();
        String timeZoneId = entry.GetTimeZoneId();
        int activityType = entry.GetActivityTypeId();
        String imageString = elogCarbImagDto.CarbImage;
        
        try
        {
            // The entry time is set to the observation time. If the constructor throws a
            // DomainException, null is returned and the entry simply has no image.
            foodImage = new FoodImage(patientId, observeDate, createdByName, sourceType, timeZoneOffset, timeZoneId, activityType, imageString);
            foodImage.SetEntryDateTime(observeDate);
            foodImage.SetStatus(elogCarbImagDto.ObservationStatus);
            foodImage.SetEntryId(elogCarbImagDto.EntryId);
            
        }
        catch(DomainException domDataEx)
        {
           //do nothing 
        }
                
        return foodImage;
    }
    
    /**
     * Maps an exercise DTO and chooses between two Exercise constructors depending on whether a
     * calorie figure is present.
     */
    public Exercise ConvertToExcercise(ExerciseEntryDTO exerciseEntryDto)
    {
        if (exerciseEntryDto == null)
        {
            return null;
        }
        Exercise exercise = null;
        int exerciseDuration = exerciseEntryDto.ExerciseDuration;
        int timeSinceExercise = exerciseEntryDto.TimeSinceExercise;
        int exerciseIntensity = exerciseEntryDto.ExerciseIntensity;
        int exerciseType = exerciseEntryDto.ExerciseType;        
        DateTimeInfoDTO groupDateTimeInfo = exerciseEntryDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        IDateTime entryDate = platformFactory.CreateDateTime(exerciseEntryDto.EntryDateTime);
        int activityType     = exerciseEntryDto.ActivityTypeId;
        int observationStatus = exerciseEntryDto.ObservationStatus;
        int sourceType = exerciseEntryDto.EntrySourceId;
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = exerciseEntryDto.CreatedBy;
        long patientId = exerciseEntryDto.PatientId;
        
        double calorie = exerciseEntryDto.CaloriesBurnedInKiloCalories; 
        double distance = exerciseEntryDto.DistanceInMeters;
        
        try
        {
            // A value of -1 for calories marks that no calorie figure is present, and the test is
            // an exact double comparison. For example, 250.0 selects the constructor with calories
            // and distance and ignores activity type and time since exercise. A value of -1
            // selects the constructor with activity type and time since exercise instead.
            if(calorie != -1){
                exercise = new Exercise(patientId, observeDate, createdByName,sourceType, timeZoneOffset, timeZoneId, exerciseDuration, exerciseType, exerciseIntensity, calorie, distance);
            }
            else {
                exercise = new Exercise(patientId, observeDate, createdByName,sourceType, timeZoneOffset, timeZoneId, activityType, exerciseDuration, exerciseType, exerciseIntensity, timeSinceExercise);
            }
            exercise.SetEntryDateTime(entryDate);
            exercise.SetStatus(observationStatus);
            exercise.SetPatientId(patientId);
            exercise.SetEntryId(exerciseEntryDto.EntryId);
        }
        catch(DomainException domainException)
        {
            // The message is only logged. The method then returns whatever was assigned: null if a
            // constructor threw, or a partly filled Exercise if a setter threw.
            mobilePlatformFactory.GetLogger().Println(domainException.GetMessage());
        }

        return exercise;
    }

    /**
     * Builds an administration record from the DTO, then adds medication details from the local
     * prescription or medication lookup. There is no exception handling here, so a failure
     * propagates to the caller.
     */
    public MedicationAdministration ConvertToMedicationAdministration(MedEntryDTO medEntryDto)
    {
        if(medEntryDto == null)
        {
            return null;
        }
        
        int activityType = medEntryDto.ActivityTypeId;
        IDateTime entryDate = platformFactory.CreateDateTime(medEntryDto.EntryDateTime);
        int sourceType = medEntryDto.EntrySourceId;
        DateTimeInfoDTO groupDateTimeInfo = medEntryDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        String administrationId = medEntryDto.MedAdminstrationId;
        int prescriptionAdminTime = medEntryDto.PrescriptionAdminTimeInMins;
        String prescriptionGuid = medEntryDto.PrescriptionId;
        int status = medEntryDto.Status;
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffsetInMins = groupDateTimeInfo.TimeZoneOffsetInMins;
        // Both the dose value and the food insulin are narrowed from double to float before the
        // non-negative checks below.
        float value = (float)medEntryDto.Value;
        float foodInsulin = (float)medEntryDto.FoodInsulinDose;
        
        MedicationAdministration medicationAdministration = new MedicationAdministration();
        medicationAdministration.SetActivityType(activityType);
        medicationAdministration.SetObservationDateTime(observeDate);
        medicationAdministration.SetAdminId(administrationId);
        medicationAdministration.SetEntryDateTime(entryDate);
        medicationAdministration.SetPrescriptionAdminTime(prescriptionAdminTime);
        medicationAdministration.SetPrescriptionGuid(prescriptionGuid);
        medicationAdministration.SetStatus(status);       
        
        // A negative value is treated as absent. For example, -1 leaves the value unset, while 0
        // is stored as a real dose of zero.
        if(value >= 0)
        {
            medicationAdministration.SetValue(value);
        }
        
        // The same rule applies to food insulin: only values of zero or more are stored.
        if(foodInsulin >= 0)
        {
            medicationAdministration.SetFoodInsulin(foodInsulin);
        }
        
        medicationAdministration.SetTimeZoneId(timeZoneId);
        medicationAdministration.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMins);
        medicationAdministration.SetSourceType(sourceType);
        medicationAdministration.SetCreatedBy(medEntryDto.CreatedBy);
        medicationAdministration.SetLabelId(medEntryDto.LabelId);
        medicationAdministration.SetPatientId(medEntryDto.PatientId);
        medicationAdministration.SetMedScheduledSlot(medEntryDto.AdministrationTimeLabelID);
        medicationAdministration.SetMedAdminSlot(medEntryDto.AdminSlot);
        medicationAdministration.SetMedLabelSlot(medEntryDto.ScheduledSlot);
        medicationAdministration.SetEntryId(medEntryDto.EntryId);
        medicationAdministration.SetExternalEntryId(medEntryDto.ExternalEntryID);
        
        //update insulin calc usage stuff
        medicationAdministration.SetCalculatorBGValue(medEntryDto.CalculatorBloodGlucose);
        medicationAdministration.SetCalculatorCarbsValue(medEntryDto.CalculatorCarbsValue);
        medicationAdministration.SetInsulinCalculatorUsageStatus(medEntryDto.InsulinCalculatorUsageStatus);
        medicationAdministration.SetTotalIOBValue(medEntryDto.TotalIOBValue);
        //end of update
        
        //update most of the fields from the prescription
        DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        // Looks up the prescription by its guid. When it exists, it is the preferred source of
        // medication details because it also supplies the prescription dates.
        DiabetesMedPrescription medPrescription = diabetesQueryEnricher.RetrieveMedPrescription(prescriptionGuid);
        
        if(medPrescription != null)
        {
            // The prescription's medication is cast to DiabetesMedication, so any other medication
            // type throws ClassCastException.
            DiabetesMedication diabeteMedication = (DiabetesMedication)medPrescription.GetMedication();

            medicationAdministration.SetMedName(diabeteMedication.GetName());
            medicationAdministration.SetMedClassId(diabeteMedication.GetMedClassId());
            medicationAdministration.SetMedCategoryId(diabeteMedication.GetCategoryId());
            // Only this branch sets the prescription start and discontinued dates; the fallback
            // branch below cannot supply them.
            medicationAdministration.SetPrescriptionStartDate(medPrescription.GetStartDate());
            medicationAdministration.SetPrescriptionDiscontinuedDate(medPrescription.GetDisContinuedDate());
            medicationAdministration.SetInsulinType(diabeteMedication.getInsulinType());
            medicationAdministration.SetMedicationId(medEntryDto.MedicationId);
        }
        else
        {
            // Fallback when the prescription guid is unknown: medication details are taken from a
            // direct lookup by medication id. If that also returns null, the name, class,
            // category, insulin type and medication id all stay unset.
            DiabetesMedication diabeteMedication = diabetesQueryEnricher.RetrieveMedication(medEntryDto.MedicationId);

            if(diabeteMedication != null)
            {
                medicationAdministration.SetMedName(diabeteMedication.GetName());
                medicationAdministration.SetMedClassId(diabeteMedication.GetMedClassId());
                medicationAdministration.SetMedCategoryId(diabeteMedication.GetCategoryId());
                medicationAdministration.SetInsulinType(diabeteMedication.getInsulinType());
                medicationAdministration.SetMedicationId(medEntryDto.MedicationId);
            }
        }
        
        //end of updating most of the fields from prescription
        
        return medicationAdministration;
    }

    /**
     * Maps a comment DTO to a Note that carries the DTO's CommentId. Returns null for a null DTO
     * or when the constructor or a setter throws InvalidDataException.
     */
    public Note ConvertToNote(CommentEntryDTO commentEntryDto)
    {
        if (commentEntryDto == null)
        {
            return null;
        }

        Note note = null;
        int commentId = commentEntryDto.CommentId;
        DateTimeInfoDTO groupDateTimeInfo = commentEntryDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        IDateTime entryDate = platformFactory.CreateDateTime(commentEntryDto.EntryDateTime);
        int activityType     = commentEntryDto.ActivityTypeId;
        int observationStatus = commentEntryDto.ObservationStatus;
        int sourceType = commentEntryDto.EntrySourceId;
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = commentEntryDto.CreatedBy;
        long patientId = commentEntryDto.PatientId;

        try
        {
            // As with BG readings, the patient id argument is 0 and the real id is set right
            // afterwards.
            note = new Note(0, observeDate, createdByName,sourceType, timeZoneOffset, timeZoneId, activityType, commentId);
            note.SetEntryDateTime(entryDate);
            note.SetStatus(observationStatus);
            note.SetPatientId(patientId);
            note.SetEntryId(commentEntryDto.EntryId);
        }
        catch(InvalidDataException invalidDataEx)
        {
            return null;
        }
        return note;
    }

    /**
     * Maps the free-text comment. An InvalidDataException is swallowed, so the result is null if
     * construction failed, or a partly filled note if a setter failed.
     */
    public FreeTextNote ConvertToFreeTextNote(CommentEntryFreeTextDTO commentEntryFreeTextDto)
    {
        if (commentEntryFreeTextDto == null)
        {
            return null;
        }
        FreeTextNote freeTextNote = null;
        String comment = commentEntryFreeTextDto.CommentEntryFreeText;
        DateTimeInfoDTO groupDateTimeInfo = commentEntryFreeTextDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        IDateTime entryDate = platformFactory.CreateDateTime(commentEntryFreeTextDto.EntryDateTime);
        int activityType     = commentEntryFreeTextDto.ActivityTypeId;
        int observationStatus = commentEntryFreeTextDto.ObservationStatus;
        int sourceType = commentEntryFreeTextDto.EntrySourceId;
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = commentEntryFreeTextDto.CreatedBy;
        long patientId = commentEntryFreeTextDto.PatientId;

        try
        {
            // Every free-text note is built with the same constant 23 in this argument; only the
            // comment text and header fields vary with the DTO.
            freeTextNote = new FreeTextNote(0, observeDate, createdByName,sourceType, timeZoneOffset, timeZoneId, activityType, 23, comment);
            freeTextNote.SetEntryDateTime(entryDate);
            freeTextNote.SetStatus(observationStatus);
            freeTextNote.SetPatientId(patientId);
            freeTextNote.SetEntryId(commentEntryFreeTextDto.EntryId);
        }
        catch(InvalidDataException invalidDataEx)
        {
            //DO NOTHING
        }
        return freeTextNote;
    }
    
    /**
     * Maps sleep with start and end passed as raw epoch milliseconds. The entry time reuses the
     * observation time, and no activity type is read.
     */
    public Sleep  ConvertToSleepModel(SleepDTO sleepDto)
    {
        if (sleepDto == null)
        {
            return null;
        }
        
        Sleep sleepModel = null;
        
        long patientId = sleepDto.PatientId;
        DateTimeInfoDTO groupDateTimeInfo = sleepDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = sleepDto.CreatedBy;
        int sourceType = sleepDto.EntrySourceId;
        long startDateTime = sleepDto.StartDateTimeInMillis;
        long endDateTime = sleepDto.EndDateTimeInMillis;
        
        try
        {
            sleepModel = new Sleep(patientId, observeDate, createdByName, sourceType, timeZoneOffset, timeZoneId, startDateTime, endDateTime);
            sleepModel.SetStatus(sleepDto.ObservationStatus);
            // The entry time is copied from the observation time rather than read from the DTO.
            // The steps, water, fruits and vegetables converters do the same.
            sleepModel.SetEntryDateTime(observeDate);
            sleepModel.SetEntryId(sleepDto.EntryId);
            
        }
        catch(InvalidDataException invDataEx)
        {
            //DO NOTHING
        }
                
        // Returns null if the constructor threw InvalidDataException, or the object with the
        // remaining setters skipped if a setter threw.
        return sleepModel;
    }
    
    
    /**
     * Maps steps, with the step count, calories, distance and the raw start and end milliseconds
     * all handed to the constructor in one call.
     */
    public Steps  ConvertToStepModel(StepDTO stepDto)
    {
        if (stepDto == null)
        {
            return null;
        }     
        
        Steps stepsModel = null;
        long patientId = stepDto.PatientId;
        DateTimeInfoDTO groupDateTimeInfo = stepDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = stepDto.CreatedBy;
        int sourceType = stepDto.EntrySourceId;
        int numberOfSteps = stepDto.NumberOfSteps;
        double caloriesBurned = stepDto.CaloriesBurnedInKiloCalories;
        double distanceInMeters = stepDto.DistanceInMeters;
        long startDateTime = stepDto.StartDateTimeInMillis;
        long endDateTime = stepDto.EndDateTimeInMillis; 
        
        try
        {
            stepsModel = new Steps(patientId, observeDate, createdByName, sourceType, timeZoneOffset, timeZoneId, numberOfSteps, caloriesBurned, distanceInMeters, startDateTime, endDateTime);
            stepsModel.SetStatus(stepDto.ObservationStatus);
            stepsModel.SetEntryDateTime(observeDate);
            stepsModel.SetEntryId(stepDto.EntryId);
        }
        catch(InvalidDataException invDataEx)
        {
            //DO NOTHING
        }
            
        return stepsModel;
    }
 
    /**
     * Water, fruits and vegetables share one pattern: a patient, observation time and zone from
     * the DTO, a single quantity or serving count, and the entry time copied from the observation
     * time. InvalidDataException is swallowed in each.
     */
    public Water  ConvertToWaterModel(ElogWaterDTO waterDto)
    {
        if (waterDto == null)
        {
            return null;
        }     
        
        Water water = null;
        long patientId   = waterDto.PatientId;
        DateTimeInfoDTO groupDateTimeInfo = waterDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = waterDto.CreatedBy;
        int status = waterDto.ObservationStatus;
        int quantity = waterDto.WaterQuantity; 
        
        try
        {
            // ObservationStatus is passed to the constructor and then set again through SetStatus.
            // No source type is read from the DTO.
            water = new Water(patientId, observeDate, createdByName, status, timeZoneOffset, timeZoneId, quantity);
            water.SetStatus(waterDto.ObservationStatus);
            water.SetEntryDateTime(observeDate);
            water.SetEntryId(waterDto.EntryId);
        }
        catch(InvalidDataException invDataEx)
        {
            //DO NOTHING
        }
            
        return water;
    }


    /**
     * Same shape as the water converter, with ServingSize as the single quantity.
     */
    public Fruits  ConvertToFruitsModel(ElogFruitDTO fruitDto)
    {
        if (fruitDto == null)
        {
            return null;
        }     
        
        Fruits fruits = null;
        long patientId   = fruitDto.PatientId;
        DateTimeInfoDTO groupDateTimeInfo = fruitDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = fruitDto.CreatedBy;
        int status = fruitDto.ObservationStatus;
        int servings = fruitDto.ServingSize;
             
        
        try
        {
            fruits = new Fruits(patientId, observeDate, createdByName, status, timeZoneOffset, timeZoneId, servings);
            fruits.SetStatus(fruitDto.ObservationStatus);
            fruits.SetEntryDateTime(observeDate);
            fruits.SetEntryId(fruitDto.EntryId);
        }
        catch(InvalidDataException invDataEx)
        {
            //DO NOTHING
        }
            
        return fruits; 
   
    }  
    
    
    /**
     * Same shape as the fruits converter, for vegetable servings.
     */
    public Vegetables  ConvertToVegetablesModel(ElogVegetableDTO vegetableDto)
    {
        if (vegetableDto == null)
        {
            return null;
        }     
        
        Vegetables vegetables = null;
        long patientId   = vegetableDto.PatientId;
        DateTimeInfoDTO groupDateTimeInfo = vegetableDto.ObservationDateTime;
        IDateTime observeDate = platformFactory.CreateDateTime(groupDateTimeInfo.UnixTimeStampInMillis);
        String timeZoneId = groupDateTimeInfo.OlsonId;
        int timeZoneOffset = groupDateTimeInfo.TimeZoneOffsetInMins;
        String createdByName = vegetableDto.CreatedBy;
        int status = vegetableDto.ObservationStatus;
        int servings = vegetableDto.ServingSize;
             
        
        try
        {
            vegetables = new Vegetables(patientId, observeDate, createdByName, status, timeZoneOffset, timeZoneId, servings);
            vegetables.SetStatus(vegetableDto.ObservationStatus);
            vegetables.SetEntryDateTime(observeDate);
            vegetables.SetEntryId(vegetableDto.EntryId);
        }
        catch(InvalidDataException invDataEx)
        {
            //DO NOTHING
        }
            
        return vegetables; 
    }  
    
    /**
     * Copies a medication DTO field by field. It returns null only for a null DTO and throws no
     * checked exceptions, so callers can pass a DAO result straight in.
     */
    public DiabetesMedication ConvertToDiabetesMedication(MedicationDTO medicationDto)
    {
        if(medicationDto == null)
        {
            return null;
        }
        
        DiabetesMedication medication = new DiabetesMedication();
        medication.SetDosageUOM(medicationDto.DoseUOM);
        // Maximum single and daily doses are narrowed from double to float.
        medication.SetMaxSingleDose((float)medicationDto.MaxSingleDose);
        medication.SetMaxDailyDose((float)medicationDto.MaxDailyDose);        
        
        medication.SetMedId(medicationDto.MedId);
        medication.SetName(medicationDto.MedName);
        medication.SetMedClassId(medicationDto.MedClassId);
        medication.SetCategoryId(medicationDto.MedCategoryId);
        medication.SetStrength(medicationDto.MedStrength);
        medication.SetStrengthUOM(medicationDto.MedStrengthUOM);
        // IsMetabolic is read as a flag: 0 gives false, and any other value, such as 1 or 2, gives
        // true.
        medication.SetMetabolic((medicationDto.IsMetabolic == 0)?false:true);
        medication.SetRoute(medicationDto.MedPrescriptionRoute);
        medication.SetRouteLayman(medicationDto.MedPrescriptionRouteLayman);
        medication.SetDosageForm(medicationDto.MedDosageForm);
        
        medication.setInsulinType(medicationDto.InsulinType);
        medication.SetDurationOfInsulinAction(medicationDto.DIA);
        medication.SetDurationOfInsulinActionOffset(medicationDto.DIAOffset);
       
        return medication;
    }
    
    
    /**
     * Builds a prescription in four parts. The doses with their dosing types come from the DTO's
     * DoseList, the frequency from a numeric id, the medication from the local DAO, and the
     * insulin-on-board values from the DTO.
     */
    public DiabetesMedPrescription ConvertToDiabetesMedPrescription(PrescriptionDTO prescriptionDto)
    {
        if(prescriptionDto == null)
        {
            return null;
        }
        
        DiabetesMedPrescription medPrescription = new DiabetesMedPrescription();        
        long discontinuedDate = prescriptionDto.DiscontinuedDate;
        
        // A discontinued date is stored only when it is positive. A value of 0 or less leaves it
        // unset.
        if(discontinuedDate > 0)
        {
            medPrescription.SetDisContinuedDate(platformFactory.CreateDateTime(discontinuedDate));
        }
        
        IWDObjectList doseDtoList = prescriptionDto.DoseList;
        
        if(doseDtoList != null)
        {
            // Each dose is cast to DoseDTO and turned into a DiabetesDose with its own fresh
            // Miscellaneous instance.
            for(int i=0; i < doseDtoList.Count(); i++)
            {
                DoseDTO doseDTO = (DoseDTO)doseDtoList.GetItem(i);
                                
                Miscellaneous bogusPoly = new Miscellaneous();
                DiabetesDose diabeteDose = new DiabetesDose(bogusPoly);

                diabeteDose.SetScheduleSlotId(doseDTO.LabelId);
                // ScheduledSlot is narrowed to short for the prescribed slot, while LabelId
                // becomes the schedule slot id unchanged.
                diabeteDose.SetPrescribedSlotId((short) doseDTO.ScheduledSlot);
                diabeteDose.SetPrescriptionAdminTime(doseDTO.PrescriptionAdminTimeInMins);
                diabeteDose.SetReminderOn(doseDTO.IsReminderOn);
                diabeteDose.SetRowVersionID(doseDTO.RowVersionID);
                
                // A positive fixed amount takes precedence, and the ICR is consulted only when
                // FixedAmount is 0 or less. For example, FixedAmount 4.0 with an ICR present
                // stores 4.0 and ignores the ICR.
                if(doseDTO.FixedAmount > 0.0d)
                {
                    diabeteDose.SetFixedAmount((float) doseDTO.FixedAmount);
                }
                else if(doseDTO.ICR != null)
                {
                    
                    InsulinToCarbRatioDTO insulinToCarbRatioDto = doseDTO.ICR;
                    
                    float dose =  (float) insulinToCarbRatioDto.MedDose;
                    int carbValue = insulinToCarbRatioDto.CarbValue;
                                
                    Miscellaneous insulinToCarbBogusPoly = new Miscellaneous();                    
                    // The ratio is built from the dose and carb value as given. For example,
                    // MedDose 1.0 and CarbValue 15 yield InsulinToCarbRatio(1.0f, 15, ...).
                    InsulinToCarbRatio insulinToCarbRatio = new InsulinToCarbRatio(dose, carbValue, insulinToCarbBogusPoly);                    
                    diabeteDose.SetInsulinToCarbRatio(insulinToCarbRatio);
                }    
                //correction factor starts
                CorrectionFactorDoseDTO correctionFactorDto = doseDTO.MedCorrectionFactor;

                // The BG dosing type is chosen independently of the fixed or ICR amount above, so
                // a dose can carry both. A correction factor wins over a sliding scale when both
                // are present.
                if (correctionFactorDto != null)
                {
                    Miscellaneous bogusCorrectionPoly = new Miscellaneous();

                    try
                    {
                        float dose = (float) correctionFactorDto.MedDose;
                        double bgCorrection = correctionFactorDto.BGCorrection;
                        double bgThreshold = correctionFactorDto.BGThreshold;
                        
                        // The identifier argument is 0; only the dose, correction and threshold
                        // come from the DTO here.
                        CorrectionFactor correctionFactor = new CorrectionFactor(0, dose, bgCorrection, bgThreshold, bogusCorrectionPoly);

                        // A BG target is applied only when positive. A value of 0.0 leaves the
                        // correction factor without a target.
                        if (correctionFactorDto.BGTarget > 0.0)
                        {
                        correctionFactor.SetBgTarget(correctionFactorDto.BGTarget);
                        }
                        diabeteDose.SetBgDosingType(correctionFactor);
                    }catch(DomainException domainEx)
                    {
                    // A DomainException is only logged. The dose continues through AddDoseItem
                    // without a correction factor, or with whatever was set before the failure.
                    mobilePlatformFactory.GetLogger().Println(domainEx.GetMessage());
                    }                    
                }//correction factor ends
                else if(doseDTO.SlidingScaleItems != null)
                {
                    //construct Sliding scaling objects
                   
                    IWDObjectList slidingScaleDtoList = doseDTO.SlidingScaleItems;
                    //construct SlidingScale object
                    Miscellaneous bogusSlidingScalePoly = new Miscellaneous();
                    // Items are appended in DTO order. This code does not sort them or check that
                    // the BG ranges overlap or leave gaps.
                    SlidingScale slidingScale = new SlidingScale(0, bogusSlidingScalePoly);

                    for (int j=0; j < slidingScaleDtoList.Count(); j++)
                    {
                        SlidingScaleDoseDTO slidingScaleDto = (SlidingScaleDoseDTO)slidingScaleDtoList.GetItem(j);

                        Miscellaneous bogusSlidingScaleItemPoly = new Miscellaneous();
                        SlidingScaleItem slidingScaleItem = new SlidingScaleItem(0, bogusSlidingScaleItemPoly);
                        slidingScaleItem.SetLowerBG(slidingScaleDto.LowerBG);
                        slidingScaleItem.SetUpperBG(slidingScaleDto.UpperBG);
                        // The MedDose of each band is narrowed to float; the lower and upper BG
                        // bounds are passed unchanged.
                        slidingScaleItem.SetMedDose((float) slidingScaleDto.MedDose);

                        slidingScale.AddSlidingScaleItem(slidingScaleItem);
                    }

                    diabeteDose.SetBgDosingType(slidingScale);
                }
                // If AddDoseItem rejects a dose with a DomainException, the message is logged and
                // only that dose is dropped. The loop goes on with the next one.
                try
                {
                   //add the dose to the prescription 
                    medPrescription.AddDoseItem(diabeteDose);
                }
                catch(DomainException domainExp)
                {
                    mobilePlatformFactory.GetLogger().Println(domainExp.GetMessage());
                }
                
            }
        }
        
        MedicationFrequencyDTO frequencyDto = prescriptionDto.MedFrequency;

        if(frequencyDto != null)
        {               
            Frequency frequency = null;
            
            // Only frequency ids 1, 2, 3, 4, 5, 8 and 10 map to a type. Any other id, such as 6,
            // leaves frequency null.
            switch(frequencyDto.FrequencyId)
            {
            case 1:
                Daily daily = new Daily();
                frequency = daily;
                break;
            case 2:
                Weekly weekly = new Weekly();
                // Weekly, Monthly and EveryTwoWeeks each receive a fresh Miscellaneous instance;
                // Daily, Yearly, AsNeeded and Other receive none.
                weekly.SetMiscellaneous(new Miscellaneous());
                frequency = weekly;
                break;
            case 3:
                Monthly monthly = new Monthly();
                monthly.SetMiscellaneous(new Miscellaneous());
                frequency = monthly;
                break;
            case 4:
                Yearly yearly = new Yearly();
                frequency = yearly;
                break;
            case 5:
                AsNeeded asNeeded = new AsNeeded();
                frequency = asNeeded;
                break;
                
            case 8:
              Other other = new Other();
               frequency = other ;
              break;
            case 10:
                EveryTwoWeeks everyTwoWeeks = new EveryTwoWeeks();
                everyTwoWeeks.SetMiscellaneous(new Miscellaneous());
                frequency = everyTwoWeeks;
                break;
            default:
            }
            
            // The expression is copied only when an id matched. SetFrequency is still called, with
            // null, for an unknown id.
            if(frequency != null)
            {
               frequency.SetExpression(frequencyDto.Expression);
            }
            medPrescription.SetFrequency(frequency);
        }        
        
        // The medication is loaded from the local DAO by the DTO's MedId. If no record is found,
        // ConvertToDiabetesMedication returns null and the prescription has no medication.
        MedicationDTO medDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().GetRecord(prescriptionDto.MedId);
        
        medPrescription.SetMedication(ConvertToDiabetesMedication(medDto));   
        
        // The insulin-on-board values come from the prescription DTO's DIA and offset, not from
        // the medication's own DIA fields, and are narrowed to float.
        InsulinOnBoard iob = new InsulinOnBoard();
        
        iob.SetDurationOfInsulinAction((float) prescriptionDto.DIA);
        iob.SetOffset((float) prescriptionDto.DIAOffset);
        medPrescription.SetInsulinOnBoard(iob);         
        
        medPrescription.SetPrescriptionGuid(prescriptionDto.PrescriptionGuid);
        medPrescription.SetPrescriptionId(prescriptionDto.PrescriptionId);
        medPrescription.SetPrescriptionStatus(prescriptionDto.PrescriptionStatus);
        medPrescription.SetStartDate(platformFactory.CreateDateTime(prescriptionDto.StartDate));
        medPrescription.SetValidationStatus(prescriptionDto.ValidationStatus);        
        medPrescription.SetTakenReasonId(prescriptionDto.TakenReasonID);
        medPrescription.SetTakenReasonText(prescriptionDto.TakenReasonText);
        medPrescription.SetDiscontinuedReasonID(prescriptionDto.DiscontinuedReasonID);
        medPrescription.SetDiscontinuedReason(prescriptionDto.DiscontinuedReasonText);
        medPrescription.SetRowVersionID(prescriptionDto.RowVersionID);
        // The prescription always gets a fresh, empty Miscellaneous instance regardless of the
        // DTO.
        Miscellaneous misc = new Miscellaneous();
        medPrescription.SetMiscellaneous(misc);
        
        return medPrescription;
    }

    /**
     * Builds one BGTargets per reading type, each holding its BG slabs in DTO order, plus the
     * exercise minutes. BGReadingTypes and each BGSlabs list are read without null checks, so both
     * must be present.
     */
    public BGTargetContainer ConvertToBGTargetContainer(BloodGlucoseTargetsLookUpDTO bgTargetLookUpDto)
    {
        if (bgTargetLookUpDto == null)
        {
            return null;
        }
        BGTargetContainer bgTargetContainer = new BGTargetContainer();
        bgTargetContainer.SetExerciseMins(bgTargetLookUpDto.ExerciseMinutes);

        int count = bgTargetLookUpDto.BGReadingTypes.Count();

        for (int i = 0; i < count; i++)
        {
            BloodGlucoseReadingTypesDTO readingTypeDto = (BloodGlucoseReadingTypesDTO)bgTargetLookUpDto.BGReadingTypes.GetItem(i);
            BGTargets bgTargets = createBgTargets(readingTypeDto.ReadingTypeId);
            
            int slabCount = readingTypeDto.BGSlabs.Count();
            
            for (int j = 0; j < slabCount; j++)
            {
                BloodGlucoseSlabsDTO bgSlabDto = (BloodGlucoseSlabsDTO)readingTypeDto.BGSlabs.GetItem(j);
                char carbIndicator = bgSlabDto.CarbIndicator;
                // A nonzero recheck flag means true. The single carb indicator character is passed
                // through for conversion to a string.
                BGSlab bgSlab = createBgSlab(bgSlabDto.SectionId, bgSlabDto.BGLowerLimit, bgSlabDto.BGUpperLimit, (bgSlabDto.BGRecheckFlag != 0), carbIndicator);
                bgTargets.AddSlab(bgSlab);
            }

            bgTargetContainer.AddBgTargets(bgTargets);
        }
       
        return bgTargetContainer;
    }

    /**
     * The reading type id is stored as the activity type id of the new targets.
     */
    private BGTargets createBgTargets(int activityType)
    {
        BGTargets bgTargets = new BGTargets();
        bgTargets.SetActivityTypeID(activityType);
        return bgTargets;
    }

    private BGSlab createBgSlab(int id, double lowerLimit, double upperLimit, boolean isBgRecheckFlagOn, char carbindicator)
    {
        // The parameters arrive lower before upper, but the BGSlab constructor takes upper first,
        // so the order is swapped in this call. Concatenating with an empty string turns the char
        // into a one-character string.
        return new BGSlab(upperLimit, lowerLimit, id, isBgRecheckFlagOn, "" + carbindicator);

    }


    /**
     * Builds CGM targets from the flat slab list in DTO order. CGMBGSlabs must be non-null because
     * it is read without a check.
     */
    public CGMBGTargets ConvertToCGMBgTargets(CGMBloodGlucoseTargetsLookUpDTO cgmBgTargetLookUpDto)
    {
        if (cgmBgTargetLookUpDto == null)
        {
            return null;
        }
        CGMBGTargets cgmBGTargets = new CGMBGTargets();

        int count = cgmBgTargetLookUpDto.CGMBGSlabs.Count();

        for (int i = 0; i < count; i++)
        {
            CGMBloodGlucoseSlabsDTO cgmBgSlabDto = (CGMBloodGlucoseSlabsDTO)cgmBgTargetLookUpDto.CGMBGSlabs.GetItem(i);           
            CGMBGSlab bgSlab = createCgmBgSlab(cgmBgSlabDto.BGLowerLimit, cgmBgSlabDto.BGUpperLimit, cgmBgSlabDto.SectionId);
            cgmBGTargets.AddBgSlab(bgSlab);
        }

        return cgmBGTargets;
    }

    private CGMBGSlab createCgmBgSlab(double lowerLimit, double upperLimit, int sectionId)
    {
        // Unlike BGSlab, the CGMBGSlab constructor takes the lower limit first, so the arguments
        // pass straight through.
        return new CGMBGSlab(lowerLimit, upperLimit, sectionId);

    }

    /**
     * Builds a recorded-earlier summary from an administration DTO. There is no null check here,
     * so the DTO, its ObservationDateTime and a prescription matching its PrescriptionId must all
     * exist.
     */
    public RecordedEarlier ConvertToRecordEariler(MedEntryDTO medAdminDto)
    {
        RecordedEarlier recordedEariler = new RecordedEarlier();
        IDateTime observeDate = platformFactory.CreateDateTime(medAdminDto.ObservationDateTime.UnixTimeStampInMillis);
        String timeZoneId = medAdminDto.ObservationDateTime.OlsonId;
        int timeZoneOffSetInMins = medAdminDto.ObservationDateTime.TimeZoneOffsetInMins;
        
       recordedEariler.SetTimeZoneId(timeZoneId);
       recordedEariler.SetTimeZoneOffSetInMins(timeZoneOffSetInMins);
       recordedEariler.SetRecordedTime(observeDate);
        
       String prescriptionGuid = medAdminDto.PrescriptionId;
       
       DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
       
       DiabetesMedPrescription diabetes = diabetesQueryEnricher.RetrieveMedPrescription(prescriptionGuid);
       // The medication class and name are read from the enriched prescription; only the dose and
       // admin time come from the DTO.
       recordedEariler.SetMedClassId(diabetes.GetMedication().GetMedClassId());
       recordedEariler.SetMedName(diabetes.GetMedication().GetName());
       // The dose is narrowed from double to float.
       recordedEariler.SetMedDose((float)medAdminDto.Value);
       recordedEariler.SetPrescriptionAdminTimeInMins(medAdminDto.PrescriptionAdminTimeInMins);
       
       return recordedEariler;
    }

    /**
     * Builds a graph point from the query row. The time is wrapped from milliseconds, and the
     * Olson id and offset are passed alongside it.
     */
    public GraphableEntry ConvertToGraphableEntry(GetGraphableEntryListQueryDTO getGraphableEntryListQueryDTO)
    {      
        long dateTimeInMillis = getGraphableEntryListQueryDTO.ObservationDateTime.UnixTimeStampInMillis; 
        IDateTime dateTime = platformFactory.CreateDateTime(dateTimeInMillis);
        IStringService stringService = platformFactory.CreateStringService();
        // The meal entry type arrives as a string and is parsed to int through the platform string
        // service. How a non-numeric value is handled depends on that service.
        return new GraphableEntry(getGraphableEntryListQueryDTO.EntryId, dateTime, getGraphableEntryListQueryDTO.ObservationDateTime.OlsonId, getGraphableEntryListQueryDTO.ObservationDateTime.TimeZoneOffsetInMins, getGraphableEntryListQueryDTO.BGValue, getGraphableEntryListQueryDTO.ActivityTypeId, stringService.ParseInt(getGraphableEntryListQueryDTO.MealEntryType));
    }

    /**
     * Builds one symptom selection from a question and answer row plus the request's shared
     * observation time. It uses fixed values, "0" and 1, for the creator and source arguments.
     */
    public SymptomSelection ConvertToSymptoSelectionEntry(SymptomTrackerQuestionAnswersDTO symptomMapperRowDTO, SymptomTrackerRequestDTO symptomTrackerRequestDTO)
    {
        SymptomSelection symptomSelection = null;
       try{
                // Unlike most other methods, this one creates the date through
                // mobilePlatformFactory.
                IDateTime observationDateTime = mobilePlatformFactory.CreateDateTime(symptomTrackerRequestDTO.ObservationDateTime.UnixTimeStampInMillis);
                symptomSelection = new SymptomSelection(0, observationDateTime, "0", 1, symptomTrackerRequestDTO.ObservationDateTime.TimeZoneOffsetInMins, symptomTrackerRequestDTO.ObservationDateTime.OlsonId);
                symptomSelection.setSymptomId(symptomMapperRowDTO.QuestionID);
                symptomSelection.setSymptomSelectionId(symptomMapperRowDTO.AnswerID);
                symptomSelection.setEntryId(symptomMapperRowDTO.EntryID);
                
        }catch(InvalidDataException ide)
        {

        }

        // Returns null if the constructor threw InvalidDataException, or a selection with later
        // setters skipped if a setter threw.
        return symptomSelection;
    }
    
    //titration stuff
    public BasalTitrationObservation ConvertToBasalTitrationObservation(BasalTitrationDoseDetailDTO basalTitrationDoseDetailDto)
    {
        // Copies the basal titration ids, doses and statuses, plus the start and completion times
        // as raw milliseconds with their own Olson ids and offsets. It then adds the qualified
        // fasting BG readings and the smart prompt answers when present.
        if (basalTitrationDoseDetailDto == null)
        {
            return null;
        }
        BasalTitrationObservation basalTitrationObservation = new BasalTitrationObservation();
        
        basalTitrationObservation.SetId(basalTitrationDoseDetailDto.PatientTitrationDoseDetailID);
        basalTitrationObservation.SetStartDateInMillis(basalTitrationDoseDetailDto.StartDate);
        basalTitrationObservation.SetStartDateOlsonId(basalTitrationDoseDetailDto.StartDateOlsonId);
        basalTitrationObservation.SetStartDateOffsetInMin(basalTitrationDoseDetailDto.StartDateOffset);
        basalTitrationObservation.SetEndDateInMillis(basalTitrationDoseDetailDto.CompletionDate);
        basalTitrationObservation.SetEndDateOlsonId(basalTitrationDoseDetailDto.CompletionDateOlsonId);        
        basalTitrationObservation.SetEndDateOffsetInMin(basalTitrationDoseDetailDto.CompletionDateOffset);        
        basalTitrationObservation.SetCurrentDose(basalTitrationDoseDetailDto.CurrentDose);
        basalTitrationObservation.SetRecommendedDose(basalTitrationDoseDetailDto.RecommendedDose);
        
        IWDObjectList qualifiedBgEntryDTOList = basalTitrationDoseDetailDto.QualifiedBGData;       
        if(qualifiedBgEntryDTOList != null)
        {
            IWDObjectList qualifiedFastingBgList = platformFactory.CreateWDObjectList();
            // Each reading goes through the basal titration BG overload. A reading that fails
            // conversion is added as null, unlike the elog lists, which skip nulls.
            for(int i=0; i < basalTitrationDoseDetailDto.QualifiedBGData.Count(); i++)
            {
                BloodGlucose bloodGlucose = ConvertToBloodGlucose((BasalTitrationBgEntryDTO)basalTitrationDoseDetailDto.QualifiedBGData.GetItem(i));
                qualifiedFastingBgList.AddItem(bloodGlucose); 
            }
            
            basalTitrationObservation.SetQualifiedFastingBgList(qualifiedFastingBgList);
        }
        
        IWDObjectList smartPromptActionDtoList = basalTitrationDoseDetailDto.SmartPromptActionDTO;
        if(smartPromptActionDtoList != null)
        {
            IWDObjectList smartPromptOptionList = platformFactory.CreateWDObjectList();
            for(int i=0; i < smartPromptActionDtoList.Count(); i++)
            {
                SmartPromptActionDTO smartPromptActionDto = (SmartPromptActionDTO)smartPromptActionDtoList.GetItem(i);
                SmartPromptAction smartPromptAction = new SmartPromptAction();
                smartPromptAction.SetAnswer(smartPromptActionDto.AnswerID);
                smartPromptAction.SetStatus(smartPromptActionDto.Status);
                DateTimeInfoDTO observationDateTimeInfo = smartPromptActionDto.ObservationDateTime;
                // Shifts the UTC timestamp by the zone offset before storing it. For example, an
                // offset of 330 minutes adds 330*60*1000 = 19,800,000 ms, and an offset of -300
                // subtracts 18,000,000 ms.
                long timeInMillis = observationDateTimeInfo.UnixTimeStampInMillis + (observationDateTimeInfo.TimeZoneOffsetInMins * 60 * 1000);                
                IDateTime observeDate = platformFactory.CreateDateTime(timeInMillis);                
                // The shifted time goes through IDateTime and is read back as milliseconds, so the
                // stored value is whatever the platform date-time reports for that input.
                smartPromptAction.SetSelectedDateInMillis(observeDate.GetTimeInMilliseconds());                
                smartPromptOptionList.AddItem(smartPromptAction);
            }
            
            basalTitrationObservation.SetSmartPromptOptionList(smartPromptOptionList);
        }
        basalTitrationObservation.SetTargetStatus(basalTitrationDoseDetailDto.TargetStatus);
        basalTitrationObservation.SetStatus(basalTitrationDoseDetailDto.Status);
        basalTitrationObservation.SetStatusReasonId(basalTitrationDoseDetailDto.StatusReasonID);
        return basalTitrationObservation;
    }    

    /**
     * Builds a bolus titration prescription in steps. Basal and dose fields come from the lookup
     * DTO and the bolus medication from the local DAO. The initial ICR is found by scanning the
     * reference table, and the status comes from the most recent dose detail cycle.
     */
    public BolusTitrationPrescription ConvertToBolusTitrationPrescription(BolusTitrationDetailLookUpDTO bolusTitrationDetailLookUpDto)
    {
        BolusTitrationPrescription bolusTitrationPrescription = new BolusTitrationPrescription();
        
        bolusTitrationPrescription.SetId(bolusTitrationDetailLookUpDto.bolusTitrationDetailId);
        bolusTitrationPrescription.SetAlgorithmId(bolusTitrationDetailLookUpDto.algorithmId);
        bolusTitrationPrescription.SetBasalMedicationId(bolusTitrationDetailLookUpDto.basalMedicationId);
        bolusTitrationPrescription.SetBasalInsulinDose(bolusTitrationDetailLookUpDto.basalInsulinDose);
        bolusTitrationPrescription.SetBasalActivityType(bolusTitrationDetailLookUpDto.basalActivityType);
        
        MedicationDTO bolusMedDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().GetRecord(bolusTitrationDetailLookUpDto.bolusMedicationId);
        
        bolusTitrationPrescription.SetBolusMedication(ConvertToDiabetesMedication(bolusMedDto));        
        bolusTitrationPrescription.SetDaysInterval(bolusTitrationDetailLookUpDto.daysInterval);
        bolusTitrationPrescription.SetInitialBreakFastInsulinDose(bolusTitrationDetailLookUpDto.BreakFastInsulinDose);   
        bolusTitrationPrescription.SetInitialLunchInsulinDose(bolusTitrationDetailLookUpDto.LunchInsulinDose);
        bolusTitrationPrescription.SetInitialDinnerInsulinDose(bolusTitrationDetailLookUpDto.DinnerInsulinDose);
        bolusTitrationPrescription.SetMaxDose(bolusTitrationDetailLookUpDto.maxDose);
        
           
        // The whole ICR reference table is read on each call. The loop does not stop at a match,
        // so if several rows share InitialICRID the last one wins, and no match leaves the initial
        // reference unset.
        IWDObjectList bolusICRReferenceList  = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBolusICRReferenceListLookUpDAO().Read(null, false);
        
        for(int index =0; index < bolusICRReferenceList.Count(); index++)
        {
            BolusICRReferenceLookUpDTO bolusICRReferenceLookUpDTO = (BolusICRReferenceLookUpDTO)bolusICRReferenceList.GetItem(index);
            if(bolusICRReferenceLookUpDTO.ICRID == bolusTitrationDetailLookUpDto.InitialICRID)
            {
                //found the ICR reference of the initial prescription entry
                bolusTitrationPrescription.SetInitialBolusIcrReference(ConvertToBolusIcrReference(bolusICRReferenceLookUpDTO));
            } 
        }
        
        // Count() - 1 picks the last row as the most recent cycle. The list must therefore hold at
        // least one row; with three rows, index 2 is read, and the order comes from the DAO query.
        IWDObjectList patientTitrationDoseDetailList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBolusTitrationDoseDetailDAO().GetCompletedActiveAndSuspendedDoseDetailListQueryDTO(bolusTitrationDetailLookUpDto.bolusTitrationDetailId);
        BolusTitrationDoseDetailDTO recentBolusTitrationDoseDetailDTO
                = (BolusTitrationDoseDetailDTO) patientTitrationDoseDetailList.GetItem(patientTitrationDoseDetailList.Count() - 1);
        BolusTitrationCycle recentBolusTitrationCycle = ConvertToBolusTitrationCycle(recentBolusTitrationDoseDetailDTO);

        // The status comes from the latest cycle, while the status reason comes from the
        // prescription lookup DTO itself.
        bolusTitrationPrescription.SetStatusId(recentBolusTitrationCycle.GetStatus());
        bolusTitrationPrescription.SetStatusReason(bolusTitrationDetailLookUpDto.StatusReasonID);
        IDateTime insulinTitrationStartDate = mobilePlatformFactory.CreateDateTime(bolusTitrationDetailLookUpDto.InsulinTitrationStartDate);
        bolusTitrationPrescription.SetStartDateTime(insulinTitrationStartDate);
        IDateTime resumeDateTime = mobilePlatformFactory.CreateDateTime(bolusTitrationDetailLookUpDto.ResumeDateTime);
        bolusTitrationPrescription.SetResumeDateTime(resumeDateTime);
        bolusTitrationPrescription.SetProviderName(bolusTitrationDetailLookUpDto.providerName);
        bolusTitrationPrescription.SetProviderPhoneNumber(bolusTitrationDetailLookUpDto.providerPhoneNumber);
        
        return bolusTitrationPrescription;
    } 
    
    
    /**
     * Maps one bolus dose detail cycle: its ids, start and completion dates, per-meal current
     * doses and ICR references. The references are resolved through a dictionary built from the
     * ICR table.
     */
    public BolusTitrationCycle ConvertToBolusTitrationCycle(BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO)
    {
        BolusTitrationCycle bolusTitrationCycle = new BolusTitrationCycle();
        
        
        bolusTitrationCycle.SetId(bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailID);
        bolusTitrationCycle.SetCycleGuid(bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailGuid);
        bolusTitrationCycle.SetBolusTitrationDetailId(bolusTitrationDoseDetailDTO.BolusTitrationDetailID);        
        bolusTitrationCycle.SetStartDate12AmInUtc(mobilePlatformFactory.CreateDateTime(bolusTitrationDoseDetailDTO.StartDate));
        bolusTitrationCycle.SetCompletionDate12AmInUtc(mobilePlatformFactory.CreateDateTime(bolusTitrationDoseDetailDTO.CompletionDate));        
        bolusTitrationCycle.SetCurrentBreakfastDose(bolusTitrationDoseDetailDTO.CurrentBreakFastDose);
        bolusTitrationCycle.SetCurrentLunchDose(bolusTitrationDoseDetailDTO.CurrentLunchDose);
        bolusTitrationCycle.SetCurrentDinnerDose(bolusTitrationDoseDetailDTO.CurrentDinnerDose);
        
        //for current ICR and recommended ICR
        //First read the data from bolusICRReferenceLookUpDTO and update the dictionary
        IWDObjectList bolusICRReferenceList  = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBolusICRReferenceListLookUpDAO().Read(null, false);
        // The dictionary is rebuilt from a fresh read of the whole table on every call and is
        // keyed by ICRID for direct lookup below.
        IIntWDObjectDictionary intWDObectDictionary = mobilePlatformFactory.CreateIntWDObjectDictionary();
        
        for(int index =0; index < bolusICRReferenceList.Count(); index++)
        {
            BolusICRReferenceLookUpDTO bolusICRReferenceLookUpDTO = (BolusICRReferenceLookUpDTO)bolusICRReferenceList.GetItem(index);
            intWDObectDictionary.AddItem(bolusICRReferenceLookUpDTO.ICRID, bolusICRReferenceLookUpDTO);
        }
        
        // Only the breakfast ICR ids are resolved; an id of 0 means none, and the reference stays
        // unset. The same dictionary serves both the current and the recommended lookup.
        if(bolusTitrationDoseDetailDTO.CurrentICRBreakFastID != 0)
        {
            //get the entry and proceed
            BolusICRReferenceLookUpDTO bolusICRReferenceLookUpDTO = (BolusICRReferenceLookUpDTO)intWDObectDictionary.GetItem(bolusTitrationDoseDetailDTO.CurrentICRBreakFastID);
            //update the current ICR of the cycle
            bolusTitrationCycle.SetCurrentBolusIcrReference(ConvertToBolusIcrReference(bolusICRReferenceLookUpDTO)); 
        }
        
        if(bolusTitrationDoseDetailDTO.RecommendedICRBreakFastID != 0)
        {
            //get the entry and proceed
            BolusICRReferenceLookUpDTO bolusICRReferenceLookUpDTO = (BolusICRReferenceLookUpDTO)intWDObectDictionary.GetItem(bolusTitrationDoseDetailDTO.RecommendedICRBreakFastID);
            //update the recommended ICR of the cycle
            bolusTitrationCycle.SetRecommendedBolusIcrReference(ConvertToBolusIcrReference(bolusICRReferenceLookUpDTO)); 
        }
        
        bolusTitrationCycle.SetStatus(bolusTitrationDoseDetailDTO.Status);
        bolusTitrationCycle.SetStatusReason(bolusTitrationDoseDetailDTO.StatusReasonID);
        bolusTitrationCycle.SetTargetStatus(bolusTitrationDoseDetailDTO.TargetStatus);
        
        return bolusTitrationCycle;
    }
    
    /**
     * Copies the id, name, unit and carbs of an ICR reference. The argument is read without a
     * check, so it must be non-null.
     */
    public BolusIcrReference ConvertToBolusIcrReference(BolusICRReferenceLookUpDTO bolusICRReferenceLookUpDTO)
    {
        BolusIcrReference bolusIcrReference = new BolusIcrReference();
        bolusIcrReference.SetId(bolusICRReferenceLookUpDTO.ICRID);
        bolusIcrReference.SetName(bolusICRReferenceLookUpDTO.ICRName);
        bolusIcrReference.SetUnit(bolusICRReferenceLookUpDTO.ICRUnit);
        bolusIcrReference.SetCarbs(bolusICRReferenceLookUpDTO.ICRCarbs);
        return bolusIcrReference;
    }
    
    /**
     * Builds a bolus BG rule with its sections kept in DTO order. BolusTitrationSectionList must
     * be non-null because it is read without a check.
     */
    public BolusTitrationBgRule ConvertToBolusTitrationBgRule(BolusTitrationBGRuleLookUpDTO bolusTitrationBGRuleLookUpDTO)
    { 
        BolusTitrationBgRule bolusTitrationBgRule = new BolusTitrationBgRule();
        bolusTitrationBgRule.SetAlgorithmId(bolusTitrationBGRuleLookUpDTO.AlgorithmID);
        
        IWDObjectList titrationBgSectionList = mobilePlatformFactory.CreateWDObjectList();

        for (int i = 0; i < bolusTitrationBGRuleLookUpDTO.BolusTitrationSectionList.Count(); i++)
        {
            BolusTitrationSectionDTO bolusTitrationSectionDTO = (BolusTitrationSectionDTO)bolusTitrationBGRuleLookUpDTO.BolusTitrationSectionList.GetItem(i);
            TitrationBgSection titrationBgSection = createTitrationBgSection(bolusTitrationSectionDTO);
            titrationBgSectionList.AddItem(titrationBgSection);
        }
        
        bolusTitrationBgRule.SetTitrationBgSectionList(titrationBgSectionList);
        
        return bolusTitrationBgRule;           
    }
    
    private TitrationBgSection createTitrationBgSection(BolusTitrationSectionDTO bolusTitrationSectionDTO)
    {
        TitrationBgSection titrationBgSection = new TitrationBgSection();
        titrationBgSection.SetId(bolusTitrationSectionDTO.SectionID);
        // The DTO's BGTarget value becomes the section's description; the limits and insulin dose
        // are copied across unchanged.
        titrationBgSection.SetDescription(bolusTitrationSectionDTO.BGTarget);
        titrationBgSection.SetBgLowerLimit(bolusTitrationSectionDTO.BGLowerLimit);
        titrationBgSection.SetBgUpperLimit(bolusTitrationSectionDTO.BGUpperLimit);
        titrationBgSection.SetInsulinDose(bolusTitrationSectionDTO.InsulinDose); 
        return titrationBgSection;
    }
    
    /**
     * Same approach as the bolus prescription: the medication comes from the local DAO, the status
     * from the last dose detail row, and the dates and provider details from the lookup DTO.
     */
    public PremixTitrationPrescription ConvertToPremixTitrationPrescription(PremixTitrationDetailLookUpDTO premixTitrationDetailLookUpDTO)
    {
        PremixTitrationPrescription premixTitrationPrescription = new PremixTitrationPrescription();
        premixTitrationPrescription.SetId(premixTitrationDetailLookUpDTO.PremixTitrationDetailID);        
        
        MedicationDTO bolusMedDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().GetRecord(premixTitrationDetailLookUpDTO.MedicationID);
        
        premixTitrationPrescription.SetMedication(ConvertToDiabetesMedication(bolusMedDto));        
        premixTitrationPrescription.SetInitialBreakFastInsulinDose(premixTitrationDetailLookUpDTO.BreakfastInsulinDose);
        premixTitrationPrescription.SetInitialDinnerInsulinDose(premixTitrationDetailLookUpDTO.DinnerInsulinDose);
        premixTitrationPrescription.SetMaxDose(premixTitrationDetailLookUpDTO.MaxDose);        
        
        IWDObjectList premixTitrationDoseDetailList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPremixTitrationDoseDetailDAO().GetCompletedActiveAndSuspendedDoseDetailListQueryDTO(premixTitrationDetailLookUpDTO.PremixTitrationDetailID);
        
        // The last row is taken as the most recent cycle, so the list must be non-empty, and its
        // StatusID becomes the prescription status.
        PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO)premixTitrationDoseDetailList.GetItem(premixTitrationDoseDetailList.Count() - 1);        
        premixTitrationPrescription.SetStatusId(premixTitrationDoseDetailDTO.StatusID);               
        
        IDateTime resumeDate = mobilePlatformFactory.CreateDateTime(premixTitrationDetailLookUpDTO.RecentResumedDateTime);
        premixTitrationPrescription.SetResumeDateTime(resumeDate);
        IDateTime startDate = mobilePlatformFactory.CreateDateTime(premixTitrationDetailLookUpDTO.InsulinTitrationStartDate);
        premixTitrationPrescription.SetStartDateTime(startDate);                
        
        premixTitrationPrescription.SetStatusReason(premixTitrationDetailLookUpDTO.StatusReasonID);
        premixTitrationPrescription.SetProviderName(premixTitrationDetailLookUpDTO.ProviderName);
        premixTitrationPrescription.SetProviderPhoneNumber(premixTitrationDetailLookUpDTO.ProviderPhoneNumber);

        return premixTitrationPrescription;        
    }
    
    
    /**
     * Maps one premix cycle. The dates are wrapped through mobilePlatformFactory, and the
     * breakfast and dinner current and recommended doses are copied directly.
     */
    public PremixTitrationCycle ConvertToPremixTitrationCycle(PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO)
    {
        PremixTitrationCycle premixTitrationCycle = new PremixTitrationCycle();
        
        premixTitrationCycle.SetId(premixTitrationDoseDetailDTO.PremixTitrationDoseDetailID);
        premixTitrationCycle.SetCycleGuid(premixTitrationDoseDetailDTO.PremixTitrationDoseDetailGuid);
        premixTitrationCycle.SetPremixTitrationDetailId(premixTitrationDoseDetailDTO.PremixTitrationDetailID);
        premixTitrationCycle.SetStartDate12AmInUtc(mobilePlatformFactory.CreateDateTime(premixTitrationDoseDetailDTO.StartDate));
        premixTitrationCycle.SetCompletionDate12AmInUtc(mobilePlatformFactory.CreateDateTime(premixTitrationDoseDetailDTO.CompletionDate));
        premixTitrationCycle.SetCurrentBreakfastDose(premixTitrationDoseDetailDTO.BreakfastCurrentDose);
        premixTitrationCycle.SetCurrentDinnerDose(premixTitrationDoseDetailDTO.DinnerCurrentDose);
        premixTitrationCycle.SetRecommendedBreakfastDose(premixTitrationDoseDetailDTO.BreakfastRecommendedDose);
        premixTitrationCycle.SetRecommendedDinnerDose(premixTitrationDoseDetailDTO.DinnerRecommendedDose);
        premixTitrationCycle.SetStatus(premixTitrationDoseDetailDTO.StatusID);
        premixTitrationCycle.SetStatusReason(premixTitrationDoseDetailDTO.StatusReasonID);
        premixTitrationCycle.SetTargetStatus(premixTitrationDoseDetailDTO.TargetStatus);       
        
        return premixTitrationCycle;
    }
    
    /**
     * Uses the same field mapping as createTitrationBgSection, but reads the premix section DTO. A
     * change to one mapping usually belongs in both.
     */
    public TitrationBgSection ConvertToTitrationBgSection(PremixTitrationSectionLookUpDTO premixTitrationSectionLookUpDTO)
    {
        TitrationBgSection titrationBgSection = new TitrationBgSection();
        titrationBgSection.SetId(premixTitrationSectionLookUpDTO.SectionID);
        titrationBgSection.SetDescription(premixTitrationSectionLookUpDTO.BGTarget);
        titrationBgSection.SetBgLowerLimit(premixTitrationSectionLookUpDTO.BGLowerLimit);
        titrationBgSection.SetBgUpperLimit(premixTitrationSectionLookUpDTO.BGUpperLimit);
        titrationBgSection.SetInsulinDose(premixTitrationSectionLookUpDTO.InsulinDose); 
        return titrationBgSection;
    }

    /**
     * Copies the reading type and limits into a meal schedule. The argument is read without a
     * check, so it must be non-null.
     */
    public MealSchedule ConvertToMealSchedule(MealScheduleLookUpDTO mealScheduleLookUpDTO)
    {
        MealSchedule mealSchedule = new MealSchedule();
        mealSchedule.SetReadingTypeId(mealScheduleLookUpDTO.ReadingTypeId);
        mealSchedule.SetLowerLimit(mealScheduleLookUpDTO.LowerLimit);
        mealSchedule.SetUpperLimit(mealScheduleLookUpDTO.UpperLimit);
        return mealSchedule;
    }
}
