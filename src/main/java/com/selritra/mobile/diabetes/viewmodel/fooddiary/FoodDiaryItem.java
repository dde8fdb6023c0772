/*
 * Turns one diabetes e-log entry into the display values of a food diary row: rounded carb,
 * calorie and sodium totals, a recommended carb range text, and a carb meter angle with an
 * in-range flag. The constructor applies the carb target limits first, through setCarbRange, and
 * then the carbs, through setCarbs, because setCarbs only recomputes the meter once setCarbRange
 * has made it visible. GetFoodItemBase64EncodedImage picks the image of the food with the largest
 * summed nutrient and returns it from the local store when present. Otherwise it queues a
 * download, registers this item for event 203, and later stores the response and passes it to the
 * listener.
 */
package com.selritra.mobile.diabetes.viewmodel.fooddiary;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.IBase64EncodedImageDownloadListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.FoodItemImageResponseDAO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;

public class FoodDiaryItem implements IWDObject, INotificationListener {
	public static final String CLASS_NAME = "FoodDiaryItem";

	public String mTitle;

	public String mSubTitle;

	public String mButtonLable;

	public boolean mIsFoodTaken;

	public String mRecommendedCarbsRange;

	public boolean mIsCarbMeterVisible;

	/**
	 * Only updated while the carb meter is visible, so it keeps its default false when no target
	 * range exists.
	 */
	public boolean mIsInRange;

	/**
	 * Stays 0 when no target range is set; otherwise it runs from 10 up to a cap of 170, as
	 * computed by computeMeterAngle.
	 */
	public float mMeterAngle;

	public String mTotalCarbs;

	public String mTotalCalorie;

	public String mTotalSodium;

	public String mImageResourceId;

	/**
	 * Set only when the image is found in the local store; a downloaded image reaches the listener
	 * but is not kept here.
	 */
	private String base64EncodedImage;

	/**
	 * Replaced on every GetFoodItemBase64EncodedImage call, so download callbacks go to the most
	 * recent listener.
	 */
	private IBase64EncodedImageDownloadListener imageDownloadListener;

	/**
	 * Image id of the last queued download; OnNotificationEvent ignores responses for any other
	 * id.
	 */
	private String requestedFoodItemImageId;

	private double carbs;

	/**
	 * Both limits stay 0 when no target DTO is given, and that pair of zeros hides the carb meter.
	 */
	private int lowerLimit;

	private int upperLimit;

	private DiabetesElogEntry elogEntry;

	public FoodDiaryItem(DiabetesElogEntry elogEntry, PatientCarbTargetLookUpDTO patientCarbTargetLookUpDTO) {
		this.elogEntry = elogEntry;

		// No food is taken when the entry has no Carbs record or its food item list is empty.
		mIsFoodTaken = !(elogEntry.GetCarbs() == null || elogEntry.GetCarbs().GetFoodItemList().Count() == 0);
		if (patientCarbTargetLookUpDTO != null) {
			lowerLimit = patientCarbTargetLookUpDTO.LowerLimit;
			upperLimit = patientCarbTargetLookUpDTO.UpperLimit;
		}
		// Must run before setCarbs, because it decides mIsCarbMeterVisible, which setCarbs checks
		// before recomputing the meter.
		setCarbRange(lowerLimit, upperLimit);
		// A missing Carbs record counts as 0 carbs.
		setCarbs(elogEntry.GetCarbs() != null ? elogEntry.GetCarbs().GetCarbValue() : 0);

		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IFormatDataType dataType = factory.CreateFormatDataType();

		IMutableString calorieMutableString = factory.CreateMutableString();
		// Rounded to a whole number, so 412.6 calories becomes "413".
		calorieMutableString.AppendLong(dataType.RoundOffToNearestLong(elogEntry.GetTotalCalories()));
		mTotalCalorie = calorieMutableString.ReturnString();

		IMutableString sodiumMutableString = factory.CreateMutableString();
		sodiumMutableString.AppendLong(dataType.RoundOffToNearestLong(elogEntry.GetTotalSodium()));
		mTotalSodium = sodiumMutableString.ReturnString();
	}

	public String GetClassName() {
		return CLASS_NAME;
	}

	public void setCarbs(double carbs) {
		this.carbs = carbs;

		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IFormatDataType dataType = factory.CreateFormatDataType();

		IMutableString carbsMutableString = factory.CreateMutableString();
		carbsMutableString.AppendLong(dataType.RoundOffToNearestLong(carbs));
		mTotalCarbs = carbsMutableString.ReturnString();

		// Without a target range the meter fields are left as setCarbRange set them.
		if (mIsCarbMeterVisible) {

			mMeterAngle = computeMeterAngle();
			mIsInRange = isCarbsInRange();
		}
	}

	private void setCarbRange(int lowerLimit, int upperLimit) {
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;

		// Placeholder text and a zero angle are kept when both limits are 0.
		mRecommendedCarbsRange = "--g";
		mMeterAngle = 0;

		// Only the pair 0 and 0 means no target, so a range such as 0 to 60 still shows the meter.
		if (!(this.lowerLimit == 0 && this.upperLimit == 0)) {

			mIsCarbMeterVisible = true;

			mRecommendedCarbsRange = buildRecommendedCarbsRange();
			mMeterAngle = computeMeterAngle();
			mIsInRange = isCarbsInRange();
		}
	}

	/**
	 * Returns the stored image string, which stays null while nothing has been found locally. It
	 * also returns null when the entry has no carbs, no food list or no item with an image id.
	 * When the image is not stored locally, the listener gets OnImageDownloadStart before the
	 * request is queued and OnImageDownloadComplete later.
	 */
	public String GetFoodItemBase64EncodedImage(IBase64EncodedImageDownloadListener imageDownloadListener) {

		this.imageDownloadListener = imageDownloadListener;

		if (elogEntry.GetCarbs() != null) {
			IWDObjectList foodItemList = elogEntry.GetCarbs().GetFoodItemList();
			if (foodItemList != null) {

				String foodItemImageId = findLargestFoodImageId(foodItemList);

				if (foodItemImageId != null) {
					FoodItemImageResponseDTO foodItemImageResponseDTO = DataAccessObjectFactoryLocator
							.getDataAccessObjectFactory().getFoodItemImageResponseDAO().GetRecord(foodItemImageId);

					if (foodItemImageResponseDTO != null) {
						base64EncodedImage = foodItemImageResponseDTO.Base64EncodedFoodItemImage;
					} else {
						this.imageDownloadListener.OnImageDownloadStart(this);
						requestFoodImageDownload(foodItemImageId);
					}
				}

			}
		}

		return base64EncodedImage;
	}

	/**
	 * Sums a scaled nutrient per distinct image id and returns the id with the highest total, or
	 * null when no item has an image id. Example: A with 30, B with 20 and A with 15 gives A 45
	 * and B 20, so A is returned.
	 */
	private String findLargestFoodImageId(IWDObjectList foodItemList) {

		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IStringList foodItemImageIdList = factory.CreateStringList();
		IDoubleList nutrientTotalList = factory.CreateDoubleList();

		for (int i = 0; i < foodItemList.Count(); i++) {
			FoodItem foodItem = (FoodItem) foodItemList.GetItem(i);

			String foodItemImageId = foodItem.GetFoodItemImageId();
			if (foodItemImageId != null) {
				// The two lists are kept parallel by index; -1 means this image id has not been
				// seen yet.
				int index = foodItemImageIdList.IndexOfObject(foodItemImageId);

				// Actual nutrient = (nutrient value from DB / serving size
				// of the item in DB) * quantity consumed
				double nutrient = getNutrientValue(foodItem)
						* (foodItem.GetServingsConsumed() / foodItem.GetDefaultServingSize());
				if (index == -1) {
					foodItemImageIdList.AddItem(foodItem.GetFoodItemImageId());
					nutrientTotalList.AddItem(nutrient);
				} else {
					double totalNutrient = nutrientTotalList.GetItem(index);
					nutrientTotalList.ReplaceItemAtIndex(totalNutrient + nutrient, index);
				}
			}
		}

		// Because the comparison is >= starting from 0, a tie goes to the id seen later, and an id
		// whose total is 0 is still returned when nothing is larger.
		double highNutrientValue = 0;
		String largestFoodImageId = null;
		for (int i = 0; i < nutrientTotalList.Count(); i++) {
			double nutrientValue = nutrientTotalList.GetItem(i);
			if (nutrientValue >= highNutrientValue) {
				highNutrientValue = nutrientValue;
				largestFoodImageId = foodItemImageIdList.GetItem(i);
			}
		}

		return largestFoodImageId;
	}

	/**
	 * Any application type not listed falls back to ranking by carbs.
	 */
	private double getNutrientValue(FoodItem foodItem) {
		double nutrientValue;

		// The nutrient that ranks the food images depends on the application type
		switch (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()) {
		case 4:
		case 6:
			nutrientValue = foodItem.GetCalories();
			break;
		case 5:
			nutrientValue = foodItem.GetSodium();
			break;
		default:
			nutrientValue = foodItem.GetCarbs();
			break;
		}
		return nutrientValue;
	}

	/**
	 * Registers for event 203 before queuing the request, so the response can reach
	 * OnNotificationEvent. The request id is a fixed prefix followed by the image id.
	 */
	private void requestFoodImageDownload(String foodItemImageId) {

		FoodItemImageRequestDTO foodItemImageRequestDTO = new FoodItemImageRequestDTO();
		foodItemImageRequestDTO.RequestId = "REQUEST_ID_PREFIX_FOR_GET_FOOD_IMAGE" + foodItemImageId;
		foodItemImageRequestDTO.FoodItemImageID = foodItemImageId;

		requestedFoodItemImageId = foodItemImageId;
		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		factory.GetNotificationCenter().RegisterNotificationListener(203, this);

		IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) factory.GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		requestQueuer.QueueGetFoodImageRequest(foodItemImageRequestDTO);
	}

	/**
	 * Builds "lower unit - upper unit"; limits 30 and 60 with the label g give "30 g - 60 g".
	 */
	private String buildRecommendedCarbsRange() {

		IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		IMutableString mutableString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();

		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetResourceProvider();

		String lowerLimitString = stringService.GetStringValueOfInt(lowerLimit);
		String upperLimitString = stringService.GetStringValueOfInt(upperLimit);
		String unitString = resourceProvider.GetString("CarbRangeView_GRAMS_FOODDAIRY_LBL");

		mutableString.AppendString(lowerLimitString).AppendString(" ").AppendString(unitString).AppendString(" - ")
				.AppendString(upperLimitString).AppendString(" ").AppendString(unitString);

		return mutableString.ReturnString();
	}

	/**
	 * Both bounds are inclusive: with 30 to 60, a value of 60 is in range but 60.4 is not.
	 */
	private boolean isCarbsInRange() {

		if (carbs < lowerLimit || carbs > upperLimit) {
			return false;
		}
		return true;
	}

	/**
	 * Piecewise linear: carbs from 0 up to the lower limit map to angles 10 to 45, and carbs
	 * between the limits map to 45 to 135. Above the upper limit the second slope continues,
	 * capped at 170. With limits 30 and 60: 15 g gives 10 + 15 × 35/30 = 27.5, 45 g gives 45 + 15
	 * × 3 = 90, and 80 g gives 195, which is capped to 170.
	 */
	private float computeMeterAngle() {

		float meterAngle = 0.0f;

		final int METER_ANGLE_LOWEST = 10;
		final int METER_ANGLE_MIDDLE = 45;
		final int METER_ANGLE_MAX = 135;

		final int METER_ANGLE_LIMIT = METER_ANGLE_MAX + 35;

		if (carbs < lowerLimit) {
			double slope = computeSlope(METER_ANGLE_LOWEST, METER_ANGLE_MIDDLE, 0, lowerLimit);

			meterAngle = (float) (METER_ANGLE_LOWEST + (carbs - 0) * slope);
		}

		else if (carbs < upperLimit) {
			double slope = computeSlope(METER_ANGLE_MIDDLE, METER_ANGLE_MAX, lowerLimit, upperLimit);

			meterAngle = (float) (METER_ANGLE_MIDDLE + (carbs - lowerLimit) * slope);
		} else {

			double slope = computeSlope(METER_ANGLE_MIDDLE, METER_ANGLE_MAX, lowerLimit, upperLimit);

			// Compute the extra angle on top of the Meter Max
			meterAngle = (float) (METER_ANGLE_MIDDLE + (carbs - lowerLimit) * slope);

			// Limit the computed "extra angle", if needed
			if (meterAngle > METER_ANGLE_LIMIT) {
				meterAngle = METER_ANGLE_LIMIT;
			}
		}
		return meterAngle;
	}

	/**
	 * Ignores other event types and any response whose image id differs from the one this item
	 * requested. Otherwise it saves the response, updating an existing record or creating one, and
	 * passes the image to the current listener.
	 */
	public void OnNotificationEvent(int eventType, IWDObject eventObject) {
		if (eventType == 203) {
			FoodItemImageResponseDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
					.getFoodItemImageResponseDAO();

			FoodItemImageResponseDTO foodItemImageResponseDTO = (FoodItemImageResponseDTO) eventObject;
			if (requestedFoodItemImageId == null
					|| !requestedFoodItemImageId.equals(foodItemImageResponseDTO.FoodItemImageId)) {
				return;
			}

			// The transaction wraps the lookup together with the update-or-create, so the record
			// is written as one step.
			dao.StartTransaction();

			FoodItemImageResponseDTO responseDTO = dao.GetRecord(foodItemImageResponseDTO.FoodItemImageId);
			if (responseDTO != null) {
				dao.UpdateRecord(foodItemImageResponseDTO);
			} else {
				dao.CreateRecord(foodItemImageResponseDTO);
			}

			dao.CommitTransaction();
			// Goes to the listener from the most recent GetFoodItemBase64EncodedImage call.
			imageDownloadListener.OnImageDownloadComplete(foodItemImageResponseDTO.Base64EncodedFoodItemImage, this);
		}
	}

	/**
	 * Angle change per gram between two points; the cast to double keeps the fraction, so 45 to
	 * 135 over 30 to 60 gives 90 / 30 = 3, and 10 to 45 over 0 to 30 gives about 1.1667 rather
	 * than 1.
	 */
	private double computeSlope(int meterAngle1, int meterAngle2, int carbValue1, int carbValue2) {
		return (meterAngle2 - meterAngle1) / (double) (carbValue2 - carbValue1);
	}
}
