/*
 * Declares one insulin dose row. It extends IWDObject rather than IView. Each section (dose 1
 * description, dose 2 description, fixed dose, warning, error) has its own show and hide call, and
 * the copy-to-all button has separate enable and disable calls.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObject;

public interface IInsulinDoseItemView extends IWDObject {

    void SetIcon(String iconUrl);

    void SetTitle(String title);

    void SetConsumptionMode(String consumptionMode);

    void ShowDose1DescriptionView(String desc, int suggestedDose);

    void HideDose1DescriptionView();

    void ShowDose2DescriptionView(String title, int suggestedDose);

    void HideDose2DescriptionView();

    void ShowFixedDoseView(String label, String consumptionMode, String expectedDose);

    /**
     * The only getter: it returns the fixed dose amount as a String, not a number.
     */
    String GetFixedDoseAmount();

    void HideFixedDoseView();

    void ShowWarningMessage();

    void HideWarningMessage();

    void DisableCopyToAllButton();

    void EnableCopyToAllButton();

    void ShowErrorMessage();

    void HideErrorMessage();
}
