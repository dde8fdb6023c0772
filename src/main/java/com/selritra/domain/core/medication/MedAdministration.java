/*
 * Records one medication administration as an observation: the medication and admin ids, three
 * meal slots, the prescription window, a dose value or free-text note, insulin calculator inputs,
 * the taken state and a list of not-taken reasons. Both constructors pass fixed zero and null
 * arguments to the observation base and then run initialize, which sets the -1 sentinels, an empty
 * reason list and a fresh validator. Validate and ValidateObservationDateTime hand the fields to
 * that validator. CompareEntity and DeepCloneEntity call the base Compare and DeepCopy and then
 * handle the fields added here.
 */
package com.selritra.domain.core.medication;

import com.selritra.domain.core.medication.validation.AbstractMedDoseAmountValidation;
import com.selritra.domain.core.medication.validation.MedAdminstrationValidation;
import com.selritra.domain.core.observationmodel.Observation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.ObservationDateAfterMedDiscontinuedDateException;
import com.selritra.framework.exceptions.ObservationDateBeforeMedStartDateException;

public class MedAdministration extends Observation  {

	private int medicationId;
	
	protected String adminId;
	
	/**
	 * DeepCopy copies the calculator fields from insulinType through totalIOBValue, but Compare
	 * does not look at them.
	 */
	private String insulinType;
	private double calculatorBGValue;
	private int calculatorCarbsValue;
	/*
	 * Insulin Calculator Usage Status
	 * 1 = Auto Calculated (BG and Carb vals not overridden by user)
	 * 2 = Insulin Calculator Used (Override BG and/or Carb Val)
	 * 3 = Manually Entered (IC not used, medAdminValue manually entered)
	 */
	private int insulinCalculatorUsageStatus;
	private int totalIOBValue;

	public String GetInsulinType() {
		return this.insulinType;
	}
	
	public void SetInsulinType(String insulinType)
	{
		this.insulinType = insulinType;
	}

	public double GetCalculatorBGValue() {
		return this.calculatorBGValue;
	}
	
	public void SetCalculatorBGValue(double calculatorBGVal)
	{
		this.calculatorBGValue = calculatorBGVal;
	}

	public int GetCalculatorCarbsValue() {
		return this.calculatorCarbsValue;
	}
	
	public void SetCalculatorCarbsValue(int calculatorCarbsVal)
	{
		this.calculatorCarbsValue = calculatorCarbsVal;
	}
	
	public int GetInsulinCalculatorUsageStatus() {
		return this.insulinCalculatorUsageStatus;
	}
	
	public void SetInsulinCalculatorUsageStatus(int insulinCalculatorUsageStatus)
	{
		this.insulinCalculatorUsageStatus = insulinCalculatorUsageStatus;
	}


	public int GetTotalIOBValue() {
		return totalIOBValue;
	}

	public void SetTotalIOBValue(int totalIOBValue) {
		this.totalIOBValue = totalIOBValue;
	}

	/**
	 * Med admin slot
	 */
	private int medAdminSlot;
	
	/**
	 * Scheduled med slot
	 */
	private int medScheduledSlot;
	
	/**
	 * Label med slot
	 */
	private int medLabelSlot;
	
	/**
	 * Prescription admin time; -1 when not set
	 */
	protected int prescriptionAdminTime;
	
	protected IDateTime prescriptionStartDate;
	
	protected IDateTime prescriptionDiscontinuedDate;
	
	protected String prescriptionGuid;
	
	private String note;
	
	/**
	 * Set to -1 by initialize, meaning no dose value; IsFreeTextMedAdministration and
	 * IsValuedMedAdministration both test it against -1.
	 */
	private float value;
	
	private float foodInsulin; //-1 means not recorded
	
	/**
	  * Member to keep track of the state of the medication administration
	  * Possible vals are
	  * 0 - (ADMIN_STATE_NOT_RECORDED) Denotes that the medication state is 
	  * not recorded as taken or not taken. This is the default value.
	  * 1 - (ADMIN_STATE_NOT_TAKEN) Denotes that the medication is not taken
	  * 2 - (ADMIN_STATE_TAKEN) Denotes that the medication is taken
	*/
	private int takenState;
	/**
	 * These values match the takenState description above, and initialize starts every instance at
	 * not recorded.
	 */
	public static final int ADMIN_STATE_NOT_RECORDED = 0;
	public static final int ADMIN_STATE_NOT_TAKEN = 1;	
	public static final int ADMIN_STATE_TAKEN = 2;

	
	/**
	 * Variable is used to store reasons for medication not taken
	 */
	private IEntityList medAdminNotTakenReasonList;
	
	/**
	 * Validation for the members of MedAdministration
	 */
	protected MedAdminstrationValidation medAdministrationValidation;
	
	/**
	 * Slot Ids, breakfast starts at 1
	 */
	public static final int  ADMIN_SLOT_BREAKFAST = 1;
	/**
	 * The slot numbers match Dose's schedule slot ids, so 5 means as-needed in both classes.
	 */
	public static final int ADMIN_SLOT_LUNCH = 2;
	public static final int ADMIN_SLOT_DINNER = 3;
	public static final int ADMIN_SLOT_BEDTIME = 4;	
	public static final int ADMIN_SLOT_AS_NEEDED = 5;
	
	/**
	 * Usage Status for Insulin Calculator usage
	 */
	public static final int STATUS_AUTO_CALCULATED = 1;
	/**
	 * Values 1 to 3 are the ones described at insulinCalculatorUsageStatus;
	 * SetInsulinCalculatorUsageStatus stores any int without checking it against these.
	 */
	public static final int STATUS_INSULIN_CALCULATOR_USED = 2;
	public static final int STATUS_MANUALLY_ENTERED = 3;
	public static final int STATUS_MANUAL_RECORD_CURRENT_DOSE = 4;
	public static final int STATUS_MANUAL_RECORD_PREVIOUS_DOSE = 5;

	/**
	 * This numeric id is kept apart from the string adminId; initialize sets it to 0, and Compare
	 * looks only at adminId.
	 */
	protected long medAdminId;

	/**
	 * Creates a med administration with the given admin id
	 */
	public MedAdministration(String nativeAdminId){
        // The base observation gets fixed zero and null arguments, and initialize then sets the
        // fields defined in this class.
        super(0, null, null, 0,0,null,0);
		initialize(nativeAdminId);
	}

    /**
     * Parameter Values are initialized to default value
     */
    public MedAdministration(){
        super(0, null, null, 0,0,null,0);
        initialize(null);
    }

    /**
     * Both constructors share this method so the defaults are defined once; it also gets the
     * reason list from the platform factory, so that factory must be available before any
     * MedAdministration is built.
     */
    private void initialize(String nativeAdminId) {
		adminId = nativeAdminId;
		medAdminId = 0;
		prescriptionGuid = null;
		prescriptionAdminTime = -1;
		prescriptionStartDate = null;
		prescriptionDiscontinuedDate = null;
		note = null;
		this.takenState = ADMIN_STATE_NOT_RECORDED;
		medAdminNotTakenReasonList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
		medicationId = 0;
		value = -1;
		foodInsulin=-1;
		medAdministrationValidation = new MedAdminstrationValidation();		
	}

	//---------------------------------------------------
	// Getters and Setter
	public String  GetAdminId(){
		return adminId;
	}
	
	public void SetAdminId(String aI_AdminId){
		adminId = aI_AdminId;
	}
	
	public long GetMedAdminId(){
		return medAdminId;
	}
	
	public void SetMedAdminId(long aI_MedAdminId){
		medAdminId = aI_MedAdminId;
	}

	public String GetPrescriptionGuid() {
		return prescriptionGuid;
	}
	
	public void SetPrescriptionGuid(String aI_PrescriptionGuid){
		prescriptionGuid = aI_PrescriptionGuid;
	}

	public int GetPrescriptionAdminTime() {
		return prescriptionAdminTime;
	}
	
	public void SetPrescriptionAdminTime(int  aI_PrescriptionAdminTime){
		prescriptionAdminTime = aI_PrescriptionAdminTime;
	}

	public IDateTime GetPrescriptionStartDate() {
		return prescriptionStartDate;
	}
	
	public void SetPrescriptionStartDate(IDateTime aI_PrescriptionStartDate){
		prescriptionStartDate = aI_PrescriptionStartDate;
	}
	
	public IDateTime GetPrescriptionDiscontinuedDate() {
		return prescriptionDiscontinuedDate;
	}
	
	public void SetPrescriptionDiscontinuedDate(IDateTime aI_prescriptionDiscontinuedDate){
		prescriptionDiscontinuedDate = aI_prescriptionDiscontinuedDate;
	}
	
	public int GetMedicationId() {
		return medicationId;
	}

	public void SetMedicationId(int aI_MedicationId){
		medicationId = aI_MedicationId;
	}
	
	public String GetNote() {
		return note;
	}
	
	public void SetNote(String aI_Note){
		note = aI_Note;
	}
	
	/**
	 * Free text means a non-empty note with value still at its -1 default; for example, note "half
	 * tab" with value -1 gives true, and the same note with value 2 gives false.
	 */
	public boolean IsFreeTextMedAdministration(){
		boolean flag = false;
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		if(!stringService.IsNullOrEmpty(note) && value == -1)
			flag = true;
		return flag;
	}
	
	public float GetValue() {
		return value;
	}
	
	public void SetValue(float aI_Value){
		value = aI_Value;
	}	
	

	public float GetFoodInsulin() {
		return foodInsulin;
	}

	public void SetFoodInsulin(float aI_FoodInsulin){
		foodInsulin = aI_FoodInsulin;
	}

	public boolean IsValuedMedAdministration(){
		boolean flag = false;
		
		// This needs a null note, not just an empty one, and any value above -1: value 0 with no
		// note counts as valued, while an empty note with value 2 is neither valued nor free text.
		if(note == null  && value > -1)
			flag = true;
		
		return flag;
	}
	
	public int GetTakenState() {
		return takenState;
	}
		
	public void  SetTakenState(int AI_TakenState){
		takenState = AI_TakenState;
	}	
		
	public void AddMedAdminNotTakenReason(MedAdminNotTakenReason medicationAdminstrationNotTaken){
		medAdminNotTakenReasonList.AddItem(medicationAdminstrationNotTaken);
	}
	
	public void RemoveMedAdminNotTakenReason(MedAdminNotTakenReason medAdministrationNotTaken) {
		medAdminNotTakenReasonList.Remove(medAdministrationNotTaken);
	}
	
	public void SetMedAdminNotTakenReasonList(IEntityList reasonList){
		// This replaces the list object itself, so later adds, removes and lookups act on the
		// caller's list.
		medAdminNotTakenReasonList = reasonList;
	}
	
	public IEntityList GetMedAdminNotTakenReasonList(){
		return medAdminNotTakenReasonList;
	}
	
	public MedAdminNotTakenReason GetMedAdminNotTakenReasonByReasonId(String reasonId){
		MedAdminNotTakenReason medAdminNotTakenReason = null;
		MedAdminNotTakenReason currentMedAdminNotTakenReason;
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService(); 
		
		// A linear scan that returns the first reason whose id the string service finds equal, or
		// null when none matches or the list is empty.
		for(int i= 0; i<medAdminNotTakenReasonList.Count(); i++){
			currentMedAdminNotTakenReason = (MedAdminNotTakenReason)medAdminNotTakenReasonList.GetItem(i);
			if(stringService.IsEqual(currentMedAdminNotTakenReason.GetReasonId(), reasonId)){
				medAdminNotTakenReason = currentMedAdminNotTakenReason;
				break;
			}
		}
		
		return medAdminNotTakenReason;
	}
	
	public MedAdminNotTakenReason GetMedAdminNotTakenReasonByIndex(int index){
		return (MedAdminNotTakenReason)medAdminNotTakenReasonList.GetItem(index);
	}
	
	public int GetMedAdminNotTakenReasonCount(){
		return medAdminNotTakenReasonList.Count();
	}
	
	public int GetMedAdminSlot() {
		return medAdminSlot;
	}
	
	public void SetMedAdminSlot(int aI_MedAdminSlot){
		medAdminSlot = aI_MedAdminSlot;
	}

	public int GetMedScheduledSlot() {
		return medScheduledSlot;
	}
	
	public void SetMedScheduledSlot(int aI_MedScheduledSlot){
		medScheduledSlot = aI_MedScheduledSlot;
	}

	public int GetMedLabelSlot() {
		return medLabelSlot;
	}
	
	public void SetMedLabelSlot(int aI_MedLabelSlot){
		medLabelSlot = aI_MedLabelSlot;
	}
	
	@Override
	public boolean CompareEntity(Entity o)
	{
		boolean flag = false;
		
		// The type check runs before the cast, so Compare only ever receives two MedAdministration
		// instances.
		if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(o, this))
			flag = Compare(this, (MedAdministration)o);
		
		return flag;
	}
	
	
	protected boolean Compare(MedAdministration Object1, MedAdministration Object2)
	{
		boolean flag = false;		
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		// adminId and note are compared through the string service; the slots, medication id,
		// value and taken state use plain equality; and super.Compare covers the observation
		// fields.
		if(stringService.IsEqual(Object2.adminId, Object1.adminId)
				&& Object1.medAdminSlot == Object2.medAdminSlot
				&& Object1.medScheduledSlot == Object2.medScheduledSlot
				&& Object1.medLabelSlot == Object2.medLabelSlot
				&& Object2.medicationId == Object1.medicationId				
				&& Object2.value == Object1.value
				&& stringService.IsEqual(Object2.note, Object1.note)					
				&& Object2.takenState == takenState
				&& super.Compare(Object2,Object1)
				)
			flag = true;			

		return flag;
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException{
		// The no-argument constructor supplies an empty reason list, which DeepCopy then fills.
		MedAdministration medAdministration = new MedAdministration();
		DeepCopy(this,medAdministration);
		return medAdministration;
	}
	
	
	protected void DeepCopy(MedAdministration SourceObject, MedAdministration DestinationObject) throws DomainException{
		// Base fields are copied first and this class's fields after them, with entryDateTime also
		// set explicitly here.
		super.DeepCopy(SourceObject, DestinationObject);		
		DestinationObject.medicationId = SourceObject.medicationId;
		DestinationObject.adminId =  SourceObject.adminId;
		DestinationObject.medAdminId =  SourceObject.medAdminId;
		DestinationObject.entryDateTime =  SourceObject.entryDateTime;
		DestinationObject.medAdminSlot =  SourceObject.medAdminSlot;
		DestinationObject.medScheduledSlot = SourceObject.medScheduledSlot;
		DestinationObject.medLabelSlot = SourceObject.medLabelSlot;
		DestinationObject.prescriptionAdminTime =  SourceObject.prescriptionAdminTime;
		DestinationObject.prescriptionGuid = SourceObject.prescriptionGuid;
		DestinationObject.prescriptionStartDate = SourceObject.prescriptionStartDate;
		DestinationObject.prescriptionDiscontinuedDate = SourceObject.prescriptionDiscontinuedDate;
		DestinationObject.insulinType = SourceObject.insulinType;
		DestinationObject.calculatorBGValue = SourceObject.calculatorBGValue;
		DestinationObject.calculatorCarbsValue = SourceObject.calculatorCarbsValue;
		DestinationObject.insulinCalculatorUsageStatus = SourceObject.insulinCalculatorUsageStatus;
		DestinationObject.totalIOBValue = SourceObject.totalIOBValue;
		DestinationObject.foodInsulin = SourceObject.foodInsulin;
        DestinationObject.note =  SourceObject.note;
        DestinationObject.value =  SourceObject.value;
		DestinationObject.takenState = SourceObject.takenState;
		// Each reason is cloned through its own DeepCloneEntity, so the copy's list holds new
		// reason objects that carry the same ids, texts and types.
		for(int i=0; i<SourceObject.GetMedAdminNotTakenReasonCount(); i++){
			DestinationObject.AddMedAdminNotTakenReason((MedAdminNotTakenReason)SourceObject.GetMedAdminNotTakenReasonByIndex(i).DeepCloneEntity());
		}		
	}
	
	/**
	 * Admin id and medication id are always checked, but the dose amount is checked only for a
	 * valued administration, so a free-text record never reaches ValidateMedDose.
	 */
	public void Validate(AbstractMedDoseAmountValidation medDoseAmountValidation) throws DomainException{
		medAdministrationValidation.ValidateAdminId(adminId);
		medAdministrationValidation.ValidatedMedicationId(medicationId);
		if(IsValuedMedAdministration())
			medAdministrationValidation.ValidateMedDose(value, medDoseAmountValidation);
	}

    public void ValidateObservationDateTime() throws ObservationDateBeforeMedStartDateException, ObservationDateAfterMedDiscontinuedDateException, InvalidDataException {
        // Checks the observation time against the prescription start and discontinued dates, using
        // the time zone id and offset inherited from the observation base; the thrown exception
        // type shows which bound was crossed.
        medAdministrationValidation.ValidatObservationDateTime(observationDateTime, prescriptionStartDate, prescriptionDiscontinuedDate, timeZoneId, timeZoneOffsetInMinutes);
    }
	
    @Override
    public String GetClassName()
    {
        return "MedAdministration";
    }

}
