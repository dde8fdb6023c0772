/*
 * Binds one card per PremixTitrationViewModel in an IWDObjectList to a RecyclerView. The item list
 * and the shared instruction text are set from outside through UpdateDataSet and
 * UpdateTitrationInstruction, and they are read on each bind. Each card holds a nested list whose
 * adapter is created once per holder and receives the view model's QFBGvalueList on every bind.
 * The stored context is shared by all holders to build those nested lists.
 */
package com.selritra.platform.android.ui.premixtitration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.PremixTitrationViewModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.basaltitration.QFBGRecycleViewAdapter;

public class PremixTitrationMoreDetailsRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until UpdateDataSet is called. getItemCount then reports 0, so onBindViewHolder
     * never reads a null list.
     */
    private IWDObjectList items;
    /**
     * The inner ViewHolder reads this field to build each nested layout manager and adapter.
     */
    private Context context;
    private String titrationInstruction;
    PremixTitrationMoreDetailsRecycleViewAdapter(Context context) {
        this.context = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, because the RecyclerView attaches the item
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.titration_more_details_inside_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        // Assumes every list entry is a PremixTitrationViewModel, or the cast throws
        // ClassCastException.
        PremixTitrationViewModel premixTitrationViewModel = (PremixTitrationViewModel) items.GetItem(position);
        // Holders are recycled, so the nested list is re-fed on each bind rather than only when
        // the holder is created.
        itemHolder.qfbgAdapter.updateDataSet(premixTitrationViewModel.QFBGvalueList);
        itemHolder.scheduleLabel.setText(premixTitrationViewModel.medSchedule);
        itemHolder.insulinNameLabel.setText(premixTitrationViewModel.medicationName);
        itemHolder.recommendedDoseView.setText(premixTitrationViewModel.recommendedDose);
        itemHolder.unitsView.setText(premixTitrationViewModel.medicationUOMId);
        itemHolder.doseDescriptionView.setText(premixTitrationViewModel.doseDescription);
        itemHolder.doseInfoView.setText(premixTitrationViewModel.doseInfo);
        itemHolder.currentDoseView.setText(premixTitrationViewModel.currentDose);
        itemHolder.doseChangeView.setText(premixTitrationViewModel.doseAmountChanged);
        // recommendedDose appears twice on the card, in the header and in the summary.
        itemHolder.recommendedDoseSummaryView.setText(premixTitrationViewModel.recommendedDose);
        itemHolder.doseChangeLabel.setText(premixTitrationViewModel.doseDecreasedOrIncreasedLabel);
        // The description view ends up hidden. Its final text is the adapter-wide instruction,
        // because this later assignment replaces the per-item doseDescription set above.
        itemHolder.doseDescriptionView.setVisibility(View.GONE);
        itemHolder.changeSignView.setText(premixTitrationViewModel.doseChangesSign);
        itemHolder.doseDescriptionView.setText(this.titrationInstruction);
    }

    @Override
    public int getItemCount() {
        return items !=null ? items.Count(): 0;
    }

    public void UpdateDataSet(IWDObjectList items) {
        this.items = items;
    }
    public void UpdateTitrationInstruction(String titrationInstruction){
        this.titrationInstruction = titrationInstruction;
    }
    /**
     * An inner class rather than a static one, so it can use the adapter's context field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView scheduleLabel;
        private TextView insulinNameLabel;
        private TextView recommendedDoseView;
        private TextView unitsView;
        private TextView doseDescriptionView;
        private TextView doseInfoView;
        private TextView currentDoseView;
        private TextView doseChangeView;
        private TextView recommendedDoseSummaryView;
        private TextView doseChangeLabel;
        private TextView changeSignView;
        private RecyclerView qfbgRecyclerView;
        private QFBGRecycleViewAdapter qfbgAdapter;

        /**
         * View lookups and nested list setup happen once per holder and are reused on every later
         * bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            scheduleLabel = itemView.findViewById(R.id.recommended_dose_label);
            insulinNameLabel = itemView.findViewById(R.id.titration_more_details_pop_up_insulin_name);
            recommendedDoseView = itemView.findViewById(R.id.titration_insulin_recommended_dose);
            unitsView = itemView.findViewById(R.id.insulin_units_label);
            doseInfoView = itemView.findViewById(R.id.recommended_dose_based_on_info);
            currentDoseView = itemView.findViewById(R.id.previous_insulin_dose);
            doseChangeView = itemView.findViewById(R.id.insulin_dose_increase);
            doseDescriptionView = itemView.findViewById(R.id.continue_to_take_insulin_more_details_popup);
            recommendedDoseSummaryView = itemView.findViewById(R.id.titration_more_details_recommended_dose);
            doseChangeLabel = itemView.findViewById(R.id.dose_increased_label);
            qfbgRecyclerView = itemView.findViewById(R.id.recyler_view_qfbg);
            changeSignView = itemView.findViewById(R.id.plus_dummy);
            initQfbgList();
        }
        /**
         * LinearLayoutManager(context) lays the nested list out vertically.
         */
        private void initQfbgList() {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            qfbgRecyclerView.setLayoutManager(layoutManager);
            qfbgAdapter = new QFBGRecycleViewAdapter(context);
            qfbgRecyclerView.setAdapter(qfbgAdapter);
        }
    }
}
