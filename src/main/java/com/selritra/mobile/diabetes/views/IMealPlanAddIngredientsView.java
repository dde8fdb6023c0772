/*
 * Declares a screen whose only required action is returning to the previous view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IMealPlanAddIngredientsView extends IView
{
    void NavigateToPreviousView();
}
