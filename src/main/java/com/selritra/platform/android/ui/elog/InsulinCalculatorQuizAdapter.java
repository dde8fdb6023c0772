/*
 * Shows quiz answer options as rows of radio buttons and keeps at most one of them checked by
 * tracking the selected row itself. Each tap records the row, redraws all rows so only that one is
 * checked, and reports the index to the listener given at construction.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;

public class InsulinCalculatorQuizAdapter extends RecyclerView.Adapter {

    private IStringList options;
    private Context context;
    /**
     * Index of the checked row; -1 means none is checked.
     */
    private int selectedPosition = -1;
    private OnOptionSelectedListener optionSelectedListener;

    public InsulinCalculatorQuizAdapter(Context context, OnOptionSelectedListener optionSelectedListener) {
        super();
        this.context = context;
        this.optionSelectedListener = optionSelectedListener;
    }

    /***
     * Replace the data set that is used by the adapter with the updated list
     * @param optionList List of options
     */
    public void updateDataSet(IStringList optionList) {
        this.options = optionList;
        // Reset so a choice from the previous option list does not carry over to the new one.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.insulin_calculator_quiz_options_recycler_content, null);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        OptionHolder holder = (OptionHolder) viewHolder;
        holder.optionButton.setText(options.GetItem(i));
        // The click lambda reads the holder's adapter position at click time, so a recycled holder
        // reports the row it currently shows.
        holder.optionButton.setOnClickListener(view -> onOptionClicked(holder,  view));

        // Set on every bind, so a recycled holder drops a check left over from another row.
        holder.optionButton.setChecked(i == selectedPosition);
    }

    private void onOptionClicked(OptionHolder holder, View view) {
        selectedPosition = holder.getAdapterPosition();
        // Rebinding all rows unchecks the previously chosen button, since the buttons sit in
        // separate rows rather than one shared radio group.
        notifyDataSetChanged();
        optionSelectedListener.OnOptionSelected(selectedPosition);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until the first updateDataSet call, so nothing is bound before options exist.
        return options != null ? options.Count() : 0;
    }


    private class OptionHolder extends RecyclerView.ViewHolder {

        private RadioButton optionButton;

        public OptionHolder(@NonNull View itemView) {
            super(itemView);

            optionButton = itemView.findViewById(R.id.insulin_calculator_quiz_options);
        }
    }

    public interface OnOptionSelectedListener {
        void OnOptionSelected(int position);
    }
}
