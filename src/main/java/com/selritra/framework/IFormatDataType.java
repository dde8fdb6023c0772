/*
 * Number and date formatting helpers: rounding, floor and ceiling, format-string conversion of
 * floats, doubles and minutes, Base64 encoding and decoding, and conversion between date strings
 * and IDateTime. Every date method takes a zone id and an offset.
 */
package com.selritra.framework;

public interface IFormatDataType extends IWDObject
{
  long RoundOffToNearestLong(double value);

  float FormatFloatToFloat(float value, String formatString);

  String FormatFloat(float value, String formatString);

  double FormatDoubleToDouble(double value, String formatString);

  String FormatDouble(double value, String formatString, boolean thousands);

  /**
   * The timeZoneId and offset arguments have the same shape as those of CreateCalendarAdapter,
   * such as the zone id and offset in minutes stored on a weight entry.
   */
  String FormatDateTime(IDateTime timeStamp, String formatString, String timeZoneId, int timeZoneOffset);

  IDateTime FormatStringToDateTime(String dateString, String formatString, String timeZoneId, int timeZoneOffset);

  String FormatMinutes(int minutes, String format);

  String EncodeTobase64String(byte[] value);

  byte[] DecodeBase64EncodedString(String encodedData);

  float GetFloor(float value);

  float GetCeil(float value);

  double GetFloorInDouble(double value);

  String FormatDateTimeForCA(IDateTime time,
	      String formatString, String timeZoneId,
	      int timeZoneOffset);
  
  int GetNoOfDaysBetweenTwoDates(IDateTime startDate, IDateTime endDate);
  
  float GetExp(float number);
  
  String GetPrettyCount(long count);
  
  String FormatDateWithSuffix(IDateTime timeStamp, String formatString, String timeZoneId, int timeZoneOffset);

  IDateTime ConvertStringToDateTime(String dateStr, String dateFormatString, String timeZoneId, int timeZoneOffset);

String FormatDateTimeToString(IDateTime _dateTime, String outFormat,String timezoneId, int timezoneoffset);

  String FormatDateTimeLocale(IDateTime timeStamp, String formatString, String timeZoneId, int timeZoneOffset, String localelanguage);
}
