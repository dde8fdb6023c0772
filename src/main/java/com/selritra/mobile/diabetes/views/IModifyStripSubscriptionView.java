package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;

/**
 * View Interface for Modifying (extend / cancellation) the strip subscription.
 *
 */
public interface IModifyStripSubscriptionView extends IView
{
    /**
     * Sets test frequency items list.
     *
     * @param testFrequencyItemsList List of test frequency in IStringList type.
     * @param preSelectedValue       Pre selected value.
     */
    public void SetTestFrequencyItemsList(IStringList testFrequencyItemsList,
                                             int preSelectedValue);

    /**
     * Shows picker view with pickerAttributes.
     *
     * @param pickerAttributes Picker attributes to show picker view with.
     */
    public void ShowPickerView(PickerAttributes pickerAttributes);

    /**
     * Hide picker view.
     */
    public void HidePickerView();

    /**
     * Sets the test frequency value.
     *
     * @param value Test frequency value to set.
     */
    public void SetTestFrequencyValue(String value);

    /**
     * Sets whether Done button is enabled or disabled.
     *
     * @param isEnabled Done button state.
     */
    public void ShouldDoneButtonBeEnabled(boolean isEnabled);

    /**
     * Hides progress overlay.
     */
    public void HideProgressOverLay();

    /**
     * Show progress overlay.
     *
     * @param message Message to show.
     */
    public void ShowProgressOverLay(String message);

    /**
     * Shows no network dialog with the given dialog attributes.
     *
     * @param iDialogAttributes The dialog attributes to show no network dialog.
     */
    public void ShowNoNetworkDialog(IDialogAttributes iDialogAttributes);

    /**
     * Move to My Supplies page.
     */
    public void NavigateToPreviousView();

    /**
     * Set summary text for the strip delivery details in the view.
     *
     * @param stripsDeliveryDetailsText Text to set.
     */
    public void SetStripsDeliveryDetailsText(String stripsDeliveryDetailsText);
}
