/*
 * Shows the supported Bluetooth peripherals and the user's connected meters, and acts as the view
 * for a controller that drives it. onCreate clears the passive peripheral list, enables Bluetooth
 * and loads the supported peripherals. It then creates and registers the controller from the
 * intent extras before building the list, whose adapter shares that controller. The controller is
 * told when the view loads and again on each resume. It calls back through the view interface to
 * fill both lists, check location and permissions, open the connect, unpair-confirmation and
 * subscription screens, and unpair meters. Permission and popup results flow back to it, and
 * teardown unregisters it under the key it was registered with.
 */
package com.selritra.platform.android.ui.validicble;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnovel.mobile.Peripheral;
import com.belnovel.mobile.ble.BluetoothPeripheral;
import com.belnovel.mobile.ble.BluetoothPeripheralController;
import com.belnovel.mobile.ble.PassiveBluetoothManager;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BelnovelPeripheralListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.views.IBelnovelPeripheralsListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.omronbpbluetooth.ConnectToOmronBPMeterActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.ConnectToOneTouchActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.OneTouchManagerUtil;
import com.selritra.platform.android.ui.stripSubscription.MyStripsSubscriptionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the supported Belnovel Bluetooth peripherals and the user's connected meters. It shares one
 * controller with its adapter and routes that controller's requests to the connect, unpair and
 * subscription screens.
 */
public class BelnovelPeripheralsListActivity extends DsmActivity implements IBelnovelPeripheralsListView
{
    private OneTouchManagerUtil oneTouchManager;
    private NavigationBar navigationBar;
    /**
     * Filled once in onCreate with the supported peripherals and searched by ID when a connect
     * screen is opened.
     */
    private List<Peripheral> peripherals = new ArrayList<>();
    private boolean fromDrawerMenu;
    /**
     * Stays null when the extra is absent; onBackPressed compares it to "LOGBOOK" ignoring case.
     */
    private String fromLogbook = null;
    private int categoryType;
    /**
     * Read from the "FROM_SYNC_ERROR" extra and only consulted in onBackPressed.
     */
    private boolean fromSyncError = false;

    private RecyclerView peripheralRecyclerView;
    private BelnovelPeripheralListAdapter adapter;
    private BelnovelPeripheralListController controller;
    private RelativeLayout peripheralLayout;
    /**
     * Extra keys shared with the screens this one launches, which read them back under the same
     * names.
     */
    public static final String IS_PAIRING = "isPairing";
    public static final String PERIPHERAL = "peripheral";
    public static final String FROM_LOGBOOK = "FROM_LOGBOOK";
    public static final String CATEGORY_TYPE = "CATEGORY_TYPE";
    public static final String FROM_DRAWER_MENU = "FROM_DRAWER_MENU";
    public static final String OTR_METER_MODEL = "OTR_METER_MODEL";
    public static final String IMAGE_URL = "IMAGE_URL";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // A finish() inside onCreate makes Android skip onStart and onResume, so the controller,
        // which is never created on this path, is not used by onResume.
        if( mIsSqlEnvironmentLost ) {
            finish();
            return;
        }

        // Reset the passive peripherals list before active syncing
        PassiveBluetoothManager.getInstance().setPassivePeripherals(null);
        Log.e("MeterSync", "setPassivePeripherals(null) in BelnovelPeripheralsListActivity");

        BluetoothPeripheralController.enableBluetooth();
        // Only this list is searched by NavigateToConnectPeripheralView, so a device ID missing
        // from it finds no peripheral.
        this.peripherals.addAll( BluetoothPeripheral.getSupportedPeripherals() );
        oneTouchManager = new OneTouchManagerUtil( this );

        // readIntentExtras must run first because it creates the controller that initViews hands
        // to the adapter and calls OnViewLoaded on.
        readIntentExtras();
        initViews();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return from a launched screen, so the controller
        // refreshes after a connect, unpair or subscription flow.
        controller.OnViewUpdate();
    }

    // Inits the UI elements
    private void initViews()
    {
        setContentView( R.layout.activity_belnovel_peripheral_list );
        navigationBar = findViewById( R.id.global_app_header );
        navigationBar.mBackButton.setVisibility( View.VISIBLE );
        // The header's back button goes through onBackPressed, so it follows the same origin-based
        // branching as the system back key.
        navigationBar.mBackButton.setOnClickListener( view -> onBackPressed() );

        peripheralLayout = findViewById( R.id.belnovel_available_peripheral_list_relative_layout );
        peripheralRecyclerView = findViewById( R.id.belnovel_available_peripheral_list_recycler_view );
        // The list's own size does not depend on its content, which lets the RecyclerView skip
        // relayout when items change.
        peripheralRecyclerView.setHasFixedSize( true );
        LinearLayoutManager layoutManager = new LinearLayoutManager( this );
        peripheralRecyclerView.setLayoutManager( layoutManager );
        adapter = new BelnovelPeripheralListAdapter( this, controller );
        peripheralRecyclerView.setAdapter( adapter );

        // Called only after the adapter is set, because ShowAvailablePeripheralList and
        // ShowConnectedPeripheralList dereference adapter.
        controller.OnViewLoaded();
    }

    // Reads the intent extras
    private void readIntentExtras()
    {
        Intent intent = getIntent();
        // Missing extras fall back to category 0, false for both flags and null for the logbook
        // origin.
        categoryType = intent.getIntExtra( CATEGORY_TYPE, 0 );
        fromDrawerMenu = intent.getBooleanExtra( FROM_DRAWER_MENU, false );
        fromLogbook = intent.getStringExtra( FROM_LOGBOOK );
        fromSyncError = intent.getBooleanExtra( "FROM_SYNC_ERROR", false );

        controller = new BelnovelPeripheralListController( this, categoryType );
        // The string key must match the one used by removeController in OnDestroy.
        mDsmApplication.registerController( "BelnovelPeripheralListController", controller );
    }

    private void launchActivityClearTop( Class activityClass )
    {
        Intent intent = new Intent( this, activityClass );
        // If the target is already in the task, every activity above it is finished and the
        // existing instance is brought forward.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        startActivity( intent );
    }

    @Override
    public void ShowAvailablePeripheralList( IWDObjectList compatibleDeviceDTOList )
    {
        adapter.updateAvailablePeripheralList( compatibleDeviceDTOList );
    }

    @Override
    public void SetNavigationBarTitle( String title )
    {
        navigationBar.setTitle( title );
    }

    @Override
    public void CheckForPhoneBluetoothStatus()
    {
        // Location is checked before permissions; when it is off, only the dialog is shown and the
        // controller is not told anything on this call.
        if( !IsLocationOn() ) {
            enableLocation();
        }
        else if( ( checkSelfPermission( Manifest.permission.BLUETOOTH ) != PackageManager.PERMISSION_GRANTED ) || ( checkSelfPermission( Manifest.permission.BLUETOOTH_ADMIN ) != PackageManager.PERMISSION_GRANTED ) || ( checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) ) {
            // Request the BLE permissions needed to discover BLE devices.
            String[] permissions = new String[] {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION};
            // Request code 1 is matched in onRequestPermissionsResult, which is a separate
            // callback from the popup's onActivityResult that reuses 1.
            requestPermissions( permissions, 1 );
        }
        else {
            // Location on and all three permissions already granted, so the controller is told at
            // once without a prompt.
            controller.OnBluetoothStatusUpdate( true );
        }
    }

    @Override
    public void ShowPhoneBluetoothTurnOnOption()
    {
    }

    // Method to check if the location is turned on or not
    public boolean IsLocationOn()
    {
        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        // Only the GPS provider counts, so a device with network location alone reports false; a
        // missing LocationManager also gives false.
        return ( ( manager != null ) && manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) );
    }

    // Method to ask user to enable Location Service
    public void enableLocation()
    {
        IResourceProvider theResourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        final String strMessage = theResourceProvider.GetString( "RestaurantFinderView_MSG_GEO_09" );
        // The dialog cannot be dismissed by tapping outside or pressing back, so the user must
        // pick Settings or Cancel.
        new AlertDialog.Builder( this )
                .setCancelable( false )
                .setTitle( getString( R.string.global_lbl_Turn_OnLocation ) )
                .setMessage( strMessage )
                .setPositiveButton( theResourceProvider.GetString( "settings_label_SETTINGS" ), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int whichButton )
                    {
                        // Opens the system location settings screen; no result comes back, and the
                        // next onResume is what runs after the user returns.
                        final Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                        startActivity( intent );
                    }
                } )
                .setNegativeButton( theResourceProvider.GetString( "LBL_CANCEL" ), new DialogInterface.OnClickListener()
                {
                    // No action is needed here, since an AlertDialog button dismisses the dialog
                    // on its own.
                    @Override
                    public void onClick( DialogInterface dialog, int whichButton )
                    {
                    }
                } )
                .show();
    }

    // Handling the response retrieved for requesting permissions.
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults )
    {
        switch( requestCode ) {
            case 1:
                // Results arrive in the order requested, so all three must be granted; for example
                // {GRANTED, GRANTED, DENIED}, or an empty array from an interrupted request, gives
                // no controller call.
                if( ( grantResults.length >= 3 ) && ( grantResults[0] == PackageManager.PERMISSION_GRANTED ) && ( grantResults[1] == PackageManager.PERMISSION_GRANTED ) && ( grantResults[2] == PackageManager.PERMISSION_GRANTED ) ) {
                    controller.OnBluetoothStatusUpdate( true );
                }
                break;
            default:
                // Any other request code is left to the base class.
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                break;
        }
    }

    @Override
    public void NavigateToConnectToOneTouchView( String meterModel, String imageUrl )
    {
        Intent connectToOTRIntent = new Intent( this, ConnectToOneTouchActivity.class );
        connectToOTRIntent.putExtra( OTR_METER_MODEL, meterModel );
        connectToOTRIntent.putExtra( IMAGE_URL, imageUrl );
        startActivity( connectToOTRIntent );
    }

    @Override
    public void NavigateToConnectToOmronBPMeterView( int launchMode, String imageUrl )
    {
        Intent launchConnectToOmronActivity = new Intent( this, ConnectToOmronBPMeterActivity.class );
        // The launch mode is passed through unchanged under a literal key rather than one of the
        // shared constants.
        launchConnectToOmronActivity.putExtra( "LAUNCH_MODE", launchMode );
        launchConnectToOmronActivity.putExtra( IMAGE_URL, imageUrl );
        startActivity( launchConnectToOmronActivity );
    }

    @Override
    public void NavigateToConnectPeripheralView( int deviceID, DeviceDTO compatibleDevice )
    {
        BluetoothPeripheral peripheral = null;

        // Linear search by ID in which the first match wins.
        for( Peripheral peripheralDevice : peripherals ) {
            if( peripheralDevice.getPeripheralID() == deviceID ) {
                peripheral = (BluetoothPeripheral) peripheralDevice;
                break;
            }
        }

        Intent connectDeviceIntent = new Intent( this, BelnovelConnectPeripheralActivity.class );
        // The origin extras read in readIntentExtras are forwarded so the connect screen gets the
        // same category, drawer and logbook context.
        connectDeviceIntent.putExtra( PERIPHERAL, peripheral );
        connectDeviceIntent.putExtra( IS_PAIRING, peripheral.requiresPairing() );
        connectDeviceIntent.putExtra( CATEGORY_TYPE, categoryType );
        connectDeviceIntent.putExtra( FROM_DRAWER_MENU, fromDrawerMenu );
        connectDeviceIntent.putExtra( FROM_LOGBOOK, fromLogbook );
        startActivity( connectDeviceIntent );
    }

    @Override
    public void ShowConnectedPeripheralList( IWDObjectList pairedMeterList )
    {
        // The category read from the intent is passed along with the meter list.
        adapter.updateConnectedPeripheralList( pairedMeterList, categoryType );
    }

    @Override
    public void ShowUnpairConfirmationDialog( IDialogAttributes dialogAttributes )
    {
        DialogAttributes dialogAttr = (DialogAttributes) dialogAttributes;
        Intent launchOAD = new Intent( getApplicationContext(), PopUpDialog.class );
        // Results from this popup return to onActivityResult under request code 1.
        launchOAD.putExtra( DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false );
        launchOAD.putExtra( "DialogAttributes", dialogAttr );
        startActivityForResult( launchOAD, 1 );
    }

    @Override
    public void UnpairOTRMeter( BGMeterLookUpDTO otrMeter )
    {
        // The meter is identified to the unpair call by its serial number alone.
        oneTouchManager.unpairDevice( otrMeter.SerialNumber );
    }


    @Override
    public void NavigateToTestStripSubscriptionView()
    {
        Intent stripSubscriptionIntent = new Intent( this, MyStripsSubscriptionActivity.class );
        stripSubscriptionIntent.putExtra( "testStripSubscriptionLaunchMode", 2 );
        startActivity( stripSubscriptionIntent );
    }

    @Override
    public IWDObjectList GetMCKPairedDevicesList()
    {
        // A static call that uses no state of this screen.
        return ( OneTouchManagerUtil.getPairedDeviceList() );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Marks this screen as the application's current activity again once the popup returns.
        mDsmApplication.setCurrentActivity( this );
        if( requestCode == 1 ) {
            // Only an OK result confirms the unpair; any other result code skips the controller
            // call.
            if( resultCode == Activity.RESULT_OK ) {
                controller.OnUnpairConfirmationYesButtonClick();
            }
        }
    }

    @Override
    public Presenter GetPresenter()
    {
        // The controller doubles as this view's presenter.
        return controller;
    }

    @Override
    protected void onDestroy()
    {
        // Releases references and unregisters the controller before the platform tears the
        // activity down.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy()
    {
        // Without the application object there is nothing to unregister, so cleanup is skipped
        // entirely.
        if( mDsmApplication == null ) {
            return;
        }

        ViewUtils.UnbindReferences( peripheralLayout );
        peripheralLayout = null;

        mDsmApplication.removeController( "BelnovelPeripheralListController" );
        controller = null;

        if( navigationBar != null ) {
            navigationBar.OnDestroy();
        }

        oneTouchManager = null;
        peripheralRecyclerView = null;
        peripherals = null;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed()
    {
        // Application type 6 with a case-insensitive "LOGBOOK" origin reached from the drawer
        // takes this branch, and the default back step is not run.
        if( ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 ) && ( fromLogbook != null && fromLogbook.equalsIgnoreCase( "LOGBOOK" ) && fromDrawerMenu ) ) {
            // The screens above the logbook's screen close, with their controllers.
            mDsmApplication.removeAllBut( "LogbookController" );
        }
        else if( ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 ) && ( fromLogbook == null && !fromDrawerMenu ) ) {
            // Application type 6, no logbook origin and not opened from the drawer: HomeActivity
            // is launched with clear-top instead of going back.
            launchActivityClearTop( HomeActivity.class );
        }
        else if( ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 ) && fromSyncError ) {
            super.onBackPressed();
        }
        else {
            // Every other case, including other application types, takes the default back
            // behavior.
            super.onBackPressed();
        }
    }
}
