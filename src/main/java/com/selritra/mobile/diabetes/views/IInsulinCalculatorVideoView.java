/*
 * Declares the insulin calculator video screen: launch a video from a URL, show alerts tagged with
 * an alert id, report connectivity, enable or disable Continue, and move on to the quiz.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IInsulinCalculatorVideoView extends IView {
    void LaunchVideoView(String aVideoUrl);

    void ShowAlertDialog(IDialogAttributes anAlertDlgAttrbts, final int alertId);

    /**
     * The only query here, so a caller can check connectivity before launching the video URL.
     */
    boolean IsOnline();

    void NavigateToInsulinCalculatorQuizView();

    void SetContinueButtonEnabled(boolean isEnabled);
}
