/*
 * Declares a navigable medication list screen that shows items from an IWDObjectList and opens
 * related screens.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;

public interface IMedicationsListView extends INavigatableView
{

	void SetTitle(String string);

	void ShowMedicationsItemList(IWDObjectList prescriptionMedicationIWDObjectList);
	
	/**
	 * Passes an ElogEntryController to the record screen.
	 */
	void ShowRecordMedsView(ElogEntryController elogEntryController);

	/**
	 * This method and the last two take an int tag that identifies the target.
	 */
	void ShowVideoList(int tagNum);

	void ShowSchedleMedsView();

	void ShowManageMedsListView(int tagNum);

	void ShowDiscontinuedMedsView(int tagNum);
}
