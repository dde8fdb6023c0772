/*
 * Works out an insulin dose for one observation time, activity type and prescribed dose, and
 * builds the text that explains the dose. The constructor maps the slider index to an activity
 * type id and then runs Init, which reads blood glucose and carbs values and computes both the
 * calculated dose and the dose taken. Init also fixes, from the patient lookup, whether food items
 * are loaded and whether insulin on board may be subtracted. Later the UI can overwrite the BG,
 * carbs and dose through GetCalculatedDoseTextBasedOnUpdatedBgAndCarbs, which rebuilds the
 * explanation text from those fields.
 */
package com.selritra.mobile.diabetes.medication;

import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;

public class InsulinDoseCalculatorService
{
	/**
	 * Both dose fields are reset to -1 by CalculateInsulinDoseValue and stay -1 when no dosing
	 * case matches.
	 */
	private double calculatedDose;
	private double doseTaken;
	private DiabetesMedPrescription medPrescription;
	private DiabetesDose diabetesDose;
	private int activityTypeId;
	private double iobValue;

	private boolean iobApplicable;
	private boolean iobEnabled;

	private IDateTime observationDateTime;
	private IDateTime dayStart;
	private IDateTime dayEnd;
	private double bgValue;
	/**
	 * -1 means no carbs value was found; every dosing check treats only values of 0 or more as
	 * present.
	 */
	private int carbsValue = -1;
	private IWDObjectList foodItemList;
	private boolean foodItemsLoaded;

	private IStringService stringService;
	private IFormatDataType formatDataType;
	private IResourceProvider resourceProvider;
	private String bgUnit;
	private BgEntryDTO latestBgEntry;

	private ElogEntryController elogEntryController;

	private IMobilePlatformFactory platformFactory;

	public InsulinDoseCalculatorService(ElogEntryController elogEntrycontroller, IDateTime observationDateTime,
	        DiabetesMedPrescription diabetesMedPrescription, DiabetesDose diabetesDose, int sliderActivityIndex,
	        double iobValue)
	{
		this.elogEntryController = elogEntrycontroller;
		this.observationDateTime = observationDateTime;
		this.medPrescription = diabetesMedPrescription;
		this.diabetesDose = diabetesDose;
		// The activity type is fixed here, before Init runs, because loadDoseInputs and
		// loadFoodItems both query by it.
		this.activityTypeId = mapActivityTypeIndex(sliderActivityIndex);
		this.iobValue = iobValue;
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();

		Init();
	}

	public void Init()
	{
		resourceProvider = platformFactory.GetResourceProvider();
		formatDataType = platformFactory.CreateFormatDataType();
		stringService = platformFactory.CreateStringService();

		bgUnit = AppSupportResource.GetBgUnit();

		// Inputs must be loaded before the calculation, which reads bgValue and carbsValue.
		// Loading also sets dayStart and dayEnd, which loadFoodItems needs below.
		loadDoseInputs();
		CalculateInsulinDoseValue();

		PatientLookUpDTO pl =
		        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
		                .GetPatient();

		// Food items are loaded only for patient type 1 or country id 2; otherwise foodItemsLoaded
		// stays false and GetIsFoodExistWithZeroCarbAndImage always returns false.
		if ((pl.PatientType == 1) || (pl.CountryId == 2))
		{
			foodItemsLoaded = loadFoodItems();
		}

		iobApplicable = (pl.ProductMode == 1)
		        || (pl.PatientType == 1);

		// When the feature flag is off, iobEnabled keeps its default of false, so
		// IsMedQualifyingForIOB returns false.
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN_ON_BOARD))
			iobEnabled = (pl.IsIOBEnabled == 1);
	}

	private boolean loadFoodItems()
	{
		foodItemList =
		        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogFoodItemDAO()
		                .GetElogFoodEntryListForActivityTypeIdQueryDTO(dayStart, dayEnd, activityTypeId);

		// A null result from the query leaves foodItemsLoaded false, so the lookup method never
		// touches the list.
		return (foodItemList != null);
	}

	public boolean GetIsFoodExistWithZeroCarbAndImage(IDateTime dateTime)
	{
		if (foodItemsLoaded)
		{
			long currentMealTime = dateTime.GetTimeInMilliseconds();
			// Returns true as soon as any loaded item has an entry time at or before the given
			// time in milliseconds; an empty list gives false.
			for (int i = 0; i < foodItemList.Count(); i++)
			{
				ElogFoodItemDTO foodItem = (ElogFoodItemDTO) foodItemList.GetItem(i);
				if (foodItem.EntryDateTime <= currentMealTime)
				{
					return true;
				}
			}
		}

		return false;
	}

	public int GetActivityTypeId()
	{
		return activityTypeId;
	}

	private void loadDoseInputs()
	{
		// Setting date time for querying the latest carbs entry
		dayStart = platformFactory.CreateCalendarAdapter(observationDateTime, null, 0).GetDateWithOutTime();
		// dayEnd is dayStart plus 86,399,999 ms, the last millisecond of the same calendar day, so
		// the carbs and food queries cover one whole day.
		dayEnd = platformFactory.CreateDateTime(dayStart.GetTimeInMilliseconds() + (24 * 60 * 60 * 1000) - 1);

		// The entry being edited is used only if the controller exists, the entry falls on the
		// same day and it has the same activity type. Otherwise the latest stored values are used.
		if ((elogEntryController != null) && (isCurrentEntryToday()))
		{
			DiabetesElogEntry diabetesElogEntry = elogEntryController.mCurrentDMElogEntry;
			if (diabetesElogEntry.GetActivityTypeId() == activityTypeId)
			{
				bgValue = GetLatestBgValue();
				Carbs carbs = diabetesElogEntry.GetCarbs();
				if (carbs != null)
				{
					// Carbs on the current entry take priority over stored entries; BG is always
					// read from the latest stored entry.
					carbsValue = carbs.GetCarbValue();
				}
				else
				{
					carbsValue = GetLatestCarbsValue();
				}
				return;
			}

		}

		loadLatestValues();

	}

	private boolean isCurrentEntryToday()
	{
		// Both dates are cut to midnight so that the comparison checks only the calendar day.
		IDateTime observationDateTimeWithOutTime = platformFactory.CreateCalendarAdapter(
		        elogEntryController.mCurrentDMElogEntry.GetObservationDateTime(), null, 0).GetDateWithOutTime();

		IDateTime observationDateTimeWithOutTime1 =
		        platformFactory.CreateCalendarAdapter(observationDateTime, null, 0).GetDateWithOutTime();

		return observationDateTimeWithOutTime.Compare(observationDateTimeWithOutTime1);
	}

	private void loadLatestValues()
	{
		// Only the inputs the dose configuration uses are loaded: carbs when there is a carb
		// ratio, and BG when there is a BG dosing type. Any input left unloaded keeps its default
		// of 0.0 BG or -1 carbs.
		if (diabetesDose.GetBgDosingType() == null)
		{
			if (diabetesDose.GetInsulinToCarbRatio() != null)
			{
				carbsValue = GetLatestCarbsValue();
			}
		}
		else
		{
			if (diabetesDose.GetInsulinToCarbRatio() == null)
			{
				bgValue = GetLatestBgValue();
			}
			else
			{
				bgValue = GetLatestBgValue();
				carbsValue = GetLatestCarbsValue();
			}
		}

	}

	private void loadLatestBgEntry()
	{
		// This local shadows the observationDateTime field, so the look-back is anchored on a
		// newly created date time and not on the service's observation time.
		IDateTime observationDateTime = platformFactory.CreateDateTime();
		// Look back 90 minutes for the latest BG entry
		long bgStartTimeInMillis = observationDateTime.GetTimeInMilliseconds() - 5400000L;
		IDateTime bgStartTime = platformFactory.CreateDateTime(bgStartTimeInMillis);
		latestBgEntry =
		        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO()
		                .GetTopmostBGEntryBetweenDateTimesQueryDTO(bgStartTime, observationDateTime);
	}

	public double GetLatestBgValue()
	{
		// Every getter below runs a fresh query, so consecutive calls can see different entries.
		loadLatestBgEntry();
		double bgValue = 0.0;
		if (latestBgEntry != null)
			bgValue = latestBgEntry.BGValue;
		return bgValue;
	}

	public int GetLatestBgActivityType()
	{
		loadLatestBgEntry();
		int activityType = -1;
		if (latestBgEntry != null)
			activityType = latestBgEntry.ActivityTypeId;
		return activityType;
	}

	public String GetLatestBgEntryTime()
	{
		loadLatestBgEntry();
		String BgEntryTime = "";
		if (latestBgEntry != null)
		{
			PatientLookUpDTO pl =
			        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
			                .GetPatient();
			// The entry time is formatted in the entry's own Olson zone and offset, not the device
			// zone.
			IDateTime date = platformFactory.CreateDateTime(latestBgEntry.ObservationDateTime.UnixTimeStampInMillis);
			BgEntryTime =
			        formatDataType.FormatDateTime(date,
			                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
			                latestBgEntry.ObservationDateTime.OlsonId, latestBgEntry.ObservationDateTime
			                        .TimeZoneOffsetInMins);

			// For country id 38 on a device set to 24-hour time, " Uhr" is appended, for example
			// "14:30 Uhr".
			if ((platformFactory.IsDeviceTimeFormatIs24Hours()) && (pl.CountryId == 38))
			{
				BgEntryTime = BgEntryTime + " Uhr";
			}
		}
		return BgEntryTime;
	}

	public int GetLatestCarbsValue()
	{
		CarbsEntryDTO carbsEntryDTO =
		        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCarbsEntryDAO()
		                .GetLatestCarbsEntryForActivityTypeIdQueryDTO(dayStart, dayEnd, activityTypeId);

		// Returns -1 when no carbs entry exists for the day and activity type, matching the
		// field's "not found" meaning.
		int carbsValue = -1;
		if (carbsEntryDTO != null)
			carbsValue = carbsEntryDTO.CarbsValue;
		return carbsValue;
	}

	public void CalculateInsulinDoseValue()
	{
		calculatedDose = -1;
		doseTaken = -1;
		// Carbs-only dosing passes BG as 0, and BG-only dosing passes carbs as 0. Any combination
		// not listed, such as a BG dosing type with BG at 0, leaves both doses at -1.
		if ((diabetesDose.GetBgDosingType() == null) && (diabetesDose.GetInsulinToCarbRatio() != null)
		        && (carbsValue >= 0))
		{
			calculatedDose = GetBgDosingTypeAndIRCCalculatedDose(0, carbsValue);
			computeTakenDose();
		}
		else if ((diabetesDose.GetBgDosingType() != null) && (diabetesDose.GetInsulinToCarbRatio() == null)
		        && (bgValue > 0.0))
		{
			calculatedDose = GetBgDosingTypeAndIRCCalculatedDose(bgValue, 0);
			computeTakenDose();
		}
		else if ((diabetesDose.GetBgDosingType() != null) && (diabetesDose.GetInsulinToCarbRatio() != null)
		        && (bgValue > 0.0) && (carbsValue >= 0))
		{
			calculatedDose = GetBgDosingTypeAndIRCCalculatedDose(bgValue, carbsValue);
			computeTakenDose();
		}
	}

	public double GetBgDosingTypeAndIRCCalculatedDose(double bgValue, int carbsValue)
	{
		return diabetesDose.GetCalculatedDose(bgValue, carbsValue);
	}

	private String buildDoseText()
	{
		IMutableString sb = platformFactory.CreateMutableString();
		String tempDoseText =
		        stringService.ReplaceAll(resourceProvider.GetString("MedAdministrationEntryView_LBL_INSULIN_TAKEN"),
		                resourceProvider.GetString("$Dose"), formatDataType.FormatDouble(doseTaken, "0.00", true));
		tempDoseText =
		        stringService.ReplaceAll(tempDoseText, resourceProvider.GetString("$UOM"), medPrescription
		                .GetMedication().GetDosageUOM());
		sb.AppendString(tempDoseText);

		// The text is chosen by case: BG with optional carbs, carbs-only dosing, or a BG dosing
		// type with BG exactly 0, where only the carbs part is shown. A negative bgValue matches
		// none of the cases and leaves only the dose sentence.
		if ((diabetesDose.GetBgDosingType() != null) && (bgValue > 0.0))
		{

			String tempBgText =
			        stringService.ReplaceAll(resourceProvider.GetString("MedAdministrationEntryView_LBL_BG_VALUE"),
			                resourceProvider.GetString("$BG"),
			                AppSupportResource.GetBloodGlucose(bgValue, (short) 0));
			tempBgText = stringService.ReplaceAll(tempBgText, "$Unit", bgUnit);
			tempBgText =
			        stringService.ReplaceAll(tempBgText, "$LBL_BG", resourceProvider.GetString("MedAdministrationEntryView_LBL_BG"));
			sb.AppendString(" ");
			sb.AppendString(tempBgText);

			if ((diabetesDose.GetInsulinToCarbRatio() != null) && (carbsValue >= 0))
			{
				// The displayed carbs are capped at 150, but the warning uses the uncapped value.
				// For example, 180 g shows as 150 followed by a warning that mentions 180.
				int carbValue = carbsValue;
				if (carbValue > 150)
					carbValue = 150;
				String tempCarbText =
				        stringService.ReplaceAll(
				                resourceProvider.GetString("MedAdministrationEntryView_LBL_CARB_VALUE"),
				                resourceProvider.GetString("$carb"), stringService.GetStringValueOfInt(carbValue));
				sb.AppendString(" ");
				sb.AppendString(resourceProvider.GetString("global_label_AND"));
				sb.AppendString(" ");
				sb.AppendString(tempCarbText);

				// The IOB suffix appears only when the medication qualifies and the IOB is
				// positive, formatted to one decimal, for example "and 1.5 units IOB".
				if (IsMedQualifyingForIOB() && (iobValue > 0.0))
				{
					sb.AppendString(" ");
					sb.AppendString(resourceProvider.GetString("global_label_AND"));
					sb.AppendString(" ");
					sb.AppendString(formatDataType.FormatDouble(iobValue, "0.0", true));
					sb.AppendString(" ");
					sb.AppendString(resourceProvider.GetString("LBL_UNITS"));
					sb.AppendString(" ");
					sb.AppendString(resourceProvider.GetString("InsulinEntryView_IOB_LBL"));
				}

				if (carbsValue > 150)
				{
					sb.AppendString("\n\n");
					sb.AppendString(buildCarbWarning());
				}
			}
			else
			{
				if (IsMedQualifyingForIOB() && (iobValue > 0.0))
				{
					sb.AppendString(" ");
					sb.AppendString(resourceProvider.GetString("global_label_AND"));
					sb.AppendString(" ");
					sb.AppendString(formatDataType.FormatDouble(iobValue, "0.0", true));
					sb.AppendString(" ");
					sb.AppendString(resourceProvider.GetString("LBL_UNITS"));
					sb.AppendString(" ");
					sb.AppendString(resourceProvider.GetString("InsulinEntryView_IOB_LBL"));
				}
			}
		}
		else if ((diabetesDose.GetBgDosingType() == null) && (diabetesDose.GetInsulinToCarbRatio() != null)
		        && (carbsValue >= 0))
		{
			int carbValue = carbsValue;
			if (carbValue > 150)
				carbValue = 150;
			String tempCarbText =
			        stringService.ReplaceAll(resourceProvider.GetString("MedAdministrationEntryView_LBL_CARB_VALUE"),
			                resourceProvider.GetString("$carb"), stringService.GetStringValueOfInt(carbValue));
			sb.AppendString(" ");
			sb.AppendString(tempCarbText);

			if (IsMedQualifyingForIOB() && (iobValue > 0.0))
			{
				sb.AppendString(" ");
				sb.AppendString(resourceProvider.GetString("global_label_AND"));
				sb.AppendString(" ");
				sb.AppendString(formatDataType.FormatDouble(iobValue, "0.0", true));
				sb.AppendString(" ");
				sb.AppendString(resourceProvider.GetString("LBL_UNITS"));
				sb.AppendString(" ");
				sb.AppendString(resourceProvider.GetString("InsulinEntryView_IOB_LBL"));
			}

			if (carbsValue > 150)
			{
				sb.AppendString("\n\n");
				sb.AppendString(buildCarbWarning());
			}
		}
		else if ((diabetesDose.GetBgDosingType() != null) && (carbsValue >= 0) && (bgValue == 0.0))
		{
			int carbValue = carbsValue;
			if (carbValue > 150)
				carbValue = 150;
			String tempCarbText =
			        stringService.ReplaceAll(resourceProvider.GetString("MedAdministrationEntryView_LBL_CARB_VALUE"),
			                resourceProvider.GetString("$carb"), stringService.GetStringValueOfInt(carbValue));
			sb.AppendString(" ");
			sb.AppendString(tempCarbText);

			if (IsMedQualifyingForIOB() && (iobValue > 0.0))
			{
				sb.AppendString(" ");
				sb.AppendString(resourceProvider.GetString("global_label_AND"));
				sb.AppendString(" ");
				sb.AppendString(formatDataType.FormatDouble(iobValue, "0.0", true));
				sb.AppendString(" ");
				sb.AppendString(resourceProvider.GetString("LBL_UNITS"));
				sb.AppendString(" ");
				sb.AppendString(resourceProvider.GetString("InsulinEntryView_IOB_LBL"));
			}

			if (carbsValue > 150)
			{
				sb.AppendString("\n\n");
				sb.AppendString(buildCarbWarning());
			}
		}

		return sb.ReturnString();
	}

	private String buildCarbWarning()
	{
		String tempCarbWarningText =
		        stringService.ReplaceAll(resourceProvider.GetString("MedAdministrationEntryView_CARB_WARNING_LBL"),
		                resourceProvider.GetString("$carb"), stringService.GetStringValueOfInt(carbsValue));
		return tempCarbWarningText;
	}

	public IIntStringDictionary GetCalculatedDoseBreakupDict(double bgValue, int carbsValue)
	{
		return diabetesDose.GetCalculatedDoseBreakupDict(bgValue, carbsValue);
	}

	public IDateTime GetObservationDateTime()
	{
		return observationDateTime;
	}

	public DiabetesDose GetDiabetesDose()
	{
		return diabetesDose;
	}

	public void SetBgValue(double bgValue)
	{
		this.bgValue = bgValue;
	}

	public double GetBgValue()
	{
		return bgValue;
	}

	public void SetCarbsValue(int carbsValue)
	{
		this.carbsValue = carbsValue;
	}

	public int GetCarbsValue()
	{
		return carbsValue;
	}

	public double GetCalculatedDose()
	{
		return (calculatedDose);
	}

	public String GetCalculatedDoseTextBasedOnUpdatedBgAndCarbs(String doseStr, String bgStr, String carbsStr)
	{
		// These values overwrite the fields used for the text. calculatedDose is not recomputed,
		// so GetCalculatedDose still returns the value from Init.
		carbsValue = stringService.ParseInt(carbsStr);
		bgValue = stringService.ParseDouble(bgStr);
		doseTaken = stringService.ParseDouble(doseStr);
		return buildDoseText();
	}

	public boolean IsMedQualifyingForIOB()
	{
		// Three conditions must all hold: the patient setup allows IOB, the feature is enabled for
		// the patient, and the medication class id is 6089.
		return (iobApplicable && iobEnabled && isInsulinMedClass());
	}

	private boolean isInsulinMedClass()
	{
		return (medPrescription.GetMedication().GetMedClassId() == 6089);
	}

	private int mapActivityTypeIndex(int index)
	{
		// For example, slider index 2 maps to activity type 3, and any index outside 1–4,
		// including 0, maps to 12.
		switch(index)
		{
			case 1:
				return 1;
			case 2:
				return 3;
			case 3:
				return 5;
			case 4:
				return 7;
		}
		return 12;
	}

	private void computeTakenDose()
	{
		// For example, a calculated dose of 5.0 with IOB 1.5 gives 3.5 taken, and IOB 6.0 gives
		// -1.0, which is clamped to 0. Without IOB qualification the calculated dose is taken
		// unchanged, even if negative.
		doseTaken = calculatedDose;
		if (IsMedQualifyingForIOB())
		{
			if (iobValue > 0.0)
			{
				doseTaken = doseTaken - iobValue;
			}

			if (doseTaken < 0.0)
				doseTaken = 0;
		}
	}
}
