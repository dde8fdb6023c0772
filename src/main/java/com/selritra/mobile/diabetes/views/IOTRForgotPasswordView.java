/*
 * Forgot-password screen over IView: it builds an email entry as an IRegistrationItemView from a
 * label and an int value type, toggles the send button and a progress overlay, shows recovery and
 * no-network dialogs from IDialogAttributes, and returns to login.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IOTRForgotPasswordView extends IView {

    void ShowPasswordRecoveryDialog(IDialogAttributes dialogAttributes);

    void ShowLoginView();

    IRegistrationItemView CreateEmailItemView(String label, int valueType);

    void EnableSendButton();

    void DisableSendButton();

    void RefreshScreen();

    void ShowProgressOverLay(String currentlySaving);

    void HideProgressOverLay();

    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);
}
