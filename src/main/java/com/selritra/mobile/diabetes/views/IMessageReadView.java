/*
 * Declares the single-message reading screen. It shows the subject, body, an attachment and the
 * conversation thread, and sets like, unlike and favorite icons. It also offers reply and delete
 * confirmation and navigates back to the list or to submitting a question.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;

public interface IMessageReadView extends IView
{
	void SetSubject(String subject);

	void SetBody(String body);
	
	/**
	 * Attachment type, name and data all arrive as strings.
	 */
	void ShowAttachmentView(String attributeType, String attributeName, String attributeData);

	/**
	 * Like and unlike each have selected and unselected variants, so each icon's state is set by
	 * choosing one of two methods.
	 */
	void ShowLikeSelectedIcon();

	void ShowUnLikeSelectedIcon();

	void ShowLikeUnSelectedIcon();

	void ShowUnLikeUnSelectedIcon();

	void ShowFavoriteSelectedIcon();

	void ShowFavoriteUnSelectedIcon();

	void ShowReplyButton();

	void HideFavoriteIcon();

	void ShowErrorDialog(IDialogAttributes dialogAttributes);

	void ShowConversationThread(IWDObjectList iWDObjectList);

	/**
	 * Passes the ConversationDTO the question relates to.
	 */
	void NavigateToExpertSubmitQuestionView(ConversationDTO conversationEntry);

	void ShowMessageDeleteConfirmationDialog(IDialogAttributes dialogAttributes);

	void ShowDataNotAvailableDialog(IDialogAttributes dialogAttributes);

	void SetTitle(String title);

	void NavigateToMessageListView();
}
