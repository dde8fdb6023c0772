/*
 * Shows comment entries as RecyclerView rows, each with a text label and a check box, and passes
 * each tick or untick to a NotesController. updateDataSet swaps in the list and redraws it.
 * onBindViewHolder fills each row from an ElogCommentDTO and stores that DTO as the check box tag.
 * One CommentCheckClickListener handles clicks on both rows and check boxes: it reads the DTO back
 * from the tag, calls the controller's select or unselect method, then has the adapter rebind all
 * rows so the check box icons follow the new state.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.NotesController;
import com.selritra.mobile.diabetes.sync.dtos.ElogCommentDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

public class NotesListAdapter extends RecyclerViewDefaultAdapter {

    /**
     * Null until updateDataSet is first called; getItemCount returns 0 while it is null, so no row
     * is bound against a missing list.
     */
    private IWDObjectList items;
    private LayoutInflater inflater;
    /**
     * One listener instance, built in the constructor, is shared by every row view and every check
     * box.
     */
    private CommentCheckClickListener clickListener;

    private Context context;

    public NotesListAdapter(Context context, NotesController controller) {
        inflater = LayoutInflater.from(context);
        // The listener keeps this adapter so it can call notifyDataSetChanged after each click.
        clickListener = new CommentCheckClickListener(controller, this);
        this.context = context;
    }

    public void updateDataSet(IWDObjectList dataSet)
    {
        this.items = dataSet;
        // Rebinds every row, since there are no per-item change notifications.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.notes_list_item_view, parent, false);
        return new NotesItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Items must be ElogCommentDTO; any other type in the list fails here with a
        // ClassCastException.
        ElogCommentDTO item = (ElogCommentDTO)this.items.GetItem(position);
        NotesItemViewHolder viewHolder = (NotesItemViewHolder)holder;
        viewHolder.mTextView.setText(item.CommentLocaleDisplayName);
        // Check state is set from the DTO on every bind, so a recycled holder does not keep the
        // previous row's state.
        viewHolder.mCheckBox.setChecked(item.IsSelected);
        viewHolder.mCheckBox.setOnClickListener(clickListener);
        // The click listener relies on this tag to find the comment behind a check box, so it has
        // to be reset on every bind as holders are recycled.
        viewHolder.mCheckBox.setTag(item);

        // The drawable follows the check state that was just set and replaces the unselected
        // default applied in the view holder.
        if (viewHolder.mCheckBox.isChecked()) {
            viewHolder.mCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.icon_checkbox_selected));
        }
        else {
            viewHolder.mCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.icon_checkbox_unselected));
        }
    }

    @Override
    public int getItemCount()
    {
        return this.items != null ? this.items.Count() : 0;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they shift whenever items are inserted or removed.
        return position;
    }

    public class NotesItemViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout parentLayout;
        public TextView mTextView;

        public CheckBox mCheckBox;

        public NotesItemViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // A click anywhere on the row goes to the shared listener, which finds the check box
            // inside the row and flips it.
            itemView.setOnClickListener(clickListener);
            parentLayout = itemView.findViewById(R.id.food_list_layout);
            mTextView = itemView.findViewById(R.id.food_name_text_view);
            mCheckBox = itemView.findViewById(R.id.food_item_selected_checkbox);
            mCheckBox.setVisibility(View.VISIBLE);

            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX and
            // is not scaled a second time.
            int textSize = (int)context.getResources().getDimension(R.dimen.global_default_textSize_28px);
            Typeface tf = TypefaceCache.get(context.getAssets(), 4);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTextView.setTypeface(tf);
            mCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.icon_checkbox_unselected));
        }
    }

    /**
     * Static and given its controller and adapter explicitly, so it holds no implicit reference to
     * an enclosing instance.
     */
    static class CommentCheckClickListener implements View.OnClickListener {

        private NotesController controller;
        private NotesListAdapter adapter;

        public CommentCheckClickListener(NotesController controller, NotesListAdapter adapter) {
            this.controller = controller;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            CheckBox checkBox = null;
            // When the check box itself was tapped, Android has already toggled it, so its current
            // state is used as it is.
            if (view instanceof CheckBox)
            {
                checkBox = (CheckBox)view;
            }
            else
            {
                // A click on the row toggles its check box
                checkBox = view.findViewById(R.id.food_item_selected_checkbox);

                // A row click does not toggle the check box, so it is flipped here by hand to
                // match what a direct tap would do.
                if (checkBox.isChecked())
                {
                    checkBox.setChecked(false);
                }
                else
                {
                    checkBox.setChecked(true);
                }
            }

            // This is the DTO that onBindViewHolder stored on the check box.
            ElogCommentDTO comment = (ElogCommentDTO)checkBox.getTag();

            if (checkBox.isChecked()) {
                controller.OnCommentSelected(comment);
            }
            else {
                controller.OnCommentUnSelected(comment);
            }

            // The drawables are only chosen in onBindViewHolder, so a full rebind is what updates
            // the tapped row's icon.
            adapter.notifyDataSetChanged();
        }
    }
}
