/*
 * Declares the main home screen. It covers the header and toolbar image, the title and footer, the
 * task list as an IWDObjectList, reward points and their animation, badge counts for messages and
 * chat, and a progress overlay. Many methods navigate or open other screens. GetBaseView and
 * GetBaseController give the caller the view's base view and controller.
 * DispatchRefreshElogCacheEvent asks the view to raise a cache refresh. IsHomeViewInForeground
 * lets the caller check visibility before it updates the screen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IHomeView extends INavigatableView {

	void HideLoadingIndicator();

	void ShowLoadingIndicator();

	/**
	 * The CGM color travels with the header image URL as a string.
	 */
	void UpdateCollapsingToolbarHeaderImage(String headerImageUrl, String cgmColor);

	void DispatchRefreshElogCacheEvent();

	boolean IsHomeViewInForeground();

	void SetHeaderLogo(String logoUrl);

	void SetTitle(String nickName);

	void SetFooter(String footerText);

	IBaseView GetBaseView();

	void ShowTaskList(IWDObjectList homeDetailsTaskList);

	/**
	 * Points and level totals are longs. levelNickName labels the level that levelPoints belongs
	 * to.
	 */
	void UpdateRewardPoints(long rewardPoints, String levelNickName, long levelPoints, long totalRewardPoints);

	/**
	 * The count and the received-online flag come together, so the view decides from them whether
	 * to show or hide the badge.
	 */
	void ShowHideMessageIconBadgeCount(int totalMessageCount, boolean isReceivedOnline);

	void ShowHideChatIconBadgeCount(int totalMessageCount, boolean isReceivedOnline);

	void NavigateToAppropiateMeterList(int integrationToTrackLinkType);

	/**
	 * The previous and new level totals let the animation show a move from one level to the next
	 * alongside the day's points.
	 */
	void ShowRewardsAnimation(long pointsAwardedToday, long todaysPoints, long totalPoints, String levelNickName, long previousLevelTotal, long newLevelTotal);

	void ShowDetailView(String detailTitle, String detailString, String viewlabel);

	void ShowDataNotAvailableDialog(IDialogAttributes dialogAttributes);

	void NavigateToMyStripsSubscriptionView();

	void NavigateToStripsSubscriptionEnrollmentView();

	void ShowProgressOverLay(String progressMessage);

	void HideProgressOverLay();

	void HideChatVideoCallIcon();

	void LaunchMessagesListView(String chatAndVideoCallBadgeText);

	void ShowChatVideoCallIcon(String badgeText);

	/**
	 * The screen receives a text resource id as an int, not the text itself.
	 */
	void NavigateToPsychosocialSurveyView(int textResId);

	void ShowPapInfoView();

	void LaunchEditProfileView();

	void SetProfilePicture(byte[] pictureByteArray);

	void ShowProductRefillDialog();

	void ShowVideoView(String url);

	void ShowRequestTrainerView();

	void ShowDiseaseTrackerBrowser(String otrBrowserMessage);

	/**
	 * The second parameter is typed Object, so the implementation must check what it was given to
	 * pick the default or retry button.
	 */
	void ShowShealthConnectionFailureDialog(String dialogTitle, Object showDefaultOrRetryButton);

	void ShowConnectToOTRAccountScreen();

	BaseController GetBaseController();

	void LaunchRewardsSummaryView();

	void ShowHideRewardsSection(boolean value);
}
