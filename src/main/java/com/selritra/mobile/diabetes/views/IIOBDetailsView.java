/*
 * Declares calls for an IOB details screen: fill its list from a model list, set the total IOB
 * text, and go back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface IIOBDetailsView extends IView {
    void NavigateToPreviousView();

    void SetIOBDetailView(IWDObjectList iobDetailModelList);

    void SetIOBValue(String total_iob);
}
