/*
 * Holds the view-side settings shared by feedback dialogs: dialog type, title, message, option
 * button titles, logo name and size, background image, cross and scroll view visibility, title and
 * text alignment, top margin and an HTML content flag. The other dialog attribute interfaces
 * extend it with their own fields.
 */
package com.selritra.mobile.diabetes.feedback;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;

public interface IDialogAttributes extends IView 
{
	/**
	 * Codes for setTextAlignment and getTextAlignment.
	 */
	public static final int TEXT_ALIGNMENT_LEFT = 1;

	public static final int TEXT_ALIGNMENT_CENTER = 2;

	/**
	 * Codes for setTitleAlignment; 1 and 2 equal the text alignment codes in value, so the two
	 * kinds can't be told apart by number alone.
	 */
	public static final int TITLE_ALIGNMENT_LEFT = 1;

	public static final int TITLE_ALIGNMENT_CENTER = 2;

	public static final int TITLE_ALIGNMENT_LAYOUT_CENTER = 3;

	/**
	 * Codes for the imageSize argument of SetLogoImage.
	 */
	public static final int IMAGE_SIZE_SMALL = 1;

	public static final int IMAGE_SIZE_LARGE = 2;

	/**
	 * Codes for SetDialogType and GetDialogType.
	 */
	public static final int DIALOG_TYPE_SUCCESS = 1;

	public static final int DIALOG_TYPE_FAILURE = 2;

	public static final int DIALOG_TYPE_INFO = 3;

	/**
	 * The HTML flag itself is set through setContentTypeToHtml and read through isContentTypeHtml.
	 */
	public static final String CONTENT_TYPE_HTML = "CONTENT_TYPE_HTML";
	
	/**
	 * Sets the logo name and size together, while SetLogoImageName sets only the name.
	 */
	public void SetLogoImage(String logoImageName, int imageSize);
	
	public void SetDialogType(int dialogType);

	public int GetDialogType();

	public boolean shouldCrossImageBeVisible();

	public void SetCrossImageToBeVisible(boolean isVisible);

	public boolean shouldScrollviewBeVisible();

	public void SetScrollviewToBeVisible(boolean isVisible);

	public boolean shouldLogoBeVisible();

	public void SetLogoToBeVisible(boolean isVisible);

	public void SetDialogBackgroundImage(String dialogBackgroundImage);
	
	public String GetDialogBackgroundImage();

	public String getTitle();

	public void setTitle(String title);

	public String getMessage();

	public void setMessage(String message);

	public IStringList getOptionButtonTitles();

	public void setOptionButtonTitles(IStringList optionButtonTitles);

	public boolean isContentTypeHtml();

	public void setContentTypeToHtml(boolean isHTML);

	public int getTitleAlignment();

	public void setTitleAlignment(int titleAlignment);

	public int getTextAlignment();

	public void setTextAlignment(int textAlignment);

	public String getLogoImageName();

	public void SetLogoImageName(String logoImageName);

	public void SetMarginTop(int marginTop);

	public int GetMarginTop();

	public int getLogoImageSize();

}
