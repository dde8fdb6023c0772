/*
 * Presents the settings screen as two menus: a connection list of apps and device categories, and
 * a settings list of account options. Both are rebuilt from feature switches, the stored patient
 * and the category lookup each time the view loads. Clicks arrive as list indices; the handler
 * reads the model at that index from the stored list and dispatches on its localized title, so
 * each list must still hold what the view displays. A registered notification only sets a reload
 * flag, and the next OnViewUpdate rebuilds the lists. Logout unsubscribes from network responses,
 * clears repositories and routes to a login view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetResponseEventsRouter;
import com.selritra.mobile.diabetes.sync.daos.CategoryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.CategoryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientAccountLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.MenuListModel;
import com.selritra.mobile.diabetes.views.ISettingsListView;

public class SettingsListController extends Presenter implements INotificationListener
{
	public static final String TAG = "SettingsListController";
	private ISettingsListView view;
	/**
	 * Both lists are created once in OnCreate, then cleared and refilled by the build methods, so
	 * the same instances are handed to the view on every load.
	 */
	private IWDObjectList settingsItems;
	private IWDObjectList connectionItems;
	private NavigationBarController navigationBarController;
	/**
	 * Set by OnNotificationEvent and consumed in OnViewUpdate, which clears it before reloading so
	 * that one notification causes one rebuild.
	 */
	private boolean needsReload;
	private DiabetesQueryEnricher queryEnricher;
	private PatientAccountLookUpDTO patientAccount;
	/**
	 * Supplied by the caller; the Siri shortcuts item is listed only when this is true and the
	 * feature and application id checks also pass.
	 */
	private boolean siriShortCutsAvailable = false;

	public SettingsListController(ISettingsListView view,boolean shouldShowSiriShortCutItem)
	{
		super(view);
		this.view = view;
		this.siriShortCutsAvailable = shouldShowSiriShortCutItem;
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		// The factory is fetched before the lists are created, since the lists and the Siri check
		// in buildSettingsItems use it.
		mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		settingsItems = mMobilePlatformFactory.CreateWDObjectList();
		connectionItems = mMobilePlatformFactory.CreateWDObjectList();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		 // The listener id registered here must match the one unregistered in OnDestroy.
		 mMobilePlatformFactory.GetNotificationCenter()
		.RegisterNotificationListener(179,this);
	}

	@Override
	public void OnViewLoaded()
	{
		view.SetTitle(GetString("settings_label_SETTINGS"));
		// buildConnectionItems runs twice; each call clears and refills the same list, so both
		// view calls receive one object with identical contents.
		view.ShowSettingsList(buildConnectionItems(),buildSettingsItems());
		view.ShowConnectionDeviceList(buildConnectionItems());
		patientAccount = queryEnricher.GetPatientAccountLookUpDTO();
	}
	
	public void OnViewUpdate() 
	{
		// The navigation bar presenter is added to the component list only once; on later updates
		// it is just re-pointed at this presenter as its parent. OnBackButtonClick uses this
		// field, so OnViewUpdate must run before a back click.
		navigationBarController = (NavigationBarController)view.GetNavigationBar().GetPresenter();
		if (!IsComponentControllerAlreadyAdded(navigationBarController))
			AddToComponentControllerList(navigationBarController);
		else
			navigationBarController.SetParentPresenter(this);
		if (needsReload) {
			needsReload = false;
			OnViewLoaded();
		}
	}
	/**
	 * This method is Used To handle connection items click events.
	 * 					
	 * @param index of click item.
	 */

	public void OnConnectToImportDataListItemSelected(int index) {
		// The index must refer to the list as last built. Dispatch compares the title with
		// localized labels, and a title that matches none of them does nothing.
		MenuListModel model = (MenuListModel) connectionItems.GetItem(index);
		IStringService iStringServiceObj = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateStringService();
		if (iStringServiceObj.IsEqual(model.title, GetString("apps_and_devices_LBL"))) {
			view.ShowAppsAndDeviceView(3);
		} 
		else if (iStringServiceObj.IsEqual(model.title, GetString("settings_label_BLOOD_GLUCOSE_METER_SETTINGS"))
				|| iStringServiceObj.IsEqual(model.title,
						GetString("Blood_Pressure_Moniter_LBL"))
				|| iStringServiceObj.IsEqual(model.title,
						GetString("Weight_Scale_LBL"))) {
			// The three device categories share one peripheral list view and are told apart by the
			// category type stored in the model.
			view.ShowBelnovelPeripheralListView(model.categoryType);
		}else if (iStringServiceObj.IsEqual(model.title, GetString("CGM_LBL"))) {
			view.ShowAppsAndDeviceView(4);
		}else if (iStringServiceObj.IsEqual(model.title, GetString("Import_meds_and_labs_LBL"))) {
			view.ShowAppsAndDeviceView(5);
		}
	}

	/**
	 * This method is Used To handle settings items click events.
	 * 					
	 * @param index of click item.
	 */

	public void OnSettingItemSelected(int index)
	{
		// Uses the same title-based dispatch as the connection list; an item whose title matches
		// no branch is ignored.
		MenuListModel model = (MenuListModel) settingsItems.GetItem(index);
		IStringService iStringServiceObj = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		if (iStringServiceObj.IsEqual(model.title, GetString("settings_label_DAILY_SCHEDULE")))
		{
			view.ShowDailyScheduleView();
		}
		else if (iStringServiceObj.IsEqual(model.title, GetString("settings_label_NOTIFICATIONS")))
		{
			view.ShowNotificationsView();
		}
		else if (iStringServiceObj.IsEqual(model.title, GetString("SettingsListView_LBL_PROFILE_SETTINGS")))
		{
			view.ShowProfileDetailsEditView();
		}
		else if (iStringServiceObj.IsEqual(model.title, GetString("settings_label_BLUESTAR_PIN")))
		{
			view.ShowPinSettingsView();
		}
		else if (iStringServiceObj.IsEqual(model.title, GetString("settings_label_MY_SUBSCRIPTION")))
		{
			view.NavigateToMySubscriptionView();
		}
		else if (iStringServiceObj.IsEqual(model.title, GetString("settings_label_LOG_OUT")))
		{
			ShowLogoutConfirmationDialog();
		}else if (iStringServiceObj.IsEqual(model.title, "Subscribe Now")){
			view.NavigateToTestStripsSubscriptionView();
		}else if(iStringServiceObj.IsEqual(model.title, GetString("settings_label_SIRI_SHORT_CUTS"))){
			view.NavigateToSiriShortCutView();
		}
	}

	/**
	 * This method is Used To show log out confirm dialog.
	 * 					
	 */

	public void ShowLogoutConfirmationDialog()
	{
		String title = GetString("settings_label_LOG_OUT_TITLE");
		String message = GetString("settings_label_LOG_OUT_MESSAGE");
		IStringList buttonTitles = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		buttonTitles.AddItem(GetString("global_label_YES"));
		buttonTitles.AddItem(GetString("global_label_NO"));
		// Yes is added before No, so it is the first button title.
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, buttonTitles);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);	
		view.ShowLogoutConfirmationDialog(dialogAttributes);
	}

	

	/**
	 * This method will be invoked when Yes button is clicked
	 * Logout from the application
	 */
	public void OnLogoutConfirmationDialogYesButtonClick()
	{
		DiabetesNetRequestQueuer netRequestQueuer = (DiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		NetResponseEventsRouter netResponseEventRouter = 			netRequestQueuer.getNetResponseEventRouter();
		// Response events are unsubscribed before repositories are cleaned, and only when a
		// subscription exists.
		if (netResponseEventRouter.IsSubscribedToNetResponseEvents())
		{
			netResponseEventRouter.UnsubscribeToNetResponseEvents();
		}
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner().CleanRepositoriesOnLogout();
		// The application type picks which login screen follows logout.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
			view.NavigateToDPPStarLoginView();
		else
			view.NavigateToLoginView();
	}

	public void OnBackButtonClick()
	{
		navigationBarController.OnBackButtonClick();
	}

	@Override
	public void OnNotificationEvent(int eventId, IWDObject param)
	{
		// Nothing is rebuilt here, whatever event id or parameter arrives; the lists are rebuilt
		// on the next OnViewUpdate.
		needsReload = true;

	}

	/**
	 * This method is Used To clean up all screen related presource.
	 * 					
	 */
	@Override
	public void OnDestroy()
	{
		// Unregistered before the references are dropped and before the base class cleanup.
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter()
		.UnRegisterNotificationListener(179,this);
		view = null;
		navigationBarController = null;
		super.OnDestroy();
	}
	
	/**
	 * This method will build the connection list
	 * @return connectionItems
	 * 			List of connection items
	 */
	private IWDObjectList buildConnectionItems()
	{
		// The result is ordered as follows: the apps-and-devices entry, then one entry per
		// category that has devices in lookup order, then the CGM and import entries if their
		// features are on. A null category lookup adds no category entries.
		connectionItems.RemoveAll();
		addAppsAndDevicesItem();
		CategoryListLookUpDAO categoryListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCategoryListLookUpDAO();
		IWDObjectList deviceList = categoryListLookUpDAO.Read(null, false);
		
		if(deviceList != null) {
			for (int i = 0; i < deviceList.Count(); i++)
			{
				CategoryLookUpDTO palDevice = (CategoryLookUpDTO) deviceList.GetItem(i);
				addDeviceMenuItem(palDevice.DeviceList,palDevice.CategoryType);
			}
		}

		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.CGM)) {
			addCgmItem();
		}
		
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HUMAN_API))
			addImportMedsItem();

		return connectionItems;
	}
	
	private void addAppsAndDevicesItem()
	{
		IIntList availableDevice = MobilePlatformFactoryLocator.
				GetMobilePlatformFactory().CreateIntList();
		PatientLookUpDTO patient = queryEnricher.GetPatient();
		
		// Each qualifying source adds an id to availableDevice. The list is used only for its
		// count, so the apps-and-devices entry appears when at least one source qualifies. For
		// example, with only the Garmin feature on, the list holds one id and the entry is added.
		if((AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HEALTH_KIT) && 
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationId() == 1) || 
				patient.ExternalActivityTrackerType == 20)
			availableDevice.AddItem(20);
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.GARMIN))
			availableDevice.AddItem(19);
		if(queryEnricher.GetFeatureEnableStatus(DiabetesFeatureIds.FITBIT_JAWBONE_FOR_ALL) )
		{
			availableDevice.AddItem(7);
			availableDevice.AddItem(8);
			availableDevice.AddItem(11);		
		}
		if (view.IsSHealthAvailable()
				&& patient.ExternalActivityTrackerType == 6)
			availableDevice.AddItem(6);
		
		if (availableDevice.Count() > 0)
		{
			// The click handler compares against this label to route to the apps view.
			MenuListModel model = new MenuListModel("my_apps_and_devices_list_icon", GetString("apps_and_devices_LBL"));
			connectionItems.AddItem(model);
		}
	}
	
	/**
	 * This method will add a menu item for a device category that has devices
	 * 
	 * @param deviceList
	 * 			list of devices of the category
	 * @param deviceCategoryType
	 * 			category type of the devices
	 */
	private void addDeviceMenuItem(IWDObjectList deviceList, int deviceCategoryType)
	{
		// Categories with an empty device list add no entry, and neither do category types other
		// than 1, 2 and 3. The category type is kept in the model for later navigation.
		if(deviceList.Count() > 0){
			switch (deviceCategoryType) {
			case 3:
				MenuListModel weightScaleItem = new MenuListModel("my_weight_scale_list_icon",GetString("Weight_Scale_LBL"),deviceCategoryType);
				connectionItems.AddItem(weightScaleItem);
			break;
			case 2:
				MenuListModel bpMonitorItem = new MenuListModel("my_bp_monitor_list_icon",GetString("Blood_Pressure_Moniter_LBL"),deviceCategoryType);
				connectionItems.AddItem(bpMonitorItem);
			break;
			case 1:
				MenuListModel bloodGlucoseMeterItem = new MenuListModel("my_meters_list_icon",GetString("settings_label_BLOOD_GLUCOSE_METER_SETTINGS"),deviceCategoryType);
				connectionItems.AddItem(bloodGlucoseMeterItem);
			break;
			default:
			break;
			}
		}
	}
	
	
	private void addCgmItem() {
		MenuListModel cgmItem = new MenuListModel("my_cgm_list_icon", GetString("CGM_LBL"));
		connectionItems.AddItem(cgmItem);
	}

	private void addImportMedsItem(){
		MenuListModel importMedListItem = new MenuListModel("my_import_meds_and_labs_list_icon", GetString("Import_meds_and_labs_LBL"));
		connectionItems.AddItem(importMedListItem);
	}
	/**
	 * This method will build the settings list
	 * @return settingsItemsList
	 * 			List of setting items
	 */
	private IWDObjectList buildSettingsItems()
	{
		// Entries are added in a fixed order with logout always last; the subscription, daily
		// schedule and Siri entries are conditional.
		settingsItems.RemoveAll();
		PatientLookUpDTO patient = queryEnricher.GetPatient();
		TestStripSubscriptionLookUpDTO testStripSubscription = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO().Read(null, false);
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
		// The subscription entry needs the patient flag equal to 1, the feature enabled, and
		// either a stored subscription record or the stored subscribed flag, which defaults to
		// false when absent.
		if(patient.IsTestStripSubscriptionEnabled == 1 && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.TEST_STRIP_SUBSCRIPTION) &&
				(testStripSubscription != null || flagManagerLookUpDTO.GetBoolean("FLAG_IS_SUBSCRIBED_FOR_STRIPS", false))){
			MenuListModel subscriptionItem = new MenuListModel("test_strips_list_icon", GetString("settings_label_MY_SUBSCRIPTION"));
		settingsItems.AddItem(subscriptionItem);
		}
		
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.DAILY_SCHEDULE) )
		{
			MenuListModel dailyScheduleItem = new MenuListModel("daily_schedule_list_icon", GetString("settings_label_DAILY_SCHEDULE"));
			settingsItems.AddItem(dailyScheduleItem);
		}
		MenuListModel preferncesItem = new MenuListModel("my_preferences_list_icon", GetString("settings_label_NOTIFICATIONS"));
		settingsItems.AddItem(preferncesItem);
		
		MenuListModel profileSettingsItem = new MenuListModel("my_profile_list_icon", GetString("SettingsListView_LBL_PROFILE_SETTINGS"));
		settingsItems.AddItem(profileSettingsItem);
		
		MenuListModel blueStarPinItem = new MenuListModel("pin_list_icon", GetString("settings_label_BLUESTAR_PIN"));
		settingsItems.AddItem(blueStarPinItem);
		
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SIRI_INTEGRATION) && mMobilePlatformFactory.GetApplicationId() ==1 && siriShortCutsAvailable){
			MenuListModel siriShortCuts = new MenuListModel("siri_short_cuts_icon", GetString("settings_label_SIRI_SHORT_CUTS"));
			settingsItems.AddItem(siriShortCuts);
		}	
		
		MenuListModel logoutItem = new MenuListModel("log_out_list_icon", GetString("settings_label_LOG_OUT"));
		settingsItems.AddItem(logoutItem);
		return settingsItems;
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

}//end of class
