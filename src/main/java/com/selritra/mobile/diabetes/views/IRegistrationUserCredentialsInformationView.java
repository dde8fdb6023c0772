/*
 * Lets the presenter build the email, password, confirm-password, medication and diabetes-type
 * items and toggle the diabetes-type, insulin and medication sections. It also shows requirement
 * panels and errors, switches the continue button, and reads back whether the touch ID box is
 * checked. Email and password items take a starting value, while the two list items take an
 * IStringList of choices.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Interface between the View and Presenter used in Registration screen
 */
public interface IRegistrationUserCredentialsInformationView extends IView {
	
	public IRegistrationItemView CreateEmailItemView(String hint, int itemViewType , String value, int requiredMessage);
	
	public IRegistrationItemView CreatePasswordItemView(String hint, int itemViewType , String value, int requiredMessage);
	
	public IRegistrationItemView CreateConfirmPasswordItemView(String hint, int itemViewType , String value, int requiredMessage);	
	
	/**
	 * The list items here take only hint, type, choices and required message, with no selected
	 * position, unlike the basic-information list items.
	 */
	public IRegistrationItemView CreateDoYouTakeDiabetesItemView(String hint, int itemViewType , IStringList items, int requiredMessage);
	
	public IRegistrationItemView CreateDiabetesTypeView(String hint, int itemViewType , IStringList items, int requiredMessage);
	
	public void HideDiabetesTypeSelectionView();
	
	public void HidePasswordFields();
	
	public void SetEnterYouEmailAndPasswordLabel(String email,int start,int end);
	
	public void SetContinueButtonLabel(String registerActtion);
	
	public void ShowDiabetesTypeSelectionView();
	
	public void ShowDiabetesTypeInfoView(IDialogAttributes attributes);
	
	public void HideInsulinQuestions();
	
	public void ShowInsulinQuestions();
	
	/**
	 * Supplies the medication choices through a separate call from the list given when the
	 * medication item is created.
	 */
	public void SetMedicationOptions(IStringList list);
	
	public void SetMarketingUpdatesText(String SelriTraPlatformTermsOfServices);
	
	public void NavigateToLoginView();
	
	public void ShowRegistrationItemRequirementsView(int itemViewType);
	
	public void HideRegistrationItemRequirementsView(int itemViewType);
	
	public void HideDoUTakeMedsOptionsError();
	
	public void ShowDoUTakeMedsOptionsError(String message);
	
	public void ShowDoYouTakeMedicationsView();
	
	public void HideDoYouTakeMedicationsView();
	
	public void EnableContinueButton();
	
	public void DisableContinueButton();
	
	public void ShowEnableTouchIdAndPromotionCheckboxView();
	
	/**
	 * Apart from the created items, this is the only method here that returns user input.
	 */
	public boolean IsEnableTouchIdChecked();
	
	public void RefreshPromotionCheckStatus(boolean isSelected);
	
	public void RefreshScreen();
}
