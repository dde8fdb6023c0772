/*
 * Declares the screen contract for an archive of expert questions grouped by category: loading and
 * error states, the category list, and a hand-off to the question list.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IExpertQAArchiveView extends IView {

	public void ShowLoadingView(String title);

	public void HideLoadingView();

	public void SetTitle(String title);

	public void ShowExpertQACategoryList(IWDObjectList data);

	public void NavigateToPreviousView();

	public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes);

	/**
	 * The caller works out the category id, both date strings and the subtitle before navigating,
	 * so the list view receives a ready date range.
	 */
	public void ShowQAListView(int ArchivesTabSelectedCategoryId,
			String todaysDate, String oneMonthAgoDate, String todaysSubTitle);
}
