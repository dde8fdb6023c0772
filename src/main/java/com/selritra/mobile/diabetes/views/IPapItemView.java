/*
 * One labelled entry field over IView, with a label, a hint, a validation id paired with a maximum
 * length, read-back of the value, and an error icon that can be toggled.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IPapItemView extends IView {

    /**
     * Interface fields are implicitly public static final, so these two value-type codes are
     * constants shared by every implementer.
     */
    int VALUETYPE_TEXTFIELD = 1;
    int VALUETYPE_NUMBER = 8;

    void SetLabel(String memberIdLabel);

    void SetHint(String memberIdPlaceholer);

    void SetValidationId(int validationId, int maxLength);

    String GetValue();

    void HideErrorIcon();

    void ShowErrorIcon();
}
