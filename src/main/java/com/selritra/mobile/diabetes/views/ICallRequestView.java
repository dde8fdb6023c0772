/*
 * Screen contract for scheduling a call request. The caller fills in language and weekday choices,
 * reads the typed description back through GetProblemDescription, enables or disables submission,
 * and reports the outcome in a success or failure dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface ICallRequestView extends IView
{
	void HideLoading();

	void ShowSaveProgressOverLay(String language);

	void SetLanguageList(IWDObjectList languageList, int selectedId);

	void ShowWeekDays(IWDObjectList weekDays);

	void SetMorningTimeSlotSelected(boolean morningTimeSlotSelected);

	void HideLanguageItemView();

	void OnCancelClicked();

	void SetEmail(String email);

	void EnableSubmitButton(boolean enable);

	String GetProblemDescription();

	void ShowFailureCallRequestSchedulingDialogue(String title, String body);

	void ShowScheduleSuccessAlert(String title, String body);

	void showDescTextCount(String descCount);
	
}
