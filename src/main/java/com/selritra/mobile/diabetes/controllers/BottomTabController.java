/*
 * Controls a bottom tab bar. It builds the tab list once on create, shows the home tab when the
 * view loads, and on each click removes the current tab's view before showing the new one.
 * currentlySelectedTab is the state that links clicks to removals, and it is set to 1 after
 * loading. A type 342 notification rebuilds the list and redraws the tabs, and is ignored once
 * destruction has begun.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationItem;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationListModelDataBuilder;
import com.selritra.mobile.diabetes.views.IBottomTab;

public class BottomTabController extends Presenter implements
		INotificationListener {

	public static final String TAG = "BottomTabController";
	private IBottomTab view;
	private INotificationCenter notificationCenter;
	private GlobalNavigationListModelDataBuilder navigationListBuilder;
	private int currentlySelectedTab;
	private NavigationBarController navigationBarController;

	public BottomTabController(IBottomTab view) {
		super(view);
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		navigationListBuilder = new GlobalNavigationListModelDataBuilder();
		navigationListBuilder.PrepareBottomTabList();
		registerListener();
		SetSingleton(true);
	}

	private void registerListener() {
		notificationCenter.RegisterNotificationListener(
				342, this);
	}

	private void unregisterListener() {
		notificationCenter.UnRegisterNotificationListener(
				342, this);
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// The navigation bar controller is fetched only on the first tab click. On a first load
		// this finds it null and does nothing.
		resetLanguageFlag();
		view.CreateNavigationBottomTabListList(navigationListBuilder
				.GetGlobalNavigationList());
		// The external launch is handled before the home view is shown and before
		// currentlySelectedTab is reset to 1.
		checkExternalLaunch();
		view.ShowHomeScreenView();
		currentlySelectedTab = 1;
 	}

	private void resetLanguageFlag() {
		if (navigationBarController != null
				&& navigationBarController.ismIsLanguageChanged()) {
			navigationBarController.setmIsLanguageChanged(false);
		}
	}

	@Override
	public void SetView(IView view) {
		super.SetView(view);
		// Keeps the typed view reference in step with the base presenter's view.
		this.view = (IBottomTab) view;
	}

	/**
	 * Checks whether the app was launched by an external trigger and, if so,
	 * handles the requested screen id.
	 */
	private void checkExternalLaunch() {
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);
		// A default of 0 means no request. A positive id is removed from the read flags object
		// before it is handled.
		int externalScreenID = flagManagerLookUpDTO.GetInt(
				"Flag_SCREEN_ID_TO_BE_LAUNCHED_TRIGGERED_BY_EXTERNAL", 0);
		if (externalScreenID > 0) {
			flagManagerLookUpDTO
					.Remove("Flag_SCREEN_ID_TO_BE_LAUNCHED_TRIGGERED_BY_EXTERNAL");
			OnShowViewByIdEvent(externalScreenID);
		}
	}

	/**
	 * Looks up the navigation item for the given id; no view is shown.
	 */
	public void OnShowViewByIdEvent(int menuId) {
		// The id is used directly as the list position in GetItem.
		GlobalNavigationItem navigationItem = (GlobalNavigationItem) navigationListBuilder
				.GetGlobalNavigationList().GetItem(menuId);
	}

	public void setCurrentlySelectedTab(int currentlySelectedTab) {
		this.currentlySelectedTab = currentlySelectedTab;
	}
	
	/**
	 * Method invoked on click of one menu item from the menu list.
	 */
	public void OnBottomTabItemClick(GlobalNavigationItem navMenuItem) {
		// Fetched lazily from the view's navigation bar presenter. Later calls such as the
		// no-content dialog depend on it.
		if (navigationBarController == null) {
			navigationBarController = (NavigationBarController) view
					.GetNavigationBar().GetPresenter();
		}

		// Clicking the tab that is already active changes nothing.
		if (currentlySelectedTab == navMenuItem.mId)
			return;
		// The learning library tab is not opened while it has no content.
		if (navMenuItem.mId == 6) {
			IWDObjectList list = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getLearningLibraryDAO()
					.GetAllRecords();
			// A null or empty library shows a dialog and leaves the current tab in place.
			if (list == null || list.Count() == 0) {
				navigationBarController
						.ShowDataNotAvailableDialog(GetString("MSG_APP_CONFIGURING"));
				return;
			}
		}
		// The old view is removed before the id changes. For an id missing from the switch below,
		// the old view is still removed and the id recorded, but nothing new is shown.
		removeTabView(currentlySelectedTab);
		currentlySelectedTab = navMenuItem.mId;
		switch (navMenuItem.mId) {
		case 1:
			view.ShowHomeScreenView();
			break;
		case 6:
			view.ShowLearningLibraryView();
			break;
		case 2:
			view.ShowLogBookScreenView();
			break;
		case 12:
            view.ShowDiscoverView();
			break;
		case 13 :
			view.ShowMoreView();
			break;
		}
	}

    private void removeTabView(int currentlySelectedTab) {
        // An id missing from this switch removes no view.
        switch(currentlySelectedTab) {
        case 1:
            view.RemoveHomeView();
            break;
        case 6:
            view.RemoveLearningLibraryView();
            break;
        case 2:
            view.RemoveLogBookView();
            break;
        case 12:
               view.RemoveDiscoverView();
                break;
        case 13 : 
                view.RemoveMoreView();
                break;
        }
        
    }

    @Override
	public void OnDestroy() {
		super.OnDestroy();
		unregisterListener();
	}

	@Override
	public void OnNotificationEvent(int type, IWDObject data) {
		if (mIsDestroying) {
			return;
		}
		if (type == 342) {
			// The list is rebuilt before the view's language update and redraw, so the tabs show
			// the fresh items.
			navigationListBuilder.PrepareBottomTabList();
			view.UpdateAppleWatchLanguage();
			view.CreateNavigationBottomTabListList(navigationListBuilder
					.GetGlobalNavigationList());
		}
	}
	
	@Override
	public String GetClassName() {
		return TAG;
	}
}
