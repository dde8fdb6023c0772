/*
 * Postpone-shipment screen over IView: it fills the picker from three string lists, sets the new
 * date as a LinkedString and the postponed-amount text, shows progress and a no-network dialog,
 * and goes back passing a long delivery time.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;

public interface IPostponeShipmentView extends IView {
    void HideProgressOverLay();

    void NavigateToPreviousScreen(long deliveryTimeMillis);

    void SetNextShipmentDate(LinkedString date);

    void SetNumberOfDaysMonthsPostponedText(String text);

    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

    void SetPickerData(IStringList numbers, IStringList DaysMonths, IStringList MonthItems);

    void ShowProgressOverLay(String currentlySaving);
}
