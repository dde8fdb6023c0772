package com.selritra.platform.android.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.database.SQLiteConnector;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;

/**
 * This class implements the AsyncTask to keep showing the splash view in background for a configurable duration.
 */
public class SplashDisplayControllerTask extends AsyncTask<Handler, Void, Handler>
{
	private DsmApplication application;
	private IMobilePlatformFactory platformFactory;
	/**
	 * Static, so the launch delay is measured once per process. Only the first task subtracts it;
	 * later tasks wait the full duration. A measured delay of 0 is measured again next time.
	 */
	private static long launchDelayMs = 0;
	
	private final int displayDuration;
	
	public SplashDisplayControllerTask(DsmApplication application, int displayDuration)
	{
		this.application = application;
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		this.displayDuration = displayDuration;
	}

	public void setContext(DsmApplication application)
	{
		this.application = application;
	}

	/**
	 * AsyncTask's background callback to keep showing the splash view in background for a configurable duration.
	 *
	 * @param handlers provides the handler instance, which is further used to indicate completion;
	 * @return the handler passed in
	 */
	@Override
	protected Handler doInBackground(Handler... handlers)
	{
		Thread.currentThread().setName("SplashDisplayControllerTask");
		
		// Wait until the network task handler and the SQLite connector are available
		while (platformFactory.GetNetworkTaskHandler() == null || isSqlConnectorMissing());
					
		long durationRemaining = displayDuration;
		if (SplashDisplayControllerTask.launchDelayMs == 0)
		{
			// A duration of 2500 and a launch 900 ms ago leave 1600 ms. A delay longer than the
			// duration leaves nothing to wait.
			SplashDisplayControllerTask.launchDelayMs = (System.currentTimeMillis() - application.getApplicationLaunchTime());
			durationRemaining -= SplashDisplayControllerTask.launchDelayMs;

			System.out.println("SplashDisplayControllerTask = " + launchDelayMs + "ms");
		}

		
		// Counts down in 100 ms steps, so 1650 ms waits 1700.
		while (durationRemaining > 0)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				// An interrupt does not shorten the wait.
				e.printStackTrace();
			}
			durationRemaining -= 100;
		}

		return handlers[0];
	}

	/**
	 * AsyncTask's post execute callback to indicate completion of showing splash for the stipulated duration.
	 *
	 * @param handler provides the handler instance, which is further used to indicate completion;
	 */
	@Override
	protected void onPostExecute(Handler handler)
	{
		// Runs on the main thread and posts to the handler given to executeOnExecutor.
		Message msg = handler.obtainMessage();
		msg.what = SplashActivity.MONITOR_FOR_SPLASH;
		handler.sendMessage(msg);
	}

	private boolean isSqlConnectorMissing()
	{
		SQLiteConnector connector = (SQLiteConnector) DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector();
		return connector == null;
	}

}
