/*
 * Drives the screen where a user enrolls in a test-strip subscription. It loads frequency and
 * state look-up tables into parallel lists, lets the user pick a daily test frequency and enter a
 * shipping address, and queues the subscription request. Two remote look-ups help with address
 * entry, each built as a URL from access details: typed street text yields suggestions, and a
 * picked suggestion is validated to obtain its zip code. Results of those requests and of the
 * subscription arrive through OnNotificationEvent, keyed by the notification numbers registered in
 * OnCreate and removed in OnDestroy. Shared fields tie the view callbacks to those later
 * notifications: the chosen frequency index, the picked street, city, state and zip, and
 * lastSearchText.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.AddressAutoPopulateRequestDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.PatientShippingAddressListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SubscriptionFrequencyListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientShippingAddressLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShipmentAddressDTO;
import com.selritra.mobile.diabetes.sync.dtos.StateLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SubscriptionFrequencyLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionResponseDTO;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IStripsSubscriptionEnrollmentView;

public class StripsSubscriptionEnrollmentController extends Presenter implements INotificationListener
{
    public final static String TAG = StripsSubscriptionEnrollmentController.class.getSimpleName();
    private IStripsSubscriptionEnrollmentView view;

    /**
     * Display labels and values of the daily test frequency. OnViewLoaded fills them in the same
     * order as the delivery lists and stripCounts, so one index selects a matching entry in all
     * five lists.
     */
    private IStringList frequencyLabels;
    private IIntList frequencyValues;
    /**
     * Daily test frequency value of the chosen entry, copied into the subscription request.
     */
    private int dailyTestFrequency;

    //delivery frequency labels, values and the selected delivery frequency and strip count.
    private IStringList deliveryFrequencyLabels;
    private IIntList deliveryFrequencyValues;
    private String deliveryFrequency;
    private int stripCount;

    /**
     * Index of the chosen frequency row. It stays -1 until the user picks one, and it is passed to
     * the picker as its current selection.
     */
    private int selectedFrequencyIndex = -1;
    /**
     * Set once a frequency is picked; it is one of the conditions for enabling the subscribe
     * button.
     */
    private boolean frequencySelected;
    /**
     * True while the enrollment data view is shown, so OnBackPressed closes that view instead of
     * offering to exit.
     */
    private boolean enrollmentDataViewShown;

    private INotificationCenter notificationCenter;
    private IStringService stringService;
    private DataAccessObjectFactory dataAccessObjectFactory;
    private IDiabetesNetRequestQueuer requestQueuer;
    /**
     * One shipment address object, refilled by buildShipmentAddress on every subscribe click.
     */
    private ShipmentAddressDTO shipmentAddress;
    /**
     * State look-up columns kept as parallel lists: the same index gives a state's display name,
     * code, ID and country ID. This is how a code from an address service is mapped to a name, and
     * how the view's state index is mapped to IDs.
     */
    private IStringList stateNames;
    private IStringList stateCodes;
    private IIntList countryIds;
    private IIntList stateIds;
    /**
     * Number of strips per delivery for each frequency row, parallel to frequencyLabels.
     */
    private IIntList stripCounts;
    /**
     * Text from the last auto-complete result; the view rebuilds its suggestion model from it when
     * a suggestion is picked.
     */
    private String lastSearchText;
    /**
     * Street, city, state display name and zip from the last picked suggestion and its zip
     * look-up. On subscribe they are compared with the form fields to choose IsValidationRequired.
     */
    private String streetLine;
    private String city;
    private String state;
    private String zipCode;

    /**
     * AddressID that marks the stored shipping address used to prefill the form.
     */
    public static final int AUTO_POPULATE_ADDRESS_ID = -1;

    /**
     * Calls OnCreate directly, so the lists, services and notification registrations exist as soon
     * as the controller is built.
     */
    public StripsSubscriptionEnrollmentController(IStripsSubscriptionEnrollmentView view)
    {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        // Creates empty lists that OnViewLoaded fills later.
        frequencyLabels = mMobilePlatformFactory.CreateStringList();
        frequencyValues = mMobilePlatformFactory.CreateIntList();
        deliveryFrequencyLabels = mMobilePlatformFactory.CreateStringList();
        deliveryFrequencyValues = mMobilePlatformFactory.CreateIntList();
        stripCounts = mMobilePlatformFactory.CreateIntList();
        // Fetched before registerNotificationListeners runs at the end of this method, which needs
        // it.
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        shipmentAddress = new ShipmentAddressDTO();
        // Queuer used for subscription requests; the address look-ups fetch their own queuer from
        // the same handler.
        requestQueuer = ((IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer());
        stateNames = mMobilePlatformFactory.CreateStringList();
        stateCodes = mMobilePlatformFactory.CreateStringList();
        countryIds = mMobilePlatformFactory.CreateIntList();
        stateIds = mMobilePlatformFactory.CreateIntList();
        registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();
        // Reads the frequency table and appends each row's five columns to the parallel lists, so
        // row i sits at index i in every one of them.
        SubscriptionFrequencyListLookUpDAO subscriptionFrequencyListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
                getSubscriptionFrequencyListLookUpDAO();

        IWDObjectList subscriptionFrequencyList = subscriptionFrequencyListLookUpDAO.Read(null, false);
        for (int i=0; i<subscriptionFrequencyList.Count(); i++)
        {
            SubscriptionFrequencyLookUpDTO subscriptionFrequency = (SubscriptionFrequencyLookUpDTO)subscriptionFrequencyList.GetItem(i);
            frequencyLabels.AddItem(subscriptionFrequency.DailyTestFrequencyDisplayName);
            frequencyValues.AddItem(subscriptionFrequency.DailyTestFrequencyValue);
            deliveryFrequencyLabels.AddItem(subscriptionFrequency.DeliveryTestFrequencyDisplayName);
            deliveryFrequencyValues.AddItem(subscriptionFrequency.DeliveryTestFrequencyValue);
            stripCounts.AddItem(subscriptionFrequency.NumberOfTestStrips);
        }

        // Fills the four state lists the same way. The state picker is given stateNames, so its
        // index lines up with stateCodes, stateIds and countryIds.
        IWDObjectList stateLookUpList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
                getStateListLookUpDAO().Read(null, false);
        for (int i=0; i<stateLookUpList.Count(); i++)
        {
            StateLookUpDTO stateLookUpDTO = (StateLookUpDTO)stateLookUpList.GetItem(i);
            stateNames.AddItem(stateLookUpDTO.StateDisplayName);
            countryIds.AddItem(stateLookUpDTO.CountryID);
            stateIds.AddItem(stateLookUpDTO.StateID);
            stateCodes.AddItem(stateLookUpDTO.StateCode);
        }

        // The button starts disabled because no frequency is chosen yet.
        view.DisableSubscribeNowButton();
        view.SetStatesList(stateNames);
        view.SetTextFrequencyItemsList(frequencyLabels);

        // Prefill uses only the stored address whose AddressID is AUTO_POPULATE_ADDRESS_ID; any
        // missing part becomes an empty string.
        PatientShippingAddressLookUpDTO shippingAddress = findAutoPopulatedShippingAddress();
        if (shippingAddress != null)
        {
            String addressLine1 = stringService.IsNullOrEmpty(shippingAddress.AddressLine1) ?  "" : shippingAddress.AddressLine1;
            if(!stringService.IsNullOrEmpty(shippingAddress.AddressLine2))
                view.SetAddressLineTwo(shippingAddress.AddressLine2);

            String city = stringService.IsNullOrEmpty(shippingAddress.City) ? "" : shippingAddress.City;
            String stateName = "";
            // The stored State is a code, shown as its matching display name. It is left empty
            // when the code is not in the look-up: for example, "XX" gives "".
            if(!stringService.IsNullOrEmpty(shippingAddress.State) && stateCodes.IsHavingItem(shippingAddress.State))
                stateName = stateNames.GetItem(stateCodes.IndexOfObject(shippingAddress.State));
            if(!stringService.IsNullOrEmpty(shippingAddress.ZipCode))
                view.SetZipCode(shippingAddress.ZipCode);

            view.SetStreetCityAndStateText(addressLine1, city, stateName);
        }
    }

    /**
     * Returns the first stored shipping address whose AddressID equals AUTO_POPULATE_ADDRESS_ID.
     * It returns null when the DAO returns no list or no entry matches.
     */
    private PatientShippingAddressLookUpDTO findAutoPopulatedShippingAddress()
    {
        PatientShippingAddressListLookUpDAO patientShippingAddressList = dataAccessObjectFactory.getPatientShippingAddressListLookUpDAO();

        IWDObjectList shippingAddressList = patientShippingAddressList.Read(null, false);
        if(shippingAddressList == null)
            return null;
        for (int i=0; i<shippingAddressList.Count(); i++)
        {
            PatientShippingAddressLookUpDTO shippingAddress = (PatientShippingAddressLookUpDTO)shippingAddressList.GetItem(i);
            if(shippingAddress.AddressID == AUTO_POPULATE_ADDRESS_ID)
                return shippingAddress;
        }
        return null;
    }

    /**
     * Opens the frequency picker over frequencyLabels with the current selection. The picker's
     * info dialog is created with a one-space title and no body or buttons, and set to HTML
     * content.
     */
    public void OnTestFrequencyDropDownArrowClick()
    {
        IDialogAttributes infoDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", null, null);
        PickerAttributes pickerAttributes = new PickerAttributes(GetString("test_frequency_text"), frequencyLabels, selectedFrequencyIndex, false,
                infoDialogAttributes);
        pickerAttributes.infoDialogAttributes.setContentTypeToHtml(true);
        view.ShowPickerView(pickerAttributes);
    }

    /**
     * Applies a picked frequency row. The index goes straight into the five parallel lists, so it
     * must lie within the rows read in OnViewLoaded. Strip count and delivery label are set before
     * updateStripsDeliveryDetails, which reads them. frequencySelected is set before the button
     * state is recomputed.
     */
    private void selectTestFrequency(int index)
    {
        selectedFrequencyIndex = index;
        dailyTestFrequency = frequencyValues.GetItem(selectedFrequencyIndex);
        deliveryFrequency = deliveryFrequencyLabels.GetItem(selectedFrequencyIndex);
        stripCount = stripCounts.GetItem(selectedFrequencyIndex);
        updateStripsDeliveryDetails();
        view.SetTestFrequencyValue(frequencyLabels.GetItem((selectedFrequencyIndex)));
        frequencySelected = true;
        updateSubscribeButtonState();
    }

    /**
     * Fills the details template and reports the span between the ';' and '%' markers. Both
     * positions are taken after placeholder substitution and before the markers are removed.
     * Because ';' comes first, removing it shifts '%' left by one, hence lastIndex-1. Example:
     * "A;BC%D" gives index 1 and lastIndex 4; the text becomes "ABCD", and the view gets 1 and 3,
     * the span "BC" ending just before position 3.
     */
    private void updateStripsDeliveryDetails()
    {
        String stripsDeliveryDetails = GetString("strips_count_and_delivery_frequency_details_text");
        stripsDeliveryDetails = stringService.ReplaceAll(stripsDeliveryDetails, "$stripCount", stringService.GetStringValueOfInt(stripCount));
        stripsDeliveryDetails = stringService.ReplaceAll(stripsDeliveryDetails, "$StripsDeliveryFrequency", deliveryFrequency);
        int index = stringService.IndexOf(stripsDeliveryDetails, ";");
        int lastIndex = stringService.IndexOf(stripsDeliveryDetails, "%");
        stripsDeliveryDetails = stringService.ReplaceAll(stripsDeliveryDetails, ";", "");
        stripsDeliveryDetails = stringService.ReplaceAll(stripsDeliveryDetails, "%", "");
        view.SetStripsDeliveryDetailsText(stripsDeliveryDetails, index, lastIndex-1);
    }

    /**
     * Picker callback: applies the row, then closes the picker.
     */
    public void OnTestFrequencySelect(int selectedIndex)
    {
        selectTestFrequency(selectedIndex);
        view.HidePickerView();
    }

    /**
     * Recomputes the button state after any field edit.
     */
    public void OnTextFieldEditComplete()
    {
        updateSubscribeButtonState();
    }

    /**
     * Fills street, city and state from the suggestion at selectedIndex, in the model rebuilt from
     * lastSearchText. The model's state entry is a code, mapped to its display name or to "" when
     * unknown. Unlike OnAddressSuggestionItemClicked, it stores nothing and sends no validation
     * request.
     */
    public void SetStreetCityAndStateText(int selectedIndex)
    {
        String selectedStateCode;
        String selectedState;
        String selectedStreet;
        String selectedCity;

        AddressAutoCompleteModel addressAutoCompleteModelInfo;
        addressAutoCompleteModelInfo = view.GetAddressAutoCompleteModel(lastSearchText);
        selectedStateCode = addressAutoCompleteModelInfo.stateNamesList.GetItem(selectedIndex);
        int stateIdIndex = stateCodes.IndexOfObject(selectedStateCode);
        selectedState = stateIdIndex >= 0 ? stateNames.GetItem(stateIdIndex) : "";
        selectedStreet = addressAutoCompleteModelInfo.streetNamesList.GetItem(selectedIndex);
        selectedCity = addressAutoCompleteModelInfo.cityNamesList.GetItem(selectedIndex);
        view.SetStreetCityAndStateText(selectedStreet, selectedCity, selectedState);
    }

    /**
     * Queues an auto-complete request for the typed street prefix. The URL is the configured base
     * followed by auth-id, auth-token and prefix query parameters.
     */
    public void OnStreetTextFieldTextEntered(String searchText)
    {
        String autoPopulateUrl;
        String autocompleteString;
        IDiabetesNetRequestQueuer requestQueuer;
        AddressAutoPopulateRequestDTO addressauto;
        IMutableString autopopulateurl;
        AccessDetailsLookUpDTO accessDetails;
        searchText = stringService.TrimString(searchText);

        accessDetails = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetAccessDetails();
        // Below the minimum length no request is made. Unless feature 1055 is enabled, the method
        // ends here.
        if (stringService.GetStringLength(searchText) < accessDetails.AddressAutoCompleteMinCharacters
                && !AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ADDRESS_VALIDATION_THROUGH_API))
        {
            view.HideProgressBar();
            return;
        }
        view.ShowProgressBar();

        searchText = stringService.TrimString(searchText);
        // Spaces, "#" and "&" are encoded, e.g. "12 Ma" becomes "12%20Ma". The minimum-length
        // test below runs on the typed text, before encoding.
        autocompleteString = stringService.ReplaceAll(searchText, " ", "%20");
        autocompleteString = stringService.ReplaceAll(autocompleteString, "#", "%23");
        autocompleteString = stringService.ReplaceAll(autocompleteString, "&", "%26");
        autopopulateurl = mMobilePlatformFactory.CreateMutableString();

        // The base URL is appended unchanged and "auth-id=" follows it directly, so the base must
        // already include the query separator.
        autopopulateurl.AppendString(accessDetails.AutoAddressURL);
        autopopulateurl.AppendString("auth-id=");
        autopopulateurl.AppendString(accessDetails.SmartyStreetAuthID);
        autopopulateurl.AppendString("&auth-token=");
        autopopulateurl.AppendString(accessDetails.SmartyStreetAuthToken);
        autopopulateurl.AppendString("&prefix=");
        autopopulateurl.AppendString(autocompleteString);
        autoPopulateUrl = autopopulateurl.ReturnString();

        addressauto = new AddressAutoPopulateRequestDTO();
        addressauto.AddressAutoPopulateUrl = autoPopulateUrl;
        // RequestId "1" distinguishes this request from the "2" that
        // OnAddressSuggestionItemClicked sends for validation.
        addressauto.RequestId = "1";
        requestQueuer = ((IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer());
        // Short text reaches this point only when the feature is enabled. In that case no request
        // is sent, and the progress bar shown above is hidden again. Example: with a minimum of 3,
        // "12" ends in the else branch.
        if (stringService.GetStringLength(searchText) >= accessDetails.AddressAutoCompleteMinCharacters)
        {
            requestQueuer.FireReadAddressAutoPopulateItemSearchRequest(addressauto);
        }
        else
        {
            view.HideProgressBar();
        }
    }

    /**
     * Registers for eight notification numbers: 232, 233, 234, 40, 267, 268, 269 and 270. Number
     * 40 has no case in OnNotificationEvent and falls to default.
     */
    private void registerNotificationListeners()
    {
        notificationCenter.RegisterNotificationListener(232, this);
        notificationCenter.RegisterNotificationListener(233, this);
        notificationCenter.RegisterNotificationListener(234, this);
        notificationCenter.RegisterNotificationListener(40, this);
        notificationCenter.RegisterNotificationListener(267, this);
        notificationCenter.RegisterNotificationListener(268, this);
        notificationCenter.RegisterNotificationListener(269, this);
        notificationCenter.RegisterNotificationListener(270, this);
    }

    /**
     * Must mirror registerNotificationListeners number for number, so that OnDestroy leaves no
     * listener behind.
     */
    private void unregisterNotificationListeners()
    {
        notificationCenter.UnRegisterNotificationListener(232, this);
        notificationCenter.UnRegisterNotificationListener(233, this);
        notificationCenter.UnRegisterNotificationListener(234, this);
        notificationCenter.UnRegisterNotificationListener(40, this);
        notificationCenter.UnRegisterNotificationListener(267, this);
        notificationCenter.UnRegisterNotificationListener(268, this);
        notificationCenter.UnRegisterNotificationListener(269, this);
        notificationCenter.UnRegisterNotificationListener(270, this);
    }

    @Override
    public void OnNotificationEvent(int notificationType, IWDObject data)
    {
        // Every notification first hides the progress overlay shown by OnSubscribeButtonClick,
        // whatever its type.
        view.HideProgressOverLay();
        IStringList AutoPopulateResultList = null;
        switch (notificationType)
        {
        // subscription response
        case 232:
            TestStripSubscriptionResponseDTO StripSubscriptionResponse = (TestStripSubscriptionResponseDTO) data;
            if (StripSubscriptionResponse != null)
            {
                // An isValidAddress of 1 accepts the address: the returned address list and
                // subscription detail are written to local storage, the onboarding manager records
                // the step, and the success popup follows. Any other value shows the
                // invalid-address dialog.
                int addressvalid = StripSubscriptionResponse.isValidAddress;
                if (addressvalid == 1 )
                {
                    dataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().
                            Write(StripSubscriptionResponse.TestStripSubscriptionAddressList, null, false);
                    dataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().
                            Write(StripSubscriptionResponse.TestStripSubscriptionDetail, null, false);
                    BaseController.sOnboardingFlowManager.completeTestStripSubscription();
                    showSubscriptionEnrollmentSuccess();
                }
                else
                {
                    showFailureDialog(GetString("INVALID_ADDRESS_MESSAGE"), GetString("eligibility_check_more_info_popup_dialog_title_bs"));
                }
            }
            break;
        // failures carrying an error message
        case 233:
        case 268:
            AutoPopulateResultList = (IStringList)data;

            if (AutoPopulateResultList != null && AutoPopulateResultList.Count() > 0)
            {
                // The message shown is the list's item at position 1; the header is the
                // server-error label.
                String responseStateCode = AutoPopulateResultList.GetItem(1);
                showFailureDialog(responseStateCode, GetString("LBL_SERVER_ERROR"));
            }
            break;
        // Both types show the no-network dialog.
        case 234:
        case 269:
            showNoNetworkDialog();
            break;
        // address auto-complete results
        case 267:
            AutoPopulateResultList = (IStringList)data;
            if (null != AutoPopulateResultList && AutoPopulateResultList.Count() > 0)
            {
                IStringList autoCompleteList;
                int numberOfAutoPopulateResults = 1;

                // Item 1 is handed to the view to build the suggestion list and is also kept in
                // lastSearchText. Later picks then rebuild the same model, so suggestion indexes
                // match its street, city and state lists.
                autoCompleteList = view.GetAutoCompleteAddressSearchList(AutoPopulateResultList.GetItem(numberOfAutoPopulateResults));
                if(autoCompleteList != null)
                    showAutoCompleteSuggestions(autoCompleteList);
                lastSearchText = AutoPopulateResultList.GetItem(numberOfAutoPopulateResults);
            }
            break;
        // validated address carrying the zip code
        case 270:
            AutoPopulateResultList = (IStringList)data;
            if (null != AutoPopulateResultList && AutoPopulateResultList.Count() > 0)
            {
                // The view extracts the zip code from item 1; applyZipCode handles an empty
                // result.
                applyZipCode(view.GetZipCode(AutoPopulateResultList.GetItem(1)));
            }
            break;
        default:
            break;
        }

    }

    /**
     * Passes a non-empty suggestion list to the view; a null or empty list shows nothing.
     */
    private void showAutoCompleteSuggestions(IStringList autoCompleteList)
    {
        // The progress bar is hidden even when there are no suggestions.
        view.HideProgressBar();
        if(autoCompleteList == null || autoCompleteList.Count() <= 0)
            return;

        view.SetAutoCompleteSuggestins(autoCompleteList);
    }

    /**
     * Builds a one-button failure dialog with the given header and body, shown through the same
     * view call as the no-network dialog.
     */
    private void showFailureDialog(String messageBody, String messageHeader)
    {
        IStringList responseButtonList = mMobilePlatformFactory.CreateStringList();
        responseButtonList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(messageHeader, messageBody,
                responseButtonList);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowNoNetworkDialog(dialogAttributes);

    }

    /**
     * Failure-styled dialog with an empty title, the no-network message and one OK button.
     */
    private void showNoNetworkDialog()
    {
        String noNetworkMessageText = GetString("global_message_NO_NETWORK");
        IStringList responseButtonList = mMobilePlatformFactory.CreateStringList();
        responseButtonList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", noNetworkMessageText, responseButtonList);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowNoNetworkDialog(dialogAttributes);

    }

    /**
     * The button is enabled only when a frequency is chosen and address line one, city, zip and
     * state are all non-empty; address line two is optional.
     */
    private void updateSubscribeButtonState()
    {
        if (frequencySelected && stringService.GetStringLength(view.GetAddressLineOne()) > 0 &&
                stringService.GetStringLength(view.GetCity()) > 0 && stringService.GetStringLength(view.GetZipCode()) > 0 &&
                stringService.GetStringLength(view.GetState()) > 0)
            view.EnableSubscribeNowButton();
        else
            view.DisableSubscribeNowButton();
    }

    /**
     * Builds and queues the subscription request; the overlay stays until the next notification
     * arrives.
     */
    public void OnSubscribeButtonClick()
    {
        view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
        TestStripSubscriptionRequestDTO stripSubscriptionRequestDTO = new TestStripSubscriptionRequestDTO();
        stripSubscriptionRequestDTO.DailyTestFrequency = dailyTestFrequency;

        // The offset is taken for today's date without its time, and is sent together with the
        // user's time zone ID.
        IDateTime dateTimeWithoutTime = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null,
                0).GetDateWithOutTime();
        int TimeZoneOffset =PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(dateTimeWithoutTime);
        String timeZoneOlsonid = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

        stripSubscriptionRequestDTO.TimeZoneOffsetInMins = TimeZoneOffset;
        stripSubscriptionRequestDTO.OlsonId = timeZoneOlsonid;
        stripSubscriptionRequestDTO.ShipmentAddress = buildShipmentAddress();

        // IsValidationRequired is 2 only when line one, zip, city and state still equal the values
        // from the last picked suggestion and its zip look-up, and line two is empty. Any edit
        // after picking sends 1.
        if(stringService.IsEqual(streetLine,view.GetAddressLineOne()) && stringService.IsEqual(zipCode,view.GetZipCode())
                && stringService.IsEqual(city,view.GetCity()) && stringService.IsNullOrEmpty(view.GetAddressLineTwo())
                && stringService.IsEqual(state,view.GetState()))
        {
            stripSubscriptionRequestDTO.IsValidationRequired = 2;
        }
        else
            stripSubscriptionRequestDTO.IsValidationRequired = 1;

        requestQueuer.FireCreateStipSubscriptionRequest(stripSubscriptionRequestDTO);
    }

    /**
     * Copies the form fields into the shared shipmentAddress. The view's state index selects the
     * ID, code and country ID from the parallel state lists, so it must be a valid index into
     * them.
     */
    private ShipmentAddressDTO buildShipmentAddress()
    {
        shipmentAddress.AddressLine1 = view.GetAddressLineOne();
        shipmentAddress.AddressLine2 = view.GetAddressLineTwo();
        shipmentAddress.City = view.GetCity();
        shipmentAddress.StateID = stateIds.GetItem(view.GetStateID());
        shipmentAddress.ZipCode = view.GetZipCode();
        shipmentAddress.StateCode = stateCodes.GetItem(view.GetStateID());
        shipmentAddress.CountryID = countryIds.GetItem(view.GetStateID());
        return shipmentAddress;
    }

    /**
     * Sets the subscribed flag, then fills the popup text. Example: stripCount 100 and the
     * delivery label "Monthly" turn "$stripsCount strips $orderDeliveryFrequency" into "100 strips
     * Monthly". The duration placeholder is replaced only when TestStripsStarterKitDuration is
     * non-null; otherwise it is left as it is.
     */
    private void showSubscriptionEnrollmentSuccess()
    {
        AccessDetailsLookUpDTO accessDetailsLookUpDTO =
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
        GetDiabetesQueryEnricher().GetAccessDetails();

        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false).PutBoolean("FLAG_IS_SUBSCRIBED_FOR_STRIPS", true);
        String messageHeader = GetString("subscription_enrollment_popup_header");
        String messageBody = GetString("subscription_enrollment_popup_subheader");
        messageBody = stringService.ReplaceAll(messageBody, "$stripsCount", stringService.GetStringValueOfInt(stripCount));
        messageBody = stringService.ReplaceAll(messageBody, "$orderDeliveryFrequency", deliveryFrequency);
        if (accessDetailsLookUpDTO.TestStripsStarterKitDuration != null) {
            messageBody = stringService.ReplaceAll(messageBody, "$testStripSubscriptionDuration",
                    accessDetailsLookUpDTO.TestStripsStarterKitDuration);
        }


        String[] responseButtionText = { GetString("explore_onetouch_reveal_plus_button_title") };
        IStringList responseButtionList = mMobilePlatformFactory.CreateStringList();

        responseButtionList.AddItem(responseButtionText[0]);

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(messageHeader, messageBody, responseButtionList);
        dialogAttributes.SetLogoToBeVisible(true);
        dialogAttributes.setContentTypeToHtml(true);
        dialogAttributes.SetScrollviewToBeVisible(true);
        dialogAttributes.setTitleAlignment(IDialogAttributes.TITLE_ALIGNMENT_CENTER);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
        view.ShowSubscriptionEnrollmentSuccessPopup(dialogAttributes);
    }

    /**
     * Runs after the success popup: continues onboarding when it is not yet complete, otherwise
     * goes to the home screen.
     */
    public void OnSubscriptionEnrollmentSuccessPopupButtonClick()
    {
        OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;

        if(!onboardingFlowManager.IsOnboardingComplete())
            onboardingFlowManager.NavigateToNextStep();
        else
            view.NavigateToHomeScreen();
    }

    /**
     * Records that the data view is open, so that the back button closes it first.
     */
    public void OnSubscriptionEnrollmentStartNowBuutonClick()
    {
        enrollmentDataViewShown = true;
        view.NavigateToStripsSubscriptionEnrollmentDataView();
    }

    public void OnTestFrequencyListDialogBackButtonClick()
    {
        view.HidePickerView();
    }

    /**
     * A non-empty zip is shown, the button state is recomputed, and the zip is then stored in
     * zipCode for the check on subscribe. For an empty zip, the field is cleared, the
     * invalid-address dialog appears, and the button is recomputed with zip now empty.
     */
    private void applyZipCode(String ZipCode)
    {
        if (!stringService.IsNullOrEmpty(ZipCode))
        {
            view.SetZipCode(ZipCode);
            OnTextFieldEditComplete();
            zipCode = ZipCode;
        }
        else
        {
            view.SetZipCode("");
            showFailureDialog(GetString("INVALID_ADDRESS_MESSAGE"), GetString("eligibility_check_more_info_popup_dialog_title_bs"));
            OnTextFieldEditComplete();
        }
    }

    /**
     * Applies a picked suggestion and asks for its validation; nothing happens when the model has
     * no street entries. City and state are updated only when their lists are non-empty; otherwise
     * the previous values are kept. A state code not in the look-up gives an empty state.
     */
    public void OnAddressSuggestionItemClicked(int autoAddressIndex)
    {
        AddressAutoCompleteModel addressAutoCompleteModelInfo;
        addressAutoCompleteModelInfo = view.GetAddressAutoCompleteModel(lastSearchText);
        if (null != addressAutoCompleteModelInfo && addressAutoCompleteModelInfo.streetNamesList != null
                && addressAutoCompleteModelInfo.streetNamesList.Count() > 0)
        {
            streetLine = addressAutoCompleteModelInfo.streetNamesList.GetItem(autoAddressIndex);
            if (addressAutoCompleteModelInfo.cityNamesList != null && addressAutoCompleteModelInfo.cityNamesList.Count() > 0)
                city = addressAutoCompleteModelInfo.cityNamesList.GetItem(autoAddressIndex);
            if (addressAutoCompleteModelInfo.stateNamesList != null && addressAutoCompleteModelInfo.stateNamesList.Count() > 0)
            {
                int stateIndex = stateCodes.IndexOfObject(addressAutoCompleteModelInfo.stateNamesList.GetItem(autoAddressIndex));
                state = stateIndex >= 0 ? stateNames.GetItem(stateIndex) : "";
            }


            // The validation URL carries street, city and state query parameters, and only the
            // street has '#' and '&' encoded. Example: the street "5 Elm #2" becomes "5 Elm %232"
            // here, and "5%20Elm%20%232" after the space pass below.
            AccessDetailsLookUpDTO accessDetails = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
                    GetDiabetesQueryEnricher().GetAccessDetails();
            IMutableString validateAddressUrl = mMobilePlatformFactory.CreateMutableString();
            validateAddressUrl.AppendString(accessDetails.ValidAddressURL);
            validateAddressUrl.AppendString("auth-id=");
            validateAddressUrl.AppendString(accessDetails.SmartyStreetAuthID);
            validateAddressUrl.AppendString("&auth-token=");
            validateAddressUrl.AppendString(accessDetails.SmartyStreetAuthToken);
            validateAddressUrl.AppendString("&street=");
            validateAddressUrl.AppendString(stringService.ReplaceAll(stringService.ReplaceAll(streetLine, "#", "%23"), "&", "%26"));
            validateAddressUrl.AppendString("&city=");
            validateAddressUrl.AppendString(city);
            validateAddressUrl.AppendString("&state=");
            validateAddressUrl.AppendString(state);

            String validAddressUrl = validateAddressUrl.ReturnString() ;

            // Spaces are encoded over the whole assembled URL, not only the street, city and state
            // values; "#" and "&" only in the street.
            validAddressUrl = stringService.ReplaceAll(validAddressUrl, " ", "%20");

            AddressAutoPopulateRequestDTO addressauto = new AddressAutoPopulateRequestDTO();
            addressauto.AddressAutoPopulateUrl = validAddressUrl;
            // RequestId "2" marks the validation request, separate from the auto-complete
            // request's "1".
            addressauto.RequestId = "2";
            IDiabetesNetRequestQueuer requestQueuer = ((IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer());
            requestQueuer.FireReadAddressAutoPopulateItemSearchRequest(addressauto);

            // The picked values are shown at once and line two is cleared, before any response
            // arrives. If the form then stays unchanged, OnSubscribeButtonClick can send
            // IsValidationRequired 2.
            view.SetStreetCityAndStateText(streetLine,city,state);
            view.SetAddressLineTwo("");
        }
    }

    /**
     * Back closes the enrollment data view when it is open; otherwise it asks whether to exit.
     */
    public void OnBackPressed()
    {
        if (enrollmentDataViewShown)
        {
            enrollmentDataViewShown = false;
            view.HideStripsSubscriptionEnrollmentDataView();
        }
        else
        {
            showExitApplicationDialog();
        }
    }

    /**
     * Exit confirmation dialog with Yes and No buttons and centred text.
     */
    private void showExitApplicationDialog()
    {
        String messageHeader = GetString("global_label_EXIT");
        String messageBody = GetString("global_label_EXIT_FROM_HOME");
        String[] responseButtionText = { GetString("global_label_YES"), GetString("global_label_NO") };
        IStringList responseButtionList = mMobilePlatformFactory.CreateStringList();
        responseButtionList.AddItem(responseButtionText[0]);
        responseButtionList.AddItem(responseButtionText[1]);

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(messageHeader, messageBody, responseButtionList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowExitApplicationDialog(dialogAttributes);
    }

    public void OnExitApplicationDialogOkButtonClick()
    {
        // Repositories are cleaned before the application is closed.
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner().CleanRepositoriesOnApplicationExit();
        view.CloseApplication();
    }

    /**
     * Unregisters from every notification and drops references. No other method may run
     * afterwards, since view and the services are null.
     */
    @Override
    public void OnDestroy()
    {
        unregisterNotificationListeners();
        view = null;
        frequencyLabels = null;
        frequencyValues = null;
        notificationCenter = null;
        stringService = null;
        dataAccessObjectFactory = null;
        requestQueuer = null;
        shipmentAddress = null;
        stateNames = null;
        countryIds = null;
        stateIds = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
