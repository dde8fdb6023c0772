/*
 * Navigable PIN creation contract with a sign-up success label, message and title text, and home
 * navigation.
 */
package com.selritra.mobile.diabetes.views;

public interface ICreatePinView extends INavigatableView
{

	void ShowSignUpSuccessfulLabel();

	void SetCreatePinMessage(String language);

	void SetTitle(String language);

	void ShowHomeView();
}
