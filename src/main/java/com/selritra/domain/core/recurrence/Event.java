package com.selritra.domain.core.recurrence;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * The frequency decides which days the event falls on. The start time plus duration hours is the
 * reminder window. Exceptional dates are excluded.
 */
public class Event implements IWDObject {

	public static final String CLASS_NAME = "Event";

	private String id;

	private String name;

	private IDateTime startDate;

	private IDateTime endDate;

	private int duration;

	private String timeZoneId;
	private int timezoneOffset;

	private Frequency frequency;

	//Exceptional occurrences are dates on which the event does not occur, whatever the frequency says.
	private IWDObjectList exceptionalOccurrences = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();

	public Event() {
	}

	public String GetTimeZoneId() {
		return this.timeZoneId;
	}

	public void SetTimeZoneId( String newvalue ) {
		timeZoneId = newvalue;
	}

	public int GetTimezoneOffset() {
		return timezoneOffset;
	}

	public void SetTimezoneOffset( int newtimezoneOffset ) {
		timezoneOffset = newtimezoneOffset;
	}

	public String GetId() {
		return this.id;
	}

	public void SetId( String newvalue ) {
		this.id = newvalue;
	}

	public String GetName() {
		return this.name;
	}

	public void SetName( String newvalue ) {
		this.name = newvalue;
	}

	public IDateTime GetStartDate() {
		return this.startDate;
	}

	public void SetStartDate( IDateTime newvalue ) {
		startDate = newvalue;
	}

	public IDateTime GetEndDate() {
		return this.endDate;
	}

	public void SetEndDate( IDateTime newvalue ) {
		endDate = newvalue;
	}

	public int GetDuration() {
		return this.duration;
	}

	public void SetDuration( int newvalue ) {
		duration = newvalue;
	}

	public Frequency GetFrequency() {
		return this.frequency;
	}

	public void SetFrequency( Frequency newvalue ) {
		frequency = newvalue;
	}

	public IDateTime GetNextOccurrence( IDateTime date ) {
		return null;
	}

	/**
	 * Currently always returns null.
	 * @param dateAsOf
	 * @param dateUntil
	 * @return null
	 */
	public IWDObjectList GetOccurrences( IDateTime dateAsOf, IDateTime dateUntil ) {
		return null;

	}

	/**
	 * If exceptionalOccurrences has an occurrence on the date passed, returns false; otherwise leaves it to frequency to decide based on start and end dates.
	 * */
	public boolean IsOccursOn( IDateTime date ) {
		boolean result = false;

		IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		ICalendarAdapter date$ = platformFactory.CreateCalendarAdapter( date, null, 0 );
		boolean isExceptional = false;
		for( int i = 0; i < exceptionalOccurrences.Count(); i++ )
		{
			// Exceptional dates match by calendar day only, so their time of day is ignored.
			ICalendarAdapter calicalendar = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( ( IDateTime ) exceptionalOccurrences.GetItem( i ), null, 0 );
			if( calicalendar.GetDateWithOutTime().Compare( date$.GetDateWithOutTime() ) ) {
				isExceptional = true;
				break;					
			}
		}

		// A frequency must be set whenever the date is not exceptional.
		if(!isExceptional)
			result = frequency.IsScheduledOn( date, startDate, endDate );

		return result;
	}

	/**
	 * Checks if the time of date lies in the window that starts at the time of the start date and lasts duration hours,
	 * on a day the frequency is scheduled on (or the day before, when the window runs past midnight).
	 * Dates in exceptionalOccurrences never remind.
	 * @param date provide date relative to which time to remind is to be computed.
	 * @return true if its time to remind and false otherwise.
	 */
	public boolean IsTimeToRemind( IDateTime date ) {
		boolean result = false;
		IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		ICalendarAdapter dateCal = platformFactory.CreateCalendarAdapter( date, null, 0 );

		boolean occursOn = false;
		// Here occursOn being true means the date is excluded.
		for( int i = 0; i < exceptionalOccurrences.Count(); i++ )
		{
			ICalendarAdapter calicalendar = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( ( IDateTime ) exceptionalOccurrences.GetItem( i ), null, 0 );
			if( calicalendar.GetDateWithOutTime().Compare( dateCal.GetDateWithOutTime() ) ) {
				occursOn = true;
				break;					
			}
		}

		if(!occursOn)
		{
			// Use the start date to compute the time alone.
			int startTime = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( startDate, null, 0 ).GetSecondsOfTheDay();

			int dateTime = dateCal.GetSecondsOfTheDay();
			
			// The end of the window is the duration in hours added to the start time
			int endTime = startTime + duration * FrequencyConstants.SECONDS_IN_AN_HOUR;
			
            // Check if the frequency is scheduled on the given date
            if (frequency.IsScheduledOn(date, startDate, endDate))
            {
                // Both ends of the window are inclusive.
                result = isInTimeWindow(startTime, endTime, dateTime);
            }
            //Check if the frequency is scheduled on the day prior to the given date
            if (!result)
            {
            	// This is exactly 86,400,000 ms before the date.
            	IDateTime prevDay = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime( date.GetTimeInMilliseconds() - FrequencyConstants.SECONDS_IN_A_DAY * 1000 );

                // Only a window that runs past midnight reaches into this date. For example, 93600
                // - 86400 = 7200, so 00:00 to 02:00 reminds when the day before was scheduled.
                if ( endTime > (FrequencyConstants.SECONDS_IN_A_DAY) && frequency.IsScheduledOn(prevDay, startDate, endDate))
                {
                    endTime = endTime - (FrequencyConstants.SECONDS_IN_A_DAY);

                    if (dateTime <= endTime)
                    {
                        result = isInTimeWindow(0, endTime, dateTime);
                    }
                }
            }
		}
		
		return result;
	}

	/**
	 * Duplicates are not checked; matching stops at the first hit.
	 */
	public void AddExceptionalOccurrence( IDateTime date ) {
		exceptionalOccurrences.AddItem( date );
	}

	public IDateTime GetExceptionalOccurrence( int index ) {
		return ( IDateTime ) exceptionalOccurrences.GetItem( index );
	}

	public void RemoveExceptionalOccurrence( int index ) {
		exceptionalOccurrences.Remove( index );
	}

	public int GetExceptionalOccurrenceCount() {
		return exceptionalOccurrences.Count();
	}

	private boolean isInTimeWindow( int startTime, int endTime, int dateTime )
	{
		boolean result = false;

		if( dateTime >= startTime && dateTime <= endTime )
		{
			result = true;
		}

		return result;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
