package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.IsEligibleRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsEligibleResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IDPPEligibilityQuestionView;

/**
 * DPPEligibilityQuestionController to handle eligibility questions for DPP
 * workflow
 * 
 */
public class DPPEligibilityQuestionController extends Presenter implements INotificationListener {

	public static final String TAG = "DPPEligibilityQuestionController";

	/**
	 * View associated to this controller
	 */
	private IDPPEligibilityQuestionView view;

	/*
	 * eligibility request sent to the server
	 */
	private IsEligibleRequestDTO eligibilityRequest;

	private RegistrationRequestDTO registrationRequest;

	/**
	 * reference to the notification center
	 */

	private INotificationCenter notificationCenter;

	/**
	 * reference to FlagMapData local DB object to store DPP flags
	 */
	private FlagManagerLookUpDAO flagManagerDao;

	/*
	 * flags telling which questions have been answered
	 */
	private boolean type2Answered;

	private boolean gestationalAnswered;

	private boolean familyHistoryAnswered;

	private boolean hypertensionAnswered;

	private boolean physicallyActiveAnswered;

	/**
	 * This constructor.
	 * 
	 * @param eligibilityQuestionView
	 *            instance of IDPPEligibilityQuestionView.
	 */
	public DPPEligibilityQuestionController(IDPPEligibilityQuestionView eligibilityQuestionView) {
		super(eligibilityQuestionView);
		this.view = eligibilityQuestionView;
		// OnCreate runs from the constructor and registers listeners, so notifications can arrive
		// before the view is loaded.
		OnCreate();
	}

	/**
	 * OnCreate
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();

		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();

		flagManagerDao = dataAccessObjectFactory.getFlagManagerLookUpDAO();

		// Shared registration model. Gender, date of birth, height and weight are read from it
		// when Next is clicked.
		registrationRequest = view.GetDPPRegistrationAccessCodeController().mRegistrationRequestModel;

		eligibilityRequest = new IsEligibleRequestDTO();

		// Paired with unregisterNotificationListeners in OnDestroy; the two must list the same
		// identifiers.
		registerNotificationListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();

		// Only the answered flags are reset. Values already in eligibilityRequest stay until the
		// same question is answered again.
		type2Answered = false;
		gestationalAnswered = false;
		familyHistoryAnswered = false;
		hypertensionAnswered = false;
		physicallyActiveAnswered = false;

		// Continue stays disabled until all five questions have an answer.
		view.DisableContinueButton();
	}

	/**
	 * Called when the type 2 diabetes question is answered
	 */
	public void OnType2DiabetesChecked(boolean type2DiabetesChecked) {

		// clicked one of the radio button, indicating that user answered this
		// question
		type2Answered = true;

		// 1 for Yes, 2 for No
		if (type2DiabetesChecked) {
			eligibilityRequest.IsDiagnosedWithTypeTwoDiabetes = 1L;
		} else {
			eligibilityRequest.IsDiagnosedWithTypeTwoDiabetes = 2L;
		}

		// The flags only change from false to true here, so once all five are set the button stays
		// enabled until the view is loaded again.
		if (type2Answered == true && gestationalAnswered == true && familyHistoryAnswered == true
				&& hypertensionAnswered == true && physicallyActiveAnswered == true) {
			view.EnableContinueButton();
		} else {
			view.DisableContinueButton();
		}
	}

	/**
	 * Called when the gestational diabetes question is answered
	 */
	public void OnGestationalDiabetesChecked(boolean gestationalDiabetesChecked) {

		// clicked one of the radio button, indicating that user answered this
		// question
		gestationalAnswered = true;

		if (gestationalDiabetesChecked) {
			// Same coding as the type 2 question: 1 for yes, 2 for no.
			eligibilityRequest.IsDiagnosedWithGestational = 1;

		} else {
			eligibilityRequest.IsDiagnosedWithGestational = 2;
		}

		if (type2Answered == true && gestationalAnswered == true && familyHistoryAnswered == true
				&& hypertensionAnswered == true && physicallyActiveAnswered == true) {
			view.EnableContinueButton();
		} else {
			view.DisableContinueButton();
		}
	}

	/**
	 * Called when the family diabetes history question is answered
	 */
	public void OnFamilyAffectedWithDiabetesChecked(boolean familyAffectedWithDiabetesChecked) {

		// clicked one of the radio button, indicating that user answered this
		// question
		familyHistoryAnswered = true;

		// if Yes, then send as Yes otherwise send as No
		if (familyAffectedWithDiabetesChecked) {
			eligibilityRequest.IsFamilyDiabetesHistory = 1;
		} else {
			eligibilityRequest.IsFamilyDiabetesHistory = 2;
		}
		if (type2Answered == true && gestationalAnswered == true && familyHistoryAnswered == true
				&& hypertensionAnswered == true && physicallyActiveAnswered == true) {
			view.EnableContinueButton();
		} else {
			view.DisableContinueButton();
		}
	}

	/**
	 * Called when the blood pressure question is answered
	 */
	public void OnBloodPressureChecked(boolean bloodPressureChecked) {

		// clicked one of the radio button, indicating that user answered this
		// question
		hypertensionAnswered = true;

		if (bloodPressureChecked) {
			// 1 for yes, 2 for no.
			eligibilityRequest.IsDiagnosedWithHypertension = 1;

		} else {
			eligibilityRequest.IsDiagnosedWithHypertension = 2;

		}
		if (type2Answered == true && gestationalAnswered == true && familyHistoryAnswered == true
				&& hypertensionAnswered == true && physicallyActiveAnswered == true) {
			view.EnableContinueButton();
		} else {
			view.DisableContinueButton();
		}
	}

	/**
	 * Called when the physical activity question is answered
	 */
	public void OnPhysicallyActiveChecked(boolean physicallyActiveChecked) {

		// clicked one of the radio button, indicating that user answered this
		// question
		physicallyActiveAnswered = true;

		// if Yes, then send as Yes otherwise send as No
		if (physicallyActiveChecked) {
			eligibilityRequest.IsPhysicallyActive = 1;
		} else {
			eligibilityRequest.IsPhysicallyActive = 2;
		}
		if (type2Answered == true && gestationalAnswered == true && familyHistoryAnswered == true
				&& hypertensionAnswered == true && physicallyActiveAnswered == true) {
			view.EnableContinueButton();
		} else {
			view.DisableContinueButton();
		}
	}

	/**
	 * onNextButtonClick
	 */
	public void OnNextButtonClick() {

		// make API call to get eligible/uneligible response

		// Add GUID
		eligibilityRequest.PatientEligibleGuid = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator().GetRandomUUID();

		// Store in local DB.
		flagManagerDao.Read(null, false).PutString("Flag_PATIENT_ELIGIBILITY_QUESTION_GUID",
				eligibilityRequest.PatientEligibleGuid);

		// HeightDTO and WeightEntryDTO.WeightEntry must already be set on the registration model,
		// because they are dereferenced directly.
		eligibilityRequest.Gender = registrationRequest.Gender;

		// Adding date in Millis format
		eligibilityRequest.DateOfBirthInMillis = registrationRequest.DateOfBirthInMillis;

		// save height in inches
		eligibilityRequest.HeightInInches = registrationRequest.HeightDTO.HeightInInches;

		// Setting Weight
		eligibilityRequest.Weight = registrationRequest.WeightEntryDTO.WeightEntry.Weight;

		// fire the API call
		IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		// A new GUID is made on each click and stored in the flag before the request is sent, so
		// the stored value is the one sent with the latest request.
		requestQueuer.FireIsUserEligibleRequest(eligibilityRequest);

	}

	// 273: eligibility check done, 274: no network
	private void registerNotificationListeners() {
		notificationCenter.RegisterNotificationListener(273, this);
		notificationCenter.RegisterNotificationListener(274, this);
	}

	private void unregisterNotificationListeners() {
		notificationCenter.UnRegisterNotificationListener(273, this);
		notificationCenter.UnRegisterNotificationListener(274, this);
	}

	/**
	 * OnNotificationEvent
	 * 
	 * @param eventIdentifier
	 *            notification event identifier
	 * @param notificationObject
	 *            object sent with the notification
	 */
	@Override
	public void OnNotificationEvent(int eventIdentifier, IWDObject notificationObject) {

		switch (eventIdentifier) {
			// The 273 notification must carry an IsEligibleResponseDTO; any other object type
			// fails the cast.
			case 273:
				// get the IsEligibleResponseDTO object from received
				// notificationObject
				IsEligibleResponseDTO eligibilityQuestionReponse = (IsEligibleResponseDTO) notificationObject;

				// get eligibility value from IsEligibleResponseDTO object
				if (eligibilityQuestionReponse.IsEligible == 1) {
					// navigate to eligibility under boolean true
					view.NavigateToUserEligibleView(true);
				} else {
					// Every IsEligible value other than 1 leads here.
					view.NavigateToUserEligibleView(false);
				}
				break;

			case 274:

				String noNetAvailableMessage = GetString("global_message_NO_NETWORK");
				IStringList btnList = mMobilePlatformFactory.CreateStringList();
				btnList.AddItem(GetString("global_label_OK"));

				// The dialog has an empty title and a single OK button.
				IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
				// Get Dialog Attributes
				IDialogAttributes dialogAttributes = platformFactory.CreateDialogAttributes("", noNetAvailableMessage,
						btnList);

				// Show dialog
				view.ShowNetworkNotAvailable(dialogAttributes);

				break;
		}
	}

	/**
	 * onBackButtonClick
	 */
	public void OnBackButtonClick() {
		view.NavigateToPreviousView();
	}

	@Override
	public void OnDestroy() {

		// Must run before notificationCenter is set to null below.
		unregisterNotificationListeners();

		// Clear references
		view = null;
		eligibilityRequest = null;
		notificationCenter = null;
		registrationRequest = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return null;
	}
}
