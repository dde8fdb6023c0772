/*
 * Base view contract that merges the upgrade-dialog host, the authentication-failure host and
 * INavigatableView. It adds app-wide callbacks: starting device and health-data syncs, a sync
 * loading view, reminders, survey and notification dialogs, onboarding navigation steps, help
 * overlays and application exit.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IBaseView extends IAppUpgradeDialogHostView, IAuthenticationFailureDialogHostView, INavigatableView
{

    void InitiateOmronBpMonitorDataSync(int pDeviceNumber);

    void StopRefreshTableView();

    void InitiateMeterDataSync(int pDeviceNumber, int pMeterDataSyncSource);

    void InitiateBelnovelDataSync(int pTrackerCategoryNumber);

    void CloseRecheckElogEntryViewIfAlreadyDisplayed();

    void StartTimer();

    void ShowDataNotAvailableDialog(IDialogAttributes pDialogAttributes);

    void CloseApplication();

    /**
     * Shows a sync loading view with a message and an int code passed through for cancellation
     * handling. HideLoadingViewForSync is its counterpart.
     */
    void ShowLoadingViewForSync(String pSyncingFromMessage, int pLoadingDialogCancelledFromException);

    void HideLoadingViewForSync();

    /**
     * Takes a reminder id and a long trigger time. CancelReminder takes the same id, so the two
     * calls pair by id.
     */
    void SetReminder(int pReminderId, long pReminderTriggerTime);

    void CancelReminder(int pReminderId);

    void NavigateToWeightGoalViewStep();

    void NavigateToWeeklyChallengeStartViewStep();

    void NavigateToPairScaleViewStep();

    /**
     * One of only two methods here with a return value; the other is IsOTRMeterPaired. All the
     * rest return void.
     */
    IPushRegistryService CreateOrGetPushRegistryService();

    /**
     * Passes the survey URL together with its id, type and display name, so the view has what it
     * needs to load and label the survey.
     */
    void ShowHybridSurveyView(String pSurveyUrl, int pSurveyId, int pSurveyType, String pDisplayName);

    void ShowSurveyNotificationDialog(IDialogAttributes pDialogAttributes);

    void ShowWhatsNewView();

    void ShowRateApplicatonDialog(IDialogAttributes pDialogAttributes);

    void ShowHelpOverlay();

    void NavigateToWeeklyChallengeReminderScheduleViewStep();

    void NavigateToConfirmShippingAddressViewStep();

    void SyncHealthKitData();

    void LogActivityTrackerDisconnectEvent(int pActivityTrackerTypeId);

    void DownloadSplashImage(String pSplashImageUrl);

    void SyncGoogleFitData();

    void NavigateToChoosePreferredBGUomView();

    void ShowElogMenuHelpOverlayStep();

    void ShowMedEntryOptionsDialogStep(IDialogAttributes dialogAttributes);

    /**
     * This is a separate method from NavigateToWeeklyChallengeReminderScheduleViewStep above.
     * Implementers must supply both.
     */
    void NavigateToWeeklyChallengeReminderScheduleView();

    void ShowDisconnectSHealthConfirmationDialog(IDialogAttributes pDialogAttributes);

    void StartSHealthService();

    void ShowGoogleAuthPopUp();

    void ShowHumanAPIReviewMedsNotificationDialog(IDialogAttributes dialogAttributes);

    void NavigateToStripsSubscriptionEnrollmentViewStep();

    void NavigateToShippingAddress();

    void NavigateToConnectToOneTouchView(int pDeviceNumber);

    void NavigateToTakeOrSelectPhoto();

    void NavigateToRestaurantFinderView();

    boolean IsOTRMeterPaired();

    void ShowTitrationMoreDetailView();

    void ShowTitrationSmartPopUpView();

    void ShowExitApplicationDialog(IDialogAttributes pDialogAttributes);

    void ShowImportHealthDataViewStep();
}
