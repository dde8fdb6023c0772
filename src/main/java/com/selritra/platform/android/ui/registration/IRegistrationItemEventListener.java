/*
 * Callbacks a registration item raises toward its host, each keyed by question ID and carrying
 * edited text or a chosen int or boolean; only the calendar click carries nothing.
 */
package com.selritra.platform.android.ui.registration;

public interface IRegistrationItemEventListener 
{	
	void OnErrorIconClick(int questionID);
	void OnInfoIconClick(int questionID);
	void OnRegistrationItemEditStart(int questionID);
	void OnRegistrationItemEditCompleted(String newString, int questionID);
	void OnCalendarIconClick();
	void OnDiabetesTypeSwitchButtonClick(int questionID, int value);
	void OnRadioButtonClicked(int questionID, int value);
	void OnSpinnerItemSelected(int questionID, int value);
	void OnSwitchButtonClick(int questionID, boolean value);
}
