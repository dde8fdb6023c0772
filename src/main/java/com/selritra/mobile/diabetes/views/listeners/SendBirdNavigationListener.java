package com.selritra.mobile.diabetes.views.listeners;

import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Marks a screen that the chat can navigate from: the care team connection shows its progress and
 * errors there, and opens the intro or the conversation from it.
 */
public interface SendBirdNavigationListener {

	void ShowProgressOverLay(String message);

	void HideProgressOverLay();

	void ShowNetworkErrorDialog(IDialogAttributes iDialogAttributes);

	void NavigateToCareIntroView(int chatType);

	void NavigateToSendBirdConversationView();
}
