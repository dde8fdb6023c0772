/*
 * View contract for the bolus titration completion screen: a dose list, an insulin description
 * with a highlighted span given by start and end indices, and provider text with subtext.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface IBolusTitrationCompletionView extends IView
{
    void SetDoseList(IWDObjectList pInsulinDoseList);

    void SetInsulinDescription(String pInsulinDescription, int pStartHighlightIndex, int pEndHighlightIndex);

    void SetProviderDetails(String pProviderText, String pProviderSubText);
}
