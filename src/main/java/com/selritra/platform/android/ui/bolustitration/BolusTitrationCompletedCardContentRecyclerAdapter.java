/*
 * Binds the dose rows for the completed titration card. It holds an IWDObjectList set through
 * UpdateDataSet and fills one row per item, treating each item as a DoseViewModel: meal type,
 * first dose, and an optional second dose. Until a list is set the item count is zero, so nothing
 * is bound.
 */
package com.selritra.platform.android.ui.bolustitration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.DoseViewModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;

public class BolusTitrationCompletedCardContentRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Each item must be a DoseViewModel, because onBindViewHolder casts every item to that type.
     * Null means an empty list.
     */
    private IWDObjectList doseList;
    private Context context;

    public BolusTitrationCompletedCardContentRecyclerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated against the parent so it gets the parent's layout params.
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.bolus_titration_completed_card_recycler_content, parent, false);
        return new BolusTitrationCompletedCardContentRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds this ViewHolder type, so the cast holds for every
        // holder.
        ViewHolder infoViewHolder = (ViewHolder) holder;
        DoseViewModel doseInfo = (DoseViewModel) doseList.GetItem(position);
        infoViewHolder.mealTypeView.setText(doseInfo.mealType);
        infoViewHolder.firstDoseTypeView.setText(doseInfo.firstDoseType);
        infoViewHolder.firstDoseDescriptionView.setText(doseInfo.firstDoseDescription);

        // The second-dose group shows only for a non-null, non-empty secondDoseType. For example,
        // null or "" gives GONE, and any other text gives VISIBLE.
        boolean shouldShowExtendedBolus = (doseInfo.secondDoseType != null)
                ? !doseInfo.secondDoseType.isEmpty() : false;
        infoViewHolder.extendedViewGroup.setVisibility(shouldShowExtendedBolus ? View.VISIBLE : View.GONE);
        // The divider shows on the first row only. It is set on every bind because holders are
        // recycled between positions.
        infoViewHolder.lineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        String secondDoseType = doseInfo.secondDoseType;
        // Second-dose text is written only when its group is visible.
        if (shouldShowExtendedBolus) {
            infoViewHolder.secondDoseTypeView.setText(secondDoseType);
            infoViewHolder.secondDoseDescriptionView.setText(doseInfo.secondDoseDescription);
        }
    }

    /**
     * Stores the reference as given and does not call any notify method.
     */
    public void UpdateDataSet(IWDObjectList doseInfo) {
        doseList = doseInfo;
    }

    @Override
    public int getItemCount() {
        return (doseList != null) ? doseList.Count() : 0;
    }

    /**
     * Looks up every row view once per holder, so binding doesn't repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View lineView;
        private LatoTextView mealTypeView;
        private LatoTextView firstDoseTypeView;
        private LatoTextView firstDoseDescriptionView;
        private LatoTextView bolusPlusLabel;
        private LatoTextView secondDoseTypeView;
        private LatoTextView secondDoseDescriptionView;
        private Group extendedViewGroup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line_one);
            mealTypeView = itemView.findViewById(R.id.meal_type_view);
            firstDoseTypeView = itemView.findViewById(R.id.first_dose_type_view);
            firstDoseDescriptionView = itemView.findViewById(R.id.first_dose_type_description_view);
            bolusPlusLabel = itemView.findViewById(R.id.bolus_plus_label);
            secondDoseTypeView = itemView.findViewById(R.id.second_dose_type_view);
            secondDoseDescriptionView = itemView.findViewById(R.id.second_dose_type_description_view);
            extendedViewGroup = itemView.findViewById(R.id.plus_extended_view_group);
        }
    }
}
