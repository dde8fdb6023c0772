/*
 * Lets the user write a question for an expert and submit it, with a controller driving the screen
 * through the view interface: title, patient name and picture, review text, progress overlay and
 * popup dialogs. The controller is built with the conversation selected in the message list
 * controller, if there is one, and is registered with the application under a name. A text watcher
 * shows the remaining character count and enables Submit only while text is present. Submit,
 * cancel and back all go to the controller. Popup dialogs run as activities for result, and OK
 * from the success dialog is passed back to the controller. On destroy, the controller
 * registration and view references are released.
 */
package com.selritra.platform.android.ui.expert;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ExpertSubmitQuestionController;
import com.selritra.mobile.diabetes.controllers.MessageListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.views.IExpertSubmitQuestionView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.util.PreferenceUtils;

public class ExpertSubmitQuestionActivity extends DsmActivity implements IExpertSubmitQuestionView {

    private ExpertSubmitQuestionController controller;
    private NavigationBar navigationBar;
    private TextView reviewInfoText;
    private ImageView patientPicture;
    private TextView patientName, charCountText;
    private EditText questionInput;
    private ScrollView scrollView;

    /**
     * If the inherited flag reports a lost SQL environment, the activity finishes before any
     * controller or view is created. Finishing inside onCreate skips onStart, so onStart never
     * reaches the null navigation bar.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller must exist first, because initViews attaches listeners that use it and
        // ends by calling OnViewLoaded.
        initController();
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.activity_expert_submit_question);

        scrollView = findViewById(R.id.expert_submit_question_view_relativelayout_for_itself);
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        // Cancel goes through onBackPressed, so the Cancel button and the system back button both
        // end in OnCancelButtonClick.
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_SUBMIT));
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The raw text is passed on unchanged, and any checks on it are left to the
                // controller.
                controller.OnSubmitButtonClick(questionInput.getText().toString());
            }
        });
        // Submit starts inactive until the text watcher sees at least one character. This comes
        // after setOnClickListener, which makes the button clickable.
        navigationBar.mRightButton.setClickable(false);
        // These lookups must run before OnViewLoaded, whose callbacks write into these fields.
        reviewInfoText = findViewById(R.id.expert_submit_question_textview_for_reviewinformationmessage);
        patientPicture = findViewById(R.id.expert_submit_question_imageview_for_patient_profile_pic);
        patientName = findViewById(R.id.expert_submit_question_textView_for_user_name);
        charCountText = findViewById(R.id.expert_submit_question_textView_for_alphabets_left_count);
        questionInput = findViewById(R.id.expert_submit_question_edittext_for_Question_Compose);
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(final Editable editable) {
                // Runs after every edit, including deletions, so the count and the button state
                // always match the current length.
                updateCharCount(editable.length());
                // The submit button is only active while a question has been typed
                if (editable.length() > 0) {
                    navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_color));
                    navigationBar.mRightButton.setClickable(true);
                } else {
                    navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
                    navigationBar.mRightButton.setClickable(false);
                }

            }
        });
        // Called last, once every view field is assigned, so that controller callbacks such as
        // SetPatientName find non-null views.
        controller.OnViewLoaded();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the controller can refresh the view after
        // a return from a dialog.
        navigationBar.attachToController();
        controller.OnViewUpdate();
    }

    private void initController() {
        // The message list controller is looked up by name and may be absent, in which case dto
        // stays null. logSubmitEvent applies the same check to decide between a follow-up and a
        // new question.
        MessageListController messageController = (MessageListController) mDsmApplication.getController("MessageListController");

        ConversationDTO dto = messageController != null ? messageController.GetSelectedConversationDto() : null;
        controller = new ExpertSubmitQuestionController(this, dto);
        // Registered under this name so that OnDestroy can remove the same entry.
        mDsmApplication.registerController("ExpertSubmitQuestionController", controller);
    }

    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void ShowProgressOverLay(String message) {
        // Each call creates a new dialog in the inherited field. Back presses and outside touches
        // cannot cancel it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverLay() {
        // Safe to call when no overlay was shown or it is already gone.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);

    }

    @Override
    public void ShowHomeView() {
        finish();

    }

    @Override
    public INavigationBar GetNavigationBar() {
        return navigationBar;
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        // The attributes object must also implement Parcelable, or the cast throws. Request code 1
        // has no branch in onActivityResult.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. The activity only closes when the controller calls a view
        // method that finishes it, such as ShowHomeView or NavigateToPreviousView.
        controller.OnCancelButtonClick();
    }

    @Override
    public void SetPatientPicture(byte[] base64EncodedProfilePicture) {

        // The array is decoded directly as image bytes and shown stretched with FIT_XY.
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(base64EncodedProfilePicture, 0, base64EncodedProfilePicture.length);
        patientPicture.setAdjustViewBounds(true);
        patientPicture.setImageBitmap(decodedBitmap);
        patientPicture.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void SetPatientName(String name) {
        patientName.setText(name);
    }

    // Shows how many of the 600 allowed characters are left
    private void updateCharCount(int length) {
        // For example, 15 typed characters show "585".
        charCountText.setText(Integer.toString(600 - length));
    }

    @Override
    public void ShowQuestionsReviewInformationContent(String reviewInforamtionString) {
        reviewInfoText.setText(reviewInforamtionString);
    }

    @Override
    public void ShowQuestionSendFailureDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowExpertMessageSubmitSuccessDialog(IDialogAttributes dialogAttributes) {
        // The submit analytics event is logged before the success dialog appears.
        logSubmitEvent();
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing PopUpDialog in the task has the activities
        // above it cleared and receives this intent, instead of a second instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 2 is the one onActivityResult matches, to handle the OK result from this
        // dialog.
        startActivityForResult(intent, 2);
    }

    private void logSubmitEvent() {
        // The label becomes "Ask_An_Educator:Ask_Follow_Up_Question" when a conversation is
        // selected, and "Ask_An_Educator:Ask_Question" otherwise.
        String eventName = "Ask_An_Educator" + ":Ask";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        MessageListController messageController = (MessageListController) mDsmApplication.getController("MessageListController");
        if (messageController != null && messageController.GetSelectedConversationDto() != null) {
            bundle.putString("label", eventName + "_Follow_Up_Question");
            getAnalyticsInstance().logEvent("AskAnEducator_AskedAFollowUpQuestion", bundle);
        } else {
            bundle.putString("label", eventName + "_Question");
            getAnalyticsInstance().logEvent("AskAnEducator_AskedAQuestion", bundle);
        }
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        // The analytics user property is set only when both external ids are stored.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Points the application back at this activity after the popup activity returns.
        mDsmApplication.setCurrentActivity(this);

        switch (requestCode) {

            case 2: {
                switch (resultCode) {
                    // Only an OK result from the success dialog reaches the controller. Other
                    // results, and any result for request code 1, are ignored.
                    case RESULT_OK: {
                        controller.OnExpertMessageSubmitSuccessDialogVisitQAButtonClick();
                    }
                    default: {
                    }
                }
                break;
            }
        }

    }

    public void NavigateToPreviousView() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The framework callback hands off to the view interface's OnDestroy, which does the
        // actual cleanup.
        OnDestroy();
    }

    @Override
    public String GetClassName() {
        return ExpertSubmitQuestionActivity.this.getClass().getSimpleName();
    }

    @Override
    public void OnDestroy() {
        // Returns early when the application reference is missing. The navigation bar is checked
        // for null because an early finish in onCreate leaves it unset.
        if (mDsmApplication == null) {
            return;
        }
        if (navigationBar != null) {
            navigationBar.OnDestroy();
        }
        // Removes the controller registered in initController, then drops the view references and
        // passes the root scroll view to ViewUtils.UnbindReferences.
        mDsmApplication.removeController("ExpertSubmitQuestionController");
        controller = null;
        navigationBar = null;
        reviewInfoText = null;
        patientPicture = null;
        questionInput = null;
        ViewUtils.UnbindReferences(scrollView);
        scrollView = null;
    }

}
