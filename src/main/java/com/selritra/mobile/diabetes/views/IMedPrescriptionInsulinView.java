/*
 * Declares the insulin part of prescription entry. It creates dose item views, shows a list of
 * them and navigates to editors for correction factor, sliding scale and insulin-to-carb ratio
 * domain objects.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMedPrescriptionInsulinView extends IView
{

	/**
	 * Factory method, so a presenter gets IInsulinDoseItemView instances without knowing their
	 * concrete type.
	 */
	IInsulinDoseItemView CreateInsulindoseItemView();
	
	void ShowInsulinDoseItemViewList(IWDObjectList insulindoseItemViewList);

	void ShowErrorMessage(IDialogAttributes dialogAttributes);

	/**
	 * This method and the next two each hand over the domain object to edit on the destination
	 * view.
	 */
	void NavigateToCorrectionFactorView(CorrectionFactor correctionFactor);

	void NavigateToSlidingScaleView(SlidingScale slidingScale);

	void NavigateToInsulinToCarbRatioView(InsulinToCarbRatio insulinToCarbRatio);

	void HideVirtualKeyBoard();

}
