/*
 * Drives the country selection and device support check that come before the launch flow. OnCreate
 * subscribes to network response routing and to the database-opened event; once the database task
 * has completed, either in OnViewLoaded or later in OnEvent, the notification listeners are
 * registered and the country list is built. populateCountryList either shows the list or goes
 * straight to OnNextButtonClicked, which queues a pre login request. The pre login success
 * notification is handled twice: the first saves the language and queues another request, and the
 * second hands control to a new LaunchFlowHostController. OnDestroy tears down that child
 * controller and all subscriptions.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.asynctasks.OpenDatabaseAsyncTask;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.NetResponseEventsRouter;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.views.IDeviceValidationView;

/**
 * Device Validation Controller lets the user select a country and checks
 * whether the device is supported before starting the launch flow.
 * 
 */
public class DeviceValidationController extends Presenter implements IEventSubscriber,
        INotificationListener
{

    public static final String TAG                               = "DeviceValidationController";

    private IDeviceValidationView view;

    private INotificationCenter notificationCenter;

    private IStringService stringService;

    private IResourceProvider resourceProvider;

    /**
     * Country codes taken from the keys of the country code and portal URL mapping; after sorting,
     * only its count is read again.
     */
    private IStringList countryCodes;

    /**
     * Display names, one resource string per country code, sorted alphabetically and shown in the
     * list; positions passed to OnCountrySelected index into this sorted order.
     */
    private IStringList countryNames;

    /**
     * Maps each display name back to its code. This is needed because countryCodes and
     * countryNames are sorted separately, so their indices no longer match after sorting.
     */
    private IStringDictionary countryCodeByName;

    private DataAccessObjectFactory dataAccessObjectFactory;

    /**
     * Assigned only in startLaunchFlow, so it stays null until the second pre login success
     * notification; methods that dereference it depend on that having happened.
     */
    private LaunchFlowHostController launchFlowHostController;

    private FlagManagerLookUpDAO flagManagerLookUpDAO;

    /**
     * Flag record read in OnViewLoaded and written later with the chosen country code in
     * OnCountrySelected.
     */
    private FlagManagerLookUpDTO flagManagerLookUpDTO;

    /**
     * Set in OnCreate from the locator and used for every platform service this class reaches.
     */
    protected IMobilePlatformFactory mMobilePlatformFactory;

    /**
     * Holds the country code, not the display name, and is set only in OnCountrySelected.
     */
    public String mSelectedCountry;

    /** Flag to hold launch mode value. */
    private int launchMode;

    /** Hold the active flag. */
    private boolean launchFlag;

    /**
     * Counts pre login success notifications since the last launch flow start: it goes from 0 to
     * 1, then back to 0 once the second one triggers startLaunchFlow.
     */
    private int notificationCount = 0;

    /**
     * OnCreate runs from the constructor, so the router and event bus subscriptions exist as soon
     * as the object is built; launchMode and launchFlag are kept for populateCountryList and for
     * the LaunchFlowHostController built later.
     */
    public DeviceValidationController(IDeviceValidationView view, int launchMode,
            boolean launchFlag)
    {
        super(view);

        this.view = view;

        this.launchMode = launchMode;

        this.launchFlag = launchFlag;

        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();

        mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();

        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

        stringService = mMobilePlatformFactory.CreateStringService();

        resourceProvider = mMobilePlatformFactory.GetResourceProvider();

        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

        // Subscribe to Net Response Event
        final NetResponseEventsRouter netResponseEventRouter = ((DiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer()).getNetResponseEventRouter();

        // The guard avoids subscribing again when the router already reports a subscription.
        if (!netResponseEventRouter.IsSubscribedToNetResponseEvents())
        {
            netResponseEventRouter.SubscribeToNetResponseEvents();
        }

        // subscribe to database event.
        this.subscribeToDatabaseEvent();

    }

    @Override
    public void OnViewLoaded()
    {
        // Fresh collections are created on each view load; OnEvent checks countryNames for null,
        // so an open-database event that arrives before this point builds nothing.
        countryNames = mMobilePlatformFactory.CreateStringList();
        countryCodeByName = mMobilePlatformFactory.CreateStringDictionary();

        // Kept in a field so OnCountrySelected can store the selected country code on it.
        this.flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getFlagManagerLookUpDAO().Read(null, false);

        flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getFlagManagerLookUpDAO();

        FlagManagerLookUpDTO flagManagerRsp = flagManagerLookUpDAO.Read(null, false);

        // Resets the OUS terms and conditions agreed flag to false on every view load;
        // OnOusTermsAndConditionsIAgreeButtonClicked is the only place in this class that sets it
        // to true.
        flagManagerRsp.PutBoolean("FLAG_IS_OUS_TERMS_AND_CONDITIONS_AGREED",
                false);

        // The cache lookup may return null; in that case, as with an unfinished task, building the
        // list is left to OnEvent.
        OpenDatabaseAsyncTask dashboardSummaryDataLoaderAsyncTask = (OpenDatabaseAsyncTask) mMobilePlatformFactory.GetAsynTaskCache().GetAsyncTask("OpenDatabaseAsyncTask");

        // Check if OpenDatabaseAsyncTask is finished or not; otherwise the country list is
        // populated when its completion event arrives.
        if (dashboardSummaryDataLoaderAsyncTask != null && dashboardSummaryDataLoaderAsyncTask.IsCompleted())
        {
            //register the notification before Populate Country list.
            this.registerNotificationListeners();

            populateCountryList();

        }

        // Button Enable/disable logic
        if (view.ShouldNextButtonEnabled())
        {
            // This only enables the button; a false answer leaves the button in whatever state the
            // view already has.
            view.EnableNextButton();
        }
    }

    private void registerNotificationListeners()
    {
        // Registered just before populateCountryList because that method may queue a pre login
        // request at once, and the responses must reach this listener.
        notificationCenter.RegisterNotificationListener(27,
                this);

        notificationCenter.RegisterNotificationListener(26,
                this);

        notificationCenter.RegisterNotificationListener(10,
                this);

        notificationCenter.RegisterNotificationListener(4,
                this);
    }

    private void unregisterNotificationListeners()
    {
        notificationCenter.UnRegisterNotificationListener(27,
                this);

        notificationCenter.UnRegisterNotificationListener(26,
                this);

        notificationCenter.UnRegisterNotificationListener(10,
                this);

        notificationCenter.UnRegisterNotificationListener(4,
                this);
    }

    private void subscribeToDatabaseEvent()
    {
        // Subscribes by event id string; OnEvent compares incoming ids against the same string.
        this.mMobilePlatformFactory.GetEventBus().Subscribe("OpenDatabaseAsyncTaskCompletedEvent",
                this);
    }

    private void unsubscribeFromDatabaseEvent()
    {
        this.mMobilePlatformFactory.GetEventBus().Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent",
                this);
    }

    @Override
    public void OnEvent(final DomainEvent event)
    {
        // The null check on countryNames ensures OnViewLoaded has already created the collections
        // that populateCountryList fills.
        if (stringService.IsEqual(event.GetEventId(),
                "OpenDatabaseAsyncTaskCompletedEvent") && countryNames != null)
        {
            //register the notification before Populate Country list.
            this.registerNotificationListeners();

            populateCountryList();
        }
    }

    @Override
    public void OnNotificationEvent(int NotificationEventEventId, IWDObject sender)
    {

        switch (NotificationEventEventId)
        {
            // Authentication failure
            case 4:
                // The sender carries an error code at index 0 and a message at index 1, which
                // showAuthenticationFailure reads.
                showAuthenticationFailure((IStringList) sender);
                break;

            // Server error
            case 10:
                showServerErrorDialog();
                break;

            // No network
            case 26:
                showNoNetworkDialog();
                break;

            // Pre login request succeeded
            case 27:

                // On the first success the count becomes 1, the language is saved if found, pre
                // login is queued again, and the method returns. On the second success the count
                // becomes 2, nothing is saved, and the count resets before startLaunchFlow. If no
                // language is found on the first pass, no second request is queued here.
                notificationCount = notificationCount + 1;

                // Saving the Selected Language for the Current Country
                final String deviceLanguageCode = MobilePlatformFactoryLocator
                        .GetMobilePlatformFactory().GetSystemLanguageCode();

                LanguageLookUpDTO languageLookUpDTO = null;

                // The device language is used when it is supported; otherwise getDefaultLanguage
                // supplies a fallback derived from the same code.
                if (LanguageSelectionController.IsDeviceLanguageIsSupportedLanguage(deviceLanguageCode))
                {
                    languageLookUpDTO = LanguageSelectionController.getSystemLanguage();
                }
                else
                {
                    // if device language is not supported retrieve the default language
                    languageLookUpDTO = LanguageSelectionController
                            .getDefaultLanguage(deviceLanguageCode);
                }

                if (languageLookUpDTO != null && notificationCount < 2)
                {
                    LanguageSelectionController.saveUpdateAndPostUpdatedLanguage(languageLookUpDTO);

                    this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()
                            .QueuePreLoginRequest();
                }

                //Called this function when Language Look Up and Pre login is completed.
                if (notificationCount < 2)
                    return;

                // Reset before starting the flow so that a later pre login cycle again needs two
                // successes.
                notificationCount = 0;
                startLaunchFlow();

                break;

        }
    }

    /**
     * Fills the country lists from the configured country codes and shows them or continues directly.
     */
    private void populateCountryList()
    {
        // Each key serves both as the resource key for the country's display name and as the value
        // stored in the dictionary.
        countryCodes = mMobilePlatformFactory.GetCountryCodeAndPortalUrl().GetKeys();

        for (int i = 0; i < countryCodes.Count(); i++)
        {
            String countryCode = countryCodes.GetItem(i);
            String countryName = resourceProvider.GetString(countryCode);
            countryNames.AddItem(countryName);
            countryCodeByName.AddItem(countryName, countryCode);
        }

        // Both lists are sorted only after the dictionary is filled, so each name-to-code pair is
        // formed from matching items before the order changes.
        countryCodes.SortAphabetically();
        countryNames.SortAphabetically();

        // Launch mode 2 skips the list entirely: it cleans repositories for the upgrade and
        // proceeds as though Next had been pressed.
        if (launchMode == 2)
        {
            // If user upgrade the application, the country list doesn't display.
            // Clean repositories on upgrade launch
            dataAccessObjectFactory.getRepositoriesCleaner()
                    .CleanRepositoriesOnUpgradeApplication();

            // list is not displayed, continue directly with the pre login request
            OnNextButtonClicked();
        }
        else
        // If there are more than one activated country, display the countries list for selection
        // Otherwise, continue automatically
        {
            // With exactly one country there is nothing to choose, so the request is queued
            // without showing the list; zero countries or more than one show the list.
            if (countryCodes.Count() == 1)
            {
                OnNextButtonClicked();
            }
            else
            {
                view.ShowCountryList(countryNames);
            }
        }
    }

    /**
     * On Country Selected.
     * 
     * @param position
     */
    public void OnCountrySelected(int position)
    {
        // The position indexes the sorted names, and the dictionary turns the chosen name back
        // into its code.
        mSelectedCountry = countryCodeByName.GetItem(countryNames.GetItem(position));

        this.flagManagerLookUpDTO.PutString(
                "Flag_SELECTED_COUNTRY_CODE", mSelectedCountry);

        // Update the UI before the portal URLs are reloaded.
        view.CountryCodeSelected();

        // Clear the Server Base URL look up and reload the URLs
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getServerBaseUrlLookUpDAO().Delete();
        NetRequestTypes.reloadUrls();

        if (!stringService.IsNullOrEmpty(mSelectedCountry)
                && !stringService.IsNullOrEmpty(mSelectedCountry))
        {
            view.SetSelectedCountry(mSelectedCountry);
        }

        // Next is enabled on every selection, whether or not the country was set on the view
        // above.
        view.EnableNextButton();
    }

    /**
     * This method will be called when "Reset Expiration" dialog button is clicked.
     */
    public void OnResetExpirationDialogButtonClicked()
    {
        // Delegates to the launch flow controller, so this must only be called after
        // startLaunchFlow has assigned it.
        launchFlowHostController.OnResetExpirationDialogButtonClicked();
    }

    /**
     * On Next Button Clicked. Hit the API to check for the Device Support. and Show loading bar.
     */
    public void OnNextButtonClicked()
    {
        // Also reached automatically from populateCountryList and from OnRetryButtonClick; the
        // outcome arrives later as one of the registered notifications.
        String message = GetString("devicevalidation_label_CHECK_FOR_DEVICE_SUPPORT");
        view.SetMessage(message);
        view.ShowLoadingBar();

        // Call Pre Login API
        this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueuePreLoginRequest();
    }

    public void OnOusTermsAndConditionsIAgreeButtonClicked()
    {
        // Reads the flag record again and sets the agreed flag to true before the welcome view is
        // shown; this depends on OnViewLoaded having set flagManagerLookUpDAO and on
        // launchFlowHostController existing.
        FlagManagerLookUpDTO flagManagerRsp = flagManagerLookUpDAO.Read(null, false);
        flagManagerRsp.PutBoolean("FLAG_IS_OUS_TERMS_AND_CONDITIONS_AGREED",
                true);

        launchFlowHostController.mLaunchFlowHostView.ShowWelcomeView();
    }

    public void OnOusTermsAndConditionsCancelButtonClicked()
    {
        // Cancelling shows again the country names built earlier in populateCountryList.
        view.ShowCountryList(countryNames);
    }

    /**
     * Start Launch Flow.
     */
    private void startLaunchFlow()
    {
        int launchTypeForLaunchFlowController;

        // Tells the launch flow it was started from this device validation view.
        launchTypeForLaunchFlowController = LaunchFlowHostController.LAUNCH_MODE_DEVICE_VALIDATION_VIEW;

        launchFlowHostController = new LaunchFlowHostController(view, launchMode, launchFlag,
                launchTypeForLaunchFlowController);

        // Hands over control; from here the launch flow controller handles the normal or app
        // upgrade path.
        launchFlowHostController.HandleNormalOrAppUpgradeFlow();
    }

    /**
     * On Authenticate Failure.
     * 
     * @param errorMessageList
     */
    private void showAuthenticationFailure(IStringList errorMessageList)
    {

        String code = errorMessageList.GetItem(0);
        String message = errorMessageList.GetItem(1);

        String errorMessage;

        errorMessage = message;
        String title = GetString("global_label_ERROR");

        // Code 5 returns without cleaning repositories or showing a dialog; every other code
        // cleans repositories and shows the server's message in an error dialog.
        if (stringService.ParseInt(code) == 5)
        {
            return;
        }
        else
        {
            // Clean All the Repositories as the code has failed.
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner()
                    .CleanRepositoriesOnCodeFailure();
        }

        // The authentication failure dialog gets a single OK button.
        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,
                errorMessage, buttonLabels);
        view.ShowAuthenitcateFailureDialog(dialogAttributes);

    }

    /**
     * Method to show no network dialog.
     */
    private void showNoNetworkDialog()
    {
        String title = GetString("LBL_NO_NETWORK_AVAILABLE");
        String message = GetString("global_message_NO_NETWORK");

        // Retry is added before Exit, which sets the dialog's button order; the server error
        // dialog uses the same order.
        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(GetString("global_label_RETRY"));
        buttonLabels.AddItem(GetString("global_label_EXIT"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,
                message, buttonLabels);

        view.ShowNoNetworkDialog(dialogAttributes);
    }

    /**
     * Method to show server error dialog.
     */
    private void showServerErrorDialog()
    {
        String title = GetString("LBL_SERVER_ERROR");
        String message = GetString(StringResource.MSG_SERVER_ERROR);

        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(GetString("global_label_RETRY"));
        buttonLabels.AddItem(GetString("global_label_EXIT"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,
                message, buttonLabels);

        view.ShowServerErrorDialog(dialogAttributes);
    }

    // ------------------------------------------------------------//
    // Comes From UI //
    // ------------------------------------------------------------//

    /**
     * Retry Click, Called when retry is clicked.
     */
    public void OnRetryButtonClick()
    {
        // A retry repeats the whole Next step, including the message, the loading bar and a new
        // pre login request.
        OnNextButtonClicked();
    }

    /**
     * On Authenticate Failure Dialog OK Button Click. Navigate to Login View.
     */
    public void OnAuthenitcateFailureDialogOkButtonClick()
    {
        view.ShowLoginView();
    }

    /**
     * OnExitButtonClick Called when exit is clicked.
     */
    public void OnExitButtonClick()
    {
        view.CloseApplication();
    }

    /**
     * Method to handle back button event. It will close application.
     */
    public void OnBackButtonClick()
    {
        view.CloseApplication();
    }

    @Override
    public void OnDestroy()
    {
        // The child controller is destroyed first so it releases its own resources before this
        // controller drops its references.
        if (launchFlowHostController != null)
        {
            launchFlowHostController.OnDestroy();
            launchFlowHostController = null;
        }

        view = null;

        // Removes the notification listeners and the event bus subscription so no callback reaches
        // this controller after its view is nulled.
        unregisterNotificationListeners();
        unsubscribeFromDatabaseEvent();

        super.OnDestroy();
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }

}
