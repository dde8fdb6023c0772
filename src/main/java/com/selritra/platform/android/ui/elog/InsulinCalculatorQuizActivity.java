/*
 * Runs the insulin calculator quiz: a question, a vertical list of single-choice options and a
 * next button, with Cancel in the navigation bar. An InsulinCalculatorQuizController is created
 * and registered with the application under its simple class name. It drives the screen through
 * the view callbacks: it sets the title and question, enables next, shows progress and pop-up
 * alerts, and sends the user on to the video or insulin entry screen. User actions (option taps,
 * next, cancel or back, and alert results) go straight to the controller. CloseQuizView
 * unregisters the controller and finishes.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.InsulinCalculatorQuizController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.medication.InsulinCalculatorQuizModel;
import com.selritra.mobile.diabetes.views.IInsulinCalculatorQuizView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class InsulinCalculatorQuizActivity extends DsmActivity implements IInsulinCalculatorQuizView {

    /**
     * Created in initController and cleared in OnDestroy; back handling checks it for null before
     * using it.
     */
    private InsulinCalculatorQuizController controller;
    private NavigationBar navigationBar;
    private RecyclerView optionsList;
    private FloatingActionButton nextButton;
    private TextView questionText;

    private InsulinCalculatorQuizAdapter optionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here skips controller and view setup, so the fields stay null.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        initController();
        initViews();
    }

    private void initController() {
        controller = new InsulinCalculatorQuizController(this);
        // Registered under its simple class name so it can be looked up by that key; CloseQuizView
        // removes it again.
        mDsmApplication.registerController(InsulinCalculatorQuizController.class.getSimpleName(), controller);
    }

    /***
     * Method to initialize view components for the activity
     */
    private void initViews() {
        setContentView(R.layout.activity_insulin_calculator_quiz);

        questionText = findViewById(R.id.insulin_calculator_quiz_question);

        nextButton = findViewById(R.id.quiz_next_fab_button);

        initNavigationBar();

        optionsList = findViewById(R.id.content_insulin_calculator_quiz_question_list);

        initOptionsList();

        // Called after the question text, next button, navigation bar and option list are ready,
        // so controller callbacks into them do not hit null fields. Only the next-button click
        // listener is attached afterwards.
        controller.OnViewLoaded();

        nextButton.setOnClickListener(view -> onNextButtonClicked(view));
    }

    /***
     * Handler method for FAB button click
     * @param view FAB button
     */
    private void onNextButtonClicked(View view) {
        controller.OnNextButtonClick();
    }

    /*******************************
     *            Cancel           *
     ******************************/

    private void initNavigationBar() {
        navigationBar  = findViewById(R.id.global_app_header);
        navigationBar.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setOnClickListener(view -> onCancelButtonClicked(view));
    }

    /**
     * Click handler method for Cancel button
     *
     * @param v Cancel button object
     */
    private void onCancelButtonClicked(View v) {
        onBackPressed();
    }


    private void setHeaderTitle(String title) {
        navigationBar.setTitle(title);
    }

    /*******************************
     *            Quiz             *
     ******************************/

    /***
     * Method to initialize options list recycler view
     */
    private void initOptionsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        optionsList.setLayoutManager(layoutManager);
        // The adapter reports the tapped row index, which is passed to the controller unchanged.
        optionsAdapter = new InsulinCalculatorQuizAdapter(this, position -> onOptionSelected(position));
        optionsList.setAdapter(optionsAdapter);
    }

    /***
     * Handler method to handle option selection
     * @param position Selected option position
     */
    private void onOptionSelected(int position) {

        controller.OnQuizQuestionOptionSelect(position);

    }

    @Override
    public void SetTitle(String title) {

        setHeaderTitle(title);

    }

    @Override
    public void SetQuizQuestionWithOptions(InsulinCalculatorQuizModel quiz) {
        questionText.setText(quiz.question);
        // Replacing the options also clears the adapter's selection, so a new question starts with
        // nothing checked.
        optionsAdapter.updateDataSet(quiz.optionList);
    }

    @Override
    public void SetNextButtonEnabled(boolean isEnable) {
        nextButton.setEnabled(isEnable);
        // The tint is set explicitly for each state, alongside the enabled flag: the accent colour
        // when enabled and the disabled background colour otherwise.
        if(isEnable){
            nextButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }else{
            nextButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.insulin_entry_continue_btn_disabled_background_color)));
        }
    }

    @Override
    public void ShowProgressView(String message) {
        createProgressDialog(message);
    }

    @Override
    public void HideProgressView() {
        dismissProgressDialog();
    }

    @Override
    public void ShowAlertDialog(IDialogAttributes dialogAttributes, int tag) {

        // The attributes reach PopUpDialog as a Parcelable extra, so the object passed must
        // implement Parcelable or this cast throws.
        Intent dialogIntent = new Intent(this, PopUpDialog.class);

        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);

        // The tag becomes the request code, which onActivityResult uses to route the dialog's
        // answer.
        startActivityForResult(dialogIntent, tag);
    }

    @Override
    public void NavigateToInsulinCalculatorVideoView() {
        // The video screen is started before the quiz unregisters its controller and finishes.
        Intent videoDialog = new Intent(this, InsulinEntryVideoDialog.class);
        startActivity(videoDialog);
        CloseQuizView();
    }

    @Override
    public void NavigateToInsulinEntryView() {
        // Navigation is handed to the navigation bar with both arguments null, and then the quiz
        // closes.
        navigationBar.NavigateToInsulinEntryView(null,null);
        CloseQuizView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 to 4 belong to the quiz alert dialogs
        if(requestCode == 1
                || requestCode == 2
                || requestCode == 3
                || requestCode == 4){
            // An OK result passes the request code to the positive handler; for example, code 3
            // with RESULT_OK calls OnAlertDialogPositiveButtonClick(3). Any other result, such as
            // a dialog left with back, calls the negative handler, which receives no code. Request
            // codes outside 1 to 4 are ignored here.
            if(resultCode == RESULT_OK){
                controller.OnAlertDialogPositiveButtonClick(requestCode);
            }else{
                controller.OnAlertDialogNegativeButtonClick();
            }
        }
    }

    @Override
    public void CloseQuizView() {
        // Unregisters before finishing, so the application no longer holds this screen's
        // controller.
        mDsmApplication.removeController(InsulinCalculatorQuizController.class.getSimpleName());
        finish();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void onBackPressed() {
        // Back and Cancel both reach the controller's cancel handling while it is live. Once it is
        // null or tearing down, the default back behaviour runs.
        if (controller != null && !controller.IsDestroying()) {
            controller.OnCancelButtonClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the framework's teardown to drop this screen's references.
        this.OnDestroy();
    }

    @Override
    public void OnDestroy() {

        // Nothing is released when no application reference is held.
        if(mDsmApplication == null) {
            return;
        }

        if (navigationBar != null) {
            navigationBar.OnDestroy();
            navigationBar = null;
        }
        controller = null;

        optionsAdapter = null;
        optionsList = null;
    }

    @Override
    public String GetClassName() {
        return InsulinCalculatorQuizActivity.class.getSimpleName();
    }
}
