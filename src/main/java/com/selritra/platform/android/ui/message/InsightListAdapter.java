/*
 * Renders one category of weekly insights (sleep, blood glucose, carbs, activity or medication) as
 * RecyclerView rows, with the category fixed at construction from the hosting
 * InsightReadActivity's mKey. The caller supplies data through UpdateDataSetChanged, which stores
 * the list and header text and triggers a full rebind. onBindViewHolder shifts the adapter
 * position past a header row in view modes 1 and 3, fills the header label, or dispatches to the
 * binder for the category. Each binder fills placeholders in the item's HTML message, wraps it in
 * a styled page and loads it into a WebView whose link taps go to LinkWebViewClient. The binder
 * then clears and rebuilds the row's variations container from inflated value tiles, adding top
 * dividers to tiles after the first. The medication binder keeps state between calls, so its
 * output depends on the order in which rows are bound.
 */
package com.selritra.platform.android.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.AppLinkController;
import com.selritra.mobile.diabetes.controllers.InsightReadController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityStepBGDTO;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityStepModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityTypeModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGPairModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.WeeklyBGModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.CarbDetailsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.CarbInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.SleepInsightsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.SleepSummaryModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter that passes viewMode to the header/footer base class and supplies the data count through
 * getListCount. Every bind reads the list stored by UpdateDataSetChanged, so that method must run
 * before the list is counted or bound.
 */
public class InsightListAdapter extends RecyclerViewHeaderFooterAdapter {

    /**
     * Created once from the constructor's context and reused for every row and tile inflation.
     */
    private LayoutInflater inflater;
    /**
     * Used for resources, colours, new views and starting activities; the constructor also casts
     * it to InsightReadActivity.
     */
    private Context context;

    /**
     * The current list of insight models, each cast by the binders to the model type of
     * insightType. It stays null until UpdateDataSetChanged stores a list.
     */
    private IWDObjectList dataItems;

    /**
     * Given to the base class and checked again in onBindViewHolder, where modes 1 and 3 shift
     * data positions down by one for the header row.
     */
    private int viewMode;
    /**
     * Stored by UpdateDataSetChanged; no bind step in this adapter reads it.
     */
    private String subtitleText;
    /**
     * HTML shown in the header row; onBindViewHolder skips it when it is empty or equals "null" in
     * any letter case.
     */
    private String headerText;

    /**
     * Compared with the InsightReadController display-order constants to choose the binder and the
     * header title. It is read once and never changes for this adapter.
     */
    private int insightType;
    /**
     * Highest data position already checked for a repeated medication name. It starts at 0 and
     * only moves forward; UpdateDataSetChanged does not reset it.
     */
    private int lastMedIndex = 0;
    /**
     * Medication name of the last item checked, compared with the next item's name to set its
     * repeated flag.
     */
    private String previousMedName;

    private IMobilePlatformFactory platformFactory;

    /**
     * The context must be an InsightReadActivity, because its mKey is read through a cast that
     * throws ClassCastException for any other context.
     */
    public InsightListAdapter(Context context,int viewMode,IMobilePlatformFactory platformFactory) {
        super(viewMode);
        this.context    = context;
        inflater        = LayoutInflater.from(context);
        this.viewMode   = viewMode;
        insightType     = ((InsightReadActivity)context).mKey;
        this.platformFactory = platformFactory;
    }

    /**
     * Stores the new list reference and header strings as they are, then calls
     * notifyDataSetChanged so every visible row is bound again against the new data.
     */
    public void UpdateDataSetChanged(IWDObjectList alList, String headerText, String subtitleText) {
        this.dataItems    = alList;
        this.headerText   = headerText;
        this.subtitleText = subtitleText;
        notifyDataSetChanged();
    }

    /**
     * View type 0 inflates a data row and 1 inflates the title header; any other view type falls
     * through and returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {

            case 0:
                view  = inflater.inflate(R.layout.insight_read_view_list_item, parent, false);
                holder = new InsightViewHolder(view);
                break;
            case 1:
                view   = inflater.inflate(R.layout.insight_title_view, parent, false);
                // The header is given a white background in code, on top of whatever the inflated
                // layout sets.
                view.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                holder = new HeaderViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Routes each holder by its class. Data rows go to the binder for insightType and have their
     * bottom separator set. Header rows get the header text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // in these view modes the header row takes the first position
        int pos = position;
        // Example: in view mode 3 the header is at adapter position 0, so adapter position 1
        // becomes pos 0, the first model in dataItems. In other modes pos equals position.
        if(viewMode == 3 ||
                viewMode == 1){
            pos = position-1;
        }

        if(holder instanceof InsightViewHolder ){

        	InsightViewHolder mainHolder = (InsightViewHolder) holder;
            // Sleep, carb, activity and medication rows hide their bottom separator only on the
            // last data item. Example: with 4 items, pos 3 gets GONE and pos 0 to 2 get VISIBLE.
            // Both states are set on every bind because holders are reused.
            if(insightType == InsightReadController.SLEEP_DISPLAY_ORDER){
            	mainHolder.subLabel.setVisibility(View.GONE);
                bindSleepItem(pos,(InsightViewHolder)holder);
                if(pos == dataItems.Count()-1){
                	mainHolder.separatorView.setVisibility(View.GONE);
                }else{
                	mainHolder.separatorView.setVisibility(View.VISIBLE);
                }
            }else if(insightType == InsightReadController.BG_DISPLAY_ORDER){
            	// Blood glucose rows never show the row separator. For these rows the divider
            	// comes from bindBloodGlucoseItem, which adds one inside the tile for every
            	// position after 0.
            	mainHolder.separatorView.setVisibility(View.GONE);
            	mainHolder.subLabel.setVisibility(View.GONE);
                bindBloodGlucoseItem(pos,(InsightViewHolder)holder);
            }else if(insightType == InsightReadController.CARB_DISPLAY_ORDER){
            	mainHolder.subLabel.setVisibility(View.GONE);
                bindCarbItem(pos,(InsightViewHolder)holder);
                if(pos == dataItems.Count()-1){
                	mainHolder.separatorView.setVisibility(View.GONE);
                }else{
                	mainHolder.separatorView.setVisibility(View.VISIBLE);
                }
            }else if(insightType == InsightReadController.ACTIVITY_DISPLAY_ORDER){
            	mainHolder.subLabel.setVisibility(View.GONE);
            	bindActivityItem(pos,(InsightViewHolder)holder);
                if(pos == dataItems.Count()-1){
                	mainHolder.separatorView.setVisibility(View.GONE);
                }else{
                	mainHolder.separatorView.setVisibility(View.VISIBLE);
                }
            }else if(insightType == InsightReadController.MED_DISPLAY_ORDER){
            	// The sub-label is made visible here first; bindMedicationItem then shows or hides
            	// it again depending on the repeated-name flag and an empty name.
            	mainHolder.subLabel.setVisibility(View.VISIBLE);
                bindMedicationItem(pos,(InsightViewHolder)holder);
                if(pos == dataItems.Count()-1){
                	mainHolder.separatorView.setVisibility(View.GONE);
                }else{
                	mainHolder.separatorView.setVisibility(View.VISIBLE);
                }
            }
        }else if(holder instanceof HeaderViewHolder){

        	HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        	String title = "";
        	if(insightType == InsightReadController.SLEEP_DISPLAY_ORDER){
        		title = context.getResources().getString(R.string.LogbookListView_SLEEP);
            }else if(insightType == InsightReadController.BG_DISPLAY_ORDER){
            	title =context.getResources().getString(R.string.LBL_BLOOD_GLUCOSE);
            }else if(insightType == InsightReadController.CARB_DISPLAY_ORDER){
            	title = context.getResources().getString(R.string.LBL_CARBS);
            }else if(insightType == InsightReadController.ACTIVITY_DISPLAY_ORDER){
            	title = context.getResources().getString(R.string.insight_activity_Title);
            }else if(insightType == InsightReadController.MED_DISPLAY_ORDER){
            	title = context.getResources().getString(R.string.LBL_MEDICATIONS);
            }
            
            // On API 24 (N) and later the header HTML is parsed in compact mode; older releases
            // use the single-argument Html.fromHtml. Either way the label is then made visible and
            // bold.
            if(headerText.length() != 0 && !headerText.equalsIgnoreCase("null")){
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    headerHolder.headerLabel.setText(Html.fromHtml(headerText, Html.FROM_HTML_MODE_COMPACT));
            	else
            		headerHolder.headerLabel.setText(Html.fromHtml(headerText));
            	headerHolder.headerLabel.setVisibility(View.VISIBLE);
                headerHolder.headerLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

        }
    }

    /**
     * Holder for the header row; it keeps only the label that shows headerText.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerLabel;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerLabel = itemView.findViewById(R.id.weekly_report_header);
        }
    }

    /**
     * Holder for a data row. The four views are looked up once here. variationsContainer is
     * emptied and refilled by whichever binder handles the row.
     */
    private class InsightViewHolder extends RecyclerView.ViewHolder {
        
    	TextView subLabel;
        LinearLayout variationsContainer;
        WebView descriptionWebView;
        View separatorView;

        public InsightViewHolder(View itemView) {
            super(itemView);
            subLabel = itemView.findViewById(R.id.insight_read_view_sub_label);
            variationsContainer = itemView.findViewById(R.id.insight_read_view_variations);
            descriptionWebView = itemView.findViewById(R.id.insight_read_view_description);
            separatorView = itemView.findViewById(R.id.saperator_view);
        }
    }

    /**
     * Builds the sleep row: the HTML message in the WebView, then one tile per sleep summary. A
     * sleep entry with a BG reading at exactly the same millisecond gets a sleep-and-BG pair tile;
     * otherwise it gets a sleep-only tile.
     */
    private void bindSleepItem(int position, InsightViewHolder holder) {

        SleepInsightsModel insightModel = (SleepInsightsModel) dataItems.GetItem(position);
        // The placeholders are replaced inside the model's own mMessage, so after the first bind
        // the token is gone and later binds skip this block. The $APP_DOMAIN_URL token is replaced
        // only when $imagePath$ is also present.
        if(insightModel.mMessage.contains("$imagePath$")){
            IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
            IMutableString imagePathString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
    		// The image prefix is the learning-library download URL, then the platform label
    		// resource string, then a slash, so any file name written right after the token
    		// follows that slash.
    		imagePathString.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/');
            insightModel.mMessage = insightModel.mMessage.replace("$imagePath$",imagePathString.ReturnString());
    		// $imageresolution$ is removed outright rather than replaced with a value.
    		insightModel.mMessage = insightModel.mMessage.replace("$imageresolution$", "");
    		insightModel.mMessage = insightModel.mMessage.replace("$APP_DOMAIN_URL", MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL());
    	}
    	
        // The page links the two asset stylesheets and declares regular and bold font faces from
        // asset font files. It styles the body with the regular face at 18px and 17px padding on
        // top and sides with none at the bottom. The message is then inserted unescaped as the
        // body.
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head>");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/bg.css\">");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">");

        builder.append("<style type=\"text/css\">");
        String fontFamilyMuseoRegular = "Museosans-Regular";
        String fontFamilyMuseoBold = "Museosans-Bold";

        builder.append("@font-face {font-family: " + fontFamilyMuseoRegular + "; src: url(" + '"' + "file:///android_asset/Font/Museosans-Regular.otf" + '"' + ")} ");
        builder.append("@font-face {font-family: " + fontFamilyMuseoBold + "; src: url(" + '"' + "file:///android_asset/Font/Museosans-Bold.otf" + '"' + ")} ");
        builder.append("body {color:" + 2131034345 + ";" +
                "font-family:" + fontFamilyMuseoRegular + ";" +
                "font-size:" + 18 + "px;" + "padding: 17px 17px 0 17px;} ");

        //e.g:<b>Normal</b> font family is bold font family
        builder.append("b{font-family:" + fontFamilyMuseoBold + ";}");
        builder.append("</style></head><body>");
        builder.append(insightModel.mMessage);
        builder.append("</body></html>");

        String str_browser_style = builder.toString();

        // The page goes in as a UTF-8 text/html string with no base or history URL; stylesheet and
        // font links inside it use absolute android_asset addresses.
        holder.descriptionWebView.loadDataWithBaseURL(null, str_browser_style, "text/html", "utf-8", null);
        // Each bind installs a new LinkWebViewClient, so taps on links inside the message never
        // navigate this WebView.
        holder.descriptionWebView.setWebViewClient(new LinkWebViewClient());

        // Holders are recycled, so tiles from an earlier bind must be removed before new ones are
        // added. With no sleep summaries the container stays empty.
        holder.variationsContainer.removeAllViews();

        // When the BG list is null or empty, the else branch below builds sleep-only tiles from
        // the same summary list.
        if (insightModel.mSleepSummaryModelList != null && insightModel.mSleepSummaryModelList.Count() > 0) {
            if (insightModel.mBGList != null && insightModel.mBGList.Count() > 0) {
                //sleep and bg
                for (int i = 0; i < insightModel.mSleepSummaryModelList.Count(); i++) {
                    //get sleep obj; if a bg exists for the same date, show the sleep and bg pair, else sleep alone

                    boolean isSleepAndBGPresent = false;
                    // Each summary is matched against the BG list in order; the search stops at
                    // the first BG whose mObservationTimeStampInMillis equals the summary's date
                    // in millis.
                    SleepSummaryModel sleepSummaryModel = (SleepSummaryModel) insightModel.mSleepSummaryModelList.GetItem(i);
                    WeeklyBGModel ref = null;
                    // This is a linear scan per summary, so n summaries and m readings take up to
                    // n times m comparisons. When nothing matches, ref is left on the last
                    // reading, but the false flag keeps it from being used.
                    for (int j = 0; j < insightModel.mBGList.Count(); j++) {
                        ref = (WeeklyBGModel) insightModel.mBGList.GetItem(j);
                        if (ref != null) {
                            if (sleepSummaryModel.mObservationDateInMillis == ref.mObservationTimeStampInMillis) {
                                isSleepAndBGPresent = true;
                                break;
                            }
                        }
                    }

                    if (isSleepAndBGPresent) {
                        //new variation layout
                        ConstraintLayout v = (ConstraintLayout) inflater.inflate(R.layout.insight_variation_sleep_pair_item_view, null);
                        // This inner layout is the target of the divider; it gets the top margin
                        // and separator line when the tile is not the first.
                        ConstraintLayout pairItemrelativeLayout = v.findViewById(R.id.insight_variation_pair_item_relative_layout);
                        LinearLayout bglinearlayout = v.findViewById(R.id.insight_variation_single_item_BG_LinearLayout);
                        // The pair layout is the same kind used when no BG matches, so the BG
                        // block is set visible here and hidden in the other branch.
                        bglinearlayout.setVisibility(View.VISIBLE);
                        LinearLayout iconLayout = v.findViewById(R.id.insight_icon_pair_layout);
                        ImageView leftIcon = iconLayout.findViewById(R.id.insight_pair_left_icon);
                        ImageView rightIcon = iconLayout.findViewById(R.id.insight_pair_right_icon);

                        // The icon row shows sleep on the left and blood glucose on the right,
                        // matching the left and right halves of the tile.
                        leftIcon.setImageResource(R.drawable.challenges_sleep_filled);
                        rightIcon.setImageResource(R.drawable.challenges_bg_filled);

                        //sleep and bg
                        ConstraintLayout leftLayout = v.findViewById(R.id.insight_variation_pair_left);
                        TextView day = leftLayout.findViewById(R.id.insight_variation_single_value_day);
                        // The left half is titled with the sleep label; its hour and minute counts
                        // are drawn in the default text colour.
                        day.setText(context.getResources().getString(R.string.LogbookListView_SLEEP));


                        TextView hour = leftLayout.findViewById(R.id.insight_variation_single_value_hour_count);
                        hour.setTextColor(ContextCompat.getColor(context,R.color.global_default_text_color));
                        TextView minutes = leftLayout.findViewById(R.id.insight_variation_single_value_min_count);
                        minutes.setTextColor(ContextCompat.getColor(context,R.color.global_default_text_color));

                        // The total is treated as minutes: divided by 60 for whole hours, with the
                        // remainder as minutes. Example: 455 gives 7 hours and 455 - 420 = 35
                        // minutes; 65 gives 1 hour and 5 minutes. The int casts drop any fraction.
                        int hrsfrmsleep = (int) (sleepSummaryModel.mTotalSleepHours / (double) 60);
                        int minutesFromTotal = (int) (sleepSummaryModel.mTotalSleepHours - hrsfrmsleep * 60);

                        hour.setText(String.format("%d", hrsfrmsleep));
                        // Minutes below ten get a leading zero, so 5 shows as "05" and 35 shows as
                        // "35"; hours are never padded.
                        if (minutesFromTotal < 10)
                            minutes.setText(String.format("0%d", minutesFromTotal));
                        else
                            minutes.setText(String.format("%d", minutesFromTotal));

                        ConstraintLayout rightlayout = (ConstraintLayout) v.findViewById(R.id.insight_variation_pair_right);
                        LinearLayout hourLayout = (LinearLayout) rightlayout.findViewById(R.id.insight_variation_single_item_hour_LinearLayout);
                        LinearLayout minuteLayout = (LinearLayout) rightlayout.findViewById(R.id.insight_variation_single_item_minute_LinearLayout);
                        // The right half shows a BG reading, so its hour and minute rows are
                        // hidden.
                        hourLayout.setVisibility(View.GONE);
                        minuteLayout.setVisibility(View.GONE);

                        TextView dayRight = rightlayout.findViewById(R.id.insight_variation_single_value_day);
                        // Only the first whitespace becomes a line break, so a two-word label such
                        // as "Post meal" shows as "Post" over "meal" and any later spaces stay.
                        dayRight.setText(ref.mActivityLabel.replaceFirst("\\s", "\n"));

                        TextView bgvalue = rightlayout.findViewById(R.id.insight_variation_single_bg_value);
                        TextView bgUnit = rightlayout.findViewById(R.id.insight_variation_single_bg_value_unit);
                        bgUnit.setText(AppSupportResource.GetBgUnit());
                        TextView avgLabel = rightlayout.findViewById(R.id.insight_variation_single_avg_bg_label);

                        // Averages are formatted through GetBloodGlucose when the BG unit id is
                        // 17. For any other unit the raw value is rounded half up, so 123.5 shows
                        // as "124". Single readings always use GetBloodGlucose and hide the
                        // average label.
                        if (ref.mIsAverage) {
                            if (AppSupportResource.GetBgUnitId() == 17)
                                bgvalue.setText(AppSupportResource.GetBloodGlucose(ref.mBGValue, ref.mBgCode));
							else
                                bgvalue.setText(String.valueOf(Math.round(ref.mBGValue)));
                            avgLabel.setVisibility(View.VISIBLE);
                        } else {
                            bgvalue.setText(AppSupportResource.GetBloodGlucose(ref.mBGValue, ref.mBgCode));
                            avgLabel.setVisibility(View.GONE);
                        }

                        // The reading colour comes from the BG section id through ViewUtils, not
                        // from the numeric value.
                        bgvalue.setTextColor(ViewUtils.getColorForBGSectionId(context, ref.mSectionId));


                        // The divider depends on the index within this row's summary list, so the
                        // first tile has no top separator and every later tile gets one.
                        if (i >= 1)
                            addDividerToConstraintLayout(pairItemrelativeLayout);

                        holder.variationsContainer.addView(v);

                    } else {
                        //new variation layout
                        ConstraintLayout v = (ConstraintLayout) inflater.inflate(R.layout.insight_variation_sleep_and_bg_item_view, null);
                        // This is the layout that receives the divider in the sleep-only variant
                        // of the pair view.
                        ConstraintLayout relativeLayout = v.findViewById(R.id.insight_variation_single_item_parent_constraintLayout);
                        LinearLayout bglinearlayout = v.findViewById(R.id.insight_variation_single_item_BG_LinearLayout);
                        // No BG matched this date, so the BG block of the shared layout is hidden
                        // and only the sleep duration shows.
                        bglinearlayout.setVisibility(View.GONE);
                        TextView day = v.findViewById(R.id.insight_variation_single_value_day);
                        day.setText(context.getResources().getString(R.string.LogbookListView_SLEEP));


                        TextView hour = v.findViewById(R.id.insight_variation_single_value_hour_count);
                        hour.setTextColor(ContextCompat.getColor(context,R.color.global_default_text_color));
                        TextView minutes = v.findViewById(R.id.insight_variation_single_value_min_count);
                        minutes.setTextColor(ContextCompat.getColor(context,R.color.global_default_text_color));

                        int hrsfrmsleep = (int)(sleepSummaryModel.mTotalSleepHours / (double)60);
                        int minutesFromTotal = (int) (sleepSummaryModel.mTotalSleepHours - hrsfrmsleep * 60);

                        hour.setText(String.format("%d", hrsfrmsleep));
                        if (minutesFromTotal < 10)
                            minutes.setText(String.format("0%d", minutesFromTotal));
                        else
                            minutes.setText(String.format("%d", minutesFromTotal));


                        if (i >= 1)
                            addDividerToConstraintLayout(relativeLayout);

                        holder.variationsContainer.addView(v);
                    }

                }
            } else {

                // sleep only
                for (int i = 0; i < insightModel.mSleepSummaryModelList.Count(); i++) {

                    SleepSummaryModel sleepSummaryModel = (SleepSummaryModel) insightModel.mSleepSummaryModelList.GetItem(i);
                    // This sleep-only branch runs when the row has no BG list; it uses a dedicated
                    // layout with a sleep icon instead of a text title.
                    ConstraintLayout v = (ConstraintLayout) inflater.inflate(R.layout.insight_variation_sleep_item_view, null);
                    ConstraintLayout relativeLayout = v.findViewById(R.id.insight_variation_single_item_parent_constraintLayout);
                    TextView day = v.findViewById(R.id.insight_variation_single_value_day);
                    // INVISIBLE rather than GONE keeps the day label's space, so the icon and
                    // counts stay where the layout places them.
                    day.setVisibility(View.INVISIBLE);
                    ImageView img = v.findViewById(R.id.single_sleep_icon);
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.challenges_sleep_filled);

                    TextView hour = v.findViewById(R.id.insight_variation_single_value_hour_count);
                    hour.setTextColor(ContextCompat.getColor(context,R.color.global_default_text_color));
                    TextView minutes = v.findViewById(R.id.insight_variation_single_value_min_count);
                    minutes.setTextColor(ContextCompat.getColor(context,R.color.global_default_text_color));

                    // Same minutes-to-hours split and zero padding as in the pair branches;
                    // example: 480 gives "8" and "00".
                    int hrsfrmsleep = (int)(sleepSummaryModel.mTotalSleepHours / (double)60);
                    int minutesFromTotal = (int) (sleepSummaryModel.mTotalSleepHours - hrsfrmsleep * 60);

                    hour.setText(String.format("%d", hrsfrmsleep));
                    if (minutesFromTotal < 10)
                        minutes.setText(String.format("0%d", minutesFromTotal));
                    else
                        minutes.setText(String.format("%d", minutesFromTotal));


                    // As above, the first tile of the row gets no separator and each later one
                    // does.
                    if (i >= 1)
                        addDividerToConstraintLayout(relativeLayout);

                    holder.variationsContainer.addView(v);

                }
            }
        }
    }

    /**
     * Handles link taps in the message WebView. Links that AppLinkController does not treat as
     * internal open in an external viewer. Internal links start nothing here. Every tap returns
     * true, so the WebView itself never loads the link.
     */
    private class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!AppLinkController.IsNavigatingToInternalView(url)) {
                // An ACTION_VIEW intent hands the URL to whichever app handles it. NEW_TASK starts
                // it in its own task, and EXCLUDE_FROM_RECENTS keeps that task out of the
                // recent-apps list.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                InsightListAdapter.this.context.startActivity(intent);
            }
            return true;
        }
    }

    /**
     * Gives a ConstraintLayout tile a top margin and a thin separator line at its top edge, so
     * tiles after the first are visually split. A null layout leaves everything unchanged.
     */
    private void addDividerToConstraintLayout(ConstraintLayout relativeLayout){

        // The tile's existing layout params are replaced with RelativeLayout params that match the
        // parent in both directions, carrying only the default top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        params.setMargins(0, (int) context.getResources().getDimension(R.dimen.global_default_margin),0,0);

        if(relativeLayout != null)
            relativeLayout.setLayoutParams(params);


        // The separator fills the width, its height is the divider dimension, and it uses the app
        // separator colour. It is added as the tile's last child.
        RelativeLayout.LayoutParams separatorViewParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
               (int) context.getResources().getDimension(R.dimen.elog_notes_category_divider_height)

        );
        separatorViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        View separatorView = new View(context);
       separatorView.setLayoutParams(separatorViewParam);
       separatorView.setBackgroundColor(ContextCompat.getColor(context,R.color.global_default_seperator_color));

        if(relativeLayout != null)
            relativeLayout.addView(separatorView);

    }

    /**
     * Builds the blood glucose row. Unlike the other binders, placeholder substitution works on a
     * local copy, so the model's message keeps its tokens and the substitution runs again on every
     * bind.
     */
    private void bindBloodGlucoseItem(int position, InsightViewHolder holder)  {
    	
    	BGInsightModel insightmodel = (BGInsightModel) dataItems.GetItem(position);
    	
        String mMessage =  insightmodel.mMessage;
        // Same tokens and URL prefix as the sleep binder; $APP_DOMAIN_URL is replaced only when
        // $imagePath$ is present.
        if (mMessage.contains("$imagePath$")) {
    		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
            IMutableString imagePathString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
    		imagePathString.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/');
    		mMessage = mMessage.replace("$imagePath$",imagePathString.ReturnString());
    		mMessage = mMessage.replace("$imageresolution$", "");
    		mMessage = mMessage.replace("$APP_DOMAIN_URL", MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL());
    	}
        // Same page wrapper as the other binders: asset stylesheets, two font faces, an 18px body
        // with 17px padding, and the bold face for b tags.
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head>");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/bg.css\">");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">");

        builder.append("<style type=\"text/css\">");
        String fontFamilyMuseoRegular = "Museosans-Regular";
        String fontFamilyMuseoBold = "Museosans-Bold";

        builder.append("@font-face {font-family: " + fontFamilyMuseoRegular +"; src: url(" + '"' + "file:///android_asset/Font/Museosans-Regular.otf" + '"' + ")} ");
        builder.append("@font-face {font-family: " + fontFamilyMuseoBold + "; src: url(" + '"' + "file:///android_asset/Font/Museosans-Bold.otf" + '"' + ")} ");
        builder.append("body {color:" + 2131034345 + ";" +
                "font-family:" + fontFamilyMuseoRegular + ";" +
                "font-size:" + 18 + "px;" + "padding: 17px 17px 0 17px;} ");
      
        //e.g:<b>Normal</b> font family is bold font family
        builder.append("b{font-family:" + fontFamilyMuseoBold + ";}");
        builder.append("</style></head><body>");
        builder.append(mMessage);
        builder.append("</body></html>");

        String str_browser_style = builder.toString();

        holder.descriptionWebView.loadDataWithBaseURL(null, str_browser_style, "text/html", "utf-8", null);
        holder.descriptionWebView.setWebViewClient(new LinkWebViewClient());

        // mType 1 draws a single reading with its weekday and time. Any other type draws pairs
        // from mBGPairModelList.
        if(insightmodel.mType == 1){
            //create single view
            WeeklyBGModel ref = insightmodel.mBGDetail;
            // Cleared inside each branch; in the pair branch a first pair with an empty reading
            // list adds nothing.
            holder.variationsContainer.removeAllViews();

            // The inner layout found next is the one that receives the divider for positions after
            // 0.
            RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.insight_variation_single_item_view, null);
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_single_item_parent_relativelayout);
            TextView day = v.findViewById(R.id.insight_variation_single_value_day);
            TextView time = (TextView) v.findViewById(R.id.insight_variation_single_value_time);
            TextView bgvalue = (TextView) v.findViewById(R.id.insight_variation_single_bg_value);
            TextView avgLabel = (TextView) v.findViewById(R.id.insight_variation_single_avg_bg_label);
            TextView bgUnit = (TextView)v.findViewById(R.id.insight_variation_single_bg_value_unit);
            bgUnit.setText(AppSupportResource.GetBgUnit());


            // The observation time is turned into a platform date object and formatted in the
            // reading's own Olson zone and offset, not the device zone.
            IFormatDataType formatter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType();
            IDateTime itemDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
            itemDate.SetTimeInMilliseconds(ref.mObservationTimeStampInMillis);

            String dayName="";

            // When the country code equals "CA", the CA-specific formatter produces the weekday
            // name; every other country uses the general formatter with the same "EEEE"
            // full-weekday pattern.
            if( MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().IsEqual(AppSupportResource.GetCountryCode(), "CA")){
                dayName = formatter.FormatDateTimeForCA(itemDate, "EEEE",ref.mOlsonId, ref.mTimeZoneOffsetInMins);
            }
            else
                dayName = formatter.FormatDateTime(itemDate, "EEEE",ref.mOlsonId,ref.mTimeZoneOffsetInMins);

            // Only the first character is upper-cased and the rest kept, so "monday" shows as
            // "Monday".
            day.setText(String.format("%s%s",dayName.substring(0,1).toUpperCase(), dayName.substring(1)));

            PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
            // The time pattern comes from the localized form of "h:mm a", formatted in the
            // reading's zone and offset.
            String timestr = formatter.FormatDateTime(itemDate, AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"), ref.mOlsonId, ref.mTimeZoneOffsetInMins);
            // The suffix " Uhr" is appended only when a patient record exists, its CountryId is 38
            // and the device uses a 24-hour clock.
            if(patientLookUpDTO != null && patientLookUpDTO.CountryId == 38 && MobilePlatformFactoryLocator.GetMobilePlatformFactory().IsDeviceTimeFormatIs24Hours())
                timestr = timestr +" Uhr";
            time.setText(timestr);
            // For averages, unit id 17 uses GetBloodGlucose formatting and other units show the
            // rounded value, e.g. 98.4 shows as "98". Non-averages always use GetBloodGlucose.
            if(ref.mIsAverage){
                if (AppSupportResource.GetBgUnitId() == 17)
                    bgvalue.setText(AppSupportResource.GetBloodGlucose(ref.mBGValue, ref.mBgCode));
                else
                    bgvalue.setText(String.valueOf(Math.round(ref.mBGValue)));
                avgLabel.setVisibility(View.VISIBLE);

            }else{
                bgvalue.setText(AppSupportResource.GetBloodGlucose(ref.mBGValue, ref.mBgCode));
                avgLabel.setVisibility(View.GONE);
            }

            bgvalue.setTextColor(ViewUtils.getColorForBGSectionId(context, ref.mSectionId));
            // Here the divider depends on the data position, so every BG row after the first gets
            // its separator inside the tile.
            if(position >= 1)
                addDividerToRelativeLayout(relativeLayout);

            holder.variationsContainer.addView(v);

        }else{
            //create pair item
            IWDObjectList arrayList = insightmodel.mBGPairModelList;
            // How many readings the first pair holds picks the layout: exactly one gives a simple
            // two-value tile, more than one gives a tile with a table below it, and zero adds
            // nothing.
            BGPairModel modelForPar = (BGPairModel)arrayList.GetItem(0);
            IWDObjectList pairsList = modelForPar.mWeeklyBGModelList;

            if (pairsList.Count() == 1) {
                // Two-value tile: an icon row above, the first pair's value on the left and the
                // second pair's value on the right, with time fields hidden.
                RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.insight_variation_pair_item_view, null);
                RelativeLayout pairItemrelativeLayout = v.findViewById(R.id.insight_variation_pair_item_relative_layout);
                holder.variationsContainer.removeAllViews();

                RelativeLayout iconLayout = v.findViewById(R.id.insight_icon_pair_layout);
                ImageView topIcon = iconLayout.findViewById(R.id.insight_pair_top_icon);
                ImageView leftIcon = iconLayout.findViewById(R.id.insight_pair_left_icon);
                ImageView rightIcon = iconLayout.findViewById(R.id.insight_pair_right_icon);

                RelativeLayout leftLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_left);
                TextView dayLeft = leftLayout.findViewById(R.id.insight_variation_single_value_day);
                TextView timeLeft = leftLayout.findViewById(R.id.insight_variation_single_value_time);
                timeLeft.setVisibility(View.GONE);
                TextView bgValueLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_bg_value);
                TextView avgLabelLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
                TextView bgUnitLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
                bgUnitLeft.setText(AppSupportResource.GetBgUnit());


                // Item 0 fills the left half and item 1 fills the right half, so this layout needs
                // at least two pair models.
                BGPairModel pairsModel = (BGPairModel) arrayList.GetItem(0);

                // The pair title's first whitespace becomes a line break, so two-word titles wrap
                // onto two lines.
                dayLeft.setText(pairsModel.mTitle.replaceFirst("\\s", "\n"));
                bgValueLeft.setTextColor(ViewUtils.getColorForBGSectionId(context, pairsModel.mSectionId));
                // Pair values use mAverageBG in both cases. For averages, unit id 17 goes through
                // GetBloodGlucose and other units are rounded, e.g. 140.6 gives "141".
                // Non-averages always use GetBloodGlucose.
                if (pairsModel.mIsAverage) {
                    if (AppSupportResource.GetBgUnitId() == 17)
                        bgValueLeft.setText(AppSupportResource.GetBloodGlucose(pairsModel.mAverageBG, pairsModel.mBgCode));
                    else
                        bgValueLeft.setText(String.valueOf(Math.round(pairsModel.mAverageBG)));
                    avgLabelLeft.setVisibility(View.VISIBLE);

                } else {
                    bgValueLeft.setText(AppSupportResource.GetBloodGlucose(pairsModel.mAverageBG, pairsModel.mBgCode));
                    avgLabelLeft.setVisibility(View.GONE);
                }

                RelativeLayout rightLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_right);
                TextView dayRight = rightLayout.findViewById(R.id.insight_variation_single_value_day);
                TextView timeRight = rightLayout.findViewById(R.id.insight_variation_single_value_time);
                timeRight.setVisibility(View.GONE);
                TextView bgValueRight = (TextView) rightLayout.findViewById(R.id.insight_variation_single_bg_value);
                TextView avgLableRight = (TextView) rightLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
                TextView bgUnit = (TextView) rightLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
                bgUnit.setText(AppSupportResource.GetBgUnit());


                // The same local variable is reused for the right-hand pair, so the left side must
                // be fully filled before this reassignment.
                pairsModel = (BGPairModel) arrayList.GetItem(1);

                dayRight.setText(pairsModel.mTitle.replaceFirst("\\s", "\n"));
                bgValueRight.setTextColor(ViewUtils.getColorForBGSectionId(context, pairsModel.mSectionId));
                if (pairsModel.mIsAverage) {
                    if (AppSupportResource.GetBgUnitId() == 17)
                        bgValueRight.setText(AppSupportResource.GetBloodGlucose(pairsModel.mAverageBG, pairsModel.mBgCode));
                    else
                        bgValueRight.setText(String.valueOf(Math.round(pairsModel.mAverageBG)));
                    avgLableRight.setVisibility(View.VISIBLE);

                } else {
                    bgValueRight.setText(AppSupportResource.GetBloodGlucose(pairsModel.mAverageBG, pairsModel.mBgCode));
                    avgLableRight.setVisibility(View.GONE);
                }

                // activity type 7 is sleep
                if(((WeeklyBGModel) pairsList.GetItem(0)).mActivityTypeId == 7){
                    // The top icon depends on the activity type of the first pair's first reading;
                    // both lower icons always show blood glucose.
                    topIcon.setImageResource(R.drawable.challenges_sleep_filled);
                }else{
                    topIcon.setImageResource(R.drawable.challenges_food_filled);
                }

                leftIcon.setImageResource(R.drawable.challenges_bg_filled);
                rightIcon.setImageResource(R.drawable.challenges_bg_filled);

                // Like the single-reading branch, the divider is keyed to the data position, not
                // to a tile index.
                if(position >= 1)
                    addDividerToRelativeLayout(pairItemrelativeLayout);

                holder.variationsContainer.addView(v);

            } else if (pairsList.Count() > 1) {

                //reset the views
                holder.variationsContainer.removeAllViews();
                // Table variant: the same two-value header pair as above, plus a grid of up to
                // three rows of readings for each pair.
                RelativeLayout pairListItem = (RelativeLayout) inflater.inflate(R.layout.insight_variation_pair_list_item_view, null);
                RelativeLayout pairlistItemRelativeLayout = (RelativeLayout) pairListItem.findViewById(R.id.insight_variation_pair_list_item_parent_layout);

                // fill the pair data ...
                RelativeLayout pairItem = pairListItem.findViewById(R.id.insight_variation_pair);
                RelativeLayout leftLayout = pairItem.findViewById(R.id.insight_variation_pair_left);
                TextView dayLeft = leftLayout.findViewById(R.id.insight_variation_single_value_day);
                TextView timeLeft = leftLayout.findViewById(R.id.insight_variation_single_value_time);
                timeLeft.setVisibility(View.GONE);
                TextView bgValueLeft = leftLayout.findViewById(R.id.insight_variation_single_bg_value);
                TextView bgValueUnitLeft = leftLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
                TextView avgLabelLeft = leftLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
                bgValueUnitLeft.setText(AppSupportResource.GetBgUnit());


                // The left header value comes from pair model 0 and the right from pair model 1,
                // each with its own section colour and average handling.
                BGPairModel pairModel1 = (BGPairModel) arrayList.GetItem(0);
                dayLeft.setText(pairModel1.mTitle.replaceFirst("\\s", "\n"));

                bgValueLeft.setTextColor(ViewUtils.getColorForBGSectionId(context, pairModel1.mSectionId));

                if (pairModel1.mIsAverage) {
                    if (AppSupportResource.GetBgUnitId() == 17)
                        bgValueLeft.setText(AppSupportResource.GetBloodGlucose(pairModel1.mAverageBG, pairModel1.mBgCode));
                    else
                        bgValueLeft.setText(String.valueOf(Math.round(pairModel1.mAverageBG)));
                    avgLabelLeft.setVisibility(View.VISIBLE);
                } else {
                    bgValueLeft.setText(AppSupportResource.GetBloodGlucose(pairModel1.mAverageBG, pairModel1.mBgCode));
                    avgLabelLeft.setVisibility(View.GONE);
                }

                RelativeLayout rightLayout = pairListItem.findViewById(R.id.insight_variation_pair_right);
                TextView dayRight = rightLayout.findViewById(R.id.insight_variation_single_value_day);
                TextView timeRight = rightLayout.findViewById(R.id.insight_variation_single_value_time);
                timeRight.setVisibility(View.GONE);
                TextView bgValueRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value);
                TextView bgValueUnitRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
                TextView avgLableRight = rightLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
                bgValueUnitRight.setText(AppSupportResource.GetBgUnit());

                BGPairModel pairModel2 = (BGPairModel) arrayList.GetItem(1);
                dayRight.setText(pairModel2.mTitle.replaceFirst("\\s", "\n"));

                bgValueRight.setTextColor(ViewUtils.getColorForBGSectionId(context, pairModel2.mSectionId));

                if (pairModel2.mIsAverage) {
                    if (AppSupportResource.GetBgUnitId() == 17)
                        bgValueRight.setText(AppSupportResource.GetBloodGlucose(pairModel2.mAverageBG, pairModel2.mBgCode));
                    else
                        bgValueRight.setText(String.valueOf(Math.round(pairModel2.mAverageBG)));
                    avgLableRight.setVisibility(View.VISIBLE);
                } else {
                    bgValueRight.setText(AppSupportResource.GetBloodGlucose(pairModel2.mAverageBG, pairModel2.mBgCode));
                    avgLableRight.setVisibility(View.GONE);
                }


                // The grid's first row always shows reading 0 of each pair. Row two needs at least
                // two readings in both pairs and row three needs at least three. Example: counts 3
                // and 2 show rows one and two and hide row three.
                RelativeLayout pair_list = (RelativeLayout) pairListItem.findViewById(R.id.insight_variation_pair_list);

                TextView labelOfFirstItem = pair_list.findViewById(R.id.first_label);
                TextView labelOfSecondITem = pair_list.findViewById(R.id.second_label);
                TextView targetOfFirstItem = pair_list.findViewById(R.id.first_target);
                TextView targetOfSecondItem = pair_list.findViewById(R.id.second_terget);
                TextView firstBGValue = pair_list.findViewById(R.id.first_bg_value);
                TextView secondBGValue = pair_list.findViewById(R.id.second_bg_value);
                TextView thirdBGValue = pair_list.findViewById(R.id.third_bg_value);
                TextView forthBGValue = pair_list.findViewById(R.id.forth_bg_value);
                TextView fifthBGValue = pair_list.findViewById(R.id.fifth_bg_value);
                TextView sixthBGValue = pair_list.findViewById(R.id.sixth_bg_value);

                // Column titles and targets come from the pair models; each grid cell is formatted
                // by GetBloodGlucose and coloured by its own section id.
                WeeklyBGModel firstElementOfFirstItem = (WeeklyBGModel) pairModel1.mWeeklyBGModelList.GetItem(0);
                labelOfFirstItem.setText(pairModel1.mColumnTitle);
                targetOfFirstItem.setText(pairModel1.mColumnTarget);
                firstBGValue.setText(AppSupportResource.GetBloodGlucose(firstElementOfFirstItem.mBGValue, firstElementOfFirstItem.mBgCode));
                firstBGValue.setTextColor(ViewUtils.getColorForBGSectionId(context, firstElementOfFirstItem.mSectionId));
                WeeklyBGModel secondElementOfFirstItem = (WeeklyBGModel) pairModel2.mWeeklyBGModelList.GetItem(0);
                labelOfSecondITem.setText(pairModel2.mColumnTitle);
                targetOfSecondItem.setText(pairModel2.mColumnTarget);
                secondBGValue.setText(AppSupportResource.GetBloodGlucose(secondElementOfFirstItem.mBGValue, secondElementOfFirstItem.mBgCode));
                secondBGValue.setTextColor(ViewUtils.getColorForBGSectionId(context, secondElementOfFirstItem.mSectionId));

                RelativeLayout iconLayout = pairListItem.findViewById(R.id.insight_icon_pair_layout);
                ImageView topIcon = iconLayout.findViewById(R.id.insight_pair_top_icon);
                ImageView leftIcon = iconLayout.findViewById(R.id.insight_pair_left_icon);
                ImageView rightIcon = iconLayout.findViewById(R.id.insight_pair_right_icon);
                // activity type 7 is sleep
                if(firstElementOfFirstItem.mActivityTypeId == 7 || secondElementOfFirstItem.mActivityTypeId == 7){
                    // Unlike the two-value tile, a match on either pair's first reading is enough
                    // to pick the sleep icon here.
                    topIcon.setImageResource(R.drawable.challenges_sleep_filled);
                }else{
                    topIcon.setImageResource(R.drawable.challenges_food_filled);
                }

                leftIcon.setImageResource(R.drawable.challenges_bg_filled);
                rightIcon.setImageResource(R.drawable.challenges_bg_filled);

                // The row-two container is shown or hidden on every bind, so a recycled tile never
                // keeps values from an earlier row.
                LinearLayout linearLayout = pair_list.findViewById(R.id.insight_variation_pair_list_second_pair_values);
                //also check for second item has more than one value
                if (pairModel1.mWeeklyBGModelList.Count() >= 2 && pairModel2.mWeeklyBGModelList.Count() >= 2) {
                    linearLayout.setVisibility(View.VISIBLE);
                    // Row two takes reading 1 of pair model 1 into the third cell and reading 1 of
                    // pair model 2 into the fourth.
                    WeeklyBGModel secondElementOfSecondItem = (WeeklyBGModel) pairModel1.mWeeklyBGModelList.GetItem(1);
                    thirdBGValue.setText(AppSupportResource.GetBloodGlucose(secondElementOfSecondItem.mBGValue, secondElementOfSecondItem.mBgCode));
                    thirdBGValue.setTextColor(ViewUtils.getColorForBGSectionId(context, secondElementOfSecondItem.mSectionId));
                    WeeklyBGModel secondElementOfSecondItem2 = (WeeklyBGModel) pairModel2.mWeeklyBGModelList.GetItem(1);
                    forthBGValue.setText(AppSupportResource.GetBloodGlucose(secondElementOfSecondItem2.mBGValue, secondElementOfSecondItem2.mBgCode));
                    forthBGValue.setTextColor(ViewUtils.getColorForBGSectionId(context, secondElementOfSecondItem2.mSectionId));

                } else {

                    linearLayout.setVisibility(View.GONE);
                }

                // The same variable is reused for the row-three container; cells five and six take
                // reading 2 of each pair.
                linearLayout = pair_list.findViewById(R.id.insight_variation_pair_list_third_pair_values);
                //also check for third item has more than two values or not?
                if (pairModel1.mWeeklyBGModelList.Count() >= 3 && pairModel2.mWeeklyBGModelList.Count() >= 3) {
                    linearLayout.setVisibility(View.VISIBLE);
                    WeeklyBGModel thirdElementOfFirstitem = (WeeklyBGModel) pairModel1.mWeeklyBGModelList.GetItem(2);
                    fifthBGValue.setText(AppSupportResource.GetBloodGlucose(thirdElementOfFirstitem.mBGValue, thirdElementOfFirstitem.mBgCode));
                    fifthBGValue.setTextColor(ViewUtils.getColorForBGSectionId(context, thirdElementOfFirstitem.mSectionId));

                    WeeklyBGModel thirdElementOfsecondItem = (WeeklyBGModel) pairModel2.mWeeklyBGModelList.GetItem(2);
                    sixthBGValue.setText(AppSupportResource.GetBloodGlucose(thirdElementOfsecondItem.mBGValue, thirdElementOfsecondItem.mBgCode));
                    sixthBGValue.setTextColor(ViewUtils.getColorForBGSectionId(context, thirdElementOfsecondItem.mSectionId));

                } else {

                    linearLayout.setVisibility(View.GONE);
                }

                // Same position-keyed divider as the other blood glucose tiles.
                if(position >= 1)
                    addDividerToRelativeLayout(pairlistItemRelativeLayout);

                holder.variationsContainer.addView(pairListItem);

            }
        }

    }


    /**
     * Builds the carb row: the message, then one carb-versus-BG pair tile when the model has a BG
     * reading. Placeholder substitution mutates the model's message, so it runs only on the first
     * bind.
     */
    private void bindCarbItem(int position, InsightViewHolder holder) {

        CarbInsightModel insightModel = (CarbInsightModel) dataItems.GetItem(position);
        if (insightModel.mMessage.contains("$imagePath$")) {
            IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
            IMutableString imagePathString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            imagePathString.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/');
            insightModel.mMessage = insightModel.mMessage.replace("$imagePath$", imagePathString.ReturnString());

            insightModel.mMessage = insightModel.mMessage.replace("$imageresolution$", "");
            insightModel.mMessage = insightModel.mMessage.replace("$APP_DOMAIN_URL", MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL());
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<html><head>");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/bg.css\">");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">");

        builder.append("<style type=\"text/css\">");
        String fontFamilyMuseoRegular = "Museosans-Regular";
        String fontFamilyMuseoBold = "Museosans-Bold";

        builder.append("@font-face {font-family: " + fontFamilyMuseoRegular + "; src: url(" + '"' + "file:///android_asset/Font/Museosans-Regular.otf" + '"' + ")} ");
        builder.append("@font-face {font-family: " + fontFamilyMuseoBold + "; src: url(" + '"' + "file:///android_asset/Font/Museosans-Bold.otf" + '"' + ")} ");
        builder.append("body {color:" + 2131034345 + ";" +
                "font-family:" + fontFamilyMuseoRegular + ";" +
                "font-size:" + 18 + "px;" + "padding: 17px 17px 0 17px;} ");

        //e.g:<b>Normal</b> font family is bold font family
        builder.append("b{font-family:" + fontFamilyMuseoBold + ";}");
        builder.append("</style></head><body>");
        builder.append(insightModel.mMessage);
        builder.append("</body></html>");

        String str_browser_style = builder.toString();

        holder.descriptionWebView.loadDataWithBaseURL(null, str_browser_style, "text/html", "utf-8", null);
        holder.descriptionWebView.setWebViewClient(new LinkWebViewClient());

        // Without a BG model the container is left empty, so carbs alone produce no tile.
        holder.variationsContainer.removeAllViews();
        if (insightModel.mBGMode != null) {

            // The generic pair layout is reused, with the left half turned into a carb value.
            RelativeLayout pairListItem = (RelativeLayout) inflater.inflate(R.layout.insight_variation_pair_item_view, null);

            // reset views
            holder.variationsContainer.removeAllViews();

            RelativeLayout iconLayout = pairListItem.findViewById(R.id.insight_icon_pair_layout);
            ImageView topIcon = iconLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView leftIcon = iconLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView rightIcon = iconLayout.findViewById(R.id.insight_pair_right_icon);
            TextView activityDay = pairListItem.findViewById(R.id.insight_activity_day_of_week);

           
            View view = pairListItem.findViewById(R.id.view_as_center);
            // The top icon is hidden and the centre view's layout params are cast to
            // RelativeLayout params, which works only while that view sits directly inside a
            // RelativeLayout.
            topIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // With the top icon hidden, the centre view is pinned to
            // the top with the 8px-dimension margin.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            params.setMargins(0, (int) context.getResources().getDimension(R.dimen.global_default_margin_8px), 0, 0);
            view.setLayoutParams(params);
            

            // Left icon shows food and right icon shows blood glucose, matching the carb and BG
            // halves.
            leftIcon.setImageResource(R.drawable.challenges_food_filled);
            rightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout leftLayout = (RelativeLayout) pairListItem.findViewById(R.id.insight_variation_pair_left);
            TextView dayLeft = leftLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView timeLeft = leftLayout.findViewById(R.id.insight_variation_single_value_time);
            timeLeft.setVisibility(View.GONE);
            TextView bgValueLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView bgValueUnitLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            // The BG unit field on the left is relabelled with the gram string, and the average
            // label is hidden because carbs are never averaged here.
            bgValueUnitLeft.setText(context.getResources().getString(R.string.SERVING_TYPE_GRAM_LBL));
            bgValueUnitLeft.setVisibility(View.VISIBLE);
            TextView avgLabelLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
            avgLabelLeft.setVisibility(View.GONE);



            // The left half reads from the carb detail model and the right half from the BG model
            // stored on the same insight.
            CarbDetailsModel pairModel1 = insightModel.mCarbDetailModel;
            dayLeft.setText(pairModel1.mActivityLabel.replaceFirst("\\s", "\n"));
            // Carbs are rounded half up with no unit conversion, e.g. 42.6 shows as "43", and
            // coloured through getCarbColor by section.
            bgValueLeft.setText(String.valueOf(Math.round(pairModel1.mCarbsValue)));
            bgValueLeft.setTextColor(getCarbColor(pairModel1.mSectionID));
            // The weekday label is filled only when the detail model has one; otherwise its
            // visibility is left as the layout sets it.
            if (pairModel1.mDayOftheWeek != null) {
                activityDay.setText(pairModel1.mDayOftheWeek);
                activityDay.setVisibility(View.VISIBLE);
            }

            ImageView carbImage = leftLayout.findViewById(R.id.weekly_report_carb_imageview);
            TextView photoUploaded = leftLayout.findViewById(R.id.insight_variation_photo_uploaded_textview);
            // no carb value but a meal photo: show the photo hint instead of the value
            if (Math.round(pairModel1.mCarbsValue) <= 0 && pairModel1.IsPhotoUploaded) {

                // Example: 0.4 g rounds to 0, so if a photo was uploaded the value, unit and label
                // are hidden and the carb image with its uploaded note is shown. A value of 0.6
                // rounds to 1 and shows normally.
                bgValueLeft.setVisibility(View.GONE);
                carbImage.setVisibility(View.VISIBLE);
                photoUploaded.setVisibility(View.VISIBLE);
                dayLeft.setVisibility(View.GONE);
                bgValueUnitLeft.setVisibility(View.GONE);

            }

            RelativeLayout rightLayout = (RelativeLayout) pairListItem.findViewById(R.id.insight_variation_pair_right);
            TextView dayRight = rightLayout.findViewById(R.id.insight_variation_single_value_day);
            TextView timeRight = rightLayout.findViewById(R.id.insight_variation_single_value_time);
            timeRight.setVisibility(View.GONE);
            TextView bgValueRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView bgValueUnitright = rightLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            bgValueUnitright.setText(AppSupportResource.GetBgUnit());
            TextView avgLableRight = rightLayout.findViewById(R.id.insight_variation_single_avg_bg_label);


            // The right half shows the BG reading with the same average rule: unit 17 through
            // GetBloodGlucose, otherwise rounded.
            WeeklyBGModel pairModel2 = insightModel.mBGMode;
            dayRight.setText(pairModel2.mActivityLabel.replaceFirst("\\s", "\n"));

            bgValueRight.setTextColor(ViewUtils.getColorForBGSectionId(context, pairModel2.mSectionId));

            if (pairModel2.mIsAverage) {
                if (AppSupportResource.GetBgUnitId() == 17)
                    bgValueRight.setText(AppSupportResource.GetBloodGlucose(pairModel2.mBGValue, pairModel2.mBgCode));
                else
                    bgValueRight.setText(String.valueOf(Math.round(pairModel2.mBGValue)));
                avgLableRight.setVisibility(View.VISIBLE);

            } else {
                bgValueRight.setText(AppSupportResource.GetBloodGlucose(pairModel2.mBGValue, pairModel2.mBgCode));
                avgLableRight.setVisibility(View.GONE);
            }

            holder.variationsContainer.addView(pairListItem);

        }
    }

    /**
     * Maps section ids 1, 2 and 3 to their carb colours. Any other id, such as 0 or 4, falls back
     * to the section-three colour set before the checks.
     */
    private int getCarbColor(int mSectionID) {
        int carbColor = ContextCompat.getColor(context,R.color.weekly_insight_sectionthree_carb_color);

        if (mSectionID == 1) {

            carbColor = ContextCompat.getColor(context,R.color.weekly_insight_sectionone_carb_color);
        } else if (mSectionID == 2) {

            carbColor = ContextCompat.getColor(context,R.color.weekly_insight_sectiontwo_carb_color);

        } else if (mSectionID == 3) {

            carbColor = ContextCompat.getColor(context,R.color.weekly_insight_sectionthree_carb_color);
        }

        return carbColor;
    }


    /**
     * Builds the activity row according to mInsightType. Type 1 is an activity with two BG
     * readings, type 2 an activity with one reading, and type 3 a list of step counts paired with
     * readings. Any other type adds no tile.
     */
    private void bindActivityItem(int position, InsightViewHolder holder) {


        ActivityInsightModel insightModel = (ActivityInsightModel) dataItems.GetItem(position);
        // Substitution writes back into the model's message, as in the sleep and carb binders.
        if (insightModel.mMessage.contains("$imagePath$")) {
            IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
            IMutableString imagePathString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            imagePathString.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/');
            insightModel.mMessage = insightModel.mMessage.replace("$imagePath$", imagePathString.ReturnString());

            insightModel.mMessage = insightModel.mMessage.replace("$imageresolution$", "");
            insightModel.mMessage = insightModel.mMessage.replace("$APP_DOMAIN_URL", MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL());
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<html><head>");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/bg.css\">");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">");

        builder.append("<style type=\"text/css\">");
        String fontFamilyMuseoRegular = "Museosans-Regular";
        String fontFamilyMuseoBold = "Museosans-Bold";

        builder.append("@font-face {font-family: " + fontFamilyMuseoRegular +"; src: url(" + '"' + "file:///android_asset/Font/Museosans-Regular.otf" + '"' + ")} ");
        builder.append("@font-face {font-family: " + fontFamilyMuseoBold + "; src: url(" + '"' + "file:///android_asset/Font/Museosans-Bold.otf" + '"' + ")} ");
        builder.append("body {color:" + 2131034345 + ";" +
                "font-family:" + fontFamilyMuseoRegular + ";" +
                "font-size:" + 18 + "px;" + "padding: 17px 17px 0 17px;} ");

        //e.g:<b>Normal</b> font family is bold font family
        builder.append("b{font-family:" + fontFamilyMuseoBold + ";}");
        builder.append("</style></head><body>");
        builder.append(insightModel.mMessage);
        builder.append("</body></html>");

        String str_browser_style = builder.toString();

        holder.descriptionWebView.loadDataWithBaseURL(null, str_browser_style, "text/html", "utf-8", null);
        holder.descriptionWebView.setWebViewClient(new LinkWebViewClient());

        if (insightModel.mInsightType == 1) {
            // create one pair of bg values
            ActivityTypeModel activityTypeModel = (ActivityTypeModel) insightModel.mActivityType.GetItem(0);

            // Type 1 needs at least one activity type and two BG summaries; reading 0 goes on the
            // left and reading 1 on the right.
            WeeklyBGModel ref1 = (WeeklyBGModel) insightModel.mBgSummaryModel.GetItem(0);
            WeeklyBGModel ref2 = (WeeklyBGModel) insightModel.mBgSummaryModel.GetItem(1);

            RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.insight_variation_pair_item_view, null);

            holder.variationsContainer.removeAllViews();

            RelativeLayout iconLayout = v.findViewById(R.id.insight_icon_pair_layout);
            ImageView topIcon = iconLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView leftIcon = iconLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView rightIcon = iconLayout.findViewById(R.id.insight_pair_right_icon);

            // The activity icon sits on top with a BG icon under each half, since both halves are
            // readings.
            topIcon.setImageResource(R.drawable.challenges_activity_filled);
            leftIcon.setImageResource(R.drawable.challenges_bg_filled);
            rightIcon.setImageResource(R.drawable.challenges_bg_filled);

            TextView activityName = (TextView) v.findViewById(R.id.insight_activity_name);
            activityName.setVisibility(View.VISIBLE);
            activityName.setText(activityTypeModel.ActivityTypeId);

            TextView acivityDuration = (TextView) v.findViewById(R.id.insight_activity_duration);
            acivityDuration.setVisibility(View.VISIBLE);

            // The duration is treated as minutes. Example: 90 gives 1.5, so it shows "1" plus the
            // hours unit and "30" plus the minutes unit. 60 gives exactly 1, so only "1" and the
            // hours unit appear. 45 gives 0.75, so it shows "45" plus the minutes unit.
            double activity_mins = activityTypeModel.mDuration / (double) 60;
            int hours = (activityTypeModel.mDuration) / 60;
            int minutes = (activityTypeModel.mDuration) % 60;
            String hoursText, minutesText;
            if (activity_mins > 1) {
                hoursText = "" + hours;
                minutesText = "" + minutes;
                acivityDuration.setText(String.format("%s%s %s%s",hoursText,context.getResources().getString(R.string.insight_read_sleep_unit_hrs),minutesText,context.getResources().getString(R.string.insight_read_sleep_unit_mins)));
            } else if (activity_mins == 1) {
                // Formatting with Locale.US guarantees a dot as decimal separator, so splitting on
                // the dot keeps the whole-hour part, "1.00" becoming "1", on devices whose locale
                // uses a comma.
                acivityDuration.setText(String.format("%s%s",String.valueOf(String.format(Locale.US, "%.2f", activity_mins).split("\\.")[0]),context.getResources().getString(R.string.insight_read_sleep_unit_hrs)));
            } else {
                acivityDuration.setText(String.valueOf(activityTypeModel.mDuration + context.getResources().getString(R.string.insight_read_sleep_unit_mins)));
            }


            RelativeLayout leftLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_left);
            TextView dayLeft = leftLayout.findViewById(R.id.insight_variation_single_value_day);
            dayLeft.setText(ref1.mActivityLabel.replaceFirst("\\s", "\n"));
            TextView timeLeft = leftLayout.findViewById(R.id.insight_variation_single_value_time);
            timeLeft.setVisibility(View.GONE);
            TextView bgValueLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_bg_value);
            bgValueLeft.setTextColor(ViewUtils.getColorForBGSectionId(context, ref1.mSectionId));
            TextView bgUnitLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            bgUnitLeft.setText(AppSupportResource.GetBgUnit());
            TextView avgLabelLeft = (TextView) leftLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
            // The left reading follows the usual rule: averages in unit 17 through
            // GetBloodGlucose, other averages rounded, and single readings always through
            // GetBloodGlucose.
            if (ref1.mIsAverage) {
                if (AppSupportResource.GetBgUnitId() == 17)
                    bgValueLeft.setText(AppSupportResource.GetBloodGlucose(ref1.mBGValue, ref1.mBgCode));
                else
                    bgValueLeft.setText(String.valueOf(Math.round(ref1.mBGValue)));
                avgLabelLeft.setVisibility(View.VISIBLE);
            } else {
                bgValueLeft.setText(AppSupportResource.GetBloodGlucose(ref1.mBGValue, ref1.mBgCode));
                avgLabelLeft.setVisibility(View.GONE);
            }

            RelativeLayout rightLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_right);
            TextView dayRight = rightLayout.findViewById(R.id.insight_variation_single_value_day);
            dayRight.setText(ref2.mActivityLabel.replaceFirst("\\s", "\n"));
            TextView timeRight = rightLayout.findViewById(R.id.insight_variation_single_value_time);
            timeRight.setVisibility(View.GONE);
            TextView bgValueRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView bgUnitRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            bgUnitRight.setText(AppSupportResource.GetBgUnit());
            TextView avgLabelRight = rightLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
            bgValueRight.setTextColor(ViewUtils.getColorForBGSectionId(context, ref2.mSectionId));
            if (ref2.mIsAverage) {
                if (AppSupportResource.GetBgUnitId() == 17)
                    bgValueRight.setText(AppSupportResource.GetBloodGlucose(ref2.mBGValue, ref2.mBgCode));
                else
                    bgValueRight.setText(String.valueOf(Math.round(ref2.mBGValue)));
                avgLabelRight.setVisibility(View.VISIBLE);
            } else {
                bgValueRight.setText(AppSupportResource.GetBloodGlucose(ref2.mBGValue, ref2.mBgCode));
                avgLabelRight.setVisibility(View.GONE);
            }

            holder.variationsContainer.addView(v);

        } else if (insightModel.mInsightType == 2) {

            // Type 2 puts the activity on the left and one BG reading on the right. The activity
            // name and duration fields of the layout are hidden, so the left half carries them
            // instead.
            ActivityTypeModel activityTypeModel = (ActivityTypeModel) insightModel.mActivityType.GetItem(0);

            WeeklyBGModel ref1 = (WeeklyBGModel) insightModel.mBgSummaryModel.GetItem(0);

            RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.insight_variation_pair_item_view, null);

            holder.variationsContainer.removeAllViews();
            TextView activityName = (TextView) v.findViewById(R.id.insight_activity_name);
            activityName.setVisibility(View.GONE);
            TextView acivityDuration = (TextView) v.findViewById(R.id.insight_activity_duration);
            acivityDuration.setVisibility(View.GONE);

            RelativeLayout iconLayout = v.findViewById(R.id.insight_icon_pair_layout);
            ImageView topIcon = iconLayout.findViewById(R.id.insight_pair_top_icon);
            ImageView leftIcon = iconLayout.findViewById(R.id.insight_pair_left_icon);
            ImageView rightIcon = iconLayout.findViewById(R.id.insight_pair_right_icon);


            // With the top icon gone, the centre view is pinned to the parent top with the 8px
            // margin, the same adjustment the carb and medication tiles make.
            View view = v.findViewById(R.id.view_as_center);
            topIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, (int) context.getResources().getDimension(R.dimen.global_default_margin_8px), 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            view.setLayoutParams(params);

            leftIcon.setImageResource(R.drawable.challenges_activity_filled);
            rightIcon.setImageResource(R.drawable.challenges_bg_filled);

            RelativeLayout leftLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_left);
            leftLayout.setVisibility(View.VISIBLE);
            TextView dayLeft = leftLayout.findViewById(R.id.insight_variation_single_value_day);
            // The left half's title is the activity type id and its value is the raw duration,
            // e.g. 45 shows "45" with the short minutes label, in the default text colour.
            dayLeft.setText(activityTypeModel.ActivityTypeId);
            TextView timeLeft = leftLayout.findViewById(R.id.insight_variation_single_value_time);
            timeLeft.setVisibility(View.GONE);
            TextView bgValueLeft = leftLayout.findViewById(R.id.insight_variation_single_bg_value);
            bgValueLeft.setText(String.valueOf(activityTypeModel.mDuration));
            bgValueLeft.setTextColor(ContextCompat.getColor(context,R.color.global_default_text_color));
            TextView bgUnitLeft = leftLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            bgUnitLeft.setText(context.getResources().getString(R.string.ElogExerciseView_MINUTES_LABEL_SHORT));

            RelativeLayout rightLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_right);
            TextView dayRight = rightLayout.findViewById(R.id.insight_variation_single_value_day);
            // The right half shows reading 0 of the BG summaries with the usual average and unit
            // rules.
            dayRight.setText(ref1.mActivityLabel.replaceFirst("\\s", "\n"));
            TextView timeRight = rightLayout.findViewById(R.id.insight_variation_single_value_time);
            timeRight.setVisibility(View.GONE);
            TextView avgLabelRight = rightLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
            TextView bgValueRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView bgUnitRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            bgUnitRight.setText(AppSupportResource.GetBgUnit());
            if (ref1.mIsAverage) {
                if (AppSupportResource.GetBgUnitId() == 17)
                    bgValueRight.setText(AppSupportResource.GetBloodGlucose(ref1.mBGValue, ref1.mBgCode));
                else
                    bgValueRight.setText(String.valueOf(Math.round(ref1.mBGValue)));
                avgLabelRight.setVisibility(View.VISIBLE);
            } else {
                bgValueRight.setText(AppSupportResource.GetBloodGlucose(ref1.mBGValue, ref1.mBgCode));
                avgLabelRight.setVisibility(View.GONE);
            }
            bgValueRight.setTextColor(ViewUtils.getColorForBGSectionId(context, ref1.mSectionId));

            holder.variationsContainer.addView(v);

        } else if (insightModel.mInsightType == 3) {

            // Each step entry keeps only the first BG reading whose offset timestamp matches
            // exactly to the millisecond. A step with no match never enters the list, so it gets
            // no tile.
            List<ActivityStepBGDTO> list = new ArrayList<>();

            // pair each step entry with the bg reading taken at the same time
            for (int i = 0; i < insightModel.mStepModelList.Count(); i++) {
                ActivityStepModel stepmodelref = (ActivityStepModel) insightModel.mStepModelList.GetItem(i);
                ActivityStepBGDTO dto = new ActivityStepBGDTO();
                dto.mActivityStepModel = stepmodelref;
                for (int j = 0; j < insightModel.mBgSummaryModel.Count(); j++) {
                	WeeklyBGModel bgmodelref = (WeeklyBGModel) insightModel.mBgSummaryModel.GetItem(j);
                    if (stepmodelref.mObservationDateTimeWithOffsetInMillis == bgmodelref.mObservationDateTimeWithOffsetInMillis) {
                        dto.mBGModel = bgmodelref;
                        list.add(dto);
                        break;
                    }
                }
            }

            // Cleared only after matching, then one tile per matched step is added in step-list
            // order.
            holder.variationsContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++) {

                ActivityStepModel stepmodelref = list.get(i).mActivityStepModel;
                WeeklyBGModel bgmodelref = list.get(i).mBGModel;

                RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.insight_variation_pair_item_view, null);


                RelativeLayout iconLayout = v.findViewById(R.id.insight_icon_pair_layout);
                RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_item_relative_layout);

                ImageView topIcon = iconLayout.findViewById(R.id.insight_pair_top_icon);
                ImageView leftIcon = iconLayout.findViewById(R.id.insight_pair_left_icon);
                ImageView rightIcon = iconLayout.findViewById(R.id.insight_pair_right_icon);
                View centerView = v.findViewById(R.id.view_as_center);
                topIcon.setImageResource(R.drawable.challenges_activity_filled);
                // The activity image is set on the top icon, which is then hidden, and the centre
                // view is moved to the top as in the other tiles without a top icon.
                topIcon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
                params.setMargins(0, (int) context.getResources().getDimension(R.dimen.global_default_margin_8px), 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
                centerView.setLayoutParams(params);

                leftIcon.setImageResource(R.drawable.challenges_activity_filled);
                rightIcon.setImageResource(R.drawable.challenges_bg_filled);

                RelativeLayout leftLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_left);
                TextView dayLeft = leftLayout.findViewById(R.id.insight_variation_single_value_day);
                dayLeft.setText(context.getResources().getString(R.string.LogbookListView_STEPS));
                TextView timeLeft = leftLayout.findViewById(R.id.insight_variation_single_value_time);
                timeLeft.setVisibility(View.GONE);
                TextView bgValueLeft = leftLayout.findViewById(R.id.insight_variation_single_bg_value);
                // The left value is the step count with extra right padding, in the default text
                // colour; the unit and average labels on that side are hidden.
                bgValueLeft.setText(String.valueOf(stepmodelref.mStepsCount));
                bgValueLeft.setPadding(0, 0, (int)context.getResources().getDimension(R.dimen.global_default_margin_v20px), 0);
                bgValueLeft.setTextColor(ContextCompat.getColor(context,R.color.global_default_text_color));
                TextView bgUnitLeft = leftLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
                bgUnitLeft.setText(AppSupportResource.GetBgUnit());
                bgUnitLeft.setVisibility(View.GONE);
                TextView avgLabelLeft = leftLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
                avgLabelLeft.setVisibility(View.GONE);

                RelativeLayout rightLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_right);
                TextView dayRight = rightLayout.findViewById(R.id.insight_variation_single_value_day);
                // The right half shows the matched BG reading under its label, with the first
                // whitespace turned into a line break.
                dayRight.setText(bgmodelref.mActivityLabel.replaceFirst("\\s", "\n"));
                TextView timeRight = rightLayout.findViewById(R.id.insight_variation_single_value_time);
                timeRight.setVisibility(View.GONE);
                TextView bgValueRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value);
                TextView bgUnitRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
                bgUnitRight.setText(AppSupportResource.GetBgUnit());
                TextView avgLabelRight = rightLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
                if (bgmodelref.mIsAverage) {
                	if (AppSupportResource.GetBgUnitId() == 17)
                		bgValueRight.setText(AppSupportResource.GetBloodGlucose(bgmodelref.mBGValue, bgmodelref.mBgCode));
                	else
                		bgValueRight.setText(String.valueOf(Math.round(bgmodelref.mBGValue)));
                    avgLabelRight.setVisibility(View.VISIBLE);

                    // Averaged readings take their colour from the value through ViewUtils with
                    // activity type id 2; single readings use the section-id colour like
                    // elsewhere.
                    bgValueRight.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(bgmodelref.mBGValue, 2, context));

                } else {
                	avgLabelRight.setVisibility(View.GONE);
                	
                	bgValueRight.setTextColor(ViewUtils.getColorForBGSectionId(context, bgmodelref.mSectionId));
                	bgValueRight.setText(AppSupportResource.GetBloodGlucose(bgmodelref.mBGValue, bgmodelref.mBgCode));
                }
                
                // The divider depends on the index within the matched list, so only the first step
                // tile lacks one.
                if(i >= 1)
                    addDividerToRelativeLayout(relativeLayout);

                holder.variationsContainer.addView(v);

            }

        }

    }

    /**
     * Builds the medication row. It sets whether the medication name repeats the previous item's,
     * loads the message, then shows up to two BG readings in a pair tile with a medication icon on
     * the left.
     */
    private void bindMedicationItem(int position, InsightViewHolder holder) {

        MedicationInsightModel insightModel = (MedicationInsightModel) dataItems.GetItem(position);

        // show the medication name only on the first of consecutive items with the same name
        if (position == 0) {
            // Position 0 only records the name; its repeated flag is never set here, so it keeps
            // whatever value the model already holds.
            previousMedName = insightModel.mMedName;
        } else {
            // The flag is computed once, on the first forward pass. Example with names A, A, B
            // bound in order: position 1 matches A and is flagged, position 2 differs and is
            // cleared, and lastMedIndex reaches 2, which equals count - 1. Later binds skip this
            // block and reuse the stored flags, so ascending bind order is assumed.
            if (lastMedIndex < dataItems.Count() - 1 &&
                    position > lastMedIndex) {

                if (insightModel.mMedName.equals(previousMedName)) {
                    insightModel.mIsMedicationNameRepeated = true;
                } else {
                    insightModel.mIsMedicationNameRepeated = false;
                }
                previousMedName = insightModel.mMedName;
                lastMedIndex = position;
            }
        }
        // The name label shows only for the first of a run of equal names and never for an empty
        // name; otherwise it is hidden.
        if (!insightModel.mIsMedicationNameRepeated && !insightModel.mMedName.equals("")) {
            holder.subLabel.setVisibility(View.VISIBLE);
            holder.subLabel.setText(insightModel.mMedName);
        } else {
            holder.subLabel.setVisibility(View.GONE);
        }


        // As in the other mutating binders, the tokens are replaced in the model, so the first
        // bind does the work.
        if (insightModel.mMessage.contains("$imagePath$")) {
            IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
            IMutableString imagePathString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            imagePathString.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/');
            insightModel.mMessage = insightModel.mMessage.replace("$imagePath$", imagePathString.ReturnString());

            insightModel.mMessage = insightModel.mMessage.replace("$imageresolution$", "");
            insightModel.mMessage = insightModel.mMessage.replace("$APP_DOMAIN_URL", MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL());
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<html><head>");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/bg.css\">");
        builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">");

        builder.append("<style type=\"text/css\">");
        String fontFamilyMuseoRegular = "Museosans-Regular";
        String fontFamilyMuseoBold = "Museosans-Bold";

        builder.append("@font-face {font-family: " + fontFamilyMuseoRegular +"; src: url(" + '"' + "file:///android_asset/Font/Museosans-Regular.otf" + '"' + ")} ");
        builder.append("@font-face {font-family: " + fontFamilyMuseoBold + "; src: url(" + '"' + "file:///android_asset/Font/Museosans-Bold.otf" + '"' + ")} ");
        builder.append("body {color:" + 2131034345 + ";" +
                "font-family:" + fontFamilyMuseoRegular + ";" +
                "font-size:" + 18 + "px;" + "padding: 17px 17px 0 17px;} ");

        //e.g:<b>Normal</b> font family is bold font family
        builder.append("b{font-family:" + fontFamilyMuseoBold + ";}");
        builder.append("</style></head><body>");
        builder.append(insightModel.mMessage);
        builder.append("</body></html>");

        String str_browser_style = builder.toString();

        holder.descriptionWebView.loadDataWithBaseURL(null, str_browser_style, "text/html", "utf-8", null);
        holder.descriptionWebView.setWebViewClient(new LinkWebViewClient());


        // A single pair tile is prepared and, in every branch below, added to the container as the
        // last step.
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.insight_variation_pair_item_view, null);
        
        holder.variationsContainer.removeAllViews();
        
        RelativeLayout iconLayout = v.findViewById(R.id.insight_icon_pair_layout);
        ImageView topIcon = iconLayout.findViewById(R.id.insight_pair_top_icon);
        ImageView leftIcon = iconLayout.findViewById(R.id.insight_pair_left_icon);
        ImageView rightIcon = iconLayout.findViewById(R.id.insight_pair_right_icon);
       
        // The top icon is hidden and the centre view pinned to the top with the 8px margin, so the
        // two halves sit directly under the medication and BG icons.
        View centerView = v.findViewById(R.id.view_as_center);
        topIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        params.setMargins(0, (int) context.getResources().getDimension(R.dimen.global_default_margin_8px), 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        centerView.setLayoutParams(params);

        leftIcon.setImageResource(R.drawable.med_summary_filled);
        rightIcon.setImageResource(R.drawable.challenges_bg_filled);
        if (insightModel.mBGModelList.Count() == 0) {
            // With no readings the whole container is hidden. The other branches set VISIBLE again
            // because the holder may have been hidden by an earlier bind.
            holder.variationsContainer.setVisibility(View.GONE);
            // if bg value list is zero then not show any bg value

        } else if (insightModel.mBGModelList.Count() == 1) {
            // show the single bg value on the right side

            holder.variationsContainer.setVisibility(View.VISIBLE);
            WeeklyBGModel ref1 = (WeeklyBGModel) insightModel.mBGModelList.GetItem(0);

            RelativeLayout leftLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_left);
            // INVISIBLE keeps the empty left half's space, so a lone reading stays in the
            // right-hand position instead of shifting left.
            leftLayout.setVisibility(View.INVISIBLE);

            RelativeLayout rightLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_right);
            TextView dayRight = rightLayout.findViewById(R.id.insight_variation_single_value_day);
            dayRight.setText(ref1.mActivityLabel.replaceFirst("\\s", "\n"));
            TextView timeRight = rightLayout.findViewById(R.id.insight_variation_single_value_time);
            timeRight.setVisibility(View.GONE);
            TextView bgValueRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView bgUnitRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            TextView avgLabelRight = rightLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
            bgValueRight.setTextColor(ViewUtils.getColorForBGSectionId(context, ref1.mSectionId));
            bgUnitRight.setText(AppSupportResource.GetBgUnit());
            // The lone reading uses the usual rule: averages in unit 17 through GetBloodGlucose,
            // other averages rounded, single readings through GetBloodGlucose.
            if(ref1.mIsAverage){
                if (AppSupportResource.GetBgUnitId() == 17)
                    bgValueRight.setText(AppSupportResource.GetBloodGlucose(ref1.mBGValue, ref1.mBgCode));
                else
                    bgValueRight.setText(String.valueOf(Math.round(ref1.mBGValue)));
                avgLabelRight.setVisibility(View.VISIBLE);
            }else{
                bgValueRight.setText(AppSupportResource.GetBloodGlucose(ref1.mBGValue, ref1.mBgCode));
                avgLabelRight.setVisibility(View.GONE);
            }

        } else if (insightModel.mBGModelList.Count() > 1) {
            // second bg value on the left, first bg value on the right
            WeeklyBGModel ref2 = (WeeklyBGModel) insightModel.mBGModelList.GetItem(1);
            // With two or more readings, reading 1 fills the left half and reading 0 the right
            // half. Readings from index 2 on are not shown.
            holder.variationsContainer.setVisibility(View.VISIBLE);

            RelativeLayout leftLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_left);
            TextView dayLeft = leftLayout.findViewById(R.id.insight_variation_single_value_day);
            dayLeft.setText(ref2.mActivityLabel.replaceFirst("\\s", "\n"));
            TextView timeLeft = leftLayout.findViewById(R.id.insight_variation_single_value_time);
            timeLeft.setVisibility(View.GONE);
            TextView bgValueLeft = leftLayout.findViewById(R.id.insight_variation_single_bg_value);
            bgValueLeft.setTextColor(ViewUtils.getColorForBGSectionId(context, ref2.mSectionId));
            TextView bgUnitLeft = leftLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            bgUnitLeft.setText(AppSupportResource.GetBgUnit());
            TextView avgLabelLeft = leftLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
            if(ref2.mIsAverage){
                if (AppSupportResource.GetBgUnitId() == 17)
                    bgValueLeft.setText(AppSupportResource.GetBloodGlucose(ref2.mBGValue, ref2.mBgCode));
                else
                    bgValueLeft.setText(String.valueOf(Math.round(ref2.mBGValue)));
                avgLabelLeft.setVisibility(View.VISIBLE);
            }else{
                bgValueLeft.setText(AppSupportResource.GetBloodGlucose(ref2.mBGValue, ref2.mBgCode));
                avgLabelLeft.setVisibility(View.GONE);
            }

            // Reading 0 is the right-hand value, so list order decides which side each value
            // appears on.
            WeeklyBGModel ref1 = (WeeklyBGModel) insightModel.mBGModelList.GetItem(0);
            RelativeLayout rightLayout = (RelativeLayout) v.findViewById(R.id.insight_variation_pair_right);
            TextView dayRight = rightLayout.findViewById(R.id.insight_variation_single_value_day);
            dayRight.setText(ref1.mActivityLabel.replaceFirst("\\s", "\n"));
            TextView timeRight = rightLayout.findViewById(R.id.insight_variation_single_value_time);
            timeRight.setVisibility(View.GONE);
            TextView bgValueRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value);
            TextView bgUnitRight = rightLayout.findViewById(R.id.insight_variation_single_bg_value_unit);
            bgUnitRight.setText(AppSupportResource.GetBgUnit());
            TextView avgLabelRight = rightLayout.findViewById(R.id.insight_variation_single_avg_bg_label);
            if (ref1.mIsAverage) {
                if (AppSupportResource.GetBgUnitId() == 17)
                    bgValueRight.setText(AppSupportResource.GetBloodGlucose(ref1.mBGValue, ref1.mBgCode));
                else
                    bgValueRight.setText(String.valueOf(Math.round(ref1.mBGValue)));
                avgLabelRight.setVisibility(View.VISIBLE);
            } else {
                bgValueRight.setText(AppSupportResource.GetBloodGlucose(ref1.mBGValue, ref1.mBgCode));
                avgLabelRight.setVisibility(View.GONE);
            }
            bgValueRight.setTextColor(ViewUtils.getColorForBGSectionId(context, ref1.mSectionId));
        }

        // Added in every branch; with no readings the tile sits inside the hidden container and is
        // not seen.
        holder.variationsContainer.addView(v);

    }


    /**
     * Counts only data items; the header row's place is handled by the position shift in
     * onBindViewHolder.
     */
    @Override
    public int getListCount() {
        return dataItems.Count();
    }

    /**
     * RelativeLayout counterpart of the divider helper: gives the tile a top margin and adds a
     * top-aligned separator line. A null layout leaves everything unchanged.
     */
    private void addDividerToRelativeLayout(RelativeLayout vLayout) {

        // The tile's layout params are replaced, not adjusted, with match-parent RelativeLayout
        // params carrying the default top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        params.setMargins(0, (int) context.getResources().getDimension(R.dimen.global_default_margin),0,0);

        if(vLayout != null)
            vLayout.setLayoutParams(params);

        // The separator is full width and as tall as the divider dimension. The ALIGN_PARENT_TOP
        // rule pins it to the top edge of the tile it is added to.
        RelativeLayout.LayoutParams separatorViewParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.elog_notes_category_divider_height)
        );
        separatorViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        View separatorView = new View(context);
        separatorView.setLayoutParams(separatorViewParam);
        separatorView.setBackgroundColor(ContextCompat.getColor(context,R.color.global_default_seperator_color));

        if(vLayout != null)
            vLayout.addView(separatorView);

    }



}
