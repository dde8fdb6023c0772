package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

/**
 * Card item in a welcome-style carousel. The colour and image are passed as strings, and a single
 * boolean turns the wearable logos on or off.
 */
public interface IWelcomeMessageItemView extends IView {
    /**
     *  Set feature title
     * @param title the title
     */
    void SetFeatureTitle(String title);

    /**
     *  Set feature sub title
     * @param subtitle The sub title
     */
    void SetFeatureSubTitle(String subtitle);

    /**
     *  Set feature message
     * @param message The message
     */
    void SetMessage(String message);

    /**
     *  Set card background color
     * @param color background color
     */
    void SetBackgroundColor(String color);

    /**
     *  Set right side image
     * @param imagePath image path
     */
    void SetImageResource(String imagePath);

    /**
     *  Make the wearable logos visible or not
     * @param bIsVisible whether the wearable logos image is visible
     */
    void ShouldWearableLogosImageVisible(boolean bIsVisible);
}
