/*
 * Declares a navigable message list screen. It shows message items through a MessageListController
 * and offers a filter list with a selected type value and a conversation list. It also handles
 * progress and status messages, dialogs from IDialogAttributes, and navigation to reports.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.MessageListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMessageListView extends INavigatableView
{
	void ShowMessageItemView(MessageListController messageListController);

	void ShowListDataStatusMessage(String string);

	void HideListDataStatusMessage();

	void NavigateToDailyReportView();

	void ShowProgressView(String message);

	void HideProgressView();

	void SetTitle(String title);

	/**
	 * Supplies the filter names; SetFilterTypeValue then marks the chosen one by int value.
	 */
	void SetMessagesFilterList(IStringList messageTypes);

	void SetFilterTypeValue(int messagesFilterTypeValue);

	/**
	 * Exposes the view's HomeController to callers.
	 */
	HomeController GetHomeController();

	void HideMessageListView();

	void ShowConversationList(IWDObjectList conversationEntries);

	void HideMessageTypesListView();

	void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

	void ShowWeeklyReport();

	void ShowMessageDeleteConfirmationDialog(IDialogAttributes dialogAttributes);
}
