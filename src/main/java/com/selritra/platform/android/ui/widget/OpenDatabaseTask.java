/*
 * Opens the app database in the background and tells one listener when it is open. OpenDatabase
 * registers this object on the platform event bus for the completion event, loads the mobile key
 * when the security DAO reports a token, then caches and runs an OpenDatabaseAsyncTask built from
 * that key and the app upgrade status. OnEvent later receives the completion event, unsubscribes
 * and calls the listener.
 */
package com.selritra.platform.android.ui.widget;

import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.asynctasks.OpenDatabaseAsyncTask;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

public class OpenDatabaseTask implements IEventSubscriber
{

    public interface OnDatabaseOpenListener
    {
        void onDbOpen();
    }

    /**
     * Set only by the constructor and called from OnEvent without a null check, so callers must
     * pass a non-null listener.
     */
    private OnDatabaseOpenListener listener;

    public OpenDatabaseTask(OnDatabaseOpenListener listener)
    {
        this.listener = listener;
    }

    public void OpenDatabase()
    {
        IMobilePlatformFactory mpf = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        // Subscribing before the task is executed means the completion event cannot be published
        // before this object is registered to receive it.
        mpf.GetEventBus().Subscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
        // Get the Security Information lookUp DAO
        SecurityInformationLookUpDAO securityInformationLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO();
        // Check if security token is available or not?
        // If available, load it.
        if (securityInformationLookUpDAO.IsSecurtiyTokenAvailable())
        {
            // Load the MobileSecretKey.
            securityInformationLookUpDAO.LoadMobileSKey();
        }

        //Start the database open AsynchTask.
        OpenDatabaseAsyncTask openDatabaseAsyncTask = new OpenDatabaseAsyncTask(securityInformationLookUpDAO.GetMobileSKey(), UpgradeAppService.GetAppUpgradeStatus());
        mpf.GetAsynTaskCache().AddAsyncTask(openDatabaseAsyncTask);
        //Start the database open AsynchTask.
        openDatabaseAsyncTask.Execute();
    }

    @Override
    public void OnEvent(DomainEvent event)
    {
        // Any other event id is ignored; on the completion event, unsubscribing before calling the
        // listener means a later completion event will not trigger the callback a second time.
        if (event.GetEventId().equals("OpenDatabaseAsyncTaskCompletedEvent"))
        {
            // DB Open event received;
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
            listener.onDbOpen();
        }
    }

    @Override
    public String GetClassName()
    {
        return "OpenDatabaseTask";
    }

}
