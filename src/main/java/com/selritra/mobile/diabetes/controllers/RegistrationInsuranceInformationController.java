/*
 * Runs one insurance step of registration, primary or secondary as chosen at construction, in
 * either a photo mode that captures front and back card images or an entry mode that takes typed
 * fields. OnViewLoaded pulls the shared RegistrationRequestDTO from the parent
 * RegistrationController, puts a new InsuranceInformationDTO into its insurance list and binds the
 * item views. Later edits, picker results and camera results update state here and show or hide
 * inline errors. OnNextButtonClick validates the active mode: entry mode copies trimmed fields
 * into the DTO and returns true, while photo mode queues an upload for one card side and fills
 * only the subscriber fields. Upload progress is shared with the parent through its overlay and
 * pending flags.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.InsuranceInformationDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationImageUploadRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationInsuranceInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

public class RegistrationInsuranceInformationController extends Presenter {

	public static final int LAUNCH_MODE_PRIMARY_INSURANCE = 1;
	public static final int LAUNCH_MODE_SECONDARY_INSURANCE = 2;
	public static final String TAG = "RegistrationInsuranceInformationController";
	/**
	 * Month offset applied to today in OnCreate to seed the date picker; -252 moves the initial
	 * date back 252 months, which is 21 years.
	 */
	public static final int MAX_MONTH_COUNT_FOR_DATE_PICKER = -252;
	/**
	 * Stored as SubscriberDateOfBirth, in epoch milliseconds, whenever no subscriber name was
	 * entered.
	 */
	public static final long DEFAULT_YEAR_FOR_DATE_PICKER = -8520336000000L;
	/**
	 * Earliest selectable date, in epoch milliseconds, passed as the picker minimum by
	 * OnCalendarIconClick.
	 */
	public static final long MIN_YEAR_FOR_DATE_PICKER = -2208988800000L;
	/**
	 * One request id per insurance and card side; FireUploadImageRequest picks one and uploadImage
	 * puts it in the upload DTO's RequestId.
	 */
	public static final String REQUEST_ID_PRIMARY_INSURANCE_FRONT_IMAGE = "REQUEST_ID_PRIMARY_INSURANCE_FRONT_IMAGE";
	public static final String REQUEST_ID_PRIMARY_INSURANCE_BACK_IMAGE = "REQUEST_ID_PRIMARY_INSURANCE_BACK_IMAGE";
	public static final String REQUEST_ID_SECONDARY_INSURANCE_FRONT_IMAGE = "REQUEST_ID_SECONDARY_INSURANCE_FRONT_IMAGE";
	public static final String REQUEST_ID_SECONDARY_INSURANCE_BACK_IMAGE = "REQUEST_ID_SECONDARY_INSURANCE_BACK_IMAGE";

	private IRegistrationInsuranceInformationView view;
	private IRegistrationItemView insuranceNameItem;
	private IRegistrationItemView memberIdItem;
	private IRegistrationItemView groupIdItem;
	private IRegistrationItemView subscriberNameItem;
	private IRegistrationItemView subscriberDateOfBirthItem;
	private IRegistrationItemView subscriberRelationshipItem;
	private IStringList relationshipList;
	private IStringService stringService;
	private IIntStringDictionary intStringDictionary;
	private RegistrationValidator validator;
	private RegistrationRequestDTO registrationRequestDTO;
	/**
	 * Compared only against LAUNCH_MODE_PRIMARY_INSURANCE; any other value takes the secondary
	 * branches.
	 */
	private int insuranceMode;
	/**
	 * Cropped card images held for upload; null before a capture and after a delete.
	 */
	private byte[] frontImageBytes;
	private byte[] backImageBytes;
	/**
	 * Set true by the enter-information link and false by the take-photo link, and decides which
	 * validation OnNextButtonClick runs; it starts false, so photo mode is the default.
	 */
	private boolean enterInfoMode;
	private boolean hasFrontImage;
	private boolean hasBackImage;
	/**
	 * Side targeted by the last camera tap; the delete and cropping callbacks act on that side.
	 */
	private boolean frontSideSelected;
	/**
	 * Recomputed from whether the subscriber name is non-empty before each edit check and each
	 * Next, and gates all subscriber validation and copying.
	 */
	private boolean subscriberIsInsured;
	/**
	 * Subscriber date of birth in UTC; starts 252 months before today and is replaced by the
	 * picker result with its time removed.
	 */
	private IDateTime selectedDate;
	/**
	 * Index into relationshipList, where 0 is the placeholder entry and means nothing was chosen.
	 */
	private int relationshipIndex;
	private InsuranceInformationDTO primaryInsuranceDTO;
	private InsuranceInformationDTO secondaryInsuranceDTO;
	/**
	 * Points at whichever DTO this instance created in OnViewLoaded, so writes through it land in
	 * the shared request list.
	 */
	private InsuranceInformationDTO currentInsuranceDTO;
	/**
	 * Public; FireUploadImageRequest reads it to send the front image while it is false and the
	 * back image while it is true.
	 */
	public boolean mIsFrontImageUploaded;

	/**
	 * Calls OnCreate itself, so services, validator, relationship list and initial date exist
	 * before the view loads.
	 */
	public RegistrationInsuranceInformationController(
			IRegistrationInsuranceInformationView pView, int pInsuranceMode) {
		super(pView);
		view = pView;
		insuranceMode = pInsuranceMode;
		OnCreate();
	}

	public void OnCreate() {
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
		intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
		relationshipList = mMobilePlatformFactory.CreateStringList();
		validator = new RegistrationValidator();
		// UTC with offset 0, the same zone used by the picker and the formatter below.
		ICalendarAdapter calendarAdapter = PlatformFactoryLocator
				.GetPlatformFactory().CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(),
				"UTC", 0);
		calendarAdapter.AddMonthsOfYear(MAX_MONTH_COUNT_FOR_DATE_PICKER);
		selectedDate = calendarAdapter.GetDateTime();
		// Filled here, before OnViewLoaded hands the list to the relationship item view.
		populateRelationshipList();
	}

	public void OnViewLoaded() {
		super.OnViewLoaded();
		// Requires the parent presenter to be a RegistrationController; the request DTO is shared,
		// so the changes below are seen by the whole registration flow.
		registrationRequestDTO = ((RegistrationController)GetParentPresenter()).GetRegistrationRequestDTO();
		if (insuranceMode == LAUNCH_MODE_PRIMARY_INSURANCE) {
			view.SetTitle(GetString("registrationinsuranceinformation_label_PRIMARY_INSURANCE"));
			setContentHeaderText(GetString("registrationinsuranceinformation_label_PRIMARY_INSURANCE_TAKE_PHOTO"));
			// Primary mode starts a fresh list, dropping any earlier entries, and puts its DTO at
			// index 0.
			registrationRequestDTO.InsuranceInformationList = mMobilePlatformFactory.CreateWDObjectList();
			primaryInsuranceDTO = new InsuranceInformationDTO();
			primaryInsuranceDTO.InsuranceType = LAUNCH_MODE_PRIMARY_INSURANCE;
			registrationRequestDTO.InsuranceInformationList
					.AddItem(primaryInsuranceDTO);
			currentInsuranceDTO = primaryInsuranceDTO;
		} else {
			view.SetTitle(GetString("registrationinsuranceinformation_label_SECONDARY_INSURANCE"));
			setContentHeaderText(GetString("registrationinsuranceinformation_label_SECONDARY_INSURANCE_TAKE_PHOTO"));
			secondaryInsuranceDTO = new InsuranceInformationDTO();
			secondaryInsuranceDTO.InsuranceType = LAUNCH_MODE_SECONDARY_INSURANCE;
			// With two or more entries the secondary DTO replaces index 1; otherwise it is
			// appended, which puts it at index 1 only when the primary entry is already there.
			if (registrationRequestDTO.InsuranceInformationList.Count() > 1) {
				registrationRequestDTO.InsuranceInformationList
						.ReplaceItemAtIndex(secondaryInsuranceDTO, 1);
			} else {
				registrationRequestDTO.InsuranceInformationList
						.AddItem(secondaryInsuranceDTO);
			}
			currentInsuranceDTO = secondaryInsuranceDTO;
		}
		// Each item gets an id that is also passed to SetValidationId; the ids of the five text
		// items match the cases in OnRegistrationItemEditCompleted.
		insuranceNameItem = view
				.GetInsuranceNameItemView(28);
		insuranceNameItem.SetValidationId(28,
				1);
		memberIdItem = view.GetMemberIDItemView(29);
		memberIdItem.SetValidationId(29,
				1);
		groupIdItem = view.GetGroupIDItemView(30);
		groupIdItem.SetValidationId(30, 1);
		subscriberNameItem = view
				.GetSubscriberNameItemView(7);
		subscriberNameItem.SetValidationId(7,
				1);
		subscriberDateOfBirthItem = view
				.GetSubscriberDateOfBirth(8);
		subscriberDateOfBirthItem.SetValidationId(
				8, 1);
		// The relationship item has no case in that switch; its choice arrives through
		// OnSubscriberRelationshipSelected.
		subscriberRelationshipItem = view
				.GetSubscriberRelationship(
						36,
						relationshipList);
		subscriberRelationshipItem.SetValueList(
				5, relationshipList);
		subscriberRelationshipItem.SetValidationId(
				36,
				5);
	}

	/**
	 * Strips the '$' and '#' markers and passes the span between them as inclusive indices.
	 * Example: "Take a $photo# now" gives start 7; with '$' removed the text is "Take a photo#
	 * now" with '#' at 12, so the end passed is 11, the last letter of "photo".
	 */
	private void setContentHeaderText(String pHeaderText) {
		int startIndex = stringService.IndexOf(pHeaderText, "$");
		pHeaderText = stringService.ReplaceAll(pHeaderText, "$", "");
		int endIndex = stringService.IndexOf(pHeaderText, "#");
		pHeaderText = stringService.ReplaceAll(pHeaderText, "#", "");
		view.SetContentHeader(pHeaderText, startIndex, endIndex - 1);
	}

	/**
	 * The placeholder must be added first so it sits at index 0, which relationship validation
	 * treats as no choice; Spouse, Child and Other take indices 1 to 3.
	 */
	private void populateRelationshipList() {
		relationshipList
				.AddItem(GetString("registrationinsuranceinformation_label_SELECT_RELATIONSHIP"));
		relationshipList.AddItem(GetString("registrationinsuranceinformation_label_SPOUSE"));
		relationshipList.AddItem(GetString("registrationinsuranceinformation_label_CHILD"));
		relationshipList.AddItem(GetString("registrationinsuranceinformation_label_OTHER"));
	}

	/**
	 * Switches to photo mode and resets the header to the take-photo text for the current
	 * insurance.
	 */
	public void OnTakePhotoLinkClick() {
		if (insuranceMode == LAUNCH_MODE_PRIMARY_INSURANCE) {
			setContentHeaderText(GetString("registrationinsuranceinformation_label_PRIMARY_INSURANCE_TAKE_PHOTO"));
		} else {
			setContentHeaderText(GetString("registrationinsuranceinformation_label_SECONDARY_INSURANCE_TAKE_PHOTO"));
		}
		view.ShowTakePhotoViewAndHideOthers();
		enterInfoMode = false;
	}

	public void OnEnterInformationLinkClick() {
		if (insuranceMode == LAUNCH_MODE_PRIMARY_INSURANCE) {
			setContentHeaderText(GetString("registrationinsuranceinformation_label_PRIMARY_INSURANCE_ENTER_INFO"));
		} else {
			setContentHeaderText(GetString("registrationinsuranceinformation_label_SECONDARY_INSURANCE_ENTER_INFO"));
		}
		view.ShowEntryViewAndHideOthers();
		// Image errors are hidden because entry mode does not check photos.
		view.HideInlineErrorMessagesForImage();
		enterInfoMode = true;
	}

	/**
	 * An existing front image opens the replace/delete options, otherwise the camera opens
	 * directly; either way the side is remembered for the follow-up callback.
	 */
	public void OnFrontViewCameraImageClick() {
		frontSideSelected = true;
		if (hasFrontImage) {
			view.ShowImageOptionsView();
		} else {
			view.LaunchCameraView();
		}
	}

	public void OnBackViewCameraImageClick() {
		frontSideSelected = false;
		if (hasBackImage) {
			view.ShowImageOptionsView();
		} else {
			view.LaunchCameraView();
		}
	}

	/**
	 * The retaken image goes to the side set by the last camera tap, since cropping stores by
	 * frontSideSelected.
	 */
	public void OnOptionsListReplaceButtonClick() {
		view.LaunchCameraView();
	}

	/**
	 * Revalidates right after clearing so the required-image error shows at once.
	 */
	public void OnOptionsListDeleteButtonClick() {
		if (frontSideSelected) {
			hasFrontImage = false;
			view.SetFrontCardPicture(null);
			frontImageBytes = null;
		} else {
			hasBackImage = false;
			view.SetBackCardPicture(null);
			backImageBytes = null;
		}
		validateImages();
	}

	/**
	 * Stores the array reference and later base64-encodes it for upload.
	 */
	public void OnCameraImageCroppingComplete(byte[] pCapturedImageBytes) {
		if (frontSideSelected) {
			frontImageBytes = pCapturedImageBytes;
			hasFrontImage = true;
			view.SetFrontCardPicture(pCapturedImageBytes);
		} else {
			backImageBytes = pCapturedImageBytes;
			hasBackImage = true;
			view.SetBackCardPicture(pCapturedImageBytes);
		}
		validateImages();
	}

	/**
	 * The picker opens on selectedDate and its range runs from MIN_YEAR_FOR_DATE_PICKER up to the
	 * current time.
	 */
	public void OnCalendarIconClick() {
		IDateTime maxDate = mMobilePlatformFactory.CreateDateTime();
		long maxDateTimeMillis = maxDate.GetTimeInMilliseconds();
		IRegistrationView registrationView = (IRegistrationView) GetParentPresenter()
				.GetView();
		registrationView.ShowDateTimePicker(
				1, selectedDate, "UTC",
				0, MIN_YEAR_FOR_DATE_PICKER,
				maxDateTimeMillis);
	}

	/**
	 * The DTO later takes selectedDate with its time removed, while the item shows the formatted
	 * text, which is what the non-empty birth date check reads.
	 */
	public void OnDateTimePickerDoneButtonClick(IDateTime pSelectedDate) {
		ICalendarAdapter calendarAdapter = PlatformFactoryLocator
				.GetPlatformFactory().CreateCalendarAdapter(pSelectedDate,
				"UTC", 0);
		selectedDate = calendarAdapter.GetDateWithOutTime();
		subscriberDateOfBirthItem.SetValue(formatDate(pSelectedDate));
		subscriberDateOfBirthItem.HideInlineErrorMessage();
	}

	/**
	 * Formats in UTC as abbreviated month, unpadded day and four-digit year.
	 */
	private String formatDate(IDateTime pSelectedDate) {
		return mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(pSelectedDate,
				 "MMM d, yyyy", "UTC",
				0);
	}

	/**
	 * Index 0 is the placeholder, so picking it leaves the previous choice and any error in place.
	 */
	public void OnSubscriberRelationshipSelected(int pSelectedIndex) {
		if (pSelectedIndex == 0) {
			return;
		}
		relationshipIndex = pSelectedIndex;
		subscriberRelationshipItem.HideInlineErrorMessage();
	}

	/**
	 * Returns true only in entry mode with a valid form, after copying fields into the DTO. In
	 * photo mode it returns false even when valid, after queuing one image upload.
	 */
	public boolean OnNextButtonClick() {
		// An empty subscriber name means the subscriber fields are neither validated nor stored.
		subscriberIsInsured = !(validator.IsItemNullOrEmpty(subscriberNameItem
				.GetValue()));
		boolean areImagesValid;

		if (enterInfoMode) {
			areImagesValid = validateForm();
			if (areImagesValid) {
				copyFieldsToDto();
				return true;
			}
		} else {
			areImagesValid = validateImages();
			if (areImagesValid) {
				FireUploadImageRequest();
				if (subscriberIsInsured) {
					currentInsuranceDTO.SubscriberName = stringService
							.TrimString(subscriberNameItem.GetValue());
					currentInsuranceDTO.SubscriberDateOfBirth = selectedDate
							.GetTimeInMilliseconds();
					// Stored relationship is index + 1, so Child at index 2 is stored as 3.
					currentInsuranceDTO.SubscriberRelationship = relationshipIndex + 1;
				} else {
					currentInsuranceDTO.SubscriberName = null;
					currentInsuranceDTO.SubscriberDateOfBirth = DEFAULT_YEAR_FOR_DATE_PICKER;
					// 1 marks no separate subscriber, below the 2 to 4 that a chosen relationship
					// gives.
					currentInsuranceDTO.SubscriberRelationship = 1;
				}
			}
		}
		// Reached on every path except a successful entry-mode submit.
		view.RefreshScreen();
		return false;
	}

	/**
	 * Validates only the edited field, and subscriber fields only when a subscriber name is
	 * present; return values are dropped because only the inline errors matter here.
	 */
	public void OnRegistrationItemEditCompleted(int pItemId,
			String pItemCurrentValue) {
		subscriberIsInsured = !(validator.IsItemNullOrEmpty(subscriberNameItem
				.GetValue()));
		switch (pItemId) {
		case 28:
			validateInsuranceName(pItemCurrentValue);
			break;
		case 29:
			validateMemberId(pItemCurrentValue);
			break;
		case 30:
			validateGroupId(pItemCurrentValue);
			break;
		case 7:
			if (subscriberIsInsured) {
				validateSubscriberName(pItemCurrentValue);
			}
			break;
		case 8:
			if (subscriberIsInsured) {
				validateDateOfBirth(pItemCurrentValue);
			}
			break;
		}
		view.RefreshScreen();
	}

	/**
	 * Every validator runs, without short-circuit, so all inline errors show at once.
	 */
	private boolean validateForm() {
		boolean result = true;
		boolean isInsuranceNameValid = validateInsuranceName(insuranceNameItem
				.GetValue());
		boolean isInsuranceIDValid = validateMemberId(memberIdItem.GetValue());
		boolean isGroupIDValid = validateGroupId(groupIdItem.GetValue());
		boolean isSubscriberValid = validateSubscriber();
		if (!(isSubscriberValid && isInsuranceNameValid && isInsuranceIDValid && isGroupIDValid)) {
			result = false;
		}
		return result;
	}

	/**
	 * Front is checked before back, and when both are missing the combined message is set last.
	 * Subscriber fields are validated here too.
	 */
	private boolean validateImages() {
		boolean isFrontImageValid = validateFrontImage();
		boolean isBackImageValid = validateBackImage();
		boolean result = true;
		if (!isFrontImageValid && !isBackImageValid) {
			view.ShowInlineErrorMessagesForImage(GetString("registrationinsuranceinformation_message_INSURANCE_IMAGES_ERROR_REQUIRED"));
		}
		boolean isSubscriberValid = validateSubscriber();
		if (!(isSubscriberValid && isFrontImageValid && isBackImageValid)) {
			result = false;
		}
		return result;
	}

	/**
	 * Returns true when no subscriber name is given, after clearing stale birth date and
	 * relationship errors.
	 */
	private boolean validateSubscriber() {
		boolean result = true;
		boolean isSubscriberNameValid;
		boolean isSubscriberDateOfBirthValid;
		boolean isSubscriberRelationshipValid;
		if (subscriberIsInsured) {
			isSubscriberNameValid = validateSubscriberName(subscriberNameItem
					.GetValue());
			isSubscriberDateOfBirthValid = validateDateOfBirth(subscriberDateOfBirthItem
					.GetValue());
			// validateDateOfBirth returns true for an empty value, so the negation turns it into a
			// validity flag.
			isSubscriberDateOfBirthValid = !isSubscriberDateOfBirthValid;
			isSubscriberRelationshipValid = validateRelationship();
			if (!(isSubscriberNameValid && isSubscriberDateOfBirthValid && isSubscriberRelationshipValid)) {
				result = false;
			}
		} else {
			subscriberDateOfBirthItem.HideInlineErrorMessage();
			subscriberRelationshipItem.HideInlineErrorMessage();
		}
		return result;
	}

	private boolean validateFrontImage() {
		if (!hasFrontImage) {
			view.ShowInlineErrorMessagesForImage(GetString("registrationinsuranceinformation_message_INSURANCE_FRONT_IMAGE_ERROR_REQUIRED"));
		} else {
			view.HideInlineErrorMessagesForImage();
		}
		return hasFrontImage;
	}

	/**
	 * Hides image errors only when the front is also present, so a front-missing message set just
	 * before stays visible.
	 */
	private boolean validateBackImage() {
		if (!hasBackImage) {
			view.ShowInlineErrorMessagesForImage(GetString("registrationinsuranceinformation_message_INSURANCE_BACK_IMAGE_ERROR_REQUIRED"));
		} else {
			if (hasFrontImage) {
				view.HideInlineErrorMessagesForImage();
			}
		}
		return hasBackImage;
	}

	/**
	 * The required check runs first and the format check only for non-empty names, so at most one
	 * of the two messages shows.
	 */
	private boolean validateInsuranceName(String pInsuranceName) {
		boolean result = true;
		boolean itemRequired = requireInsuranceName(pInsuranceName);
		if (!itemRequired) {
			result = validateInsuranceNameFormat(pInsuranceName);
		} else {
			result = false;
		}
		return result;
	}

	private boolean validateInsuranceNameFormat(String pInsuranceName) {
		// Uses the same name rule as the user's own name fields.
		boolean result = validator
				.ValidateUserFirstNickAndLastName(pInsuranceName);
		if (!result) {
			insuranceNameItem
					.ShowInlineErrorMessage(GetString("registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_INVALID"));
		} else {
			insuranceNameItem.HideInlineErrorMessage();
		}
		return result;
	}

	private boolean requireInsuranceName(String pInsuranceName) {
		boolean result = validator.IsItemNullOrEmpty(pInsuranceName);
		if (result) {
			insuranceNameItem
					.ShowInlineErrorMessage(GetString("registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_REQUIRED"));
		} else {
			insuranceNameItem.HideInlineErrorMessage();
		}
		return result;
	}

	/**
	 * Only a non-empty check; the flag is flipped at the end so true means valid.
	 */
	private boolean validateMemberId(String pMemberId) {
		boolean result = validator.IsItemNullOrEmpty(pMemberId);
		if (result) {
			memberIdItem
					.ShowInlineErrorMessage(GetString("registrationinsuranceinformation_message_INSURANCE_MEMBER_ID_REQUIRED"));
		} else {
			memberIdItem.HideInlineErrorMessage();
		}
		result = !result;
		return result;
	}

	private boolean validateGroupId(String pGroupId) {
		boolean result = validator.IsItemNullOrEmpty(pGroupId);
		if (result) {
			groupIdItem
					.ShowInlineErrorMessage(GetString("registrationinsuranceinformation_message_INSURANCE_GROUP_ID_REQUIRED"));
		} else {
			groupIdItem.HideInlineErrorMessage();
		}
		result = !result;
		return result;
	}

	private boolean validateSubscriberName(String pSubscriberName) {
		boolean result = true;
		result = validator.ValidateUserFirstNickAndLastName(pSubscriberName);
		if (!result) {
			subscriberNameItem
					.ShowInlineErrorMessage(GetString("registrationinsuranceinformation_message_INSURANCE_SUBSCRIBER_NAME_ERROR_INVALID"));
		} else {
			subscriberNameItem.HideInlineErrorMessage();
		}
		return result;
	}

	/**
	 * Returns true when the value is empty, the opposite of the other validators; callers negate
	 * it.
	 */
	private boolean validateDateOfBirth(String pDateOfBirth) {
		boolean result = validator.IsItemNullOrEmpty(pDateOfBirth);
		if (result) {
			subscriberDateOfBirthItem
					.ShowInlineErrorMessage(GetString("registrationinsuranceinformation_message_DATEOFBIRTH_ERROR_REQUIRED"));
		} else {
			subscriberDateOfBirthItem.HideInlineErrorMessage();
		}
		return result;
	}

	private boolean validateRelationship() {
		boolean result = true;
		// Index 0 also covers the initial value when nothing was ever selected.
		if (relationshipIndex == 0) {
			subscriberRelationshipItem
					.ShowInlineErrorMessage(GetString("registrationinsuranceinformation_message_RELATIONSHIP_ERROR_REQUIRED"));
			result = false;
		} else {
			subscriberRelationshipItem.HideInlineErrorMessage();
		}
		return result;
	}

	/**
	 * Trims text values before storing; subscriber data follows the same rules as the photo branch
	 * of OnNextButtonClick.
	 */
	private void copyFieldsToDto() {
		currentInsuranceDTO.InsuranceName = stringService
				.TrimString(insuranceNameItem.GetValue());
		currentInsuranceDTO.InsuranceID = stringService
				.TrimString(memberIdItem.GetValue());
		currentInsuranceDTO.GroupID = stringService
				.TrimString(groupIdItem.GetValue());
		if (subscriberIsInsured) {
			currentInsuranceDTO.SubscriberName = stringService
					.TrimString(subscriberNameItem.GetValue());
			currentInsuranceDTO.SubscriberDateOfBirth = selectedDate
					.GetTimeInMilliseconds();
			currentInsuranceDTO.SubscriberRelationship = relationshipIndex + 1;
		} else {
			currentInsuranceDTO.SubscriberName = null;
			currentInsuranceDTO.SubscriberDateOfBirth = DEFAULT_YEAR_FOR_DATE_PICKER;
			currentInsuranceDTO.SubscriberRelationship = 1;
		}
	}

	/**
	 * Shows the upload overlay only if the parent does not already show it, then marks it visible
	 * so repeated calls do not show it again. After queuing one side, it sets the parent's pending
	 * flag for this insurance.
	 */
	public void FireUploadImageRequest() {
		if (!(((RegistrationController) GetParentPresenter()).mIsProgressOverLayVisible)) {
			((IRegistrationView) GetParentPresenter().GetView())
					.ShowProgressOverLay(GetString("registration_progressoverlay_text_IMAGE_UPLOADING"));
			((RegistrationController) GetParentPresenter()).mIsProgressOverLayVisible = true;
		}
		if (insuranceMode == LAUNCH_MODE_PRIMARY_INSURANCE) {
			// Each call sends one side, chosen by mIsFrontImageUploaded; the front is sent while it
			// is false.
			if (!mIsFrontImageUploaded) {
				uploadImage(frontImageBytes,
						REQUEST_ID_PRIMARY_INSURANCE_FRONT_IMAGE);
			} else {
				uploadImage(backImageBytes,
						REQUEST_ID_PRIMARY_INSURANCE_BACK_IMAGE);
			}
			((RegistrationController) GetParentPresenter()).isPrimaryInsuranceUploadPending = true;
		} else {
			if (!mIsFrontImageUploaded) {
				uploadImage(frontImageBytes,
						REQUEST_ID_SECONDARY_INSURANCE_FRONT_IMAGE);
			} else {
				uploadImage(backImageBytes,
						REQUEST_ID_SECONDARY_INSURANCE_BACK_IMAGE);
			}
			((RegistrationController) GetParentPresenter()).isSecondaryInsuranceUploadPending = true;
		}
	}

	/**
	 * Wraps the base64 image and request id in an upload DTO and hands it to the network request
	 * queuer, which must implement IDiabetesNetRequestQueuer.
	 */
	private void uploadImage(byte[] pImageBytes, String pRequestId) {
		RegistrationImageUploadRequestDTO dto = new RegistrationImageUploadRequestDTO();
		dto.RequestId = pRequestId;
		dto.Base64EncodedImage = mMobilePlatformFactory.CreateFormatDataType()
				.EncodeTobase64String(pImageBytes);
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		diabetesNetRequestQueuer.FireUploadImageRequest(dto);
	}

	/**
	 * Retries resend whichever side mIsFrontImageUploaded currently selects.
	 */
	public void OnNoNetworkDialogRetryButtonClick() {
		FireUploadImageRequest();
	}

	/**
	 * Same resend behavior as the no-network retry.
	 */
	public void OnUploadImageFailureDialogRetryButtonClick() {
		FireUploadImageRequest();
	}

	public String GetClassName() {
		return TAG;
	}

	/**
	 * Drops view, item, service and data references before the base teardown; the shared request
	 * DTO is only dereferenced here, not cleared.
	 */
	public void OnDestroy() {
		view = null;
		insuranceNameItem = null;
		memberIdItem = null;
		groupIdItem = null;
		subscriberNameItem = null;
		subscriberDateOfBirthItem = null;
		subscriberRelationshipItem = null;
		relationshipList = null;
		stringService = null;
		intStringDictionary = null;
		validator = null;
		registrationRequestDTO = null;
		frontImageBytes = null;
		backImageBytes = null;
		currentInsuranceDTO = null;
		primaryInsuranceDTO = null;
		secondaryInsuranceDTO = null;
		super.OnDestroy();
	}
}
