/*
 * Drives a six-step application wizard. It tracks the current step in currentScreen, asks the view
 * for each step's sub-view on first use, and builds that step's input item views when the step is
 * entered through Next. OnNextButtonClicked checks the current step's fields and moves one step
 * forward only when they pass. On the last step it builds a PAPRequestDTO from the item views and
 * hands it to the network request queuer. A failed check stores a message under the field's id in
 * validationMessages, which OnErrorIconClicked later shows in a dialog. The request's outcome
 * arrives through notification-center listeners, registered in OnCreate and removed in OnDestroy,
 * which show a thank-you, no-network or server-error dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.PAPRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientInsuranceDTO;
import com.selritra.mobile.diabetes.views.IPapApplicationSignatureView;
import com.selritra.mobile.diabetes.views.IPapHouseholdInformationView;
import com.selritra.mobile.diabetes.views.IPapInsuranceView;
import com.selritra.mobile.diabetes.views.IPapInvitationView;
import com.selritra.mobile.diabetes.views.IPapItemView;
import com.selritra.mobile.diabetes.views.IPapTermsOfServiceView;
import com.selritra.mobile.diabetes.views.IPapView;

/**
 * This class is responsible to take care of all the logic in PAP screen
 */
public class PapController extends Presenter implements INotificationListener {
    public static final String TAG = "PapController";

    /**
     * Field ids passed as the third argument when each item view is created, and used as keys in
     * validationMessages so OnErrorIconClicked can find the message for the tapped icon. Private
     * and government insurance fields share ids 3 to 5.
     */
    public static final int VALIDATE_NUMBER_OF_PEOPLE = 1;
    public static final int VALIDATE_ANNUAL_INCOME = 2;
    public static final int VALIDATE_COMPANY_NAME = 3;
    public static final int VALIDATE_MEMBER_ID = 4;
    public static final int VALIDATE_GROUP_NUMBER = 5;
    public static final int VALIDATE_YOUR_INITIAL = 6;

    /**
     * Step ids, also the step number shown in the title. onPreviousButtonClicked goes back by
     * decrementing, so these values must stay consecutive from 1 to 6 in wizard order.
     */
    public static final int PAP_INVITATION_VIEW = 1;
    public static final int PAP_HOUSEHOLD_INFORMATION_VIEW = 2;
    public static final int PAP_PRIVATE_INSURANCE_VIEW = 3;
    public static final int PAP_GOVERNMENT_INSURANCE_VIEW = 4;
    public static final int PAP_TERMS_OF_SERVICE_VIEW = 5;
    public static final int PAP_APPLICATION_SIGNATURE_VIEW = 6;

    private IPapView view;

    /**
     * Holds one of the PAP_*_VIEW values. It is set by each show*View method and by
     * onPreviousButtonClicked, and read by the validators and the Yes/No handlers to pick the
     * private or government item views.
     */
    private int currentScreen;

    private IPapInvitationView invitationView;
    private IPapHouseholdInformationView householdInformationView;
    private IPapInsuranceView privateInsuranceView;
    private IPapInsuranceView governmentInsuranceView;
    private IPapTermsOfServiceView termsOfServiceView;
    private IPapApplicationSignatureView applicationSignatureView;

    /**
     * Recreated each time their step is entered through Next. FirePapRequest reads all of them, so
     * every step must have been entered before a request is built.
     */
    private IPapItemView numberOfPeopleItemView;
    private IPapItemView annualIncomeItemView;
    private IPapItemView privateCompanyNameItemView;
    private IPapItemView privateMemberIdItemView;
    private IPapItemView privateGroupNumberItemView;
    private IPapItemView governmentCompanyNameItemView;
    private IPapItemView governmentMemberIdItemView;
    private IPapItemView governmentGroupNumberItemView;
    private IPapItemView initialsItemView;

    /**
     * Both flags start true in OnCreate, so insurance fields are checked and sent unless the user
     * picks No on that step.
     */
    private boolean privateInsuranceEnabled;
    private boolean governmentInsuranceEnabled;
    /**
     * Holds a failure message per field id; an entry is added whenever a field is found empty.
     */
    private IIntStringDictionary validationMessages;

    private INotificationCenter notificationCenter;

    private IResourceProvider resourceProvider;
    private IStringService stringService;

    public PapController(IPapView view) {
        super(view);
        this.view = view;
        // Runs setup at once, so services and listeners exist before any view callback arrives.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        validationMessages = mMobilePlatformFactory.CreateIntStringDictionary();
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        stringService = mMobilePlatformFactory.CreateStringService();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        privateInsuranceEnabled = true;
        governmentInsuranceEnabled = true;
        registerListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // Entering the wizard always starts at step 1, the invitation.
        showInvitationView();
        view.ShowPapSubScreenWithTitle(PAP_INVITATION_VIEW, formatStepTitle(PAP_INVITATION_VIEW), buttonLabel(PAP_INVITATION_VIEW));
    }

    /**
     * Joins the localized step label, the step number and the pap_label_OF6 string with single
     * spaces; for item 3 the result is the step label, then "3", then the second string.
     */
    private String formatStepTitle(int item) {
        IMutableString title = mMobilePlatformFactory.CreateMutableString();
        title.AppendString(resourceProvider.GetString("registration_label_STEP"));
        title.AppendString(" ");
        title.AppendString(stringService.GetStringValueOfInt(item));
        title.AppendString(" ");
        title.AppendString(resourceProvider.GetString("pap_label_OF6"));
        return title.ReturnString();
    }

    /**
     * Only step 6, the signature step, shows the submit label; every other step shows the next
     * label.
     */
    private String buttonLabel(int item) {
        String buttonLabelText;
        if (item == PAP_APPLICATION_SIGNATURE_VIEW) {
            buttonLabelText = resourceProvider.GetString("global_label_SUBMIT");
        } else {
            buttonLabelText = resourceProvider.GetString("global_label_NEXT");
        }
        return buttonLabelText;
    }

    // 5: PAP update succeeded, 6: no network, 10: server error
    private void registerListeners() {
        notificationCenter.RegisterNotificationListener(5, this);
        notificationCenter.RegisterNotificationListener(6, this);
        notificationCenter.RegisterNotificationListener(10, this);
    }

    private void unregisterListeners() {
        notificationCenter.UnRegisterNotificationListener(5, this);
        notificationCenter.UnRegisterNotificationListener(6, this);
        notificationCenter.UnRegisterNotificationListener(10, this);
    }

    /**
     * This is called when user has clicked DownloadNow Button in the Invitation view
     */
    public void OnPAPDownloadNowButtonClick() {
        String pdfURL = NetRequestTypes.PAP_ENROLLMENT_FORM_URL;
        view.DownloadPAPEnrollmentForm(pdfURL);
    }

    /**
     * This method is responsible to show the pap invitation view
     */
    private void showInvitationView() {
        // The sub-view is fetched once and cached; the description is set again on every call.
        if (invitationView == null)
            invitationView = view.GetPapInvitationView();
        invitationView.SetPapInvitationDescription(GetString("pap_invitation_MSG"), GetString("pap_invitation_TEXT_TOBE_LINKED"));
        currentScreen = PAP_INVITATION_VIEW;
    }

    /**
     * This method is responsible to show the pap household information view
     */
    private void showHouseholdInformationView() {
        if (householdInformationView == null)
            householdInformationView = view.GetPapHouseholdInformationView();
        // Each call replaces the earlier item views with new ones.
        numberOfPeopleItemView = householdInformationView.CreateNumbeOfPeopleItemView(GetString("pap_household_information_LBL_NUMBER_OF_PEOPLE"), 8, VALIDATE_NUMBER_OF_PEOPLE);
        annualIncomeItemView = householdInformationView.CreateAnnualIncomeItemView(GetString("pap_household_information_LBL_ANNUAL_INCOME"), 8, VALIDATE_ANNUAL_INCOME);
        currentScreen = PAP_HOUSEHOLD_INFORMATION_VIEW;
    }

    /**
     * This method is responsible to show the private insurance view
     */
    private void showPrivateInsuranceView() {
        if (privateInsuranceView == null)
            privateInsuranceView = view.GetPapPrivateInsuranceView();

        privateInsuranceView.SetPapHeader(GetString("pap_private_insurance_LBL_HEADER"));
        privateInsuranceView.SetPapTitle(GetString("pap_private_insurance_LBL_TITLE"));

        // Private and government items share field ids, so their messages share slots in
        // validationMessages.
        privateCompanyNameItemView = privateInsuranceView.CreateInsuranceCompanyItemView(GetString("pap_insurance_LBL_COMPANY_NAME"), 1, VALIDATE_COMPANY_NAME);
        privateMemberIdItemView = privateInsuranceView.CreateMemberIDItemView(GetString("pap_insurance_LBL_MEMBER_ID"), 1, VALIDATE_MEMBER_ID);
        privateGroupNumberItemView = privateInsuranceView.CreateGroupNumberItemView(GetString("pap_insurance_LBL_GROUP_NUMBER"), 1, VALIDATE_GROUP_NUMBER);

        currentScreen = PAP_PRIVATE_INSURANCE_VIEW;
    }

    /**
     * This method is responsible to show the government insurance view
     */
    private void showGovernmentInsuranceView() {
        if (governmentInsuranceView == null)
            governmentInsuranceView = view.GetPapGovernmentInsuranceView();

        governmentInsuranceView.SetPapHeader(GetString("pap_government_insurance_LBL_HEADER"));
        governmentInsuranceView.SetPapTitle(GetString("pap_government_insurance_LBL_TITLE"));

        governmentCompanyNameItemView = governmentInsuranceView.CreateInsuranceCompanyItemView(GetString("pap_insurance_LBL_COMPANY_NAME"), 1, VALIDATE_COMPANY_NAME);
        governmentMemberIdItemView = governmentInsuranceView.CreateMemberIDItemView(GetString("pap_insurance_LBL_MEMBER_ID"), 1, VALIDATE_MEMBER_ID);
        governmentGroupNumberItemView = governmentInsuranceView.CreateGroupNumberItemView(GetString("pap_insurance_LBL_GROUP_NUMBER"), 1, VALIDATE_GROUP_NUMBER);

        currentScreen = PAP_GOVERNMENT_INSURANCE_VIEW;
    }

    /**
     * This method is responsible to show the terms of service view
     */
    private void showTermsOfServiceView() {
        if (termsOfServiceView == null)
            termsOfServiceView = view.GetPapTermsOfServiceView();
        // Clears the agreement each time the step is entered; OnNextButtonClicked then disables
        // Next until OnServiceTermsChecked enables it.
        termsOfServiceView.DoYouAgreeToTermsOfServiceAgreement(false);
        currentScreen = PAP_TERMS_OF_SERVICE_VIEW;
    }

    /**
     * This method is responsible to show the pap application signature view
     */
    private void showApplicationSignatureView() {
        if (applicationSignatureView == null)
            applicationSignatureView = view.GetPapApplicationSignatureView();
        // The initials item gets an empty label.
        initialsItemView = applicationSignatureView.CreateYourInitialsItemView("", 1, VALIDATE_YOUR_INITIAL);
        currentScreen = PAP_APPLICATION_SIGNATURE_VIEW;
    }

    /**
     * This method is called when ever user clicks next button based on the user selection it results in different
     * subsequent views other wise to the next screen.
     */
    public void OnNextButtonClicked() {
        // Set only when a step was advanced, so the sub-screen is redrawn only then.
        boolean nextPressed = false;
        switch (currentScreen) {
            case PAP_INVITATION_VIEW:
                showHouseholdInformationView();
                nextPressed = true;
                break;
            case PAP_HOUSEHOLD_INFORMATION_VIEW:
                // Each validator returns true when its field is empty and also updates that
                // field's error icon. The step advances only when both fields are filled; because
                // && short-circuits, income is checked only when the people count is non-empty.
                if (!validateNumberOfPeople(numberOfPeopleItemView.GetValue()) && !validateAnnualIncome(annualIncomeItemView.GetValue())) {
                    showPrivateInsuranceView();
                    nextPressed = true;
                }
                break;
            case PAP_PRIVATE_INSURANCE_VIEW:
                // Member ID and group number are only reported missing when both are empty
                if (!(privateInsuranceEnabled && (validateCompanyName(privateCompanyNameItemView.GetValue()) || validateMemberId(privateMemberIdItemView.GetValue()) && validateGroupNumber(privateGroupNumberItemView.GetValue())))) {
                    showGovernmentInsuranceView();
                    nextPressed = true;
                }
                break;
            case PAP_GOVERNMENT_INSURANCE_VIEW:
                // Same rule as the private step, applied to the government fields and flag.
                if (!(governmentInsuranceEnabled && (validateCompanyName(governmentCompanyNameItemView.GetValue()) || validateMemberId(governmentMemberIdItemView.GetValue()) && validateGroupNumber(governmentGroupNumberItemView.GetValue())))) {
                    showTermsOfServiceView();
                    nextPressed = true;
                }
                break;
            case PAP_TERMS_OF_SERVICE_VIEW:
                showApplicationSignatureView();
                nextPressed = true;
                break;
            case PAP_APPLICATION_SIGNATURE_VIEW:
                // The signature step never advances; with initials present it fires the request,
                // and the outcome comes back through OnNotificationEvent.
                boolean initialsValidated = validateInitials(initialsItemView.GetValue());
                if (!initialsValidated) {
                    FirePapRequest();
                }
                nextPressed = false;
                break;
            default:
                break;

        }
        if (nextPressed) {
            showCurrentSubScreen();
        }
        // Runs after the move, so arriving at the terms step leaves Next disabled until the box is
        // ticked.
        if (currentScreen == PAP_TERMS_OF_SERVICE_VIEW) {
            view.DisableNextButton();
        }
    }

    private void showCurrentSubScreen() {
        view.ShowPapSubScreenWithTitle(currentScreen, formatStepTitle(currentScreen), buttonLabel(currentScreen));
    }

    /**
     * This is called when the previous button is clicked
     */
    public void onPreviousButtonClicked() {
        // From step 1, Previous leaves the wizard for the home screen.
        if (currentScreen == PAP_INVITATION_VIEW) {
            view.ShowHomeScreen();
        } else {
            // Next was disabled on arrival at the terms step; it is re-enabled here so the step
            // before it can move forward again.
            if (currentScreen == PAP_TERMS_OF_SERVICE_VIEW) {
                view.EnableNextButton();
            }
            // Going back only redisplays the earlier step without calling its show*View method, so
            // its item views are not recreated. For example, going from step 4 back to 3 keeps the
            // private insurance item views that already exist.
            --currentScreen;
            view.ShowPapSubScreenWithTitle(currentScreen, formatStepTitle(currentScreen), buttonLabel(currentScreen));
        }
    }

    /**
     * Returns true when the field is empty, the inverse of passing. Either way the error icon is
     * updated and the screen refreshed.
     */
    private boolean validateNumberOfPeople(String value) {
        boolean isEmpty = stringService.IsNullOrEmpty(value);
        if (isEmpty) {
            validationMessages.AddItem(VALIDATE_NUMBER_OF_PEOPLE, GetString("pap_household_information_PEOPLE_FIELD_VALIDATION"));
            numberOfPeopleItemView.ShowErrorIcon();
        } else {
            numberOfPeopleItemView.HideErrorIcon();
        }
        view.RefreshScreen(currentScreen);
        return isEmpty;
    }

    private boolean validateAnnualIncome(String value) {
        boolean isEmpty = stringService.IsNullOrEmpty(value);
        if (isEmpty) {
            validationMessages.AddItem(VALIDATE_ANNUAL_INCOME, GetString("pap_household_information_INCOME_FIELD_VALIDATION"));
            annualIncomeItemView.ShowErrorIcon();
        } else {
            annualIncomeItemView.HideErrorIcon();
        }
        view.RefreshScreen(currentScreen);
        return isEmpty;
    }

    /**
     * The item view is chosen by currentScreen: private on step 3, government on any other step.
     */
    private boolean validateCompanyName(String value) {
        boolean isEmpty = stringService.IsNullOrEmpty(value);
        if (isEmpty) {
            validationMessages.AddItem(VALIDATE_COMPANY_NAME, GetString("pap_insurance_INSURANCE_COMPANY_NAME_FIELD_VALIDATION"));
            if (currentScreen == PAP_PRIVATE_INSURANCE_VIEW) {
                privateCompanyNameItemView.ShowErrorIcon();
            } else {
                governmentCompanyNameItemView.ShowErrorIcon();
            }
        } else {
            if (currentScreen == PAP_PRIVATE_INSURANCE_VIEW) {
                privateCompanyNameItemView.HideErrorIcon();
            } else {
                governmentCompanyNameItemView.HideErrorIcon();
            }
        }
        view.RefreshScreen(currentScreen);
        return isEmpty;
    }

    /**
     * Member ID and group number use the same message text but keep separate entries.
     */
    private boolean validateMemberId(String value) {
        boolean isEmpty = stringService.IsNullOrEmpty(value);
        if (isEmpty) {
            validationMessages.AddItem(VALIDATE_MEMBER_ID, GetString("pap_insurance_MEMBER_ID_OR_GROUP_NUMBER_FIELD_VALIDATION"));
            if (currentScreen == PAP_PRIVATE_INSURANCE_VIEW) {
                privateMemberIdItemView.ShowErrorIcon();
            } else {
                governmentMemberIdItemView.ShowErrorIcon();
            }
        } else {
            if (currentScreen == PAP_PRIVATE_INSURANCE_VIEW) {
                privateMemberIdItemView.HideErrorIcon();
            } else {
                governmentMemberIdItemView.HideErrorIcon();
            }
        }
        view.RefreshScreen(currentScreen);
        return isEmpty;
    }

    private boolean validateGroupNumber(String value) {
        boolean isEmpty = stringService.IsNullOrEmpty(value);
        if (isEmpty) {
            validationMessages.AddItem(VALIDATE_GROUP_NUMBER, GetString("pap_insurance_MEMBER_ID_OR_GROUP_NUMBER_FIELD_VALIDATION"));
            if (currentScreen == PAP_PRIVATE_INSURANCE_VIEW) {
                privateGroupNumberItemView.ShowErrorIcon();
            } else {
                governmentGroupNumberItemView.ShowErrorIcon();
            }
        } else {
            if (currentScreen == PAP_PRIVATE_INSURANCE_VIEW) {
                privateGroupNumberItemView.HideErrorIcon();
            } else {
                governmentGroupNumberItemView.HideErrorIcon();
            }
        }
        view.RefreshScreen(currentScreen);
        return isEmpty;
    }


    private boolean validateInitials(String value) {
        boolean isEmpty = stringService.IsNullOrEmpty(value);
        if (isEmpty) {
            validationMessages.AddItem(VALIDATE_YOUR_INITIAL, GetString("pap_application_signature_YOUR_INITIALS_FIELD_VALIDATION"));
            initialsItemView.ShowErrorIcon();
        } else {
            initialsItemView.HideErrorIcon();
        }
        view.RefreshScreen(currentScreen);
        return isEmpty;
    }

    /**
     * This method is called when user has selected Yes in pap insurance views
     */
    public void OnInsuranceYesButtonClick() {
        // currentScreen selects which insurance step the answer applies to; any step other than
        // private falls to the government branch.
        if (currentScreen == PAP_PRIVATE_INSURANCE_VIEW) {
            privateInsuranceEnabled = true;
            privateInsuranceView.ShowInsuranceField();
        } else {
            governmentInsuranceEnabled = true;
            governmentInsuranceView.ShowInsuranceField();
        }
    }

    /**
     * This method is called when user has selected No in pap insurance views
     */
    public void OnInsuranceNoButtonClick() {
        // Turning insurance off skips the check of that step's fields and leaves that insurance
        // out of the request.
        if (currentScreen == PAP_PRIVATE_INSURANCE_VIEW) {
            privateInsuranceEnabled = false;
            privateInsuranceView.HideInsuranceField();
        } else {
            governmentInsuranceEnabled = false;
            governmentInsuranceView.HideInsuranceField();
        }
    }

    /**
     * This method is called when user clicks on the CancelMyApp button in all the subsequent views
     */
    public void OnCancelMyAppButtonClick() {
        String dialogMessage = resourceProvider.GetString("pap_MSG_DELETE_CONFIRMATION");
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        // Continue button at index 0
        buttonList.AddItem(resourceProvider.GetString("LBL_CONTINUE"));
        // Cancel button at index 1
        buttonList.AddItem(resourceProvider.GetString("LBL_CANCEL"));
        // No title is passed; the dialog carries only the confirmation message and both buttons.
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", dialogMessage, buttonList);
        view.ShowCancelMyAppConfirmationDialog(dialogAttributes);
    }

    /**
     * THis is called when the user has clicked cancel button of the cancel pap confirmation dialog
     */
    public void OnCancelConfirmationDialogCancelButtonClick() {
        // Leaves the wizard without sending a request.
        view.ShowHomeScreen();
    }

    /**
     * This method is called when user has ticked the check box in Terms of service view
     */
    public void OnServiceTermsChecked() {
        // Together with the disable at the end of OnNextButtonClicked, this makes leaving the
        // terms step depend on the box being ticked.
        view.EnableNextButton();
    }

    /**
     * This method is called when user has unticked the check box in Terms of service view
     */
    public void OnServiceTermsUnChecked() {
        view.DisableNextButton();
    }

    /**
     * This method is called when user has clicked error icon, then a message is displayed
     *
     * @param itemId id of the field whose validation message is shown
     */
    public void OnErrorIconClicked(int itemId) {
        // Looks up the message stored under the tapped field's id by the last failed check.
        String message = validationMessages.GetItem(itemId);
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message, buttonList);
        view.ShowErrorDialog(dialogAttributes);
    }

    /**
     * Called after the initials pass their check. Numbers are parsed from the text fields.
     * Insurance entries are added in private-then-government order and only for enabled flags, so
     * the list holds zero to two entries.
     */
    public void FirePapRequest() {
        PAPRequestDTO papRequestDTO = new PAPRequestDTO();
        papRequestDTO.NumberOfPeople = stringService.ParseInt(numberOfPeopleItemView.GetValue());
        papRequestDTO.AnnualIncome = stringService.ParseLong(annualIncomeItemView.GetValue());
        papRequestDTO.PatientInsuranceList = mMobilePlatformFactory.CreateWDObjectList();
        if (privateInsuranceEnabled) {
            PatientInsuranceDTO patientInsuranceDTO = new PatientInsuranceDTO();
            // 2: private insurance
            patientInsuranceDTO.Type = 2;
            patientInsuranceDTO.CompanyName = privateCompanyNameItemView.GetValue();
            patientInsuranceDTO.MemberID = privateMemberIdItemView.GetValue();
            patientInsuranceDTO.GroupNumber = privateGroupNumberItemView.GetValue();
            papRequestDTO.PatientInsuranceList.AddItem(patientInsuranceDTO);
        }
        if (governmentInsuranceEnabled) {
            PatientInsuranceDTO patientInsuranceDTO = new PatientInsuranceDTO();
            // 1: government insurance
            patientInsuranceDTO.Type = 1;
            patientInsuranceDTO.CompanyName = governmentCompanyNameItemView.GetValue();
            patientInsuranceDTO.MemberID = governmentMemberIdItemView.GetValue();
            patientInsuranceDTO.GroupNumber = governmentGroupNumberItemView.GetValue();
            papRequestDTO.PatientInsuranceList.AddItem(patientInsuranceDTO);
        }
        papRequestDTO.Initials = initialsItemView.GetValue();
        // Shown before queueing; OnNotificationEvent hides it whatever the outcome.
        view.ShowProgressView(GetString("global_message_wait_while_process_request"));
        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        queuer.FirePapInfoRequest(papRequestDTO);
    }

    @Override
    public void OnNotificationEvent(int responseType, IWDObject res) {
        // Hidden first so every outcome, including unhandled types, removes the progress view.
        view.HideProgressView();
        switch (responseType) {
            case 5:
                // After a successful update, a sync of updates is queued before the thank-you
                // dialog appears.
                IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
                queuer.QueueSyncUpdatesRequest();
                showThankYouDialog();
                break;
            case 6:
                showNoNetworkDialog();
                break;
            case 10:
                showServerErrorDialog();
                break;
            default:
                break;
        }
    }

    private void showThankYouDialog() {
        String title = resourceProvider.GetString("pap_application_completed_title");
        String message = resourceProvider.GetString("pap_MSG_THANK_YOU");
        // No button list is passed; the dialog shows a close cross and a logo, and
        // OnThankYouDialogOkButtonClick returns home.
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, null);
        dialogAttributes.SetCrossImageToBeVisible(true);
        dialogAttributes.SetLogoToBeVisible(true);
        view.ShowThankYouDialog(dialogAttributes);
    }

    /**
     * This method is called when user has clicked OK button in thankyou dialog
     */
    public void OnThankYouDialogOkButtonClick() {
        view.ShowHomeScreen();
    }

    private void showNoNetworkDialog() {
        String resourceString = resourceProvider.GetString("global_message_NO_NETWORK");
        IStringList stringList = mMobilePlatformFactory.CreateStringList();
        stringList.AddItem(resourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", resourceString, stringList);
        view.ShowErrorDialog(dialogAttributes);
    }

    private void showServerErrorDialog() {
        String resourceString = mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
        IStringList stringList = mMobilePlatformFactory.CreateStringList();
        stringList.AddItem(resourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", resourceString, stringList);
        view.ShowErrorDialog(dialogAttributes);
    }

    @Override
    public void OnDestroy() {
        view = null;
        resourceProvider = null;
        stringService = null;
        invitationView = null;
        // Must run before notificationCenter is nulled, since unregisterListeners dereferences it.
        unregisterListeners();
        notificationCenter = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
