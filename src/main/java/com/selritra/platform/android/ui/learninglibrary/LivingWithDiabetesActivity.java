/*
 * Shows one Living With Diabetes learning library item and forwards the user's taps to a
 * LivingWithDiabetesController, which drives the screen back through the ILivingWithDiabetesView
 * methods. onCreate builds the controller before it inflates the views, because the click
 * listeners and the final OnViewLoaded call both use it. PopulateViewWithData wraps the item's
 * HTML and fills its placeholders, then loads it into a WebView whose links open outside the app.
 * The header image loads only after its view's width is measured. Favorite and like selections are
 * logged to analytics with the item id and a content type label, and destroy drops the view
 * references.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.res.ResourceProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AppLinkController;
import com.selritra.mobile.diabetes.controllers.LearningLibraryController;
import com.selritra.mobile.diabetes.controllers.LivingWithDiabetesController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LivingWithDiabetesDTO;
import com.selritra.mobile.diabetes.views.ILivingWithDiabetesView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * LivingWithDiabetesActivity - Displays the details of a Living With Diabetes learning library item.
 */
public class LivingWithDiabetesActivity extends DsmActivity implements View.OnClickListener, ILivingWithDiabetesView {

    private ImageView recipeImageView;
    private ImageView favoriteIconView;
    private ImageView thumbsUpIconView;
    private TextView likesCountText;
    private WebView contentWebView;
    private AsyncTask<String, Void, Bitmap> imageLoadTask;
    private LivingWithDiabetesController controller;
    private TextView titleText;
    private NavigationBar navigationBar;
    private RelativeLayout recipeLayout;
    /**
     * Set only when no "ItemId" extra was passed and the tagged item is read from the learning
     * library controller; otherwise it stays null, and the analytics logging and the like count
     * caching are skipped.
     */
    private LearningLibraryDTO learningLibraryItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag is set, the activity closes at once, before any controller is
        // registered or layout inflated, so no view callbacks can arrive.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // Order matters: initViews attaches listeners that call this.controller and ends by
        // notifying it, so the controller must exist first.
        initController();
        initViews();
    }

    /**
     * Initializes/set up the application views and notifies the controller that they are loaded.
     */
    private void initViews() {
        setContentView(R.layout.activity_living_with_diabetes);

        navigationBar = findViewById(R.id.global_app_header);
        // The header shows no title or logo, only a back button that reports to the controller
        // rather than finishing directly.
        navigationBar.setTitle("");
        navigationBar.mLogoButton.setVisibility(View.GONE);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnBackButtonClicked();
            }
        });

        recipeImageView = findViewById(R.id.learning_library_living_with_diabetes_imageview_for_recipeimage);
        favoriteIconView = findViewById(R.id.living_with_diabetes_imageView_for_fav_icon);
        favoriteIconView.setOnClickListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = (int) getResources().getDimension(R.dimen.global_default_margin_v20px);
        params.setMargins(0, topMargin, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        thumbsUpIconView = findViewById(R.id.living_with_diabetes_imageView_for_thumbs_up_icon);
        likesCountText = findViewById(R.id.text_view_for_likes_count);
        thumbsUpIconView.setOnClickListener(this);

        contentWebView = findViewById(R.id.living_with_diabetes_webview_for_content);
        contentWebView.setBackgroundColor(0x00000000); //to allow layout background on webview
        titleText = findViewById(R.id.learning_library_living_with_diabetes_textview_for_living_with_diabetes_name);
        recipeLayout = findViewById(R.id.learning_library_living_with_diabetes_relativelayout_for_recipe);

        // Called last so that any view callback the controller makes in response finds every
        // widget field already assigned.
        controller.OnViewLoaded();
    }

    private void initController() {
        // This local shadows the field of the same name; it is the learning library screen's
        // controller, looked up by its simple class name, and may be null.
        LearningLibraryController controller = (LearningLibraryController) mDsmApplication.getController(LearningLibraryController.class.getSimpleName());
        String itemId = getIntent().getStringExtra("ItemId");

        // An explicit "ItemId" extra wins; only without one does the tagged DTO supply both the
        // item and its ContentId.
        if (itemId == null && controller != null) {
            learningLibraryItem = controller.mTaggedLearningLibraryDTO;
            itemId = learningLibraryItem.ContentId;
        }

        this.controller = new LivingWithDiabetesController(this, learningLibraryItem, itemId);
        // Registered under its simple class name so other components can fetch this screen's
        // controller by that key.
        mDsmApplication.registerController(LivingWithDiabetesController.class.getSimpleName(), this.controller);
    }


    /**
     * logLikeEvent - logs the like event to analytics
     */
    private void logLikeEvent() {

        // Builds the label "Resources_Like"; the event name appends the content type label and
        // item id, so content type 4 with LibraryItemId "55" logs "Resources_LikeRecipe55".
        String screenName = "Resources";

        String eventAction = "click";
        String eventLabel = screenName + "_Like";

        Bundle bundle = new Bundle();
        bundle.putString("action", eventAction);
        bundle.putString("label", eventLabel);

        if (learningLibraryItem != null) {
            bundle.putString("item_id", learningLibraryItem.LibraryItemId);
            bundle.putString("item_category", getContentTypeLabel(learningLibraryItem.ContentType));

            DsmAnalyticsUtils analyticsUtilsObject = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

            // The user property is set only when both external ids are present, so an anonymous
            // user's events carry no account data.
            if (null != PreferenceUtils.getExternalAccountid() &&
                    null != PreferenceUtils.getExternalUserid()) {
                analyticsUtilsObject.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
            }
            // Log a custom event
            getAnalyticsInstance().logEvent(eventLabel + getContentTypeLabel(learningLibraryItem.ContentType) + learningLibraryItem.LibraryItemId, bundle);
        }
    }

    /**
     * logFavoriteEvent - logs the favorite event to analytics
     */
    private void logFavoriteEvent() {

        String screenName = "Resources";

        String eventAction = "click";
        // Same shape as the like event with the label "Resources_Favorite", e.g. content type 7
        // logs "Resources_FavoriteArticle" followed by the item id.
        String eventLabel = screenName + "_Favorite";

        Bundle bundle = new Bundle();
        bundle.putString("action", eventAction);
        bundle.putString("label", eventLabel);

        if (learningLibraryItem != null) {
            bundle.putString("item_id", learningLibraryItem.LibraryItemId);
            bundle.putString("item_category", getContentTypeLabel(learningLibraryItem.ContentType));

            DsmAnalyticsUtils analyticsUtilsObject = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

            if (null != PreferenceUtils.getExternalAccountid() &&
                    null != PreferenceUtils.getExternalUserid()) {
                analyticsUtilsObject.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
            }
            // Log a custom event
            getAnalyticsInstance().logEvent(eventLabel + getContentTypeLabel(learningLibraryItem.ContentType) + learningLibraryItem.LibraryItemId, bundle);
        }
    }

    @Override
    public void ShowFavoriteSelectedIcon() {
        // The event is logged every time the controller asks for the selected icon, not only on a
        // tap.
        logFavoriteEvent();
        favoriteIconView.setSelected(true);
    }

    @Override
    public void ShowFavoriteUnSelectedIcon() {
        favoriteIconView.setSelected(false);
    }


    @Override
    public void ShowLikeSelectedIcon() {
        // As with favorites, every request for the selected like icon logs one like event.
        logLikeEvent();
        thumbsUpIconView.setSelected(true);
    }

    @Override
    public void ShowLikeUnSelectedIcon() {
        thumbsUpIconView.setSelected(false);
    }

    @Override
    public void ShowLikeCount(String likesAbbrev, long likeCount) {
        if (learningLibraryItem != null) {
            // learningLibraryItem is the same object as the learning library controller's tagged
            // DTO, so the raw count is written back there while the text shows the abbreviated
            // form.
            learningLibraryItem.LikeCount = likeCount;
        }
        likesCountText.setText(likesAbbrev);
    }

    @Override
    public void onClick(View view) {
        // Only the favorite and thumbs-up icons use this activity as their click listener; both
        // taps go to the controller, which decides the new state.
        if (view.getId() == R.id.living_with_diabetes_imageView_for_fav_icon) {
            controller.OnFavoriteIconClick();
        } else if (view.getId() == R.id.living_with_diabetes_imageView_for_thumbs_up_icon) {
            controller.OnLikeIconClick();
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    /**
     * Calls this method to show data for lwd details
     *
     * @param dto the living with diabetes item to show
     */
    @Override
    public void PopulateViewWithData(LivingWithDiabetesDTO dto) {

        //Populating Recipe Details to the WebView
        final LivingWithDiabetesDTO livingWithDiabetesModel = dto;

        // The item HTML goes into a full page that links the shared stylesheet from the app assets
        // by an absolute file URL, so no base URL is needed.
        String source = "<html><head>" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">" +
                "</head><body>" + livingWithDiabetesModel.Content + "</body></html>";

        String appVersionPlaceholder = "$StaticContentVersionedImagePath";
        // Every occurrence of the placeholder becomes the static content URL plus
        // "/StaticContent/en-US/Images", the static content version and a slash, e.g. version "12"
        // gives ".../StaticContent/en-US/Images12/".
        source = source.replace(appVersionPlaceholder,
                ResourceProvider.STATICCONTENT_URL + "/StaticContent/en-US/Images" +
                        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetStaticContentVersion() + "/");

        final String appDomainUrl = "$APP_DOMAIN_URL";
        // Every "$APP_DOMAIN_URL" in the content is replaced by the portal URL.
        source = source.replace(appDomainUrl, MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL());

        contentWebView.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);

        // The client only affects later link taps, so setting it after the load call still routes
        // every link through ExternalLinkWebViewClient.
        contentWebView.setWebViewClient(new ExternalLinkWebViewClient());
        String title = livingWithDiabetesModel.Title;
        titleText.setText(title);

        String recipeImageUrlString = livingWithDiabetesModel.ImageUrl;

        // With no image URL the header image is left as the layout sets it; the content and title
        // above are already shown.
        if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService().IsNullOrEmpty(recipeImageUrlString)) {
            return;
        }

        // The width is measured first so the resized download URL requests an image as wide as the
        // view; the path is the download base plus "android/" plus the item's image path.
        ViewUtils.getViewWidth(recipeImageView, new ViewUtils.Callback() {
            @Override
            public void onMeasure(int imgWidth) {
                final String resizedImageUrl = ResizedImageDownloadUrl.GetUrl(imgWidth, NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL + "android/" + dto.ImageUrl);
                ImageLoader.load(LivingWithDiabetesActivity.this, recipeImageView, resizedImageUrl);
            }
        });
    }

    /**
     * This inner class contains the WebViewClient code which opens up an external
     * URL in the default browser of the user's phone.
     */
    private class ExternalLinkWebViewClient extends WebViewClient {
        /**
         * Returns true in both branches, so the WebView itself never navigates away from the item
         * content.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // URLs that AppLinkController reports as internal are consumed here with no further
            // action in this method.
            if (AppLinkController.IsNavigatingToInternalView(url)) {
                return true;
            } else {
                //On clicking a link, open the url in an external Browser
                final Intent redirectIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The browser starts in a new task and is kept out of recents, so returning leaves
                // this item screen as it was.
                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(redirectIntent);
                return true;
            }
        }
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void RefreshView() {

    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity before the controller is told about the back
        // press.
        super.onBackPressed();
        controller.OnBackButtonClicked();
    }

    /**
     * Runs the view cleanup once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Delegates to the view interface's OnDestroy so the view cleanup runs only after the
        // framework's destroy.
        OnDestroy();
    }

    /*
     * Closes this screen to return to the learning library
     */
    @Override
    public void ShowLearningLibraryView() {
        // Finishing returns to whatever activity started this screen.
        finish();
    }

    @Override
    public void OnDestroy() {
        // The view fields are nulled and the recipe layout's references are unbound so the
        // destroyed activity's views are not held on to.
        if (imageLoadTask != null && !imageLoadTask.isCancelled()) {
            imageLoadTask.cancel(true);
            imageLoadTask = null;
        }

        recipeImageView = null;
        favoriteIconView = null;
        thumbsUpIconView = null;
        contentWebView = null;
        titleText = null;
        ViewUtils.UnbindReferences(recipeLayout);
    }

    /**
     * Maps numeric content type codes to analytics labels, e.g. 2 gives "Living_With_Diabetes";
     * any code not listed returns null.
     */
    private String getContentTypeLabel(int contentType) {

        switch (contentType) {
            case 7:
                return "Article";
            case 1:
                return "Container";
            case 4:
                return "Recipe";
            case 3:
                return "Video";
            case 2:
                return "Living_With_Diabetes";
            default:
                return null;
        }
    }

}
