/*
 * Holds one patient's blood pressure reading on top of MeasuredObservation and refuses invalid
 * values by throwing InvalidDataException. The constructor first stores the values, then checks
 * the systolic range, the diastolic range and the systolic-over-diastolic rule, in that order. The
 * range limits are looked up for each patient through the static BPDataReaderFactoryLocator, so a
 * factory must be set there before any reading is built. When the elog reader reports that
 * heart-rate feedback applies, a reading with zero systolic, zero diastolic and a positive heart
 * rate is accepted. The setters give entryDateTime a new value.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.domain.bloodpressure.elog.datareader.BPDataReaderFactoryLocator;
import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

public class BloodPressure extends MeasuredObservation
{
	public BloodPressure(long patientId, IDateTime entryDateTime, String createdBy, int sourceType, int timezoneOffsetMin, String timezoneID, int measurementType, 
							int systolic, int diastolic, int heartRate) throws InvalidDataException
	{
		super(patientId, entryDateTime, createdBy, sourceType, timezoneOffsetMin, timezoneID, 1);

		this.systolic = systolic;
		this.diastolic = diastolic;
		this.measurementType = measurementType;
		this.heartRate = heartRate;
		// The fields must be assigned before these calls, because every validator reads them
		// rather than taking arguments.
		ValidateSystolic();
		ValidateDiastolic();
		Validate();
	}	
	
	public boolean ValidateSystolic() throws InvalidDataException
	{		
		// The range is fetched again on every call, so changing a patient's limits affects later
		// checks and clones.
		BPValidationRange objBpValidationRange = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPValidationRangeDataReader().GetBPValidationRange(this.patientId);				
		if(objBpValidationRange == null)
		{
			throw new InvalidDataException();
		}
		// This zero case returns before the observationDateTime null check, so that check is
		// skipped as well.
		if(IsHRFeedbackApplicable() && this.systolic == 0)			
		{
			return true;
		}
		// Both limits are inclusive: with limits of 60 and 250, both 60 and 250 pass and 59
		// throws.
		if ((this.systolic < objBpValidationRange.GetSystolicLowerLimit()) || (this.systolic > objBpValidationRange.GetSystolicUpperLimit()) || (this.observationDateTime == null))
		{
			throw new InvalidDataException();
		}
		return true;
	}

	public boolean ValidateDiastolic() throws InvalidDataException
	{
		BPValidationRange objBpValidationRange = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPValidationRangeDataReader().GetBPValidationRange(this.patientId);		
		if(objBpValidationRange == null)
		{
			throw new InvalidDataException();
		}
		if(IsHRFeedbackApplicable() && this.diastolic == 0)
		{
			return true;
		}
		if ((this.diastolic < objBpValidationRange.GetDiastolicLowerLimit()) || (this.diastolic > objBpValidationRange.GetDiastolicUpperLimit()) || (this.observationDateTime == null))
		{
			throw new InvalidDataException();
		}
		return true;
	}

	public boolean Validate() throws InvalidDataException
	{
		// Example: with feedback applicable, 0/0 with a heart rate of 72 passes here, but 0/0 with
		// a heart rate of 0 reaches the next test (0 >= 0) and throws.
		if(IsHRFeedbackApplicable() && IsHREntryOnly())
		{
			return true;
		}
		else if (this.diastolic >= this.systolic)
		{
			// Equal values are rejected too, so 80/80 throws.
			throw new InvalidDataException();
		}
		return true;
	}

	public int GetMeasurementType()
	{
		return this.measurementType;
	}

	public void SetMeasurementType(int measurementType)
	{
		this.measurementType = measurementType;
		// No validation runs here; only the timestamp changes.
		entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public int GetSystolic()
	{
		return this.systolic;
	}

	public void SetSystolic(int systolic) throws InvalidDataException
	{
		this.systolic = systolic;
		entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
		// The field already holds the new value when this throws. Only the range is checked;
		// Validate is not called again.
		ValidateSystolic();
	}

	public int GetDiastolic()
	{
		return this.diastolic;
	}

	public void SetDiastolic(int diastolic) throws InvalidDataException
	{
		this.diastolic = diastolic;
		entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
		// As with SetSystolic, the new value is stored before the range check and the ordering
		// rule is not checked again.
		ValidateDiastolic();
	}

	public int GetHeartRate()
	{
		return this.heartRate;
	}

	public void SetHeartRate(int pulse) throws InvalidDataException
	{
		this.heartRate = pulse;
		// The heart rate is never range-checked here or in the constructor.
		entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public boolean IsFeedbackShown()
	{
		return (this.feedbackShown == 1);
	}

	public void SetFeedbackShown(boolean feedbackShown)
	{
		// Stored as 1 or 0; IsFeedbackShown treats only 1 as true.
		this.feedbackShown = feedbackShown == true ? 1 : 0;
	}

	public boolean IsHRFeedbackApplicable()
	{
		// This is read from the data reader on each call, not stored per reading.
		return BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPElogDataReader().IsHRFeedbackApplicable();
	}

	public int GetMeterType()
	{
		return this.meterType;
	}

	public void SetMeterType(int meterType)
	{
		this.meterType = meterType;
	}

	public boolean IsHREntryOnly()
	{
		return this.systolic == 0 && this.diastolic == 0 && this.heartRate > 0;
	}
	
	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}	

	@Override
	public boolean CompareEntity(Entity objEntity)
	{
		boolean retVal = false;
		// The runtime type is checked before the cast, so a different Entity type returns false
		// instead of throwing.
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, objEntity))
		{
			BloodPressure objBP = (BloodPressure)objEntity;
			if (objBP == null)
			{
				return retVal;
			}
			// meterType and status are not part of this equality.
			if ((super.CompareEntity(objEntity)) &&
				(objBP.GetSystolic() == this.GetSystolic()) &&
				(objBP.GetDiastolic() == this.GetDiastolic()) &&
				(objBP.GetMeasurementType() == this.GetMeasurementType()) &&
				(objBP.GetHeartRate() == this.GetHeartRate()) &&
				(objBP.IsFeedbackShown() == this.IsFeedbackShown()))
			{
				retVal = true;
			}
		}
		return retVal;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		//datetime on Cloned entity is the same as on original entity.
		IDateTime copy = this.observationDateTime.DeepCloneDateTime();

		// Building the clone through the constructor runs every validation again against the
		// current limits, so cloning can throw.
		BloodPressure cloned = new BloodPressure(this.patientId, copy, this.createdBy, this.sourceType, this.timeZoneOffsetInMinutes, this.timeZoneId, this.measurementType, this.systolic, this.diastolic, this.heartRate);
		// These fields are not constructor parameters, so they are copied after construction.
		cloned.status = this.status;
		cloned.rowVersionId = this.rowVersionId;
		cloned.meterType = this.meterType;
		cloned.feedbackShown = this.feedbackShown;

		return cloned;
	}


	// Fields

	public static final String CLASS_NAME = "BloodPressure";

	//manual
	public static final int MEASUREMENT_MANUAL = 1;
	//calling from doctor
	public static final int MEASUREMENT_HCP = 2;

	public static final int METER_TYPE_OMRON = 1;
	public static final int METER_TYPE_A_AND_D = 2;
	public static final int METER_TYPE_PYLE_HEALTH = 3;
	public static final int METER_TYPE_WELCH_ALLYN = 4;
	//HealthKit support
	public static final int METER_TYPE_HEALTH_KIT = 5;

	private int measurementType;
	private int systolic;
	private int diastolic;
	private int heartRate;
	private int feedbackShown;
	private int meterType;
}
