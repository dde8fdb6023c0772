package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.views.IPushRegistryService;

/**
 * This class handles all the push notification related payload
 */

public class PushNotificationController extends Presenter implements INotificationListener {
    //IDs of different Push Notification Types
    public static final int ID_PUSH_NOTIFICATION_TYPE_MESSAGE_CENTER = 5;
    public static final int ID_PUSH_NOTIFICATION_TYPE_ASK_AN_EXPERT = 7;
    public static final int ID_PUSH_NOTIFICATION_TYPE_CARB_ESTIMATOR = 6;
    public static final int ID_PUSH_NOTIFICATION_TYPE_RECIPES = 14;
    public static final int ID_PUSH_NOTIFICATION_TYPE_RESTAURANT_HELPER = 9;
    public static final int ID_PUSH_NOTIFICATION_TYPE_RESOURCES_VIDEOS = 13;
    public static final int ID_PUSH_NOTIFICATION_TYPE_EXERCISE_ROUTINE_ARTICLE = 3;
    public static final int ID_PUSH_NOTIFICATION_TYPE_RESOURCES_LIVING_WITH_DIABETES_CARB_ARTICLES = 8;
    public static final int ID_PUSH_NOTIFICATION_TYPE_RESOURCES_LIVING_WITH_DIABETES_ARTICLES = 12;
    public static final int ID_PUSH_NOTIFICATION_TYPE_FOOD_PHOTO = 10;
    public static final int ID_PUSH_NOTIFICATION_TYPE_LATEST_WEEKLY_REPORT = 21;
    public static final int ID_PUSH_NOTIFICATION_TYPE_MEDICATION_PRESCRIPTION = 20;
    public static final int ID_PUSH_NOTIFICATION_TYPE_FOOD_ENTRY = 19;
    public static final int ID_PUSH_NOTIFICATION_TYPE_LOGIN = 18;
    public static final int ID_PUSH_NOTIFICATION_TYPE_HUMAN_API_IMPORT_MED = 17;
    public static final int ID_PUSH_NOTIFICATION_TYPE_SEND_SCHEDULE_SMART_VISIT_REPORT = 22;
    public static final int ID_PUSH_NOTIFICATION_MEDICATION_REMINDER_VIDEO = 28;
    public static final int ID_PUSH_NOTIFICATION_TYPE_LOGIN_ACTIVATION = 25;
    public static final int ID_PUSH_NOTIFICATION_WEEKLY_GOAL_BP_ENTRY = 26;
    public static final int ID_PUSH_NOTIFICATION_SMART_VISIT_VIDEO = 27;
    public static final int ID_PUSH_NOTIFICATION_BG_REMINDER_VIDEO = 29;
    public static final int ID_PUSH_NOTIFICATION_CONNECTION_AND_SETTINGS = 30;
    public static final int ID_PUSH_NOTIFICATION_MEAL_PLANNER = 31;
    public static final int ID_PUSH_NOTIFICATION_RESOURCES = 32;
    public static final int ID_PUSH_NOTIFICATION_WEEKLY_CHALLANGE_BG = 16;
    public static final int ID_PUSH_NOTIFICATION_TYPE_CARE_TEAM = 1001;

    public static final int ID_PUSH_NOTIFICATION_TYPE_BG_SCREEN_SHOW = 111;
    public static final int ID_PUSH_NOTIFICATION_TYPE_BP_SCREEN_SHOW = 222;
    public static final int ID_PUSH_NOTIFICATION_TYPE_EXERCISE_SCREEN_SHOW = 333;
    public static final int ID_PUSH_NOTIFICATION_TYPE_FOOD_SCREEN_SHOW = 444;
    public static final int ID_PUSH_NOTIFICATION_TYPE_WEIGHT_SCREEN_SHOW = 555;
    public static final int ID_PUSH_NOTIFICATION_TYPE_SLEEP_SCREEN_SHOW = 666;
    public static final int ID_PUSH_NOTIFICATION_TYPE_MEDICINE_SCREEN_SHOW = 777;
    public static final int ID_PUSH_NOTIFICATION_TYPE_INSULIN_SCREEN_SHOW = 888;

    public static final String TAG = "PushNotificationController";

    private IPushRegistryService pushRegistryService;
    private INotificationCenter notificationCenter;
    private IStringService stringService;

    private FlagManagerLookUpDAO flagManagerDao;

    public PushNotificationController(IPushRegistryService pushRegistryService) {
        super(pushRegistryService);
        this.pushRegistryService = pushRegistryService;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        // 29: save device token, 30: unregister device
        notificationCenter.RegisterNotificationListener(29, this);
        notificationCenter.RegisterNotificationListener(30, this);
        flagManagerDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
    }

    /**
     * Queues a registration request only when the token differs from the stored flag, so an
     * unchanged token sends nothing. This method does not store the token; OnSaveDeviceToken does.
     */
    public void OnDeviceRegistrationDone(String deviceToken) {
        if (HasDeviceTokenChanged(deviceToken)) {
            IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
            netRequestQueuer.QueueDeviceRegistrationIdRequest(deviceToken);
        }
    }

    @Override
    public void OnNotificationEvent(int iNotificationId, IWDObject notificationPayload) {
        // The cast assumes every registered event carries an IStringList. A null payload is
        // ignored and leaves the listener registered.
        IStringList payload = (IStringList) notificationPayload;
        if (payload != null) {
            // Read before the switch, so both events expect at least one item in the payload.
            String deviceToken = payload.GetItem(0);
            switch (iNotificationId) {
                // Each handler unregisters itself after running once, so a second event with the
                // same id is not delivered here.
                case 30:
                    pushRegistryService.UnRegisterDevice();
                    notificationCenter.UnRegisterNotificationListener(30, this);
                    break;
                case 29:
                    pushRegistryService.SaveDeviceToken(deviceToken);
                    notificationCenter.UnRegisterNotificationListener(29, this);
                    break;
            }
        }
    }

    public boolean HasDeviceTokenChanged(String deviceToken) {
        // When the flag has never been written, the saved token defaults to null.
        FlagManagerLookUpDTO flagManagerDto = flagManagerDao.Read(null, false);
        String savedDeviceToken = flagManagerDto.GetString("Flag_PUSH_NOTIFICATION_DEVICE_TOKEN", null);
        return !stringService.IsEqual(savedDeviceToken, deviceToken);
    }

    public void OnSaveDeviceToken(String deviceToken) {
        FlagManagerLookUpDTO flagManagerDto = flagManagerDao.Read(null, false);
        flagManagerDto.PutString("Flag_PUSH_NOTIFICATION_DEVICE_TOKEN", deviceToken);
    }

    /**
     * Message center and weekly report pushes both only trigger a sync. A care team push is
     * rebroadcast as notification 208, and every other type is ignored here.
     */
    public void OnPushNotificationReceived(int iNotificationType) {
        switch (iNotificationType) {
            case ID_PUSH_NOTIFICATION_TYPE_MESSAGE_CENTER:
                mMobilePlatformFactory
                        .GetNetworkTaskHandler().GetNetRequestQueuer().QueueSyncUpdatesRequest();
                break;
            case ID_PUSH_NOTIFICATION_TYPE_LATEST_WEEKLY_REPORT:
                mMobilePlatformFactory
                        .GetNetworkTaskHandler().GetNetRequestQueuer().QueueSyncUpdatesRequest();
                break;
            case ID_PUSH_NOTIFICATION_TYPE_CARE_TEAM:
                // 208: care team push notification received
                notificationCenter.PostNotification(208, null);
                break;
        }
    }

    /**
     * Overwrites the stored count, unlike UpdateUnreadMessageCount, which adjusts it.
     */
    public static void SetChatUnreadCount(int unreadCount) {
        FlagManagerLookUpDAO flagManagerDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        FlagManagerLookUpDTO flagMgrLookUpDto = flagManagerDao.Read(null, false);
        flagMgrLookUpDto.PutInt("FLAG_CHAT_UNREAD_COUNT", unreadCount);

    }

    /**
     * Read-modify-write on the stored flag. A missing count starts at 0 and a negative delta is
     * allowed, with no lower bound applied, so the count can drop below zero.
     */
    public static void UpdateUnreadMessageCount(int delta) {
        FlagManagerLookUpDAO flagManagerDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        FlagManagerLookUpDTO flagMgrLookUpDto = flagManagerDao.Read(null, false);
        int unreadCount = flagMgrLookUpDto.GetInt("FLAG_CHAT_UNREAD_COUNT", 0);
        unreadCount += delta;
        flagMgrLookUpDto.PutInt("FLAG_CHAT_UNREAD_COUNT", unreadCount);
    }

    @Override
    public void OnDestroy() {
        pushRegistryService = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

}
