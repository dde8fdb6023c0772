package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IHumanAPIStatusItemView;

/**
 * Controller for the HumanAPIStatusItemView
 *
 */
public class HumanAPIStatusItemController extends Presenter {


    /**
     * The view, the provider list and the key are all set on the same object; none of them is
     * shared with other controllers.
     */
    public static final String TAG = "HumanAPIStatusItemController";
    private IHumanAPIStatusItemView view;
    private IWDObjectList providerList;
    private String mobileSKey;

    /**
     * Constructor * @param view
     */
    public HumanAPIStatusItemController(IHumanAPIStatusItemView view) {
        super(view);
        this.view = view;

        OnCreate();
    }

    @Override
    public String GetClassName() {
        return "HumanAPIStatusItemController";
    }


    /**
     * Called when the view is created
     */
    @Override
    public void OnCreate() {
        super.OnCreate();

        // The key is read once, when the controller is created. OnViewLoaded reuses it for every
        // provider lookup.
        mobileSKey = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        //Fetch the list of provider(s)
        providerList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getHumanSourcesListLookUpDAO().Read(mobileSKey, false);
        // A null list and an empty list are treated the same way: both show the connect arrow.
        if (providerList == null || providerList.Count() == 0) {
            //If the list is null or empty, then display the connect button and arrow
            view.ShowConnectArrowAndHideEditButton();

        } else {
            //Set the Edit button and hide the arrow
            view.ShowEditButtonAndHideConnectArrow();

        }

        // The list is passed on even when it is null or empty, after the buttons have been chosen.
        view.SetProviderList(providerList);
    }
    public void OnHumanAPIConnectButtonClick() {
        view.LaunchHumanAPIConnectView();
    }
}
