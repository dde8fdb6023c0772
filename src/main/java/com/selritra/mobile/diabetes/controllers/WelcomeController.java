/*
 * Runs the welcome screen: it fills the view with sign-up and login labels and a list of tour
 * pages, decides whether a back button is offered, and routes button taps to other views. The
 * constructor runs OnCreate, which registers for notification 179 and creates the string service
 * that createTourItems needs, so OnViewLoaded is only valid after construction. A notification
 * only marks the screen stale, and the next OnViewUpdate reloads it. OnDestroy removes the
 * registration and drops the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.WelcomeDataItem;
import com.selritra.mobile.diabetes.views.IWelcomeView;

public class WelcomeController extends Presenter implements INotificationListener
{	
	/**
	 * Set to null in OnDestroy, so any handler that runs after that would throw a
	 * NullPointerException.
	 */
	private IWelcomeView view;
	private IStringService stringService;

	public static final String TAG = "WelcomeController";
	
	/**
	 * Calls OnCreate itself, so callers must not call it again, or RegisterNotificationListener
	 * would be called a second time.
	 */
	public WelcomeController(IWelcomeView iView ){
		super(iView);
		view = iView;
		OnCreate();
	}
	
	public void OnCreate() {
		super.OnCreate();
	
		// Paired with the unregistration under the same id in OnDestroy.
		mMobilePlatformFactory.GetNotificationCenter().RegisterNotificationListener(179, this);
		stringService = mMobilePlatformFactory.CreateStringService();
		
	}

	/**
	 * Also re-run from OnViewUpdate, so every step here must be safe to repeat; the whole tour
	 * list is rebuilt each time.
	 */
	public void OnViewLoaded() {
		view.SetSignUpLabel( GetString("welcome_label_SIGN_UP"));
		view.SetLoginLabel( GetString("welcome_label_LOGIN"));
		view.SetWelcomeMessages( createTourItems());
						
		// Back button leads to country selection when several countries are available
		if(mMobilePlatformFactory.GetCountryCodeAndPortalUrl().GetKeys().Count() >1 && mMobilePlatformFactory.GetApplicationType() != 6)
		{
			// This is the only place the flag is set true. Application type 6 never sets it, so
			// for that type a back tap closes the application.
			hasMultipleCountries = true;
			// The flag is still set for type 1, so OnBackButtonClick navigates to country
			// selection if it is invoked, even though no on-screen button is shown.
			if(mMobilePlatformFactory.GetApplicationType() != 1)
				view.ShowBackButton();	
		}
		
	}

	/**
	 * Chooses a tour set by application type. Types 4 and 5 get four pages, 6 gets three, and 1
	 * and 3 get two. Any other type gets two to four pages. Each item pairs an image key with a
	 * localized title and description, and page order follows the order of the AddItem calls.
	 */
	private IWDObjectList createTourItems() 
	{
		WelcomeDataItem item;
		
		IWDObjectList welcomes = mMobilePlatformFactory.CreateWDObjectList();
		
		// The selected country code defaults to "US" when the flag is absent. Only the final
		// branch uses it.
		String stringFlagValue = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", "US");
		
		if(mMobilePlatformFactory.GetApplicationType() == 4)
		{
			item = new WelcomeDataItem("login_welcome_tour_one", GetString("welcome_TOUR_TITLE_ITEM1_BP"), GetString("welcome_TOUR_DESCRIPTION_ITEM1_BP"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_two", GetString("welcome_TOUR_TITLE_ITEM2_BP"), GetString("welcome_TOUR_DESCRIPTION_ITEM2_BP"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_three", GetString("welcome_TOUR_TITLE_ITEM3_BP"), GetString("welcome_TOUR_DESCRIPTION_ITEM3_BP"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_four", GetString("welcome_TOUR_TITLE_ITEM4_BP"), GetString("welcome_TOUR_DESCRIPTION_ITEM4_BP"));
			welcomes.AddItem(item);
		}
		else if (mMobilePlatformFactory.GetApplicationType() == 5)
		{
			item = new WelcomeDataItem("login_welcome_tour_one", GetString("welcome_TOUR_TITLE_ITEM1_HF"), GetString("welcome_TOUR_DESCRIPTION_ITEM1_HF"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_two", GetString("welcome_TOUR_TITLE_ITEM2_HF"), GetString("welcome_TOUR_DESCRIPTION_ITEM2_HF"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_three", GetString("welcome_TOUR_TITLE_ITEM3_HF"), GetString("welcome_TOUR_DESCRIPTION_ITEM3_HF"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_four", GetString("welcome_TOUR_TITLE_ITEM4_HF"), GetString("welcome_TOUR_DESCRIPTION_ITEM4_HF"));
			welcomes.AddItem(item);
		}
		else if (mMobilePlatformFactory.GetApplicationType() == 6)
		{
			item = new WelcomeDataItem("login_welcome_tour_one", GetString("welcome_TOUR_TITLE_ITEM1_DPP"), GetString("welcome_TOUR_DESCRIPTION_ITEM1_DPP"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_two", GetString("welcome_TOUR_TITLE_ITEM2_DPP"), GetString("welcome_TOUR_DESCRIPTION_ITEM2_DPP"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_three", GetString("welcome_TOUR_TITLE_ITEM3_DPP"), GetString("welcome_TOUR_DESCRIPTION_ITEM3_DPP"));
			welcomes.AddItem(item);
		}
		else if(mMobilePlatformFactory.GetApplicationType() == 1 || mMobilePlatformFactory.GetApplicationType() == 3)
		{
			item = new WelcomeDataItem("login_welcome_tour_one", GetString("welcome_TOUR_TITLE_ITEM1_bs"), GetString("welcome_TOUR_DESCRIPTION_ITEM1_bs"));
			welcomes.AddItem(item);
			
			item = new WelcomeDataItem("login_welcome_tour_two", GetString("welcome_TOUR_TITLE_ITEM2_bs"), GetString("welcome_TOUR_DESCRIPTION_ITEM2_bs"));
			welcomes.AddItem(item);
		}
		else{
			// For example, with SMART_VISIT disabled and the country flag "ca", the list is
			// tour_one, tour_two, tour_four_ca, which is three pages.
			item = new WelcomeDataItem("login_welcome_tour_one", GetString("welcome_TOUR_TITLE_ITEM1"), GetString("welcome_TOUR_DESCRIPTION_ITEM1"));
			welcomes.AddItem(item);
	
			item = new WelcomeDataItem("login_welcome_tour_two", GetString("welcome_TOUR_TITLE_ITEM2"), GetString("welcome_TOUR_DESCRIPTION_ITEM2"));
			welcomes.AddItem(item);
			
			if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SMART_VISIT))
			{
				item = new WelcomeDataItem("login_welcome_tour_three", GetString("welcome_TOUR_TITLE_ITEM3"), GetString("welcome_TOUR_DESCRIPTION_ITEM3"));
				welcomes.AddItem(item);
			}
			
			// For "ca" only the fourth page's image key and description change; the title key is
			// shared.
			if(stringService.IsEqual(stringFlagValue, "ca"))
			{
				item = new WelcomeDataItem("login_welcome_tour_four_ca", GetString("welcome_TOUR_TITLE_ITEM4"), GetString("welcome_TOUR_DESCRIPTION_ITEM4_CA"));
				welcomes.AddItem(item);
			}
			else
			{
				item = new WelcomeDataItem("login_welcome_tour_four", GetString("welcome_TOUR_TITLE_ITEM4"), GetString("welcome_TOUR_DESCRIPTION_ITEM4"));
				welcomes.AddItem(item);
			}
		}
		
		return welcomes;
	}
	/**
	 * Consumes the flag set by OnNotificationEvent. The flag is cleared before reloading, so any
	 * number of notifications before one update cause a single reload.
	 */
	public void OnViewUpdate() 
	{
		if(viewUpdatePending)
		{
			viewUpdatePending = false;
			OnViewLoaded();
		}
	}
	/**
	 * Both button handlers send application type 6 to its own registration or login view and every
	 * other type to the standard one.
	 */
	public void OnSignUpButtonClick() 
	{
		if(mMobilePlatformFactory.GetApplicationType() == 6)
		{
			view.ShowDPPPatientRegistrationView();
		}
		else
			view.ShowPatientRegistrationView();
	}

	public void OnLoginButtonClick() 
	{
		if(mMobilePlatformFactory.GetApplicationType() == 6)
		{
			view.ShowDPPStarLoginView();
		}
		else
			view.ShowLoginView();
	}

	/**
	 * The flag reflects the last OnViewLoaded. Before the first load it is false, so back closes
	 * the application.
	 */
	public void OnBackButtonClick() 
	{	
		if(hasMultipleCountries)
			view.NavigateToCountrySelectionView();
		else
			view.CloseApplication();
	}

	/**
	 * Ignores the event id and payload. Any notification delivered here only defers a reload to
	 * the next OnViewUpdate.
	 */
	public void OnNotificationEvent(int aEventId, IWDObject aEventObject)
	{
		viewUpdatePending = true;
	}

	
	/**
	 * Unregisters with the same id used in OnCreate, then drops the view reference before the base
	 * class cleanup.
	 */
	public void OnDestroy() {
	
		mMobilePlatformFactory.GetNotificationCenter().UnRegisterNotificationListener(179, this);
		view = null;
		super.OnDestroy();
	
	}

	
	public String GetClassName() {
		return TAG;
	}
	
	/**
	 * Both flags start false as plain Java fields.
	 */
	private boolean viewUpdatePending;
	private boolean hasMultipleCountries;
}
