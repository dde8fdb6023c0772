/*
 * Presenter for the Rx drug card step of registration, with two modes. In photo mode the user
 * captures front and back card images, which are checked and uploaded one side per call. In entry
 * mode five text fields are checked and copied into the parent RegistrationController's request
 * DTO. The flags isEntryDetailsMode, hasFrontSideImage, hasBackSideImage and isFrontSideSelected
 * carry the state between the view callbacks. They decide what Next, Retry, Delete and cropping
 * do. OnViewLoaded must run before any field callback, because it fetches the item views those
 * callbacks use.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationImageUploadRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RxDrugCardDTO;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationRxDrugCardView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

public class RegistrationRxDrugCardController extends Presenter
{
	// -----------------------------------------------------------------
	// Private Members
	// -----------------------------------------------------------------

	private IRegistrationRxDrugCardView rxDrugCardView;

	/**
	 * Item views for the five text fields are set only in OnViewLoaded, so field validation and
	 * saving depend on that call having run.
	 */
	private IRegistrationItemView rxCardNameItemView;

	private IRegistrationItemView memberIdItemView;

	private IRegistrationItemView pcnItemView;

	private IRegistrationItemView binItemView;

	private IRegistrationItemView grpItemView;

	private IStringService stringService;

	private IIntStringDictionary intStringDictionary;

	/**
	 * Starts false, so Next and the no-network retry take the image route until
	 * OnEntryDetailsLinkClick sets it.
	 */
	private boolean isEntryDetailsMode;

	/**
	 * Set when cropping completes with the front side selected and cleared on delete; it decides
	 * whether a front image click opens the options or the camera.
	 */
	private boolean hasFrontSideImage;

	private boolean hasBackSideImage;

	/**
	 * Holds the side of the last image click; the delete and cropping callbacks apply to that
	 * side, and Replace leaves it unchanged.
	 */
	private boolean isFrontSideSelected;

	public boolean mIsFrontImageUploaded;

	// -----------------------------------------------------------------
	// Constants
	// -----------------------------------------------------------------
	public static final String TAG = "RegistrationRxDrugCardController"; //$NON-NLS-1$

	/**
	 * Stored in the upload DTO's RequestId to mark which card side an upload carries.
	 */
	public static final String REQUEST_ID_RX_DRUG_CARD_FRONT_IMAGE = "REQUEST_ID_RX_DRUG_CARD_FRONT_IMAGE"; //$NON-NLS-1$

	public static final String REQUEST_ID_RX_DRUG_CARD_BACK_IMAGE = "REQUEST_ID_RX_DRUG_CARD_BACK_IMAGE"; //$NON-NLS-1$

	// -----------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------

	public RegistrationRxDrugCardController(IRegistrationRxDrugCardView iRegistrationRxDrugCardView)
	{
		super(iRegistrationRxDrugCardView);
		rxDrugCardView = iRegistrationRxDrugCardView;
		// Initialize the presenter.
		OnCreate();
	}

	// -----------------------------------------------------------------
	// Life cycle events of presenter
	// -----------------------------------------------------------------

	@Override
	public void OnCreate()
	{
		// Called once from the constructor; both services come from the inherited
		// mMobilePlatformFactory.
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
		intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		// Ids 22 to 26 equal RegistrationValidator's VALIDATE_RX_CARD_NAME through
		// VALIDATE_RX_GRP, so the edit-completed switch can route each item back to its own
		// validator.
		rxCardNameItemView = rxDrugCardView.GetRxDrugCardNameItemView(22);

		rxCardNameItemView.SetValidationId(22, 1);

		memberIdItemView = rxDrugCardView.GetRxDrugCardMemberIdItemView(23);

		memberIdItemView.SetValidationId(23, 1);

		pcnItemView = rxDrugCardView.GetRxPCNItemView(24);

		pcnItemView.SetValidationId(24, 1);

		binItemView = rxDrugCardView.GetRxBINItemView(25);

		binItemView.SetValidationId(25, 1);

		grpItemView = rxDrugCardView.GetRxGRPItemView(26);

		grpItemView.SetValidationId(26, 1);

		// Set the registration rx drug card header
		setContentHeaderFromMarkup(GetString("registrationrxdrugcard_label_TAKE_PHOTO"));
	}

	// -----------------------------------------------------------------
	// Public Methods
	// -----------------------------------------------------------------

	// The header text marks the highlighted part with "$" (start) and "#" (end).
	private void setContentHeaderFromMarkup(String keyHeaderStringValue)
	{
		// With zero-based IndexOf, "Take a $photo# now" gives startIndex 7. The "#" is searched
		// only after the "$" is removed, so in "Take a photo# now" it sits at 12. The view gets
		// "Take a photo now" with range 7 to 11, the inclusive span of "photo". The "$" must
		// therefore come before the "#".
		int startIndex = stringService.IndexOf(keyHeaderStringValue, "$"); //$NON-NLS-1$

		String strTemp = stringService.ReplaceAll(keyHeaderStringValue, "$", ""); //$NON-NLS-1$ //$NON-NLS-2$

		int endIndex = stringService.IndexOf(strTemp, "#"); //$NON-NLS-1$

		strTemp = stringService.ReplaceAll(strTemp, "#", ""); //$NON-NLS-1$ //$NON-NLS-2$

		rxDrugCardView.SetContentHeader(strTemp, startIndex, endIndex - 1);
	}

	public void OnTakePhotoLinkClick()
	{
		setContentHeaderFromMarkup(GetString("registrationrxdrugcard_label_TAKE_PHOTO")); //$NON-NLS-1$
		rxDrugCardView.ShowPhotoViewAdHideEntryView();

		isEntryDetailsMode = false;
	}

	public void OnEntryDetailsLinkClick()
	{
		setContentHeaderFromMarkup(GetString("registrationrxdrugcard_label_ENTER_INFO")); //$NON-NLS-1$
		rxDrugCardView.ShowEntryViewAndHidePhotoView();
		// An image error left over from photo mode would otherwise stay visible over the entry
		// fields.
		rxDrugCardView.HideInlineErrorMessageForImage();
		isEntryDetailsMode = true;
	}

	public void OnDrugCardFrontSideImageClick()
	{
		// Set before branching, so whichever path follows, camera or options, the later crop or
		// delete callback applies to the front side.
		isFrontSideSelected = true;

		if (hasFrontSideImage)
		{
			rxDrugCardView.ShowImageOptionsView();
		}
		else
		{
			rxDrugCardView.LaunchCameraView();
		}

	}

	public void OnDrugCardBackSideImageClick()
	{
		isFrontSideSelected = false;

		if (hasBackSideImage)
		{
			rxDrugCardView.ShowImageOptionsView();
		}
		else
		{
			rxDrugCardView.LaunchCameraView();
		}
	}

	/**
	 * No flag changes here; the side picked by the last image click stays selected, so the crop
	 * callback that follows updates that side.
	 */
	public void OnOptionsListReplaceButtonClick()
	{
		rxDrugCardView.LaunchCameraView();
	}

	public void OnOptionsListDeleteButtonClick()
	{
		if (isFrontSideSelected)
		{
			hasFrontSideImage = false;
			rxDrugCardView.SetDefaultFrontSideImage();
		}
		else
		{
			hasBackSideImage = false;
			rxDrugCardView.SetDefaultBackSideImage();
		}
		// Revalidating refreshes the shared image error now that one side is gone.
		validateImages();
	}

	public void OnDrugCardImageCroppingComplete()
	{
		if (isFrontSideSelected)
		{
			hasFrontSideImage = true;
		}
		else
		{
			hasBackSideImage = true;
		}
		validateImages();
	}

	/**
	 * An id outside the five cases skips validation but still refreshes the screen.
	 */
	public void OnRegistrationRxDrugCardItemEditCompleted(int itemId, String strValue)
	{
		switch (itemId)
		{
			case RegistrationValidator.VALIDATE_RX_CARD_NAME:
				validateRxCardName(strValue);
				break;
			case RegistrationValidator.VALIDATE_RX_MEMBER_ID:
				validateMemberId(strValue);
				break;
			case RegistrationValidator.VALIDATE_RX_PCN:
				validatePcn(strValue);
				break;
			case RegistrationValidator.VALIDATE_RX_BIN:
				validateBin(strValue);
				break;
			case RegistrationValidator.VALIDATE_RX_GRP:
				validateGrp(strValue);
				break;
		}
		rxDrugCardView.RefreshScreen();
	}

	public boolean OnNextButtonClick()
	{
		// Returns true only in entry mode with all five fields non-empty, after copying them into
		// the parent's request DTO. Photo mode returns false even when an upload is fired.
		if (isEntryDetailsMode)
		{
			if (validateRxDrugCardFields())
			{
				saveRxDrugCardInformation();
				return true;
			}
		}
		else
		{
			if (validateImages())
			{
				FireUploadImageRequest();
			}
		}
		rxDrugCardView.RefreshScreen();
		return false;
	}

	public void OnNoNetworkDialogRetryButtonClick()
	{
		// Photo mode re-fires the image upload; entry mode asks the parent RegistrationController
		// to queue its provider information request.
		if (!isEntryDetailsMode)
		{
			FireUploadImageRequest();
		}
		else
		{
			((RegistrationController) GetParentPresenter()).QueueUpdateProviderInformationRequest();
		}
	}

	public void OnUploadImageFailureDialogRetryButtonClick()
	{
		FireUploadImageRequest();
	}

	// ------------------------------------------------------------
	// Private Methods
	// ------------------------------------------------------------

	private void saveRxDrugCardInformation()
	{
		// A new DTO is built from the current field values on each save and replaces any earlier
		// RxDrugCardInformation on the parent's request.
		RxDrugCardDTO rxDrugCardDTO = new RxDrugCardDTO();

		rxDrugCardDTO.RxCardName = rxCardNameItemView.GetValue();
		rxDrugCardDTO.MemberID = memberIdItemView.GetValue();
		rxDrugCardDTO.RxPCN = pcnItemView.GetValue();
		rxDrugCardDTO.RxBIN = binItemView.GetValue();
		rxDrugCardDTO.RxGRP = grpItemView.GetValue();

		((RegistrationController) GetParentPresenter()).GetRegistrationRequestDTO().RxDrugCardInformation = rxDrugCardDTO;
	}

	/**
	 * The parent's overlay flag keeps the overlay from being shown again on retries. Each call
	 * uploads one side, chosen by mIsFrontImageUploaded, and marks the upload pending on the
	 * parent.
	 */
	public void FireUploadImageRequest()
	{
		if (!((RegistrationController) GetParentPresenter()).mIsProgressOverLayVisible)
		{
			((IRegistrationView) GetParentPresenter().GetView()).ShowProgressOverLay(GetString("registration_progressoverlay_text_IMAGE_UPLOADING"));
			((RegistrationController) GetParentPresenter()).mIsProgressOverLayVisible = true;
		}
		if (!mIsFrontImageUploaded)
		{
			queueImageUpload(rxDrugCardView.GetFrontSideImage(), REQUEST_ID_RX_DRUG_CARD_FRONT_IMAGE);
		}
		else
		{
			queueImageUpload(rxDrugCardView.GetBackSideImage(), REQUEST_ID_RX_DRUG_CARD_BACK_IMAGE);
		}

		((RegistrationController) GetParentPresenter()).isRxDrugCardUploadPending = true;
	}

	/**
	 * Base64-encodes the raw image bytes and passes the DTO to the platform's net request queuer,
	 * cast to IDiabetesNetRequestQueuer.
	 */
	private void queueImageUpload(byte[] bytedata, String requestId)
	{
		RegistrationImageUploadRequestDTO imageUplodDto = new RegistrationImageUploadRequestDTO();

		imageUplodDto.RequestId = requestId;

		imageUplodDto.Base64EncodedImage = mMobilePlatformFactory.CreateFormatDataType().EncodeTobase64String(bytedata);

		((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).FireUploadImageRequest(imageUplodDto);
	}

	private boolean validateRxDrugCardFields()
	{
		// All five validators run before the results are combined, so every empty field shows its
		// error in one pass. Chaining the calls with && would stop at the first failure.
		boolean isValidRxDrugCardName = validateRxCardName(rxCardNameItemView.GetValue());

		boolean isValidMemberId = validateMemberId(memberIdItemView.GetValue());

		boolean isValidPcn = validatePcn(pcnItemView.GetValue());

		boolean isValidBin = validateBin(binItemView.GetValue());

		boolean isValidGrp = validateGrp(grpItemView.GetValue());

		return isValidRxDrugCardName && isValidMemberId && isValidPcn && isValidBin && isValidGrp;
	}

	private boolean validateRxCardName(String strValue)
	{
		// Only null or empty text counts as invalid; the inline error is shown or hidden to match,
		// and the method returns true for any non-empty value.
		boolean isInvalidRxCardName = stringService.IsNullOrEmpty(strValue);

		if (isInvalidRxCardName)
		{
			rxCardNameItemView.ShowInlineErrorMessage(GetString("registrationrxdrugcard_message_RX_DRUG_CARD_NAME_ERROR_INVALID"));
		}
		else
		{
			rxCardNameItemView.HideInlineErrorMessage();
		}
		return !isInvalidRxCardName;
	}

	private boolean validateMemberId(String strValue)
	{
		boolean isInvalidMemberId = stringService.IsNullOrEmpty(strValue);

		if (isInvalidMemberId)
		{
			memberIdItemView.ShowInlineErrorMessage(GetString("registrationrxdrugcard_message_RX_DRUG_CARD_MEMBER_ID_ERROR_INVALID"));
		}
		else
		{
			memberIdItemView.HideInlineErrorMessage();
		}
		return !isInvalidMemberId;
	}

	private boolean validatePcn(String strValue)
	{
		boolean isInvalidRxProcessorNumber = stringService.IsNullOrEmpty(strValue);

		if (isInvalidRxProcessorNumber)
		{
			pcnItemView.ShowInlineErrorMessage(GetString("registrationrxdrugcard_message_RX_DRUG_CARD_PCN_ERROR_INVALID"));
		}
		else
		{
			pcnItemView.HideInlineErrorMessage();
		}
		return !isInvalidRxProcessorNumber;
	}

	private boolean validateBin(String strValue)
	{
		boolean isInvalidBin = stringService.IsNullOrEmpty(strValue);
		if (isInvalidBin)
		{
			binItemView.ShowInlineErrorMessage(GetString("registrationrxdrugcard_message_RX_DRUG_CARD_BIN_ERROR_INVALID"));
		}
		else
		{
			binItemView.HideInlineErrorMessage();
		}
		return !isInvalidBin;
	}

	private boolean validateGrp(String strValue)
	{
		boolean isInvalidGrp = stringService.IsNullOrEmpty(strValue);
		if (isInvalidGrp)
		{
			grpItemView.ShowInlineErrorMessage(GetString("registrationrxdrugcard_message_RX_DRUG_CARD_GRP_ERROR_INVALID"));
		}
		else
		{
			grpItemView.HideInlineErrorMessage();
		}

		return !isInvalidGrp;
	}

	private boolean validateImages()
	{
		boolean isImagesValid = false;

		// Front is checked before back and both write the same inline message, so the last write
		// wins. Front missing with back present leaves the front message. Front present with back
		// missing shows the back message. When both are missing, the generic required message
		// below replaces them.
		boolean isValidFrontImage = validateFrontImage();

		boolean isValidBackImage = validateBackImage();

		if (!isValidFrontImage && !isValidBackImage)
		{
			rxDrugCardView.ShowInlineErrorMessageForImage(GetString("registrationinsuranceinformation_message_INSURANCE_IMAGES_ERROR_REQUIRED"));
		}

		isImagesValid = isValidFrontImage && isValidBackImage;

		return isImagesValid;
	}

	private boolean validateFrontImage()
	{
		if (!hasFrontSideImage)
		{
			rxDrugCardView.ShowInlineErrorMessageForImage(GetString("registrationinsuranceinformation_message_INSURANCE_FRONT_IMAGE_ERROR_REQUIRED"));
		}
		else
		{
			rxDrugCardView.HideInlineErrorMessageForImage();
		}
		return hasFrontSideImage;
	}

	private boolean validateBackImage()
	{
		if (!hasBackSideImage)
		{
			rxDrugCardView.ShowInlineErrorMessageForImage(GetString("registrationinsuranceinformation_message_INSURANCE_BACK_IMAGE_ERROR_REQUIRED"));
		}
		else
		{
			// Hiding only when the front exists keeps a front-missing message, set just before,
			// from being erased.
			if (hasFrontSideImage)
			{
				rxDrugCardView.HideInlineErrorMessageForImage();
			}

		}
		return hasBackSideImage;
	}

	// ------------------------------------------------------
	// Life Cycle Queue
	// ------------------------------------------------------

	@Override
	public void OnDestroy()
	{
		// Releases the views and services before the base presenter's teardown.
		rxDrugCardView = null;
		rxCardNameItemView = null;
		memberIdItemView = null;
		pcnItemView = null;
		binItemView = null;
		grpItemView = null;
		stringService = null;
		intStringDictionary = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

}
