/*
 * Wraps the default Bluetooth adapter and the hosting Activity so callers can check whether
 * Bluetooth and GPS location are on, prompt the user to turn them on, and check, create or remove
 * bonds by hardware address. The constructor captures the adapter, the listener and the context
 * cast to Activity. enableBluetooth starts the system request under REQUEST_ENABLE_BT, and the
 * host must forward its onActivityResult here for the listener to hear of success. pairDevice and
 * unpairDevice are static and look up createBond and removeBond by name through reflection.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtility {

    /**
     * Null when the device has no Bluetooth adapter; isBluetoothEnabled and isDevicePaired then
     * return false.
     */
    private BluetoothAdapter bluetoothAdapter;
    private OnBluetoothInteractionListener listener;
    /**
     * The constructor casts its context to Activity, so passing a non-Activity context throws
     * ClassCastException at construction.
     */
    private Activity activity;

    /**
     * Request code that enableBluetooth sends and onActivityResult matches, so the host must not
     * reuse it for another request.
     */
    public static final int REQUEST_ENABLE_BT = 1001;
    public static final int REQUEST_ENABLE_LM = 1002;

    /**
     * Called from onActivityResult only when the user accepts the enable request.
     */
    public interface OnBluetoothInteractionListener {
        void onBluetoothEnabled();
    }


    public BluetoothUtility(OnBluetoothInteractionListener listener, Context context) {
        this.listener = listener;
        activity = (Activity) context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter == null) {
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    /**
     * Uses exact, case-sensitive equals against each bonded device, so the address must be in the
     * same letter case the adapter reports.
     */
    public boolean isDevicePaired(String address) {
        if (bluetoothAdapter == null) {
            return false;
        }
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            if (device.getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * createBond only starts bonding, so "Pairing finished" means the call returned, not that the
     * bond exists; any exception, including a missing method, is logged and swallowed.
     */
    public static void pairDevice(BluetoothDevice device) {
        try {
            Log.d("pairDevice()", "Start Pairing...");
            Method m = device.getClass().getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
            Log.d("pairDevice()", "Pairing finished.");
        } catch (Exception e) {
            Log.e("pairDevice()", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Looks up its own default adapter so it needs no instance; every bonded device with a
     * matching address gets removeBond, and failures are ignored without a trace.
     */
    public static void unpairDevice(String address) {
        BluetoothAdapter bluettoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluettoothAdapter == null) {
            return;
        }
        for (BluetoothDevice bluetoothDevice : bluettoothAdapter.getBondedDevices()) {
            if (bluetoothDevice.getAddress().equals(address)) {
                try {
                    Method m = bluetoothDevice.getClass().getMethod("removeBond", (Class[]) null);
                    m.invoke(bluetoothDevice, (Object[]) null);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * After this the instance methods that use the activity or listener throw
     * NullPointerException, so none may be called again.
     */
    public void onDestory() {
        bluetoothAdapter = null;
        listener = null;
        activity = null;
    }

    /**
     * Does nothing when Bluetooth is already on; a null adapter counts as off, so the intent is
     * still sent.
     */
    public void enableBluetooth() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Only the GPS provider counts, so network-only location or a missing LocationManager gives
     * false.
     */
    public boolean IsLocationOn() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(activity.LOCATION_SERVICE);
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                return true;
            else
                return false;
        }
        return false;

    }

    /**
     * The dialog cannot be dismissed by tapping outside it; Settings opens system location
     * settings and Cancel only closes it. The result is never reported, so callers must check
     * IsLocationOn again.
     */
    public void enableLocation() {
        IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        String message = resourceProvider.GetString("RestaurantFinderView_MSG_GEO_09");
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(activity.getString(R.string.global_lbl_Turn_OnLocation))
                .setMessage(message)
                .setPositiveButton(resourceProvider.GetString("settings_label_SETTINGS"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(resourceProvider.GetString("LBL_CANCEL"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Any resultCode other than RESULT_OK, or any other request code, is ignored, so a declined
     * request never reaches the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ENABLE_BT:
                    listener.onBluetoothEnabled();
                    break;
            }
        }
    }
}
