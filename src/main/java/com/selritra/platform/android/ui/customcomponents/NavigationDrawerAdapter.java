/*
 * Backs a navigation drawer list with rows built from a dictionary of GlobalNavigationItem objects
 * keyed by int. updateDataSetChanged must run before any row is drawn: it stores the dictionary,
 * sorts its keys ascending so list positions map to keys in that order, and fetches the resource
 * provider that getDrawableId needs. getView inflates one layout that holds both a feature section
 * and a profile section, hides the unused one, and caches its views in a ViewHolder kept as the
 * row's tag. It then sets the icon, badge, label and colors. Each row's touch listener restyles
 * the row while pressed and, on release, reports the one-based position to the registered
 * OnClickListener.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.wrappers.FormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationItem;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationListModelDataBuilder;
import com.selritra.platform.android.R;

public class NavigationDrawerAdapter extends BaseAdapter {
	/**
	 * Dictionary keys sorted ascending, so list index i shows the item stored under the i-th
	 * smallest key. It stays null until updateDataSetChanged runs, and getCount reports 0 until
	 * then.
	 */
	public IIntList						mGnbListItemKeys;
	public int							mVarName	= 1;

	private Context						context;
	private LayoutInflater				inflater;
	private IIntWDObjectDictionary		itemDictionary;
	private OnClickListener 			itemClickListener;
	/**
	 * Read once in the constructor; the value 6 selects the dark-background label color for the
	 * care team row in the bind and touch code.
	 */
	private int 						applicationType;
	private IResourceProvider 			resourceProvider;
	/**
	 * Asked for IsSubscriptionEnabled on every bind and touch event to decide which row gets the
	 * care team styling.
	 */
	private GlobalNavigationListModelDataBuilder dataBuilder;

	/**
	 * Kept as the row view's tag so recycled rows skip findViewById; badgeView is filled only for
	 * type 0 rows and profileIconView only for type 1 rows.
	 */
	static class ViewHolder {
		RelativeLayout rootLayout;
		RelativeLayout itemLayout;
		ImageView iconView;
		TextView labelView;
		TextView badgeView;
		ImageView profileIconView;
	}

	/**
	 * resourceProvider is not set here, so getView and getDrawableId depend on
	 * updateDataSetChanged having been called first.
	 */
	public NavigationDrawerAdapter(Context ctx){
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = ctx;
		applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
		dataBuilder = new GlobalNavigationListModelDataBuilder();
	}

	/**
	 * The listener receives position + 1 on ACTION_UP, so the first row reports 1.
	 */
	public void SetItemClickCallback(OnClickListener listener) {
		itemClickListener = listener;
	}

	public interface OnClickListener {
		public void onItemClick(int position);
	}

	/**
	 * Replaces the whole model and reorders rows by key; for example, keys {7, 3, 5} become rows
	 * for keys 3, 5 and 7. notifyDataSetChanged comes last so the list redraws only after the keys
	 * are sorted.
	 */
	public void updateDataSetChanged(IIntWDObjectDictionary model){
		itemDictionary = model;
		mGnbListItemKeys = itemDictionary.GetKeys();
		mGnbListItemKeys.SortInAscendingOrder();
		resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mGnbListItemKeys!=null)? mGnbListItemKeys.Count():0;
	}

	@Override
	public GlobalNavigationItem getItem(int index){
		// An index at or beyond the key count returns null instead of reaching the dictionary;
		// otherwise the index is turned into a key, and the key into the item.
		return (GlobalNavigationItem)( (mGnbListItemKeys!=null && index<mGnbListItemKeys.Count() ) ? itemDictionary.GetItem(mGnbListItemKeys.GetItem(index)):null );
	}

	@Override
	public long getItemId(int position) {
		// The id is the dictionary key, not the index; with keys 3, 5, 7 the row at index 0 has id
		// 3.
		return (long) mGnbListItemKeys.GetItem(position);
	}

	@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final GlobalNavigationItem item = getItem(position);
		int type = getItemViewType(position);
		View rowView = convertView;
		if (convertView == null) {
			holder = new ViewHolder();			
			// A single layout holds both the feature and profile sections, so the switch below
			// picks which section to keep.
			rowView = inflater.inflate(R.layout.navigationbar_drawer_item_v221, null);
			// The section for the other type is set to GONE, and holder fields are looked up
			// inside the kept section only, because both sections reuse the same child ids.
			switch(type)
			{
				case 0: //featureItem
						rowView.findViewById(R.id.navigationbar_drawer_relativelayout_for_profileitem).setVisibility(View.GONE);
						holder.rootLayout = (RelativeLayout) rowView.findViewById(R.id.navigationbar_drawer_relativelayout_for_featureitem);
						holder.itemLayout= (RelativeLayout) holder.rootLayout.findViewById(R.id.rl_global_navigation_item);
						holder.iconView = (ImageView) holder.rootLayout.findViewById(R.id.navigationbar_draweritem_imageview_as_item_icon);
						holder.labelView = (TextView) holder.rootLayout.findViewById(R.id.navigationbar_draweritem_textview_for_item_label);
						holder.badgeView = (TextView) holder.rootLayout.findViewById(R.id.navigationbar_draweritem_textview_for_item_badge_count);
						rowView.setTag(holder);
						break;
				case 1:// profileItem
						rowView.findViewById(R.id.navigationbar_drawer_relativelayout_for_featureitem) .setVisibility(View.GONE);
						holder.rootLayout = (RelativeLayout) rowView.findViewById(R.id.navigationbar_drawer_relativelayout_for_profileitem);
						holder.itemLayout= (RelativeLayout) holder.rootLayout.findViewById(R.id.rl_global_navigation_item);
						holder.labelView = (TextView) holder.rootLayout.findViewById(R.id.navigationbar_draweritem_textview_for_item_label);
						holder.profileIconView = (ImageView) holder.rootLayout.findViewById(R.id.navigationbar_draweritem_imageview_as_item_icon);
						
						rowView.setTag(holder);
						break;
			}
			// The kept section is forced visible so that it shows even if the layout hides it by
			// default.
			holder.rootLayout.setVisibility(View.VISIBLE);
		}

		else{
			// Reusing the tag is valid because getViewTypeCount returns 1, so every recycled row
			// was built by the same switch branch.
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(type == 0)//Applies to feature item
		{
			// The icon name comes from the item's current-state left icon and is turned into a
			// drawable id through the resource provider.
			holder.iconView.setImageResource(getDrawableId(item.GetCurrentStateLeftIcon()));

			// A count badge can appear only on the fifth row (index 4) and only for a nonzero
			// mCount; for example, index 4 with mCount 3 shows "3".
			if(holder.badgeView != null && position+1 == 5)
			{
				if(item.mCount == 0)
				{
					holder.badgeView.setVisibility(View.GONE);
				}
				else
				{
					holder.badgeView.setVisibility(View.VISIBLE);
					holder.badgeView.setText(String.format("%d", item.mCount));
				}
			}
			else
			{
				// Every other row hides the badge, so a recycled row does not keep a count from
				// the item it showed before.
				holder.badgeView.setVisibility(View.GONE);
			}

			// An item with mId 11 that has unread care team messages shows its badge on any row,
			// even after the steps above hid it. It gets a white oval background, and its text
			// color depends on an application type of 3 or 6, read again from the factory.
			if(item.mId == 11 && holder.badgeView != null && (item.mCareTeamUnreadCount > 0))//Applies to CareTeam feature
			{
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.badgeView.setText(String.format("%d", item.mCareTeamUnreadCount));
				holder.badgeView.setBackground(context.getResources().getDrawable(R.drawable.navigationbar_oval_shape_white_color_drawable_for_badge_background));
				if( (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==3) || (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==6) )
				{
					holder.badgeView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
				}
				else
				{
					holder.badgeView.setTextColor(context.getResources().getColor(R.color.global_default_text_active_color));
				}
			}
		}
		else //Applies to profile item
		{
			holder.iconView.setImageResource(getDrawableId(item.GetCurrentStateRightIcon()));
			String profileAvtarFileName;
			profileAvtarFileName = item.GetCurrentStateLeftIcon();
			if(profileAvtarFileName != null)
			{
				holder.profileIconView.setVisibility(View.VISIBLE);
				// When mLeftIconImageInfoType is 0, the left icon is a drawable name; for any
				// other value it holds Base64 image data that is decoded into a bitmap.
				if(item.mLeftIconImageInfoType==0)//Local Image
				{
					holder.profileIconView.setImageResource(getDrawableId(item.GetCurrentStateLeftIcon()));

				}
				else//Base64-encoded image
				{
					FormatDataType formatDateType = new FormatDataType();
					byte[] decodebytes = formatDateType.DecodeBase64EncodedString(profileAvtarFileName);	//Decode Base64 string to bytes
					Bitmap imagebitmap = BitmapFactory.decodeByteArray(decodebytes, 0, decodebytes.length);
					holder.profileIconView.setAdjustViewBounds(true);  // set the ImageView bounds to match the Drawable's dimensions
					holder.profileIconView.setImageBitmap(imagebitmap);	//Draw Image from base64 String
					holder.profileIconView.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
		}

		// A new listener is set on every bind so it captures this row's current position and item.
		// Returning true consumes each event, so the click callback comes only from the ACTION_UP
		// branch.
		holder.rootLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On press, the row switches to the selected background with the default text
				// color, and then the care team row is restyled.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_menu_selected_background_color));
					holder.iconView.setImageResource(getDrawableId(item.mLeftStateIconList.GetItem(0)));
					holder.labelView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
					// The row treated as the care team row depends on subscription: with it
					// enabled it is one-based position 11 (index 10); without it, it is index 9.
					if(dataBuilder.IsSubscriptionEnabled())
					{
						if((position+1) == 11)
						{
							if(applicationType == 6)
								holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
							else
								holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
							holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
						}
					}
					else
					{
						if(position == 9)
						{
							if(applicationType == 6)
								holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
							else
								holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
							holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
						}
					}
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					holder.iconView.setImageResource(getDrawableId(item.mLeftStateIconList.GetItem(0)));
					holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_menu_background_color));
					itemClickListener.onItemClick(position+1);
					holder.labelView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
					if(dataBuilder.IsSubscriptionEnabled())
					{
						if((position+1) == 11)
						{
							if(applicationType == 6)
								holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
							else
								holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
							holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
						}
					}
					else
					{
						if(position == 9)
						{
							if(applicationType == 6)
								holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
							else
								holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
							holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
						}
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_menu_selected_background_color));
					holder.iconView.setImageResource(getDrawableId(item.mLeftStateIconList.GetItem(0)));
					holder.labelView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
					if(dataBuilder.IsSubscriptionEnabled())
					{
						if((position+1) == 11)
						{
							if(applicationType == 6)
								holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
							else
								holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
							holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
						}
					}
					else
					{
						if(position == 9)
						{
							if(applicationType == 6)
								holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
							else
								holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
							holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
						}
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					holder.iconView.setImageResource(getDrawableId(item.mLeftStateIconList.GetItem(0)));
					holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_menu_background_color));
					holder.labelView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
					if(dataBuilder.IsSubscriptionEnabled())
					{
						if((position+1) == 11)
						{
							if(applicationType == 6)
								holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
							else
								holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
							holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
						}
					}
					else
					{
						if(position == 9)
						{
							if(applicationType == 6)
								holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
							else
								holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
							holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
						}
					}
				}
				return true;
			}
		});
		
		// Base styling for every bind. With subscription enabled, the care team row is picked by
		// position (index 10); without it, by the item's mId of 11. All other rows get the
		// selected background and the default text color.
		if(dataBuilder.IsSubscriptionEnabled())
		{
			if((position+1) == 11)
			{
				if(applicationType == 6)
					holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
				else
					holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
				holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
			}
			else
			{
				holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_menu_selected_background_color));
				holder.labelView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
			}
		}
		else
		{
			if(item.mId == 11)
			{
				if(applicationType == 6)
					holder.labelView.setTextColor(context.getResources().getColor(R.color.global_dark_background_text_color));
				else
					holder.labelView.setTextColor(context.getResources().getColor(R.color.navigation_menu_text_color));
				holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_careteam_menu_item_background_color));
			}
			else
			{
				holder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.color.navigation_menu_selected_background_color));
				holder.labelView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
			}
		}

		// The item is stored as the label's tag, so code holding the label view can get back to
		// the item it shows.
		holder.labelView.setText(item.mLabel);
		holder.labelView.setTag(item);
		return rowView;
	}

	/**
	 * Turns a drawable name into a resource id in this app's package through the provider fetched
	 * in updateDataSetChanged.
	 */
	private int getDrawableId(String drawableName) {
		return resourceProvider.GetResourceIdentifier(drawableName, "drawable", context.getPackageName());
	}

	/**
	 * Every row uses view type 0, so only the feature branch in getView runs unless a subclass
	 * returns 1.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	/**
	 * One view type matches getItemViewType and lets recycled rows share one holder layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

}
