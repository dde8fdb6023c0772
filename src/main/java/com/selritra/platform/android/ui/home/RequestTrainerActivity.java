/*
 * Collects a contact phone number and a preferred time slot for a trainer request, acting as the
 * view of RequestTrainerController. The controller is created and registered before the layout is
 * inflated and is told the view has loaded at the end of initViews. From then on it reads the form
 * through GetContactNumber and GetPreferredSlotId and drives the error icon, progress overlay and
 * popups. Popups started for a result return through onActivityResult: request code 1 means retry
 * after a server or network error, and 2 means the confirmation was acknowledged. Closing or
 * destroying the screen removes the controller from the application registry.
 */
package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RequestTrainerController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IRequestTrainerView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class RequestTrainerActivity extends DsmActivity implements IRequestTrainerView
{
    private RadioButton       morningRadioButton;
    private RadioButton       afternoonRadioButton;
    private LatoButton        submitButton;
    private LatoButton        cancelButton;
    private TextView          headerText;
    private RelativeLayout    rootLayout;
    private ImageView         errorIcon;
    private RequestTrainerController   controller;
    private ImeBackInterceptedEditText phoneNumberEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the base activity flags a lost SQL environment, the screen closes before creating
        // or registering a controller.
        if(mIsSqlEnvironmentLost)
        {
            System.out.println("RequestTrainerActivity is finishing due to mIsSqlEnvironmentLost");
            finish();
            return;
        }
        // The controller comes first because initViews wires click listeners to it and ends with
        // OnViewLoaded.
        initController();
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.home_carouselitem_trainer_view_v3);

        rootLayout = (RelativeLayout) findViewById(R.id.home_carousel_trainer_item_relativelayout_for_itself);

        TextView infoText = (TextView) findViewById(R.id.home_carousel_trainer_item_textview_for_info);
        // The info and header labels take their text from getStringFromResource, which is given
        // the resource string as input.
        infoText.setText(getStringFromResource(getString(R.string.RequestTrainerView_info)));

        headerText = (TextView) findViewById(R.id.home_carousel_trainer_item_textview_for_header);
        headerText.setText(getStringFromResource(getString(R.string.RequestTrainerView_header)));

        submitButton = (LatoButton) findViewById(R.id.home_carousel_trainer_item_button_submit);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click listeners only forward to the controller; validation and submission
                // happen there.
                controller.OnSubmitButtonClicked();
            }
        });
        cancelButton = (LatoButton) findViewById(R.id.home_carousel_trainer_item_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnCancelButtonClicked();
            }
        });



        morningRadioButton = (RadioButton) findViewById(R.id.home_carousel_trainer_item_radiobutton_for_morning);
        afternoonRadioButton = (RadioButton) findViewById(R.id.home_carousel_trainer_item_radiobutton_for_afternoon);

        errorIcon = (ImageView) findViewById(R.id.home_carousel_trainer_item_imageview_for_error_icon);

        errorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The error icon responds to taps, and each tap also goes to the controller.
                controller.OnErrorIconClicked();
            }
        });

        phoneNumberEditText = (ImeBackInterceptedEditText) findViewById(R.id.home_carousel_trainer_item_edittext_for_phonenumber);

        phoneNumberEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Each touch resets the text colour to the normal grey; returning false lets the
                // field still take focus and place the cursor.
                phoneNumberEditText.setTextColor(Color.parseColor("#58595b"));
                return false;
            }
        });

        // Index 0 of getCompoundDrawables is the left drawable, so the layout must give the field
        // one or this line throws NullPointerException; the filter tints that drawable grey.
        phoneNumberEditText.getCompoundDrawables()[0].setColorFilter(Color.argb(255, 88, 89, 91), PorterDuff.Mode.SRC_ATOP);
        // Called last so the controller can fill in the number through SetContactNumber once every
        // view has been found.
        controller.OnViewLoaded();
    }

    private void initController()
    {
        controller = new RequestTrainerController(this);
        mDsmApplication.registerController("RequestTrainerController",controller);
    }

    @Override
    public void ShowInvalidContactNumberErrorIcon()
    {
        errorIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideInvalidContactNumberErrorIcon()
    {
        errorIcon.setVisibility(View.GONE);
    }

    @Override
    public String GetContactNumber()
    {
        // Returns the raw text as typed; any checking of the number is left to the controller.
        return phoneNumberEditText.getText().toString();
    }

    @Override
    public void SetContactNumber(String pContactNumber)
    {
        phoneNumberEditText.setText(pContactNumber);
        // Uses the same colour the touch listener applies, so a prefilled number looks like typed
        // text.
        phoneNumberEditText.setTextColor(Color.parseColor("#58595b"));
    }

    /**
     * Morning is tested first, so if both buttons were checked the result would be 1; with neither
     * checked the method falls through to 3.
     */
    @Override
    public int GetPreferredSlotId()
    {
        // 1 = morning, 2 = afternoon, 3 = any other slot
        return (morningRadioButton.isChecked())?1
                :(afternoonRadioButton.isChecked())?2
                :3;
    }

    @Override
    public void ShowProgressOverLay(String pMessage)
    {
        // Stores a new dialog in the inherited sLoadingDialog on every call; it is not cancelable,
        // so a back press does not dismiss it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(pMessage);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverLay()
    {
        // The null and isShowing checks let this run safely before any overlay was shown or after
        // it was already dismissed.
        if(sLoadingDialog!=null && sLoadingDialog.isShowing())
        {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void ShowHomeView()
    {
        // Unregisters the controller before finishing, so the registry no longer holds it once the
        // screen closes.
        mDsmApplication.removeController("RequestTrainerController");
        finish();
    }

    @Override
    public void ShowConfirmationMessage(IDialogAttributes pDialogAttributes)
    {
        // onActivityResult matches request code 2 to the confirmation OK handler.
        Intent dlgDialog = new Intent(getApplicationContext(), PopUpDialog.class);
        dlgDialog.putExtra("DialogAttributes",(Parcelable)pDialogAttributes);
        startActivityForResult(dlgDialog, 2);
    }

    @Override
    public void ShowServerErrorNoNetworkDialog(IDialogAttributes pDialogAttributes)
    {
        Intent dlgDialog = new Intent(getApplicationContext(), PopUpDialog.class);
        dlgDialog.putExtra("DialogAttributes",(Parcelable)pDialogAttributes);
        // onActivityResult matches request code 1 to the retry handler.
        startActivityForResult(dlgDialog, 1);
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes pDialogAttributes)
    {
        Intent dlgDialog = new Intent(getApplicationContext(), PopUpDialog.class);
        dlgDialog.putExtra(BOOL_EXTRA_DO_SQL_CHECK,false);
        dlgDialog.putExtra("DialogAttributes",(Parcelable)pDialogAttributes);
        // Started without a result, so closing this popup triggers no controller call; the popup's
        // SQL check is turned off.
        startActivity(dlgDialog);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        // Marks this activity as the application's current one again on return from a popup,
        // before the base class handles the result.
        mDsmApplication.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 1:
            {
                // Only RESULT_OK reaches the controller; a cancelled popup or any other result
                // code is ignored.
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.onServerErrorNoNetworkRetryButtonClick();
                }

                break;
            }

            case 2:
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.onConfirmationDialogOkButtonClick();
                }

                break;
            }
        }
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The framework teardown runs first, then the view's own cleanup.
        OnDestroy();
    }

    @Override
    public void OnDestroy()
    {
        if(mDsmApplication != null)
        {
            mDsmApplication.removeController("RequestTrainerController");
        }

        phoneNumberEditText = null;
        morningRadioButton = null;
        afternoonRadioButton = null;
        submitButton = null;
        cancelButton = null;
        controller = null;
        // Unbinds view references under the root layout before the field is cleared, since this
        // call needs that reference.
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
    }
}
