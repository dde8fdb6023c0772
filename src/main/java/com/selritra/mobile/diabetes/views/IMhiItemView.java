package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;

/**
 * Interface for MHI Item View
 *
 */
public interface IMhiItemView extends IWDObject
{
    /**
     * Sets the title.
     *
     * @param title Title to set.
     */
    public void SetTitle(String title);

    /**
     * Sets most recent value.
     *
     * @param value    Value to set.
     * @param partiallyHighlighted Whether recent value to be highlighted.
     */
    public void SetRecentValue(String value, boolean partiallyHighlighted);

    /**
     * Shows most recent uom value.
     *
     * @param uomValue Uom value to set.
     */
    public void ShowRecentUomValue(String uomValue);

    /**
     * Sets most recent date.
     *
     * @param date Date to set.
     */
    public void SetRecentDate(String date);

    /**
     * Sets previous value.
     *
     * @param value    Value to set.
     * @param attributedValue if text to be highlighted
     */
    public void SetPreviousValue(String value, boolean attributedValue);

    /**
     * Shows previous uom value.
     *
     * @param uomValue Uom value to set.
     */
    public void ShowPreviousUomValue(String uomValue);

    /**
     * Sets Previous date.
     *
     * @param date Date to set.
     */
    public void SetPreviousDate(String date);

    /**
     * Sets the previous label.
     *
     * @param label Label to set.
     */
    public void SetPreviousLabel(String label);

    /**
     * Sets the option list.
     * @param optionList   Option list to set.
     * @param targetStatus Target status.
     */
    public void SetOptionList(IStringList optionList, int targetStatus);

    /**
     * Sets the icon for recent source type.
     *
     * @param sourceType Source type.
     * @param iconId     Resource for icon.
     */
    public void SetSouceTypeRecentIcon(int sourceType, int iconId);

    /**
     * Sets the icon for previous source type.
     *
     * @param sourceType Source type.
     * @param iconId     Resource for icon.
     */
    public void SetSouceTypePreviousIcon(int sourceType, int iconId);

    /**
     * Hides the status.
     */
    public void HideStatus();

    /**
     * Sets the status.
     *
     * @param status Status to set.
     */
    public void SetStatus(int status);

    /**
     * Sets the tag
     *
     * @param tag tag to set.
     */
    public void SetTag(int tag);

}
