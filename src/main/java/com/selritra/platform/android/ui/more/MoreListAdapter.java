/*
 * Shows a dictionary of GlobalNavigationItem values, keyed by int, as rows ordered by ascending
 * key. updateDataSetChanged stores the dictionary, takes its sorted keys, gets the resource
 * provider and refreshes the list. Binding maps a position to a key and then to its item, looks up
 * the item's icon name as a drawable id, and hides the divider on the last row. The item count
 * stays 0 until the first update, so no row is bound before the resource provider is set.
 */
package com.selritra.platform.android.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationItem;
import com.selritra.platform.android.R;

public class MoreListAdapter extends RecyclerView.Adapter<MoreListAdapter.MyViewHolder> {
    private IIntWDObjectDictionary dictionary;
    private IIntList keys;
    private ItemClickListener2 clickListener;
    private IResourceProvider resourceProvider;
    private Context context;

    public MoreListAdapter(Context context) {
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public TextView name;
        private View bottomLine;
        private View itemView;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            name = view.findViewById(R.id.ltvName);
            bottomLine = view.findViewById(R.id.bottomHorizontalLine);
            itemView = view;
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_menu_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final GlobalNavigationItem item = getItem(position);
        holder.name.setText(item.mLabel);
        holder.image.setImageResource(getDrawableId(item.GetCurrentStateLeftIcon()));
        // With 4 items, positions 0 to 3 are bound, and only position 3 gets GONE, which drops the
        // divider under the last row.
        int visibility = position == (dictionary.Count() - 1) ? View.GONE : View.VISIBLE;
        holder.bottomLine.setVisibility(visibility);
        // Each bind installs a listener that captures this row's item, and clickListener is read
        // at click time, so a listener set later still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onItemClick(item);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 until updateDataSetChanged has supplied keys.
        return keys != null ? keys.Count() : 0;
    }

    public GlobalNavigationItem getItem(int position) {
        // The position indexes the sorted key list, and that key selects the dictionary entry; a
        // position at or beyond the key count yields null.
        return keys != null && position < keys.Count() ? (GlobalNavigationItem) dictionary.GetItem(keys.GetItem(position)) : null;
    }


    public void updateDataSetChanged(IIntWDObjectDictionary adapterDictionary) {
        this.dictionary = adapterDictionary;
        this.keys = dictionary.GetKeys();
        // The sort fixes the row order, so keys 5, 2, 9 become rows for 2, 5, 9.
        keys.SortInAscendingOrder();
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        notifyDataSetChanged();
    }

    public void setOnClickListener(ItemClickListener2 clickListener2) {
        clickListener = clickListener2;
    }

    interface ItemClickListener2 {
        public void onItemClick(GlobalNavigationItem item);
    }

    private int getDrawableId(String name) {
        // Asks the provider for a drawable resource by name in this context's package and returns
        // whatever id it gives.
        return resourceProvider.GetResourceIdentifier(name, "drawable", context.getPackageName());
    }

}
