/*
 * Formats and parses numbers, dates, times, counts and Base64 for the framework through
 * IFormatDataType, using java.text, java.util and Android utilities. Most date methods follow the
 * same steps: pick a TimeZone, build a SimpleDateFormat with a chosen Locale, and format the
 * instant from IDateTime.GetTimeInMilliseconds. Several of them then replace AM/PM markers with
 * the resource strings LBL_AM and LBL_PM. The zone is the device default when there is no zone id
 * and the offset is zero; otherwise it is the id returned by the platform time-zone provider.
 * Instances hold no state; the only shared data is the static ordinal suffix table.
 */
package com.selritra.android.core.wrappers;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatDataType implements IFormatDataType {
  /**
   * Ordinal suffix for each day of the month, indexed directly by day number 1 to 31: 1 gives
   * "st", 2 gives "nd", 11 to 13 give "th", 22 gives "nd" and 31 gives "st".
   */
  static String[] ordinalSuffixes =
      new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",
          "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "st",
          "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "st" };

  /**
   * Uses the device's default locale and default time zone, so "dd/MM/yyyy" gives today's date as
   * the device sees it.
   */
  public String FormatCurrentDate(String format) {
    SimpleDateFormat df;
    df = new SimpleDateFormat(format, Locale.getDefault());
    Date today = Calendar.getInstance().getTime();
    String todayString = df.format(today);
    return todayString;
  }

  @Override
  public double FormatDoubleToDouble(double value, String format) {
    // Rounds by formatting with the pattern and parsing the text back, so 2.456 with "0.00"
    // becomes "2.46" and then 2.46.
    DecimalFormat doubleFormat = new DecimalFormat(format);
    // The decimal separator is forced to '.' because Double.parseDouble only accepts a dot, while
    // the default locale's symbols could print a comma.
    DecimalFormatSymbols deciamlFormatSymbol = new DecimalFormatSymbols();
    deciamlFormatSymbol.setDecimalSeparator('.');
    doubleFormat.setDecimalFormatSymbols(deciamlFormatSymbol);
    String doubleString = doubleFormat.format(value);
    value = Double.parseDouble(doubleString);
    return value;
  }

  @Override
  public long RoundOffToNearestLong(double inputDouble) {
    // Halves round toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
    return Math.round(inputDouble);
  }

  @Override
  public float GetFloor(float value) {
    return (float) Math.floor(value);
  }

  @Override
  public float GetCeil(float value) {
    return (float) Math.ceil(value);
  }

  @Override
  public String FormatFloat(float InputBloodGlucose, String precision) {
    if (InputBloodGlucose == 0f) {
      return "0";
    }
    String outputResult = "";
    // to avoid the period and comma that are there in result
    DecimalFormat BG = new DecimalFormat(precision);
    outputResult = BG.format(InputBloodGlucose);
    // Trimming runs only when the output has a '.' or ',' separator, so "100" keeps its zeros.
    // Inside the loop, trailing zeros go first and then the separator, where the loop breaks:
    // "12.50" becomes "12.5", and "100.00" becomes "100.0", then "100.", then "100".
    if (outputResult.indexOf('.') != -1 || outputResult.indexOf(',') != -1) {
      char lastCharecter = outputResult.charAt(outputResult.length() - 1);
      while (lastCharecter == '0' || lastCharecter == '.'
          || lastCharecter == ',') {
        outputResult = outputResult.substring(0, outputResult.length() - 1);
        if (lastCharecter == '.' || lastCharecter == ',') {
          break;
        }
        lastCharecter = outputResult.charAt(outputResult.length() - 1);
      }
    }

    return outputResult;
  }

  @Override
  public String FormatDouble(double InputBloodGlucose, String precision,
      boolean dropTrailingZeros) {

    if (InputBloodGlucose == 0.0) {
      return "0";
    }
    String outputResult = "";
    // to avoid the period and comma that are there in result
    DecimalFormat bgFormatter = new DecimalFormat(precision);

    outputResult = bgFormatter.format(InputBloodGlucose);
    if (outputResult.indexOf('.') != -1 || outputResult.indexOf(',') != -1) {

      // Uses the same trimming as FormatFloat, but only when dropTrailingZeros is true; otherwise
      // the pattern's fixed digits stay, so 5.5 with "0.00" returns "5.50".
      if (dropTrailingZeros) {
        char lastCharecter = outputResult.charAt(outputResult.length() - 1);

        while (lastCharecter == '0' || lastCharecter == '.'
            || lastCharecter == ',') {
          outputResult = outputResult.substring(0, outputResult.length() - 1);
          if (lastCharecter == '.' || lastCharecter == ',') {
            break;
          }
          lastCharecter = outputResult.charAt(outputResult.length() - 1);
        }
      }
    }
    return outputResult;
  }

  // Minutes to be converted
  @Override
  public String FormatMinutes(int minutes, String format) {

    // To convert around and better understandable time back to
    // AM/PM and HHMM.

    IResourceProvider resourceProvider = MobilePlatformFactoryLocator
        .GetMobilePlatformFactory().GetResourceProvider();
    // minutes counts from midnight. The AM/PM label is chosen from the 24-hour value before any
    // 12-hour conversion, so 810 gives hour 13 and LBL_PM.
    int timehours = minutes / 60;
    String currentAmPm = timehours < 12 ? " "
        + resourceProvider.GetString("LBL_AM") : " "
        + resourceProvider.GetString("LBL_PM");

    // On a 12-hour device the hour wraps modulo 12 and 0 is shown as 12: 810 becomes "1:30" plus a
    // space and the PM label, and 0 becomes "12:00" with the AM label. On a 24-hour device 810 is
    // "13:30" with no label.
    if (!MobilePlatformFactoryLocator.GetMobilePlatformFactory()
        .IsDeviceTimeFormatIs24Hours()) {
      timehours = timehours % 12;
      if (timehours == 0) {
        timehours = 12;
      }
    }
    // Minutes are padded to two digits but hours are not, so 65 gives "1:05" on a 24-hour device.
    int timemins = minutes % 60;

    String formattedTime = timehours
        + ":"
        + (timemins < 10 ? "0" + timemins : timemins)
        + (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
            .IsDeviceTimeFormatIs24Hours() ? "" : currentAmPm);
    return formattedTime;
  }

  @Override
  public double GetFloorInDouble(double value) {
    return Math.floor(value);
  }

  @Override
  public float FormatFloatToFloat(float value, String format) {
    DecimalFormat doubleFormat = new DecimalFormat(format);
    DecimalFormatSymbols deciamlFormatSymbol = new DecimalFormatSymbols();
    deciamlFormatSymbol.setDecimalSeparator('.');
    doubleFormat.setDecimalFormatSymbols(deciamlFormatSymbol);
    String doubleString = doubleFormat.format(value);
    value = Float.parseFloat(doubleString);

    return value;
  }

  @Override
  public String FormatDateTime(IDateTime dateTime, String format,
      String timeZoneIdLDUTz, int offsetMinutesLDUTz) {
    ITimeZoneProvider timeZoneProvider = PlatformFactoryLocator
        .GetPlatformFactory().GetTimeZoneProvider();
    TimeZone timeZone;
    // Only a missing or empty id together with a zero offset selects the device zone. Any other
    // combination, including an empty id with a nonzero offset, goes to the provider, which
    // returns an Olson id or a GMT+HH:MM id.
    if ((timeZoneIdLDUTz == null || timeZoneIdLDUTz.equals(""))
        && offsetMinutesLDUTz == 0) {
      timeZone = TimeZone.getDefault();
    } else {
      timeZone = TimeZone.getTimeZone(timeZoneProvider
          .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(timeZoneIdLDUTz,
              offsetMinutesLDUTz));
    }
    SimpleDateFormat dateFormat;

    PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
        .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
        .GetPatient();

    // When a patient is loaded and its CountryId is 2, the pattern is formatted with a fixed
    // locale of language "en" and country "EN"; with no patient, the device locale is used.
    if (patientLookUpDTO != null
        && patientLookUpDTO.CountryId == 2) {

      Locale deutchLocale = new Locale("en", "EN");
      dateFormat = new SimpleDateFormat(format, deutchLocale);

    } else {
      dateFormat = new SimpleDateFormat(format, Locale.getDefault());
    }
    dateFormat.setTimeZone(timeZone);
    String convertedDate = dateFormat
        .format(new Date(dateTime.GetTimeInMilliseconds()));
    IResourceProvider resourceProvider = MobilePlatformFactoryLocator
        .GetMobilePlatformFactory().GetResourceProvider();

    // Only one kind of marker is replaced per call. "AM" or "vorm." becomes a space plus LBL_AM;
    // otherwise "PM" or "nachm." becomes a space plus LBL_PM. For example, "10:15AM" from pattern
    // "hh:mma" turns into "10:15 " followed by the AM label.
    if (convertedDate.contains("AM") || convertedDate.contains("vorm.")) {

      convertedDate = convertedDate
          .replace("AM", " " + resourceProvider.GetString("LBL_AM"))
          .replace("vorm.", " " + resourceProvider.GetString("LBL_AM"));
    } else if (convertedDate.contains("PM")
        || convertedDate.contains("nachm.")) {
      convertedDate = convertedDate
          .replace("PM", " " + resourceProvider.GetString("LBL_PM"))
          .replace("nachm.", " " + resourceProvider.GetString("LBL_PM"));
    }
    return convertedDate;
  }

  @Override
  public String FormatDateTimeForCA(IDateTime dateTime, String format,
      String timeZoneIdLDUTz, int offsetMinutesLDUTz) {
    ITimeZoneProvider timeZoneProvider = PlatformFactoryLocator
        .GetPlatformFactory().GetTimeZoneProvider();
    TimeZone timeZone;
    if ((timeZoneIdLDUTz == null || timeZoneIdLDUTz.equals(""))
        && offsetMinutesLDUTz == 0) {
      timeZone = TimeZone.getDefault();
    } else {
      timeZone = TimeZone.getTimeZone(timeZoneProvider
          .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(timeZoneIdLDUTz,
              offsetMinutesLDUTz));
    }
    // The locale is always Locale.CANADA and no patient is looked up; zone selection and marker
    // replacement match FormatDateTime.
    SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CANADA);

    dateFormat.setTimeZone(timeZone);
    String convertedDate = dateFormat
        .format(new Date(dateTime.GetTimeInMilliseconds()));
    IResourceProvider resourceProvider = MobilePlatformFactoryLocator
        .GetMobilePlatformFactory().GetResourceProvider();

    if (convertedDate.contains("AM") || convertedDate.contains("vorm.")) {

      convertedDate = convertedDate
          .replace("AM", " " + resourceProvider.GetString("LBL_AM"))
          .replace("vorm.", " " + resourceProvider.GetString("LBL_AM"));
    } else if (convertedDate.contains("PM")
        || convertedDate.contains("nachm.")) {
      convertedDate = convertedDate
          .replace("PM", " " + resourceProvider.GetString("LBL_PM"))
          .replace("nachm.", " " + resourceProvider.GetString("LBL_PM"));
    }
    return convertedDate;
  }

  @Override
  public String FormatDateWithSuffix(IDateTime dateTime, String format,
      String timeZoneIdLDUTz, int offsetMinutesLDUTz) {
    ITimeZoneProvider timeZoneProvider = PlatformFactoryLocator
        .GetPlatformFactory().GetTimeZoneProvider();
    TimeZone timeZone;
    if ((timeZoneIdLDUTz == null || timeZoneIdLDUTz.equals(""))
        && offsetMinutesLDUTz == 0) {
      timeZone = TimeZone.getDefault();
    } else {
      timeZone = TimeZone.getTimeZone(timeZoneProvider
          .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(timeZoneIdLDUTz,
              offsetMinutesLDUTz));
    }
    SimpleDateFormat dateFormat;

    PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
        .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
        .GetPatient();

    if (patientLookUpDTO != null
        && patientLookUpDTO.CountryId == 2) {

      Locale deutchLocale = new Locale("en", "EN");
      dateFormat = new SimpleDateFormat(format, deutchLocale);

    } else {
      dateFormat = new SimpleDateFormat(format, Locale.getDefault());
    }
    dateFormat.setTimeZone(timeZone);
    // month abbreviation followed by the day with its ordinal suffix
    String convertedDate;
    Date date = new Date(dateTime.GetTimeInMilliseconds());
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // Both helper formatters get the resolved zone, so near midnight the day and month follow that
    // zone rather than the device's.
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    dayFormat.setTimeZone(timeZone);
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
    monthFormat.setTimeZone(timeZone);
    // The "dd" text such as "03" parses to 3, which indexes the suffix table directly; with an
    // English default locale the 3rd of March gives "Mar 3rd".
    int day = Integer.parseInt(dayFormat.format(date));
    convertedDate =
        monthFormat.format(date) + " " + day
            + ordinalSuffixes[day];
    return convertedDate;

  }

  @Override
  public String FormatDateTimeLocale(IDateTime dateTime, String format,
      String timeZoneIdLDUTz, int offsetMinutesLDUTz, String language) {
    ITimeZoneProvider timeZoneProvider = PlatformFactoryLocator
        .GetPlatformFactory().GetTimeZoneProvider();
    TimeZone timeZone;
    if ((timeZoneIdLDUTz == null || timeZoneIdLDUTz.equals(""))
        && offsetMinutesLDUTz == 0) {
      timeZone = TimeZone.getDefault();
    } else {
      timeZone = TimeZone.getTimeZone(timeZoneProvider
          .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(timeZoneIdLDUTz,
              offsetMinutesLDUTz));
    }

    // The locale is built from a language code with an empty country, so "de" prints month names
    // and AM/PM markers in that language before they are mapped to the resource labels below.
    Locale locale = new Locale(language, "");
    SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);

    dateFormat.setTimeZone(timeZone);
    String convertedDate = dateFormat
        .format(new Date(dateTime.GetTimeInMilliseconds()));
    IResourceProvider resourceProvider = MobilePlatformFactoryLocator
        .GetMobilePlatformFactory().GetResourceProvider();

    if (convertedDate.contains("AM") || convertedDate.contains("vorm.")) {

      convertedDate = convertedDate
          .replace("AM", " " + resourceProvider.GetString("LBL_AM"))
          .replace("vorm.", " " + resourceProvider.GetString("LBL_AM"));
    } else if (convertedDate.contains("PM")
        || convertedDate.contains("nachm.")) {
      convertedDate = convertedDate
          .replace("PM", " " + resourceProvider.GetString("LBL_PM"))
          .replace("nachm.", " " + resourceProvider.GetString("LBL_PM"));
    }
    return convertedDate;

  }

  @Override
  public String FormatDateTimeToString(IDateTime dateTime, String format,
      String timeZoneIdLDUTz, int offsetMinutesLDUTz) {
    return this.FormatDateTime(dateTime, format, timeZoneIdLDUTz,
        offsetMinutesLDUTz);
  }

  @Override
  public IDateTime FormatStringToDateTime(String dateTimeString,
      String dateFormat, String timeZoneIdLDUTz, int offsetMinutesLDUTz) {
    DateTimeAdapter dateTimeAdapterObject = null;
    ITimeZoneProvider timeZoneProvider = PlatformFactoryLocator
        .GetPlatformFactory().GetTimeZoneProvider();
    TimeZone timeZone;
    if ((timeZoneIdLDUTz == null || timeZoneIdLDUTz.equals(""))
        && offsetMinutesLDUTz == 0) {
      timeZone = TimeZone.getDefault();
    } else {
      timeZone = TimeZone.getTimeZone(timeZoneProvider
          .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(timeZoneIdLDUTz,
              offsetMinutesLDUTz));
    }
    // Parsing uses the device locale and the resolved zone, so a string with no zone of its own is
    // read as wall-clock time in that zone.
    SimpleDateFormat convFormat = new SimpleDateFormat(dateFormat,
        Locale.getDefault());

    convFormat.setTimeZone(timeZone);

    // When the string does not match the pattern, a stack trace is printed and null is returned,
    // so callers must check the result.
    try {
      Date inDate = convFormat.parse(dateTimeString);
      long dateInLong = inDate.getTime();
      dateTimeAdapterObject = new DateTimeAdapter(dateInLong);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return dateTimeAdapterObject;

  }

  @Override
  public IDateTime ConvertStringToDateTime(String dateTimeString,
      String dateFormat, String timeZoneIdLDUTz, int offsetMinutesLDUTz) {
    // Behaves exactly like FormatStringToDateTime, including returning null when parsing fails.
    return this.FormatStringToDateTime(dateTimeString, dateFormat,
        timeZoneIdLDUTz, offsetMinutesLDUTz);
  }

  @Override
  public String GetClassName() {
    return this.getClass().getSimpleName();
  }

  @Override
  public String EncodeTobase64String(byte[] inputArray) {
    // The Base64.DEFAULT flag wraps long output with line breaks; DecodeBase64EncodedString uses
    // the same flag.
    String encodedString =
        Base64.encodeToString(inputArray, Base64.DEFAULT);
    return encodedString;
  }

  @Override
  public byte[] DecodeBase64EncodedString(String inputString) {
    // Malformed input makes Base64.decode throw IllegalArgumentException, and nothing here catches
    // it.
    byte[] decodedArray = Base64.decode(inputString, Base64.DEFAULT);
    return decodedArray;
  }

  @Override
  public float GetExp(float value) {
    return (float) Math.exp(value);
  }

  @Override
  public int GetNoOfDaysBetweenTwoDates(IDateTime dateTime1,
      IDateTime dateTime2) {
    Date date1 = new Date(dateTime1.GetTimeInMilliseconds());
    Date date2 = new Date(dateTime2.GetTimeInMilliseconds());

    long diff = date2.getTime() - date1.getTime();

    // The millisecond difference is divided by one day and rounded: 36 hours gives 1.5, which
    // rounds to 2. The result is negative when dateTime2 is earlier, and -1.5 rounds to -1.
    return (int) Math.round(((double) diff / DateUtils.DAY_IN_MILLIS));
  }

  @Override
  public String GetPrettyCount(long number) {
    // Values from 1 to 999 are returned as plain digits. Zero and negatives fall through with no
    // suffix and lose the ".0" below, so 0 gives "0" and -5 gives "-5".
    if (number > 0 && number < 1000)
      return String.valueOf(number);
    float value = (float) number;
    String suffix = "";
    if (number >= 1000 && number < 1000000) {
      value /= 1000;
      suffix += "K";
    } else if (number >= 1000000 && number < 1000000000) {
      value /= 1000000;
      suffix += "M";
    } else if (number >= 1000000000) {
      value /= 1000000000;
      suffix += "B";
    }
    // The float text is split at the dot: 1500 becomes "1.5" and then "1.5K", and 1000 becomes
    // "1.0" and then "1K".
    StringBuilder sb = new StringBuilder(String.valueOf(value));
    int dotIndex = sb.indexOf(".");

    String integerValue = sb.substring(0, dotIndex);
    String decimalValue = sb.substring(dotIndex + 1);
    // With two or more fraction digits only the first two are kept, without rounding, so 1234
    // gives "1.23K". If either kept digit is '0', the whole fraction is dropped, so 1050 ("1.05")
    // gives "1K".
    if (decimalValue.length() > 1) {

      if (TextUtils.equals(decimalValue.charAt(0) + "", "0")
          || TextUtils.equals(decimalValue.charAt(1) + "", "0")) {
        integerValue += suffix;
      } else {
        integerValue +=
            "." + decimalValue.charAt(0) + decimalValue.charAt(1) + suffix;
      }

    } else if (decimalValue.length() > 0) {
      if (TextUtils.equals(decimalValue.charAt(0) + "", "0")) {
        integerValue += suffix;
      } else {
        integerValue += "." + decimalValue.charAt(0) + suffix;
      }
    }

    return integerValue;
  }

}
