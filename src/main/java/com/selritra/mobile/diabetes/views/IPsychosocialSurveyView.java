/*
 * Survey screen over INavigatableView: loading and reloading question lists, the Done button's
 * text, enablement and shadow, and a cancel alert with a title, text and a string list of button
 * labels. It also covers feedback, progress, a no-network dialog and home navigation.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IPsychosocialSurveyView extends INavigatableView {


    void EnableDoneButton();

    void DisableDoneButton();

    void ShowAlertOnCancelButtonAction(String dialogTitle, String dialogText, IStringList TwoButtons);

    /**
     * Takes an int as the done-alert title, whereas the cancel alert takes its title as a string.
     */
    void LoadSurveyView(IWDObjectList questions, int doneAlertTitle);

    void ReloadSurveyView(IWDObjectList questions);

    void NavigateToHomeView();

    void DisplayFeedbackView(String message);

    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

    void ShowProgressOverLay(String currentlySaving);

    void HideProgressOverLay();

    void SetDoneButtonText(String done);

    void ShowShadowOnDoneButtonCardView();

    void ShowSurveyTitleView(String surveyTitle);

    void ShowSurveyDescriptionView(String surveyDisclaimer);
}
