/*
 * Contact form contract: subject and message detail errors are shown with text, the subject error
 * can be hidden, the subject is chosen through a picker and then set, and a success dialog and
 * back navigation are available.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;

public interface IContactUsConsumerView extends IView
{
	void HideSubjectDetailError();

	void SetSubject(String language);

	void NavigateToPreviousView();

	void ShowSubmitSuccessDialog(IDialogAttributes dialogAttributes);

	void ShowPickerView(PickerAttributes attr);

	void ShowMessageDetailError(String msgDetailError);

	void ShowSubjectDetailError(String language);


}
