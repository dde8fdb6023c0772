/*
 * Declares the sliding scale dose editor, where each item pairs a blood glucose range, a lower and
 * an upper limit, with a dose. Items are added, hidden, read back and have their lower limit
 * updated by int id, and each error dialog is handed the id of the item it concerns, or two ids
 * for a clash between neighbouring items.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.diabetes.medication.SlidingScaleItem;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/***********************************************************************
 * File:  ISlidingScaleDoseView.java
 * <p/>
 * Description:
 * This is the sliding scale dose view which lets the user enter
 * the dose for each blood glucose range
 ************************************************************************/
public interface ISlidingScaleDoseView extends IView {

    /**
     * Limits and dose arrive as display strings with their units, and hideSeparator is set per
     * item.
     */
    void AddSlidingScaleItem(String lowerLimit, String upperLimit, String dosage, String dosageUnit, String bgUnit, boolean hideSeparator, int slideScaleID, int mSlidingScaleDoseItemCount, int mSlidingScaleDoseItemCount1);

    void ShowMedPrescriptionEntryView();

    void ShowHelpLabel();

    void HideHelpLabel();

    void SetExampleMessage(String exampleText);

    void ShowErrorDialog(IDialogAttributes details);

    void ShowConfirmationDialog(IDialogAttributes details);

    void ShowInvalidDoseErrorDialog(IDialogAttributes details, int currentSlidingScaleId);

    void ShowInvalidSlidingScaleItemUpperBgErrorDialog(IDialogAttributes invalidErrorDialog, int currentSlidingScaleId);

    /**
     * Unlike the other item errors, this one receives the id of the previous item, not the current
     * one.
     */
    void ShowInvalidSlidingScaleItemLowerBgErrorDialog(IDialogAttributes invalidErrorDialog, int previousSlidingScaleId);

    void ShowInvalidSlidingScaleBgRangeBgErrorDialog(IDialogAttributes invalidErrorDialog, int currentSlidingScaleId);

    void ShowVideo(String videoId);

    SlidingScaleItem GetSlidingScaleItem(int liftSliderId);

    /**
     * Takes two ids, the left and right items of an overlap or an invalid range.
     */
    void ShowSlidingScaleDoseOverlaporInValidBgRangeErrorDialog(IDialogAttributes details, int leftSlidingScaleId, int rightSlidingScaleId);

    void HideSlidingScaleItem(int slidingScaleItemId);

    void UpdateSlidingScaleItemLowerLimit(int slidingScaleItemId, String lowerLimit);
}
