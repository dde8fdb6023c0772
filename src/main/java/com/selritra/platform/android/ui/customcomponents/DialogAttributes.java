/*
 * Holds the settings of one custom dialog and carries them between components as a Parcelable;
 * CustomDialogActivity reads it from its Intent this way. The settings are title, message, button
 * labels, alignments, logo, background, type, visibility flags and top margin. Setters store
 * fields and getters return them. The interface methods GetClassName, GetPresenter and OnDestroy
 * return TAG, return null, and do nothing. writeToParcel writes the fields in a fixed order, and
 * readFromParcel reads them back in that same order; the private Parcel constructor and CREATOR
 * both rely on this.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public class DialogAttributes implements IDialogAttributes, Parcelable {
	
	/**
	 * Same text as the Intent extra key that CustomDialogActivity reads.
	 */
	public static final String TAG="DialogAttributes";
	public static final String MESSAGE_TO_BE_LINKED="MessageToBeLinked";
	
	protected String title;
	protected String message;
	/**
	 * Must be a Parcelable StringList, because writeToParcel casts it to Parcelable and
	 * readFromParcel casts it back to StringList. A null list survives the round trip as null.
	 */
	protected IStringList optionButtonTitles;
	/**
	 * These defaults hold for the public constructors; the Parcel constructor overwrites every
	 * field.
	 */
	protected int logoImageSize = IMAGE_SIZE_SMALL;
	protected int textAlignment = TEXT_ALIGNMENT_LEFT;
	protected int titleAlignment = TITLE_ALIGNMENT_CENTER;
	protected int dialogType = DIALOG_TYPE_INFO;
	protected String logoImageName;
	protected boolean shouldCrossButtonBeVisible;
	
	protected boolean shouldLogoBeVisible; 
	protected boolean isContentTypeHtml;

	protected String backgroundImageName; 
	protected boolean shouldScrollviewBeVisible; 
	protected int marginTop;
	
	public DialogAttributes() {
		super();
	}
	
	/**
	 * Used only by CREATOR. The field initializers run first, and then readFromParcel replaces
	 * every field.
	 */
	private DialogAttributes(Parcel in) {
		readFromParcel(in);
	}

	public DialogAttributes(String title, String message, IStringList optionButtonTitles) {
		super();
		this.title = title;
		this.message = message;
		this.optionButtonTitles = optionButtonTitles;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public IStringList getOptionButtonTitles()
	{
		return optionButtonTitles;
	}
	
	public void setOptionButtonTitles(IStringList optionButtonTitles){
		this.optionButtonTitles=optionButtonTitles;
	}

	@Override
	public void setTextAlignment(int alignment) 
	{
		textAlignment =alignment; 
		
	}

	@Override
	public int getTextAlignment() 
	{ 
		return textAlignment;
	}

	@Override
	public void setTitleAlignment(int alignment) 
	{
		titleAlignment = alignment;
		
	}

	@Override
	public int getTitleAlignment()
	{
		return titleAlignment;
	}

	@Override
	public void SetLogoToBeVisible(boolean isVisible) {
		shouldLogoBeVisible = isVisible;
		
	}

	@Override
	public boolean shouldLogoBeVisible() 
	{
		return shouldLogoBeVisible;
	}

	/**
	 * Changes only the name; SetLogoImage below sets the name and size together.
	 */
	@Override
	public void SetLogoImageName(String assetName) 
	{ 
		logoImageName = assetName;
		
		
	}
	
	@Override
	public void SetLogoImage(String assetName, int imageSize) 
	{ 
		logoImageName = assetName;
		logoImageSize=imageSize;
		
		
	}

	@Override
	public String getLogoImageName() 
	{ 
		return logoImageName; 
		
	}
	
	@Override
	public int getLogoImageSize() 
	{ 
		return logoImageSize; 
		
	}

	@Override
	public void SetCrossImageToBeVisible(boolean isVisible) 
	{ 
		shouldCrossButtonBeVisible = isVisible;
		
		
	}

	@Override
	public boolean shouldCrossImageBeVisible() { 
		return shouldCrossButtonBeVisible; 
		
	}

	@Override
	public void setContentTypeToHtml(boolean isHtml) 
	{ 
		isContentTypeHtml = isHtml; 
		
		
	}

	@Override
	public boolean isContentTypeHtml() 
	{ 
		return isContentTypeHtml;
		
	}

	@Override
	public void SetDialogBackgroundImage(String assetName) 
	{
		backgroundImageName = assetName;
		
	}

	@Override
	public String GetDialogBackgroundImage()
	{ 
		return backgroundImageName;
		
	}

	@Override
	public void SetDialogType(int type) 
	{ 
		dialogType = type;
		
	}

	@Override
	public int GetDialogType() 
	{ 
		return dialogType;
		
	}

	@Override
	public void SetScrollviewToBeVisible(boolean isVisible){ 
		
		shouldScrollviewBeVisible = isVisible;
		
	}

	@Override
	public boolean shouldScrollviewBeVisible() 
	{ 
		return shouldScrollviewBeVisible;
		
	}

	@Override
	public void SetMarginTop(int top)
	{ 
		marginTop = top;
		
	}

	@Override
	public int GetMarginTop() 
	{ 
		return marginTop;
		
	}
	
	@Override
	public String GetClassName() {
		return TAG;
	}

	@Override
	public void OnDestroy() 
	{}
	
	@Override
	public Presenter GetPresenter() {
		
		return null;
	}

	/**
	 * Rebuilds instances on the receiving side of a Parcel; newArray creates typed arrays.
	 */
	public static final Creator<DialogAttributes> CREATOR = new Creator<DialogAttributes>() 
	{
     // This method creates an instance of the custom class using the Parcel as a source
     public DialogAttributes createFromParcel(Parcel in) 
     {
        return new DialogAttributes(in);
     }
     
     public DialogAttributes[] newArray(int size) 
     {
          return new DialogAttributes[size];
     }
	};  
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Parcel data carries no field names, so this order must match readFromParcel exactly. A
		// new field has to go at the same position in both methods.
		dest.writeString(this.title); 
		dest.writeString(this.message); 
		dest.writeParcelable((Parcelable)this.optionButtonTitles, 0); 
		dest.writeInt(this.textAlignment); 
		// Booleans are written as 1 or 0, and readFromParcel treats only 1 as true.
		dest.writeInt(this.shouldCrossButtonBeVisible ? 1 : 0);  
		dest.writeInt(this.shouldLogoBeVisible ? 1 : 0); 
		dest.writeInt(this.isContentTypeHtml ? 1 : 0); 
		dest.writeInt(this.shouldScrollviewBeVisible ? 1 : 0); 
		dest.writeInt(this.titleAlignment);
		dest.writeString(this.logoImageName); 
		dest.writeString(this.backgroundImageName); 
		dest.writeInt(this.logoImageSize);
		dest.writeInt(this.dialogType);
		dest.writeInt(this.marginTop);
	 }
	 
	public void readFromParcel(Parcel in) {
		this.title = in.readString(); 
		this.message = in.readString(); 
		// The class's own class loader is used to find the list class.
		this.optionButtonTitles = (StringList) in.readParcelable(this.getClass().getClassLoader()); 
		this.textAlignment = in.readInt(); 
		this.shouldCrossButtonBeVisible = in.readInt() == 1; 
		this.shouldLogoBeVisible = in.readInt() == 1; 
		this.isContentTypeHtml = in.readInt() == 1; 
		this.shouldScrollviewBeVisible = in.readInt() == 1; 
		this.titleAlignment = in.readInt();
		this.logoImageName = in.readString(); 
		this.backgroundImageName = in.readString(); 
		this.logoImageSize=in.readInt();
		this.dialogType=in.readInt();
		this.marginTop=in.readInt();
	}
	
	@Override
	public String toString() {
		// Covers only title, button titles and message; alignments, flags, image names and margin
		// are left out.
		return "DialogAttributes [title=" + title + ", optionButtonTitles="
				+ optionButtonTitles + ", message=" + message
				+ "]";
	}
	
	
	
	
}
