/*
 * Care team intro screen contract with paired show and hide members for the chat button, the video
 * call button and the header icons, plus an empty case manager state, a permission denied dialog,
 * and navigation to chat or call request.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface ICareTeamIntroView extends IView
{

	void ShowEmptyCaseManagerView();

	void NavigateToSendBirdConversationView();

	void SetCaseManagerDetailsList(IWDObjectList userList, String role_CASEMGR);

	void HideChatNowButton();

	void ShowChatNowButton();

	void HideHamburgerAndShowBackIcon();

	void ShowHamburgerAndHideBackIcon();

	void showRequestCallPopupDialogue();
	
	void navigateToRequestCallScreen();

	void showPermissionDeniedDialogue(String permissionText, String permissionMessage, String headerText);
	
	void checkCameraMicrophonePermission();
	
	void HideVideoCallButton();
	
	void ShowVideoCallButton();
}
