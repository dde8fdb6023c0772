package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetResponseEventsRouter;
import com.selritra.mobile.diabetes.sync.dtos.AppleAuthorizationDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppleUserLinkDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppleUserNameDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalAppleLoginRequestDTO;
import com.selritra.mobile.diabetes.views.ILoginView;

/**
 * This class implements the Login controller set of actions to model the
 * interaction between login view and rest of the module
 */
public class LoginController extends Presenter implements INotificationListener
{
    public static final String TAG = "LoginController";
    /**
     * Obtained in OnCreate; it registers notifications 346 and 347 there and unregisters them in
     * OnDestroy.
     */
    private INotificationCenter notificationCenter;
    private ILoginView loginView;
    private IStringService stringService;
    /**
     * Component ids passed to OnEditComplete to say which field finished editing.
     */
    public static final int LOGIN_USER_NAME = 1;
    public static final int LOGIN_PASSWORD = 2;
    /**
     * Launch mode from the constructor; it goes to each loading view, and the value 1 makes
     * OnBackButtonClick go to the welcome view.
     */
    public int mLaunchMode;
    /**
     * Read once in OnCreate; OnLoginButtonClick writes the touch ID choice into it.
     */
    private FlagManagerLookUpDTO flagManagerLookUp;
    /**
     * Template with two tokens, $Portal_url and scheme_name, that OnLoginWithGoogleButtonClick
     * replaces before opening it.
     */
    public static final String loginWithGoogleUrl = "$Portal_url/AuthService/api/login/ExternalLogin?redirecturl=scheme_name://googleoauthresponse";
    /**
     * Passed on by NavigateToRegistration: OnLoginSuccessFull sets it true, while the Apple
     * register branch of OnNotificationEvent sets it false.
     */
    private boolean isLoginPending = false;
    /**
     * Set together with exchangeToken only in the branches that show the register dialog, and read
     * by NavigateToRegistration; both stay null until one of those branches runs.
     */
    private String encodedUserInfo;
    private String exchangeToken;
    private DataAccessObjectFactory dataAccessObjectFactory;
	/**
	 * Provider code sent to registration: 1 after the Google button, 7 after the Apple button, and
	 * 0 if neither has been clicked.
	 */
	private int authProvider;
	

    /**
     * The constructor for LoginController class
     * 
     * @param loginView
     *            The mapped platform specific login component
     * @param launch
     *            The launch mode
     */
    public LoginController(ILoginView loginView,int launch)
    {
        super(loginView);
        this.loginView = loginView;
        mLaunchMode = launch;
        // OnCreate is called directly here, so services, flags and notification listeners are in
        // place once construction returns.
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        // The DTO read here is kept for the touch ID flag that is written at login.
        flagManagerLookUp = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null,false); 

        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        //subscribe to NetResponseEvents Router
        DiabetesNetRequestQueuer netRequestQueuer = (DiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        NetResponseEventsRouter netResponseRouter = netRequestQueuer.getNetResponseEventRouter();
        // The router belongs to the shared request queuer, so subscribing is guarded here and
        // OnDestroy never unsubscribes it.
        if (!netResponseRouter.IsSubscribedToNetResponseEvents()) {
        	netResponseRouter.SubscribeToNetResponseEvents();
        }
        
      //register for notifications
        registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded()
    {
        loginView.SetHeaderLogo();

        // Google login feature
        if( !AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.LOGIN_WITH_GOOGLE)){
        	loginView.HideLoginWithGoogleButton();
        }
        DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        
        FlagManagerLookUpDTO flagLookUpDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null,false);
        String selectedCountryCode = flagLookUpDto.GetString("Flag_SELECTED_COUNTRY_CODE", null);
        // The language defaults to en when the flag is missing, so with no stored flags a non-CA
        // user gets the US English text.
        String applicationLanguageCode = flagLookUpDto.GetString("Flag_APPICATION_LANGUAGE_CODE", "en");
        
        // Country takes precedence over language: country CA with language es still gets the CA
        // text; otherwise en selects US_EN, and any other language, such as es, selects US_ES.
        if (stringService.CompareToIgnoreCase(selectedCountryCode, "CA") == 0)
        {
            loginView.SetCopyrightContentLabel(enricher.GetCopyRightText(mResourceProvider.GetString("global_copy_right_label_CA")));
        }
        else if (stringService.IsEqual(applicationLanguageCode, "en"))
        {
            loginView.SetCopyrightContentLabel(enricher.GetCopyRightText(mResourceProvider.GetString("global_copy_right_label_US_EN")));
        }
        else
        {
            loginView.SetCopyrightContentLabel(enricher.GetCopyRightText(mResourceProvider.GetString("global_copy_right_label_US_ES")));
        }

        loginView.SetUserNameLabel(GetString("login_label_USERNAME"));
        loginView.SetPasswordLabel(GetString("login_label_PASSWORD"));
        loginView.SetLoginButtonLabel(GetString("welcome_and_login_label_LOGIN"));
        setForgotAndSignUpLabels();
        loginView.SetFAQLabel(GetString("login_label_FAQ"));
        loginView.ClearCookies();

        if (loginView.IsTouchIdCompatiableWithDevice())
        {
            loginView.ShowTouchIdView();
        }
        if(mMobilePlatformFactory.GetApplicationType() == 2){
        	loginView.HideFAQ();
        }
        // Sign in with Apple feature
        if(!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SIGN_IN_WITH_APPLE)){
        	loginView.HideSignInWithAppleView();
        }
        // The base class hook runs last, after every label and visibility change above.
        super.OnViewLoaded();
    }

    /**
     * This method is to set the forgot password and sign up label,After done the configuration for particular label,call this
     * method If we have to update the label in login page
     */
    private void setForgotAndSignUpLabels()
    {
        // When the forgot-username feature is in the hidden list, only a password link is set up;
        // otherwise one label carries two links.
        if(mResourceProvider.GetHiddenFeatureIdList().Contains(DiabetesFeatureIds.FORGOT_USERNAME)){
        	String forgotPassword = mResourceProvider.GetString("login_label_FORGOT_PASSWORD");
        	IStringService stringService = mMobilePlatformFactory.CreateStringService();
    		// The link is marked as @...*. The start index stays valid because nothing before it
    		// is removed, and the end becomes end_index1-1 because the @ is removed. Example: "Tap
    		// @here* now" has @ at 4 and * at 9, so the cleaned "Tap here now" gets 4 and 8, which
    		// is just after "here".
    		int start_index1 = stringService.IndexOf(forgotPassword, "@");
    		int end_index1 = stringService.IndexOf(forgotPassword, "*");
    		
    		forgotPassword = stringService.ReplaceAll(forgotPassword, "@", "");
    		forgotPassword = stringService.ReplaceAll(forgotPassword, "*", "");
    		
        	loginView.SetForgotPassword(forgotPassword,start_index1,end_index1-1);
        }else{
        	String forgotUsernamepassword = mResourceProvider.GetString("login_label_FORGOT_USERNAME_AND_PASSWORD");
    		IStringService stringService = mMobilePlatformFactory.CreateStringService();
    		// The markers must each occur once, in the order $ # @ *. Each index is reduced by the
    		// number of markers before it, so it points into the cleaned text. Example:
    		// "a$bc#d@ef*g" gives 1, 4, 6 and 9, which are passed as 1, 3, 4 and 6. In "abcdefg",
    		// bc spans 1 to before 3 and ef spans 4 to before 6.
    		int start_index1 = stringService.IndexOf(forgotUsernamepassword, "$");
    		int end_index1 = stringService.IndexOf(forgotUsernamepassword, "#");
    		int start_index2 = stringService.IndexOf(forgotUsernamepassword, "@");
    		int end_index2 = stringService.IndexOf(forgotUsernamepassword, "*");
    		
    		forgotUsernamepassword = stringService.ReplaceAll(forgotUsernamepassword, "$", "");
    		forgotUsernamepassword = stringService.ReplaceAll(forgotUsernamepassword, "#", "");
    		forgotUsernamepassword = stringService.ReplaceAll(forgotUsernamepassword, "@", "");
    		forgotUsernamepassword = stringService.ReplaceAll(forgotUsernamepassword, "*", "");
    		
    		loginView.SetForgotUsernamePassword(forgotUsernamepassword, start_index1, end_index1-1, start_index2-2, end_index2-3);
        }
        
        // Uses the same $...# scheme as above, but through the field stringService set in OnCreate
        // rather than a new service.
        String signUp = mResourceProvider.GetString("login_label_SIGN_UP");
		int start_index3 = stringService.IndexOf(signUp, "$");
		int end_index3 = stringService.IndexOf(signUp, "#");
		signUp = stringService.ReplaceAll(signUp, "$", "");
		signUp = stringService.ReplaceAll(signUp, "#", "");

		loginView.SetSignUpLabel(signUp,start_index3,end_index3-1);
    }

    /**
     * This method will called by view if use complete to edit of the username and password filed
     * 
     * @param editcomponentId
     *            the id of edit component on which edit is complete
     */
    public void OnEditComplete(int editcomponentId)
    {
        // Both cases enable the login button only when both fields are non-empty, and an empty
        // edited field also loses its tick; any other id does nothing.
        switch (editcomponentId)
        {
            case LOGIN_USER_NAME:
                String userNameEntered = loginView.GetUserName();
                if (isUserNameEntered(userNameEntered))
                {
                    String passwordEntered = loginView.GetPassword();
                    if (isPasswordEntered(passwordEntered))
                    {
                        loginView.EnableLoginButton();
                    }
                    else
                    {
                        loginView.DisableLoginButton();
                    }
                }
                else
                {
                    loginView.HideUserNameTick();
                    loginView.DisableLoginButton();
                }
                break;
            case LOGIN_PASSWORD:
                String password = loginView.GetPassword();
                if (isPasswordEntered(password))
                {
                    String userName = loginView.GetUserName();
                    if (isUserNameEntered(userName))
                    {
                        loginView.EnableLoginButton();
                    }
                    else
                    {
                        loginView.DisableLoginButton();
                    }
                }
                else
                {
                    loginView.HidePasswordTick();
                    loginView.DisableLoginButton();
                }
                break;
        }
    }

    /**
     * Is called by loginView if Login button has been clicked
     * 
     * @param userNmae
     *            User id
     * @param password
     *            User password
     */
    public void OnLoginButtonClick(String userNmae, String password)
    {
        // Empty or blank input shows a dialog and stops there. Username is checked first, so only one
        // dialog appears even when both are empty.
        if (!isUserNameEntered(stringService.TrimString(userNmae)))
        {
            showUserNameNotPresentDialog();
        }
        else if (!isPasswordEntered(stringService.TrimString(password)))
        {
            showPasswordNotPresentDialog();
        }
        else
        {

        	// The touch ID choice is saved before handing over, whatever the later authentication
        	// result.
        	flagManagerLookUp.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", loginView.IsEnableTouchIdChecked());

            userNmae = stringService.TrimString(userNmae);
            String user = userNmae;
            password = stringService.TrimString(password);
            String pass = password;
            String label = GetString("loading_label_WAIT_WHILE_AUTHENTICATE"); 
            // The trimmed credentials and launch mode go to the view's loading view; this method
            // makes no network request itself.
            loginView.ShowLoadingView(user,pass,mLaunchMode,label);
        }
    }

    /**
     * Is called by loginView if sign up link has been clicked
     */
    public void OnSignUpLinkClick()
    {
        loginView.NavigateToRegistrationView();
    }

    /**
     * Is called by loginView if FAQ link has been clicked
     */
    public void OnFAQViewClicked()
    {

        String url = FileResource.getUrl(33);
        loginView.ShowFAQView(url, 17, GetString("login_label_FAQ"));

    }

    /**
     * This method will check whether username has entered by user or not
     * 
     * @param userNameEntered
     *            username entered by user
     * @return TRUE if user entered the username,FALSE non of the user name entered
     */
    private boolean isUserNameEntered(String userNameEntered)
    {
        // OnLoginButtonClick trims the text before calling this, while OnEditComplete passes the
        // text as it was read.
        return !stringService.IsNullOrEmpty(userNameEntered);
    }

    /**
     * This method will check whether password has entered by user or not
     * 
     * @param password
     *            password entered by user
     * @return TRUE if user entered the password,FALSE non of the password entered
     */
    private boolean isPasswordEntered(String password)
    {
        return !stringService.IsNullOrEmpty(password);
    }

    /**
     * This method will check and show the error message if username not present on user name edit text
     */
    private void showUserNameNotPresentDialog()
    {

        String title = GetString("global_label_ERROR");
        String message = GetString("MSG_USERNAME_NOT_PRESENT");

        IStringList btnLabels = mMobilePlatformFactory.CreateStringList();
        btnLabels.AddItem(GetString("global_label_OK"));

        // & finally convert to simple alert dialog
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, btnLabels);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

        // Title, single OK button, left alignment and failure style make up the same dialog shape
        // built by the other error paths in this class.
        loginView.ShowInvalidUserNameDialog(dialogAttributes);
    }

    /**
     * This method will check and show the error message if password not present on password edit text
     */
    private void showPasswordNotPresentDialog()
    {
        String title = GetString("global_label_ERROR");
        String message = GetString("MSG_PASSWORD_NOT_PRESENT");

        IStringList btnLabels = mMobilePlatformFactory.CreateStringList();
        btnLabels.AddItem(GetString("global_label_OK"));

        // & finally convert to simple alert dialog
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, btnLabels);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

        loginView.ShowInvalidPasswordDialog(dialogAttributes);
    }

    /**
     * If user name invalid dialog box OK button has been clicked then this will be called by login view to clear the user name
     * edit text if user name is invalid
     */
    public void OnInvalidUserNameDialogOkButtonClick()
    {
        loginView.ClearUserNameInput();
    }

    /**
     * If password invalid dialog box OK button has been clicked then this will be called by login view to clear the password edit
     * text if password is invalid
     */
    public void OnInvalidPasswordDialogOkButtonClick()
    {
        loginView.ClearPasswordInput();
    }

    /**
     * Is called by login view if forgot user name and password button has been clicked
     */
    public void OnForgotUserNameViewClicked()
    {
    	
        // Passes 2, while OnForgotPasswordViewClicked passes 1 to the same view method.
        loginView.ShowForgotUsernamePasswordView(2);
    }
    /**
     * Is called by login view if forgot password button has been clicked
     */
    public void OnForgotPasswordViewClicked()
    {
        // Application type 3 uses a separate forgot-password view instead of mode 1.
        if( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
        	loginView.ShowOTRForgotPasswordView();
        }else
        {
        	loginView.ShowForgotUsernamePasswordView(1);
        }
    }
    
    public void OnBackButtonClick()
	{
		// In any other launch mode this controller ignores the back press.
		if( mLaunchMode == 1)
		{
			loginView.ShowWelcomeView();
		}
		
	}
    
    public void OnLoginWithGoogleButtonClick() {
    	// Recorded so NavigateToRegistration can tell registration which provider started the
    	// flow.
    	authProvider = 1;
    	String portalUrl = loginWithGoogleUrl;
    	// The tokens are replaced by the platform portal URL and the app's URL scheme, so the
    	// redirect targets this app's scheme at googleoauthresponse.
    	portalUrl = stringService.ReplaceAll(portalUrl, "$Portal_url", mMobilePlatformFactory.GetPortalURL());
    	portalUrl = stringService.ReplaceAll(portalUrl, "scheme_name", mMobilePlatformFactory.GetApplicationURLScheme());
    	
    	loginView.ShowGoogleLoginInBrowser(portalUrl);
    }
    
    public void OnSignInWithAppleButtonClick() {
    	// The view performs the Apple authentication itself; this controller only records the
    	// provider.
    	authProvider = 7;
    	loginView.AuthenticateWithAppleAccount();
    }

	public void CheckRegistrationStatusForAppleAccountUser(String firstName, String lastName, String email, String idTokenValue) {
		// OnNotificationEvent is the only place in this class that hides this loading view, on the
		// next 346 or 347 notification.
		loginView.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		AppleUserNameDTO appleUserNameObj = new AppleUserNameDTO();
		appleUserNameObj.firstName = firstName;
		appleUserNameObj.lastName = lastName;
		appleUserNameObj.email = email;
    	
		ExternalAppleLoginRequestDTO externalAppleLoginRequestDTO = new ExternalAppleLoginRequestDTO();
		externalAppleLoginRequestDTO.id_token = idTokenValue;
		externalAppleLoginRequestDTO.userInfo = appleUserNameObj;
    	
    	IDiabetesNetRequestQueuer netQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// The request is queued and this method returns with no result; the answer is handled
		// through notifications.
		netQueuer.FireReadRegistrationStatusOfAppleUserRequest(externalAppleLoginRequestDTO);
    }
    
    public void OnLoginSuccessFull(String isRegistered, String isLinked, String exchangeToken, String encodedUserInfo) {
		// Set before the branches, so it is true even when the link error dialog is shown.
		this.isLoginPending = true;
		// The flags arrive as text and are compared ignoring case, so "TRUE" matches. A registered
		// user whose link flag is "false" gets the link error. Any other mix, such as isRegistered
		// "false" or an empty isLinked, falls to the register branch.
		if(stringService.CompareToIgnoreCase(isRegistered, "true") == 0 && stringService.CompareToIgnoreCase(isLinked, "true") == 0) {
			String strLoading = GetString("loading_label_WAIT_WHILE_AUTHENTICATE");
			loginView.ShowLoadingView(exchangeToken, mLaunchMode, strLoading);
		}else if (stringService.CompareToIgnoreCase(isRegistered, "true") == 0 && stringService.CompareToIgnoreCase(isLinked, "false") == 0) {
			String title = GetString("global_label_ERROR");
			String message = GetString("LOGIN_GMAIL_LINK_ERROR");
			IStringList btnLabels = mMobilePlatformFactory.CreateStringList();
			btnLabels.AddItem(GetString("global_label_OK"));
			IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, btnLabels);
			dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
			dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
			dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
			loginView.ShowInvalidUserNameDialog(dialogAttributes);
		}else {
			// Stored only here, so a later NavigateToRegistration call can decode and forward
			// them.
			this.encodedUserInfo = encodedUserInfo;
			this.exchangeToken = exchangeToken;
			String title = GetString("global_label_ERROR");
			String message;
			// Application type 1 gets its own register message key; the Apple path picks between
			// the same two keys.
			if(mMobilePlatformFactory.GetApplicationType() == 1){
				message = GetString("REGISTER_DIALOG_MSG_GOOGLE_LOGIN_BLUESTAR");
			}else{
				message = GetString("REGISTER_DIALOG_MSG_GOOGLE_LOGIN");
			}
			IStringList btnLabels = mMobilePlatformFactory.CreateStringList();
			btnLabels.AddItem(GetString("global_label_OK"));
			IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, btnLabels);
			dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
			dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
			dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
			loginView.ShowRegisterDialog(dialogAttributes);
		}
	}

    public void NavigateToRegistration() {
    	// Precondition: a register branch has stored encodedUserInfo. It is Base64 decoded to
    	// text, which the view parses as JSON along with the token, the pending flag and the
    	// provider.
    	String userInfoStr = stringService.GetBase64DecodedString(encodedUserInfo);
    	loginView.ParseJsonStringNavigateToRegistration(userInfoStr, exchangeToken, isLoginPending, authProvider);
    }

	public void OnLoginFailure() {
		String title = GetString("global_label_ERROR");
		// The permission-denied message is shown through the view's invalid-username dialog.
		String message = GetString("LOGIN_GOOGLE_PERMISSION_DENIED");
		IStringList btnLabels = mMobilePlatformFactory.CreateStringList();
		btnLabels.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, btnLabels);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		loginView.ShowInvalidUserNameDialog(dialogAttributes);
	} 
    
    // 346: Apple login result, 347: Apple login error
    private void registerNotificationListeners()
    {
    	// Called from OnCreate and undone in OnDestroy; both methods must list the same ids.
    	notificationCenter.RegisterNotificationListener(346,this);
    	notificationCenter.RegisterNotificationListener(347,this);
    }
    
    private void unregisterNotificationListeners()
    {
        notificationCenter.UnRegisterNotificationListener(346, this);
        notificationCenter.UnRegisterNotificationListener(347, this);
    }
    
    @Override
    public void OnNotificationEvent(int notificationID, IWDObject object)
    {
    	// Every notification first hides the loading view, including the 346 case that returns
    	// early below.
    	loginView.HideLoadingView();
    	switch(notificationID) {
    		case 346:
    			// A link result arriving on 346 has no effect beyond the hidden loading view.
    			if(object instanceof AppleUserLinkDTO) {
    				return;
    			}
    			AppleAuthorizationDTO appleAuthorizationDTO = (AppleAuthorizationDTO) object;
    			// Here the flags are numbers. The pair 1 and 1 authenticates with the exchange
    			// token, 1 and 2 shows the Apple link error, and any other pair, such as 1 and 0,
    			// shows the register dialog.
    			if(appleAuthorizationDTO.Isregistered == 1 && appleAuthorizationDTO.Islinked == 1) {
    				String strLoading = GetString("loading_label_WAIT_WHILE_AUTHENTICATE");
    				loginView.ShowLoadingView(appleAuthorizationDTO.exchangeToken, mLaunchMode, strLoading);
    			}else if (appleAuthorizationDTO.Isregistered == 1 && appleAuthorizationDTO.Islinked == 2) {
    				String title = GetString("global_label_ERROR");
    				String message = GetString("LOGIN_APPLE_LINK_ERROR");
    				IStringList btnLabels = mMobilePlatformFactory.CreateStringList();
    				btnLabels.AddItem(GetString("global_label_OK"));
    				IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, btnLabels);
    				dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
    				dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
    				dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
    				loginView.ShowInvalidUserNameDialog(dialogAttributes);
    			}else {
    				this.encodedUserInfo = appleAuthorizationDTO.EncodedUserinfo;
    				this.exchangeToken = appleAuthorizationDTO.exchangeToken;
    				// Unlike OnLoginSuccessFull, this path sets the pending flag false before
    				// registration.
    				this.isLoginPending = false;
    				String title = GetString("global_label_ERROR");
    				String message;
    				if(mMobilePlatformFactory.GetApplicationType() == 1){
    					message = GetString("REGISTER_DIALOG_MSG_GOOGLE_LOGIN_BLUESTAR");
    				}else{
    					message = GetString("REGISTER_DIALOG_MSG_GOOGLE_LOGIN");
    				}
    				IStringList btnLabels = mMobilePlatformFactory.CreateStringList();
    				btnLabels.AddItem(GetString("global_label_OK"));
    				IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, btnLabels);
    				dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
    				dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
    				dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
    				loginView.ShowRegisterDialog(dialogAttributes);
    			}
    			break;
    		case 347:
    			// For 347 the object carries the error details as strings, which
    			// showAppleLoginError reads by position.
    			IStringList errorDetails = (IStringList) object;
    			showAppleLoginError(errorDetails);
    			break;
    	}
    }
    
    private void showAppleLoginError(IStringList errorDetails) {
    	// Item 0 is the numeric error code as text, and item 1 is the message shown to the user.
    	String message = errorDetails.GetItem(0);
    	String errorMessage = errorDetails.GetItem(1);
    	String title = GetString("global_label_ERROR");
    	int errorCode = stringService.ParseInt(message);
    	// error code 5 shows no dialog
    	if(errorCode == 5) {
    		return;
    	}
    	IStringList btnLabels = mMobilePlatformFactory.CreateStringList();
        btnLabels.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, errorMessage, btnLabels);
        // Unlike the other error dialogs here, no text alignment is set.
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        loginView.ShowAppleLoginErrorDialog(dialogAttributes);
    }
    
    @Override
    public void OnDestroy()
    {
        // The view and string service references are dropped before the base teardown; listeners
        // are unregistered last through notificationCenter, which is kept.
        this.loginView = null;
        this.stringService = null;
        super.OnDestroy();
        unregisterNotificationListeners();
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }
}
