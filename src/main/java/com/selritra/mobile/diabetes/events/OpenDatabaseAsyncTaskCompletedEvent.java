/*
 * Defines a domain event that carries no data, marking completion and identified by one fixed
 * string returned as both its event id and its class name.
 */
package com.selritra.mobile.diabetes.events;

import com.selritra.mobile.core.eventbus.DomainEvent;

/**
 * An event that fires when the OpenDatabaseAsyncTask completes
 */
public class OpenDatabaseAsyncTaskCompletedEvent extends DomainEvent
{
	public final static String EVENT_ID = "OpenDatabaseAsyncTaskCompletedEvent";

	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}

	@Override
	public String GetClassName()
	{
		return EVENT_ID;
	}

}
