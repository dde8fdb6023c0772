/*
 * Product refill prompt over INavigatableView: video and study content, yes and are-you-sure
 * confirmations, a list of no-refill reasons, free-text read-back for a decline, error and final
 * dialogs, and dismissal.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IProductRefillView extends INavigatableView {

    void HideRemindMeLaterButton();

    void ShowVideo(String videoURL);

    void DismissView();

    void ShowDialogContentView();

    void ShowLandmarkStudyView(String title, String body, int studyId);

    void ShowProductRefillYesConfirmationView();

    void ShowProductNoRefillReasonListView(IWDObjectList noRefillReasons);

    String GetFreeTextEntryForRefillDecline();

    void ShowErrorDialog(IDialogAttributes dialogAttributes);

    void ShowAreYouSureConfirmationView();

    void ShowFinalConfirmationDialog(IDialogAttributes dialogAttributes);
}
