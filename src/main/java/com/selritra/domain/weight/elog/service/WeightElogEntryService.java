/*
 * Builds and prepares weight log entries: a new entry stamped with the user's time zone, a delta
 * entry from comparing an incoming entry with the stored one, and a deleted-entry marker. Platform
 * services come from PlatformFactoryLocator and stored entries come from the weight data reader,
 * so both locators must be set up before any method here runs. Observation times are cut to the
 * minute, and weight status codes 1 and 3 mark new and deleted observations.
 */
package com.selritra.domain.weight.elog.service;

import com.selritra.domain.core.observationmodel.Observation;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.datareader.WeightDataReaderFactoryLocator;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IUUIDGenerator;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class WeightElogEntryService
{
  /**
   * Returns an entry with a fresh random UUID as its id; observationDateTime may be null, and then
   * the current platform time is used.
   */
  public static WeightElogEntry CreateWeightElogEntryForCurrentTimeZoneAndObservationDateTime(IDateTime observationDateTime, long patientId, int sourceType)
  {
    IDateTime currentDateTime = null;

    if (observationDateTime == null)
    {
      IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
      currentDateTime = platformFactory.CreateDateTime();
    }
    else
    {
      currentDateTime = observationDateTime;
    }

    IUUIDGenerator uuidGenerator = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator();
    String entryId = uuidGenerator.GetRandomUUID();

    WeightElogEntry weightElogEntry = new WeightElogEntry(entryId);

    // get timezone offset for current user timezone
    ITimeZoneProvider iTimeZoneProvider = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider();
    // The offset is asked for at the observation time itself, not at the present moment.
    final int userTimeZoneOffset = iTimeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(currentDateTime);
    
    final String userTimeZoneId = iTimeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
    ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(currentDateTime, userTimeZoneId, userTimeZoneOffset);
    
    // Seconds and milliseconds are cleared in the user's zone, so 10:15:42.500 is stored as
    // 10:15:00.000.
    calendarAdapter.SetSeconds(0);
    calendarAdapter.SetMilliSeconds(0);

    IDateTime modifiedObservationDateTime = calendarAdapter.GetDateTime();
    
    weightElogEntry.SetObservationDateTime(modifiedObservationDateTime);
    weightElogEntry.SetTimeZoneId(userTimeZoneId);
    weightElogEntry.SetTimeZoneOffsetInMinutes(userTimeZoneOffset);
    weightElogEntry.SetPatientId(patientId);
    IStringService iStringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
    weightElogEntry.SetCreatedBy(iStringService.GetStringValueOfLong(patientId));
    weightElogEntry.SetSourceType(sourceType);

    return weightElogEntry;
  }
  
  /**
   * Returns the change to persist, or null when the input is null or when an existing entry ends
   * up with no weight. With no stored entry of the same id, the delta holds only id, patient id
   * and the incoming weight marked new; otherwise it is a deep clone of the stored entry flagged
   * as an edit.
   */
  public static WeightElogEntry GetDeltaWeightElogEntryWithUpdatedStatusForEntry(WeightElogEntry newWeightElogEntry) throws DomainException
  {
    WeightElogEntry deltaWeightElogEntry = null;

    if (newWeightElogEntry != null)
    {
      WeightElogEntry oldWeightElogEntry = WeightDataReaderFactoryLocator.GetWeightDataReaderFactory().GetWeightElogDataReader().GetEntryForId(newWeightElogEntry.GetEntryId());

      if (oldWeightElogEntry == null)
      {
        deltaWeightElogEntry = new WeightElogEntry(newWeightElogEntry.GetEntryId());
        deltaWeightElogEntry.SetPatientId(newWeightElogEntry.GetPatientId());

        // Adding a new Weight value
        Weight newWeight = newWeightElogEntry.GetWeight();

        if (newWeight != null)
        {
          // status 1: new observation
          newWeight.SetStatus(1);
          deltaWeightElogEntry.SetWeight(newWeight);
        }
      }
      else
      {
        // create a deep clone of the old entry, to use as the delta entry
        WeightElogEntry newClonedEntry =  (WeightElogEntry)oldWeightElogEntry.DeepCloneEntity();
        // The clone, not the object returned by the reader, is flagged and given the new weight.
        newClonedEntry.SetEditEntry(true);
        Weight oldWeight = oldWeightElogEntry.GetWeight();
        Weight newWeight = newWeightElogEntry.GetWeight();

        // If GetUpdatedObservationForOriginalObservation returns null, the clone has no weight,
        // IsWeightElogEntryEmpty is true and the method returns null.
        newClonedEntry.SetWeight((Weight)Observation.GetUpdatedObservationForOriginalObservation(oldWeight, newWeight));

        if (!IsWeightElogEntryEmpty(newClonedEntry))
        {
          deltaWeightElogEntry = newClonedEntry;
        }
      }
    }

    return deltaWeightElogEntry;
  }

  /**
   * Loads the stored entry for entryId, flags it as an edit and gives its weight status 3 and an
   * entry time of now; returns null if no entry has that id.
   */
  public static WeightElogEntry GetDeletedEntryForWeightElogEntryId(String entryId) throws DomainObjectNotFoundException
  {
    WeightElogEntry deletedWeightElogEntry = WeightDataReaderFactoryLocator.GetWeightDataReaderFactory().GetWeightElogDataReader().GetEntryForId(entryId);

    if (deletedWeightElogEntry != null)
    {
      deletedWeightElogEntry.SetEditEntry(true);

      if (deletedWeightElogEntry.GetWeight() != null)
      {
        Weight deletedWeight = deletedWeightElogEntry.GetWeight();
        // status 3: deleted observation
        deletedWeight.SetStatus(3);
        IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
        IDateTime entryDateTime = platformFactory.CreateDateTime();
        deletedWeight.SetEntryDateTime(entryDateTime);
      }
    }

    return deletedWeightElogEntry;
  }

  /**
   * True only when the entry has no weight; a null entry throws NullPointerException.
   */
  public static boolean IsWeightElogEntryEmpty(WeightElogEntry weightElogEntry)
  {
    if (weightElogEntry.GetWeight() == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Unlike entry creation, no user zone id is passed here; the zone id and offset written back are
   * whatever the adapter reports for the observation time.
   */
  public static void updateTimeZoneInfoForWeightElog(WeightElogEntry weightElogEntry)
  {
    // get observation datetime with current system timezone 
    IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
    ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(weightElogEntry.GetObservationDateTime(), null, 0);
    String timeZoneId = calendarAdapter.GetOlsonIdOrGmtOffset();
    int timeZoneOffset = calendarAdapter.GetTimeZoneOffsetInMins();
    
    weightElogEntry.SetTimeZoneId(timeZoneId);
    weightElogEntry.SetTimeZoneOffsetInMinutes(timeZoneOffset);   
  }

  /**
   * This method adjusts the given datetime milliseconds as per day light saving.
   * Parameter keepTime decides if the given datetime (date and time) is to be kept as it is for the resulting datetime.
   * 	IMPORTANT METHOD FOR TIMEZONE
   */
  public static long GetDateTimeInMilliesWithAdjustedTimezone(IDateTime dateTime, final String entryTimeZoneId, final int entryTimeZoneOffset, boolean keepTime) {
		IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();

		// With keepTime false the time of day is dropped in the entry's own zone, so 14:30 on a
		// day becomes that day's midnight in entryTimeZoneId.
		if (!keepTime) {
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(dateTime, entryTimeZoneId, entryTimeZoneOffset);
			//store datetime with entry's specific timezone
			dateTime = calendarAdapter.GetDateWithOutTime();
		}
		IDateTime currentDateTime = platformFactory.CreateDateTime();
		ITimeZoneProvider iTimeZoneProvider = platformFactory.GetTimeZoneProvider();

		boolean shouldConsiderCurrentDate = false;
		// The date counts as today only when its milliseconds equal today's midnight in the entry
		// zone; with keepTime true this holds only for a value exactly at that midnight.
		if (dateTime.GetTimeInMilliseconds() == platformFactory.CreateCalendarAdapter(currentDateTime, entryTimeZoneId, entryTimeZoneOffset).GetDateWithOutTime().GetTimeInMilliseconds()) {
			shouldConsiderCurrentDate = true;
		}
		//If observation dateTime is of current date then compare time offsets
		int extraMillisToBeAdded = 0;
		if (shouldConsiderCurrentDate) {
			final int offsetInMinutes = iTimeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);
			final int currentDateTimeOffsetInMinutes = iTimeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(currentDateTime);
			// An observation offset of 60 minutes and a current offset of 120 give (60 - 120) *
			// 60000 = -3600000, one hour earlier; for any other day nothing is added.
			extraMillisToBeAdded = (offsetInMinutes - currentDateTimeOffsetInMinutes) *60*1000;
		}
		return dateTime.GetTimeInMilliseconds()+extraMillisToBeAdded;
	}

}
