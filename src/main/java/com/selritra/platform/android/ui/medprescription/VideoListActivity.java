/*
 * Shows a list of videos, backed by a VideoListController built from the launch mode in the
 * starting intent. The controller is registered with the application under the key
 * "VideoListController"; row clicks in VideoListAdapter look it up under that key. The controller
 * drives the screen through the IVideoListView methods here: title, info text, action button,
 * video list and navigation. initController must run before initViews, because initViews wires the
 * button to the controller and ends by calling OnViewLoaded. Back presses, button clicks and row
 * clicks all go to the controller, which decides whether to finish, open the player or move to
 * adding a prescription.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.controllers.VideoListController;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IVideoListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.elog.MedicationManagedListActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Activity that shows list of videos
 */
public class VideoListActivity extends DsmActivity implements IVideoListView {
    /**
     * Intent extra key for an int launch mode; when the extra is absent the launch mode is -1.
     */
    public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";

    private VideoListController controller;
    private int launchMode;

    private View rootLayout;
    private NavigationBar navigationBar;
    private TextView infoTextView;
    private ListView listView;
    private VideoListAdapter adapter;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the SQL environment is lost the activity closes before any controller or view
        // exists, so later methods that use them are not reached in that case.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        initController();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        navigationBar.attachToController();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Redraws the visible rows from the current data set each time the screen returns to the
        // foreground; the adapter is null once OnDestroy has run.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    private void initController() {
        this.launchMode = getIntent().getIntExtra(INTENT_EXTRA_LAUNCH_MODE, -1);
        this.controller = new VideoListController(this, this.launchMode);
        // The key must match the one the adapter uses for lookup, or row clicks cannot find this
        // controller.
        mDsmApplication.registerController("VideoListController", this.controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_video_list);

        rootLayout = findViewById(R.id.videolist_relativelayout_for_itself);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mRightButton.setVisibility(View.INVISIBLE);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        infoTextView = (TextView) findViewById(R.id.tv_info);

        listView = (ListView) findViewById(R.id.med_listview_for_vediolist);
        adapter = new VideoListAdapter(this.getLayoutInflater(), this.getApplicationContext());
        listView.setAdapter(adapter);

        actionButton = (Button)findViewById(R.id.action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnActionButtonClicked();
            }
        });

        // Called last so every view the controller may fill through the IVideoListView methods
        // already exists.
        controller.OnViewLoaded();
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void ShowInfo(String info) {
        infoTextView.setText(info);
        infoTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowButton(String title) {
        actionButton.setText(title);
        actionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideButton() {
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void SetVideoList(IWDObjectList videoList) {
        // Replacing the data set makes the list redraw through the adapter's notifyDataSetChanged.
        adapter.updateDataSet(videoList);
    }

    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public INavigationBar GetNavigationBar() {
        return this.navigationBar;
    }

    @Override
    public void onBackPressed() {
        // Analytics are logged only while onboarding is incomplete and on step 4; the controller
        // is told about the back press in every case.
        OnboardingFlowManager sOnboardingFlowManager = BaseController.sOnboardingFlowManager;
        if(!sOnboardingFlowManager.IsOnboardingComplete()) {
            // step 4: adding medication during onboarding
            if (sOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 4) {
                logSkipOnboardingAnalytics();
            }
        }

        // super.onBackPressed is not called, so the activity closes only if the controller calls
        // NavigateToPreviousView or ShowAddMedPrescriptionView.
        controller.OnBackButtonClicked();
    }

    private void logSkipOnboardingAnalytics() {
        // Builds the label "On_Boarding:Add_Medication_Skip".
        String label = ":Add_Medication_Skip";
        label = "On_Boarding" + label;

        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("action", "click");
        paramsBundle.putString("label", label);

        DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        // The user property is set only when both external ids are present; the event is logged
        // either way.
        if(PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null){
            analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        getAnalyticsInstance().logEvent("OnBoarding_AddMedication_MedsAddingSkip", paramsBundle);
    }

    @Override
    public void NavigateToPreviousView() {
        finish();
    }

    @Override
    public void ShowAddMedPrescriptionView() {
        // This screen finishes before the prescription list is started, so back from there does
        // not return here.
        finish();

        Intent intent = new Intent(getApplicationContext(), MedicationManagedListActivity.class);
        intent.putExtra("SHOW_ADD_PRESCRIPTION_VIEW", true);
        startActivity(intent);
    }

    @Override
    public void ShowVideoView(String url) {
        Intent i = new Intent(this, VimeoPlayerActivity.class);
        i.putExtra("url", url);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Releases references before the framework teardown runs.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        controller = null;
        listView = null;
        adapter = null;
        navigationBar = null;

        // Detaches the view tree from the root before the root reference is dropped.
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
    }
}
