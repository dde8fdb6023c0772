/*
 * Builds due date, height and pre-pregnancy weight as IRegistrationItemView and lets the presenter
 * show a separate height picker. It also shows an invalid-weight dialog, moves focus between
 * fields and switches the continue button.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Interface between the View and Presenter used in Registration screen
 *
 */
public interface IRegistrationPregnancyDetailsView extends IView {
	public IRegistrationItemView CreatePregnancyDueDateView(String hint, int itemViewType, int requiredMessage);
	
	public IRegistrationItemView CreatePregnancyHeightView(String hint, int itemViewType,int requiredMessage);
	
	public IRegistrationItemView CreatePrePregnancyWeightView(String hint, int itemViewType,int requiredMessage);
	
	public void SetEnterYouEmailAndPasswordLabel(String path,int start, int end);
	
	public void EnableContinueButton();
	
	public void DisableContinueButton();
	
	public void NavigateToLoginView();
	
	public void ShowPregnancyHeightPickerView();
	
	/**
	 * Sets the height text directly, next to the picker opened by ShowPregnancyHeightPickerView.
	 */
	public void SetPregnancyHeight(String value);
	
	public void ShowPrePregnancyWeightInvalidDialog(IDialogAttributes dialogAttributes);
	
	public void RequestFocusOnPregnancyHeightField();
	
	public void RequestFocusOnPrePregnancyWeightField();
	
	public void RefreshScreen();
}
