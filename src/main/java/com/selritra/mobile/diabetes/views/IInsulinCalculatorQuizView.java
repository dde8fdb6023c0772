/*
 * Declares the insulin calculator quiz screen, which is given one InsulinCalculatorQuizModel at a
 * time with its options. It shows a progress view and alert dialogs, sets its title, enables or
 * disables Next, and can close or navigate to the calculator video or to insulin entry.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.medication.InsulinCalculatorQuizModel;

public interface IInsulinCalculatorQuizView extends IView {
    void SetQuizQuestionWithOptions(InsulinCalculatorQuizModel aQuizModel);

    void ShowProgressView(String message);

    void HideProgressView();

    /**
     * The int alertId travels with the attributes. The same pair appears on the calculator video
     * and insulin entry views.
     */
    void ShowAlertDialog(final IDialogAttributes anAlertDlgAttrbts, final int alertId);

    void NavigateToInsulinCalculatorVideoView();

    void NavigateToInsulinEntryView();

    void CloseQuizView();

    void SetTitle(String title);

    void SetNextButtonEnabled(boolean isEnabled);
}
