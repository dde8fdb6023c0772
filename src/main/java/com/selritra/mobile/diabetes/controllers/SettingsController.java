/*
 * Presenter for the settings screen: it records a usage event when created and turns change-PIN
 * and back clicks into navigation calls on the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.views.ISettingsView;

public class SettingsController extends Presenter
{
	public static final String TAG = "SettingsController";
	private ISettingsView view;
	
	public SettingsController(ISettingsView view)
	{
		super(view);
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		// The constructor calls OnCreate itself, so this usage event is recorded once per
		// presenter.
		UsageTracker.TrackUsageFor(11, 1);
	}

	@Override
	public void OnViewLoaded()
	{	
		super.OnViewLoaded();
	}

	public void OnChangePinButtonClick()
	{
		view.ShowPinEntryView(6);
	}

	public void OnBackButtonClick()
	{
		view.ShowSettingsListView();
	}

	@Override
	public void OnDestroy()
	{
		view = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() 
	{
		return TAG;
	}

}//end of class
