/*
 * Lets the presenter read the contact number and the chosen slot, show progress, confirmation and
 * error dialogs, toggle the invalid-number icon, and return home.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IRequestTrainerView extends IView {
	
	public String GetContactNumber();
	
	public void SetContactNumber(String contactNumber);

	public void ShowProgressOverLay(String message);
	
	public void HideProgressOverLay();
	
	/**
	 * The preferred slot is read back as an int id.
	 */
	public int GetPreferredSlotId();
	
	public void ShowServerErrorNoNetworkDialog(IDialogAttributes dialogAttributes);
	
	public void ShowConfirmationMessage(IDialogAttributes dialogAttributes);
	
	public void ShowErrorDialog(IDialogAttributes dialogAttributes);
	
	public void ShowHomeView();
	
	public void ShowInvalidContactNumberErrorIcon();
	
	public void HideInvalidContactNumberErrorIcon();

}
