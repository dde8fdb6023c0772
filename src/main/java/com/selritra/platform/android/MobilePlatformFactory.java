/*
 * Android implementation of the platform factory that shared code calls to get collections, date
 * and time objects, JSON wrappers, dialog attributes, services and device facts. Create methods
 * build a new object on every call, while most Get methods and the string and regex services
 * create one instance on first request and keep it in a field for later calls. Device facts come
 * from Android APIs and `Build` fields, and some values are fixed constants. Flag values are read
 * through the flag-manager DAO found via `DataAccessObjectFactoryLocator`. The constructor creates
 * the notification center and then the event bus, which is handed this factory.
 */
package com.selritra.platform.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.WindowManager;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.LocaleHelper;
import com.selritra.android.core.collections.BooleanList;
import com.selritra.android.core.collections.DoubleList;
import com.selritra.android.core.collections.EntityList;
import com.selritra.android.core.collections.IntIntDictionary;
import com.selritra.android.core.collections.IntList;
import com.selritra.android.core.collections.IntStringDictionary;
import com.selritra.android.core.collections.IntWDObjectDictionary;
import com.selritra.android.core.collections.IntWDObjectListDictionary;
import com.selritra.android.core.collections.IntegerListDictionary;
import com.selritra.android.core.collections.LongList;
import com.selritra.android.core.collections.LongWDObjectListDictionary;
import com.selritra.android.core.collections.SortableEntityList;
import com.selritra.android.core.collections.StringDictionary;
import com.selritra.android.core.collections.StringIntDictionary;
import com.selritra.android.core.collections.StringList;
import com.selritra.android.core.collections.StringWDObjectDictionary;
import com.selritra.android.core.collections.WDJsonArray;
import com.selritra.android.core.collections.WDJsonObject;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.notification.EventBus;
import com.selritra.android.core.notification.NotificationCenter;
import com.selritra.android.core.res.ResourceProvider;
import com.selritra.android.core.wrappers.CalendarAdapter;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.android.core.wrappers.FormatDataType;
import com.selritra.android.core.wrappers.MutableString;
import com.selritra.android.core.wrappers.RuntimeTypeIdentifier;
import com.selritra.android.core.wrappers.StringService;
import com.selritra.android.core.wrappers.TimeZoneAdapter;
import com.selritra.android.core.wrappers.UUIDGenerator;
import com.selritra.android.core.wrappers.WDLog;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IIntIntListDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IIntWDObjectListDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IUUIDGenerator;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.framework.IWDLog;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.IReminderJobHandler;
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
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.diabetes.eventsubscribers.ReminderEventSubscriber;
import com.selritra.mobile.diabetes.eventsubscribers.RewardsEventSubscriber;
import com.selritra.mobile.diabetes.feedback.ICarbRuleDialogAttributes;
import com.selritra.mobile.diabetes.feedback.ICarbTipDialogAttributes;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.feedback.IOptionsDialogAttributes;
import com.selritra.mobile.diabetes.feedback.ITimerDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IRegexReplacementService;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.reminder.ReminderJobHandler;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.feedback.CarbRuleDialogAttributes;
import com.selritra.platform.android.ui.feedback.CarbTipDialogAttributes;
import com.selritra.platform.android.ui.feedback.OptionsDialogAttributes;
import com.selritra.platform.android.ui.feedback.TimerDialogAttributes;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This acts as an abstract factory for all framework classes that must be wrapped or
 * implemented by the individual platforms
 */
public class MobilePlatformFactory implements IMobilePlatformFactory
{
    /**
     * Application object used for system services, resources, assets, locale and the reminder
     * handler. Only `GetNetworkTaskHandler` checks it for null; the other methods that use it
     * dereference it directly.
     */
    private DsmApplication application;
	/**
	 * Caches the make and model string, which `GetDeviceMakeModel` builds on its first call.
	 */
	private String deviceMakeModel = null;
    /**
     * This field and each one below it hold one instance that its getter creates on first request
     * and returns on every later call for the life of this factory.
     */
    private IWDLog logger;
    private IResourceProvider resourceProvider;
    private IStringService stringService;
    private IRegexReplacementService regexReplacementService;
    private INotificationCenter notificationCenter;
    private AsyncTaskCache asyncTaskCache;
    private UUIDGenerator uuidGenerator;
    private IEventBus eventBus;
    private IReminderJobHandler reminderHandler;
    private ReminderEventSubscriber reminderEventSubscriber;
    private RewardsEventSubscriber rewardsEventSubscriber;

    /**
     * Creates the notification center and event bus at construction rather than on first request.
     * The event bus receives this factory, which by then already holds a notification center.
     */
    public MobilePlatformFactory(DsmApplication application) {
        this.application = application;
        GetNotificationCenter();
        GetEventBus();
    }

    @Override
    public IAnalytics GetAnalytics() {
        // Not cached here; each call asks `DsmAnalyticsUtils.getInstance` with the application.
        return DsmAnalyticsUtils.getInstance(application);
    }

    /**
     * This and the other Create methods return a new, independent object on each call, so callers
     * never share collection state through the factory.
     */
    @Override
    public IWDObjectList CreateWDObjectList() {
        return new WDObjectList();
    }

    @Override
    public IEntityList CreateEntityList() {
        return new EntityList();
    }


    @Override
    public IIntList CreateIntList() {
        return new IntList();
    }

    @Override
    public ILongList CreateLongList() {
        return new LongList();
    }

    @Override
    public IBooleanList CreateBooleanList() {
        return new BooleanList();
    }

    @Override
    public IDoubleList CreateDoubleList() {
        return new DoubleList();
    }

    @Override
    public IStringList CreateStringList() {
        return new StringList();
    }

    @Override
    public IIntIntListDictionary CreateIntIntListDictionary() {
        // The int-to-int-list dictionary interface is backed by `IntegerListDictionary`.
        return new IntegerListDictionary();
    }

    @Override
    public ILongWDObjectListDictionary CreateLongWDObjectListDictionary()
    {
        return new LongWDObjectListDictionary();
    }


    @Override
    public IStringIntDictionary CreateStringIntDictionary() {
        return new StringIntDictionary();
    }

    @Override
    public IRuntimeTypeIdentifier CreateRuntimeTypeIdentification() {
        return new RuntimeTypeIdentifier();
    }

    @Override
    public IDateTime CreateDateTime() {
        return new DateTimeAdapter();
    }

    @Override
    public ITimeZoneProvider GetTimeZoneProvider() {
        // Despite the Get prefix, a new `TimeZoneAdapter` is returned on every call.
        return new TimeZoneAdapter();
    }

    @Override
    public ICalendarAdapter CreateCalendarAdapter(IDateTime mDate, String mZone, int timeZoneOffset) {
        // Passes the date, zone name and offset through unchanged.
        return new CalendarAdapter(mDate,mZone,timeZoneOffset);
    }

    @Override
    public IFormatDataType CreateFormatDataType() {
        return new FormatDataType();
    }

    @Override
    public IMutableString CreateMutableString() {
        return new MutableString();
    }

    /**
     * Builds the date from a millisecond value.
     */
    @Override
    public IDateTime CreateDateTime(long millis) {
        return new DateTimeAdapter(millis);
    }

    /**
     * Returns null unless both date and format are given. The zone is passed through unchecked and
     * may be null.
     */
    @Override
    public IDateTime CreateDateTime(String mDate, String dateFormat, String mZone, int timeZoneOffset) {
        // Callers must be ready for null here, because no adapter is built when either string is
        // missing.
        if ((mDate != null) && (dateFormat != null))
            return new DateTimeAdapter(mDate,dateFormat,mZone,timeZoneOffset);
        else
            return null;
    }

    @Override
    public IStringService CreateStringService() {
        // Created once and then shared by every caller.
        if (stringService == null) {
            stringService = new StringService();
        }
        return stringService;
    }

    @Override
    public IRegexReplacementService CreateRegexReplacementService() {
        if (regexReplacementService == null){
            // A single instance from this package is shared by all callers.
            regexReplacementService = new RegexReplacementService();
        }
        return regexReplacementService;
    }

    @Override
    public IUUIDGenerator GetUUIDGenerator() {
        if (uuidGenerator == null) {
            // Created once, so every caller uses the same generator.
            uuidGenerator = new UUIDGenerator();
        }
        return uuidGenerator;
    }

    @Override
    public IStringWDObjectDictionary CreateStringWDObjectDictionary() {
        return new StringWDObjectDictionary();
    }

    @Override
    public IIntWDObjectDictionary CreateIntWDObjectDictionary() {
        return new IntWDObjectDictionary();
    }

    @Override
    public IIntIntDictionary CreateIntIntDictionary() {
        return new IntIntDictionary();
    }

    @Override
    public IIntStringDictionary CreateIntStringDictionary() {
        return new IntStringDictionary();
    }

    @Override
    public IWDLog GetLogger() {
        if (logger == null) {
            // A single logger instance is shared by all callers.
            logger = new WDLog();
        }
        return logger;
    }

    @Override
    public IStringDictionary CreateStringDictionary() {
        return new StringDictionary();
    }

    @Override
    public IDialogAttributes CreateDialogAttributes(String mTitle, String mMessage, IStringList mButtons) {
        // The title, message and button labels are handed to the Android dialog attributes
        // unchanged.
        return new DialogAttributes(mTitle,mMessage,mButtons);
    }

    @Override
    public ICarbRuleDialogAttributes CreateCarbRuleDialogAttributes(String mHeader, String mSubHeader, IStringList mItems,
                                                                    String mNoRuleFill, String mFirstPart, String mSecondPart,
                                                                    String mThirdPart, String mFourthPart, String mFifthPart,
                                                                    String mSixthPart) {
        // The ten arguments are passed in the same order they arrive, so the constructor's part
        // order must match the interface's.
        return new CarbRuleDialogAttributes(mHeader,mSubHeader,mItems,mNoRuleFill,mFirstPart,mSecondPart,mThirdPart,mFourthPart,mFifthPart,mSixthPart);
    }

    @Override
    public ICarbTipDialogAttributes CreateCarbTipDialogAttributes(String mHeader, String mSubHeader,
                                                                  IStringList mItems, String mCarbTipLabel,
                                                                  IStringList mTips, IStringList mLinksLabel) {
        return new CarbTipDialogAttributes(mHeader,mSubHeader,mItems,mCarbTipLabel,mTips,mLinksLabel);
    }

    @Override
    public IOptionsDialogAttributes CreateOptionsDialogAttributes(String mTitle, String mMessage,
                                                                  IStringList mList,
                                                                  IStringList morelist) {
        return new OptionsDialogAttributes(mTitle,mMessage,mList,morelist);
    }

    @Override
    public ITimerDialogAttributes CreateTimerDialogAttributes(String mTitle, String mMessage,
                                                              IStringList mButtons, long mTime) {
        return new TimerDialogAttributes(mTitle,mMessage,mButtons,mTime);
    }


    @Override
    public IResourceProvider GetResourceProvider() {
        if (resourceProvider == null) {
            // Built with the application. `GetPortalURL` and `GetApplicationURLScheme` also use
            // this instance to look up their strings.
            resourceProvider = new ResourceProvider(application);
        }
        return resourceProvider;
    }

    @Override
    public INetworkTaskHandler GetNetworkTaskHandler() {
        // Returns null when there is no application or no handler thread, so callers must handle a
        // missing handler.
        if(application != null) {
            if(application.getNetworkTaskHandlerThread() != null){
                return (application.getNetworkTaskHandlerThread().getNetworkTaskHandler());
            }
        }
        return null;
    }

    @Override
    public INotificationCenter GetNotificationCenter() {
        if (notificationCenter == null) {
            // Kept here so that every caller shares one notification center.
            notificationCenter = new NotificationCenter();
        }

        return notificationCenter;
    }

    @Override
    public IEventBus GetEventBus() {
        if(eventBus == null)
        {
            // The event bus is given this factory.
            eventBus = new EventBus(this);
        }
        return eventBus;
    }

    @Override
    public AsyncTaskCache GetAsynTaskCache() {
        // One cache is shared by every caller of this getter.
        if (asyncTaskCache == null) {
            asyncTaskCache = new AsyncTaskCache();
        }
        return asyncTaskCache;
    }

    @Override
    public String GetDeviceResolution() {
        // The size of the default display is read into a Point and formatted as width then height.
        // For example, a width of 1080 and a height of 1920 gives "1080x1920".
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return width+"x"+height;
    }

    @Override
    public String GetDeviceMakeModel() {
        // Built once from `Build.MANUFACTURER` and `Build.MODEL`, joined with an underscore. A
        // value that itself contains an underscore cannot be split back unambiguously.
        if(deviceMakeModel == null)
        {
			deviceMakeModel = Build.MANUFACTURER + "_" + Build.MODEL;
        }
        return deviceMakeModel;
    }

    @Override
    public String GetDeviceId() {
        // Reads `Settings.Secure.ANDROID_ID` on every call and does not cache it.
        return Settings.Secure.getString(application.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String GetOsVersion() {
        // Returns the user-visible release string from `Build.VERSION.RELEASE`, not the numeric
        // API level.
        return Build.VERSION.RELEASE;
    }

    @Override
    public ISortableEntityList CreateSortableEntityList() {
        return new SortableEntityList();
    }

    @Override
    public IIntWDObjectListDictionary CreateIntWDObjectListDictionary() {
        return new IntWDObjectListDictionary();
    }

    @Override
    public int GetPreviousAppDataVersion()
    {
        // Falls back to 30 in three cases: when the DAO is unavailable, when `Read` returns no
        // record, and when the record lacks the flag. `Read` is called twice, and the second
        // result is the one used.
        FlagManagerLookUpDAO flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        if(flagManagerLookUpDAO.IsAvailable()){
            return flagManagerLookUpDAO.Read(null, false) == null ? 30: flagManagerLookUpDAO.Read(null, false).GetInt("Flag_PREVIOUS_APP_DATA_VERSION", 30);
        }
        return 30;
    }

    @Override
    public long GetSvnRevisionNumber() {
        // Parses a build constant. A value that is not numeric throws `NumberFormatException`.
        return Long.parseLong(ResourceProvider.SVN_VERSION);
    }


    @Override
    public String GetPortalURL() {
        // Looks up the "portal_url" resource string through the shared resource provider.
        return GetResourceProvider().GetString("portal_url");
    }



    @Override
    public String GetCloudFrontURL()
    {
        // Returns the same value as `GetPortalURL`.
        return GetPortalURL();
    }

    @Override
    public IWDJsonObject CreateJsonObject()
    {
        return new WDJsonObject();
    }

    @Override
    public IWDJsonArray CreateJsonArray()
    {
        return new WDJsonArray();
    }

    @Override
    public IReminderJobHandler GetReminderHandler()
    {
        if(reminderHandler == null)
        {
            // Created with the application context, then reused for all reminder scheduling
            // requests.
            reminderHandler = new ReminderJobHandler(application.getApplicationContext());
        }
        return reminderHandler;
    }

    @Override
    public String GetApplicationURLScheme()
    {
        // Looks up the URL scheme from the "scheme_name" resource string.
        return GetResourceProvider().GetString("scheme_name");
    }

    @Override
    public int ShouldResize() {
        // Parses a build constant as an int. A value that is not numeric throws
        // `NumberFormatException`.
        return Integer.parseInt(ResourceProvider.SHOULD_RESIZE);
    }

    /**
     * Returns an empty string when there is no flag record yet or it lacks the static content
     * version flag.
     */
    @Override
    public String GetStaticContentVersion() {
        FlagManagerLookUpDAO flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        // Unlike `GetPreviousAppDataVersion`, this does not check `IsAvailable` before reading.
        // `Read` is called once for the null test and again for the value.
        if(flagManagerLookUpDAO.Read(null, false) != null){
            return flagManagerLookUpDAO.Read(null, false).GetString("Flag_SyncUpdatesResponseDTO_StaticContentVersionNumber", "");
        }
        return "";
    }

    @Override
    public int GetCurrentAppDataVersion() {
        // A fixed data version, one above the fallback of 30 used by `GetPreviousAppDataVersion`.
        // The build id and app version below are also fixed constants.
        return 31;
    }

    @Override
    public int GetCurrentAppBuildId() {
        return 136;
    }

    @Override
    public String GetAppVersion() {
        return "5.7.1";
    }

    @Override
    public String GetGoogleMapApiKey() {
        // Returned straight from a constant on `ResourceProvider`.
        return ResourceProvider.GOOGLE_MAP_API_KEY;
    }

    @Override
    public IStringDictionary GetCountryCodeAndPortalUrl() {
        // Parses the asset, takes its "portal_url" object and copies each key and string value
        // into a new dictionary. For example, {"portal_url":{"A":"x","B":"y"}} yields A→x and B→y.
        // A `JSONException` is printed, and whatever entries were added before it are still
        // returned. A non-string value throws a `ClassCastException`, which is not caught here.
        IStringDictionary mPortalUrlDetail = CreateStringDictionary();
        String mJSONInput = ResourceProvider.loadJSONFromAsset(application, "network/network_strings.txt");
        try {
            JSONObject mJsonObject = new JSONObject(mJSONInput);
            JSONObject mPortalUrlObject = mJsonObject.getJSONObject("portal_url");
            Iterator<String> mCountryCodesArray = mPortalUrlObject.keys();
            while (mCountryCodesArray.hasNext()) {
                String mKey = mCountryCodesArray.next();
                String mPortalUrl = (String) mPortalUrlObject.get(mKey);
                mPortalUrlDetail.AddItem(mKey,mPortalUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mPortalUrlDetail;
    }

    @Override
    public String GetSystemLanguageCode()
    {
        // Reads the system-wide resources' configuration, not the application's. The result is
        // therefore separate from the language set by `UpdateApplicationLanguage` and read by
        // `GetApplicationLanguage`.
        return Resources.getSystem()
                .getConfiguration().locale.getLanguage();
    }

    @Override
    public int GetApplicationId() {
        // A fixed application id; `GetApplicationType` below is also fixed.
        return 2;
    }

    @Override
    public int GetApplicationType() {
        return 1;
    }

    @Override
    public boolean IsDeviceTimeFormatIs24Hours() {
        // Follows the device's 12/24-hour user setting, read through the application context.
        return DateFormat.is24HourFormat(application);
    }

    @Override
    public void UpdateApplicationLanguage(String mLanguageCode) {
        // Delegates to `LocaleHelper`; `GetApplicationLanguage` reads the value back through the
        // same helper.
        LocaleHelper.setLocale(application, mLanguageCode);
    }

    @Override
    public String GetApplicationLanguage() {
        return LocaleHelper.getLanguage(application);
    }

    @Override
    public ReminderEventSubscriber GetReminderEventSubscriber() {
        if(reminderEventSubscriber == null){
            // One subscriber instance is shared across callers.
            reminderEventSubscriber = new ReminderEventSubscriber();
        }
        return reminderEventSubscriber;
    }

    @Override
    public RewardsEventSubscriber GetRewardsEventSubscriber() {
        if (rewardsEventSubscriber == null) {
            // One rewards subscriber is shared across callers.
            rewardsEventSubscriber = new RewardsEventSubscriber();
        }
        return rewardsEventSubscriber;
    }

    @Override
    public String GetClassName() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean CanDeviceReadExternalBloodGlucose() {
        // This platform always reports that it cannot read external blood glucose.
        return false;
    }
}
