/*
 * Builds name and current-date inputs as IRegistrationItemView, sets the authorization text, and
 * redraws the screen through RefreshScreen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IRegistrationHippaAuthorizationView extends IView {

	public void RefreshScreen();
	
	public IRegistrationItemView CreateFirstNameItemView(String hint, int itemViewType , int requiredMessage);
	
	public IRegistrationItemView CreateMiddleNameItemView(String hint, int itemViewType , int requiredMessage);
	
	public IRegistrationItemView CreateLastNameItemView(String hint, int itemViewType , int requiredMessage);
	
	/**
	 * Only the date item takes a starting value.
	 */
	public IRegistrationItemView CreateCurrentDateItemView(String hint, int itemViewType , String value, int requiredMessage);
	
	public void SetHippaAuthorizationContent(String content);
}
