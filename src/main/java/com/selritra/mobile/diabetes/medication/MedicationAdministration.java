/*
 * Extends the domain administration record with medication details for the mobile layer: class and
 * category ids, name, label id, strength text and unit, single and daily dose limits, a flag for
 * whether prescription mismatch checks apply, and its own patient id. DeepCloneEntity builds a
 * fresh instance and DeepCopy fills it, first through the base class copy and then field by field
 * for everything declared here.
 */
package com.selritra.mobile.diabetes.medication;

import com.selritra.domain.diabetes.medication.DiabetesMedAdministration;
import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;

public class MedicationAdministration extends DiabetesMedAdministration
{
	public void SetMaxDailyDose(float maxDailyDose)
	{
		this.maxDailyDose = maxDailyDose;
	}
	
	public float GetMaxDailyDose()
	{
		return this.maxDailyDose;
	}
	
	public void SetMaxSingleDose(float maxSingleDose)
	{
		this.maxSingleDose = maxSingleDose;
	}
	
	public float GetMaxSingleDose()
	{
		return this.maxSingleDose;
	}	
    
    /**
     * The overridden patient id accessors read and write this field, so DeepCopy has to copy it
     * explicitly, as it does below.
     */
    private long patientId;
	 @Override
	    public void SetPatientId(long patientId) {
	        this.patientId = patientId;
	    }

	    @Override
	    public long GetPatientId() {
	        return this.patientId;
	    }
	    
	    
		private int medClassId = 0; 
		private int medCategoryId = 0;
		
		private String medName = null; //med name
		private int labelId = 0;
		
		/**
		 * Read by MedicationAdministrationDisplayable.checkDoseMismatch; while false, a typed dose
		 * that differs from the prescribed dose is not rejected there.
		 */
		private boolean prescriptionMisMatchApplicable = false;
		private float maxSingleDose = 0;
		private float maxDailyDose = 0;

		private String strength = null;
		private String strengthUOM = null;

		
		public int GetLabelId() {
			return labelId;
		}

		public void SetLabelId(int labelId) {
			this.labelId = labelId;
		}

		public String GetMedName() {
			return medName;
		}

		public void SetMedName(String medName) {
			this.medName = medName;
		}
		
		public int GetMedClassId() {
			 
			return medClassId;
		}

		public void SetMedClassId(int medClassId) {
			 
			this.medClassId = medClassId;
		}
		
		public int GetMedCategoryId() {
			 
			return medCategoryId;
		}

		public void SetMedCategoryId(int medCategoryId) {
			 
			this.medCategoryId = medCategoryId;
		}
		
		public boolean IsPrescriptionMisMatchApplicable() {
			 
			return prescriptionMisMatchApplicable;
		}

		public void SetPrescriptionMisMatchApplicable(
				boolean prescriptionMisMatchApplicable) {
			 
			this.prescriptionMisMatchApplicable = prescriptionMisMatchApplicable;
		}
		
		
		
		public String GetStrength() {
			return strength;
		}

		public void SetStrength(String strength) {
			this.strength = strength;
		}

		public String GetStrengthUOM() {
			return strengthUOM;
		}

		public void SetStrengthUOM(String strengthUOM) {
			this.strengthUOM = strengthUOM;
		}

		@Override
		public Entity DeepCloneEntity() throws DomainException{
			
			MedicationAdministration  medAdmin = new MedicationAdministration();
			DeepCopy(this, medAdmin);
			
			return medAdmin;
		}
		
		protected void DeepCopy(MedicationAdministration source ,MedicationAdministration target) throws DomainException{
			
			 
			// Base class state is copied first. The assignments after it cover only this class's
			// fields, so a new field here needs its own line or the clone drops it. Strings are
			// immutable, so sharing their references is enough.
			super.DeepCopy(source, target);
			
			target.medClassId  = source.medClassId;
			target.medCategoryId  = source.medCategoryId;
			target.medName  = source.medName;
			
			target.labelId = source.labelId;
			target.prescriptionMisMatchApplicable = source.prescriptionMisMatchApplicable;
			target.maxSingleDose = source.maxSingleDose;
			target.maxDailyDose = source.maxDailyDose;
			
			target.patientId = source.patientId; 
			
			target.strength = source.strength;
			target.strengthUOM = source.strengthUOM;
			
		}
}
