/*
 * Builds the logbook screen as a RecyclerView list of entry-type cards followed by legend rows,
 * with a symptom card at the first position when that feature is enabled. setLogBookModel keeps
 * only the model keys that also appear in the resource provider's entry order list, numbers them
 * in that order, and stores them as a position-to-type map. setLegendSourceTypes supplies the
 * legend rows that follow the cards. onBindViewHolder reads that map to fill each card from the
 * model, and most cards inflate fresh record rows on every bind. Card and row clicks go to the
 * LogbookListController fetched from the application by name, and add and edit clicks also log an
 * analytics event.
 */
package com.selritra.platform.android.ui.logbook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.AnimationUtils;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.bloodpressure.viewmodel.BloodPressureEntryModel;
import com.selritra.mobile.bloodpressure.viewmodel.FruitsEntryModel;
import com.selritra.mobile.bloodpressure.viewmodel.VegetablesEntryModel;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.CalorieGoalLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.BloodGlucoseModel;
import com.selritra.mobile.diabetes.viewmodel.ExerciseEntryModel;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.InsulinEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.MedicationModel;
import com.selritra.mobile.diabetes.viewmodel.SleepDisplayModel;
import com.selritra.mobile.diabetes.viewmodel.SleepEntryModel;
import com.selritra.mobile.symptomTracker.viewmodel.LogbookSymptomSelectionItem;
import com.selritra.mobile.symptomTracker.viewmodel.SymptomTrackerModel;
import com.selritra.mobile.weight.viewmodel.WeightEntryModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Adapter for DM Log book item.
 */
public class LogbookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read resources, and reach the application object that hands out the
     * LogbookListController. It is set once in the constructor and never reassigned.
     */
    private Context context;
    /**
     * The model every card reads from. It stays null until setLogBookModel receives one, and each
     * card checks it for null before asking whether its entry type is empty.
     */
    private LogBookModel logBookModel;
    /**
     * Keys of the model's entry types as the model returns them. buildPositionMap only tests
     * whether a type is in this list, so its order has no effect on the card order.
     */
    private IIntList sortedModelKeys;
    /**
     * Maps each adapter position to an entry type for the card rows, numbered from 0 with no gaps.
     * Its count is both the number of cards and the offset subtracted from a position to find a
     * legend row's type. Only a non-null model rebuilds it.
     */
    private IIntIntDictionary positionToType;
    /**
     * One source type code per legend row, shown after the cards in list order. Null means there
     * are no legend rows.
     */
    private IIntList legendSourceTypes;
    private int legendIndex = 0;
    /**
     * Entry type of the card bound most recently. It is written at the start of each card bind and
     * each symptom bind. prepareFoodItems and the insulin, activity, sleep, blood pressure and
     * weight branches use it to fetch their entry model.
     */
    private int currentEntryType;
    /**
     * Supplies the entry order list that decides which cards appear and in what order. It also
     * supplies a few strings that are fetched by key rather than by resource id.
     */
    private IResourceProvider resourceProvider;

    /**
     * Rows of the food card. prepareFoodItems replaces this list each time a non-empty food card
     * is bound, and sortFoodItemsByTime then reorders it in place.
     */
    private IWDObjectList foodItems;
    /**
     * ExerciseRow copies for the activity card. The activity branch declares a local variable with
     * the same name, so it reaches this field through this.
     */
    private IWDObjectList exerciseItems;
    private boolean pendingRefresh;

    /**
     * Constructor
     * @param context Contains context
     */
    LogbookListAdapter(Context context) {
        this.context = context;
        // The resource provider is taken once from the platform factory here, so buildPositionMap
        // and every string lookup by key use the same instance.
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetResourceProvider();

    }

    /**
     * Sets LogBookModel and calls notifyDataSet method.
     * @param newModel LogBookModel
     */
    void setLogBookModel(LogBookModel newModel) {
        logBookModel = newModel;
        pendingRefresh = false;
        // A null model is stored as given, but only a non-null model rebuilds the key list and the
        // position map.
        if (logBookModel != null) {
            // The keys must be read first because buildPositionMap reads sortedModelKeys.
            sortedModelKeys = logBookModel.GetKeysOfAllModelsInSortedOrder();
            positionToType = buildPositionMap();
        }

        // The whole list is redrawn because a new model can add, drop or reorder cards, and that
        // moves every later position, including the legend rows.
        notifyDataSetChanged();
    }

    /**
     * Keeps the entry types that are both in the resource provider's order list and among the
     * model keys, in order-list order, then numbers them from 0. Example: an order list of [1, 2,
     * 8, 9] and keys of [9, 1, 5] give the filtered list [1, 9] and the map {0: 1, 1: 9}. Type 5
     * is dropped because the order list lacks it, and type 2 because the model lacks it.
     */
    private IIntIntDictionary buildPositionMap() {
        IIntIntDictionary result = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateIntIntDictionary();
        IIntList filteredList = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateIntList();
        IIntList orderList = resourceProvider.GetLogbookEntryOrderList();
        // The order list drives the outer loop, so it fixes the card order, not the model. A type
        // listed twice in the order list would get two positions.
        for (int index = 0; index < orderList.Count(); index++) {
            int entryType = orderList.GetItem(index);
            for (int sortedIndex = 0; sortedIndex < sortedModelKeys.Count(); sortedIndex++) {
                if (entryType == sortedModelKeys.GetItem(sortedIndex)) {
                    filteredList.AddItem(entryType);
                    // Stopping at the first match adds each listed type only once, even if the key
                    // list repeats it.
                    break;
                }
            }
        }
        // Positions are the indices of the filtered list, so they run from 0 to count minus 1 with
        // no gaps. getItemViewType and the legend offset rely on this.
        for (int index = 0; index < filteredList.Count(); index++) {
            result.AddItem(index, filteredList.GetItem(index));
        }
        return result;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is one of the values getItemViewType returns: 1 for an entry card, 2 for a
        // legend row and 3 for the symptom card. Each one inflates its own layout into a matching
        // holder, which looks up its child views once.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType)
        {
            case 1:// Logbook item view
                // Inflating with the parent and attachToRoot false applies the layout root's XML
                // layout parameters while leaving RecyclerView to attach the view itself.
                View logBookView = LayoutInflater.from(context).inflate(R.layout.logbook_list_item_view, parent, false);
                viewHolder = new LogItemViewHolder(logBookView);
                break;
            case 2:// legend view
                View legendView = LayoutInflater.from(context).inflate(R.layout.shealth_legend_view, parent, false);
                viewHolder = new LegendViewHolder(legendView);
                break;
            case 3:// symptom tracker view
                View symptomView = LayoutInflater.from(context).inflate(R.layout.logbook_symptom_tracker_item_view_, parent, false);
                viewHolder = new SymptomViewHolder(symptomView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The binding code is chosen by holder class, which follows the view type: entry cards
        // first, then legend rows, then the symptom card.
        if (holder instanceof LogbookListAdapter.LogItemViewHolder)
        {
            LogItemViewHolder logBookHolder = (LogItemViewHolder) holder;

            // Starts as an empty list, so the loops below see zero items when there is no model or
            // when the card is the food card.
            IWDObjectList logbookItems = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                    .CreateWDObjectList();
            currentEntryType = positionToType.GetItem(position);
            // The food card's items are not fetched here. The food branch gets them through
            // prepareFoodItems.
            if ((logBookModel != null) && (currentEntryType != 2)) {
                logbookItems = logBookModel.GetLogBookItemList(currentEntryType, 0, 0);
            }

            String stringConstant;
            Drawable drawable;
            // Same value as currentEntryType, read again from the map. The switch below keys on
            // it.
            int currentIndex = positionToType.GetItem(position);

            // Each case first sets the header text, the icon and an Integer card tag equal to its
            // entry type. It then takes one of two branches. The empty branch keeps that Integer
            // tag for the header handler. The records branch replaces it with a LogBookItem for
            // the add or edit handler.
            switch (currentIndex) {
            case 1:// Blood Glucose
                // Every entry card resets the legend counter. Each case below repeats this reset.
                legendIndex = 0;
                stringConstant = context.getResources().getString(R.string.LogbookListView_LBL_BLOOD_GLUCOSE);
                logBookHolder.headerLabel.setText(stringConstant);
                drawable = context.getResources().getDrawable(R.drawable.elog_menu_bg_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(1);
                // The emptiness test runs only when a model is present. With a null model, the
                // records branch runs instead.
                if ((logBookModel != null) && (isEntryTypeEmpty(1))) {
                    // Empty state: the message is shown, the records are hidden and the add button
                    // is shown. A card click then starts a new entry through the header handler,
                    // which reads the Integer tag set above.
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    stringConstant = context.getResources().getString(R.string.LogbookListView_NO_BG_VALUE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add a blood glucose entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBloodGlucoseHeaderClick(view);
                        }
                    });
                }
                else {
                    logBookHolder.noRecordsLabel.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);
                    logBookHolder.recordsLayout.setVisibility(View.VISIBLE);
                    // A recycled holder may still hold rows from an earlier bind, so the records
                    // layout is emptied before any rows are added.
                    logBookHolder.recordsLayout.removeAllViews();

                    // One row view is inflated per logbook item on every bind. Row views are never
                    // reused between binds.
                    for (int i = 0; i < logbookItems.Count(); i++) {
                        // To inflate the item layout
                        LayoutInflater inflater = (LayoutInflater) context.
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflating with a null parent drops the layout parameters declared on the
                        // row layout's root. The records layout gives the row its default
                        // parameters when the row is added.
                        View listItem = inflater.inflate(R.layout.logbook_default_listitem_view_v3, null);

                        // Attach ui element
                        TextView timeLabel = (TextView) listItem.findViewById(R.id.home_and_logbook_textview_for_timelabel);
                        TextView activityTypeLabel = (TextView) listItem.findViewById(R.id.home_and_logbook_listitem_textview_for_activitytype);
                        TextView bgValueLabel = (TextView) listItem.findViewById(R.id.home_and_logbook_textview_for_bgvaluelabel);
                        TextView bgUnitsLabel = (TextView) listItem.findViewById(R.id.home_and_logbook_textview_for_bgunitslabel);
                        ImageView recordedNotesImg = (ImageView) listItem.findViewById(R.id.home_and_logbook_listitem_imageview_for_notes);
                        ImageView bgMeterImg = (ImageView) listItem.findViewById(R.id.home_and_logbook_listitem_imageview_for_bg_meter);
                        ImageView mealTypeIcon = (ImageView) listItem.findViewById(R.id.home_and_logbook_listitem_imageview_for_meal_type_icon);
                        ImageView sHealthIconView = (ImageView) listItem.findViewById(R.id.home_and_logbook_listitem_imageview_for_smartcheckicon);

                        View rowDivider = listItem.findViewById(R.id.food_listitem_view_as_row_divider);

                        final LogBookItem logbookItem = (LogBookItem) logbookItems.GetItem(i);

                        // The row's tag is the item that its click and long-click handlers act on.
                        // The card's tag is overwritten on each pass, so after the loop it holds
                        // the last item, which the add handler passes on.
                        listItem.setTag(logbookItem);
                        logBookHolder.card.setTag(logbookItem);

                        timeLabel.setText(logbookItem.displayTime);
                        activityTypeLabel.setText(logbookItem.activityTypeLabel);
                        bgValueLabel.setText(logbookItem.bgValue);
                        bgUnitsLabel.setText(logbookItem.bgUnitLabel);

                        // When the tagged entry has a glucose reading, the value text is coloured
                        // from that reading and the item's activity type id. Without a reading it
                        // uses the default text colour.
                        if (logbookItem.taggedDMElogEntry.GetBloodGlucose() != null) {
                            bgValueLabel.setTextColor(
                                    ViewUtils.getColorFromBGValueAndActivityTypeId(
                                            logbookItem.taggedDMElogEntry.GetBloodGlucose().GetBloodGlucose(), logbookItem.activityTypeId, context));
                        }
                        else
                        {
                            bgValueLabel.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
                        }

                        // The meal-type icon appears only when the platform reports application
                        // type 3. Any other type removes it from the layout.
                        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
                            mealTypeIcon.setVisibility(View.VISIBLE);
                            mealTypeIcon.setImageDrawable(ViewUtils
                                    .getImageFromMealType(logbookItem.activityTypeId, context));
                        } else {
                            mealTypeIcon.setVisibility(View.GONE);
                        }

                        // The notes icon and the smart-check icon each follow their own flag on
                        // the item. Each is shown when its flag is true and removed from the
                        // layout when it is false.
                        if (logbookItem.isNotesAvailable) {
                            recordedNotesImg.setVisibility(View.VISIBLE);
                        } else {
                            recordedNotesImg.setVisibility(View.GONE);
                        }

                        if (logbookItem.isSmartCheckEntry) {
                            sHealthIconView.setVisibility(View.VISIBLE);
                        } else {
                            sHealthIconView.setVisibility(View.GONE);
                        }

                        // Any nonzero meter type shows the meter icon, but only meter type 5
                        // replaces its drawable. Other nonzero types keep whatever drawable the
                        // row layout declares.
                        if (logbookItem.meterType != 0) {
                            if (logbookItem.meterType == 5) {
                                bgMeterImg.setImageDrawable(context.getResources().getDrawable(
                                        R.drawable.logbook_healthkit_logo));
                            }

                            bgMeterImg.setVisibility(View.VISIBLE);
                        } else {
                            bgMeterImg.setVisibility(View.GONE);
                        }

                        // The last row hides its divider. Earlier rows keep the divider as the
                        // freshly inflated layout shows it.
                        if (i == (logbookItems.Count() - 1))
                        {
                            rowDivider.setVisibility(View.GONE);
                        }

                        // Attach individual list item (Logbook record) click listener
                        listItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBloodGlucoseItemClick(view);
                            }
                        });

                        // A long click asks the controller to start deleting the row's item, and
                        // the handler consumes the event.
                        listItem.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return onBloodGlucoseItemLongClick(view);
                            }
                        });

                        // Attach add a blood glucose entry click listener
                        logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                onBloodGlucoseAddClick(view);
                            }
                        });

                        // Rows are appended in the order of the model's list, so the card shows
                        // the items top to bottom in that order.
                        logBookHolder.recordsLayout.addView(listItem);
                    }
                }
                break;
            case 2:// food item
                // The application type is read once here. It decides which total and which unit
                // the food rows show.
                int appType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
                legendIndex = 0;

                stringConstant = context.getResources().getString(R.string.LogbookListView_FOOD);
                logBookHolder.headerLabel.setText(stringConstant);
                drawable = context.getResources().getDrawable(R.drawable.elog_menu_food_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(2);
                // Empty food card: the same empty state as the other cards. The separate food add
                // button stays hidden unless the calorie goal view below replaces the general one.
                if ((logBookModel != null) && (isEntryTypeEmpty(2))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    stringConstant = context.getResources().getString(R.string.LogbookListView_NO_FOOD_VALUE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.addFoodButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onFoodHeaderClick(view);
                        }
                    });

                    // Only application type 6 looks up a calorie goal for the empty card. Other
                    // types keep the plain empty message.
                    if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()
                            == 6) {
                        CalorieGoalLookUpDTO calorieDTO = DataAccessObjectFactoryLocator
                                .getDataAccessObjectFactory().getCalorieGoalLookUpDAO().Read(null, false);
                        // A missing goal record, or a goal of zero or less, leaves the plain empty
                        // state. A positive goal swaps in the target view, which shows that
                        // nothing has been eaten yet.
                        if (calorieDTO != null && calorieDTO.CalorieGoal > 0) {
                            IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                                    .CreateStringService();
                            LayoutInflater inflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View listItem = inflater.inflate(R.layout.logbook_food_target_no_data_view, null);

                            // The target view goes into the records layout. That layout is made
                            // visible again after the empty state hid it, and the food add button
                            // takes the place of the general one.
                            logBookHolder.recordsLayout.setVisibility(View.VISIBLE);
                            logBookHolder.recordsLayout.removeAllViews();
                            logBookHolder.recordsLayout.addView(listItem);
                            logBookHolder.addButton.setVisibility(View.GONE);
                            logBookHolder.addFoodButton.setVisibility(View.VISIBLE);

                            LinearLayout calorieGoalProgressLayout = (LinearLayout) listItem
                                    .findViewById(R.id.calorie_goal_progress_layout);
                            TextView texviewRemainingCalories = (TextView) listItem
                                    .findViewById(R.id.remaining_calories_goal_info_text);
                            ProgressBar progressBar = (ProgressBar) listItem
                                    .findViewById(R.id.calories_goal_progress);
                            TextView texviewCalories = (TextView) listItem
                                    .findViewById(R.id.calories_value_info_text);
                            // Consumed calories are fixed at 0 because this branch only runs when
                            // the food card has no entries.
                            String caloriesConsumed = "0";

                            texviewCalories.setText(stringService.ReplaceAll(
                                    context.getResources().getString(R.string.FoodDiaryView_CALORIE_GOAL_CALORIES_CONSUMED), "$calorie",
                                    caloriesConsumed));
                            // The remaining text uses the goal truncated to an int. For example, a
                            // goal of 1800.7 puts 1800 in place of $calorie.
                            String remainingCalorieGoalStatus = stringService.ReplaceAll(
                                    resourceProvider.GetString("FoodDiaryView_CALORIE_GOAL_REMAINING_STATUS"), "$calorie",
                                    stringService.GetStringValueOfInt((int) calorieDTO.CalorieGoal));
                            calorieGoalProgressLayout.setVisibility(View.VISIBLE);
                            texviewRemainingCalories.setText(remainingCalorieGoalStatus);
                            // A progress of 0 out of 100 shows an empty bar drawn with the calorie
                            // goal drawable.
                            progressBar.setMax(100);
                            progressBar.setProgress(0);
                            Drawable drawable1 = context.getResources().getDrawable(R.drawable.calorie_goal_custom_seekbar_progress);
                            progressBar.setProgressDrawable(drawable1);
                        }
                    }
                } else {
                    // prepareFoodItems must run first. It fills and sorts foodItems, and it finds
                    // the food model through currentEntryType, which holds 2 at this point.
                    prepareFoodItems();
                    logBookHolder.noRecordsLabel.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);
                    logBookHolder.recordsLayout.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.removeAllViews();
                    logBookHolder.addFoodButton.setVisibility(View.GONE);

                    // Each food item becomes either a calorie goal row or a food row, depending on
                    // whether it carries a calorieGoalItem.
                    for (int i = 0; i < foodItems.Count(); i++) {
                        // To inflate the item layout
                        LayoutInflater inflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        LogBookItem logbookItem = (LogBookItem) foodItems.GetItem(i);
                        // Items with a calorieGoalItem show a progress summary instead of a food
                        // entry, and they get no click or long-click handlers.
                        if (logbookItem.calorieGoalItem != null) {
                            IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                                    .CreateStringService();
                            View listItem = inflater.inflate(R.layout.logbook_food_target_view, null);

                            LinearLayout calorieGoalProgressLayout = (LinearLayout) listItem
                                    .findViewById(R.id.calorie_goal_progress_layout);
                            TextView texviewRemainingCalories = (TextView) listItem
                                    .findViewById(R.id.remaining_calories_goal_info_text);
                            ProgressBar progressBar = (ProgressBar) listItem
                                    .findViewById(R.id.calories_goal_progress);
                            TextView texviewCalories = (TextView) listItem
                                    .findViewById(R.id.calories_value_info_text);

                            // The consumed calories text is the resource string with $calorie
                            // replaced by the item's total calories.
                            texviewCalories.setText(stringService.ReplaceAll(
                                    context.getResources().getString(R.string.FoodDiaryView_CALORIE_GOAL_CALORIES_CONSUMED), "$calorie",
                                    logbookItem.calorieGoalItem.TotalCalories));
                            logBookHolder.recordsLayout.addView(listItem);

                            // A null goal status hides the whole progress block, leaving only the
                            // consumed total visible.
                            if (logbookItem.calorieGoalItem.CalorieGoalStatus == null) {
                                calorieGoalProgressLayout.setVisibility(View.GONE);
                            } else {
                                calorieGoalProgressLayout.setVisibility(View.VISIBLE);
                                texviewRemainingCalories.setText(logbookItem.calorieGoalItem.CalorieGoalStatus);
                                progressBar.setMax(100);
                                // Progress is the goal fraction times 100, truncated to an int, so
                                // 0.456 gives 45. A fraction above 1 gives a value above the
                                // maximum, which ProgressBar clamps to 100.
                                progressBar.setProgress((int) (logbookItem.calorieGoalItem.CalorieGoalProgress
                                        * 100.0F));
                                // A reached goal switches the bar to the drawable for values past
                                // the maximum. Otherwise the calorie goal drawable is used.
                                if (logbookItem.calorieGoalItem.isCalorieGoalReached) {
                                    Drawable drawable1 = context.getResources()
                                            .getDrawable(R.drawable.custom_seekbar_morethan_max_value_progress);
                                    progressBar.setProgressDrawable(drawable1);
                                } else {
                                    Drawable drawable1 = context.getResources()
                                            .getDrawable(R.drawable.calorie_goal_custom_seekbar_progress);
                                    progressBar.setProgressDrawable(drawable1);
                                }
                            }
                        } else {
                            // To inflate the item layout
                            View listItem = inflater.inflate(R.layout.logbook_food_listitem_view_v3, null);
                            // Each gauge container has two names. gaugeLayout is the outer gauge
                            // layout and gaugeImageLayout is the inner gauge image layout, both
                            // assigned a few steps below.
                            RelativeLayout gaugeLayout;
                            RelativeLayout gaugeImageLayout;
                            RelativeLayout carbValueWithRangeLayout;
                            LinearLayout carbValueAndUnitWithoutRangeLayout = (LinearLayout) listItem
                                    .findViewById(R.id.food_listitem_carb_value_and_unit_without_range_linear_layout);
                            TextView carbValueWithoutRangeValueLabel = (TextView) listItem
                                    .findViewById(R.id.food_listitem_carb_value_without_range);
                            TextView carbValueWithoutRangeUnitLabel = (TextView) listItem
                                    .findViewById(R.id.food_listitem_carb_unit_without_range);
                            TextView activityTypeLabel = (TextView) listItem
                                    .findViewById(R.id.food_listitem_textview_for_activitytype);
                            TextView carbValueLabel = (TextView) listItem.findViewById(R.id.logbook_carbvaluelabel);
                            TextView carbValueUnitLabel = (TextView) listItem.findViewById(R.id.logbook_carbvalue_unit_label);
                            TextView carbUnitsLabel = (TextView) listItem.findViewById(R.id.food_textview_for_carbunitslabel);
                            ImageView sHealthIconView = (ImageView) listItem.findViewById(R.id.source_icon);
                            TextView recommendedCarbsView = (TextView) listItem
                                    .findViewById(R.id.food_diary_add_a_meal_item_view_recommended_carbs_textview);

                            RelativeLayout carbMeterImageLayout = (RelativeLayout) listItem
                                    .findViewById(R.id.logbook_gauge_layout);
                            ImageView carbMeterImage = (ImageView) listItem
                                    .findViewById(R.id.logbook_meal_gauge_arrow);
                            ImageView carbMeterMeterImage = (ImageView) listItem
                                    .findViewById(R.id.logbook_meal_gauge_meter);
                            carbValueWithRangeLayout = (RelativeLayout) listItem.findViewById(R.id.gauge_image_layout);
                            gaugeLayout = carbMeterImageLayout;

                            gaugeImageLayout = carbValueWithRangeLayout;

                            View rowDivider = listItem
                                    .findViewById(R.id.home_and_logbook_listitem_view_as_row_divider);

                            logbookItem = (LogBookItem) foodItems.GetItem(i);

                            // These four views are made visible first because the branches below
                            // only hide the ones they don't need.
                            activityTypeLabel.setVisibility(View.VISIBLE);
                            carbValueLabel.setVisibility(View.VISIBLE);
                            carbUnitsLabel.setVisibility(View.VISIBLE);
                            sHealthIconView.setVisibility(View.VISIBLE);
                            // The row tag is for the click handlers and the card tag is for the
                            // add handler, as on the glucose card. The card tag ends as the last
                            // food row's item.
                            listItem.setTag(logbookItem);
                            logBookHolder.card.setTag(logbookItem);

                            // The source icon stays only when the carbs entry's external source id
                            // is present and parses to 6, and in that case its drawable is set.
                            // Otherwise the icon is removed from the layout.
                            String sourceId = logbookItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId();
                            if (sourceId == null || Integer.parseInt(sourceId) != 6) {
                                sHealthIconView.setVisibility(View.GONE);
                            } else {
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.s_health_icon_v26));
                            }

                            // Attach individual list item (Logbook record) click listener
                            listItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onFoodItemClick(view);
                                }
                            });

                            listItem.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    return onFoodItemLongClick(view);
                                }
                            });

                            // Attach add a food entry click listener
                            logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    onFoodAddClick(view);
                                }
                            });

                            // Shows the gauge only when the food was taken
                            gaugeLayout.setVisibility(View.GONE);
                            if (logbookItem.foodDiaryItem.mIsFoodTaken) {
                                gaugeLayout.setVisibility(View.VISIBLE);
                                gaugeImageLayout.setVisibility(View.GONE);
                                carbValueAndUnitWithoutRangeLayout.setVisibility(View.GONE);
                                // Application types 4 and 6 show total calories, type 5 shows
                                // total sodium, and any other type shows total carbs with the
                                // layout's own unit text. The calorie and sodium cases also
                                // relabel the value-only unit view.
                                if (appType == 4 ||
                                        appType == 6) {
                                    carbValueLabel.setText(logbookItem.foodDiaryItem.mTotalCalorie);
                                    carbValueWithoutRangeUnitLabel.setText(context.getResources().getString(R.string.FoodDiaryView_label_CALORIES));
                                } else if (appType == 5) {
                                    carbValueLabel.setText(logbookItem.foodDiaryItem.mTotalSodium);
                                    carbValueWithoutRangeUnitLabel.setText(context.getResources().getString(R.string.CustomFoodEntryView_label_MG_SODIUM));
                                } else {
                                    carbValueLabel.setText(logbookItem.foodDiaryItem.mTotalCarbs);
                                }
                                carbValueUnitLabel.setVisibility(View.VISIBLE);
                                // The range line is the recommended range followed by the carbs
                                // label, joined with one space by String.format.
                                carbUnitsLabel.setText(String.format("%s %s", logbookItem.foodDiaryItem.mRecommendedCarbsRange,
                                        context.getResources().getString(R.string.CustomFoodEntryView_label_carbs)));
                                carbUnitsLabel.setVisibility(View.VISIBLE);
                                // With the carb meter on, the inner gauge image shows and the
                                // arrow rotates to mMeterAngle. With it off, the whole gauge is
                                // hidden and the value-only layout shows the same total without
                                // range, unit or recommendation.
                                if (logbookItem.foodDiaryItem.mIsCarbMeterVisible) {
                                    gaugeImageLayout.setVisibility(View.VISIBLE);
                                    carbMeterImage.startAnimation(AnimationUtils.getRotateAnimation(logbookItem.foodDiaryItem.mMeterAngle));
                                }
                                else {
                                    gaugeLayout.setVisibility(View.GONE);
                                    carbValueAndUnitWithoutRangeLayout.setVisibility(View.VISIBLE);
                                    if (appType == 4 ||
                                            appType == 6) {
                                        carbValueWithoutRangeValueLabel.setText(logbookItem.foodDiaryItem.mTotalCalorie);
                                        carbValueWithoutRangeUnitLabel.setText(context.getResources().getString(R.string.FoodDiaryView_label_CALORIES));
                                    } else if (appType == 5) {
                                        carbValueWithoutRangeValueLabel.setText(logbookItem.foodDiaryItem.mTotalSodium);
                                        carbValueWithoutRangeUnitLabel.setText(context.getResources().getString(R.string.CustomFoodEntryView_label_MG_SODIUM));
                                    } else {
                                        carbValueWithoutRangeValueLabel.setText(logbookItem.foodDiaryItem.mTotalCarbs);
                                    }
                                    recommendedCarbsView.setVisibility(View.GONE);
                                    carbValueLabel.setVisibility(View.GONE);
                                    carbValueUnitLabel.setVisibility(View.GONE);
                                    carbUnitsLabel.setVisibility(View.GONE);
                                }
                            }

                            else {
                                // Food that was not taken shows three dashes and no range line.
                                // The gauge stays hidden from the earlier step.
                                carbValueLabel.setText("---");
                                carbUnitsLabel.setVisibility(View.GONE);
                            }

                            activityTypeLabel.setText(logbookItem.activityTypeLabel);

                            // Only the row at the last index of foodItems hides its divider.
                            if (i == foodItems.Count() - 1) {
                                rowDivider.setVisibility(View.GONE);
                            }
                            logBookHolder.recordsLayout.addView(listItem);
                        }

                    }
                }
                break;
            case 3: // Insulin
                legendIndex = 0;
                // Application type 2 uses a different insulin header string. All other types use
                // the standard one.
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
                    stringConstant = context.getResources().getString(R.string.LogbookListView_INSULIN_TEXT);
                    logBookHolder.headerLabel.setText(stringConstant);
                } else {
                    stringConstant = context.getResources().getString(R.string.LogbookListView_INSULIN);
                    logBookHolder.headerLabel.setText(stringConstant);
                }
                drawable = context.getResources().getDrawable(R.drawable.elog_menu_insulin_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(3);
                if ((logBookModel != null) && (isEntryTypeEmpty(3))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    stringConstant = context.getResources().getString(R.string.LogbookListView_NO_INSULIN_VALUE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add an insulin entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onInsulinHeaderClick(view);
                        }
                    });
                }
                else {
                    // The rows come from the insulin entry model, looked up in the model
                    // dictionary by currentEntryType and asked for its item list with argument 1.
                    InsulinEntryModel insulinModel = (InsulinEntryModel) logBookModel.GetElogEntryTypeModelDictionary().GetItem(currentEntryType);
                    IWDObjectList insulinItems = insulinModel.GetElogEntryItemList(1);

                    logBookHolder.noRecordsLabel.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);
                    logBookHolder.recordsLayout.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.removeAllViews();

                    for (int i = 0; i < insulinItems.Count(); i++) {
                        // To inflate the item layout
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View listItem = inflater.inflate(R.layout.logbook_insulin_listitem_view_v3, null);

                        // Attach ui elements
                        TextView insulinValueLabel = (TextView) listItem.findViewById(R.id.logbook_insulin_card_textview_for_insulin_value);
                        TextView insulinUnitLabel = (TextView) listItem.findViewById(R.id.logbook_insulin_card_textview_for_insulin_unit);
                        TextView medicationNameLabel = (TextView) listItem.findViewById(R.id.logbook_insulin_card_textview_for_insulin_name);
                        TextView administrationLabel = (TextView) listItem.findViewById(R.id.logbook_insulin_card_textview_for_activitytype_and_time);

                        View rowDivider = listItem.findViewById(R.id.food_listitem_view_as_row_divider);

                        final LogBookItem logbookItem = (LogBookItem) insulinItems.GetItem(i);

                        listItem.setTag(logbookItem);
                        logBookHolder.card.setTag(logbookItem);

                        // The value, the medication name and the administration text come from the
                        // item's insulin part. The unit label is always the same units string.
                        insulinValueLabel.setText(logbookItem.insulinItem.insulinValue);
                        insulinUnitLabel.setText(context.getResources().getString(R.string.LBL_UNITS));
                        medicationNameLabel.setText(logbookItem.insulinItem.medName);
                        administrationLabel.setText(logbookItem.insulinItem.administrationInfo);

                        // add insulin entry click listener
                        listItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onInsulinItemClick(view);
                            }
                        });

                        listItem.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return onInsulinItemLongClick(view);
                            }
                        });

                        // Attach add an insulin entry click listener
                        logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                onInsulinAddClick(view);
                            }
                        });

                        // Every insulin row sets its divider one way or the other, so only the
                        // last row hides it.
                        if (i == (insulinItems.Count() - 1)) {
                            rowDivider.setVisibility(View.GONE);
                        } else {
                            rowDivider.setVisibility(View.VISIBLE);
                        }

                        logBookHolder.recordsLayout.addView(listItem);
                    }

                }
                break;
            case 4: // Medication
                legendIndex = 0;
                stringConstant = context.getResources().getString(R.string.LogbookListView_MEDICATIONS);
                logBookHolder.headerLabel.setText(stringConstant);
                drawable = context.getResources().getDrawable(R.drawable.elog_menu_meds_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(4);
                if ((logBookModel != null) && (isEntryTypeEmpty(4))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    stringConstant = context.getResources().getString(R.string.LogbookListView_NO_MED_DESCRIPTION);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add a medication entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMedicationHeaderClick(view);
                        }
                    });

                } else {

                    // A non-empty medication card shows one summary line built from the first item
                    // only. The list must therefore hold at least one item whenever the model is
                    // not empty.
                    LogBookItem logbookItem = (LogBookItem) logbookItems.GetItem(0);

                    //Display view for logbook consolidation
                    stringConstant = resourceProvider.GetString("LogbookListView_MED_DESCRIPTION").replace("$count", logbookItem.medicationRecordedCount);
                    // The summary reuses the no-records label for its text, hides the record rows,
                    // and shows the arrow instead of the add button. The $count placeholder in the
                    // template becomes the item's medicationRecordedCount.
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.card.setTag(logbookItem);

                    // With a summary showing, a card click opens the first item for editing rather
                    // than starting a new entry.
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMedicationItemClick(view);
                        }
                    });
                }
                break;
            case 5:// Activity
                legendIndex = 0;
                stringConstant = context.getResources().getString(R.string.LogbookListView_ACTIVITY);
                logBookHolder.headerLabel.setText(stringConstant);
                drawable = context.getResources().getDrawable(R.drawable.elog_menu_activity_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(5);
                if ((logBookModel != null) && (isEntryTypeEmpty(5))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    stringConstant = context.getResources().getString(R.string.LogbookListView_NO_ACTIVITY_VALUE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add an activity entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onActivityHeaderClick(view);
                        }
                    });
                } else {
                    // The count comes from the exercise model's item list with argument 0. Each
                    // row's values are copied from logbookItems at the same index, so logbookItems
                    // must hold at least as many items.
                    ExerciseEntryModel exerciseModel = (ExerciseEntryModel) logBookModel.GetElogEntryTypeModelDictionary().GetItem(currentEntryType);
                    IWDObjectList exerciseItems = exerciseModel.GetElogEntryItemList(0);

                    if (exerciseItems.Count() > 0) {
                        // A fresh list replaces the field whenever the exercise model reports at
                        // least one item.
                        this.exerciseItems = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
                        for (int i = 0; i < exerciseItems.Count(); i++) {
                            // ExerciseRow flattens the fields the row needs and keeps the item
                            // itself, which is used for tags and for extra text.
                            ExerciseRow exerciseRow = new ExerciseRow();
                            LogBookItem logbookItem = (LogBookItem) logbookItems.GetItem(i);
                            exerciseRow.logBookItem = logbookItem;
                            exerciseRow.exerciseInfo = logbookItem.exerciseInfo;
                            exerciseRow.exerciseHours = logbookItem.exerciseHour;
                            exerciseRow.exerciseMinutes = logbookItem.exerciseMinutes;
                            exerciseRow.activityLabel = logbookItem.activityTypeLabel;
                            exerciseRow.displayTime = logbookItem.displayTime;
                            exerciseRow.sourceType = logbookItem.sourceType;
                            this.exerciseItems.AddItem(exerciseRow);
                        }
                    }

                    logBookHolder.noRecordsLabel.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);
                    logBookHolder.recordsLayout.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.removeAllViews();

                    for (int i = 0; i < this.exerciseItems.Count(); i++) {
                        // To inflate the item layout
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View listItem = inflater.inflate(R.layout.logbook_exercise_listitem_view_v3, null);

                        RelativeLayout dateAndActivityLayout = (RelativeLayout) listItem.findViewById(R.id.exercise_relativeLayout_for_date_and_activityType);
                        TextView exerciseHoursLabel = (TextView) listItem.findViewById(R.id.exercise_logbook_hours);
                        TextView labelHours = (TextView) listItem.findViewById(R.id.exercise_logbook_hours_text);
                        TextView exerciseMinutesLabel = (TextView) listItem.findViewById(R.id.exercise_logbook_minutes);
                        TextView labelMinutes = (TextView) listItem.findViewById(R.id.exercise_logbook_minutes_text);
                        TextView exerciseTime = (TextView) listItem.findViewById(R.id.exercise_textview_for_timelabel);
                        TextView exerciseActivityWithImage = (TextView) listItem.findViewById(R.id.exercise_listitem_textview_for_activitytype);
                        TextView exerciseInfo = (TextView) listItem.findViewById(R.id.exercise_textview_for_intensity);
                        LinearLayout stepsTakenLayout = (LinearLayout) listItem.findViewById(R.id.logbook_exercise_view_relative_layout_for_steps_taken);
                        TextView stepsTaken = (TextView) listItem.findViewById(R.id.logbook_exercise_steps_taken_value);
                        TextView descriptionLabel = (TextView) listItem.findViewById(R.id.logbook_exercise_steps_description);
                        ImageView sHealthIconView = (ImageView) listItem.findViewById(R.id.img_for_s_health_view);
                        ImageView nextImageView = (ImageView) listItem.findViewById(R.id.logbook_exercise_row_next);
                        View rowDivider = listItem.findViewById(R.id.home_and_logbook_listitem_view_as_row_divider);
                        // These three views are forced visible first because the duration branch
                        // and the steps branch below may hide them.
                        exerciseTime.setVisibility(View.VISIBLE);
                        exerciseInfo.setVisibility(View.VISIBLE);
                        exerciseActivityWithImage.setVisibility(View.VISIBLE);

                        ExerciseRow exerciseRow = (ExerciseRow) this.exerciseItems.GetItem(i);

                        // A row with a display time shows the duration layout. A row without one
                        // shows the steps layout, with the item's exerciseInfo put into the steps
                        // value view.
                        if (exerciseRow.displayTime != null) {
                            dateAndActivityLayout.setVisibility(View.VISIBLE);
                            stepsTakenLayout.setVisibility(View.GONE);

                            exerciseHoursLabel.setText(exerciseRow.exerciseHours);
                            exerciseMinutesLabel.setText(exerciseRow.exerciseMinutes);
                            // Singular or plural unit labels are picked by exact string match. The
                            // strings 0 and 1 get the short singular label and 2 gets the plural
                            // one. A string such as 01 would also get the plural label.
                            if (exerciseRow.exerciseHours.equals("0") || exerciseRow.exerciseHours.equals("1")) {
                                labelHours.setText(context.getResources().getString(R.string.global_label_HOUR_SHORT));
                            } else {
                                labelHours.setText(context.getResources().getString(R.string.global_label_HOURS_SHORT));
                            }
                            if (exerciseRow.exerciseMinutes.equals("0") || exerciseRow.exerciseMinutes.equals("1")) {
                                labelMinutes.setText(context.getResources().getString(R.string.global_label_MINS_SHORT));
                            } else {
                                labelMinutes.setText(context.getResources().getString(R.string.ElogExerciseView_MINUTES_LABEL_SHORT));
                            }
                            exerciseTime.setText(exerciseRow.displayTime);
                            exerciseActivityWithImage.setText(exerciseRow.activityLabel);

                            // An empty exerciseInfo string removes the info line. Any other text
                            // is shown under the activity.
                            if (!exerciseRow.logBookItem.exerciseInfo.equals("")) {
                                exerciseInfo.setVisibility(View.VISIBLE);
                                exerciseInfo.setText(exerciseRow.logBookItem.exerciseInfo);
                            } else {
                                exerciseInfo.setVisibility(View.GONE);
                            }
                        } else {
                            dateAndActivityLayout.setVisibility(View.GONE);
                            stepsTakenLayout.setVisibility(View.VISIBLE);
                            stepsTaken.setText(exerciseRow.logBookItem.exerciseInfo);
                        }

                        // A null description leaves the label with whatever text the inflated
                        // layout gives it.
                        if (exerciseRow.logBookItem.exerciseDescription != null) {
                            descriptionLabel.setText(exerciseRow.logBookItem.exerciseDescription);
                        }

                        // The icon is shown first, and the switch then handles two cases. A known
                        // source type sets a drawable and hides the next arrow with INVISIBLE, so
                        // the arrow keeps its space. Any other type hides the icon and shows the
                        // arrow.
                        sHealthIconView.setVisibility(View.VISIBLE);

                        // Source icon by the entry's source type
                        switch (exerciseRow.sourceType) {
                            case 6:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.s_health_icon_v26));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            case 7:
                            case 23:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.fitbit_icon_small_v26));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            case 19:
                            case 25:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.garmin_logo_small));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            case 11:
                            case 24:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.misfit_icon_v27));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            case 8:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.jawbone_icon_small_v26));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            case 20:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.logbook_healthkit_logo));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            case 34:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.withings_small_icon));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            case 35:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.polar_small_icon));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            case 36:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.strava_small_icon));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;
                            case 37:
                                sHealthIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.logbook_google_fit_logo));
                                nextImageView.setVisibility(View.INVISIBLE);
                                break;

                            default:
                                sHealthIconView.setVisibility(View.GONE);
                                nextImageView.setVisibility(View.VISIBLE);
                                break;
                        }

                        if (i == (this.exerciseItems.Count() - 1)) {
                            rowDivider.setVisibility(View.GONE);
                        }

                        // Both the row tag and the card tag carry the row's LogBookItem, not the
                        // ExerciseRow, because the handlers cast the tag to LogBookItem.
                        listItem.setTag(exerciseRow.logBookItem);
                        listItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onActivityItemClick(view);

                            }
                        });

                        listItem.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return onActivityItemLongClick(view);

                            }
                        });

                        logBookHolder.card.setTag(exerciseRow.logBookItem);
                        // Attach add an activity entry click listener
                        logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                onActivityAddClick(view);
                            }
                        });

                        logBookHolder.recordsLayout.addView(listItem);

                    }

                }
                break;
            case 7:// Sleep
                legendIndex = 0;
                stringConstant = context.getResources().getString(R.string.LogbookListView_SLEEP);
                logBookHolder.headerLabel.setText(stringConstant);
                drawable = context.getResources().getDrawable(R.drawable.elog_menu_sleep_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(7);
                if ((logBookModel != null) && (isEntryTypeEmpty(7))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);

                    stringConstant = context.getResources().getString(R.string.LogbookListView_0_HOUR_SLEEP);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add a sleep entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onSleepHeaderClick(view);
                        }
                    });
                } else {
                    // Sleep rows come from the sleep model's display list. Each entry holds hours,
                    // minutes, a time text and the LogBookItem the handlers use.
                    SleepEntryModel sleepModel = (SleepEntryModel) logBookModel.GetElogEntryTypeModelDictionary().GetItem(currentEntryType);
                    IWDObjectList sleepModelItems = sleepModel.GetSleepDisplayModelList();

                    logBookHolder.noRecordsLabel.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);
                    logBookHolder.recordsLayout.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.removeAllViews();

                    for (int i = 0; i < sleepModelItems.Count(); i++) {
                        // To inflate the item layout
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View listItem = inflater.inflate(R.layout.logbook_sleep_listitem_view_v30, null);
                        TextView sleepHours = (TextView) listItem.findViewById(R.id.rl_hr);
                        TextView sleepMInutes = (TextView) listItem.findViewById(R.id.rl_min);
                        TextView labelHours = (TextView) listItem.findViewById(R.id.rl_hr_text);
                        TextView labelMinutes = (TextView) listItem.findViewById(R.id.rl_min_text);
                        TextView exerciseTime = (TextView) listItem.findViewById(R.id.rl_time);
                        ImageView exerciseSourceType = (ImageView) listItem.findViewById(R.id.source_image_for_sleep);
                        ImageView nextImageSymbol = (ImageView) listItem.findViewById(R.id.sleep_next_arrow);

                        // By default the icon is shown and the arrow is hidden. The default case
                        // of the source switch below reverses both.
                        exerciseSourceType.setVisibility(View.VISIBLE);
                        nextImageSymbol.setVisibility(View.INVISIBLE);

                        // Attach ui elements
                        View rowDivider = listItem.findViewById(R.id.home_and_logbook_listitem_view_as_row_divider);

                        IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();

                        SleepDisplayModel sleepDisplayModel = (SleepDisplayModel) sleepModelItems.GetItem(i);

                        // Hours and minutes are ints in the display model and are turned into text
                        // through the string service.
                        String sleepHoursText = stringService.GetStringValueOfInt(sleepDisplayModel.mHours);
                        String sleepMinutesText = stringService.GetStringValueOfInt(sleepDisplayModel.mMinutes);
                        sleepHours.setText(sleepHoursText);
                        sleepMInutes.setText(sleepMinutesText);

                        // Plural labels start above 1, so 0 and 1 take the singular forms. For
                        // example, 7 hours and 1 minute give the plural hour label and the
                        // singular minute label.
                        if (sleepDisplayModel.mHours > 1) {
                            labelHours.setText(context.getResources().getString(R.string.global_label_HOURS_SHORT));
                        } else {
                            labelHours.setText(context.getResources().getString(R.string.global_label_HOUR_SHORT));
                        }

                        if (sleepDisplayModel.mMinutes > 1) {
                            labelMinutes.setText(context.getResources().getString(R.string.ElogExerciseView_MINUTES_LABEL_SHORT));
                        } else {
                            labelMinutes.setText(context.getResources().getString(R.string.global_label_MINS_SHORT));
                        }

                        exerciseTime.setText(sleepDisplayModel.mTimeDescription);

                        // Same source-type-to-icon mapping as the activity rows. Unknown types
                        // show the arrow instead of an icon.
                        switch (sleepDisplayModel.mLogBookItem.sourceType) {
                            case 19:
                            case 25:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.garmin_logo_small));
                                break;
                            case 7:
                            case 23:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.fitbit_icon_small_v26));
                                break;
                            case 8:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.jawbone_icon_small_v26));
                                break;
                            case 11:
                            case 24:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.misfit_icon_v27));
                                break;
                            case 20:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.logbook_healthkit_logo));
                                break;
                            case 34:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.withings_small_icon));
                                break;
                            case 35:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.polar_small_icon));
                                break;
                            case 36:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.strava_small_icon));
                                break;
                            case 6:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.s_health_icon_v26));
                                break;
                            case 37:
                                exerciseSourceType.setImageDrawable(context.getResources().getDrawable(R.drawable.logbook_google_fit_logo));
                                break;
                            default:
                                exerciseSourceType.setVisibility(View.GONE);
                                nextImageSymbol.setVisibility(View.VISIBLE);
                                break;
                        }

                        if (i == (sleepModelItems.Count() - 1)) {
                            rowDivider.setVisibility(View.GONE);
                        }

                        // The LogBookItem inside the display model is the tag for both the row and
                        // the card, so the handlers receive the same type as on the other cards.
                        listItem.setTag(sleepDisplayModel.mLogBookItem);
                        listItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onSleepItemClick(view);

                            }
                        });

                        listItem.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return onSleepItemLongClick(view);

                            }
                        });

                        logBookHolder.card.setTag(sleepDisplayModel.mLogBookItem);
                        // Attach add a sleep entry click listener
                        logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                onSleepAddClick(view);
                            }
                        });

                        logBookHolder.recordsLayout.addView(listItem);

                    }

                }
                break;
            case 8:// Blood Pressure
                legendIndex = 0;

                stringConstant = context.getResources().getString(R.string.global_label_BP);
                logBookHolder.headerLabel.setText(stringConstant);
                logBookHolder.card.setTag(8);
                drawable = context.getResources().getDrawable(R.drawable.elog_menu_bp_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(8);
                if ((logBookModel != null) && (isEntryTypeEmpty(8))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);

                    stringConstant = context.getResources().getString(R.string.LogbookListView_NO_BP_VALUE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add a blood pressure entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBloodPressureHeaderClick(view);
                        }
                    });
                } else {
                    // Rows come from the blood pressure model's item list with argument 1, fetched
                    // through currentEntryType.
                    BloodPressureEntryModel bloodPressureModel = (BloodPressureEntryModel) logBookModel.GetElogEntryTypeModelDictionary().GetItem(currentEntryType);
                    IWDObjectList bpItems = bloodPressureModel.GetElogEntryItemList(1);

                    logBookHolder.noRecordsLabel.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);
                    logBookHolder.recordsLayout.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.removeAllViews();

                    for (int i = 0; i < bpItems.Count(); i++) {
                        // To inflate the item layout
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View listItem = inflater.inflate(R.layout.logbook_bp_listitem_view, null);

                        // Attach ui elements
                        TextView timeLabel = (TextView) listItem.findViewById(R.id.logbook_bp_time_textview);
                        TextView systolicLabel = (TextView) listItem.findViewById(R.id.logbook_bp_systolic_value_textview);
                        TextView diastolicLabel = (TextView) listItem.findViewById(R.id.logbook_bp_diastolic_value_textview);
                        TextView labelHeartRate = (TextView) listItem.findViewById(R.id.logbook_bp_listitem_heart_rate);
                        ImageView bloodPressureDevice = (ImageView) listItem.findViewById(R.id.logbook_bp_meter_icon);
                        ImageView bpNotesImageView = (ImageView) listItem.findViewById(R.id.logbook_notes_icon);

                        View rowDivider = listItem.findViewById(R.id.food_listitem_view_as_row_divider);

                        final LogBookItem logbookItem = (LogBookItem) bpItems.GetItem(i);

                        listItem.setTag(logbookItem);
                        logBookHolder.card.setTag(logbookItem);

                        timeLabel.setText(logbookItem.displayTime);
                        systolicLabel.setText(logbookItem.systolic);
                        diastolicLabel.setText(logbookItem.diastolic);

                        // With a reading present, application type 3 keeps the default colour, and
                        // other types colour both values from the reading. With no reading, both
                        // values use the default colour.
                        if (logbookItem.taggedBPElogEntry.GetBloodPressure() != null) {
                            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
                                systolicLabel.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
                                diastolicLabel.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
                            } else {
                                systolicLabel.setTextColor(ViewUtils.getColorFromBPValue(context, logbookItem.taggedBPElogEntry.GetBloodPressure()));
                                diastolicLabel.setTextColor(ViewUtils.getColorFromBPValue(context, logbookItem.taggedBPElogEntry.GetBloodPressure()));
                            }
                        } else {
                            systolicLabel.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
                            diastolicLabel.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
                        }

                        String heartRate = null;
                        // The heart rate text is the value, a space and the unit string. Without a
                        // heart rate, the label is removed from the layout.
                        if (logbookItem.isHeartRateAvailable) {
                            heartRate = logbookItem.heartRate.concat(" ").concat(context.getString((R.string.HeartRateEntryView_HEART_RATE_UNIT)));
                            labelHeartRate.setVisibility(View.VISIBLE);
                            labelHeartRate.setText(heartRate);
                        } else {
                            labelHeartRate.setVisibility(View.GONE);
                        }

                        if (logbookItem.isNotesAvailable) {
                            bpNotesImageView.setVisibility(View.VISIBLE);
                        } else {
                            bpNotesImageView.setVisibility(View.GONE);
                        }

                        if (i == (bpItems.Count() - 1)) {
                            rowDivider.setVisibility(View.GONE);
                        }

                        // Same meter rule as the glucose rows: any nonzero meter type shows the
                        // icon, and only meter type 5 swaps its drawable.
                        if (logbookItem.meterType != 0) {
                            if (logbookItem.meterType == 5) {
                                bloodPressureDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.logbook_healthkit_logo));
                            }

                            bloodPressureDevice.setVisibility(View.VISIBLE);
                        } else {
                            bloodPressureDevice.setVisibility(View.GONE);
                        }

                        // add blood pressure entry click listener
                        listItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBloodPressureItemClick(view);
                            }
                        });

                        listItem.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return onBloodPressureItemLongClick(view);
                            }
                        });

                        // Attach add a blood pressure entry click listener
                        logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                onBloodPressureAddClick(view);
                            }
                        });

                        logBookHolder.recordsLayout.addView(listItem);
                    }

                }
                break;
            case 9:// Weight
                legendIndex = 0;
                stringConstant = context.getResources().getString(R.string.MhiLifeStyleView_Weight);
                logBookHolder.headerLabel.setText(stringConstant);
                drawable = context.getResources().getDrawable(R.drawable.elog_menu_weight_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(9);
                if ((logBookModel != null) && (isEntryTypeEmpty(9))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);

                    stringConstant = context.getResources().getString(R.string.LogbookListView_NO_WEIGHT_VALUE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add a Weight entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onWeightHeaderClick(view);
                        }
                    });
                } else {
                    WeightEntryModel weightModel = (WeightEntryModel) logBookModel.GetElogEntryTypeModelDictionary().GetItem(currentEntryType);
                    IWDObjectList weightItems = weightModel.GetElogEntryItemList(1);

                    logBookHolder.noRecordsLabel.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);
                    logBookHolder.recordsLayout.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.removeAllViews();

                    for (int i = 0; i < weightItems.Count(); i++) {
                        // To inflate the item layout
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View listItem = inflater.inflate(R.layout.logbook_weight_listitem_view, null);

                        // Attach ui elements
                        TextView timeLabel = (TextView) listItem.findViewById(R.id.logbook_weight_time_textview);
                        TextView weightValueLabel = (TextView) listItem.findViewById(R.id.logbook_weight_value_textview);
                        TextView weightUnitLabel = (TextView) listItem.findViewById(R.id.logbook_weight_units_textview);

                        ImageView weightDevice = (ImageView) listItem.findViewById(R.id.weight_source_icon);
                        ImageView nextDefaultImage = (ImageView) listItem.findViewById(R.id.logbook_default_row_next);

                        View rowDivider = listItem.findViewById(R.id.listitem_view_as_row_divider);

                        final LogBookItem logbookItem = (LogBookItem) weightItems.GetItem(i);

                        listItem.setTag(logbookItem);
                        logBookHolder.card.setTag(logbookItem);

                        timeLabel.setText(logbookItem.displayTime);
                        weightValueLabel.setText(logbookItem.weightValue);
                        weightUnitLabel.setText(logbookItem.weightUnits);
                        // By default the icon is visible and the arrow is invisible. The default
                        // case of the switch flips both.
                        weightDevice.setVisibility(View.VISIBLE);
                        nextDefaultImage.setVisibility(View.INVISIBLE);

                        // Source types map to the same icons as on the activity and sleep rows.
                        switch (logbookItem.sourceType) {
                            case 7:
                            case 23:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.fitbit_icon_small_v26));
                                break;
                            case 19:
                            case 25:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.garmin_logo_small));
                                break;
                            case 8:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.jawbone_icon_small_v26));
                                break;
                            case 11:
                            case 24:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.misfit_icon_v27));
                                break;
                            case 20:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.logbook_healthkit_logo));
                                break;
                            case 34:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.withings_small_icon));
                                break;
                            case 35:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.polar_small_icon));
                                break;
                            case 36:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.strava_small_icon));
                                break;
                            case 6:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.s_health_icon_v26));
                                break;
                            case 37:
                                weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.logbook_google_fit_logo));
                                break;
                            default:
                                weightDevice.setVisibility(View.GONE);
                                nextDefaultImage.setVisibility(View.VISIBLE);
                                break;
                        }

                        // A nonzero meter type is applied after the switch. It overrides any
                        // source icon with the scale icon and undoes the hiding done by the
                        // default case.
                        if (logbookItem.meterType != 0) {
                            weightDevice.setImageDrawable(context.getResources().getDrawable(R.drawable.weight_scale_logbook_icon));
                            weightDevice.setVisibility(View.VISIBLE);
                            nextDefaultImage.setVisibility(View.INVISIBLE);
                        }

                        if (i == (weightItems.Count() - 1)) {
                            rowDivider.setVisibility(View.GONE);
                        }

                        // add weight entry click listener
                        listItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onWeightItemClick(view);
                            }
                        });

                        listItem.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return onWeightItemLongClick(view);
                            }
                        });

                        // Attach add a weight entry click listener
                        logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                onWeightAddClick(view);
                            }
                        });

                        logBookHolder.recordsLayout.addView(listItem);
                    }

                }
                break;
            case 10:// Fruits
                legendIndex = 0;
                stringConstant = context.getResources().getString(R.string.FoodDiaryView_label_fruit);
                logBookHolder.headerLabel.setText(stringConstant);
                drawable = context.getResources().getDrawable(R.drawable.logbook_fruit_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(10);

                // The serving-size template is read before the branch because both branches fill
                // its $size placeholder.
                stringConstant = context.getResources().getString(R.string.logbook_fruits_and_vegetables_serving_size_data);

                if ((logBookModel != null) && (isEntryTypeEmpty(10))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    // An empty fruits card shows the template with 0 in place of $size, under the
                    // add button.
                    stringConstant = stringConstant.replace("$size", "0");
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add a fruit entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onFruitHeaderClick(view);
                        }
                    });

                } else {

                    // The non-empty card shows the String.valueOf text of the first item's
                    // fruitsQuantity in place of $size. The model must supply at least one item
                    // here.
                    LogBookItem logbookItem = (LogBookItem) logbookItems.GetItem(0);
                    stringConstant = stringConstant.replace("$size", String.valueOf(logbookItem.fruitsQuantity));
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.card.setTag(logbookItem);

                    // A click on the summary card edits that first item, as on the medication
                    // card.
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onFruitItemClick(view);
                        }
                    });
                }
                break;
            case 11:// Vegetables
                legendIndex = 0;
                stringConstant = context.getResources().getString(R.string.FoodDiaryView_label_vegitables);
                logBookHolder.headerLabel.setText(stringConstant);
                drawable = context.getResources().getDrawable(R.drawable.logbook_vegetables_icon);
                logBookHolder.headerIcon.setImageDrawable(drawable);
                logBookHolder.card.setTag(11);

                // Same template as the fruits card. Only the quantity field read from the first
                // item differs.
                stringConstant = context.getResources().getString(R.string.logbook_fruits_and_vegetables_serving_size_data);

                if ((logBookModel != null) && (isEntryTypeEmpty(11))) {
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    stringConstant = stringConstant.replace("$size", "0");
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.addButton.setVisibility(View.VISIBLE);
                    logBookHolder.arrowIcon.setVisibility(View.GONE);

                    // Attach add a vegetable entry click listener
                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onVegetableHeaderClick(view);
                        }
                    });

                } else {
                    // The vegetables card uses the first item's vegetablesQuantity in place of
                    // $size.
                    LogBookItem logbookItem = (LogBookItem) logbookItems.GetItem(0);
                    stringConstant = stringConstant.replace("$size", String.valueOf(logbookItem.vegetablesQuantity));
                    logBookHolder.noRecordsLabel.setVisibility(View.VISIBLE);
                    logBookHolder.addButton.setVisibility(View.GONE);
                    logBookHolder.arrowIcon.setVisibility(View.VISIBLE);
                    logBookHolder.recordsLayout.setVisibility(View.GONE);
                    logBookHolder.noRecordsLabel.setText(stringConstant);
                    logBookHolder.card.setTag(logbookItem);

                    logBookHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onVegetableItemClick(view);
                        }
                    });
                }
                break;
            }
        }

        else if (holder instanceof LegendViewHolder)
        {
            LegendViewHolder legendHolder = (LegendViewHolder) holder;

            // A legend row first hides every icon, every layout and the source word, then shows
            // only the parts for its own type. Without this, a recycled holder would keep parts
            // from the type it showed last.
            if ((legendSourceTypes != null) && (legendSourceTypes.Count() > 0)) {
                legendHolder.legendContainer.setVisibility(View.VISIBLE);

                legendHolder.shealthIcon.setVisibility(View.GONE);
                legendHolder.fitbitIcon.setVisibility(View.GONE);
                legendHolder.garminIcon.setVisibility(View.GONE);
                legendHolder.misfitIcon.setVisibility(View.GONE);
                legendHolder.withingsIcon.setVisibility(View.GONE);
                legendHolder.polarIcon.setVisibility(View.GONE);
                legendHolder.stravaIcon.setVisibility(View.GONE);
                legendHolder.jawboneLayout.setVisibility(View.GONE);
                legendHolder.jawboneLegendIcon.setVisibility(View.GONE);
                legendHolder.jawboneIcon.setVisibility(View.GONE);
                legendHolder.healthKitLegend.setVisibility(View.GONE);
                legendHolder.googleFitLegend.setVisibility(View.GONE);
                legendHolder.bgMeterLegend.setVisibility(View.GONE);
                legendHolder.bpMonitorLegend.setVisibility(View.GONE);
                legendHolder.weightScaleLegend.setVisibility(View.GONE);
                legendHolder.notesLegend.setVisibility(View.GONE);
                legendHolder.sourceText.setVisibility(View.GONE);

                // Each legend row shows the entry of legendSourceTypes at its position less the
                // number of entry cards, so the first legend row shows entry 0.
                switch (legendSourceTypes.GetItem(position - positionToType.Count())) {
                    case 7:
                    case 23:
                        legendHolder.fitbitIcon.setVisibility(View.VISIBLE);
                        legendHolder.showSourceWord(R.string.LogbookLegend_FITBIT);
                        break;

                    case 19:
                    case 25:
                        legendHolder.garminIcon.setVisibility(View.VISIBLE);
                        legendHolder.showSourceWord(R.string.LogbookLegend_GARMIN);
                        break;

                    case 11:
                    case 24:
                        legendHolder.misfitIcon.setVisibility(View.VISIBLE);
                        legendHolder.showSourceWord(R.string.LogbookLegend_MISFIT);
                        break;

                    // Type 8 needs three views shown: its layout and both of its icons.
                    case 8:
                        legendHolder.jawboneLegendIcon.setVisibility(View.VISIBLE);
                        legendHolder.jawboneIcon.setVisibility(View.VISIBLE);
                        legendHolder.jawboneLayout.setVisibility(View.VISIBLE);
                        legendHolder.showSourceWord(R.string.LogbookLegend_JAWBONE);
                        break;

                    // Types 20 and 37 and codes 1001 to 1004 each show a single legend layout with
                    // no source word. A code not listed here leaves the row empty apart from its
                    // container.
                    case 20:
                        legendHolder.healthKitLegend.setVisibility(View.VISIBLE);
                        break;

                    case 34:
                        legendHolder.withingsIcon.setVisibility(View.VISIBLE);
                        legendHolder.showSourceWord(R.string.LogbookLegend_WITHINGS);
                        break;

                    case 35:
                        legendHolder.polarIcon.setVisibility(View.VISIBLE);
                        legendHolder.showSourceWord(R.string.LogbookLegend_POLAR);
                        break;

                    case 36:
                        legendHolder.stravaIcon.setVisibility(View.VISIBLE);
                        legendHolder.showSourceWord(R.string.LogbookLegend_STRAVA);
                        break;
                    case 6:
                        legendHolder.shealthIcon.setVisibility(View.VISIBLE);
                        legendHolder.showSourceWord(R.string.LBL_SHEALTH);
                        break;

                    case 37:
                        legendHolder.googleFitLegend.setVisibility(View.VISIBLE);
                        break;

                    case 1001:
                        legendHolder.notesLegend.setVisibility(View.VISIBLE);
                        break;

                    case 1002:
                        legendHolder.bgMeterLegend.setVisibility(View.VISIBLE);
                        break;

                    case 1003:
                        legendHolder.bpMonitorLegend.setVisibility(View.VISIBLE);
                        break;

                    case 1004:
                        legendHolder.weightScaleLegend.setVisibility(View.VISIBLE);
                        break;
                }

            } else {
                // Without any legend types, the container and all of its parts are hidden.
                legendHolder.legendContainer.setVisibility(View.GONE);
                legendHolder.shealthIcon.setVisibility(View.GONE);
                legendHolder.fitbitIcon.setVisibility(View.GONE);
                legendHolder.garminIcon.setVisibility(View.GONE);
                legendHolder.misfitIcon.setVisibility(View.GONE);
                legendHolder.withingsIcon.setVisibility(View.GONE);
                legendHolder.polarIcon.setVisibility(View.GONE);
                legendHolder.stravaIcon.setVisibility(View.GONE);
                legendHolder.jawboneLegendIcon.setVisibility(View.GONE);
                legendHolder.jawboneIcon.setVisibility(View.GONE);
                legendHolder.jawboneLayout.setVisibility(View.GONE);
                legendHolder.healthKitLegend.setVisibility(View.GONE);
                legendHolder.googleFitLegend.setVisibility(View.GONE);
                legendHolder.bgMeterLegend.setVisibility(View.GONE);
                legendHolder.bpMonitorLegend.setVisibility(View.GONE);
                legendHolder.weightScaleLegend.setVisibility(View.GONE);
                legendHolder.notesLegend.setVisibility(View.GONE);
                legendHolder.sourceText.setVisibility(View.GONE);

            }

            // The counter advances once per bind. The legend type shown is chosen from the
            // position above.
            legendIndex++;
        }
        else if (holder instanceof LogbookListAdapter.SymptomViewHolder)
        {
            SymptomViewHolder symptomViewHolder = (SymptomViewHolder) holder;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listItem = inflater.inflate(R.layout.logbook_symptom_tracker_item_view_, null);

            IWDObjectList logbookItems = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                    .CreateWDObjectList();
            // The symptom card's entry type comes from the position map, just as an entry card's
            // does. getItemViewType gives this holder only at position 0.
            currentEntryType = positionToType.GetItem(position);
            if (logBookModel != null) {
                logbookItems = logBookModel.GetLogBookItemList(currentEntryType, 0, 0);
            }

            // Each pass replaces the card's click listener, so the card ends up editing the last
            // item in the list. The empty branch below replaces the listener again.
            for (int i = 0; i < logbookItems.Count(); i++)
            {
                final LogBookItem logbookItem = (LogBookItem) logbookItems.GetItem(i);
                symptomViewHolder.root.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogbookListController logbookController = (LogbookListController) ((DsmApplication) context.getApplicationContext()).getController("LogbookListController");

                        if (logbookController != null)
                        {
                            logEditEntryEvent();
                            logbookController.OnLogbookItemClick(logbookItem);
                        }
                    }
                });
            }

            // An empty symptom model shows the new-entry card, tags the root with 12, and makes a
            // click start a new entry through the header handler.
            if ((logBookModel != null) && (isEntryTypeEmpty(12))) {
                symptomViewHolder.newCard.setVisibility(View.VISIBLE);
                symptomViewHolder.editCard.setVisibility(View.GONE);
                symptomViewHolder.root.setTag(12);

                symptomViewHolder.root.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSymptomHeaderClick(v);
                    }
                });

            }
            else {
                // Otherwise the edit card is shown and its two columns are filled from each item's
                // symptom selection list.
                symptomViewHolder.editCard.setVisibility(View.VISIBLE);
                symptomViewHolder.newCard.setVisibility(View.GONE);

                for (int i1 = 0; i1 < logbookItems.Count(); i1++) {
                    LogBookItem logbookItem = (LogBookItem) logbookItems.GetItem(i1);
                    IWDObjectList fourSymptoms = logbookItem.symptomItem.symptomSelectionList;

                    // The column is emptied before it is filled because the holder may be
                    // recycled.
                    symptomViewHolder.symptomsLayout1.removeAllViews();

                    // First half of the symptoms goes to the first column, the rest to the second
                    int limit = (int) Math.ceil(((double) fourSymptoms.Count() / 2));
                    // Rounding up puts the extra symptom in the first column. Five symptoms split
                    // 3 and 2, four split 2 and 2, and one symptom gives 1 and none.
                    for (int k = 0; k < limit; k++)
                    {
                        LogbookSymptomSelectionItem symptom = (LogbookSymptomSelectionItem) fourSymptoms.GetItem(k);
                        View listItem1 = inflater.inflate(R.layout.logbook_symptom_tracker_edit_entry_item_view, null);
                        ImageView symptomColor = (ImageView) listItem1.findViewById(R.id.logbook_symptom_tracker_image);

                        TextView symptomName = (TextView) listItem1.findViewById(R.id.logbook_symptom_tracker_new_entry_display_question_text_view);
                        // mutate gives this view its own copy of the background state, so setting
                        // the colour does not recolour other views that share the same drawable
                        // resource. The cast needs the background to be a GradientDrawable.
                        GradientDrawable drawable = (GradientDrawable) symptomColor.getBackground().mutate();
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so each symptom's colour must be a hex colour or a colour name
                        // that Color knows.
                        drawable.setColor(Color.parseColor(symptom.getColor()));
                        symptomColor.setBackground(drawable);
                        symptomName.setText(symptom.getDisplayText());
                        symptomViewHolder.symptomsLayout1.addView(listItem1);

                    }
                    symptomViewHolder.symptomsLayout2.removeAllViews();
                    // The second column takes the symptoms from limit up to the end of the list.
                    for (int l = limit; l < fourSymptoms.Count(); l++) {
                        LogbookSymptomSelectionItem symptom = (LogbookSymptomSelectionItem) fourSymptoms.GetItem(l);
                        View listItem1 = inflater.inflate(R.layout.logbook_symptom_tracker_edit_entry_item_view, null);
                        ImageView symptomColor = (ImageView) listItem1.findViewById(R.id.logbook_symptom_tracker_image);

                        TextView symptomName = (TextView) listItem1.findViewById(R.id.logbook_symptom_tracker_new_entry_display_question_text_view);
                        GradientDrawable drawable = (GradientDrawable) symptomColor.getBackground().mutate();
                        drawable.setColor(Color.parseColor(symptom.getColor()));
                        symptomColor.setBackground(drawable);
                        symptomName.setText(symptom.getDisplayText());
                        symptomViewHolder.symptomsLayout2.addView(listItem1);

                    }

                }
            }


        }
    }

    /**
     * Header clicks log an add event, then pass the card's Integer tag, its entry type, to the
     * controller. The card must be in its empty state, where that tag is kept.
     */
    private void onBloodGlucoseHeaderClick(View view) {

        logAddEntryEvent();

        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        // Unboxing the tag works only while it is the Integer set in the empty branch of the bind.
        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * Row clicks look up the controller by name. When it exists, they log an edit event and pass
     * the row's tagged LogBookItem to it.
     */
    private void onBloodGlucoseItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * A long click dispatches a delete request for the row's item and returns true, so the event
     * is consumed and no click follows.
     */
    private boolean onBloodGlucoseItemLongClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            controller.DispatchLogBookItemDeleteRequiredEvent((LogBookItem) view.getTag());
        }

        return true;
    }

    /**
     * The add handler logs an add event and passes the card's tag, the last row's LogBookItem, to
     * the same controller method a row click uses.
     */
    private void onBloodGlucoseAddClick(View view) {

        logAddEntryEvent();

        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogbookItemClick((LogBookItem) view.getTag());

    }

    /**
     * The medication header handler works like the glucose one, passing the Integer tag 4 from the
     * empty card.
     */
    private void onMedicationHeaderClick(View view) {
        logAddEntryEvent();

        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * The medication summary card routes here, with its first item as the tag, so the controller
     * receives that item.
     */
    private void onMedicationItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * The food header handler is reached only from an empty food card, whose Integer tag is 2.
     */
    private void onFoodHeaderClick(View view) {
        logAddEntryEvent();

        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());
    }

    /**
     * Food row clicks log an edit and open the tagged item. Calorie goal rows never route here
     * because they have no listener.
     */
    private void onFoodItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * Deletes are requested only for food rows, since calorie goal rows get no long-click
     * listener.
     */
    private boolean onFoodItemLongClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            controller.DispatchLogBookItemDeleteRequiredEvent((LogBookItem) view.getTag());
        }

        return true;
    }

    /**
     * The food card's add handler passes the card tag, which the last food row set during the
     * bind.
     */
    private void onFoodAddClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogbookItemClick((LogBookItem) view.getTag());
    }

    /**
     * The insulin header handler passes the Integer tag 3 set for an empty insulin card.
     */
    private void onInsulinHeaderClick(View view) {
        logAddEntryEvent();

        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * An insulin row click opens its tagged item after logging an edit event. Nothing happens if
     * the controller is missing.
     */
    private void onInsulinItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * The insulin long click requests deletion of the row's item and consumes the event.
     */
    private boolean onInsulinItemLongClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            controller.DispatchLogBookItemDeleteRequiredEvent((LogBookItem) view.getTag());
        }

        return true;
    }

    /**
     * The insulin add handler passes the last insulin row's item from the card tag.
     */
    private void onInsulinAddClick(View view) {
        logAddEntryEvent();

        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogbookItemClick((LogBookItem) view.getTag());
    }

    /**
     * The activity header handler passes the Integer tag 5 from an empty activity card.
     */
    private void onActivityHeaderClick(View view) {
        logAddEntryEvent();

        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * An activity row's tag is the LogBookItem kept in its ExerciseRow, so the controller gets the
     * model item, not the row copy.
     */
    private void onActivityItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * The activity long click requests deletion of the row's LogBookItem and returns true.
     */
    private boolean onActivityItemLongClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            controller.DispatchLogBookItemDeleteRequiredEvent((LogBookItem) view.getTag());
        }

        return true;
    }

    /**
     * The activity add handler uses the card tag, which the last exercise row set to its
     * LogBookItem.
     */
    private void onActivityAddClick(View view) {
        logAddEntryEvent();

        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogbookItemClick((LogBookItem) view.getTag());
    }

    /**
     * The sleep header handler passes the Integer tag 7 from an empty sleep card.
     */
    private void onSleepHeaderClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * A sleep row click opens the LogBookItem held by its display model.
     */
    private void onSleepItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * The sleep long click requests deletion of that same LogBookItem and consumes the event.
     */
    private boolean onSleepItemLongClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            controller.DispatchLogBookItemDeleteRequiredEvent((LogBookItem) view.getTag());
        }

        return true;
    }

    /**
     * The sleep add handler passes the LogBookItem of the last sleep row.
     */
    private void onSleepAddClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogbookItemClick((LogBookItem) view.getTag());
    }

    /**
     * The blood pressure header handler passes the Integer tag 8 from an empty card.
     */
    private void onBloodPressureHeaderClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * A blood pressure row click logs an edit and opens the tagged reading.
     */
    private void onBloodPressureItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * The blood pressure long click requests deletion of the tagged reading and returns true.
     */
    private boolean onBloodPressureItemLongClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            controller.DispatchLogBookItemDeleteRequiredEvent((LogBookItem) view.getTag());
        }

        return true;
    }

    /**
     * The blood pressure add handler passes the last row's item from the card tag.
     */
    private void onBloodPressureAddClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogbookItemClick((LogBookItem) view.getTag());
    }

    /**
     * The weight header handler passes the Integer tag 9 from an empty weight card.
     */
    private void onWeightHeaderClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * A weight row click logs an edit and opens its tagged item.
     */
    private void onWeightItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * The weight long click requests deletion of the tagged item and returns true.
     */
    private boolean onWeightItemLongClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            controller.DispatchLogBookItemDeleteRequiredEvent((LogBookItem) view.getTag());
        }

        return true;
    }

    /**
     * The weight add handler passes the last weight row's item from the card tag.
     */
    private void onWeightAddClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogbookItemClick((LogBookItem) view.getTag());
    }

    /**
     * The fruits header handler passes the Integer tag 10 from an empty fruits card.
     */
    private void onFruitHeaderClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * The fruits summary click edits the first item the bind placed in the card tag.
     */
    private void onFruitItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * The vegetables header handler passes the Integer tag 11 from an empty vegetables card.
     */
    private void onVegetableHeaderClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    /**
     * The vegetables summary click edits the first vegetables item held in the card tag.
     */
    private void onVegetableItemClick(View view) {
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        if (controller != null)
        {
            LogBookItem logbookItem = (LogBookItem) view.getTag();
            logEditEntryEvent();
            controller.OnLogbookItemClick(logbookItem);
        }
    }

    /**
     * The symptom header handler reads the Integer tag 12 that the empty symptom bind puts on the
     * holder's root view.
     */
    private void onSymptomHeaderClick(View view) {
        logAddEntryEvent();
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        LogbookListController controller = (LogbookListController) app.getController("LogbookListController");

        controller.OnLogBookHeaderItemClick((int) view.getTag());

    }

    @Override
    public int getItemViewType(int position)
    {

        int viewItemType;
        // The symptom card takes position 0 only when the feature is on. The position map is still
        // read for that position's entry type during the bind.
        if ((position == 0) && (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SYMPTOM_TRACKER))) {
            viewItemType = 3;
        } else {
            // Entry cards take the first positionToType.Count() positions and legend rows fill
            // the rest. Example: 3 keys and 2 legend types give positions 0–2 as cards and 3–4 as
            // legend rows.
            if (position < positionToType.Count()) {
                viewItemType = 1;
            } else {
                viewItemType = 2;
            }
        }
        return viewItemType;
    }

    @Override
    public int getItemCount()
    {
        int itemCount = 0;
        // The item count is the cards plus the legend rows, and a missing map or legend list
        // counts as zero. Example: 4 cards and 3 legend types give 7 positions, with positions 4
        // to 6 as legend rows.
        itemCount = (positionToType == null ? 0 : positionToType.Count())
                + (legendSourceTypes != null ? legendSourceTypes.Count() : 0);
        return itemCount;
    }

    /**
     * Holds one entry card's fixed parts. Record rows are added to recordsLayout at bind time, and
     * the card view carries the tag and the listener.
     */
    class LogItemViewHolder extends RecyclerView.ViewHolder
    {
        CardView card;
        TextView headerLabel;
        ImageView headerIcon;
        TextView noRecordsLabel;
        ImageView addButton;
        ImageView addFoodButton;
        ImageView arrowIcon;
        LinearLayout recordsLayout;
        LogItemViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.logbook_list_item_card_view);
            headerLabel = (TextView) itemView.findViewById(R.id.logbook_list_item_header_label);
            headerIcon = (ImageView) itemView.findViewById(R.id.logbook_list_item_header_icon);
            noRecordsLabel = (TextView) itemView.findViewById(R.id.logbook_list_item_no_records_label);
            addButton = (ImageView) itemView.findViewById(R.id.logbook_list_item_add_new_record_button);
            addFoodButton = (ImageView) itemView.findViewById(R.id.logbook_list_item_add_new_record_button_food);
            arrowIcon = (ImageView) itemView.findViewById(R.id.logbook_list_item_arrow_icon);
            recordsLayout = (LinearLayout) itemView.findViewById(R.id.logbook_list_item_linear_layout_for_available_records);
        }
    }

    /**
     * Holds every part a legend row can show. A bind hides them all, then shows the ones for one
     * source type.
     */
    class LegendViewHolder extends RecyclerView.ViewHolder {
        LinearLayout legendContainer;
        ImageView shealthIcon;
        ImageView fitbitIcon;
        ImageView garminIcon;
        RelativeLayout jawboneLayout;
        ImageView jawboneLegendIcon;
        ImageView jawboneIcon;
        ImageView misfitIcon;
        ImageView bgNotedIcon;
        ImageView withingsIcon;
        ImageView polarIcon;
        ImageView stravaIcon;
        LinearLayout healthKitLegend;
        LinearLayout googleFitLegend;
        LinearLayout bgMeterLegend;
        LinearLayout bpMonitorLegend;
        LinearLayout weightScaleLegend;
        LinearLayout notesLegend;
        TextView notesText;
        TextView sourceText;
        LegendViewHolder(View itemView) {
            super(itemView);
            legendContainer = (LinearLayout) itemView.findViewById(R.id.logbook_legend_view_for_itself);
            shealthIcon = (ImageView) itemView.findViewById(R.id.img_shealth_icon);
            fitbitIcon = (ImageView) itemView.findViewById(R.id.img_fitbit_icon);
            garminIcon = (ImageView) itemView.findViewById(R.id.img_garmin_icon);
            jawboneLayout = (RelativeLayout) itemView.findViewById(R.id.img_jabone_relativelayout);
            jawboneLegendIcon = (ImageView) itemView.findViewById(R.id.img_jabone_legend_icon);
            jawboneIcon = (ImageView) itemView.findViewById(R.id.img_jabone_icon);
            misfitIcon = (ImageView) itemView.findViewById(R.id.img_misfit_icon);
            withingsIcon = (ImageView) itemView.findViewById(R.id.img_withings_icon);
            polarIcon = (ImageView) itemView.findViewById(R.id.img_polar_icon);
            stravaIcon = (ImageView) itemView.findViewById(R.id.img_strava_icon);
            healthKitLegend = (LinearLayout) itemView.findViewById(R.id.linear_layout_for_health_kit_legend);
            googleFitLegend = (LinearLayout) itemView.findViewById(R.id.linear_layout_for_google_fit_legend);
            bgMeterLegend = (LinearLayout) itemView.findViewById(R.id.bg_meter_legend_linear_layout);
            bpMonitorLegend = (LinearLayout) itemView.findViewById(R.id.bp_monitor_legend_linear_layout);
            weightScaleLegend = (LinearLayout) itemView.findViewById(R.id.weight_scale_legend_linear_layout);
            notesLegend = (LinearLayout) itemView.findViewById(R.id.layout_for_notes_included_content);
            bgNotedIcon = (ImageView) itemView.findViewById(R.id.img_bg_noted);
            notesText = (TextView) itemView.findViewById(R.id.notes_included_text);
            sourceText = (TextView) itemView.findViewById(R.id.legend_source_text);
        }

        /** Shows the word of the source whose mark the row's top line shows, beside it. */
        void showSourceWord(int word) {
            // Takes a string resource id, and the word becomes visible only after a case calls
            // this method.
            sourceText.setText(word);
            sourceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the symptom card's two alternative cards and the two symptom columns. The columns are
     * found inside the edit card.
     */
    class SymptomViewHolder extends RecyclerView.ViewHolder {
        View root;
        View newCard, editCard;
        ImageView symptomImage;
        LinearLayout symptomsLayout1, symptomsLayout2;
        public SymptomViewHolder(View itemView) {
            super(itemView);
            // The root view is the one that receives the symptom card's click listeners and its
            // tag.
            root = itemView;

            newCard = itemView.findViewById(R.id.logbook_symptom_tracker_new_card);
            editCard = itemView.findViewById(R.id.logbook_symptom_tracker_edit_card);
            symptomImage = (ImageView) editCard.findViewById(R.id.symptom_tracker_logbook_image);
            symptomsLayout1 = (LinearLayout) editCard.findViewById(R.id.symptom_tracker_logbook_symptoms_linear_layout_1);
            symptomsLayout2 = (LinearLayout) editCard.findViewById(R.id.symptom_tracker_logbook_symptoms_linear_layout_2);

        }
    }

    /**
     * Sets the source types to be included within the legend.
     * @param vitalSignList IIntList that contains the legend source types.
     */
    void setLegendSourceTypes(IIntList vitalSignList)
    {
        // The caller's list object is kept, not copied, so its count at bind time decides how many
        // legend rows exist.
        legendSourceTypes = vitalSignList;
        legendIndex = 0;
        // A full redraw is needed because the legend rows follow all the cards and their number
        // can change.
        notifyDataSetChanged();
    }

    /**
     * Clears legend source types.
     */
    void clearLegendSourceTypes()
    {
        // Setting null removes every legend row from getItemCount.
        legendSourceTypes = null;
        notifyDataSetChanged();
    }

    /**
     * Asks the entry model stored under key in the model dictionary whether it is empty, casting
     * it to that type's model class. Any key not listed returns false, so that type counts as
     * having records. The model must be non-null, and every caller checks this first.
     */
    private boolean isEntryTypeEmpty(int key)
    {
        IIntWDObjectDictionary modelDict = logBookModel.GetElogEntryTypeModelDictionary();
        boolean flag = false;

        switch (key) {
        case 1:
            flag = ((BloodGlucoseModel) modelDict.GetItem(1)).IsModelEmpty();
            break;
        case 2:
            flag = ((FoodEntryModel) modelDict.GetItem(2)).IsModelEmpty();
            break;
        case 3:
            flag = ((InsulinEntryModel) modelDict.GetItem(3)).IsModelEmpty();
            break;
        case 4:
            flag = ((MedicationModel) modelDict.GetItem(4)).IsModelEmpty();
            break;
        case 5:
            flag = ((ExerciseEntryModel) modelDict.GetItem(5)).IsModelEmpty();
            break;
        case 7:
            flag = ((SleepEntryModel) modelDict.GetItem(7)).IsModelEmpty();
            break;
        case 8:
            flag = ((BloodPressureEntryModel) modelDict.GetItem(8)).IsModelEmpty();
            break;
        case 9:
            flag = ((WeightEntryModel) modelDict.GetItem(9)).IsModelEmpty();
            break;
        case 10:
            flag = ((FruitsEntryModel) modelDict.GetItem(10)).IsModelEmpty();
            break;
        case 11:
            flag = ((VegetablesEntryModel) modelDict.GetItem(11)).IsModelEmpty();
            break;
        case 12:
            flag = ((SymptomTrackerModel) modelDict.GetItem(12)).IsModelEmpty();
            break;
        }

        return flag;

    }

    private void prepareFoodItems() {

        // Reads the food model under currentEntryType. onBindViewHolder calls this only after
        // setting currentEntryType to the food type.
        FoodEntryModel foodModel = (FoodEntryModel) logBookModel.GetElogEntryTypeModelDictionary().GetItem(currentEntryType);

        foodItems = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        // The model's item list with argument 1 becomes foodItems, and it is then reordered in
        // place.
        foodItems = foodModel.GetElogEntryItemList(1);

        sortFoodItemsByTime();
    }

    /**
     * For each position whose item has activity type id 12, scans the later items that are not
     * calorie goal rows and swaps in any with a later time. That position ends up holding the
     * latest of them. Example: times [100 (type 12), 200, 150] swap 100 and 200, giving [200, 100,
     * 150]. 150 is then not later than 200, so nothing more moves.
     */
    private void sortFoodItemsByTime()
    {

        LogBookItem topLogBookItem;
        LogBookItem bottomLogBookItem;
        LogBookItem tempLogBookItem;
        long topItemTime;
        long bottomItemTime;

        for (int i = 0; i < foodItems.Count(); i++)
        {
            topLogBookItem = (LogBookItem) foodItems.GetItem(i);

            // Positions holding other activity types start no scan of their own. Their items move
            // only when a type 12 position swaps them out.
            if (topLogBookItem.activityTypeId == 12) {
                topItemTime = topLogBookItem.observationEntryDateTime.GetTimeInMilliseconds();

                for (int j = i + 1; j < foodItems.Count(); j++) {
                    bottomLogBookItem = (LogBookItem) foodItems.GetItem(j);
                    // Calorie goal rows are never chosen as swap candidates.
                    if (bottomLogBookItem.calorieGoalItem == null) {
                        bottomItemTime = bottomLogBookItem.observationEntryDateTime.GetTimeInMilliseconds();

                        if (topItemTime < bottomItemTime)
                        {
                            // After a swap, the top item and its time are read again, so later
                            // comparisons use the item just moved into this position.
                            tempLogBookItem = topLogBookItem;
                            foodItems.ReplaceItemAtIndex(tempLogBookItem, j);
                            foodItems.ReplaceItemAtIndex(bottomLogBookItem, i);
                            topLogBookItem = (LogBookItem) foodItems.GetItem(i);
                            topItemTime = topLogBookItem.observationEntryDateTime.GetTimeInMilliseconds();
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs Logbook_AddEntry with action click and label Logbook:Add_Entry. The analytics user
     * property is set first, and only when both the external account id and the external user id
     * are present.
     */
    private void logAddEntryEvent() {

        final String addEntryEvent = "Logbook" + ":Add_Entry";
        final Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", addEntryEvent);
        final DsmAnalyticsUtils dsmAnalyticsUtilsObj = DsmAnalyticsUtils.getInstance(this.context);
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
            dsmAnalyticsUtilsObj.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        dsmAnalyticsUtilsObj.logEvent("Logbook_AddEntry", bundle);
    }

    /**
     * Logs Logbook_EditEntry with action click and label Logbook:Edit_Entry. The user property is
     * set under the same condition as for the add event.
     */
    private void logEditEntryEvent()
    {
        final String eventActionAddEntryLabelName = "Logbook" + ":Edit_Entry";
        final Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", eventActionAddEntryLabelName);
        final DsmAnalyticsUtils dsmAnalyticsUtilsObj = DsmAnalyticsUtils.getInstance(this.context);
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
            dsmAnalyticsUtilsObj.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        dsmAnalyticsUtilsObj.logEvent("Logbook_EditEntry", bundle);
    }

    /**
     * Implements IWDObject so that rows can be stored in an IWDObjectList. It copies the display
     * fields from a LogBookItem and keeps that item for the tags and the handlers.
     */
    class ExerciseRow implements IWDObject {
        String exerciseHours, exerciseMinutes, exerciseInfo, activityLabel, displayTime;
        int sourceType;
        LogBookItem logBookItem;
        @Override
        public String GetClassName() {
            return "ExerciseModel";
        }
    }
}
