/*
 * Acts as the host registration screen that owns every step: the presenter reaches each step
 * through a getter returning that step's view interface and changes the visible step by screen id.
 * The host also handles navigation, the network check, the date-time picker, the progress overlay,
 * the next and back buttons, and dialogs. Primary and secondary insurance share the
 * IRegistrationInsuranceInformationView type and are told apart only by which getter returns them.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IRegistrationView extends IView {

	public void NavigateToWelcomeScreen();
	
	public void ShowLoginScreen();
	
	public void NavigateToHomeScreen();
	
	public void NavigateToLanguageSelectionView(int bColorID);
	
	public void NavigateToLoadingScreen(String registrationCode, String language, int languageId);
	
	public boolean IsNetworkAvailable();

	public void EnableNextButton();
	
	public void DisableNextButton();
	
	public void ShowBackButton();
	
	public void HideBackButton();

	/**
	 * viewId names the field asking for the picker, pickerType chooses the picker kind, and
	 * minDate and maxDate are long bounds.
	 */
	public void ShowDateTimePicker(int viewId, IDateTime currentDateTime, String validationErrorMessage, int pickerType,long minDate,long maxDate);
	
	public void ShowLoadingView(String registrationCodeMsg, String languageMsg, int bColorId, String buttonText);
	
	public void ShowProgressOverLay(String message);
	
	public void HideProgressOverLay();
	
	public IRegistrationAccessCodeView GetRegistrationAccessCodeView();
	
	public IRegistrationBasicInformationView GetRegistrationBasicInformationView();
	
	public IRegistrationPregnancyDetailsView GetRegistrationPregnancyDetailsView();
	
	public IRegistrationHippaAuthorizationView GetRegistrationHippaAuthorizationView();
	
	public IRegistrationContactInformationView GetRegistrationContactInformationView();
			
	public IRegistrationAddressInformationView GetRegistrationAddressInformationView();
	
	public IRegistrationProviderInformationView GetRegistrationProviderInformationView();

	public IRegistrationInsuranceInformationView GetRegistrationPrimaryInsuranceInformationView();
	
	public IRegistrationInsuranceInformationView GetRegistrationSecondaryInsuranceInformationView();
	
	public IRegistrationRxDrugCardView GetRegistrationRxDrugCardView();
	
	/**
	 * The getter is named for email and password but returns the user-credentials view type.
	 */
	public IRegistrationUserCredentialsInformationView GetRegistrationEmailPasswordInformationView();
	
	public IRegistrationOTRTermsAndConditionsView GetRegistrationOTRTermsAndConditionsView();
		
	public IRegistrationAgreementsView GetRegistrationBlueStarAgreementsView();
	/**
	 * screenId selects which step to redraw, named the same way as the id given to
	 * ShowRegistrationSubScreenWithTitle.
	 */
	public void RefreshScreen(int screenId);

	public void ShowRegistrationSuccessfulDialog(IDialogAttributes dialogAttributes);
	
	public void ShowEmailAlreadyExistPopup(IDialogAttributes dialogAttributes);
	
	public void ShowRegisterUserFailureDialog(
			IDialogAttributes dialogAttributes);
	
	public void ShowSecondaryInsuranceQuestionDialog(IDialogAttributes dialogAttributes);
	
	public void ShowRxDrugCardQuestionDialog(IDialogAttributes dialogAttributes);
	
	public void ShowRxRequiredDialog(IDialogAttributes dialogAttributes);
	

	public void ShowInsuranceInfoDialog(IDialogAttributes dialogAttributes);

	public void HideProviderInfoView();
	
	public void ShowProviderInfoView(String infoContent,boolean isMultipleProviderName);
	
	public void ShowRegistrationSubScreenWithTitle(int screenId, String title, String subtitle);
	
	public void ShowNoNetworkDialog(
			IDialogAttributes dialogAttributes);

	public void ShowImageUploadFailureDialog(IDialogAttributes dialogAttributes);

	public void ShowPrimaryInsuranceInfoDialog(IDialogAttributes dialogAttributes);
	
	/**
	 * Passes a reset token string to the view, while the access-code screen has its own
	 * token-expiration dialog.
	 */
	public void UpdateResetToken(String resetToken);
	
	public void NavigateToLoginView();
}
