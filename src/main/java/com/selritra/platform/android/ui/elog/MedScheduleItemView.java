/*
 * Shows one medication row with a name, dose text and an optional subtitle. The row also links to
 * the group view that holds it and to the medication administration data it represents. A tap on
 * the row passes this item to OnMedMoveToButtonClicked on the MedScheduleController fetched from
 * the application registry. The controller sets the group and the tagged data through the setters.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedScheduleController;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;
import com.selritra.mobile.diabetes.views.IMedScheduleGroupView;
import com.selritra.mobile.diabetes.views.IMedScheduleItemView;
import com.selritra.platform.android.R;

public class MedScheduleItemView extends RelativeLayout implements IMedScheduleItemView {

    private RelativeLayout contentView;
    private TextView medNameText;
    private TextView medDoseSubtitleText;
    private Context context;
    private IMedScheduleGroupView medScheduleGroupView;
    /**
     * Medication data the controller binds to this row; it is read back with
     * GetTaggedMedAdminDisplayable.
     */
    private MedicationAdministrationDisplayable taggedMedAdmin;
    private TextView medDoseUnitText;
    /**
     * Only the four-argument constructor fills this field. Rows built through the other
     * constructors keep it null, and GetPresenter returns it as it is.
     */
    private MedScheduleController controller;
    private DsmApplication app;

    /**
     * The framework-style constructors show empty name and dose text.
     */
    public MedScheduleItemView(Context context) {
        super(context);
        initialize(context, null, null, 0);
    }

    public MedScheduleItemView(Context context, AttributeSet attrs, String DsmCoreStrings) {
        super(context, attrs);
        initialize(context, null, null, 0);
    }

    public MedScheduleItemView(Context context, AttributeSet attrs, int defStyleAttr, String DsmCoreStrings) {
        super(context, attrs, defStyleAttr);
        initialize(context, null, null, 0);
    }

    public MedScheduleItemView(Context context, String medName, String medValue, int MedicationAdministrationDisplayable) {
        super(context);
        this.context = context;
        // The activity must have registered "MedScheduleController" before this row is built, or
        // the field stays null.
        app = (DsmApplication) context.getApplicationContext();
        controller = (MedScheduleController) app.getController("MedScheduleController");
        initialize(context, medName, medValue, MedicationAdministrationDisplayable);
    }

    private void initialize(Context context, String medName, String medValue, int MedicationAdministrationDisplayable) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with this as its root returns this view, so contentView is this row and the cast
        // in the click handler refers to this item.
        contentView = (RelativeLayout) layoutInflater.inflate(R.layout.med_schedule_meds_list_view_v30, this);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnMedMoveToButtonClicked((IMedScheduleItemView)contentView);
            }
        });
        medNameText = (TextView) contentView.findViewById(R.id.med_schedule_meds_list_med_name);
        medDoseUnitText = (TextView) contentView.findViewById(R.id.med_schedule_item_med_dose_unit);
        medDoseSubtitleText = (TextView) contentView.findViewById(R.id.med_schedule_item_med_dose_subtitle);
        // A null name or dose from the other constructors shows as empty text.
        medNameText.setText(medName);
        medDoseUnitText.setText(medValue);
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void SetMedName(String medName) {
        medNameText.setText(medName);
    }

    @Override
    public void SetMedicationValue(String DsmCoreStrings){
        medDoseUnitText.setText(DsmCoreStrings);
    }

    @Override
    public void SetMedScheduleGroupView(IMedScheduleGroupView medScheduleGroupView) {
        this.medScheduleGroupView = medScheduleGroupView;
    }

    @Override
    public IMedScheduleGroupView GetMedScheduleGroupView() {
        return this.medScheduleGroupView;
    }

    @Override
    public void SetTaggedMedAdminDisplayable(MedicationAdministrationDisplayable MedicationAdministrationDisplayable) {
        this.taggedMedAdmin = MedicationAdministrationDisplayable;
    }

    @Override
    public MedicationAdministrationDisplayable GetTaggedMedAdminDisplayable() {
        return this.taggedMedAdmin;
    }

    @Override
    public void HideMedValueLabel() {
        // GONE removes the dose text from the layout, and no method here shows it again.
        medDoseUnitText.setVisibility(View.GONE);
    }

    @Override
    public void ShowMedSubTitleLabel() {
        // The subtitle is made visible only here; SetMedSubTitleLabel sets its text separately.
        medDoseSubtitleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetMedSubTitleLabel(String subTitle) {
        medDoseSubtitleText.setText(subTitle);
    }

    @Override
    public void OnDestroy() {
    }


}
