/*
 * Describes the single registration input that every screen factory returns: its value, label,
 * enabled state, inline error, error icon and tick image. The constants name the kind of input.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;

public interface IRegistrationItemView extends IView {
	
	
	/**
	 * Each constant is a distinct int from 1 to 13 and is passed as itemViewType to the screen
	 * factories.
	 */
	public static int VALUETYPE_TEXTFIELD = 1;
	public static int VALUETYPE_PASSWORDTEXTFIELD = 2;
	public static int VALUETYPE_EMAILTEXTFIELD = 3;
	public static int VALUETYPE_SWITCH_FOR_MED_TAKEN = 4;
	public static int VALUETYPE_LIST = 5;
	public static int VALUETYPE_PHONE_NUMBER = 6;
	public static int VALUETYPE_RADIO_BUTTON = 7;
	public static int VALUETYPE_CONFIRM_EMAILTEXTFIELD = 8;
	public static int VALIDATE_GENDER = 9;
	public static int VALUETYPE_SWITCH_FOR_DIABETES_TYPE = 10;
	public static int VALUETYPE_ZIPCODE = 11;
	public static int VALUETYPE_ESI_ELIGIBILITY_CODE = 12;
	public static int VALUETYPE_ACCESSCODE = 13;
	
	public void HideInlineErrorMessage();
	
	public void ShowInlineErrorMessage(String errorMessage);
	
	public void SetValue(String value);
	
	/**
	 * Some label fields are to be updated multiple times. Update the label with this method
	 * @param labelText the text to set in the field label
	 */
	public void SetLabel(String labelText);
	
	/**
	 * Returns the value as a string, whatever the kind of input.
	 */
	public String GetValue();
	
	/**
	 * position picks a switch option, while SetValueList also supplies the choice list along with
	 * the position.
	 */
	public void SetValueForSwitch(int position);

	public void SetValueList(int position, IStringList items);
	
	public void SetValidationId(int validationId, int position);
	
	public void clearRadioButtons() ;
	
	public void DisableItemField();
	
	public void EnableItemField();

	public void ShowErrorIcon();
	
	public void HideErrorIcon();
	
	public void ShowTickImage();
	
	public void HideTickImage();
}
