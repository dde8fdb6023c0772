/*
 * Supplies the what's-new tour: on load it builds a fixed list of three pages, each an image key
 * with a localized subtitle, a title and a false flag, and hands the list to the view. Close and
 * back both lead to the home view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.viewmodel.WhatsNewDataItem;
import com.selritra.mobile.diabetes.views.IWhatsNewView;

public class WhatsNewController extends Presenter
{	
	private IWhatsNewView view;
	public static final String TAG = "WhatsNewController";
	
	public WhatsNewController(IWhatsNewView iView ){
		super(iView);
		view = iView;
		OnCreate();
	}
	
	public void OnCreate() {
		super.OnCreate();
	}
	
	public void OnViewLoaded() {
		view.ShowWhatsNewTourView( createTourItems());
	}
	
	private IWDObjectList createTourItems() 
	{
		WhatsNewDataItem item;
		
		IWDObjectList whatsNewTourData = mMobilePlatformFactory.CreateWDObjectList();
		
		// Arguments go image key, subtitle, title, flag, so the subtitle string comes before the
		// title.
		item = new WhatsNewDataItem("whats_new_screen1", GetString("whats_new_label_TOUR_ITEM1_SUBTITLE"), 
				                    GetString("whats_new_label_TOUR_ITEM1_TITLE"), false);
		
		whatsNewTourData.AddItem(item);
		
		item = new WhatsNewDataItem("whats_new_screen2", GetString("whats_new_label_TOUR_ITEM2_SUBTITLE"), 
				                    GetString("whats_new_label_TOUR_ITEM2_TITLE"), false);
		whatsNewTourData.AddItem(item);
		
		item = new WhatsNewDataItem("whats_new_screen3", GetString("whats_new_label_TOUR_ITEM3_SUBTITLE"), 
				                    GetString("whats_new_label_TOUR_ITEM3_TITLE"), false);
		whatsNewTourData.AddItem(item);
		
		return whatsNewTourData;
	}
	
	/**
	 * Delegates so that close and back behave the same.
	 */
	public void OnCloseButtonClick() 
	{
		OnBackButtonClick();
	}
	
	public void OnBackButtonClick() 
	{
		view.ShowHomeView();
	}
	
	public void OnDestroy() {
	
		// After this the button handlers would throw a NullPointerException, so the view must stop
		// forwarding taps.
		view = null;
		super.OnDestroy();
	
	}
	
	public String GetClassName() {
		return TAG;
	}	
}
