/*
 * Declares the forgot-password step: an info message, a username input item built on request, and
 * a way to hide it.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IForgotPasswordView extends IView {
	void SetInfoMessage(String dynamicUIMessage);

	IRegistrationItemView CreateUserNameItemView(String hint, int inputType);

	void HideUserNameItemView();
}
