package com.selritra.domain.core.recurrence;

import com.selritra.framework.Entity;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/**
 * Recurs on one month and day of month every interval years.
 */
public class Yearly extends Frequency {

    /**
     * name of this class
     */
    public static final String CLASS_NAME = "yearly";
    /**
     * every year, every two years.
     */
    private int interval;
    /**
     * day of month 1-31
     */
    private int dayOfMonth;
    /**
     * month 1-12
     */
    private int month;
    /**
     * for usage of frequency
     */
    private String expression;

    /**
     * Month and day of month stay 0 until they are set or parsed.
     */
    public Yearly() {
        super();
        interval = 1;
    }

    /**
     * @param frequency
     *            string
     */
    public Yearly(final String frequency) {
        interval = 1;
        parseExpression(frequency);
        this.expression = frequency;
    }

    /**
     * @return day of month 1-31
     */
    public int GetDayOfMonth() {
        return dayOfMonth;
    }

    /**
     * @param dayOfMonth1
     *            day of month 1-31
     */
    public void SetDayOfMonth(final int dayOfMonth1) {
        this.dayOfMonth = dayOfMonth1;
        this.expression = null;
    }

    /**
     * @return month 1-12
     */
    public int GetMonth() {
        return month;
    }

    /**
     * @param month1
     *            month 1-12
     */
    public void SetMonth(final int month1) {
        this.month = month1;
        this.expression = null;
    }

    /**
     * Tells whether given date is scheduled by this object.
     * 
     * @param dateTimeIn
     *            display date
     * @param startDateTime
     * 			  start date time for the date to check.
     * @param endDateTime
     * 			  end date time for the date to check.
     * @return true if scheduled, false otherwise.
     */
    public boolean IsScheduledOn(final IDateTime dateTimeIn, final IDateTime startDateTime, final IDateTime endDateTime) 
    {
        boolean correctDate = false;
        ICalendarAdapter startDateTimeCalAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(startDateTime, null, 0);
    	ICalendarAdapter endDateTimeCalAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(endDateTime, null, 0);
    	ICalendarAdapter displayCalAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(dateTimeIn, null, 0);
    	// A display day after the end day (both taken without time) is never scheduled. A null end
    	// date means there is no end limit.
    	if((endDateTime!=null) && endDateTimeCalAdapter.GetDateWithOutTime().GetDifferenceInSeconds(displayCalAdapter.GetDateWithOutTime()) < 0)
    	{
    		correctDate = false;
    	}
    	else if(((displayCalAdapter.GetYear()-startDateTimeCalAdapter.GetYear()) >=0)
    			&& ((displayCalAdapter.GetYear()-startDateTimeCalAdapter.GetYear())%interval == 0))
        {
            // Reached only when the display year is not before the start year and the year
            // difference is a multiple of interval. For example, interval 2 accepts differences of
            // 0, 2 and 4. Month and day must then match exactly.
            int month = displayCalAdapter.GetMonth();
            int dayOfMonth = displayCalAdapter.GetDayOfMonth();
            if (month == GetMonth() && dayOfMonth == GetDayOfMonth()) {
                correctDate = true;
            }
        }
        return correctDate;
    }

	/**
	 * Tells whether given date is scheduled by this object.
	 * 
	 * @param dateInUTC
	 * 			  passed in UTC.
	 * @return currently returns IsScheduledOn true always.
	 */
	public boolean IsScheduledOn(IDateTime dateInUTC) {
		// Every date counts as scheduled here. Month, day and interval are checked only by the
		// three-argument overload.
		return true;
	}

    /**
     * @see com.selritra.domain.core.recurrence.Frequency#GetExpression()
     */
    public String GetExpression() {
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
        parseExpression(entityValue);
        this.expression = entityValue;
    }
    
    /**
     * Expects "interval,dayOfMonth,,month" with an empty third field. For example, "1,15,,3" means
     * day 15 of month 3 every year. An empty field leaves the current value unchanged.
     */
    private void parseExpression(final String entityValue){
        //array of 4 values : interval, dayOfMonth, Blank, Month
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        
        IStringList values = stringService.SplitString(
                entityValue, ",");
        if (values != null && values.Count() > 0) {
            String value = values.GetItem(0);
            if (!stringService.IsNullOrEmpty(value)) {
                SetInterval(stringService.ParseInt(value));
            }

            value = values.GetItem(3);
            if (!stringService.IsNullOrEmpty(value)) {
                SetMonth(stringService.ParseInt(value));
            }
            
            value = values.GetItem(1);
            if (!stringService.IsNullOrEmpty(value)) {
                SetDayOfMonth(stringService.ParseInt(value));
            }
        }
    }
    
    /**
     * Keeps the empty third field so that parseExpression finds the month at index 3. Interval 1,
     * day 15 and month 3 give "1,15,,3".
     */
    private String buildExpression(){
        
        IMutableString expressionStr = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
        
        expressionStr.AppendInt(interval);
        expressionStr.AppendString(",");

        expressionStr.AppendInt(dayOfMonth);
        expressionStr.AppendString(",");

        expressionStr.AppendString(",");
        expressionStr.AppendInt(month);

        return expressionStr.ReturnString();
    }

    /**
     * @return every year, every two years.
     */
    public int GetInterval() {
        return interval;
    }

    /**
     * @param interval
     *            every year.
     */
    public void SetInterval(final int interval) {
        this.interval = interval;
        this.expression = null;
    }

    /**
     * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
     */
    public boolean CompareEntity(final Entity entityToCompare) {
        // The expression is compared as text together with the fields. GetExpression may build and
        // cache it on either object during the comparison.
        boolean isEqual = false;
        if (entityToCompare != null
                && GetType() == ((Frequency) entityToCompare).GetType()) {
            int dayOfMonthOfYearly = GetDayOfMonth();
            Yearly yearlyToCompare = ((Yearly) entityToCompare);
            int intervalOfYearly = GetInterval();
            int monthOfYearly = GetMonth();

            // compare day of month, expression, interval and month
            if (dayOfMonthOfYearly == yearlyToCompare.GetDayOfMonth()
                    && GetExpression().equals(yearlyToCompare
                            .GetExpression())
                    && intervalOfYearly == yearlyToCompare.GetInterval()
                    && monthOfYearly == yearlyToCompare.GetMonth()) {
                isEqual = true;
            }
        }
        return  isEqual;
    }

    /**
     * @see com.selritra.framework.Entity#DeepCloneEntity()
     */
    public Entity DeepCloneEntity() throws DomainException {
        // Copies the fields and the cached expression; nothing is re-parsed.
        Yearly clone = new Yearly();
        clone.expression = this.expression;
        clone.interval = this.interval;
        clone.month = this.month;
        clone.dayOfMonth = this.dayOfMonth;
        return clone;
    }
    
    /**
     * This will return the String of this object as per "RRule"
     * @return String.
     */
	public String GetRRule() {
        IMutableString rruleStr = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
        // Numbers only, with no resource lookup. For example,
        // "FREQ=YEARLY;INTERVAL=1;BYMONTH=3;BYMONTHDAY=15".
        rruleStr.AppendString("FREQ=YEARLY;INTERVAL=");
        rruleStr.AppendInt(interval);
        
        rruleStr.AppendString(";BYMONTH=");
        rruleStr.AppendInt(month);

        rruleStr.AppendString(";BYMONTHDAY=");
        rruleStr.AppendInt(dayOfMonth);

        return rruleStr.ReturnString();
    }

    /**
     * @see com.selritra.framework.Entity#Validate()
     */
    public void Validate() throws DomainException
    {
    }
    
    /**
	 * @return frequency as string
	 */
	public String GetClassName() {
		return Yearly.CLASS_NAME;
	}
	
	/**
	 * @return 4 which is YEARLY type.
	 */
	public int GetType() {
		// CompareEntity compares this type code before casting.
		return 4;
	}

}
