/*
 * Shows the titration detail model held by the shared BaseController as a read-only pop-up. It
 * covers the insulin name, the recommended and previous doses, the increase, and a RecyclerView
 * list of QFBG values. onCreate runs a fixed chain: initController fetches the controller,
 * initViews inflates the layout and finds the views, bindDetails copies model fields into them and
 * keeps the list, and initRecyclerView gives that list to the adapter. Only the close button
 * dismisses it.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.viewmodel.TitrationMoreDetailModel;
import com.selritra.platform.android.R;

public class BasalTitrationMoreDetailsPopUp extends DsmActivity{

    private TextView insulinNameView;
    private TextView recommendedDoseView;
    private TextView unitsLabel;
    private TextView recommendedDoseInfoView;
    private TextView previousDoseView;
    private TextView doseIncreaseView;
    private TextView recommendedDoseValueView;
    private BaseController controller;
    private TextView continueLabel;
    private RecyclerView qfbgRecyclerView;
    private QFBGRecycleViewAdapter qfbgAdapter;

    private TitrationMoreDetailModel detailModel;
    private IWDObjectList qfbgList;

    /**
     * Back is swallowed, so the close button is the way out.
     */
    @Override
    public void onBackPressed() {
        // Do Nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before the controller is fetched or the layout is inflated, so the rest of
        // onCreate cannot touch null views.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        initController();
        initViews();
        bindDetails();
        initRecyclerView();
    }

    private void initController(){
        // Nothing is created or registered here; the pop-up borrows the application's existing
        // BaseController and never removes it.
        controller = (BaseController) mDsmApplication.getController("BaseController");
    }

    private void initViews(){
        setContentView(R.layout.titration_more_details_dialog);

        Button buttonClose = findViewById(R.id.titration_more_details_popup_close_button);
        buttonClose.setOnClickListener(this::onCloseClick);

        insulinNameView = findViewById(R.id.titration_more_details_pop_up_insulin_name);
        recommendedDoseView = findViewById(R.id.titration_insulin_recommended_dose);
        unitsLabel = findViewById(R.id.insulin_units_label);
        recommendedDoseInfoView = findViewById(R.id.recommended_dose_based_on_info);
        previousDoseView = findViewById(R.id.previous_insulin_dose);
        doseIncreaseView = findViewById(R.id.insulin_dose_increase);
        continueLabel = findViewById(R.id.continue_to_take_insulin_more_details_popup);
        recommendedDoseValueView = findViewById(R.id.titration_more_details_recommended_dose);
    }

    private void onCloseClick(View v){
        this.finish();
    }

    private void bindDetails(){
        // The model is read once at creation and is never refreshed while the pop-up is open.
        detailModel = controller.GetTitrationMoreDetailModel();

        insulinNameView.setText(detailModel.medicationName);
        recommendedDoseView.setText(detailModel.recommendedDose);
        unitsLabel.setText(detailModel.medicationUOMId);
        continueLabel.setText(detailModel.doseDescription);
        recommendedDoseInfoView.setText(detailModel.doseInfo);
        previousDoseView.setText(detailModel.currentDose);
        doseIncreaseView.setText(detailModel.increasedAmount);
        // The same recommended dose is written to two views, the headline and the value row.
        recommendedDoseValueView.setText(detailModel.recommendedDose);
        // Stored for initRecyclerView, which runs after this method and reads the field.
        qfbgList = detailModel.QFBGvalueList;
    }

    private void initRecyclerView(){
        qfbgRecyclerView = findViewById(R.id.recyler_view_qfbg);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        qfbgRecyclerView.setLayoutManager(layoutManager);
        qfbgAdapter = new QFBGRecycleViewAdapter(this);
        qfbgRecyclerView.setAdapter(qfbgAdapter);
        // The list is handed over after the adapter is attached, so the RecyclerView shows it on
        // its first layout.
        qfbgAdapter.updateDataSet(qfbgList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only references are dropped; the shared controller stays as it was.
        insulinNameView = null;
        recommendedDoseView = null;
        unitsLabel = null;
        recommendedDoseInfoView = null;
        previousDoseView = null;
        doseIncreaseView = null;
        recommendedDoseValueView = null;

        detailModel = null;
        qfbgList = null;

        continueLabel = null;
        qfbgRecyclerView = null;
        qfbgAdapter = null;
    }

}
