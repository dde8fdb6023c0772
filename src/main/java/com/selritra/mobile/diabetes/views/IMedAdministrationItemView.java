/*
 * Declares what a presenter can do to one medication administration row. The row keeps a link back
 * to its group view and carries a tagged MedicationAdministrationDisplayable. Most members are
 * text setters, show/hide pairs or boolean flags. Each boolean setter has a matching Is getter, so
 * a presenter can record a row's state on the view and read it back later.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;

public interface IMedAdministrationItemView extends IView
{
	/**
	 * Counterpart of SetMedAdministrationGroupView, giving a row a route back to its containing
	 * group.
	 */
	IMedAdministrationGroupView GetMedAdministrationGroupView();

	void SetMedAdministrationGroupView(IMedAdministrationGroupView groupView);

	MedicationAdministrationDisplayable GetTaggedMedAdminDisplayableObject();

	void SetMedAdminDisplayableByTagging(MedicationAdministrationDisplayable medicationAdministrationDisplayable);

	void SetMedicationValue(String medValue);

	String GetMedicationValue();

	void SetMedicationName(String string);

	void HideFoodWithImageWarningMessage();

	void ShowFoodWithImageWarningMessage(String message);

	void SetTaken(boolean taken);

	boolean IsTaken();

	void SetVisible(boolean visible);

	boolean IsVisible();

	void HideSeparator();

	void ShowSeparator();

	void ShowMedCheckboxView();

	void HideMedValueLabel();

	boolean IsMedValueRemoved();

	void SetMedValueRemoved(boolean removeMedValue);

	boolean IsMedValueUpdate();

	void SetMedValueUpdate(boolean updateMedValue);

	void SetAsNeededType(boolean asNeeded);

	boolean IsAsNeededType();

	void SetDoseUnitsLabel(String strengthOrForm);

	void HideDoseUnitsLabel();

	void SetOptionalMedValidationCompleted(boolean optionalMedValidCompleted);

	boolean IsOptionalMedValidationCompleted();

	void SetCalculateString(String stringToDisplay);

	void ShowDoseCalculateString();

	void HideDoseCalculateString();

	void SetDosingBgLabel(String string);

	void SetDosingCarbsLabel(String string);

	void ShowDosingBGCalculateLabel();

	void HideDosingBGCalculateLabel();

	void ShowDosingCarbsCalculateLabel();

	void HideDosingCarbsCalculateLabel();

	/**
	 * Only a getter is declared for the editable state, so callers cannot switch it through this
	 * interface.
	 */
	boolean IsEditable();

	void SetMedSubTitleLabel(String strValue);

	void ShowMedSubTitleLabel();

	void HideMedSubTitleLabel();

	void ShowMedStrength();

	void HideMedStrength();

	void SetMedStrengthLabel(String strValue);

	void HideCalculatedInsulinDescriptionLabel();

	void ShowCalculatedInsulinDescriptionLabel();

	/**
	 * This overload also takes base and suggested amounts as int; the overload on the next
	 * declaration takes the description alone.
	 */
	void SetCalculatedInsulinDescription(String description, int baseAmount, int suggestedAmount);

	void SetCalculatedInsulinDescription(String description);

	void ShowAddToPrescriptionView();

	void HideAddToPrescriptionView();

	void SetAddToPrescriptionLabel(String addToPrescriptionLabel);

	/**
	 * Pairs with GetMedIndex; the int is stored on the view, and nothing here ties it to a list
	 * position.
	 */
	void SetMedIndex(int medIndex);
	
	int GetMedIndex();
	
}
