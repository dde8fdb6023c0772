package com.selritra.domain.diabetes.medication.validation;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.IcrCarbsLessThanInsulinDoseException;
import com.selritra.framework.exceptions.InvalidDoseException;
import com.selritra.framework.exceptions.InvalidIcrCarbsException;

/**
 * Validates the carb and insulin dose parts of an insulin-to-carb ratio against fixed inclusive
 * limits.
 */
public class InsulinToCarbRatioValidation 
{
	public static final int INSULIN_DOSE_LOWER_LIMIT = 1;
	public static final int INSULIN_DOSE_UPPER_LIMIT = 50;
	private IResourceProvider resourceProvider;
	
	public static final int CARB_VALUE_LOWER_LIMIT = 1;
	public static final int CARB_VALUE_UPPER_LIMIT = 150;
	
	public InsulinToCarbRatioValidation()
	{
		resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
	}
	
	/**
	* This method validates the carb value of the insulin to carb ratio.
	* @param carbValue The carb value to be validated.
	*/
	
	public void ValidateCarbValue(int carbValue, Miscellaneous miscellaneousInfo) throws InvalidIcrCarbsException,IcrCarbsLessThanInsulinDoseException
	{
		// Inclusive bounds: 1 and 150 pass, 0 and 151 fail.
		if( !((carbValue >= CARB_VALUE_LOWER_LIMIT) && (carbValue <= CARB_VALUE_UPPER_LIMIT)) )
		{
			throw new InvalidIcrCarbsException(resourceProvider.GetString("ERROR_MSG_ICR_01",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()));	
		}
	}
	
	/**
	   * This method validates insulin dose amount.
	   * 
	   * @param medDoseAmount The dose amount to be validated.		
	   *
	   * @throws InvalidDoseException The exception will be thrown when the dose amount exceeds the limits.
	   */
	  public void ValidateMedDose(float medDoseAmount, Miscellaneous miscellaneousInfo) throws InvalidDoseException
	  {
	  	DiabetesMedDoseAmountValidation amountValidation = new DiabetesMedDoseAmountValidation();
	  	amountValidation.SetMiscellaneous(miscellaneousInfo);
	  	// The increment check comes first, so an off-increment amount outside 1 to 50 reports the
	  	// increment error.
	  	amountValidation.IsMedValueInMultipleOfMinimumDose(medDoseAmount,0);
	  	validateInsulinDoseRange(medDoseAmount, miscellaneousInfo);
	  }
	  
	  private void validateInsulinDoseRange(float medDoseAmount,Miscellaneous miscellaneousInfo) throws InvalidDoseException
	  {
	  	if(medDoseAmount < INSULIN_DOSE_LOWER_LIMIT || medDoseAmount > INSULIN_DOSE_UPPER_LIMIT)
		{
	  		// Shares the ERROR_MSG_CF_04 message key with CorrectionFactorValidation.
	  		throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_CF_04",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()));
		}
	  }
}
