/*
 * Declares the lesson screen. It shows a slide show from a list of slide models and shows or hides
 * a completion message and the Next button. It also shows data, launch-failure and quiz error
 * dialogs, sets the bar title, and navigates back, home or to the curriculum list.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.QuizModel;

public interface ILessonView extends IView {

    void ShowSlideShowView(IWDObjectList aSlidePresenterModelList);

    void NavigateToPreviousView();

    void NavigateToHomeView();

    void NavigateToCurriculumListView();

    /**
     * A query that hands a BaseController to the caller, so the controller comes from the view.
     */
    BaseController GetBaseController();

    /**
     * The completion message, curriculum title and study progress percentage all arrive as
     * Strings.
     */
    void ShowCompletionMessageView(String aCompletionMessageForLesson, String aTitleForCurriculum, String aStudyProgressPercentageString);

    void HideCompletionMessageView();

    /**
     * Returns a QuizModel for a lesson quiz data string, so this conversion sits on the view side.
     */
    QuizModel GetQuizModel(String aLessonQuizData);

    void ShowDataNotAvailableDialog(IDialogAttributes adialogAttribute);

    void ShowLessonLaunchFailureDialog(IDialogAttributes adialogAttribute);

    void ShowNextButton();

    void HideNextButton();

    void ShowQuizErrorMessage(IDialogAttributes adialogAttribute);

    void SetNavigationBarTitle(String navBarTitle);
}
