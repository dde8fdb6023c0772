package com.selritra.domain.diabetes.medication.validation;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.core.medication.validation.AbstractMedDoseAmountValidation;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDoseException;

/** 
 * Performs medication dose amount validation.
 */
public class DiabetesMedDoseAmountValidation extends AbstractMedDoseAmountValidation
{
	/**
	 * Must be set through SetMiscellaneous before any validation that can fail, because every
	 * error message is built from it.
	 */
	private Miscellaneous miscellaneous;
	private IResourceProvider resourceProvider;

	/**
	 * Administration amounts may be 0, while prescription amounts must be at least MIN_DOSE_VALUE.
	 * Both maxima are 999.99, inclusive.
	 */
	public static final float MIN_ADMIN_DOSE_VALUE = 0F;
	public static final float INSULIN_MAX_SINGLE_DOSE = 150;
	public static final float MAX_DOSE_VALUE = 999.99F;
	public static final float MIN_DOSE_VALUE = 0.01F;
	public static final float MAX_ADMIN_DOSE_VALUE = 999.99F;


	
	/**
	 * The only constructor
	 */
	public DiabetesMedDoseAmountValidation()
	{
		super();
		resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
	}

	public void SetMiscellaneous(Miscellaneous miscellaneous)
	{
		this.miscellaneous = miscellaneous;
	}
	
	public Miscellaneous GetMiscellaneous()
	{
		return this.miscellaneous;
	}
	/**
	 * This method validates medication dose amount in the context of prescription.
	 * 
	 * @param medDoseAmount The dose amount to be validated.		
	 *
	 * @throws InvalidDoseException The exception will be thrown when the dose amount exceeds the limits.
	 */	
	@Override
	public void ValidatePrescriptionMedValue(float medDoseAmount) throws InvalidDoseException
	{
		// Amounts below the minimum and above the maximum share ERROR_MSG_GP_05. The increment is
		// checked only once the amount is within range.
		if(medDoseAmount < MIN_DOSE_VALUE)
		{
			throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_GP_05", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
		}
		else if(medDoseAmount > MAX_DOSE_VALUE)
		{
			throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_GP_05", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
		}
		else if(!isValidIncrement(medDoseAmount))
		{
			throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_DOSE_WRONG_INCREMENT", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
		}
	}
	
	/**
	 *  This method validates medication dose amount in the context of Administration.
	 * 
	 * @param medDoseAmount The dose amount to be validated.		
	 *
	 * @throws InvalidDoseException The exception will be thrown when the dose amount exceeds the limits.
	 */	
	@Override
	public void ValidateAdminstrationMedValue(float medDoseAmount) throws InvalidDoseException
	{
		// Unlike prescriptions, a zero amount is accepted here.
		if(medDoseAmount < MIN_ADMIN_DOSE_VALUE)
		{
			throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_GP_05", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
		}
		else if(medDoseAmount > MAX_ADMIN_DOSE_VALUE)
		{
			throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_GP_05", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
		}
		else if(!isValidIncrement(medDoseAmount))
		{
			throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_DOSE_WRONG_INCREMENT", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
		}
	}
	
	/**
	 * This method validates that the amount is a multiple of minimum dose.
	 *
	 * @param medDoseAmount The dose amount to be validated.
	 *
	 * @throws InvalidDoseException The exception will be thrown when the dose is not in a multiple of minimum dose.  
	 */	
	@Override
	public void IsMedValueInMultipleOfMinimumDose(float medDoseAmount, int itemIndex) throws InvalidDoseException
	{
		// itemIndex is carried in the exception so the caller can tell which item failed.
		if(!isValidIncrement(medDoseAmount))
		{
			throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_DOSE_WRONG_INCREMENT", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()), itemIndex);
		}
	}

	/**
	 * The increment must be a multiple of 0.01
	 */
	private boolean isValidIncrement(float medDoseAmount) {
		IFormatDataType dataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		// Scales to ten-thousandths and checks for a multiple of 100. Rounding absorbs float error
		// from the multiplication, e.g. 2.35 gives 23500 and passes, while 2.355 gives 23550 and
		// fails. The int cast stays exact only while amount * 10000 fits in an int, up to about
		// 214748.
		return (((int)dataType.RoundOffToNearestLong(medDoseAmount * 10000) % ((int)dataType.RoundOffToNearestLong(100D)) == 0));
	}
	
	
	/**
	 * This API is to validate the dose exceeds the maximum single dose.
	 */
	public boolean	IsExceedingMaxSingleDose(float medScheduledDoseAmount, float patientTherapyTypeProfileMaxdose, float deviceTherapyTypeProfileMaxDose, boolean defaultToUse, boolean compareAndChoose)
	{
		boolean retValue = false;
		// defaultToUse replaces the patient maximum with INSULIN_MAX_SINGLE_DOSE. compareAndChoose
		// then raises it to the device maximum when that is larger.
		if(defaultToUse)
			patientTherapyTypeProfileMaxdose = INSULIN_MAX_SINGLE_DOSE;
		
		if(compareAndChoose && (patientTherapyTypeProfileMaxdose < deviceTherapyTypeProfileMaxDose))
			patientTherapyTypeProfileMaxdose = deviceTherapyTypeProfileMaxDose;
		
		if(medScheduledDoseAmount > patientTherapyTypeProfileMaxdose)	
			retValue = true;
		return retValue;
	}
}
