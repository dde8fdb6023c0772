/*
 * Calendar view of a date and time in a given zone, made by IPlatformFactory.CreateCalendarAdapter
 * from a date, zone id and offset. Callers set or add fields such as seconds or days and then read
 * the result back with GetDateTime, as WeightElogEntryService does to cut times to the minute.
 */
package com.selritra.framework;

public interface ICalendarAdapter extends IWDObject
{
  void SetTimeZoneIdFor(String timeZoneId, int timeZoneOffsetInMinutes);

  int GetYear();

  int GetMonth();

  int GetDayOfMonth();

  int GetSecondsOfTheDay();

  int GetMinsOfTheDay();

  int GetTimeOfTheDay();

  int GetDayOfWeek();

  int GetMaximumSupportedYear();

  int GetDayOfYear();

  int GetWeekOfYear();

  int GetTotalDaysInMonth();

  IWDObjectList GetDateTimeListUpto(IDateTime endDateTime);

  void SetSeconds(int seconds);

  void SetMilliSeconds(int milliSeconds);

  void SetHoursIn24HrFormat(int hours);

  void SetMinutes(int minutes);

  void SetMonth(int month);

  void SetYear(int year);

  void SetDateTime(IDateTime endDateTime);

  void SetDayOfMonth(int endDayOfMonth);

  void AddHoursAndMinsOfDay(int hours, int minutes);

  void AddDaysOfYear(int days);

  void AddDaysOfMonth(int days);

  void AddMonthsOfYear(int months);

  void AddYears(int years);

  IDateTime GetDateTime();

  IDateTime GetStartDateTimeOfWeek();

  IDateTime GetEndDateTimeOfWeek();

  IDateTime GetStartDateTimeOfMonth();

  int GetTimeZoneOffsetInMins();

  IDateTime GetDateWithOutTime();
  
  String GetOlsonIdOrGmtOffset();
}
