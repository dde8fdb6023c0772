/*
 * Runs the weekly challenge welcome screen as the view side of a
 * HomeWeeklyChallengeStartController. onCreate builds and registers the controller, inflates the
 * layout, sets up the header and then calls OnViewLoaded. The header skip button, the commit
 * button and the more-info text each log an analytics event and then call the controller. The
 * video thumbnail forwards its tap without logging. The controller drives the screen back through
 * the loading dialog, the thumbnail, video playback, pop-up dialogs and navigation. Pop-up dialogs
 * are started for a result with request codes 1, 2 or 3, and onActivityResult maps each code and
 * result back to a controller action.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeStartController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeStartView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.MedicationManagedListActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class WeeklyChallengeWelcomeActivity extends DsmActivity implements View.OnClickListener, IHomeWeeklyChallengeStartView {
    private HomeWeeklyChallengeStartController controller;
    private NavigationBar navigationBar;
    private TextView subheaderView;
    private TextView descriptionView;
    private ImageView videoThumbnail;
    private ProgressBar videoThumbnailProgressBar;
    private Button commitButton;
    private TextView needMoreInfoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        loadController();
        loadView();
    }

    public void loadController() {
        // The second argument is passed as given, and its meaning lives in the controller. The key
        // must match the one removed in OnDestroy.
        controller = new HomeWeeklyChallengeStartController(this, 2);
        mDsmApplication.registerController("HomeWeeklyChallengeStartController", controller);
    }

    public void loadView() {
        setContentView(R.layout.activity_welcome_weekly_challenge);

        //Initiate UI
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // The header's right button becomes the skip action, and the separator and back button are
        // hidden. A skip tap logs first and then asks the controller to skip or close.
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setText(R.string.ElogEntryView_lbl_SKIP);
        navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_color));
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logSkipEvent();
                controller.OnSkipOrCloseButtonClick();
            }
        });

        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
        navigationBar.mBackButton.setVisibility(View.GONE);

        subheaderView = (TextView) findViewById(R.id.welcome_weekly_challenge_subheader);
        subheaderView.setText(getStringFromResource(getString(R.string.WEEKLY_CHALLENGE_START_CARD_DESCRIPTION_TEXT)));
        descriptionView = (TextView) findViewById(R.id.welcome_weekly_challenge_description);
        descriptionView.setText(getStringFromResource(getString(R.string.WELCOME_WEEKLY_CHALLENGE_VIEW_DESCRIPTION)));

        // Only the thumbnail, the commit button and the more-info text use this activity as click
        // listener. The header button uses its own listener above.
        videoThumbnail = (ImageView) findViewById(R.id.weekly_challenge_welcome_video_thumbnail);
        videoThumbnail.setOnClickListener(this);
        videoThumbnailProgressBar = (ProgressBar) findViewById(R.id.videoThumbnail_progressbar);
        commitButton = (Button) findViewById(R.id.welcome_weekly_challenge_button_for_committ_challenge);
        needMoreInfoText = (TextView) findViewById(R.id.welcome_weekly_challenge_need_more_info_text);

        //Bind events
        commitButton.setOnClickListener(this);
        needMoreInfoText.setOnClickListener(this);

        //Notify controller that view is ready
        controller.OnViewLoaded();
    }

    /**
     * Builds a label from an onboarding-dependent prefix plus a fixed suffix, for example
     * "On_Boarding:Weekly_Challenge_Skip" before onboarding completes and
     * "Home:Weekly_Challenge_Skip" afterwards. The user property is refreshed only when both
     * external ids are non-null.
     */
    private void logSkipEvent() {
        String screenName = "";
        if (!BaseController.sOnboardingFlowManager.IsOnboardingComplete()) {
            screenName = "On_Boarding";
        } else {
            screenName = "Home";
        }
        screenName += ":Weekly_Challenge_Skip";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", screenName);
        DsmAnalyticsUtils mDsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        if ((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)) {
            mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        getAnalyticsInstance().logEvent("Home_WeeklyChallengeSkipped", params);
    }

    /**
     * Has the same shape as logSkipEvent, with the Commit suffix and its own event name.
     */
    private void logCommitEvent() {
        String screenName = "";
        if (!BaseController.sOnboardingFlowManager.IsOnboardingComplete()) {
            screenName = "On_Boarding";
        } else {
            screenName = "Home";
        }
        screenName += ":Weekly_Challenge_Commit";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", screenName);

        DsmAnalyticsUtils mDsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        if ((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)) {
            mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        getAnalyticsInstance().logEvent("Home_WeeklyChallengeCommit", params);
    }

    /**
     * Has the same shape as logSkipEvent, with the Know_More suffix and its own event name.
     */
    private void logKnowMoreEvent() {
        String screenName = "";
        if (!BaseController.sOnboardingFlowManager.IsOnboardingComplete()) {
            screenName = "On_Boarding";
        } else {
            screenName = "Home";
        }
        screenName += ":Weekly_Challenge_Know_More";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", screenName);

        DsmAnalyticsUtils mDsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        if ((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)) {
            mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        getAnalyticsInstance().logEvent("Weekly_Challenge_Know_More_Enrolled", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so the screen is reported again after the user returns from
        // the video or from a dialog.
        setCurrentScreen("Weekly_Challenge");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The commit and more-info taps are logged before the controller
        // call, while the thumbnail tap is not logged.
        if (v.getId() == R.id.welcome_weekly_challenge_button_for_committ_challenge) {
            logCommitEvent();
            controller.OnWeeklyChallengeStartButtonClick();
        } else if (v.getId() == R.id.welcome_weekly_challenge_need_more_info_text) {
            logKnowMoreEvent();
            controller.OnLearnMoreButtonClick();
        } else if (v.getId() == R.id.weekly_challenge_welcome_video_thumbnail) {
            controller.OnVideoThumbnailClick();
        }
    }

    @Override
    public void SetVideoThumbnail(final String videoUrl) {
        // A null or empty URL returns early and leaves the thumbnail and its spinner as they are.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Waits for the thumbnail's measured width, then asks for an image URL resized to that
        // width and loads it into the thumbnail.
        ViewUtils.getViewWidth(videoThumbnail, new ViewUtils.Callback() {
            @Override
            public void onMeasure(int width) {
                String imageUrl = ResizedImageDownloadUrl.GetUrl(width, videoUrl);
                ImageLoader.load(WeeklyChallengeWelcomeActivity.this, videoThumbnail, imageUrl, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The spinner is hidden only on success. onError does nothing, so after a
                        // failed load the spinner stays visible. The null check covers a load that
                        // finishes after OnDestroy has cleared the field.
                        if (videoThumbnailProgressBar != null) {
                            videoThumbnailProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
    }

    /**
     * Hides both the thumbnail and its spinner.
     */
    @Override
    public void HideVideoThumbnail() {
        videoThumbnail.setVisibility(View.GONE);
        videoThumbnailProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void ShowVideo(String videoUrl) {
        Intent videoIntent = new Intent(this, VimeoPlayerActivity.class);
        videoIntent.putExtra("url", videoUrl);
        startActivity(videoIntent);
    }

    @Override
    public void ShowLoadingView() {
        // The dialog cannot be dismissed with back, so it stays up until HideLoadingView is
        // called. Each call creates a new dialog and stores it in the shared sLoadingDialog
        // reference.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(getResources().getString(R.string.WEEKLY_CHALLENGE_LOADING_VIEW_MESSAGE));
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideLoadingView() {
        // The check lets this run safely when no dialog is showing or one has already been
        // dismissed.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void ShowChallengeStartSuccessDialog(IDialogAttributes dialogAttr) {
        // The cast requires the concrete DialogAttributes type. Request code 2 makes an OK result
        // close the flow through the controller's skip or close handler.
        DialogAttributes mDialogAttributes = (DialogAttributes) dialogAttr;
        Intent intent = new Intent(mDsmApplication, PopUpDialog.class);
        intent.putExtra("DialogAttributes", mDialogAttributes);
        intent.putExtra("isImageContent", true);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);

        startActivityForResult(intent, 2);
    }

    @Override
    public void ShowChallengeStartSuccessDialogWithOptions(IDialogAttributes dialogAttr) {
        // Same as ShowChallengeStartSuccessDialog except for request code 1, which gives OK and
        // cancel results different meanings in onActivityResult.
        DialogAttributes mDialogAttributes = (DialogAttributes) dialogAttr;
        Intent intent = new Intent(mDsmApplication, PopUpDialog.class);
        intent.putExtra("DialogAttributes", mDialogAttributes);
        intent.putExtra("isImageContent", true);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);

        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowNetworkErrorDialog(IDialogAttributes dialogAttr) {
        DialogAttributes mDialogAttributes = (DialogAttributes) dialogAttr;
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        // With CLEAR_TOP and SINGLE_TOP, a PopUpDialog already in the task is reused and any
        // activities above it are cleared. No new instance is stacked. Request code 3 routes an OK
        // result to the controller's retry handler.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DialogAttributes", mDialogAttributes);
        startActivityForResult(intent, 3);
    }

    @Override
    public void NavigateToWeeklyChallengeCarouselView() {
        Intent intent = new Intent(WeeklyChallengeWelcomeActivity.this, WeeklyChallengeCarouselActivity.class);
        // Finishing right after the start keeps this welcome screen off the back stack.
        startActivity(intent);
        finish();
    }

    @Override
    public void NavigateToMedPrescriptionListView() {
        Intent intent = new Intent(WeeklyChallengeWelcomeActivity.this, MedicationManagedListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void NavigateToHomeScreen() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code identifies which dialog returned. Code 2 with OK means skip or close.
        // Code 1 with OK means add medication, and code 1 with CANCELED means skip or close. Code
        // 3 with OK means retry. Any other combination is ignored. A dialog that finishes without
        // setting a result returns RESULT_CANCELED, so under code 1 it counts as a skip.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    controller.OnSkipOrCloseButtonClick();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    controller.OnAddMedicationButtonClick();
                } else if (resultCode == RESULT_CANCELED) {
                    controller.OnSkipOrCloseButtonClick();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    controller.OnNetworkErrorDialogRetryButtonClick();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen unless the controller navigates
        // away.
        controller.OnBackButtonPressed();
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onDestroy() {
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        if (mDsmApplication == null)
            return;

        // Unregisters with the same key used in loadController, then clears the controller and all
        // view fields.
        mDsmApplication.removeController("HomeWeeklyChallengeStartController");
        controller = null;
        subheaderView = null;
        descriptionView = null;
        needMoreInfoText = null;
        commitButton = null;
        navigationBar = null;
        videoThumbnail = null;
        videoThumbnailProgressBar = null;
    }

    /**
     * Returns null, not the navigationBar field, so callers using INavigationBar get no bar from
     * this screen.
     */
    @Override
    public INavigationBar GetNavigationBar() {
        return null;
    }
}
