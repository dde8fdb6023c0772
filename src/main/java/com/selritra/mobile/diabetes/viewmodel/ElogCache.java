/*
 * Listens for notifications 22 and 26 and keeps the most recent BloodGlucose entry and a
 * processing flag, next to a log book collection and a medication day collection it creates once.
 * The constructor registers the listener, builds both collections, then calls ClearCache, so the
 * flag starts true and the entry null. Either notification sets the flag false. Notification 22
 * also stores the BloodGlucose it carries and posts notification 21 with no message.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

public class ElogCache implements INotificationListener {

	public static final String CLASS_NAME = "ElogCache";
	
	private INotificationCenter notificationCenter;
	
	private BloodGlucose lastBloodGlucoseEntry;
	private boolean lastEntryProcessing;
	
	private LogBookModelCollection logBookModelCollection;
	private MedEntryDayModelCollection medEntryDayModelCollection;
	
	public ElogCache()
	{
		System.out.println("ElogCache : Creating ElogCache");
		
		notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
		RegisterNotifications();
			
		logBookModelCollection = new LogBookModelCollection();
		medEntryDayModelCollection = new MedEntryDayModelCollection();

		ClearCache();
	}
	
	public void RegisterNotifications()
	{
		notificationCenter.RegisterNotificationListener(22, this);
		notificationCenter.RegisterNotificationListener(26, this);
	}
	
	public void UnRegisterNotifications()
	{
		notificationCenter.UnRegisterNotificationListener(22, this);
		notificationCenter.UnRegisterNotificationListener(26, this);
	}
	
	/**
	 * Resets only the cached entry and sets the flag back to true; both collections keep their
	 * contents.
	 */
	public void ClearCache()
	{
		lastBloodGlucoseEntry = null;
		lastEntryProcessing = true;
	}
	
	public boolean IsLastEntryProcessing()
	{
		return lastEntryProcessing;
	}
	
	/**
	 * Queries the enricher for the newest reading on each call and returns it without storing it,
	 * so GetLastBloodGlucoseEntry is not changed by this call.
	 */
	public BloodGlucose LoadLastBloodGlucoseEntry()
	{
		return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetBloodGlucoseWithLatestObservationDateTime(0L);		
	}
	
	public BloodGlucose GetLastBloodGlucoseEntry()
	{
		return lastBloodGlucoseEntry;
	}
	
	public LogBookModelCollection GetLogBookModelCollection()
	{
		return logBookModelCollection;
	}
	
	public MedEntryDayModelCollection getMedEntryDayModelCollection() {
		return medEntryDayModelCollection;
	}

	@Override
	public void OnNotificationEvent(int notificationType,IWDObject notificationMessage)
	{
		switch(notificationType)
		{
			case 26:
				lastEntryProcessing = false;
				break;
				
			case 22: //cache new BG Entry
				
				// The message is cast to BloodGlucose, so notification 22 must carry one; any
				// other type raises ClassCastException.
				cacheBloodGlucoseEntry((BloodGlucose)notificationMessage);
				break;
		}
		
	}

	private void cacheBloodGlucoseEntry(BloodGlucose bloodGlucose)
	{
		lastBloodGlucoseEntry = bloodGlucose;
		
		lastEntryProcessing = false;
		notificationCenter.PostNotification(21, null);
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}

	
}
