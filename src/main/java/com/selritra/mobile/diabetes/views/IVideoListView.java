package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;

/**
 * Video list screen. It extends INavigatableView rather than IView. ShowButton sets the title and
 * shows the button in one call, while HideButton takes no arguments.
 */
public interface IVideoListView extends INavigatableView {
    /**
     *  Sets the title
     */
    void SetTitle(String title);

    /**
     *  Show info
     */
    void ShowInfo(String info);

    /**
     *  Show video
     */
    void ShowVideoView(String videoName);

    /**
     *  Navigates to previous view
     */
    void NavigateToPreviousView();

    /**
     *  Shows video list
     */
    void SetVideoList(IWDObjectList videoList);

    /**
     *  Shows the button
     */
    void ShowButton(String title);

    /**
     *  Hides the button
     */
    void HideButton();

    /**
     *  To show the AddMedPrescription form
     */
    void ShowAddMedPrescriptionView();
}
