/*
 * Declares the host that switches between launch-flow screens: login, welcome, forgot and reset
 * password, loading, terms, PIN creation and entry, device validation, login activation and home.
 * It also shows a reset-token expiration dialog and reads back the reset token.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ILaunchFlowHostView extends IView {

    void ShowForgotPasswordView();

    void ShowForgotPasswordResetPasswordView();

    void ShowLoginView();

    void ShowLoadingView(int loadingType, String title);

    void ShowWelcomeView();

    void ShowResetTokenExpirationDialog(IDialogAttributes reEnterResetTokenDialogAttributes);

    void ShowDPPStarLoginView();

    void initializeSHealth();

    void ShowOusTermsAndConditionsView();

    /**
     * ShowCreatePinView and ShowPinEntryView both take an int requestedBy.
     */
    void ShowCreatePinView(int requestedBy);

    void ShowPinEntryView(int requestedBy);

    void ShowHomeView();

    void ShowOTRForgotPasswordView();

    /**
     * Takes several booleans and ints in a row. Two boolean flags passed in swapped order still
     * compile, so keep the argument order exact when calling.
     */
    void NavigateToLoginActivationView(boolean shouldShowForceLoginViewForForceUpdate, boolean shouldShowForgotPasswordViewForForceUpdate, boolean shouldShowForceLoginViewForNoForceUpdate, String serverUrl, int appKey, int loginActivationViewParam, boolean isDataSyncPending, String userName);

    void ShowDeviceValidationView(int appKey, boolean isRegistrationMetaDataRegisteredOrUpdated);

    String GetResetToken();
}
