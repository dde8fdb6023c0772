/*
 * Builds the cards of a weekly health report in a RecyclerView: one header row, then one card per
 * model held in an IIntWDObjectDictionary and looked up by position. UpdateDataSet stores the
 * dictionary and refreshes the list. onBindViewHolder then compares each position with the
 * InsightReadController display-order constants and calls the matching bind method. That method
 * casts the model, switches the shared card layout between its with-data, no-data and special
 * sections, and fills texts, legends and a chart. Most charts are HIOptions built by the
 * create...ChartOptions methods and set on an HIChartView; one blood glucose chart is an HTML page
 * loaded into a WebView. Clicks go back to the WeeklyReportSummaryController, and tooltips kept in
 * fields can be switched off and on together.
 */
package com.selritra.platform.android.ui.message;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.highsoft.highcharts.Common.HIChartsClasses.HIAnimation;
import com.highsoft.highcharts.Common.HIChartsClasses.HIAreasplinerange;
import com.highsoft.highcharts.Common.HIChartsClasses.HIColumn;
import com.highsoft.highcharts.Common.HIChartsClasses.HIColumnrange;
import com.highsoft.highcharts.Common.HIChartsClasses.HIHover;
import com.highsoft.highcharts.Common.HIChartsClasses.HILabels;
import com.highsoft.highcharts.Common.HIChartsClasses.HILine;
import com.highsoft.highcharts.Common.HIChartsClasses.HIMarker;
import com.highsoft.highcharts.Common.HIChartsClasses.HIOptions;
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotBands;
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotLines;
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotOptions;
import com.highsoft.highcharts.Common.HIChartsClasses.HIScatter;
import com.highsoft.highcharts.Common.HIChartsClasses.HISeries;
import com.highsoft.highcharts.Common.HIChartsClasses.HIStates;
import com.highsoft.highcharts.Common.HIChartsClasses.HIStyle;
import com.highsoft.highcharts.Common.HIChartsClasses.HITitle;
import com.highsoft.highcharts.Common.HIChartsClasses.HITooltip;
import com.highsoft.highcharts.Common.HIChartsClasses.HIXAxis;
import com.highsoft.highcharts.Common.HIChartsClasses.HIYAxis;
import com.highsoft.highcharts.Common.HIChartsClasses.HIZones;
import com.highsoft.highcharts.Common.HIColor;
import com.highsoft.highcharts.Core.HIChartView;
import com.highsoft.highcharts.Core.HIFunction;
import com.squareup.picasso.Callback;
import com.selritra.android.core.HIChartHelper;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.InsightReadController;
import com.selritra.mobile.diabetes.controllers.WeeklyReportSummaryController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.BucketDTO;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPAreaModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookChartBucketModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookXAndYPointsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportNoDataFeatureModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportNoEntriesModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivitySummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.WeeklyActivityModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.BPSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.FruitsAndVegSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.WeeklyReportXAndYPointsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.WeeklyCarbModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.HeartRateSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.SymptomTrackerSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklyFoodModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeightSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.WeeklyMedicationModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.WeeklySleepModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;
import com.selritra.platform.android.util.DPPixelConversionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Adapter in which every card type shares one WeeklySummaryViewHolder layout. Each bind method
 * shows the sections its card needs and hides the others, because a holder that has been detached
 * can be rebound to a different card type. The SetJavaScriptEnabled lint warning is suppressed
 * because loadChart turns JavaScript on for the chart WebView.
 */
@SuppressLint({"SetJavaScriptEnabled"})
public class WeeklyReportSummaryAdapter  extends RecyclerViewHeaderFooterAdapter {

    // Card models keyed by list position. Each bind method reads one with GetItem and casts it to
    // the model type it expects. The field is null until UpdateDataSet runs, and getListCount
    // reports zero items while it is null.
    private IIntWDObjectDictionary dataSet;
    // Header text in the form "title:subtitle". The header bind splits it on ":" and shows the
    // first two parts in the header's two text views.
    private String title;
    // Context used to inflate layouts, read strings, colours and dimensions, and load images into
    // views.
    private Context context;
    // Receives read-more, record and get-started clicks, and supplies the iSConsumerBuild flag
    // used by setInsightViewVisibility.
    private WeeklyReportSummaryController controller;
    // Tooltip of the most recently built carb chart, replaced on each createCarbChartOptions call.
    // It stays null until the first carb chart is built, and disableTooltips and enableTooltips
    // skip it while null.
    private HITooltip carbTooltip;
    // Tooltip of the most recently built sleep chart; null until createSleepChartOptions runs.
    private HITooltip sleepTooltip;
    // Assigned by both createActivityChartOptions and createWeightChartOptions, so it holds the
    // tooltip of whichever of those two charts was built last.
    private HITooltip activityTooltip;
    // Tooltip of the most recently built insulin chart; null until createMedicationChartOptions
    // runs.
    private HITooltip medicationTooltip;
    // Tooltip of the most recently built BP chart. It is created enabled, and only disableTooltips
    // turns it off.
    private HITooltip bpTooltip;
    // Tooltip of the most recently built heart-rate chart. Like the BP tooltip, it starts enabled.
    private HITooltip heartRateTooltip;
    // Application type read once from the mobile platform factory when the adapter is constructed.
    private int applicationType;
    // Formatter created again on each bindFruitsAndVegCard call and used there to round the
    // average serving sizes when choosing half icons.
    private IFormatDataType formatDataType;

    // Passes list_item on to the header/footer base adapter and caches the application type.
    // Nothing is shown until UpdateDataSet supplies the models.
    public WeeklyReportSummaryAdapter(Context context, WeeklyReportSummaryController controller, int list_item) {
        super(list_item);
        this.context = context;
        this.controller = controller;
        this.applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
    }


    // Replaces the whole model dictionary and calls notifyDataSetChanged, so every visible card
    // and the header are bound again. The dictionary is kept by reference, and later changes to it
    // appear only after another notify.
    public void UpdateDataSet(IIntWDObjectDictionary dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    // Stores the header text without notifying the list. The text appears the next time the header
    // is bound, so set it before UpdateDataSet or notify afterwards.
    public void setTitle(String title) {
        this.title = title;
    }

    // Inflates the card layout for view type 0 and the header layout for view type 1; any other
    // type returns null. Both layouts are inflated with a null root, so their root elements
    // receive no parent layout parameters at inflation.
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // 0: summary card, 1: header
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.weekly_report_summary_list_item_view, null);
                vh = new WeeklySummaryViewHolder(view);
                break;
            }
            case 1: {
                View headerView = LayoutInflater.from(context).inflate(R.layout.insight_title_view, null);
                ((RelativeLayout) headerView).setGravity(Gravity.CENTER);
                vh = new HeaderViewHolder(headerView);
                break;
            }
        }
        return vh;
    }



    // Marks a card holder as not recyclable while it is attached, so RecyclerView keeps it tied to
    // its position while its chart, WebView or progress animation is on screen. The flag is
    // cleared again in onViewDetachedFromWindow.
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {

        if (holder instanceof WeeklySummaryViewHolder) {
            holder.setIsRecyclable(false);
        }
        super.onViewAttachedToWindow(holder);
    }

    // Undoes the setIsRecyclable(false) made on attach. ViewHolder counts these calls, so every
    // attach must be matched by one detach for the holder to become recyclable again.
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {

        if (holder instanceof  WeeklySummaryViewHolder) {
            holder.setIsRecyclable(true);
        }

        super.onViewDetachedFromWindow(holder);
    }

    // Chooses the bind method by comparing the position i with each InsightReadController
    // display-order constant, not by the model's class. A position that matches none of the
    // constants gets only the shared resets and the insight-view setting. The header branch splits
    // this.title into its two text views.
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof WeeklySummaryViewHolder) {

            final WeeklySummaryViewHolder holder = (WeeklySummaryViewHolder) viewHolder;
            // The listener reads getAdapterPosition when the click happens instead of capturing i,
            // so the controller receives the holder's current position. During a pending layout
            // update this can be NO_POSITION (-1).
            holder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    controller.OnInsightReadButtonClick(viewHolder.getAdapterPosition());

                }
            });

            // Resets shared by every card type. The medication day strip is hidden and the WebView
            // is shown. The medication and fruit-and-vegetable branches below reverse this after
            // their bind methods have run.
            holder.medSummaryView.setVisibility(View.GONE);
            holder.chartWebView.setVisibility(View.VISIBLE);

            // Record clicks pass the current adapter position to the controller in the same way as
            // read-more clicks. The button lives inside the no-data layout, so it can only be
            // pressed while a card shows that layout.
            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    controller.OnRecordButtonClick(viewHolder.getAdapterPosition());
                }
            });

            // After binding its card, each branch hides the activity legend, the steps subtitle
            // and the BG legend, which other card types may have left visible on a reused holder.
            // A branch that skips one of these hides leaves that view as its bind method, or an
            // earlier bind, set it.
            if(i == InsightReadController.SLEEP_DISPLAY_ORDER) {

                bindSleepCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);
                holder.bgSummaryLegend.setVisibility(View.GONE);



            }else if(i == InsightReadController.BG_DISPLAY_ORDER) {

                bindBgCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);

            }else if(i == InsightReadController.CARB_DISPLAY_ORDER) {

                bindCarbCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);
                holder.bgSummaryLegend.setVisibility(View.GONE);


            }else if(i == InsightReadController.ACTIVITY_DISPLAY_ORDER) {
                bindActivityCard(i,holder);

                // The activity card is the only one that shows the activity legend. The steps
                // subtitle is not hidden here because bindActivityCard has already decided its
                // visibility from the model.
                holder.activitySummaryLegend.setVisibility(View.VISIBLE);
                holder.bgSummaryLegend.setVisibility(View.GONE);
            } else if(i == InsightReadController.MED_DISPLAY_ORDER) {

                bindMedicationCard(i,holder);

                // These settings run after bindMedicationCard, so the day strip is visible and the
                // WebView hidden whichever path the bind method took, including the insulin-chart
                // path.
                holder.medSummaryView.setVisibility(View.VISIBLE);
                holder.chartWebView.setVisibility(View.GONE);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);
                holder.bgSummaryLegend.setVisibility(View.GONE);

            }
            else if(i == InsightReadController.BP_DISPLAY_ORDER) {

                bindBpCard(i,holder);
                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);

            }
            else if(i == InsightReadController.FRUITS_AND_VEG_DISPLAY_ORDER) {

                bindFruitsAndVegCard(i,holder);
                // As with medication, the serving icons replace the WebView chart area after
                // bindFruitsAndVegCard has filled them in.
                holder.fruitsAndVegSummaryView.setVisibility(View.VISIBLE);
                holder.chartWebView.setVisibility(View.GONE);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);
                holder.bgSummaryLegend.setVisibility(View.GONE);
            }
            else if(i == InsightReadController.SYMPTOMS_TRACKER_DISPLAY_ORDER) {

                bindSymptomsCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);

            }
            else if(i == InsightReadController.HEART_RATE_DISPLAY_ORDER) {

                bindHeartRateCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);

            }
            else if(i == InsightReadController.WEIGHT_DISPLAY_ORDER) {

                bindWeightCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);
            }
            else if(i == InsightReadController.FOOD_DISPLAY_ORDER) {

                bindFoodCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);

            }
            else if(i == InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER) {

                bindNoEntriesCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);


            }else if(i == InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER) {

                bindNoEntriesFeatureCard(i,holder);

                holder.activitySummaryLegend.setVisibility(View.GONE);
                holder.stepsSubtitleTextView.setVisibility(View.GONE);
            }

            // Applied after every card bind. The consumer-build flag therefore decides the no-data
            // insight view's visibility on the final pass, whichever card was bound.
            setInsightViewVisibility(holder.noDataLayout);


        } else if (viewHolder instanceof HeaderViewHolder) {

            // String.split drops trailing empty parts, so the title needs a colon followed by at
            // least one character. Otherwise sections[1] does not exist and the access throws. For
            // "Weekly Summary: Week 12" the two views show "Weekly Summary" and "Week 12". Text
            // after a second colon is not shown.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            if (this.title != null) {
                String[] sections = this.title.split(":");
                headerViewHolder.titleTextView.setText(sections[0].trim());
                headerViewHolder.headerTextView.setText(sections[1].trim());
            }


            // The three header views are made visible on every header bind, whether or not a title
            // has been set.
            headerViewHolder.titleTextView.setVisibility(View.VISIBLE);
            headerViewHolder.headerTextView.setVisibility(View.VISIBLE);
            headerViewHolder.separatorView.setVisibility(View.VISIBLE);
            // bringToFront moves the separator to the top of its parent's drawing order, so it is
            // drawn over any sibling that overlaps it.
            headerViewHolder.separatorView.bringToFront();

        }

    }

    // Fills the food layout with the model message and chooses one image source in order: an
    // embedded Base64 image, then a generic image fetched by URL, and otherwise the image view is
    // hidden. Both summary layouts are hidden at the end, so the food layout is the only content
    // section left on the card.
    private void bindFoodCard(int i, WeeklySummaryViewHolder holder) {
        WeeklyFoodModel mWeeklyFoodModel = (WeeklyFoodModel) this.dataSet.GetItem(i);
        holder.foodLayout.setVisibility(View.VISIBLE);
        holder.foodDescriptionTextView.setText(mWeeklyFoodModel.mMessage);
        if(mWeeklyFoodModel.Base64EncodedFoodItemImage != null) {

            // Decodes the Base64 text to bytes and then to a Bitmap over the full byte range.
            // BitmapFactory.decodeByteArray returns null for bytes that are not an image, and
            // setImageBitmap(null) leaves the view blank.
            byte[] decodedString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().DecodeBase64EncodedString(mWeeklyFoodModel.Base64EncodedFoodItemImage);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.foodImageView.setImageBitmap(decodedByte);


        } else if(mWeeklyFoodModel.mGenricImageUrl != null) {

            // The image URL is built as the LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL constant,
            // then the platform label string resource, then "/", then the model's generic image
            // path.
            IResourceProvider mPlatformResourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
            final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                    .AppendString(mPlatformResourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/')
                    .AppendString(mWeeklyFoodModel.mGenricImageUrl);

            // The download waits for the image view's measured width, so ResizedImageDownloadUrl
            // can ask for an image sized to the view. The success and error callbacks are both
            // empty, so the result of the load is not handled here.
            ViewUtils.getViewWidth(holder.foodImageView, new ViewUtils.Callback() {
                @Override
                public void onMeasure(int width) {

                    String url = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
                    ImageLoader.load(context, holder.foodImageView, url, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

                }
            });

        }else {

            holder.foodImageView.setVisibility(View.GONE);

        }
        // Hiding both summary layouts keeps a reused holder from showing a chart or no-data sample
        // underneath the food content.
        holder.noDataLayout.setVisibility(View.GONE);
        holder.withDataLayout.setVisibility(View.GONE);




    }

    /**
     * @param i
     * @param holder
     *            Method to set Blood Glucose card and chart to view holder
     *            item
     */
    private void bindBgCard(int i, final WeeklySummaryViewHolder holder) {

        // A BG card with data shows either the AGP chart or the bucket legend with the WebView
        // line chart, depending on mIsAGPGraph. Without data it shows the shared no-data layout
        // with a fixed pair of sample readings.
        BGSummaryModel mBGSummaryModel = (BGSummaryModel) this.dataSet.GetItem(i);
        if (mBGSummaryModel.mIsDataAvailable) {

            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(mBGSummaryModel.mTitle);

            if (mBGSummaryModel.mIsAGPGraph) {
                setBgAgpChart(holder, mBGSummaryModel);
            } else
                bindBgLegend(holder, mBGSummaryModel);
        } else {

            // No-data path. The shared no-data layout gets this card's title, subtitle and
            // description, then its sample section is filled. Every sample view's visibility is
            // set explicitly, because other card types configure the same views differently on a
            // reused holder.
            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(mBGSummaryModel.mTitle);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                    .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                    .setText(mBGSummaryModel.mNoDataDescription);

            RelativeLayout sampleValueLayout = (RelativeLayout) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            RelativeLayout iconPairRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            ImageView findPairTopIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_right_icon);


            // This card uses all three icon slots: a food icon on top and a glucose icon on each
            // side.
            findPairTopIcon.setImageResource(R.drawable.challenges_food_filled);

            findPairLefttIcon.setImageResource(R.drawable.challenges_bg_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout variationPairLeftRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_left);
            TextView variationPairLeftDayTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairLeftTimeTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairLeftValueTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairLeftValueUnitTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            // Fixed sample readings of 145 on the left and 310 on the right are formatted by
            // AppSupportResource.GetBloodGlucose and coloured by
            // ViewUtils.getColorFromBGValueAndActivityTypeId from the same raw numbers. To change
            // a sample, change both the text call and the colour call.
            String mTempLeft = AppSupportResource.GetBloodGlucose(145, (short) 0);
            String formatedTempLeft = context.getResources().getString(R.string.LBL_RT_B4_BREAKFAST);
            // replaceAll("\\s", "\n") turns every whitespace character of the label into a line
            // break, so a label of two words is shown on two lines.
            variationPairLeftDayTextView.setText(formatedTempLeft.replaceAll("\\s", "\n"));

            variationPairLeftValueTextView.setText((mTempLeft));
            variationPairLeftValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(145, 1, context));
            variationPairLeftValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            String mTempRight = AppSupportResource.GetBloodGlucose(310, (short) 0);
            RelativeLayout variationPairRightRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairRightTimeTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String formatedTempRight = context.getResources().getString(R.string.LBL_RT_AFTER_BREAKFAST);
            variationPairRightTextView.setText(formatedTempRight.replaceAll("\\s", "\n"));
            variationPairRightValueTextView.setText(mTempRight);
            variationPairRightValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(310, 2, context));

            variationPairRightValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            TextView noDataMessage = (TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_insight_message);
            noDataMessage.setText(context.getResources().getString(R.string.weekly_summary_no_data_BG_insight_message));
            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_bg_button_LBL));

            // The sample layout is made visible before the hide check below, so a holder where an
            // earlier bind hid it shows it again unless this model also asks to hide it.
            sampleValueLayout.setVisibility(View.VISIBLE);

            sampleValueLayout.findViewById(R.id.insight_activity_name).setVisibility(View.GONE);
            sampleValueLayout.findViewById(R.id.insight_activity_duration).setVisibility(View.GONE);

            findPairTopIcon.setVisibility(View.VISIBLE);
            variationPairLeftRelativeLayout.setVisibility(View.VISIBLE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            variationPairLeftTimeTextView.setVisibility(View.GONE);
            variationPairLeftValueUnitTextView.setVisibility(View.VISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextView.setVisibility(View.VISIBLE);

            // When the model hides the sample insight, the subtitle and description are set again,
            // and hideSampleInsight removes the sample pair, its message and the example texts.
            // The card keeps only its title, description and record button.
            if(mBGSummaryModel.mIsSampleInsightHidden) {

                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                        .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                        .setText(mBGSummaryModel.mNoDataDescription);



                hideSampleInsight(holder.noDataLayout, sampleValueLayout, noDataMessage);
            }

            // The record button is hidden when the model asks; this path never sets it to visible.
            if(mBGSummaryModel.isAddBGNowBtnHidden) {

                holder.recordButton.setVisibility(View.GONE);
            }


        }

    }

    // Switches the BG card to the AGP chart. The legend, read-more button, insight texts and
    // subtitle are hidden, the WebView gives way to the HIChartView at a fixed height, and the
    // static legend image below the chart is shown.
    private void setBgAgpChart(WeeklySummaryViewHolder holder, BGSummaryModel mBGSummaryModel) {
        holder.bgSummaryLegend.setVisibility(View.GONE);
        holder.readMoreButton.setVisibility(View.GONE);
        holder.insightsMessageTextView.setVisibility(View.GONE);
        holder.insightsLabelTextView.setVisibility(View.GONE);
        holder.subtitleTextView.setVisibility(View.GONE);

        holder.insightsMessageTextView.setVisibility(View.GONE);
        holder.chartWebView.setVisibility(View.GONE);
        holder.highChartView.setVisibility(View.VISIBLE);

        // The chart's layout params are changed and passed back through setLayoutParams, which
        // requests a new layout with the height taken from line_chart_web_view_height.
        ViewGroup.LayoutParams layoutParams = holder.highChartView.getLayoutParams();
        layoutParams.height = (int) context.getResources()
                .getDimension(R.dimen.line_chart_web_view_height);
        holder.highChartView.setLayoutParams(layoutParams);
        holder.highChartView.setOptions(createAgpChartOptions(mBGSummaryModel.mAGPChartModel));

        holder.chartLegendImageView.setVisibility(View.VISIBLE);
    }

    // Fills the BG legend slots from mBgBucketList in order and loads the weekly line chart into
    // the WebView. The bucket list must hold no more than four entries, the size of both view
    // arrays, and each colour swatch's background must be a GradientDrawable for the cast to work.
    private void bindBgLegend(WeeklySummaryViewHolder holder, BGSummaryModel mBGSummaryModel) {

        View[] bgLegendColorViews = new View[4];
        TextView[] bgLegendTextViews = new TextView[4];
        holder.bgSummaryLegend.setVisibility(View.VISIBLE);
        bgLegendColorViews[0] = (View) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend1_color);
        bgLegendColorViews[1] = (View) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend2_color);
        bgLegendColorViews[2] = (View) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend3_color);
        bgLegendColorViews[3] = (View) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend4_color);

        bgLegendTextViews[0] = (TextView) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend1_text);
        bgLegendTextViews[1] = (TextView) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend2_text);
        bgLegendTextViews[2] = (TextView) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend3_text);
        bgLegendTextViews[3] = (TextView) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend4_text);
        // The third legend text gets a minimum height taken from a dimension, so its row keeps
        // that height even with short text.
        int Dhigt = (int) context.getResources().getDimension(R.dimen.global_default_textSize_50px);
        bgLegendTextViews[2].setMinHeight(Dhigt);

        for (int j = 0; j < mBGSummaryModel.mBgBucketList.Count(); j++) {

            LogbookChartBucketModel mBucketDetails = (LogbookChartBucketModel) mBGSummaryModel.mBgBucketList
                    .GetItem(j);
            GradientDrawable gradientDrawable = (GradientDrawable) bgLegendColorViews[j].getBackground();
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse. The swatch's own background
            // drawable is recoloured and set back.
            gradientDrawable.setColor(Color.parseColor(mBucketDetails.mHexColorCode));
            bgLegendColorViews[j].setBackground(gradientDrawable);
            bgLegendColorViews[j].setVisibility(View.VISIBLE);

            // Each legend label is the bucket's display name and its entry count separated by a
            // space; a bucket named "Low" with count "3" reads "Low 3".
            String text = mBucketDetails.mDisplayName + " " + mBucketDetails.mDisplayEntryCount;
            bgLegendTextViews[j].setText(text);
            bgLegendTextViews[j].setVisibility(View.VISIBLE);

        }

        holder.subtitleTextView.setText(mBGSummaryModel.mSubTitle);
        holder.insightsMessageTextView.setText(mBGSummaryModel.mTwoLineMessage);

        // The insight label, two-line message and read-more button show only when the model has at
        // least one insight. A null list is treated the same as an empty one.
        if (mBGSummaryModel.mBGInsightModelList == null || mBGSummaryModel.mBGInsightModelList.Count() == 0) {

            holder.readMoreButton.setVisibility(View.GONE);
            holder.insightsMessageTextView.setVisibility(View.GONE);
            holder.insightsLabelTextView.setVisibility(View.GONE);

        } else {
            holder.readMoreButton.setVisibility(View.VISIBLE);
            holder.insightsMessageTextView.setVisibility(View.VISIBLE);
            holder.insightsLabelTextView.setVisibility(View.VISIBLE);

        }
        // Local asset page for the day-of-week line chart. loadChart assigns mGraphJSON to the
        // page's chartData and then calls loadLineChartForDayOfWeek() to draw it.
        String url = "file:///android_asset/charts/index_daysOfWeekBasedOnTargetsLineChart.html";
        loadChart(holder.chartWebView, url, mBGSummaryModel.mGraphJSON, "loadLineChartForDayOfWeek();");


    }

    // Builds the AGP chart. It has a datetime x axis limited to the model's start and end times, a
    // left y axis with one labelled line per target value, a right y axis linked to it that adds
    // its own labels, three shaded range bands and a median line. Tooltips, point markers and
    // hover effects are switched off for all series.
    private HIOptions createAgpChartOptions(AGPChartModel mAGPChartModel) {

        HIOptions options = new HIOptions();
        options.setTitle(HIChartHelper.GetHITitle(""));
        final HIXAxis xAxis = new HIXAxis();
        xAxis.setGridLineColor(HIColor.initWithName(mAGPChartModel.mGraphAxisColor));
        // Tick marks are removed, and zero padding with endOnTick makes the axis begin and end
        // exactly at the model's start and end times, with the last label shown.
        xAxis.setTickLength(0);
        xAxis.setLineColor(HIColor.initWithName(mAGPChartModel.mGraphAxisColor));
        xAxis.setType("datetime");
        xAxis.setMin(mAGPChartModel.mXAxisStartDateTimeInMillis);
        xAxis.setMax(mAGPChartModel.mXAxisEndDateTimeInMillis);
        xAxis.setTickInterval(mAGPChartModel.mXAxisInterval);

        HILabels lables = new HILabels();
        // The x labels come from JavaScript function source supplied by the model, which the chart
        // runs for each label.
        lables.setFormatter(new HIFunction(mAGPChartModel.mXAxisLabelFormatter));


        xAxis.setLabels(lables);
        xAxis.setShowLastLabel(true);
        xAxis.setMinPadding(0);
        xAxis.setMaxPadding(0);
        xAxis.setEndOnTick(true);
        // Double-brace initialisation creates an anonymous ArrayList subclass holding the single
        // axis. The same form is used for the other single-axis lists in this class.
        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});


        HIYAxis yAxis1 = new HIYAxis();
        yAxis1.setTitle(new HITitle());
        yAxis1.getTitle().setText(("")); // clearing default title

        yAxis1.setLabels(new HILabels());

        yAxis1.setMin(mAGPChartModel.mYAxisMin);
        yAxis1.setMax(mAGPChartModel.mYAxisMax);
        yAxis1.setTickInterval(mAGPChartModel.mYAxisInterval);
        // A grid z-index of 5 draws the grid lines above the series areas.
        yAxis1.setGridZIndex(5);
        //set all the lines for defined targets
        HIPlotLines[] targetLinesArray = new HIPlotLines[mAGPChartModel.mYAxisTargets.Count()];
        // One plot line per target value, labelled with its own number: a target of 180 gets a 1
        // px line at y 180 labelled "180". Labels are bold, anchored at the left of the plot area,
        // right-aligned, and moved 16 px left and 4 px down, so they sit just outside the plot
        // area.
        for (int i = 0; i < targetLinesArray.length; i++) {

            int yPointLoc = mAGPChartModel.mYAxisTargets.GetItem(i);
            HIPlotLines targetLine = HIChartHelper.GetHIPlotLines(String.valueOf(yPointLoc), yPointLoc, mAGPChartModel.mYAxisTargetLineColor);

            targetLine.getLabel().setAlign("left");
            targetLine.getLabel().setTextAlign("right");
            targetLine.getLabel().setX(-16);
            targetLine.getLabel().setY(4);

            HIStyle style = new HIStyle();
            style.setFontWeight("700");
            targetLine.setWidth(1);
            targetLine.setZIndex(5);
            targetLine.getLabel().setStyle(style);
            targetLinesArray[i] = targetLine;
        }
        yAxis1.setPlotLines(new ArrayList<HIPlotLines>(Arrays.asList(targetLinesArray)));


        HIYAxis yAxis2 = new HIYAxis();
        yAxis2.setGridLineWidth(0);
        yAxis2.setOpposite(true);
        // setLinkedTo(0) gives this axis the same extremes as the first y axis. It adds only a
        // second set of labels on the right, at the positions listed in m2ndYAxisLabels and
        // formatted by the model's JavaScript formatter.
        yAxis2.setLinkedTo(0);
        yAxis2.setReversed(false);

        yAxis2.setTitle(new HITitle());
        yAxis2.getTitle().setText(("")); // clearing default title

        HILabels mLabels = new HILabels();
        mLabels.setX(2);
        // Each secondary label item is turned into a Double tick position, so the list must hold
        // numeric values.
        ArrayList<Number> tickPositions = new ArrayList<Number>();

        for (int i = 0; i < mAGPChartModel.m2ndYAxisLabels.Count(); i++) {
            tickPositions.add(Double.valueOf(mAGPChartModel.m2ndYAxisLabels.GetItem(i)));

        }
        mLabels.setFormatter(new HIFunction(mAGPChartModel.m2ndYAxisFormatter));

        yAxis2.setLabels(mLabels);
        yAxis2.setTickPositions(tickPositions);

        options.setYAxis(new ArrayList<HIYAxis>(Arrays.asList(yAxis1, yAxis2)));


        // One disabled tooltip object serves both the chart options and the median line, so no
        // point in this chart shows a tooltip.
        HITooltip tooltip = new HITooltip();
        tooltip.setEnabled(false);
        options.setTooltip(tooltip);

        // The marker and states objects are shared by all four series, so changing either one
        // changes every series of this chart.
        HIMarker marker = new HIMarker();
        marker.setEnabled(false);


        HIStates states = new HIStates();
        HIHover hover = new HIHover();
        hover.setEnabled(false);
        states.setHover(hover);

        // Slot order in the series array: 0 is the m10To25PercentAreaList band, 1 the
        // m75To90PercentAreaList band, 2 the m25To75PercentAreaList band and 3 the median line.
        // This differs from the order in which the bands are built below.
        HISeries[] series = new HISeries[4];

        HIAreasplinerange s1_range = new HIAreasplinerange();
        s1_range.setStates(states);
        // The two outer bands share the first area colour and a long-dashed line; the middle band
        // uses the second colours with a solid line.
        s1_range.setFillColor(HIColor.initWithName(mAGPChartModel.mFirstAreaColor));
        s1_range.setLineColor(HIColor.initWithName(mAGPChartModel.mFirstDashLineColor));
        s1_range.setLineWidth(1);
        s1_range.setMarker(marker);
        s1_range.setDashStyle("longdash");

        // Each range point becomes a row [x, start, end] that gives the band's lower and upper
        // edge at that x.
        Number[][] s1DataPoints = toNumberArray(mAGPChartModel.m10To25PercentAreaList);
        s1_range.setData(new ArrayList<>(Arrays.asList(s1DataPoints)));
        series[0] = s1_range;


        HIAreasplinerange s2_range = new HIAreasplinerange();
        s2_range.setStates(states);
        s2_range.setFillColor(HIColor.initWithName(mAGPChartModel.mSecondAreaColor));
        s2_range.setLineColor(HIColor.initWithName(mAGPChartModel.mSecondDashLineColor));
        s2_range.setLineWidth(1);
        s2_range.setMarker(marker);
        s2_range.setDashStyle("solid");

        Number[][] s2DataPoints = toNumberArray(mAGPChartModel.m25To75PercentAreaList);
        s2_range.setData(new ArrayList<>(Arrays.asList(s2DataPoints)));
        series[2] = s2_range;



        HIAreasplinerange s3_range = new HIAreasplinerange();
        s3_range.setStates(states);
        s3_range.setFillColor(HIColor.initWithName(mAGPChartModel.mFirstAreaColor));
        s3_range.setLineColor(HIColor.initWithName(mAGPChartModel.mFirstDashLineColor));
        s3_range.setLineWidth(1);
        s3_range.setMarker(marker);
        s3_range.setDashStyle("longdash");

        Number[][] s3DataPoints = toNumberArray(mAGPChartModel.m75To90PercentAreaList);

        s3_range.setData(new ArrayList<>(Arrays.asList(s3DataPoints)));
        series[1] = s3_range;



        HILine line = new HILine();
        line.setAllowPointSelect(false);
        line.setLineWidth(2);
        line.setName(" ");
        line.setTooltip(tooltip);
        line.setColor(HIColor.initWithName(mAGPChartModel.mMedianLineColor));
        line.setMarker(marker);
        line.setStates(states);


        // Median points are {x, y} maps with y taken from mAreaStartPoint, since a line series
        // needs one value per point; mAreaEndPoint is not read here.
        HashMap<String, Object>[] lineData = new HashMap[mAGPChartModel.m50PercentLineList.Count()];

        for (int i = 0; i < lineData.length; i++) {
            AGPAreaModel mPoint = (AGPAreaModel) mAGPChartModel.m50PercentLineList.GetItem(i);

            HashMap<String, Object> item = new HashMap<>();
            item.put("x", mPoint.x);
            item.put("y", mPoint.mAreaStartPoint);
            lineData[i] = item;
        }
        line.setData(new ArrayList<>(Arrays.asList(lineData)));

        series[3] = line;

        options.setSeries(new ArrayList<>(Arrays.asList(series)));

        // The finished options are passed through
        // HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting, and its result is what the
        // chart view receives.
        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);

    }

    // Converts a list of AGPAreaModel into rows of [x, start, end], the three-value point form a
    // range series takes. A point at x 3600000 with a range of 90 to 160 becomes [3600000, 90,
    // 160]. An empty list gives an empty array.
    private Number[][] toNumberArray(IWDObjectList mAreaList) {

        int size = mAreaList.Count();
        Number[][] res = new Number[size][3];

        for (int i = 0; i < size; i++) {
            AGPAreaModel area = (AGPAreaModel) mAreaList.GetItem(i);
            res[i][0] = area.x;
            res[i][1] = area.mAreaStartPoint;
            res[i][2] = area.mAreaEndPoint;
        }

        return res;
    }

    /**
     * @param i
     * @param holder Carbs card and carbs chart is added to view holder item
     */
    private void bindCarbCard(int i, WeeklySummaryViewHolder holder) {

        // A carb card with data shows either nutrition tiles (the DPP food variant) or a carb
        // column chart with target ranges. Without data it shows a fixed carb and glucose sample
        // pair and a message with bold and coloured parts.
        WeeklyCarbModel mWeeklyCarbModel = (WeeklyCarbModel) this.dataSet.GetItem(i);

        if (mWeeklyCarbModel.mIsDataAvailable) {

            // DPP food variant: four tiles for calories, protein, fat and carbs, each with an
            // icon, an upper-case label and the model's value label. The generic message view is
            // hidden and the food message view carries the report text.
            if (mWeeklyCarbModel.mIsDPPFoodCard) {
                holder.dppFoodDetailsView.setVisibility(View.VISIBLE);

                holder.foodMessageTextView.setVisibility(View.VISIBLE);
                holder.calorieImageView.setImageResource(R.drawable.weekly_report_calories_icon);
                holder.calorieNameTextView.setText(R.string.CustomFoodEntryView_label_CALORIES_IN_CAPS);
                holder.calorieValueTextView.setText(mWeeklyCarbModel.mCaloriesValueLabel);

                holder.proteinImageView.setImageResource(R.drawable.weekly_report_protein_icon);
                holder.proteinNameTextView.setText(R.string.CustomFoodEntryView_label_PROTEIN_IN_CAPS);
                holder.proteinValueTextView.setText(mWeeklyCarbModel.mProteinValueLabel);

                holder.fatImageView.setImageResource(R.drawable.weekly_report_fat_icon);
                holder.fatNameTextView.setText(R.string.CustomFoodEntryView_label_FAT_IN_CAPS);
                holder.fatValueTextView.setText(mWeeklyCarbModel.mFatValueLabel);

                holder.carbImageView.setImageResource(R.drawable.weekly_report_carbs_icon);
                holder.carbNameTextView.setText(R.string.CustomFoodEntryView_label_CARBS_IN_CAPS);
                holder.carbValueTextView.setText(mWeeklyCarbModel.mCarbsValueLabel);
                holder.messageTextView.setVisibility(View.GONE);
                holder.foodMessageTextView.setText(mWeeklyCarbModel.mBPWeeklyReportMessage);

            } else {
                // Chart variant: the nutrition tiles are hidden and the HIChartView gets the carb
                // column chart.
                holder.dppFoodDetailsView.setVisibility(View.GONE);
                holder.highChartView.setVisibility(View.VISIBLE);
                holder.highChartView.setOptions(createCarbChartOptions(mWeeklyCarbModel));
            }
            // The progress bar section, which the activity and weight cards can show, is hidden
            // for carbs.
            holder.progressBarLayout.setVisibility(View.GONE);
            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);


            holder.titleTextView.setText(mWeeklyCarbModel.mTitle);
            holder.subtitleTextView.setText(mWeeklyCarbModel.mSubTitle);
            holder.insightsMessageTextView.setText(mWeeklyCarbModel.mTwoLineMessage);

            // This card never uses the WebView; its chart, when present, is always the
            // HIChartView.
            holder.chartWebView.setVisibility(View.GONE);


            // The insight texts and read-more button show only when the carb insight list has at
            // least one entry; a null list counts as empty.
            if (mWeeklyCarbModel.mCarbInsightModelList == null || mWeeklyCarbModel.mCarbInsightModelList.Count() == 0) {

                holder.readMoreButton.setVisibility(View.GONE);
                holder.insightsMessageTextView.setVisibility(View.GONE);
                holder.insightsLabelTextView.setVisibility(View.GONE);

            } else {
                holder.readMoreButton.setVisibility(View.VISIBLE);
                holder.insightsMessageTextView.setVisibility(View.VISIBLE);
                holder.insightsLabelTextView.setVisibility(View.VISIBLE);

            }
        } else {
            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(context.getResources().getString(R.string.CustomFoodEntryView_label_CARBS));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                    .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            TextView noDataDescriptionTextView = (TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion);

            // Without the blood glucose feature the description comes from mBPWeeklyReportMessage
            // instead of mNoDataDescription.
            if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                noDataDescriptionTextView.setText(mWeeklyCarbModel.mNoDataDescription);

            } else {
                noDataDescriptionTextView.setText(mWeeklyCarbModel.mBPWeeklyReportMessage);
            }


            RelativeLayout sampleValueLayout = (RelativeLayout) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            RelativeLayout iconPairRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            ImageView findPairTopIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_right_icon);
            // The icon pair gets a bottom margin of global_default_height_140px, and further down
            // the insight message gets a negative top margin of global_default_height_60px, which
            // moves the message up into that space.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconPairRelativeLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.global_default_height_140px));
            iconPairRelativeLayout.setLayoutParams(layoutParams);

            // Only the left and right icons are set; the top icon is hidden further down.
            findPairLefttIcon.setImageResource(R.drawable.challenges_food_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout variationPairLeftRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_left);
            TextView variationPairLeftDayTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairLeftTimeTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairLeftValueTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairLeftValueUnitTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String formatedTempLeft = context.getResources().getString(R.string.LBL_CARBS);
            variationPairLeftDayTextView.setText(formatedTempLeft);

            // The left sample is a fixed number from a string resource in the carb colour with the
            // carb unit. The right sample is 320 formatted as blood glucose, with colour and unit
            // from the same helpers as the other cards.
            variationPairLeftValueTextView.setText(R.string.number_seventy_eight);
            variationPairLeftValueTextView.setTextColor(ContextCompat.getColor(context, R.color.weekly_report_nodata_carb_color));
            variationPairLeftValueUnitTextView.setText(context.getResources().getString(R.string.global_label_CARB_UNIT));


            RelativeLayout variationPairRightRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairRightTimeTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String mTempRight = AppSupportResource.GetBloodGlucose(320, (short) 0);
            String formatedTempRight = context.getResources().getString(R.string.LBL_RT_AFTER_BREAKFAST);
            variationPairRightTextView.setText(formatedTempRight.replaceAll("\\s", "\n"));
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueTextView.setText(mTempRight);
            variationPairRightValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(320, 2, context));
            variationPairRightValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            TextView noDataMessage = (TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_insight_message);


            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) noDataMessage.getLayoutParams();
            layoutParams1.setMargins(0, -1 * (int) context.getResources().getDimension(R.dimen.global_default_height_60px), 0, 0);
            noDataMessage.setLayoutParams(layoutParams1);

            // The template's "_" is replaced with the formatted 320 reading and "!" with the
            // glucose unit before any index is searched, so every index below refers to the text
            // after these replacements.
            String originalMsg =  context.getResources().getString(R.string.weekly_summary_no_data_carb_insight_message);


            String noDataMsgFirst = originalMsg.replace("_", "" + mTempRight)
                    .replace("!", AppSupportResource.GetBgUnit());

            ForegroundColorSpan cOne = new ForegroundColorSpan(context.getResources().getColor(R.color.global_default_text_color));
            ForegroundColorSpan cTwo = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.weekly_report_nodata_carb_color));

            ForegroundColorSpan cThree = new ForegroundColorSpan(ViewUtils.getColorFromBGValueAndActivityTypeId(320, 2, context));

            // The message marks its highlighted parts with placeholder characters that are stripped below
            int startIndexValueIn = noDataMsgFirst.indexOf("7");
            // indexOf returns the first match or -1 when the character is absent. The template
            // must contain each marker, because setSpan throws for a negative start or for an end
            // before the start.
            int endIndexValueIn = noDataMsgFirst.indexOf("g");

            // The parentheses stay in the text, and the end index is moved one past ")" so the
            // span covers both brackets.
            int startIndexValueOut = noDataMsgFirst.indexOf("(");
            int endIndexValueOut = noDataMsgFirst.indexOf(")") + 1;

            int startIndexBGTextOut = noDataMsgFirst.indexOf("$");
            int endIndexBGTextOut = noDataMsgFirst.indexOf("#");

            int startIndexBGOut = noDataMsgFirst.indexOf("@");
            int endIndexBGOut = noDataMsgFirst.indexOf("*");


            // Removing the four marker characters moves every later character one place left per
            // removed marker, so the spans subtract from the raw indexes. For "A (B) $CD# @EF*"
            // the plain text is "A (B) CD EF": $ at 6 and # at 9 give [6, 8) "CD", @ at 11 and *
            // at 14 give [9, 11) "EF", and ( at 2 and ) at 4 give [2, 5) "(B)".
            String plainString = noDataMsgFirst.replace("$", "").replace("#", "");
            plainString = plainString.replace("@", "");
            plainString = plainString.replaceAll("\\*", "");


            SpannableStringBuilder str = new SpannableStringBuilder(plainString);
            str.setSpan(new StyleSpan(Typeface.BOLD), startIndexValueOut, endIndexValueOut, 0);
            // The $…# span ends one place earlier because the $ before it is removed. The @…* span
            // starts two earlier ($ and #) and ends three earlier (those plus @). This holds only
            // when $…# comes before @…* and the parenthesised part comes before both.
            str.setSpan(new StyleSpan(Typeface.BOLD), startIndexBGTextOut, endIndexBGTextOut - 1, 0);
            str.setSpan(new StyleSpan(Typeface.BOLD), startIndexBGOut - 2, endIndexBGOut - 3, 0);
            // The bold span between "7" and "g" is moved one place left, which matches one removed
            // marker before it.
            str.setSpan(new StyleSpan(Typeface.BOLD), startIndexValueIn - 1, endIndexValueIn - 1, 0);


            // The parenthesised part and the @…* part each get their own span in the default text
            // colour. cThree gives the $…# part the colour the 320 sample reading gets on the
            // right. cTwo uses the carb sample colour that the left value shows.
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.global_default_text_color)), startIndexValueOut, endIndexValueOut, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(cThree, startIndexBGTextOut, endIndexBGTextOut - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(cOne, startIndexBGOut - 2, endIndexBGOut - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            str.setSpan(cTwo, startIndexValueIn, endIndexValueIn, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // A SpannableStringBuilder passed to setText keeps its bold and colour spans.
            noDataMessage.setText(str);


            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_carb_button_LBL));

            sampleValueLayout.setVisibility(View.VISIBLE);

            sampleValueLayout.findViewById(R.id.insight_activity_name).setVisibility(View.GONE);
            sampleValueLayout.findViewById(R.id.insight_activity_duration).setVisibility(View.GONE);

            // The carb sample uses the left and right icons and values without the top icon; the
            // time lines of both samples are hidden.
            findPairTopIcon.setVisibility(View.GONE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextView.setVisibility(View.VISIBLE);


            variationPairLeftTimeTextView.setVisibility(View.GONE);
            variationPairLeftValueUnitTextView.setVisibility(View.VISIBLE);
            variationPairLeftRelativeLayout.setVisibility(View.VISIBLE);


            // When the model hides the sample, hideSampleInsight removes the sample pair and the
            // styled message built above, leaving the title, description and record button.
            if (mWeeklyCarbModel.mIsSampleInsightHidden) {

                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                        .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                        .setText(mWeeklyCarbModel.mNoDataDescription);

                hideSampleInsight(holder.noDataLayout, sampleValueLayout, noDataMessage);

            }


        }


    }

    // Builds the carb column chart with target ranges drawn as a second series. The x axis comes
    // from the model's ticks with a 10px margin, and the y axis runs from the first to the last of
    // mYAxisTicks, so that list must not be empty. Columns hold the daily values and a columnrange
    // series holds the targets.
    private HIOptions createCarbChartOptions(WeeklyCarbModel mWeeklyCarbModel) {


        HIOptions options = new HIOptions();
        options.setTitle(HIChartHelper.GetHITitle(""));
        Float margin = context.getResources().getDimension(R.dimen.global_default_margin_10px);

        final HIXAxis xAxis = HIChartHelper.GetHIXAxis(mWeeklyCarbModel.mXAxisTicks, true, margin,
                mWeeklyCarbModel.mGraphAxisColor);
        // A grid z-index of 5 draws the grid lines above the plotted series.
        xAxis.setGridZIndex(5);

        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        String format = mWeeklyCarbModel.mYAxisLabel;

        // Builds JavaScript source that appends mYAxisLabel to each y label. With "g" as the label
        // and 150 as the last tick, the label for 150 reads "150g" and the label for 100 reads
        // "100g".
        String yAxisLabelFormatter = "function () {if (this.value == "
                + mWeeklyCarbModel.mYAxisTicks.GetItem(mWeeklyCarbModel.mYAxisTicks.Count() - 1)
                + ") {" + "return + this.value + '" + format + "';} else {return this.value + '"
                + format + "';}" + "}";

        final HIYAxis yAxis = HIChartHelper.GetHIYAxis("", mWeeklyCarbModel.mYAxisTicks,
                mWeeklyCarbModel.mYAxisTicks.GetItem(0),
                mWeeklyCarbModel.mYAxisTicks.GetItem(mWeeklyCarbModel.mYAxisTicks.Count()
                        - 1), yAxisLabelFormatter);
        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxis);
        }});

        HIColumn seriesOne = HIChartHelper.GetHIColumn(" ", mWeeklyCarbModel.mGraphDataPoints, margin,
                mWeeklyCarbModel.mGraphColumnColor);
        // A z-index of 10 draws the carb columns over the target range series.
        seriesOne.setZIndex(10);

        String mLabel = " " + context.getResources().getString(R.string.global_label_grams);
        // The formatter returns false for columnrange points, which shows no tooltip over the
        // target ranges. A column point shows its x category, a line break and the bold value
        // followed by the grams label, such as "Mon" and then "45 g". The tooltip is stored in
        // carbTooltip so the toggle methods can reach it.
        carbTooltip = new HITooltip();
        carbTooltip.setFormatter(new HIFunction
                ("function(){if(this.series.type == 'columnrange'){return false ;}else {return this.x +'<br/>'" +
                        "+'<b>'+ this.y + '" + mLabel + "'" + " +'<b>';}}"));
        carbTooltip.setEnabled(true);
        options.setTooltip(carbTooltip);

        // Target range series: 65 px wide bars with no tooltip, no drawing animation (duration 0)
        // and no hover effect.
        HIColumnrange seriesTwo = new HIColumnrange();
        seriesTwo.setName("");
        seriesTwo.setPointWidth(65);

        HITooltip mTooltip = new HITooltip();
        mTooltip.setEnabled(false);
        seriesTwo.setTooltip(mTooltip);
        HIAnimation anim = new HIAnimation();
        anim.setDuration(0);
        seriesTwo.setAnimation(anim);

        HIStates states = new HIStates();
        HIHover hover = new HIHover();
        hover.setEnabled(false);
        states.setHover(hover);

        seriesTwo.setStates(states);
        seriesTwo.setColor(HIColor.initWithName(mWeeklyCarbModel.mCarbsTargetColor));

        // Each target range is a [low, high] pair with no x value, so each pair's place in the
        // list serves as its x position.
        Number[][] seriesTwoPoints = new Number[mWeeklyCarbModel.mCarbsTargetRangeList.Count()][2];
        for (int i = 0; i < seriesTwoPoints.length; i++) {

            AGPAreaModel mGraphPoint = (AGPAreaModel) mWeeklyCarbModel.mCarbsTargetRangeList.GetItem(i);
            seriesTwoPoints[i][0] = mGraphPoint.mAreaStartPoint;
            seriesTwoPoints[i][1] = mGraphPoint.mAreaEndPoint;
        }
        seriesTwo.setData(new ArrayList<>(Arrays.asList(seriesTwoPoints)));

        options.setSeries(new ArrayList<>(Arrays.asList(new HISeries[]{seriesOne, seriesTwo})));
        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);

    }

    /**
     * @param i
     * @param holder Sleep card and sleep chart is added to view holder item
     */
    private void bindSleepCard(int i, WeeklySummaryViewHolder holder) {

        // A sleep card with data shows a column chart of nightly values against a target line.
        // Without data it shows a fixed sleep sample beside a glucose sample.
        WeeklySleepModel mWeeklySleepModel = (WeeklySleepModel) this.dataSet.GetItem(i);
        if (mWeeklySleepModel.mIsDataAvailable) {

            holder.withDataLayout.setVisibility(View.VISIBLE);
            holder.noDataLayout.setVisibility(View.GONE);
            holder.titleTextView.setText(mWeeklySleepModel.mTitle);
            holder.subtitleTextView.setText(mWeeklySleepModel.mSubTitle);
            holder.titleTextView.setText(mWeeklySleepModel.mTitle);

            holder.insightsMessageTextView.setText(mWeeklySleepModel.mTwoLineMessage);

            // For application type 6 the report message is shown only when it is not null; for
            // other types the message view is hidden at this step.
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
                if (mWeeklySleepModel.mBPWeeklyReportMessage != null) {
                    holder.messageTextView.setVisibility(View.VISIBLE);
                    holder.messageTextView.setText(mWeeklySleepModel.mBPWeeklyReportMessage);
                }

            } else {
                holder.messageTextView.setVisibility(View.GONE);
            }


            holder.chartWebView.setVisibility(View.GONE);
            holder.highChartView.setVisibility(View.VISIBLE);

            // Without the blood glucose feature the message is shown whatever the application
            // type, overriding the branch above.
            if(!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)){

                holder.messageTextView.setVisibility(View.VISIBLE);
                holder.messageTextView.setText(mWeeklySleepModel.mBPWeeklyReportMessage);
            }

            // The insight texts and read-more button show only when the sleep insight list has at
            // least one entry; a null list counts as empty.
            if (mWeeklySleepModel.mInsightsModelList == null || mWeeklySleepModel.mInsightsModelList.Count() == 0) {

                holder.insightsMessageTextView.setVisibility(View.GONE);
                holder.readMoreButton.setVisibility(View.GONE);
                holder.insightsLabelTextView.setVisibility(View.GONE);

            } else {
                holder.insightsMessageTextView.setVisibility(View.VISIBLE);
                holder.readMoreButton.setVisibility(View.VISIBLE);
                holder.insightsLabelTextView.setVisibility(View.VISIBLE);

            }

            // The chart options are set after the visibility changes above, while the chart view
            // has already been made visible.
            holder.highChartView.setOptions(createSleepChartOptions(mWeeklySleepModel));
        } else {
            // No-data path: the title comes from a fixed sleep string resource rather than from
            // the model.
            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(context.getResources().getString(R.string.WEEKLY_CHALLENGE_SLEEP_RECORD_TEXT));
            TextView mTitle = (TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte);
            mTitle.setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                    .setText(mWeeklySleepModel.mNoDataDescription);


            RelativeLayout sampleValueLayout = (RelativeLayout) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            RelativeLayout iconPairRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            ImageView findPairTopIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_right_icon);
            // As on the carb card, the icon pair gets a 140px bottom margin and the message a
            // negative 60px top margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconPairRelativeLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.global_default_height_140px));
            iconPairRelativeLayout.setLayoutParams(layoutParams);

            findPairLefttIcon.setImageResource(R.drawable.challenges_sleep_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout variationPairLeftRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_left);
            TextView variationPairLeftDayTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairLeftTimeTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairLeftValueTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairLeftValueUnitTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String formatedTempLeft = context.getResources().getString(R.string.LogbookListView_SLEEP);
            variationPairLeftDayTextView.setText(formatedTempLeft);
            variationPairLeftTimeTextView.setVisibility(View.GONE);
            // The left sample shows a fixed time string in the default text colour with the
            // hours-and-minutes unit. The right sample is 125 formatted as blood glucose.
            variationPairLeftValueTextView.setText((R.string.time_seven_thirty));
            variationPairLeftValueTextView.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
            variationPairLeftValueUnitTextView.setText(context.getResources().getString(R.string.insight_hrsmins_unit));


            RelativeLayout variationPairRightRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairRightTimeTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String formatedTempRight = context.getResources().getString(R.string.LBL_RT_B4_BREAKFAST);
            variationPairRightTextView.setText(formatedTempRight.replaceAll("\\s", "\n"));
            variationPairRightTimeTextView.setVisibility(View.GONE);

            String mTempRight = AppSupportResource.GetBloodGlucose(125, (short) 0);
            variationPairRightValueTextView.setText(mTempRight);
            variationPairRightValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(125, 1, context));
            variationPairRightValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            TextView noDataMessage = (TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_insight_message);


            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) noDataMessage.getLayoutParams();
            layoutParams1.setMargins(0, -1 * (int) context.getResources().getDimension(R.dimen.global_default_height_60px), 0, 0);
            noDataMessage.setLayoutParams(layoutParams1);
            noDataMessage.setText(context.getResources().getString(R.string.weekly_summary_no_data_sleep_insight_message));

            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_sleep_button_LBL));

            sampleValueLayout.setVisibility(View.VISIBLE);

            sampleValueLayout.findViewById(R.id.insight_activity_name).setVisibility(View.GONE);
            sampleValueLayout.findViewById(R.id.insight_activity_duration).setVisibility(View.GONE);

            findPairTopIcon.setVisibility(View.GONE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextView.setVisibility(View.VISIBLE);

            variationPairLeftRelativeLayout.setVisibility(View.VISIBLE);
            variationPairLeftTimeTextView.setVisibility(View.GONE);
            variationPairLeftValueUnitTextView.setVisibility(View.VISIBLE);


            // When the model hides the sample, the subtitle and description are set again and the
            // sample views are removed.
            if (mWeeklySleepModel.mIsSampleInsightHidden) {


                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                        .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                        .setText(mWeeklySleepModel.mNoDataDescription);



                hideSampleInsight(holder.noDataLayout, sampleValueLayout, noDataMessage);

            }

        }


    }

    // Builds the sleep column chart. Ticks label the x axis, the y axis uses the model's first and
    // last ticks with its own label and formatter, one plot line marks mSleepTarget with the
    // "target" label, and one column series carries a tooltip text on each point.
    private HIOptions createSleepChartOptions(WeeklySleepModel mWeeklySleepModel) {

        HIOptions options = new HIOptions();
        options.setTitle(HIChartHelper.GetHITitle(""));
        Float margin = context.getResources().getDimension(R.dimen.global_default_margin_10px);

        final HIXAxis xAxis = HIChartHelper.GetHIXAxis(mWeeklySleepModel.mXAxisTicks, false, 0,
                mWeeklySleepModel.mGraphAxisColor);
        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        final HIYAxis yAxis = HIChartHelper.GetHIYAxis(mWeeklySleepModel.mYAxisLabel, mWeeklySleepModel.mYAxisTicks,
                mWeeklySleepModel.mYAxisTicks.GetItem(0),
                mWeeklySleepModel.mYAxisTicks.GetItem(mWeeklySleepModel.mYAxisTicks.Count()
                        - 1), mWeeklySleepModel.mYAxisFormatter);
        String mTargetLableName = context.getResources().getString(R.string.LogbookBgAverageView_LBL_TARGET);
        yAxis.setPlotLines(new ArrayList<HIPlotLines>(Arrays.asList(HIChartHelper.GetHIPlotLines(mTargetLableName,
                mWeeklySleepModel.mSleepTarget, mWeeklySleepModel.mSleepTargetColor))));
        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxis);
        }});

        // A header format of " " leaves the tooltip header blank, and "{point.tooltip}" shows the
        // custom tooltip text stored on each point. The object is kept in sleepTooltip for the
        // toggle methods.
        sleepTooltip = new HITooltip();
        sleepTooltip.setHeaderFormat(" ");
        sleepTooltip.setPointFormat("{point.tooltip}");
        options.setTooltip(sleepTooltip);

        HIColumn series1 = new HIColumn();
        series1.setName(" ");

        // Points are maps with only y and tooltip, so each point's x is its index in the list. The
        // "tooltip" key is a custom point property that the point format above reads back.
        HashMap<String, Object>[] hours = new HashMap[mWeeklySleepModel.mSleepGraphDataPoints.Count()];

        for (int i = 0; i < mWeeklySleepModel.mSleepGraphDataPoints.Count(); i++) {

            LogbookXAndYPointsModel mGraphPoint = (LogbookXAndYPointsModel) mWeeklySleepModel.mSleepGraphDataPoints.GetItem(i);

            HashMap<String, Object> point = new HashMap<>();
            point.put("y", mGraphPoint.y);
            point.put("tooltip", mGraphPoint.mTooltipString);

            hours[i] = point;

        }
        series1.setData(new ArrayList<HashMap<String, Object>>(Arrays.asList(hours)));

        series1.setColor(HIColor.initWithName(mWeeklySleepModel.mGraphColumnColor));
        // The column width is the 10px margin dimension, so bar width follows that resource.
        series1.setPointWidth(margin);

        options.setSeries(new ArrayList<HISeries>(Arrays.asList(series1)));

        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);
    }

    // A medication card with data shows either an insulin column chart or a seven-day strip of
    // adherence circles. Without data it shows only a right-hand glucose sample, with the left
    // sample area kept but hidden.
    private void bindMedicationCard(int i, WeeklySummaryViewHolder holder) {

        WeeklyMedicationModel currentMedicationModel = (WeeklyMedicationModel) this.dataSet.GetItem(i);
        if (currentMedicationModel.mIsDataAvailable) {

            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(currentMedicationModel.mTitle);
            holder.medicationPercentageLayout.setVisibility(View.VISIBLE);

            int applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
            // For application types other than 1, 2 and 3 the report message is shown; for those
            // three the message view keeps the visibility it already had.
            if (applicationType != 1 && applicationType != 3 && applicationType != 2) {
                holder.messageTextView.setVisibility(View.VISIBLE);
                holder.messageTextView.setText(currentMedicationModel.mBPWeeklyReportMessage);

            }


            // Insulin variant: the percentage block and all insight texts are hidden, and the
            // chart is shown with the model's subtitle.
            if (currentMedicationModel.mIsInsulinGraph) {

                holder.subtitleTextView.setText(currentMedicationModel.mSubTitle);
                holder.medicationPercentageLayout.setVisibility(View.GONE);
                holder.highChartView.setVisibility(View.VISIBLE);
                holder.highChartView.setOptions(createMedicationChartOptions(currentMedicationModel));
                holder.insightsMessageTextView.setVisibility(View.GONE);
                holder.readMoreButton.setVisibility(View.GONE);
                holder.insightsLabelTextView.setVisibility(View.GONE);

            } else {

                // Day-strip variant: the subtitle is a fixed summary label, and the model's
                // mSubTitle fills the percentage text instead.
                holder.subtitleTextView.setText(R.string.WEEKLY_REPORT_SUMMARY_LBL_WITHOUT_COLON);
                holder.percentageTextView.setText(currentMedicationModel.mSubTitle);
                IWDObjectList mTempMedicationList = currentMedicationModel.mMedicationSummaryModelList;

                // The list is read at fixed indexes 0 to 6, which feed the Monday to Sunday views
                // by their ids. The model must therefore hold the days in that order, one per
                // index.
                RelativeLayout mSingleRecord = holder.medSummaryView.findViewById(R.id.monday_med_summary);
                bindMedicationDay(mSingleRecord, ((MedicationSummaryModel) mTempMedicationList.GetItem(0)));

                mSingleRecord = holder.medSummaryView.findViewById(R.id.tuesday_med_summary);
                bindMedicationDay(mSingleRecord, ((MedicationSummaryModel) mTempMedicationList.GetItem(1)));

                mSingleRecord = holder.medSummaryView.findViewById(R.id.wednesday_med_summary);
                bindMedicationDay(mSingleRecord, ((MedicationSummaryModel) mTempMedicationList.GetItem(2)));

                mSingleRecord = holder.medSummaryView.findViewById(R.id.thursday_med_summary);
                bindMedicationDay(mSingleRecord, ((MedicationSummaryModel) mTempMedicationList.GetItem(3)));

                mSingleRecord = holder.medSummaryView.findViewById(R.id.friday_med_summary);
                bindMedicationDay(mSingleRecord, ((MedicationSummaryModel) mTempMedicationList.GetItem(4)));

                mSingleRecord = holder.medSummaryView.findViewById(R.id.saturday_med_summary);
                bindMedicationDay(mSingleRecord, ((MedicationSummaryModel) mTempMedicationList.GetItem(5)));

                mSingleRecord = holder.medSummaryView.findViewById(R.id.sunday_med_summary);
                bindMedicationDay(mSingleRecord, ((MedicationSummaryModel) mTempMedicationList.GetItem(6)));

                holder.insightsMessageTextView.setText(currentMedicationModel.mTwoLineMessage);

                // The insight texts and read-more button show only when the medication insight
                // list has at least one entry; a null list counts as empty.
                if (currentMedicationModel.mMedicationInsightModelList == null
                        || currentMedicationModel.mMedicationInsightModelList.Count() == 0) {

                    holder.insightsMessageTextView.setVisibility(View.GONE);
                    holder.readMoreButton.setVisibility(View.GONE);
                    holder.insightsLabelTextView.setVisibility(View.GONE);

                } else {

                    holder.insightsMessageTextView.setVisibility(View.VISIBLE);
                    holder.readMoreButton.setVisibility(View.VISIBLE);
                    holder.insightsLabelTextView.setVisibility(View.VISIBLE);

                }

            }

        } else {

            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(context.getResources().getString(R.string.WEEKLY_CHALLENGE_MEDS_RECORD_TEXT));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                    .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                    .setText(currentMedicationModel.mNoDataDescription);

            RelativeLayout sampleValueLayout = (RelativeLayout) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            RelativeLayout iconPairRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            ImageView findPairTopIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_right_icon);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconPairRelativeLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.global_default_height_140px));
            iconPairRelativeLayout.setLayoutParams(layoutParams);

            findPairLefttIcon.setImageResource(R.drawable.med_summary_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout variationPairLeftRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_left);


            RelativeLayout variationPairRightRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairRightTimeTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String formatedTempRight = context.getResources().getString(R.string.LBL_RT_AFTER_LUNCH);
            variationPairRightTextView.setText(formatedTempRight.replaceAll("\\s", "\n"));

            String mTempRight = AppSupportResource.GetBloodGlucose(267, (short) 0);
            variationPairRightValueTextView.setText(mTempRight);
            variationPairRightValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(267, 4, context));
            variationPairRightValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            TextView noDataMessage = (TextView)
                    holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_insight_message);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) noDataMessage.getLayoutParams();
            layoutParams1.setMargins(0, -1 * (int) context.getResources().getDimension(R.dimen.global_default_height_64px), 0, 0);
            noDataMessage.setLayoutParams(layoutParams1);
            noDataMessage.setText(context.getResources().getString(R.string.weekly_summary_no_data_med_insight_message));

            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_med_button_LBL));
            sampleValueLayout.setVisibility(View.VISIBLE);

            sampleValueLayout.findViewById(R.id.insight_activity_name).setVisibility(View.GONE);
            sampleValueLayout.findViewById(R.id.insight_activity_duration).setVisibility(View.GONE);

            findPairTopIcon.setVisibility(View.GONE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            // INVISIBLE hides the left sample but keeps its space in the layout, so the right
            // sample stays where it is; GONE would remove that space.
            variationPairLeftRelativeLayout.setVisibility(View.INVISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextView.setVisibility(View.VISIBLE);

            if (currentMedicationModel.mIsSampleInsightHidden) {

                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                        .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                        .setText(currentMedicationModel.mNoDataDescription);

                hideSampleInsight(holder.noDataLayout, sampleValueLayout, noDataMessage);
            }

        }

    }

    // Draws one day of the strip: the first letter of the day name, then an empty image at 0%, a
    // filled image at 100%, or an animated arc for any other value. The arc angle is the
    // percentage × 3.6 degrees, so 50% sweeps 180° and 25% sweeps 90°, animated over 100 ms. A
    // null model returns without changing the day's views.
    private void bindMedicationDay(RelativeLayout mSingleRecord, MedicationSummaryModel currentMedication) {

        if (currentMedication == null)
            return;

        // charAt(0) takes the first letter, so "Monday" shows as "M"; an empty day name throws
        // here.
        String day = String.valueOf(currentMedication.mDayOfTheWeek.charAt(0));
        ((TextView) mSingleRecord.findViewById(R.id.med_summary_day)).setText(day);
        ImageView imageView = (ImageView) mSingleRecord.findViewById(R.id.med_summary_image_view);

        Circle mCircle = mSingleRecord.findViewById(R.id.circle);

        if (currentMedication.mPercentage == 0) {

            imageView.setImageResource(R.drawable.med_summary_empty);

        } else if (currentMedication.mPercentage == 100) {

            imageView.setImageResource(R.drawable.med_summary_filled);

        } else {

            CircleAngleAnimation animToGreen = new CircleAngleAnimation(mCircle, (currentMedication.mPercentage * 3.6));
            animToGreen.setDuration(100);
            mCircle.startAnimation(animToGreen);

        }

    }

    // An activity card with data shows a stacked column chart of up to three activity types, a
    // legend row per named type and an optional steps message, plus a progress bar in the DPP
    // variant. Without data it shows a walking sample beside a glucose sample.
    private void bindActivityCard(int i, WeeklySummaryViewHolder holder) {

        WeeklyActivityModel mWeeklyActivityModel = (WeeklyActivityModel) this.dataSet.GetItem(i);
        ActivitySummaryModel mActivitySummaryModel = mWeeklyActivityModel.mActivitySummaryModel;

        if (mWeeklyActivityModel.mIsDataAvailable) {

            // DPP variant: the progress bar runs out of 100 and the model value is cast to int, so
            // 62.9 shows as 62. The date row and the weight value are hidden, and the subtitle
            // gives way to the report message.
            if (mWeeklyActivityModel.mIsDPPActivitySummaryCard) {
                holder.progressBarLayout.setVisibility(View.VISIBLE);
                holder.recentAndPreviousDateLayout.setVisibility(View.GONE);
                holder.enteredValueTextView.setVisibility(View.VISIBLE);
                holder.weightEnteredValueTextView.setVisibility(View.GONE);
                holder.enteredValueTextView.setText(mWeeklyActivityModel.mTotalActivityDurationLabel);
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress((int) mWeeklyActivityModel.mActivityProgressValue);
                holder.targetTextView.setText(mWeeklyActivityModel.mActivityGoalLabel);
                holder.subtitleTextView.setVisibility(View.GONE);
                holder.messageTextView.setVisibility(View.VISIBLE);
                holder.messageTextView.setText(mWeeklyActivityModel.mBPWeeklyReportMessage);

            } else {
                holder.subtitleTextView.setVisibility(View.VISIBLE);
            }

            // The nutrition tiles that the carb card can show are hidden on this card.
            holder.dppFoodDetailsView.setVisibility(View.GONE);

            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);


            holder.titleTextView.setText(mWeeklyActivityModel.mTitle);
            holder.subtitleTextView.setText(mWeeklyActivityModel.mActivitySummaryModel.mSubTitle);

            holder.insightsMessageTextView.setText(mWeeklyActivityModel.mActivitySummaryModel.mTwoLineMessage);

            // Without the blood glucose feature the report message is always shown, whichever
            // variant is bound.
            if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                holder.messageTextView.setVisibility(View.VISIBLE);
                holder.messageTextView.setText(mWeeklyActivityModel.mBPWeeklyReportMessage);
            }

            // The steps subtitle is shown with the model's average-step text only when
            // mShouldShowStepMessage is set; otherwise it is hidden.
            if (mWeeklyActivityModel.mActivitySummaryModel.mShouldShowStepMessage) {
                holder.stepsSubtitleTextView.setVisibility(View.VISIBLE);
                holder.stepsSubtitleTextView.setText(mActivitySummaryModel.mAvgStepMessage);

            } else
                holder.stepsSubtitleTextView.setVisibility(View.GONE);

            holder.chartWebView.setVisibility(View.GONE);
            holder.highChartView.setVisibility(View.VISIBLE);

            // The insight texts and read-more button show only when the activity insight list has
            // at least one entry; a null list counts as empty.
            if (mWeeklyActivityModel.mActivityInsightList == null || mWeeklyActivityModel.mActivityInsightList.Count() == 0) {

                holder.insightsMessageTextView.setVisibility(View.GONE);
                holder.readMoreButton.setVisibility(View.GONE);
                holder.insightsLabelTextView.setVisibility(View.GONE);

            } else {

                holder.insightsMessageTextView.setVisibility(View.VISIBLE);
                holder.readMoreButton.setVisibility(View.VISIBLE);
                holder.insightsLabelTextView.setVisibility(View.VISIBLE);

            }

            RelativeLayout mLegendLayout = holder.activitySummaryLegend;

            RelativeLayout activityTypeLayoutOne = (RelativeLayout)
                    mLegendLayout.findViewById(R.id.weekly_activity_legend_first_activity);
            RelativeLayout activityTypeLayoutTwo = (RelativeLayout)
                    mLegendLayout.findViewById(R.id.weekly_activity_legend_second_activity);
            RelativeLayout activityTypeLayoutThree = (RelativeLayout)
                    mLegendLayout.findViewById(R.id.weekly_activity_legend_other_activity);

            TextView allowedType = (TextView) mLegendLayout.findViewById(R.id.weekly_first_activity);
            TextView restrictedType = (TextView) mLegendLayout.findViewById(R.id.weekly_second_activity);
            TextView neutralType = (TextView) mLegendLayout.findViewById(R.id.weekly_other_activity);

            // The chart is built before the legend rows are filled; the chart's three series take
            // the same activity ids as names.
            holder.highChartView.setOptions(createActivityChartOptions(mWeeklyActivityModel));

            // A legend row is shown only when its activity id is not the text "NULL" in any letter
            // case. The id itself must not be null, since equalsIgnoreCase is called on it. The
            // third row's visibility changes, but its text keeps what the layout defines.
            if (!mWeeklyActivityModel.mActivitySummaryModel.mFirstActivityId.equalsIgnoreCase("NULL")) {
                activityTypeLayoutOne.setVisibility(View.VISIBLE);
                allowedType.setText(mWeeklyActivityModel.mActivitySummaryModel.mFirstActivityId);
            } else
                activityTypeLayoutOne.setVisibility(View.GONE);

            if (!mWeeklyActivityModel.mActivitySummaryModel.mSecondActivityId.equalsIgnoreCase("NULL")) {
                activityTypeLayoutTwo.setVisibility(View.VISIBLE);
                restrictedType.setText(mWeeklyActivityModel.mActivitySummaryModel.mSecondActivityId);
            } else
                activityTypeLayoutTwo.setVisibility(View.GONE);

            if (!mWeeklyActivityModel.mActivitySummaryModel.mOtherActivityId.equalsIgnoreCase("NULL")) {
                activityTypeLayoutThree.setVisibility(View.VISIBLE);

            } else
                activityTypeLayoutThree.setVisibility(View.GONE);


        } else {

            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(context.getResources().getString(R.string.LogbookListView_ACTIVITY));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                    .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                    .setText(mWeeklyActivityModel.mNoDataDescription);

            RelativeLayout sampleValueLayout = (RelativeLayout)
                    holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            // Here the icons are found by searching the whole sample layout; findViewById searches
            // all descendants, so it reaches the same views as a lookup through the icon pair
            // layout.
            ImageView findPairTopIcon = sampleValueLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = sampleValueLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = sampleValueLayout.findViewById(R.id.insight_pair_right_icon);

            RelativeLayout iconPairRelativeLayout = sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconPairRelativeLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.global_default_height_140px));
            iconPairRelativeLayout.setLayoutParams(layoutParams);

            findPairLefttIcon.setImageResource(R.drawable.challenges_activity_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            TextView activityName = sampleValueLayout.findViewById(R.id.insight_activity_name);
            TextView activityDuration = sampleValueLayout.findViewById(R.id.insight_activity_duration);
            activityName.setText(context.getResources().getString(R.string.EXERCISE_TYPE_BS_WALKING));
            activityDuration.setText(context.getResources().getString(R.string.weekly_summary_view_no_activity_duration_LBL));

            RelativeLayout variationPairLeftRelativeLayout = sampleValueLayout.findViewById(R.id.insight_variation_pair_left);
            TextView variationPairLeftDayTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView variationPairLeftValueTextView = variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairLeftValueUnitTextView = variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            variationPairLeftDayTextView.setText(context.getResources().getString(R.string.EXERCISE_TYPE_BS_WALKING));
            variationPairLeftValueTextView.setText(R.string.weekly_summary_view_no_activity_duration_LBL);
            variationPairLeftValueTextView.setTextColor(ContextCompat.getColor(context,
                    R.color.global_default_text_color));
            variationPairLeftValueUnitTextView.setText(context.getResources().getString(R.string.weekly_summary_view_no_activity_duration_unit_LBL));

            ((TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_time)).setVisibility(View.GONE);

            RelativeLayout variationPairRightRelativeLayout =
                    sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightDayTextView =
                    variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView variationPairRightTimeTextView =
                    variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextViewRight =
                    variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextViewRight =
                    variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            variationPairRightDayTextView.setText(context.getResources()
                    .getString(R.string.LBL_RT_AFTER_EXERCISE).replaceAll("\\s", "\n"));
            // The right sample is 180 formatted as blood glucose, with a label taken from a
            // resource whose spaces become line breaks.
            String mTempRight = AppSupportResource.GetBloodGlucose(180, (short) 0);
            variationPairRightValueTextViewRight.setText(mTempRight);
            variationPairRightValueTextViewRight.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(180, 9, context));
            variationPairRightValueUnitTextViewRight.setText(AppSupportResource.GetBgUnit());

            TextView noDataMessage = holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_insight_message);
            LinearLayout.LayoutParams noDataMessageLayoutParams =
                    (LinearLayout.LayoutParams) noDataMessage.getLayoutParams();
            // The negative top margin pulls the insight message up, as on the sleep and carb
            // cards.
            noDataMessageLayoutParams.setMargins(0, -1 * (int) context.getResources()
                    .getDimension(R.dimen.global_default_height_60px), 0, 0);
            noDataMessage.setLayoutParams(noDataMessageLayoutParams);
            noDataMessage.setText(context.getResources().getString(R.string.weekly_summary_no_data_activity_insight_message));

            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_activity_button_LBL));

            sampleValueLayout.setVisibility(View.VISIBLE);

            activityName.setVisibility(View.GONE);
            activityDuration.setVisibility(View.GONE);

            findPairTopIcon.setVisibility(View.GONE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            variationPairLeftRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextViewRight.setVisibility(View.VISIBLE);

            // When the model hides the sample, the subtitle and description are set again and
            // hideSampleInsight removes the sample views and message.
            if (mWeeklyActivityModel.mIsSampleInsightHidden) {

                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                        .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
                ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                        .setText(mWeeklyActivityModel.mNoDataDescription);


                hideSampleInsight(holder.noDataLayout, sampleValueLayout, noDataMessage);
            }

        }

    }

    // Builds the stacked activity chart with three column series, primary, secondary and other,
    // each named by its activity id and coloured by the model. The y axis runs from the first to
    // the last tick and has a target plot line. With "normal" stacking the three values for one
    // day form a single column, and a transparent border draws no visible outline between the
    // stacked parts.
    private HIOptions createActivityChartOptions(WeeklyActivityModel mWeeklyActivityModel) {

        HIOptions options = new HIOptions();
        options.setTitle(HIChartHelper.GetHITitle(""));
        Float margin = context.getResources().getDimension(R.dimen.global_default_margin_10px);

        final HIXAxis xAxis = HIChartHelper.GetHIXAxis(mWeeklyActivityModel.mXAxisTicks, false, 0,
                mWeeklyActivityModel.mGraphAxisColor);
        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        final HIYAxis yAxis = HIChartHelper.GetHIYAxis(mWeeklyActivityModel.mYAxisLabel, mWeeklyActivityModel.mYAxisTicks,
                mWeeklyActivityModel.mYAxisTicks.GetItem(0),
                mWeeklyActivityModel.mYAxisTicks.GetItem(mWeeklyActivityModel.mYAxisTicks.Count()
                        - 1), mWeeklyActivityModel.mYAxisFormatter);
        String mTargetLableName = context.getResources().getString(R.string.LogbookBgAverageView_LBL_TARGET);
        yAxis.setPlotLines(new ArrayList<HIPlotLines>(Arrays.asList(HIChartHelper.GetHIPlotLines(mTargetLableName,
                mWeeklyActivityModel.mActivityTarget, mWeeklyActivityModel.mActivityTargetColor))));
        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxis);
        }});

        // The tooltip shows the bold series name, that is the activity id, then a line break and
        // the value followed by the minutes label, such as "Walking" and then "30 minutes". It is
        // stored in activityTooltip.
        activityTooltip = new HITooltip();
        activityTooltip.setHeaderFormat(" ");
        activityTooltip.setPointFormat("<b>{series.name}</b><br/>" + "{point.y}</b> " +
                context.getString(R.string.WEEKLY_REPORT_MINUTES_LBL));
        options.setTooltip(activityTooltip);

        HIPlotOptions plotOptions = new HIPlotOptions();
        plotOptions.setColumn(new HIColumn());
        plotOptions.getColumn().setStacking("normal");
        plotOptions.getColumn().setBorderColor(HIColor.initWithName("transparent"));
        options.setPlotOptions(plotOptions);

        HIColumn series1 = HIChartHelper.GetHIColumn(mWeeklyActivityModel.mActivitySummaryModel.mFirstActivityId,
                mWeeklyActivityModel.mPrimaryActivityDataPoints, margin, mWeeklyActivityModel.mPrimaryActivityColor);
        HIColumn series2 = HIChartHelper.GetHIColumn(mWeeklyActivityModel.mActivitySummaryModel.mSecondActivityId,
                mWeeklyActivityModel.mSecondaryActivityDataPoints, margin, mWeeklyActivityModel.mSecondaryActivityColor);
        HIColumn series3 = HIChartHelper.GetHIColumn(mWeeklyActivityModel.mActivitySummaryModel.mOtherActivityId,
                mWeeklyActivityModel.mOtherActivityDataPoints, margin, mWeeklyActivityModel.mOtherActivityColor);

        options.setSeries(new ArrayList<HISeries>(Arrays.asList(series1, series2, series3)));

        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);
    }

    // Builds the insulin column chart from mGraphDataPoints, with the y axis from the first to the
    // last tick. The tooltip header shows the point's x and a line break, and the body shows the
    // series name, the bold value and the units label. The series name is a single space.
    private HIOptions createMedicationChartOptions(WeeklyMedicationModel mWeeklyMedicationModel) {

        HIOptions options = new HIOptions();
        options.setTitle(HIChartHelper.GetHITitle(""));
        Float margin = context.getResources().getDimension(R.dimen.global_default_margin_10px);

        final HIXAxis xAxis = HIChartHelper.GetHIXAxis(mWeeklyMedicationModel.mXAxisTicks, false, 0,
                mWeeklyMedicationModel.mGraphAxisColor);
        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        final HIYAxis yAxis = HIChartHelper.GetHIYAxis(mWeeklyMedicationModel.mYAxisLabel, mWeeklyMedicationModel.mYAxisTicks,
                mWeeklyMedicationModel.mYAxisTicks.GetItem(0),
                mWeeklyMedicationModel.mYAxisTicks.GetItem(mWeeklyMedicationModel.mYAxisTicks.Count()
                        - 1), mWeeklyMedicationModel.mYAxisFormatter);
        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxis);
        }});

        medicationTooltip = new HITooltip();
        medicationTooltip.setPointFormat("{series.name}<b>{point.y}</b>" + " "
                + context.getString(R.string.LBL_UNITS));
        medicationTooltip.setHeaderFormat("{point.x}<br/>");
        options.setTooltip(medicationTooltip);

        HIColumn series1 = HIChartHelper.GetHIColumn(" ", mWeeklyMedicationModel.mGraphDataPoints,
                margin, mWeeklyMedicationModel.mGraphColumnColor);

        options.setSeries(new ArrayList<HISeries>(Arrays.asList(series1)));

        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);
    }

    // Loads a local chart page into the WebView. When the page has finished loading, it runs two
    // javascript: URLs in order: the first assigns chartJson to the page's chartData variable, and
    // the second calls formatterFunction, which draws from it. Each call installs a new
    // WebViewClient, replacing the one set by the previous call on the same WebView.
    private void loadChart(final WebView mWebView, String url, final String chartJson, final String formatterFunction) {

        // JavaScript must be on for both injected calls to run; the wide viewport is turned off
        // for this chart page.
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.loadUrl("javascript:chartData=" + chartJson);
                mWebView.loadUrl("javascript:" + formatterFunction);

            }
        });
        mWebView.loadUrl(url);

    }

    // Hides the no-data insight view for consumer builds and shows it otherwise. onBindViewHolder
    // calls this after every card bind.
    private void setInsightViewVisibility(View noDataLayout) {
        View insightView = noDataLayout.findViewById(R.id.weekly_summary_no_data_insight_view);
        if (controller.iSConsumerBuild) {
            insightView.setVisibility(View.GONE);
        } else {
            insightView.setVisibility(View.VISIBLE);
        }
    }

    // Holds every view that any card type can use. All lookups happen once, in the constructor, so
    // the bind methods only fill views and switch their visibility. Sub-layouts that repeat the
    // same inner ids are searched inside their own container so each field gets the right copy.
    class WeeklySummaryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout withDataLayout, noDataLayout;
        TextView titleTextView, subtitleTextView, messageTextView, insightsLabelTextView, insightsMessageTextView,
                bpGoalProgressTextView, bpGoalProgressValueTextView;
        WebView chartWebView;
        HIChartView highChartView;
        ImageView chartLegendImageView;
        ConstraintLayout bgSummaryLegend;
        LinearLayout symptomsSummaryLegend, heartRateSummaryLegend;
        RelativeLayout activitySummaryLegend;
        TextView stepsSubtitleTextView;
        LinearLayout medSummaryView;
        RelativeLayout fruitsAndVegSummaryView;

        Button readMoreButton, recordButton;
        RelativeLayout bpGoalProgressLayout;
        ProgressBar bpGoalProgressBar;
        LinearLayout foodLayout;
        ImageView foodImageView;
        TextView foodDescriptionTextView, foodMessageTextView;
        FrameLayout noEntriesLayout, featureCardLayout;
        LinearLayout noEntriesView, featureCardView;
        TextView noEntriesTitleTextView, noEntriesSubtitleTextView;
        TextView featureCardTitleTextView;
        TextView featureCardSubtitleTextView;
        Button getStartedButton;
        RelativeLayout medicationPercentageLayout;
        TextView percentageTextView;
        LinearLayout progressBarLayout, recentAndPreviousDateLayout;
        TextView weightEnteredValueTextView;
        TextView enteredValueTextView;
        ProgressBar progressBar;
        TextView targetTextView;
        TextView startingValueTextView;
        TextView goalValueTextView;
        RelativeLayout dppFoodDetailsView;
        RelativeLayout calorieItemLayout;
        ImageView calorieImageView;
        TextView calorieNameTextView;
        TextView calorieValueTextView;
        RelativeLayout proteinItemLayout;
        ImageView proteinImageView;
        TextView proteinNameTextView;
        TextView proteinValueTextView;
        RelativeLayout fatItemLayout;
        ImageView fatImageView;
        TextView fatNameTextView;
        TextView fatValueTextView;
        RelativeLayout carbItemLayout;
        ImageView carbImageView;
        TextView carbNameTextView;
        TextView carbValueTextView;
        TextView recentDateTextView;
        TextView previousDateTextView;

        public WeeklySummaryViewHolder(View itemView) {
            super(itemView);
            //Initializing view holder of weekly graph summary
            withDataLayout = (RelativeLayout) itemView.findViewById(R.id.weekly_summary_with_data_layout);
            titleTextView = (TextView) itemView.findViewById(R.id.weekly_report_title);
            subtitleTextView = (TextView) itemView.findViewById(R.id.weekly_report_subtitle);
            chartWebView = (WebView) itemView.findViewById(R.id.weekly_report_chart_webview);
            highChartView = (HIChartView) itemView.findViewById(R.id.weekly_report_high_chart_view);
            chartLegendImageView = (ImageView) itemView.findViewById(R.id.weekly_report_high_chart_legend);
            bgSummaryLegend = (ConstraintLayout) itemView.findViewById(R.id.bg_summary_legend);
            symptomsSummaryLegend = (LinearLayout) itemView.findViewById(R.id.symptoms_summary_legend);
            heartRateSummaryLegend = (LinearLayout) itemView.findViewById(R.id.heart_rate_summary_legend);
            activitySummaryLegend = (RelativeLayout) itemView.findViewById(R.id.activity_summary_legend);
            stepsSubtitleTextView = (TextView) itemView.findViewById(R.id.weekly_report_steps_subtitle);
            medSummaryView = (LinearLayout) itemView.findViewById(R.id.med_summary_view);
            fruitsAndVegSummaryView = (RelativeLayout) itemView.findViewById(R.id.fruits_and_veg_summary_view);
            messageTextView = (TextView) itemView.findViewById(R.id.message_for_bp);
            insightsLabelTextView = (TextView) itemView.findViewById(R.id.weekly_report_insights_label);
            insightsMessageTextView = (TextView) itemView.findViewById(R.id.weekly_report_insights_message);
            readMoreButton = (Button) itemView.findViewById(R.id.weekly_report_read_more_button);
            noDataLayout = (RelativeLayout) itemView.findViewById(R.id.weekly_summary_no_data_layout);
            // The record button is looked up inside the no-data layout, so it appears and
            // disappears with that layout.
            recordButton = noDataLayout.findViewById(R.id.weekly_summary_no_data_record_button);
            bpGoalProgressLayout = (RelativeLayout) itemView.findViewById(R.id.bp_goal_progress_chart_view_layout);
            bpGoalProgressBar = (ProgressBar) itemView.findViewById(R.id.bp_goal_progress_view);
            bpGoalProgressValueTextView = (TextView) itemView.findViewById(R.id.bp_goal_progress_chart_progress_value);
            bpGoalProgressTextView = (TextView) itemView.findViewById(R.id.bp_goal_progress_chart_progress_text);
            foodLayout = (LinearLayout) itemView.findViewById(R.id.weekly_summary_food_layout);
            foodImageView = (ImageView) foodLayout.findViewById(R.id.food_image);
            foodDescriptionTextView = (TextView) foodLayout.findViewById(R.id.food_description);

            //intillizing view holder of "weekly no entries" view
            noEntriesLayout = (FrameLayout) itemView.findViewById(R.id.weekly_summary_no_entries_layout);
            // The no-entries and feature cards contain the same inner ids, so each lookup is
            // scoped to its own FrameLayout to get that card's copy.
            noEntriesView = (LinearLayout) noEntriesLayout.findViewById(R.id.weekly_report_no_entries_view_itself);
            noEntriesTitleTextView = (TextView) noEntriesLayout.findViewById(R.id.weekly_report_nodata_title_text);
            noEntriesSubtitleTextView = (TextView) noEntriesLayout.findViewById(R.id.weekly_report_nodata_subtitle_text);

            // No entries feature id card
            featureCardLayout = (FrameLayout) itemView.findViewById(R.id.weekly_summary_no_entries_feature_id_card_layout);
            featureCardView = (LinearLayout) featureCardLayout.findViewById(R.id.weekly_report_no_entries_view_itself);
            featureCardTitleTextView = (TextView) featureCardLayout.findViewById(R.id.weekly_report_nodata_title_text);
            featureCardSubtitleTextView = (TextView) featureCardLayout.findViewById(R.id.weekly_report_nodata_subtitle_text);
            // The get-started button exists only in the feature card's copy of the layout.
            getStartedButton = (Button) featureCardLayout.findViewById(R.id.get_started_button);

            //Initializing medication percentage view
            medicationPercentageLayout = (RelativeLayout) itemView.findViewById(R.id.medication_percentage_text_layout);
            percentageTextView = (TextView) itemView.findViewById(R.id.percentage_text);

            //intializing view for prograssbar
            progressBarLayout = (LinearLayout) itemView.findViewById(R.id.weekly_report_progressbar_layout);
            weightEnteredValueTextView = (TextView) itemView.findViewById(R.id.progress_item_view_weight_entered_value);
            enteredValueTextView = (TextView) itemView.findViewById(R.id.progress_item_view_entered_value);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            targetTextView = (TextView) itemView.findViewById(R.id.progress_item_view_target_text);
            startingValueTextView = (TextView) itemView.findViewById(R.id.progress_item_view_starting_value);
            goalValueTextView = (TextView) itemView.findViewById(R.id.progress_item_view_goal_value);

            //recent and previous date text
            recentAndPreviousDateLayout = (LinearLayout) itemView.findViewById(R.id.recent_and_previous_date_text);
            recentDateTextView = (TextView) itemView.findViewById(R.id.progress_item_view_recent_date_text);
            previousDateTextView = (TextView) itemView.findViewById(R.id.progress_item_view_previous_date_text);


            foodMessageTextView = (TextView) itemView.findViewById(R.id.message_for_food);

            //foodentry
            dppFoodDetailsView = (RelativeLayout) itemView.findViewById(R.id.dpp_food_details_view);

            // The four nutrition tiles share the inner ids nutrition_type_image,
            // Nutrition_name_text and Nutrition_value_text, so each lookup goes through its own
            // tile layout.
            calorieItemLayout = (RelativeLayout) itemView.findViewById(R.id.food_item_calorie);
            calorieImageView = (ImageView) calorieItemLayout.findViewById(R.id.nutrition_type_image);
            calorieNameTextView = (TextView) calorieItemLayout.findViewById(R.id.Nutrition_name_text);
            calorieValueTextView = (TextView) calorieItemLayout.findViewById(R.id.Nutrition_value_text);

            proteinItemLayout = (RelativeLayout) itemView.findViewById(R.id.food_item_protien);
            proteinImageView = (ImageView) proteinItemLayout.findViewById(R.id.nutrition_type_image);
            proteinNameTextView = (TextView) proteinItemLayout.findViewById(R.id.Nutrition_name_text);
            proteinValueTextView = (TextView) proteinItemLayout.findViewById(R.id.Nutrition_value_text);

            fatItemLayout = (RelativeLayout) itemView.findViewById(R.id.food_item_fat);
            fatImageView = (ImageView) fatItemLayout.findViewById(R.id.nutrition_type_image);
            fatNameTextView = (TextView) fatItemLayout.findViewById(R.id.Nutrition_name_text);
            fatValueTextView = (TextView) fatItemLayout.findViewById(R.id.Nutrition_value_text);

            carbItemLayout = (RelativeLayout) itemView.findViewById(R.id.food_item_carb);
            carbImageView = (ImageView) carbItemLayout.findViewById(R.id.nutrition_type_image);
            carbNameTextView = (TextView) carbItemLayout.findViewById(R.id.Nutrition_name_text);
            carbValueTextView = (TextView) carbItemLayout.findViewById(R.id.Nutrition_value_text);

        }
    }

    // Views of the header row: title, subtitle text and separator, found once and filled from the
    // adapter's title on each bind.
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;
        TextView headerTextView;
        View separatorView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.weekly_report_title);
            headerTextView = (TextView) itemView.findViewById(R.id.weekly_report_header);
            separatorView = itemView.findViewById(R.id.global_view_as_separator);
        }

    }

    // Sets enabled to false on every tooltip object built so far and skips those still null
    // because their chart has not been created. Only the latest tooltip of each kind is reached,
    // and one field serves both the activity and the weight chart.
    void disableTooltips() {

        if (carbTooltip != null)
            carbTooltip.setEnabled(false);

        if (sleepTooltip != null)
            sleepTooltip.setEnabled(false);

        if (medicationTooltip != null)
            medicationTooltip.setEnabled(false);

        if (activityTooltip != null)
            activityTooltip.setEnabled(false);

        if (bpTooltip != null)
            bpTooltip.setEnabled(false);

        if (heartRateTooltip != null)
            heartRateTooltip.setEnabled(false);


    }

    // Counterpart of disableTooltips that sets enabled to true on each tooltip built so far. The
    // carb, BP and heart-rate tooltips are created enabled, so for them this matters only after a
    // disable.
    void enableTooltips() {

        if (carbTooltip != null)
            carbTooltip.setEnabled(true);

        if (sleepTooltip != null)
            sleepTooltip.setEnabled(true);

        if (medicationTooltip != null)
            medicationTooltip.setEnabled(true);

        if (activityTooltip != null)
            activityTooltip.setEnabled(true);

        if (bpTooltip != null)
            bpTooltip.setEnabled(true);

        if (heartRateTooltip != null)
            heartRateTooltip.setEnabled(true);

    }

    // Returns zero before UpdateDataSet has supplied a dictionary; otherwise the count of card
    // models. Any header or footer rows are handled by the base adapter.
    @Override
    public int getListCount() {
        return (this.dataSet == null ? 0 : this.dataSet.Count());
    }

    // Hides the sample pair, its insight message and the two example text views found under view.
    // Each no-data path sets the sample layout visible before it may call this.
    private void hideSampleInsight(View view, RelativeLayout sampleValueLayout, TextView noDataMessage) {
        TextView textview = (TextView) view.findViewById(R.id.weekly_summary_no_data_sample_textview);
        TextView descriptionview = (TextView) view.findViewById(R.id.weekly_summary_no_data_decribtion_example);

        sampleValueLayout.setVisibility(View.GONE);
        sampleValueLayout.setVisibility(View.GONE);
        noDataMessage.setVisibility(View.GONE);

        textview.setVisibility(View.GONE);
        descriptionview.setVisibility(View.GONE);


    }

    // A BP card with data shows the in-target percentage as animated progress, the BP legend and a
    // scatter chart. Without data it shows a glucose sample pair and a record button that the
    // model can hide.
    private void bindBpCard(int i, WeeklySummaryViewHolder holder) {

        BPSummaryModel mBPSummaryModel = (BPSummaryModel) this.dataSet.GetItem(i);
        if (mBPSummaryModel.mIsDataAvailable) {

            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(mBPSummaryModel.mTitle);

            holder.insightsLabelTextView.setVisibility(View.GONE);
            holder.readMoreButton.setVisibility(View.GONE);

            holder.bpGoalProgressLayout.setVisibility(View.VISIBLE);
            holder.insightsMessageTextView.setVisibility(View.GONE);
            // "%s%%" appends a literal percent sign, so 72 is shown as "72%".
            holder.bpGoalProgressValueTextView.setText(String.format("%s%%", String.valueOf(mBPSummaryModel.mInTargetPercentage)));
            holder.bpGoalProgressTextView.setText(mBPSummaryModel.mBPWeeklyReportMessage);

            // animate the progress towards the in-target percentage
            ObjectAnimator animation = ObjectAnimator.ofInt(holder.bpGoalProgressBar, "progress", mBPSummaryModel.mInTargetPercentage);
            animation.setDuration(3000); //in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();


            bindBpLegend(holder, mBPSummaryModel);

        } else {

            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(mBPSummaryModel.mTitle);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                    .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                    .setText(mBPSummaryModel.mBPWeeklyReportMessage);

            RelativeLayout sampleValueLayout = (RelativeLayout) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            RelativeLayout iconPairRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            ImageView findPairTopIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_right_icon);


            findPairTopIcon.setImageResource(R.drawable.challenges_food_filled);

            findPairLefttIcon.setImageResource(R.drawable.challenges_bg_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout variationPairLeftRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_left);
            TextView variationPairLeftDayTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairLeftTimeTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairLeftValueTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairLeftValueUnitTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String mTempLeft = AppSupportResource.GetBloodGlucose(145, (short) 0);
            String formatedTempLeft = context.getResources().getString(R.string.LBL_RT_B4_BREAKFAST);
            variationPairLeftDayTextView.setText(formatedTempLeft.replaceAll("\\s", "\n"));
            variationPairLeftValueTextView.setText((mTempLeft));
            variationPairLeftValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(145, 1, context));
            variationPairLeftValueUnitTextView.setText(AppSupportResource.GetBgUnit());


            RelativeLayout variationPairRightRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairRightTimeTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String mTempRight = AppSupportResource.GetBloodGlucose(310, (short) 0);
            String formatedTempRight = context.getResources().getString(R.string.LBL_RT_AFTER_BREAKFAST);
            variationPairRightTextView.setText(formatedTempRight.replaceAll("\\s", "\n"));
            variationPairRightValueTextView.setText(mTempRight);
            variationPairRightValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(310, 2, context));
            variationPairRightValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_bp_button_LBL));

            sampleValueLayout.setVisibility(View.VISIBLE);

            sampleValueLayout.findViewById(R.id.insight_activity_name).setVisibility(View.GONE);
            sampleValueLayout.findViewById(R.id.insight_activity_duration).setVisibility(View.GONE);

            findPairTopIcon.setVisibility(View.VISIBLE);
            variationPairLeftRelativeLayout.setVisibility(View.VISIBLE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            variationPairLeftTimeTextView.setVisibility(View.GONE);
            variationPairLeftValueUnitTextView.setVisibility(View.VISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextView.setVisibility(View.VISIBLE);

            // The record button is hidden when the model sets isAddBPNowBtnHidden; this path never
            // sets it to visible.
            if (mBPSummaryModel.isAddBPNowBtnHidden) {

                holder.recordButton.setVisibility(View.GONE);
            }


        }

    }

    // A fruit and vegetable card with data shows each average as a number and as rows of icons,
    // one per serving, with a half icon for a trailing half serving. Without data it shows a
    // right-hand glucose sample with the left sample area kept but hidden.
    private void bindFruitsAndVegCard(int i, WeeklySummaryViewHolder holder) {

        FruitsAndVegSummaryModel mFruitsAndVegSummaryModel = (FruitsAndVegSummaryModel) this.dataSet.GetItem(i);
        formatDataType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType();

        if (mFruitsAndVegSummaryModel.mIsDataAvailable) {

            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(mFruitsAndVegSummaryModel.mTitle);
            holder.subtitleTextView.setVisibility(View.GONE);
            holder.messageTextView.setVisibility(View.VISIBLE);
            holder.messageTextView.setText(mFruitsAndVegSummaryModel.mBPWeeklyReportMessage);
            holder.insightsLabelTextView.setVisibility(View.GONE);
            holder.readMoreButton.setVisibility(View.GONE);
            holder.insightsMessageTextView.setVisibility(View.GONE);

            // When the fruit average is zero there are no icons, so extra top padding moves the
            // number and its text down into the empty space.
            int fruitsTopPadding = (int) context.getResources().getDimension(R.dimen.global_default_textSize_30px);
            TextView fruitsAverageValue = (TextView) holder.fruitsAndVegSummaryView.findViewById(R.id.fruits_average_value);
            TextView fruitsAverageText = (TextView) holder.fruitsAndVegSummaryView.findViewById(R.id.fruits_average_text);
            fruitsAverageText.setText(mFruitsAndVegSummaryModel.mAverageFruitsConsumedText);
            fruitsAverageValue.setText(String.valueOf(mFruitsAndVegSummaryModel.mFruitsAverageServingSize));
            if (mFruitsAndVegSummaryModel.mFruitsAverageServingSize == 0.0) {
                fruitsAverageValue.setPadding(0, fruitsTopPadding, 0, 0);
                fruitsAverageText.setPadding(0, fruitsTopPadding, 0, 0);
            }

            // servings are laid out in up to three rows of seven
            LinearLayout fruitsRowOne = (LinearLayout) holder.fruitsAndVegSummaryView.findViewById(R.id.fruits_layout1);
            LinearLayout fruitsRowTwo = (LinearLayout) holder.fruitsAndVegSummaryView.findViewById(R.id.fruits_layout2);
            LinearLayout fruitsRowThree = (LinearLayout) holder.fruitsAndVegSummaryView.findViewById(R.id.fruits_layout3);
            // The rows are emptied first; otherwise each rebind would add more icons to the rows
            // left from the previous bind.
            fruitsRowOne.removeAllViews();
            fruitsRowTwo.removeAllViews();
            fruitsRowThree.removeAllViews();

            // The loop runs while j is below the average, so 3.5 gives j = 0 to 3 (four icons) and
            // 3.0 gives j = 0 to 2 (three icons). Icons 0 to 6 go in row one, 7 to 13 in row two
            // and 14 to 20 in row three. From j = 21 on, an icon is inflated but added to no row,
            // so at most 21 icons show.
            for (int j = 0; j < mFruitsAndVegSummaryModel.mFruitsAverageServingSize; j++) {

                LinearLayout servingView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.single_bg_layout, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                int servingMargin = (int) context.getResources().getDimension(R.dimen.global_default_margin_12px);
                params.setMarginEnd(servingMargin);
                params.setMarginStart(servingMargin);
                servingView.setLayoutParams(params);
                ImageView servingImage = (ImageView) servingView.findViewById(R.id.bg_pair_drop_image);
                servingImage.setImageResource(R.drawable.challenges_fruit_filled);

                // The last icon is a half icon only when j equals the average minus 0.5 and the
                // average differs from the rounded integer part. For 3.5, j = 3 equals 3.0, so the
                // fourth icon is half. A whole average such as 3, or a value such as 3.25, never
                // matches because j is always a whole number.
                if (j < 7) {
                    fruitsRowOne.setVisibility(View.VISIBLE);
                    fruitsRowOne.addView(servingView);
                    if (mFruitsAndVegSummaryModel.mFruitsAverageServingSize
                            - formatDataType.RoundOffToNearestLong((int) mFruitsAndVegSummaryModel.mFruitsAverageServingSize) != 0.0
                            && j == mFruitsAndVegSummaryModel.mFruitsAverageServingSize - 0.5) {
                        servingImage.setImageResource(R.drawable.challenges_fruit_half);
                    } else {
                        servingImage.setImageResource(R.drawable.challenges_fruit_filled);
                    }
                } else if (j < 14) {
                    fruitsRowTwo.setVisibility(View.VISIBLE);
                    fruitsRowTwo.addView(servingView);
                    if (mFruitsAndVegSummaryModel.mFruitsAverageServingSize
                            - formatDataType.RoundOffToNearestLong((int) mFruitsAndVegSummaryModel.mFruitsAverageServingSize) != 0.0
                            && j == mFruitsAndVegSummaryModel.mFruitsAverageServingSize - 0.5) {
                        servingImage.setImageResource(R.drawable.challenges_fruit_half);
                    } else {
                        servingImage.setImageResource(R.drawable.challenges_fruit_filled);
                    }
                } else if (j < 21) {
                    fruitsRowThree.setVisibility(View.VISIBLE);
                    fruitsRowThree.addView(servingView);
                    if (mFruitsAndVegSummaryModel.mFruitsAverageServingSize
                            - formatDataType.RoundOffToNearestLong((int) mFruitsAndVegSummaryModel.mFruitsAverageServingSize) != 0.0
                            && j == mFruitsAndVegSummaryModel.mFruitsAverageServingSize - 0.5) {
                        servingImage.setImageResource(R.drawable.challenges_fruit_half);
                    } else {
                        servingImage.setImageResource(R.drawable.challenges_fruit_filled);
                    }
                }
            }

            // Vegetables use the same layout rules as fruit, with a larger top padding for a zero
            // average.
            int vegetablesTopPadding = (int) context.getResources().getDimension(R.dimen.global_default_margin_80px);
            TextView vegetablesAverageValue = (TextView) holder.fruitsAndVegSummaryView.findViewById(R.id.vegetables_average_value);
            TextView vegetablesAverageText = (TextView) holder.fruitsAndVegSummaryView.findViewById(R.id.vegetables_average_text);
            vegetablesAverageText.setText(mFruitsAndVegSummaryModel.mAverageVegetablesConsumedText);
            vegetablesAverageValue.setText(String.valueOf(mFruitsAndVegSummaryModel.mVegetablesAverageServingSize));
            if (mFruitsAndVegSummaryModel.mVegetablesAverageServingSize == 0.0) {
                vegetablesAverageValue.setPadding(0, vegetablesTopPadding, 0, 0);
                vegetablesAverageText.setPadding(0, vegetablesTopPadding, 0, 0);
            }

            LinearLayout vegetablesRowOne = (LinearLayout) holder.fruitsAndVegSummaryView.findViewById(R.id.vegetables_layout1);
            LinearLayout vegetablesRowTwo = (LinearLayout) holder.fruitsAndVegSummaryView.findViewById(R.id.vegetables_layout2);
            LinearLayout vegetablesRowThree = (LinearLayout) holder.fruitsAndVegSummaryView.findViewById(R.id.vegetables_layout3);
            // Cleared for the same reason as the fruit rows, so a rebind does not add icons to the
            // old ones.
            vegetablesRowOne.removeAllViews();
            vegetablesRowTwo.removeAllViews();
            vegetablesRowThree.removeAllViews();

            // Same rules as for fruit: one icon per serving below the average, seven per row, at
            // most 21, and a half icon for an average ending in .5.
            for (int j = 0; j < mFruitsAndVegSummaryModel.mVegetablesAverageServingSize; j++) {

                LinearLayout servingView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.single_bg_layout, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                int servingMargin = (int) context.getResources().getDimension(R.dimen.global_default_margin_12px);
                params.setMarginEnd(servingMargin);
                params.setMarginStart(servingMargin);
                servingView.setLayoutParams(params);
                ImageView servingImage = (ImageView) servingView.findViewById(R.id.bg_pair_drop_image);
                servingImage.setImageResource(R.drawable.challenges_vegetables_filled);

                if (j < 7) {
                    vegetablesRowOne.setVisibility(View.VISIBLE);
                    vegetablesRowOne.addView(servingView);
                    if (mFruitsAndVegSummaryModel.mVegetablesAverageServingSize
                            - formatDataType.RoundOffToNearestLong((int) mFruitsAndVegSummaryModel.mVegetablesAverageServingSize) != 0.0
                            && j == mFruitsAndVegSummaryModel.mVegetablesAverageServingSize - 0.5) {
                        servingImage.setImageResource(R.drawable.challenges_vegetables_half);
                    } else {
                        servingImage.setImageResource(R.drawable.challenges_vegetables_filled);
                    }
                } else if (j < 14) {
                    vegetablesRowTwo.setVisibility(View.VISIBLE);
                    vegetablesRowTwo.addView(servingView);
                    if (mFruitsAndVegSummaryModel.mVegetablesAverageServingSize
                            - formatDataType.RoundOffToNearestLong((int) mFruitsAndVegSummaryModel.mVegetablesAverageServingSize) != 0.0
                            && j == mFruitsAndVegSummaryModel.mVegetablesAverageServingSize - 0.5) {
                        servingImage.setImageResource(R.drawable.challenges_vegetables_half);
                    } else {
                        servingImage.setImageResource(R.drawable.challenges_vegetables_filled);
                    }
                } else if (j < 21) {
                    vegetablesRowThree.setVisibility(View.VISIBLE);
                    vegetablesRowThree.addView(servingView);
                    if (mFruitsAndVegSummaryModel.mVegetablesAverageServingSize
                            - formatDataType.RoundOffToNearestLong((int) mFruitsAndVegSummaryModel.mVegetablesAverageServingSize) != 0.0
                            && j == mFruitsAndVegSummaryModel.mVegetablesAverageServingSize - 0.5) {
                        servingImage.setImageResource(R.drawable.challenges_vegetables_half);
                    } else {
                        servingImage.setImageResource(R.drawable.challenges_vegetables_filled);
                    }
                }
            }

        } else {

            // No-data path: a fixed title string, with the description taken from the report
            // message.
            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(context.getResources().getString(R.string.LBL_FRUITS_AND_VEGETABLES));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                    .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                    .setText(mFruitsAndVegSummaryModel.mBPWeeklyReportMessage);

            RelativeLayout sampleValueLayout = (RelativeLayout) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            RelativeLayout iconPairRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            ImageView findPairTopIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_right_icon);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconPairRelativeLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.global_default_height_140px));
            iconPairRelativeLayout.setLayoutParams(layoutParams);

            findPairLefttIcon.setImageResource(R.drawable.med_summary_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout variationPairLeftRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_left);

            RelativeLayout variationPairRightRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairRightTimeTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String formatedTempRight = context.getResources().getString(R.string.LBL_RT_AFTER_LUNCH);
            variationPairRightTextView.setText(formatedTempRight.replaceAll("\\s", "\n"));

            String mTempRight = AppSupportResource.GetBloodGlucose(267, (short) 0);
            variationPairRightValueTextView.setText(mTempRight);
            variationPairRightValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(267, 4, context));
            variationPairRightValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            TextView noDataMessage = (TextView)
                    holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_insight_message);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) noDataMessage.getLayoutParams();
            layoutParams1.setMargins(0, -1 * (int) context.getResources().getDimension(R.dimen.global_default_height_64px), 0, 0);
            noDataMessage.setLayoutParams(layoutParams1);
            noDataMessage.setText(context.getResources().getString(R.string.weekly_summary_no_data_med_insight_message));

            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_fruits_and_vegetables_button_LBL));
            sampleValueLayout.setVisibility(View.VISIBLE);

            sampleValueLayout.findViewById(R.id.insight_activity_name).setVisibility(View.GONE);
            sampleValueLayout.findViewById(R.id.insight_activity_duration).setVisibility(View.GONE);

            findPairTopIcon.setVisibility(View.GONE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the left sample's space so the right sample keeps its place.
            variationPairLeftRelativeLayout.setVisibility(View.INVISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextView.setVisibility(View.VISIBLE);
        }

    }

    // Fills a four-slot BP legend from mBpBucketList, then builds the BP chart. Application type 5
    // uses the symptoms legend views and every other type uses the BG legend views. The bucket
    // list must hold no more than four entries, and each colour swatch's background must be a
    // GradientDrawable.
    private void bindBpLegend(WeeklySummaryViewHolder holder, BPSummaryModel mBPSummaryModel) {

        View[] bpLegendColorViews = new View[4];
        TextView[] bpLegendTextViews = new TextView[4];

        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5) {

            holder.symptomsSummaryLegend.setVisibility(View.VISIBLE);
            bpLegendColorViews[0] = (View) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend1_color);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bpLegendColorViews[0].getLayoutParams();
            // The first swatch gets a left margin of 48 dp converted to pixels; the params object
            // is changed in place.
            params1.setMargins(DPPixelConversionUtil.GetPixelValue(context, 48), 0, 0, 0);
            bpLegendColorViews[1] = (View) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend2_color);
            bpLegendColorViews[2] = (View) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend3_color);
            bpLegendColorViews[3] = (View) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend4_color);

            bpLegendTextViews[0] = (TextView) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend1_text);
            bpLegendTextViews[1] = (TextView) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend2_text);
            bpLegendTextViews[2] = (TextView) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend3_text);
            bpLegendTextViews[3] = (TextView) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend4_text);
        } else {

            holder.bgSummaryLegend.setVisibility(View.VISIBLE);

            // Without the blood glucose feature the systolic label inside the BG legend is made
            // visible.
            if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

                final TextView systolicTextView = holder.bgSummaryLegend.findViewById(R.id.systolic_bp_lbl);
                systolicTextView.setVisibility(View.VISIBLE);
            }


            // Slots are filled in the order legend1, legend3, legend2, legend4, so the second
            // bucket goes to the view numbered 3 and the third bucket to the view numbered 2.
            bpLegendColorViews[0] = (View) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend1_color);
            bpLegendColorViews[1] = (View) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend3_color);
            bpLegendColorViews[2] = (View) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend2_color);
            bpLegendColorViews[3] = (View) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend4_color);

            bpLegendTextViews[0] = (TextView) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend1_text);
            bpLegendTextViews[1] = (TextView) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend3_text);
            bpLegendTextViews[2] = (TextView) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend2_text);
            bpLegendTextViews[3] = (TextView) holder.bgSummaryLegend.findViewById(R.id.weekly_bg_legend4_text);
        }

        for (int i = 0; i < mBPSummaryModel.mBpBucketList.Count(); i++) {

            LogbookChartBucketModel mBucketDetails = (LogbookChartBucketModel) mBPSummaryModel.mBpBucketList
                    .GetItem(i);
            GradientDrawable gradientDrawable = (GradientDrawable) bpLegendColorViews[i].getBackground();
            gradientDrawable.setColor(Color.parseColor(mBucketDetails.mHexColorCode));
            bpLegendColorViews[i].setBackground(gradientDrawable);
            bpLegendColorViews[i].setVisibility(View.VISIBLE);

            // Unlike the BG legend, the BP legend shows only the bucket's display name, with no
            // entry count.
            bpLegendTextViews[i].setText(mBucketDetails.mDisplayName);
            bpLegendTextViews[i].setVisibility(View.VISIBLE);


        }

        holder.subtitleTextView.setText(mBPSummaryModel.mSubTitle);


        holder.highChartView.setVisibility(View.VISIBLE);
        holder.chartWebView.setVisibility(View.GONE);
        holder.highChartView.setOptions(createBpChartOptions(mBPSummaryModel));


    }

    // Builds the BP scatter chart over seven day categories (x from 0 to 6). The y axis runs from
    // 0 to the last tick, with grid lines at each listed tick and a band shading the target range.
    // Each point takes the colour of the zone its value falls in.
    private HIOptions createBpChartOptions(BPSummaryModel mBPSummaryModel) {

        HIOptions options = new HIOptions();

        options.setTitle(HIChartHelper.GetHITitle(""));
        final HIXAxis xAxis = new HIXAxis();
        xAxis.setTickLength(0);


        // Fixing x from 0 to 6 with an interval of 1 gives seven positions, with a dashed grid
        // line at each one.
        xAxis.setMin(0);
        xAxis.setMax(6);
        xAxis.setTickInterval(1);
        xAxis.setGridLineWidth(1);
        xAxis.setGridLineDashStyle("dash");


        ArrayList<String> lisItems = new ArrayList<>();
        for (int i = 0; i < mBPSummaryModel.mXAxisTicks.Count(); i++) {
            lisItems.add(mBPSummaryModel.mXAxisTicks.GetItem(i));
        }

        xAxis.setCategories(lisItems);
        xAxis.setLabels(new HILabels());

        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        // The plot band shades the y range from mTargetLowerLimit to mTargetUpperLimit in
        // mBPTargetPlotColor.
        HIPlotBands plotBand = HIChartHelper.GetHIPlotBands(mBPSummaryModel.mTargetLowerLimit, mBPSummaryModel.mTargetUpperLimit, mBPSummaryModel.mBPTargetPlotColor);

        final HIYAxis yAxis = new HIYAxis();
        yAxis.setTitle(HIChartHelper.GetHITitle(""));
        yAxis.setLabels(new HILabels());
        yAxis.setMin(0);
        yAxis.setMax(mBPSummaryModel.mYAxisTicks.GetItem(mBPSummaryModel.mYAxisTicks.Count()
                - 1));
        yAxis.setShowFirstLabel(true);

        // Each tick becomes an Integer position, so the ticks must be whole-number values. The
        // last tick also sets the axis maximum above.
        ArrayList<Number> tickPositions = new ArrayList<>();
        for (int i = 0; i < mBPSummaryModel.mYAxisTicks.Count(); i++) {
            tickPositions.add(Integer.valueOf(mBPSummaryModel.mYAxisTicks.GetItem(i)));
        }
        yAxis.setGridLineWidth(1);
        yAxis.setTickPositions(tickPositions);
        yAxis.getLabels().setFormatter(new HIFunction(mBPSummaryModel.mYAxisLabelFormatter));
        yAxis.setPlotBands(new ArrayList<HIPlotBands>(Collections.singletonList(plotBand)));
        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxis);
        }});

        // The tooltip shows each point's own text on a white background, with a half-transparent
        // black border, rounded corners of radius 8, a shadow and 12-size text. It is stored in
        // bpTooltip.
        bpTooltip = new HITooltip();
        bpTooltip.setHeaderFormat(" ");
        bpTooltip.setPointFormat("{point.tooltip}");
        bpTooltip.setBorderRadius(8);
        bpTooltip.setShadow(true);
        bpTooltip.setBackgroundColor(HIColor.initWithName("#FFFFFF"));
        bpTooltip.setBorderColor(HIColor.initWithRGBA(0, 0, 0, 0.5));
        bpTooltip.setEnabled(true);

        HIStyle style = new HIStyle();
        style.setFontSize("12");
        bpTooltip.setStyle(style);
        options.setTooltip(bpTooltip);

        // Each BucketDTO becomes a zone that ends at its UpperLimit. Points below the first limit
        // take the first colour, points from there up to the next limit take the second, and so
        // on. With limits 120 and 140, a value of 130 takes the second colour. The list must be in
        // ascending order of limit.
        HIZones[] bpZones = new HIZones[mBPSummaryModel.mBPZoneList.Count()];

        for (int i = 0; i < mBPSummaryModel.mBPZoneList.Count(); i++) {
            HIZones zone = new HIZones();
            BucketDTO dto = (BucketDTO) mBPSummaryModel.mBPZoneList.GetItem(i);
            zone.setValue(dto.UpperLimit);
            zone.setColor(HIColor.initWithName(dto.Color));
            bpZones[i] = zone;
        }

        HISeries series1 = new HIScatter();
        series1.setMarker(new HIMarker());
        series1.getMarker().setSymbol("circle");
        series1.getMarker().setRadius(4);
        series1.setName(" ");
        // With sticky tracking off, the tooltip is tied to the point under the pointer and does
        // not follow the nearest point across the plot.
        series1.setStickyTracking(false);
        HashMap<String, Object>[] systolicBps = new HashMap[mBPSummaryModel.mSystolicBPDataPoints.Count()];

        for (int i = 0; i < systolicBps.length; i++) {

            WeeklyReportXAndYPointsModel mGraphPoint = (WeeklyReportXAndYPointsModel)
                    mBPSummaryModel.mSystolicBPDataPoints.GetItem(i);

            HashMap<String, Object> systolicBp = new HashMap<>();
            // x is moved left by 0.5, so a point with x 3 is drawn at 2.5, halfway between the
            // positions of categories 2 and 3.
            systolicBp.put("x", mGraphPoint.x - 0.5);
            systolicBp.put("y", mGraphPoint.y);
            systolicBp.put("tooltip", mGraphPoint.mTooltipString);
            systolicBps[i] = systolicBp;

        }
        series1.setData(new ArrayList<>(Arrays.asList(systolicBps)));

        series1.setZones(new ArrayList<>(Arrays.asList(bpZones)));

        options.setSeries(new ArrayList<HISeries>(Collections.singletonList(series1)));

        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);
    }

    // Binds only the with-data case of the symptoms card: the model's subtitle becomes the card
    // title, the report message is shown, and the severity legend and dot chart are built. The
    // food layout is hidden in both cases.
    private void bindSymptomsCard(int i, WeeklySummaryViewHolder holder) {

        SymptomTrackerSummaryModel mSymptomTrackerSummaryModel = (SymptomTrackerSummaryModel) this.dataSet.GetItem(i);

        if (mSymptomTrackerSummaryModel.mIsDataAvailable) {

            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);
            holder.titleTextView.setVisibility(View.VISIBLE);

            holder.titleTextView.setText(mSymptomTrackerSummaryModel.mSubTitle);

            holder.subtitleTextView.setVisibility(View.GONE);

            holder.insightsLabelTextView.setVisibility(View.GONE);
            holder.readMoreButton.setVisibility(View.GONE);

            holder.bpGoalProgressLayout.setVisibility(View.GONE);

            holder.messageTextView.setVisibility(View.VISIBLE);
            holder.messageTextView.setText(mSymptomTrackerSummaryModel.mBPWeeklyReportMessage);

            bindSymptomsLegend(holder, mSymptomTrackerSummaryModel);

        }

        holder.foodLayout.setVisibility(View.GONE);

    }

    private void bindSymptomsLegend(WeeklySummaryViewHolder holder, SymptomTrackerSummaryModel mSymptomTrackerSummaryModel) {

        View[] legendColorViews = new View[4];
        TextView[] legendTextViews = new TextView[4];

        holder.symptomsSummaryLegend.setVisibility(View.VISIBLE);
        legendColorViews[0] = (View) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend1_color);

        // The first swatch's left margin is 24 raw pixels, not converted from dp as in
        // bindBpLegend; the params object is changed in place.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) legendColorViews[0].getLayoutParams();
        params1.setMargins(24, 0, 0, 0);

        legendColorViews[1] = (View) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend2_color);
        legendColorViews[2] = (View) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend3_color);
        legendColorViews[3] = (View) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend4_color);

        legendTextViews[0] = (TextView) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend1_text);
        legendTextViews[1] = (TextView) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend2_text);
        legendTextViews[2] = (TextView) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend3_text);
        legendTextViews[3] = (TextView) holder.symptomsSummaryLegend.findViewById(R.id.weekly_symptoms_legend4_text);

        //Setting Good

        GradientDrawable gradientDrawableGood = (GradientDrawable) legendColorViews[0].getBackground();
        // Four fixed severity entries, good, caution, serious and no data, each get the model's
        // colour and a fixed label, so this legend does not depend on a bucket list.
        gradientDrawableGood.setColor(Color.parseColor(mSymptomTrackerSummaryModel.mSymptomsSeverityGoodSeriesColor));
        legendColorViews[0].setBackground(gradientDrawableGood);
        legendColorViews[0].setVisibility(View.VISIBLE);
        legendTextViews[0].setText(R.string.LBL_Good);
        legendTextViews[0].setVisibility(View.VISIBLE);

        //Setting Caution
        GradientDrawable gradientDrawableCaution = (GradientDrawable) legendColorViews[1].getBackground();
        gradientDrawableCaution.setColor(Color.parseColor(mSymptomTrackerSummaryModel.mSymptomsSeverityCautionSeriesColor));
        legendColorViews[1].setBackground(gradientDrawableCaution);
        legendColorViews[1].setVisibility(View.VISIBLE);
        legendTextViews[1].setText(R.string.LBL_caution);
        legendTextViews[1].setVisibility(View.VISIBLE);

        //Setting Serious
        GradientDrawable gradientDrawableSerious = (GradientDrawable) legendColorViews[2].getBackground();
        gradientDrawableSerious.setColor(Color.parseColor(mSymptomTrackerSummaryModel.mSymptomsSeveritySeriousSeriesColor));
        legendColorViews[2].setBackground(gradientDrawableSerious);
        legendColorViews[2].setVisibility(View.VISIBLE);
        legendTextViews[2].setText(R.string.LBL_serious);
        legendTextViews[2].setVisibility(View.VISIBLE);

        //Setting No_Data
        GradientDrawable gradientDrawableNoData = (GradientDrawable) legendColorViews[3].getBackground();
        gradientDrawableNoData.setColor(Color.parseColor(mSymptomTrackerSummaryModel.mSymptomsSeverityNoDataSeriesColor));
        legendColorViews[3].setBackground(gradientDrawableNoData);
        legendColorViews[3].setVisibility(View.VISIBLE);
        legendTextViews[3].setText(R.string.LBL_no_data);
        legendTextViews[3].setVisibility(View.VISIBLE);

        holder.highChartView.setVisibility(View.VISIBLE);
        holder.chartWebView.setVisibility(View.GONE);
        holder.highChartView.setOptions(createSymptomsChartOptions(mSymptomTrackerSummaryModel));


        // The chart height comes from a dimension resource, and new LinearLayout params replace
        // the old ones, so the chart view's parent must be a LinearLayout.
        int height = (int)
                (context.getResources().getDimension(R.dimen.splash_and_loading_bluestarlogo_size));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        holder.highChartView.setLayoutParams(params);

    }

    // Builds a grid of dots: seven day categories on x and symptom categories on y, from 0 to the
    // count minus one. Five scatter series share radius-10 circles. The default points use the
    // no-data colour and the rest are coloured by severity. Grid and axis lines are off and
    // tooltips are disabled.
    private HIOptions createSymptomsChartOptions(SymptomTrackerSummaryModel mSymptomTrackerSummaryModel) {

        HIOptions options = new HIOptions();

        options.setTitle(HIChartHelper.GetHITitle(""));
        final HIXAxis xAxis = new HIXAxis();
        xAxis.setTickLength(0);


        xAxis.setMin(0);
        xAxis.setMax(6);
        xAxis.setLineWidth(0);
        xAxis.setTickInterval(1);
        xAxis.setGridLineWidth(0);

        ArrayList<String> lisItems = new ArrayList<>();
        for (int i = 0; i < mSymptomTrackerSummaryModel.mXAxisTicks.Count(); i++) {
            lisItems.add(mSymptomTrackerSummaryModel.mXAxisTicks.GetItem(i));
        }

        xAxis.setCategories(lisItems);
        xAxis.setLabels(new HILabels());
        // The x labels are moved 8 px up, closer to the dots.
        xAxis.getLabels().setY(-8);

        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        final HIYAxis yAxis = new HIYAxis();
        yAxis.setTitle(HIChartHelper.GetHITitle(""));
        yAxis.setLabels(new HILabels());
        yAxis.setMin(0);
        yAxis.setMax(mSymptomTrackerSummaryModel.mYAxisCategories.Count() - 1);
        // showFirstLabel false hides the label of the category at y 0.
        yAxis.setShowFirstLabel(false);

        ArrayList<String> yAxislisItems = new ArrayList<>();
        for (int i = 0; i < mSymptomTrackerSummaryModel.mYAxisCategories.Count(); i++) {
            yAxislisItems.add(mSymptomTrackerSummaryModel.mYAxisCategories.GetItem(i));
        }
        yAxis.setGridLineWidth(0);
        yAxis.setCategories(yAxislisItems);
        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxis);
        }});

        // The axis object is already in the options list, so styling its labels afterwards still
        // affects the chart.
        HIStyle style = new HIStyle();
        style.setFontSize("15");
        style.setFontWeight("500");
        yAxis.getLabels().setStyle(style);

        HITooltip tooltip = new HITooltip();
        tooltip.setEnabled(false);
        options.setTooltip(tooltip);

        HISeries series1 = createScatterSeries(mSymptomTrackerSummaryModel.mSymptomsDefaultDataPoints,
                mSymptomTrackerSummaryModel.mSymptomsSeverityNoDataSeriesColor);
        HISeries series2 = createScatterSeries(mSymptomTrackerSummaryModel.mSymptomsSeverityGoodDataPoints,
                mSymptomTrackerSummaryModel.mSymptomsSeverityGoodSeriesColor);
        HISeries series3 = createScatterSeries(mSymptomTrackerSummaryModel.mSymptomsSeverityCautionDataPoints,
                mSymptomTrackerSummaryModel.mSymptomsSeverityCautionSeriesColor);
        HISeries series4 = createScatterSeries(mSymptomTrackerSummaryModel.mSymptomsSeveritySeriousDataPoints,
                mSymptomTrackerSummaryModel.mSymptomsSeveritySeriousSeriesColor);
        HISeries series5 = createScatterSeries(mSymptomTrackerSummaryModel.mSymptomsSeverityNoDataPoints,
                mSymptomTrackerSummaryModel.mSymptomsSeverityNoDataSeriesColor);

        options.setSeries(new ArrayList<HISeries>(Arrays.asList(series1, series2, series3, series4, series5)));

        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);

    }

    // Turns a list of WeeklyReportXAndYPointsModel into a scatter series of {x, y} maps at their
    // own x. It uses radius-10 circles, the given colour, a single-space name and no hover effect.
    // An empty list gives a series with no points.
    private HISeries createScatterSeries(IWDObjectList mDataPoints, String color) {

        HashMap<String, Object>[] hours = new HashMap[mDataPoints.Count()];

        for (int i = 0; i < hours.length; i++) {

            WeeklyReportXAndYPointsModel mGraphPoint = (WeeklyReportXAndYPointsModel) mDataPoints.GetItem(i);

            HashMap<String, Object> point = new HashMap<>();
            point.put("x", mGraphPoint.x);
            point.put("y", mGraphPoint.y);

            hours[i] = point;

        }

        HISeries series = new HISeries();
        series.setType("scatter");
        series.setMarker(new HIMarker());
        series.getMarker().setSymbol("circle");
        series.getMarker().setRadius(10);
        series.setName(" ");

        series.setColor(HIColor.initWithName(color));
        series.setData(new ArrayList<>(Arrays.asList(hours)));

        HIStates states = new HIStates();
        HIHover hover = new HIHover();
        hover.setEnabled(false);
        states.setHover(hover);
        series.setStates(states);


        return series;
    }

    // Like createScatterSeries but for weight. x is moved left by 0.5 as in the BP and heart-rate
    // charts, y comes from weightY, each point carries tooltip text, circles have radius 4, and
    // sticky tracking is off.
    private HISeries createWeightSeries(IWDObjectList mDataPoints, String color) {

        HashMap<String, Object>[] hours = new HashMap[mDataPoints.Count()];

        for (int i = 0; i < hours.length; i++) {

            WeeklyReportXAndYPointsModel mGraphPoint = (WeeklyReportXAndYPointsModel) mDataPoints.GetItem(i);

            HashMap<String, Object> point = new HashMap<>();
            point.put("x", mGraphPoint.x - 0.5);
            point.put("y", mGraphPoint.weightY);
            point.put("tooltip", mGraphPoint.mTooltipString);

            hours[i] = point;

        }

        HISeries series = new HISeries();
        series.setType("scatter");
        series.setMarker(new HIMarker());
        series.getMarker().setSymbol("circle");
        series.getMarker().setRadius(4);
        series.setName(" ");
        series.setStickyTracking(false);
        series.setColor(HIColor.initWithName(color));
        series.setData(new ArrayList<>(Arrays.asList(hours)));

        HIStates states = new HIStates();
        HIHover hover = new HIHover();
        hover.setEnabled(false);
        states.setHover(hover);
        series.setStates(states);

        return series;
    }

    // A heart-rate card with data shows the title, subtitle, report message, legend and scatter
    // chart, with insight texts hidden. Without data it shows a glucose sample pair like the BP
    // card's.
    private void bindHeartRateCard(int i, WeeklySummaryViewHolder holder) {

        HeartRateSummaryModel mHeartRateSummaryModel = (HeartRateSummaryModel) this.dataSet.GetItem(i);

        if (mHeartRateSummaryModel.mIsDataAvailable) {

            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);
            holder.titleTextView.setVisibility(View.VISIBLE);

            holder.titleTextView.setText(mHeartRateSummaryModel.mTitle);

            holder.subtitleTextView.setVisibility(View.VISIBLE);
            holder.subtitleTextView.setText(mHeartRateSummaryModel.mSubTitle);

            holder.insightsLabelTextView.setVisibility(View.GONE);

            holder.insightsMessageTextView.setVisibility(View.GONE);
            holder.readMoreButton.setVisibility(View.GONE);
            holder.bpGoalProgressLayout.setVisibility(View.GONE);

            holder.messageTextView.setVisibility(View.VISIBLE);
            holder.messageTextView.setText(mHeartRateSummaryModel.mBPWeeklyReportMessage);

            bindHeartRateLegend(holder, mHeartRateSummaryModel);

        } else {

            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(mHeartRateSummaryModel.mTitle);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                    .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                    .setText(mHeartRateSummaryModel.mBPWeeklyReportMessage);

            RelativeLayout sampleValueLayout = (RelativeLayout) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            RelativeLayout iconPairRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            ImageView findPairTopIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_right_icon);


            findPairTopIcon.setImageResource(R.drawable.challenges_food_filled);

            findPairLefttIcon.setImageResource(R.drawable.challenges_bg_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout variationPairLeftRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_left);

            TextView variationPairLeftDayTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairLeftTimeTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairLeftValueTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairLeftValueUnitTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            // The samples are kept as doubles here and passed to both the formatter and the colour
            // helper, the same 145 and 310 used by the BG and BP cards.
            double mTempLeft = 145;
            String formatedTempLeft = context.getResources().getString(R.string.LBL_RT_B4_BREAKFAST);
            variationPairLeftDayTextView.setText(formatedTempLeft.replaceAll("\\s", "\n"));
            variationPairLeftValueTextView.setText(AppSupportResource.GetBloodGlucose(mTempLeft, (short) 0));
            variationPairLeftValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(mTempLeft, 1, context));
            variationPairLeftValueUnitTextView.setText(AppSupportResource.GetBgUnit());


            RelativeLayout variationPairRightRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairRightTimeTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            double mTempRight = 310;
            String formatedTempRight = context.getResources().getString(R.string.LBL_RT_AFTER_BREAKFAST);
            variationPairRightTextView.setText(formatedTempRight.replaceAll("\\s", "\n"));
            variationPairRightValueTextView.setText(AppSupportResource.GetBloodGlucose(mTempRight, (short) 0));
            variationPairRightValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(mTempRight, 2, context));
            variationPairRightValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_heart_rate_button_LBL));

            sampleValueLayout.setVisibility(View.VISIBLE);

            sampleValueLayout.findViewById(R.id.insight_activity_name).setVisibility(View.GONE);
            sampleValueLayout.findViewById(R.id.insight_activity_duration).setVisibility(View.GONE);

            findPairTopIcon.setVisibility(View.VISIBLE);
            variationPairLeftRelativeLayout.setVisibility(View.VISIBLE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            variationPairLeftTimeTextView.setVisibility(View.GONE);
            variationPairLeftValueUnitTextView.setVisibility(View.VISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextView.setVisibility(View.VISIBLE);


        }

    }

    // Fills three legend slots from mHeartRateBucketList and builds the heart-rate chart. The
    // arrays have four slots but only three are looked up, so the bucket list must hold no more
    // than three entries.
    private void bindHeartRateLegend(WeeklySummaryViewHolder holder, HeartRateSummaryModel mHeartRateSummaryModel) {

        View[] legendColorViews = new View[4];
        TextView[] legendTextViews = new TextView[4];

        holder.heartRateSummaryLegend.setVisibility(View.VISIBLE);
        legendColorViews[0] = (View) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend1_color);
        legendColorViews[1] = (View) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend2_color);
        legendColorViews[2] = (View) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend3_color);

        legendTextViews[0] = (TextView) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend1_text);
        legendTextViews[1] = (TextView) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend2_text);
        legendTextViews[2] = (TextView) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend3_text);


        for (int i = 0; i < mHeartRateSummaryModel.mHeartRateBucketList.Count(); i++) {

            LogbookChartBucketModel mBucketDetails = (LogbookChartBucketModel)
                    mHeartRateSummaryModel.mHeartRateBucketList.GetItem(i);
            GradientDrawable gradientDrawable = (GradientDrawable) legendColorViews[i].getBackground();
            gradientDrawable.setColor(Color.parseColor(mBucketDetails.mHexColorCode));
            legendColorViews[i].setBackground(gradientDrawable);
            legendColorViews[i].setVisibility(View.VISIBLE);
            legendTextViews[i].setText(mBucketDetails.mDisplayName);
            legendTextViews[i].setVisibility(View.VISIBLE);

        }

        holder.highChartView.setVisibility(View.VISIBLE);
        holder.chartWebView.setVisibility(View.GONE);
        holder.highChartView.setOptions(createHeartRateChartOptions(mHeartRateSummaryModel));

        // The chart height comes from a dimension resource, and new LinearLayout params assume a
        // LinearLayout parent, as on the symptoms and weight cards.
        int height = (int)
                (context.getResources().getDimension(R.dimen.guidelines_to_enable_meter_bluetooth_view_small_ring_image_view_margin_top));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        holder.highChartView.setLayoutParams(params);

    }

    // Builds the heart-rate scatter chart in the same form as the BP chart: seven categories, a
    // target band, grid lines at the listed ticks and points coloured by zone. Unlike the BP
    // chart, the first and last y labels are hidden.
    private HIOptions createHeartRateChartOptions(HeartRateSummaryModel mHeartRateSummaryModel) {

        HIOptions options = new HIOptions();

        options.setTitle(HIChartHelper.GetHITitle(""));
        final HIXAxis xAxis = new HIXAxis();
        xAxis.setTickLength(0);


        xAxis.setMin(0);
        xAxis.setMax(6);
        xAxis.setTickInterval(1);
        xAxis.setGridLineWidth(1);
        xAxis.setGridLineDashStyle("dash");


        ArrayList<String> lisItems = new ArrayList<>();
        for (int i = 0; i < mHeartRateSummaryModel.mXAxisTicks.Count(); i++) {
            lisItems.add(mHeartRateSummaryModel.mXAxisTicks.GetItem(i));
        }

        xAxis.setCategories(lisItems);
        xAxis.setLabels(new HILabels());

        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        HIPlotBands plotBand = HIChartHelper.GetHIPlotBands(mHeartRateSummaryModel.mTargetLowerLimit, mHeartRateSummaryModel.mTargetUpperLimit, mHeartRateSummaryModel.mHeartRateTargetPlotColor);

        final HIYAxis yAxis = new HIYAxis();
        yAxis.setTitle(HIChartHelper.GetHITitle(""));
        yAxis.setLabels(new HILabels());
        yAxis.setMin(0);
        yAxis.setMax(mHeartRateSummaryModel.mYAxisTicks.GetItem(mHeartRateSummaryModel.mYAxisTicks.Count()
                - 1));
        yAxis.setShowFirstLabel(false);
        yAxis.setShowLastLabel(false);

        ArrayList<Number> tickPositions = new ArrayList<>();
        for (int i = 0; i < mHeartRateSummaryModel.mYAxisTicks.Count(); i++) {
            tickPositions.add(Integer.valueOf(mHeartRateSummaryModel.mYAxisTicks.GetItem(i)));
        }
        yAxis.setGridLineWidth(1);
        yAxis.setTickPositions(tickPositions);
        yAxis.getLabels().setFormatter(new HIFunction(mHeartRateSummaryModel.mYAxisLabelFormatter));
        yAxis.setPlotBands(new ArrayList<HIPlotBands>(Collections.singletonList(plotBand)));
        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxis);
        }});

        heartRateTooltip = new HITooltip();
        heartRateTooltip.setHeaderFormat(" ");
        heartRateTooltip.setPointFormat("{point.tooltip}");
        heartRateTooltip.setBorderRadius(8);
        heartRateTooltip.setShadow(true);
        heartRateTooltip.setBackgroundColor(HIColor.initWithName("#FFFFFF"));
        heartRateTooltip.setBorderColor(HIColor.initWithRGBA(0, 0, 0, 0.5));
        heartRateTooltip.setEnabled(true);

        HIStyle styleforheartrate = new HIStyle();
        styleforheartrate.setFontSize("12");
        heartRateTooltip.setStyle(styleforheartrate);
        options.setTooltip(heartRateTooltip);

        // As in the BP chart, each bucket becomes a zone ending at its UpperLimit, and the list
        // must be in ascending order of limit.
        HIZones[] bpZones = new HIZones[mHeartRateSummaryModel.mHeartRateZoneList.Count()];

        for (int i = 0; i < mHeartRateSummaryModel.mHeartRateZoneList.Count(); i++) {
            HIZones zone = new HIZones();
            BucketDTO dto = (BucketDTO) mHeartRateSummaryModel.mHeartRateZoneList.GetItem(i);
            zone.setValue(dto.UpperLimit);
            zone.setColor(HIColor.initWithName(dto.Color));
            bpZones[i] = zone;
        }

        HISeries series1 = new HIScatter();
        series1.setMarker(new HIMarker());
        series1.getMarker().setSymbol("circle");
        series1.getMarker().setRadius(4);
        series1.setName(" ");
        series1.setStickyTracking(false);
        HashMap<String, Object>[] heartRates = new HashMap[mHeartRateSummaryModel.mHeartRateDataPoints.Count()];

        for (int i = 0; i < heartRates.length; i++) {

            WeeklyReportXAndYPointsModel mGraphPoint = (WeeklyReportXAndYPointsModel)
                    mHeartRateSummaryModel.mHeartRateDataPoints.GetItem(i);

            HashMap<String, Object> heartRate = new HashMap<>();
            // Moved left by half a category, as in the BP chart, so x 3 is drawn at 2.5.
            heartRate.put("x", mGraphPoint.x - 0.5);
            heartRate.put("y", mGraphPoint.y);
            heartRate.put("tooltip", mGraphPoint.mTooltipString);
            heartRates[i] = heartRate;

        }
        series1.setData(new ArrayList<>(Arrays.asList(heartRates)));

        series1.setZones(new ArrayList<>(Arrays.asList(bpZones)));

        options.setSeries(new ArrayList<HISeries>(Collections.singletonList(series1)));

        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);

    }

    // A weight card with data shows either progress values (the DPP variant) or a legend and
    // scatter chart, always with title, subtitle and report message. Without data it shows a
    // glucose sample pair like the BP card's.
    private void bindWeightCard(int i, WeeklySummaryViewHolder holder) {

        WeightSummaryModel mWeightSummaryModel = (WeightSummaryModel) this.dataSet.GetItem(i);

        if (mWeightSummaryModel.mIsDataAvailable) {

            if (mWeightSummaryModel.mIsDPPWeightSummaryCard) {
                holder.progressBarLayout.setVisibility(View.VISIBLE);
                holder.recentAndPreviousDateLayout.setVisibility(View.VISIBLE);
                holder.weightEnteredValueTextView.setVisibility(View.VISIBLE);
                holder.weightEnteredValueTextView.setText(mWeightSummaryModel.mChangeInWeightValueLabel);
                // The weight change is drawn in the out-of-target colour when mIsWeigntGained is
                // set and in the active text colour otherwise.
                if (mWeightSummaryModel.mIsWeigntGained) {
                    holder.weightEnteredValueTextView.setTextColor(context.getResources().getColor(R.color.global_text_out_of_target_text_color));

                } else {
                    holder.weightEnteredValueTextView.setTextColor(context.getResources().getColor(R.color.global_default_text_active_color));
                }
                holder.progressBar.setMax(100);
                // The progress bar runs out of 100 and the model value is cast to int, so the
                // fraction is dropped. The target text is hidden, and the goal, starting value and
                // the two date labels are filled.
                holder.progressBar.setProgress((int) mWeightSummaryModel.mWeightProgressValue);
                holder.enteredValueTextView.setText(mWeightSummaryModel.mRequiredChangeInWeightValueLabel);

                holder.targetTextView.setVisibility(View.GONE);

                holder.goalValueTextView.setText(mWeightSummaryModel.mWeightGoal);
                holder.goalValueTextView.setVisibility(View.VISIBLE);

                holder.startingValueTextView.setText(mWeightSummaryModel.mStartingWeightValueLabel);
                holder.startingValueTextView.setVisibility(View.VISIBLE);
                holder.recentDateTextView.setText(mWeightSummaryModel.mRecentWeightValueLabel);
                holder.previousDateTextView.setText(mWeightSummaryModel.mPreviousWeekWeightValueLabel);

            } else {
                // Non-DPP variant: the legend and chart are built, and the progress section is
                // hidden.
                bindWeightLegend(holder, mWeightSummaryModel);
                holder.progressBarLayout.setVisibility(View.GONE);
            }
            holder.dppFoodDetailsView.setVisibility(View.GONE);

            holder.noDataLayout.setVisibility(View.GONE);
            holder.withDataLayout.setVisibility(View.VISIBLE);
            holder.titleTextView.setVisibility(View.VISIBLE);

            holder.titleTextView.setText(mWeightSummaryModel.mTitle);

            holder.subtitleTextView.setVisibility(View.VISIBLE);
            holder.subtitleTextView.setText(mWeightSummaryModel.mSubTitle);

            holder.insightsLabelTextView.setVisibility(View.GONE);

            holder.readMoreButton.setVisibility(View.GONE);

            holder.bpGoalProgressLayout.setVisibility(View.GONE);

            holder.messageTextView.setVisibility(View.VISIBLE);
            holder.messageTextView.setText(mWeightSummaryModel.mBPWeeklyReportMessage);

            // The chart view is hidden for the DPP variant, which shows progress values instead of
            // a chart.
            holder.highChartView.setVisibility(mWeightSummaryModel.mIsDPPWeightSummaryCard ? View.GONE : View.VISIBLE);
            holder.chartWebView.setVisibility(View.GONE);


        } else {

            holder.noDataLayout.setVisibility(View.VISIBLE);
            holder.withDataLayout.setVisibility(View.GONE);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_main_title))
                    .setText(mWeightSummaryModel.mTitle);
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_titlte))
                    .setText(context.getResources().getString(R.string.weekly_summary_no_data_subtitle));
            ((TextView) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_decribtion))
                    .setText(mWeightSummaryModel.mBPWeeklyReportMessage);

            RelativeLayout sampleValueLayout = (RelativeLayout) holder.noDataLayout.findViewById(R.id.weekly_summary_no_data_sampe_value);

            RelativeLayout iconPairRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_icon_pair_layout);
            ImageView findPairTopIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView findPairLefttIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView findPairRightIcon = (ImageView) iconPairRelativeLayout.findViewById(R.id.insight_pair_right_icon);


            findPairTopIcon.setImageResource(R.drawable.challenges_food_filled);

            findPairLefttIcon.setImageResource(R.drawable.challenges_bg_filled);
            findPairRightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout variationPairLeftRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_left);
            TextView variationPairLeftDayTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairLeftTimeTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairLeftValueTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairLeftValueUnitTextView = (TextView) variationPairLeftRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String mTempLeft = AppSupportResource.GetBloodGlucose(145, (short) 0);
            String formatedTempLeft = context.getResources().getString(R.string.LBL_RT_B4_BREAKFAST);
            variationPairLeftDayTextView.setText(formatedTempLeft.replaceAll("\\s", "\n"));
            variationPairLeftValueTextView.setText((mTempLeft));
            variationPairLeftValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(145, 1, context));
            variationPairLeftValueUnitTextView.setText(AppSupportResource.GetBgUnit());


            RelativeLayout variationPairRightRelativeLayout = (RelativeLayout) sampleValueLayout.findViewById(R.id.insight_variation_pair_right);
            TextView variationPairRightTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView  variationPairRightTimeTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_value_time);
            TextView variationPairRightValueTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView variationPairRightValueUnitTextView = (TextView) variationPairRightRelativeLayout.findViewById(R.id.insight_variation_single_bg_value_unit);

            String mTempRight = AppSupportResource.GetBloodGlucose(310, (short) 0);
            String formatedTempRight = context.getResources().getString(R.string.LBL_RT_AFTER_BREAKFAST);
            variationPairRightTextView.setText(formatedTempRight.replaceAll("\\s", "\n"));
            variationPairRightValueTextView.setText(mTempRight);
            variationPairRightValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(310, 2, context));
            variationPairRightValueUnitTextView.setText(AppSupportResource.GetBgUnit());

            holder.recordButton.setText(context.getResources().getString(R.string.weekly_summary_view_no_weight_button_LBL));

            sampleValueLayout.setVisibility(View.VISIBLE);

            sampleValueLayout.findViewById(R.id.insight_activity_name).setVisibility(View.GONE);
            sampleValueLayout.findViewById(R.id.insight_activity_duration).setVisibility(View.GONE);

            findPairTopIcon.setVisibility(View.VISIBLE);
            variationPairLeftRelativeLayout.setVisibility(View.VISIBLE);
            findPairLefttIcon.setVisibility(View.VISIBLE);
            findPairRightIcon.setVisibility(View.VISIBLE);
            variationPairLeftTimeTextView.setVisibility(View.GONE);
            variationPairLeftValueUnitTextView.setVisibility(View.VISIBLE);
            variationPairRightRelativeLayout.setVisibility(View.VISIBLE);
            variationPairRightTimeTextView.setVisibility(View.GONE);
            variationPairRightValueUnitTextView.setVisibility(View.VISIBLE);


        }
    }

    // Uses the heart-rate legend views for weight. Only the first slot is set, with the rapid-gain
    // colour and label, and the other two slots keep their previous state. The first slot's layout
    // gets new LinearLayout params with a start margin, so its parent must be a LinearLayout.
    private void bindWeightLegend(WeeklySummaryViewHolder holder, WeightSummaryModel mWeightSummaryModel) {

        View[] legendColorViews = new View[4];
        TextView[] legendTextViews = new TextView[4];
        RelativeLayout[] legendLayouts = new RelativeLayout[4];
        holder.heartRateSummaryLegend.setVisibility(View.VISIBLE);
        legendLayouts[0] = (RelativeLayout) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend1_layout_itself);
        legendLayouts[1] = (RelativeLayout) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend2_layout_itself);
        legendLayouts[2] = (RelativeLayout) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend3_layout_itself);

        legendColorViews[0] = (View) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend1_color);
        legendColorViews[1] = (View) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend2_color);
        legendColorViews[2] = (View) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend3_color);

        legendTextViews[0] = (TextView) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend1_text);
        legendTextViews[1] = (TextView) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend2_text);
        legendTextViews[2] = (TextView) holder.heartRateSummaryLegend.findViewById(R.id.weekly_heart_rate_legend3_text);

        GradientDrawable gradientDrawable = (GradientDrawable) legendColorViews[0].getBackground();
        gradientDrawable.setColor(Color.parseColor(mWeightSummaryModel.mRapidWeightGainDataPointsColor));
        legendColorViews[0].setBackground(gradientDrawable);
        legendColorViews[0].setVisibility(View.VISIBLE);
        legendTextViews[0].setText(context.getString(R.string.rapid_weight_gain_text));
        legendTextViews[0].setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart((int) context.getResources().getDimension(R.dimen.global_default_height_132px));


        legendLayouts[0].setLayoutParams(params);

        holder.highChartView.setVisibility(View.VISIBLE);
        holder.chartWebView.setVisibility(View.GONE);
        holder.highChartView.setOptions(createWeightChartOptions(mWeightSummaryModel));

        int height = (int)
                (context.getResources().getDimension(R.dimen.guidelines_to_enable_meter_bluetooth_view_small_ring_image_view_margin_top));

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        holder.highChartView.setLayoutParams(params1);

    }

    // Builds the weight scatter chart over seven day categories. The y axis runs from 0 to the
    // last weight tick and has a plot line at mWeightTarget labelled with the BG-average string.
    // Two series, regular weights and rapid-gain points, come from createWeightSeries. The tooltip
    // is stored in activityTooltip, replacing any activity tooltip held there.
    private HIOptions createWeightChartOptions(WeightSummaryModel mWeightSummaryModel) {


        HIOptions options = new HIOptions();
        options.setTitle(HIChartHelper.GetHITitle(""));
        final Float margin = context.getResources().getDimension(R.dimen.global_default_margin_10px);

        final HIXAxis xAxis = new HIXAxis();
        xAxis.setTickLength(0);


        xAxis.setMin(0);
        xAxis.setMax(6);
        xAxis.setTickInterval(1);
        xAxis.setGridLineWidth(1);
        xAxis.setGridLineDashStyle("dash");


        ArrayList<String> lisItems = new ArrayList<>();
        for (int i = 0; i < mWeightSummaryModel.mXAxisTicks.Count(); i++) {
            lisItems.add(mWeightSummaryModel.mXAxisTicks.GetItem(i));
        }

        xAxis.setCategories(lisItems);
        xAxis.setLabels(new HILabels());
        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        final HIYAxis yAxis = new HIYAxis();
        yAxis.setTitle(HIChartHelper.GetHITitle(""));
        yAxis.setLabels(new HILabels());
        yAxis.setMin(0);
        // The last weight tick sets the axis maximum, so mWeihghtYAxisTicks must not be empty.
        // Each tick also becomes a Double position below.
        yAxis.setMax(mWeightSummaryModel.mWeihghtYAxisTicks.GetItem(mWeightSummaryModel.mWeihghtYAxisTicks.Count() - 1));

        ArrayList<Number> tickPositions = new ArrayList<>();
        for (int i = 0; i < mWeightSummaryModel.mWeihghtYAxisTicks.Count(); i++) {
            tickPositions.add(Double.valueOf(mWeightSummaryModel.mWeihghtYAxisTicks.GetItem(i)));
        }
        yAxis.setGridLineWidth(1);
        yAxis.setTickPositions(tickPositions);
        yAxis.getLabels().setFormatter(new HIFunction(mWeightSummaryModel.mYAxisLabelFormatter));
        String mTargetLableName = context.getResources().getString(R.string.LogbookBgAverageView_LBL_BG_AVERAGE);
        yAxis.setPlotLines(new ArrayList<HIPlotLines>(Arrays.asList(HIChartHelper.GetHIPlotLines(mTargetLableName,
                mWeightSummaryModel.mWeightTarget, mWeightSummaryModel.mWeightTargetLineColor))));

        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxis);
        }});

        activityTooltip = new HITooltip();
        activityTooltip.setHeaderFormat(" ");
        activityTooltip.setPointFormat("{point.tooltip}");
        options.setTooltip(activityTooltip);

        HIPlotOptions plotOptions = new HIPlotOptions();
        plotOptions.setColumn(new HIColumn());
        plotOptions.getColumn().setStacking("normal");
        plotOptions.getColumn().setBorderColor(HIColor.initWithName("transparent"));
        options.setPlotOptions(plotOptions);

        HISeries series1 = createWeightSeries(mWeightSummaryModel.mWeightDataPoints,
                mWeightSummaryModel.mWeightDataPointsColor);
        HISeries series2 = createWeightSeries(mWeightSummaryModel.mRapidWeightGainDataPoints,
                mWeightSummaryModel.mRapidWeightGainDataPointsColor);

        options.setSeries(new ArrayList<HISeries>(Arrays.asList(series1, series2)));

        return HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);
    }

    // Shows only the no-entries layout, with the model's title and description. Its background is
    // the drawable whose name is in mImage, looked up within this app's package.
    private void bindNoEntriesCard(int i, WeeklySummaryViewHolder holder) {

        holder.noEntriesLayout.setVisibility(View.VISIBLE);
        holder.featureCardLayout.setVisibility(View.GONE);
        holder.noDataLayout.setVisibility(View.GONE);
        holder.withDataLayout.setVisibility(View.GONE);
        WeeklyReportNoEntriesModel weeklyReportNoEntriesModel = (WeeklyReportNoEntriesModel) this.dataSet.GetItem(i);
        holder.noEntriesTitleTextView.setText(weeklyReportNoEntriesModel.mTitle);
        holder.noEntriesSubtitleTextView.setText(weeklyReportNoEntriesModel.mDescription);

        int drawableResourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider()
                .GetResourceIdentifier(weeklyReportNoEntriesModel.mImage, "drawable",
                        context.getPackageName());
        holder.noEntriesView.setBackgroundResource(drawableResourceId);


    }

    // Shows only the feature card, with the model's title, description and a background drawable
    // found by name. The get-started button appears only when the model asks for it.
    private void bindNoEntriesFeatureCard(int i, WeeklySummaryViewHolder holder) {

        holder.noEntriesLayout.setVisibility(View.GONE);
        holder.featureCardLayout.setVisibility(View.VISIBLE);
        holder.noDataLayout.setVisibility(View.GONE);
        holder.withDataLayout.setVisibility(View.GONE);

        final WeeklyReportNoDataFeatureModel featureModel = (WeeklyReportNoDataFeatureModel) this.dataSet.GetItem(i);
        holder.featureCardTitleTextView.setText(featureModel.mTitle);
        holder.featureCardSubtitleTextView.setText(featureModel.mDescription);

        int drawableResourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider()
                .GetResourceIdentifier(featureModel.mImage, "drawable", context.getPackageName());
        holder.featureCardView.setBackgroundResource(drawableResourceId);

        if (featureModel.mShouldShowGetStartedButton) {

            holder.getStartedButton.setVisibility(View.VISIBLE);

        } else {
            holder.getStartedButton.setVisibility(View.GONE);
        }

        // The listener is set whether or not the button is visible. It captures this bind's model,
        // so a click reports the feature id of the card last bound to the holder.
        holder.getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                controller.OnGetStartedButtonClick(featureModel.mNoDataFeatureId);
            }
        });

    }

}
