/*
 * Renders the home screen's weekly challenge card as a RelativeLayout that inflates its own layout
 * and serves as the view for one of two controllers. At construction, feature flags pick either
 * HomeWeeklyChallengeController or HomeBpWeeklyGoalController, register it with the application,
 * bind the child views, and then call the controller's OnViewLoaded. The IHomeWeeklyChallengeView
 * Show* and Set* methods are how section data reaches the card. Each non-empty Show* call styles a
 * clickable slice of a section header and appends one icon or item view per entry, usually filled
 * and disabled once done. Taps go back to the controllers, and detaching from the window dismisses
 * the info popup and drops most held references.
 */
package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmApplication;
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
import com.selritra.mobile.diabetes.viewmodel.WeightGoalModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationSummaryModel;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.MedicationDayActivity;
import com.selritra.platform.android.ui.message.Circle;
import com.selritra.platform.android.ui.message.CircleAngleAnimation;

/**
 * Extends RelativeLayout instead of a Fragment, so it is placed straight into a parent view
 * hierarchy, and its cleanup runs from onDetachedFromWindow instead of a fragment lifecycle.
 */
public class HomeWeeklyChallengeFragment extends RelativeLayout implements View.OnClickListener, IHomeWeeklyChallengeView{

	/**
	 * Holds the inflated card content, which becomes this layout's single child and also anchors
	 * the info popup.
	 */
	private View rootView;
	private DsmApplication application;
	/**
	 * The constructor's context cast to Activity; it is used for inflating, reading colours and
	 * dimensions, changing the status bar and starting activities.
	 */
	private Activity activity;
	private HomeWeeklyChallengeController weeklyChallengeController;
	private HomeBpWeeklyGoalController bpWeeklyGoalController;
	private TextView headingLabel,getDetailsText,bgPairHeader,
	fruitsHeader,	vegetablesHeader, mealsHeader,activitySleepHeader,sleepTrackingHeader,medicationTrackingHeader, bpHeader,symptomsHeader,weightHeader;
	private ImageView itemImage, bgPairHeaderImage,mealsRecordImage, medicationTrackingImage, activityTrackingImage, sleepTrackingImage;
	private LinearLayout activityTrackingLayout, sleepTrackingLayout, bgPairRow1,bgPairRow2,bgPairRow3,medsLayout,fruitRecordLayout,vegetableRecordLayout, mealRecordLayout,bpLayout,symptomsTrackerLayout,weightLayout;
	private RelativeLayout activityTrackingRelativeLayout,sleepTrackingRelativeLayout,carbsRelativeLayout,bgRecordsRelativeLayout,medsRelativeLayout,bpRecordsRelativeLayout
	,fruitsRelativeLayout,vegetablesRelativeLayout,symptomsTrackerRelativeLayout,weightRelativeLayout,symptomsItemView,weightItemView;
	/**
	 * True when initController built weeklyChallengeController and false when it built
	 * bpWeeklyGoalController. After construction only the matching controller field is non-null,
	 * and linkSpan checks this flag before calling either one.
	 */
	private boolean isWeeklyChallengeController;
	/**
	 * Replaced with a new PopupWindow on every ShowChallengeInformationView call, so it refers
	 * only to the most recently shown info popup; OnDestroy dismisses it if it is still showing.
	 */
	public PopupWindow mWeeklyChallengeInfoDialog;
	/**
	 * May be null: the popup dismiss listener checks it before use, but GetNavigationBar does not.
	 */
	private HomeTaskListAdapter.ClickListener clickListener;
	/**
	 * One span object shared by every section header; its onClick tells headers apart by the id of
	 * the TextView that was tapped.
	 */
	private ClickableSpan linkSpan;

	/**
	 * The context must be an Activity whose application is a DsmApplication, or the casts below
	 * throw ClassCastException.
	 */
	public HomeWeeklyChallengeFragment(Context context, HomeTaskListAdapter.ClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
		LayoutInflater inflater = LayoutInflater.from(context);
		activity = ((Activity) context);
		// Inflating with a null parent means the XML root's layout_* attributes are not applied;
		// addView at the end gives the content default layout params instead.
		rootView = inflater.inflate(R.layout.home_weekly_challenge_fragment, null);
		application = (DsmApplication) activity.getApplication();
		// initController must run before bindViews, because bindViews ends by calling OnViewLoaded
		// on the controller created here.
		initController();
		bindViews(rootView);
		addView(rootView);
	}

	/**
	 * Builds exactly one controller and records which one in isWeeklyChallengeController. For
	 * example, with WEEKLY_GOAL and HF_WEEKLY_GOALS both disabled the weekly challenge controller
	 * is used; if either is enabled the BP weekly goal controller is used instead.
	 */
	private void initController() {
		if ((!(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEEKLY_GOAL))) && (!(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HF_WEEKLY_GOALS)))) {
			weeklyChallengeController = new HomeWeeklyChallengeController(this);
			// Each controller type is registered under its own fixed string key, so a second card
			// of the same type registers under the same key again.
			application.registerController("HomeWeeklyChallengeController", weeklyChallengeController);
			isWeeklyChallengeController = true;
		} else {
			bpWeeklyGoalController = new HomeBpWeeklyGoalController(this);
			application.registerController("HomeBpWeeklyGoalController", bpWeeklyGoalController);
			isWeeklyChallengeController = false;
		}
	}

	/**
	 * Looks up and caches the section headers, icons and containers that the Show* methods fill.
	 * It then creates the shared header link span and finally starts the controller.
	 */
	private void bindViews(View view) {
		
		bgPairHeader = (TextView)view.findViewById(R.id.bg_pair_header);
		headingLabel = (TextView)view.findViewById(R.id.home_task_patient_journey_textview_for_title);
		mealsHeader = (TextView)view.findViewById(R.id.meals_record_header);
		activitySleepHeader = (TextView)view.findViewById(R.id.activity_sleep_header);
		sleepTrackingHeader = (TextView)view.findViewById(R.id.sleep_tracking_header);
		medicationTrackingHeader = (TextView)view.findViewById(R.id.medication_tracking_header);
		bpHeader = (TextView)view.findViewById(R.id.bp_header);
		symptomsHeader = (TextView)view.findViewById(R.id.symptoms_tracker_header);
		weightHeader = (TextView)view.findViewById(R.id.weight_header);
		fruitsHeader = (TextView)view.findViewById(R.id.fruits_record_header);
		vegetablesHeader = (TextView )view.findViewById(R.id.vegetables_record_header);
		fruitsRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_fruits);
		vegetablesRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_vegetables);
		fruitRecordLayout = (LinearLayout)view.findViewById(R.id.linearlayout_for_fruit_record);
		vegetableRecordLayout = (LinearLayout)view.findViewById(R.id.linearlayout_for_vegetable_record);
		bgPairHeaderImage = (ImageView)view.findViewById(R.id.bg_pair_header_image_id);
		mealsRecordImage = (ImageView)view.findViewById(R.id.imageview_for_meals_record);
		medicationTrackingImage = (ImageView)view.findViewById(R.id.imageview_for_medication_tracking);
		activityTrackingImage = (ImageView)view.findViewById(R.id.imageview_for_activity_tracking);
		sleepTrackingImage = (ImageView)view.findViewById(R.id.imageview_for_sleep_tracking);
		activityTrackingLayout = (LinearLayout)view.findViewById(R.id.linearlayout_for_Activity_tracking);
		sleepTrackingLayout = (LinearLayout)view.findViewById(R.id.linearlayout_for_sleep_tracking);
		bgPairRow1 = (LinearLayout)view.findViewById(R.id.linear_layout_for_bg_pair);
		bgPairRow2 = (LinearLayout)view.findViewById(R.id.linear_layout_for_bg_pair1);
		bgPairRow3 = (LinearLayout)view.findViewById(R.id.linear_layout_for_bg_pair2);
		activityTrackingRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_activity_tracking);
		bgRecordsRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_bg_records);
		sleepTrackingRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_sleep_tracking);
		mealRecordLayout = (LinearLayout)view.findViewById(R.id.linearlayout_for_meal_record);
		carbsRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_carbs);
		medsRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_meds);
		medsLayout = (LinearLayout)view.findViewById(R.id.linearlayout_for_meds);
		getDetailsText = (TextView)view.findViewById(R.id.weekly_challenge_info_text);
		// This view is its own click listener; onClick separates this text from the popup close
		// button by view id.
		getDetailsText.setOnClickListener(this);
		linkSpan = new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				// super is not called, so the default link colour and underline are not applied;
				// the ForegroundColorSpan each Show* method sets provides the colour, and this
				// line turns the underline off.
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				// widget is the header TextView holding the span. Because one span serves every
				// header, its id decides which controller action runs.
				if (widget.getId() == R.id.bg_pair_header) {
					// The BG pair link reaches only the weekly challenge controller; in BP goal
					// mode tapping it does nothing.
					if (isWeeklyChallengeController)
						weeklyChallengeController.OnRecordBgLinkClick();
				} else if (widget.getId() == R.id.meals_record_header) {
					if (isWeeklyChallengeController)
						weeklyChallengeController.OnRecordCarbsLinkClick();
					else
						bpWeeklyGoalController.OnRecordCarbsLinkClick();
				} else if (widget.getId() == R.id.medication_tracking_header) {
					if (isWeeklyChallengeController)
						weeklyChallengeController.OnMedsEntryLinkClick();
					else
						bpWeeklyGoalController.OnMedsEntryLinkClick();
				} else if (widget.getId() == R.id.activity_sleep_header) {
					if (isWeeklyChallengeController)
						weeklyChallengeController.OnRecordActivityLinkClick();
					else
						bpWeeklyGoalController.OnRecordActivityLinkClick();
				} else if (widget.getId() == R.id.sleep_tracking_header) {
					if (isWeeklyChallengeController)
						weeklyChallengeController.OnRecordSleepLinkClick();
					else
						bpWeeklyGoalController.OnRecordSleepLinkClick();
				} else if (widget.getId() == R.id.bp_header) {
					// BP, fruit, vegetable, symptom and weight links act only in BP goal mode; in
					// weekly challenge mode these taps do nothing.
					if (!isWeeklyChallengeController)
						bpWeeklyGoalController.OnRecordBpLinkClick();
				} else if (widget.getId() == R.id.fruits_record_header) {
					// Fruit and vegetable headers trigger the same controller call.
					if (!isWeeklyChallengeController)
						bpWeeklyGoalController.OnFruitsOrVegetablesEntryLinkClick();
				} else if (widget.getId() == R.id.vegetables_record_header) {
					if (!isWeeklyChallengeController)
						bpWeeklyGoalController.OnFruitsOrVegetablesEntryLinkClick();
				} else if (widget.getId() == R.id.symptoms_tracker_header) {
					if (!isWeeklyChallengeController)
						bpWeeklyGoalController.OnRecordSymptomsLinkClick();
				} else if (widget.getId() == R.id.weight_header) {
					if (!isWeeklyChallengeController)
						bpWeeklyGoalController.OnRecordWeightLinkClick();
				}
			}

		};

		bpRecordsRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_bp_records);
		bpLayout = (LinearLayout)view.findViewById(R.id.linear_layout_for_bp);
		symptomsTrackerRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_symptoms_tracker_records);
		weightRelativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout_for_weight_records);
		symptomsTrackerLayout = (LinearLayout)view.findViewById(R.id.linear_layout_for_symptoms_tracker);
		weightLayout = (LinearLayout)view.findViewById(R.id.linear_layout_for_weight);
	
		// Repeats initController's flag test, so OnViewLoaded reaches the controller created
		// there. It runs last, after every field above is bound, so any view call made from it
		// finds those fields already set.
		if((!(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEEKLY_GOAL))) && (!(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HF_WEEKLY_GOALS))))
		weeklyChallengeController.OnViewLoaded();
		else
		bpWeeklyGoalController.OnViewLoaded();
	}

	@Override
	public void ShowChallengeInformationView(String Chellengedescription) {
		// Changes the status bar colour for the popup; the dismiss listener below notifies
		// clickListener when the popup closes.
		activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.global_pop_up_statusbar_color));
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated with no parent because the PopupWindow becomes the layout's container.
		View layout = inflater.inflate(R.layout.weekly_challenge_info_screen, null);
		RelativeLayout mWeeklyChallengeInforScreenRelativeLayoutForItself;

		// reference variables of weekly challenge info screen
		ImageView mWeeklyChallengeInforScreenImageView;
		TextView mWeeklyChallengeInforScreenTitleTextView;
		WebView mWeeklyChallengeInfoWebView;
		Button mWeeklyChallengeInforScreenCloseButton;

		// initialize reference variables
		mWeeklyChallengeInforScreenRelativeLayoutForItself = (RelativeLayout) layout.findViewById(R.id.weekly_challenge_info_screen_relative_layout_for_itself);
		mWeeklyChallengeInforScreenImageView = (ImageView) layout.findViewById(R.id.weekly_challenge_info_screen_image_view);
		mWeeklyChallengeInforScreenTitleTextView = (TextView) layout.findViewById(R.id.weekly_challenge_info_screen_title_text_view);
		mWeeklyChallengeInfoWebView = (WebView) layout.findViewById(R.id.weekly_challenge_info_webview);
		mWeeklyChallengeInforScreenCloseButton = (Button) layout.findViewById(R.id.weekly_challenge_info_screen_close_button);
		// Fills the screen. The false focusable flag passed here is changed to true two lines
		// later, which lets the popup take the back key and touch focus.
		mWeeklyChallengeInfoDialog = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		mWeeklyChallengeInfoDialog.setOutsideTouchable(true);
		mWeeklyChallengeInfoDialog.setFocusable(true);
		mWeeklyChallengeInfoDialog.setBackgroundDrawable(new BitmapDrawable());
		// rootView only supplies the window token and position, so this view must be attached to a
		// window when the popup is shown.
		mWeeklyChallengeInfoDialog.showAtLocation(rootView, Gravity.CENTER_VERTICAL, 0, 0);
		// Registered after showAtLocation, but dismissal comes from user action (close button,
		// outside touch or back), which can only happen after this point.
		mWeeklyChallengeInfoDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Guarded here because the constructor accepts a null listener.
				if(clickListener!=null){
					clickListener.onHomeWeeklyChallengeChangeStatusBarColor();
				}


			}
		});
		mWeeklyChallengeInfoWebView.setVisibility(View.VISIBLE);
		// A fully transparent background lets the popup layout show through behind the HTML text.
		mWeeklyChallengeInfoWebView.setBackgroundColor(0x00000000);
		mWeeklyChallengeInfoWebView.getSettings().setDefaultFontSize(16);
		// The description is joined into the HTML without escaping, so any markup it contains is
		// rendered inside the list element.
		String htmlText = "<font color=\"3d4456\"><ul>" + Chellengedescription + "</ul></font>";

		// A null base URL and history URL load the string as standalone UTF-8 HTML with no page to
		// resolve relative links against.
		mWeeklyChallengeInfoWebView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
		// set the visibility of weekly challenge info screen
		mWeeklyChallengeInforScreenRelativeLayoutForItself.setVisibility(View.VISIBLE);
		// set the image resource of weekly challenge info screen
		mWeeklyChallengeInforScreenImageView.setImageResource(R.drawable.paper_rocket_image);

		// set the text of weekly challenge info screen title
		mWeeklyChallengeInforScreenTitleTextView.setText(R.string.WEEKLY_CHALLENGE_INFO_SCREEN_TITLE);
		mWeeklyChallengeInforScreenTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
		// set the text of weekly challenge info screen close button
		mWeeklyChallengeInforScreenCloseButton.setText(R.string.WEEKLY_CHALLENGE_INFO_SCREEN_CLOSE_BUTTON_TEXT);
		// Sends the close tap to onClick, which dismisses the popup by button id.
		mWeeklyChallengeInforScreenCloseButton.setOnClickListener(this);

	}

	/**
	 * Builds the BG pair grid: one inflated cell per BgChallengeModel, with icon images and
	 * enabled states chosen from isPaired, the entry kind and completedStatus. Cells are spread
	 * over three rows of up to three.
	 */
	@Override
	public void ShowBgChallenge(com.selritra.mobile.diabetes.viewmodel.LinkedString bgPairHeaderText, IWDObjectList bgModelList,final boolean isRemovingCheckMarkEnabled,boolean isHFRequired) {
		// An empty list hides the whole BG section and skips header styling, so the header keeps
		// whatever text it had.
		if(bgModelList.Count() == 0){
			bgRecordsRelativeLayout.setVisibility(View.GONE);
			return;
		}
		// The LinkedString range [startIndex, endIndex) gets colour, bold and the click span. For
		// example, content "Record 3 pairs" with start 0 and end 6 makes only "Record" tappable.
		Spannable span = new SpannableString(bgPairHeaderText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), bgPairHeaderText.startIndex, bgPairHeaderText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), bgPairHeaderText.startIndex, bgPairHeaderText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, bgPairHeaderText.startIndex, bgPairHeaderText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView never forwards taps to ClickableSpan.onClick.
		bgPairHeader.setMovementMethod(LinkMovementMethod.getInstance());
		bgPairHeader.setText(span);
		LinearLayout.LayoutParams bgLayoutParams;
		for (int i = 0; i < bgModelList.Count(); i++) {
			BgChallengeModel Model = (BgChallengeModel) bgModelList.GetItem(i);
			bgRecordsRelativeLayout.setVisibility(View.VISIBLE);

			LayoutInflater inflater = LayoutInflater.from(activity);
			LinearLayout bgPairLayout = (LinearLayout) inflater.inflate(R.layout.bg_pair_layout, null);
			// Zero width with weight 1 makes the cells in one row share its width equally, for
			// example three cells at one third each.
			bgLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			bgPairLayout.setLayoutParams(bgLayoutParams);
			ImageView beforeMealBgIcon = (ImageView) bgPairLayout.findViewById(R.id.blood_drop1);
			ImageView afterMealBgIcon = (ImageView) bgPairLayout.findViewById(R.id.blood_drop2);
			ImageView mealImage = (ImageView) bgPairLayout.findViewById(R.id.fork_image);
			TextView meal_type = (TextView) bgPairLayout.findViewById(R.id.bg_pair_meal_type);
			RelativeLayout pairedBgLayout = (RelativeLayout) bgPairLayout.findViewById(R.id.relativelayout_for_paired_bg);
			LinearLayout singlePairLayout = (LinearLayout) bgPairLayout.findViewById(R.id.weekly_challenge_single_pair_layout);
			ImageView singleDropImage = (ImageView) singlePairLayout.findViewById(R.id.bg_pair_drop_image);
			TextView mealType = (TextView) singlePairLayout.findViewById(R.id.meal_type);
			// Each clickable part stores the model's activityTypeId as its tag, and the listeners
			// read it back as an Integer to tell the controller which entry was tapped.
			beforeMealBgIcon.setTag(Model.activityTypeId);
			beforeMealBgIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// All four BG cell listeners call weeklyChallengeController, whichever mode
					// initController chose.
					weeklyChallengeController.OnBeforeMealBGIconClick((Integer) v.getTag());
				}
			});
			afterMealBgIcon.setTag(Model.activityTypeId);
			afterMealBgIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					weeklyChallengeController.OnAfterMealBGIconClick((Integer) v.getTag());
				}
			});
			mealImage.setTag(Model.activityTypeId);
			mealImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					weeklyChallengeController.OnBGPairFoodOrSleepIconClick((Integer) v.getTag());
				}
			});
			singlePairLayout.setTag(Model.activityTypeId);
			singlePairLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					weeklyChallengeController.OnBGIconClick((Integer) v.getTag());
				}
			});
			// Paired cells use the before-reading, after-reading and meal or sleep icons; unpaired
			// cells mostly switch to the single-drop layout instead.
			if (Model.isPaired) {
				meal_type.setText(Model.activity);
				// Meal pairs with a visible meal icon handle completedStatus 1 to 5. Any other
				// value leaves the inflated default images and enabled states unchanged.
				if (Model.isMealEntry) {
					if (Model.shouldMealIconBeVisible) {
							// Status 1: nothing recorded yet, so every icon is empty and tappable.
							if (Model.completedStatus == 1) {
								beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
								afterMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
								mealImage.setImageResource(R.drawable.challenges_food_empty);
								beforeMealBgIcon.setEnabled(true);
								afterMealBgIcon.setEnabled(true);
								mealImage.setEnabled(true);
							} else if (Model.completedStatus == 2) {
								// Status 2: one reading is present. The post-meal value is checked
								// first, so if both are above zero the after icon is shown filled
								// and disabled. If neither is, both BG icons keep their inflated
								// defaults.
								if (Model.taggedBgPairModel.postBgEntry.BGValue > 0) {
									beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
									afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
									beforeMealBgIcon.setEnabled(true);
									afterMealBgIcon.setEnabled(false);
								} else if (Model.taggedBgPairModel.preBgEntry.BGValue > 0) {
									beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
									afterMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
									beforeMealBgIcon.setEnabled(false);
									afterMealBgIcon.setEnabled(true);
								}
								mealImage.setImageResource(R.drawable.challenges_food_empty);
								mealImage.setEnabled(true);
							} else if (Model.completedStatus == 3) {
								// Status 3: the same single-reading choice as status 2, but the
								// meal icon is filled and disabled as well.
								if (Model.taggedBgPairModel.postBgEntry.BGValue > 0) {
									beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
									afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
									beforeMealBgIcon.setEnabled(true);
									afterMealBgIcon.setEnabled(false);
								} else if (Model.taggedBgPairModel.preBgEntry.BGValue > 0) {
									beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
									afterMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
									beforeMealBgIcon.setEnabled(false);
									afterMealBgIcon.setEnabled(true);
								}
								mealImage.setImageResource(R.drawable.challenges_food_filled);
								mealImage.setEnabled(false);
							} else if (Model.completedStatus == 4) {
								// Status 4: both readings are present, so both drops are filled
								// and locked while the meal icon stays empty and tappable.
								beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
								afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
								mealImage.setImageResource(R.drawable.challenges_food_empty);
								beforeMealBgIcon.setEnabled(false);
								afterMealBgIcon.setEnabled(false);
								mealImage.setEnabled(true);
							} else if (Model.completedStatus == 5) {
								// Status 5: readings and meal are all recorded, so every icon is
								// filled and disabled.
								beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
								afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
								mealImage.setImageResource(R.drawable.challenges_food_filled);
								beforeMealBgIcon.setEnabled(false);
								afterMealBgIcon.setEnabled(false);
								mealImage.setEnabled(false);
							}
					} else {
						// Without a meal icon only statuses 1 and 5 change anything. The meal
						// image is disabled in both but keeps its inflated picture.
						if (Model.completedStatus == 1) {
							beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
							afterMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
							beforeMealBgIcon.setEnabled(true);
							afterMealBgIcon.setEnabled(true);
							mealImage.setEnabled(false);
						} else if (Model.completedStatus == 5) {
							beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
							afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
							beforeMealBgIcon.setEnabled(false);
							afterMealBgIcon.setEnabled(false);
							mealImage.setEnabled(false);
						}
					}
				} else if (Model.shouldSleepIconBeVisible) {
					// Sleep pairs handle statuses 1, 2, 4 and 5, with no status 3. Unlike the meal
					// case, status 4 also disables the still-empty sleep icon.
					if (Model.completedStatus == 1) {
						beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
						afterMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
						mealImage.setImageResource(R.drawable.challenges_sleep_empty);
						beforeMealBgIcon.setEnabled(true);
						afterMealBgIcon.setEnabled(true);
						mealImage.setEnabled(true);
					} else if (Model.completedStatus == 2) {
						if (Model.taggedBgPairModel.postBgEntry.BGValue > 0) {
							beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
							afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
							beforeMealBgIcon.setEnabled(true);
							afterMealBgIcon.setEnabled(false);
						} else if (Model.taggedBgPairModel.preBgEntry.BGValue > 0) {
							beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
							afterMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
							beforeMealBgIcon.setEnabled(false);
							afterMealBgIcon.setEnabled(true);
						}
						mealImage.setImageResource(R.drawable.challenges_sleep_empty);
						mealImage.setEnabled(true);

					} else if (Model.completedStatus == 4) {
						beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
						afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
						mealImage.setImageResource(R.drawable.challenges_sleep_empty);
						beforeMealBgIcon.setEnabled(false);
						afterMealBgIcon.setEnabled(false);
						mealImage.setEnabled(false);
					} else if (Model.completedStatus == 5) {
						beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
						afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
						mealImage.setImageResource(R.drawable.challenges_sleep_filled);
						beforeMealBgIcon.setEnabled(false);
						afterMealBgIcon.setEnabled(false);
						mealImage.setEnabled(false);
					}
				} else {
					// Pairs that are neither meal nor sleep use only statuses 1 and 5, and their
					// middle icon is disabled in both.
					if (Model.completedStatus == 1) {
						beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
						afterMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
						beforeMealBgIcon.setEnabled(true);
						afterMealBgIcon.setEnabled(true);
						mealImage.setEnabled(false);
					} else if (Model.completedStatus == 5) {
						beforeMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
						afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
						beforeMealBgIcon.setEnabled(false);
						afterMealBgIcon.setEnabled(false);
						mealImage.setEnabled(false);
					}
				}
			} else {
				// Unpaired meal entries hide the paired layout and show one drop inside the
				// single-pair layout, whose own click listener was set above.
				if (Model.isMealEntry) {
					singlePairLayout.setVisibility(View.VISIBLE);
					pairedBgLayout.setVisibility(View.GONE);
					mealType.setText(Model.activity);
					if (Model.completedStatus == 1) {
						singleDropImage.setImageResource(R.drawable.challenges_bg_empty);
						singlePairLayout.setEnabled(true);
					} else if (Model.completedStatus == 5) {
						singleDropImage.setImageResource(R.drawable.challenges_bg_filled_color);
						singlePairLayout.setEnabled(false);
					}

				} else if (Model.shouldSleepIconBeVisible) {
					// An unpaired sleep entry keeps the paired layout but shows the sleep image on
					// the before icon, so a tap there goes to OnBeforeMealBGIconClick with a sleep
					// picture.
					meal_type.setText(Model.activity);
					if (Model.completedStatus == 1) {
						beforeMealBgIcon.setImageResource(R.drawable.challenges_sleep_empty);
						afterMealBgIcon.setImageResource(R.drawable.challenges_bg_empty);
						beforeMealBgIcon.setEnabled(true);
						afterMealBgIcon.setEnabled(true);
						mealImage.setEnabled(false);
					} else if (Model.completedStatus == 4) {
						beforeMealBgIcon.setImageResource(R.drawable.challenges_sleep_empty);
						afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
						beforeMealBgIcon.setEnabled(true);
						afterMealBgIcon.setEnabled(false);
						mealImage.setEnabled(false);
					} else if (Model.completedStatus == 5) {
						beforeMealBgIcon.setImageResource(R.drawable.challenges_sleep_filled);
						afterMealBgIcon.setImageResource(R.drawable.challenges_bg_filled_color);
						beforeMealBgIcon.setEnabled(false);
						afterMealBgIcon.setEnabled(false);
						mealImage.setEnabled(false);
					}
				} else {
					// Any other unpaired entry uses the single-drop layout, the same as an
					// unpaired meal.
					singlePairLayout.setVisibility(View.VISIBLE);
					mealType.setText(Model.activity);
					pairedBgLayout.setVisibility(View.GONE);
					if (Model.completedStatus == 1) {
						singleDropImage.setImageResource(R.drawable.challenges_bg_empty);
						singlePairLayout.setEnabled(true);
					} else if (Model.completedStatus == 5) {
						singleDropImage.setImageResource(R.drawable.challenges_bg_filled_color);
						singlePairLayout.setEnabled(false);
					}
				}
			}

			// Cells 0 to 2 go in row 1, 3 to 5 in row 2, and 6 onward in row 3. For example, 7
			// items give rows of 3, 3 and 1. Rows 2 and 3 are made visible only when they receive
			// a cell.
			if (i < 3)
				bgPairRow1.addView(bgPairLayout);
			else if (i < 6) {
				bgPairRow2.setVisibility(View.VISIBLE);
				bgPairRow2.addView(bgPairLayout);
			}
			 else{
			bgPairRow3.setVisibility(View.VISIBLE);
			bgPairRow3.addView(bgPairLayout);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.weekly_challenge_info_text) {
			// Info text taps go to weeklyChallengeController whichever mode is active.
			weeklyChallengeController.OnInfoIconClick();
		} else if (v.getId() == R.id.weekly_challenge_info_screen_close_button) {
			mWeeklyChallengeInfoDialog.dismiss();
		}
	}

	@Override
	public void ShowBgChallengeInformationView(IDialogAttributes dialogAttributes) {
		// The controller must pass a DialogAttributes instance, or this cast throws
		// ClassCastException.
		DialogAttributes CurrentDialogAttributes = (DialogAttributes) dialogAttributes;
		Intent intent = new Intent(activity, PopUpDialog.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing PopUpDialog in the task and clears anything
		// above it, instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// PopUpDialog must read the attributes back under this same "DialogAttributes" key.
		intent.putExtra("DialogAttributes", CurrentDialogAttributes);
		activity.startActivity(intent);
	}

	@Override
	public void ShowCarbsChallenge(LinkedString mealsRecordText, IWDObjectList carbsModelList,final boolean isRemovingCheckMarkEnabled) {
		if(carbsModelList.Count() == 0){
			carbsRelativeLayout.setVisibility(View.GONE);
			return;
		}
		Spannable span = new SpannableString(mealsRecordText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), mealsRecordText.startIndex, mealsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), mealsRecordText.startIndex, mealsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, mealsRecordText.startIndex, mealsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mealsHeader.setText(span);
		mealsHeader.setMovementMethod(LinkMovementMethod.getInstance());
		for (int i = 0; i < carbsModelList.Count(); i++) {

			CarbsChallengeModel carbsChallengeModel = (CarbsChallengeModel) carbsModelList.GetItem(i);
			carbsRelativeLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(activity);
			RelativeLayout job_view = (RelativeLayout) inflater.inflate(R.layout.weekly_challenge_item_view_for_meals, null);
			ImageView tickImage = (ImageView) job_view.findViewById(R.id.tick_for_day);
			TextView dayText = (TextView) job_view.findViewById(R.id.text_for_day);
			// The weekday label is filled only when BLOOD_GLUCOSE is enabled; otherwise the tick
			// is resized to a square instead.
			if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
			{
				dayText.setText(carbsChallengeModel.dayOfWeek);
			}
			else
			{
				// Margins are written to the params object after it is assigned; the item is not
				// yet attached, so they still apply when it is first laid out.
				RelativeLayout.LayoutParams recordCrabsTick =new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.global_default_height_60px)), (int) (getResources().getDimension(R.dimen.global_default_height_60px)));
				tickImage.setLayoutParams(recordCrabsTick);
				recordCrabsTick.setMarginEnd((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
				recordCrabsTick.setMarginStart((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
			}

			if (carbsChallengeModel.isCompleted) {
				tickImage.setImageResource(R.drawable.challenges_check_filled);
				job_view.setEnabled(false);
			} else {
				tickImage.setImageResource(R.drawable.challenges_check_empty);
				job_view.setEnabled(true);
			}

			// The loop index is stored as the tag, and with BLOOD_GLUCOSE enabled it tells the
			// weekly controller which day was tapped.
			job_view.setTag(i);
			job_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Routing uses the BLOOD_GLUCOSE flag instead of isWeeklyChallengeController,
					// so the controller chosen must match that flag for the call to reach a
					// non-null field.
					if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
						weeklyChallengeController.OnRecordCarbIconClick((Integer) v.getTag());
					} else {
						bpWeeklyGoalController.OnRecordCarbsLinkClick();
					}
				}
			});
			// Appends to the existing row without clearing it first.
			mealRecordLayout.addView(job_view);
		}
	}

	@Override
	public void ShowMedsChallenge(LinkedString medicationTrackingText, IWDObjectList medsModelList,final boolean isRemovingCheckMarkEnabled) {
		if(medsModelList.Count() == 0){
			medsRelativeLayout.setVisibility(View.GONE);
			return;
		}
		medsRelativeLayout.setVisibility(View.VISIBLE);
		medsLayout.setVisibility(View.VISIBLE);
		Spannable span = new SpannableString(medicationTrackingText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), medicationTrackingText.startIndex, medicationTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), medicationTrackingText.startIndex, medicationTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, medicationTrackingText.startIndex, medicationTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		medicationTrackingHeader.setText(span);
		medicationTrackingHeader.setMovementMethod(LinkMovementMethod.getInstance());

		for (int i = 0; i < medsModelList.Count(); i++) {

			MedicationSummaryModel medSummaryModel = (MedicationSummaryModel) medsModelList.GetItem(i);
			// getChildAt returns null past the last child, so medsLayout must already hold at
			// least as many children as medsModelList has items.
			View job_view = medsLayout.getChildAt(i);
			job_view.setTag(i);
			// One shared listener passes the day index tag to the controller.
			job_view.setOnClickListener(weeklyChallengeLisener);
			ImageView dayImageView = (ImageView) job_view.findViewById(R.id.med_summary_image_view);
			Circle circle = (Circle) job_view.findViewById(R.id.circle);
			TextView dayText = (TextView) job_view.findViewById(R.id.med_summary_day);
			dayText.setText(medSummaryModel.mDayOfTheWeek);

			// Three cases: 0 or below shows the empty icon, 100 or above shows the filled icon and
			// disables the day, and anything in between draws a partial arc and keeps the day
			// tappable.
			if (medSummaryModel.mPercentage <= 0) {
				dayImageView.setImageResource(R.drawable.med_summary_empty);
				job_view.setEnabled(true);
			} else if (medSummaryModel.mPercentage >= 100) {
				dayImageView.setImageResource(R.drawable.med_summary_filled);
				job_view.setEnabled(false);
			} else {
				dayImageView.setImageResource(R.drawable.med_summary_empty_without_pills);
				// Multiplying by 3.6 maps 0–100 onto 0–360, so for example 60 percent becomes
				// 216.0.
				animateCircle(circle, medSummaryModel.mPercentage * 3.6);
				job_view.setEnabled(true);
			}

		}

	}

	/**
	 * Runs a 100 ms CircleAngleAnimation on the given Circle, using the value passed in as the
	 * animation's target.
	 */
	public void animateCircle(Circle circle, double PercentageValue) {
		CircleAngleAnimation animation = new CircleAngleAnimation(circle, PercentageValue);
		animation.setDuration(100);
		circle.startAnimation(animation);
	}

	/**
	 * Shared by every medication day view; it forwards the Integer index tag to the weekly
	 * controller's indexed OnMedsEntryLinkClick.
	 */
	OnClickListener weeklyChallengeLisener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			weeklyChallengeController.OnMedsEntryLinkClick((Integer) v.getTag());
		}
	};

	@Override
	public void ShowMedsChallengeView(LinkedString medicationTrackingText,final boolean isRemovingCheckMarkEnabled) {
		medsRelativeLayout.setVisibility(View.VISIBLE);
		Spannable span = new SpannableString(medicationTrackingText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), medicationTrackingText.startIndex, medicationTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), medicationTrackingText.startIndex, medicationTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, medicationTrackingText.startIndex, medicationTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		medicationTrackingHeader.setText(span);
		medicationTrackingHeader.setMovementMethod(LinkMovementMethod.getInstance());
		medsLayout.setVisibility(View.GONE);
	}

	@Override
	public void HideMedsChallengeView() {

	}

	@Override
	public void ShowExerciseChallenge(LinkedString activityTrackingTextString, IBooleanList activityTrackingChallengeIconCheckedArray,final boolean isRemovingCheckMarkEnabled) {
		if(activityTrackingChallengeIconCheckedArray.Count() == 0){
			activityTrackingRelativeLayout.setVisibility(View.GONE);
			return;
		}
		Spannable span = new SpannableString(activityTrackingTextString.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), activityTrackingTextString.startIndex, activityTrackingTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), activityTrackingTextString.startIndex, activityTrackingTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, activityTrackingTextString.startIndex, activityTrackingTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		activitySleepHeader.setText(span);
		activitySleepHeader.setMovementMethod(LinkMovementMethod.getInstance());
		activityTrackingRelativeLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < activityTrackingChallengeIconCheckedArray.Count(); i++) {
			boolean isActivityTrackingIconChecked = activityTrackingChallengeIconCheckedArray.GetItem(i);
			// The itemImage field is replaced on every pass, so after the loop it holds only the
			// last icon added.
			itemImage = new ImageView(activity);
			itemImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// As with carbs, the BLOOD_GLUCOSE flag picks which controller receives the
					// tap.
					if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
						weeklyChallengeController.OnRecordActivityLinkClick();
					} else {
						bpWeeklyGoalController.OnRecordActivityLinkClick();
					}
				}
			});
			LinearLayout.LayoutParams activity_image_size =new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.global_default_height_60px)), (int) (getResources().getDimension(R.dimen.global_default_height_60px)));
			itemImage.setLayoutParams(activity_image_size);
			// Icon spacing depends on the same flag: one margin dimension without BLOOD_GLUCOSE
			// and another with it.
			if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
				activity_image_size.setMarginEnd((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
				activity_image_size.setMarginStart((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
			} else {
				activity_image_size.setMarginEnd((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
				activity_image_size.setMarginStart((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
			}



			if (isActivityTrackingIconChecked) {
				itemImage.setImageResource(R.drawable.challenges_activity_filled);
				itemImage.setEnabled(false);
			} else {
				itemImage.setImageResource(R.drawable.challenges_activity_empty);
				itemImage.setEnabled(true);
			}
			activityTrackingLayout.addView(itemImage);
		}

	}

	@Override
	public void ShowExerciseChallengeWithWeekDay(LinkedString activityTrackingTextString, IWDObjectList activityTrackingChallengeIconDetailsArray,final boolean isRemovingCheckMarkEnabled) {
	}

	@Override
	public void ShowSleepChallengeWithWeekDay(LinkedString sleepTrackingTextString, IWDObjectList sleepTrackingChallengeIconDetailsArray,final boolean isRemovingCheckMarkEnabled) {
	}

	@Override
	public void ShowSleepChallenge(LinkedString sleepTrackingText, IBooleanList sleepTrackingChallengeIconCheckedArray,final boolean isRemovingCheckMarkEnabled) {
		if(sleepTrackingChallengeIconCheckedArray.Count() == 0){
			sleepTrackingRelativeLayout.setVisibility(View.GONE);
			return;
		}
		Spannable span = new SpannableString(sleepTrackingText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), sleepTrackingText.startIndex, sleepTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), sleepTrackingText.startIndex, sleepTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, sleepTrackingText.startIndex, sleepTrackingText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sleepTrackingHeader.setText(span);
		sleepTrackingHeader.setMovementMethod(LinkMovementMethod.getInstance());
		for (int i = 0; i < sleepTrackingChallengeIconCheckedArray.Count(); i++) {

			// The icon is square, with the same dimension used for width and height, and it is
			// recomputed on every pass.
			int divideSleepIcon = (int) (getResources().getDimension(R.dimen.global_default_height_60px));
			int width = divideSleepIcon, height = divideSleepIcon;
			sleepTrackingRelativeLayout.setVisibility(View.VISIBLE);

			boolean isSleepTrackingIconChecked = sleepTrackingChallengeIconCheckedArray.GetItem(i);

			ImageView sleepImage = new ImageView(activity);
			sleepImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
						weeklyChallengeController.OnRecordSleepLinkClick();
					} else {
						bpWeeklyGoalController.OnRecordSleepLinkClick();
					}
				}
			});
			LinearLayout.LayoutParams sleep_image_size = new LinearLayout.LayoutParams(width, height);
			sleep_image_size.setMarginEnd((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
			sleep_image_size.setMarginStart((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
			sleepImage.setLayoutParams(sleep_image_size);

			if (isSleepTrackingIconChecked) {
				sleepImage.setImageResource(R.drawable.challenges_sleep_filled);
				sleepImage.setEnabled(false);
			} else {
				sleepImage.setImageResource(R.drawable.challenges_sleep_empty);
				sleepImage.setEnabled(true);
			}

			sleepTrackingLayout.addView(sleepImage);
		}
	}

	@Override
	public void ShowBpChallenge(LinkedString bpRecordText, BpWeeklyGoalModel bpEntryWeeklyGoalModel,final boolean isRemovingCheckMarkEnabled) {
		if(bpEntryWeeklyGoalModel == null){
			bpRecordsRelativeLayout.setVisibility(View.GONE);
			return;
		}
		bpRecordsRelativeLayout.setVisibility(View.VISIBLE);
		Spannable span = new SpannableString(bpRecordText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), bpRecordText.startIndex, bpRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), bpRecordText.startIndex, bpRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, bpRecordText.startIndex, bpRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bpHeader.setMovementMethod(LinkMovementMethod.getInstance());
		bpHeader.setText(span);
		LinearLayout.LayoutParams bpLayoutParams;
		// Morning items come first, each labelled with entryChallengeTypeMorning.
		for (int i = 0; i < bpEntryWeeklyGoalModel.mBpMorningListToShowFillingStatus.Count(); i++) {
			LayoutInflater mSingleBpLayoutInflater = LayoutInflater.from(activity);
			LinearLayout mSingleBgLayout = (LinearLayout) mSingleBpLayoutInflater.inflate(R.layout.single_bg_layout, null);
			int divideLayout =(int) activity.getResources().getDimension(R.dimen.global_popup_content_textSize);
			// When a list has more than one item, they share the width equally; a single item
			// wraps its content and gets side margins. For example, 2 morning entries each take
			// half the row's weight.
			if(bpEntryWeeklyGoalModel.mBpMorningListToShowFillingStatus.Count() > 1) {
				bpLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			}else{
				bpLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				bpLayoutParams.setMargins(divideLayout,0,divideLayout,0);
			}
			// Every BP item sends the same controller call, without an index.
			mSingleBgLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bpWeeklyGoalController.OnRecordBpLinkClick();
				}
			});
			mSingleBgLayout.setLayoutParams(bpLayoutParams);
			ImageView dropImage = (ImageView) mSingleBgLayout.findViewById(R.id.bg_pair_drop_image);
			TextView mealType = (TextView) mSingleBgLayout.findViewById(R.id.meal_type);
			mealType.setText(bpEntryWeeklyGoalModel.entryChallengeTypeMorning);
			bpLayout.addView(mSingleBgLayout);

			boolean bpToShowFillingStatus = bpEntryWeeklyGoalModel.mBpMorningListToShowFillingStatus.GetItem(i);

			if (bpToShowFillingStatus) {
				dropImage.setImageResource(R.drawable.challenges_bp_filled);
				mSingleBgLayout.setEnabled(false);

			} else {
				dropImage.setImageResource(R.drawable.challenges_bp_empty);
				mSingleBgLayout.setEnabled(true);
			}

		}

		// Evening items are appended after the morning ones. Their width rule uses the evening
		// list's own count, so 2 morning and 1 evening give two weighted items and one wrapped
		// item.
		for (int i = 0; i < bpEntryWeeklyGoalModel.mBpEveningListToShowFillingStatus.Count(); i++) {

			LayoutInflater mSingleBpLayoutInflater = LayoutInflater.from(activity);
			LinearLayout mSingleBgLayout = (LinearLayout) mSingleBpLayoutInflater.inflate(R.layout.single_bg_layout, null);
			int divideLayout =(int) activity.getResources().getDimension(R.dimen.global_popup_content_textSize);
			if(bpEntryWeeklyGoalModel.mBpEveningListToShowFillingStatus.Count() > 1) {
				bpLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			}else{
				bpLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				bpLayoutParams.setMargins(divideLayout,0,divideLayout,0);
			}
			mSingleBgLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bpWeeklyGoalController.OnRecordBpLinkClick();
				}
			});
			mSingleBgLayout.setLayoutParams(bpLayoutParams);
			ImageView dropImage = (ImageView) mSingleBgLayout.findViewById(R.id.bg_pair_drop_image);
			TextView mealType = (TextView) mSingleBgLayout.findViewById(R.id.meal_type);
			mealType.setText(bpEntryWeeklyGoalModel.entryChallengeTypeEvening);
			bpLayout.addView(mSingleBgLayout);

			boolean bpToShowFillingStatus = bpEntryWeeklyGoalModel.mBpEveningListToShowFillingStatus.GetItem(i);

			if (bpToShowFillingStatus) {
				dropImage.setImageResource(R.drawable.challenges_bp_filled);
				mSingleBgLayout.setEnabled(false);

			} else {
				dropImage.setImageResource(R.drawable.challenges_bp_empty);
				mSingleBgLayout.setEnabled(true);
			}		
		}

	}

	@Override
	public void ShowHFBpChallenge(LinkedString bpRecordText, IBooleanList bpRecordChallengeIconCheckedArray,final boolean isRemovingCheckMarkEnabled) {
		if(bpRecordChallengeIconCheckedArray.Count() == 0){
			bpRecordsRelativeLayout.setVisibility(View.GONE);
			return;
		}
		bpRecordsRelativeLayout.setVisibility(View.VISIBLE);
		Spannable span = new SpannableString(bpRecordText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), bpRecordText.startIndex, bpRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), bpRecordText.startIndex, bpRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, bpRecordText.startIndex, bpRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bpHeader.setMovementMethod(LinkMovementMethod.getInstance());
		bpHeader.setText(span);
		for (int i = 0; i < bpRecordChallengeIconCheckedArray.Count(); i++) {		
			int bpIconSize = (int) (getResources().getDimension(R.dimen.global_default_height_60px));
			int width = bpIconSize, height = bpIconSize;
			bpRecordsRelativeLayout.setVisibility(View.VISIBLE);
			boolean isbpRecordChallengeIconChecked = bpRecordChallengeIconCheckedArray.GetItem(i);
			ImageView bpImageview = new ImageView(activity);
			bpImageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bpWeeklyGoalController.OnRecordBpLinkClick();

				}
			});
			LinearLayout.LayoutParams bp_image_size = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.global_default_height_60px)), (int) (getResources().getDimension(R.dimen.global_default_height_60px)));
			bpImageview.setLayoutParams(bp_image_size);
			// Spacing follows the BLOOD_GLUCOSE flag, the same as the activity icons.
			if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
				bp_image_size.setMarginEnd((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
				bp_image_size.setMarginStart((int) getResources().getDimension(R.dimen.global_popup_content_textSize));
			} else {
				bp_image_size.setMarginEnd((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
				bp_image_size.setMarginStart((int) getResources().getDimension(R.dimen.mhi_my_team_provider_name_margin_bottom));
			}
			bpImageview.setLayoutParams(bp_image_size);
			if (isbpRecordChallengeIconChecked) {
				bpImageview.setImageResource(R.drawable.challenges_bp_filled);

			} else {
				bpImageview.setImageResource(R.drawable.challenges_bp_empty);

			}
			bpLayout.addView(bpImageview);
		}
	}

	@Override
	public void ShowHFCarbsChallenge(LinkedString mealsRecordText, IBooleanList carbsRecordChallengeIconCheckedArray,final boolean isRemovingCheckMarkEnabled) {
		if(carbsRecordChallengeIconCheckedArray.Count() == 0){
			carbsRelativeLayout.setVisibility(View.GONE);
			return;
		}
		Spannable span = new SpannableString(mealsRecordText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), mealsRecordText.startIndex, mealsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), mealsRecordText.startIndex, mealsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, mealsRecordText.startIndex, mealsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mealsHeader.setText(span);
		mealsHeader.setMovementMethod(LinkMovementMethod.getInstance());
		for (int i = 0; i < carbsRecordChallengeIconCheckedArray.Count(); i++) {		
			carbsRelativeLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(activity);
			RelativeLayout job_view = (RelativeLayout) inflater.inflate(R.layout.weekly_challenge_item_view_for_meals, null);
			ImageView tickImage = (ImageView) job_view.findViewById(R.id.tick_for_day);
			TextView dayText = (TextView) job_view.findViewById(R.id.text_for_day);

			boolean isCarbsRecordChallengeIconChecked = carbsRecordChallengeIconCheckedArray.GetItem(i);

			if (isCarbsRecordChallengeIconChecked) {
				tickImage.setImageResource(R.drawable.challenges_check_filled);
				job_view.setEnabled(false);
			} else {
				tickImage.setImageResource(R.drawable.challenges_check_empty);
				job_view.setEnabled(true);
			}

			job_view.setTag(i);
			job_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bpWeeklyGoalController.OnRecordCarbsLinkClick();
				}
			});
			mealRecordLayout.addView(job_view);
		}
	}

	@Override
	public void ShowGetDetailsText(boolean isChallengesCompleted) {
		if (isChallengesCompleted) {
			getDetailsText.setVisibility(View.VISIBLE);
		} else {
			getDetailsText.setVisibility(View.GONE);
		}
	}

	@Override
	public void SetWeeklyChallengePercentageText(String weeklyChallengePercentage) {

	}

	@Override
	public void SetWeeklyChallengeProgressBarPercentage(int weeklyChallengeProgressBarPercentage) {
	}

	@Override
	public void SetWeeklyChallengeDescription(IWDObjectList weeklyChallengeData) {
		
	}

	@Override
	public void SetWeeklyChallengeHeadingLable(String jobTitle) {
		headingLabel.setText(jobTitle);
	}

	@Override
	public void ShowFruitsChallenge(LinkedString fruitsRecordText,IWDObjectList fruitsRecordChallengeIconCheckedArray,boolean isRemovingCheckMarkEnabled) {
		if(fruitsRecordChallengeIconCheckedArray.Count() == 0){
			fruitsRelativeLayout.setVisibility(View.GONE);
			return;
		}
		// ShowVegetablesChallenge changes the same mealsRecordImage, so when both run with the
		// flag set, the later call's image stays.
		if(isRemovingCheckMarkEnabled){
			mealsRecordImage.setImageResource(R.drawable.challenge_flag_fruits);
		}
		Spannable span = new SpannableString(fruitsRecordText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), fruitsRecordText.startIndex, fruitsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), fruitsRecordText.startIndex, fruitsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, fruitsRecordText.startIndex, fruitsRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fruitsHeader.setText(span);
		fruitsHeader.setMovementMethod(LinkMovementMethod.getInstance());
		for (int i = 0; i < fruitsRecordChallengeIconCheckedArray.Count(); i++) {

			FruitsChallengeModel fruitsChallengeModel = (FruitsChallengeModel) fruitsRecordChallengeIconCheckedArray.GetItem(i);
			fruitsRelativeLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(activity);
			RelativeLayout job_view = (RelativeLayout) inflater.inflate(R.layout.weekly_challenge_item_view_for_meals, null);
			ImageView tickImage = (ImageView) job_view.findViewById(R.id.tick_for_day);
			TextView dayText = (TextView) job_view.findViewById(R.id.text_for_day);
			dayText.setText(fruitsChallengeModel.dayOfWeek);
			if (fruitsChallengeModel.isCompleted) {
				tickImage.setImageResource(R.drawable.challenges_fruit_filled);

			} else {
				tickImage.setImageResource(R.drawable.challenges_fruits_unfilled);

			}
			fruitRecordLayout.addView(job_view);
		}
	}

	@Override
	public void ShowVegetablesChallenge(LinkedString vegetableRecordText, IWDObjectList vegetableRecordChallengeIconCheckedArray,boolean isRemovingCheckMarkEnabled) {
		if(vegetableRecordChallengeIconCheckedArray.Count() == 0){
			vegetablesRelativeLayout.setVisibility(View.GONE);
			return;
		}
		if(isRemovingCheckMarkEnabled){
			mealsRecordImage.setImageResource(R.drawable.challenge_flag_vegetables);
		}
		Spannable span = new SpannableString(vegetableRecordText.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), vegetableRecordText.startIndex, vegetableRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), vegetableRecordText.startIndex, vegetableRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, vegetableRecordText.startIndex, vegetableRecordText.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		vegetablesHeader.setText(span);
		vegetablesHeader.setMovementMethod(LinkMovementMethod.getInstance());
		for (int i = 0; i < vegetableRecordChallengeIconCheckedArray.Count(); i++) {

			VegetabelsChallengeModel vegetabelsChallengeModel = (VegetabelsChallengeModel) vegetableRecordChallengeIconCheckedArray.GetItem(i);
			vegetablesRelativeLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(activity);
			RelativeLayout job_view = (RelativeLayout) inflater.inflate(R.layout.weekly_challenge_item_view_for_meals, null);
			ImageView tickImage = (ImageView) job_view.findViewById(R.id.tick_for_day);
			TextView dayText = (TextView) job_view.findViewById(R.id.text_for_day);
			dayText.setText(vegetabelsChallengeModel.dayOfWeek);
			if (vegetabelsChallengeModel.isCompleted) {
				tickImage.setImageResource(R.drawable.challenges_vegetables_filled);
			} else {
				tickImage.setImageResource(R.drawable.challenges_vegetables_unfilled);

			}
			vegetableRecordLayout.addView(job_view);
		}	
	}

	@Override
	public void ShowSymptomsChallenge(LinkedString symptomsTrackerTextString,IWDObjectList symptomsTrackerChallengeIconCheckedArray,final boolean isRemovingCheckMarkEnabled) {
		if(symptomsTrackerChallengeIconCheckedArray.Count() == 0){
			symptomsTrackerRelativeLayout.setVisibility(View.GONE);
			return;
		}
		Spannable span = new SpannableString(symptomsTrackerTextString.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), symptomsTrackerTextString.startIndex, symptomsTrackerTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), symptomsTrackerTextString.startIndex, symptomsTrackerTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, symptomsTrackerTextString.startIndex, symptomsTrackerTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		symptomsHeader.setText(span);
		symptomsHeader.setMovementMethod(LinkMovementMethod.getInstance());
		for (int i = 0; i < symptomsTrackerChallengeIconCheckedArray.Count(); i++) {

			SymptomsGoalModel symptomsGoalModel = (SymptomsGoalModel) symptomsTrackerChallengeIconCheckedArray.GetItem(i);
			symptomsTrackerRelativeLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(activity);
			// symptomsItemView is overwritten each pass, so afterwards it refers to the last item
			// added.
			symptomsItemView = (RelativeLayout) inflater.inflate(R.layout.weekly_challenge_item_view_for_meals, null);
			symptomsItemView.setTag(i);
			symptomsItemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bpWeeklyGoalController.OnRecordSymptomsLinkClick((Integer) v.getTag());
				}
			});		
			ImageView tickImage = (ImageView) symptomsItemView.findViewById(R.id.tick_for_day);		
			TextView dayText = (TextView) symptomsItemView.findViewById(R.id.text_for_day);
			dayText.setText(symptomsGoalModel.dayOfWeek);	
			if (symptomsGoalModel.isCompleted) {
				tickImage.setImageResource(R.drawable.challenges_symptom_filled);
				symptomsItemView.setEnabled(false);
			} else {
				tickImage.setImageResource(R.drawable.challenges_symptoms_empty);
				symptomsItemView.setEnabled(true);
			}
			symptomsTrackerLayout.addView(symptomsItemView);
		}
	}

	@Override
	public void ShowWeightChallenge(LinkedString weightTextString,IWDObjectList weightChallengeIconCheckedArray,final boolean isRemovingCheckMarkEnabled) {
		if(weightChallengeIconCheckedArray.Count() == 0){
			weightRelativeLayout.setVisibility(View.GONE);
			return;
		}
		Spannable span = new SpannableString(weightTextString.content);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.global_default_text_active_color)), weightTextString.startIndex, weightTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), weightTextString.startIndex, weightTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(linkSpan, weightTextString.startIndex, weightTextString.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		weightHeader.setText(span);
		weightHeader.setMovementMethod(LinkMovementMethod.getInstance());
		for (int i = 0; i < weightChallengeIconCheckedArray.Count(); i++) {
			
			WeightGoalModel weightGoalModel = (WeightGoalModel) weightChallengeIconCheckedArray.GetItem(i);
			weightRelativeLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(activity);
			weightItemView = (RelativeLayout) inflater.inflate(R.layout.weekly_challenge_item_view_for_meals, null);
			weightItemView.setTag(i);
			weightItemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bpWeeklyGoalController.OnRecordWeightLinkClick((Integer) v.getTag());
				}
			});		
			
			ImageView tickImage = (ImageView) weightItemView.findViewById(R.id.tick_for_day);
			TextView dayText = (TextView) weightItemView.findViewById(R.id.text_for_day);
			dayText.setText(weightGoalModel.dayOfWeek);
			if (weightGoalModel.isCompleted) {
				tickImage.setImageResource(R.drawable.challenges_weight_filled);
				weightItemView.setEnabled(false);
			} else {
				tickImage.setImageResource(R.drawable.challenges_weight_unfilled);
				weightItemView.setEnabled(true);
			}
			weightLayout.addView(weightItemView);					
		}	
	}

	@Override
	public Presenter GetPresenter() {
		return null;
	}

	@Override
	public String GetClassName() {
		return null;
	}

	@Override
	public INavigationBar GetNavigationBar() {
		// No null check here, so clickListener must be non-null whenever the controller asks for
		// the navigation bar.
		return clickListener.GetNavigationBar();
	}

	@Override
	public void NavigateToHomeView() {
		
	}

	@Override
	public void NavigateToRecordMedicationViewOfParticularDate(IDateTime date) {
		// The intent is built from the application context but started from the activity, so it
		// joins the activity's task.
		Intent intent = new Intent(application,MedicationDayActivity.class);
		// A null date leaves out the "SelectedDate" extra, which is otherwise the date in epoch
		// milliseconds.
		if(date != null)
		intent.putExtra("SelectedDate", date.GetTimeInMilliseconds());
		activity.startActivity(intent);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Cleanup runs before the superclass detach, while the popup and views are still in place.
		OnDestroy();
		super.onDetachedFromWindow();
	}

	@Override
	public void OnDestroy() {
		if(application == null)
			return;
		// Dismissed only when still showing, so an already closed popup is left alone.
		if(mWeeklyChallengeInfoDialog != null)
			if(mWeeklyChallengeInfoDialog.isShowing())
			mWeeklyChallengeInfoDialog.dismiss();
		// Both controller references are cleared; application, activity, rootView and the symptom
		// and weight fields are kept.
		weeklyChallengeController = null;
		bpWeeklyGoalController = null;
		itemImage = null;
		headingLabel = null;
		getDetailsText = null;
		bgPairHeaderImage = null;
		mealsRecordImage = null;
		medicationTrackingImage = null;
		activityTrackingImage = null;
		sleepTrackingImage = null;
		bgPairHeader = null;
		mealsHeader = null;
		activitySleepHeader = null;
		sleepTrackingHeader = null;
		medicationTrackingHeader = null;
		bpHeader = null;
		mWeeklyChallengeInfoDialog = null;
		linkSpan = null;
		fruitsHeader = null;
		vegetablesHeader = null;
		activityTrackingLayout = null;
		sleepTrackingLayout = null;
		medsLayout = null;
		mealRecordLayout = null;
		bgPairRow1 = null;
		bgPairRow2 = null;
		bgPairRow3 = null;
		activityTrackingRelativeLayout = null;
		sleepTrackingRelativeLayout = null;
		carbsRelativeLayout = null;
		bgRecordsRelativeLayout = null;
		medsRelativeLayout = null;
		bpRecordsRelativeLayout = null;
		bpLayout = null;
		fruitRecordLayout = null;
		vegetableRecordLayout = null;
		fruitsRelativeLayout = null;
		vegetablesRelativeLayout = null;
		
	}

	@Override
	public void ShowWeeklyChallengeDateText(String weeklyChellengeDate) {
		
	}
}
