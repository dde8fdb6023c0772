/*
 * Platform-specific services that the shared mobile code needs, on top of the framework factory it
 * extends. It supplies device, app and build details, server URLs and language settings. It
 * creates collections, JSON values and dialog attribute objects. It also gives access to shared
 * services such as analytics, notifications, network tasks, reminders, the event bus and the async
 * task cache. Shared code reaches an implementation through MobilePlatformFactoryLocator, which
 * must have one set first; AnalyticsUtil, for example, calls GetAnalytics on it for every event it
 * logs.
 */
package com.selritra.mobile.core;

import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.mobile.core.analytics.IAnalytics;
import com.selritra.mobile.core.asynctask.AsyncTaskCache;
import com.selritra.mobile.core.collections.IBooleanList;
import com.selritra.mobile.core.collections.ILongList;
import com.selritra.mobile.core.collections.ILongWDObjectListDictionary;
import com.selritra.mobile.core.collections.ISortableEntityList;
import com.selritra.mobile.core.collections.IStringIntDictionary;
import com.selritra.mobile.core.eventbus.IEventBus;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.diabetes.eventsubscribers.ReminderEventSubscriber;
import com.selritra.mobile.diabetes.eventsubscribers.RewardsEventSubscriber;
import com.selritra.mobile.diabetes.feedback.ICarbRuleDialogAttributes;
import com.selritra.mobile.diabetes.feedback.ICarbTipDialogAttributes;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.feedback.IOptionsDialogAttributes;
import com.selritra.mobile.diabetes.feedback.ITimerDialogAttributes;
import com.selritra.mobile.diabetes.views.IRegexReplacementService;

public interface IMobilePlatformFactory extends IPlatformFactory
{
	/**
	 * Application type codes 1 to 6 as plain int constants; being interface fields they are
	 * implicitly public static final, so every implementer shares the same values.
	 */
	public static final int APP_TYPE_BLUESTAR=1;
	public static final int APP_TYPE_CONSUMER=2;
	public static final int APP_TYPE_CYAN=3;
	public static final int APP_TYPE_BP=4;	
	public static final int APP_TYPE_HF=5;	
	public static final int APP_TYPE_DPP=6;	
	
	/**
	 * Platform ids are a separate numbering from the app type codes above, so the value 1 means
	 * different things in the two sets.
	 */
	public static final int APP_ID_IPHONE=1;
	public static final int APP_ID_ANDROID=2;	
	
	public String GetPortalURL();
	public String GetApplicationLanguage();
	public String GetDeviceId();
	public String GetDeviceMakeModel();
	public String GetOsVersion();	
	public String GetAppVersion();
	public int GetCurrentAppBuildId();
	public int GetPreviousAppDataVersion();
	public int GetCurrentAppDataVersion();
	public long GetSvnRevisionNumber();	
	public int ShouldResize();
	public String GetApplicationURLScheme();
	public String GetCloudFrontURL();
	public int GetApplicationId();
	public int GetApplicationType();
	/**
	 * Returns the AsyncTaskCache, which stores tasks keyed by their class name.
	 */
	public AsyncTaskCache GetAsynTaskCache();		
	public IBooleanList CreateBooleanList();
	public ILongList CreateLongList();
	public IWDJsonArray CreateJsonArray();
	public IWDJsonObject CreateJsonObject();
	public String GetStaticContentVersion();
	public ILongWDObjectListDictionary CreateLongWDObjectListDictionary();	
	public INotificationCenter GetNotificationCenter();	
	public INetworkTaskHandler GetNetworkTaskHandler();	
	/**
	 * Each dialog attribute factory takes the title and message text plus IStringList values; the
	 * timer variant adds a long timespan, and the options variant adds a separate options list
	 * beside the buttons.
	 */
	public IDialogAttributes CreateDialogAttributes(String mTitle, String mMessage, IStringList mButtons);	
	public ITimerDialogAttributes CreateTimerDialogAttributes(String mTitle, String mMessage, IStringList mButtons, long mTimespan);	
	public IOptionsDialogAttributes CreateOptionsDialogAttributes(String mTitle, String mMessage, IStringList mOptions, IStringList mButtons);
	/**
	 * Carb rule attributes take a header, a subheader, an item list, a separate no-rule text and
	 * six ordered text parts passed as individual strings.
	 */
	public ICarbRuleDialogAttributes CreateCarbRuleDialogAttributes(String mHeader, String mSubHeader,
			IStringList mItems, String mNoRuleFill, String mFirstPart, String mSecondPart, String mThirdPart,
			String mFourthPart, String mFifthPart, String mSixthPart);
	public ICarbTipDialogAttributes CreateCarbTipDialogAttributes(String mHeader, String mSubHeader,
			IStringList mItems, String mCarbTipLabel, IStringList mTips, IStringList mLinksLabel);
	public boolean CanDeviceReadExternalBloodGlucose();	
	public IAnalytics GetAnalytics();	
	public String GetSystemLanguageCode();
	/**
	 * Returns the reminder scheduler declared in this package, which sits alongside the reminder
	 * and rewards event subscribers.
	 */
	public IReminderJobHandler GetReminderHandler();
	public ReminderEventSubscriber GetReminderEventSubscriber();
	public RewardsEventSubscriber GetRewardsEventSubscriber();
	/**
	 * Returns a string dictionary pairing country codes with portal URLs.
	 */
	public IStringDictionary GetCountryCodeAndPortalUrl();	
	public IEventBus GetEventBus();
	public boolean IsDeviceTimeFormatIs24Hours();
	
	public IStringIntDictionary CreateStringIntDictionary();
	public IRegexReplacementService CreateRegexReplacementService();
	
	public void UpdateApplicationLanguage(String mLanguageCode);	
	public ISortableEntityList CreateSortableEntityList();
	
	public String GetGoogleMapApiKey();
	public String GetDeviceResolution();
}
