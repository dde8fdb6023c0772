/*
 * Builds the food diary screen from one day's e-log entries: one FoodDiaryItem each for breakfast,
 * lunch and dinner, then one per snack, each paired with the carb target found for its activity
 * type id. As it goes, it sums calories, fat, saturated fat, protein, sodium and carbs over all
 * meals and snacks and rounds each sum into a whole-number string. It then reads water, fruit and
 * vegetable amounts and builds the water unit text. Last, it fills the nutrition list, whose
 * entries depend on the application type. The static helpers format observation times and look up
 * carb targets, and can also be called on their own.
 */
package com.selritra.mobile.diabetes.viewmodel.fooddiary;

import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Fruits;
import com.selritra.domain.diabetes.elog.Vegetables;
import com.selritra.domain.diabetes.elog.Water;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;

/**
 * This class holds the view details for the food diary screen.
 * 
 */

public class FoodDiaryModel {

	/**
	 * Holds breakfast, lunch and dinner first, matching INDEX_BREAKFAST, INDEX_LUNCH and
	 * INDEX_DINNER, then the snacks in list order.
	 */
	public IWDObjectList mFoodDiaryItemList;

	/**
	 * Filled by addNutritionItems and left empty for any application type it does not handle.
	 */
	public IWDObjectList mNutritionItemList;

	public String mTotalCalories;

	public String mTotalFat;

	public String mTotalSaturatedFat;

	public String mTotalProtein;

	public String mTotalSodium;

	/**
	 * Unrounded calorie sum over meals and snacks; mTotalCalories is its rounded text.
	 */
	public double mTotalCaloriesValue;

	/**
	 * Rounded carb total text, read only by the carb entry for application type 6.
	 */
	private String totalCarbs;

	public String mWaterUnit;

	/**
	 * Water quantity from the water entry, or 0 when that entry has no Water record.
	 */
	public int TotalWaterConsumed;

	public int mTotalFruitsConsumed;

	public int mTotalVegetabelsConsumed;

	public static final int INDEX_BREAKFAST = 0;

	public static final int INDEX_LUNCH = 1;

	public static final int INDEX_DINNER = 2;

	/**
	 * All six entry arguments and snacksList are dereferenced directly and must not be null. The
	 * carb target list may be null, which leaves every item without a carb meter.
	 */
	public FoodDiaryModel(DiabetesElogEntry breakfast, DiabetesElogEntry lunch, DiabetesElogEntry dinner,
			DiabetesElogEntry water, DiabetesElogEntry fruits, DiabetesElogEntry vegetables, IWDObjectList snacksList,
			IWDObjectList allActivityTypesCarbTargetLookUpList) {

		super();

		// The field starts at 0, so this += is a plain assignment here; snack calories are added
		// inside the loop below.
		mTotalCaloriesValue += breakfast.GetTotalCalories() + lunch.GetTotalCalories() + dinner.GetTotalCalories();
		double totalFat = 0.0;
		double totalSaturatedFat = 0.0;
		double totalProtein = 0.0;
		double totalSodium = 0.0;
		double totalCarbValue = 0.0;

		totalFat = breakfast.GetTotalFat() + lunch.GetTotalFat() + dinner.GetTotalFat();
		totalSaturatedFat = breakfast.GetTotalSaturatedFat() + lunch.GetTotalSaturatedFat()
				+ dinner.GetTotalSaturatedFat();
		totalProtein = breakfast.GetTotalProtien() + lunch.GetTotalProtien() + dinner.GetTotalProtien();
		totalSodium = breakfast.GetTotalSodium() + lunch.GetTotalSodium() + dinner.GetTotalSodium();
		totalCarbValue = breakfast.GetTotalCarbs() + lunch.GetTotalCarbs() + dinner.GetTotalCarbs();

		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IResourceProvider resourceProvider = mobilePlatformFactory.GetResourceProvider();

		this.mFoodDiaryItemList = mobilePlatformFactory.CreateWDObjectList();

		// Activity type ids 1, 3 and 5 select the carb targets for breakfast, lunch and dinner,
		// and 12 the shared snack target below.
		FoodDiaryItem breakfastItem = new FoodDiaryItem(
				breakfast,
				getPatientCarbTargetLookUpDTO(1, allActivityTypesCarbTargetLookUpList));
		breakfastItem.mTitle = resourceProvider.GetString("LBL_BREAKFAST");
		// Subtitle is the meal's formatted observation time, or null when the meal has no Carbs
		// record.
		breakfastItem.mSubTitle = formatObservationTime(breakfast.GetCarbs());
		breakfastItem.mButtonLable = resourceProvider.GetString("LBL_ADD_A_MEAL");
		breakfastItem.mImageResourceId = "icon_fooddiary_breakfast";
		this.mFoodDiaryItemList.AddItem(breakfastItem);

		FoodDiaryItem lunchItem = new FoodDiaryItem(
				lunch,
				getPatientCarbTargetLookUpDTO(3, allActivityTypesCarbTargetLookUpList));
		lunchItem.mTitle = resourceProvider.GetString("LBL_LUNCH");
		lunchItem.mSubTitle = formatObservationTime(lunch.GetCarbs());
		lunchItem.mButtonLable = resourceProvider.GetString("LBL_ADD_A_MEAL");
		lunchItem.mImageResourceId = "icon_fooddiary_lunch";
		this.mFoodDiaryItemList.AddItem(lunchItem);

		FoodDiaryItem dinnerItem = new FoodDiaryItem(
				dinner,
				getPatientCarbTargetLookUpDTO(5, allActivityTypesCarbTargetLookUpList));
		dinnerItem.mTitle = resourceProvider.GetString("LBL_DINNER");
		dinnerItem.mSubTitle = formatObservationTime(dinner.GetCarbs());
		dinnerItem.mButtonLable = resourceProvider.GetString("LBL_ADD_A_MEAL");
		dinnerItem.mImageResourceId = "icon_fooddiary_dinner";
		this.mFoodDiaryItemList.AddItem(dinnerItem);

		// Looked up once and shared by every snack item.
		PatientCarbTargetLookUpDTO snackTargetTable = getPatientCarbTargetLookUpDTO(12,
				allActivityTypesCarbTargetLookUpList);
		for (int i = 0; i < snacksList.Count(); i++) {

			DiabetesElogEntry diabetesElogEntry = (DiabetesElogEntry) snacksList.GetItem(i);

			FoodDiaryItem snackItem = new FoodDiaryItem(diabetesElogEntry, snackTargetTable);
			snackItem.mTitle = resourceProvider.GetString("LBL_RT_SNACK");
			snackItem.mSubTitle = formatObservationTime(diabetesElogEntry.GetCarbs());
			snackItem.mButtonLable = resourceProvider.GetString("LBL_ADD_FOOD");
			snackItem.mImageResourceId = "icon_fooddiary_snack";
			this.mFoodDiaryItemList.AddItem(snackItem);

			// Snack nutrients are added here, so the totals cover both meals and snacks.
			this.mTotalCaloriesValue += diabetesElogEntry.GetTotalCalories();
			totalFat += diabetesElogEntry.GetTotalFat();
			totalSaturatedFat += diabetesElogEntry.GetTotalSaturatedFat();
			totalProtein += diabetesElogEntry.GetTotalProtien();
			totalSodium += diabetesElogEntry.GetTotalSodium();
			totalCarbValue += diabetesElogEntry.GetTotalCarbs();
		}

		IFormatDataType dataType = mobilePlatformFactory.CreateFormatDataType();
		IStringService stringService = mobilePlatformFactory.CreateStringService();

		// Each total is rounded to a whole number before turning it into text, so 1234.6 calories
		// become "1235".
		mTotalCalories = stringService.GetStringValueOfLong(dataType.RoundOffToNearestLong(mTotalCaloriesValue));

		mTotalFat = stringService.GetStringValueOfLong(dataType.RoundOffToNearestLong(totalFat));

		mTotalSaturatedFat = stringService.GetStringValueOfLong(dataType.RoundOffToNearestLong(totalSaturatedFat));

		mTotalProtein = stringService.GetStringValueOfLong(dataType.RoundOffToNearestLong(totalProtein));

		mTotalSodium = stringService.GetStringValueOfLong(dataType.RoundOffToNearestLong(totalSodium));

		totalCarbs = stringService.GetStringValueOfLong(dataType.RoundOffToNearestLong(totalCarbValue));

		// Patients with country id 38 get the water unit as 240 instead of 8.
		PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
		String defaultWaterUnit = resourceProvider.GetString("global_label_WATER_UNIT");
		mWaterUnit = "8 " + defaultWaterUnit;
		// When no patient is found, the default unit text set just above remains.
		if (patientLookUpDTO != null && patientLookUpDTO.CountryId == 38) {
			mWaterUnit = "240 " + defaultWaterUnit;
		}

		// A missing water, fruits or vegetables record counts as 0.
		Water waterItem = water.GetWater();
		if (waterItem != null) {
			this.TotalWaterConsumed = waterItem.GetWaterQuantity();
		} else {
			this.TotalWaterConsumed = 0;
		}

		Fruits fruitsItem = fruits.GetFruits();
		if (fruitsItem != null) {
			this.mTotalFruitsConsumed = fruitsItem.GetFruitsServingSize();
		} else {
			this.mTotalFruitsConsumed = 0;
		}

		Vegetables vegetabelsItem = vegetables.GetVegetables();
		if (vegetabelsItem != null) {
			this.mTotalVegetabelsConsumed = vegetabelsItem.GetVegetablesServingSize();
		} else {
			this.mTotalVegetabelsConsumed = 0;
		}

		mNutritionItemList = mobilePlatformFactory.CreateWDObjectList();

		// Must come last, because the nutrition entries read the rounded total strings set above.
		addNutritionItems(mobilePlatformFactory.GetApplicationType());
	}

	/**
	 * Adds entries in a fixed display order per application type: types 1 to 3 use localized
	 * labels, while 4, 5 and 6 use literal labels. Any other type adds nothing.
	 */
	private void addNutritionItems(int appType) {
		NutritionItem calorieItem;
		NutritionItem fatItem;
		NutritionItem proteinItem;
		NutritionItem sodiumItem;
		NutritionItem saturatedFatItem;
		NutritionItem carbsItem;
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IResourceProvider resourceProvider = mobilePlatformFactory.GetResourceProvider();
		switch (appType) {
		// These are the products where fat, protein and sodium are shown
		// in the charts
		case 1:
		case 2:
		case 3: {

			calorieItem = new NutritionItem(resourceProvider.GetString("global_label_CALORIES_UPPERCASE"),
					mTotalCalories);
			fatItem = new NutritionItem(resourceProvider.GetString("global_label_FAT_UPPERCASE"), mTotalFat + " g");
			proteinItem = new NutritionItem(resourceProvider.GetString("global_label_PROTEIN_UPPERCASE"), mTotalProtein
					+ " g");
			sodiumItem = new NutritionItem(resourceProvider.GetString("global_label_SODIUM_UPPERCASE"), mTotalSodium
					+ " mg");

			mNutritionItemList.AddItem(calorieItem);
			mNutritionItemList.AddItem(fatItem);
			mNutritionItemList.AddItem(proteinItem);
			mNutritionItemList.AddItem(sodiumItem);

			break;
		}

		// Calories, saturated fat and sodium only, with no protein or plain fat.
		case 4:
		case 5: {

			calorieItem = new NutritionItem("CALORIES", mTotalCalories);
			saturatedFatItem = new NutritionItem("SATURATED FAT", mTotalSaturatedFat + " g");
			sodiumItem = new NutritionItem("SODIUM", mTotalSodium + " mg");

			mNutritionItemList.AddItem(calorieItem);
			mNutritionItemList.AddItem(saturatedFatItem);
			mNutritionItemList.AddItem(sodiumItem);

			break;
		}

		// Carbs come first here, followed by protein and fat, each in grams.
		case 6: {
			carbsItem = new NutritionItem("Carbs", totalCarbs + " g");
			proteinItem = new NutritionItem("Protein", mTotalProtein + " g");
			fatItem = new NutritionItem("Fat", mTotalFat + " g");

			mNutritionItemList.AddItem(carbsItem);
			mNutritionItemList.AddItem(proteinItem);
			mNutritionItemList.AddItem(fatItem);
		}

			break;

		default:
			break;
		}

	}

	/**
	 * Returns the localized snack label alone for a null snack. Otherwise it returns the label, a
	 * space and the formatted observation time.
	 */
	public static String GetTitleForSnack(Carbs snack) {

		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		String title = mobilePlatformFactory.GetResourceProvider().GetString("LBL_RT_SNACK");

		if (snack == null) {
			return title;
		}

		title = mobilePlatformFactory.CreateMutableString().AppendString(title).AppendString(" ")
				.AppendString(formatObservationTime(snack)).ReturnString();

		return title;
	}

	/**
	 * Returns null for null carbs. Otherwise it formats the observation time with the localized
	 * form of the "h:mm a" pattern, using the entry's own time zone id and offset, and then
	 * applies the German or French adjustments below.
	 */
	private static String formatObservationTime(Carbs carbs) {
		if (carbs == null) {
			return null;
		}
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IFormatDataType dataType = mobilePlatformFactory.CreateFormatDataType();
		IStringService stringService = mobilePlatformFactory.CreateStringService();
		IResourceProvider resourceProvider = mobilePlatformFactory.GetResourceProvider();

		String formattedTime = dataType.FormatDateTime(carbs.GetObservationDateTime(),
				AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
				carbs.GetTimeZoneId(), carbs.GetTimeZoneOffsetInMinutes());

		// German 24-hour times get the "Uhr" suffix
		if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE")
				&& MobilePlatformFactoryLocator.GetMobilePlatformFactory().IsDeviceTimeFormatIs24Hours()) {
			formattedTime += " Uhr";
		}

		// French times use the shorter AM/PM labels
		else if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "FR")) {
			// Replacing the PM label with its shorter form
			formattedTime = stringService.ReplaceAll(
					formattedTime,
					resourceProvider.GetString("LBL_PM"),
					resourceProvider.GetString("LBL_PM_SHORTER"));
			// Replacing the AM label with its shorter form
			formattedTime = stringService.ReplaceAll(
					formattedTime,
					resourceProvider.GetString("LBL_AM"),
					resourceProvider.GetString("LBL_AM_SHORTER"));
		}

		return formattedTime;
	}

	/**
	 * Linear search returning the first target whose ActivityTypeId matches. It returns null when
	 * the list is null or nothing matches, and FoodDiaryItem then hides its carb meter.
	 */
	public static PatientCarbTargetLookUpDTO getPatientCarbTargetLookUpDTO(int activityTypeId,
			IWDObjectList allActivityTypesCarbTargetLookUpList) {
		if (allActivityTypesCarbTargetLookUpList == null) {
			return null;
		}

		for (int i = 0; i < allActivityTypesCarbTargetLookUpList.Count(); i++) {
			// Every list element must be a PatientCarbTargetLookUpDTO, or this cast throws
			// ClassCastException.
			PatientCarbTargetLookUpDTO patCarbTargetLookUpDTO = (PatientCarbTargetLookUpDTO) allActivityTypesCarbTargetLookUpList
					.GetItem(i);
			if (patCarbTargetLookUpDTO.ActivityTypeId == activityTypeId) {
				return patCarbTargetLookUpDTO;
			}
		}
		return null;
	}
}
