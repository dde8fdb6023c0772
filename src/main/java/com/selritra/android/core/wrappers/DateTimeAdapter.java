/*
 * Holds one java.util.Date as an IDateTime. Other code creates it from epoch milliseconds, from
 * the current time, or by parsing text in a given zone. Comparisons and differences work only on
 * millisecond values. For Parcel transport only the millisecond value is written and read back,
 * while Serializable covers Java serialization.
 */
package com.selritra.android.core.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.selritra.framework.IDateTime;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Class DateTimeAdapter.
 */
public class DateTimeAdapter implements Parcelable, IDateTime, Serializable{

	private static final long serialVersionUID = 5361083838195384732L;

	/** The java date. */
	public Date mJavaDate;
	
	/**
	 * Instantiates a new date time adapter.
	 */
	public DateTimeAdapter() {
		mJavaDate = new Date();
	}
	
	/**
	 * Instantiates a new date time adapter.
	 *
	 * @param timeInMilli Time to create Date with
	 */
	public DateTimeAdapter(long timeInMilli) {
		mJavaDate = new Date(timeInMilli);
	}
	
	/**
	 * Instantiates a new date time adapter.
	 *
	 * @param dateText the date text
	 * @param format the format
	 * @param timeZoneId the time zone id
	 * @param gmtOffsetId the gmt offset id
	 */
	public DateTimeAdapter(String dateText, String format, String timeZoneId, int gmtOffsetId) {
		
		DateFormat sdf = new SimpleDateFormat(format);
		// The parser's zone comes from TimeZoneAdapter, so the same text gives different instants
		// in different zones.
		sdf.setTimeZone(TimeZone.getTimeZone(new TimeZoneAdapter().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(timeZoneId, gmtOffsetId)));
		try {
			// On a ParseException the stack trace is printed and mJavaDate stays null.
			mJavaDate = sdf.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean Compare(IDateTime dateToCompareWith) {
		// A null argument is never equal, so it gives false.
		if(dateToCompareWith == null) {
			return false;
		} else {
			return (mJavaDate.getTime() == dateToCompareWith.GetTimeInMilliseconds());
		}
	}

	@Override
	public void SetTimeInMilliseconds(long timeInMilli) {
		mJavaDate.setTime(timeInMilli);
	}

	@Override
	public long GetDifferenceInSeconds(IDateTime dateToCompare) {
		// Integer division truncates toward zero, so 2500 ms gives 2 and -2500 ms gives -2. A
		// positive result means this instant is later.
		return ((GetTimeInMilliseconds() - dateToCompare.GetTimeInMilliseconds())/1000);
	}

	@Override
	public long GetTimeInMilliseconds() {
		return mJavaDate.getTime();
	}

	@Override
	public IDateTime DeepCloneDateTime() {

		// A new Date is built from the millisecond value, so changing the copy does not change
		// this one.
		return new DateTimeAdapter(mJavaDate.getTime());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "DateTimeAdapter " + mJavaDate;
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel through the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<DateTimeAdapter> CREATOR = new Parcelable.Creator<DateTimeAdapter>() {

        @Override
        public DateTimeAdapter createFromParcel(Parcel in) {
            return new DateTimeAdapter(in);
        }

        @Override
        public DateTimeAdapter[] newArray(int size) {
            return new DateTimeAdapter[size];
        }
    };

    @Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
    
	private DateTimeAdapter(Parcel in) {
        readFromParcel(in);
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
    	// Only the millisecond value is written, so readFromParcel must read exactly one long to
    	// match.
    	dest.writeLong(mJavaDate.getTime());
    }
    
    public void readFromParcel(Parcel in) {
    	long time = in.readLong();
    	mJavaDate = new Date(time);
    }
}
