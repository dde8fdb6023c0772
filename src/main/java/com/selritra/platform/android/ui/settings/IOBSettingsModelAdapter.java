/*
 * Feeds a RecyclerView from a single IOBSettingsDisplayModel: every row it binds shows that
 * model's insulin name and DIA value. UpdateDataSet swaps in a new model and asks the view to
 * redraw everything. A tap on a row's reset text reports the row position to the
 * OnItemClickListener given at construction.
 */
package com.selritra.platform.android.ui.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.mobile.diabetes.viewmodel.IOBSettingsDisplayModel;
import com.selritra.platform.android.R;

/**
 * Adapter class for IOB Settings item to display in a  recycle view
 */
public class IOBSettingsModelAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener listener;
    /**
     * Null until UpdateDataSet is called, so rows must not be bound before then.
     */
    private IOBSettingsDisplayModel displayModel;

    public IOBSettingsModelAdapter(Context cxt,OnItemClickListener onItemClickListener) {
        context = cxt;
        listener = onItemClickListener;
    }

    public void UpdateDataSet(IOBSettingsDisplayModel dataModel) {
        this.displayModel = dataModel;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row with no parent, so the row gets the RecyclerView's default layout
        // parameters rather than those of a parent.
        View view = View.inflate(context, R.layout.configure_iob_settings_list_item_view, null);
        return new IobItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only IobItemViewHolder instances.
        IobItemViewHolder itemViewHolder = (IobItemViewHolder) holder;
        itemViewHolder.insulinNameText.setText(displayModel.insulinMedName);
        // The DIA number is turned into plain text with String.valueOf, with no unit or
        // formatting.
        itemViewHolder.diaText.setText(String.valueOf(displayModel.displayDIA));
        //Set Click listener
        itemViewHolder.diaResetText.setOnClickListener(view -> {
            notifyItemClicked(position,view);
        });
    }

    private void notifyItemClicked(int position, View view) {
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    private static class IobItemViewHolder extends RecyclerView.ViewHolder {

        private TextView insulinNameText;
        private TextView diaText;
        private TextView  diaResetText;

        public IobItemViewHolder(@NonNull View itemView) {
            super(itemView);
            insulinNameText = itemView.findViewById(R.id.configure_iob_settings_list_item_insulin_name_text_view);
            diaText = itemView.findViewById(R.id.configure_iob_settings_list_item_dia_edit_text);
            diaResetText = itemView.findViewById(R.id.configure_iob_settings_list_item_dia_hours_text_view_reset);
        }
    }

    /**
     * Interface for consumer to implement to set click listener on individual Item
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
