/*
 * Defines a domain event with no data, whose event id and reported class name are the same
 * constant string.
 */
package com.selritra.mobile.diabetes.events;

import com.selritra.mobile.core.eventbus.DomainEvent;

public class ProfilePicChangeEvent extends DomainEvent
{
	public final static String EVENT_ID = "ProfilePicChangeEvent";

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
