/*
 * Checks correction-factor inputs against limits and turns each failure into a typed exception
 * carrying a localized message. The constructor reads the threshold and correction BG ranges for
 * one diabetes type once, so every later check on the same instance uses those fixed ranges. Dose
 * checks hand the 0.01-increment rule to DiabetesMedDoseAmountValidation and then apply this
 * class's own 1 to 50 range.
 */
package com.selritra.domain.diabetes.medication.validation;

import com.selritra.domain.core.elog.BGValidationRange;
import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidBgCorrectionException;
import com.selritra.framework.exceptions.InvalidBgThresholdException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.InvalidDoseException;
import com.selritra.framework.exceptions.ThresholdCorrectionBgLessThanInsulinDoseException;

/**
 * Performs CF validation.
 */
public class CorrectionFactorValidation 
{
	/**
	 * Inclusive bounds used by validateInsulinDoseRange, so a dose of exactly 1 or exactly 50
	 * passes.
	 */
	public static final int INSULIN_DOSE_LOWER_LIMIT = 1;
	public static final int INSULIN_DOSE_UPPER_LIMIT = 50;
	
	/**
	 * Set only in the constructor and never reassigned, so checking against another diabetes type
	 * needs a new instance.
	 */
	private BGValidationRange thresholdRange;
	private BGValidationRange correctionRange;
	private IResourceProvider resourceProvider;
	
	public CorrectionFactorValidation(long diabetesType)
	{
		thresholdRange = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGValidationRangeDataReader().getBGValidationRangeForCFBGThreshold(diabetesType);
		correctionRange = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGValidationRangeDataReader().getBGValidationRangeForCFBGCorrection(diabetesType);
		resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
	}

	/**
	 * Placeholder for BG Target validation; no rule is applied.
	 */
	 
	public void ValidateBGTarget(double bgTagetValue) throws InvalidDataException
	 {
		
	 }
	 
	 /**
	  * Placeholder for BG Target and BG threshold validation; no rule is applied.
	  */
	  
	public void ValidateBGTargetAndBGThreshold(double bgTagetValue, double bgThresholdValue) throws InvalidDataException
	  {
	  	
	  }
	  
	  /**
	   * This method validates the Bg Threshold for the CF.
	   * 
	   * @param bgThresholdValue The threshold to be validated.
	   */
	      
	  public void ValidateBGThreshold(double bgThresholdValue, Miscellaneous miscellaneousInfo) throws ThresholdCorrectionBgLessThanInsulinDoseException,InvalidBgThresholdException
	  {
	  	// Written as a negated inclusive-range test, so a value equal to either limit passes,
	  	// while NaN fails both comparisons and is rejected.
	  	if( !((bgThresholdValue >= thresholdRange.GetLowerLimit()) && (bgThresholdValue <= thresholdRange.GetUpperLimit())) )
	  	{
			// The message key plus the four locale fields of miscellaneousInfo select the
			// localized text, and miscellaneousInfo is only read when the check fails.
			throw new InvalidBgThresholdException(resourceProvider.GetString("ERROR_MSG_CF_02",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()));
		}
	  }
	  
	  /**
	   * This method is called to validate the BG Correction
	   */
	   
	  public void ValidateBGCorrection(double bgCorrection, Miscellaneous miscellaneousInfo) throws InvalidBgCorrectionException,ThresholdCorrectionBgLessThanInsulinDoseException
	  {
		// Same inclusive test as the threshold check, but against the correction range and with
		// its own message key.
		if( !((bgCorrection >= correctionRange.GetLowerLimit()) && (bgCorrection <= correctionRange.GetUpperLimit())) )
		{
			throw new InvalidBgCorrectionException(resourceProvider.GetString("ERROR_MSG_CF_01",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()));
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
	  	// Must be set before the check, because the helper reads its Miscellaneous to build the
	  	// exception message when the increment test fails.
	  	amountValidation.SetMiscellaneous(miscellaneousInfo);
	  	// The increment rule runs first, so a value breaking both rules reports the increment
	  	// message: 0.005 scales to 50, and 50 % 100 is not zero. Index 0 goes into the exception
	  	// as the item index.
	  	amountValidation.IsMedValueInMultipleOfMinimumDose(medDoseAmount,0);
	  	validateInsulinDoseRange(medDoseAmount, miscellaneousInfo);
	  }
	  
	  private void validateInsulinDoseRange(float medDoseAmount,Miscellaneous miscellaneousInfo) throws InvalidDoseException
	  {
	  	// For example, 60 passes the increment test because 600000 % 100 is 0, but it fails here
	  	// with ERROR_MSG_CF_04.
	  	if(medDoseAmount < INSULIN_DOSE_LOWER_LIMIT || medDoseAmount > INSULIN_DOSE_UPPER_LIMIT)
		{
			throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_CF_04",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()));
		}
	  }
}
