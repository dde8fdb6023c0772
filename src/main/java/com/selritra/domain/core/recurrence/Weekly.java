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

/**
 * 
 * Domain Object for Weekly
 * 
 */
public class Weekly extends Frequency {

    /**
     * name of this class
     */
    public static final String CLASS_NAME = "Weekly";
    /**
     * every week, every two weeks.
     */
    private int interval;
    /**
     * list of days. Sunday=1, Monday=2, Tuesday=3, Wednesday=4, Thursday=5,
     * Friday=6, Saturday=7.
     */
    private IIntList days;
    /**
     * for usage of frequency
     */
    private String expression;
    /**
     * miscellaneous.
     */
    private Miscellaneous miscellaneous;

    /**
     * Starts at an interval of 1 with no days. The expression stays null, so GetExpression builds
     * it from the fields.
     */
    public Weekly() {
        interval = 1;
        days = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
    }

    /**
     * 
     * @param frequency
     *            string
     */
    public Weekly(final String frequency) {
        interval = 1;
        this.expression = frequency;
        // The day list must exist before parseExpression runs, because addDaysFromMask adds days
        // into it.
        days = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
        parseExpression(frequency);
    }

    /**
     * sets the miscellaneous object
     * 
     * @param aMiscellaneous
     *            object
     */
    public void SetMiscellaneous(final Miscellaneous aMiscellaneous)
    {
        miscellaneous = aMiscellaneous;
    }

    /**
     * Returns Miscellaneous
     * 
     * @return Miscellaneous object
     */
    public Miscellaneous GetMiscellaneous()
    {
        return miscellaneous;
    }

    /**
     * Adds day to List.
     * 
     * @param day
     *            1 to 7.
     */
    public void AddDay(final int day) {
        days.AddItem(day);
        expression = null;
    }

    /**
     * Removes day from List.
     * 
     * @param day
     *            1 to 7.
     */
    public void RemoveDay(final int day) {
        days.Remove(day);
        expression = null;
    }

    /**
     * Gets day at index from List.
     * 
     * @param day
     *            index in the List.
     * @return day
     */
    public int GetDay(final int day) {
        // Takes a position in the list, not a day number. The value returned is a day number from
        // 1 to 7.
        return days.GetItem(day);
    }

    /**
     * Returns number of days in List.
     * 
     * @return days count.
     */
    public int GetDaysCount() {
        return days.Count();
    }

    /**
     * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
     */
    public boolean CompareEntity(final Entity entityToCompare) {
        // Equal when the type matches and the day bitmask matches. Interval and expression are not
        // compared, so two weeklies with the same days and different intervals count as equal.
        if (entityToCompare != null
                && GetType() == ((Frequency) entityToCompare).GetType()
                && ((Weekly) entityToCompare).GetFrequencyValue() == GetFrequencyValue())
        {
            return true;
        }
        return false;
    }

    /**
     * Tells whether given display date is scheduled by this object.
     * 
     * @param dateTimeIn
     *            display date
     * @param startDateTime
     * 			  start date time for the date to check.
     * @param endDateTime
     * 			  end date time for the date to check.
     * @return true if scheduled, false otherwise.
     */
    public boolean IsScheduledOn(final IDateTime dateTimeIn, final IDateTime startDateTime, final IDateTime endDateTime) {
        
    	ICalendarAdapter startDateTimeCalAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(startDateTime, null, 0);
    	ICalendarAdapter endDateTimeCalAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(endDateTime, null, 0);
    	ICalendarAdapter displayCalAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(dateTimeIn, null, 0);
    	boolean correctDate = false;
    	// A display day after the end day (both taken without time) is never scheduled. A null end
    	// date means there is no end limit.
    	if((endDateTime!=null) && endDateTimeCalAdapter.GetDateWithOutTime().GetDifferenceInSeconds(displayCalAdapter.GetDateWithOutTime()) < 0)
    	{
    		correctDate = false;
    	}
    	else if (weeksBetween(startDateTimeCalAdapter, displayCalAdapter) >= 0
    			&& ((weeksBetween(startDateTimeCalAdapter, displayCalAdapter) % interval)== 0)){
                
                // Reached only when the week count from start to display is non-negative and a
                // multiple of interval. The count is the number of whole Sunday-to-Saturday weeks
                // between the start week and the display week. For example, with the display
                // week four weeks after the start week the count is 4, which fits interval 1, 2 or 4.
                // The day of the week must then be in the list.
                for (int i = 0; i < days.Count(); i++) {
                    // Stored day numbers are matched directly against the adapter's day of week,
                    // so both must use the same numbering.
                    if (days.GetItem(i) == displayCalAdapter.GetDayOfWeek()) {
                        correctDate = true;
                        break;
                    }
                }
            }
        return correctDate;
    }

    /**
     * Whole weeks from the week holding start to the week holding display.
     */
    private long weeksBetween(ICalendarAdapter start, ICalendarAdapter display) {
        double seconds = display.GetDateWithOutTime().GetDifferenceInSeconds(start.GetDateWithOutTime());
        long daysDiff = Math.round(seconds / 86400.0);
        return (daysDiff + start.GetDayOfWeek() - display.GetDayOfWeek()) / 7;
    }

    /**
     * Checks only the day of the week in UTC. Interval, start and end are not considered here.
     */
    public boolean IsScheduledOn(IDateTime dateInUTC) {
    	ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(dateInUTC, "UTC", 0);
        
        boolean correctAdjustedDate = false;
        for (int i = 0; i < days.Count(); i++) {
            if (calendarAdapter.GetDayOfWeek() == days.GetItem(i)) {
                correctAdjustedDate = true;
                break;
            }
        }
        
        return correctAdjustedDate;
    }
    
    /**
     * returns value of frequency
     * 
     * @return value of frequency
     */
    public long GetFrequencyValue()
    {
        int value = 0;
        int day;
        for (int i = 0; i < days.Count(); i++) {
            day = days.GetItem(i);
            // Each day sets bit (day - 1). For example, Monday (2) and Wednesday (4) give 2 + 8 =
            // 10.
            value += 1 << (day - 1);
        }
        return value;
    }

    /**
     * @see com.selritra.domain.core.recurrence.Frequency#GetExpression()
     */
    public String GetExpression() {
        // Built once and then cached until AddDay, RemoveDay or SetInterval changes the schedule.
        if(expression==null){
            expression = buildExpression();
        }
        return expression;
    }

    /**
     * @param entityValue
     *            value
     * @see com.selritra.domain.core.recurrence.Frequency#SetExpression(String)
     */
    public void SetExpression(final String entityValue) {
        
        // Parsed days replace the current list.
        days = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
        this.expression = entityValue;
        parseExpression(this.expression);
    }
    
    /**
     * Expects "interval,mask". For example, "2,10" means every two weeks on Monday and Wednesday.
     * An empty field leaves the current value unchanged.
     */
    private void parseExpression(final String entityValue){
        // format: interval,daysBitmask
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        
        IStringList values = stringService.SplitString(
                entityValue, ",");
        if (values != null && values.Count() > 0) {
            String value = values.GetItem(0);
            if (!stringService.IsNullOrEmpty(value)) {
                SetInterval(stringService.ParseInt(value));
            }

            value = values.Count() > 1 ? values.GetItem(1) : null;
            if (!stringService.IsNullOrEmpty(value)) {
                addDaysFromMask(stringService.ParseLong(value));
            }
        }
    }

    /**
     * Produces the format parseExpression reads. For example, interval 1 with Sunday and Saturday
     * gives 1 + 64 = 65, so the result is "1,65".
     */
    private String buildExpression(){
        
        IMutableString expressionStr = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
        
        expressionStr.AppendInt(interval);
        expressionStr.AppendString(",");

        long daysValue = GetFrequencyValue();

        expressionStr.AppendLong(daysValue);
        
        return expressionStr.ReturnString();
    }
    
    /**
     * Reads only bits 0 to 6; higher bits are ignored. Bit i adds day i + 1, so 65 adds days 1 and
     * 7.
     */
    private void addDaysFromMask(long value){
        int bitmap = 0;
        for (int i = 0; i < 7; i++) {
            bitmap = 1 << i;
            if ((value & bitmap) != 0) {
                AddDay(i + 1);
            }
        }
    }

    /**
     * @return every week, every two weeks.
     */
    public int GetInterval() {
        return interval;
    }

    /**
     * @param everyWeek
     *            every week, every two weeks.
     */
    public void SetInterval(final int everyWeek) {
        this.interval = everyWeek;
        expression = null;
    }
        
    /**
     * @see com.selritra.framework.Entity#Validate()
     */
    public void Validate() throws DomainException
    {

        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

        // At least one day and at most six must be chosen; selecting all seven is rejected.
        // Messages are localized through Miscellaneous, so it must be set before Validate is
        // called.
        if (GetDaysCount() < 1)
        {
            throw new InvalidDataException(resourceProvider.GetString("WEEKLY_SELECT_ATLEAST_ONE_DAY_ERROR_MSG", GetMiscellaneous().GetAccountFolder(), 
                    GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
        }
        if (GetDaysCount() > 6)
        {
            throw new InvalidDataException(resourceProvider.GetString("WEEKLY_MAY_NOT_SELECT_ALL_DAY_ERROR_MSG", GetMiscellaneous().GetAccountFolder(), 
                    GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
        }
    }

    /**
     * @see com.selritra.framework.Entity#DeepCloneEntity()
     */
    public Entity DeepCloneEntity() throws DomainException {
        // The clone gets its own day list holding copied values. It shares the same Miscellaneous
        // object; copying the days clears the cached expression, so the clone builds its own.
        Weekly clone = new Weekly();
        clone.expression = this.expression;
        clone.interval = this.interval;
        clone.miscellaneous = this.miscellaneous;
        for (int i = 0; i < this.days.Count(); i++) {
            clone.AddDay(this.days.GetItem(i));
        }
        return clone;
    }
    
    /**
	 * This will return the String of this object as per "RRule"
     * @return String.
     */
	public String GetRRule() {

        IMutableString rruleStr = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();

        // BYDAY holds localized short day names in list order, separated by commas. With an empty
        // list nothing follows "BYDAY=".
        rruleStr.AppendString("FREQ=WEEKLY;INTERVAL=");
        rruleStr.AppendInt(interval);

        rruleStr.AppendString(";BYDAY=");
        int daysCount = days.Count();

        String day = null;
        int lastIndex = daysCount - 1;
        for (int index = 0; index < daysCount; index++) {
            day = getDayName(days.GetItem(index));
            rruleStr.AppendString(day);
            if (index < lastIndex) {
                rruleStr.AppendString(",");
            }
        }
        return rruleStr.ReturnString();
    }

	/**
	 * Needs Miscellaneous to be set for the resource lookup. Numbers outside 1 to 7 give null.
	 */
	private String getDayName(int i) {
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
		String day;
		switch(i){
			case 1:
				day = resourceProvider.GetString("STR_SUNDAY_SHORT", GetMiscellaneous().GetAccountFolder(), 
						GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			break;
			
			case 2:
				day = resourceProvider.GetString("STR_MONDAY_SHORT", GetMiscellaneous().GetAccountFolder(), 
						 GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			break;				
		
			case 3:
				day = resourceProvider.GetString("STR_TUESDAY_SHORT", GetMiscellaneous().GetAccountFolder(), 
						GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			break;		
			
			case 4:
				day = resourceProvider.GetString("STR_WEDNESDAY_SHORT", GetMiscellaneous().GetAccountFolder(), 
						 GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			break;		
			
			case 5:
				day = resourceProvider.GetString("STR_THURSDAY_SHORT", GetMiscellaneous().GetAccountFolder(), 
						GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			break;		
			
			case 6:
				day = resourceProvider.GetString("STR_FRIDAY_SHORT", GetMiscellaneous().GetAccountFolder(), 
						GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			break;		
			
			case 7:
				day = resourceProvider.GetString("STR_SATURDAY_SHORT", GetMiscellaneous().GetAccountFolder(), 
						GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			break;

			default:
				day = null;
			break;
		}
		return day;
	}

    /**
	 * @return frequency as string
	 */
	public String GetClassName() {
		return Weekly.CLASS_NAME;
	}
	
	/**
	 * @return 2 which is WEEKLY type.
	 */
	public int GetType() {
		// CompareEntity compares this type code before casting.
		return 2;
	}
}
