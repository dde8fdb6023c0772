package com.selritra.mobile.diabetes.views;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.mobile.diabetes.viewmodel.medication.CalculatorDoseModel;
import com.selritra.mobile.diabetes.viewmodel.medication.ShortActingInsulinMedDisplayModel;

/**
 * 
 * Interface for Calculator Screen.
 * 
 */
public interface ICalculatorView extends INavigatableView {

	/**
	 * shows dose details view
	 */
	void SetDoseDetailsViewVisibility(boolean isDoseDetailsVisible);

	/**
	 * shows or hides the carbs entry warning message
	 */
	void SetCarbsEntryWarningMessageVisibility(boolean isDoseDetailsVisible, String warningMessage);

	/**
	 * shows or hides the food with image warning message
	 */
	void SetFoodWithImageWarningMessageVisibility(boolean isDoseDetailsVisible);

	/**
	 * sets insulin name and dose information given in short acting insulin model
	 * 
	 * @param shortActingInsulinDisplayModel
	 */
	void SetInsulinNameAndDoseDescription(ShortActingInsulinMedDisplayModel shortActingInsulinDisplayModel);

	/**
	 * dismisses the calculator screen
	 */
	void CloseCalculatorView();

	/**
	 * translated recommended dose label and error
	 * 
	 * @param isVisibile
	 * @param strError
	 */
	void SetRecommendedDoseErrorLabel(boolean isVisibile, String strError);

	/**
	 * Translates and sets the recommended dose value
	 * 
	 * @param value
	 */
	void SetRecommendedDoseValue(String value);

	/**
	 * shows IOB value
	 * 
	 */
	void SetIOBValue(String value);

	/**
	 * sets invalid bg field visibility
	 * 
	 */
	void SetInvalidBgValueErrorVisibility(boolean isErrorVisible, String errorMessage);

	/**
	 * sets invalid carbs field visibility
	 * 
	 */
	void SetInvalidCarbsValueErrorVisibility(boolean isVisible, String errorMessage);

	/**
	 * shows calculate button
	 * 
	 */
	void SetCalculateButtonVisibility(boolean showCalculateButton);

	/**
	 * shows Continue button
	 * 
	 */
	void SetContinueButtonVisibility(boolean showContinueButton);

	/**
	 * shows or hide iob view
	 * 
	 */
	void SetIOBViewVisibility(boolean isIOBViewVisible);

	/**
	 * shows calculated dose details
	 * 
	 */
	void SetCalculatorDoseBreakupModel(CalculatorDoseModel doseBreakupModel);

	/**
	 * navigate to elog entry screen
	 * 
	 */
	void NavigateToElogEntry(DiabetesElogEntry selectedEntry, boolean rppoLogOutRequired, boolean parentIsSet);

	/**
	 * enables or disables continue button
	 * 
	 */
	void SetContinueButtonEnabled(boolean isEnabled);

	/**
	 * sets dosing regimen changed banner visibility
	 * 
	 */
	void SetDosingRegimenChangedBannerVisibility(boolean isVisible);

	/**
	 * shows popup
	 * 
	 */
	void ShowPopUp(String titleResourceKey, String messageResourceKey, String buttonOkResourceKey, int iconResourceId);

	/**
	 * Hides popup
	 * 
	 */
	void HidePopUp();

	/**
	 * navigate to food diary view
	 * 
	 */
	void NavigateToFoodDiary(DiabetesElogEntry calculatorEntry);

	/**
	 * sets carbs entry view visiblity
	 * 
	 */
	void SetCarbsEntryViewVisibility(boolean isVisible);

	/**
	 * sets bg entry view visiblity
	 * 
	 */
	void SetBgEntryViewVisibility(boolean isVisible);

	/**
	 * sets bg value
	 * 
	 */
	void ShowBgValue(String mValue);

	/**
	 * displays carbs value
	 * 
	 */
	void ShowCarbsValue(String mValue);
}
