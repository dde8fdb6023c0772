/*
 * Acts as the Android view for MealPlanWeeklyDetailsController. It builds the controller in
 * onCreate, forwards lifecycle, back and click events to it, and draws whatever the controller
 * requests through the IMealPlanWeeklyView callbacks. Two screens are swapped into one container:
 * a create screen with a single-choice list of week checkboxes and an optional previous-week
 * spinner, and an update screen with action rows for each week. A full-screen introduction dialog
 * steps through four animated screens on a 2.5 second timer. The confirmation dialogs and the
 * animation dialog share one dialog field, and popup results come back through onActivityResult
 * keyed by the request code constants.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MealPlanWeeklyDetailsController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanWeekItemViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanWeekViewModel;
import com.selritra.mobile.diabetes.views.IMealPlanWeeklyView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

import java.util.ArrayList;
import java.util.List;

public class MealPlanWeeklyDetailsActivity extends DsmActivity implements IMealPlanWeeklyView {
    ImageView crossButton, plateImage, foodImage;
    /**
     * Holds whichever dialog is up: the introduction animation, the copy-previous prompt or the
     * end-plan confirmation. Each show method replaces it, and the hide and click handlers dismiss
     * whatever it holds at that moment.
     */
    Dialog dialog;
    Button createPlanButton,createButton;
    TextView instructionText;
    Animation fromRightAnimation, toLeftAnimation, offsetAnimation, fromLeftAnimation;
    /**
     * isAnimating gates every animation step and is cleared on pause and on dismissal.
     * isFirstAnimationStep makes the first tick draw screen 0 without an exit animation.
     * isAnimationStarted tells ShowIntroductionAnimationView whether to resume or start fresh.
     */
    boolean isAnimating = false, isFirstAnimationStep = true, isAnimationStarted = false;
    /**
     * Introduction screen now shown: -1 before the first step, 0 to 3 while stepping, and 4 once
     * the last screen is reached, which ends the sequence.
     */
    int currentScreen = -1;
    List<String> screenTexts = new ArrayList<String>();
    MealPlanWeeklyDetailsController controller;
    private IResourceProvider resourceProvider;
    ConstraintLayout containerLayout;
    LinearLayout weekListLayout;
    /**
     * The week currently selected on the create screen; onWeekCheckedChanged uses it to refuse
     * clearing the last checked week.
     */
    CheckBox selectedCheckBox;
    TextView planAnotherWeekTextView;
    NavigationBar navigationBar;
    /**
     * One checkbox per week row in list order, so a position in this list equals the index tag set
     * on that row and its checkbox.
     */
    List<CheckBox>weekCheckBoxes;
    private View planAnotherWeekSection;
    LoadNextRunnable animationRunnable;
    Handler handler;
    IWDObjectList weekItems;
    String animationTag = "mealplanneranimation ";
    private boolean isMealPlanEnded = false;
    private boolean isBackPressed = false;
    /**
     * Request codes passed to startActivityForResult for the popup dialogs and matched again in
     * onActivityResult.
     */
    public static final int RESULT_CODE_ERROR_DIALOG_OK = 1;
    public static final int RESULT_CODE_LEAVING = 2;
    private RelativeLayout previousPlanLayout;
    private Spinner previousWeekSpinner;
    private ScrollView dateRangeListView;
    private ArrayList<String> dateRangeLabels;
    /**
     * Spinner position of the chosen previous week; it stays 0 until the spinner reports a
     * selection, and it is sent with the create request.
     */
    private int selectedPreviousWeekIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource provider must exist before the layout and animation code runs, because both
        // read their strings from it.
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // The controller is created before the layout so that initIntroductionView can call
        // OnViewLoaded on it.
        createController();
        initIntroductionView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are reset on each return to the screen, then the controller is asked to
        // refresh, which may redraw a layout or resume the introduction.
        isBackPressed = false;
        isMealPlanEnded = false;
        controller.OnViewUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing isAnimating pauses the introduction: queued steps then draw nothing and
        // schedule nothing until ShowIntroductionAnimationView sets it again.
        isAnimating = false;
    }

    @Override
    public void OnDestroy() {
        // Dismisses and forgets whichever dialog the shared field still holds.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void createController() {
        controller = new MealPlanWeeklyDetailsController((IMealPlanWeeklyView) this);
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        // The cast needs the platform DialogAttributes type. It is passed as an extra to the
        // PopUpDialog activity, whose answer arrives in onActivityResult under
        // RESULT_CODE_ERROR_DIALOG_OK.
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", attributes);
        startActivityForResult(intent, RESULT_CODE_ERROR_DIALOG_OK);
    }

    @Override
    public void HideErrorDialog() {

    }

    @Override
    public void ShowIntroductionAnimationView() {
        // There are three cases: the animation runs with its dialog still up (resume in place), it
        // ran but its dialog is gone (reset the flags and restart), or it never ran (start it).
        if (isAnimationStarted) {
            if (dialog != null && dialog.isShowing()) {
                isAnimating = true;
                // The exit-animation listener is replaced and any queued step removed, so only one
                // timer chain continues after the resume.
                toLeftAnimation.setAnimationListener(null);
                setAnimationListener();
                handler.removeCallbacks(animationRunnable);
                // showCurrentScreen redraws screens 1 to 3, and each of them schedules its own
                // next step. Screen 0 has no redraw case, so it needs the explicit schedule below.
                // Screen 4 stays as the final screen with no timer.
                showCurrentScreen();
                if (currentScreen == 0) {
                    scheduleNextScreen();
                }
            }
            else {
                isBackPressed = false;
                isMealPlanEnded = false;
                isFirstAnimationStep = true;
                startIntroductionAnimation();
            }
        } else {
            startIntroductionAnimation();

        }
    }

    /**
     * Builds the texts, runnable and handler, shows the dialog, then runs the first step on a new
     * background thread. That step touches views only through runOnUiThread and queues later steps
     * on the handler.
     */
    private void startIntroductionAnimation() {
        isAnimationStarted = true;
        // This must run first, since it creates the runnable the thread executes and the handler
        // that later steps are posted to.
        initAnimationScreens();
        isAnimating = true;
        showAnimationDialog();
        new Thread(animationRunnable).start();
    }

    private void initIntroductionView() {
        // The introduction layout supplies the container that the create and update screens later
        // fill; OnViewLoaded runs only after the container is found.
        setContentView(R.layout.activity_meal_planner_introduction);
        containerLayout = (ConstraintLayout) findViewById(R.id.containerlayout);
        controller.OnViewLoaded();
    }

    @Override
    public void ShowCreateMealPlanView(MealPlanWeekViewModel vm) {
        showCreateMealPlanLayout(vm);
    }

    @Override
    public void ShowUpdateMealPlanView(MealPlanWeekViewModel vm, boolean isShopOnlineEnabled) {
        showUpdateMealPlanLayout(vm, isShopOnlineEnabled);
    }

    @Override
    public void ShowCopyMealPlanView(MealPlanWeekViewModel viewModel) {
       // Copying reuses the create layout, so the same week list and previous-week spinner are
       // shown.
       showCreateMealPlanLayout(viewModel);
    }

    @Override
    public void NavigateToMealPlanEntryView(long mealPlanId) {
        navigationBar.NavigateToMealPlanEntryView(mealPlanId);
    }

    @Override
    public void NavigateToGroceryView(String mealPlanID) {
        Intent i = new Intent(getApplicationContext(), MealPlanGroceryActivity.class);
        // The grocery screen receives the plan id under the mealplanid extra.
        i.putExtra("mealplanid", mealPlanID);
        startActivity(i);
    }

    @Override
    public void ShowDeleteMealPlanConfirmationOptionView(String message) {
        showDeleteMealPlanConfirmationDialog(message);
    }

    @Override
    public void HideDeleteMealPlanConfirmationOptionView() {

    }

    @Override
    public void NavigateToPreviousView() {
        finish();
    }

    @Override
    public void ShowCopyPreviousMealPlanOptionView(String message) {
        showCopyPreviousMealPlanDialog(message);
    }

    @Override
    public void HideCopyPreviousMealPlanOptionView() {
        // Dismisses whatever the shared field holds. It relies on the copy-previous dialog being
        // the one shown and on the field being non-null.
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The flag is set before the controller reacts and is cleared again in onResume.
        isBackPressed = true;
        controller.OnBackButtonClick();
    }

    @Override
    public void HideCreateNewMealPlanSection() {
        // The section exists only after the update layout is built. Before that both views are
        // null and the call does nothing.
        if (planAnotherWeekSection != null) {
            planAnotherWeekSection.setVisibility(View.GONE);
            planAnotherWeekTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void ShowAppLeavingDialog(IDialogAttributes dialogAttributes) {
        // This is the same popup as the error dialog, but its answer comes back under
        // RESULT_CODE_LEAVING, where both accept and cancel are reported to the controller.
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", attributes);
        startActivityForResult(intent, RESULT_CODE_LEAVING);
    }

    @Override
    public void HideAppLeavingDialog() {

    }

    @Override
    public String GetClassName() {
        return null;
    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }

    @Override
    public void LaunchBrowser(String channelURL) {
        Intent openURLIntent = new Intent(Intent.ACTION_VIEW);
        openURLIntent.setData(Uri.parse(channelURL));
        startActivity(openURLIntent);
    }

    @Override
    public void ShowPreviousMealPlanSelectionView(IWDObjectList mealPlanWeekItemList) {
        // previousPlanLayout and previousWeekSpinner are found in showCreateMealPlanLayout, so
        // this must follow a create or copy layout.
        previousPlanLayout.setVisibility(View.VISIBLE);
        dateRangeLabels = new ArrayList<>();
        // With three items where the second is marked selected, the labels are built in list order
        // and the spinner is set to position 1. With none marked, the index stays -1 and the
        // spinner keeps its default position.
        int selectedIndex = -1;
        for (int i = 0; i < mealPlanWeekItemList.Count(); i++) {
            MealPlanWeekItemViewModel itemViewModel = (MealPlanWeekItemViewModel) mealPlanWeekItemList.GetItem(i);
            dateRangeLabels.add(itemViewModel.DateRangeDisplayText);
            if (itemViewModel.isSelected) {
                selectedIndex = i;
            }
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.meal_planner_dateranges_spinner_item_view, dateRangeLabels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        previousWeekSpinner.setAdapter(arrayAdapter);
        if (selectedIndex >= 0) {
            previousWeekSpinner.setSelection(selectedIndex);
        }
    }

    @Override
    public void HidePreviousMealPlanSelectionView() {
        previousPlanLayout.setVisibility(View.GONE);
        // With the previous-plan block gone, the date-range list gets new params whose only rule
        // places it directly below the title text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.textmealplanner);
        dateRangeListView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code tells which popup answered. The error popup forwards only RESULT_OK.
        // The leaving popup reports RESULT_OK as proceed and any other result as cancel.
        switch (requestCode) {
            case RESULT_CODE_ERROR_DIALOG_OK:
                if (resultCode == Activity.RESULT_OK) {
                   controller.OnNoNetworkDialogOkButtonClick();
                }
                break;
            case RESULT_CODE_LEAVING:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnAppLeavingDialogProceedButtonClick();
                } else {
                    controller.OnAppLeavingDialogCancelButtonClick();
                }
                break;

        }

    }

    private void showCreateMealPlanLayout(MealPlanWeekViewModel vm) {
        // The week list is kept so that handlers can map an index tag back to its view model.
        weekItems = vm.mealPlanWeekItemList;
        // Old content is cleared first. Inflating with a root attaches the layout to the container
        // and returns the container, so the lookups below search the new content.
        containerLayout.removeAllViews();
        weekCheckBoxes = new ArrayList<CheckBox>();
        View switcherChildView;
        LayoutInflater li = getLayoutInflater();
        switcherChildView = li.inflate(R.layout.activity_mealplanner_create,
                containerLayout);
        instructionText = (TextView) switcherChildView.findViewById(R.id.textmealplanner);
        final ImageView calenderImage = (ImageView) switcherChildView.findViewById(R.id.imagecalender);
        // ImageName is looked up as a drawable by name in this package; a null name leaves the
        // layout's own image.
        if (vm.ImageName != null) {
            calenderImage.setImageResource(getResources().getIdentifier(vm.ImageName, "drawable", this.getPackageName()));
        }
        createButton = (Button) switcherChildView.findViewById(R.id.create_button);
        createButton.setOnClickListener(v -> onCreateButtonClick(vm, v));
        instructionText.setText(vm.Title);
        // The header lives in the activity layout rather than in the inflated screen, so it is
        // looked up from the activity.
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.setTitle(resourceProvider.GetString("MEAL_PLAN_ENTRY_VIEW_TITLE"));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // Back on this screen goes through onBackPressed, which also sets isBackPressed, unlike
        // the back handler on the update screen.
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        weekListLayout = (LinearLayout) switcherChildView.findViewById(R.id.llparentview);
        for (int i = 0; i < vm.mealPlanWeekItemList.Count(); i++) {
            MealPlanWeekItemViewModel itemViewModel = (MealPlanWeekItemViewModel) vm.mealPlanWeekItemList.GetItem(i);
            // The row is inflated without attaching so it can be set up before addView; the row
            // and its checkbox both carry the index i as tag.
            View view = getLayoutInflater().inflate(R.layout.mealplanner_weekitem, weekListLayout, false);
            view.setOnClickListener(v -> onWeekItemClick(v));
            view.setTag(i);
            TextView textView = (TextView) view.findViewById(R.id.textviewweek);
            textView.setText(itemViewModel.DateRangeDisplayText);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.radioweekselection);
            weekCheckBoxes.add(checkBox);
            // The preselected box is checked before its change listener is attached, so this only
            // marks and highlights it without entering onWeekCheckedChanged.
            if (itemViewModel.isSelected) {
                checkBox.setChecked(true);
                selectedCheckBox = checkBox;
                highlightWeekItem((View) checkBox, true);
            }
            checkBox.setTag(i);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onWeekCheckedChanged(buttonView, isChecked));
            weekListLayout.addView(view);
        }

        previousPlanLayout = (RelativeLayout) switcherChildView.findViewById(R.id.previous_plan_layout);
        previousWeekSpinner = (Spinner) switcherChildView.findViewById(R.id.previous_week_spinner);

        // Only the position is recorded here; it is read when the create button is pressed.
        previousWeekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPreviousWeekIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dateRangeListView = (ScrollView) switcherChildView.findViewById(R.id.date_range_list_view);
    }

    /**
     * Because the checked-change handler never lets the selection be cleared, at most one box is
     * checked and at most one controller call is made. If no week was ever checked, nothing is
     * sent.
     */
    private void onCreateButtonClick(MealPlanWeekViewModel vm, View v) {
        //Checking for selected week
        for (CheckBox checkBox : weekCheckBoxes) {
            if (checkBox.isChecked()) {
                MealPlanWeekItemViewModel itemViewModel = (MealPlanWeekItemViewModel) vm.mealPlanWeekItemList.GetItem((int) checkBox.getTag());
                controller.OnCreateButtonClick((Integer) checkBox.getTag(), selectedPreviousWeekIndex);
            }

        }
    }

    private void onWeekItemClick(View v) {
        // toggle the checkbox of the clicked week row
        int tag = (int) v.getTag();
        // The row tag is also the checkbox's position in weekCheckBoxes, and toggling fires
        // onWeekCheckedChanged just as a direct tap would.
        CheckBox checkBox = weekCheckBoxes.get(tag);
        checkBox.toggle();

    }

    /**
     * Makes the checkboxes act as a single-choice group that cannot be emptied.
     */
    private void onWeekCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CompoundButton currentCheckBox = buttonView;
        if (isChecked) {
            // Checking a box unchecks every other box. Each uncheck re-enters this method with
            // isChecked false, but the new box is already checked, so the re-entry finds a checked
            // box and changes nothing.
            for (CheckBox checkBox : weekCheckBoxes) {
                if (checkBox.getTag() != currentCheckBox.getTag()) {
                    checkBox.setChecked(false);
                    highlightWeekItem((View) checkBox, false);
                } else {
                    selectedCheckBox = checkBox;
                    highlightWeekItem((View) checkBox, true);
                }
            }
        } else {
            // Tapping the selected week turns it off; the loop then finds every box clear, so the
            // box is checked again and one week stays selected.
            if (selectedCheckBox.getTag() == currentCheckBox.getTag()) {
                boolean isAllFalse = true;
                for (CheckBox checkBox : weekCheckBoxes) {
                    if (checkBox.isChecked()) {
                        isAllFalse = false;
                    }
                }
                if (isAllFalse) {
                    selectedCheckBox.setChecked(true);
                    highlightWeekItem((View) selectedCheckBox, true);
                }
            }
        }

    }

    private void highlightWeekItem(View view, boolean isHightlight) {
        // The checkbox is expected inside a row whose parent takes the background and whose second
        // child is the label text view.
        View parent = (View) view.getParent().getParent();
        TextView textView = (TextView) ((ViewGroup) view.getParent()).getChildAt(1);

        if (isHightlight) {
            parent.setBackgroundResource(R.drawable.background_circumference_3dp);
            // Application type 3 replaces the highlight background and turns the label dark green.
            // Other types keep the circumference background and leave the label colour unchanged.
            if( MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                    .GetApplicationType() == 3){
                parent.setBackgroundResource(R.drawable.meal_planner_selected_week_background);
                textView.setTextColor(getResources().getColor(R.color.dark_green));
            }

        } else {
            parent.setBackgroundResource(R.drawable.global_inactive_button);
            textView.setTextColor( getResources().getColor(R.color.black));
        }
    }

    private void showUpdateMealPlanLayout(MealPlanWeekViewModel vm, boolean isShopOnlineEnabled) {
        // Replaces the current content with the update layout in the same container.
        containerLayout.removeAllViews();
        View switcherChildView;
        LayoutInflater li = getLayoutInflater();
        switcherChildView = li.inflate(R.layout.mealplanner_update_week_plan, containerLayout);
        planAnotherWeekTextView = (TextView) switcherChildView.findViewById(R.id.textmealplanner_plan_another_week);
        planAnotherWeekTextView.setText(resourceProvider.GetString("Plan_another_week"));
        TextView createNewPlanTv = (TextView) switcherChildView.findViewById(R.id.textmealplanner_create_plan);
        createNewPlanTv.setText(resourceProvider.GetString("Create_new_meal_plan"));

        final ImageView clipBoardImage = (ImageView) switcherChildView.findViewById(R.id.clipboardimage);
        if (vm.ImageName != null) {
            clipBoardImage.setImageResource(getResources().getIdentifier(vm.ImageName, "drawable", this.getPackageName()));
        }
        instructionText = (TextView) switcherChildView.findViewById(R.id.textmealplanner);
        instructionText.setText(vm.Title);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.setTitle(resourceProvider.GetString("MEAL_PLAN_ENTRY_VIEW_TITLE"));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // Back on this screen goes straight to the controller without setting isBackPressed.
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                controller.OnBackButtonClick();
            }
        });
        planAnotherWeekSection = switcherChildView.findViewById(R.id.container_plan_another_week);
        planAnotherWeekSection.setOnClickListener(v -> onCreateNewPlanClick(v));
        weekListLayout = (LinearLayout) switcherChildView.findViewById(R.id.llparentview);
        for (int i = 0; i < vm.mealPlanWeekItemList.Count(); i++) {
            MealPlanWeekItemViewModel itemViewModel = (MealPlanWeekItemViewModel) vm.mealPlanWeekItemList.GetItem(i);
            View view = getLayoutInflater().inflate(R.layout.mealplanner_update_week_item, weekListLayout, false);
            TextView viewMealPlanTV = (TextView) view.findViewById(R.id.textview_view_meal_plan);
            viewMealPlanTV.setText(resourceProvider.GetString("View_meal_plan"));
            TextView viewGroceryListTV = (TextView) view.findViewById(R.id.textview_view_grocery_list);
            viewGroceryListTV.setText(resourceProvider.GetString("View_grocery_list"));
            TextView shopOnlineTV = (TextView) view.findViewById(R.id.textview_view_shop_online);
            shopOnlineTV.setText(resourceProvider.GetString("Shop_online"));
            TextView endMealPlanTV = (TextView) view.findViewById(R.id.textview_view_end_meal_plan);
            endMealPlanTV.setText(resourceProvider.GetString("End_meal_plan"));
            // The row and each action area carry the week index i, which the click handlers below
            // cast back to Integer and pass to the controller.
            view.setTag(i);
            TextView weekItemHeader = (TextView) view.findViewById(R.id.update_mealplanner_header);
            weekItemHeader.setText(itemViewModel.DateRangeDisplayText);
            View viewMealPlan = view.findViewById(R.id.container_view_meal_plan);
            viewMealPlan.setTag(i);
            viewMealPlan.setOnClickListener(v -> onViewMealPlanClick(v));
            View viewGroceryList = view.findViewById(R.id.container_view_grocery_list);
            viewGroceryList.setTag(i);
            viewGroceryList.setOnClickListener(v -> onViewGroceryListClick(v));
            View viewShopOnline = view.findViewById(R.id.container_view_shop_online);
            // When shop online is disabled, the shop area is neither made visible nor wired, so it
            // keeps the visibility set in the row layout.
            if (isShopOnlineEnabled) {
                viewShopOnline.setVisibility(View.VISIBLE);
                viewShopOnline.setTag(i);
                viewShopOnline.setOnClickListener(v -> onShopOnlineClick(v));
            }
            View viewEndMealPlan = view.findViewById(R.id.container_view_end_meal_plan);
            viewEndMealPlan.setTag(i);
            viewEndMealPlan.setOnClickListener(v -> onEndMealPlanClick(v));
            weekListLayout.addView(view);
        }

    }

    private void onCreateNewPlanClick(View v) {
        controller.OnCreateNewMealPlanButtonClick();
    }

    private void onViewMealPlanClick(View v) {
        controller.OnViewMealPlanItemClick((Integer) v.getTag());
    }

    private void onViewGroceryListClick(View v) {
        controller.OnViewGroceryListItemClick((Integer) v.getTag());
    }
    private void onShopOnlineClick(View v) {
        controller.OnShopOnlineItemClick((Integer) v.getTag());
    }


    private void onEndMealPlanClick(View v) {
        controller.OnEndMealPlanItemClick((Integer) v.getTag());
    }

    private void showCopyPreviousMealPlanDialog(String message) {
        // The copy-previous prompt and the end-plan confirmation share one layout and window
        // setup: full screen, no title, transparent background and no dimming. They differ in
        // their labels and in the controller calls their buttons make.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_from_previous_mealplan_overlay_instruction_dialog);
        Window window = dialog.getWindow();
        window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT
                , ConstraintLayout.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView instructionTextView = (TextView) dialog.findViewById(R.id.textView_previous_mealPlan);
        instructionTextView.setText(message);
        Button yesButton = (Button) dialog.findViewById(R.id.yes_button);
        // These labels come from the resource provider, while the end-plan dialog takes Android
        // string resources.
        yesButton.setText(resourceProvider.GetString("global_label_YES"));
        Button noButton = (Button) dialog.findViewById(R.id.no_button);
        noButton.setText(resourceProvider.GetString("global_label_NO"));

        yesButton.setOnClickListener(v -> onCopyPreviousYesClick(v));
        noButton.setOnClickListener(v -> onCopyPreviousNoClick(v));
        dialog.show();

    }

    private void onCopyPreviousYesClick(View v) {
        // The dialog is dismissed before the controller is told, so a dialog the controller opens
        // in response is not closed by this handler.
        dialog.dismiss();
        controller.OnCopyFromPreviousMealPlanYesOptionSelected();
    }

    private void onCopyPreviousNoClick(View v) {
        dialog.dismiss();
        controller.OnCopyFromPreviousMealPlanNoOptionSelected();
    }


    private void showDeleteMealPlanConfirmationDialog(String message) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_from_previous_mealplan_overlay_instruction_dialog);
        Window window = dialog.getWindow();
        window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT
                , ConstraintLayout.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView instructionTextView = (TextView) dialog.findViewById(R.id.textView_previous_mealPlan);
        instructionTextView.setText(message);
        Button yesButton = (Button) dialog.findViewById(R.id.yes_button);
        yesButton.setText(R.string.global_label_YES);
        Button noButton = (Button) dialog.findViewById(R.id.no_button);
        noButton.setText(R.string.global_label_NO);

        yesButton.setOnClickListener(v -> onEndMealPlanYesClick(v));
        noButton.setOnClickListener(v -> onEndMealPlanNoClick(v));
        dialog.show();

    }

    private void onEndMealPlanYesClick(View v) {
        dialog.dismiss();
        // The flag is set before the controller call and reset in onResume.
        isMealPlanEnded = true;
        controller.OnEndMealPlanOptionSelected(true);
    }

    private void onEndMealPlanNoClick(View v) {
        dialog.dismiss();
        controller.OnEndMealPlanOptionSelected(false);
    }

    private void initAnimationScreens() {
        // Resets to -1 so the first advanceScreen lands on 0, and reloads the four texts, whose
        // list positions 0 to 3 match the screen numbers.
        screenTexts.clear();
        currentScreen = -1;
        screenTexts.add(resourceProvider.GetString("ANIMATION_FIRSTSCREEN_TEXT"));
        screenTexts.add(resourceProvider.GetString("ANIMATION_SECONDSCREEN_TEXT"));
        screenTexts.add(resourceProvider.GetString("ANIMATION_THIRDSCREEN_TEXT"));
        screenTexts.add(resourceProvider.GetString("ANIMATION_FOURTHSCREEN_TEXT"));

        // A fresh runnable and handler are made for each start. The Handler binds to the looper of
        // the calling thread, and later steps run there.
        animationRunnable =
                new MealPlanWeeklyDetailsActivity.LoadNextRunnable();
        handler = new Handler();
    }

    private void showAnimationDialog() {
        // A full-screen themed dialog holding the plate, food and text views that every animation
        // step changes.
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.mealplanner_animation);
        crossButton = (ImageView) dialog.findViewById(R.id.mealplanner_animation_cross_button);
        plateImage = (ImageView) dialog.findViewById(R.id.imageview_plate);
        foodImage = (ImageView) dialog.findViewById(R.id.imageview_food);
        instructionText = (TextView) dialog.findViewById(R.id.textview_instruction);
        createPlanButton = (Button) dialog.findViewById(R.id.button_create_mealplan);
        createPlanButton.setText(resourceProvider.GetString("CREATE_MEAL_PLAN"));
        crossButton.setOnClickListener(v -> onCrossButtonClick(v));
        // The controller is told first, then the dialog closes and the animation stops.
        createPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnCreateMealPlanButtonClick();
                dismissAnimationDialog();

            }
        });
        fromRightAnimation = AnimationUtils.loadAnimation(this,
                R.anim.movin_from_right);
        toLeftAnimation = AnimationUtils.loadAnimation(this,
                R.anim.move_out_toleft);
        offsetAnimation = AnimationUtils.loadAnimation(this,
                R.anim.move_in_offset);
        fromLeftAnimation = AnimationUtils.loadAnimation(this,
                R.anim.move_in_from_left);

        setAnimationListener();
        // Cancelling the dialog, for example with the back key, closes the whole activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Each run moves the introduction one step. The first run happens on a background thread;
     * later runs come from the handler.
     */
    public class LoadNextRunnable implements Runnable {

        @Override
        public void run() {
            advanceScreen();
        }

    }

    private void onCrossButtonClick(View v) {
        dismissAnimationDialog();
        controller.OnCrossButtonCLick();

    }

    /**
     * One timer tick. currentScreen moves forward and wraps at the number of texts, so -1 becomes
     * 0. The first tick draws screen 0 directly. Later ticks slide out the views the new screen
     * replaces, and the exit animation's end handler draws the new screen. While isAnimating is
     * false only the counter moves.
     */
    private void advanceScreen() {
        currentScreen++;
        currentScreen = currentScreen % screenTexts.size();
        // The labeled break leaves the if block after the first step, so screen 0 skips the exit
        // animation.
        frame: if (isAnimating) {
            if (isFirstAnimationStep) {
                showFirstScreen();
                isFirstAnimationStep = false;
                scheduleNextScreen();
                break frame;
            }
            playExitAnimation();
        }
    }

    private void dismissAnimationDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Clearing isAnimating makes any step still queued on the handler do nothing.
        isAnimating = false;
    }

    private void scheduleNextScreen() {
        try {
            if (isAnimating) {
                // The next tick is posted 2500 ms later, and only while animating; any exception
                // from posting is swallowed.
                handler.postDelayed(animationRunnable, 2500);
            }
        } catch (Exception e) {

        }

    }

    private void playExitAnimation() {
        // This runs on the UI thread because the caller may be on the background thread. At 1 the
        // food and text slide out while the plate stays; at 2 the plate, food and text; at 3 the
        // plate and text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentScreen == 1) {
                    foodImage.startAnimation(toLeftAnimation);
                    instructionText.startAnimation(toLeftAnimation);
                }
                if (currentScreen == 2) {
                    plateImage.startAnimation(toLeftAnimation);
                    foodImage.startAnimation(toLeftAnimation);
                    instructionText.startAnimation(toLeftAnimation);
                }
                if (currentScreen == 3) {
                    plateImage.startAnimation(toLeftAnimation);
                    instructionText.startAnimation(toLeftAnimation);
                }
            }
        });
    }

    private void showCurrentScreen() {
        // Called when an exit animation ends. Screens 1 and 2 schedule the next tick themselves,
        // and screen 3 ends the sequence.
        if (isAnimating) {
            if (currentScreen == 1) {
                showFishPlateScreen();
            } else if (currentScreen == 2) {
                showCalendarScreen();
            } else if (currentScreen == 3) {
                showShoppingCartScreen();
            }
        }

    }

    private void showFirstScreen() {
        // Draws the plate and chicken image with text 0 sliding in from the right, the food with
        // the offset animation. It is wrapped in runOnUiThread since it is reached from the
        // background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                plateImage.setImageResource(R.drawable.plate);
                foodImage.setImageResource(R.drawable.chicken_food_plate_2);
                instructionText.setText(screenTexts.get(0));
                plateImage.startAnimation(fromRightAnimation);
                foodImage.startAnimation(offsetAnimation);
                instructionText.startAnimation(fromRightAnimation);
            }
        });
    }

    private void showFishPlateScreen() {
        foodImage.setImageResource(R.drawable.fish_plate);
        instructionText.setText(screenTexts.get(1));
        foodImage.startAnimation(fromRightAnimation);
        instructionText.startAnimation(fromRightAnimation);
        scheduleNextScreen();
    }

    private void showCalendarScreen() {
        // The food image stays hidden from here on, and the plate view shows the calendar.
        foodImage.setVisibility(View.GONE);
        plateImage.setImageResource(R.drawable.calender_intro_screen);
        instructionText.setText(screenTexts.get(2));
        plateImage.startAnimation(fromRightAnimation);
        instructionText.startAnimation(fromRightAnimation);
        scheduleNextScreen();
    }

    private void showShoppingCartScreen() {
        // Setting 4 marks the sequence finished. No tick is scheduled, and neither
        // showCurrentScreen nor the resume path has a case for 4, so this screen stays.
        currentScreen = 4;
        instructionText.setText(screenTexts.get(3));
        plateImage.setImageResource(R.drawable.shopping_cart_1);
        plateImage.startAnimation(fromLeftAnimation);
        instructionText.startAnimation(fromRightAnimation);
        foodImage.setImageResource(0);
        foodImage.setVisibility(View.GONE);

    }

    private void setAnimationListener() {
        // Every exit animation uses this one Animation object, so its end redraws whatever screen
        // currentScreen holds at that moment.
        toLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showCurrentScreen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
