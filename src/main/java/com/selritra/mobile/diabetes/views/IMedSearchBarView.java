/*
 * Declares the medication search bar: search text and hint, a result list, search-button enabling,
 * a progress view and an import label. NotifyParentPresenter passes the picked Medication up to
 * the owning screen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.core.medication.Medication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMedSearchBarView extends IView
{
	void ClearMedSearchText();
	
	void SetMedSearchBarHint(String strValue);
	
	void ShowSearchResultList(IWDObjectList diabetesMedicationIWDObjectList);
	
	void EnableMedSearchButton();
	
	void DisableMedSearchButton();

	void ShowMedSearchProgressView();

	void HideMedSearchProgressView();

	void HideSearchResultList();

	void ShowImportYourMedsLabel();

	void HideImportYourMedsLabel();

	/**
	 * Hands the selected Medication upward instead of handling the choice in the search bar
	 * itself.
	 */
	void NotifyParentPresenter(Medication SelectedMedication);

	void ShowErrorDialog(IDialogAttributes iDialogAttributes);
}
