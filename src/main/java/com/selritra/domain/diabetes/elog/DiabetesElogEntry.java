package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.elog.MedicationElogEntry;
import com.selritra.domain.diabetes.medication.DiabetesMedAdministration;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * A diary entry holding at most one of each diabetes component (blood glucose, carbs, exercise,
 * food image, sleep, steps, water, fruits, vegetables), plus the notes, free-text comment and
 * medications of the base entry. Shared values such as patient id, time and time zone are read
 * from the first present part. Cached copies are used when no part is present.
 */
public class DiabetesElogEntry extends MedicationElogEntry {

	public final static String CLASS_NAME = "DiabetesElogEntry";
	
	private Carbs carbs = null;
	private Exercise exercise = null;
	private BloodGlucose bloodGlucose = null;
	private FoodImage foodImage = null;
	private Sleep sleep = null;
	private Steps steps = null;
	private Water water = null;
	private Fruits fruits = null;
	private Vegetables vegetables = null;
	
	/**
	 * This is the fallback for GetActivityTypeId when no part supplies a value. It is kept current
	 * by SetActivityTypeId, UpdateCachedVariables and PolulateCashedObjects.
	 */
	private int cachedActivityTypeId;

	public DiabetesElogEntry(String strEntityId) {
		super(strEntityId);
		isEditEntry = false;
		cachedPatientId = 0;
		cachedActivityTypeId = 0;
		cachedObservedDateTime = null;
		cachedTimeZoneId = null;
		cachedTimeZoneOffsetInMinutes = 0;
		medicationList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
	}
	
	/**
	 * Copies the values the getters currently derive from the parts into the cache. The values
	 * then survive when parts are later dropped, for example when RemoveWater sets water to null.
	 */
	public void PolulateCashedObjects() {
		cachedActivityTypeId = GetActivityTypeId();
		cachedPatientId = GetPatientId();
		cachedObservedDateTime = GetObservationDateTime();
		cachedTimeZoneId = GetTimeZoneId();
		cachedTimeZoneOffsetInMinutes = GetTimeZoneOffsetInMinutes();
		cachedSourceType = GetSourceType();
		cachedCreatedBy = GetCreatedBy();
	}

	/**
	 * Sets Edit Entry
	 */
	@Override
	public void SetEditEntry(boolean bIsEdit) {

		// The flag is set on the base entry first, then passed to each present component.
		super.SetEditEntry(bIsEdit);

		if (bloodGlucose != null) {
			bloodGlucose.SetEditEntry(bIsEdit);
		}
		if (carbs != null) {
			carbs.SetEditEntry(bIsEdit);
		}
		if (exercise != null) {
			exercise.SetEditEntry(bIsEdit);
		}
		if (foodImage != null) {
			foodImage.SetEditEntry(bIsEdit);
		}
		if (sleep != null) {
			sleep.SetEditEntry(bIsEdit);
		}
		if (steps != null) {
			steps.SetEditEntry(bIsEdit);
		}
		if (water != null) {
			water.SetEditEntry(bIsEdit);
		}
		if (fruits != null) {
			fruits.SetEditEntry(bIsEdit);
		}
		if (vegetables != null) {
			vegetables.SetEditEntry(bIsEdit);
		}

		// The cache is refreshed only when entering edit mode, so the current derived values
		// remain as fallbacks if parts are removed during the edit.
		if (bIsEdit) {
			UpdateCachedVariables();
		}
	}

	/**
	 * Blood Glucose
	 * 
	 * @return BloodGlucose
	 */
	public BloodGlucose GetBloodGlucose() {
		return bloodGlucose;
	}

	/**
	 * Takes the component as given, and null clears it. A non-null component is stamped with this
	 * entry's id and a newly created entry date time. The other component setters follow the same
	 * pattern.
	 */
	public void SetBloodGlucose(BloodGlucose bloodGlucose) {
		this.bloodGlucose = bloodGlucose;

		if (this.bloodGlucose != null) {
			this.bloodGlucose.SetEntryId(this.entryId);
			this.bloodGlucose.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Carbs
	 * 
	 * @return Carbs
	 */
	public Carbs GetCarbs() {
		return carbs;
	}

	public void SetCarbs(Carbs carbs) {
		this.carbs = carbs;

		if (this.carbs != null) {
			this.carbs.SetEntryId(this.entryId);
			this.carbs.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Adds a food item to this entry's carbs and refreshes the stored carb value. A food item with
	 * the same food id replaces the old one rather than sitting beside it. If the update throws,
	 * the carb state is put back and an InvalidDataException is thrown. A null item is ignored.
	 */
	public void AddFoodItemToCarbs(FoodItem foodItem) throws InvalidDataException {

		if (foodItem == null) {
			return;
		}

		FoodItem existingFoodItem = GetFoodItemById(foodItem.GetFoodId());
		FoodItem previousFoodItem = null;

		// keep a copy of the replaced item so it can be restored on failure
		if (existingFoodItem != null) {
			previousFoodItem = (FoodItem) existingFoodItem.DeepCloneEntity();
			// Removing the old item first takes its share out of the carb total. If it was the
			// only item, carbs becomes null, so the branch below builds a fresh Carbs instead of
			// updating the old one.
			RemoveFoodItemById(foodItem.GetFoodId());
		}

		double foodItemCarbs = 0.0;

		// Items with zero or negative carbs add nothing to the total.
		if (!(foodItem.GetCarbs() <= 0)) {
			double carbValue = foodItem.GetCarbs();
			// The carbs per default serving are scaled by the servings eaten. For example, 1.5
			// servings eaten, a default serving size of 1 and 20 carbs give 30.
			foodItemCarbs = foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize() * carbValue;
		}

		IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();

		try {
			if (carbs == null) {

				int newRoundValue = (int) formatDataType.RoundOffToNearestLong(foodItemCarbs);

				// The new Carbs takes patient, observation time, creator, source type, time zone
				// and activity type from the values this entry currently derives.
				carbs = new Carbs(this.GetPatientId(), this.GetObservationDateTime(), this.GetCreatedBy(),
						this.GetSourceType(), this.GetTimeZoneOffsetInMinutes(), this.GetTimeZoneId(),
						this.GetActivityTypeId(), newRoundValue, null);
				carbs.SetEntryId(this.GetEntryId());
			} else {

				// GetTotalCarbs does not yet include the new item, because the item only joins the
				// list at the end of this method. Adding foodItemCarbs therefore counts it once.
				// For example, existing items summing to 40.4 plus 12.3 give 52.7, stored as 53.
				int newRoundValue = (int) formatDataType.RoundOffToNearestLong(GetTotalCarbs() + foodItemCarbs);

				carbs.SetCarbValue(newRoundValue);
			}

		} catch (InvalidDataException ide) {
			if (previousFoodItem == null) {
				if (carbs != null) {

					// With nothing replaced, the stored value is reset to the sum of the items
					// still in the list.
					int newRoundValue = (int) formatDataType.RoundOffToNearestLong(GetTotalCarbs());

					carbs.SetCarbValue(newRoundValue);
				}
			} else {

				// Re-adding the saved copy puts the replaced item back and recomputes the total
				// with it included.
				AddFoodItemToCarbs(previousFoodItem);
			}
			// After restoring, the caller always gets a new InvalidDataException, with no cause
			// attached.
			throw new InvalidDataException();
		}

		// Carbs is non-null here, so the food item takes its shared values from the carbs it is
		// joining.
		foodItem.SetEntryId(carbs.GetEntryId());
		foodItem.SetPatientId(carbs.GetPatientId());
		foodItem.SetObservationDateTime(carbs.GetObservationDateTime());
		foodItem.SetCreatedBy(carbs.GetCreatedBy());

		// An item with source type 6 keeps it. Every other item takes the carbs' source type.
		if (foodItem.GetSourceType() != 6) {

			foodItem.SetSourceType(carbs.GetSourceType());
		}

		foodItem.SetTimeZoneOffsetInMinutes(carbs.GetTimeZoneOffsetInMinutes());
		foodItem.SetTimeZoneId(carbs.GetTimeZoneId());
		foodItem.SetActivityTypeId(carbs.GetActivityTypeId());

		// The item is added only after the totals are computed. The sync runs afterwards so the
		// external source id reflects this item.
		this.carbs.GetFoodItemList().AddItem(foodItem);
		syncExternalSourceId();
	}

	/**
	 * Does nothing when no item has this id, which includes the case where carbs is null.
	 */
	public void RemoveFoodItemById(String foodItemId) throws InvalidDataException {

		FoodItem foodItem = GetFoodItemById(foodItemId);

		if (foodItem != null) {

			// Subtracts this item's scaled carbs from the current total of all items. For example,
			// a total of 52.7 minus an item worth 12.3 leaves 40.4, stored as 40.
			double newCarbValue = (GetTotalCarbs() - (foodItem.GetCarbs() * (foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize())));

			IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
			int newRoundValue = (int) formatDataType.RoundOffToNearestLong(newCarbValue);

			carbs.SetCarbValue(newRoundValue);
			carbs.GetFoodItemList().Remove(foodItem);
			// Removing the last item drops carbs entirely. The getters then skip carbs and every
			// nutrient total reads 0.
			if (carbs.GetFoodItemList().Count() == 0)
				carbs = null;
			syncExternalSourceId();
		}
	}

	// marks the carbs with source type 6 when any of its food items has that source type
	private void syncExternalSourceId() {
		if (carbs != null) {
			for (int i = 0; i < carbs.GetFoodItemList().Count(); i++) {
				FoodItem foodItem = (FoodItem) carbs.GetFoodItemList().GetItem(i);
				if (foodItem.GetSourceType() == 6) {
					IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
					// The external source id is stored as the string form of 6.
					carbs.SetExternalSourceId(stringService.GetStringValueOfInt(6));
					return;
				}
			}
			// Cleared when no remaining item has source type 6.
			carbs.SetExternalSourceId(null);
		}
	}

	/**
	 * Returns the first food item whose id matches according to IStringService.IsEqual. Returns
	 * null when there are no carbs or no match.
	 */
	public FoodItem GetFoodItemById(String foodItemId) {
		if (carbs == null) {
			return null;
		}

		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

		for (int i = 0; i < carbs.GetFoodItemList().Count(); ++i) {

			FoodItem foodItem = (FoodItem) carbs.GetFoodItemList().GetItem(i);
			if (stringService.IsEqual(foodItemId, foodItem.GetFoodId())) {
				return foodItem;
			}
		}

		return null;
	}

	/**
	 * Sums calories over the food items, each scaled by servings eaten over the default serving
	 * size. For example, 200 calories with 1 serving eaten and a default serving size of 2 gives
	 * 100. Items with zero or negative calories are skipped, and no carbs gives 0. The carb, fat,
	 * saturated fat, protein and sodium totals below follow the same rule.
	 */
	public double GetTotalCalories() {

		if (carbs == null) {
			return 0;
		}

		double totalCalories = 0;

		for (int i = 0; i < carbs.GetFoodItemList().Count(); i++) {

			FoodItem foodItem = (FoodItem) carbs.GetFoodItemList().GetItem(i);

			if (foodItem.GetCalories() > 0) {
				double calValue = foodItem.GetCalories();
				calValue = calValue * (foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize());
				totalCalories += calValue;

			}
		}
		return totalCalories;
	}

	/**
	 * This unrounded sum is the figure the stored carb value is rounded from when items are added
	 * or removed.
	 */
	public double GetTotalCarbs() {

		if (carbs == null) {
			return 0;
		}

		double totalCarbs = 0;

		for (int i = 0; i < carbs.GetFoodItemList().Count(); i++) {

			FoodItem foodItem = (FoodItem) carbs.GetFoodItemList().GetItem(i);

			if (foodItem.GetCarbs() > 0) {
				double carbValue = foodItem.GetCarbs();
				carbValue = carbValue * (foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize());
				totalCarbs += carbValue;
			}
		}
		return totalCarbs;
	}

	public double GetTotalFat() {

		if (carbs == null) {
			return 0;
		}

		double totalFat = 0;

		for (int i = 0; i < carbs.GetFoodItemList().Count(); i++) {

			FoodItem foodItem = (FoodItem) carbs.GetFoodItemList().GetItem(i);

			if (foodItem.GetFat() > 0) {
				double fatValue = foodItem.GetFat();
				fatValue = fatValue * (foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize());

				totalFat += fatValue;
			}
		}
		return totalFat;
	}

	public double GetTotalSaturatedFat() {

		if (carbs == null) {
			return 0;
		}

		double totalSaturatedFat = 0;

		for (int i = 0; i < carbs.GetFoodItemList().Count(); i++) {

			FoodItem foodItem = (FoodItem) carbs.GetFoodItemList().GetItem(i);

			if (foodItem.GetSaturatedFat() > 0) {
				double saturatedFatValue = foodItem.GetSaturatedFat();
				saturatedFatValue = saturatedFatValue * (foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize());

				totalSaturatedFat += saturatedFatValue;
			}
		}
		return totalSaturatedFat;
	}

	public double GetTotalProtien() {

		if (carbs == null) {
			return 0;
		}

		double totalProtien = 0;

		for (int i = 0; i < carbs.GetFoodItemList().Count(); i++) {

			FoodItem foodItem = (FoodItem) carbs.GetFoodItemList().GetItem(i);

			if (foodItem.GetProtien() > 0) {
				double proteinValue = foodItem.GetProtien();
				proteinValue = proteinValue * (foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize());

				totalProtien += proteinValue;
			}
		}
		return totalProtien;
	}

	public double GetTotalSodium() {

		if (carbs == null) {
			return 0;
		}

		double totalSodium = 0;

		for (int i = 0; i < carbs.GetFoodItemList().Count(); i++) {

			FoodItem foodItem = (FoodItem) carbs.GetFoodItemList().GetItem(i);

			if (foodItem.GetSodium() > 0) {
				double sodiumValue = foodItem.GetSodium();
				sodiumValue = sodiumValue * (foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize());

				totalSodium += sodiumValue;
			}
		}
		return totalSodium;
	}

	/**
	 * Exercise
	 * 
	 * @return Exercise
	 */
	public Exercise GetExercise() {
		return exercise;
	}

	public void SetExercise(Exercise exercise) {
		this.exercise = exercise;

		if (this.exercise != null) {
			this.exercise.SetEntryId(this.entryId);
			this.exercise.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Food Image
	 * 
	 * @return FoodImage
	 */
	public FoodImage GetFoodImage() {
		return foodImage;
	}

	public void SetFoodImage(FoodImage foodImage) {
		this.foodImage = foodImage;

		if (this.foodImage != null) {
			this.foodImage.SetEntryId(this.entryId);
			this.foodImage.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Steps
	 * 
	 * @return Steps
	 */
	public Steps GetSteps() {
		return steps;
	}

	public void SetSteps(Steps steps) {
		this.steps = steps;

		if (this.steps != null) {
			this.steps.SetEntryId(this.entryId);
			this.steps.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Sleep
	 * 
	 * @return Sleep
	 */
	public Sleep GetSleep() {
		return sleep;
	}

	public void SetSleep(Sleep sleep) {
		this.sleep = sleep;

		if (this.sleep != null) {
			this.sleep.SetEntryId(this.entryId);
			this.sleep.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Water
	 * 
	 * @return Water
	 */
	public Water GetWater() {
		return water;
	}

	public void SetWater(Water water) {
		this.water = water;

		if (this.water != null) {
			this.water.SetEntryId(this.entryId);
			this.water.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Fruits
	 * 
	 * @return Fruits
	 */
	public Fruits GetFruits() {
		return fruits;
	}

	public void SetFruits(Fruits fruits) {
		this.fruits = fruits;

		if (this.fruits != null) {
			this.fruits.SetEntryId(this.entryId);
			this.fruits.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Vegetables
	 * 
	 * @return Vegetables
	 */
	public Vegetables GetVegetables() {
		return vegetables;
	}

	public void SetVegetables(Vegetables vegetables) {
		this.vegetables = vegetables;

		if (this.vegetables != null) {
			this.vegetables.SetEntryId(this.entryId);
			this.vegetables.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * When no water exists, a water object is started from this entry's current values. Otherwise
	 * the quantity is added to the existing one. The new object is built directly rather than
	 * through SetWater, so no entry id or entry date time is assigned here. AddFruits and
	 * AddVegetables work the same way.
	 */
	public void AddWater(int quantity) throws InvalidDataException {

		if (this.water == null) {
			this.water = new Water(this.GetPatientId(), this.GetObservationDateTime(), this.GetCreatedBy(), this.GetSourceType(),
					this.GetTimeZoneOffsetInMinutes(), this.GetTimeZoneId(), quantity);
		} else {
			int total = quantity + this.water.GetWaterQuantity();
			water.SetWaterQuantity(total);
		}

	}

	/**
	 * Does nothing when there is no water. Once the quantity reaches zero or below, the water
	 * object is dropped. Removing more than was logged also clears it: for example, 3 minus 5
	 * gives -2, and water becomes null. RemoveFruits and RemoveVegetables work the same way.
	 */
	public void RemoveWater(int quantity) throws InvalidDataException {

		if (this.water != null) {

			int total = this.water.GetWaterQuantity() - quantity;
			water.SetWaterQuantity(total);
			if (water.GetWaterQuantity() <= 0) {
				this.water = null;
			}
		}
	}

	public void AddFruits(int fruitsQuantity) throws InvalidDataException {

		if (this.fruits == null) {
			this.fruits = new Fruits(this.GetPatientId(), this.GetObservationDateTime(), this.GetCreatedBy(), this.GetSourceType(),
					this.GetTimeZoneOffsetInMinutes(), this.GetTimeZoneId(), fruitsQuantity);
		} else {
			int total = fruitsQuantity + this.fruits.GetFruitsServingSize();
			fruits.SetFruitsServingSize(total);
		}
	}

	public void RemoveFruits(int quantity) throws InvalidDataException {

		if (this.fruits != null) {

			int total = this.fruits.GetFruitsServingSize() - quantity;
			fruits.SetFruitsServingSize(total);

			if (fruits.GetFruitsServingSize() <= 0) {
				this.fruits = null;
			}
		}
	}

	public void AddVegetables(int vegetableQuantity) throws InvalidDataException {

		if (this.vegetables == null) {
			this.vegetables = new Vegetables(this.GetPatientId(), this.GetObservationDateTime(), this.GetCreatedBy(), this.GetSourceType(),
					this.GetTimeZoneOffsetInMinutes(), this.GetTimeZoneId(), vegetableQuantity);
		} else {
			int total = vegetableQuantity + this.vegetables.GetVegetablesServingSize();
			this.vegetables.SetVegetablesServingSize(total);
		}

	}

	public void RemoveVegetables(int vegetableQuantity) throws InvalidDataException {

		if (this.vegetables != null) {

			int total = this.vegetables.GetVegetablesServingSize() - vegetableQuantity;
			this.vegetables.SetVegetablesServingSize(total);

			if (this.vegetables.GetVegetablesServingSize() <= 0) {
				this.vegetables = null;
			}
		}
	}

	/**
	 * The cache is updated so GetCreatedBy can fall back to this value when no part remains.
	 */
	@Override
	public void SetCreatedBy(String strCreatedBy) {

		super.SetCreatedBy(strCreatedBy);
		cachedCreatedBy = strCreatedBy;

		// set CreatedBy for BG
		if (bloodGlucose != null) {
			// Only blood glucose with meter type 0 takes the new creator. Other meter types keep
			// theirs.
			if (bloodGlucose.GetMeterType() == 0) {
				bloodGlucose.SetCreatedBy(cachedCreatedBy);
			}
		}

		// set created by for carbs
		if (carbs != null) {
			carbs.SetCreatedBy(cachedCreatedBy);
		}

		// set created by for exercise
		if (exercise != null) {
			exercise.SetCreatedBy(cachedCreatedBy);
		}

		// set created by for food image
		if (foodImage != null) {
			foodImage.SetCreatedBy(cachedCreatedBy);
		}

		// set created by for sleep
		if (sleep != null) {
			sleep.SetCreatedBy(cachedCreatedBy);
		}

		// set created by for steps
		if (steps != null) {
			steps.SetCreatedBy(cachedCreatedBy);
		}

		// set created by for water
		if (water != null) {
			water.SetCreatedBy(cachedCreatedBy);
		}

		// set created by for fruits
		if (fruits != null) {
			fruits.SetCreatedBy(cachedCreatedBy);
		}

		// set created by for vegetables
		if (vegetables != null) {
			vegetables.SetCreatedBy(cachedCreatedBy);
		}
	}

	/**
	 * Seeds the cached creator from the patient id string when it is unset. After that, the first
	 * present part wins, in this order: blood glucose, carbs, exercise, free-text comment, food
	 * image, sleep, steps, water, fruits, vegetables, first note, first medication. The cached
	 * value is returned only when the entry holds none of them.
	 */
	@Override
	public String GetCreatedBy() {
		if (cachedCreatedBy == null) {
			cachedCreatedBy = PlatformFactoryLocator.GetPlatformFactory().CreateStringService().GetStringValueOfLong(GetPatientId());
		}

		String strCreatedBy = cachedCreatedBy;

		// from blood glucose get the created by.
		if (bloodGlucose != null) {
			// Blood glucose with meter type 0 supplies its own creator. Any other meter type
			// yields its patient id as a string instead.
			if (bloodGlucose.GetMeterType() == 0) {
				strCreatedBy = bloodGlucose.GetCreatedBy();
			} else {
				strCreatedBy = PlatformFactoryLocator.GetPlatformFactory().CreateStringService()
						.GetStringValueOfLong(bloodGlucose.GetPatientId());
			}
			return strCreatedBy;
		}

		// from carbs get the created by.
		if (carbs != null) {
			strCreatedBy = carbs.GetCreatedBy();
			return strCreatedBy;
		}

		// from exercise get the created by.
		if (exercise != null) {
			strCreatedBy = exercise.GetCreatedBy();
			return strCreatedBy;
		}

		// from Comments get the created by.
		if (freeTextComment != null) {
			strCreatedBy = freeTextComment.GetCreatedBy();
			return strCreatedBy;
		}

		// from food image get the created by.
		if (foodImage != null) {
			strCreatedBy = foodImage.GetCreatedBy();
			return strCreatedBy;
		}

		// from sleep get the created by.
		if (sleep != null) {
			strCreatedBy = sleep.GetCreatedBy();
			return strCreatedBy;
		}

		// from steps get the created by.
		if (steps != null) {
			strCreatedBy = steps.GetCreatedBy();
			return strCreatedBy;
		}

		// from water get the created by.
		if (water != null) {
			strCreatedBy = water.GetCreatedBy();
			return strCreatedBy;
		}

		// from fruits get the created by
		if (fruits != null) {
			strCreatedBy = fruits.GetCreatedBy();
			return strCreatedBy;
		}

		// from vegetables get the created by
		if (vegetables != null) {
			strCreatedBy = vegetables.GetCreatedBy();
			return strCreatedBy;
		}

		// from note list get the created by
		if (noteList.Count() > 0) {
			Note note = (Note) noteList.GetItem(0);
			strCreatedBy = note.GetCreatedBy();
			return strCreatedBy;
		}

		if (medicationList.Count() > 0) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(0);
			strCreatedBy = medAdmin.GetCreatedBy();
			return strCreatedBy;
		}

		return strCreatedBy;
	}

	/**
	 * Patient id comes from the first present part, in the same order as GetCreatedBy. When parts
	 * disagree, that order decides which value wins. The cache is used only when the entry is
	 * empty.
	 */
	@Override
	public long GetPatientId() {

		long newPatientId = cachedPatientId;

		// from blood glucose get the patient id.
		if (bloodGlucose != null) {
			newPatientId = bloodGlucose.GetPatientId();
			return newPatientId;
		}

		// from carbs get the patient id.
		if (carbs != null) {
			newPatientId = carbs.GetPatientId();
			return newPatientId;
		}

		// from exercise get the patient id.
		if (exercise != null) {
			newPatientId = exercise.GetPatientId();
			return newPatientId;
		}

		// from Comments get the patient id.
		if (freeTextComment != null) {
			newPatientId = freeTextComment.GetPatientId();
			return newPatientId;
		}

		// from food image get the patient id.
		if (foodImage != null) {
			newPatientId = foodImage.GetPatientId();
			return newPatientId;
		}

		// from sleep get the patient id.
		if (sleep != null) {
			newPatientId = sleep.GetPatientId();
			return newPatientId;
		}

		// from steps get the patient id.
		if (steps != null) {
			newPatientId = steps.GetPatientId();
			return newPatientId;
		}

		// from water get the patient id.
		if (water != null) {
			newPatientId = water.GetPatientId();
			return newPatientId;
		}

		// from fruits get the patient id
		if (fruits != null) {
			newPatientId = fruits.GetPatientId();
			return newPatientId;
		}

		// from vegetables get the patient id
		if (vegetables != null) {
			newPatientId = vegetables.GetPatientId();
			return newPatientId;
		}

		// from note list get the patient id
		if (noteList.Count() > 0) {
			Note note = (Note) noteList.GetItem(0);
			newPatientId = note.GetPatientId();
			return newPatientId;
		}

		// from medication list get the patient id
		if (medicationList.Count() > 0) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(0);
			newPatientId = medAdmin.GetPatientId();
			return newPatientId;
		}

		return newPatientId;
	}

	/**
	 * The cache is updated so the id survives when no component remains.
	 */
	@Override
	public void SetPatientId(long lPatientId) {
		super.SetPatientId(lPatientId);
		cachedPatientId = lPatientId;

		// set patient id for blood glucose
		if (bloodGlucose != null) {
			bloodGlucose.SetPatientId(lPatientId);
		}

		// set patient id for carbs
		if (carbs != null) {
			carbs.SetPatientId(lPatientId);
		}

		// set patient id for exercise
		if (exercise != null) {
			exercise.SetPatientId(lPatientId);
		}

		// set patient id for food image
		if (foodImage != null) {
			foodImage.SetPatientId(lPatientId);
		}

		// set patient id for sleep
		if (sleep != null) {
			sleep.SetPatientId(lPatientId);
		}

		// set patient id for steps
		if (steps != null) {
			steps.SetPatientId(lPatientId);
		}

		// set patient id for water
		if (water != null) {
			water.SetPatientId(lPatientId);
		}

		// set patient id for fruits
		if (fruits != null) {
			fruits.SetPatientId(lPatientId);
		}

		// set patient id for vegetables
		if (vegetables != null) {
			vegetables.SetPatientId(lPatientId);
		}
	}

	/**
	 * Only blood glucose, carbs, exercise, free-text comment, food image, the first note and the
	 * first medication are read here. Sleep, steps, water, fruits and vegetables are never
	 * consulted.
	 */
	public int GetActivityTypeId() {

		int iActivityTypeId = cachedActivityTypeId;

		// from blood glucose get the activity type id.
		if (bloodGlucose != null) {
			iActivityTypeId = bloodGlucose.GetActivityTypeId();
			return iActivityTypeId;
		}

		// from carbs get the activity type id.
		if (carbs != null) {
			iActivityTypeId = carbs.GetActivityTypeId();
			return iActivityTypeId;
		}

		// from exercise get the activity type id.
		if (exercise != null) {
			iActivityTypeId = exercise.GetActivityTypeId();
			return iActivityTypeId;
		}

		// from Comments get the activity type id.
		if (freeTextComment != null) {
			iActivityTypeId = freeTextComment.GetActivityTypeId();
			return iActivityTypeId;
		}

		// from food image get the activity type id.
		if (foodImage != null) {
			iActivityTypeId = foodImage.GetActivityTypeId();
			return iActivityTypeId;
		}

		// from note list get the activity type id
		if (noteList.Count() > 0) {
			Note note = (Note) noteList.GetItem(0);
			iActivityTypeId = note.GetActivityTypeId();
			return iActivityTypeId;
		}

		// from med admin list get the activity type id
		if (medicationList.Count() > 0) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(0);
			// Medications expose this value as GetActivityType.
			iActivityTypeId = medAdmin.GetActivityType();
			return iActivityTypeId;
		}
		return iActivityTypeId;
	}

	/**
	 * Updates the cache, the same single parts the getter reads, and every medication and note.
	 * Sleep, steps, water, fruits and vegetables are left as they are.
	 */
	public void SetActivityTypeId(int iActivityTypeId) {
		cachedActivityTypeId = iActivityTypeId;

		// set activity type id for blood glucose
		if (bloodGlucose != null) {
			bloodGlucose.SetActivityTypeId(iActivityTypeId);
		}

		// set activity type id for carbs
		if (carbs != null) {
			carbs.SetActivityTypeId(iActivityTypeId);
		}

		// set activity type id for exercise
		if (exercise != null) {
			exercise.SetActivityTypeId(iActivityTypeId);
		}

		// set activity type id for comments
		if (freeTextComment != null) {
			freeTextComment.SetActivityTypeId(iActivityTypeId);
		}

		// set activity type id for food image
		if (foodImage != null) {
			foodImage.SetActivityTypeId(iActivityTypeId);
		}

		// set activity type id for medication
		for (int i = 0; i < medicationList.Count(); ++i) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(i);
			medAdmin.SetActivityType(iActivityTypeId);
		}

		// set activity type id for note
		for (int i = 0; i < noteList.Count(); ++i) {
			Note note = (Note) noteList.GetItem(i);
			note.SetActivityTypeId(iActivityTypeId);
		}
	}

	/**
	 * Returns 3 when the entry holds no parts, notes or medications. Otherwise it returns the
	 * status of the first present part, in the usual order.
	 */
	public int GetObservationStatus() {

		int iObservationStatus = 3;

		// from blood glucose get the observation status.
		if (bloodGlucose != null) {
			iObservationStatus = bloodGlucose.GetStatus();
			return iObservationStatus;
		}

		// from carbs get the observation status.
		if (carbs != null) {
			iObservationStatus = carbs.GetStatus();
			return iObservationStatus;
		}

		// from exercise get the observation status.
		if (exercise != null) {
			iObservationStatus = exercise.GetStatus();
			return iObservationStatus;
		}

		// from Comments get the observation status.
		if (freeTextComment != null) {
			iObservationStatus = freeTextComment.GetStatus();
			return iObservationStatus;
		}

		// from food image get the observation status.
		if (foodImage != null) {
			iObservationStatus = foodImage.GetStatus();
			return iObservationStatus;
		}

		// from sleep get the observation status.
		if (sleep != null) {
			iObservationStatus = sleep.GetStatus();
			return iObservationStatus;
		}

		// from steps get the observation status.
		if (steps != null) {
			iObservationStatus = steps.GetStatus();
			return iObservationStatus;
		}

		// from water get the observation status.
		if (water != null) {
			iObservationStatus = water.GetStatus();
			return iObservationStatus;
		}

		// from fruits get the observation status.
		if (fruits != null) {
			iObservationStatus = fruits.GetStatus();
			return iObservationStatus;
		}

		// from vegetables get the observation status.
		if (vegetables != null) {
			iObservationStatus = vegetables.GetStatus();
			return iObservationStatus;
		}

		// from note list get the observation status
		if (noteList.Count() > 0) {
			Note note = (Note) noteList.GetItem(0);
			iObservationStatus = note.GetStatus();
			return iObservationStatus;
		}

		// from med admin list get the observation status
		if (medicationList.Count() > 0) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(0);
			iObservationStatus = medAdmin.GetStatus();
			return iObservationStatus;
		}

		return iObservationStatus;
	}

	/**
	 * Observation time comes from the first present part, in the usual order. The cached value is
	 * the fallback.
	 */
	@Override
	public IDateTime GetObservationDateTime() {

		IDateTime newObsDateTime = cachedObservedDateTime;

		// from blood glucose get the observation date time.
		if (bloodGlucose != null) {
			newObsDateTime = bloodGlucose.GetObservationDateTime();
			return newObsDateTime;
		}

		// from carbs get the observation date time.
		if (carbs != null) {
			newObsDateTime = carbs.GetObservationDateTime();
			return newObsDateTime;
		}

		// from exercise get the observation date time.
		if (exercise != null) {
			newObsDateTime = exercise.GetObservationDateTime();
			return newObsDateTime;
		}

		// from Comments get the observation date time.
		if (freeTextComment != null) {
			newObsDateTime = freeTextComment.GetObservationDateTime();
			return newObsDateTime;
		}

		// from food image get the observation date time.
		if (foodImage != null) {
			newObsDateTime = foodImage.GetObservationDateTime();
			return newObsDateTime;
		}

		// from sleep get the observation date time.
		if (sleep != null) {
			newObsDateTime = sleep.GetObservationDateTime();
			return newObsDateTime;
		}

		// from steps get the observation date time.
		if (steps != null) {
			newObsDateTime = steps.GetObservationDateTime();
			return newObsDateTime;
		}

		// from water get the observation date time.
		if (water != null) {
			newObsDateTime = water.GetObservationDateTime();
			return newObsDateTime;
		}

		// from fruits get the observation date time.
		if (fruits != null) {
			newObsDateTime = fruits.GetObservationDateTime();
			return newObsDateTime;
		}

		// from vegetables get the observation date time
		if (vegetables != null) {
			newObsDateTime = vegetables.GetObservationDateTime();
			return newObsDateTime;
		}

		// from note list get the observation date time
		if (noteList.Count() > 0) {
			Note note = (Note) noteList.GetItem(0);
			newObsDateTime = note.GetObservationDateTime();
			return newObsDateTime;
		}

		// from med admin list get the observation date time
		if (medicationList.Count() > 0) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(0);
			newObsDateTime = medAdmin.GetObservationDateTime();
			return newObsDateTime;
		}

		return newObsDateTime;
	}

	/**
	 * The same IDateTime instance is handed to the cache and to each present component.
	 */
	@Override
	public void SetObservationDateTime(IDateTime obsDateTime) {
		super.SetObservationDateTime(obsDateTime);
		cachedObservedDateTime = obsDateTime;

		// set observation date time for blood glucose
		if (bloodGlucose != null) {
			bloodGlucose.SetObservationDateTime(obsDateTime);
		}

		// set observation date time for carbs
		if (carbs != null) {
			carbs.SetObservationDateTime(obsDateTime);
		}

		// set observation date time for exercise
		if (exercise != null) {
			exercise.SetObservationDateTime(obsDateTime);
		}

		// set observation date time for food image
		if (foodImage != null) {
			foodImage.SetObservationDateTime(obsDateTime);
		}

		// set observation date time for sleep
		if (sleep != null) {
			sleep.SetObservationDateTime(obsDateTime);
		}

		// set observation date time for steps
		if (steps != null) {
			steps.SetObservationDateTime(obsDateTime);
		}

		// set observation date time for water
		if (water != null) {
			water.SetObservationDateTime(obsDateTime);
		}

		// set observation date time for fruits
		if (fruits != null) {
			fruits.SetObservationDateTime(obsDateTime);
		}

		// set observation date time for vegetables
		if (vegetables != null) {
			vegetables.SetObservationDateTime(obsDateTime);
		}
	}

	/**
	 * Also applies to every medication, in addition to the nine components.
	 */
	@Override
	public void SetTimeZoneId(String strTimeZoneId) {
		super.SetTimeZoneId(strTimeZoneId);

		cachedTimeZoneId = strTimeZoneId;

		// set time zone id for blood glucose
		if (bloodGlucose != null) {
			bloodGlucose.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for carbs
		if (carbs != null) {
			carbs.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for exercise
		if (exercise != null) {
			exercise.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for food image
		if (foodImage != null) {
			foodImage.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for sleep
		if (sleep != null) {
			sleep.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for steps
		if (steps != null) {
			steps.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for water
		if (water != null) {
			water.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for fruits
		if (fruits != null) {
			fruits.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for vegetables
		if (vegetables != null) {
			vegetables.SetTimeZoneId(strTimeZoneId);
		}

		// set time zone id for medication
		for (int i = 0; i < medicationList.Count(); ++i) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(i);
			medAdmin.SetTimeZoneId(strTimeZoneId);
		}
	}

	/**
	 * Time zone id comes from the first present part, in the usual order. The cached value is the
	 * fallback.
	 */
	@Override
	public String GetTimeZoneId() {

		String newTimeZoneId = cachedTimeZoneId;

		// from blood glucose get the time zone id.
		if (bloodGlucose != null) {
			newTimeZoneId = bloodGlucose.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from carbs get the time zone id.
		if (carbs != null) {
			newTimeZoneId = carbs.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from exercise get the time zone id.
		if (exercise != null) {
			newTimeZoneId = exercise.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from Comments get the time zone id.
		if (freeTextComment != null) {
			newTimeZoneId = freeTextComment.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from food image get the time zone id.
		if (foodImage != null) {
			newTimeZoneId = foodImage.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from sleep get the time zone id.
		if (sleep != null) {
			newTimeZoneId = sleep.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from steps get the time zone id.
		if (steps != null) {
			newTimeZoneId = steps.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from water get the time zone id.
		if (water != null) {
			newTimeZoneId = water.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from fruits get the time zone id.
		if (fruits != null) {
			newTimeZoneId = fruits.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from vegetables get the time zone id
		if (vegetables != null) {
			newTimeZoneId = vegetables.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from note list get the time zone id
		if (noteList.Count() > 0) {
			Note note = (Note) noteList.GetItem(0);
			newTimeZoneId = note.GetTimeZoneId();
			return newTimeZoneId;
		}

		// from med admin list get the time zone id
		if (medicationList.Count() > 0) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(0);
			newTimeZoneId = medAdmin.GetTimeZoneId();
			return newTimeZoneId;
		}

		return newTimeZoneId;
	}

	/**
	 * Passed on to the nine components only. Medications and notes are not updated here.
	 */
	@Override
	public void SetTimeZoneOffsetInMinutes(int iTimeZoneOffsetInMinutes) {
		super.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);

		cachedTimeZoneOffsetInMinutes = iTimeZoneOffsetInMinutes;

		// set time zone offset in minutes for blood glucose
		if (bloodGlucose != null) {
			bloodGlucose.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}

		// set time zone offset in minutes for carbs
		if (carbs != null) {
			carbs.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}

		// set time zone offset in minutes for exercise
		if (exercise != null) {
			exercise.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}

		// set time zone offset in minutes for food image
		if (foodImage != null) {
			foodImage.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}

		// set time zone offset in minutes for sleep
		if (sleep != null) {
			sleep.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}

		// set time zone offset in minutes for steps
		if (steps != null) {
			steps.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}

		// set time zone offset in minutes for water
		if (water != null) {
			water.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}

		// set time zone offset in minutes for fruits
		if (fruits != null) {
			fruits.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}

		// set time zone offset in minutes for vegetables
		if (vegetables != null) {
			vegetables.SetTimeZoneOffsetInMinutes(iTimeZoneOffsetInMinutes);
		}
	}

	/**
	 * Offset comes from the first present part, in the usual order. The cached value is the
	 * fallback.
	 */
	@Override
	public int GetTimeZoneOffsetInMinutes() {

		int newTimeZoneOffsetInMinutes = cachedTimeZoneOffsetInMinutes;

		// from blood glucose get the time zone offset in minutes.
		if (bloodGlucose != null) {
			newTimeZoneOffsetInMinutes = bloodGlucose.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from carbs get the time zone offset in minutes.
		if (carbs != null) {
			newTimeZoneOffsetInMinutes = carbs.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from exercise get the time zone offset in minutes.
		if (exercise != null) {
			newTimeZoneOffsetInMinutes = exercise.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from Comments get the time zone offset in minutes.
		if (freeTextComment != null) {
			newTimeZoneOffsetInMinutes = freeTextComment.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from food image get the time zone offset in minutes.
		if (foodImage != null) {
			newTimeZoneOffsetInMinutes = foodImage.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from sleep get the time zone offset in minutes.
		if (sleep != null) {
			newTimeZoneOffsetInMinutes = sleep.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from steps get the time zone offset in minutes.
		if (steps != null) {
			newTimeZoneOffsetInMinutes = steps.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from water get the time zone offset in minutes.
		if (water != null) {
			newTimeZoneOffsetInMinutes = water.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from fruits get the time zone offset in minutes.
		if (fruits != null) {
			newTimeZoneOffsetInMinutes = fruits.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from vegetables get the time zone offset in minutes
		if (vegetables != null) {
			newTimeZoneOffsetInMinutes = vegetables.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from note list get the time zone offset in minutes
		if (noteList.Count() > 0) {
			Note note = (Note) noteList.GetItem(0);
			newTimeZoneOffsetInMinutes = note.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		// from med admin list get the time zone offset in minutes
		if (medicationList.Count() > 0) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(0);
			newTimeZoneOffsetInMinutes = medAdmin.GetTimeZoneOffsetInMinutes();
			return newTimeZoneOffsetInMinutes;
		}

		return newTimeZoneOffsetInMinutes;
	}

	/**
	 * Source type comes from the first present part, in the usual order. The value cached by
	 * PolulateCashedObjects is the fallback.
	 */
	@Override
	public int GetSourceType() {

		int newSourceType = cachedSourceType;

		// from blood glucose get the source type.
		if (bloodGlucose != null) {
			newSourceType = bloodGlucose.GetSourceType();
			return newSourceType;
		}

		// from carbs get the source type.
		if (carbs != null) {
			newSourceType = carbs.GetSourceType();
			return newSourceType;
		}

		// from exercise get the source type.
		if (exercise != null) {
			newSourceType = exercise.GetSourceType();
			return newSourceType;
		}

		// from Comments get the source type.
		if (freeTextComment != null) {
			newSourceType = freeTextComment.GetSourceType();
			return newSourceType;
		}

		// from food image get the source type.
		if (foodImage != null) {
			newSourceType = foodImage.GetSourceType();
			return newSourceType;
		}

		// from sleep get the source type.
		if (sleep != null) {
			newSourceType = sleep.GetSourceType();
			return newSourceType;
		}

		// from steps get the source type.
		if (steps != null) {
			newSourceType = steps.GetSourceType();
			return newSourceType;
		}

		// from water get the source type.
		if (water != null) {
			newSourceType = water.GetSourceType();
			return newSourceType;
		}

		// from fruits get the source type.
		if (fruits != null) {
			newSourceType = fruits.GetSourceType();
			return newSourceType;
		}

		// from vegetables get the source type
		if (vegetables != null) {
			newSourceType = vegetables.GetSourceType();
			return newSourceType;
		}

		// from note list get the source type
		if (noteList.Count() > 0) {
			Note note = (Note) noteList.GetItem(0);
			newSourceType = note.GetSourceType();
			return newSourceType;
		}

		// from med admin list get the source type
		if (medicationList.Count() > 0) {
			DiabetesMedAdministration medAdmin = (DiabetesMedAdministration) medicationList.GetItem(0);
			newSourceType = medAdmin.GetSourceType();
			return newSourceType;
		}

		return newSourceType;
	}

	/**
	 * Update cached variables
	 */
	@Override
	protected void UpdateCachedVariables() {
		// Adds the activity type id, which this class caches itself, to the base refresh.
		super.UpdateCachedVariables();
		cachedActivityTypeId = GetActivityTypeId();
	}

	/**
	 * Compares two DiabetesElogEntry Entities for equality.
	 * 
	 * @param entity
	 */
	@Override
	public boolean CompareEntity(Entity entity) {

		// The types must match exactly at runtime before the cast. The other entry is passed as
		// the first argument to Compare.
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity)) {

			DiabetesElogEntry diabetesElogEntry = (DiabetesElogEntry) entity;
			return Compare(diabetesElogEntry, this);

		} else {
			return false;
		}
	}

	/**
	 * Compares two DiabetesElogEntry Entities for equality.
	 * 
	 * @param diabetesElogEntry
	 * @param myDiabetesElogEntry
	 */
	protected boolean Compare(DiabetesElogEntry diabetesElogEntry, DiabetesElogEntry myDiabetesElogEntry) {

		// Returns false if either entry is null. Otherwise the base fields are compared first,
		// then each component in turn. The first difference ends the check.
		boolean isEqual = false;

		if (diabetesElogEntry == null || myDiabetesElogEntry == null) {
			return isEqual;
		}

		if (super.Compare(diabetesElogEntry, myDiabetesElogEntry)) {

			// Carbs comparison.
			if (!compareCarbs(diabetesElogEntry.GetCarbs(), myDiabetesElogEntry.GetCarbs())) {
				return isEqual;
			}

			// Steps comparison.
			if (!compareSteps(diabetesElogEntry.GetSteps(), myDiabetesElogEntry.GetSteps())) {
				return isEqual;
			}

			// Sleep comparison.
			if (!compareSleep(diabetesElogEntry.GetSleep(), myDiabetesElogEntry.GetSleep())) {
				return isEqual;
			}

			// Water comparison.
			if (!compareWater(diabetesElogEntry.GetWater(), myDiabetesElogEntry.GetWater())) {
				return isEqual;
			}

			// Fruits comparison.
			if (!compareFruits(diabetesElogEntry.GetFruits(), myDiabetesElogEntry.GetFruits())) {
				return isEqual;
			}

			// Vegetables comparison.
			if (!compareVegetables(diabetesElogEntry.GetVegetables(), myDiabetesElogEntry.GetVegetables())) {
				return isEqual;
			}

			// Exercise comparison.
			if (!compareExercise(diabetesElogEntry.GetExercise(), myDiabetesElogEntry.GetExercise())) {
				return isEqual;
			}

			// Food Image comparison.
			if (!compareFoodImage(diabetesElogEntry.GetFoodImage(), myDiabetesElogEntry.GetFoodImage())) {
				return isEqual;
			}

			// Medication comparison.
			if (!compareMedications(diabetesElogEntry, myDiabetesElogEntry)) {
				return isEqual;
			}

			// Blood Glucose comparison.
			if (!compareBloodGlucose(diabetesElogEntry.GetBloodGlucose(), myDiabetesElogEntry.GetBloodGlucose())) {
				return isEqual;
			}
		} else {
			return isEqual;
		}
		return true;
	}

	/**
	 * Two absent components count as equal, and one absent component makes them unequal. Otherwise
	 * the first component's CompareEntity decides. The other compare helpers below follow the same
	 * rule.
	 */
	private boolean compareSteps(Steps myStep, Steps otherStep) {
		boolean isEqual = false;

		if (myStep != null) {

			if (!myStep.CompareEntity(otherStep)) {
				return isEqual;
			}
		} else if (otherStep != null) {
			return isEqual;
		}

		return true;
	}

	private boolean compareSleep(Sleep mySleep, Sleep otherSleep) {
		boolean isEqual = false;

		if (mySleep != null) {

			if (!mySleep.CompareEntity(otherSleep)) {
				return isEqual;
			}
		} else if (otherSleep != null) {
			return isEqual;
		}

		return true;
	}

	private boolean compareWater(Water myWater, Water otherWater) {
		boolean isEqual = false;

		if (myWater != null) {

			if (!myWater.CompareEntity(otherWater)) {
				return isEqual;
			}
		} else if (otherWater != null) {
			return isEqual;
		}

		return true;
	}

	private boolean compareFruits(Fruits myFruits, Fruits otherFruits) {
		boolean isEqual = false;

		if (myFruits != null) {

			if (!myFruits.CompareEntity(otherFruits)) {
				return isEqual;
			}
		} else if (otherFruits != null) {
			return isEqual;
		}

		return true;
	}

	private boolean compareVegetables(Vegetables myVegetables, Vegetables otherVegetables) {
		boolean isEqual = false;

		if (myVegetables != null) {

			if (!myVegetables.CompareEntity(otherVegetables)) {
				return isEqual;
			}
		} else if (otherVegetables != null) {
			return isEqual;
		}

		return true;
	}

	private boolean compareCarbs(Carbs myCarb, Carbs otherCarb) {
		boolean isEqual = false;

		if (myCarb != null) {

			if (!myCarb.CompareEntity(otherCarb)) {
				return isEqual;
			}
		} else if (otherCarb != null) {
			return isEqual;
		}

		return true;
	}

	private boolean compareExercise(Exercise myExercise, Exercise otherExercise) {
		boolean isEqual = false;

		if (myExercise != null) {

			if (!myExercise.CompareEntity(otherExercise)) {
				return isEqual;
			}
		} else if (otherExercise != null) {
			return isEqual;
		}

		return true;
	}

	private boolean compareFoodImage(FoodImage myFoodImage, FoodImage otherFoodImage) {
		boolean isEqual = false;

		if (myFoodImage != null) {

			if (!myFoodImage.CompareEntity(otherFoodImage)) {
				return isEqual;
			}
		} else if (otherFoodImage != null) {
			return isEqual;
		}

		return true;
	}

	/**
	 * Medication lists must be the same size. Each medication in the first list must then find a
	 * match in the second by medication id, admin slot, scheduled slot and label slot, and compare
	 * equal to it. List order does not matter.
	 */
	private boolean compareMedications(DiabetesElogEntry myDiabetesElogEntry, DiabetesElogEntry otherDiabElogEntry) {

		boolean isEqual = false;
		int myMedListCount = myDiabetesElogEntry.GetMedicationCount();
		int otherMedListCount = otherDiabElogEntry.GetMedicationCount();

		if (myMedListCount != otherMedListCount) {
			return isEqual;
		}

		int i = 0;
		for (i = 0; i < myMedListCount; i++) {

			DiabetesMedAdministration myMedAdmin = (DiabetesMedAdministration) myDiabetesElogEntry.GetMedicationByIndex(i);

			DiabetesMedAdministration otherMedAdmin = (DiabetesMedAdministration) otherDiabElogEntry
					.GetMedicationByMedAndAdminSlotScheduleSlotAndLabelSlot(myMedAdmin.GetMedicationId(), myMedAdmin.GetMedAdminSlot(),
							myMedAdmin.GetMedScheduledSlot(), myMedAdmin.GetMedLabelSlot());

			if (otherMedAdmin != null) {

				if (myMedAdmin.CompareEntity(otherMedAdmin)) {
					continue;
				} else {
					return isEqual;
				}
			} else {
				return isEqual;
			}
		}

		return true;
	}

	private boolean compareBloodGlucose(BloodGlucose myBloodGlucose, BloodGlucose otherGloodGlucose) {
		boolean isEqual = false;

		if (myBloodGlucose != null) {

			if (!myBloodGlucose.CompareEntity(otherGloodGlucose)) {
				return isEqual;
			}
		} else if (otherGloodGlucose != null) {
			return isEqual;
		}

		return true;
	}

	/**
	 * Returns the deep cloned copy of the DiabetesElog Entry
	 */
	@Override
	public Entity DeepCloneEntity() {

		// The clone keeps the same entry id.
		Entity entity = null;
		entity = new DiabetesElogEntry(this.GetEntryId());
		DeepCopy(this, (DiabetesElogEntry) entity);

		return entity;

	}

	/**
	 * Does a deep copy between the two entities passed.
	 * 
	 * @param source
	 * @param destination
	 */
	protected void DeepCopy(DiabetesElogEntry source, DiabetesElogEntry destination) {
		// Each component is cloned and attached through its setter. Each clone is therefore
		// stamped with the destination's entry id and a newly created entry date time, rather than
		// the source's.
		try {

			super.DeepCopy(source, destination);

			// The activity type cache is held by this class, so it is copied here explicitly.
			destination.cachedActivityTypeId = source.cachedActivityTypeId;

			if (bloodGlucose != null) {
				destination.SetBloodGlucose((BloodGlucose) bloodGlucose.DeepCloneEntity());
			}
			if (source.carbs != null) {
				destination.SetCarbs((Carbs) source.carbs.DeepCloneEntity());
			}

			if (source.exercise != null) {
				destination.SetExercise((Exercise) source.exercise.DeepCloneEntity());
			}

			if (source.foodImage != null) {
				destination.SetFoodImage((FoodImage) source.foodImage.DeepCloneEntity());
			}

			if (source.sleep != null) {
				destination.SetSleep((Sleep) source.sleep.DeepCloneEntity());
			}

			if (source.steps != null) {
				destination.SetSteps((Steps) source.steps.DeepCloneEntity());
			}

			if (source.water != null) {
				destination.SetWater((Water) source.water.DeepCloneEntity());
			}

			if (source.fruits != null) {
				destination.SetFruits((Fruits) source.fruits.DeepCloneEntity());
			}

			if (source.vegetables != null) {
				destination.SetVegetables((Vegetables) source.vegetables.DeepCloneEntity());
			}

		} catch (DomainException e) {

		}

	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
