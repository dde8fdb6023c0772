/*
 * Binds a list of ExpertDetailsDTO entries to grid cells that show an avatar, a full name and a
 * designation. The fragment supplies the context and list, and UpdateDataSetChange swaps in a new
 * list and redraws every cell. A null list shows as zero items.
 */
package com.selritra.platform.android.ui.twowaychat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.ImageLoader;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ExpertDetailsDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;

public class CaseManagersDetailsListAdapter extends RecyclerViewDefaultAdapter {

    private Context context;
    private IWDObjectList caseManagerDetailsList;

    public CaseManagersDetailsListAdapter(Context context, IWDObjectList caseManagerDetailsList) {
        this.context = context;
        this.caseManagerDetailsList = caseManagerDetailsList;
    }

    /**
     * Replaces the list reference and notifies a full refresh, so every visible cell is rebound
     * with no item-level diff.
     */
    public void UpdateDataSetChange(IWDObjectList iwdObjectList) {
        this.caseManagerDetailsList = iwdObjectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CaseManagerDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.careteam_child_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder above.
        CaseManagerDetailsViewHolder caseManagerDetailsViewHolder = (CaseManagerDetailsViewHolder)holder;
        if (caseManagerDetailsList != null) {
            ExpertDetailsDTO expertDetailsDTO = (ExpertDetailsDTO) caseManagerDetailsList.GetItem(position);
            String caseFullName = expertDetailsDTO.UserFirstName.concat(" ").concat(expertDetailsDTO.UserLastName);
            caseManagerDetailsViewHolder.nameTextView.setText(caseFullName);
            // The designation is shown only when both lines exist, for example "A\nB". Otherwise
            // the text is cleared so that a recycled cell drops any earlier designation.
            if (expertDetailsDTO.DesignationLine1 != null && expertDetailsDTO.DesignationLine2 != null) {
                String designantionLine = expertDetailsDTO.DesignationLine1.concat("\n").concat(expertDetailsDTO.DesignationLine2);
                caseManagerDetailsViewHolder.designationTextView.setText(designantionLine);
            } else {
                caseManagerDetailsViewHolder.designationTextView.setText("");
            }
            ImageLoader.load(context,caseManagerDetailsViewHolder.avatarImageView, expertDetailsDTO.ImageURL);
        }
    }

    @Override
    public int getItemCount() {
        return caseManagerDetailsList == null ? 0 : caseManagerDetailsList.Count();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id follows the slot rather than the person in it.
        return position;
    }

    /**
     * Looks up the three child views once per inflated cell, so binding can reuse them.
     */
    public class CaseManagerDetailsViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImageView;
        private TextView nameTextView, designationTextView;
        public CaseManagerDetailsViewHolder(View itemView) {
            super(itemView);
            avatarImageView = itemView.findViewById(R.id.educator_image);
            nameTextView = itemView.findViewById(R.id.educator_name_text);
            designationTextView = itemView.findViewById(R.id.educator_designation_text);
        }
    }
}
