/*
 * Shows a weekly progress screen of tracking rows: blood glucose pairs, meals, medication,
 * activity, sleep, blood pressure, fruits, vegetables, symptoms and weight. It also sends taps on
 * those rows to a controller. onCreate builds the views, then uses the WEEKLY_GOAL and
 * HF_WEEKLY_GOALS feature flags to create and register either HomeBpWeeklyGoalController or
 * HomeWeeklyChallengeController. onStart calls that controller's OnViewLoaded, and the controller
 * calls back the Show and Set methods here, which rebuild each row from its model list and mostly
 * hide the row when there is nothing to show. useWeeklyChallengeController and the shared linkSpan
 * pick which controller gets a heading tap. OnDestroy drops the views and controllers.
 */
package com.selritra.platform.android.ui.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.collections.IBooleanList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.HomeBpWeeklyGoalController;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.viewmodel.BgChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.BpWeeklyGoalModel;
import com.selritra.mobile.diabetes.viewmodel.CarbsChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.FruitsChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;
import com.selritra.mobile.diabetes.viewmodel.SymptomsGoalModel;
import com.selritra.mobile.diabetes.viewmodel.VegetabelsChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeDetailsAndStatusModel;
import com.selritra.mobile.diabetes.viewmodel.WeightGoalModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.ExerciseChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.SleepChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationSummaryModel;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.elog.MedicationDayActivity;
import com.selritra.platform.android.ui.message.Circle;
import com.selritra.platform.android.ui.message.CircleAngleAnimation;

/**
 * This class is view screen which shows weekly challenge completed status.
 */
public class WeeklyChallengeActivity extends DsmActivity implements View.OnClickListener, IHomeWeeklyChallengeView {

    private ImageView bgPairHeaderImage;
    private ImageView mealsRecordImage;
    private TextView bgPairHeader;
    private TextView mealsHeader;
    private TextView activityHeader;
    private TextView sleepHeader;
    private TextView medicationHeader;
    private TextView bpHeader;
    private TextView fruitsHeader;
    private TextView vegetablesHeader;
    private RelativeLayout activityTrackingContainer;
    private RelativeLayout bgRecordsContainer;
    private RelativeLayout carbsContainer;
    private RelativeLayout medsContainer;
    private RelativeLayout bpRecordsContainer;
    private RelativeLayout fruitsContainer;
    private RelativeLayout vegetablesContainer;
    private LinearLayout bpItemsLayout;
    private LinearLayout activityTrackingLayout;
    /**
     * Three rows for blood glucose items. ShowBgChallenge puts items 0 to 2 in bgPairLayout, items
     * 3 to 5 in bgPairLayout1 and the rest in bgPairLayout2. The second and third rows are made
     * visible only when an item reaches them.
     */
    private LinearLayout bgPairLayout, bgPairLayout1, bgPairLayout2;
    private LinearLayout mealRecordLayout;
    private LinearLayout medsLayout;
    private LinearLayout fruitRecordLayout;
    private LinearLayout vegetableRecordLayout;
    private ImageView medicationImage;
    /**
     * Info popup built by ShowChallengeInformationView and replaced on each call. The close button
     * closes it through onClick, and OnDestroy dismisses it if it is still showing. Its dismiss
     * listener restores the status bar colour.
     */
    public PopupWindow mWeeklyChallengeInfoDialog;
    /**
     * initController creates exactly one of these two controllers, and the other stays null. Any
     * code that calls a controller has to pick the one that matches useWeeklyChallengeController
     * or the same feature flags, or it dereferences null.
     */
    private HomeWeeklyChallengeController weeklyChallengeController;
    private HomeBpWeeklyGoalController bpWeeklyGoalController;
    /**
     * True when initController chose HomeWeeklyChallengeController, false for
     * HomeBpWeeklyGoalController. linkSpan and onBackClick read it only when tapped, so its value
     * after onCreate is the one that counts.
     */
    private boolean useWeeklyChallengeController;
    /**
     * One ClickableSpan instance is attached to every tappable heading. Its onClick tells the
     * headings apart by the id of the TextView that was tapped, not by the span instance.
     */
    private ClickableSpan linkSpan;
    private NavigationBar navigationBar;
    /**
     * Holds the last icon created by ShowExerciseChallenge; each pass of that loop replaces it
     * with a new ImageView.
     */
    private ImageView activityIcon;
    private ImageView activityImage;
    private ImageView sleepImage;
    private LinearLayout sleepTrackingLayout;
    private RelativeLayout sleepTrackingContainer;
    /**
     * Holds only the last symptoms item inflated by ShowSymptomsChallenge. The item click
     * listeners therefore read the tapped view, not this field.
     */
    private RelativeLayout symptomsItem;
    private TextView symptomsHeader;
    private LinearLayout symptomsLayout;
    private RelativeLayout symptomsRecordsContainer;
    private TextView weightHeader;
    /**
     * Holds only the last weight item inflated by ShowWeightChallenge, replaced on each loop pass
     * like symptomsItem.
     */
    private RelativeLayout weightItem;
    private LinearLayout weightLayout;
    private RelativeLayout weightRecordsContainer;
    private TextView progressText;
    private TextView dateText;
    private LinearLayout detailsLayout;
    /**
     * Text of the last description row built by SetWeeklyChallengeDescription. Each row gets a new
     * LatoTextView, so this field ends up pointing at the final one.
     */
    private LatoTextView descriptionText;
    private ProgressBar progressBar;
    private CardView medCard;
    private CardView activityCard;
    private CardView sleepCard;
    private CardView mealsCard;
    private TextView journeyTitle;
    /**
     * Told when the info popup is dismissed, after the status bar colour is restored. When it is
     * null, only the colour is restored.
     */
    private HomeTaskListAdapter.ClickListener changeStatusBarListener;


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // mIsSqlEnvironmentLost comes from DsmActivity. Calling finish() inside onCreate makes the
        // platform go straight to onDestroy without running onStart. So onStart never touches the
        // navigation bar or controllers that were not set up here.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // The views come first: the weekly goals' controller reads the navigation bar as it is
        // created. The click callbacks built in initViews read useWeeklyChallengeController only
        // when clicked, after initController has set it.
        initViews();

        initController();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Runs on every onStart. Each return to the screen calls OnViewLoaded again and the Show
        // methods rebuild their rows. Their removeAllViews calls keep the items from piling up.
        navigationBar.attachToController();
        // This test must stay identical to the one in initController. It picks the controller that
        // initController created; the other field is null.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEEKLY_GOAL)
                || AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HF_WEEKLY_GOALS)) {
            bpWeeklyGoalController.OnViewLoaded();
        } else {
            weeklyChallengeController.OnViewLoaded();
        }
    }

    // Private methods

    private void initController() {

        // Either flag selects the weekly goals controller, and with neither set the weekly
        // challenge controller is used. Each is registered with the application under its own name
        // string.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEEKLY_GOAL)
                || AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HF_WEEKLY_GOALS)) {

            bpWeeklyGoalController = new HomeBpWeeklyGoalController(this);
            mDsmApplication.registerController("HomeBpWeeklyGoalController", bpWeeklyGoalController);
            useWeeklyChallengeController = false;
        } else {
            weeklyChallengeController = new HomeWeeklyChallengeController(this);
            mDsmApplication.registerController("HomeWeeklyChallengeController", weeklyChallengeController);
            useWeeklyChallengeController = true;
        }
    }

    private void initViews() {

        // setContentView must come before every findViewById below; otherwise each lookup returns
        // null.
        setContentView(R.layout.activity_weekly_chalenge_view);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.setTitle(getResources().getString(R.string.WEEKLY_CHALLENGE_HEADING));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(this::onBackClick);

        // getDimension returns pixels as a float. The int casts drop the fraction, for example
        // 42.7 px becomes 42.
        int width = (int) getResources().getDimension(R.dimen.global_header_title_width);
        int margin = (int) getResources().getDimension(R.dimen.global_default_margin_8px);
        int textSize = (int) getResources().getDimension(R.dimen.global_default_textSize_32px);

        Typeface titleTypeface = TypefaceCache.get(getAssets(), 6);

        // The title gets a fixed width and is centred in the bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);

        // One line, cut with an ellipsis at the end, so a long translated title stays inside the
        // fixed width set above.
        navigationBar.mGnbTitle.setGravity(Gravity.CENTER);
        navigationBar.mGnbTitle.setEllipsize(TextUtils.TruncateAt.END);
        navigationBar.mGnbTitle.setMaxLines(1);
        navigationBar.mGnbTitle.setTextColor(this.getResources().getColor(R.color.global_default_text_color));
        // COMPLEX_UNIT_PX takes textSize as raw pixels, which is what getDimension already
        // returned. A scaled unit here would scale the size a second time.
        navigationBar.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        navigationBar.mGnbTitle.setTypeface(titleTypeface);
        navigationBar.mGnbTitle.setLayoutParams(layoutParams);

        bgPairHeader = (TextView) findViewById(R.id.bg_pair_header);

        journeyTitle = (TextView) findViewById(R.id.home_task_patient_journey_textview_for_title);

        // These header ids are the same ids that linkSpan's onClick compares against. A header
        // whose id is renamed in the layout must also be renamed there, or its link stops doing
        // anything.
        mealsHeader = (TextView) findViewById(R.id.meals_record_header);
        activityHeader = (TextView) findViewById(R.id.activity_sleep_header);
        sleepHeader = (TextView) findViewById(R.id.sleep_tracking_header);
        medicationHeader = (TextView) findViewById(R.id.medication_tracking_header);
        bpHeader = (TextView) findViewById(R.id.bp_header);
        symptomsHeader = (TextView) findViewById(R.id.symptoms_tracker_header);
        weightHeader = (TextView) findViewById(R.id.weight_header);

        fruitsHeader = (TextView) findViewById(R.id.fruits_record_header);
        vegetablesHeader = (TextView) findViewById(R.id.vegetables_record_header);
        fruitsContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_fruits);
        vegetablesContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_vegetables);
        fruitRecordLayout = (LinearLayout) findViewById(R.id.linearlayout_for_fruit_record);
        vegetableRecordLayout = (LinearLayout) findViewById(R.id.linearlayout_for_vegetable_record);
        bgPairHeaderImage = (ImageView) findViewById(R.id.bg_pair_header_image_id);
        mealsRecordImage = (ImageView) findViewById(R.id.imageview_for_meals_record);
        medicationImage = (ImageView) findViewById(R.id.imageview_for_medication_tracking);
        activityImage = (ImageView) findViewById(R.id.imageview_for_activity_tracking);
        sleepImage = (ImageView) findViewById(R.id.imageview_for_sleep_tracking);

        activityTrackingLayout = (LinearLayout) findViewById(R.id.linearlayout_for_Activity_tracking);
        sleepTrackingLayout = (LinearLayout) findViewById(R.id.linearlayout_for_sleep_tracking);
        bgPairLayout = (LinearLayout) findViewById(R.id.linear_layout_for_bg_pair);
        bgPairLayout1 = (LinearLayout) findViewById(R.id.linear_layout_for_bg_pair1);
        bgPairLayout2 = (LinearLayout) findViewById(R.id.linear_layout_for_bg_pair2);

        activityTrackingContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_activity_tracking);
        bgRecordsContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_bg_records);
        sleepTrackingContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_sleep_tracking);
        mealRecordLayout = (LinearLayout) findViewById(R.id.linearlayout_for_meal_record);
        carbsContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_carbs);
        medsContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_meds);
        // The four CardViews are what the weekday row methods and ShowMedsChallenge hide when
        // their list is empty. The other rows hide an inner RelativeLayout container instead,
        // leaving their card in place.
        medCard = (CardView) findViewById(R.id.med_home_task_patient_journey_cardview);
        activityCard = (CardView) findViewById(R.id.act_home_task_patient_journey_cardview);
        sleepCard = (CardView) findViewById(R.id.sleep_home_task_patient_journey_cardview);
        mealsCard = (CardView) findViewById(R.id.meals_home_task_patient_journey_cardview);
        medsLayout = (LinearLayout) findViewById(R.id.linearlayout_for_meds);

        // The span is built once and reused by every heading. It reads
        // useWeeklyChallengeController at tap time, so it works even though it is created before
        // initController runs.
        linkSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {

                // Overriding updateDrawState without calling super keeps the colour from the
                // ForegroundColorSpan laid over the same range. It also drops the default link
                // underline.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {

                // The view passed to onClick is the TextView holding the span. Headings tied to
                // one controller do nothing while the other is active: blood glucose on the
                // challenge side, and blood pressure, fruits, vegetables, symptoms and weight on
                // the goals side.
                if (view.getId() == R.id.bg_pair_header) {
                    if(useWeeklyChallengeController) {
                        weeklyChallengeController.OnRecordBgLinkClick();
                    }
                } else if (view.getId() == R.id.meals_record_header) {

                    if (useWeeklyChallengeController) {
                        weeklyChallengeController.OnRecordCarbsLinkClick();
                    } else {
                        bpWeeklyGoalController.OnRecordCarbsLinkClick();
                    }
                } else if (view.getId() == R.id.medication_tracking_header) {

                    if (useWeeklyChallengeController) {
                        weeklyChallengeController.OnMedsEntryLinkClick();
                    } else {
                        bpWeeklyGoalController.OnMedsEntryLinkClick();
                    }
                } else if (view.getId() == R.id.activity_sleep_header) {

                    if (useWeeklyChallengeController) {
                        weeklyChallengeController.OnRecordActivityLinkClick();
                    } else {
                        bpWeeklyGoalController.OnRecordActivityLinkClick();
                    }
                } else if (view.getId() == R.id.sleep_tracking_header) {

                    if (useWeeklyChallengeController) {
                        weeklyChallengeController.OnRecordSleepLinkClick();
                    } else {
                        bpWeeklyGoalController.OnRecordSleepLinkClick();
                    }
                } else if (view.getId() == R.id.bp_header) {

                    if (!useWeeklyChallengeController) {
                        bpWeeklyGoalController.OnRecordBpLinkClick();
                    }
                } else if (view.getId() == R.id.fruits_record_header) {

                    // Fruits and vegetables headings both call the same combined entry action on
                    // the goals controller.
                    if (!useWeeklyChallengeController) {
                        bpWeeklyGoalController.OnFruitsOrVegetablesEntryLinkClick();
                    }
                } else if (view.getId() == R.id.vegetables_record_header) {

                    if (!useWeeklyChallengeController) {
                        bpWeeklyGoalController.OnFruitsOrVegetablesEntryLinkClick();
                    }
                } else if (view.getId() == R.id.symptoms_tracker_header) {

                    if (!useWeeklyChallengeController) {
                        bpWeeklyGoalController.OnRecordSymptomsLinkClick();
                    }
                } else if (view.getId() == R.id.weight_header) {

                    if (!useWeeklyChallengeController) {
                        bpWeeklyGoalController.OnRecordWeightLinkClick();
                    }
                }
            }
        };

        bpRecordsContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_bp_records);
        bpItemsLayout = (LinearLayout) findViewById(R.id.linear_layout_for_bp);

        symptomsRecordsContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_symptoms_tracker_records);
        weightRecordsContainer = (RelativeLayout) findViewById(R.id.relativelayout_for_weight_records);
        symptomsLayout = (LinearLayout) findViewById(R.id.linear_layout_for_symptoms_tracker);
        weightLayout = (LinearLayout) findViewById(R.id.linear_layout_for_weight);

        progressText = (TextView) findViewById(R.id.weekly_challenge_completion_progress_text);

        progressBar = (ProgressBar) findViewById(R.id.home_weekly_challenge_progressbar);
        dateText = (TextView) findViewById(R.id.weekly_challenge_date_text);
        detailsLayout = (LinearLayout) findViewById(R.id.weekly_challenge_details_text);
    }

    private void onBackClick(View view) {
        // The weekly goals' controller has no back action: the screen closes, as the challenge's does.
        if (useWeeklyChallengeController) {
            weeklyChallengeController.OnBackButtonClick();
        } else {
            NavigateToHomeView();
        }
    }

    @Override
    public void ShowChallengeInformationView(String strInformation) {

        // The status bar is recoloured while the popup is up. The previous colour is restored on
        // dismiss, and changeStatusBarListener is also told then when it is not null.
        final int previousStatusBarColor = getWindow().getStatusBarColor();
        // The previous colour was captured before this change so the dismiss listener can put it
        // back exactly.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null root ignores the layout root's own size parameters; the
        // PopupWindow below sets the size instead.
        View popUpView = inflater.inflate(R.layout.weekly_challenge_info_screen, null);

        RelativeLayout linearLayout = (RelativeLayout) popUpView.findViewById(R.id.weekly_challenge_info_screen_relative_layout_for_itself);
        ImageView imageView = (ImageView) popUpView.findViewById(R.id.weekly_challenge_info_screen_image_view);
        TextView textView = (TextView) popUpView.findViewById(R.id.weekly_challenge_info_screen_title_text_view);

        WebView weeklyChallengeInfoWebview = (WebView) popUpView.findViewById(R.id.weekly_challenge_info_webview);
        weeklyChallengeInfoWebview.setVisibility(View.VISIBLE);
        weeklyChallengeInfoWebview.setBackgroundColor(Color.TRANSPARENT);
        weeklyChallengeInfoWebview.getSettings().setDefaultFontSize(16);
        // strInformation is inserted unchanged between ul tags, so it is expected to hold HTML
        // list items. Any markup it contains is rendered by the WebView as part of the page.
        String htmlTextValue = "<font color=\"3d4456\"><ul>"+strInformation + "</ul></font>";
        // A null base URL and a null history URL load the string as a standalone document, with
        // the stated MIME type and encoding.
        weeklyChallengeInfoWebview.loadDataWithBaseURL(null, htmlTextValue, "text/html", "utf-8", null);


        Button closeButton = (Button) popUpView.findViewById(R.id.weekly_challenge_info_screen_close_button);

        // MATCH_PARENT in both directions makes the popup cover the whole window. It is created
        // non-focusable and then made focusable, so it takes the back key, which dismisses it.
        mWeeklyChallengeInfoDialog = new PopupWindow(popUpView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        mWeeklyChallengeInfoDialog.setOutsideTouchable(true);
        mWeeklyChallengeInfoDialog.setFocusable(true);
        // A background drawable is set so that touches outside the content and the back key reach
        // the popup's dismiss handling. On older platform levels a PopupWindow without a
        // background ignores them.
        mWeeklyChallengeInfoDialog.setBackgroundDrawable(new BitmapDrawable());
        mWeeklyChallengeInfoDialog.showAtLocation(popUpView, Gravity.CENTER_VERTICAL, 0, 0);

        // The listener is attached after showing but still runs, because dismissal comes later:
        // from the close button, back, an outside touch or OnDestroy.
        mWeeklyChallengeInfoDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindow().setStatusBarColor(previousStatusBarColor);
                if (changeStatusBarListener != null) {
                    changeStatusBarListener.onHomeWeeklyChallengeChangeStatusBarColor();
                }
            }
        });


        linearLayout.setVisibility(View.VISIBLE);

        imageView.setImageResource(R.drawable.paper_rocket_image);
        textView.setText(R.string.WEEKLY_CHALLENGE_INFO_SCREEN_TITLE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        closeButton.setText(R.string.WEEKLY_CHALLENGE_INFO_SCREEN_CLOSE_BUTTON_TEXT);
        // The activity itself is the close listener; onClick recognises the button by its id and
        // dismisses the popup.
        closeButton.setOnClickListener(this);
    }


    @Override
    public void ShowBgChallenge(LinkedString strHeading, IWDObjectList challengeModelList, boolean fromHomeTaskList, boolean isBgInMmol) {

        // An empty list hides the whole container and returns before the rows are cleared. Items
        // from an earlier call stay in the rows, only hidden.
        if (challengeModelList.Count() == 0) {

            bgRecordsContainer.setVisibility(View.GONE);
            return;
        }


        // Clearing all three rows first lets the controller call this again without each call
        // appending a second set of items.
        bgPairLayout.removeAllViews();
        bgPairLayout1.removeAllViews();
        bgPairLayout2.removeAllViews();


        // This heading is set as plain text without the colour, bold and link spans that the other
        // headings get.
        bgPairHeader.setText(strHeading.content);


        for (int i = 0; i < challengeModelList.Count(); i++) {

            BgChallengeModel bgChallengeModel = (BgChallengeModel) challengeModelList.GetItem(i);
            // Set on every pass, which also undoes a GONE left by an earlier call with an empty
            // list.
            bgRecordsContainer.setVisibility(View.VISIBLE);


            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bg_pair_layout, null);
            // Zero width with weight 1 gives each item an equal share of its row. For example,
            // three items take a third each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            linearLayout.setLayoutParams(layoutParams);


            ImageView bloodDropImage1 = (ImageView) linearLayout.findViewById(R.id.blood_drop1);
            ImageView bloodDropImage2 = (ImageView) linearLayout.findViewById(R.id.blood_drop2);
            ImageView forkImage = (ImageView) linearLayout.findViewById(R.id.fork_image);
            TextView bgPairMealType = (TextView) linearLayout.findViewById(R.id.bg_pair_meal_type);
            // This local RelativeLayout shadows the LinearLayout field of the same name. That is
            // why the row insertion at the end of the loop writes this.bgPairLayout.
            RelativeLayout bgPairLayout = (RelativeLayout) linearLayout.findViewById(R.id.relativelayout_for_paired_bg);

            LinearLayout singlePairLayout = (LinearLayout) linearLayout.findViewById(R.id.weekly_challenge_single_pair_layout);
            ImageView singleImage = (ImageView)singlePairLayout.findViewById(R.id.bg_pair_drop_image);
            TextView singleMealType = (TextView)singlePairLayout.findViewById(R.id.meal_type);


            // Each inflated item holds several alternative layouts: the three-icon row, the
            // single-reading layout, and the pre, post and completed pair layouts. The branches
            // below show one of them and hide the rest for the states they handle.
            final LinearLayout preBgPairLayout = (LinearLayout) linearLayout.findViewById(R.id.weekly_challenge_pre_bg_pair_layout);
            ImageView preBgPairLayoutMealIcon = (ImageView) preBgPairLayout.findViewById(R.id.pre_bg_layout_meal_icon);
            // Every tappable icon is tagged with the item's activityTypeId. The click handlers
            // below unbox the tag with an Integer cast and pass it on, so the controller knows
            // which item was tapped.
            preBgPairLayoutMealIcon.setTag(bgChallengeModel.activityTypeId);
            TextView preBgText = (TextView) preBgPairLayout.findViewById(R.id.pre_bg_layout_pre_bg_text);
            preBgText.setTag(bgChallengeModel.activityTypeId);
            ImageView preBgPostBgIcon = (ImageView) preBgPairLayout.findViewById(R.id.pre_bg_layout_post_bg_icon);
            TextView preBgWithoutPostBgMealType = (TextView) preBgPairLayout.findViewById(R.id.pre_bg_activity_type);
            preBgPostBgIcon.setTag(bgChallengeModel.activityTypeId);
            preBgPostBgIcon.setOnClickListener(this::onPreBgPostIconClick);
            preBgPairLayoutMealIcon.setTag(bgChallengeModel.activityTypeId);
            preBgPairLayoutMealIcon.setOnClickListener(this::onPreBgMealIconClick);

            LinearLayout postBgPairLayout = linearLayout.findViewById(R.id.weekly_challenge_post_bg_pair_layout);
            ImageView postBgPairLayoutMealIcon = postBgPairLayout.findViewById(R.id.post_bg_meal_icon);
            postBgPairLayoutMealIcon.setTag(bgChallengeModel.activityTypeId);
            TextView postBgText = postBgPairLayout.findViewById(R.id.post_bg_layout_post_bg_text);
            postBgText.setTag(bgChallengeModel.activityTypeId);
            ImageView postBgPostBgIcon = postBgPairLayout.findViewById(R.id.post_bg_layout_pre_bg_icon);
            TextView postBgWithoutPostBgMealType = postBgPairLayout.findViewById(R.id.post_bg_activity_type);
            postBgPostBgIcon.setTag(bgChallengeModel.activityTypeId);
            postBgPostBgIcon.setOnClickListener(this::onPostBgPreIconClick);
            postBgPairLayoutMealIcon.setTag(bgChallengeModel.activityTypeId);
            postBgPairLayoutMealIcon.setOnClickListener(this::onPostBgMealIconClick);

            LinearLayout completedBgPairLayout = linearLayout.findViewById(R.id.weekly_challenge_paired_bg_layout);
            ImageView completedBgPairLayoutMealIcon = completedBgPairLayout.findViewById(R.id.paired_bg_meal_icon);
            completedBgPairLayoutMealIcon.setTag(bgChallengeModel.activityTypeId);
            TextView completedBgPairLayoutPreBgText = completedBgPairLayout.findViewById(R.id.paired_bg_layout_pre_bg_text);
            completedBgPairLayoutPreBgText.setTag(bgChallengeModel.activityTypeId);
            TextView completedBgPairLayoutPostBgText = completedBgPairLayout.findViewById(R.id.paired_bg_layout_post_bg_text);
            completedBgPairLayoutPostBgText.setTag(bgChallengeModel.activityTypeId);
            TextView completedBgPairLayoutMealType = completedBgPairLayout.findViewById(R.id.paired_bg_activity_type);
            completedBgPairLayoutMealIcon.setTag(bgChallengeModel.activityTypeId);
            completedBgPairLayoutMealIcon.setOnClickListener(this::onPairedBgMealIconClick);

            bloodDropImage1.setTag(bgChallengeModel.activityTypeId);
            bloodDropImage1.setOnClickListener(this::onBeforeMealBgIconClick);
            bloodDropImage2.setTag(bgChallengeModel.activityTypeId);
            bloodDropImage2.setOnClickListener(this::onAfterMealBgIconClick);
            forkImage.setTag(bgChallengeModel.activityTypeId);
            forkImage.setOnClickListener(this::onForkIconClick);
            singlePairLayout.setTag((bgChallengeModel.activityTypeId));
            singlePairLayout.setOnClickListener(this::onSingleBgIconClick);



            // isPaired separates items shown with two blood drops from single-reading items.
            // isMealEntry, shouldMealIconBeVisible and shouldSleepIconBeVisible then choose the
            // icons, and completedStatus chooses how they are filled. A status value that a branch
            // does not list leaves that item's layouts as inflated.
            if (bgChallengeModel.isPaired) {

                bgPairMealType.setText(bgChallengeModel.activity);
                preBgWithoutPostBgMealType.setText(bgChallengeModel.activity);
                postBgWithoutPostBgMealType.setText(bgChallengeModel.activity);
                completedBgPairLayoutMealType.setText(bgChallengeModel.activity);

                if (bgChallengeModel.isMealEntry) {

                    if (bgChallengeModel.shouldMealIconBeVisible) {

                        // Status 1 shows the three-icon row with both drops and the meal icon
                        // empty, and all three stay enabled so each can be tapped.
                        if (bgChallengeModel.completedStatus == 1) {

                            postBgPairLayout.setVisibility(View.GONE);
                            completedBgPairLayout.setVisibility(View.GONE);
                            preBgPairLayout.setVisibility(View.GONE);
                            bgPairLayout.setVisibility(View.VISIBLE);

                            bgPairMealType.setVisibility(View.VISIBLE);
                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_empty);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_empty);
                            forkImage.setImageResource(R.drawable.challenges_food_empty);

                            bloodDropImage1.setEnabled(true);
                            bloodDropImage2.setEnabled(true);
                            forkImage.setEnabled(true);
                        } else if (bgChallengeModel.completedStatus == 2) {

                            if (bgChallengeModel.taggedBgPairModel.postBgEntry!=null) {

                                postBgPairLayout.setVisibility(View.VISIBLE);
                                completedBgPairLayout.setVisibility(View.GONE);
                                preBgPairLayout.setVisibility(View.GONE);
                                bgPairLayout.setVisibility(View.GONE);

                                bgPairMealType.setVisibility(View.GONE);
                                String postBgValue = "";
                                if(isBgInMmol) {
                                    // In mmol the converted value keeps its fraction and is shown
                                    // as a float. Otherwise the int cast truncates it, so a
                                    // converted 126.9 shows as 126, not 127.
                                    float postBg = (float) AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue);
                                    postBgValue = String.valueOf(postBg);
                                } else {
                                    int postBg = (int)AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue);
                                    postBgValue = String.valueOf(postBg);
                                }
                                postBgText.setText(postBgValue);

                                // The reading's background is tinted with a colour chosen from the
                                // raw BGValue and its activity type, not the converted value. So
                                // the colour does not depend on the display unit.
                                Drawable wrappedDrawable = DrawableCompat.wrap(postBgText.getBackground());
                                int newColor = ViewUtils.getColorFromBGValueAndActivityTypeId(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue,bgChallengeModel.taggedBgPairModel.postBgEntry.ActivityTypeId,this);
                                DrawableCompat.setTint(wrappedDrawable, newColor);

                                postBgPairLayoutMealIcon.setImageResource(R.drawable.challenges_food_empty);
                                postBgPairLayoutMealIcon.setEnabled(true);
                                postBgPostBgIcon.setImageResource(R.drawable.challenges_bg_empty);
                                postBgPostBgIcon.setEnabled(true);
                            } else if (bgChallengeModel.taggedBgPairModel.preBgEntry!=null){

                                preBgPairLayout.setVisibility(View.VISIBLE);
                                postBgPairLayout.setVisibility(View.GONE);
                                completedBgPairLayout.setVisibility(View.GONE);
                                bgPairLayout.setVisibility(View.GONE);

                                bgPairMealType.setVisibility(View.GONE);
                                String preBgValue = "";
                                if(isBgInMmol) {
                                    float preBg = (float) AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue);
                                    preBgValue = String.valueOf(preBg);
                                } else {
                                    int preBg = (int)AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue);
                                    preBgValue = String.valueOf(preBg);
                                }
                                preBgText.setText(preBgValue);
                                Drawable wrappedDrawable = DrawableCompat.wrap(preBgText.getBackground());
                                int newColor = ViewUtils.getColorFromBGValueAndActivityTypeId(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue,bgChallengeModel.taggedBgPairModel.preBgEntry.ActivityTypeId,this);
                                DrawableCompat.setTint(wrappedDrawable, newColor);

                                preBgPairLayoutMealIcon.setImageResource(R.drawable.challenges_food_empty);
                                preBgPairLayoutMealIcon.setEnabled(true);
                                preBgPostBgIcon.setImageResource(R.drawable.challenges_bg_empty);
                                preBgPostBgIcon.setEnabled(true);
                            }



                        } else if (bgChallengeModel.completedStatus == 3) {

                            if (bgChallengeModel.taggedBgPairModel.postBgEntry!=null) {

                                postBgPairLayout.setVisibility(View.VISIBLE);
                                completedBgPairLayout.setVisibility(View.GONE);
                                preBgPairLayout.setVisibility(View.GONE);
                                bgPairLayout.setVisibility(View.GONE);

                                bgPairMealType.setVisibility(View.GONE);
                                String postBgValue = "";
                                if(isBgInMmol) {
                                    float postBg = (float) AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue);
                                    postBgValue = String.valueOf(postBg);
                                } else {
                                    int postBg = (int)AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue);
                                    postBgValue = String.valueOf(postBg);
                                }
                                postBgText.setText(postBgValue);

                                Drawable wrappedDrawable = DrawableCompat.wrap(postBgText.getBackground());
                                int newColor = ViewUtils.getColorFromBGValueAndActivityTypeId(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue,bgChallengeModel.taggedBgPairModel.postBgEntry.ActivityTypeId,this);
                                DrawableCompat.setTint(wrappedDrawable, newColor);

                                postBgPairLayoutMealIcon.setImageResource(R.drawable.wkly_challenge_filled_meals);
                                postBgPairLayoutMealIcon.setEnabled(false);
                            } else if (bgChallengeModel.taggedBgPairModel.preBgEntry!=null){

                                preBgPairLayout.setVisibility(View.VISIBLE);
                                postBgPairLayout.setVisibility(View.GONE);
                                completedBgPairLayout.setVisibility(View.GONE);
                                bgPairLayout.setVisibility(View.GONE);

                                bgPairMealType.setVisibility(View.GONE);
                                String preBgValue = "";
                                if(isBgInMmol) {
                                    float preBg = (float) AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue);
                                    preBgValue = String.valueOf(preBg);
                                } else {
                                    int preBg = (int)AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue);
                                    preBgValue =  String.valueOf(preBg);
                                }
                                preBgText.setText(preBgValue);
                                Drawable wrappedDrawable = DrawableCompat.wrap(preBgText.getBackground());
                                int newColor = ViewUtils.getColorFromBGValueAndActivityTypeId(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue,bgChallengeModel.taggedBgPairModel.preBgEntry.ActivityTypeId,this);
                                DrawableCompat.setTint(wrappedDrawable, newColor);

                                preBgPairLayoutMealIcon.setImageResource(R.drawable.wkly_challenge_filled_meals);
                                preBgPairLayoutMealIcon.setEnabled(false);
                            }

                        } else if (bgChallengeModel.completedStatus == 4) {

                            postBgPairLayout.setVisibility(View.GONE);
                            completedBgPairLayout.setVisibility(View.VISIBLE);
                            preBgPairLayout.setVisibility(View.GONE);
                            bgPairLayout.setVisibility(View.GONE);

                            bgPairMealType.setVisibility(View.GONE);

                            //Pre Bg Changes
                            String preBgValue = "";
                            if(isBgInMmol) {
                                float preBg = (float) AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue);
                                preBgValue = String.valueOf(preBg);
                            } else {
                                int preBg = (int)AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue);
                                preBgValue =  String.valueOf(preBg);
                            }
                            completedBgPairLayoutPreBgText.setText(preBgValue);
                            Drawable wrappedDrawable = DrawableCompat.wrap(completedBgPairLayoutPreBgText.getBackground());
                            int newColor = ViewUtils.getColorFromBGValueAndActivityTypeId(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue,bgChallengeModel.taggedBgPairModel.preBgEntry.ActivityTypeId,this);
                            DrawableCompat.setTint(wrappedDrawable, newColor);

                            // Post Bg Changes
                            String postBgValue = "";
                            if(isBgInMmol) {
                                float postBg = (float) AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue);
                                postBgValue = String.valueOf(postBg);
                            } else {
                                int postBg = (int)AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue);
                                postBgValue =  String.valueOf(postBg);
                            }
                            completedBgPairLayoutPostBgText.setText(postBgValue);

                            wrappedDrawable = DrawableCompat.wrap(completedBgPairLayoutPostBgText.getBackground());
                            newColor = ViewUtils.getColorFromBGValueAndActivityTypeId(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue,bgChallengeModel.taggedBgPairModel.postBgEntry.ActivityTypeId,this);
                            DrawableCompat.setTint(wrappedDrawable, newColor);

                            // In status 4 the meal icon stays empty and tappable beside the two
                            // filled readings.
                            completedBgPairLayoutMealIcon.setImageResource(R.drawable.challenges_food_empty);
                            completedBgPairLayoutMealIcon.setEnabled(true);
                        } else if (bgChallengeModel.completedStatus == 5) {
                            postBgPairLayout.setVisibility(View.GONE);
                            completedBgPairLayout.setVisibility(View.VISIBLE);
                            preBgPairLayout.setVisibility(View.GONE);
                            bgPairLayout.setVisibility(View.GONE);

                            bgPairMealType.setVisibility(View.GONE);

                            //Pre Bg Changes
                            String preBgValue = "";
                            if(isBgInMmol) {
                                float preBg = (float) AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue);
                                preBgValue = String.valueOf(preBg);
                            } else {
                                int preBg = (int)AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue);
                                preBgValue =  String.valueOf(preBg);
                            }
                            completedBgPairLayoutPreBgText.setText(preBgValue);
                            Drawable wrappedDrawable = DrawableCompat.wrap(completedBgPairLayoutPreBgText.getBackground());
                            int newColor = ViewUtils.getColorFromBGValueAndActivityTypeId(bgChallengeModel.taggedBgPairModel.preBgEntry.BGValue,
                                    bgChallengeModel.taggedBgPairModel.preBgEntry.ActivityTypeId,this);
                            DrawableCompat.setTint(wrappedDrawable, newColor);

                            // Post Bg Changes
                            String postBgValue = "";
                            if(isBgInMmol) {
                                float postBg = (float) AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue);
                                postBgValue = String.valueOf(postBg);
                            } else {
                                int postBg = (int)AppSupportResource.GetConvertedBloodGlucose(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue);
                                postBgValue =  String.valueOf(postBg);
                            }
                            completedBgPairLayoutPostBgText.setText(postBgValue);

                            wrappedDrawable = DrawableCompat.wrap(completedBgPairLayoutPostBgText.getBackground());
                            newColor = ViewUtils.getColorFromBGValueAndActivityTypeId(bgChallengeModel.taggedBgPairModel.postBgEntry.BGValue,
                                    bgChallengeModel.taggedBgPairModel.postBgEntry.ActivityTypeId,this);
                            DrawableCompat.setTint(wrappedDrawable, newColor);

                            completedBgPairLayoutMealIcon.setImageResource(R.drawable.wkly_challenge_filled_meals);
                            completedBgPairLayoutMealIcon.setEnabled(false);
                        }
                    } else {

                        // Meal entries whose meal icon is hidden use the three-icon row with the
                        // fork disabled and its image left as inflated. Statuses 1 and 5 switch
                        // both drops between empty and enabled, and filled and disabled.
                        preBgPairLayout.setVisibility(View.GONE);
                        postBgPairLayout.setVisibility(View.GONE);
                        completedBgPairLayout.setVisibility(View.GONE);
                        bgPairLayout.setVisibility(View.VISIBLE);

                        bgPairMealType.setVisibility(View.VISIBLE);
                        if (bgChallengeModel.completedStatus == 1) {

                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_empty);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_empty);

                            bloodDropImage1.setEnabled(true);
                            bloodDropImage2.setEnabled(true);
                            forkImage.setEnabled(false);

                        } else if (bgChallengeModel.completedStatus == 5) {

                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage1.setEnabled(false);
                            bloodDropImage2.setEnabled(false);
                            forkImage.setEnabled(false);
                        }
                    }

                } else {

                    // Paired items that are not meals also use the three-icon row. When the sleep
                    // icon is visible, the fork slot shows a sleep image, and statuses 1, 2, 4 and
                    // 5 fill the icons step by step.
                    preBgPairLayout.setVisibility(View.GONE);
                    postBgPairLayout.setVisibility(View.GONE);
                    completedBgPairLayout.setVisibility(View.GONE);
                    bgPairLayout.setVisibility(View.VISIBLE);
                    bgPairMealType.setVisibility(View.VISIBLE);
                    if (bgChallengeModel.shouldSleepIconBeVisible) {
                        if (bgChallengeModel.completedStatus == 1){
                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_empty);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_empty);
                            forkImage.setImageResource(R.drawable.challenges_sleep_empty);
                            bloodDropImage1.setEnabled(true);
                            bloodDropImage2.setEnabled(true);
                            forkImage.setEnabled(true);
                        }
                        else if (bgChallengeModel.completedStatus == 2) {
                            // Status 2 here fills and disables only the first drop. The second
                            // drop and the sleep icon stay tappable.
                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_empty);
                            forkImage.setImageResource(R.drawable.challenges_sleep_empty);
                            bloodDropImage1.setEnabled(false);
                            bloodDropImage2.setEnabled(true);
                            forkImage.setEnabled(true);
                        }
                        else if (bgChallengeModel.completedStatus == 4){
                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_filled_color);
                            forkImage.setImageResource(R.drawable.challenges_sleep_empty);
                            bloodDropImage1.setEnabled(false);
                            bloodDropImage2.setEnabled(false);
                            forkImage.setEnabled(true);
                        }
                        else if (bgChallengeModel.completedStatus == 5) {
                            // Status 5 fills all three icons, including the sleep icon, and
                            // disables them.
                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_filled_color);
                            forkImage.setImageResource(R.drawable.challenges_sleep_filled);
                            bloodDropImage1.setEnabled(false);
                            bloodDropImage2.setEnabled(false);
                            forkImage.setEnabled(false);
                        }
                    }
                    else {
                        // Without the sleep icon, non-meal paired items behave like meal items
                        // without a meal icon: the fork is disabled and only the drops change.
                        if (bgChallengeModel.completedStatus == 1) {

                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_empty);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_empty);
                            bloodDropImage1.setEnabled(true);
                            bloodDropImage2.setEnabled(true);
                            forkImage.setEnabled(false);

                        } else if (bgChallengeModel.completedStatus == 5) {

                            bloodDropImage1.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage1.setEnabled(false);
                            bloodDropImage2.setEnabled(false);
                            forkImage.setEnabled(false);
                        }
                    }
                }

            } else {

                // Unpaired items hide the pre, post and completed layouts. Meal entries use the
                // single-reading layout, whose whole area is the tap target. Status 1 leaves it
                // enabled with an empty drop; status 5 fills the drop and disables it.
                preBgPairLayout.setVisibility(View.GONE);
                postBgPairLayout.setVisibility(View.GONE);
                completedBgPairLayout.setVisibility(View.GONE);
                if (bgChallengeModel.isMealEntry) {

                    singlePairLayout.setVisibility(View.VISIBLE);
                    bgPairLayout.setVisibility(View.GONE);

                    bgPairMealType.setVisibility(View.GONE);
                    singleMealType.setText(bgChallengeModel.activity);

                    if (bgChallengeModel.completedStatus == 1) {

                        singleImage.setImageResource(R.drawable.challenges_bg_empty);
                        singlePairLayout.setEnabled(true);

                    } else if (bgChallengeModel.completedStatus == 5) {

                        singleImage.setImageResource(R.drawable.challenges_bg_filled_color);
                        singlePairLayout.setEnabled(false);
                    }
                } else {
                    // Unpaired non-meal items with the sleep icon visible reuse the three-icon
                    // row. The first drop slot shows the sleep image, the second a blood drop, and
                    // the fork is disabled.
                    if(bgChallengeModel.shouldSleepIconBeVisible){
                        bgPairLayout.setVisibility(View.VISIBLE);
                        bgPairMealType.setText(bgChallengeModel.activity);
                        singlePairLayout.setVisibility(View.GONE);
                        bgPairMealType.setVisibility(View.VISIBLE);
                        if (bgChallengeModel.completedStatus == 1){
                            bloodDropImage1.setImageResource(R.drawable.challenges_sleep_empty);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_empty);
                            bloodDropImage1.setEnabled(true);
                            bloodDropImage2.setEnabled(true);
                            forkImage.setEnabled(false);
                        }
                        else if (bgChallengeModel.completedStatus == 4){
                            bloodDropImage1.setImageResource(R.drawable.challenges_sleep_empty);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage1.setEnabled(true);
                            bloodDropImage2.setEnabled(false);
                            forkImage.setEnabled(false);
                        }
                        else if (bgChallengeModel.completedStatus == 5){
                            bloodDropImage1.setImageResource(R.drawable.challenges_sleep_filled);
                            bloodDropImage2.setImageResource(R.drawable.challenges_bg_filled_color);
                            bloodDropImage1.setEnabled(false);
                            bloodDropImage2.setEnabled(false);
                            forkImage.setEnabled(false);
                        }
                    }
                    else {
                        // Otherwise unpaired non-meal items fall back to the same single-reading
                        // layout as unpaired meal entries, with the same status 1 and 5 handling.
                        singlePairLayout.setVisibility(View.VISIBLE);
                        singleMealType.setText(bgChallengeModel.activity);
                        bgPairLayout.setVisibility(View.GONE);

                        bgPairMealType.setVisibility(View.GONE);
                        if (bgChallengeModel.completedStatus == 1) {
                            singleImage.setImageResource(R.drawable.challenges_bg_empty);
                            singlePairLayout.setEnabled(true);

                        } else if (bgChallengeModel.completedStatus == 5) {

                            singleImage.setImageResource(R.drawable.challenges_bg_filled_color);
                            singlePairLayout.setEnabled(false);
                        }
                    }

                }
            }

            // Three items per row, at most three rows
            if (i < 3) {
                this.bgPairLayout.addView(linearLayout);
            } else if (i < 6) {
                bgPairLayout1.setVisibility(View.VISIBLE);
                bgPairLayout1.addView(linearLayout);
            } else {
                bgPairLayout2.setVisibility(View.VISIBLE);
                bgPairLayout2.addView(linearLayout);
            }
        }
    }

    /**
     * The tag is the activityTypeId set in ShowBgChallenge, and the Integer cast unboxes it. This
     * and the other blood glucose icon handlers call weeklyChallengeController directly, not
     * through the flag check.
     */
    private void onPreBgPostIconClick(View view){
        weeklyChallengeController.OnBGIconClick((Integer) view.getTag());
    }

    /**
     * Meal or sleep icon of the pre layout; it goes to the same food-or-sleep action as the fork
     * and the paired meal icon.
     */
    private void onPreBgMealIconClick(View view){
        weeklyChallengeController.OnBGPairFoodOrSleepIconClick((Integer) view.getTag());
    }

    private void onPostBgPreIconClick(View view){
        weeklyChallengeController.OnBGIconClick((Integer) view.getTag());
    }

    private void onPostBgMealIconClick(View view){
        weeklyChallengeController.OnBGPairFoodOrSleepIconClick((Integer) view.getTag());
    }

    private void onPairedBgMealIconClick(View view){
        weeklyChallengeController.OnBGPairFoodOrSleepIconClick((Integer) view.getTag());
    }

    /**
     * The first drop of the three-icon row goes to the before-meal action. The second drop,
     * handled next, goes to the after-meal action.
     */
    private void onBeforeMealBgIconClick(View view){
        weeklyChallengeController.OnBeforeMealBGIconClick((Integer) view.getTag());
    }

    private void onAfterMealBgIconClick(View view){
        weeklyChallengeController.OnAfterMealBGIconClick((Integer) view.getTag());
    }

    private void onForkIconClick(View view){
        weeklyChallengeController.OnBGPairFoodOrSleepIconClick((Integer) view.getTag());
    }

    /**
     * The whole single-reading layout is the tap target, so this receives the layout view whose
     * tag holds the activityTypeId.
     */
    private void onSingleBgIconClick (View view){
        weeklyChallengeController.OnBGIconClick((Integer) view.getTag());
    }

    @Override
    public void onClick(View view) {

        // Only the info popup's close button is registered with this listener; any other id falls
        // through without effect.
        if (view.getId() == R.id.weekly_challenge_info_screen_close_button) {

            mWeeklyChallengeInfoDialog.dismiss();
        }
    }

    @Override
    public void ShowBgChallengeInformationView(IDialogAttributes iDialogAttributes) {

        // The cast requires the controller to pass the platform DialogAttributes class. Any other
        // IDialogAttributes implementation throws ClassCastException here.
        DialogAttributes dialogAttributes = (DialogAttributes) iDialogAttributes;

        Intent intent = new Intent(this, PopUpDialog.class);
        // CLEAR_TOP with SINGLE_TOP means a PopUpDialog already at the top receives the new intent
        // in onNewIntent instead of a second one stacking up. If one sits lower in the task, the
        // activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DialogAttributes", dialogAttributes);
        startActivity(intent);
    }

    @Override
    public void ShowCarbsChallenge(LinkedString heading, IWDObjectList carbsChallengeModelList, boolean flag) {

        // This variant hides the whole meals card on an empty list, while ShowHFCarbsChallenge
        // hides only carbsContainer.
        if (carbsChallengeModelList.Count() == 0) {

            mealsCard.setVisibility(View.GONE);

            return;
        }

        mealRecordLayout.removeAllViews();

        Spannable spannable = new SpannableString(heading.content);
        // With Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either end of the range is
        // not coloured or linked. startIndex and endIndex must satisfy 0 <= start <= end <=
        // content length, or setSpan throws IndexOutOfBoundsException. The same flag and range
        // rule apply to every heading span in this class.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), heading.startIndex,
                heading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), heading.startIndex,
                heading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // linkSpan covers the same range as the colour and bold spans, so the highlighted part of
        // the heading is its only tappable part.
        spannable.setSpan(linkSpan, heading.startIndex, heading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mealsHeader.setText(spannable);
        // LinkMovementMethod passes touches on the TextView to its ClickableSpans; without it the
        // heading link would not react. Every heading with linkSpan sets it for the same reason.
        mealsHeader.setMovementMethod(LinkMovementMethod.getInstance());

        for (int i = 0; i < carbsChallengeModelList.Count(); i++) {

            CarbsChallengeModel carbsChallengeModel = (CarbsChallengeModel) carbsChallengeModelList.GetItem(i);
            carbsContainer.setVisibility(View.VISIBLE);

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            linearLayout.setLayoutParams(layoutParams);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.tick_for_day);
            TextView textView = (TextView) linearLayout.findViewById(R.id.text_for_day);

            // Day labels are written only when BLOOD_GLUCOSE is enabled; otherwise the text keeps
            // whatever the item layout defines.
            if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                textView.setText(carbsChallengeModel.dayOfWeek);

            }

            if (carbsChallengeModel.isCompleted) {

                imageView.setImageResource(R.drawable.challenges_check_filled);
                // A disabled view does not pass taps to its click listener, so completed days
                // cannot be opened again. INVISIBLE hides the day label but keeps its space, so
                // the items stay aligned.
                linearLayout.setEnabled(false);
                textView.setVisibility(View.INVISIBLE);
            } else {

                imageView.setImageResource(R.drawable.ic_wkly_challenge_unfilled);
                linearLayout.setEnabled(true);
            }

            // The tag is the item's position, for example 3 for the fourth day, and the listener
            // reads it from the captured layout. With BLOOD_GLUCOSE off, the position is ignored
            // and the goals controller opens carb entry.
            linearLayout.setTag(i);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                        weeklyChallengeController.OnRecordCarbIconClick((Integer) linearLayout.getTag());
                    } else {

                        bpWeeklyGoalController.OnRecordCarbsLinkClick();
                    }
                }
            });

            mealRecordLayout.addView(linearLayout);
        }
    }

    @Override
    public void HideMedsChallengeView() {

    }

    @Override
    public void ShowMedsChallenge(LinkedString strHeading, IWDObjectList weeklyChallengeMedsModelList, boolean fromHomeTaskList) {

        if (weeklyChallengeMedsModelList.Count() == 0) {

            // An empty list hides the whole medication card and returns before the header or items
            // are touched.
            medCard.setVisibility(View.GONE);

            return;
        }

        // Made visible again here, which undoes the GONE from an earlier empty call.
        medCard.setVisibility(View.VISIBLE);

        // A null or empty heading hides the header text while the container and day row stay
        // visible.
        if ((strHeading.content != null) && (!strHeading.content.isEmpty())) {
            medicationHeader.setVisibility(View.VISIBLE);
        } else {
            medicationHeader.setVisibility(View.GONE);
        }
        medsContainer.setVisibility(View.VISIBLE);
        medsLayout.setVisibility(View.VISIBLE);

        Spannable spannable = new SpannableString(strHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        medicationHeader.setText(spannable);
        medicationHeader.setMovementMethod(LinkMovementMethod.getInstance());

        for (int i = 0; i < weeklyChallengeMedsModelList.Count(); i++) {

            MedicationSummaryModel medicationSummaryModel = (MedicationSummaryModel) weeklyChallengeMedsModelList.GetItem(i);

            // Medication items are not inflated here. The loop reuses the children already in
            // medsLayout, pairing child i with model i, so the layout needs at least as many
            // children as the list has items.
            View weeklyMedsItem = medsLayout.getChildAt(i);
            weeklyMedsItem.setTag(i);
            weeklyMedsItem.setOnClickListener(this::onMedsItemClick);

            ImageView imageView = (ImageView) weeklyMedsItem.findViewById(R.id.med_summary_image_view);
            Circle circle = (Circle) weeklyMedsItem.findViewById(R.id.circle);
            TextView dayText = (TextView) weeklyMedsItem.findViewById(R.id.med_summary_day);

            dayText.setText(medicationSummaryModel.mDayOfTheWeek);
            // mPercentage picks one of three looks. 0 or less shows the empty icon and its day
            // label; 100 or more shows the filled icon and disables the item; anything between
            // draws a partial ring over the empty pill icon.
            if (medicationSummaryModel.mPercentage <= 0) {

                imageView.setImageResource(R.drawable.ic_wkly_challenge_unfilled);
                circle.setVisibility(View.GONE);
                // The circle is hidden, but animating it to 0 degrees still clears any arc drawn
                // by an earlier call on this reused view.
                animateCircle(circle, 0);
                weeklyMedsItem.setEnabled(true);
                dayText.setVisibility(View.VISIBLE);
            } else if (medicationSummaryModel.mPercentage >= 100) {

                imageView.setImageResource(R.drawable.med_summary_filled);
                circle.setVisibility(View.GONE);
                weeklyMedsItem.setEnabled(false);
                dayText.setVisibility(View.GONE);
            } else {

                imageView.setImageResource(R.drawable.med_summary_empty_without_pills);
                // Percentage to arc angle in degrees
                double angle = medicationSummaryModel.mPercentage * 3.6;
                circle.setVisibility(View.VISIBLE);
                // For example, 25 percent becomes 90 degrees and 50 percent becomes 180, drawn
                // over 100 ms by animateCircle.
                animateCircle(circle, angle);
                weeklyMedsItem.setEnabled(true);
                dayText.setVisibility(View.GONE);
            }
        }
    }

    private void onMedsItemClick(View view) {

        // The (int) cast unboxes the Integer position set in ShowMedsChallenge. The position is
        // passed to the challenge controller's indexed OnMedsEntryLinkClick.
        weeklyChallengeController.OnMedsEntryLinkClick(((int) view.getTag()));
    }

    @Override
    public void ShowMedsChallengeView(LinkedString strHeading, boolean isEditable) {

        // Shows only the medication heading. The card, container and header are made visible, and
        // the per-day row is hidden at the end.
        medCard.setVisibility(View.VISIBLE);
        medsContainer.setVisibility(View.VISIBLE);
        medicationHeader.setVisibility(View.VISIBLE);


        Spannable spannable = new SpannableString(strHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        medicationHeader.setText(spannable);
        medicationHeader.setMovementMethod(LinkMovementMethod.getInstance());
        medsLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowExerciseChallengeWithWeekDay(LinkedString strHeading, IWDObjectList ExerciseChallengeModelList, boolean isEditable) {


        if (ExerciseChallengeModelList.Count() == 0) {

            // An empty list hides the whole activity card, like the meals and sleep weekday
            // variants.
            activityCard.setVisibility(View.GONE);
            return;
        }


        // Cleared before the heading and items are rebuilt, so repeated calls replace the row
        // instead of extending it.
        activityTrackingLayout.removeAllViews();


        Spannable spannable = new SpannableString(strHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, strHeading.startIndex, strHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        activityHeader.setText(spannable);
        activityHeader.setMovementMethod(LinkMovementMethod.getInstance());

        for (int i = 0; i < ExerciseChallengeModelList.Count(); i++) {

            ExerciseChallengeModel exerciseChallengeModel = (ExerciseChallengeModel) ExerciseChallengeModelList.GetItem(i);
            activityTrackingContainer.setVisibility(View.VISIBLE);

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            linearLayout.setLayoutParams(layoutParams);



            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.tick_for_day);
            TextView textView = (TextView) linearLayout.findViewById(R.id.text_for_day);



            if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                textView.setText(exerciseChallengeModel.dayOfWeek);

            }

            if (exerciseChallengeModel.isCompleted) {

                // Completed days show the filled activity icon and are disabled, so taps on them
                // are not delivered; open days stay tappable.
                imageView.setImageResource(R.drawable.challenges_activity_filled);
                linearLayout.setEnabled(false);
                textView.setVisibility(View.INVISIBLE);

            } else {

                imageView.setImageResource(R.drawable.ic_wkly_challenge_unfilled);

                linearLayout.setEnabled(true);
            }


            linearLayout.setTag(i);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                        // With BLOOD_GLUCOSE enabled, the tapped day's index goes to the challenge
                        // controller. Otherwise the goals controller opens activity entry without
                        // a day.
                        weeklyChallengeController.OnRecordActivityIconClick((Integer) linearLayout.getTag());
                    } else {

                        bpWeeklyGoalController.OnRecordActivityLinkClick();
                    }
                }
            });

            activityTrackingLayout.addView(linearLayout);
        }
    }

    @Override
    public void ShowSleepChallengeWithWeekDay(LinkedString challengeDefinitionCompactDate, IWDObjectList SleepChallengeModelList, boolean isEditable) {


        if (SleepChallengeModelList.Count() == 0) {

            // An empty list hides the whole sleep card and returns before the row is cleared.
            sleepCard.setVisibility(View.GONE);
            return;
        }

        sleepTrackingLayout.removeAllViews();


        Spannable spannable = new SpannableString(challengeDefinitionCompactDate.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), challengeDefinitionCompactDate.startIndex, challengeDefinitionCompactDate.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), challengeDefinitionCompactDate.startIndex, challengeDefinitionCompactDate.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, challengeDefinitionCompactDate.startIndex, challengeDefinitionCompactDate.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sleepHeader.setText(spannable);
        sleepHeader.setMovementMethod(LinkMovementMethod.getInstance());

        for (int i = 0; i < SleepChallengeModelList.Count(); i++) {

            SleepChallengeModel SleepChallengeModel = (SleepChallengeModel) SleepChallengeModelList.GetItem(i);
            sleepTrackingContainer.setVisibility(View.VISIBLE);

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            linearLayout.setLayoutParams(layoutParams);

            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.tick_for_day);
            TextView textView = (TextView) linearLayout.findViewById(R.id.text_for_day);



            if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {


                textView.setText(SleepChallengeModel.dayOfWeek);

            }

            if (SleepChallengeModel.isCompleted) {

                imageView.setImageResource(R.drawable.challenges_sleep_filled);
                linearLayout.setEnabled(false);
                textView.setVisibility(View.INVISIBLE);

            } else {

                imageView.setImageResource(R.drawable.ic_wkly_challenge_unfilled);

                linearLayout.setEnabled(true);
            }


            linearLayout.setTag(i);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                        // With BLOOD_GLUCOSE enabled, the tapped day's index goes to the challenge
                        // controller; otherwise the goals controller opens sleep entry.
                        weeklyChallengeController.OnRecordSleepIconClick((Integer) linearLayout.getTag());
                    } else {

                        bpWeeklyGoalController.OnRecordSleepLinkClick();
                    }
                }
            });

            sleepTrackingLayout.addView(linearLayout);
        }
    }

    @Override
    public void ShowExerciseChallenge(LinkedString exerciseHeading, IBooleanList exerciseChallengeModelList, boolean haloFeatureSetting) {


        // Boolean variant: one flag per slot, true when the slot is done. An empty list hides only
        // the activity container and adds 50 pixels of top padding to the medication card.
        if (exerciseChallengeModelList.Count() == 0) {

            activityTrackingContainer.setVisibility(View.GONE);
            medCard.setPadding(0, 50, 0, 0);

            return;
        }


        Spannable spannable = new SpannableString(exerciseHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), exerciseHeading.startIndex, exerciseHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), exerciseHeading.startIndex, exerciseHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, exerciseHeading.startIndex, exerciseHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        activityHeader.setText(spannable);
        activityHeader.setMovementMethod(LinkMovementMethod.getInstance());
        activityTrackingContainer.setVisibility(View.VISIBLE);


        activityTrackingLayout.removeAllViews();
        for (int i = 0; i < exerciseChallengeModelList.Count(); i++) {


            boolean isExerciseCompleted = exerciseChallengeModelList.GetItem(i);
            // A plain ImageView is created per flag instead of inflating a layout. activityIcon
            // ends up holding the last one.
            activityIcon = new ImageView(WeeklyChallengeActivity.this);
            activityIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                        weeklyChallengeController.OnRecordActivityLinkClick();
                    } else {

                        bpWeeklyGoalController.OnRecordActivityLinkClick();
                    }
                }
            });

            // Width and height come from the same dimension, so every activity icon is square.
            int width = (int) getResources().getDimension(R.dimen.global_default_height_60px);
            int height = (int) getResources().getDimension(R.dimen.global_default_height_60px);
            LinearLayout.LayoutParams acitvityIconLayoutParams = new LinearLayout.LayoutParams(width, height);
            // The params object is attached before its margins are set. It is the same object and
            // the icon is added to the row afterwards, so the margins still take effect at layout.
            activityIcon.setLayoutParams(acitvityIconLayoutParams);
            // The side margins depend on the BLOOD_GLUCOSE flag: global_popup_content_textSize
            // without it, mhi_my_team_provider_name_margin_bottom with it. Both start and end use
            // the chosen value.
            if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
                acitvityIconLayoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
                acitvityIconLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
            } else {
                acitvityIconLayoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
                acitvityIconLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
            }

            if (isExerciseCompleted) {

                // A done slot shows the filled icon and is disabled, so its click listener is not
                // reached; open slots keep the empty icon and stay enabled.
                activityIcon.setImageResource(R.drawable.challenges_activity_filled);
                activityIcon.setEnabled(false);
            } else {

                activityIcon.setImageResource(R.drawable.challenges_activity_empty);
                activityIcon.setEnabled(true);
            }

            activityTrackingLayout.addView(activityIcon);
        }


    }

    @Override
    public void ShowSleepChallenge(LinkedString sleepHeading, IBooleanList sleepChallengeModelList, boolean isEditable) {


        if (sleepChallengeModelList.Count() == 0) {

            // An empty list hides only the sleep tracking container, not the sleep card.
            sleepTrackingContainer.setVisibility(View.GONE);
            return;
        }


        Spannable spannable = new SpannableString(sleepHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), sleepHeading.startIndex, sleepHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), sleepHeading.startIndex, sleepHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, sleepHeading.startIndex, sleepHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sleepHeader.setText(spannable);
        sleepHeader.setMovementMethod(LinkMovementMethod.getInstance());


        sleepTrackingLayout.removeAllViews();
        for (int i = 0; i < sleepChallengeModelList.Count(); i++) {

            int width = (int) getResources().getDimension(R.dimen.global_default_height_60px);
            int height = (int) getResources().getDimension(R.dimen.global_default_height_60px);
            sleepTrackingContainer.setVisibility(View.VISIBLE);
            boolean isSleepReportCompleted = sleepChallengeModelList.GetItem(i);
            ImageView sleepIcon = new ImageView(this);
            sleepIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                        weeklyChallengeController.OnRecordSleepLinkClick();
                    } else {

                        bpWeeklyGoalController.OnRecordSleepLinkClick();
                    }
                }
            });
            LinearLayout.LayoutParams sleepLayoutParams = new LinearLayout.LayoutParams(width, height);
            // Sleep icons use the same margin dimension whatever the BLOOD_GLUCOSE flag, unlike
            // the activity and blood pressure icons.
            sleepLayoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
            sleepLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
            sleepIcon.setLayoutParams(sleepLayoutParams);


            if (isSleepReportCompleted) {

                sleepIcon.setImageResource(R.drawable.challenges_sleep_filled);
                sleepIcon.setEnabled(false);
            } else {

                sleepIcon.setImageResource(R.drawable.challenges_sleep_empty);
                sleepIcon.setEnabled(true);
            }

            sleepTrackingLayout.addView(sleepIcon);
        }
    }

    @Override
    public void ShowBpChallenge(LinkedString strHealthFirstBpHeading, BpWeeklyGoalModel bpWeeklyGoalModel, boolean b) {

        if (bpWeeklyGoalModel == null) {

            // A null model hides the container. A model whose two lists are empty still shows the
            // container and heading, with no items.
            bpRecordsContainer.setVisibility(View.GONE);
            return;
        }

        LinearLayout bpItem;

        bpRecordsContainer.setVisibility(View.VISIBLE);
        bpItemsLayout.removeAllViews();

        Spannable spannable = new SpannableString(strHealthFirstBpHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), strHealthFirstBpHeading.startIndex, strHealthFirstBpHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), strHealthFirstBpHeading.startIndex, strHealthFirstBpHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, strHealthFirstBpHeading.startIndex, strHealthFirstBpHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        bpHeader.setMovementMethod(LinkMovementMethod.getInstance());
        bpHeader.setText(spannable);


        // Morning items are added first, then evening items, all into bpItemsLayout. So three
        // morning and three evening flags give six items in one row.
        for (int i = 0; i < bpWeeklyGoalModel.mBpMorningListToShowFillingStatus.Count(); i++) {

            bpItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.single_bg_layout, null);
            LinearLayout.LayoutParams layoutParams;
            int margin = (int) getResources().getDimension(R.dimen.global_popup_content_textSize);
            // With more than one flag in this list, each item gets zero width and weight 1 so they
            // share the row. A single item keeps its natural width with side margins. Each list is
            // tested on its own count, so one morning item next to three evening items is sized
            // differently from them.
            if (bpWeeklyGoalModel.mBpMorningListToShowFillingStatus.Count() > 1) {
                layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, margin, 0);
            }


            bpItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bpWeeklyGoalController.OnRecordBpLinkClick();
                }
            });
            bpItem.setLayoutParams(layoutParams);


            ImageView imageView = (ImageView) bpItem.findViewById(R.id.bg_pair_drop_image);
            TextView morningBpText = (TextView) bpItem.findViewById(R.id.meal_type);
            morningBpText.setText(bpWeeklyGoalModel.entryChallengeTypeMorning);
            // The item is added before its image and enabled state are set. The changes still
            // show, because they update the same view objects that are already in the row.
            bpItemsLayout.addView(bpItem);

            // True marks a filled slot. Filled items are disabled, so their taps no longer open
            // blood pressure entry.
            if (bpWeeklyGoalModel.mBpMorningListToShowFillingStatus.GetItem(i)) {
                imageView.setImageResource(R.drawable.challenges_bp_filled);
                bpItem.setEnabled(false);
            } else {
                imageView.setImageResource(R.drawable.challenges_bp_empty);
                bpItem.setEnabled(true);
            }
        }


        for (int i = 0; i < bpWeeklyGoalModel.mBpEveningListToShowFillingStatus.Count(); i++) {

            bpItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.single_bg_layout, null);
            LinearLayout.LayoutParams layoutParams;
            int margin = (int) getResources().getDimension(R.dimen.global_popup_content_textSize);
            if (bpWeeklyGoalModel.mBpEveningListToShowFillingStatus.Count() > 1) {
                layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, margin, 0);
            }


            bpItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bpWeeklyGoalController.OnRecordBpLinkClick();
                }
            });
            bpItem.setLayoutParams(layoutParams);


            ImageView imageView = (ImageView) bpItem.findViewById(R.id.bg_pair_drop_image);
            TextView eveningBpText = (TextView) bpItem.findViewById(R.id.meal_type);
            // Evening items repeat the morning logic with the evening label and flags.
            eveningBpText.setText(bpWeeklyGoalModel.entryChallengeTypeEvening);
            bpItemsLayout.addView(bpItem);

            if (bpWeeklyGoalModel.mBpEveningListToShowFillingStatus.GetItem(i)) {
                imageView.setImageResource(R.drawable.challenges_bp_filled);
                bpItem.setEnabled(false);
            } else {
                imageView.setImageResource(R.drawable.challenges_bp_empty);
                bpItem.setEnabled(true);
            }
        }
    }

    @Override
    public void ShowHFBpChallenge(LinkedString strHealthFirstBpHeading, IBooleanList bpChallengeModelList, boolean b) {

        int width;
        int height;

        if (bpChallengeModelList.Count() == 0) {

            bpRecordsContainer.setVisibility(View.GONE);
            return;
        }

        bpRecordsContainer.setVisibility(View.VISIBLE);

        Spannable spannable = new SpannableString(strHealthFirstBpHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), strHealthFirstBpHeading.startIndex, strHealthFirstBpHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), strHealthFirstBpHeading.startIndex, strHealthFirstBpHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, strHealthFirstBpHeading.startIndex, strHealthFirstBpHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        bpHeader.setMovementMethod(LinkMovementMethod.getInstance());
        bpHeader.setText(spannable);


        bpItemsLayout.removeAllViews();
        for (int i = 0; i < bpChallengeModelList.Count(); i++) {

            width = (int) getResources().getDimension(R.dimen.global_default_height_60px);
            height = (int) getResources().getDimension(R.dimen.global_default_height_60px);
            bpRecordsContainer.setVisibility(View.VISIBLE);


            boolean isBpReportCompleted = bpChallengeModelList.GetItem(i);
            ImageView bpIcon = new ImageView(this);
            bpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every icon in this row calls the goals controller's blood pressure entry.
                    bpWeeklyGoalController.OnRecordBpLinkClick();
                }
            });
            LinearLayout.LayoutParams bpLayoutParams = new LinearLayout.LayoutParams(width, height);
            bpIcon.setLayoutParams(bpLayoutParams);
            if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                bpLayoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
                bpLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
            } else {

                bpLayoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
                bpLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
            }
            bpIcon.setLayoutParams(bpLayoutParams);


            // Filled and empty icons both stay enabled, so every icon in this row opens blood
            // pressure entry when tapped.
            if (isBpReportCompleted) {

                bpIcon.setImageResource(R.drawable.challenges_bp_filled);
            } else {

                bpIcon.setImageResource(R.drawable.challenges_bp_empty);
            }

            bpItemsLayout.addView(bpIcon);
        }
    }

    @Override
    public void ShowHFCarbsChallenge(LinkedString strHealthFirstCarbsHeading, IBooleanList carbsChallengeModelList, boolean b) {


        if (carbsChallengeModelList.Count() == 0) {

            // Only carbsContainer is hidden here; the meals card itself stays visible.
            carbsContainer.setVisibility(View.GONE);

            return;
        }


        mealRecordLayout.removeAllViews();

        Spannable spannable = new SpannableString(strHealthFirstCarbsHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), strHealthFirstCarbsHeading.startIndex, strHealthFirstCarbsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), strHealthFirstCarbsHeading.startIndex, strHealthFirstCarbsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, strHealthFirstCarbsHeading.startIndex, strHealthFirstCarbsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mealsHeader.setText(spannable);
        mealsHeader.setMovementMethod(LinkMovementMethod.getInstance());


        for (int i = 0; i < carbsChallengeModelList.Count(); i++) {

            carbsContainer.setVisibility(View.VISIBLE);

            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.weekly_challenge_item_view_for_meals, null);
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.tick_for_day);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.text_for_day);
            boolean isMealReportCompleted = carbsChallengeModelList.GetItem(i);


            // GetItem(i) is the completion flag for slot i. Completed slots show a filled check
            // and are disabled; open slots show an empty check.
            if (isMealReportCompleted) {

                imageView.setImageResource(R.drawable.challenges_check_filled);
                relativeLayout.setEnabled(false);

            } else {

                imageView.setImageResource(R.drawable.challenges_check_empty);
                relativeLayout.setEnabled(true);
            }


            // The tag holds the slot index, but the listener opens carb entry on the goals
            // controller without it.
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bpWeeklyGoalController.OnRecordCarbsLinkClick();
                }
            });

            mealRecordLayout.addView(relativeLayout);
        }
    }

    @Override
    public void ShowFruitsChallenge(LinkedString fruitHeading, IWDObjectList fruitsChallengeModelList, boolean fromHomeTaskList) {


        if (fruitsChallengeModelList.Count() == 0) {

            // An empty list hides the fruits container and leaves its old items in place.
            fruitsContainer.setVisibility(View.GONE);
            return;
        }

        if (fromHomeTaskList) {

            // From the home task list, the shared mealsRecordImage switches to the fruits flag.
            // ShowVegetablesChallenge sets the same image, so whichever of the two runs last
            // decides what it shows.
            mealsRecordImage.setImageResource(R.drawable.challenge_flag_fruits);
        }

        Spannable spannable = new SpannableString(fruitHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), fruitHeading.startIndex, fruitHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), fruitHeading.startIndex, fruitHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, fruitHeading.startIndex, fruitHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        fruitsHeader.setText(spannable);
        fruitsHeader.setMovementMethod(LinkMovementMethod.getInstance());


        fruitRecordLayout.removeAllViews();
        for (int i = 0; i < fruitsChallengeModelList.Count(); i++) {

            FruitsChallengeModel fruitsChallengeModel = (FruitsChallengeModel) fruitsChallengeModelList.GetItem(i);
            fruitsContainer.setVisibility(View.VISIBLE);

            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.weekly_challenge_item_view_for_meals, null);
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.tick_for_day);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.text_for_day);
            textView.setText(fruitsChallengeModel.dayOfWeek);


            // Fruit items get no click listener and no enabled state; only the image reflects
            // completion. Taps go through the heading link instead.
            if (fruitsChallengeModel.isCompleted) {

                imageView.setImageResource(R.drawable.challenges_fruit_filled);
            } else {

                imageView.setImageResource(R.drawable.challenges_fruits_unfilled);
            }

            fruitRecordLayout.addView(relativeLayout);
        }
    }

    @Override
    public void ShowVegetablesChallenge(LinkedString carbsHeading, IWDObjectList vegetablesChallengeModelList, boolean fromHomeTaskList) {


        if (vegetablesChallengeModelList.Count() == 0) {

            vegetablesContainer.setVisibility(View.GONE);
            return;
        }

        if (fromHomeTaskList) {

            // Same shared image as in ShowFruitsChallenge; this call replaces it with the
            // vegetables flag when fromHomeTaskList is true.
            mealsRecordImage.setImageResource(R.drawable.challenge_flag_vegetables);
        }

        Spannable spannable = new SpannableString(carbsHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), carbsHeading.startIndex, carbsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), carbsHeading.startIndex, carbsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, carbsHeading.startIndex, carbsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        vegetablesHeader.setText(spannable);
        vegetablesHeader.setMovementMethod(LinkMovementMethod.getInstance());


        vegetableRecordLayout.removeAllViews();
        for (int i = 0; i < vegetablesChallengeModelList.Count(); i++) {

            VegetabelsChallengeModel vegetabelsChallengeModel = (VegetabelsChallengeModel) vegetablesChallengeModelList.GetItem(i);
            vegetablesContainer.setVisibility(View.VISIBLE);

            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.weekly_challenge_item_view_for_meals, null);
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.tick_for_day);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.text_for_day);
            textView.setText(vegetabelsChallengeModel.dayOfWeek);


            // Vegetable items, like fruit items, are display-only. The filled or unfilled image is
            // their only state.
            if (vegetabelsChallengeModel.isCompleted) {

                imageView.setImageResource(R.drawable.challenges_vegetables_filled);
            } else {

                imageView.setImageResource(R.drawable.challenges_vegetables_unfilled);
            }

            vegetableRecordLayout.addView(relativeLayout);
        }
    }

    @Override
    public void ShowSymptomsChallenge(LinkedString symptomsHeading, IWDObjectList symptomsChallengeModelList, boolean fromHomeTaskList) {


        if (symptomsChallengeModelList.Count() == 0) {

            // An empty list hides the symptoms container and returns before the heading is set.
            symptomsRecordsContainer.setVisibility(View.GONE);
            return;
        }

        Spannable spannable = new SpannableString(symptomsHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), symptomsHeading.startIndex, symptomsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), symptomsHeading.startIndex, symptomsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, symptomsHeading.startIndex, symptomsHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        symptomsHeader.setText(spannable);
        symptomsHeader.setMovementMethod(LinkMovementMethod.getInstance());


        symptomsLayout.removeAllViews();
        for (int i = 0; i < symptomsChallengeModelList.Count(); i++) {

            SymptomsGoalModel symptomsGoalModel = (SymptomsGoalModel) symptomsChallengeModelList.GetItem(i);
            symptomsRecordsContainer.setVisibility(View.VISIBLE);

            symptomsItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.weekly_challenge_item_view_for_meals, null);
            symptomsItem.setTag(i);
            symptomsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // symptomsItem is overwritten on every pass, so the index is read from the
                    // tapped view's own tag. That way each item reports its own position, for
                    // example 2 for the third item.
                    int position = (int) view.getTag();
                    bpWeeklyGoalController.OnRecordSymptomsLinkClick(position);
                }
            });
            ImageView imageView = (ImageView) symptomsItem.findViewById(R.id.tick_for_day);
            TextView textView = (TextView) symptomsItem.findViewById(R.id.text_for_day);
            textView.setText(symptomsGoalModel.dayOfWeek);


            if (symptomsGoalModel.isCompleted) {

                // Completed days are disabled, so only open days can start a symptoms entry for
                // their position.
                imageView.setImageResource(R.drawable.challenges_symptom_filled);
                symptomsItem.setEnabled(false);
            } else {

                imageView.setImageResource(R.drawable.challenges_symptoms_empty);
                symptomsItem.setEnabled(true);
            }

            symptomsLayout.addView(symptomsItem);
        }
    }

    @Override
    public void ShowWeightChallenge(LinkedString weightHeading, IWDObjectList weightChallengeModelList, boolean fromHomeTaskList) {


        if (weightChallengeModelList.Count() == 0) {

            // An empty list hides the weight container and returns before the heading is set.
            weightRecordsContainer.setVisibility(View.GONE);
            return;
        }

        Spannable spannable = new SpannableString(weightHeading.content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color)), weightHeading.startIndex, weightHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), weightHeading.startIndex, weightHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(linkSpan, weightHeading.startIndex, weightHeading.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        weightHeader.setText(spannable);
        weightHeader.setMovementMethod(LinkMovementMethod.getInstance());


        weightLayout.removeAllViews();
        for (int i = 0; i < weightChallengeModelList.Count(); i++) {

            WeightGoalModel weightGoalModel = (WeightGoalModel) weightChallengeModelList.GetItem(i);
            weightRecordsContainer.setVisibility(View.VISIBLE);

            weightItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.weekly_challenge_item_view_for_meals, null);
            weightItem.setTag(i);
            weightItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read from the tapped view for the same reason as in ShowSymptomsChallenge:
                    // weightItem holds only the last item.
                    int position = (int) view.getTag();
                    bpWeeklyGoalController.OnRecordWeightLinkClick(position);
                }
            });
            ImageView imageView = (ImageView) weightItem.findViewById(R.id.tick_for_day);
            TextView textView = (TextView) weightItem.findViewById(R.id.text_for_day);
            textView.setText(weightGoalModel.dayOfWeek);


            if (weightGoalModel.isCompleted) {

                imageView.setImageResource(R.drawable.challenges_weight_filled);
                weightItem.setEnabled(false);
            } else {

                imageView.setImageResource(R.drawable.challenges_weight_unfilled);
                weightItem.setEnabled(true);
            }

            weightLayout.addView(weightItem);
        }
    }

    @Override
    public void NavigateToRecordMedicationViewOfParticularDate(IDateTime challengeDate) {
        // The date is added under "SelectedDate", as the long from GetTimeInMilliseconds, only
        // when one is given. A null date starts MedicationDayActivity with no date extra.
        Intent intent = new Intent(this.mDsmApplication, MedicationDayActivity.class);
        if (challengeDate != null) {
            intent.putExtra("SelectedDate", challengeDate.GetTimeInMilliseconds());
        }
        startActivity(intent);
    }

    @Override
    public void NavigateToHomeView() {
        // Going home closes this screen, and the activity below it in the back stack is shown
        // again.
        finish();
    }

    /**
     * Does nothing with the heading; the title on screen comes from the navigation bar set up in
     * initViews.
     */
    @Override
    public void SetWeeklyChallengeHeadingLable(String heading) {

    }

    @Override
    public void SetWeeklyChallengePercentageText(String completionPercentage) {

        // The controller passes the percentage already formatted, and it is shown as given.
        progressText.setText(completionPercentage);
    }

    @Override
    public void SetWeeklyChallengeProgressBarPercentage(int progressBarPercentage) {

        // With one target value, ObjectAnimator starts from the bar's current progress and drives
        // setProgress by property name. For example, going from 0 to 60 takes 3000 ms and slows
        // down near the end because of DecelerateInterpolator.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBarPercentage);
        animation.setDuration(3000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    @Override
    public void ShowWeeklyChallengeDateText(String dateText) {

        this.dateText.setText(dateText);
    }

    @Override
    public void ShowGetDetailsText(boolean newFlag) {

    }

    @Override
    public void SetWeeklyChallengeDescription(IWDObjectList detailsDescription) {

        // Clearing first makes each call replace the description rows instead of adding to them.
        detailsLayout.removeAllViews();
        // The status icon is square, with both sides taken from the same dimension.
        int statusIconWidth = (int) getResources().getDimension(R.dimen.global_default_textSize_30px);
        int statusIconHeight = statusIconWidth;
        int margin = (int) getResources().getDimension(R.dimen.global_default_margin_quarter);
        // j holds the count read once before the loop, so the list is not asked for its size on
        // every pass.
        for (int i = 0, j = detailsDescription.Count(); i < j; i++) {
            WeeklyChallengeDetailsAndStatusModel details = (WeeklyChallengeDetailsAndStatusModel) detailsDescription.GetItem(i);
            LinearLayout weeklyChallenegeDescription = new LinearLayout(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, margin, 0, 0);
            weeklyChallenegeDescription.setLayoutParams(layoutParams);
            weeklyChallenegeDescription.setOrientation(LinearLayout.HORIZONTAL);
            weeklyChallenegeDescription.setGravity(Gravity.CENTER_VERTICAL);
            // Each row's id is its index, for example id 2 for the third row.
            weeklyChallenegeDescription.setId(i);

            descriptionText = new LatoTextView(this);
            layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), LinearLayout.LayoutParams.WRAP_CONTENT);


            int textMargin = (int) getResources().getDimension(R.dimen.global_default_margin_half);
            layoutParams.setMarginStart(textMargin);
            descriptionText.setLayoutParams(layoutParams);
            descriptionText.setText(details.mDescription);
            descriptionText.setTextColor(getResources().getColor(R.color.global_default_text_color));
            descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.weekly_challenge_text_size));
            descriptionText.setTypeface(TypefaceCache.get(getAssets(), 4));
            // setPadding takes raw pixels, so the bottom padding is 6 pixels whatever the screen
            // density.
            descriptionText.setPadding(0, 0, 0, 6);

            ImageView statusIcon = new ImageView(this);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(statusIconWidth, statusIconHeight);
            statusIcon.setLayoutParams(iconLayoutParams);

            // A completed item gets the selected icon and an open one the unselected icon; the
            // text is the same in both cases.
            if (details.mIsChallengeCompleted) {
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_add_selected));
            } else {
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_add_unselected));
            }
            // The icon is added before the text, so it sits at the start of each row, with the
            // text after its start margin.
            weeklyChallenegeDescription.addView(statusIcon);
            weeklyChallenegeDescription.addView(descriptionText);

            detailsLayout.addView(weeklyChallenegeDescription);
        }

    }

    @Override
    public INavigationBar GetNavigationBar() {
        return navigationBar;
    }

    @Override
    public String GetClassName() {
        // The simple class name, without the package, identifies this view to callers.
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        // Returns weeklyChallengeController, which is null when initController chose the weekly
        // goals controller.
        return weeklyChallengeController;
    }

    /**
     * Helper function to animate the circle on the medication icon
     *
     * @param circle     : The circle to be animated
     * @param toAngleVal : The angle at which the circle's arc will end
     */
    public void animateCircle(final Circle circle, double toAngleVal) {
        // CircleAngleAnimation moves the circle's arc to toAngleVal degrees over 100 ms; for
        // example, 60 percent arrives as 216.
        Animation animate = new CircleAngleAnimation(circle, toAngleVal);
        animate.setDuration(100);
        circle.startAnimation(animate);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then OnDestroy releases the screen's references.
        super.onDestroy();

        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // With no application reference, the method returns before clearing anything. This happens
        // only if DsmActivity never set mDsmApplication.
        if (mDsmApplication == null) {
            return;
        }

        // A popup still showing is dismissed so its window does not outlive the activity. Its
        // dismiss listener then restores the status bar colour and notifies
        // changeStatusBarListener.
        if (mWeeklyChallengeInfoDialog != null && mWeeklyChallengeInfoDialog.isShowing()) {
            mWeeklyChallengeInfoDialog.dismiss();
        }

        // The controllers and views are dropped so that nothing held in these fields keeps them
        // reachable through this activity. Any later click that reaches a handler would find them
        // null.
        weeklyChallengeController = null;
        bpWeeklyGoalController = null;
        activityIcon = null;
        bgPairHeaderImage = null;
        mealsRecordImage = null;
        medicationImage = null;
        activityImage = null;
        sleepImage = null;
        bgPairHeader = null;
        mealsHeader = null;
        activityHeader = null;
        sleepHeader = null;
        medicationHeader = null;
        bpHeader = null;
        mWeeklyChallengeInfoDialog = null;
        linkSpan = null;
        fruitsHeader = null;
        vegetablesHeader = null;
        activityTrackingLayout = null;
        sleepTrackingLayout = null;
        medsLayout = null;
        mealRecordLayout = null;
        bgPairLayout = null;
        bgPairLayout1 = null;
        bgPairLayout2 = null;
        activityTrackingContainer = null;
        sleepTrackingContainer = null;
        carbsContainer = null;
        bgRecordsContainer = null;
        medsContainer = null;
        bpRecordsContainer = null;
        bpItemsLayout = null;
        fruitRecordLayout = null;
        vegetableRecordLayout = null;
        fruitsContainer = null;
        vegetablesContainer = null;
        progressBar = null;
    }
}
