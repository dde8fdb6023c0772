/*
 * Activity for an onboarding screen that invites the user to pair a new scale and acts as the view
 * for a PairNewScaleController. onCreate clears the passive peripherals, asks for Bluetooth to be
 * enabled, caches the supported peripherals, then creates and registers the controller before
 * building the layout. A button click is forwarded to the controller. The controller can call back
 * into CheckForPhoneBluetoothStatus, which checks location and permissions and reports true
 * through OnBluetoothStatusUpdate. It can also call NavigateToPairScaleScreen, which starts the
 * connect-peripheral screen with the chosen peripheral and device details as extras.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.belnovel.mobile.Peripheral;
import com.belnovel.mobile.ble.BluetoothPeripheral;
import com.belnovel.mobile.ble.BluetoothPeripheralController;
import com.belnovel.mobile.ble.PassiveBluetoothManager;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PairNewScaleController;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.views.IPairNewScaleView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.validicble.BelnovelConnectPeripheralActivity;

import java.util.ArrayList;
import java.util.List;

public class OnboardingPairScaleActivity extends DsmActivity implements View.OnClickListener,IPairNewScaleView {

    /**
     * Intent extra keys under which NavigateToPairScaleScreen passes the matched peripheral and
     * the device's instructions and image.
     */
    public static final String PERIPHERAL = "peripheral";
    public static final String IS_PAIRING = "isPairing";
    public static final String CATEGORY_TYPE = "CATEGORY_TYPE";
    public static final String PAIRING_INSTRUCTIONS = "PAIRING_INSTRUCTIONS";
    public static final String READING_INSTRUCTIONS = "READING_INSTRUCTIONS";
    public static final String IMAGE_URL = "IMAGE_URL";
    private NavigationBar navigationBar;
    private ImageView scaleImage;
    private TextView weighInText;
    private PairNewScaleController pairScaleController;
    private TextView weighAgainText;
    private Button weighMyselfButton;
    /**
     * Filled once in onCreate; NavigateToPairScaleScreen searches it by peripheral ID.
     */
    private List<Peripheral> peripherals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this inherited flag is set, the activity finishes before Bluetooth, controller or
        // layout setup, so none of the fields below are initialised.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // Clears the passive peripherals before this pairing screen starts its own flow.
        PassiveBluetoothManager.getInstance().setPassivePeripherals(null);
        Log.e("MeterSync", "setPassivePeripherals(null) in OnboardingPairScaleActivity");

        BluetoothPeripheralController.enableBluetooth();
        // Populated before the controller exists, so the lookup list is ready before any
        // navigation callback.
        this.peripherals.addAll(BluetoothPeripheral.getSupportedPeripherals());
        // Assigned before setUpController, which registers the new controller on this application
        // object.
        mDsmApplication=(DsmApplication)getApplication();
        // The controller is created first because setUpViews wires the button to a listener that
        // calls into it.
        setUpController();
        setUpViews();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }
    @Override
    public void OnDestroy() {

    }
    private void setUpController() {
        pairScaleController = new PairNewScaleController(this);
        mDsmApplication.registerController("DPPSuccessController", pairScaleController);
    }

    private void setUpViews() {
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.onboarding_weigh_in);
        scaleImage=findViewById(R.id.shipping_box);
        scaleImage.setImageResource(R.drawable.ic_pair_scale);
        weighInText = findViewById(R.id.weighintext);
        weighInText.setText(R.string.DppstarAlmostThere);
        weighAgainText = findViewById(R.id.weigh_again_text);
        weighAgainText.setText(R.string.DppstarPairScaleSyncWeight);
        weighMyselfButton = findViewById(R.id.weigh_myself_button);
        weighMyselfButton.setText(R.string.DppstarPairNewScale);
        weighMyselfButton.setOnClickListener(this);
        navigationBar = findViewById(R.id.global_app_header);
        this.navigationBar.setLeftActionButtonLabel(this.getResources().getString(R.string.LBL_CANCEL));
        // A Cancel label is set, but both header buttons are hidden and only the separator is
        // shown.
        this.navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        this.navigationBar.mRightButton.setVisibility(View.INVISIBLE);
        this.navigationBar.mNavigationBarViewSeperator.setVisibility(View.VISIBLE);
    }

    @Override
    public Presenter GetPresenter() {
        // The base activity receives the same controller instance that was registered on the
        // application.
        return pairScaleController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        // Only the pair button is registered with this listener, and other views are ignored.
        if(v.getId()==R.id.weigh_myself_button) {
            pairScaleController.PairNewScaleClicked();
        }
    }

    @Override
    public void NavigateToPairScaleScreen(int peripheralType,DeviceDTO deviceDTO,int categoryType) {
        BluetoothPeripheral peripheral=null;
        // Linear search where the first peripheral whose ID equals peripheralType wins. For
        // example, if the third cached entry has ID 7 and peripheralType is 7, the loop stops
        // there.
        for(Peripheral peripheralObj:peripherals)
        {
            if(peripheralObj.getPeripheralID()==peripheralType)
            {
                peripheral=(BluetoothPeripheral) peripheralObj;
                break;
            }
        }
        Intent connectPeripheralIntent = new Intent(this, BelnovelConnectPeripheralActivity.class);
        connectPeripheralIntent.putExtra(PERIPHERAL, peripheral);
        // The peripheral's own requiresPairing result decides the pairing flag passed to the next
        // screen.
        connectPeripheralIntent.putExtra(IS_PAIRING, peripheral.requiresPairing());
        connectPeripheralIntent.putExtra(CATEGORY_TYPE, 3);
        // The instructions and image URL are copied unchanged from the device DTO fields.
        connectPeripheralIntent.putExtra(PAIRING_INSTRUCTIONS, deviceDTO.PairingInstructions);
        connectPeripheralIntent.putExtra(READING_INSTRUCTIONS, deviceDTO.ReadingInstructions);
        connectPeripheralIntent.putExtra(IMAGE_URL, deviceDTO.Image);
        startActivity(connectPeripheralIntent);
    }

    @Override
    public void CheckForPhoneBluetoothStatus() {
        // Location is checked first. If GPS is off, a dialog is shown and the method returns
        // without checking permissions, so this check has to run again after the user enables
        // location.
        if(!IsLocationOn())
        {
            this.enableLocation();
            return;
        }

        int bluetoothPermission = checkSelfPermission(Manifest.permission.BLUETOOTH);
        int bluetoothAdminPermission = checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);
        int locationFinePermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        String[] permissions;

        // All three permissions must be granted to report success immediately. If any is missing,
        // all three are requested together under request code 1, which onRequestPermissionsResult
        // handles.
        if(bluetoothPermission == PackageManager.PERMISSION_GRANTED &&
                bluetoothAdminPermission == PackageManager.PERMISSION_GRANTED &&
                locationFinePermission == PackageManager.PERMISSION_GRANTED)
        {
            pairScaleController.OnBluetoothStatusUpdate(true);
        }
        else {
            permissions = new String[]{ Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.ACCESS_FINE_LOCATION };
            requestPermissions(permissions, 1);
        }
    }

    public boolean IsLocationOn() {
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is considered, and a null LocationManager counts as location being
        // off.
        return  service != null && service.isProviderEnabled( LocationManager.GPS_PROVIDER);
    }

    public void enableLocation() {
        IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // The message and button labels come from the resource provider by string key, while the
        // title comes from Android resources.
        String message = resourceProvider.GetString("RestaurantFinderView_MSG_GEO_09");
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.global_lbl_Turn_OnLocation))
                .setMessage(message)
                .setPositiveButton(resourceProvider.GetString("settings_label_SETTINGS"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This opens the system location settings and does not re-run the
                        // Bluetooth status check.
                        Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(resourceProvider.GetString("LBL_CANCEL"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //Do nothing
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: //bluetooth
                // At least three results are required, and the first three must all be granted. On
                // denial or a shorter array nothing is reported, so the controller only ever
                // receives true from this path.
                if(grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED)
                {
                    pairScaleController.OnBluetoothStatusUpdate(true);
                }
                break;
            default:
                // Request codes other than 1 fall through to the default activity handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void ShowPhoneBluetoothTurnOnOption() {

    }


}
