/*
 * Titration completion screen over IView: insulin description text with two int arguments, the
 * provider name and details, and a dose list as an IWDObjectList.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface IPremixTitrationCompletionView extends IView {

    void SetInsulinDescription(String string, int buildTypeActivity, int d);

    void SetProviderDetails(String name, String additionalDetails);

    void SetDoseList(IWDObjectList doses);
}
