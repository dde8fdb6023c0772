/*
 * Lets the presenter fetch one IRegistrationItemView per address field by message id, with the
 * state field also receiving its choice list, and redraw the screen through RefreshScreen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;

/**
 * Interface between the View and Presenter used in Registration screen
 *
 */
public interface IRegistrationAddressInformationView extends IView {
	
	public IRegistrationItemView GetAddressLine1ItemView(int messageId);
	
	public IRegistrationItemView GetAddressLine2ItemView(int messageId);
	
	public IRegistrationItemView GetCityItemView(int messageId);
	
	public IRegistrationItemView GetZipCodeItemView(int messageId);
	
	public IRegistrationItemView GetStateItemView(int messageId, IStringList items);
	
	public void RefreshScreen();
}
