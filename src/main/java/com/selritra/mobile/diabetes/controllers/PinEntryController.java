/*
 * Presents the PIN entry screen, whose behaviour depends on an integer mode fixed at construction.
 * OnViewLoaded sets the title and colours, OnViewUpdate attaches the navigation bar's presenter as
 * a child, and OnBackButtonClick picks where back leads. The same mode values are switched on in
 * each method, so a new mode must be handled in all three.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IPinEntryView;

/**
 * Presenter for the PIN entry screen. The display mode passed in by the caller
 * decides the title, the colours, the navigation bar and the back navigation.
 */
public class PinEntryController extends Presenter {

    public final static String TAG = "PinEntryController";
    private IResourceProvider resourceProvider;

    private IPinEntryView view;
    private int mode;
    private INavigationBar navigationBar;
    private NavigationBarController navigationBarController;

    public PinEntryController(IPinEntryView mv, int displayType) {
        super(mv);
        view = mv;
        mode = displayType;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
    }

    @Override
    public void OnViewLoaded() {

        // Modes 1 and 10 share the create title; 3 and 6 get the change title plus a colour pair;
        // 5 and 9 get a single space; any other mode leaves title and colours as they are.
        switch (mode) {

            case 1:
            case 10:
                view.SetTitle(resourceProvider.GetString("pininput_label_CREATEPIN"));
                break;
            case 3:
            case 6:
                view.SetTitle(resourceProvider.GetString("pininput_label_CHANGEPIN"));
                view.SetColor("#FFFFFF", "#58595b");
                break;
            case 5:
            case 9:
                view.SetTitle(" ");
                break;
            default:
                break;
        }


    }

    public void OnViewUpdate() {
        // Modes 5 and 9 have no navigation bar
        if (mode != 5 && mode != 9) {
            navigationBar = view.GetNavigationBar();
            // The navigation bar's presenter is added as a child the first time; on later updates
            // it is already listed, so only its parent link is set again.
            navigationBarController = (NavigationBarController) navigationBar.GetPresenter();
            if (!IsComponentControllerAlreadyAdded(navigationBarController)) {
                AddToComponentControllerList(navigationBarController);
            } else {
                navigationBarController.SetParentPresenter(this);
            }
        }
    }

    public void OnBackButtonClick() {
        // Mode 9 and any unlisted mode do nothing on back.
        switch (mode) {
            case 1:
            case 10:
                view.ShowHomeView();
                break;
            case 3:
                view.ShowSettingsView();
                break;
            case 6:
                view.ShowSettingsView();
                break;
            case 5:
                view.CloseApplication();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnDestroy() {
        view = null;
        resourceProvider = null;
        navigationBarController = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

}
