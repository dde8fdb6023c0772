/*
 * Screen that lists the meters a user can order, with the controller loading the data and handling
 * choices. The controller calls back through ShowAvailableDevicesList to fill the list and through
 * NavigateToShippingAddressView to open the shipping address screen. The controller is registered
 * with the application under a fixed name on create and removed under that name on destroy.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.SelectMeterToOrderController;
import com.selritra.mobile.diabetes.views.ISelectMeterToOrderView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.stripSubscription.ShippingAddressActivity;

public class SelectMeterToOrderActivity extends DsmActivity implements ISelectMeterToOrderView {
    public static final String LAUNCH_MODE_FOR_SHIPPING_ADDRESS = "LAUNCH_MODE_FOR_SHIPPING_ADDRESS";
    public static final String DEVICE_ID = "DEVICE_ID";
    private IWDObjectList availableDevices;
    private SelectMeterToOrderController controller;
    private RecyclerView meterList;
    private TextView skipButton;

    /**
     * Default dsmActivity lifecycle method
     *
     * @param savedInstanceState savedState
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SQL environment is lost, the activity finishes before any controller or view is
        // created.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // The controller must exist first, because initViews ends by calling
        // controller.OnViewLoaded.
        initController();
        initViews();
    }


    /**
     * Back presses are ignored, because super is not called.
     */
    @Override public void onBackPressed() {

    }

    /**
     * initialize the views
     */
    private void initViews() {
        setContentView(R.layout.activity_select_meter_screen);
        meterList = (RecyclerView)findViewById(R.id.meters_list);
        skipButton = (TextView)findViewById(R.id.skip_button);
        skipButton.setOnClickListener(this::onSkipButtonClicked);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        meterList.setLayoutManager(layoutManager);
        // Called last, once meterList and its layout manager are set, so a
        // ShowAvailableDevicesList callback can attach the adapter.
        controller.OnViewLoaded();
    }

    private void onSkipButtonClicked(View skipButton) {
        controller.OnSkipButtonClick();
    }

    /**
     * Method to initialise and register the controller
     */
    private void initController() {
        controller = new SelectMeterToOrderController(this);
        mDsmApplication.registerController("SelectMeterToOrderController",controller);
    }

    /**
     * The request code and meter id are sent as extras under this class's public keys for
     * ShippingAddressActivity to read.
     */
    @Override public void NavigateToShippingAddressView(int requestCode,int meterId) {
        Intent intent = new Intent(this, ShippingAddressActivity.class);
        intent.putExtra(LAUNCH_MODE_FOR_SHIPPING_ADDRESS,requestCode);
        intent.putExtra(DEVICE_ID, meterId);
        startActivity(intent);
    }

    @Override public void ShowAvailableDevicesList(IWDObjectList availableDevices) {
        this.availableDevices = availableDevices;
        // Each call builds a new adapter and replaces the old one, passing the controller so that
        // item clicks reach it.
        MeterListAdapter meterListAdapter = new MeterListAdapter(this,availableDevices,controller);
        meterList.setAdapter(meterListAdapter);
    }

    @Override public Presenter GetPresenter() {
        return controller;
    }

    @Override public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // When there is no application reference, cleanup is skipped.
        if(mDsmApplication == null) {
            return;
        }
        // Uses the same name as initController, so the registration made on create is the one
        // removed.
        mDsmApplication.removeController("SelectMeterToOrderController");
        controller = null;
        meterList = null;
        availableDevices = null;
        skipButton = null;
    }
}
