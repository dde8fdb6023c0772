/*
 * Shows the logbook's chart list as the view for LogbookChartListController, which is built with
 * this fragment as its view. Launch mode 2 gets an empty RelativeLayout root that holds one chart.
 * Other modes inflate a scrolling layout, and mode 1 also registers the controller with the
 * application and wires the days-range spinner and the info panel. The controller is created
 * before views are bound, because binding ends with OnViewLoaded and the spinner listener calls
 * it. The interface methods build pie, time-in-range and line chart views, place them, and send
 * their taps back to the controller while logging analytics events; OnDestroy unregisters the
 * controller.
 */
package com.selritra.platform.android.ui.logbook;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LogbookChartListController;
import com.selritra.mobile.diabetes.views.ILineChartView;
import com.selritra.mobile.diabetes.views.ILogbookChartListView;
import com.selritra.mobile.diabetes.views.IPieChartView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class LogbookChartListViewFragment extends Fragment implements ILogbookChartListView
{
    /**
     * Bundle keys for the four int arguments that newInstance writes and onCreateView reads back.
     */
    public static final String LAUNCH_MODE = "LAUNCH_MODE";
    public static final String CHART_TYPE_CAROUSEL = "CHART_TYPE_CAROUSEL";
    public static final String VIEW_MODE = "VIEW_MODE";
    public static final String CHART_TYPE_TO_SCROLL = "CHART_TYPE_TO_SCROLL";
    private RelativeLayout rootLayout;
    /**
     * List last handed to ShowChartViewList. ScrollToChartView indexes it by chart type, so it
     * must be set before any scroll request.
     */
    private IWDObjectList chartViewList;
    private ScrollView scrollView;
    private LinearLayout chartsContainer;
    public NestedScrollView mRelativeLayoutForInfo;
    public LinearLayout mSampleLineChart;
    private TextView messageTextView;
    private RelativeLayout weekFilterLayout;
    private Spinner daysRangeSpinner;
    public TextView mChartTypeTextview;
    private LogbookChartListController chartController;
    private DsmApplication app;
    /**
     * Launch mode from the arguments, default 0. Mode 2 builds a bare root with one chart and no
     * info taps; mode 1 registers the controller and wires the filter and info panel. The value is
     * also passed to the controller and to each chart view.
     */
    private int launchMode;
    private int chartTypeCarousel;
    private int viewMode;
    /**
     * Chart type to scroll to, passed to the controller. It defaults to -1 when the argument is
     * absent, unlike the other three, which default to 0.
     */
    private int chartTypeToScroll;
    public TextView mTitleTextView;
    public WebView mHtmlTextView;
    /**
     * Set to true when ShowInfoView opens the info panel and back to false by the navigation bar
     * close button.
     */
    public boolean mIsInfoViewVisible;


    /**
     * Packs the four ints into the argument bundle, so they come back when the system re-creates
     * the fragment, which restores arguments but not constructor parameters.
     */
    public static LogbookChartListViewFragment newInstance(int launchMode, int chartType, int viewMode, int chartTypeToScroll)
    {
        LogbookChartListViewFragment fragment = new LogbookChartListViewFragment();
        Bundle bundle = new Bundle();

        bundle.putInt(LAUNCH_MODE, launchMode);
        bundle.putInt(CHART_TYPE_CAROUSEL, chartType);
        bundle.putInt(VIEW_MODE, viewMode);
        bundle.putInt(CHART_TYPE_TO_SCROLL, chartTypeToScroll);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Expects the argument bundle set by newInstance; missing keys fall back to the defaults
        // given here.
        launchMode = getArguments().getInt(LAUNCH_MODE, 0);
        chartTypeCarousel = getArguments().getInt(CHART_TYPE_CAROUSEL, 0);
        viewMode = getArguments().getInt(VIEW_MODE, 0);
        chartTypeToScroll = getArguments().getInt(CHART_TYPE_TO_SCROLL, -1);

        View view;
        // Mode 2 skips inflation and returns an empty full-size RelativeLayout; ShowChartViewList
        // later adds the single chart directly to it.
        if (launchMode == 2)
        {
            view = new RelativeLayout(getActivity());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else
        {
            view = inflater.inflate(R.layout.chart_scroll_view, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the hosting application is a DsmApplication. Its reference is kept for
        // registering and later removing the controller.
        app = (DsmApplication)getActivity().getApplication();

        // Order matters: bindViews installs a spinner listener that calls chartController and ends
        // by calling OnViewLoaded, so the controller must exist first.
        initController();
        bindViews(view);
    }

    private void initController() {

        // The controller receives this fragment as its view plus the four argument values.
        chartController = new LogbookChartListController(this, chartTypeCarousel, launchMode, viewMode, chartTypeToScroll);
        // Only mode 1 makes the controller reachable from the application under this key;
        // OnDestroy removes the entry by the same name.
        if(launchMode == 1)
            app.registerController("LogbookChartListController", chartController);
    }

    private void bindViews(View view) {
        // With launch mode 2 the root has no children, so these three lookups find nothing and the
        // fields stay null; the mode-2 branch of ShowChartViewList does not use them.
        scrollView = (ScrollView)view.findViewById(R.id.scroll_view_for_charts);
        chartsContainer = (LinearLayout)view.findViewById(R.id.logbook_all_charts_view);
        messageTextView = (TextView)view.findViewById(R.id.message_text_view);
        // The days filter and info panel are looked up only in mode 1. Otherwise weekFilterLayout,
        // the spinner, the info views and mChartTypeTextview stay null.
        if(launchMode == 1) {
            weekFilterLayout = (RelativeLayout) view.findViewById(R.id.logbook_chart_week_relative_layout);
            // Local label that mirrors the spinner's current text; the listener below captures it.
            TextView daysRangeValue = (TextView) weekFilterLayout.findViewById(R.id.logbook_chart_filter_value);
            mChartTypeTextview = (TextView) view.findViewById(R.id.logbook_chart_textview_for_week);
            daysRangeSpinner = (Spinner) weekFilterLayout.findViewById(R.id.logbook_chart_filter_spinner);
            // The spinner also reports selections set in code, such as from SetDaysRange, when the
            // position changes. So this path runs for programmatic changes as well as user taps.
            daysRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    daysRangeValue.setText(daysRangeSpinner.getSelectedItem().toString());
                    logDayFilterEvent();
                    // The position is the index into the list given to SetDaysRangeList, so the
                    // controller must read it in that order.
                    chartController.OnDaysRangeItemSelect(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
            // The info panel holds the sample chart container, the breakdown title and a WebView
            // for the HTML description, all of which ShowInfoView fills.
            mRelativeLayoutForInfo = (NestedScrollView)view.findViewById(R.id.info_icon_view);
            mSampleLineChart = (LinearLayout)mRelativeLayoutForInfo.findViewById(R.id.sample_line_chart_placeholder);
            mTitleTextView = (TextView) mRelativeLayoutForInfo.findViewById(R.id.info_breakdown_of_bg_values_label);
            mHtmlTextView = (WebView) mRelativeLayoutForInfo.findViewById(R.id.chart_description);
        }
        // Tells the controller the views are bound. It is called last, so any callback it makes
        // finds the fields in place.
        chartController.OnViewLoaded();
    }

    /**
     * Logs a click with label "Logbook_Overview:Day_Filter" under the event
     * Logbook_Overview_DayFilter_View.
     */
    private void logDayFilterEvent()
    {
        String dayFiltertAction = ("Logbook_Overview") + ":Day_Filter";
        String ACTION = "action";
        String LABEL = "label";
        Bundle bundle = new Bundle();
        bundle.putString(ACTION, "click");
        bundle.putString(LABEL, dayFiltertAction);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        // The external account and user ids are attached as a user property only when both are
        // present; otherwise the event is logged without them.
        if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
        }
        dsmAnalyticsUtils.logEvent("Logbook_Overview_DayFilter_View", bundle);
    }

    /**
     * Logs an info-icon tap for a chart type: the first switch picks the screen name and the
     * second builds the label and event name. Example: type 4 gives chartName "Logbook_Trends",
     * label "Logbook_Trends:BG_By_Meal" and event Logbook_Trends_BGByMeal_View.
     */
    private void logChartInfoEvent(int chartType)
    {
        String chartName = null;
        // Types 0, 1, 2 and 7 belong to the overview screen; 3 to 6 and 8 to 12 belong to trends.
        // Any other value leaves chartName null and matches no case below, so nothing is logged.
        switch(chartType)
        {
            case 0:
            case 1:
            case 2:
            case 7:
                chartName = "Logbook_Overview";
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                chartName = "Logbook_Trends";
                break;
        }
        String ACTION = "action";
        String LABEL = "label";
        Bundle bundle = new Bundle();
        bundle.putString(ACTION, "click");

        switch(chartType)
        {
            // Types 0 to 2 share one label and one event, so the three pie charts are not told
            // apart in analytics.
            case 0:
            case 1:
            case 2:
                String bgPieChartAction = (chartName) + ":BG_Summary";
                bundle.putString(LABEL, bgPieChartAction);
                DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils.logEvent("Logbook_Overview_BGSummary_View", bundle);
                break;
            case 3:
                String bgByTimeOfDayAction = (chartName) + ":BG_By_Time_of_Day";
                bundle.putString(LABEL, bgByTimeOfDayAction);
                DsmAnalyticsUtils dsmAnalyticsUtils1 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils1.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils1.logEvent("Logbook_Trends_BGByTimeOfDay_View", bundle);
                break;
            case 4:
                String bgByMealAction = (chartName) + ":BG_By_Meal";
                bundle.putString(LABEL, bgByMealAction);
                DsmAnalyticsUtils dsmAnalyticsUtils2 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils2.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils2.logEvent("Logbook_Trends_BGByMeal_View", bundle);
                break;
            case 5:
                String bgByDayOfTheWeekAction = (chartName) + ":BG_By_Day_of_The_Week";
                bundle.putString(LABEL, bgByDayOfTheWeekAction);
                DsmAnalyticsUtils dsmAnalyticsUtils3 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils3.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils3.logEvent("Logbook_Trends_BGByDayOfTheWeek_View", bundle);
                break;
            case 6:
                String bgByDayToDayAction = (chartName) + ":BG_By_Day_to_Day";
                bundle.putString(LABEL, bgByDayToDayAction);
                DsmAnalyticsUtils dsmAnalyticsUtils4 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils4.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils4.logEvent("Logbook_Trends_BGByDayToDay_View", bundle);
                break;
            case 7:
                String bpPieChartAction = (chartName) + ":BP_Summary";
                bundle.putString(LABEL, bpPieChartAction);
                DsmAnalyticsUtils dsmAnalyticsUtils5 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils5.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils5.logEvent("Logbook_Overview_BPSummary_View", bundle);
                break;
            case 8:
                String bpByTimeOfDayAction = (chartName) + ":BP_By_Time_of_Day";
                bundle.putString(LABEL, bpByTimeOfDayAction);
                DsmAnalyticsUtils dsmAnalyticsUtils6 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils6.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils6.logEvent("Logbook_Trends_BPByTimeOfDay_View", bundle);
                break;
            case 9:
                String bpByDayOfTheWeekAction = (chartName) + ":BP_By_Day_of_The_Week";
                bundle.putString(LABEL, bpByDayOfTheWeekAction);
                DsmAnalyticsUtils dsmAnalyticsUtils7 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils7.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils7.logEvent("Logbook_Trends_BpByDayOfTheWeek_View", bundle);
                break;
            case 10:
                String bpByDayToDayAction = (chartName) + ":BP_By_Day_to_Day";
                bundle.putString(LABEL, bpByDayToDayAction);
                DsmAnalyticsUtils dsmAnalyticsUtils8 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils8.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils8.logEvent("Logbook_Trends_BPByDayToDay_View", bundle);
                break;
            case 11:
                String weightTrackingAction = (chartName) + ":Weight_Tracking";
                bundle.putString(LABEL, weightTrackingAction);
                DsmAnalyticsUtils dsmAnalyticsUtils9 = DsmAnalyticsUtils.getInstance(getContext());
                if((PreferenceUtils.getExternalAccountid() != null) && (PreferenceUtils.getExternalUserid() != null)){
                    dsmAnalyticsUtils9.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
                }
                dsmAnalyticsUtils9.logEvent("Logbook_Trends_WeightTracking_View", bundle);
                break;
            case 12:
                String agpAction = (chartName) + ":AGP";
                break;

        }
    }

    // return PieChartView to parent view
    @Override
    public IPieChartView CreatePieChartView(int chartType)
    {
        // Each pie chart gets the fragment's launch mode and fills its parent.
        final PieChartItemView pieChartView = new PieChartItemView(getActivity(), launchMode, chartType);
        pieChartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // In mode 2 the info icon gets no click handler, so the single chart there cannot open the
        // info panel.
        if(launchMode != 2) {
            pieChartView.mInfoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logs before handing the tap to the controller; the line chart listener below
                    // uses the reverse order.
                    logChartInfoEvent(chartType);
                    chartController.OnHeaderRightIconClick(chartType);
                }
            });
        }
        return pieChartView;
    }

    @Override
    public IPieChartView CreateTimeInRangeGraphView()
    {
        // Built without launch mode or chart type and with no click handlers; it is only sized to
        // fill its parent.
        TimeInRangeGraphView timeInRangeGraph = new TimeInRangeGraphView(getActivity());
        timeInRangeGraph.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return timeInRangeGraph;
    }

    @Override
    public ILineChartView CreateLineChartView(int chartType)
    {
        final LineChartItemView lineChartView = new LineChartItemView(getActivity(), launchMode, chartType);
        lineChartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Returning here also skips LoadHTML, so type 12 is the one line chart that leaves this
        // method without it.
        if(chartType == 12) { // no click listeners for the AGP chart
            return lineChartView;
        }

        lineChartView.mInfoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartController.OnHeaderRightIconClick(chartType);
                logChartInfoEvent(chartType);
            }
        });
        // Called after the info listener is set and before the arrow listeners; every line chart
        // other than type 12 loads its HTML here.
        lineChartView.LoadHTML();

        // Types 6, 10 and 11 have previous and next arrows. Each type is wired to its own
        // controller pair for BG day-to-day, BP day-to-day and weight tracking; other types leave
        // the arrows without handlers.
        if(chartType == 6)
        {
            lineChartView.mLeftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chartController.OnPreviousButtonOfLineChartClick();
                }
            });

            lineChartView.mRightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chartController.OnNextButtonOfLineChartClick();
                }
            });
        }
        if(chartType == 10)
        {
            lineChartView.mLeftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chartController.OnPreviousButtonOfBPLineChartClick();
                }
            });

            lineChartView.mRightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chartController.OnNextButtonOfBPLineChartClick();
                }
            });
        }
        if(chartType == 11)
        {
            lineChartView.mLeftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chartController.OnPreviousButtonOfWeightLineChartClick();
                }
            });

            lineChartView.mRightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chartController.OnNextButtonOfWeightLineChartClick();
                }
            });
        }

        return lineChartView;
    }

    @Override
    public ILineChartView CreateSampleLineChartView(int chartType)
    {
        // Variant for the info panel: its header is hidden and no listeners are attached, so it
        // only displays.
        final LineChartItemView lineChartView = new LineChartItemView(getActivity(), launchMode, chartType);
        lineChartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        lineChartView.mHeaderLayout.setVisibility(View.GONE);
        lineChartView.LoadHTML();
        return lineChartView;
    }

    @Override
    public void ShowChartViewList(IWDObjectList chartViewList)
    {
        // Kept so ScrollToChartView can look up charts by index later.
        this.chartViewList = chartViewList;
        if(launchMode == 2) // no scroll view in this mode
        {
            // Mode 2 shows only the first item; any further items in the list are ignored.
            ViewGroup pieChartView = (ViewGroup)chartViewList.GetItem(0);
            ((RelativeLayout)getView()).addView(pieChartView);
        }
        else {
            // Undoes what ShowMessage hides and also reveals the week filter, then replaces the
            // container's children with the list.
            chartsContainer.setVisibility(View.VISIBLE);
            messageTextView.setVisibility(View.GONE);
            weekFilterLayout.setVisibility(View.VISIBLE);
            addChartViews(chartsContainer, chartViewList);
        }
    }

    @Override
    public void ShowInfoView(String infoTitleText, String breakdownTitleText, ILineChartView chartView, String infoDescription) {
        // Requires the parent fragment to be a LogbookFragment. The navigation bar is taken from
        // it and switched into an info-panel state with a close button.
        final LogbookFragment logbookFragment = (LogbookFragment)getParentFragment();
        final NavigationBar navBar = (NavigationBar) logbookFragment.GetNavigationBar();

        navBar.mLogbookButtonGroup.setVisibility(View.GONE);
        navBar.HideDrawerIcon();
        navBar.HideBadgeCount();

        // The flag and the close button are set together, and the close handler clears both.
        mIsInfoViewVisible = true;
        navBar.mRightButtonImage.setVisibility(View.VISIBLE);
        navBar.mRightButtonImage.setImageResource(R.drawable.close_icon_white);
        navBar.mRightButtonImage.setColorFilter(ContextCompat.getColor(getActivity(),R.color.global_navigation_bar_back_button_color), PorterDuff.Mode.MULTIPLY);

        // Closing loads about:blank to clear the WebView, hides the panel, the close button and
        // the title, and brings back the logbook button group.
        navBar.mRightButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsInfoViewVisible = false;
                mHtmlTextView.loadUrl("about:blank");
                mRelativeLayoutForInfo.setVisibility(View.GONE);
                navBar.mRightButtonImage.setVisibility(View.GONE);
                navBar.mGnbTitle.setVisibility(View.GONE);
                navBar.mLogbookButtonGroup.setVisibility(View.VISIBLE);
                // The title is hidden through the parent only when the platform factory reports
                // application type 1.
                if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1)
                {
                    logbookFragment.HideTitle();
                }
            }
        });
        navBar.setTitle(infoTitleText);
        mRelativeLayoutForInfo.setVisibility(View.VISIBLE);
        // Clears the previous sample chart, so repeated opens show only the chart passed in.
        mSampleLineChart.removeAllViews();
        // The cast requires the given line chart to be an Android View.
        final View view = (View) chartView;
        mSampleLineChart.addView(view);
        mTitleTextView.setText(breakdownTitleText);
        mHtmlTextView.setBackgroundColor(getResources().getColor(R.color.white));

        // The description HTML is wrapped in a font element that sets a font face and text color,
        // then handed to ViewUtils.loadLocalUrl for the WebView.
        String infoHtml = "<font face=" +" {family:'Museosans-Regular';src: url(\"file:///android_asset/Font/Museosans-Regular.otf\") "  + "color='#3d4456'>"+ infoDescription + "</font>";
        ViewUtils.loadLocalUrl(mHtmlTextView, null, infoHtml, false);
    }

    @Override
    public void NavigateToChartView(int chartType)
    {
        // Requires the host activity to be a HomeActivity; the current launch mode is passed along
        // with the chosen chart type.
        final HomeActivity context = (HomeActivity) getActivity();
        context.launchLogbook(launchMode, chartType);
    }

    @Override
    public void NavigateTrendsChartView(int chartType) {
        // Delegates to the parent LogbookFragment's controller rather than to this fragment's own.
        LogbookFragment logbookFragment = (LogbookFragment) getParentFragment();
        logbookFragment.logbookController.OnTrendsButtonClick(chartType);
    }

    @Override
    public void ScrollToChartView(int chartType)
    {
        // chartType is used as the list index, so the list from ShowChartViewList must hold charts
        // in chart-type order.
        final View chartView = (View) (ILineChartView) chartViewList.GetItem(chartType);

        // getTop is read inside the runnable after 50 ms, so it gives the view's position at that
        // time rather than when the call was made.
        scrollView.postDelayed(new Runnable() {
            public void run()
            {
                scrollView.smoothScrollTo(0, chartView.getTop());
            }
        }, 50);

    }

    @Override
    public void ShowLogbookAverageView(int chartType)
    {
        // chartType is not used; the same average screen opens for every chart.
        startActivity(new Intent(getActivity(), LogbookBgAverageActivity.class));
    }

    @Override
    public void ShowMessage(String message)
    {
        // Hides the chart container but leaves the week filter as it was.
        chartsContainer.setVisibility(View.GONE);
        messageTextView.setVisibility(View.VISIBLE);
        // Makes any link spans in the message respond to taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setText(message);
    }

    @Override
    public void SetDaysRange(int daysRange)
    {
        // Moves the spinner to the given index, then scrolls the chart list back to the top.
        daysRangeSpinner.setSelection(daysRange);
        scrollToTop();
    }

    private void scrollToTop()
    {
        // While changing the filter day range, the graphs should scroll to top.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    private void addChartViews(ViewGroup parentView, IWDObjectList viewList) {
        // Clearing first lets the same list be shown again. addView rejects a view that is still
        // attached to this container.
        parentView.removeAllViews();
        for (int i = 0; i < viewList.Count(); i++) {
            View chartView = (View) viewList.GetItem(i);
            parentView.addView(chartView);
        }
    }

	@Override
	public void SetDaysRangeList(IStringList stringList) {
        // Copies the framework string list into an array in order, so adapter positions match the
        // indexes the spinner listener passes to the controller.
        List<String> daysRange = new ArrayList<String>();
        for (int i = 0; i < stringList.Count(); i++) {
            daysRange.add(stringList.GetItem(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.carb_estimator_view_spinner_item_v221, daysRange.toArray(new String[daysRange.size()]));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daysRangeSpinner.setAdapter(dataAdapter);
        // The spinner is made visible only once its items are set.
        daysRangeSpinner.setVisibility(View.VISIBLE);
	}

    @Override
    public void SetGraphsTitle(java.lang.String tabTitle) {
        mChartTypeTextview.setText(tabTitle);
    }

	@Override
	public Presenter GetPresenter() {
		// Returns null once OnDestroy has run.
		return this.chartController;
	}

    @Override
    public void onDestroy() {
        // Teardown runs before the superclass call.
        OnDestroy();
        super.onDestroy();
    }

    @Override
	public void OnDestroy() {
        // app is null before onViewCreated and after an earlier OnDestroy, so a repeat call
        // returns early.
        if (app == null)
        {
        	return;
        }
        
        // Removes the controller entry by name, then drops the references to the controller, the
        // application and the chart container.
        app.removeController("LogbookChartListController");
        chartController = null;
        app = null;
        chartsContainer = null;

        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
        
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
