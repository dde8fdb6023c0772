/*
 * Edits the patient's DIA value for the first short-acting insulin prescription. OnCreate loads
 * the patient and builds the display model, which the view shows once loaded. Typed input is
 * normalised, parsed into diaValue and checked against 2.0 to 8.0 to toggle the Save button. Save
 * returns immediately when the value is unchanged; otherwise it asks for confirmation. Confirming
 * writes the value to the patient and the prescription, saves both locally, fires a server update
 * and navigates back. diaValue is the shared working value for input, restore defaults and save.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.PrescriptionDAO;
import com.selritra.mobile.diabetes.sync.dtos.MobileMedPrescriptionIOBValuesUpdateDTO;
import com.selritra.mobile.diabetes.sync.dtos.MobileMedPrescriptionIOBValuesUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.viewmodel.IOBSettingsDisplayModel;
import com.selritra.mobile.diabetes.views.IConfigureIOBSettingsView;

public class ConfigureIOBSettingsController extends Presenter
{
	public static final String	TAG	= "ConfigureIOBSettingsController";

	private DiabetesQueryEnricher queryEnricher;
	private IConfigureIOBSettingsView view;
	private IFormatDataType formatter;
	private IStringService stringService;
	private IOBSettingsDisplayModel displayModel;
	/**
	 * The first item of the short-acting list; its PrescriptionId identifies the record in the
	 * server request.
	 */
	private PrescriptionDTO prescription;
	private PatientLookUpDTO patient;
	/**
	 * Starts from patient.PrescribedDIA when a short-acting medication exists; otherwise it keeps
	 * the field default of 0.0.
	 */
	private double diaValue;

	public ConfigureIOBSettingsController(IConfigureIOBSettingsView view)
	{
		super(view);
		this.view = view;
		// Call base controller's method.
		OnCreate();

	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		formatter = mMobilePlatformFactory.CreateFormatDataType();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		patient = queryEnricher.GetPatient();
		stringService = mMobilePlatformFactory.CreateStringService();
		// formatter, queryEnricher and patient must already be assigned, because initDisplayModel
		// uses all three.
		initDisplayModel();
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		view.ShowIOBSettingsDisplayModel(displayModel);
	}

	private void initDisplayModel()
	{
		displayModel = new IOBSettingsDisplayModel();
		IWDObjectList shortActingInsulinList = queryEnricher.GetShortActingMedicationList();
		// Only index 0 is used; any further short-acting entries are ignored.
		if (shortActingInsulinList.Count() > 0)
		{
			// TODO: Discuss about multiple short acting insulins
			prescription = (PrescriptionDTO) shortActingInsulinList.GetItem(0);
			// The "0.0" pattern gives one decimal place, so a prescribed DIA of 4 is shown as
			// "4.0".
			diaValue = patient.PrescribedDIA;
			displayModel.insulinMedName = prescription.MedName;
			// TODO: get the format from user profile when displaying DIA or ICR.
			displayModel.displayDIA = formatter.FormatDouble(diaValue, "0.0", false);
		}
		// Set the editable state for dia text box.
		displayModel.isDIAEditable = (patient.IsIOBEditable == 1) ? true : false;
	}

	// Returns an error message if the DIA is outside 2.0 - 8.0, otherwise null.
	private String validateDiaRange()
	{
		// Both bounds are inclusive: 2.0 and 8.0 pass, while 1.9 or 8.1 produce the message.
		if (!(diaValue < 2.0) && !(diaValue > 8.0))
		{
			return null;
		}
		String errorMessage = GetString("configure_iob_dia_validation_message");
		// The $MINRANGE and $MAXRANGE placeholders in the localised message are replaced with the
		// bounds as text.
		errorMessage = stringService.ReplaceAll(errorMessage, "$MINRANGE", stringService.GetStringValueOfDouble(2.0));
		errorMessage = stringService.ReplaceAll(errorMessage, "$MAXRANGE", stringService.GetStringValueOfDouble(8.0));
		return errorMessage;
	}

	public void OnDIAValueChanged(String userInput)
	{
		// The raw text is stored before validation, so the display model keeps what the user typed
		// even when it is invalid.
		displayModel.displayDIA = userInput;
		// Empty input disables Save and leaves diaValue at its previous value.
		if (stringService.IsNullOrEmpty(userInput))
		{
			view.DisableSaveButton();
			return;
		}
		// Replace comma with a dot so the value parses as a decimal.
		userInput = stringService.ReplaceAll(userInput, ",", ".");
		diaValue = stringService.ParseDouble(userInput);
		String error = validateDiaRange();
		if (error == null)
		{
			view.HideErrorMessage();
			view.EnableSaveButton();
		}
		else
		{
			view.ShowErrorMessage(error);
			view.DisableSaveButton();
		}
	}

	public void OnRestoreDefaultsButtonClick()
	{
		// TODO: Need to get from settings table.
		diaValue = 5.0;
		displayModel.displayDIA = formatter.FormatDouble(diaValue, "0.0", false);
		view.ShowIOBSettingsDisplayModel(displayModel);
		view.HideErrorMessage();
		view.EnableSaveButton();
	}

	public void OnSaveButtonClick()
	{
		// Exact comparison: an unchanged value returns to the previous view without showing the
		// dialog or saving anything.
		if (diaValue == patient.PrescribedDIA)
		{
			view.NavigateToPreviousView();
			return;
		}
		showConfirmationDialog();
	}

	private void showConfirmationDialog()
	{
		String header = GetString("RxRefillView_no_thanks_view_header_message");
		String message = GetString("configure_iob_are_you_sure_message_body");

		IStringList actionsList = mMobilePlatformFactory.CreateStringList();
		// Proceed is added before Cancel, so it is the first action in the dialog.
		actionsList.AddItem(GetString("LBL_PROCEED"));
		actionsList.AddItem(GetString("LBL_CANCEL"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(header, message, actionsList);
		view.ShowValueChangeConfirmationDialog(dialogAttributes);

	}

	public void OnSaveConfirmationDialogYesButtonClick()
	{
		// Save patient and prescription and send to server
		patient.PrescribedDIA = diaValue;
		// Both records get the same value so the local patient and prescription agree before the
		// request is sent.
		prescription.DIA = diaValue;
		queryEnricher.SavePatient(patient);
		updatePrescription();
		sendIOBUpdate();
	}

	private void updatePrescription()
	{
		PrescriptionDAO prescriptionDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPrescriptionDAO();

		// The single-record update is wrapped in a transaction and committed at once.
		prescriptionDao.StartTransaction();
		prescriptionDao.UpdateRecord(prescription);
		prescriptionDao.CommitTransaction();
	}

	private MobileMedPrescriptionIOBValuesUpdateRequestDTO buildIOBUpdateRequest()
	{
		MobileMedPrescriptionIOBValuesUpdateRequestDTO iobUpdateRequest = new MobileMedPrescriptionIOBValuesUpdateRequestDTO();
		// The list always holds exactly one entry: the chosen prescription with the new DIA.
		iobUpdateRequest.IOBValuesUpdateList = mMobilePlatformFactory.CreateWDObjectList();
		MobileMedPrescriptionIOBValuesUpdateDTO medPrescriptionIOBDTO = new MobileMedPrescriptionIOBValuesUpdateDTO();
		medPrescriptionIOBDTO.DIA = diaValue;
		medPrescriptionIOBDTO.MedPrescriptionID = prescription.PrescriptionId;
		iobUpdateRequest.IOBValuesUpdateList.AddItem(medPrescriptionIOBDTO);
		return iobUpdateRequest;
	}

	private void sendIOBUpdate()
	{
		MobileMedPrescriptionIOBValuesUpdateRequestDTO iobUpdateRequest = buildIOBUpdateRequest();
		IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		requestQueuer.FireUpdateIOBSettingsRequest(iobUpdateRequest);
		// Navigation happens right after the request is fired, without waiting for any server
		// response.
		view.NavigateToPreviousView();
	}

	public void OnCancelButtonClick()
	{
		view.NavigateToPreviousView();
	}

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		// References are cleared after the base teardown; any handler called after this would
		// dereference null fields.
		view = null;
		displayModel = null;
		prescription = null;
		patient = null;
		formatter = null;
		queryEnricher = null;
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

}
