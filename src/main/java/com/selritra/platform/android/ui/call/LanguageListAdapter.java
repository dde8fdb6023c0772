/*
 * Binds a list of language lookup entries to RecyclerView rows, each with a label, a radio button
 * and a divider that is hidden on the last row. Selection is a single position shared by all rows.
 * Tapping a row sets that position, tells the listener at once and rebinds every row so only that
 * row shows checked. SetItemChecked sets the position from code without notifying anything. The
 * checked state and the listener call then wait until that row is next bound, such as after
 * UpdateDataSetChange.
 */
package com.selritra.platform.android.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;

import org.jetbrains.annotations.NotNull;

public class LanguageListAdapter extends RecyclerViewHeaderFooterAdapter {
    public Context mContext;

    private IWDObjectList dataList;
    private Listener listener;
    /**
     * A value of -1 means no selection, since no bound position can equal it.
     */
    private int selectedPosition = -1;
    /**
     * True when SetItemChecked has set a selection whose listener call is still due on the next bind.
     */
    private boolean selectionPending;

    public LanguageListAdapter(int layout, Context context, Listener listener) {
        super(layout);
        this.mContext = context;
        this.listener = listener;
        // Starting with an empty list makes getListCount return 0 before the first update arrives.
        this.dataList = new WDObjectList();
    }

    /**
     * The given list is kept by reference and every row is rebound, so a stored selected position
     * now indexes the new list.
     */
    public void UpdateDataSetChange(final IWDObjectList wdObjectList) {
        dataList = wdObjectList;
        notifyDataSetChanged();
    }

    @Override
    public int getListCount() {
        return dataList.Count();
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_list_item, parent, false);

        return new LanguageListAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int listPosition) {
        LanguageListAdapterViewHolder vh = (LanguageListAdapterViewHolder) viewHolder;
        LanguageLookUpDTO lookUpDTO = (LanguageLookUpDTO) dataList.GetItem(listPosition);
        vh.labelView.setText(lookUpDTO.LanguageDisplayName);
        // A new click listener is set on each bind, so a recycled holder always reports the row it
        // currently shows.
        vh.container.setOnClickListener(v -> {
            onItemSelected(listPosition, v);
        });
        if (selectedPosition == listPosition) {
            vh.radioButton.setChecked(true);
            // The listener fires on the first bind of the selected row after SetItemChecked;
            // onItemSelected calls it directly.
            if (selectionPending) {
                selectionPending = false;
                // The listener runs from inside the bind, and only once, because the flag is
                // cleared first.
                listener.onItemClick(listPosition);
            }

        } else {
            vh.radioButton.setChecked(false);

        }
        // With 3 items, positions 0 and 1 show the divider and position 2 hides it.
        if (dataList.Count() - 1 == listPosition) {
            vh.divider.setVisibility(View.GONE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);

        }
    }

    private void onItemSelected(int position, View view) {
        selectedPosition = position;
        // Clearing the flag means a programmatic selection that has not been bound yet will not
        // fire later as well.
        selectionPending = false;
        listener.onItemClick(position);
        notifyDataSetChanged();
    }

    public void SetItemChecked(int itemPosition) {
        selectedPosition = itemPosition;
        // Nothing is rebound here, so the radio button and listener call appear only when this row
        // is next bound.
        selectionPending = true;
    }

    public static class LanguageListAdapterViewHolder extends RecyclerView.ViewHolder {

        private final TextView labelView;
        private final RadioButton radioButton;
        private final View divider;
        private final View container;

        public LanguageListAdapterViewHolder(View itemView) {

            super(itemView);
            labelView = itemView.findViewById(R.id.tvLabel);
            radioButton = itemView.findViewById(R.id.radioButton);
            divider = itemView.findViewById(R.id.line);
            // The whole item view takes the click, so a tap anywhere on the row selects it.
            container = itemView;
        }

    }


    public interface Listener {
        void onItemClick(int position);
    }
}
