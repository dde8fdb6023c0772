package com.selritra.mobile.diabetes.views.listeners;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.diabetes.medication.InsulinDoseCalculatorService;
import com.selritra.mobile.diabetes.viewmodel.medication.ShortActingInsulinMedDisplayModel;

/**
 * What the insulin calculator asks of the screen that opened it, and how it hands back its dose.
 */
public interface ICalculatorCallback {

	InsulinDoseCalculatorService GetInsulinDoseCalculatorService();

	ShortActingInsulinMedDisplayModel GetInsulinMedDisplayModel();

	IDateTime GetMedAdministrationEntryDateTime();

	double GetTotalInsulinOnBoard();

	void OnInsulinCalculatorContinueButtonClick(double calculatedDose, double bgValue, int carbs);
}
