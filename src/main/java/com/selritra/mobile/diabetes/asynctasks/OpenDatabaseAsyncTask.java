package com.selritra.mobile.diabetes.asynctasks;

import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.ISQLiteConnector;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.daos.CrashLogListLookUpDAO;
import com.selritra.mobile.diabetes.events.OpenDatabaseAsyncTaskCompletedEvent;

/**
 * Opens the SQLite database through the connector and then loads the request queues. The connector
 * gets this task and is expected to call OnAsyncTaskComplete when the database is open.
 */
public class OpenDatabaseAsyncTask implements IAsyncTask
{
	// Constants
	public static final String CLASS_NAME = "OpenDatabaseAsyncTask";
	
	// Properties...
	private String secretKey;
	private int mode;
	private boolean completed;
	
	//================================================================================
	// Public
	//================================================================================
	public OpenDatabaseAsyncTask(String secretKey, int mode)
	{
		this.secretKey = secretKey;
		this.mode = mode;
	}
	
	/**
	 * The key is only read in Execute, so a new key affects the next open, not one already in
	 * progress.
	 */
	public void SetSecretKey(String secretKey)
	{
		this.secretKey = secretKey;
	}
	
	@Override
	// Purpose - 	Opens the SQLite database.
	// INPUT - Nothing
	// OUTPUT - Nothing
	public void Execute()
	{
		// Reset so IsCompleted reports false while this open is in progress.
		this.completed = false;

		ISQLiteConnector connector = DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector();
		connector.OpenSQLiteDatabaseWith(this.secretKey, this);
	}

	@Override
	// Purpose - 	To determine if the async task is complete
	// INPUT - Nothing
	// OUTPUT - boolean value (true/false) 
	public boolean IsCompleted()
	{
		ISQLiteConnector connector = DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector();
		// Both the flag and an actually open database are required. The connector is looked up
		// again rather than cached.
		return this.completed && connector != null && connector.IsSQLiteDatabaseOpen();
	}

	@Override
	// Purpose - 	This needs to be called from the callback that gets called when the db
	//				is done loading. Once the db is loaded, this method should be called so
	//				that the various queues can be loaded as well
	// INPUT - Nothing
	// OUTPUT - Nothing
	public void OnAsyncTaskComplete()
	{
		loadQueuesAndNotify();

		// Set only after queues load and the event is published. If loadQueuesAndNotify throws,
		// the task never reports completion.
		this.completed = true;
	}

	@Override
	// Purpose - 	This needs to be implemented because of the IAsyncTask interface but 
	//				for this particular class this method should not be called.
	// INPUT - Nothing
	// OUTPUT - Nothing
	public void Run()
	{
	}

	@Override
	// Purpose - 	Gets the name of the class
	// INPUT - Nothing
	// OUTPUT - class name
	public String GetClassName()
	{
		return CLASS_NAME;
	}

	//================================================================================
	// Private
	//================================================================================
	private void loadQueuesAndNotify()
	{
		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();

		// Mode 2 skips loading the request queues and crash/usage tracking
		if (this.mode != 2) {
			factory.GetNetworkTaskHandler().GetNetRequestQueueHandler().LoadQueues();
			// Below operation should be performed after the user 
			// database has been opened
			queueCrashAndUsageTrackingAfterDBLoad();
		}

		// Published in every mode, including mode 2.
		factory.GetEventBus().Publish(new OpenDatabaseAsyncTaskCompletedEvent());
	}

	public void queueCrashAndUsageTrackingAfterDBLoad()
	{

		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		CrashLogListLookUpDAO crashLogListLookUpDAO = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getCrashLogListLookUpDAO();
		// Logs are queued before the lookup is deleted. If QueueCrashLogs throws, Delete is
		// skipped and the lookup is kept.
		if (crashLogListLookUpDAO.IsAvailable()) {
			factory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueCrashLogs();
			crashLogListLookUpDAO.Delete();
		}
		// Called with literal values, so it runs whether or not crash logs were found.
		UsageTracker.TrackUsageFor(3, 1);
	}
}
