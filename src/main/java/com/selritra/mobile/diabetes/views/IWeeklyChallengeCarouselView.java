package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Weekly challenge carousel. CreateWeeklyChallengeCarouslItem returns an IWelcomeMessageItemView,
 * the same item type the welcome carousel uses, and the items are then handed to
 * SetCarouselContent as an IWDObjectList. The success dialog comes in two forms, with and without
 * options. ShowSkipButton has no hide counterpart. The misspelled names must be kept as they are.
 */
public interface IWeeklyChallengeCarouselView extends IView {
    /**
     *  Prepare weekly challenge carousel items
     */
    IWelcomeMessageItemView CreateWeeklyChallengeCarouslItem(String title, String message, String imageName);

    /**
     *  Show network or server error popup alert
     */
    void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes);

    /**
     *  Add the weekly challenge items to carousel
     * @param items carousl items
     */
    void SetCarouselContent(IWDObjectList items);

    /**
     *  Show challenge start success dialog when user clicks
     * @param dialogAttributes success dialog attributes
     */
    void ShowChallengeStartSuccessDialog(IDialogAttributes dialogAttributes);

    /**
     *  Show challenge start success dialog with options
     * @param dialogAttributes success dialog attributes
     */
    void ShowChallengeStartSuccessDialogWithOptions(IDialogAttributes dialogAttributes);

    /**
     *  Navigate to home screen
     */
    void NavigateToHomeView();

    /**
     *  Show Loading view
     */
    void ShowLoadingView();

    /**
     *  Hide Loading view
     */
    void HideLoadingView();

    /**
     *  Show Skip button on the view
     */
    void ShowSkipButton();

    /**
     *  To Navigate the MedPrescriptionListView
     */
    void NavigateToMedPrescriptionListView();
}
