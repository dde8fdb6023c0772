/*
 * Runs the flow for requesting a prescription from a provider by fax. When the view loads, it
 * shows a dialog; choosing to request reveals a form and fetches the patient's existing requests.
 * The form validates provider first name, last name and a ten-character fax number before firing
 * an add request. Notification 173 confirms a sent request and shows a dialog, and 174 delivers
 * the request list, which SetDisplayValues prepares for display. The status label fields are
 * static and shared, and OnCreate replaces them with resource strings.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.OTCToRxProviderRequestDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTCToRxProviderRequestDetailResponseDTO;
import com.selritra.mobile.diabetes.views.IOTCToRxPrescriptionRequestView;

public class OTCToRxPrescriptionRequestController extends Presenter implements INotificationListener {

    /**
     * The constant TAG.
     */
    public static final String TAG = "OTCToRxPrescriptionRequestController";
    /**
     * The constant PROVIDER_FIRST_NAME.
     */
    public static final int PROVIDER_FIRST_NAME = 1;
    /**
     * The constant PROVIDER_LAST_NAME.
     */
    public static final int PROVIDER_LAST_NAME = 2;
    /**
     * The constant PROVIDER_FAX_NO.
     */
    public static final int PROVIDER_FAX_NO = 3;
    /**
     * Status Pending.
     */
    public static String REQUEST_STATUS_PENDING = "Pending";
    /**
     * Status Failed.
     */
    public static String REQUEST_STATUS_FAILED = "Failed";
    /**
     * Status Sent.
     */
    public static String REQUEST_STATUS_SENT = "Sent";
    /**
     * Status Cancelled.
     */
    public static String REQUEST_STATUS_CANCELLED = "Cancelled";
    /**
     * Status Deleted.
     */
    public static String REQUEST_STATUS_STATUS_DELETED = "Deleted";
    private IOTCToRxPrescriptionRequestView view;
    private IStringService stringService;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private INotificationCenter notificationCenter;
    /**
     * Used only for the fax number check in validateFaxContact.
     */
    private RegistrationValidator validator;
    /**
     * Holds the last list delivered by notification 174; SetDisplayValues fills its display fields
     * in place.
     */
    private IWDObjectList providerRequestDetails;
    private IResourceProvider resourceProvider;

    /**
     * Instantiates a new Otcto rx prescription request controller.
     *
     * @param view the view
     */
    public OTCToRxPrescriptionRequestController(IOTCToRxPrescriptionRequestView view) {
        super(view);
        this.view = view;
        // Runs after the view is assigned, since OnCreate's listener registration can lead to
        // calls that use the view.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        this.notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        this.validator = new RegistrationValidator();
        netRequestQueuer = (IDiabetesNetRequestQueuer)
                mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        // Each creation overwrites these shared static labels with resource strings. Until a
        // controller is created, getStatus returns the English defaults.
        REQUEST_STATUS_PENDING = resourceProvider.GetString("OTCTORX_REQUEST_STATUS_PENDING");
        REQUEST_STATUS_FAILED = resourceProvider.GetString("OTCTORX_REQUEST_STATUS_FAILED");
        REQUEST_STATUS_SENT = resourceProvider.GetString("OTCTORX_REQUEST_STATUS_SENT");
        REQUEST_STATUS_CANCELLED = resourceProvider.GetString("OTCTORX_REQUEST_STATUS_CANCELLED");
        REQUEST_STATUS_STATUS_DELETED = resourceProvider.GetString("OTCTORX_REQUEST_STATUS_STATUS_DELETED");
        registerListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        showInsulinCalculatorDialog();
    }

    private void showInsulinCalculatorDialog() {
        String title = GetString("OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_TITLE");
        String content = GetStringWithTrademark("OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_CONTENT");
        // Swaps in the application name for the $PRODUCTTRADEMARK placeholder; the content is then
        // rendered as centered HTML.
        content = stringService.ReplaceAll(content,
                "$PRODUCTTRADEMARK", GetString("global_label_APPLICATION_NAME"));
        IStringList titles = mMobilePlatformFactory.CreateStringList();
        titles.AddItem(GetString("OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_BUTTON_TITLE_ONE"));
        titles.AddItem(GetString("OTC_TO_RX_INSULIN_CALCULATOR_DIALOG_BUTTON_TITLE_TWO"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, titles);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        dialogAttributes.setContentTypeToHtml(true);
        view.ShowInsulinCalculatorDialog(dialogAttributes);
    }

    /**
     * On request rx button click.
     */
    public void OnRequestRxButtonClick() {
        view.HideInsulinCalculatorDialog();
        view.ShowPrescriptionRequestView();
        // The fetch starts as the form appears, and its result comes back through notification
        // 174.
        fetchPrescriptionRequests();
    }

    /**
     * On not now button click.
     */
    public void OnNotNowButtonClick() {
        view.NavigateToPreviousScreen();
    }

    /**
     * On send request button click.
     */
    public void OnSendRequestButtonClick() {
        String firstName = view.GetFirstName();
        String lastName = view.GetLastName();
        String faxNumber = view.GetFaxNumber();
        // Each validator runs on its own line, not in a short-circuited condition, so all three
        // fields show or clear their errors in one pass. For example, an empty first name and a
        // five-character fax both show errors.
        boolean isFirstNameValid = validateFirstName(firstName);
        boolean isLastNameValid = validateLastName(lastName);
        boolean isFaxNumberValid = validateFaxNumber(faxNumber);
        if (isFirstNameValid && isLastNameValid && isFaxNumberValid) {
            OTCToRxProviderRequestDetailDTO requestDTO = new OTCToRxProviderRequestDetailDTO();
            requestDTO.ProviderFirstName = firstName;
            requestDTO.ProviderLastName = lastName;
            requestDTO.FaxNumber = faxNumber;
            netRequestQueuer.FireOTCToRxAddProRequest(requestDTO);
            // The loading view stays until notification 173 hides it.
            view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
        }
    }

    /**
     * On edit complete.
     *
     * @param type the type
     */
    public void OnEditComplete(int type) {
        // Values outside the three field constants are ignored.
        switch (type) {
            case PROVIDER_FIRST_NAME:
                validateFirstName(view.GetFirstName());
                break;
            case PROVIDER_LAST_NAME:
                validateLastName(view.GetLastName());
                break;
            case PROVIDER_FAX_NO:
                validateFaxNumber(view.GetFaxNumber());
                break;
        }
    }

    /**
     * Validates firstname.
     *
     * @param input input to be validated
     * @return true if no error else false
     */
    private boolean validateFirstName(String input) {
        boolean isValid = false;
        if (stringService.IsNullOrEmpty(input)) {
            view.ShowFirstNameErrorMessage(GetString("smartVisitReportAddRecipientView_FIRST_NAME_ERROR_MSG"));
        } else {
            view.HideFirstNameErrorMessage();
            isValid = true;
        }
        return isValid;
    }

    /**
     * Validates lastName.
     *
     * @param input input to be validated
     * @return true if no error else false
     */
    private boolean validateLastName(String input) {
        boolean isValid = false;
        if (stringService.IsNullOrEmpty(input)) {
            view.ShowLastNameErrorMessage(GetString("smartVisitReportAddRecipientView_LAST_NAME_ERROR_MSG"));
        } else {
            view.HideLastNameErrorMessage();
            isValid = true;
        }
        return isValid;
    }

    /**
     * Validates faxNumber.
     *
     * @param fax fax number
     * @return true if no error else false
     */
    private boolean validateFaxNumber(String fax) {
        boolean isValid = false;
        if (stringService.IsNullOrEmpty(fax)) {
            view.ShowFaxNoErrorMessage(GetString("smartVisitReportAddRecipientView_FAX_NO_ERROR_MSG"));
        } else {
            // A non-empty fax must be exactly 10 characters and then pass the validator. For
            // example, "12345" fails the length check, shows the invalid message and never reaches
            // the validator.
            if (checkFaxLength(fax)) {
                isValid = validateFaxContact(fax);
            }
        }
        return isValid;
    }

    /**
     * Fax length.
     *
     * @param fax the fax
     * @return the boolean
     */
    private boolean checkFaxLength(String fax) {
        boolean response = (stringService.GetStringLength(fax) == 10);
        if (!response) {
            view.ShowFaxNoErrorMessage(GetString("smartVisitReportAddRecipientView_FAX_NO_INVALID_MSG"));
        } else {
            // The error is cleared here, but validateFaxContact can show it again right after.
            view.HideFaxNoErrorMessage();
        }
        return response;
    }


    private boolean validateFaxContact(String fax) {
        boolean response = validator.ValidateContactNumber(fax);
        if (!response) {
            view.ShowFaxNoErrorMessage(GetString("smartVisitReportAddRecipientView_FAX_NO_INVALID_MSG"));
        } else {
            view.HideFaxNoErrorMessage();
        }
        return response;
    }

    void fetchPrescriptionRequests() {
        // Clears the empty-state message and shows progress until notification 174 replaces both.
        view.HideNoPendingRequestMessage();
        view.ShowProgressBar();
        netRequestQueuer.FireGetPrescriptionRequest();
    }

    @Override
    public void OnNotificationEvent(int type, IWDObject iwdObject) {
        switch (type) {
            case 173:
                view.HideLoadingView();
                view.HidePrescriptionRequestView();
                // Posts notification 175 with no payload so other listeners learn a request was
                // sent.
                notificationCenter.PostNotification(175, null);
                String dialogTitle = GetString(
                        "OTC_TO_RX_PRESCRIPTION_REQUEST_SENT_DIALOG_TITLE");
                // Replaces the plain application name in the title with its registered-mark
                // variant.
                dialogTitle = stringService.ReplaceAll(dialogTitle, GetString(
                        "global_label_APPLICATION_NAME"),
                        GetString("global_label_APPLICATION_NAME_REGISTERED_MARK"));
                String dialogContent = GetString(
                        "OTC_TO_RX_PRESCRIPTION_REQUEST_SENT_DIALOG_CONTENT");
                String dialogOkButtonTitle = "";
                view.ShowPrescriptionRequestSentMessageDialog(dialogOkButtonTitle, dialogTitle,
                        dialogContent);
                break;
            case 174:
                // The view is cleared before either branch fills it.
                view.ClearView();
                OTCToRxProviderRequestDetailResponseDTO proRequestResponse = (OTCToRxProviderRequestDetailResponseDTO)
                        iwdObject;
                // A null response, a null list or an empty list counts as "no pending requests".
                if (proRequestResponse == null || proRequestResponse.OTCToRxProviderRequestDetailList == null
                        || proRequestResponse.OTCToRxProviderRequestDetailList.Count() == 0) {
                    view.HideProgressBar();
                    view.ShowNoPendingRequestMessage("");
                } else {
                    // Stored before SetDisplayValues runs, because that method reads this field.
                    this.providerRequestDetails = proRequestResponse.OTCToRxProviderRequestDetailList;
                    view.HideProgressBar();
                    view.HideNoPendingRequestMessage();
                    SetDisplayValues();
                    view.ShowProviderRequestView(this.providerRequestDetails);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set display values.
     */
    public void SetDisplayValues() {
        int main_list_size = providerRequestDetails.Count();
        for (int index = 0; index < main_list_size; index++) {
            OTCToRxProviderRequestDetailDTO requestDTO = (OTCToRxProviderRequestDetailDTO)
                    providerRequestDetails.GetItem(index);
            // -1 is shown as "--". Any other value is turned into a date and formatted with the
            // pattern "MMM d, yyyy".
            if (requestDTO.FaxSentUnixTimestampInMillis == -1L) {
                requestDTO.DisplaySentDate = "--";
            } else {
                IDateTime dateTime = mMobilePlatformFactory
                        .CreateDateTime(requestDTO.FaxSentUnixTimestampInMillis);
                requestDTO.DisplaySentDate = mMobilePlatformFactory.CreateFormatDataType()
                        .FormatDateTime(dateTime, "MMM d, yyyy", null, 0);
            }

            IMutableString mutableString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
            // The first and last name are joined with one space.
            mutableString.AppendString(requestDTO.ProviderFirstName
                    + " " + requestDTO.ProviderLastName);
            requestDTO.DisplayName = mutableString.ReturnString();
            requestDTO.DisplayStatus = getStatus(requestDTO);
            // Writes the updated DTO back at the same index once its display fields are set.
            providerRequestDetails.ReplaceItemAtIndex(requestDTO, index);
        }
    }

    /**
     * On request sent message dialog close button click.
     */
    public void OnRequestSentMessageDialogCloseButtonClick() {
        view.NavigateToPreviousScreen();
    }

    /**
     * Get Status.
     *
     * @param requestDTO OTCToRxProviderRequestDetailDTO
     * @return String status;
     */
    public String getStatus(OTCToRxProviderRequestDetailDTO requestDTO) {
        // Codes 1 to 5 map to the five labels; any other code, such as 0 or 6, falls back to the
        // pending label.
        switch (requestDTO.Status) {
            case 1:
                return REQUEST_STATUS_PENDING;
            case 2:
                return REQUEST_STATUS_FAILED;
            case 3:
                return REQUEST_STATUS_SENT;
            case 4:
                return REQUEST_STATUS_CANCELLED;
            case 5:
                return REQUEST_STATUS_STATUS_DELETED;
            default:
                return REQUEST_STATUS_PENDING;
        }
    }

    private void registerListeners() {
        this.notificationCenter.RegisterNotificationListener(173, this);
        this.notificationCenter.RegisterNotificationListener(174, this);
    }


    private void unregisterListeners() {
        this.notificationCenter.UnRegisterNotificationListener(173, this);
        this.notificationCenter.UnRegisterNotificationListener(174, this);
    }

    @Override
    public void OnDestroy() {
        // Listeners are removed before the view is nulled, so no 173 or 174 event reaches a
        // cleared controller.
        unregisterListeners();
        view = null;
        stringService = null;
        providerRequestDetails = null;
        validator = null;
        netRequestQueuer = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
