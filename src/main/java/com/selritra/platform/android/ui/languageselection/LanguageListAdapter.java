/*
 * Shows the languages in a RecyclerView, one row per LanguageLookUpDTO, with an arrow on the
 * selected row. mSelectedPosition is the only selection state. SetItemChecked presets it, and a
 * row click updates it, tells the controller and rebinds every row so the arrow moves. The
 * controller's OnLanguageSelect runs both on clicks and whenever the selected row is bound.
 */
package com.selritra.platform.android.ui.languageselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.LanguageSelectionController;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;

public class LanguageListAdapter extends RecyclerViewHeaderFooterAdapter{

    // fields
    private IWDObjectList mItems;
    /**
     * Holds whichever holder was bound last; it is overwritten on every bind, so it is meaningful
     * only inside onBindViewHolder.
     */
    private LanguageListAdapterViewHolder mBoundViewHolder;
    private LanguageSelectionController mController;
    /**
     * -1 means no row is selected, so no arrow shows until SetItemChecked or a click.
     */
    private int mSelectedPosition = -1;
    public Context mContext;

    // constructor
    public LanguageListAdapter(int listType, Context context, IWDObjectList items, LanguageSelectionController controller) {
        super(listType);
        mContext = context;
        mItems = items;
        mController = controller;
    }

    // methods
    public void UpdateDataSetChange(IWDObjectList newDataSet) {
        mItems = newDataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getListCount() {
        // mItems must be non-null here.
        return mItems.Count();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.global_listitem_v3, parent, false);
        return new LanguageListAdapterViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        mBoundViewHolder = (LanguageListAdapterViewHolder) holder;
        // The position indexes mItems directly, and the cast requires every item to be a
        // LanguageLookUpDTO.
        LanguageLookUpDTO languageItem = (LanguageLookUpDTO)mItems.GetItem(position);
        mBoundViewHolder.mTitleText.setText(languageItem.LanguageDisplayName);

        // The listener captures the position at bind time; notifyDataSetChanged after each click
        // rebinds the rows and refreshes those captured positions.
        mBoundViewHolder.mItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedPosition = position;
                mController.OnLanguageSelect(position);
                notifyDataSetChanged();
            }
        });

        if (mSelectedPosition == position) {
            mBoundViewHolder.mArrowImage.setVisibility(View.VISIBLE);
            // Binding the selected row notifies the controller again, so after a click
            // OnLanguageSelect runs once from the listener and once more when that row is rebound.
            mController.OnLanguageSelect(position);
        } else {
            mBoundViewHolder.mArrowImage.setVisibility(View.GONE);
        }
    }

    public void SetItemChecked(int position){
        // Does not call notifyDataSetChanged, so it only affects rows bound afterwards; the
        // activity calls it right after setAdapter, before the first layout.
        mSelectedPosition = position;
    }

    public class LanguageListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleText;
        private ImageView mArrowImage;
        RelativeLayout mItemContainer;

        public LanguageListAdapterViewHolder(View itemView) {
            super(itemView);

            mItemContainer = (RelativeLayout)itemView.findViewById(R.id.global_listitem_view_for_itself);
            mTitleText = (TextView)itemView.findViewById(R.id.global_textview_for_listitem);
            mArrowImage = (ImageView)itemView.findViewById(R.id.global_imageview_for_listitem_arrow);

            // The arrow starts hidden, and onBindViewHolder shows it only for the selected
            // position.
            mArrowImage.setImageResource(R.drawable.selected_category_icon_v30);
            mArrowImage.setVisibility(View.GONE);
        }
    }
}
