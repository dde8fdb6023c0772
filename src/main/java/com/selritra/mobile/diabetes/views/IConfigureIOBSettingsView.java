/*
 * IOB settings screen contract: the view renders a display model, toggles the save button and an
 * inline error message, and confirms value changes through a dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.IOBSettingsDisplayModel;

public interface IConfigureIOBSettingsView extends IView
{

	void ShowIOBSettingsDisplayModel(IOBSettingsDisplayModel model);

	void DisableSaveButton();

	void EnableSaveButton();

	void ShowValueChangeConfirmationDialog(IDialogAttributes iobConfirmationViewAttr);

	void NavigateToPreviousView();

	void ShowErrorMessage(String limitExceeded);

	void HideErrorMessage();
}
