/*
 * Outer list of the weekly goal screen, with one row per DppWeeklyGoalSectionDataModel showing an
 * icon, HTML title, unit and completion percent, plus a nested horizontal RecyclerView for that
 * section's data. The section list arrives through UpdateDataSet, which swaps the reference and
 * rebinds every row. Each bind builds a fresh DPPWeeklyGoalSectionListAdapter for the nested list,
 * and all nested lists share one RecycledViewPool. setClickListener routes a tap back to the
 * hosting DPPWeeklyGoalActivity.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.mobile.diabetes.controllers.DPPWeeklyGoalController;
import com.selritra.mobile.diabetes.viewmodel.DPPWeeklyGoalModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewSpacingDecoration;

import java.util.ArrayList;

public class DPPWeeklyGoalDataAdapter extends RecyclerView.Adapter {
    private ArrayList<DppWeeklyGoalSectionDataModel> sections;
    private Context context;
    /**
     * This pool is shared by every nested row list, so item views can be reused across sections
     * instead of each list keeping its own cache.
     */
    private RecyclerView.RecycledViewPool viewPool;

    public DPPWeeklyGoalDataAdapter(DPPWeeklyGoalController controller, Context context) {
        this.sections = sections;
        this.context = context;
        viewPool = new RecyclerView.RecycledViewPool();
    }

    @NonNull
    @Override
    public DPPWeeklyGoalDataAdapter.ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dpp_weekly_goal_header_layout, null);
        return new DPPWeeklyGoalDataAdapter.ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemRowHolder itemRowHolder = (ItemRowHolder) holder;
        // getData returns the whole weekly model, which the nested adapter receives together with
        // the goal type.
        DPPWeeklyGoalModel data = sections.get(position).getData();
        String dppGoal = context.getResources().getString(sections.get(position).getHeaderTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemRowHolder.titleText.setText(Html.fromHtml(dppGoal,Html.FROM_HTML_MODE_COMPACT));
        } else {
            itemRowHolder.titleText.setText(Html.fromHtml(dppGoal));
        }

        DppWeeklyGoalSectionDataModel.GoalType type = sections.get(position).getGoalType();
        // The icon is picked from the goal type rather than from the section's stored header icon.
        switch(type){
            case Food:
                itemRowHolder.iconView.setImageResource(R.drawable.home_card_food_dpp);
                break;
            case Exercise:
                itemRowHolder.iconView.setImageResource(R.drawable.home_card_activity_dpp);
                break;
            case Weight:
                itemRowHolder.iconView.setImageResource(R.drawable.home_card_weight_dpp);
            default:
                break;
        }
        itemRowHolder.unitText.setText(sections.get(position).getHeaderUnit());
        // The completed value is passed as an int into the week_goal_complete_value format string.
        String completePercentage = context.getResources().getString(R.string.week_goal_complete_value, (int)sections.get(position).getCompletedValue());
        itemRowHolder.completeText.setText(completePercentage);
        DPPWeeklyGoalSectionListAdapter listAdapter = new DPPWeeklyGoalSectionListAdapter(this,context,data,type);
        // Holders are recycled, so the layout manager and spacing decoration are set up only on a
        // holder's first bind; repeating addItemDecoration would stack the spacing on every bind.
        if (itemRowHolder.dataRecycler.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            itemRowHolder.dataRecycler.setLayoutManager(layoutManager);
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 8 dp to pixels with rounding: at density 1.33, 8 × 1.33 = 10.64, and adding
            // 0.5 truncates to 11.
            int dpAsPixels = (int) (8*scale + 0.5f);
            itemRowHolder.dataRecycler.addItemDecoration(new RecyclerViewSpacingDecoration(dpAsPixels,0));
            itemRowHolder.dataRecycler.setHasFixedSize(true);
        }
        // A new nested adapter replaces the previous one on every bind, so a recycled row shows
        // the current section's data.
        itemRowHolder.dataRecycler.setAdapter(listAdapter);
        itemRowHolder.dataRecycler.setRecycledViewPool(viewPool);


    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final LatoTextView titleText;
        private final LatoTextView unitText;
        private final LatoTextView completeText;
        private final RecyclerView dataRecycler;
        public ItemRowHolder(View itemView) {
            super(itemView);
            completeText = itemView.findViewById(R.id.goal_complete_text);
            titleText = itemView.findViewById(R.id.goal_title);
            unitText = itemView.findViewById(R.id.goal_unit);
            iconView = itemView.findViewById(R.id.weely_goal_icon);
            dataRecycler = itemView.findViewById(R.id.weekly_data_view);

        }

    }
    /**
     * Replaces the list reference without copying, and notifyDataSetChanged makes every visible
     * row rebind.
     */
    public void UpdateDataSet(ArrayList<DppWeeklyGoalSectionDataModel> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    public void setClickListener(int position, DppWeeklyGoalSectionDataModel.GoalType goalType) {
        // The cast requires this adapter's context to be a DPPWeeklyGoalActivity, as
        // DPPWeeklyGoalActivity.setupViews supplies; any other context throws ClassCastException.
        DPPWeeklyGoalActivity activity = (DPPWeeklyGoalActivity) context;
        activity.HandleClickEvent(position, goalType);

    }
}
