/*
 * Shows a scrollable list of clinical result items for an MVP controller and relays user actions
 * back to it. onCreate builds and registers the controller, finds the views, then calls
 * OnViewLoaded. From then on the controller drives the screen through the interface callbacks: it
 * supplies item views, shows the list, scrolls to an item, opens dialogs or another screen and
 * finishes. Child activities report back through request codes 1 and 2 in onActivityResult.
 * OnDestroy releases the views and removes the controller from the application registry.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiClinicalResultController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMhiClinicalResultView;
import com.selritra.mobile.diabetes.views.IMhiItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/**
 * Class to provide implementation for Clinical Result view.
 */
public class MhiClinicalResultActivity extends DsmActivity implements IMhiClinicalResultView {

    private MhiClinicalResultController controller;
    private View rootView;
    private NavigationBar navigationBar;
    private LinearLayout listLayout;
    private ScrollView scrollView;
    /**
     * Set in ScrollToViewWithTag and read inside its one-shot layout listener, so the listener
     * acts on the view found by the latest call.
     */
    View targetView;
    int targetHeight;



    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState - State of MhiClinicalResultActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Leaves before any controller is created or registered, so the activity closes with no
        // content view.
        if (mIsSqlEnvironmentLost) {
            finish();

            return;
        }

        initController();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentScreen("Clinical_Results");
    }

    private void initController() {

        controller = new MhiClinicalResultController(this);
        // Defaults to 0 when the launching intent carries no "subItem" extra.
        controller.mSelectedSubItem = getIntent().getIntExtra("subItem", 0);
        // Registered under a fixed name so other code can fetch it from the application; OnDestroy
        // removes it under the same name.
        mDsmApplication.registerController("MhiClinicalResultController", controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_mhi_clinical_result);
        rootView = findViewById(R.id.mhi_relativelayout_for_itself);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);

        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed, so the header button and the system back key both
                // reach controller.OnBackButtonClick.
                onBackPressed();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        listLayout = (LinearLayout) findViewById(R.id.ll_mhi_preventive_health_list_view);
        navigationBar.setTitle(getResources().getString(R.string.mhi_label_CLINICALRESULTS));
        // Called last so that callbacks the controller makes into this view, such as
        // ShowClinicalResultView or ScrollToViewWithTag, find listLayout and scrollView already
        // set.
        controller.OnViewLoaded();
    }

    @Override
    public void NavigateToMhiListView() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void ShowProgressView(String title) {
        // Each call creates a new dialog in the inherited sLoadingDialog field; it cannot be
        // cancelled by the user, so it stays until HideProgressView.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(title);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressView() {
        // Does nothing when no dialog was created or it is already hidden.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void NavigateToParentView() {
    }

    @Override
    public void ShowInformationDialog(IDialogAttributes dialogAttributes) {
        Intent i = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        // dialogAttributes must be a Parcelable implementation or the cast throws
        // ClassCastException.
        i.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(i);
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {

        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 1 makes the dialog's RESULT_OK come back to onActivityResult as a back
        // action.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restored before dispatch so the application again treats this activity as current once
        // the child screen returns.
        mDsmApplication.setCurrentActivity(this);
        // Request code 1 is the error dialog from ShowErrorDialog and 2 is the history screen from
        // NavigateToClinicalResultEntryView.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnBackButtonClick();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_CANCELED) {
                    controller.PerformBackNavigationIfRequired();
                }
        }
    }

    @Override
    public IMhiItemView GetClinicalResultItemView() {
        // Each call returns a new item view; ShowClinicalResultView later casts these back to
        // ClinicalResultMhiItemView.
        ClinicalResultMhiItemView clinicalResultItemView = new ClinicalResultMhiItemView(mDsmApplication);
        return clinicalResultItemView;
    }

    @Override
    public void ShowClinicalResultView(IWDObjectList mhiItemList) {
        addClinicalResultItems(listLayout, mhiItemList);
    }

    private void addClinicalResultItems(LinearLayout ll, IWDObjectList mhiItemList) {
        // Clearing first makes a repeated call replace the list rather than append to it; an empty
        // list leaves the layout empty.
        ll.removeAllViews();
        for (int i = 0; i < mhiItemList.Count(); i++) {
            IMhiItemView mhiItemView = ((IMhiItemView) mhiItemList.GetItem(i));
            // Every item must be a ClinicalResultMhiItemView, as made by
            // GetClinicalResultItemView, or this cast throws.
            ClinicalResultMhiItemView clinicalResultMhiItemView = (ClinicalResultMhiItemView) mhiItemView;
            ll.addView(clinicalResultMhiItemView);
        }
    }

    @Override
    public void onBackPressed() {
        controller.OnBackButtonClick();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {

        navigationBar = null;
        // Unbinds the view tree from rootView before the reference is dropped.
        ViewUtils.UnbindReferences(rootView);
        rootView = null;

        mDsmApplication.removeController("MhiClinicalResultController");
        controller = null;

    }

    @Override
    public void NavigateToClinicalResultEntryView() {
        Intent clinicalResultHistoryIntent = new Intent(mDsmApplication, MhiClinicalResultHistoryActivity.class);
        // Request code 2: a RESULT_CANCELED return makes onActivityResult call
        // PerformBackNavigationIfRequired.
        startActivityForResult(clinicalResultHistoryIntent, 2);
    }


    @Override
    public void ScrollToViewWithTag(int itemType) {


        // findViewWithTag compares tags with equals against the boxed Integer, so a matching item
        // must be tagged with an Integer of the same value; if none matches, targetView is null
        // and the next line throws.
        targetView = listLayout.findViewWithTag(itemType);
        ViewTreeObserver vto = targetView.getViewTreeObserver();
        // Waits for the next layout pass so the item has been measured and positioned before
        // scrolling.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                // Removed first so the scroll runs once, not on every later layout.
                targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                targetHeight = targetView.getHeight();
                // getTop is measured from the item's parent, listLayout, so the scroll puts the
                // item's top edge at that offset in the scroll view.
                scrollView.scrollTo((int) targetView.getX(),
                        targetView.getTop());
            }
        });
    }
}
