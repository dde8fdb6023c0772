/*
 * Renders a tobacco-usage form and forwards every user action to a TobaccoUsageController, which
 * drives the screen back through the ITobaccoUsageView methods below. onCreate builds that
 * controller from the lifestyle controller the application already holds, registers it, wires the
 * listeners, and ends with OnViewLoaded so the controller can fill titles, lists and values.
 * Spinner picks reach the controller only after a real touch, gated by the shared spinnerTouched
 * flag, while typed years go through a TextWatcher on every edit. Pop-up dialogs and the date
 * picker run as separate activities whose results come back through onActivityResult by request
 * code.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiLifeStyleController;
import com.selritra.mobile.diabetes.controllers.TobaccoUsageController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.SmokingStatusDTO;
import com.selritra.mobile.diabetes.views.ITobaccoUsageView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

import java.util.ArrayList;
import java.util.List;

public class MhiTobaccoUsageActivity extends DsmActivity implements ITobaccoUsageView
{

    /**
     * Created in initController and set to null in OnDestroy; every listener dereferences it, so
     * they rely on being called only while the activity is alive.
     */
    private TobaccoUsageController controller;
    private View rootView;
    private NavigationBar navigationBar;
    private RelativeLayout smokingStatusView;
    private RelativeLayout smokingSpinnerView;
    private TextView smokingStatusLabel,smokingStatusValue;
    private Spinner smokingStatusSpinner;
    private RelativeLayout packsView;
    private RelativeLayout packsSpinnerView;
    private TextView packsLabel,packsValue;
    private Spinner packsSpinner;
    private RelativeLayout yearsView;
    private TextView yearsLabel;
    private ImeBackInterceptedEditText yearsEditText;
    private TextView yearsValidationMessage;
    private ImageView yearsErrorIcon, packsErrorIcon;
    private RelativeLayout quitDateView;
    private RelativeLayout quitDateLayout;
    private TextView quitDateLabel,quitDateValue;
    private TextView infoLabel;
    private WebView descriptionWebView;
    /**
     * Shared by both spinners. A touch sets it, the first onItemSelected that sees it clears it,
     * and code clears it before any programmatic selection. Example: SetSmokingStatusValue(text,
     * 2) clears it, then setSelection(2) fires onItemSelected with the flag false, so the
     * controller is not called back with its own value.
     */
    private boolean spinnerTouched=false;

    /**
     * Only afterTextChanged acts, passing the whole current text, which is empty when the field is
     * cleared.
     */
    private class YearsOfSmokingWatcher implements TextWatcher 
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) 
        {

        }

        @Override
        public void afterTextChanged(Editable s) 
        {
            // Also runs when ShowYearsOfSmokingView sets the text from code, so the controller
            // receives its own value back once.
            controller.OnYearsOfSmokingEditComplete(s.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Finishing before initController means no controller is created or registered; the return
        // keeps the rest of onCreate from running on a finishing activity.
        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        // Order matters: initViews ends with controller.OnViewLoaded and its listeners use the
        // controller, so it must exist first.
        initController();
        initViews();
    }

    private void initController()
    {
        // get hold of MHI Life Style Controller
        MhiLifeStyleController mhiLifeStyleController = (MhiLifeStyleController) mDsmApplication.getController("MhiLifeStyleController");
        // The lookup uses the string key; if something other than a MhiLifeStyleController is
        // stored under it, the cast throws ClassCastException.
        controller = new TobaccoUsageController(this, mhiLifeStyleController);
       
        // register the Tobacco usage controller
        mDsmApplication.registerController("TobaccoUsageController", controller);
    }

    private void initViews()
    {
        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_mhi_tobacco_usage);

        // Kept only so OnDestroy can unbind the view tree.
        rootView = findViewById(R.id.mhi_relativelayout_for_itself);

        // NavigationBar
        navigationBar = (NavigationBar)findViewById(R.id.global_app_header);
        // The right header button is relabelled as Save.
        navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        getResources().getColor(R.color.white);
        getResources().getColor(R.color.global_default_text_active_color);

        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                // Only react while the button's window has focus.
                if( arg0.hasWindowFocus() )
                {
                    controller.OnSaveButtonClick();
                }
            }
        });
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));

        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Cancel closes the screen directly, without asking the controller.
                NavigateToLifestyleView();
            }
        });

        // Smoking Status area
        smokingStatusView = (RelativeLayout)findViewById(R.id.mhi_tobacco_usage_do_you_smoke_view);
        // The rows reuse the same inner ids, so each lookup is made inside its own row container;
        // an activity-wide lookup would return the first row's match.
        smokingSpinnerView=(RelativeLayout)smokingStatusView.findViewById(R.id.tabacco_usage_spinner_view);

        smokingStatusLabel = (TextView) smokingStatusView.findViewById(R.id.tabacco_usage_spinner_item_textview_for_spinner_label);
        smokingStatusValue = (TextView)smokingStatusView.findViewById(R.id.tobacco_usage_packes_value);
        smokingStatusSpinner = (Spinner) smokingStatusView.findViewById(R.id.tobacco_usage_listitem_spinner_for_smoking_status);

        View imageView = smokingStatusView.findViewById(R.id.tabacco_usage_spinner_item_imageview_for_right_arrow);
        imageView.setVisibility(View.GONE);


        smokingStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // onItemSelected also fires when an adapter is set or setSelection is called; only
                // a selection preceded by a touch passes this check.
                if(spinnerTouched)
                {
                    spinnerTouched = false;
                    // position indexes the display list built in SetSmokingStatus, which keeps the
                    // order of smokingStatusValueList.
                    controller.OnSmokingStatusSelect(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Average Pack area
        packsView= (RelativeLayout)findViewById(R.id.mhi_tobacco_usage_how_many_packs_view);
        packsSpinnerView=(RelativeLayout)packsView.findViewById(R.id.tabacco_usage_spinner_view);
        packsLabel=(TextView)packsView.findViewById(R.id.tabacco_usage_spinner_item_textview_for_spinner_label);
        packsValue= (TextView)packsView.findViewById(R.id.tobacco_usage_packes_value);
        packsSpinner=(Spinner)packsView.findViewById(R.id.tobacco_usage_listitem_spinner_for_pack);
        packsErrorIcon=(ImageView)packsView.findViewById(R.id.tobacco_average_packs_for_error_icon);
        View imageViewAveragePack = packsView.findViewById(R.id.tabacco_usage_spinner_item_imageview_for_right_arrow);
        imageViewAveragePack.setVisibility(View.GONE);



        packsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(spinnerTouched)
                {
                    spinnerTouched = false;
                    // position indexes the list built in SetAveragePacksList, which keeps the
                    // order of averagePacksList.
                    controller.OnAveragePacksSelect(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Years you have smoked
        yearsView = (RelativeLayout)findViewById(R.id.mhi_tobacco_usage_how_many_year_view);

        // This row reuses the spinner row layout but shows an edit field, so the spinner parts and
        // the arrow are hidden.
        View v=(View)yearsView.findViewById(R.id.tabacco_usage_spinner_view);
        v.setVisibility(View.GONE);
        View v1=(View)yearsView.findViewById(R.id.tabacco_usage_spinner_item_relativelayout_spinner);
        v1.setVisibility(View.GONE);
        View imageViewYear = yearsView.findViewById(R.id.tabacco_usage_spinner_item_imageview_for_right_arrow);
        imageViewYear.setVisibility(View.GONE);

        yearsLabel = (TextView)yearsView.findViewById(R.id.tabacco_usage_spinner_item_textview_for_spinner_label);
        yearsEditText = (ImeBackInterceptedEditText)yearsView.findViewById(R.id.tabacco_usage_for_number_of_year);

        yearsEditText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // ACTION_UP tells the controller editing began. ACTION_DOWN moves focus to the
                // quit-date row, so if this field held focus, its focus-loss handler hides the
                // keyboard. quitDateView is assigned later in initViews, but it is set by the time
                // any touch arrives.
                if (MotionEvent.ACTION_UP == event.getAction())
                {
                    controller.OnSmokeYearValueEditStarted();
                }
                else if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    quitDateView.setFocusableInTouchMode(true);
                    quitDateView.requestFocus();
                }
                // Returning false lets the edit field still handle the touch itself.
                return false;
            }
        });

        yearsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Only the years field carries this listener, so the one case always matches.
                switch(v.getId())
                {
                    case R.id.tabacco_usage_for_number_of_year:

                        if(!hasFocus)
                        {
                            // The keyboard is hidden whenever the field loses focus, including the
                            // focus move made on ACTION_DOWN above.
                            ViewUtils.hideVirturalKeyboard(yearsEditText);
                        }
                        break;
                }
            }

        });
        yearsValidationMessage = (TextView)yearsView.findViewById(R.id.tabacco_usage_for_number_of_year_validation_message);
        yearsErrorIcon=(ImageView)yearsView.findViewById(R.id.tobacco_usag_for_error_icon);
        yearsEditText.addTextChangedListener(new YearsOfSmokingWatcher());

        // Quit Date Area
        quitDateView = (RelativeLayout)findViewById(R.id.mhi_tobacco_usage_quit_smoke_view);

        quitDateLayout = (RelativeLayout)quitDateView.findViewById(R.id.tobacco_usage_date_view);
        quitDateLabel= (TextView)quitDateView.findViewById(R.id.tabacco_usage_spinner_item_textview_for_spinner_label);
        quitDateValue= (TextView)quitDateView.findViewById(R.id.tobacco_usag_for_date_selection);

        // A tap anywhere on the row goes to the controller, which may answer with
        // ShowDateTimePicker.
        quitDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnQuitDateEdit();
            }
        });

        // Info content area
        infoLabel=(TextView)findViewById(R.id.textview_for_tobaccoinfo_label);
        descriptionWebView= (WebView)findViewById(R.id.webview_for_item_tobacco_description);

        // Consuming the long click here, and disabling long click and haptics below, keeps the
        // description from offering text selection or a context menu.
        descriptionWebView.setOnLongClickListener(new View.OnLongClickListener()
        {

            public boolean onLongClick(View v)
            {
                return true;
            }

        });

        descriptionWebView.setLongClickable(false);
        descriptionWebView.setHapticFeedbackEnabled(false);

        // Called last, after every view field is assigned, because the controller answers by
        // calling the setters below.
        controller.OnViewLoaded();
    }

    /**
     * Back behaves like Cancel and simply closes the screen.
     */
    public void onBackPressed()
    {
        NavigateToLifestyleView();
    }

    @Override
    public void SetNavigationBarTitle(String title)
    {
        navigationBar.setTitle(title);
    }

    @Override
    public void DisableSaveButton()
    {
    }

    @Override
    public void EnableSaveButton()
    {
    }

    @Override
    public void SetSmokingStatus(String smokingStatusText, IWDObjectList smokingStatusValueList)
    {
        smokingStatusLabel.setText(smokingStatusText);
        smokingStatusSpinner.setVisibility(View.VISIBLE);
        smokingSpinnerView.setVisibility(View.VISIBLE);
        List<String> smokingList = new ArrayList<String>();
        // Each item is cast to SmokingStatusDTO; an item of another type throws
        // ClassCastException.
        for(int i = 0 ; i < smokingStatusValueList.Count(); i++)
        {
            smokingList.add(((SmokingStatusDTO)smokingStatusValueList.GetItem(i)).SmokingStatusDisplayText);
        }
        ArrayAdapter<String> smokingSpinnerAdapter = new ArrayAdapter<String>(MhiTobaccoUsageActivity.this, R.layout.carb_estimator_view_spinner_item_v221, smokingList);
        smokingSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter may fire onItemSelected for the first item; the flag gate keeps that
        // from reaching the controller unless a touch came first.
        smokingStatusSpinner.setAdapter(smokingSpinnerAdapter);

        // A new touch listener replaces the previous one each time the list is set.
        smokingStatusSpinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Set on every touch event. It stays true until the next onItemSelected of either
                // spinner, or until a selection is set from code, which clears it first.
                spinnerTouched=true;
                // Returning false lets the spinner still open its drop-down.
                return false;
            }


        });

    }

    @Override
    public void SetSmokingStatusValue(String smokingStatusReadValue, int smokingStatusValueIndex)
    {
        // The read-only text and the spinner position are set separately; the index must lie
        // within the list given to SetSmokingStatus.
        smokingStatusValue.setText(smokingStatusReadValue);
        // Cleared first so the programmatic setSelection below is not taken as a user pick.
        spinnerTouched = false;
        smokingStatusSpinner.setSelection(smokingStatusValueIndex);
    }

    @Override
    public void SetAveragePacksList(IStringList averagePacksList)
    {
        packsSpinner.setVisibility(View.VISIBLE);
        List<String> packList = new ArrayList<String>();
        for(int i = 0 ; i < averagePacksList.Count(); i++)
        {
            packList.add(averagePacksList.GetItem(i));
        }
        ArrayAdapter<String> packListAdapter = new ArrayAdapter<String>(MhiTobaccoUsageActivity.this, R.layout.carb_estimator_view_spinner_item_v221, packList);
        packListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        packsSpinner.setAdapter(packListAdapter);

        packsSpinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                spinnerTouched=true;
                return false;
            }

        });

    }


    @Override
    public void SetAveragePacksTitle(String title)
    {
        packsLabel.setText(title);
    }

    @Override
    public void SetAveragePacksValue(String value, int averagePacksIndex)
    {
        // Index 0 shows the value unchanged. For any other index the packs label is appended:
        // value "1" at index 2 becomes "1 " followed by the label string.
        if(averagePacksIndex==0)
        {
            packsValue.setText(value);
        }
        else
        {
            String formatString = "%s %s";
            String valueWithText = String.format(formatString, value,getResources().getString(R.string.MhiLifeStyleView_Tobacco_Usage_PACKS_LABEL));
            packsValue.setText(valueWithText);
        }
        // Selecting from code does not notify the controller, because spinnerTouched is cleared
        // first and only set again by a touch.
        spinnerTouched = false;
        packsSpinner.setSelection(averagePacksIndex);
    }

    @Override
    public void ShowErrorIconForAveragePacks()
    {
        packsErrorIcon.setVisibility(View.VISIBLE);
        // The listener is attached again each time the icon is shown; it reacts only on
        // ACTION_DOWN and returns false so the touch is not consumed.
        packsErrorIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    controller.OnErrorIconClickForAveragePacks();
                }
                return false;
            }
        });

    }

    @Override
    public void HideErrorIconForAveragePacks()
    {
        packsErrorIcon.setVisibility(View.GONE);
    }

    @Override
    public void ShowAveragePacksView()
    {
        packsView.setVisibility(View.VISIBLE);
        // The row and its inner spinner container are both made visible, since either alone would
        // leave the spinner hidden.
        View v=(View)packsView.findViewById(R.id.tabacco_usage_spinner_view);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideAveragePacksView() 
    {
        packsView.setVisibility(View.GONE);
    }

    @Override
    public void ShowYearsOfSmokingView(String yearsOfSmokingTitle, String yearsOfSmokingValue)
    {
        yearsView.setVisibility(View.VISIBLE);
        yearsEditText.setVisibility(View.VISIBLE);
        yearsLabel.setText(yearsOfSmokingTitle);
        // setText triggers YearsOfSmokingWatcher, which reports this value to the controller.
        yearsEditText.setText(yearsOfSmokingValue);
        // Puts the cursor after the last character; a null value would throw NullPointerException
        // on length().
        yearsEditText.setSelection(yearsOfSmokingValue.length());
    }

    @Override
    public void ShowErrorIconForYearsOfSmoking()
    {
        yearsErrorIcon.setVisibility(View.VISIBLE);
        yearsErrorIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    controller.OnErrorIconClickForYearsOfSmoking();
                }
                return false;
            }
        });
    }
    @Override
    public void HideErrorIconYearsOfSmoking()
    {
        yearsErrorIcon.setVisibility(View.GONE);
    }

    @Override
    public void HideYearsOfSmokingView() 
    {
        yearsView.setVisibility(View.GONE);
    }

    @Override
    public void ShowQuitDateView(String quitDateTitle, String quitDateValue)
    {
        quitDateView.setVisibility(View.VISIBLE);
        quitDateLayout.setVisibility(View.VISIBLE);
        quitDateLabel.setText(quitDateTitle);
        // The qualifier separates the TextView field from the parameter of the same name.
        this.quitDateValue.setText(quitDateValue);
    }

    @Override
    public void HideQuitDateView()
    {
        quitDateView.setVisibility(View.GONE);
    }

    @Override
    public void ShowProgressView() 
    {
        // The dialog is kept in a static field of DsmActivity, so HideProgressView dismisses
        // whichever dialog that field holds at that moment.
        DsmActivity.sLoadingDialog = new ProgressDialog(this);

        DsmActivity.sLoadingDialog.setMessage(getResources().getString(R.string.HealthInfo_SAVE_WAIT_LBL));
        // Because it cannot be cancelled, only HideProgressView closes it.
        DsmActivity.sLoadingDialog.setCancelable(false);
        DsmActivity.sLoadingDialog.setIndeterminate(true);

        DsmActivity.sLoadingDialog.show();

    }

    @Override
    public void HideProgressView() 
    {
        // The checks let HideProgressView be called when no dialog was ever shown or it is already
        // closed.
        if ( DsmActivity.sLoadingDialog != null && DsmActivity.sLoadingDialog.isShowing() )
            DsmActivity.sLoadingDialog.dismiss();
    }

    @Override
    public void ShowSaveErrorDialog(IDialogAttributes dialogAttributes)
    {
        final Intent saveErrorPopUpDialog = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        // dialogAttributes must be Parcelable at run time, or the cast throws ClassCastException.
        saveErrorPopUpDialog.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 1; onActivityResult ignores its result.
        startActivityForResult(saveErrorPopUpDialog, 1);
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime dateTime, String timeZoneId, int timeZoneOffSetInMins,
                                   long lowerLimitInMillis, long upperLimitInMillis)
    {
        // Launch the time picker dialog.
        final Intent dateTimePicker = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        // The picker receives its mode, start value, time zone and the allowed range in
        // milliseconds, and reports back under request code 2.
        dateTimePicker.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        dateTimePicker.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
        dateTimePicker.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
        dateTimePicker.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffSetInMins);
        dateTimePicker.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitInMillis);
        dateTimePicker.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitInMillis);

        startActivityForResult(dateTimePicker, 2);

    }

    @Override
    public void SetInfo(String infoLabelText,
                        String infoDescription) 
    {
        infoLabel.setText(infoLabelText);
        // The fragment is wrapped in a full HTML document with font faces loaded from app assets
        // and a body style; infoDescription is inserted as is, so any markup in it is rendered.
        infoDescription = "<html><head><style type=\"text/css\">" +
                "@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} " +
                "@font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} " +
                "body {font-family:Museosans-Regular;font-size:18px; font-weight:normal;color:#58595B;padding:0px;margin:0px} b{font-family:Museosans-Bold;} dd {display: list-item;list-style-type: disc;}</style></head><body>" + infoDescription + "</body></html>";

        // loadDataWithBaseURL with a null base is used so the HTML is loaded directly from the
        // string.
        descriptionWebView.loadDataWithBaseURL(null, infoDescription, "text/html", "utf-8", null);
        descriptionWebView.setBackgroundColor(0x00000000);
    }

    @Override
    public void NavigateToLifestyleView()
    {
        // close this screen and return to the life style view
        finish();
    }

    @Override
    public void ShowBackConfirmationDialog(IDialogAttributes dialogAttributes)
    {
        final Intent backConfirmationPopUpDialog = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class)
                .putExtra("DialogAttributes", (Parcelable) dialogAttributes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks this activity as current again after a child activity returns.
        mDsmApplication.setCurrentActivity(this);


        // Request codes: 1 is the save-error dialog, 2 the quit-date picker, 3 the back
        // confirmation, 4 the save-success dialog.
        switch(requestCode)
        {
            case 1 :
                // Do nothing for now.
                break;

            case 2 :
                if (resultCode == Activity.RESULT_OK)
                {
                    // On RESULT_OK the picker is expected to return the chosen value under this
                    // key; null data would throw NullPointerException here.
                    DateTimeAdapter dateTimePickedInMillisTimezoneAdapter = (DateTimeAdapter) data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnQuitDateTimePickerDoneClick(dateTimePickedInMillisTimezoneAdapter);
                }
                break;

            case 3 :
                // Any result other than RESULT_OK, cancellation included, counts as No.
                if(resultCode == Activity.RESULT_OK)
                    controller.OnBackConfirmationDialogYesButtonClick();
                else
                    controller.OnBackConfirmationDialogNoButtonClick();
                break;

            case 4 :
                // Only RESULT_OK reaches the controller; any other result is ignored.
                if(resultCode == Activity.RESULT_OK)
                    controller.OnSaveConfirmationDialogOkButtonClick();
                break;
        }
    }

    @Override
    public void ShowSaveSuccesfulDialog(IDialogAttributes dialogAttributes)
    {
        final Intent saveSuccessfulPopUpDialog = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        saveSuccessfulPopUpDialog.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 4, so confirming this dialog calls OnSaveConfirmationDialogOkButtonClick.
        startActivityForResult(saveSuccessfulPopUpDialog, 4);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The interface method runs after the framework's own teardown and releases views and the
        // controller.
        OnDestroy();
    }

    /**
     * Destroy the view reference
     */
    @Override
    public void OnDestroy()
    {

        navigationBar = null;
        // Unbinds the whole view tree kept from initViews before the reference is dropped.
        ViewUtils.UnbindReferences(rootView);
        rootView = null;

        //release the controller
        mDsmApplication.removeController("TobaccoUsageController");

        //set controller to null
        controller=null;
    }

    @Override
    public String GetClassName()
    {
        // Returns the simple class name, here MhiTobaccoUsageActivity.
        return getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter()
    {
        return null;
    }

}
