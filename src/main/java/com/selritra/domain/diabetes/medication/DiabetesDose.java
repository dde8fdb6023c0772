/*
 * Computes and describes an insulin dose built from up to three parts: a fixed amount, a
 * carb-based part from InsulinToCarbRatio and a blood-glucose-based part from BgDosingType.
 * GetCalculatedDose adds the parts, rounds the sum when at least one part is effective, and
 * records in instance fields whether rounding ran and why the result was zero.
 * GetPrescribedDoseMessage reads those fields right after calling GetCalculatedDose, so the two
 * calls must stay in that order. The message builders ask each present part for its own text and
 * join the pieces in a fixed order. Validation, comparison and deep cloning cover the same three
 * parts.
 */
package com.selritra.domain.diabetes.medication;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.core.medication.ValidatableDose;
import com.selritra.domain.diabetes.medication.validation.DiabetesDoseValidation;
import com.selritra.framework.Entity;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

/***********************************************************************
				Name				: DiabetesDose (class)
				Purpose				: This class is a representative of DIABETES Dose. Derived from ValidatableDose

************************************************************************/
public class DiabetesDose extends ValidatableDose
{
	/**
	 * The negative codes record why GetCalculatedDose returned zero, and
	 * GetPrescribedDoseZeroDueTo hands them back.
	 */
	public static final int REQUIRED_DATA_NOT_AVAILABLE = -1; // Either BG or carbs not available (when rule exists)
	public static final int PRESCRIBED_DOSE_ZERO_AFTER_ROUNDING = -2; // Prescribed dose is zero after rounding
	public static final int BG_CARBS_OUTSIDE_PRESCRIBED_RANGE = -3;
	/**
	 * These positive codes are the keys that GetCalculatedDoseBreakupDict uses for each dose part.
	 */
	public static final int FIXED_DOSE = 1;
	public static final int INSULIN_TO_CARB_RATIO = 2;
	public static final int SLIDING_SCALE = 3;
	public static final int CORRECTION_FACTOR = 4;

	// Carbs above this value are capped in the calculation message and a caution is shown
	private static final int CARB_THRESHOLD = 150;

	private float fixedAmount;
	private BgDosingType bgDosingType;
	private InsulinToCarbRatio insulinToCarbRatio;
	private Miscellaneous miscellaneous;
	private IResourceProvider resourceProvider;
	/**
	 * GetCalculatedDose sets this flag and GetPrescribedDoseMessage reads it; when required data
	 * is missing, GetCalculatedDose returns before resetting it.
	 */
	boolean roundingApplied = false;
	/**
	 * This field is written only when a calculation gives zero, so a nonzero result leaves the
	 * previous reason in place.
	 */
	int zeroDoseReason;

	public DiabetesDose(Miscellaneous miscellaneous)
	{
		// Dose type 1 is the value that DiabetesMedPrescription.GetDailyDose tests before casting
		// a dose to DiabetesDose.
		this.doseType = 1;
		this.prescriptionAdminTime = -1;
		this.fixedAmount = 0;
		this.bgDosingType = null;
		this.insulinToCarbRatio = null;
		this.miscellaneous = miscellaneous;
		// This cached provider is read only by ValidateDoseValue; the message methods fetch their
		// own provider.
		resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
	}

	public float GetFixedAmount()
	{
		return this.fixedAmount;
	}

	public void SetFixedAmount(float fixedAmount)
	{
		this.fixedAmount = fixedAmount;
	}

	public BgDosingType GetBgDosingType()
	{
		return bgDosingType;
	}

	public void SetBgDosingType(BgDosingType bgDosingType)
	{
		this.bgDosingType = bgDosingType;
	}

	public InsulinToCarbRatio GetInsulinToCarbRatio()
	{
		return insulinToCarbRatio;
	}

	public void SetInsulinToCarbRatio(InsulinToCarbRatio insulinToCarbRatio)
	{
		this.insulinToCarbRatio = insulinToCarbRatio;
	}

	public Miscellaneous GetMiscellaneous()
	{
		return miscellaneous;
	}

	/**
	 * A negative carb value counts as missing only when a carb ratio is set, and a bg of exactly 0
	 * counts as missing only when a bg dosing type is set. Parts that are not configured never
	 * make data missing, so a fixed-only dose always passes this check.
	 */
	public boolean IsRequiredDataToCalculateFullDosePresent(double bg, int carbs)
	{
		boolean isRequiredDataPresent = true;

		if(insulinToCarbRatio != null && carbs < 0)
		{
			isRequiredDataPresent = false;
		}
		else if (bgDosingType != null && bg == 0)
		{
			isRequiredDataPresent = false;
		}

		return isRequiredDataPresent;
	}

	/**
	 * Sums the fixed amount, the carb contribution and the bg contribution, and rounds only if
	 * some part is effective. With the bg and carb parts unset, a fixed amount of 2.5 returns 2.5
	 * unrounded.
	 */
	public float GetCalculatedDose(double bg, int carbs)
	{
		float dose = 0;
		boolean hasEffectiveDosingComponent = false;

		if(this.IsRequiredDataToCalculateFullDosePresent(bg, carbs) == false)
		{
			zeroDoseReason = REQUIRED_DATA_NOT_AVAILABLE;

			return 0;
		}

		// The flag is reset only after the data check, so that check's early return keeps the
		// value from the earlier call.
		roundingApplied = false;

		dose += fixedAmount;

		if(insulinToCarbRatio != null)
		{
			float carbsContribution = insulinToCarbRatio.GetCalculatedDose(carbs);

			dose += carbsContribution;

			if(carbsContribution > 0)
			{
				hasEffectiveDosingComponent = true;
			}
		}

		if(bgDosingType != null)
		{
			dose += bgDosingType.GetCalculatedDose(bg);

			if(hasEffectiveDosingComponent == false)
			{
				// This runs only when the carb part added nothing positive, so a positive carb
				// contribution alone is enough to trigger rounding.
				hasEffectiveDosingComponent = hasEffectiveDoseComponent(bg, carbs);
			}
		}

		if(hasEffectiveDosingComponent)
		{
			dose = roundDose(dose);

			roundingApplied = true;
		}

		// A zero total after rounding is reported as a rounding effect. A zero with no rounding
		// means no part contributed, which is reported as bg or carbs being outside the prescribed
		// range.
		if(dose == 0)
		{
			if(roundingApplied)
			{
				zeroDoseReason = PRESCRIBED_DOSE_ZERO_AFTER_ROUNDING;
			}
			else
			{
				zeroDoseReason = BG_CARBS_OUTSIDE_PRESCRIBED_RANGE;
			}
		}

		return dose;
	}

	public int GetPrescribedDoseZeroDueTo()
	{
		return zeroDoseReason;
	}

	/**
	 * Totals above 5 go to the nearest whole unit. At 5 or below, the value rounds up only when
	 * its fraction reaches 1 minus a tenth of the dose. For 3.8 the cut-off is 0.62 and the
	 * fraction is 0.8, so the result is 4. For 3.5 the cut-off is 0.65, so the result is 3. For
	 * 0.95 the cut-off is 0.905, so the result is 1.
	 */
	private int roundDose(float dose)
	{
		IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		int roundedDose;

		if(dose > 5)
		{
			roundedDose = (int)formatDataType.RoundOffToNearestLong(dose);
		}
		else
		{
			double decimalDose = dose - formatDataType.GetFloor(dose);
			float cutOffValue = 1 - ((10 * dose) / 100);

			if(decimalDose >= cutOffValue)
			{
				roundedDose = (int)formatDataType.GetCeil(dose);
			}
			else
			{
				roundedDose = (int)formatDataType.GetFloor(dose);
			}
		}

		return roundedDose;
	}

	/**
	 * Adds only the fixed amount and the bg part's maximum; the carb part adds nothing to this
	 * ceiling.
	 */
	public float GetMaxDoseValue()
	{
		float maxDose = fixedAmount;

		if(bgDosingType != null)
		{
			maxDose += bgDosingType.GetMaxDoseValue();
		}

		return maxDose;
	}

	/**
	 * Two nulls are equal; a non-null first entity decides by its own CompareEntity; a null first
	 * entity with a non-null second one is unequal.
	 */
	boolean areEntitiesEqual(Entity entity1, Entity entity2)
	{
		if(entity1 == null && entity2 == null)
		{
			return true;
		}
		else if(entity1 != null)
		{
			return entity1.CompareEntity(entity2);
		}
		else
		{
			return false;
		}
	}

	/**
	 * Shows the calculated total with the unit when it is positive, or when it is zero because
	 * rounding ran. Otherwise, or when data is missing, it falls back to the per-part prescription
	 * text.
	 */
	public String GetPrescribedDoseMessage(double bg, int carbs, String uom)
	{
		IMutableString doseMessage = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		String doseAsString = formatDataType.FormatFloat(GetCalculatedDose(bg, carbs), "0.00");
		// Parsing the two-decimal text back means the comparison below uses the value as shown;
		// for example, 0.004 becomes 0 and is not treated as positive.
		float doseAsFloat = stringService.ParseFloat(doseAsString);

		if(this.IsRequiredDataToCalculateFullDosePresent(bg, carbs))
		{
			/*if dose is > 0 or equal to zero because rounding is applied to non-zero dose
				then use calculated dose
			*/
			if(doseAsFloat > 0 || (doseAsFloat == 0 && roundingApplied == true))
			{
				doseMessage.AppendString(doseAsString).AppendString(" ").AppendString(uom);
			}
			else
			{
				doseMessage.AppendString(buildPrescribedDoseMessage(bg, carbs, uom));
			}
		}
		else
		{
			doseMessage.AppendString(buildPrescribedDoseMessage(bg, carbs, uom));
		}

		return doseMessage.ReturnString();
	}

	/**
	 * Joins the fixed, bg and carb descriptions in that order with " + ", and adds each only if
	 * that part is present.
	 */
	private String buildPrescribedDoseMessage(double bg, int carbs, String uom)
	{
		IMutableString doseMessage = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

		if(fixedAmount > 0)
		{
			doseMessage.AppendString(resourceProvider.GetString("LBL_FIXED_DOSE", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry()))
			.AppendString(formatDataType.FormatFloat(fixedAmount, "0.00")).AppendString(" ").AppendString(uom);
		}

		if(bgDosingType != null)
		{
			if(doseMessage.Length() > 0)
			{
				doseMessage.AppendString(" + ");
			}

			doseMessage.AppendString(bgDosingType.GetPrescribedDoseMessage(bg, uom));
		}

		if(insulinToCarbRatio != null)
		{
			if(doseMessage.Length() > 0)
			{
				doseMessage.AppendString(" + ");
			}

			doseMessage.AppendString(insulinToCarbRatio.GetPrescribedDoseMessage(carbs, uom));
		}

		return doseMessage.ReturnString();
	}

	/**
	 * Returns true only when a bg dosing type is set and bg is nonzero. For type id 1, a bg part
	 * that is positive at two decimals counts, and so does a carb ratio with positive carbs. For
	 * other ids, a bg part alone never counts; it needs a positive fixed amount with a positive bg
	 * part, or a carb ratio with positive carbs.
	 */
	private boolean hasEffectiveDoseComponent(double bg, int carbs)
	{
		boolean isEffectiveDoseComponentPresent = false;

		if(bgDosingType != null && bg != 0)
		{
			float bgBasedDoseComponent = bgDosingType.GetCalculatedDose(bg);
			IFormatDataType doseFormat = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
			float formattedDose = doseFormat.FormatFloatToFloat(bgBasedDoseComponent, "0.00");

			if(bgDosingType.GetId() == 1)
			{
				if(formattedDose > 0)
				{
					isEffectiveDoseComponentPresent = true;
				}
				else
				{
					if(insulinToCarbRatio != null && carbs > 0)
					{
						isEffectiveDoseComponentPresent = true;
					}
				}
			}
			else
			{
				if(fixedAmount == 0 && insulinToCarbRatio == null)
				{
					isEffectiveDoseComponentPresent = false;
				}
				else
				{
					if(fixedAmount > 0 && formattedDose > 0)
					{
						isEffectiveDoseComponentPresent = true;
					}

					if(insulinToCarbRatio != null && carbs > 0)
					{
						isEffectiveDoseComponentPresent = true;
					}
				}
			}
		}

		return isEffectiveDoseComponentPresent;
	}

	/**
	 * Builds the prescription text, with bg first and then carbs. A calculation section is
	 * appended only if some calculation text was produced. That section holds the calculation, the
	 * rounded total from getTotalCalculatedDose and a rounding notice.
	 */
	public String GetPrescriptionCalculationMessage(double bg, int structuredBG, int carbs, String uom)
	{
		IMutableString prescriptionMessage = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		IMutableString calculationMessage =  PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

		if(bgDosingType != null)
		{
			prescriptionMessage.AppendString(bgDosingType.GetPrescriptionMessage(bg, uom, structuredBG));

			if(hasEffectiveDoseComponent(bg, carbs))
			{
				calculationMessage.AppendString(bgDosingType.GetCalculationMessage(bg, uom, structuredBG));
			}
		}

		if(insulinToCarbRatio != null)
		{
			if(prescriptionMessage.Length() > 0)
			{
				prescriptionMessage.AppendString(" + ");
			}

			prescriptionMessage.AppendString(insulinToCarbRatio.GetPrescriptionMessage(carbs, uom));

			String carbCalculation = insulinToCarbRatio.GetCalculationMessage(carbs, uom);

			if(!stringService.IsNullOrEmpty(carbCalculation))
			{
				if(calculationMessage.Length() > 0)
				{
					calculationMessage.AppendString(" + ");
				}

				calculationMessage.AppendString(carbCalculation);
			}
		}

		if(fixedAmount > 0)
		{
			// The fixed amount is prepended only when a bg dosing type exists, and it is added to
			// the calculation line only if that line is non-empty.
			if(bgDosingType != null)
			{
				IMutableString fixedAmountMessage = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
				fixedAmountMessage.AppendString(resourceProvider.GetString("LBL_FIXED_DOSE", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry()))
				.AppendString(formatDataType.FormatFloat(fixedAmount, "0.00")).AppendString(" ").AppendString(uom).AppendString(" + ");

				prescriptionMessage.PrependString(fixedAmountMessage.ReturnString());

				if(calculationMessage.Length() > 0)
				{
					IMutableString fixedDoseMessage = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
					fixedDoseMessage.AppendString(resourceProvider.GetString("LBL_FIXED_DOSE", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry()))
					.AppendString(formatDataType.FormatFloat(fixedAmount, "0.00")).AppendString(" ").AppendString(uom).AppendString(" + ");

					calculationMessage.PrependString(fixedDoseMessage.ReturnString());
				}
			}
		}

		if(calculationMessage.Length() > 0)
		{
			String calculation = calculationMessage.ReturnString();
			prescriptionMessage.AppendString("\n\n");
			prescriptionMessage.AppendString(resourceProvider.GetString("LBL_CALCULATION", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry()));
			prescriptionMessage.AppendString(calculation);

			String strTotalDose = formatDataType.FormatFloat(getTotalCalculatedDose(bg, carbs), "0.00");

			prescriptionMessage.AppendString(" = ").AppendString(strTotalDose).AppendString(" ").AppendString(uom);

			prescriptionMessage.AppendString("\n\n");
			prescriptionMessage.AppendString(resourceProvider.GetString("INSULIN_DOSE_ROUNDED_MSG", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry()));
		}

		return prescriptionMessage.ReturnString();
	}

	/**
	 * The bg and carb total has positive insulin on board subtracted and is clamped at 0; for
	 * example, 3 units minus 4.2 IOB shows 0.00. Placeholders in the localized template are then
	 * filled with IOB to one decimal, the dose to two decimals and the carb value.
	 */
	public String GetCalculationMessage(double bg, int carbs, int uom, double iob)
	{
		IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

		String calculationMessage = null;
		float totalCalculatedDose = getTotalCalculatedDose(bg, carbs);
		
		if (iob > 0)
		{
			totalCalculatedDose = (float) (totalCalculatedDose - iob);
		}
		
		if(totalCalculatedDose < 0)
		{
			totalCalculatedDose = 0;
		}
		
		String formattedDose = formatDataType.FormatFloat(totalCalculatedDose,"0.00");

		// The template depends on which parts are present. When neither a bg dosing type nor a
		// carb ratio is set, no template is chosen.
		if(this.bgDosingType != null && insulinToCarbRatio != null)
		{
			calculationMessage = resourceProvider.GetString("DOSE_CALCULATION_BASED_ON_BG_AND_CARBS_MSG", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry());

		}
		else if(this.bgDosingType != null && insulinToCarbRatio == null)
		{
			calculationMessage = resourceProvider.GetString("DOSE_CALCULATION_BASED_ON_ONLY_BG_MSG", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry());
		}
		else if(this.bgDosingType == null && insulinToCarbRatio != null)
		{
			calculationMessage = resourceProvider.GetString("DOSE_CALCULATION_BASED_ON_ONLY_CARBS_MSG", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry());
		}

		if (iob > 0)
		{
			IMutableString calculationStringBuilder = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();

			calculationStringBuilder.AppendString(calculationMessage);
			calculationStringBuilder.AppendString(" ");
			calculationStringBuilder.AppendString(resourceProvider.GetString("DOSE_CALCULATION_BASED_ON_IOB_MSG", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry()));

			calculationMessage = calculationStringBuilder.ReturnString();
			
			String strIob = formatDataType.FormatDouble(iob, "0.0", true);
			calculationMessage = stringService.ReplaceAll(calculationMessage, "$totalIOB", strIob);
		}
		
		// Replace placeholder with calculated value
		calculationMessage = stringService.ReplaceAll(calculationMessage, "$medDose", formattedDose);
		
		String carbAsString = stringService.GetStringValueOfInt(carbs);
		
		// Above the threshold, the main text shows the threshold while the total still uses the
		// real value. With 200 carbs, the text shows 150, and a caution naming both 200 and 150 is
		// appended.
		if (insulinToCarbRatio != null && carbs > CARB_THRESHOLD)
		{
			String thresholdCarbAsString = stringService.GetStringValueOfInt(CARB_THRESHOLD);
			calculationMessage = stringService.ReplaceAll(calculationMessage, "$enteredCarb", thresholdCarbAsString);
			
			String cautionMessage = resourceProvider.GetString("CARBS_CAUTION_MESSAGE", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry());
			String formattedCatuionMsgForCarb = stringService.ReplaceAll(cautionMessage, "$enteredCarb", carbAsString);
			formattedCatuionMsgForCarb = stringService.ReplaceAll(formattedCatuionMsgForCarb, "$carbThreshold", stringService.GetStringValueOfInt(CARB_THRESHOLD));

			calculationMessage = calculationMessage + formattedCatuionMsgForCarb;
		}
		else
		{
			//Replace placeholder with calculated value
			calculationMessage = stringService.ReplaceAll(calculationMessage, "$enteredCarb", carbAsString);
		}	
		
		return calculationMessage;
	}
	
	
	/**
	 * Returns one line per present part, in the order fixed, bg, carbs. The carb line is skipped
	 * when its text is null or empty.
	 */
	public String GetCalculationBreakUpMessage(double bgVal, int carbsVal, String uom)
	{
		IMutableString doseBreakupMessage = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

		if(fixedAmount > 0)
		{
			IMutableString doseForFixedAmountString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
			doseForFixedAmountString.AppendString(resourceProvider.GetString("LBL_FIXED_DOSE", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry())).AppendString(": ")
			.AppendString(formatDataType.FormatFloat(fixedAmount, "0.00")).AppendString(" ").AppendString(uom);
			doseBreakupMessage.AppendString(doseForFixedAmountString.ReturnString());
		}

		if(bgDosingType != null)
		{
			if(doseBreakupMessage.Length() > 0)
			{
				doseBreakupMessage.AppendString("\n");
			}

			doseBreakupMessage.AppendString(bgDosingType.GetCalculationBreakUpMessage(bgVal,uom));
		}

		if(insulinToCarbRatio != null)
		{
			String insulinToCarbRatioCalculationBreakupMsg = insulinToCarbRatio.GetCalculationBreakUpMessage(carbsVal, uom);

			if(!stringService.IsNullOrEmpty(insulinToCarbRatioCalculationBreakupMsg))
			{
				if(doseBreakupMessage.Length() > 0)
				{
					doseBreakupMessage.AppendString("\n");
				}

				doseBreakupMessage.AppendString(insulinToCarbRatioCalculationBreakupMsg);
			}
		}

		return doseBreakupMessage.ReturnString();
	}


	/**
	 * Follows the same summing and rounding rules as GetCalculatedDose, but has no data check and
	 * leaves roundingApplied and zeroDoseReason untouched. This keeps the message builders from
	 * changing the state that GetPrescribedDoseMessage relies on.
	 */
	private float getTotalCalculatedDose(double bg, int carbs)
	{
		float dose = 0;
		boolean hasEffectiveDosingComponent = false;

		dose += this.fixedAmount;

		if(insulinToCarbRatio != null)
		{
			float carbsContribution = insulinToCarbRatio.GetCalculatedDose(carbs);

			dose += carbsContribution;

			if(carbsContribution > 0)
			{
				hasEffectiveDosingComponent = true;
			}
		}

		if(bgDosingType != null)
		{
			dose += bgDosingType.GetCalculatedDose(bg);

			if(hasEffectiveDosingComponent == false)
			{
				hasEffectiveDosingComponent = hasEffectiveDoseComponent(bg, carbs);
			}
		}

		if(hasEffectiveDosingComponent)
		{
			dose = roundDose(dose);
		}

		return dose;
	}	
	
	/**
	 * Equal means the same runtime type with matching bg type, fixed amount, carb ratio and
	 * prescribed slot; miscellaneous is not compared.
	 */
	@Override
	public boolean CompareEntity(Entity obj)
	{
		if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(obj, this))
		{
			DiabetesDose compareDose = (DiabetesDose)obj;

			if(this.areEntitiesEqual(compareDose.bgDosingType, this.bgDosingType)
			&& compareDose.fixedAmount == this.fixedAmount
			&& this.areEntitiesEqual(compareDose.insulinToCarbRatio, this.insulinToCarbRatio)
			&& compareDose.prescribedSlotId == this.prescribedSlotId
			)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
		 	return false;
		}
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		// The clone gets the same Miscellaneous through the constructor, and DeepCopy then fills
		// in the rest.
		DiabetesDose dose = new DiabetesDose(this.miscellaneous);
		DeepCopy(this, dose);
		return dose;
	}

	/**
	 * The bg dosing and carb ratio parts are cloned, so the copy shares no mutable state with its
	 * source; Miscellaneous is shared.
	 */
	protected void DeepCopy(DiabetesDose source, DiabetesDose destination) throws DomainException
	{
		super.DeepCopy(source, destination);
		destination.fixedAmount = source.fixedAmount;

		if(source.bgDosingType != null)
		{
			destination.bgDosingType = (BgDosingType) source.bgDosingType.DeepCloneEntity();
		}

		if(source.insulinToCarbRatio != null)
		{
			destination.insulinToCarbRatio = (InsulinToCarbRatio) source.insulinToCarbRatio.DeepCloneEntity();
		}
	}

	/**
	 * Validates the parts in the order carb ratio, fixed amount, bg dosing type. It throws if none
	 * is configured.
	 */
	@Override
	public void ValidateDoseValue(int productRuleId) throws DomainException
	{
		DiabetesDoseValidation diabetesDoseValidation = new DiabetesDoseValidation();
		boolean isValidDoseExists = false;

		if(this.insulinToCarbRatio != null)
		{
			this.insulinToCarbRatio.Validate();

			isValidDoseExists = true;
		}

		if(this.fixedAmount > 0)
		{
			// The carb ratio has already been validated when a fixed amount is found alongside it,
			// so the combination is rejected after that check.
			if(this.insulinToCarbRatio != null)
			{
				//Throw exception as fixedAmount and InsulinToCarbRatio cannot exists in one dose
				throw new InvalidDataException("Fixed amount and Insulin to carb ratio cannot exist together in one dose.");
			}

			diabetesDoseValidation.ValidateFixedDose(this.fixedAmount, this.miscellaneous);
			isValidDoseExists = true;
		}

		if(this.bgDosingType != null)
		{
			this.bgDosingType.Validate();
			isValidDoseExists = true;
		}

		if(isValidDoseExists == false)
		{
			// The localized no-dose message becomes the text of the exception.
			String doseNotDefinedMessage = resourceProvider.GetString("PRESCRIPTION_MSG_NO_DOSE", GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),GetMiscellaneous().GetLanguage(),GetMiscellaneous().GetCountry());
			throw new InvalidDataException(doseNotDefinedMessage);
		}
	}

	/**
	 * Values are the unrounded per-part doses formatted to two decimals, so their sum can differ
	 * from GetCalculatedDose.
	 */
	public IIntStringDictionary GetCalculatedDoseBreakupDict(double bg, int carbs)
	{
		IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		IIntStringDictionary doseBreakupDict = PlatformFactoryLocator.GetPlatformFactory().CreateIntStringDictionary();

		if(this.fixedAmount > 0)
		{
			doseBreakupDict.AddItem(DiabetesDose.FIXED_DOSE, formatDataType.FormatFloat(fixedAmount, "0.00"));
		}

		if(insulinToCarbRatio != null)
		{
			doseBreakupDict.AddItem(DiabetesDose.INSULIN_TO_CARB_RATIO, formatDataType.FormatFloat(insulinToCarbRatio.GetCalculatedDose(carbs), "0.00"));
		}

		if(bgDosingType != null)
		{
			// A bg dosing type with id 2 is filed under SLIDING_SCALE, and every other id under
			// CORRECTION_FACTOR.
			int doseType = (bgDosingType.GetId() == 2 ? DiabetesDose.SLIDING_SCALE : DiabetesDose.CORRECTION_FACTOR);
			doseBreakupDict.AddItem(doseType, formatDataType.FormatFloat(bgDosingType.GetCalculatedDose(bg), "0.00"));
		}

		return doseBreakupDict;
	}
}
