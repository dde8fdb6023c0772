/*
 * Builds a new SymptomEntry for a patient. It stamps the entry with the user's time zone id and
 * the offset in effect at the observation time. The observed time is cut to whole minutes, and the
 * entry also gets the source type and the patient id as creator.
 */
package com.selritra.domain.symptom.Service;

import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;

public class SymptomEntryService
{
    public static SymptomEntry CreateSymptomEntryForCurrentTimeZoneAndObservationDateTime(IDateTime observationDateTime, long patientId,
                                                                                          int symptomEntrySource)
    {
        // A null observation time is replaced by a new date-time from the platform factory; no
        // other argument is checked.
        if (null == observationDateTime)
        {
            observationDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
        }

        SymptomEntry symptomEntry = new SymptomEntry();

        // The offset is taken for the observation instant rather than for now, so it can differ
        // from the current offset wherever the zone's offset changes over the year.
        int offsetInMinutesForUserTimeZone = PlatformFactoryLocator.GetPlatformFactory()
                .GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(observationDateTime);

        String olsonOrGmtTZId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

        ICalendarAdapter calendarAdapterForCurrentTimeZone = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(observationDateTime,
                olsonOrGmtTZId, offsetInMinutesForUserTimeZone);

        // Zeroing seconds and milliseconds stores the time at minute precision: 10:42:37.512
        // becomes 10:42:00.000.
        calendarAdapterForCurrentTimeZone.SetSeconds(0);
        calendarAdapterForCurrentTimeZone.SetMilliSeconds(0);

        symptomEntry.setObservedDateTime(calendarAdapterForCurrentTimeZone.GetDateTime());
        symptomEntry.setTimeZoneId(olsonOrGmtTZId);
        symptomEntry.setTimeZoneOffsetInMinutes(offsetInMinutesForUserTimeZone);
        symptomEntry.setPatientId(patientId);
        // The creator is recorded as the patient id in string form.
        symptomEntry.setCreatedBy(PlatformFactoryLocator.GetPlatformFactory().CreateStringService().GetStringValueOfLong(patientId));
        symptomEntry.setSourceType(symptomEntrySource);

        return symptomEntry;

    }
}
