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
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * Recurrence on selected days of the month, every given number of months.
 */
public class Monthly extends Frequency {
  public static final String CLASS_NAME = "Monthly";
  private int interval = 1;
  private Miscellaneous miscellaneous;
  private IIntList days;
  private String expression;

  /**
   * Default constructor.
   */
  public Monthly() {
    super();
    days = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
  }

  /**
   * Constructor that takes an expression and calls the parse function to
   * populate the Monthly values
   * 
   * @param expression
   *          : expression to populate the Monthly values.
   */
  public Monthly(String expression) {
    super();
    this.expression = expression;
    days = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
    // The given string is kept as the expression, so GetExpression returns it unchanged rather
    // than rebuilding it.
    parseExpression(expression);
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
   * Adds a day to the list
   * 
   * @param day
   *          : The day of the month
   */
  public void AddDay(int day) {
    days.AddItem(day);
    expression = null;
  }

  /**
   * Removes a day from the list
   * 
   * @param day
   *          : The day of the month
   */
  public void RemoveDay(int day) {
    days.Remove(day);
    expression = null;
  }

  /**
   * Gets the day from the list
   * 
   * @param index
   *          : The index of the object
   * @return the day of the month
   */
  public int GetDay(int index) {
    return days.GetItem(index);
  }

  /**
   * Gets the count of days in this object
   * 
   * @return the number of days in this list
   */
  public int GetDaysCount() {
    return days.Count();
  }

  @Override
  public boolean CompareEntity(Entity entity) {
    // Equality uses the type code and the day bitmask only, so two schedules with different
    // intervals but the same days compare equal.
    if (entity != null && GetType() == ((Frequency) entity).GetType()
        && ((Monthly) entity).GetFrequencyValue() == GetFrequencyValue()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean IsScheduledOn(IDateTime checkingDate, IDateTime startDate,
      IDateTime endDate) {
    int iDate, jDate;
    ICalendarAdapter startDateAdapter = PlatformFactoryLocator
        .GetPlatformFactory().CreateCalendarAdapter(startDate, null, 0);
    ICalendarAdapter endDateAdapter = PlatformFactoryLocator
        .GetPlatformFactory().CreateCalendarAdapter(endDate, null, 0);
    ICalendarAdapter checkingDateAdapter = PlatformFactoryLocator
        .GetPlatformFactory().CreateCalendarAdapter(checkingDate, null, 0);


    boolean isValidCheck = true, isValidStartEndDate = true;
    // Dates are compared without time of day, so a check on the end date itself still passes. A
    // null end date means no upper bound.
    if ((endDate != null)
        && (endDateAdapter.GetDateWithOutTime().GetDifferenceInSeconds(
            checkingDateAdapter.GetDateWithOutTime())) < 0) {
      isValidCheck = false;
    }
    if (startDateAdapter.GetDateWithOutTime().GetDifferenceInSeconds(
        checkingDateAdapter.GetDateWithOutTime()) > 0) {
      isValidStartEndDate = false;
    }

    if (isValidCheck) {
      iDate = startDateAdapter.GetYear();
      jDate = checkingDateAdapter.GetYear();

      // Months from the start month to the checked month. Example: start in month 11, check in
      // month 2 of the next year: 0*12 + (12 - 11) + 2 = 3.
      int month = ((jDate - iDate - 1) * 12)
          + (12 - startDateAdapter.GetMonth()) + checkingDateAdapter.GetMonth();
      // Negative values are months before the start. The interval must not be 0, or the modulo
      // throws ArithmeticException.
      if (month >= 0 && month % interval == 0) {
        for (int i = 0; i < days.Count(); i++) {
          if (checkingDateAdapter.GetDayOfMonth() == GetDay(i)) {
            return isValidStartEndDate;
          }
        }
      }
    }
    return false;
  }

  @Override
  public boolean IsScheduledOn(IDateTime date) {
    IPlatformFactory platformFactory = PlatformFactoryLocator
        .GetPlatformFactory();
    boolean result = false;
    // This overload reads the date in UTC and checks only the day of month, ignoring the interval
    // and the start month.
    ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(date, "UTC", 0);
    int checkingDay = calendarAdapter.GetDayOfMonth();
    int totalDaysInMonth = calendarAdapter.GetTotalDaysInMonth();
    
    // Example: day 31 is matched on the 30th of a 30-day month and on the 28th of a 28-day month.
    for (int i = 0; i < days.Count(); i++) {
      int scheduledDay = GetDay(i);
      // days beyond the end of a short month fall on its last day
      if (checkingDay == scheduledDay || checkingDay == totalDaysInMonth && scheduledDay >checkingDay){
        result = true;
        break;
      }
    }

    return result;
  }

  /**
   * Gets frequency value represeting the days in this schedule. Each day d
   * adds bit (d - 1). Example: 28 -> 2^27
   * 
   * @return The frequency expression as an long.
   */
  public long GetFrequencyValue() {
    // Example: days 1 and 3 give 1 + 4 = 5. The sum is an int, so day 31 uses the top usable bit,
    // 2^30. A day listed twice adds its bit twice and carries into the next day's bit.
    int frequency = 0;
    for (int i = 0; i < days.Count(); i++) {
      frequency += 1 << (GetDay(i) - 1);
    }
    return frequency;
  }

  @Override
  public String GetExpression() {
    // The result is cached until AddDay, RemoveDay or SetInterval changes the schedule.
    if (expression == null) {
      this.expression = buildExpression();
    }
    return expression;
  }

  /**
   * Sets the expression and parses it.
   * 
   * @param expression
   *          The expression.
   */
  @Override
  public void SetExpression(String expression) {
    this.expression = expression;
    days = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
    parseExpression(expression);
  }

  /**
   * Parses the expression.
   * 
   * @param expression
   *          The expression.
   */
  private void parseExpression(String expression) {
    IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
    // The format is "interval,dayBitmask"; for example "2,5" means every 2 months on days 1 and 3.
    IStringList tokens = stringService.SplitString(expression, ",");

    if (tokens != null && tokens.Count() > 0) {

      String token = tokens.GetItem(0);
      if (!stringService.IsNullOrEmpty(token)) {
        this.interval = stringService.ParseInt(token);
      }

      token = tokens.GetItem(1);
      if (!stringService.IsNullOrEmpty(token)) {
        // Days are appended to the current list.
        this.addDaysFromBitmask(stringService.ParseLong(token));
      }
    }
  }

  /**
   * Builds the expression.
   * 
   * @return The expression as a String.
   */
  private String buildExpression() {
    IMutableString exp = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
    exp.AppendInt(interval);
    exp.AppendString(",");
    exp.AppendLong(GetFrequencyValue());
    return exp.ReturnString();
  }

  /**
   * Adds the days from bitmask.
   * 
   * @param input
   *          The input of the bitmask.
   */
  private void addDaysFromBitmask(long input) {
    // Bits 0 to 30 map to days 1 to 31; higher bits are ignored.
    for (int bit = 0; bit < 31; bit++) {
      if ((1 << bit & input) != 0) {
        days.AddItem(bit + 1);
      }
    }
  }

  public int GetInterval() {
    return interval;
  }

  public void SetInterval(int interval) {
    this.interval = interval;
    expression = null;
  }

  @Override
  public void Validate() throws InvalidDataException {
    IResourceProvider resourceProvider = PlatformFactoryLocator
        .GetPlatformFactory().GetResourceProvider();
    // Between 1 and 29 days may be selected. Building either message requires the miscellaneous to
    // be set.
    if (this.GetDaysCount() < 1) {
      throw new InvalidDataException(resourceProvider.GetString(
          "MONTHLY_SELECT_ATLEAST_ONE_DAY_ERROR_MSG", GetMiscellaneous()
              .GetAccountFolder(), GetMiscellaneous().GetProductType(),
          GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
    } else if (this.GetDaysCount() > 29) {
      throw new InvalidDataException(resourceProvider.GetString(
          "MONTHLY_MAY_NOT_SELECT_ALL_DAY_ERROR_MSG", GetMiscellaneous()
              .GetAccountFolder(), GetMiscellaneous().GetProductType(),
          GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
    }


  }

  @Override
  public Entity DeepCloneEntity() throws DomainException {

    // The clone gets its own day list; the miscellaneous object is shared by reference.
    Monthly deepClone = new Monthly();

    // copy the simple properties
    deepClone.expression = this.expression;
    deepClone.interval = this.interval;
    deepClone.miscellaneous = this.miscellaneous;

    for (int index = 0; index < this.days.Count(); index++) {
      deepClone.days.AddItem(this.GetDay(index));
    }

    return deepClone;
  }

  @Override
  public String GetRRule() {
    IMutableString rruleMutableString = PlatformFactoryLocator
        .GetPlatformFactory().CreateMutableString();
    // Example: interval 2 with days 1 and 15 gives FREQ=MONTHLY;INTERVAL=2;BYMONTHDAY=1,15. Days
    // appear in list order, and with no days the string ends in BYMONTHDAY=.
    rruleMutableString.AppendString("FREQ=MONTHLY;INTERVAL=").AppendInt(interval);

    rruleMutableString.AppendString(";BYMONTHDAY=");
    int count = days.Count();
    int position = count - 1;
    for (int index = 0; index < count; index++) {
      rruleMutableString.AppendInt(GetDay(index));
      if (index < position) {
        rruleMutableString.AppendString(",");
      }
    }

    return rruleMutableString.ReturnString();
  }

  @Override
  public String GetClassName() {
    return CLASS_NAME;
  }

  @Override
  public int GetType() {
    // Type code compared by CompareEntity to match frequencies of the same kind.
    return 3;
  }
}
