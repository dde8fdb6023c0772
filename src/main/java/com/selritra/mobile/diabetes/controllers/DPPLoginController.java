/*
 * Drives the login screen. It fills the view's labels, keeps the login button enabled only while
 * both fields hold text, checks the input on submit and sends the user on to the loading,
 * registration, FAQ, forgot-credential or help views. OnCreate runs from the constructor. It
 * creates the string service that OnViewLoaded and the handlers rely on, loads the flag lookup
 * that a successful login click writes into, and makes sure the network response router is
 * subscribed. OnDestroy sets the view and string service to null, so no handler that uses them may
 * run after it.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetResponseEventsRouter;
import com.selritra.mobile.diabetes.views.IDPPLoginView;

public class DPPLoginController extends Presenter
{
    /**
     * Edit ids for OnEditComplete. Any other id falls through the switch and leaves the login
     * button as it is.
     */
    public static final int LOGIN_USER_NAME = 1;

    public static final int LOGIN_PASSWORD = 2;

    public static final String TAG = "DPPLoginController";

    /**
     * Mode the screen was opened with. It is passed on to the loading view, and only the value 1
     * gives the back button somewhere to go.
     */
    public int mLaunchMode;

    private IDPPLoginView view;

    private IStringService stringService;

    private DataAccessObjectFactory dataAccessObjectFactory;

    /**
     * Read once in OnCreate and reused for every login click, which stores the touch-id checkbox
     * state in it.
     */
    private FlagManagerLookUpDTO flagManagerLookUp;

    /**
     * OnCreate runs inside the constructor, so every field is set before the caller gets the
     * controller back.
     */
    public DPPLoginController(IDPPLoginView view, int launchMode)
    {
        super(view);
        this.view = view;
        this.mLaunchMode = launchMode;
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();

        stringService = mMobilePlatformFactory.CreateStringService();

        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

        flagManagerLookUp = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false);

        DiabetesNetRequestQueuer requestQueuer =
                (DiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();

        NetResponseEventsRouter netResponseEventRouter = requestQueuer.getNetResponseEventRouter();

        // The router belongs to the shared request queuer rather than to this controller, so the
        // check stops repeated OnCreate calls from subscribing it a second time.
        if (!netResponseEventRouter.IsSubscribedToNetResponseEvents())
        {
            netResponseEventRouter.SubscribeToNetResponseEvents();
        }
    }

    @Override
    public void OnViewLoaded()
    {

        view.SetUserNameLabel(GetString("login_label_USERNAME"));
        view.SetPasswordLabel(GetString("login_label_PASSWORD"));
        view.SetLoginButtonLabel(GetString("welcome_and_login_label_LOGIN"));

        configureForgotLabels();

        view.SetFAQLabel(GetString("login_label_FAQ"));

        // This runs on every view load, so cookies from an earlier session do not carry into this
        // login.
        view.ClearCookies();

        // On devices that are not compatible, the screen shows only the username and password
        // form.
        if (view.IsTouchIdCompatiableWithDevice())
        {
            view.ShowTouchIdView();
        }

        super.OnViewLoaded();

    }
    
    // Link markers are stripped from the labels; each later end index is shifted by the markers removed before it.
    private void configureForgotLabels()
    {
    	// When the forgot-username feature is hidden, only a password link is built, from a label
    	// with @ before the link text and * after it. Example: in 'Forgot @password*', @ is at 7
    	// and * is at 16. After stripping, 'password' spans 7 to 14, and 16 - 1 = 15 is the
    	// position just past it.
    	if (mResourceProvider.GetHiddenFeatureIdList().Contains(DiabetesFeatureIds.FORGOT_USERNAME))
        {
            String forgotUserPass = mResourceProvider.GetString("login_label_FORGOT_PASSWORD");

            IStringService ss = mMobilePlatformFactory.CreateStringService();

            int passwordFirstStartingIndex = ss.IndexOf(forgotUserPass, "@");
            int passwordLastStartingIndex = ss.IndexOf(forgotUserPass, "*");

            forgotUserPass = ss.ReplaceAll(forgotUserPass, "@", "");

            forgotUserPass = ss.ReplaceAll(forgotUserPass, "*", "");
            
            view.SetForgotPassword(forgotUserPass, passwordFirstStartingIndex, passwordLastStartingIndex - 1);
        }
        
        else
        {
            // The subtractions below only line up if the label holds $ # @ * in that order, each
            // exactly once. Example: 'A $user# or @pass*' gives $ 2, # 7, @ 12 and * 17. The
            // stripped text 'A user or pass' has 'user' at 2 to 5 and 'pass' at 10 to 13, which
            // matches 2, 7 - 1 = 6, 12 - 2 = 10 and 17 - 3 = 14.
            String forgotUserPass = mResourceProvider.GetString("login_label_FORGOT_USERNAME_AND_PASSWORD");

            IStringService ss = mMobilePlatformFactory.CreateStringService();

            int firstStartingIndex = ss.IndexOf(forgotUserPass, "$");
            int forgetUsernameLastStartingIndex = ss.IndexOf(forgotUserPass, "#");

            int passwordFirstStartingIndex = ss.IndexOf(forgotUserPass, "@");
            int passwordLastStartingIndex = ss.IndexOf(forgotUserPass, "*");

            forgotUserPass = ss.ReplaceAll(forgotUserPass, "$", "");
            forgotUserPass = ss.ReplaceAll(forgotUserPass, "#", "");

            forgotUserPass = ss.ReplaceAll(forgotUserPass, "@", "");

            forgotUserPass = ss.ReplaceAll(forgotUserPass, "*", "");

            view.SetForgotUsernamePassword(forgotUserPass, firstStartingIndex, forgetUsernameLastStartingIndex - 1,
                    passwordFirstStartingIndex - 2, passwordLastStartingIndex - 3);
        }

        // The sign-up link is built in both branches. Unlike the code above, it uses the
        // controller's string service field, so OnCreate must have run first.
        String signUp = mResourceProvider.GetString("login_label_SIGN_UP");
        int signUpFirstStartingIndex = stringService.IndexOf(signUp, "$");
        int signUpLastStartingIndex = stringService.IndexOf(signUp, "#");

        signUp = stringService.ReplaceAll(signUp, "$", "");
        signUp = stringService.ReplaceAll(signUp, "#", "");

        view.SetSignUpLabel(signUp, signUpFirstStartingIndex, signUpLastStartingIndex - 1);
    }

    /**
     * Both cases give the same result and differ only in which field is read first: the button is
     * enabled only when neither field is null or empty. Text made only of spaces counts as entered
     * here; OnLoginButtonClick is what rejects it.
     */
    public void OnEditComplete(int editId)
    {
        switch (editId)
        {
            case LOGIN_USER_NAME:

                boolean userNameEntered = isUserNameEntered(view.GetUserName());

                if (userNameEntered)
                {
                    boolean passwordEntered = isPasswordEntered(view.GetPassword());

                    if (passwordEntered)
                    {
                        view.EnableLoginButton();
                    }
                    else
                    {
                        view.DisableLoginButton();
                    }
                }
                else
                {
                    view.DisableLoginButton();
                }
                break;

            case LOGIN_PASSWORD:

                boolean passwordEntered = isPasswordEntered(view.GetPassword());

                if (passwordEntered)
                {
                    userNameEntered = isUserNameEntered(view.GetUserName());
                    if (userNameEntered)
                    {
                        view.EnableLoginButton();
                    }
                    else
                    {
                        view.DisableLoginButton();
                    }
                }
                else
                {
                    view.DisableLoginButton();
                }
                break;
        }

    }

    /**
     * Checks the values passed in, not the view's fields. For example, '  ' is non-empty as given
     * but empty once trimmed, so it fails. The username is checked first, so one click shows at
     * most one error dialog.
     */
    public void OnLoginButtonClick(String userName, String password)
    {
        boolean userNameEntered = isUserNameEntered(userName) && isUserNameEntered(stringService.TrimString(userName));

        if (!userNameEntered)
        {
            showUserNameError();
        }
        else
        {
            boolean passwordEntered = isPasswordEntered(password) && isPasswordEntered(stringService.TrimString(password));
            if (!passwordEntered)
            {
                showPasswordError();
            }
            else
            {
                // The touch-id choice is saved only once both values pass, and before the loading
                // view is shown.
                flagManagerLookUp.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED",
                        view.IsEnableTouchIdChecked());

                // Emptiness was tested on the raw and trimmed values; only the trimmed values go
                // to the loading view.
                userName = stringService.TrimString(userName);

                password = stringService.TrimString(password);

                String loadingLabel = GetString("loading_label_WAIT_WHILE_AUTHENTICATE");
                view.ShowLoadingView(userName, password, mLaunchMode, loadingLabel);

            }
        }

    }

    public void OnSignUpLinkClick()
    {

        view.NavigateToRegistrationView();

    }

    public void OnFAQViewClicked()
    {
        String faqUrl = FileResource.getUrl(33);
        view.ShowFAQView(faqUrl, 17, GetString("login_label_FAQ"));
    }

    /**
     * A plain null-or-empty test with no trimming. OnLoginButtonClick adds the trimmed check
     * itself.
     */
    private boolean isUserNameEntered(String userName)
    {
        return !stringService.IsNullOrEmpty(userName);
    }

    private boolean isPasswordEntered(String password)
    {
        return !stringService.IsNullOrEmpty(password);
    }

    /**
     * Builds a left-aligned failure dialog with a single OK button. It pairs with
     * OnInvalidUserNameDialogOkButtonClick, which clears the username field.
     */
    private void showUserNameError()
    {
        String title = GetString("global_label_ERROR");
        String message = GetString("MSG_USERNAME_NOT_PRESENT");
        IStringList buttonTextList = mMobilePlatformFactory.CreateStringList();
        buttonTextList.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes =
                mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonTextList);

        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowInvalidUserNameDialog(dialogAttributes);
    }

    /**
     * Builds the same dialog as showUserNameError, with the password message and the password
     * dialog call instead.
     */
    private void showPasswordError()
    {
        String title = GetString("global_label_ERROR");
        String message = GetString("MSG_PASSWORD_NOT_PRESENT");
        IStringList buttonTextList = mMobilePlatformFactory.CreateStringList();
        buttonTextList.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes =
                mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonTextList);

        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowInvalidPasswordDialog(dialogAttributes);
    }

    public void OnInvalidUserNameDialogOkButtonClick()
    {
        view.ClearUserNameInput();
    }

    public void OnInvalidPasswordDialogOkButtonClick()
    {
        view.ClearPasswordInput();
    }

    /**
     * Both forgot links open the same view. They differ only in the launch mode passed: 2 here and
     * 1 for the password link.
     */
    public void OnForgotUserNameViewClicked()
    {
        int launchMode = 2;
        view.ShowForgotUsernamePasswordView(launchMode);
    }

    public void OnForgotPasswordViewClicked()
    {
        int launchMode = 1;
        view.ShowForgotUsernamePasswordView(launchMode);
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }

    @Override
    public void OnDestroy()
    {
        // The fields are cleared before the base teardown. Any later handler that reaches view or
        // stringService will throw a NullPointerException.
        view = null;
        stringService = null;
        super.OnDestroy();
    }

    public void OnBackButtonClick()
    {
        // Only mode 1 has a back target. In any other mode, the back press does nothing in this
        // controller.
        if (mLaunchMode == 1)
        {
            view.ShowWelcomeView();
        }
    }

    public void OnNeedHelpButtonClicked()
    {
        String needHelpMsg = GetNeedsHelpMessage();
        // The help dialog has an empty title and a null button list, and shows the cross image
        // instead of buttons.
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes("", needHelpMsg, null);
        dialogAttributes.SetCrossImageToBeVisible(true);

        view.ShowNeedsHelpMessageView(dialogAttributes);
    }

    public String GetNeedsHelpMessage()
    {
        String forgotUsernamePasswordMessage = GetString("ForgotUsernamePasswordView_NEEDS_HELP_MSG");
        // The raw help text goes through the query enricher's customer-care-hours step. Callers
        // get the enricher's return value, not the raw text.
        forgotUsernamePasswordMessage = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetCustomerCareHoursOfOperation(forgotUsernamePasswordMessage);

        return forgotUsernamePasswordMessage;
    }
}
