/*
 * A card view that inflates the completed-titration layout and fills it once, at construction,
 * from the BasalTitrationViewModel reached through HomeController's base controller. The
 * recommended dose is formatted once. It appears in the units label with the dosage unit and is
 * also placed into the continue instruction; the insulin name goes into the title through a
 * placeholder. The card does not refresh after it is built.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.diabetes.titration.model.BasalTitrationViewModel;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.platform.android.R;

public class BasalTitrationCompletedCard extends RelativeLayout {
    private final Activity activity;
    private DsmApplication app;
    private HomeController homeController;
    private BasalTitrationViewModel viewModel;
    private IMobilePlatformFactory platformFactory;
    private IStringService stringService;
    private IFormatDataType formatter;
    private TextView instructionLabel;
    private TextView unitsLabel;
    private TextView titleLabel;

    public BasalTitrationCompletedCard(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The cast requires the card to be created with an Activity context.
        activity = (Activity) context;
        app = (DsmApplication) activity.getApplication();

        // With no parent given at inflation, the view gets explicit full-width, wrap-height params
        // before it is added.
        View view = inflater.inflate(R.layout.basal_titration_card_complete, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Services come before views because initViews uses homeController, the formatter and the
        // string service.
        initServices();
        initViews(view);
        addView(view);
    }

    private void initServices() {
        homeController = (HomeController) app.getController("HomeController");
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        stringService = platformFactory.CreateStringService();
        formatter = platformFactory.CreateFormatDataType();
    }

    private void initViews(View view) {
        titleLabel = view.findViewById(R.id.titration_insulin_completetion_header);
        instructionLabel = view.findViewById(R.id.titration_complete_continue_insulin_dose_instruction);
        unitsLabel = view.findViewById(R.id.titration_complete_insulin_units);


        viewModel = homeController.GetBaseController().GetBasalTitrationViewModel();
        // The dose is formatted with pattern "0" and flag true, and that one string feeds both the
        // units label and the instruction text.
        String recommendedDose = formatter.FormatDouble(viewModel.GetRecommendedDose(), "0", true);
        // For example, a formatted dose "12" and the medication's dosage unit give "12" followed
        // by a space and that unit.
        String unitsText = recommendedDose + " " + viewModel.GetMedication().GetDosageUOM();
        unitsLabel.setText(unitsText);
        String titleMessage = activity.getResources().getString(R.string.completed_insulin_dose_adjustment);
        // The "$INSULIN_NAME" placeholder in the resource text is replaced with the medication
        // name.
        titleMessage = stringService.ReplaceAll(titleMessage, "$INSULIN_NAME", viewModel.GetMedication().GetName());
        titleLabel.setText(titleMessage);

        String continueMessage = activity.getResources().getString(R.string.titration_insulin_dose_continue_info);
        continueMessage = stringService.ReplaceAll(continueMessage, "$INSULIN_RECOMMENDED_DOSE", recommendedDose);
        instructionLabel.setText(continueMessage);


    }
}
