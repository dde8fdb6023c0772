/*
 * Elog entry that holds a list of medication administrations next to the inherited comment and
 * notes. Getters for shared values read the first administration when the list is not empty and
 * fall back to the cached field otherwise, while setters run the base setter (which updates the
 * cache, comment and notes) and then copy the value to every administration held. CompareEntity
 * checks the runtime type, then entry id, the medication list and the base comparison.
 * DeepCloneEntity builds a new entry with the same id and fills it with deep copies of the base
 * content and each administration.
 */
package com.selritra.domain.core.elog;

import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.diabetes.medication.DiabetesMedAdministration;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.WDObjectFamilyComparator;
import com.selritra.framework.exceptions.DomainException;

public class MedicationElogEntry extends ElogEntry {

    public static final String CLASS_NAME = "MedicationElogEntry";
    /**
     * Administrations start as an empty list created by the platform factory in the constructor.
     */
    protected IEntityList medicationList;

    public MedicationElogEntry(String entryId) {
        super(entryId);
        medicationList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
    }

    public String GetEntryId() {
        return entryId;
    }

    public void SetEntryId(String entryId) {
        super.SetEntryId(entryId);
        this.entryId = entryId;
    }

    public boolean IsEditEntry() {
        return isEditEntry;
    }

    /**
     * The base call updates the comment and notes; administrations already in the list are not
     * updated here, only those passed to SetMedicationList get the flag.
     */
    public void SetEditEntry(boolean isEditEntry) {
        super.SetEditEntry(isEditEntry);
        this.isEditEntry = isEditEntry;
    }

    /**
     * The base setter is not called because it only caches the value; here the value also goes to
     * each administration, but not to notes or the comment.
     */
    public void SetSourceType(int medicationSourceType) {
        // Over write source Type for each Medication Administration
        cachedSourceType = medicationSourceType;
        int counter = 0;
        for (counter = 0; counter < medicationList.Count(); counter++) {
            MedAdministration medicationAdministration = GetMedicationByIndex(counter);
            medicationAdministration.SetSourceType(medicationSourceType);
        }
    }

    /**
     * Example: with cached value 1 and a first administration whose source type is 2, the result
     * is 2; with no administrations it is 1, and administrations after the first are never read.
     */
    public int GetSourceType() {
        int sourceType = cachedSourceType;
        if (medicationList.Count() > 0) {
            MedAdministration medicationAdministration = GetMedicationByIndex(0);
            sourceType = medicationAdministration.GetSourceType();
        }
        return sourceType;
    }

    public void SetCreatedBy(String createdBy) {
        super.SetCreatedBy(createdBy);
        // The base setter has already cached the value and updated the comment and notes; the loop
        // then copies it to each administration.
        cachedCreatedBy = createdBy;

        int counter = 0;
        for (counter = 0; counter < medicationList.Count(); counter++) {
            MedAdministration medicationAdministration = GetMedicationByIndex(counter);
            medicationAdministration.SetCreatedBy(createdBy);
        }
    }

    public String GetCreatedBy() {
        String createdBy = cachedCreatedBy;
        if (medicationList.Count() > 0) {
            MedAdministration medicationAdministration = GetMedicationByIndex(0);
            createdBy = medicationAdministration.GetCreatedBy();
        }
        return createdBy;
    }

    /**
     * Same rule as the other getters: the first administration's patient id wins over the cached
     * one whenever the list is not empty.
     */
    public long GetPatientId() {
        long patientId = cachedPatientId;
        if (medicationList.Count() > 0) {
            MedAdministration medicationAdministration = GetMedicationByIndex(0);
            patientId = medicationAdministration.GetPatientId();
        }
        return patientId;
    }

    public void SetPatientId(long patientId) {
        super.SetPatientId(patientId);
        cachedPatientId = patientId;

        int counter = 0;
        for (counter = 0; counter < medicationList.Count(); counter++) {
            MedAdministration medicationAdministration = GetMedicationByIndex(counter);
            medicationAdministration.SetPatientId(patientId);
        }
    }

    public IDateTime GetObservationDateTime() {
        IDateTime observedDateTime = cachedObservedDateTime;
        if (medicationList.Count() > 0) {
            MedAdministration medicationAdministration = GetMedicationByIndex(0);
            observedDateTime = medicationAdministration.GetObservationDateTime();
        }
        return observedDateTime;
    }

    /**
     * The base setter caches the value and updates the comment and notes, the loop updates each
     * administration, and the cache is then assigned again.
     */
    public void SetObservationDateTime(IDateTime observationDateTime) {
        super.SetObservationDateTime(observationDateTime);
        int counter = 0;
        for (counter = 0; counter < medicationList.Count(); counter++) {
            MedAdministration medicationAdministration = GetMedicationByIndex(counter);
            medicationAdministration.SetObservationDateTime(observationDateTime);
        }
        // Cached value is used while the entry holds no administration
        cachedObservedDateTime = observationDateTime;
    }

    public String GetTimeZoneId(){
        // Local variable shadows the field; it starts from the cached id and is replaced by the
        // first administration's id when one exists.
        String cachedTimeZoneId = this.cachedTimeZoneId;
        if (medicationList.Count() > 0) {
            MedAdministration medicationAdministration = GetMedicationByIndex(0);
            cachedTimeZoneId = medicationAdministration.GetTimeZoneId();
        }
        return cachedTimeZoneId;
    }
    
    public void SetTimeZoneId(String timeZoneId) {
        super.SetTimeZoneId(timeZoneId);
        cachedTimeZoneId = timeZoneId;
        int counter = 0;
        for (counter = 0; counter < medicationList.Count(); counter++) {
            MedAdministration medicationAdministration = GetMedicationByIndex(counter);
            medicationAdministration.SetTimeZoneId(timeZoneId);
        }
    }

    /**
     * Offset comes from the first administration when present, otherwise from the cached field.
     */
    public int GetTimeZoneOffsetInMinutes(){
        int cachedTimeZoneOffsetInMinutes = this.cachedTimeZoneOffsetInMinutes;
        if (medicationList.Count() > 0) {
            MedAdministration medicationAdministration = GetMedicationByIndex(0);
            cachedTimeZoneOffsetInMinutes = medicationAdministration.GetTimeZoneOffsetInMinutes();
        }
        return cachedTimeZoneOffsetInMinutes;        
    }
    
    public void SetTimeZoneOffsetInMinutes(int timeZoneOffsetInMinutes) {
        super.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMinutes);
        cachedTimeZoneOffsetInMinutes  = timeZoneOffsetInMinutes;
        int counter =0;
        for (counter=0; counter < medicationList.Count(); counter++){
            MedAdministration medicationAdministration = GetMedicationByIndex(counter);
            medicationAdministration.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMinutes);
        }
    }
    
    /**
     * Because the getters prefer the first administration, calling this copies that
     * administration's values into the caches, so they are still returned after the list becomes
     * empty.
     */
    protected void UpdateCachedVariables() {
        cachedCreatedBy = this.GetCreatedBy();
        cachedObservedDateTime = this.GetObservationDateTime();
        cachedPatientId = this.GetPatientId();
        cachedSourceType = this.GetSourceType();
        cachedTimeZoneId = this.GetTimeZoneId();
        cachedTimeZoneOffsetInMinutes = this.GetTimeZoneOffsetInMinutes();
    }
    
    /**
     * The administration is appended without receiving the cached values or the edit flag; when
     * the list was empty it becomes index 0 and from then on drives every getter.
     */
    public void AddMedication(MedAdministration medication) {
        medicationList.AddItem(medication);
    }

    public void RemoveMedication(MedAdministration medication) {
        medicationList.Remove(medication);
    }

    /**
     * Each item is cast to DiabetesMedAdministration and given the entry's current edit flag, so
     * the list must hold only that type; a null list is stored and the loop is skipped.
     */
    public void SetMedicationList(IEntityList medicationList) {
        this.medicationList = medicationList;

        if (this.medicationList != null) {
            int length = this.medicationList.Count();
            for (int index = 0; index < length; index++) {
                DiabetesMedAdministration selectedEntryResult = (DiabetesMedAdministration) this.medicationList.GetItem(index);
                selectedEntryResult.SetEditEntry(this.isEditEntry);
            }

        }
    }

    public IEntityList GetMedicationList() {
        return this.medicationList;
    }

    /**
     * Returns the first administration whose admin id equals the argument under the string
     * service's comparison, or null when none does.
     */
    public MedAdministration GetMedicationByMedAdminId(String adminId) {
        MedAdministration foundMed = null;
        for (int index = 0; index < medicationList.Count(); index++) {
            foundMed = (MedAdministration) medicationList.GetItem(index);
            boolean result = PlatformFactoryLocator.GetPlatformFactory().CreateStringService()
                    .IsEqual(foundMed.GetAdminId(), adminId);
            if (true == result) {
                return foundMed;
            }
        }

        return null;
    }

    /**
     * All four values must match on the same administration; the first such one in list order is
     * returned, or null when none matches.
     */
    public MedAdministration GetMedicationByMedAndAdminSlotScheduleSlotAndLabelSlot(int medicationId, int medAdminSlot,
            int medScheduleSlot, int medLabelSlot) {
        MedAdministration foundMed = null;
        for (int index = 0; index < medicationList.Count(); index++) {
            foundMed = (MedAdministration) medicationList.GetItem(index);
            if ((foundMed.GetMedicationId() == medicationId) && (foundMed.GetMedAdminSlot() == medAdminSlot)
                    && (foundMed.GetMedScheduledSlot() == medScheduleSlot)
                    && (foundMed.GetMedLabelSlot() == medLabelSlot)) {
                return foundMed;
            }
        }

        return null;
    }

    public MedAdministration GetMedicationByIndex(int index) {
        return (MedAdministration) medicationList.GetItem(index);
    }

    public int GetMedicationCount() {
        return medicationList.Count();
    }

    /**
     * The runtime type check runs before the cast, so the cast below only happens on a matching
     * type; the other object is passed as the first argument to Compare.
     */
    public boolean CompareEntity(Entity compareWith) {
        boolean status = false;
        status = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification()
                .CompareTypes(this, compareWith);
        if (status != true) {
            return false;
        }
        // now we can cast compare with;
        MedicationElogEntry compareTo = (MedicationElogEntry) compareWith;
        // Comapre
        return Compare(compareTo, this);
    }

    /**
     * This overload takes the subclass type and adds the medication list check; super.Compare then
     * repeats the entry id check and compares the comment and notes.
     */
    protected boolean Compare(MedicationElogEntry elogItem, MedicationElogEntry ownItem) {

        if (elogItem == null || ownItem == null) {
            return false;
        }
        else if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService()
                .IsEqual(elogItem.GetEntryId(), ownItem.GetEntryId()) == false) {
            return false;
        }

        // Now comparing entity list
        if (WDObjectFamilyComparator.CompareEntityList(elogItem.GetMedicationList(), ownItem.medicationList) == false) {
            return false;
        }

        if (super.Compare(elogItem, ownItem) == false) {
            return false;
        }
        return true;
    }

    public Entity DeepCloneEntity() throws DomainException {
        MedicationElogEntry entry = new MedicationElogEntry( this.GetEntryId() );
        
    	// Both arguments are MedicationElogEntry, so this call resolves to the subclass DeepCopy
    	// below, which also copies the administrations.
    	DeepCopy( this, entry);
    	
    	return entry;
       
    }
    
    protected void DeepCopy(MedicationElogEntry source, MedicationElogEntry destination) throws DomainException{
    	// The base copy brings over the comment, notes, cached fields, edit flag and tagged object
    	// before the administrations are cloned.
    	super.DeepCopy(source, destination);
    	
    	for( int i=0; i<source.GetMedicationCount(); i++){
    		MedAdministration medAdmin = source.GetMedicationByIndex(i);
    		MedAdministration medAdminClone = (MedAdministration)medAdmin.DeepCloneEntity();
    		// Clones are appended through AddMedication, so each keeps the values cloned from its
    		// source and is not restamped with the destination's cached values.
    		destination.AddMedication(medAdminClone);    		
    	}
    }
    
    public String GetClassName() {
        return CLASS_NAME;
    }

}
