/*
 * Draws the weekly challenge progress card on the home screen. It inflates its layout, creates a
 * controller and registers it with the application, binds the child views, and then asks the
 * controller to fill them in. The controller calls back through the view interface to set the
 * percentage text, animate the progress bar, build one row per challenge and open
 * WeeklyChallengeActivity. Both the view-more text and the card itself route to the same
 * controller call. OnDestroy unregisters the controller under the same key and drops the view
 * references.
 */
package com.selritra.platform.android.ui.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeProgressCardController;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeDetailsAndStatusModel;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeProgressCardView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

public class HomeWeeklyChallengeProgressCardFragment extends RelativeLayout implements IHomeWeeklyChallengeProgressCardView {

	private View rootView;

	private TextView titleView;

  private TextView viewMoreText;

  private TextView progressText;

  private TextView descriptionText;

  private ProgressBar progressBar;

  private LinearLayout detailsLayout;

  private CardView progressCard;

	private DsmApplication application;

	private Activity activity;

  private HomeTaskListAdapter.ClickListener clickListener;

  private HomeWeeklyChallengeProgressCardController controller;

  /**
   * The context must be an Activity, or the cast throws ClassCastException. application is set
   * before initController because registration uses it. initController runs before bindViews
   * because bindViews ends by calling into the controller.
   */
  public HomeWeeklyChallengeProgressCardFragment(Context context, HomeTaskListAdapter.ClickListener clickListener) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from( context );
    activity = (Activity) context;
    // Inflating with a null parent means the layout root gets no parent layout params from the
    // XML; it is attached to this card only by the addView at the end.
    rootView = inflater.inflate(R.layout.home_weekly_challenge_progress_card_view, null);
		application = (DsmApplication) activity.getApplication();

    this.clickListener = clickListener;
    initController();
    bindViews(rootView);
		addView( rootView );
	}

	private void bindViews(View rootView){

	  titleView = rootView.findViewById(R.id.weekly_challenge_title);
	  titleView.setText(getResources().getString(R.string.WEEKLY_CHALLENGE_HEADING));

	  progressText = rootView.findViewById(R.id.weekly_challenge_completion_progress_text);
    progressBar = rootView.findViewById(R.id.home_weekly_challenge_progressbar);

    viewMoreText = rootView.findViewById(R.id.view_more_button_text);
    viewMoreText.setText(getResources().getString(R.string.global_label_view_more));
    viewMoreText.setOnClickListener(v -> onViewMoreClick(v));

    detailsLayout = rootView.findViewById(R.id.weekly_challenge_details_text);

    progressCard = rootView.findViewById(R.id.weekly_challenge_progress_cardview);
    progressCard.setOnClickListener(v -> onProgressCardClick(v));

    // This runs last so that every field the controller's callbacks touch is already bound.
    controller.OnViewLoaded();
  }

  private void onViewMoreClick(View v) {
    controller.OnViewMoreButtonClick();
  }

  /**
   * A tap anywhere on the card has the same effect as tapping the view-more text.
   */
  private void onProgressCardClick(View v) {
    controller.OnViewMoreButtonClick();
  }

  private void initController(){
    controller = new HomeWeeklyChallengeProgressCardController(this);
    // The key string must match the one passed to removeController in OnDestroy.
    application.registerController("HomeWeeklyChallengeProgressCardController", controller);
  }

  @Override
  public void SetWeeklyProgressPercentageText(String text) {
    progressText.setText(text);
  }

  @Override
  public void NavigateToWeeklyChallengeDetailedView() {
    Intent intent = new Intent(getContext(), WeeklyChallengeActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void SetWeeklyChallengeProgressBarPercentage(int selectedCount) {
    // This animates the bar's "progress" property from its current value to selectedCount over
    // 3000 ms, slowing near the end. The value counts against the bar's max, so with a max of 100
    // a value of 40 fills 40 percent.
    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", selectedCount);
    animation.setDuration(3000);
    animation.setInterpolator(new DecelerateInterpolator());
    animation.start();
  }

  @Override
  public void SetWeeklyChallengeDescription(IWDObjectList challengeList) {
    // The icon is square, and its side is a dimension resource truncated to whole pixels.
    int selectedIconsize = (int) getResources().getDimension(R.dimen.global_default_textSize_30px);
    // Existing rows in detailsLayout are not removed, so each call appends another full set of
    // rows.
    for (int i = 0; i < challengeList.Count(); i++) {
      WeeklyChallengeDetailsAndStatusModel weeklyChallengeDetailsAndStatus = (WeeklyChallengeDetailsAndStatusModel) challengeList.GetItem(i);

      LinearLayout layoutContainer = new LinearLayout(activity);
      LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      containerLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.global_default_margin_quarter), 0, 0);

      layoutContainer.setLayoutParams(containerLayoutParams);
      layoutContainer.setOrientation(LinearLayout.HORIZONTAL);
      layoutContainer.setGravity(Gravity.CENTER_VERTICAL);
      // Each row's view id is its list index, starting at 0 for the first challenge.
      layoutContainer.setId(i);

      // The field is reassigned on every pass, so after the loop it refers only to the last row's
      // text view.
      descriptionText = new LatoTextView(activity);
      LinearLayout.LayoutParams descriptionTextLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      descriptionTextLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.global_default_margin_half));
      descriptionText.setLayoutParams(descriptionTextLayoutParams);

      descriptionText.setText(weeklyChallengeDetailsAndStatus.mDescription);
      descriptionText.setTextColor(activity.getResources().getColor(R.color.global_default_text_color));
      // The size is in dp, which does not scale with the user's font-size setting the way sp
      // would.
      descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.36f);
      descriptionText.setTypeface(TypefaceCache.get(activity.getAssets(), 4));
      descriptionText.setPadding(0, 0, 0, 6);

      ImageView imageIcon = new ImageView(activity);
      imageIcon.setLayoutParams(new LinearLayout.LayoutParams(selectedIconsize, selectedIconsize));

      // A completed challenge shows the selected icon; any other shows the unselected one.
      if (weeklyChallengeDetailsAndStatus.mIsChallengeCompleted) {
        imageIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_icon_add_selected));
      }else {
        imageIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_icon_add_unselected));
      }

      // The icon is added first so it sits at the start of the horizontal row, before the text.
      layoutContainer.addView(imageIcon);
      layoutContainer.addView(descriptionText);

      detailsLayout.addView(layoutContainer);
    }
  }
	@Override
	public Presenter GetPresenter() {
		return controller;
	}

  @Override
  public void OnDestroy() {
    // The controller is unregistered and the fields are cleared so the card no longer holds the
    // activity, the application or the controller.
    application.removeController("HomeWeeklyChallengeProgressCardController");

    controller = null;
    application = null;
    activity = null;
    rootView = null;
    progressBar = null;
    viewMoreText = null;
    detailsLayout = null;
    descriptionText = null;
    progressCard = null;

  }

  @Override
  public String GetClassName() {
    return getClass().getSimpleName();
  }

  @Override
  public INavigationBar GetNavigationBar() {
    // Delegates to the listener passed to the constructor.
    return clickListener.GetNavigationBar();
  }
}
