/*
 * Resolves time-zone ids and offsets from the device zone, which is read once in the constructor,
 * so an existing instance does not see later changes to the device zone.
 * GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId turns a caller's id and offset into a string that
 * TimeZone.getTimeZone can read. That string is an Olson id, a "GMT"-prefixed id, or a GMT+HH:MM
 * id built from the offset and cached for each offset.
 */
package com.selritra.android.core.wrappers;

import android.annotation.SuppressLint;

import com.selritra.framework.IDateTime;
import com.selritra.framework.ITimeZoneProvider;

import java.util.HashMap;
import java.util.TimeZone;

@SuppressLint("UseSparseArrays")
public class TimeZoneAdapter implements ITimeZoneProvider {

	private TimeZone timeZone ;
	// caches the GMT+HH:MM ids already built, keyed by offset in minutes
	private HashMap<Integer, String> offsetIdCache = new HashMap<Integer, String>();

	public TimeZoneAdapter(){
		timeZone = TimeZone.getDefault();
	}

	@Override
	public int GetTimeZoneOffsetInMinutesForUserTimeZone(IDateTime dateTime) {
		// getOffset includes daylight saving at the given instant; milliseconds are divided down
		// to whole minutes, so 19800000 becomes 330.
		int offsetInMilliseconds = timeZone.getOffset(dateTime.GetTimeInMilliseconds());
		int offsetInMinutes = offsetInMilliseconds/60000;
		return offsetInMinutes;
	}

	public String GetOlsonIdOfUserTimeZone() {
		String olsonIdOfTheUserTimeZone = timeZone.getID();
		return olsonIdOfTheUserTimeZone;
	}

	@Override
	public String GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(
			String olsonIdOfTZOrNull, int offsetForTheTimeZoneInMinutes) {
		String GmtFormatTz;
		// Only a null id with a zero offset selects the user zone. An empty id goes to the else
		// branch and fails both checks, so with offset 0 it becomes "GMT+00:00".
		if(olsonIdOfTZOrNull == null && offsetForTheTimeZoneInMinutes == 0) {
			GmtFormatTz = this.GetOlsonIdOfUserTimeZone();
		}
		else {
			if(olsonIdOfTZOrNull != null && ( olsonIdOfTZOrNull.startsWith("GMT") || this.IsOlsonIdAvailable(olsonIdOfTZOrNull))) {
				GmtFormatTz = olsonIdOfTZOrNull;
			}
			else {
				GmtFormatTz = this.GetTimeZoneOffsetInFormatGMTPlusOrMinusHHColonMMFor(offsetForTheTimeZoneInMinutes);
			}
		}		
		return GmtFormatTz;
	}

	@Override
	public String GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone() {
		String userTimeZoneId = this.GetOlsonIdOfUserTimeZone();
		// When the user zone has no id, the current offset, taken from a DateTimeAdapter built
		// with no arguments, is turned into a GMT+HH:MM id.
		if(userTimeZoneId == null )
		{
			IDateTime dtAdapter = new DateTimeAdapter();
			int offsetinMinutes = this.GetTimeZoneOffsetInMinutesForUserTimeZone(dtAdapter);
			userTimeZoneId = this.GetTimeZoneOffsetInFormatGMTPlusOrMinusHHColonMMFor(offsetinMinutes);
		}
		return userTimeZoneId;
	}

	public boolean IsOlsonIdAvailable(String olsonId) {
		boolean isOlsonIDAvailable = false;
		// unknown ids fall back to GMT in TimeZone.getTimeZone
		TimeZone tmpTimeZone = TimeZone.getTimeZone(olsonId);
		// Zones whose id really is GMT or UTC also count as unavailable. The caller still accepts
		// "GMT" ids by their prefix, but "UTC" is replaced by the offset form.
		if(!(tmpTimeZone.getID().equalsIgnoreCase("GMT") || tmpTimeZone.getID().equalsIgnoreCase("UTC")))
		{
			isOlsonIDAvailable = true;
		}
		return isOlsonIDAvailable;
	}

	public String GetTimeZoneOffsetInFormatGMTPlusOrMinusHHColonMMFor(
			int offsetInminutes) {
		       // Results are cached under the signed offset. For example, -330 has absolute value
		       // 330, which splits into 05 hours and 30 minutes and gives "GMT-05:30".
		       String timeZoneIdOnTheGivenOffsetInMinuesAsHHColonMMVariantOfTimeZone =offsetIdCache.get(offsetInminutes);
				if(timeZoneIdOnTheGivenOffsetInMinuesAsHHColonMMVariantOfTimeZone==null){
				
				int inputOffsetInMinutes = offsetInminutes;

				inputOffsetInMinutes = Math.abs(inputOffsetInMinutes);

				int hoursFormat = Math.abs(inputOffsetInMinutes)/60;
				int minutesFormat = inputOffsetInMinutes%60;
			
				String periodformaNotation = hoursFormat < 10 ? "0"+hoursFormat : hoursFormat+"";
				String minutesFormaNotation = minutesFormat < 10 ? "0"+minutesFormat : minutesFormat+"";
				
				timeZoneIdOnTheGivenOffsetInMinuesAsHHColonMMVariantOfTimeZone = "GMT"+(offsetInminutes < 0 ? '-' : '+') + periodformaNotation + ":" + minutesFormaNotation;
				offsetIdCache.put(offsetInminutes, timeZoneIdOnTheGivenOffsetInMinuesAsHHColonMMVariantOfTimeZone);


				}
				return timeZoneIdOnTheGivenOffsetInMinuesAsHHColonMMVariantOfTimeZone;
	}

	@Override
	public String GetClassName() {
        return this.getClass().getSimpleName();
	}
	
}
