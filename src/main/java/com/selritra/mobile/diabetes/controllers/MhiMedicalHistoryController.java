/*
 * Drives a medical-history edit screen. It fetches the patient's history items and pregnancy
 * details over the network, turns stored values into pickable yes/no and year options for the
 * view, and keeps a deep-cloned snapshot so edits can be detected. Construction runs OnCreate,
 * which registers for notification IDs and fires the fetch. Replies come back through
 * OnNotificationEvent, which fills the working list and the snapshot. View callbacks then update
 * fields that several methods share: selectedDiseaseType against originalDiseaseType, and the
 * flags pregnancyStatusPending, pregnancyDataChanged and pregnancyChangeConfirmed. Each save path
 * turns display values back into stored form before firing FireCreateHealthInfoRequest.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetResponseEventsRouter;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicalHistoryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PregnancyDetailsDTO;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiPregnancyDeatilsModel;
import com.selritra.mobile.diabetes.views.IMhiMedicalHistoryView;

public class MhiMedicalHistoryController extends Presenter implements INotificationListener {

	/**
	 * YES and NO are list indices, not stored values: populateYesNoOptions adds the YES label
	 * first and the NO label second, so 0 and 1 line up with that order, and callers compare them
	 * against a DTO's SelectedIndex.
	 */
	public final static int YES = 0;
	public final static int NO = 1;
	private IResourceProvider resourceProvider;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
	/**
	 * Working list shown by the view. Notification 101 replaces it with the response's list, and
	 * option selects then edit its DTOs in place.
	 */
	private IWDObjectList medicalHistoryList;
	/**
	 * Deep clones taken in populateMedicalHistoryList after sorting, so index i here matches index
	 * i of medicalHistoryList. hasNoChanges, isPregnancyOptionSelected and the three save builders
	 * all rely on that index alignment.
	 */
	private IWDObjectList originalHistoryList;
	private IMhiMedicalHistoryView view;
	private IStringList yearOptions;
	private IStringList yesNoOptions;
	/**
	 * Set once a save with item edits starts. OnErrorDialogOkButtonClick then keeps the user on
	 * the screen instead of leaving.
	 */
	private boolean saveAttempted;
	/**
	 * Holds 99 or 100 from the last no-network notification. OnBackButtonClick consumes one back
	 * press when it is 100 and then resets it to -1.
	 */
	private int pendingRequestId;
	public static final String TAG = "MhiMedicalHistoryController";
	
	/**
	 * Disease type codes 1, 2 and 3 follow the type 1, type 2 and gestational click handlers. Both
	 * fields stay 0 when OnViewLoaded skips its feature-gated block.
	 */
	private int originalDiseaseType;
	private int selectedDiseaseType;
	private PatientLookUpDTO patient;
	/**
	 * Seeded in OnCreate from a freshly created date-time and replaced by each picked due date.
	 * OnDueDateTimeFieldClicked opens the picker on it and uses it in the lower bound.
	 */
	private long dueDateMillis;
	private IFormatDataType formatDataType;
	/**
	 * Total inches as text from the last height-picker confirmation, parsed back into
	 * HeightInInches.
	 */
	private String heightText; 
	
	/**
	 * Shared with the view through ShowMhiList and updatePregnancyDataToAdapter. It holds the
	 * pregnancy DTO, the list position of the pregnancy item, whether the details panel is
	 * visible, and one error flag per field.
	 */
	private MhiPregnancyDeatilsModel pregnancyDetailsModel;
	/**
	 * Set by either Proceed in the pregnancy-status dialogs and cleared by either Cancel.
	 * Notification 102 reads it to choose between returning to the list and logging out.
	 */
	private boolean pregnancyChangeConfirmed;
	private boolean pregnancyStatusPending;
	private boolean pregnancyDataChanged;
	
	/**
	 * view must be assigned before OnCreate runs, because OnCreate ends in requestHealthInfo,
	 * which calls view.ShowProgressView. The network request therefore fires during construction.
	 */
	public MhiMedicalHistoryController(IMhiMedicalHistoryView view) {
		super(view);
		this.view = view;
		OnCreate();
	}

	/**
	 * Builds every collaborator before registering listeners and firing the request. Registering
	 * first means a reply delivered through the notification center has a listener waiting, and
	 * requestHealthInfo needs resourceProvider already set.
	 */
	public void OnCreate() {
		super.OnCreate();
		medicalHistoryList = mMobilePlatformFactory.CreateWDObjectList();
		originalHistoryList = mMobilePlatformFactory.CreateWDObjectList();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		stringService = mMobilePlatformFactory.CreateStringService();
		yearOptions = mMobilePlatformFactory.CreateStringList();
		yesNoOptions = mMobilePlatformFactory.CreateStringList();
		// dueDateMillis gets a starting value so the due-date picker has an initial date before
		// the user has picked one.
		IDateTime duedatetime = mMobilePlatformFactory.CreateDateTime();
		dueDateMillis = duedatetime.GetTimeInMilliseconds();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		pregnancyDetailsModel = new MhiPregnancyDeatilsModel();
		registerNotificationListeners();
		requestHealthInfo();
	
	}

	public void OnViewLoaded() {
		// The type selector is only set up when both feature IDs are enabled. Otherwise patient
		// stays unset and both disease-type fields remain 0. A DiseaseType outside 1 to 3 also
		// leaves them at 0 and selects no button.
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes) && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SWITCH_TYPE1_TYPE2) ) {
			patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
					.GetDiabetesQueryEnricher().GetPatient();
			view.ShowDiabetesTypeChangeView();
			if(patient.DiseaseType == 1){
				view.SetType1DiabetesButtonAsSelected();
				originalDiseaseType = 1;
				selectedDiseaseType = 1;
				view.SetType2DiabetesButtonAsUnselected();
			}
			else if(patient.DiseaseType == 2) {
				view.SetType2DiabetesButtonAsSelected();
				view.SetType1DiabetesButtonAsUnselected();
				originalDiseaseType = 2;
				selectedDiseaseType = 2;
			}
			else if(patient.DiseaseType == 3) {
				view.SetTypeGestationalDiabetesButtonAsSelected();
				view.SetType1DiabetesButtonAsUnselected();
				view.SetType2DiabetesButtonAsUnselected();
				originalDiseaseType = 3;
				selectedDiseaseType = 3;
			}
		}
		// The titration check and the option lists run whatever the feature flags are. Year items
		// with no value hold a reference to yearOptions, so they see entries added here even if
		// the response arrived first.
		applyTitrationRestrictions();
		populateYearOptions();
		populateYesNoOptions();
	}
	
	/**
	 * Chooses the info text by the patient's stored DiseaseType, so choosing a button does not
	 * change it. The dialog gets a null button list and is closed with the cross image.
	 */
	public void OnDiabetesTypeInfoButtonClick() {
		String title = GetString("registrationbasicinformation_label_DIABETES_TYPE");
		String content;
		if(patient.DiseaseType == 3){
			content = GetString("registrationusercredentials_content_for_DIABETES_TYPE_INCLUDING_GESTATIONAL_INFO_VIEW");
		} else {
			content = GetString("registrationusercredentials_content_for_DIABETES_TYPE_INFO_VIEW");
		}
		IDialogAttributes diabetesTypeInfoDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content,
				null);
		diabetesTypeInfoDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		diabetesTypeInfoDialogAttributes.SetCrossImageToBeVisible(true);
		diabetesTypeInfoDialogAttributes.setTitleAlignment(IDialogAttributes.TITLE_ALIGNMENT_CENTER);	
		diabetesTypeInfoDialogAttributes.setContentTypeToHtml(true);
		 view.ShowDiabetesTypeInfoView(diabetesTypeInfoDialogAttributes);
	}
	
	/**
	 * Selects type 1 on screen and in selectedDiseaseType before the user confirms. The dialog's
	 * Cancel reverts through OnDiabetesTypeChangeCancelButtonClick, and Proceed saves through
	 * saveDiabetesTypeChange. Buttons are added Proceed first, then Cancel.
	 */
	public void OnDiabetesType1ButtonClick() {
		view.SetType1DiabetesButtonAsSelected();
		view.SetType2DiabetesButtonAsUnselected();
		view.SetTypeGestationalDiabetesButtonAsUnselected();
		selectedDiseaseType = 1;
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String proceedText = GetString("LBL_PROCEED");
		String cancelText = GetString("LBL_CANCEL");
		buttonTitleList.AddItem(proceedText);
		buttonTitleList.AddItem(cancelText);
		String titleText = GetString("global_label_ARE_YOU_SURE");
		String diabetesTypeChnageTitle = GetString("health_info_medical_history_diabetes_type2_to_type1_change_message");
		// Reads the selected country code flag from the flag-manager record on each click. It is
		// not cached in a field.
		String flagValue = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);
		IStringService sService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		// CompareToIgnoreCase returning 0 means the flag equals CA in any case. That branch swaps
		// the application-name label for its Rx variant. The other branch fills the $PRODUCT
		// placeholder instead. Both then fill $CURRICULUMTITLE.
		if(sService.CompareToIgnoreCase(flagValue, "CA")==0){
			String updatedDiabetesTypeChnageTitle1 = stringService.ReplaceAll(diabetesTypeChnageTitle,GetString("global_label_APPLICATION_NAME"),GetString("global_label_APPLICATION_NAME_WITH_RX"));
			String updatedDiabetesTypeChnageTitle2 = stringService.ReplaceAll(updatedDiabetesTypeChnageTitle1,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		} else {
			String updatedDiabetesTypeChnageTitle = stringService.ReplaceAll(diabetesTypeChnageTitle, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
			String updatedDiabetesTypeChnageTitle2 =stringService.ReplaceAll(updatedDiabetesTypeChnageTitle,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		}
		String contentText = diabetesTypeChnageTitle;
		IDialogAttributes aDpDateTimePickerDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(titleText,contentText,buttonTitleList);
		aDpDateTimePickerDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);	
		aDpDateTimePickerDialogAttributes.SetLogoToBeVisible(true);
		aDpDateTimePickerDialogAttributes.SetLogoImageName("icon_idc_quiz_not_completed");
		view.ShowDiabetesTypeChangeDialog(aDpDateTimePickerDialogAttributes);
	}
	
	/**
	 * Same flow as the type 1 handler, with selectedDiseaseType 2 and the type 1 to type 2 message
	 * key.
	 */
	public void OnDiabetesType2ButtonClick() {
		view.SetType2DiabetesButtonAsSelected();
		view.SetType1DiabetesButtonAsUnselected();
		view.SetTypeGestationalDiabetesButtonAsUnselected();
		selectedDiseaseType = 2;
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String proceedText = GetString("LBL_PROCEED");
		String cancelText = GetString("LBL_CANCEL");
		buttonTitleList.AddItem(proceedText);
		buttonTitleList.AddItem(cancelText);
		String titleText = GetString("global_label_ARE_YOU_SURE");
		String diabetesTypeChnageTitle = GetString("health_info_medical_history_diabetes_type1_to_type2_change_message");
		String flagValue = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);
		IStringService sService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		if(sService.CompareToIgnoreCase(flagValue, "CA")==0){
			String updatedDiabetesTypeChnageTitle1 = stringService.ReplaceAll(diabetesTypeChnageTitle,GetString("global_label_APPLICATION_NAME"),GetString("global_label_APPLICATION_NAME_WITH_RX"));
			String updatedDiabetesTypeChnageTitle2 = stringService.ReplaceAll(updatedDiabetesTypeChnageTitle1,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		} else {
			String updatedDiabetesTypeChnageTitle = stringService.ReplaceAll(diabetesTypeChnageTitle, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
			String updatedDiabetesTypeChnageTitle2 =stringService.ReplaceAll(updatedDiabetesTypeChnageTitle,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		}
		String contentText = diabetesTypeChnageTitle;
		IDialogAttributes aDpDateTimePickerDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(titleText,contentText,buttonTitleList);
		aDpDateTimePickerDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);	
		aDpDateTimePickerDialogAttributes.SetLogoToBeVisible(true);
		aDpDateTimePickerDialogAttributes.SetLogoImageName("icon_idc_quiz_not_completed");
		view.ShowDiabetesTypeChangeDialog(aDpDateTimePickerDialogAttributes);
	}
	
	/**
	 * Same flow again, with selectedDiseaseType 3 and the gestational change message key.
	 */
	public void OnDiabetesTypeGestationalButtonClick() {
		view.SetTypeGestationalDiabetesButtonAsSelected();
		view.SetType2DiabetesButtonAsUnselected();
		view.SetType1DiabetesButtonAsUnselected();
		selectedDiseaseType = 3;
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String proceedText = GetString("LBL_PROCEED");
		String cancelText = GetString("LBL_CANCEL");
		buttonTitleList.AddItem(proceedText);
		buttonTitleList.AddItem(cancelText);
		String titleText = GetString("global_label_ARE_YOU_SURE");
		String diabetesTypeChnageTitle = GetString("health_info_medical_history_diabetes_type_to_type_gestational_change_message");
		String flagValue = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);
		IStringService sService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		if(sService.CompareToIgnoreCase(flagValue, "CA")==0){
			String updatedDiabetesTypeChnageTitle1 = stringService.ReplaceAll(diabetesTypeChnageTitle,GetString("global_label_APPLICATION_NAME"),GetString("global_label_APPLICATION_NAME_WITH_RX"));
			String updatedDiabetesTypeChnageTitle2 = stringService.ReplaceAll(updatedDiabetesTypeChnageTitle1,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		} else {
			String updatedDiabetesTypeChnageTitle = stringService.ReplaceAll(diabetesTypeChnageTitle, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
			String updatedDiabetesTypeChnageTitle2 =stringService.ReplaceAll(updatedDiabetesTypeChnageTitle,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		}
		String contentText = diabetesTypeChnageTitle;
		IDialogAttributes aDpDateTimePickerDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(titleText,contentText,buttonTitleList);
		aDpDateTimePickerDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);	
		aDpDateTimePickerDialogAttributes.SetLogoToBeVisible(true);
		aDpDateTimePickerDialogAttributes.SetLogoImageName("icon_idc_quiz_not_completed");
		view.ShowDiabetesTypeChangeDialog(aDpDateTimePickerDialogAttributes);
	}
	
	/**
	 * Restores the type loaded in OnViewLoaded. The final else covers 3 and also 0, so with no
	 * loaded type the gestational button ends up selected.
	 */
	public void OnDiabetesTypeChangeCancelButtonClick() {
		selectedDiseaseType = originalDiseaseType;
		if(originalDiseaseType == 1) {
			view.SetType1DiabetesButtonAsSelected();
			view.SetType2DiabetesButtonAsUnselected();
			view.SetTypeGestationalDiabetesButtonAsUnselected();
		}else if(originalDiseaseType == 2) {
			view.SetType2DiabetesButtonAsSelected();
			view.SetType1DiabetesButtonAsUnselected();
			view.SetTypeGestationalDiabetesButtonAsUnselected();
		}else {
			view.SetTypeGestationalDiabetesButtonAsSelected();
			view.SetType1DiabetesButtonAsUnselected();
			view.SetType2DiabetesButtonAsUnselected();
		}
		view.HideDiabetesTypeChangeDialog();
	}
	
	/**
	 * Confirms the pending type change. saveDiabetesTypeChange sends selectedDiseaseType with any
	 * edited items.
	 */
	public void OnDiabetesTypeChangeProceedButtonClick() {
		saveDiabetesTypeChange();
	}
	
	/**
	 * Reads the patient separately from OnViewLoaded, so the lock applies even when the
	 * feature-gated type block was skipped. TitrationMode 2 or 3 disables changing the type. Other
	 * modes leave the selector as it is.
	 */
	private void applyTitrationRestrictions(){
		PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient();
		if(patientLookUpDTO.TitrationMode == 2 || patientLookUpDTO.TitrationMode == 3){
			view.DisableChangingDiabetesType();
		}
	}
	
	/**
	 * Leaves without saving. The edits stay only in memory and are dropped with the screen.
	 */
	public void OnBackConfirmationDialogNoButtonClick() {
		view.NavigateToMhiListView();
	}
	
	/**
	 * Runs the full save decision, including pregnancy validation, so choosing Yes can still stay
	 * on screen if validation fails.
	 */
	public void OnBackConfirmationDialogYesButtonClick() {
		OnSaveButtonClick();
	}

	/**
	 * position indexes the sorted medicalHistoryList. The item's own DisplayName and Description
	 * become the dialog title and HTML body.
	 */
	public void OnMedicalHistoryInfoIconClick(int position) {
		MedicalHistoryDTO medicalHistoryDTO = (MedicalHistoryDTO) medicalHistoryList
				.GetItem(position);
		IDialogAttributes aDpDateTimePickerDialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(medicalHistoryDTO.DisplayName,
						medicalHistoryDTO.Description, null);
		aDpDateTimePickerDialogAttributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		aDpDateTimePickerDialogAttributes.SetCrossImageToBeVisible(true);
		aDpDateTimePickerDialogAttributes
				.setTitleAlignment(IDialogAttributes.TITLE_ALIGNMENT_CENTER);
		aDpDateTimePickerDialogAttributes.setContentTypeToHtml(true);
		view.ShowInformationDialog(aDpDateTimePickerDialogAttributes);

	}

	/**
	 * Yes/no items (InputMode 1) store the label at the chosen index. Other items store the option
	 * text only if it parses as a number. In a year list that still holds the choose-year prompt,
	 * index 0 is the prompt, so Value becomes null, while index 2 stores the second year string.
	 */
	public void OnMedicalHistoryOptionSelect(int position, int selectedItemIndex) {
		MedicalHistoryDTO dto = (MedicalHistoryDTO) medicalHistoryList.GetItem(position);
		dto.SelectedIndex = selectedItemIndex;
		if (dto.InputMode == 1) {
			dto.Value = yesNoOptions.GetItem(selectedItemIndex);
		} else {
			if (stringService.IsNumber(dto.OptionList.GetItem(selectedItemIndex))) {
				dto.Value = dto.OptionList.GetItem(selectedItemIndex);
			} else { 
				dto.Value = null;
			}
		}
		view.SetSelectedOption(position, selectedItemIndex);
	}
	
	/**
	 * Records which list row is the pregnancy item so the later Proceed handlers and
	 * isPregnancyOptionSelected know where to act. Stored types 1 and 2 open the details panel on
	 * YES without a dialog and ask for confirmation on NO. Type 3 asks for confirmation on either
	 * option. Any other type only records the position.
	 */
	public void OnPregnancyOptionSelected(int pos, int selectedOption){
		
		pregnancyDetailsModel.mPositionSelected = pos;

		// This local reads the patient's stored type, not the field of the same name, so an
		// unsaved type-button choice has no effect here.
		int originalDiseaseType = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient().DiseaseType;

		switch (originalDiseaseType) {
			case 1:
			case 2:
				if (selectedOption == YES) {
					pregnancyStatusPending = true;
					pregnancyDetailsModel.isDetailsViewVisible = true;
					view.updatePregnancyDataToAdapter(pregnancyDetailsModel);
				} else {
					pregnancyStatusPending = false;
					pregnancyDataChanged = false;
					showPregnancyStatusChangeDialog(GetString("global_label_ARE_YOU_SURE"),
							GetString("health_info_medical_history_diabetes_type12_pregnancy_status_no_change_message"),
							selectedOption);
			}
			break;
			case 3:
				pregnancyStatusPending = false;
				pregnancyDataChanged = false;
				showPregnancyStatusChangeDialog(GetString("global_label_ARE_YOU_SURE"),
						GetString("health_info_medical_history_diabetes_gestational_pregnancy_status_no_change_message"),
						selectedOption);
				break;
			default:
				break;
		}
	}
	
	/**
	 * True when the chosen option equals the SelectedIndex cloned at load time for the pregnancy
	 * row. That tells showPregnancyStatusChangeDialog the user is returning to the loaded answer.
	 */
	private boolean isPregnancyOptionSelected(int selectedOption){
		return ((MedicalHistoryDTO) originalHistoryList.GetItem(pregnancyDetailsModel.mPositionSelected)).SelectedIndex == selectedOption;
	}
	
	/**
	 * This method will check Current type of patient is gestational or not.
	 * @return : true or false as per patient type 
	 */
	public boolean checkToValidateIFPatientIsGestational(){
		// Reads the patient fresh on each call, so it reflects the stored type, not
		// selectedDiseaseType.
		return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient().DiseaseType == 3;
	}

	/**
	 * Walks the snapshot's length and compares each pair by index with CompareEntity, returning
	 * false at the first difference. An empty snapshot counts as no changes. The save builders use
	 * equals for the same pairing instead.
	 */
	private boolean hasNoChanges() {
		for (int i = 0; i < originalHistoryList.Count(); i++) {
			MedicalHistoryDTO aMedicalHistoryDTOOriginal = (MedicalHistoryDTO) originalHistoryList.GetItem(i);
			MedicalHistoryDTO aMedicalHistoryDTOChanged =(MedicalHistoryDTO) medicalHistoryList.GetItem(i);
			boolean isEqual =aMedicalHistoryDTOOriginal.CompareEntity(aMedicalHistoryDTOChanged);
			if(!isEqual){
				return false;
			}
		} 
		return true;
	}

	/**
	 * The pattern passed to FormatDateTime is looked up through GetString with the key MM/dd/yyyy,
	 * and is always formatted in UTC with offset 0.
	 */
	public String getDateTime(long timeMillis) {
		IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(timeMillis);
		return  formatDataType.FormatDateTime(dateTime, GetString("MM/dd/yyyy"), "UTC",
				0);
	}
	
	/**
	 * With item edits present, the pregnancy fields are validated only if they also changed. With
	 * no item edits, a pending YES shows the warning dialog once it validates, and a
	 * pregnancy-only edit saves once it validates. Any validation failure pushes the model so the
	 * view can show the error flags. Otherwise nothing changed and the screen closes.
	 */
	public void OnSaveButtonClick() {
		if (!hasNoChanges()) {
			saveAttempted = true;
			if(pregnancyDataChanged){
				if(validatePregnancyDetails()){
					saveMedicalHistory();
				} else {
					view.updatePregnancyDataToAdapter(pregnancyDetailsModel);
				}
			} else {
				saveMedicalHistory();
			}
		} else if(pregnancyStatusPending){
			if(validatePregnancyDetails()){
				showPregnancyStatusChangeWarning();
			} else {
				view.updatePregnancyDataToAdapter(pregnancyDetailsModel);
			}
		} else if(pregnancyDataChanged){
				if(validatePregnancyDetails()){
				saveMedicalHistory();
			} else {
				view.updatePregnancyDataToAdapter(pregnancyDetailsModel);
			}
		} else {
			view.NavigateToMhiListView();
		}
	}

	/**
	 * After a no-network event with ID 100, the first back press only clears pendingRequestId and
	 * does nothing else. The next press goes through the normal unsaved-edits check.
	 */
	public void OnBackButtonClick() {
		if (pendingRequestId == 100) {
			pendingRequestId = -1;
			return;
		}
		if (!hasNoChanges()) {
			showLeaveConfirmationDialog();
		} else {
			view.NavigateToMhiListView();
		}
	}

	/**
	 * Casts to the concrete queuer because the event router is reached through it. The router is
	 * unsubscribed only if currently subscribed, then local repositories are cleaned before the
	 * view moves to login.
	 */
	private void logoutAndNavigateToLogin() {
		DiabetesNetRequestQueuer diabetesNetRequestQueuer = (DiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		NetResponseEventsRouter netResponseEventRouter = diabetesNetRequestQueuer.getNetResponseEventRouter();
		if( netResponseEventRouter.IsSubscribedToNetResponseEvents() ){
			netResponseEventRouter.UnsubscribeToNetResponseEvents();
		}
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner().CleanRepositoriesOnLogout();
		view.NavigateToLoginView();
	}

	/**
	 * notificationCenter is deliberately kept non-null so unregisterNotificationListeners can
	 * still use it after the other references are cleared.
	 */
	public void OnDestroy(){
		view = null;
		medicalHistoryList = null;
		stringService = null;
		yearOptions = null;
		yesNoOptions = null;
		resourceProvider = null;
		unregisterNotificationListeners();
		super.OnDestroy();
	}
	
	public String GetClassName() {
		return TAG;
	}
	
	/**
	 * A failed load, where no save was tried, closes the screen. A failed save keeps the user on
	 * it with the edits still in memory.
	 */
	public void OnErrorDialogOkButtonClick() {
		if (!saveAttempted) {
			view.NavigateToMhiListView();
		}
	}

	/**
	 * These five IDs must match both unregisterNotificationListeners and the cases in
	 * OnNotificationEvent, or events go unhandled or keep arriving after destroy.
	 */
	private void registerNotificationListeners() {
		notificationCenter.RegisterNotificationListener(
				101, this);
		notificationCenter.RegisterNotificationListener(
				99, this);
		notificationCenter.RegisterNotificationListener(
				10, this);
		notificationCenter.RegisterNotificationListener(
				102, this);
		notificationCenter.RegisterNotificationListener(
				100, this);
	}

	private void unregisterNotificationListeners() {
		notificationCenter.UnRegisterNotificationListener(
				101, this);
		notificationCenter.UnRegisterNotificationListener(
				99, this);
		notificationCenter.UnRegisterNotificationListener(
				10, this);
		notificationCenter.UnRegisterNotificationListener(
				102, this);
		notificationCenter.UnRegisterNotificationListener(
				100, this);
	}

	/**
	 * 101 carries the health-info response. 10 shows the server-error dialog. 99 and 100 share the
	 * no-network dialog and record their ID. 102 returns to the list when the type is unchanged
	 * and no pregnancy change was confirmed, and otherwise logs out and clears local data.
	 */
	public void OnNotificationEvent(int notificationID, IWDObject mWDObject) {
		switch (notificationID) {
		case 101:
			view.HideProgressView();
			 HealthInfoResponseDTO healthInfoResponseDTO = (HealthInfoResponseDTO) mWDObject;
			 // The response's list becomes the working list itself, so later option selects mutate
			 // these response DTOs in place.
			 medicalHistoryList = healthInfoResponseDTO.MedicalHistoryDTOList;
			 pregnancyDetailsModel.pregnancyDetailsDTO = healthInfoResponseDTO.PregnancyDetails;
			 populateMedicalHistoryList();
			break;
		case 10:
			view.HideProgressView();
			showServerErrorDialog();
			break;
		case 99:
		case 100:
			pendingRequestId = notificationID;
			view.HideProgressView();
			showNoNetworkDialog();
			break;
		case 102:
			if (selectedDiseaseType == originalDiseaseType && !pregnancyChangeConfirmed) {
			view.NavigateToMhiListView();
		} else {
			logoutAndNavigateToLogin();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the progress view before firing, and the reply hides it in each of the 101, 10, 99 and
	 * 100 cases. The request itself carries only the argument 1.
	 */
	private void requestHealthInfo() {
		view.ShowProgressView(resourceProvider.GetString("HealthInfo_PLEASE_WAIT_LBL"));
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
		diabetesNetRequestQueuer
				.FireHealthInfoRequest(1);
	}

	/**
	 * Builds a save request with MHIType 1 and the current pregnancy DTO, then adds each item that
	 * differs from its snapshot by equals. Every item is added when pregnancyDataChanged is set.
	 */
	private void saveMedicalHistory() {
		HealthInfoSaveRequestDTO healthInfoSaveRequestDTO = new HealthInfoSaveRequestDTO();
		healthInfoSaveRequestDTO.MHIType = 1;
		healthInfoSaveRequestDTO.MedicalHistoryDTOList = mMobilePlatformFactory.CreateWDObjectList();
		healthInfoSaveRequestDTO.PregnancyDetails = pregnancyDetailsModel.pregnancyDetailsDTO;
		for (int i = 0; i < medicalHistoryList.Count(); i++) {
			MedicalHistoryDTO medicalHistoryDTO = (MedicalHistoryDTO) medicalHistoryList.GetItem(i);
			MedicalHistoryDTO originalMedicalHistoryDTO = (MedicalHistoryDTO) originalHistoryList.GetItem(i);
			// Any pregnancy data change sends every item, not only the edited ones. The conversion
			// below rewrites Value on a copy of the item, so the in-memory list keeps the display
			// form.
			if (!originalMedicalHistoryDTO.equals(medicalHistoryDTO) || pregnancyDataChanged) {
				// If DeepCloneEntity throws, the exception is swallowed and the conversions below
				// rewrite the live item's Value instead of a copy.
				try {
					medicalHistoryDTO = (MedicalHistoryDTO) medicalHistoryDTO.DeepCloneEntity();
				} catch (DomainException e) {
				}
				// Reverses the load mapping. The YES label becomes "1", and any other value,
				// including null or the NO label, becomes "2".
				if (medicalHistoryDTO.InputMode == 1) {
					if (stringService.IsEqual(medicalHistoryDTO.Value,
							GetString("global_label_YES"))) {
						medicalHistoryDTO.Value = "1";
					} else {
						medicalHistoryDTO.Value = "2";
					}
				}
				// Year items hold a bare year string on screen. It is parsed with yyyy and
				// reformatted as MM/dd/yyyy in UTC for sending. Empty year values are sent
				// unchanged.
				if (medicalHistoryDTO.InputMode == 2
						&& !stringService
								.IsNullOrEmpty(medicalHistoryDTO.Value)) {
					IDateTime dateTime = mMobilePlatformFactory
							.CreateFormatDataType().FormatStringToDateTime(
									medicalHistoryDTO.Value,
									"yyyy",
									"UTC",
									0);
					medicalHistoryDTO.Value = mMobilePlatformFactory
							.CreateFormatDataType().FormatDateTime(
									dateTime,
									"MM/dd/yyyy",
									"UTC",
									0);
				}
				healthInfoSaveRequestDTO.MedicalHistoryDTOList.AddItem(medicalHistoryDTO);
			}
		}
		
		// When nothing qualified, no request is sent and the screen simply closes. The null check
		// always passes for the list created above.
		if (healthInfoSaveRequestDTO.MedicalHistoryDTOList != null
				&& healthInfoSaveRequestDTO.MedicalHistoryDTOList.Count() > 0 ) {
			view.ShowProgressView(resourceProvider
					.GetString("HealthInfo_SAVE_WAIT_LBL"));
			IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
					.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
			diabetesNetRequestQueuer
					.FireCreateHealthInfoRequest(healthInfoSaveRequestDTO);
		} else {
			view.NavigateToMhiListView();
		}
	}

	/**
	 * Sorting must happen first so the snapshot clones taken in this loop land at the same indices
	 * as the working items. Every conversion happens before the clone, so the snapshot holds
	 * display form, the same form that edits are compared in.
	 */
	private void populateMedicalHistoryList() {
		sortByDisplayOrder();
		for (int i = 0; i < medicalHistoryList.Count(); i++) {
			MedicalHistoryDTO aMedicalHistoryDTO = (MedicalHistoryDTO) medicalHistoryList
					.GetItem(i);
			// InputMode 2 items get year options. Every other mode is treated as yes/no.
			if (aMedicalHistoryDTO.InputMode == 2) {
				aMedicalHistoryDTO.OptionList = yearOptions;
				
				if (!stringService.IsNullOrEmpty(aMedicalHistoryDTO.Value)) {
					// A year item with a value gets its own copy of yearOptions, so removing the
					// choose-year prompt at index 0 leaves the other year items' lists whole.
					aMedicalHistoryDTO.OptionList = mMobilePlatformFactory.CreateStringList();
					for (int j = 0; j < yearOptions.Count(); j++) {
						aMedicalHistoryDTO.OptionList.AddItem(yearOptions.GetItem(j));
					}
					aMedicalHistoryDTO.OptionList.RemoveItem(0);
					IDateTime dateTime = mMobilePlatformFactory
							.CreateFormatDataType().FormatStringToDateTime(
									aMedicalHistoryDTO.Value,
									"MM/dd/yy",
									"UTC",
									0);
					aMedicalHistoryDTO.Value = mMobilePlatformFactory
							.CreateFormatDataType().FormatDateTime(dateTime,
									"yyyy",
									"UTC",
									0);
					// Because the copy has no prompt, indices start at the first year. With years
					// Y, Y+1, ..., a Value of Y+1 gives SelectedIndex 1.
					aMedicalHistoryDTO.SelectedIndex = aMedicalHistoryDTO.OptionList
							.IndexOfObject(aMedicalHistoryDTO.Value);
				} else {
					// No stored year selects index 0 of the shared list, which is the choose-year
					// prompt.
					aMedicalHistoryDTO.SelectedIndex = 0;
				}
			} else {
				aMedicalHistoryDTO.OptionList = yesNoOptions;
				// Stored "1" becomes the YES label at index 0. Any other non-empty value becomes
				// the NO label at index 1. An empty value gets -1, meaning nothing is selected.
				if (!stringService.IsNullOrEmpty(aMedicalHistoryDTO.Value)) {
					if (stringService.IsEqual(aMedicalHistoryDTO.Value, "1")) {
						aMedicalHistoryDTO.Value = GetString("global_label_YES");
					} else {
						aMedicalHistoryDTO.Value = GetString("global_label_NO");
					}
					aMedicalHistoryDTO.SelectedIndex = aMedicalHistoryDTO.OptionList
							.IndexOfObject(aMedicalHistoryDTO.Value);
				} else {
					aMedicalHistoryDTO.SelectedIndex = -1;
				}
			}
			
			// Pregnancy item answered "yes" shows the pregnancy details
			if (stringService.ParseInt( aMedicalHistoryDTO.MedicalHistoryItemLookupId) == 2007 &&
					aMedicalHistoryDTO.SelectedIndex == 0) {
				pregnancyDetailsModel.isDetailsViewVisible = true;
			}
			try {
				MedicalHistoryDTO originalMedicalHistoryDTO = (MedicalHistoryDTO) aMedicalHistoryDTO
						.DeepCloneEntity();
				originalHistoryList
						.AddItem(originalMedicalHistoryDTO);
			} catch (DomainException e) {
			}
		}
			// The model is handed over with isDetailsViewVisible possibly set by the loop, so the
			// view opens the details panel when the loaded pregnancy answer is YES.
			view.ShowMhiList(medicalHistoryList,pregnancyDetailsModel);
	}

	/**
	 * Fills yearOptions with the choose-year prompt at index 0, then each year from the patient's
	 * birth year to the current calendar year inclusive. For birth year Y and current year Y+3,
	 * numberOfOptions is 3, the loop adds Y to Y+3, and the list holds 5 entries.
	 */
	private void populateYearOptions() {
		PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient();
		IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(patientLookUpDTO.DateOfBirth);
		IFormatDataType iFormatDataType = mMobilePlatformFactory.CreateFormatDataType();
		String birthYear = iFormatDataType.FormatDateTime(dateTime, "yyyy", "UTC", 0);
		ICalendarAdapter iCalenderAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(),
						null, 0);
		
		yearOptions.AddItem(GetString("HealthInfo_MedicalHistory_CHOOSE_YEAR"));
		int numberOfOptions = iCalenderAdapter.GetYear()
				- stringService.ParseInt(birthYear);
		int startYear = stringService.ParseInt(birthYear);
		for (int i = 0; i <= numberOfOptions; i++) {
			yearOptions.AddItem(stringService.GetStringValueOfInt(startYear));
			startYear = startYear + 1;
		}
	}

	/**
	 * The order must stay YES then NO to match the YES and NO index constants and the
	 * SelectedIndex values set on load.
	 */
	private void populateYesNoOptions() {
		yesNoOptions.AddItem(GetString("global_label_YES"));
		yesNoOptions.AddItem(GetString("global_label_NO"));
	}

	/**
	 * Sorts in place by ascending DisplayOrder. For each i it scans later items and swaps whenever
	 * one has a smaller order. Orders 3,1,2 go: i=0 swaps with 1 to give 1,3,2, then i=1 swaps
	 * with 2 to give 1,2,3. Equal orders are never swapped.
	 */
	private void sortByDisplayOrder() {
		int i = 0;
		while (i < medicalHistoryList.Count()) {
			MedicalHistoryDTO medicalHistoryDTO = (MedicalHistoryDTO) medicalHistoryList.GetItem(i);
			int displayOrder = medicalHistoryDTO.DisplayOrder;
			int j = i + 1;
			while (j < medicalHistoryList.Count()) {
				MedicalHistoryDTO medicalHistoryDTOOther = (MedicalHistoryDTO) medicalHistoryList
						.GetItem(j);
				if (displayOrder > medicalHistoryDTOOther.DisplayOrder) {
					// ReplaceItemAtIndex takes the item first and the index second. These two
					// calls swap positions i and j, then the item now at i is re-read so the rest
					// of the scan compares against the new smallest order.
					medicalHistoryList.ReplaceItemAtIndex(medicalHistoryDTO, j);
					medicalHistoryList.ReplaceItemAtIndex(
							medicalHistoryDTOOther, i);
					medicalHistoryDTO = (MedicalHistoryDTO) medicalHistoryList
							.GetItem(i);
					displayOrder = medicalHistoryDTO.DisplayOrder;
				}
				j++;
			}
			i++;
		}
	}

	/**
	 * The title is a single space, not empty. The single OK button leads to
	 * OnErrorDialogOkButtonClick.
	 */
	private void showServerErrorDialog() {
		String titleText = " ";
		String contentText = mMobilePlatformFactory.GetResourceProvider()
				.GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String okText = resourceProvider.GetString("global_label_OK");
		buttonTitleList.AddItem(okText);
		IDialogAttributes failuredialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes(titleText,
						contentText, buttonTitleList);
		failuredialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		failuredialogAttributes
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(failuredialogAttributes);
	}

	/**
	 * Uses the same failure styling as the server-error dialog, with the no-network message.
	 */
	private void showNoNetworkDialog() {
		String titleText = " ";
		String contentText = resourceProvider.GetString("global_message_NO_NETWORK");
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String okText = resourceProvider.GetString("global_label_OK");
		buttonTitleList.AddItem(okText);
		IDialogAttributes failuredialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(titleText, contentText,
						buttonTitleList);
		failuredialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		failuredialogAttributes
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(failuredialogAttributes);
	}

	/**
	 * Yes comes first and No second. OnBackConfirmationDialogYesButtonClick saves, and
	 * OnBackConfirmationDialogNoButtonClick leaves without saving.
	 */
	private void showLeaveConfirmationDialog() {
		String titleText = " ";
		String contentText = mMobilePlatformFactory.GetResourceProvider().GetString("global_message_LEAVE_WITHOUT_SAVING");
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String okText = resourceProvider.GetString("global_label_YES");
		String cancelText = resourceProvider.GetString("global_label_NO");
		buttonTitleList.AddItem(okText);
		buttonTitleList.AddItem(cancelText);
		IDialogAttributes infoDialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(titleText, contentText,
						buttonTitleList);
		view.ShowBackConfirmationDialog(infoDialogAttributes);
	}
	
	
	/**
	 * Dismissing the picker leaves dueDateMillis, the DTO and pregnancyDataChanged as they were.
	 */
	public void OnDateTimePickerBackOrCancelButtonClicked() {
	
	}
	
	
	/**
	 * The pregnancy DTO is created lazily when none was loaded. The time of day is stripped in
	 * UTC, and the same millis go to the DTO and to dueDateMillis so the next picker opens on the
	 * chosen day. Marking pregnancyDataChanged makes the next save include the pregnancy data.
	 */
	public void OnDueDateTimePickerDoneButtonClick(IDateTime iDateTime) {
		ICalendarAdapter dueDateCalendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(iDateTime,"UTC",0);
		if(pregnancyDetailsModel.pregnancyDetailsDTO == null){
			pregnancyDetailsModel.pregnancyDetailsDTO = new PregnancyDetailsDTO();
		}
		pregnancyDetailsModel.pregnancyDetailsDTO.DueDate= dueDateCalendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
		dueDateMillis = dueDateCalendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
		view.updatePregnancyDataToAdapter(pregnancyDetailsModel);
		pregnancyDataChanged = true;
	}
	

	public void OnDueDateTimeFieldClicked() {
		ICalendarAdapter mCalendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, 0);
		// The picker's upper bound is the current date moved by AddMonthsOfYear(12). Its lower
		// bound is the earlier of dueDateMillis and the current time, so a picked due date can
		// still be moved earlier.
		int max_dateRangeDifferenceYears = 12;
		mCalendarAdapter.AddMonthsOfYear(max_dateRangeDifferenceYears);
		IDateTime maxDate= mCalendarAdapter.GetDateTime();
		long maxDateMillis = maxDate.GetTimeInMilliseconds();
		IDateTime iDateTime = mMobilePlatformFactory.CreateDateTime(dueDateMillis);
		long minDateMillis = Math.min(dueDateMillis, mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds());
		// The picker opens on dueDateMillis in UTC with offset 0, limited by the bounds computed
		// above.
		view.ShowDateTimePicker(1, iDateTime, "UTC", 
				0, minDateMillis, maxDateMillis);

	}
	
	
	public void OnPregnancyHeightFieldItemClicked() {
		view.ShowPregnancyHeightPickerView();
	}
	
	/**
	 * Joins the two values as "feet.inches", takes the first character as feet and everything from
	 * index 2 as inches. Picks 5 and 7 give "5.7", so 5*12+7 = 67 inches, and picks 5 and 11 give
	 * "5.11", so 71. The split assumes feetValue is a single digit.
	 */
	public void OnHeightPickerDialogSetButtonClick(int feetValue, int inchesValue) {
		
		String mCompleteheightvalue = feetValue+"."+inchesValue;
		String subOfFeetFromCompleteHeight = stringService.SubString(mCompleteheightvalue, 0, 1);
		int feetToInches = (stringService.ParseInt(subOfFeetFromCompleteHeight)*12);
		String subOfLastDigitFromCompleteHeight = stringService.SubString(mCompleteheightvalue,2);
		int heightFromCalculation = feetToInches+ stringService.ParseInt(subOfLastDigitFromCompleteHeight) ;
		heightText = stringService.GetStringValueOfInt(heightFromCalculation);
		if(pregnancyDetailsModel.pregnancyDetailsDTO == null){
			pregnancyDetailsModel.pregnancyDetailsDTO = new PregnancyDetailsDTO();
		}
		pregnancyDetailsModel.pregnancyDetailsDTO.HeightInInches= stringService.ParseDouble(heightText);
		view.updatePregnancyDataToAdapter(pregnancyDetailsModel);
		pregnancyDataChanged = true;
	}
	
	/**
	 * Hides the details panel, writes the NO label into the pregnancy item, then sends a save with
	 * PregnancyDetails null. When the loaded answer was YES, that item now differs from its
	 * snapshot and is included.
	 */
	public void OnPregnancyStatusChangedToNoProceedButtonClick(){
		pregnancyChangeConfirmed = true;
		pregnancyDetailsModel.isDetailsViewVisible = false;
		OnMedicalHistoryOptionSelect(pregnancyDetailsModel.mPositionSelected, NO);
		saveNoPregnancyStatus();
	}
	
	/**
	 * Only clears the confirmation and pushes the unchanged model back to the view.
	 */
	public void OnPregnancyStatusChangedToNoCancelButtonClick(){
		pregnancyChangeConfirmed = false;
		view.updatePregnancyDataToAdapter(pregnancyDetailsModel);
	}
	
	/**
	 * Writes the YES label into the pregnancy item, then saves through saveMedicalHistory, which
	 * also carries the current pregnancy DTO.
	 */
	public void OnPregnancyStatusChangedToYesProceedButtonClick(){
		pregnancyChangeConfirmed = true;
		OnMedicalHistoryOptionSelect(pregnancyDetailsModel.mPositionSelected, YES);
		saveMedicalHistory();
	}
	
	/**
	 * Clears only the confirmation. pregnancyStatusPending and the entered details stay as they
	 * are.
	 */
	public void OnPregnancyStatusChangedToYesCancelButtonClick(){
		pregnancyChangeConfirmed = false;
	}
	
	/**
	 * Asks for confirmation only when the chosen option differs from the loaded one, passing
	 * selectedOption on so the view can route Proceed and Cancel. Choosing the loaded answer again
	 * hides the panel and drops the local pregnancy DTO without any dialog.
	 */
	private void showPregnancyStatusChangeDialog(String title, String message, int selectedOption){
		if(!isPregnancyOptionSelected(selectedOption)){
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String proceedText = GetString("LBL_PROCEED");
		String cancelText = GetString("LBL_CANCEL");
		buttonTitleList.AddItem(proceedText);
		buttonTitleList.AddItem(cancelText);
		String titleText = title;
		String diabetesTypeChnageTitle = message;
		String flagValue = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);
		IStringService sService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		if(sService.CompareToIgnoreCase(flagValue, "CA")==0){
			String updatedDiabetesTypeChnageTitle1 = stringService.ReplaceAll(diabetesTypeChnageTitle,GetString("global_label_APPLICATION_NAME"),GetString("global_label_APPLICATION_NAME_WITH_RX"));
			String updatedDiabetesTypeChnageTitle2 = stringService.ReplaceAll(updatedDiabetesTypeChnageTitle1,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		} else {															
			String updatedDiabetesTypeChnageTitle = stringService.ReplaceAll(diabetesTypeChnageTitle, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
			String updatedDiabetesTypeChnageTitle2 =stringService.ReplaceAll(updatedDiabetesTypeChnageTitle,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		}
		String contentText = diabetesTypeChnageTitle;
		IDialogAttributes aDpDateTimePickerDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(titleText,contentText,buttonTitleList);
		aDpDateTimePickerDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);	
		aDpDateTimePickerDialogAttributes.SetLogoToBeVisible(true);
		aDpDateTimePickerDialogAttributes.SetLogoImageName("icon_idc_quiz_not_completed");
		view.ShowPregnancyStatusChangeDialog(aDpDateTimePickerDialogAttributes,selectedOption);
		}else {
			pregnancyDetailsModel.isDetailsViewVisible=false;
			pregnancyDetailsModel.pregnancyDetailsDTO=null;
			view.updatePregnancyDataToAdapter(pregnancyDetailsModel);
		}
	}
	
	/**
	 * Shown from OnSaveButtonClick once a pending YES validates. It uses its own title and
	 * message, goes through the same country-code placeholder substitution, and is tagged YES for
	 * the view.
	 */
	private void showPregnancyStatusChangeWarning(){
		String title = GetString("global_label_PLEASE_BE_AWARE");
		String diabetesTypeChnageTitle = GetString("health_info_medical_history_diabetes_type1_2_pregnancy_status_change_message");
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String proceedText = GetString("LBL_PROCEED");
		String cancelText = GetString("LBL_CANCEL");
		buttonTitleList.AddItem(proceedText);
		buttonTitleList.AddItem(cancelText);
		String flagValue = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);
		IStringService sService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		if(sService.CompareToIgnoreCase(flagValue, "CA")==0){
			String updatedDiabetesTypeChnageTitle1 = stringService.ReplaceAll(diabetesTypeChnageTitle,GetString("global_label_APPLICATION_NAME"),GetString("global_label_APPLICATION_NAME_WITH_RX"));
			String updatedDiabetesTypeChnageTitle2 = stringService.ReplaceAll(updatedDiabetesTypeChnageTitle1,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		} else {															
          String updatedDiabetesTypeChnageTitle = stringService.ReplaceAll(diabetesTypeChnageTitle, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
			String updatedDiabetesTypeChnageTitle2 =stringService.ReplaceAll(updatedDiabetesTypeChnageTitle,"$CURRICULUMTITLE",GetString("CURRICULUM_TITLE"));
			diabetesTypeChnageTitle = updatedDiabetesTypeChnageTitle2;
		}
		String contentText = diabetesTypeChnageTitle;
		IDialogAttributes aDpDateTimePickerDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,contentText,buttonTitleList);
		aDpDateTimePickerDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);	
		aDpDateTimePickerDialogAttributes.SetLogoToBeVisible(true);
		aDpDateTimePickerDialogAttributes.SetLogoImageName("icon_idc_quiz_not_completed");
		view.ShowPregnancyStatusChangeDialog(aDpDateTimePickerDialogAttributes,YES);
	}
	
	/**
	 * Sends MHIType 1 with the chosen DiseaseType, plus any items that differ from their snapshot,
	 * converted as in saveMedicalHistory. PregnancyDetails is not set here.
	 */
	private void saveDiabetesTypeChange() {
	   view.ShowProgressView(resourceProvider.GetString("HealthInfo_SAVE_WAIT_LBL"));
	   HealthInfoSaveRequestDTO healthInfoSaveRequestDTO = new HealthInfoSaveRequestDTO();
	   healthInfoSaveRequestDTO.MHIType = 1;
	   healthInfoSaveRequestDTO.DiseaseType = selectedDiseaseType;
	   IWDObjectList rMedicalHistoryDTOList = mMobilePlatformFactory.CreateWDObjectList();
	   for(int i=0; i<medicalHistoryList.Count(); i++ ) {
	   MedicalHistoryDTO medicalHistoryDTO= (MedicalHistoryDTO)medicalHistoryList.GetItem(i);
	   MedicalHistoryDTO originalMedicalHistoryDTO = (MedicalHistoryDTO)originalHistoryList.GetItem(i);
	   if(!originalMedicalHistoryDTO.equals(medicalHistoryDTO)){
	   	try {
	   		medicalHistoryDTO = (MedicalHistoryDTO) medicalHistoryDTO.DeepCloneEntity();
	   	} catch (DomainException e) {
	   	}
	   	if(medicalHistoryDTO.InputMode == 1){
		   	if(stringService.IsEqual(medicalHistoryDTO.Value, GetString("global_label_YES"))) {
				 	medicalHistoryDTO.Value = "1";
			   } else {
			   	medicalHistoryDTO.Value = "2";
			   }
	   	}
	   	if ( medicalHistoryDTO.InputMode == 2 
		   		&& !stringService.IsNullOrEmpty(medicalHistoryDTO.Value)) {
			   	IDateTime dateTime = mMobilePlatformFactory.CreateFormatDataType()
	   			.FormatStringToDateTime(medicalHistoryDTO.Value,
						"yyyy", 
						"UTC", 
						0);
			   	medicalHistoryDTO.Value = mMobilePlatformFactory.CreateFormatDataType()
						.FormatDateTime(dateTime, "MM/dd/yyyy", 
								"UTC", 0);
	   	}
	   	rMedicalHistoryDTOList.AddItem(medicalHistoryDTO);
	   }
	   }
	   // The list created above is non-null, so it is always assigned, and the request fires even
	   // with no edited items, carrying only the type change.
	   if ((rMedicalHistoryDTOList != null )||(healthInfoSaveRequestDTO.MedicalHistoryDTOList.Count()>0)) {
		   healthInfoSaveRequestDTO.MedicalHistoryDTOList = rMedicalHistoryDTOList;
	   }
	   IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer)MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
	   diabetesNetRequestQueuer.FireCreateHealthInfoRequest( healthInfoSaveRequestDTO );
	  
    }
	
	/**
	 * Mirrors saveDiabetesTypeChange but sets PregnancyDetails to null and leaves DiseaseType
	 * unset. The request is always sent, even when no item differs.
	 */
	private void saveNoPregnancyStatus(){
		view.ShowProgressView(resourceProvider.GetString("HealthInfo_SAVE_WAIT_LBL"));
		HealthInfoSaveRequestDTO healthInfoSaveRequestDTO = new HealthInfoSaveRequestDTO();
		healthInfoSaveRequestDTO.MHIType = 1;
		healthInfoSaveRequestDTO.PregnancyDetails=null;
		IWDObjectList rMedicalHistoryDTOList = mMobilePlatformFactory.CreateWDObjectList();
		for(int i=0; i<medicalHistoryList.Count(); i++ ) {
		    MedicalHistoryDTO medicalHistoryDTO= (MedicalHistoryDTO)medicalHistoryList.GetItem(i);
		    MedicalHistoryDTO originalMedicalHistoryDTO = (MedicalHistoryDTO)originalHistoryList.GetItem(i);
		    if(!originalMedicalHistoryDTO.equals(medicalHistoryDTO)){
		   	try {
		   		medicalHistoryDTO = (MedicalHistoryDTO) medicalHistoryDTO.DeepCloneEntity();
		   	} catch (DomainException e) {
		   	}
		   	if(medicalHistoryDTO.InputMode == 1){
			   	if(stringService.IsEqual(medicalHistoryDTO.Value, GetString("global_label_YES"))) {
					 	medicalHistoryDTO.Value = "1";
				   } else {
				   	medicalHistoryDTO.Value = "2";
				   }
		   	}
		   	if ( medicalHistoryDTO.InputMode == 2 
			   		&& !stringService.IsNullOrEmpty(medicalHistoryDTO.Value)) {
				   	IDateTime dateTime = mMobilePlatformFactory.CreateFormatDataType()
		   			.FormatStringToDateTime(medicalHistoryDTO.Value,
							"yyyy", 
							"UTC", 
							0);
				   	medicalHistoryDTO.Value = mMobilePlatformFactory.CreateFormatDataType()
							.FormatDateTime(dateTime, "MM/dd/yyyy", 
									"UTC", 0);
		   	}
		   	rMedicalHistoryDTOList.AddItem(medicalHistoryDTO);
		   }
		   }
		   if ((rMedicalHistoryDTOList != null )||(healthInfoSaveRequestDTO.MedicalHistoryDTOList.Count()>0)) {
			   healthInfoSaveRequestDTO.MedicalHistoryDTOList = rMedicalHistoryDTOList;
		   }
		   IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer)MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
		   diabetesNetRequestQueuer.FireCreateHealthInfoRequest( healthInfoSaveRequestDTO );
	}
	
	/**
	 * Returns true when the form is valid. The helpers it calls return true on error. Creating an
	 * empty DTO first means a never-filled form fails on DueDate 0 and sets mDueDateError.
	 */
	private boolean validatePregnancyDetails() {

		if (pregnancyDetailsModel.pregnancyDetailsDTO == null) {
			pregnancyDetailsModel.pregnancyDetailsDTO = new PregnancyDetailsDTO();
		}

		// for due Date
		if (pregnancyDetailsModel.pregnancyDetailsDTO.DueDate == 0) {
			pregnancyDetailsModel.mDueDateError = true;
			return false;
		}

		// for Height
		String mFheight = formatDataType.FormatDouble((pregnancyDetailsModel.pregnancyDetailsDTO.HeightInInches / 12.0),"0.0", false);
		if (validateHeight(mFheight)) {
			return false;
		}

		// for Weight
		return isWeightValid();
	}

	/**
	 * A weight never entered is 0 and formats to 0.0, which is below the range. It therefore shows
	 * the invalid-weight dialog and fails. A value in range also sets pregnancyDataChanged and
	 * writes the value back into the DTO.
	 */
	private boolean isWeightValid() {

		String ptGrams = formatDataType.FormatDouble(pregnancyDetailsModel.pregnancyDetailsDTO.PrePregnancyWeightInLbs,
				"0.0", false);
		return !validatePrePregnancyWeight(ptGrams);
	}
	
	/**
	 * Item ID 44 checks height, 43 checks due date and 45 checks weight. Results only set the
	 * model's error flags and nothing is pushed to the view here. Other IDs are ignored.
	 */
	public void OnItemEditCompleted(int itemId, String text) {
		switch (itemId) {
		case 44:
			validateHeight(text);
			break;
			
		case 43:
			validateDueDate(text);
			break;
			
		case 45:
			validatePrePregnancyWeight(text);
			break;
		}
	}

	/**
	 * Returns true on error, the opposite sense from validatePregnancyDetails. Only empty text is
	 * an error.
	 */
	private boolean validateDueDate(String dueDateValue) {
		if(stringService.IsNullOrEmpty(dueDateValue)){
			pregnancyDetailsModel.mDueDateError = true;
		}else{
			pregnancyDetailsModel.mDueDateError = false;
		}
		return pregnancyDetailsModel.mDueDateError;
	}
	
	/**
	 * Returns true on error. Empty text counts as valid. Otherwise only the first character is
	 * parsed, so "5.6" passes and "0.5" fails.
	 */
	private boolean validateHeight(String heightValue) {
		if(stringService.IsNullOrEmpty(heightValue)){
			pregnancyDetailsModel.mHeightError = false;
		}else{
			if(stringService.ParseDouble(stringService.SubString(heightValue, 0, 1)) > 0){
				pregnancyDetailsModel.mHeightError = false;
			}else{
				pregnancyDetailsModel.mHeightError = true;
			}
		}
		return pregnancyDetailsModel.mHeightError;
	}
	
	/**
	 * Returns true on error. The range is 1.0 to 999.0 inclusive. An out-of-range value shows a
	 * dialog and keeps the old DTO value. A valid one is stored in the DTO and marks pregnancy
	 * data as changed. Empty text is accepted and stored nowhere.
	 */
	private boolean validatePrePregnancyWeight(String weight) {
		if(stringService.IsNullOrEmpty(weight)){
			pregnancyDetailsModel.mWeightError = false;
		}else{
			if ((stringService.ParseDouble(weight) < 1.0) 
					|| (stringService.ParseDouble(weight) > 999.0)){
				showInvalidWeightDialog(); 
				pregnancyDetailsModel.mWeightError = true;
			}else{
				pregnancyDataChanged = true;
				pregnancyDetailsModel.mWeightError = false;
				if(pregnancyDetailsModel.pregnancyDetailsDTO == null){
					pregnancyDetailsModel.pregnancyDetailsDTO = new PregnancyDetailsDTO();
				}
				pregnancyDetailsModel.pregnancyDetailsDTO.PrePregnancyWeightInLbs = stringService.ParseDouble(weight);
			}
		}
		return pregnancyDetailsModel.mWeightError;
	}
	
	/**
	 * The title and message are fixed English literals, not resource lookups. Only the OK label
	 * comes from the string resources.
	 */
	private void showInvalidWeightDialog(){
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		String okText = GetString("global_label_OK");
		buttonTitleList.AddItem(okText);
		String titleText = ("Invalid Weight!");
		String contentText = ("Weight requires a range of 1-999.");
		IDialogAttributes infoDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(titleText, contentText,buttonTitleList);
		infoDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowPrePregnancyWeightInvalidDialog(infoDialogAttributes);
	}
}
