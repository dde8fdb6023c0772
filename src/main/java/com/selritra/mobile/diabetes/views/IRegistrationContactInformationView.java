/*
 * Lets the presenter write and read back two phone numbers, set the email, and show or hide a
 * separate inline error for each number and for the call time, along with a contact-timing choice
 * list.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;

/**
 * Interface between the View and Presenter used in Registration screen
 *
 */
public interface IRegistrationContactInformationView extends IView {
	
	/**
	 * The flag records whether the texting number is a cell phone, while the call number carries
	 * its own home-phone flag.
	 */
	public void SetMessagePhoneNo(String phoneNumber, boolean isCellPhone);
	public String GetMessagePhoneNo();
	
	public void SetPhoneCallNo(String phoneNumber, boolean isHomePhone);
	public String GetPhoneCallNo();
	
	public void SetEmailId(String email);
	public void SetEmailItemSelected();
	
	public void ShowMessagePhoneNoInlineErrorMessage(String errorMessage);
	
	public void HideMessagePhoneNoInlineErrorMessage();
	
	public void ShowPhoneCallNoInlineErrorMessage(String errorMessage);
	
	public void HidePhoneCallNoInlineErrorMessage();
	
	public void HidePhoneCallTimeInlineErrorMessage();
	
	public void ShowPhoneCallTimeInlineErrorMessage(String errorMessage);
	
	public void ShowContactTimingList(IStringList list);
	public void HideContactTimingList();
	
	public void RefreshScreen();
}
