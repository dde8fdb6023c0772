package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * This is a MHI Weight and height entry view interface. Also contains contract between presenter and view object.
 *
 */
public interface IMhiWeightAndHeightEntryView extends IView
{
    /**
     * Sets the weight label of UI
     *
     * @param weight Title to set.
     */
    public void SetWeightLabel(String weight);

    /**
     * Sets the weight UOM  label of UI.
     * @param uom UOM to update.
     */
    public void SetWeightUomLabel(String uom);

    /**
     * Sets the title of UI.
     * @param title Title to set.
     */
    public void SetTitle(String title);

    /**
     * Navigate to weight an height history view.
     * */
    public void NavigateToWeightAndHeightHistoryView();

    /**
     *Show weight view.
     */
    public void ShowWeightView();

    /**
     * Get text of the weight input field.
     * @return text entered by user
     */
    public String GetUserEnteredWeightValue();

    /**
     * Set error icon over weight value bar.
     */
    public void ShowErrorIcon();

    /**
     * Hide error icon from weight value bar.
     */
    public void HideErrorIcon();

    /**
     * Shows error dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Show the progress view.
     *
     * @param message Message ot display on view.
     */
    public void ShowProgressView(String message);

    /**
     * Hide the progress view.
     */
    public void HideProgressView();

    /**
     * Show new date time picker using specified data.
     *
     * @param dialogId          Id of the dialog.
     * @param dateTime          Current date time.
     * @param dialogTitle       Dialog title.
     * @param pickerViewMode    Picker view mode.
     * @param maximumDateInMSec Maximum date in millisecond.
     * @param minimumDateInMSec Minimum date in millisecond.
     */
    public void ShowDateTimePicker(int dialogId, IDateTime dateTime,
                                      String dialogTitle, int pickerViewMode, long maximumDateInMSec,
                                      long minimumDateInMSec);

    /**
     * Shows back confirmation dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowBackConfirmationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows save confirmation dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowSaveConfirmationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Sets selected date.
     *
     * @param selectedDate Date to set.
     */
    public void SetSelectedDate(String selectedDate);

    /**
     * Set and display the title for height  view.
     *
     * @param title to set.
     */
    public void SetHeightLabel(String title);

    /**
     * Set and display the title for inche value  view.
     *
     * @param value to set.
     */
    public void SetHeightInchLabel(String value);

    /**
     * Set and display the title for feet value.
     *
     * @param value to set.
     */
    public void SetHeightFeetLabel(String value);

    /**
     * Set the height feet list.
     *
     * @param heightModel stringList using for picker.
     */
    public void SetFeetList(IStringList heightModel);

    /**
     * Set the height inche list.
     *
     * @param heightModel stringList using the inche picker.
     */
    public void SetInchList(IStringList heightModel);

    /**
     * Show height feet inche view.
     */
    public void ShowHeightView();

    /**
     * Show entry view for height.
     */
    public void ShowEntryFieldForHeight();

    /**
     * Set selected value for feet picker.
     * @param preselectedFeetValue selected value feet picker.
     */
    public void SetSelectedFeetValue(String preselectedFeetValue);

    /**
     * Set selected value for inche picker.
     * @param preselectedInchValue selected value for inche picker.
     */
    public void SetSelectedInchValue(String preselectedInchValue);

    /**
     * Get the height in cm to display the edit field.
     * @return ,height in cm.
     */
    public String GetHeightInCm();

    /**
     * Hides the inche, feet view.
     */
    public void HideHeightFeetInchView();


}
