/*
 * Builds the grid of log-entry shortcuts shown by an IElogMenuView and routes taps on it.
 * OnViewLoaded fills menuItems with display models and, through addMenuItem, records each grid
 * position's entry type in menuItemTypes; which items appear and in what order depends on the
 * application type, enabled features and the patient's titration mode and type.
 * OnElogMenuItemClick looks up the tapped position's type and calls the matching
 * NavigationBarController handler. The constructor runs OnCreate, which creates both collections
 * before any load.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.MenuItemModel;
import com.selritra.mobile.diabetes.views.IElogMenuView;

public class ElogMenuController extends Presenter {

	public static final String TAG = "ElogMenuController";

	private IWDObjectList menuItems;
	/**
	 * Keyed by grid position: the item at index n in menuItems has its entry type stored under key
	 * n.
	 */
	private IIntIntDictionary menuItemTypes;
	private IElogMenuView view;

	public ElogMenuController(IElogMenuView view) {
		super(view);
		this.view = view;
		this.OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		menuItems = mMobilePlatformFactory.CreateWDObjectList();
		menuItemTypes = mMobilePlatformFactory.CreateIntIntDictionary();
	}

	@Override
	public void OnViewLoaded() {
		
		super.OnViewLoaded();

		// Adding the required options in the menu grid
		menuItems.RemoveAll(); 
		// Application type 6 skips these shared medication, glucose and food items and adds its
		// own versions, with other icons, in its block below.
		if (mMobilePlatformFactory.GetApplicationType() != 6){
			addMenuItem(
					new MenuItemModel(GetString("global_label_MEDS"),
							"elog_menu_meds_icon"),
					1);
			
			
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_BG"),
								"elog_menu_bg_icon"),
						2);
			}
			
			addMenuItem(
					new MenuItemModel(GetString("global_label_FOOD"),
							"elog_menu_food_icon"),
					3);
		}

		DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		
		PatientLookUpDTO patientDto = enricher.GetPatient();
		
		// Titration mode 2 or 3 with type 2 adds the basal insulin item as type 9; mode 2 or 3
		// with type 4 adds the same label as type 10, which a tap sends to the premix insulin
		// handler; any other combination adds a type 4 insulin item only when the insulin feature
		// is on, a short-acting insulin medication exists and the application type is not 2.
		if (!((patientDto.TitrationMode == 2
				|| patientDto.TitrationMode == 3)
				&& patientDto.TitrationType == 2)) {

			if ((patientDto.TitrationMode == 2 || patientDto.TitrationMode == 3)
					&& patientDto.TitrationType == 4) {
				addMenuItem(
						new MenuItemModel(GetString("global_label_BASAL_INSULIN"),
								"elog_menu_insulin_icon"),
						10);
			} else {
				//Execution will come inside if block only if patient has short acting insulin in her medication
				if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN) && 
						enricher.IsShortActingInsulinMedAvailable() &&  
						mMobilePlatformFactory.GetApplicationType() != 2) {
					addMenuItem(
							new MenuItemModel(GetString("global_label_INSULIN"),
									"elog_menu_insulin_icon"),
							4);
				}
			}
		}
		else {
			addMenuItem(
					new MenuItemModel(GetString("global_label_BASAL_INSULIN"),
							"elog_menu_insulin_icon"),
					9);
		}

		// from here need to add app specific icons, else if is added instead of some more else if's
		if (mMobilePlatformFactory.GetApplicationType() == 2) {

			// Application type 2 adds its insulin item here, under the basal label but as type 4,
			// so a tap opens the insulin entry handler; this comes on top of any type 9 or 10 item
			// from the titration check.
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN) && 
					enricher.IsShortActingInsulinMedAvailable()) {
				addMenuItem(
						new MenuItemModel(GetString("global_label_BASAL_INSULIN"),
								"elog_menu_insulin_icon"),
						4);
			}

			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SLEEP))        
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_SLEEP"),
								"elog_menu_sleep_icon"),
						7);
			}			
			
			addMenuItem(
					new MenuItemModel(GetString("global_label_ACTIVITY"),
							"elog_menu_activity_icon"),
					6);


			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE))
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_BP"),
								"elog_menu_bp_icon"),
						5);
			}	

			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT))
			{
				addMenuItem(
						new MenuItemModel(GetString("MhiLifeStyleView_Weight"),
								"elog_menu_weight_icon"),
						8);
			}
		} else if (mMobilePlatformFactory.GetApplicationType() == 5) {

			// Application type 5 keeps the shared items and adds activity always, plus sleep,
			// blood pressure and weight by feature flag.
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SLEEP))        
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_SLEEP"),
								"elog_menu_sleep_icon"),
						7);
			}			

			addMenuItem(
					new MenuItemModel(GetString("global_label_ACTIVITY"),
							"elog_menu_activity_icon"),
					6);

			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE))
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_BP"),
								"elog_menu_bp_icon"),
						5);
			}

			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT))
			{
				addMenuItem(
						new MenuItemModel(GetString("MhiLifeStyleView_Weight"),
								"elog_menu_weight_icon"),
						8);
			}

		} else if (mMobilePlatformFactory.GetApplicationType() == 6) {

			// Type 6 uses the fab icon variants and its own order, from weight first to glucose
			// last.
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT))
			{
				addMenuItem(
						new MenuItemModel(GetString("MhiLifeStyleView_Weight"),
								"elog_menu_weight_fab_icon"),
						8);
			}

			addMenuItem(
					new MenuItemModel(GetString("global_label_ACTIVITY"),
							"elog_menu_activity_fab_icon"),
					6);
			
			addMenuItem(
					new MenuItemModel(GetString("global_label_FOOD"),
							"elog_menu_food_fab_icon"),
					3);

			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SLEEP))        
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_SLEEP"),
								"elog_menu_sleep_fab_icon"),
						7);
			}
			
			addMenuItem(
					new MenuItemModel(GetString("global_label_MEDS"),
							"elog_menu_meds_fab_icon"),
					1);
			
			
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE))
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_BP"),
								"elog_menu_bp_fab_icon"),
						5);
			}
			
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
			{	
				addMenuItem(
						new MenuItemModel(GetString("global_label_BG"),
								"elog_menu_bg_fab_icon"),
						2);
			}

		} else if (mMobilePlatformFactory.GetApplicationType() == 3) {
			
			/** Removing the default set items from menuItems and resetting. */
			menuItems.RemoveAll();
			
			// Because menuItems was emptied, addMenuItem writes keys again from 0, reusing
			// positions recorded before the reset; the titration insulin item is removed with the
			// shared ones.
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SLEEP))        
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_SLEEP"),
								"elog_menu_sleep_icon"),
						7);
			}			

			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT))
			{
				addMenuItem(
						new MenuItemModel(GetString("MhiLifeStyleView_Weight"),
								"elog_menu_weight_icon"),
						8);
			}	

			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE))
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_BP"),
								"elog_menu_bp_icon"),
						5);
			}
			
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
			{	
				addMenuItem(
						new MenuItemModel(GetString("global_label_BG"),
								"elog_menu_bg_icon"),
						2);
			}
			
			
			addMenuItem(
					new MenuItemModel(GetString("global_label_MEDS"),
							"elog_menu_meds_icon"),
					1);
			
			addMenuItem(
					new MenuItemModel(GetString("global_label_ACTIVITY"),
							"elog_menu_activity_icon"),
					6);

			addMenuItem(
					new MenuItemModel(GetString("global_label_FOOD"),
							"elog_menu_food_icon"),
					3);
			
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN) && 
					enricher.IsShortActingInsulinMedAvailable()) {        
				addMenuItem(
						new MenuItemModel(GetString("global_label_INSULIN"),
								"elog_menu_insulin_icon"),
						4);
			}

		} else {
			// add app specific elog types here
			addMenuItem(
					new MenuItemModel(GetString("global_label_ACTIVITY"),
							"elog_menu_activity_icon"),
					6);


			// Remaining application types add activity unconditionally, then blood pressure,
			// weight and sleep by feature flag, after the shared items.
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE))
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_BP"),
								"elog_menu_bp_icon"),
						5);
			}
			
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT))
			{
				addMenuItem(
						new MenuItemModel(GetString("MhiLifeStyleView_Weight"),
								"elog_menu_weight_icon"),
						8);
			}

			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SLEEP))        
			{
				addMenuItem(
						new MenuItemModel(GetString("global_label_SLEEP"),
								"elog_menu_sleep_icon"),
						7);
			}			
		}

		// Up to 6 items use 3 columns and 7 or more items use 4. The exceptions are type 6, which
		// uses 3, and type 3, which uses 4 only when the short-acting insulin item is present.
		float columnsHorizontal =0;
		if (menuItems.Count() <= 6) {
			columnsHorizontal = 3;
		} else {
			columnsHorizontal = 4;
			
			if (mMobilePlatformFactory.GetApplicationType() == 6) {
				columnsHorizontal = 3;
			} else if (mMobilePlatformFactory.GetApplicationType() == 3) {
				if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN) && enricher.IsShortActingInsulinMedAvailable()) {        
					columnsHorizontal = 4;
				} else {
					columnsHorizontal = 3;
				}
			}
		}
		// Computed as item count minus columns: 8 items in 4 columns give 4, and 5 items in 3
		// columns give 2.
		float rowsVertical = menuItems.Count() - columnsHorizontal;

		view.SetElogMenuList(menuItems, columnsHorizontal, rowsVertical);

	}

	/**
	 * The type is keyed by the count before the item is added, so the key equals the new item's
	 * index; swapping the two calls would shift every key by one.
	 */
	private void addMenuItem(IWDObject menuItem, int menuItemType) {
		menuItemTypes.AddItem(menuItems.Count(), menuItemType);
		menuItems.AddItem(menuItem);
	}

	/**
	 * position is the grid index from the view and must be a key written by addMenuItem; a type
	 * with no case below does nothing.
	 */
	public void OnElogMenuItemClick(int position) {
		NavigationBarController navBarController = (NavigationBarController) view
				.GetNavigationBar().GetPresenter();

		switch (menuItemTypes.GetItem(position)) {
		case 8:
			// Weight entry first clears the log book origin and identifier held by the navigation
			// bar presenter.
			navBarController.SetIsFromLogBookStatus(false);
			navBarController.SetLogBookIdentifier(null);
			navBarController.OnWeightEntryItemClick();
			break;

		case 6:
			navBarController.ShowExerciseView(false);
			break;

		case 5:
			navBarController.OnBPEntryItemClick();
			break;

		case 4:
			navBarController.OnInsulinEntryItemClick();
			break;

		case 3:
			navBarController.ShowFoodDiaryView();
			break;

		case 1:
			navBarController.ShowRecordMedicationView(0, false);
			break;

		case 2:
			navBarController.OnAddEntryItemClick();
			break;

		case 7:
			navBarController.NavigateToSleepView(false);
			break;
			
		case 9:
			navBarController.OnBasalInsulinEntryItemClick();
			break;
			
		case 10:
			navBarController.OnPremixInsulinEntryItemClick();
			break;

		}
	}

	@Override
	public void OnDestroy() {
		// The view reference is dropped before the base class tears down.
		view = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
