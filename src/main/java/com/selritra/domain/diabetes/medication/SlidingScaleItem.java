package com.selritra.domain.diabetes.medication;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.medication.validation.SlidingScaleItemValidation;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/**
 * This class provides the domain logic for sliding scale bolus medication item
 * i.e., each item will house three fields required for a particular sliding
 * scale.
 */
public class SlidingScaleItem extends CloneableEntity {

	// Class name of the Sliding scale Bolus Medication entry
	public static final String CLASS_NAME = "SlidingScaleItem";

	// Constant value for identifying undefined (higher than) upper BG range in sliding scale bolus medications
	public static final int UNDEFINED_BG_UPPER_RANGE = 1000;

	// parent medication id
	private long parentId;

	// upper bg range value of sliding scale entry
	private double upperBg;

	// lower bg range value of sliding scale entry
	private double lowerBg;

	// dose to be dispensed when bg falls in the range specified by this item
	private float medDose;

	// model scope object that contains additional fields
	private Miscellaneous miscellaneous;

	/**
	 * Constructor for this class, initializes the item with empty values
	 * (both bounds 0 and a dose of -1).
	 * 
	 * @param parentId Id of the parent medication for which sliding scale item
	 *            applies
	 * @param miscellaneous Class having the model scope information that applies to entire model
	 */
	public SlidingScaleItem(long parentId, Miscellaneous miscellaneous) {
		this.parentId = parentId;
		// 0, 0 and -1 are exactly the values IsModelEmpty tests, so a change here needs the same
		// change there. SlidingScale.IsModelEmpty clears the list when every row is in this state.
		upperBg = 0;
		lowerBg = 0;
		medDose = -1;
		this.miscellaneous = miscellaneous;
	}

	/**
	 * Parameterized constructor for this class, initializes all private data
	 * values as provided. Required when non-existing item needs to be created
	 * on the fly
	 * 
	 * @param parentId Parent medication id of this sliding scale medication
	 *            item
	 * @param medDose Dose associated with the range
	 * @param upperBg Upper bound for the range
	 * @param lowerBg Lower bound for the range
	 * @param miscellaneous Class having the model scope information that applies to entire model
	 */
	public SlidingScaleItem(long parentId, float medDose, double upperBg,
			double lowerBg, Miscellaneous miscellaneous) {
		// Parameter order is dose, upper, then lower, and swapping the two bounds still compiles.
		this.parentId = parentId;
		this.upperBg = upperBg;
		this.lowerBg = lowerBg;
		this.medDose = medDose;
		this.miscellaneous = miscellaneous;
	}

	/**
	 * Accessor to fetch the boundary upper value of sliding scale entry
	 * 
	 * @return Double value of upper boundary as set in this entry
	 */
	public double GetUpperBG() {
		return upperBg;
	}

	/**
	 * Modifier to set the upper boundary value of sliding scale entry
	 * 
	 * @param inUpperBg Double value of upper boundary to be set for this entry
	 */
	public void SetUpperBG(double inUpperBg) {
		this.upperBg = inUpperBg;
	}

	/**
	 * Accessor to fetch the boundary lower value of sliding scale entry
	 * 
	 * @return lower boundary range of blood glucose in user's preference as set
	 *         for this entry
	 */
	public double GetLowerBG() {
		return lowerBg;
	}

	/**
	 * Modifier to set the lower boundary value of sliding scale entry
	 * 
	 * @param inLowerBg Double value of lower boundary to be set for this entry
	 */
	public void SetLowerBG(double inLowerBg) {
		this.lowerBg = inLowerBg;
	}

	/**
	 * Accessor to fetch the dose set between boundary values for sliding scale
	 * entry
	 * 
	 * @return Float value of dose as set for this entry
	 */
	public float GetMedDose() {
		return medDose;
	}

	/**
	 * Modifier to set the dose for sliding scale entry
	 * 
	 * @param inMedDose Float value of dose to be set for this entry
	 */
	public void SetMedDose(float inMedDose) {
		medDose = inMedDose;
	}

	/**
	 * Utility method to return the model scope object containing additional fields
	 * 
	 * @return Miscellaneous object representing additional model
	 *         scope information
	 */
	public Miscellaneous GetMiscellaneous() {
		return miscellaneous;
	}

	/**
	 * Returns true if this model does not contain anything. Otherwise, returns
	 * false.
	 * 
	 * @return True if model is empty
	 */
	public boolean IsModelEmpty() {
		// The comparison is exact. A row with only its dose set, or with a dose of 0 and no
		// bounds, is not empty.
		return (upperBg == 0 && lowerBg == 0 && medDose == -1);
	}

	/**
	 * Compares this instance of SlidingScaleItem with the one passed as
	 * parameter.
	 * 
	 * @param cmpEntity SlidingScaleItem object that is to be compared with this
	 *            object
	 * @return True if both objects have same content
	 */
	@Override
	public boolean CompareEntity(Entity cmpEntity) {
		boolean equalityFlag = false;
		if (PlatformFactoryLocator.GetPlatformFactory()
				.CreateRuntimeTypeIdentification().CompareTypes(cmpEntity, this)) {
			SlidingScaleItem cmpItem = (SlidingScaleItem) cmpEntity;
			// Only the three values are compared, with exact ==, so parentId and miscellaneous
			// play no part and 150.0 differs from 150.04.
			if (cmpItem.lowerBg == lowerBg && cmpItem.medDose == medDose
					&& cmpItem.upperBg == upperBg) {
				equalityFlag = true;
			} 
		}
		return equalityFlag;
	}

	/**
	 * Validates this SlidingScaleItem object and throws appropriate exceptions
	 * if there is any invalid field in the object.
	 * 
	 * @param rowNumber Row Number of the sliding scale item
	 * @throws DomainException if invalid data is found
	 */
	public void Validate(int rowNumber) throws DomainException {
		// Checks run dose, lower, upper, then range. The first one that throws ends validation, so
		// a row with several invalid fields reports only that one.
		SlidingScaleItemValidation validationWrapper = new SlidingScaleItemValidation(
				parentId);
		// Validate medication dose
		validationWrapper.ValidateMedDose(medDose, rowNumber,  GetMiscellaneous());
		// Validate lower bg value
		validationWrapper.ValidateLowerBGValue(lowerBg, rowNumber, GetMiscellaneous());
		// Validate upper bg value
		validationWrapper.ValidateUpperBGValue(upperBg, rowNumber, GetMiscellaneous());
		// Validate range
		validationWrapper.ValidateBgRange(upperBg, lowerBg, rowNumber, GetMiscellaneous());
	}

	/**
	 * Clones this object
	 * 
	 * @return Cloned version of this object i.e., SlidingScaleItem
	 */
	@Override
	public Entity DeepCloneEntity() {
		// Create a new instance of this object
		SlidingScaleItem clonedSlidingScaleItem = new SlidingScaleItem(
				parentId, miscellaneous);
		// Perform a deep-copy of this object into the new object to initialize
		// its data members
		DeepCopy(this, clonedSlidingScaleItem);
		// The clone keeps parentId and shares the same miscellaneous object. DeepCopy overwrites
		// the constructor's blank values with the three stored ones.
		return clonedSlidingScaleItem;
	}

	/**
	 * This method perform the actual cloning from the source entity to the
	 * target entity.
	 * 
	 * @param sourceEntity Object to be copied
	 * @param targetEntity Object to be created
	 */
	protected void DeepCopy(SlidingScaleItem sourceEntity,
			SlidingScaleItem targetEntity) {
		targetEntity.SetMedDose(sourceEntity.GetMedDose());
		targetEntity.SetLowerBG(sourceEntity.GetLowerBG());
		targetEntity.SetUpperBG(sourceEntity.GetUpperBG());
	}

	/**
	 * Utility function to return the Lower BG value based on column parameter.
	 * For the first column the lower BG is raised by 1 before conversion; for
	 * any other column the converted value is raised by 1, or by 0.1 for unit
	 * id 17.
	 * 
	 * @param lowerBg Lower boundary of blood glucose to be formatted
	 * @param column Column of the sliding scale whose lower blood glucose
	 *            boundary needs to be returned. 0 indicates first column
	 * @param unitId Identifier of blood glucose unit in which value needs to be
	 *            converted to
	 * @return Formatted lower blood glucose
	 */
	public static double GetFormattedLowerBgAsDouble(double lowerBg,
			int column, int unitId) {
		double lowerBgInDouble = 0.0;
		// raise the first column's lower boundary by 1 before conversion
		if (column == 0) {
			// Column 0 adds 1 in stored units before conversion. Other columns add 1, or 0.1 for
			// unit id 17, after conversion in the target unit. Lower 70 in column 0 gives
			// converted 71, and in column 1 it gives converted 70 plus 1. SlidingScale passes
			// column 1 for the lowest lower bound.
			lowerBgInDouble = lowerBg + 1;
		} else {
			lowerBgInDouble = lowerBg;
		}
		// other columns are raised after conversion
		double increaseByValue = 1;
		if (column == 0) {
			increaseByValue = 0;
		} else if (unitId == 17) {
			increaseByValue = .1;
		}
		return BloodGlucose.GetConvertedBloodGlucose(lowerBgInDouble, unitId)
				+ increaseByValue;
	}

	/**
	 * Utility function to return the Lower BG value based on column parameter
	 * as a string, formatted as described in GetFormattedLowerBgAsDouble
	 * 
	 * @param lowerBg Lower boundary of blood glucose to be formatted
	 * @param column Column of the sliding scale whose lower blood glucose
	 *            boundary needs to be returned. 0 indicates first column
	 * @param unitId Identifier of blood glucose unit in which value needs to be
	 *            converted to
	 * @return Formatted lower blood glucose
	 */
	public static String GetFormattedLowerBgAsString(double lowerBg,
			int column, int unitId) {
		double lowerBgInDouble = GetFormattedLowerBgAsDouble(lowerBg, column,
				unitId);
		// This is the same adjusted value as GetFormattedLowerBgAsDouble, rendered as text.
		return BloodGlucose.GetBloodGlucose(lowerBgInDouble, false, unitId);
	}

	/**
	 * Utility method that returns the class name to be saved in database
	 * 
	 * @return String representing the class name of the bolus medications to be
	 *         saved in database
	 */
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
