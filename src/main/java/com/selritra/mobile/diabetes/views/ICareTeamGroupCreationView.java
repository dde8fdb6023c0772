/*
 * Care team group setup contract with members for initializing the messaging SDK with an access
 * token, connecting a user, setting up sync, checking channel availability, creating or updating a
 * group, and opening the conversation, alongside progress and network error feedback.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ICareTeamGroupCreationView extends IView
{

	void ShowProgressOverLay(String creatingCareTeam);

	void HideProgressOverLay();

	void ShowNetworkErrorDialog(IDialogAttributes netErrorAttr);

	void ConnectToSendBird(String userId, String UidForcareTeam, String msgAccessToken);

	void SetUpSyncManager(String userId);

	void CheckForTheChannelAvailability(String userId);

	void InitializeSendBirdSdk(String msgAccessToken);

	void GetUnreadMessageCountAndUpdateUI(String nonEmptyOrNullCareTeamUID);

	void NavigateToCareIntroView(int msgHandlerError);

	/**
	 * Both group calls take the selected member ids as an IStringList plus a name and image URLs;
	 * the update form also takes the existing care team UID.
	 */
	void CreateGroupChannel(IStringList selectedGuids, String UIDforCareTeam, String name, String profileUrl,
			String coverUrl);

	void UpdateGroupInSendBird(IStringList selectedGuids, String UIDforCareTeam, String name, String profileUrl,
			String coverUrl, String nonEmptyOrNullCareTeamUID);

	void NavigateToSendBirdConversationView();
}
