/*
 * Shows the weekly challenge start card on the home screen. It inflates a full-width, wrap-height
 * layout and creates the controller. It then binds the read-more link and the loading overlay
 * before asking the controller to load. The controller toggles the loading overlay and, on a
 * read-more click, has the card open WeeklyChallengeWelcomeActivity. Detaching the card from its
 * window runs OnDestroy, which clears its references.
 */
package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeStartController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeStartView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.weeklyChallenge.WeeklyChallengeWelcomeActivity;

public class HomeWeeklyChallengeStartCardView extends RelativeLayout implements View.OnClickListener,
    IHomeWeeklyChallengeStartView {

  private RelativeLayout loadingLayout;
  private TextView readMoreText;
  private HomeWeeklyChallengeStartController controller;
  private Activity activity;
  private DsmApplication application;

  /**
   * The context must be an Activity, or the cast throws ClassCastException.
   */
  public HomeWeeklyChallengeStartCardView(Context context) {
    super(context);
    LayoutInflater inflater = LayoutInflater.from( context );
    activity = (Activity) context;

    View weeklyChallengeStartCardView = inflater.inflate(R.layout.weekly_challenge_start_card, null);
    application = (DsmApplication) activity.getApplication();

    // These params make the card match its parent's width and wrap its content's height.
    ActionBarOverlayLayout.LayoutParams layoutParams = new ActionBarOverlayLayout.LayoutParams(ActionBarOverlayLayout.LayoutParams.MATCH_PARENT,
        ActionBarOverlayLayout.LayoutParams.WRAP_CONTENT);

    weeklyChallengeStartCardView.setLayoutParams(layoutParams);
    // The controller must exist before loadView, because loadView calls OnViewLoaded on it.
    loadController();
    loadView(weeklyChallengeStartCardView);
    addView( weeklyChallengeStartCardView );


  }

  public void loadController()
  {
    controller = new HomeWeeklyChallengeStartController(this, 1);
  }

  public void loadView(View cardView)
  {
    readMoreText = cardView.findViewById(R.id.read_more_text);
    loadingLayout= cardView.findViewById(R.id.home_weekly_challenge_progressbar_layout);
    readMoreText.setOnClickListener(this);

    // loadingLayout is bound before this call, because the controller may show or hide it straight
    // away.
    controller.OnViewLoaded();
  }

  @Override
  public void SetVideoThumbnail(String s) {

  }

  @Override
  public void ShowLoadingView() {
    loadingLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void HideLoadingView() {
    // GONE also removes the overlay from layout, so it takes no space, unlike INVISIBLE.
    loadingLayout.setVisibility(View.GONE);
  }

  @Override
  public void HideVideoThumbnail() {

  }

  @Override
  public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes) {

  }

  @Override
  public void ShowChallengeStartSuccessDialog(IDialogAttributes dialogAttributes) {

  }

  @Override
  public void NavigateToMedPrescriptionListView() {

  }

  @Override
  public void NavigateToHomeScreen() {

  }

  @Override
  public void ShowChallengeStartSuccessDialogWithOptions(IDialogAttributes dialogAttributes) {

  }

  @Override
  public void onClick(View view) {
    // Only the read-more text registers this listener; any other id is ignored.
    switch (view.getId()) {
      case R.id.read_more_text:
        controller.OnLearnMoreButtonClick();
        break;
    }
  }

  @Override
  public void NavigateToWeeklyChallengeCarouselView() {
    Intent intent = new Intent(activity, WeeklyChallengeWelcomeActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public String GetClassName() {
    return null;
  }

  @Override
  public INavigationBar GetNavigationBar() {
    return null;
  }

  @Override
  public void ShowVideo(String uriPath) {

  }

  @Override
  public Presenter GetPresenter() {
    return controller;
  }

  @Override
  protected void onDetachedFromWindow() {
    // Removing the card from its parent clears its references before the framework's own detach
    // work. A card that is reattached keeps null fields, because the fields are set only in the
    // constructor.
    OnDestroy();
    super.onDetachedFromWindow();
  }

  @Override
  public void OnDestroy() {
    // OnDestroy never clears application, so repeated calls pass this check and null the same
    // fields again.
    if(application == null)
      return;
    controller = null;
    activity = null;
    readMoreText = null;
    loadingLayout = null;
  }
}
