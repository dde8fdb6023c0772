/*
 * Draws a pie-chart card as a native frame around a WebView: the constructor inflates the logbook
 * or carousel layout chosen by layoutType, finds its widgets and starts loading a bundled HTML
 * chart page. Chart data arrives separately through LoadChartData and is pushed into the page only
 * when loading finishes, together with a call to the layout's chart function. The legends, title,
 * subtitle, day count and no-entries message are plain Android views set by the IPieChartView
 * methods, with up to five legend rows kept as paired color and text views.
 */
package com.selritra.platform.android.ui.logbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookChartBucketModel;
import com.selritra.mobile.diabetes.views.IPieChartView;
import com.selritra.platform.android.R;

/**
 * Suppresses lint's warning for the setJavaScriptEnabled call in initViews, which the chart page
 * needs in order to run its script.
 */
@SuppressLint("SetJavaScriptEnabled")

public class PieChartItemView extends RelativeLayout implements IPieChartView {

    public ImageView mInfoImageView;
    public View mRelativeLayoutForCard;
    /**
     * Slot i of this array pairs with slot i of legendTextViews. Both are filled in initViews and
     * shown or hidden together by SetBgLegends.
     */
    private View[] legendColorViews = new View[5];
    private TextView[] legendTextViews = new TextView[5];
    private WebView webView;
    /**
     * Read only in onPageFinished, so it holds whatever LoadChartData last stored when the page
     * finishes loading. If it is null at that moment, the page receives chartData=null.
     */
    private String chartData;

    private TextView daysCountText;
    private TextView noEntriesText;
    private ProgressBar loadingIndicator;
    private Context context;
    private TextView headerLabel;
    private RelativeLayout headerLayout;

    private LinearLayout webViewContainer;
    private RelativeLayout homeContentLayout;
    private View inflatedView;
    private TextView subTitleText;
    private DsmApplication application;
    /**
     * The layout selector from the constructor. The checks below test for 2 on the carousel
     * branches.
     */
    private int layoutType;
    private int variant;

    /**
     * layoutType must be assigned before initViews, which reads it to pick the layout, the asset
     * page and the script function.
     */
    public PieChartItemView(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
        this.context = context;
        application = (DsmApplication) context.getApplicationContext();
        initViews(context);
    }

    /**
     * Same as the two-argument form, but also stores variant.
     */
    public PieChartItemView(Context context, int layoutType, int variant) {
        super(context);
        this.context = context;
        application = (DsmApplication) context.getApplicationContext();
        this.layoutType = layoutType;
        this.variant = variant;
        initViews(context);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Layout type 1 is the logbook day card, 2 the home screen carousel
        if (layoutType == 1) {
            // With this as root, the layout is attached and inflate returns this, so lookups
            // through inflatedView and through plain findViewById search the same tree.
            inflatedView = layoutInflater.inflate(R.layout.pie_chart_card_view, this);
        } else {
            inflatedView = layoutInflater.inflate(R.layout.pie_chart_card_view_for_carousel, this);
        }

        noEntriesText = (TextView) inflatedView.findViewById(R.id.text_view_for_no_bg_entries);
        mRelativeLayoutForCard = inflatedView.findViewById(R.id.pie_chart_view_for_card_info);
        headerLayout = (RelativeLayout) findViewById(R.id.relative_layout_for_header_label);
        headerLabel = (TextView) inflatedView.findViewById(R.id.chart_card_view_item_label);
        subTitleText = (TextView) inflatedView.findViewById(R.id.sub_title);

        if (layoutType == 2) {
            // Carousel cards get homeContentLayout and no info icon, while other cards get
            // webViewContainer and mInfoImageView. So ShowInfoIcon needs a non-carousel card,
            // while HideInfoIcon accepts either.
            homeContentLayout = (RelativeLayout) inflatedView.findViewById(R.id.relative_layout_for_web_view_and_native_view);
        } else {
            webViewContainer = (LinearLayout) inflatedView.findViewById(R.id.linear_layout_for_web_view_and_native_view);
            mInfoImageView = (ImageView) inflatedView.findViewById(R.id.img_info);
        }
        daysCountText = (TextView) inflatedView.findViewById(R.id.number_of_days);
        legendColorViews[0] = inflatedView.findViewById(R.id.pie_chart_view_legend1_color);
        legendColorViews[1] = inflatedView.findViewById(R.id.pie_chart_view_legend2_color);
        legendColorViews[2] = inflatedView.findViewById(R.id.pie_chart_view_legend3_color);
        legendColorViews[3] = inflatedView.findViewById(R.id.pie_chart_view_legend4_color);
        legendColorViews[4] = inflatedView.findViewById(R.id.pie_chart_view_legend5_color);
        legendTextViews[0] = (TextView) inflatedView.findViewById(R.id.pie_chart_view_legend1_text);
        legendTextViews[1] = (TextView) inflatedView.findViewById(R.id.pie_chart_view_legend2_text);
        legendTextViews[2] = (TextView) inflatedView.findViewById(R.id.pie_chart_view_legend3_text);
        legendTextViews[3] = (TextView) inflatedView.findViewById(R.id.pie_chart_view_legend4_text);
        legendTextViews[4] = (TextView) inflatedView.findViewById(R.id.pie_chart_view_legend5_text);
        webView = (WebView) inflatedView.findViewById(R.id.pie_chart_web_view);
        webView.setBackgroundColor(getResources().getColor(R.color.white));

        loadingIndicator = (ProgressBar) inflatedView.findViewById(R.id.pie_chart_progressBar);

        // Returning true consumes ACTION_MOVE before the WebView handles it, so drags do not reach
        // the page while taps and other actions still do.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean disallowIntercept = (ev.getAction() == MotionEvent.ACTION_MOVE);
                return disallowIntercept;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // Runs once the asset page has loaded. It first assigns chartData as a global in the page,
        // then calls the layout's drawing function. The data must be a JavaScript literal, for
        // example a JSON array, because it is concatenated into the script unquoted. The spinner
        // is hidden last.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.loadUrl("javascript:" + "chartData=" + chartData);
                if (layoutType == 2) {
                    webView.loadUrl("javascript:loadHomeScreenPieChartForTargets();");
                } else {
                    webView.loadUrl("javascript:loadPieChartForTargets();");
                }
                loadingIndicator.setVisibility(GONE);
            }
        });

        // Page loading starts here, at construction, so LoadChartData must be called before the
        // page finishes for the chart to receive data.
        loadChartPage();
    }

    private void loadChartPage() {
        String url;
        if (layoutType == 2) {
            url = "file:///android_asset/charts/index_home_screen_pieCharts.html";
        } else {
            url = "file:///android_asset/charts/index_pieCharts.html";
        }
        webView.loadUrl(url);
    }

    @Override
    public void SetTitle(String titleName) {
        headerLabel.setText(titleName);
    }

    @Override
    public void SetSubTitle(String subTitle) {
        subTitleText.setText(subTitle);
    }

    @Override
    public void ShowOrHideSubTitle(boolean bVisible) {
        if (bVisible) {
            subTitleText.setVisibility(View.VISIBLE);
        } else {
            subTitleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void LoadChartData(String pieChartData) {
        // Only stores the data and triggers no reload, so a call made after the page has finished
        // does not redraw the chart.
        chartData = pieChartData;
    }

    @Override
    public void SetBgLegends(IWDObjectList iwdObjectEnumeratorOfLegendModels, boolean bDisplayAsPercentage) {

        // Fills rows in list order. More than five models overflow the five-slot arrays with
        // ArrayIndexOutOfBoundsException. Rows beyond the current count are hidden.
        for (int i = 0; i < iwdObjectEnumeratorOfLegendModels.Count(); i++) {
            LogbookChartBucketModel logbookChartBucketModel = (LogbookChartBucketModel) iwdObjectEnumeratorOfLegendModels.GetItem(i);

            // Color.parseColor throws IllegalArgumentException if the model's hex code cannot be
            // parsed.
            legendColorViews[i].setBackgroundColor(Color.parseColor(logbookChartBucketModel.mHexColorCode));
            legendColorViews[i].setVisibility(View.VISIBLE);

            // With name "Low" and count "3" the label reads "Low 3". When bDisplayAsPercentage is
            // true, the percentage string replaces the count.
            String displayName = logbookChartBucketModel.mDisplayName + " " + logbookChartBucketModel.mDisplayEntryCount;
            if (bDisplayAsPercentage == true) {
                displayName = logbookChartBucketModel.mDisplayName + " " + logbookChartBucketModel.mDisplayEntryPercentage;
            }

            legendTextViews[i].setText(displayName);
            legendTextViews[i].setVisibility(View.VISIBLE);
        }
        // Hides the remaining slots; for example, three models hide slots 3 and 4.
        for (int i = iwdObjectEnumeratorOfLegendModels.Count(); i < legendColorViews.length; i++) {
            legendColorViews[i].setVisibility(View.GONE);
            legendTextViews[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void HideContentAndShowMessage(String message) {
        // Hides whichever chart container this layout type owns, then the spinner, and shows the
        // message in their place.
        if (layoutType == 2) {
            homeContentLayout.setVisibility(View.GONE);
        } else {
            webViewContainer.setVisibility(View.GONE);
        }

        loadingIndicator.setVisibility(View.GONE);
        noEntriesText.setVisibility(View.VISIBLE);
        noEntriesText.setText(message);
    }

    @Override
    public void ShowInfoIcon() {
        mInfoImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideInfoIcon() {
        if (mInfoImageView != null) {
            mInfoImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void ShowNumberOfDaysText(String text) {
        daysCountText.setText(text);
    }

    @Override
    public String GetClassName() {
        return null;
    }

    @Override
    public void LoadTimeInRangesGraph(IWDObjectList iwdObjectEnumeratorByType) {

    }

}
