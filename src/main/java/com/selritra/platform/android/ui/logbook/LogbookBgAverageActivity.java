/*
 * Shows the logbook screen of blood glucose averages by day of week: a chart drawn by a bundled
 * HTML page in a WebView, up to five colored legend entries, and a list of average rows. The
 * activity registers a LogbookBGAverageController, binds its views, then calls OnViewLoaded so the
 * controller can push text, legends, list rows and chart data back through the
 * ILogbookBgAverageView setters. Chart data is only stored when it arrives and is injected into
 * the page once the page finishes loading. OnDestroy nulls the fields, and the delayed chart
 * callbacks check for null before using them.
 */
package com.selritra.platform.android.ui.logbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LogbookBGAverageController;
import com.selritra.mobile.diabetes.controllers.LogbookChartListController;
import com.selritra.mobile.diabetes.viewmodel.LogbookBGAverageModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookChartBucketModel;
import com.selritra.mobile.diabetes.views.ILogbookBgAverageView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class LogbookBgAverageActivity extends DsmActivity implements ILogbookBgAverageView {

    private NavigationBar navigationBar;
    private LinearLayout averageListLayout;
    private TextView chartHeader;
    private TextView chartSubTitle;
    private WebView chartWebView;
    private ProgressBar progressBar;

    /**
     * Fixed at five slots filled in order by initViews; SetLegends writes slot i for item i, so a
     * legend list longer than five throws ArrayIndexOutOfBoundsException.
     */
    private View[] legendColorViews = new View[5];
    private TextView[] legendTextViews = new TextView[5];

    /**
     * Injected into the page verbatim as the right side of a JavaScript assignment, so it must be
     * a valid JavaScript expression such as a JSON literal; if still null it becomes the text
     * "null".
     */
    private String chartData;
    private LogbookBGAverageController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here skips controller and view setup, so any later lifecycle callback that
        // runs sees null fields; OnDestroy checks navigationBar for null for this reason.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        initController();
        initViews();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Attach the navigation bar to its controller.
        navigationBar.attachToController();

    }


    @Override
    protected void onResume() {
        super.onResume();
        mDsmApplication.setCurrentActivity(this);

    }

    /**
     * Must run before initViews, which ends by calling controller.OnViewLoaded.
     */
    private void initController() {
        LogbookChartListController logbookChartListController = (LogbookChartListController) mDsmApplication
                .getController("LogbookChartListController");
        controller = new LogbookBGAverageController(this, logbookChartListController);
        // The same key is removed in ShowLogbookView when the screen closes through the
        // controller.
        mDsmApplication.registerController("LogbookBGAverageController", controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_logbook_bg_average);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        chartWebView = (WebView) findViewById(R.id.line_chart_web_view);

        progressBar = (ProgressBar) findViewById(R.id.line_chart_progressBar);

        // The chart page is a local asset that runs script and reads other files through file
        // URLs, which these settings permit.
        chartWebView.getSettings().setJavaScriptEnabled(true);
        chartWebView.getSettings().setUseWideViewPort(false);
        chartWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        chartWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        chartWebView.getSettings().setDomStorageEnabled(true);
        chartWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        chartWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        // The page load is deferred by 100 ms; by then initViews has finished and OnViewLoaded has
        // had a chance to call LoadChartData.
        chartWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // OnDestroy may have nulled the WebView before this delayed task runs, in which
                // case nothing is loaded.
                if (chartWebView == null) {
                    return;
                }
                chartWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (chartWebView == null || progressBar == null) {
                            return;
                        }
                        // chartData is read only at this moment, so a LoadChartData call after the
                        // page has finished is not shown until the page loads again. The
                        // assignment must come before the draw call, which reads the global
                        // chartData.
                        chartWebView.loadUrl("javascript:chartData=" + chartData);
                        chartWebView.loadUrl("javascript:loadLineChartForDayOfWeek();");
                        progressBar.setVisibility(View.GONE);
                    }
                });

                chartWebView.loadUrl("file:///android_asset/charts/index_daysOfWeekBasedOnTargetsLineChart.html");
            }
        }, 100);

        chartHeader = (TextView) findViewById(R.id.logbook_bgaverage_textview_for_header);
        chartSubTitle = (TextView) findViewById(R.id.logbook_bgaverage_textview_for_header_subtitle);

        legendColorViews[0] = findViewById(R.id.logbook_bg_avg_legend1_color);
        legendColorViews[1] = findViewById(R.id.logbook_bg_avg_legend2_color);
        legendColorViews[2] = findViewById(R.id.logbook_bg_avg_legend3_color);
        legendColorViews[3] = findViewById(R.id.logbook_bg_avg_legend4_color);
        legendColorViews[4] = findViewById(R.id.logbook_bg_avg_legend5_color);

        legendTextViews[0] = (TextView) findViewById(R.id.logbook_bg_avg_legend1_text);
        legendTextViews[1] = (TextView) findViewById(R.id.logbook_bg_avg_legend2_text);
        legendTextViews[2] = (TextView) findViewById(R.id.logbook_bg_avg_legend3_text);
        legendTextViews[3] = (TextView) findViewById(R.id.logbook_bg_avg_legend4_text);
        legendTextViews[4] = (TextView) findViewById(R.id.logbook_bg_avg_legend5_text);

        averageListLayout = (LinearLayout) findViewById(R.id.logbook_bgaverage_listview_for_bgaveragelist);

        // Called last so every view field the controller may reach through the setters is already
        // bound.
        controller.OnViewLoaded();
    }

    @Override
    public void SetChartHeader(String text) {
        chartHeader.setText(text);
    }

    @Override
    public void SetWeekTitle(String text) {
        navigationBar.setTitle(text);
    }

    @Override
    public void SetChartSubTitle(String text) {
        chartSubTitle.setText(text);
    }

    @Override
    public void LoadChartData(String strChartData) {
        chartData = strChartData;
    }

    @Override
    public void SetLegends(IWDObjectList legendsModels) {
        // Slots past the list's count keep their layout visibility; only the first Count() slots
        // are shown. For items named "Low" and "High" with counts "3" and "7", slots 0 and 1 read
        // "Low 3" and "High 7".
        for (int i = 0; i < legendsModels.Count(); i++) {
            LogbookChartBucketModel item = (LogbookChartBucketModel) legendsModels.GetItem(i);

            // The legend view's background must be a GradientDrawable or the cast throws;
            // recoloring it keeps its shape.
            GradientDrawable drawable = (GradientDrawable) legendColorViews[i].getBackground();
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on any other text.
            drawable.setColor(Color.parseColor(item.mHexColorCode));
            legendColorViews[i].setBackground(drawable);
            legendColorViews[i].setVisibility(View.VISIBLE);

            String name = item.mDisplayName;
            String countvalue = item.mDisplayEntryCount;
            String text = name + " " + countvalue;

            legendTextViews[i].setText(text);
            legendTextViews[i].setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void ShowAverageList(IWDObjectList bgAverageList) {
        // Existing rows are cleared first so each call replaces the list instead of appending to
        // it.
        averageListLayout.removeAllViews();
        for (int i = 0; i < bgAverageList.Count(); i++) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.logbook_bgaverage_list_item, null);
            TextView readingtypeTextView = (TextView) itemView
                    .findViewById(R.id.logbook_averagelist_item_textview_for_readingtype);
            TextView bgTargetTextView = (TextView) itemView.findViewById(R.id.logbook_averagelist_item_textview_for_bgtarget);
            TextView bgAverageTextView = (TextView) itemView.findViewById(R.id.logbook_averagelist_item_textview_for_bgaverage);
            TextView totalBgsTextView = (TextView) itemView.findViewById(R.id.logbook_averagelist_item_textview_for_total_bgs);
            LogbookBGAverageModel bgAverageModel = (LogbookBGAverageModel) bgAverageList.GetItem(i);
            readingtypeTextView.setText(bgAverageModel.getReadingType());
            bgTargetTextView.setText(bgAverageModel.getBGTarget());
            bgAverageTextView.setText(bgAverageModel.getBGAverage());
            totalBgsTextView.setText(bgAverageModel.getTotalBgs());
            // Only the average value is colored: red when the model flags a critical high or low,
            // otherwise black, so a reused text color never carries over.
            if (bgAverageModel.isBgValueCriticalHighORCriticalLow())
                bgAverageTextView.setTextColor(Color.RED);
            else
                bgAverageTextView.setTextColor(Color.BLACK);
            averageListLayout.addView(itemView);
        }
    }

    @Override
    public void ShowAverageFilterList(IStringList avilableWeeksList) {
        // Copies the week labels in order into an array adapter backed by the spinner item layout,
        // with the standard dropdown layout for the open list.
        ArrayList<String> logbookSearchString = new ArrayList<String>();
        for (int i = 0; i < avilableWeeksList.Count(); i++) {
            logbookSearchString.add(avilableWeeksList.GetItem(i));
        }
        ArrayAdapter<String> weekHeaderAdapter = new ArrayAdapter<String>(this, R.layout.carb_estimator_view_spinner_item_v221,
                logbookSearchString.toArray(new String[logbookSearchString.size()]));

        weekHeaderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Called when the controller asks to leave this screen.
     */
    @Override
    public void ShowLogbookView() {
        // Remove controller from app registry and close this screen
        mDsmApplication.removeController("LogbookBGAverageController");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the controller while it exists and is not being torn down; after
        // OnDestroy controller is null, so the platform default runs.
        if (controller != null && !controller.IsDestroying())
            controller.OnBackButtonClick();
        else
            super.onBackPressed();
    }

    @Override
    public String GetClassName() {
        return (getClass().getSimpleName());
    }

    @Override
    public Presenter GetPresenter() {
        // Returns null once OnDestroy has run.
        return (controller);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OnDestroy is also part of the view interface, so the same cleanup can be run by code
        // holding the view.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Without the application object nothing is released and the fields keep their references.
        if (mDsmApplication == null) {
            return;
        }
        if (navigationBar != null) {
            navigationBar.OnDestroy();
        }
        // Clearing the WebView and progress bar makes the pending delayed task and onPageFinished
        // return early instead of using views of a destroyed activity.
        controller = null;
        averageListLayout = null;
        navigationBar = null;
        chartData = null;
        chartSubTitle = null;
        chartWebView = null;
        progressBar = null;
        legendColorViews = null;
        legendTextViews = null;
    }
}
