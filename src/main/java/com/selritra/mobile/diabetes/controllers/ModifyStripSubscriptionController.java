/*
 * Lets the user pick a daily test frequency for a test strip subscription and saves the change
 * through a network request. On view load it reads the subscription frequency lookup records into
 * five parallel lists that share one index: names, daily values, delivery names, delivery values
 * and strip counts. It preselects the row that matches the parent MyStripsSubscriptionController's
 * modified or current frequency. Confirming the picker copies the chosen row's values back into
 * that parent controller, which holds the state both screens share. Saving fires a refill shipment
 * date request, and notification events 264, 265 and 266 end the wait by returning to the previous
 * view or showing an error dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IIntList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.RefillShippingDateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RefillShippingDateResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SubscriptionFrequencyLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IModifyStripSubscriptionView;

public class ModifyStripSubscriptionController extends Presenter implements
        INotificationListener {

    /**
     * Typed reference to the view passed to the constructor, used for every UI call; it is nulled
     * in OnDestroy.
     */
    private IModifyStripSubscriptionView subscriptionView;
    /**
     * Parent controller whose m-prefixed fields are read to preselect a row and written when the
     * user confirms or cancels a choice.
     */
    private MyStripsSubscriptionController stripsSubscriptionController;

    /**
     * The lists from here to testStripCounts are filled together in OnViewLoaded, so the same
     * index refers to the same lookup record in each of them.
     */
    private IStringList dailyTestFrequencyNames;
    private IIntList dailyTestFrequencyValues;

    private int selectedDailyTestFrequency;
    private int stripCount;
    /**
     * Row shown as selected. If no record matches in OnViewLoaded, it keeps its earlier value,
     * which is 0 on first load.
     */
    private int selectedIndex;
    /**
     * Week count as text, taken from the selected row's delivery value divided by 7, and inserted
     * into the delivery details string.
     */
    private String deliveryFrequencyText;

    private IStringList deliveryFrequencyNames;
    private IIntList deliveryFrequencyValues;
    private IIntList testStripCounts;
    private IStringService stringService;
    private INotificationCenter notificationCenter;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private DataAccessObjectFactory dataAccessObjectFactory;

    public static final String TAG = "ModifyStripSubscriptionController";

    public ModifyStripSubscriptionController(final IModifyStripSubscriptionView view,
            final MyStripsSubscriptionController controller) {
        super(view);
        subscriptionView = view;
        stripsSubscriptionController = controller;
        // Called here so the lists, services and notification listeners exist before the view
        // calls OnViewLoaded.
        OnCreate();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        IWDObjectList testStripSubscriptionList = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getSubscriptionFrequencyListLookUpDAO()
                .Read(null, false);
        // For each record, a match on the parent's modified frequency selects that row. The
        // current frequency is used only while the modified value is 0, meaning no choice is
        // pending. If several rows match, the last one wins.
        for (int index = 0; index < testStripSubscriptionList.Count(); index++) {
            SubscriptionFrequencyLookUpDTO subscription = (SubscriptionFrequencyLookUpDTO) testStripSubscriptionList
                    .GetItem(index);
            dailyTestFrequencyNames.AddItem(subscription.DailyTestFrequencyDisplayName);
            dailyTestFrequencyValues.AddItem(subscription.DailyTestFrequencyValue);
            deliveryFrequencyNames.AddItem(subscription.DeliveryTestFrequencyDisplayName);
            deliveryFrequencyValues.AddItem(subscription.DeliveryTestFrequencyValue);
            testStripCounts.AddItem(subscription.NumberOfTestStrips);
            if (stripsSubscriptionController.mModifiedDailyTestFrequency == subscription.DailyTestFrequencyValue) {
                selectedIndex = index;
            } else if ((stripsSubscriptionController.mModifiedDailyTestFrequency == 0)
                    && (stripsSubscriptionController.mCurrentDailyTestFrequency == subscription.DailyTestFrequencyValue)) {
                selectedIndex = index;
            }

        }

        // GetItem(selectedIndex) below assumes the lookup read returned at least one record.
        subscriptionView.SetTestFrequencyItemsList(dailyTestFrequencyNames, selectedIndex);
        subscriptionView.SetTestFrequencyValue((dailyTestFrequencyNames.GetItem(selectedIndex)));
        stripCount = testStripCounts.GetItem(selectedIndex);
        // delivery frequency is shown in weeks
        deliveryFrequencyText = stringService
                .GetStringValueOfInt((deliveryFrequencyValues.GetItem(selectedIndex) / 7));

        // Done starts disabled, and only OnTestFrequencyDoneButtonClick enables it, when the
        // chosen frequency differs from the stored subscription.
        subscriptionView.ShouldDoneButtonBeEnabled(false);
        updateStripsDeliveryDetails();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        dailyTestFrequencyNames = mMobilePlatformFactory.CreateStringList();
        dailyTestFrequencyValues = mMobilePlatformFactory.CreateIntList();
        deliveryFrequencyNames = mMobilePlatformFactory.CreateStringList();
        deliveryFrequencyValues = mMobilePlatformFactory.CreateIntList();
        testStripCounts = mMobilePlatformFactory.CreateIntList();
        stringService = mMobilePlatformFactory.CreateStringService();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();
        // Listeners are registered for the refill response event and both error events;
        // unregisterNotificationListeners removes the same three IDs.
        registerNotificationListeners();
    }

    private void registerNotificationListeners() {
        notificationCenter
                .RegisterNotificationListener(
                        264,
                        this);
        notificationCenter.RegisterNotificationListener(
                266, this);
        notificationCenter.RegisterNotificationListener(
                265, this);
    }

    private void unregisterNotificationListeners() {
        notificationCenter
                .UnRegisterNotificationListener(
                        264,
                        this);
        notificationCenter.UnRegisterNotificationListener(
                266, this);
        notificationCenter.UnRegisterNotificationListener(
                265, this);
    }

    /**
     * Moves the picker's starting row to the parent's modified frequency when there is one
     * (greater than 0). Otherwise the picker opens on the row chosen in OnViewLoaded.
     */
    public void OnBGTestFrequencySelectionButtonClick() {
        for (int index = 0; index < dailyTestFrequencyValues.Count(); index++) {
            if (stripsSubscriptionController.mModifiedDailyTestFrequency > 0
                    && stripsSubscriptionController.mModifiedDailyTestFrequency == dailyTestFrequencyValues
                            .GetItem(index)) {
                selectedIndex = index;
                break;
            }
        }
        // The info dialog has a blank title and no body or buttons, and its content is marked as
        // HTML before the picker is shown.
        IDialogAttributes subscribeDialogAttributes = mMobilePlatformFactory
                .CreateDialogAttributes(" ", null, null);
        PickerAttributes pickerAttributes = new PickerAttributes(GetString("modify_subscription"),
                dailyTestFrequencyNames, selectedIndex, false, subscribeDialogAttributes);
        pickerAttributes.infoDialogAttributes.setContentTypeToHtml(true);
        subscriptionView.ShowPickerView(pickerAttributes);
    }

    /**
     * Only closes the picker: the row index is ignored, and no state changes until the done button
     * is pressed.
     */
    public void OnTestFrequencySelect(int index) {
        subscriptionView.HidePickerView();
    }

    /**
     * Done is enabled only when the chosen daily value differs from the stored subscription's
     * DailyTestFrequency. It is also enabled when there is no stored subscription.
     */
    public void OnTestFrequencyDoneButtonClick(int index) {
        if (stripsSubscriptionController.mTestStripSubscriptionLookUpDTO != null
                && stripsSubscriptionController.mTestStripSubscriptionLookUpDTO.DailyTestFrequency == dailyTestFrequencyValues
                        .GetItem(index)) {
            subscriptionView.ShouldDoneButtonBeEnabled(false);
        } else {
            subscriptionView.ShouldDoneButtonBeEnabled(true);
        }
        subscriptionView.HidePickerView();
        selectedIndex = index;
        // Copies the chosen row into this controller and then into the parent. For example, a row
        // with delivery value 14 and strip count 50 sets mModifiedOrderDeliveryFrequency to "2"
        // and mModifiedStripCount to 50.
        selectedDailyTestFrequency = dailyTestFrequencyValues.GetItem(selectedIndex);
        deliveryFrequencyText = stringService
                .GetStringValueOfInt((deliveryFrequencyValues.GetItem(selectedIndex) / 7));
        stripCount = testStripCounts.GetItem(selectedIndex);
        stripsSubscriptionController.mModifiedDailyTestFrequency = selectedDailyTestFrequency;
        stripsSubscriptionController.mModifiedOrderDeliveryFrequency = deliveryFrequencyText;
        stripsSubscriptionController.mModifiedStripCount = stripCount;

        // Refreshes the details text from the fields set above, so it has to run after them.
        updateStripsDeliveryDetails();
        subscriptionView.SetTestFrequencyValue((dailyTestFrequencyNames.GetItem(selectedIndex)));
    }

    /**
     * Fills the "strip_count_details_text" template by replacing "$stripCount" with the strip
     * count and "$daysCount" with the week count text. With 100 strips and a delivery value of 28,
     * they become "100" and "4".
     */
    private void updateStripsDeliveryDetails() {
        String stripsDeliverDetails = GetString("strip_count_details_text");
        stripsDeliverDetails = stringService.ReplaceAll(stripsDeliverDetails, "$stripCount",
                stringService.GetStringValueOfInt(stripCount));
        stripsDeliverDetails = stringService.ReplaceAll(stripsDeliverDetails, "$daysCount",
                deliveryFrequencyText);

        subscriptionView.SetStripsDeliveryDetailsText(stripsDeliverDetails);
    }

    public void OnCancelButtonClick() {
        // Resetting to 0 makes the next OnViewLoaded preselect the current frequency again instead
        // of the discarded choice.
        stripsSubscriptionController.mModifiedDailyTestFrequency = 0;
        subscriptionView.NavigateToPreviousView();
    }

    /**
     * Shows a progress overlay that stays up until one of the three registered notification events
     * arrives and OnNotificationEvent hides it.
     */
    public void OnSavaButtonClick() {
        subscriptionView
                .ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));

        TestStripSubscriptionLookUpDTO testStripSubscriptionLookUp = dataAccessObjectFactory
                .getTestStripSubscriptionLookUpDAO().Read(null, false);

        RefillShippingDateRequestDTO refillShippingDateRequest = new RefillShippingDateRequestDTO();
        
        // The request fields are filled only when a stored subscription lookup exists. Otherwise a
        // RefillShippingDateRequestDTO with default field values is still fired.
        if(testStripSubscriptionLookUp != null){
            refillShippingDateRequest.OldDailyTestFrequency = stripsSubscriptionController.mCurrentDailyTestFrequency;
            refillShippingDateRequest.NewDailyTestFrequency = stripsSubscriptionController.mModifiedDailyTestFrequency;
            refillShippingDateRequest.LastDeliveredShipmentDate = testStripSubscriptionLookUp.LastDeliveredShipmentDateInMillis;
            refillShippingDateRequest.NextShipmentDate = testStripSubscriptionLookUp.NextShipmentDateInMilis;
            refillShippingDateRequest.DeliveredOrderCount = testStripSubscriptionLookUp.DeliveredOrderCount;
            refillShippingDateRequest.TimeZoneOffset = testStripSubscriptionLookUp.TimeZoneOffsetInMins;
        }       

        netRequestQueuer.FireRefillStripsShipmentDateRequest(refillShippingDateRequest);
    }

    @Override
    public void OnNotificationEvent(int type, IWDObject data) {
        // The overlay is hidden for every event before the switch, including event types this
        // controller does not handle.
        subscriptionView.HideProgressOverLay();
        switch (type) {
            case 264:
                // On event 264 the payload is cast to the refill response, and its next shipment
                // date is copied into the parent's lookup DTO when both exist. The parent's save
                // button flag is then set, and the screen returns to the previous view.
                RefillShippingDateResponseDTO refillShippingDateResponse = (RefillShippingDateResponseDTO) data;
                if (refillShippingDateResponse != null
                        && stripsSubscriptionController.mTestStripSubscriptionLookUpDTO != null) {
                    stripsSubscriptionController.mTestStripSubscriptionLookUpDTO.NextShipmentDateInMilis = refillShippingDateResponse.NextShipmentDate;
                }
                stripsSubscriptionController.mShouldSaveButtonBeEnabled = true;
                subscriptionView.NavigateToPreviousView();
                break;
            case 266:
                showNoNetworkDialog();
                break;
            case 265:
                showServerErrorDialog(data);
                break;
        }
    }
    
    /**
     * Builds a failure dialog with one OK button, using title "LBL_SERVER_ERROR" and the
     * MSG_SERVER_ERROR body. The data argument is not read.
     */
    private void showServerErrorDialog(IWDObject data) {
        IResourceProvider resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        String bodyText = GetString(StringResource.MSG_SERVER_ERROR);
        String titleText = resourceProvider.GetString("LBL_SERVER_ERROR");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(mResourceProvider.GetString("global_label_OK"));
        IDialogAttributes serviceErrorDialogAttributes = MobilePlatformFactoryLocator
        .GetMobilePlatformFactory().CreateDialogAttributes(titleText,
                bodyText, buttons);
        serviceErrorDialogAttributes
                .SetDialogBackgroundImage("failure_dialog_background_image");
        serviceErrorDialogAttributes
                .SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        subscriptionView.ShowNoNetworkDialog(serviceErrorDialogAttributes);
    }

    /**
     * The no-network failure dialog has an empty title, the message text as its body, and one OK
     * button.
     */
    private void showNoNetworkDialog() {
        String canNotConnectTitle = GetString("global_message_NO_NETWORK");
        IStringList networkErrorButtons = mMobilePlatformFactory.CreateStringList();
        networkErrorButtons.AddItem(GetString("global_label_OK"));
        IDialogAttributes networkErrorDialogAttributes = mMobilePlatformFactory
                .CreateDialogAttributes("", canNotConnectTitle, networkErrorButtons);
        networkErrorDialogAttributes
                .SetDialogBackgroundImage("failure_dialog_background_image");
        networkErrorDialogAttributes
                .SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        subscriptionView.ShowNoNetworkDialog(networkErrorDialogAttributes);
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

    @Override
    public void OnDestroy() {
        // Listeners are removed before the fields are nulled, so no event can arrive to reach a
        // null view.
        unregisterNotificationListeners();
        subscriptionView = null;
        dailyTestFrequencyNames = null;
        dailyTestFrequencyValues = null;
        stringService = null;
        stripsSubscriptionController = null;
        super.OnDestroy();
    }

}
