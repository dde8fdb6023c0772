/*
 * Curriculum list contract that sets the title, shows or hides the lesson, course and topic
 * headers and a lesson intro, and lists lessons. It opens a lesson by message id and shows
 * progress and error dialogs for network, launch and sync failures.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;

public interface ICurriculumListView extends IView
{
	void SetNavigationBarTitle(String title);
	
	void ShowCurriculumLessonHeaderView(LearningLibraryDTO lesson);
	
	void ShowCurriculumCourseHeaderView(LearningLibraryDTO lesson);

	void HideCurriculumCourseHeaderView();
	
	void ShowCurriculumTopicHeaderView();

	void HideCurriculumTopicHeaderView();
	
	/**
	 * The lesson intro takes the lesson itself plus separate name and pills strings.
	 */
	void ShowLessonIntroView(LearningLibraryDTO lesson, String name, String pills);
	
	void HideLessonIntroView();
	
	void NavigateToLessonView(int learningMessageId);

	void ShowCurriculumListView(IWDObjectList lessons);
	
	void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);
	
	void ShowProgressDialog(String loading);

	void NavigateToHomeView();
	
	void ShowLessonLaunchFailureDialog(IDialogAttributes dialogAttributes);
	
	void ShowLessonSyncErrorDialog(IDialogAttributes dialogAttributes);

	void ShowHangoutView(String getQuestionHangoutUrl);

	void HideHandoutView();

	void HideProgressDialog();

	void NavigateToPreviousView();

	/**
	 * Logo visibility is one boolean member rather than a show and hide pair.
	 */
	void ShowOrHideAADAELogo(boolean isVisible);
}
