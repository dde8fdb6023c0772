/*
 * Declares the forgot-username step: an info message, an email input item built on request, and a
 * way to hide it.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IForgotUserNameView extends IView {
    void SetInfoMessage(String dynamicUIMessage);

    IRegistrationItemView CreateEmailItemView(String hint, int inputType);

    void HideEmailItemView();
}
