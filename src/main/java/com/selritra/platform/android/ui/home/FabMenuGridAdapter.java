/*
 * Feeds a RecyclerView grid of menu entries, each showing an icon and a title from a MenuItemModel
 * in the list given to UpdateDataSet. Icon names are resolved to drawable identifiers through the
 * platform resource provider each time a row is bound. Taps reach the optional ItemClickListener
 * through the view holder, together with the adapter position. UpdateDataSet must be called before
 * the adapter is asked for its count, because getItemCount reads the list directly.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.MenuItemModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.ItemClickListener;

public class FabMenuGridAdapter extends RecyclerView.Adapter
{

	private IWDObjectList items;
	private boolean showText = false;
	private final Context context;
	private ItemClickListener clickListener;

	public FabMenuGridAdapter(Context context)
	{
		this.context = context;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
	{
		// attachToRoot is false because RecyclerView attaches the view itself; passing the parent
		// still lets the layout's size parameters apply.
		View view = LayoutInflater.from(context).inflate(R.layout.home_elog_entry_menu_items, viewGroup, false);
		return new FabMenuViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{

		FabMenuViewHolder menuHolder = (FabMenuViewHolder) holder;
		// Position indexes the list directly, so it must lie between 0 and Count() minus 1.
		MenuItemModel item = (MenuItemModel) items.GetItem(position);

		// The lookup repeats on every bind, including when a recycled row is bound again.
		int iconResourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(item.imageResourceId, "drawable", context.getPackageName());

		menuHolder.title.setText(item.title);
		menuHolder.icon.setImageResource(iconResourceId);
	}

	@Override
	public int getItemCount()
	{
		return items.Count();
	}

	public void UpdateDataSet(IWDObjectList items){
		this.items = items;
		this.notifyDataSetChanged();
	}

	public void showTextView(boolean show) {
		this.showText = show;
	}
	public void setClickListener(ItemClickListener listener){
		this.clickListener = listener;
	}

	private class FabMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private final ImageView icon;
		private final TextView title;
		private final LinearLayout itemLayout;

		public FabMenuViewHolder(@NonNull View itemView)
		{
			super(itemView);
			// Stores the holder on the row view as its tag.
			itemView.setTag(this);
			icon = itemView.findViewById(R.id.fab_menu_icon);
			title = itemView.findViewById(R.id.fab_menu_title);
			itemLayout = itemView.findViewById(R.id.fab_menu_item_layout);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
			// changing, and the listener receives that value unchanged.
			if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
		}
	}
}
