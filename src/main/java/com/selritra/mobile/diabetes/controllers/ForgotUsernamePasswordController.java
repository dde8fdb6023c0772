/*
 * Drives the screens for recovering a forgotten username or password and for setting a new
 * password, as a presenter that reacts to view events and to notifications from the network queue.
 * launchMode picks the flow and currentStep tracks progress: step 1 collects a username or email,
 * step 2 shows the recovery methods the server returned, and step 3 shows the result with a login
 * button. Requests go out through netRequestQueuer, and their outcomes come back later through
 * OnNotificationEvent, which hides the progress overlay and then moves the flow on or back. Field
 * validation writes inline errors into the item views and keeps isPasswordValid,
 * isConfirmPasswordValid and termsAccepted, which together decide whether the reset button is
 * enabled. Listeners are registered in OnCreate, which the constructor runs, and are removed in
 * OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.RecoverUserNamePasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecoveryDetailsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecoveryDetailsResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;
import com.selritra.mobile.diabetes.views.IForgotPasswordResetPasswordView;
import com.selritra.mobile.diabetes.views.IForgotPasswordView;
import com.selritra.mobile.diabetes.views.IForgotUserNameView;
import com.selritra.mobile.diabetes.views.IForgotUsernamePasswordRecoveryMethodsView;
import com.selritra.mobile.diabetes.views.IForgotUsernamePasswordView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;

/**
 * mMobilePlatformFactory and GetString are not declared here, so they come from Presenter; every
 * factory call and string lookup in this class depends on that base being set up by super(view).
 */
public class ForgotUsernamePasswordController extends Presenter implements INotificationListener 
{
	private IResourceProvider resourceProvider;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
	private RegistrationValidator registrationValidator;
	private IDiabetesNetRequestQueuer netRequestQueuer;

	/**
	 * The screen-level view; the four sub-views below are fetched from it lazily on first use and
	 * then cached.
	 */
	private IForgotUsernamePasswordView view;
	private IForgotUserNameView forgotUsernameView;
	private IForgotPasswordView forgotPasswordView;
	private IForgotUsernamePasswordRecoveryMethodsView recoveryMethodsView;
	private IForgotPasswordResetPasswordView resetPasswordView;

	/**
	 * These item views are replaced each time a screen is prepared with isLoad true, so any
	 * reference kept elsewhere can go stale.
	 */
	private IRegistrationItemView emailItemView;
	private IRegistrationItemView userNameItemView;
	private IRegistrationItemView newPasswordItemView;
	private IRegistrationItemView confirmPasswordItemView;

	/**
	 * Holds one of the LAUNCH_ constants; it can change at runtime, from
	 * OnDontRememberUserNameLabelClick or OnResetExpirationDialogButtonClicked, and the header,
	 * the result text and the request type all read it.
	 */
	private int launchMode;
	/**
	 * Starts as the constructor argument. It is overwritten by the trimmed username at step 1 and
	 * by the reset response, and passwordExcludesUserName checks passwords against it.
	 */
	private String userName;
	private String email;

	/**
	 * Ranges from 1 to 3. getScreenTitle puts it into the title, and the Next and Back handlers
	 * branch on it.
	 */
	private int currentStep;
	/**
	 * Sent as TempPasswordResetToken. When it is non-null, the reset request also carries the
	 * terms-acceptance choice.
	 */
	private String resetToken;
	/**
	 * Set only in showResetPasswordScreen and never cleared in this class; while it is true, the
	 * edit handlers also require termsAccepted before they enable the reset button.
	 */
	private boolean hasResetToken;
	/**
	 * A short-lived flag inside showResetPasswordScreen that selects the alternate header and the
	 * terms label; it is set back to false once the label is built.
	 */
	private boolean isXealthReset;

	/**
	 * The contact details from the recovery-details response, kept so that the result message can
	 * fill its $SMS and $EMAIL placeholders.
	 */
	private String recoveryEmail;
	private String recoveryPhone;
	private int selectedRecoveryMethod;
	/**
	 * Rebuilt by buildRecoveryMethodList. OnNextButtonClickOnRecoveryMethodsView looks up a method
	 * id in it by the position the view reports as selected.
	 */
	private IIntList recoveryMethodIds;
	/**
	 * Keyed by item identifier (15 for username, 11 for email). Case 63 of OnNotificationEvent
	 * fills it, and OnErrorIconClicked reads it back by the same key.
	 */
	private IIntStringDictionary errorMessages;

	/**
	 * Together these three flags gate the reset button: both passwords must be valid, and the
	 * terms must be accepted when a reset token was found.
	 */
	private boolean termsAccepted;
	private boolean isConfirmPasswordValid;
	private boolean isPasswordValid;
	
	public static final String TAG="ForgotUserNamePasswordController";
	public static final int LAUNCH_FORGOT_PASSWORD_VIEW=1;
	public static final int LAUNCH_FORGOT_USERNAME_VIEW=2;
	public static final int LAUNCH_RESET_PASSWORD_VIEW=3;
	
	/**
	 * Runs OnCreate directly, so the services, validator and notification listeners exist before
	 * OnViewLoaded builds any screen.
	 */
	public ForgotUsernamePasswordController(IForgotUsernamePasswordView view,int launchMode,String userName,String resetToken)
	{
		super(view);
		this.view=view;
		this.launchMode=launchMode;
		this.userName=userName;
		this.resetToken=resetToken;
		
		OnCreate();
	}
	
	@Override
	public void OnCreate()
	{
		super.OnCreate();
		
		stringService = mMobilePlatformFactory.CreateStringService();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// The cast assumes the platform's queuer implements the diabetes-specific request methods
		// used below.
		netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		registrationValidator = new RegistrationValidator();
		errorMessages = mMobilePlatformFactory.CreateIntStringDictionary();
		
		// This must come after notificationCenter is assigned, because registerListeners uses it.
		registerListeners();
	}
	
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		
		// The step is set before the title is built, since getScreenTitle replaces $CURRENT_STEP
		// with this value; with currentStep 1, a title such as "Step $CURRENT_STEP" becomes "Step
		// 1".
		currentStep = 1;
		String title = getScreenTitle();
		// Any launchMode other than 1 or 2, including LAUNCH_RESET_PASSWORD_VIEW, falls through to
		// the reset screen.
		if(launchMode == LAUNCH_FORGOT_PASSWORD_VIEW)
			showForgotPasswordScreen(title);
		else if(launchMode == LAUNCH_FORGOT_USERNAME_VIEW)
			showForgotUsernameScreen(title);
		else
			showResetPasswordScreen();
	}

	/**
	 * Relies on resetPasswordView having been fetched by showResetPasswordScreen. Unchecking the
	 * box disables the button whatever the password state.
	 */
	public void OnTermsAndConditionCheckBoxClicked(boolean isAccepted)
	{
		termsAccepted = isAccepted;
		if(isAccepted)
		{
			if(isPasswordValid && isConfirmPasswordValid)
				resetPasswordView.EnableResetPasswordButton();
			else
				resetPasswordView.DisableResetPasswordButton();
		}
		else
			resetPasswordView.DisableResetPasswordButton();
	}
	
	public void OnPatientAuthorizationLinkClick()
	{
		// The link index is resolved by FileResource; the browser is launched from the reset view,
		// so these handlers need the reset screen to have been shown.
		String url = FileResource.getUrl(36);
		resetPasswordView.LaunchBrowser(url);
	}
	
	public void OnTermsOfServiceLinkClick()
	{
		String url = FileResource.getUrl(35);
		resetPasswordView.LaunchBrowser(url);
	}
	
	public void OnPrivacyPolicyLinkClick()
	{
		String url = FileResource.getUrl(34);
		resetPasswordView.LaunchBrowser(url);
	}
	
	//for forgot password flow
	public void OnNextButtonClickedOfForgotPasswordView() 
	{
		// At step 3 the button shows the login label set by showPasswordRecoveryResult, so a click
		// goes to the login screen instead of sending a request.
		if(currentStep == 3) 
			OnLoginButtonClickOnRecoverUsernamePasswordConfirmationDialog();
		else
		{
			String userName = stringService.TrimString(userNameItemView.GetValue());
			if(validateUserNameInput(userName)) 
			{
				this.userName = userName;
				// The step moves to 2 before the server answers; if the lookup fails, case 63 of
				// OnNotificationEvent sets it back to 1 for this flow.
				currentStep = 2;
				view.ShowProgressOverLay(resourceProvider.GetString("ForgotUsernamePasswordView_USERNAME_VALIDATION_PROGRESS_MSG"));
				RecoveryDetailsRequestDTO requestDTO = new RecoveryDetailsRequestDTO();
				// The server finds the account by username here; the email flow below sets only
				// EmailId instead.
				requestDTO.EmailId = null;
				requestDTO.UserName = userName;
				netRequestQueuer.QueueForgotPasswordGetRecoveryDetailsRequest(requestDTO);
				
			}
		}
	}
	
	//for forgot username flow
	public void OnNextButtonClickedOfForgotUsernameView() 
	{
		if(currentStep == 3)
			OnLoginButtonClickOnRecoverUsernamePasswordConfirmationDialog();
		else
		{
			// The trimmed value is also stored in email, which requestRecoveryByMethod sends with
			// the username-recovery request.
			String email = stringService.TrimString(emailItemView.GetValue());
			if(validateEmailInput(email)) 
			{
				this.email = email;
				currentStep = 2;
				view.ShowProgressOverLay(resourceProvider.GetString("ForgotUsernamePasswordView_EMAIL_VALIDATION_PROGRESS_MSG"));
				RecoveryDetailsRequestDTO requestDTO = new RecoveryDetailsRequestDTO();
				requestDTO.EmailId = email;
				requestDTO.UserName = null;
				netRequestQueuer.QueueForgotUserNameGetRecoveryDetailsRequest(requestDTO);
			}
		}
	}
	
	/**
	 * currentStep becomes 3 before the request, so the next Next click on the result screen acts
	 * as login.
	 */
	public void OnNextButtonClickOnRecoveryMethodsView() 
	{
		currentStep = 3;
		int selIndex = recoveryMethodsView.GetSelectedRecoveryMethodId();
		// The view returns a list position, which recoveryMethodIds turns into a method id.
		selectedRecoveryMethod = recoveryMethodIds.GetItem(selIndex);
		// 1 = SMS, 2 = e-mail
		if(selectedRecoveryMethod == 1 || selectedRecoveryMethod == 2)
			requestRecoveryByMethod();
	}
	
	public void OnResetPasswordButtonClick() 
	{
		// Thanks to &&, the confirm field is checked only when the new password is valid;
		// validateConfirmPasswordInput then checks the new password again through
		// isConfirmPasswordMatching.
		if(validatePasswordInput(newPasswordItemView.GetValue()) && validateConfirmPasswordInput(confirmPasswordItemView.GetValue())) 
		{
			view.ShowProgressOverLay(resourceProvider.GetString("global_message_wait_while_process_request"));
			ResetPasswordRequestDTO requestDTO = new ResetPasswordRequestDTO();
			requestDTO.TempPasswordResetToken = resetToken;
			requestDTO.Password = newPasswordItemView.GetValue();
			// The terms choice is sent only when a token is present: 1 if accepted, 2 if not.
			// Otherwise the field keeps the DTO's own default.
			if(resetToken != null)
			{
				if(termsAccepted)
					requestDTO.SaveTermsAndConditions = 1;
				else
					requestDTO.SaveTermsAndConditions = 2;
			}
			// The outcome comes back as notification 64, 65 or 211, handled in
			// OnNotificationEvent.
			netRequestQueuer.QueueResetPasswordRequest(requestDTO);
		}
	}
	
	public void OnCancelButtonClick() 
	{
		// An application type of 6 sends the user to ShowDPPStarLoginView; every other type goes
		// to the standard login screen.
		if(mMobilePlatformFactory.GetApplicationType() == 6)
			view.ShowDPPStarLoginView();
		else
			view.ShowLoginScreen();
	}
	
	public void OnRetryButtonClickOnResetPasswordFailedErrorDialog()
	{
		// The retry reads the fields again, so it validates and sends whatever the user has typed
		// by now.
		OnResetPasswordButtonClick();
	}
	
	public void OnRetryButtonClickOnRecoverBySmsEmailFailedErrorDialog()
	{
		// Resends with the selectedRecoveryMethod, email and userName kept from the earlier steps.
		requestRecoveryByMethod();
	}
	
	public void OnErrorIconClicked(int errorCode) 
	{
		// errorCode is the item identifier, so only messages stored by case 63 of
		// OnNotificationEvent can be found here.
		String errorMsg = errorMessages.GetItem(errorCode);
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttrib = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", errorMsg, buttonList);
		view.ShowErrorDialog(dialogAttrib);
	}
		
	public void OnNeedHelpButtonClicked() 
	{
		String needHelpMessage = GetNeedsHelpMessage();
		// The help dialog is built with no button list and relies on the visible cross image to
		// close it.
		IDialogAttributes dialogAttrib = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", needHelpMessage, null);
		dialogAttrib.SetCrossImageToBeVisible(true);
		view.ShowNeedsHelpMessageView(dialogAttrib);
	}
	
	public void OnBackButtonClicked() 
	{
		// Back from the recovery-methods step rebuilds step 1 of the current flow with a new input
		// item view; from any other step it leaves for the login screen.
		if(currentStep == 2) 
		{
			currentStep = 1;
			if(launchMode == LAUNCH_FORGOT_PASSWORD_VIEW)
				showForgotPasswordScreen(getScreenTitle());
			else
				showForgotUsernameScreen(getScreenTitle());
		}
		else
		{
			if(mMobilePlatformFactory.GetApplicationType() == 6)
				view.ShowDPPStarLoginView();
			else
				view.ShowLoginScreen();
		}
	}
	
	@Override
	public void OnNotificationEvent(int msgId, IWDObject msgArg) 
	{
		// The overlay is hidden first for every registered message, including 211 in a flow that
		// ignores it.
		view.HideProgressOverLay();
		switch(msgId)
		{
			// recovery details received
			case 62:
			{
				// The payload type depends on the message id; this cast relies on message 62
				// carrying a recovery-details response.
				RecoveryDetailsResponseDTO responseDTO = (RecoveryDetailsResponseDTO)msgArg;
				recoveryEmail = responseDTO.EmailId;
				recoveryPhone = responseDTO.PhoneNumber;
				showRecoveryMethods(responseDTO.PhoneNumber, responseDTO.EmailId);
			}
			break;
			
			// recovery details request failed
			case 63:
			{
				// This local list shadows the errorMessages field, so the field is reached through
				// this.errorMessages. The entry at index 1 is used both as the inline error and as
				// the stored message for the error icon.
				IStringList errorMessages = (IStringList)msgArg;
				if(launchMode == LAUNCH_FORGOT_PASSWORD_VIEW) 
				{
					this.errorMessages.AddItem(15, errorMessages.GetItem(1));
					userNameItemView.ShowInlineErrorMessage(errorMessages.GetItem(1));
					// Only the password flow moves back to step 1 here; the email flow leaves
					// currentStep unchanged.
					currentStep = 1;
				}
				else
				{
					this.errorMessages.AddItem(11, errorMessages.GetItem(1));
					emailItemView.ShowInlineErrorMessage(errorMessages.GetItem(1));
				}
			}
			break;
			
			// reset / recovery request succeeded
			case 64:
			{
				if(launchMode == LAUNCH_RESET_PASSWORD_VIEW) 
				{
					ResetPasswordResponseDTO responseDTO = (ResetPasswordResponseDTO)msgArg;
					// userName must be replaced before loginWithPassword runs, because that method
					// reads the field and not a parameter.
					userName = responseDTO.UserName;
					// The password comes from the field, not the response, so the user is logged
					// in with the value that was just reset.
					loginWithPassword(newPasswordItemView.GetValue());
				}
				else
				{
					showPasswordRecoveryResult();
				}
			}
			break;
			
			// reset / recovery request failed
			case 65:
			{
				if(launchMode == LAUNCH_RESET_PASSWORD_VIEW) 
				{
					IStringList errorMessages = (IStringList)msgArg;
					showResetPasswordFailedDialog(errorMessages.GetItem(1));
				}
				else
				{
					showRecoverBySmsEmailFailedDialog();
				}
			}
			break;
			
			// no network
			case 60:
				showNoNetworkDialog();
				break;
				
			// reset link expired
			case 211:
				// Outside reset mode this message only hides the progress overlay.
				if(launchMode == LAUNCH_RESET_PASSWORD_VIEW)
				{
					String errorMessage = GetString("MSG_LINK_EXPIRED");
					IStringList buttonList = mMobilePlatformFactory.CreateStringList();
					buttonList.AddItem(GetString("global_label_RESET_PASSWORD"));
					IDialogAttributes dialogAttribs = mMobilePlatformFactory.CreateDialogAttributes("", errorMessage, buttonList);
					dialogAttribs.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
					view.ShowResetTokenExpirationDialog(dialogAttribs);
				}
				break;
		}
	}
	
	/**
	 * Rebuilds the same screen as showForgotPasswordScreen. launchMode is switched to the
	 * forgot-password flow.
	 */
	public void OnResetExpirationDialogButtonClicked()
	{
		// launchMode is switched before getHeaderText is called, because the header text depends
		// on it.
		launchMode = LAUNCH_FORGOT_PASSWORD_VIEW;
		prepareForgotPasswordView(true);
		String viewTitle = getScreenTitle();
		view.ShowForgotPasswordView(viewTitle, resourceProvider.GetString("global_label_NEXT"));
		view.ShowHeader(getHeaderText());
		view.ShowNavigationBar();
		view.ShowDontRememberUserNameLink(resourceProvider.GetString("ForgotUsernamePasswordView_DONT_REMEMBER_USERNAME_LBL"));
		// The two application-type branches differ only in the boolean passed to
		// ShowNeedsHelpButton.
		if(mMobilePlatformFactory.GetApplicationType() == 4) {
			view.ShowNeedsHelpButton(GetString("ForgotUsernamePasswordView_NEEDS_HELP"), false);
		}
		else {
			view.ShowNeedsHelpButton(GetString("ForgotUsernamePasswordView_NEEDS_HELP"), true);
		}
	}
	
	/**
	 * Each identifier is the id given when the matching item view was created: 15 for username, 16
	 * and 17 for the password fields, 11 for email.
	 */
	public void OnForgotUsernamePasswordItemEditCompleted(int identifier, String value) 
	{
		switch(identifier)
		{
			// user name
			case 15:
				validateUserNameInput(value);
			break;

			// new password
			case 16:
				// The button state is changed only after this field passes validation; the other
				// field's state comes from its last stored flag.
				if(validatePasswordInput(value)) 
				{
					if(hasResetToken) 
					{
						if(isConfirmPasswordValid && termsAccepted)
							resetPasswordView.EnableResetPasswordButton();
						else
							resetPasswordView.DisableResetPasswordButton();
					}
					else 
					{
						if(isConfirmPasswordValid)
							resetPasswordView.EnableResetPasswordButton();
						else
							resetPasswordView.DisableResetPasswordButton();
					}
				}
				break;
				
			// confirm password
			case 17:
				// validateConfirmPasswordInput also validates the new password again, so
				// isPasswordValid is current when it is read here.
				if(validateConfirmPasswordInput(value)) 
				{
					if(hasResetToken) 
					{
						if(isPasswordValid && termsAccepted)
							resetPasswordView.EnableResetPasswordButton();
						else
							resetPasswordView.DisableResetPasswordButton();
					}
					else 
					{
						if(isPasswordValid)
							resetPasswordView.EnableResetPasswordButton();
						else
							resetPasswordView.DisableResetPasswordButton();
					}
				}
			break;
				
			// e-mail
			case 11:
				validateEmailInput(value);
			break;
		}
	}
	
	public void OnLoginButtonClickOnRecoverUsernamePasswordConfirmationDialog()
	{
		if(mMobilePlatformFactory.GetApplicationType() == 6)
			view.ShowDPPStarLoginView();
		else
			view.ShowLoginScreen();
	}
	
	@Override
	public String GetClassName() 
	{
		return TAG;
	}

	@Override
	public void OnDestroy() 
	{
		super.OnDestroy();
		
		// Listeners are removed before notificationCenter is set to null, since
		// unregisterListeners needs it.
		unregisterListeners();
		view = null;
		forgotUsernameView = null;
		forgotPasswordView = null;
		recoveryMethodsView = null;
		resetPasswordView = null;
		resourceProvider = null;
		notificationCenter = null;
		registrationValidator = null;
		netRequestQueuer = null;
		emailItemView = null;
		userNameItemView = null;
		newPasswordItemView = null;
		confirmPasswordItemView = null;
		email = null;
		userName = null;
		recoveryPhone = null;
	}
	
	public void OnDontRememberUserNameLabelClick()
	{
		// Only the flow changes; currentStep stays as it was, and the header follows the new
		// launchMode.
		launchMode = LAUNCH_FORGOT_USERNAME_VIEW;
		showForgotUsernameScreen(getScreenTitle());
	}
	public String GetNeedsHelpMessage()
	{
		// The localized help text goes through the query enricher's
		// GetCustomerCareHoursOfOperation, and its result is what the dialog shows.
		String needHelpMessage = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetCustomerCareHoursOfOperation(GetString("ForgotUsernamePasswordView_NEEDS_HELP_MSG"));
		return needHelpMessage;
	}

	/** Private Methods */
	
	private void showForgotPasswordScreen(String viewTitle) 
	{
		// Passing true creates a new username item view and replaces userNameItemView, so the
		// validators write to the current field.
		prepareForgotPasswordView(true);
		view.ShowForgotPasswordView(viewTitle, resourceProvider.GetString("global_label_NEXT"));
		view.ShowHeader(getHeaderText());
		view.ShowNavigationBar();
		view.ShowDontRememberUserNameLink(resourceProvider.GetString("ForgotUsernamePasswordView_DONT_REMEMBER_USERNAME_LBL"));
		if(mMobilePlatformFactory.GetApplicationType() == 4) {
			view.ShowNeedsHelpButton(GetString("ForgotUsernamePasswordView_NEEDS_HELP"), false);
		}
		else {
			view.ShowNeedsHelpButton(GetString("ForgotUsernamePasswordView_NEEDS_HELP"), true);
		}
	}
	
	private void showForgotUsernameScreen(String viewTitle)
	{
		prepareForgotUsernameView(true);
		view.ShowForgotUsernameView(viewTitle, resourceProvider.GetString("global_label_NEXT"));
		view.ShowHeader(getHeaderText());
		view.ShowNavigationBar();
		
		if(mMobilePlatformFactory.GetApplicationType() == 4) {
			view.ShowNeedsHelpButton(GetString("ForgotUsernamePasswordView_NEEDS_HELP"), false);
		}
		else {
			view.ShowNeedsHelpButton(GetString("ForgotUsernamePasswordView_NEEDS_HELP"), true);
		}
	}
	
	/**
	 * isLoad false, as used by the result screen, keeps the existing item view and only updates
	 * the info message.
	 */
	private void prepareForgotUsernameView(boolean isLoad)
	{
		if(forgotUsernameView == null)
			forgotUsernameView = view.GetForgotUsernameView();
		// The info message is set again on every call, because showPasswordRecoveryResult replaces
		// it with the result text.
		forgotUsernameView.SetInfoMessage(resourceProvider.GetString("forgotusername_INFO_MSG"));
		if(isLoad)
			emailItemView = forgotUsernameView.CreateEmailItemView(resourceProvider.GetString("registrationbasicinformation_label_EMAIL"), 11);
	}
	
	private void prepareForgotPasswordView(boolean isLoad)
	{
		if(forgotPasswordView == null)
			forgotPasswordView = view.GetForgotPasswordView();
		forgotPasswordView.SetInfoMessage(resourceProvider.GetString("forgotpassword_INFO_MSG"));
		
		if(isLoad) 
		{
			String userNameTitle = resourceProvider.GetString("registrationusercredentials_label_USERNAME");
			userNameItemView = forgotPasswordView.CreateUserNameItemView(userNameTitle,15);
		}
	}
		
	private void showRecoveryMethods(String phone, String emailId) 
	{
		if(recoveryMethodsView == null)
			recoveryMethodsView = view.GetForgotPasswordUsernameRecoveryMethodsView();
		
		String message = resourceProvider.GetString("forgotpassword_recovery_method_INFO_MSG");
		if(launchMode == LAUNCH_FORGOT_USERNAME_VIEW)
			message = resourceProvider.GetString("forgotusername_recovery_method_INFO_MSG");
		
		recoveryMethodsView.SetInfoMessage(message);
		// buildRecoveryMethodList also rebuilds recoveryMethodIds as a side effect, so the ids are
		// refreshed each time this screen is shown.
		recoveryMethodsView.SetRecoveryMethodNames(buildRecoveryMethodList(phone, emailId));
		view.ShowRecoveryMethodsView(getScreenTitle(), resourceProvider.GetString("global_label_NEXT"));
		view.ShowNavigationBar();
		view.ShowHeader(getHeaderText());
	}
		
	private void showResetPasswordScreen()
	{
		if(resetPasswordView == null)
			resetPasswordView = view.GetForgotPasswordResetPasswordView();
		
		// A token found on the view turns on both flags; hasResetToken stays on and adds terms
		// acceptance to the button rule.
		if(resetPasswordView.GetXealthResetToken() != null)
		{
			isXealthReset = true;
			hasResetToken = true;
		}
		// The token is cleared from the view once read, and only the flags keep its effect.
		if(isXealthReset)
			resetPasswordView.ClearXealthResetToken();
		
		String infoMessage;
		if(isXealthReset)
			infoMessage = GetString("forgotpassword_reset_password_HEADER_Xealth");
		else
			infoMessage = GetString("forgotpassword_reset_password_HEADER");
		resetPasswordView.SetInfoMessage(infoMessage);
		
		if(isXealthReset) 
		{
			String termsConditionsTextFormat;
			int appType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
			if(appType == 3)
				termsConditionsTextFormat = GetString("registration_terms_and_conditions_lable_for_cyan");
			else
				termsConditionsTextFormat = GetString("registration_terms_and_conditions_lable_for_bluestar");
			
			// strip the link markers, remembering where each one was
			String textToShowInLable = stringService.ReplaceAll(termsConditionsTextFormat, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
			// The markers are removed in order, and each index is taken after the earlier markers
			// are gone, so each one is a position in the final text. For example, "Read
			// $PAStartIndexPA$PAEndIndex and $ToS# and @PP*" gives indices 5, 7, 12, 15, 20 and 22
			// and ends as "Read PA and ToS and PP". The two long markers must go before the lone
			// "$", since they contain it.
			int linkStartIndex = stringService.IndexOf(textToShowInLable, "$PAStartIndex");
			textToShowInLable = stringService.ReplaceAll(textToShowInLable, "$PAStartIndex", "");
			int linkEndIndex =stringService.IndexOf(textToShowInLable, "$PAEndIndex");
			textToShowInLable = stringService.ReplaceAll(textToShowInLable, "$PAEndIndex", "");
			int tosStartIndex =stringService.IndexOf(textToShowInLable, "$");
			textToShowInLable = stringService.ReplaceAll(textToShowInLable, "$", "");
			int tosEndIndex =stringService.IndexOf(textToShowInLable, "#");
			textToShowInLable = stringService.ReplaceAll(textToShowInLable, "#", "");
			int ppStartIndex =stringService.IndexOf(textToShowInLable, "@");
			textToShowInLable = stringService.ReplaceAll(textToShowInLable, "@", "");
			int ppEndIndex =stringService.IndexOf(textToShowInLable, "*");
			textToShowInLable = stringService.ReplaceAll(textToShowInLable, "*", "");
			resetPasswordView.ShowTermsAndServicesLabel(textToShowInLable,
					linkStartIndex, linkEndIndex, tosStartIndex, tosEndIndex, ppStartIndex, ppEndIndex);
			// Only this flag is reset; hasResetToken keeps the terms requirement for the edit
			// handlers.
			isXealthReset = false;
		}
		
		String newPasswordTitle = resourceProvider.GetString("forgotpassword_reset_password_NEW_PASSWORD_LABEL");
		// Identifiers 16 and 17 are the ones OnForgotUsernamePasswordItemEditCompleted switches
		// on.
		newPasswordItemView = resetPasswordView.CreateEnterPasswordItemView(newPasswordTitle,null,16);
		String confirmPasswordTitle = resourceProvider.GetString("forgotpassword_reset_password_RETYPE_PASSWORD_LABEL");
		confirmPasswordItemView = resetPasswordView.CreateReEnterPasswordItemView(confirmPasswordTitle,null,17);
		// The reset screen hides the navigation bar, while the other screens show it.
		view.HideNavigationBar();
		String viewTitle = resourceProvider.GetString("forgotpassword_reset_password_TITLE");
		view.ShowResetPasswordView(viewTitle, resourceProvider.GetString("forgotpassword_reset_password_label_RESET"));
	}
	
	/**
	 * Builds the display strings: a phone entry only when a phone number is present, followed by
	 * an email entry.
	 */
	private IStringList buildRecoveryMethodList(String phone, String email) 
	{
		IStringList items = mMobilePlatformFactory.CreateStringList();
		recoveryMethodIds = mMobilePlatformFactory.CreateIntList();

		String item;
		if(!stringService.IsNullOrEmpty(phone))
		{
			item = GetString("forgotusername_recovery_method_SMS_PREFIX") + " " + phone;
			items.AddItem(item);
		}
		recoveryMethodIds.AddItem(1);

		item = GetString("registrationbasicinformation_label_EMAIL") + " " + email;
		items.AddItem(item);
		recoveryMethodIds.AddItem(2);

		return items;
	}
	
	private String getScreenTitle() {
		String title = resourceProvider.GetString("ForgotUsernamePasswordView_TITLE");
		// The step number replaces every $CURRENT_STEP in the localized title; for example, at
		// step 2 the placeholder becomes "2".
		return stringService.ReplaceAll(title, "$CURRENT_STEP", stringService.GetStringValueOfInt(currentStep));
	}
	
	private String getHeaderText() {
		String headerText = resourceProvider.GetString("ForgotUsernamePasswordView_FORGOT_PASSWORD_TITLE");
		if(launchMode == LAUNCH_FORGOT_USERNAME_VIEW)
			headerText = resourceProvider.GetString("ForgotUsernamePasswordView_FORGOT_USERNAME_TITLE");
		return headerText;
	}
	
	private void loginWithPassword(String password) 
	{
		// Called after a successful reset, with userName already set from the response.
		view.DoLogin(userName, password, 1, GetString("loading_label_WAIT_WHILE_AUTHENTICATE"));
	}
	
	/**
	 * Builds the step-3 text. The SMS message is the default, method 2 switches to the email
	 * message, and when no phone is on file a further hint is appended to the email message.
	 */
	private void showPasswordRecoveryResult() 
	{
		String message;
		if(launchMode == LAUNCH_FORGOT_USERNAME_VIEW) 
		{
			message = GetString("forgotusername_RECOVER_USERNAME_BY_SMS");
			if(selectedRecoveryMethod == 2) 
			{
				message = GetString("forgotusername_RECOVER_USERNAME_BY_EMAIL");
				if(stringService.IsNullOrEmpty(recoveryPhone)) 
				{
					IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
					mutableString.AppendString(message).AppendString(GetString("forgotusername_RECOVER_USERNAME_DID_YOU_KNOW"));
					message = mutableString.ReturnString();
				}
			}
		}
		else 
		{
			message = GetString("forgotpassword_RECOVER_PASSWORD_BY_SMS");
			if(selectedRecoveryMethod == 2) 
			{
				message = GetString("forgotpassword_RECOVER_PASSWORD_BY_EMAIL");
				if(stringService.IsNullOrEmpty(recoveryPhone)) 
				{
					IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
					mutableString.AppendString(message).AppendString(GetString("forgotusername_RECOVER_PASSWORD_DID_YOU_KNOW"));
					message = mutableString.ReturnString();
				}
			}
		}
		
		// $SMS is replaced only when a phone number exists; otherwise the placeholder is left in
		// the text.
		if(!stringService.IsNullOrEmpty(recoveryPhone))
			message = stringService.ReplaceAll(message, "$SMS", recoveryPhone);
		// A null email becomes empty, so $EMAIL is removed instead of being replaced by null.
		if(recoveryEmail == null)
			recoveryEmail = "";
		
		message = stringService.ReplaceAll(message, "$EMAIL", recoveryEmail);
		String title = getScreenTitle();
		if(launchMode == LAUNCH_FORGOT_USERNAME_VIEW) 
		{
			// The existing input field is kept and then hidden; the Next button now carries the
			// login label and is handled through currentStep 3.
			prepareForgotUsernameView(false);
			forgotUsernameView.SetInfoMessage(message);
			view.ShowForgotUsernameView(title, GetString("welcome_and_login_label_LOGIN"));
			view.ShowHeader(getHeaderText());
			view.ShowNavigationBar();
			forgotUsernameView.HideEmailItemView();
		}
		else 
		{
			prepareForgotPasswordView(false);
			forgotPasswordView.SetInfoMessage(message);
			view.ShowForgotPasswordView(title, GetString("welcome_and_login_label_LOGIN"));
			view.ShowHeader(getHeaderText());
			forgotPasswordView.HideUserNameItemView();
		}
		
		// The back button is hidden on the result screen, so the user can only continue to login.
		view.HideBackButton();
	}
	
	/**
	 * Creates required parameters and sends a request to the View to display network not available message
	 */
	private void showNoNetworkDialog()
	{
		String title = resourceProvider.GetString("LBL_NO_NETWORK_AVAILABLE");
		String message = resourceProvider.GetString("global_message_NO_NETWORK");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttribs = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonList);
		view.ShowNoNetworkDialog(dialogAttribs);
	}
	
	private void showResetPasswordFailedDialog(String message)
	{
		String title = resourceProvider.GetString("global_label_ERROR");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_RETRY"));
		buttonList.AddItem(resourceProvider.GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttribs = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonList);
		view.ShowResetPasswordFailedErrorDialog(dialogAttribs);
	}
	
	private void showRecoverBySmsEmailFailedDialog()
	{
		String title = resourceProvider.GetString("global_label_ERROR");
		String message = resourceProvider.GetString("ForgotUsernamePasswordView_RECOVER_CREDENTIAL_ERROR_MSG");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_RETRY"));
		buttonList.AddItem(resourceProvider.GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttribs = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonList);
		view.ShowRecoverBySmsEmailFailedErrorDialog(dialogAttribs);
	}
	
	/**Validation Functions*/
	
	/**
	 * This method checks for empty field and then follows to checking valid data format
	 * @return true if the email address is not empty and has a valid data format else return false
	 */
	private boolean validateEmailInput(String email)
	{
		// The value is trimmed again here, so callers may pass untrimmed text.
		email = stringService.TrimString(email);
		if(!isEmailEmpty(email)) 
			return isEmailValid(email);
		else 
			return false;
	}
	 
	/**
	 * This method checks if the email address field is empty or not
	 * @return true if the email address is empty else return false
	 */
	private boolean isEmailEmpty(String email)
	{
		boolean isEmpty = registrationValidator.IsItemNullOrEmpty(email);
		if(isEmpty)
			emailItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationbasicinformation_message_EMAIL_ERROR_REQUIRED"));
		return isEmpty;
	}
	
	/**
	 * This method checks if the email address has a valid data format or not
	 * @return true if the email address has a valid data format else return false
	 */
	private boolean isEmailValid(String email)
	{
		boolean isValid = registrationValidator.ValidateEmailAddress(email);
		if(!isValid)
			emailItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationbasicinformation_message_EMAIL_ERROR_INVALID"));
		return isValid;
	}
	
	/**
	 * This method checks the trimmed username for an empty field
	 * @return true if the username is not empty else return false
	 */
	private boolean validateUserNameInput(String userName)
	{
		// The check has a side effect: an empty value shows the required-field error on
		// userNameItemView.
		return !isUserNameEmpty(stringService.TrimString(userName)); 
	}
	
	/**
	 * This method checks whether the username is empty or not
	 * @return true if the field is empty else return false
	 */
	private boolean isUserNameEmpty(String userName)
	{
		boolean isEmpty;
		isEmpty = registrationValidator.IsItemNullOrEmpty(userName);
		if(isEmpty)
			userNameItemView.ShowInlineErrorMessage(resourceProvider.GetString("forgotPassword_message_USERNAME_OR_EMAIL_ERROR_REQUIRED"));
		return isEmpty;
	}
	
	/**
	 * This method checks for empty field follows by valid data format and then checks whether
	 * the password contains the username.
	 * @return true if the password is not empty, follows valid data format and does not contain the username.
	 */
	private boolean validatePasswordInput(String password)
	{
		// The flag is cleared first, so any early failure leaves it false for the button logic.
		isPasswordValid = false;
		if(!isPasswordEmpty(password)) 
		{
			if(isPasswordFormatValid(password))
				isPasswordValid = passwordExcludesUserName(password,userName);
		}
		// The screen is refreshed after each check, so any inline error shown above becomes
		// visible.
		view.RefreshResetPasswordScreen();
		return isPasswordValid;
	}
	
	/**
	 * This method checks whether the password field is empty or not
	 * @return true if the field is empty else return false
	 */
	private boolean isPasswordEmpty(String password)
	{
		boolean isEmpty = registrationValidator.IsItemNullOrEmpty(password);
		if(isEmpty)
			newPasswordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_PASSWORD_ERROR_REQUIRED"));
		return isEmpty;
	}
	
	/**
	 * This method checks whether the password has a valid data format or not
	 * @return true if the password has a valid data format else return false
	 */
	private boolean isPasswordFormatValid(String password)
	{
		boolean isValid = registrationValidator.ValidatePassword(password);
		if(!isValid)
		{
			if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
				newPasswordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN"));
			else
				newPasswordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID"));
		}
		return isValid;
	}
	
	/**
	 * This method checks whether the password contains the username or not
	 * @return true if the password does not contain the username else if it does then will return false
	 */
	private boolean passwordExcludesUserName(String password, String userName)
	{
		// With no known username, the containment check is skipped and passes.
		if(userName == null)
			return true;
		boolean containsUserName = registrationValidator.ValidateIfPasswordContainsUsername(password,userName);
		if(containsUserName)
			newPasswordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID"));
		return !containsUserName;
	}
	
	/**
	 * This method checks for an empty field and then whether the new password is valid
	 * and matches the confirm password.
	 * @return true if the confirm password is not empty, the new password is valid and both match.
	 */
	private boolean validateConfirmPasswordInput(String confirmPassword)
	{
		// As with the password flag, it is reset first, so an empty field leaves it false.
		isConfirmPasswordValid = false;
		if(!isConfirmPasswordEmpty(confirmPassword)) 
			isConfirmPasswordValid = isConfirmPasswordMatching(confirmPassword);
		view.RefreshResetPasswordScreen();
		return isConfirmPasswordValid;
	}
	
	/**
	 * This method checks whether the password and confirm password match or not.
	 * @return true if the confirm password matches with the password else return false
	 */
	private boolean isConfirmPasswordMatching(String confirmPassword)
	{		
		// The new password is validated again first, which updates isPasswordValid and may show
		// its inline error before the two values are compared.
		if(!validatePasswordInput(newPasswordItemView.GetValue()))
			return false;
		boolean isMatching = registrationValidator.ValidateConfirmPassword(newPasswordItemView.GetValue(), confirmPassword);
		if(!isMatching)
			confirmPasswordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID"));
		return isMatching;
	}
	
	/**
	 * This method checks whether the confirm password field is empty or not.
	 * @return true if the field is empty else return false
	 */
	private boolean isConfirmPasswordEmpty(String confirmPassword)
	{
		boolean isEmpty;
		isEmpty = registrationValidator.IsItemNullOrEmpty(confirmPassword);
		if(isEmpty)
			confirmPasswordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_REQUIRED"));
		return isEmpty;
	}
	
	/**
	 * These ids must match the ones in unregisterListeners and the cases in OnNotificationEvent;
	 * an id left out there would keep this presenter registered.
	 */
	private void registerListeners() 
	{
		notificationCenter.RegisterNotificationListener(62, this);
		notificationCenter.RegisterNotificationListener(63, this);
		notificationCenter.RegisterNotificationListener(64, this);
		notificationCenter.RegisterNotificationListener(65, this);
		notificationCenter.RegisterNotificationListener(60, this);
		notificationCenter.RegisterNotificationListener(211, this);
	}
	
	private void unregisterListeners() 
	{
		notificationCenter.UnRegisterNotificationListener(62, this);
		notificationCenter.UnRegisterNotificationListener(63, this);
		notificationCenter.UnRegisterNotificationListener(64, this);
		notificationCenter.UnRegisterNotificationListener(65, this);
		notificationCenter.UnRegisterNotificationListener(60, this);
		notificationCenter.UnRegisterNotificationListener(211, this);
	}
	
	private void requestRecoveryByMethod()
	{
		String txt = resourceProvider.GetString("global_message_wait_while_process_request");
		view.ShowProgressOverLay(txt);
		RecoverUserNamePasswordRequestDTO requestDTO = new RecoverUserNamePasswordRequestDTO();
		// The method id is sent as text; for example, email recovery (id 2) gives Type "2".
		requestDTO.Type = stringService.GetStringValueOfInt(selectedRecoveryMethod);
		
		// The username flow identifies the account by email and the password flow by username; the
		// other field is left unset in the DTO.
		if(launchMode == LAUNCH_FORGOT_USERNAME_VIEW) 
		{
			requestDTO.EmailId = email;
			netRequestQueuer.QueueForgotUserNameRecoverUserNameRequest(requestDTO);
		}
		else
		{
			requestDTO.UserName = userName;
			netRequestQueuer.QueueForgotPasswordResetPasswordRequest(requestDTO);
		}
	}
}
