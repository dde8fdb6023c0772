/*
 * Declares lookups of a user's time zone offset in minutes for a date-time, and of time zone
 * identifier strings.
 */
package com.selritra.framework;

public interface ITimeZoneProvider extends IWDObject 
{	
	int GetTimeZoneOffsetInMinutesForUserTimeZone(IDateTime dateTime);

	String GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		
	String GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(String timeZoneDescription, int timeOfYearInUtc);
}
