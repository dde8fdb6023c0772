/*
 * Shows a swipeable slideshow of articles and passes page changes and user actions to a
 * SlideShowArticleController, which calls back through the ISlideShowArticleView methods. onCreate
 * builds the controller first and the views second, and initViews ends with OnViewLoaded. The
 * adapter and page indicator are wired only when ShowArticleSlideShowView delivers the article
 * list. The favorite, like and like-count callbacks only write into fields of the current adapter.
 * OnDestroy removes the controller from the application registry and drops the view references.
 */
package com.selritra.platform.android.ui.articleslideshow;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.customviews.CirclePageIndicator;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LearningLibraryController;
import com.selritra.mobile.diabetes.controllers.SlideShowArticleController;
import com.selritra.mobile.diabetes.sync.dtos.ArticleDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.views.ISlideShowArticleView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class SlideshowArticleViewPagerActivity extends DsmActivity implements ISlideShowArticleView {
    private SlideshowArticleViewPagerAdapter adapter;
    private ArticleDTO currentArticle;
    private CirclePageIndicator pageIndicator;
    private ViewPager viewPager;
    private SlideShowArticleController controller;
    /**
     * The article list last delivered by ShowArticleSlideShowView; pager page i maps to
     * itemList.GetItem(i).
     */
    private IWDObjectList itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SQL environment flag is set, the activity closes before any controller or view
        // is created.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller must exist first, because initViews registers a page listener that calls
        // it and ends with controller.OnViewLoaded.
        initController();
        initViews();
    }

    void initController() {
        LearningLibraryController learningLibraryController = (LearningLibraryController)
                this.mDsmApplication.getController("LearningLibraryController");
        // An "ItemId" extra names the article directly, and the controller then gets a null
        // library DTO. Without the extra, both the id and the DTO come from the tagged entry held
        // by LearningLibraryController.
        String selectedArticleId = getIntent().getStringExtra("ItemId");
        LearningLibraryDTO mTaggedLearningLibraryDTO = null;
        if (selectedArticleId == null && learningLibraryController != null) {
            mTaggedLearningLibraryDTO = learningLibraryController.mTaggedLearningLibraryDTO;
            selectedArticleId = mTaggedLearningLibraryDTO.ContentId;
        }
        controller = new SlideShowArticleController(this, mTaggedLearningLibraryDTO, selectedArticleId);

    }

    void initViews() {
        setContentView(R.layout.activity_slide_show_article_viewpager);
        NavigationBar navbar = findViewById(R.id.global_app_header);
        navbar.setTitle(" ");
        navbar.mBackButton.setVisibility(View.VISIBLE);
        navbar.mBackButton.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The header's back button goes through onBackPressed, so the controller
                        // decides what back means.
                        onBackPressed();
                    }
                });
        pageIndicator = (CirclePageIndicator) findViewById
                (R.id.home_circlepageindicator_for_carousel_viewpager);

        viewPager = (ViewPager) this.findViewById(R.id.slideshow_article_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during one swipe. Each time, the controller gets
                // the current position, the indicator redraws, and the scroll view found on the
                // pager scrolls to the top. findViewById on the pager returns the first matching
                // descendant among the attached pages.
                ScrollView scrollView = viewPager.findViewById(R.id.slideshow_article_scrollview);
                controller.OnSlideChanged(position);
                pageIndicator.notifyDataSetChanged();
                scrollView.scrollTo(0, 0);

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is created only in ShowArticleSlideShowView, so the favorite and like
        // setters below have an adapter to write to only after that callback.
        controller.OnViewLoaded();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }


    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void SetTitle(String title) {
        // The title string is not shown anywhere; this call only refreshes currentArticle from the
        // pager's current index.
        updateCurrentArticle();
    }


    private void updateCurrentArticle() {
        // Needs both itemList and viewPager to be set, so it only works after
        // ShowArticleSlideShowView.
        currentArticle = ((ArticleDTO) itemList.GetItem(viewPager.getCurrentItem()));
    }

    @Override
    public void ShowArticleSlideShowView(IWDObjectList itemList) {
        this.itemList = itemList;
        updateCurrentArticle();
        // Each delivered list gets a new adapter, so favorite, like and like-count values stored
        // on an earlier adapter are not carried over.
        adapter = new SlideshowArticleViewPagerAdapter(this, itemList, controller);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager, 0);

    }

    @Override
    public void ShowLearningLibraryView() {
        // Going back to the library is done by finishing, which returns to whatever activity lies
        // beneath in the back stack.
        finish();
    }

    /**
     * Slides change by swiping, and each page shows its own disclaimer text, so the button and
     * disclaimer callbacks have no view to update here.
     */
    @Override
    public void HideNextButton() {

    }

    @Override
    public void HidePreviousButton() {

    }

    @Override
    public void ShowNextButton() {

    }

    @Override
    public void ShowPreviousButton() {

    }

    @Override
    public void SetDisclaimerMessage(String message) {

    }


    @Override
    public void ShowFavoriteSelected(boolean value) {
        // These values reach the screen only when the adapter next builds its pages, which happens
        // after its own notifyDataSetChanged.
        adapter.fav = value;
    }

    @Override
    public void ShowLikeSelected(boolean value) {
        adapter.like = value;
    }


    @Override
    public void ShowLikeCount(String count) {
        adapter.likeCount = count;
    }

    @Override
    public void onBackPressed() {
        // While the controller exists and is not being destroyed, back goes to the controller.
        // After OnDestroy sets it to null, the default back handling applies.
        if (controller != null && !controller.IsDestroying()) {
            controller.OnBackButtonClicked();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is unregistered and the references are cleared before the framework's own
        // teardown runs.
        OnDestroy();
        super.onDestroy();
    }


    @Override
    public void OnDestroy() {
        // Without the application reference, nothing is unregistered or cleared.
        if (mDsmApplication == null)
            return;
        mDsmApplication.removeController("SlideShowArticleController");
        controller = null;
        adapter = null;
        viewPager = null;
        pageIndicator = null;
    }


}
