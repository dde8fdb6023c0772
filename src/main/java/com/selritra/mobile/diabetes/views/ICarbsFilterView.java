/*
 * Carbs filter contract: the minimum and maximum are set as text, the error icon and apply button
 * each have separate on and off calls, and validation failures show in a dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ICarbsFilterView extends IView
{

	void HideErrorIcon();

	void DisableApplyButton();

	void EnableApplyButton();

	void SetMinimumCarbs(String minimumCarbs);

	void ShowErrorIcon();

	void SetMaximumCarbs(String maximumCarbs);

	void ShowValidationError(IDialogAttributes dialogAttributes);

	void NavigateToMenuListView();

}
