/*
 * Shows a list of DoseViewModel items as simple title and description rows for the completion
 * card. The list is set through UpdateDataSet, each bind reads the item at the row position, and
 * the row count follows the list size.
 */
package com.selritra.platform.android.ui.premixtitration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.DoseViewModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;

public class PremixTitrationCompletionCardRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until UpdateDataSet is called, and getItemCount then reports zero rows.
     */
    private IWDObjectList items;

    public PremixTitrationCompletionCardRecyclerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.premix_titration_completion_recycler_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the first dose type and description fields are shown for each dose.
        DoseViewModel dose = (DoseViewModel) items.GetItem(position);
        viewHolder.titleText.setText(dose.firstDoseType);
        viewHolder.descriptionText.setText(dose.firstDoseDescription);
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the rows refresh only when
     * the owner triggers a new layout or notification.
     */
    public void UpdateDataSet(IWDObjectList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.Count() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LatoTextView titleText;
        private LatoTextView descriptionText;
        View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.line);
            titleText = itemView.findViewById(R.id.title);
            descriptionText = itemView.findViewById(R.id.description);
        }
    }
}
