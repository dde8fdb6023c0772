/*
 * Decides whether a date falls on a recurrence that repeats every interval days from a start date.
 * The interval is the only state: parseExpression reads it from a comma-separated expression, and
 * GetExpression and GetRRule write it back out. SetInterval clears the cached expression so that
 * it is rebuilt.
 */
package com.selritra.domain.core.recurrence;

import com.selritra.framework.Entity;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public class Daily extends Frequency {
	public static final String CLASS_NAME = "Daily";
	private String expression;
	/**
	 * Step in days between occurrences, with a default of 1. It is used as a divisor, so it must
	 * not be zero.
	 */
	private int interval = 1;
	
	public Daily() {
		
	}
	
	public Daily( String expression )
	{
		this.expression = expression;
		parseExpression( expression );
	}
		
	@Override
	public boolean CompareEntity( Entity entity ) {
		// Equality rests on type alone, so Daily instances with different intervals compare equal.
		return entity != null && this.GetType() == ((Frequency)entity).GetType();
	}

	@Override
	public int GetType() {
		return FrequencyType.DAILY;
	}

	/**
	 * Ignores the date and always matches; only the three-argument form applies the interval.
	 */
	public boolean IsScheduledOn( IDateTime date )
	{
		return true;
	}
	
	@Override
	public boolean IsScheduledOn( IDateTime date, IDateTime startDate, IDateTime endDate ) {
		ICalendarAdapter calStartDate = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( startDate, null, 0 );
		ICalendarAdapter calEndDate = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( endDate, null, 0 );
		ICalendarAdapter calDate = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( date, null, 0 );
		
		boolean result = false;

		// Only the time-stripped days are compared. A null endDate short-circuits the test, which
		// leaves no end bound.
		if( endDate == null || calEndDate.GetDateWithOutTime().GetDifferenceInSeconds( calDate.GetDateWithOutTime() ) >= 0 )
		{
			int startDayNum = calStartDate.GetDayOfYear();
			int dateDayNum = calDate.GetDayOfYear();
			
			int startYear = calStartDate.GetYear();
			int dateYear = calDate.GetYear();

			// Days from start to date: the days left in the start year, plus full 365-day years
			// between, plus the date's day of year, plus one per leap year in [startYear,
			// dateYear). Example: start day 365 of 2024 and date day 1 of 2025 give 0 + 0 + 1 + 1
			// = 2. A date before the start gives a negative count, which never matches.
			int numDays = ( dateYear - startYear - 1 ) * FrequencyConstants.DAYS_IN_A_YEAR + ( FrequencyConstants.DAYS_IN_A_YEAR - startDayNum ) + dateDayNum + countLeapYears( startYear, dateYear );

			if( numDays >= 0 )
			{
				if( ( numDays % interval == 0 ) )
				{
					result = true;
				}
			}
		}
		
		return result;
	}
	
	private int countLeapYears( int startYear, int endYear )
	{
		int numLeapYears = 0;
		while( startYear < endYear )
		{
			if( ( startYear % 4 == 0 ) && ( ( startYear % 100 != 0 ) || ( startYear % 400 == 0 ) ) )
			{
				++numLeapYears;
			}
			startYear++;
		}
		
		return numLeapYears;
	}
	
	/**
	 * The expression is built from the interval once and then cached until SetInterval changes it.
	 */
	public String GetExpression() {
		if( expression == null )
		{
			expression = buildExpression();
		}
		
		return expression;
	}	

	public void SetExpression( String expression ) {
		this.expression = expression;
		parseExpression( expression );
	}
	
	private void parseExpression( String expression )
	{
		IStringService strService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		IStringList rruleParts = strService.SplitString( expression, "," );

		if( ( rruleParts != null ) && ( rruleParts.Count() > 0 ) )
		{
			// Only the first comma-separated part is read; a blank part keeps the current
			// interval.
			String rrulePart = rruleParts.GetItem( FrequencyConstants.INDEX_INTERVAL );
			if ( !strService.IsNullOrEmpty( rrulePart ) )
			{
				interval = strService.ParseInt( rrulePart );
			}
		}
	}
	
	private String buildExpression()
	{
		IMutableString builder = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		
		// The expression is just the interval, for example "3", which parseExpression reads back
		// as 3.
		builder.AppendInt( interval );
		
		return builder.ReturnString();
	}
	
	public int GetInterval() {
		return interval;
	}

	public void SetInterval( int interval ) {
		this.interval = interval;
		expression = null;
	}

	@Override
	public void Validate() {		
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Daily retVal = new Daily();
		
		retVal.expression = this.expression;
		retVal.interval = this.interval;
		
		return retVal;
	}
	
	@Override
	public String GetRRule()
	{
		IMutableString builder = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		
		builder.AppendString( "FREQ=DAILY;" );
		// For interval 2 this yields FREQ=DAILY;INTERVAL=2.
		builder.AppendString( "INTERVAL=" ).AppendInt( interval );
		
		return builder.ReturnString();
	}
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
