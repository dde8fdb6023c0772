/*
 * Declares the calls made while starting a weekly challenge: success dialogs (plain or with
 * options) and a network-error dialog built from IDialogAttributes, a video thumbnail that can be
 * set, played or hidden, a loading view, and navigation to the carousel, prescription list or home
 * screen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IHomeWeeklyChallengeStartView extends INavigatableView {

    void ShowChallengeStartSuccessDialog(IDialogAttributes aDlgAtrbts);

    void ShowNetworkErrorDialog(IDialogAttributes aDlgAtribts);

    void NavigateToWeeklyChallengeCarouselView();
    void NavigateToMedPrescriptionListView();

    void SetVideoThumbnail(String thumbnailUrl);

    void ShowVideo(String videoUrl);

    void HideVideoThumbnail();

    void ShowLoadingView();

    void HideLoadingView();

    void ShowChallengeStartSuccessDialogWithOptions(IDialogAttributes aDlgAtrbts);

    void NavigateToHomeScreen();
}
