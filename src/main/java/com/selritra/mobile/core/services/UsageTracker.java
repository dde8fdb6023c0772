package com.selritra.mobile.core.services;

import com.selritra.framework.IDateTime;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.dtos.UsageDetailsDTO;

/**
 * The usage tracker for the mobile app
 * 
 * 
 */
public class UsageTracker implements IWDObject {

    /**
     * The tag, also used as the class name
     */
    public static final String TAG = "UsageTracker";

    /**
     * The constant for marking event from Mobile
     */
    public static final int SOURCE_MOBILE = 1;

    /**
     * The constant for marking event from Web
     */
    public static final int SOURCE_WEB = 2;

    /**
     * The constant for marking event from Meter
     */
    public static final int SOURCE_METER = 3;

    /**
     * The constant for marking event from external devices
     */
    public static final int SOURCE_EXTERNAL = 4;

    /**
     * The constant for marking event as "created" operation
     */
    public static final int TYPE_CREATED = 2;

    /**
     * The constant for marking event as "updated" operation
     */
    public static final int TYPE_UPDATED = 3;

    /**
     * The constant for marking event as "deleted" operation
     */
    public static final int TYPE_DELETED = 4;
    
    /**
     * The constant for marking event as "viewed" operation
     */
    public static final int TYPE_VIEWED = 1;

    /**
     * Track the usage of the various app modules
     * 
     * param pEvent
     *        The event id of the particular module being tracked. 
     * param pType
     *        The type of operation performed like create, update, delete
     */
    public static void TrackUsageFor(int pEvent, int pType) {
        // Only EventId and EventType are set. AdditionalInfo keeps the DTO default.
        UsageDetailsDTO usageDetailsDTO = new UsageDetailsDTO();
        usageDetailsDTO.EventId = pEvent;
        usageDetailsDTO.EventType = pType;
        recordUsage(usageDetailsDTO);
    }

    /**
     * Track the usage of the various app modules. The additional 
     * specific information of the module/event can be tracked with this method.
     * 
     * param pEvent
     *        The event id of the particular module being tracked.
     * param pType
     *        The type of operation performed like create, update, delete
     * param pAdditionalInfo
     *        Additional info for the particular event/module being tracked. 
     */
    public static void TrackUsageWithAdditionalInfo(int pEvent, int pType, String pAdditionalInfo) {
        UsageDetailsDTO usageDetailsDTO = new UsageDetailsDTO();
        usageDetailsDTO.EventId = pEvent;
        usageDetailsDTO.EventType = pType;
        usageDetailsDTO.AdditionalInfo = pAdditionalInfo;
        recordUsage(usageDetailsDTO);

    }

    /**
     * Stamps the usage details with the current date time and persists them.
     * 
     * param pUsageDetails The usage details that have to be recorded
     */
    private static void recordUsage(UsageDetailsDTO pUsageDetails) {
        // The timestamp is taken when the usage is recorded, not passed in by the caller.
        IDateTime currentDateTime = PlatformFactoryLocator
            .GetPlatformFactory().CreateDateTime();
        long currentDateTimeAsUnixTimeStampInMillis = currentDateTime
            .GetTimeInMilliseconds();
        ITimeZoneProvider timeZoneProvider = PlatformFactoryLocator
            .GetPlatformFactory().GetTimeZoneProvider();
        // The offset is computed for this same instant, so daylight saving matches the timestamp.
        // It is in minutes, so a 5:30 offset is 330.
        int offsetInMinsSinceGmt = timeZoneProvider
            .GetTimeZoneOffsetInMinutesForUserTimeZone(currentDateTime);
        // As the method name says, this may be a GMT-offset style id rather than an Olson id, even
        // though it is stored in OlsonId.
        String timezoneOlsonId = timeZoneProvider
            .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

        DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
        dateTimeInfo.UnixTimeStampInMillis = currentDateTimeAsUnixTimeStampInMillis;
        dateTimeInfo.TimeZoneOffsetInMins = offsetInMinsSinceGmt;
        dateTimeInfo.OlsonId = timezoneOlsonId;

        pUsageDetails.TrackedDateTime = dateTimeInfo;
        // This needs the locator to be set beforehand, otherwise it throws NullPointerException.
        // Each call creates one record.
        CommonDataAccessObjectFactoryLocator
            .getCommonDataAccessObjectFactory().getUsageDetailsDAO().CreateRecord(pUsageDetails);
    }

	/**
	 * TAG also serves as the class name.
	 */
	public String GetClassName() {
		return TAG;
	}

}
