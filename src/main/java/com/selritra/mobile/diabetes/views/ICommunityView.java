/*
 * Community screen contract that loads a web view from a URL and username, reports web view errors
 * in a dialog, shows or hides a consent popup with a guidelines label, and enables or disables the
 * proceed button.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ICommunityView extends IView
{

	void ShowWebViewErrorDialog(IDialogAttributes dialogAttributes);

	void ShowProgressOverLay(String loading);

	void LoadWebViewWithUrl(String url,String username);

	void HideProgressOverLay();

	void EnableOrDisableProceedButton(boolean enable);

	void SetTitle(String language);

	void SetCommunityGuidelinesLabel(String content, int startIndex, int lastIndex);

	void ShowOrHideConsentPopup(boolean display);

	void NavigateToPreviousScreen();

}
