/*
 * A RecyclerView adapter that shows exercise types as single-choice rows. Each row shows its title
 * and an icon looked up by name, and the checked row also gets a highlight background and a
 * checkmark. The selection is kept as a row position, with -1 meaning none. Tapping a row or
 * calling setLastCheckedPosition changes it and redraws the whole list. The first tap on this
 * adapter also asks the controller to enable Save.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.ExerciseController;
import com.selritra.mobile.diabetes.viewmodel.ExerciseItem;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;

public class ExerciseTypeListAdapter extends RecyclerViewDefaultAdapter {

    private IWDObjectList mItems;
    private Context mContext;
    /**
     * -1 means no row is checked, because no position matches it in onBindViewHolder.
     */
    private int mLastCheckedPosition = -1;
    private ExerciseController mController;
    /**
     * Makes sure EnableSaveButton is called only on the first row tap for the life of this
     * adapter.
     */
    private boolean mSaveButtonEnabled;

    public ExerciseTypeListAdapter(Context mContext, ExerciseController mController){
        this.mContext = mContext;
        this.mController = mController;
    }

    public void updateDataSetChanged(IWDObjectList mItems) {
        this.mItems = mItems;
        notifyDataSetChanged();
    }

    public void setLastCheckedPosition(int mLastCheckedPosition) {
        this.mLastCheckedPosition = mLastCheckedPosition;
        // A full redraw is used so that the previously checked row loses its highlight and the new
        // one gains it.
        notifyDataSetChanged();
    }

    public int getLastCheckedPosition() {
        return mLastCheckedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mItem = View.inflate(mContext, R.layout.elog_exercise_activity_type_item_view, null);
        return new ExerciseTypeViewHolder(mItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ExerciseTypeViewHolder exerciseTypeViewHolder =  (ExerciseTypeViewHolder) viewHolder;
        // Assumes updateDataSetChanged has supplied a list whose items are ExerciseItem.
        // getItemCount returns 0 until it has.
        ExerciseItem mActivity = (ExerciseItem) mItems.GetItem(position);

        exerciseTypeViewHolder.mItemTitle.setText(mActivity.mTitle);

		IResourceProvider mResourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();

	   	int mBackgroundColor = ContextCompat.getColor(mContext, R.color.global_view_background_color);
	   	// A resource id of 0 means no end drawable, so unchecked rows show only their icon.
	   	int mSecondaryIconResourceID = 0;
		int mPrimaryIconResourceID = mResourceProvider.GetResourceIdentifier(mActivity.mImageResID, "drawable", mContext.getPackageName());

        // Only the checked row gets the selected background and the checkmark. Every other row is
        // reset to the default, because recycled holders would otherwise keep the old look.
        if (position == mLastCheckedPosition) {
            mBackgroundColor = ContextCompat.getColor(mContext, R.color.global_list_item_selected_background_color);
            mSecondaryIconResourceID = R.drawable.checkmark_row;
		}

        exerciseTypeViewHolder.mItemLayout.setBackgroundColor(mBackgroundColor);
        exerciseTypeViewHolder.mItemTitle.setCompoundDrawablesWithIntrinsicBounds(mPrimaryIconResourceID, 0, mSecondaryIconResourceID, 0);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any list is set, so no rows are bound.
        return mItems != null ? mItems.Count() : 0;
    }

    private class ExerciseTypeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mItemLayout;
        private TextView mItemTitle;

        public ExerciseTypeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap checks the tapped row through the same path the controller uses, so
                    // the row GetExerciseSelectedIndex reports matches the row shown as checked.
                    setLastCheckedPosition(getAdapterPosition());
                    if (!mSaveButtonEnabled) {
                        mController.EnableSaveButton();
                        mSaveButtonEnabled = true;
                    }
                }
            });

            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.elog_exercise_activity_type_layout);
            mItemTitle = (TextView) itemView.findViewById(R.id.elog_exercise_activity_type_item);
        }
    }
}
