/*
 * Shows a basal-titration card with the insulin name, the recommended dose and units, and a
 * horizontal row of period cells. Depending on state, it also shows a warning, a more-details link
 * or a provider contact block. The launch mode passed through newInstance is read in onCreateView.
 * It sets which groups start visible and is handed to BasalTitrationCalculationController.
 * onViewCreated creates the controller, binds the views, sets up the recycler and only then calls
 * OnViewLoaded, so the controller's calls back through the IBasalTitrationCalculationView methods
 * find every view ready. Taps on the more-details link, the info icon and a period cell's add-BG
 * button go to the controller, which can open elog entry or titration history.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BasalTitrationCalculationController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.views.IBasalTitrationCalculationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.util.DPPixelConversionUtil;

public class BasalTitrationCalculationCardFragment extends Fragment implements IBasalTitrationCalculationView {

    /**
     * Argument key for the launch mode; the same literal is also used as an intent extra when the
     * elog entry screen is opened.
     */
    public static final String LAUNCH_MODE = "LAUNCH_MODE";

    private TextView notEnoughDataLabel;

    private View recommendedDoseBackground;
    private ImageView infoIcon;
    private TextView insulinNameLabel;
    private TextView recommendedDoseLabel;
    private TextView insulinUnitsLabel;
    private TextView moreDetailsLabel;
    private TextView doctorNameLabel;
    private TextView doctorNumberLabel;
    private View dummyView;
    private RecyclerView periodRecyclerView;
    private Group periodScrollGroup;
    private Group talkToDoctorGroup;
    private Group moreDetailsGroup;

    private BasalTitrationCalculationController controller;
    private HomeController homeController;

    private BasalTitrationPeriodRecyclerViewAdapter periodAdapter;

    private Context context;
    private DsmApplication app;
    /**
     * Stays 0 when there are no arguments. Only values 1 and 2 change the layout in
     * updateVisibility; any other value leaves the XML visibility as it is.
     */
    private int launchMode;


    public BasalTitrationCalculationCardFragment() {


    }


    /**
     * param1 is stored under LAUNCH_MODE and read back in onCreateView.
     */
    public static BasalTitrationCalculationCardFragment newInstance(int param1) {
        BasalTitrationCalculationCardFragment fragment = new BasalTitrationCalculationCardFragment();
        Bundle args = new Bundle();
        args.putInt(LAUNCH_MODE, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read here, before onViewCreated uses it for the controller and for the visibility rules.
        if (getArguments() != null) {
            launchMode = getArguments().getInt(LAUNCH_MODE, 0);
        }
        if (getActivity() != null) {
            context = getActivity();
        }
        return inflater.inflate(R.layout.basal_titratation_detail_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The application holds the shared controllers, which are looked up by name.
        app = (DsmApplication) getActivity().getApplication();

        // OnViewLoaded comes last, so the labels, groups and periodAdapter all exist when the
        // controller calls ShowTitrationCellView or the warning methods.
        initController();
        initViews(view);

        initRecyclerView();

        controller.OnViewLoaded();
    }


    ///////////////////////////////////////////////
    // initiation methods
    ///////////////////////////////////////////////
    private void initController() {
        BaseController baseController = (BaseController) app.getController("BaseController");
        // The new controller shares the BaseController instance held in the application registry.
        controller = new BasalTitrationCalculationController(this, baseController, launchMode);
    }

    private void initViews(View view) {
        notEnoughDataLabel = view.findViewById(R.id.not_enough_data_error_label);
        recommendedDoseBackground = view.findViewById(R.id.background_reccomended_dose_to_more_details_view);
        infoIcon = view.findViewById(R.id.titration_info_icon);
        insulinNameLabel = view.findViewById(R.id.titration_card_insulin_name);
        recommendedDoseLabel = view.findViewById(R.id.titration_insulin_recommended_dose);
        insulinUnitsLabel = view.findViewById(R.id.insulin_units_label);
        moreDetailsLabel = view.findViewById(R.id.titration_insulin_more_details);
        doctorNameLabel = view.findViewById(R.id.doctor_name);
        doctorNumberLabel = view.findViewById(R.id.doctor_number);
        periodRecyclerView = view.findViewById(R.id.titration_period_recycler_view);
        periodScrollGroup = view.findViewById(R.id.group_titration_period_scroll);
        talkToDoctorGroup = view.findViewById(R.id.group_talk_to_doctor);
        moreDetailsGroup = view.findViewById(R.id.group_insulin_more_details);
        dummyView = view.findViewById(R.id.dummy_view);

        moreDetailsLabel.setOnClickListener(v -> onMoreDetailsClicked(v));
        infoIcon.setOnClickListener(v -> onInfoIconClicked(v));

        // Sets the launch-mode layout before any data arrives; HideWarningMessage reuses the same
        // rules.
        updateVisibility();
    }

    private void onMoreDetailsClicked(View view) {
        controller.OnMoreDetailsButtonClicked();
    }

    private void onInfoIconClicked(View view) {
        controller.OnInfoIconButtonClicked();
    }

    private void updateVisibility() {
        // Mode 1 shows only the period row among the four groups. Mode 2 hides all four and
        // adjusts two margins.
        if (launchMode == 1) {
            notEnoughDataLabel.setVisibility(View.GONE);
            periodScrollGroup.setVisibility(View.VISIBLE);
            moreDetailsGroup.setVisibility(View.GONE);
            talkToDoctorGroup.setVisibility(View.GONE);
        } else if (launchMode == 2) {
            notEnoughDataLabel.setVisibility(View.GONE);
            talkToDoctorGroup.setVisibility(View.GONE);
            periodScrollGroup.setVisibility(View.GONE);
            moreDetailsGroup.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams dummyViewParams = (ViewGroup.MarginLayoutParams) dummyView.getLayoutParams();
            // The margin params objects are changed in place, so the new margins apply at the next
            // layout pass.
            dummyViewParams.topMargin = DPPixelConversionUtil.GetPixelValue(context, 28);

            ViewGroup.MarginLayoutParams backgroundViewLayoutParams = (ViewGroup.MarginLayoutParams) recommendedDoseBackground.getLayoutParams();
            backgroundViewLayoutParams.bottomMargin = DPPixelConversionUtil.GetPixelValue(context, 12);
        }
    }

    private void initRecyclerView() {
        // A horizontal, non-reversed list, so period cells run left to right in data order.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        periodRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reports the index of the tapped cell, and that index goes to the controller
        // unchanged.
        periodAdapter = new BasalTitrationPeriodRecyclerViewAdapter(context, index -> onAddBgButtonClicked(index));
        periodRecyclerView.setAdapter(periodAdapter);
    }


    ///////////////////////////////////////////////
    // on click methods
    ///////////////////////////////////////////////

    private void onAddBgButtonClicked(int index) {
        controller.OnAddBGButtonClick(index);
    }

    ///////////////////////////////////////////////
    // IBasalTitrationCalculationView methods
    ///////////////////////////////////////////////
    @Override
    public void ShowTitrationCellView(String insulinName, String insulinNameShort, String insulinUnits, String recommendedDose, IWDObjectList basalTitrationCalculationDayCuanta, boolean showRecommendedDose) {
        insulinNameLabel.setText(insulinNameShort);
        recommendedDoseLabel.setText(recommendedDose);
        insulinUnitsLabel.setText(insulinUnits);
        // The dose label above already shows the dose; clearing it here only changes what the
        // period cells receive.
        if (!showRecommendedDose) {
            recommendedDose = "";
        }

        // A null list leaves the period cells as they were.
        if (basalTitrationCalculationDayCuanta != null) {
            periodAdapter.UpdateDataSet(basalTitrationCalculationDayCuanta, recommendedDose, insulinUnits);
        }
    }

    @Override
    public void ShowElogEntryView(DiabetesElogEntry diabetesElogEntry, boolean dismissScoreCard, boolean fromIntentService, IDateTime observationStartDateTime) {
        Intent intent = new Intent(context, ElogEntryActivity.class);
        // dismissScoreCard is sent as IS_EDIT_REQUIRED and fromIntentService as IS_NEW_ENTRY, with
        // LAUNCH_MODE fixed at 201. The entry and its start time travel through BaseController
        // instead of extras, so they are set before startActivity.
        intent.putExtra("IS_EDIT_REQUIRED", dismissScoreCard);
        intent.putExtra("IS_NEW_ENTRY", fromIntentService);
        intent.putExtra("LAUNCH_MODE", 201);
        BaseController baseController = (BaseController) app.getController("BaseController");
        baseController.SetObservationDateTime(observationStartDateTime);
        baseController.SetDiabetesElogEntry(diabetesElogEntry);
        // The activity is started from the application's current activity, not from this
        // fragment's context.
        app.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowTitrationHistoryView() {
        Intent intent = new Intent(context, BasalTitrationHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void ShowMoreDetailButton() {
        moreDetailsGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideMoreDetailButton() {
        moreDetailsGroup.setVisibility(View.GONE);
    }

    @Override
    public void ShowWarningMessage(String message, String providerName, String providerNumber) {
        // This three-argument form replaces the card body: it hides the details and period groups,
        // shows the provider block and turns the dose background white. The one-argument form
        // below only shows the message.
        notEnoughDataLabel.setVisibility(View.VISIBLE);
        notEnoughDataLabel.setText(message);
        moreDetailsGroup.setVisibility(View.GONE);
        periodScrollGroup.setVisibility(View.GONE);
        talkToDoctorGroup.setVisibility(View.VISIBLE);
        doctorNameLabel.setText(providerName);
        doctorNumberLabel.setText(providerNumber);
        setDoctorNumberClickListener(providerNumber);
        recommendedDoseBackground.setBackgroundColor(Color.WHITE);
    }

    private void setDoctorNumberClickListener(String providerNumber) {
        // Each call replaces the listener, so a tap always dials the number from the latest
        // warning.
        doctorNumberLabel.setOnClickListener(v -> callDoctor(providerNumber, v));
    }

    private void callDoctor(String providerNumber, View v) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // fromParts builds the tel: URI from the raw number.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", providerNumber, null));
        context.startActivity(intent);
    }

    @Override
    public void ShowWarningMessage(String message) {
        notEnoughDataLabel.setVisibility(View.VISIBLE);
        notEnoughDataLabel.setText(message);
    }

    @Override
    public void HideWarningMessage() {
        // Restores the launch-mode visibility from updateVisibility. For launch modes other than 1
        // and 2 this changes nothing, and the dose background colour is not reset.
        updateVisibility();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // app is set in onViewCreated; if that never ran, nothing is cleared.
        if (app == null) {
            return;
        }

        notEnoughDataLabel = null;
        recommendedDoseBackground = null;
        infoIcon = null;
        insulinNameLabel = null;
        recommendedDoseLabel = null;
        insulinUnitsLabel = null;
        moreDetailsLabel = null;
        doctorNameLabel = null;
        doctorNumberLabel = null;
        periodRecyclerView = null;
        periodScrollGroup = null;
        talkToDoctorGroup = null;
        moreDetailsGroup = null;

        controller = null;
        homeController = null;
        periodAdapter = null;
    }

    @Override
    public String GetClassName() {
        return "BasalTitrationCalculationCardFragment";
    }
}
