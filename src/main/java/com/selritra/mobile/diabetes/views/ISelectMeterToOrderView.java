/*
 * Declares a meter ordering screen that lists orderable devices and moves on to a shipping address
 * view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface ISelectMeterToOrderView extends IView {

    void NavigateToShippingAddressView(int meterImage, int meterName);

    void ShowAvailableDevicesList(IWDObjectList orderMeterModels);
}
