/*
 * Contract for any object that can show an authentication-failure dialog built from given
 * attributes, and can go to the login view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IAuthenticationFailureDialogHostView extends IWDObject
{
    void ShowAuthenitcateFailureDialog(IDialogAttributes pDialogAttributes);

    void ShowLoginView();



}
