/*
 * Titration details screen over IView with a view-model list, instruction text, and the same
 * JSON-to-BgListModel parse as the history view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;

public interface IPremixTitrationMoreDetailsView extends IView {


    void SetViewModelList(IWDObjectList viewModelList);

    void SetTitrationInstruction(String titrationInstruction);

    BgListModel ParseJsonData(String json);
}
