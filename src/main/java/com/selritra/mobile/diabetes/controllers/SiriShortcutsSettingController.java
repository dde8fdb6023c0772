/*
 * Presents the settings screen that lists the voice shortcuts. OnCreate makes the list object, and
 * OnViewLoaded sets the localized title and passes the view a freshly rebuilt list of four
 * icon-and-label entries. OnDestroy drops both the list and the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.viewmodel.SiriShortCutsListModel;
import com.selritra.mobile.diabetes.views.ISiriShortcutView;

public class SiriShortcutsSettingController extends Presenter implements INotificationListener
{
	private ISiriShortcutView view;
	private IWDObjectList shortcutList;

	public SiriShortcutsSettingController(ISiriShortcutView view)
	{
		super(view);
		this.view = view;
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		shortcutList = mMobilePlatformFactory.CreateWDObjectList();
	}

	@Override
	public void OnViewLoaded()
	{
		view.SetTitle(GetString("settings_label_SIRI_SHORT_CUTS"));
		view.ShowListOfSiriShortCuts(buildShortcutList());
	}

	/**
	 * RemoveAll clears whatever an earlier load added, so reloading the view shows the four
	 * entries only once, in this order: recent glucose, recent weight, recent carbs, recipes. It
	 * relies on OnCreate having created shortcutList first.
	 */
	private IWDObjectList buildShortcutList()
	{
		shortcutList.RemoveAll();
		SiriShortCutsListModel model = new SiriShortCutsListModel("siri_short_cut_my_recent_bg_icon",
				GetString("settings_label_SIRI_SHORT_CUTS_RECENT_BG"));
		shortcutList.AddItem(model);

		model = new SiriShortCutsListModel("siri_short_cut_my_recent_weight_icon",
				GetString("settings_label_SIRI_SHORT_CUTS_RECENT_WEIGHT"));
		shortcutList.AddItem(model);

		model = new SiriShortCutsListModel("siri_short_cut_my_recent_carbs_icon",
				GetString("settings_label_SIRI_SHORT_CUTS_RECENT_CARBS"));
		shortcutList.AddItem(model);

		model = new SiriShortCutsListModel("siri_short_cut_recipes_icon", GetString("settings_label_SIRI_SHORT_CUTS_RECIPES"));
		shortcutList.AddItem(model);

		return shortcutList;
	}

	public void OnBackButtonClick()
	{
		view.OnBackButtonClick();
	}

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		shortcutList = null;
		view = null;
	}

	@Override
	public String GetClassName()
	{
		return "SiriShortcutsController";
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data)
	{
		return;
	}

}
