/*
 * Declares the discover screen, a navigatable view that shows a task list, a loading state or an
 * empty message, and exposes its base view and a card applicability check.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;

public interface IDiscoverView extends INavigatableView {
	void SetTitle(String label);

	IBaseView GetBaseView();

	void ShowTaskList(IWDObjectList tasks);

	boolean IsSiriKitCardApplicable();

	void ShowLoadingIndicator();
	void HideLoadingIndicator();
	void ShowEmptyContentMessage(String emptyCardMessage);
	void HideEmptyCardsMessage();
}
