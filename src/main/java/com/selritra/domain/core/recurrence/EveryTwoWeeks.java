/*
 * Decides whether a date falls on a two-week recurrence anchored at a chosen day of the month. It
 * also keeps the list of chosen days in sync with an expression of the form interval,dayMask. Days
 * enter through AddDay, either directly or from applyFrequencyValue while parsing. AddDay,
 * RemoveDay and SetInterval each clear the cached expression so that GetExpression rebuilds it.
 */
package com.selritra.domain.core.recurrence;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.framework.Entity;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

public class EveryTwoWeeks extends Frequency {

	public static final String CLASS_NAME = "EveryTwoWeeks";
	/**
	 * Days of the month, 1 to 31, in the order they were added; the first one anchors the
	 * schedule.
	 */
	private IIntList days;
	/**
	 * Read only by Validate to look up error messages, so it must be set before Validate can
	 * throw.
	 */
	private Miscellaneous miscellaneous;
	private int interval = 1;
	private String expression;

	public EveryTwoWeeks() {
		days = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
	}
	
	public EveryTwoWeeks(String expression) {
		this.expression = expression;
		days = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		parseExpression( expression );
	}

	public void SetMiscellaneous( Miscellaneous miscellaneous ) {
		this.miscellaneous = miscellaneous;
	}

	public Miscellaneous GetMiscellaneous() {
		return miscellaneous;
	}

	public void AddDay( int day ) {
		days.AddItem( day );
		expression = null;
	}

	public void RemoveDay( int day ) {
		days.Remove( day );
		expression = null;
	}

	public int GetDay( int index ) {
		return days.GetItem( index );
	}

	public int GetDaysCount() {
		return days.Count();
	}

	@Override
	public boolean CompareEntity( Entity entity ) {
		// Equal when the type and the day mask match; the interval is not compared.
		return ( entity != null && ( GetType() == ((Frequency)entity).GetType() && (((EveryTwoWeeks)entity).GetFrequencyValue() == this.GetFrequencyValue() )));
	}

	@Override
	public boolean IsScheduledOn( IDateTime date ) {
		return false;
	}

	@Override
	public boolean IsScheduledOn( IDateTime date, IDateTime startDate, IDateTime endDate) {

		ICalendarAdapter datecal = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( date, "UTC", 0 );
		ICalendarAdapter scheduledDate = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( startDate, "UTC", 0 );
		ICalendarAdapter endcal = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter( endDate, "UTC", 0 );

		boolean result = false;

		if( endDate == null || endcal.GetDateWithOutTime().GetDifferenceInSeconds( datecal.GetDateWithOutTime() ) >= 0 )
		{

			int startDay = scheduledDate.GetDayOfMonth();
			
			// Anchors on the first day in the list, so at least one day must be present.
			int unroundedScheduledDay = GetDay( FrequencyConstants.INDEX_DAYS - 1 );

			// If the chosen day comes before the start's day of month, the first occurrence falls
			// in the next month.
			if( unroundedScheduledDay < startDay )
			{
				scheduledDate.AddMonthsOfYear( 1 );
			}
			int daysInMonth = scheduledDate.GetTotalDaysInMonth();

			// Clamps to the month's length, so day 31 becomes 30 in a 30-day month.
			int roundedScheduledDay = unroundedScheduledDay <= daysInMonth ? unroundedScheduledDay : daysInMonth;
			scheduledDate.SetDayOfMonth( roundedScheduledDay );

			int dateYear = datecal.GetYear();
			int days = 0;
			int startYear = scheduledDate.GetYear();
			startDay = scheduledDate.GetDayOfYear() ;

			int dateDayOfYear = datecal.GetDayOfYear(); 
			// Counts days from the anchor date to the date, adding one per leap year in
			// [startYear, dateYear). Example: start Jan 20 with first day 5 gives an anchor of Feb
			// 5 (day 36). Feb 19 (day 50) of the same year then gives -365 + 329 + 50 = 14.
			days += ( dateYear - startYear - 1 ) * FrequencyConstants.DAYS_IN_A_YEAR;
			days += ( FrequencyConstants.DAYS_IN_A_YEAR - startDay );
			days += dateDayOfYear;
			days += countLeapYears( startYear, dateYear );


			// Matches every 14 days from the anchor and never before it; interval doesn't enter
			// this test.
			if ( days >= 0 && days % (FrequencyConstants.DAYS_IN_A_WEEK * 2) == 0 ) {
				result = true;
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

	public long GetFrequencyValue() {
		int result = 0;

		for( int i = 0; i < days.Count(); i++ ) {
			// Day d sets bit d - 1, so days 1 and 3 give 1 + 4 = 5.
			result += 1 << ( GetDay( i ) - 1 );
		}

		return result;
	}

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
			String rrulePart = rruleParts.GetItem( FrequencyConstants.INDEX_INTERVAL );
			if ( !strService.IsNullOrEmpty( rrulePart ) )
			{
				interval = strService.ParseInt( rrulePart );
			}
			
			// The second part is the day mask, parsed as a long. Its days are added to any already
			// in the list rather than replacing them.
			rrulePart = rruleParts.GetItem( FrequencyConstants.INDEX_DAYS );
			if ( !strService.IsNullOrEmpty( rrulePart ) )
			{
				long value = strService.ParseLong( rrulePart );
				applyFrequencyValue( value );
			}
		}
	}
	
	private String buildExpression()
	{
		IMutableString builder = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		
		builder.AppendInt( interval );
		builder.AppendString( "," );
		// Yields interval,mask, so interval 1 with days 1 and 3 gives "1,5".
		builder.AppendLong( GetFrequencyValue() );
		
		return builder.ReturnString();
	}

	// Each set bit i of the value stands for day i + 1
	private void applyFrequencyValue( long value ) {		
		// Bits 0 to 30 cover days 1 to 31. A day whose bit is already set in the current mask is
		// skipped, so parsing adds no duplicates.
		for( int i = 0; i < 31; i++ )
		{
			if( ( value & ( 1 << i ) ) != 0 && ( GetFrequencyValue() & ( 1 << i ) ) == 0 ) {
				// AddDay clears expression, so once a parsed string adds days, GetExpression
				// returns the rebuilt form rather than the string passed in.
				AddDay( i + 1 );
			}
		}
	}

	public int GetInterval() {
		return interval;
	}

	public void SetInterval( int interval ) {
		this.interval = interval;
		expression = null;
	}

	public int GetType() {
		return FrequencyType.EVERY_TWO_WEEKS;
	}

	public void Validate() throws InvalidDataException {
		IResourceProvider provider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

		if(GetDaysCount() < 1)
		{
			throw new InvalidDataException( provider.GetString(
					"MONTHLY_SELECT_ATLEAST_ONE_DAY_ERROR_MSG",
					GetMiscellaneous().GetAccountFolder(),
					GetMiscellaneous().GetProductType(),
					GetMiscellaneous().GetLanguage(),
					GetMiscellaneous().GetCountry() ) );
		}

		// More than MAX_MONTH_DAYS (29) chosen days is rejected, just as none is.
		if(GetDaysCount() > (FrequencyConstants.MAX_MONTH_DAYS))
		{
			throw new InvalidDataException( provider.GetString(
					"MONTHLY_MAY_NOT_SELECT_ALL_DAY_ERROR_MSG",
					GetMiscellaneous().GetAccountFolder(),
					GetMiscellaneous().GetProductType(),
					GetMiscellaneous().GetLanguage(),
					GetMiscellaneous().GetCountry() ) );
		}
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		EveryTwoWeeks retVal = new EveryTwoWeeks();
		
		retVal.expression = this.expression;
		retVal.interval = this.interval;
		retVal.miscellaneous = this.miscellaneous;
		
		for( int i = 0; i < days.Count(); i++ ) {
			// AddDay clears the copied expression, so the clone rebuilds it on demand from the
			// copied interval and days.
			retVal.AddDay( this.GetDay( i ) );
		}
		
		return retVal;
	}

	@Override
	public String GetRRule()
	{
		IMutableString builder = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		
		builder.AppendString( "FREQ=EVERY_TWO_WEEKS;" );
		builder.AppendString( "INTERVAL=" ).AppendInt( interval );
		
		builder.AppendString( ";BYMONTHDAY=" );
		
		int size = this.days.Count();
		int maxIndex = size - 1;
		for( int i = 0; i < size; i++ ) {
			builder.AppendInt( GetDay( i ) );
			
			if ( i < maxIndex )
			{
				builder.AppendString( "," );
			}
		}
		
		return builder.ReturnString();
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
