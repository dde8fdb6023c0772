/*
 * Care team chat screen contract covering sending, updating and retrying messages, media and file
 * handling, typing state, call request popups, and camera or microphone permission checks, plus
 * case manager listing and logout.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface ICareTeamChatsView extends IView
{
	void ShowProgressOverLay();
	
	void sendUserMessage();
	
	void updateUserMessage();
	
	void requestMedia();
	
	/**
	 * The failed message, the file and the media message are passed as Object, which leaves their
	 * concrete type to the implementing view.
	 */
	void retryFailedMessage(Object failedMessage);
	
	void showSendButton();

	void downloadOrOpenFile(Object file);
	
	void openMediaView(Object message);
	
	void setTypingStatus(boolean isTyping);

	void hideSendButton();
	
	void updateMessageTextVisibility();
	
	void showRequestCallPopupDialogue();
	
	void HideProgressOverLay();
	
	void showFailureCallRequestStatusDialogue(String title ,String message);
	
	void navigateToRequestCallScreen();
	
	void updateAdapterChannel();

	void ShowCanMangerInfoSubtitle(String string);
	
	void loadCaseManagers();

	void Logout();

	void ShowCanNotRequestAlert(String string);

	void showPermissionDeniedDialogue(String permissionText, String permissionMessage, String headerText);
	
	void checkCameraMicrophonePermission();
	
	void showHideVideoCallSection(boolean showIntroPanel, boolean disablingHomeView);

	void SetCaseManagerDetailsList(IWDObjectList userList, String caseManagerNumber);
}
