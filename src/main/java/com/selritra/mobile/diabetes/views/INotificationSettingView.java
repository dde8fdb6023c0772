package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * This is a Notification setting view interface. Also contains contract between presenter and view object.
 *
 */
public interface INotificationSettingView extends IView
{
    /**
     * Set bpTarget data to view
     *
     * @param objectList Model dependent list to set.
     */
    public void SetBpTarget(IWDObjectList objectList);

    /**
     * Set a1cTarget data to view
     *
     * @param objectList Model dependent list to set.
     */
    public void SetA1cTarget(IWDObjectList objectList);

    /**
     * set bp target status
     *
     * @param status target status to set.
     */
    public void SetBpTargetStatus(int status);

    /**
     * set a1c target status
     *
     * @param status target status to set.
     */
    public void SetA1CTargetStatus(int status);

    /**
     * Hide BP cell Target view in the UI.
     */
    public void HideBpTargetItemView();


    /**
     * Enable IOB settings card button.
     */
   void EnableIOBSettingsCardButton();

    /**
     * Hide blood glucose unit cell view in the UI.
     */
    public void HideBgUomItemView();

    /**
     * Hide height unit cell view in the UI.
     */
    public void HideHeightUomItemView();

    /**
     * Hide A1C cell view in the UI.
     */
    public void HideA1CItemView();

    /**
     * Get IBaseView instance
     *
     * @return IBaseView instance
     */
    IBaseView GetIBaseView();

    /**
     * Show A1C Target message.
     *
     * @param message to show A1C target message
     */
    public void SetA1cTargetMessageText(String message);

    /**
     * Show BP content text
     *
     * @param content the target message to display
     */
    public void SetBPTargetContent(String content);

    /**
     * Set status of email reminder for message notification.
     *
     * @param status status to set.
     */
  public void SetEmailRemainderForMessageNotificationStatus(boolean status);

    /**
     * Hide weight item.
     */
    public void HideWeightUomItemView();



    /**
     * Show marketing card.
     */
   void ShowMarketingCard();

    /**
     * Hide marketing card.
     */
    void HideMarketingCard();

    /**
     * Hide loading view.
     */
    public void HideLoadingView();

    /**
     * Navigate to parent view.
     */
    void NavigateToSettingsListView();

    /**
     * Navigate to LanguageSelection view.
     *
     * @param selectedLanguageId Selected language id to mark checkmark on it.
     */
    void NavigateToLanguageSelectionView(int selectedLanguageId);

    /**
     * Set language.
     *
     * @param languageLabel Item label to set.
     */
    void SetLanguage(String languageLabel);

    /**
     * Hide language item.
     */
    public void HideLanguageItemView();

    /**
     * Shows loading view.
     *
     * @param message to show in loading view.
     */
    public void ShowLoadingView(String message);

    /**
     * Reload the strings.
     */
    public void ReloadStrings();

    /**
     * Hide weekly challenge reminder view.
     */
    public void HideWeeklyChallengeReminderView();

    /**
     * Hide the email reminder for badge cell view.
     */
    public void HideEmailReminderOption();


    /**
     * Enable marketing card button.
     */
    void EnableMarketingCardButton();

    /**
     * Disable marketing card button.
     */
   void DisableMarketingCardButton();

    /**
     * Sets bg uom.
     *
     * @param options        Options to set.
     * @param selectedOption Option to highlight.
     */
    public void SetBgUom(IWDObjectList options, int selectedOption);

    /**
     * Sets height uom.
     *
     * @param options        Options to set.
     * @param selectedOption Option to highlight.
     */
    public void SetHeightUom(IWDObjectList options, int selectedOption);

    /**
     * Sets weight uom.
     *
     * @param options        Options to set.
     * @param selectedOption Option to highlight.
     */
    public void SetWeightUom(IWDObjectList options, int selectedOption);

    /**
     * Used to bind the communityConsent label and assign the event to open
     * webview.
     *
     * @param label      Label text to show.
     * @param urlLinkStartIndex Url start index.
     * @param urlLinkEndIndex   Url end index.
     */

    public void SetCommunityGuidelinesLabel(String label, int urlLinkStartIndex, int urlLinkEndIndex);

    /**
     * Navigate to the community guidelines view.
     */

    public void NavigateToCommunityGuidelinesView();

    /**
     * Shows or hide the community consent card based on the decision whether patient is part of community consent.
     *
     * @param shouldShow if true shows card else hide card.
     */

    public void ShowOrHideCommunityConsentCard(boolean shouldShow);

    /**
     * Show IOB settings card
     *
     * @param visible Whether the card is visible.
     */
    void ShowIOBSettingsCard(boolean visible);

    /**
     * Set content text of product emails.
     *
     * @param incompleteProductUserProfileTip text to set.
     */
   void SetProductEmailsContentText(String incompleteProductUserProfileTip);

    /**
     * Hide IOB settings card.
     */
    void HideIOBSettingsCard();

    /**
     * Set status of weekly challenge reminder notification.
     *
     * @param status status to set.
     */
    public void SetWeeklyChallengeReminderNotificationStatus(boolean status);

    /**
     * Disable IOB settings card button
     */
    void DisableIOBSettingsCardButton();

    /**
     * Show disable IOB Confirmation dialog
     *
     * @param iDialogAttributes dialog attributes to show dialog
     */
    void ShowDisableIOBConfirmationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Set IOB enabled status switch.
     *
     * @param status status to set.
     */
   void SetIOBEnabledStatusSwitch(boolean status);

    /**
     * Set content for iob settings card
     *
     * @param content to set
     */
    void SetIOBSettingsCardContent(String content);

    /**
     * Navigate to Configure IOB Settings view.
     */
    void NavigateToConfigureIOBSettingsView();

    /**
     * Set iob settings link visibility based on iob constituent is linked to patient o not.
     *
     * @param visible iob link is visible or hidden.
     */
    void SetIOBSettingsLinkVisibility(boolean visible);
}
