/*
 * Compound view for one import category. It inflates a header holding the category name above a
 * CustomExpandableListView, and attaches a ReviewMedsExpandableListAdapter for the category's
 * medications. The controller is fetched from the application registry, so the activity must
 * register it before this view is built. When the category text equals the localized "cannot sync"
 * label, the header is dimmed and the adapter is built with enabled set to false.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.controllers.ReviewMedicationController;
import com.selritra.mobile.diabetes.viewmodel.medication.ImportMedTypeModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomExpandableListView;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

public class ReviewMedsGroupView extends RelativeLayout
{
    private ImportMedTypeModel typeModel;

    public ReviewMedsGroupView(Context context, ImportMedTypeModel typeModel)
    {
        super(context);
        // populate reads typeModel, so it has to be assigned before populate is called.
        this.typeModel = typeModel;
        populate(context);
    }

    private void populate(Context context)
    {
        DsmApplication dsmApplication = (DsmApplication) context.getApplicationContext();
        // Found by the same registry key that ReviewMedicationsActivity registers and passed to
        // the adapter for check events.
        ReviewMedicationController controller = (ReviewMedicationController) dsmApplication.getController("ReviewMedicationController");

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With this view as the root, the inflated layout is attached as its child and inflate
        // returns this view itself, which is why the cast to RelativeLayout holds.
        RelativeLayout reviewMedsExpandableListContainer = (RelativeLayout) layoutInflater.inflate(
                R.layout.review_meds_group_view, this);

        TextView medTypeView = reviewMedsExpandableListContainer.findViewById(R.id.med_imports_group_view_med_type_text_view);
        CustomExpandableListView expandableListView = reviewMedsExpandableListContainer.findViewById(
                R.id.med_imports_expandable_list_view);

        medTypeView.setText(this.typeModel.category);
        // Stays true unless the category matches the "cannot sync" label below.
        boolean enabled = true;
        Typeface enabledTypeface = TypefaceCache.get(getContext().getAssets(), 6);
        Typeface disabledTypeface = TypefaceCache.get(getContext().getAssets(), 8);

        // The "cannot sync" category is shown dimmed and its items cannot be selected
        if (this.typeModel.category.equals(getResources().getString(R.string.ReviewMedicationView_Label_Cannot_Sync)))
        {
            enabled = false;
            medTypeView.setAlpha(0.5f);
            medTypeView.setTypeface(disabledTypeface);
        }
        else
        {
            medTypeView.setAlpha(1.0f);
            medTypeView.setTypeface(enabledTypeface);
        }

        // The same enabled flag is passed on, so the adapter's rows follow the header's dimmed or
        // full styling.
        ReviewMedsExpandableListAdapter expandableListAdapter =
                new ReviewMedsExpandableListAdapter(context, this.typeModel, controller, enabled);
        expandableListView.setAdapter(expandableListAdapter);
    }
}
