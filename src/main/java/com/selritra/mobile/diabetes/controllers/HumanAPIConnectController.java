package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.mobile.diabetes.views.IHumanAPIConnectView;

/**
 * HumanAPIConnectController.
 */
public class HumanAPIConnectController extends Presenter implements
        INotificationListener
{
    /** TAG constant to tag logs. */
    public static final String TAG
            = "HumanAPIConnectController";
    
    /**  Connected status. */
    public static final String CONNECTED_STATUS = "status";
    
    /** Connected status.*/
    public static final String CONNECTED_STATUS_FALSE = "false";
    
    /** IHumanAPIConnectView instance. */
    private IHumanAPIConnectView view;
    
    /** The connected URL. */
    private String connectUrl;

    /**
     * Notification Center instance.
     */
    private INotificationCenter notificationCenter;

    /** IStringService instance. */
    private IStringService stringService;
    
    /**
     * HumanAPIConnectController Constructors.
     * 
     * @param humanAPIConnectView IHumanAPIConnectView instance.
     */
    public HumanAPIConnectController(IHumanAPIConnectView humanAPIConnectView)
    {
        super(humanAPIConnectView);

        view = humanAPIConnectView;
        OnCreate();
    }

    /**
     * All initializing(registration of notifications listeners,).
     */
    @Override
    public void OnCreate()
    {
        super.OnCreate();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        
        // Built once per controller. It is the portal page, a redirect back to the app scheme's
        // "humanapiresponse" link, and an auth code parameter left open so the access token can be
        // appended directly in OnConnectButtonClick.
        connectUrl = mMobilePlatformFactory.GetPortalURL()
                + "/Portal/Common/HumanConnect.aspx?redirecturl="
                + mMobilePlatformFactory.GetApplicationURLScheme()
                + "://humanapiresponse&bluestarauthcode=";

        // Listeners stay registered from creation until OnDestroy, so responses are received even
        // while the browser is open.
        registerNotificationListeners();
    }
    
    /**
     * Register for notifications.
     */
    private void registerNotificationListeners()
    {
        notificationCenter.RegisterNotificationListener(40, this);
        notificationCenter.RegisterNotificationListener(176, this);
    }
    
    /**
     * Unregister for notifications.
     */
    private void unregisterNotificationListeners()
    {
        notificationCenter.UnRegisterNotificationListener(40, this);
        notificationCenter.UnRegisterNotificationListener(176, this);
    }

    
    /**
     * Posts the page load notification and opens the connect page once the
     * view is loaded.
     */
    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();

        IStringList stringList = mMobilePlatformFactory.CreateStringList();
        // This local variable shadows the field of the same name.
        IStringService stringService = mMobilePlatformFactory.CreateStringService();

        // Both values are converted to strings, because the notification payload is a string list.
        stringList.AddItem(stringService.GetStringValueOfInt(24));
        stringList.AddItem(stringService.GetStringValueOfInt(13));

        notificationCenter.PostNotification(132, stringList);

        // The connect page opens as soon as the view loads, with no button press.
        OnConnectButtonClick();
        
    }

    /**
     * Handles cancel button click.
     */
    public void OnCancelButtonClick()
    {
        OnboardingFlowManager onboardingFlowManager
            = BaseController.sOnboardingFlowManager;
        
        // During onboarding, if skipMedEntry accepts, the flow advances and the method returns
        // without navigating back. In every other case it goes back to the previous view.
        if (onboardingFlowManager.IsOnboardingComplete())
        {
            //Nothing.
        }
        else
        {
            if (onboardingFlowManager.skipMedEntry())
            {
                onboardingFlowManager.NavigateToNextStep();
                return;
            }
        }

        view.NavigateToPreviousView();
    }

    /**
     * Handles connect button click.
     */
    public void OnConnectButtonClick()
    {
        // To get access token to send to server.
        String accessToken = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                            .getSecurityInformationLookUpDAO().ReadAccessToken();

        // The authenticate URL which we load in browser.
        IMutableString authorizeUrl = mMobilePlatformFactory.CreateMutableString();
        authorizeUrl.AppendString(connectUrl);
        // The token is appended right after the trailing "bluestarauthcode=" in connectUrl.
        authorizeUrl.AppendString(accessToken);

        // Launch OAUTH connect page.
        view.LaunchOauthConnectBrowser(authorizeUrl.ReturnString());
    }
    
    /**
     * Perform operation on redirect from the browser.
     *
     * @param connectedStatus
     *          Connection status.
     */
    public void OnRedirectFromBrowser(String connectedStatus)
    {
        FlagManagerLookUpDTO flagManagerLookUpDTO
            = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getFlagManagerLookUpDAO().Read(null, false);

        // Compares case-insensitively. Any status other than "true", such as "false", stores
        // false.
        if (stringService.CompareToIgnoreCase(
                connectedStatus,
                "true") == 0)
        {
            flagManagerLookUpDTO.PutBoolean(
                    "FLAG_HUMNA_API_CONNECTION_STATUS",
                    true);
        }
        else
        {
            flagManagerLookUpDTO.PutBoolean(
                    "FLAG_HUMNA_API_CONNECTION_STATUS",
                    false);
        }

        String message
            = GetString("global_message_wait_while_process_request");
        // The loading bar stays up until notification 40 or 176 calls hideLoadingAndNavigateBack.
        view.ShowLoadingBar(message);

        // Trigger sync updates.
        IDiabetesNetRequestQueuer diabetesRequestQueuer
                = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                        .GetNetworkTaskHandler().GetNetRequestQueuer();
        diabetesRequestQueuer.QueueSyncUpdatesRequest(); 
   }
    
    /**
	 * Posts a reward points calculation notification when the Human API
	 * connection flag is set.
	 */
	public static void PostRewardsPointCalculationNotification()
    {
        FlagManagerLookUpDTO flagManagerDataTransferObject =
            DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                    .Read(null, false);
        
        // Posts only when the flag was stored as true. An absent flag reads as false.
        if (flagManagerDataTransferObject.GetBoolean(
                "FLAG_HUMNA_API_CONNECTION_STATUS", false))
        {
            IMobilePlatformFactory mobilePlatformfactory =
                    MobilePlatformFactoryLocator.GetMobilePlatformFactory();
            
            IStringWDObjectDictionary stringWDObjectDictionary
                = mobilePlatformfactory.CreateStringWDObjectDictionary();
            
            IIntList ruleList
                = mobilePlatformfactory.CreateIntList();
            // The payload is a dictionary holding one rule value, 10, under the key "Rules_List".
            ruleList.AddItem(10);
            stringWDObjectDictionary.AddItem(
                    "Rules_List", ruleList);
            
            mobilePlatformfactory.GetNotificationCenter()
                    .PostNotification(335, stringWDObjectDictionary);
        }
    }
	
	/**
     * Hides the loading view and navigate to previous view.
     */
    private void hideLoadingAndNavigateBack()
    {
        // Hide the loading view.
        view.HideLoadingBar();
       
        // Navigate back to previous view.
        view.NavigateToPreviousView();
    }

    /**
     * Handles the notifications this presenter registered for.
     *
     * @param notificationTypeId  Notification type id.
     * @param aNotificationInformation  Notification information.
     */
    @Override
    public void OnNotificationEvent(int notificationTypeId,
                                    IWDObject aNotificationInformation)
    {
        // Types 40 and 176 both end by hiding the loading bar and navigating back. Any other type
        // returns early without touching the view.
        switch (notificationTypeId)
        {
            // Sync updates response.
            case 40:
                
                OnboardingFlowManager onboardingFlowManager
                        = BaseController.sOnboardingFlowManager;
                if (onboardingFlowManager.IsOnboardingComplete())
                {
                    //Nothing.
                }
                else
                {
                    // Reads the response DTO.
                    SyncUpdatesResponseDTO syncUpdatesResponseDTO
                            = (SyncUpdatesResponseDTO) aNotificationInformation;

                    // When sources came back, completeMedEntry decides whether the flow advances.
                    // Otherwise the pending step is navigated with false. In both cases
                    // hideLoadingAndNavigateBack still runs afterwards.
                    if (null != syncUpdatesResponseDTO.HumanSourceList
                            && syncUpdatesResponseDTO.HumanSourceList.Count() > 0)
                    {
                        if (onboardingFlowManager.completeMedEntry())
                        {
                            onboardingFlowManager.NavigateToNextStep();
                        }
                    }
                    else
                    {
                        onboardingFlowManager.navigateWithPendingStep(false);
                    }
                }

                break;
            
            case 176:
                break;

            default:
                return;
        }

        hideLoadingAndNavigateBack();
    }

    /**
     * Override this method for cleanup of all the resources allocated.
     *
     * See the overridden methods in derived Presenter classes.
     */
    @Override
    public void OnDestroy()
    {
        // Unregistered before super.OnDestroy, while notificationCenter is still set.
        unregisterNotificationListeners();
        super.OnDestroy();
    }

    /**
     * Returns the name of the derived controller class to which this instance
     * belongs. This is used for logging purposes. See the overridden methods in
     * derived Presenter classes.
     * 
     * @return Class name.
     */
    @Override
    public String GetClassName()
    {
        return "HumanAPIConnectController";
    }
}
