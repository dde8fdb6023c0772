/*
 * Holds one medication prescription in a form the mobile views can edit and compare: identifiers,
 * start date, frequency type, administration days, an as-needed dose and a list of
 * MedPrescriptionDosageModel items. ConverMedPrescriptionTOMedPrescriptionModel builds it from a
 * domain MedPrescription. It picks which day lists to fill by frequency type and calls
 * buildDosageList to turn each DiabetesDose into a dosage model. The checkAvailabilityFor methods
 * then scan that dosage list for ICR, sliding-scale or correction-factor doses. CompareEntity and
 * DeepCloneEntity compare and copy field by field, and handle the dosage items one by one.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.recurrence.EveryTwoWeeks;
import com.selritra.domain.core.recurrence.Monthly;
import com.selritra.domain.core.recurrence.Weekly;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.WDObjectFamilyComparator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

/**
 * Encapsulates the functionality required for a single medication prescription
 * 
 */
public class MedPrescriptionModel extends CloneableEntity
{
	public static final String CLASS_NAME = "MedPrescriptionModel";
	
	private long patientID;
	private int medID;
	private long prescriptionId;
	private String prescriptionGuid;
	
	private String rowVersionID;
	
	private long medStartDate;
	/**
	 * Only set through its setter and carried over by DeepCopy; the conversion from
	 * MedPrescription leaves it at zero.
	 */
	private long currentCalendarDate;
	/**
	 * Holds the frequency's own type even when the conversion treats a short-acting or
	 * combinational medication as daily, so it can differ from the case used to build the lists.
	 */
	private int medPrescriptionFrequencyTypeID;
	
	/**
	 * Filled by the conversion only for weekly prescriptions (type 2), with every day of the
	 * Weekly regimen; otherwise it stays null unless set.
	 */
	private IIntList weeklyAdminDayList;
	/**
	 * Filled by the conversion for monthly (type 3) and every-two-weeks (type 10) prescriptions,
	 * each time with at most the first day of the regimen.
	 */
	private IIntList monthlyAdminDayList;
	
	/**
	 * Set by the conversion only for types 5 and 8, from the fixed amount of the prescription's
	 * first dose.
	 */
	private float asNeededPrescribedDose;
	private int reasonID;
	private String insulinType;
	
	
	private long importedMedicationID;
	private String importedMedicationRowVersionID;
	
	private boolean rxRequested;
	
	public long getPatientID() {
		return patientID;
	}
	public void setPatientID(long patientID) {
		this.patientID = patientID;
	}
	
	public int getMedID() {
		return medID;
	}
	public void setMedID(int medID) {
		this.medID = medID;
	}
	
	public String getPrescriptionGuid() {
		return prescriptionGuid;
	}
	public void setPrescriptionGuid(String prescriptionGuid) {
		this.prescriptionGuid = prescriptionGuid;
	}
	
	public long getPrescriptionId() {
		return prescriptionId;
	}
	public void setPrescriptionId(long prescriptionId) {
		this.prescriptionId = prescriptionId;
	}
	
	public String getRowVersionID()
	{
		return rowVersionID;
	}
	public void setRowVersionID(String rowVersionID) {
		this.rowVersionID = rowVersionID;
	}
	
	public long getMedStartDate() {
		return medStartDate;
	}
	public void setMedStartDate(long medStartDate) {
		this.medStartDate = medStartDate;
	}
	
	
	public long getCurrentCalendarDate() {
		return currentCalendarDate;
	}
	public void setCurrentCalendarDate(long currentCalendarDate) {
		this.currentCalendarDate = currentCalendarDate;
	}
	
	public int getMedPrescriptionFrequencyTypeID() {
		return medPrescriptionFrequencyTypeID;
	}
	public void setMedPrescriptionFrequencyTypeID(
			int medPrescriptionFrequencyTypeID) {
		this.medPrescriptionFrequencyTypeID = medPrescriptionFrequencyTypeID;
	}
	
	public IIntList getWeeklyAdminDayList() {
		return weeklyAdminDayList;
	}
	public void setWeeklyAdminDayList(IIntList weeklyAdminDayList) {
		this.weeklyAdminDayList = weeklyAdminDayList;
	}
	
	
	public IIntList getMonthlyAdminDayList() {
		return monthlyAdminDayList;
	}
	public void setMonthlyAdminDayList(IIntList monthlyAdminDayList) {
		this.monthlyAdminDayList = monthlyAdminDayList;
	}
	
	public float getAsNeededPrescribedDose() {
		return asNeededPrescribedDose;
	}
	public void setAsNeededPrescribedDose(float asNeededPrescribedDose) {
		this.asNeededPrescribedDose = asNeededPrescribedDose;
	}
	public int getReasonID() {
		return reasonID;
	}
	public void setReasonID(int reasonID) {
		this.reasonID = reasonID;
	}
	public String getInsulinType() {
		return insulinType;
	}
	public void setInsulinType(String insulinType) {
		this.insulinType = insulinType;
	}
	
	//dosage
	private IEntityList medPrescriptionDosageList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
	/**
	 * The list is first created by the platform factory when the model is built; buildDosageList
	 * replaces it with a new list rather than adding to it, while DeepCopy appends clones to the
	 * destination's existing list.
	 */
	public IEntityList getMedPrescriptionDosageList() {
		return medPrescriptionDosageList;
	}
	public void setMedPrescriptionDosageList(IEntityList medPrescriptionDosageList) {
		this.medPrescriptionDosageList = medPrescriptionDosageList;
	}
	
	public void setImportedMedicationID(long importedMedicationID) {
		this.importedMedicationID = importedMedicationID;
	}
	public long getImportedMedicationID() 
	{
		return importedMedicationID;
	}
	
	public void setImportedMedicationRowVersionID(
			String importedMedicationRowVersionID) {
		this.importedMedicationRowVersionID = importedMedicationRowVersionID;
	}
	public String getImportedMedicationRowVersionID() {
		return importedMedicationRowVersionID;
	}
	
	
	public boolean shouldRxBeRequested() 
	{
		return rxRequested;
	}
	
	public void setShouldRxBeRequested(boolean shouldRxBeRequested) 
	{
		this.rxRequested = shouldRxBeRequested;
	}


	/**
	 * Copies identifiers, the start date in milliseconds, the frequency type and the taken-reason
	 * id, then picks a case by frequency type to fill the day lists and dosage list. Start date
	 * and frequency type keep their default of zero when the prescription has no start date or no
	 * frequency.
	 */
	public static MedPrescriptionModel ConverMedPrescriptionTOMedPrescriptionModel(MedPrescription prescription) {
		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		MedPrescriptionModel medPrescrnModel = new MedPrescriptionModel();

		medPrescrnModel.setMedID(prescription.GetMedication().GetMedId());
		medPrescrnModel.setInsulinType(prescription.GetMedication().getInsulinType());

		if(prescription.GetStartDate() != null) {
			medPrescrnModel.setMedStartDate(prescription.GetStartDate().GetTimeInMilliseconds());
		}

		if(prescription.GetFrequency() != null) {
			medPrescrnModel.setMedPrescriptionFrequencyTypeID(prescription.GetFrequency().GetType());
		}

		medPrescrnModel.setPrescriptionGuid(prescription.GetPrescriptionGuid());
		medPrescrnModel.setPrescriptionId(prescription.GetPrescriptionId());
		medPrescrnModel.setRowVersionID(prescription.GetRowVersionID());

		medPrescrnModel.setReasonID(prescription.GetTakenReasonId());

		// Defaults to daily (1) when there is no frequency, so a dosage list is still built; a
		// prescription with a null frequency and two doses ends with two dosage models and no day
		// lists.
		int prescriptionType= 1;
		if(prescription.GetFrequency() != null)
		{
			prescriptionType =  prescription.GetFrequency().GetType();
		}

		// short acting and combinational medications are always treated as daily
		if(prescription.GetMedication().IsShortActingMedication() || prescription.GetMedication().IsCombinationalMedication())
		{
			prescriptionType = 1;
		}

		// A type outside these cases, such as 4, leaves both day lists null, the as-needed dose at
		// zero and the dosage list as created with the model.
		switch (prescriptionType) {

			case 1: // daily
				buildDosageList(medPrescrnModel, prescription);
				break;

			case 2: // weekly

				// The cast relies on type 2 coming only from a Weekly frequency; a regimen with
				// three days yields a three-item list in the regimen's order.
				Weekly weeklyPrescriptionRegimen = (Weekly)prescription.GetFrequency();
				IIntList lst = factory.CreateIntList();
				for(int m = 0; m < weeklyPrescriptionRegimen.GetDaysCount(); ++m)
				{
					lst.AddItem(weeklyPrescriptionRegimen.GetDay(m));
				}

				medPrescrnModel.setWeeklyAdminDayList(lst);
				buildDosageList(medPrescrnModel, prescription);

				break;
			case 3: // monthly

				Monthly monthlyPrescriptionRegimen = (Monthly)prescription.GetFrequency();
				IIntList mnthlist = factory.CreateIntList();
				// Only the first day is kept, so a regimen with several days still yields a
				// one-item list, and one with no days yields an empty list.
				if(monthlyPrescriptionRegimen.GetDaysCount() > 0)
				{
					mnthlist.AddItem(monthlyPrescriptionRegimen.GetDay(0));
				}


				medPrescrnModel.setMonthlyAdminDayList(mnthlist);
				buildDosageList(medPrescrnModel, prescription);
				break;
			case 5:
			case 8:
				// As-needed types build no dosage list; only the first dose item's fixed amount is
				// kept, and with no dose items the amount stays zero.
				if(prescription.GetDoseItemCount() > 0)
				{
					DiabetesDose dose = (DiabetesDose)prescription.GetDoseItem(0);
					medPrescrnModel.setAsNeededPrescribedDose(dose.GetFixedAmount());
				}

				break;
			case 10: // every two weeks

				EveryTwoWeeks everyTwoWeeks = (EveryTwoWeeks)prescription.GetFrequency();
				IIntList twoMnthlist = factory.CreateIntList();
				if(everyTwoWeeks.GetDaysCount() > 0)
				{
					twoMnthlist.AddItem(everyTwoWeeks.GetDay(0));
				}


				// The every-two-weeks day shares the monthly day list field, so readers tell the
				// two apart by the frequency type id.
				medPrescrnModel.setMonthlyAdminDayList(twoMnthlist);
				buildDosageList(medPrescrnModel, prescription);
				break;

		}

		return medPrescrnModel;
	}
	
	/**
	 * Builds a new list holding one MedPrescriptionDosageModel per DiabetesDose, in the
	 * prescription's dose order, and sets it on the model; each item must be a DiabetesDose or the
	 * cast fails.
	 */
	private static void buildDosageList(MedPrescriptionModel medPrescrnModel,
			MedPrescription prescription)
	{
		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IEntityList dosageList = prescription.GetDoseList();
		IEntityList modelDosageList = factory.CreateEntityList();
		
		int dosageListCount = dosageList.Count();
		
		for(int i = 0; i < dosageListCount; ++i)
		{
			MedPrescriptionDosageModel dosageModel = new MedPrescriptionDosageModel();
			DiabetesDose dose = (DiabetesDose)dosageList.GetItem(i);
			
			dosageModel.setDailyScheduleRowVersionID(dose.GetRowVersionID());
			dosageModel.setFixedAmount(dose.GetFixedAmount());
			
			// A dose counts as fixed only when its amount is nonzero; a zero amount is still
			// copied, but the flag keeps its default.
			if(dose.GetFixedAmount() != 0 )
			{
				dosageModel.setIsFixedDose(true);
			}
			
			dosageModel.setMedAdministrationTime(dose.GetPrescriptionAdminTime());
			
			dosageModel.setMedAdministrationTimeLabelID(dose.GetScheduleSlotId());
			
			dosageModel.setIsReminderOn(dose.IsReminderOn());
			
			dosageModel.setPrescribedSlotId(dose.GetPrescribedSlotId());
			
			// Any non-null insulin-to-carb ratio marks an ICR dose independently of the BG dosing
			// type below, so one dose can carry both flags.
			if(dose.GetInsulinToCarbRatio() != null)
			{
				dosageModel.setIsICRDose(true);
				dosageModel.setInsulinToCarbRatio(dose.GetInsulinToCarbRatio());
			}

			if(dose.GetBgDosingType() != null)
			{
				// Id 1 is cast to CorrectionFactor and id 2 to SlidingScale; any other id sets
				// neither flag.
				switch (dose.GetBgDosingType().GetId()) 
				{
					case 1: // correction factor

						dosageModel.setIsCorrectionFactorDose(true);
						dosageModel.setCorrectionFactor((CorrectionFactor)dose.GetBgDosingType());
						break;

					case 2: // sliding scale

						dosageModel.setIsSlidingScaleDose(true);
						dosageModel.setSlidingScale((SlidingScale)dose.GetBgDosingType());
						break;
				}
			}

			modelDosageList.AddItem(dosageModel);
		}
		
		
		medPrescrnModel.setMedPrescriptionDosageList(modelDosageList);
	}
	
	/**
	 * Returns true at the first dosage model flagged as ICR and false for an empty list; the
	 * result reflects whichever dosage list is currently set.
	 */
	public boolean checkAvailabilityForICR()
	{
		boolean isAvailable = false;
		
		for(int i=0; i < medPrescriptionDosageList.Count(); ++i)
		{
			MedPrescriptionDosageModel prescModel = (MedPrescriptionDosageModel)medPrescriptionDosageList.GetItem(i);
			
			if(prescModel.isICRDose())
			{
				isAvailable = true;
				break;
			}

		}
		
		return isAvailable;
	}
	
	/**
	 * Same scan as checkAvailabilityForICR, testing the sliding-scale flag instead.
	 */
	public boolean checkAvailabilityForSS()
	{
		boolean isAvailable = false;
		
		for(int i=0; i < medPrescriptionDosageList.Count(); ++i)
		{
			MedPrescriptionDosageModel prescModel = (MedPrescriptionDosageModel)medPrescriptionDosageList.GetItem(i);
			
			if(prescModel.isSlidingScaleDose())
			{
				isAvailable = true;
				break;
			}

		}
		
		return isAvailable;
	}
	
	/**
	 * Same scan again, testing the correction-factor flag.
	 */
	public boolean checkAvailabilityForCF()
	{
		boolean isAvailable = false;
		
		for(int i=0; i < medPrescriptionDosageList.Count(); ++i)
		{
			MedPrescriptionDosageModel prescModel = (MedPrescriptionDosageModel)medPrescriptionDosageList.GetItem(i);
			
			if(prescModel.isCorrectionFactorDose())
			{
				isAvailable = true;
				break;
			}

		}
		
		return isAvailable;
	}
	
	/**
	 * Checks the runtime types first, so an entity of another type gives false without a cast; on
	 * a match the argument is passed to Compare first and this second.
	 */
	@Override
	public boolean CompareEntity(Entity entityObj) {
		boolean retValue = false;
		
			if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entityObj)) 
			{
				retValue = this.Compare(
						(MedPrescriptionModel)entityObj, this);
			}
			return retValue;
	}
	
	/**
	 * Equality covers medication id, insulin type, GUID, prescription id, frequency type, both day
	 * lists, the as-needed dose, reason id and the dosage list. Patient id, dates, row version and
	 * the imported medication fields are not compared. A null argument gives false. Strings are
	 * compared through the platform string service, and the float dose with ==.
	 */
	protected boolean Compare(MedPrescriptionModel obj1, MedPrescriptionModel obj2) {
		boolean retValue = false;
		    
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		if (obj1 != null && obj2 != null) {
				if (obj1.medID == obj2.medID &&
				    stringService.IsEqual(obj1.insulinType, obj2.insulinType) &&
				    stringService.IsEqual(obj1.prescriptionGuid, obj2.prescriptionGuid) &&
				    obj1.prescriptionId== obj2.prescriptionId &&
				    obj1.medPrescriptionFrequencyTypeID == obj2.medPrescriptionFrequencyTypeID &&
				    WDObjectFamilyComparator.CompareIntList(obj1.weeklyAdminDayList, obj2.weeklyAdminDayList) &&
				    WDObjectFamilyComparator.CompareIntList(obj1.monthlyAdminDayList, obj2.monthlyAdminDayList) &&
				    obj1.asNeededPrescribedDose == obj2.asNeededPrescribedDose &&
				    obj1.reasonID == obj2.reasonID &&
				    compareDosageLists(obj1.medPrescriptionDosageList, obj2.medPrescriptionDosageList)) 
				{
					    	retValue = true;
				}
		}	        
		return retValue;
		
	}
	
	/**
	 * Two null lists are equal; one null list or differing counts are unequal. Otherwise items are
	 * compared pairwise by position with CompareEntity, so the same doses in another order are
	 * unequal, and the loop stops at the first mismatch.
	 */
	private boolean compareDosageLists(IEntityList obj1, IEntityList obj2) {
		boolean retVal = true;
		if( obj1 == null && obj2 == null) 
		{
			return retVal;
		}
		else
		{
			if(obj1 == null || obj2 == null || obj1.Count() != obj2.Count()) 
			{
				return false;
			}
	
			int obj1Count = obj1.Count();
			
			// Covers the empty case, where the loop never runs; for lists with items each
			// iteration overwrites it.
			retVal = (obj1.Count() == 0 ? true : false);
			
			for( int index = 0; index < obj1Count; ++index) 
			{
				retVal = obj1.GetItem(index).CompareEntity(obj2.GetItem(index));
				if (!retVal)
				{
					break;
				}
			}
		} 
		return retVal;
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException 
	{
		MedPrescriptionModel retValue = new MedPrescriptionModel();
		DeepCopy(this, retValue);
		return retValue;
	}
	
	/**
	 * Copies every field that Compare checks, plus patient id, row version, both dates and the
	 * imported medication fields. The two day lists are assigned by reference, so source and copy
	 * share them. Each dosage model is deep-cloned instead, and the cast throws if an item is not
	 * a MedPrescriptionDosageModel.
	 */
	protected void DeepCopy(MedPrescriptionModel source, MedPrescriptionModel destination) throws DomainException 
	{
		destination.patientID = source.patientID;
		destination.medID = source.medID;
		destination.insulinType = source.insulinType;
		destination.prescriptionGuid = source.prescriptionGuid;
		destination.prescriptionId = source.prescriptionId;
		
		destination.rowVersionID = source.rowVersionID;
		
		destination.medStartDate = source.medStartDate;
		destination.currentCalendarDate = source.currentCalendarDate;		
		destination.medPrescriptionFrequencyTypeID = source.medPrescriptionFrequencyTypeID;
			
		destination.weeklyAdminDayList = source.weeklyAdminDayList;
		destination.monthlyAdminDayList = source.monthlyAdminDayList;
		
		destination.asNeededPrescribedDose = source.asNeededPrescribedDose;
		destination.reasonID = source.reasonID;
		
		IEntityList listSource = source.getMedPrescriptionDosageList();
		
		IEntityList listDest = destination.getMedPrescriptionDosageList();
		
		
		for(int i = 0; i < listSource.Count(); ++i)
		{
			listDest.AddItem(((MedPrescriptionDosageModel)((MedPrescriptionDosageModel)listSource.GetItem(i)).DeepCloneEntity()));
		}
		
		destination.medPrescriptionDosageList = listDest;
		
		//imported medication ID and row version ID
		destination.importedMedicationID = source.importedMedicationID;
		destination.importedMedicationRowVersionID = source.importedMedicationRowVersionID;

	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
