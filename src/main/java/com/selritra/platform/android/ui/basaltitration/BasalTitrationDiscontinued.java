/*
 * A card view shown when basal titration is discontinued. It fills the provider's name, a tappable
 * phone number and a reason line from the BaseController's titration view model. The reason comes
 * from the constructor; when that is empty, a default string resource is used instead. When the
 * view model is null, the labels keep their layout defaults and no dial listener is set.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.diabetes.titration.model.BasalTitrationViewModel;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.platform.android.R;

public class BasalTitrationDiscontinued extends RelativeLayout {
    private final Activity activity;
    private final DsmApplication app;
    private BaseController baseController;
    private String reasonMessage;

    public BasalTitrationDiscontinued(Context context, String reason) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The reason is stored before initViews reads it.
        reasonMessage = reason;
        activity = (Activity) context;
        app = (DsmApplication) activity.getApplication();

        View view = inflater.inflate(R.layout.activity_basal_titration_discontinued, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        initController();
        initViews(view);
        addView(view);
    }

    private void initController() {
        baseController = (BaseController) app.getController("BaseController");
    }

    private void initViews(View view) {
        TextView doctorName = view.findViewById(R.id.doctor_name);
        TextView doctorNumber = view.findViewById(R.id.doctor_number);
        TextView errorLabel = view.findViewById(R.id.error_label);

        BasalTitrationViewModel basalTitrationViewModel = baseController.GetBasalTitrationViewModel();
        // With no view model, none of the labels or the dial listener are set.
        if (basalTitrationViewModel != null) {
            String providerNumber = basalTitrationViewModel.GetProviderPhoneNumber();
            doctorName.setText(basalTitrationViewModel.GetProviderName());
            doctorNumber.setText(providerNumber);
            doctorNumber.setOnClickListener(v -> callProvider(providerNumber, v));
            // A null or empty reason falls back to the default discontinued message.
            if (!TextUtils.isEmpty(reasonMessage)) {
                errorLabel.setText(reasonMessage);
            } else {
                errorLabel.setText(activity.getString(R.string.basal_titration_discontinued_hcp));
            }
        }

    }

    private void callProvider(String providerNumber, View v) {
        // Opens the dialer with the provider's number filled in; the call is not placed
        // automatically.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", providerNumber, null));
        activity.startActivity(intent);
    }
}
