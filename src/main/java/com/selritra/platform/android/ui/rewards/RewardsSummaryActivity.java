/*
 * Shows the user's reward points summary with a level progress bar, a shareable badge card and a
 * how-to-earn sheet, all driven by a RewardsSummaryController. onCreate gets the resource
 * provider, registers the controller and binds the views. bindViews ends with the controller's
 * OnViewLoaded, which can call back into UpdateRewardPointsCardContent, UpdateShareCardContent and
 * SetNavBarTitle, so the fields those methods use must be set first. Point totals are mapped to a
 * fraction of the progress bar and animated, filling each level badge as the animation passes it.
 * Sharing renders a badge layout to a JPEG in the cache directory and offers it through a chooser,
 * and back presses and destruction are reported to the controller.
 */
package com.selritra.platform.android.ui.rewards;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringDictionary;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RewardsSummaryController;
import com.selritra.mobile.diabetes.viewmodel.RewardsLevelModel;
import com.selritra.mobile.diabetes.views.IRewardsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RewardsSummaryActivity extends DsmActivity implements View.OnClickListener, IRewardsView, IFragmentToActivityListener {
    private NavigationBar navigationBar;
    private RewardsSummaryController controller;
    LatoTextView howToEarnText, badgeNameText, achievingBadgeText, totalPointsText, todayEarnedPointsText;
    LatoButton shareButton;
    ImageView badgeImage, goldBadgeImage, platinumBadgeImage, diamondBadgeImage, eliteBadgeImage;
    LinearLayout badgeLayout;
    RewardProgressBarView progressBar;
    LatoTextView silverLevelText, goldLevelText, platinumLevelText, goldPointsText,
            platinumPointsText, diamondLevelText, diamondPointsText, eliteLevelText, elitePointsText;
    private IResourceProvider resourceProvider;
    String tag = "RewardsSummaryActivity";
    /**
     * currentPoints holds the last total from the controller; maxPoints holds the level 5 points
     * and is passed to SetProgress.
     */
    long currentPoints, maxPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before bindViews because UpdateShareCardContent, reachable from OnViewLoaded,
        // resolves drawables through it.
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        setContentView(R.layout.activity_rewards_view);
        // Must come before bindViews, whose last step calls the controller.
        registerController();
        bindViews();
    }

    private void registerController() {
        controller = new RewardsSummaryController(this);
        // OnDestroy removes the controller under this same key.
        mDsmApplication.registerController("RewardsSummaryController", controller);
    }

    private void bindViews() {
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // Back taps on the navigation bar go through onBackPressed, so the controller is notified
        // in both cases.
        navigationBar.mBackButton.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
        navigationBar.mBackButton.setOnClickListener(v -> onNavigationBackClicked(v));
        howToEarnText = (LatoTextView) findViewById(R.id.tv_home_do_i_earn_more_points);
        shareButton = (LatoButton) findViewById(R.id.btn_share_with_friends);
        badgeNameText = (LatoTextView) findViewById(R.id.tv_badge_name);
        achievingBadgeText = (LatoTextView) findViewById(R.id.tv_achieving_badge_text);
        badgeImage = (ImageView) findViewById(R.id.img_badge_image);
        badgeLayout = (LinearLayout) findViewById(R.id.lin_badge_main);
        totalPointsText = (LatoTextView) findViewById(R.id.total_points_tv);
        todayEarnedPointsText = (LatoTextView) findViewById(R.id.today_earned_points_tv);
        silverLevelText = (LatoTextView) findViewById(R.id.tv_Silver);
        goldLevelText = (LatoTextView) findViewById(R.id.tv_Gold);
        platinumLevelText = (LatoTextView) findViewById(R.id.tv_platinum);
        goldPointsText = (LatoTextView) findViewById(R.id.tv_gold_points);
        platinumPointsText = (LatoTextView) findViewById(R.id.tv_platinum_points);
        diamondLevelText = (LatoTextView) findViewById(R.id.tv_diamond);
        diamondPointsText = (LatoTextView) findViewById(R.id.tv_diamond_points);
        eliteLevelText = (LatoTextView) findViewById(R.id.tv_elite);
        elitePointsText = (LatoTextView) findViewById(R.id.tv_elite_points);
        // Only these two views use this activity as their click listener, and onClick tells them
        // apart by id.
        howToEarnText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        goldBadgeImage = (ImageView) findViewById(R.id.ivGold);
        platinumBadgeImage = (ImageView) findViewById(R.id.ivPlatinum);
        diamondBadgeImage = (ImageView) findViewById(R.id.ivDiamond);
        eliteBadgeImage = (ImageView) findViewById(R.id.ivElite);
        progressBar = (RewardProgressBarView) findViewById(R.id.rewards_details_progressbar);
        // Called after all views are found, so controller callbacks can write into any of them.
        controller.OnViewLoaded();
    }

    private void onNavigationBackClicked(View v) {
        this.onBackPressed();
    }

    /**
     * The progress-bar fractions at which the gold, platinum and diamond bands start in
     * SetProgress.
     */
    float goldThreshold, platinumThreshold, diamondThreshold;
    /**
     * The point totals of levels 2 to 5, filled by UpdateRewardPointsCardContent; each stays 0
     * until a level with that ID arrives.
     */
    long goldPoints, platinumPoints, diamondPoints, elitePoints;

    @Override
    public void UpdateRewardPointsCardContent(long currentPoints, String currentPointsSummary, String lastEarnedPointsSummary
            , long CongoPageGoldPoints, long CongoPageSilverPoints, IIntWDObjectDictionary levelsList) {
        totalPointsText.setText(currentPointsSummary);
        todayEarnedPointsText.setText(lastEarnedPointsSummary);
        float density = getResources().getDisplayMetrics().density;
        // Fixed fractions; the controller's data does not change them.
        goldThreshold = .295f;
        platinumThreshold = .56f;
        diamondThreshold = .84f;
        this.currentPoints = currentPoints;

        // Levels are read in key order but matched by LevelID, so their order does not matter. IDs
        // outside 1 to 5 are ignored, and a repeated ID overwrites the earlier one.
        IIntList keysList = levelsList.GetKeys();
        int i = 0;
        while (i < keysList.Count()) {
            RewardsLevelModel rewardsLevelModel = (RewardsLevelModel) levelsList.GetItem(keysList.GetItem(i));

            // Level 1 supplies only a name; SetProgress treats everything up to goldPoints as its
            // band.
            switch (rewardsLevelModel.LevelID) {
                case 1:
                    silverLevelText.setText(rewardsLevelModel.LevelName);
                    break;
                case 2:
                    goldLevelText.setText(rewardsLevelModel.LevelName);
                    goldPointsText.setText(rewardsLevelModel.LevelPoints);
                    goldPoints = rewardsLevelModel.LevelPointsInLong;
                    break;
                case 3:
                    platinumLevelText.setText(rewardsLevelModel.LevelName);
                    platinumPointsText.setText(rewardsLevelModel.LevelPoints);
                    platinumPoints = rewardsLevelModel.LevelPointsInLong;
                    break;
                case 4:
                    diamondLevelText.setText(rewardsLevelModel.LevelName);
                    diamondPointsText.setText(rewardsLevelModel.LevelPoints);
                    diamondPoints = rewardsLevelModel.LevelPointsInLong;
                    break;
                case 5:
                    eliteLevelText.setText(rewardsLevelModel.LevelName);
                    elitePointsText.setText(rewardsLevelModel.LevelPoints);
                    elitePoints = rewardsLevelModel.LevelPointsInLong;
                    // Only the level 5 entry sets maxPoints.
                    maxPoints = elitePoints;
                    break;
            }
            i++;
        }
        // Runs after the loop so every level's points are known before a band is chosen.
        SetProgress(this.currentPoints, maxPoints);
    }

    /**
     * Finds the band that holds the points and maps it to a bar fraction. Reaching a level's exact
     * total gives 1/4, 2/4, 3/4 or 1, and points inside a band add up to 0.12 on top of that
     * band's start. Points above elitePoints keep the default of 1.0. Each band computes its own
     * span, replacing maxRewardPoints.
     */
    public void SetProgress(long currentRewardPointsInLong, long maxRewardPoints) {
        float progress = 1.0f;
        if (currentRewardPointsInLong <= goldPoints) {   //silver
            if (currentRewardPointsInLong == goldPoints) {
                progress = 1 / 4.0f;
            } else {
                // For example, with gold at 1000, 500 points gives 500 / 1000 * 0.12 = 0.06. Zero
                // points gives 0, so no animation runs.
                progress = (float) currentRewardPointsInLong / goldPoints * 0.12f;
            }
        } else if (currentRewardPointsInLong > goldPoints && currentRewardPointsInLong <= platinumPoints) {   //gold
            if (currentRewardPointsInLong == platinumPoints) {
                progress = 2 / 4.0f;
            } else {
                // Reaching this branch means goldPoints < points < platinumPoints, so the span
                // below is positive and never zero.
                currentRewardPointsInLong = currentRewardPointsInLong - goldPoints;
                maxRewardPoints = platinumPoints - goldPoints;
                float additionalProgress = (float) currentRewardPointsInLong / maxRewardPoints * 0.12f;
                // For example, with gold at 1000 and platinum at 3000, 2000 points gives 1000 /
                // 2000 * 0.12 = 0.06, and progress becomes 0.295 + 0.06 = 0.355.
                progress = goldThreshold + (additionalProgress);
            }
        } else if (currentRewardPointsInLong > platinumPoints && currentRewardPointsInLong <= diamondPoints) {   //platinum
            if (currentRewardPointsInLong == diamondPoints) {
                progress = 3 / 4.0f;
            } else {
                currentRewardPointsInLong = currentRewardPointsInLong - platinumPoints;
                maxRewardPoints = diamondPoints - platinumPoints;
                float additionalProgress = (float) currentRewardPointsInLong / maxRewardPoints * 0.12f;
                // Platinum band values fall between 0.56 and 0.68, above the 2/4 mark that fills
                // the platinum badge.
                progress = platinumThreshold + additionalProgress;
            }
        } else if (currentRewardPointsInLong > diamondPoints && currentRewardPointsInLong <= elitePoints) {       //diamond
            if (currentRewardPointsInLong == elitePoints) {
                progress = 4 / 4.0f;
            } else {
                currentRewardPointsInLong = currentRewardPointsInLong - diamondPoints;
                maxRewardPoints = elitePoints - diamondPoints;
                float additionalProgress = (float) currentRewardPointsInLong / maxRewardPoints * 0.12f;
                // Diamond band values fall between 0.84 and 0.96, above the 3/4 mark.
                progress = diamondThreshold + additionalProgress;
            }
        }
        if (progress > 0.f) {
            // Animates from 0 to the target over 2000 ms, so the bar grows and the badges fill in
            // level order.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, progress).setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progressBar.setProgress((Float) animation.getAnimatedValue());
                    // A badge fills once the animated value reaches its level's mark and is not
                    // cleared afterwards. Gold band values such as 0.355 pass 1/4, while silver
                    // band values stay below 0.12, so no badge fills for them.
                    if ((Float) animation.getAnimatedValue() >= 1 / 4.0f) {
                        goldBadgeImage.setImageResource(R.drawable.rewards_small_badge_gold_filled_1);
                    }
                    if ((Float) animation.getAnimatedValue() >= 2 / 4.0f) {
                        platinumBadgeImage.setImageResource(R.drawable.rewards_small_badge_platinum_filled);
                    }
                    if ((Float) animation.getAnimatedValue() >= 3 / 4.0f) {
                        diamondBadgeImage.setImageResource(R.drawable.rewards_small_badge_diamond_filled);
                    }
                    if ((Float) animation.getAnimatedValue() >= 1.0f) {
                        eliteBadgeImage.setImageResource(R.drawable.rewards_small_badge_elite_filled);
                    }
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void UpdateShareCardContent(String badgeImageContentDescription, String textContentDescription,
                                       String backgroundLayoutDrawable, String badgeImageDrawable) {
        badgeNameText.setText(badgeImageContentDescription);
        achievingBadgeText.setText(textContentDescription);
        // Drawable names from the controller are resolved to resource ids within this app's
        // package.
        int layoutDrawable = resourceProvider.GetResourceIdentifier(backgroundLayoutDrawable, "drawable", getPackageName());
        badgeLayout.setBackgroundResource(layoutDrawable);
        int badgeDrawable = resourceProvider.GetResourceIdentifier(badgeImageDrawable, "drawable", getPackageName());
        // The badge drawable is set as the view's background, not as its image source.
        badgeImage.setBackgroundResource(badgeDrawable);
    }

    @Override
    public void SetNavBarTitle(String title) {
        // Guards against a call made before bindViews has assigned the navigation bar.
        if (navigationBar != null)
            navigationBar.setTitle(title);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_share_with_friends) {
            controller.ShareRewardsButtonClicked();
        } else if (view.getId() == R.id.tv_home_do_i_earn_more_points) {
            controller.HowToEarnPointsViewClicked();
        }
    }

    @Override
    public void ShowHowToEarnPointsView() {
        HowToEarnRewardPointsFragment howToEarnRewardPointsFragment = new HowToEarnRewardPointsFragment();
        howToEarnRewardPointsFragment.setCancelable(false);
        // Shown under TAG so HideHowToEarnPointsView can find it with the same tag.
        howToEarnRewardPointsFragment.show(getSupportFragmentManager(), HowToEarnRewardPointsFragment.TAG);
    }

    @Override
    public void HideHowToEarnPointsView() {
        HowToEarnRewardPointsFragment howToEarnRewardPointsFragment = (HowToEarnRewardPointsFragment) getSupportFragmentManager().findFragmentByTag(HowToEarnRewardPointsFragment.TAG);
        // Does nothing when the sheet is not showing.
        if (howToEarnRewardPointsFragment != null) howToEarnRewardPointsFragment.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The default handling runs before the controller hears about the back press.
        super.onBackPressed();
        controller.OnBackButtonClicked();
    }

    @Override
    public void ShowShareView(IStringDictionary shareDataDictionary) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = null;
        try {
              /* Get the context's resource provider and resource identifier */
            IResourceProvider resourceProvider = MobilePlatformFactoryLocator
                    .GetMobilePlatformFactory().GetResourceProvider();
            // Without a badge name, nothing is shared and no file is written.
            String badgeDrawable = shareDataDictionary.GetItem("share_data_key_badge_type");
            if (TextUtils.isEmpty(badgeDrawable)) {
                return;
            }
            int resourceId = resourceProvider.GetResourceIdentifier(
                    badgeDrawable, "drawable", this.getPackageName());
             /* Convert the resource id into an image bitmap */
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                    resourceId);
            /* Inflate the layout XML for the image view */
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so it has no size until getBitmapFromView measures and
            // lays it out.
            View silverBadgeLayout = inflater.inflate(R.layout.rewards_share_badge_socialmedia,
                    null, false);
            ImageView selectedBadgeImageView = (ImageView) silverBadgeLayout
                    .findViewById(R.id.share_silver_imageview);
            TextView selectedBadgeTextImageView = (TextView) silverBadgeLayout
                    .findViewById(R.id.share_silver_textview);
            selectedBadgeImageView.setImageBitmap(icon);
            selectedBadgeTextImageView.setText(shareDataDictionary.GetItem("share_data_key_badge_text_type"));

                /* Get the view bitmap and store the attachment as JPG image */
            Bitmap favicon = getBitmapFromView(silverBadgeLayout);
            // The file goes in the app cache directory, named from the attachment key plus .jpg;
            // any existing file with that name is overwritten.
            String attachment_name = shareDataDictionary.GetItem("share_data_key_attachment_name") + ".jpg";
            File file = new File(getCacheDir(), attachment_name);
            FileOutputStream fos = new FileOutputStream(file);
            // Written as a JPEG at quality 90.
            favicon.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            // From API 24 the file is shared as a content URI from the FileProvider with this
            // authority, with read access granted. Older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.selritra.platform.android.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            fos.close();
        } catch (IOException e) {
            // If the stream cannot be opened, uri stays null and no chooser is shown.
            e.printStackTrace();
        }
        // The chooser appears only when a URI was produced.
        if (uri != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The intent declares any image type; the stream comes from the file, and the text and
            // subject come from the share dictionary.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, shareDataDictionary.GetItem("share_data_key_text"));
            intent.putExtra(Intent.EXTRA_SUBJECT, shareDataDictionary.GetItem("share_data_key_subject"));
            startActivity(Intent.createChooser(intent, getString(R.string.rewards_share_chooser_header)));
        }
    }

    /**
     * Renders a view that has no parent into a bitmap of its natural size, on a munsell-coloured
     * background.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bmp = null;
        try {
            // UNSPECIFIED lets the view size itself to its content, because no parent constrains
            // it.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Log.d("hjh", "getBitmapFromView: view.getMeasuredWidth() " + view.getMeasuredWidth() + "  view.getMeasuredHeight() " + view.getMeasuredHeight());
            bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(getResources().getColor(R.color.munsell));
            // Layout must follow measure and come before draw; otherwise the view and its children
            // would draw with zero bounds.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.setBackgroundColor(getResources().getColor(R.color.munsell));
            view.draw(canvas);
        } catch (Exception e) {
            Log.d("mbn", "getBitmapFromView: " + Log.getStackTraceString(e));
        }
        return bmp;
    }

    @Override
    public void NavigateToPreviousScreen() {
        // Closes this screen when the controller asks for it.
        finish();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return null;
    }

    @Override
    public void closedButtonClicked() {
        // Reached through the listener that the sheet receives in onAttachFragment; the controller
        // decides what closing means.
        controller.HowToEarnPointsCloseButtonClicked();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs on every fragment attach, so the sheet gets this activity as its listener wherever
        // it was created.
        if (fragment instanceof HowToEarnRewardPointsFragment) {
            HowToEarnRewardPointsFragment howToEarnRewardPointsFragment = (HowToEarnRewardPointsFragment) fragment;
            howToEarnRewardPointsFragment.setOnHeadlineSelectedListener(this);
        }
    }

    @Override
    public void OnDestroy() {
        // Uses the same key as registerController, and the controller field is null afterwards.
        mDsmApplication.removeController("RewardsSummaryController");
        controller = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the lifecycle onDestroy to the view interface's OnDestroy after the framework's
        // own teardown.
        OnDestroy();
    }
}
