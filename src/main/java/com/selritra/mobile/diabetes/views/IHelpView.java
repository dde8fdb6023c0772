/*
 * Declares the help screen: videos, topic lists, FAQ, user guide, terms, feedback, sharing and
 * contact views, shown as hybrid web pages with a title and URL.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;

public interface IHelpView extends INavigatableView {

	/**
	 * These two constants are the values expected for the playMode argument of ShowVideo.
	 */
	public static final int PLAY_MODE_LANDSCAPE = 1;

	public static final int PLAY_MODE_PORTRAIT = 0;

	void SetTitle(String title);

	void SetHelpVideoList(IWDObjectList helpVideos);

	void ShowHelpListView(IWDObjectList helpTopicList);

	void ShowHybridView(String title, String url, int isShowBackButtonAlertEnabled);

	/**
	 * playMode should be PLAY_MODE_PORTRAIT (0) or PLAY_MODE_LANDSCAPE (1) from this interface.
	 */
	void ShowVideo(String resourceFile, int playMode);

	void ShowUserGuideView(String title, String url, int isShowBackButtonAlertEnabled);

	void ShowHelpFaqView(String url);

	void ShowUserFeedbackView();

	void ShowShareWithFriend(String submitByTitle);

	void ShowContactUsView();

	void ShowTermsOfUseView(String title, String url, int isShowBackButtonAlertEnabled);
}
