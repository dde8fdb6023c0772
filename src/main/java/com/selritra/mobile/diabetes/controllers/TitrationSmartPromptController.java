/*
 * Drives a titration smart prompt screen whose one or more rows, taken from the base controller,
 * each ask about a fasting blood glucose reading. Option clicks, time picks and BG text edits
 * write into the row view models and re-check canSave, which turns the save button on or off. On
 * save each row becomes a SmartPromptActionDTO. Rows holding INDEX_DONT_HAVE_FASTING_BG also get a
 * new elog entry with an optional BloodGlucose, which is queued to the server and stored locally.
 * The actions then go out in one request and the view navigates back.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartPromptActionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartPromptActionRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.TitrationSmartPromptViewModel;
import com.selritra.mobile.diabetes.views.ITitrationSmartPromptView;

public class TitrationSmartPromptController extends Presenter
{
	private com.selritra.mobile.diabetes.views.ITitrationSmartPromptView view;
	/**
	 * Values 1 and 2 serve both as the button index passed to HaveFastingBGOptionClick and as the
	 * answer stored in mFastingBG and sent as AnswerID; the click handler stores the other value,
	 * not the one pressed.
	 */
	public static final int INDEX_HAVE_FASTING_BG = 2;
	public static final int INDEX_DONT_HAVE_FASTING_BG = 1;
	/**
	 * Rows shared with the base controller; canSave reads at most the first two, while the save
	 * loop walks every row.
	 */
	private IWDObjectList viewModelList;
	/**
	 * Reassigned by each row handler, so it refers only to the row of the latest call.
	 */
	private TitrationSmartPromptViewModel selectedViewModel;
	private IFormatDataType formatDataType;
	private ITimeZoneProvider timeZoneProvider;
	private DiabetesQueryEnricher queryEnricher;
	/**
	 * Set per row in the save loop and read by SendElogEntryToServer and AddElogToDB, so those
	 * must run after it is set for that row.
	 */
	private DiabetesElogEntry elogEntry;
	private IStringService stringService;

	/**
	 * Filled by loadViewModels on each canSave call; with a single row secondViewModel is not
	 * reassigned.
	 */
	private com.selritra.mobile.diabetes.viewmodel.TitrationSmartPromptViewModel firstViewModel;
	private com.selritra.mobile.diabetes.viewmodel.TitrationSmartPromptViewModel secondViewModel;

	/**
	 * Captured once at construction; its id goes into every action DTO as
	 * PatientTitrationDoseDetailID.
	 */
	private BasalTitrationObservation basalTitrationObservation;
	public static final String TAG = "TitrationSmartPromptController";
	public TitrationSmartPromptController(ITitrationSmartPromptView view,
			BaseController baseController)
	{
		super(view);
		this.view = view;
		viewModelList = baseController.GetTitrationSmartPromptItemList();
		basalTitrationObservation = baseController.GetBasalTitration().GetCurrentObservation();
		// The constructor runs OnCreate itself, so the time zone, format, query and string
		// services are ready before any view callback.
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		stringService = mMobilePlatformFactory.CreateStringService();
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		// Save stays off until a row change makes canSave true.
		view.DisableSaveButton();
		applyBgUnit();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

	/**
	 * Pressing button 1 stores 2 in the row and disables its BG field and time button; pressing
	 * button 2 stores 1 and enables them. Any other index leaves mFastingBG unchanged but still
	 * marks the row as answered. A row index with no item does nothing.
	 */
	public void HaveFastingBGOptionClick(final int rowIndex, final int checkedBtnIndex)
	{
		selectedViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(rowIndex);
		if(null != selectedViewModel)
		{
			if (checkedBtnIndex == INDEX_DONT_HAVE_FASTING_BG)
			{
				selectedViewModel.mFastingBG = INDEX_HAVE_FASTING_BG;
				view.DisableBGEntryTextFieldAndTimeButton(rowIndex);
			}
			else if (checkedBtnIndex == INDEX_HAVE_FASTING_BG)
			{
				selectedViewModel.mFastingBG = INDEX_DONT_HAVE_FASTING_BG;
				view.EnableBGEntryTextFieldAndTimeButton(rowIndex);
			}

			selectedViewModel.isOptionSelected = true;

			// Re-evaluated after every change so the button reflects all rows, not only this one.
			if (canSave())
			{
				enableSaveButton();
			}
			else
			{
				view.DisableSaveButton();
			}
		}
	}

	private void enableSaveButton()
	{
		view.EnableSaveButton();
	}

	/**
	 * Opens the picker seeded with the row's current date and that date's zone, bounded from the
	 * patient's birth to now.
	 */
	public void OnTimeIconClicked(final int rowIndex)
	{
		selectedViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(rowIndex);
		if(null != selectedViewModel)
		{
			ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter((IDateTime) selectedViewModel.mDateTime, null, 0);
			String timeZoneId = calendarAdapter.GetOlsonIdOrGmtOffset();
			int timeZoneOffsetInMins = calendarAdapter.GetTimeZoneOffsetInMins();
			view.ShowDateTimePicker(2,selectedViewModel.mDateTime, timeZoneId, timeZoneOffsetInMins,
					LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
		}
	}

	/**
	 * Shifts the patient's birth timestamp by the user's current zone offset; for example an
	 * offset of -300 minutes subtracts 18,000,000 ms. The product is computed in int, which holds
	 * any offset up to 35,791 minutes.
	 */
	public long LoadDateTimeLowerBoundInMillies() {
		PatientLookUpDTO patientLookUpDTO = queryEnricher.GetPatient();
		int localTimeZoneOffsetInMins = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone((IDateTime) mMobilePlatformFactory.CreateDateTime());
		return patientLookUpDTO.DateOfBirth + ((localTimeZoneOffsetInMins*60)*1000);
	}

	/**
	 * The picker's upper bound is the current instant.
	 */
	public long LoadMaxAllowedDateTimeForPicker(){
		return (((IDateTime) mMobilePlatformFactory.CreateDateTime()).GetTimeInMilliseconds());
	}

	/**
	 * A picked time later than now is clamped to now, so a row never holds a future reading time.
	 */
	public void OnDateTimeSetButtonClick(IDateTime dateTime, final int rowIndex) {
		selectedViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(rowIndex);
		IDateTime dateTimeNow = mMobilePlatformFactory.CreateDateTime();
		if(dateTime.GetTimeInMilliseconds() > dateTimeNow.GetTimeInMilliseconds()){

			dateTime = dateTimeNow;
		}
		selectedViewModel.mDateTime = dateTime;
		updateTimeText(rowIndex);
	}

	private void applyBgUnit(){
		view.SetBgUOMId(AppSupportResource.GetBgUnit());
	}

	/**
	 * Builds the row's display text from its date in the user's zone offset and keeps it in mTime
	 * as well as showing it.
	 */
	private void updateTimeText(final int rowIndex){
		LanguageLookUpDTO currentLanguage = LanguageSelectionController.resolveCurrentLanguage();
		selectedViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(rowIndex);
		int timeZoneOffsetInMinutesForUserTimeZone = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone((IDateTime) selectedViewModel.mDateTime);
		String formattedDatTime = "";

		// For Spanish the text shows weekday and date, capitalised; other languages show only the
		// time.
		if (stringService.IsEqual(currentLanguage.LanguageCode, "es")) {
			formattedDatTime = formatDataType.FormatDateTime((IDateTime) selectedViewModel.mDateTime, "EEE, d 'de' MMM", "UTC", timeZoneOffsetInMinutesForUserTimeZone);
			// Upper-cases the first character and rejoins it with the rest of the string.
			char secondDate = stringService.GetCharAt(formattedDatTime, 0);
			String upperCaseOfDate =  stringService.GetUpperCaseOfString("" + secondDate);
			upperCaseOfDate = upperCaseOfDate + stringService.SubString(formattedDatTime, 1, formattedDatTime.length());
			formattedDatTime = upperCaseOfDate;
			int indexOfDateComma = stringService.IndexOf(formattedDatTime, ",");
			String subString = formattedDatTime;
			int charIndex = indexOfDateComma - 1;
			secondDate = stringService.GetCharAt(subString, charIndex);
			subString = "" + secondDate;
			// Drop the abbreviation dot right before the comma
			if(stringService.IsEqual(".", subString)) {
				// Example: a formatted 'lun., 5 de ene.' becomes 'Lun., 5 de ene.' after
				// capitalising and then 'Lun, 5 de ene.' here.
				formattedDatTime = stringService.SubString(formattedDatTime, 0, charIndex)
						+ stringService.SubString(formattedDatTime, indexOfDateComma, formattedDatTime.length());
			}
		} else {
			formattedDatTime = formatDataType.FormatDateTime((IDateTime) selectedViewModel.mDateTime, "h:mm a", "UTC", timeZoneOffsetInMinutesForUserTimeZone);
		}
		view.SetTimeValue(formattedDatTime, rowIndex);
		selectedViewModel.mTime = formattedDatTime;
	}

	/**
	 * Stores the raw text; any non-empty string counts as entered, and the value is only parsed on
	 * save.
	 */
	public void OnBGTextFieldEditCompleted(String text, final int rowIndex) {
		selectedViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(rowIndex);
		selectedViewModel.mBGValue = text;
		selectedViewModel.isBgValueEntered = !stringService.IsNullOrEmpty(text);

		if (canSave())
		{
			enableSaveButton();
		}
		else
		{
			view.DisableSaveButton();
		}
	}

	private boolean canSave()
	{
		/**
		 * Multiple use-cases to check the validity of SmartPrompt save condition
		 * case 1: if there is a single SmartPrompt question then it's possible if
		 * 			an option is chosen and a BG value is entered, or if the
		 * 			question is marked with INDEX_HAVE_FASTING_BG.
		 * case 2: if there are two SmartPrompt questions, then it's possible
		 * 			if we choose and enter BG value for both questions, or if both
		 * 			questions are marked with INDEX_HAVE_FASTING_BG.
		 * case 3: if there are two SmartPrompt questions, then it's possible
		 * 			if one question is marked with INDEX_HAVE_FASTING_BG and the
		 * 			other has an option chosen and a BG value entered.
		 */

		boolean isMultiple = loadViewModels();

		// A row counts as done through mFastingBG == INDEX_HAVE_FASTING_BG, which is the value
		// stored when button 1 is pressed and the BG field disabled.
		if (!isMultiple)
		{
			if (firstViewModel.isOptionSelected && firstViewModel.isBgValueEntered)
			{
				return true;
			}
			if (firstViewModel.mFastingBG == INDEX_HAVE_FASTING_BG)
			{
				return true;
			}
		}
		else
		{
			if (firstViewModel.isOptionSelected && firstViewModel.isBgValueEntered &&
					secondViewModel.isOptionSelected && secondViewModel.isBgValueEntered)
			{
				return true;
			}
			if (firstViewModel.mFastingBG == INDEX_HAVE_FASTING_BG && secondViewModel.mFastingBG == INDEX_HAVE_FASTING_BG)
				return true;
			if (firstViewModel.mFastingBG == INDEX_HAVE_FASTING_BG &&
					secondViewModel.isOptionSelected && secondViewModel.isBgValueEntered)
				return true;
			if (secondViewModel.mFastingBG == INDEX_HAVE_FASTING_BG &&
					firstViewModel.isOptionSelected && firstViewModel.isBgValueEntered)
				return true;

			// These checks give the same result as the final fall-through, so any combination not
			// matched above leaves save disabled.
			if ((firstViewModel.mFastingBG == INDEX_DONT_HAVE_FASTING_BG && firstViewModel.isOptionSelected) && !firstViewModel.isBgValueEntered)
				return false;
			if ((secondViewModel.mFastingBG == INDEX_DONT_HAVE_FASTING_BG && secondViewModel.isOptionSelected) && !secondViewModel.isBgValueEntered)
				return false;
		}

		return false;
	}

	/**
	 * Reports whether there is more than one row; with exactly one only item 0 is read, otherwise
	 * items 0 and 1 are read and later rows are not looked at.
	 */
	private boolean loadViewModels()
	{
		if(viewModelList.Count() == 1)
		{
			firstViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(0);
			return false;
		}
		else
		{
			firstViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(0);
			secondViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(1);
			return true;
		}
	}

	public void OnSmartPromptSaveButtonClicked(){
		SmartPromptActionRequestDTO promptActionRequestDTO = new SmartPromptActionRequestDTO();

		IWDObjectList smartPromptActionList = mMobilePlatformFactory.CreateWDObjectList();

		for(int index = 0; index < viewModelList.Count(); index++){
			selectedViewModel = (TitrationSmartPromptViewModel) viewModelList.GetItem(index);

			// Each row uses the user's time zone id, while the offset comes from a calendar
			// adapter for the row's own date.
			String timeZoneId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
			ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter((IDateTime) selectedViewModel.mDateTime, null, 0);
			// A fresh elog entry is built for the row's observation time and patient.
			elogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime((IDateTime) selectedViewModel.mDateTime, queryEnricher.GetPatient().PatientId, 1);
			elogEntry.SetActivityTypeId(14);

			DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
			dateTimeInfoDTO.UnixTimeStampInMillis = selectedViewModel.mDateTime.GetTimeInMilliseconds();
			dateTimeInfoDTO.TimeZoneOffsetInMins = calendarAdapter.GetTimeZoneOffsetInMins();
			dateTimeInfoDTO.OlsonId = timeZoneId;

			SmartPromptActionDTO smartPromptActionDTO = new SmartPromptActionDTO();
			smartPromptActionDTO.AnswerID = selectedViewModel.mFastingBG;
			smartPromptActionDTO.Status = 1;
			smartPromptActionDTO.ObservationDateTime = dateTimeInfoDTO;
			smartPromptActionDTO.PatientTitrationDoseDetailID = basalTitrationObservation.GetId();

			// A null entry ends the save before the request is fired or the view closes; entries
			// from earlier rows stay sent and stored.
			if(null == elogEntry)
			{
				return;
			}
			// Only rows holding INDEX_DONT_HAVE_FASTING_BG, stored when button 2 enabled the BG
			// field, carry a reading.
			if(selectedViewModel.mFastingBG == INDEX_DONT_HAVE_FASTING_BG)
			{
				short bgCode = 0;
				double actualBloodGlucose = 0;
				// The code is read from any blood glucose already on the new entry and stays 0
				// when there is none.
				if(elogEntry.GetBloodGlucose() != null)
					bgCode = elogEntry.GetBloodGlucose().GetBgCode();

				String bgValue = selectedViewModel.mBGValue;
				// Codes 2 and 1 replace the typed text with a fixed value and keep a separate
				// actual value: code 2 saves 600 with actual 601, code 1 saves 20 with actual 19.
				if (bgCode == 2) {
					bgValue = "600";
					actualBloodGlucose = 601.0D;
				} else if (bgCode == 1) {
					bgValue = "20";
					actualBloodGlucose = 19.0D;
				}

				IDateTime entryDateTime = (IDateTime) mMobilePlatformFactory.CreateDateTime();
				BloodGlucose bloodGlucose = null;
				IStringService strService = mMobilePlatformFactory.CreateStringService();
				PatientLookUpDTO patientLookUpDTO = queryEnricher.GetPatient();
				String strPatientId = strService.GetStringValueOfLong(patientLookUpDTO.PatientId);
				// Empty text attaches no reading, but the entry is still sent and stored below.
				if (stringService.GetStringLength(bgValue) > 0)
				{
					try {
						double val = 0;
						// A nonzero code means the text is one of the fixed values and is parsed
						// as-is; otherwise AppSupportResource converts the typed text and may
						// throw InvalidDataException.
						if (bgCode != 0) {
							val = stringService.ParseDouble(bgValue);
						} else {
							val = com.selritra.mobile.diabetes.res.AppSupportResource.GetBloodGlucose(bgValue);
						}
						// When no code set an actual value, the actual equals the saved value, so
						// with code 0 both hold the converted reading.
						if (actualBloodGlucose == 0.0D) {
							actualBloodGlucose = val;
						}
						bloodGlucose = new BloodGlucose(
								patientLookUpDTO.PatientId,
								elogEntry.GetObservationDateTime(), strPatientId, 1,
								elogEntry.GetTimeZoneOffsetInMinutes(), elogEntry.GetTimeZoneId(),
								elogEntry.GetActivityTypeId(), val,
								AppSupportResource.GetBgUnitId());
						bloodGlucose.SetActualBloodGlucose(actualBloodGlucose);
						bloodGlucose.SetBgCode(bgCode);
						bloodGlucose.SetEntryDateTime(entryDateTime);
						bloodGlucose.SetEditEntry(elogEntry.IsEditEntry());
					} catch (InvalidDataException e) {
						elogEntry.SetBloodGlucose(null);
						// The reading is out of range: the user is told the range and the save
						// ends, as it does for a null entry, with the view left open.
						String message = DiabetesElogEntryService.GetBgValidationErrorMessage(
								GetString("MSG_ERROR_VALID_BG"), AppSupportResource.GetBgUnitId());
						IStringList arrButtonTitles = mMobilePlatformFactory.CreateStringList();
						arrButtonTitles.AddItem(GetString("global_label_OK"));
						IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, arrButtonTitles);
						dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
						dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
						dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
						view.ShowInvalidBloodGlucoseError(dialogAttributes);
						return;
					}
					elogEntry.SetBloodGlucose(bloodGlucose);
					if(bloodGlucose != null)
					{
						// The reading's entry id ties this action to the saved blood glucose.
						smartPromptActionDTO.BGEntryID = bloodGlucose.GetEntryId();
					}
				}

				// The queue call runs before the local store write; both read this row's shared
				// elogEntry.
				SendElogEntryToServer();
				AddElogToDB();
			}
			// Every row that reaches here adds an action, with or without a reading.
			smartPromptActionList.AddItem(smartPromptActionDTO);
		}
		// All actions go out in one request, after which the screen closes.
		promptActionRequestDTO.SmartPromptActionDTO = smartPromptActionList;
		IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		netRequestQueuer.FireSaveSmartPromptActionRequest(promptActionRequestDTO);
		this.view.NavigateToPreviousView();
	}

	/**
	 * Uses a freshly located enricher and passes the current elogEntry as both arguments.
	 */
	public void AddElogToDB(){
		DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.
												GetDiabetesQueryEnricherFactory().
														GetDiabetesQueryEnricher();
		enricher.AddElogToDB(elogEntry, elogEntry);
	}

	/**
	 * Queues only the delta form of the current entry; a null delta sends nothing, and a
	 * DomainException is swallowed so the local store write that follows still runs.
	 */
	public void SendElogEntryToServer(){

		try
		{
			DiabetesElogEntry localElog = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntry);
			if (localElog != null) {
				IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
				netRequestQueuer.SendElogEntryToServer(localElog);
			}
		}
		catch (DomainException ignore)
		{
		}
	}
}
