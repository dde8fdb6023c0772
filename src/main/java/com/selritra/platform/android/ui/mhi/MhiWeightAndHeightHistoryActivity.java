/*
 * History screen that lists weight or height entries and acts as the view of
 * MhiWeightAndHeighHistoryController. onCreate creates and registers the controller, then builds a
 * ListView with an inflated header holding a title and an add button, and a footer holding info
 * and BMI web views. It attaches the history adapter and calls OnViewLoaded. The controller pushes
 * the list and the info texts through the Set and Update callbacks and reacts to add, back and
 * delete-confirmation events. Adding opens the entry activity with the same view mode, and the
 * delete confirmation returns through onActivityResult.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiLifeStyleController;
import com.selritra.mobile.diabetes.controllers.MhiWeightAndHeighHistoryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMhiWeightAndHeightHistoryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/**
 * History screen for weight and height values.
 *
 */
public class MhiWeightAndHeightHistoryActivity extends DsmActivity implements
        IMhiWeightAndHeightHistoryView {

    private View rootView;

    private NavigationBar navigationBar;

    private MhiWeightAndHeighHistoryController controller;
    private MhiWeightAndHeightHistoryAdapter historyAdapter;
    /**
     * Read from the intent, defaulting to 0, and passed to both the controller and the adapter so
     * they work with the same mode.
     */
    private int viewMode;

    // Header View
    private RelativeLayout headerView;
    private TextView listTitleText;
    private ImageView addButton;

    // Footer View
    private RelativeLayout footerView;
    private TextView infoLabel;
    private TextView bmiLabel;
    private WebView infoWebView;
    private WebView bmiWebView;
    private View separator, separatorSecond;

    private ListView historyListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the SQL environment is lost, the activity finishes before the controller or the
        // views are created.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        initController();
        initViews();
    }

    /**
     * This method will instantiate controller for this particular screen and
     * also register it with DsmApplication to make it persistent
     */
    private void initController() {

        viewMode = getIntent().getIntExtra("INTENT_EXTRA_VIEW_MODE", 0);

        MhiLifeStyleController mhiLifeStyleController = (MhiLifeStyleController) mDsmApplication
                .getController("MhiLifeStyleController");
        controller = new MhiWeightAndHeighHistoryController(this, mhiLifeStyleController,
                viewMode);
        // The key must match the string removed in OnDestroy.
        mDsmApplication.registerController(
                "MhiWeightAndHeighHistoryController",
                controller);

    }

    private void initViews() {
        setContentView(R.layout.activity_mhi_clinical_result_history);

        rootView = findViewById(R.id.mhi_relativelayout_for_itself);
        historyListView = (ListView) findViewById(R.id.ll_preventive_health_list);

        // inflate header view for list view
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header and footer are inflated without a parent and added before setAdapter, because
        // older ListView versions reject addHeaderView once an adapter is set.
        headerView = (RelativeLayout) layoutInflater.inflate(
                R.layout.mhi_history_header_view_v3, null);
        listTitleText = (TextView) headerView
                .findViewById(R.id.textview_for_label);
        addButton = (ImageView) headerView.findViewById(R.id.btn_view_for_add);
        historyListView.addHeaderView(headerView);

        // inflate footer view to be added to listview
        footerView = (RelativeLayout) layoutInflater.inflate(
                R.layout.mhi_history_footer_view_v3, null);
        infoLabel = (TextView) footerView
                .findViewById(R.id.textview_for_info_label);
        bmiLabel = (TextView) footerView
                .findViewById(R.id.textview_for_bmi_label);
        infoWebView = (WebView) footerView
                .findViewById(R.id.webview_for_item_description);
        // Consuming the long click, while also disabling long-click and haptic feedback, keeps a
        // long press on the info text from doing anything.
        infoWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        infoWebView
                .setLongClickable(false);
        infoWebView.setHapticFeedbackEnabled(false);
        bmiWebView = (WebView) footerView
                .findViewById(R.id.webview_for_item_bmi_description);
        // Same long-press suppression as the info web view.
        bmiWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        bmiWebView
                .setLongClickable(false);
        bmiWebView.setHapticFeedbackEnabled(false);
        separator = footerView.findViewById(R.id.separator_footer);
        separatorSecond = footerView.findViewById(R.id.separator_footer1);
        historyListView.addFooterView(footerView);

        // The adapter gets the controller and view mode. SetHistoryList and UpdateHistoryList
        // later feed it data through updateDataSet.
        historyAdapter = new MhiWeightAndHeightHistoryAdapter(this, controller,
                viewMode);
        historyListView.setAdapter(historyAdapter);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);

        // The on-screen back button follows the same path as hardware back, which hands control to
        // the controller.
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                controller.OnAddButtonClick();
            }
        });

        // Called only after the adapter, footer and separators exist, because the controller's
        // callbacks use them.
        controller.OnViewLoaded();

    }

    @Override
    public void SetTitle(String titleText) {
        navigationBar.setTitle(titleText);

    }

    @Override
    public void ShowProgressView(String message) {
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressView() {
        if (sLoadingDialog != null && sLoadingDialog.isShowing())
            sLoadingDialog.dismiss();

    }

    @Override
    public void NavigateToLifestyleView() {
        finish();
    }

    @Override
    public void NavigateToWeightAndHeightEntryView(
            int clinicalResultHistoryViewMode,
            MhiLifeStyleController mhiLifeStyleController) {

        // Only the view mode goes into the intent. The entry screen looks up the lifestyle
        // controller from the application registry itself.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(),
                MhiWeightAndHeightEntryActivity.class);
        intent.putExtra(
                "INTENT_EXTRA_VIEW_MODE",
                clinicalResultHistoryViewMode);
        startActivity(intent);

    }

    /**
     * Show the dialog passed as parameter
     *
     * @param dialogAttributes
     */
    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {

        Intent intent = new Intent(mDsmApplication.getApplicationContext(),
                PopUpDialog.class);
        intent.putExtra("DialogAttributes",
                (Parcelable) dialogAttributes);
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowDeleteConfirmationDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(this.getApplicationContext(),
                PopUpDialog.class);
        intent.putExtra("DialogAttributes",
                (Parcelable) dialogAttributes);
        // Request code 3, handled in onActivityResult.
        startActivityForResult(intent, 3);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-registers this activity as current once a child activity returns.
        mDsmApplication.setCurrentActivity(this);
        // Code 1, the error dialog, needs no action. Code 3 forwards only a confirming RESULT_OK,
        // so cancelling a delete does nothing.
        switch (requestCode) {

            case 1:

                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    controller.OnDeleteConfirmationDialogYesButtonClick();
                }
                break;
        }
    }

    @Override
    public void SetListTitle(String listTitle) {
        listTitleText.setText(listTitle);

    }

    @Override
    public void SetHistoryList(IWDObjectList clinicalResultList) {
        // The footer separators depend on the list: with Count() of 0 both are hidden, and with
        // one or more entries both are shown.
        historyAdapter.updateDataSet(clinicalResultList);
        if (clinicalResultList.Count() == 0) {
            separator.setVisibility(View.GONE);
            separatorSecond.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
            separatorSecond.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void SetInfo(String infoTitle, String infoHtml) {
        infoLabel.setText(infoTitle);
        // Wraps the controller's HTML fragment in a full page whose CSS loads fonts from the app's
        // assets. It is then loaded with a null base URL and UTF-8.
        String orgHtml = "<html><head><style type=\"text/css\">"
                + "@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} "
                + "@font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} "
                + "body {font-family:Museosans-Regular;font-size:18px; font-weight:normal;color:#58595B;padding:0px;margin:0px} "
                + "b{font-family:Museosans-Bold;} " + "dd {display: list-item;list-style-type: disc;}"
                + "</style></head>" + "<body>" + infoHtml
                + "</body></html>";
        // Load the HTML string into the web view, using UTF-8 encoding.
        infoWebView.loadDataWithBaseURL(null, orgHtml, "text/html",
                "utf-8", null);

        // This is used to make the background of the web view transparent.
        infoWebView.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public void SetBMIInfo(String infoTitle, String infoHtml) {
        // The BMI label and web view are made visible here, so the BMI section shows once the
        // controller supplies its text.
        bmiLabel.setVisibility(View.VISIBLE);
        bmiWebView.setVisibility(View.VISIBLE);
        bmiLabel.setText(infoTitle);
        String strHtml = "<html><head><style type=\"text/css\">"
                + "@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} "
                + "@font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} "
                + "body {font-family:Museosans-Regular;font-size:18px; font-weight:normal;color:#58595B;padding:0px;margin:0px} "
                + "b{font-family:Museosans-Bold;} " + "dd {display: list-item;list-style-type: disc;}"
                + "</style></head>" + "<body>" + infoHtml
                + "</body></html>";
        // Load the HTML string into the web view, using UTF-8 encoding.
        bmiWebView.loadDataWithBaseURL(null, strHtml, "text/html",
                "utf-8", null);

        // This is used to make the background of the web view transparent.
        bmiWebView.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public void UpdateHistoryList(IWDObjectList clinicalResultList) {
        // Same data and separator handling as SetHistoryList.
        historyAdapter.updateDataSet(clinicalResultList);

        if (clinicalResultList.Count() == 0) {
            separator.setVisibility(View.GONE);
            separatorSecond.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
            separatorSecond.setVisibility(View.VISIBLE);

        }

    }

    /**
     * This method will be called when back button is pressed and will delegate
     * this event to controller for further processing
     */
    @Override
    public void onBackPressed() {
        // Back is left to the controller, which can end the screen through
        // NavigateToLifestyleView.
        controller.OnBackButtonClick();

    }

    /**
     * This method returns the presenter object associated with this view. Here
     * the controller acts as presenter.
     */
    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Clears the view references and unregisters the controller under the same key used in
        // initController.
        navigationBar = null;
        ViewUtils.UnbindReferences(rootView);
        rootView = null;
        mDsmApplication
                .removeController("MhiWeightAndHeighHistoryController");
        controller = null;

    }

}
