/*
 * Extends INavigatableView rather than IView directly and adds what a question-submission screen
 * needs: progress overlay, title, patient details, and separate dialogs for success, no network
 * and send failure.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IExpertSubmitQuestionView extends INavigatableView {
	void ShowProgressOverLay(String progressMessage);

	void HideProgressOverLay();

	void SetTitle(String title);

	void ShowQuestionsReviewInformationContent(String ProviderName);

	void NavigateToPreviousView();

	void ShowExpertMessageSubmitSuccessDialog(IDialogAttributes dialogAttributes);

	void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

	void ShowQuestionSendFailureDialog(IDialogAttributes dialogAttributes);

	void ShowHomeView();

	void SetPatientName(String patientName);

	/**
	 * The picture arrives as raw bytes, so turning it into an image is left to the implementing
	 * view.
	 */
	void SetPatientPicture(byte[] patientPictureBytes);
}
