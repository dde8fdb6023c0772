/*
 * Wraps one MedicationAdministration entity with the screen-side state of a medication row:
 * display strings, slot, taken and removed flags, prescribed dose and the value shown. Typed dose
 * text is checked by ValidateMedUserValue, which normalises commas, lets unchanged or empty input
 * through, then runs validateDoseValue and checkDoseMismatch. ValidateAndSetMedUserValue applies a
 * parsed number to both the entity and medValue, or removes the entity from a DiabetesElogEntry.
 * DeepCloneEntity and CompareEntity copy and compare most row fields plus the wrapped entity,
 * which lets a row be checked against an earlier clone. A static helper orders rows by
 * prescription admin time, category and name.
 */
package com.selritra.mobile.diabetes.medication;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DoseMismatchException;
import com.selritra.framework.exceptions.DoseMismatchMaxSingleDoseException;
import com.selritra.framework.exceptions.InsulinDoseMismatchMaxSingleDoseException;
import com.selritra.framework.exceptions.InsulinMaxSingleDoseException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.MaxSingleDoseException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

public class MedicationAdministrationDisplayable extends CloneableEntity implements IWDObject {
    public static final String CLASS_NAME = "MedicationAdministrationDisplayable";
    /**
     * This range is used by validateDoseValue only when no insulin type is set. Doses below 0.01
     * or above 999.99 are rejected, so 0 fails there, while insulin types l and c accept it.
     */
    public static final float MED_LOWER_LIMIT = 0.01F;
    public static final float MED_MULTIPLE = 0.01F;
    public static final float MED_UPPER_LIMIT = 999.99F;

    private int adminSlotId;
    private boolean taken;

    private String medName, medSubTitle, doseUOM, route, routeLayman, dosageForm,insulinType, medStrength;
    private IDateTime entryDateTime;
    private float prescribedDose;
    private float medValue;
    private float originalMedValue;
    private int frequencyId, prescribedDoseZeroDueTo, activityType;
    boolean showDoseCalculator, foodExistWithZeroCarbAndImage;
    private boolean removed;
    private boolean sloatChange,remainderOnOff,medAdminDisplayableIsInsulin, optionalMedValidationCompleted, updating, metabolic, medRemovedDialogShown, medAdminDoseValueEditedStatus, addToPrescription;
    public boolean mIsMedItemUpdated;

    /**
     * The constructor stores the caller's reference. Edits made through this wrapper, such as
     * SetValue in ValidateAndSetMedUserValue, therefore change that same entity object.
     */
    protected MedicationAdministration medicationAdministration; // entity


    public MedicationAdministrationDisplayable(MedicationAdministration medicationAdministration) {
        this.medicationAdministration = medicationAdministration;
    }

    public String GetMedName() {
        return medName;
    }

    public void SetMedName(String medName) {
        this.medName = medName;
    }

    public IDateTime GetEntryDateTime() {
        return this.entryDateTime;
    }

    public int GetAdminSlotId() {
        return adminSlotId;
    }

    public void SetAdminSlotId(int adminSlotId) {
        // Changing the slot also stamps entryDateTime with a newly created date-time, as SetTaken
        // and an applied value do.
        this.entryDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
        this.adminSlotId = adminSlotId;
    }


    public int GetActivityType() {
        return activityType;
    }

    public void SetActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void SetTaken(boolean taken) {
        this.entryDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
        this.taken = taken;
    }

    public boolean IsTaken() {
        return taken;
    }

    public void SetMedRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean IsRemoved() {
        return removed;
    }

    public String GetMedSubTitle() {
        return medSubTitle;
    }

    public void SetMedSubTitle(String medSubTitle) {
        this.medSubTitle = medSubTitle;
    }

    public boolean IsUpdating() {
        return updating;
    }

    public void SetIsUpdating(boolean updating) {
        this.updating = updating;
    }

    public void SetDoseUOM(String doseUOM) {
        this.doseUOM = doseUOM;
    }

    public String GetDoseUOM() {
        return this.doseUOM;
    }

    public void SetPrescribedDose(float prescribedDose) {
        this.prescribedDose = prescribedDose;
    }

    public float GetPrescribedDose() {
        return this.prescribedDose;
    }

    public int GetFrequencyId() {
        return frequencyId;
    }

    public void SetFrequencyId(int frequencyId) {
        this.frequencyId = frequencyId;
    }

    public boolean GetIsRemainderOnOff() {
    	return remainderOnOff;
    }
    
    public void setIsRemainderOnOff(boolean remainderOnOff) {
      this.remainderOnOff =  remainderOnOff;
    }

    public String GetInsulinType() {
        return insulinType;
    }

    public void SetInsulinType(String insulinType) {
        this.insulinType = insulinType;
    }
    
    /**
     * Returns true only for a non-null insulin type equal to "s" ignoring case; null or any other
     * text gives false.
     */
    public boolean IsMedShortActingInsulin() {
		IStringService stringService = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateStringService();
		if (insulinType == null) {
			return false;
		} else if (stringService.CompareToIgnoreCase(insulinType, "s") == 0) {
			return true;
		}
		return false;
	}
    
    /**
     * Kept apart from medValue and the entity value; copyFields and Compare both ignore it.
     */
    public void SetOriginalMedValue(float value){
        originalMedValue = value;
    }
    
    public void SetMedAdminDoseValueEditedStatus(boolean status){
    	medAdminDoseValueEditedStatus= status;
    }
    
    public boolean getMedAdminDoseValueEditedStatus(){
    	return medAdminDoseValueEditedStatus;
    }
    public float getOriginalMedValue(){
        return originalMedValue;
    }
    
    public MedicationAdministration GetMedAdministration() {
        return medicationAdministration;
    }

    public void SetMedicationAdministration(MedicationAdministration medicationAdministration) {
        this.medicationAdministration = medicationAdministration;
    }

    /**
     * Reads the wrapped entity's value, not medValue. ValidateAndSetMedUserValue sets both
     * together, while SetMedValue alone changes only medValue.
     */
    public float GetUserEnteredValue() {
        return medicationAdministration.GetValue();
    }
    
    public boolean IsDoseCalculatorAvailable(){
    	// product mode 2 never offers the dose calculator
    	if(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
    			.GetPatient().ProductMode == 2){
    		return false;
    	}
    	return showDoseCalculator;
    }

    public void SetShowDoseCalculator(boolean showDoseCalculator) {
        this.showDoseCalculator = showDoseCalculator;
    }
    public void  SetSloatChange(boolean sloatChange){
    	this.sloatChange = sloatChange;
    }
    public boolean IsSloatChange(){
    	return sloatChange;
    }
    
    public boolean IsMetabolic() {
        return metabolic;
    }

    public void SetMetabolic(boolean metabolic) {
        this.metabolic = metabolic;
    }
    public void SetAddToPrescriptFlag(boolean addToPrescription){
    	this.addToPrescription = addToPrescription;
    }
    public boolean isAddToPrescription(){
    	return this.addToPrescription;
    }
    
    public String GetRoute() {
        return route;
    }

    public void SetRoute(String route) {
        this.route = route;
    }
    
    public String GetRouteLayman() {
        return routeLayman;
    }

    public void SetRouteLayman(String routeLayman) {
        this.routeLayman = routeLayman;
    }
    
    public String GetDosageForm() {
        return dosageForm;
    }

    public void SetDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }
    
    public void SetMedRemovedDialogShownFlag(boolean status){
    	this.medRemovedDialogShown = status;
    }

    public boolean IsMedRemovedDialogShown(){
    	return this.medRemovedDialogShown;
    }
    
    public void SetMedStrength(String strength){
    	this.medStrength = strength;
    }
    
    public String GetMedStrength(){
    	return this.medStrength;
    }
    
    public void SetMedValue(float value){
    	this.medValue = value;
    }
    
    public float GetMedValue(){
    	return this.medValue;
    }

    private int medLabelSlot;
    
    public void SetMedLabelSlot(int slot){
    	this.medLabelSlot = slot;
    }
    
    public float GetMedLabelSlot(){
    	return this.medLabelSlot;
    }
     
     public void SetPrescribedDoseZeroDueTo(int dueTo){
    	 prescribedDoseZeroDueTo = dueTo;
     }

    public void SetOptionalMedValidationCompleted(boolean optionalMedValidationCompleted){
    	this.optionalMedValidationCompleted = optionalMedValidationCompleted;
    }
    
   public void SetIsFoodExistWithZeroCarbAndImage(boolean flag){
    	foodExistWithZeroCarbAndImage = flag;
    }
    
    public boolean GetIsFoodExistWithZeroCarbAndImage(){
    	return foodExistWithZeroCarbAndImage;
    }
    
    public void SetMedAdminDisplayableIsInsulin(boolean flag){
    	medAdminDisplayableIsInsulin = flag;
    }
    
    public boolean GetMedAdminDisplayableIsInsulin(){
    	return medAdminDisplayableIsInsulin;
    }


    public boolean IsOptionalMedValidationCompleted() {
        return optionalMedValidationCompleted;
    }

    
    @Override
    public Entity DeepCloneEntity() throws DomainException {
    	// The copy is built with a null entity, which copyFields then replaces with a deep clone
    	// of this row's entity. This row must hold a non-null entity, or the clone fails with a
    	// NullPointerException.
    	MedicationAdministrationDisplayable  copy = new MedicationAdministrationDisplayable(null);
    	copyFields(this, copy);
    	return copy;
    }
    
    private void copyFields(MedicationAdministrationDisplayable  source, MedicationAdministrationDisplayable  target) throws DomainException{
    	// Only the fields assigned here reach the copy. originalMedValue, medLabelSlot,
    	// mIsMedItemUpdated and the edited, validation, food and insulin flags keep their defaults
    	// in the clone. entryDateTime is shared by reference, not cloned.
    	target.adminSlotId = source.adminSlotId;
    	target.adminSlotId = source.adminSlotId;
        target.taken = source.taken;
        target.medName = source.medName;
        target.addToPrescription = source.addToPrescription;
        target.medSubTitle  = source.medSubTitle;
        target.medStrength = source.medStrength;
        target.updating = source.updating;
        target.doseUOM = source.doseUOM;
        target.prescribedDose = source.prescribedDose;
        target.frequencyId = source.frequencyId;
        target.prescribedDoseZeroDueTo = source.prescribedDoseZeroDueTo;
        target.showDoseCalculator = source.showDoseCalculator;
        target.removed = source.removed; 
        target.sloatChange = source.sloatChange;
        target.remainderOnOff = source.remainderOnOff;
        target.metabolic = source.metabolic;
        target.route = source.route;
        target.routeLayman = source.routeLayman;
        target.dosageForm = source.dosageForm;
        target.entryDateTime = source.entryDateTime;
        target.activityType  = source.activityType;
        target.medRemovedDialogShown = source.medRemovedDialogShown;
        target.medValue =  source.medValue;
        target.insulinType = source.insulinType;
        
        // Unlike the row fields, the entity gets its own MedicationAdministration instance, so
        // SetValue on the copy's entity does not touch the source's object.
        target.medicationAdministration = (MedicationAdministration) source.medicationAdministration.DeepCloneEntity();
        
    }
    
   /**
    * Replaces only this row's entity with a deep clone of the other row's entity; every row field
    * stays as it was. If cloning throws DomainException, the message is logged and the current
    * entity is kept.
    */
   public void DeepCopy(MedicationAdministrationDisplayable medicationDisplayable) {
        
        try {
        	medicationAdministration = (MedicationAdministration) medicationDisplayable.medicationAdministration.DeepCloneEntity();
		 
        } catch (DomainException e) {
			
	        PlatformFactoryLocator.GetPlatformFactory().GetLogger().Println(e.GetMessage());
		}
        
    }
    
    
    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

    @Override
    public boolean CompareEntity(Entity entity) {

        boolean result = false;

        // Returns false unless the runtime types match, which also guards the cast below.
        if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(entity, this)) {
            result = Compare(this,
                    (MedicationAdministrationDisplayable) entity);
        }

        return result;
    }

    protected boolean Compare(MedicationAdministrationDisplayable medicationAdministration,
                              MedicationAdministrationDisplayable originalMedicationAdministration) {

        IStringService stringService = PlatformFactoryLocator.
                GetPlatformFactory().CreateStringService();

        // Numbers and flags are matched with exact ==, strings with IsEqual, and then the wrapped
        // entities are compared. entryDateTime and the fields copyFields skips take no part, so
        // changing only the entry date-time does not make two rows differ.
        return
                originalMedicationAdministration.adminSlotId == medicationAdministration.adminSlotId &&
                        originalMedicationAdministration.taken == medicationAdministration.taken &&
                        stringService.IsEqual(originalMedicationAdministration.medName, medicationAdministration.medName) &&
                        stringService.IsEqual(originalMedicationAdministration.medSubTitle, medicationAdministration.medSubTitle) &&
                        stringService.IsEqual(originalMedicationAdministration.medStrength, medicationAdministration.medStrength) &&
                        originalMedicationAdministration.updating == medicationAdministration.updating &&
                        stringService.IsEqual(originalMedicationAdministration.doseUOM, medicationAdministration.doseUOM) &&
                        originalMedicationAdministration.prescribedDose == medicationAdministration.prescribedDose &&
                        originalMedicationAdministration.frequencyId == medicationAdministration.frequencyId &&
                        originalMedicationAdministration.prescribedDoseZeroDueTo == medicationAdministration.prescribedDoseZeroDueTo &&
                        originalMedicationAdministration.showDoseCalculator == medicationAdministration.showDoseCalculator &&
                        originalMedicationAdministration.removed == medicationAdministration.removed &&
                        originalMedicationAdministration.sloatChange == medicationAdministration.sloatChange &&
                        originalMedicationAdministration.remainderOnOff == medicationAdministration.remainderOnOff &&
                        originalMedicationAdministration.metabolic == medicationAdministration.metabolic &&
                        stringService.IsEqual(originalMedicationAdministration.route, medicationAdministration.route ) &&
                        stringService.IsEqual(originalMedicationAdministration.routeLayman, medicationAdministration.routeLayman ) &&
                        stringService.IsEqual(originalMedicationAdministration.dosageForm, medicationAdministration.dosageForm) && 
                        stringService.IsEqual(originalMedicationAdministration.insulinType, medicationAdministration.insulinType) && 
                        originalMedicationAdministration.activityType == medicationAdministration.activityType &&
                        originalMedicationAdministration.medRemovedDialogShown == medicationAdministration.medRemovedDialogShown &&
                        originalMedicationAdministration.addToPrescription == medicationAdministration.addToPrescription  &&
                        originalMedicationAdministration.medValue == medicationAdministration.medValue  &&
                        originalMedicationAdministration.medicationAdministration.CompareEntity(medicationAdministration.medicationAdministration);
    }

    public static boolean CompareDates(IDateTime date1, IDateTime date2) {
        // Null-safe: two nulls give true, and a null first date against a non-null second gives
        // false. Otherwise the first date's Compare decides.
        return date1 != null ? date1.Compare(date2) : date2 == null;
    }

    public void ValidateAndSetMedUserValue(String inputString, DiabetesElogEntry diabetesElogEntry,
                                           boolean mergeDelete, boolean delete) throws InvalidDataException,
            DoseMismatchException, MedValueRemovedException, DoseMismatchMaxSingleDoseException,
            MaxSingleDoseException, InsulinMaxSingleDoseException, InsulinDoseMismatchMaxSingleDoseException {

        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        float userValue = 0;

        // While updating with mergeDelete set, the input text is not applied: the entity is taken
        // out of the elog entry and the row is marked removed.
        if (updating && (stringService.GetStringLength(inputString) >= 0) && mergeDelete) {
            diabetesElogEntry.RemoveMedication(medicationAdministration);
            removed = true;
        } else {
            // Empty text counts as 0, so clearing the field applies a zero dose when delete is
            // set.
            if (stringService.GetStringLength(inputString) == 0) {
                userValue = stringService.ParseFloat("0");
            } else {
                userValue = stringService.ParseFloat(inputString);
            }

            // A value is applied only when delete is true and the value either differs from the
            // entity's current value or is 0. Example: with an entity value of 5, input "5"
            // changes nothing. Input "" parses to 0, sets the entity and medValue, stamps a fresh
            // entryDateTime and clears removed.
            if ((GetUserEnteredValue() != userValue || userValue == 0) && delete) {
            	entryDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
                medicationAdministration.SetValue(userValue);
                medValue = userValue;
                removed = false;
            }
        }
    }


    /**
     * Types "l" and "c", in any case, accept any dose from 0 up to 300, including 0. Any
     * other non-empty insulin type never passes. With no insulin type, the decimal, range and step
     * rules apply.
     */
    private void validateDoseValue(String value, float dose) throws InvalidDataException {
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        boolean validDose = false;

        if (!stringService.IsNullOrEmpty(GetInsulinType())){
        	if(stringService.IsEqual(stringService.GetLowerCaseOfString(GetInsulinType()),"l")){
            	if(dose >= 0 && dose <= 300.0F){
            		validDose =  true;
            	}
            }else if(stringService.IsEqual(stringService.GetLowerCaseOfString(GetInsulinType()),"c")){
            	if(dose >= 0 && dose <=  300.0F){
            		validDose = true;
            	}
            }
        }else{
        	// digits beyond the second decimal place must all be zero
        	int _decimalValue = 0;
        	// Example: "2.500" leaves "500", whose digits after the first two parse to 0 and pass;
        	// "2.505" leaves 5 and fails.
        	int _index = stringService.IndexOf(value, ".");
        	if (_index != -1){
        		 String _secondpart = stringService.SubString(value, _index+1,stringService.GetStringLength(value));
        		 int _len = stringService.GetStringLength(_secondpart);
        		 if (_len > 2){
        			 _decimalValue = stringService.ParseInt(stringService.SubString(_secondpart, 2, _len));
        		 }
        	}
        	
        	// The dose is scaled to hundredths and truncated to int, then taken modulo
        	// MED_MULTIPLE scaled the same way; a non-zero remainder rejects the dose.
        	int multiplicity = (int)(dose * 100) % (int)(MED_MULTIPLE*100);
        	
        	// All three checks must hold together. For example, 1000 fails the upper limit and 0
        	// fails the lower one, even with no extra decimals.
        	if (_decimalValue == 0 && (dose >= MED_LOWER_LIMIT && dose <= MED_UPPER_LIMIT) && multiplicity == 0){
        		validDose = true;
        	}
        }
        
        if (!validDose) {
            throw new InvalidDataException();
        }
    }

    public void ValidateMedUserValue(String inputString) throws
            InvalidDataException, DoseMismatchException {

        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        // Commas become dots before any parse, so "2,5" is handled as "2.5".
        inputString = stringService.ReplaceAll(inputString, ",", ".");
        // While updating, empty text stands for the entity's current value. A value equal to the
        // entity's is accepted without range or mismatch checks, so re-entering an unchanged dose
        // passes.
        if (updating) {
            if (stringService.IsEqual(inputString, ""))
                inputString = stringService.GetStringValueOfFloat(medicationAdministration.GetValue());
            float value = stringService.ParseFloat(inputString);
            if (medicationAdministration.GetValue() == value) {
                return;
            }
        } 
        
        // empty input is accepted when not updating
        if(!updating && stringService.IsNullOrEmpty(inputString)){
        	return;
        }

        // Validation runs before the mismatch check, so a malformed or out-of-range value raises
        // InvalidDataException even when it also differs from the prescription.
        float value = stringService.ParseFloat(inputString);

        validateDoseValue(inputString,value);

        checkDoseMismatch(value);
    }

    private void checkDoseMismatch(float value) throws DoseMismatchException {
        if(prescribedDoseZeroDueTo==-1)
        	return;
        // A value of -1 skips the check, while -2 treats a zero prescription as real. With
        // mismatch checks on, a prescribedDose of 0 and a typed 1.5 then throw. In any other case,
        // a prescribedDose of 0 leaves nothing to match against.
        boolean hasPrescribedDose = prescribedDose > 0 || prescribedDoseZeroDueTo==-2;

        // The comparison is exact float equality: with a prescription of 10, typed 10.0 passes and
        // typed 10.01 throws when the entity's mismatch flag is set.
        if (medicationAdministration.IsPrescriptionMisMatchApplicable() && hasPrescribedDose && value != prescribedDose) {
            throw new DoseMismatchException();
        }
    }

    // frequencies 5 and 8 sort after all timed administrations (admin time 9999)
    public static void SortDisplayableListBasedOnPrescriptionAdminTime
    	(IWDObjectList items){
    	
    	IStringService stringService = PlatformFactoryLocator.
    				GetPlatformFactory().CreateStringService();
        int i = 0, j =0;
        MedicationAdministrationDisplayable OneMedAdminDis ,AnotherMedAdminDis ;
        
        // A null list is left alone. Every item must be a MedicationAdministrationDisplayable with
        // a non-null entity, or the cast or admin-time lookup fails.
        if(items == null){
        	return;
        }
        
        // Exchange sort: position i is compared with every later j and swapped whenever j should
        // come first, ordering by admin time, then category id, then name ignoring case, all
        // ascending. Example: times 800, a frequency-5 row, then 700 end up as 700, 800, then the
        // frequency-5 row at 9999.
        for(;i<items.Count();++i){
        	OneMedAdminDis = (MedicationAdministrationDisplayable)items.GetItem(i);
        	int firstTime = OneMedAdminDis.GetMedAdministration().GetPrescriptionAdminTime();
        	if(OneMedAdminDis.GetFrequencyId()== 5
        			||OneMedAdminDis.GetFrequencyId()==8 ){
    			firstTime = 9999;
    		}
        	for(j=i+1;j<items.Count();++j){
        		
        		AnotherMedAdminDis = (MedicationAdministrationDisplayable)items.GetItem(j);
        		
        		int secondTime = AnotherMedAdminDis.GetMedAdministration().GetPrescriptionAdminTime();
        		if(AnotherMedAdminDis.GetFrequencyId()== 5
        				||AnotherMedAdminDis.GetFrequencyId()==8 ){
        			secondTime = 9999;
        		}
        		if(firstTime > secondTime){
        			// After a swap the new item at i is read back and firstTime is recomputed,
        			// including the 9999 override, so the remaining comparisons for this i use the
        			// smaller item.
        			items.ReplaceItemAtIndex(OneMedAdminDis, j);
        			items.ReplaceItemAtIndex(AnotherMedAdminDis, i);
        			OneMedAdminDis = (MedicationAdministrationDisplayable)items.GetItem(i);
        			firstTime = OneMedAdminDis.GetMedAdministration().GetPrescriptionAdminTime();
        			if(OneMedAdminDis.GetFrequencyId()== 5
                			||OneMedAdminDis.GetFrequencyId()==8 ){
            			firstTime = 9999;
            		}
        		}else if(firstTime == secondTime){
        			// Equal times fall back to category id, and equal categories fall back to
        			// name. Any swap here refreshes firstTime the same way.
        			int firstCategoryId = OneMedAdminDis.GetMedAdministration().GetMedCategoryId();
        			int secondCategoryId = AnotherMedAdminDis.GetMedAdministration().GetMedCategoryId();
        			if(firstCategoryId > secondCategoryId){
        				items.ReplaceItemAtIndex(OneMedAdminDis, j);
            			items.ReplaceItemAtIndex(AnotherMedAdminDis, i);
            			OneMedAdminDis = (MedicationAdministrationDisplayable)items.GetItem(i);
            			firstTime = OneMedAdminDis.GetMedAdministration().GetPrescriptionAdminTime();
            			if(OneMedAdminDis.GetFrequencyId()== 5
                    			||OneMedAdminDis.GetFrequencyId()==8 ){
                			firstTime = 9999;
                		}
            		}else if(firstCategoryId == secondCategoryId){
            			// A CompareToIgnoreCase result above zero means the name at i sorts after
            			// the one at j; for example, "metformin" at i and "Glipizide" at j are
            			// swapped.
            			if(stringService.CompareToIgnoreCase(OneMedAdminDis.GetMedName(), AnotherMedAdminDis.GetMedName())>0){
            				items.ReplaceItemAtIndex(OneMedAdminDis, j);
                			items.ReplaceItemAtIndex(AnotherMedAdminDis, i);
                			OneMedAdminDis = (MedicationAdministrationDisplayable)items.GetItem(i);
                			firstTime = OneMedAdminDis.GetMedAdministration().GetPrescriptionAdminTime();
                			if(OneMedAdminDis.GetFrequencyId()== 5
                        			||OneMedAdminDis.GetFrequencyId()==8 ){
                    			firstTime = 9999;
                    		}
                		}
            		}else{
        				continue;
        			}	            		
        		}
        	}
        }
    }
}
