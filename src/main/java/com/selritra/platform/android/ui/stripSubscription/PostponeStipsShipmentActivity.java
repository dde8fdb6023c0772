/*
 * Runs the screen that postpones the next strip shipment. Cancel, save and the days-or-months
 * dropdown are forwarded to PostponeShipmentController, which fills in the text and opens a picker
 * through IPostponeShipmentView. The picker's chosen indices are stored in two fields and sent to
 * the controller. They are also passed back as starting positions the next time the picker opens.
 * When the controller finishes, NavigateToPreviousScreen returns the new date to the calling
 * activity as a long extra.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PostponeShipmentController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;
import com.selritra.mobile.diabetes.views.IPostponeShipmentView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class PostponeStipsShipmentActivity extends DsmActivity implements IPostponeShipmentView
{
    /**
     * Key under which the calling activity reads the returned date from the result intent.
     */
    public static final String INTENT_EXTRA_POSTPONED_DATE = "modified date";
    /**
     * Request code for the picker, the only one onActivityResult acts on.
     */
    public static final int REQUEST_CODE_ADYS_OR_MONTHS_PICKER = 1;

    private PostponeShipmentController controller;
    private TextView nextShipmentInfoText;
    private TextView shipmentDetailsListText;
    private NavigationBar headerBar;
    /**
     * The last whole-number and category indices chosen. They start at 0 before any pick and
     * become -1 if a result lacks the extra.
     */
    private int selectedWholeServings;
    private int selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The controller is created first because initViews wires listeners to it and ends with
        // OnViewLoaded.
        initController();
        initViews();
    }

    private void initController(){
        controller = new PostponeShipmentController(this);
        mDsmApplication.registerController("PostponeShipmentController", controller);
    }

    private void initViews(){
        setContentView(R.layout.activity_postpone_strips_shipment);
        headerBar = (NavigationBar) findViewById(R.id.global_app_header);
        headerBar.setTitle(getString(R.string.postpone__shipment_text));
        headerBar.mLeftAction.setVisibility(View.VISIBLE);
        headerBar.mRightButton.setVisibility(View.VISIBLE);
        headerBar.mLeftAction.setText(R.string.LBL_CANCEL);
        headerBar.mRightButton.setText(R.string.LBL_SAVE);
        nextShipmentInfoText = findViewById(R.id.next_hipment_info_text);
        shipmentDetailsListText = findViewById(R.id.next_shipment_details_list_text);
        shipmentDetailsListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnPostponeByDaysOrMonthsDropDownButtonClick();
            }
        });

        headerBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnCancelButtonClick();
            }
        });

        headerBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnSaveButtonClick();
            }
        });

        controller.OnViewLoaded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if((requestCode == REQUEST_CODE_ADYS_OR_MONTHS_PICKER) && (resultCode == Activity.RESULT_OK)){
            // Both extras default to -1 when absent. Whatever values arrive are kept for the next
            // picker launch and forwarded to the controller.
            selectedWholeServings = (data.getIntExtra("INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER" ,-1));
            selectedCategory = (data.getIntExtra("INTENT_EXTRA_SELECTED_CATEGORY" ,-1));
            controller.OnPickerDoneButtonClick(selectedWholeServings, selectedCategory);
        }

    }

    @Override
    public void SetPickerData(IStringList wholeNumbers, IStringList fractionNumbers, IStringList categories)
    {
        // The casts require StringList instances. All three lists go to the picker, though only
        // the whole-number and category indices are read back.
        StringList stripCountList = (StringList) wholeNumbers;
        StringList fractionList = (StringList) fractionNumbers;
        StringList months = (StringList) categories;
        // The picker is launched with the application context and started for a result under the
        // picker request code.
        Intent stripCountPickerIntent = new Intent(mDsmApplication.getApplicationContext(),NumberOfFoodServingsPicker.class);
        stripCountPickerIntent.putExtra("INTENT_EXTRA_NUMBER_OF_SERVINGS_WHOLE_NUMBER_LIST",
                stripCountList.toArray());
        stripCountPickerIntent.putExtra("INTENT_EXTRA_NUMBER_OF_SERVINGS_FRACTION_NUMBER_LIST",
                fractionList.toArray());
        stripCountPickerIntent.putExtra("INTENT_EXTRA_CATEGORY_LIST",
                months.toArray());
        // Passing the stored indices reopens the picker on the previous choice, for example whole
        // index 2 and category 1.
        stripCountPickerIntent.putExtra("INTENT_WHOLE_NUMBER_SELECTED_INDEX",selectedWholeServings);
        stripCountPickerIntent.putExtra("INTENT_CATEGORY_INDEX",selectedCategory);
        startActivityForResult(stripCountPickerIntent, REQUEST_CODE_ADYS_OR_MONTHS_PICKER);
    }

    @Override
    public void NavigateToPreviousScreen(long modifiedDate) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(INTENT_EXTRA_POSTPONED_DATE, modifiedDate);
        // Setting RESULT_OK before finish makes the caller's onActivityResult receive the date
        // under INTENT_EXTRA_POSTPONED_DATE.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void SetNextShipmentDate(LinkedString linkedText) {
        // Bold and color spans cover content from startIndex up to but not including endIndex.
        // With content of length 20, start 15 and end 20, the last five characters are styled.
        // Indices outside the content make setSpan throw.
        Spannable linkableText = new SpannableString(linkedText.content);
        linkableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.global_default_text_color)), linkedText.startIndex, linkedText.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkableText.setSpan(new StyleSpan(Typeface.BOLD), linkedText.startIndex, linkedText.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The movement method is set on the view before the spanned text is assigned.
        nextShipmentInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        nextShipmentInfoText.setText(linkableText);
    }

    @Override
    public void SetNumberOfDaysMonthsPostponedText(String text) {
        shipmentDetailsListText.setText(text);
    }

    @Override
    public void ShowProgressOverLay(String loadingText) {
        // Each call creates a new non-cancelable, indeterminate dialog held in the inherited
        // sLoadingDialog field.
        sLoadingDialog = new ProgressDialog(this, R.style.registrationAlertDialogStyle);
        sLoadingDialog.setMessage(loadingText);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverLay() {
        // Checking for null and for isShowing makes repeated or premature hide calls do nothing.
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
        networkErrorDialogAttributesForPlatform.SetCrossImageToBeVisible(true);
        // Request code 2 is not matched in onActivityResult, so closing this dialog reaches no
        // controller call.
        startActivityForResult(intent, 2);
    }

    @Override
    public void OnDestroy() {
        // Without an application object, cleanup is skipped and the fields keep their references.
        if(mDsmApplication == null) return;

        if (headerBar != null) {
            headerBar.OnDestroy();
        }
        headerBar = null;
        // The key matches the one registered in initController.
        mDsmApplication.removeController("PostponeShipmentController");
        nextShipmentInfoText = null;
        shipmentDetailsListText = null;
        headerBar = null;
        controller = null;
    }

    @Override
    public String GetClassName() { return  null; }

    @Override
    public Presenter GetPresenter() {
        return null;
    }
}
