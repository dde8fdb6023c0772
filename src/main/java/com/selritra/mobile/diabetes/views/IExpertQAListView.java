/*
 * Declares the screen contract for a paged list of expert questions and answers. It covers a
 * separate "loading more" indicator for further pages, an archive icon the caller can show or
 * hide, network and server error dialogs, and navigation to the archive, to asking an expert, or
 * back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IExpertQAListView extends IView {
	public void ShowExpertQAList(IWDObjectList data);

	public void SetTitle(String title);

	public void ShowLoadingMoreView();

	public void HideLoadingMoreView();

	public void HideArchiveIcon();

	public void ShowArchiveIcon();
	
	public void NavigateToArchiveView();

	public void NavigateToPreviousView();

	public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes);

	public void ShowServerErrorDialog(IDialogAttributes dialogAttributes);

	public void ShowAskAnExpertView();

	public void HideProgressOverLay();

	public void ShowProgressOverLay(String progressMessage);

	/**
	 * The back-button alert flag is passed as an int, not a boolean; IHelpView uses the same
	 * parameter shape.
	 */
	public void ShowHybridView(String title, String url, int isShowBackButtonAlertEnabled);
    
}
