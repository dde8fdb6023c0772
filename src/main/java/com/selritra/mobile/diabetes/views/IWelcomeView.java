package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

/**
 * Welcome screen. PrepareWelcomeItemList takes titles, subtitles and image paths as three separate
 * IStringLists. The first carousel item has its own factory that returns
 * IFirstWelcomeMessageItemView, while the regular and Bluestar factories return
 * IWelcomeMessageItemView. NavigateToLanguageSelectionView takes a requestCode. ShowBackButton has
 * no hide counterpart.
 */
public interface IWelcomeView extends IView {
    /**
     *  Prepare welcome screen messages
     */
    void PrepareWelcomeItemList(IStringList title, IStringList subTitle, IStringList imagePath);

    /**
     *  Set the welcome messages into carousel view
     */
    void SetWelcomeMessages(IWDObjectList carouselItem);

    /**
     *  Show patient registration view
     */
    void ShowPatientRegistrationView();

    /**
     *  Navigate to language selection view
     */
    void NavigateToLanguageSelectionView(int requestCode);

    /**
     *  Close the application
     */
    void CloseApplication();

    /**
     *  Creates carousel view item for featured messages
     * @param title title
     * @param message message
     * @param imageSource imagesource
     */
    IWelcomeMessageItemView CreateWelcomeMessageItem(String title, String message, String imageSource);

    /**
     *  Creates carousel view item for First item in featured messages
     * @param title title
     * @param message message
     * @param imageSource imagesource
     */
    IFirstWelcomeMessageItemView CreateFirstWelcomeMessageItem(String title, String message, String imageSource);

    /**
     *  Creates Bluestar carousel view item for featured messages
     * @param title title
     * @param message message
     * @param imageSource imagesource
     */
    IWelcomeMessageItemView CreateBluestarWelcomeMessageItem(String title, String message, String imageSource);

    /**
     *  Navigates to Dpp patient registration view
     */
    void ShowDPPPatientRegistrationView();

    /**
     * Navigate to Login screen
     */
    void ShowLoginView();

    /**
     * Navigates to DPP Star login screen
     */
    void ShowDPPStarLoginView();

    /**
     * Navigates to country selection view
     */
    void NavigateToCountrySelectionView();

    /**
     * Shows back button
     */
    void ShowBackButton();

    /**
     * Sets the given Login label text
     * @param title The Login label title
     */
    void SetLoginLabel(String title);

    /**
     * Sets the given Sign Up label text
     * @param title The Sign Up label title
     */
    void SetSignUpLabel(String title);
}
