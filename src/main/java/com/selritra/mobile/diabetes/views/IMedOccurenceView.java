/*
 * Declares a view for one medication occurrence: name, occurrence and dose-unit labels, a
 * schedule-change list, network and server error dialogs, a toggled warning message, a loading
 * view and save-button enabling.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMedOccurenceView extends IView
{
	void SetMedOccurenceLabel(String strValue);

	void SetMedName(String strValue);

	void SetChangeScheduleDialogList(IStringList objList);

	void ShowMedScheduleView();

	void SetMedDoseUnitLabel(String doseUnitLabel);

	void HideMedDoseUnitLabel();

	void ShowNoNetworkDialog(IDialogAttributes dAttributes);

	void ShowServerErrorDialog(IDialogAttributes dialogAttributes);
	
	/**
	 * Sets only the warning text; ShowWarrningMessage and HideWarrningMessage decide whether it
	 * appears.
	 */
	void SetWarrningMessageLabel(String warrningLabel);
	
	void ShowWarrningMessage();
	
	void HideWarrningMessage();
	
	void ShowLoadingView(String message);
	
	void DismissLoadingView();
	
	void EnableSaveButton();
	
	void DisableSaveButton();
}
