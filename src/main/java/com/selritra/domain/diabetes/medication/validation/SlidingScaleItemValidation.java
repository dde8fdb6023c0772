package com.selritra.domain.diabetes.medication.validation;

import com.selritra.domain.core.elog.BGValidationRange;
import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDoseException;
import com.selritra.framework.exceptions.InvalidSlidingScaleBgRangeException;
import com.selritra.framework.exceptions.InvalidSlidingScaleItemLowerBgException;
import com.selritra.framework.exceptions.InvalidSlidingScaleItemUpperBgException;

/** 
 * Performs Sliding scale item validation.
 */
public class SlidingScaleItemValidation 
{
		private BGValidationRange bgValidationRange;
		
		/**
		 * Unlike the correction factor and carb ratio limits, a zero dose is allowed here. Both
		 * bounds are inclusive.
		 */
		public static final int SS_INSULIN_DOSE_LOWER_LIMIT = 0;
		public static final int SS_INSULIN_DOSE_UPPER_LIMIT = 50;
		
		private IResourceProvider resourceProvider;
		
		/**
		 * The BG range is read once for the diabetes type and reused for every item this instance
		 * checks.
		 */
		public SlidingScaleItemValidation(long diabetesType)
		{
			resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
			bgValidationRange = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGValidationRangeDataReader().getBGValidationRangeForSlidingScale(diabetesType);
		}
	
		/**
		 * This method is used to validate the lower BG value of a sliding scale item.
		 * 	
		 * @param lowerBgValue Sliding scale item lower BG value.
		 */
		public void ValidateLowerBGValue(double lowerBgValue, int slidingScaleItemIndex, Miscellaneous miscellaneousInfo) throws InvalidSlidingScaleItemLowerBgException
		{
		// Only the first item's lower value is shifted up by one before the range check, so it may
		// sit one below the range's lower limit. For example, with a lower limit of 70, a first
		// item starting at 69 passes, while later items must start at 70 or more.
		if(slidingScaleItemIndex==0)
		{
			lowerBgValue = lowerBgValue+1;
		}
				
			if( !((lowerBgValue >= bgValidationRange.GetLowerLimit()) && (lowerBgValue <= bgValidationRange.GetUpperLimit())) )
							{			
								// Lower and upper failures share ERROR_MSG_SS_03 and are told
								// apart by exception type. The item index is carried along.
								throw new InvalidSlidingScaleItemLowerBgException(resourceProvider.GetString("ERROR_MSG_SS_03",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()),slidingScaleItemIndex);	
							}

		}
		/**
		 * This method is used to validate the upper BG value of a sliding scale item.
		 * 	
		 * @param upperBgValue Sliding scale item upper BG value.
		 */
		public void ValidateUpperBGValue(double upperBgValue, int slidingScaleItemIndex, Miscellaneous miscellaneousInfo) throws InvalidSlidingScaleItemUpperBgException
		{
			if( !((upperBgValue >= bgValidationRange.GetLowerLimit()) && (upperBgValue <= bgValidationRange.GetUpperLimit())))
			{
					throw new InvalidSlidingScaleItemUpperBgException(resourceProvider.GetString("ERROR_MSG_SS_03",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()),slidingScaleItemIndex);
							
			}
			
		}
		
		
		/**
		   * This method validates insulin dose amount.
		   * 
		   * @param medDoseAmount The dose amount to be validated.		
		   *
		   * @throws InvalidDoseException The exception will be thrown when the dose amount exceeds the limits.
		   */
		  public void ValidateMedDose(float medDoseAmount, int itemIndex, Miscellaneous miscellaneousInfo) throws InvalidDoseException
		  {
		  	DiabetesMedDoseAmountValidation amountValidation = new DiabetesMedDoseAmountValidation();
		  	amountValidation.SetMiscellaneous(miscellaneousInfo);
		  	// The increment is checked first, then the 0 to 50 range. The item index goes into
		  	// either exception.
		  	amountValidation.IsMedValueInMultipleOfMinimumDose(medDoseAmount,itemIndex);
		  	validateSlidingScaleDose(medDoseAmount,itemIndex, miscellaneousInfo);
		  }
		  
		  private void validateSlidingScaleDose(float medDoseAmount,int itemIndex, Miscellaneous miscellaneousInfo) throws InvalidDoseException
		  {
		  	if(medDoseAmount < SS_INSULIN_DOSE_LOWER_LIMIT || medDoseAmount > SS_INSULIN_DOSE_UPPER_LIMIT)
			{
				throw new InvalidDoseException(resourceProvider.GetString("ERROR_MSG_SS_06",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()), itemIndex);
			}
		  }
		  /**
		   * This method is used to perform sanity check on a Sliding scale item.
		   * 
		   * @throws InvalidSlidingScaleBgRangeException if the upper BG value is less than or equal to the lower BG value.
		   * 	
		   * @param itemIndex Index of the SlidingScaleItem object for which BG validation is to be performed.
		   */
		  public void ValidateBgRange(double upperBgValue, double lowerBgValue, int itemIndex, Miscellaneous miscellaneousInfo) throws InvalidSlidingScaleBgRangeException
		  {
		  	// Equal values are rejected too. The parameter order is the upper value first, then
		  	// the lower.
		  	if(lowerBgValue >= upperBgValue)
		  	{
		  		throw new InvalidSlidingScaleBgRangeException(resourceProvider.GetString("ERROR_MSG_SS_05",miscellaneousInfo.GetAccountFolder(), miscellaneousInfo.GetProductType(), miscellaneousInfo.GetLanguage(), miscellaneousInfo.GetCountry()), itemIndex);
		  	}
		  }
}
