/*
 * Edits a correction factor made of an insulin dose, a BG correction and a BG threshold. The
 * constructor deep-clones the given factor into editedFactor; the view's edit callbacks write
 * parsed input into that copy only, and saveFactor copies the three values back onto the caller's
 * object just before leaving for the prescription entry view. Done runs the factor's own Validate
 * plus, for BG unit id 1, a check that neither BG value is below the dose; that case opens a
 * Yes/No dialog whose Yes sets thresholdOverrideConfirmed and reruns Done so the save goes
 * through. Back compares copy and original to decide whether to ask before leaving.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.elog.BGValidationRange;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidBgCorrectionException;
import com.selritra.framework.exceptions.InvalidBgThresholdException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.InvalidDoseException;
import com.selritra.framework.exceptions.ThresholdCorrectionBgLessThanInsulinDoseException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.views.ICorrectionFactorDoseView;

public class CorrectionFactorDoseController extends Presenter {

	public static final String TAG = CorrectionFactorDoseController.class.getSimpleName();

	private ICorrectionFactorDoseView correctionFactorDoseView;

	private IStringService stringService;

	private CorrectionFactor correctionFactor;

	/**
	 * Working copy changed by the view callbacks; correctionFactor itself is only changed through
	 * saveFactor.
	 */
	private CorrectionFactor editedFactor;

	/**
	 * Set by the Yes button of the threshold dialog for one rerun of OnDoneButtonClicked; cleared
	 * there after saving and on every view load.
	 */
	private boolean thresholdOverrideConfirmed;

	public CorrectionFactorDoseController(ICorrectionFactorDoseView correctionFactorDoseView,
			CorrectionFactor correctionFactor) {
		super(correctionFactorDoseView);
		this.correctionFactorDoseView = correctionFactorDoseView;
		this.correctionFactor = correctionFactor;
		// Cloning runs before OnCreate and needs a non-null correctionFactor; the copy lets edits
		// be dropped on back without touching the original.
		cloneFactor();
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
	}

	private void cloneFactor() {
		try {
			editedFactor = (CorrectionFactor) correctionFactor.DeepCloneEntity();
		} catch (InvalidDataException exception) {

		}
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();

		// A confirmation given during an earlier showing of the screen must not carry over to this
		// one.
		thresholdOverrideConfirmed = false;
		String uom = null;
		String example = GetString("CorrectionFactorDoseView_DOSE_EXAMPLE");
		// Unit id 1 goes with the mg/dL label and whole-number sample values 50 and 200, unit id
		// 17 with the mmol/L label and 2.8 and 11.1; these replace the placeholders in the example
		// string.
		if (AppSupportResource.GetBgUnitId() == 1) {
			uom = GetString("BG_UNIT_MG_PER_DL");
			example = stringService.ReplaceAll(example, "$bgCorrection", "50");
			example = stringService.ReplaceAll(example, "$bgThreshold", "200");
			correctionFactorDoseView.SetKeyBoardTypeAndMaxInputLengthForBGCorrectionAndBGThreshold(1, 3);
		} else if (AppSupportResource.GetBgUnitId() == 17) {
			uom = GetString("BG_UNIT_MMOL_PER_L");
			example = stringService.ReplaceAll(example, "$bgCorrection", "2.8");
			example = stringService.ReplaceAll(example, "$bgThreshold", "11.1");
			correctionFactorDoseView.SetKeyBoardTypeAndMaxInputLengthForBGCorrectionAndBGThreshold(2, 4);
		}
		example = stringService.ReplaceAll(example, "$bgUom", uom);
		correctionFactorDoseView.SetDoseExample(example);

		// A dose of zero or below, including the -1 stored for a cleared dose, shows as an empty
		// field; otherwise it shows with two decimals, e.g. 2.5 becomes "2.50".
		if (editedFactor.GetMedDose() > 0.0) {
			IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
			correctionFactorDoseView.SetInsulinDose(formatDataType.FormatFloat(editedFactor.GetMedDose(), "0.00"));
		} else
			correctionFactorDoseView.SetInsulinDose("");

		// Zero marks an unset BG value and shows as empty, matching what the BG edit callbacks
		// store for empty text.
		if (editedFactor.GetBgCorrection() == 0.0) {
			correctionFactorDoseView.SetBGCorrection("");
		} else {
			String bgCorrection = AppSupportResource.GetBloodGlucose(editedFactor.GetBgCorrection(), (short) 0);
			correctionFactorDoseView.SetBGCorrection(bgCorrection);
		}

		if (editedFactor.GetBgThreshold() == 0.0) {
			correctionFactorDoseView.SetBGThreshold("");
		} else {
			String bgThreshold = AppSupportResource.GetBloodGlucose(editedFactor.GetBgThreshold(), (short) 0);
			correctionFactorDoseView.SetBGThreshold(bgThreshold);
		}

		correctionFactorDoseView.SetBGThresholdUom(uom);
	}

	public void OnInsulinDoseEditCompleted(String insulinDoseText) {
		// A lone "." is ignored so the previous dose stays and ParseFloat never receives it.
		if (stringService.IsEqual(insulinDoseText, "."))
			return;
		if (!stringService.IsNullOrEmpty(insulinDoseText)) {
			float insulinDose = stringService.ParseFloat(insulinDoseText);
			editedFactor.SetMedDose(insulinDose);
		} else {
			// -1 marks a cleared dose; OnViewLoaded shows any value not above zero as empty.
			editedFactor.SetMedDose(-1f);
		}
	}

	public void OnBgCorrectionEditCompleted(String bgCorrectionText) {
		if (!stringService.IsNullOrEmpty(bgCorrectionText)) {
			// On bad decimals the error dialog is already shown and the previous value is kept.
			if (!isValidBgInput(bgCorrectionText, true))
				return;
			double bgCorrection = AppSupportResource.GetBloodGlucose(bgCorrectionText);
			editedFactor.SetBgCorrection(bgCorrection);
		} else {
			editedFactor.SetBgCorrection(0.0);
		}
	}

	public void OnBGThresholdEditCompleted(String bgThresholdText) {
		if (!stringService.IsNullOrEmpty(bgThresholdText)) {
			if (!isValidBgInput(bgThresholdText, false))
				return;
			double bgThreshold = AppSupportResource.GetBloodGlucose(bgThresholdText);
			editedFactor.SetBgThreshold(bgThreshold);
		} else {
			editedFactor.SetBgThreshold(0.0);
		}
	}

	public void OnDoneButtonClicked() {
		// An empty or unchanged copy is saved and left without validation, since there is nothing
		// new to check.
		if (editedFactor.IsModelEmpty() || correctionFactor.CompareEntity(editedFactor)) {
			saveFactor();
			correctionFactorDoseView.ShowMedPrescriptionEntryView();
			return;
		}
		try {
			editedFactor.Validate();
			IResourceProvider resourceProvider = mMobilePlatformFactory.GetResourceProvider();
			double insulinDoseValue = editedFactor.GetMedDose();
			// Only for unit id 1: e.g. dose 60 with correction 50 or threshold 40 throws, while
			// dose 4 with correction 50 and threshold 200 passes.
			if ((editedFactor.GetBgCorrection() < insulinDoseValue || editedFactor.GetBgThreshold() < insulinDoseValue)
					&& (AppSupportResource.GetBgUnitId() == 1))
				throw new ThresholdCorrectionBgLessThanInsulinDoseException(
						resourceProvider.GetString("WMP_07"));
			saveFactor();
			correctionFactorDoseView.ShowMedPrescriptionEntryView();
		} catch (InvalidDoseException invalidDoseException) {
			showInvalidDoseError(invalidDoseException.GetMessage());
		} catch (InvalidBgCorrectionException invalidBgCorrectionException) {
			showInvalidBgCorrectionError(invalidBgCorrectionException.GetMessage());
		} catch (InvalidBgThresholdException invalidBgThresholdException) {
			showInvalidBgThresholdError(invalidBgThresholdException.GetMessage());
		} catch (ThresholdCorrectionBgLessThanInsulinDoseException dataBindingException) {
			// On the Yes rerun Validate has passed again before this point, so the factor is saved
			// despite the low BG value and the flag is cleared for the next attempt.
			if (thresholdOverrideConfirmed) {
				saveFactor();
				correctionFactorDoseView.ShowMedPrescriptionEntryView();
				thresholdOverrideConfirmed = false;
			} else
				showThresholdCorrectionError(dataBindingException.GetMessage());
		} catch (DomainException domainException) {
			showError(domainException.GetMessage());
		}
	}

	private boolean isValidBgInput(String bgText, boolean isBgCorrection) {
		// Only input containing "." is checked; the text from the decimal point on is measured and
		// its length must be from 1 to getMaxDecimalPlaces.
		int decimalIndex = stringService.IndexOf(bgText, ".");
		if (decimalIndex >= 0) {
			String decimals = stringService.SubString(bgText, decimalIndex, stringService.GetStringLength(bgText) - 1);
			int decimalPlaces = stringService.GetStringLength(decimals);
			if (decimalPlaces == 0 || decimalPlaces > getMaxDecimalPlaces()) {
				if (isBgCorrection)
					showInvalidBgCorrectionError(GetString("ERROR_MSG_CF_01"));
				else
					showInvalidBgThresholdError(GetString("ERROR_MSG_CF_02"));
				return false;
			}
		}
		return true;
	}

	private int getMaxDecimalPlaces() {
		// With 0 for every unit other than 17, any "." in the input fails isValidBgInput, since a
		// length cannot be both nonzero and at most 0.
		return AppSupportResource.GetBgUnitId() == 17 ? 1 : 0;
	}

	private void showThresholdCorrectionError(String message) {
		IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
		buttonLabels.AddItem(GetString("global_label_YES"));
		buttonLabels.AddItem(GetString("global_label_NO"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonLabels);
		correctionFactorDoseView.ShowThresholdCorrectionBgLessThanInsulinErrorDialog(dialogAttributes);
	}

	/**
	 * Writes the three values onto the object passed to the constructor, so the caller sees the
	 * edits through that shared object.
	 */
	private void saveFactor() {
		correctionFactor.SetMedDose(editedFactor.GetMedDose());
		correctionFactor.SetBgCorrection(editedFactor.GetBgCorrection());
		correctionFactor.SetBgThreshold(editedFactor.GetBgThreshold());
	}

	private void showInvalidDoseError(String exceptionMsg) {
		IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
		buttonLabels.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", exceptionMsg,
				buttonLabels);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		correctionFactorDoseView.ShowInvalidDoseErrorDialog(dialogAttributes);
	}

	private void showInvalidBgCorrectionError(String exceptionMsg) {
		// The message gets the allowed correction range filled in, with both limits formatted in
		// the current BG unit.
		exceptionMsg = buildBgRangeErrorMessage(
				exceptionMsg,
				DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGValidationRangeDataReader()
						.getBGValidationRangeForCFBGCorrection(0L));
		IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
		buttonLabels.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", exceptionMsg,
				buttonLabels);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		correctionFactorDoseView.ShowInvalidBgCorrectionErrorDialog(dialogAttributes);
	}

	private void showInvalidBgThresholdError(String exceptionMsg) {
		exceptionMsg = buildBgRangeErrorMessage(
				exceptionMsg,
				DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGValidationRangeDataReader()
						.getBGValidationRangeForCFBGThreshold(0L));
		IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
		buttonLabels.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", exceptionMsg,
				buttonLabels);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		correctionFactorDoseView.ShowInvalidBgThresholdErrorDialog(dialogAttributes);
	}

	/**
	 * Both limits go through GetBloodGlucose with the same format argument as the field display,
	 * so the message and the fields use matching units.
	 */
	private static String buildBgRangeErrorMessage(String message, BGValidationRange rangeDTO) {
		String msgWithBgRange = DiabetesElogEntryService.GetBGRangeErrorMessage(message,
				AppSupportResource.GetBloodGlucose(rangeDTO.GetUpperLimit(), (short) 0),
				AppSupportResource.GetBloodGlucose(rangeDTO.GetLowerLimit(), (short) 0),
				AppSupportResource.GetBgUnit(), AppSupportResource.GetBgUnitId());
		return msgWithBgRange;
	}

	private void showError(String exceptionMsg) {
		IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
		buttonLabels.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", exceptionMsg,
				buttonLabels);
		correctionFactorDoseView.ShowErrorDialog(dialogAttributes);
	}

	public void OnYesButtonClickedOfThresholdCorrectionBgLessThanInsulinErrorDialog() {
		thresholdOverrideConfirmed = true;
		// Reruns the whole Done path so the factor is validated again before the override save.
		OnDoneButtonClicked();
	}

	public void OnBackPressed() {
		// Same unchanged test as OnDoneButtonClicked: nothing new means leave at once, otherwise
		// ask first.
		if (editedFactor.IsModelEmpty() || correctionFactor.CompareEntity(editedFactor))
			correctionFactorDoseView.ShowMedPrescriptionEntryView();
		else
			confirmLeaveWithoutSaving();
	}

	public void OnConfirmationDialogNoButtonClick() {
		// Leaves without calling saveFactor, so the original factor keeps its values.
		correctionFactorDoseView.ShowMedPrescriptionEntryView();
	}

	private void confirmLeaveWithoutSaving() {
		String message = GetString("global_message_LEAVE_WITHOUT_SAVING");
		IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
		buttonLabels.AddItem(GetString("global_label_YES"));
		buttonLabels.AddItem(GetString("global_label_NO"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonLabels);
		correctionFactorDoseView.ShowConfirmationDialog(dialogAttributes);
	}

	@Override
	public void OnDestroy() {
		// All references are dropped, so no callback may run after OnDestroy.
		correctionFactorDoseView = null;
		correctionFactor = null;
		editedFactor = null;
		stringService = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
