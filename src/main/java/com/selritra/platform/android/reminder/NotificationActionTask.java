/*
 * Finishes a medication reminder's action-button press when the database may not be open yet.
 * PerformAction stores the context, reminder time and slot id in fields. openDatabase then
 * subscribes this object to the event bus and starts an OpenDatabaseAsyncTask. When the completion
 * event arrives, OnEvent unsubscribes and clearFlagsAndPrepareMedList removes the reminder launch
 * flags and the "launchedByReminder" preference. It then builds the non-short-acting insulin med
 * list for the stored slot and time. The fields carry state from PerformAction to that later
 * callback, so PerformAction must be the entry point.
 */
package com.selritra.platform.android.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.asynctasks.OpenDatabaseAsyncTask;
import com.selritra.mobile.diabetes.controllers.WatchKitController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

public class NotificationActionTask implements IEventSubscriber {

    private Context context = null;
    private long reminderTime;
    private int slotId;


    public void PerformAction(Context context, long reminderTime, int slotId) {
        this.context = context;
        this.reminderTime = reminderTime;
        this.slotId = slotId;

        openDatabase();

    }

    private void openDatabase() {
        // Subscribe to DB open complete async event.
        IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        // The subscription is made before the task starts, so a task that finishes quickly cannot
        // publish its completion event before anyone listens.
        platformFactory.GetEventBus().Subscribe("OpenDatabaseAsyncTaskCompletedEvent", this);

        //Get Security token information
        SecurityInformationLookUpDAO securityInformationLookUpDAO = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getSecurityInformationLookUpDAO();

        //Loading information from Security information table
        if(securityInformationLookUpDAO.IsSecurtiyTokenAvailable())
        {
            Log.d("alex","Security Token available");
            // The key has to be loaded here because GetMobileSKey is read right after to open the
            // database.
            securityInformationLookUpDAO.LoadMobileSKey();
        }

        //Open database
        OpenDatabaseAsyncTask openDatabaseAsyncTask = new OpenDatabaseAsyncTask
                (securityInformationLookUpDAO.GetMobileSKey(), UpgradeAppService.GetAppUpgradeStatus());

        platformFactory.GetAsynTaskCache().AddAsyncTask(openDatabaseAsyncTask);
        openDatabaseAsyncTask.Execute();
    }

    @Override
    public void OnEvent(DomainEvent event) {

        // Other event ids are ignored, and the subscription stays in place until the open-complete
        // event arrives.
        if(event.GetEventId().equals("OpenDatabaseAsyncTaskCompletedEvent")){
            // Unsubscribing first keeps a later database open from running the med-list
            // preparation again for this instance.
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
                    .Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
            clearFlagsAndPrepareMedList();
        }
    }

    private void clearFlagsAndPrepareMedList() {

        // Clear out all relevant reminder flags.
        FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getFlagManagerLookUpDAO().Read(null, false);
        flagManagerLookUpDTO.Remove("Flag_APP_LAUNCHED_BY_MEDICATION_REMINDER");
        SharedPreferences nullSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Removes the preference that ReminderReceiver sets when it posts a background reminder
        // notification.
        nullSharedPreferences.edit().remove("launchedByReminder").apply();
        flagManagerLookUpDTO.Remove("Flag_MEDICATION_REMINDER_SLOT_ID");
        flagManagerLookUpDTO.Remove("Flag_MEDICATION_REMINDER_TIME");
        flagManagerLookUpDTO.Remove("Flag_IS_MEDICATION_REMINDER_ACTION_BUTTON_CLICKED");

        // Prepare med list and save in db
        IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        IDateTime reminderTriggeredDateTime = platformFactory.CreateDateTime(reminderTime);
        // The offset is computed for the reminder's own time, not the current time, so the med
        // list uses the offset that applied when the reminder fired.
        int currentOffsetInMins = PlatformFactoryLocator.GetPlatformFactory().
                GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(reminderTriggeredDateTime);
        WatchKitController watchKitController = new WatchKitController(null);
        watchKitController.PrepareNonShortActingInsulinMedListAndSaveForActivtyType(slotId, reminderTriggeredDateTime, currentOffsetInMins);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }
}
