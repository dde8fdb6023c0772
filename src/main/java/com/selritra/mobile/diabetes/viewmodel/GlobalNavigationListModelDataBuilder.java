/*
 * Builds the navigation entries the app shows as GlobalNavigationItem objects, all kept in one
 * shared integer-keyed dictionary under the SCREEN_ constants: a five-tab bottom bar, a "more"
 * menu, and a longer global list. The bottom-tab and more-menu builders clear the table first.
 * PrepareGnbList and the messages and care-team methods only add to it, so the call order decides
 * what the table holds. Every item gets a resource-provider label and two icons keyed by state 0
 * and state 2, and SetCurrentSelectedItem moves state 2 from the old selection to the new one.
 * Which entries appear depends on feature flags, the application type, and a subscription check
 * over patient and flag data.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientAccountLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;

public class GlobalNavigationListModelDataBuilder
{
	/**
	 * Has the value 5, the same as SCREEN_COMMUNITY, so the messages item and the community item
	 * are stored under the same dictionary key.
	 */
	public static final int SCREEN_MESSAGES = 5;
	public static final int SCREEN_NEW_ENTRY = 101;
	public static final int SCREEN_MESSAGE = 102;
	public static final int SCREEN_IMAGE = 106;
	public static final int SCREEN_LOGOUT = 105;

	public static final int SCREEN_HOME 		= 1;
	public static final int SCREEN_LOGBOOK 		= 2;
	public static final int SCREEN_MEDICATIONS 	= 3;
	public static final int SCREEN_HEALTH_INFO 	= 4;
	public static final int SCREEN_COMMUNITY 	= 5;
	public static final int SCREEN_LEARNING_LIBRARY = 6;

	public static final int SCREEN_CONNECTION_AND_DEVICES 	= 7;
	public static final int SCREEN_SETTINGS 	= 8;
	public static final int SCREEN_HELP 		= 9;
	public static final int SCREEN_MYSUBSCRIPTION 		= 10;
	public static final int SCREEN_CARETEAM 		= 11;
	public static final int SCREEN_DISCOVER = 12;
	public static final int SCREEN_MORE = 13;

	/**
	 * The one item this builder has put into state 2; it stays null until SetCurrentSelectedItem
	 * is first called.
	 */
	private GlobalNavigationItem currentSelectedItem;

	/**
	 * Holds at most one item per SCREEN_ key, and the Prepare methods refill it in place. Callers
	 * holding this reference see every later rebuild.
	 */
	public IIntWDObjectDictionary mGlobalNavigationItemTable;
	private IResourceProvider resourceProvider;
	private DiabetesQueryEnricher queryEnricher;
	/**
	 * Caches the result of the last IsSubscriptionEnabled call and stays false until that method
	 * runs.
	 */
	public boolean mIsSubscriptionEnabled;
	private PatientAccountLookUpDTO patientAccountLookUpDTO;
	/**
	 * Read once in the constructor and used by PrepareCareTeamItem to choose its label;
	 * addSettingsItem asks the factory again instead.
	 */
	int applicationType;

	/**
	 * Gets the dictionary, resource provider and application type from the platform factories, so
	 * those factories must be set up before this builder is created.
	 */
	public GlobalNavigationListModelDataBuilder()
	{
		patientAccountLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatientAccountLookUpDTO();

		mGlobalNavigationItemTable = PlatformFactoryLocator.GetPlatformFactory().CreateIntWDObjectDictionary();
		resourceProvider =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		applicationType =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
	}

	public void PrepareBottomTabList()
	{
		// Clearing first keeps items from an earlier build, such as the more-menu or care-team
		// entries, out of the bottom tabs.
		mGlobalNavigationItemTable.Clear();
		addHomeItem();
		addLogbookItem();
		addResourcesItem();
		addDiscoverItem();
		addMoreItem();
	}

	public void PrepareMoreMenuList()
	{
		// Clears the bottom-tab items so that only the more-menu entries below remain.
		mGlobalNavigationItemTable.Clear();
		addMedicationsItem();
		addHealthInfoItem();

		// The community entry is added only when the COMMUNITY_SUPPORT feature is on; otherwise
		// the menu has five entries instead of six.
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.COMMUNITY_SUPPORT))
		{
			addCommunityItem();
		}

		addConnectionsAndDevicesItem();
		addSettingsItem();
		addHelpItem();
	}

	public void PrepareGnbList()
	{
		// The table is not cleared here, so calling this after another Prepare method adds these
		// items to whatever is already stored.
		addHomeItem();
		addLogbookItem();
		addMedicationsItem();
		addHealthInfoItem();
		addResourcesItem();
		addSettingsItem();
		addHelpItem();
		// Runs the full subscription check again, with fresh patient and DAO reads, and appends
		// the subscription entry only when it passes.
		if(IsSubscriptionEnabled()){
			MenuListModel menuItem = new MenuListModel("test_strips_list_icon", resourceProvider.GetString("settings_label_MY_SUBSCRIPTION"));
			addTestStripSubscriptionItem();
		}
	}

	/**
	 * To check user is subscribed for strip subscription plan or not
	 */
	public boolean IsSubscriptionEnabled()
	{
		// The enricher is fetched again on each call so the patient read below comes from the
		// current enricher. The patient it returns must not be null, because its flag is read
		// right away.
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher();
		PatientLookUpDTO patient = queryEnricher.GetPatient();

		TestStripSubscriptionLookUpDTO testStripSubscriptionLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO().Read(null, false);

		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);

		// All three parts must hold. Example: the patient flag is 1, the TEST_STRIP_SUBSCRIPTION
		// feature is on, no subscription row is read, and the flag manager holds
		// FLAG_IS_SUBSCRIBED_FOR_STRIPS as true; the result is true. Because || short-circuits,
		// the flag manager DTO is only used when the subscription DTO is null.
		if(patient.IsTestStripSubscriptionEnabled == 1 && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.TEST_STRIP_SUBSCRIPTION)
				&& (testStripSubscriptionLookUpDTO != null || flagManagerLookUpDTO.GetBoolean("FLAG_IS_SUBSCRIBED_FOR_STRIPS", false)))
		{
			mIsSubscriptionEnabled = true;
		}
		else
		{
			mIsSubscriptionEnabled = false;
		}
		// Returns the cached field, so a later read of mIsSubscriptionEnabled matches this result
		// until the next call.
		return mIsSubscriptionEnabled;
	}

	private void addTestStripSubscriptionItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_MYSUBSCRIPTION;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_TEST_STRIP_SUBSCRIPTION");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		// Icon keys 0 and 2 are the same values SetCurrentSelectedItem writes to mCurrentState, so
		// a view can pick the icon for the item's state. This entry uses one image for both
		// states.
		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_strip_subscription_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_strip_subscription_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_MYSUBSCRIPTION, globalNavigationItem);
	}

	private void addDiscoverItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_DISCOVER;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_DISCOVER");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "bottom_tab_discover_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "bottom_tab_discover_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_DISCOVER, globalNavigationItem);
	}

	private void addMoreItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_MORE;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_MORE");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "bottom_tab_more_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "bottom_tab_more_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_MORE, globalNavigationItem);
	}

	private void addHomeItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_HOME;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_HOME");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		// Each item starts in state 0 with the plain icon; the state 2 icon is the
		// selected-variant image.
		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_home_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_home_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_HOME, globalNavigationItem);
	}

	private void addLogbookItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_LOGBOOK;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_LOGBOOK");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_logbook_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_logbook_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_LOGBOOK, globalNavigationItem);
	}

	private void addMedicationsItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_MEDICATIONS;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_MEDICATIONS");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_medication_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_medication_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_MEDICATIONS, globalNavigationItem);
	}

	private void addHealthInfoItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_HEALTH_INFO;
		globalNavigationItem.mLabel = resourceProvider.GetString("mhi_label_HEALTHINFO");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_healthinfo_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_healthinfo_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_HEALTH_INFO, globalNavigationItem);
	}

	private void addConnectionsAndDevicesItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_CONNECTION_AND_DEVICES;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_CONNECTIONS_AND_DEVICES");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_connection_devices_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_connection_devices_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_CONNECTION_AND_DEVICES, globalNavigationItem);

	}

	private void addResourcesItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_LEARNING_LIBRARY;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_RESOURCES");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_resource_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_resource_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_LEARNING_LIBRARY, globalNavigationItem);
	}

	/**
	 * Can be called after a list is prepared to add the messages entry to the current table. A
	 * later PrepareBottomTabList or PrepareMoreMenuList call clears it again.
	 */
	public void PrepareMessagesItem(int count)
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_MESSAGES;
		// A zero or negative count leaves mCount as GlobalNavigationItem initializes it, so only a
		// positive count is stored.
		if(count > 0)
		{
			globalNavigationItem.mCount = count;
		}
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_MESSAGE");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_messages_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_home_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_MESSAGES, globalNavigationItem);
	}

	private void addSettingsItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_SETTINGS;

		// Application types 1 and 3 get the "more settings" label; every other type gets the plain
		// settings label.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()== 1 ||
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()== 3 ) {

			globalNavigationItem.mLabel = resourceProvider.GetString("settings_label_MORE_SETTINGS");
		}
		else{
			globalNavigationItem.mLabel = resourceProvider.GetString("settings_label_SETTINGS");
		}
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_settings_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_settings_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_SETTINGS, globalNavigationItem);
	}

	private void addHelpItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_HELP;
		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_HELP");
		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_help_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_help_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_HELP, globalNavigationItem);
	}

	private void addCommunityItem()
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_COMMUNITY;

		globalNavigationItem.mLabel = resourceProvider.GetString("LBL_COMMUNITY_FORUM");

		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "community_forum_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "community_forum_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_COMMUNITY, globalNavigationItem);

	}

	/**
	 * Adds the care-team entry to the current table without clearing it, so it belongs after
	 * whichever Prepare list call builds the base list.
	 */
	public void PrepareCareTeamItem(int count)
	{
		GlobalNavigationItem globalNavigationItem = new GlobalNavigationItem();

		globalNavigationItem.mId = SCREEN_CARETEAM;
		// Unlike the messages count, this count is stored as given, including zero.
		globalNavigationItem.mCareTeamUnreadCount = count;
		// Application type 6 labels this entry as a coach; all other types use the care-team
		// label.
		if(applicationType ==  6)
			globalNavigationItem.mLabel = resourceProvider.GetString("LBL_COACH");
		else globalNavigationItem.mLabel = resourceProvider.GetString("LBL_CARE_TEAM");

		globalNavigationItem.mCurrentState = 0;
		globalNavigationItem.mLeftIconImageInfoType = 0;

		globalNavigationItem.mLeftStateIconList.AddItem(0, "menu_careteam_icon");
		globalNavigationItem.mLeftStateIconList.AddItem(2, "menu_careteam_selected_icon");

		mGlobalNavigationItemTable.AddItem(SCREEN_CARETEAM, globalNavigationItem);
	}

	public IIntWDObjectDictionary GetGlobalNavigationList()
	{
		// Returns the live table rather than a copy, so later Prepare calls change what the caller
		// holds.
		return mGlobalNavigationItemTable;
	}

	public GlobalNavigationItem GetGlobalNavigationItem(int key)
	{
		// Every value this class stores is a GlobalNavigationItem, so the cast holds for any key
		// added here.
		return (GlobalNavigationItem) mGlobalNavigationItemTable.GetItem(key);
	}

	public GlobalNavigationItem GetCurrentSelectedItem()
	{
		return currentSelectedItem;
	}

	public void SetCurrentSelectedItem(GlobalNavigationItem currentSelectedItem)
	{
		// Puts the previously selected item back to state 0 so that only one item shows its
		// selected icon.
		if (this.currentSelectedItem != null)
		{
			this.currentSelectedItem.mCurrentState = 0;
		}

		this.currentSelectedItem = currentSelectedItem;
		// The argument must not be null, because its state is set to 2 right away.
		this.currentSelectedItem.mCurrentState = 2;
	}
}
