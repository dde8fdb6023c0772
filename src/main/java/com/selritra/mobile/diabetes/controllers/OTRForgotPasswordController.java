package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.OTRForgetPasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTRForgetPasswordResponseDTO;
import com.selritra.mobile.diabetes.views.IOTRForgotPasswordView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;

/**
 * Presenter for the forgot-password screen. It validates the e-mail field, queues the recovery
 * request and handles notifications 62, 60 and 63 from the request queue.
 */
public class OTRForgotPasswordController extends Presenter implements INotificationListener {
    public static final String TAG = "OTRForgotPasswordController";

    private IRegistrationItemView emailItemView;
    private RegistrationValidator validator;
    private IStringService stringService;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private IIntStringDictionary intStringDictionary;
    private INotificationCenter notificationCenter;

    private IOTRForgotPasswordView forgotPasswordView;
    private boolean emailValid;
    private String submittedEmail;

    public OTRForgotPasswordController(IOTRForgotPasswordView uiView) {
        super(uiView);
        forgotPasswordView = uiView;
        // OnCreate runs from the constructor, so services and listeners exist before OnViewLoaded.
        // The e-mail item view itself is created only in OnViewLoaded.
        this.OnCreate();
    }

//--------------------------------------------------------------------------------------------------
//
//                   O v e r r i d d e n  B a s e  P r e s e n t e r   M e t h o d s
//
//--------------------------------------------------------------------------------------------------


    @Override
    public void OnCreate() {
        super.OnCreate();

        stringService = mMobilePlatformFactory.CreateStringService();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        validator = new RegistrationValidator();

        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();


        // Every id registered here must also be unregistered in OnDestroy, or the notification
        // center keeps calling this presenter.
        registerListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // 11 is the e-mail user field id
        emailItemView = forgotPasswordView.CreateEmailItemView(mResourceProvider.GetString("registrationbasicinformation_label_EMAIL"), 11);
    }



    @Override
    public String GetClassName() {
        return "OTRForgotPasswordController";
    }

//--------------------------------------------------------------------------------------------------
//
//                   P u b l i c   E v e n t   H a n d l e r  M e t h o d s
//
//--------------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    //
    //          S e c t i o n   =>>     O n    N e x t   B u t t o n   C l i c k
    //
    //----------------------------------------------------------------------------------------------

    public void OnNextButtonClickedOfForgotUsernameView() {

        // A value is queued only if it passes both the empty check and the format check. A failing
        // value keeps its inline error and nothing is sent.
        String email = stringService.TrimString(emailItemView.GetValue());

        if(isEmailValid(email)) {
            submittedEmail = email;
            // The overlay stays up until one of the three registered notifications arrives, and it
            // is hidden there.
            forgotPasswordView.ShowProgressOverLay(mResourceProvider.GetString("ForgotUsernamePasswordView_EMAIL_VALIDATION_PROGRESS_MSG"));
            OTRForgetPasswordRequestDTO requestDTO=new OTRForgetPasswordRequestDTO();
            requestDTO.EmailId=email;
            netRequestQueuer.QueueOTRForgotPasswordRecoveryRequest(requestDTO);
        }
    }

    // 62: recovery success, 60: no network, 63: recovery failure
    private void registerListeners() {
        notificationCenter.RegisterNotificationListener(62, this);
        notificationCenter.RegisterNotificationListener(60, this);
        notificationCenter.RegisterNotificationListener(63, this);
    }

    private void unregisterListeners() {
        notificationCenter.UnRegisterNotificationListener(62, this);
        notificationCenter.UnRegisterNotificationListener(60, this);
        notificationCenter.UnRegisterNotificationListener(63, this);
    }


    @Override
    public void OnNotificationEvent(int pNotificationId, IWDObject pParamList) {

        // The overlay is hidden before the switch, so success, no-network and failure all clear
        // it.
        forgotPasswordView.HideProgressOverLay();

        switch (pNotificationId) {

            case 62:
                emailItemView.HideInlineErrorMessage();
                // The payload for 62 must be an OTRForgetPasswordResponseDTO; any other type
                // throws ClassCastException here.
                OTRForgetPasswordResponseDTO responseDto=(OTRForgetPasswordResponseDTO) pParamList;
                String successMsg=responseDto.Message;
                IStringList titlesToReturn = mMobilePlatformFactory.CreateStringList();
                titlesToReturn.AddItem(GetString("global_label_OK"));
                // The title is empty, so the dialog shows only the server message and a single OK
                // button.
                IDialogAttributes dialogAttribute = mMobilePlatformFactory.CreateDialogAttributes("", successMsg, titlesToReturn);
                forgotPasswordView.ShowPasswordRecoveryDialog(dialogAttribute);
                break;

            case 60:
                showNoNetworkDialog();
                break;

            case 63:
                // The payload for 63 must be a string list with at least two items. The message at
                // index 1 is the one shown; index 0 is not read here.
                IStringList errorList = (IStringList) pParamList;
                // The error is stored under the same field id 11 that is used for the e-mail item
                // view.
                intStringDictionary.AddItem(11, errorList.GetItem(1));
                emailItemView.ShowInlineErrorMessage(errorList.GetItem(1));
                forgotPasswordView.RefreshScreen();
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    //
    //          S e c t i o n   =>>     S h o w   N o   N e t w o r k   A v a i l a b l e   D i a l o g
    //
    //----------------------------------------------------------------------------------------------
    private void showNoNetworkDialog() {

        String titleOfDialog = mResourceProvider.GetString("LBL_NO_NETWORK_AVAILABLE");
        String messageOfDialog = mResourceProvider.GetString("global_message_NO_NETWORK");

        IStringList titlesToReturn = mMobilePlatformFactory.CreateStringList();
        titlesToReturn.AddItem(mResourceProvider.GetString("global_label_OK"));

        IDialogAttributes dialogAttribute = mMobilePlatformFactory.CreateDialogAttributes(titleOfDialog,
                messageOfDialog, titlesToReturn);

        forgotPasswordView.ShowNoNetworkDialog(dialogAttribute);
    }

    //----------------------------------------------------------------------------------------------
    //
    //          S e c t i o n   =>>     O n    B a c k   B u t t o n   C l i c k
    //
    //----------------------------------------------------------------------------------------------
    public void OnBackButtonClicked() {
        forgotPasswordView.ShowLoginView();
    }

    //----------------------------------------------------------------------------------------------
    //
    //          S e c t i o n   =>>     N a v i g a t e   T o   L o g i n   V i e w
    //
    //----------------------------------------------------------------------------------------------
    public void NavigateToLoginView() {
        forgotPasswordView.ShowLoginView();
    }

    //----------------------------------------------------------------------------------------------
    //
    //          S e c t i o n   =>>   V a l i d    F o r g o t    P a s s w o r d   V i e w   I t e m s
    //
    //----------------------------------------------------------------------------------------------

    private boolean isEmailValid(String email) {
        // The field is reset first and set only by the format check, so an empty value leaves it
        // false. OnOTRForgotPasswordItemEditCompleted reads this field instead of the return
        // value.
        emailValid = false;

        email = stringService.TrimString(email);

        // The empty check runs first so only one message appears: "required" for empty input,
        // "invalid" otherwise.
        if (!isEmailEmpty(email)) {
            emailValid = isEmailFormatValid(email);
        }

        return emailValid;
    }

    private boolean isEmailEmpty(String email) {
        boolean emailEmpty = validator.IsItemNullOrEmpty(email);
        if (emailEmpty) {
            emailItemView.ShowInlineErrorMessage(mResourceProvider
                    .GetString("registrationbasicinformation_message_EMAIL_ERROR_REQUIRED"));
        } else {
            emailItemView.HideInlineErrorMessage();
        }
        return emailEmpty;
    }

    private boolean isEmailFormatValid(String email) {
        boolean emailValid = validator.ValidateEmailAddress(email);
        if (!emailValid) {
            emailItemView.ShowInlineErrorMessage(mResourceProvider
                    .GetString("registrationbasicinformation_message_EMAIL_ERROR_INVALID"));
        } else {
            emailItemView.HideInlineErrorMessage();
        }
        return emailValid;
    }

    //----------------------------------------------------------------------------------------------
    //
    //          S e c t i o n   =>>     F o r g o t   P a s s w o r d   I t e m
    //                                      E d i t   C o m p l e t e d   E v e n t   T r i g g e r e d
    //
    //----------------------------------------------------------------------------------------------
    public void OnOTRForgotPasswordItemEditCompleted(int UserFieldId, String pFieldValue) {

        // Other field ids skip validation but still refresh the screen.
        if (UserFieldId == 11) {
            isEmailValid(pFieldValue);
            // The send button follows the last check: it is enabled for a valid e-mail and
            // disabled otherwise.
            if (emailValid) {
                emailItemView.ShowTickImage();
                forgotPasswordView.EnableSendButton();
            } else {
                forgotPasswordView.DisableSendButton();
            }
        }
        forgotPasswordView.RefreshScreen();
    }

//--------------------------------------------------------------------------------------------------
//
//                   M e m o r y   M a n a g e m e n t    M e t h o d s
//
//--------------------------------------------------------------------------------------------------

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        // Unregistering must happen before notificationCenter is set to null below.
        unregisterListeners();
        // After this point, any click or notification handler reaching this presenter would
        // dereference null fields.
        notificationCenter = null;
        forgotPasswordView = null;
        emailItemView = null;
        stringService = null;
        validator = null;
        netRequestQueuer = null;
        intStringDictionary = null;
    }
}
