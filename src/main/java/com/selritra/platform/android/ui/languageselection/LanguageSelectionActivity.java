/*
 * Screen for choosing the app language, driven by a LanguageSelectionController registered with
 * the application. The controller is built from the LAUNCH_MODE extra. initViews then calls
 * OnViewLoaded before attaching mAdapter, so the adapter exists only if the controller called
 * SetLanguageList during OnViewLoaded. Afterwards the controller drives the view through
 * ILanguageSelectionView: a progress overlay, error pop-ups whose results return through
 * onActivityResult as retry or exit, and navigation away, which unregisters the controller.
 */
package com.selritra.platform.android.ui.languageselection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LanguageSelectionController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ILanguageSelectionView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.settings.NotificationSettingActivity;

public class LanguageSelectionActivity extends DsmActivity implements ILanguageSelectionView {

    /**
     * Int extra read at creation; value 1 makes NavigateToPreviousView open
     * NotificationSettingActivity, and a missing extra reads as 0.
     */
    public static final String LAUNCH_MODE = "LAUNCH_MODE";
    public static final String BOOL_EXTRA_IS_SECURITY_TOKEN_AVAILABLE = "BOOL_EXTRA_IS_SECURITY_TOKEN_AVAILABLE";
    public static final String INT_EXTRA_APP_UGRADE_STATE = "INT_EXTRA_APP_UGRADE_STATE";

    // fields
    private LanguageSelectionController mController;
    private LanguageListAdapter mAdapter;
    private IWDObjectList mLanguageList;
    private RecyclerView mRecyclerView;
    private TextView mSaveButton;
    private TextView mCancelButton;
    private int mSelectedIndex;
    private int mLaunchMode = 0;
    /**
     * Separate codes tell the two pop-ups apart, though onActivityResult treats both the same way.
     */
    private final int mNoNetworkRequestCode = 1;
    private final int mServerErrorRequestCode = 2;

    // methods
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited flag is set, the activity finishes before any controller or view is
        // created.
        if (mIsSqlEnvironmentLost)
        {
            this.finish();
            return;
        }

        // create the controller
        initController();

        // find views
        initViews();

    }

    private void initController() {

        // create and register instance of the controller
        mLaunchMode = getIntent().getIntExtra(LAUNCH_MODE,0);

        // The extra is read again here, so the controller and mLaunchMode always receive the same
        // value.
        mController = new LanguageSelectionController(this, getIntent().getIntExtra(LAUNCH_MODE, 0));
        // This key must match the removeController calls in NavigateToPreviousView and
        // CloseApplication.
        mDsmApplication.registerController("LanguageSelectionController", mController);
    }

    private void initViews()
    {
        setContentView(R.layout.activity_language_selection_welcome);

        mRecyclerView = (RecyclerView)findViewById(R.id.language_list_recyclerview);
        mSaveButton = (TextView)findViewById(R.id.language_selection_save_button);
        mCancelButton = (TextView)findViewById(R.id.language_selection_cancel_button);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mController.OnCancelButtonClick();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mController.OnSaveButtonClick();
            }
        });

        // Must run before setAdapter, because SetLanguageList, called back from the controller, is
        // what creates mAdapter and mSelectedIndex.
        mController.OnViewLoaded();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        // setting up recycler view
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // No notify is needed, since the list has not been laid out yet and the first bind will
        // see this index.
        mAdapter.SetItemChecked(mSelectedIndex);


    }


    @Override
    public void ShowCancelButton() {

        mCancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetLanguageList(IWDObjectList languageList, int selectedIndex) {
        mLanguageList = languageList;
        // List type 0 goes to the header/footer base class, and the controller is passed in so row
        // clicks reach it; the index is stored until initViews applies it.
        mAdapter = new LanguageListAdapter(0, this, mLanguageList, mController);
        mSelectedIndex = selectedIndex;
    }

    @Override
    public void ShowProgressOverLay(String message) {
        // Each call creates a fresh dialog. Because it cannot be cancelled, in this class it
        // closes only through HideProgressOverLay or OnDestroy.
        sLoadingDialog = new ProgressDialog(LanguageSelectionActivity.this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverLay() {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void NavigateToPreviousView() {

        // unload controller
        mDsmApplication.removeController("LanguageSelectionController");
        // Launch mode 1 opens notification settings before this screen finishes; any other mode
        // just returns to whatever is below.
        if (mLaunchMode == 1) {
            Intent intent = new Intent(this, NotificationSettingActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * This method provides a way to close the application.
     */
    @Override
    public void CloseApplication() {
        mDsmApplication.removeController("LanguageSelectionController");
        finish();
        // The controller is unregistered and this activity finished before the application-wide
        // exit is requested.
        mDsmApplication.exitApplication();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from PopUpDialog means retry; any other result, including a back press, which
        // gives RESULT_CANCELED, goes to the exit path.
        if (requestCode == mNoNetworkRequestCode || requestCode == mServerErrorRequestCode) {
            if (resultCode == RESULT_OK) {
                mController.OnRetryButtonClick();
            } else {
                mController.OnExitButtonClick();
            }
        }
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        DialogAttributes dialogAttr = (DialogAttributes) dialogAttributes;
        Intent intent=new Intent(getApplicationContext(), PopUpDialog.class);
        // CLEAR_TOP with SINGLE_TOP reuses a PopUpDialog already on top instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DialogAttributes", dialogAttr);
        startActivityForResult(intent, mNoNetworkRequestCode);
    }

    @Override
    public void ShowServerErrorDialog(IDialogAttributes dialogAttributes) {
        DialogAttributes dialogAttr = (DialogAttributes) dialogAttributes;
        Intent intent=new Intent(getApplicationContext(), PopUpDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DialogAttributes", dialogAttr);
        startActivityForResult(intent, mServerErrorRequestCode);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return mController;
    }

    @Override
    protected void onDestroy() {
        // Runs the cleanup before the framework's own teardown, so the overlay is dismissed while
        // the window still exists.
        OnDestroy();
        super.onDestroy();
    }

    /**
     * This method provides a way to release references and clean up the activity resources.
     */
    @Override
    public void OnDestroy() {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }

        // set fields to null
        mController = null;
        mAdapter = null;
        mLanguageList = null;
        mRecyclerView = null;

    }
}
