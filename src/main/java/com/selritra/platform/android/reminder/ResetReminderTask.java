/*
 * Re-arms the user's reminders once the database is open. ResetReminders reads the flag manager
 * data through the common DAO factory and returns if none exists. Otherwise it subscribes to the
 * open-complete event, loads the security key when a token exists and starts an
 * OpenDatabaseAsyncTask. When the completion event arrives, resetReminderEvents has the reminder
 * event subscriber subscribe its events, posts a notification-center message without parameters
 * and then unsubscribes this object.
 */
package com.selritra.platform.android.reminder;

import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.asynctasks.OpenDatabaseAsyncTask;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

public class ResetReminderTask implements IEventSubscriber {

    public void ResetReminders() {

        FlagManagerLookUpDTO flagManagerLookUpDTO = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory()
                .getFlagManagerLookUpDAO().Read(null, false);

        // A null result stops the reset before any subscription or database open takes place.
        if(flagManagerLookUpDTO == null)
        {
            // Without the flag manager data there is nothing to reset
            return;
        }
        // Open database before resetting reminders
        openDatabaseAndSubscribe();
    }

    private void openDatabaseAndSubscribe() {

        // Subscribe to DB open complete async event.
        IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        // The subscription is made before Execute, so the completion event cannot be missed.
        platformFactory.GetEventBus().Subscribe("OpenDatabaseAsyncTaskCompletedEvent", this);

        //Get Security token information
        SecurityInformationLookUpDAO securityInformationLookUpDAO = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getSecurityInformationLookUpDAO();

        //Loading information from Security information table
        if(securityInformationLookUpDAO.IsSecurtiyTokenAvailable())
        {
            // The key must be loaded before GetMobileSKey is passed to the async task below.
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

        // Other event ids are ignored and leave the subscription in place.
        if(event.GetEventId().equals("OpenDatabaseAsyncTaskCompletedEvent")){
            resetReminderEvents();
        }
    }

    private void resetReminderEvents() {

        IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();

        // Resets all reminders that are set up for this user
        platformFactory.GetReminderEventSubscriber().SubscribeEvents();

        platformFactory.GetNotificationCenter().PostNotification(39, null);

        // The unsubscribe comes after the reset, so another database open later does not reset the
        // reminders again through this instance.
        platformFactory.GetEventBus().Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
