/*
 * Shows a web page for an OAuth-style linking flow. When the view loads, it reads the stored
 * access token, fills it and other platform values into a URL pattern, and loads the resulting URL
 * in the view's web view. The view later reports the outcome as a string. A case-insensitive
 * "true" marks the patient as connected, saves it and posts a notification before going back; any
 * other result just goes back.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.IJnjOauthView;

public class JnjOauthController extends Presenter {

    public static final String TAG = "JnjOauthController";

    private IJnjOauthView view;

    private IStringService stringService;

    /**
     * Read in OnViewLoaded before buildOauthUrl runs, which fills $AuthCode from it.
     */
    private String accessToken;

    public JnjOauthController(IJnjOauthView view) {
        super(view);

        this.view = view;

        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();

        this.stringService = mMobilePlatformFactory.CreateStringService();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        // The token must be loaded before the URL is built, since the $AuthCode placeholder is
        // replaced with this field.
        accessToken = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken();

        String oauthUrl = buildOauthUrl("$Portal_url/Service/api/OTRIntegration/RedirectToOTR?redirecturl=$RedirectUrl&bluestarauthcode=$AuthCode&source=$AppId");

        view.LoadWebViewWithUrl(oauthUrl);
    }

    /**
     * Builds the oauth url by filling the placeholders of the passed pattern.
     */
    private String buildOauthUrl(String pattern) {

        int applicationId = mMobilePlatformFactory.GetApplicationId();

        String url = stringService.ReplaceAll(pattern, "$Portal_url", mMobilePlatformFactory.GetPortalURL());

        String redirectUrl = mMobilePlatformFactory.GetApplicationURLScheme() + "://jnjoauthresponse";
        url = stringService.ReplaceAll(url, "$RedirectUrl", redirectUrl);
        url = stringService.ReplaceAll(url, "$AuthCode", accessToken);
        // Placeholders are replaced one at a time, each step working on the result of the previous
        // replacement.
        url = stringService.ReplaceAll(url, "$AppId", stringService.GetStringValueOfInt(applicationId));

        return url;
    }

    public void OnOAuthResult(String result) {
        // CompareToIgnoreCase returning 0 means the strings are equal ignoring case, so "True" or
        // "TRUE" also count as success.
        if(stringService.CompareToIgnoreCase(result, "true") == 0) {
            DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

            PatientLookUpDTO patientLookUpDTO = diabetesQueryEnricher.GetPatient();
            patientLookUpDTO.ConnectedToOTR = 1;
            diabetesQueryEnricher.SavePatient(patientLookUpDTO);

            IStringList notificationData = mMobilePlatformFactory.CreateStringList();
            // The list's single item is the text of the integer 52, produced through a fresh
            // string service.
            notificationData.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(52));

            INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
            notificationCenter.PostNotification(231, notificationData);

            view.NavigateToPreviousView();

        } else {

            // Both branches end by going back; only success changes the saved patient and posts a
            // notification.
            view.NavigateToPreviousView();
        }
    }

    public void OnPageLoadingFinished() {

        // The progress bar stays visible until the view reports that the page finished loading.
        view.HideProgressBar();
    }

    public void OnBackButtonPressed() {
        view.NavigateToPreviousView();
    }

    @Override
    public void OnDestroy() {

        // The fields are cleared first and the base teardown runs last.
        this.accessToken   = null;
        this.view          = null;
        this.stringService = null;

        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
