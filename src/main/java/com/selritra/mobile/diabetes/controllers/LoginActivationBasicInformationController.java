/*
 * Drives the basic-information step of a login activation flow. It checks first name, last name,
 * date of birth, phone number, member id and gender as the view reports edits, and enables the
 * continue button only when the needed fields have passed. Validation results live in boolean
 * flags shared by the edit, date-picker and radio-button handlers, and each handler re-applies the
 * same gating rule after updating its own flag. Continue queues an eligibility check built from
 * the entered names and the stored birth date. The answer comes back through the notification
 * center, which the controller joins in OnCreate and leaves in OnDestroy; an eligible answer fills
 * the registration object and moves on, and other outcomes show a popup.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityRequestLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityResponseLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkRegistrationDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsMemberIDExistRequestDTO;
import com.selritra.mobile.diabetes.views.ILoginActivationBasicInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;

/**
 * The constructor calls OnCreate itself, so services and notification listeners are set up as soon
 * as the object exists, before OnViewLoaded builds the field views.
 */
public class LoginActivationBasicInformationController extends Presenter implements INotificationListener {

    public static final String TAG = "LoginActivationBasicInformationController";
    /**
     * Month offset applied to the current date to get the latest accepted birth date on the
     * shorter cutoff path: -18 * 12 = -216 months.
     */
    public static final int MAX_MONTH_COUNT_FOR_DATE_PICKER_TYPE_1 = -18 * 12;
    public static final int GENDER_DEFAULT = 0;
    /**
     * Sentinel passed to computeMaxDobInMillis; when the argument equals it, dobInMillis is reset
     * to the computed cutoff.
     */
    public static final long DEFAULT_YEAR_FOR_DATE_PICKER = -8520336000000L;
    private ILoginActivationBasicInformationView view;

    /**
     * Set by validateDob the first time it sees a non-empty date; after that, an empty date shows
     * the required error instead of failing silently.
     */
    public boolean isDatePickerDoneButtonClicked = false;
    public boolean mIsMemberIdRequired;
    public boolean mIsMailidRequired;
    public boolean mIsPhoneNumberRequired;
    public boolean mIsTitrationUser;
    private IRegistrationItemView firstNameView;
    private IRegistrationItemView lastNameView;
    private IRegistrationItemView dobView;
    private IRegistrationItemView memberIdView;
    private IRegistrationItemView genderView;
    private IRegistrationItemView phoneNumberView;
    private RegistrationValidator validator;
    private DeepLinkRegistrationDTO registrationDTO;
    private IStringService stringService;
    private IIntStringDictionary intStringDictionary;
    private INotificationCenter notificationCenter;
    /**
     * Per-field results written by the validate methods and read by the continue-button gating in
     * several handlers; they start false, so the button stays disabled until the fields have been
     * validated.
     */
    private boolean firstNameValid;
    private boolean lastNameValid;
    private boolean dobValid;
    private boolean memberIdValid;
    private boolean phoneNumberValid;
    private boolean genderSelected;
    private boolean genderChanged;
    /**
     * Birth date sent with the eligibility request; it starts at the cutoff and is replaced only
     * by a picked date that passes the cutoff check.
     */
    private long dobInMillis;
    /**
     * Latest birth date accepted, in milliseconds; a picked date after it is rejected with a
     * dialog.
     */
    private long maxDobInMillis;

    private IResourceProvider resourceProvider;
    private String prefilledPhoneNumber;
    /**
     * Reused across sends and retries; fireEligibilityCheck overwrites names, date and token each
     * time.
     */
    private DeepLinkEligibilityRequestLookUpDTO eligibilityRequest;
    public String mAccessCode;
    /**
     * Read only by OnBackButtonClick to choose where back navigation goes.
     */
    private int launchSource;
    public static final int CHECKED_NO = 0;
    public static final int CHECKED_YES = 1;
    /**
     * Initial gender from the caller; GENDER_DEFAULT means nothing preselected, and any other
     * value marks gender as already chosen.
     */
    private int gender;
    // 1: phone number is mandatory, 2: phone number is optional
    private int phoneNumberMode;

    public LoginActivationBasicInformationController(ILoginActivationBasicInformationView view, boolean isMemberIdRequired,
                                                    boolean isMailidRequired, String accessCode, boolean isPhoneNumberRequired,
                                                    boolean isTitrationUser, String prefilledPhoneNumber, int launchSource, int gender) {
        super(view);
        this.view = view;
        mIsMemberIdRequired = isMemberIdRequired;
        mIsMailidRequired = isMailidRequired;
        mIsPhoneNumberRequired = isPhoneNumberRequired;
        mIsTitrationUser = isTitrationUser;
        this.prefilledPhoneNumber = prefilledPhoneNumber;
        mAccessCode = accessCode;
        this.launchSource = launchSource;
        this.gender = gender;

        // Fixed for the life of the controller; every later phone check branches on this mode
        // rather than on the boolean.
        if(mIsPhoneNumberRequired){
            phoneNumberMode = 1;
        } else {
            phoneNumberMode = 2;
        }

        // Runs after all constructor arguments are stored, so the controller is ready to use once
        // construction returns.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // These services are released in OnDestroy; registerNotificationListeners must come after
        // notificationCenter is assigned.
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        validator = new RegistrationValidator();
        eligibilityRequest = new DeepLinkEligibilityRequestLookUpDTO();
        registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // Created before setupViews because a preselected gender is written into it there.
        registrationDTO = new DeepLinkRegistrationDTO();
        setupViews();
        // The member id row is shown only when it is required, matching the gating rule that
        // checks memberIdValid only in that case.
        view.SetMemberIdViewVisibility(mIsMemberIdRequired);

        // Runs after setupViews so phoneNumberView already refers to the view's phone row.
        if(!stringService.IsNullOrEmpty(prefilledPhoneNumber)){
            phoneNumberView.SetValue(prefilledPhoneNumber);
            // Sends the prefilled number through the same path as a user edit of item 10, so its
            // flag, inline error, tick and the button state are all set.
            OnRegistrationItemEditCompleted(10, prefilledPhoneNumber);
        }
    }

    private void setupViews() {
        firstNameView = view.GetFirstNameView();
        lastNameView = view.GetLastNameView();
        dobView = view.GetDOBView();
        genderView = view.GetGenderView();

        // The item ids 5, 6, 10 and 8 passed here match the cases handled in
        // OnRegistrationItemEditCompleted.
        firstNameView = view.CreateFirstNameItemView(GetString("registrationbasicinformation_label_FIRSTNAME"), 1, null, 5);

        lastNameView = view.CreateLastNameItemView(GetString("registrationbasicinformation_label_LASTNAME"), 1, null, 6);

        phoneNumberView = view.CreatePhoneNumberItemView(GetString("registrationbasicinformation_label_MOBILE_PHONE"),
                6, null, 10);

        dobView = view.CreateDobItemView(GetString("registrationbasicinformation_label_DATEOFBIRTH"), 1, null, 8);

        // Labels go in this order, so radio index 0 is the first label and index 1 the second;
        // OnRegistrationItemRadioButtonClicked maps them to gender values 2 and 1.
        IStringList genderList = mMobilePlatformFactory.CreateStringList();
        genderList.AddItem(GetString("registrationbasicinformation_label_GENDER_MALE"));
        genderList.AddItem(GetString("registrationbasicinformation_label_GENDER_FEMALE"));
        genderView = view.CreateGenderItemView(GetString("registrationbasicinformation_label_GENDER"),
                7, genderList, 9, this.gender);

        genderView.EnableItemField();
        // A preselected gender counts as selected and is written to the DTO without any radio
        // click.
        if (this.gender != GENDER_DEFAULT) {
            genderSelected = true;
            registrationDTO.gender = this.gender;
            // Same gating rule as the other handlers, without the gender check since gender was
            // just set.
            if (firstNameValid && lastNameValid && dobValid && phoneNumberValid) {
                if (mIsMemberIdRequired) {
                    if (memberIdValid) {
                        view.EnableContinueButton();
                    } else {
                        view.DisableContinueButton();
                    }
                } else {
                    view.EnableContinueButton();
                }
            } else {
                view.DisableContinueButton();
            }
        }

        // The member id and phone rows are taken from the view here; their validation ids 18 and
        // 10 match the switch cases that validate them.
        memberIdView = view.GetMemberIdView();
        memberIdView.SetValidationId(18, 1);

        phoneNumberView = view.GetPhoneNumberView();
        phoneNumberView.SetValidationId(10, 6);

        // Also seeds dobInMillis with the cutoff, because the sentinel is passed.
        computeMaxDobInMillis(DEFAULT_YEAR_FOR_DATE_PICKER);
        view.SetContinueButtonLabel(GetString("LBL_CONTINUE"));
    }

    private void computeMaxDobInMillis(long defaultDobMillis) {
        // The calendar starts at the current date and time and is then moved back by whole months.
        ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(
                mMobilePlatformFactory.CreateDateTime(),
                null, 0);
        // Falls back to "US" when no country flag is stored.
        String countryCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", "US");
        // With the Type 1 feature on, or country "ca", the cutoff is 216 months back; otherwise
        // -21 * 12 = 252 months back.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) {
            calendarAdapter.AddMonthsOfYear(MAX_MONTH_COUNT_FOR_DATE_PICKER_TYPE_1);
        } else {
            if (stringService.IsEqual(countryCode, "ca")) {
                calendarAdapter.AddMonthsOfYear(MAX_MONTH_COUNT_FOR_DATE_PICKER_TYPE_1);
            } else {
                calendarAdapter.AddMonthsOfYear(-21 * 12);
            }
        }

        maxDobInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
        // Only the sentinel resets the stored birth date, so a real earlier choice would be kept.
        if (defaultDobMillis == DEFAULT_YEAR_FOR_DATE_PICKER) { // case if already selected dob is not set
            dobInMillis = maxDobInMillis;
        }
    }

    /**
     * Called with the id and text of an edited field; it updates that field's flag and inline
     * message, then re-applies the shared gating and refreshes the screen.
     */
    public void OnRegistrationItemEditCompleted(int itemId, String value) {
        // An optional phone number counts as valid here when it is empty or well formed
        if (phoneNumberMode != 1) {
            String phoneValue = phoneNumberView.GetValue();
            phoneNumberValid = validator.IsItemNullOrEmpty(phoneValue) || validator.ValidateContactNumber(phoneValue);
        }
        switch (itemId) {
            case 5: {
                validateFirstName(value);
                if (firstNameValid)
                    firstNameView.ShowTickImage();
                break;
            }
            case 6: {
                validateLastName(value);
                if (lastNameValid)
                    lastNameView.ShowTickImage();
                break;
            }

            // An optional empty phone stays valid but gets no tick, so the tick appears only for a
            // non-empty, well-formed number.
            case 10: {
                validatePhoneNumber(value);
                if (phoneNumberValid && !isPhoneNumberEmpty(value))
                    phoneNumberView.ShowTickImage();
                break;
            }

            case 18: {
                validateMemberId(value);
                if (memberIdValid)
                    memberIdView.ShowTickImage();
                break;
            }
            case 8: {
                validateDob(value);
                if (dobValid)
                    dobView.ShowTickImage();
                break;
            }
            default:
                break;
        }
        // validateDob returns true for an empty date, so the negation means a date is present. For
        // example, an empty date gives true, the condition fails and the button is disabled; a
        // filled date gives false, which also sets isDatePickerDoneButtonClicked.
        if (firstNameValid && lastNameValid && !validateDob(dobView.GetValue()) && phoneNumberValid && genderSelected) {
            if (mIsMemberIdRequired) {
                if (memberIdValid) {
                    view.EnableContinueButton();
                } else {
                    view.DisableContinueButton();
                }
            } else {
                view.EnableContinueButton();
            }
        } else {
            view.DisableContinueButton();
        }
        view.RefreshScreen();
    }

    /**
     * Opens the picker at the stored birth date, or at the cutoff if none was picked, in UTC.
     */
    public void OnCalendarDateTimeIconClicked() {
        long nowInMilllis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();

        IDateTime selectedDOB = mMobilePlatformFactory.CreateDateTime(dobInMillis);
        // The current time is passed as the last argument together with a fixed earlier value.
        view.ShowDateTimePicker(1, selectedDOB, "UTC",
                0, -2208988800000L, nowInMilllis);
    }

    /**
     * Accepts the picked date only if it is not after the cutoff; otherwise it shows the dialog
     * and keeps the previous date and flags.
     */
    public void OnDateTimePickerDoneButtonClick(IDateTime selectedDate) {
        ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(selectedDate, "UTC", 0);
        // Dropping the time of day in UTC makes the comparison date-only, matching the UTC
        // formatting below.
        long dobMillis = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
        // For example, with a cutoff of today minus 216 months, a date one day later is rejected
        // and one day earlier passes.
        if (dobMillis > maxDobInMillis) {
            // Minimum age not met
            showDobNotMetDialog();
            return;
        }
        // The accepted date goes into both the request and dobInMillis, so later sends and the
        // next picker opening use it.
        eligibilityRequest.DateOfBirthInMillis = dobMillis;

        dobInMillis = eligibilityRequest.DateOfBirthInMillis;
        dobView.SetValue(formatDob(selectedDate));
        dobView.HideInlineErrorMessage();
        dobView.ShowTickImage();
        // The view now holds the formatted date, so validateDob sees non-empty text and also hides
        // the required error.
        dobValid = !validateDob(dobView.GetValue());
        // Gating here skips the date check because a date has just been accepted.
        if (lastNameValid && firstNameValid && phoneNumberValid && genderSelected) {
            if (mIsMemberIdRequired) {
                if (memberIdValid) {
                    view.EnableContinueButton();
                } else {
                    view.DisableContinueButton();
                }
            } else {
                view.EnableContinueButton();
            }
        } else {
            view.DisableContinueButton();
        }
        view.RefreshScreen();
    }

    /**
     * Re-checking on cancel shows the required error if no date was ever chosen and the flag is
     * already set.
     */
    public void OnDateTimePickerCancelButtonClick() {
        validateDob(dobView.GetValue());
    }

    /**
     * Single OK button with centered text; shown when the picked date is after the cutoff.
     */
    private void showDobNotMetDialog() {
        String title = this.GetString("registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_TITLE");
        String description = this.GetString("registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION");
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(GetString("global_label_OK"));
        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(title, description, buttonList);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowDOBNotMetDialog(attributes);
    }

    /**
     * Only the first name is copied into the registration DTO here; the other values are copied
     * after an eligible response.
     */
    public void OnContinueButtonClicked() {
        registrationDTO.firstName = stringService.TrimString(firstNameView.GetValue());
        fireEligibilityCheck();
    }

    /**
     * Ignores clicks once the views are released or before they exist.
     */
    public void OnRegistrationItemRadioButtonClicked(int itemId, int itemIndex) {
        if (genderView == null) {
            return;
        }
        genderChanged = true;
        genderView.HideInlineErrorMessage();
        // Index 0 gives gender 2 and index 1 gives gender 1; any other index leaves the DTO gender
        // unchanged but still counts as a selection.
        if (itemIndex == 0) {
            registrationDTO.gender = 2;
        } else if (itemIndex == 1) {
            registrationDTO.gender = 1;
        }

        // Gender is not part of this check because this click selects it; genderSelected is set
        // afterwards for the other handlers.
        if (firstNameValid && lastNameValid && dobValid && phoneNumberValid) {
            if (mIsMemberIdRequired) {
                if (memberIdValid) {
                    view.EnableContinueButton();
                } else {
                    view.DisableContinueButton();
                }
            } else {
                view.EnableContinueButton();
            }
        } else {
            view.DisableContinueButton();
        }
        genderSelected = true;
        view.RefreshScreen();
    }

    /**
     * Retry from the error popup queues the eligibility check request again.
     */
    public void OnNoNetworkDialogRetryButtonClick() {
        fireEligibilityCheck();
    }

    /**
     * Starts from false so a failed check never leaves an old true; the format check runs only on
     * non-empty text, so at most one inline error is shown.
     */
    private boolean validateFirstName(String firstName) {
        firstNameValid = false;
        if (!isFirstNameEmpty(firstName)) {
            firstNameValid = checkFirstNameFormat(firstName);
        }
        return firstNameValid;
    }

    /**
     * Shows the invalid-format message or clears any message, and returns the validator's result.
     */
    private boolean checkFirstNameFormat(String firstName) {
        boolean isValid = validator.ValidateUserFirstNickAndLastName(firstName);
        if (isValid == false) {
            firstNameView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID"));
        } else {
            firstNameView.HideInlineErrorMessage();
        }
        return isValid;
    }

    private boolean isFirstNameEmpty(String firstName) {

        boolean isItemNullOrEmpty = validator.IsItemNullOrEmpty(firstName);
        if (isItemNullOrEmpty == true) {
            firstNameView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED"));
        } else {
            firstNameView.HideInlineErrorMessage();
        }
        return isItemNullOrEmpty;
    }

    /**
     * Same two-step rule as the first name: required check first, then format only on non-empty
     * text.
     */
    private boolean validateLastName(String lastName) {
        lastNameValid = false;
        if (!isLastNameEmpty(lastName)) {
            lastNameValid = checkLastNameFormat(lastName);
        }
        return lastNameValid;
    }

    private boolean checkLastNameFormat(String lastName) {
        boolean isValid = validator.ValidateUserFirstNickAndLastName(lastName);
        if (isValid == false) {
            lastNameView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_LASTNAME_ERROR_INVALID"));
        } else {
            lastNameView.HideInlineErrorMessage();
        }
        return isValid;
    }

    private boolean isLastNameEmpty(String lastName) {

        boolean isItemNullOrEmpty = validator.IsItemNullOrEmpty(lastName);
        if (isItemNullOrEmpty == true) {
            lastNameView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED"));
        } else {
            lastNameView.HideInlineErrorMessage();
        }
        return isItemNullOrEmpty;
    }

    /**
     * Mandatory mode needs non-empty, well-formed text. Optional mode accepts empty text and
     * checks format only when something is entered, so "" is valid there and a malformed number is
     * not.
     */
    private boolean validatePhoneNumber(String phoneNumber) {
        phoneNumberValid = false;

        if(phoneNumberMode == 1) {
            //Phone number valid input field mandatory
            if (!isPhoneNumberEmpty(phoneNumber)) {
                phoneNumberValid = checkPhoneNumberFormat(phoneNumber);
            }
        }
        else {
            //Phone number field not mandatory

            //Valid if it is phone number if given
            if(isPhoneNumberEmpty(phoneNumber)){
                phoneNumberValid = true;
            }else {
                phoneNumberValid = checkPhoneNumberFormat(phoneNumber);
            }
        }
        return phoneNumberValid;
    }

    private boolean checkPhoneNumberFormat(String phoneNumber) {
        boolean isValid = validator.ValidateContactNumber(phoneNumber);
        if (isValid == false) {
            phoneNumberView.ShowInlineErrorMessage(this.GetString("global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR"));
        } else {
            phoneNumberView.HideInlineErrorMessage();
        }
        return isValid;
    }

    /**
     * Shows or clears the required error only in mandatory mode; in optional mode it just reports
     * emptiness without touching the view.
     */
    private boolean isPhoneNumberEmpty(String phoneNumber) {

        boolean isItemNullOrEmpty = validator.IsItemNullOrEmpty(phoneNumber);
        if(phoneNumberMode == 1) {
            if (isItemNullOrEmpty == true) {
                phoneNumberView.ShowInlineErrorMessage(this.GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR"));
            } else {
                phoneNumberView.HideInlineErrorMessage();
            }
        }
        return isItemNullOrEmpty;
    }

    /**
     * Returns true when the date text is null or empty and false when present. The required error
     * appears only after a date has been seen once; before that, an empty date fails silently.
     */
    private boolean validateDob(String dob) {

        boolean isDOBNullOrEmpty = validator.IsItemNullOrEmpty(dob);
        if (isDOBNullOrEmpty == true) {
            if (isDatePickerDoneButtonClicked) {
                dobView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_DATEOFBIRTH_ERROR_REQUIRED"));
            } else {
                return true;
            }
        } else {
            dobView.HideInlineErrorMessage();
            isDatePickerDoneButtonClicked = true;
        }
        return isDOBNullOrEmpty;
    }

    /**
     * Member id follows the same rule: required check, then format check on non-empty text.
     */
    private boolean validateMemberId(String memberId) {
        memberIdValid = false;
        if (!isMemberIdEmpty(memberId)) {
            memberIdValid = checkMemberIdFormat(memberId);
        }
        return memberIdValid;
    }

    private void fireMemberIdValidation() {
        view.SetProgressBarVisibility(true, this.GetString("registration_progressoverlaytext_VALIDATE_MEMBER_ID"));
        IsMemberIDExistRequestDTO isMemberIDExistRequestDTO = new IsMemberIDExistRequestDTO();
        isMemberIDExistRequestDTO.MemberID = stringService.TrimString(memberIdView.GetValue());
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        diabetesNetRequestQueuer.FireAuthenticateMemberIdRequest(isMemberIDExistRequestDTO);
    }

    private boolean checkMemberIdFormat(String memberId) {
        boolean isValid = validator.ValidateUserMemberId(memberId);
        if (isValid == false) {
            memberIdView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_MEMBER_ID_ERROR_INVALID"));
        } else {
            memberIdView.HideInlineErrorMessage();
        }
        return isValid;
    }

    private boolean isMemberIdEmpty(String memberId) {

        boolean isItemNullOrEmpty = validator.IsItemNullOrEmpty(memberId);
        if (isItemNullOrEmpty == true) {
            memberIdView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_MEMBER_ID_ERROR_REQUIRED"));
        } else {
            memberIdView.HideInlineErrorMessage();
        }
        return isItemNullOrEmpty;
    }


    /**
     * Formats in UTC with the same zone used for picking and stripping time, so the shown day
     * matches the stored milliseconds.
     */
    private String formatDob(IDateTime selectedDate) {
        return mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(selectedDate, "MMM d, yyyy", "UTC", 0);
    }

    public void OnLoginButtonClick() {
        view.NavigateToLoginView();
    }

    /**
     * Shows the progress overlay, which OnNotificationEvent hides when any registered event
     * arrives.
     */
    private void fireEligibilityCheck() {
        view.SetProgressBarVisibility(true, GetString("registration_progressoverlaytext_ELIGIBILITY_CHECK"));
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();

        // Names are sent as entered, untrimmed, while the DTO first name is trimmed.
        eligibilityRequest.FirstName = firstNameView.GetValue();
        eligibilityRequest.LastName = lastNameView.GetValue();
        // If no date was picked this is still the cutoff seeded by computeMaxDobInMillis.
        eligibilityRequest.DateOfBirthInMillis = dobInMillis;
        // The reset token comes from the view and is trimmed before sending.
        eligibilityRequest.ResetToken = stringService.TrimString(view.GetTempResetPasswordToken());
        diabetesNetRequestQueuer.FireCheckLoginActivationEligibilityCheckRequest(eligibilityRequest);
    }

    public void ShowEligibilityCheckMoreInfoPopup(){
        String title, content;
        // Application type 3 selects the "_otr" texts; every other type uses the "_bs" texts.
        if (mMobilePlatformFactory.GetApplicationType() == 3) {
            title = GetString("eligibility_check_more_info_popup_dialog_title_otr");
            content = GetString("eligibility_check_more_info_popup_dialog_content_otr");
        } else {
            title = GetString("eligibility_check_more_info_popup_dialog_title_bs");
            content = GetString("eligibility_check_more_info_popup_dialog_content_bs");
        }
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(GetString("global_label_OK"));
        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, buttonList);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        // The content is rendered as HTML, so the string resource may carry markup.
        attributes.setContentTypeToHtml(true);
        view.ShowEligibilityCheckMoreInfoPopup(attributes);
    }

    /**
     * Holds whatever has been filled so far: gender, first name, and phone and member id after an
     * eligible response; null before OnViewLoaded.
     */
    public DeepLinkRegistrationDTO GetDeepLinkRegistrationDTO() {
        return registrationDTO;
    }

    @Override
    public void OnNotificationEvent(int eventId, IWDObject eventArguments) {
        // The overlay is hidden first, for every event, before the event is handled.
        view.SetProgressBarVisibility(false, null);
        switch (eventId) {
            case 276: {
                // Event 276 is expected to carry this response type; the cast fails for any other
                // argument type.
                DeepLinkEligibilityResponseLookUpDTO eligibilityResponse = (DeepLinkEligibilityResponseLookUpDTO) eventArguments;
                // IsEligible 1 proceeds, 2 shows the info popup, and any other value only hides
                // the overlay.
                if (eligibilityResponse.IsEligible == 1) {
                    String phoneNumber = stringService.TrimString(phoneNumberView.GetValue());
                    String memberId = stringService.TrimString(memberIdView.GetValue());
                    // An empty phone is not copied, so an optional number left blank keeps the
                    // DTO's existing value.
                    if (!stringService.IsNullOrEmpty(phoneNumber)) {
                        registrationDTO.MobileNumber = phoneNumber;
                    }
                    // Member id is copied only when required, matching when the row is shown and
                    // validated.
                    if (mIsMemberIdRequired) {
                        registrationDTO.MemberID = memberId;
                    }
                    view.NavigateToLoginActivationView();
                } else if (eligibilityResponse.IsEligible == 2) {
                    ShowEligibilityCheckMoreInfoPopup();
                }
                break;
            }
            case 277: {
                showServerErrorDialog();
                break;
            }
            case 278: {
                showNoNetworkDialog();
                break;
            }

        }
    }

    /**
     * Retry and Cancel, in that order, with an empty title; it uses the same popup as the
     * no-network case.
     */
    private void showServerErrorDialog() {
        String errorMsg = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(GetString("global_label_RETRY"));
        buttonList.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", errorMsg, buttonList);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowServerOrNetworkErrorPopup(attributes);
    }

    private void showNoNetworkDialog() {
        String errorMsg = GetString("global_message_NO_NETWORK");
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(GetString("global_label_RETRY"));
        buttonList.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", errorMsg, buttonList);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowServerOrNetworkErrorPopup(attributes);
    }

    /**
     * Subscribes to the three events OnNotificationEvent handles; called from OnCreate.
     */
    private void registerNotificationListeners() {
        notificationCenter.RegisterNotificationListener(276, this);
        notificationCenter.RegisterNotificationListener(277, this);
        notificationCenter.RegisterNotificationListener(278, this);
    }

    /**
     * Must mirror registerNotificationListeners so no event reaches a destroyed controller.
     */
    private void unregisterNotificationListeners() {
        notificationCenter.UnRegisterNotificationListener(276, this);
        notificationCenter.UnRegisterNotificationListener(277, this);
        notificationCenter.UnRegisterNotificationListener(278, this);
    }

    /**
     * Launch source 2 returns to the previous view; any other source goes to the login view.
     */
    public void OnBackButtonClick(){
        if(launchSource == 2){
            view.NavigateToPreviousView();
        }else {
            view.NavigateToLoginView();
        }
    }

    /**
     * Listeners are removed first, while notificationCenter is still set; nulling it earlier would
     * make the unregister calls fail.
     */
    @Override
    public void OnDestroy() {
        unregisterNotificationListeners();
        view = null;
        firstNameView = null;
        lastNameView = null;
        dobView = null;
        memberIdView = null;
        genderView = null;
        intStringDictionary = null;
        notificationCenter = null;
        stringService = null;
        validator = null;
        prefilledPhoneNumber = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
