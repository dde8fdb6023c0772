/*
 * Carries the text for a carbohydrate-rule dialog between activities as a Parcelable. The base
 * class supplies the title, message and button titles, and this class adds rule, carb, recheck and
 * BG strings plus a BG section id. writeToParcel and readFromParcel must handle the fields in the
 * same order, and CREATOR rebuilds an instance through the private Parcel constructor.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.feedback.ICarbRuleDialogAttributes;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;

public class CarbRuleDialogAttributes extends DialogAttributes implements
		ICarbRuleDialogAttributes
{
	private String ruleDescription;
	private String carbDescription;
	private String carbValue;
	/**
	 * Keeps 0 until SetBGSectionId runs, because no constructor except the Parcel one sets it.
	 */
	private int bgSectionId;
	private String carbUnit;
	private String recheckTimeValue;
	private String recheckTimeUnit;
	private String recheckDescription;
	private String bgValue;
	private String bgUnit;
	
	/**
	 * Leaves every field at its default of null or 0.
	 */
	public CarbRuleDialogAttributes()
	{
		super();
	}

	/**
	 * bgValue, bgUnit and bgSectionId are not parameters here, so they stay null or 0 until their
	 * setters run.
	 */
	public CarbRuleDialogAttributes(String title, String message,
			IStringList optionButtonTitles, String ruleDescription,
			String carbValue, String carbUnit, String carbDescription,
			String recheckTimeValue, String recheckTimeUnit,
			String recheckDescription)
	{
		super(title, message, optionButtonTitles);

		this.ruleDescription = ruleDescription;
		this.carbValue = carbValue;
		this.carbUnit = carbUnit;
		this.carbDescription = carbDescription;
		this.recheckTimeValue = recheckTimeValue;
		this.recheckTimeUnit = recheckTimeUnit;
		this.recheckDescription = recheckDescription;
	}

	/**
	 * Android uses this creator to rebuild instances from a parcel, and also to build arrays of
	 * them.
	 */
	public static final Parcelable.Creator<CarbRuleDialogAttributes> CREATOR = new Parcelable.Creator<CarbRuleDialogAttributes>()
	{
		@Override
		public CarbRuleDialogAttributes createFromParcel(Parcel in)
		{
			return new CarbRuleDialogAttributes(in);
		}

		@Override
		public CarbRuleDialogAttributes[] newArray(int size)
		{
			return new CarbRuleDialogAttributes[size];
		}
	};
	
	@Override
	public void SetRuleDescription(String ruleDescription)
	{
		this.ruleDescription = ruleDescription;
	}
	@Override
	public String GetRuleDescription()
	{
		return this.ruleDescription;
	}
	
	@Override
	public void SetBGValue(String bgValue)
	{
		this.bgValue = bgValue;
	}
	@Override
	public String GetBGValue()
	{
		return this.bgValue;
	}
	
	@Override
	public void SetBgUnit(String bgUnit)
	{
		this.bgUnit = bgUnit;
	}
	
	@Override
	public String GetBgUnit()
	{
		return this.bgUnit;
	}
	
	@Override
	public void SetCarbValue(String carbValue)
	{
		this.carbValue = carbValue;
	}
	@Override
	public String GetCarbValue()
	{
		return this.carbValue;
	}
	
	@Override
	public void SetCarbUnit(String carbUnit)
	{
		this.carbUnit = carbUnit;
	}
	
	@Override
	public String GetCarbUnit()
	{
		return this.carbUnit;
	}
	
	@Override
	public void SetCarbDescription(String carbDescription)
	{
		this.carbDescription = carbDescription;
	}
	@Override
	public String GetCarbDescription()
	{
		return this.carbDescription;
	}
	
	@Override
	public void SetRecheckTimeValue(String recheckTimeValue)
	{
		this.recheckTimeValue = recheckTimeValue;
	}
	@Override
	public String GetRecheckTimeValue()
	{
		return this.recheckTimeValue;
	}
	
	@Override
	public void SetRecheckTimeUnit(String recheckTimeUnit)
	{
		this.recheckTimeUnit = recheckTimeUnit;
	}
	@Override
	public String GetRecheckTimeUnit()
	{
		return this.recheckTimeUnit;
	}
	
	@Override
	public void SetRecheckDescription(String recheckDescription)
	{
		this.recheckDescription = recheckDescription;
	}
	@Override
	public String GetRecheckDescription()
	{
		return this.recheckDescription;
	}
	
	@Override
	public void SetBGSectionId(int bgSectionId)
	{
		this.bgSectionId = bgSectionId;
	}
	
	@Override
	public int GetBGSectionId()
	{
		return this.bgSectionId;
	}
	
	/**
	 * Used only by CREATOR; it fills every field from the parcel.
	 */
	private CarbRuleDialogAttributes(Parcel in)
	{
		readFromParcel(in);
	}

	@Override
	public int describeContents()
	{
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Write order: title, message, button titles, seven strings, then the section id.
		// readFromParcel reads them back in exactly this order.
		dest.writeString(this.title);
		dest.writeString(this.message);
		// readFromParcel casts this value back to StringList, so a button list of any other
		// Parcelable type fails when it is read.
		dest.writeParcelable((Parcelable) this.optionButtonTitles, 0);
		dest.writeString(this.ruleDescription);
		dest.writeString(this.carbValue);
		dest.writeString(this.carbUnit);
		dest.writeString(this.carbDescription);
		dest.writeString(this.recheckTimeValue);
		dest.writeString(this.recheckTimeUnit);
		dest.writeString(this.recheckDescription);
		dest.writeString(this.bgValue);
		dest.writeString(this.bgUnit);
		dest.writeInt(this.bgSectionId);
	}

	@Override
	public void readFromParcel(Parcel src)
	{
		this.title = src.readString();
		this.message = src.readString();
		// The class loader of this class is used to find the StringList creator.
		this.optionButtonTitles = (StringList) src.readParcelable(getClass().getClassLoader());
		this.ruleDescription = src.readString();
		this.carbValue = src.readString();
		this.carbUnit = src.readString();
		this.carbDescription = src.readString();
		this.recheckTimeValue = src.readString();
		this.recheckTimeUnit = src.readString();
		this.recheckDescription = src.readString();
		this.bgValue = src.readString();
		this.bgUnit = src.readString();
		this.bgSectionId = src.readInt();
	}
	
	@Override
	public String toString()
	{
		// The title, message and button titles are not included in this text.
		return "CarbRuleDialogAttributes [mRuleDescription=" + ruleDescription
				+ ", mCarbValue=" + carbValue + ", mCarbUnit=" + carbUnit + ", mCarbDescription="
				+ carbDescription + ", mRecheckTimeValue=" + recheckTimeValue
				+ ", mRecheckTimeUnit=" + recheckTimeUnit + ", mRecheckDescription="
				+ recheckDescription + ", mBgValue=" + bgValue + ", mBgUnit=" + bgUnit
				+ ", mBGSectionId=" + bgSectionId + "]";
	}
}
