/*
 * View contract with two callbacks: show a success dialog built from given dialog attributes, and
 * go to the home view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IActivationSuccessfulView extends IView
{

    void ShowLAUAPinSuccessfulDialog(IDialogAttributes pDialogAttributes);

    void ShowHomeView();

}
