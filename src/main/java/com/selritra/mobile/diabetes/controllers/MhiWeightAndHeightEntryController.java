/*
 * Runs a screen for entering a single weight or height observation, choosing weight mode when
 * measureType is 3 and height mode for any other value. When the view loads, it copies the
 * observation id and display name of the first entry in the lifestyle controller's weight or
 * height list into an "original" DTO. It then deep-clones that DTO into a working copy that
 * collects the user's input. Saving validates the input, converts it to pounds or inches, stamps a
 * date-only recorded time and queues a create request plus a weight elog sync. Notification 108
 * then brings up the success dialog. The back button compares the working copy with the original
 * to decide whether to ask before leaving.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.weight.elog.Weight;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightDTO;
import com.selritra.mobile.diabetes.views.IMhiWeightAndHeightEntryView;

public class MhiWeightAndHeightEntryController extends Presenter implements INotificationListener{

	public static final String TAG	= "MhiWeightAndHeightEntryController";
	
	/**
	 * 3 selects weight mode; any other value selects height mode. It is read again when building
	 * the view, saving, checking for changes and naming the saved item.
	 */
	private int measureType;
	
	/**
	 * Starts as the same object as initialDateTime and is replaced by the picker result;
	 * setRecordedDate overwrites it with its date-only value.
	 */
	private IDateTime selectedDateTime;
	
	private IDateTime initialDateTime;
	
	/**
	 * Holds only the observation id and display name of the first list entry, so it serves as the
	 * unchanged baseline for CompareEntity.
	 */
	private WeightDTO originalWeight;
	
	/**
	 * Deep clone of originalWeight that receives the parsed input; it is null in height mode,
	 * which is how validateInput tells the modes apart.
	 */
	private WeightDTO weight;
	
	private HeightDTO originalHeight;
	
	private HeightDTO height;
	
	private IMhiWeightAndHeightEntryView view;
	
	private INotificationCenter notificationCenter;
	
	private MhiLifeStyleController lifeStyleController;
	
	private IStringService stringService;
	
	/**
	 * Filled once by populateHeightLists; in two-unit mode index 0 is a label row rather than a
	 * value.
	 */
	private IStringList feetList;
	
	private IStringList inchList;
	
	/**
	 * Defaults to 0, which every reader treats as "no feet chosen".
	 */
	private int selectedFeetIndex;
	
	private int selectedInchIndex;
	
	/**
	 * Set by the validators on failure and kept until the next failure, so the error icon always
	 * shows the most recent reason.
	 */
	private String errorMessage;
	
	private IResourceProvider resourceProvider;
	
	public MhiWeightAndHeightEntryController(IMhiWeightAndHeightEntryView view, int measureType, MhiLifeStyleController lifeStyleController) {
		super(view);
		this.measureType = measureType;
		this.view = view;
		this.lifeStyleController = lifeStyleController;
		// Called here so the platform objects and listeners exist before the view reports it has
		// loaded.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		// The superclass runs first, before any use of mMobilePlatformFactory in this method.
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		initialDateTime = mMobilePlatformFactory.CreateDateTime();
		feetList = mMobilePlatformFactory.CreateStringList();
		inchList = mMobilePlatformFactory.CreateStringList();
		stringService = mMobilePlatformFactory.CreateStringService();
		// Shares the initial object, so a save without using the picker records the date on which
		// the screen was created.
		selectedDateTime = initialDateTime;
		// Registers for 100, 10 and 108; OnNotificationEvent gives only 108 extra handling.
		registerListeners();
	}

	@Override
	public void OnViewLoaded() {
		populateView();
	}

	private void populateView() {
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
		// The label always shows today's date formatted as DATE_MMM_D_YYYY, independent of
		// selectedDateTime.
		String currentDate = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(currentDateTime, GetString("DATE_MMM_D_YYYY"), null, 0);
		view.SetSelectedDate(currentDate);
		if(measureType == 3){
			// Requires the weight list to hold at least one item; only its id and name are used as
			// a template.
			WeightDTO firstWeight = (WeightDTO) lifeStyleController.GetLifestyleDto().WeightList.GetItem(0);
			// Only id and name are copied, so the value fields keep their defaults until input is
			// parsed into the clone.
			originalWeight = new WeightDTO();
			originalWeight.ObservationId = firstWeight.ObservationId;
			originalWeight.DisplayName = firstWeight.DisplayName;
			try {
				weight = (WeightDTO) originalWeight.DeepCloneEntity();
			} catch (DomainException e) {
			}
			view.SetTitle(weight.DisplayName);
			view.ShowWeightView();
			view.SetWeightLabel(weight.DisplayName);
			view.SetWeightUomLabel(AppSupportResource.GetWeightUnit());
		}else {
			HeightDTO firstHeight = (HeightDTO) lifeStyleController.GetLifestyleDto().HeightList.GetItem(0);
			originalHeight = new HeightDTO();
			originalHeight.ObservationId = firstHeight.ObservationId;
			originalHeight.DisplayName = firstHeight.DisplayName;
			try {
				height = (HeightDTO) originalHeight.DeepCloneEntity();
			} catch (DomainException e) {
			}
			view.SetTitle(height.DisplayName);
			populateHeightLists();
			view.ShowHeightView();
			view.SetHeightLabel(height.DisplayName);
			view.SetFeetList(feetList);
			view.SetInchList(inchList);
			IStringList heightUnitList = AppSupportResource.GetHeightUnit();
			// Two unit labels mean feet and inch pickers; any other count hides them and shows a
			// single centimetre entry field.
			if( heightUnitList.Count() == 2 ) {
				view.SetHeightFeetLabel(heightUnitList.GetItem(0));
				view.SetHeightInchLabel(heightUnitList.GetItem(1));
			}else {
				view.HideHeightFeetInchView();
				view.ShowEntryFieldForHeight();
			}
		}
	}

	private void populateHeightLists() {
		// The label rows are prepended only in two-unit mode, which is why position 0 means
		// "nothing chosen" elsewhere.
		if( AppSupportResource.GetHeightUnit().Count() == 2 ) {
			feetList.AddItem(GetString("MhiLifeStyleView_LBL_FEET"));
			inchList.AddItem(GetString("MhiLifeStyleView_LBL_INCH"));
		}
		// Feet values run from 1 to 9 and inch values from 0 to 11. With labels, feetList is
		// [label,"1".."9"] and inchList is [label,"0".."11"], so inch index 8 holds "7".
		for (int i = 1 ; i < 10 ; i++ ) {
			String value = stringService.GetStringValueOfInt(i);
			feetList.AddItem(value);
		}
		for (int i = 0 ; i < 12 ; i++ ) {
			String value = stringService.GetStringValueOfInt(i);
			inchList.AddItem(value);
		}
	}

	public void OnDateTimeEdit() {
		if(selectedDateTime == null){
			selectedDateTime = mMobilePlatformFactory.CreateDateTime();
		}
		// The picker is bounded from the patient's date of birth up to the present moment.
		view.ShowDateTimePicker(1, selectedDateTime, null, 0, LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
	}

	/**
	 * Shifts the date of birth back by the user's time-zone offset at that date. For example, an
	 * offset of 330 minutes subtracts 19,800,000 ms.
	 */
	public long LoadDateTimeLowerBoundInMillies() {
		PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
		int timeZoneOffsetMins = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime(patientLookUpDTO.DateOfBirth));
		return patientLookUpDTO.DateOfBirth - (timeZoneOffsetMins*60*1000);
	}
	
	/**
	 * Returns the current time, so future dates cannot be chosen.
	 */
	public long LoadMaxAllowedDateTimeForPicker() {
		return mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
	}
	
	public void OnDateTimeSetButtonClick(IDateTime selectedDateTime) {
		// Only the date part is displayed here; setRecordedDate strips the time later.
		this.selectedDateTime = selectedDateTime;
		String date = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(selectedDateTime, GetString("DATE_MMM_D_YYYY"), null, 0);
		view.SetSelectedDate(date);
	}
	
	private void registerListeners(){
		notificationCenter.RegisterNotificationListener(100, this);
		notificationCenter.RegisterNotificationListener(10, this);
		notificationCenter.RegisterNotificationListener(108, this);
	}

	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(100, this);
		notificationCenter.UnRegisterNotificationListener(10, this);
		notificationCenter.UnRegisterNotificationListener(108, this);
	}
	
	@Override
	public void OnNotificationEvent(int identifier,IWDObject savedState) {
		// Any registered notification ends the progress view, but only 108 leads on to the success
		// dialog.
		view.HideProgressView();
		if( identifier == 108){
			showSaveConfirmationDialog();
		}
	}
	
	private void saveHealthInfo() {
		HealthInfoSaveRequestDTO saveHealthInfo = new HealthInfoSaveRequestDTO();
		saveHealthInfo.MHIType = 4;
		WeightDTO weight = null;
		HeightDTO height = null;
		if(measureType == 3){
			weight = this.weight;
			// With unit id 19, the typed value is converted from kilograms; otherwise it is stored
			// in WeightInLbs as typed.
			if( AppSupportResource.GetWeightUnitId() == 19 ){
				weight.WeightInLbs = Weight.GetConvertedWeightFromKgToLbs(stringService.ParseDouble(view.GetUserEnteredWeightValue()));
			}else{
				weight.WeightInLbs = stringService.ParseDouble(view.GetUserEnteredWeightValue());
			}
		}else {
			height = this.height;
			// In two-unit mode with unit id 10, the picker strings are parsed and combined. For
			// example, feet index 5 ("5") and inch index 8 ("7") give
			// GetConvertedHeightFromFeetToInches(5, 7).
			if( AppSupportResource.GetHeightUnit().Count() == 2 ){
				if( AppSupportResource.GetHeightUnitId() == 10) {
					height.HeightInInches = Weight.GetConvertedHeightFromFeetToInches(stringService.ParseInt(feetList.GetItem(selectedFeetIndex)), stringService.ParseInt(inchList.GetItem(selectedInchIndex)));
				}
			}else {
				// In single-field mode, the centimetre text is parsed and converted to inches.
				height.HeightInInches = Weight.GetConvertedHeightFromCmsToInches(stringService.ParseDouble(view.GetHeightInCm()));
			}
		}
		String message = GetString("HealthInfo_SAVE_WAIT_LBL");
		// The progress view stays up until one of the registered notifications arrives.
		view.ShowProgressView(message);
		// weight is non-null only in weight mode, so the request carries exactly one of the two
		// DTOs.
		if( weight != null ){
			weight.ObservationStatus = 1;
			saveHealthInfo.WeightDTO = weight;
			setRecordedDate( weight, height);
		}else{
			height.ObservationStatus = 1;
			saveHealthInfo.HeightDTO = height;
			setRecordedDate( weight, height);
		}

		IDiabetesNetRequestQueuer diabetesNetReqQueuer = (IDiabetesNetRequestQueuer)MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
		// The create request is fired before the weight elog sync is queued.
		diabetesNetReqQueuer.FireCreateHealthInfoRequest(saveHealthInfo);
		diabetesNetReqQueuer.QueueWeightElogSyncRequest();
	}
	
	/**
	 * Truncates the chosen date to midnight, then adds the user's time-zone offset. For example,
	 * an offset of -300 minutes adds -18,000,000 ms. It also stores the offset and the Olson or
	 * GMT-offset zone id. The branch is chosen by the weight field, which points to the same
	 * object saveHealthInfo passes in.
	 */
	private void setRecordedDate(WeightDTO weight, HeightDTO height) {
		DateTimeInfoDTO recordedDate = new DateTimeInfoDTO();
		// The field itself is reassigned, so any later save starts from the truncated date.
		selectedDateTime = mMobilePlatformFactory.CreateCalendarAdapter(selectedDateTime, null, 0).GetDateWithOutTime();
		long millies = selectedDateTime.GetTimeInMilliseconds();
		int timeZoneOffsetMins = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(selectedDateTime);
		String timeZoneIdAsOlsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		recordedDate.UnixTimeStampInMillis = millies + (timeZoneOffsetMins*60*1000);
		recordedDate.TimeZoneOffsetInMins = timeZoneOffsetMins;
		recordedDate.OlsonId = timeZoneIdAsOlsonId;
		if( this.weight != null ){
			weight.RecordedDate = recordedDate;
		}else{
			height.RecordedDate = recordedDate;
		}
	}

	public void OnSaveButtonClick() {
		// On failure the screen stays open and only the icon appears; the stored message is shown
		// when the icon is tapped.
		if(validateInput()){
			view.HideErrorIcon();
			saveHealthInfo();
		}else{
			view.ShowErrorIcon();
		}
	}

	public void OnErrorIconClick() {
		showErrorDialog(errorMessage);
	}
	
	private void showErrorDialog(String message) {
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAtrribute = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message, buttons);
		dialogAtrribute.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAtrribute.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAtrribute);
	}

	/**
	 * Weight mode is recognised by a non-null working weight rather than by measureType.
	 */
	private boolean validateInput() {
		if(weight != null) {
			return validateWeight();
		}else {
			return validateHeight();
		}
	}

	/**
	 * Empty or non-numeric input fails with the range message for the current unit. Numeric input
	 * with more than two decimals fails with the decimal message. Otherwise the range check
	 * applies: 1 to 999 for unit 13, and 0.5 to 453 for unit 19. For any other unit id every input
	 * passes.
	 */
	private boolean validateWeight() {
		String weightValue = view.GetUserEnteredWeightValue();
		if( !stringService.IsNullOrEmpty(weightValue) ){
			if( stringService.IsNumber(weightValue)){
				if(!hasValidDecimalPlaces(weightValue)){
					errorMessage = buildDecimalError(weight.DisplayName);
					return false;
				}
				// This local shadows the weight field for the rest of the block.
				double weight = stringService.ParseDouble(weightValue);
				if( AppSupportResource.GetWeightUnitId() == 13 ){
					if( weight < 1.0 || weight > 999.0) {
						errorMessage = GetString("MhiLifeStyleView_WEIGH_RANGE_VALIDATION_LBS");
						return false;
					}
				}else  if( AppSupportResource.GetWeightUnitId() == 19 ){
					if( weight < 0.5 || weight > 453.0) {
						errorMessage = GetString("MhiLifeStyleView_WEIGH_RANGE_VALIDATION_KG");
						return false;
					}
				}
			}else{
				if( AppSupportResource.GetWeightUnitId() == 13 ){
					errorMessage = GetString("MhiLifeStyleView_WEIGH_RANGE_VALIDATION_LBS");
					return false;
				}else  if( AppSupportResource.GetWeightUnitId() == 19 ){
					errorMessage = GetString("MhiLifeStyleView_WEIGH_RANGE_VALIDATION_KG");
					return false;
				}
			}
		}else{
			if( AppSupportResource.GetWeightUnitId() == 13 ){
				errorMessage = GetString("MhiLifeStyleView_WEIGH_RANGE_VALIDATION_LBS");
				return false;
			}else  if( AppSupportResource.GetWeightUnitId() == 19 ){
				errorMessage = GetString("MhiLifeStyleView_WEIGH_RANGE_VALIDATION_KG");
				return false;
			}
		}
		return true;
	}

	private boolean validateHeight() {
		
		// In picker mode, position 0 counts as empty. Note that index 1 of inchList is "0", which
		// is a valid choice. Missing both feet and inches joins the feet and inch messages.
		if( AppSupportResource.GetHeightUnitId() == 10) {
			String selectedFeetItem = "";
			String selectedInchItem = "";
			if( selectedFeetIndex > 0) {
				selectedFeetItem = feetList.GetItem(selectedFeetIndex);
			}
			if( selectedInchIndex > 0) {
				selectedInchItem = inchList.GetItem(selectedInchIndex);
			}
			if( stringService.IsNullOrEmpty(selectedFeetItem) && stringService.IsNullOrEmpty(selectedInchItem)) {
				IMutableString mutatedString = mMobilePlatformFactory.CreateMutableString();
				mutatedString.AppendString(GetString("MhiLifeStyleView_FEET_FIELD_VALIDATION")).AppendString(GetString("MhiLifeStyleView_INCH_FIELD_VALIDATION"));
				errorMessage = mutatedString.ReturnString();
				return false;
			}else if( stringService.IsNullOrEmpty(selectedFeetItem)) {
				errorMessage = GetString("MhiLifeStyleView_FEET_FIELD_VALIDATION");
				return false;
			}else if( stringService.IsNullOrEmpty(selectedInchItem)) {
				errorMessage = GetString("MhiLifeStyleView_INCH_FIELD_VALIDATION");
				return false;
			}
			
		}else if( AppSupportResource.GetHeightUnitId() == 18 ) {
			String heightValue = view.GetHeightInCm();
			if( stringService.IsNullOrEmpty(heightValue) || !stringService.IsNumber(heightValue) ||
				stringService.ParseDouble(heightValue) < 30.0 || stringService.ParseDouble(heightValue) > 302.0) {
				errorMessage = GetString("MhiLifeStyleView_HEIGHT_RANGE_VALIDATION_CMS");
				return false;
			}
		}
		return true;
	}

	/**
	 * Counts the characters after the first dot. For "72.456" the index is 2 and the length is 6,
	 * giving 6-2-1=3 > 2, so the check fails; "72.45" passes. Because the index must be above 0,
	 * an input starting with "." is not checked.
	 */
	private boolean hasValidDecimalPlaces(String weightInput) {
		double decimalPlaces = 2;
		int index = stringService.IndexOf(weightInput, ".");
		if((index > 0) && (stringService.GetStringLength(weightInput)-index - 1 > decimalPlaces)){
			return false;
		}
		return true;
	}

	private String buildDecimalError(String displayNameString) {
		IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
		// Builds the decimal message, followed by a space and the item's display name.
		mutableString.AppendString(GetString("MhiClinicalResultView_AFTER_DECIMAL_VALIDATION")).AppendString(" ").AppendString(displayNameString);
		return mutableString.ReturnString();
	}

	public void OnBackButtonClick() {
		// Unchanged data leaves at once; otherwise the user is asked whether to leave without
		// saving.
		if( !isDataUnchanged() ){
			showBackConfirmationDialog();
		}else{
			view.NavigateToWeightAndHeightHistoryView();
		}
	}
	
	/**
	 * Writes the raw text into the working DTO before comparing, storing -1.0 for non-numeric text
	 * and leaving the field untouched for empty text. The height branch reads the centimetre
	 * field; picker changes have already been written by updateHeightFromPickers.
	 */
	private boolean isDataUnchanged() {
		if(measureType == 3){
			String weightInLbs = view.GetUserEnteredWeightValue();
			if( !stringService.IsNullOrEmpty(weightInLbs) ){
				if( stringService.IsNumber(weightInLbs)){
					weight.WeightInLbs = stringService.ParseDouble(weightInLbs);
				}else{
					weight.WeightInLbs = -1.0;
				}
			}
			 return originalWeight.CompareEntity(weight);
		}else{
			String heightInInches = view.GetHeightInCm();
			if( !stringService.IsNullOrEmpty(heightInInches) ){
				if( stringService.IsNumber(heightInInches)){
					height.HeightInInches = stringService.ParseDouble(heightInInches);
				}else{
					height.HeightInInches = -1.0;
				}
			}
			return originalHeight.CompareEntity(height);
		}
	}
	
	/**
	 * "Yes" goes through normal validation and saving; navigation then happens from the success
	 * dialog's OK button.
	 */
	public void OnBackConfirmationDialogYesButtonClick() {
		OnSaveButtonClick();
	}

	/**
	 * "No" discards the input and returns to the history view.
	 */
	public void OnBackConfirmationDialogNoButtonClick() {
		view.NavigateToWeightAndHeightHistoryView();
	}
	
	private void showBackConfirmationDialog(){
		
		String title = " ";
		String message = mMobilePlatformFactory.GetResourceProvider().GetString("global_message_LEAVE_WITHOUT_SAVING");
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(resourceProvider.GetString("global_label_YES"));
		buttons.AddItem(resourceProvider.GetString("global_label_NO"));
		IDialogAttributes dialogAtrribute = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons );
		view.ShowBackConfirmationDialog(dialogAtrribute);
	}
	
	private void showSaveConfirmationDialog() {
		String itemName = null;
		if(measureType == 3){
			itemName = originalWeight.DisplayName;
		}else {
			itemName = originalHeight.DisplayName;
		}
		String message = GetString("MhiHealthView_SAVE_SUCCESSFULLY_MESSAGE");
		// Replaces the "$ITEAM_NAME" placeholder with the display name taken from the original
		// DTO.
		message = mMobilePlatformFactory.CreateStringService().ReplaceAll(message, "$ITEAM_NAME", itemName);
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAtrribute = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
		dialogAtrribute.SetDialogBackgroundImage("success_dialog_background_image");
		dialogAtrribute.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowSaveConfirmationDialog(dialogAtrribute);
	}
	
	public void OnSaveConfirmationDialogOkButtonClick() {
		view.NavigateToWeightAndHeightHistoryView();
	}

	public void OnFeetItemSelect(int selectedItemPosition) {
		String selectedFeetItem = "";
		selectedFeetIndex = selectedItemPosition;
		// Position 0 is the label row, so it counts as no feet and shows an empty selection.
		if( selectedItemPosition > 0) {
			selectedFeetItem = feetList.GetItem(selectedItemPosition);
		}
		// The working height is updated on every selection, so the back-button comparison sees
		// picker changes.
		updateHeightFromPickers();
		view.HideErrorIcon();
		view.SetSelectedFeetValue(selectedFeetItem);
	}

	public void OnInchItemSelect(int selectedItemPosition) {
		String selectedInchItem = "";
		selectedInchIndex = selectedItemPosition;
		// Same handling as the feet picker: position 0 counts as no inches.
		if( selectedItemPosition > 0) {
		selectedInchItem = inchList.GetItem(selectedItemPosition);
		}
		updateHeightFromPickers();
		view.HideErrorIcon();
		view.SetSelectedInchValue(selectedInchItem);
	}

	private void updateHeightFromPickers() {
		// A position of 0 contributes zero. For example, feet index 0 with inch index 4 ("3")
		// gives GetConvertedHeightFromFeetToInches(0, 3).
		int feet = selectedFeetIndex > 0 ? stringService.ParseInt(feetList.GetItem(selectedFeetIndex)) : 0;
		int inches = selectedInchIndex > 0 ? stringService.ParseInt(inchList.GetItem(selectedInchIndex)) : 0;
		height.HeightInInches = Weight.GetConvertedHeightFromFeetToInches(feet, inches);
	}
	
	@Override
	public void OnDestroy() {
		view = null;
		// Listeners are unregistered before notificationCenter is cleared, because
		// unregisterListeners relies on it.
		unregisterListeners();
		notificationCenter = null;
		resourceProvider = null;
		lifeStyleController = null;
		initialDateTime = null;
		super.OnDestroy();
	}
	
	@Override
	public String GetClassName() {
		return TAG;
	}

}
