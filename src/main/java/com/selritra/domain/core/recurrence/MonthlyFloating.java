package com.selritra.domain.core.recurrence;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.framework.Entity;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/**
 * Class contains the properties required to store the monthly floating
 * recurrence.
 * 
 * 
 */

public class MonthlyFloating extends Frequency {
  public static final String CLASS_NAME = "MonthlyFloating";
  private Miscellaneous miscellaneous;
  private int weekOfTheMonth;
  private IIntList daysOfWeek;
  private int interval;
  private String expression;

  /**
   * Monthly floating constructor.
   */
  public MonthlyFloating() {
    super();
    this.weekOfTheMonth = 0;
    this.daysOfWeek = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
    this.interval = 1;
    this.expression = null;
  }

  /**
   * @param monthlyFloatingExpression
   *          E.g. "1,1,1" -> Recurrene value.
   */
  public MonthlyFloating(String monthlyFloatingExpression) {
    // Unlike the default constructor, interval and weekOfTheMonth start at Java's default of 0 and
    // keep it unless the expression sets them. An interval of 0 makes the three-argument
    // IsScheduledOn throw ArithmeticException.
    this.daysOfWeek = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
    parseExpression(monthlyFloatingExpression);
  }

  /**
   * Sets the miscellaneous.
   * 
   * @param miscellaneous
   *          The miscellaneous.
   */
  public void SetMiscellaneous(Miscellaneous miscellaneous) {
    this.miscellaneous = miscellaneous;
  }

  /**
   * Gets miscellaneous.
   * 
   * @return The miscellaneous.
   */
  public Miscellaneous GetMiscellaneous() {
    return miscellaneous;
  }

  /**
   * Parses the expression.
   * 
   * @param expression
   *          The expression.
   */
  private void parseExpression(String expression) {
    IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
    // The format is "interval,dayBitmask,week"; for example "1,2,5" means every month, day 2
    // (Monday in GenerateByDay), week 5. Days are appended to the current list.
    IStringList tokens = stringService.SplitString(expression, ",");

    if (tokens != null && tokens.Count() > 0) {

      String token = tokens.GetItem(0);
      if (!stringService.IsNullOrEmpty(token)) {
        this.interval = stringService.ParseInt(token);
      }

      token = tokens.GetItem(1);
      if (!stringService.IsNullOrEmpty(token)) {
        this.addDaysFromBitmask(stringService.ParseLong(token));
      }

      token = tokens.GetItem(2);
      if (!stringService.IsNullOrEmpty(token)) {
        this.weekOfTheMonth = stringService.ParseInt(token);
      }
    }
  }

  /**
   * Adds the days from bitmask.
   * 
   * @param input
   *          The input of the bitmask.
   */
  private void addDaysFromBitmask(long input) {
    // Bits 0 to 6 map to days 1 (Sunday) to 7 (Saturday); higher bits are ignored.
    for (int bit = 0; bit < 7; bit++) {
      if ((1 << bit & input) != 0) {
        this.AddDay(bit + 1);
      }
    }
  }

  /**
   * Sets daysOfWeek object.
   * 
   * @param daysOfWeek
   */
  public void SetDaysOfWeek(IIntList daysOfWeek) {
    // The given list is held, not copied. Null is replaced with an empty list so the other methods
    // need no null checks.
    this.daysOfWeek = daysOfWeek;
    if (this.daysOfWeek == null) {
      this.daysOfWeek = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
    }
  }

  /**
   * This method adds a day to this object.The same can be identified by calling
   * the getDay function.
   * 
   * @param day
   *          the day of the week to be added.
   */
  public void AddDay(int day) {
    daysOfWeek.AddItem(day);
  }

  /**
   * This method returns the day at the specified position.
   * 
   * @param pos
   *          is an integer representing the index of the day.
   * @return the day of the week.
   */
  public int GetDay(int pos) {
    return daysOfWeek.GetItem(pos);
  }

  /**
   * This method returns the number of days that this object handles.
   * 
   * @return integer count representing the number of days this object handles.
   */
  public int GetCountOfWeekDays() {
    return daysOfWeek.Count();
  }

  /**
   * This method returns the week of the month that this object represents.
   * 
   * @return the week of the month.
   */
  public int GetWeekOfTheMonth() {
    return weekOfTheMonth;
  }

  /**
   * This method sets the week of the month for this object.
   * 
   * @param weekofthemonth
   *          the week of the month.
   */
  public void SetWeekOfTheMonth(int weekofthemonth) {
    this.weekOfTheMonth = weekofthemonth;
  }

  public int GetInterval() {
    return interval;
  }

  public void SetInterval(int interval) {
    this.interval = interval;
  }

  /**
   * This method returns whether this object holds the date requested as a
   * recurring date.
   * 
   * @param recurrenceDate
   *          is the date to be checked for recurrence.
   * @param startDate
   *          the start date of the schedule.
   * @param endDate
   *          end date of the schedule.
   * @return true if the date is valid as per the recurrence.
   */
  @Override
  public boolean IsScheduledOn(IDateTime recurrenceDate, IDateTime startDate,
      IDateTime endDate) {

    IPlatformFactory platformFactory = PlatformFactoryLocator
        .GetPlatformFactory();
    boolean isValid = false;
    ICalendarAdapter startDateAdapter = platformFactory.CreateCalendarAdapter(
        startDate, null, 0);
    ICalendarAdapter endDateAdapter = PlatformFactoryLocator
        .GetPlatformFactory().CreateCalendarAdapter(endDate, null, 0);
    ICalendarAdapter checkingDateAdapter = PlatformFactoryLocator
        .GetPlatformFactory().CreateCalendarAdapter(recurrenceDate, null, 0);

    boolean isValidCheck = true, val = false;
    // Dates are compared without time of day, so the end date itself still passes. A null end date
    // means no upper bound.
    if ((endDate != null)
        && (endDateAdapter.GetDateWithOutTime().GetDifferenceInSeconds(
            checkingDateAdapter.GetDateWithOutTime())) < 0) {
      isValidCheck = false;
    }
    if (startDateAdapter.GetDateWithOutTime().GetDifferenceInSeconds(
        checkingDateAdapter.GetDateWithOutTime()) > 0) {
      isValidCheck = false;
    }


    if (isValidCheck) {
      // Condition to check if it is to be taken every n months
      int iDate, jDate, k;
      iDate = startDateAdapter.GetYear();

      jDate = checkingDateAdapter.GetYear();

      // Months from the start month to the checked month. For example, start month 11 and check
      // month 2 of the next year gives 3.
      k = ((jDate - iDate - 1) * 12) + (12 - startDateAdapter.GetMonth())
          + (checkingDateAdapter.GetMonth());
      if (k >= 0) {
        // The interval must not be 0, or this modulo throws ArithmeticException.
        if (k % this.interval == 0) {
          if (5 == weekOfTheMonth) {
            val = false;
            int totalMonthDays = checkingDateAdapter.GetTotalDaysInMonth();
            int days = totalMonthDays - checkingDateAdapter.GetDayOfMonth() + 1;
            int weekOfTheMonth2 = weekNumber(days);
            if (weekOfTheMonth2 == 1)
              val = true;
          } else {
            // Days 1 to 7 are week 1, days 8 to 14 are week 2, and days 29 to 31 are week 5.
            int weekOfMonth = weekNumber(checkingDateAdapter.GetDayOfMonth());
            val = false;
            if (weekOfMonth == weekOfTheMonth)
              val = true;
          }

          if (val) {
            // Check if the required day is the same day on the
            // checkingDateAdapter
            for (int i = 0; i < daysOfWeek.Count(); i++) {
              // Stored days must use the same numbering as ICalendarAdapter.GetDayOfWeek to match.
              if (daysOfWeek.GetItem(i) == checkingDateAdapter.GetDayOfWeek()) {
                isValid = true;
              }
            }
          }

        }
      }
    }

    return isValid;
  }

  /**
   * Example: day 15 gives (15 - 1) / 7 + 1 = 3.
   */
  private int weekNumber(int dayOfMonth) {
    return (dayOfMonth - 1) / 7 + 1;
  }

  @Override
  public String GetExpression() {
    // Rebuilt on each call, so changes through AddDay, SetInterval or SetWeekOfTheMonth are included.
    this.expression = buildExpression();
    return expression;
  }

  @Override
  public void SetExpression(String expression) {
    this.expression = expression;
    this.daysOfWeek = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
    parseExpression(expression);
  }

  @Override
  public boolean CompareEntity(Entity entity) {
    IStringService stringService = PlatformFactoryLocator.GetPlatformFactory()
        .CreateStringService();
    // This compares the whole expression, so interval, days and week must all match. Either side
    // builds its expression from its current values.
    return entity != null
        && GetType() == ((Frequency) entity).GetType()
        && stringService.IsEqual(GetExpression(),
            ((Frequency) entity).GetExpression());
  }

  /**
   * Builds the expression.
   * 
   * @return The expression as a String.
   */
  private String buildExpression() {
    IMutableString exp = PlatformFactoryLocator.GetPlatformFactory()
        .CreateMutableString();
    exp.AppendInt(interval);
    exp.AppendString(",");
    exp.AppendLong(GetDaysOfWeekValue());
    exp.AppendString(",");
    exp.AppendInt(weekOfTheMonth);
    return exp.ReturnString();
  }

  public long GetDaysOfWeekValue() {
    // Example: Sunday (1) and Monday (2) give 1 + 2 = 3. Shift binds looser than minus, so this is
    // 1 << (day - 1).
    int frequency = 0;
    for (int i = 0; i < daysOfWeek.Count(); i++) {
      frequency += 1 << daysOfWeek.GetItem(i) - 1;
    }
    return frequency;
  }

  @Override
  public Entity DeepCloneEntity() throws DomainException {

    // The clone gets its own day list; the miscellaneous object is shared by reference.
    MonthlyFloating deepClone = new MonthlyFloating();

    // copy the simple properties
    deepClone.expression = this.expression;
    deepClone.interval = this.interval;
    deepClone.weekOfTheMonth = this.weekOfTheMonth;
    deepClone.miscellaneous = this.miscellaneous;

    for (int index = 0; index < this.GetCountOfWeekDays(); index++) {
      deepClone.AddDay(this.GetDay(index));
    }

    return deepClone;
  }

  @Override
  public String GetRRule() {
    IMutableString rruleMutableString = PlatformFactoryLocator
        .GetPlatformFactory().CreateMutableString();
    String dayOfWeek = null;

    rruleMutableString.AppendString("FREQ=MONTHLY;INTERVAL=").AppendInt(
        interval);
    // The week number is written directly before the day code, as in BYDAY=2 followed by a short
    // day name.
    for (int index = 0; index < daysOfWeek.Count(); index++) {
      dayOfWeek = GenerateByDay(daysOfWeek.GetItem(index));
      rruleMutableString.AppendString(index == 0 ? ";BYDAY=" : ",").AppendInt(weekOfTheMonth);
      rruleMutableString.AppendString(dayOfWeek);
    }
    return rruleMutableString.ReturnString();

  }

  /**
   * Maps 1 to 7, Sunday first, to localized short day names; any other value returns null.
   * Requires the miscellaneous to be set.
   */
  public String GenerateByDay(int dayOfWeek) {
    IResourceProvider resourceProvider = PlatformFactoryLocator
        .GetPlatformFactory().GetResourceProvider();
    String byDay = null;
    switch (dayOfWeek) {
      case 1:
        byDay = resourceProvider.GetString("STR_SUNDAY_SHORT",
            GetMiscellaneous().GetAccountFolder(),
            GetMiscellaneous().GetProductType(),
            GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
        break;
      case 2:
        byDay = resourceProvider.GetString("STR_MONDAY_SHORT",
            GetMiscellaneous().GetAccountFolder(),
            GetMiscellaneous().GetProductType(),
            GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
        break;
      case 3:
        byDay = resourceProvider.GetString("STR_TUESDAY_SHORT",
            GetMiscellaneous().GetAccountFolder(),
            GetMiscellaneous().GetProductType(),
            GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
        break;
      case 4:
        byDay = resourceProvider.GetString("STR_WEDNESDAY_SHORT",
            GetMiscellaneous().GetAccountFolder(),
            GetMiscellaneous().GetProductType(),
            GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
        break;
      case 5:
        byDay = resourceProvider.GetString("STR_THURSDAY_SHORT",
            GetMiscellaneous().GetAccountFolder(),
            GetMiscellaneous().GetProductType(),
            GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
        break;
      case 6:
        byDay = resourceProvider.GetString("STR_FRIDAY_SHORT",
            GetMiscellaneous().GetAccountFolder(),
            GetMiscellaneous().GetProductType(),
            GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
        break;
      case 7:
        byDay = resourceProvider.GetString("STR_SATURDAY_SHORT",
            GetMiscellaneous().GetAccountFolder(),
            GetMiscellaneous().GetProductType(),
            GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
        break;
    }

    return byDay;

  }

  @Override
  public String GetClassName() {
    return CLASS_NAME;
  }

  /**
   * returns the Frequency Type.
   */
  @Override
  public int GetType() {
    // Type code compared by CompareEntity.
    return 6;
  }

  @Override
  public boolean IsScheduledOn(IDateTime date) {
    // Without start and end dates, every date is reported as scheduled.
    return true;
  }


  @Override
  public void Validate() throws DomainException {
  }
}
