package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.core.sync.dtos.SecurityInformationLookUpDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.asynctasks.OpenDatabaseAsyncTask;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.LASuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.ILoadingView;

/**
 * <p/>
 * The controller behind the loading view. Once the database has been opened it performs the work that belongs
 * to the mode in which the view was launched and routes to the next view.
 * The LOGIN and SIGNUP modes perform the auto-login sequence; on success the controller routes to the home
 * view, or to the create pin view when no pin is available yet.
 * The UPGRADE mode performs the upgrade activation.
 * <p/>
 */

public class LoadingController extends Presenter implements IEventSubscriber, INotificationListener {

    /**
     * The constant tag to uniquely identify the controller
     */
    public static final String TAG = "LoadingController";

    /**
     * The view rendered by the Loading Controller
     */
    private ILoadingView loadingView;
    /**
     * The mode in which the loading view is launched
     */
    private int launchMode;
    /**
     * The message displayed to the user on the Loading View
     */
    private String loadingMessage;

    /**
     * The launch mode to perform the login
     */
    public static final int LAUNCH_FOR_LOGIN_AUTHENTICATE = 1;

    /**
     * The launch mode to perform the upgrade activation
     */
    public static final int LAUNCH_FOR_UPGRADE_AUTHENTICATE = 2;
    /**
     * The launch mode to perform the login after a registration
     */
    public static final int LAUNCH_FOR_SIGN_UP_AUTHENTICATE = 3;
    public static final int APP_RATING_DIALOG_LAUNCHED_FOR_FIRST_TIME = 1;
    public static final int APP_RATING_DIALOG_LAUNCHED_FOR_SECOND_TIME = 2;
    /**
     * The flag manager.
     */
    private FlagManagerLookUpDTO flagManager;
    /**
     * The notification center that facilitates the dispatch of notification messages to its subscribers.
     */
    private INotificationCenter notificationCenter;
    /**
     * The network task handler that handles the request generation and request evaluation part of the
     * network task.
     */
    private INetworkTaskHandler networkTaskHandler;

    /**
     * The queuer of the network requests.
     */
    private IDiabetesNetRequestQueuer netRequestQueuer;

    /**
     * The string service.
     */
    private IStringService stringService;

    /**
     * The attribute for security info.
     */
    private SecurityInformationLookUpDTO securityInfo;

    private String decodedUserInfo;
    private String esiToken;
    private boolean routedAfterDatabaseOpen;

    /**
     * Instantiates a new Loading controller.
     *
     * @param loadingView   the loading view
     * @param launchMode    the launch mode
     * @param loadingMessage the loading message
     */
    public LoadingController(ILoadingView loadingView, int launchMode, String loadingMessage) {
        super(loadingView);
        this.loadingView = loadingView;
        this.launchMode = launchMode;
        this.loadingMessage = loadingMessage;
        // The constructor runs OnCreate itself, so the factory-backed fields and the event
        // subscription exist before the view loads.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // The notification center must be set before any registerNotification call.
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        // query the flag manager through the data access object factory
        flagManager = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false);
        networkTaskHandler = mMobilePlatformFactory.GetNetworkTaskHandler();
        // The queuer is cast to the diabetes interface, and the login, upgrade and access token
        // requests are queued through it.
        netRequestQueuer = (IDiabetesNetRequestQueuer) networkTaskHandler.GetNetRequestQueuer();
        stringService = mMobilePlatformFactory.CreateStringService();
        // This subscription is one of the two paths into routeAfterDatabaseOpen; the other is the
        // cache check in OnViewLoaded. OnDestroy removes it again.
        mMobilePlatformFactory.GetEventBus().Subscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
    }

    /**
     * Utility method to register for a notification raised by the application services
     * @param notification the notification to register for
     */
    private void registerNotification(int notification) {
        notificationCenter.RegisterNotificationListener(notification, this);
    }

    /**
     * The utility method to unregister a notification that was explicitly registered.
     * @param notification the unique notification for which the explicit registration was done
     */
    private void unregisterNotification(int notification) {
        notificationCenter.UnRegisterNotificationListener(notification, this);
    }

    @Override
    public void OnViewLoaded() {
        // Set the loading message
        loadingView.SetLoadingMessage(loadingMessage);
        IAsyncTask loadingTask = mMobilePlatformFactory.GetAsynTaskCache().GetAsyncTask("OpenDatabaseAsyncTask");
        // The database task may have finished before the constructor subscribed to the completion
        // event, so the cache is checked as well. A null entry means the task is not cached yet,
        // and the event is left to trigger the routing.
        if (loadingTask != null && loadingTask.IsCompleted()) {
            routeAfterDatabaseOpen();
        }
        super.OnViewLoaded();
    }

    /**
	 * Accepts the event broadcast by the event bus and, once the database has
	 * been opened, starts the work that belongs to the launch mode.
	 *
	 * @param domainEvent
	 *            The domain event that was broadcast.
	 */
    @Override
    public void OnEvent(DomainEvent domainEvent) {
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        String event = domainEvent.GetEventId();
        if (stringService.IsEqual(event, "OpenDatabaseAsyncTaskCompletedEvent")) {
            routeAfterDatabaseOpen();

        }
    }

    private void routeAfterDatabaseOpen() {
        if (routedAfterDatabaseOpen) {
            return;
        }
        routedAfterDatabaseOpen = true;
        // Notifications 4 and 15 are handled the same way in every launch mode, so they are
        // registered before the mode-specific sets.
        registerNotification(4);
		registerNotification(15);
        // A launch mode outside the three constants registers only 4 and 15 and queues no request.
        switch (launchMode) {
            case LAUNCH_FOR_UPGRADE_AUTHENTICATE:
                onUpgradeActivation();
                break;
            case LAUNCH_FOR_LOGIN_AUTHENTICATE:
            case LAUNCH_FOR_SIGN_UP_AUTHENTICATE:
                queueActivationRequest();
                break;
        }
    }

    /**
     * @see com.selritra.mobile.core.notification.INotificationListener#OnNotificationEvent
     * (int, com.selritra.framework.IWDObject)
     */
    @Override
    public void OnNotificationEvent(int notificationId, IWDObject dataObject) {
        // Ids 4, 15 and 339 are handled here for every launch mode. Every other id is interpreted
        // by handleAuthenticateResponse according to the launch mode.
        switch (notificationId) {
            case 4:
                IStringList failureMsg = (IStringList) dataObject;
                showCodeFailureDialog(failureMsg);
                break;
            case 15:
            	showUpgradeAppDialog();
            	break;
            case 339:
                // The class name is compared before the cast, so a null or differently typed
                // object for 339 is ignored. The decoded user info and the ESI token are kept for
                // OnESIEligibilityDialogOkButtonClick.
                if (dataObject != null && stringService.IsEqual(dataObject.GetClassName(),"LASuccessResponseDTO")) {
                    LASuccessResponseDTO securityInfoDTO = (LASuccessResponseDTO) dataObject;
                    decodedUserInfo = stringService.GetBase64DecodedString(securityInfoDTO.SecurityInformation
                            .base64EncodedUserInfo);
                    esiToken = securityInfoDTO.SecurityInformation.EsiToken;
                    loadingView.ShowIneligibleAlertDialog(GetString("esi_eligibility_check_popup_title"),
                            GetString("eligibility_check_alert_dialog_content"));
                }
                break;
	        default:
		        handleAuthenticateResponse(notificationId, dataObject);
		        break;
	}
    }

    /**
     * Handle authentication responses
     *
     * @param notificationId the type of the notification
     * @param dataObject     the dataobject coming along with the notification
     */
    private void handleAuthenticateResponse(int notificationId, IWDObject dataObject) {
        switch (launchMode) {
            case LAUNCH_FOR_SIGN_UP_AUTHENTICATE:
            case LAUNCH_FOR_LOGIN_AUTHENTICATE:
                if (dataObject != null && stringService.IsEqual(dataObject.GetClassName(),"LASuccessResponseDTO")) {
                    LASuccessResponseDTO securityInfoDTO = (LASuccessResponseDTO) dataObject;
					// For application types 4, 5 and 2 a success response is never passed on to
					// dispatchLoginNotification. Any patient status other than 1 shows the
					// inactive dialog, and status 1 does nothing here.
					if (mMobilePlatformFactory.GetApplicationType() == 4 || mMobilePlatformFactory.GetApplicationType() == 5 || mMobilePlatformFactory.GetApplicationType() == 2) {
				        if (securityInfoDTO.SecurityInformation.PatientStatus != 1) {
					        showInactiveUserDialog(securityInfoDTO.SecurityInformation);
				        }
			        } else {
				        // For every other application type, patient status 3 routes to
				        // registration with the decoded user info and the ttk value. Any other
				        // status is dispatched by notification id, like a non-success object.
				        if (securityInfoDTO.SecurityInformation.PatientStatus == 3) {
					        loadingView.ParseDataAndLauchRegistrationView(stringService.GetBase64DecodedString(securityInfoDTO
							        .SecurityInformation.base64EncodedUserInfo), securityInfoDTO.SecurityInformation.ttk);
				        } else {
					        dispatchLoginNotification(notificationId, dataObject);
				        }
			        }
                } else {
                    // Null data and objects other than LASuccessResponseDTO go straight to the
                    // id-based dispatch.
                    dispatchLoginNotification(notificationId, dataObject);
                }
                break;
            case LAUNCH_FOR_UPGRADE_AUTHENTICATE:
                dispatchUpgradeNotification(notificationId, dataObject);
                break;
        }
    }

    /**
     * Shows the failure dialog for the return code provided through the dataobject, unless the code is 5
     *
     * @param dataObject data object impl instance that holds the return code and the message
     */
    private void showCodeFailureDialog(IStringList dataObject) {
        // The list must hold the code at index 0 and the message at index 1.
        String code = dataObject.GetItem(0);
        String message = dataObject.GetItem(1);
        String title = GetString("global_label_ERROR");
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        int idsCode = stringService.ParseInt(code);
        // Code 5 is silently ignored: the repositories are kept and no dialog is shown. Any other
        // code clears the repositories before the dialog appears.
        if (idsCode != 5) {
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner()
                    .CleanRepositoriesOnCodeFailure();
            IStringList buttonList = mMobilePlatformFactory.CreateStringList();
            buttonList.AddItem(GetString("global_label_OK"));
            IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,
                    message, buttonList);
            dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
            dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
            loadingView.ShowAuthenitcateFailureDialog(dialogAttributes);
        }
    }

    /**
     * The utility method to provide an upgrade option to the customer if he is currently associated with an obsolete
     * version of the application.
     */
    private void showUpgradeAppDialog(){
        String title = GetString("LBL_UPGRADE_AVAILABLE");
        String message = GetString("UPGRADE_APP_MSG");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttribs = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
        loadingView.ShowUgradeAppDialog(dialogAttribs);
    }

    /**
     * The controller moves the app to the store to initiate the upgrade to the new version of the app.
     */
    public void OnUpgradeAppDialogOKButtonClick() {
        INetworkTaskHandler networkTaskHandler = mMobilePlatformFactory.GetNetworkTaskHandler();
        // The store download is requested before the application closes.
        networkTaskHandler.DownloadApplicationFromStore();
        loadingView.CloseApplication();
    }

    /**
     * Register all notifications through a utility method
     */
    private void registerAuthNotifications() {
        // This list must stay in step with the cases in dispatchLoginNotification and with
        // unregisterAuthNotifications. Id 339 is included even though it is handled in
        // OnNotificationEvent.
        registerNotification(2);
        registerNotification(98);
        registerNotification(3);
        registerNotification(8);
        registerNotification(33);
        registerNotification(178);
        registerNotification(339);
    }

    /**
     * Unregister all notifications through a utility method
     */
    private void unregisterAuthNotifications() {
        unregisterNotification(2);
        unregisterNotification(98);
        unregisterNotification(3);
        unregisterNotification(8);
        unregisterNotification(33);
        unregisterNotification(178);
        unregisterNotification(339);
    }

    /**
     * queue the auto-login sequence to initiate the login
     */
    private void queueActivationRequest() {
        // An empty or null token means a username and password login. Otherwise the token is used
        // for the registration authentication.
        if (stringService.IsNullOrEmpty(loadingView.getGoogleToken())) {
            netRequestQueuer.QueueLoginActivationRequest(loadingView.GetUserName(),
		            loadingView.GetPassword());
        } else {
            netRequestQueuer.QueueAuthenticateRegistrationRequest(loadingView.getGoogleToken());
        }
        // The listeners are registered after the request is queued, and both branches use the same
        // set.
        registerAuthNotifications();
        UsageTracker.TrackUsageFor(4, 1);
    }

    /**
     * Utility to Dispatch notifications to handle response for the Login sequence
     *
     * @param notificationId The notification id to be dispatched
     * @param dataObject     the data object associated with the notification
     */
    private void dispatchLoginNotification(int notificationId, IWDObject dataObject) {
        // The expected data types are: 3 is a list with title and message at indexes 1 and 2, 98
        // is a list with the message at index 0, and 178 is a SecurityInformationLookUpDTO.
        switch (notificationId) {
            case 2:
                completeLogin();
                break;
            case 3:
                showLoginFailureDialog((IStringList) dataObject);
                break;
            case 8:
                showNoNetworkDialog();
                break;
            case 178:
                showInactiveUserDialog((SecurityInformationLookUpDTO) dataObject);
                break;
            case 33:
                showServerErrorDialog();
                break;
            case 98:
                IStringList stringList = (IStringList) dataObject;
                showResetPasswordView(stringList.GetItem(0));
                break;
            default:
                break;
        }
    }

    /**
     * The controller routes to the reset password view for the current user name
     *
     * @param message the message Displayed to the customer.
     */
    private void showResetPasswordView(String message) {
        loadingView.ShowResetPasswordView(3, loadingView
                .GetUserName(), message);
    }

    /**
     * The utility method to tell the customer that he is inactive and to offer the ways to go on
     */
    private void showInactiveUserDialog(SecurityInformationLookUpDTO securityInformation) {
        String message = GetString("loading_message_INACTIVE_USER");
        // securityInfo is kept for the portal link and for OnBackButtonClick, which uses a
        // non-null value to go back to login instead of closing the app.
        securityInfo = securityInformation;
        IStringList indexTitles = mMobilePlatformFactory.CreateStringList();
        // Types 4, 5 and 2 get a single Close button and the message without an access code. Other
        // types get the portal button plus Cancel.
        if (mMobilePlatformFactory.GetApplicationType() == 4 || mMobilePlatformFactory.GetApplicationType() == 5 || mMobilePlatformFactory.GetApplicationType() == 2) {
            message = GetString("loading_message_INACTIVE_USER_WITHOUT_ACCESS_CODE");
            indexTitles.AddItem(GetString("LBL_CLOSE"));
        } else {
            indexTitles.AddItem(GetString("loading_button_INACTIVE_USER"));
            indexTitles.AddItem(GetString("global_label_cancel"));
        }
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, indexTitles);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        loadingView.ShowInactiveUserErrorDialog(dialogAttributes);
    }

    /**
     * For application types 4, 5 and 2 the customer returns to the login view, else the customer is made to land
     * in the portal to act upon the inactive account
     */
    public void OnInactiveUserAccessCodeButtonPressed() {
        // This must use the same type test as showInactiveUserDialog, because that test decides
        // which buttons were offered.
        if (mMobilePlatformFactory.GetApplicationType() == 4 || mMobilePlatformFactory.GetApplicationType() == 5 || mMobilePlatformFactory.GetApplicationType() == 2) {
            loadingView.ShowLoginView();
        } else {
            String nonGettableURL = mMobilePlatformFactory.GetPortalURL();
            // The portal link is built by plain concatenation, with no encoding added here: portal
            // URL + securityInfo.URL + "?returnurl=" + scheme +
            // "://inactiveresponse&bluestarauthcode=" + AccessToken + "&user=" + base64 user info.
            // securityInfo must already be set by showInactiveUserDialog before this button is
            // offered.
            String url = nonGettableURL + securityInfo.URL + "?returnurl=" + mMobilePlatformFactory.GetApplicationURLScheme() +
		            "://inactiveresponse&bluestarauthcode=" + securityInfo.AccessToken + "&user=" +
		            securityInfo.base64EncodedUserInfo;
            loadingView.ShowLoginViewWithRedirectUrl(url);
        }
    }

    /**
     * The utility to show login view when the customer cancels the inactive user dialog.
     */
    public void OnInactiveUserCancelButtonPressed() {
        loadingView.ShowLoginView();
    }

    /**
     * The utility method perform post login activites that need to be performed after the user has successfully
     * logged in.
     */
    private void completeLogin() {
        // The build flags and the rating schedule are written before any routing, so they are
        // stored even if the great news dialog is left open.
        persistBuildFlagsOnLogin();
        scheduleRatingDialog();
        Boolean isFirstLoginAfterRegistration = flagManager.GetBoolean
		        ("Flag_IS_LOGIN_FIRST_TIME_AFTER_REGISTER_USING_PATIENT_DRIVEN_FLOW",
				        false);
        // The flag is cleared right after the dialog is shown, so the dialog appears only on the
        // first login after that registration. Routing then waits for the dialog's button.
        if (isFirstLoginAfterRegistration) {
            showGreatNewsDialog();
            flagManager.PutBoolean("Flag_IS_LOGIN_FIRST_TIME_AFTER_REGISTER_USING_PATIENT_DRIVEN_FLOW",
                    false);
        } else {
            OnLoginAuthenitcateSuccessDialogOnStatusPrescriptionReceivedOkButtonClick();
        }
    }

    public void OnESIEligibilityDialogOkButtonClick() {
        // The values passed here are the ones stored when notification 339 carried a success
        // response.
        loadingView.ParseDataAndShowESIEligibilityCheckDemographicView(1, decodedUserInfo,esiToken);
    }

    /**
     * This method shows a dialog which gives the info that the patient is logging to application for the first
     * time after registering
     */
    private void showGreatNewsDialog() {
        IStringList indexTitles = mMobilePlatformFactory.CreateStringList();
        indexTitles.AddItem(GetString("global_label_GET_STARTED"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(
                GetString("loading_GREAT_NEWS_DIALOG_TITLE"),
                GetString("loading_GREAT_NEWS_DIALOG_CONTENT"), indexTitles);
        dialogAttributes.SetLogoImage("great_news_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
        dialogAttributes.SetLogoToBeVisible(true);
        loadingView.ShowLoginAuthenitcateSuccessDialogOnStatusPrescriptionReceived(dialogAttributes);
    }

    /**
     * The helper method to schedule the rating dialog 60 days after the first login
     */
    private void scheduleRatingDialog() {
        PatientLookUpDTO lookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient();

        // The counter acts as a once-only guard: it moves from 0 to 1, so the fire date is written
        // only on the first completed login.
        int isRateAppDialogShouldBeShown = flagManager.GetInt("Flag_IS_RATE_APP_DIALOG_SHOULD_BE_SHOWN", 0);
        if (isRateAppDialogShouldBeShown == 0) {
            flagManager.PutInt("Flag_IS_RATE_APP_DIALOG_SHOULD_BE_SHOWN", ++isRateAppDialogShouldBeShown);
            // The date counts from the first login, not from now. A first login on day 0 gives a
            // fire date on day 60, even if this login happens later.
            IDateTime firstLoginFireDateTime = PlatformFactoryLocator.GetPlatformFactory()
                    .CreateDateTime(lookUpDTO.FirstLoginDateTimeInMillis);
            ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(firstLoginFireDateTime, null, 0);
            calendarAdapter.AddDaysOfMonth(60);
            flagManager.PutLong("Flag_APP_RATING_DIALOG_NEXT_FIRE_DATE", calendarAdapter.GetDateTime().GetTimeInMilliseconds());
        }
    }

    /**
     * Schedules the rating dialog on the upgrade activation: 15 days from now if the first login was at least
     * 60 days ago, else 60 days from now
     */
    private void scheduleRatingDialogOnActivation() {
        int isRateAppDialogShouldBeShown = flagManager.GetInt(
                "Flag_IS_RATE_APP_DIALOG_SHOULD_BE_SHOWN", 0);
        long firstLoginDateTimeInMillis = DiabetesQueuryEnricherFactoryLocator
		        .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().FirstLoginDateTimeInMillis;
        long platformTimeInMillis = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        // A fire date written earlier is kept, because this runs only while the counter is still 0
        // or below.
        if (isRateAppDialogShouldBeShown <= 0) {
            flagManager.PutInt("Flag_IS_RATE_APP_DIALOG_SHOULD_BE_SHOWN", 1);
            IDateTime calendarTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
            ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(calendarTime, null, 0);
            // 5184000000 ms are 60 days
            if ((platformTimeInMillis - firstLoginDateTimeInMillis) >= 5184000000L) {
                calendarAdapter.AddDaysOfMonth(15);
                flagManager.PutLong("Flag_APP_RATING_DIALOG_NEXT_FIRE_DATE",
                        calendarAdapter.GetDateTime().GetTimeInMilliseconds());
            } else {
                calendarAdapter.AddDaysOfMonth(60);
                flagManager.PutLong("Flag_APP_RATING_DIALOG_NEXT_FIRE_DATE",
                        calendarAdapter.GetDateTime().GetTimeInMilliseconds());

            }
        }
    }

    /**
     * The utility method to persist the build flags on Login
     */
    private void persistBuildFlagsOnLogin() {
        persistBuildFlags();
    }

    /**
     * No Network Available dialog indicating that internet connection is absent.
     */
    private void showNoNetworkDialog() {
        String title = GetString("LBL_NO_NETWORK_AVAILABLE");
        String message = GetString("global_message_NO_NETWORK");
        IStringList indexTitles = mMobilePlatformFactory.CreateStringList();
        indexTitles.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message,
                indexTitles);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        loadingView.ShowLoginAuthenticateFailureDialogOnNoNetwork(dialogAttributes);
    }

    /**
     * Server error dialog indicating the server error information.
     */
    private void showServerErrorDialog() {
        String title = GetString("LBL_SERVER_ERROR");
        String message = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList indexTitles = mMobilePlatformFactory.CreateStringList();
        indexTitles.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes(title, message, indexTitles);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        loadingView.ShowLAFailureDialogOnServerError(dialogAttributes);
    }

    /**
     * login failure dialog
     *
     * @param dataObject the data object associated with the login failure
     */
    private void showLoginFailureDialog(IStringList dataObject) {
        // Index 0 is not read here. A non-empty title selects the processing dialog with the
        // prescription logo, and an empty one selects the plain failure dialog.
        String title = dataObject.GetItem(1);
        String message = dataObject.GetItem(2);
        IStringList indexTitles = mMobilePlatformFactory.CreateStringList();
        indexTitles.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message,
                indexTitles);
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        if (!stringService.IsNullOrEmpty(title)) {
            dialogAttributes.SetLogoImage("bluestar_precription_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
            dialogAttributes.SetLogoToBeVisible(true);
            loadingView.ShowLoginAuthenitcateFailureDialogOnStatusProcessing(dialogAttributes);

        } else {
            dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
            dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
            loadingView.ShowLoginAuthenitcateFailureDialogOnLAFailure(dialogAttributes);
        }
    }

    public void OnLoginAuthenitcateFailureDialogOnLAFailureOkButtonClick() {
        loadingView.ShowLoginView();

    }

    public void OnLoginAuthenitcateSuccessDialogOnStatusPrescriptionReceivedOkButtonClick() {
        // This flag is set in both branches, before the view changes.
        flagManager.PutBoolean("Flag_APP_LAUNCHED_FOR_FIRST_TIME", true);

        if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO()
                .IsPinAvailable()) {
            loadingView.ShowHomeView();
        } else {
	        int pinType;
            // Sign-up gets pin type 2; every other launch mode, upgrade included, gets pin type 1.
            if (launchMode == LAUNCH_FOR_SIGN_UP_AUTHENTICATE) {
                pinType = 2;
            } else {
                pinType = 1;
            }
            loadingView.ShowCreatePinView(pinType);
        }
    }

    public void OnLoginAuthenitcateFailureDialogOnNoNetworkOkButtonClick() {
        loadingView.ShowLoginView();

    }

    public void OnServerErrorDialogOnLAFailureOkButtonClick() {
        loadingView.ShowLoginView();

    }

    /**
     * The utility method to register the notifications that the controller is interested in currently for the
     * upgrade activation
     */
    private void registerUpgradeNotifications() {
        // Id 2 and id 3 are in both this set and the auth set. Their meaning is decided by
        // launchMode in handleAuthenticateResponse, not by which set registered them.
        registerNotification(32);
        registerNotification(2);
        registerNotification(31);
        registerNotification(3);
    }

    /**
     * The utility method to unregister the notifications that the controller is interested in currently for the
     * upgrade activation
     */
    private void unregisterUpgradeNotifications() {
        unregisterNotification(32);
        unregisterNotification(2);
        unregisterNotification(31);
        unregisterNotification(3);
    }

    /**
     * The utility method to perform activities pertaining to upgrade activation
     */
    private void onUpgradeActivation() {
        registerUpgradeNotifications();
        // Upgrade repositories are cleaned unless Flag_DONT_CLEAN_REPOS_ON_UA is true. The
        // listeners are registered first so that no response is missed.
        boolean cleanOnUpgrade = true;
        if (flagManager.GetBoolean("Flag_DONT_CLEAN_REPOS_ON_UA", false)) {
            cleanOnUpgrade = false;
        }
        if (cleanOnUpgrade) {
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner()
                    .CleanRepositoriesOnUpgradeApplication();
        }
        queueUpgradeTracking();
    }

    /**
     * The utility method to queue the sequence of requests that need to be queued for an upgraded application
     */
    private void queueUpgradeTracking() {
        netRequestQueuer.QueueUpgradeActivationRequest();
        IAsyncTask loadingTask = mMobilePlatformFactory.GetAsynTaskCache().GetAsyncTask("OpenDatabaseAsyncTask");
        // The cast relies on the cache still holding an OpenDatabaseAsyncTask under this key.
        // Crash and usage tracking are queued only on this first upgrade pass.
        OpenDatabaseAsyncTask databaseAsyncTask = (OpenDatabaseAsyncTask) loadingTask;
        databaseAsyncTask.queueCrashAndUsageTrackingAfterDBLoad();
    }

    /**
     * The utility method to process information associated with the data object packaged along with the notification
     * @param notificationId The notification id to be dispatched
     * @param dataObject The data object packaged along with the notification
     */
    private void dispatchUpgradeNotification(int notificationId, IWDObject dataObject) {
        switch (notificationId) {
            case 2:
                onActivationSuccess();
                break;
            case 32:
                showUpgradeServerErrorDialog();
                break;
            case 31:
                showUpgradeNoNetworkDialog();
                break;
            case 3:
                // In upgrade mode, id 3 does not show a dialog; it queues an access token request
                // instead.
                netRequestQueuer.QueueAccessTokenRequest();
                break;
            default:
                break;
        }
    }

    /**
     * The utility method to perform the steps that need to be performed once the activation of the application goes
     * through unhindered
     */
    private void onActivationSuccess() {
        // Only id 2 is dropped here. Ids 32, 31 and 3 stay registered until OnDestroy.
        unregisterNotification(2);

        refreshBuildFlags();
        scheduleRatingDialogOnActivation();
        loadingView.ShowActivationSuccessfulView(LAUNCH_FOR_UPGRADE_AUTHENTICATE);
    }

    /**
     * the utility method to refresh the build flags
     */
    private void refreshBuildFlags() {
        persistBuildFlags();
    }

    /**
     * The utility method to persist the build flags
     */
    private void persistBuildFlags() {
        // The stored and latest build ids both become the current build. The previous data version
        // becomes the current data version.
        int currentAppBuildId = mMobilePlatformFactory.GetCurrentAppBuildId();
        int currentAppDataVersion = mMobilePlatformFactory.GetCurrentAppDataVersion();

        flagManager.PutInt("Flag_PREVIOUS_APP_DATA_VERSION", currentAppDataVersion);
        flagManager.PutInt("Flag_STORED_APP_BUILD_ID", currentAppBuildId);
        flagManager.PutInt("Flag_LATEST_BUILD_ID", currentAppBuildId);
    }

    /**
     * The utility method to display that no network is available during the upgrade activation
     */
    private void showUpgradeNoNetworkDialog() {
        String title = GetString("LBL_NO_NETWORK_AVAILABLE");
        String message = GetString("global_message_NO_NETWORK");
        IStringList indexTitles = mMobilePlatformFactory.CreateStringList();
        indexTitles.AddItem(GetString("global_label_RETRY"));
        indexTitles.AddItem(GetString("global_label_EXIT"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message,
                indexTitles);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        loadingView.ShowUAFailureDialogOnNoNetwork(dialogAttributes);
    }

    /**
     * server connectivity failure dialog
     */
    private void showUpgradeServerErrorDialog() {
        String title = GetString("LBL_SERVER_ERROR");
        String message = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList indexTitles = mMobilePlatformFactory.CreateStringList();
        indexTitles.AddItem(GetString("global_label_RETRY"));
        indexTitles.AddItem(GetString("global_label_EXIT"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes(title, message, indexTitles);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        loadingView.ShowUAFailureDialogOnServerError(dialogAttributes);
    }

    /**
     * Queues the upgrade activation again once the customer clicks on retry option on the upgrade activation failure
     */
    public void OnUAFailureDialogRetryButtonClick() {
        // A retry queues only the activation request. The crash and usage tracking and the
        // listener registration from the first pass are not repeated.
        netRequestQueuer.QueueUpgradeActivationRequest();
    }

    /**
     * Closes the application once the customer chooses exit on the upgrade activation failure
     */
    public void OnUAFailureDialogExitButtonClick() {
        loadingView.CloseApplication();
    }

    /**
     * The utility method for processing the backbuttonclick event
     */
    public void OnBackButtonClick() {
        switch (launchMode) {
            case LAUNCH_FOR_LOGIN_AUTHENTICATE:
            case LAUNCH_FOR_SIGN_UP_AUTHENTICATE:
            case LAUNCH_FOR_UPGRADE_AUTHENTICATE:
                // A non-null securityInfo means the inactive dialog was shown. It is cleared so
                // that a second back press closes the app.
                if(securityInfo != null) {
                    securityInfo = null;
                    loadingView.ShowLoginView();
                } else {
                    loadingView.CloseApplication();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The utility method for unregistering all the notifications that the controller is interested in
     */
    private void unregisterAllNotifications() {
        // Every id that any launch mode may have registered is removed, whichever mode actually
        // ran.
        unregisterNotification(4);
        unregisterNotification(15);
        unregisterAuthNotifications();
        unregisterUpgradeNotifications();
    }

    @Override
    public void OnDestroy() {
	    // The unsubscription and unregistrations come before the view is nulled, so no late event
	    // or notification reaches a null view.
	    mMobilePlatformFactory.GetEventBus().Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
	    unregisterAllNotifications();
        loadingView = null;
        notificationCenter = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

}
