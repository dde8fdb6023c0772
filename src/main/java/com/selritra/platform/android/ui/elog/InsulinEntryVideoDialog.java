/*
 * Presents the insulin calculator video step: a thumbnail that plays the video and a continue
 * button. An InsulinCalculatorVideoController is created and registered with the application under
 * its simple class name, and every click goes to it. The controller calls back to check
 * connectivity, open the video player, enable continue, show pop-up alerts or move on to the quiz.
 * It is told once in onCreate that the view has loaded and is asked to update on every resume.
 * Moving on starts the quiz, unregisters the controller and finishes; back is ignored.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.InsulinCalculatorVideoController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IInsulinCalculatorVideoView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;

public class InsulinEntryVideoDialog extends DsmActivity implements IInsulinCalculatorVideoView {

    private InsulinCalculatorVideoController controller;

    private View thumbnailLayout;
    private Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here leaves the controller and views unset.
        if(mIsSqlEnvironmentLost){
            finish();
            return;
        }

        initController();
        initViews();
    }

    private void initController() {
        controller = new InsulinCalculatorVideoController(this);
        mDsmApplication.registerController(InsulinCalculatorVideoController.class.getSimpleName(), controller);
    }

    /***
     * Method to initiate views
     */
    private void initViews() {
        setContentView(R.layout.activity_insulin_entry_video_dialog);

        thumbnailLayout = findViewById(R.id.insulin_entry_video_thumbnail_layout);
        continueButton = findViewById(R.id.insulin_entry_video_continue_button);

        thumbnailLayout.setOnClickListener(view -> onThumbnailClicked(view));
        continueButton.setOnClickListener(view -> onContinueButtonClicked(view));

        // Called after both listeners are attached and the continue button is found, so a
        // SetContinueButtonEnabled call made from it has a view to act on.
        controller.OnViewLoaded();
    }

    /**
     * Handler method for thumbnail click
     * @param view Thumbnail Layout
     */
    private void onThumbnailClicked(View view) {
        controller.OnVideoThumbnailClick();
    }

    /**
     * Handler method for continue button Click
     * @param view Continue Button
     */
    private void onContinueButtonClicked(View view) {
        controller.OnContinueButtonClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the video player, so the controller can
        // refresh the screen after the player closes.
        controller.OnViewUpdate();
    }

    @Override
    public boolean IsOnline() {
        // Reports network availability to the controller, which may check it before launching the
        // video.
        return ViewUtils.isNetworkAvailable(this);
    }

    @Override
    public void LaunchVideoView(String videoId) {
        Intent videoIntent = new Intent(this, VimeoPlayerActivity.class);
        // The id supplied by the controller goes to the player as the "url" extra.
        videoIntent.putExtra("url", videoId);
        startActivity(videoIntent);
    }

    @Override
    public void SetContinueButtonEnabled(boolean isEnabled) {
        continueButton.setEnabled(isEnabled);
    }

    @Override
    public void NavigateToInsulinCalculatorQuizView() {
        Intent quizActivity = new Intent(this, InsulinCalculatorQuizActivity.class);
        // The quiz starts before this dialog unregisters its controller and finishes.
        startActivity(quizActivity);
        closeDialog();
    }

    /**
     * Method to remove controller and finish the activity
     */
    private void closeDialog() {
        // Removing the registration first means the application no longer holds this controller
        // once the dialog closes.
        mDsmApplication.removeController(InsulinCalculatorVideoController.class.getSimpleName());
        finish();
    }

    @Override
    public void ShowAlertDialog(IDialogAttributes dialogAttributes, int tag) {
        Intent dialogIntent = new Intent(this, PopUpDialog.class);

        // The attributes must implement Parcelable or this cast throws; the tag is used as the
        // request code.
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);

        startActivityForResult(dialogIntent, tag);
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    /**
     * Back is swallowed, so the user leaves this screen only through the controller's continue
     * path.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Drops references after the framework's teardown; nothing happens when no application
        // reference is held.
        if(mDsmApplication == null){
            return;
        }

        controller = null;
        thumbnailLayout = null;
        continueButton = null;
    }

    @Override
    public String GetClassName() {
        return InsulinEntryVideoDialog.class.getSimpleName();
    }
}
