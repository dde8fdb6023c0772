/*
 * Runs the screen for ordering test strips as a passive view. User actions go to
 * OrderStripsController, and the controller pushes text, navigation and dialogs back through the
 * IOrderStripsView methods. The strip-count picker and the order confirmation dialog are separate
 * activities started for a result. onActivityResult turns their results back into controller
 * calls. The last count shown is kept in selectedStripsCount so the next time the picker opens, it
 * starts on that entry.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.OrderStripsController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IOrderStripsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class OrderStripsActivity extends DsmActivity implements IOrderStripsView
{
    /**
     * Request codes that tell onActivityResult which launched activity is returning a result.
     */
    public static final int REQUEST_CODE_ORDER_SUCCESS_DIALOG = 2;
    public static final int REQUEST_CODE_STRIP_COUNT_PICKER = 3;
    private OrderStripsController controller;
    private NavigationBar headerBar;
    private TextView stripsCountView;
    private TextView deliveryDateView;
    private TextView addressView;
    private TextView shipmentAddressLinkView;
    private SwitchCompat cancelNextShipmentSwitch;
    /**
     * Text of the strip count last pushed by the controller. It stays null until
     * SetSelectedStripsCountText runs and is used to find the picker's starting index.
     */
    private String selectedStripsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before initViews runs. initViews ends by calling
        // controller.OnViewLoaded, and every listener it installs calls into the controller.
        initController();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so OnViewUpdate follows OnViewLoaded on first
        // start. It runs again each time the user comes back from the picker, the address screen
        // or a dialog.
        controller.OnViewUpdate();
    }

    private void initViews()
    {
        setContentView(R.layout.activity_order_strips);
        headerBar = (NavigationBar) findViewById(R.id.global_app_header);
        // The header's right button is reused as the place-order action, and the left action
        // becomes a cancel that behaves like back.
        headerBar.mRightButton.setVisibility(View.VISIBLE);
        headerBar.setTitle(getResources().getString(R.string.order_strips_screen_title_text));
        headerBar.mRightButton.setText(R.string.place_order_button_text);
        headerBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnPlaceOrderButtonClick();
            }
        });
        headerBar.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
        headerBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        stripsCountView = findViewById(R.id.textview_for_teststrips_and_lancets_value);
        stripsCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnStripsCountDropDownButtonClick();
            }
        });
        deliveryDateView = findViewById(R.id.textview_for_delivery_date);
        addressView = findViewById(R.id.address_text);
        shipmentAddressLinkView = findViewById(R.id.shippment_address_link_text);
        shipmentAddressLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnShipToDifferenceAddressLinkClick();
            }
        });

        cancelNextShipmentSwitch = findViewById(R.id.cancel_next_shipment_switch);
        // This listener fires on any change of checked state, whether the user or a setChecked
        // call makes it. The new state is passed straight to the controller.
        cancelNextShipmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                controller.OnCancelNextShipmentToggleButtonClick(isChecked);
            }
        });
        controller.OnViewLoaded();
    }

    private void initController() {
        controller = new OrderStripsController(this);
        // The key must match the one removed in OnDestroy, or the registration outlives this
        // activity.
        mDsmApplication.registerController("OrderStripsController", controller);
    }

    @Override
    public void NavigateToTestStipSubscripTionView() {
        Intent startTestStripSubscriptionIntent = new Intent(this, MyStripsSubscriptionActivity.class);
        // The launch-mode extra is set to 3. finish then removes this screen, so back from the
        // subscription screen does not return to the order form.
        startTestStripSubscriptionIntent.putExtra("testStripSubscriptionLaunchMode", 3);
        startActivity(startTestStripSubscriptionIntent);
        finish();
    }

    @Override
    public void NavigateToShippingAddressView() {
        startActivity(new Intent(this, ShippingAddressActivity.class));
    }

    @Override
    public void NavigateToHomeScreen() {
        finish();
    }

    @Override
    public void SetNumberOfStripsSelectionList(IStringList items) {
        // The cast requires the controller to pass a StringList. Any other IStringList
        // implementation throws ClassCastException here.
        StringList stripCountList = (StringList) items;
        Intent stripCountPickerIntent = new Intent(mDsmApplication.getApplicationContext(),StripCountPicker.class);
        stripCountPickerIntent.putExtra("INTENT_EXTRA_STRIP_COUNT_LIST",
                stripCountList.toArray());
        // Passing the index of the current selection lets the picker open positioned on the count
        // already shown.
        stripCountPickerIntent.putExtra("INTENT_EXTRA_STRIP_COUNT_VALUE" ,
                items.IndexOfObject(selectedStripsCount));
        startActivityForResult(stripCountPickerIntent, REQUEST_CODE_STRIP_COUNT_PICKER);
    }

    @Override
    public void SetSelectedStripsCountText(String numberOfStrips) {
        selectedStripsCount = numberOfStrips;
        stripsCountView.setText(numberOfStrips);
    }

    @Override
    public void SetNextShipmentDate(String shipmentDate) {
        deliveryDateView.setText(shipmentDate);
    }


    @Override
    public void SetShippingAddress(String shippingAddress) {
        addressView.setText(shippingAddress);
    }

    @Override
    public void ShowOrderConfirmationDialog(IDialogAttributes orderStripsDialogAttributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        // The attributes object must implement Parcelable, or this cast throws.
        intent.putExtra("DialogAttributes", (Parcelable) orderStripsDialogAttributes);
        startActivityForResult(intent, REQUEST_CODE_ORDER_SUCCESS_DIALOG);
    }

    @Override
    public void ShowProgressOverLay(String title) {
        // Each call builds a new non-cancelable, indeterminate dialog and stores it in the
        // inherited sLoadingDialog field, which HideProgressOverLay later dismisses.
        sLoadingDialog = new ProgressDialog(this, R.style.registrationAlertDialogStyle);
        sLoadingDialog.setMessage(title);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverLay() {
        // Checking for null and for isShowing makes hiding a no-op when nothing was shown or the
        // dialog is already gone.
        if(sLoadingDialog != null && sLoadingDialog.isShowing()){
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes networkErrorDialogAttributes) {
        DialogAttributes networkErrorDialogAttributesForPlatform = (DialogAttributes)networkErrorDialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", networkErrorDialogAttributesForPlatform);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        // The flag is set after putExtra but before startActivityForResult. The bundle holds the
        // object until the intent is marshalled at launch, so the change still reaches the dialog.
        networkErrorDialogAttributesForPlatform.SetCrossImageToBeVisible(true);
        // No case in onActivityResult handles request code 1, so this dialog's result triggers
        // nothing here.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. A cancelled picker or dialog leaves the controller
        // untouched.
        switch (requestCode) {
            case REQUEST_CODE_ORDER_SUCCESS_DIALOG:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnContinueButtonClick();
                }
                break;
            case REQUEST_CODE_STRIP_COUNT_PICKER:
                if(resultCode == Activity.RESULT_OK){
                    // The picker returns a list index. If the extra is missing, -1 is passed to
                    // the controller.
                    controller.OnNumberOfStripsSelectedFromStripCountList(
                            (data.getIntExtra("INTENT_EXTRA_STRIP_COUNT_LIST_ITEM",-1)));
                }
        }
    }

    @Override
    public Presenter GetPresenter() { return controller; }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Framework teardown is delegated to the view-level OnDestroy, which releases the
        // controller and views.
        OnDestroy();
    }

    @Override
    public void OnDestroy(){
        // When there is no application object, the method returns early and leaves every field as
        // it is.
        if(mDsmApplication == null) return;

        if (headerBar != null) {
            headerBar.OnDestroy();
        }
        headerBar = null;
        // This uses the same key registered in initController.
        mDsmApplication.removeController("OrderStripsController");
        controller = null;
        stripsCountView = null;
        deliveryDateView = null;
        addressView = null;
        shipmentAddressLinkView = null;
        cancelNextShipmentSwitch = null;
    }


}
