/*
 * Drives the pre-connection screen for an external provider, where connectionType selects the
 * path. Type 1 shows the selected provider's image and a terms text chosen by provider id. Type 2
 * shows the CGM image and the CGM terms text. On connect, type 1 goes straight on only when the
 * pre-selected provider id is 5. Otherwise it asks whether to disconnect the already connected
 * provider first. OnCreate must run before the view loads, because it caches the string service
 * and the pre-selected provider.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IExternalAppConnectView;

public class ExternalAppConnectController extends Presenter {

    public static final String TAG = "ExternalAppConnectController";
    /**
     * Google Auth.
     */
    public static final int TYPE_GOOGLE_AUTH = 1;
    private IExternalAppConnectView view;
    private AppsAndDevicesController appsAndDevicesController;
    private int connectionType;
    /**
     * Navigation context: 1 sends cancel to the home view and CGM connects through
     * NavigateToCGMProvider.
     */
    private int origin;
    private IStringService stringService;
    /**
     * Read once in OnCreate. It decides the connect path and is the provider disconnected on Yes.
     */
    private int preSelectedProviderId;

    public ExternalAppConnectController(IExternalAppConnectView view, AppsAndDevicesController controller, int connectionType, int origin) {
        super(view);
        // Fields are set before OnCreate, which reads appsAndDevicesController.
        this.view = view;
        this.appsAndDevicesController = controller;
        this.connectionType = connectionType;
        this.origin = origin;
        OnCreate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void OnCreate() {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        preSelectedProviderId = appsAndDevicesController.GetPreSelectedProvider();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        if (connectionType == 1)
        {
            view.ShowProviderImage(appsAndDevicesController.GetSelectedProviderImageName());

            String termOfUseText = GetString("Apps_And_Devices_TERMS_OF_USE_INFO_LBL");
            // Providers 6, 11 or 24, 20 and 37 get their own terms text, and any other id keeps
            // the default. The selected provider's name then replaces $SELECTED_PROVIDER in
            // whichever text was chosen.
            if (appsAndDevicesController.GetSelectedProviderId() == 6)
            {
                termOfUseText = GetString("Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_SHEALTH");
            }else if (appsAndDevicesController.GetSelectedProviderId() == 11 ||
                    appsAndDevicesController.GetSelectedProviderId() == 24)
            {
                termOfUseText = GetString("Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_MISFIT");
            }else if (appsAndDevicesController.GetSelectedProviderId() == 20){
                termOfUseText = GetString("Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_APPLE_HEALTHKIT");
            }else if (appsAndDevicesController.GetSelectedProviderId() == 37){
                termOfUseText = GetString("Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_GOOGLE_FIT");
            }

            termOfUseText = stringService.ReplaceAll(termOfUseText, GetString("$SELECTED_PROVIDER"), appsAndDevicesController.GetSelectedProviderName());

            view.ShowTermsOfUseInfoLabel(termOfUseText);
        }
        else if (connectionType == 2)
        {
            view.ShowProviderImage(appsAndDevicesController.GetSelectedCGMProviderImageName());

            String termOfUseText = GetString("Apps_And_Devices_TERMS_OF_USE_INFO_LBL_FOR_CGM");
            view.ShowTermsOfUseInfoLabelForCGM(termOfUseText);
        }
    }

    public void OnConnectBtnClick(){
        if (connectionType == 1)
        {
            // Any pre-selected id other than 5 shows a confirmation. Its message has
            // $PRE_SELECTED_PROVIDER replaced by the connected provider's name and
            // $SELECTED_PROVIDER by the new one.
            if (preSelectedProviderId == 5)
            {
                view.NavigateToExternalProvider(appsAndDevicesController.GetSelectedProviderId());
            }else{
                String confirmationMessage = GetString("Apps_And_Devices_CONFIRMATION_MESSAGE");
                confirmationMessage = stringService.ReplaceAll(confirmationMessage, GetString("$PRE_SELECTED_PROVIDER"), appsAndDevicesController.GetAlreadyConnectedProviderName());
                confirmationMessage = stringService.ReplaceAll(confirmationMessage, GetString("$SELECTED_PROVIDER"), appsAndDevicesController.GetSelectedProviderName());
                showDisconnectConfirmation(confirmationMessage);
            }
        }
        else if (connectionType == 2)
        {
            // CGM connects always pass 1001001001. Only origin 1 also passes the origin, through
            // the CGM-specific navigation.
            if (origin == 1)
            {
                view.NavigateToCGMProvider(1001001001,origin);
            }else{
                view.NavigateToExternalProvider(1001001001);
            }
        }
    }

    public void OnConfirmationNoBtnClick(){
        view.NavigateToAppAndDevicesListView();
    }

    public void OnConfirmationYesBtnClick(){
        //Disconnect the pre selected provider
        appsAndDevicesController.DisconnectProvider(preSelectedProviderId);
        view.NavigateToAppAndDevicesListView();
    }

    public void OnCancelBtnClick(){
        if (origin == 1) {
            view.NavigateToHomeView();
        } else {
            view.NavigateToAppAndDevicesListView();
        }

    }

    @Override
    public void OnDestroy() {
        view = null;
        appsAndDevicesController = null;
        stringService = null;
        super.OnDestroy();
    }

    private void showDisconnectConfirmation(String message)
    {
        //Disconnect Confirmation alert box
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        // Buttons are added in Yes, No order, and the Yes and No handlers below correspond to
        // them.
        buttonList.AddItem(GetString("global_label_YES")) ; //Yes
        buttonList.AddItem(GetString("global_label_NO")) ; //No

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(
                GetString("Apps_And_Devices_VALIDATION_MESSAGE"), // Disconnection Confirmation
                message, buttonList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowDisconnectConfirmationDialog(dialogAttributes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String GetClassName() {
        return TAG;
    }
}
