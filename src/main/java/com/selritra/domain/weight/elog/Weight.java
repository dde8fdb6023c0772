package com.selritra.domain.weight.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.domain.weight.elog.datareader.WeightDataReaderFactoryLocator;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * <!-- Begin-Documentation -->
 * Represents the weight being entered by user
 * in Weight log.
 * 
 * <!-- END-Documentation -->
 */
public class Weight extends MeasuredObservation {

	public static final String CLASS_NAME = "Weight";
	
	public static final int MEASUREMENT_MANUAL = 1;
	public static final int MEASUREMENT_HCP = 2;

	public static final int METER_TYPE_A_AND_D = 1;
	public static final int METER_TYPE_OMRON = 2;
	public static final int METER_TYPE_CHOICEMMED = 3;
	public static final int METER_TYPE_PYLEHEALTH = 4;
	public static final int METER_TYPE_REMEDY = 5;
	public static final int METER_TYPE_WELCHALLYN = 6;
	public static final int METER_TYPE_WITSCALE = 7;
	
	/**
	 * The measured weight value.
	 */
	private double weight;
	
	/**
	 * Holds either MEASUREMENT_MANUAL or MEASUREMENT_HCP
	 */
	private int measurementType;
	
	/**
	 * meterType indicate the type of meter
	 */
	private int meterType;
	/**
	 * indicate the feedback is shown or not
	 */
	private int feedbackShown;
	
	/**
	 * 
	 * Constructor 
	 * @throws InvalidDataException 
	 * 
	 */
	public Weight(long patientId, IDateTime observationDateTime, String createdBy, int sourceType, 
			int timeZoneOffsetInMinutes, String timeZoneId,int measurementType, double weight) throws InvalidDataException {
		super(patientId, observationDateTime, createdBy, sourceType, timeZoneOffsetInMinutes, timeZoneId, 1);
		// Both fields are assigned before ValidateWeight runs, because validation reads
		// this.weight.
		this.weight = weight;
		this.measurementType = measurementType;
		// Validation ends the constructor, so a Weight can only be constructed with a value inside
		// the patient's configured range.
		ValidateWeight();
	}

	
	/**
	 * This method is used to validate a weight object using the validation rules configured for the patient.
	 */
	public boolean ValidateWeight() throws InvalidDataException {
		// Obtain the weight validation range for this patient
		WeightValidationRange weightValidationRange = 
			WeightDataReaderFactoryLocator.GetWeightDataReaderFactory().GetWeightValidationRangeDataReader().GetWeightValidationRange(patientId);

		// If there is no validation range configured for the patient
		// then raise an exception.
		if(weightValidationRange == null) {
			// With no range configured for patientId, every weight is rejected, including those
			// built by DeepCloneEntity.
			throw new InvalidDataException();
		}
		
		// Both limits are inclusive: with limits 50 and 200, the values 50.0 and 200.0 pass and
		// 200.1 throws. A null observationDateTime also throws.
		if(this.weight < weightValidationRange.GetWeightLowerLimit() ||
			this.weight > weightValidationRange.GetWeightUpperLimit() ||
			this.observationDateTime == null) {
			throw new InvalidDataException();
		}
		
		return true;
	}
	
	/**
	 * 
	 * @return the measurementType
	 */
	public int GetMeasurementType() {
		return measurementType;
	}
	
	/**
	 * 
	 * @param measurementType the measurementType to set
	 */
	public void SetMeasurementType(int measurementType) {
		this.measurementType = measurementType;
		// Changing the measurement type restamps entryDateTime with the current time.
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	/**
	 * 
	 * @return the weight
	 */
	public double GetWeight() {
		return weight;
	}

	/**
	 * 
	 * @param weight the weight to set
	 * @throws InvalidDataException exception when data is invalid
	 */
	public void SetWeight(double weight) throws InvalidDataException {
		this.weight = weight;
		// The new value is stored and entryDateTime restamped before ValidateWeight, which checks
		// this.weight.
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
		ValidateWeight();
	}
	
	/**
	 * 
	 * @return the feedbackShown
	 */
	public boolean IsFeedbackShown() {
		// Any stored value other than 1 reads as false.
		return (feedbackShown == 1) ? true : false;
	}
	
	/**
	 * 
	 * @param feedbackShown the feedbackShown to set
	 */
	public void SetFeedbackShown(boolean feedbackShown) {
		this.feedbackShown = feedbackShown ? 1 : 0;
	}
	
	/**
	 * Checks whether feedback is applicable to Patient without a weight goal
	 */
	public boolean IsFeedbackApplicableWithoutWeightGoal() {
		// The result comes from the data reader and does not depend on this instance's fields.
		return WeightDataReaderFactoryLocator.GetWeightDataReaderFactory().GetWeightElogDataReader()
				.IsFeedbackApplicableWithoutWeightGoal();
	}
	
	/**
	 * Checks whether feedback is applicable to Patient with a weight goal, excluding weight gain
	 */
	public boolean IsFeedbackApplicableWithWeightGoalExcludingWeightGain() {
		return WeightDataReaderFactoryLocator.GetWeightDataReaderFactory().GetWeightElogDataReader()
				.IsFeedbackApplicableWithWeightGoalExcludingWeightGain();
	}
	
	/**
	 * @return the meterType
	 */
	public int GetMeterType() {
		return meterType;
	}

	/**
	 * @param meterType the meterType to set
	 */
	public void SetMeterType(int meterType) {
		this.meterType = meterType;
	}
	
	
	@Override
	public boolean CompareEntity(Entity entity) {
		boolean result = false;
		// The type check must pass before the cast below, or the cast could throw
		// ClassCastException.
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity)) {
			Weight weight = (Weight) entity;
			
			if(weight != null && super.CompareEntity(entity)) {
				// Equality covers the weight, the measurement type, the feedback flag and the
				// base-class fields. Weights are compared with exact ==, and meterType is not
				// compared.
				if(weight.GetWeight() == this.GetWeight() && weight.GetMeasurementType() == this.GetMeasurementType() &&
						weight.IsFeedbackShown() == this.IsFeedbackShown()) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * This method deep copies the weight to another one.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// The date is cloned so the copy does not share the date object. A null date throws
		// NullPointerException here.
		IDateTime newObservationDateTime = observationDateTime.DeepCloneDateTime();
		// The constructor runs ValidateWeight again, so cloning throws InvalidDataException if the
		// patient's current range rejects this weight.
		Weight weight = new Weight(
				this.patientId, //Copy patient id
				newObservationDateTime, //Copy observation date and time but not the reference
				this.createdBy, //Copy created by
				this.sourceType, //Copy source type
				this.timeZoneOffsetInMinutes, //Copy time zone offset
				this.timeZoneId, //Copy time zone ID
				this.measurementType, //Copy measurement type
				this.weight); //Copy weight
		// These fields are not constructor parameters, so they are copied after construction.
		weight.status = this.status; //Copy status
		weight.rowVersionId = this.rowVersionId; //Copy row version ID
		weight.meterType =this.meterType;
		weight.feedbackShown = this.feedbackShown;
		return weight;
	}

	/**
	 * Returns the height in Inches
	 * @param heightInCms
	 * @return heightInInches
	 */
	public static double GetConvertedHeightFromCmsToInches(double heightInCms) {
		// 2.54 cm in an inch
		double heightInInches = heightInCms / 2.54;
		// For example, 170 cm gives about 66.93 in.
		return heightInInches;
	}
	

	/**
	 * Returns the height in Inches
	 * @param heightInFeet
	 * @param heightInInches
	 * @return heightInInches
	 */
	public static double GetConvertedHeightFromFeetToInches(double heightInFeet, double heightInInches) {
		// For example, 5 ft 7 in gives 5 * 12 + 7 = 67 in.
		return heightInFeet * 12 + heightInInches;
	}
	
	/**
	 * Returns the height in Cms
	 * @param heightInInches
	 * @return heightInCms
	 */
	public static double GetConvertedHeightFromInchesToCms(double heightInInches) {
		// 2.54 cm in an inch
		double heightInCms = heightInInches * 2.54;
		// For example, 67 in gives 170.18 cm.
		return heightInCms;
	}
	
	/**
	 * This method converts kg to pound
	 * @param weightInKg
	 * @return weighInPound
	 */
	public static double GetConvertedWeightFromKgToLbs(double weightInKg) {
		// For example, 70 kg gives about 154.32 lbs.
		return weightInKg * 2.204620;
	}
	
	/**
	 * This method converts pound to kg
	 * @param weightInLbs
	 * @return weighInKg
	 */
	public static double GetConvertedWeightFromLbsToKg(double weightInLbs) {
		// For example, 154 lbs gives about 69.85 kg.
		return weightInLbs / 2.204620;
	}
	
	/**
	 * 
	 * Returns the class name of the Weight entity.
	 */
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
