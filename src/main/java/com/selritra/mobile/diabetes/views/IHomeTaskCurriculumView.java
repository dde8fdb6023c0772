/*
 * Declares the home task card for curriculum content. The caller picks which card to show: topic
 * selection, a course card with progress counts, a catch-up card, or a completion card for one
 * topic, one course or all topics. Two navigation methods take the curriculum id, content title,
 * content id and module count. The non-DPP variants also take an int flag whose meaning is not
 * defined here.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;

public interface IHomeTaskCurriculumView extends IView {

	void ShowTopicSelectionCard(IWDObjectList curriculumTopics);

	void ShowCatchUpCoursesCardForDPPHomeTaskCurriculum();

	/**
	 * Next-session date, time, logo URL and title arrive as separate strings, with the next
	 * library item as a LearningLibraryDTO and a completed-course count.
	 */
	void ShowCoursesCardForDPPHomeTaskCurriculum(String nextBreakoutSessionDate, LearningLibraryDTO nextLearningLibraryDTO, int coursesCompletedCount, String nextBreakoutSessionTime, String nextBreakoutSessionLogoUrl, String nextBreakoutSessionTitle);

	/**
	 * completedContentCount and the completedCurriculum boolean let the card show progress without
	 * working it out from contents.
	 */
	void ShowCoursesCardForHomeTaskCurriculum(String courseTitle, IWDObjectList contents, int flag, int completedContentCount, boolean completedCurriculum);

	void NavigateToCurriculumView(int curriculumId, String contentTitle, int contentId, int moduleCount, int flag);

	void NavigateToDPPCurriculumView(int curriculumId, String contentTitle, int contentId, int moduleCount);

	void HideSkillBuilderAndInfoIcon();

	void ShowInfoDialog(IDialogAttributes infoAlert);

	void ShowAllTopicCompletionCard(String odaButtonTitle, String dailyTipMessage);

	void ShowCourseCompletionCard(String courseName, String title, String odaButtonTitle);

	void ShowSingleTopicCompletionCard(String curriculumTitle, String title, String odaButtonTitle);

}
