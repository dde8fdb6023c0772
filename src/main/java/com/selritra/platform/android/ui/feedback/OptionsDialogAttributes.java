/*
 * Carries the options dialog's title, message, button titles, option list and a blood glucose
 * value string between activities as a Parcelable. writeToParcel and readFromParcel must keep the
 * same field order, and CREATOR rebuilds an instance through the private constructor that calls
 * readFromParcel.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.feedback.IOptionsDialogAttributes;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;

/**
 * Class that defines a set of Dialog attributes used to render the options dialog.
 */
public class OptionsDialogAttributes extends DialogAttributes implements IOptionsDialogAttributes {

	private IStringList optionsList;
    private String bgValue;
    
	/**
	 * empty constructor
	 */
	public OptionsDialogAttributes(){
	}
	
	@Override
	public void SetOptionsList(IStringList optionsList) {
		this.optionsList = optionsList;
	}

	@Override
	public IStringList GetOptionsList() {
		return optionsList;
	}
	
    @Override
    public void SetBGValue(String bgValue){
        this.bgValue = bgValue;
    }
    
    @Override
    public String GetBGValue(){
        return bgValue;
    }
	
    /**
     * Android needs this static CREATOR to rebuild the attributes from a Parcel on the receiving
     * side.
     */
    public static final Parcelable.Creator<OptionsDialogAttributes> CREATOR = 
            new Parcelable.Creator<OptionsDialogAttributes>() {
                @Override
                public OptionsDialogAttributes createFromParcel(Parcel in) {
                    return new OptionsDialogAttributes(in);
                }
        
                @Override
                public OptionsDialogAttributes[] newArray(int size) {
                    return new OptionsDialogAttributes[size];
                }
            };
    
	/**
	 * The blood glucose value stays null here until SetBGValue is called.
	 */
	public OptionsDialogAttributes(String title, String message,
			IStringList optionButtonTitles, IStringList optionsList) {
		super(title, message, optionButtonTitles);
		this.optionsList = optionsList;
	}

	/**
	 * Restores the attributes from a parcel.
	 */
	private OptionsDialogAttributes(Parcel i) {
		readFromParcel(i);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order is title, message, button titles, options list, blood glucose value;
		// readFromParcel reads in exactly this order.
		out.writeString(title);
		out.writeString(message);
		// Both lists must be Parcelable implementations, and they are cast to StringList when read
		// back, so any other list type fails with a ClassCastException.
		out.writeParcelable((Parcelable) optionButtonTitles, 0);
		out.writeParcelable((Parcelable) optionsList, 0);
        out.writeString ( bgValue );
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// Zero means the parcel contains no file descriptors.
		return 0;// Indicates that there are no special object types in the
					// parcelable.
	}
    
	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.DialogAttributes#readFromParcel(android.os.Parcel)
	 */
	@Override
	public void readFromParcel(Parcel in) {
		this.title = in.readString();
		this.message = in.readString();
		// This class's loader is passed so the StringList class can be found while unparcelling.
		this.optionButtonTitles = (StringList) in.readParcelable(this.getClass().getClassLoader());
		this.optionsList = (StringList) in.readParcelable(this.getClass().getClassLoader());
        this.bgValue =  in.readString ();
	}



}
