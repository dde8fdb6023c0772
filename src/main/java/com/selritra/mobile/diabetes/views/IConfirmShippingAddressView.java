/*
 * Shipping address confirmation contract with two exits: pairing a new scale or closing the
 * application.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IConfirmShippingAddressView extends IView
{

	void NavigatePairNewScaleScreen();

	void ExitApplication();
}
