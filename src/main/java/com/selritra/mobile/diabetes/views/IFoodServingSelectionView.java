/*
 * Declares the serving-selection screen for a chosen food. The serving amount is entered on two
 * pickers, a whole-number picker and a fraction picker. The caller fills each with an IStringList,
 * positions them by index and reads the chosen indexes back with the two getters. Meal type and
 * serving type lists come with a selected index, date and time come as strings, and nutrition
 * results come as an ElogFoodItemDTO. As with IFoodSearchView, URL encoding, signing and parsing
 * responses into FatSecretServingModel objects are delegated to the view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;

public interface IFoodServingSelectionView extends IView {

	void NavigateToFoodDetailsView();

	void NavigateToPreviousView();

	void SetTime(String timeValue);

	void SetDate(String dateValue);

	void SetMealType(String mealTypeName);

	/**
	 * selectedIndex is a position in servingTypeList, so it must fall within that list's bounds.
	 */
	void SetServingTypeList(IStringList servingTypeList, int selectedIndex);

	void SetMealTypeList(IStringList mealTypeList, int selectedIndex);

	/**
	 * These index setters assume SetFractionPicker and SetWholeNumberPicker have already supplied
	 * the lists they index into.
	 */
	void SetFractionNumberPickerToIndex(int index);

	void SetWholeNumberPickerToIndex(int index);

	void SetFractionPicker(IStringList fractionList);

	void SetWholeNumberPicker(IStringList wholeNumberList);

	String EncodeUrlString(String urlString);

	void ShowFoodNameInvalidDialog(IDialogAttributes attributes);

	/**
	 * The min and max stamps, in milliseconds by their names, bound the pick; mode is an int not
	 * defined here.
	 */
	void ShowDateTimePicker(int id, IDateTime dateTime, String okButtonValue, int mode, long dateStampMinTimeInMiliSeconds, long dateStampMaxTimeInMiliSeconds);

	void SetFoodImage(String servingResourcePath);

	void ShowInvalidServingSelectionDialog(IDialogAttributes attributes);

	void ShowDateTimeHeader();

	void DisableDateNextButton();

	void EnableDateNextButton();

	void DisableDatePreviousButton();

	void EnableDatePreviousButton();

	void ShowInvalidCarbsError(IDialogAttributes attributes);

	void SetNumberOfServings(String heading);

	void SetNutrientsHeader(IWDObjectList values);

	void ShowTotalNutritionFacts(ElogFoodItemDTO totalNutritionModel);

	/**
	 * Passes the photo bytes with an upload id and returns nothing, so any serving details must
	 * come back through other calls on this interface.
	 */
	void DownloadServingDetailsFromCalorieMama(byte[] imageByte, String uploadId);

	void ShowMealTypeList(IStringList mealTypeList, int selectedIndex);

	/**
	 * Returns the serving size as a double together with its serving type name.
	 */
	void ReturnMealPlannerServingSize(double servingSize, String servingType);

	String Sign(String urlString, String keyString, String secretString);

	FatSecretServingModel getFatSecretServingModel(String decrypted);

	/**
	 * Together with the whole-number getter, this returns a picker position, not a serving amount;
	 * the caller maps both indexes back to its own lists.
	 */
	int getFractionNumberPickerSelectedIndex();

	int getWholeNumberPickerSelectedIndex();

	/**
	 * Parses a JSON response into the same FatSecretServingModel type that
	 * getFatSecretServingModel returns.
	 */
	FatSecretServingModel getCalorieMamaServingModel(String jsonResponse);

	void SetFoodName(String value);

}
