/*
 * Feeds the home screen's RecyclerView from an IWDObjectList of HomeScreenTaskDTO items and picks
 * one of four card layouts for each item from its TaskType, and for two task types from its
 * SubTaskType as well. getItemViewType chooses the type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder sends the holder to a bind method. Most bind methods
 * fill views from the DTO; the weight card is filled from the controller's WeightTrackingModel
 * instead. Chart cards are built by a new HomeTaskViewHandler on each bind. Every tap and dismiss
 * goes to the HomeTaskListController, and no card appears until UpdateData supplies a list.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.HomeTaskListController;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.weight.viewmodel.WeightTrackingModel;
import com.selritra.platform.android.R;

/**
 * This is an adapter class for the RecyclerView to manage List of HomeTasks
 * which are displayed on the Home Section
 *
 */
public class HomeTaskListAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
    /**
     * Used to inflate every layout and to reach resources and the package name for icon lookups;
     * HomeTaskViewHandler casts it to HomeActivity, so it must be one.
     */
    private Context context;
    /**
     * Null until UpdateData is called; getItemCount then reports 0, so RecyclerView asks for no
     * view types and no binds. Adapter positions index straight into this list.
     */
    private IWDObjectList items;
    /**
     * Receives every click and dismiss from all four card types and supplies the weight model for
     * TaskType 106.
     */
    private HomeTaskListController controller;
    /**
     * The adapter never calls this itself; it only hands it to each HomeTaskViewHandler, which
     * passes it to some of the cards it builds.
     */
    private ClickListener clickListener;

    public HomeTaskListAdapter(Context ctx, HomeTaskListController controller, ClickListener listener) {
        context = ctx;
        this.controller = controller;
        this.clickListener = listener;
    }

    // View types: 1 item card, 2 generic card, 3 fragment card, 4 progress card
    @Override
    public int getItemViewType(int position) {
        // The cast assumes every entry is a HomeScreenTaskDTO, and onBindViewHolder relies on the
        // same assumption.
        HomeScreenTaskDTO currentItem = (HomeScreenTaskDTO) items.GetItem(position);
        switch (currentItem.TaskType) {
            case 0:
            case 28:
            case 29:
            case 30:
            case 38:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 54:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 82:
            case 83:
            case 84:
            case 86:
            case 87:
            case 90:
            case 91:
            case 107:
            case 108:
            case 111:
            case 112:
            case 113:
            case 114:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
                return 3;
            case 1:
            case 6:
            case 19:
            case 25:
            case 26:
            case 31:
            case 32:
            case 51:
            case 52:
            case 55:
            case 56:
            case 57:
            case 73:
            case 74:
            case 81:
            case 85:
            case 88:
            case 89:
            case 92:
            case 93:
            case 96:
            case 97:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
                return 2;
            case 20:
                // For TaskType 20 the layout depends on SubTaskType: values 1 to 10 give the
                // generic card and anything else gives the item card, so SubTaskType 5 gives 2 and
                // SubTaskType 11 gives 1.
                switch (currentItem.SubTaskType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        return 2;
                    default:
                        return 1;
                }
            case 24:
                // For TaskType 24 the generic set has gaps: SubTaskType 13 gives 2, but 3, 7, 8,
                // 12 and 14 fall to the default and give 1.
                switch (currentItem.SubTaskType) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                        return 2;
                    default:
                        return 1;
                }
            // All three use the progress layout; bindProgressHolder then sends 106 to the weight
            // binding and fills the other two from the DTO.
            case 106:
            case 109:
            case 110:
                return 4;
            // Any TaskType not listed above, for example 2, gets the plain item card.
            default:
                return 1;
        }
    }

    /**
     * Callbacks that the adapter passes through HomeTaskViewHandler to the weekly challenge,
     * recipe and bolus titration cards; nothing in this adapter calls these methods.
     */
    public interface ClickListener {
        INavigationBar GetNavigationBar();

        void onHomeWeeklyChallengeChangeStatusBarColor();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every value returned by getItemViewType needs a case here and in onBindViewHolder. Only
        // 1 to 4 are ever returned, so the default branch here is reached only through type 1.
        switch (viewType) {
            case 3:
                // This layout is only a container, and bindChartHolder refills it on every bind.
                View chartView = inflater.inflate(R.layout.home_task_list_item_view, parent, false);
                return new ChartViewHolder(chartView);
            case 2:
                View genericItemView = inflater.inflate(R.layout.home_task_generic_item_view, parent, false);
                return new GenericViewHolder(genericItemView);
            case 4:
                View progressItemView = inflater.inflate(R.layout.home_task_generic_progress_item_view, parent, false);
                return new ProgressViewHolder(progressItemView);
            case 1:
            default:
                View view = inflater.inflate(R.layout.home_task_item_v3, parent, false);
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        HomeScreenTaskDTO taskDTO = (HomeScreenTaskDTO) items.GetItem(index);
        // holder.getItemViewType() is the type the holder was created for, so each cast below
        // matches the class that onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 1:
                bindItemHolder((ItemViewHolder) holder, taskDTO, index);
                break;
            case 3:
                bindChartHolder((ChartViewHolder) holder, taskDTO, index);
                break;
            case 2:
                bindGenericHolder((GenericViewHolder) holder, taskDTO, index);
                break;
            case 4:
                // No index is passed because progress and weight cards have no position-based
                // callbacks.
                bindProgressHolder((ProgressViewHolder) holder, taskDTO);
                break;
            default:
                break;
        }
    }

    private void bindChartHolder(ChartViewHolder chartViewHolder, HomeScreenTaskDTO task, int index) {
        // A new handler is made for each bind and carries this index into the card it builds.
        // Building the view also removes the fragment tagged Frag, through clearFragment.
        HomeTaskViewHandler viewHandler = new HomeTaskViewHandler(context, controller, clickListener, index);
        View view = viewHandler.getViewFromHomeTask(task);

        // A recycled holder still holds the previous card's view, so the container is emptied
        // first; without this, cards would stack up inside one holder.
        chartViewHolder.chartLayout.removeAllViews();
        chartViewHolder.chartLayout.addView(view);
    }

    private void bindItemHolder(ItemViewHolder holder, HomeScreenTaskDTO task, int index) {
        // Visibility is set in both branches so that a recycled holder whose title was hidden
        // shows it again.
        if (task.Title != null) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(task.Title);
        } else holder.title.setVisibility(View.GONE);

        if (task.Description != null) {
            // The description is rendered as HTML. A null description clears the text so the
            // previous card's text does not remain.
            holder.info.setText(Html.fromHtml(task.Description));
        } else {
            holder.info.setText("");
        }

        // The icon is resolved from its drawable name within this app's package through the
        // platform resource provider.
        int icn_id = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider()
                .GetResourceIdentifier(task.IconName, "drawable", context.getPackageName());
        holder.icon.setImageResource(icn_id);

        holder.cardView.setOnClickListener(v -> onItemClick(task, v));
        // The cross shows only when the application type is 3 and IsTaskDismissible is 1; every
        // other combination hides it.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            if (task.IsTaskDismissible == 1) {
                holder.crossButton.setVisibility(View.VISIBLE);
            } else {
                holder.crossButton.setVisibility(View.GONE);
            }
        } else {
            holder.crossButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the cross is hidden. It reports the index from this
        // bind, not a position read at click time.
        holder.crossButton.setOnClickListener(v -> onItemDismissClick(index, v));
    }

    /**
     * A tap anywhere on the card counts as the positive action for this task.
     */
    private void onItemClick(HomeScreenTaskDTO task, View v) {
        controller.OnPositiveButtonClick(task);
    }

    private void onItemDismissClick(int index, View v) {
        controller.OnHomeTaskDismiss(index, 0);
    }

    private void bindGenericHolder(GenericViewHolder holder, HomeScreenTaskDTO task, int index) {
        int icn_id = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider()
                .GetResourceIdentifier(task.IconName, "drawable", context.getPackageName());
        holder.icon.setImageResource(icn_id);

        // Only TaskType 73 has its title capped to this width. Every other type is reset to
        // Integer.MAX_VALUE, so a recycled holder does not keep an earlier cap.
        int maxWidth = (int) context.getResources().getDimension(R.dimen.discover_card_max_text_width);
        if (task.TaskType == 73) {
            holder.title.setMaxWidth(maxWidth);
        } else {
            holder.title.setMaxWidth(Integer.MAX_VALUE);
        }

        if (task.Title != null) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(task.Title);
        } else holder.title.setVisibility(View.GONE);

        if (task.Description != null) {
            holder.content.setText(Html.fromHtml(task.Description));
        } else {
            holder.content.setText("");
        }
        // The button shows only when OptionsList has at least one entry, and its label is the
        // first entry.
        if (task.OptionsList != null && task.OptionsList.Count() > 0) {
            holder.positiveButton.setVisibility(View.VISIBLE);
            String text = task.OptionsList.GetItem(0);
            holder.positiveButton.setText(text);
        } else {
            holder.positiveButton.setVisibility(View.GONE);
        }
        // The dismiss rule is the same as on the item card: application type 3 together with
        // IsTaskDismissible 1.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            if (task.IsTaskDismissible == 1) {
                holder.crossIcon.setVisibility(View.VISIBLE);
            } else {
                holder.crossIcon.setVisibility(View.GONE);
            }
        } else {
            holder.crossIcon.setVisibility(View.GONE);
        }
        holder.crossIcon.setOnClickListener(v -> onGenericDismissClick(index, v));
        // The card tap and the button tap both call OnPositiveButtonClick with this task, so the
        // button label does not change the action.
        holder.cardView.setOnClickListener(v -> onGenericClick(task, v));
        holder.positiveButton.setOnClickListener(v -> onTextClick(task, v));
    }

    private void onGenericDismissClick(int index, View v) {
        controller.OnHomeTaskDismiss(index, 0);
    }

    private void onGenericClick(HomeScreenTaskDTO task, View v) {
        controller.OnPositiveButtonClick(task);
    }

    private void onTextClick(HomeScreenTaskDTO task, View v) {
        controller.OnPositiveButtonClick(task);
    }

    private void bindProgressHolder(ProgressViewHolder holder, HomeScreenTaskDTO task) {
        // A recycled holder may still carry another task's status style: the layout's own comes back first.
        holder.cardView.setBackground(holder.cardBackground);
        holder.enteredValue.setTextColor(holder.enteredValueColors);
        holder.progressBar.setProgressDrawable(holder.progressDrawable);
        // TaskType 106 is filled from the controller's WeightTrackingModel and not from the DTO;
        // the other progress types use the DTO fields below.
        if (task.TaskType == 106) {
            bindWeightHolder(holder, controller.GetWeightTrackingModel());
        } else {
            int icn_id = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider()
                    .GetResourceIdentifier(task.IconName, "drawable", context.getPackageName());
            holder.icon.setImageResource(icn_id);

            // Unlike the item and generic cards, this card hides an empty title as well as a null
            // one.
            if (task.Title != null && !task.Title.isEmpty()) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(task.Title);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
                if (task.IsTaskDismissible == 1) {
                    holder.crossButton.setVisibility(View.VISIBLE);
                } else {
                    holder.crossButton.setVisibility(View.GONE);
                }
            } else {
                holder.crossButton.setVisibility(View.GONE);
            }

            // With an entered value, the card shows that value and the progress bar. Otherwise it
            // shows the no-goal layout with FoodNutritionValue cast to int, which drops any
            // fraction, so 152.8 shows as 152.
            if (task.EnteredValue != null && !task.EnteredValue.isEmpty()) {
                holder.enteredValue.setVisibility(View.VISIBLE);
                holder.noGoalLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.enteredValue.setText(task.EnteredValue);
            } else {
                holder.enteredValue.setVisibility(View.GONE);
                holder.noGoalLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);

                holder.nutritionValue.setText(String.valueOf((int) task.FoodNutritionValue));
            }

            if (task.RemainingGoalValue != null && !task.RemainingGoalValue.isEmpty()) {
                holder.remainingValue.setVisibility(View.VISIBLE);
                holder.remainingValue.setText(task.RemainingGoalValue);
                // Only application type 6 recolours the remaining value; with other types it keeps
                // the colour it already has.
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
                    holder.remainingValue.setTextColor(context.getResources().getColor(R.color.goal_value));
                }
            } else {
                holder.remainingValue.setVisibility(View.GONE);
            }

            // These three views are used only by the weight card. Hiding them clears anything a
            // weight bind left visible in a recycled holder.
            holder.startingValue.setVisibility(View.GONE);
            holder.goalValue.setVisibility(View.GONE);
            holder.lastEnteredWeightText.setVisibility(View.GONE);

            // Progress uses a scale of 0 to 100. Casting ProgressValue to int drops any fraction,
            // so 72.9 fills 72 of 100.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress((int) task.ProgressValue);

            // GoalStatusValue 1 selects the finished style. 3 selects the out-of-target style,
            // which also swaps the progress drawable. Other values keep the layout's style.
            if (task.GoalStatusValue == 1) {
                holder.cardView.setBackground(context.getResources().getDrawable(R.drawable.home_goal_finished_card_image_background));
                holder.enteredValue.setTextColor(context.getResources().getColor(R.color.global_default_text_active_color));
            } else if (task.GoalStatusValue == 3) {
                holder.cardView.setBackground(context.getResources().getDrawable(R.drawable.home_out_of_target_card_image_background));
                holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_seekbar_morethan_max_value_progress));
                holder.enteredValue.setTextColor(context.getResources().getColor(R.color.global_text_out_of_target_text_color));
            }

            // The card and the plus icon both call OnPositiveButtonClick with this task.
            holder.cardView.setOnClickListener(v -> onProgressCardClick(task, v));
            holder.plusIcon.setOnClickListener(v -> onProgressPlusClick(task, v));
        }

    }

    private void onProgressCardClick(HomeScreenTaskDTO task, View v) {
        controller.OnPositiveButtonClick(task);
    }

    private void onProgressPlusClick(HomeScreenTaskDTO task, View v) {
        controller.OnPositiveButtonClick(task);
    }

    /**
     * Fills a progress holder from the weight model. The icon and title come from fixed resources,
     * and no DTO field is read.
     */
    private void bindWeightHolder(ProgressViewHolder holder, WeightTrackingModel weightModel) {
        holder.icon.setImageResource(R.drawable.home_card_weight_image);
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(R.string.HOME_SCREEN_WEIGHT_TITLE);

        // With no model, the card gets only its icon and title, and this call sets no values or
        // listeners.
        if (weightModel == null) {
            return;
        }

        if (weightModel.mWeightLostOrGainedValue != null && !weightModel.mWeightLostOrGainedValue.isEmpty()) {
            holder.enteredValue.setVisibility(View.VISIBLE);
            holder.enteredValue.setText(weightModel.mWeightLostOrGainedValue);
        } else {
            holder.enteredValue.setVisibility(View.GONE);
        }
        // The weight card never shows a remaining value.
        holder.remainingValue.setVisibility(View.GONE);

        if (weightModel.mWeightValue != null && !weightModel.mWeightValue.isEmpty()) {
            holder.startingValue.setText(weightModel.mWeightValue);
            // With application type 6, both the starting value and the goal value take the
            // goal_value colour.
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
                holder.startingValue.setTextColor(context.getResources().getColor(R.color.goal_value));
            }
            holder.startingValue.setVisibility(View.VISIBLE);
        } else {
            holder.startingValue.setVisibility(View.GONE);
        }

        if (weightModel.mWeightGoal != null && !weightModel.mWeightGoal.isEmpty()) {
            holder.goalValue.setText(weightModel.mWeightGoal);
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
                holder.goalValue.setTextColor(context.getResources().getColor(R.color.goal_value));
            }
            holder.goalValue.setVisibility(View.VISIBLE);
        } else {
            holder.goalValue.setVisibility(View.GONE);
        }

        holder.progressBar.setMax(100);
        // A reached goal hides the bar and the entered, starting and goal values set above, which
        // leaves the icon, title and last-entry text. Otherwise mPercentage is cast to int and
        // fills the 0 to 100 bar.
        if (weightModel.mIsWeightGoalAcheived) {
            holder.progressBar.setVisibility(View.GONE);
            holder.goalValue.setVisibility(View.GONE);
            holder.startingValue.setVisibility(View.GONE);
            holder.enteredValue.setVisibility(View.GONE);
        } else {
            holder.progressBar.setProgress((int) weightModel.mPercentage);
            holder.progressBar.setVisibility(View.VISIBLE);

        }

        if (weightModel.mLastEntryWithDate != null && !weightModel.mLastEntryWithDate.isEmpty()) {
            holder.lastEnteredWeightText.setVisibility(View.VISIBLE);
            holder.lastEnteredWeightText.setText(String.valueOf(weightModel.mLastEntryWithDate));
        } else {
            holder.lastEnteredWeightText.setVisibility(View.GONE);
        }

        // Weight taps call OnWeightEntryItemClick without a task, unlike the other progress cards.
        holder.cardView.setOnClickListener(v -> onWeightCardClick(v));
        holder.plusIcon.setOnClickListener(v -> onWeightPlusClick(v));

    }

    private void onWeightCardClick(View v) {
        controller.OnWeightEntryItemClick();
    }

    private void onWeightPlusClick(View v) {
        controller.OnWeightEntryItemClick();
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.Count() : 0;
    }

    /**
     * A Custom ViewHolder for Fragment Items
     */
    class ChartViewHolder extends RecyclerView.ViewHolder {
        /**
         * Its only child is the card view that HomeTaskViewHandler built on the latest bind.
         */
        private LinearLayout chartLayout;

        public ChartViewHolder(View itemView) {
            super(itemView);

            chartLayout = itemView.findViewById(R.id.home_task_chart);
        }
    }

    /**
     * Custom Viewholder to manage HomeTask item
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView icon;
        TextView title;
        TextView info;
        ImageView nextIcon, crossButton;

        ItemViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.home_task_item_cardview_for_itself);
            icon = itemView.findViewById(R.id.home_task_item_imageview_for_icon);
            title = itemView.findViewById(R.id.home_task_item_textview_for_title);
            info = itemView.findViewById(R.id.home_task_item_textview_for_info);
            nextIcon = itemView.findViewById(R.id.home_task_item_imageview_for_next);
            crossButton = itemView.findViewById(R.id.cross_button);

        }
    };

    /**
     * Custom HomeTask to manage "HomeTaskGenericItem"
     */
    class GenericViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView icon;
        TextView title;
        TextView content;
        Button positiveButton;
        ImageView crossIcon;

        GenericViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.home_task_generic_item_card_view);
            icon = itemView.findViewById(R.id.home_task_generic_item_view_icon);
            title = itemView.findViewById(R.id.home_task_generic_item_view_title);
            content = itemView.findViewById(R.id.home_task_generic_item_view_content);
            positiveButton = itemView.findViewById(R.id.home_task_generic_item_positive_button);
            crossIcon = itemView.findViewById(R.id.cross_icon);
        }
    };

    /**
     * Custom HomeTask to manage "HomeTaskGenericProgress"
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView icon;
        TextView title;
        ImageView plusIcon;
        TextView enteredValue;
        ProgressBar progressBar;
        TextView startingValue;
        TextView goalValue;
        TextView remainingValue;
        TextView lastEnteredWeightText;
        /**
         * The no-goal layout and nutritionValue are used only when a progress task has no entered
         * value.
         */
        RelativeLayout noGoalLayout;
        TextView nutritionValue;
        ImageView crossButton;
        // The layout's own card background, entered value colours and progress drawable.
        Drawable cardBackground;
        ColorStateList enteredValueColors;
        Drawable progressDrawable;

        ProgressViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.home_task_generic_progress_item_card_view);
            icon = itemView.findViewById(R.id.home_task_generic_progress_item_view_icon);
            title = itemView.findViewById(R.id.home_task_generic_progress_item_view_title);
            plusIcon = itemView.findViewById(R.id.home_task_generic_progress_item_view_plus_icon);
            enteredValue = itemView.findViewById(R.id.home_task_generic_progress_item_view_entered_value);
            progressBar = itemView.findViewById(R.id.progress_bar);
            startingValue = itemView.findViewById(R.id.home_task_generic_progress_item_view_starting_value);
            goalValue = itemView.findViewById(R.id.home_task_generic_progress_item_view_goal_value);
            remainingValue = itemView.findViewById(R.id.home_task_generic_progress_item_view_remaining_value);
            lastEnteredWeightText = itemView.findViewById(R.id.home_task_generic_progress_item_view_last_entered_weight_text);
            noGoalLayout = itemView.findViewById(R.id.no_goal_layout);
            nutritionValue = itemView.findViewById(R.id.nutrition_value);
            crossButton = itemView.findViewById(R.id.cross_button);
            // These are read right after inflation, before any bind, so they hold the layout's own
            // values, which bindProgressHolder restores on every bind.
            cardBackground = cardView.getBackground();
            enteredValueColors = enteredValue.getTextColors();
            progressDrawable = progressBar.getProgressDrawable();
        }
    };

    /**
     * It replaces the whole list data with the newer data
     *
     * @param hmItemList list containing different HomeTasks
     */
    public void UpdateData(IWDObjectList hmItemList) {
        // The given list itself is stored, not a copy. RecyclerView learns of changes only through
        // a notify call, and this one rebinds every visible card.
        items = hmItemList;
        notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Only RecyclerView is told of the removal here, and items stays as it is. The controller
        // then receives the position with the same second argument, 0, that the cross buttons use.
        notifyItemRemoved(position);
        controller.OnHomeTaskDismiss(position, 0);
    }
}
