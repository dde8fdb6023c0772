/*
 * Drives a consumer feedback form: it loads product feedback subjects once at creation, lists
 * their texts in a picker, remembers the picked index, and on submit validates both subject and
 * message before queuing a feedback request and showing a thank-you dialog. The picker list and
 * productFeedbackList share one order, so an index chosen in the picker reads the matching DTO
 * straight from productFeedbackList. The dialog's OK button and cancel both navigate back.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProductFeedbackLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProductFeedbackRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IContactUsConsumerView;

public class ContactUsConsumerController extends Presenter {

	public static final String TAG = ContactUsConsumerController.class
			.getSimpleName();

	private IContactUsConsumerView consumerView;

	/**
	 * Feedback subject DTOs read once in OnCreate; later methods cast items to
	 * ProductFeedbackLookUpDTO and fetch them by the picker index.
	 */
	private IWDObjectList productFeedbackList;

	/**
	 * Subject texts in the same order as productFeedbackList, filled by loadSubjects and handed to
	 * the picker.
	 */
	private IStringList subjectList;

	/**
	 * Index into productFeedbackList of the chosen subject; -1 means nothing is picked yet and
	 * makes validateSubjectSelected fail.
	 */
	private int selectedSubjectIndex = -1;

	private IStringService stringService;

	public ContactUsConsumerController(IContactUsConsumerView consumerView) {
		super(consumerView);
		this.consumerView = consumerView;
		// The constructor runs OnCreate itself, so the feedback list and services exist before the
		// view reports it is loaded.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		UsageTracker
				.TrackUsageFor(68,
						1);
		productFeedbackList = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory()
				.getProductFeedbackListLookUpDAO().Read(null, false);
		subjectList = mMobilePlatformFactory.CreateStringList();
		stringService = mMobilePlatformFactory.CreateStringService();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		loadSubjects();
		// Starts with an empty subject field; selectedSubjectIndex stays -1 until a picker item is
		// clicked.
		consumerView.SetSubject(null);
	}

	private void loadSubjects() {
		for (int index = 0; index < productFeedbackList.Count(); index++) {
			ProductFeedbackLookUpDTO productFeedbackDetail = (ProductFeedbackLookUpDTO) productFeedbackList
					.GetItem(index);
			subjectList.AddItem(productFeedbackDetail.SubjectText);
		}
	}

	public void OnSubjectDetailsClick() {
		// Passes the current index so the picker can mark the earlier choice, or none when it is
		// -1.
		PickerAttributes attributes = new PickerAttributes("Subject",
				subjectList, selectedSubjectIndex);
		consumerView.ShowPickerView(attributes);
	}

	/**
	 * selectedItemIndex must be a valid position in productFeedbackList; picking a subject after a
	 * failed submit also hides the subject error.
	 */
	public void OnSubjectListItemClick(int selectedItemIndex) {
		selectedSubjectIndex = selectedItemIndex;
		ProductFeedbackLookUpDTO productFeedbackDetail = (ProductFeedbackLookUpDTO) productFeedbackList
				.GetItem(selectedItemIndex);
		consumerView.SetSubject(productFeedbackDetail.SubjectText);
		consumerView.HideSubjectDetailError();
	}

	public void OnSubmitButtonClick(String enteredMessage) {
		// Both checks run before they are combined, so a submit with no subject and a blank
		// message shows both errors at once.
		boolean subjectSelected = validateSubjectSelected();
		// Trimming first makes a whitespace-only message count as empty in validateMessage, and
		// the trimmed text is what gets sent.
		String trimmedMessage = stringService.TrimString(enteredMessage);
		boolean messageSpecified = validateMessage(trimmedMessage);
		if (subjectSelected && messageSpecified) {
			IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
					.GetNetworkTaskHandler().GetNetRequestQueuer();
			PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
					.GetDiabetesQueryEnricherFactory()
					.GetDiabetesQueryEnricher().GetPatient();

			ProductFeedbackLookUpDTO productFeedbackDetail = (ProductFeedbackLookUpDTO) productFeedbackList
					.GetItem(selectedSubjectIndex);
			ProductFeedbackRequestDTO productFeedbackRequestDTO = new ProductFeedbackRequestDTO();

			// The request carries the subject's id, not its display text, and the email comes from
			// the query enricher's patient record.
			productFeedbackRequestDTO.Subject = productFeedbackDetail.SubjectId;
			productFeedbackRequestDTO.Message = trimmedMessage;
			productFeedbackRequestDTO.EmailId = patientLookUpDTO.EmailId;
			netRequestQueuer
					.FireProductFeedbackRequest(productFeedbackRequestDTO);
			// The thank-you dialog follows the queuer call directly and does not use any result
			// from it.
			showSubmitSuccessDialog();
		}
	}

	private boolean validateSubjectSelected() {
		if (selectedSubjectIndex == -1) {
			consumerView
					.ShowSubjectDetailError(GetString(StringResource.ContactUsConsumerView_ERROR_SUBJECT));
			return false;
		}
		return true;
	}

	private boolean validateMessage(String trimmedMessage) {
		IStringService stringService = mMobilePlatformFactory
				.CreateStringService();
		if (stringService.IsNullOrEmpty(trimmedMessage)) {
			consumerView
					.ShowMessageDetailError(GetString(StringResource.ContactUsConsumerView_ERROR_MESSAGE));
			return false;
		}
		return true;
	}

	private void showSubmitSuccessDialog() {
		String message1 = GetString(StringResource.contactUsConsumerView_THANKYOU_MESSAGE);
		String message2 = null;
		// The blood-glucose feature check comes first and wins over the application type; if none
		// of the three cases holds, message2 stays null and the dialog gets only the first
		// message.
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
			message2 = GetString(StringResource.contactUsConsumerView_RESPONSE_MESSAGE);
		else if (mMobilePlatformFactory.GetApplicationType() == 4)
			message2 = GetString(StringResource.contactUsConsumerView_RESPONSE_MESSAGE_FOR_BP);
		else if (mMobilePlatformFactory.GetApplicationType() == 5)
			message2 = GetString(StringResource.contactUsConsumerView_RESPONSE_MESSAGE_FOR_HF);

		IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
		buttonLabels.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes(message1,
						message2, buttonLabels);
		dialogAttributes.SetLogoToBeVisible(true);
		consumerView.ShowSubmitSuccessDialog(dialogAttributes);
	}

	public void OnSubmitSuccessDialogOkButtonClick() {
		consumerView.NavigateToPreviousView();
	}

	public void OnCancelButtonClick() {
		consumerView.NavigateToPreviousView();
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// With the view dropped, no presenter callback may run after OnDestroy.
		consumerView = null;
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
