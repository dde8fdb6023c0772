/*
 * Correction factor dose contract: the correction, threshold, dose, threshold unit and example are
 * set as text, and each invalid entry, and each threshold versus dose conflict, has its own error
 * dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ICorrectionFactorDoseView extends IView
{

	void SetBGCorrection(String bgCorrection);

	void SetBGThreshold(String bgThreshold);

	void SetInsulinDose(String insulinDose);

	void SetBGThresholdUom(String bgThresholdUom);

	/**
	 * One call sets the keyboard type and the maximum input length for both the correction field
	 * and the threshold field.
	 */
	void SetKeyBoardTypeAndMaxInputLengthForBGCorrectionAndBGThreshold(int keyBoard, int maxLength);

	void ShowErrorDialog(IDialogAttributes dialogAttr);

	void SetDoseExample(String doseExample);

	void ShowConfirmationDialog(IDialogAttributes doseCorrectionViewAttr);

	void ShowInvalidDoseErrorDialog(IDialogAttributes invalidCorrectionDialog);

	void ShowInvalidBgCorrectionErrorDialog(IDialogAttributes invalidCorrectionDialog);

	void ShowMedPrescriptionEntryView();

	void ShowInvalidBgThresholdErrorDialog(IDialogAttributes dialogAttributes);

	void ShowThresholdCorrectionBgLessThanInsulinErrorDialog(IDialogAttributes dialogAttributes);
}
