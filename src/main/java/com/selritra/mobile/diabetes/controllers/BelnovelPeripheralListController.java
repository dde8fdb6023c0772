/*
 * Lists the meters of one kind, chosen by meterType, in two lists: meters already stored as
 * connected, and models that can be paired. The user can then open a pairing screen or unpair a
 * stored meter. The constructor runs OnCreate, which sets up the factory, lists and string
 * service. OnViewLoaded then fills the connected list from that kind's lookup DAO and the
 * available list from the matching category. Selecting a model stores its type and index and asks
 * the view to check phone Bluetooth; the view's answer arrives in OnBluetoothStatusUpdate, which
 * reads the stored index. Unpairing keeps the serial number until the Yes button deletes that
 * record and reloads the connected list.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.CategoryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CategoryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.views.IBelnovelPeripheralsListView;

public class BelnovelPeripheralListController extends Presenter {
    public static final String TAG = "BelnovelPeripheralListController";
    private DataAccessObjectFactory dataAccessObjectFactory;
    /**
     * Drives every branch below: 1 loads glucose meters, 2 blood pressure meters and 3 weight
     * meters, matching the titles chosen in loadAvailablePeripherals.
     */
    private int meterType;
    private IBelnovelPeripheralsListView view;
    private IWDObjectList deviceList;
    /**
     * Built once in OnCreate and only appended to by loadAvailablePeripherals; the index the view
     * reports on selection points into this list.
     */
    private IWDObjectList availablePeripheralList;
    /**
     * Cleared and refilled on each loadConnectedPeripherals call, so after an unpair it holds only
     * the records that remain.
     */
    private IWDObjectList connectPeripheralList;
    private IStringService stringService;

    private int peripheralType;
    private DeviceDTO selectedDevice;
    /**
     * Set by OnPeripheralSelected and read later in OnBluetoothStatusUpdate, so the two calls must
     * come in that order.
     */
    private int selectedIndex;
    /**
     * Held between OnUnpairButtonClick and the Yes click, which deletes the record with this
     * serial number.
     */
    private String unpairSerialNumber;

    public BelnovelPeripheralListController(IBelnovelPeripheralsListView view, int meterType) {
        super(view);
        this.view = view;
        this.meterType = meterType;
        // Called here so the factory, lists and string service exist before the view triggers
        // OnViewLoaded.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        availablePeripheralList = mMobilePlatformFactory.CreateWDObjectList();
        connectPeripheralList = mMobilePlatformFactory.CreateWDObjectList();
        stringService = mMobilePlatformFactory.CreateStringService();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        OnViewUpdate();
        loadAvailablePeripherals();
    }

    public void OnViewUpdate() {
        loadConnectedPeripherals();
    }

    private void loadConnectedPeripherals() {

        // Emptied first because OnViewUpdate reruns this after every unpair, and stale entries
        // would otherwise stay or repeat.
        connectPeripheralList.RemoveAll();
        IWDObjectList peripheralList = null;
        if (meterType == 2) {
            peripheralList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO().Read(null, false);
            if (peripheralList != null && peripheralList.Count() > 0) {
                for (int bpmCount = 0; bpmCount < peripheralList.Count(); bpmCount++) {
                    BPMeterLookUpDTO peripheral = (BPMeterLookUpDTO) peripheralList.GetItem(bpmCount);
                    // Records with Status 3 are left out; stored statuses 1, 3, 1 give two shown
                    // meters.
                    if (peripheral.Status != 3) {
                        connectPeripheralList.AddItem(peripheral);
                    }
                }
            }
        } else if (meterType == 1) {
            IWDObjectList bgmList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO().Read(null, false);
            IWDObjectList pairedListForMCK = view.GetMCKPairedDevicesList();
            // For application type 3, an empty or missing paired list from the view shows the
            // just-emptied list and returns, so no stored glucose meter appears.
            if (this.mMobilePlatformFactory.GetApplicationType() == 3) {
                if (pairedListForMCK == null || pairedListForMCK.Count() <= 0) {
                    view.ShowConnectedPeripheralList(connectPeripheralList);
                    return;
                }
            }
            // Starts from the serial numbers the view reports as paired; stored meters are matched
            // against this set below.
            IStringList pairedSerialNumberList = mMobilePlatformFactory.CreateStringList();
            for (int count = 0; count < pairedListForMCK.Count(); count++) {
                BGMeterLookUpDTO bgMeter = (BGMeterLookUpDTO) pairedListForMCK.GetItem(count);
                pairedSerialNumberList.AddItem(bgMeter.SerialNumber);
            }
            peripheralList = bgmList;
            if (peripheralList != null && peripheralList.Count() > 0) {
                for (int bgmCount = 0; bgmCount < peripheralList.Count(); bgmCount++) {
                    BGMeterLookUpDTO peripheral = (BGMeterLookUpDTO) peripheralList.GetItem(bgmCount);
                    //Meters from the db list that are not OneTouch count as paired
                    if (!stringService.IsContains(peripheral.Name, "OneTouch")) {
                        // A stored non-OneTouch meter adds its own serial, so it always passes the
                        // check below, while a stored OneTouch meter is shown only if the view
                        // reported it as paired.
                        pairedSerialNumberList.AddItem(peripheral.SerialNumber);
                    }

                    if (peripheral.Status != 3 && pairedSerialNumberList.IsHavingItem(peripheral.SerialNumber)) {
                        connectPeripheralList.AddItem(peripheral);
                    }
                }
            }
        } else if (meterType == 3) {
            peripheralList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO().Read(null, false);
            if (peripheralList != null && peripheralList.Count() > 0) {
                for (int wmCount = 0; wmCount < peripheralList.Count(); wmCount++) {
                    WeightMeterLookUpDTO peripheral = (WeightMeterLookUpDTO) peripheralList.GetItem(wmCount);
                    if (peripheral.Status != 3) {
                        connectPeripheralList.AddItem(peripheral);
                    }
                }
            }
        }

        // Also runs for an unmatched meterType, in which case the view gets an empty list.
        view.ShowConnectedPeripheralList(connectPeripheralList);
    }

    /**
     * load all available peripherals for which check for category (BP, BG, Weight)
     */
    private void loadAvailablePeripherals() {
        CategoryListLookUpDAO categoryLookUp = dataAccessObjectFactory.getCategoryListLookUpDAO();
        IWDObjectList categoryDTOList = categoryLookUp.Read(null, false);
        // Takes the first category whose CategoryType equals meterType; the break ignores any
        // later match.
        for (int count = 0; count < categoryDTOList.Count(); count++) {
            CategoryLookUpDTO categoryDto = (CategoryLookUpDTO) categoryDTOList.GetItem(count);

            if (meterType == categoryDto.CategoryType) {
                String title = "";
                if (meterType == 1) {
                    title = GetString("settings_label_BLOOD_GLUCOSE_METER_SETTINGS");
                } else if (meterType == 2) {
                    title = GetString("Blood_Pressure_Moniter_NEWLBL");
                } else {
                    title = GetString("Weight_Scale_LBL");
                }
                view.SetNavigationBarTitle(title);
                deviceList = categoryDto.DeviceList;
                break;
            }
        }

        // Copies the category's devices in their order, so a row index from the view selects the
        // same DeviceDTO in OnBluetoothStatusUpdate.
        for (int count = 0; count < deviceList.Count(); count++) {
            DeviceDTO deviceDto = (DeviceDTO) deviceList.GetItem(count);
            availablePeripheralList.AddItem(deviceDto);
        }
        view.ShowAvailablePeripheralList(availablePeripheralList);
    }

    /**
     * creates separate view for connect peripherals according to selected peripheral
     */
    public void OnPeripheralSelected(int peripheralType, int index) {
        this.peripheralType = peripheralType;
        selectedIndex = index;
        //After checking for bluetooth status of device its being handled in OnBluetoothStatusUpdate
        view.CheckForPhoneBluetoothStatus();

    }

    public void OnBluetoothStatusUpdate(boolean isBluetoothOn) {

        if (!isBluetoothOn) {
            // The stored type and index are left unchanged when Bluetooth is off.
            view.ShowPhoneBluetoothTurnOnOption();
        } else {
            selectedDevice = (DeviceDTO) availablePeripheralList.GetItem(selectedIndex);
            // Checks run in order: a name containing OneTouch wins, then the exact model EVOLV
            // BP7000 opens the Omron view with the fixed code 1001, and any other device gets the
            // generic connect view.
            if (stringService.IsContains(selectedDevice.Name, "OneTouch")) {
                view.NavigateToConnectToOneTouchView(selectedDevice.Model, selectedDevice.Image);
            } else if (stringService.IsEqual(selectedDevice.Model, "EVOLV BP7000")) {
                view.NavigateToConnectToOmronBPMeterView(1001, selectedDevice.Image);
            } else {
                view.NavigateToConnectPeripheralView(peripheralType, selectedDevice);
            }
        }
    }

    public void OnUnpairButtonClick(String serialNumber) {
        // Nothing is deleted yet; the serial waits here until the user confirms.
        unpairSerialNumber = serialNumber;
        String header = GetString("LBL_CONFIRMATION");
        String message = GetString("LBL_UNPAIR_METER_CONFIRMATION_TEXT");
        IStringList list = mMobilePlatformFactory.CreateStringList();
        list.AddItem(GetString("global_label_YES"));
        list.AddItem(GetString("global_label_NO"));
        // The first button is Yes and the second is No.
        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(header, message, list);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowUnpairConfirmationDialog(attributes);
    }

    public void OnUnpairConfirmationYesButtonClick() {
        if (meterType == 2) {
            DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().deleteBPMeterLookUpDTO(unpairSerialNumber);
        } else if (meterType == 1) {
            IStringService service = mMobilePlatformFactory.CreateStringService();
            BGMeterLookUpDTO connectedMeterDto = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().getBGMeterLookUpDTO(unpairSerialNumber);
            // For glucose meters the record is read before deletion, so a OneTouch meter can also
            // be unpaired through the view while its data is still available.
            if (service.IsContains(connectedMeterDto.Name, "OneTouch")) {
                view.UnpairOTRMeter(connectedMeterDto);
            }
            // The record is deleted whether or not it was a OneTouch meter.
            DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().deleteBGMeterLookUpDTO(unpairSerialNumber);
        } else if (meterType == 3) {
            DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().deleteWeightMeterLookUpDTO(unpairSerialNumber);
        }
        // Reloads the connected list so the removed meter disappears from the view.
        OnViewUpdate();
    }

    public void OnOrderStripsAndLancetsTextClick() {
        view.NavigateToTestStripSubscriptionView();
    }


    @Override
    public String GetClassName() {
        return TAG;
    }

    public DeviceDTO GetSelectedDeviceDTO() {
        return selectedDevice;
    }

    /**
     * Returns the same list object that each reload clears and refills.
     */
    public IWDObjectList getConnectPeripheralList() {
        return connectPeripheralList;
    }


}
