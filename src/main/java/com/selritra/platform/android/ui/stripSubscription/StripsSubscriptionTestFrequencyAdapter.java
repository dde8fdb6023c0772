/*
 * Shows a list of strings with one row marked by a check icon, starting from the index given to
 * the constructor. Clicking a row reports its position to the listener, makes that row the
 * selected one and rebinds every row so the marker moves. UpdateDataSet supplies the strings and
 * must be called before the RecyclerView lays out, because getItemCount reads the list directly.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;

public class StripsSubscriptionTestFrequencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IStringList items;
    /**
     * Position of the row that shows the marker; a value outside 0 to count-1 marks no row.
     */
    private int selectedIndex;
    private ListItemClickListener listener;



    public StripsSubscriptionTestFrequencyAdapter(int selectedIndexItem, ListItemClickListener listener) {
       selectedIndex = selectedIndexItem;
       this.listener = listener;
    }

    /**
     * Replaces the strings and rebinds all rows; selectedIndex is kept, so the marker stays on the
     * same position in the new list.
     */
    public void UpdateDataSet(IStringList items){
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_list_item_container_v23,parent,false);
        return new DefaultViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DefaultViewHolder defaultViewHolder = (DefaultViewHolder)holder;
        defaultViewHolder.container.setVisibility(View.VISIBLE);
        defaultViewHolder.label.setText(this.items.GetItem(position));
        // Rows are recycled, so the else branch must hide the arrow or a view reused from the
        // selected row would still show it.
        if(selectedIndex == position){
            defaultViewHolder.arrow.setImageResource(R.drawable.selected_category_icon_v30);
            defaultViewHolder.arrow.setVisibility(View.VISIBLE);
        }else{
            defaultViewHolder.arrow.setVisibility(View.GONE);
        }
        defaultViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears the click before the marker moves. Example: with row 0
                // selected, clicking row 2 reports 2, sets selectedIndex to 2, and the full rebind
                // hides row 0's arrow and shows row 2's.
                listener.onListItemClick(position);
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });


    }


    @Override
    public int getItemCount() {
        return this.items.Count();
    }



    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView label;
        ImageView arrow;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            // The label and arrow are looked up inside the container, so the layout must nest them
            // within that RelativeLayout.
            this.container = (RelativeLayout) itemView.findViewById(R.id.global_relativelayout_for_listitem);
            this.label = (TextView) this.container.findViewById(R.id.global_textview_for_listitem);
            this.arrow = (ImageView) this.container.findViewById(R.id.global_imageview_for_listitem_arrow);
        }
    }
}
