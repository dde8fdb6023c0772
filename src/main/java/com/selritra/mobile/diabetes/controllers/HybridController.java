/*
 * Drives a web view screen whose content and behaviour depend on an integer launch mode fixed at
 * construction. OnViewLoaded picks, by mode, whether to load a URL or HTML content, and sets the
 * title; a URL goes with the stored access token or an empty one, and HTML content must have been
 * given earlier through SetHtmlContent. The view calls back through IHybridEventCallback for page
 * loads, link clicks and errors, while back, close and dialog buttons route to removal of the
 * view, the login view or the navigation bar controller. OnViewUpdate must follow OnViewLoaded,
 * and it supplies the navigation bar controller that survey back and home clicks use.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IIntList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IHybridView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.listeners.IHybridEventCallback;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Controller for the HybridView
 *
 */
public class HybridController extends Presenter implements IHybridEventCallback {

    public static final String TAG = "HybridController";

    /**
     * Launch mode codes passed to the constructor and matched in OnViewLoaded and
     * OnBackButtonClick; the values are not contiguous, so a new mode needs its own distinct
     * number and a case in each switch where it should act.
     */
    public static final int LAUNCH_MODE_INTERVENTION_CONTENT = 7;
    public static final int LAUNCH_MODE_LEARNING_LIBRARY_ITEM_CONTENT = 8;
    public static final int LAUNCH_MODE_HELP_DETAILS = 9;
    public static final int LAUNCH_MODE_DONT_HAVE_ACCESS_CODE = 22;
    public static final int LAUNCH_MODE_LOGIN_FAQ = 17;

    public static final int LAUNCH_MODE_HELP_FAQ = 18;
    public static final int LAUNCH_MODE_LEARNING_LIBRARY_SEARCH_ITEM_CONTENT = 19;
    public static final int LAUNCH_MODE_HELP_TERMS_OF_USE = 20;
    public static final int LAUNCH_MODE_HELP_PRIVACY_POLICY = 21;
    public static final int LAUNCH_MODE_ASK_AN_EXPERT = 24;

    /**
     * Survey Mode
     */
    public static final int LAUNCH_MODE_SURVEY = 15;

    /**
     * LOGBOOK Mode
     */
    public static final int LAUNCH_MODE_FROM_LOGBOOK = 14;

    /**
     * Smart Visit Mode
     */
    public static final int LAUNCH_MODE_SMART_VISIT = 16;

    /**
     * Landmark study mode
     */
    public static final int LAUNCH_MODE_LANDMARK_STUDY_VIEW = 23;

    /**
     * Notice of privacy practices mode
     */
    public static final int LAUNCH_MODE_HELP_NOTICE_OF_PRIVACY_PRACTICES = 25;


    private IHybridView view;
    private INavigationBar navigationBar;
    private int usageId;
    private DiabetesElogEntry dmElogEntry;
    private IStringService stringService;
    /**
     * url is the page to load and also the base for the same-origin check on clicked links;
     * htmlContent is filled only by SetHtmlContent.
     */
    private String url, backgroundColor, title, htmlContent;
    private int launchMode;
    /**
     * Set in OnViewUpdate from the navigation bar's presenter; survey back clicks and home clicks
     * call into it.
     */
    private NavigationBarController navigationBarController;
    IResourceProvider resourceProvider;
    private SecurityInformationLookUpDAO securityInfoDAO;

    /**
     * Constructor *
     *
     * @param view
     */
    public HybridController(IHybridView view, int launchMode, String url, int usageId, String title, String backgroundColor) {
        super(view);
        this.view = view;
        this.launchMode = launchMode;
        this.url = url;
        this.usageId = usageId;
        this.title = title;
        this.backgroundColor = backgroundColor;

        // Every argument is stored before OnCreate runs, so OnCreate can see and default a null
        // background colour.
        OnCreate();
    }

    @Override
    public String GetClassName() {
        return "HybridController";
    }



    /**
     * Called when the view is created
     */
    @Override
    public void OnCreate() {
        super.OnCreate();
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        securityInfoDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO();

        stringService = mMobilePlatformFactory.CreateStringService();
        // A null colour falls back to white, which every loader then passes to the view.
        if(backgroundColor == null)
            backgroundColor = "#FFFFFF";
    }

    /**
     * Called when the view is loaded
     */
    @Override
    public void OnViewLoaded() {
        // Cached here because OnViewUpdate later reads the bar's presenter from it.
        navigationBar = view.GetNavigationBar();

        // Each mode picks one loader; modes without a case, such as LAUNCH_MODE_FROM_LOGBOOK, load
        // nothing.
        switch (launchMode) {

            case LAUNCH_MODE_LEARNING_LIBRARY_ITEM_CONTENT:
                loadLearningContent();
                break;
            case LAUNCH_MODE_HELP_NOTICE_OF_PRIVACY_PRACTICES:
                loadPrivacyNoticeUrl();
                break;
            case LAUNCH_MODE_HELP_TERMS_OF_USE:
                loadHelpTermsUrl();
                break;
            case LAUNCH_MODE_HELP_PRIVACY_POLICY:
                loadPrivacyPolicyUrl();
                break;
            case LAUNCH_MODE_INTERVENTION_CONTENT:
                loadHtmlContent();
                break;
            case LAUNCH_MODE_HELP_DETAILS:
                loadHelpDetailsContent();
                break;
            case LAUNCH_MODE_LEARNING_LIBRARY_SEARCH_ITEM_CONTENT:
                loadLearningContent();
                break;
            // Survey mode uses loadLogbookUrl: it attaches the token, sets a single-space title
            // and passes false as the last flag.
            case LAUNCH_MODE_SURVEY:
                loadLogbookUrl();
                break;
            case LAUNCH_MODE_SMART_VISIT:
                loadUrlWithTokenTracked();
                break;
            case LAUNCH_MODE_LOGIN_FAQ:
            case LAUNCH_MODE_LANDMARK_STUDY_VIEW:
            case LAUNCH_MODE_HELP_FAQ:
                // These three modes share one loader that sends an empty string in place of a
                // token.
                loadUrlWithoutToken();
                break;
            case LAUNCH_MODE_ASK_AN_EXPERT:
                loadUrlWithTokenUntracked();
                break;
            case LAUNCH_MODE_DONT_HAVE_ACCESS_CODE:
                loadAccessCodeHelpUrl();
                break;

            default:
                break;

        }

    }

    /**
     * Called when the view is updated
     */
    public void OnViewUpdate() {
        // Must run after OnViewLoaded, which sets navigationBar; the cast expects the bar's
        // presenter to be a NavigationBarController or null.
        navigationBarController = (NavigationBarController) navigationBar.GetPresenter();
        // Only in login FAQ mode is the bar controller added to this presenter's component list.
        if(launchMode == LAUNCH_MODE_LOGIN_FAQ && navigationBarController != null) {
            this.AddToComponentControllerList(navigationBarController);
        }

    }

    /**
     * The content modes (intervention, learning library item and search, help details) hand
     * htmlContent to the view in OnViewLoaded, so this must be called before the view loads or
     * they pass null.
     */
    public void SetHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    /**
     * Sends the stored access token with the URL and true as the last flag;
     * loadUrlWithTokenUntracked differs only in passing false.
     */
    private void loadUrlWithTokenTracked() {
        view.SetTitle(this.title);
        String access_token = securityInfoDAO.ReadAccessToken();
        view.LoadWebViewWithUrl(url, access_token, backgroundColor, true);
    }

    private void loadUrlWithTokenUntracked() {
        view.SetTitle(this.title);
        String access_token = securityInfoDAO.ReadAccessToken();
        view.LoadWebViewWithUrl(url, access_token, backgroundColor, false);
    }

    /**
     * Unlike the other loaders, this one leaves the title as it is.
     */
    private void loadHtmlContent() {
        view.LoadWebViewWithContent(htmlContent, true, backgroundColor);
    }

    private void loadLearningContent() {
        view.SetTitle(this.title);
        view.LoadWebViewWithContent(htmlContent, true, backgroundColor);
    }

    private void loadHelpDetailsContent() {
        view.SetTitle(this.title);
        view.LoadWebViewWithContent(htmlContent, true, backgroundColor);
    }

    /**
     * This and the URL loaders below send an empty string instead of a token and pass true as the
     * last flag.
     */
    private void loadUrlWithoutToken() {
        view.SetTitle(this.title);
        view.LoadWebViewWithUrl(url, "", backgroundColor, true);
    }

    private void loadHelpTermsUrl() {
        view.SetTitle(this.title);
        view.LoadWebViewWithUrl(url, "", backgroundColor, true);
    }

    private void loadPrivacyPolicyUrl() {
        view.SetTitle(this.title);
        view.LoadWebViewWithUrl(url, "", backgroundColor, true);
    }

    private void loadAccessCodeHelpUrl() {
        view.SetTitle(this.title);
        view.LoadWebViewWithUrl(url, "", backgroundColor, true);
    }

    /**
     * Sets a single-space title rather than the stored title.
     */
    private void loadLogbookUrl() {
        String access_token = securityInfoDAO.ReadAccessToken();
        view.SetTitle(" ");
        view.LoadWebViewWithUrl(url, access_token, backgroundColor,false);
    }

    private void loadPrivacyNoticeUrl() {
        view.SetTitle(this.title);
        view.LoadWebViewWithUrl(url, "", backgroundColor, true);
    }

    @Override
    public void OnPageLoadingFinish(String url) {
        // Each call records one unit for usageId, but only when it is positive, so a usageId of 0
        // or less turns tracking off.
        if(usageId > 0)
            UsageTracker.TrackUsageFor(usageId, 1);
    }

    public void OnSurveyCompletedButtonClick(){
        // Builds a centred success dialog with one Close button, then posts notification 335
        // carrying a dictionary whose Rules_List entry is an int list holding 8.
        String titleText = resourceProvider.GetString("Survey_COMPLETED_DIALOG_TITLE");
        String messageText = resourceProvider.GetString("Survey_COMPLETED_DIALOG_MSG");

        String closeButtonLabel = resourceProvider.GetString("global_label_CLOSE");

        IStringList buttonTitles = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        buttonTitles.AddItem(closeButtonLabel);

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(titleText, messageText, buttonTitles);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        attributes.SetDialogBackgroundImage("success_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
        view.ShowSurveyCompletedDialog(attributes);

        IIntList rulesTypeList = mMobilePlatformFactory.CreateIntList();
        rulesTypeList.AddItem(8);

        IStringWDObjectDictionary notificationDIC = mMobilePlatformFactory.CreateStringWDObjectDictionary();
        notificationDIC.AddItem("Rules_List", rulesTypeList);
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(335, notificationDIC);
    }

    public void OnCloseAskAnExpertIntroButtonClick() {
        view.RemoveHybridView();
    }

    @Override
    public void OnHyperLinkClick(String url) {
        // Phone links go to the dialer view in every mode; only learning library item and help
        // details modes open other links in the device browser, and any other mode reloads this
        // web view with the link.
        if(stringService.IsStringStartsWith(url, "tel:")) {
            view.ShowDeviceCallView(url);
        } else if (launchMode == LAUNCH_MODE_LEARNING_LIBRARY_ITEM_CONTENT || launchMode == LAUNCH_MODE_HELP_DETAILS) {
            view.ShowDeviceBrowserView(url);
        } else {
            // The token is sent only when the link shares host and scheme with the launch URL, so
            // a link to another site gets an empty string.
            String access_token = isSameOrigin(url) ? securityInfoDAO.ReadAccessToken() : "";
            view.LoadWebViewWithUrl(url, access_token, backgroundColor, false);
        }
    }

    private boolean isSameOrigin(String link) {
        if (this.url == null || link == null) {
            return false;
        }
        try {
            URI base = new URI(this.url);
            URI target = new URI(link);
            return base.getHost() != null && base.getScheme() != null
                    && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getScheme().equalsIgnoreCase(target.getScheme());
        } catch (URISyntaxException e) {
            // A URL that cannot be parsed counts as another origin, so no token is attached.
            return false;
        }
    }

    @Override
    public void OnUnrecoverableError(int statusCode, String description, String errorUrl) {
        // Every unrecoverable load error shows the same network error dialog, whatever the status
        // code.
        showErrorDialog();
    }

    public void OnBusinessException() {
        showErrorDialog();
    }

    private void showErrorDialog() {

        String buttonTitle_OK = resourceProvider.GetString("global_label_OK");
        String titleText = resourceProvider.GetString("global_label_ERROR");
        String messageText = resourceProvider.GetString("hybrid_label_NETWORK_ERROR");

        IStringList buttonTitles = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        buttonTitles.AddItem(buttonTitle_OK);

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(titleText, messageText, buttonTitles);
        // The dialog message is marked as HTML content.
        attributes.setContentTypeToHtml(true);
        attributes.SetDialogBackgroundImage("failure_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowWebViewErrorDialog(attributes);
    }

    /**
     * Both dialog buttons leave through the same back logic, so what they do depends on the launch
     * mode.
     */
    public void OnWebViewErrorDialogOkButtonClick(){
        OnBackButtonClick();
    }
    public void OnSurveyCompletedDialogCloseButtonClick(){
        OnBackButtonClick();
    }

    public void OnBackButtonClick() {
        // Modes not listed here (terms of use, privacy policy, privacy notice, access code help,
        // logbook) do nothing on back.
        switch (launchMode) {
            case LAUNCH_MODE_SMART_VISIT:
            case LAUNCH_MODE_INTERVENTION_CONTENT:
            case LAUNCH_MODE_LEARNING_LIBRARY_ITEM_CONTENT:
            case LAUNCH_MODE_HELP_DETAILS:
            case LAUNCH_MODE_LANDMARK_STUDY_VIEW:
            case LAUNCH_MODE_ASK_AN_EXPERT:
            case LAUNCH_MODE_HELP_FAQ:
            case LAUNCH_MODE_LEARNING_LIBRARY_SEARCH_ITEM_CONTENT:
                view.RemoveHybridView();
                break;
            case LAUNCH_MODE_LOGIN_FAQ:
                view.ShowLoginView();
                break;
            case LAUNCH_MODE_SURVEY:
                // Relies on OnViewUpdate having already set navigationBarController.
                navigationBarController.OnBackButtonClick();
                break;
        }

    }

    public void OnHomeItemClick() {
        view.ShowHomeView();
        // Shows home and then goes back through the bar controller, which OnViewUpdate must have
        // set.
        navigationBarController.OnBackButtonClick();
    }

    public DiabetesElogEntry GetCurrentDMElogEntry() {
        return dmElogEntry;
    }

    @Override
    public void OnDestroy() {
        // References are cleared before the base class runs its own teardown.
        view = null;
        navigationBar = null;
        navigationBarController = null;
        securityInfoDAO = null;
        url = null;
        super.OnDestroy();
    }
}
