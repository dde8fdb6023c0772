/*
 * Clears the e-log cache on an AsyncTask. It then loads the last blood glucose entry on a separate
 * thread and posts it through the notification center. A static field tracks the most recent
 * loader, and creating a new one cancels the previous one with interruption. The caller must
 * execute the returned task; doInBackground ignores its dictionary arguments.
 */
package com.selritra.platform.android.ui.elog;

import android.os.AsyncTask;

import com.selritra.framework.IStringDictionary;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.ElogCache;

import java.util.Date;

public class ElogCacheLoader extends AsyncTask<IStringDictionary, Void, Void> {

	private static ElogCacheLoader currentLoader;
	private String startedFromClassName;
	private long startTimeMillis;

	/**
	 * cancel(true) returns false when the task has already finished or been cancelled, so the
	 * message is logged only if cancelling took effect. The reference is dropped either way.
	 */
	public static ElogCacheLoader CreateElogCacheLoader(String startedFromClassName)
	{
		if (currentLoader != null)
		{
			if (currentLoader.cancel(true))
			{
				currentLoader.GetStartedClassName();
				System.out.println("CacheLoader(Elog) started from "
			      + currentLoader.GetStartedClassName()
			      + " is canceled...");
			}
			currentLoader = null;
		}
		return (currentLoader = new ElogCacheLoader(startedFromClassName));
	}

	public static void CloseCacheLoaders()
	{
		if (currentLoader != null)
		{
			currentLoader.cancel(true);
			currentLoader = null;
		}
	}
	
	private ElogCacheLoader(String startedFromClassName)
	{
		this.startedFromClassName = startedFromClassName;
		startTimeMillis = System.currentTimeMillis();
		System.out.println("CacheLoader(Elog) Starting from " + this.startedFromClassName + " @ " + new Date(startTimeMillis));
	}
	
	@Override
	protected Void doInBackground(IStringDictionary... dictionarys)
	{
		// Names the worker thread for logs and thread dumps.
		Thread.currentThread().setName("ElogCacheLoader");
		final ElogCache elogCache = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache();
		final INotificationCenter notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
		
		// The cache is emptied before the last entry is loaded into it.
		elogCache.ClearCache();
		
		// 22: notification posted once the last blood glucose entry is loaded
		Thread lastBGEntryLoaderThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				notificationCenter.PostNotification(22,
						elogCache.LoadLastBloodGlucoseEntry());
			}
		});
		// doInBackground does not wait for this thread, so the time logged next runs from
		// construction to this point and does not include the load.
		lastBGEntryLoaderThread.start();
		
		long theNow = System.currentTimeMillis();
		System.out.println("CacheLoader(Elog) Completed from " + this.startedFromClassName 
			      + " @ " + new Date(theNow) +" took time = " + (theNow - startTimeMillis) + " ms");
		
		return null;
	}

	public String GetStartedClassName()
	{
		return startedFromClassName;
	}
	
}
