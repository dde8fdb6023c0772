/*
 * Presenter for a test-strip subscription screen. It reads the stored subscription and shipping
 * addresses and shows the delivery details, address and next shipment date. It also sends modify,
 * restart and cancel requests through the network queuer. Replies come back as notification
 * events: OnCreate registers for them (the constructor calls OnCreate) and OnDestroy unregisters
 * them. The handlers write the reply to the local DAOs and copy only StatusID into the cached
 * subscription. StatusID and mIsCancelMode choose which controls updateView shows. The public
 * mModified*, mShipmentAddressDTO and mChangedState fields are only cleared here, so they must be
 * filled from outside before OnViewUpdate or OnSaveButtonClick.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.PatientShippingAddressListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientShippingAddressLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShipmentAddressDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionResponseDTO;
import com.selritra.mobile.diabetes.views.IStripsSubscriptionView;

public class MyStripsSubscriptionController extends Presenter implements INotificationListener
{
    private IStripsSubscriptionView mStripsSubscriptionView;

    /**
     * Set in OnViewLoaded only when the patient flag is 1 and either a stored subscription or the
     * subscribed flag exists; cleared by the 258 event and in OnDestroy.
     */
    private boolean                 mHasStripSubscription;

    /**
     * Public; set true only by a 232 or 255 event, right after the view is told to go back.
     */
    public boolean                  mIsModifySubscriptionSuccess;
    /**
     * Stored address whose AddressID matches the subscription's; recomputed on every
     * showPatientShippingAddress and null when nothing matches.
     */
    public PatientShippingAddressLookUpDTO mPatientShippingAddressLookUpDTO;

    private INotificationCenter     mNotificationCenter;
    private DataAccessObjectFactory mDataAccessObjectFactory;
    private IDiabetesNetRequestQueuer mNetRequestQueuer;
    private IFormatDataType         mFormatDataType;

    // True while the user is restarting a cancelled subscription
    private boolean                 mIsCancelMode;
    /**
     * Pushed to the view's save button by OnViewUpdate; false on load and on reset, true once
     * restart mode is entered.
     */
    public boolean                  mShouldSaveButtonBeEnabled;
    /**
     * Replaces the state part of mShipmentAddressDTO when a changed address is shown.
     */
    public String                   mChangedState;
    private IStringService          mStringService;

    /**
     * Refreshed from the stored subscription each time no modified frequency is set.
     */
    public int                      mCurrentDailyTestFrequency;
    /**
     * Zero or negative means no pending change, and the stored values are shown and sent. A
     * positive value makes the display use mModifiedStripCount and
     * mModifiedOrderDeliveryFrequency, and the request use this frequency.
     */
    public int                      mModifiedDailyTestFrequency;

    public int                      mModifiedStripCount;

    /**
     * When non-null it is shown instead of the stored address and sent as ShipmentAddress on save;
     * when null the request's ShipmentAddress is null.
     */
    public ShipmentAddressDTO       mShipmentAddressDTO;
    /**
     * Loaded once in OnCreate and may be null; the event handlers later update only its StatusID.
     */
    public TestStripSubscriptionLookUpDTO mTestStripSubscriptionLookUpDTO;
    /**
     * Substituted for $daysCount exactly as given, unlike the stored frequency, which is divided
     * by 7 first.
     */
    public String                   mModifiedOrderDeliveryFrequency;

    public static final String      TAG = "MyStripsSubscriptionController";
    /**
     * Calls OnCreate itself, so services, the cached subscription and listeners all exist once
     * construction returns.
     */
    public MyStripsSubscriptionController(IStripsSubscriptionView stripSubscriptionView)
    {
        super(stripSubscriptionView);
        mStripsSubscriptionView = stripSubscriptionView;
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        mIsModifySubscriptionSuccess = false;
        mStringService = mMobilePlatformFactory.CreateStringService();
        mNotificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        mNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        mFormatDataType = mMobilePlatformFactory.CreateFormatDataType();
        // Null when nothing is stored; updateView, showPatientShippingAddress and the strip text
        // check for that.
        mTestStripSubscriptionLookUpDTO = mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Read(null, false);
        // Done at creation, so events can arrive before the view loads; OnDestroy removes the same
        // ids.
        registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();
        PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        TestStripSubscriptionLookUpDTO testStripSubscriptionLookUpDTO =
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO().Read(null, false);
        FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
            .getFlagManagerLookUpDAO()
            .Read(null, false);
        // Example: patient flag 1, no stored record, subscribed flag true gives true; patient flag
        // 0 gives false whatever the rest is. This reads its own copy of the subscription rather
        // than the field loaded in OnCreate.
        if (1 == patient.IsTestStripSubscriptionEnabled && (null != testStripSubscriptionLookUpDTO || flagManagerLookUpDTO.GetBoolean("FLAG_IS_SUBSCRIBED_FOR_STRIPS", false)))
        {
            mHasStripSubscription = true;
        }
        // Save starts disabled; only entering restart mode enables it.
        mShouldSaveButtonBeEnabled = false;
        mStripsSubscriptionView.ShowBackButtonAndHideCancelButton();
        // Renders without pushing the save-button state; OnViewUpdate does both.
        updateView();
    }

    /**
     * Called after each state change here so the layout and the save button stay in step.
     */
    public void OnViewUpdate()
    {
        updateView();
        mStripsSubscriptionView.ShouldSaveButtonBeEnabled(mShouldSaveButtonBeEnabled);
    }

    /**
     * Order matters: the strip text is written first, then the address, then one of three layouts
     * is picked from mIsCancelMode and StatusID.
     */
    private void updateView()
    {
        PrepareTestStripsAndLancetsSubscriptionInfoText();
        // A changed address set from outside takes priority over the stored one.
        if (null != mShipmentAddressDTO)
        {
            showShipmentAddress();
        }
        else
        {
            showPatientShippingAddress();
        }
        // Restart mode with status 2 keeps the edit options, swaps back for cancel and hides the
        // restart link.
        if (mIsCancelMode && null != mTestStripSubscriptionLookUpDTO && 2 == mTestStripSubscriptionLookUpDTO.StatusID)
        {
            mStripsSubscriptionView.ShowModifySubscriptionAndChangeAddressOptions();
            mStripsSubscriptionView.ShowCancelButtonAndHideBackButton();
            mStripsSubscriptionView.HideCancelOrRestartSubscriptionButton();
        }
        else if (null != mTestStripSubscriptionLookUpDTO && 1 == mTestStripSubscriptionLookUpDTO.StatusID)
        {
            mStripsSubscriptionView.SetRestartOrCancelSubscriptionLinkText(GetString("strips_cancel_subscription_link_text"));
            mStripsSubscriptionView.ShowModifySubscriptionAndChangeAddressOptions();
        }
        else
        {
            mStripsSubscriptionView.SetRestartOrCancelSubscriptionLinkText(GetString("string_restart_subscription_link_text"));
            mStripsSubscriptionView.HideAllExceptRestartOrCancelSubscriptionLink();
            mStripsSubscriptionView.HideRightNavigationButton();
            mStripsSubscriptionView.SetStripsDeliveryDetailsText(GetString("restart_subscription_description_text"));
        }
    }

    /**
     * Computes the next shipment date first so it can still be shown when no matching address
     * exists.
     */
    private void showPatientShippingAddress()
    {
        String nextScheduledShipmentDate = null;
        if (null != mTestStripSubscriptionLookUpDTO)
        {
            // Converts the stored milliseconds to a date with the time removed, then formats it
            // with the pattern read from the "MM_DD_YYYY" resource; stays null with no
            // subscription.
            IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(mTestStripSubscriptionLookUpDTO.NextShipmentDateInMilis);
            IDateTime nextShipmentDate = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0).GetDateWithOutTime();
            String format = GetString("MM_DD_YYYY");
            nextScheduledShipmentDate = mFormatDataType.FormatDateTime(nextShipmentDate, format, null, 0);
        }

        PatientShippingAddressListLookUpDAO dao = mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO();
        IWDObjectList patientShippingAddressListLookUpDTO = dao.Read(null, false);
        mPatientShippingAddressLookUpDTO = findShippingAddress(patientShippingAddressListLookUpDTO);
        // With no match only the date is pushed; the address text is left as the view last had it.
        if (null == mPatientShippingAddressLookUpDTO)
        {
            mStripsSubscriptionView.SetNextScheduledShipmentDate(nextScheduledShipmentDate);
            return;
        }
        // Builds "Line1, Line2\nCity, State, Zip."; an empty AddressLine2 still leaves the ", "
        // after Line1, for example "Line1, \nCity, State, Zip.".
        IMutableString strBuilder = mMobilePlatformFactory.CreateMutableString();
        strBuilder.AppendString(mPatientShippingAddressLookUpDTO.AddressLine1);
        strBuilder.AppendString(", ");
        if (!mStringService.IsNullOrEmpty(mPatientShippingAddressLookUpDTO.AddressLine2))
        {
            strBuilder.AppendString(mPatientShippingAddressLookUpDTO.AddressLine2);
        }
        strBuilder.AppendString("\n");
        strBuilder.AppendString(mPatientShippingAddressLookUpDTO.City);
        strBuilder.AppendString(", ");
        strBuilder.AppendString(mPatientShippingAddressLookUpDTO.State);
        strBuilder.AppendString(", ");
        strBuilder.AppendString(mPatientShippingAddressLookUpDTO.ZipCode);
        strBuilder.AppendString(".");

        mStripsSubscriptionView.SetStripsDeliveryAddressText(strBuilder.ReturnString());
        mStripsSubscriptionView.SetNextScheduledShipmentDate(nextScheduledShipmentDate);
    }

    /**
     * Same layout as the stored address, but the state comes from mChangedState. This path does
     * not set the next shipment date.
     */
    private void showShipmentAddress()
    {
        IMutableString strBuilder = mMobilePlatformFactory.CreateMutableString();
        strBuilder.AppendString(mShipmentAddressDTO.AddressLine1);
        strBuilder.AppendString(", ");
        if (!mStringService.IsNullOrEmpty(mShipmentAddressDTO.AddressLine2))
        {
            strBuilder.AppendString(mShipmentAddressDTO.AddressLine2);
        }
        strBuilder.AppendString("\n");
        strBuilder.AppendString(mShipmentAddressDTO.City);
        strBuilder.AppendString(", ");
        strBuilder.AppendString(mChangedState);
        strBuilder.AppendString(", ");
        strBuilder.AppendString(mShipmentAddressDTO.ZipCode);
        strBuilder.AppendString(".");

        mStripsSubscriptionView.SetStripsDeliveryAddressText(strBuilder.ReturnString());
    }

    /**
     * Reads the address list from the DAO and scans it in order, returning the first entry whose
     * AddressID equals the subscription's. Returns null when the list or the subscription is null
     * or when nothing matches.
     */
    private PatientShippingAddressLookUpDTO findShippingAddress(IWDObjectList patientShippingAddressListLookUpDTO)
    {
        PatientShippingAddressListLookUpDAO dao = mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO();
        IWDObjectList patientShippingAddressListDTO = dao.Read(null, false);
        if (null != patientShippingAddressListDTO && null != mTestStripSubscriptionLookUpDTO)
        {
            for (int i = 0; i < patientShippingAddressListDTO.Count(); i++)
            {
                PatientShippingAddressLookUpDTO shippingAddressLookUpDTO = (PatientShippingAddressLookUpDTO) patientShippingAddressListDTO.GetItem(i);
                if (shippingAddressLookUpDTO.AddressID == mTestStripSubscriptionLookUpDTO.AddressID)
                {
                    return shippingAddressLookUpDTO;
                }
            }
        }
        return null;
    }

    /**
     * Fills the "$daysCount" and "$stripCount" placeholders of the resource text. With no
     * subscription the count stays 0 and "$daysCount" is left unreplaced.
     */
    public void PrepareTestStripsAndLancetsSubscriptionInfoText()
    {
        String stripsStr = GetString("strip_count_details_text");
        int stripsCount = 0;

        TestStripSubscriptionLookUpDTO testStripSubscriptionLookUpDTO = mTestStripSubscriptionLookUpDTO;
        if (null != testStripSubscriptionLookUpDTO)
        {
            // A pending frequency change uses the modified strip count and the already-formatted
            // delivery text.
            if (mModifiedDailyTestFrequency > 0)
            {
                stripsCount = mModifiedStripCount;
                stripsStr = mStringService.ReplaceAll(stripsStr, "$daysCount", mModifiedOrderDeliveryFrequency);
            }
            else
            {
                // Unmodified path. Integer division turns 28 days into "4" and also 30 days into
                // "4".
                mCurrentDailyTestFrequency = mTestStripSubscriptionLookUpDTO.DailyTestFrequency;
                stripsCount = testStripSubscriptionLookUpDTO.NumberOfStrips;
                // Delivery frequency is stored in days and shown in weeks
                stripsStr = mStringService.ReplaceAll(stripsStr, "$daysCount", mStringService.GetStringValueOfInt(testStripSubscriptionLookUpDTO.OrderDeliveryFrequency / 7));
            }
        }

        // Replaced after $daysCount, so both placeholders are filled whichever branch ran.
        stripsStr = mStringService.ReplaceAll(stripsStr, "$stripCount", mStringService.GetStringValueOfInt(stripsCount));
        mStripsSubscriptionView.SetStripsDeliveryDetailsText(stripsStr);
    }

    /**
     * Hides the progress overlay first for every event, including ids that fall to default.
     */
    @Override
    public void OnNotificationEvent(int notificationType, IWDObject notificationData)
    {
        mStripsSubscriptionView.HideProgressOverLay();
        switch (notificationType)
        {
            case 232:
            case 255:
                // The subscribed flag is set before the reply is checked, so it is true even when
                // notificationData is null.
                DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).PutBoolean("FLAG_IS_SUBSCRIBED_FOR_STRIPS", true);
                TestStripSubscriptionResponseDTO subscriptionResponse = (TestStripSubscriptionResponseDTO) notificationData;
                if (null != subscriptionResponse)
                {
                    mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(subscriptionResponse.TestStripSubscriptionAddressList, null, false);
                    mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(subscriptionResponse.TestStripSubscriptionDetail, null, false);
                    // Only StatusID is copied into the cached DTO; its other fields keep the
                    // values read in OnCreate.
                    mTestStripSubscriptionLookUpDTO.StatusID = subscriptionResponse.TestStripSubscriptionDetail.StatusID;
                }
                mStripsSubscriptionView.NavigateToPreviousScreen();
                mIsModifySubscriptionSuccess = true;
                break;

            case 234:
            case 257:
            case 260:
                // Three ids share the no-network dialog; three others at the next case show the
                // server's error text instead.
                showNoNetworkDialog();
                break;

            case 233:
            case 256:
            case 259:
                showSubscriptionError(notificationData);
                break;

            case 258:
                // Clears the subscribed flag; this branch stays on screen instead of going back.
                DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).PutBoolean("FLAG_IS_SUBSCRIBED_FOR_STRIPS", false);
                TestStripSubscriptionResponseDTO testStripSubscriptionResponseDTO = (TestStripSubscriptionResponseDTO) notificationData;
                if (null != testStripSubscriptionResponseDTO)
                {
                    mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(testStripSubscriptionResponseDTO.TestStripSubscriptionAddressList, null, false);
                    mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(testStripSubscriptionResponseDTO.TestStripSubscriptionDetail, null, false);
                    mTestStripSubscriptionLookUpDTO.StatusID = testStripSubscriptionResponseDTO.TestStripSubscriptionDetail.StatusID;
                }
                mHasStripSubscription = false;
                // Re-renders with the new StatusID, so updateView picks the layout that matches
                // the reply.
                OnViewUpdate();
                break;

            default:
                break;
        }
    }

    /**
     * Registers for nine ids; this list and unregisterNotificationListeners must stay identical,
     * or OnDestroy leaves this presenter registered for the missing id.
     */
    private void registerNotificationListeners()
    {
        mNotificationCenter.RegisterNotificationListener(232, this);
        mNotificationCenter.RegisterNotificationListener(233, this);
        mNotificationCenter.RegisterNotificationListener(234, this);
        mNotificationCenter.RegisterNotificationListener(255, this);
        mNotificationCenter.RegisterNotificationListener(256, this);
        mNotificationCenter.RegisterNotificationListener(257, this);
        mNotificationCenter.RegisterNotificationListener(258, this);
        mNotificationCenter.RegisterNotificationListener(259, this);
        mNotificationCenter.RegisterNotificationListener(260, this);
    }

    private void unregisterNotificationListeners()
    {
        mNotificationCenter.UnRegisterNotificationListener(232, this);
        mNotificationCenter.UnRegisterNotificationListener(233, this);
        mNotificationCenter.UnRegisterNotificationListener(234, this);
        mNotificationCenter.UnRegisterNotificationListener(255, this);
        mNotificationCenter.UnRegisterNotificationListener(256, this);
        mNotificationCenter.UnRegisterNotificationListener(257, this);
        mNotificationCenter.UnRegisterNotificationListener(258, this);
        mNotificationCenter.UnRegisterNotificationListener(259, this);
        mNotificationCenter.UnRegisterNotificationListener(260, this);

    }

    /**
     * Expects notificationData to be an IStringList and shows its item at index 1 as the message.
     * The list therefore needs at least two entries.
     */
    private void showSubscriptionError(IWDObject notificationData)
    {
        IResourceProvider resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        IStringList errors = (IStringList) notificationData;
        String title = resourceProvider.GetString("LBL_SERVER_ERROR");
        String message = errors.GetItem(1);
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        // Reads the button label from the inherited mResourceProvider, while the title uses the
        // provider fetched above.
        buttons.AddItem(mResourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, buttons);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        // Shown through the no-network dialog method, styled as a failure dialog with a
        // server-error title.
        mStripsSubscriptionView.ShowNoNetworkDialog(dialogAttributes);
    }

    private void showNoNetworkDialog()
    {
        String globalLabelNoNetwork = GetString("global_message_NO_NETWORK");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));
        // Uses an empty title; only the message and one OK button are shown.
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", globalLabelNoNetwork, buttons);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        mStripsSubscriptionView.ShowNoNetworkDialog(dialogAttributes);
    }

    public void OnModifySubscriptionLinkClick()
    {
        mStripsSubscriptionView.NavigateToModifySubscriptionView();
    }

    public void OnChangeAddressLinkClick()
    {
        mStripsSubscriptionView.NavigateToShippingAddressView();
    }
    
    /**
     * The button list always starts with the cancel label. Status 2 enters restart mode in place
     * with no dialog; any other status shows a confirmation with cancel and OK.
     */
    public void OnRestartOrCancelSubscriptionLinkClick()
    {
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_cancel"));
        if(2 == mTestStripSubscriptionLookUpDTO.StatusID)
        {
            mIsCancelMode = true;
            mShouldSaveButtonBeEnabled = true;
            // With mIsCancelMode now true and status 2, updateView takes the restart branch. The
            // next calls also show the right navigation button that updateView's last branch
            // hides.
            OnViewUpdate();
            mStripsSubscriptionView.ShowRightNavigationButton();
            mStripsSubscriptionView.ShowCancelButtonAndHideBackButton();
            mStripsSubscriptionView.ShowModifySubscriptionAndChangeAddressOptions();
            mStripsSubscriptionView.HideCancelOrRestartSubscriptionButton();
           
        }
        else
        {
            String title = GetString("strips_subscription_cancel_confirmation_alert_title");
            String message = GetString("strips_subscription_cancel_confirmation_alert_message");
            buttons.AddItem(GetString("global_label_OK"));
            mStripsSubscriptionView.ShowAlertOnCancelOrRestartLinkClickAction(title, message, buttons);
        }
    }

    /**
     * Sends the cancel request only for status 1. The overlay stays until OnNotificationEvent
     * hides it when the reply arrives.
     */
    public void OnRestartOrCacelConfirmationAlertYesButtonClick()
    {
        if(1 == mTestStripSubscriptionLookUpDTO.StatusID)
        {
            mStripsSubscriptionView.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
            mNetRequestQueuer.FireCancelStripSubscriptionRequest();
        }
    }
    
    /**
     * Outside restart mode the screen closes; inside it, pending edits are discarded and the
     * screen returns to its restart state.
     */
    public void OnMyStripsSubscriptionViewsCancelConfirmationAlertYesButtonClick()
    {
        if(!mIsCancelMode)
        {
            mStripsSubscriptionView.NavigateToPreviousScreen();
        }
        else
        {
            resetCancelMode();
        }
    }

    /**
     * Always asks for confirmation; the alert matches the one OnBackButtonClick shows when save is
     * enabled.
     */
    public void OnCancelButtonClick()
    {
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_cancel"));
        String title = GetString("strips_subscription_cancel_confirmation_alert_title");
        String message = GetString("my_strips_subscription_navigation_bar_cancel_confirmation_alert_message");
        buttons.AddItem(GetString("global_label_OK"));
        mStripsSubscriptionView.ShowAlertOnCancelButtonAction(title, message, buttons);
    }

    /**
     * Clears pending edits so the strip text and address fall back to stored data. mChangedState
     * is kept, but it is only read while mShipmentAddressDTO is non-null.
     */
    private void resetCancelMode()
    {
        mIsCancelMode = false;
        mShipmentAddressDTO = null;
        mModifiedDailyTestFrequency = 0;
        mModifiedStripCount = 0;
        mShouldSaveButtonBeEnabled = false;
        OnViewUpdate();
        mStripsSubscriptionView.ShowBackButtonAndHideCancelButton();
        mStripsSubscriptionView.HideAllExceptRestartOrCancelSubscriptionLink();
        mStripsSubscriptionView.ShowRestartSubscriptionLink();
    }
    
    /**
     * Status 2 leaves at once, even in restart mode. For other statuses, confirmation is asked
     * only when save is enabled.
     */
    public void OnBackButtonClick()
    {
        if(2 == mTestStripSubscriptionLookUpDTO.StatusID)
        {
            mStripsSubscriptionView.NavigateToPreviousScreen();
        }
        else if(mShouldSaveButtonBeEnabled)
        {
            IStringList buttons = mMobilePlatformFactory.CreateStringList();
            buttons.AddItem(GetString("global_label_cancel"));
            String title = GetString("strips_subscription_cancel_confirmation_alert_title");
            String message = GetString("my_strips_subscription_navigation_bar_cancel_confirmation_alert_message");
            buttons.AddItem(GetString("global_label_OK"));
            mStripsSubscriptionView.ShowAlertOnCancelButtonAction(title, message, buttons);
        }
        else
        {
            mStripsSubscriptionView.NavigateToPreviousScreen();
        }
    }

    /**
     * Both branches fill the same request fields: frequency, time-zone offset, zone id and
     * address. They differ only in whether the modify or restart request is fired. The overlay
     * stays until the reply event.
     */
    public void OnSaveButtonClick()
    {
        mStripsSubscriptionView.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
        TestStripSubscriptionRequestDTO requestDTO = new TestStripSubscriptionRequestDTO();
        // Uses the pending frequency when positive, otherwise the stored one.
        if (mModifiedDailyTestFrequency > 0)
        {
            requestDTO.DailyTestFrequency = mModifiedDailyTestFrequency;
        }
        else
        {
            requestDTO.DailyTestFrequency = mTestStripSubscriptionLookUpDTO.DailyTestFrequency;
        }
        // Modify Strip Subscription
        if (!mIsCancelMode)
        {
            IDateTime currentDate = mMobilePlatformFactory.CreateDateTime();
            // The offset is computed for today's date with the time removed, not for the current
            // instant.
            IDateTime today = mMobilePlatformFactory.CreateCalendarAdapter(currentDate, null, 0).GetDateWithOutTime();
            int timeZoneOffsetInMinutesForUserTimeZone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(today);

            String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
            requestDTO.TimeZoneOffsetInMins = timeZoneOffsetInMinutesForUserTimeZone;
            requestDTO.OlsonId = olsonId;

            requestDTO.ShipmentAddress = mShipmentAddressDTO;
            mNetRequestQueuer.FireModifyStripSubscriptionRequest(requestDTO);
        }
        // Restart Strip Subscription
        else
        {
            IDateTime currentDate = mMobilePlatformFactory.CreateDateTime();
            IDateTime today = mMobilePlatformFactory.CreateCalendarAdapter(currentDate, null, 0).GetDateWithOutTime();
            int timeZoneOffsetInMinutesForUserTimeZone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(today);

            String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
            requestDTO.TimeZoneOffsetInMins = timeZoneOffsetInMinutesForUserTimeZone;
            requestDTO.OlsonId = olsonId;

            requestDTO.ShipmentAddress = mShipmentAddressDTO;
            mNetRequestQueuer.FireRestartStripSubscriptionRequest(requestDTO);
        }
    }

    @Override
    public void OnDestroy()
    {
        // Unregisters before clearing fields, so no event reaches handlers that would use the
        // nulled services.
        unregisterNotificationListeners();
        mShipmentAddressDTO = null;
        mPatientShippingAddressLookUpDTO = null;
        mChangedState = null;
        mStripsSubscriptionView = null;
        mHasStripSubscription = false;
        mNotificationCenter = null;
        mDataAccessObjectFactory = null;
        mNetRequestQueuer = null;
        mFormatDataType = null;
        mTestStripSubscriptionLookUpDTO = null;
        mStringService = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }
}
