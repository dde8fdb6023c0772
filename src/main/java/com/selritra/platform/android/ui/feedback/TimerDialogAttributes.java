/*
 * Carries dialog attributes plus a timer length in seconds, and is Parcelable so it can travel as
 * an intent extra. writeToParcel and readFromParcel must keep the same order: title, message,
 * button list, then duration. Otherwise the fields are read back shifted.
 * RecheckTimerMessageDialog reads the duration and turns it into milliseconds.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.feedback.ITimerDialogAttributes;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;

public class TimerDialogAttributes extends DialogAttributes implements ITimerDialogAttributes
{

	/**
	 * Seconds, not milliseconds; the recheck dialog multiplies it by 1000.
	 */
	private long timerDurationInSeconds;

	public TimerDialogAttributes()
	{
		super();
	}

	public TimerDialogAttributes(String titleParam, 
										  String messageParam,
										  IStringList optionButtonTextListParam,
										  long timerDuration
										 )
	{
		super(titleParam, messageParam, optionButtonTextListParam);
		SetTimerDuraionInSeconds(timerDuration);
	}
	

	@Override
	public void SetTimerDuraionInSeconds(long timerDurationparam) 
	{
		this.timerDurationInSeconds = timerDurationparam;
	}

	@Override
	public long GetTimerDurationInSeconds() 
	{
		return timerDurationInSeconds;
	}


	/************************Parcelable implementations*******************/

	private TimerDialogAttributes(Parcel in)
	{
		super();
		readFromParcel(in);
	}

	public static final Parcelable.Creator<TimerDialogAttributes> CREATOR = new Parcelable.Creator<TimerDialogAttributes>() 
		{
		    @Override
		    public TimerDialogAttributes createFromParcel(Parcel in) 
		    {
		        return new TimerDialogAttributes(in);
		    }
		
		    @Override
		    public TimerDialogAttributes[] newArray(int size) 
		    {
		        return new TimerDialogAttributes[size];
		    }
		};
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(title);
		dest.writeString(message);
		// Writes the button list as a Parcelable; readFromParcel reads it back as a StringList.
		dest.writeParcelable((Parcelable) optionButtonTitles,0);
		dest.writeLong(timerDurationInSeconds);
	}

	@Override
	public void readFromParcel(Parcel in)
	{
		title = in.readString();
		message = in.readString();
		// Uses this class's loader to find the class of the button list.
		optionButtonTitles = (StringList) in.readParcelable(getClass().getClassLoader());
		timerDurationInSeconds = in.readLong();
	}

	
	/************************************************/

	@Override
	public int describeContents() 
	{
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}


	@Override
	public String toString() 
	{
		// Prints only the duration, not the title, message or buttons.
		StringBuilder builder = new StringBuilder();
		builder.append("TimerDialogAttributes [mTimerDuration=");
		builder.append(timerDurationInSeconds);
		builder.append("]");
		return builder.toString();
	}
}
