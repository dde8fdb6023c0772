/*
 * Shows the medications of one import category (an ImportMedTypeModel) as an expandable list. Each
 * medication is a group row with a check box, a name and a dosage form, and its single child row
 * shows the description. The enabled flag, fixed at construction, decides how rows are drawn: full
 * strength with a check box, or dimmed with the check box hidden. Checking a group reports the
 * category and the group position to ReviewMedicationController.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.mobile.diabetes.controllers.ReviewMedicationController;
import com.selritra.mobile.diabetes.viewmodel.medication.ImportMedModel;
import com.selritra.mobile.diabetes.viewmodel.medication.ImportMedTypeModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

public class ReviewMedsExpandableListAdapter extends BaseExpandableListAdapter
{
    private Context context;
    private ImportMedTypeModel typeModel;
    private ReviewMedicationController controller;
    /**
     * Set once in the constructor; the group and child views read it on every bind to choose
     * between full and dimmed styling.
     */
    private boolean enabled;

    private Typeface nameTypeface;
    private Typeface disabledTypeface;
    private Typeface doseTypeface;

    public ReviewMedsExpandableListAdapter(Context context, ImportMedTypeModel typeModel,
                                           ReviewMedicationController controller, boolean enabled)
    {
        super();
        this.context = context;
        this.typeModel = typeModel;
        this.controller = controller;
        this.enabled = enabled;
        // The three typefaces are fetched once per adapter rather than on every row bind.
        this.nameTypeface = TypefaceCache.get(this.context.getAssets(), 6);
        this.disabledTypeface = TypefaceCache.get(this.context.getAssets(), 8);
        this.doseTypeface = TypefaceCache.get(this.context.getAssets(), 4);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupHolder holder;
        // Holder pattern: a view is inflated only when none is recycled, and the holder stored in
        // its tag spares later findViewById calls.
        if(convertView == null)
        {
            holder = new GroupHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated without a parent, so layout attributes on the layout's root element are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.review_meds_expandable_list_group_view, null);
            holder.checkBox = convertView.findViewById(R.id.med_imports_group_view_checkbox);
            holder.medNameView = convertView.findViewById(R.id.med_imports_group_view_med_name_text_view);
            holder.doseUnitView = convertView.findViewById(R.id.med_imports_group_view_med_dose_unit_text_view);

            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupHolder)convertView.getTag();
        }

        ImportMedModel medModel = this.getGroup(groupPosition);
        holder.medNameView.setText(medModel.medicationName);
        holder.doseUnitView.setText(medModel.dosageForm);
        // Disabled rows hide their check box, so they cannot produce check events.
        if (enabled)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.medNameView.setTypeface(nameTypeface);
            holder.doseUnitView.setTypeface(doseTypeface);
            holder.medNameView.setAlpha(1.0f);
            holder.doseUnitView.setAlpha(1.0f);
        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
            holder.medNameView.setTypeface(disabledTypeface);
            holder.doseUnitView.setTypeface(disabledTypeface);
            holder.medNameView.setAlpha(0.5f);
            holder.doseUnitView.setAlpha(0.5f);
        }

        // The listener is replaced on every bind so that a recycled view reports its current
        // groupPosition, not the one from its earlier bind.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                controller.OnImportMedItemChecked(isChecked, typeModel.category, groupPosition);
            }
        });

        return convertView;
    }

    protected static class GroupHolder
    {
        TextView medNameView;
        TextView doseUnitView;
        CheckBox checkBox;
    }

    @Override
    public int getGroupCount()
    {
        // One group per ImportMedModel in the category.
        return this.typeModel.importMedModelList.Count();
    }

    @Override
    public ImportMedModel getGroup(int i)
    {
        return (ImportMedModel) this.typeModel.importMedModelList.GetItem(i);
    }

    @Override
    public long getGroupId(int i)
    {
        return i;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are positions, as in getGroupId, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent)
    {
        ChildHolder holder;
        if(convertView == null)
        {
            holder = new ChildHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.review_meds_expandable_list_child_view, null);
            holder.doseAmountView = convertView.findViewById(R.id.med_imports_child_view_med_dose_amount_text_view);
            holder.separatorView = convertView.findViewById(R.id.med_imports_child_view_separator);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildHolder)convertView.getTag();
        }

        // New layout params are built on every bind because the left margin depends on enabled.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin = (int)context.getResources().getDimension(R.dimen.global_default_textSize_70px);
        int rightMargin = (int)context.getResources().getDimension(R.dimen.global_default_margin_14px);
        int bottomMargin = (int)context.getResources().getDimension(R.dimen.global_default_margin);

        if (enabled)
        {
            // Enabled rows indent the child text by the 70px dimension; disabled rows use a left
            // margin of 0 and keep the same right and bottom margins.
            layoutParams.setMargins(leftMargin, 0, rightMargin, bottomMargin);
            holder.doseAmountView.setAlpha(1.0f);
            holder.separatorView.setAlpha(1.0f);
        }
        else
        {
            layoutParams.setMargins(0, 0, rightMargin, bottomMargin);
            holder.doseAmountView.setAlpha(0.5f);
            holder.separatorView.setAlpha(0.5f);
        }

        holder.doseAmountView.setLayoutParams(layoutParams);
        holder.doseAmountView.setText(this.getChild(groupPosition, childPosition));

        return convertView;
    }

    protected static class ChildHolder
    {
        TextView doseAmountView;
        View separatorView;
    }

    @Override
    public String getChild(int groupPosition, int childPosition)
    {
        // The child text is the group's description; childPosition is not used because each group
        // has exactly one child.
        return ((ImportMedModel) this.typeModel.importMedModelList.GetItem(groupPosition)).description;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Every group has one child, the description row.
        return 1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Child rows never respond to selection; only the group check box is interactive.
        return false;
    }
}
