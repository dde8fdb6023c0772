/*
 * Runs one screen's flow for linking an external activity or health data provider, picked by
 * providerId, and reacts to the result. OnViewLoaded picks how to start: a server status request,
 * a Google auth pop-up, the SHealth service, or an OAuth page built by buildOAuthUrl. Replies come
 * back through OnRedirectToApp or through the registered notifications in OnNotificationEvent.
 * Both lead to handleConnectionSuccess or to a failure dialog. showDialog records the outcome in
 * success. The OK button then runs provider-specific follow-up and leaves the screen. OnCreate
 * must run before anything else, and OnDestroy unregisters the listeners and clears the shared
 * fields.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IIntList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.ActivitiyTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SHealthSyncResponseDTO;
import com.selritra.mobile.diabetes.views.IBaseView;
import com.selritra.mobile.diabetes.views.IExternalActivityTrackerIntegrationView;

public class ExternalActivityTrackerIntegrationController extends Presenter implements INotificationListener {

    public static final String TAG = "HealthDeviceIntegrationController";
    public static final String CONNECTED_STATUS_TRUE = "true";
    public static final String CONNECTED_STATUS_FALSE = "false";
    private IExternalActivityTrackerIntegrationView view;
    private AppsAndDevicesController appsAndDevicesController;
    private BaseController baseController;
    private DataAccessObjectFactory dataAccessObjectFactory;
    private IStringService stringService;
    private String providerName;
    /**
     * Navigation target after the OK button or cancel: 1 means the home view, and any other value
     * means the apps and devices list.
     */
    private int origin;
    /**
     * Customer care number, read lazily on the first failure dialog and reused after that.
     */
    private String contactNumber;
    private int providerId;
    /**
     * Outcome of the last dialog shown, set by showDialog and exposed through isSuccess.
     */
    private boolean success;
    private INotificationCenter notificationCenter;
    /**
     * Stored by FireSHealthSyncStatusRequest and called from OnOKButtonClick only for provider 6.
     */
    private SHealthSyncStatusCallback statusCallback;

    public ExternalActivityTrackerIntegrationController(IExternalActivityTrackerIntegrationView view, int providerId, BaseController baseController,
                                                        AppsAndDevicesController controller, int origin) {
        super(view);
        // The fields must be assigned before OnCreate runs, because OnCreate reads providerId and
        // appsAndDevicesController.
        this.view = view;
        this.providerId = providerId;
        this.baseController = baseController;
        this.appsAndDevicesController = controller;
        this.origin = origin;
        OnCreate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void OnCreate() {
        super.OnCreate();
        providerName = appsAndDevicesController.GetProviderName(providerId);
        // Falls back to an empty name, so the $SELECTED_PROVIDER substitution in the dialogs
        // always has a string to insert.
        if (providerName == null) {
            providerName = "";
        }
        // The factory is fetched here, before the string service and notification center are taken
        // from it on the next lines.
        mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        stringService = mMobilePlatformFactory.CreateStringService();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        // Registration needs notificationCenter, so it must stay after the line above.
        registerListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        // Provider 20 queries its status straight away, 37 waits for Google auth (see
        // OnGoogleAuthPermissionGranted), and 6 starts the SHealth service. Every other id,
        // including 1001001001, opens the OAuth page.
        switch (providerId)
        {
            case 20 :
                requestProviderStatus(20);
                break;
            case 37:
                view.ShowGoogleAuthPopUp();
                break;
            case 6:
                baseController.StartSHealthService(BaseController.FLAG_SHEALTH_AVAILABLE);
                break;
            default:
                view.ShowOAuth2SupportedProviderLoginPage(buildOAuthUrl());
                break;
        }
    }

    /**
     * Hides the bar and starts the SHealth service with the start flag, in contrast to the
     * availability flag used in OnViewLoaded.
     */
    public void ConnectionToSHealthAvailable(){
        view.HideLoadingBar();
        baseController.StartSHealthService(BaseController.FLAG_START_SHEALTH_SERVICE);
    }

    /**
     * Stores the callback and requests the Samsung Health sync status when the view needs a server hit.
     *
     * @param statusCallback sync status callback
     */
    public void FireSHealthSyncStatusRequest(SHealthSyncStatusCallback statusCallback){
        this.statusCallback = statusCallback;
        // When the view does not ask for a server hit, the callback is only stored and no request
        // is queued.
        if (view.IsHitToServer()){
            requestProviderStatus(6);
        }
    }

    public void OnGoogleAuthPermissionGranted(){
        requestProviderStatus(37);
    }

    /**
     * The parameter shadows the field, so the id sent can differ from the screen's own providerId.
     * The loading bar shown here is hidden again in OnNotificationEvent.
     */
    private void requestProviderStatus(int providerId){
        view.ShowLoadingBar(GetString("global_label_LOADING"));

        ActivitiyTrackerRequestDTO requestDTO = new ActivitiyTrackerRequestDTO();
        requestDTO.Provider = providerId;

        IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        netRequestQueuer.QueueActivitiyTrackerStatusRequest(requestDTO);
    }

    private void handleConnectionSuccess(){
        // Saves the provider type first, then shows the success dialog, then posts the rule list
        // and string list notifications. When the feature is enabled, it ends by deciding whether
        // to post notification 250 for app rating, with feature id "5".
        savePatientProviderType();
        String title = "";
        String message = stringService.ReplaceAll(GetString("app_device_integrate_RESPONSE_SUCCESS"), GetString("$SELECTED_PROVIDER"), providerName);

        showDialog(title, message, true);
        postRulesList();
        postStringListNotification();
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.APP_RATING)) {

            // Scans every rating feature group for the item whose FeatureID is "5" and breaks out
            // of both loops once found. If none matches, dto and itemDTO keep the last values
            // assigned, or stay null when the lists are empty.
            IWDObjectList ratingFeatureItems = dataAccessObjectFactory.getRatingFeatureListLookUpDAO().Read(null, false);
            RatingFeatureLookUpDTO dto = null;
            RatingFeatureItemDTO itemDTO = null;

            featureSearch:
            for (int index = 0; index < ratingFeatureItems.Count(); index++) {
                dto = (RatingFeatureLookUpDTO) ratingFeatureItems.GetItem(index);

                for (int itemIndex = 0; itemIndex < dto.AppRatingFeatureList.Count(); itemIndex++) {
                    itemDTO = (RatingFeatureItemDTO) dto.AppRatingFeatureList.GetItem(itemIndex);
                    if (stringService.IsEqual(itemDTO.FeatureID, stringService.GetStringValueOfInt(5))) {
                        break featureSearch;
                    }
                }
            }

            AppRatingRequestDAO appRatingRequestDAO = dataAccessObjectFactory.getAppRatingRequestDAO();
            IWDObjectList appRatingRequestDTOList = appRatingRequestDAO.GetAllRecords();
            // With no stored rating requests, the else branch posts the rating notification
            // without further checks.
            if (appRatingRequestDTOList != null && appRatingRequestDTOList.Count() > 0) {
                // The list is sorted over the full index range, 0 to Count()-1, and the item at
                // the end is the one checked.
                appRatingRequestDTOList = view.GetBaseController().sort(appRatingRequestDTOList, 0, appRatingRequestDTOList.Count() - 1);
                AppRatingRequestDTO appRatingRequestDTO = (AppRatingRequestDTO) appRatingRequestDTOList.GetItem(appRatingRequestDTOList.Count() - 1);
                // PromptStatus 0 posts at once. Any other status needs both dto and itemDTO, which
                // supply the interval lengths.
                if (appRatingRequestDTO.PromptStatus == 0) {
                    BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(5);
                    notificationCenter.PostNotification(250, null);
                } else if (dto != null && itemDTO != null) {
                    long currentTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
                    long dateTimeInMillisec = 0;
                    // Status 1 uses the group's RateUsIntervalInDays, status 2 uses the item's
                    // SnoozedDurationInDays, and any other status uses NoThanksIntervalInDays.
                    // Each is measured from the last prompt time in its stored time zone.
                    if (appRatingRequestDTO.PromptStatus == 1) {
                        dateTimeInMillisec = view.GetBaseController().GetDateTimeInMilliesForRateNow(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
                                appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins, appRatingRequestDTO.PromptedDateTime.OlsonId, dto.RateUsIntervalInDays);
                    } else if (appRatingRequestDTO.PromptStatus == 2) {
                        dateTimeInMillisec = view.GetBaseController().GetDateTimeInMilliesForLater(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
                                appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins, appRatingRequestDTO.PromptedDateTime.OlsonId, itemDTO.SnoozedDurationInDays);
                    } else {
                        dateTimeInMillisec = view.GetBaseController().GetDateTimeInMilliesForNoThanks(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
                                appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins, appRatingRequestDTO.PromptedDateTime.OlsonId, dto.NoThanksIntervalInDays);
                    }
                    // Replaces the variable with the record keyed by feature "5". The check below
                    // then posts only when the current time is past the computed threshold, and
                    // only if that record is missing or its status is not 1.
                    appRatingRequestDTO = appRatingRequestDAO.GetRecord(stringService.GetStringValueOfInt(5));
                    if ((appRatingRequestDTO == null && currentTimeInMillis > dateTimeInMillisec) || (appRatingRequestDTO != null && appRatingRequestDTO.PromptStatus != 1 && currentTimeInMillis > dateTimeInMillisec)) {
                        BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(5);
                        notificationCenter.PostNotification(250, null);
                    }

                }
            } else {
                BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(5);
                notificationCenter.PostNotification(250, null);
            }
        }
    }

    private void postStringListNotification() {
        // Posts notification 132 carrying the two ids "24" and "9" as strings, in that order.
        IStringList iStringList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        IStringService mStringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
        iStringList.AddItem(mStringService.GetStringValueOfInt(24));
        iStringList.AddItem(mStringService.GetStringValueOfInt(9));
        notificationCenter.PostNotification(132, iStringList);
    }

    private void postRulesList() {
        // Wraps a list holding rule 12 in a dictionary under the key "Rules_List", posted as
        // notification 335.
        IIntList rulesList = mMobilePlatformFactory.CreateIntList();
        rulesList.AddItem(12);
        IStringWDObjectDictionary rulesListData = mMobilePlatformFactory.CreateStringWDObjectDictionary();
        rulesListData.AddItem("Rules_List", rulesList);
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(335, rulesListData);
    }


    public void ShowActivityTrackerFailureDialog(){
        // The contact number is looked up only once per controller and cached until OnDestroy
        // clears it.
        if (contactNumber == null){
            contactNumber = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                    .ReadCustomerSupportDetails().ContactNumber;
        }

        // The title names the provider and the message inserts the care number. Passing false
        // marks the outcome as unsuccessful and uses the full-screen pop-up.
        String title = stringService.ReplaceAll(GetString("app_device_integrate_RESPONSE_FAIL_SOURCE"), GetString("$SELECTED_PROVIDER"), providerName);
        String message = stringService.ReplaceAll(GetString("app_device_integrate_DISCONNECT_MESSAGE"),
                GetString("$CUSTOMER_CARE_NUMBER"), contactNumber);

        showDialog(title, message, false);
    }

    /**
     * Invoked when the connection page redirects back to the app.
     *
     * @param connectionStatus status server returned
     */
    public void OnRedirectToApp(String connectionStatus){

        // The status is compared without regard to case, so "TRUE" also counts. Any value other
        // than true or false is ignored.
        if (stringService.CompareToIgnoreCase(connectionStatus, CONNECTED_STATUS_TRUE) == 0) {

            // A connection for 1001001001 only marks the CGM as connected and shows its own
            // message. It skips handleConnectionSuccess, so no provider type is saved and no app
            // rating check runs.
            if (providerId == 1001001001){
                showSuccessMessage(GetString("app_device_integrate_CGM_RESPONSE_SUCCESS"));
            }else {
                handleConnectionSuccess();
            }
        }else if (stringService.CompareToIgnoreCase(connectionStatus, CONNECTED_STATUS_FALSE) == 0){
            ShowActivityTrackerFailureDialog();
        }
    }

    public void ShowConnectionFailureDialog(String title, Object message){
        view.ShowSHealthConnectionFailureDialog(title, message);
    }

    /**
     * Triggered when user clicked OK button in connection status dialog, navigate to home or provider list.
     */
    public void OnOKButtonClick(){
        // Provider 6 reports through the stored callback, 20 syncs HealthKit data, and 37 syncs
        // Google Fit data on the base view. Other ids go straight to the CGM check.
        if (providerId == 6) {
            if (statusCallback != null) {
                statusCallback.onSuccess();
            }
        }else if (providerId == 20){
            ((IBaseView) baseController.GetView()).SyncHealthKitData();
        }else if  (providerId == 37){
            ((IBaseView) baseController.GetView()).SyncGoogleFitData();
        }

        //post notification when a CGM is connected
        SecurityInformationLookUpDAO dao = dataAccessObjectFactory.getSecurityInformationLookUpDAO();
        // Reads the patient record under the mobile key. IsCGMConnected is set to 1 by
        // markCgmConnected, and when it is 1 notification 215 is posted before leaving.
        String mobileSKey = dao.GetMobileSKey();
        PatientLookUpDAO patientLookUpDAO = dataAccessObjectFactory.getPatientLookUpDAO();
        PatientLookUpDTO patientLookUpDTO = patientLookUpDAO.Read(mobileSKey, true);
        if (patientLookUpDTO.IsCGMConnected == 1) {
            notificationCenter.PostNotification(215, null);
        }

        if (origin == 1) {
            view.NavigateToHomeView();
        } else {
            view.NavigateToAppAndDevicesActivity();
        }
    }

    @Override
    public void OnNotificationEvent(int notificationId, IWDObject iwdObject) {
        // The loading bar is hidden for every id delivered here, including ones that fall to the
        // default case.
        view.HideLoadingBar();

        switch (notificationId){

            case 17:
                // Id 17 carries the sync response. The previous-provider flag is saved before the
                // success flow runs.
                SHealthSyncResponseDTO syncResponseDTO = (SHealthSyncResponseDTO) iwdObject;
                savePreviousProviderFlag(syncResponseDTO.IsPreviousProviderPresent);
                handleConnectionSuccess();
                break;

            case 18:
                ShowActivityTrackerFailureDialog();
                break;

            case 19:
                // Id 19 carries a string list whose item at index 1 becomes the dialog title, so
                // the list needs at least two items.
                IStringList stringList = (IStringList) iwdObject;
                showDialog(stringList.GetItem(1), "", false);
                break;

            case 20:
                showDialog(GetString("global_message_NO_NETWORK"), "", false);
                break;
            default:
                break;
        }
    }

    private void registerListeners() {
        // These four ids must match the ones in unregisterListeners, or the center keeps a
        // reference after OnDestroy.
        notificationCenter.RegisterNotificationListener(17, this);
        notificationCenter.RegisterNotificationListener(18, this);
        notificationCenter.RegisterNotificationListener(19, this);
        notificationCenter.RegisterNotificationListener(20, this);
    }

    private void unregisterListeners() {
        notificationCenter.UnRegisterNotificationListener(17, this);
        notificationCenter.UnRegisterNotificationListener(18, this);
        notificationCenter.UnRegisterNotificationListener(19, this);
        notificationCenter.UnRegisterNotificationListener(20, this);
    }

    private void showDialog(String title , String message , boolean status) {
        // The attributes are always built, but they are used only for failures or for provider 6.
        // Other successes show the device-connected view, with the CGM label and image for
        // 1001001001 or the apps and devices label and image otherwise.
        success = status;
        IResourceProvider resProvider = mMobilePlatformFactory.GetResourceProvider();
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(resProvider.GetString ("global_label_OK")) ;
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,
                message, buttonList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        if (status) {
            dialogAttributes.SetLogoToBeVisible(true);
        } else {
            dialogAttributes.SetLogoToBeVisible(false);
        }

        if (status && providerId != 6){
            String tittleTxt = "";
            String providerImage = "";

            if (providerId == 1001001001){
                tittleTxt = stringService.ReplaceAll(GetString("HEALTH_AND_FITNESS_TRACKER_CONNECTED_SETTINGS_LBL"), GetString("$SELECTED_PROVIDER"), GetString("CGM_LBL"));
                providerImage = appsAndDevicesController.GetSelectedCGMProviderImageName();
            }else {
                providerImage = appsAndDevicesController.GetSelectedProviderImageName();
                tittleTxt = stringService.ReplaceAll(GetString("HEALTH_AND_FITNESS_TRACKER_CONNECTED_SETTINGS_LBL"), GetString("$SELECTED_PROVIDER"), GetString("apps_and_devices_LBL"));
            }
            view.ShowDeviceConnectSuccessView(message, tittleTxt, providerImage);
        }else {
            view.ShowFullScreenPopUp(dialogAttributes);
        }
    }

    private String buildOAuthUrl(){
        String url;
        // Provider 1001001001 uses the Dexcom OAuth template. Others use the connect template with
        // Status "1" and TypeId set to the provider id: for example, id 11 yields typeId=11. The
        // shared placeholders are filled afterwards.
        SecurityInformationLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO();
        String accessTokenTemp = dao.ReadAccessToken();

        if (providerId == 1001001001){
            url = "$Portal_url/Service/api/ExternalActivityTracker/DexcomOauth?redirecturl=$RedirectUrl&source=$AppId&bluestarauthcode=$AuthCode";
        }else {
            url = "$Portal_url/Service/api/BelnovelAPI/ConnectDisconnectBelnovel?source=$AppId&status=$Status&typeId=$TypeId&redirecturl=$RedirectUrl&bluestarauthcode=$AuthCode";
            url = stringService.ReplaceAll(url, "$Status", stringService.GetStringValueOfInt(1));
            url = stringService.ReplaceAll(url, "$TypeId", stringService.GetStringValueOfInt(providerId));
        }

        // These replacements run for both templates. The redirect is the app's URL scheme followed
        // by ://oauthresponse, and the auth code is the stored access token.
        url = stringService.ReplaceAll(url, "$Portal_url", mMobilePlatformFactory.GetPortalURL());
        url = stringService.ReplaceAll(url, "$RedirectUrl", mMobilePlatformFactory.GetApplicationURLScheme() + "://oauthresponse");
        url = stringService.ReplaceAll(url, "$AppId", stringService.GetStringValueOfInt(mMobilePlatformFactory.GetApplicationId()));
        url = stringService.ReplaceAll(url, "$AuthCode", accessTokenTemp);

        return url;
    }

    private void showSuccessMessage(String message){
        // The patient record is updated before the dialog, so the CGM check in OnOKButtonClick
        // sees the new value.
        markCgmConnected();
        showDialog("", message, true);
    }

    private void savePreviousProviderFlag(int previousProviderFlag){
        // Stores the server's flag under FLAG_IS_PREVIOUS_PROVIDER_PRESENT in the flag manager
        // record.
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .PutInt("FLAG_IS_PREVIOUS_PROVIDER_PRESENT", previousProviderFlag);
    }

    private void savePatientProviderType(){
        String mMobileSKey = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();
        PatientLookUpDAO patientLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientLookUpDAO();
        // Read-modify-write of the patient record under the mobile key: only
        // ExternalActivityTrackerType changes.
        PatientLookUpDTO patientDto = patientLookUpDAO.Read(mMobileSKey, true);

        patientDto.ExternalActivityTrackerType = providerId;
        patientLookUpDAO.Write(patientDto, mMobileSKey, true);
    }

    private void markCgmConnected(){
        String mMobileSKey = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();
        PatientLookUpDAO patientLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientLookUpDAO();
        PatientLookUpDTO patientDto = patientLookUpDAO.Read(mMobileSKey, true);

        // Only provider 1001001001 sets the flag, but the record is written back in every case.
        if (providerId == 1001001001){
            patientDto.IsCGMConnected = 1;
        }

        patientLookUpDAO.Write(patientDto, mMobileSKey, true);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void OnDestroy() {
        // Listeners are removed before notificationCenter is cleared, because unregistering needs
        // it.
        unregisterListeners();
        view = null;
        contactNumber = null;
        notificationCenter = null;
        stringService = null;
        providerName = null;
        baseController = null;
        appsAndDevicesController = null;
        statusCallback = null;

        super.OnDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String GetClassName() {
        return TAG;
    }

    /**
     * Implemented by the caller of FireSHealthSyncStatusRequest, and invoked when the user
     * confirms the dialog for provider 6.
     */
    public interface SHealthSyncStatusCallback{
        void onSuccess();
    }
}
