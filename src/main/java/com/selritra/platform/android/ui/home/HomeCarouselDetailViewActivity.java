/*
 * Shows the detail page of a home carousel entry from intent extras: a header, HTML content, an
 * optional image name and an optional "Title". If the SQL-environment flag is set it closes at
 * once. Otherwise it sets up the header bar's back button and title, then loads a width-sized
 * image when a name is given. Last, it shows the content in a WebView, wrapped in a page with font
 * rules. Back always closes the activity.
 */
package com.selritra.platform.android.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class HomeCarouselDetailViewActivity extends DsmActivity {
    /**
     * The extra keys callers use to pass the header text, the HTML body and the image base name.
     */
    public static final String INTENT_EXTRA_HEADER = "HEADER";
    public static final String INTENT_EXTRA_CONTENT = "CONTENT";
    public static final String INTENT_EXTRA_IMAGE_NAME = "IMAGE_NAME";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes without inflating any views when the base-class flag is set.
        if (mIsSqlEnvironmentLost){
            finish();
        }
        else{
            mDsmApplication = (DsmApplication)getApplication();
            this.populateViews();
        }
    }

    private void populateViews()
    {
        setContentView(R.layout.home_detail_activity);

        String header = getIntent().getStringExtra(INTENT_EXTRA_HEADER);
        String content = getIntent().getStringExtra(INTENT_EXTRA_CONTENT);
        String imageName = getIntent().getStringExtra(INTENT_EXTRA_IMAGE_NAME);
        String actionBarTitle = getIntent().getStringExtra("Title");

        NavigationBar mNavigationBar = (NavigationBar)findViewById(R.id.global_app_header);
        mNavigationBar.mBackButton.setVisibility(View.VISIBLE);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        mNavigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (actionBarTitle != null){
            mNavigationBar.setTitle(actionBarTitle);
        }
        else{
            // Without a "Title" extra, a single space is shown as the title.
            mNavigationBar.setTitle(" ");
        }

        final ImageView carouselImageView = (ImageView)findViewById(R.id.home_carousel_detail_imageview);
        // A null or whitespace-only name counts as no image, and both the image and its spinner
        // are hidden.
        if (imageName != null && imageName.trim().length() > 0) {
            carouselImageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imageName)) {
                final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                IResourceProvider resources = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
                // The URL is formed as base URL + platform label + '/' + name + ".jpg"; name
                // "tips1" gives base + label + "/tips1.jpg".
                urlBuilder.AppendString(NetRequestTypes.TOUCH_POINT_IMAGE_FILE_DOWNLOAD_URL)
                        .AppendString(resources.GetString("global_label_PLATFORM_LABEL")).AppendChar('/')
                        .AppendString(imageName).AppendString(".jpg");
                // Request an image resized to the measured width of the view
                ViewUtils.getViewWidth(carouselImageView, new ViewUtils.Callback() {
                    @Override
                    public void onMeasure(int width) {
                        String requestUrl = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
                        ImageLoader.load(HomeCarouselDetailViewActivity.this,carouselImageView, requestUrl,
                                new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Only a successful load hides the spinner; onError
                                        // changes nothing, so the spinner stays visible.
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                });

            }
        }
        else
        {
            carouselImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        ((TextView)findViewById(R.id.home_carousel_textview_for_header)).setText(header);
        // The page loads the body and bold fonts from the app's Font assets, sets body text to
        // 18px and renders dd elements as bulleted list items. The content is inserted unescaped;
        // a null content becomes the text "null" through string concatenation.
        String htmlText =
                "<html><head>"
                        + "<style type=\"text/css\">"
                        + "@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} "
                        + "@font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} "
                        + "body {font-family:Museosans-Regular;font-size:"+ 18+"px; font-weight:normal;} "
                        + "b{font-family:Museosans-Bold;} " +
                        "dd {display: list-item;list-style-type: disc;}" +
                        "</style>"
                        + "</head><body>"
                        + content
                        + "</body></html>";
        WebView webview = (WebView)findViewById(R.id.home_carousel_webview_for_content);
        // A transparent background lets the layout behind the WebView show through.
        webview.setBackgroundColor(Color.TRANSPARENT);
        // The page is loaded with no base URL, as text/html in utf-8.
        webview.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8",null);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the activity and returns to whatever started it.
        finish();
    }
}
