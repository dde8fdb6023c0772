/*
 * Carries the data for a carb tip dialog and makes it Parcelable so it can be passed between
 * components. The base DialogAttributes supplies the title, message and button titles, and this
 * class adds a tip description and two string lists: image file names and image descriptions.
 * writeToParcel and readFromParcel must keep the same field order, and CREATOR rebuilds an
 * instance through the private Parcel constructor.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.feedback.ICarbTipDialogAttributes;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;

public class CarbTipDialogAttributes extends DialogAttributes implements ICarbTipDialogAttributes{

	private String tipsDescription;
	
    /**
     * Indexed in step with carbImageDescriptions: item j of this list names a drawable file, and
     * item j of the other list is its caption.
     */
    private IStringList carbImageFileNames;
    private IStringList carbImageDescriptions;
    
    /**
     * Android uses CREATOR to rebuild instances: createFromParcel delegates to the private
     * constructor, which reads the fields back in written order.
     */
    public static final Parcelable.Creator<CarbTipDialogAttributes> CREATOR = new Parcelable.Creator<CarbTipDialogAttributes>() {
        public CarbTipDialogAttributes createFromParcel(Parcel source) {
            return new CarbTipDialogAttributes(source);
        }
        public CarbTipDialogAttributes[] newArray(int size) {
            return new CarbTipDialogAttributes[size];
        }
    };
    
    public CarbTipDialogAttributes(){
    	super();
    }
    
    public CarbTipDialogAttributes(String title, String message,IStringList optionButtonTitles, String mTipDescription, IStringList mFileNames,IStringList mDescriptions){
    	super(title, message, optionButtonTitles);
    	this.tipsDescription = mTipDescription;
    	this.carbImageFileNames = mFileNames;
    	this.carbImageDescriptions = mDescriptions;
    }

	public void SetTipsDescription(String mTipDescription) {
		this.tipsDescription = mTipDescription;
	}
	
	public String GetTipsDescription() {
		return tipsDescription;
	}
	
	public void SetCarbImageFileNames(IStringList mFileNames) {
		this.carbImageFileNames = mFileNames;
		
	}
	
	public void SetCarbImageDescriptions(IStringList mDescriptions) {
		this.carbImageDescriptions = mDescriptions;
	}

	public IStringList GetCarbImageFileNames() {
		return carbImageFileNames;
	}

	public IStringList GetCarbImageDescriptions() {
		return carbImageDescriptions;
	}
	
	
	private CarbTipDialogAttributes(Parcel inParcel) {
		readFromParcel(inParcel);
    }
	

	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(title);
    	dest.writeString(message);
    	// The lists are cast to Parcelable, so a list object that does not implement it throws
    	// ClassCastException when written.
    	dest.writeParcelable((Parcelable) optionButtonTitles,0);
    	dest.writeString(tipsDescription);
    	dest.writeParcelable((Parcelable) carbImageFileNames,0);
    	dest.writeParcelable((Parcelable) carbImageDescriptions,0);
    }
	
	/**
	 * Reads back in exactly the written order: title, message, buttons, tip description, file
	 * names, then descriptions. Reordering either method shifts every later value. The three lists
	 * are cast to StringList.
	 */
	public void readFromParcel(Parcel in) {
    	this.title = in.readString();
    	this.message = in.readString();
    	this.optionButtonTitles = (StringList) in.readParcelable(this.getClass().getClassLoader());
    	this.tipsDescription = in.readString();
    	this.carbImageFileNames = (StringList) in.readParcelable(this.getClass().getClassLoader());
    	this.carbImageDescriptions = (StringList) in.readParcelable(this.getClass().getClassLoader());
    }
	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public String toString() {
		// Lists only the three fields of this class, not the title, message or buttons.
		return "CarbTipDialogAttributes [" 
				+ "mTipDescription=" + tipsDescription + ", " 
				+ "mFileNames=" + carbImageFileNames + ", " 
				+ "mDescriptions=" + carbImageDescriptions + "]";
	}

}
