/*
 * Sets out the basic-information registration screen as its presenter drives it: factory methods
 * build each input as an IRegistrationItemView, and toggles show or hide optional parts such as
 * pregnancy status, member id, zip and ESI code, provider and practice. The presenter also sets
 * labels, shows the terms view with marked ranges, opens dialogs and switches the continue button.
 * List-backed items take an IStringList and the position of the item already selected, while text
 * items take a privacy message instead.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Interface between the View and Presenter used in Registration screen
 *
 */
public interface IRegistrationBasicInformationView extends IView {
	
	/**
	 * itemViewType is one of the IRegistrationItemView constants, and requiredMessage is passed as
	 * an int, not as text.
	 */
	public IRegistrationItemView CreateFirstNameItemView(String hint, int itemViewType , String privacyMessage, int requiredMessage);
	
	public IRegistrationItemView CreateLastNameItemView(String hint, int itemViewType , String privacyMessage, int requiredMessage);
	
	public IRegistrationItemView CreateDobItemView(String hint, int itemViewType , String privacyMessage, int requiredMessage);
	
	/**
	 * selectedItem picks an entry of items by its position.
	 */
	public IRegistrationItemView CreateGenderItemView(String hint, int itemViewType , IStringList items, int requiredMessage, int selectedItem);
	
	public IRegistrationItemView CreatePregnancyStatusItemView(String hint, int itemViewType , IStringList items,int requiredMessage, int selectedItem);

	public IRegistrationItemView CreateMemberIdItemView(String hint, int itemViewType , String privacyMessage, int requiredMessage);
	
	public IRegistrationItemView CreateZipcodeItemView(String hint, int itemViewType , String privacyMessage, int requiredMessage);
	
	public IRegistrationItemView CreateESICodeItemView(String hint, int itemViewType , String privacyMessage, int requiredMessage);

	public IRegistrationItemView CreatePhoneNumberItemView(String hint, int itemViewType , String privacyMessage, int requiredMessage);
	
	/**
	 * Provider and practice items take both a choice list and a privacy message but no selected
	 * position, unlike gender and pregnancy status.
	 */
	public IRegistrationItemView CreateProviderItemView(String hint, int itemViewType , IStringList items, String privacyMessage, int requiredMessage);
	
	public IRegistrationItemView CreatePracticeItemView(String hint, int itemViewType , IStringList items, String privacyMessage, int requiredMessage);
	
	public void HideTermsAndConditionsView();
	
	public void SetCopyRightLabel(String copyRightType);
		
	public void ShowProviderItemView();
	
	public void ShowPracticeItemView();
	
	public void SetContinueButtonLabel(String action);
	
	/**
	 * A single flag drives the zip code and ESI code fields together.
	 */
	public void ShowAndHideZipcodeAndESICodeFields(boolean isShow);
	
	public void ShowOrHideMemberIdItemView(boolean isShow);
	
	public void SetPregnancyStatusItemViewVisibility(boolean isShow);

	/**
	 * start and end mark a span inside path, whereas ShowTermsAndConditionsView takes
	 * start-and-length pairs.
	 */
	public void SetEnterYouEmailAndPasswordLabel(String path,int start,int end);
	
	public void ShowTermsAndConditionsView(String termsAndServices, int termsStartIndex, int termsLength, int privacyStartIndex, int privacyLength);
	
	public void LaunchBrowser(String url);
	
	public void EnableContinueButton();
	
	public void DisableContinueButton();
	
	public void ShowEligibilityCheckMoreInfoPopup(IDialogAttributes dialogAttributes);
	
	public void ShowDOBNotMetDialog(IDialogAttributes dialogAttributes);
	
	/**
	 * itemViewType selects whose requirements panel appears, named the same way as the
	 * itemViewType given to the factories.
	 */
	public void ShowRegistrationItemRequirementsView(int itemViewType);
	
	public void HideRegistrationItemRequirementsView(int itemViewType);
	
	public void NavigateToLoginView();
	
	public void RequestFocusOnPhoneNumberField();
	
	public void RefreshScreen();
}
