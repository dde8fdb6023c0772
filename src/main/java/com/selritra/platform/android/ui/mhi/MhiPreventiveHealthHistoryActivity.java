/*
 * Shows the history of one preventive-health observation and passes user actions to a
 * MhiPreventiveHealthHistoryController built around the shared MhiPreventiveHealthController. Two
 * layouts share the screen. The first is a ListView of dated entries fed by
 * MhiPreventiveHealthHistoryAdapter, with an inflated header holding a label and add button and a
 * footer holding info text in a WebView. The second is a radio-group layout for the Hepatitis B
 * vaccine series with its own copies of that header and footer; SetSelectedOptionIndex switches to
 * it and hides the list. Setters such as SetResultLabel, SetInfo and HideAddButton write both
 * copies. Dialogs and the entry screen run as separate activities, and dialog results come back by
 * request code.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiPreventiveHealthController;
import com.selritra.mobile.diabetes.controllers.MhiPreventiveHealthHistoryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMhiPreventiveHealthHistoryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class MhiPreventiveHealthHistoryActivity extends DsmActivity implements IMhiPreventiveHealthHistoryView {

    private View rootView;

    private ListView historyList;
    private RelativeLayout headerView;
    private RelativeLayout footerView;
    private MhiPreventiveHealthHistoryController controller;
    private MhiPreventiveHealthHistoryAdapter adapter;
    private NavigationBar navigationBar;

    private TextView headerLabel;
    private TextView footerInfoLabel;
    private WebView footerDescription;

    //Views specific to Hepatitis B vaccine series
    private LinearLayout radioContainer;
    /**
     * A second header and footer are inflated because a View can have only one parent: the first
     * pair belongs to the ListView, this pair to radioContainer.
     */
    private RelativeLayout header2View;
    private RelativeLayout radioGroupView;
    private RelativeLayout footer2View;
    private RadioGroup radioGroup;
    private TextView header2Label;
    private ImageView header2AddButton;
    private TextView footer2InfoLabel;
    private WebView footer2Description;

    private View footerSeparator;
    private View footerSeparator1;
    private View footer2Separator;
    private View footer2Separator1;

    private ImageView headerAddButton;
    /**
     * Stays false until OnViewLoaded has returned.
     */
    private boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the SQL environment lost, no controller is built and the activity closes before any
        // view setup.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller has to exist before initViews, which hands it to the adapter and ends by
        // calling OnViewLoaded.
        initController();
        initViews();
    }

    private void initController() {
        MhiPreventiveHealthController preventiveHealthController = (MhiPreventiveHealthController) mDsmApplication.getController("MhiPreventiveHealthController");
        controller = new MhiPreventiveHealthHistoryController(this, preventiveHealthController);
        // Registered under this name for lookup through the application; OnDestroy removes the
        // same name.
        mDsmApplication.registerController("MhiPreventiveHealthHistoryController", controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_mhi_clinical_result_history);
        rootView = findViewById(R.id.mhi_relativelayout_for_itself);
        historyList = (ListView) findViewById(R.id.ll_preventive_health_list);
        // Header and footer are inflated without a parent because addHeaderView and addFooterView
        // attach them above and below the list rows.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);      
        headerView = (RelativeLayout) layoutInflater.inflate(R.layout.mhi_history_header_view_v3, null);
        headerLabel = (TextView)headerView.findViewById(R.id.textview_for_label);
        headerAddButton = (ImageView)headerView.findViewById(R.id.btn_view_for_add);
        historyList.addHeaderView(headerView);

        footerView = (RelativeLayout) layoutInflater.inflate(R.layout.mhi_history_footer_view_v3, null);
        footerInfoLabel = (TextView) footerView.findViewById(R.id.textview_for_info_label);
        footerDescription = (WebView)footerView.findViewById(R.id.webview_for_item_description);
        footerDescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes long clicks so text in the WebView cannot be selected
                return true;
            }
        });

        footerDescription.setLongClickable(false);
        footerDescription.setHapticFeedbackEnabled(false);
        footerSeparator = footerView.findViewById(R.id.separator_footer);
        footerSeparator1 = footerView.findViewById(R.id.separator_footer1);
        historyList.addFooterView(footerView);

        // The adapter gets the controller so a long press on a row can request deletion of that
        // row.
        adapter = new MhiPreventiveHealthHistoryAdapter(this, controller);
        historyList.setAdapter(adapter);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The on-screen back button goes through onBackPressed, so it reaches the controller the
        // same way the hardware back key does.
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        // Adding is left to the controller; ShowPreventiveHealthEntryView is the view call that
        // opens the entry screen.
        headerAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnAddButtonClick();
            }
        });

        radioContainer = (LinearLayout)findViewById(R.id.mhi_preventive_view_for_hepatitisBVaccineSeries);
        header2View = (RelativeLayout) layoutInflater.inflate(R.layout.mhi_history_header_view_v3, null);
        header2Label = (TextView)header2View.findViewById(R.id.textview_for_label);
        header2AddButton = (ImageView)header2View.findViewById(R.id.btn_view_for_add);

        footer2View = (RelativeLayout) layoutInflater.inflate(R.layout.mhi_history_footer_view_v3, null);
        footer2InfoLabel = (TextView) footer2View.findViewById(R.id.textview_for_info_label);
        footer2Description = (WebView)footer2View.findViewById(R.id.webview_for_item_description);
        footer2Description.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes long clicks so text in the WebView cannot be selected
                return true;
            }
        });
        footer2Description.setLongClickable(false);
        footer2Description.setHapticFeedbackEnabled(false);
        footer2Separator = footer2View.findViewById(R.id.separator_footer);
        footer2Separator1 = footer2View.findViewById(R.id.separator_footer1);
        // The radio layout's footer separators are always shown, unlike the list footer's, which
        // ShowHistoryList toggles by item count.
        footer2Separator.setVisibility(View.VISIBLE);
        footer2Separator1.setVisibility(View.VISIBLE);

        radioGroupView = (RelativeLayout)layoutInflater.inflate(R.layout.mhi_preventive_hepatitis_b_vaccine_radio_group_view_v3, null);
        // The addView order sets the children of radioContainer as header, radio group, then
        // footer.
        radioContainer.addView(header2View);
        radioGroup = (RadioGroup) radioGroupView.findViewById(R.id.mhi_preventive_radio_view);
        radioContainer.addView(radioGroupView);
        radioContainer.addView(footer2View);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Check changes made while the view is still being set up are ignored
            	if(initialized) {
            		// Yes is reported as option 0 and No as option 1; any other checked id is
            		// ignored.
            		if (arg1 == R.id.med_schedule_radio_btn_yes) {
            			controller.OnPreventiveHealthOptionSelect(0);
            		} else if (arg1 == R.id.med_schedule_radio_btn_no) {
            			controller.OnPreventiveHealthOptionSelect(1);
            		}
            	}
            }
        });
        // initialized is set only after OnViewLoaded, so a check applied during loading through
        // SetSelectedOptionIndex does not loop back into OnPreventiveHealthOptionSelect.
        controller.OnViewLoaded();
        initialized = true;
    }

    @Override
    public void SetTitle(String string) {
        navigationBar.setTitle(string);
    }

    @Override
    public void SetResultLabel(String string) {
        headerLabel.setText(string);
        header2Label.setText(string);
    }

    @Override
    public void SetInfo(String infoLabel, String infoDescription) {
        // Inline CSS loads the two fonts from app assets and sets the body text style; b elements
        // use the bold face and dd items show as bulleted list items.
        String fontCSS = "@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} @font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} body {font-family:Museosans-Regular;font-size:18px; font-weight:normal;color:#58595B;padding:0px;margin:0px} b{font-family:Museosans-Bold;} dd {display: list-item;list-style-type: disc;}";

        StringBuilder html = new StringBuilder();
        // infoDescription is inserted as raw HTML into the body, after the shared learning_library
        // stylesheet and the inline style.
        html.append("<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">" +
                "<style type=\"text/css\">").append(fontCSS)
            .append("</style></head><body>").append(infoDescription).append("</body></html>");
        String infoHtmlDescription = html.toString();
        footerInfoLabel.setText(infoLabel);
        // The same page is loaded into both footer WebViews, and the transparent background lets
        // the footer layout show through behind the text.
        footerDescription.loadDataWithBaseURL(null, infoHtmlDescription, "text/html", "utf-8", null);
        footerDescription.setBackgroundColor(Color.TRANSPARENT);

        footer2InfoLabel.setText(infoLabel);
        footer2Description.loadDataWithBaseURL(null, infoHtmlDescription, "text/html", "utf-8", null);
        footer2Description.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void NavigateToPreventiveHealthView() {
        // Returns RESULT_CANCELED to whatever started this screen before closing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void ShowPreventiveHealthEntryView() {
        // No extras are passed, since the entry screen reads the selected record from the shared
        // MhiPreventiveHealthController itself.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), MhiPreventiveHealthEntryActivity.class);
        startActivity(intent);
    }

    @Override
    public void HideProgressView() {
        if (null != sLoadingDialog) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
        }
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
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes",(Parcelable) dialogAttributes);
        startActivityForResult(dialogIntent, 1);
    }

    @Override
    public void ShowDeleteConfirmationDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(dialogIntent, 3);
    }

    @Override
    public void ShowSaveConfirmationDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(dialogIntent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDsmApplication.setCurrentActivity(this);
        // Request codes 3 and 4 reach the controller only on OK; any other result, and every
        // result under code 1, is dropped.
        switch (requestCode) {
            case 1:
                break;     
            case 3:
                if(resultCode == RESULT_OK) {
                    controller.OnDeleteConfirmationDialogYesButtonClick();
                }
                break;
            case 4:
                if(resultCode == RESULT_OK) {
                    controller.OnSaveConfirmationDialogOkButtonClick();
                }
                break;
        }
    }

    @Override
    public void ShowHistoryList(IWDObjectList itemCollection) {
        // The adapter takes the new list and refreshes; the footer separators are hidden when
        // Count() is 0 and shown for one or more items.
        adapter.updateDataSet(itemCollection);
        if (itemCollection.Count() == 0) {
            footerSeparator.setVisibility(View.GONE);
            footerSeparator1.setVisibility(View.GONE);
        } else {
            footerSeparator.setVisibility(View.VISIBLE);
            footerSeparator1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void UpdateHistoryList(IWDObjectList itemCollection) {
        // Behaves the same as ShowHistoryList: it replaces the adapter data and toggles the footer
        // separators by count.
        adapter.updateDataSet(itemCollection);

        if (itemCollection.Count() == 0) {
            footerSeparator.setVisibility(View.GONE);
            footerSeparator1.setVisibility(View.GONE);
        } else {
            footerSeparator.setVisibility(View.VISIBLE);
            footerSeparator1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void NavigateToParentView() {
    }

    @Override
    public void HideAddButton() {
        headerAddButton.setVisibility(View.GONE);
        header2AddButton.setVisibility(View.GONE);
    }

    @Override
    public void SetSelectedOptionIndex(int selectedIndex) {
        // Switches the screen to the radio layout. A value of -1 leaves every option unchecked;
        // any other value must be a valid child index of radioGroup. Checking a button fires the
        // change listener, which reports back only once initialized is true.
        historyList.setVisibility(View.GONE);
        radioContainer.setVisibility(View.VISIBLE);
        if ( selectedIndex != -1 ) {
        	((RadioButton)radioGroup.getChildAt(selectedIndex)).setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the controller instead of finishing here;
        // NavigateToPreventiveHealthView is the view call that closes the screen.
        controller.OnBackButtonClick();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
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
        navigationBar = null;
        ViewUtils.UnbindReferences(rootView);
        rootView = null;
        mDsmApplication.removeController("MhiPreventiveHealthHistoryController");
        controller = null;
    }
}
