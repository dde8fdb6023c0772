/*
 * Declares a navigable view listing managed medications, with an add button that can be shown or
 * hidden. It opens new or edit prescription screens, the latter chosen by medication UUID string.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;

public interface IMedicationManagedView extends INavigatableView
{
	void ShowMedicationView(IWDObjectList diabetesMedications);
	
	void ShowAddMedicationButton();

	void ShowAddNewMedPrescriptionView();

	void ShowVideoView(String videoURL);

	void NavigateToPreviousView();

	/**
	 * Identifies the prescription to edit by its UUID string.
	 */
	void ShowEditMedPrescriptionView(String medicationUUID);

	void HideAddMedicationButton();

	void SetTitle(String titleStringValue);

	void ShowVideoList(int videoTag);
}
