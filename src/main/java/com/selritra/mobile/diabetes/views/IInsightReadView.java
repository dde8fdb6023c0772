/*
 * Declares calls for an insight reading screen: set its title, set an insight list that comes with
 * two extra strings named waterFall and waterFallDec, and go back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface IInsightReadView extends IView
{
    void NavigateToPreviousView();

    void SetInsightList(IWDObjectList arrayList, String waterFall, String waterFallDec);

    void SetTitle(String contentTitlePattern);
}
